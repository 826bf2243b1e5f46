/*
 * Custom header view whose constructor inflates the heading bar into itself and sets the heading
 * text from the first headerComponent styled attribute. Afterwards, callers can replace that text
 * with a string resource or hide the whole heading container.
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

public class HeaderComponent extends RelativeLayout{

	private TypedArray temp;
	private LayoutInflater layoutInflater = null;
	private View view;
	private TextView txt = null;
	private LinearLayout lv_header;
	
	public HeaderComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		view = layoutInflater.inflate(R.layout.head_bar, this);
		temp = getContext().obtainStyledAttributes(attrs, R.styleable.headerComponent);
		lv_header = ((LinearLayout)this.findViewById(R.id.lv_header_txt));
		txt = (TextView)view.findViewById(R.id.txtHeading);
		txt.setText(temp.getString(0));
		// Recycling hands the array back for reuse, so every read from temp must come before this
		// line.
		temp.recycle();
	}

	public void setHeadingText(final int stringId){
		
		txt.setText(stringId);
	}
	public void hideHeading(){
		lv_header.setVisibility(View.GONE);
	}
	
}
