/*
 * Answers the app's GATT writes over Robolectric's shadow BLE. onCharacteristicWrite is wrapped so
 * that each write goes to receive, which dispatches on the first byte, stores what was sent and
 * replies through onCharacteristicChanged. After a 0xC8 frame, later writes go to firmware until
 * the announced byte count is used up and the sum frame arrives.
 */
package com.norvaria.teplitsa.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the greenhouse controller, a BLE device that is not rebuilt here. Over Robolectric's
 * shadowed BLE it shows up in discovery, accepts the GATT link (service FFE0, characteristic FFE1
 * both ways), keeps what the app sends it and answers from that and from the readings and log
 * records its caller gives it.
 */
public class GreenhouseController implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    public final String name, mac;
    /** Readings: temperatures and humidity in tenths (9999 = no sensor), light 0..100 (255 = none). */
    public int t1, t2, t3, light;
    public int[] hidro = new int[6];
    /** Outputs that are on (indon, indiri), firmware version x100, humidity sensors fitted. */
    public int indon, indiri, versiya = 100, verTepl;
    /** Log records, 16 bytes each. */
    public final List<byte[]> log = new ArrayList<>();

    /** What the app has sent. Frames are kept with their code and without "end.". */
    public int on, on1, irion, irion1, onAll;
    public long clock;
    public String newName, code;
    public byte[] settings, setpoints;
    public byte[][] zones = new byte[4][];
    public final ByteArrayOutputStream image = new ByteArrayOutputStream();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic ffe1;
    private ByteArrayOutputStream chunk;
    private int chunkLeft;

    public GreenhouseController(String name, String mac) {
        this.name = name;
        this.mac = mac;
        wipe();
    }

    /** Comes in range: answers a connection and is reported to a running discovery. */
    public void inRange(Context context) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ffe1 = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(ffe1);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(ffe1);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                receive(c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                gatt.connect();
            }
        });
    }

    private void send(byte[] frame) {
        ffe1.setValue(frame);
        app.onCharacteristicChanged(gatt, ffe1);
    }

    private void wipe() {
        settings = new byte[]{4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        setpoints = new byte[]{5, 0, 0, 0, 0, 0, 0};
        for (int z = 0; z < 4; z++) zones[z] = new byte[]{(byte) (0x0D + z), 0, 0, 0, 0, 0, 0, 0, 0, 0};
        log.clear();
    }

    /** The text of an F8 or F9 frame when its sum is right, else null. */
    private static String withSum(byte[] v) {
        int sum = 0;
        for (int i = 0; i < v.length - 5; i++) sum += v[i] & 0xFF;
        return (byte) sum == v[v.length - 5] ? new String(v, 1, v.length - 6) : null;
    }

    private void receive(byte[] v) {
        if (chunk != null) {
            firmware(v);
            return;
        }
        int kod = v[0] & 0xFF;
        switch (kod) {
            case 0x01:
                on = v[1] & 0xFF;
                on1 = v[2] & 0xFF;
                irion = v[3] & 0xFF;
                irion1 = v[4] & 0xFF;
                clock = (v[5] & 0xFFL) << 24 | (v[6] & 0xFF) << 16 | (v[7] & 0xFF) << 8 | (v[8] & 0xFF);
                send(new byte[]{1, (byte) indon, (byte) indiri, (byte) on, (byte) on1, (byte) irion, (byte) irion1,
                        (byte) onAll, (byte) light, (byte) versiya, (byte) (t1 >> 8), (byte) t1, (byte) (t2 >> 8),
                        (byte) t2, (byte) (t3 >> 8), (byte) t3});
                byte[] h = new byte[13];
                h[0] = 7;
                for (int i = 0; i < 6; i++) {
                    h[1 + i * 2] = (byte) (hidro[i] >> 8);
                    h[2 + i * 2] = (byte) hidro[i];
                }
                send(h);
                break;
            case 0x02:
                byte[] s = Arrays.copyOf(settings, 12);
                s[11] = (byte) verTepl;
                send(s);
                send(setpoints);
                for (byte[] zone : zones) send(zone);
                break;
            case 0x03:
                onAll = v[1] & 0xFF;
                break;
            case 0x04:
                settings = Arrays.copyOf(v, 11);
                break;
            case 0x05:
                setpoints = Arrays.copyOf(v, 7);
                break;
            case 0x0D:
            case 0x0E:
            case 0x0F:
            case 0x10:
                zones[kod - 0x0D] = Arrays.copyOf(v, 10);
                break;
            case 0x06:
                send(new byte[]{6, (byte) (log.size() >> 8), (byte) log.size()});
                for (byte[] record : log) {
                    byte[] f = new byte[17];
                    f[0] = 8;
                    System.arraycopy(record, 0, f, 1, 16);
                    send(f);
                }
                break;
            case 0xF5:
                wipe();
                break;
            case 0xF8:
                newName = withSum(v);
                break;
            case 0xF9:
                code = withSum(v);
                break;
            case 0xC8:
                chunk = new ByteArrayOutputStream();
                chunkLeft = v[1] & 0xFF;
                break;
        }
    }

    /** Firmware: the chunk's bytes, then "lo hi end." with their sum; a right sum is taken and acknowledged. */
    private void firmware(byte[] v) {
        if (chunkLeft > 0) {
            chunk.write(v, 0, v.length);
            chunkLeft -= v.length;
            return;
        }
        byte[] data = chunk.toByteArray();
        chunk = null;
        int sum = 0;
        for (byte b : data) sum += b & 0xFF;
        if (((v[0] & 0xFF) | (v[1] & 0xFF) << 8) == (sum & 0xFFFF)) {
            image.write(data, 0, data.length);
            send(new byte[]{(byte) 0xC8});
        }
    }
}
