/*
 * Common base for feed value types: it holds the typename and resid, given directly or read from
 * an element, and leaves checking a string against the type to subclasses.
 */
package com.cisco.xdm.data.cbac.feed.type;

import org.jdom.Element;

public abstract class tBase
{
    String typeName = null;
    String resid = null;

    public tBase(String stTypeName)
    {
        typeName = stTypeName;
    }

    public tBase(String stTypeName, String stResId)
    {
        typeName = stTypeName;
        resid = stResId;
    }

    public tBase(Element e)
    {
        typeName = e.getAttributeValue("typename");
        resid = e.getAttributeValue("resid");
    }

    public String getResid()
    {
        return resid;
    }

    public String getTypename()
    {
        return typeName;
    }

    public String toString()
    {
        return "tBase: " + typeName;
    }

    /**
     * Validates with a fresh error buffer that is then dropped, so callers get only the pass or
     * fail result.
     */
    public boolean validate(String s)
    {
        StringBuffer errmsg = new StringBuffer();
        return validate(s, errmsg);
    }

    public abstract boolean validate(String s, StringBuffer errmsg);
}
