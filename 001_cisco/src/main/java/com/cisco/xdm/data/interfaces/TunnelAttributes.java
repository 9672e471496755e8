/*
 * Holds the settings of one tunnel interface (source, destination, mode and submode, IPsec
 * profile, key and path MTU discovery). populate reads these settings from parsed CLI mode
 * commands, and generateDelta writes them back as "tunnel" CmdValues. generateDelta compares
 * against a backup copy, or against the constructor defaults when there is none, and calls one
 * private generate*Cmd helper per differing setting. Mode and submode are kept as ints and
 * translated to and from CLI words by getModeString/getModeValue and
 * getSubModeString/getSubModeValue. Every setter calls setModified so the change is seen later.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.HostIdentity;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.IfIdentity;

public class TunnelAttributes extends XDMObject {
	/**
	 * Mode codes: GRE through IPSEC form the contiguous range 1..11 bounded by MIN_MODE and
	 * MAX_MODE, and UNKNOWN_TUNNEL is what getModeValue returns for an unrecognized word.
	 */
	public static final int UNKNOWN_TUNNEL = -1;
	public static final int GRE = 1;
	public static final int AURP = 2;
	public static final int CAYMAN = 3;
	public static final int DVMRP = 4;
	public static final int EON = 5;
	public static final int IPIP = 6;
	public static final int IPTALK = 7;
	public static final int IPV6IP = 8;
	public static final int NOS = 9;
	public static final int MPLS = 10;
	public static final int IPSEC = 11;

	private static final int MIN_MODE = 1;
	private static final int MAX_MODE = 11;

	/**
	 * Submode codes sit in 20..23 so they never overlap the mode codes; getSubModeValue returns 0,
	 * which is none of these, for an unrecognized word.
	 */
	public static final int IP = 20;
	public static final int MULTIPOINT = 21;
	public static final int IPv4 = 22;
	public static final int IPv6 = 23;

	/**
	 * Null means no source is set; without a backup, generateDelta emits no source command for a
	 * null source.
	 */
	private IfIdentity _source = null;
	private HostIdentity _dest = null;
	private int _mode;
	private int _submode;
	private boolean _autoMtuDiscovery = false;
	/**
	 * An empty or blank profile counts as no profile in generateDelta; setIPSecProfile maps null
	 * to empty, so the setter never leaves this field null.
	 */
	private String _profile = new String();
	/**
	 * -1 means no key is configured; generateDelta emits a key only when the value differs from -1
	 * or from the backup.
	 */
	private long _key = -1;

	/**
	 * Constructor for TunnelAttributes.
	 * 
	 * @param obj
	 */
	protected TunnelAttributes(XDMObject obj) {
		super(obj);
		// GRE with submode IP is the baseline: without a backup, generateDelta emits a mode
		// command only when the object differs from this pair.
		_mode = GRE;
		_submode = IP;
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#clone()
	 */
	public Object clone() {
		// Source and destination are cloned so the copy can be edited without touching this
		// object; the profile is an immutable String.
		TunnelAttributes attr = (TunnelAttributes) super.clone();

		if (_dest != null)
			attr._dest = (HostIdentity) _dest.clone();

		if (_source != null)
			attr._source = (IfIdentity) _source.clone();
		return attr;
	}

	public boolean equals(Object obj) {
		if (obj == null || this.getClass() != obj.getClass())
			return false;

		if (obj == this)
			return true;

		if (!super.equals(obj))
			return false;
		TunnelAttributes attr = (TunnelAttributes) obj;

		// Null-aware comparisons: two nulls match, but a null and a non-null do not.
		if (_source != null) {
			if (!_source.equals(attr._source))
				return false;
		} else if (attr._source != null)
			return false;

		if (_dest != null) {
			if (!_dest.equals(attr._dest))
				return false;
		} else if (attr._dest != null)
			return false;

		if (_mode != attr._mode)
			return false;

		if (_submode != attr._submode)
			return false;

		if (_autoMtuDiscovery != attr._autoMtuDiscovery)
			return false;

		if (!_profile.equals(attr._profile))
			return false;
		
		if (_key != attr._key)
			return false;
		
		return true;
	}

	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		// With no backup, each setting that differs from its unset value is emitted with action 1.
		if (backup == null) {
			if (_source != null)
				generateSourceCmd(1, values);
			// Destination is skipped for GRE multipoint. For example, mode GRE with submode
			// MULTIPOINT makes both halves false, so no destination command is emitted.
			if (_dest != null && (_mode !=  GRE || _submode == IP))
				generateDestCmd(1, values);
			if (_profile.trim().length()!=0)
				generateProfileCmd(1, values);
			if (_key != -1)
				generateKeyCmd(1, values);
			if (_autoMtuDiscovery)
				generateMTUDiscoveryCmd(1, values);
			if (_mode != GRE || _submode != IP )
				generateModeCmd(1, values);
		} else {
			// With a backup, each setting is compared to its old value: action 2 is used where the
			// value is now unset but was set before, and action 1 where it is new or changed.
			TunnelAttributes attr = (TunnelAttributes) backup;
			if (_source == null) {
				if (attr._source != null)
					generateSourceCmd(2, values);
			} else {
				if (!_source.equals(attr._source))
					generateSourceCmd(1, values);
			}

			if (_dest == null) {
				if (attr._dest != null)
					generateDestCmd(2, values);
			} else {
				if (!_dest.equals(attr._dest) && (_mode !=  GRE || _submode == IP))
					generateDestCmd(1, values);
			}
			
			// A profile changed to blank yields action 2; a profile changed to any non-blank name
			// yields action 1.
			if(!_profile.equals(attr._profile)) {
				if (_profile.trim().length()==0)
					generateProfileCmd(2, values);
				else
					generateProfileCmd(1, values);
			}
			
			// Changing the key back to -1 yields action 2, and any other new key yields action 1.
			if (_key != attr._key) {
				if (_key == -1)
					generateKeyCmd(2, values);
				else
					generateKeyCmd(1, values);
			}
			
			if (_autoMtuDiscovery != attr._autoMtuDiscovery) {
				if (_autoMtuDiscovery)
					generateMTUDiscoveryCmd(1, values);
				else
					generateMTUDiscoveryCmd(2, values);
			}
			
			// A mode command is emitted with action 1 whenever mode or submode changed, including
			// a change back to GRE/IP.
			if (_mode != attr._mode || _submode != attr._submode)
				generateModeCmd(1, values);
		}

	}

	/**
	 * With action 1 the host name is preferred over the IP address. With any other action only the
	 * destination keyword is sent and _dest is not read, so it may be null then.
	 */
	private void generateDestCmd(int action, ConfigValues cfgVal) {
		CmdValues cdmval = new CmdValues("tunnel");

		cdmval.addValue("destination", "destination");

		if (action == 1) {
			String hostname = _dest.getHostName();
			if (hostname != null) {
				cdmval.addValue("tunnelDestName", hostname);
			} else if (_dest.getIpAddressAsString() != null) {
				cdmval.addValue("tunnelDestIP", _dest.getIpAddressAsString());
			}

		}
		cdmval.setAction(action);
		cfgVal.addCmdValues(cdmval);
	}

	/**
	 * The key value is written for both actions, taken from the current _key.
	 */
	private void generateKeyCmd(int action, ConfigValues cfgVal) {
		CmdValues cdmval = new CmdValues("tunnel");

		cdmval.addValue("key", "key");
		cdmval.addValue("TunnelKey", String.valueOf(_key));

		cdmval.setAction(action);
		cfgVal.addCmdValues(cdmval);
	}
	
	private void generateMTUDiscoveryCmd(int action, ConfigValues cfgVal) {
		CmdValues cdmval = new CmdValues("tunnel");

		cdmval.addValue("path-mtu-discovery", "path-mtu-discovery");

		cdmval.setAction(action);
		cfgVal.addCmdValues(cdmval);
	}
	
	/**
	 * Modes outside 1..11, such as UNKNOWN_TUNNEL from an unrecognized mode word, produce no
	 * command at all.
	 */
	private void generateModeCmd(int action, ConfigValues cfgVal) {
		if (_mode < MIN_MODE || _mode > MAX_MODE)
			return;

		CmdValues cdmval = new CmdValues("tunnel");

		cdmval.addValue("mode", "mode");
		cdmval.addValue("tunnelMode", getModeString());
		cdmval.addValue("tunnelSubMode", getSubModeString());

		cdmval.setAction(action);
		if (_mode == GRE && _submode == IP)	// First command. always flush it to list first command place
			cfgVal.insertCmdValues(cdmval,0);
		else
			cfgVal.addCmdValues(cdmval);
	}
	
	private void generateProfileCmd(int action, ConfigValues cfgVal) {
		CmdValues cdmval = new CmdValues("tunnel");

		cdmval.addValue("protection", "protection");
		cdmval.addValue("ipsec", "ipsec");
		cdmval.addValue("profile", "profile");
		cdmval.addValue("ProfileName", _profile);

		cdmval.setAction(action);
		cfgVal.addCmdValues(cdmval);
	}

	/**
	 * Mirrors generateDestCmd: for action 1 the interface name is preferred over the IP address,
	 * and otherwise only the keyword is sent.
	 */
	private void generateSourceCmd(int action, ConfigValues cfgVal) {
		CmdValues cdmval = new CmdValues("tunnel");

		cdmval.addValue("source", "source");

		if (action == 1) {
			String ifname = _source.getIfName();

			if (ifname != null) {
				cdmval.addValue("tunnelSrc", ifname);
			} else if (_source.getIpAddressAsString() != null) {
				cdmval.addValue("tunnelSrcIp", _source.getIpAddressAsString());
			}
		}

		cdmval.setAction(action);
		cfgVal.addCmdValues(cdmval);
	}

	/**
	 * @return Returns the destination.
	 */
	public HostIdentity getDestination() {
		return _dest;
	}

	public String getIPSecProfile() {
		return _profile;
	}

	public long getKey() {
		return _key;
	}

	/**
	 * @return Returns the mode.
	 */
	public int getMode() {
		return _mode;
	}

	public String getModeString() {
		switch (_mode) {
		case UNKNOWN_TUNNEL:
			return "unknown";
		// Code 0 is also reported as "gre".
		case 0:
		case GRE:
			return "gre";
		case AURP:
			return "aurp";
		case CAYMAN:
			return "cayman";
		case DVMRP:
			return "dvmrp";
		case EON:
			return "eon";
		case IPIP:
			return "ipip";
		case IPTALK:
			return "iptalk";
		case IPV6IP:
			return "ipv6ip";
		case NOS:
			return "nos";
		case MPLS:
			return "mpls";
		case IPSEC:
			return "ipsec";
		default:
			return null;
		}
	}

	/**
	 * Matching ignores case and surrounding whitespace; a null argument throws
	 * NullPointerException on trim.
	 */
	protected int getModeValue(String mode) {
		mode = mode.trim();
		if (mode.equalsIgnoreCase("gre"))
			return GRE;
		else if (mode.equalsIgnoreCase("aurp"))
			return AURP;
		else if (mode.equalsIgnoreCase("cayman"))
			return CAYMAN;
		else if (mode.equalsIgnoreCase("dvmrp"))
			return DVMRP;
		else if (mode.equalsIgnoreCase("eon"))
			return EON;
		else if (mode.equalsIgnoreCase("ipip"))
			return IPIP;
		else if (mode.equalsIgnoreCase("iptalk"))
			return IPTALK;
		else if (mode.equalsIgnoreCase("ipv6ip"))
			return IPV6IP;
		else if (mode.equalsIgnoreCase("nos"))
			return NOS;
		else if (mode.equalsIgnoreCase("mpls"))
			return MPLS;
		else if (mode.equalsIgnoreCase("ipsec"))
			return IPSEC;
		else
			return -1;
	}

	/**
	 * @return Returns the source.
	 */
	public IfIdentity getSource() {
		return _source;
	}
	
	/**
	 * Resolves the source to an IP string. A literal address is returned as is. An interface name
	 * is looked up in the device's interface collection by its IfID string; it yields that
	 * interface's static address, or, for an unnumbered interface, the static address of the
	 * referenced interface. A missing collection, a missing interface, a null IfID or a non-static
	 * address type gives null.
	 */
	public String getSourceAsIPAddressStr() {
		
		if (_source == null)
			return null;
		
		DeviceBase device = (DeviceBase) getDevice();
		String sourceIp = null;
		
		if (_source.isIfName()) {
			XDMInterfaces intfs = device.getIfs();
			if (intfs != null) {
				
				IfID ifid = _source.getIf();
				if (ifid == null )
					return null;
								
				String ifname = ifid.toString();
				
				XDMInterfaceBase intf = intfs.getIfFromCompositeLabel(ifname);
				if (intf != null) {
					IfIPAddress ipaddr = intf.getIpAddr();
					if (ipaddr != null) {
						if (ipaddr.getIPAddressType() == IPAddressType.STATIC) 
							sourceIp = ipaddr.getIPAddress().toString();
						else if (ipaddr.getIPAddressType() == IPAddressType.UNNUMBERED) {
							XDMInterfaceBase unnumberedintf = (XDMInterfaceBase) device.getIfs().get(ipaddr.getIPUnnumberedIntf());
							IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
							if (unnumberedipaddr != null && unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC) 
								sourceIp = unnumberedipaddr.getIPAddress().toString();
						}
					}
				}
				else {
					Log.getLog().debug("Tunnel: getSourceAsIPAddressStr: Cannot get " + _source.getIf().toString() + " from device Interface Collection ");
				}
			}
			else {
				Log.getLog().debug("Tunnel: getSourceAsIPAddressStr: Cannot get Interface Collection from device");
			}
		}
		else
			sourceIp = _source.getIpAddressAsString();
		
		return sourceIp;
	}

	/**
	 * @return Returns the submode.
	 */
	public int getSubMode() {
		return _submode;
	}

	public String getSubModeString() {
		switch (_submode) {
		case IP:
			return "ip";
		case MULTIPOINT:
			return "multipoint";
		case IPv4:
			return "ipv4";
		case IPv6:
			return "ipv6";
		}
		return null;
	}

	/**
	 * Unrecognized words map to 0, which getSubModeString turns back into null.
	 */
	protected int getSubModeValue(String submode) {
		submode = submode.trim();
		if (submode.equalsIgnoreCase("ip"))
			return IP;
		else if (submode.equalsIgnoreCase("multipoint"))
			return MULTIPOINT;
		else if (submode.equalsIgnoreCase("ipv4"))
			return IPv4;
		else if (submode.equalsIgnoreCase("ipv6"))
			return IPv6;
		else
			return 0;
	}
	
	/**
	 * @return Returns the tunnel path-mtu-discovery.
	 */
	public boolean isTunnelMTUDiscovery() {
		return _autoMtuDiscovery;
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#populate(com.cisco.nm.xms.cliparser.ConfigValues,
	 *      com.cisco.nm.xms.cliparser.CmdValues)
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		if (cmdVal == null)
			return;

		// Only the commands nested under this interface's mode are read, and the "tunnel" commands
		// among them are selected.
		ConfigValues configVal = cmdVal.getModeCmdsValues();

		ConfigValues subCfgVal = configVal.getCmds("tunnel", ".*", ".*",false);

		if (subCfgVal == null)
			return;

		CmdValues cmd = null;

		// Each command is classified by the first matching key group, and later commands of the
		// same kind overwrite earlier ones. Settings absent from the configuration keep their
		// current values.
		for (int count = 0; count < subCfgVal.numCmds(); count++) {
			cmd = subCfgVal.getCmdValues(count);

			if (cmd.containsKey("source")) {
				if (cmd.containsKey("tunnelSrc")) {
					String tmp = cmd.getValue("tunnelSrc");
					DeviceBase dev = (DeviceBase) getDevice();
					// The interface name is parsed into an IfID against the device's hardware
					// configuration.
					IfID ifId = IfID.fromString(tmp, dev.getDevInfoBase()
							.getHWConfig());
					_source = new IfIdentity(ifId);
				} else if (cmd.containsKey("tunnelSrcIp")) {
					String tmp = cmd.getValue("tunnelSrcIp");
					_source = new IfIdentity(new IPAddress(tmp));
				}

			} else if (cmd.containsKey("destination")) {
				if (cmd.containsKey("tunnelDestName")) {
					String tmp = cmd.getValue("tunnelDestName");
					_dest = new HostIdentity(tmp);
				} else if (cmd.containsKey("tunnelDestIP")) {
					String tmp = cmd.getValue("tunnelDestIP");
					_dest = new HostIdentity(new IPAddress(tmp));
				}
			} else if (cmd.containsKey("mode") && cmd.containsKey("tunnelMode")) {
				// If a mode word comes without a submode, GRE falls back to IP and any other mode
				// keeps its previous submode.
				_mode = getModeValue(cmd.getValue("tunnelMode"));
				if (cmd.containsKey("tunnelSubMode")) {
					_submode = getSubModeValue(cmd.getValue("tunnelSubMode"));
				} else if (_mode == GRE)
					_submode = IP;
			} else if (cmd.containsKey("protection") && cmd.containsKey("ProfileName")) {
				_profile =  cmd.getValue("ProfileName");
			} else if (cmd.containsKey("key") && cmd.containsKey("TunnelKey")) {
				// A non-numeric key makes Long.parseLong throw NumberFormatException.
				_key =  Long.parseLong(cmd.getValue("TunnelKey"));
			} else if (cmd.containsKey("path-mtu-discovery")) {
				// The command's presence alone turns discovery on; populate never turns it off.
				_autoMtuDiscovery =  true;
			}
		}
	}
	
	/**
	 * @param dest
	 *            The destination to set.
	 */
	public void setDestination(HostIdentity dest) {
		_dest = dest;
		setModified();
	}

	public void setIPSecProfile(String profile) {
		if (profile == null)
			_profile = ""; 
		else
			_profile = profile;
		setModified();
	}
	
	public void setKey(long key) {
		_key = key;
		setModified();
	}
	
	/**
	 * @param mode
	 *            tunnel mode.
	 * @param submode
	 *            tunnel submode.
	 */
	public boolean setMode(int mode, int submode) {
		// Only GRE with IP or MULTIPOINT, and IPSEC with IPv4, are accepted. Anything else returns
		// false and leaves mode, submode and the modified flag unchanged.
		switch (mode) {
		case GRE:
			if (submode != IP && submode != MULTIPOINT)
				return false;
			break;
		case IPSEC:
			if (submode != IPv4)
				return false;
			break;
		default:
			return false;
		}
		_mode = mode;
		_submode = submode;
		setModified();
		return true;
	}

	/**
	 * @param ifID
	 *            The source to set.
	 */
	public void setSource(IfIdentity ifID) {
		_source = ifID;
		setModified();
	}

	/**
	 * Set Tunnel PMTU discovery
	 * @param enable - tunnel mtu auto discover
	 */
	public void setTunnelMTUDiscovery(boolean enable) {
		_autoMtuDiscovery = enable;
		setModified();
	}

}
