package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Collection of NatPool objects.
 */
public class NatPoolCollection extends XDMHashCollection
{
    /** 
     * The log object to log messages to.
     */
    private Log _theLog = Log.getLog();

    /**
     * Public empty constructor.
     */
    public NatPoolCollection()
    {
        super();
    }

    /**
     * The main constructor of the NatPoolCollection class.
     *
     * @param parent the parent object in the hierarchy.
     */
    public NatPoolCollection(XDMObject parent)
    {
        super(parent);
    }

    /**
     * Overrides the clone method from base.
     * @see com.cisco.xdm.data.base.XDMObject
     */
    public Object clone()
    {
        NatPoolCollection newObj = (NatPoolCollection)super.clone();
        return newObj;
    }

    /**
     * Overrides the generateDelta method of the XDMHashCollection class.
     *
     * @param backup the backup collection.
     * @param values the configuration common data object.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
    {
        try
        {
            // A failure in the inherited delta generation is logged and not rethrown, so the
            // caller sees a normal return.
            super.generateDelta(backup, values);
        }
        catch (XDMException xdme)
        {
            _theLog.error("NatPoolCollection: generateDelta XDMException");
        }
    }
    
    /**
     * Override the inherited interface.
     * Lets super do its work, then marks the collection modified
     * by calling setModified().
     */
    public synchronized XDMObject put(Object key, XDMObject object)
    {
        XDMObject oldObj = super.put(key, object);
        // The collection is marked modified on every put, including when an existing key is
        // replaced.
        setModified();
        return oldObj;
    }
}
