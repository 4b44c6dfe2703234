/*
 * Makes the first occurrence of a given substring in a TextView tappable. clickify attaches a
 * ClickSpan over that range and switches the view to LinkMovementMethod so that touches reach the
 * span. The span passes each tap to a no-argument OnClickListener and controls whether the range
 * is drawn underlined.
 */
package utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickSpan extends ClickableSpan {
    private boolean withUnderline;
    private OnClickListener listener;

    public interface OnClickListener {
        void onClick();
    }

    public static void clickify(TextView textView, final String text, final OnClickListener listener) {
        clickify(textView, text, true, listener);
    }

    /**
     * Only the first match is marked, and if text does not occur the method returns before
     * touching the view. Spannable text gets the span in place, while other text is copied into a
     * SpannableString and set back on the view.
     */
    public static void clickify(TextView textView, final String text, boolean withUnderline, final OnClickListener listener) {
        CharSequence tv_text = textView.getText();
        String str_text = tv_text.toString();

        ClickSpan clickableSpan = new ClickSpan(withUnderline, listener);
        int start = str_text.indexOf(text);
        int end = start + text.length();

        if (start == -1) return;

        if (tv_text instanceof Spannable) {
            ((Spannable) tv_text).setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(tv_text);
            s.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }

        // Without LinkMovementMethod the view does not send taps to ClickableSpans; a
        // LinkMovementMethod that is already set is kept.
        MovementMethod linkMovementMethod = textView.getMovementMethod();
        if (!(linkMovementMethod instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public ClickSpan(boolean withUnderline, OnClickListener listener) {
        this.withUnderline = withUnderline;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null)
            listener.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and the default underline, so the flag has to be set after
        // it to take effect.
        super.updateDrawState(ds);
        ds.setUnderlineText(withUnderline);
    }
}
