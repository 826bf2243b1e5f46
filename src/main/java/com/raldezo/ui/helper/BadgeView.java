package com.raldezo.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over the top-right corner of a target view. The target is moved into
 * a FrameLayout that takes its place (same index, same layout params) in the target's parent, and
 * the badge is added to that frame. The badge stays hidden until show().
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);

		float density = getResources().getDisplayMetrics().density;
		int padH = (int) (5 * density);
		int padV = (int) (1 * density);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setPadding(padH, padV, padH, padV);
		setVisibility(View.GONE);

		// A target without a parent (or no target) has no place to attach to; the badge then
		// stays detached.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);

			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, params);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.END));
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
