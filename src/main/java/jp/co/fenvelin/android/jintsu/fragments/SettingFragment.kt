/*
 * Settings screen that links each tapped row to an action. Three rows pass a package name and
 * three strings to CommonUtil.showSelectApp, and three push a fragment over the activity's content
 * with a back-stack entry. Three open MyWebActivity with url, title and theme extras, and one goes
 * to TransitionUtil.showInquiry. The sleep switch keeps UserPref.sleep (1 on, 0 off) in step with
 * the window's keep-screen-on flag, and the birthday rows open a dialog or clear the stored
 * birthday and refresh what depends on it. ButterKnife binds every handler in onCreateViewLogic,
 * so none fires before that view exists.
 */
package jp.co.fenvelin.android.jintsu.fragments

import ads.PresentButton

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnClick

import jp.co.fenvelin.android.jintsu.R
import jp.co.fenvelin.android.jintsu.activities.MainActivity
import jp.co.fenvelin.android.jintsu.activities.MyWebActivity
import jp.lornelio.lib.KNFirebaseUtil

import libs.PRAbstractFragment

import receivers.AlarmController

import utils.CommonUtil
import utils.TransitionUtil
import utils.UserPref

class SettingFragment : PRAbstractFragment() {

    companion object {
        /**
         * Opened only by clickCampaign, which gives this page an empty title instead of a string
         * resource.
         */
        private const val URL_CAMPAIGN =
            "https://app.example/campaign/top?utm_source=cp1402&utm_medium=setting&utm_campaign=premama_cp"

        /**
         * Sets no arguments, so the fragment needs no Bundle and only the no-argument constructor
         * is used.
         */
        fun newInstance(): SettingFragment {
            val fragment = SettingFragment()
            return fragment
        }
    }

    /**
     * ButterKnife.bind in onCreateViewLogic fills this in; because it is lateinit, reading it
     * before that bind throws.
     */
    @BindView(R.id.sleep)
    lateinit var sleep: Switch

    override fun onCreateViewLogic(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null inflater throws at the !! here, before anything is bound.
        val rootView = inflater!!.inflate(R.layout.re_fragment_setting, container, false)
        // Binding before the switch is set matters: it installs changeSleep as the switch's
        // listener, so if the layout starts unchecked, setting it to checked on the next lines
        // runs changeSleep and re-applies FLAG_KEEP_SCREEN_ON for a stored value of 1.
        ButterKnife.bind(this, rootView)

        val prefer = UserPref(context)
        // Any stored value other than 1, such as 0 or 2, leaves the switch off.
        sleep.isChecked = prefer.sleep == 1

        val bannerFragment = TextBannerFragment.newInstance(
            R.layout.view_setting_banner,
            R.id.banner_text,
            TextBannerFragment.BANNER_ID_SETTING
        )
        // The banner is a child fragment in container R.id.banner, so it goes with this view.
        childFragmentManager.beginTransaction()
            .add(R.id.banner, bannerFragment)
            .commit()

        return rootView
    }

    @OnClick(R.id.gussurinbaby)
    fun clickGussurinbaby() {
        CommonUtil.showSelectApp(
            activity,
            "jp.co.fenvelin.android.gussurinbaby",
            "jintsu_setteing",
            "メニュー_マネー_起動",
            "メニュー_マネー_誘導"
        )
    }

    @OnClick(R.id.junyu)
    fun clickJunyu() {
        CommonUtil.showSelectApp(
            activity,
            "jp.co.fenvelin.android.babynote",
            "jintsu_menu",
            "メニュー_授乳_起動",
            "メニュー_授乳_誘導"
        )
    }

    @OnClick(R.id.vaccine)
    fun clickVaccine() {
        CommonUtil.showSelectApp(
            activity,
            "jp.co.fenvelin.android.love_baby",
            "jintsu_menu",
            "メニュー_ワクチン_起動",
            "メニュー_ワクチン_誘導"
        )
    }

    @OnClick(R.id.ninshin)
    fun clickNinshin() {
        // Adding rather than replacing over android.R.id.content keeps this fragment underneath,
        // and addToBackStack lets Back remove the added page and return here; clickAlert and
        // clickFamily follow the same pattern.
        activity!!.supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, YoteibiFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    @OnClick(R.id.alert)
    fun clickAlert() {
        activity!!.supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, NotifyFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    @OnClick(R.id.family)
    fun clickFamily() {
        activity!!.supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, SendModeFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    @OnCheckedChanged(R.id.sleep)
    fun changeSleep(v: CompoundButton, isChecked: Boolean) {
        val prefer = UserPref(context)

        if (isChecked) {
            prefer.sleep = 1
            // The flag is set on the activity's window, so it stays in force on every screen of
            // that activity until the switch clears it.
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            prefer.sleep = 0
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @OnClick(R.id.umareta)
    fun clickUmareta() {
        // The dialog is built from the activity and shown directly, not added through a fragment
        // transaction.
        val dialog = UmaretaFragment(activity)
        dialog.show()
    }

    @OnClick(R.id.umareta_reset)
    fun clickUmaretaReset() {
        val prefer = UserPref(activity)
        // With no stored birthday there is nothing to reset, so only the warning toast appears and
        // no dialog is built.
        if (prefer.birthday == null) {
            Toast.makeText(
                activity,
                R.string.umareta_warning,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // The reset work runs only from the positive button; the cancel button has a null
            // listener, so it just dismisses the dialog.
            AlertDialog.Builder(activity!!)
                .setMessage(R.string.birthday_reset_dialog_message)
                .setPositiveButton(R.string.dialog_ok) { di, i ->
                    UserPref(activity).resetBirthday()

                    PresentButton.show(activity!!, 203)

                    // FCM用に更新
                    val child = KNFirebaseUtil.getSelectedChild(activity)
                    // When no child is selected, only the Firebase update is skipped; the alarm
                    // and title updates below still run.
                    if (child != null) KNFirebaseUtil.setChild(activity, child)
                    AlarmController().set(activity)
                    // タイトルの表示の更新
                    (activity as MainActivity)?.setHeaderTitle()
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .create()
                .show()
        }
    }

    @OnClick(R.id.inquiry)
    fun clickInquiry() {
        // Passes the same theme style that the web rows below send as their theme extra.
        TransitionUtil.showInquiry(activity!!, R.style.MamaWebActivity)
    }

    @OnClick(R.id.eula)
    fun clickEula() {
        val intent =
            Intent(activity, MyWebActivity::class.java)
        // clickPrivacy and clickCampaign put the same three extra keys; only the values differ.
        intent.putExtra("url", "https://app.example/terms")
        intent.putExtra("title", getString(R.string.menu_support_terms_of_use))
        intent.putExtra("theme", R.style.MamaWebActivity)
        startActivity(intent)
    }

    @OnClick(R.id.privacy)
    fun clickPrivacy() {
        val intent =
            Intent(activity, MyWebActivity::class.java)
        intent.putExtra("url", "https://app.example/privacy")
        intent.putExtra("title", getString(R.string.menu_support_privacy))
        intent.putExtra("theme", R.style.MamaWebActivity)
        startActivity(intent)
    }

    @OnClick(R.id.campaign)
    fun clickCampaign() {
        val intent =
            Intent(activity, MyWebActivity::class.java)
        intent.putExtra("url", URL_CAMPAIGN)
        intent.putExtra("title", "")
        intent.putExtra("theme", R.style.MamaWebActivity)
        startActivity(intent)
    }

    /**
     * Fixed values returned for PRAbstractFragment's screen hooks: id 0 and a fixed Japanese
     * screen name.
     */
    override fun getScreenId() = 0
    override fun getScreenName() = "設定"
}
