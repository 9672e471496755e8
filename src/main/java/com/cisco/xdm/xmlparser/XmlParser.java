package com.cisco.xdm.xmlparser;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Small event parser: reads an XML document with the JDK's SAX parser and
 * hands its elements as Frames to an XmlHandler (see XmlHandler for the
 * order of the callbacks).
 */
public class XmlParser {
	private XmlHandler _handler = new XmlHandler();

	public void setHandler(XmlHandler handler) {
		_handler = handler;
	}

	/**
	 * Parses a document.
	 *
	 * @param systemId URI of the document, used when stream is null and to
	 *        resolve relative references; may be null
	 * @param publicId public identifier of the document; may be null
	 * @param stream the document; may be null if systemId is given
	 * @param encoding character encoding of stream; null to detect it
	 */
	public void parse(String systemId, String publicId, InputStream stream,
			String encoding) throws Exception {
		InputSource source = stream != null ? new InputSource(stream)
				: new InputSource(systemId);
		source.setSystemId(systemId);
		source.setPublicId(publicId);
		if (encoding != null) {
			source.setEncoding(encoding);
		}
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		parser.parse(source, new Adapter());
	}

	/**
	 * Turns the SAX events into the XmlHandler callbacks, keeping the open
	 * elements on a stack.
	 */
	private class Adapter extends DefaultHandler {
		private Stack _frames = new Stack();

		private Frame top() {
			return _frames.isEmpty() ? null : (Frame) _frames.peek();
		}

		public InputSource resolveEntity(String publicId, String systemId) {
			// no DTD is read
			return new InputSource(new StringReader(""));
		}

		public void startDocument() throws SAXException {
			try {
				_handler.startDocument();
			} catch (Exception e) {
				throw wrap(e);
			}
		}

		public void endDocument() throws SAXException {
			try {
				_handler.endDocument();
			} catch (Exception e) {
				throw wrap(e);
			}
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			Hashtable attrs = new Hashtable();
			for (int i = 0; i < attributes.getLength(); i++) {
				attrs.put(attributes.getQName(i), attributes.getValue(i));
			}
			Frame frame = new Frame(qName, attrs);
			Frame parent = top();
			_frames.push(frame);
			try {
				_handler.startElement(frame, parent);
			} catch (Exception e) {
				throw wrap(e);
			}
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			Frame frame = (Frame) _frames.pop();
			try {
				_handler.endElement(frame, top());
			} catch (Exception e) {
				throw wrap(e);
			}
		}

		public void characters(char[] ch, int start, int length) {
			Frame frame = top();
			if (frame != null) {
				frame.text.append(ch, start, length);
			}
		}

		private SAXException wrap(Exception e) {
			return e instanceof SAXException ? (SAXException) e
					: new SAXException(e);
		}
	}
}
