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

/**
 * EthernetSubInterface represents an Ethernet Sub-interface
 */

public class EthernetSubInterface extends XDMSubInterface {

	static final String KEY_ENCAP = "encapsulation";
	public final static String KEY_DOT1Q = "dot1Q";
	public final static String KEY_NATIVE= "native";

	private String _encap = null;
	private int _vlanNum = -1;
        private String _native = null;

	public final static int DHCP_NONE = 0;
	public final static int DHCP_SERVER = 1;
	public final static int DHCP_RELAY = 2;
	public final static int DHCP_SERVER_RELAY = 3;

	public final static int TYPE_LAN = 0;
	public final static int TYPE_WAN = 1;
	public final static int TYPE_UNKNOWN = 2;
	
	public final static int ETH_NONE = 0;
	public final static int ETH_WAN = 1;
	public final static int ETH_LAN = 2;
	
	public final static int ETH_LAUNCHSW = 1;
	
	public final static String SDM_ETH_LAN = "$ETH-LAN$";
	public final static String SDM_ETH_WAN = "$ETH-WAN$";
	public final static String SDM_ETH_LAUNCHSW = "$ETH-SW-LAUNCH$";
	public final static String SDM_INTF_INFO = "$INTF-INFO-";

	int _connectionType = TYPE_UNKNOWN;
	int _dhcpMode = DHCP_NONE;
	DHCPPool _dhcpPool = null;

	/**
	 * Creates a sub-interface of the given main interface
	 */
	public EthernetSubInterface(IfID ifID, XDMInterface mainIf) {
		super(ifID, mainIf);
		setConfigurable(true);
		setFeatures();
	}

	/**
	 * Generates the delta commands for this sub-interface.
	 */
	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
		// No generate delta for read only object and the object is not modified
		if ((isReadOnly() == true) || (isModified() != true))
			return;

		EthernetSubInterface backupEthernet = null;

		if (isBackup() == false) { // Edited
			// If it is the new created object backup == null
			if (backup == null) {
				if (_encap.equals(KEY_DOT1Q) == true) {
					ConfigValues modecv = cmdVal.getModeCmdsValues();
					if (modecv != null) {
						CmdValues cmd = new CmdValues(KEY_ENCAP);
						cmd.addValue(KEY_DOT1Q, KEY_DOT1Q);
						cmd.addValue("NUMBER", Integer.toString(_vlanNum));
                                                if(_native!=null && _native.equals(KEY_NATIVE)==true) {
                                                  cmd.addValue(KEY_NATIVE, KEY_NATIVE);
                                                }
						modecv.insertCmdValues(cmd, 0);
					}
				}
			} else {
                              backupEthernet = (EthernetSubInterface)backup;
			}
		}
	}

	/**
	 * @return Returns the _connectionType.
	 */
	public int getConnectionType() {
		return _connectionType;
	}

	public int getDhcpMode() {
		return _dhcpMode;
	}

	/**
	 * @return Returns the _encap.
	 */
	public String getEncapMethod() {
		return _encap;
	}

	/**
	 * @return Returns the _vlanNum.
	 */
	public int getEncapVLANNum() {
		return _vlanNum;
	}

	/**
	 * Retrieve all "feature" flags
	 */
	protected Vector getFlags() {
		Vector flags = super.getFlags();
		flags.addElement(SDM_ETH_LAN);
		flags.addElement(SDM_ETH_WAN);
		flags.addElement(SDM_ETH_LAUNCHSW);
		flags.addElement(SDM_INTF_INFO);
		return flags;
	}
        
        /**
         * @return Returns the _native.
         */
        public String getNative()
        {
          return _native;
        }  

	/**
	 * Configured when it has an IP address or a bridge group.
	 */
	public boolean isConfigured() {
		if (getIpAddr() == null && getBridgeGroup() <= 0)
			return false;
		return true;
	}

	/**
	 * Populates this sub-interface from the parsed configuration.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		// First call parent's populate(). The CmdValues returned by parent is
		// mode command
		super.populate(config, cmdVal);

		ConfigValues subCmds = cmdVal.getModeCmdsValues();

		populateType();
		populateDHCP(subCmds);

		for (int i = 0; i < subCmds.numCmds(); i++) {
			CmdValues cmd = subCmds.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			if (cmdName.compareTo(KEY_ENCAP) == 0) {
				if (cmd.containsKey(KEY_DOT1Q) == true) {
					_encap = cmd.getValue(KEY_DOT1Q);
					_vlanNum = Integer.parseInt(cmd.getValue("NUMBER"));
                                        _native = cmd.getValue(KEY_NATIVE);
					return;
				}
			}
		}
		_encap = "";
                _native = "";
	}

	/**
	 * @param subcmds
	 * @throws CliGPBException
	 */
	private void populateDHCP(ConfigValues subcmds) throws CliGPBException {
		_dhcpMode = DHCP_NONE;

		// First check if this interface is DHCP relay
		if (getDhcpRelayAddr() != null)
			_dhcpMode = DHCP_RELAY;

		// Then check if this interface is DHCP server
		IfIPAddress ipAddr = getIpAddr();
		if (ipAddr != null && ipAddr.getIPAddress() != null) {
			DHCPPoolCollection dhcpPools = ((DeviceBase) getDevice()).getDhcp();
			String poolName = dhcpPools.getPoolName(ipAddr.getIPAddress(), ipAddr.getNetmask());
			if (poolName != null)
				_dhcpPool = dhcpPools.getPool(poolName);
			if (_dhcpPool != null)
				if (_dhcpMode == DHCP_RELAY)
					_dhcpMode = DHCP_SERVER_RELAY;
				else
					_dhcpMode = DHCP_SERVER;
		}
	}

	private void populateType() {
		_connectionType = TYPE_LAN; // Default LAN
	}

	/**
	 * @param type
	 *            The _connectionType to set.
	 */
	public void setConnectionType(int type) {
		if (type < TYPE_UNKNOWN)
			_connectionType = type;
		else
			_connectionType = TYPE_UNKNOWN;
	}

	/**
	 * @param mode
	 *            The dhcpMode to set.
	 */
	public void setDhcpMode(int mode) {
		_dhcpMode = mode;
		setModified();
	}

	/**
	 * @param pool
	 *            The dhcpPool to set.
	 */
	public void setDhcpPool(DHCPPool pool) {
		_dhcpPool = pool;
		setModified();
	}
	
	/**
	 * Maintain the $ETH-WAN$ and $ETH-LAN$ in Description
	 * @param dir
	 * 	input of Ethernet direction
	 */
	public void setDir(int dir) {
		if ((dir != ETH_NONE) && (dir != ETH_WAN) && (dir != ETH_LAN))
			return;
		
		setDesc(Description.removeFlag(getDesc(), SDM_ETH_WAN));
		setDesc(Description.removeFlag(getDesc(), SDM_ETH_LAN));
		
		if (dir == ETH_WAN)
			setDesc(Description.addFlag(getDesc(), SDM_ETH_WAN));
		else if (dir == ETH_LAN)
			setDesc(Description.addFlag(getDesc(), SDM_ETH_LAN));
		
		return;
	}

	/**
	 * @param method
	 *            The _encap to set.
	 */
	public void setEncapMethod(String method) {
		if (method == null)
			_encap = "";
		else
			_encap = method;
		setModified();
	}

	/**
	 * @param vlanNo
	 *            The _vlanNum to set.
	 */
	public void setEncapVLANNum(int vlanNo) {
		_vlanNum = vlanNo;
		setModified();
	}

	// Marks the interface features this sub-interface supports
	private void setFeatures() {
		setSupport(4, 1);
		setSupport(1, 1);
		setSupport(0, 1);
		setSupport(3, 1);
		setSupport(5, 1);
		setSupport(6, 1);
		setSupport(19, 1);
		setSupport(18, 1);
		setSupport(21, 1);
		setSupport(26, 1);
	}
        
        public void setNative() {
          _native = KEY_NATIVE;
          setModified();
        }

        public void unSetNative() {
          _native = "";
        }
}
