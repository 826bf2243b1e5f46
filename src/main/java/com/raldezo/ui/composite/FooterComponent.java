/*
 * Custom view that inflates the footer layout into itself when it is constructed from XML
 * attributes, keeping the inflated root view in a field.
 */
package com.raldezo.ui.composite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldezo.ui.R;

public class FooterComponent extends RelativeLayout{
	
	private LayoutInflater layoutInflater = null;
	private View view;
	
	public FooterComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		view = layoutInflater.inflate(R.layout.footer, this);
	}

}
