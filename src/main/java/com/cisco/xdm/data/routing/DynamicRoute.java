/*
 * Models one dynamic routing process on a device: RIP, OSPF or EIGRP, with its network entries,
 * passive interfaces, auto-summary flag and one integer that holds the RIP version, OSPF process
 * id or EIGRP AS number. populate fills it from a parsed "router" command and its sub-mode
 * commands. The editing methods change it and mark it modified. generateDelta turns it into router
 * CLI commands: a removal when this object is the backup, a full creation when there is no backup,
 * or only the differences from the backup. Hash keys identify a process by type and id, and
 * isRoutingEnabled checks whether a network is covered by one of the entries.
 */
package com.cisco.xdm.data.routing;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

import java.util.Enumeration;
import java.util.Vector;

public class DynamicRoute extends XDMObject implements Cloneable
{
	/**
	 * Values of _routingType; for any other value command generation logs and produces nothing,
	 * and the hash keys are null.
	 */
	public static final int RIP   = 1;
	public static final int OSPF  = 2;	
	public static final int EIGRP = 3;
	
	private int _routingType;
	/**
	 * Its parent is set to this in every constructor and in clone, so network edits can report to
	 * this route.
	 */
	private XDMEditableVector _networks;
	/**
	 * Interface name strings; the add paths do not prevent duplicates.
	 */
	private Vector _passiveIntfs;
	private boolean _autoSummaryFlag =  false;
	/**
	 * Meaning depends on _routingType: RIP version (0, 1 or 2), OSPF process id, or EIGRP AS
	 * number.
	 */
	private int _protocolId;

	/**
	 * Set only by populate when an "area" sub-command is seen; nothing in this class clears it
	 * again.
	 */
	private boolean _networksReadOnly = false;
	private String _networksReadOnlyReason = "";
		
	/**
	 * Leaves _routingType at 0, which matches no constant, until populate sets it.
	 */
	public DynamicRoute () 
	{
		super();
		_networks = new XDMEditableVector();
		_networks.setParent(this);
		_passiveIntfs = new Vector();
	}

	public DynamicRoute (int routingType, int protocolId, XDMObject parent)
	{
		super(parent);
		_networks = new XDMEditableVector();
		_networks.setParent(this);
		_passiveIntfs = new Vector();
		_routingType = routingType;
		_protocolId = protocolId;		
	}	

	public DynamicRoute (XDMObject parent) 
	{
		super(parent);
		_networks = new XDMEditableVector();
		_networks.setParent(this);
		_passiveIntfs = new Vector();
	}

	/**
	 * Appends the ID string of each interface the device lists as supported for passive mode;
	 * requires this object to be attached to a DeviceBase, and adds an ID again if it is already
	 * present.
	 */
	private void addAllIntfsAsPassiveIntf()
	{
		DeviceBase dev = (DeviceBase) this.getDevice();
		XDMInterfaces ifs = dev.getIfs();
		Vector supportedIfs = ifs.getSupportedPassiveIntfsforDynRting();
		for (int i = 0; i < supportedIfs.size(); i++)
		{
			XDMInterfaceBase item = (XDMInterfaceBase) supportedIfs.elementAt(i);
			_passiveIntfs.addElement(item.getIfID().toString());
		}
	}

	/**
	 * Returns false for null or for an entry the vector already contains by equals; only a real
	 * addition marks this route modified.
	 */
	public boolean addNetworkEntry(Network network)
	{
		if (network != null && network instanceof Network)
		{
			if (!_networks.contains(network))
			{
				_networks.addElement(network);
				setModified();
				return true;
			}
			else
				return false; // already present
		}
		else
			return false;
	}
	
	/**
	 * Marks modified and appends even when the name is already listed.
	 */
	public boolean addPassiveInterface (String intfName)
	{
		if (intfName != null)
		{
			setModified();				
			_passiveIntfs.addElement(intfName);
			return true;
		}
		else
			return false;
	}

	/**
	 * Gives the clone its own networks and passive-interface vectors, and re-parents the networks
	 * vector to the clone so its changes report there.
	 */
	public Object clone()
	{
		DynamicRoute newObj = (DynamicRoute) super.clone();
		newObj._networks = (XDMEditableVector) _networks.clone();
		newObj._networks.setParent(newObj);
		newObj._passiveIntfs = (Vector) _passiveIntfs.clone();

		return newObj;
	}

	/**
	 * Compares type, id, network entries, passive interfaces and auto-summary; the read-only flag
	 * and its reason are not part of equality.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null || ! (obj instanceof DynamicRoute))
			return false;

		DynamicRoute tmp = (DynamicRoute) obj;
		if (_routingType != tmp._routingType)
			return false;
		
		if (_protocolId != tmp._protocolId)
			return false;

		if (_networks == null)
		{
			if (tmp._networks != null)
				return false;
		}
		else if (tmp._networks == null)
			return false;
		else if ( !_networks.equals(tmp._networks))
			return false;

		if (_passiveIntfs == null)
		{
			if (tmp._passiveIntfs != null)
				return false;
		}
		else if (tmp._passiveIntfs == null)
			return false;
		else if ( !MiscUtils.vectorEquals(_passiveIntfs, tmp._passiveIntfs))
			return false;
																				
		if (_autoSummaryFlag != tmp._autoSummaryFlag)
			return false;

		return true;
	}

	/**
	 * A backup object emits the router command with action 2, the action used elsewhere here for
	 * negated commands, with no sub-commands.
	 */
	public void generateDelta (XDMObject backup, ConfigValues cfgval) throws XDMException
	{
		if (isBackup())
		{
			CmdValues cmdval = generateRtrCmd(2);
			cfgval.addCmdValues(cmdval);
		}
		else
		{
			if (backup == null)
			{
				CmdValues cmdval = generateRtrNewCmd();
				cfgval.addCmdValues(cmdval);
			}
			else
			{
				generateModifyCommands((DynamicRoute)backup, cfgval);				
			}
		}
	}

	/**
	 * The router command is only a mode header; sub-commands collect in subcfgval and are attached
	 * only if there is at least one, so an unchanged process emits nothing.
	 */
	private void generateModifyCommands (DynamicRoute backup, ConfigValues cfgval)
		throws XDMException
	{
		CmdValues cmdval = generateRtrCmd(1);
		ConfigValues subcfgval = new ConfigValues();
		
		// RIP falls through into the EIGRP case so it also gets the auto-summary comparison; OSPF
		// gets neither, and an unknown type returns without emitting anything.
		switch (_routingType)
		{
			case RIP:
				if (_protocolId != backup._protocolId)
				{
					CmdValues verCmdval = new CmdValues("version");
					// Versions 1 and 2 are written out; any other id, such as the default 0,
					// becomes a negated version command, e.g. backup 2 and current 0 give
					// "version" with action 2.
					if (_protocolId == 1 || _protocolId == 2)
					{
						verCmdval.addValue("ripversion", String.valueOf(_protocolId));
						verCmdval.setAction(1);			
					}					
					else
					{
						verCmdval.setAction(2);	
					}
					subcfgval.addCmdValues(verCmdval);
				}
				// IMPORTANT: Don't add "break" here !
			case EIGRP:
				if (_autoSummaryFlag != backup._autoSummaryFlag)
				{
					CmdValues autosmryCmdVal = new CmdValues("auto-summary");
					if (! _autoSummaryFlag)
						autosmryCmdVal.setAction(2);
					else
						autosmryCmdVal.setAction(1);
					subcfgval.addCmdValues(autosmryCmdVal);
				}
				break;
			case OSPF:
				break;
			default:
				Log.getLog().debug("GenerateDelta(): Unknown Routing type");
				return;
		}

		// Network commands are produced only when the networks vector is marked modified, while
		// passive interfaces are always compared with the backup's list.
		if (_networks.isModified())
			_networks.generateDelta(backup._networks, subcfgval);

		generatePassiveIntfCmds(backup._passiveIntfs, subcfgval);
	
		if (subcfgval.numCmds() > 0)
		{
			cmdval.setModeCmdsValues(subcfgval);
			cfgval.addCmdValues(cmdval);
		}
	}

	/**
	 * Used for a brand-new process: every listed interface is added with action 1.
	 */
	private void generatePassiveIntfCmds(ConfigValues values)
	{
		int len = _passiveIntfs.size();
		for (int i = 0; i < len; i++)
		{
			CmdValues cmdval = new CmdValues("passive-interface");
			cmdval.addValue("passiveIntf", (String) _passiveIntfs.elementAt(i));
			cmdval.setAction(1);
			values.addCmdValues(cmdval);
		}
	}

	/**
	 * Two passes by string equality, e.g. current [a, b] and backup [b, c] add a in the first pass
	 * and remove c in the second.
	 */
	private void generatePassiveIntfCmds(Vector backup, ConfigValues values)
	{
		for (int i = 0; i < _passiveIntfs.size(); i++)
		{
			String str = (String) _passiveIntfs.elementAt(i);
			// new added ones
			if (! backup.contains(str))
			{
				CmdValues cmdval = new CmdValues("passive-interface");
				cmdval.addValue("passiveIntf", str);
				cmdval.setAction(1);
				values.addCmdValues(cmdval);
			}
		}

		// deleted ones
		for (int j = 0; j < backup.size(); j++)
		{
			String str = (String) backup.elementAt(j);
			if (! _passiveIntfs.contains(str))
			{
				CmdValues cmdval = new CmdValues("passive-interface");
				cmdval.addValue("passiveIntf", str);
				cmdval.setAction(2);
				values.addCmdValues(cmdval);
			}
		}
	}

	/**
	 * RIP needs no id on the router line because its version is a sub-command; an unknown type
	 * returns null.
	 */
	private CmdValues generateRtrCmd (int action)
	{						
		CmdValues cmdval = new CmdValues("router");
	
		switch (_routingType)
		{
			case RIP:
				cmdval.addValue("rip","rip");
				break;
			case OSPF:
				cmdval.addValue("ospf","ospf");
				cmdval.addValue("processId", String.valueOf(_protocolId));
				break;
			case EIGRP:
				cmdval.addValue("eigrp","eigrp");
				cmdval.addValue("as", String.valueOf(_protocolId));
				break;
			default: 
				Log.getLog().debug("GenerateDelta(): Unknown Routing type");
				return null;
		}

		cmdval.setAction(action);
		return cmdval;
	}
	
	/**
	 * For RIP the version is emitted only for 1 or 2, and auto-summary is always emitted for RIP
	 * and EIGRP, negated when the flag is false; the router command is returned even with no
	 * sub-commands.
	 */
	private CmdValues generateRtrNewCmd() throws XDMException
	{			
		CmdValues cmdval = generateRtrCmd(1);
		ConfigValues subcfgval = new ConfigValues();
		
		switch (_routingType)
		{
			case RIP:
				if (_protocolId == 1 || _protocolId == 2)
				{				
					CmdValues verCmdval = new CmdValues("version");
					verCmdval.addValue("ripversion", String.valueOf(_protocolId));
					verCmdval.setAction(1);
					subcfgval.addCmdValues(verCmdval);
				}
				// IMPORTANT: Don't add "break" here !
			case EIGRP:
				CmdValues autosmryCmdVal = new CmdValues("auto-summary");
				if (! _autoSummaryFlag)
					autosmryCmdVal.setAction(2);
				else
					autosmryCmdVal.setAction(1);
				subcfgval.addCmdValues(autosmryCmdVal);
				break;
			case OSPF:
				break;
			default: 
				Log.getLog().debug("GenerateDelta(): Unknown Routing type");
				return null;
		}		
		
		// The null backup makes the networks vector emit its entries as new.
		if(_networks.isModified())
			_networks.generateDelta(null, subcfgval);

		generatePassiveIntfCmds(subcfgval);
	
		if (subcfgval.numCmds() > 0)
			cmdval.setModeCmdsValues(subcfgval);

		return cmdval;
	}	

	public boolean getAutoSummaryFlag()
	{
		return _autoSummaryFlag;
	}	

	public String getHashKey()
	{
		// RIP yields the single key "rip" whatever its version, while OSPF and EIGRP include the
		// id, e.g. EIGRP AS 100 gives "eigrp-100".
		return getHashKey(_routingType, _protocolId);
	}

	/**
	 * Returns the bare type name without an id, or null for an unknown type.
	 */
	public static String getHashKey(int routingType)
	{
		switch (routingType)
		{
			case RIP:
				return "rip";
			case OSPF:
				return "ospf";
			case EIGRP:
				return "eigrp";
			default:
				return null;
		}
	}

	public static String getHashKey(int routingType, int protocolId)
	{
		switch (routingType)
		{
			case RIP:
				return "rip";
			case OSPF:
				return new StringBuffer("ospf-").append(protocolId).toString();
			case EIGRP:
				return new StringBuffer("eigrp-").append(protocolId).toString();
			default:
				return null;
		}
	}

	/**
	 * Returns the live vector, so changes made through it do not call this route's setModified.
	 */
	public XDMEditableVector getNetworks()
	{
		return _networks;
	}

	public String getNetworksReadOnlyReason()
	{
		return _networksReadOnlyReason;
	}

	/**
	 * Returns the live vector; edits through it bypass setModified and the passive-interface diff
	 * still sees them.
	 */
	public Vector getPassiveIntfs()
	{
		return _passiveIntfs;
	}
	
	public int getProtocolId()
	{
		return _protocolId;
	}

	public int getRoutingType()
	{
		return _routingType;
	}

	public boolean isDeepEqual()
    {
		return true;
    }
    
	public boolean isNetworksReadOnly()
	{
		return _networksReadOnly;
	}

	/**
	 * Null input or a null address gives false; a missing wildcard mask is replaced by the
	 * reversed class-based mask of the address.
	 */
	public boolean isRoutingEnabled(Network ntwk)
	{
		if (ntwk == null)
			return false;

 		IPAddress givenNtwk = ntwk.getNetwork();
		if (givenNtwk == null)
			return false;

		Netmask givenClassBasedMask = Netmask.getClassBasedMaskFromIP(givenNtwk);
		Netmask givenWildcardmask = ntwk.getMask();
		if (givenWildcardmask == null)
			givenWildcardmask = givenClassBasedMask.reverseMask();
			
		String givenArea = ntwk.getArea();

		switch (_routingType)
		{
			case RIP:
				// RIP matches on the class based network only
				IPAddress classBasedNtwk = new IPAddress(givenNtwk, Netmask.getClassBasedMaskFromIP(givenNtwk));
				// Compares the address built from the given address and its class-based mask with
				// each entry's address exactly.
				return verifyNetwork(classBasedNtwk);
			case OSPF:
				if (givenArea == null)
					// no area given: match on network and mask only
					return verifyNetwork(givenNtwk, givenWildcardmask);
				return verifyNetwork(givenNtwk, givenWildcardmask, givenArea);
			case EIGRP:
				// the area is ignored for EIGRP
				return verifyNetwork(givenNtwk, givenWildcardmask);
			default:
				return false;
		}	
	}

	/**
	 * Anything other than a "router" command is ignored, and an unsupported router type returns
	 * leaving the fields unchanged; Integer.parseInt throws NumberFormatException on a non-numeric
	 * process id or AS.
	 */
	public void populate(ConfigValues configValues, CmdValues cmdVal) 
		throws XDMException, CliGPBException
    {
		Log log = Log.getLog();
		log.info("DynamicRoute: populate");

		if (cmdVal == null || !cmdVal.getCmdName().equals("router"))
			return;

		if (cmdVal.containsKey("rip"))
			_routingType = RIP;
		else if (cmdVal.containsKey("ospf"))
		{
			_routingType = OSPF;
			if (cmdVal.containsKey("processId"))
				_protocolId = Integer.parseInt(cmdVal.getValue("processId"));
		}
		else if (cmdVal.containsKey("eigrp"))
		{
			_routingType = EIGRP;
			if (cmdVal.containsKey("as"))
				_protocolId = Integer.parseInt(cmdVal.getValue("as"));
		}
		else
		{
			log.info("DynamicRoute: Unsupported routing type");
			return;
		}

		 // Sub-commands are applied in order, so "passive-interface default" followed by "no
		 // passive-interface X" leaves every supported interface passive except X.
		 ConfigValues subCmdCfgVal = cmdVal.getModeCmdsValues();
		int numberOfCmds = subCmdCfgVal.numCmds();
		Network ntwk = null;

		for(int i = 0; i < numberOfCmds; i++)
		{
			CmdValues eachCmdValue = subCmdCfgVal.getCmdValues(i);
			String cmdName = eachCmdValue.getCmdName();

			if (cmdName.equals("network") && eachCmdValue.containsKey("networkIp"))
			{
				String networkaddr = eachCmdValue.getValue("networkIp");
				IPAddress ntwkIp = new IPAddress(networkaddr);
				// Entries are added straight to the vector without setModified, so parsed state
				// does not count as a user edit.
				ntwk = new Network(ntwkIp, _networks);

				if (eachCmdValue.containsKey("mask"))
				{
					String maskaddr = eachCmdValue.getValue("mask");
					Netmask mask = new Netmask(maskaddr);
					ntwk.setMask(mask);
				}

				// The area is kept only for OSPF; for RIP and EIGRP it is dropped.
				if (_routingType == OSPF && eachCmdValue.containsKey("areaId"))
				{
					String areaStr = eachCmdValue.getValue("areaId");
					ntwk.setArea(areaStr);
				}
				_networks.addElement(ntwk);
			}

			if (cmdName.equals("passive-interface") && eachCmdValue.containsKey("passiveIntf"))
			{
				String intf = eachCmdValue.getValue("passiveIntf");
				if (intf.equals("default"))
				{
					// "passive-interface default" makes every supported interface passive
					Log.getLog().debug(
						"DynamicRoute: 'default' passive intf  found. So adding all intfs as" +
						"passive intfs.");
					addAllIntfsAsPassiveIntf();
				}
				else if (eachCmdValue.isNoCmd())
					_passiveIntfs.removeElement(intf);
				else
					_passiveIntfs.addElement(intf);
			}

			if (cmdName.equals("auto-summary"))
			{
				if (eachCmdValue.isNoCmd())
					_autoSummaryFlag = false;
				else
					_autoSummaryFlag = true;
			}

			// Sets _protocolId whatever the routing type, so it only makes sense under RIP.
			if (cmdName.equals("version") && eachCmdValue.containsKey("ripversion"))
				_protocolId = Integer.parseInt(eachCmdValue.getValue("ripversion"));

			// Any "area" sub-command, whatever its arguments, makes the networks read only.
			if (cmdName.equals("area"))
			{
				Log.getLog().debug("Found area command. So making networks vector as readonly....");
				_networksReadOnly = true;
				_networksReadOnlyReason = "Found unsupported 'area' commands. So Networks can not be edited.";
			}						
		}
    }

	/**
	 * Writes the whole state to the debug log, one line per network entry and passive interface.
	 */
	public void print()
	{
		Log.getLog().debug("DynamicRoute: print()");
		if (_routingType == RIP)
			Log.getLog().debug("     Routing Protocol is RIP");
		else if (_routingType == OSPF)
			Log.getLog().debug("     Routing Protocol is OSPF");
		else if (_routingType == EIGRP)
			Log.getLog().debug("     Routing Protocol is EIGRP");

		Log.getLog().debug(new StringBuffer(
			"      RIP Version/OSPF Process id/EIGRP Autonomous System Number = ")
				.append(_protocolId).toString()
		);

		if (_networks != null)
		{
			Enumeration e = _networks.elements();			
			while (e.hasMoreElements())
			{
				Network elem = (Network) e.nextElement();	
				elem.print();
			}
		}

		if (_networksReadOnly)
			Log.getLog().debug(
				"      Found unsupported area commands, so Network vector is read only ");
		else
			Log.getLog().debug("      Network vector is read write. ");				

		if (_passiveIntfs != null)			
		{
			Enumeration e = _passiveIntfs.elements();			
			while (e.hasMoreElements())
			{
				String elem = (String) e.nextElement();
				Log.getLog().debug(new StringBuffer("     Passive Interface is ")
					.append(elem).toString());
			}
		}

		Log.getLog().debug(new StringBuffer("      Auto Summary flag is ")
			.append(_autoSummaryFlag).toString());
	}

	/**
	 * Marks modified even when the entry is absent; the return value tells whether anything was
	 * removed.
	 */
	public boolean removeNetworkEntry(Network network)
	{
		if (network != null && network instanceof Network)
		{
			setModified();
			return _networks.removeElement(network);
		}
		else
			return false;
	}
	
	/**
	 * Vector.removeElement removes only the first occurrence, so a duplicated name stays listed
	 * once more.
	 */
	public boolean removePassiveInterface (String intfName)
	{
		if (intfName != null)
		{
			setModified();
			return _passiveIntfs.removeElement(intfName);
		}
		else
			return false;
	}

	/**
	 * Clearing the networks vector too means the next delta skips network commands until an entry
	 * changes again.
	 */
	public void resetModifiedFlag()
	{
		super.resetModifiedFlag();
		_networks.resetModifiedFlag();
	}

	/**
	 * Marks modified even if the value is unchanged; the delta code then finds no difference and
	 * emits nothing for it.
	 */
	public void setAutoSummaryFlag(boolean flag)
	{
		_autoSummaryFlag = flag;
		setModified();
	}

	/**
	 * Rejected unless this is RIP; 0 is accepted and later produces a negated version command
	 * rather than "version 0".
	 */
	public boolean setRIPVersion(int id)
	{
		Log.getLog().debug("DynamicRoute:SetRIPVersion: " + id);
		if (_routingType != RIP)
			return false;		
		
		if (id == 0 || id == 1 || id == 2)
		{
			_protocolId = id; // default value is 0.
			setModified();			
			return true;
		}
		else
			return false;
	}	

	/**
	 * Exact address equality against each entry; entry masks are ignored.
	 */
	private boolean verifyNetwork(IPAddress ntwk)
	{
		if (_networks == null || _networks.size() == 0)
			return false;

		for (int i = 0; i < _networks.size(); i++)
		{
			Network eachNetwork = (Network) _networks.elementAt(i);
			IPAddress addr = eachNetwork.getNetwork();	
			if (ntwk.equals(addr))
			{		
				return true;
			}
		}

		return false;
	}

	/**
	 * The given wildcard is turned into a mask; entries without a mask fall back to their
	 * class-based mask, and the first entry IPAddress.verifyNetwork accepts ends the search.
	 */
	private boolean verifyNetwork(IPAddress ntwk, Netmask wildcardmask)
	{
		if (_networks == null || _networks.size() == 0)
			return false;

		Netmask mask = wildcardmask.reverseMask();

		for (int i = 0; i < _networks.size(); i++)
		{
			Network eachNetwork = (Network) _networks.elementAt(i);
			IPAddress eachNtwk = eachNetwork.getNetwork();
			Netmask eachWildcardMask = eachNetwork.getMask();
			
			Netmask eachMask;
			if (eachWildcardMask == null)
				eachMask = Netmask.getClassBasedMaskFromIP(eachNtwk);
			else
				eachMask = eachWildcardMask.reverseMask();

			if (IPAddress.verifyNetwork(ntwk, mask, eachNtwk, eachMask))
			{
				return true;
			}			
		}

		return false;			
	}
	
	/**
	 * Same matching as the two-argument form but the entry's area string must also equal the given
	 * one; the caller passes a non-null area.
	 */
	private boolean verifyNetwork(IPAddress ntwk, Netmask wildcardmask, String area)
	{
		if (_networks == null || _networks.size() == 0)
			return false;

		Netmask mask = wildcardmask.reverseMask();

		for (int i = 0; i < _networks.size(); i++)
		{
			Network eachNetwork = (Network) _networks.elementAt(i);
			IPAddress eachNtwk = eachNetwork.getNetwork();
			Netmask eachWildcardMask = eachNetwork.getMask();
			
			Netmask eachMask;
			if (eachWildcardMask == null) 
				eachMask = Netmask.getClassBasedMaskFromIP(eachNtwk);
			else		
				eachMask = eachWildcardMask.reverseMask();

			String eachArea = eachNetwork.getArea();
			if (IPAddress.verifyNetwork(ntwk, mask, eachNtwk, eachMask) && area.equals(eachArea))
			{
				return true;
			}			
		}

		return false;
	}
}
