/*
 * Image view that takes the width it is offered and derives its height from the drawable's aspect
 * ratio.
 */
package com.app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScaledImageView extends ImageView 
{

	public ScaledImageView(Context context) 
	{
		super(context);
	}

	public ScaledImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public ScaledImageView(Context context, AttributeSet attrs, int defStyle)
	{

		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		Drawable dr = getDrawable();
		// Keep the drawable's aspect ratio only when it has a real intrinsic width
		if (dr != null && dr.getIntrinsicWidth() > 0)
		{
			int w = View.MeasureSpec.getSize(widthMeasureSpec);
			// Example: width 300 and a 200x100 drawable give 300x150, with integer division
			// rounding down; the width spec's mode is ignored.
			setMeasuredDimension(w, w * dr.getIntrinsicHeight() / dr.getIntrinsicWidth());
		}
		else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }
	}
	    
	
}
