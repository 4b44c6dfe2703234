/*
 * A gift screen with two buttons; both remove this fragment and then call
 * MainActivity.onJintsuLookEvent. The present button first sets the show-ad-after-setting flag to
 * true, which FirstDialogForFamily sets back to false when it shows its ad. Outside a
 * MainActivity, or when detached, the buttons do nothing.
 */
package ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.OnClick
import jp.co.fenvelin.android.jintsu.R
import jp.co.fenvelin.android.jintsu.activities.MainActivity
import libs.PRAbstractFragment
import utils.UserPref

/**
 * ギフト表示用画面
 */
class GiftFragment : PRAbstractFragment(){

    override fun getScreenId(): Int {
        return 0
    }

    override fun getScreenName(): String? {
        return "プレゼント"
    }

    override fun onCreateViewLogic(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater?.inflate(R.layout.re_fragment_gift, null)!!
        ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.go_present)
    fun clickGoPresent(){
        if (activity != null) {

            UserPref(activity!!).setShowAdAfterSetting(true)

            goHome()
        }


    }

    @OnClick(R.id.go_home)
    fun clickGoHome(){
        goHome()

    }

    fun goHome() {


        // The removal is queued by commit, so the fragment may still be attached when
        // onJintsuLookEvent runs.
        if (activity != null && activity is MainActivity) {

            activity!!.supportFragmentManager.beginTransaction()
                    .remove(this@GiftFragment)
                    .commit()
            if (activity is MainActivity) {
                (activity as MainActivity).onJintsuLookEvent()
            }
        }
    }

    companion object {

        val GIFT_URL = "https://gift.example/campaign/top?utm_source=app&utm_medium=gift_local&utm_content=campaign_A"

        fun newInstance(): GiftFragment {
            val f = GiftFragment()
            return f
        }
    }
}
