package com.cisco.xdm.data.interfaces;

import java.io.Serializable;
import java.util.Vector;

/**
 * The values of the interface command "duplex". Each value has one shared
 * instance, so values compare with ==.
 */
public final class L3DuplexMode implements Serializable
{
    private static final Vector _values = new Vector();

    public static final L3DuplexMode AUTO = new L3DuplexMode("auto");
    public static final L3DuplexMode FULL = new L3DuplexMode("full");
    public static final L3DuplexMode HALF = new L3DuplexMode("half");

    private String _cli;

    private L3DuplexMode(String cli)
    {
        _cli = cli;
        _values.addElement(this);
    }

    /**
     * Returns the word written after "duplex" in the configuration.
     */
    public String getCLI()
    {
        return _cli;
    }

    /**
     * Returns the value whose CLI word is the given one; a word that is not
     * known gives the default (AUTO).
     */
    public static L3DuplexMode lookupByString(String cli)
    {
        for (int i = 0; i < _values.size(); i++)
        {
            L3DuplexMode value = (L3DuplexMode) _values.elementAt(i);
            if (value._cli.equalsIgnoreCase(cli))
            {
                return value;
            }
        }
        return AUTO;
    }

    // keeps one instance per value when an interface is read back from a stream
    private Object readResolve()
    {
        return lookupByString(_cli);
    }

    public String toString()
    {
        return _cli;
    }
}
