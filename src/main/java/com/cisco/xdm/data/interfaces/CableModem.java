/*
 * Models a cable-modem interface that holds a service-module IP address and netmask and an
 * outbound service policy name. populate fills these from a parsed command tree, and the setters
 * change them and mark the object modified. generateDeltaByThisIf compares this object with a
 * backup copy and appends the add or remove commands needed to move from the backup values to the
 * current ones. Action 2 marks a removal and action 1 an addition.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.Netmask;

public class CableModem extends XDMInterface {
	private Log _theLog;
	
	private IPAddress _ipAddr;

	private Netmask _mask;

	public static final String SERVICEMODULE  = "service-module";

	public static final String IPADDRESS       = "address";	
	
	private String servicePolicyOUT="";
	
	private String servicePolicyIN="";
	
	/**
	 * Flags ten feature indexes as supported on this interface type, each with value 1.
	 */
	public CableModem(IfID ifID) {
		super(ifID);
		// features available on this interface type
		setSupport(0, 1);
		setSupport(2,1);
		setSupport(3,1);
		setSupport(1, 1);
		setSupport(4, 1);
		setSupport(5, 1);
		setSupport(19, 1);
		setSupport(18, 1);
		setSupport(21, 1);
		setSupport(26, 1);
		
	}

	
	public boolean canSubIf() {
		return false;
	}

	
	protected void generateDeltaByThisIf(XDMObject backupObj, CmdValues cmdVal)
		throws XDMException {

		// Reuses any mode commands already gathered for this interface, or starts an empty list.
		// The list is stored back at the end because it may be new.
		ConfigValues cv = cmdVal.getModeCmdsValues();

		if (cv == null) {
			cv = new ConfigValues();
		}
		CableModem backup = (CableModem) backupObj;
		
		boolean generated = false;
		if(backup._ipAddr==null) {
			if(_ipAddr != null) {
				generate_ip_address_cmd(cv, 1, _ipAddr, _mask);
				generated = true;
			}
		} else {
			if(_ipAddr==null) {
				generate_ip_address_cmd(cv, 2, backup._ipAddr, backup._mask);
				generated = true;
			} else {
				// A changed address emits only an add with the new values, with no separate
				// removal of the old one.
				if(! _ipAddr.equals(backup._ipAddr)) {
					generate_ip_address_cmd(cv, 1, _ipAddr, _mask);
					generated = true;
				}
			}
		}
		
		if(! generated) {
			if(backup._mask==null) {
				if(_mask != null) {
					generate_ip_address_cmd(cv, 1, _ipAddr, _mask);
				}
			} else {
				if(_mask==null) {
					generate_ip_address_cmd(cv, 2, backup._ipAddr, backup._mask);
				} else {
					if(! _mask.equals(backup._mask)) {
						generate_ip_address_cmd(cv, 1, _ipAddr, _mask);
					}
				}
			}
		}
		
		// Outbound policy diff. Empty to set adds the new name, set to empty removes the backup
		// name, and two different names become a remove-then-add inside one service-flow.
		if(StringUtils.isEmpty(backup.servicePolicyOUT))
		{
			if(!StringUtils.isEmpty(servicePolicyOUT)){
				generate_service_out_cmd(cv, 1, servicePolicyOUT);
			}
			
		} else {
			if(StringUtils.isEmpty(servicePolicyOUT)){
				generate_service_out_cmd(cv, 2, backup.servicePolicyOUT);
			}else{
				if(!servicePolicyOUT.equals(backup.servicePolicyOUT)){
					generate_service_out_cmd(cv,servicePolicyOUT, backup.servicePolicyOUT);
				}
			}
		}
		
		cmdVal.setModeCmdsValues(cv);
	}

	
	public IPAddress getServiceModuleIPAddress() {
		return _ipAddr;
	}

	
	public Netmask getServiceModuleNetmask() {
		return _mask;
	}

	/**
	 * Builds a service-module ip address command from ipaddr and mask. Both are turned to strings,
	 * so neither may be null.
	 */
	private	void	generate_ip_address_cmd(	ConfigValues cv,
												int action,
												IPAddress ipaddr,
												Netmask mask)
	{
		CmdValues cmdVal = new CmdValues(SERVICEMODULE);
		cmdVal.addValue("ip", "ip");
		cmdVal.addValue(IPADDRESS, IPADDRESS);
		cmdVal.addValue("ipAddress", ipaddr.toString());
		cmdVal.addValue("subnetMask", mask.toString());
		cmdVal.setAction(action);
		if (action == 2) {
			// always put the deleted command on the top of all
			cv.insertCmdValues(cmdVal, 0);
		} else {
			cv.addCmdValues(cmdVal);
		}
	}
	
	/**
	 * Wraps one service-policy output command, carrying the given action, inside a service-flow
	 * primary upstream submode. The outer service-flow always uses action 1, while the inner
	 * command carries the add or remove.
	 */
	private	void	generate_service_out_cmd(	ConfigValues cv,
				int action,
				String policyOUT)
	{
		CmdValues cmdVal = new CmdValues("service-flow");
		cmdVal.addValue("primary", "primary");
		cmdVal.addValue("upstream", "upstream");
		cmdVal.setAction(1);
		ConfigValues cvg = new ConfigValues();
		CmdValues cmd = new CmdValues("service-policy");
		cmd.addValue("output", "output");
		cmd.addValue("policyName", policyOUT);
		cmd.setAction(action);
		cvg.addCmdValues(cmd);

		cmdVal.setModeCmdsValues(cvg);
		cv.addCmdValues(cmdVal);
	}
	
	/**
	 * Used when the policy name changes. The removal of backupPolicy is placed before the addition
	 * of policyOUT in the same submode list, so the old policy is cleared before the new one is
	 * applied.
	 */
	private	void	generate_service_out_cmd(	ConfigValues cv,
				String policyOUT,
				String backupPolicy)
	{
		CmdValues cmdVal = new CmdValues("service-flow");
		cmdVal.addValue("primary", "primary");
		cmdVal.addValue("upstream", "upstream");
		cmdVal.setAction(1);
		ConfigValues cvg = new ConfigValues();
		CmdValues cmd = new CmdValues("service-policy");
		cmd.addValue("output", "output");
		cmd.addValue("policyName", backupPolicy);
		cmd.setAction(2);
		cvg.addCmdValues(cmd);

		CmdValues cmd1 = new CmdValues("service-policy");
		cmd1.addValue("output", "output");
		cmd1.addValue("policyName", policyOUT);
		cmd1.setAction(1);
		cvg.addCmdValues(cmd1);

		cmdVal.setModeCmdsValues(cvg);
		cv.addCmdValues(cmdVal);
	}
	
	
	public String getServicePolicyIN() {
		return servicePolicyIN;
	}

	
	public String getServicePolicyOUT() {
		return servicePolicyOUT;
	}

	
	/**
	 * True only when getIpAddr returns an address of dynamic type, which populate sets when it
	 * finds a non-negated ip address command.
	 */
	public boolean isConfigured() {
		boolean configured = false;
		IfIPAddress ipAddr = getIpAddr();
		if (ipAddr != null
			&& (ipAddr.getIPAddressType() == IPAddressType.DYNAMIC)) {
			configured = true;
		}
		return configured;
	}

	
	/**
	 * Runs the parent's parsing first, then scans this interface's submode commands. A later
	 * matching command overwrites values set by an earlier one.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
		throws XDMException, CliGPBException {
		super.populate(config, cmdVal);
		
		ConfigValues subCmds = cmdVal.getModeCmdsValues();

		int numberOfCmds = (subCmds != null) ? subCmds.numCmds() : 0;
		if (subCmds != null) {
			for (int i = 0; i < numberOfCmds; i++) {
				CmdValues eachCmdValue = subCmds.getCmdValues(i);
				String cmdName = eachCmdValue.getCmdName();
				if (cmdName.equals(SERVICEMODULE)
					&& eachCmdValue.containsKey(IPADDRESS)) {

					String tmp = eachCmdValue.getValue("ipAddress");
					String tmpMask =
						eachCmdValue.getValue("subnetMask");
					// The mask is parsed only when an address value is present, so a mask without
					// an address is ignored.
					if (tmp != null) {
						_ipAddr = new IPAddress(tmp);
										Log.getLog()
							.debug(
							  ("Service Module IP Address: _ipAddr is "
								+ _ipAddr));
						_mask = new Netmask(tmpMask);
										Log.getLog()
							.debug(
							  ("Service Module SubnetMask :  _mask is "
								+ _mask));
					}
				}
				// Any non-negated ip command with an address key marks the interface address as
				// dynamic, whatever value it carries.
				if (cmdName.equals("ip") && (! eachCmdValue.isNoCmd()) && eachCmdValue.containsKey("address")) {
					IfIPAddress addr = new IfIPAddress(IPAddressType.DYNAMIC);
					setIpAddr(addr);
				}
				if(cmdName.equals("service-flow")){
					ConfigValues cmds = eachCmdValue.getModeCmdsValues();
					if(cmds!=null){
						int numCmds = cmds.numCmds();
						for (int j = 0; j < numCmds; j++) {
							CmdValues cmd =cmds.getCmdValues(j);
							// Only service-policy entries with the output key are read. Input
							// policies in a service-flow are not stored here.
							if(cmd.getCmdName().equals("service-policy")
								&&cmd.containsKey("output")){
								servicePolicyOUT = cmd.getValue("policyName");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each setter calls setModified so the change is picked up as pending.
	 */
	public void setServiceModuleIPAddress(IPAddress t_IPAddress) {
		_ipAddr = t_IPAddress;
		setModified();
	}

	
	public void setServiceModuleNetmask(Netmask t_mask) {
		_mask = t_mask;
		setModified();
	}

	
	public void setServicePolicyIN(String policyName) {
		if (policyName == null)
			servicePolicyIN = "";
		else
			servicePolicyIN = policyName;
		setModified();
	}

	
	/**
	 * A null name is stored as the empty string, which generateDeltaByThisIf treats as no policy
	 * when it checks with isEmpty.
	 */
	public void setServicePolicyOUT(String policyName) {
		if (policyName == null)
			servicePolicyOUT = "";
		else
			servicePolicyOUT = policyName;
		setModified();
	}
}
