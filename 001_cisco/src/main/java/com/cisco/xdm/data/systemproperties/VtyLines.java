/*
 * Keeps vty Line entries keyed by each line's key and builds configuration deltas against a backup
 * copy. generateDelta hands each new or modified line, with its backup counterpart, to
 * Line.generateDelta. Only non-null Line values are stored, and remove drops a line together with
 * every line starting at or after it.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

public class VtyLines extends XDMHashCollection {
    public static final String ALL = "all";
    
	public VtyLines(XDMObject parent) {
		super(parent);
	}

    /**
     * Generates the delta of every line that is new or modified.
     *
     * @param  backup the backup collection
     * @param  values the config values to fill
     * @exception XDMException if backup is not a VtyLines
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        // A null backup, or one that is not a VtyLines, fails with code 4.
        if (backup == null || !(backup instanceof VtyLines)) {
            throw new XDMException(4);
        }

        VtyLines vtyBackup = (VtyLines) backup;
        for (Enumeration e = elements(); e.hasMoreElements();) {
            Line item = (Line) e.nextElement();
			
            // A null result here marks a new line, and that null is passed on to
            // Line.generateDelta.
            Line backItem = (Line) vtyBackup.get(item.getKey());

            // do nothing if the item is neither new nor modified
            //
            if (!item.isModified() && backItem != null) {
                continue;
            }

            item.generateDelta(backItem, values);
        }
    }

    /**
     * Yields 0 for an empty collection.
     */
    private int getMaxVTY() {
		int ret = 0;
		
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Line item = (Line) e.nextElement();	
			
			if (item.getEnd() > ret)
				ret = item.getEnd();
		}
		return ret;
    }

    public boolean isProtocolEnabled(String protocol) {
    	boolean isProtocolEnabled = false;
    	
    	for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
    		Line line = (Line) enumeration.nextElement();
    		Enumeration protocolsEnum = line.getInputTransProtocols();
    		// A line that lists no input protocols is treated as enabling any protocol, so the
    		// search ends with true.
    		if(!protocolsEnum.hasMoreElements()) {
    			isProtocolEnabled = true;
    			break;
			}
            for (; protocolsEnum.hasMoreElements();) {
            	String prot = (String) protocolsEnum.nextElement();
                // Matching ignores case, and later lines can only keep the result true.
                if (prot.equalsIgnoreCase(protocol)) {
                	isProtocolEnabled = true;
				}
			}
    	}

    	return isProtocolEnabled;
    }

    public synchronized XDMObject put(Line line) throws XDMException 
    {
        if (line == null) {
            throw new XDMException(4);
        }
        return super.put(line.getKey(), line);
    }

    /**
     * Rejected entries are not stored and return null rather than throwing.
     */
    public synchronized XDMObject put(Object key, XDMObject value) 
    {
        if (key != null && value != null && value instanceof Line) {
            return super.put(key, value);
        } else {
            return null;
        }
    }
    
    public synchronized Object remove(Object key) 
    {
    	Line line = (Line) get(key);
    	
    	if (line != null) {
    		int start = line.getStart();
    	
    		for (Enumeration e = elements(); e.hasMoreElements();) {
      			Line item = (Line) e.nextElement();
    		
            	// The requested line itself passes this test. Removing a line starting at 5 also
            	// drops one starting at 16 but keeps one starting at 0.
            	if (item.getStart() >= start)
                	super.remove(item.getKey());
        	}
        return line;
    	}
        	
        // This is null when no line has the key.
        return line;
    }
}
