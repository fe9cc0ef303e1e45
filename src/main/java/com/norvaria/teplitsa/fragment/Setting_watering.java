/*
 * Lets the user edit watering settings for up to four zones, kept in public static arrays that any
 * class can read. onResume shows a zone button only when the matching Setting.cIrriN flag is 1,
 * and the buttons stay disabled until obnovi() enables them. Clicking a zone button stores its
 * index in opredZon and opens a dialog built by setingZon(), which loads that zone's slice of each
 * array into check boxes and number pickers. Check boxes write their flags into the arrays as soon
 * as they are clicked. The save button copies the picker values, packs the flags into bit masks
 * through analiz, and calls MainActivity.sohran() when MainActivity.connect is true.
 */
package com.norvaria.teplitsa.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

public class Setting_watering extends Fragment {
    /**
     * opredZon is the zone (0 to 3) whose dialog is open, and every array index in setingZon() is
     * computed from it. setZonIr holds the three enable flags of the zone last saved, packed by
     * analiz.
     */
    public static int opredZon,setZonIr;
    /**
     * Four entries per zone at opredZon*4: the first schedule's two picker values (z1hT, z1mT),
     * then the second schedule's (z2hT, z2mT). For zone 2 these are indices 8 to 11.
     */
    public static int[] zHMt2=new int[16];
    /**
     * Zone titles shown in the dialog header, filled from string resources in onCreateView, so the
     * dialog must not open before the view has been created.
     */
    static String[] zonString=new String[4];
    /**
     * Fourteen day flags per zone at opredZon*14: entries 0 to 6 belong to the first schedule's
     * check boxes and 7 to 13 to the second's. The 56 slots cover all four zones.
     */
    public static int[] dniT=new int[56];
    /**
     * Three 0/1 flags per zone at opredZon*3: first schedule on, second schedule on, humidity mode
     * on.
     */
    public static int[] setingZon=new int[12];
    /**
     * Value from the z1H picker (0 to 100) for each zone; it is kept only when the zone's humidity
     * flag is set and is 0 otherwise.
     */
    public static int[] vlaznost=new int[4];
    /**
     * Value from the z1mH picker (1 to 60) for each zone, saved under the same humidity-flag rule
     * as vlaznost.
     */
    public static int[] vlaznostM=new int[4];
    /**
     * z is the work register that analiz builds its result in. setD1 and setD2 are the packed day
     * masks of the first and second schedule of the zone last saved, each 0 when that schedule is
     * off.
     */
    public static int z,setD1,setD2;
    public static int[] nZona=new int[4];


    /**
     * The four zone buttons; the dialog listener also uses them to restore their background after
     * the dialog closes.
     */
    Button butIZ1,butIZ2,butIZ3,butIZ4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Hides MainActivity.saveall and records this screen's id in MainActivity.idd while this
        // fragment is shown.
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.setting_watering, container, false);
        MainActivity.saveall.setVisible(false);
        MainActivity.idd=R.id.nav_setting_watering;


        butIZ1 =(Button) v.findViewById(R.id.butIZ1);
        butIZ2 =(Button) v.findViewById(R.id.butIZ2);
        butIZ3 =(Button) v.findViewById(R.id.butIZ3);
        butIZ4 =(Button) v.findViewById(R.id.butIZ4);

        // These labels are indexed by opredZon, so their order must match the button order butIZ1
        // to butIZ4.
        zonString[0]=getString(R.string.zona1);
        zonString[1]=getString(R.string.zona2);
        zonString[2]=getString(R.string.zona3);
        zonString[3]=getString(R.string.zona4);
        nZona[0]=13;
        nZona[1]=14;
        nZona[2]=15;
        nZona[3]=16;

        // The buttons start disabled and respond only after obnovi() is called.
        butIZ1.setEnabled(false);
        butIZ2.setEnabled(false);
        butIZ3.setEnabled(false);
        butIZ4.setEnabled(false);


        // One listener serves all four buttons. It marks the pressed button with bt_off and sets
        // opredZon before setingZon() runs, because the dialog reads every array at that index.
        View.OnClickListener zonYpr=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.butIZ1:
                        butIZ1.setBackgroundResource(R.drawable.bt_off);
                        opredZon =0;
                        break;
                    case R.id.butIZ2:
                        butIZ2.setBackgroundResource(R.drawable.bt_off);
                        opredZon =1;
                        break;
                    case R.id.butIZ3:
                        butIZ3.setBackgroundResource(R.drawable.bt_off);
                        opredZon =2;
                        break;
                    case R.id.butIZ4:
                        butIZ4.setBackgroundResource(R.drawable.bt_off);
                        opredZon =3;
                        break;
                }
                setingZon();
            }
        };

        butIZ1.setOnClickListener(zonYpr);
        butIZ2.setOnClickListener(zonYpr);
        butIZ3.setOnClickListener(zonYpr);
        butIZ4.setOnClickListener(zonYpr);



        return v;
    }

    //настройки выбора зоны
    private void setingZon(){

        // Builds a fresh dialog on each call, so no view state is carried over between zones. The
        // dialog shows only what the static arrays hold for opredZon.
        View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt_watering,null);
        AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
        mDialogSave.setView(proptsView);
        final LinearLayout zonaT1= (LinearLayout) proptsView.findViewById(R.id.zonaT1);
        final LinearLayout zonaT1D= (LinearLayout) proptsView.findViewById(R.id.zonaT1D);
        final LinearLayout zonaT2= (LinearLayout) proptsView.findViewById(R.id.zonaT2);
        final LinearLayout zonaT2D= (LinearLayout) proptsView.findViewById(R.id.zonaT2D);
        final LinearLayout zonaH= (LinearLayout) proptsView.findViewById(R.id.zonaH);
        final TextView zoneNView=(TextView) proptsView.findViewById(R.id.zoneNView);
        final CheckBox iz1T = (CheckBox) proptsView.findViewById(R.id.iz1T);
        final CheckBox iz1T2 = (CheckBox) proptsView.findViewById(R.id.iz1T2);
        final CheckBox iz1H = (CheckBox) proptsView.findViewById(R.id.iz1H);

        // The humidity check box appears only when the Setting.cIrriN flag for the selected zone
        // is nonzero. An opredZon outside 0 to 3 falls back to zone 1's flag.
        if(opredZon == 0) {
            if(Setting.cIrri1==0){
                iz1H.setVisibility(View.GONE);
            }else{
                iz1H.setVisibility(View.VISIBLE);
            }
        }else if(opredZon == 1) {
            if(Setting.cIrri2==0){
                iz1H.setVisibility(View.GONE);
            }else{
                iz1H.setVisibility(View.VISIBLE);
            }
        }else if(opredZon == 2) {
            if(Setting.cIrri3==0){
                iz1H.setVisibility(View.GONE);
            }else{
                iz1H.setVisibility(View.VISIBLE);
            }
        }else if(opredZon == 3) {
            if(Setting.cIrri4==0){
                iz1H.setVisibility(View.GONE);
            }else{
                iz1H.setVisibility(View.VISIBLE);
            }
        }else if(Setting.cIrri1==0){
            iz1H.setVisibility(View.GONE);
        }else{
            iz1H.setVisibility(View.VISIBLE);
        }

        final CheckBox zT1D1= (CheckBox) proptsView.findViewById(R.id.zT1D1);
        final CheckBox zT1D2= (CheckBox) proptsView.findViewById(R.id.zT1D2);
        final CheckBox zT1D3= (CheckBox) proptsView.findViewById(R.id.zT1D3);
        final CheckBox zT1D4= (CheckBox) proptsView.findViewById(R.id.zT1D4);
        final CheckBox zT1D5= (CheckBox) proptsView.findViewById(R.id.zT1D5);
        final CheckBox zT1D6= (CheckBox) proptsView.findViewById(R.id.zT1D6);
        final CheckBox zT1D7= (CheckBox) proptsView.findViewById(R.id.zT1D7);
        final CheckBox zT2D1= (CheckBox) proptsView.findViewById(R.id.zT2D1);
        final CheckBox zT2D2= (CheckBox) proptsView.findViewById(R.id.zT2D2);
        final CheckBox zT2D3= (CheckBox) proptsView.findViewById(R.id.zT2D3);
        final CheckBox zT2D4= (CheckBox) proptsView.findViewById(R.id.zT2D4);
        final CheckBox zT2D5= (CheckBox) proptsView.findViewById(R.id.zT2D5);
        final CheckBox zT2D6= (CheckBox) proptsView.findViewById(R.id.zT2D6);
        final CheckBox zT2D7= (CheckBox) proptsView.findViewById(R.id.zT2D7);
        // The order of this array must match the dniT layout: position k maps to
        // dniT[opredZon*14+k], and the loops below rely on that.
        final CheckBox[] zTD = new CheckBox[]{
                zT1D1,zT1D2,zT1D3,zT1D4,zT1D5,zT1D6,zT1D7,
                zT2D1,zT2D2,zT2D3,zT2D4,zT2D5,zT2D6,zT2D7};
        final NumberPicker z1hT= (NumberPicker) proptsView.findViewById(R.id.z1hT);
        final NumberPicker z1mT= (NumberPicker) proptsView.findViewById(R.id.z1mT);
        final NumberPicker z2hT= (NumberPicker) proptsView.findViewById(R.id.z2hT);
        final NumberPicker z2mT= (NumberPicker) proptsView.findViewById(R.id.z2mT);
        final NumberPicker z1H= (NumberPicker) proptsView.findViewById(R.id.z1H);
        final NumberPicker z1mH= (NumberPicker) proptsView.findViewById(R.id.z1mH);
        // The hour pickers range over 0 to 23, while the other time pickers use 1 to 60 and the
        // humidity picker uses 0 to 100. Turning wrapping off keeps scrolling from jumping from
        // one end of the range to the other.
        z1hT.setMaxValue(23);
        z1hT.setMinValue(0);
        z1hT.setWrapSelectorWheel(false);
        z1mT.setMaxValue(60);
        z1mT.setMinValue(1);
        z1mT.setWrapSelectorWheel(false);
        z2hT.setMaxValue(23);
        z2hT.setMinValue(0);
        z2hT.setWrapSelectorWheel(false);
        z2mT.setMaxValue(60);
        z2mT.setMinValue(1);
        z2mT.setWrapSelectorWheel(false);
        z1H.setMaxValue(100);
        z1H.setMinValue(0);
        z1H.setWrapSelectorWheel(false);
        z1mH.setMaxValue(60);
        z1mH.setMinValue(1);
        z1mH.setWrapSelectorWheel(false);

        // These values are loaded even when a schedule is disabled, when they are 0 after a save.
        // NumberPicker keeps a value inside its range when wrapping is off, so a stored 0 shows as
        // 1 on a picker whose minimum is 1.
        z1hT.setValue(zHMt2[opredZon *4]);
        z1mT.setValue(zHMt2[opredZon *4 +1]);
        z2hT.setValue(zHMt2[opredZon *4 +2]);
        z2mT.setValue(zHMt2[opredZon *4 +3]);
        z1H.setValue(vlaznost[opredZon]);
        z1mH.setValue(vlaznostM[opredZon]);
        zoneNView.setText(zonString[opredZon]);

        // Each flag decides both the check box state and whether the matching row of pickers and
        // day boxes is shown.
        if (setingZon[opredZon *3] == 1) {
            iz1T.setChecked(true);
            zonaT1.setVisibility(View.VISIBLE);
            zonaT1D.setVisibility(View.VISIBLE);
        } else {
            iz1T.setChecked(false);
            zonaT1.setVisibility(View.GONE);
            zonaT1D.setVisibility(View.GONE);
        }
        if (setingZon[opredZon *3 +1] == 1) {
            iz1T2.setChecked(true);
            zonaT2.setVisibility(View.VISIBLE);
            zonaT2D.setVisibility(View.VISIBLE);
        } else {
            iz1T2.setChecked(false);
            zonaT2.setVisibility(View.GONE);
            zonaT2D.setVisibility(View.GONE);
        }
        if (setingZon[opredZon *3 +2] == 1) {
            iz1H.setChecked(true);
            zonaH.setVisibility(View.VISIBLE);
        } else {
            zonaH.setVisibility(View.GONE);
            iz1H.setChecked(false);
        }

        // This z is a local loop variable that hides the static field z, so the loop does not
        // disturb the register used by analiz.
        for(int z=0;z<14;z++){
            if(dniT[opredZon*14+z]==1){
                zTD[z].setChecked(true);
            }else{
                zTD[z].setChecked(false);
            }
        }

        Button butS = (Button) proptsView.findViewById(R.id.butS);
        Button butNS = (Button) proptsView.findViewById(R.id.butNS);
        // With cancelling off, back and outside taps do not close the dialog; only butS or butNS
        // dismiss it through mDSave.
        mDialogSave.setCancelable(false);
        mDialogSave.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // show() returns the dialog, which is held as final so the click listener below can
        // dismiss it.
        final AlertDialog mDSave = mDialogSave.show();

        // A single listener handles every control in the dialog by view id. Flag and day changes
        // go into setingZon and dniT at once, while picker values reach the arrays only through
        // butS.
        View.OnClickListener setWat = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iz1T:
                        if (((CheckBox) v).isChecked()) {
                            zonaT1.setVisibility(View.VISIBLE);
                            zonaT1D.setVisibility(View.VISIBLE);
                            setingZon[opredZon *3] = 1;
                        } else {
                            zonaT1.setVisibility(View.GONE);
                            zonaT1D.setVisibility(View.GONE);
                            setingZon[opredZon *3] = 0;
                        }
                        break;
                    case R.id.iz1T2:
                        if (((CheckBox) v).isChecked()) {
                            // Turning on the second schedule also turns on and shows the first, so
                            // a saved zone never has only schedule two enabled through this box.
                            zonaT1.setVisibility(View.VISIBLE);
                            zonaT1D.setVisibility(View.VISIBLE);
                            zonaT2.setVisibility(View.VISIBLE);
                            zonaT2D.setVisibility(View.VISIBLE);
                            iz1T.setChecked(true);
                            setingZon[opredZon *3] = 1;
                            setingZon[opredZon *3 +1] = 1;
                        } else {
                            zonaT2.setVisibility(View.GONE);
                            zonaT2D.setVisibility(View.GONE);
                            setingZon[opredZon *3 +1] = 0;
                        }
                        break;
                    case R.id.iz1H:
                        if (((CheckBox) v).isChecked()) {
                            zonaH.setVisibility(View.VISIBLE);
                            setingZon[opredZon *3 + 2] = 1;
                        } else {
                            zonaH.setVisibility(View.GONE);
                            setingZon[opredZon *3 +2] = 0;
                        }
                        break;
                    // Each day box writes one 0/1 entry at opredZon*14 plus its position in zTD.
                    // For example, zT2D3 in zone 1 writes dniT[14+9] = dniT[23].
                    case R.id.zT1D1:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14] = 1;
                        }else {
                            dniT[opredZon *14] = 0;
                        }
                        break;
                    case R.id.zT1D2:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+1] = 1;
                        }else {
                            dniT[opredZon *14+1] = 0;
                        }
                        break;
                    case R.id.zT1D3:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+2] = 1;
                        }else {
                            dniT[opredZon *14+2] = 0;
                        }
                        break;
                    case R.id.zT1D4:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+3] = 1;
                        }else {
                            dniT[opredZon *14+3] = 0;
                        }
                        break;
                    case R.id.zT1D5:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+4] = 1;
                        }else {
                            dniT[opredZon *14+4] = 0;
                        }
                        break;
                    case R.id.zT1D6:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+5] = 1;
                        }else {
                            dniT[opredZon *14+5] = 0;
                        }
                        break;
                    case R.id.zT1D7:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+6] = 1;
                        }else {
                            dniT[opredZon *14+6] = 0;
                        }
                        break;
                    case R.id.zT2D1:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+7] = 1;
                        }else {
                            dniT[opredZon *14+7] = 0;
                        }
                        break;
                    case R.id.zT2D2:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+8] = 1;
                        }else {
                            dniT[opredZon *14+8] = 0;
                        }
                        break;
                    case R.id.zT2D3:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+9] = 1;
                        }else {
                            dniT[opredZon *14+9] = 0;
                        }
                        break;
                    case R.id.zT2D4:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+10] = 1;
                        }else {
                            dniT[opredZon *14+10] = 0;
                        }
                        break;
                    case R.id.zT2D5:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+11] = 1;
                        }else {
                            dniT[opredZon *14+11] = 0;
                        }
                        break;
                    case R.id.zT2D6:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+12] = 1;
                        }else {
                            dniT[opredZon *14+12] = 0;
                        }
                        break;
                    case R.id.zT2D7:
                        if (((CheckBox) v).isChecked()) {
                            dniT[opredZon *14+13] = 1;
                        }else {
                            dniT[opredZon *14+13] = 0;
                        }
                        break;
                    // Closes the dialog without copying picker values. Flags and days already
                    // written by the check boxes stay in the arrays.
                    case R.id.butNS:
                        butIZ1.setBackgroundResource(R.drawable.bt_on);
                        butIZ2.setBackgroundResource(R.drawable.bt_on);
                        butIZ3.setBackgroundResource(R.drawable.bt_on);
                        butIZ4.setBackgroundResource(R.drawable.bt_on);
                        mDSave.dismiss();
                        break;
                    case R.id.butS:
                        // Clearing the zone's times and humidity first leaves 0 in the slots of
                        // any part that is disabled, because only enabled parts are filled in
                        // below.
                        zHMt2[opredZon *4]=0;
                        zHMt2[opredZon *4+1]=0;
                        zHMt2[opredZon *4+2]=0;
                        zHMt2[opredZon *4+3]=0;
                        vlaznost[opredZon]=0;
                        vlaznostM[opredZon]=0;
                        // The three flags go into bits 0 to 2. For example, first schedule on,
                        // second off and humidity on give 1 | 4 = 5.
                        setZonIr=analiz(setingZon[opredZon *3],setingZon[opredZon *3 +1],setingZon[opredZon *3 +2],0,0,0,0,0);
                        setD1=0;
                        if(setingZon[opredZon *3]==1){
                            zHMt2[opredZon *4]=z1hT.getValue();
                            zHMt2[opredZon *4+1]=z1mT.getValue();
                            // The seven day flags of the first schedule become bits 0 to 6. Days
                            // [1,0,1,0,0,0,1] give 1 + 4 + 64 = 69.
                            setD1=analiz(dniT[opredZon *14],dniT[opredZon *14+1],dniT[opredZon *14+2],dniT[opredZon *14+3],dniT[opredZon *14+4],dniT[opredZon *14+5],dniT[opredZon *14+6],0);
                        }
                        setD2=0;
                        if(setingZon[opredZon *3 +1]==1){
                            zHMt2[opredZon *4+2]=z2hT.getValue();
                            zHMt2[opredZon *4+3]=z2mT.getValue();
                            // The same packing for the second schedule reads dniT entries 7 to 13
                            // of the zone.
                            setD2=analiz(dniT[opredZon *14+7],dniT[opredZon *14+8],dniT[opredZon *14+9],dniT[opredZon *14+10],dniT[opredZon *14+11],dniT[opredZon *14+12],dniT[opredZon *14+13],0);
                        }
                        if(setingZon[opredZon *3 +2]==1){
                            vlaznost[opredZon]=z1H.getValue();
                            vlaznostM[opredZon]=z1mH.getValue();
                        }
                        // Values are sent through MainActivity.sohran() only while
                        // MainActivity.connect is true; otherwise they stay in the static arrays.
                        if(MainActivity.connect)MainActivity.sohran();
                        // Every zone button is reset to bt_on, undoing the bt_off mark that was
                        // set when the dialog opened.
                        butIZ1.setBackgroundResource(R.drawable.bt_on);
                        butIZ2.setBackgroundResource(R.drawable.bt_on);
                        butIZ3.setBackgroundResource(R.drawable.bt_on);
                        butIZ4.setBackgroundResource(R.drawable.bt_on);
                        mDSave.dismiss();
                        break;

                }
            }
        };

        // Only these controls get the shared listener. The pickers have no listener and are read
        // only when butS is pressed.
        iz1T.setOnClickListener(setWat);
        iz1T2.setOnClickListener(setWat);
        iz1H.setOnClickListener(setWat);
        for(int z=0;z<14;z++){
            zTD[z].setOnClickListener(setWat);
        }
        butS.setOnClickListener(setWat);
        butNS.setOnClickListener(setWat);
    }

    /**
     * Enables the four zone buttons that onCreateView leaves disabled. It touches the button
     * fields, so it needs the view to have been created first.
     */
    public void obnovi(){
        butIZ1.setEnabled(true);
        butIZ2.setEnabled(true);
        butIZ3.setEnabled(true);
        butIZ4.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores this screen's id again and calls MainActivity.makeChange() each time the fragment
        // resumes.
        MainActivity.idd=R.id.nav_setting_watering;
        MainActivity.makeChange();
        // Each zone button is visible only when its Setting.cIrriN flag equals exactly 1, so the
        // set of zones offered follows the current settings at every resume.
        if(Setting.cIrri1==1){
            butIZ1.setVisibility(View.VISIBLE);
        }else{
            butIZ1.setVisibility(View.GONE);
        }
        if(Setting.cIrri2==1){
            butIZ2.setVisibility(View.VISIBLE);
        }else{
            butIZ2.setVisibility(View.GONE);
        }
        if(Setting.cIrri3==1){
            butIZ3.setVisibility(View.VISIBLE);
        }else{
            butIZ3.setVisibility(View.GONE);
        }
        if(Setting.cIrri4==1){
            butIZ4.setVisibility(View.VISIBLE);
        }else{
            butIZ4.setVisibility(View.GONE);
        }
    }



    // Packs eight 0/1 flags into the low bits of z (n1 is bit 0)
    public static int analiz(int n1,int n2,int n3,int n4,int n5,int n6,int n7,int n8){
        // Each step either sets one bit with OR or clears it with an 8-bit mask. A clearing mask
        // also drops any bits above bit 7, so the result depends on the previous z only when no
        // step clears a bit.
        try {
            if(n1==1)z=z|1;else z=z&0xfe;
            if(n2==1)z=z|2;else z=z&0xfd;
            if(n3==1)z=z|4;else z=z&0xfb;
            if(n4==1)z=z|8;else z=z&0xf7;
            if(n5==1)z=z|0x10;else z=z&0xef;
            if(n6==1)z=z|0x20;else z=z&0xdf;
            if(n7==1)z=z|0x40;else z=z&0xbf;
            // Every call in this file passes n8 = 0, so this step clears bit 7 and everything
            // above it. The result is then built only from n1 to n7 and stays in the range 0 to
            // 127.
            if(n8==1)z=z|0x80;else z=z&0x7f;
            // The result is also left in the static field z, and the next call starts from it.
            return z;
        }catch (Exception e){}
        return 0;
    }
}
