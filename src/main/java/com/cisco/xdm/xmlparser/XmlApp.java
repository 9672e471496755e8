package com.cisco.xdm.xmlparser;

import java.io.InputStream;

/**
 * Parses a document and hands each element, once complete, to an
 * XDMObjectHandler together with its parent element.
 */
public class XmlApp extends XmlHandler {
	private XDMObjectHandler _objHandler;

	public XmlApp(XDMObjectHandler objHandler) {
		_objHandler = objHandler;
	}

	public void doParse(InputStream in) throws Exception {
		XmlParser parser = new XmlParser();
		parser.setHandler(this);
		parser.parse(null, null, in, null);
	}

	public void endElement(Frame frame, Frame parent) throws Exception {
		_objHandler.recieveXMLObject(frame, parent);
	}
}
