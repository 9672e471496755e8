/*
 * Keeps a device's system-defined port-to-application mappings and answers lookups by port or by
 * protocol name. populate() first runs the port-map help command to learn which protocol names the
 * device knows. It then either parses the device's system-defined port-map listing, when granular
 * mapping is supported, or fills a fixed built-in table, and adds every entry to the device's PAM
 * groups. Parsed entries are keyed "name,layer4" and built-in ones by name. Port lookups build a
 * second table keyed "layer4,port" on first use, and populate the entries first if none exist yet.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PAMSystemDefinedCollection
{
	/**
	 * Main entry table. It stays null until a populate method or the two-argument port lookup
	 * creates it, so getEntryCount and the single-argument port lookup need it filled first.
	 */
	Hashtable htPAMSysEntries;
	
	// for grouping.
	Hashtable htPAMGroupedEntries = new Hashtable();
	
  Hashtable htFileEntries;
  /**
   * Group entries taken from the device's PAM object. The text-only constructor leaves this unset.
   */
  Vector vctPAMGroupedEntries;
  
  // for protocol with sequence/range
  Hashtable htPorts;
  
  /**
   * Raw system-defined listing. If it is already set, for example by the text constructor,
   * populateSystemDefinedEntries parses it without querying the device.
   */
  String cmdOutput;
  /**
   * Help-command output with the echoed command removed. It stays null until discoverProtocols
   * gets a usable response.
   */
  String discoveredProt;
  
  public static final  String SH_PAM        = "show ip port-map | include system defined";
  public static final  String SH_PAM_HELP   = "show ip port-map ?";
  public static final  String SH_PAM_DET    = "show ip port-map";
  
  /**
   * Holds the last entry parsed by populateSystemDefinedEntries.
   */
  PAMSysDefinedEntry pamSysEntry;
	
	DeviceBase _device;
	/**
	 * Known protocol names. It is null until a populate method runs, so isProtocolExist returns
	 * false before then.
	 */
	Vector protocolNames;
	
	public PAMSystemDefinedCollection( DeviceBase _device )
	{
		this._device = _device;
    this.vctPAMGroupedEntries =
      _device.getSystemProp().getPAM().getGroupEntries();
	} 
  
  /**
   * This constructor sets no device, so every method that runs a command or reads the device's PAM
   * needs the device constructor.
   */
  public PAMSystemDefinedCollection(String cmdOutput)
  {
    this.cmdOutput = cmdOutput;
  }
	
	public void addSysEntry( String key, PAMSysDefinedEntry sysEntry )
	{
		// The entry goes into the port index only if that index already exists. Here the key uses
		// the entry's whole port text, so a range or sequence entry is not split per port, unlike
		// the lazy build in getPAMEntryForPort.
		htPAMSysEntries.put( key, sysEntry );
    if(htPorts != null)
    {
      
      htPorts.put( new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append((sysEntry.getPorts())).toString(), sysEntry );
    }
		
	}
	
  // for protocol with sequence/range
  public void discoverProtocols()
  {
    String[] cli = {SH_PAM_HELP};
    try
    {
      IOSCmdService cmdService =  _device.getDevInfoBase().getComm();
      String[] cmds = {SH_PAM_HELP};
      IOSCmdResponse[] cmdResponse = cmdService.exec(cmds);
      // Status 0 or 1 counts as usable output. Any other status leaves discoveredProt at its
      // earlier value, which is still passed through the stripping below.
      if(cmdResponse[0].getStatus() == 1 ||cmdResponse[0].getStatus() == 0 ) {
        discoveredProt = cmdResponse[0].getOutput();
      }

      discoveredProt = removeCmdFromCliOutput(discoveredProt,SH_PAM_HELP);
    }
    catch(IOSCmdServiceException iosException)
    {
      // On a command failure the error is only printed, and discoveredProt keeps its previous
      // value.
      iosException.printStackTrace();
    }
  }
  
  public Vector getDiscoveredProtocols()
  {
    Vector protocols = new Vector();
    // Works line by line on the help output. If discovery produced nothing, the result is an empty
    // vector.
    StringTokenizer tknProtocols = new StringTokenizer(discoveredProt == null ? "" : discoveredProt,"\n");
    while(tknProtocols.hasMoreTokens())
    {
      String tknEntry = tknProtocols.nextToken();
      String protocol = tknEntry.trim();
      // Keeps only the first word of each line, e.g. "  ftp  some text" gives "ftp".
      int endIndex = protocol.indexOf(' ');
      if(endIndex != -1)
      {
      protocol = protocol.substring(0,endIndex);
    }
    else
    {
      protocol = protocol.substring(0);
    }
    // Drops the pipe and <cr> help lines, any name containing "user-", and blank lines.
    if (!protocol.equals("|") && !protocol.equals("<cr>") && protocol.indexOf("user-") == -1 && protocol.trim().length() != 0)
    {
      protocols.addElement(protocol);
    }
    }
    return protocols;
  }
	
	public PAMSysDefinedEntry getEntry( String key )
	{
	  if( htPAMSysEntries == null )
	    return null;
		return (PAMSysDefinedEntry) htPAMSysEntries.get( key );
	}
	
	public int getEntryCount()
	{
		return htPAMSysEntries.size();
	}
  
  /**
   * getPAMEntryForPort()
   * To get PAMSysDefinedEntry Object for a port. This is Implementation
   *  1. we iterate through all hash table.
   *  Enhancement for this scenario can be that the hashtable can be maintained
   *  would all the port numbers
   *
   * @param int portNumber
   * @return PAMSysDefinedEntry
   */
  public PAMSysDefinedEntry getPAMEntryForPort(int portNumber)
  {
    PAMSysDefinedEntry sysEntry = null;
    // Scans the main table in order. An entry matches only when its whole port text equals the
    // number, so "21" matches port 21 but "21,2121" does not. Hashtable enumeration order is
    // unspecified, so if several entries match, which one is returned is not fixed.
    Enumeration enProtocolEntries = htPAMSysEntries.elements();
    String port;
     while (enProtocolEntries.hasMoreElements())
     {
            sysEntry     = (PAMSysDefinedEntry)enProtocolEntries.nextElement();
            port = sysEntry.getPorts();
            if(port.equalsIgnoreCase(String.valueOf(portNumber)))
            {
              return sysEntry;
            }
     }
    return null;
	}
  
  /**
   * getPAMEntryForPort()
   * For Protocols with Sequence/Range 
   * To get PAMSysDefinedEntry Object for a port. This is Implementation
   * have added the entries into the Hashtable with the ports as the keys instead of protocol name
   *
   * @param int portNumber
   * @return PAMSysDefinedEntry
   */
  public PAMSysDefinedEntry getPAMEntryForPort(String l4Protocol, int portNumber)
  {
    // The port index is built only once. Entries added later reach it only through addSysEntry.
    if (htPorts == null)
    {
      htPorts = new Hashtable();
      if (htPAMSysEntries == null)
      {
        // With no entries yet, a lookup triggers a full populate, which queries the device.
        htPAMSysEntries = new Hashtable();
          populate();
      }
      
      Enumeration enProtocolEntries = htPAMSysEntries.elements();
      while (enProtocolEntries.hasMoreElements())
      {
        PAMSysDefinedEntry sysEntry = (PAMSysDefinedEntry)enProtocolEntries.nextElement();

         // A range is expanded into one key per port. For example, protocol "tcp" with ports 5000
         // to 5002 gives "tcp,5000", "tcp,5001" and "tcp,5002".
         if (sysEntry.isEntryWithRange())
          {
            int stPort = sysEntry.getStartingPort();
            int enPort = sysEntry.getEndingPort();
            for (int i = stPort ; i<=enPort ; i ++)
               htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(String.valueOf(i)).toString(), sysEntry);
          }
         else if (sysEntry.isEntryWithSequence())
          {
            String ports = sysEntry.getPorts();
            int stIndex = 0;
            // Splits the comma list by hand. For "21,2121,3000" it stores "21" (0 to 2), skips the
            // comma to index 3, stores "2121", and at index 8 finds no further comma. It then
            // stores "3000", and stIndex becomes -1, which ends the loop.
            while (stIndex != -1)
            {
              int endIndex = ports.indexOf(',', stIndex+1);
              if ( endIndex != -1)
                htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(ports.substring(stIndex, endIndex)).toString(), sysEntry);
              else
                htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(ports.substring(stIndex)).toString(), sysEntry);
              
              stIndex= endIndex;
              
              if (stIndex != -1)
                stIndex++;
            }
          }  
          else
            htPorts.put(new StringBuffer(String.valueOf(sysEntry.getL4Protocol())).append(",").append(sysEntry.getPorts()).toString(), sysEntry);
        }
    }
    // The key format must match the index: layer-4 text, a comma, then the port. String.valueOf
    // turns a null protocol into the text "null".
    PAMSysDefinedEntry sysEntry = (PAMSysDefinedEntry)htPorts.get(new StringBuffer(String.valueOf(l4Protocol)).append(",").append(String.valueOf(portNumber)).toString());

    return sysEntry;
  }
	
	public Hashtable getPamSysEntries()
	{
		return htPAMSysEntries;
	}
  
  /**
   * getPortSequence()
   *
   * @return String
   */
  public String getPortSequence( String l4Protocol, String protocolName )
  {
    // Queries the detail listing for one protocol. If the command fails or returns another status,
    // the parser gets an empty string.
    String[] cmds = new String[]{"show ip port-map " + protocolName + " detail"};
    String cmdOutput = "";
    try
    {
      IOSCmdService cmdService =  _device.getDevInfoBase().getComm();
      IOSCmdResponse[] cmdResponse = cmdService.exec(cmds);
      if(cmdResponse[0].getStatus() == 1 || cmdResponse[0].getStatus() == 0) {
        cmdOutput = cmdResponse[0].getOutput();
      }
    }
    catch(IOSCmdServiceException iosException)
    {
      iosException.printStackTrace();
    }

    return PAMParse.getPortSequence(cmdOutput, l4Protocol );
  }

  public String getProtocolNameForPort( String l4Protocol, int portNumber)
  {
    // This may trigger the lazy index build, and with it a full populate.
    PAMSysDefinedEntry entry = getPAMEntryForPort(l4Protocol,portNumber);
    if (entry != null )
      return entry.getProtocol();
    else
      return null;
  }
  
  public Vector getProtocolNames()
  {
    return protocolNames;
  }
  
  public boolean isProtocolExist(String protocolName)
  {
    if (protocolNames == null)
      return false;
    else
      return protocolNames.contains(protocolName);
  }
	
	public void loadEntries()
	{
		String[] cli = { SH_PAM };
		try
		{
			IOSCmdService cmdService =  _device.getDevInfoBase().getComm();
			String[] cmds = {SH_PAM};
			IOSCmdResponse[] cmdResponse = cmdService.exec(cmds);
			// Same status rule as discoverProtocols: any other status keeps whatever cmdOutput
			// held before.
			if(cmdResponse[0].getStatus() == 1 ||cmdResponse[0].getStatus() == 0 ) {
				cmdOutput = cmdResponse[0].getOutput();
			}

			cmdOutput = removeCmdFromCliOutput(cmdOutput,SH_PAM);
		}
		catch(IOSCmdServiceException iosException)
		{
			iosException.printStackTrace();
		}
	}
	
	public static void main(String[] args)
	{
	}
  
  public void populate()
  {
    // This must run first because both branches read discoveredProt. The granular branch uses it
    // to fill protocolNames, and the base branch to add extra names.
    discoverProtocols();
    if (_device.getDevInfoBase().isGranularPAMSupported())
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
    if( htPAMSysEntries == null)
		{
    htPAMSysEntries = new Hashtable();
		}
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
    
    htPAMSysEntries.put("telnet", new PAMSysDefinedEntry( "telnet", "23"));
    // A put with an existing key replaces the value, so "rtsp" ends up mapped to 554 rather than
    // 8554.
    htPAMSysEntries.put("rtsp", new PAMSysDefinedEntry( "rtsp", "554"));
    htPAMSysEntries.put("h323", new PAMSysDefinedEntry( "h323", "1720"));
    htPAMSysEntries.put("sip", new PAMSysDefinedEntry( "sip", "5060"));
    htPAMSysEntries.put("smtp", new PAMSysDefinedEntry( "smtp", "25"));     
    htPAMSysEntries.put("http", new PAMSysDefinedEntry( "http", "80"));
    htPAMSysEntries.put("msrpc", new PAMSysDefinedEntry( "msrpc", "135"));
    htPAMSysEntries.put("exec", new PAMSysDefinedEntry( "exec", "512"));
    htPAMSysEntries.put("login", new PAMSysDefinedEntry( "login", "513"));
    htPAMSysEntries.put("sql-net", new PAMSysDefinedEntry( "sql-net", "1521"));
    htPAMSysEntries.put("shell", new PAMSysDefinedEntry( "shell", "514"));
    htPAMSysEntries.put("mgcp", new PAMSysDefinedEntry( "mgcp", "2427"));
    htPAMSysEntries.put("https", new PAMSysDefinedEntry( "https", "443"));
    htPAMSysEntries.put("login", new PAMSysDefinedEntry( "login", "513"));
    htPAMSysEntries.put("skinny", new PAMSysDefinedEntry( "skinny", "2000"));
		
    // collect the protocol names and group the entries
    if (protocolNames == null)
    {  
      protocolNames = new Vector();
    }  
    // Each table name is appended to protocolNames, and its entry is added to the device's PAM
    // groups.
    Enumeration enProtocolNames = htPAMSysEntries.keys();
        
    while(enProtocolNames.hasMoreElements())
    {
      String protocolName = (String) enProtocolNames.nextElement();
      protocolNames.addElement(protocolName);
            
      PAMSysDefinedEntry sysEntry = (PAMSysDefinedEntry)htPAMSysEntries.get(protocolName) ;
      pam.addToGroup(sysEntry);
    }
                
    // An extra name counts as known only if it appears somewhere in the help output. This is a
    // substring test, so a name inside a longer word also matches.
    String[] nonDefProt = {"pop3", "finger", "gopher", "imap", "kerberos", "ldap", "lotusnote", "ms-sql", "msrpc", "nfs", "nntp", "pop2"};      
    for(int jj = 0; jj < nonDefProt.length; jj++)
    {
      if(discoveredProt != null && discoveredProt.indexOf(nonDefProt[jj]) != -1)
        protocolNames.addElement(nonDefProt[jj]);
    }
  }
	
  public void populateSystemDefinedEntries() {
    PAM pam = _device.getSystemProp().getPAM();
    
    // Reuses output that is already set. Only when there is none does it query the device.
    if(cmdOutput == null)
    {
      loadEntries();
    }

    BufferedReader pamStream = new BufferedReader(new StringReader(cmdOutput == null ? "" : cmdOutput));
    String pamEntry, protocolName,l4Prot;
    if( htPAMSysEntries == null)
    {
      htPAMSysEntries = new Hashtable();
    }

    // Replaces protocolNames with the names from the help output, so discoverProtocols has to run
    // before this.
    protocolNames = getDiscoveredProtocols();
    try
    {
      while ((pamEntry = pamStream.readLine()) != null) 
      {
        // Each line becomes one entry keyed "name,layer4". Entries with the same name but a
        // different layer-4 protocol therefore stay separate.
        pamSysEntry = PAMParse.parseEntry(pamEntry);
        protocolName = pamSysEntry.getProtocol();
        l4Prot = pamSysEntry.getL4Protocol();
        htPAMSysEntries.put(new StringBuffer(String.valueOf(protocolName)).append(",").append(l4Prot).toString(), pamSysEntry);
        pam.addToGroup(pamSysEntry);
      }

    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
  }
  
  /**
   * removeCmdFromCliOutput()
   * 
   * @param String cliOutput
   *        String command
   * @return String
   */
  public static String removeCmdFromCliOutput(String cliOutput, String command)
  {
    int index = -1;
    try
    {
      // Cuts through the echoed command and one more character, e.g. "show ip port-map ?\nftp ..."
      // becomes "ftp ...". A null input, or a command at the very end with nothing after it,
      // throws inside the try and yields an empty string.
      if( (index = cliOutput.indexOf(command)) != -1) {
        cliOutput = cliOutput.substring(index + command.length() + 1);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return "";
    }
    return cliOutput;
  }
}
