package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * This is a collection of {@link User} objects, keyed by user name.
 */
public class Users extends XDMHashCollection
{
    public Users(XDMObject parent)
    {
        super(parent);
    }

    /**
     * Puts a User into the collection using its key.
     *
     * @return XDMObject - the object previously held under the same key,
     * otherwise null.
     */
    public synchronized XDMObject put(User item)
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
        if (!(value instanceof User))
        {
            return null;
        }
        return super.put(key, value);
    }
}
