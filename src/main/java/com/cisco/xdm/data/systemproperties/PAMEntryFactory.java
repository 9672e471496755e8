/*
 * Turns the port text of a parsed command into either a range entry or a multi-port entry for PAM.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMObject;

import java.io.Serializable;
import java.util.StringTokenizer;

public class PAMEntryFactory implements Serializable
{
    private PAMEntryFactory()
    {

    }

    /**
     * Null port text yields null. Text with a dash becomes a range from the number before the
     * first dash to the number after the last, so "1000-1010" gives 1000 and 1010. Other text is
     * split on "?" into single ports, so "21?8021" gives {21, 8021}. A non-numeric part throws
     * NumberFormatException.
     */
    public static PAMBaseEntry createPAMEntries(XDMObject parent,String protocol, String l4Protocol,String port,int list)
    {
        PAMBaseEntry entry;
        if (port==null)
            return null;
        else if (port.indexOf("-") != -1)
        {
            int stPort = Integer.parseInt(port.substring(0, port.indexOf("-")));
            int endPort = Integer.parseInt(port.substring(port.lastIndexOf("-") + 1));
            entry = new PAMRangeEntry(parent,protocol, l4Protocol,stPort,endPort,list);
            return (PAMBaseEntry)entry;
        }

        StringTokenizer tknPorts = new StringTokenizer(port,"?");
        int arrPorts [] = new int[tknPorts.countTokens()];
        int i=0;

        while (tknPorts.hasMoreTokens()){
            arrPorts[i] =Integer.parseInt(tknPorts.nextToken());
            i++;
        }

            entry = new PAMEntry(parent,protocol, l4Protocol,arrPorts ,list);
            return (PAMBaseEntry)entry;
    }
}
