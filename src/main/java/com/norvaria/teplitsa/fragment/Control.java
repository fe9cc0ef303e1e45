/*
 * Shows a control screen whose toggle buttons flip bits in integer masks held as static fields of
 * MainActivity, and whose lamps mirror two more masks. onCreateView inflates the layout, binds
 * every view, attaches one shared click listener and calls obnovil() once. Each click, but only
 * while MainActivity.connect is true, flips one bit in on, on1, irion or irion1, updates the
 * matching static 0/1 flag and background, then calls MainActivity.makeChange(). obnovil() works
 * the other way: it hides sections whose Setting flag is 0, copies mask bits back into toggles and
 * flags while syncCount allows, and redraws the lamps from indon and indiri.
 */
package com.norvaria.teplitsa.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

/**
 * State is split three ways: view fields per instance, toggle flags and syncCount static here, and
 * the masks static in MainActivity. Only the view fields are rebound when a new view is created,
 * so flags and masks carry over from one view to the next.
 */
public class Control extends Fragment {
    /**
     * Two rows of seven toggles: sensor1..sensor7 map to bits 0..6 of MainActivity.on, and
     * sensor11..sensor17 map to the same bits of MainActivity.on1. zoneNon and zoneNauto map zone
     * N to bit N-1 of irion and irion1. All are null until onCreateView binds them.
     */
    ImageButton sensor1,sensor11,sensor2,sensor12,sensor3,sensor13,sensor4,sensor14,sensor5,sensor15,sensor6,sensor16,sensor7,sensor17,zone1on,zone1auto,zone2on,zone2auto,zone3on,zone3auto,zone4on,zone4auto;
    /**
     * One 0/1 flag per toggle, which the click handler reads to decide which way to flip. b1..b7
     * and b11..b17 follow the sensor buttons, b9, b010, b011, b012 the zone on buttons, and b19,
     * b110, b111, b112 the zone auto buttons. Being static, they keep their values across new
     * instances and views, and obnovil() rewrites them from the masks during its sync passes.
     */
    public static int b1,b11,b2,b12,b3,b13,b4,b14,b5,b15,b6,b16,b7,b17,b9,b19,b010,b110,b011,b111,b012,b112;
    /**
     * Section containers that obnovil() shows or hides from Setting.cHeater, cDoor1, cDoor2,
     * cLight, cVentil and cIrri1..cIrri4, in that order.
     */
    LinearLayout layoutHeater,layoutDoor1,layoutDoor2,layoutLight,layoutVenting,waterZone1,waterZone2,waterZone3,waterZone4;
    /**
     * The inflated layout; every findViewById call in onCreateView searches it, and it is the view
     * the fragment returns.
     */
    View rootView;
    /**
     * Counts obnovil() calls that ran the toggle-sync block, which runs only while syncCount is
     * below 5. It is reset to 0 in onCreateView, onResume and onStop.
     */
    public static int syncCount;
    /**
     * Lamp images: imageView2..imageView8 show bits 0..6 of MainActivity.indon, and
     * imagezone1..imagezone4 show bits 0..3 of MainActivity.indiri. obnovil() redraws all of them
     * on every call.
     */
    ImageView imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,imagezone1,imagezone2,imagezone3,imagezone4;

    /**
     * Adds nothing to the superclass; views are bound in onCreateView, because they exist only
     * once the layout is inflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

        /**
         * Builds the view, binds every widget field and wires the shared listener. obnovil() at
         * the end draws the first state, so any new field must be bound above that call or
         * obnovil() will meet it as null.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the framework adds the returned view to container
            // itself.
            rootView = inflater.inflate(R.layout.control, container, false);
            // MainActivity.saveall is used with no null check, so it must already be set when this
            // view is created; here it is made visible with the ic_menu_save icon.
            MainActivity.saveall.setVisible(true);
            MainActivity.saveall.setIcon(R.drawable.ic_menu_save);
            // Records this screen's navigation id in MainActivity; onResume writes the same value
            // again, because a resume does not pass through here.
            MainActivity.idd=R.id.nav_control;
            syncCount=0;
            // The casts require these ids to be ImageButton views in R.layout.control, or a
            // ClassCastException is thrown. An id missing from the layout leaves its field null,
            // which then fails at setOnClickListener below.
            sensor1 = (ImageButton) rootView.findViewById(R.id.button1);
            sensor11 = (ImageButton) rootView.findViewById(R.id.button11);
            sensor2 = (ImageButton) rootView.findViewById(R.id.button2);
            sensor12 = (ImageButton) rootView.findViewById(R.id.button12);
            sensor3 = (ImageButton) rootView.findViewById(R.id.button3);
            sensor13 = (ImageButton) rootView.findViewById(R.id.button13);
            sensor4 = (ImageButton) rootView.findViewById(R.id.button4);
            sensor14 = (ImageButton) rootView.findViewById(R.id.button14);
            sensor5 = (ImageButton) rootView.findViewById(R.id.button5);
            sensor15 = (ImageButton) rootView.findViewById(R.id.button15);
            sensor6 = (ImageButton) rootView.findViewById(R.id.button6);
            sensor16 = (ImageButton) rootView.findViewById(R.id.button16);
            sensor7 = (ImageButton) rootView.findViewById(R.id.button7);
            sensor17 = (ImageButton) rootView.findViewById(R.id.button17);
            // Zone buttons come in pairs per zone, an on button backed by irion and an auto button
            // backed by irion1.
            zone1on = (ImageButton) rootView.findViewById(R.id.zone1on);
            zone1auto = (ImageButton) rootView.findViewById(R.id.zone1auto);
            zone2on = (ImageButton) rootView.findViewById(R.id.zone2on);
            zone2auto = (ImageButton) rootView.findViewById(R.id.zone2auto);
            zone3on = (ImageButton) rootView.findViewById(R.id.zone3on);
            zone3auto = (ImageButton) rootView.findViewById(R.id.zone3auto);
            zone4on = (ImageButton) rootView.findViewById(R.id.zone4on);
            zone4auto = (ImageButton) rootView.findViewById(R.id.zone4auto);
            // Lamp k in the imageView series shows bit k-2 of indon, so imageView2 is bit 0 and
            // imageView8 is bit 6.
            imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);
            imageView3 = (ImageView) rootView.findViewById(R.id.imageView3);
            imageView4 = (ImageView) rootView.findViewById(R.id.imageView4);
            imageView5 = (ImageView) rootView.findViewById(R.id.imageView5);
            imageView6 = (ImageView) rootView.findViewById(R.id.imageView6);
            imageView7 = (ImageView) rootView.findViewById(R.id.imageView7);
            imageView8 = (ImageView) rootView.findViewById(R.id.imageView8);
            imagezone1 = (ImageView) rootView.findViewById(R.id.imagezone1);
            imagezone2 = (ImageView) rootView.findViewById(R.id.imagezone2);
            imagezone3 = (ImageView) rootView.findViewById(R.id.imagezone3);
            imagezone4 = (ImageView) rootView.findViewById(R.id.imagezone4);
            // Containers that obnovil() switches between GONE and VISIBLE; nothing else in this
            // class changes them.
            layoutHeater=(LinearLayout) rootView.findViewById(R.id.layoutHeating);
            layoutDoor1=(LinearLayout) rootView.findViewById(R.id.layoutDoor1);
            layoutDoor2=(LinearLayout) rootView.findViewById(R.id.layoutDoor2);
            layoutLight=(LinearLayout) rootView.findViewById(R.id.layoutLight);
            layoutVenting=(LinearLayout) rootView.findViewById(R.id.layoutVenting);
            waterZone1=(LinearLayout) rootView.findViewById(R.id.waterZone1);
            waterZone2=(LinearLayout) rootView.findViewById(R.id.waterZone2);
            waterZone3=(LinearLayout) rootView.findViewById(R.id.waterZone3);
            waterZone4=(LinearLayout) rootView.findViewById(R.id.waterZone4);


            // Создаем обработчик нажатия
            View.OnClickListener myButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When not connected, a click does nothing: no flag, mask or image changes and
                    // makeChange() is not called, so the toggle keeps its current look.
                    if (MainActivity.connect) {
                        // Находим нажатую кнопку
                        int id = v.getId();
                        // Each case reads its flag to choose a direction: 0 sets the bit with OR,
                        // anything else clears it with AND against the byte mask lacking that bit,
                        // and then the flag and background follow. Example: on = 5 (bits 0 and 2)
                        // with b1 = 1; a tap on button1 gives 5 & 254 = 4, b1 = 0 and the off
                        // image.
                        switch (id) {
                            case R.id.button1:
                                if (b1 == 0) {
                                    // OR leaves the other bits as they are; for example on = 4
                                    // becomes 5.
                                    MainActivity.on = MainActivity.on | 1;
                                    b1 = 1;
                                    sensor1.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    // 254 keeps bits 1..7 of the low byte, so this clears bit 0
                                    // and also any bit at 8 or above.
                                    MainActivity.on = MainActivity.on & 254;
                                    b1 = 0;
                                    sensor1.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // The same bit 0, but in on1, the second mask; b11 is its flag.
                            case R.id.button11:
                                if (b11 == 0) {
                                    MainActivity.on1 = MainActivity.on1 | 1;
                                    b11 = 1;
                                    sensor11.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on1 = MainActivity.on1 & 254;
                                    b11 = 0;
                                    sensor11.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 1: OR with 2 sets it and AND with 253 clears it; on = 1 becomes
                            // 3 on the way on.
                            case R.id.button2:
                                if (b2 == 0) {
                                    MainActivity.on = MainActivity.on | 2;
                                    b2 = 1;
                                    sensor2.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on = MainActivity.on & 253;
                                    b2 = 0;
                                    sensor2.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 1 of on1, using the same pair of values as button2.
                            case R.id.button12:
                                if (b12 == 0) {
                                    MainActivity.on1 = MainActivity.on1 | 2;
                                    b12 = 1;
                                    sensor12.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on1 = MainActivity.on1 & 253;
                                    b12 = 0;
                                    sensor12.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 2: the values are 4 and 251.
                            case R.id.button3:
                                if (b3 == 0) {
                                    MainActivity.on = MainActivity.on | 4;
                                    b3 = 1;
                                    sensor3.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on = MainActivity.on & 251;
                                    b3 = 0;
                                    sensor3.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 2 of on1.
                            case R.id.button13:
                                if (b13 == 0) {
                                    MainActivity.on1 = MainActivity.on1 | 4;
                                    b13 = 1;
                                    sensor13.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on1 = MainActivity.on1 & 251;
                                    b13 = 0;
                                    sensor13.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 3: the values are 8 and 247.
                            case R.id.button4:
                                if (b4 == 0) {
                                    MainActivity.on = MainActivity.on | 8;
                                    b4 = 1;
                                    sensor4.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on = MainActivity.on & 247;
                                    b4 = 0;
                                    sensor4.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 3 of on1.
                            case R.id.button14:
                                if (b14 == 0) {
                                    MainActivity.on1 = MainActivity.on1 | 8;
                                    b14 = 1;
                                    sensor14.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on1 = MainActivity.on1 & 247;
                                    b14 = 0;
                                    sensor14.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 4: the values are 16 and 239.
                            case R.id.button5:
                                if (b5 == 0) {
                                    MainActivity.on = MainActivity.on | 16;
                                    b5 = 1;
                                    sensor5.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on = MainActivity.on & 239;
                                    b5 = 0;
                                    sensor5.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 4 of on1.
                            case R.id.button15:
                                if (b15 == 0) {
                                    MainActivity.on1 = MainActivity.on1 | 16;
                                    b15 = 1;
                                    sensor15.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on1 = MainActivity.on1 & 239;
                                    b15 = 0;
                                    sensor15.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 5: the values are 32 and 223.
                            case R.id.button6:
                                if (b6 == 0) {
                                    MainActivity.on = MainActivity.on | 32;
                                    b6 = 1;
                                    sensor6.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on = MainActivity.on & 223;
                                    b6 = 0;
                                    sensor6.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 5 of on1.
                            case R.id.button16:
                                if (b16 == 0) {
                                    MainActivity.on1 = MainActivity.on1 | 32;
                                    b16 = 1;
                                    sensor16.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on1 = MainActivity.on1 & 223;
                                    b16 = 0;
                                    sensor16.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Bit 6, the last of the seven: the values are 64 and 191. sensor7
                            // writes on, and sensor17 below writes on1.
                            case R.id.button7:
                                if (b7 == 0) {
                                    MainActivity.on = MainActivity.on | 64;
                                    b7 = 1;
                                    sensor7.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on = MainActivity.on & 191;
                                    b7 = 0;
                                    sensor7.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            case R.id.button17:
                                if (b17 == 0) {
                                    MainActivity.on1 = MainActivity.on1 | 64;
                                    b17 = 1;
                                    sensor17.setBackgroundResource(R.drawable.tumbler_on);
                                } else {
                                    MainActivity.on1 = MainActivity.on1 & 191;
                                    b17 = 0;
                                    sensor17.setBackgroundResource(R.drawable.tumbler_off);
                                }
                                break;
                            // Zone toggles keep the same scheme in separate masks: irion for the
                            // on buttons and irion1 for the auto buttons, with zone N on bit N-1.
                            // Here b9 goes with zone1on.
                            case R.id.zone1on:
                                if (b9 == 0) {
                                    MainActivity.irion = MainActivity.irion | 1;
                                    zone1on.setBackgroundResource(R.drawable.tumbler_on);
                                    b9 = 1;
                                } else {
                                    MainActivity.irion = MainActivity.irion & 254;
                                    zone1on.setBackgroundResource(R.drawable.tumbler_off);
                                    b9 = 0;
                                }
                                break;
                            // Zone 1 auto: bit 0 of irion1, flag b19.
                            case R.id.zone1auto:
                                if (b19 == 0) {
                                    MainActivity.irion1 = MainActivity.irion1 | 1;
                                    zone1auto.setBackgroundResource(R.drawable.tumbler_on);
                                    b19 = 1;
                                } else {
                                    MainActivity.irion1 = MainActivity.irion1 & 254;
                                    zone1auto.setBackgroundResource(R.drawable.tumbler_off);
                                    b19 = 0;
                                }
                                break;
                            // Zone 2 on: bit 1 of irion (values 2 and 253), flag b010.
                            case R.id.zone2on:
                                if (b010 == 0) {
                                    MainActivity.irion = MainActivity.irion | 2;
                                    zone2on.setBackgroundResource(R.drawable.tumbler_on);
                                    b010 = 1;
                                } else {
                                    MainActivity.irion = MainActivity.irion & 253;
                                    zone2on.setBackgroundResource(R.drawable.tumbler_off);
                                    b010 = 0;
                                }
                                break;
                            // Zone 2 auto: bit 1 of irion1, flag b110.
                            case R.id.zone2auto:
                                if (b110 == 0) {
                                    MainActivity.irion1 = MainActivity.irion1 | 2;
                                    zone2auto.setBackgroundResource(R.drawable.tumbler_on);
                                    b110 = 1;
                                } else {
                                    MainActivity.irion1 = MainActivity.irion1 & 253;
                                    zone2auto.setBackgroundResource(R.drawable.tumbler_off);
                                    b110 = 0;
                                }
                                break;
                            // Zone 3 on: bit 2 of irion (values 4 and 251), flag b011.
                            case R.id.zone3on:
                                if (b011 == 0) {
                                    MainActivity.irion = MainActivity.irion | 4;
                                    zone3on.setBackgroundResource(R.drawable.tumbler_on);
                                    b011 = 1;
                                } else {
                                    MainActivity.irion = MainActivity.irion & 251;
                                    zone3on.setBackgroundResource(R.drawable.tumbler_off);
                                    b011 = 0;
                                }
                                break;
                            // Zone 3 auto: bit 2 of irion1, flag b111.
                            case R.id.zone3auto:
                                if (b111 == 0) {
                                    MainActivity.irion1 = MainActivity.irion1 | 4;
                                    zone3auto.setBackgroundResource(R.drawable.tumbler_on);
                                    b111 = 1;
                                } else {
                                    MainActivity.irion1 = MainActivity.irion1 & 251;
                                    zone3auto.setBackgroundResource(R.drawable.tumbler_off);
                                    b111 = 0;
                                }
                                break;
                            // Zone 4 on: bit 3 of irion (values 8 and 247), flag b012; no bit
                            // above 3 of irion or irion1 is set or cleared by any click here.
                            case R.id.zone4on:
                                if (b012 == 0) {
                                    MainActivity.irion = MainActivity.irion | 8;
                                    zone4on.setBackgroundResource(R.drawable.tumbler_on);
                                    b012 = 1;
                                } else {
                                    MainActivity.irion = MainActivity.irion & 247;
                                    zone4on.setBackgroundResource(R.drawable.tumbler_off);
                                    b012 = 0;
                                }
                                break;
                            // Zone 4 auto: bit 3 of irion1, flag b112.
                            case R.id.zone4auto:
                                if (b112 == 0) {
                                    MainActivity.irion1 = MainActivity.irion1 | 8;
                                    zone4auto.setBackgroundResource(R.drawable.tumbler_on);
                                    b112 = 1;
                                } else {
                                    MainActivity.irion1 = MainActivity.irion1 & 247;
                                    zone4auto.setBackgroundResource(R.drawable.tumbler_off);
                                    b112 = 0;
                                }
                                break;
                        }
                        // Runs after the switch, once the mask is updated, so makeChange() sees
                        // the new bit. There is no default case, but only the 22 ids above carry
                        // this listener, so every handled click matches one case.
                        MainActivity.makeChange();
                    }
                }
            };

            // Присваиваем обработчик кнопкам
            sensor1.setOnClickListener(myButtonClickListener);
            // Every id in the switch gets the same listener here; a new toggle needs both a case
            // above and a line here.
            sensor11.setOnClickListener(myButtonClickListener);
            sensor2.setOnClickListener(myButtonClickListener);
            sensor12.setOnClickListener(myButtonClickListener);
            sensor3.setOnClickListener(myButtonClickListener);
            sensor13.setOnClickListener(myButtonClickListener);
            sensor4.setOnClickListener(myButtonClickListener);
            sensor14.setOnClickListener(myButtonClickListener);
            sensor5.setOnClickListener(myButtonClickListener);
            sensor15.setOnClickListener(myButtonClickListener);
            sensor6.setOnClickListener(myButtonClickListener);
            sensor16.setOnClickListener(myButtonClickListener);
            sensor7.setOnClickListener(myButtonClickListener);
            sensor17.setOnClickListener(myButtonClickListener);
            zone1on.setOnClickListener(myButtonClickListener);
            zone1auto.setOnClickListener(myButtonClickListener);
            zone2on.setOnClickListener(myButtonClickListener);
            zone2auto.setOnClickListener(myButtonClickListener);
            zone3on.setOnClickListener(myButtonClickListener);
            zone3auto.setOnClickListener(myButtonClickListener);
            zone4on.setOnClickListener(myButtonClickListener);
            zone4auto.setOnClickListener(myButtonClickListener);
            // Must come after the findViewById calls, since obnovil() uses every view field.
            // Because syncCount was just reset to 0, this call also pulls toggle states from the
            // masks.
            obnovil();
            // The fields keep pointing into this view until the next onCreateView replaces them.
            return rootView;
    }

    /**
     * Refreshes the screen from Setting and MainActivity. It shows or hides sections, syncs
     * toggles and flags from the masks (gated by connect and syncCount), and always redraws the
     * indicator lamps. It can run only after onCreateView has assigned the view fields.
     */
    public  void obnovil() {
        // Any nonzero Setting flag shows its section, and 0 removes it with GONE, so it also takes
        // no space in the layout. These run on every call, so a Setting change appears at the next
        // obnovil().
        if (Setting.cHeater == 0)  layoutHeater.setVisibility(View.GONE); else layoutHeater.setVisibility(View.VISIBLE);
        if (Setting.cDoor1 == 0)  layoutDoor1.setVisibility(View.GONE); else layoutDoor1.setVisibility(View.VISIBLE);
        if (Setting.cDoor2 == 0)  layoutDoor2.setVisibility(View.GONE); else layoutDoor2.setVisibility(View.VISIBLE);
        if (Setting.cLight == 0)  layoutLight.setVisibility(View.GONE); else layoutLight.setVisibility(View.VISIBLE);
        if (Setting.cVentil == 0)  layoutVenting.setVisibility(View.GONE); else layoutVenting.setVisibility(View.VISIBLE);
        if (Setting.cIrri1 == 0)  waterZone1.setVisibility(View.GONE); else waterZone1.setVisibility(View.VISIBLE);
        if (Setting.cIrri2 == 0)  waterZone2.setVisibility(View.GONE); else waterZone2.setVisibility(View.VISIBLE);
        if (Setting.cIrri3 == 0)  waterZone3.setVisibility(View.GONE); else waterZone3.setVisibility(View.VISIBLE);
        if (Setting.cIrri4 == 0)  waterZone4.setVisibility(View.GONE); else waterZone4.setVisibility(View.VISIBLE);
        // Seven passes, one per bit 0..6. For irion, irion1 and indiri only cases 0..3 exist, so
        // passes 4..6 test those bits but change nothing.
        for (int i = 0; i < 7; i++) {
            // Parsed as connect & (syncCount < 5), because < binds tighter than &; both sides are
            // always evaluated. When the condition fails, toggles and flags keep their current
            // state and only the indicators below are redrawn.
            if (MainActivity.connect&syncCount<5) {
            // A set bit gives a positive result, since 1 << i stays far below the sign bit for i
            // up to 6. Example: on = 66 (bits 1 and 6) turns sensor2 and sensor7 on with b2 = b7 =
            // 1, and the other five off with their flags at 0.
            if ((MainActivity.on & (1 << i)) > 0) {
                switch (i) {
                    case 0:
                        sensor1.setBackgroundResource(R.drawable.tumbler_on);
                        b1 = 1;
                        break;
                    case 1:
                        sensor2.setBackgroundResource(R.drawable.tumbler_on);
                        b2 = 1;
                        break;
                    case 2:
                        sensor3.setBackgroundResource(R.drawable.tumbler_on);
                        b3 = 1;
                        break;
                    case 3:
                        sensor4.setBackgroundResource(R.drawable.tumbler_on);
                        b4 = 1;
                        break;
                    case 4:
                        sensor5.setBackgroundResource(R.drawable.tumbler_on);
                        b5 = 1;
                        break;
                    case 5:
                        sensor6.setBackgroundResource(R.drawable.tumbler_on);
                        b6 = 1;
                        break;
                    case 6:
                        sensor7.setBackgroundResource(R.drawable.tumbler_on);
                        b7 = 1;
                        break;
                }
            } else {
                // Clearing is done explicitly, so a bit that went from 1 to 0 also resets its
                // toggle image and flag; without this branch the last on image and flag would
                // remain.
                switch (i) {
                    case 0:
                        sensor1.setBackgroundResource(R.drawable.tumbler_off);
                        b1 = 0;
                        break;
                    case 1:
                        sensor2.setBackgroundResource(R.drawable.tumbler_off);
                        b2 = 0;
                        break;
                    case 2:
                        sensor3.setBackgroundResource(R.drawable.tumbler_off);
                        b3 = 0;
                        break;
                    case 3:
                        sensor4.setBackgroundResource(R.drawable.tumbler_off);
                        b4 = 0;
                        break;
                    case 4:
                        sensor5.setBackgroundResource(R.drawable.tumbler_off);
                        b5 = 0;
                        break;
                    case 5:
                        sensor6.setBackgroundResource(R.drawable.tumbler_off);
                        b6 = 0;
                        break;
                    case 6:
                        sensor7.setBackgroundResource(R.drawable.tumbler_off);
                        b7 = 0;
                        break;
                }
            }
            // The second row uses the same layout: bit i of on1 drives sensor11..sensor17 and
            // b11..b17 for i = 0..6.
            if ((MainActivity.on1 & (1 << i)) > 0) {
                switch (i) {
                    case 0:
                        sensor11.setBackgroundResource(R.drawable.tumbler_on);
                        b11 = 1;
                        break;
                    case 1:
                        sensor12.setBackgroundResource(R.drawable.tumbler_on);
                        b12 = 1;
                        break;
                    case 2:
                        sensor13.setBackgroundResource(R.drawable.tumbler_on);
                        b13 = 1;
                        break;
                    case 3:
                        sensor14.setBackgroundResource(R.drawable.tumbler_on);
                        b14 = 1;
                        break;
                    case 4:
                        sensor15.setBackgroundResource(R.drawable.tumbler_on);
                        b15 = 1;
                        break;
                    case 5:
                        sensor16.setBackgroundResource(R.drawable.tumbler_on);
                        b16 = 1;
                        break;
                    case 6:
                        sensor17.setBackgroundResource(R.drawable.tumbler_on);
                        b17 = 1;
                        break;
                }
            } else {
                // As above, a clear bit in on1 turns its toggle and flag off.
                switch (i) {
                    case 0:
                        sensor11.setBackgroundResource(R.drawable.tumbler_off);
                        b11 = 0;
                        break;
                    case 1:
                        sensor12.setBackgroundResource(R.drawable.tumbler_off);
                        b12 = 0;
                        break;
                    case 2:
                        sensor13.setBackgroundResource(R.drawable.tumbler_off);
                        b13 = 0;
                        break;
                    case 3:
                        sensor14.setBackgroundResource(R.drawable.tumbler_off);
                        b14 = 0;
                        break;
                    case 4:
                        sensor15.setBackgroundResource(R.drawable.tumbler_off);
                        b15 = 0;
                        break;
                    case 5:
                        sensor16.setBackgroundResource(R.drawable.tumbler_off);
                        b16 = 0;
                        break;
                    case 6:
                        sensor17.setBackgroundResource(R.drawable.tumbler_off);
                        b17 = 0;
                        break;
                }
            }
            // Zone on toggles from irion, zone N on bit N-1; irion = 9 (bits 0 and 3) turns
            // zone1on and zone4on on, and zone2on and zone3on off.
            if ((MainActivity.irion & (1 << i)) > 0) {
                 switch (i) {
                     case 0:
                         zone1on.setBackgroundResource(R.drawable.tumbler_on);
                         b9 = 1;
                         break;
                     case 1:
                         zone2on.setBackgroundResource(R.drawable.tumbler_on);
                         b010 = 1;
                         break;
                     case 2:
                         zone3on.setBackgroundResource(R.drawable.tumbler_on);
                         b011 = 1;
                         break;
                     case 3:
                         zone4on.setBackgroundResource(R.drawable.tumbler_on);
                         b012 = 1;
                         break;
                 }
             } else {
                // A clear bit in irion resets the zone on toggle and its flag.
                switch (i) {
                     case 0:
                         zone1on.setBackgroundResource(R.drawable.tumbler_off);
                         b9 = 0;
                         break;
                     case 1:
                         zone2on.setBackgroundResource(R.drawable.tumbler_off);
                         b010 = 0;
                         break;
                     case 2:
                         zone3on.setBackgroundResource(R.drawable.tumbler_off);
                         b011 = 0;
                         break;
                     case 3:
                         zone4on.setBackgroundResource(R.drawable.tumbler_off);
                         b012 = 0;
                         break;
                 }
             }
            // Zone auto toggles from irion1, using the same bit layout as irion.
            if ((MainActivity.irion1 & (1 << i)) > 0) {
                switch (i) {
                    case 0:
                        zone1auto.setBackgroundResource(R.drawable.tumbler_on);
                        b19 = 1;
                        break;
                    case 1:
                        zone2auto.setBackgroundResource(R.drawable.tumbler_on);
                        b110 = 1;
                        break;
                    case 2:
                        zone3auto.setBackgroundResource(R.drawable.tumbler_on);
                        b111 = 1;
                        break;
                    case 3:
                        zone4auto.setBackgroundResource(R.drawable.tumbler_on);
                        b112 = 1;
                        break;
                }
            } else {
                // A clear bit in irion1 resets the zone auto toggle and its flag.
                switch (i) {
                    case 0:
                        zone1auto.setBackgroundResource(R.drawable.tumbler_off);
                        b19 = 0;
                        break;
                    case 1:
                        zone2auto.setBackgroundResource(R.drawable.tumbler_off);
                        b110 = 0;
                        break;
                    case 2:
                        zone3auto.setBackgroundResource(R.drawable.tumbler_off);
                        b111 = 0;
                        break;
                    case 3:
                        zone4auto.setBackgroundResource(R.drawable.tumbler_off);
                        b112 = 0;
                        break;
                }
            }
        }
            // The lamps sit outside the connect and syncCount check, so they are redrawn on every
            // call, even while disconnected, from whatever indon and indiri hold. Example: indon =
            // 5 lights imageView2 and imageView4 and turns imageView3, 5, 6, 7 and 8 off.
            if ((MainActivity.indon & (1 << i)) > 0) {
                switch (i) {
                    case 0:
                        imageView2.setImageResource(R.drawable.indikator_on);
                        break;
                    case 1:
                        imageView3.setImageResource(R.drawable.indikator_on);
                        break;
                    case 2:
                        imageView4.setImageResource(R.drawable.indikator_on);
                        break;
                    case 3:
                        imageView5.setImageResource(R.drawable.indikator_on);
                        break;
                    case 4:
                        imageView6.setImageResource(R.drawable.indikator_on);
                        break;
                    case 5:
                        imageView7.setImageResource(R.drawable.indikator_on);
                        break;
                    case 6:
                        imageView8.setImageResource(R.drawable.indikator_on);
                        break;
                }
            } else {
                // Off is set explicitly so a lamp goes dark as soon as its bit clears.
                switch (i) {
                    case 0:
                        imageView2.setImageResource(R.drawable.indikator_off);
                        break;
                    case 1:
                        imageView3.setImageResource(R.drawable.indikator_off);
                        break;
                    case 2:
                        imageView4.setImageResource(R.drawable.indikator_off);
                        break;
                    case 3:
                        imageView5.setImageResource(R.drawable.indikator_off);
                        break;
                    case 4:
                        imageView6.setImageResource(R.drawable.indikator_off);
                        break;
                    case 5:
                        imageView7.setImageResource(R.drawable.indikator_off);
                        break;
                    case 6:
                        imageView8.setImageResource(R.drawable.indikator_off);
                        break;
                }
            }
            // Zone lamps from indiri: bits 0..3 map to imagezone1..imagezone4, and bits 4..6 match
            // no case.
            if ((MainActivity.indiri & (1 << i)) > 0) {
                switch (i) {
                    case 0:
                        imagezone1.setImageResource(R.drawable.indikator_on);
                        break;
                    case 1:
                        imagezone2.setImageResource(R.drawable.indikator_on);
                        break;
                    case 2:
                        imagezone3.setImageResource(R.drawable.indikator_on);
                        break;
                    case 3:
                        imagezone4.setImageResource(R.drawable.indikator_on);
                        break;
                }
            } else {
                // Zone lamps whose bit is clear are set to the off image on every call.
                switch (i) {
                    case 0:
                        imagezone1.setImageResource(R.drawable.indikator_off);
                        break;
                    case 1:
                        imagezone2.setImageResource(R.drawable.indikator_off);
                        break;
                    case 2:
                        imagezone3.setImageResource(R.drawable.indikator_off);
                        break;
                    case 3:
                        imagezone4.setImageResource(R.drawable.indikator_off);
                        break;
                }

            }
        }
        // One pass per obnovil() call, so the first five calls all sync the toggles.
        if (MainActivity.connect&syncCount<5) syncCount++;
    }
    /**
     * onCreateView does not run on a plain resume, so the current id and syncCount are set here
     * as well. With syncCount at 0, the next obnovil() call pulls toggles from the masks again.
     * makeChange() is called with the masks as they currently stand.
     */
    @Override
    public void onResume(){
        // The reset below gives the toggles fresh sync passes against the masks as they now stand.
        super.onResume();
        MainActivity.idd=R.id.nav_control;
        syncCount=0;
        // Called on every resume, whether or not any toggle changed since the last call.
        MainActivity.makeChange();
    }
    /**
     * Adds nothing; syncCount is reset only in onStop, onResume and onCreateView.
     */
    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Resetting here as well means an obnovil() call made after the stop, before the next
        // onResume, already runs the toggle-sync block.
        syncCount=0;
    }
}
