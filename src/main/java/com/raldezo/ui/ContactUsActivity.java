/*
 * Builds a branch contact list from a bundled XML asset. onCreate opens contacts.xml, readTextFile
 * turns the stream into a string, the parser turns that string into a DOM, and each <row> element
 * becomes one map of four fields. The maps keep document order and go to LazyAdapter, which backs
 * the single ListView. All of this runs once, on creation, and nothing reloads it later.
 */
package com.raldezo.ui;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.raldezo.ui.helper.LazyAdapter;
import com.raldezo.ui.helper.XMLParser;
import com.app.helper.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContactUsActivity extends BaseActivity {

	// All static variables
    public static final String KEY_ID = "SN";
    /**
     * Each key is both the child tag looked up inside a row and the map key the adapter reads, so
     * renaming one renames both.
     */
    public static final String KEY_BRANCHES = "BRANCHES";
    public static final String KEY_LOCATION = "LOCATION";
    public static final String KEY_CONTACT = "CONTACT";

    // XML node keys
    public static final String KEY_ROW = "row"; // parent node

    ListView list;
    LazyAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact_us);
    
		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
        XMLParser parser = new XMLParser();
        String xml = null;
        
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
		try {
			// The path is relative to the app's assets folder. On an IOException only a debug log
			// is written and inputStream stays null.
			inputStream = assetManager.open("contacts.xml");
		} catch (IOException e) {

			Log.d("tag",e.getMessage());
		}
		
        xml = readTextFile(inputStream); // getting XML from assets
        
        Document doc = parser.getDomElement(xml); // getting DOM element
        // getElementsByTagName searches the whole tree, so row elements at any depth are returned,
        // in document order.
        NodeList nl = doc.getElementsByTagName(KEY_ROW);
        // looping through all row nodes <row>
        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            HashMap<String, String> map = new HashMap<String, String>();
            Element e = (Element) nl.item(i);
            // adding each child node to HashMap key => value
            map.put(KEY_ID, parser.getValue(e, KEY_ID));
            map.put(KEY_BRANCHES, parser.getValue(e, KEY_BRANCHES));
            map.put(KEY_LOCATION, parser.getValue(e, KEY_LOCATION));
            map.put(KEY_CONTACT, parser.getValue(e, KEY_CONTACT));
            

            // adding HashList to ArrayList
            menuItems.add(map);
        }
        
     // Getting adapter by passing xml data ArrayList
        list=(ListView)findViewById(R.id.listView);
        adapter=new LazyAdapter(this, menuItems);
        list.setAdapter(adapter);

	}
	
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes both streams, and
	 * decodes the bytes with the platform default charset. If an IOException occurs partway
	 * through, the text gathered so far is returned.
	 */
	private String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {

        }
        return outputStream.toString();
}
}
