/*
 * Reads the bundled JSON asset, takes its "advices" array, converts it to AdviceData objects with
 * Gson and indexes them by week.
 */
package managers

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.io.readText
import org.json.JSONException
import org.json.JSONObject

class AdviceForFamily {
    companion object {
        // assets の JSON から週数をキーにしたアドバイスを読み込む
        fun getAdviceData(context: Context): Map<Int, AdviceData>? {
            // A missing asset throws IOException, which the catch below does not handle.
            val inputStream = context.resources.assets.open("advice_for_family.json")
            val jsonString = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
            // The whole file content is written to the debug log.
            Log.d("check", jsonString)

            try {
                val obj = JSONObject(jsonString)
                val jsonArray = obj.getJSONArray("advices")
                val listType = object : TypeToken<List<AdviceData>>() {}.type
                val adviceList = Gson().fromJson<List<AdviceData>>(jsonArray.toString(), listType)
                // If two entries share a week, associateBy keeps the later one.
                return adviceList.associateBy({ it.week }, { it })
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }
    }
}
