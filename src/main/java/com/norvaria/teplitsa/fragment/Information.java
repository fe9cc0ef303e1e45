/*
 * Shows a status screen built from integer readings and bit masks. onCreateView picks one of four
 * layouts from the Setting.cIrri1–4 flags, binds each view it needs into fields and then calls
 * obnovil, which redraws the whole screen. dan stores a new batch of readings in the int fields
 * and calls obnovil again, so it relies on onCreateView having bound the views first. On each call
 * obnovil reads the Setting flags and MainActivity's static state, maps bits of indon and indiri
 * to animations and images, and formats temperature and humidity values given in tenths. A button
 * flips MainActivity.onAll while connected, and onResume reports this screen to MainActivity.
 */
package com.norvaria.teplitsa.fragment;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

/**
 * The fragment keeps all views and the last readings in fields, so that dan and obnovil can redraw
 * without another inflation.
 */
public class Information extends Fragment {

    /**
     * obnovil fills the first four with formatted readings; avarDoor and updateEST only have their
     * visibility switched.
     */
    TextView ylitsaTRH,teplitsaTRH,groundT,avarDoor,updateEST;
    /**
     * zona1–zona4 are bound only in the layout branch that has that many zones. Unbound ones stay
     * null, and obnovil touches each one only under the same cIrri pattern.
     */
    ImageView teplitsaIm,zona1,zona2,zona3,zona4,ventel,batarea,door1oc,door2oc,light1;
    /**
     * These hold the raw values from the last dan call and are all 0 until then. indon and indiri
     * are bit masks. t1–t3 and hidro1–hidro6 are in tenths, where 9999 is shown as N/A and other
     * values outside the accepted range as Error.
     */
    int indon,indiri,t1,t2,t3,hidro1,hidro2,hidro3,hidro4,hidro5,hidro6;
    TextView zona1RH,zona2RH,zona3RH,zona4RH;
    /**
     * Each animation is re-fetched whenever its view gets an animated background again, because
     * setting a background resource installs a new drawable object.
     */
    AnimationDrawable ventelAnimation,batareaAnimation,zona1Anim,zona2Anim,zona3Anim,zona4Anim;
    int onAll;
    ImageButton onAllbut;
    int light = 0;
    View rootView;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public Information() {
    }

    /**
     * Stores one batch of readings and redraws. It must be called only after onCreateView has
     * bound the views, since obnovil uses them without null checks. The returned Control is a
     * fresh instance that nothing here configures.
     */
    public Control dan(int indon, int indiri, int t1, int t2, int t3, int hidro1, int hidro2, int hidro3, int hidro4, int hidro5, int hidro6, int light) {
        Control f = new Control();
        this.indon=indon;
        this.indiri=indiri;
        this.t1=t1;
        this.t2=t2;
        this.t3=t3;
        this.hidro1=hidro1;
        this.hidro2=hidro2;
        this.hidro3=hidro3;
        this.hidro4=hidro4;
        this.hidro5=hidro5;
        this.hidro6=hidro6;
        this.light=light;
        // The redraw runs after every field is assigned, so the screen shows one consistent batch.
        obnovil();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the patterns 1000, 1100, 1110 and 1111 of cIrri1..cIrri4 pick a layout with one to
        // four zones. Any other mix, such as cIrri1=0 with cIrri2=1, falls to the last branch.
        // Each branch hides its RH views, and obnovil later shows one only when its cRH flag is 1.
        if (Setting.cIrri1==1 && Setting.cIrri2==0 && Setting.cIrri3==0 && Setting.cIrri4==0)
        {
            rootView = inflater.inflate(R.layout.information1, container, false);
            zona1RH = rootView.findViewById(R.id.zona1RH); zona1RH.setVisibility(View.GONE);
            zona1= rootView.findViewById(R.id.zona1);
            zona1.setBackgroundResource(R.drawable.zone1_1);
            // The animated background is set now so that zona1Anim exists when obnovil's
            // cleared-bit path calls stop on its first run; the other branches do the same for
            // their zones.
            zona1Anim = (AnimationDrawable)zona1.getBackground();
        }
        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==0 && Setting.cIrri4==0)
        {
            rootView = inflater.inflate(R.layout.information2, container, false);
            zona1RH = rootView.findViewById(R.id.zona1RH);       zona2RH = rootView.findViewById(R.id.zona2RH);
            zona1RH.setVisibility(View.GONE);                   zona2RH.setVisibility(View.GONE);
            zona1= rootView.findViewById(R.id.zona1);              zona2= rootView.findViewById(R.id.zona2);
            zona1.setBackgroundResource(R.drawable.zone2_1);          zona1Anim = (AnimationDrawable)zona1.getBackground();      zona2.setBackgroundResource(R.drawable.zone2_2);    zona2Anim = (AnimationDrawable)zona2.getBackground();
        }
        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
        {
            rootView = inflater.inflate(R.layout.information3, container, false);
            zona1RH = rootView.findViewById(R.id.zona1RH);          zona2RH = rootView.findViewById(R.id.zona2RH);        zona3RH = rootView.findViewById(R.id.zona3RH);
            zona1RH.setVisibility(View.GONE);                       zona2RH.setVisibility(View.GONE);                     zona3RH.setVisibility(View.GONE);
            zona1= rootView.findViewById(R.id.zona1);               zona2= rootView.findViewById(R.id.zona2);             zona3= rootView.findViewById(R.id.zona3);
            zona1.setBackgroundResource(R.drawable.zone3_1);        zona1Anim = (AnimationDrawable)zona1.getBackground(); zona2.setBackgroundResource(R.drawable.zone3_2);   zona2Anim = (AnimationDrawable)zona2.getBackground();  zona3.setBackgroundResource(R.drawable.zone3_3);     zona3Anim = (AnimationDrawable)zona3.getBackground();
        }
        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
        {
            rootView = inflater.inflate(R.layout.information, container, false);
            zona1RH = rootView.findViewById(R.id.zona1RH);          zona2RH = rootView.findViewById(R.id.zona2RH);         zona3RH = rootView.findViewById(R.id.zona3RH);         zona4RH = rootView.findViewById(R.id.zona4RH);
            zona1= rootView.findViewById(R.id.zona1);               zona2= rootView.findViewById(R.id.zona2);              zona3= rootView.findViewById(R.id.zona3);              zona4= rootView.findViewById(R.id.zona4);
            zona1RH.setVisibility(View.GONE);                       zona2RH.setVisibility(View.GONE);                      zona3RH.setVisibility(View.GONE);                      zona4RH.setVisibility(View.GONE);
            zona1.setBackgroundResource(R.drawable.zone4_1);        zona1Anim = (AnimationDrawable)zona1.getBackground(); zona2.setBackgroundResource(R.drawable.zone4_2);       zona2Anim = (AnimationDrawable)zona2.getBackground(); zona3.setBackgroundResource(R.drawable.zone4_3);        zona3Anim = (AnimationDrawable)zona3.getBackground();  zona4.setBackgroundResource(R.drawable.zone4_4);     zona4Anim = (AnimationDrawable)zona4.getBackground();
        }
        else {
            // No zone views are bound in this branch. The RH views are bound and stay hidden, since
            // obnovil writes their text by the cIrri flags alone.
            rootView = inflater.inflate(R.layout.information, container, false);
            zona1RH = rootView.findViewById(R.id.zona1RH);          zona2RH = rootView.findViewById(R.id.zona2RH);         zona3RH = rootView.findViewById(R.id.zona3RH);         zona4RH = rootView.findViewById(R.id.zona4RH);
            zona1RH.setVisibility(View.GONE);                       zona2RH.setVisibility(View.GONE);                      zona3RH.setVisibility(View.GONE);                      zona4RH.setVisibility(View.GONE);
        }
        // This hides MainActivity.saveall while the screen is built and records nav_info in
        // MainActivity.idd; onResume repeats the idd assignment.
        MainActivity.saveall.setVisible(false);
        MainActivity.idd=R.id.nav_info;
        avarDoor = rootView.findViewById(R.id.avarDoor);
        // The update notice starts hidden on every inflation, because obnovil only ever switches
        // it to visible.
        updateEST = rootView.findViewById(R.id.updateEST);updateEST.setVisibility(View.GONE);
        onAllbut = rootView.findViewById(R.id.onOffAuto);
        groundT = rootView.findViewById(R.id.groundT);
        teplitsaTRH = rootView.findViewById(R.id.teplitsaTRH);
        ylitsaTRH = rootView.findViewById(R.id.ylitsaTRH);
        ventel = rootView.findViewById(R.id.ventel);
        batarea = rootView.findViewById(R.id.batarea);
        light1 = rootView.findViewById(R.id.light1);
        teplitsaIm = rootView.findViewById(R.id.teplitsa);
        door1oc = rootView.findViewById(R.id.door1oc);
        door2oc = rootView.findViewById(R.id.door2oc);
        // The animated backgrounds are assigned up front so that ventelAnimation and
        // batareaAnimation are not null when obnovil's cleared-bit path stops them on the first
        // redraw.
        ventel.setBackgroundResource(R.drawable.ventel_anim);
        ventelAnimation = (AnimationDrawable)ventel.getBackground();
        batarea.setBackgroundResource(R.drawable.batarea_anim);
        batareaAnimation = (AnimationDrawable)batarea.getBackground();
        // Clicks do nothing while MainActivity.connect is false. Otherwise the handler flips
        // MainActivity.onAll between 0 and 1, sets bol1 for 1 and bol2 for 0 (the same mapping
        // obnovil uses), then calls MainActivity.sohran.
        View.OnClickListener handler = new View.OnClickListener() {
            public void onClick(View v) {
                if(MainActivity.connect) {
                    // This handler is attached only to onOffAuto, so the switch has just that one
                    // case.
                    switch (v.getId()) {
                        case R.id.onOffAuto:
                            if(MainActivity.onAll==0){
                                MainActivity.onAll=1;
                                onAllbut.setBackgroundResource(R.drawable.bol1);
                                MainActivity.sohran();
                            }
                            else {
                                MainActivity.onAll=0;
                                onAllbut.setBackgroundResource(R.drawable.bol2);
                                MainActivity.sohran();
                            }
                            break;
                    }
                }
            }
        };
        onAllbut.setOnClickListener(handler);
        // This first redraw uses the fields as they stand. Before any dan call every reading is 0,
        // so temperatures show "t = 0,0°", humidity shows "RH = 0%" and every indon bit counts as
        // clear.
        obnovil();
        return rootView;
    }

    /**
     * Redraws from the stored fields, the Setting flags and MainActivity state. Most steps set a
     * view outright from current values, so repeated calls settle on the same screen. The update
     * notice and the zone RH views are only ever switched to visible here, though, and stay shown
     * until the view is rebuilt.
     */
    public void obnovil(){
        // The notice appears only while connected and when MainActivity.versiya[0] is below
        // newProverkaVersProg.
        if(MainActivity.connect && MainActivity.versiya[0] < MainActivity.newProverkaVersProg) updateEST.setVisibility(View.VISIBLE);
        // This applies the same bol1/bol2 mapping as the click handler, so the button matches
        // onAll even if it changed elsewhere.
        if(MainActivity.onAll==0){
            onAllbut.setBackgroundResource(R.drawable.bol2);
        }
        else {
            onAllbut.setBackgroundResource(R.drawable.bol1);
        }
        // With cLight 0 the off image is forced and light1 is hidden. Bit 0 of indon below applies
        // the same rule again, so light1 can become visible only when cLight is nonzero.
        if(Setting.cLight==0){
            teplitsaIm.setBackgroundResource(R.drawable.info_teplitsa_svet_off);
            light1.setVisibility(View.GONE);
        }
        else {
            teplitsaIm.setBackgroundResource(R.drawable.info_teplitsa);
        }

        if(Setting.cVentil==0){
            ventel.setVisibility(View.GONE);
        }
        else{
            ventel.setVisibility(View.VISIBLE);
        }
        if(Setting.cHeater==0){
            batarea.setVisibility(View.GONE);
        }
        else{
            batarea.setVisibility(View.VISIBLE);
        }
        // Doors use INVISIBLE instead of GONE, so they keep their layout space, while ventel and
        // batarea collapse when disabled.
        if(Setting.cDoor1==0){
            door1oc.setVisibility(View.INVISIBLE);
        }
        else{
            door1oc.setVisibility(View.VISIBLE);
        }
        if(Setting.cDoor2==0){
            door2oc.setVisibility(View.INVISIBLE);
        }
        else{
            door2oc.setVisibility(View.VISIBLE);
        }
        // These are the same four patterns as in onCreateView, so only RH views bound there are
        // touched. Each one becomes visible only if its cRH flag is 1.
        if (Setting.cIrri1==1 && Setting.cIrri2==0 && Setting.cIrri3==0 && Setting.cIrri4==0)
        {
            if(Setting.cRH1==1)     zona1RH.setVisibility(View.VISIBLE);
        }
        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==0 && Setting.cIrri4==0)
        {
            if(Setting.cRH1==1)     zona1RH.setVisibility(View.VISIBLE);    if(Setting.cRH2==1)     zona2RH.setVisibility(View.VISIBLE);
        }
        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
        {
            if(Setting.cRH1==1)     zona1RH.setVisibility(View.VISIBLE);    if(Setting.cRH2==1)     zona2RH.setVisibility(View.VISIBLE);       if(Setting.cRH3==1)     zona3RH.setVisibility(View.VISIBLE);
        }
        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
        {
            if(Setting.cRH1==1)     zona1RH.setVisibility(View.VISIBLE);    if(Setting.cRH2==1)     zona2RH.setVisibility(View.VISIBLE);       if(Setting.cRH3==1)     zona3RH.setVisibility(View.VISIBLE);   if(Setting.cRH4==1)     zona4RH.setVisibility(View.VISIBLE);
        }
        // One pass walks bits 0 to 6 of both masks. g=6 matches no case, so bit 6 is ignored, and
        // indiri uses only bits 0 to 3. For example, indon 6 (binary 110) starts the ventel and
        // batarea animations, while its clear bits 0, 3, 4 and 5 hide light1, show both doors
        // closed and hide avarDoor.
        for (int g = 0; g < 7;  g++) {
            // The shift binds tighter than &, so this tests the single bit g.
            if ((indon & 1 << g) > 0) {
                switch (g) {
                    case 0:if(Setting.cLight==0) {
                        teplitsaIm.setBackgroundResource(R.drawable.info_teplitsa_svet_off);
                        light1.setVisibility(View.GONE);
                    }
                    else{
                        teplitsaIm.setBackgroundResource(R.drawable.info_teplitsa);
                        light1.setVisibility(View.VISIBLE);
                    }break;
                    // On each set bit the background and animation are fetched again, because a
                    // cleared bit earlier replaced the background with a static image. Starting
                    // the old drawable would not show.
                    case 1:ventel.setBackgroundResource(R.drawable.ventel_anim);
                        ventelAnimation = (AnimationDrawable)ventel.getBackground();
                        ventelAnimation.start();break;
                    case 2:batarea.setBackgroundResource(R.drawable.batarea_anim);
                        batareaAnimation = (AnimationDrawable)batarea.getBackground();
                        batareaAnimation.start(); break;
                    case 3:door1oc.setBackgroundResource(R.drawable.door1op);break;
                    case 4:door2oc.setBackgroundResource(R.drawable.door2op);break;
                    case 5:avarDoor.setVisibility(View.VISIBLE);break;
                }
            } else {
                switch (g) {
                    case 0:light1.setVisibility(View.GONE);break;
                    // stop runs on the last fetched animation before a static image replaces the
                    // background.
                    case 1:ventelAnimation.stop(); ventel.setBackgroundResource(R.drawable.ventel_off);break;
                    case 2:  batareaAnimation.stop(); batarea.setBackgroundResource(R.drawable.batarea_off);
                        break;
                    case 3:door1oc.setBackgroundResource(R.drawable.door1cl);break;
                    case 4:door2oc.setBackgroundResource(R.drawable.door2cl);break;
                    case 5:avarDoor.setVisibility(View.GONE);break;
                } }
            // Bit g of indiri drives zone g+1. Each case acts only when the cIrri pattern has at
            // least that many zones, so with a one-zone layout bits 1–3 have no effect and unbound
            // zone views are never touched.
            if ((indiri & 1 << g) > 0)
            {
                switch (g)
                {
                    case 0:
                        // The animated drawable depends on the layout: zone1_1 for one zone,
                        // zone2_1, zone3_1 or zone4_1 for two, three or four.
                        if(Setting.cIrri1==1 && Setting.cIrri2==0 && Setting.cIrri3==0 && Setting.cIrri4==0)
                        {
                            zona1.setBackgroundResource(R.drawable.zone1_1);
                            zona1Anim = (AnimationDrawable)zona1.getBackground();
                            zona1Anim.start();
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==0 && Setting.cIrri4==0)
                        {
                            zona1.setBackgroundResource(R.drawable.zone2_1);
                            zona1Anim = (AnimationDrawable)zona1.getBackground();
                            zona1Anim.start();
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
                        {
                            zona1.setBackgroundResource(R.drawable.zone3_1);
                            zona1Anim = (AnimationDrawable)zona1.getBackground();
                            zona1Anim.start();
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona1.setBackgroundResource(R.drawable.zone4_1);
                            zona1Anim = (AnimationDrawable)zona1.getBackground();
                            zona1Anim.start();
                        }
                        break;
                    case 1:
                        if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==0 && Setting.cIrri4==0)
                        {
                            zona2.setBackgroundResource(R.drawable.zone2_2);
                            zona2Anim = (AnimationDrawable)zona2.getBackground();
                            zona2Anim.start();
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
                        {
                            zona2.setBackgroundResource(R.drawable.zone3_2);
                            zona2Anim = (AnimationDrawable)zona2.getBackground();
                            zona2Anim.start();
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona2.setBackgroundResource(R.drawable.zone4_2);
                            zona2Anim = (AnimationDrawable)zona2.getBackground();
                            zona2Anim.start();
                        }
                        break;
                    case 2:
                        if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
                        {
                            zona3.setBackgroundResource(R.drawable.zone3_3);
                            zona3Anim = (AnimationDrawable)zona3.getBackground();
                            zona3Anim.start();
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona3.setBackgroundResource(R.drawable.zone4_3);
                            zona3Anim = (AnimationDrawable)zona3.getBackground();
                            zona3Anim.start();
                        }
                        break;
                    case 3:
                        if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona4.setBackgroundResource(R.drawable.zone4_4);
                            zona4Anim = (AnimationDrawable)zona4.getBackground();
                            zona4Anim.start();
                        }
                        break;
                }}
            else {
                // A cleared bit stops the zone animation and shows the static _0 image for the
                // same layout and zone.
                switch (g)
                {
                    case 0:
                        if(Setting.cIrri1==1 && Setting.cIrri2==0 && Setting.cIrri3==0 && Setting.cIrri4==0)
                        {
                            zona1Anim.stop();
                            zona1.setBackgroundResource(R.drawable.zone1_1_0);
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==0 && Setting.cIrri4==0)
                        {
                            zona1Anim.stop();
                            zona1.setBackgroundResource(R.drawable.zone2_1_0);
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
                        {
                            zona1Anim.stop();
                            zona1.setBackgroundResource(R.drawable.zone3_1_0);
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona1Anim.stop();
                            zona1.setBackgroundResource(R.drawable.zone4_1_0);
                        }
                        break;
                    case 1:
                        if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==0 && Setting.cIrri4==0)
                        {
                            zona2Anim.stop();
                            zona2.setBackgroundResource(R.drawable.zone2_2_0);
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
                        {
                            zona2Anim.stop();
                            zona2.setBackgroundResource(R.drawable.zone3_2_0);
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona2Anim.stop();
                            zona2.setBackgroundResource(R.drawable.zone4_2_0);
                        }
                        break;
                    case 2:
                        if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==0)
                        {
                            zona3Anim.stop();
                            zona3.setBackgroundResource(R.drawable.zone3_3_0);
                        }
                        else if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona3Anim.stop();
                            zona3.setBackgroundResource(R.drawable.zone4_3_0);
                        }
                        break;
                    case 3:
                        if(Setting.cIrri1==1 && Setting.cIrri2==1 && Setting.cIrri3==1 && Setting.cIrri4==1)
                        {
                            zona4Anim.stop();
                            zona4.setBackgroundResource(R.drawable.zone4_4_0);
                        }
                        break;
                }
            }
        }
        // The RH text is chosen by the cIrri flags alone; every layout branch binds the RH views
        // its zones need.
        if (Setting.cIrri1==1)
        {
            // Humidity in tenths is cut to whole percent, so 653 gives "RH = 65%". 9999 is tested
            // after the range check, which works only because it lies outside that range; any
            // other value of 1250 or more shows Error.
            if (hidro3<1250) {
                zona1RH.setText("RH = " +hidro3/10+ "%");
            }
            else if (hidro3==9999) {
                zona1RH.setText("N/A");

            }
            else {
                zona1RH.setText("Error");
            }
        }
        // Zones 2, 3 and 4 follow the same rule with hidro4, hidro5 and hidro6.
        if (Setting.cIrri2==1)
        {
            if (hidro4<1250) {
                zona2RH.setText("RH = " +hidro4/10+ "%");
            }
            else if (hidro4==9999) {
                zona2RH.setText("N/A");

            }
            else {
                zona2RH.setText("Error");
            }
        }
        if (Setting.cIrri3==1)
        {
            if (hidro5<1250) {
                zona3RH.setText("RH = " +hidro5/10+ "%");
            }
            else if (hidro5==9999) {
                zona3RH.setText("N/A");

            }
            else {
                zona3RH.setText("Error");
            }
        }
        if (Setting.cIrri4==1)
        {
            if (hidro6<1250) {
                zona4RH.setText("RH = " +hidro6/10+ "%");
            }
            else if (hidro6==9999) {
                zona4RH.setText("N/A");

            }
            else {
                zona4RH.setText("Error");
            }
        }
        // Each greenhouse and outside box shows a temperature line and a humidity line, built
        // separately and then joined.
        String teplTrhTextT,teplTrhTextH;
        String ylitsaTRHTextT,ylitsaTRHTextH;
        // Temperatures in tenths are accepted strictly between -1250 and 1250. The sign is written
        // on its own and both parts are taken as absolute values, because Java division and
        // remainder truncate toward zero. For example, -57 gives -5 and -7 and is shown as "t =
        // -5,7°". -5 gives 0 and -5 and is shown as "t = -0,5°"; that minus would be lost if the
        // sign came from t3/10.
        if (t3<1250 && t3>-1250) {
            if (t3<0) {
                groundT.setText("t = -" +Math.abs(t3/10)+","+Math.abs(t3%10)+ "°");
            }
            else {
                // A positive value such as 215 gives 21 and 5 and is shown as "t = 21,5°".
                groundT.setText("t = " +t3/10+","+t3%10+ "°");
            }
        }
        else if (t3==9999) {
            groundT.setText("N/A");
        }
        else {
            groundT.setText("Error");
        }
        // t2 follows the same temperature rule, and its text goes into teplitsaTRH together with
        // hidro2.
        if (t2<1250 && t2>-1250) {
            if (t2<0) {
                teplTrhTextT="t = -" +Math.abs(t2/10)+","+Math.abs(t2%10)+ "°";
            }
            else {
                teplTrhTextT="t = " +t2/10+","+t2%10+ "°";
            }
        }
        else if (t2==9999) {
            teplTrhTextT="N/A";
        }
        else {
            teplTrhTextT="Error";
        }
        // hidro2 uses the same humidity rule as the zones.
        if (hidro2<1250) {
            teplTrhTextH="RH = " +hidro2/10+ "%";
        }
        else if (hidro2==9999) {
            teplTrhTextH="N/A";

        }
        else {
            teplTrhTextH="Error";
        }
        // The temperature goes on the first line and the humidity on the second.
        teplitsaTRH.setText(teplTrhTextT+"\n"+teplTrhTextH);
        // t1 and hidro1 follow the same rules and fill ylitsaTRH.
        if (t1<1250 && t1>-1250) {
            if (t1<0) {
                ylitsaTRHTextT="t = -" +Math.abs(t1/10)+","+Math.abs(t1%10)+ "°";
            }
            else {
                ylitsaTRHTextT="t = " +t1/10+","+t1%10+ "°";
            }
        }
        else if (t1==9999) {
            ylitsaTRHTextT="N/A";
        }
        else {
            ylitsaTRHTextT="Error";
        }
        if (hidro1<1250) {
            ylitsaTRHTextH="RH = " +hidro1/10+ "%";
        }
        else if (hidro1==9999) {
            ylitsaTRHTextH="N/A";
        }
        else {
            ylitsaTRHTextH="Error";
        }
        // This joins the two lines in the same order as teplitsaTRH.
        ylitsaTRH.setText(ylitsaTRHTextT+"\n"+ylitsaTRHTextH);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        // Each time the screen returns, this records nav_info again and calls
        // MainActivity.makeChange; obnovil is not called here.
        super.onResume();
        MainActivity.idd=R.id.nav_info;
        MainActivity.makeChange();
    }
}
