/*
 * Static helpers that keep sync state in one private preferences file (user key, mode, selected
 * child, device token, init flag) and mirror local data to Firestore. getUser and getChild build
 * document maps from those preferences and UserPref, and setChild writes the child document.
 * saveStart, saveStop, delete and deleteAll maintain the selected child's Records subcollection.
 * Each of those four needs a stored user key and selected child and returns silently without them.
 * A record is added by saveStart and later found again by recorder plus beginLocalId, so saveStop
 * or delete can complete or remove it.
 */
package jp.lornelio.lib;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import core.AppConsts;
import database.RecordDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import model.RecordModel;

import utils.UserPref;

public class KNFirebaseUtil {

    public static String getUserKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                KNConst.PREF_NAME, MODE_PRIVATE);
        // Returns null until setUserKey has stored a key, and callers use that null to skip
        // Firestore work.
        return sp.getString(KNConst.PREF_KEY_USER_KEY, null);
    }

    public static void setUserKey(Context context, String userKey) {
        SharedPreferences sp = context
                .getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KNConst.PREF_KEY_USER_KEY, userKey);
        // commit writes synchronously to disk, and its boolean result is ignored. The other
        // setters here follow the same pattern.
        editor.commit();
    }

    /**
     * Every Firestore access in this file calls this first, so each call reapplies the same
     * settings with local persistence enabled. That lets reads and writes work against the
     * on-device cache.
     */
    public static FirebaseFirestore initFirebaseFirestore() {
        // Firestore 初期化
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);
        return db;
    }

    public static long getMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                KNConst.PREF_NAME, MODE_PRIVATE);
        // Defaults to PREF_VAL_MODE_MAMA (0) when no mode has been stored.
        return sp.getLong(KNConst.PREF_KEY_MODE,
                KNConst.PREF_VAL_MODE_MAMA);
    }
    public static boolean isMamaMode(Context context) {
        // True for both mama (0) and connect (2) modes; only family mode (1) gives false. For
        // example, with mode 2 stored, both isMamaMode and isConnectMode return true.
        return getMode(context) != KNConst.PREF_VAL_MODE_FAMILY;
    }
    public static boolean isConnectMode(Context context) {
        return getMode(context) == KNConst.PREF_VAL_MODE_CONNECT;
    }
    /**
     * The three mode setters overwrite the same key, so exactly one mode is stored at a time.
     */
    public static void setModeMama(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KNConst.PREF_KEY_MODE, KNConst.PREF_VAL_MODE_MAMA);
        editor.commit();
    }
    public static void setModeFamily(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KNConst.PREF_KEY_MODE, KNConst.PREF_VAL_MODE_FAMILY);
        editor.commit();
    }
    public static void setModeConnect(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KNConst.PREF_KEY_MODE, KNConst.PREF_VAL_MODE_CONNECT);
        editor.commit();
    }

    public static void setMamabKey(Context context, String mamabKey) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KNConst.PREF_KEY_MAMABKEY, mamabKey);
        editor.commit();
    }

    public static String getMamabKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        return sp.getString(KNConst.PREF_KEY_MAMABKEY, null);
    }

    public static void setSelectedChild(Context context, String childKey) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KNConst.PREF_KEY_SELECTED_CHILD, childKey);
        editor.commit();
    }

    public static String getSelectedChild(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        return sp.getString(KNConst.PREF_KEY_SELECTED_CHILD, null);
    }

    public static boolean isInitFamily(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        // Defaults to false until setInitFamily has stored a value.
        return sp.getBoolean(KNConst.PREF_KEY_INIT_FAMILY, false);
    }

    public static void setInitFamily(Context context, boolean isInit) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KNConst.PREF_KEY_INIT_FAMILY, isInit);
        editor.commit();
    }

    public static String getDeviceToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        // Null until a token has been stored, as KNFirebaseMessagingService.onNewToken does.
        return sp.getString(KNConst.PREF_KEY_DEVICE_TOKEN, null);
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        SharedPreferences sp = context.getSharedPreferences(KNConst.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KNConst.PREF_KEY_DEVICE_TOKEN, deviceToken);
        editor.commit();
    }

    /********************************************************************
     * Userへの登録
     ********************************************************************/
    public static Map<String, Object> getUser(Context context, String selectedChild) {
        // setting
        Map<String, Object> setting = new HashMap<>();
        UserPref userPref = new UserPref(context);
        // The user's interval from UserPref goes into the nested setting map under the term key.
        setting.put(KNConst.OBJECT_USERS_SETTING_TERM, userPref.getInterval());
        // user
        Map<String, Object> user = new HashMap<>();
        user.put(KNConst.FIELD_USERS_SETTING, setting);
        // Selected child and device token are left out when null, so the map has no such keys
        // rather than null values. Mode is always present as a long.
        if(selectedChild != null) user.put(KNConst.FIELD_USERS_SELECTEDCHILD, selectedChild);
        user.put(KNConst.FIELD_USERS_MODE, getMode(context));
        String deviceToken = getDeviceToken(context);
        if(deviceToken != null) user.put(KNConst.FIELD_USERS_DEVICETOKEN, deviceToken);
        return user;
    }

    /********************************************************************
     * Childへの登録
     ********************************************************************/
    public static void setChild(Context context, String childKey) {
        // set replaces the whole child document with getChild's map, so fields missing from the
        // new map are removed. The write is not awaited.
        KNFirebaseUtil.initFirebaseFirestore().collection(KNConst.COLLCTION_CHILDREN).document(childKey)
                .set(KNFirebaseUtil.getChild(context));
    }
    public static Map<String, Object> getChild(Context context) {
        String userKey = KNFirebaseUtil.getUserKey(context);
        UserPref userPref = new UserPref(context);
        Map<String, Object> child = new HashMap<>();
        // localId is written as 0 in every case.
        int localId = 0;
        child.put(KNConst.FIELD_CHILDREN_LOCALID, localId);
        child.put(KNConst.FIELD_CHILDREN_OWNERID, userKey);
        // When UserPref is not configured, only the due-date type is written, with no date fields.
        if(!userPref.getConfigured()) {
            // まだ当子の登録なし
            child.put(KNConst.FIELD_CHILDREN_TYPE, KNConst.VALUE_CHILDREN_TYPE_YOTEI);
        } else {
            // Both branches write both dates; they differ only in the type code. The birth-plan
            // type gives 1, and anything else gives 0.
            if(userPref.getYoteibiType() == AppConsts.YOTEIBI_TYPE_SYUSSAN) {
                child.put(KNConst.FIELD_CHILDREN_TYPE, KNConst.VALUE_CHILDREN_TYPE_YOTEI);
                child.put(KNConst.FIELD_CHILDREN_YOTEIBI, userPref.getSyussan());
                child.put(KNConst.FIELD_CHILDREN_GEKKEIBI, userPref.getGekkei());
            } else {
                child.put(KNConst.FIELD_CHILDREN_TYPE, KNConst.VALUE_CHILDREN_TYPE_GEKKEI);
                child.put(KNConst.FIELD_CHILDREN_GEKKEIBI, userPref.getGekkei());
                child.put(KNConst.FIELD_CHILDREN_YOTEIBI, userPref.getSyussan());
            }
        }
        // isBorn is derived only from whether a birthday exists, and the birthday is written only
        // when present.
        if(userPref.getBirthday() == null) {
            child.put(KNConst.FIELD_CHILDREN_IS_BORN, false);
        } else {
            child.put(KNConst.FIELD_CHILDREN_IS_BORN, true);
            child.put(KNConst.FIELD_CHILDREN_BIRTHDAY, userPref.getBirthday());
        }
        return child;
    }

    /********************************************************************
     * Childへの保存
     ********************************************************************/
    public static void saveStart(Context context, long recordId) {
        String userKey = getUserKey(context);
        if(userKey == null) return;

        String childKey = getSelectedChild(context);
        if(childKey == null) return;

        RecordDAO recordDAO = new RecordDAO(context);
        // The local record's calLong, in milliseconds, becomes beginDate.
        RecordModel model = recordDAO.selectById(recordId);

        Map<String, Object> record = new HashMap<>();
        record.put(KNConst.FIELD_CHILDREN_RECORDS_RECORDER, userKey);
        record.put(KNConst.FIELD_CHILDREN_RECORDS_BEGIN_LOCAL_ID, recordId);
        record.put(KNConst.FIELD_CHILDREN_RECORDS_BEGINDATE, new Date(model.getCalLong()));

        // add creates a document with a generated ID. That ID is not kept; later calls find the
        // document by querying recorder and beginLocalId.
        initFirebaseFirestore().collection(KNConst.COLLCTION_CHILDREN).document(childKey)
                .collection(KNConst.COLLCTION_CHILDREN_RECORDS).add(record);
    }

    public static void saveStop(Context context, long startId, long stopId) {
        String userKey = getUserKey(context);
        if(userKey == null) return;

        String childKey = getSelectedChild(context);
        if(childKey == null) return;

        FirebaseFirestore db = initFirebaseFirestore();
        // The query runs asynchronously, so this method returns before the end fields are written.
        db.collection(KNConst.COLLCTION_CHILDREN)
                .document(childKey)
                .collection("Records")
                .whereEqualTo(KNConst.FIELD_CHILDREN_RECORDS_RECORDER, userKey)
                .whereEqualTo(KNConst.FIELD_CHILDREN_RECORDS_BEGIN_LOCAL_ID, startId)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // The update goes ahead only when exactly one document matches; zero or
                        // several matches leave everything unchanged.
                        if(queryDocumentSnapshots.size() != 1) return;
                        // The stop record is read on the success callback, and its time becomes
                        // endDate.
                        RecordModel model = new RecordDAO(context).selectById(stopId);

                        Iterator i = queryDocumentSnapshots.iterator();
                        while(i.hasNext()) {
                            QueryDocumentSnapshot doc = (QueryDocumentSnapshot)i.next();
                            // The existing fields are copied and the end fields added, then set
                            // overwrites the document with the merged map. For example, with
                            // startId 5 and stopId 6, the document with beginLocalId 5 gains
                            // endLocalId 6 and the end record's date.
                            Map<String, Object> record = doc.getData();
                            record.put(KNConst.FIELD_CHILDREN_RECORDS_END_LOCAL_ID, stopId);
                            record.put(KNConst.FIELD_CHILDREN_RECORDS_ENDDATE, new Date(model.getCalLong()));
                            db.collection(KNConst.COLLCTION_CHILDREN).document(childKey)
                                    .collection(KNConst.COLLCTION_CHILDREN_RECORDS).document(doc.getId())
                                    .set(record);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });

    }

    public static void delete(Context context, long startId) {
        String userKey = getUserKey(context);
        if(userKey == null) return;
        String childKey = getSelectedChild(context);
        if(childKey == null) return;

        FirebaseFirestore db = initFirebaseFirestore();
        db.collection(KNConst.COLLCTION_CHILDREN)
                .document(childKey)
                .collection("Records")
                .whereEqualTo(KNConst.FIELD_CHILDREN_RECORDS_RECORDER, userKey)
                .whereEqualTo(KNConst.FIELD_CHILDREN_RECORDS_BEGIN_LOCAL_ID, startId)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // The same single-match rule as saveStop applies: a document is deleted
                        // only when exactly one matches this user and startId.
                        if(queryDocumentSnapshots.size() != 1) return;
                        Iterator i = queryDocumentSnapshots.iterator();
                        while(i.hasNext()) {
                            QueryDocumentSnapshot doc = (QueryDocumentSnapshot)i.next();
                            db.collection(KNConst.COLLCTION_CHILDREN).document(childKey)
                                    .collection(KNConst.COLLCTION_CHILDREN_RECORDS).document(doc.getId())
                                    .delete();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    public static void deleteAll(Context context) {
        // Removes every record this user wrote under the selected child, with no count check;
        // records by other recorders stay. Each match is deleted by its own request, not as one
        // batch.
        String userKey = getUserKey(context);
        if(userKey == null) return;
        String childKey = getSelectedChild(context);
        if(childKey == null) return;

        FirebaseFirestore db = initFirebaseFirestore();
        db.collection(KNConst.COLLCTION_CHILDREN)
                .document(childKey)
                .collection("Records")
                .whereEqualTo(KNConst.FIELD_CHILDREN_RECORDS_RECORDER, userKey)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        Iterator i = queryDocumentSnapshots.iterator();
                        while(i.hasNext()) {
                            QueryDocumentSnapshot doc = (QueryDocumentSnapshot)i.next();
                            db.collection(KNConst.COLLCTION_CHILDREN).document(childKey)
                                    .collection(KNConst.COLLCTION_CHILDREN_RECORDS).document(doc.getId())
                                    .delete();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }
}
