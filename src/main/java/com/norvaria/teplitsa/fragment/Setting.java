/*
 * A settings screen for a greenhouse controller reached over Bluetooth LE. It shows on/off
 * checkboxes, door drive spinners and number fields, behind an entry code dialog shown from
 * onResume. Choices are kept in static fields so that static saveSet can pack them into bit masks
 * and hand them to MainActivity.sohran. Other buttons build small byte frames (rename, change
 * code, reset) and write them to MainActivity.characteristicTX. A firmware update reads a file
 * from external storage and sends it in 200-byte blocks, one block per razbiliProshivky call,
 * while a progress dialog tracks the block count.
 */
package com.norvaria.teplitsa.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaria.teplitsa.ListDevice;
import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Most state is static so that static methods (saveSet, analiz, razbiliProshivky) can read it
 * without a fragment instance, and it outlives the view between visits.
 */
public class Setting extends Fragment {



    /**
     * Each flag holds 0 or 1 and mirrors one checkbox; saveSet packs them into bytes, obnovil
     * copies them back into the widgets; verTepl chooses how many humidity checkboxes obnovil
     * reveals.
     */
    public  static   int cHeater,cVentil,cDoor1,cDoor2,cIrri1,cIrri2,cIrri3,cIrri4,cLight,cRH1,cRH2,cRH3,cRH4,verTepl,cDoor;
    /**
     * Scratch value that analiz sets bit by bit and returns.
     */
    public static int z;


    /**
     * Value taken from the opros field by saveSet, clamped to the range 5..120, and written back
     * into the field by obnovil.
     */
    public static int timeLog=0;
    /**
     * Code the entry dialog in onResume compares the typed text with; only an exact string match
     * opens the screen.
     */
    private String passSet="958713";
    CheckBox checkHeater,checkVentilation,checkDoor1,checkDoor2,checkIrrigation1,checkIrrigation2,checkIrrigation3,checkIrrigation4,checkLight
            ,checkRH1,checkRH2,checkRH3,checkRH4,doorC1,doorC2;

    View rootView;

    /**
     * Static so that saveSet can read them; they point at the widgets of the most recently created
     * view.
     */
    static EditText opros,door1T,door2T;

    Button newNameKey,newPassKey,resetTepl,syncTime,updateTepl;
    static TextView logPercm;
    TextView door1Tt,door2Tt,privodDver,privodN1,privodN2;
    /**
     * Two door drive spinners, index 0 for door 1 and 1 for door 2; their selected positions are
     * saved as spin and spin2.
     */
    static Spinner[]  privod=new Spinner[2];
    public static int spin,spin2;
    public static int tDoor1,tDoor2;
    LinearLayout linearHumSen,linearAddTimer;
    /**
     * Slots as used here: 0 and 1 are spinner positions obnovil restores, 2 and 3 are the
     * doorC1/doorC2 flags, 4 and 5 are the door times obnovil puts into door1T and door2T.
     */
    public static int[]  setDoorPrivod=new int[6] ;
    /**
     * 0 until the entry code is accepted; onResume prompts only while it is 0, and onCreateView
     * and onStop reset it.
     */
    int codtyt;
    /**
     * Length in bytes of the update file read into toWrite.
     */
    static int kolByte=0;
    /**
     * shetPaketov counts 20-byte packets already sent and gives the offset into toWrite; nP is the
     * 1-based number of the block the next razbiliProshivky call sends; skolkoOtnati starts at 10
     * and becomes the packet count of the last block.
     */
    public static int shetPaketov,nP,skolkoOtnati;
    /**
     * Set to 1 once the last, partial block has been sent.
     */
    public static int stopEpt;
    /**
     * Number of full 200-byte blocks in the update file.
     */
    public static int aP;
    /**
     * Progress percentage shown while blocks are sent.
     */
    static int xPisent;

    static byte[] toWrite;
    /**
     * Static so the static block sender can update the progress and close the dialog when it
     * reaches 100 percent.
     */
    static ProgressBar progressBarLog;
    static AlertDialog pZagruzka;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


       // The view is built fresh on each call, so every widget reference below is looked up again.
       rootView = inflater.inflate(R.layout.settings, container, false);

        // Shows the save item in the activity menu while this screen is open; idd records which
        // navigation entry is active.
        MainActivity.saveall.setVisible(true);
        MainActivity.saveall.setIcon(R.drawable.ic_menu_save);
        MainActivity.idd=R.id.nav_settings;
        // Forces the entry code prompt on the next onResume, even if the code was accepted before.
        codtyt=0;



        checkHeater=(CheckBox) rootView.findViewById(R.id.checkHeater);
        checkVentilation=(CheckBox) rootView.findViewById(R.id.checkVentilation);
        checkDoor1=(CheckBox) rootView.findViewById(R.id.checkDoor1);
        checkDoor2=(CheckBox) rootView.findViewById(R.id.checkDoor2);
        checkLight=(CheckBox) rootView.findViewById(R.id.checkLight);
        checkIrrigation1 = (CheckBox) rootView.findViewById(R.id.checkIrrigation1);
        checkIrrigation2 = (CheckBox) rootView.findViewById(R.id.checkIrrigation2);
        checkIrrigation3 = (CheckBox) rootView.findViewById(R.id.checkIrrigation3);
        checkIrrigation4 = (CheckBox) rootView.findViewById(R.id.checkIrrigation4);
        checkRH1 = (CheckBox) rootView.findViewById(R.id.checkRH1);
        checkRH2 = (CheckBox) rootView.findViewById(R.id.checkRH2);
        checkRH3 = (CheckBox) rootView.findViewById(R.id.checkRH3);
        checkRH4 = (CheckBox) rootView.findViewById(R.id.checkRH4);
        doorC1 = (CheckBox) rootView.findViewById(R.id.doorC1);
        doorC2 = (CheckBox) rootView.findViewById(R.id.doorC2);
        privod[0]= (Spinner) rootView.findViewById(R.id.privod1);
        privod[1]= (Spinner) rootView.findViewById(R.id.privod2);

        syncTime=(Button) rootView.findViewById(R.id.syncTime);
        newPassKey=(Button) rootView.findViewById(R.id.newPassKey);
        newNameKey=(Button) rootView.findViewById(R.id.newNameKey);

        resetTepl=(Button) rootView.findViewById(R.id.resetTepl);
        updateTepl=(Button) rootView.findViewById(R.id.updateTep);

        opros=(EditText) rootView.findViewById(R.id.opros);
        door1T=(EditText) rootView.findViewById(R.id.door1T);
        door2T=(EditText) rootView.findViewById(R.id.door2T);
        privodN1 = (TextView) rootView.findViewById(R.id.privodN1);
        privodN2 = (TextView) rootView.findViewById(R.id.privodN2);
        door1Tt=(TextView) rootView.findViewById(R.id.door1Tt);
        door2Tt=(TextView) rootView.findViewById(R.id.door2Tt);
        privodDver = (TextView) rootView.findViewById(R.id.privodDver);
        // Door and humidity widgets start hidden; obnovil or the door checkbox clicks reveal them
        // to match the current flags.
        privodN1.setVisibility(View.GONE);
        privodN2.setVisibility(View.GONE);
        door1Tt.setVisibility(View.GONE);
        door2Tt.setVisibility(View.GONE);
        privodDver.setVisibility(View.GONE);
        door1T.setVisibility(View.GONE);
        door2T.setVisibility(View.GONE);
        privod[0].setVisibility(View.GONE);
        privod[1].setVisibility(View.GONE);
        doorC1.setVisibility(View.GONE);
        doorC2.setVisibility(View.GONE);

        checkRH1.setVisibility(View.GONE);
        checkRH2.setVisibility(View.GONE);
        checkRH3.setVisibility(View.GONE);
        checkRH4.setVisibility(View.GONE);

        // The humidity block stays hidden unless obnovil finds verTepl between 1 and 4.
        linearHumSen=(LinearLayout) rootView.findViewById(R.id.linearHumSen);
        linearHumSen.setVisibility(View.GONE);


        // One listener for every checkbox and button, picked apart by view id; checkboxes update
        // their static flag, and some also change others to keep dependent choices consistent.
        View.OnClickListener myClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.checkHeater:
                        // The checkbox has already toggled when onClick runs, so isChecked gives
                        // the new state.
                        if (((CheckBox) v).isChecked()) {
                            cHeater = 1;
                        } else {
                            cHeater =0;

                        }
                        break;
                    case R.id.checkVentilation:
                        if (((CheckBox) v).isChecked()) {
                            cVentil = 1;
                        } else {
                            cVentil = 0;
                        }
                        break;
                    // Turning door 1 on reveals only the door 1 controls; door 2 controls stay as
                    // they are.
                    case R.id.checkDoor1:
                        if (((CheckBox) v).isChecked()) {
                            cDoor1 = 1;
                            privodN1.setVisibility(View.VISIBLE);
                            door1Tt.setVisibility(View.VISIBLE);
                            privodDver.setVisibility(View.VISIBLE);
                            door1T.setVisibility(View.VISIBLE);
                            privod[0].setVisibility(View.VISIBLE);
                            doorC1.setVisibility(View.VISIBLE);
                        } else {
                            // Door 2 cannot stay on without door 1, so it is cleared too and both
                            // door groups are hidden.
                            cDoor1 = 0;
                            checkDoor2.setChecked(false);
                            cDoor2 = 0;
                            privodN1.setVisibility(View.GONE);
                            privodN2.setVisibility(View.GONE);
                            door1Tt.setVisibility(View.GONE);
                            door2Tt.setVisibility(View.GONE);
                            privodDver.setVisibility(View.GONE);
                            door1T.setVisibility(View.GONE);
                            door2T.setVisibility(View.GONE);
                            privod[0].setVisibility(View.GONE);
                            privod[1].setVisibility(View.GONE);
                            doorC1.setVisibility(View.GONE);
                            doorC2.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.checkDoor2:
                        // Checking door 2 also checks door 1 and shows both groups, so cDoor2 = 1
                        // always comes with cDoor1 = 1.
                        if (((CheckBox) v).isChecked()) {
                            cDoor2 = 1;
                            checkDoor1.setChecked(true);
                            cDoor1 = 1;
                            privodN1.setVisibility(View.VISIBLE);
                            privodN2.setVisibility(View.VISIBLE);
                            door1Tt.setVisibility(View.VISIBLE);
                            door2Tt.setVisibility(View.VISIBLE);
                            privodDver.setVisibility(View.VISIBLE);
                            door1T.setVisibility(View.VISIBLE);
                            door2T.setVisibility(View.VISIBLE);
                            privod[0].setVisibility(View.VISIBLE);
                            privod[1].setVisibility(View.VISIBLE);
                            doorC1.setVisibility(View.VISIBLE);
                            doorC2.setVisibility(View.VISIBLE);

                        } else {
                            // Only the door 2 controls are hidden; door 1 stays on.
                            cDoor2 = 0;
                            privodN2.setVisibility(View.GONE);
                            door2Tt.setVisibility(View.GONE);
                            door2T.setVisibility(View.GONE);
                            privod[1].setVisibility(View.GONE);
                            doorC2.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.checkLight:
                        if (((CheckBox) v).isChecked()) {
                            cLight = 1;
                        } else {
                            cLight = 0;
                        }
                        break;
                    // The irrigation boxes keep the checked zones a prefix of 1..4: checking zone
                    // n checks 1..n-1, and unchecking zone n unchecks n+1..4. Example: with zones
                    // 1-3 on, unchecking zone 2 leaves only zone 1.
                    case R.id.checkIrrigation1:
                        if (((CheckBox) v).isChecked()) {
                            cIrri1 = 1;
                        } else {

                            // setChecked does not fire this click listener, so the flags of the
                            // cleared zones are zeroed here by hand.
                            checkIrrigation2.setChecked(false);
                            checkIrrigation3.setChecked(false);
                            checkIrrigation4.setChecked(false);
                            cIrri1 = 0;
                            cIrri2 = 0;
                            cIrri3 = 0;
                            cIrri4 = 0;
                        }
                        break;
                    case R.id.checkIrrigation2:
                        if (((CheckBox) v).isChecked()) {
                            // Checking zone 2 pulls zone 1 on with it.
                            checkIrrigation1.setChecked(true);
                            cIrri1 = 1;
                            cIrri2 = 1;
                        } else {
                            checkIrrigation3.setChecked(false);
                            checkIrrigation4.setChecked(false);
                            cIrri2 = 0;
                            cIrri3 = 0;
                            cIrri4 = 0;
                        }
                        break;
                    case R.id.checkIrrigation3:
                        if (((CheckBox) v).isChecked()) {
                            checkIrrigation1.setChecked(true);
                            checkIrrigation2.setChecked(true);
                            cIrri1 = 1;
                            cIrri2 = 1;
                            cIrri3 = 1;
                        } else {
                            checkIrrigation4.setChecked(false);
                            cIrri3 = 0;
                            cIrri4 = 0;
                        }
                        break;
                    // Zone 4 is the last, so unchecking it clears only its own flag.
                    case R.id.checkIrrigation4:
                        if (((CheckBox) v).isChecked()) {
                            checkIrrigation1.setChecked(true);
                            checkIrrigation2.setChecked(true);
                            checkIrrigation3.setChecked(true);
                            cIrri1 = 1;
                            cIrri2 = 1;
                            cIrri3 = 1;
                            cIrri4 = 1;
                        } else {

                            cIrri4 = 0;
                        }
                        break;
                    // Humidity flags are independent; which of these boxes are visible depends on
                    // verTepl in obnovil.
                    case R.id.checkRH1:
                        if (((CheckBox) v).isChecked()) {
                            cRH1 = 1;
                        } else {
                            cRH1 = 0;
                        }
                        break;
                    case R.id.checkRH2:
                        if (((CheckBox) v).isChecked()) {
                            cRH2 = 1;
                        } else {

                            cRH2 = 0;
                        }
                        break;
                    case R.id.checkRH3:
                        if (((CheckBox) v).isChecked()) {
                            cRH3 = 1;
                        } else {
                            cRH3 = 0;
                        }
                        break;
                    case R.id.checkRH4:
                        if (((CheckBox) v).isChecked()) {
                            cRH4 = 1;
                        } else {
                            cRH4 = 0;
                        }
                        break;
                    // These flags go into cDoor on save; the door spinner listeners below may
                    // force them to 1.
                    case R.id.doorC1:
                        if (((CheckBox) v).isChecked()) {
                            setDoorPrivod[2] = 1;
                        } else {
                            setDoorPrivod[2] = 0;
                        }
                        break;
                    case R.id.doorC2:
                        if (((CheckBox) v).isChecked()) {
                            setDoorPrivod[3] = 1;
                        } else {
                            setDoorPrivod[3] = 0;
                        }
                        break;

                    // The action itself lives in MainActivity.makeChange.
                    case R.id.syncTime:

                        MainActivity.makeChange();
                        break;

                    // The button is dimmed while the dialog is open; both dialog buttons in
                    // newPass restore it.
                    case R.id.newPassKey:
                        newPass();
                        newPassKey.setBackgroundResource(R.drawable.bt_off);
                        break;
                    case R.id.newNameKey:
                        newName();
                        newNameKey.setBackgroundResource(R.drawable.bt_off);
                        break;
                    case R.id.resetTepl:
                        resetTeplnow();
                        resetTepl.setBackgroundResource(R.drawable.bt_off);
                        break;
                    case R.id.updateTep:
                        try {
                            // The file is Documents/LogTepl/up.bin in public external storage;
                            // available() gives the size of the local file, and the whole file is
                            // read into toWrite in one call.
                            FileInputStream fos = new FileInputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "LogTepl/up.bin"));
                            kolByte = fos.available();
                            toWrite=new byte[fos.available()];
                            fos.read(toWrite, 0, toWrite.length);
                            fos.close();
                        } catch (IOException ee) {
                            // A missing file or missing permission shows a toast and leaves the
                            // switch, so no transfer starts.
                            Toast.makeText(getActivity(), "Нет разрешения на работу с файлами, либо нет файла"+ee, Toast.LENGTH_LONG).show();
                            break;
                        }
                        // Counters are reset before the first block so the transfer starts from
                        // offset 0 and block 1.
                        shetPaketov=0;
                        nP=1;
                        skolkoOtnati=10;
                        stopEpt =0;
                         // prochesObnovi must run first: razbiliProshivky writes to logPercm and
                         // progressBarLog and dismisses pZagruzka, which the dialog creates.
                         prochesObnovi();
                         razbiliProshivky();

                        break;
                }
            }
        };


        // Without these registrations the flag fields would not follow the checkboxes.
        checkHeater.setOnClickListener(myClickListener);
        checkVentilation.setOnClickListener(myClickListener);
        checkDoor1.setOnClickListener(myClickListener);
        checkDoor2.setOnClickListener(myClickListener);
        checkLight.setOnClickListener(myClickListener);
        checkIrrigation1.setOnClickListener(myClickListener);
        checkIrrigation2.setOnClickListener(myClickListener);
        checkIrrigation3.setOnClickListener(myClickListener);
        checkIrrigation4.setOnClickListener(myClickListener);
        doorC1.setOnClickListener(myClickListener);
        doorC2.setOnClickListener(myClickListener);


        checkRH1.setOnClickListener(myClickListener);
        checkRH2.setOnClickListener(myClickListener);
        checkRH3.setOnClickListener(myClickListener);
        checkRH4.setOnClickListener(myClickListener);
        syncTime.setOnClickListener(myClickListener);
        newPassKey.setOnClickListener(myClickListener);
        newNameKey.setOnClickListener(myClickListener);
        resetTepl.setOnClickListener(myClickListener);
        updateTepl.setOnClickListener(myClickListener);


        // Position 1 lets the user change doorC1; any other position forces it on, locks it and
        // sets setDoorPrivod[2] to 1.
        privod[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (privod[0].getSelectedItemPosition()==1) {
                    doorC1.setClickable(true);
                }
                else{
                    doorC1.setChecked(true);
                    doorC1.setClickable(false);
                    setDoorPrivod[2] = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rule for door 2, driving doorC2 and setDoorPrivod[3].
        privod[1].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (privod[1].getSelectedItemPosition()==1) {
                    doorC2.setClickable(true);
                }
                else{
                    doorC2.setChecked(true);
                    doorC2.setClickable(false);
                    setDoorPrivod[3] = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }


    /**
     * Runs only while connected. It packs the flags into masks, reads and clamps the number
     * fields, and calls MainActivity.sohran. It reads the static widget references, so it needs a
     * view created by onCreateView.
     */
    public static void saveSet(){
        if(MainActivity.connect) {
            // Example: heater 1, ventilation 0, light 1 give bits 0 and 2, so hvlS is 5.
            MainActivity.hvlS=analiz(cHeater,cVentil,cLight,0,0, 0, 0, 0);
            MainActivity.doorS=analiz(cDoor1,cDoor2,0,0, 0, 0, 0, 0);
            // doorC1 and doorC2 become bits 0 and 1 of cDoor; the other masks go into MainActivity
            // fields.
            cDoor=analiz(setDoorPrivod[2],setDoorPrivod[3],0,0, 0, 0, 0, 0);
            MainActivity.irigationS=analiz(cIrri1, cIrri2, cIrri3, cIrri4,0,0, 0, 0);
            MainActivity.zoneRHs=analiz(cRH1, cRH2, cRH3,cRH4,0,0, 0, 0);


            // An empty field counts as 0 and is then raised to 5; the text is parsed with
            // Integer.parseInt. Example: "200" is stored as 120 and the field is rewritten to
            // "120".
            timeLog =opros.length()==0 ? 0 : Integer.parseInt(opros.getText().toString());
            if (timeLog>120){timeLog=120;opros.setText("120");}
            else if(timeLog<5){timeLog=5;opros.setText("5");}


            // Door times are limited to 0..60 and the field is rewritten whenever a value is
            // clamped.
            tDoor1 =door1T.length()==0 ? 0 : Integer.parseInt(door1T.getText().toString());
            tDoor2 =door2T.length()==0 ? 0 : Integer.parseInt(door2T.getText().toString());
            if (tDoor1>60){tDoor1=60;door1T.setText("60");}
            else if(tDoor1<0){tDoor1=0;door1T.setText("0");}
            if (tDoor2>60){tDoor2=60;door2T.setText("60");}
            else if(tDoor2<0){tDoor2=0;door2T.setText("0");}
            // Spinner positions are saved as they are, without a range check.
            spin =privod[0].getSelectedItemPosition();
            spin2 =privod[1].getSelectedItemPosition();
            MainActivity.sohran();
        }
    }


    /**
     * Copies the static state into the widgets and shows or hides the door and humidity controls
     * to match. setChecked here does not trigger the click listener, so the irrigation and door
     * cascades above are not applied while loading.
     */
    public void obnovil(){
        if (cHeater==1){checkHeater.setChecked(true);}else{checkHeater.setChecked(false);}
        if (cLight==1){checkLight.setChecked(true);}else{checkLight.setChecked(false);}
        if (cVentil==1){checkVentilation.setChecked(true);}else{checkVentilation.setChecked(false);}
        // The door 1 spinner is restored from setDoorPrivod[0]; with the door off it is reset to
        // position 0.
        if (cDoor1==1){checkDoor1.setChecked(true);
            privodN1.setVisibility(View.VISIBLE);
            door1Tt.setVisibility(View.VISIBLE);
            privodDver.setVisibility(View.VISIBLE);
            door1T.setVisibility(View.VISIBLE);
            privod[0].setVisibility(View.VISIBLE);
            privod[0].setSelection(setDoorPrivod[0]);
            doorC1.setVisibility(View.VISIBLE);
        }else{checkDoor1.setChecked(false);
            privodN1.setVisibility(View.GONE);
            door1Tt.setVisibility(View.GONE);
            privodDver.setVisibility(View.GONE);
            door1T.setVisibility(View.GONE);
            privod[0].setVisibility(View.GONE);
            privod[0].setSelection(0);
            doorC1.setVisibility(View.GONE);
        }
        // Door 2 is handled on its own here, so saved data with cDoor2 = 1 and cDoor1 = 0 would
        // show door 2 controls without door 1.
        if (cDoor2==1){checkDoor2.setChecked(true);
            privodN2.setVisibility(View.VISIBLE);
            door2Tt.setVisibility(View.VISIBLE);
            door2T.setVisibility(View.VISIBLE);
            privod[1].setVisibility(View.VISIBLE);
            privod[1].setSelection(setDoorPrivod[1]);
            doorC2.setVisibility(View.VISIBLE);
        }else{checkDoor2.setChecked(false);
            privodN2.setVisibility(View.GONE);
            door2Tt.setVisibility(View.GONE);
            door2T.setVisibility(View.GONE);
            privod[1].setVisibility(View.GONE);
            privod[1].setSelection(0);
            doorC2.setVisibility(View.GONE);
        }
        if (cIrri1==1){checkIrrigation1.setChecked(true);}else{checkIrrigation1.setChecked(false);}
        if (cIrri2==1){checkIrrigation2.setChecked(true);}else{checkIrrigation2.setChecked(false);}
        if (cIrri3==1){checkIrrigation3.setChecked(true);}else{checkIrrigation3.setChecked(false);}
        if (cIrri4==1){checkIrrigation4.setChecked(true);}else{checkIrrigation4.setChecked(false);}

        if (setDoorPrivod[2]==1){doorC1.setChecked(true);} else{doorC1.setChecked(false);}
        if (setDoorPrivod[3]==1){doorC2.setChecked(true);} else{doorC2.setChecked(false);}

        opros.setText(""+ timeLog);
        // Door times come from setDoorPrivod[4] and [5], not from tDoor1/tDoor2.
        door1T.setText(""+ setDoorPrivod[4]);
        door2T.setText(""+ setDoorPrivod[5]);
        // verTepl 1 to 4 shows that many humidity checkboxes and zeroes the flags of the hidden
        // ones. Example: verTepl 2 keeps cRH1 and cRH2 and clears cRH3 and cRH4. Any value above 4
        // leaves the section hidden and the flags unchanged.
        if (verTepl==1){
            linearHumSen.setVisibility(View.VISIBLE);
            checkRH1.setVisibility(View.VISIBLE);
            if (cRH1==1){checkRH1.setChecked(true);}else{checkRH1.setChecked(false);}
            cRH2=0;cRH3=0;cRH4=0;}
        else if(verTepl==2){
            linearHumSen.setVisibility(View.VISIBLE);
            checkRH1.setVisibility(View.VISIBLE);
            checkRH2.setVisibility(View.VISIBLE);
            if (cRH1==1){checkRH1.setChecked(true);}else{checkRH1.setChecked(false);}
            if (cRH2==1){checkRH2.setChecked(true);}else{checkRH2.setChecked(false);}
            cRH3=0;cRH4=0;}
        else if(verTepl==3){
            linearHumSen.setVisibility(View.VISIBLE);
            checkRH1.setVisibility(View.VISIBLE);
            checkRH2.setVisibility(View.VISIBLE);
            checkRH3.setVisibility(View.VISIBLE);
            if (cRH1==1){checkRH1.setChecked(true);}else{checkRH1.setChecked(false);}
            if (cRH2==1){checkRH2.setChecked(true);}else{checkRH2.setChecked(false);}
            if (cRH3==1){checkRH3.setChecked(true);}else{checkRH3.setChecked(false);}
            cRH4=0;}
        else if(verTepl==4){
            linearHumSen.setVisibility(View.VISIBLE);
            checkRH1.setVisibility(View.VISIBLE);
            checkRH2.setVisibility(View.VISIBLE);
            checkRH3.setVisibility(View.VISIBLE);
            checkRH4.setVisibility(View.VISIBLE);
            if (cRH1==1){checkRH1.setChecked(true);}else{checkRH1.setChecked(false);}
            if (cRH2==1){checkRH2.setChecked(true);}else{checkRH2.setChecked(false);}
            if (cRH3==1){checkRH3.setChecked(true);}else{checkRH3.setChecked(false);}
            if (cRH4==1){checkRH4.setChecked(true);}else{checkRH4.setChecked(false);}
        }else if(verTepl==0){
            cRH1=0;cRH2=0;cRH3=0;cRH4=0;}
    }


    // Packs eight on/off flags into the bits of one byte, flag1 being the lowest bit.
    public static int analiz(int flag1, int flag2, int flag3, int flag4, int flag5,int flag6, int flag7,int flag8){
        // Any value other than 1 counts as off. Example: flags (1,0,1,0,0,0,0,0) set bits 0 and 2
        // and clear the rest, giving 5.
        try {
            if (flag1 == 1) {
                z |= 0x01;
            } else {
                // Masking with 0xfe clears bit 0 and every bit above bit 7, so bits 0..7 follow
                // only the current flags.
                z &= 0xfe;
            }

            if (flag2 == 1) {
                z |= 0x02;
            } else {
                z &= 0xfd;
            }

            if (flag3 == 1) {
                z |= 0x04;
            } else {
                z &= 0xfb;
            }

            if (flag4 == 1) {
                z |= 0x08;
            } else {
                z &= 0xf7;
            }

            if (flag5 == 1) {
                z |= 0x10;
            } else {
                z &= 0xef;
            }

            if (flag6 == 1) {
                z |= 0x20;
            } else {
                z &= 0xdf;
            }

            if (flag7 == 1) {
                z |= 0x40;
            } else {
                z &= 0xbf;
            }


            if (flag8 == 1) {
                z |= 0x80;
            } else {
                z &= 0x7f;
            }
        } catch (Exception e) {
            return 0;
        }
        return z;
    }
    /**
     * On each resume the screen marks itself active, sends a fixed command frame and shows the
     * update button only if the device version is below newProverkaVersProg. It then asks for the
     * entry code until one is accepted.
     */
    @Override
public void onResume(){
    super.onResume();
    MainActivity.idd=R.id.nav_settings;

    // Command byte 0x02 followed by the same four-byte trailer used by every frame in this class.
    byte[] tx = { (byte)0x02,(byte)0x65,(byte)0x6E,(byte)0x64,(byte)0x2E };
    if (MainActivity.connect) {
        MainActivity.characteristicTX.setValue(tx);
        MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
        MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
    }
    // Without a connection there is nothing to update, so the button is hidden.
    if (MainActivity.connect) {
        if (MainActivity.versiya[0]<MainActivity.newProverkaVersProg){updateTepl.setVisibility(View.VISIBLE);} else{updateTepl.setVisibility(View.GONE);}
    } else{updateTepl.setVisibility(View.GONE);}

    // The prompt layout is reused: the name row is hidden and the confirm button relabeled,
    // leaving only the code field.
    if (codtyt==0){
        View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt, null);
        AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
        mDialogSave.setView(proptsView);
        final EditText userInputName = (EditText) proptsView.findViewById(R.id.editName);
        final TextView textNad = (TextView) proptsView.findViewById(R.id.inName);
        final EditText userInputPass = (EditText) proptsView.findViewById(R.id.editPass);
        Button butSave = (Button) proptsView.findViewById(R.id.buttonSave);
        Button butNoSave = (Button) proptsView.findViewById(R.id.buttonNoSave);

        userInputName.setVisibility(View.GONE);
        textNad.setVisibility(View.GONE);
        butSave.setText("Ввод");


        // The dialog cannot be cancelled with back, so it closes only through one of its two
        // buttons.
        mDialogSave.setCancelable(false);
        mDialogSave.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        final AlertDialog mDSave = mDialogSave.show();

        butSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPass = userInputPass.getText().toString();
                // A correct code closes the dialog, fills the widgets and sets codtyt so later
                // resumes skip the prompt until onStop. A wrong code keeps the dialog open and
                // shows a toast.
                if (newPass.equals(passSet)) {
                    mDSave.dismiss();
                    obnovil();
                    codtyt = 1;
                } else {
                    Toast.makeText(getActivity(), "Неверный код", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Declining replaces this fragment with MainActivity.information, shows layotbutton and
        // marks the info entry active.
        butNoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.layotbutton.setVisibility(View.VISIBLE);
                FragmentTransaction ftrans = getFragmentManager().beginTransaction();
                ftrans.replace(R.id.container, MainActivity.information);
                ftrans.commitNow();
                // Setting stops, and clears idd, only once Information has resumed.
                MainActivity.idd=R.id.nav_info;
                mDSave.dismiss();
            }
        });
    }
}
/**
 * Clearing codtyt here means the entry code is asked again the next time the screen comes back.
 */
@Override
public void  onStop(){
    super.onStop();
    MainActivity.idd=0;
    codtyt=0;
}


    /**
     * Opens a dialog to rename the device; on confirm it builds a frame [0xF8, name bytes,
     * checksum, four-byte trailer] and writes it when connected. Either button closes the dialog
     * and restores the button background.
     */
    public  void  newName(){

        View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.promptpass, null);
        AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
        mDialogSave.setView(proptsView);
        final TextView inPass = (TextView) proptsView.findViewById(R.id.inPass);
        final EditText userInputName = (EditText) proptsView.findViewById(R.id.editName1);
        Button butSave = (Button) proptsView.findViewById(R.id.buttonSave1);
        Button butNoSave = (Button) proptsView.findViewById(R.id.buttonNoSave1);


        LinearLayout pass = (LinearLayout) proptsView.findViewById(R.id.cod1);
        LinearLayout povtorPass = (LinearLayout) proptsView.findViewById(R.id.cod2povtor);
        // At most 12 characters are allowed; getBytes uses the platform charset, so characters
        // outside ASCII can take more bytes than that.
        userInputName.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12)});
        // The field starts with the current name from ListDevice.nameBt.
        userInputName.setText(ListDevice.nameBt);
        inPass.setVisibility(View.GONE);
        pass.setVisibility(View.GONE);
        povtorPass.setVisibility(View.GONE);

        mDialogSave.setCancelable(false);
        mDialogSave.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        final AlertDialog mDSave = mDialogSave.show();

        butSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = userInputName.getText().toString();
                byte[] nameBytes =newName.getBytes();
                int dlinaName = nameBytes.length;
                int heshName=0;
                // The frame is the name length plus 6 bytes: command, checksum and four trailer
                // bytes.
                byte[] tx = new byte[ dlinaName + 6];
                tx[0] = (byte) 0xF8;
                // The checksum adds the command byte and each name byte as unsigned values 0..255
                // and keeps only the low byte. Example: 0xF8 plus name "A" (0x41) gives 0x139,
                // sent as 0x39.
                heshName += tx[0] < 0 ? tx[0] + 256 : tx[0];
                for (int x = 0; x < dlinaName; x++) {
                    tx[x + 1] = nameBytes[x];
                    heshName += nameBytes[x] < 0 ? nameBytes[x] + 256 : nameBytes[x];
                }
                tx[dlinaName + 1] = (byte) heshName;
                tx[dlinaName + 2] = (byte) 0x65;
                tx[dlinaName + 3] = (byte) 0x6E;
                tx[dlinaName + 4] = (byte) 0x64;
                tx[dlinaName + 5] = (byte) 0x2E;
               // When not connected the frame is dropped without notice and the dialog still
               // closes.
               if (MainActivity.connect){
                   MainActivity.characteristicTX.setValue(tx);
                   MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
                   MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
               }
                mDSave.dismiss();
                newNameKey.setBackgroundResource(R.drawable.bt_on);
            }
        });
        butNoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDSave.dismiss();
                newNameKey.setBackgroundResource(R.drawable.bt_on);
            }
        });

    }

    /**
     * Opens a dialog to change the device code, with two entry fields of at most 6 characters
     * each. A frame [0xF9, code bytes, checksum, trailer] is sent only when both entries match and
     * a connection exists.
     */
    public  void  newPass() {
        View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.promptpass, null);
        AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
        mDialogSave.setView(proptsView);
        final TextView inName = (TextView) proptsView.findViewById(R.id.inName);
        final EditText userInputName = (EditText) proptsView.findViewById(R.id.editName1);
        final EditText userInputPass = (EditText) proptsView.findViewById(R.id.editPass1);
        final EditText userInputPass2 = (EditText) proptsView.findViewById(R.id.editPass2);
        Button butSave = (Button) proptsView.findViewById(R.id.buttonSave1);
        Button butNoSave = (Button) proptsView.findViewById(R.id.buttonNoSave1);


        userInputPass.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6)});
        userInputPass2.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6)});

        inName.setVisibility(View.GONE);
        userInputName.setVisibility(View.GONE);

        mDialogSave.setCancelable(false);
        mDialogSave.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        final AlertDialog mDSave = mDialogSave.show();

        butSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPass = userInputPass.getText().toString();
                String pass2 = userInputPass2.getText().toString();
                // The frame is built before the two entries are compared; the checksum is the low
                // byte of the unsigned sum of 0xF9 and the code bytes.
                byte[] passBytes =newPass.getBytes();
                int dlinaPass = passBytes.length;
                int heshPass=0;
                byte[] txx =new byte[dlinaPass + 6];
                txx[0] = (byte) 0xF9;
                heshPass += txx[0] < 0 ? txx[0] + 256 : txx[0];
                for (int x = 0; x < dlinaPass; x++) {
                    txx[x + 1] = passBytes[x];
                    heshPass += passBytes[x] < 0 ? passBytes[x] + 256 : passBytes[x];
                }
                txx[dlinaPass + 1] = (byte) heshPass;
                txx[dlinaPass + 2] = (byte) 0x65;
                txx[dlinaPass + 3] = (byte) 0x6E;
                txx[dlinaPass + 4] = (byte) 0x64;
                txx[dlinaPass + 5] = (byte) 0x2E;
                // On a mismatch nothing is sent and a toast is shown; the dialog closes in both
                // cases.
                if (newPass.equals(pass2)) {
                    if (MainActivity.connect) {
                        MainActivity.characteristicTX.setValue(txx);
                        MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
                        MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
                    }
                }else {
                    Toast.makeText(getActivity(), "Пароль не совпал", Toast.LENGTH_LONG).show();
                }
                mDSave.dismiss();
                newPassKey.setBackgroundResource(R.drawable.bt_on);
            }
        });
        butNoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDSave.dismiss();
                newPassKey.setBackgroundResource(R.drawable.bt_on);
            }
        });
    }
    /**
     * Asks for confirmation and, on yes, sends the fixed frame with command 0xF5; the dialog text
     * warns that the device data will be erased.
     */
    public  void  resetTeplnow(){
        View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt, null);
        AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
        mDialogSave.setView(proptsView);
        final EditText userInputName = (EditText) proptsView.findViewById(R.id.editName);
        final TextView textNad = (TextView) proptsView.findViewById(R.id.inName);
        final TextView textPass = (TextView) proptsView.findViewById(R.id.inPass);
        final EditText userInputPass = (EditText) proptsView.findViewById(R.id.editPass);
        Button butSave = (Button) proptsView.findViewById(R.id.buttonSave);
        Button butNoSave = (Button) proptsView.findViewById(R.id.buttonNoSave);

        // The name and code fields are hidden so the prompt layout shows only the warning and the
        // two buttons.
        userInputName.setVisibility(View.GONE);
        textNad.setVisibility(View.GONE);
        userInputName.setVisibility(View.GONE);
        userInputPass.setVisibility(View.GONE);
        butSave.setText("Да");
        textPass.setText("При подтверждение, все данные в устройстве Умная теплица удалятся. Вы уверенны?");

        mDialogSave.setCancelable(false);
        mDialogSave.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        final AlertDialog mDSave = mDialogSave.show();

        butSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] tx = { (byte)0xF5,(byte)0x65,(byte)0x6E,(byte)0x64,(byte)0x2E };
                if (MainActivity.connect){
                    MainActivity.characteristicTX.setValue(tx);
                    MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
                    MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
                }
                mDSave.dismiss();
                resetTepl.setBackgroundResource(R.drawable.bt_on);
            }
        });
        butNoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDSave.dismiss();
                resetTepl.setBackgroundResource(R.drawable.bt_on);
            }
        });
    }

    /**
     * Shows the progress dialog for the update and stores its bar, percentage label and dialog in
     * static fields for razbiliProshivky. The cancel button is hidden and the dialog is made
     * non-cancellable after it is shown, so it closes only when progress reaches 100.
     */
    private void prochesObnovi(){
        View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt_log, null);
        AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
        mDialogSave.setView(proptsView);
        progressBarLog=(ProgressBar) proptsView.findViewById(R.id.progressBarLog);
        Button buttonCancelLog=(Button) proptsView.findViewById(R.id.buttonCanselLog);
        logPercm = (TextView) proptsView.findViewById(R.id.logPerc);
        TextView logKPac = (TextView) proptsView.findViewById(R.id.logKPac);
        buttonCancelLog.setVisibility(View.GONE);
        logKPac.setText("Загрузка обновления");
        logPercm.setText("Ожидайте");
        progressBarLog.setProgress(0);
        pZagruzka=  mDialogSave.show();
        pZagruzka.setCancelable(false);
        mDialogSave.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }


    /**
     * Sends one block of toWrite per call. It writes a two-byte header, then up to ten 20-byte
     * packets with a 25 ms pause after each, then a checksum frame, and advances nP for the next
     * call. Blocks 1..aP are full 200-byte blocks; block aP+1 carries the remainder and sets
     * stopEpt.
     */
    public static void razbiliProshivky(){
        long hP=0;
        byte[] packetik = new byte[20];
        byte[] packetikLast;
        byte[] packetikEndLast;
        byte[] zaprosik = new byte[2];
        byte[] end = new byte[6];
        // Example: a 1050-byte file gives aP = 5 full blocks and rP = 50 bytes left for block 6.
        aP=kolByte/200;//длина прошивки/20/10
        int rP=kolByte-(aP*200);

        // The header is 0xC8 followed by the block length: 0xC8 for a full block, or rP for the
        // last one (50 in the example, or 0 when the file is a multiple of 200).
        zaprosik[0]=(byte) 0xC8;
        if (aP>=nP) {
            zaprosik[1] = (byte) 0xC8;
        }else {zaprosik[1] = (byte) rP;}
        if (MainActivity.connect) {
            MainActivity.characteristicTX.setValue(zaprosik);
            MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
            MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
        }
        // For a full block every index used is below aP*200, which is no more than kolByte, so
        // each inner loop copies 20 bytes and sends the packet once, at y == 20.
        if (aP>=nP) {
            for (int x = 0; x < 10; x++) {
                packetik = new byte[20];
                // The inner loop runs one step past the packet size; that extra step is where the
                // filled packet is written and the thread sleeps 25 ms.
                for (int y = 0; y < 21; y++) {
                    // Bytes are summed as unsigned values into hP, which covers only this block
                    // because it is a local variable.
                    if (kolByte >= (y + (shetPaketov * 20)) && y < 20) {
                        packetik[y] = toWrite[y + (shetPaketov * 20)];
                        if (packetik[y] < 0) {
                            hP += packetik[y] + 256;
                        } else {
                            hP += packetik[y];
                        }
                    } else {
                        if (MainActivity.connect) {
                            MainActivity.characteristicTX.setValue(packetik);
                            MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
                            MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
                        }
                        try {
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // After each packet the global packet counter moves the read offset on by 20
                // bytes.
                shetPaketov += 1;
            }
        }else {
            // The last block sends rP/20 whole packets, then a shorter packet with the rest.
            // Example: rP = 50 gives 2 packets of 20 and one of 10.
            int lastP=rP/20;
            // skolkoOtnati changes from its start value 10 to the packet count of this final
            // block.
            skolkoOtnati=lastP;
            for (int x = 0; x < lastP; x++) {
                packetikLast = new byte[20];
                for (int y = 0; y < 21; y++) {
                    if (kolByte >= (y + (shetPaketov * 20)) && y < 20) {
                        packetikLast[y] = toWrite[y + (shetPaketov * 20)];
                        if (packetikLast[y] < 0) {
                            hP += packetikLast[y] + 256;
                        } else {
                            hP += packetikLast[y];
                        }
                    } else {
                            if (MainActivity.connect) {
                            MainActivity.characteristicTX.setValue(packetikLast);
                            MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
                            MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
                        }
                        try {
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                shetPaketov += 1;
            }
            // Bytes left after the whole packets; zero means no short packet is sent.
            int endLast=rP-(lastP*20);
            if (endLast>0) {
                packetikEndLast = new byte[endLast];
                // As with full packets, the loop runs to endLast so the short packet is written on
                // its final step.
                for (int x = 0; x < endLast + 1; x++) {
                    if (kolByte >= (x + (shetPaketov * 20)) && x < endLast) {
                        packetikEndLast[x] = toWrite[x + (shetPaketov * 20)];
                        if (packetikEndLast[x] < 0) {
                            hP += packetikEndLast[x] + 256;
                        } else {
                            hP += packetikEndLast[x];
                        }
                    } else {
                        if (MainActivity.connect) {
                            MainActivity.characteristicTX.setValue(packetikEndLast);
                            MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
                            MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
                        }
                        try {
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            // Marks that the final block, and so the whole file, has been sent.
            stopEpt = 1;
        }
        // The checksum frame sends the low 16 bits of hP, low byte first, then the trailer. A
        // 200-byte block sums to at most 51000, so it fits in the two bytes. Example: a sum of
        // 0x1234 is sent as 0x34, 0x12.
        end[0] = (byte) hP;
        end[1] = (byte) (hP >> 8);
        end[2] = (byte) 0x65;
        end[3] = (byte) 0x6E;
        end[4] = (byte) 0x64;
        end[5] = (byte) 0x2E;
        if (MainActivity.connect) {
            MainActivity.characteristicTX.setValue(end);
            MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
            MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
        }
        // Progress is the block number over the total block count aP+1, in integer division.
        // Example: with aP = 5, block 1 shows 16% and block 6 shows 100%.
        xPisent=nP*100/(aP+1);
        logPercm.setText(xPisent + "%");
        progressBarLog.setProgress(xPisent);
        // Only the last block reaches exactly 100, so only then is the progress dialog closed.
        if (xPisent==100){
            pZagruzka.dismiss();
        }

        // The next call sends the following block, so calls must come in order and only after the
        // counters were reset by the update button.
        nP++;
    }
}
