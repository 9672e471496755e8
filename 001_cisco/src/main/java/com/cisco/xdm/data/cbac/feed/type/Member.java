/*
 * Holds a member's type, name and default value, given directly or read from an element's type,
 * name and default attributes; a missing attribute leaves that field null.
 */
package com.cisco.xdm.data.cbac.feed.type;

import org.jdom.Element;

public class Member
{
    String type;
    String name;
    String def;

    public Member(String stType, String stName, String stDef)
    {
        type = stType;
        name = stName;
        def = stDef;
    }

    public Member(Element e)
    {
        type = e.getAttributeValue("type");
        name = e.getAttributeValue("name");
        def = e.getAttributeValue("default");
    }

    public String getDefault()
    {
        return def;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

}
