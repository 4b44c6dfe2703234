/*
 * Shows each Address as a row with its name, address and telephone, reusing recycled rows, and
 * makes every row open the edit form for its own id. A tap builds AddFragment, sets the given
 * fragment as its target under ListFragment.REQUEST_INTENT, and adds the form over
 * android.R.id.content on the back stack, so Back returns to the list underneath.
 */
package Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.fragments.address.AddFragment;
import jp.co.fenvelin.android.jintsu.fragments.address.ListFragment;

import model.Address;

/**
 * Address rows showing name, address and telephone. Tapping a row opens AddFragment for that id
 * with the list fragment as target, so the list reloads after an edit or a delete.
 */
public class AddressAdapter extends ArrayAdapter<Address> {
    /**
     * The fragment that receives the form's result through setTargetFragment; rows are inflated
     * from the activity, not from this fragment.
     */
    private final Fragment fragment;
    /**
     * Row layout; it must contain address_name, address_address and address_tel, or the casts in
     * getView fail.
     */
    private final int resource;
    private final FragmentActivity activity;

    public AddressAdapter(Fragment fragment, @LayoutRes int resource, ArrayList<Address> items, FragmentActivity activity) {
        super(activity, resource, items);
        this.fragment = fragment;
        this.resource = resource;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it to the list itself.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(resource, parent, false);
        final Address item = getItem(position);
        ((TextView) view.findViewById(R.id.address_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.address_address)).setText(item.address);
        ((TextView) view.findViewById(R.id.address_tel)).setText(item.tel);
        // A new listener is set on every bind, so a recycled row opens the id of the item it shows
        // now, not of the item it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFragment addFragment = AddFragment.newInstance(item.id);
                addFragment.setTargetFragment(fragment, ListFragment.REQUEST_INTENT);
                // add rather than replace keeps the list fragment alive beneath the form;
                // "address_edit" is both the fragment tag and the back stack name.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(android.R.id.content, addFragment, "address_edit")
                        .addToBackStack("address_edit")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });
        return view;
    }
}
