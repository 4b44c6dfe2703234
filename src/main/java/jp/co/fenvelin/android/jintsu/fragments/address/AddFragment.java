/*
 * Lets the user create a new address entry or edit or delete an existing one, all stored through
 * AddressDAO. The "DBID" argument sets the mode: zero or absent means a new entry, and any other
 * value is the row id that is loaded into the three text fields and used again by save and delete.
 * The contacts row can prefill the fields from a phone contact, asking for READ_CONTACTS first
 * when needed. The save button and a confirmed delete call the target fragment's onActivityResult
 * with RESULT_OK so that the list behind can reload.
 */
package jp.co.fenvelin.android.jintsu.fragments.address;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.PRAnalytics;

import database.AddressDAO;

import jp.co.fenvelin.android.jintsu.R;
import jp.lornelio.lib.KNFirebaseUtil;

import libs.PRAbstractFragment;

import model.AddressModel;

import utils.CommonUtil;

public class AddFragment extends PRAbstractFragment {
    @BindView(R.id.contacts)
    LinearLayout contacts;
    @BindView(R.id.header_background)
    ImageView mHeaderBackground;
    @BindView(R.id.address_delete)
    TextView address_delete;
    @BindView(R.id.ButtonLEFT)
    TextView mHeaderLeftButton;

    @BindView(R.id.ButtonRIGHT)
    TextView mHeaderRightButton;

    @BindView(R.id.TextCENTER)
    TextView mHeaderTitle;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.note)
    TextView note;
    @BindView(R.id.memo_note)
    TextView memoNote;

    /**
     * Entry loaded in edit mode. addAddress writes the new field values into it and passes it to
     * AddressDAO.edit. It stays null while mode is 0.
     */
    AddressModel JAmodel;

    /**
     * Request code that ties the contact picker's result to the branch in onActivityResult.
     */
    private final int REQUEST_CONTACTS = 10000;
    EditText edit_name;
    EditText edit_address;
    EditText edit_tel;
    /**
     * Row id read from the "DBID" argument. 0 means a new entry, and 0 is also the value kept when
     * the fragment has no arguments.
     */
    int mode = 0;

    /**
     * Creates the fragment with no arguments, so onInit returns early and the screen opens in
     * new-entry mode.
     */
    public static AddFragment newInstance() {
        return new AddFragment();
    }

    /**
     * Stores the id under "DBID". Passing 0 behaves like the no-argument factory, because onInit
     * and init treat 0 as a new entry.
     */
    public static AddFragment newInstance(int addressId) {
        Bundle args = new Bundle();
        args.putInt("DBID", addressId);
        AddFragment fragment = new AddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return "連絡先登録";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PRAnalytics.getInstance().sendScreen(getScreenName());

        View view = inflater.inflate(R.layout.fragment_add_adress, null);
        ButterKnife.bind(this, view);
        // findViews must run before onInit, because onInit writes the loaded entry into these
        // EditTexts.
        findViews(view);
        onInit();

        // init runs after onInit so that mode already holds the argument value when init picks the
        // header texts and which buttons to show.
        init(view);

        return view;
    }

    /**
     * If READ_CONTACTS is denied, asks for it with request code 0, and the picker is then started
     * from onRequestPermissionsResult. Otherwise it opens the contact picker at once with
     * REQUEST_CONTACTS.
     */
    @OnClick(R.id.contacts)
    public void clickContact() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{ Manifest.permission.READ_CONTACTS }, 0);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACTS);
        }
    }

    /**
     * Starts the picker when the first grant result is PERMISSION_GRANTED. An empty result array
     * or a denial leaves the screen unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    REQUEST_CONTACTS);
        }
    }

    /**
     * Copies the "DBID" argument into mode. For a nonzero id it loads the entry through
     * AddressDAO.model, fills name, address and telephone from it, and keeps the model in JAmodel
     * for the later edit.
     */
    private void onInit() {

        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mode = args.getInt("DBID");
        if (mode != 0) {
            AddressDAO addressDAO = new AddressDAO(getActivity());
            JAmodel = addressDAO.model(mode);

            edit_name.setText(JAmodel.getName());
            edit_address.setText(JAmodel.getAddress());
            edit_tel.setText(JAmodel.getTel());
        }
    }

    private void findViews(View view) {
        edit_name = view.findViewById(R.id.add_name);
        edit_address = view.findViewById(R.id.add_address);
        edit_tel = view.findViewById(R.id.add_tel);
    }

        /**
         * Name and telephone are required; address may be empty. Valid input is either inserted as
         * a new AddressModel (mode 0) or written into JAmodel and saved with AddressDAO.edit under
         * the same id, and the fragment then pops itself. Example: name "A" with telephone ""
         * shows the telephone error dialog and saves nothing.
         */
        private void addAddress() {
        String name = edit_name.getText().toString();
        String address = edit_address.getText().toString();
        String tel = edit_tel.getText().toString();
        if (name.isEmpty() == false && tel.isEmpty() == false) {
            if (mode == 0) {
                AddressModel model = new AddressModel();
                model.setName(name);
                model.setAddress(address);
                model.setTel(tel);
                new AddressDAO(getActivity()).insert(model);
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                JAmodel.setName(name);
                JAmodel.setAddress(address);
                JAmodel.setTel(tel);
                new AddressDAO(getActivity()).edit(JAmodel, mode);
                getActivity().getSupportFragmentManager().popBackStack();

            }
        } else {
            // Name is checked first, so when both fields are empty only the name message is shown.
            String errormessage = "";
            if (name.isEmpty() == true) {
                errormessage = "名前を入力してください。";
            } else if (tel.isEmpty() == true) {
                errormessage = "電話番号を入力してください。";
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle("エラー")
                    .setMessage(errormessage)
                    .setPositiveButton("OK", null)
                    .create()
                    .show();
        }
    }

    /**
     * Sets the new-entry texts first and overrides them when mode is nonzero. Edit mode hides the
     * contacts row, shows the delete button and blanks the subtitle and both notes.
     */
    private void init(View view) {

        mHeaderTitle.setText(R.string.address_toptext_shinki);
        contacts.setVisibility(View.VISIBLE);
        address_delete.setVisibility(View.GONE);
        subtitle.setText(R.string.address_new);
        note.setText(R.string.address_note);
        memoNote.setText(R.string.address_memo_note);

        if (mode != 0) {

            mHeaderTitle.setText(R.string.address_toptext_hensyu);
            contacts.setVisibility(View.GONE);
            address_delete.setVisibility(View.VISIBLE);
            subtitle.setText("");
            note.setText("");
            memoNote.setText("");
        }

        mHeaderLeftButton.setText(R.string.topbar_back);
        mHeaderLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        mHeaderRightButton.setText(R.string.topbar_regist);

        // Hides the keyboard, then passes the target fragment's stored request code to its
        // onActivityResult. When the screen was opened from ListFragment's add button, that target
        // is ListFragment.
        mHeaderRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
                CommonUtil.hideKeyboard(getActivity());
                Fragment targetFragment = getTargetFragment();
                if (targetFragment != null) {
                    targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                }
            }
        });

        // Picks the header colour from the boolean returned by KNFirebaseUtil.isMamaMode: one
        // colour resource when it is true, another when it is false.
        boolean isMama = KNFirebaseUtil.isMamaMode(getContext());
        if (isMama == true) {
            mHeaderBackground.setBackgroundColor(getResources().getColor(R.color.send_mode_title_color));
        } else {
            mHeaderBackground.setBackgroundColor(getResources().getColor(R.color.receive_mode_title_color));
        }
    }

    /**
     * Handles only a RESULT_OK result from the contact picker. The returned URI gives the contact
     * row. Its _ID is then used as CONTACT_ID to query the phone table and the postal table
     * separately, taking the first row of each.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CONTACTS && resultCode == Activity.RESULT_OK) {
            // 選択した連絡先からデータを取得
            Cursor cursorContact = getActivity().getContentResolver().query(intent.getData(), null, null, null, null);

            String name = "";
            String tel = "";
            String adress = "";

            // Only the first row of the picked contact is read. When there is none, or a lookup
            // finds no row, that field is set to an empty string. This clears any text the user
            // had typed there.
            if (cursorContact.moveToNext()) {
                long contactId = cursorContact.getLong(cursorContact.getColumnIndex(ContactsContract.Contacts._ID));

                // 連絡先の名前or組織名を取得
                name = cursorContact.getString(cursorContact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                Cursor cursorPhone = getActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[]{String.valueOf(contactId)}, null);
                if (cursorPhone.moveToNext()) {
                    // DATA1 of a phone row holds the number. If the contact has several numbers,
                    // only the first one returned is used.
                    tel = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                }
                cursorPhone.close();

                Cursor cursorAddress = getActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=?",
                        new String[]{String.valueOf(contactId)}, null);
                if (cursorAddress.moveToNext()) {
                    // DATA1 of a postal row holds the formatted address.
                    adress = cursorAddress.getString(cursorAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
                }
                cursorAddress.close();
            }
            cursorContact.close();
            edit_name.setText(name);
            edit_address.setText(adress);
            edit_tel.setText(tel);
        }
    }

    /**
     * Asks for confirmation. On OK it deletes the row whose id is mode, pops this fragment and
     * notifies the target so the list reloads; Cancel changes nothing. The button is visible only
     * in edit mode, as set in init.
     */
    @OnClick(R.id.address_delete)
    public void clickDelete(View view) {
        new AlertDialog.Builder(getActivity())
                .setTitle("データ削除")
                .setMessage("このデータを削除します。よろしいですか？")
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new AddressDAO(getActivity()).delete(mode);
                        getActivity().getSupportFragmentManager().popBackStack();
                        Fragment targetFragment = getTargetFragment();
                        if (targetFragment != null) {
                            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                        }
                    }
                })
                .setNegativeButton("キャンセル", null)
                .create()
                .show();
    }
}
