/*
 * Splits its area into two children stacked vertically: the first fills the space above a bottom
 * band, and the second is that band, whose height scales with the width inside the padding.
 * onMeasure gives both children exact sizes and onLayout places them with the same band formula,
 * so the two methods must be changed together.
 */
package jp.co.fenvelin.android.jintsu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomHomeLayout extends FrameLayout {

	/**
	 * コンストラクタ.
	 * @param context
	 */
	public CustomHomeLayout(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ.
	 * @param context
	 * @param attrs
	 */
	public CustomHomeLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The mode of each spec is not checked, so the layout takes the offered sizes as its own
		// even when the parent only gives an upper limit.
		final int customLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int customLayoutHeight = MeasureSpec.getSize(heightMeasureSpec);
		// 自身のサイズを設定
		setMeasuredDimension(customLayoutWidth, customLayoutHeight);

		final int availableWidth = customLayoutWidth - getPaddingLeft() - getPaddingRight();
		final int availableHeight = customLayoutHeight - getPaddingTop() - getPaddingBottom();

		// スクロール内部のレイアウトの高さを exactly に設定
		final int healthContentHeight = availableHeight
				- availableWidth / 2 * 148 / 540;
		final int healthContentWidth = availableWidth;
		final int healthContentAreaWidth = availableWidth;
		// Band height uses integer arithmetic on the usable width, e.g. 1080 → 1080/2 = 540,
		// 540*148 = 79920, 79920/540 = 148, so the first child gets the usable height minus 148.
		final int healthContentAreaHeight = availableWidth / 2 * 148 / 540;

		// 内部のレイアウトのサイズを設定
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			int width = 0;
			int height = 0;
			// Children after the second keep width and height 0 and are measured empty; onLayout
			// gives them no position.
			switch (i) {
			case 0:
				width = healthContentWidth;
				height = healthContentHeight;
				break;
			case 1:
				width = healthContentAreaWidth;
				height = healthContentAreaHeight;
				break;
			}

			// 子要素のサイズを設定
			final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			child.measure(widthSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		final int availableWidth = right - left - getPaddingLeft() - getPaddingRight();
		final int availableHeight = bottom - top - getPaddingTop() - getPaddingBottom();

		// ヘルスカウントエリアの高さを計算
		final int healthCountAreaHeight = availableWidth / 2 * 148 / 540;

		// 各要素の配置を設定
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			switch (i) {
			case 0:
				// ヘルスカウントエリアの上側に配置
				child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + availableWidth, getPaddingTop() + availableHeight - healthCountAreaHeight);
				break;
			case 1:
				// ヘルスカウントエリアの上側の位置を計算
				final int healthAreaTop = availableHeight - healthCountAreaHeight;
				child.layout(getPaddingLeft(), getPaddingTop() + healthAreaTop, getPaddingLeft() + availableWidth, getPaddingTop() + availableHeight);
				break;
			}
		}
	}
}
