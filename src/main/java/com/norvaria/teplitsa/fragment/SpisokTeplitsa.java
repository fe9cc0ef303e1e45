/*
 * Lists saved entries and runs dialogs to add, edit and delete them, while MainActivity's static
 * methods do the storage work. Tapping a row copies its id, name and pass text into public static
 * fields and opens a choice dialog. Update sets the update flag to 1 and opens the entry dialog
 * prefilled from those fields; Delete calls MainActivity.delSaveTeplitsa and then
 * displayDatabaseInfo. The same entry dialog inserts when update is 0 and updates when it is 1.
 * onResume runs MainActivity's database check and, when update is 0, opens the entry dialog
 * straight away.
 */
package com.norvaria.teplitsa.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaria.teplitsa.MainActivity;
import com.norvaria.teplitsa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SpisokTeplitsa extends Fragment {

    View rootView;
    /**
     * Row clicks fill rowId, newName and newPass. The save button then overwrites newName and
     * newPass with the typed text before calling MainActivity's insert or update.
     */
    public static String newName;
    public static String newPass;
    public static String rowId;
    /**
     * 1 means the entry dialog edits an existing row and 0 means it adds one. The Update button
     * sets it; a successful update or onResume clears it.
     */
    public static int update;
    /**
     * Row data for the list. obnoviList builds its adapter from it, so it must be assigned before
     * the view is created.
     */
    public static ArrayList<HashMap<String, String>> arrayListSave;
    public static HashMap<String, String> mapSave;
    static ListView listSave;
    static SimpleAdapter simpleSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.spisok_teplitsa, container, false);

        listSave = (ListView)rootView.findViewById(R.id.spisokTeplits);
        listSave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                // Reads the values back from the tapped row's text views, so they are exactly what
                // the adapter displayed for that row.
                TextView viewRowId = (TextView) itemClicked.findViewById(R.id.text_id);
                TextView viewName = (TextView)itemClicked.findViewById(R.id.text_name);
                TextView viewCod = (TextView)itemClicked.findViewById(R.id.text_pass);
                rowId=viewRowId.getText().toString();
                newName=viewName.getText().toString();
                newPass=viewCod.getText().toString();
                View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt1, null);
                final AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
                mDialogSave.setView(proptsView);

                Button butUpdate = (Button) proptsView.findViewById(R.id.buttonUpdate);
                Button butDel = (Button) proptsView.findViewById(R.id.buttonDel);
                Button butCansel = (Button) proptsView.findViewById(R.id.buttonCansel);
                mDialogSave.setCancelable(true);
                // Cancelling with back or a touch outside only closes the dialog, because the
                // listener does nothing.
                mDialogSave.setOnCancelListener(
                        new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface dialog){
                            }

                        }
                );
                // show() returns the dialog so the custom layout buttons, which are not built-in
                // dialog buttons, can dismiss it themselves.
                final AlertDialog mDSave = mDialogSave.show();

                butUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before chodelat so the dialog prefills its fields and its save takes
                        // the update path.
                        update = 1;
                        mDSave.dismiss();
                        chodelat();
                    }
                });

                butDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.delSaveTeplitsa();
                        MainActivity.displayDatabaseInfo();
                        mDSave.dismiss();
                    }
                });

                butCansel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDSave.dismiss();
                    }
                });
            }
        });

        obnoviList();

        return rootView;
    }

    public void obnoviList() {
        // Binds each map's id, Name, Mac and Cod values to the four text views of list_save in
        // that order, and a missing key shows as empty text. A new adapter is built on every call,
        // so rerunning this shows the current contents of arrayListSave.
        simpleSave = new SimpleAdapter(getActivity(),arrayListSave,R.layout.list_save,
                new String[] {"id","Name", "Mac","Cod"},
                new int[] { R.id.text_id, R.id.text_name, R.id.text_mac,R.id.text_pass });
        listSave.setAdapter(simpleSave);
    }

    private void chodelat(){
        View proptsView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt, null);
        final AlertDialog.Builder mDialogSave = new AlertDialog.Builder(getActivity());
        mDialogSave.setView(proptsView);

        final EditText userInputName = (EditText) proptsView.findViewById(R.id.editName);
        final EditText userInputPass = (EditText) proptsView.findViewById(R.id.editPass);

        Button butSave = (Button) proptsView.findViewById(R.id.buttonSave);
        Button butNoSave = (Button) proptsView.findViewById(R.id.buttonNoSave);
        // Prefills only in edit mode; in add mode both fields start empty.
        if (update == 1) {
            userInputName.setText(newName);
            userInputPass.setText(newPass);
        }

        mDialogSave.setCancelable(true);
        mDialogSave.setOnCancelListener(
                new DialogInterface.OnCancelListener(){
                    @Override
                    public void onCancel(DialogInterface dialog){

                    }

                }
        );

        final AlertDialog mDSave = mDialogSave.show();

        butSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newName = userInputName.getText().toString();
                newPass = userInputPass.getText().toString();
                // Both fields must contain something besides whitespace. A name of "  " trims to
                // length 0 and shows the name toast, and the dialog stays open until both checks
                // pass or it is dismissed.
                if (newName != null && newName.trim().length() != 0) {
                    if (newPass != null && newPass.trim().length() !=0) {
                        if (update == 1) {
                            MainActivity.updateSaveTeplitsa();
                            MainActivity.displayDatabaseInfo();
                            // Reset only after a successful update, so a rejected save keeps the
                            // dialog in edit mode.
                            update = 0;
                        } else {
                            MainActivity.insertSaveTeplitsa();
                            MainActivity.displayDatabaseInfo();
                        }
                        mDSave.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "введите пароль", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "введите имя", Toast.LENGTH_LONG).show();
                }

            }
        });

        butNoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDSave.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen's id for MainActivity, then runs its database check before deciding
        // whether to open the dialog.
        MainActivity.idd=R.id.spisokTeplits;
        MainActivity.proverkaDatabaseInfo();
        // With update at 0, the add dialog opens on every resume; a nonzero flag is cleared and a
        // toast is shown instead of the dialog.
        if (update == 0) {
            chodelat();
        } else {
            update = 0;
            Toast.makeText(getActivity(), "есть повтор", Toast.LENGTH_LONG).show();
        }

    }
}
