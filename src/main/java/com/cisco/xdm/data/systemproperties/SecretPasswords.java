package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * This is a collection of {@link SecretPassword} objects, keyed by privilege level.
 */
public class SecretPasswords extends XDMHashCollection
{
    public SecretPasswords(XDMObject parent)
    {
        super(parent);
    }

    /**
     * Puts a SecretPassword into the collection using its key.
     *
     * @return XDMObject - the object previously held under the same key,
     * otherwise null.
     */
    public synchronized XDMObject put(SecretPassword item)
        throws XDMException
    {
        if (item == null)
        {
            throw new XDMException(4);
        }

        return super.put(item.getKey(), item);
    }

    public synchronized XDMObject put(Object key, XDMObject value)
    {
        if (key == null || value == null)
        {
            return null;
        }
        if (!(value instanceof SecretPassword))
        {
            return null;
        }
        return super.put(key, value);
    }
}
