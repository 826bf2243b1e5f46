package com.raldezo.ui.helper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import android.util.Log;

/**
 * DOM helper for small XML documents such as the contacts asset.
 */
public class XMLParser {

	/**
	 * Parses xml into a DOM document. Returns null when it cannot be parsed.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (Exception e) {
			Log.e("XMLParser", e.toString());
			return null;
		}
		return doc;
	}

	/**
	 * Text of the first element named tagName below item, or "" when there is none.
	 */
	public String getValue(Element item, String tagName) {
		NodeList nodes = item.getElementsByTagName(tagName);
		if (nodes.getLength() == 0) {
			return "";
		}
		return getElementValue(nodes.item(0));
	}

	private String getElementValue(Node elem) {
		StringBuilder text = new StringBuilder();
		if (elem != null) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
					text.append(child.getNodeValue());
				}
			}
		}
		return text.toString();
	}
}
