package jp.lornelio.lib;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class KNInitTask {

    public interface Listener {
        // Called on the main thread; response is null when the request failed.
        void onComplete(String response);
    }

    /**
     * Issues (or returns the already issued) user key for an AppSetId; the response is JSON with
     * "user_key".
     */
    public static void getMamabKey(String appSetId, Listener listener) {
        request("/user_key", "app_set_id", appSetId, listener);
    }

    /**
     * Returns the invitation code of a mama user key; the same mama always gets the same code.
     */
    public static void getPairingToken(String userKey, Listener listener) {
        request("/pairing_token", "user_key", userKey, listener);
    }

    /**
     * Returns the mama user key an invitation code belongs to, or "" when the code is unknown.
     */
    public static void getMamaUserKey(String code, Listener listener) {
        request("/mama_user_key", "code", code, listener);
    }

    private static void request(final String path, final String name, final String value, final Listener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        (new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    // The system property "kn.base.url" points the requests at another server (runs and tests).
                    URL url = new URL(System.getProperty("kn.base.url", KNConst.BASE_URL) + path + "?"
                            + KNConst.APP_ID + "&" + name + "=" + URLEncoder.encode(value, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Only a 200 answer counts; its whole body is the response.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = bufReader.readLine()) != null) {
                            builder.append(line);
                        }
                        bufReader.close();
                        response = builder.toString();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        })).start();
    }
}
