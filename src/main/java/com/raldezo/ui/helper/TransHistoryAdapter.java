/*
 * Shows a JSONArray of transactions in a ListView, one row per element, with its description, date
 * and amount. getView reuses rows through a ViewHolder tag, reads TX_DESCRIPTION, TX_DATE,
 * TX_AMOUNT and TX_TYPE, and passes the normalized amount to API.formatAmount. Exceptions in the
 * constructor, getCount, getItem and getView are caught rather than thrown.
 */
package com.raldezo.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldezo.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The custom adapter class for the Listview related to Transaction Details Page
 */
@SuppressLint("NewApi")
public class TransHistoryAdapter extends BaseAdapter{
	
	private JSONArray items;
    private int renderer;
    private LayoutInflater _inflater;
    /**
     * Added to the array length in getCount; nothing here changes it from 0, so the count equals
     * items.length().
     */
    int size = 0;
    Context context;
    API api;
    
    /**
     * Parametrized Constructor for this custom adapter class
     * @param context
     * @param renderer
     * @param array
     */
	@SuppressLint("NewApi")
	public TransHistoryAdapter(Context context, int renderer, JSONArray array){
		this.context = context;
		try
		{
			this._inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			this.items = array;
			this.renderer = renderer;
			this.api=new API(context);
		}
		catch (Exception e) {
			
		}
	}

	public int getCount() {
		try
		{
			// A null array makes length() throw, which the catch turns into a count of 0.
			return items.length() + size;
		} 
		catch (Exception e) 
		{
			return 0;
		}
	}

	public JSONObject getItem(int position) {
		try
		{
			return (JSONObject) items.get(position);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// Reached when the index is out of range, so callers may get null.
		return null;
	}

	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder v = null;
		try
		{
			if(convertView != null) 
			{
				v = (ViewHolder) convertView.getTag();
				
			} 
			else 
			{
				convertView = _inflater.inflate(renderer, null);
				v = new ViewHolder();
				v.trans_desc = (TextView) convertView.findViewById(R.id.trans_desc);
				v.trans_amt = (TextView) convertView.findViewById(R.id.trans_amt);
				v.trans_date=(TextView) convertView.findViewById(R.id.trans_date);
				convertView.setTag(v);
			}
		}
		catch (Exception e) {
		}
		
		try
		{
			
			JSONObject jsonObject = items.getJSONObject(position);
			// Runs of spaces collapse to one after trimming the ends, e.g. "ATM  CASH" becomes
			// "ATM CASH".
			v.trans_desc.setText(jsonObject.get("TX_DESCRIPTION").toString().trim().replaceAll(" +", " "));
			// TX_DATE must have at least three dash-separated parts, shown as "y x, z" for
			// "x-y-z". With fewer parts the exception is caught below, and the date and amount
			// stay empty rather than as the recycled row had them.
			v.trans_date.setText("");
			v.trans_amt.setText("");
			String[] arr=jsonObject.get("TX_DATE").toString().split("-");
			v.trans_date.setText(arr[1]+" "+arr[0]+", "+arr[2]);
			String amt=jsonObject.get("TX_AMOUNT").toString();
			
			// For example ".5" becomes "0.5" here and skips the next step since it has a dot,
			// while "12" becomes "12.00".
			if(amt.startsWith("."))
			{
				amt="0"+amt;
			}
			
			if(amt.indexOf(".")== -1)
			{
				amt=amt+".00";
			}
			
			
			// Only an exact "Debit" takes this branch; a minus is added unless the amount already
			// has one. Both branches set the colour so a recycled row never keeps the other type's
			// colour.
			if(jsonObject.get("TX_TYPE").toString().equals("Debit"))
			{	
				v.trans_amt.setTextColor(Color.parseColor("#a40000"));
				if(!amt.startsWith("-"))
				{
					v.trans_amt.setText("-"+api.formatAmount(amt));
				}
				else
				{
					v.trans_amt.setText(api.formatAmount(amt));
				}
			}
			else
			{	
				v.trans_amt.setTextColor(Color.parseColor("#1a9b00"));
				v.trans_amt.setText(api.formatAmount(amt));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	public long getItemId(int position) {
		
		// Ids are one-based, so position 0 has id 1.
		return position + 1;
	}
	
    static class ViewHolder {TextView trans_desc,trans_amt,trans_date;}
}
