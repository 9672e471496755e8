package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * This is a collection of {@link CLIView} objects, keyed by view name.
 */
public class CLIViews extends XDMHashCollection
{
    public CLIViews(XDMObject parent)
    {
        super(parent);
    }

    /**
     * Puts a CLIView into the collection using its key.
     *
     * @return XDMObject - the object previously held under the same key,
     * otherwise null.
     */
    public synchronized XDMObject put(CLIView item)
        throws XDMException
    {
        if (item == null)
        {
            throw new XDMException(4);
        }

        return super.put(item.getName(), item);
    }

    public synchronized XDMObject put(Object key, XDMObject value)
    {
        if (key == null || value == null)
        {
            return null;
        }
        if (!(value instanceof CLIView))
        {
            return null;
        }
        return super.put(key, value);
    }
}
