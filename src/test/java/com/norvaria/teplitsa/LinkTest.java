/*
 * Checks the Bluetooth link from the user's side. Each test sets controller values, connects
 * through the picker with connect(), and then reads or taps screens. It covers the readings shown,
 * zone flags from the settings frame, switch taps sending their bits, and taps made while not
 * connected.
 */
package com.norvaria.teplitsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;

public class LinkTest extends UserSteps {

    @Test
    public void pickerListsTheControllerAndTappingConnects() {
        ListDevice picker = connect();
        // The picker row gives the name and the address on separate lines.
        assertEquals("Teplitsa\n00:11:22:33:44:55", picker.getListView().getAdapter().getItem(0));
        assertTrue(MainActivity.connect);
        // the first frames after connecting: the masks and the clock reached the controller
        assertTrue(controller.clock > 0);
    }

    @Test
    public void informationAndSensorShowTheReadings() {
        // The expected texts read 215 as 21,5°, 456 as 45% and -57 as -5,7°, while 9999 and 1300
        // give N/A and Error.
        controller.t1 = 215;
        controller.t2 = 9999;
        controller.t3 = -57;
        controller.light = 200;
        controller.hidro = new int[]{456, 1300, 0, 0, 0, 0};
        connect();
        menu(R.id.nav_info);
        assertEquals("t = 21,5°\nRH = 45%", text(R.id.ylitsaTRH));
        assertEquals("N/A\nError", text(R.id.teplitsaTRH));
        assertEquals("t = -5,7°", text(R.id.groundT));
        menu(R.id.nav_sensor);
        assertEquals("21,5°", text(R.id.outDoorsTemp));
        assertEquals("45%", text(R.id.outDoorsHumi));
        assertEquals("N/A", text(R.id.gHousTemp));
        assertEquals("Error", text(R.id.gHousHumi));
        assertEquals("Error", text(R.id.outDoorsLight));
        assertEquals("-5,7°", text(R.id.groundTemp));
    }

    @Test
    public void zonesOtherThanAPrefixStillShowInformation() {
        controller.t3 = -57;
        // zones 1, 3 and 4 water, zone 2 does not
        controller.settings = new byte[]{4, 0, 0, 0, 0b1101, 0b1101, 30, 0, 0, 0, 0};
        connect();
        menu(R.id.nav_info);
        assertEquals("t = -5,7°", text(R.id.groundT));
    }

    @Test
    public void controlSwitchSendsItsBit() {
        controller.indon = 2;
        connect();
        menu(R.id.nav_control);
        click(view(R.id.button6));
        // button6 sets bit 5 of on, which is 32.
        assertEquals(32, MainActivity.on);
        assertEquals(32, controller.on);
        assertEquals(R.drawable.tumbler_on, drawable(view(R.id.button6)));
        click(view(R.id.zone2auto));
        // zone2auto sets bit 1 of irion1, which is 2.
        assertEquals(2, controller.irion1);
        // indon bit 1 lights the second lamp
        assertEquals(R.drawable.indikator_on, shadowOf(((ImageView) view(R.id.imageView3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void masksTheControllerHoldsShowOnAllSevenSwitches() {
        // 0x7F sets the seven low bits of each mask; because they are set before connecting,
        // makeChange sends them, and all fourteen switches must show on.
        MainActivity.on = 0x7F;
        MainActivity.on1 = 0x7F;
        connect();
        assertEquals(0x7F, controller.on);
        menu(R.id.nav_control);
        int[] row = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7,
                R.id.button11, R.id.button12, R.id.button13, R.id.button14, R.id.button15, R.id.button16, R.id.button17};
        for (int id : row) assertEquals(R.drawable.tumbler_on, drawable(view(id)));
    }

    @Test
    public void clicksWhileUnconnectedChangeNothing() {
        // Never connected, so no frame goes out and the switch state and masks stay 0.
        menu(R.id.nav_control);
        click(view(R.id.button1));
        assertEquals(0, MainActivity.on);
        assertEquals(R.drawable.tumbler_off, drawable(view(R.id.button1)));
        menu(R.id.nav_info);
        click(view(R.id.onOffAuto));
        assertEquals(0, MainActivity.onAll);
    }
}
