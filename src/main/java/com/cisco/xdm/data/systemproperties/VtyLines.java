package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

/**
 *
 * This is a collection of {@link Line} objects.
 * 
 * 
 * @see <code>Line.java</code>
 * 
 */
public class VtyLines extends XDMHashCollection
{
    public final static String ALL = "all";
    /**
     * The constructor
     * 
     * @param parent
     *            - the class that is the parent to this collection.
     */
    public VtyLines(XDMObject parent)
    {
        super(parent);
    }

    /**
     * Generates the delta for this collection. Steps thru collection and calls
     * each object with the same key on backup collection to generate delta.
     *
     * @param backup - backup collection.
     * @param vals - delta values, to have delta values put in.
     */
    public void generateDelta(XDMObject backup, ConfigValues vals) throws XDMException
    {
        // Check to see if the backup passed is of the correct class
        if ((backup == null) ||
                !(backup instanceof VtyLines))
        {
            // Rejects a null backup or one of another class before any delta is written.
            throw new XDMException(4);
        }

        VtyLines vtyBackup = (VtyLines)backup;
        for (Enumeration e=elements(); e.hasMoreElements();)
        {
        	Line item = (Line)e.nextElement();
            Line backItem = (Line)vtyBackup.get(item.getKey());
            // Unmodified lines that also exist in the backup produce no delta. Lines present only
            // in the backup are not visited here.
            if (item.isModified() || backItem == null)
            {
                item.generateDelta(backItem, vals);
            }
        }
    }

    // Returns the maximum VTY line number in the collection
    private int getMaxVTY()
    {
        // Stays 0 for an empty collection.
        int ret = 0;
        for (Enumeration e=elements(); e.hasMoreElements();)
        {
        	Line item = (Line)e.nextElement();
            if (item.getEnd() > ret)
            {
                ret = item.getEnd();
            }
        }
        return ret;
    }

    public boolean isProtocolEnabled(String protocol)
    {
    	boolean isProtocolEnabled = false;    	
    	for(Enumeration e = this.elements();e.hasMoreElements();)
    	{
    		Line line = (Line)e.nextElement();
    		Enumeration enum1 = line.getInputTransProtocols();
    		// a line without input transport protocols allows all of them
    		if(!enum1.hasMoreElements())
    		{
    			// Returns true as soon as any line has no input transport protocols, even if other
    			// lines list only other protocols.
    			return true;
    		}
    		
    		for(;enum1.hasMoreElements();)
    		{
    			String prot = (String)enum1.nextElement();
    			// The match ignores case. Otherwise the result is true if any line lists the
    			// protocol.
    			if(prot.equalsIgnoreCase(protocol))
    			{
    				isProtocolEnabled = true;
    			}
    		}
    	}
    	return isProtocolEnabled;    	
    }
    /**
     * Puts a Line into the collection using its key.
     *
     * @return XDMObject - if an object already contains the key
     * the previous object will be overwritten and returned, otherwise
     * null is returned.
     */
    public synchronized XDMObject put(Line line)
        throws XDMException
    {
        if (line == null)
        {
            throw new XDMException(4);
        }

        return super.put(line.getKey(), line);
    }

    /**
     * Adds an instance of <code>Line</code> class to this collection.
     * 
     * @param key
     *            - the object, of <code>Object</code> class, that holds the
     *            key for this <code>Line</code> object.
     * @param value <code>Line</code> - the value of type <code>Line</code>
     * @return XDMObject - returns null, if the key/param or value or passed is<code>null</code>
     *  returns previous object found in the collection with the same key, or <code>null</code> if not found           
     */
    public synchronized XDMObject put(Object key, XDMObject value)
    {
        if (key == null || value == null)
        {
            return null;
        }
        // Non-Line values are rejected with null, the same result as a fresh insert, so callers
        // cannot tell the two apart.
        if (!(value instanceof Line))
        {
            return null;
        }
        return super.put(key, value);
    }

    /**
     *  This method is overridden to make sure that when this element
     *  is removed the elements starting at or after it are removed too
     *
     */
    public synchronized Object remove(Object key)
    {
        Line line = (Line)get(key);
        if (line == null)
        {
            // Returns null when the key is absent, and nothing is removed.
            return line;
        }

        int start = line.getStart();
        
        for(Enumeration e = elements();e.hasMoreElements();)
        {
        	Line item = (Line)e.nextElement();
        	
            // Removal cascades: removing a line that starts at 5 also drops every line starting at
            // 5 or above, not just the one under the key.
            if (item.getStart() >= start) {
                super.remove(item.getKey());
	        }
        }

        return line;
    }
}
