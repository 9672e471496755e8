/*
 * Models a VLAN subinterface of an Ethernet interface: its 802.1Q VLAN number, native flag, bridge
 * group, DHCP role and LAN/WAN description flags. populate reads the encapsulation and
 * bridge-group commands and works out the DHCP mode from the relay address and the device's DHCP
 * pools. generateDeltaByThisIf returns early for read-only or unmodified interfaces and for backup
 * copies. Otherwise it inserts encapsulation and bridge-group commands for a new subinterface, or
 * calls generateChangeCmd to compare with the backup and append them when the VLAN, native or
 * bridge-group settings differ. The setters change single fields and mark the object modified.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.Description;
import com.cisco.xdm.data.dhcp.DHCPPool;
import com.cisco.xdm.data.dhcp.DHCPPoolCollection;

import java.util.Vector;

public class EthernetSubInterface extends XDMSubInterface {

	static final String KEY_ENCAP = "encapsulation";

    public static final String KEY_DOT1Q = "dot1Q";

    public static final String KEY_NATIVE = "native";

	private int _bgNum = -1;

	private int _vlanNum = -1;

	private boolean _isNative = false;

	/**
	 * Holds the dot1Q keyword after populate parses a dot1Q encapsulation, and
	 * generateDeltaByThisIf checks it before creating commands for a new subinterface.
	 */
	private String _encap;

	private String _native;
	
	public static final int DHCP_NONE = 0;
	
	public static final int DHCP_SERVER = 1;
	
	public static final int DHCP_RELAY = 2;
	
	public static final int DHCP_SERVER_RELAY = 3;
	
	public static final int TYPE_LAN = 0;
	
	public static final int TYPE_WAN = 1;
	
	public static final int TYPE_UNKNOWN = 2;
	
	
	
	
	public static final int ETH_NONE = 0;
	
	public static final int ETH_WAN = 1;
	
	public static final int ETH_LAN = 2;
	
	/**
	 * Has the same value as ETH_WAN but is not accepted by setDir as a separate direction.
	 */
	public static final int ETH_LAUNCHSW = 1;
	
	public static final String SDM_ETH_LAN = "$ETH-LAN$";
	
	public static final String SDM_ETH_WAN = "$ETH-WAN$";
	
	public static final String SDM_ETH_LAUNCHSW = "$ETH-SW-LAUNCH$";
	
	public static final String SDM_INTF_INFO = "$INTF-INFO-";
	
	
	/**
	 * Starts as TYPE_UNKNOWN; populate sets it to TYPE_LAN through populateType.
	 */
	int _connectionType = 2;
	
	int _dhcpMode = 0;
	DHCPPool _dhcpPool = null;

	/**
	 * Constructor
	 * 
	 * @param ifID
	 * @param mainIf
	 */
	public EthernetSubInterface(IfID ifID, XDMInterface mainIf) {
		super(ifID, mainIf);
		setConfigurable(true);
		setFeatures();
	}

	

	/**
	 * The backup must not be null; every branch of the condition reads its fields.
	 */
	private void generateChangeCmd(EthernetSubInterface backup,
			CmdValues cmdVal) {
		if (cmdVal == null)
			return;
		
		// Commands are regenerated when the VLAN number or bridge group differs, or when the
		// native text differs and the native flag has also flipped; for example, VLAN 10 in the
		// backup and 20 here triggers it.
		if (this._vlanNum != backup._vlanNum || 
				(
						(this._native != null && !this._native.equals(backup._native)) && 
						(
								(this._isNative && !backup._isNative)  ||
								(!this._isNative && backup._isNative)
						)
				)
				    || _bgNum != backup._bgNum) {
			ConfigValues modecv = cmdVal.getModeCmdsValues();
			if (modecv == null)
				modecv = new ConfigValues();
			if (modecv != null) {
				CmdValues cmd = new CmdValues(KEY_ENCAP);
				cmd.addValue(KEY_DOT1Q, KEY_DOT1Q);
				cmd.addValue("NUMBER", Integer.toString(_vlanNum));
								
				// The native keyword is written only when the text is "native" and the flag is
				// also set.
				if (this._native != null && this._native.equals(KEY_NATIVE) && this._isNative) {
	                cmd.addValue(KEY_NATIVE, KEY_NATIVE);
	            }
				
				cmd.setAction(1);
				modecv.addCmdValues(cmd);

				// A native VLAN gets no bridge-group command, and bridge group numbers below 1 are
				// skipped.
				if (!KEY_NATIVE.equals(this._native)) {
					if (_bgNum >= 1) {
						CmdValues cmd1 = new CmdValues("bridge-group");
						cmd1.addValue("NUMBER", Integer.toString(_bgNum));
						cmd1.setAction(1);
				
						modecv.addCmdValues(cmd1);
					}
				}

			}
			cmdVal.setModeCmdsValues(modecv);
		}
			
	}

	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
			throws XDMException {
		
		if ( this.isReadOnly() ) {
			return;
		}
		
		if ( !isModified() ) {
			return;
		}
		
		EthernetSubInterface backupEthernet = null;
		if (! (isBackup())) {
			if (backup == null) {
				// A new subinterface gets commands only when its encapsulation is dot1Q.
				if (this._encap != null && this._encap.equals(KEY_DOT1Q)) {
					// It is a new object
					ConfigValues modecv = cmdVal.getModeCmdsValues();
					if (modecv != null) {
						CmdValues cmd = new CmdValues(KEY_ENCAP);
						cmd.addValue(KEY_DOT1Q, KEY_DOT1Q);
						cmd.addValue("NUMBER", Integer.toString(_vlanNum));
                        if (this._native != null && this._native.equals(KEY_NATIVE)) {
                            cmd.addValue(KEY_NATIVE, KEY_NATIVE);
                        }
						cmd.setAction(1);

						// Inserting at positions 0 and 1 puts encapsulation first and bridge-group
						// second, ahead of any mode commands already queued; nothing is inserted
						// when there is no mode command list.
						modecv.insertCmdValues(cmd, 0);

						if (!KEY_NATIVE.equals(this._native)) {
							if (_bgNum >= 1) {
								CmdValues cmd1 = new CmdValues("bridge-group");
								cmd1.addValue("NUMBER", Integer.toString(_bgNum));
								cmd1.setAction(1);
								
								modecv.insertCmdValues(cmd1, 1);
							}
						}
					}
				}
			} else {
				backupEthernet = (EthernetSubInterface) backup;
				generateChangeCmd(backupEthernet, cmdVal);
			}
			
			return;
		}
	}
	
	/**
	 * @return the connectionType
	 */
	public int getConnectionType() {
		return _connectionType;
	}



	/**
	 * @return the dhcpMode
	 */
	public int getDhcpMode() {
		return _dhcpMode;
	}



	public String getEncapMethod() {
		return _encap;
	}


	public int getEncapVLANNum() {
		return _vlanNum;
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
	 * 
	 * @return boolean isNative
	 */
	public boolean getIsNative() {
		return _isNative;
	}

	/**
	 * 
	 * @return String
	 */
	public String getNative() {
		return _native;
	}

	/**
	 * 
	 * @return int
	 */
	public int getbridgeGrpNum() {
		return this._bgNum;
	}
	
	public boolean isConfigured() {
		IfIPAddress ipAddr = getIpAddr();
		if (ipAddr == null && getBridgeGroup() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * @throws XDMException
	 * @see XDMObject#populate(ConfigValues config, CmdValues cmdVal)
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		super.populate(config, cmdVal);

		ConfigValues subCmds = cmdVal.getModeCmdsValues();
		// DHCP detection runs before the command loop and depends on the IP and relay values
		// filled by super.populate.
		populateType();
		populateDHCP(subCmds);
		
		// Get this subif's cmd
		int i, size;
		size = subCmds.numCmds();

		for (i = 0; i < size; i++) {

			CmdValues cmd = subCmds.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			if (cmdName.compareTo(KEY_ENCAP) == 0) {
				if (cmd.containsKey(KEY_DOT1Q)) {

					_encap = cmd.getValue(KEY_DOT1Q);
					// A missing or non-numeric NUMBER value makes parseInt throw
					// NumberFormatException.
					_vlanNum = Integer.parseInt(cmd.getValue("NUMBER"));

					_native = cmd.getValue(KEY_NATIVE);
					if (_native != null && _native.equals(KEY_NATIVE)) {
						// Only a value of exactly "native" sets the flag; populate never sets it
						// back to false.
						_isNative = true;
					}
				}
			}

			if (cmdName.compareTo("bridge-group") == 0) {
				if (cmd.containsKey("NUMBER")) {
					this._bgNum = Integer.parseInt(cmd.getValue("NUMBER"));
				}
			}
		}

	}
  
	/**
	 * Determines the DHCP mode from the relay address and the pools covering the interface IP.
	 * 
	 * @throws CliGPBException 
	 */
	private void populateDHCP(ConfigValues subcmds) throws CliGPBException {
		// Starts at NONE, becomes RELAY when a relay address exists, then becomes SERVER or
		// SERVER_RELAY if a device DHCP pool covers the interface address; relay plus a pool gives
		// 3.
		_dhcpMode = DHCP_NONE;
		
		//check relay
		if ( getDhcpRelayAddr() != null )
			_dhcpMode = DHCP_RELAY;
		
	
		IfIPAddress ipAddr = getIpAddr(); 
    	// Without an IP address, a pool cannot be matched and only the relay result remains.
    	if (ipAddr == null || ipAddr.getIPAddress() == null)
    		return;
    	
    	// check any pools exist which contains interface IP
    	DHCPPoolCollection dhcpPools = ((DeviceBase)getDevice()).getDhcp();
    	String poolName = dhcpPools.getPoolName(ipAddr.getIPAddress(), ipAddr.getNetmask());
    	if (poolName != null)
    		_dhcpPool = dhcpPools.getPool(poolName);
    	
    	if (_dhcpPool != null) {
    		if (_dhcpMode == DHCP_RELAY)
    			_dhcpMode = DHCP_SERVER_RELAY;
    		else
    			_dhcpMode = DHCP_SERVER;
    	}
    	
	}

	private void populateType() {
		_connectionType = TYPE_LAN;
	}

	/**
	 * @param type the connectionType to set
	 */
	public void setConnectionType(int type) {
		// Values of 2 or more are stored as TYPE_UNKNOWN; for example, 5 becomes 2.
		if (type < TYPE_UNKNOWN )
			_connectionType = type;
		else
			_connectionType = TYPE_UNKNOWN;
	}
	
	/**
	 * @param mode the dhcpMode to set
	 */
	public void setDhcpMode(int mode) {
		_dhcpMode = mode;
		setModified();
	}
	
	public void setDhcpPool (DHCPPool pool) {
		_dhcpPool = pool;
		setModified();
	}

	public void setDir(int dir) {
		// Values other than NONE, WAN and LAN leave the description unchanged.
		if (dir != ETH_NONE && dir != ETH_WAN && dir != ETH_LAN)
			return;
		
		// Both direction flags are removed first so the description holds at most one of them;
		// ETH_NONE leaves neither flag.
		setDesc(Description.removeFlag(getDesc(), SDM_ETH_WAN) );
		setDesc(Description.removeFlag(getDesc(), SDM_ETH_LAN) );
		
		if (dir == ETH_WAN) {
			setDesc(Description.addFlag(getDesc(), SDM_ETH_WAN) );
		} else if (dir == ETH_LAN) {
			setDesc(Description.addFlag(getDesc(), SDM_ETH_LAN) );
		}
		
		
	}

	public void setEncapMethod(String enCapString) {
		if (enCapString == null) {
			// Null is stored as "", so the dot1Q check in generateDeltaByThisIf fails and no
			// new-subinterface commands are made.
			_encap = "";
		} else
			_encap = enCapString;
		setModified();
	}

	public void setEncapVLANNum(int vlanNo) {
		_vlanNum = vlanNo;
		setModified();
		return;
	}
	
	private void setFeatures() {
		this.setSupport(4, 1);
		this.setSupport(1, 1);
		this.setSupport(0, 1);
		this.setSupport(3, 1);
		this.setSupport(5, 1);
		this.setSupport(6, 1);
		this.setSupport(19, 1);
		this.setSupport(18, 1);
		this.setSupport(21, 1);
		this.setSupport(26, 1);
	}
	
	
	/**
     * 
     * @param flag whether this is the native VLAN
     */
	public void setIsNative(boolean flag) {
		_isNative = flag;
		setModified();
		return;
	}

	public void setNative() {
		_native = KEY_NATIVE;
		setModified();
		return;
	}

	public void setbridgeGrpNum(int bridgeGrpNum) {
		_bgNum = bridgeGrpNum;
		setModified();
		return;
	}
	
    public void unSetNative() {
        // The empty string no longer equals "native", so the delta code writes no native keyword
        // and may then emit a bridge-group command.
        _native = "";
        return;
    }
}
