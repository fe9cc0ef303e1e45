/*
 * Base for the Robolectric tests. Before each test it resets MainActivity's static flags and
 * builds a fresh activity. Its helpers act as a user would. Each action that can post work (menu,
 * click, connect) idles the main looper afterwards, so assertions see the settled screen.
 * dialog(), type() and toast() always read the most recent dialog or toast.
 */
package com.norvaria.teplitsa;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norvaria.teplitsa.stubs.GreenhouseController;
import com.norvaria.teplitsa.stubs.Start;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does: opens the app, picks the controller stand-in, taps menu items and views. */
@RunWith(RobolectricTestRunner.class)
public abstract class UserSteps {

    /**
     * One controller per test instance. Tests change its fields before connect() so the app reads
     * those values.
     */
    protected final GreenhouseController controller = new GreenhouseController("Teplitsa", "00:11:22:33:44:55");
    protected MainActivity app;

    @Before
    public void openApp() {
        // These statics outlive an activity, so without this reset one test's connection state or
        // output flags would carry into the next.
        MainActivity.connect = false;
        MainActivity.on = MainActivity.on1 = MainActivity.irion = MainActivity.irion1 = MainActivity.onAll = 0;
        // setupActivity takes the activity through create, start and resume and makes it visible;
        // idle then runs whatever those steps posted.
        app = Robolectric.setupActivity(MainActivity.class);
        Start.idle();
    }

    protected ListDevice connect() {
        return Start.connect(app, controller);
    }

    protected void menu(int id) {
        shadowOf(app).clickMenuItem(id);
        Start.idle();
    }

    /** Opens Settings with the screen's access code. */
    protected void openSettings() {
        menu(R.id.nav_settings);
        type(R.id.editPass, "958713");
        click(dialog().findViewById(R.id.buttonSave));
    }

    protected static void click(View v) {
        v.performClick();
        Start.idle();
    }

    protected <T extends View> T view(int id) {
        // Searches only the activity's own views; views inside a dialog need
        // dialog().findViewById.
        return app.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into a view of the latest dialog. */
    protected static void type(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static int drawable(View v) {
        // Tests compare R.drawable ids instead of images, because this reads the id the background
        // was created from.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
