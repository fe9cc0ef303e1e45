/*
 * Lets the user pick a Bluetooth device found by discovery and returns its MAC address to the
 * calling activity as a result. onCreate starts discovery and registers mReceiver, which adds each
 * found device to the shown list as a "name\naddress" row. onCreate also walks the bonded devices,
 * writing each address to the static macBt before calling MainActivity.proverkaDatabaseInfo.
 * Tapping a row splits its text, keeps the name and the six parsed MAC bytes in public static
 * fields, sets MainActivity.perviZapusk, stops discovery and finishes. onDestroy stops discovery
 * and unregisters the receiver.
 */
package com.norvaria.teplitsa;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ListDevice extends ListActivity {

    private static final long SCAN_PERIOD = 10000;
    public static String nameBt, nameBt1;
    public static String macBt;
    /**
     * Checked after each MainActivity.proverkaDatabaseInfo call; 1 means nameBt1 holds a name to
     * show instead, and it is reset to 0 once used.
     */
    public static int estName = 0 ;
    /**
     * The tapped device's MAC as six ints in 0–255, filled by onListItemClick.
     */
    public static int hex[] = new int[6];
    String[] mac = new String[6];
    private Handler mHandler;
    private Timer mTimer;
    private MyTimerTask mMyTeimerTask;
    String oneMac;
    static String MAC_ADDRESS = null;
    ArrayAdapter<String> arrayBluetooth2;
    private BluetoothAdapter btAdapter2 = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<String> arrayBluetooth = new ArrayAdapter <String>(this, android.R.layout.simple_list_item_1);
        arrayBluetooth2 = new ArrayAdapter <String>(this, android.R.layout.simple_list_item_1);
        btAdapter2 = BluetoothAdapter.getDefaultAdapter();

        // Cancelling first makes a fresh scan start even when one is already running.
        btAdapter2.cancelDiscovery();
        btAdapter2.startDiscovery();
        Set<BluetoothDevice> conDevices = btAdapter2.getBondedDevices();

        // Если список сопряжённых устройств не пустой
            if (conDevices.size() > 0){
                for (BluetoothDevice con : conDevices) {
                    String nameBt = con.getName();
                    macBt = con.getAddress();
                    MainActivity.proverkaDatabaseInfo();
                  // The flag is read only after the call, so a replacement name applies to the
                  // device just checked.
                  if (estName == 1) {
                      nameBt = nameBt1;
                      estName = 0;
                  }
                    arrayBluetooth.add(nameBt + "\n" + macBt);
                }
            }



        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);
        this.setListAdapter(arrayBluetooth2);
    }

    protected void onListItemClick(ListView list, View v, int position, long id) {
        super.onListItemClick(list, v, position, id);

        String infoGeneral = ((TextView) v).getText().toString();
        // Every row ends with a 17-character MAC after a newline; for "Sensor\n00:1A:2B:3C:4D:5E"
        // (24 chars) the name is chars 0–5 and the address is the last 17. Shorter text makes
        // substring throw.
        String name = infoGeneral.substring(0, (infoGeneral.length() - 18));
        String address = infoGeneral.substring(infoGeneral.length() - 17);
        nameBt = name;
        System.out.println(name + " --------------- name");
        for (int i = 0; i < 6; i++) {
            // Each byte is two characters followed by a colon, so i=2 takes chars 6–8, "2B".
            mac[i] = address.substring(i * 3, i * 3 + 2);

        }

        System.out.println(mac[0] + " " + mac[1] + " " + mac[2] + " " + mac[3] + " " + mac[4] + " " + mac[5] + " ");

        for (int i = 0; i < 6; i++) {
            // Base-16 parse, so "2B" becomes 43; a non-hex pair throws NumberFormatException.
            hex[i] = Integer.parseInt(mac[i], 16);

        }

        System.out.println(hex[0] + " " + hex[1] + " " + hex[2] + " " + hex[3] + " " + hex[4] + " " + hex[5] + " ");


        MainActivity.perviZapusk = 1;


        Intent returnMac = new Intent();

        returnMac.putExtra(MAC_ADDRESS, address);


        setResult(RESULT_OK, returnMac);
        // Discovery runs on the adapter, not the activity, so it is stopped here before leaving.
        btAdapter2.cancelDiscovery();
        finish();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only found-device broadcasts add rows; the discovery-finished broadcast also reaches
            // this receiver and is ignored.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                nameBt = device.getName();
                macBt = device.getAddress();
                
                MainActivity.proverkaDatabaseInfo();

                // arrayBluetooth2 is the list's adapter, so the row appears at once; a device
                // reported twice is listed twice.
                arrayBluetooth2.add(nameBt + "\n" + macBt);
            }
        }
    };



    @Override
    public void onDestroy() {
        super.onDestroy();

        // One unregister covers both filters, since both were registered with the same receiver.
        btAdapter2.cancelDiscovery();
        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);

    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent returnMac = new Intent();

                    returnMac.putExtra(MAC_ADDRESS, oneMac);
                    setResult(RESULT_OK, returnMac);

                    btAdapter2.cancelDiscovery();
                    finish();
                }
            });
        }
    }
}
