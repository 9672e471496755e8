package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * This is a collection of {@link SDM_SNTPClient} objects, keyed by server address.
 */
public class SDM_SNTPClients extends XDMHashCollection
{
    public SDM_SNTPClients(XDMObject parent)
    {
        super(parent);
    }

    /**
     * Puts a SDM_SNTPClient into the collection using its key.
     *
     * @return XDMObject - the object previously held under the same key,
     * otherwise null.
     */
    public synchronized XDMObject put(SDM_SNTPClient item)
        throws XDMException
    {
        if (item == null)
        {
            throw new XDMException(4);
        }

        return super.put(item.getSNTPAddress(), item);
    }

    public synchronized XDMObject put(Object key, XDMObject value)
    {
        if (key == null || value == null)
        {
            return null;
        }
        if (!(value instanceof SDM_SNTPClient))
        {
            return null;
        }
        return super.put(key, value);
    }
}
