// Stand-in for play-services-appset's AppSet: the served client needs the Google Play services app,
// which these machines lack. The id is made once per install and kept in the app's preferences.
package com.google.android.gms.appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class AppSet {
    private AppSet() {}

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient(context.getApplicationContext());
    }

    public static final class AppSetIdClient {
        private final Context context;

        AppSetIdClient(Context context) { this.context = context; }

        public Task<AppSetIdInfo> getAppSetIdInfo() {
            SharedPreferences prefs = context.getSharedPreferences("appset_stub", 0);
            String id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).apply();
            }
            return Tasks.forResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
        }
    }
}
