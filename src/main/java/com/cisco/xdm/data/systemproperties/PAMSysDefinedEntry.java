/*
 * Holds one port-to-application mapping: a protocol name, a layer 4 protocol, a port string and a
 * type flag, and always reports itself as read-only and not in any group. The port string may be a
 * single port, a hyphen range, a comma sequence or text containing "...". The isEntryWith checks
 * classify it only by searching for those characters. The starting and ending port getters parse a
 * range by splitting at the first and the last hyphen, and toString joins name, layer 4 protocol
 * and port with "##" after each field.
 */
package com.cisco.xdm.data.systemproperties;

import java.io.Serializable;

public class PAMSysDefinedEntry implements PAMCommonEntry, Serializable
{
    String  protocolName;
    String  layer4Protocol;
    String  port;
    String  description = "";
    /**
     * Meant to hold SYSTEM_DEFINED or USER_DEFINED; the no-argument and two-argument constructors
     * leave it 0, which equals SYSTEM_DEFINED.
     */
    int     type;

    public final static int SYSTEM_DEFINED = 0;
    public final static int USER_DEFINED   = 1;

    public PAMSysDefinedEntry()
    {
    }

    /**
     * Leaves layer4Protocol null, so toString and any key built with String.valueOf from it
     * contain the text "null" in that place.
     */
    public PAMSysDefinedEntry(String protocolName, String port)
    {
        this.protocolName = protocolName;
        this.port = port;
    }

    public PAMSysDefinedEntry(String protocolName, String layer4Protocol, String port, int type)
    {
        this.protocolName  = protocolName;
        this.layer4Protocol = layer4Protocol;
        this.port          = port;
        this.type          = type;
    }

    // implement boolean isGroup()
    public boolean isGroup()
    {
        return false;
    }

    // implement getList() . If it is not a part of a group return -1.
    public int getList()
    {
        // -1 marks an entry that is not part of a group.
        return -1;
    }

    // implement boolean isReadOnly()
    public boolean isReadOnly()
    {
        return true;
    }

    public String getDescription()
    {
        return description;
    }

    public int getEndingPort()
    {
        // Stays -1 unless the port is a range whose text after the last hyphen parses as an int;
        // for example "1000-1010" gives 1010, while "abc-def" prints the parse error and returns
        // -1.
        int endPort = -1;
        if (isEntryWithRange())
        {
            try
            {
                int startIndex = port.lastIndexOf("-");
                endPort = Integer.parseInt(port.substring(startIndex + 1));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                endPort = -1;
            }
        }
        return endPort;
    }

    public String getL4Protocol()
    {
        return layer4Protocol;
    }

    // implement String getPorts()
    public String getPorts()
    {
        return port;
    }

    // implement getProtocol()
    public String getProtocol()
    {
        return protocolName;
    }

    public int getStartingPort()
    {
        int stPort = -1;
        if (isEntryWithRange())
        {
            try
            {
                // Uses the first hyphen, so "1000-1010" gives 1000; with "10-20-30" the start is
                // 10 and the ending port is 30.
                int endIndex = port.indexOf("-");
                stPort = Integer.parseInt(port.substring(0, endIndex));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                stPort = -1;
            }
        }
        return stPort;
    }

    public int getType()
    {
        return type;
    }

    public boolean isEntryWithRange()
    {
        // Any hyphen counts as a range, so the port getters then decide whether the text is
        // numeric.
        if (port != null && port.indexOf('-') != -1)
        {
            return true;
        }
        return false;
    }

    public boolean isEntryWithSequence()
    {
        if (port != null && port.indexOf(',') != -1)
        {
            return true;
        }
        return false;
    }

    public boolean isEntryWithUnknownSequence()
    {
        // Checked independently of the comma test, so a port string can be both a sequence and an
        // unknown sequence.
        if (port != null && port.indexOf("...") != -1)
        {
            return true;
        }
        return false;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setLayer4Protocol(String layer4Protocol)
    {
        this.layer4Protocol = layer4Protocol;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public void setProtocolName(String protocolName)
    {
        this.protocolName = protocolName;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /*
     *  PAMEntries are separated by '##' delimiter
     */
    public String toString()
    {
        return new StringBuffer(String.valueOf(protocolName)).append("##").append(layer4Protocol).append("##").append(port).append("##").toString();
    }

}
