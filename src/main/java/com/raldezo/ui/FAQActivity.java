/*
 * A help screen that onCreate fills with a web view, with JavaScript enabled, loading a fixed FAQ
 * page under a header and the shared tab bar. It also holds showFAQList, which builds an
 * expandable list from the FAQ table. createGroupList reads every question and id ordered by id.
 * createCollection then asks addChildData for each id's answers and maps each question to them.
 * These steps share groupList, listId and childList, so createGroupList must run first, and each
 * addChildData call must be followed at once by the put that stores childList.
 */
package com.raldezo.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.raldezo.ui.composite.HeaderComponent;
import com.raldezo.ui.helper.ExpandableListAdapter;
import com.app.helper.BaseActivity;
import com.app.helper.DBHelper;
import com.app.helper.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FAQActivity extends BaseActivity {
	ExpandableListView expListView;
	List<String> groupList;
	List<String> childList;
	Map<String, List<String>> dataCollection;
	private HeaderComponent head;
	ArrayList<List<String[]>> msg_faq_data = new ArrayList<List<String[]>>();
	private String[] faq_questions;
	String[] listId;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage();
	}

	/**
	 * The FAQ web page with the tab bar. LoginFAQActivity shows the FAQ table instead.
	 */
	void showPage() {
		setContentView(R.layout.customer_helppage);
		
		head = (HeaderComponent)findViewById(R.id.dynamicHeadingTxt);
		head.setHeadingText(R.string.heading_FAQ);
		
		                                    
		initWidgets();		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://www.bank.example/ebanking/Faq's.htm");                              
		Utility.initTabContent(FAQActivity.this , null);
	}
	
	private void initWidgets(){
		webView = (WebView) findViewById(R.id.webView1);
	}

	/**
	 * Fills the expandable list data_list with the questions of the FAQ table, each with its
	 * answer.
	 */
	void showFAQList() {
		// The group list has to be built first, because createCollection indexes into the
		// groupList and listId filled here.
		createGroupList();
		createCollection();
		expListView = (ExpandableListView) findViewById(R.id.data_list);
		expListView.setAdapter(new ExpandableListAdapter(this, groupList, dataCollection));
		setGroupIndicatorToRight();
	}
	 
	private void createCollection() {
		// A LinkedHashMap keeps insertion order, so iterating over the map returns questions in
		// the same id order as groupList.
		dataCollection = new LinkedHashMap<String, List<String>>();
		
		for (int i = 0; i < groupList.size(); i++) {
			String group = groupList.get(i);
			
			// listId[i] is the id read in the same row as groupList[i], so each answer list lines
			// up with its question. Each call replaces childList, so the put must use it straight
			// away.
			addChildData(listId[i] , i);
			dataCollection.put(group, childList);
		}
	}
	
	private void addChildData(String index, int position) {
		String []childName;
		
		DBHelper db= new DBHelper(FAQActivity.this);
		// count is the row count of the whole FAQ table, not the rows for this id; an id with no
		// answer rows gets an empty child list.
		int count=db.getDataCount("FAQ", null);	
		
		if (count == 0) {
			loadChild(new String[] { "No records found" });
		} else {
			List<String[]> data = db.select("FAQ", new String[] { "answer"},"id = ?",new String[]{index}, null, null, null);
			childName= new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				String[] col = data.get(i);
				childName[i]=col[0];
			}
			loadChild( childName );
			// Inserting at position keeps msg_faq_data[i] as the raw answer rows of question i, as
			// long as the calls arrive in order 0, 1, 2 and so on.
			msg_faq_data.add(position, data);
		}

	}

	private void loadChild(String[] childName) {
	
		childList = new ArrayList<String>();
		for (String c : childName)
			childList.add(c);
	}

	
	
	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Places the expand arrow between 35dp and 5dp from the right edge. For example, on a
		// 1080px-wide screen at density 3 the bounds are 1080−105=975 and 1080−15=1065.
		expListView.setIndicatorBounds(width - getPixelsFromDips(35), width	- getPixelsFromDips(5));
	}

	// Convert dips to pixels
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	private void createGroupList() {
		DBHelper db= new DBHelper(FAQActivity.this);
		
		// Rows come back as {question, id} ordered by id, so col[0] holds the question text and
		// col[1] its id.
		List<String[]> data = db.select("FAQ", new String[] {"question" ,"id"},null,null, null, null, "id");
		faq_questions = new String[data.size()];
		listId= new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			String[] col = data.get(i);
			faq_questions[i] =col[0];
			listId[i] = col[1];
		}

		groupList = new ArrayList<String>();
		for (String faqName : faq_questions) {
			groupList.add(faqName);
		}
	
	}
	
	
}
