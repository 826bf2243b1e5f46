/*
 * Header variant that inflates its own main-screen header layout into itself and looks up the
 * heading container so callers can hide it. Unlike the plain header, it sets no heading text.
 */
package com.raldezo.ui.composite;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldezo.ui.R;

public class HeaderComponentForMainM extends RelativeLayout{

	private TypedArray temp;
	private LayoutInflater layoutInflater = null;
	private View view;
	private TextView txt = null;
	private LinearLayout lv_header;
	public HeaderComponentForMainM(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		view = layoutInflater.inflate(R.layout.head_bar_for_main_m, this);
		temp = getContext().obtainStyledAttributes(attrs, R.styleable.headerComponent);
		// hideHeading sets this container to GONE, which also frees the space it occupied.
		lv_header = ((LinearLayout)this.findViewById(R.id.lv_header_txt));
	}

	
	public void hideHeading(){
		lv_header.setVisibility(View.GONE);
	}
	
}
