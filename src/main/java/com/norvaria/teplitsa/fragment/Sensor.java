/*
 * Displays ten sensor readings: three temperatures, six humidities and one light level. The
 * readings are held as ints in public fields that are set by dan or restored from the saved
 * bundle. obnovil turns each reading into text in its TextView, showing N/A for a sentinel value
 * and Error for an out-of-range one, and it hides zone grids according to the Setting flags.
 * obnovil writes to views bound in onCreateView, so that must run first; the fragment then redraws
 * on creation, on every resume and on every dan call.
 */
package com.norvaria.teplitsa.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

public class Sensor extends Fragment{
    /**
     * Bundle keys for the six readings kept across recreation; the four zone humidities have no
     * key.
     */
    private static final String T1 = "t1";
    private static final String T2 = "t2";
    private static final String T3 = "t3";
    private static final String HIDRO1 = "hidro1";
    private static final String HIDRO2 = "hidro2";
    private static final String LIGHT = "light";

    /**
     * Stores the ten readings into this instance's fields and redraws at once through obnovil, so
     * it may only be called after onCreateView has bound the views. par1 to par3 are temperatures
     * in tenths of a degree, par6 is light, and the rest are humidities in tenths of a percent.
     */
    public Sensor dan(int par1, int par2, int par3, int par4, int par5, int par6,
                      int par7, int par8, int par9, int par10){
        Sensor fragment = new Sensor();
        t1 = par1;
        t2 = par2;
        t3 = par3;
        hidro1 = par4;
        hidro2 = par5;
        light = par6;
        hidro3 = par7;
        hidro4 = par8;
        hidro5 = par9;
        hidro6 = par10;
        obnovil();
        return fragment;
    }
    /**
     * Every reading starts at 0, which obnovil shows as "0,0°" or "0%" until real values arrive.
     */
    public int t1, t2, t3, hidro1, hidro2, light, hidro3, hidro4, hidro5, hidro6 = 0;
    private View rootView;
    private TextView outDoorsTemp, outDoorsHumi, outDoorsLight,
            gHousTemp, gHousHumi, groundTemp,
            groundHumiZ1, groundHumiZ2, groundHumiZ3, groundHumiZ4;
    private GridLayout gHumiZ1, gHumiZ2, gHumiZ3, gHumiZ4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Если был простой поворот экрана, то берем последние состояния view
        if (savedInstanceState != null) {
            // Only six readings come back from the bundle; hidro3 to hidro6 keep their default 0
            // in a recreated fragment.
            t1 = savedInstanceState.getInt(T1);
            t2 = savedInstanceState.getInt(T2);
            t3 = savedInstanceState.getInt(T3);
            hidro1 = savedInstanceState.getInt(HIDRO1);
            hidro2 = savedInstanceState.getInt(HIDRO2);
            light = savedInstanceState.getInt(LIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Создаем View из XML
        rootView = inflater.inflate(R.layout.sensor, container, false);
        // Скрываем кнопку Сохранить
        MainActivity.saveall.setVisible(false);
        // Marks the sensor screen as current in the shared static MainActivity.idd; onResume sets
        // it again.
        MainActivity.idd = R.id.nav_sensor;

        // Every lookup here must complete before obnovil runs, since it writes to each of these
        // fields without checks.
        outDoorsTemp = (TextView) rootView.findViewById(R.id.outDoorsTemp);
        outDoorsHumi = (TextView) rootView.findViewById(R.id.outDoorsHumi);
        outDoorsLight = (TextView) rootView.findViewById(R.id.outDoorsLight);

        gHousTemp = (TextView) rootView.findViewById(R.id.gHousTemp);
        gHousHumi = (TextView) rootView.findViewById(R.id.gHousHumi);

        groundTemp = (TextView) rootView.findViewById(R.id.groundTemp);
        groundHumiZ1 = (TextView) rootView.findViewById(R.id.groundHumiZ1);
        groundHumiZ2 = (TextView) rootView.findViewById(R.id.groundHumiZ2);
        groundHumiZ3 = (TextView) rootView.findViewById(R.id.groundHumiZ3);
        groundHumiZ4 = (TextView) rootView.findViewById(R.id.groundHumiZ4);

        gHumiZ1 = (GridLayout) rootView.findViewById(R.id.gHumiZ1);
        gHumiZ2 = (GridLayout) rootView.findViewById(R.id.gHumiZ2);
        gHumiZ3 = (GridLayout) rootView.findViewById(R.id.gHumiZ3);
        gHumiZ4 = (GridLayout) rootView.findViewById(R.id.gHumiZ4);

        // The first draw uses whatever the fields hold: restored bundle values, values from dan,
        // or the defaults.
        obnovil();

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(T1, t1);
        outState.putInt(T2, t2);
        outState.putInt(T3, t3);
        outState.putInt(HIDRO1, hidro1);
        outState.putInt(HIDRO2, hidro2);
        outState.putInt(LIGHT, light);
    }

    public void obnovil(){
        // A zone grid is shown only when its Setting flag is exactly 1; any other value removes it
        // from the layout with GONE.
        if (Setting.cRH1 == 1) gHumiZ1.setVisibility(View.VISIBLE); else gHumiZ1.setVisibility(View.GONE);
        if (Setting.cRH2 == 1) gHumiZ2.setVisibility(View.VISIBLE); else gHumiZ2.setVisibility(View.GONE);
        if (Setting.cRH3 == 1) gHumiZ3.setVisibility(View.VISIBLE); else gHumiZ3.setVisibility(View.GONE);
        if (Setting.cRH4 == 1) gHumiZ4.setVisibility(View.VISIBLE); else gHumiZ4.setVisibility(View.GONE);

        // Если данные правильные:
        if(t1 < 1250 && t1 > -1250){
            // Между -1 и 0 градусов целая часть равна 0, знак добавляется явно
            if(t1 < 0){outDoorsTemp.setText((t1 > -10 ? "-" : "")+t1/10+","+((t1%10)*(-1))+"°");
            }else {outDoorsTemp.setText(t1/10+","+((t1%10))+ "°");}
        }else if(t1 == 9999){   // Проверка на отсутствие датчика
            // 9999 marks a missing sensor; any other value outside the open range -1250 to 1250
            // shows Error.
            outDoorsTemp.setText("N/A");
        }else { // Иначе ошибка
            outDoorsTemp.setText("Error");}

        // Humidity is in tenths of a percent, and integer division drops the fraction, so 567
        // shows "56%". 9999 fails the first test and is caught here as N/A.
        if(hidro1 < 1250){outDoorsHumi.setText(hidro1/10 + "%");
        }else if(hidro1 == 9999){outDoorsHumi.setText("N/A");
        }else {outDoorsHumi.setText("Error");}

        // Light is shown unscaled when below 101, and 255 means no sensor.
        if(light < 101){outDoorsLight.setText(light + "");
        }else if(light == 255){outDoorsLight.setText("N/A");
        }else {outDoorsLight.setText("Error");}

        // Uses the same formula as the outdoor temperature. -123 gives -12 and a remainder of -3
        // negated to 3, so "-12,3°". -5 has integer part 0, so the explicit prefix yields "-0,5°",
        // and 215 yields "21,5°".
        if(t2 < 1250 && t2 > -1250){
            if(t2 < 0){gHousTemp.setText((t2 > -10 ? "-" : "") + t2/10 + "," + ((t2%10)*(-1)) + "°");
            }else {gHousTemp.setText(t2/10 + "," + ((t2%10)) + "°");}
        }else if(t2 == 9999){gHousTemp.setText("N/A");
        }else {gHousTemp.setText("Error");}

        if(hidro2 < 1250){gHousHumi.setText(hidro2/10 + "%");
        }else if(hidro2 == 9999){gHousHumi.setText("N/A");
        }else {gHousHumi.setText("Error");}

        // Ground temperature uses the same tenths encoding and the same sentinel values.
        if(t3 < 1250 && t3 > -1250){
            if(t3 < 0){groundTemp.setText((t3 > -10 ? "-" : "")+t3/10+","+((t3%10)*(-1))+"°");
            }else {groundTemp.setText(t3/10+","+((t3%10))+ "°");}
        }else if(t3 == 9999){groundTemp.setText("N/A");
        }else {groundTemp.setText("Error");}

        // hidro3 to hidro6 fill zone fields 1 to 4 in order under the humidity rule; a hidden zone
        // grid still has its text updated.
        if(hidro3 < 1250){groundHumiZ1.setText(hidro3/10 + "%");
        }else if(hidro3 == 9999){groundHumiZ1.setText("N/A");
        }else {groundHumiZ1.setText("Error");}

        if(hidro4 < 1250){groundHumiZ2.setText(hidro4/10 + "%");
        }else if(hidro4 == 9999){groundHumiZ2.setText("N/A");
        }else {groundHumiZ2.setText("Error");}

        if(hidro5 < 1250){groundHumiZ3.setText(hidro5/10 + "%");
        }else if(hidro5 == 9999){groundHumiZ3.setText("N/A");
        }else {groundHumiZ3.setText("Error");}

        if(hidro6 < 1250){groundHumiZ4.setText(hidro6/10 + "%");
        }else if(hidro6 == 9999){groundHumiZ4.setText("N/A");
        }else {groundHumiZ4.setText("Error");}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as current again, calls MainActivity.makeChange, and then redraws,
        // rereading the Setting zone flags and the current readings.
        MainActivity.idd = R.id.nav_sensor;
        MainActivity.makeChange();
        obnovil();
    }

    @Override
    public void onStop() {
        // Nothing is released or saved here; the readings stay in the fields.
        super.onStop();
    }

}
