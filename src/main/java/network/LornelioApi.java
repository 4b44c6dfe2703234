/*
 * Builds a Retrofit client and declares the GET endpoints it serves, each returning a fixed JSON
 * file decoded into PopupAd.
 */
package network;

import android.content.Context;

import jp.co.fenvelin.android.jintsu.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class LornelioApi {

    /**
     * Returns a new instance on every call; the base URL comes from a string resource and must end
     * with a slash for Retrofit to accept it, and the relative paths in Method resolve against it.
     */
    public static Retrofit newPopupAdInstance(Context context) {
        return new Retrofit.Builder()
                // The system property "ad.base.url" points the requests at another server (runs and tests).
                .baseUrl(System.getProperty("ad.base.url", context.getString(R.string.mamab_server_url)))

                // データはPOJOに変換したい場合
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public interface Method {
        @GET("uploads/app_ads/jintsu/jintsu_ad_first_family.json")
        Call<PopupAd> getAdFirstDialog();

        @GET("uploads/app_ads/jintsu/jintsu_ad_daily_app.json")
        Call<PopupAd> getAdDailyApp();

        @GET("uploads/app_ads/jintsu/jintsu_ad_daily_seikyo.json")
        Call<PopupAd> getAdDailySeikyo();

        @GET("uploads/app_ads/jintsu/jintsu_ad_120.json")
        Call<PopupAd> getAdHomeBanner();
        @GET("uploads/app_ads/jintsu/jintsu_osusume_icon_new_mark_vaccine.json")
        Call<PopupAd> getAppliButton();
        @GET("uploads/app_ads/jintsu/jintsu_ad_{event}.json")
        Call<PopupAd> getPresents(@Path("event") int event);

    }
}
