/*
 * Drives the address book through MainActivity's UI under Robolectric. It opens the list from the
 * header, tries to save a form without a name, adds an entry, edits it through a row tap, then
 * deletes it through the confirm dialog. After each step it checks both the rows shown and what
 * AddressDAO holds.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import database.AddressDAO;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.fragments.address.AddFragment;
import jp.co.fenvelin.android.jintsu.fragments.address.ListFragment;
import model.AddressModel;

/** The address book opened from the home header: add, an empty name refused, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Test
    public void addEditAndDeleteAnEntry() {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.click(main.findViewById(R.id.ButtonRIGHT));
        View list = AppRunner.find(main, ListFragment.class).getView();
        // The empty view shows because no addresses are stored yet.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());

        AppRunner.click(list.findViewById(R.id.ButtonRIGHT));
        View form = AppRunner.find(main, AddFragment.class).getView();
        type(form, R.id.add_tel, "03-1111-2222");
        // Saving with only a telephone must raise the name error dialog and store nothing.
        AppRunner.click(form.findViewById(R.id.ButtonRIGHT));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("名前を入力してください。", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, new AddressDAO(main).countAll());
        // Dismissed so the next getLatestDialog call finds the delete confirmation, not this
        // dialog.
        error.dismiss();

        type(form, R.id.add_name, "産院");
        type(form, R.id.add_address, "東京都");
        // The list view found earlier is still valid, because the form was added over the list
        // fragment rather than replacing it.
        AppRunner.click(form.findViewById(R.id.ButtonRIGHT));
        assertEquals("産院", row(list, R.id.address_name));
        assertEquals("03-1111-2222", row(list, R.id.address_tel));

        // A tap on the first row opens the form filled from that row's stored values.
        AppRunner.click(rowView(list));
        form = AppRunner.find(main, AddFragment.class).getView();
        assertEquals("東京都", ((TextView) form.findViewById(R.id.add_address)).getText().toString());
        type(form, R.id.add_name, "実家");
        AppRunner.click(form.findViewById(R.id.ButtonRIGHT));
        assertEquals("実家", row(list, R.id.address_name));
        AddressModel stored = new AddressDAO(main).list().get(0);
        // Only the name changed; the address and the telephone entered earlier were kept.
        assertEquals("実家 東京都 03-1111-2222", stored.getName() + " " + stored.getAddress() + " " + stored.getTel());

        AppRunner.click(rowView(list));
        AppRunner.click(AppRunner.find(main, AddFragment.class).getView().findViewById(R.id.address_delete));
        // Only the positive button of the confirmation deletes the entry.
        AppRunner.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, new AddressDAO(main).countAll());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        // With no rows left, the list is hidden and the empty view shown again.
        assertEquals(View.GONE, list.findViewById(R.id.address_list).getVisibility());
    }

    private static View rowView(View list) {
        ListView view = list.findViewById(R.id.address_list);
        // getChildAt(0) is the first row laid out, which is the only entry in these checks.
        return view.getChildAt(0);
    }

    private static String row(View list, int id) {
        return ((TextView) rowView(list).findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, which is enough for the form to read it on save.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }
}
