/*
 * Drives MainActivity under Robolectric through UserSteps to check navigation and the log archive
 * listing. The first test taps each menu item in turn. After each tap it checks the fragment in
 * the container, the static idd field, whether the calendar menu item is visible and whether
 * layotbutton is shown. The second test creates a file in the public Documents/LogTepl folder and
 * captures System.out while InfoProg.arhiv runs.
 */
package com.norvaria.teplitsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Environment;
import android.view.View;

import com.norvaria.teplitsa.fragment.Chart;
import com.norvaria.teplitsa.fragment.Control;
import com.norvaria.teplitsa.fragment.InfoProg;
import com.norvaria.teplitsa.fragment.Information;
import com.norvaria.teplitsa.fragment.LogArdu;
import com.norvaria.teplitsa.fragment.Sensor;
import com.norvaria.teplitsa.fragment.Setting;
import com.norvaria.teplitsa.fragment.Setting_watering;
import com.norvaria.teplitsa.fragment.Settings_control;
import com.norvaria.teplitsa.fragment.SpisokTeplitsa;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

public class MainActivityTest extends UserSteps {

    @Test
    public void startsOnInformationAndEveryMenuItemOpensItsScreen() {
        // openApp in UserSteps has already created the activity and idled the looper, so the first
        // fragment must be in place before any tap.
        assertTrue(app.getFragmentManager().findFragmentById(R.id.container) instanceof Information);
        // items and screens are parallel arrays: index i pairs a menu id with the fragment class
        // it must show, e.g. index 4 pairs nav_chart with Chart. The list ends on nav_info, so the
        // last step returns to the starting screen.
        int[] items = {R.id.nav_sensor, R.id.nav_control, R.id.nav_settings_control, R.id.nav_setting_watering,
                R.id.nav_chart, R.id.nav_log_ardu, R.id.nav_settings, R.id.nav_infoProg, R.id.spisokTeplits, R.id.nav_info};
        Class<?>[] screens = {Sensor.class, Control.class, Settings_control.class, Setting_watering.class, Chart.class,
                LogArdu.class, Setting.class, InfoProg.class, SpisokTeplitsa.class, Information.class};
        for (int i = 0; i < items.length; i++) {
            menu(items[i]);
            Fragment shown = app.getFragmentManager().findFragmentById(R.id.container);
            // isResumed rules out a fragment that is attached but not yet running; menu() idles
            // the main looper so pending transactions have completed.
            assertTrue(screens[i].isInstance(shown) && shown.isResumed());
            assertEquals(items[i], MainActivity.idd);
            // Only the Chart and LogArdu screens are expected to show the calendar menu item;
            // every other screen must hide it.
            boolean log = items[i] == R.id.nav_chart || items[i] == R.id.nav_log_ardu;
            assertEquals(log, MainActivity.calendarMenu.isVisible());
            // layotbutton must be visible on the Information screen and hidden on all the others.
            assertEquals(items[i] == R.id.nav_info, MainActivity.layotbutton.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void arhivListsEveryLogFile() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/LogTepl/");
        // mkdirs and createNewFile just return false when the folder or file already exists, so a
        // rerun still finds log1.txt in place.
        dir.mkdirs();
        new File(dir, "log1.txt").createNewFile();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The autoflush PrintStream makes each println reach the buffer. The finally block
        // restores the real System.out even if arhiv throws, so later output is not swallowed.
        System.setOut(new PrintStream(printed, true));
        try {
            new InfoProg().arhiv();
        } finally {
            System.setOut(out);
        }
        // Only the name created above is checked, so any other files already in the folder do not
        // affect the result.
        assertTrue(printed.toString().contains("log1.txt"));
    }
}
