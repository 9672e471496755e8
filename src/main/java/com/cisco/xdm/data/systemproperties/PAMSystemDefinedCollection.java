/*
 * Builds and queries a device's table of system-defined port-to-application entries. populate
 * first runs the help command to capture the protocol list the device offers, then either parses
 * the filtered show output line by line through PAMParse, when the device reports granular
 * support, or fills a fixed name-to-port table; every entry is also added to the device's PAM
 * groups. The two-argument getPAMEntryForPort lazily builds htPorts, keyed by "l4protocol,port",
 * expanding ranges and comma sequences into one key per port, and runs populate itself if no
 * entries exist yet. Command errors are printed and the field keeps its earlier value.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PAMSystemDefinedCollection implements Serializable
{
    /**
     * Keyed by bare protocol name in the fixed table, or by "protocol,l4protocol" in the parsed
     * path; null until populate or a port lookup creates it.
     */
    Hashtable            htPAMSysEntries;
    Hashtable            htPAMGroupedEntries = new Hashtable();
    Hashtable            htFileEntries;
    Vector               vctPAMGroupedEntries;
    /**
     * Keys are "l4protocol,port"; null until the first two-argument getPAMEntryForPort call, after
     * which addSysEntry keeps it up to date.
     */
    Hashtable            htPorts;
    String               cmdOutput;
    String               discoveredProt;
    public final static String SH_PAM = "show ip port-map | include system defined";
    public final static String SH_PAM_HELP = "show ip port-map ?";
    public final static String SH_PAM_DET = "show ip port-map";

    PAMSysDefinedEntry   pamSysEntry;
    DeviceBase           _device;
    Vector               protocolNames;

    public PAMSystemDefinedCollection(DeviceBase _device)
    {
        this._device = _device;
        // Reads the group list from the device's PAM object, so the device must already have its
        // system properties set.
        vctPAMGroupedEntries = _device.getSystemProp().getPAM().getGroupEntries();
    }

    public PAMSystemDefinedCollection(String cmdOutput)
    {
        this.cmdOutput = cmdOutput;
    }

    /**
     * Needs htPAMSysEntries to exist already; a range or sequence added here gets one htPorts key
     * holding the whole port string, not one key per port.
     */
    public void addSysEntry(String key, PAMSysDefinedEntry sysEntry)
    {
        htPAMSysEntries.put(key, sysEntry);
        if (htPorts != null)
        {
            htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(sysEntry.getPorts()).toString(), sysEntry);
        }
    }

    public void discoverProtocols()
    {
        String cli[] =
        { SH_PAM_HELP};
        try
        {
            IOSCmdService cmdService = null;
            cmdService = _device.getDevInfoBase().getComm();
            String cmds[] =
            { SH_PAM_HELP
            };
            // One response comes back per command, so index 0 is the help command; for any status
            // other than 0 or 1, discoveredProt keeps its earlier value, null on first use.
            IOSCmdResponse cmdResponse[] = cmdService.exec(cmds);
            // accept status codes 1 and 0
            if (cmdResponse[0].getStatus() == 1 || cmdResponse[0].getStatus() == 0)
            {
                discoveredProt = cmdResponse[0].getOutput();
            }
            // Drops everything up to and including the echoed command and the character after it,
            // so only protocol lines remain.
            discoveredProt = removeCmdFromCliOutput(discoveredProt, SH_PAM_HELP);
        }
        catch (IOSCmdServiceException iosException)
        {
            iosException.printStackTrace();
        }

    }

    public Vector getDiscoveredProtocols()
    {
        Vector protocols = new Vector();
        // Takes the first word of each line and drops "|", "<cr>", blanks and any word containing
        // "user-"; for example "  ftp   File Transfer Protocol" yields "ftp".
        StringTokenizer tknProtocols = new StringTokenizer(discoveredProt == null ? "" : discoveredProt, "\n");
        String tknEntry = null;
        String protocol;
        while (tknProtocols.hasMoreTokens())
        {
            tknEntry = tknProtocols.nextToken();
            protocol = tknEntry.trim();
            int endIndex = protocol.indexOf(' ');
            if (endIndex != -1)
            {
                protocol = protocol.substring(0, endIndex);
            }
            else
            {
                protocol = protocol.substring(0);
            }
            if (protocol.equals("|") == false)
            {
                if (protocol.equals("<cr>") == false)
                {
                    if (protocol.indexOf("user-") == -1)
                    {
                        if (protocol.trim().length() != 0)
                        {
                            protocols.addElement(protocol);
                        }
                    }
                }
            }
        }
        return protocols;
    }

    public PAMSysDefinedEntry getEntry(String key)
    {
        if (htPAMSysEntries == null)
        {
            return null;
        }
        return (PAMSysDefinedEntry) htPAMSysEntries.get(key);
    }

    /*
     * Return the count of all the system defined entries
     */
    public int getEntryCount()
    {
        // Needs the table to exist, which happens only after populate or a two-argument port
        // lookup.
        return htPAMSysEntries.size();
    }

    /*
     * Get the PAM entry whose port string equals the supplied port number.
     */
    public PAMSysDefinedEntry getPAMEntryForPort(int portNumber)
    {
        PAMSysDefinedEntry sysEntry = null;
        String port;
        Enumeration enProtocolEntries = htPAMSysEntries.elements();
        while (enProtocolEntries.hasMoreElements())
        {
            sysEntry = (PAMSysDefinedEntry) enProtocolEntries.nextElement();
            port = sysEntry.getPorts();
            // Matches only when the whole port string equals the number, so range and sequence
            // entries never match here; port "21" matches 21.
            if (port.equalsIgnoreCase(String.valueOf(portNumber)))
            {
                return sysEntry;
            }
        }
        return null;
    }

    /*
     * Get the PAM entry for a layer 4 protocol and port number, building the
     * port lookup table on first use.
     */
    public PAMSysDefinedEntry getPAMEntryForPort(String l4Protocol, int portNumber)
    {
        // The table is built once; later changes reach it only through addSysEntry.
        if (htPorts == null)
        {
            htPorts = new Hashtable();
            if (htPAMSysEntries == null)
            {
                htPAMSysEntries = new Hashtable();
                // populate may run commands on the device before any lookup can succeed.
                populate();
            }
            Enumeration enProtocolEntries = htPAMSysEntries.elements();
            PAMSysDefinedEntry sysEntry;
            int stPort;
            int enPort;
            while (enProtocolEntries.hasMoreElements())
            {
                sysEntry = (PAMSysDefinedEntry) enProtocolEntries.nextElement();
                if (sysEntry.isEntryWithRange())
                {
                    stPort = sysEntry.getStartingPort();
                    enPort = sysEntry.getEndingPort();
                    // For example, layer 4 "tcp" and ports "1000-1002" add "tcp,1000", "tcp,1001"
                    // and "tcp,1002", all pointing to the same entry.
                    for (int i = stPort; i <= enPort; i++)
                    {
                        htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(String.valueOf(i)).toString(), sysEntry);
                    }
                }
                else
                    if (sysEntry.isEntryWithSequence())
                {
                    String ports = null;
                    ports = sysEntry.getPorts();
                    int stIndex = 0;
                    int endIndex = 0;
                    // Walks the comma list: for "80,8080" the first comma after index 0 is at 2,
                    // giving "80"; the start moves to 3, no further comma is found, so "8080" is
                    // taken and the start becomes -1, ending the loop.
                    while (stIndex != -1)
                    {
                        endIndex = ports.indexOf(',', stIndex + 1);
                        if (endIndex != -1)
                        {
                            htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(ports.substring(stIndex, endIndex)).toString(), sysEntry);
                        }
                        else
                        {
                            htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(ports.substring(stIndex)).toString(), sysEntry);
                        }
                        stIndex = endIndex;
                        if (stIndex != -1)
                        {
                            stIndex = stIndex + 1;
                        }
                    }
                }
                else
                {
                    // Single ports and strings with "..." are keyed by the whole port string.
                    htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(sysEntry.getPorts()).toString(), sysEntry);
                }
            }
        }
        // A null l4Protocol becomes "null" in the key, which matches entries whose layer 4
        // protocol is null, such as those from the fixed table; for example (null, 53) finds the
        // dns entry.
        PAMSysDefinedEntry sysEntry = (PAMSysDefinedEntry) htPorts.get(new StringBuffer(String.valueOf(l4Protocol)).append(",").append(String.valueOf(portNumber)).toString());
        return sysEntry;
    }

    public Hashtable getPamSysEntries()
    {
        return htPAMSysEntries;
    }

    public String getPortSequence(String l4Protocol, String protocolName)
    {
        // For protocol "ftp" this gives "show ip port-map ftp detail"; if the command fails or its
        // status is not 0 or 1, PAMParse receives an empty string.
        String cliHelpPAM = new StringBuffer("show ip port-map ").append(protocolName).append(" detail").toString();
        String cmds[] =
        { cliHelpPAM};
        String cmdOutput = "";
        IOSCmdService cmdService;
        IOSCmdResponse cmdResponse[];
        try
        {
            cmdService = _device.getDevInfoBase().getComm();
            cmdResponse = cmdService.exec(cmds);
            if (cmdResponse[0].getStatus() == 1 || cmdResponse[0].getStatus() == 0)
            {
                cmdOutput = cmdResponse[0].getOutput();
            }
        }
        catch (IOSCmdServiceException iosException)
        {
            iosException.printStackTrace();
        }
        return PAMParse.getPortSequence(cmdOutput, l4Protocol);
    }

    /*
     * get the protocol name for a supplied layer 4 protocol and port number,
     * or null if no entry matches.
     */
    public String getProtocolNameForPort(String l4Protocol, int portNumber)
    {
        PAMSysDefinedEntry entry = getPAMEntryForPort(l4Protocol, portNumber);
        if (entry != null)
        {
            return entry.getProtocol();
        }
        else
        {
            return null;
        }
    }

    /**
     * Null until one of the populate methods has run.
     */
    public Vector getProtocolNames()
    {
        return protocolNames;
    }

    public boolean isProtocolExist(String protocolName)
    {
        if (protocolNames == null)
        {
            return false;
        }
        else
        {
            return protocolNames.contains(protocolName);
        }
    }

    /**
     * Runs the filtered show command, so cmdOutput holds only lines containing "system defined",
     * with the echoed command stripped; on failure cmdOutput keeps its earlier value.
     */
    public void loadEntries()
    {
        String cli[] =
        { SH_PAM};
        try
        {
            IOSCmdService cmdService = _device.getDevInfoBase().getComm();
            String cmds[] =
            { SH_PAM
            };
            IOSCmdResponse cmdResponse[] = cmdService.exec(cmds);            
            if (cmdResponse[0].getStatus() == 1 || cmdResponse[0].getStatus() == 0)
            {
                cmdOutput = cmdResponse[0].getOutput();
            }
            cmdOutput = removeCmdFromCliOutput(cmdOutput, SH_PAM);
        }
        catch (IOSCmdServiceException iosException)
        {
            iosException.printStackTrace();
        }
    }

    public static void main(String args[])
    {
    }

    public void populate()
    {
        discoverProtocols();
        // The device capability decides between parsing live output and using the fixed table;
        // both paths run after discoverProtocols so discoveredProt is available.
        if(_device.getDevInfoBase().isGranularPAMSupported())
        {
        	populateSystemDefinedEntries();
        }
        else
        {
        	populateBaseSystemDefinedEntries();
        }
        	
    }

    public void populateBaseSystemDefinedEntries()
    {
        PAM pam = _device.getSystemProp().getPAM();
        if(htPAMSysEntries == null)
        {
            htPAMSysEntries = new Hashtable();
        }
        Enumeration enProtocolNames;
        // These entries have no layer 4 protocol; a later put with the same key replaces the
        // earlier one, so "rtsp" ends up with port 554.
        htPAMSysEntries.put("dns", new PAMSysDefinedEntry("dns", "53"));
        htPAMSysEntries.put("vdolive", new PAMSysDefinedEntry("vdolive", "7000"));
        htPAMSysEntries.put("sunrpc", new PAMSysDefinedEntry("sunrpc", "111"));
        htPAMSysEntries.put("netshow", new PAMSysDefinedEntry("netshow", "1755"));
        htPAMSysEntries.put("cuseeme", new PAMSysDefinedEntry("cuseeme", "7648"));
        htPAMSysEntries.put("tftp", new PAMSysDefinedEntry("tftp", "69"));
        htPAMSysEntries.put("rtsp", new PAMSysDefinedEntry("rtsp", "8554"));
        htPAMSysEntries.put("realmedia", new PAMSysDefinedEntry("realmedia", "7070"));
        htPAMSysEntries.put("streamworks", new PAMSysDefinedEntry("streamworks", "1558"));
        htPAMSysEntries.put("ftp", new PAMSysDefinedEntry("ftp", "21"));
        htPAMSysEntries.put("telnet", new PAMSysDefinedEntry("telnet", "23"));
        htPAMSysEntries.put("rtsp", new PAMSysDefinedEntry("rtsp", "554"));
        htPAMSysEntries.put("h323", new PAMSysDefinedEntry("h323", "1720"));
        htPAMSysEntries.put("sip", new PAMSysDefinedEntry("sip", "5060"));
        htPAMSysEntries.put("smtp", new PAMSysDefinedEntry("smtp", "25"));
        htPAMSysEntries.put("http", new PAMSysDefinedEntry("http", "80"));
        htPAMSysEntries.put("msrpc", new PAMSysDefinedEntry("msrpc", "135"));
        htPAMSysEntries.put("exec", new PAMSysDefinedEntry("exec", "512"));
        htPAMSysEntries.put("login", new PAMSysDefinedEntry("login", "513"));
        htPAMSysEntries.put("sql-net", new PAMSysDefinedEntry("sql-net", "1521"));
        htPAMSysEntries.put("shell", new PAMSysDefinedEntry("shell", "514"));
        htPAMSysEntries.put("mgcp", new PAMSysDefinedEntry("mgcp", "2427"));
        htPAMSysEntries.put("https", new PAMSysDefinedEntry("https", "443"));
        htPAMSysEntries.put("login", new PAMSysDefinedEntry("login", "513"));
        htPAMSysEntries.put("skinny", new PAMSysDefinedEntry("skinny", "2000"));
        String protocolName;
        PAMSysDefinedEntry sysEntry;
        // An existing vector is appended to, not cleared, so names from earlier calls are kept.
        if (protocolNames == null )
        {
            protocolNames = new Vector();
        }
        enProtocolNames = htPAMSysEntries.keys();
        while (enProtocolNames.hasMoreElements())
        {
            protocolName = (String) enProtocolNames.nextElement();
            protocolNames.addElement(protocolName);
            sysEntry = (PAMSysDefinedEntry) htPAMSysEntries.get(protocolName);
            pam.addToGroup(sysEntry);
        }
        // These names are added only when the help output contains them as a substring; no table
        // entry or group is created for them.
        String[] nonDefProt =
        { "pop3", "finger", "gopher", "imap", "kerberos", "ldap", "lotusnote", "ms-sql", "msrpc", "nfs", "nntp", "pop2"};
        for(int jj=0;jj<nonDefProt.length;jj++)
        {
            if(discoveredProt != null && discoveredProt.indexOf(nonDefProt[jj]) != -1)
            protocolNames.addElement(nonDefProt[jj]);
       }
    }
    

    public void populateSystemDefinedEntries()
    {
        PAM pam = _device.getSystemProp().getPAM();
        if (cmdOutput == null)
        {
            loadEntries();
        }
        // Null output is read as empty text, so no entries are added.
        BufferedReader pamStream = new BufferedReader(new StringReader(cmdOutput == null ? "" : cmdOutput));
        String pamEntry;
        String protocolName;
        String l4Prot;
        if (htPAMSysEntries == null)
        {
            htPAMSysEntries = new Hashtable();
        }
        // Replaces the name list with the discovered protocols, unlike the fixed-table path, which
        // uses the table keys.
        protocolNames = getDiscoveredProtocols();
        try
        {
            while ((pamEntry = pamStream.readLine()) != null)
            {
                if (pamEntry.trim().length() != 0)
                {
                    pamSysEntry = PAMParse.parseEntry(pamEntry);
                    protocolName = pamSysEntry.getProtocol();
                    l4Prot = pamSysEntry.getL4Protocol();
                    // The key includes the layer 4 protocol, so one protocol over tcp and over udp
                    // is stored twice; a repeated pair replaces the earlier entry.
                    htPAMSysEntries.put(new StringBuffer(String.valueOf(protocolName)).append(",").append(l4Prot).toString(), pamSysEntry);
                    pam.addToGroup(pamSysEntry);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the first occurrence of the command plus one more character, normally
     * the line break; null or output without the command comes back unchanged. If the command ends
     * the text, for example "show ip port-map" alone, the substring call throws and the result is
     * "".
     */
    public static String removeCmdFromCliOutput(String cliOutput, String command)
    {
        int index = -1;
        try
        {
            if (cliOutput != null)
            {
                index = cliOutput.indexOf(command);
                if (index != -1)
                {
                    cliOutput = cliOutput.substring(index + command.length() + 1);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            cliOutput = "";
        }
        return cliOutput;
    }
}
