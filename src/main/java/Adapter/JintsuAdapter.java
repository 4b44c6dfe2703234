/*
 * Lists JintsuList.Item records for the history screen. The caller sets the items, the edit flag
 * and the listener; none of these setters refresh the list, so changes show only after
 * notifyDataSetChanged or another redraw. Each row's interval is read from the row below it, so
 * the items must already be ordered newest first.
 */
package Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.fenvelin.android.jintsu.R;

import utils.JintsuList;
import utils.MyTimeUtils;

/**
 * History rows, newest first: start, finish, duration and the interval to the next (older) start.
 * In edit mode each row shows a delete button that hands the row's record ids to the listener.
 */
public class JintsuAdapter extends BaseAdapter {

    /**
     * Gets both record ids of the tapped row, so the caller can delete the start and the finish
     * together.
     */
    public interface OnClickListener {
        void delete(int startId, int finishId);
    }

    /**
     * Starts empty so getCount is 0 before setItems; setItems keeps the given list object itself,
     * so later changes to that list appear at the next redraw.
     */
    private List<JintsuList.Item> items = new ArrayList<>();
    private OnClickListener listener;
    /**
     * False by default, which hides every delete button.
     */
    private boolean edit;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<JintsuList.Item> items) {
        this.items = items;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JintsuList.Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the start record's id, not the position.
        return items.get(position).startId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jintsu_history, parent, false);
        // Example for the interval: startTime 5000 at position 0 and 3000 at position 1 gives
        // autoHMSstring(2000) on row 0.
        final JintsuList.Item item = items.get(position);
        // A finishTime of 0 means the contraction has not ended; the oldest row has no interval.
        ((TextView) view.findViewById(R.id.row_text1)).setText(
                MyTimeUtils.formatYMDCal(item.startTime) + "\n" + MyTimeUtils.formatHMSCal(item.startTime));
        ((TextView) view.findViewById(R.id.row_text2)).setText(
                "〜" + (item.finishTime == 0 ? "--:--" : MyTimeUtils.formatHMSCal(item.finishTime)));
        ((TextView) view.findViewById(R.id.row_text3)).setText(
                "持続\n" + (item.finishTime == 0 ? "--:--" : MyTimeUtils.autoHMSstring(item.finishTime - item.startTime)));
        ((TextView) view.findViewById(R.id.row_text4)).setText("間隔\n" + (position == items.size() - 1
                ? "--:--" : MyTimeUtils.autoHMSstring(item.startTime - items.get(position + 1).startTime)));

        View delete = view.findViewById(R.id.delete_button);
        // GONE rather than INVISIBLE, so outside edit mode the button takes no room in the row.
        delete.setVisibility(edit ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows bind before setListener is called; a tap then does
                // nothing.
                if (listener != null) listener.delete(item.startId, item.finishId);
            }
        });
        return view;
    }
}
