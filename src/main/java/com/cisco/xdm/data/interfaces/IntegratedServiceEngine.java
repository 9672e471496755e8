/*
 * Models a service-module interface that, besides the base interface data, holds an internal and
 * an external module address with masks and a default gateway. populate first lets the base class
 * read the interface, then scans the mode's service-module commands to fill these fields. The
 * setters change the fields and mark the object modified. generateDeltaByThisIf compares this
 * object with a backup of the same class and adds service-module commands to the mode's command
 * list: action 1 for added or changed values, 2 for removed ones, internal address first, then
 * external, then gateway. The key names written by the two generator helpers are the ones populate
 * reads back.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;

/**
 * Instances are compared field by field against a backup copy, and generateDeltaByThisIf casts the
 * backup to this class, so the backup must be one.
 */
public class
IntegratedServiceEngine extends XDMInterface
{
        // service module external and internal ip address and mask
        private IPAddress _externalIP = null;
        private Netmask _externalMask = null;
        private IPAddress _internalIP = null;
        private Netmask _internalMask = null;
        /**
         * Module default gateway; null means none, and a change between null and non-null becomes
         * an add or a removal in the delta.
         */
        private IPAddress _defaultGW = null;
        // true if the service module runs WAAS
        private boolean _bWAAS = false;

        public
        IntegratedServiceEngine(IfID ifID)
        {
                super(ifID);

                // Marks the base-class features this interface supports; every index set here gets
                // 1.
                setSupport(0, 1);
                setSupport(2, 1);
                setSupport(3, 1);
                setSupport(1, 1);
                setSupport(4, 1);
                setSupport(5, 1);

                setSupport(6, 
                                1);
                setSupport(19, 
                                1);
                setSupport(18, 
                                1);

                setSupport(21, 1);
                setSupport(26, 1);
        }

        public void
                setWAAS(boolean value)
        {
                // Only stores the flag; unlike the address setters it does not call setModified.
                _bWAAS = value;
        }

        public boolean
                canSubIf()
        {
                // Always false, so this interface never reports that it can take sub-interfaces.
                return false;
        }

        /**
         * Diffs each address pair against the backup: an address present only now gives action 1
         * with the current address and mask, one present only in the backup gives action 2 with
         * the backup's values, and two unequal addresses give action 1 with the current ones.
         * Example: backup and current have the same internal IP but different masks, so the IP
         * branch emits nothing, generated stays false, and the mask check emits action 1 with the
         * current IP and the new mask.
         */
        protected void
        generateDeltaByThisIf(XDMObject backupObj,
                                CmdValues cmdVal)
        throws XDMException
        {
                // Commands are collected into the mode's existing list, or into a new one when
                // there is none yet, and stored back at the end.
                ConfigValues cv = cmdVal.getModeCmdsValues();

                if (cv == null) {
                        cv = new ConfigValues();
                }

                // The cast throws ClassCastException if backupObj is another interface type.
                IntegratedServiceEngine backup = 
                        (IntegratedServiceEngine) backupObj;

                // Set when the IP comparison already produced a command, because that command
                // carries the mask too and a second one for the mask alone would repeat it.
                boolean generated = false;
                if (backup._internalIP == null) {
                        if(_internalIP != null) {

                                generate_ip_address_cmd(cv,
                                                1,
                                                _internalIP,
                                                _internalMask,
                                                false);//isExternal
                                generated = true;
                        }
                }
                else if (_internalIP == null) {
                        generate_ip_address_cmd(cv,
                                        2,
                                        backup._internalIP,
                                        backup._internalMask,
                                        false);
                        generated = true;
                }
                else if (!(_internalIP.equals(backup._internalIP))) {
                        generate_ip_address_cmd(cv,
                                        1,
                                        _internalIP,
                                        _internalMask,
                                        false);//isExternal
                        generated = true;
                } 
                // When the IPs are equal or both null, a mask that was added, removed or changed
                // still needs its own command, sent with the current or backup IP in the same way
                // as the IP branches above.
                if (!generated) {//ip unchanged, check mask
                        if (backup._internalMask == null) {
                                if(_internalMask != null) {
                                        generate_ip_address_cmd(cv,
                                                        1,
                                                        _internalIP,
                                                        _internalMask,
                                                        false);
                                }
                        }
                        else if (_internalMask == null) {
                                generate_ip_address_cmd(cv,
                                                2,
                                                backup._internalIP,
                                                backup._internalMask,
                                                false);
                        } else if (!(_internalMask.equals(backup._internalMask))){
                                generate_ip_address_cmd(cv,
                                                1,
                                                _internalIP,
                                                _internalMask,
                                                false);//isExternal
                        }
                }
                // Reset so the external mask check depends only on whether the external IP
                // comparison emitted a command, not on the internal one.
                generated = false;
                if (backup._externalIP == null) {
                        if(_externalIP != null) {

                                generate_ip_address_cmd(cv,
                                                1,
                                                _externalIP,
                                                _externalMask,
                                                true);//isExternal
                                generated = true;
                        }
                }
                else if (_externalIP == null) {
                        generate_ip_address_cmd(cv,
                                        2,
                                        backup._externalIP,
                                        backup._externalMask,
                                        true);
                        generated = true;
                }
                else if (!(_externalIP.equals(backup._externalIP))) {
                        generate_ip_address_cmd(cv,
                                        1,
                                        _externalIP,
                                        _externalMask,
                                        true);//isExternal
                        generated = true;
                } 
                if (!generated) {//ip unchanged, check mask
                        if (backup._externalMask == null) {
                                if(_externalMask != null) {
                                        generate_ip_address_cmd(cv,
                                                        1,
                                                        _externalIP,
                                                        _externalMask,
                                                        true);
                                }
                        }
                        else if (_externalMask == null) {
                                generate_ip_address_cmd(cv,
                                                2,
                                                backup._externalIP,
                                                backup._externalMask,
                                                true);
                        } else if (!(_externalMask.equals(backup._externalMask))){
                                generate_ip_address_cmd(cv,
                                                1,
                                                _externalIP,
                                                _externalMask,
                                                true);//isExternal
                        }
                }

                // The gateway has no mask, so one comparison decides: added or changed gives
                // action 1 with the current gateway, gone gives action 2 with the backup's gateway
                // so the command names the value to remove.
                if (backup._defaultGW == null) {
                        if (_defaultGW != null) 
                                generate_default_gateway_cmd(cv,
                                                1,
                                                _defaultGW);
                }
                else if (_defaultGW == null) {
                        generate_default_gateway_cmd(cv,
                                        2,
                                        backup._defaultGW);
                }
                else if (!(_defaultGW.equals(backup._defaultGW))) {
                        generate_default_gateway_cmd(cv,
                                        1,
                                        _defaultGW);
                }

                if (cmdVal != null) {
                        // Hands the list back so that a ConfigValues created above becomes the
                        // mode's command list.
                        cmdVal.setModeCmdsValues(cv);
                }
        }


        private void
                generate_default_gateway_cmd(ConfigValues cv,
                                int action,
                                IPAddress defGW)
        {
                // Builds one service-module command whose keys ip, default-gateway and defGateway
                // match what populate reads back.
                CmdValues cmdVal = new CmdValues("service-module");

                cmdVal.addValue("ip", "ip");
                cmdVal.addValue("default-gateway", "default-gateway");
                cmdVal.addValue("defGateway", defGW.toString());
                cmdVal.setAction(action);

                // removals go first in the mode commands
                if(action == 2)
                {
                        // Index 0 puts it ahead of every command already in the list, including ip
                        // address commands added earlier in the same delta.
                        cv.insertCmdValues(cmdVal, 0);
                }
                else
                {
                        cv.addCmdValues(cmdVal);
                }
        }

        /**
         * Unlike the gateway helper, every command here is appended, so within one delta the
         * internal commands precede the external ones in the order generateDeltaByThisIf calls
         * this method.
         */
        private void
                generate_ip_address_cmd(ConfigValues cv,
                                int action, 
                                IPAddress ipaddr,
                                Netmask mask,
                                boolean external)
        {
                CmdValues cmdVal = new CmdValues("service-module");

                if (external) {
                        // The external key is what populate uses to route a parsed address to the
                        // external fields rather than the internal ones.
                        cmdVal.addValue("external", "external");
                }
                cmdVal.addValue("ip", "ip");
                cmdVal.addValue("address", "address");
                cmdVal.addValue("moduleIP", ipaddr.toString());
                // The mask is converted with toString, so the caller must pass a non-null mask
                // along with the address.
                cmdVal.addValue("moduleMask", mask.toString());

                cmdVal.setAction(action);
                cv.addCmdValues(cmdVal);

        }

        /**
         * Returns null until populate finds a gateway command or set_defaultGW is called.
         */
        public IPAddress
                get_defaultGW()
        {
                return _defaultGW;
        }

        public IPAddress
                get_externalIP()
        {
                return _externalIP;
        }

        public Netmask
                get_externalMask()
        {
                return _externalMask;
        }

        public IPAddress
                get_internalIP()
        {
                return _internalIP;
        }

        public Netmask
                get_internalMask()
        {
                return _internalMask;
        }

        public boolean
                isConfigured()
        {
                // Depends only on the interface address held by the base class; the module
                // addresses and gateway kept here play no part.
                IfIPAddress ipaddr = getIpAddr();
                if (ipaddr != null)
                        return true;
                else return false;
        }

        public void
        populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
        {
                // The base class parses the interface first; the loop below only adds the
                // service-module values on top.
                super.populate(config, cmdVal);  

                ConfigValues subCmds = cmdVal.getModeCmdsValues();    

                if (subCmds != null) {
                        int numberOfCmds = subCmds.numCmds();
                        for (int i = 0; i < numberOfCmds; i++) {
                                CmdValues eachCmdValue=subCmds.getCmdValues(i);
                                String cmdName = eachCmdValue.getCmdName();
                                // Only service-module commands are read here; the loop ignores
                                // every other command name.
                                if (cmdName.equals("service-module")) {
                                        // A gateway command is recognised by its default-gateway
                                        // key, and anything else is treated as an ip address
                                        // command. A later command of the same kind overwrites the
                                        // value taken from an earlier one.
                                        if (eachCmdValue.containsKey("default-gateway")) {
                                                String gateway = 
                                                        eachCmdValue.getValue("defGateway");
                                                _defaultGW = new IPAddress(gateway);
                                        }else {
                                                String ip = eachCmdValue.getValue("moduleIP");
                                                String netMask = eachCmdValue.getValue("moduleMask");

                                                // Without moduleIP nothing is stored; the mask is
                                                // read together with the address, so it is parsed
                                                // only when an address is present.
                                                if (ip != null) {
                                                        // The external key, written by
                                                        // generate_ip_address_cmd for external addresses,
                                                        // selects the external fields.
                                                        if (eachCmdValue.containsKey("external")) {
                                                                _externalIP = new IPAddress(ip);
                                                                Log.getLog().debug("Service Module External IPAddress: " + _externalIP);
                                                                _externalMask = new Netmask(netMask);
                                                                Log.getLog().debug("Service Module External SubnetMask: " + _externalMask);
                                                        }
                                                        else {
                                                                _internalIP = new IPAddress(ip);
                                                                Log.getLog().debug("Service Module IPAddress: " + _internalIP);
                                                                _internalMask = new Netmask(netMask);
                                                                Log.getLog().debug("Service Module SubnetMask: " + _internalMask);
                                                        }
                                                }
                                        }
                                } 
                        }
                }
        }

        public void
                set_defaultGW(IPAddress defaultGW)
        {
                _defaultGW = defaultGW;
                // Each address setter stores the value as given, null included, and calls
                // setModified.
                setModified();
        }

        public void
                set_externalIP(IPAddress externalIP)
        {
                _externalIP = externalIP;
                setModified();
        }

        public void
                set_externalMask(Netmask externalMask)
        {
                _externalMask = externalMask;
                setModified();
        }

        public void
                set_internalIP(IPAddress internalIP)
        {
                _internalIP = internalIP;
                setModified();
        }

        public void
                set_internalMask(Netmask internalMask)
        {
                _internalMask = internalMask;
                setModified();
        }

}
