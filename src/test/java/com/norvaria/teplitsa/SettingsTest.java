/*
 * Exercises the controller screens end to end. Each test sets the controller's starting bytes,
 * connects and opens a screen through the menu. It then checks what the controller received or
 * what the screen shows. The settings array is a frame that starts with code 4. In these tests
 * index 1 drives the heater box, index 2 the door 1 flag, index 4 the zone watering bits, index 6
 * the poll period and index 7 the door 1 time. Setpoint frames start with code 5, and each zone
 * frame starts with its own code from 0x0D.
 */
package com.norvaria.teplitsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.norvaria.teplitsa.fragment.Setting_watering;

import org.junit.Test;

import java.util.Arrays;
import java.util.TimeZone;

public class SettingsTest extends UserSteps {

    @Test
    public void accessCodeGuardsTheControllersSettings() {
        // Byte 1 set to 1 should check the heater box, and byte 6 of 30 should appear in the poll
        // field, but only once the right code is entered.
        controller.settings = new byte[]{4, 1, 0, 0, 0, 0, 30, 0, 0, 0, 0};
        connect();
        menu(R.id.nav_settings);
        type(R.id.editPass, "111111");
        click(dialog().findViewById(R.id.buttonSave));
        // A wrong code keeps the dialog open, and the heater box stays clear.
        assertEquals("Неверный код", toast());
        assertTrue(dialog().isShowing());
        assertFalse(((CheckBox) view(R.id.checkHeater)).isChecked());
        type(R.id.editPass, "958713");
        click(dialog().findViewById(R.id.buttonSave));
        assertFalse(dialog().isShowing());
        assertTrue(((CheckBox) view(R.id.checkHeater)).isChecked());
        assertEquals("30", text(R.id.opros));
    }

    @Test
    public void cancellingTheAccessCodeLeavesInformationLive() {
        // 111 tenths of a degree, which the assertion expects as 11,1 with a comma.
        controller.t1 = 111;
        connect();
        menu(R.id.nav_settings);
        // Cancelling leaves the Information screen live: its reading still updates and onOffAuto
        // still sends to the controller.
        click(dialog().findViewById(R.id.buttonNoSave));
        assertEquals("t = 11,1°\nRH = 0%", text(R.id.ylitsaTRH));
        click(view(R.id.onOffAuto));
        assertEquals(1, controller.onAll);
    }

    @Test
    public void savingSettingsClampsPollPeriodAndDoorTimes() {
        connect();
        openSettings();
        click(view(R.id.checkDoor1));
        ((EditText) view(R.id.opros)).setText("1");
        ((EditText) view(R.id.door1T)).setText("99");
        // The fields are read and bounded when the saveall menu item is tapped. Traced: a poll of
        // 1 is raised to 5 and written back to the field, a door time of 99 is lowered to 60, and
        // later a poll of 500 becomes 120.
        menu(R.id.saveall);
        assertEquals(1, controller.settings[2]);
        assertEquals(5, controller.settings[6]);
        assertEquals(60, controller.settings[7]);
        assertEquals("5", text(R.id.opros));
        ((EditText) view(R.id.opros)).setText("500");
        menu(R.id.saveall);
        assertEquals(120, controller.settings[6]);
        // an emptied field counts as 0 and is clamped like any other value
        ((EditText) view(R.id.opros)).setText("");
        ((EditText) view(R.id.door1T)).setText("");
        menu(R.id.saveall);
        assertEquals(5, controller.settings[6]);
        // An empty door time stays 0, so the door range includes zero while the poll range starts
        // at 5.
        assertEquals(0, controller.settings[7]);
    }

    @Test
    public void setpointsOfUnitsTurnedOffAreSentAsZero() {
        // Byte 1 turns the heater on and leaves ventilation off, so the ventilation setpoint of 30
        // must go out as 0 while the heater's 25 is sent.
        controller.settings = new byte[]{4, 1, 0, 0, 0, 0, 30, 0, 0, 0, 0};
        connect();
        menu(R.id.nav_settings_control);
        ((NumberPicker) view(R.id.setHet)).setValue(25);
        ((NumberPicker) view(R.id.setVentT)).setValue(30);
        menu(R.id.saveall);
        // Expected frame: code 5, the heater setpoint 25 at index 1 and every other setpoint 0.
        assertArrayEquals(new byte[]{5, 25, 0, 0, 0, 0, 0}, controller.setpoints);
    }

    @Test
    public void wateringZoneReachesTheControllerAndReadsBack() {
        // Byte 4 set to 1 is zone 1's watering bit, which the next test shows decides whether the
        // humidity option appears.
        controller.settings = new byte[]{4, 0, 0, 0, 1, 0, 30, 0, 0, 0, 0};
        connect();
        menu(R.id.nav_setting_watering);
        click(view(R.id.butIZ1));
        AlertDialog zone = dialog();
        click(zone.findViewById(R.id.iz1T));
        ((NumberPicker) zone.findViewById(R.id.z1hT)).setValue(6);
        ((NumberPicker) zone.findViewById(R.id.z1mT)).setValue(30);
        click(zone.findViewById(R.id.zT1D1));
        click(zone.findViewById(R.id.zT1D3));
        click(zone.findViewById(R.id.iz1H));
        ((NumberPicker) zone.findViewById(R.id.z1H)).setValue(70);
        ((NumberPicker) zone.findViewById(R.id.z1mH)).setValue(15);
        click(zone.findViewById(R.id.butS));
        // 0x0D is zone 1's code. 6 and 30 at indexes 2 and 3 follow the hour and minute pickers,
        // and 70 and 15 at indexes 8 and 9 follow the humidity pickers.
        assertArrayEquals(new byte[]{0x0D, 5, 6, 30, 0, 0, 5, 0, 70, 15}, controller.zones[0]);

        // These Setting_watering arrays are static and would still hold the values just entered.
        // Zeroing them makes the readback prove that the values came from the controller's zone
        // frame.
        Arrays.fill(Setting_watering.zHMt2, 0);
        Arrays.fill(Setting_watering.dniT, 0);
        Arrays.fill(Setting_watering.setingZon, 0);
        // openApp is called by hand to build a new activity, while this test's controller object
        // keeps the stored zones.
        openApp();
        connect();
        menu(R.id.nav_setting_watering);
        click(view(R.id.butIZ1));
        zone = dialog();
        assertEquals(6, ((NumberPicker) zone.findViewById(R.id.z1hT)).getValue());
        assertEquals(30, ((NumberPicker) zone.findViewById(R.id.z1mT)).getValue());
        assertTrue(((CheckBox) zone.findViewById(R.id.zT1D3)).isChecked());
        // Day 2 was never ticked, so it must come back clear.
        assertFalse(((CheckBox) zone.findViewById(R.id.zT1D2)).isChecked());
        assertEquals(70, ((NumberPicker) zone.findViewById(R.id.z1H)).getValue());
    }

    @Test
    public void humidityModeIsOfferedByTheOpenedZonesOwnFlag() {
        // zones 2 to 4 water, zone 1 does not
        controller.settings = new byte[]{4, 0, 0, 0, 0b1110, 0, 30, 0, 0, 0, 0};
        connect();
        menu(R.id.nav_setting_watering);
        click(view(R.id.butIZ2));
        // Each zone dialog uses the same iz1H id. Zone 2's bit shows the option and zone 1's
        // missing bit hides it.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.iz1H).getVisibility());
        click(view(R.id.butIZ1));
        assertEquals(View.GONE, dialog().findViewById(R.id.iz1H).getVisibility());
    }

    @Test
    public void renameSendsTheNameWithItsSum() {
        connect();
        openSettings();
        click(view(R.id.newNameKey));
        type(R.id.editName1, "Dacha");
        click(dialog().findViewById(R.id.buttonSave1));
        // The controller keeps the name only when the frame's sum matches, so a wrong sum would
        // leave newName null.
        assertEquals("Dacha", controller.newName);
    }

    @Test
    public void newAccessCodeIsSentOnlyWhenBothEntriesMatch() {
        connect();
        openSettings();
        click(view(R.id.newPassKey));
        type(R.id.editPass1, "4321");
        type(R.id.editPass2, "4322");
        click(dialog().findViewById(R.id.buttonSave1));
        assertEquals("Пароль не совпал", toast());
        // Mismatched entries must send nothing, so the controller's code stays null.
        assertNull(controller.code);
        click(view(R.id.newPassKey));
        type(R.id.editPass1, "4321");
        type(R.id.editPass2, "4321");
        click(dialog().findViewById(R.id.buttonSave1));
        assertEquals("4321", controller.code);
    }

    @Test
    public void resetWipesTheController() {
        controller.settings = new byte[]{4, 1, 1, 0, 1, 0, 30, 0, 0, 0, 0};
        // One 16-byte log record, so the reset can be seen emptying the log.
        controller.log.add(new byte[16]);
        connect();
        openSettings();
        click(view(R.id.resetTepl));
        click(dialog().findViewById(R.id.buttonSave));
        // After the reset only the frame code 4 is left, and every other byte, including the poll
        // period of 30, is zero.
        assertArrayEquals(new byte[]{4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, controller.settings);
        assertTrue(controller.log.isEmpty());
    }

    @Test
    public void timeSyncSetsTheControllersClock() {
        connect();
        openSettings();
        controller.clock = 0;
        click(view(R.id.syncTime));
        long now = System.currentTimeMillis();
        // Local time as whole seconds since the epoch, shifted by the default zone's offset.
        // Traced: an offset of 3 hours adds 10800 seconds. The 5 second margin covers the time
        // between the tap and this check.
        long local = (now + TimeZone.getDefault().getOffset(now)) / 1000;
        assertTrue(Math.abs(controller.clock - local) < 5);
    }

    @Test
    public void autoManualSwitchReachesTheController() {
        connect();
        menu(R.id.nav_info);
        click(view(R.id.onOffAuto));
        assertEquals(1, controller.onAll);
        // drawable() returns the resource id the background was created from, so bol1 marks the
        // switched-on state.
        assertEquals(R.drawable.bol1, drawable(view(R.id.onOffAuto)));
        click(view(R.id.onOffAuto));
        assertEquals(0, controller.onAll);
    }
}
