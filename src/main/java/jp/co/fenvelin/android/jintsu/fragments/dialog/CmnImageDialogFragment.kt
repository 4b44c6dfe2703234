/*
 * Shows a full-screen dialog with a transparent background that displays one drawable resource and
 * reports taps back to its host. Callers go through the static show, which puts the resource ID
 * into the fragment's arguments, and the dialog reads it lazily when it builds its view. onAttach
 * picks the host activity, or else the parent fragment, as the listener. Tapping the image or the
 * close button notifies that listener, if there is one, and then dismisses the dialog.
 */
package jp.co.fenvelin.android.jintsu.fragments.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.fenvelin.android.jintsu.R
import jp.co.fenvelin.android.jintsu.databinding.DialogCmnImageFragmentBinding

class CmnImageDialogFragment : DialogFragment() {

    companion object {
        private const val IMAGE_RES_KEY = "IMAGE_RES_KEY"
        @JvmStatic
        fun show(
            supportFragmentManager: FragmentManager,
            @DrawableRes imageRes: Int
        ) {
            // The same fixed tag is used for every instance, so several dialogs shown at once
            // share it.
            newInstance(imageRes).show(supportFragmentManager, "CmnImageDialogFragment")
        }

        private fun newInstance(@DrawableRes imageRes: Int): CmnImageDialogFragment {
            val fragment = CmnImageDialogFragment()
            val bundle = Bundle()
            bundle.putInt(IMAGE_RES_KEY, imageRes)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read on first use, so the arguments set by newInstance must already be present; without
     * arguments requireArguments throws, and a missing key gives 0.
     */
    private val imageRes: Int by lazy {
        requireArguments().getInt(IMAGE_RES_KEY)
    }
    private var listener: OnCmnImageDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so if both it and the parent fragment implement the
        // interface, the activity wins; if neither does, the listener stays null and clicks only
        // dismiss.
        if (context is OnCmnImageDialogListener) {
            listener = context
        } else if (parentFragment is OnCmnImageDialogListener) {
            listener = parentFragment as? OnCmnImageDialogListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        // Inflated with no parent and attachToRoot false because the root is handed to the dialog
        // as its content on the next lines.
        val binding: DialogCmnImageFragmentBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_cmn_image_fragment,
            null,
            false
        )
        binding.image.setImageResource(imageRes)
        dialog.setContentView(binding.root)

        // A transparent background plus MATCH_PARENT in both directions lets the layout fill the
        // screen; if the window is null this styling is skipped.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        binding.onImageClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onImageClick(this@CmnImageDialogFragment, imageRes)
                // The listener runs before dismiss, while the fragment is still attached.
                dismiss()
            }
        }
        binding.onCloseClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onCloseCLick(this@CmnImageDialogFragment)
                dismiss()
            }
        }
        // A back press or an outside touch cancels the dialog without calling either listener
        // method.
        isCancelable = true
        return dialog
    }

    interface OnCmnImageDialogListener {
        fun onImageClick(from: CmnImageDialogFragment, @DrawableRes imageRes: Int)
        fun onCloseCLick(from: CmnImageDialogFragment)
    }
}
