/*
 * Tests the firmware update path. A loopback HTTP server answers the version request with offered.
 * startOffering sets the offer, opens the app, waits until the app has recorded that version, and
 * then connects with the controller reporting 135 (version times 100). The update-sign tests offer
 * 150 and 120 against it. The upload tests write up.bin and check that the controller received
 * exactly those bytes and that the progress dialog reached 100 and closed.
 */
package com.norvaria.teplitsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.norvaria.teplitsa.stubs.Start;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

public class FirmwareTest extends UserSteps {

    // The update server's host is this machine (stubs/hosts); it offers this version.
    private static HttpServer server;
    /**
     * volatile because the server thread reads it while the test thread writes it.
     */
    private static volatile String offered = "0";

    @BeforeClass
    public static void startUpdateServer() throws IOException {
        // Binding to port 80 fails with an IOException if the port is taken, which fails the whole
        // class.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/system/ver.txt", exchange -> {
            byte[] body = offered.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopUpdateServer() {
        server.stop(0);
    }

    /** Starts the app while the server offers a version, and waits for the check. */
    private void startOffering(int version) throws InterruptedException {
        offered = String.valueOf(version);
        openApp();
        // Waits at most 500 rounds of 10 ms, stopping as soon as the app has stored the offered
        // version.
        for (int i = 0; i < 500 && MainActivity.newProverkaVersProg != version; i++) {
            Thread.sleep(10);
            Start.idle();
        }
        // 135 lies between 120 and 150, so one test sees a newer offer and the other an older one.
        controller.versiya = 135;
        connect();
    }

    @Test
    public void newerVersionShowsBothUpdateSigns() throws InterruptedException {
        startOffering(150);
        menu(R.id.nav_info);
        assertEquals(View.VISIBLE, view(R.id.updateEST).getVisibility());
        menu(R.id.nav_settings);
        assertEquals(View.VISIBLE, view(R.id.updateTep).getVisibility());
    }

    @Test
    public void olderVersionShowsNeither() throws InterruptedException {
        startOffering(120);
        menu(R.id.nav_info);
        assertEquals(View.GONE, view(R.id.updateEST).getVisibility());
        menu(R.id.nav_settings);
        assertEquals(View.GONE, view(R.id.updateTep).getVisibility());
    }

    private void upload(int size) throws IOException {
        byte[] image = new byte[size];
        // The fixed seed makes the image the same on every run.
        new Random(1).nextBytes(image);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/LogTepl/");
        dir.mkdirs();
        Files.write(new File(dir, "up.bin").toPath(), image);
        connect();
        openSettings();
        click(view(R.id.updateTep));
        assertArrayEquals(image, controller.image.toByteArray());
        assertEquals(100, ((ProgressBar) dialog().findViewById(R.id.progressBarLog)).getProgress());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void upBinUploadsWhole() throws IOException {
        upload(2950);
    }

    @Test
    public void upBinUnderOneChunkUploadsWhole() throws IOException {
        upload(150);
    }

    @Test
    public void withoutUpBinTheToastShowsAndNothingIsSent() {
        connect();
        openSettings();
        click(view(R.id.updateTep));
        assertTrue(toast().contains("нет файла"));
        // Without the file, the controller received no bytes at all.
        assertEquals(0, controller.image.size());
    }
}
