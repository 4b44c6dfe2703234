/*
 * Shows every saved address entry from AddressDAO in a ListView, or an empty-state text when there
 * are none. The header's right button opens AddFragment over the activity content, with this
 * fragment as target and REQUEST_INTENT as request code. After AddFragment saves or deletes, it
 * calls onActivityResult here, which reloads the list from the database. The left button pops this
 * fragment off the back stack.
 */
package jp.co.fenvelin.android.jintsu.fragments.address;

import Adapter.AddressAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.PRAnalytics;

import database.AddressDAO;

import java.util.ArrayList;
import java.util.List;

import jp.co.fenvelin.android.jintsu.R;
import jp.lornelio.lib.KNFirebaseUtil;

import libs.PRAbstractFragment;

import model.Address;
import model.AddressModel;

public class ListFragment extends PRAbstractFragment {
    /**
     * Request code that is handed to AddFragment through setTargetFragment. onActivityResult here
     * reloads the list whatever code arrives.
     */
    public static final int REQUEST_INTENT = 10001;
    @BindView(R.id.header_background)
    ImageView mHeaderBackground;
    @BindView(R.id.ButtonLEFT)
    TextView mHeaderLeftButton;
    @BindView(R.id.ButtonRIGHT)
    TextView mHeaderRightButton;
    @BindView(R.id.TextCENTER)
    TextView mHeaderTitle;
    @BindView(R.id.main_linear)
    ScrollView mBackground;
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.address_list)
    ListView mAddressList;

    public static ListFragment newInstance() {
        Bundle args = new Bundle();
        ListFragment fragment = new ListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return "連絡先一覧";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("連絡先一覧");

        View view = inflater.inflate(R.layout.fragment_address, null);
        ButterKnife.bind(this, view);
        init(view);

        new AddressDAO(getActivity());
        displayListView1(view);
        return view;
    }

    /**
     * Rebuilds the whole list on each call. It reads every AddressModel, copies id, name, address
     * and telephone into Address items, and hands them to a new AddressAdapter that also receives
     * this fragment. With zero entries it shows the empty view and hides the ListView, and any
     * earlier adapter stays set but hidden.
     */
    private void displayListView1(View view) {
        ArrayList<Address> listItems = new ArrayList<>();
        AddressDAO addressDAO = new AddressDAO(getActivity());
        List<AddressModel> addressList = addressDAO.list();
        if (addressList.size() != 0) {
            mEmptyView.setVisibility(View.GONE);
            mAddressList.setVisibility(View.VISIBLE);

            for (int i = 0; i < addressList.size(); i++) {
                Address address = new Address(
                        addressList.get(i).get_id(),
                        addressList.get(i).getName(),
                        addressList.get(i).getAddress(),
                        addressList.get(i).getTel()
                );

                listItems.add(address);
            }
            AddressAdapter adapter = new AddressAdapter(this, R.layout.item_address_list, listItems, getActivity());

            mAddressList.setAdapter(adapter);

        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mAddressList.setVisibility(View.GONE);
        }
    }

    private void init(View view) {

        mHeaderTitle.setText(R.string.address_toptext);

        mHeaderLeftButton.setText(R.string.topbar_exit);
        mHeaderLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        mHeaderRightButton.setText(R.string.topbar_add);
        mHeaderRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses add rather than replace, so this fragment and its view stay underneath. The
                // back stack entry lets AddFragment's popBackStack return here.
                AddFragment fragment = AddFragment.newInstance();
                fragment.setTargetFragment(ListFragment.this, REQUEST_INTENT);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(android.R.id.content, fragment, "address_add")
                        .addToBackStack("address_add")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });

        // Header colour follows the boolean from KNFirebaseUtil.isMamaMode, the same rule
        // AddFragment applies to its header.
        boolean isMama = KNFirebaseUtil.isMamaMode(getContext());
        if (isMama == true) {
            mHeaderBackground.setBackgroundColor(getResources().getColor(R.color.send_mode_title_color));
        } else {
            mHeaderBackground.setBackgroundColor(getResources().getColor(R.color.receive_mode_title_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reached when AddFragment calls its target after a save or a confirmed delete. It refreshes
     * the list from the database every time, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        displayListView1(getView());
    }
}
