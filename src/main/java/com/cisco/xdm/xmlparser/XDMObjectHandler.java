package com.cisco.xdm.xmlparser;

/**
 * Receives the elements of a document parsed by XmlApp, one at a time.
 */
public interface XDMObjectHandler {
	/**
	 * Called when an element has ended, so after all its children.
	 *
	 * @param obj the Frame of the element
	 * @param parent the Frame of the enclosing element, null for the root
	 */
	public void recieveXMLObject(Object obj, Object parent);
}
