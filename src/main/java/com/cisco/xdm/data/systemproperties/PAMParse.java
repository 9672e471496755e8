/*
 * Pulls the protocol name, layer-4 protocol and port text out of a fixed-layout default-mapping
 * line by character offsets, and builds a PAMSysDefinedEntry from them.
 */
package com.cisco.xdm.data.systemproperties;

import java.io.Serializable;

class PAMParse implements Serializable {

    public static final String DEF_MAPPING = "Default mapping:";
    /**
     * Protocol names start right after the "Default mapping:" prefix, so getProtocolName cuts from
     * this offset.
     */
    static int protStIndex = DEF_MAPPING.length();
    static String line = "Default mapping:  orasrv               tcp port 1525...1529                system defined";

    public PAMParse()
    {

    }


    private static String getLayer4Protocol(String line)
    {
        if (line==null)
            return null;

        // Takes the five characters before the last "port" and trims them; the sample line gives
        // "tcp".
        int portIndex = line.lastIndexOf("port");
        return line.substring(portIndex - 5, portIndex).trim();
    }

    private static String getPort(String line)
    {
        if (line==null)
            return null;
        int portIndex = line.lastIndexOf("port");
        // Text between "port " and "system", trimmed; the sample line gives "1525...1529".
        return line.substring(portIndex + 5, line.indexOf("system")).trim();
    }


    /**
     * Finds the lowercased layer-4 name, skips four characters (a three-letter name plus its
     * space), and reads up to the next space. For example, "udp 53 x" with "UDP" gives "53". An
     * absent name gives an empty string.
     */
    public static String getPortSequence(String detailOutput, String l4Protocol)
    {
        String portNumbers ="";
        int index = detailOutput.indexOf(l4Protocol.toLowerCase());
        if (index!=-1)
        {
            index+=4;
            int endIndex = detailOutput.indexOf(" ",index+1);
            if (endIndex==-1)
                endIndex = detailOutput.length();
            portNumbers = detailOutput.substring(index,endIndex);
        }

        return portNumbers.trim();
    }

    private static String getProtocolName (String line)
    {
        if (line==null)
            return null;
        // Ends five characters before the last "port", where getLayer4Protocol starts.
        String protName = line.substring(protStIndex,line.lastIndexOf("port")-5);
        return protName.trim();
    }

    public static void main(String[] ar)
    {
         PAMSysDefinedEntry entry = parseEntry(line);
         System.out.println(entry);
         System.out.println(entry.getStartingPort() + ".." + entry.getEndingPort());
         System.out.println(entry.isEntryWithRange() + ".." + entry.isEntryWithSequence());

    }

    /**
     * Repeats the helpers' offset logic inline and passes 0 as the last constructor argument.
     */
    public static PAMSysDefinedEntry parseEntry(String line)
    {
        if (line==null)
            return null;
        int portIndex = line.lastIndexOf("port");
        String protocolName = getProtocolName(line);
        String l4Prot = line.substring(portIndex - 5, portIndex).trim();
        String port = line.substring(portIndex + 5, line.indexOf("system")).trim();
        return new PAMSysDefinedEntry(protocolName, l4Prot, port,0);
    }
}
