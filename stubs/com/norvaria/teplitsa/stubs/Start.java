package com.norvaria.teplitsa.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvaria.teplitsa.ListDevice;
import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the app here, where Robolectric is its host: MainActivity with the controller stand-in
 * in range. Prints what the first screen shows, then picks the controller in the device list as a
 * user would and prints the screen again.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        GreenhouseController controller = new GreenhouseController("Teplitsa", "00:11:22:33:44:55");
        controller.t1 = 215;
        controller.t2 = 254;
        controller.t3 = -57;
        controller.light = 70;
        controller.hidro = new int[]{456, 612, 9999, 9999, 9999, 9999};
        MainActivity app = Robolectric.setupActivity(MainActivity.class);
        idle();
        print("The app starts on Information:", app);
        connect(app, controller);
        shadowOf(app).clickMenuItem(R.id.nav_info);
        idle();
        print("Connected to the controller stand-in " + controller.name + " " + controller.mac + ":", app);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bar's button, lets the controller come in range and taps it in the device list. */
    public static ListDevice connect(MainActivity app, GreenhouseController controller) {
        app.findViewById(R.id.poisk).performClick();
        Intent picker = shadowOf(app).getNextStartedActivityForResult().intent;
        ListDevice list = Robolectric.buildActivity(ListDevice.class, picker).setup().get();
        controller.inRange(list);
        idle();
        ListView view = list.getListView();
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().endsWith(controller.mac)) {
                view.performItemClick(adapter.getView(i, null, view), i, i);
            }
        }
        shadowOf(app).receiveResult(picker, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
        return list;
    }

    static void print(String title, Activity app) {
        System.out.println(title);
        print(app.findViewById(R.id.container));
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).length() > 0) {
            System.out.println("  " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
