/*
 * Models the IPv4 address setting of one interface as one of five kinds: static with optional
 * secondaries, DHCP with optional client id and hostname, unnumbered borrowing another interface's
 * address, negotiated, or a named pool. It also converts between that model and "ip" CLI command
 * values. populate fills the fields from parsed commands and the type-checked setters edit them.
 * generateIPAddessCommand compares the object with a backup copy and emits add or delete CmdValues
 * lists. Unnumbered lookups resolve the borrowed interface through the owning device's interface
 * map. Most accessors and setters act only when _type matches, so the kind must be set before its
 * fields.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.AddressMask;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.Netmask;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

/**
 * The IPv4 Address of the  physical interface.
 */
public class IfIPAddress extends XDMObject implements Cloneable {
    /**
     * Primary address, used only while _type is STATIC, as getIPAddress and setIPAddress check.
     */
    private IPAddress _ipAddr;
    private Netmask _mask;
    /**
     * Secondary addresses held as AddressMask elements (the code casts each element), appended one
     * per "secondary" command in populate; may be null or empty.
     */
    private Vector _secondaryIpAddr;
    /**
     * Interface whose address is borrowed when _type is UNNUMBERED, used as the key into the
     * device's getIfs() map.
     */
    private IfID _ipUnnumberedIntf;
    /**
     * DHCP client id and hostname, settable only while _type is DYNAMIC.
     */
    private String _clientId;
    private String _hostname;
    /**
     * Pool name, settable only while _type is POOL.
     */
    private String _poolname;
    /**
     * Address kind; null means no address is configured. It is compared with == against the
     * IPAddressType constants, which is why readObject restores the shared constants.
     */
    private IPAddressType _type;

    public IfIPAddress() {
    }

    /**
     * Creates a STATIC address with the given primary pair and no secondaries.
     */
    public IfIPAddress(IPAddress ip, Netmask nm) {
	_ipAddr = ip;
	_mask = nm;
	_type = IPAddressType.STATIC;
    }

    /**
     * Sets only the kind; the matching fields are filled later through the setters, which require
     * this kind to be set.
     */
    public IfIPAddress(IPAddressType type) {
	_type = type;
    }

    /**
     * Creates an UNNUMBERED address borrowing from the given interface.
     */
    public IfIPAddress(IfID intf) {
	_ipUnnumberedIntf = intf;
	_type = IPAddressType.UNNUMBERED;
    }

    /**
     * Only the kind is cleared. Stored values remain, but the type-gated getters such as
     * getIPAddress and getNetmask return null and generateCommand returns null. In
     * generateModifyCommand a null kind turns into deleting everything the backup had.
     */
    public void clearIPAddress() {
	_type = null;
	setModified();
    }

    public Object clone() {
        // The secondary Vector is cloned so the copy can add or remove entries without changing
        // this list, though its AddressMask elements are still shared because Vector.clone is
        // shallow.
        IfIPAddress newObj = (IfIPAddress)super.clone();
        if(_ipAddr != null) {
            newObj._ipAddr = (IPAddress)_ipAddr.clone();
        }
        if(_mask != null) {
            newObj._mask = (Netmask)_mask.clone();
        }
        if(_secondaryIpAddr != null) {
            newObj._secondaryIpAddr = (Vector)_secondaryIpAddr.clone();
        }
        newObj._type = _type;
        return newObj;
    }

    /**
     * Maps the kind's numeric value back to the matching shared constant: 1 STATIC, 2 DYNAMIC, 3
     * UNNUMBERED, 4 NEGOTIATED, 5 POOL; other values are left as they are. This keeps identity
     * checks such as _type == IPAddressType.STATIC working on a deserialized copy.
     */
    public void convertIPAddresstype() {
    	if(_type == null)
    		return;
    	switch(_type.getValue()) {
	    	case 1:
	    		_type = IPAddressType.STATIC;
	    		break;
	        case 2:
	        	_type = IPAddressType.DYNAMIC;
	        	break;
	        case 3:
	        	_type = IPAddressType.UNNUMBERED;
	        	break;
	        case 4:
	        	_type = IPAddressType.NEGOTIATED;
	        	break;
	        case 5:
	        	_type = IPAddressType.POOL;
	        	break;
	        default:
	        	break;
    	}
    }

    /**
     * Equality first requires the same kind by identity, then compares only the fields of that
     * kind. Two objects with no kind are equal regardless of any values they still store.
     */
    public boolean equals(Object tmpAddr) {
        if (tmpAddr == null || !(tmpAddr instanceof IfIPAddress)) {
            return false;
        }
        IfIPAddress addr = (IfIPAddress)tmpAddr;
        if (_type != addr.getIPAddressType()) {
            return false;
        } else if (_type == null) {
            return true;
        } else {
            switch (addr.getIPAddressType().getValue()) {
                case 1:
                    return isStaticIpEqual(addr);
                case 2:
                    // DHCP: the client ids must both be null or be equal, and likewise the
                    // hostnames. Exactly one null on either field makes the objects unequal.
                    if (addr.getClientId() == null && _clientId == null) {
                        if (addr.getHostname() == null && _hostname == null) {
                            return true;
                        } else if (addr.getHostname() != null
                                && _hostname != null) {
                            return addr.getHostname().equals(_hostname);
                        } else {
                            return false;
                        }
                    } else if (addr.getClientId() != null && _clientId != null) {
                        if (addr.getClientId().equals(_clientId)) {
                            if (addr.getHostname() == null && _hostname == null) {
                                return true;
                            } else if (addr.getHostname() != null
                                    && _hostname != null) {
                                return addr.getHostname().equals(_hostname);
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                      case 3:
                        // Unnumbered: the borrowed interfaces must both be null or be equal.
                        if(addr.getIPUnnumberedIntf() == null
                            && _ipUnnumberedIntf == null)
                            return true;
                        else
                            if(addr.getIPUnnumberedIntf() != null
                                && _ipUnnumberedIntf != null)
                                return addr.getIPUnnumberedIntf().equals(_ipUnnumberedIntf);
                            else
                                return false;
                        // Negotiated addresses carry no data, so matching kind is enough.
                        case 4:
                            return true;
                        case 5:
                            // Pool: the pool names must both be null or be equal.
                            if(addr.getPoolname() == null && _poolname == null)
                                return true;
                            else
                                if(addr.getPoolname() != null && _poolname != null)
                                    return addr.getPoolname().equals(_poolname);
                                else
                                    return false;
                            default:
                            	return false;
                        }
        }
    }
    
    /**
     * @param action the action set on the generated commands
     * @return the generated commands, or null if the address type is unset or unknown
     */
    private Vector generateCommand(int action) {
	   return generateCommand(this, action);
    }

    /**
     * Builds the full command list that adds (action 1) or removes (action 2) the given address,
     * reading its fields directly rather than through the type-gated getters. Returns null when
     * the kind is null or unknown.
     */
    private Vector generateCommand(IfIPAddress address, int action) {
    	if(address.getIPAddressType() == null)
    		return null;
    	Vector retVal = new Vector();
    	CmdValues cmdvalret;
    	cmdvalret = new CmdValues("ip");
    	switch (address.getIPAddressType().getValue()) {
    		case 1:
    			cmdvalret.addValue("address", "address");
    			// The primary command is added only when both address and mask are set. Otherwise
    			// a static address yields just its secondaries, possibly as an empty list.
    			if(address._ipAddr != null && address._mask != null) {
    				cmdvalret.addValue("ipAddress" ,
    						address._ipAddr.toString());
    				cmdvalret.addValue("subnetMask",
    						address._mask.toString());
    				cmdvalret.setAction(action);
    				retVal.addElement(cmdvalret);
    			}
    			if(address._secondaryIpAddr != null && address._secondaryIpAddr.size() > 0) {
    				for(int j = 0; j < address._secondaryIpAddr.size(); j++) {
    					CmdValues tmpCmd = new CmdValues("ip");
    					IPAddress tmpAddr = ((AddressMask)address._secondaryIpAddr.elementAt(j)).getAddress();
    					IPAddress tmpMask = ((AddressMask)address._secondaryIpAddr.elementAt(j)).getMask();
    					// Secondary entries missing an address or mask are skipped.
    					if(tmpAddr != null && tmpMask != null) {
    						tmpCmd.addValue("address", "address");
    						tmpCmd.addValue("ipAddress", tmpAddr.toString());
    						tmpCmd.addValue("subnetMask", tmpMask.toString());
    						tmpCmd.addValue("secondary", "secondary");
    						tmpCmd.setAction(action);
    						// Trace with primary P and secondaries S1, S2. Adding gives [P, S1,
    						// S2]. Deleting inserts each secondary at the front, giving [S2, S1,
    						// P].
    						if(action == 2) {
    							//when deleting, the secondary addresses are removed
    							//before the primary address
    							retVal.insertElementAt(tmpCmd, 0);
    						} else {
    							retVal.addElement(tmpCmd);
    						}
    					}
    				}
    			}
    			break;
    		case 2:
    			cmdvalret.addValue("address", "address");
    			cmdvalret.addValue("dhcp", "dhcp");
    			if(address._clientId != null) {
    				cmdvalret.addValue("client-id", "client-id");
    				cmdvalret.addValue("clientId", address._clientId);
    			}
    			if(address._hostname != null) {
    				cmdvalret.addValue("hostname", "hostname");
    				cmdvalret.addValue("hostName", address._hostname);
    			}
    			cmdvalret.setAction(action);
    			retVal.addElement(cmdvalret);
    			break;
    		case 3:
    			// An unnumbered address without an interface still yields a bare unnumbered
    			// command.
    			cmdvalret.addValue("unnumbered", "unnumbered");
    			if(address._ipUnnumberedIntf != null)
    				cmdvalret.addValue("ipUnnumberedIntf", address._ipUnnumberedIntf.toString());
    			cmdvalret.setAction(action);
    			retVal.addElement(cmdvalret);
    			break;
    		case 4:
    			cmdvalret.addValue("address", "address");
    			cmdvalret.addValue("negotiated", "negotiated");
    			cmdvalret.setAction(action);
    			retVal.addElement(cmdvalret);
    			break;
    		case 5:
    			cmdvalret.addValue("address", "address");
    			cmdvalret.addValue("pool", "pool");
    			// A pool without a name still yields the "address pool" keywords.
    			if(address._poolname != null)
    				cmdvalret.addValue("poolName", address._poolname);
    			cmdvalret.setAction(action);
    			retVal.addElement(cmdvalret);
    			break;
    		default:
    			return null;
    	}
    	return retVal;
    }

    /**
     * Produces nothing for ConfigValues; IP commands come through generateIPAddessCommand instead.
     */
    public void generateDelta(XDMObject backup, ConfigValues cfgval) throws XDMException {
        Log.getLog().debug("IfIPAddress: generateDelta: You shouldn't come here..");
        return;
    }

    /**
     * Chooses among three outputs. An object flagged by isBackup yields delete commands for all of
     * it. A new object with no backup yields add commands. Otherwise the difference from the
     * backup is computed. Any branch may return null.
     */
    public Vector generateIPAddessCommand(XDMObject backup, XDMInterfaceBase intf) throws XDMException {
    	Vector cmdvalgen;
    	if(isBackup()){
	    	cmdvalgen = generateCommand(2);
	        return cmdvalgen;
    	} else {
    		if(backup == null){
    			cmdvalgen = generateCommand(1);
    			return cmdvalgen;
    		} else {
    			cmdvalgen = generateModifyCommand(backup);
    			return cmdvalgen;
    		}
    	}
    }

    /**
     * Returns null when there is nothing to change or when backup is not an IfIPAddress.
     */
    private Vector generateModifyCommand(XDMObject backupobj) {
    	if(!(backupobj instanceof IfIPAddress))
    		return null;
    	IfIPAddress backup = (IfIPAddress)backupobj;
    	String backuptype = backup._type == null ? null : backup._type.toString();
    	//Add the address if none was configured
    	if(backuptype == null) {
    		Vector cmdvalgen = generateCommand(1);
    		return cmdvalgen;
    	}
    	// The current kind was cleared, so every command the backup had is deleted.
    	if(_type == null) {
    		Vector cmdvalgen = generateCommand(backup, 2);
    		return cmdvalgen;
    	}
		// The kind changed, so the new address is added and deletions are prepended. Trace: backup
		// STATIC with S1, S2 changing to DYNAMIC starts as [dhcp]. generateSecCommands gives [del
		// S1, del S2], and inserting each at index 0 gives [del S2, del S1, dhcp].
		if(_type.getValue() != backup.getIPAddressType().getValue()) {
			Vector cmdvalgen = generateCommand(1);
			//Need to generate "no ip address <primary ip> <mask> secondary"
			//command when changing from Static type to any type
			if(backup.isSecondaryIpExists()) {
				Vector cmdvalgenSec = generateSecCommands(backup, 2);
				for(int j = 0; j < cmdvalgenSec.size(); j++) {
					cmdvalgen.insertElementAt((CmdValues)cmdvalgenSec.elementAt(j), 0);
				}
			}
			//Need to generate "no ip unnumbered" command before we
			//do "ip address xx ..." for the cases that user is changing from
			//unnumbered to any other type
			if(_type.getValue() == 3 ||
			   backup.getIPAddressType().getValue() == 3) {
				// The backup's delete commands are inserted at the front one by one (so in
				// reverse) so the old unnumbered or address line is removed before the new one is
				// sent.
				Vector cmdvalgenBackup = generateCommand(backup, 2);
				for(int j = 0; j < cmdvalgenBackup.size(); j++) {
					cmdvalgen.insertElementAt((CmdValues)cmdvalgenBackup.elementAt(j), 0);
				}
			}
			return cmdvalgen;
		}
		// Same kind: only that kind's data is compared. When it differs, control falls through to
		// re-adding the whole current address.
		switch(_type.getValue()) {
			case 1:
    			// Only the primary pair is compared here; a matching pair returns null.
    			if(!(isStaticIpPrimEqual(backup))) {
    				CmdValues cmdvalret;
    				cmdvalret = new CmdValues("ip");
    				cmdvalret.addValue("address", "address");

    				// If the current primary is incomplete, the backup's primary is deleted
    				// instead; null is returned when that is incomplete too.
    				if(_ipAddr == null || _mask == null) {
    					//no primary address is configured now, so remove the old one
    					if(backup._ipAddr == null || backup._mask == null)
    						return null;
    					cmdvalret.addValue("ipAddress" , backup._ipAddr.toString());
    					cmdvalret.addValue("subnetMask", backup._mask.toString());
    					cmdvalret.setAction(2);
    				} else {
    				cmdvalret.addValue("ipAddress" , _ipAddr.toString());

    				cmdvalret.addValue("subnetMask", _mask.toString());

    				cmdvalret.setAction(1);
    				}
    				Vector cmdvalgen = new Vector();
    				cmdvalgen.addElement(cmdvalret);
    				return cmdvalgen;
    			}
    			return null;

			case 2:
				// Since the kinds match, equals decides on client id and hostname; a difference
				// re-sends the full dhcp command below.
				if(equals(backup))
					return null;
				break;
			case 3:
				// backup.getIPUnnumberedIntf returns its interface here because both kinds are
				// UNNUMBERED. A cleared interface deletes the backup's unnumbered line.
				if(_ipUnnumberedIntf == null)
					return backup.getIPUnnumberedIntf() == null ? null : generateCommand(backup, 2);
				if(_ipUnnumberedIntf.equals(backup.getIPUnnumberedIntf())) {
					return null;
				}
				break;
			case 4:
				// Negotiated has no data that could differ.
				return null;

			case 5:
				// A cleared pool name deletes the backup's pool command when the backup had a
				// name.
				if(_poolname == null)
					return backup.getPoolname() == null ? null : generateCommand(backup, 2);
				if(_poolname.equals(backup.getPoolname()))
					return null;
				break;

			default:
				return null;
		}
		// Re-issues the whole current address as an add.
		Vector cmdvalgen = generateCommand(this, 1);
		return cmdvalgen;
    }

    /**
     * generate the add secondary commands or delete secondary commands
     * @param backup
     * @param action the add or delete action for the commands
     * @return command vector
     */
    private Vector generateSecCommands(IfIPAddress backup,int action) {
    	// The caller must ensure backup has a non-null secondary list; generateModifyCommand
    	// checks isSecondaryIpExists first. Each element's address and mask are used without null
    	// checks, and commands follow list order.
    	Vector retVal = new Vector();
		for(int i = 0; i < backup._secondaryIpAddr.size(); i++) {
			AddressMask secIp = (AddressMask) backup._secondaryIpAddr.elementAt(i);
			CmdValues cmdval = new CmdValues("ip");
			cmdval.addValue("address", "address");
			cmdval.addValue("ipAddress" , secIp.getAddress().toString());
			cmdval.addValue("subnetMask" , secIp.getMask().toString());
			cmdval.addValue("secondary", "secondary");
			cmdval.setAction(action);
			retVal.addElement(cmdval);
		}
    	return retVal;
    }

    public String getClientId() {
	return _clientId;
    }

    public String getHostname() {
	return _hostname;
    }

    /**
     * Get the Available IP Address.
     */
    public IPAddress getIPAddress() {
    // Returns null unless the kind is STATIC, so a stored address stays hidden after a kind
    // change.
    if (_type != IPAddressType.STATIC)
        return null;
	return _ipAddr;
    }



    /**
     * Produces display text per kind. It returns "" when the kind is null or unknown, when a
     * static address has no primary, when an unnumbered address has no interface, or when a pool
     * has no name.
     */
    public String getIPAddressAsString() {
	if (_type == null)
	    return "";
	switch (_type.getValue()) {
	    case 1 :
		if (_ipAddr != null)
		    return _ipAddr.toString();
		break;

	    case 2 :
		//TODO: add the IP address
		return "Dynamic IP";

	    case 3 :
		if (_ipUnnumberedIntf != null) {
		    // Resolves the borrowed interface through the device. If it has a static address, the
		    // text is "<address>(unnumbered <interface>)"; otherwise it is just the interface
		    // name.
		    DeviceBase device =  (DeviceBase) getDevice();
		    XDMInterfaceBase unnumberedintf = (XDMInterfaceBase)device.getIfs().get(_ipUnnumberedIntf);
		    if(unnumberedintf != null) {
			IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
			if(unnumberedipaddr != null && unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC) {
			    return unnumberedipaddr.getIPAddress().toString() + "(unnumbered " + _ipUnnumberedIntf.toString() + ")";
			}
		    }
		    return _ipUnnumberedIntf.toString();
		}
		break;

	    case 4 :
		// Negotiated addresses show a fixed label with no address.
		return "Easy IP";

	    case 5 :
		if (_poolname != null)
		    return "Local DHCP Pool - " + _poolname;
		break;

	    default :
		return "";
	}
	return "";
    }

    /**
     * Method to get the value for IP Address Type
     * @return The value of the IP Address Type as IPAddressType data type
     */

    public IPAddressType getIPAddressType() {
	return _type;

    }

    /**
     * Get the IP subnet.
     */
    public IPAddress getIPSubnet() {
	   // Returns what IPAddress(address, mask) builds from the primary pair, or from the borrowed
	   // interface's static pair when unnumbered. Missing parts give null, and so does any
	   // exception from that constructor.
	   if (_type != null) {
			if (_type == IPAddressType.STATIC
				&& _ipAddr != null && _mask != null) {
				try {
					IPAddress subnet = new IPAddress(_ipAddr, _mask);
					return subnet;
				}
				catch (Exception e) {
					return null;
				}
			}
			else if (_type == IPAddressType.UNNUMBERED
					&& _ipUnnumberedIntf != null) {
				DeviceBase device = (DeviceBase) getDevice();
				XDMInterfaceBase unnumberedintf = (XDMInterfaceBase) device.getIfs().get(
						_ipUnnumberedIntf);
				if (unnumberedintf != null) {
					IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
					if (unnumberedipaddr != null &&
							unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC) {
						IPAddress addr = unnumberedipaddr.getIPAddress();
						Netmask mask = unnumberedipaddr.getNetmask();
						if(addr != null && mask != null) {
							try {
								IPAddress subnet = new IPAddress(addr, mask);
								return subnet;
							}
							catch(Exception e) {
								return null;
							}
						}
					}
				}
			}
		}
    	return null;
    }


    public String getIPUnnumIntfIPAddr()
    {


    // Same lookup as the unnumbered case of getIPAddressAsString. Returns null unless the kind is
    // UNNUMBERED with an interface set.
    if(_type == IPAddressType.UNNUMBERED && _ipUnnumberedIntf != null) {
    	DeviceBase device = (DeviceBase) getDevice();
    	XDMInterfaceBase unnumberedintf = (XDMInterfaceBase) device.getIfs().get(_ipUnnumberedIntf);
    	if (unnumberedintf != null) {
    		IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
    		if (unnumberedipaddr != null &&
    			unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC) {
    			return unnumberedipaddr.getIPAddress().toString()
    				+ "(unnumbered " + _ipUnnumberedIntf.toString()
    				+ ")";
    		}
    	}
    	return _ipUnnumberedIntf.toString();
    }
    return null;
    }
    public IPAddress getIPUnnumIntfIPAddress()
    {


    // Gives the borrowed interface's primary address only when that interface resolves to a STATIC
    // address, otherwise null.
    if(_type == IPAddressType.UNNUMBERED && _ipUnnumberedIntf != null) {
    	DeviceBase device = (DeviceBase) getDevice();
    	XDMInterfaceBase unnumberedintf = (XDMInterfaceBase) device.getIfs().get(_ipUnnumberedIntf);
    	if (unnumberedintf != null) {
    		IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
    		if (unnumberedipaddr != null &&
    			unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC) {
    			return unnumberedipaddr.getIPAddress();
    		}
    	}
    }
    return null;
    }

    public Netmask getIPUnnumIntfNetmask()
    {


    // Same resolution as getIPUnnumIntfIPAddress, returning the borrowed interface's netmask.
    if(_type == IPAddressType.UNNUMBERED && _ipUnnumberedIntf != null) {
    	DeviceBase device = (DeviceBase) getDevice();
    	XDMInterfaceBase unnumberedintf = (XDMInterfaceBase) device.getIfs().get(_ipUnnumberedIntf);
    	if (unnumberedintf != null) {
    		IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
    		if (unnumberedipaddr != null &&
    			unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC) {
    			return unnumberedipaddr.getNetmask();
    		}
    	}
    }
    return null;
    }


    public IfID getIPUnnumberedIntf() {
	// Returns null unless the kind is UNNUMBERED.
	if (_type != IPAddressType.UNNUMBERED)
	    return null;
	return _ipUnnumberedIntf;
    }

    /**
     * Get the Network Mask corresponding to the IP Address.
     */
    public Netmask getNetmask() {
	// Returns null unless the kind is STATIC.
	if (_type != IPAddressType.STATIC)
	    return null;
	return _mask;
    }

    public String getPoolname() {
	return _poolname;
    }

    public Vector getSecondaryIPs() {
    	// Returns the stored list itself, so callers changing it change this object.
    	return _secondaryIpAddr;
    }

    /**
     * Gives one line per secondary in the form "Address = A MASK is M", or an empty string when
     * isSecondaryIpExists is false.
     */
    private String getSecondaryIPsAsString() {
    	String retVal = "";
    	if(isSecondaryIpExists()) {
    		for(int i = 0; i < _secondaryIpAddr.size() ; i++) {
    			AddressMask addrMask = (AddressMask)_secondaryIpAddr.elementAt(i);
    			retVal = retVal.concat("Address = " + addrMask.getAddress() + " MASK is " + addrMask.getMask() + "\n");
    		}
    		return retVal;
    	} else {
    		return retVal;
    	}
	}

	public String getWildcardMask() {
		if (_type == IPAddressType.STATIC && _ipAddr != null && _mask != null) {
			// Inverts every bit of the mask's int value to build the wildcard form. This is done
			// only for a complete static address; otherwise null is returned.
			Netmask wildcardmask = new Netmask( ~ (_mask.getIntValue()));
			return wildcardmask.toString();
		}
		return null;
	}

        public boolean isDeepEqual() {
            return true;
        }
        
	public boolean isIPUnnumbered()
	{


	// True only when the borrowed interface resolves to a static primary address, not merely when
	// the kind is UNNUMBERED.
	return getIPUnnumIntfIPAddress() != null;
    }

    public boolean isSecondaryIpExists()
    {



    // Secondaries count only for STATIC; a non-static object keeps any stored list but reports
    // none.
    if(_type != IPAddressType.STATIC)
    {
	return false;
    }

    if((_type == IPAddressType.STATIC) && _secondaryIpAddr != null && _secondaryIpAddr.size() > 0)
	{
	    return true;
	}
    else
    {
	return false;
    }

	}


        public boolean isStatic() {
	    // A static kind alone is not enough; both primary parts must be set.
	    return (_type == IPAddressType.STATIC && _ipAddr != null
		    && _mask != null);
	}

	private boolean isStaticIpEqual(IfIPAddress tmp) {
		// Static equality needs both the primary pair and the secondary set to match.
		if(isStaticIpPrimEqual(tmp) && isStaticIpSecEqual(tmp)) {
			return true;
		}
		return false;
	}

    public boolean isStaticIpMatch(IPAddress tmpAddr) {
		// Compares the address with the primary and each secondary by equals, ignoring masks;
		// false for a null address or a non-static kind.
		if ((tmpAddr != null) && _type == IPAddressType.STATIC) {
			return (isStaticIpPrimMatch(tmpAddr) ||
					isStaticIpSecMatch(tmpAddr));
		}
		else {
			return false;
		}
	}

	/**
	 * Null-aware comparison applied to the address and then the mask. Both null counts as equal,
	 * exactly one null as unequal, and otherwise equals decides.
	 */
	private boolean isStaticIpPrimEqual(IfIPAddress tmp) {
		if(_ipAddr == null) {
			if(tmp._ipAddr != null)
				return false;
		}
		else if(tmp._ipAddr == null)
				return false;
		else if(!_ipAddr.equals(tmp._ipAddr)) {
				return false;
		}

		if(_mask == null) {
			if(tmp._mask != null)
				return false;
		}else if(tmp._mask == null)
				return false;
		else if(!_mask.equals(tmp._mask)) {
				return false;
		}
		return true;
	}

	private boolean isStaticIpPrimMatch(IPAddress addr) {
		// The caller has already rejected a null addr.
		return addr.equals(_ipAddr);
	}

	private boolean isStaticIpPrimSubnetMatch(IPAddress address, Netmask mask) {
		if(_ipAddr == null || _mask == null)
			return false;
		// Delegates to IPAddress.verifyNetwork with the given pair and the primary pair; returns
		// false when the primary is incomplete.
		return IPAddress.verifyNetwork(address, mask, _ipAddr, _mask);
	}

	private boolean isStaticIpSecEqual(IfIPAddress tmp) {
		// A null list equals only a null list.
		if(_secondaryIpAddr == null) {
			if(tmp._secondaryIpAddr != null)
				return false;
		}
		else	if(tmp._secondaryIpAddr == null)
				return false;
			else if(tmp._secondaryIpAddr != null) {
				// Order is ignored: sizes must match and each list must contain every element of
				// the other, by the elements' equals. Example: this [A, B] against other [A, A]
				// passes the size check and the first loop, but the second loop finds B missing.
				int size1 = _secondaryIpAddr.size();
				int size2 = tmp._secondaryIpAddr.size();
				if(size1 != size2)
					return false;
				//the secondary ip addresses need not be arranged in the same order, so compare by containment both ways
				for(int i=0; i<size2; i++) {
					if(!(_secondaryIpAddr.contains(tmp._secondaryIpAddr.elementAt(i)) ))
						return false;
				}
				for(int i=0; i<size1; i++) {
					if(!(tmp._secondaryIpAddr.contains(_secondaryIpAddr.elementAt(i)) ))
						return false;
				}
			}
		return true;
	}

   	private boolean isStaticIpSecMatch(IPAddress addr) {
		if(_secondaryIpAddr == null)
			return false;
		int size1 = _secondaryIpAddr.size();
		for(int i = 0; i < size1; i++) {
			AddressMask secIp = (AddressMask)_secondaryIpAddr.elementAt(i);
			// Null entries are skipped; only addresses are compared.
			if(secIp != null) {
				if(addr.equals(secIp.getAddress()))
					return true;
			}

		}
		return false;
	}

   	private boolean isStaticIpSecSubnetMatch(IPAddress address, Netmask mask) {
		if(_secondaryIpAddr == null)
			return false;
		int size1 = _secondaryIpAddr.size();
		for(int i = 0; i < size1; i++) {
			AddressMask secIp = (AddressMask)_secondaryIpAddr.elementAt(i);
			if(secIp != null) {
				IPAddress address1 = secIp.getAddress();
				Netmask mask1 = secIp.getMask();
				if(address1 != null && mask1 != null) {
					// True as soon as any complete secondary pair passes verifyNetwork against the
					// given pair.
					if(IPAddress.verifyNetwork(address, mask, address1, mask1)) {
						return true;
					}
				}
			}
		}
		return false;
	}


   	public boolean isStaticIpSubnetMatch(IPAddress address, Netmask mask) {
		// Checks the primary first, then the secondaries; a null argument or a non-static kind
		// gives false.
		if((address == null) || (mask == null) || (_type != IPAddressType.STATIC)) {
			return false;
		}
		return (isStaticIpPrimSubnetMatch(address, mask) ||
						isStaticIpSecSubnetMatch(address, mask));
	}


    /**
     * Fills fields from one parsed "ip" command, so a configuration with several lines calls this
     * once per line. Keys are checked in a fixed order: unnumbered first, then address with
     * negotiated, pool, dhcp and ipAddress.
     */
    public void populate(ConfigValues configValues, CmdValues cmdVal) throws CliGPBException, XDMException {
	if(cmdVal == null)
		throw new XDMException(7, this);
	String cmdName = cmdVal.getCmdName();
	if(!cmdName.equals("ip"))
		throw new XDMException(8, this);
	if(cmdVal.containsKey("unnumbered")) {
	    _type = IPAddressType.UNNUMBERED;
	    String tmp;
	    if(!(cmdVal.containsKey("ipUnnumberedIntf")))
		    throw new XDMException(9, this);
	    tmp = cmdVal.getValue("ipUnnumberedIntf");
	    DeviceBase dev = (DeviceBase)getDevice();
	    // The interface name is parsed using the device's hardware configuration, so the object
	    // must already belong to a device.
	    _ipUnnumberedIntf = IfID.fromString(tmp, dev.getDevInfoBase().getHWConfig());
	   }
	else if(cmdVal.containsKey("address")) {

	    if(cmdVal.containsKey("negotiated"))
		    _type = IPAddressType.NEGOTIATED;
	    else {
		if(cmdVal.containsKey("pool")) {
		    _type = IPAddressType.POOL;
		    if(cmdVal.containsKey("poolName")) {
			_poolname = cmdVal.getValue("poolName");
		    } else
			    throw new XDMException(10, this);
		} else
		if(cmdVal.containsKey("dhcp")) {
       	    _type = IPAddressType.DYNAMIC;
		    if(cmdVal.containsKey("clientId")) {
			_clientId = cmdVal.getValue("clientId");
		    }

		    if(cmdVal.containsKey("hostName")) {
			_hostname = cmdVal.getValue("hostName");
		    }
		} else if(cmdVal.containsKey("ipAddress")) {
		    Log.getLog().debug("IfIPAddress: ip address is static");
       	    _type = IPAddressType.STATIC;
		    String tmp = cmdVal.getValue("ipAddress");
		    String tmpMask = cmdVal.getValue("subnetMask");
		    // A secondary line sets the kind to STATIC but leaves the primary pair untouched, so
		    // primary and secondary lines may arrive in any order.
		    if(cmdVal.containsKey("secondary")) {
			if(_secondaryIpAddr == null)
			    _secondaryIpAddr = new Vector();
			_secondaryIpAddr.addElement(new AddressMask(new IPAddress(tmp), new Netmask(tmpMask)));
		    } else {
			_ipAddr = new IPAddress(tmp);
			Log.getLog().debug("IfIPAddress: _ipAddr is " + _ipAddr);
			_mask = new Netmask(tmpMask);
			Log.getLog().debug("IfIPAddress: _mask is " + _mask);
		    }
		}
	    }
        } else
	    	throw new XDMException(12, this);
        Log.getLog().debug("IfIPAddress: end populate");
    }

    /**
    *
    * @param in instance of ObjectInputStream
    * @throws IOException
    * @throws ClassNotFoundException
    * Restores the address type to its shared constant after deserialization.
    */
   private void readObject(ObjectInputStream in) throws IOException,
		ClassNotFoundException {
	       in.defaultReadObject();
	       // Must follow defaultReadObject, which restores _type as a separate instance rather
	       // than the shared constant.
	       convertIPAddresstype();
   }


	/**
	 * Removes the first secondary equal to a new AddressMask built from the strings, relying on
	 * AddressMask equality. Nothing happens when the list is null or no entry matches.
	 */
	public void removeFrromSecondaryIPList(String tmp, String tmpMask)
	{


	if(_secondaryIpAddr != null)
	_secondaryIpAddr.removeElement(new AddressMask(new IPAddress(tmp), new Netmask(tmpMask)));


    }

    /**
     * Returns false and changes nothing unless the kind is DYNAMIC, so callers set the kind with
     * setIPAddressType first.
     */
    public boolean setClientId(String clientid) {
	if(_type != IPAddressType.DYNAMIC)
	    return false;
	_clientId =  clientid;
	setModified();
	return true;
    }

    /**
     * Same DYNAMIC requirement as setClientId.
     */
    public boolean setHostname(String hostname) {
	if(_type != IPAddressType.DYNAMIC)
	    return false;
	_hostname =  hostname;
	setModified();
	return true;

    }

    /**
     * Returns false and changes nothing unless the kind is STATIC.
     */
    public boolean setIPAddress(IPAddress address) {
	if(_type != IPAddressType.STATIC)
	    return false;
	_ipAddr = address;
	setModified();
	return true;

    }

    public boolean setIPAddressType(IPAddressType type) {
	// Always succeeds and keeps the other fields, so values set under a former kind stay stored.
	_type =  type;
	setModified();
	return true;
    }

    public boolean setIPUnnumberedIntf(IfID interf) {
	// Returns false and changes nothing unless the kind is UNNUMBERED.
	if(_type != IPAddressType.UNNUMBERED)
	    return false;
	_ipUnnumberedIntf =  interf;
	setModified();
	return true;
    }

    public boolean setNetmask(Netmask mask) {
	// Returns false and changes nothing unless the kind is STATIC.
	if(_type != IPAddressType.STATIC)
	    return false;
	_mask = mask;
	setModified();
	return true;

    }

    public boolean setPoolName(String pool) {
	// Returns false and changes nothing unless the kind is POOL.
	if(_type != IPAddressType.POOL)
	    return false;
	_poolname =  pool;
	setModified();
	return true;
    }

    /**
     * Builds multi-line text by kind: "" when the kind is null, "UNKNOWN IP" for an unrecognized
     * value.
     */
    public String toString() {
	String retVal = new String("");
	if(_type == null)
	    return retVal;
	switch(_type.getValue()) {
	    case 1:
		retVal = retVal.concat(" Address Type is STATIC. \n");
		if(_ipAddr != null)
		    retVal = retVal.concat(" Primary IP = " + _ipAddr + "\n");
		if(_mask != null)
		retVal = retVal.concat(" Mask = " + _mask + "\n");
		if(isSecondaryIpExists())
		    retVal = retVal.concat("Found Secondary IPs: \n " + getSecondaryIPsAsString());
		return retVal;

	    case 2:
		retVal = retVal.concat(" Address Type is DYNAMIC \n");
		if(_clientId != null)
		    retVal = retVal.concat("Client Id is " + _clientId + "\n");
		if(_hostname != null)
		    retVal = retVal.concat("Hostname  is " + _hostname + "\n");
		return retVal;

	    case 3:
		retVal = retVal.concat(" Address Type is UNNUMBERED. \n");
		if(_ipUnnumberedIntf != null)
		    retVal = retVal.concat("Unnumbered Intf is " + _ipUnnumberedIntf);
		return retVal;
	    case 4:
		retVal = retVal.concat(" Address Type is NEGOTIATED \n");
		return retVal;
	    case 5:
		retVal = retVal.concat(" Address Type is POOL \n");
		if(_poolname != null)
		    retVal = retVal.concat("Pool name is " + _poolname);
		return retVal;
	    default: break;
	}
	retVal = retVal.concat("UNKNOWN IP");
	return retVal;
    }
}
