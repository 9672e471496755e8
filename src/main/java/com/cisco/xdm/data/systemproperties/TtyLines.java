package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

/**
 * This is a collection of the TTY (asynchronous) {@link Line} objects,
 * one for each line number.
 *
 * @see <code>Line.java</code>
 */
public class TtyLines extends XDMHashCollection
{
    /**
     * The constructor
     *
     * @param parent - the class that is the parent to this collection.
     */
    public TtyLines(XDMObject parent)
    {
        super(parent);
    }

    /**
     * Generates the delta for this collection. The TTY lines are the ports of
     * the router: they are never removed, only the changed or new ones give
     * commands.
     *
     * @param backup - backup collection.
     * @param vals - delta values, to have delta values put in.
     */
    public void generateDelta(XDMObject backup, ConfigValues vals) throws XDMException
    {
        if ((backup == null) || !(backup instanceof TtyLines))
        {
            throw new XDMException(4);
        }

        TtyLines ttyBackup = (TtyLines) backup;
        for (Enumeration e = elements(); e.hasMoreElements();)
        {
            Line item = (Line) e.nextElement();
            Line backItem = (Line) ttyBackup.get(item.getKey());
            if (item.isModified() || backItem == null)
            {
                item.generateDelta(backItem, vals);
            }
        }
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

    public synchronized XDMObject put(Object key, XDMObject value)
    {
        if (key == null || value == null)
        {
            return null;
        }
        if (!(value instanceof Line))
        {
            return null;
        }
        return super.put(key, value);
    }
}
