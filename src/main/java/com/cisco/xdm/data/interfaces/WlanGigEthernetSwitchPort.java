/*
 * Models the switch-port settings of the wireless gigabit Ethernet interface: access or trunk
 * mode, access and native VLANs, the trunk VLAN list, the stacking partner, speed, duplex, inline
 * power, and the 802.1x guest, auth-fail and host-mode settings. populate reads these from the
 * parsed configuration of the interface named wlan-gigabitethernet0, compared case-insensitively.
 * The setters change single values and mark the object modified. generateDelta then compares the
 * object with a backup copy and emits one interface command whose mode sub-commands carry only the
 * settings that differ.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.ParserUtils;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.discovery.XDMDiscovery;

/**
 * A physical Switch Port
 */
public class WlanGigEthernetSwitchPort extends XDMObject
{

	/**
	 * The interface is in ACCESS mode
	 */
	public static final int		ACCESS_MODE		= 1;
	/**
	 * The interface is in TRUNK mode
	 */
	public static final int		TRUNK_MODE		= 2;
	/**
	 * This is the mode until populate or setMode changes it.
	 */
	private static final int	DEFAULT_MODE	= ACCESS_MODE;

	/**
	 * No Vlan defined
	 */
	public static final int	NO_VLAN		= -1;
	private int					_mode			= DEFAULT_MODE;
	/**
	 * The access VLAN and the native VLAN both start at 1.
	 */
	private int					_vlanid			= 1;
	private int					_nativeVlanid	= 1;
	/**
	 * Stays null unless populate finds an 'allowed' trunk command without the 'all' keyword.
	 */
	private String				_vlanList		= null;
	/**
	 * Interface name of the stacking partner; null means there is no partner link.
	 */
	private String _stackLink = null;
	private L2Speed _speed = L2Speed.SPEED_AUTO;
	private L2DuplexMode _duplex = L2DuplexMode.AUTO;
	private boolean				_isAutoPower	= true;
	/**
	 * Holds the ifname exactly as it appeared in the configuration, and generateDelta uses it as
	 * the ifname of the interface command it emits.
	 */
	private String				_name			= null;
	/**
	 * NO_VLAN means no guest or auth-fail VLAN, and generateDelta then emits the negated dot1x
	 * command for it.
	 */
	private int					_guestVlan		= NO_VLAN;
	private int					_authFailVlan	= NO_VLAN;
	/**
	 * Reuses NO_VLAN (-1) to mean no host mode; the other values are HOST_MODE_SINGLE or
	 * HOST_MODE_MULTIPLE.
	 */
	private int					_hostMode		= NO_VLAN;

	/**
	 * 802.1x host mode 'single host'
	 */
	public static final int			HOST_MODE_SINGLE = 1;
	/**
	 * 802.1x host mode 'multiple hosts'
	 */
	public static final int			HOST_MODE_MULTIPLE = 2;


	/**
	 * Constructs a <CODE>WlanGigEthernetSwitchPort</CODE> switch port
	 * 
	 * @param parent parent interface 
	 */
	public WlanGigEthernetSwitchPort(XDMObject parent)
	{
		super(parent);
	}

	/**
	 * Clones switch port
	 * 
	 * @return cloned switch port
	 */
	public Object clone()
	{
		WlanGigEthernetSwitchPort swp = (WlanGigEthernetSwitchPort) super.clone();
		swp._mode = _mode;
		swp._nativeVlanid = _nativeVlanid;
		swp._vlanid = _vlanid;
		swp._stackLink = _stackLink;
		return swp;
	}

	/**
	 * Builds 'switchport stacking-partner interface <ifname>'. With bNegate set, the action
	 * becomes 2, the same value generateDelta sets whenever a setting is cleared.
	 */
	private CmdValues createStackLinkCmd(String ifname, boolean bNegate)
	{
		CmdValues cmd = new CmdValues("switchport");
		cmd.addValue("stacking-partner", "stacking-partner");
		cmd.addValue("interface", "interface");
		cmd.addValue("ifName", ifname);

		if (bNegate) cmd.setAction(2);

		return cmd;
	}

	/**
	 * If this interface supports sub-interfaces.
	 */
	public boolean canSubIf()
	{
		return false;
	}

	/**
	 * Define Vlan for this switchport.
	 * Creates VLANIf.
	 */
	public VLANIf defineVlan()
	{
		// Creates a VLAN interface for the access VLAN in access mode, or for the native VLAN in
		// trunk mode, and puts it in the device's interface table. An XDMException from
		// construction or from put is printed and not rethrown, so vlif is non-null whenever
		// construction succeeded.
		DeviceBase dev = (DeviceBase) getDevice();
		VLANIf vlif = null;
		try
		{
			switch (_mode)
			{
			case ACCESS_MODE:
				vlif = new VLANIf(_vlanid);
				dev.getIfs().put(vlif);
				break;
			case TRUNK_MODE:
				vlif = new VLANIf(_nativeVlanid);
				dev.getIfs().put(vlif);
				break;
			}
		}
		catch (XDMException xe)
		{
			xe.printStackTrace();
		}
		return vlif;
	}

	/**
	 * Compares two objects
	 */
	public boolean equals(Object o)
	{

		// Mode, both VLAN ids, VLAN list, stack link, speed, duplex, power and the 802.1x values
		// must all match, and _name is not compared. Speed and duplex are compared by identity, so
		// the comparison relies on their shared constant instances.
		if (!(o instanceof WlanGigEthernetSwitchPort) || !super.equals(o))
			return false;

		WlanGigEthernetSwitchPort swp = (WlanGigEthernetSwitchPort) o;

		return  (swp._mode == _mode &&
				 swp._nativeVlanid == _nativeVlanid &&
				 swp._vlanid == _vlanid &&
		 		(swp._vlanList == _vlanList || (_vlanList != null && _vlanList.equals(swp._vlanList))) &&
				(swp._stackLink == _stackLink || (_stackLink != null && _stackLink.equals(swp._stackLink))) &&
				 (_speed == swp._speed) &&
				 (_duplex == swp._duplex) &&
				 (_isAutoPower == swp._isAutoPower) &&
				 (_hostMode == swp._hostMode) &&
				 _guestVlan == swp._guestVlan &&
				 _authFailVlan == swp._authFailVlan  );
		
	}

	public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException
	{
		// The backup must be a WlanGigEthernetSwitchPort holding the earlier state, because the
		// cast below fails for any other type.
		if (backup == null || values == null || isReadOnly() || !isModified())
			return;

		if (equals(backup))
			return;

		WlanGigEthernetSwitchPort swpBackup = (WlanGigEthernetSwitchPort) backup;
		// Every change goes into the mode sub-commands of one 'interface <name>' command. A new
		// CmdValues may have no sub-command list, so one is created when needed.
		CmdValues cmdVal = new CmdValues("interface");
		cmdVal.addValue("ifname", _name);
		ConfigValues subvals = cmdVal.getModeCmdsValues();
		
		if (subvals == null)
		{
			subvals = new ConfigValues();
			cmdVal.setModeCmdsValues(subvals);
		}

		// Example: a backup in access mode and a current TRUNK_MODE give a switchport mode command
		// with portMode 'trunk'.
		if (swpBackup._mode != _mode) //mode
		{
			CmdValues cmd = new CmdValues("switchport");
			cmd.addValue("mode", "mode");
			switch (_mode)
			{
			case ACCESS_MODE:
				cmd.addValue("portMode", "access");
				break;
			case TRUNK_MODE:
				cmd.addValue("portMode", "trunk");
				break;
			}
			subvals.addCmdValues(cmd);
		}
		if (swpBackup._nativeVlanid != _nativeVlanid) //native vlan
		{
			CmdValues cmd = new CmdValues("switchport");
			cmd.addValue("trunk", "trunk");
			cmd.addValue("native", "native");
			cmd.addValue("vlan", "vlan");
			// A native VLAN of NO_VLAN emits the negated command without an id.
			if (_nativeVlanid != NO_VLAN)
				cmd.addValue("nativeVlanID", Integer.toString(_nativeVlanid));
			else
				cmd.setAction(2);
			subvals.addCmdValues(cmd);
		}
		// The access VLAN is always sent with its id, and no negated form exists here.
		if (swpBackup._vlanid != _vlanid) //access vlan
		{
			CmdValues cmd = new CmdValues("switchport");
			cmd.addValue("access", "access");
			cmd.addValue("vlan", "vlan");
			cmd.addValue("vlanID", Integer.toString(_vlanid));
			subvals.addCmdValues(cmd);
		}

		// stacking partner link
		if (swpBackup._stackLink == null)
		{
			if (_stackLink != null)
			{
				//create stacked link
				CmdValues cmd = createStackLinkCmd(_stackLink, false);
				subvals.addCmdValues(cmd);
			}
		}
		else if (_stackLink == null)
		{
			//delete stacked link
			CmdValues cmd = createStackLinkCmd(swpBackup._stackLink, true);
			subvals.addCmdValues(cmd);
		}
		else if (!_stackLink.equals(swpBackup._stackLink)) //different partner ID
		{
			CmdValues cmd = createStackLinkCmd(_stackLink, false);
			subvals.addCmdValues(cmd);
		}

		// Duplex and speed each send the CLI text of the new value.
		if (_duplex != swpBackup._duplex)
		{
			CmdValues cmd = new CmdValues("duplex");
			cmd.addValue("DUPLEXMODE", _duplex.getCLI());
			subvals.addCmdValues(cmd);
		}
		
		if (_speed != swpBackup._speed) // speed
		{
			CmdValues cmd = new CmdValues("speed");
			cmd.addValue("SPEEDVALUE", _speed.getCLI());
			subvals.addCmdValues(cmd);
		}
		// Inline power maps true to 'auto' and false to 'never'.
		if (_isAutoPower != swpBackup._isAutoPower) //power
		{
			CmdValues cmd = new CmdValues("power");
			cmd.addValue("inline", "inline");
			if(_isAutoPower){
				cmd.addValue("POWERSUPPLY", "auto");
			} else {
				cmd.addValue("POWERSUPPLY", "never");
			}
			subvals.addCmdValues(cmd);
		}
		// NO_VLAN negates the command, and any other value is sent as its number; for example,
		// guest VLAN 10 adds guestVlan "10".
		if (_guestVlan != swpBackup._guestVlan) // guest vlan
		{
			CmdValues cmd = new CmdValues("dot1x");
			cmd.addValue("guest-vlan", "guest-vlan");
			if (_guestVlan == NO_VLAN)
				cmd.setAction(2);
			else
				cmd.addValue("guestVlan", Integer.toString(_guestVlan));
			subvals.addCmdValues(cmd);
		}

		if (_authFailVlan != swpBackup._authFailVlan) // auth-fail vlan
		{
			CmdValues cmd = new CmdValues("dot1x");
			cmd.addValue("auth-fail", "auth-fail");
			cmd.addValue("vlan", "vlan");
			if (_authFailVlan == NO_VLAN)
				cmd.setAction(2);
			else
				cmd.addValue("authFailVlan", Integer.toString(_authFailVlan));
			subvals.addCmdValues(cmd);
		}

		if (_hostMode != swpBackup._hostMode) //host-mode
		{
			CmdValues cmd = new CmdValues("dot1x");
			cmd.addValue("host-mode", "host-mode");
			// NO_VLAN negates host-mode. Any value outside the three cases still adds a 'dot1x
			// host-mode' command, but with no mode.
			switch (_hostMode)
			{
			case NO_VLAN:
				cmd.setAction(2);
				break;
			case HOST_MODE_SINGLE:
				cmd.addValue("mode", "single-host");
				break;
			case HOST_MODE_MULTIPLE:
				cmd.addValue("mode", "multi-host");
				break;
			}
			subvals.addCmdValues(cmd);
		}

		// The interface command is added only when at least one sub-command was produced. A
		// difference found by equals in fields not handled here, such as those checked by
		// super.equals, therefore adds nothing.
		if (subvals.numCmds() != 0)
		{
			cmdVal.setModeCmdsValues(subvals);
			values.addCmdValues(cmdVal);
		}
	}

	/**
	 * Returns interface that relates to access vlan
	 * base on its access vlan number.
	 */
	public XDMInterfaceBase getAccessVLAN()
	{
		// Outside access mode, the lookup uses NO_VLAN (-1) as the VLAN id. Builds an IfID key
		// from the VLAN id and returns whatever the device's interface table holds for it.
		int vlanId = (_mode == ACCESS_MODE) ? _vlanid : NO_VLAN;
		IfID ifid = new IfID(1007, -1, -1, vlanId, -1, 0);
		return (XDMInterfaceBase) ((DeviceBase) getDevice()).getIfs().get(ifid);
	}

	/**
	 * Gets 802.1x auth-fail vlan num
	 */
	public int getAuthFailVlan()
	{
		return _authFailVlan;
	}

	public boolean getAutoPower()
	{
		return _isAutoPower;
	}

	/**
	 * Gets the duplex mode
	 */
	public L2DuplexMode getDuplexMode()
	{
		return _duplex;
	}

	/**
	 * Gets VLAN guest vlan num
	 */
	public int getGuestVlan()
	{
		return _guestVlan;
	}

	/**
	 * Gets 802.1x host-mode
	 */
	public int getHostMode()
	{
		return _hostMode;
	}


	/**
	 * Gets interface mode(access vs trunk)
	 */
	public int getMode()
	{
		return _mode;
	}

	/**
	 * Gets the interface name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Gets native VLAN #
	 */
	public int getNativeVlanID()
	{
		return _nativeVlanid;
	}

	/**
	 * Gets the speed for this switchport interface
	 */
	public L2Speed getSpeed()
	{
		return _speed;
	}


	/**
	 * Gets the stacking-partner ifname link
	 */
	public String getStackLink()
	{
		return _stackLink;
	}


	/**
	 * Gets VLAN access vlan num
	 */
	public int getVlanID()
	{
		return _vlanid;
	}

	/**
	 * Gets VlANs allowed on a trunk
	 */
	public String getVlanList()
	{
		return _vlanList;
	}

	public boolean isConfigured()
	{
		return true;
	}
	
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
	{
		boolean flag = false;
		ConfigValues subcmds = null;
		
		
	    // Takes the first 'interface' command whose ifname, lowercased, is wlan-gigabitethernet0.
	    // If none exists, the method returns without changing anything.
	    ConfigValues ifCVs = config.getCmds("interface", "ifname", ".*", false);

	    if (ifCVs != null)
	    {
	    	for (int i = 0; i < ifCVs.numCmds(); i++)
	    	{
	    		CmdValues cmd = ifCVs.getCmdValues(i);
	    		String str = cmd.getValue("ifname");
	    		if (str.toLowerCase().equals("wlan-gigabitethernet0"))
	    		{
	    			_name = str;
					subcmds = cmd.getModeCmdsValues();
					flag = true;
					break;
				}
			}
		}
		
		if (!flag)
			return;
		
		ConfigValues switchportCmds = null;
		ConfigValues accessCmds = null;
		ConfigValues trunkCmds = null;
		ConfigValues stackCmds = null;
		
		try
		{
			// The switchport sub-commands are split into mode, trunk, access and stacking-partner
			// groups. A CliGPBException in this block is logged, and parsing then continues with
			// duplex and the later settings.
			switchportCmds = subcmds.getCmds("switchport", ".*", ".*", false);
			if (switchportCmds != null){
				
				ConfigValues modeCmd = switchportCmds.getCmds("switchport", "mode", "mode", false);
	
				//access vs trunk mode
				if (modeCmd != null && modeCmd.numCmds() == 1)
				{
					CmdValues cv = modeCmd.getCmdValues(0);
					String modeStr = cv.getValue("portMode");
					if (modeStr != null)
					{
						if (modeStr.equals("access"))
							_mode = ACCESS_MODE;
						else if (modeStr.equals("trunk"))
							_mode = TRUNK_MODE;
					}
				}
	
				trunkCmds = switchportCmds.getCmds("switchport", "trunk", "trunk", false);
				accessCmds = switchportCmds.getCmds("switchport", "access", "access", false);
				stackCmds = switchportCmds.getCmds("switchport", "stacking-partner", "stacking-partner", false);
			}
			int numTrunkCmds = (trunkCmds == null) ? 0 : trunkCmds.numCmds();
			int numAccessCmds = (accessCmds == null) ? 0 : accessCmds.numCmds();
			// Only the first stacking-partner command is used. When there is none,
			// setStackLink(null) clears the link, and because setStackLink marks the object
			// modified, parsing leaves the object modified.
			String stackingPartner = (stackCmds == null) ? null : stackCmds.getCmdValues(0).getValue("ifName");
			

			setStackLink(stackingPartner);
			
			// populate access vlan, if any
			for (int i = 0; i < numAccessCmds; i++)
			{
				CmdValues cv = accessCmds.getCmdValues(i);
				String vlanStr = cv.getValue("vlanID");
				if (vlanStr == null)
					continue;
				try
				{
					int vlan = Integer.parseInt(vlanStr);
					_vlanid = vlan;
				}
				catch (NumberFormatException e)
				{
					Log.getLog().error("Internal error: bad vlan");
				}
				break;
			}
			
			// Every trunk command is examined, so a later native VLAN or allowed list overrides an
			// earlier one.
			for (int i = 0; i < numTrunkCmds; i++)
			{
				CmdValues cv = trunkCmds.getCmdValues(i);
				String vlanStr;
				
				if (cv.getValue("encapsulation") != null){
					vlanStr = cv.getValue("encapType");
					vlanStr.equals("dot1q");
				}
				
				if (cv.getValue("native") != null)
				{
					vlanStr = cv.getValue("nativeVlanID");
					if (vlanStr != null)
					{
						try
						{
							int vlan = Integer.parseInt(vlanStr);
							_nativeVlanid = vlan;
						}
						catch (NumberFormatException e)
						{
							
							Log.getLog().error("Internal error: bad native vlan");
						}
					}
				}
				
				// An 'allowed' command with the 'all' keyword leaves _vlanList unchanged;
				// otherwise the list string is stored as given.
				if (cv.getValue("allowed") != null)
				{
					String rangeStr;
					rangeStr = cv.getValue("all");
					if (rangeStr == null)
						_vlanList = cv.getValue("vlanList");
				}	
			}
		}
		catch (CliGPBException e)
		{
			Log.getLog().error(new StringBuffer().append("EthernetSwitchPort populate exception: ").append(e).toString());
		}
		String mode;
		// populate L2 duplex mode
		mode = ParserUtils.getCommandValue(subcmds, "duplex", "DUPLEXMODE");
		// Duplex and speed are taken only when the value is not blank, and the trimmed text is
		// mapped through lookupByString.
		if (mode != null && mode.trim().length() != 0)
		{
			_duplex = L2DuplexMode.lookupByString(mode.trim());
		}
		
		// populate L2 speed
		String speed = ParserUtils.getCommandValue(subcmds, "speed", "SPEEDVALUE");
		if (speed != null && speed.trim().length() != 0)
		{
			_speed = L2Speed.lookupByString(speed.trim());
		}
		
		//power inline
		ConfigValues cfgval = subcmds.getCmds("power","inline","inline",false);
		if (cfgval != null)
		{
			CmdValues cmdval = cfgval.getCmdValues(0);
			String power = cmdval.getValue("POWERSUPPLY");
			// Only 'never' turns auto power off, and any other value leaves the current setting.
			if(power != null && power.equals("never")){
				_isAutoPower = false;
			}
		}

		ConfigValues dot1xGuestVlanCmd = subcmds.getCmds("dot1x","guest-vlan","guest-vlan",false);
		if(dot1xGuestVlanCmd != null){
			CmdValues cv = dot1xGuestVlanCmd.getCmdValues(0);
			// The first guest-vlan command supplies the number, and a NumberFormatException from
			// parseInt propagates to the caller.
			_guestVlan = Integer.parseInt(cv.getValue("guestVlan"));
		}
		
		ConfigValues dot1xAuthFailVlanCmd = subcmds.getCmds("dot1x","auth-fail","auth-fail",false);
		if(dot1xAuthFailVlanCmd != null){
			// Among the auth-fail commands, the first one that contains the 'vlan' keyword
			// supplies the VLAN number.
			for(int j = 0; j < dot1xAuthFailVlanCmd.numCmds(); j++){
				CmdValues cmd = dot1xAuthFailVlanCmd.getCmdValues(j);
				if (cmd.containsKey("vlan")){
					_authFailVlan = Integer.parseInt(cmd.getValue("authFailVlan"));
					break;
				}
			}
		}
		
		ConfigValues dot1xHostModeCmd = subcmds.getCmds("dot1x","host-mode","host-mode",false);
		// An unknown mode string keeps the current value. Without a host-mode command, the default
		// depends on the device model: HOST_MODE_SINGLE when XDMDiscovery reports host-mode
		// support for it, and HOST_MODE_MULTIPLE otherwise.
		if(dot1xHostModeCmd != null){
			CmdValues cv = dot1xHostModeCmd.getCmdValues(0);
			String hostMode = cv.getValue("mode");
			if(hostMode.equals("single-host")){
				_hostMode = HOST_MODE_SINGLE;
			} else if(hostMode.equals("multi-host")){
				_hostMode = HOST_MODE_MULTIPLE;
			}
		} else {
			if(XDMDiscovery.isDot1xHostModeSupported(((DeviceBase)getDevice()).getDevInfoBase().getModel())) {
				_hostMode = HOST_MODE_SINGLE;
			} else {
				_hostMode = HOST_MODE_MULTIPLE;
			}
		}
		
	}

	/**
	 * Sets 802.1x auth-fail vlan num
	 */
	public void setAuthFailVlan(int vlan)
	{
		// Like the other setters, this stores the value without a check and marks the object
		// modified so that generateDelta compares it with the backup; NO_VLAN clears the setting.
		_authFailVlan = vlan;
		setModified();
	}
	
	/**
	 * Sets inline power auto mode
	 */
	public void setAutoPower(boolean isAutoPower)
	{
		_isAutoPower = isAutoPower;
		setModified();
	}
	
	/**
	 * Sets the duplex mode
	 */
	public void setDuplexMode(L2DuplexMode duplex)
	{
		_duplex = duplex;
		setModified();
    }

	/**
	 * Sets vlan guest vlan num
	 */
	public void setGuestVlan(int vlan)
	{
		_guestVlan = vlan;
		setModified();
	}
	
	/**
	 * Sets host mode
	 */
	public void setHostMode(int mode)
	{
		_hostMode = mode;
		setModified();
	}

	/**
	 * Sets interface mode
	 */
	public void setMode(int mode)
	{
		// Values other than ACCESS_MODE and TRUNK_MODE are ignored, but the object is still marked
		// modified.
		if (mode == ACCESS_MODE || mode == TRUNK_MODE)
			_mode = mode;
		setModified();
	}


	/**
	 * Sets native vlan
	 */
	public void setNativeVlanID(int vlanid)
	{
		_nativeVlanid = vlanid;
		setModified();
	}
	
	/**
	 * Sets the speed for this switchport interface
	 */
	public void setSpeed(L2Speed speed)
	{
		_speed = speed;
		setModified();
    }

	/**
	 * Sets the stacking-partner ifname link
	 */
	public void setStackLink(String stackIf)
	{
		// Logs the new value at debug level before storing it.
		Log.getLog().debug(new StringBuffer().append("setStackLink: ").append(stackIf).toString());
		_stackLink = stackIf;
		setModified();
	}

	/**
	 * Sets access vlan
	 */
	public void setVlanID(int vlanid)
	{
		_vlanid = vlanid;
		setModified();
	}
}
