/*
 * Shows an information screen with app and controller version text, taking the controller version
 * from MainActivity.versiya[0] divided by 100. The screen's button only shows a toast with the
 * result of a fixed 16-bit sign conversion. arhiv() gathers .txt files under the public
 * Documents/LogTepl folder through the recursive getList() and prints them. SendData downloads a
 * number in the background for MainActivity.newProverkaVersProg.
 */
package com.norvaria.teplitsa.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class InfoProg extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.nav_info, container, false);
		TextView textInf = (TextView) v.findViewById(R.id.textInf);
		myName = (TextView) v.findViewById(R.id.myName);
		// Stored as an integer in hundredths, so 135 becomes 1.35.
		float vTepl = (float) MainActivity.versiya[0]/100;
		String textInfo = "Приложение \"Умная теплица\"\nверсия 1.3.5 \nверсия контроллера "+vTepl;
		textInf.setText(textInfo);
		System.out.println(vTepl);
		myName.setText("by Orlik | v.p 1.3.4 | v.tepl " + vTepl);

		Button but = (Button) v.findViewById(R.id.pochta);
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same byte-pair conversion as the chart code: 255 << 8 is 65280, plus 254 is
				// 65534, which is 32768 or more, so it wraps to -2 and the toast shows -2.
				long p1 = 255; p1 = p1 << 8;
				long p2 = 254;
				long t1 = p1 + p2;

				if (t1>=32768) t1 = t1 - 65536;

				Toast.makeText(getActivity(), t1+"", Toast.LENGTH_LONG).show();
			}
		});


		return v;
	}

	public void arhiv(){
		File pathToDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/LogTepl/").toString());
		String pathLog = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/LogTepl/").toString();
		List<String> files = getList(pathToDir, pathLog);
		int i = files.size();
		System.out.println(i);
		for (int x=0; x < i; x++){
			System.out.println(files.get(x));
		}
	}

	/**
	 * Returns full paths of files whose names end in .txt in any letter case and descends into
	 * subfolders; other files are skipped.
	 */
	private List<String> getList(File parentDir, String pathToParentDir) {
		ArrayList<String> inFiles = new ArrayList<>();

		String[] fileNames = parentDir.list();
		// list() returns null when the folder does not exist
		if (fileNames == null) return inFiles;
		for (String fileName : fileNames) {
			if (fileName.toLowerCase().endsWith(".txt")) {
				inFiles.add(pathToParentDir+"/"+fileName);
			} else {
				File file = new File(parentDir.getPath()+"/" +fileName);
				if (file.isDirectory()) {
					inFiles.addAll(getList(file, pathToParentDir+"/"+fileName+"/"));
				}
			}
		}
		return inFiles;
	}

	static TextView myName;
	public static int newVersProg;

	/**
	 * Fetches a version number in the background and stores it in newVersProg, then hands it to
	 * MainActivity.newProverkaVersProg.
	 */
	public class SendData extends AsyncTask< Void, Void, Void > {
		String resultString = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground( Void... params) {
			try {
				URL url = new URL( "http://updates.example/system/ver.txt" );
				URLConnection conexion = url.openConnection();
				conexion.connect();
				System.out.println( conexion + "|conexion" );
				// Reads the whole body in chunks of up to 1024 chars and joins them before
				// parsing.
				InputStreamReader input = new InputStreamReader( url.openStream());
				String versNew = "";
				char [ ] data = new char [ 1024 ];
				int charRead;
				String read;
				while (( charRead = input.read(data)) != -1) {
					read = String .copyValueOf(data, 0, charRead);
					versNew += read;
				}
				input.close();
				// Any failure, including a body that is not only an integer, is printed and leaves
				// newVersProg at its previous value, which starts at 0.
				newVersProg = Integer.parseInt(versNew);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(newVersProg+"новая прошивка");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground returns, so the value is handed over
			// after each read attempt, whether it succeeded or not.
			MainActivity.newProverkaVersProg = newVersProg;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this screen's nav id in MainActivity.idd whenever it becomes visible.
		MainActivity.idd=R.id.nav_infoProg;
	}
}
