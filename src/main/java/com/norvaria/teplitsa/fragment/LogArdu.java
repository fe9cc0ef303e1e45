/*
 * Shows the rows of the shared buffer MainActivity.logArdNorm as a scrolling list, with five
 * buttons that switch between an adapter for all rows and four adapters for subsets picked by the
 * event code in column 4. obnovil walks the shared buffers once and keeps rows whose time in
 * MainActivity.logTimeArdNorm lies in the chosen range. It formats each kept row into a map of
 * label and value strings and fills all five lists in the same pass. sortLog holds the active
 * filter and each filter keeps its own scroll position, saved on a switch or pause and restored on
 * the next switch or resume. onResume runs the build once MainActivity.logtyt is 1 while the
 * static proverkaLog is still 0, and until then shows a not-loaded message.
 */
package com.norvaria.teplitsa.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LogArdu extends Fragment {
    ListView listLogView;
    LinearLayout yprLog;
    Button bAll,bTime,bSis,bRYpr,bAYpr;
    /**
     * One adapter per filter: simpleLog has every row in range, timeLog rows with code 0, sisLog
     * codes 100 to 113, rYprLog codes 1 to 36 and aYprLog codes 50 to 85. All are built by obnovil
     * and are null before it runs.
     */
    SimpleAdapter simpleLog, sisLog, rYprLog, aYprLog, timeLog;
    /**
     * Row lists behind the adapters. The four code ranges do not overlap, so a row sits in the
     * full list and in at most one subset list.
     */
    ArrayList<HashMap<String, String>> arrayListLog;
    ArrayList<HashMap<String, String>> sisListLog;
    ArrayList<HashMap<String, String>> rYprListLog;
    ArrayList<HashMap<String, String>> aYprListLog;
    ArrayList<HashMap<String, String>> timeListLog;
    HashMap<String, String> map, sismap, rYprmap, aYprmap, timemap;
    /**
     * Saved first visible row for the all, time, sis, rYpr and aypr filters, in that order.
     * obnovilka becomes 1 once obnovil has built the adapters, which tells onPause and onResume
     * that there is a list to save or show.
     */
    int vse,time,sis,rYpr,aypr,obnovilka;
    /**
     * sbRH holds the zone humidity text of the row being built; timeText holds its formatted time.
     */
    String timeText,sbRH = "";
    public static TextView logView;
    /**
     * Static, so the value outlives this instance. This class only ever sets it to 1, after the
     * first build.
     */
    public static int proverkaLog;
    /**
     * Active filter: 0 all, 1 time, 2 sis, 3 rYpr, 4 aypr, matching the cases in the click
     * listener, onPause and onResume.
     */
    int sortLog = 0;
    /**
     * Event text indexed directly by the code in column 4, so that code must be 0 to 259. Slots
     * that bufString does not fill stay null, and string concatenation prints them as "null".
     */
    public String[] stringbuf = new String[260];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.log_ardu, container, false);
        // Requires MainActivity's menu items saveall and calendarMenu to exist already, since they
        // are dereferenced directly.
        MainActivity.saveall.setVisible(true);
        MainActivity.calendarMenu.setVisible(true);
        MainActivity.saveall.setIcon(R.drawable.ic_menu_download);
        yprLog = v.findViewById(R.id.yprLog);
        listLogView = v.findViewById(R.id.listLogView);
        logView = v.findViewById(R.id.logView);
        bAll=v.findViewById(R.id.bAll);
        bTime=v.findViewById(R.id.bTime);
        bSis=v.findViewById(R.id.bSis);
        bRYpr=v.findViewById(R.id.bRYpr);
        bAYpr=v.findViewById(R.id.bAYpr);
        // The list and the button bar start hidden because no adapter exists until obnovil runs.
        listLogView.setVisibility(View.GONE);
        yprLog.setVisibility(View.GONE);
        // Filled here while the fragment is attached, because getString needs its context.
        // onResume fills it again.
        bufString();
        // One listener serves all five buttons and tells them apart by view id.
        View.OnClickListener yprClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button is re-enabled first, so only the one chosen below ends up disabled
                // and drawn with bt_off.
                bAll.setEnabled(true);
                bTime.setEnabled(true);
                bSis.setEnabled(true);
                bRYpr.setEnabled(true);
                bAYpr.setEnabled(true);
                bAll.setBackgroundResource(R.drawable.bt_on);
                bTime.setBackgroundResource(R.drawable.bt_on);
                bSis.setBackgroundResource(R.drawable.bt_on);
                bRYpr.setBackgroundResource(R.drawable.bt_on);
                bAYpr.setBackgroundResource(R.drawable.bt_on);
                // Stores how far the current filter was scrolled before its adapter is replaced,
                // so switching back can return there.
                if (sortLog == 0)vse = listLogView.getFirstVisiblePosition();
                if (sortLog == 1)time = listLogView.getFirstVisiblePosition();
                if (sortLog == 2)sis = listLogView.getFirstVisiblePosition();
                if (sortLog == 3)rYpr = listLogView.getFirstVisiblePosition();
                if (sortLog == 4)aypr = listLogView.getFirstVisiblePosition();
                // Example: on the time filter scrolled to row 12, pressing bSis stores 12 in time
                // and shows sisLog at sis. Pressing bTime later shows timeLog at row 12 again.
                switch (v.getId()) {
                    case R.id.bAll:
                        sortLog = 0;
                        bAll.setEnabled(false);
                        bAll.setBackgroundResource(R.drawable.bt_off);
                        listLogView.setAdapter(simpleLog);
                        // Only a positive saved index is applied, since 0 is the top, where a new
                        // adapter already starts.
                        if (vse > 0) listLogView.setSelectionFromTop(vse, 0);
                        break;
                    case R.id.bTime:
                        sortLog = 1;
                        bTime.setEnabled(false);
                        bTime.setBackgroundResource(R.drawable.bt_off);
                        listLogView.setAdapter(timeLog);
                        if (time > 0) listLogView.setSelectionFromTop(time, 0);
                        break;
                    case R.id.bSis:
                        sortLog = 2;
                        bSis.setEnabled(false);
                        bSis.setBackgroundResource(R.drawable.bt_off);
                        listLogView.setAdapter(sisLog);
                        if (sis > 0) listLogView.setSelectionFromTop(sis, 0);
                        break;
                    case R.id.bRYpr:
                        sortLog = 3;
                        bRYpr.setEnabled(false);
                        bRYpr.setBackgroundResource(R.drawable.bt_off);
                        listLogView.setAdapter(rYprLog);
                        if (rYpr > 0) listLogView.setSelectionFromTop(rYpr, 0);
                        break;
                    case R.id.bAYpr:
                        sortLog = 4;
                        bAYpr.setEnabled(false);
                        bAYpr.setBackgroundResource(R.drawable.bt_off);
                        listLogView.setAdapter(aYprLog);
                        if (aypr > 0) listLogView.setSelectionFromTop(aypr, 0);
                        break;
                }
            }
        };
        bAll.setOnClickListener(yprClickListener);
        bTime.setOnClickListener(yprClickListener);
        bSis.setOnClickListener(yprClickListener);
        bRYpr.setOnClickListener(yprClickListener);
        bAYpr.setOnClickListener(yprClickListener);
        return v;
    }

    /**
     * Rebuilds all five row lists and adapters from the first MainActivity.razmerBufPrihod rows of
     * the shared buffers, then shows the time filter and the kept and skipped counts. It must run
     * after onCreateView because it uses the views, and while attached because the adapters take
     * getActivity().
     */
    public void obnovil() {
        // pro counts rows inside the time range and nepro rows outside it.
        int pro = 0, nepro = 0;
        // Saved positions are reset because they index the old lists, which are replaced here.
        vse=0;time=0;sis=0;rYpr=0;aypr=0;
        arrayListLog = new ArrayList<HashMap<String, String>>();
        timeListLog = new ArrayList<HashMap<String, String>>();
        sisListLog = new ArrayList<HashMap<String, String>>();
        rYprListLog = new ArrayList<HashMap<String, String>>();
        aYprListLog = new ArrayList<HashMap<String, String>>();
        for (int x = 0; x < MainActivity.razmerBufPrihod; x++) {
            // Both bounds are inclusive. With bounds 1000 and 2000, times 1000 and 2000 are kept
            // and 2001 is counted in nepro.
            if (MainActivity.logTimeArdNorm[x] >= MainActivity.unitminVibor && MainActivity.logTimeArdNorm[x] <= MainActivity.unitmaxVibor) {
                pro++;
                String zone = new SimpleDateFormat("Z").format(new Date());
                // Long.valueOf keeps the sign, so a zone west of UTC works the same way: "-0330"
                // gives -330, and -330/100 = -3 and -330%100 = -30 give -12600 seconds.
                long offset = Long.valueOf(zone);
                // SimpleDateFormat("Z") yields today's offset such as "+0530", which Long.valueOf
                // reads as 530: 5 hours and 30 minutes, 19800 seconds. Subtracting it cancels the
                // offset the formatter on the next line adds back, so the clock time shown equals
                // logTimeArdNorm[x] read as UTC.
                Date timeard = new Date((MainActivity.logTimeArdNorm[x] - (offset / 100 * 3600 + offset % 100 * 60)) * 1000);
                // The time is multiplied by 1000 above because Date takes milliseconds while the
                // log times are in seconds. The text shows year.month.day hours:minutes and drops
                // the seconds.
                timeText = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(timeard);
                // A value above 100 in columns 5, 6 or 7 is replaced by the next row's value, or
                // by the previous row's on the last row. In columns 5 and 6, the high bytes of the
                // temperatures, 128 and above is the sign of a negative value and stays. The write
                // goes back into the shared MainActivity.logArdNorm, so the replacement outlasts
                // this call.
                if (MainActivity.logArdNorm[x][5] > 100 && MainActivity.logArdNorm[x][5] < 128) {
                    // The neighbour value is read before that row gets its own correction, and the
                    // neighbour may lie outside the time range. A buffer of one row (x is 0 and
                    // also the last index) is left unchanged.
                    if (x != MainActivity.razmerBufPrihod - 1) MainActivity.logArdNorm[x][5] = MainActivity.logArdNorm[x + 1][5];
                    else if (x > 0) MainActivity.logArdNorm[x][5] = MainActivity.logArdNorm[x - 1][5];
                }
                if (MainActivity.logArdNorm[x][6] > 100 && MainActivity.logArdNorm[x][6] < 128) {
                    if (x != MainActivity.razmerBufPrihod - 1) MainActivity.logArdNorm[x][6] = MainActivity.logArdNorm[x + 1][6];
                    else if (x > 0) MainActivity.logArdNorm[x][6] = MainActivity.logArdNorm[x - 1][6];
                }
                // Unlike columns 5 and 6, column 7 has no upper bound, so any value above 100 is
                // replaced.
                if (MainActivity.logArdNorm[x][7] > 100) {
                    if (x != MainActivity.razmerBufPrihod - 1) MainActivity.logArdNorm[x][7] = MainActivity.logArdNorm[x + 1][7];
                    else if (x > 0) MainActivity.logArdNorm[x][7] = MainActivity.logArdNorm[x - 1][7];
                }
                // Builds the zone text from columns 10 to 13, one part per enabled Setting flag.
                // The first branch resets sbRH, so no text carries over from the previous row.
                // With only cRH2 and cRH4 on and values 40 and 55, it reads "2=40%; 4=55%".
                if (Setting.cRH1 == 1) sbRH = "1=" + MainActivity.logArdNorm[x][10] + "%; ";
                else sbRH = "";
                if (Setting.cRH2 == 1) sbRH = sbRH + "2=" + MainActivity.logArdNorm[x][11] + "%; ";
                if (Setting.cRH3 == 1) sbRH = sbRH + "3=" + MainActivity.logArdNorm[x][12] + "%; ";
                if (Setting.cRH4 == 1) sbRH = sbRH + "4=" + MainActivity.logArdNorm[x][13] + "%";
                // Column 5 is the high byte and column 14 the low byte of a 16-bit
                // two's-complement value in tenths. 0 and 215 give 215, shown as 21.5. 255 and 246
                // give 65526, which is above 32767, so 65526 - 65536 = -10, shown as -1.0. After a
                // replacement above, the neighbour's high byte is paired with this row's own low
                // byte.
                long t1 = (MainActivity.logArdNorm[x][5] * 256) + MainActivity.logArdNorm[x][14];
                if (t1 > 32767) t1 = t1 - 65536;
                // Same decoding for the second temperature, from columns 6 and 15.
                long t2 = (MainActivity.logArdNorm[x][6] * 256) + MainActivity.logArdNorm[x][15];
                if (t2 > 32767) t2 = t2 - 65536;
                float tf1=t1/(float)10;
                float tf2=t2/(float)10;
                // Keys must match the from-array given to the SimpleAdapters in obnovil. Time
                // joins the date with the event text stringbuf[code].
                map = new HashMap<String, String>();
                map.put("Time", timeText + " " + stringbuf[(int)MainActivity.logArdNorm[x][4]]);
                map.put("DanieName","Температура:");
                map.put("Danie", "Грунт=" + MainActivity.logArdNorm[x][7] + "°; Улица=" + tf1 + "°; Теплица=" + tf2 + "°");
                map.put("RHName", "Влажность:");
                map.put("RH", "Улица=" + MainActivity.logArdNorm[x][8] + "%; Теплица=" + MainActivity.logArdNorm[x][9] + "%");
                // The zone keys are put only when some zone flag is on. With all flags off, the
                // map carries no zone entries.
                if (Setting.cRH1 == 1 || Setting.cRH2 == 1 || Setting.cRH3 == 1 || Setting.cRH4 == 1) {
                    map.put("RHzoneName","Влажность зон:");
                    map.put("RHzone", sbRH);
                }
                // Every row in range goes to the full list; the branches below may add a second
                // map with the same text to one subset list.
                arrayListLog.add(map);
                // Code 0 goes to the time list, 100 to 113 to sis, 1 to 36 to rYpr, and 50 to 85
                // to aYpr. Codes in none of these ranges, such as 37 or 90, appear only in the
                // full list.
                if (MainActivity.logArdNorm[x][4] == 0) {
                    timemap = new HashMap<String, String>();
                    timemap.put("Time", timeText + " " + stringbuf[(int)MainActivity.logArdNorm[x][4]]);
                    timemap.put("DanieName","Температура:");
                    timemap.put("Danie", "Грунт=" + MainActivity.logArdNorm[x][7] + "°; Улица=" + tf1 + "°; Теплица=" + tf2 + "°");
                    timemap.put("RHName", "Влажность:");
                    timemap.put("RH", "Улица=" + MainActivity.logArdNorm[x][8] + "%; Теплица=" + MainActivity.logArdNorm[x][9] + "%");
                    if (Setting.cRH1 == 1 || Setting.cRH2 == 1 || Setting.cRH3 == 1 || Setting.cRH4 == 1) {
                        timemap.put("RHzoneName","Влажность зон:");
                        timemap.put("RHzone", sbRH);
                    }
                    timeListLog.add(timemap);
                }
                if (MainActivity.logArdNorm[x][4] > 99 && MainActivity.logArdNorm[x][4] < 114) {
                    sismap = new HashMap<String, String>();
                    sismap.put("Time", timeText + " " + stringbuf[(int)MainActivity.logArdNorm[x][4]]);
                    sismap.put("DanieName","Температура:");
                    sismap.put("Danie", "Грунт=" + MainActivity.logArdNorm[x][7] + "°; Улица=" + tf1 + "°; Теплица=" + tf2 + "°");
                    sismap.put("RHName", "Влажность:");
                    sismap.put("RH", "Улица=" + MainActivity.logArdNorm[x][8] + "%; Теплица=" + MainActivity.logArdNorm[x][9] + "%");
                    if (Setting.cRH1 == 1 || Setting.cRH2 == 1 || Setting.cRH3 == 1 || Setting.cRH4 == 1) {
                        sismap.put("RHzoneName","Влажность зон:");
                        sismap.put("RHzone", sbRH);
                    }
                    sisListLog.add(sismap);
                }
                if (MainActivity.logArdNorm[x][4] > 0 && MainActivity.logArdNorm[x][4] < 37) {
                    rYprmap = new HashMap<String, String>();
                    rYprmap.put("Time", timeText + " " + stringbuf[(int)MainActivity.logArdNorm[x][4]]);
                    rYprmap.put("DanieName","Температура:");
                    rYprmap.put("Danie", "Грунт=" + MainActivity.logArdNorm[x][7] + "°; Улица=" + tf1 + "°; Теплица=" + tf2 + "°");
                    rYprmap.put("RHName", "Влажность:");
                    rYprmap.put("RH", "Улица=" + MainActivity.logArdNorm[x][8] + "%; Теплица=" + MainActivity.logArdNorm[x][9] + "%");
                    if (Setting.cRH1 == 1 || Setting.cRH2 == 1 || Setting.cRH3 == 1 || Setting.cRH4 == 1) {
                        rYprmap.put("RHzoneName","Влажность зон:");
                        rYprmap.put("RHzone", sbRH);
                    }
                    rYprListLog.add(rYprmap);
                }
                if (MainActivity.logArdNorm[x][4] > 49 && MainActivity.logArdNorm[x][4] < 86) {
                    aYprmap = new HashMap<String, String>();
                    aYprmap.put("Time", timeText + " " + stringbuf[(int)MainActivity.logArdNorm[x][4]]);
                    aYprmap.put("DanieName","Температура:");
                    aYprmap.put("Danie", "Грунт=" + MainActivity.logArdNorm[x][7] + "°; Улица=" + tf1 + "°; Теплица=" + tf2 + "°");
                    aYprmap.put("RHName", "Влажность:");
                    aYprmap.put("RH", "Улица=" + MainActivity.logArdNorm[x][8] + "%; Теплица=" + MainActivity.logArdNorm[x][9] + "%");
                    if (Setting.cRH1 == 1 || Setting.cRH2 == 1 || Setting.cRH3 == 1 || Setting.cRH4 == 1) {
                        aYprmap.put("RHzoneName","Влажность зон:");
                        aYprmap.put("RHzone", sbRH);
                    }
                    aYprListLog.add(aYprmap);
                }
            }else nepro++;
        }
        // Marks the adapters as built, so onPause saves the scroll position and onResume restores
        // the filter instead of showing the not-loaded text.
        obnovilka=1;
        listLogView.setVisibility(View.VISIBLE);
        yprLog.setVisibility(View.VISIBLE);
        // All five adapters share list_item and the same key-to-view mapping. The two arrays must
        // keep the same length and matching order.
        simpleLog = new SimpleAdapter(getActivity(), arrayListLog, R.layout.list_item,
                new String[]{"Time", "Danie", "RH", "RHzone", "DanieName", "RHName", "RHzoneName"},
                new int[]{R.id.text_date, R.id.text_temp, R.id.text_RH, R.id.text_RH_zone, R.id.text_temp_name, R.id.text_RH_name, R.id.text_RH_zone_name});
        sisLog = new SimpleAdapter(getActivity(), sisListLog, R.layout.list_item,
                new String[]{"Time", "Danie", "RH", "RHzone", "DanieName", "RHName", "RHzoneName"},
                new int[]{R.id.text_date, R.id.text_temp, R.id.text_RH, R.id.text_RH_zone, R.id.text_temp_name, R.id.text_RH_name, R.id.text_RH_zone_name});
        rYprLog = new SimpleAdapter(getActivity(), rYprListLog, R.layout.list_item,
                new String[]{"Time", "Danie", "RH", "RHzone", "DanieName", "RHName", "RHzoneName"},
                new int[]{R.id.text_date, R.id.text_temp, R.id.text_RH, R.id.text_RH_zone, R.id.text_temp_name, R.id.text_RH_name, R.id.text_RH_zone_name});
        aYprLog = new SimpleAdapter(getActivity(), aYprListLog, R.layout.list_item,
                new String[]{"Time", "Danie", "RH", "RHzone", "DanieName", "RHName", "RHzoneName"},
                new int[]{R.id.text_date, R.id.text_temp, R.id.text_RH, R.id.text_RH_zone, R.id.text_temp_name, R.id.text_RH_name, R.id.text_RH_zone_name});
        timeLog = new SimpleAdapter(getActivity(), timeListLog, R.layout.list_item,
                new String[]{"Time", "Danie", "RH", "RHzone", "DanieName", "RHName", "RHzoneName"},
                new int[]{R.id.text_date, R.id.text_temp, R.id.text_RH, R.id.text_RH_zone, R.id.text_temp_name, R.id.text_RH_name, R.id.text_RH_zone_name});
        // Starts on the time filter, matching the button states below. sortLog is set to 1 so the
        // listener and onPause save into time.
        listLogView.setAdapter(timeLog);
        sortLog = 1;
        bAll.setEnabled(true);
        bTime.setEnabled(false);
        bSis.setEnabled(true);
        bRYpr.setEnabled(true);
        bAYpr.setEnabled(true);
        bAll.setBackgroundResource(R.drawable.bt_on);
        bTime.setBackgroundResource(R.drawable.bt_off);
        bSis.setBackgroundResource(R.drawable.bt_on);
        bRYpr.setBackgroundResource(R.drawable.bt_on);
        bAYpr.setBackgroundResource(R.drawable.bt_on);
        // Shows kept and skipped counts as pro|nepro, for example 120|30 for 120 rows in range and
        // 30 outside.
        logView.setText("Кол-во всех записей " + pro + "|" + nepro);
    }
    /**
     * Loads event texts from string resources into stringbuf at the index of each code, so
     * stringbuf[code] gives the label for column 4. Slots 0 to 37, 50 to 85 and 100 to 113 come
     * from resources; slots 86 to 99 and 134 onward are not set.
     */
    public void bufString(){
        stringbuf[0]=getString(R.string.a0);
        stringbuf[1]=getString(R.string.a1);
        stringbuf[2]=getString(R.string.a2);
        stringbuf[3]=getString(R.string.a3);
        stringbuf[4]=getString(R.string.a4);
        stringbuf[5]=getString(R.string.a5);
        stringbuf[6]=getString(R.string.a6);
        stringbuf[7]=getString(R.string.a7);
        stringbuf[8]=getString(R.string.a8);
        stringbuf[9]=getString(R.string.a9);
        stringbuf[10]=getString(R.string.a10);
        stringbuf[11]=getString(R.string.a11);
        stringbuf[12]=getString(R.string.a12);
        stringbuf[13]=getString(R.string.a13);
        stringbuf[14]=getString(R.string.a14);
        stringbuf[15]=getString(R.string.a15);
        stringbuf[16]=getString(R.string.a16);
        stringbuf[17]=getString(R.string.a17);
        stringbuf[18]=getString(R.string.a18);
        stringbuf[19]=getString(R.string.a19);
        stringbuf[20]=getString(R.string.a20);
        stringbuf[21]=getString(R.string.a21);
        stringbuf[22]=getString(R.string.a22);
        stringbuf[23]=getString(R.string.a23);
        stringbuf[24]=getString(R.string.a24);
        stringbuf[25]=getString(R.string.a25);
        stringbuf[26]=getString(R.string.a26);
        stringbuf[27]=getString(R.string.a27);
        stringbuf[28]=getString(R.string.a28);
        stringbuf[29]=getString(R.string.a29);
        stringbuf[30]=getString(R.string.a30);
        stringbuf[31]=getString(R.string.a31);
        stringbuf[32]=getString(R.string.a32);
        stringbuf[33]=getString(R.string.a33);
        stringbuf[34]=getString(R.string.a34);
        stringbuf[35]=getString(R.string.a35);
        stringbuf[36]=getString(R.string.a36);
        stringbuf[37]=getString(R.string.a37);
        // Codes 38 to 49 get the fixed text "0000" rather than a resource string.
        stringbuf[38]="0000";
        stringbuf[39]="0000";
        stringbuf[40]="0000";
        stringbuf[41]="0000";
        stringbuf[42]="0000";
        stringbuf[43]="0000";
        stringbuf[44]="0000";
        stringbuf[45]="0000";
        stringbuf[46]="0000";
        stringbuf[47]="0000";
        stringbuf[48]="0000";
        stringbuf[49]="0000";
        stringbuf[50]=getString(R.string.a50);
        stringbuf[51]=getString(R.string.a51);
        stringbuf[52]=getString(R.string.a52);
        stringbuf[53]=getString(R.string.a53);
        stringbuf[54]=getString(R.string.a54);
        stringbuf[55]=getString(R.string.a55);
        stringbuf[56]=getString(R.string.a56);
        stringbuf[57]=getString(R.string.a57);
        stringbuf[58]=getString(R.string.a58);
        stringbuf[59]=getString(R.string.a59);
        stringbuf[60]=getString(R.string.a60);
        stringbuf[61]=getString(R.string.a61);
        stringbuf[62]=getString(R.string.a62);
        stringbuf[63]=getString(R.string.a63);
        stringbuf[64]=getString(R.string.a64);
        stringbuf[65]=getString(R.string.a65);
        stringbuf[66]=getString(R.string.a66);
        stringbuf[67]=getString(R.string.a67);
        stringbuf[68]=getString(R.string.a68);
        stringbuf[69]=getString(R.string.a69);
        stringbuf[70]=getString(R.string.a70);
        stringbuf[71]=getString(R.string.a71);
        stringbuf[72]=getString(R.string.a72);
        stringbuf[73]=getString(R.string.a73);
        stringbuf[74]=getString(R.string.a74);
        stringbuf[75]=getString(R.string.a75);
        stringbuf[76]=getString(R.string.a76);
        stringbuf[77]=getString(R.string.a77);
        stringbuf[78]=getString(R.string.a78);
        stringbuf[79]=getString(R.string.a79);
        stringbuf[80]=getString(R.string.a80);
        stringbuf[81]=getString(R.string.a81);
        stringbuf[82]=getString(R.string.a82);
        stringbuf[83]=getString(R.string.a83);
        stringbuf[84]=getString(R.string.a84);
        stringbuf[85]=getString(R.string.a85);
        stringbuf[100]=getString(R.string.a100);
        stringbuf[101]=getString(R.string.a101);
        stringbuf[102]=getString(R.string.a102);
        stringbuf[103]=getString(R.string.a103);
        stringbuf[104]=getString(R.string.a104);
        stringbuf[105]=getString(R.string.a105);
        stringbuf[106]=getString(R.string.a106);
        stringbuf[107]=getString(R.string.a107);
        stringbuf[108]=getString(R.string.a108);
        stringbuf[109]=getString(R.string.a109);
        stringbuf[110]=getString(R.string.a110);
        stringbuf[111]=getString(R.string.a111);
        stringbuf[112]=getString(R.string.a112);
        stringbuf[113]=getString(R.string.a113);
        // Codes 114 to 133 likewise get "0000".
        stringbuf[114]="0000";
        stringbuf[115]="0000";
        stringbuf[116]="0000";
        stringbuf[117]="0000";
        stringbuf[118]="0000";
        stringbuf[119]="0000";
        stringbuf[120]="0000";
        stringbuf[121]="0000";
        stringbuf[122]="0000";
        stringbuf[123]="0000";
        stringbuf[124]="0000";
        stringbuf[125]="0000";
        stringbuf[126]="0000";
        stringbuf[127]="0000";
        stringbuf[128]="0000";
        stringbuf[129]="0000";
        stringbuf[130]="0000";
        stringbuf[131]="0000";
        stringbuf[132]="0000";
        stringbuf[133]="0000";

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position of the active filter, but only once adapters exist; before
        // obnovil the list has no adapter and nothing is saved.
        if(obnovilka==1) {
            if (sortLog == 0) vse = listLogView.getFirstVisiblePosition();
            if (sortLog == 1) time = listLogView.getFirstVisiblePosition();
            if (sortLog == 2) sis = listLogView.getFirstVisiblePosition();
            if (sortLog == 3) rYpr = listLogView.getFirstVisiblePosition();
            if (sortLog == 4) aypr = listLogView.getFirstVisiblePosition();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the event texts on every resume, then records this screen in MainActivity.idd.
        bufString();
        MainActivity.idd=R.id.nav_log_ardu;
        // When logtyt is not 1 and MainActivity.connect is true, a fixed five-byte value is set on
        // the shared TX characteristic and written, then notifications on RX are turned on.
        if (MainActivity.logtyt != 1) {
            byte[] tx = {(byte) 0xDE, (byte) 0x65, (byte) 0x6E, (byte) 0x64, (byte) 0x2E};//конец связи
            if (MainActivity.connect) {
                MainActivity.characteristicTX.setValue(tx);
                MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
                MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
            }
        }
        // Mirrors the click listener: all buttons are enabled, then the one for sortLog is
        // disabled and its adapter and saved position restored. logView is hidden here, so the
        // counts from obnovil show only until the next resume.
        if (obnovilka == 1) {
            listLogView.setVisibility(View.VISIBLE);
            yprLog.setVisibility(View.VISIBLE);
            logView.setVisibility(View.GONE);
            bAll.setEnabled(true);
            bTime.setEnabled(true);
            bSis.setEnabled(true);
            bRYpr.setEnabled(true);
            bAYpr.setEnabled(true);
            bAll.setBackgroundResource(R.drawable.bt_on);
            bTime.setBackgroundResource(R.drawable.bt_on);
            bSis.setBackgroundResource(R.drawable.bt_on);
            bRYpr.setBackgroundResource(R.drawable.bt_on);
            bAYpr.setBackgroundResource(R.drawable.bt_on);
            switch (sortLog){
                case 0:
                    bAll.setEnabled(false);
                    bAll.setBackgroundResource(R.drawable.bt_off);
                    listLogView.setAdapter(simpleLog);
                    if(vse>0)listLogView.setSelectionFromTop(vse, 0);
                    break;
                case 1:
                    bTime.setEnabled(false);
                    bTime.setBackgroundResource(R.drawable.bt_off);
                    listLogView.setAdapter(timeLog);
                    if(time>0)listLogView.setSelectionFromTop(time, 0);
                    break;
                case 2:
                    bSis.setEnabled(false);
                    bSis.setBackgroundResource(R.drawable.bt_off);
                    listLogView.setAdapter(sisLog);
                    if(sis>0)listLogView.setSelectionFromTop(sis, 0);
                    break;
                case 3:
                    bRYpr.setEnabled(false);
                    bRYpr.setBackgroundResource(R.drawable.bt_off);
                    listLogView.setAdapter(rYprLog);
                    if(rYpr>0)listLogView.setSelectionFromTop(rYpr, 0);
                    break;
                case 4:
                    bAYpr.setEnabled(false);
                    bAYpr.setBackgroundResource(R.drawable.bt_off);
                    listLogView.setAdapter(aYprLog);
                    if(aypr>0)listLogView.setSelectionFromTop(aypr, 0);
                    break;
            }
        }else{
            // With no data the button bar stays hidden, and the time button is preset as active,
            // matching the state obnovil leaves.
            yprLog.setVisibility(View.GONE);
            logView.setVisibility(View.VISIBLE);
            logView.setText("Логи не загруженны");
            sortLog=1;
            bTime.setEnabled(false);
            bTime.setBackgroundResource(R.drawable.bt_off);
        }
        // Runs after the branch above, so on the first load the not-loaded text appears and is at
        // once replaced by the counts, with the list and bar made visible by obnovil. While
        // proverkaLog is 1, no resume rebuilds here; a new instance then has obnovilka 0 and shows
        // the not-loaded text.
        if(MainActivity.logtyt==1 && proverkaLog==0){
            obnovil();
            proverkaLog=1;
        }

    }

}
