/*
 * Models one DHCP pool of a device configuration: either an address pool for a network or, when
 * the host-pool flag is set, a static binding of one host to a hardware address or client
 * identifier. populate reads the parsed subcommands of the pool's configuration mode into the
 * fields, and marks the pool read-only on unsupported subcommands or values. generateDelta turns
 * the object back into commands: removal of the whole pool when isBackup() is true, a full
 * definition from generateAddCommand when there is no backup, or a field-by-field comparison with
 * the backup in generateModifyCommands. Most subcommands come from a generate...Cmd helper that
 * takes an action code: 1 carries the current value, 2 the backup value to remove, and 3 compares
 * with the backup and yields null when nothing changed. The host-pool flag decides which field
 * group clone, equals and the generators use, while the pool start and end addresses feed only
 * generateExcludedAddresses and validateStartEndIP.
 */
package com.cisco.xdm.data.dhcp;

import com.cisco.nm.xms.cliparser.CmdSet;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.KeywordParamNode;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressRange;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.MACAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.IfIPAddress;

import java.util.Vector;

/**
 * Relies on XDMObject for setModified, isBackup, getDevice and clone; instances are compared field
 * by field in equals and deep-copied per pool kind in clone.
 */
public class DHCPPool extends XDMObject implements Cloneable {
	/**
	 * Emitted as the poolName value of the pool-mode command and compared first in equals, so
	 * pools with different names are never equal.
	 */
	private String _name;
        /**
         * Network number and mask of an address pool, emitted together by generateNetworkCmd;
         * generateExcludedAddresses overwrites both from the interface address.
         */
        private IPAddress _network;
        private Netmask _mask;
        /**
         * First and last addresses of the pool range; no command is built from them and equals
         * ignores them, they only feed generateExcludedAddresses and validateStartEndIP.
         */
        private IPAddress _start;
        private IPAddress _end;
        /**
         * Null and the empty string both count as an absent domain when commands are generated.
         */
        private String _domain;
        /**
         * Single default router, emitted under the key defaultRouter1.
         */
        private IPAddress _defaultRouter;
        /**
         * The second DNS server only reaches the device together with the first, since
         * generateDnsCmd is reached only when a first server is set on one side.
         */
        private IPAddress _dnsServer1;
        private IPAddress _dnsServer2;
        /**
         * Same pairing as the DNS servers: the second NetBIOS server is only sent alongside the
         * first.
         */
        private IPAddress _netbiosNameServer1;
        private IPAddress _netbiosNameServer2;
        /**
         * Controller address string written as the hex value of option 43; getcontrollerIP reports
         * null as the empty string.
         */
        private String  _controllerip;
        /**
         * Maps to the import all subcommand; turning the flag on or off adds or removes that line
         * in generateModifyCommands.
         */
        private boolean _importFlag;
        /**
         * Lease length parts; generateLeaseCmd ignores them when _leaseInfiniteFlag is set, and
         * all three zero with no infinite flag means no lease line.
         */
        private int _leaseDays;
        private int _leaseHours;
        private int _leaseMins;
        private boolean _leaseInfiniteFlag;
        /**
         * Set by populate on unsupported subcommands or values, or on an incomplete host binding;
         * makeReadOnly is the only writer.
         */
        private boolean _poolReadOnly = false;
        /**
         * TFTP servers for option 150; the setters store the empty string as null so an absent
         * server has one form.
         */
        private String tftpServer1;
        private String tftpServer2;

	//--- Host pool related variables - starts here
	private boolean m_bHostPool = false; // Is this pool an entry for static binding? 		
	/**
	 * Host binding fields: the bound host address and its mask, both emitted by the host
	 * subcommand.
	 */
	private IPAddress _host;
	private Netmask _bindingIPMask;
	/**
	 * A binding is identified by a client identifier or a hardware address; when both are set
	 * generateAddCommand emits only the hardware address.
	 */
	private MACAddress _clientIdentifier;
	private MACAddress _hardwareAddress;
	/**
	 * One of the two type constants below when populate recognised the type, otherwise the raw
	 * value read from the device.
	 */
	private String _hardwareType;
	private String _clientName;
	/**
	 * formatClientIdentifier compares against these by reference to choose the prefix 01 or 06, so
	 * only these instances select a prefix.
	 */
	public static final String TYPE_ETHERNET = "ethernet";
	public static final String TYPE_IEEE = "ieee802";
	//--- Host pool related variables - ends here

	public DHCPPool() {
	}

	public DHCPPool(String poolname)
	{
		_name = poolname;
	}

	/**
	 * Passes the parent to the XDMObject constructor before setting the name.
	 */
	public DHCPPool(String poolname, XDMObject parent)
	{
		super(parent);
		_name = poolname;
	}

	/**
	 * Copies through super.clone, then replaces the address-valued fields of the active pool kind
	 * with their own clones so mutating them on the copy leaves this pool untouched; string,
	 * numeric and start/end fields are not replaced here.
	 */
	@Override
	public Object clone()
	{
		DHCPPool newObj = (DHCPPool) super.clone();

		// Only the field group chosen by isHostPool is deep-copied; the other group stays as
		// super.clone produced it.
		if (!isHostPool()) {
			if (_network != null) {
				newObj._network = (IPAddress) _network.clone();
			}
			if (_mask != null) {
				newObj._mask = (Netmask) _mask.clone();
			}
			if (_defaultRouter != null) {
				newObj._defaultRouter = (IPAddress) _defaultRouter.clone();
			}
			if (_dnsServer1 != null) {
				newObj._dnsServer1 = (IPAddress) _dnsServer1.clone();
			}
			if (_dnsServer2 != null) {
				newObj._dnsServer2 = (IPAddress) _dnsServer2.clone();
			}
			if (_netbiosNameServer1 != null) {
				newObj._netbiosNameServer1 = (IPAddress) _netbiosNameServer1.clone();
			}
			if (_netbiosNameServer2 != null) {
				newObj._netbiosNameServer2 = (IPAddress) _netbiosNameServer2.clone();
			}
		} else {
			if (_host != null) {
				newObj._host = (IPAddress) _host.clone();
			}
			if (_bindingIPMask != null) {
				newObj._bindingIPMask = (Netmask) _bindingIPMask.clone();
			}
			if (_hardwareAddress != null) {
				newObj._hardwareAddress = (MACAddress) _hardwareAddress.clone();
			} 
			if (_clientIdentifier != null) {
				newObj._clientIdentifier = (MACAddress) _clientIdentifier.clone();
			}
		}
		return newObj;
	}

	/**
	 * Equal only when the names match and the fields of this pool's kind match; the kind is taken
	 * from this object alone, and _start, _end and the read-only flag take no part.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if ((obj == null) || !(obj instanceof DHCPPool))
			return false;
		DHCPPool pool = (DHCPPool) obj;
		if (_name.equals(pool._name)) {
			// Host binding branch: host, mask, hardware address, client identifier, controller
			// address, hardware type and client name, each treating two nulls as equal and a
			// single null as a difference.
			if (isHostPool()) {
				if (_host == null) {
					if (pool._host != null)
						return false;
				} else {
					if (pool._host == null)
						return false;
					if (!_host.equals(pool._host))
						return false;
				}
				if (_bindingIPMask == null) {
					if (pool._bindingIPMask != null)
						return false;
				} else {
					if (pool._bindingIPMask == null)
						return false;
					if (!_bindingIPMask.equals(pool._bindingIPMask))
						return false;
				}
				if (_hardwareAddress == null) {
					if (pool._hardwareAddress != null)
						return false;
				} else {
					if (pool._hardwareAddress == null) 
						return false;
					if (!_hardwareAddress.equals(pool._hardwareAddress))
						return false;
				}
				if (_clientIdentifier == null) {
					if (pool._clientIdentifier != null)
						return false;
				} else {
					if (pool._clientIdentifier == null) 
						return false;
					if (!_clientIdentifier.equals(pool._clientIdentifier))
						return false;
				}
				if (_controllerip == null) {
					if (pool._controllerip != null)
						return false;
				} else {
					if (pool._controllerip == null) 
						return false;
					if (!_controllerip.equals(pool._controllerip))
						return false;
				}
				if (_hardwareType == null) {
					if (pool._hardwareType != null)
						return false;
				} else {
					if (pool._hardwareType == null) 
						return false;
					if (!_hardwareType.equals(pool._hardwareType))
						return false;
				}
				if (_clientName == null) {
					if (pool._clientName != null)
						return false;
				} else {
					if (pool._clientName == null) 
						return false;
					if (!_clientName.equals(pool._clientName))
						return false;
				}
				Log.getLog().debug("returning true");
				return true;
			}			
			// Address pool branch: the same null-aware comparison for network, mask, domain,
			// router and server addresses, then controller, TFTP servers, import flag and the
			// lease fields.
			if (_network == null) {
				if (pool._network != null)
					return false;
			} else {
				if (pool._network == null) 
					return false;
				if (!_network.equals(pool._network))
					return false;
			}
			if (_mask == null) {
				if (pool._mask != null)
					return false;
			} else {
				if (pool._mask == null) 
					return false;
				if (!_mask.equals(pool._mask))
					return false;
			}
			if (_domain == null) {
				if (pool._domain != null)
					return false;
			} else {
				if (pool._domain == null) 
					return false;
				if (!_domain.equals(pool._domain))
					return false;
			}
			if (_defaultRouter == null) {
				if (pool._defaultRouter != null)
					return false;
			} else {
				if (pool._defaultRouter == null) 
					return false;
				if (!_defaultRouter.equals(pool._defaultRouter))
					return false;
			}
			if (_dnsServer1 == null) {
				if (pool._dnsServer1 != null)
					return false;
			} else {
				if (pool._dnsServer1 == null) 
					return false;
				if (!_dnsServer1.equals(pool._dnsServer1))
					return false;
			}
			if (_dnsServer2 == null) {
				if (pool._dnsServer2 != null)
					return false;
			} else {
				if (pool._dnsServer2 == null) 
					return false;
				if (!_dnsServer2.equals(pool._dnsServer2))
					return false;
			}
			if (_netbiosNameServer1 == null) {
				if (pool._netbiosNameServer1 != null)
					return false;
			} else {
				if (pool._netbiosNameServer1 == null) 
					return false;
				if (!_netbiosNameServer1.equals(pool._netbiosNameServer1))
					return false;
			}
			if (_netbiosNameServer2 == null) {
				if (pool._netbiosNameServer2 != null)
					return false;
			} else {
				if (pool._netbiosNameServer2 == null) 
					return false;
				if (!_netbiosNameServer2.equals(pool._netbiosNameServer2))
					return false;
			}
			// Compact form of the same rule: null matches only null, otherwise String.equals
			// decides.
			if ((_controllerip == null) ? (pool._controllerip != null) : !_controllerip.equals(pool._controllerip))
				return false;
			if ((tftpServer1 == null) ? (pool.tftpServer1 != null) : !tftpServer1.equals(pool.tftpServer1))
				return false;
			if ((tftpServer2 == null) ? (pool.tftpServer2 != null) : !tftpServer2.equals(pool.tftpServer2))
				return false;
			if (_importFlag != pool._importFlag)
				return false;
			if (_leaseInfiniteFlag != pool._leaseInfiniteFlag)
				return false;
			if (_leaseDays != pool._leaseDays)
				return false;
			if (_leaseMins != pool._leaseMins)
				return false;
			if (_leaseHours != pool._leaseHours)
				return false;
			Log.getLog().debug("returning true");
			return true;
		}
		return false;
	}

	/**
	 * With reverse true the type constant becomes its prefix and the digits are regrouped in
	 * fours: cid aabb.ccdd.eeff with the ethernet constant gives 01aabbccddeeff after stripping
	 * and 01aa.bbcc.ddee.ff after placeDots. With reverse false only the regrouping runs, followed
	 * by trimming of an edge dot.
	 */
	private String formatClientIdentifier(String cid, String type, boolean reverse)
	{
		if (reverse) {
			// Reference comparison: a type string that is not one of the constant instances is
			// prepended as it is.
			if (type == TYPE_ETHERNET) {
				type = "01";
			} else if (type == TYPE_IEEE) {
				type = "06";
			}
			cid = type + cid;
			cid = stripDots(cid);
			cid = placeDots(cid);
		} else {
			// Direction used by populate: aa.bbcc.ddee.ff strips to aabbccddeeff, placeDots gives
			// aabb.ccdd.eeff. with a trailing dot because 12 is a multiple of four, and the
			// endsWith check removes that dot.
			cid  = stripDots(cid);
			cid = placeDots(cid);
			if (cid.startsWith(".")) {
				cid = cid.substring(1);		
			}
			if (cid.endsWith(".")) {
				cid = cid.substring(0, cid.length() - 1);		
			}
		}
		return cid;
	}

	/**
	 * Builds a complete pool definition: the pool-mode command with action 1 and, as its mode
	 * commands, one add line per field that is set. The pool command goes into cfgval even when no
	 * subcommand was produced.
	 */
	private void generateAddCommand(ConfigValues cfgval)
	{
		CmdValues cmdval = generateDHCPCmd(1);
		ConfigValues subcfgval = new ConfigValues();
		// Host binding: host line, then one identifier line, then the optional client name.
		if (isHostPool()){
			if (_host != null) {												
				CmdValues hostCmdValue = generateHostCmd(1, null);
				subcfgval.addCmdValues(hostCmdValue);			
			} 

			// Hardware address takes precedence; the client identifier is emitted only when no
			// hardware address is set.
			if (_hardwareAddress != null) {												
				CmdValues hwaddressCmdValue = generateHWAddressCmd(1, null);
				subcfgval.addCmdValues(hwaddressCmdValue);			
			} else if(_clientIdentifier != null) {
				CmdValues clientIdCmdValue = generateClientIdCmd(1, null);
				subcfgval.addCmdValues(clientIdCmdValue);
			}

			if (_clientName != null && _clientName.length() > 0) {
				CmdValues clientnmCmdValue = generateClientNmCmd(1, null);
				subcfgval.addCmdValues(clientnmCmdValue);
			}
		} else {
			// Address pool lines in order: network (its mask added inside generateNetworkCmd),
			// domain, DNS, option 150, router, NetBIOS, import, lease and option 43.
			if (_network != null) {
				CmdValues networkCmdValue = generateNetworkCmd(1, null);
				subcfgval.addCmdValues(networkCmdValue);			
			}
	
			if (_domain != null && _domain.length() > 0) {
				CmdValues subcmdval = generateDomainCmd(1, null);
				subcfgval.addCmdValues(subcmdval);			
			}
	
			// Only the first DNS server gates the line; generateDnsCmd appends the second when
			// present.
			if (_dnsServer1 != null) {
				CmdValues subcmdval = generateDnsCmd(1, null, null);
				subcfgval.addCmdValues(subcmdval);			
			}
	
			// Either TFTP server alone is enough; generateOption150Cmd adds whichever addresses
			// are non-null.
			if ((tftpServer1 != null) || (tftpServer2 != null)) {
				CmdValues subcmdval = generateOption150Cmd(1, null, null);
				subcfgval.addCmdValues(subcmdval);			
			}
	
			if (_defaultRouter != null) {
				CmdValues subcmdval = generateDefRtrCmd(1, null);
				subcfgval.addCmdValues(subcmdval);			
			}
	
			if (_netbiosNameServer1 != null) {
				CmdValues subcmdval = generateNetBiosCmd(1, null, null);
				subcfgval.addCmdValues(subcmdval);			
			}
	
			// import all has no helper, so the line is assembled here with action 1.
			if (_importFlag) {
				CmdValues subcmdval = new CmdValues("import");
				subcmdval.addValue("all", "all");
				subcmdval.setAction(1);
				subcfgval.addCmdValues(subcmdval);			
			}
	
			// Null when the lease is neither infinite nor has any nonzero count, and then no lease
			// line is added.
			CmdValues leaseCmdValue = generateLeaseCmd(1, null);
			if (leaseCmdValue != null) {
				subcfgval.addCmdValues(leaseCmdValue);			
			}

			if (_controllerip != null) {
				CmdValues optionCmdvalue = generateDHCPOptionCmd(1, null);
				subcfgval.addCmdValues(optionCmdvalue);
			}		
		}

		if (subcfgval.numCmds() > 0) {	
			cmdval.setModeCmdsValues(subcfgval);
		}
		cfgval.addCmdValues(cmdval);					
	}

	/**
	 * Action 1 formats the current identifier with its type prefix, 2 the backup's for removal,
	 * and 3 returns null when identifier text and type both match the backup, otherwise carrying
	 * new and old formatted values.
	 */
	private CmdValues generateClientIdCmd(int action, DHCPPool backupObj) {
		CmdValues subcmdval = new CmdValues("client-identifier");
		String cid = "";
		switch(action)
		{
			case 1:
				cid = formatClientIdentifier(_clientIdentifier.toString(), _hardwareType, true);
				subcmdval.addValue("clientidname", cid);
				subcmdval.setAction(action);
				return subcmdval;
			case 2:
				cid = formatClientIdentifier(backupObj._clientIdentifier.toString(), backupObj._hardwareType, true);
				subcmdval.addValue("clientidname", cid);
				subcmdval.setAction(action);
				return subcmdval;
			case 3:
				if ((_clientIdentifier.toString().equals(backupObj._clientIdentifier.toString())) && (_hardwareType.equals(backupObj._hardwareType)))
					return null; 
				cid = formatClientIdentifier(_clientIdentifier.toString(), _hardwareType, true);
				subcmdval.addValue("clientidname", cid);
				cid = formatClientIdentifier(backupObj._clientIdentifier.toString(), backupObj._hardwareType, true);
				subcmdval.addOldValue("clientidname", cid);
				subcmdval.setAction(action);
				return subcmdval;
		}
		return null;
	}

	/**
	 * 1 sends the current name, 2 the backup name for removal, 3 new and old names when they
	 * differ; an unchanged name falls out of the switch and returns null.
	 */
	private CmdValues generateClientNmCmd(int action, DHCPPool backupObj) {
		CmdValues subcmdval = new CmdValues("client-name");
		switch(action)
		{
			case 1:
				subcmdval.addValue("clientname", _clientName);
				subcmdval.setAction(action);
				return subcmdval;
			case 2:
				subcmdval.addValue("clientname", backupObj._clientName);
				subcmdval.setAction(action);
				return subcmdval;
			case 3:
				if (!(_clientName.equals(backupObj._clientName))) {
					subcmdval.addValue("clientname", _clientName);
					subcmdval.addOldValue("clientname", backupObj._clientName);
					subcmdval.setAction(action);
					return subcmdval;
				}
		}
		return null;
	}        

	/**
	 * Pool-mode command ip dhcp pool with the name; only actions 1 and 2 are accepted and any
	 * other gives null. generateDelta uses 2 to drop a backup pool, while add and modify wrap
	 * their subcommands in a 1.
	 */
	private CmdValues generateDHCPCmd(int action)
	{
		CmdValues cmdval = new CmdValues("ip");
		cmdval.addValue("dhcp", "dhcp");
		cmdval.addValue("pool", "pool");
		cmdval.addValue("poolName", _name);
                switch(action)
                {
                        case 1:
				cmdval.setAction(1);
              			return cmdval;
			case 2:
				cmdval.setAction(2);
                                return cmdval;
                        default:
                                return null;
                }
	}

	/**
	 * Option 43 with _controllerip as hex value. Removal carries only the option number; a changed
	 * value under case 3 is sent as a fresh action-1 line instead of with old values, and an
	 * unchanged one gives null.
	 */
	private CmdValues generateDHCPOptionCmd(int action, String backupControllerip)
	{
		CmdValues subcmdval = new CmdValues("option");
                switch(action)
                {
			case 1:
				subcmdval.addValue("optionHex", String.valueOf(43));
				subcmdval.addValue("hex", "hex");
				subcmdval.addValue("hexValue", _controllerip);
				return subcmdval;
                        case 2:
				subcmdval.addValue("optionHex", String.valueOf(43));
			        subcmdval.setAction(2);
                        	return subcmdval;
			case 3:
				if (!(_controllerip.equals(backupControllerip))) {
					subcmdval.addValue("optionHex", String.valueOf(43));
					subcmdval.addValue("hex", "hex");
					subcmdval.addValue("hexValue", _controllerip);
					subcmdval.setAction(1);
					return subcmdval;
				}
                }
                return null;
	}

	/**
	 * 1 sends the current router, 2 backupDefRtr for removal, 3 new and old router when they
	 * differ, otherwise null.
	 */
	private CmdValues generateDefRtrCmd(int action, IPAddress backupDefRtr)
	{
		CmdValues subcmdval = new CmdValues("default-router");
                switch(action)
                {
                        case 1:
				subcmdval.addValue("defaultRouter1", _defaultRouter.toString());
 				subcmdval.setAction(1);
				return subcmdval;
			case 2:
				subcmdval.addValue("defaultRouter1", backupDefRtr.toString());
				subcmdval.setAction(2);
                             	return subcmdval;
			case 3:
                        	if (!(_defaultRouter.equals(backupDefRtr))) {
					subcmdval.addValue("defaultRouter1", _defaultRouter.toString());
					subcmdval.addOldValue("defaultRouter1", backupDefRtr.toString());
					subcmdval.setAction(3);
					return subcmdval;
                        	}
	
                }
		return null;
	}

	/**
	 * A backup object yields removal of its whole pool and nothing else; otherwise a null backup
	 * means the pool is new and a non-null one is compared field by field.
	 */
	public void generateDelta(XDMObject backup, ConfigValues cfgval) 
	{
		if (isBackup()) {
			CmdValues cmdval = generateDHCPCmd(2);
			cfgval.addCmdValues(cmdval);
			return;
		}
		if (backup == null) {
			Log.getLog().debug("Generating NEW command");
			generateAddCommand(cfgval);                
		} else {
			Log.getLog().debug("Generating MODIFY command");
			generateModifyCommands(backup, cfgval);                
		}
        }

	private CmdValues generateDnsCmd(int action, IPAddress backupDns1, IPAddress backupDns2)
	{
		CmdValues subcmdval = new CmdValues("dns-server");
                switch(action)
                {
			case 1:
                        	subcmdval.addValue("dnsServer1", _dnsServer1.toString());			
				if(_dnsServer2 != null)
                        		subcmdval.addValue("dnsServer2", _dnsServer2.toString());			
				subcmdval.setAction(1);
                                return subcmdval;
			case 2:
                        	subcmdval.addValue("dnsServer1", backupDns1.toString());			
				if(backupDns2 != null)
                        		subcmdval.addValue("dnsServer2", backupDns2.toString());			
				subcmdval.setAction(2);
                                return subcmdval;
			case 3:
				if (_dnsServer1.equals(backupDns1)) {
					if (_dnsServer2 != null) {
						if (!_dnsServer2.equals(backupDns2)) {
							subcmdval.addValue("dnsServer1", _dnsServer1.toString());	
							subcmdval.addValue("dnsServer2", _dnsServer2.toString());			
							subcmdval.setAction(1);
							return subcmdval;
						}			
					} else if (backupDns2 != null) {
						subcmdval.addValue("dnsServer1", _dnsServer1.toString());			
						subcmdval.setAction(1);
						return subcmdval;
					}
				} else {
					subcmdval.addValue("dnsServer1", _dnsServer1.toString());			
					if(_dnsServer2 != null)
                                		subcmdval.addValue("dnsServer2", _dnsServer2.toString());			
					subcmdval.setAction(1);
					return subcmdval;
				}	
		}
		return null;
	}

	/**
	 * 1 sends the current domain, 2 the backup for removal, 3 new and old domain when they differ,
	 * else null.
	 */
	private CmdValues generateDomainCmd(int action, String backup)
	{
		CmdValues subcmdval = new CmdValues("domain-name");
                switch(action)
                {
                        case 1:
                                subcmdval.addValue("domainName", _domain);
                                subcmdval.setAction(1);
                                return subcmdval;
                        case 2:
                                subcmdval.addValue("domainName", backup);
                                subcmdval.setAction(2);
                                return subcmdval;
			case 3:
                        	if (!(_domain.equals(backup))) {
                                	subcmdval.addValue("domainName", _domain);
                        		subcmdval.addOldValue("domainName", backup);
                                	subcmdval.setAction(3);
					return subcmdval;
				}
		}
                return null;
	}

	/**
	 * Returns up to three ranges of the interface subnet to exclude: below _start, above _end, and
	 * the interface address itself when inside the pool, so _start and _end must be set. It first
	 * drops the exclusions the device's pool collection already holds for that subnet and at the
	 * end rewrites _network and _mask from the interface.
	 */
	public Vector generateExcludedAddresses(DeviceBase dev, com.cisco.xdm.data.interfaces.IfIPAddress intfIPAddr)
	{
		// called in case of DHCP to configure a DHCP pool on an interface
		if (intfIPAddr == null) {
			// Nothing is read or changed: neither the collection nor the pool fields.
			return null;
		}
		
		Log.getLog().debug(new StringBuffer().append("In DHCPPool: generateExcludedAddresses: Received intf address is : ").append(intfIPAddr).toString());

		// Capacity three matches the at most three ranges added below.
		Vector retValue = new Vector(3);
		com.cisco.xdm.data.common.IPAddress intfIp = intfIPAddr.getIPAddress();
		com.cisco.xdm.data.common.Netmask intfmask = intfIPAddr.getNetmask();
			
		// get the DHCPPoolCollection
		DHCPPoolCollection coll = dev.getDhcp();
		// drop the exclusions already recorded for this network from the collection
		Vector removeExcluded = coll.getMatchedVector(intfIp.getSubnet(intfmask), intfmask);
		coll.removeExcludedAddress(removeExcluded);
		// check with the intf ip address/mask and see if exclusion is needed or not
		IPAddress startHostAddress = intfIp.getBeginningHostAddress(intfmask); // exclude this from start of pool range
		IPAddress endHostAddress = intfIp.getFinalHostAddress(intfmask); // exclude this to end of the range

		if(_start.greaterThan(startHostAddress)) {
			// exclude from startaddraddr to startaddr -1
			IPAddressRange range1 = new IPAddressRange(startHostAddress);
			// Start minus one is computed on the integer form of the address.
			IPAddress addrRange = new IPAddress(_start.getIntValue() - 1);
			if(!startHostAddress.equals(addrRange))
				range1.setHighIPAddress(addrRange);
			Log.getLog().debug(new StringBuffer().append("DHCPPool: generateExcludedAddresses(): 1. Adding range to the vector: ").append(range1.toString()).toString());
			retValue.addElement(range1);
		}
		if(_end.lessThan(endHostAddress)) {
			// exclude from endaddr + 1 to endhostaddress
			IPAddressRange range2 = new IPAddressRange(new IPAddress(_end.getIntValue() + 1));
			IPAddress addrRange = new IPAddress(_end.getIntValue() + 1);
			if(!addrRange.equals(endHostAddress))
				range2.setHighIPAddress(endHostAddress);

			Log.getLog().debug(new StringBuffer().append("DHCPPool: generateExcludedAddresses(): 2. Adding range to the vector: ").append(range2.toString()).toString());
			retValue.addElement(range2);
		}

		// the intf IP address also needs to be excluded
		if(intfIp.greaterThanOrEqual(_start) && intfIp.lessThanOrEqual(_end)) {
			// Inclusive bounds, so an interface address equal to _start or _end is also excluded
			// as a single-address range.
			IPAddressRange range3 = new IPAddressRange(intfIp);
			Log.getLog().debug(new StringBuffer().append("DHCPPool: generateExcludedAddresses(): 3. Adding range to the vector: ").append(range3.toString()).toString());
			retValue.addElement(range3);
		}

		//Set the network and mask as per interface IP address
		_network = new com.cisco.xdm.data.common.IPAddress(intfIp, intfmask);
		_mask = new Netmask(intfmask);
		return retValue;
	}

	/**
	 * Action 1 defaults the type to ethernet when none is set, action 2 sends the backup address
	 * with its type only if known, and action 3 returns null when address text and type (null
	 * matching null) equal the backup's, otherwise sending new and old values.
	 */
	private CmdValues generateHWAddressCmd(int action, DHCPPool backupObj) {
		CmdValues subcmdval = new CmdValues("hardware-address");
		switch(action)
		{
			case 1:
				subcmdval.addValue("hwaddress", _hardwareAddress.toString());
				if (_hardwareType != null) {
					subcmdval.addValue("hwtype", _hardwareType);
				} else {
					subcmdval.addValue("hwtype", "ethernet");
				}
				subcmdval.setAction(action);
				return subcmdval;
			case 2:
				subcmdval.addValue("hwaddress", backupObj._hardwareAddress.toString());
				if (backupObj._hardwareType != null) {
					subcmdval.addValue("hwtype", backupObj._hardwareType);
				}
				subcmdval.setAction(action);
				return subcmdval;
			case 3:
				if ((_hardwareAddress.toString().equals(backupObj._hardwareAddress.toString())) && ((_hardwareType == null) ? (backupObj._hardwareType == null) : _hardwareType.equals(backupObj._hardwareType)))
					return null; 
				subcmdval.addValue("hwaddress", _hardwareAddress.toString());
				subcmdval.addOldValue("hwaddress", backupObj._hardwareAddress.toString());
				if (_hardwareType != null) {
					subcmdval.addValue("hwtype", _hardwareType);
				}
				if (backupObj._hardwareType != null) {
					subcmdval.addOldValue("hwtype", backupObj._hardwareType);
				}
				subcmdval.setAction(action);
				return subcmdval;
		}
		return null;
	}

	/**
	 * Host address plus binding mask when present; case 3 returns null when address and mask (null
	 * matching null) are unchanged, otherwise sends the new and old pairs.
	 */
	private CmdValues generateHostCmd(int action, DHCPPool backupObj)
	{
		CmdValues subcmdval = new CmdValues("host");
		switch(action)
		{
			case 1:
				subcmdval.addValue("hostaddress", _host.toString());
				if (_bindingIPMask != null) {
					subcmdval.addValue("subnetMask", _bindingIPMask.toString());
				}
				subcmdval.setAction(action);
				return subcmdval;
			case 2:
				subcmdval.addValue("hostaddress", backupObj._host.toString());
				if (backupObj._bindingIPMask != null) {
					subcmdval.addValue("subnetMask", backupObj._bindingIPMask.toString());
				}
				subcmdval.setAction(action);
				return subcmdval;
			case 3:
				if (_host.equals(backupObj._host) && ((_bindingIPMask == null) ? (backupObj._bindingIPMask == null) : _bindingIPMask.equals(backupObj._bindingIPMask)))
					return null; 
				subcmdval.addValue("hostaddress", _host.toString());
				subcmdval.addOldValue("hostaddress", backupObj._host.toString());
				if (_bindingIPMask != null) {
					subcmdval.addValue("subnetMask", _bindingIPMask.toString());
				}
				if (backupObj._bindingIPMask != null) {
					subcmdval.addOldValue("subnetMask", backupObj._bindingIPMask.toString());
				}
				subcmdval.setAction(action);
				return subcmdval;
		}
		return null;
	}

	/**
	 * Built by precedence: infinite first, else the smallest nonzero unit decides how many numbers
	 * are sent. 1 day 0 hours 30 mins gives days 1 hours 0 mins 30, 0 days 5 hours gives days 0
	 * hours 5, 2 days gives days 2, and all zeros give null.
	 */
	private CmdValues generateLeaseCmd(int action, DHCPPool backup) 	
	{
		CmdValues subcmdval;
		switch(action)
		{
			case 1:
				if (_leaseInfiniteFlag) {
					subcmdval = new CmdValues("lease");
					subcmdval.addValue("infinite", "infinite");
				} else if ( _leaseMins != 0){
					subcmdval = new CmdValues("lease");
					subcmdval.addValue("days", String.valueOf(_leaseDays));
					subcmdval.addValue("hours", String.valueOf(_leaseHours));
					subcmdval.addValue("mins", String.valueOf(_leaseMins));
				} else if ( _leaseHours != 0){
					subcmdval = new CmdValues("lease");
					subcmdval.addValue("days", String.valueOf(_leaseDays));
					subcmdval.addValue("hours", String.valueOf(_leaseHours));
				} else if ( _leaseDays != 0){
					subcmdval = new CmdValues("lease");
					subcmdval.addValue("days", String.valueOf(_leaseDays));
				} else {
					return null;
				}
				if(subcmdval != null) {
					subcmdval.setAction(1);
					return subcmdval;
				}
				break;
			// Removal needs no values: a bare lease line with action 2.
			case 2:
				subcmdval = new CmdValues("lease");
				subcmdval.setAction(2);
				return subcmdval;
			// Rebuilt only when the infinite flag or any count differs from the backup; the new
			// lease then goes out as action 1 with the same precedence as case 1.
			case 3:
				boolean bf = backup._leaseInfiniteFlag;
				int bd = backup._leaseDays;
				int bh = backup._leaseHours;
				int bm = backup._leaseMins;
				if ((_leaseInfiniteFlag != bf) || (_leaseDays != bd) || (_leaseHours != bh) || (_leaseMins != bm)) {
					if (_leaseInfiniteFlag) {
						subcmdval = new CmdValues("lease");
						subcmdval.addValue("infinite", "infinite");
					} else if ( _leaseMins != 0){
						subcmdval = new CmdValues("lease");
						subcmdval.addValue("days", String.valueOf(_leaseDays));
						subcmdval.addValue("hours", String.valueOf(_leaseHours));
						subcmdval.addValue("mins", String.valueOf(_leaseMins));
					} else if ( _leaseHours != 0){
						subcmdval = new CmdValues("lease");
						subcmdval.addValue("days", String.valueOf(_leaseDays));
						subcmdval.addValue("hours", String.valueOf(_leaseHours));
					} else if ( _leaseDays != 0){
						subcmdval = new CmdValues("lease");
						subcmdval.addValue("days", String.valueOf(_leaseDays));
					} else {
						return null;
					}
					subcmdval.setAction(1);
					return subcmdval;
				}
		}
		return null;		
	}

	/**
	 * For each field, set on both sides gives a case-3 command (skipped when null), set only here
	 * gives an add, and set only on the backup gives a removal of the backup value. The pool-mode
	 * command is emitted only if at least one subcommand results.
	 */
	private void generateModifyCommands(XDMObject backup, ConfigValues cfgval) 
	{
		DHCPPool backupObj = (DHCPPool) backup;
		ConfigValues subcfgval = new ConfigValues();
		if (isHostPool()) {
			if (_host != null) {
				if (backupObj._host != null) {
					CmdValues hostCmdValue = generateHostCmd(3, backupObj);
					if (hostCmdValue != null)
						subcfgval.addCmdValues(hostCmdValue);
				} else {
					CmdValues hostCmdValue = generateHostCmd(1, null);
					subcfgval.addCmdValues(hostCmdValue);
				}
			} else if (backupObj._host != null) {
				CmdValues hostCmdValue = generateHostCmd(2, backupObj);
				subcfgval.addCmdValues(hostCmdValue);
			}

			// Switching identifier kind: when the pool now uses a hardware address and the backup
			// had a client identifier, the old identifier is removed before the hardware address
			// line is added or changed; the client identifier branch below does the reverse.
			if (_hardwareAddress != null) {
				if (backupObj._clientIdentifier != null) {
					CmdValues hwclientCmdValue = generateClientIdCmd(2, backupObj);
					subcfgval.addCmdValues(hwclientCmdValue);
				}
				if (backupObj._hardwareAddress != null) {
					CmdValues hwclientCmdValue = generateHWAddressCmd(3, backupObj);
					if (hwclientCmdValue != null)
						subcfgval.addCmdValues(hwclientCmdValue);
				} else {
					CmdValues hwclientCmdValue = generateHWAddressCmd(1, null);
					subcfgval.addCmdValues(hwclientCmdValue);
				}
			} else if (_clientIdentifier != null) {
				if (backupObj._hardwareAddress != null) {
					CmdValues hwclientCmdValue = generateHWAddressCmd(2, backupObj);
					subcfgval.addCmdValues(hwclientCmdValue);
				}
				if (backupObj._clientIdentifier != null) {
					CmdValues hwclientCmdValue = generateClientIdCmd(3, backupObj);
					if (hwclientCmdValue != null)
						subcfgval.addCmdValues(hwclientCmdValue);
				} else {
					CmdValues hwclientCmdValue = generateClientIdCmd(1, null);
					subcfgval.addCmdValues(hwclientCmdValue);
				}
			}

			// Empty names count as absent on both sides, as in generateAddCommand.
			if (_clientName != null && _clientName.length() > 0) {
				if (backupObj._clientName != null && backupObj._clientName.length() > 0) {
					CmdValues clientNmCmdValue = generateClientNmCmd(3, backupObj);
					if (clientNmCmdValue != null) {
						subcfgval.addCmdValues(clientNmCmdValue);
					}
				} else {
					CmdValues clientNmCmdValue = generateClientNmCmd(1, null);
					subcfgval.addCmdValues(clientNmCmdValue);
				}
			} else if (backupObj._clientName != null && backupObj._clientName.length() > 0) {
				CmdValues clientNmCmdValue = generateClientNmCmd(2, backupObj);
				subcfgval.addCmdValues(clientNmCmdValue);
			}
		} else {
			if (_network != null) {
				if (backupObj._network != null) {
					// A changed network or mask first removes the backup network line, then case 3
					// sends the replacement with old values; unchanged values make case 3 return
					// null and nothing is added.
					if ((!_network.equals(backupObj._network)) || ((_mask == null) ? (backupObj._mask != null) : !_mask.equals(backupObj._mask))) {
						CmdValues networkCmdValueDel = generateNetworkCmd(2, backupObj);
						subcfgval.addCmdValues(networkCmdValueDel);		
					}
					CmdValues networkCmdValue = generateNetworkCmd(3, backupObj);
					if (networkCmdValue != null) {
						subcfgval.addCmdValues(networkCmdValue);		
					}
				} else {
					CmdValues networkCmdValue = generateNetworkCmd(1, null);
					subcfgval.addCmdValues(networkCmdValue);		
				}
			} else if (backupObj._network != null) {
				CmdValues networkCmdValue = generateNetworkCmd(2, backupObj);
				subcfgval.addCmdValues(networkCmdValue);
			}

			if (_domain != null && _domain.length() > 0) {
				if (backupObj._domain != null && backupObj._domain.length() > 0) {
					CmdValues domainCmdValue = generateDomainCmd(3,backupObj._domain);
					if (domainCmdValue != null)
						subcfgval.addCmdValues(domainCmdValue);
				} else {
					CmdValues domainCmdValue = generateDomainCmd(1,null);
					subcfgval.addCmdValues(domainCmdValue);
				}
			} else if (backupObj._domain != null && backupObj._domain.length() > 0) {
				CmdValues domainCmdValue = generateDomainCmd(2,backupObj._domain);
				subcfgval.addCmdValues(domainCmdValue);
			}

			if (_dnsServer1 != null) {
				if (backupObj._dnsServer1 != null) {
					CmdValues dnsCmdValue = generateDnsCmd(3,backupObj._dnsServer1, backupObj._dnsServer2);
					if (dnsCmdValue != null)
						subcfgval.addCmdValues(dnsCmdValue);
				} else {
					CmdValues dnsCmdValue = generateDnsCmd(1,null, null);
					subcfgval.addCmdValues(dnsCmdValue);
				}
			} else if (backupObj._dnsServer1 != null) {
				CmdValues dnsCmdValue = generateDnsCmd(2,backupObj._dnsServer1, backupObj._dnsServer2);
				subcfgval.addCmdValues(dnsCmdValue);
			}

			// Any TFTP server on the current pool resends option 150 as an add, whether or not it
			// differs from the backup.
			if ((tftpServer1 != null) || (tftpServer2 != null)) {
				CmdValues optCmdValue = generateOption150Cmd(1, null, null);
				subcfgval.addCmdValues(optCmdValue);			
			}

			// Together the three branches cover every backup with at least one TFTP server when
			// the current pool has none, and remove option 150 in each.
			if ((tftpServer1 == null) && (backupObj.tftpServer1 != null)
				&& (tftpServer2 == null) && (backupObj.tftpServer2 != null)) {

				CmdValues optCmdValue = generateOption150Cmd(2, backupObj.tftpServer1, backupObj.tftpServer2);
				subcfgval.addCmdValues(optCmdValue);

			} else if ((tftpServer1 == null) && (backupObj.tftpServer1 != null)
				&& (tftpServer2 == null) && (backupObj.tftpServer2 == null)) {

				CmdValues optCmdValue = generateOption150Cmd(2, backupObj.tftpServer1, backupObj.tftpServer2);
				subcfgval.addCmdValues(optCmdValue);

			} else if ((tftpServer2 == null) && (backupObj.tftpServer2 != null)
				&& (tftpServer1 == null) && (backupObj.tftpServer1 == null)) {

				CmdValues optCmdValue = generateOption150Cmd(2, backupObj.tftpServer1, backupObj.tftpServer2);
				subcfgval.addCmdValues(optCmdValue);

			}

			if (_defaultRouter != null) {
				if (backupObj._defaultRouter != null) {
					CmdValues defRtrCmdValue = generateDefRtrCmd(3,backupObj._defaultRouter);
					if (defRtrCmdValue != null)
						subcfgval.addCmdValues(defRtrCmdValue);
				} else {
					CmdValues defRtrCmdValue = generateDefRtrCmd(1,null);
					subcfgval.addCmdValues(defRtrCmdValue);
				}
			} else if (backupObj._defaultRouter != null) {
				CmdValues defRtrCmdValue = generateDefRtrCmd(2,backupObj._defaultRouter);
				subcfgval.addCmdValues(defRtrCmdValue);
			}
			
			if (_netbiosNameServer1 != null) {
				if (backupObj._netbiosNameServer1 != null) {
					CmdValues netbiosCmdValue = generateNetBiosCmd(3, backupObj._netbiosNameServer1, backupObj._netbiosNameServer2);
					if (netbiosCmdValue != null)
						subcfgval.addCmdValues(netbiosCmdValue);		
				} else {
					CmdValues netbiosCmdValue = generateNetBiosCmd(1, null, null);
					subcfgval.addCmdValues(netbiosCmdValue);		
				}
			} else if (backupObj._netbiosNameServer1 != null) {
				CmdValues netbiosCmdValue = generateNetBiosCmd(2, backupObj._netbiosNameServer1, backupObj._netbiosNameServer2);
				subcfgval.addCmdValues(netbiosCmdValue);
			}
			
			// import all is added when the flag turns on and removed when it turns off; an
			// unchanged flag emits nothing.
			CmdValues importCmdValue = new CmdValues("import");
			importCmdValue.addValue("all", "all");
			if(_importFlag) {
				if(!backupObj._importFlag) {
					importCmdValue.setAction(1);
                                	subcfgval.addCmdValues(importCmdValue);
				}
			} else if(backupObj._importFlag) {
				importCmdValue.setAction(2);
                        	subcfgval.addCmdValues(importCmdValue);
			}

			// Presence of any lease decides: none now but some before removes it, some now but
			// none before adds it, both present go through case 3, none on both sides emits
			// nothing.
			if (!_leaseInfiniteFlag && _leaseDays == 0 && _leaseHours == 0 && _leaseMins ==0) {
				if (backupObj._leaseInfiniteFlag || backupObj._leaseDays != 0 || backupObj._leaseHours !=0 || backupObj._leaseMins != 0) {
					CmdValues leaseCmdValue = generateLeaseCmd(2, backupObj);
					subcfgval.addCmdValues(leaseCmdValue);
				}
			} else if(!backupObj._leaseInfiniteFlag && backupObj._leaseDays == 0 && backupObj._leaseHours == 0 && backupObj._leaseMins == 0) {
				CmdValues leaseCmdValue = generateLeaseCmd(1, null);
				subcfgval.addCmdValues(leaseCmdValue);
			} else {
				CmdValues leaseCmdValue = generateLeaseCmd(3, backupObj);
				if (leaseCmdValue != null) {
					subcfgval.addCmdValues(leaseCmdValue);
				}
			}

			// Option 43 follows the same present-here or present-on-backup pattern as the other
			// fields.
			if (_controllerip != null) {
				if (backupObj._controllerip != null) {
					CmdValues OptionCmdValue = generateDHCPOptionCmd(3, backupObj._controllerip);
					if (OptionCmdValue != null)
						subcfgval.addCmdValues(OptionCmdValue);
				} else {
					CmdValues OptionCmdValue = generateDHCPOptionCmd(1, null);
					subcfgval.addCmdValues(OptionCmdValue);
				}
			} else if (backupObj._controllerip != null) {
				CmdValues OptionCmdValue = generateDHCPOptionCmd(2, backupObj._controllerip);
				subcfgval.addCmdValues(OptionCmdValue);
			}
		}

		// Unlike generateAddCommand, an unchanged pool produces no command at all.
		if (subcfgval.numCmds() > 0) {
			CmdValues cmdval = generateDHCPCmd(1);
			cmdval.setModeCmdsValues(subcfgval);
			cfgval.addCmdValues(cmdval);
		}
	}

	/**
	 * Same rules as generateDnsCmd: a changed first server resends the current list, an unchanged
	 * first server resends only when the second changed or was dropped.
	 */
	private CmdValues generateNetBiosCmd(int action, IPAddress backupNetBios1, IPAddress backupNetBios2)
	{
		CmdValues subcmdval = new CmdValues("netbios-name-server");
                switch(action)
                {
                        case 1:
                                subcmdval.addValue("netbiosServer1", _netbiosNameServer1.toString());
                                if(_netbiosNameServer2 != null)
                                	subcmdval.addValue("netbiosServer2", _netbiosNameServer2.toString());
                                subcmdval.setAction(1);
                                return subcmdval;
                        case 2:
                                subcmdval.addValue("netbiosServer1", backupNetBios1.toString());
                                if(backupNetBios2 != null)
                                	subcmdval.addValue("netbiosServer2", backupNetBios2.toString());
                                subcmdval.setAction(2);
                                return subcmdval;
                        case 3:
                                if (_netbiosNameServer1.equals(backupNetBios1)) {
                                        if (_netbiosNameServer2 != null) {
                                                if (!_netbiosNameServer2.equals(backupNetBios2)) {
                                                        subcmdval.addValue("netbiosServer1", _netbiosNameServer1.toString());
                                                        subcmdval.addValue("netbiosServer2", _netbiosNameServer2.toString());
                                                        subcmdval.setAction(1);
                                                        return subcmdval;
                                                }
                                        } else if (backupNetBios2 != null) {
                                                subcmdval.addValue("netbiosServer1", _netbiosNameServer1.toString());
                                                subcmdval.setAction(1);
                                                return subcmdval;
                                        }
                                } else {
                                        subcmdval.addValue("netbiosServer1", _netbiosNameServer1.toString());
                                        if(_netbiosNameServer2 != null)
                                        	subcmdval.addValue("netbiosServer2", _netbiosNameServer2.toString());
                                        subcmdval.setAction(1);
                                        return subcmdval;
                                }
                }
		return null;
	}

	/**
	 * Mask is added when set; case 3 returns null when network and mask (null matching null) equal
	 * the backup's, otherwise sends both with old values.
	 */
	private CmdValues generateNetworkCmd(int action, DHCPPool backupObj)
	{
		CmdValues subcmdval = new CmdValues("network");
                switch(action)
                {
                        case 1:
                                subcmdval.addValue("networkNo", _network.toString());
                                if(_mask != null)
                                	subcmdval.addValue("subnetMask", _mask.toString());
                                subcmdval.setAction(1);
                                return subcmdval;
                        case 2:
                                subcmdval.addValue("networkNo", backupObj._network.toString());
                                if(backupObj._mask != null)
                                	subcmdval.addValue("subnetMask", backupObj._mask.toString());
                                subcmdval.setAction(2);
                                return subcmdval;
                        case 3:
                                if (_network.equals(backupObj._network) && ((_mask == null) ? (backupObj._mask == null) : _mask.equals(backupObj._mask)))
                                        return null;
                                subcmdval.addValue("networkNo", _network.toString());
                                subcmdval.addOldValue("networkNo", backupObj._network.toString());
                                if(_mask != null)
                                	subcmdval.addValue("subnetMask", _mask.toString());
                                if(backupObj._mask != null)
                                	subcmdval.addOldValue("subnetMask", backupObj._mask.toString());
                                subcmdval.setAction(3);
                                return subcmdval;

                }
		return null;
	}

	/**
	 * Option 150 with the ip keyword and up to two TFTP servers as hostaddress1 and hostaddress2;
	 * removal sends just the option number and keyword.
	 */
	private CmdValues generateOption150Cmd(int action, String bktftpServer1, String bktftpServer2)
	{
		CmdValues subcmdval = new CmdValues("option");
		subcmdval.addValue("optionNumber", "150");
		subcmdval.addValue("ip", "ip");

                switch(action)
                {
                        case 1:
				// Each address is added on its own, so a second server can be sent without a
				// first.
				if(tftpServer1 != null)
	                        	subcmdval.addValue("hostaddress1", tftpServer1.toString());
				if(tftpServer2 != null)
                        		subcmdval.addValue("hostaddress2", tftpServer2.toString());
                                subcmdval.setAction(1);
                                return subcmdval;

                        case 2:
				subcmdval.setAction(2);
                                return subcmdval;

                        // Mirrors generateDnsCmd, resending the current servers as action 1 when
                        // the first changed, or the second changed or was dropped.
                        case 3:
                                if (tftpServer1.equals(bktftpServer1)) {
                                        if (tftpServer2 != null) {
                                                if (!tftpServer2.equals(bktftpServer2)) {
                                                        subcmdval.addValue("hostaddress1", tftpServer1.toString());
                                                        subcmdval.addValue("hostaddress2", tftpServer2.toString());
                                                        subcmdval.setAction(1);
                                                        return subcmdval;
                                                }
                                        } else if (bktftpServer2 != null) {
                                                subcmdval.addValue("hostaddress1", tftpServer1.toString());
                                                subcmdval.setAction(1);
                                                return subcmdval;
                                        }
                                } else {
                                        subcmdval.addValue("hostaddress1", tftpServer1.toString());
                                        if(tftpServer2 != null)
                                        	subcmdval.addValue("hostaddress2", tftpServer2.toString());
                                        subcmdval.setAction(1);
                                        return subcmdval;
                                }
                }
                return null;
	}

	public Netmask getBindingMask() {
		return _bindingIPMask;
	}

	public MACAddress getClientIdentifier() {
		return _clientIdentifier;
	}

	public String getClientName() {
		return _clientName;
	}

	/**
	 * Reads the default of the days parameter of the ip command from the device parser's command
	 * set; Integer.parseInt throws NumberFormatException if that default is not a decimal integer.
	 * populate uses it to fill in a lease when none was configured.
	 */
	public static int getDefaultLeaseDays(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "days", true);
		 return Integer.parseInt(param.getDefaultValue());
	 }

	 public static int getDefaultLeaseHours(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "hours", true);
		 return Integer.parseInt(param.getDefaultValue());
	 }

	 public static int getDefaultLeaseMinutes(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "mins", true);
		 return Integer.parseInt(param.getDefaultValue());
	 }

	 public com.cisco.xdm.data.common.IPAddress getDefaultRouter() {
		 return _defaultRouter;
	 }

	 public com.cisco.xdm.data.common.IPAddress getDnsServer1() {
		 return _dnsServer1;
	 }

	 public com.cisco.xdm.data.common.IPAddress getDnsServer2() {
		 return _dnsServer2;
	 }

	 public String getDomain() {
		 return _domain;
	 }

	 public com.cisco.xdm.data.common.IPAddress getEndAddress() {
		 return _end;
	 }

	 public MACAddress getHardwareAddress() {
		 return _hardwareAddress;
	 }

	 public String getHardwareType() {
		 return _hardwareType;
	 }

	 public com.cisco.xdm.data.common.IPAddress getHostIP() {
		 return _host;
	 }

	 public boolean getImportFlag() {
		 return _importFlag;
	 }

	 public int getLeaseDays() {
		 return _leaseDays;
	 }

	 public int getLeaseHours() {
		 return _leaseHours;
	 }

	 public boolean getLeaseInfiniteFlag() {
		 return _leaseInfiniteFlag;
	 }

	 public int getLeaseMinutes() {
		 return _leaseMins;
	 }

	 public Netmask getMask() {
		 return _mask;
	 }

	 /**
	  * Upper bound of the days parameter as the parser's command set defines it; the hours,
	  * minutes and minimum variants query the same nodes the same way.
	  */
	 public static long getMaxLeaseDays(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "days", true);
		 return param.getMaxRange();
	 }

	 public static long getMaxLeaseHours(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "hours", true);
		 return param.getMaxRange();
	 }

	 public static long getMaxLeaseMinutes(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "mins", true);
		 return param.getMaxRange();
	 }

	 public static long getMinLeaseDays(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "days", true);
		 return param.getMinRange();
	 }

	 public static long getMinLeaseHours(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "hours", true);
		 return param.getMinRange();
	 }

	 public static long getMinLeaseMinutes(DeviceBase dev) {
		 CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
		 KeywordParamNode param = cmdset.getParamNode("ip", "mins", true);
		 return param.getMinRange();
	 }

	 public String getName() {
		 return _name;
	 }

	 public com.cisco.xdm.data.common.IPAddress getNetbiosServer1() {
		 return _netbiosNameServer1;
	 }

	 public com.cisco.xdm.data.common.IPAddress getNetbiosServer2() {
		 return _netbiosNameServer2;
	 }

	 public com.cisco.xdm.data.common.IPAddress getNetwork() {
		 return _network;
	 }

	 public com.cisco.xdm.data.common.IPAddress getStartAddress() {
		 return _start;
	 }

	 public String getTftpServer1() {
		 return tftpServer1;
	 }

	 public String getTftpServer2() {
		 return tftpServer2;
	 }

	 /**
	  * Never returns null: an unset controller address is reported as the empty string.
	  */
	 public String getcontrollerIP() {
		 if (_controllerip != null) {
			 return _controllerip;
		 } else {
			 return "";
		 }
	 }

	 public boolean isDeepEqual()
	 {
		 return true;
	 }

	 public boolean isHostPool() {
		 return m_bHostPool;
	 }

	 public boolean isPoolReadOnly() {
		 return _poolReadOnly;
	 }

	 /**
	  * Only stores the flag; populate calls it with true when it meets unsupported content.
	  */
	 public void makeReadOnly(boolean flag) {
		 _poolReadOnly = flag;
	 }

        /**
         * Inserts a dot after every four characters of the input, length/4 times: aabbccddeeff (12
         * characters) gives aabb.ccdd.eeff. with a trailing dot, 01aabbccddeeff (14) gives
         * 01aa.bbcc.ddee.ff. Null or blank input is returned unchanged.
         */
        private String placeDots(String str) 
	{
                if(str == null || str.trim().length() <= 0)
                        return str;
                StringBuffer res = new StringBuffer(str);
                // idx is the next insert position in the growing buffer and moves five places per
                // insert: four characters plus the dot just added.
                int idx = 4;
		for (int i = 1; i <= str.length()/4; i++) {
			res.insert(idx++, '.');
                        idx += 4;
                }
                return res.toString();
        }

	 /**
	  * Loads the pool from configValues, one CmdValues per subcommand, matched by command name.
	  * Fields are assigned only when their subcommand appears and nothing resets them first, so
	  * values already on the object stay when a subcommand is absent.
	  */
	 @SuppressWarnings("null")
	 public void populate(ConfigValues configValues, CmdValues cmdVals) 
	 {
		 if (configValues != null) {
			 int numberOfCmds = configValues.numCmds();
			 // Starts as an address pool; a host, hardware-address, client-identifier or
			 // client-name line makes it a host binding and a complete network line sets it back,
			 // so the last such line decides.
			 setHostPool(false);
			 for (int i=0; i<numberOfCmds; i++) {
				 CmdValues eachCmdValue     = configValues.getCmdValues(i); 
				 String cmdName =  eachCmdValue.getCmdName();

				 if (cmdName.equals("network"))	{
					 // Both the number and the mask must be present, otherwise the line is
					 // ignored; the host line below has the same rule.
					 if (eachCmdValue.containsKey("networkNo") && eachCmdValue.containsKey("subnetMask")) {
						 setHostPool(false);
						 String networkaddr   = eachCmdValue.getValue("networkNo");
						 String subnetaddr    = eachCmdValue.getValue("subnetMask");
						 _network = new IPAddress(networkaddr);
						 _mask = new Netmask(subnetaddr);
					 }
				 }

				 if (cmdName.equals("host"))	{
					 if (eachCmdValue.containsKey("hostaddress") && eachCmdValue.containsKey("subnetMask")) {
						 setHostPool(true);
						 String host   = eachCmdValue.getValue("hostaddress");
						 String mask    = eachCmdValue.getValue("subnetMask");
						 _host = new IPAddress(host);
						 _bindingIPMask = new Netmask(mask);
					 }
				 }

				 if (cmdName.equals("hardware-address")) {	
					 if (eachCmdValue.containsKey("hwaddress")) {
						 setHostPool(true);
						 String hwaddress   = eachCmdValue.getValue("hwaddress");
						 _hardwareAddress = new MACAddress(hwaddress);
						 // Type defaults to ethernet; the words ethernet or ieee802 and the
						 // numbers 1 or 6 (trimmed, any case) map to the class constants, and any
						 // other type is kept raw and makes the pool read-only.
						 String hwtype = TYPE_ETHERNET;
						 if (eachCmdValue.containsKey("hwtype")) {
							 String type = eachCmdValue.getValue("hwtype");
							 if ((type.trim().equalsIgnoreCase(TYPE_ETHERNET)) || (type.trim().equalsIgnoreCase("1"))) {
								 hwtype = TYPE_ETHERNET;
							 } else if ((type.trim().equalsIgnoreCase(TYPE_IEEE)) || (type.trim().equalsIgnoreCase("6"))){
								 hwtype = TYPE_IEEE;
							 } else {
								 makeReadOnly(true);
								 hwtype = type;
							 }			
						 }
						 _hardwareType = hwtype;
					 }
				 }
				 
				 if (cmdName.equals("client-identifier")) {	
					 if (eachCmdValue.containsKey("clientidname")) {
						 setHostPool(true);
						 String clientnm   = eachCmdValue.getValue("clientidname");
						 // Only the 17-character dotted form with a 01 or 06 prefix is understood:
						 // 01aa.bbcc.ddee.ff sets the ethernet type and identifier aabb.ccdd.eeff.
						 // Any other length, a double dot or another prefix makes the pool
						 // read-only without storing an identifier.
						 if (clientnm.length() == 17 && (clientnm.indexOf("..") == -1)) {
							 if (clientnm.startsWith("01")) {
								 _hardwareType = TYPE_ETHERNET;
								 clientnm = formatClientIdentifier(clientnm.substring(2), null, false);
								 _clientIdentifier = new MACAddress(clientnm);
							 } else if (clientnm.startsWith("06")) {
								 _hardwareType = TYPE_IEEE;
								 clientnm = formatClientIdentifier(clientnm.substring(2), null, false);
								 _clientIdentifier = new MACAddress(clientnm);
							 } else {
								 makeReadOnly(true);
							 }
						 } else {
							 makeReadOnly(true);
						 }
					 }
				 }

				 if (cmdName.equals("client-name")) {	
					 if (eachCmdValue.containsKey("clientname")) {
						 setHostPool(true);
						 String cname = eachCmdValue.getValue("clientname");
						 // An empty client name is not stored.
						 if (cname != null && cname.length() > 0) {
							 _clientName = cname;
						 }
					 }
				 }

				 if (cmdName.equals("domain-name")) {
                                  	if(eachCmdValue.containsKey("domainName"))
	                                   	_domain = eachCmdValue.getValue("domainName");
                                 }

				 if (cmdName.equals("dns-server")) {                                     
					 if(eachCmdValue.containsKey("dnsServer1")) {
						 String dns1 = eachCmdValue.getValue("dnsServer1");
						 _dnsServer1 = new IPAddress(dns1);
						 if(eachCmdValue.containsKey("dnsServer2")) {
							 String dns2 = eachCmdValue.getValue("dnsServer2");
							 _dnsServer2 = new IPAddress(dns2);
						 }
						 // A value under the key dnsServer marks the pool read-only while the
						 // numbered servers are still read; the NetBIOS line below treats
						 // netbiosServer the same way.
						 if(eachCmdValue.containsKey("dnsServer")) {
							 makeReadOnly(true);
						 }
					 }
				 }

				 if (cmdName.equals("default-router")) {
					 if(eachCmdValue.containsKey("defaultRouter1")) {
						 String drouter =  eachCmdValue.getValue("defaultRouter1");
						 _defaultRouter = new IPAddress(drouter);
					 }
				 }

				 if (cmdName.equals("netbios-name-server")) {                    
					 if(eachCmdValue.containsKey("netbiosServer1")) {
						 String netbios1 = eachCmdValue.getValue("netbiosServer1");
						 _netbiosNameServer1 = new IPAddress(netbios1);
               		      			 if(eachCmdValue.containsKey("netbiosServer2")) {
                        				String netbios2 =  eachCmdValue.getValue("netbiosServer2");
                        				_netbiosNameServer2 = new IPAddress(netbios2);
                  			 }

					 if(eachCmdValue.containsKey("netbiosServer")) {
						 makeReadOnly(true);
                                         }
					}	  
				}

			 	if (cmdName.equals("import")) {
					if(eachCmdValue.containsKey("all")) {
						_importFlag = true;
					}
				}

			 	if (cmdName.equals("lease")) {
					// An infinite lease skips the counts; otherwise each present count is parsed
					// with Integer.parseInt, which throws on a non-numeric value.
					if (eachCmdValue.containsKey("infinite")) {
						_leaseInfiniteFlag = true;
					} else {
						if(eachCmdValue.containsKey("days")) {
							String days = eachCmdValue.getValue("days");
							_leaseDays = Integer.parseInt(days);
						}
						if(eachCmdValue.containsKey("hours")) {
				                        String hours =  eachCmdValue.getValue("hours");
         				                _leaseHours = Integer.parseInt(hours);
               					}
						if(eachCmdValue.containsKey("mins")) {
                        				String mins =  eachCmdValue.getValue("mins");
                        				_leaseMins = Integer.parseInt(mins);
               					}
					}
                                }


				// Two independent checks on option lines: this one reads option 43 with its hex
				// controller value, the next one option 150.
				if (cmdName.equals("option")) {
					if (eachCmdValue.containsKey("optionHex")) {
						String op43 = eachCmdValue.getValue("optionHex");
						if(Integer.parseInt(op43) == 43) {
							if(eachCmdValue.containsKey("hex")) {
								String host =  eachCmdValue.getValue("hexValue");
								_controllerip = host;
							}
						}
					}
				}

				if (cmdName.equals("option")) {
					if (eachCmdValue.containsKey("optionNumber")) {
						int option = Integer.parseInt(eachCmdValue.getValue("optionNumber"));
						if (option == 150) {
							String ipStr = eachCmdValue.getValue("ip");
							if (ipStr != null && ipStr.equals("ip")) {

								// For each slot a host name is preferred over an address; option
								// 150 lines in ascii, hex or instance form make the pool read-only
								// instead.
								if (eachCmdValue.containsKey("hostname1")) {
									tftpServer1 = eachCmdValue.getValue("hostname1");						
								} else if (eachCmdValue.containsKey("hostaddress1")) {
									tftpServer1 = eachCmdValue.getValue("hostaddress1");
								}

								if (eachCmdValue.containsKey("hostname2")) {
									tftpServer2 = eachCmdValue.getValue("hostname2");						
								} else if (eachCmdValue.containsKey("hostaddress2")) {
									tftpServer2 = eachCmdValue.getValue("hostaddress2");
								}
							} else {
								if (eachCmdValue.containsKey("ascii") || eachCmdValue.containsKey("hex") || eachCmdValue.containsKey("instance")) {
										makeReadOnly(true);
								}
							}
						}
					}
				}

				// pools using commands that are not supported here are shown read-only
				if (cmdName.equals("accounting") || cmdName.equals("bootfile") || cmdName.equals("class") || cmdName.equals("next-server") || cmdName.equals("origin") 
					|| cmdName.equals("update") || cmdName.equals("utilization") || cmdName.equals("vrf")  || cmdName.equals("subnet") 
					|| cmdName.equals("netbios-node-type")) {
					makeReadOnly(true);
                                }
		  	}

			// With no lease counts and no infinite flag, days take the device default, so a later
			// add emits an explicit lease whenever that default is nonzero; skipped when
			// configValues is null.
			if ((_leaseDays == 0) && (_leaseHours == 0) && (_leaseMins == 0)) 
					if (!_leaseInfiniteFlag) {
						_leaseDays = getDefaultLeaseDays((DeviceBase) getDevice());
				}
		}

		// Runs even with null configValues: a host binding without a host address, or with neither
		// hardware address nor client identifier, is marked read-only.
		if(isHostPool()) {
	            if(getHostIP() == null) {
                            makeReadOnly(true);
                    }

	            if(getHardwareAddress() == null && getClientIdentifier() == null) {
        	            makeReadOnly(true);
                    }
                }
     
	}

	 /**
	  * Debug dump of the address-pool fields only; host binding fields are not logged.
	  */
	 public void print()
	 {
		 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Name = ").append(_name).toString());
		 if(_network != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Network = ").append(_network).toString());
		 if(_mask != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Mask = ").append(_mask).toString());
		 if(_domain != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Domain = ").append(_domain).toString());
		 if(_defaultRouter != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Default Router = ").append(_defaultRouter).toString());
		 if(_dnsServer1 != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: DNS Server1 = ").append(_dnsServer1).toString());
		 if(_dnsServer2 != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: DNS Server2 = ").append(_dnsServer2).toString());
		 if(_netbiosNameServer1 != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Netbios Name Server1 = ").append(_netbiosNameServer1).toString());
		 if(_netbiosNameServer2 != null)
			 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Netbios Name Server2 = ").append(_netbiosNameServer2).toString());
		 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Import All Flag = ").append(_importFlag).toString());
		 Log.getLog().debug(new StringBuffer().append("DHCP Pool: Lease = ").append(_leaseDays).append(" Days ").append(_leaseHours).append(" Hours ").append(_leaseMins).append("Mins").toString());
	 }

		/**
		 * Every set method here except setHostPool records the change through setModified.
		 */
		public void setBindingMask(Netmask mask) {
			this._bindingIPMask  = mask;
			setModified();
		}

                public void setClientIdentifier(MACAddress clientid) {
                        this._clientIdentifier  = clientid;
			setModified();
                }

                public void setClientName(String clientnm) {
                        this._clientName  = clientnm;
			setModified();
                }

                public void setControllerIPaddr(String controllerip)
                {
                        this._controllerip  = controllerip;
			setModified();
                }

		public void setDefaultRouter(IPAddress defaultRouter) {
			this._defaultRouter = defaultRouter;
			setModified();
		}

		public void setDnsServer1(IPAddress dnsserver)
		{
			this._dnsServer1 = dnsserver;
			setModified();
		}

		public void setDnsServer2(IPAddress dnsserver)
		{
			this._dnsServer2 = dnsserver;
			setModified();
		}

		public void setDomain(String domain) {
			this._domain = domain;
			setModified();
		}

		public void setEndAddress(IPAddress poolEndAddress) {
			this._end = poolEndAddress;
			setModified();
		}

		public void setHardwareAddress(MACAddress hardwareAdd) {
			this._hardwareAddress = hardwareAdd;
			setModified();
		}

                public void setHardwareType(String hwtype)
                {
                        this._hardwareType = hwtype;
			setModified();
                }

		public void setHostIP(IPAddress ip) {
			this._host = ip;
			setModified();
		}
		
		/**
		 * Changes the pool kind without setModified; populate uses it while parsing.
		 */
		public void setHostPool(boolean flag) {
			m_bHostPool = flag;
		}

                public void setImportFlag(boolean importAll)
                {
                        this._importFlag = importAll;
			setModified();
                }

		/**
		 * Sets all three counts with one setModified; the infinite flag is left as it is.
		 */
		public void setLease(int days, int hours, int min) {
			this._leaseDays = days;
			this._leaseHours = hours;
			this._leaseMins = min;
			setModified();
		}

		public void setLeaseDays(int days) {
			this._leaseDays = days;
			setModified();
		}
	
		public void setLeaseHours(int hours) {
			this._leaseHours = hours;
			setModified();
		}
	
		public void setLeaseInfiniteFlag(boolean leaseInfinite) {
			this._leaseInfiniteFlag = leaseInfinite;
			setModified();
		}

		public void setLeaseMinutes(int min) {
			this._leaseMins = min;
			setModified();
		}

		public void setMask (Netmask mask)
		{
			this._mask = mask;
			setModified();
		}

		public void setNetbiosServer1(IPAddress netbiosserver)
		{
			this._netbiosNameServer1 = netbiosserver;
			setModified();
		}

		public void setNetbiosServer2(IPAddress netbiosserver)
		{
			this._netbiosNameServer2 = netbiosserver;
			setModified();
		}

		public void setNetwork (IPAddress network)
		{
			this._network = network;
			setModified();
		}

		public void setStartAddress(IPAddress poolStartAddress)
		{
			this._start = poolStartAddress;
			setModified();
		}

		/**
		 * The empty string is stored as null so equals and the option 150 logic see it as absent;
		 * the argument must not be null, since equals is called on it.
		 */
		public void setTftpServer1(String tftpSer1)
        {
				if (tftpSer1.equals("")) {
					tftpSer1 = null;
				}
                this.tftpServer1 = tftpSer1;
				setModified();
        }

		public void setTftpServer2(String tftpSer2)
        {
			if (tftpSer2.equals("")) {
					tftpSer2 = null;
			}
                this.tftpServer2 = tftpSer2;
				setModified();
        }

	/**
	 * Copies every character except '.', so aa.bbcc.ddee.ff becomes aabbccddeeff; null or blank
	 * input is returned unchanged.
	 */
	private String stripDots(String str) 
	{
                if(str == null || str.trim().length() <= 0)
                        return str;
                String res = "";
                for(int i= 0; i < str.length(); i++) {
                        if(str.charAt(i) != '.') {
                                res += str.charAt(i);
                        }
                }
                return res;
        }

	/**
	 * Checks this pool's own start and end against the interface.
	 */
	public boolean validateStartEndIP(IfIPAddress intfIPAddress)
	{
		return validateStartEndIP(intfIPAddress,_start,_end);
	}

	public static boolean validateStartEndIP(IfIPAddress intfIPAddress, IPAddress poolStartAddr, IPAddress poolEndAddr)
	{
		// Non-static address types are rejected before any address is read.
		if(intfIPAddress.getIPAddressType() != IPAddressType.STATIC) return false;
		IPAddress intfIp = intfIPAddress.getIPAddress();
		Netmask intfmask = intfIPAddress.getNetmask();

		// check if the intf IP addr and start address fall into the same network
		IPAddress intfNetwork = new IPAddress(intfIp, intfmask);
		Log.getLog().debug(new StringBuffer().append("DHCPPool: validateStartEndIP(): Network number from intf IP addr is ").append(intfNetwork).toString());
			
		// create ipaddress from start and end with intf mask.
		IPAddress startIPNetwork = new IPAddress(poolStartAddr, intfmask);
		IPAddress endIPNetwork = new IPAddress(poolEndAddr, intfmask);
		if(!intfNetwork.equals(startIPNetwork)  || !intfNetwork.equals(endIPNetwork)) return false;

		Log.getLog().debug("DHCPPool: validateStartEndIP(): Interface, Start and End addresses belong to same network");

		// Equal start and end are accepted, giving a one-address pool.
		if(!poolStartAddr.lessThanOrEqual(poolEndAddr)) return false;
		Log.getLog().debug("DHCPPool: validateStartEndIP(): Start Address is less than End Address");
		return true;
	}
}
