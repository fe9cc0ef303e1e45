/*
 * Checks the saved controllers list. After connect() picks the controller, a dialog asks for a
 * name and password, and saving adds a row to the spisokTeplits ListView. Its adapter items are
 * maps with Name, Mac and Cod keys. The helpers type into the latest dialog and tap rows as a user
 * would. The tests cover saving, blank input, editing, deleting and reconnecting to a saved
 * controller.
 */
package com.norvaria.teplitsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norvaria.teplitsa.stubs.Start;

import org.junit.Test;

import java.util.Map;

public class SavedGreenhousesTest extends UserSteps {

    private void saveAs(String name, String pass) {
        type(R.id.editName, name);
        type(R.id.editPass, pass);
        // Fields are set directly and the save button clicked; no key events are sent, so only the
        // final text matters.
        click(dialog().findViewById(R.id.buttonSave));
    }

    private ListView rows() {
        return view(R.id.spisokTeplits);
    }

    private Map<?, ?> row(int position) {
        return (Map<?, ?>) rows().getAdapter().getItem(position);
    }

    private void tapRow(int position) {
        // performItemClick needs a row view, which the adapter builds fresh, and the position
        // doubles as the row id. Start.idle then runs what the click posted, such as the row's
        // dialog.
        rows().performItemClick(rows().getAdapter().getView(position, null, rows()), position, position);
        Start.idle();
    }

    @Test
    public void savingAPickedControllerListsItWithItsMac() {
        connect();
        saveAs("Dacha", "1111");
        assertEquals(1, rows().getAdapter().getCount());
        assertEquals("Dacha", row(0).get("Name"));
        assertEquals(controller.mac, row(0).get("Mac"));
    }

    @Test
    public void blankNameOrPasswordSavesNothing() {
        connect();
        // A name of one space is refused, so whitespace-only input counts as empty.
        saveAs(" ", "1111");
        assertEquals("введите имя", toast());
        saveAs("Dacha", " ");
        assertEquals("введите пароль", toast());
        // After both refusals the dialog stays open and no row has been added.
        assertTrue(dialog().isShowing());
        assertEquals(0, rows().getAdapter().getCount());
    }

    @Test
    public void editingARowChangesIt() {
        connect();
        saveAs("Dacha", "1111");
        tapRow(0);
        // buttonUpdate reopens the name dialog for row 0, and the following save replaces that row
        // instead of adding a second one.
        click(dialog().findViewById(R.id.buttonUpdate));
        saveAs("Sad", "2222");
        assertEquals(1, rows().getAdapter().getCount());
        assertEquals("Sad", row(0).get("Name"));
        assertEquals("2222", row(0).get("Cod"));
    }

    @Test
    public void deletingARowRemovesIt() {
        connect();
        saveAs("Dacha", "1111");
        tapRow(0);
        click(dialog().findViewById(R.id.buttonDel));
        assertEquals(0, rows().getAdapter().getCount());
    }

    @Test
    public void pickingASavedControllerAgainShowsItsSavedName() {
        connect();
        saveAs("Dacha", "1111");
        menu(R.id.nav_info);
        // Picking the same MAC again makes the device list show the saved name before the MAC, and
        // a toast reports the repeat.
        ListDevice picker = connect();
        assertEquals("Dacha\n00:11:22:33:44:55", picker.getListView().getAdapter().getItem(0));
        assertEquals("есть повтор", toast());
    }
}
