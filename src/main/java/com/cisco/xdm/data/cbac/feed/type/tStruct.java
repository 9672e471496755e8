/*
 * Models a structure feed type as an ordered list of Member objects, one per member child of its
 * element, plus any appended later through addMember. validate accepts every string, including
 * null.
 */
package com.cisco.xdm.data.cbac.feed.type;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class tStruct extends tBase
{
    Vector members = new Vector();  // holds the members

    public tStruct(String stTypeName)
    {
        super(stTypeName);
    }

    public tStruct(Element e)
    {
        super(e);

        List l = e.getChildren("member");
        Iterator it = l.iterator();
        while (it.hasNext())
        {
            Element mem = (Element)it.next();
            Member m = new Member(mem);
            members.add(m);
        }
    }

    public void addMember(Member m)
    {
        members.addElement(m);
    }

    public int count()
    {
        return members.size();
    }

    public Vector getMembers()
    {
        // The live vector is returned, so changes made through it show in count and later calls.
        return members;
    }

    public String toString()
    {
        return "tStruct: " + typeName + System.getProperty("line.separator");
    }
    
    public boolean validate(String s, StringBuffer errmsg)
    {
    	return true;
    }
}
