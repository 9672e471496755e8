/*
 * Parses a feed's type section into a table of type objects. Each child of the given element whose
 * name is listed in typemaps becomes an instance of the same-named class in the feed.type package,
 * built by reflection through its one-Element constructor. The instance is stored in types under
 * the child's typename attribute. Call parse before getTypes or toString, since both read that
 * table.
 */
package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.data.cbac.feed.type.tBase;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * This class represents the fw type section of a feed.
 */

public class FwType implements Cloneable
{


    // element name -> type class name
    private static String [][] typemaps =
    {
        {"tBool","tBool"},
        {"tEnum","tEnum"},
        {"tInteger","tInteger"},
        {"tLong","tLong"},
        {"tStruct","tStruct"},
    };

    /**
     * Maps each typename attribute to its built tBase; a later child with the same typename
     * replaces the earlier entry.
     */
    private Hashtable types = new Hashtable();

/**
 * \brief Clones this object.<BR>
 *        Overrides method from Object.
 * @return Clone to this object.
 * @see Object#clone()
 */
    public Object clone()
    {
       FwType cloneEntry = null;
       try {
           // super.clone copies fields by reference, so the clone shares this same types table
           // with the original.
           cloneEntry = (FwType) super.clone();
       } catch (CloneNotSupportedException e) {
           e.printStackTrace();
       }
        return cloneEntry;
    }

    /**
     * Linear scan of typemaps; a null, empty or unlisted name gives null, which parse treats as an
     * invalid definition.
     */
    private String getTypeforName(String name)
    {
        if ((name == null) || (name.equals("")))
            return null;
        for (int i = 0; i < typemaps.length; i++)
        {
            if (typemaps[i][0].equals(name))
                return typemaps[i][1];
        }
        return null;
    }

    public Hashtable getTypes()
    {
        return types;
    }

    /**
     * Children are handled in document order and each on its own: rejected or unbuildable ones are
     * reported on standard output and skipped, so one bad entry does not stop the rest.
     */
    public void parse(Element res)
    {
        List l = res.getChildren();
        Iterator it = l.iterator();     // put it in a table
        while (it.hasNext())
        {
            Element item = (Element)it.next();
            String ename = item.getName();
            String type = getTypeforName(ename);
            if (type == null) // invalid
            {
                System.out.println("FwType: Invalid type definition - " + ename);
                continue;
            }
            String typename = item.getAttributeValue("typename");

            // construct a class with the given type
            tBase typeClass = produce(ename,item);
            if (typeClass == null)
            {
                System.out.println("FwType: Cannot instantiate class - " + ename + "-" + typename);
                continue;
            }
            types.put(typename,typeClass);
        }
    }

    /**
     * Loads com.cisco.xdm.data.cbac.feed.type.<typeName> (e.g. tEnum), finds its public
     * constructor taking one Element and passes e to it; any failure to load, find or run it is
     * printed and leaves null.
     */
    private tBase produce(String typeName, Element e)
    {
        tBase ret = null;
        String className = "com.cisco.xdm.data.cbac.feed.type." + typeName;
        try
        {
            Class elemClass = Class.forName("org.jdom.Element");
            Class typeClass = Class.forName(className);
            Object arglist[] = null;
            Constructor ct = null;
            try
            {
                Class params[] = new Class[1];
                params[0] = elemClass;
                ct = typeClass.getConstructor(params);
                arglist = new Object[1];
                arglist[0] = e;
            }
            catch (NoSuchMethodException nsme)
            {
                nsme.printStackTrace();
            }
            ret = (tBase)ct.newInstance(arglist);
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        return ret;
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer();

        // Each entry is written as <typename>= followed by the type's own toString, with no
        // separator, in Hashtable key order rather than parse order.
        Enumeration e = types.keys();
        while (e.hasMoreElements())
        {
            String typeName = (String)e.nextElement();
            str.append("<").append(typeName).append(">=");
            str.append(((tBase)types.get(typeName)).toString());
        }
        return str.toString();
    }
}
