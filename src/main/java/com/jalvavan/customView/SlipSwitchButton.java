/*
 * Draws a two-image slide switch whose state flips on each tap. performClick toggles isSwitchOn
 * and then tells the listener. updateSwitchState only changes the state and redraws, so code can
 * mirror an outside state without causing a callback.
 */
package com.jalvavan.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zw.sms.activity.R;

/**
 * 滑动开关：背景bkg_switch，滑块btn_slip在右边为开，在左边为关。点击切换状态并通知OnSwitchListener
 */
public class SlipSwitchButton extends View {

	public interface OnSwitchListener {
		void onSwitched(View view, boolean isSwitchOn);
	}

	private final Drawable background;
	private final Drawable slip;
	private boolean isSwitchOn;
	private OnSwitchListener onSwitchListener;

	public SlipSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both drawables are loaded once here and reused on every draw.
		background = context.getResources().getDrawable(R.drawable.bkg_switch);
		slip = context.getResources().getDrawable(R.drawable.btn_slip);
		// Making the view clickable lets taps reach performClick.
		setClickable(true);
	}

	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
	}

	/**
	 * 只设置状态，不通知监听器
	 */
	public void updateSwitchState(boolean isSwitchOn) {
		this.isSwitchOn = isSwitchOn;
		invalidate();
	}

	@Override
	public boolean performClick() {
		updateSwitchState(!isSwitchOn);
		// With no listener set, a tap still toggles and redraws the switch.
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(this, isSwitchOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes only from the background image; the parent's measure specs are ignored.
		setMeasuredDimension(background.getIntrinsicWidth(), background.getIntrinsicHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		// The slider is a square as tall as the view. For example, with width 100 and height 40,
		// on draws it at 60..100 and off draws it at 0..40.
		int left = isSwitchOn ? width - height : 0;
		slip.setBounds(left, 0, left + height, height);
		slip.draw(canvas);
	}
}
