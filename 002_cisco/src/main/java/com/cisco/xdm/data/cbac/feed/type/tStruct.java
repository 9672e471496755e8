/*
 * Structure type that collects the element's member children, in document order, into a Vector of
 * Member objects.
 */
package com.cisco.xdm.data.cbac.feed.type;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class tStruct extends tBase {
    
    Vector members;
    
    /**
     * Creates new tStruct 
     */
    public tStruct (Element e) {
        super(e);
        members = new Vector();
        
        // Only direct children named member are read; other children are ignored.
        List l = e.getChildren("member");
        Iterator it = l.iterator();
        
        while (it.hasNext()) {
            Element mem = (Element)it.next();
            Member m = new Member(mem);
            members.add(m);
        }
    }
    
    public int count () {
        return members.size();
    }
    
    /**
     * Returns the live Vector, so changes made by the caller alter this structure.
     */
    public Vector getMembers () {
        return members;
    }
    
    public String toString () {
        return "tStruct: " + typeName + System.getProperty("line.separator");
    }
    
    /**
     * Accepts any input and leaves errmsg untouched.
     */
    public boolean validate (String s, StringBuffer errmsg) {
        return true;
    }
}
