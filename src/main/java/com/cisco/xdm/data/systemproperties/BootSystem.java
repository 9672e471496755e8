package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

/**
 * The images the router boots from, in the order it tries them:
 * one <code>boot system FILENAME</code> command each.
 */
public class BootSystem extends XDMObject
{
    static final String KEY_BOOT = "boot";
    static final String KEY_SYSTEM = "system";
    static final String KEY_FILENAME = "filename";

    private Vector _fileNames = new Vector();

    public BootSystem(XDMObject parent)
    {
        super(parent);
    }

    public void addFileName(String fileName)
    {
        if (fileName != null && !_fileNames.contains(fileName))
        {
            _fileNames.addElement(fileName);
            setModified();
        }
    }

    public Object clone()
    {
        BootSystem newObj = (BootSystem) super.clone();
        newObj._fileNames = (Vector) _fileNames.clone();
        return newObj;
    }

    private CmdValues createBootCmd(String fileName)
    {
        CmdValues cmd = new CmdValues(KEY_BOOT);
        cmd.addValue(KEY_SYSTEM, KEY_SYSTEM);
        cmd.addValue(KEY_FILENAME, fileName);
        return cmd;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof BootSystem))
        {
            return false;
        }
        return _fileNames.equals(((BootSystem) obj)._fileNames);
    }

    /**
     * The router tries the images in the order of the commands. Where the
     * lists part, the old commands from there on are removed and the new
     * ones added, so that the order comes out as this object holds it.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        Vector oldNames = new Vector();
        if (backup != null)
        {
            oldNames = ((BootSystem) backup)._fileNames;
        }

        int same = 0;
        while (same < oldNames.size() && same < _fileNames.size()
               && oldNames.elementAt(same).equals(_fileNames.elementAt(same)))
        {
            same++;
        }

        for (int i = same; i < oldNames.size(); i++)
        {
            CmdValues cmd = createBootCmd((String) oldNames.elementAt(i));
            cmd.setAction(2);
            values.addCmdValues(cmd);
        }
        for (int i = same; i < _fileNames.size(); i++)
        {
            values.addCmdValues(createBootCmd((String) _fileNames.elementAt(i)));
        }
    }

    public String toString()
    {
        return new StringBuffer("{ boot system = ").append(_fileNames).append(" }").toString();
    }
}
