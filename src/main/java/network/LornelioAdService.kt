/*
 * Builds a Retrofit client for the Popup interface with Gson conversion; getPopupAd is a suspend
 * call that fetches one fixed JSON path relative to the base URL.
 */
package network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class LornelioAdService {
    companion object {
        private const val serverUrl = "https://app-ads.example"
        /**
         * Every call builds a new Retrofit instance.
         */
        fun init(): Popup {
            val retrofit = Retrofit.Builder()
                // The system property "ad.base.url" points the requests at another server (runs and tests).
                .baseUrl(System.getProperty("ad.base.url", serverUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Popup::class.java)

            return retrofit
        }
    }

    interface Popup {
        @GET("uploads/app_ads/jintsu/jintsu_ad_130.json")
        suspend fun getPopupAd(): PopupAd
    }
}
