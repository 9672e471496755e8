package com.cisco.xdm.xmlparser;

import java.util.Hashtable;

/**
 * One open element of the document being parsed by XmlParser:
 * its tag name, its attributes and the text directly inside it.
 */
public class Frame {
	/** Tag name of the element. */
	public String name;

	/** Attributes of the element, attribute name (String) to value (String). */
	public Hashtable attrs;

	/**
	 * Character data directly inside the element (not that of its children),
	 * as read, untrimmed. Complete when the element ends.
	 */
	public StringBuffer text;

	public Frame(String name, Hashtable attrs) {
		this.name = name;
		this.attrs = attrs;
		this.text = new StringBuffer();
	}
}
