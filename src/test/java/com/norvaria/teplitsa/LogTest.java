/*
 * Tests the log download, its filters, day selection and the chart, under a zone with a half-hour
 * offset and summer time, so any stray use of an offset changes the results. record builds one
 * sixteen-byte record with a big-endian time in bytes 0 to 3 and an event code in byte 4.
 * downloadLog queues five records over two days, connects, opens the given screen and presses
 * save, which on the chart and log screens starts the download.
 */
package com.norvaria.teplitsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class LogTest extends UserSteps {

    /**
     * The zone in force before the class, restored after it.
     */
    private static TimeZone home;

    /** +10:30 in summer, +9:30 in winter and in 1970: the log's times depend on neither. */
    @BeforeClass
    public static void halfHourZoneWithSummerTime() {
        home = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Adelaide"));
    }

    @AfterClass
    public static void homeZone() {
        TimeZone.setDefault(home);
    }

    // 2026-06-01 00:00 in the controller's local seconds
    private static final long DAY1 = 1780272000L;

    /** A record of the controller's log: outdoor 23.5°, greenhouse -2.0°. */
    private static byte[] record(long time, int code) {
        // The time is written in the same big-endian order in which priem reads it back.
        return new byte[]{(byte) (time >> 24), (byte) (time >> 16), (byte) (time >> 8), (byte) time, (byte) code,
                0, (byte) 255, 18, 60, 70, 0, 0, 0, 0, (byte) 235, (byte) 236};
    }

    private void downloadLog(int screen) {
        // Three records on the first day and two on the next; code 0 appears twice, and codes 5,
        // 60 and 100 once each, which fixes the count each filter expects.
        controller.log.add(record(DAY1 + 10 * 3600, 0));
        controller.log.add(record(DAY1 + 11 * 3600, 5));
        controller.log.add(record(DAY1 + 12 * 3600, 60));
        controller.log.add(record(DAY1 + 86400 + 9 * 3600, 100));
        controller.log.add(record(DAY1 + 86400 + 10 * 3600, 0));
        connect();
        menu(screen);
        menu(R.id.saveall);
    }

    private ListAdapter shown(int filter) {
        click(view(filter));
        return ((ListView) view(R.id.listLogView)).getAdapter();
    }

    private static String field(ListAdapter list, String key) {
        return (String) ((Map<?, ?>) list.getItem(0)).get(key);
    }

    @Test
    public void downloadedLogListsEveryRecordAndEachFilterItsCodes() {
        downloadLog(R.id.nav_log_ardu);
        // The dialog's count text keeps its last value after the dialog closes.
        assertEquals("5 / 5", ((TextView) dialog().findViewById(R.id.logPerc)).getText().toString());
        assertEquals("Кол-во всех записей 5|0", text(R.id.logView));
        ListAdapter all = shown(R.id.bAll);
        assertEquals(5, all.getCount());
        assertTrue(field(all, "Time").endsWith("Запись по времени"));
        assertEquals("Грунт=18°; Улица=23.5°; Теплица=-2.0°", field(all, "Danie"));
        assertEquals(2, shown(R.id.bTime).getCount());
        ListAdapter sis = shown(R.id.bSis);
        assertEquals(1, sis.getCount());
        assertTrue(field(sis, "Time").endsWith("Включение контроллера"));
        ListAdapter manual = shown(R.id.bRYpr);
        assertEquals(1, manual.getCount());
        assertTrue(field(manual, "Time").endsWith("Ручн.: обогрев вкл"));
        assertEquals("Грунт=18°; Улица=23.5°; Теплица=-2.0°", field(manual, "Danie"));
        ListAdapter auto = shown(R.id.bAYpr);
        assertEquals(1, auto.getCount());
        assertTrue(field(auto, "Time").endsWith("Авто: выход 6 вкл"));
    }

    @Test
    public void choosingADayKeepsOnlyThatDay() {
        downloadLog(R.id.nav_log_ardu);
        menu(R.id.calendarMenu);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // Month 5 is zero-based, so this picks the day after DAY1, which holds two of the five
        // records.
        picker.updateDate(2026, 5, 2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Кол-во всех записей 2|3", text(R.id.logView));
        assertEquals(2, shown(R.id.bAll).getCount());
    }

    @Test
    public void chartDrawsTheTemperaturesAndKeepsOneGroup() {
        // With no log in memory, ticking a series must show the noDate toast and leave the box
        // unticked.
        MainActivity.logtyt = 0;
        connect();
        menu(R.id.nav_chart);
        click(view(R.id.checkYlitsa));
        assertEquals(app.getString(R.string.noDate), toast());
        assertFalse(((CheckBox) view(R.id.checkYlitsa)).isChecked());

        menu(R.id.nav_log_ardu);
        downloadLog(R.id.nav_chart);
        GraphView graph = view(R.id.graph);
        assertEquals(3, graph.getSeries().size());
        assertEquals(23.5, graph.getSeries().get(0).getHighestValueY(), 0.01);
        assertEquals(-2.0, graph.getSeries().get(1).getHighestValueY(), 0.01);
        // the first record's local time less today's whole offset
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // The expected x value is the record's local seconds times 1000, minus the offset in force
        // today, because the chart subtracts the current offset rather than the one at the
        // record's time.
        assertEquals((DAY1 + 10 * 3600) * 1000 - offset, graph.getSeries().get(0).getLowestValueX(), 0);
        click(view(R.id.checkYlitsaRH));
        // Ticking a humidity box unticks the temperature box, leaving a single series.
        assertFalse(((CheckBox) view(R.id.checkYlitsa)).isChecked());
        assertEquals(1, graph.getSeries().size());
    }

    @Test
    public void recordsShowTheControllersClockAndNegativeTemperatures() {
        long now = System.currentTimeMillis();
        // Computed the same way as makeChange's clock, so a record stamped with it matches the
        // controller's local seconds, and formatting it in UTC gives the controller's wall time.
        long clock = (now + TimeZone.getDefault().getOffset(now)) / 1000;
        byte[] warmer = record(clock + 60, 0);
        warmer[6] = 0;
        controller.log.add(record(clock, 0));
        controller.log.add(warmer);
        connect();
        menu(R.id.nav_log_ardu);
        menu(R.id.saveall);
        SimpleDateFormat onController = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        onController.setTimeZone(TimeZone.getTimeZone("UTC"));
        ListAdapter all = shown(R.id.bAll);
        // The first row must be the record stamped clock, whose bytes are unchanged.
        assertTrue(field(all, "Time").startsWith(onController.format(new Date(clock * 1000))));
        assertEquals("Грунт=18°; Улица=23.5°; Теплица=-2.0°", field(all, "Danie"));
    }
}
