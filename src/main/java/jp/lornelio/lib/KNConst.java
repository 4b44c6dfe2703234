/*
 * Names shared across the library for its private preferences file and its Firestore layout:
 * preference keys and stored mode values, collection and field names, stored code values, and the
 * push endpoint addresses. The preference helpers read and write these keys, and the record
 * helpers use the Children and Records names to reach the Records subcollection under each child
 * document.
 */
package jp.lornelio.lib;

public interface KNConst {
    // SharedPreferences
    String PREF_NAME = "knp_app_user_info";
    String PREF_KEY_UUID = "uuid";
    String PREF_KEY_USER_KEY = "user_key";
    String PREF_KEY_MODE = "mode";
    String PREF_KEY_MAMABKEY = "mamab_key";
    String PREF_KEY_SELECTED_CHILD = "selected_child";
    String PREF_KEY_INIT_FAMILY = "init_family";
    String PREF_KEY_DEVICE_TOKEN = "device_token";
    /**
     * Mode values are stored as longs under PREF_KEY_MODE. Because getMode falls back to 0 when
     * nothing is stored, a fresh install behaves as mama mode.
     */
    long PREF_VAL_MODE_MAMA = 0;
    long PREF_VAL_MODE_FAMILY = 1;
    long PREF_VAL_MODE_CONNECT = 2;

    // Firestore
    // テーブル
    String COLLCTION_USERS = "Users";
    String COLLCTION_FAMILIES = "Families";
    String COLLCTION_CHILDREN = "Children";
    String COLLCTION_CHILDREN_RECORDS = "Records";
    // カラム
    // Users
    String FIELD_USERS_SETTING = "setting";
    String FIELD_USERS_DEVICETOKEN = "deviceToken";
    String FIELD_USERS_SELECTEDCHILD = "selectedChild";
    String FIELD_USERS_MODE = "mode";
    /**
     * This key goes inside the nested map stored under FIELD_USERS_SETTING, not as a top-level
     * field of the user document.
     */
    String OBJECT_USERS_SETTING_TERM = "term";
    // Families
    String FIELD_FAMILIES_MAMAUSERKEY = "mamaUserKey";
    String FIELD_FAMILIES_FAMILYUSERKEY = "familyUserKey";
    String FIELD_FAMILIES_NAME = "name";
    String FIELD_FAMILIES_STATUS = "status";
    /**
     * Values for FIELD_FAMILIES_STATUS.
     */
    long VALUE_STATUS_WAIT = 0;
    long VALUE_STATUS_APPROVAL = 1;
    // Children
    String FIELD_CHILDREN_LOCALID = "localId";
    String FIELD_CHILDREN_OWNERID = "ownerId";
    String FIELD_CHILDREN_TYPE = "type";
    /**
     * Values for FIELD_CHILDREN_TYPE. getChild writes 1 when nothing is configured or the due-date
     * type is chosen, and 0 otherwise.
     */
    int VALUE_CHILDREN_TYPE_GEKKEI = 0;
    int VALUE_CHILDREN_TYPE_YOTEI = 1;
    String FIELD_CHILDREN_YOTEIBI = "yoteibi";
    String FIELD_CHILDREN_GEKKEIBI = "gekkeibi";
    String FIELD_CHILDREN_IS_BORN = "isBorn";
    String FIELD_CHILDREN_BIRTHDAY = "birthday";
    String FIELD_CHILDREN_NAME = "name";
    /**
     * Fields of documents in a child's Records subcollection. The pair of recorder and
     * beginLocalId is what later updates and deletes search on.
     */
    String FIELD_CHILDREN_RECORDS_RECORDER = "recorder";
    String FIELD_CHILDREN_RECORDS_BEGIN_LOCAL_ID = "beginLocalId";
    String FIELD_CHILDREN_RECORDS_END_LOCAL_ID = "endLocalId";
    String FIELD_CHILDREN_RECORDS_BEGINDATE = "beginDate";
    String FIELD_CHILDREN_RECORDS_ENDDATE = "endDate";

    // push urls
    String BASE_URL = "https://app.example";
    String APP_ID = "app=2";
    String URL_PUSH_BASE = "https://functions.example";
    /**
     * Each endpoint is its path appended to URL_PUSH_BASE at compile time, so changing the base
     * moves all four together.
     */
    String URL_PUSH_MESSAGE = URL_PUSH_BASE + "/helloWorld";
    String URL_PUSH_REQUEST = URL_PUSH_BASE + "/request";
    String URL_PUSH_APPROVAL = URL_PUSH_BASE + "/approval";
    String URL_PUSH_REJECT = URL_PUSH_BASE + "/reject";
}
