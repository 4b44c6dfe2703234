package jp.co.fenvelin.android.jintsu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class FullDisplayListView extends ListView {
    private static final int MAX_SIZE = 99;

    public FullDisplayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;

        if (measureHeightSpecMode == MeasureSpec.EXACTLY) {
            height = getMeasuredHeight();
        } else {
            ListAdapter adapter = getAdapter();

            if (adapter != null && !adapter.isEmpty()) {
                int totalHeight = 0;
                int count = 0;
                for (; count < adapter.getCount() && count < MAX_SIZE; count++) {
                    View child = adapter.getView(count, null, this);

                    // Prior to the call to 'measure', the size of the view is
                    // 0 x 0 pixels, the constructor framework doesn't allow
                    // for the parent to set the size directly. The dummy layout
                    // parameters prevent a problem with the last element not
                    // reserving a height leaving empty space at the bottom of
                    // the list.
                    if (child instanceof ViewGroup) {
                        child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    }

                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += child.getMeasuredHeight();
                }
                // Add dividers. Remove this if dividers are not needed.
                totalHeight += getDividerHeight() * count;
                height = totalHeight;
            }
            // The value of 'height' is what we want in most cases. In certain
            // use cases the child views can add up to a value that is larger
            // then what is actually available for the list. In those cases the
            // best thing to do is use the available size as the actual size and
            // allow the list to be scrolled. If a ScrollView is the immediate
            // parent of this list then the scrolling is abandoned by the parent
            // anyway. The 'spec' values below fulfil this requirement.
            if (measureHeightSpecMode == MeasureSpec.AT_MOST && height > measureHeightSpecSize && height > measureHeightSpecSize) {
                height = measureHeightSpecSize;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
