/*
 * Models an enumerated feed type: the Element constructor collects each value child's name
 * attribute in document order, and validate accepts a string only if it equals one of them.
 * getEnumVals returns the live vector, so entries added to it are seen by validate and toString.
 */
package com.cisco.xdm.data.cbac.feed.type;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class tEnum extends tBase
{

    Vector enumvals = null;

    public tEnum(String stTypeName, String stResId)
    {
        super(stTypeName, stResId);
        enumvals = new Vector();
    }

    public tEnum(Element e)
    {
        super(e);
        enumvals = new Vector();

        List l = e.getChildren("value");
        Iterator it = l.iterator();
        while (it.hasNext())
        {
            Element val = (Element)it.next();
            String name = val.getAttributeValue("name");
            // Duplicates are kept, so a repeated name is printed twice by toString.
            enumvals.add(name);
        }

    }

    public Vector getEnumVals()
    {
        return enumvals;
    }
    
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("(");
        Enumeration e = enumvals.elements();
        while (e.hasMoreElements())
        {
            String val = (String)e.nextElement();
            // Every value is followed by a comma, so values a and b print as (a,b,).
            buf.append(val).append(",");
        }
        buf.append(")");
        return "tEnum: " + typeName + buf.toString() + System.getProperty("line.separator");
    }

    public boolean validate(String s, StringBuffer errmsg)
    {
    	Enumeration e = enumvals.elements();
    	while (e.hasMoreElements())
        {
    		String val = (String)e.nextElement();
    		if (val.equals(s)) return true;
        }
    	return false;    	
    }


}
