/*
 * Abstract base for typed input definitions built from an XML element: it records the element's
 * typename and resid attributes, which are null when absent, and leaves validation to subclasses.
 */
package com.cisco.xdm.data.cbac.feed.type;

import org.jdom.Element;

public abstract class tBase {

  /** Base class for input types such as structures. */
  String typeName = null;
  
  String resid = null;

 /** Creates new tBase */
  public tBase (Element e) {
    typeName = e.getAttributeValue("typename");
    resid = e.getAttributeValue("resid");
  }
  
  public String getResid () {
    return resid;
  }
  
  public String getTypename () {
    return typeName;
  }
  
  public String toString () {
    return "tBase: " + typeName;
  }
  
  abstract public boolean validate (String s, StringBuffer errmsg);
  
  /**
   * Convenience form that discards any error message the subclass writes.
   */
  public boolean validate (String s) {
    StringBuffer errmsg = new StringBuffer();
    return validate (s, errmsg);
  }
}
