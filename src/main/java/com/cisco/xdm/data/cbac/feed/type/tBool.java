/*
 * Models a boolean-like feed type whose accepted spellings are the name attributes of the
 * element's value children. The Element constructor fills the table that validate scans; the
 * name-only constructor leaves it empty, so validate then rejects every string.
 */
package com.cisco.xdm.data.cbac.feed.type;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class tBool extends tBase
{

    Hashtable enumvals = null;

    public tBool(String name, String resid)
    {
        super(name, resid);
        enumvals = new Hashtable();
    }

    public tBool(Element e)
    {
        super(e);
        enumvals = new Hashtable();
        List l = e.getChildren("value");
        Iterator it = l.iterator();
        while (it.hasNext())
        {
            Element val = (Element) it.next();
            String name = val.getAttributeValue("name");
            // The name is both key and value, so a repeated name keeps a single entry.
            enumvals.put(name, name);
        }
    }

    public Hashtable getEnumVals()
    {
        return enumvals;
    }

    public String toString()
    {
        return "tBool: " + typeName + System.getProperty("line.separator");
    }

    /**
     * The match is exact and case-sensitive, a null s returns false, and errmsg is never written.
     */
    public boolean validate(String s, StringBuffer errmsg)
    {
        Enumeration e = enumvals.keys();
        while (e.hasMoreElements())
        {
            String val = (String) e.nextElement();
            if (val.equals(s)) return true;
        }
        return false;
    }

}
