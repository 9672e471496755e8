/*
 * Holds one entry of a route map (its name, sequence number, permit or deny action, matched ACLs
 * and interfaces, next-hop addresses, output interfaces and a next-hop DHCP flag) and converts it
 * to and from parser command values. populate rebuilds the entry from a parsed route-map command
 * and its match and set sub-commands. populateFromStream applies a run of sub-commands, where the
 * "no" forms remove values. generateDelta goes the other way and builds a route-map command with
 * match and set sub-commands. Multi-valued fields are kept as string vectors and travel as one
 * value joined by CLI_SEPARATOR, which is split again on the way in.
 */
package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.FilterIf;
import com.cisco.xdm.commonutils.FilterFactory;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.ParserUtils;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.acl.ACLCollection;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class RouteMapEntry extends XDMObject
{
    /**
     * ACL names matched by the entry, kept in insertion order and joined into the RouteMapAcl
     * value on output.
     */
    private Vector _aclList;
    /**
     * Interface names for the match interface sub-command, joined into the RouteMapIntf value.
     */
    private Vector _intfList;
    /**
     * Next-hop addresses are stored as IPAddress.toString() text, so removing by IPAddress only
     * matches an entry with the same text form.
     */
    private Vector _nxtHopIPAddrList ;
    /**
     * Output interface names; entries added through addOutputIntfName are lowercased, so
     * removeOutputIntfName can match them regardless of case.
     */
    private Vector _outputIntfNameList ;
    private String _name;
    private int _seqNumber;
    // true - PERMIT, false - DENY
    private boolean _action;
    /**
     * Set when the entry carries set ip next-hop dynamic dhcp; it is independent of the next-hop
     * address list.
     */
    private boolean _nxtHopDHCP = false;
    /**
     * Joins several values into one parser value and splits them back; StringTokenizer drops empty
     * tokens, so "a??b" reads back as a and b.
     */
    private final static String CLI_SEPARATOR = "?";
    private final static char CLI_SEPARATOR_CHAR = '?';

    /**
     * Starts as a permit entry with no name, sequence 0 and empty lists; after either constructor
     * none of the four lists is null.
     */
    public RouteMapEntry(XDMObject parent, boolean isReadOnly) {
        super(parent, isReadOnly);
        _name = null;
        _seqNumber = 0;
        _aclList = new Vector();
        _intfList = new Vector();
        _nxtHopIPAddrList = new Vector();
        _outputIntfNameList = new Vector();
        _action = true;
    }

    /**
     * Uses the superclass no-argument constructor, so no parent or read-only flag is set here.
     */
    public RouteMapEntry(String name, int sequenceNumber) {
        _name = name;
        _seqNumber = sequenceNumber;
        _aclList = new Vector();
	 _intfList = new Vector();
        _nxtHopIPAddrList = new Vector();
        _outputIntfNameList = new Vector();
        _action = true;
    }

    public void addACL(String acl) {
        _aclList.addElement(acl);
        setModified();
    }

    public void addInterface(String intf) {
        _intfList.addElement(intf);
        setModified();
    }

    /**
     * Appends without checking for duplicates, so the same address can appear twice.
     */
    public void addNxtHopIPAddress(IPAddress ipaddrNxtHop) {
        String strIPAddr = ipaddrNxtHop.toString();

        _nxtHopIPAddrList.addElement(strIPAddr);
        setModified();
    }

    /**
     * Inserts at index and shifts later entries; an index outside 0..size makes Vector throw.
     */
    public void addNxtHopIPAddress(IPAddress ipaddrNxtHop, int index) {
        String strIPAddr = ipaddrNxtHop.toString();
        _nxtHopIPAddrList.insertElementAt(strIPAddr, index);
        setModified();
    }

    public void addOutputIntfName(String strIntfName) {
        // Lowercased so that mixed-case and lowercase spellings of one interface name are the same
        // entry for removal.
        String strLCaseIntfName = strIntfName.toLowerCase();

        _outputIntfNameList.addElement(strLCaseIntfName);
        Log.getLog().info("addOutputIntfName(), strLCaseIntfName: " + strLCaseIntfName);
        setModified();
    }

    public void addOutputIntfName(String strIntfName, int index) {
        String strLCaseIntfName = strIntfName.toLowerCase();

        _outputIntfNameList.insertElementAt(strLCaseIntfName, index);
        Log.getLog().info("addOutputIntfName(), strLCaseIntfName: " + strLCaseIntfName);
        setModified();
    }

    /**
     * Clones this instance.
     *
     *@return    a <code>Object</code> -- copy of this instance
     */
    public Object clone() {
        // Vector.clone is shallow: the lists are new, but the String elements are shared, which is
        // enough because strings are immutable.
        RouteMapEntry rMapEntry = (RouteMapEntry) super.clone();
        rMapEntry._aclList = (Vector)_aclList.clone();
        rMapEntry._intfList = (Vector)_intfList.clone();
        rMapEntry._nxtHopIPAddrList = (Vector)_nxtHopIPAddrList.clone();
        rMapEntry._outputIntfNameList = (Vector)_outputIntfNameList.clone();
        return rMapEntry;
    }

  /**
   * Builds the complete add form: a route-map header with action 1 plus every non-empty
   * sub-command. All generators write into one shared subcfg, so the sub-commands come out in call
   * order: match ACL, match interface, set next-hop address, set output interface, set next-hop
   * DHCP.
   */
  private void generateAddCmd(ConfigValues configValues) {
    CmdValues mapMode = null;
    ConfigValues subcfg = new ConfigValues();
    mapMode = generateRMapEntryCli(1);
    generateMatchACLCli(mapMode, subcfg, 1);
    generateMatchInterfaceCli(mapMode, subcfg, 1);
    generateNextHopIPAddrCli(mapMode, subcfg, 1);
    generateOutputIntfNameCli(mapMode, subcfg, 1);
    generateNextHopDHCPCli(mapMode, subcfg, 1);
    configValues.addCmdValues(mapMode);
  }

  /**
   * Chooses by state. A backup object yields the route-map header with action code 2 plus an error
   * log. No backup means a new entry, which is emitted in full. Any other case only logs. The
   * first two cases also flag the device through setConfigExistsForCP.
   */
  public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
    if (isBackup()) {
      CmdValues mapMode = generateRMapEntryCli(2);
      values.addCmdValues(mapMode);
      ((DeviceBase)getDevice()).setConfigExistsForCP(true);
        Log.getLog().error("Deletion of route map is not supported");
    } else if (backup == null) {
      generateAddCmd(values);
      ((DeviceBase)getDevice()).setConfigExistsForCP(true);
    } else {
        Log.getLog().error("Modification of route map is not supported");
    }
  }

    private void generateMatchACLCli(CmdValues mapMode, ConfigValues subComandHolder, int action) {
        // An empty list means no match command is produced.
        if(_aclList == null && action == 1 ||
            _aclList.size() <= 0 ) {
            Log.getLog().error("ACL is null in generateMatchACLCli");
            return;
        }
        Hashtable valuesTable = new Hashtable();
        // The keys ip and address make this a match ip address command; RouteMapAcl carries the
        // joined names that populateAccessList reads back.
        valuesTable.put("ip","ip");
        valuesTable.put("address","address");
        String aclNames = null;
        StringBuffer aclBuf=new StringBuffer();
        int count = 0;
	// Each name is followed by the separator, e.g. [101, 102] gives "101?102?", and the check
	// below trims it to "101?102".
	while(count < _aclList.size()) {
	    aclBuf.append(_aclList.elementAt(count));
	    aclBuf.append(CLI_SEPARATOR) ;
	    count++;
        }
        aclNames = aclBuf.toString();
        if(aclNames.charAt(aclNames.length() - 1) == CLI_SEPARATOR_CHAR) {
            aclNames = aclNames.substring(0,aclNames.length() - 1);
        }
	if(aclNames != null)
	    valuesTable.put("RouteMapAcl",aclNames);
        ParserUtils.generateSubModeCli("match",valuesTable,subComandHolder,action);
        mapMode.setModeCmdsValues(subComandHolder);
    }


    private void generateMatchInterfaceCli(CmdValues mapMode, ConfigValues subComandHolder, int action) {
        // Same join-and-trim as the ACL case, with RouteMapIntf as the value key that
        // populateInterfaceList reads back.
        if( _intfList == null && action == 1 ||
            _intfList.size() <= 0 ) {
            Log.getLog().error("Interface Name is null in generateMatchInterfaceCli");
            return;
        }
        Hashtable valuesTable = new Hashtable();
        valuesTable.put("interface","interface");
        String interfaceNames = null;
        StringBuffer interfaceBuf=new StringBuffer();
        int count = 0;
	while(count < _intfList.size()) {
	    interfaceBuf.append(_intfList.elementAt(count));
	    interfaceBuf.append(CLI_SEPARATOR) ;
            count++;
	}
        interfaceNames = interfaceBuf.toString();

        if(interfaceNames.charAt(interfaceNames.length() - 1) == CLI_SEPARATOR_CHAR) {
            interfaceNames = interfaceNames.substring(0,interfaceNames.length() - 1);
        }

        Log.getLog().info("RouteMapEntry::generateMatchInterfaceCli() interfaceNames: " + interfaceNames);

	if(interfaceNames != null)
	    valuesTable.put("RouteMapIntf",interfaceNames);
        ParserUtils.generateSubModeCli("match",valuesTable,subComandHolder,action);
        mapMode.setModeCmdsValues(subComandHolder);
    }


    /**
     * Emits the header with action code 2, then the full add form, both into the same
     * configValues.
     */
    private void generateModifyCmd(ConfigValues configValues) {// Not used

        CmdValues mapMode = null;
        mapMode=generateRMapEntryCli(2);
        configValues.addCmdValues(mapMode);
        generateAddCmd(configValues);
    }


    private void generateNextHopDHCPCli(CmdValues mapMode, ConfigValues subComandHolder, int action) {

        Log.getLog().info("RouteMapEntry::generateNextHopDHCPCli() Start-1, _nxtHopDHCP: " + _nxtHopDHCP);
        // Nothing is emitted when the flag is clear; otherwise the keyword-only map produces set
        // ip next-hop dynamic dhcp.
        if(_nxtHopDHCP == false)
            return;

        Hashtable valuesTable = new Hashtable();
        valuesTable.put("ip","ip");
        valuesTable.put("next-hop","next-hop");
        valuesTable.put("dynamic", "dynamic");
        valuesTable.put("dhcp", "dhcp");
        ParserUtils.generateSubModeCli("set",valuesTable,subComandHolder,action);
        mapMode.setModeCmdsValues(subComandHolder);
    }


    private void generateNextHopIPAddrCli(CmdValues mapMode,ConfigValues subComandHolder, int action) {
        Log.getLog().info("RouteMapEntry::generateNextHopIPAddrCli() Start-1");
        if((_nxtHopIPAddrList == null && action == 1) ||
            ( _nxtHopIPAddrList.size() <= 0) )
        {
            Log.getLog().error("_nxtHopIPAddrList is null in generateNextHopIPAddrCli");
            return;
          }
        Log.getLog().info("RouteMapEntry::generateNextHopIPAddrCli() Start-1");

        Hashtable valuesTable = new Hashtable();
        valuesTable.put("ip","ip");
        valuesTable.put("next-hop","next-hop");

        String strNxtHopIPAddress = null;
        StringBuffer nxtHopIPBuf=new StringBuffer();
        int count = 0;
	while(count < _nxtHopIPAddrList.size()) {
	    nxtHopIPBuf.append(_nxtHopIPAddrList.elementAt(count));
	    nxtHopIPBuf.append(CLI_SEPARATOR) ;
            count++;
	}
        strNxtHopIPAddress = nxtHopIPBuf.toString();

        if(strNxtHopIPAddress.charAt(strNxtHopIPAddress.length() - 1) == CLI_SEPARATOR_CHAR) {
            strNxtHopIPAddress = strNxtHopIPAddress.substring(0,strNxtHopIPAddress.length() - 1);
        }

        Log.getLog().info("RouteMapEntry::generateNextHopIPAddrCli() strNxtHopIPAddress: " + strNxtHopIPAddress);

        if(strNxtHopIPAddress != null)
            valuesTable.put("nextHopIntfIp", strNxtHopIPAddress);
        ParserUtils.generateSubModeCli("set",valuesTable,subComandHolder,action);
        mapMode.setModeCmdsValues(subComandHolder);
    }


    /**
     * Output interfaces become a set interface sub-command under outputIntf; they are already
     * lowercase if they were added through addOutputIntfName.
     */
    private void generateOutputIntfNameCli(CmdValues mapMode,ConfigValues subComandHolder, int action) {
        Log.getLog().info("RouteMapEntry::generateOutputIntfNameCli() Start-1");
        if((_outputIntfNameList == null && action == 1) ||
            _outputIntfNameList.size() <= 0) {
            Log.getLog().error("_nxtHopIPAddrList is null in generateOutputIntfNameCli");
            return;
        }
        Log.getLog().info("RouteMapEntry::generateOutputIntfNameCli() Start-2");
        Hashtable valuesTable = new Hashtable();
        valuesTable.put("interface","interface");

        String strOutputIntfNames = null;
        StringBuffer outputIntfBuf=new StringBuffer();
        int count = 0;
	while(count < _outputIntfNameList.size()) {
	    outputIntfBuf.append(_outputIntfNameList.elementAt(count));
	    outputIntfBuf.append(CLI_SEPARATOR) ;
            count++;
	}
        strOutputIntfNames = outputIntfBuf.toString();

        if(strOutputIntfNames.charAt(strOutputIntfNames.length() - 1) == CLI_SEPARATOR_CHAR) {
            strOutputIntfNames = strOutputIntfNames.substring(0,strOutputIntfNames.length() - 1);
        }

        Log.getLog().info("RouteMapEntry::generateOutputIntfNameCli() strOutputIntfNames: " + strOutputIntfNames);

        if(strOutputIntfNames != null)
            valuesTable.put("outputIntf", strOutputIntfNames);
        ParserUtils.generateSubModeCli("set",valuesTable,subComandHolder,action);
        mapMode.setModeCmdsValues(subComandHolder);
    }


    /**
     * Header shared by the add form and the action-2 form; e.g. name NAT, deny, sequence 10 gives
     * MapTag=NAT, Action=deny, SeqNumber="10".
     */
    private CmdValues generateRMapEntryCli(int action) {
        CmdValues cmdVal = new CmdValues("route-map");
        cmdVal.setAction(action);
        cmdVal.addValue("MapTag", _name);
        if(_action)
            cmdVal.addValue("Action", "permit");
        else
            cmdVal.addValue("Action", "deny");

        cmdVal.addValue("SeqNumber", Integer.toString(_seqNumber));
        return cmdVal;
    }

    /**
     * Returns the live list, not a copy, so changes made through it do not call setModified.
     */
    public Vector getACLs() {
        return _aclList;
    }

    /**
     * Returns true if this route-map entry permits, false if it denies.
     */
    public boolean getAction() {
        return _action;
    }

    public Vector getInterfaces() {
	return _intfList;
    }


    public String getName() {
        return _name;
    }

    public boolean getNextHopDHCP() {
        return _nxtHopDHCP;
    }

    public Vector getNxtHopIPAddreses() {
        return _nxtHopIPAddrList;
    }

    public Vector getOutputIntfNames() {
        return _outputIntfNameList;
    }

    public int getSequenceNumber() {
        return _seqNumber;
    }

    /**
     * Fills the entry from a parsed route-map command. The lists are appended to, not cleared, so
     * calling this on an already filled entry adds to its existing values.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException {

        try
        {
            // If SeqNumber is not numeric, the exception also skips the Action read, so both keep
            // their prior values.
            _seqNumber = Integer.parseInt(cmdVal.getValue("SeqNumber"));

            // A missing Action means permit; any text other than permit or deny leaves _action
            // unchanged.
            String action = cmdVal.getValue("Action");
            if(action == null) {
                _action = true;
            }
            else if(action.equals("permit")) {
                _action = true;
            }
            else if(action.equals("deny")) {
                _action = false;
            }
        }
        catch ( NumberFormatException ex ) {
            Log.getLog().error( new StringBuffer().append("Error populating sequenceNumber in ").append(getClass().getName()).toString());
            Log.getLog().error( new StringBuffer().append("Cause of error is ").append(ex.getMessage()).toString());
        }
        // Each list reader picks its own keyword sub-command out of cmdVal's mode commands.
        populateAccessList(cmdVal);
	populateInterfaceList(cmdVal);
	populateNextHopIPAddrList(cmdVal);
        populateOutputIntfNameList(cmdVal);
        // convert map mode value for dynamic
            if (cmdVal == null) {
                _nxtHopDHCP = false;
            return;
        }
        else {
            new Vector();
            if (cmdVal.getModeCmdsValues() != null) {
                String[] keywords = {"ip", "next-hop", "dynamic", "dhcp"};
                ConfigValues subcommands = cmdVal.getModeCmdsValues();
                // Looks for a set sub-command carrying all four keywords; a null result clears the
                // flag and any other result sets it.
                FilterIf subcommandFilter = FilterFactory.getKeywordFilter("set", keywords);
                CmdValues subCommandEntry = null;
                ConfigValues configValue = subcommands.getCmds(subcommandFilter);
            if (configValue == null) {
                    _nxtHopDHCP = false;
                return;
            }
            else {
                    _nxtHopDHCP = true;
                    Log.getLog().info("RouteMapEntry: populate: : configValue: " + configValue + " _nxtHopDHCP: " + _nxtHopDHCP);
                }
            }
            else {
                // No mode commands at all means no DHCP next hop.
                _nxtHopDHCP = false;
        }
    }
    }

    private void populateAccessList(CmdValues cmdVal)
    {
        String[] keywords = {"ip","address"};
		// Only the first matching value is used; its separator-joined names are appended in order.
		String [] subCmdValues = ParserUtils.getSubCommandValue(cmdVal,"match",keywords,"RouteMapAcl");
        if (subCmdValues != null){
            String aclNames = subCmdValues[0].trim();
            StringTokenizer tokenizer = new StringTokenizer(aclNames, CLI_SEPARATOR);
            while (tokenizer.hasMoreElements()) {
                _aclList.addElement(tokenizer.nextToken());
            }
        }
    }

    /**
     * Applies an incremental run of sub-commands to the existing lists: a "no" form removes each
     * named value, and any other form appends it. Unlike populate, it does not read SeqNumber.
     * Except for output interfaces, it writes the lists directly without setModified.
     */
    public void populateFromStream(CmdValues cmdVal) {
	String action = cmdVal.getValue("Action");
        if(action == null) {
	    _action = true;
        }

        else if(action.equals("permit")) {
	    _action = true;
        }

        else if(action.equals("deny")) {
	    _action = false;
        }
        ConfigValues modeCmdValues = cmdVal.getModeCmdsValues();

        if (modeCmdValues == null) {
            return;
        }

        for ( int i = 0; i < modeCmdValues.numCmds(); i++ ) {
            CmdValues cmd = modeCmdValues.getCmdValues(i);
            if (cmd.getCmdName().equals("match")) {
                // match ip address updates the ACL list; match interface updates the interface
                // list.
                if (cmd.containsKey("ip") && cmd.containsKey("address")) {
                    String aclNames = cmd.getValue("RouteMapAcl");
                    StringTokenizer tokenizer = new StringTokenizer(aclNames, CLI_SEPARATOR);
                    while (tokenizer.hasMoreElements()) {
                        if(cmd.isNoCmd()) {
                            _aclList.removeElement(tokenizer.nextToken());
                        }
                        else {
                        _aclList.addElement(tokenizer.nextToken());
                        }
                    }
                }
                else if (cmd.containsKey("interface")) {
                    String interfaceNames = cmd.getValue("RouteMapIntf");
                    StringTokenizer tokenizer = new StringTokenizer(interfaceNames, CLI_SEPARATOR);
                    while (tokenizer.hasMoreElements()) {
                        if(cmd.isNoCmd()) {
                            _intfList.removeElement(tokenizer.nextToken());
                        }
                        else {
                        _intfList.addElement(tokenizer.nextToken());
                        }
                    }
                }

            } //end of if (cmd.getCmdName().equals("match"))
            else if (cmd.getCmdName().equals("set")) {
                // Excluding dhcp keeps set ip next-hop dynamic dhcp out of the address branch, so
                // that it reaches the DHCP branch below.
                if (cmd.containsKey("ip") && cmd.containsKey("next-hop") && !cmd.containsKey("dhcp")) {
                    String nextHopIntfNames = cmd.getValue("nextHopIntfIp");
                    StringTokenizer tokenizer = new StringTokenizer(nextHopIntfNames, CLI_SEPARATOR);
                    while (tokenizer.hasMoreElements()) {
                        if(cmd.isNoCmd()) {
                            _nxtHopIPAddrList.removeElement(tokenizer.nextToken());
                        }
                        else {
                        _nxtHopIPAddrList.addElement(tokenizer.nextToken());
                    }
                }
                }
                else if (cmd.containsKey("interface")) {
                    String outputIntfNames = cmd.getValue("outputIntf");
                    StringTokenizer tokenizer = new StringTokenizer(outputIntfNames, CLI_SEPARATOR);
                    while (tokenizer.hasMoreElements()) {
                        if(cmd.isNoCmd()) {
                            // Routed through removeOutputIntfName and addOutputIntfName, so names
                            // are lowercased and the entry is marked modified.
                            removeOutputIntfName(tokenizer.nextToken());
                        }
                        else {
                        addOutputIntfName(tokenizer.nextToken());
                        }
                    }
                }
                else if (cmd.containsKey("ip") && cmd.containsKey("next-hop") &&
                         cmd.containsKey("dynamic") && cmd.containsKey("dhcp")) {
                    // A "no" form clears the DHCP flag; the plain form sets it.
                    if(cmd.isNoCmd()) {
                        _nxtHopDHCP = false;
            }
            else {
                        _nxtHopDHCP = true;
            }
            }
            }

        } //end of for loop

    }


    private void populateInterfaceList(CmdValues cmdVal)
    {
        String[] keywords = {"interface"};
		String [] subCmdValues = ParserUtils.getSubCommandValue(cmdVal,"match",keywords,"RouteMapIntf");
        if (subCmdValues != null)
        {
          String interfaceNames = subCmdValues[0].trim();
          StringTokenizer tokenizer = new StringTokenizer(interfaceNames, CLI_SEPARATOR);
          while (tokenizer.hasMoreElements())
          {
            String strNxtToken = tokenizer.nextToken();
            Log.getLog().info("RouteMapEntry: populateInterfaceList() strNxtToken: " + strNxtToken);
            _intfList.addElement(strNxtToken);
          }
        }
    }


    private void populateNextHopIPAddrList(CmdValues cmdVal)
    {
        String[] keywords = {"ip", "next-hop"};
		String strNxtToken;
	String [] subCmdValues = ParserUtils.getSubCommandValue(cmdVal,"set",keywords,"nextHopIntfIp");
        // Unlike the other list readers, this one also skips a null first value.
        if (subCmdValues != null && subCmdValues[0] != null)
        {
            String strNxtHopIPs = subCmdValues[0].trim();
            StringTokenizer tokenizer = new StringTokenizer(strNxtHopIPs, CLI_SEPARATOR);
            while (tokenizer.hasMoreElements())
            {
                strNxtToken = tokenizer.nextToken();
                Log.getLog().info("RouteMapEntry: populateNextHopIPAddrList() strNxtToken: " + strNxtToken);
                _nxtHopIPAddrList.addElement(strNxtToken);
            }
        }
    }

    private void populateOutputIntfNameList(CmdValues cmdVal)
      {
        String[] keywords = {"interface"};
        String strNxtToken;

        String [] subCmdValues = ParserUtils.getSubCommandValue(cmdVal,"set", keywords, "outputIntf");

        if (subCmdValues != null)
        {
          String strOutputIntfNames = subCmdValues[0].trim();
          StringTokenizer tokenizer = new StringTokenizer(strOutputIntfNames, CLI_SEPARATOR);
          while (tokenizer.hasMoreElements())
          {
            strNxtToken = tokenizer.nextToken();
            Log.getLog().info("RouteMapEntry: populateOutputIntfNameList() strNxtToken: " + strNxtToken);
            // Goes through addOutputIntfName, so each parsed name is lowercased and logged and the
            // entry is marked modified.
            addOutputIntfName(strNxtToken);
          }
        }
      }

    /**
     * For each ACL name found in the device's ACL collection, tags that ACL with category 2. A
     * null name, a null device or a name with no ACL is skipped.
     */
    public void registerWithACL(DeviceBase device){
        Vector aclList = getACLs();
        ACLBase acl;
        String aclName;
        if (aclList == null) return;
        int count = 0;
        while(count < aclList.size())
        {
            aclName = (String)aclList.elementAt(count);
            if(aclName != null && device != null) {
                ACLCollection aclCollection = device.getAcls();
                acl = aclCollection.getACL(aclName);
				if (acl != null)
		            acl.addToCategory(2) ;
		    }
            count++;
        }

    }

    /**
     * Removes only the first equal name; setModified runs even when nothing was removed.
     */
    public void removeACL(String acl) {
        _aclList.removeElement(acl);
        setModified();
    }

    public void removeAllNxtHopIPAddress() {
        _nxtHopIPAddrList.removeAllElements();
        setModified();
    }

    public void removeAllOutputIntfName() {
        _outputIntfNameList.removeAllElements();
        setModified();
    }

    public void removeInterface(String intf) {
        _intfList.removeElement(intf);
        setModified();
    }

    /**
     * Removes by the address's string form; only the first equal entry is removed, and an absent
     * one is ignored, though the entry is still marked modified.
     */
    public void removeNxtHopIPAddress(IPAddress ipaddrNxtHop) {
        String strIPAddr = ipaddrNxtHop.toString();
        _nxtHopIPAddrList.removeElement(strIPAddr);
        setModified();
    }

    /**
     * Lowercases before removing, so it matches names stored by addOutputIntfName.
     */
    public void removeOutputIntfName(String strIntfName) {
        String strLCaseIntfName = strIntfName.toLowerCase();
        boolean bRemElem;

        bRemElem = _outputIntfNameList.removeElement(strLCaseIntfName);
        Log.getLog().info("removeOutputIntfName(), strLCaseIntfName: " + strLCaseIntfName + " bRemElem: " + bRemElem);
        setModified();
    }

    /**
     * true means permit and false means deny; generateRMapEntryCli renders it as the Action value.
     */
    public void setAction(boolean permit){
        _action = permit;
        setModified();
    }

    public void setName(String name)
    {
        _name = name;
        setModified();
    }

    public void setNextHopDHCP(boolean nxtHopDHCP) {
        _nxtHopDHCP = nxtHopDHCP;
        setModified();
    }

    public void setSequenceNumber(int seqNo) {
        _seqNumber = seqNo;
        setModified();
    }
}
