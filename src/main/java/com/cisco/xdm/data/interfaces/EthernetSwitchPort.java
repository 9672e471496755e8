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

import java.util.Vector;

/**
 * Represents a switch port on Ethernet module.
 */
public class EthernetSwitchPort extends Ethernet {
    /**
     * Port mode values. Anything other than these two is ignored by setMode and produces no VLAN
     * in defineVlan.
     */
    public static final int ACCESS_MODE = 1;
    public static final int TRUNK_MODE = 2;

    private static final int DEFAULT_MODE = ACCESS_MODE;

    /**
     * Sentinel for "not set". It is shared by the VLAN fields and _hostMode, and makes the delta
     * negate the matching command.
     */
    public static final int NO_VLAN = -1;

    /** Currently selected mode of port: DEFAULT_MODE, TRUNK_MODE */
    private int _mode = DEFAULT_MODE;
    /** Currently selected VLAN for switch port in access mode */
    private int _vlanid = 1;
    /** Currently selected VLAN for switch port in trunk mode */
    private int _nativeVlanid = 1;
    /**
     * Set only by populate, when the trunk allowed list is not "all". That case also marks the
     * port unconfigurable.
     */
    private String _vlanList = null;
    /**
     * Null means no stacking partner. A change to or from null drives the add/negate choice in
     * generateDeltaByThisIf.
     */
    private String _stackLink = null;
    private L2Speed _speed = L2Speed.SPEED_AUTO;
    private L2DuplexMode _duplex = L2DuplexMode.AUTO;
    /** Inline power supply mode: true for auto, false for never */
    private boolean _isAutoPower = true;
    private int _guestVlan = NO_VLAN;
    private int _authFailVlan = NO_VLAN;
    /**
     * Holds NO_VLAN, HOST_MODE_SINGLE or HOST_MODE_MULTIPLE. After populate it is always 1 or 2,
     * never NO_VLAN.
     */
    private int _hostMode = NO_VLAN;

    public static final int HOST_MODE_SINGLE   = 1;
    public static final int HOST_MODE_MULTIPLE = 2;

    /**
     * Creates a new switch port object from the given IfID.
     * @param ifID the IfID object representing this interface.
     */
    public EthernetSwitchPort(IfID ifID) {
        super(ifID);
        // Each call overrides the support flag the parent set for that attribute index. Every
        // index listed here is turned off except 5, which is turned on.
        setSupport(0, 0);
        setSupport(2, 0);
        setSupport(3, 0);

        setSupport(1, 0);
        setSupport(4, 0);
        setSupport(5, 1);
        setSupport(6, 0);
        setSupport(19, 0);
        setSupport(8, 0);
        setSupport(14, 0);

        setSupport(7, 0);

        setSupport(11, 0);
        setSupport(10, 0);
        setSupport(9, 0);
        setSupport(18, 0);
        setSupport(26, 0);
    }

    public boolean canSubIf() {
        return false;
    }

    public Object clone() {
        EthernetSwitchPort swp = (EthernetSwitchPort)super.clone();
        swp._mode = _mode;
        swp._nativeVlanid = _nativeVlanid;
        swp._vlanid = _vlanid;
        swp._stackLink = _stackLink;

        return swp;
    }

    /**
     * Creates CLI command values for specifying a stacking partner.
     * The format of command is:
     *    switchport stacking-partner interface <slot/port>
     * @param ifname The name of the peer of the stacking link pair.
     * @param bNegate Creates a negate command if true.
     * @return A CmdValues object representing the stacking-link command.
     */
    private CmdValues createStackLinkCmd(String ifname, boolean bNegate) {
        CmdValues cmd = new CmdValues("switchport");
        cmd.addValue("stacking-partner", "stacking-partner");
        cmd.addValue("interface", "interface");
        cmd.addValue("ifName", ifname);
        if (bNegate) {
            // Action 2 produces the negated form of the command. The VLAN and dot1x deltas below
            // use it the same way.
            cmd.setAction(2);
        }
        return cmd;
    }

    /**
     * Defines the VLAN based on the mode (Access or Trunk).
     *   In Trunk mode, create a new VLAN with nativeVlanID.
     *   In Access mode, create a new VLAN with vlanID.
     * @return The VLANIf object created, null is no VLAN interface is needed.
     */
    public VLANIf defineVlan() {
        DeviceBase dev = (DeviceBase) getDevice();
        VLANIf vlif = null;
        try {
            // Any mode outside ACCESS_MODE and TRUNK_MODE leaves vlif null, so callers must handle
            // null.
            switch (_mode) {
            case DEFAULT_MODE:
                vlif = new VLANIf(_vlanid);
                dev.getIfs().put(vlif);
                break;
            case TRUNK_MODE:
                vlif = new VLANIf(_nativeVlanid);
                dev.getIfs().put(vlif);
                break;
            default: break;
            }
        } catch (XDMException xe) {
            // vlif is assigned before put, so if put throws, the new object is still returned
            // after the trace is printed.
            xe.printStackTrace();
        }
        return vlif;
    }

    /**
     * Checks whether this object equals to the given object.
     */
    public boolean equals(Object o) {
        if (o instanceof EthernetSwitchPort && super.equals(o)) {
            EthernetSwitchPort swp = (EthernetSwitchPort)o;
            return swp._mode == _mode &&
            swp._nativeVlanid == _nativeVlanid &&
            swp._vlanid == _vlanid &&
            (swp._vlanList == _vlanList ||
                    _vlanList != null && _vlanList.equals(swp._vlanList)) &&
                    (swp._stackLink == _stackLink ||
                            _stackLink != null && _stackLink.equals(swp._stackLink)) &&
                            _speed == swp._speed &&
                            _duplex == swp._duplex &&
                            _isAutoPower == swp._isAutoPower &&
                            _hostMode == swp._hostMode &&
                            _guestVlan == swp._guestVlan &&
                            _authFailVlan == swp._authFailVlan;
        }
        return false;
    }

    /**
     * Generates CLI commands given the backup EthernetSwitchPort object.
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
        // Returns early when nothing differs. Otherwise backup must be an EthernetSwitchPort, or
        // the cast below throws.
        if (equals(backup))
            return;
        EthernetSwitchPort swpBackup = (EthernetSwitchPort)backup;
        if (cmdVal.getModeCmdsValues() == null)
            cmdVal.setModeCmdsValues(new ConfigValues());
        ConfigValues subvals = cmdVal.getModeCmdsValues();
        boolean isDot1xCLIsGenerated = false;
        // The dot1x delta is emitted exactly once. In trunk mode it goes before the mode and VLAN
        // commands; otherwise it goes after all the others, at the end.
        if (_mode == TRUNK_MODE) {
            getDot1xAttributes().generateDelta(swpBackup.getDot1xAttributes(), subvals);
            isDot1xCLIsGenerated = true;
        }

        // The command looks like: switchport mode [access | trunk]
        if (swpBackup._mode != _mode) {
            CmdValues cmd = new CmdValues("switchport");
            cmd.addValue("mode", "mode");
            switch (_mode) {
            case ACCESS_MODE:
                cmd.addValue("portMode", "access");
                break;
            case TRUNK_MODE:
                cmd.addValue("portMode", "trunk");
                break;
            default: break;
            }
            subvals.addCmdValues(cmd);
        }

        if (swpBackup._nativeVlanid != _nativeVlanid) {
            CmdValues cmd = new CmdValues("switchport");
            cmd.addValue("trunk", "trunk");
            cmd.addValue("native", "native");
            cmd.addValue("vlan", "vlan");
            // NO_VLAN emits the negated command with no VLAN value, instead of a number.
            if (_nativeVlanid != NO_VLAN)
                cmd.addValue("nativeVlanID", Integer.toString(_nativeVlanid));
            else
                cmd.setAction(2);
            subvals.addCmdValues(cmd);
        }

        // The access VLAN has no NO_VLAN case, so any change always emits a positive command with
        // the number.
        if (swpBackup._vlanid != _vlanid) {
            CmdValues cmd = new CmdValues("switchport");
            cmd.addValue("access", "access");
            cmd.addValue("vlan", "vlan");
            cmd.addValue("vlanID", Integer.toString(_vlanid));
            subvals.addCmdValues(cmd);
        }

        //
        // handle the stack link if needed
        //
        if (swpBackup._stackLink == null) {
            if (_stackLink != null) {
                CmdValues cmd = createStackLinkCmd(_stackLink, false);
                subvals.addCmdValues(cmd);
            }
        } else {
            if (_stackLink == null) {
                CmdValues cmd = createStackLinkCmd(swpBackup._stackLink, true);
                subvals.addCmdValues(cmd);
            } else if (!_stackLink.equals(swpBackup._stackLink)) {
                CmdValues cmd = createStackLinkCmd(_stackLink, false);
                subvals.addCmdValues(cmd);
            }
        }

        if (_duplex != swpBackup._duplex) {
            CmdValues cmd = new CmdValues("duplex");
            cmd.addValue("DUPLEXMODE", _duplex.getCLI());
            subvals.addCmdValues(cmd);
        }

        if (_speed != swpBackup._speed) {
            CmdValues cmd = new CmdValues("speed");
            cmd.addValue("SPEEDVALUE", _speed.getCLI());
            subvals.addCmdValues(cmd);
        }

        if (_isAutoPower != swpBackup._isAutoPower) {
            // command is: power inline never | auto
            CmdValues cmd = new CmdValues("power");
            cmd.addValue("inline", "inline");
            if (_isAutoPower) {
                cmd.addValue("POWERSUPPLY", "auto");
            } else {
                cmd.addValue("POWERSUPPLY", "never");
            }
            subvals.addCmdValues(cmd);
        }

        if (_guestVlan != swpBackup._guestVlan) {
            CmdValues cmd = new CmdValues("dot1x");
            cmd.addValue("guest-vlan", "guest-vlan");
            if (_guestVlan == NO_VLAN) {
                cmd.setAction(2);
            } else {
                cmd.addValue("guestVlan", Integer.toString(_guestVlan));
            }
            subvals.addCmdValues(cmd);
        }
        if (_authFailVlan != swpBackup._authFailVlan) {
            CmdValues cmd = new CmdValues("dot1x");
            cmd.addValue("auth-fail", "auth-fail");
            cmd.addValue("vlan", "vlan");
            if (_authFailVlan == NO_VLAN) {
                cmd.setAction(2);
            } else {
                cmd.addValue("authFailVlan", Integer.toString(_authFailVlan));
            }
            subvals.addCmdValues(cmd);
        }

        if (_hostMode != swpBackup._hostMode) {
            CmdValues cmd = new CmdValues("dot1x");
            cmd.addValue("host-mode", "host-mode");

            // A value other than NO_VLAN, 1 or 2 still emits the command, with no mode value.
            switch (_hostMode) {
            case NO_VLAN:
                cmd.setAction(2);
                break;
            case HOST_MODE_SINGLE:
                cmd.addValue("mode", "single-host");
                break;
            case HOST_MODE_MULTIPLE:
                cmd.addValue("mode", "multi-host");
                break;
            default:
                break;
            }
            subvals.addCmdValues(cmd);
        }

        if (! isDot1xCLIsGenerated)
            getDot1xAttributes().generateDelta(swpBackup.getDot1xAttributes(), subvals);

    }

    /**
     * Gets the access VLAN interface object, related with this switch port.
     */
    public XDMInterfaceBase getAccessVLAN() {
        // In trunk mode the lookup uses NO_VLAN as the VLAN id instead of the native VLAN.
        int vlanId = (_mode == ACCESS_MODE) ? _vlanid : NO_VLAN;
        IfID ifid = new IfID(1007, NO_VLAN, NO_VLAN, vlanId, NO_VLAN, 0);
        return (XDMInterfaceBase)((DeviceBase)getDevice()).getIfs().get(ifid);
    }

    public int getAuthFailVlan() {
        return _authFailVlan;
    }

    public boolean getAutoPower() {
        return _isAutoPower;
    }

    public L2DuplexMode getDuplexMode() {
        return _duplex;
    }

    public int getGuestVlan() {
        return _guestVlan;
    }

    public int getHostMode() {
        return _hostMode;
    }

    /**
     * Gets the currently selected mode.
     * @return The current mode.
     */
    public int getMode() {
        return _mode;
    }

    /**
     * Gets the ID of the VLAN selected to apply to tagged frames when in
     * Dot1Q mode.
     * @return The ID of the native vlan.
     */
    public int getNativeVlanID() {
        return _nativeVlanid;
    }

    public L2Speed getSpeed() {
        return _speed;
    }

    /**
     * This method returns an array of strings, of interface identifies, which
     * could be candidate of stack link.
     * parameter slot, module of this interface are excluded.
     * @return An array of strings, each representing a stackable interface on
     * this device.
     */
    public String[] getStackCandidates() {
        // Ports on this port's own slot/module are skipped. The cast assumes every interface on a
        // switch module is an EthernetSwitchPort.
        DeviceBase dev = (DeviceBase)getDevice();
        int[] swmods = dev.getSwitchModules();
        Vector ifs = new Vector();
        for (int i = 0; i < swmods.length; i++) {
            int slot = unpackSlot(swmods[i]);
            int module = unpackModule(swmods[i]);
            IfID ifid = getIfID();
            // exclude the interfaces of this interface's slot, module
            // as stack cadidates
            if (ifid.getSlot() != slot || ifid.getModuleSlot() != module) {
                Vector ports = dev.getIfs().getIfsByModule(slot, module);
                // Ports are walked from last to first, so each module's candidates come out in
                // reverse of getIfsByModule order.
                for (int j = ports.size() - 1; j >= 0; j--) {
                    // Only includes the stack capable interfaces.
                    EthernetSwitchPort esp = (EthernetSwitchPort)ports.elementAt(j);
                    if (esp.isStackable()) {
                        ifs.addElement(esp);
                    }
                }
            }
        }

        String[] ids = new String[ifs.size()];
        for (int k = 0; k < ifs.size(); k++) {
            ids[k] = ((EthernetSwitchPort)ifs.elementAt(k)).getIfID().toString();
        }
        return ids;
    }

    /**
     * Gets the currently linking interface of cascade.
     * @return A String representing the IfID of interface which is currently
     * linked to this module by cascade cable, or null if this attribute
     * does not set.
     */
    public String getStackLink() {
        return _stackLink;
    }

    /**
     * Gets the ID of the VLAN selected to apply to untagged frames.
     * @return The ID of the assigned vlan.
     */
    public int getVlanID() {
        return _vlanid;
    }

    public String getVlanList() {
        return _vlanList;
    }

    /**
     * Switch ports are always treated as configured.
     * @return always true.
     */
    public boolean isConfigured() {
        return true;
    }

    /**
     * Check the number of interfaces in the same module, to see if this
     * is an exclusive stacking port in that module.
     * @return true if the this switchport sits on an exclusive stacking module
     */
    private boolean isExclusiveStackingPort() {
        // The module layout is inferred from its port count alone. On a 9-port module only port 9
        // qualifies; on 17- and 38-port modules only Gig ports do.
        DeviceBase dev = (DeviceBase)getDevice();
        IfID ifid = this.getIfID();
        Vector ports = dev.getIfs().getIfsByModule(ifid.getSlot(),
                ifid.getModuleSlot());
        switch (ports.size()) {
        case 9:
            // the 9th port is the stacking-only port
            if (ifid.getPort() == 9) {
                return true;
            } else {
                return false;
            }
        case 17:
        case 38:
            // Gig switch ports on these modules are stacking-only ports
            if (this instanceof GigEthernetSwitchPort) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * This function checks the number of switch ports and know whether
     * this port is the stacking port, given the interface.
     * @return true if the given is a stacking port
     */
    public boolean isStackable() {
        DeviceBase dev = (DeviceBase)getDevice();
        IfID ifid = this.getIfID();
        Vector ports = dev.getIfs().getIfsByModule(ifid.getSlot(),
                ifid.getModuleSlot());
        // 4- and 9-port modules: every port can stack. 16- and 36-port: none can. 17- and 38-port:
        // only Gig ports. Any other count: false.
        switch (ports.size()) {
        // FE module has uplink/stacking-capable port
        case 4:
        case 9:
            return true;
        case 16:
        case 36:
            return false;
        case 17:
        case 38:
            // only Gig ports are stacking-capable on these modules
            if (this instanceof GigEthernetSwitchPort) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * This function checks whether the switches on this device are stacked
     * properly, depending on the switch type of each switch on the device.
     * @param dev The device to be examined
     * @return true if this device is stacked with ill form and one or more
     * stacking link should be added to form a well-stacked device,
     * or false if this device should NOT add any stacking link.
     */
    public static boolean isStackingNeeded(DeviceBase dev) {
        int[] swmods = dev.getSwitchModules();
        // With zero or one switch module there is nothing to stack against.
        if (swmods.length < 2)
            return false;
        // Returns true as soon as one module has no port with a stacking partner. It returns false
        // only when every module has at least one.
        for (int i = 0; i < swmods.length; i++) {
            Vector ifs = dev.getIfs().getIfsByModule(unpackSlot(swmods[i]),
                    unpackModule(swmods[i]));
            // As long as one port of this switch member has a stacking
            // partner configured, the member counts as stacked.
            boolean bStacked = false;
            for (int j = 0; j < ifs.size(); j++) {
                EthernetSwitchPort swpif = (EthernetSwitchPort)ifs.elementAt(j);
                if (swpif.getStackLink() != null) {
                    bStacked = true;
                    break; // end of checking this switch member
                }
            }
            // One switch member does not form a well-stacking device, thus
            // the device of all members is not a well-stacking device.
            if (!bStacked)
                return true;
        }
        return false;
    }

    /**
     * Before returning the requested support status, customize the
     * support status at the request time.
     */
    public boolean isSupported(int attr) {
        // setSupport stores the change, so once attribute 23 is turned off here it stays off for
        // later queries too.
        if (attr == 23 && isExclusiveStackingPort()) {
            // exclusive stacking ports do not support this attribute
            setSupport(attr, 0);
        }
        return super.isSupported(attr);
    }

    public boolean isSwitchPortCLISupported() {
        return ((DeviceBase)getDevice()).getIfs().isRealSwitchPort(getIfID());
    }

    /**
     * Packs slot (upper 16 bits) and module (lower 16 bits) into one value.
     */
    public static int pack(int slot, int module) {
        // Slot goes in the upper 16 bits and module in the lower 16. Example: pack(3, 2) =
        // 0x00030002. Values from -32768 to 32767 survive the unpack functions; pack(-1, -1) =
        // 0xffffffff unpacks to slot -1, module -1.
        return ((slot & 0xffff)<<16) & 0xffff0000 | module & 0xffff;
    }

    /**
     * Populates the switch port with the given configuration values.
     * @param config ConfigValues representing configuration for this interface.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        // Parent attributes are read first; the fields below then override the defaults set at
        // construction.
        super.populate(config, cmdVal);
        ConfigValues subcmds = cmdVal.getModeCmdsValues();
        ConfigValues switchportCmds = null;
        ConfigValues accessCmds = null;
        ConfigValues trunkCmds = null;
        ConfigValues stackCmds = null;

        try {

            switchportCmds = subcmds.getCmds("switchport", ".*", ".*", false);

            if (switchportCmds != null) {
                ConfigValues modeCmd = switchportCmds.getCmds("switchport", "mode", "mode", false);
                if (modeCmd != null) {
                    // More than one mode command, or one without portMode, marks the port
                    // unconfigurable. An unrecognised portMode leaves _mode unchanged.
                    if (modeCmd.numCmds() == 1) {
                        CmdValues cv = modeCmd.getCmdValues(0);
                        String modeStr = cv.getValue("portMode");
                        if (modeStr != null) {
                            if (modeStr.equals("access"))
                                _mode = ACCESS_MODE;
                            else if (modeStr.equals("trunk"))
                                _mode = TRUNK_MODE;
                        } else
                            setConfigurable(false);
                    } else
                        setConfigurable(false);
                }

                trunkCmds = switchportCmds.getCmds("switchport", "trunk", "trunk", false);
                accessCmds = switchportCmds.getCmds("switchport", "access", "access", false);
                stackCmds = switchportCmds.getCmds("switchport", "stacking-partner", "stacking-partner", false);
            }

            int numTrunkCmds = trunkCmds == null ? 0 : trunkCmds.numCmds();
            int numAccessCmds = accessCmds == null ? 0 : accessCmds.numCmds();

            // Only the first stacking-partner command is used. With none, setStackLink(null) still
            // runs and marks the object modified.
            String stackingPartner = stackCmds == null ? null :
                stackCmds.getCmdValues(0).getValue("ifName");
            setStackLink(stackingPartner);

            // Look for a non-default vlanID
            for (int i = 0; i < numAccessCmds; i++) {
                CmdValues cv = accessCmds.getCmdValues(i);
                String vlanStr = cv.getValue("vlanID");
                if (vlanStr != null) {
                    try {
                        int vlan = Integer.parseInt(vlanStr);
                        _vlanid = vlan;
                    } catch (NumberFormatException e) {
                        Log.getLog().error("Internal error: bad vlan");
                    }
                    // Stops at the first access command with a vlanID, even if parsing it failed
                    // and _vlanid kept its default.
                    break;
                }
            }

            // Look for a non-default native vlanID and honor in Trunk mode.
            for (int i = 0; i < numTrunkCmds; i++) {
                CmdValues cv = trunkCmds.getCmdValues(i);
                String str1 = cv.getValue("encapsulation");
                if (str1 != null) {
                    String vlanStr = cv.getValue("encapType");
                    // Any encapsulation other than dot1q makes the port unconfigurable.
                    if (!vlanStr.equals("dot1q"))
                        setConfigurable(false);
                }

                str1 = cv.getValue("native");
                if (str1 != null) {
                    String vlanStr = cv.getValue("nativeVlanID");
                    if (vlanStr != null) {
                        try {
                            int vlan = Integer.parseInt(vlanStr);
                            _nativeVlanid = vlan;
                        } catch (NumberFormatException e) {
                            Log.getLog().error("Internal error: bad native vlan");
                        }
                    }
                }

                str1 = cv.getValue("allowed");
                if (str1 != null) {
                    String rangeStr = cv.getValue("all");
                    // An explicit allowed list, rather than "all", is kept as text and makes the
                    // port unconfigurable.
                    if (rangeStr == null) {
                        _vlanList = cv.getValue("vlanList");
                        setConfigurable(false);
                    }
                }
            }
        } catch (CliGPBException cliggbe) {
            // A parser error here skips the rest of the switchport section only; duplex, speed,
            // power and dot1x are still read.
            Log.getLog().error("EthernetSwitchPort populate exception: " + cliggbe);
        }

        String mode = ParserUtils.getCommandValue(subcmds, "duplex", "DUPLEXMODE");

        if (mode != null && mode.trim().length() != 0)
            _duplex = L2DuplexMode.lookupByString(mode.trim());

        String speed = ParserUtils.getCommandValue(subcmds, "speed", "SPEEDVALUE");
        if (speed != null && speed.trim().length() != 0)
            _speed = L2Speed.lookupByString(speed.trim());

        ConfigValues cfgval = subcmds.getCmds("power", "inline", "inline", false);
        if (cfgval != null) {
            CmdValues cmdval = cfgval.getCmdValues(0);
            String power = cmdval.getValue("POWERSUPPLY");
            if (power != null) {
                // Only "never" changes the value, so a missing or "auto" command leaves power at
                // auto.
                if (power.equals("never")) {
                    _isAutoPower = false;
                }
            }
        }
        ConfigValues dot1xGuestVlanCmd = subcmds.getCmds("dot1x", "guest-vlan", "guest-vlan", false);
        if (dot1xGuestVlanCmd != null) {
            CmdValues cv = dot1xGuestVlanCmd.getCmdValues(0);
            _guestVlan = Integer.parseInt(cv.getValue("guestVlan"));
        }
        ConfigValues dot1xAuthFailVlanCmd = subcmds.getCmds("dot1x", "auth-fail", "auth-fail", false);
        if (dot1xAuthFailVlanCmd != null) {
            for (int j = 0; j < dot1xAuthFailVlanCmd.numCmds(); j++) {
                CmdValues cmd = dot1xAuthFailVlanCmd.getCmdValues(j);
                // Several auth-fail commands may exist; the first one carrying the vlan keyword
                // sets the VLAN.
                if (cmd.containsKey("vlan")) {
                    _authFailVlan = Integer.parseInt(cmd.getValue("authFailVlan"));
                    break;
                }
            }
        }
        ConfigValues dot1xHostModeCmd = subcmds.getCmds("dot1x", "host-mode", "host-mode", false);
        if (dot1xHostModeCmd != null) {
            CmdValues cv = dot1xHostModeCmd.getCmdValues(0);
            String hostMode = cv.getValue("mode");
            if (hostMode.equals("single-host")) {
                _hostMode = 1;
            } else if (hostMode.equals("multi-host")) {
                _hostMode = 2;
            }
        } else { // if no host-mode cmd, the default depends on whether the model supports host-mode
            // Without a host-mode command, models that support it default to single-host (1) and
            // the rest to multi-host (2).
            if (XDMDiscovery.isDot1xHostModeSupported(((DeviceBase) this.getDevice()).getDevInfoBase().getModel())) {
                _hostMode = 1;
            } else {
                _hostMode = 2;
            }
        }
    }

    public void setAuthFailVlan(int vlan) {
        _authFailVlan = vlan;
        setModified();
    }

    public void setAutoPower(boolean isAutoPower) {
        _isAutoPower = isAutoPower;
        setModified();
    }

    public void setDuplexMode(L2DuplexMode duplex) {
        _duplex = duplex;
        setModified();
    }

    public void setGuestVlan(int vlan) {
        _guestVlan = vlan;
        setModified();
    }

    public void setHostMode(int mode) {
        _hostMode = mode;
        setModified();
    }

    /**
     * Sets the mode for this interface as specified in parameter mode.
     * @param mode the mode to use, one of ACCESS_MODE, TRUNK_MODE.
     */
    public void setMode(int mode) {
        // An invalid mode is ignored, but shutdown(false) and setModified still run.
        if (mode == ACCESS_MODE || mode == TRUNK_MODE)
            _mode = mode;
        shutdown(false);
        setModified();
    }

    /**
     * Sets the ID of the VLAN to apply to tagged frames when in
     * Dot1Q mode.
     * @param vlanid The ID of the native vlan.
     */
    public void setNativeVlanID(int vlanid) {
        _nativeVlanid = vlanid;
        shutdown(false);
        setModified();
    }

    /**
     * Sets the desired speed of link.
     */
    public void setSpeed(L2Speed speed) {
        _speed = speed;
        setModified();
    }

    public void setStackLink(String stackIf) {
        Log.getLog().debug("setStackLink: " + stackIf);
        _stackLink = stackIf;
        setModified();
    }

    /**
     * Sets the ID of the VLAN to apply to untagged frames.
     * @param vlanid The ID of the assigned vlan.
     */
    public void setVlanID(int vlanid) {
        _vlanid = vlanid;
        shutdown(false);
        setModified();
    }

    /**
     * Unpacks the module value from the given value.
     */
    public static int unpackModule(int packedValue) {
        // Bit 15 is sign-extended so negative modules round-trip. Example: 0x0003ffff gives -1,
        // and 0x00030002 gives 2.
        int upperMask = (packedValue & 0x00008000) != 0 ? 0xffff0000 : 0;
        return packedValue & 0x0000ffff | upperMask;
    }

    /**
     * Unpacks the slot value from the given value.
     */
    public static int unpackSlot(int packedValue) {
        // The arithmetic shift sign-extends, so an upper half of 0xffff yields slot -1.
        return (packedValue & 0xffff0000) >> 16;
    }
}
