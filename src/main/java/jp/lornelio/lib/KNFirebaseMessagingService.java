/*
 * Relays push traffic into the app. Each incoming message's "msg" data value is rebroadcast
 * locally under action ACTION_PUSH_RECEIVE. Each new token is saved to preferences and then, if a
 * user key is already stored, written to that user's Firestore document.
 */
package jp.lornelio.lib;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class KNFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Intent intent = new Intent();
        intent.setAction("ACTION_PUSH_RECEIVE");
        // If the payload has no "msg" entry, the extra is null.
        intent.putExtra("msg", remoteMessage.getData().get("msg"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String s) {
        // The token is saved before the user-key check, so getUser can still include it once a
        // user key exists later.
        KNFirebaseUtil.setDeviceToken(getApplicationContext(), s);
        String userKey = KNFirebaseUtil.getUserKey(getApplicationContext());
        if(userKey == null) return;
        // Firestoreに保存
        KNFirebaseUtil.initFirebaseFirestore().collection(KNConst.COLLCTION_USERS).document(userKey)
                .update(KNConst.FIELD_USERS_DEVICETOKEN, s);
    }
}
