/*
 * Tracks contraction timing: the start button inserts a start record and runs a ticking
 * minutes-and-seconds display, and the finish button inserts a stop record paired with the open
 * start. All records go through RecordDAO. When the view is created, the latest record decides
 * whether the timer resumes from a start that was never stopped. LoopEngine calls update() every
 * 100 ms while its flag is set. onResume applies the keep-screen-on preference, then runs the
 * one-time message chain in showMessage, and each new start after the first record may raise an
 * interval toast.
 */
package jp.co.fenvelin.android.jintsu.fragments

import ads.AdView
import ads.DailyDialog
import ads.GiftFragment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import core.PRAnalytics

import database.RecordDAO

import java.util.Calendar

import jp.co.fenvelin.android.jintsu.R
import jp.co.fenvelin.android.jintsu.databinding.FragmentHomeBinding
import jp.lornelio.lib.KNFirebaseUtil

import libs.PRAbstractFragment
import libs.Util

import model.RecordModel

import utils.MyTimeUtils
import utils.UserPref

class HomeFragment : PRAbstractFragment() {
    /**
     * Epoch milliseconds of the open start. It stays 0 until a start is tapped or restored, and
     * update() measures elapsed time from it.
     */
    private var startTimeMillis: Long = 0
    private lateinit var binding: FragmentHomeBinding
    private val loopEngine = this.LoopEngine()

    override fun onCreateViewLogic(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        PRAnalytics.getInstance().sendScreen(screenName)
        PRAnalytics.getInstance().log("ホーム_陣痛ログ")

        binding = FragmentHomeBinding.inflate(inflater, container, false)
        binding.apply {
            timerStart.setOnClickListener{ v: View -> clickStart(v) }
            timerFinish.setOnClickListener{ v: View -> clickFinish(v) }
        }
        val dao = RecordDAO(activity)
        val model = dao.latestLog
        if (model != null) {
            // A latest record with startFlag 1 is a start with no stop after it. Taking its
            // calLong keeps the elapsed time counting from the real start, not from when the view
            // was rebuilt.
            if (model.startFlag == 1) {
                startTimeMillis = model.calLong
                loopEngine.start()
            }
        }

        // The list is a child fragment, so it goes with this screen's view.
        val fragmentManager = childFragmentManager
        fragmentManager.beginTransaction().replace(R.id.jintsu_list, JintsuListFragment.newInstance()).commit()
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // 制御用オブジェクト
        val pref = UserPref(activity)
        // A sleep value of 1 keeps the screen on while this fragment is resumed. onPause always
        // clears the flag, so it never outlasts the visible screen.
        if(pref.sleep == 1) {
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        showMessage()
    }

    override fun onPause() {
        super.onPause()
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ticks write to this view's binding; a new view starts them again from the open
        // start record.
        loopEngine.stop()
    }

    private fun showMessage() {

        val pref = UserPref(activity)
        // A count of 0 shows the congratulation overlay, stores the version code and returns
        // before the count is raised. The count is incremented only when neither earlier branch
        // returns.
        if (pref.count == 0) {
            activity!!.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, CongratsFragment(), "congratulation")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()

            Util.setUpdateMessageVersionCode(activity)
            return
        }

        if (showUpdateMessage()) return

        if (activity == null)
            return
        // 設定後のみ
        if (pref.isShowAdAfterSetting) {
            // The flag is cleared before the gift page is added, so it opens once for each time
            // the flag is set.
            pref.isShowAdAfterSetting = false
            activity!!.supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content,
                    WebFragment.newInstance(
                        "プレゼント",
                        GiftFragment.GIFT_URL, "", true))
                .addToBackStack(null)
                .commit()
            return
        }

        val count = pref.count
        pref.setCount(count + 1)
    }

    private fun showUpdateMessage(): Boolean {
        try {
            // The stored code is compared with the installed versionCode as text. On every path
            // the method stores the current code and returns false, so showMessage always carries
            // on past it.
            val versionCodeDiffer = Util.getUpdateMessageVersionCode() != activity!!.packageManager.getPackageInfo(activity!!.packageName, PackageManager.GET_META_DATA).versionCode.toString()
            if (versionCodeDiffer) {
                val versionCode = activity!!.packageManager.getPackageInfo(activity!!.packageName, PackageManager.GET_META_DATA).versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        Util.setUpdateMessageVersionCode(activity)
        return false
    }

    private fun clickStart(v: View) {
        PRAnalytics.getInstance().log("ホーム_陣痛きたかも")
        binding.apply {
            banner.visibility = View.GONE
        }; startTimeMillis = System.currentTimeMillis()
        loopEngine.start()
        // The returned key of the new start record goes to saveStart. clickFinish later passes it
        // back as latestLog._id to pair the stop with it.
        val pk = insertJintsuModel(1)
        KNFirebaseUtil.saveStart(
            activity,
            pk
        )
        JintsuListFragment.refresh(activity as Context, false)

        val dao = RecordDAO(v.context)
        val allCount = dao.countAll()
        // A count of 1 means this start is the only record, so there is no earlier start to
        // measure an interval from.
        if (allCount != 1) {
            intervalAlert()
        }
    }

    private fun clickFinish(v: View) {
        PRAnalytics.getInstance().log("ホーム_おさまったかも")

        loopEngine.stop()
        // The display is reset to 00:00 before any records are checked, so it clears even when
        // nothing is saved.
        binding.timerM.text = String.format("%1$02d", 0)
        binding.timerS.text = String.format("%1$02d", 0)

        val dao = RecordDAO(v.context )
        val allCount = dao.countAll()
        if (allCount != 0) {
            val latestLog = dao.latestLog
            // A stop is written only while the latest record is a start. This way repeated finish
            // taps, or a tap with no open start, add no extra stop records.
            if (latestLog.startFlag == 1) {
                val pk = insertJintsuModel(0)
                KNFirebaseUtil.saveStop(
                    activity,
                    latestLog._id.toLong(),
                    pk
                )
                JintsuListFragment.refresh(activity as Context, false)
                DailyDialog.show(activity, DailyDialog.MODE_AFTER_FINISH_TIMER,
                    object : DailyDialog.CallBack {
                        override fun done(popupAdUrl: String) {
                            // The dialog callback can arrive after the fragment has left its
                            // activity, so it does nothing in that case.
                            if (activity == null) {
                                return
                            }
                            activity!!.supportFragmentManager
                                .beginTransaction()
                                .add(
                                    android.R.id.content,
                                    AdView.newInstance(
                                        popupAdUrl,
                                        "おさまったかも_%s_(%s)"
                                    )
                                )
                                .addToBackStack(null)
                                .commit()
                        }
                    })
            }
        }
    }

    private fun insertJintsuModel(flag: Int): Long {
        val model = RecordModel()
        val date: Long = System.currentTimeMillis()
        // The Calendar round trip sets and reads back the same millis, so calLong is just the
        // current time. A flag of 1 marks a start and 0 marks a stop.
        val cal = Calendar.getInstance()
        cal.timeInMillis = date
        val calLong: Long = cal.timeInMillis
        model.calLong = calLong
        model.startFlag = flag
        val dao = RecordDAO(activity)
        return dao.insert(model)
    }

    private fun intervalAlert() {
        // 制御用オブジェクト
        val pref = UserPref(activity)

        val interval: Int = pref.interval
        // The interval is read first, but nothing is checked unless the alert preference is
        // exactly 1.
        if (pref.alert != 1) {
            return
        }

        val dao = RecordDAO(activity)
        val list = dao.list().filter { it.startFlag == 1 }

        var diff = 0L
        // With fewer than two starts, diff stays 0.
        if (list.size >= 2) {
            // Assumes list() returns newest first: the two newest starts are this start and the
            // one before it, and their difference is the start-to-start interval that is checked.
            diff = list.get(0).calLong - list.get(1).calLong
        }
        val diffMinute: Long = MyTimeUtils.getMilliMinute(diff)

        // Each interval index has an inclusive upper bound in minutes: 4, 9, 14, 19 or 29. For
        // example, with diffMinute 7, index 1 shows its message and index 0 does not. Any other
        // index shows nothing.
        when (interval) {
            0 -> // 5分未満
                if (0 <= diffMinute && diffMinute <= 4)
                    Toast.makeText(
                        activity,
                        resources.getStringArray(R.array.main_interval_array)[interval],
                        Toast.LENGTH_SHORT
                    ).show()
            1 -> if (0 <= diffMinute && diffMinute <= 9) Toast.makeText(
                activity,
                resources.getStringArray(R.array.main_interval_array)[interval],
                Toast.LENGTH_SHORT
            ).show()
            2 -> if (0 <= diffMinute && diffMinute <= 14) Toast.makeText(
                activity,
                resources.getStringArray(R.array.main_interval_array)[interval],
                Toast.LENGTH_SHORT
            )
                .show()
            3 -> if (0 <= diffMinute && diffMinute <= 19) Toast.makeText(
                activity,
                resources.getStringArray(R.array.main_interval_array)[interval],
                Toast.LENGTH_SHORT
            )
                .show()
            4 -> if (0 <= diffMinute && diffMinute <= 29) Toast.makeText(
                activity,
                resources.getStringArray(R.array.main_interval_array)[interval],
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    fun update() {
        // Minutes are not wrapped at 60. For example, 125,000 ms elapsed gives diff 2 and s 5,
        // shown as "02" and "05", and 75 minutes shows as "75".
        val diff = (System.currentTimeMillis() - startTimeMillis) / 1000 / 60
        val s = (System.currentTimeMillis() - startTimeMillis) / 1000 % 60

        val format = "%1$02d"
        binding.timerM.text = String.format(format, diff)
        binding.timerS.text = String.format(format, s)
    }

    override fun getScreenId() = 0

    override fun getScreenName() = "メインページ"

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment()
    }

    // Refreshes the timer every 100 ms while running
    inner class LoopEngine : Handler() {
        /**
         * The flag gates rescheduling. stop() only clears it, so one pending message may still
         * arrive, and it then removes itself without calling update().
         */
        private var isUpdate = false

        fun start() {
            isUpdate = true
            // The first tick runs at once on the caller's thread. Because handleMessage first
            // removes pending what-0 messages, calling start() again while running restarts one
            // chain instead of adding a second.
            handleMessage(Message())
        }

        fun stop() {
            isUpdate = false
        }

        override fun handleMessage(msg: Message) {
            removeMessages(0)
            if (isUpdate) {
                update()
                sendMessageDelayed(obtainMessage(0), 100)
            }
        }
    }
}
