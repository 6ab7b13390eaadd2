/*
 * Own replacement for the collage-views touch listener, which is not served here: one finger drags
 * the view, two fingers pinch-scale it.
 */
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

	private float downX, downY, startSpan, startScale;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpan = span(event) * view.getScaleX();
			startScale = view.getScaleX();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays becomes the one that drags.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			downX = event.getX(stays);
			downY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				if (startSpan > 0) {
					float scale = startScale * span(event) * view.getScaleX() / startSpan;
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
			} else {
				// The view follows the finger, so the touch point stays where it went down. Touch
				// points are in the view's own, scaled, coordinates.
				view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
				view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
			}
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
