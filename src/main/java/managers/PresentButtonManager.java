/*
 * Drives a present button from a local broadcast: send packs an event code and a JSON array of
 * presents into an intent, and the receiver created by regist counts presents whose ids are not
 * yet in the stored clicked list, shows the button and an unread badge, and wires the button to
 * open a list fragment. regist must run before broadcasts are sent and be paired with unregist on
 * the same instance, since the receiver lives only in this object's field.
 */
package managers;

import ads.PresentListFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PresentButtonManager {

    // 外部に公開する定数
    public static final String ACTION_MARK_UPDATE = ".present.ACTION_MARK_UPDATE";
    public static final String PARAM_EVENT = "EVENT";
    public static final String PARAM_TEXT = "TEXT";

    /**
     * Set by regist and read by unregist; null means nothing was registered, so unregist then does
     * nothing.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Delivered only within this process through LocalBroadcastManager; text carries the presents
     * JSON array text that the receiver parses, and event is passed through unchanged to the click
     * handler.
     */
    public static void send(Activity activity, int event, String text) {
        Intent intent = new Intent();
        intent.setAction(activity.getPackageName() + ACTION_MARK_UPDATE);
        intent.putExtra(PARAM_EVENT, event);
        intent.putExtra(PARAM_TEXT, text);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public void regist(final AppCompatActivity activity) {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {

                    SharedPreferences preferences = activity.getSharedPreferences("present_button.pref", Context.MODE_PRIVATE);

                    // 未読のプレゼント件数を取得する
                    JSONArray presents = new JSONArray(intent.getStringExtra(PARAM_TEXT));
                    int new_count = 0;
                    for (int i = 0; i < presents.length(); i++) {
                        String present_id = presents.getJSONObject(i).getString("id");
                        // Whole-entry search over the stored ",id,id" clicked_ids string, read again
                        // for each present; with ids a1 and b2 and a stored value holding only a1,
                        // new_count ends as 1.
                        if ((preferences.getString("clicked_ids", "") + ",").indexOf("," + present_id + ",") == -1) {
                            new_count += 1;
                        }
                    }

                    // An empty array leaves the button and badge exactly as they were, so nothing
                    // here hides a button shown by an earlier broadcast.
                    if (presents.length() > 0) {

                        View button = activity.findViewById(R.id.present_button);
                        TextView mark = activity.findViewById(R.id.new_mark);

                        // プレゼントボタンを表示する
                        button.setVisibility(View.VISIBLE);

                        // 未読件数を表示する
                        if (new_count > 0) {
                            mark.setVisibility(View.VISIBLE);
                            mark.setText(String.valueOf(new_count));
                        }
                        else {
                            mark.setVisibility(View.GONE);
                        }

                        // プレゼント一覧を表示する
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int event = intent.getIntExtra(PARAM_EVENT, 0);

                                // 妊婦のページなら
                                int arrow = R.dimen.present_list_arrow_mama;

                                // Events 203, 204 and 213 each log their own analytics label; any
                                // other code logs nothing and keeps the mama arrow size, and only
                                // 213 switches to the family arrow.
                                if (event == 203) {
                                    PRAnalytics.getInstance().log("プレゼント一覧_産前");
                                }
                                else if (event == 204) {
                                    PRAnalytics.getInstance().log("プレゼント一覧_産後");
                                }
                                // 家族のページなら
                                else if (event == 213) {
                                    PRAnalytics.getInstance().log("プレゼント一覧_家族");
                                    arrow = R.dimen.present_list_arrow_family;
                                }

                                // リストをポップアップする
                                activity.getSupportFragmentManager().beginTransaction()
                                        .add(android.R.id.content, PresentListFragment.Companion.newInstance(event, intent.getStringExtra(PARAM_TEXT), arrow))
                                        .addToBackStack(null)
                                        .commit();
                            }
                        });
                    }
                }
                catch (JSONException e) {
                    // Malformed JSON or an entry without an id string is only printed, and the
                    // button keeps the state it had before.
                    e.printStackTrace();
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(activity.getPackageName() + ACTION_MARK_UPDATE);
        // The receiver holds the activity, so unregist must be called before the activity goes
        // away.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public void unregist(Activity activity) {
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }
}
