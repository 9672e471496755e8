/*
 * Models one static NAT rule, turns it into the command values the CLI layer emits, and builds
 * strings for display. Each setter puts the rule into one form and clears the fields of the other
 * forms. The forms are a plain address pair, an address pair with TCP or UDP ports, a global side
 * given by interface name, and a network mapping by netmask or by prefix length. generateDelta
 * calls createStaticRule, whose key names depend on which of those fields are set. The display
 * methods share createMask, and they look up the device's interfaces when the global side is an
 * interface name.
 */
package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

/**
 * This class defines an instance of a Static NAT rule.
 * It covers both 1:1 address mappings (optionally with ports) and
 * network mappings.
 * 
 */

public class NatStaticRule extends NatRule {
	// Port types
	public static final int XDM_NAT_TCP_PORT	= 1;
	/**
	 * These are the values of _iPortType; XDM_NAT_INVALID (-1) also marks every unset port, port
	 * type and prefix length after init.
	 */
	public static final int XDM_NAT_UDP_PORT	= 2;
	public static final int XDM_NAT_INVALID		= -1;

	/**
	 * Port number for each side, or -1 when the rule has no port part.
	 */
	private int _iPortLocal;
	private int _iPortGlobal;
	private int _iPortType;

	private IPAddress	_ipLocal;
	private IPAddress	_ipGlobal;

	// Name of interface - present if user specified "interface <ifname>"
	// instead of a dotted decimal IP
	private String _ifNameGlobal;

	/**
	 * Set only by the Netmask form of setNetworkMapping; createMask prefers it over _iMaskLen.
	 */
	private Netmask		_ipMask; // present only for Network mapping
	/**
	 * Prefix length for a network mapping, such as 24, or -1; createMask turns it into a Netmask
	 * on demand.
	 */
	private int _iMaskLen;
	private Log			_theLog;
	
	/**
	 * Route map name, emitted as "rmname" when set; setRouteMap is its only setter, and the
	 * mapping setters leave it alone.
	 */
	private String _rMap;
	
	public NatStaticRule() {
		init();
	}

	public NatStaticRule(XDMObject parent) {
		super(parent);
		init();
	}

	public NatStaticRule(XDMObject parent, int iUnsupported) {
		super(parent, iUnsupported);
		init();
	}

	/**
	 * Copies ports and mask length directly and gives the copy its own IPAddress and Netmask
	 * objects; the interface name string is shared, since strings are immutable.
	 */
	public Object clone() {
		NatStaticRule copy = (NatStaticRule)super.clone();
		copy._iPortLocal = _iPortLocal;
		copy._iPortGlobal = _iPortGlobal;
		copy._iPortType = _iPortType;
		copy._ipLocal = (_ipLocal == null ? null : (IPAddress)_ipLocal.clone());
		copy._ipGlobal = (_ipGlobal == null ? null : (IPAddress)_ipGlobal.clone());
		copy._ifNameGlobal = (_ifNameGlobal == null ? null : _ifNameGlobal);
		copy._ipMask = (_ipMask == null ? null : (Netmask)_ipMask.clone());
		copy._iMaskLen = _iMaskLen;		
		return copy;
	}

	/**
	 * Returns the stored netmask object itself when one is set, otherwise builds one from the
	 * prefix length (24, for example) through Netmask.lengthToString, otherwise null for a mapping
	 * that is not a network mapping.
	 */
	public Netmask createMask() {
		Netmask mask = null;
		if (_ipMask != null) {
			mask = _ipMask;
		}
		else if (_iMaskLen != XDM_NAT_INVALID) {
			mask = new Netmask(Netmask.lengthToString(_iMaskLen));
		}
		return mask;
	}

	/**
	 * Builds the "ip nat [inside|outside] source static ..." values. Application 1 adds inside, 2
	 * adds outside, and any other value adds neither. _ipLocal must be set, because its toString
	 * is called without a null check.
	 */
	private CmdValues createStaticRule() {
		String globalIPKey, localIPKey;
		CmdValues values = new CmdValues("ip");
		values.addValue("nat", "nat");
		if (getApplication() == 1)	{
			values.addValue("inside", "inside");
		}
		if (getApplication() == 2) {
			values.addValue("outside", "outside");
		}
	
		values.addValue("source", "source");
		values.addValue("static", "static");

		localIPKey = "localip";
		globalIPKey = "globalip";
		
		switch (_iPortType) {
			case XDM_NAT_TCP_PORT:
				// The chained assignment sets both keys, then the next line gives the local key
				// its own name.
				globalIPKey = localIPKey = "globalipport";
				localIPKey = "localipport";
				values.addValue("localport", Integer.toString(_iPortLocal));
				values.addValue("globalport", Integer.toString(_iPortGlobal));
				values.addValue("porttype", "tcp");
				break;

			case XDM_NAT_UDP_PORT:
				globalIPKey = localIPKey = "globalipport";
				localIPKey = "localipport";
				values.addValue("localport", Integer.toString(_iPortLocal));
				values.addValue("globalport", Integer.toString(_iPortGlobal));
				values.addValue("porttype", "udp");
				break;
		}
		
		// Network keys are chosen after the port switch, so they win if ports were also set; the
		// mapping setters never leave both set.
		if (_ipMask != null) {
			values.addValue("network", "network");
			values.addValue("netmask", _ipMask.toString());
			globalIPKey = localIPKey = "globalipnet";
			localIPKey = "localipnet";
		}
		
		// In the prefix form, a length of 24 adds prefix "/24". setNetworkMapping clears _ipMask
		// when it sets this, so after the setters only one of these two blocks runs.
		if (_iMaskLen != XDM_NAT_INVALID) {
			values.addValue("network", "network");
			values.addValue("prefix",
				new StringBuffer("/").append(Integer.toString(_iMaskLen)).toString());
			globalIPKey = localIPKey = "globalipnet";
			localIPKey = "localipnet";
		}

		values.addValue(localIPKey, _ipLocal.toString());
		if (_ipGlobal != null) {
			values.addValue(globalIPKey, _ipGlobal.toString());
		}

		// An interface-based global side adds the interface keyword and the name; the interface
		// setter clears _ipGlobal, so in that case this branch alone supplies the global side.
		if (_ifNameGlobal != null) {
			values.addValue("interface", "interface");	// This flag must get printed ...
			values.addValue("ifname", _ifNameGlobal);
		}
		if (_rMap != null)
		{
			values.addValue("rmname", _rMap);
		}
		return values;
	}

	/**
	 * Compares the base fields, then every field of this class, treating two nulls as equal and a
	 * null against a non-null as different.
	 */
	public boolean equals(Object objCmp) {
		if (objCmp instanceof NatStaticRule) {
			NatStaticRule cmp = (NatStaticRule)objCmp;
			if (super.equals(objCmp) == true)
				return super.equals(objCmp) &&
					_iPortLocal		== cmp._iPortLocal &&
					_iPortGlobal	== cmp._iPortGlobal &&
					_iPortType		== cmp._iPortType &&
					((_ipLocal != null && _ipLocal.equals(cmp._ipLocal)) ||
						(_ipLocal == null && cmp._ipLocal == null)) &&
					((_ipGlobal != null && _ipGlobal.equals(cmp._ipGlobal)) ||
						(_ipGlobal	== null && cmp._ipGlobal == null)) &&
					((_ifNameGlobal != null && _ifNameGlobal.equals(cmp._ifNameGlobal)) ||
						(_ifNameGlobal	== null && cmp._ifNameGlobal == null)) &&
					((_ipMask != null && _ipMask.equals(cmp._ipMask)) ||
						(_ipMask == null && cmp._ipMask == null)) &&
					((_rMap != null && _rMap.equals(cmp._rMap)) ||
						(_rMap == null && cmp._rMap == null)) &&
					_iMaskLen		== cmp._iMaskLen;
		}
		return false;
	}

	/**
	 * The delta re-emits the full rule from its current state, with action 2 when isBackup() holds
	 * and 1 otherwise; copyObj is not read.
	 */
	public void generateDelta(XDMObject copyObj, ConfigValues values) {
		CmdValues nat_commands = createStaticRule();
		if (isBackup())
			nat_commands.setAction(2);
		else
			nat_commands.setAction(1);
		
		values.addCmdValues(nat_commands);
		
	}

	private String getGlobalIPStr(boolean bPorts) {
		String ipStart, portStr = "";

		if (bPorts && _iPortGlobal != XDM_NAT_INVALID)
			portStr = new StringBuffer(" (").append(_iPortGlobal).append(")").toString();
		if (_ipGlobal != null) {
			ipStart = _ipGlobal.toString();
			Netmask mask = createMask();
			if (mask == null) {
				return new StringBuffer(String.valueOf(ipStart)).append(portStr).toString();
			}
			else {
				return new StringBuffer(String.valueOf(ipStart)).append("-").
				append(_ipGlobal.getFinalAddress(mask).toString()).
				append(portStr).toString();
			}

		}
		else if (_ifNameGlobal != null) {
			String ipStr = Nat.ipAddressFromInterface((DeviceBase)getDevice(),
				_ifNameGlobal);

			// When the interface's address comes back empty, shows the interface label from
			// getInterface instead.
			if (ipStr.equals(""))
				ipStr = getInterface();
			return new StringBuffer(String.valueOf(ipStr)).append(portStr).toString();
		}
		return "";
	}
	/**
	 * get global IP address string
	 */
	public String getGlobalIPString() {
		return getGlobalIPStr(true);
	}

	public String getGlobalIPStringNP() {
		return getGlobalIPStr(false);
	}

	public IPAddress	getIPGlobal()	{
		return _ipGlobal;
	}

	public IPAddress	getIPLocal() {
		return _ipLocal;
	}
	
	public Netmask		getIPMask() {
		return _ipMask;
	}

	/** 
	 * get the interface name
	 */
	public String getIfNameGlobal()	{
		return _ifNameGlobal;
	}

	/**
	 * Maps the stored interface name to that interface's label on the device; keeps the raw name
	 * when no interface matches, and returns null when no name is set.
	 */
	public String getInterface() {
		String ifStr = _ifNameGlobal;
		if (_ifNameGlobal != null) {
			XDMInterfaces xifs = ((DeviceBase)getDevice()).getIfs();
			XDMInterfaceBase iface = (XDMInterfaceBase)xifs.getIfFromString(_ifNameGlobal);
			if (iface != null)
				ifStr = iface.getLabel();
		}
		return ifStr;
	}

	/**
	 * Same layout as getGlobalIPStr, applied to the local side with the same mask. Returns an
	 * empty string when no local address is set.
	 */
	private String getLocalIPStr(boolean bPorts) {
		String ipStart, portStr = "";
		if (_ipLocal == null) {
      			return "";
        }

		if (bPorts && _iPortLocal != XDM_NAT_INVALID)
			portStr = new StringBuffer(" (").append(_iPortLocal).append(")").toString();
		ipStart = _ipLocal.toString();

		Netmask	mask = createMask();

		if (mask == null) {
			return new StringBuffer(String.valueOf(ipStart)).append(portStr).toString();
		}
		else {
			return new StringBuffer(String.valueOf(ipStart)).append("-").append(_ipLocal.
				getFinalAddress(mask).
				toString()).
				append(portStr).toString();
		}
	}

	/**
	 * get local IP address string.
	 */
	public String getLocalIPString() {
		return getLocalIPStr(true);
	}
	
	/** No Port information. */
	public String getLocalIPStringNP() {
		return getLocalIPStr(false);
	}

	public int	getMaskLen() { 
		return _iMaskLen;
	}
    
	public int getPortGlobal()	{
		return	_iPortGlobal;
	}

	public int getPortLocal() {
		return _iPortLocal;
	}

	public int getPortType() { 
		return _iPortType;
	}

	public String	getRouteMap() {
		return _rMap;
	}

	public String	getSummary() {
		StringBuffer sb = new StringBuffer();
		if (_ipLocal  != null) {
			sb.append("Translate ").append(_ipLocal.toString());
			if (_iPortLocal != -1) {
			sb.append((_iPortType ==2) ? " UDP port " : " TCP port ");
			sb.append(Integer.toString(_iPortLocal));
			}
		}
		if (_ipGlobal  != null) {
			sb.append(" to ").append(_ipGlobal.toString());
			if (_iPortGlobal != -1) {
				sb.append((_iPortType == 2) ? " UDP port " : " TCP port ");
				sb.append(Integer.toString(_iPortGlobal));
			}
		}
		else if (_ifNameGlobal != null && _ifNameGlobal.length() != 0) {
			sb.append(" to IP address of interface ").append(_ifNameGlobal);
			if (_iPortGlobal != -1 ) {
				sb.append((_iPortType == 2) ? " UDP port " : " TCP port ");
				sb.append(Integer.toString(_iPortGlobal));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Resets every mapping field to its unset value (null or -1) and fetches the log; the route
	 * map name is left as it is.
	 */
	public void init() {
		_ipLocal = _ipGlobal = null;
		_ifNameGlobal = null;
		_ipMask = null;
		_iPortLocal = _iPortGlobal = _iPortType = XDM_NAT_INVALID;
		_iMaskLen = XDM_NAT_INVALID;
		_theLog = Log.getLog();
	}
	
	/** true, if it is mapping based on Network Address. */
	public boolean isNetworkMapping() {
		return _ipMask != null || _iMaskLen != XDM_NAT_INVALID;
	}
	/** true, if the base rule is read-only, or if interface information for
	    global IP is available but the interface is not configured with an IP address. */
 	public boolean isReadOnly() {
 		// The interface test applies only when the device, its interface list and a matching
 		// interface are all found; otherwise the base result stands.
 		boolean bRO = super.isReadOnly();
	  
		if (_ifNameGlobal != null) {
			DeviceBase dev = (DeviceBase)getDevice();
			if (dev != null) {
				XDMInterfaces xifs = dev.getIfs();
				if (xifs != null) {
					XDMInterfaceBase xif = 
				    (XDMInterfaceBase)xifs.getIfFromString(_ifNameGlobal);
				     if (xif != null) {
				      bRO = bRO || (xif.getIpAddr() == null);
				     }
				}
			}
		}
		return bRO;
	}

	public void populate(ConfigValues values, CmdValues numberedCmd) { 
	}

	/**
	 * Address mapping to a fixed global address with optional ports; passing -1 for the port type
	 * makes createStaticRule emit no port keys. Clears the interface name and both mask fields.
	 */
	public void setAddressMapping(IPAddress ipLocal, int iPortLocal,
			IPAddress ipGlobal, int iPortGlobal, int iPortType) {
		setModified();
		_ipLocal	= ipLocal;
		_ipGlobal   = ipGlobal;
		_ifNameGlobal	= null;
		_ipMask	= null;
		_iPortLocal  = iPortLocal;
		_iPortGlobal = iPortGlobal;
		_iPortType   = iPortType;
		_iMaskLen	= XDM_NAT_INVALID;
	}

	/**
	 * Same as the overload above, but the global side is the named interface, so _ipGlobal is
	 * cleared.
	 */
	public void setAddressMapping(IPAddress ipLocal, int iPortLocal,
		String	iface, int iPortGlobal, int iPortType) {
		setModified();
		_ipLocal	= ipLocal;
		_ipGlobal   = null;
		_ifNameGlobal = iface;
		_ipMask		= null;
		_iPortLocal	= iPortLocal;
		_iPortGlobal	= iPortGlobal;
		_iPortType	= iPortType;
		_iMaskLen	= XDM_NAT_INVALID;
		
	}

   /**
	* Method to set the IP based Mapping according to the given
	* parameters.
	*/
	public void setAddressMapping(IPAddress ipLocal, IPAddress ipGlobal) {
		// Plain one-to-one address pair; clears ports, port type, interface name and both mask
		// fields.
		setModified();
		_ipLocal	= ipLocal;
		_ipGlobal = ipGlobal;
		_ifNameGlobal = null;
		_ipMask		= null;
		_iPortLocal	= _iPortGlobal	= _iPortType	= XDM_NAT_INVALID;
		_iMaskLen	= XDM_NAT_INVALID;
	}

	/**
	 * Sets the network based mappings with the specified arguments.
	 */
	public void setNetworkMapping(IPAddress ipLocal, IPAddress ipGlobal,
			int iMaskNum) {
		// Network mapping by prefix length; clears _ipMask so that createStaticRule emits the
		// prefix form.
		setModified();
		_ipLocal 	= ipLocal;
		_ipGlobal   = ipGlobal;
		_ifNameGlobal = null;
		_ipMask		= null;
		_iPortLocal = _iPortGlobal = _iPortType = XDM_NAT_INVALID;
		_iMaskLen	= iMaskNum;
	}

	/**
	 * Sets the network based mappings with the specified arguments.
	 */
	public void setNetworkMapping(IPAddress ipLocal, IPAddress ipGlobal,
			Netmask ipMask) {
		// Network mapping by netmask; clears the prefix length so that the netmask form is
		// emitted.
		setModified();
		_ipLocal	= ipLocal;
		_ipGlobal	= ipGlobal;
		_ifNameGlobal = null;
		_ipMask		= ipMask;
		_iPortLocal	= _iPortGlobal = _iPortType = XDM_NAT_INVALID;
		_iMaskLen = XDM_NAT_INVALID;
	}
	
	public void setRouteMap(String sRMap) {
		_rMap = sRMap;
		setModified();
	}

	/**
	 * Debug text. The second slot after {IP} holds the global address when one is set and the
	 * interface name otherwise, and a {type} suffix is added only for TCP or UDP.
	 */
	public String toString() {
		String sRet;
		if (_ipGlobal != null)
		sRet = new StringBuffer("NatStaticRule(").append(super.toString()).
			append("):").
			append("{IP}").append(_ipLocal).append(",").append(_ipGlobal).
			append("{port}").append(_iPortLocal).append(",").append(_iPortGlobal)
			.append("{mask}").append(_ipMask).append(",").append(_iMaskLen).
			append("{route-map}").append(_rMap).toString();
		else
		sRet = new StringBuffer("NatStaticRule(").append(super.toString()).
			append("):").
			append("{IP}").append(_ipLocal).append(",").append(_ifNameGlobal).
			append("{port}").append(_iPortLocal).append(",").append(_iPortGlobal)
			.append("{mask}").append(_ipMask).append(",").append(_iMaskLen).
			append("{route-map}").append(_rMap).toString();
		if (_iPortType == XDM_NAT_TCP_PORT)
		sRet = sRet.concat("{type}tcp");
		else if (_iPortType == XDM_NAT_UDP_PORT)
		sRet = sRet.concat("{type}udp");

		return sRet;
	}

}
