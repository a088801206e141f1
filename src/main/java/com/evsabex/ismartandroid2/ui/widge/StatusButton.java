/*
 * Picks the background image from the button's pressed and selected state. Each setter calls
 * refreshDrawableState, so a new image shows at once rather than on the next touch.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button whose background is the pressed image while pressed, the on image while selected, else the normal image. */
public class StatusButton extends Button {
	private int mNormalImg;
	private int mPressedImg;
	private int mOnImg;

	public StatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNormalImg(int resId) {
		mNormalImg = resId;
		refreshDrawableState();
	}

	public void setPressedImg(int resId) {
		mPressedImg = resId;
		refreshDrawableState();
	}

	public void setOnImg(int resId) {
		mOnImg = resId;
		refreshDrawableState();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int img = isPressed() ? mPressedImg : isSelected() ? mOnImg : mNormalImg;
		// An image id of 0 means unset and leaves the current background as it is; for example,
		// pressing with no pressed image keeps the normal one.
		if (img != 0)
			setBackgroundResource(img);
	}
}
