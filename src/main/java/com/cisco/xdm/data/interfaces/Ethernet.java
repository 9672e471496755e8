/*
 * Models one Ethernet interface: populate reads its parsed CLI sub-commands (PPPoE client and
 * enable, media type, speed, duplex, channel group, 802.1X) into fields, then derives the
 * connection type and the DHCP mode. The LAN, WAN and launch flags live inside the description
 * string, so getDir, setDir and the reset methods edit that string instead of a field. Setters
 * mark the object modified, and generateDeltaByThisIf later compares it with a backup copy and
 * adds add or change commands to the parent command's mode sub-commands. isConfigurable runs a
 * chain of checks and records why editing is refused.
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
import com.cisco.xdm.data.common.Description;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.dhcp.DHCPPool;
import com.cisco.xdm.data.dhcp.DHCPPoolCollection;

import java.util.Enumeration;
import java.util.Vector;

public class Ethernet extends XDMInterface {
	static public int DEBUG = 1;

	static public int INFO = 2;

	static public int WARN = 3;

	static public int ERROR = 4;

	static public int FATAL = 5;

	/**
	 * Shared by every instance and not final, so it can be changed at run time; at the default
	 * ERROR (4), every print guarded by "<= DEBUG" or "<= INFO" is skipped.
	 */
	static public int DEBUG_LEVEL = ERROR;

	/**
	 * A value of -1 means no pppoe-client command; any other value is the dial pool that
	 * getLogicalIf matches against a Dialer.
	 */
	private int _dialpoolnum = -1;

	private boolean pppoeEnabled = false;

	/**
	 * Stays -1 unless a channel-group command is parsed; only values above zero count as
	 * configured and lock the interface.
	 */
	private int _channelGroup = -1;

	private static final String OBJ_DOT1X = "dot1x";

	public static String MEDIA_TYPE_RJ45 = "rj45";

	public static String MEDIA_TYPE_SFP = "sfp";

	public static String MEDIA_TYPE_UNKNOWN = "unknown";

	public static String AUTO_FAIL_OVER = "auto-failover";

	private String _mediaType = MEDIA_TYPE_UNKNOWN;

	private boolean _autoFailOver = false;

	private L3Speed _speed = L3Speed.SPEED_AUTO;

	private L3DuplexMode _duplex = L3DuplexMode.AUTO;

	public static final int DHCP_NONE = 0;

	public static final int DHCP_SERVER = 1;

	public static final int DHCP_RELAY = 2;

	public static final int DHCP_SERVER_RELAY = 3;

	public static final int TYPE_LAN = 0;

	public static final int TYPE_WAN = 1;

	public static final int TYPE_UNKNOWN = 2;

	/**
	 * Built by isConfigurable and the populate helpers, each appending its own message to the
	 * existing text.
	 */
	String _reason = null;

	String _direction = null;

	int _dhcpMode = 0;

	/**
	 * Starts as 2, which is TYPE_UNKNOWN; populateType and populateUnsupportedCommands overwrite
	 * it during populate.
	 */
	int _connectionType = 2;

	DHCPPool _dhcpPool = null;

	/**
	 * Flag tokens stored inside the description text; getFlags passes them to the base class
	 * alongside its own.
	 */
	public static final String SDM_ETH_LAN = "$ETH-LAN$";

	public static final String SDM_ETH_WAN = "$ETH-WAN$";

	public static final String SDM_ETH_LAUNCHSW = "$ETH-SW-LAUNCH$";

	public static final String SDM_INTF_INFO = "$INTF-INFO-";

	public static final int ETH_NONE = 0;

	/**
	 * Shares the value 1 with TYPE_WAN, so populateType and isWAN mix the two sets of constants on
	 * _connectionType without any change in meaning.
	 */
	public static final int ETH_WAN = 1;

	public static final int ETH_LAN = 2;

	public static final int ETH_LAUNCHSW = 1;

	/**
	 * Marks a fixed set of capability codes with 1, and populateUnsupportedCommands later sets
	 * codes 0 to 18 back to 0. The 802.1X object is registered under OBJ_DOT1X so that
	 * getDot1xAttributes, populate and the delta methods all reach the same instance.
	 */
	public Ethernet(IfID ifID) {
		super(ifID);
		DEF_MOP = true;
		setSupport(0, 1);
		setSupport(1, 1);
		setSupport(2, 1);
		setSupport(3, 1);
		setSupport(4, 1);
		setSupport(5, 1);
		setSupport(6, 1);
		setSupport(19, 1);
		setSupport(18, 1);
		setSupport(21, 1);
		setSupport(26, 1);
		addObject(OBJ_DOT1X, new Dot1xAttributes(this));
	}

	public boolean canSubIf() {
		return true;
	}

	/**
	 * Each sub-interface is removed from its own parent collection by its sub-interface id, not
	 * through the local enumeration.
	 */
	public void delAllSunIf() {
		if (isSubInterfaceExist()) {
			XDMSubInterfaces subIfs = getSubInterfaces();

			Enumeration en = subIfs.elements();
			while (en.hasMoreElements()) {

				EthernetSubInterface subIf = (EthernetSubInterface) en.nextElement();
				XDMSubInterfaces ifcs = (XDMSubInterfaces) (subIf.getParent());
				ifcs.remove((subIf.getIfID()).getSubIfID());
			}
		}
	}

	/**
	 * Equality covers the dial pool, the connection type, the DHCP pool (null only equals null)
	 * and the base class state; media type, speed, duplex and the PPPoE flag are not compared.
	 */
	public boolean equals(Object obj) {
		if (DEBUG_LEVEL <= DEBUG)
			System.out.println("equals() " + this.getClass().getName());
		if (obj == null || !obj.getClass().equals(this.getClass()))
			return false;

		Ethernet eth = (Ethernet) obj;
		if (_dialpoolnum != eth._dialpoolnum)
			return false;
		if (_connectionType != eth._connectionType)
			return false;
		if (_dhcpPool != null) {
			if (!_dhcpPool.equals(eth._dhcpPool))
				return false;
		} else {
			if (_dhcpPool != eth._dhcpPool)
				return false;
		}

		if (!super.equals(obj))
			return false;

		return true;
	}

	/**
	 * Used when no backup exists. It emits pppoe-client when a dial pool is set, the full 802.1X
	 * delta against null, and pppoe enable. Media type, speed and duplex are not emitted on add.
	 */
	private void generateAddCmd(CmdValues parent) throws XDMException {
		if (DEBUG_LEVEL <= Ethernet.INFO)
			System.out.println("generateAddCmd() " + this.getClass().getName());
		CmdValues cmd = null;
		ConfigValues cv = null;
		// Reuses the mode sub-commands already on the parent, so these commands join any that were
		// put there before.
		cv = parent.getModeCmdsValues();
		if (cv == null) {
			cv = new ConfigValues();
		}
		if (_dialpoolnum != -1) {
			cmd = new CmdValues("pppoe-client");
			cmd.addValue("DIALPOOL", String.valueOf(_dialpoolnum));
			cmd.setAction(1);
			cv.addCmdValues(cmd);
		}

		getDot1xAttributes().generateDelta(null, cv);
		
		if(isPPPOESet())
		{
			cmd = new CmdValues("pppoe");
			cmd.addValue("enable", "enable");
			cmd.setAction(1);
			cv.addCmdValues(cmd);
		}
		
		// The parent is only given the list when something was added, which avoids attaching an
		// empty sub-command block.
		if (!cv.isEmpty()) {
			parent.setModeCmdsValues(cv);
			if (DEBUG_LEVEL <= DEBUG) {
				System.out.println("generateAddCmd(): cv is " + this.getClass().getName());
				cv.print();
			}
		} else {
			if (DEBUG_LEVEL <= DEBUG)
				System.out.println("generateAddCmd(): cv is empty " + this.getClass().getName());
		}
	}

	private void generateChangeCmd(Ethernet old, CmdValues parent) throws XDMException {
		if (DEBUG_LEVEL <= Ethernet.INFO)
			System.out.println("generateChangeCmd() " + this.getClass().getName());
		CmdValues cmd = null;

		ConfigValues cv = parent.getModeCmdsValues();
		if (cv == null) {
			cv = new ConfigValues();
		}

		if (DEBUG_LEVEL <= Ethernet.INFO) {
			System.err.println("OLD dialpoolno = " + old._dialpoolnum);
			System.err.println("dialpoolnum = " + _dialpoolnum);
		}

		// Dial pool transitions, for example: old -1 to new 5 gives action 1 with DIALPOOL 5; old
		// 3 to new 5 gives action 3 with new value 5 and old value 3; old 3 to new -1 gives action
		// 2 carrying DIALPOOL 3.
		if (_dialpoolnum != -1 && old._dialpoolnum != _dialpoolnum) {
			cmd = new CmdValues("pppoe-client");
			if (old._dialpoolnum == -1) {
				cmd.addValue("DIALPOOL", new String(_dialpoolnum + ""));
				cmd.setAction(1);
			} else {
				cmd.addValue("DIALPOOL", new String(_dialpoolnum + ""));
				cmd.addOldValue("DIALPOOL", new String(old._dialpoolnum + ""));
				cmd.setAction(3);
			}

			cv.addCmdValues(cmd);
		} else {
			if (_dialpoolnum == -1 && old._dialpoolnum != _dialpoolnum) {
				cmd = new CmdValues("pppoe-client");
				cmd.addValue("DIALPOOL", new String(old._dialpoolnum + ""));
				cmd.setAction(2);
				cv.addCmdValues(cmd);
			}
		}
		// A toggle of auto-failover alone also re-emits media-type. When the type is unknown, the
		// command gets action 2 and no rj45 or sfp value; otherwise no action is set on it.
		if (!_mediaType.equals(old._mediaType) || _autoFailOver != old._autoFailOver) {
			cmd = new CmdValues("media-type");
			if (_mediaType.equals(MEDIA_TYPE_RJ45))
				cmd.addValue("rj45", "rj45");
			if (_mediaType.equals(MEDIA_TYPE_SFP))
				cmd.addValue("sfp", "sfp");
			if (_autoFailOver)
				cmd.addValue("auto-failover", "auto-failover");
			if (_mediaType.equals(MEDIA_TYPE_UNKNOWN)) {
				cmd.setAction(2);
			}
			cv.addCmdValues(cmd);
		}
		
		// Speed and duplex are compared with != on the objects, and their commands carry the
		// getCLI text with no explicit action.
		if(_speed!=old._speed)
		{
			cmd = new CmdValues("speed");
			cmd.addValue("SPEEDVALUE", _speed.getCLI());
			cv.addCmdValues(cmd);
		}
		
		if(_duplex!=old._duplex)
		{
			cmd = new CmdValues("duplex");
			cmd.addValue("DUPLEXMODE", _duplex.getCLI());
			cv.addCmdValues(cmd);
		}

		if (DEBUG_LEVEL <= Ethernet.INFO) {
			System.err.println("OLD PPPOE = " + old.isPPPOESet());
			System.err.println("PPPOE = " + isPPPOESet());
		}

		// Only a change in the PPPoE flag emits a command: action 1 when it becomes set, action 2
		// when it is cleared.
		if (old.isPPPOESet() != isPPPOESet()) {
			cmd = new CmdValues("pppoe");
			cmd.addValue("enable", "enable");
			if (isPPPOESet())
				cmd.setAction(1);
			else
				cmd.setAction(2);
			cv.addCmdValues(cmd);
		}
		

		getDot1xAttributes().generateDelta(old.getDot1xAttributes(), cv);

		if (!cv.isEmpty()) {
			parent.setModeCmdsValues(cv);
			if (DEBUG_LEVEL <= Ethernet.DEBUG) {
				System.out.println("generateChangeCmd(): cv is" + this.getClass().getName());
				cv.print();
			}
		} else {
			if (DEBUG_LEVEL <= Ethernet.DEBUG)
				System.out.println("generateChangeCmd(): cv is empty " + this.getClass().getName());
		}
	}

	/**
	 * Generate delta between current object and backup object.
	 * 
	 * @param backup
	 *            the previous backup object
	 * @param cmdVal
	 *            place holder for the generated delta object
	 * @throws XDMException
	 */
	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
		// Nothing is generated for read-only or unmodified objects, or when this object is itself
		// the backup; a null backup selects the add path.
		if (isReadOnly() == false && isModified() == true) {
			Ethernet backupEthernet = null;

			if (isBackup() == false) {
				if (backup == null) {
					// add command
					generateAddCmd(cmdVal);
				} else {
					backupEthernet = (Ethernet) backup;
					// change command
					generateChangeCmd(backupEthernet, cmdVal);
				}
			}
		}
	}

	public boolean getAutoFailOver() {
		return _autoFailOver;
	}

	public int getConnectionType() {
		return _connectionType;
	}

	public int getDhcpMode() {
		return _dhcpMode;
	}

	/**
	 * Looks the pool up on the device each call, matching the interface address and netmask,
	 * rather than returning the _dhcpPool field. It returns null when there is no address, no pool
	 * collection or no matching pool.
	 */
	public DHCPPool getDhcpPool() {
		DHCPPool dhcpPool = null;

		IfIPAddress ipAddr = getIpAddr();
		DeviceBase deviceBase = (DeviceBase) getDevice();
		DHCPPoolCollection dhcpPools = deviceBase.getDhcp();

		if (ipAddr != null && dhcpPools != null) {
			String poolName = dhcpPools.getPoolName(ipAddr.getIPAddress(), ipAddr.getNetmask());
			if (poolName != null) {
				dhcpPool = dhcpPools.getPool(poolName);
			}
		}

		return dhcpPool;
	}

	public int getDialPoolNumber() {
		return _dialpoolnum;
	}

	/**
	 * The WAN flag is checked second, so it wins when both flags are present; with neither flag
	 * the result is 0 (ETH_NONE).
	 */
	public int getDir() {
		int ret = 0;
		if(Description.isFlagExist(getDesc(), SDM_ETH_LAN))
			ret=Ethernet.ETH_LAN;
		if(Description.isFlagExist(getDesc(), SDM_ETH_WAN))
			ret=Ethernet.ETH_WAN;
		
		return ret;
	}

	public Dot1xAttributes getDot1xAttributes() {
		return (Dot1xAttributes) getObject(OBJ_DOT1X);
	}

	protected Vector getFlags() {
		Vector flags = super.getFlags();
		flags.addElement(SDM_ETH_LAN);
		flags.addElement(SDM_ETH_WAN);
		flags.addElement(SDM_ETH_LAUNCHSW);
		flags.addElement(SDM_INTF_INFO);
		return flags;
	}
	
	/**
	 * Strips the flag prefix and the final character from the flag content. For a content such as
	 * "$INTF-INFO-x$", which is 13 characters, substring(11, 12) yields "x".
	 */
	public String getIntfInfo() {
		String info = Description.getFlagContent(getDesc(),SDM_INTF_INFO);
		
		if(info!=null && info.length()>0) {
			return info.substring(SDM_INTF_INFO.length(), info.length()-1);
		}
		return "";
	}

	public L3DuplexMode getL3DuplexMode() {
		return _duplex;
	}

	public L3Speed getL3Speed() {
		return _speed;
	}

	/**
	 * Returns the first interface of type 1001 whose dial pool number equals this one; each match
	 * is cast to Dialer. With no dial pool set, it returns null without searching.
	 */
	public XDMInterfaceBase getLogicalIf() {
		if (_dialpoolnum == -1)
			return null;
		DeviceBase device = (DeviceBase) getDevice();
		Vector ifs = (device.getIfs()).getIfsByType(1001);
		Enumeration dialerEnum = ifs.elements();
		while (dialerEnum.hasMoreElements()) {
			Dialer item = (Dialer) dialerEnum.nextElement();
			if (DEBUG_LEVEL <= INFO) {
				System.err.println("Dialer Dial Pool number===== " + item.getDialPoolNumber());
				System.err.println("Interface Dial Pool number== " + _dialpoolnum);
			}

			if (item.getDialPoolNumber() == _dialpoolnum) {

				return item;
			}
		}

		return null;
	}

	public String getMediaType() {
		return _mediaType;
	}

	public String getReason() {
		return _reason;
	}

	public boolean getSW() {
		return Description.isFlagExist(getDesc(), SDM_ETH_LAUNCHSW);
	}

	public boolean isChannelGroupConfigured() {
		if (_channelGroup > 0)
			return true;
		return false;
	}

	/**
	 * The checks run in order, and each one after a failure is skipped through the configurable
	 * guard, so _reason usually holds one message. The final model check is not guarded and can
	 * append a second message. Each failure also calls setConfigurable(false).
	 */
	public boolean isConfigurable() {
		_reason = "";
		boolean configurable = true;

		configurable = super.isConfigurable();
		if (DEBUG_LEVEL <= DEBUG)
			System.err.println("Ethernet " + getIfID() + " super isConfigurable = " + configurable);
		if (configurable) {

			// Every sub-interface must have no encapsulation or dot1Q, and must also have an
			// address or a bridge group. The first one that doesn't stops the loop and marks the
			// interface not configurable.
			if (isSubInterfaceExist()) {

				XDMSubInterfaces subIfs = getSubInterfaces();

				Enumeration subIfEnum = subIfs.elements();
				while (subIfEnum.hasMoreElements()) {
					EthernetSubInterface subIf = (EthernetSubInterface) subIfEnum.nextElement();
					// dot1Q sub interfaces with an address or bridge group are acceptable
					if ((subIf == null || subIf.getEncapMethod() == null || subIf.getEncapMethod().equals("dot1Q"))
							&& (subIf.getIpAddr() != null || subIf.getBridgeGroup() != 0)) {
						continue;
					}
					setConfigurable(false);
					configurable = false;
					_reason = _reason + "Sub interface Exist with ISL encapsulation method";
					break;

				}

			}
		}
		// WAN interface config for PPPoE
		if (configurable && pppoeEnabled) {
			DeviceBase dev = (DeviceBase) getDevice();
			Dialer dialer = (Dialer) getLogicalIf();
			if (dialer == null || _dialpoolnum == -1) {
				setConfigurable(false);
				configurable = false;
				_reason = _reason + "Dialer is null";
			}
			if (configurable && (dialer.getEncapsulation() == null || !dialer.getEncapsulation().equals("ppp"))) {
				setConfigurable(false);
				configurable = false;
				_reason = _reason + "PPP encapsulation not present";
			}
			if (configurable && dialer.getIpAddr() == null) {
				setConfigurable(false);
				configurable = false;
				_reason = _reason + "Dialer does not have an IP Address";
			}
			if (configurable && dialer.getIpAddr() != null && getIpAddr() != null) {
				setConfigurable(false);
				configurable = false;
				_reason = _reason + "Both interface and associated dialer have an IP Address";
			}
			boolean vpdnRequired = dev.getDevInfoBase().isPPPoENeedVpdn();

			if (configurable && vpdnRequired) {
				if (dev.getVPDN().getVPDNGroupCollection().isPPPOESet() == false) {
					setConfigurable(false);
					configurable = false;
					_reason = _reason + "VPDN not present";
				}
			}
		}
		// With capability 27, a WAN interface that is not using PPPoE must carry its own IP
		// address.
		if (configurable && isWANConfigured() && isSupported(27)) {

			if (!pppoeEnabled && getIpAddr() == null) {
				setConfigurable(false);
				configurable = false;
				_reason = _reason + "IP Address is not present on the interface";
			}
		}

		if (DEBUG_LEVEL <= DEBUG)
			System.err.println("Ethernet " + getIfID() + " isConfigurable = " + configurable + " Reason = " + _reason);
		if (configurable && _channelGroup > 0) {
			setConfigurable(false);
			configurable = false;
			_reason = _reason + "CHANNEL GROUP command present";
		}
		
		DeviceBase dev = (DeviceBase) getDevice();
		// Applies to model strings that begin with "7"; on those, any WAN configuration makes the
		// interface not configurable.
		if(dev.getDevInfoBase().getModel().indexOf("7")==0)
		{
			if(isWANConfigured())
			{
				setConfigurable(false);
				configurable = false;
				_reason = _reason + "SDM does not support WAN configuration on 7xxx router";
			}
		}

		return configurable;
	}
	
	/**
	 * True if WAN, LAN or sub-interface configuration is detected. Otherwise it is true only when
	 * the interface has an address or a bridge group above zero. The inner condition repeats the
	 * outer one.
	 */
	public boolean isConfigured() {
		boolean configured = false;
		if( !isWANConfigured() && !isLANConfigured() && !isSubinterfaceConfigured()) { 

			if (!isWANConfigured() && !isLANConfigured() && !isSubinterfaceConfigured()) { 

				IfIPAddress ipAddr = getIpAddr();
				if (ipAddr != null || getBridgeGroup() > 0) {
					configured = true;
				}
			}
		}
		else
			configured = true;
			
		return configured;
	}
	
	/**
	 * True only for an addressed interface that is neither WAN nor LAN configured.
	 */
	public boolean isConfiguredForStraightRouting() {
		boolean configured = false;
		if (!isWANConfigured() && !isLANConfigured()) {

			IfIPAddress ipAddr = getIpAddr();
			if (ipAddr != null) {
				configured = true;
			}
		}
		return configured;
		
	}

	public boolean isLAN() {
		boolean isLan = true;
		if(_connectionType != TYPE_LAN)
			isLan = false;
		return isLan;
	}
	
	/**
	 * Any DHCP mode other than NONE counts as LAN. So does an address or bridge group on an
	 * interface flagged LAN, either through the LAN direction flag or "$ES_LAN$".
	 */
	public boolean isLANConfigured() {
		boolean isLanConfigured = false;
		if (_dhcpMode == Ethernet.DHCP_SERVER || _dhcpMode == Ethernet.DHCP_RELAY
				|| _dhcpMode == Ethernet.DHCP_SERVER_RELAY) {
			isLanConfigured = true;
		}
		String desc = getDesc();
		IfIPAddress ipAddr = getIpAddr();
		if ((getDir() == ETH_LAN || Description.isFlagExist(this.getDesc(), "$ES_LAN$"))) {
			if (ipAddr != null || getBridgeGroup() > 0) {
				isLanConfigured = true;
			}
		}
		if (DEBUG_LEVEL <= DEBUG)
			System.err.println("Returning from isLANConfigured =" + isLanConfigured);
		return isLanConfigured;
	}

	public boolean isPPPOESet() {
		return pppoeEnabled;
	}

	/**
	 * True only when sub-interfaces exist and every one passes the same dot1Q and
	 * address-or-bridge test that isConfigurable applies; one failing sub-interface returns false.
	 */
	public boolean isSubinterfaceConfigured() {
		if (isSubInterfaceExist()) {
			XDMSubInterfaces subIfs = getSubInterfaces();

			Enumeration subIfEnum = subIfs.elements();
			while (subIfEnum.hasMoreElements()) {
				EthernetSubInterface subIf = (EthernetSubInterface) subIfEnum.nextElement();
				if ((subIf == null 
						|| subIf.getEncapMethod() == null				
						|| subIf.getEncapMethod().equals("dot1Q"))
						&& (subIf.getIpAddr() != null
						|| subIf.getBridgeGroup() != 0)) {
					continue;
				}
				
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * True as soon as any sub-interface uses dot1Q with a bridge group above zero.
	 */
	public boolean isSubinterfacehasbridgegroup() {
		if (isSubInterfaceExist()) {
			XDMSubInterfaces subIfs = getSubInterfaces();

			Enumeration subIfEnum = subIfs.elements();
			while (subIfEnum.hasMoreElements()) {
				EthernetSubInterface subIf = (EthernetSubInterface) subIfEnum.nextElement();
				if (subIf != null 
						&& subIf.getEncapMethod() != null				
						&& subIf.getEncapMethod().equals("dot1Q")
						&& subIf.getBridgeGroup() >0) {
					return true;	
				}
				
			}
			return false;
		}
		return false;
	}

	public boolean isWAN() {
		boolean isWan = true;
		if(_connectionType != ETH_WAN)
			isWan = false;
		return isWan;
	}
	
	/**
	 * WAN is detected in these cases: a dial pool without capability 27; PPPoE enabled with a dial
	 * pool; a dynamic address; or an address on an interface flagged WAN, either through the
	 * direction flag or "$ES_WAN$".
	 */
	public boolean isWANConfigured() {
		boolean isWanConfigured = false;

		if (_dialpoolnum != -1 && isSupported(27) == false) {
			isWanConfigured = true;
		}

		if (pppoeEnabled && _dialpoolnum != -1) {
			isWanConfigured = true;
		} else {

			IfIPAddress ipAddr = getIpAddr();
			if (ipAddr != null && ipAddr.getIPAddressType() == IPAddressType.DYNAMIC) {
				isWanConfigured = true;
			} else {
				String desc = getDesc();
				if ((getDir() == ETH_WAN || Description.isFlagExist(desc, "$ES_WAN$"))) {
					if (ipAddr != null) {
						isWanConfigured = true;
					}
				}
			}
		}
		if (DEBUG_LEVEL <= DEBUG)
			System.err.println("Returning from isWANConfigured for Ethernet " + getIfID() + " =" + isWanConfigured);
		return isWanConfigured;
	}

	/**
	 * A variant of isWANConfigured: it skips the capability 27 case, ignores "$ES_WAN$", and
	 * treats the WAN direction flag alone as enough, even without an address.
	 */
	public boolean isyyyWANConfigured() {
		boolean isWanConfigured = false;
		if (pppoeEnabled && _dialpoolnum != -1) {
			isWanConfigured = true;
		} else {

			IfIPAddress ipAddr = getIpAddr();
			if (ipAddr != null && ipAddr.getIPAddressType() == IPAddressType.DYNAMIC) {
				isWanConfigured = true;
			} else {
				String desc = getDesc();
				if ((getDir() == ETH_WAN)) {
					isWanConfigured = true;
				}
			}
		}
		if (DEBUG_LEVEL <= DEBUG)
			System.err.println("Returning from isWANConfigured for Ethernet " + getIfID() + " =" + isWanConfigured);
		return isWanConfigured;
	}

	/**
	 * Method populate
	 * 
	 * @param config
	 *            is a ConfigValues
	 * @param cmdVal
	 *            is a CmdValues
	 * @throws XDMException
	 * @throws CliGPBException
	 */
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		// The base class is populated first. The dial pool and PPPoE must be read before
		// populateType, because isWANConfigured depends on them. DHCP is read only once the type
		// is LAN. The channel-group step runs last and can override the type.
		super.populate(config, cmdVal);

		ConfigValues subcmds = cmdVal.getModeCmdsValues();

		populateDialPoolInfo(subcmds);
		populatePPPoE(subcmds);
		// Media type and speed/duplex are parsed only for interface ids of type 4.
		if (getIfID().getType() == 4) {
			populateMediaType(subcmds);
			populateSpeedDuplex(subcmds);
		}
	
		populateType();
		if (isLAN()) {
			populateDHCP(subcmds);
		}
		populateUnsupportedCommands(subcmds);
		
		getDot1xAttributes().populate(subcmds,(CmdValues)null);
	}

	/**
	 * Example: a relay address alone gives DHCP_RELAY (2). A pool matching the interface subnet
	 * then upgrades that to DHCP_SERVER_RELAY (3), or gives DHCP_SERVER (1) when there is no
	 * relay.
	 */
	private void populateDHCP(ConfigValues subcmds) throws CliGPBException {
		_dhcpMode = Ethernet.DHCP_NONE;
		if (getDhcpRelayAddr() != null) {
			_dhcpMode = Ethernet.DHCP_RELAY;
		}
		IfIPAddress ipAddr = getIpAddr();
		IPAddress ipAddress = null;
		if (ipAddr != null)
			ipAddress = ipAddr.getIPAddress();

		if (ipAddress != null) {
			IPAddress ipAddress1 = new IPAddress(ipAddr.getIPAddress(), ipAddr.getNetmask());
			DeviceBase deviceBase = (DeviceBase) getDevice();
			DHCPPoolCollection dhcpPools = deviceBase.getDhcp();
			String poolName = dhcpPools.getPoolName(ipAddr.getIPAddress(), ipAddr.getNetmask());
			if (poolName != null) {
				_dhcpPool = dhcpPools.getPool(poolName);

			}

			if (_dhcpPool != null) {
				if (_dhcpMode == Ethernet.DHCP_RELAY) {
					_dhcpMode = Ethernet.DHCP_SERVER_RELAY;
				} else {
					_dhcpMode = Ethernet.DHCP_SERVER;
				}
			}
		}
	}

	private void populateDialPoolInfo(ConfigValues subcmds) throws CliGPBException {
		if (DEBUG_LEVEL <= INFO)
			System.out.println("populateDialPoolInfo() " + this.getClass().getName());
		ConfigValues cv = null;

		cv = subcmds.getCmds("pppoe-client", ".*", ".*", false);
		if (cv == null)
			return;
		if (DEBUG_LEVEL <= INFO)
			cv.print();
		// With more than one pppoe-client command, the interface is marked not configurable, but
		// the first command's dial pool is still used.
		if (cv.numCmds() != 1) {
			setConfigurable(false);
			_reason = _reason + "Multiple PPPoE Client Commands.";
		}
		CmdValues cmd = cv.getCmdValues(0);
		// Integer.parseInt throws NumberFormatException if DIALPOOL is missing or not numeric.
		_dialpoolnum = Integer.parseInt(cmd.getValue("DIALPOOL"));
		// Check for dial-on-demand
		if (cmd.getValue("dial-on-demand") != null) {
			setConfigurable(false);
			_reason = _reason + "Dial on Demand present.";
			Log
					.getLog()
					.warn(
							"populateDialPoolInfo(): dial-on-demand for PPPoE."
									+ " Setting read only flag " + this.getClass().getName());
		}

	}

	private void populateMediaType(ConfigValues subcmds) throws CliGPBException {

		ConfigValues cv = subcmds.getCmds("media-type", ".*", ".*", false);
		if (cv == null)
			return;

		// Only a single media-type command is read. A command with action 2 resets the type to
		// unknown even if it names rj45 or sfp. Auto-failover is only ever set here, never
		// cleared.
		if (cv.numCmds() == 1) {
			CmdValues cmd = cv.getCmdValues(0);
			if (cmd.containsKey(MEDIA_TYPE_RJ45))
				_mediaType = MEDIA_TYPE_RJ45;
			if (cmd.containsKey(MEDIA_TYPE_SFP))
				_mediaType = MEDIA_TYPE_SFP;
			if (cmd.getAction() == 2)
				_mediaType = MEDIA_TYPE_UNKNOWN;
			if (cmd.containsKey(AUTO_FAIL_OVER))
				_autoFailOver = true;
		}

	}

	private void populatePPPoE(ConfigValues subcmds) throws CliGPBException {
		if (DEBUG_LEVEL <= INFO) {
			System.out.println("populatePPPoE() " + this.getClass().getName());
			subcmds.print();
		}
		ConfigValues cv = null;
		CmdValues cmd = null;
		// A pppoe command enables PPPoE directly. Without one, a pppoe-client command with a dial
		// pool other than -1 also enables it, and the dial pool is reread from that command.
		cv = subcmds.getCmds("pppoe", ".*", ".*", false);
		if (cv == null) {
			cv = subcmds.getCmds("pppoe-client", ".*", ".*", false);
			if (cv == null)
				return;
			cmd = cv.getCmdValues(0);
			_dialpoolnum = Integer.parseInt(cmd.getValue("DIALPOOL"));
			if (_dialpoolnum == -1)
				return;

		}
		pppoeEnabled = true;

	}

	private void populateSpeedDuplex(ConfigValues subcmds) throws CliGPBException
	{
		// Blank or missing values leave the defaults of auto speed and auto duplex in place.
		String mode = ParserUtils.getCommandValue(subcmds,"duplex","DUPLEXMODE");
		if (mode != null && mode.trim().length()!=0)  
			_duplex = L3DuplexMode.lookupByString(mode.trim());
		
		String speed = ParserUtils.getCommandValue(subcmds,"speed","SPEEDVALUE");
		if (speed != null && speed.trim().length()!=0)  
			_speed = L3Speed.lookupByString(speed.trim());
		
	}
	
	/**
	 * WAN takes priority over LAN; _connectionType receives ETH_WAN, which has the same value as
	 * TYPE_WAN.
	 */
	private void populateType() {
		if (isWANConfigured())
			_connectionType = ETH_WAN;
		else if (isLANConfigured())
			_connectionType = TYPE_LAN;
		else
			_connectionType = TYPE_UNKNOWN;
	}

	private void populateUnsupportedCommands(ConfigValues subcmds) throws CliGPBException {
		if (DEBUG_LEVEL <= INFO)
			System.out.println("populateUnsupportedCommands() " + this.getClass().getName());
		ConfigValues cvcg = null;
		cvcg = subcmds.getCmds("channel-group", ".*", ".*", false);
		if (cvcg != null) {
			CmdValues cmd = cvcg.getCmdValues(0);
			_channelGroup = Integer.parseInt(cmd.getValue("CHANNELNUMBER"));

		}
		// A channel group forces the type to LAN, marks the interface not configurable and clears
		// capability codes 0 to 18. The codes set in the constructor above 18 keep their values.
		if (_channelGroup > 0) {
			_connectionType = TYPE_LAN;
			setConfigurable(false);
			setSupport(0, 0);
			setSupport(1, 0);
			setSupport(2, 0);
			setSupport(3, 0);
			setSupport(4, 0);
			setSupport(5, 0);
			setSupport(6, 0);
			setSupport(7, 0);
			setSupport(8, 0);
			setSupport(9, 0);
			setSupport(10, 0);
			setSupport(11, 0);
			setSupport(12, 0);
			setSupport(13, 0);
			setSupport(14, 0);
			setSupport(15, 0);
			setSupport(16, 0);
			setSupport(17, 0);
			setSupport(18, 0);
		}
	}

	/**
	 * setDir(0) removes the direction flags; the two "$ES_" flags are then removed from the
	 * description as well.
	 */
	public void resetDesc() {
		/* Clear the LAN/WAN flag */
		setDir(0);
		setDesc(Description.removeFlag(getDesc(), "$ES_LAN$"));
		setDesc(Description.removeFlag(getDesc(), "$ES_WAN$"));

	}

	/**
	 * The excluded addresses are removed while the interface still has its address, because
	 * generateExcludedAddresses reads getIpAddr. The pool is then deleted by name, and only after
	 * that are the relay address and IP cleared. The interface is shut down at the end.
	 */
	public void resetLANConnection() {
		resetDesc();
		setDhcpMode(Ethernet.DHCP_NONE);
		DeviceBase deviceBase = (DeviceBase) getDevice();
		DHCPPoolCollection dhcpPools = deviceBase.getDhcp();
		if (_dhcpPool != null) {
			if (getIpAddr() != null && getIpAddr().getIPAddress() != null)

				dhcpPools.removeExcludedAddress(_dhcpPool.generateExcludedAddresses(((DeviceBase) getDevice()),
						getIpAddr()));
			dhcpPools.removeDHCPPool(_dhcpPool.getName());
		}

		setDhcpRelayAddr(null);
		setIpAddr(null);
		setConnectionType(TYPE_UNKNOWN);
		// With capability 30, the media type returns to rj45, except on models whose name contains
		// the shown token, which return to unknown. Auto-failover is cleared in both cases.
		if (isSupported(30)) {
			// 892F models get no default media type
			DeviceBase dd = ((DeviceBase) getDevice());
			if(!dd.getDevInfoBase().getModel().toLowerCase().contains("892F".toLowerCase()))
			{
				setMediaType(Ethernet.MEDIA_TYPE_RJ45);
				setAutoFailOver(false);
			}
			else
			{
				setMediaType(Ethernet.MEDIA_TYPE_UNKNOWN);
				setAutoFailOver(false);
			}
		}
		shutdown(true);
	}

	public void resetSW() {
		String curDesc = getDesc();
		curDesc = Description.removeFlag(curDesc, SDM_ETH_LAUNCHSW);
		setDesc(curDesc);
	}

	/**
	 * Clears PPPoE, the dial pool and the address, and resets the type and media type the same way
	 * resetLANConnection does, but it does not shut the interface down.
	 */
	public void resetWANConnection() {
		resetDesc();
		setPPPOE(false);
		setDialPoolNumber(-1);
		setIpAddr(null);
		setConnectionType(TYPE_UNKNOWN);
		if (isSupported(30)) {
			// 892F models get no default media type
			DeviceBase dd = ((DeviceBase) getDevice());
			if(!dd.getDevInfoBase().getModel().toLowerCase().contains("892F".toLowerCase()))
			{
				setMediaType(Ethernet.MEDIA_TYPE_RJ45);
				setAutoFailOver(false);
			}
			else
			{
				setMediaType(Ethernet.MEDIA_TYPE_UNKNOWN);
				setAutoFailOver(false);
			}
		}
	}

	public void setAutoFailOver(boolean afo) {
		_autoFailOver = afo;
		setModified();
	}

	/**
	 * Values below 2, including negatives, are stored as given, and anything else becomes
	 * TYPE_UNKNOWN. Unlike the other setters, it does not mark the object modified.
	 */
	public void setConnectionType(int type) {
		if (type < 2)
			_connectionType = type;
		else
			_connectionType = TYPE_UNKNOWN;
	}

	public void setDhcpMode(int mode) {
		_dhcpMode = mode;
		setModified();
	}

	public void setDhcpPool(DHCPPool pool) {
		_dhcpPool = pool;
		setModified();
	}

	public void setDialPoolNumber(int dialpoolnum) {
		_dialpoolnum = dialpoolnum;
		setModified();
	}

	/**
	 * Values outside 0 to 2 are ignored. Both flags are removed first, so at most one direction
	 * flag remains, and 0 leaves none.
	 */
	public void setDir(int dir) {
		if (dir == 0 || dir == 1 || dir == 2) {
			setDesc(Description.removeFlag(getDesc(), SDM_ETH_WAN));
			setDesc(Description.removeFlag(getDesc(), SDM_ETH_LAN));
			if (dir == 1)
				setDesc(Description.addFlag(getDesc(), SDM_ETH_WAN));
			else if (dir == 2)
				setDesc(Description.addFlag(getDesc(), SDM_ETH_LAN));
		}

	}
	
	public void setL3DuplexMode(L3DuplexMode duplex){
		_duplex = duplex;
		setModified();
	}
	
	public void setL3Speed(L3Speed speed){
		_speed = speed;
		setModified();
	}
	
	
	public void setMediaType(String mType) {
		_mediaType = mType;
		setModified();
	}
	
	public void setPPPOE(boolean flag) {
		pppoeEnabled = flag;
		setModified();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("  pppoeEnabled = " + pppoeEnabled);
		sb.append("  Dial Pool nu = " + _dialpoolnum);
		sb.append("  Connection Type = " + _connectionType);
		return sb.toString();
	}
}
