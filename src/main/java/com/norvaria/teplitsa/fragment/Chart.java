/*
 * Plots logged sensor readings over a chosen time window on a GraphView, with nine checkboxes that
 * each toggle one series. obnovi() scans MainActivity's normalized log buffer, keeps the rows
 * whose timestamps fall in the selected range, and fills nine parallel DataPoint arrays; the click
 * listener and onResume then build LineGraphSeries from those arrays. Views, series and arrays are
 * static so the static obnovi() can reach them, which means onCreateView must run before obnovi().
 * checkOff records which of three series groups was last turned on, and checkOff() clears the
 * other groups so only one group is plotted at a time.
 */
package com.norvaria.teplitsa.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Chart extends Fragment {

	/**
	 * Held statically so obnovi() and onResume can pass a Context to DateAsXAxisLabelFormatter; it
	 * is set again on each onCreateView.
	 */
	public static Context activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.chart, container, false);
		// Turns on the calendar and save menu items for this screen and records this screen's nav
		// id in MainActivity.idd; onResume records it again when the screen returns.
		MainActivity.calendarMenu.setVisible(true);
		MainActivity.saveall.setVisible(true);
		MainActivity.saveall.setIcon(R.drawable.ic_menu_download);
		MainActivity.idd=R.id.nav_chart;
		activity=getActivity();
		// The views go into static fields and replace those of any earlier view, so the static
		// methods act on the most recently created layout.
		iriZH = (TextView) v.findViewById(R.id.iriZH);
		graph = (GraphView) v.findViewById(R.id.graph);
		checkYlitsa = (CheckBox) v.findViewById(R.id.checkYlitsa);
		checkTeplitsa = (CheckBox) v.findViewById(R.id.checkTeplitsa);
		checkPochva = (CheckBox) v.findViewById(R.id.checkPochva);
		checkYlitsaRH = (CheckBox) v.findViewById(R.id.checkYlitsaRH);
		checkTeplitsaRH = (CheckBox) v.findViewById(R.id.checkTeplitsaRH);
		checkZona1 = (CheckBox) v.findViewById(R.id.checkZona1);
		checkZona2 = (CheckBox) v.findViewById(R.id.checkZona2);
		checkZona3 = (CheckBox) v.findViewById(R.id.checkZona3);
		checkZona4 = (CheckBox) v.findViewById(R.id.checkZona4);


		// Shared by all nine checkboxes. Ticking a box builds a fresh series from that box's
		// current points array and adds it; unticking removes the stored series object. Each tick
		// also sets checkOff to the box's group (1 for the first three, 2 for the two RH boxes, 3
		// for the zones), and checkOff() then uses it to clear the other groups.
		View.OnClickListener myClickChart = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obnovilka is 1 only after obnovi() has filled the point arrays; until then the
				// else branch shows a toast and unticks every box.
				if (obnovilka==1) {
					switch (v.getId()) {
						case R.id.checkYlitsa:
							if (((CheckBox) v).isChecked()) {
								checkOff = 1;
								series1 = new LineGraphSeries<>(points);
								series1.setColor(Color.RED);
								graph.addSeries(series1);
							} else graph.removeSeries(series1);
							break;
						case R.id.checkTeplitsa:
							if (((CheckBox) v).isChecked()) {
								checkOff = 1;
								series2 = new LineGraphSeries<>(points2);
								series2.setColor(Color.GREEN);
								graph.addSeries(series2);
							} else graph.removeSeries(series2);
							break;
						case R.id.checkPochva:
							if (((CheckBox) v).isChecked()) {
								checkOff = 1;
								series3 = new LineGraphSeries<>(points3);
								series3.setColor(Color.YELLOW);
								graph.addSeries(series3);
							} else graph.removeSeries(series3);
							break;
						case R.id.checkYlitsaRH:
							if (((CheckBox) v).isChecked()) {
								checkOff = 2;
								series4 = new LineGraphSeries<>(points4);
								series4.setColor(Color.RED);
								graph.addSeries(series4);
							} else graph.removeSeries(series4);
							break;
						case R.id.checkTeplitsaRH:
							if (((CheckBox) v).isChecked()) {
								checkOff = 2;
								series5 = new LineGraphSeries<>(points5);
								series5.setColor(Color.GREEN);
								graph.addSeries(series5);
							} else graph.removeSeries(series5);
							break;
						case R.id.checkZona1:
							if (((CheckBox) v).isChecked()) {
								checkOff = 3;
								series6 = new LineGraphSeries<>(points6);
								series6.setColor(Color.RED);
								graph.addSeries(series6);
							} else graph.removeSeries(series6);
							break;
						case R.id.checkZona2:
							if (((CheckBox) v).isChecked()) {
								checkOff = 3;
								series7 = new LineGraphSeries<>(points7);
								series7.setColor(Color.GREEN);
								graph.addSeries(series7);
							} else graph.removeSeries(series7);
							break;
						case R.id.checkZona3:
							if (((CheckBox) v).isChecked()) {
								checkOff = 3;
								series8 = new LineGraphSeries<>(points8);
								series8.setColor(Color.YELLOW);
								graph.addSeries(series8);
							} else graph.removeSeries(series8);
							break;
						case R.id.checkZona4:
							if (((CheckBox) v).isChecked()) {
								checkOff = 3;
								// This series gets no setColor call, so it keeps the library's
								// default line colour.
								series9 = new LineGraphSeries<>(points9);
								graph.addSeries(series9);
							} else graph.removeSeries(series9);
							break;
					}
					// Runs after the switch so the group just set is enforced; unticking a box
					// leaves checkOff at its previous value, so the clearing step reapplies that
					// earlier group.
					checkOff();
					// Reapplied on each click: x values are shown as dates using the activity's
					// date format, with two horizontal labels, and the viewport can be zoomed.
					graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getActivity()));
					graph.getGridLabelRenderer().setNumHorizontalLabels(2);
					graph.getViewport().setScalable(true);
					} else {
						Toast.makeText(getActivity(), R.string.noDate, Toast.LENGTH_LONG).show();
						checkYlitsa.setChecked(false);
						checkTeplitsa.setChecked(false);
						checkPochva.setChecked(false);
						checkYlitsaRH.setChecked(false);
						checkTeplitsaRH.setChecked(false);
						checkZona1.setChecked(false);
						checkZona2.setChecked(false);
						checkZona3.setChecked(false);
						checkZona4.setChecked(false);
					}
			}
		};

		checkYlitsa.setOnClickListener(myClickChart);
		checkTeplitsa.setOnClickListener(myClickChart);
		checkPochva.setOnClickListener(myClickChart);
		checkYlitsaRH.setOnClickListener(myClickChart);
		checkTeplitsaRH.setOnClickListener(myClickChart);

		// Zone boxes whose Setting.cIrriN flag is 0 are hidden here with GONE. obnoviInterfeis()
		// at the end of this method sets them again to INVISIBLE or VISIBLE, so in the final state
		// they keep their space in the layout.
		if (Setting.cIrri1==0) checkZona1.setVisibility(View.GONE);
		else checkZona1.setVisibility(View.VISIBLE);
		if (Setting.cIrri2==0) checkZona2.setVisibility(View.GONE);
		else checkZona2.setVisibility(View.VISIBLE);
		if (Setting.cIrri3==0) checkZona3.setVisibility(View.GONE);
		else checkZona3.setVisibility(View.VISIBLE);
		if (Setting.cIrri4==0) checkZona4.setVisibility(View.GONE);
		else checkZona4.setVisibility(View.VISIBLE);

		checkZona1.setOnClickListener(myClickChart);
		checkZona2.setOnClickListener(myClickChart);
		checkZona3.setOnClickListener(myClickChart);
		checkZona4.setOnClickListener(myClickChart);

		obnoviInterfeis();
		return v;
	}

	/**
	 * Last series built for each checkbox; removeSeries needs these same objects, so a stored
	 * series should be replaced only while its old object is no longer on the graph.
	 */
	static LineGraphSeries<DataPoint> series1;
	static LineGraphSeries<DataPoint> series2;
	static LineGraphSeries<DataPoint> series3;
	static LineGraphSeries<DataPoint> series4;
	static LineGraphSeries<DataPoint> series5;
	static LineGraphSeries<DataPoint> series6;
	static LineGraphSeries<DataPoint> series7;
	static LineGraphSeries<DataPoint> series8;
	static LineGraphSeries<DataPoint> series9;
	/**
	 * Parallel arrays, all of length chartBuf, sharing the same timestamp at each index; obnovi()
	 * rebuilds them on every call.
	 */
	static DataPoint[] points;
	static DataPoint[] points2;
	static DataPoint[] points3;
	static DataPoint[] points4;
	static DataPoint[] points5;
	static DataPoint[] points6;
	static DataPoint[] points7;
	static DataPoint[] points8;
	static DataPoint[] points9;
	public static int chartBuf;          //переменная для хранения количества точек на выбранном срезе
	static GraphView graph;
	static CheckBox checkYlitsa;
	static CheckBox checkTeplitsa;
	static CheckBox checkPochva;
	static CheckBox checkYlitsaRH;
	static CheckBox checkTeplitsaRH;
	static CheckBox checkZona1;
	static CheckBox checkZona2;
	static CheckBox checkZona3;
	static CheckBox checkZona4;
	/**
	 * Write position while obnovi() fills the arrays; it ends equal to chartBuf.
	 */
	static int pointIndex;
	static String timeText;
	/**
	 * Set to 1 after the first automatic obnovi() from onResume, so later resumes do not reload
	 * the data and reset the checkboxes.
	 */
	public static int proverka;
	/**
	 * 0 until obnovi() has run, then 1; gates the click handler and the series rebuild in
	 * onResume.
	 */
	static int obnovilka;
	/**
	 * Group last turned on: 1, 2 or 3 as in the click handler, and 0 after onStop.
	 */
	static int checkOff;
	static TextView iriZH;


	/**
	 * Needs graph, activity and the checkboxes from onCreateView. Makes two passes over the first
	 * razmerBufPrihod log rows: the first counts timestamps inside [unitminVibor, unitmaxVibor],
	 * both ends inclusive, to size the arrays exactly, and the second fills them. With no rows in
	 * range every array has length 0 and the three plotted series are empty.
	 */
	public static void obnovi(){
		chartBuf=0;
		for (int y=0; y<MainActivity.razmerBufPrihod; y++) {
			if (MainActivity.logTimeArdNorm[y]>=MainActivity.unitminVibor && MainActivity.logTimeArdNorm[y]<=MainActivity.unitmaxVibor) {
				chartBuf++;
			}
		}
		points = new DataPoint[chartBuf];
		points2 = new DataPoint[chartBuf];
		points3 = new DataPoint[chartBuf];
		points4 = new DataPoint[chartBuf];
		points5 = new DataPoint[chartBuf];
		points6 = new DataPoint[chartBuf];
		points7 = new DataPoint[chartBuf];
		points8 = new DataPoint[chartBuf];
		points9 = new DataPoint[chartBuf];
		pointIndex=0;

		for (int x=0; x<MainActivity.razmerBufPrihod; x++) {
			if (MainActivity.logTimeArdNorm[x]>=MainActivity.unitminVibor && MainActivity.logTimeArdNorm[x]<=MainActivity.unitmaxVibor) {

				// "Z" gives the device's UTC offset today, such as "+0530", which Long.valueOf
				// reads as 530: 5 hours and 30 minutes, 19800 s, so the time shifts by the whole
				// offset.
				String zone = new SimpleDateFormat("Z").format(new Date());
				long offset = Long.valueOf(zone);

				// Seconds minus the local offset, times 1000 for milliseconds. With +0530 and a
				// logged value of 36000, 36000 - 19800 = 16200 s is 04:30 UTC, which the
				// local-zone HH:mm formatter prints as 10:00, the clock time the value carries
				// when read as UTC.
				Date timeard = new Date((MainActivity.logTimeArdNorm[x]-(offset/100*3600 + offset%100*60))*1000);
				timeText = new SimpleDateFormat("HH:mm").format(timeard);
				// Columns 5 and 14 are the high and low byte of a 16-bit reading; values of 32768
				// and up wrap to negatives (two's complement), then the result is divided by 10.
				// High 1 and low 44 give 300, so 30.0; high 255 and low 254 give 65534, then -2,
				// so -0.2.
				long t1 = MainActivity.logArdNorm[x][5] * 256 + MainActivity.logArdNorm[x][14];
				if (t1>=32768) t1 = t1 - 65536;
				long t2 = MainActivity.logArdNorm[x][6] * 256 + MainActivity.logArdNorm[x][15];
				if (t2>=32768) t2 = t2 - 65536;
				float tf1 = (float) t1 / 10;
				float tf2 = (float) t2 / 10;

				points[pointIndex] = new DataPoint(timeard, tf1);
				points2[pointIndex] = new DataPoint(timeard, tf2);
				// The remaining seven series plot columns 7 to 13 without conversion.
				points3[pointIndex] = new DataPoint(timeard, MainActivity.logArdNorm[x][7]);
				points4[pointIndex] = new DataPoint(timeard, MainActivity.logArdNorm[x][8]);
				points5[pointIndex] = new DataPoint(timeard, MainActivity.logArdNorm[x][9]);
				points6[pointIndex] = new DataPoint(timeard, MainActivity.logArdNorm[x][10]);
				points7[pointIndex] = new DataPoint(timeard, MainActivity.logArdNorm[x][11]);
				points8[pointIndex] = new DataPoint(timeard, MainActivity.logArdNorm[x][12]);
				points9[pointIndex] = new DataPoint(timeard, MainActivity.logArdNorm[x][13]);
				// Only matching rows advance pointIndex, so the arrays stay dense.
				pointIndex++;
			}
		}
		obnovilka=1;
		// Drops every series, then shows the first group (series 1 to 3) by default and ticks only
		// its boxes to match.
		Chart.graph.removeAllSeries();
		checkOff=1;
		series1 = new LineGraphSeries<>(points);
		series1.setColor(Color.RED);
		Chart.graph.addSeries(series1);
		series2 = new LineGraphSeries<>(points2);
		series2.setColor(Color.GREEN);
		Chart.graph.addSeries(series2);
		series3 = new LineGraphSeries<>(points3);
		series3.setColor(Color.YELLOW);
		Chart.graph.addSeries(series3);

		graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(activity));
		graph.getGridLabelRenderer().setNumHorizontalLabels(2);
		graph.getViewport().setScalable(true);
		checkYlitsa.setChecked(true);
		checkTeplitsa.setChecked(true);
		checkPochva.setChecked(true);
		checkYlitsaRH.setChecked(false);
		checkTeplitsaRH.setChecked(false);
		checkZona1.setChecked(false);
		checkZona2.setChecked(false);
		checkZona3.setChecked(false);
		checkZona4.setChecked(false);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so hidden controls keep their layout space; the iriZH label
	 * follows only the first zone's flag.
	 */
	public static void obnoviInterfeis(){
		if (Setting.cIrri1==0) iriZH.setVisibility(View.INVISIBLE);
		else iriZH.setVisibility(View.VISIBLE);

		if (Setting.cIrri1==0) checkZona1.setVisibility(View.INVISIBLE);
		else checkZona1.setVisibility(View.VISIBLE);
		if (Setting.cIrri2==0) checkZona2.setVisibility(View.INVISIBLE);
		else checkZona2.setVisibility(View.VISIBLE);
		if (Setting.cIrri3==0) checkZona3.setVisibility(View.INVISIBLE);
		else checkZona3.setVisibility(View.VISIBLE);
		if (Setting.cIrri4==0) checkZona4.setVisibility(View.INVISIBLE);
		else checkZona4.setVisibility(View.VISIBLE);
	}

	/**
	 * Each group unticks every box outside it and removes those series from the graph, leaving its
	 * own boxes and series alone. Any other value, such as 0 after onStop, does nothing.
	 */
	public void checkOff() {
		if (checkOff == 1) {
			checkYlitsaRH.setChecked(false);
			checkTeplitsaRH.setChecked(false);
			checkZona1.setChecked(false);
			checkZona2.setChecked(false);
			checkZona3.setChecked(false);
			checkZona4.setChecked(false);
			graph.removeSeries(series4);
			graph.removeSeries(series5);
			graph.removeSeries(series6);
			graph.removeSeries(series7);
			graph.removeSeries(series8);
			graph.removeSeries(series9);
		}
		if (checkOff == 2) {
			checkYlitsa.setChecked(false);
			checkTeplitsa.setChecked(false);
			checkPochva.setChecked(false);
			checkZona1.setChecked(false);
			checkZona2.setChecked(false);
			checkZona3.setChecked(false);
			checkZona4.setChecked(false);
			graph.removeSeries(series1);
			graph.removeSeries(series2);
			graph.removeSeries(series3);
			graph.removeSeries(series6);
			graph.removeSeries(series7);
			graph.removeSeries(series8);
			graph.removeSeries(series9);
		}
		if (checkOff == 3) {
			checkYlitsaRH.setChecked(false);
			checkTeplitsaRH.setChecked(false);
			checkYlitsa.setChecked(false);
			checkTeplitsa.setChecked(false);
			checkPochva.setChecked(false);
			graph.removeSeries(series1);
			graph.removeSeries(series2);
			graph.removeSeries(series3);
			graph.removeSeries(series4);
			graph.removeSeries(series5);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.idd=R.id.nav_chart;
		// Fixed command bytes are written to the TX characteristic, and RX notifications are
		// enabled, only while MainActivity reports a connection.
		byte[] tx = {(byte)0xde, 0x65, 0x6e, 0x64, 0x2e};
		if (MainActivity.connect) {
			MainActivity.characteristicTX.setValue(tx);
			MainActivity.mBluetoothLeService.writeCharacteristic(MainActivity.characteristicTX);
			MainActivity.mBluetoothLeService.setCharacteristicNotification(MainActivity.characteristicRX, true);
		}
		// Rebuilds the plotted series from the ticked boxes. All nine stored series are removed
		// first, then each ticked box gets a new series from its current array, so the graph
		// matches the boxes.
		if (obnovilka==1) {
			Chart.graph.removeSeries(series1);
			Chart.graph.removeSeries(series2);
			Chart.graph.removeSeries(series3);
			Chart.graph.removeSeries(series4);
			Chart.graph.removeSeries(series5);
			Chart.graph.removeSeries(series6);
			Chart.graph.removeSeries(series7);
			Chart.graph.removeSeries(series8);
			Chart.graph.removeSeries(series9);
			if (checkYlitsa.isChecked()) {
				checkOff = 1;
				series1 = new LineGraphSeries<>(points);
				series1.setColor(Color.RED);
				Chart.graph.addSeries(series1);
			}
			if (checkTeplitsa.isChecked()) {
				checkOff = 1;
				series2 = new LineGraphSeries<>(points2);
				series2.setColor(Color.GREEN);
				Chart.graph.addSeries(series2);
			}
			if (checkPochva.isChecked()) {
				checkOff = 1;
				series3 = new LineGraphSeries<>(points3);
				series3.setColor(Color.YELLOW);
				Chart.graph.addSeries(series3);
			}
			if (checkYlitsaRH.isChecked()) {
				checkOff = 2;
				series4 = new LineGraphSeries<>(points4);
				series4.setColor(Color.RED);
				Chart.graph.addSeries(series4);
			}
			if (checkTeplitsaRH.isChecked()) {
				checkOff = 2;
				series5 = new LineGraphSeries<>(points5);
				series5.setColor(Color.GREEN);
				Chart.graph.addSeries(series5);
			}
			if (checkZona1.isChecked()) {
				checkOff = 3;
				series6 = new LineGraphSeries<>(points6);
				series6.setColor(Color.RED);
				Chart.graph.addSeries(series6);
			}
			if (checkZona2.isChecked()) {
				checkOff = 3;
				series7 = new LineGraphSeries<>(points7);
				series7.setColor(Color.GREEN);
				Chart.graph.addSeries(series7);
			}
			if (checkZona3.isChecked()) {
				checkOff = 3;
				series8 = new LineGraphSeries<>(points8);
				series8.setColor(Color.YELLOW);
				Chart.graph.addSeries(series8);
			}
			if (checkZona4.isChecked()) {
				checkOff = 3;
				series9 = new LineGraphSeries<>(points9);
				Chart.graph.addSeries(series9);
			}
			// checkOff is left at the group of the last ticked box in the order above; after
			// onStop has reset it to 0, the axis setup here runs only if some box is ticked.
			if (checkOff==1||checkOff==2||checkOff==3) {
				graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(activity));
				graph.getGridLabelRenderer().setNumHorizontalLabels(2);
				graph.getViewport().setScalable(true);
			}
		}
		// On first load, once MainActivity.logtyt is 1, obnovi() runs one time; proverka then
		// stays 1, so returning to this screen keeps the user's box choices.
		if (MainActivity.logtyt == 1 && proverka == 0){
			obnovi();
			proverka=1;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reset so that onResume's axis setup depends on the boxes ticked at that point.
		checkOff=0;
	}
}
