/*
 * Hosts the app's screens and runs the byte-frame protocol with the greenhouse controller, keeping
 * what arrives in static fields that the screens read. onCreate builds one instance of each
 * screen, keyed by menu id, but the first screen is shown only after onCreateOptionsMenu has set
 * saveall and calendarMenu. pokazat swaps screens and records the shown id in idd, which decides
 * where incoming frames are forwarded and what sohran sends. After the device picker returns an
 * address, the GATT callback moves each event onto the main thread, podklyuchit sends the first
 * frames, and priem decodes each frame by its first byte. A log download is one count frame
 * followed by record frames and ends in konecLoga; saved greenhouses are read and written through
 * mDbHelper.
 */
package com.norvaria.teplitsa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvaria.teplitsa.date.HotelDbHelper;
import com.norvaria.teplitsa.date.TeplitsaContract.SaveTeplitsa;
import com.norvaria.teplitsa.fragment.Chart;
import com.norvaria.teplitsa.fragment.Control;
import com.norvaria.teplitsa.fragment.InfoProg;
import com.norvaria.teplitsa.fragment.Information;
import com.norvaria.teplitsa.fragment.LogArdu;
import com.norvaria.teplitsa.fragment.Sensor;
import com.norvaria.teplitsa.fragment.Setting;
import com.norvaria.teplitsa.fragment.Setting_watering;
import com.norvaria.teplitsa.fragment.Settings_control;
import com.norvaria.teplitsa.fragment.SpisokTeplitsa;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Start of the app: the menu of screens, the link to the greenhouse controller (service FFE0,
 * characteristic FFE1 both ways) and the database of saved greenhouses. The screens reach all of
 * it through the static members.
 */
public class MainActivity extends Activity {

    /**
     * The same characteristic carries frames both ways, so podklyuchit points both
     * characteristicTX and characteristicRX at it.
     */
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /**
     * Menu id of the screen now shown, 0 before the first pokazat; priem, sohran and
     * onOptionsItemSelected all branch on it.
     */
    public static int idd;
    public static MenuItem saveall, calendarMenu;
    /**
     * Set only by podklyuchit once the service is found, and cleared by any connection state other
     * than connected; while it is false, otpravit drops every frame.
     */
    public static boolean connect;
    /**
     * on, on1, irion and irion1 are sent by makeChange and overwritten by bytes 3 to 6 of frame
     * 0x01; indon and indiri come from bytes 1 and 2, and onAll from byte 7, which sohran sends
     * back in frame 0x03.
     */
    public static int on, on1, irion, irion1, indon, indiri, onAll;
    // [0] is the controller firmware version times 100
    public static int[] versiya = new int[1];
    /**
     * Stored with each newly saved greenhouse by insertSaveTeplitsa.
     */
    public static int newProverkaVersProg;
    /**
     * Sent by sohran in frame 0x04 together with Setting's own fields while the settings screen is
     * shown.
     */
    public static int hvlS, doorS, irigationS, zoneRHs;
    /**
     * Both stay null until podklyuchit runs, so otpravit reaches them only after connect is true.
     */
    public static BluetoothGattCharacteristic characteristicTX, characteristicRX;
    public static BluetoothLeService mBluetoothLeService = new BluetoothLeService();
    /**
     * konecLoga sets logtyt to 1 once a log is held in memory, and sets razmerBufPrihod to its
     * record count.
     */
    public static int logtyt, razmerBufPrihod;
    /**
     * The last completed log, one time and sixteen raw bytes per record; both arrays are empty
     * until the first download finishes.
     */
    public static long[] logTimeArdNorm = new long[0];
    public static long[][] logArdNorm = new long[0][16];
    /**
     * Range of controller local seconds that the chart and log screens show: konecLoga widens it
     * to the whole log, and vyborDaty narrows it to one day.
     */
    public static long unitminVibor, unitmaxVibor;
    /**
     * When 1, the next successful device pick opens the greenhouse list once and then resets it to
     * 0.
     */
    public static int perviZapusk;
    public static LinearLayout layotbutton;
    public static Information information;

    /**
     * Static so that the static database methods can reach it; it is set in onCreate, so none of
     * those methods may run before onCreate.
     */
    static HotelDbHelper mDbHelper;
    static SpisokTeplitsa spisokTeplitsa;
    /**
     * The same screen objects placed in ekrany are kept here so that priem can push new values
     * into the instance actually on screen.
     */
    Sensor sensor;
    Control control;
    Settings_control settingsControl;
    Setting_watering settingWatering;
    LogArdu logArdu;
    // screen shown by each menu item
    SparseArray<Fragment> ekrany = new SparseArray<>();
    /**
     * GATT callbacks run off the main thread; this handler moves every frame onto it before any
     * field or view is touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Readings from frame 0x01, held so that frame 0x07 can hand over the full set together with
     * the hydro values.
     */
    int t1, t2, t3, light;
    int[] hidro = new int[6];
    /**
     * The log being received, sized by frame 0x06; logPrishlo counts the records filled so far,
     * and a null logPrihod means no download is running, so 0x08 frames are ignored.
     */
    long[] logTimePrihod;
    long[][] logPrihod;
    int logPrishlo;
    /**
     * logMin starts at Long.MAX_VALUE and logMax at 0, so the first record sets both.
     */
    long logMin, logMax;
    /**
     * Created by zagruzkaLoga; each 0x08 frame updates the bar and the count text.
     */
    AlertDialog logDialog;
    ProgressBar logProgress;
    TextView logPerc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        layotbutton = (LinearLayout) findViewById(R.id.layotbutton);
        findViewById(R.id.poisk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, ListDevice.class), 1);
            }
        });
        // The helper must exist before displayDatabaseInfo runs at the end of onCreate.
        mDbHelper = new HotelDbHelper(this);
        information = new Information();
        sensor = new Sensor();
        control = new Control();
        settingsControl = new Settings_control();
        settingWatering = new Setting_watering();
        logArdu = new LogArdu();
        // Created before displayDatabaseInfo, which checks whether this screen is resumed.
        spisokTeplitsa = new SpisokTeplitsa();
        InfoProg infoProg = new InfoProg();
        // Keys are menu item ids; onOptionsItemSelected switches screens only for ids found in
        // this map.
        ekrany.put(R.id.nav_info, information);
        ekrany.put(R.id.nav_sensor, sensor);
        ekrany.put(R.id.nav_control, control);
        ekrany.put(R.id.nav_settings_control, settingsControl);
        ekrany.put(R.id.nav_setting_watering, settingWatering);
        // Chart and Setting are not kept in fields because priem and konecLoga reach them only
        // through static members.
        ekrany.put(R.id.nav_chart, new Chart());
        ekrany.put(R.id.nav_log_ardu, logArdu);
        ekrany.put(R.id.nav_settings, new Setting());
        ekrany.put(R.id.nav_infoProg, infoProg);
        ekrany.put(R.id.spisokTeplits, spisokTeplitsa);
        displayDatabaseInfo();
        // Starts the InfoProg task as an inner instance of the same infoProg object that the
        // nav_infoProg screen shows.
        infoProg.new SendData().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept static so that pokazat and the screens themselves can show or hide these items.
        saveall = menu.findItem(R.id.saveall);
        calendarMenu = menu.findItem(R.id.calendarMenu);
        // The screens touch saveall as they are made, so the first one comes after the menu.
        if (getFragmentManager().findFragmentById(R.id.container) == null) pokazat(R.id.nav_info);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The save action depends on the shown screen: on control it resends the masks and the
        // clock, and on chart or log it starts a download. On any other screen nothing is done
        // here.
        if (id == R.id.saveall) {
            if (idd == R.id.nav_settings) Setting.saveSet();
            else if (idd == R.id.nav_settings_control) Settings_control.savecontrol();
            else if (idd == R.id.nav_control) makeChange();
            else if (idd == R.id.nav_chart || idd == R.id.nav_log_ardu) zagruzkaLoga();
        } else if (id == R.id.calendarMenu) {
            vyborDaty();
        } else if (ekrany.get(id) != null) {
            pokazat(id);
        }
        return true;
    }

    void pokazat(int id) {
        // Both items start hidden for every screen, and a screen that needs them turns them on as
        // it is made.
        saveall.setVisible(false);
        calendarMenu.setVisible(false);
        // The row of buttons is shown on the information screen only.
        layotbutton.setVisibility(id == R.id.nav_info ? View.VISIBLE : View.GONE);
        // commitNow runs the replacement before the next line, so the old screen's stop, which may
        // clear idd, has already happened when idd is assigned.
        getFragmentManager().beginTransaction().replace(R.id.container, ekrany.get(id)).commitNow();
        // The screen left stops after the new one resumes, and Setting clears idd as it stops.
        idd = id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker is started for a result here, so any OK result is read as a chosen
        // device address.
        if (resultCode != RESULT_OK) return;
        // The address is kept in ListDevice.macBt, which insertSaveTeplitsa and
        // proverkaDatabaseInfo later use.
        ListDevice.macBt = data.getStringExtra(ListDevice.MAC_ADDRESS);
        mBluetoothLeService.connect(this, ListDevice.macBt, gattCallback);
        if (perviZapusk == 1) {
            perviZapusk = 0;
            pokazat(R.id.spisokTeplits);
        }
    }

    // Called on the link's thread; each event is handed to the main thread.
    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery is started only on connect; any other state, such as disconnected, clears
            // connect at once from this thread.
            if (newState == BluetoothProfile.STATE_CONNECTED) gatt.discoverServices();
            else connect = false;
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // getService returns null when the device lacks FFE0, and podklyuchit then
                    // leaves connect false.
                    podklyuchit(gatt.getService(SERVICE));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The bytes are taken during this event so that the posted handler works on this
            // notification's frame instead of reading the characteristic later.
            final byte[] kadr = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    priem(kadr);
                }
            });
        }
    };

    void podklyuchit(BluetoothGattService service) {
        if (service == null) return;
        characteristicTX = service.getCharacteristic(CHARACTERISTIC);
        characteristicRX = characteristicTX;
        mBluetoothLeService.setCharacteristicNotification(characteristicRX, true);
        // connect must be true before the frames below, since otpravit drops frames while it is
        // false.
        connect = true;
        // The first two frames go out on connect: code 0x02, then makeChange's masks and clock.
        otpravit(0x02);
        makeChange();
    }

    /** Sends one frame: the given bytes and "end.". */
    static void otpravit(int... dannye) {
        if (!connect) return;
        byte[] tx = new byte[dannye.length + 4];
        for (int i = 0; i < dannye.length; i++) tx[i] = (byte) dannye[i];
        tx[dannye.length] = 0x65;
        tx[dannye.length + 1] = 0x6E;
        tx[dannye.length + 2] = 0x64;
        tx[dannye.length + 3] = 0x2E;
        characteristicTX.setValue(tx);
        mBluetoothLeService.writeCharacteristic(characteristicTX);
        mBluetoothLeService.setCharacteristicNotification(characteristicRX, true);
    }

    /** Sends the switch masks and the local time in seconds. */
    public static void makeChange() {
        // Local time is UTC milliseconds plus the zone's offset at that moment, in whole seconds.
        // It is sent big-endian in four bytes: t = 0x12345678 gives 0x12, 0x34, 0x56, 0x78, and
        // bits above 32 are lost in the byte casts.
        long now = System.currentTimeMillis();
        long t = (now + TimeZone.getDefault().getOffset(now)) / 1000;
        otpravit(0x01, on, on1, irion, irion1, (int) (t >> 24), (int) (t >> 16), (int) (t >> 8), (int) t);
    }

    /** Sends what the showing screen holds. */
    public static void sohran() {
        // Screens other than these four send nothing.
        if (idd == R.id.nav_info) {
            otpravit(0x03, onAll);
        } else if (idd == R.id.nav_settings) {
            otpravit(0x04, hvlS, doorS, Setting.cDoor, irigationS, zoneRHs, Setting.timeLog,
                    Setting.tDoor1, Setting.tDoor2, Setting.spin, Setting.spin2);
        } else if (idd == R.id.nav_settings_control) {
            otpravit(0x05, Settings_control.sethet, Settings_control.setdoors, Settings_control.setventt,
                    Settings_control.setventh, Settings_control.setligl, Settings_control.setligd);
        } else if (idd == R.id.nav_setting_watering) {
            // On the watering screen the first byte is the zone's own code nZona[z], not a fixed
            // one, and zHMt2 holds four values per zone, starting at z * 4.
            int z = Setting_watering.opredZon;
            int[] t = Setting_watering.zHMt2;
            otpravit(Setting_watering.nZona[z], Setting_watering.setZonIr, t[z * 4], t[z * 4 + 1], t[z * 4 + 2],
                    t[z * 4 + 3], Setting_watering.setD1, Setting_watering.setD2, Setting_watering.vlaznost[z],
                    Setting_watering.vlaznostM[z]);
        }
    }

    private static int slovo(byte[] d, int i) {
        // Reads two bytes big-endian as a signed 16-bit value: 0xFF, 0xC7 gives 65479, which is at
        // least 32768, so the result is 65479 - 65536 = -57. Index i + 1 must be inside the frame.
        int v = (d[i] & 0xFF) << 8 | (d[i + 1] & 0xFF);
        return v >= 32768 ? v - 65536 : v;
    }

    /** Handles one frame from the controller. */
    void priem(byte[] d) {
        // Codes not listed below are ignored.
        int kod = d[0] & 0xFF;
        switch (kod) {
            // Frame 0x01 only stores values; the screens are refreshed when 0x07 arrives, using
            // the latest 0x01 readings.
            case 0x01:
                indon = d[1] & 0xFF;
                indiri = d[2] & 0xFF;
                on = d[3] & 0xFF;
                on1 = d[4] & 0xFF;
                irion = d[5] & 0xFF;
                irion1 = d[6] & 0xFF;
                onAll = d[7] & 0xFF;
                light = d[8] & 0xFF;
                versiya[0] = d[9] & 0xFF;
                t1 = slovo(d, 10);
                t2 = slovo(d, 12);
                t3 = slovo(d, 14);
                break;
            case 0x07:
                // Six signed words taken from bytes 1 to 12.
                for (int i = 0; i < 6; i++) hidro[i] = slovo(d, 1 + i * 2);
                // Information and Sensor take the same values in different orders, so the argument
                // lists differ.
                if (idd == R.id.nav_info) information.dan(indon, indiri, t1, t2, t3, hidro[0], hidro[1], hidro[2], hidro[3], hidro[4], hidro[5], light);
                else if (idd == R.id.nav_sensor) sensor.dan(t1, t2, t3, hidro[0], hidro[1], light, hidro[2], hidro[3], hidro[4], hidro[5]);
                else if (idd == R.id.nav_control) control.obnovil();
                else if (idd == R.id.nav_setting_watering) settingWatering.obnovi();
                break;
            case 0x04:
                // Each flag is one bit: after the shift, & 1 picks it, so sign extension of the
                // byte does not change the result.
                Setting.cHeater = d[1] & 1;
                Setting.cVentil = d[1] >> 1 & 1;
                Setting.cLight = d[1] >> 2 & 1;
                Setting.cDoor1 = d[2] & 1;
                Setting.cDoor2 = d[2] >> 1 & 1;
                // setDoorPrivod entries 2 and 3 are bit flags from byte 3, while entries 4, 5, 0
                // and 1 are whole bytes 7 to 10.
                Setting.setDoorPrivod[2] = d[3] & 1;
                Setting.setDoorPrivod[3] = d[3] >> 1 & 1;
                Setting.cIrri1 = d[4] & 1;
                Setting.cIrri2 = d[4] >> 1 & 1;
                Setting.cIrri3 = d[4] >> 2 & 1;
                Setting.cIrri4 = d[4] >> 3 & 1;
                Setting.cRH1 = d[5] & 1;
                Setting.cRH2 = d[5] >> 1 & 1;
                Setting.cRH3 = d[5] >> 2 & 1;
                Setting.cRH4 = d[5] >> 3 & 1;
                Setting.timeLog = d[6] & 0xFF;
                Setting.setDoorPrivod[4] = d[7] & 0xFF;
                Setting.setDoorPrivod[5] = d[8] & 0xFF;
                Setting.setDoorPrivod[0] = d[9] & 0xFF;
                Setting.setDoorPrivod[1] = d[10] & 0xFF;
                Setting.verTepl = d[11] & 0xFF;
                // Information picks its layout by the zone flags as it is made.
                if (idd == R.id.nav_info) getFragmentManager().beginTransaction().detach(information).attach(information).commit();
                break;
            case 0x05:
                Settings_control.sethet = d[1] & 0xFF;
                Settings_control.setdoors = d[2] & 0xFF;
                Settings_control.setventt = d[3] & 0xFF;
                Settings_control.setventh = d[4] & 0xFF;
                Settings_control.setligl = d[5] & 0xFF;
                Settings_control.setligd = d[6] & 0xFF;
                if (idd == R.id.nav_settings_control) settingsControl.obnovi();
                break;
            case 0x0D:
            case 0x0E:
            case 0x0F:
            case 0x10:
                // The four codes 0x0D to 0x10 stand for zones 0 to 3. For example, 0x0F gives z =
                // 2, which fills setingZon[6..8], zHMt2[8..11] and dniT[28..41]. Byte 6 supplies
                // the first seven day bits and byte 7 the next seven.
                int z = kod - 0x0D;
                for (int i = 0; i < 3; i++) Setting_watering.setingZon[z * 3 + i] = d[1] >> i & 1;
                for (int i = 0; i < 4; i++) Setting_watering.zHMt2[z * 4 + i] = d[2 + i] & 0xFF;
                for (int i = 0; i < 7; i++) {
                    Setting_watering.dniT[z * 14 + i] = d[6] >> i & 1;
                    Setting_watering.dniT[z * 14 + 7 + i] = d[7] >> i & 1;
                }
                Setting_watering.vlaznost[z] = d[8] & 0xFF;
                Setting_watering.vlaznostM[z] = d[9] & 0xFF;
                if (idd == R.id.nav_setting_watering) settingWatering.obnovi();
                break;
            case 0x06:
                // The record count is an unsigned big-endian 16-bit value, from 0 to 65535.
                int n = (d[1] & 0xFF) << 8 | (d[2] & 0xFF);
                logTimePrihod = new long[n];
                logPrihod = new long[n][16];
                logPrishlo = 0;
                logMin = Long.MAX_VALUE;
                logMax = 0;
                // An empty log finishes at once, so the dialog closes and the stored log becomes
                // empty.
                if (n == 0) konecLoga();
                break;
            case 0x08:
                // Record frames are dropped when no download is running, after a cancel, or after
                // completion.
                if (logPrihod == null) break;
                long t = 0;
                for (int i = 0; i < 16; i++) logPrihod[logPrishlo][i] = d[1 + i] & 0xFF;
                // The first four record bytes are the time, big-endian; they were stored as values
                // from 0 to 255, so t is built unsigned.
                for (int i = 0; i < 4; i++) t = t << 8 | logPrihod[logPrishlo][i];
                logTimePrihod[logPrishlo++] = t;
                logMin = Math.min(logMin, t);
                logMax = Math.max(logMax, t);
                // For example, 3 of 5 records gives 60.
                logProgress.setProgress(logPrishlo * 100 / logPrihod.length);
                logPerc.setText(logPrishlo + " / " + logPrihod.length);
                if (logPrishlo == logPrihod.length) konecLoga();
                break;
            case 0xC8:
                // the controller took a firmware chunk
                if (Setting.stopEpt == 0) Setting.razbiliProshivky();
                break;
        }
    }

    void zagruzkaLoga() {
        if (!connect) return;
        // Nothing is shown when the link is down.
        View v = LayoutInflater.from(this).inflate(R.layout.prompt_log, null);
        logProgress = (ProgressBar) v.findViewById(R.id.progressBarLog);
        logPerc = (TextView) v.findViewById(R.id.logPerc);
        ((TextView) v.findViewById(R.id.logKPac)).setText("Загрузка лога");
        v.findViewById(R.id.buttonCanselLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                // Cancel sends 0xDE and drops the buffer, so any further record frames are
                // ignored.
                otpravit(0xDE);
                logPrihod = null;
                logDialog.dismiss();
            }
        });
        // Not cancelable, so only the cancel button or konecLoga closes it.
        logDialog = new AlertDialog.Builder(this).setView(v).setCancelable(false).show();
        // The request is sent only after the dialog exists, because record frames update its
        // views.
        otpravit(0x06);
    }

    void konecLoga() {
        // Publishes the received arrays as the current log, and the shown range defaults to all of
        // it.
        logTimeArdNorm = logTimePrihod;
        logArdNorm = logPrihod;
        razmerBufPrihod = logPrihod.length;
        logPrihod = null;
        logtyt = 1;
        unitminVibor = logMin;
        unitmaxVibor = logMax;
        Chart.proverka = 0;
        LogArdu.proverkaLog = 0;
        logDialog.dismiss();
        // Only a chart or log screen that is showing is redrawn; the other screens read the new
        // log when they are next made.
        obnoviLog();
    }

    void obnoviLog() {
        if (idd == R.id.nav_chart) Chart.obnovi();
        else if (idd == R.id.nav_log_ardu) logArdu.obnovil();
    }

    /** Picks one day of the log; the controller keeps local time, so the day is taken as UTC. */
    void vyborDaty() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar den = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                // clear() zeroes the time of day, so the range starts at midnight UTC. Adding
                // 86399 ends it at 23:59:59 inclusive: a day starting at second S gives S to S +
                // 86399. The picker's month is zero-based, as Calendar expects.
                den.clear();
                den.set(year, month, dayOfMonth);
                unitminVibor = den.getTimeInMillis() / 1000;
                unitmaxVibor = unitminVibor + 86399;
                obnoviLog();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void displayDatabaseInfo() {
        // Rebuilds the whole list from every row, one new map per row with keys id, Name, Mac and
        // Cod; an empty table gives an empty list.
        SpisokTeplitsa.arrayListSave = new ArrayList<HashMap<String, String>>();
        Cursor cursor = mDbHelper.getReadableDatabase().query(SaveTeplitsa.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SpisokTeplitsa.mapSave = new HashMap<String, String>();
            SpisokTeplitsa.mapSave.put("id", cursor.getString(cursor.getColumnIndexOrThrow(SaveTeplitsa._ID)));
            SpisokTeplitsa.mapSave.put("Name", cursor.getString(cursor.getColumnIndexOrThrow(SaveTeplitsa.COLUMN_NAME)));
            SpisokTeplitsa.mapSave.put("Mac", cursor.getString(cursor.getColumnIndexOrThrow(SaveTeplitsa.COLUMN_MAC)));
            SpisokTeplitsa.mapSave.put("Cod", cursor.getString(cursor.getColumnIndexOrThrow(SaveTeplitsa.COLUMN_COD)));
            SpisokTeplitsa.arrayListSave.add(SpisokTeplitsa.mapSave);
        }
        cursor.close();
        // The list screen is redrawn only while it is resumed.
        if (spisokTeplitsa.isResumed()) spisokTeplitsa.obnoviList();
    }

    public static void insertSaveTeplitsa() {
        ContentValues values = new ContentValues();
        // The name and code come from SpisokTeplitsa, the address from the last picked device, and
        // the version fields from the connected controller and the update check.
        values.put(SaveTeplitsa.COLUMN_NAME, SpisokTeplitsa.newName);
        values.put(SaveTeplitsa.COLUMN_MAC, ListDevice.macBt);
        values.put(SaveTeplitsa.COLUMN_COD, SpisokTeplitsa.newPass);
        values.put(SaveTeplitsa.COLUMN_VERS, versiya[0]);
        values.put(SaveTeplitsa.COLUMN_NVERS, newProverkaVersProg);
        mDbHelper.getWritableDatabase().insert(SaveTeplitsa.TABLE_NAME, null, values);
    }

    public static void updateSaveTeplitsa() {
        ContentValues values = new ContentValues();
        values.put(SaveTeplitsa.COLUMN_NAME, SpisokTeplitsa.newName);
        values.put(SaveTeplitsa.COLUMN_COD, SpisokTeplitsa.newPass);
        // Changes only the name and code of row SpisokTeplitsa.rowId; the address and version
        // fields stay as saved.
        mDbHelper.getWritableDatabase().update(SaveTeplitsa.TABLE_NAME, values, SaveTeplitsa._ID + " = ?",
                new String[]{SpisokTeplitsa.rowId});
    }

    public static void delSaveTeplitsa() {
        mDbHelper.getWritableDatabase().delete(SaveTeplitsa.TABLE_NAME, SaveTeplitsa._ID + " = ?",
                new String[]{SpisokTeplitsa.rowId});
    }

    /** Looks up ListDevice.macBt among the saved greenhouses. */
    public static void proverkaDatabaseInfo() {
        Cursor cursor = mDbHelper.getReadableDatabase().query(SaveTeplitsa.TABLE_NAME,
                new String[]{SaveTeplitsa.COLUMN_NAME}, SaveTeplitsa.COLUMN_MAC + " = ?",
                new String[]{String.valueOf(ListDevice.macBt)}, null, null, null);
        // If several rows share the address, the first returned row's name is used.
        if (cursor.moveToFirst()) {
            ListDevice.nameBt1 = cursor.getString(0);
            ListDevice.nameBt = ListDevice.nameBt1;
            ListDevice.estName = 1;
            SpisokTeplitsa.update = 1;
        } else {
            ListDevice.estName = 0;
            SpisokTeplitsa.update = 0;
        }
        cursor.close();
    }
}
