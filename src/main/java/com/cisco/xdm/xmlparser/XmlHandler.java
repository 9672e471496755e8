package com.cisco.xdm.xmlparser;

/**
 * Receives the events of an XmlParser. Extend it and override the callbacks
 * needed; the ones left alone do nothing.
 * <p>
 * Callback contract, for one call of XmlParser.parse(...):
 * <ol>
 * <li>startDocument() once, before anything else.</li>
 * <li>For each element, in document order:
 *   <ul>
 *   <li>startElement(frame, parent) when its start tag is read. frame.name
 *   is the tag name, frame.attrs a Hashtable of attribute name to value
 *   (both String; empty if none), frame.text still empty.</li>
 *   <li>the callbacks of its child elements, nested the same way.</li>
 *   <li>endElement(frame, parent) when its end tag is read, with the same
 *   Frame object; frame.text now holds all the character data directly
 *   inside this element (children's text excluded), untrimmed.</li>
 *   </ul>
 *   parent is the Frame of the enclosing element, null for the root element.
 * </li>
 * <li>endDocument() once, after the root element ended.</li>
 * </ol>
 * Comments, processing instructions and the DOCTYPE are skipped; no DTD is
 * read. A callback may throw: parsing stops and parse(...) throws the
 * exception on. A badly formed document makes parse(...) throw too, after
 * the callbacks of what came before the error.
 */
public class XmlHandler {

	public void startDocument() throws Exception {
	}

	public void endDocument() throws Exception {
	}

	public void startElement(Frame frame, Frame parent) throws Exception {
	}

	public void endElement(Frame frame, Frame parent) throws Exception {
	}
}
