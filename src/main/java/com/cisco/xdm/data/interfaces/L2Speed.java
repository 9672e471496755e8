package com.cisco.xdm.data.interfaces;

import java.io.Serializable;
import java.util.Vector;

/**
 * The values of the interface command "speed". Each value has one shared
 * instance, so values compare with ==.
 */
public final class L2Speed implements Serializable
{
    private static final Vector _values = new Vector();

    public static final L2Speed SPEED_AUTO = new L2Speed("auto");
    public static final L2Speed SPEED_10 = new L2Speed("10");
    public static final L2Speed SPEED_100 = new L2Speed("100");
    public static final L2Speed SPEED_1000 = new L2Speed("1000");

    private String _cli;

    private L2Speed(String cli)
    {
        _cli = cli;
        _values.addElement(this);
    }

    /**
     * Returns the word written after "speed" in the configuration.
     */
    public String getCLI()
    {
        return _cli;
    }

    /**
     * Returns the value whose CLI word is the given one; a word that is not
     * known gives the default (SPEED_AUTO).
     */
    public static L2Speed lookupByString(String cli)
    {
        for (int i = 0; i < _values.size(); i++)
        {
            L2Speed value = (L2Speed) _values.elementAt(i);
            if (value._cli.equalsIgnoreCase(cli))
            {
                return value;
            }
        }
        return SPEED_AUTO;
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
