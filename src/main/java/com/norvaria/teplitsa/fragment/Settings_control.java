/*
 * Lets the user view and edit control setpoints through six NumberPickers, and keeps the values in
 * public static ints that other classes can read. onCreateView inflates the layout, sets each
 * picker's range and turns on MainActivity's save item. obnovi then hides each section whose
 * Setting flag is zero and loads the stored ints into the pickers. savecontrol does the reverse:
 * it copies picker values back into the ints, forces zero for disabled sections, and calls
 * MainActivity.sohran only while MainActivity.connect is true. Because the pickers are static,
 * savecontrol depends on onCreateView having assigned them first.
 */
package com.norvaria.teplitsa.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

public class Settings_control extends Fragment {

    /**
     * Stored setpoints: obnovi loads them into the pickers and savecontrol writes them back. After
     * a save, each one is zero when its section's Setting flag is zero.
     */
    public static int setdoors;
    public static int sethet;
    public static int setventt;
    public static int setventh;
    public static int setligl;
    /**
     * These are static so the static savecontrol can read them, and they refer to the views made
     * by the most recent onCreateView.
     */
    static NumberPicker setHet; //темп
    static NumberPicker setDoors;
    static NumberPicker setVentT; //темп
    static NumberPicker setVentH; //влага
    static NumberPicker setLigL;
    static NumberPicker setLigD = null;
    public static int setligd = 0;
    TextView setHeatProb;
    TextView setDoorProb;
    TextView setVentProb;
    LinearLayout linearSetHeat;
    LinearLayout linearSetDoor;
    LinearLayout linearSetVent;
    LinearLayout linearSetLight;
    /**
     * Gate for obnovi: only when it is zero does a refresh change visibility or picker values.
     */
    public static int obn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.settings_control,container, false);

        // Turns on the shared save action with its icon and records this screen's menu id in
        // MainActivity.idd, which onResume sets again.
        MainActivity.saveall.setVisible(true);
        MainActivity.saveall.setIcon(R.drawable.ic_menu_save);
        MainActivity.idd=R.id.nav_settings_control;

        linearSetHeat=(LinearLayout) v.findViewById(R.id.linearSetHeat);
        linearSetDoor=(LinearLayout) v.findViewById(R.id.linearSetDoor);
        linearSetVent=(LinearLayout) v.findViewById(R.id.linearSetVent);
        linearSetLight=(LinearLayout) v.findViewById(R.id.linearSetLight);
        setHeatProb=(TextView) v.findViewById(R.id.setHeatProb);
        setDoorProb=(TextView) v.findViewById(R.id.setDoorProb);
        setVentProb=(TextView) v.findViewById(R.id.setVentProb);

        setHet=(NumberPicker) v.findViewById(R.id.setHet);
        // The ranges limit what the user can pick: heater 0 to 30, doors and vent temperature 0 to
        // 50, vent humidity and light level 0 to 100, and setLigD 0 to 23. With wrap off,
        // scrolling stops at the ends.
        setHet.setMaxValue(30);
        setHet.setMinValue(0);
        setHet.setWrapSelectorWheel(false);
        setDoors=(NumberPicker) v.findViewById(R.id.setDoors);
        setDoors.setMaxValue(50);
        setDoors.setMinValue(0);
        setDoors.setWrapSelectorWheel(false);
        setVentT=(NumberPicker) v.findViewById(R.id.setVentT);
        setVentT.setMaxValue(50);
        setVentT.setMinValue(0);
        setVentT.setWrapSelectorWheel(false);
        setVentH=(NumberPicker) v.findViewById(R.id.setVentH);
        setVentH.setMaxValue(100);
        setVentH.setMinValue(0);
        setVentH.setWrapSelectorWheel(false);


        setLigL=(NumberPicker) v.findViewById(R.id.setLigL);
        setLigL.setMaxValue(100);
        setLigL.setMinValue(0);
        setLigL.setWrapSelectorWheel(false);

        setLigD=(NumberPicker) v.findViewById(R.id.setLigD);
        setLigD.setMaxValue(23);
        setLigD.setMinValue(0);
        setLigD.setWrapSelectorWheel(false);


        obnovi();


        return v;
    }

    public void obnovi(){
        if (obn == 0) {
            if (Setting.cHeater == 0) {
                linearSetHeat.setVisibility(View.GONE);
                setHeatProb.setVisibility(View.GONE);
            } else {
                linearSetHeat.setVisibility(View.VISIBLE);
                setHeatProb.setVisibility(View.VISIBLE);
            }
            // The door section is hidden only when both door flags are zero; if either flag is
            // nonzero, it is shown.
            if(Setting.cDoor1==0 & Setting.cDoor2==0) {
                linearSetDoor.setVisibility(View.GONE);
                setDoorProb.setVisibility(View.GONE);
            } else {
                linearSetDoor.setVisibility(View.VISIBLE);
                setDoorProb.setVisibility(View.VISIBLE);
            }
            if (Setting.cVentil == 0) {
                linearSetVent.setVisibility(View.GONE);
                setVentProb.setVisibility(View.GONE);
            } else {
                linearSetVent.setVisibility(View.VISIBLE);
                setVentProb.setVisibility(View.VISIBLE);
            }
            // The light section has no separate text view, so only its layout is toggled.
            if (Setting.cLight == 0){
                linearSetLight.setVisibility(View.GONE);
            } else {
                linearSetLight.setVisibility(View.VISIBLE);
            }
            // This runs after onCreateView has set the ranges, so the picker limits already apply
            // when these values are set.
            setHet.setValue(sethet);
            setDoors.setValue(setdoors);
            setVentT.setValue(setventt);
            setVentH.setValue(setventh);
            setLigL.setValue(setligl);
            setLigD.setValue(setligd);
        }
    }

    /**
     * Copies picker values into the static setpoints. For a disabled section the setpoint is
     * written as zero instead of being read; for example, with Setting.cVentil == 0 both setventt
     * and setventh become 0 whatever the pickers show.
     */
    public static void savecontrol() {
        if (Setting.cHeater == 0) {
            sethet = 0;
        } else {
            sethet = setHet.getValue();
        }
        if(Setting.cDoor1==0 & Setting.cDoor2==0) {
            setdoors = 0;
        } else {
            setdoors = setDoors.getValue();
        }
        if (Setting.cVentil == 0) {
            setventt = 0;
            setventh = 0;
        } else {
            setventt = setVentT.getValue();
            setventh = setVentH.getValue();
        }
        if (Setting.cLight == 0){
            setligl = 0;
            setligd = 0;
        } else {
            setligl = setLigL.getValue();
            setligd = setLigD.getValue();
        }

        // The values are stored in the static fields on every call, but passed on through
        // MainActivity.sohran only while connect is true.
        if (MainActivity.connect) {
            MainActivity.sohran();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this screen in MainActivity.idd and refreshes, so section visibility
        // follows the current Setting flags each time the fragment resumes.
        MainActivity.idd=R.id.nav_settings_control;
        obnovi();
    }
}
