/*
 * Models an integer feed type bounded by an inclusive min and max, read from strings or from an
 * element's min, max, default and type attributes. validate parses the input as a long and checks
 * it against those bounds; the default and the signed flag are stored but play no part in
 * validation.
 */
package com.cisco.xdm.data.cbac.feed.type;

import org.jdom.Element;

public class tInteger extends tBase
{
    long min = Long.MIN_VALUE;
    long max = Long.MAX_VALUE;
    long def = -1;
    boolean signed = false;


    public tInteger(String stName, String stRes, String smin, String smax, String sdef, String type)
    {
        super(stName, stRes);
        try
        {
            min = Long.parseLong(smin);
            max = Long.parseLong(smax);
            if (sdef != null)
            {
                def = Long.parseLong(sdef);
            }
        }
        catch (NumberFormatException nfe)
        {
        }
        if (type != null)
        {
            if (type.equals("signed"))
                signed = true;
        }
    }

    public tInteger(Element e)
    {
        super(e);

        String smin = e.getAttributeValue("min");
        String smax = e.getAttributeValue("max");
        String sdef = e.getAttributeValue("default");

        try
        {
            min = Long.parseLong(smin);
            max = Long.parseLong(smax);
            if (sdef != null)
                def = Long.parseLong(sdef);
        }
        catch (NumberFormatException nfe)
        {
        }
        String type = e.getAttributeValue("type");
        if (type != null)
        {
            if (type.equals("signed"))
                signed = true;
        }
    }

    boolean isSigned()
    {
        return signed;
    }

    public void setDef(long lDef)
    {
        def = lDef;
    }

    /**
     * Nothing compares max with min; if max drops below min, validate rejects every number yet
     * still accepts empty input.
     */
    public void setMax(long lMax)
    {
        max = lMax;
    }

    public void setMin(long lMin)
    {
        min = lMin;
    }

    public String toString()
    {
        return "tInteger: " + typeName + "(" + min + "," + max + "," + def + ")"
                + System.getProperty("line.separator");
    }

    public boolean validate(String s, StringBuffer errmsg)
    {
        // Null or empty input is accepted without parsing.
        if (s == null || s.equals(""))
            return true;
        // check min/max
        long val = Long.MAX_VALUE;
        try
        {
            val = Long.parseLong(s);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        
        // With min 1 and max 65535, "65535" passes, "0" fails here, and "1.5" has already failed
        // at parsing.
        if ((min <= val) && (val <= max)) return true;
    	return false;
    }
}
