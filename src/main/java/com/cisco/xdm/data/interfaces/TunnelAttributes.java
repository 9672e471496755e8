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

/**
 *  The Tunnel attributes class allows clients to manage the attributes for any given tunnel.
 */
public class TunnelAttributes extends com.cisco.xdm.data.base.XDMObject {

    /* Tunnel Modes */
    public final static int UNKNOWN_TUNNEL =    -1;
    public final static int GRE =               1;
    public final static int AURP =              2;
    public final static int CAYMAN =            3;
    public final static int DVMRP =             4;
    public final static int EON =               5;
    public final static int IPIP =              6;
    public final static int IPTALK =            7;
    public final static int IPV6IP =            8;
    public final static int NOS =               9;
    public final static int MPLS =              10;
    public final static int IPSEC =             11;
    /**
     * Only modes from GRE through IPSEC (1 to 11) produce a mode command; UNKNOWN_TUNNEL and other
     * values write nothing.
     */
    private final static int MIN_MODE = GRE;
    private final static int MAX_MODE = IPSEC;

    /* Tunnel Sub Modes */
    public final static int IP = 20;
    public final static int MULTIPOINT = 21;
    public final static int IPv4 = 22;
    public final static int IPv6 = 23;

    /**
     * The Source for the Interface
     */
    private IfIdentity _source;
    /**
     * The Destination for the Interface
     */
    private HostIdentity _dest;
    /**
     * Mode of the Tunnel interface
     */
    private int _mode;
    /**
     * An optional directive for some modes of operation
     */
    private int _submode;
    /**
     * The Mtu discovery flag
     */

    private boolean _autoMtuDiscovery = false;
    /**
     * The name of the IPSec profile
     */
    private String _profile = new String();

    /**
     * Whether the IPSec profile is shared
     */
    private boolean _isShared = false;
    /**
     * The tunnel key
     */
    private long _key = -1;


    /**
     * Constructor for the Tunnel attributes
     */
    protected TunnelAttributes(XDMObject obj) {
        super(obj);
        _source = null;
        _dest = null;
        // The defaults are GRE over IP, the one combination for which a new tunnel writes no mode
        // command.
        _mode = GRE;
        _submode = IP;
    }

    public Object clone() {

        // Source and destination are cloned so the copy and the original do not share them. The
        // profile string is immutable and the remaining fields are primitives.
        TunnelAttributes attr = (TunnelAttributes) super.clone();

        if (_dest != null) {
            attr._dest = (HostIdentity) _dest.clone();
        }
        if (_source != null) {
            attr._source = (IfIdentity) _source.clone();
        }
        return attr;
    }

    /**
     * Compares source, destination, mode, submode, MTU flag, profile and key; _isShared is not
     * part of the comparison.
     */
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass())
            return false;

        if (obj == this) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }
        TunnelAttributes attr = (TunnelAttributes) obj;

        if (_source != null) {
            if (!_source.equals(attr._source))
                return false;
        } else {
            if (attr._source != null)
                return false;
        }


        if (_dest != null) {
            if (!_dest.equals(attr._dest))
                return false;
        } else {
            if (attr._dest != null)
                return false;
        }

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
            throws com.cisco.xdm.data.base.XDMException {
        // No backup means a new tunnel, so every attribute that is set is written with action 1.
        if (backup == null) {
            if (this._source != null) {
                generateSourceCmd(1, values);
            }

            /* No destination is written for multipoint GRE tunnels */
            if (this._dest != null && (this._mode != GRE || this._submode == IP)) {
                generateDestCmd(1, values);
            }

            // A blank profile and a key of -1 both mean "none" and write nothing.
            if (_profile.trim().length() != 0) {
                generateProfileCmd(1, values);
            }

            if (_key != -1) {
                generateKeyCmd(1, values);
            }
            if (this._autoMtuDiscovery) {
                generateMTUDiscoveryCmd(1, values);
            }

            /* The default mode (GRE over IP) needs no mode command */
            if (_mode != GRE || _submode != IP) {
                generateModeCmd(1, values);
            }
        } else {
            // The backup must be a TunnelAttributes, otherwise this cast throws.
            TunnelAttributes attr = (TunnelAttributes) backup;

            // A source cleared since the backup is written with action 2; a changed source is
            // rewritten with action 1.
            if (this._source == null) {
                if (attr._source != null) {
                    generateSourceCmd(2, values);
                }
            } else if (!this._source.equals(attr._source)) {
                generateSourceCmd(1, values);
            }


            /* No destination is written for multipoint GRE tunnels */
            if (this._dest == null) {
                if (attr._dest != null) {
                    generateDestCmd(2, values);
                }
            } else if (!this._dest.equals(attr._dest) && (this._mode != GRE || this._submode == IP)) {
                generateDestCmd(1, values);
            }

            // A profile changed to blank takes action 2; any other change takes action 1.
            if (!_profile.equals(attr._profile)) {
                if (_profile.trim().length() == 0) {

                    generateProfileCmd(2, values);
                } else {

                    generateProfileCmd(1, values);
                }
            }

            // A key reset to -1 takes action 2; any other change takes action 1.
            if (_key != attr._key) {
                if (_key == -1) {

                    generateKeyCmd(2, values);
                } else {

                    generateKeyCmd(1, values);

                }
            }

            if (_autoMtuDiscovery != attr._autoMtuDiscovery) {
                if (_autoMtuDiscovery) {

                    generateMTUDiscoveryCmd(1, values);
                } else {

                    generateMTUDiscoveryCmd(2, values);

                }
            }
            // Any mode or submode change rewrites the mode command, including a return to GRE over
            // IP, which generateModeCmd places first.
            if (_mode != attr._mode || _submode != attr._submode) {
                generateModeCmd(1, values);
            }
        }
    }

    private void generateDestCmd(int action, ConfigValues cfgVal) {
        CmdValues cdmval = new CmdValues("tunnel");
        cdmval.addValue("destination", "destination");

        // With action 2 only the destination keyword is sent, without a host or address.
        if (action == 1) {
            String hostname = _dest.getHostName();
            // If a hostname exists for the destination add the hostname to the command
            // as _dest could have either a hostname OR a valid IP address. _dest should NOT
            // have both.
            if (hostname != null) {
                cdmval.addValue("tunnelDestName", hostname);
            } else if (_dest.getIpAddressAsString() != null) {
                cdmval.addValue("tunnelDestIP", _dest.getIpAddressAsString());
            }
        }

        cdmval.setAction(action);

        cfgVal.addCmdValues(cdmval);

    }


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


    private void generateModeCmd(int action, ConfigValues cfgVal) {
        // Modes outside MIN_MODE..MAX_MODE, such as UNKNOWN_TUNNEL, add nothing.
        if (_mode < MIN_MODE || _mode > MAX_MODE)
            return;

        CmdValues cdmval = new CmdValues("tunnel");
        cdmval.addValue("mode", "mode");
        cdmval.addValue("tunnelMode", getModeString());
        cdmval.addValue("tunnelSubMode", getSubModeString());

        cdmval.setAction(action);
        // GRE over IP is inserted at index 0, ahead of the other tunnel commands; every other mode
        // is appended.
        if (_mode == TunnelAttributes.GRE && _submode == TunnelAttributes.IP) {

            cfgVal.insertCmdValues(cdmval, 0);
        } else {

            cfgVal.addCmdValues(cdmval);
        }
    }


    private void generateProfileCmd(int action, ConfigValues cfgVal) {
        CmdValues cdmval = new CmdValues("tunnel");
        cdmval.addValue("protection", "protection");
        cdmval.addValue("ipsec", "ipsec");
        cdmval.addValue("profile", "profile");
        cdmval.addValue("ProfileName", _profile);
        if (_isShared) {
            cdmval.addValue("shared", "shared");
        }
        cdmval.setAction(action);
        cfgVal.addCmdValues(cdmval);
    }

    private void generateSourceCmd(int action, ConfigValues cfgVal) {
        CmdValues cdmval = new CmdValues("tunnel");
        cdmval.addValue("source", "source");
        // Action 2 carries only the source keyword; the name or address is added only for action
        // 1.
        if (action == 1) {
            String ifname = _source.getIfName();

            // If a IfID name exists for the source add the IfID
            // as _source could have either a IfID OR a valid IP address. _source should NOT
            // have both.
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
     * Get the Destination specified for this Tunnel Interface
     *
     * @return A HostIdentity object representing the layer 3 destination
     */
    public HostIdentity getDestination() {
        return _dest;
    }

    /**
     * Get the name or id of the IPSec Profile if the tunnel is using IPSec
     *
     * @return A String containing the name of profile, or an empty String if this tunnel
     *         does not use IPSec
     */
    public String getIPSecProfile() {
        return _profile;
    }

    /**
     * Get the tunnel key
     *
     * @return A long value representing the tunnel key
     */
    public long getKey() {
        return _key;
    }

    /**
     * Get the Mode of Operation
     *
     * @return A integer representing the mode of operation
     */
    public int getMode() {

        return _mode;
    }

    public String getModeString() {
        switch (_mode) {
            case UNKNOWN_TUNNEL:
                return "unknown";
            // Mode 0 renders as "gre" just like GRE; values outside the table give null.
            case 0:
                return "gre";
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
                break;
        }
        return null;
    }

    /**
     * Names match case-insensitively; anything unrecognised gives UNKNOWN_TUNNEL, for which no
     * mode command is written.
     */
    protected int getModeValue(String mode) {
        mode.trim();
        if (mode.equalsIgnoreCase("gre")) {
            return GRE;
        } else if (mode.equalsIgnoreCase("aurp")) {
            return AURP;
        } else if (mode.equalsIgnoreCase("cayman")) {
            return CAYMAN;
        } else if (mode.equalsIgnoreCase("dvmrp")) {
            return DVMRP;
        } else if (mode.equalsIgnoreCase("eon")) {
            return EON;
        } else if (mode.equalsIgnoreCase("ipip")) {
            return IPIP;
        } else if (mode.equalsIgnoreCase("iptalk")) {
            return IPTALK;
        } else if (mode.equalsIgnoreCase("ipv6ip")) {
            return IPV6IP;
        } else if (mode.equalsIgnoreCase("nos")) {
            return NOS;
        } else if (mode.equalsIgnoreCase("mpls")) {
            return MPLS;
        } else if (mode.equalsIgnoreCase("ipsec")) {
            return IPSEC;
        }
        return UNKNOWN_TUNNEL;
    }

    /**
     * Get the Source specified for this Tunnel Interface
     *
     * @return A IfIdentity object representing the layer 3 source
     */
    public IfIdentity getSource() {
        return _source;
    }


    /**
     * A source given as an IP is returned as is. An interface source resolves to that interface's
     * static address, or for an unnumbered interface to the static address of the interface it
     * borrows from. Other address types, or an interface not found, give null.
     */
    public String getSourceAsIPAddressStr() {
        if (_source == null) return null;
        DeviceBase device = (DeviceBase) getDevice();
        String sourceIp = null;
        if (_source.isIfName()) {
            XDMInterfaces intfs = device.getIfs();
            if (intfs != null) {
                IfID ifid = _source.getIf();
                // A source flagged as an interface name but holding no interface id yields null.
                if (ifid == null)
                    return null;
                String ifname = ifid.toString();
                XDMInterfaceBase intf = intfs.getIfFromCompositeLabel(ifname);
                if (intf != null) {
                    IfIPAddress ipaddr = intf.getIpAddr();
                    if (ipaddr != null) {
                        if (ipaddr.getIPAddressType() == IPAddressType.STATIC) {
                            sourceIp = ipaddr.getIPAddress().toString();
                        } else if (ipaddr.getIPAddressType() == IPAddressType.UNNUMBERED) {
                            XDMInterfaceBase unnumberedintf = (XDMInterfaceBase) device.getIfs().get(ipaddr.getIPUnnumberedIntf());
                            IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
                            if ((unnumberedipaddr != null) &&
                                    (unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC)) {
                                sourceIp = unnumberedipaddr.getIPAddress().toString();
                            }
                        }
                    }
                } else {
                    Log.getLog().debug(new StringBuffer("Tunnel: getSourceAsIPAddressStr: Cannot get ")
                            .append(_source.getIf().toString())
                            .append(" from device Interface Collection ").toString());
                }
            } else {
                Log.getLog().debug("Tunnel: getSourceAsIPAddressStr: Cannot get Interface Collection from device");
            }
        } else {
            sourceIp = _source.getIpAddressAsString();
        }

        return sourceIp;
    }


    /**
     * Get the Sub Mode of Operation
     *
     * @return A integer representing the sub mode of operation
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
     * An unknown submode gives 0, which getSubModeString turns into null.
     */
    protected int getSubModeValue(String submode) {
        submode.trim();
        if (submode.equalsIgnoreCase("ip")) {
            return IP;
        } else if (submode.equalsIgnoreCase("multipoint")) {
            return MULTIPOINT;
        } else if (submode.equalsIgnoreCase("ipv4")) {
            return IPv4;
        } else if (submode.equalsIgnoreCase("ipv6")) {
            return IPv6;
        } else {
            return 0;
        }
    }

    /**
     * Return true if the mtu Discovery is enabled, false otherwise
     *
     * @return A boolean indicating if Destination Based MTU discovery is enabled
     */
    public boolean isTunnelMTUDiscovery() {
        return _autoMtuDiscovery;
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws com.cisco.xdm.data.base.XDMException, com.cisco.nm.xms.cliparser.CliGPBException {

        if (cmdVal == null) {
            return;
        } else {
            // Only "tunnel" commands in the interface mode are read. Each recognised line
            // overwrites its field, so the last matching line wins, and fields without a line keep
            // their current values.
            ConfigValues configVal = cmdVal.getModeCmdsValues();
            ConfigValues subCfgVal = configVal.getCmds("tunnel", ".*", ".*", false);
            if (subCfgVal == null) {
                return;
            }
            CmdValues cmd = null;
            for (int count = 0; count < subCfgVal.numCmds(); count++) {
                cmd = subCfgVal.getCmdValues(count);
                if (cmd.containsKey("source")) {
                    if (cmd.containsKey("tunnelSrc")) { // does a interface name or id exist
                        String tmp = cmd.getValue("tunnelSrc");
                        DeviceBase dev = (DeviceBase) getDevice();
                        // The interface name is parsed against the device's hardware
                        // configuration.
                        IfID ifId = IfID.fromString(tmp, dev.getDevInfoBase().getHWConfig());
                        this._source = new IfIdentity(ifId);
                    } else if (cmd.containsKey("tunnelSrcIp")) { // does an ip exist

                        String tmp = cmd.getValue("tunnelSrcIp");
                        this._source = new IfIdentity(new IPAddress(tmp));
                    }
                } else if (cmd.containsKey("destination")) {
                    if (cmd.containsKey("tunnelDestName")) { // does a host name exist
                        String tmp = cmd.getValue("tunnelDestName");
                        this._dest = new HostIdentity(tmp);
                    } else if (cmd.containsKey("tunnelDestIP")) { // does an ip exist
                        String tmp = cmd.getValue("tunnelDestIP");
                        this._dest = new HostIdentity(new IPAddress(tmp));
                    }
                } else if (cmd.containsKey("mode") && cmd.containsKey("tunnelMode")) {
                    this._mode = getModeValue(cmd.getValue("tunnelMode"));
                    if (cmd.containsKey("tunnelSubMode")) {
                        this._submode = getSubModeValue(cmd.getValue("tunnelSubMode"));
                    } else {
                        // A mode line without a submode sets IP only for GRE; other modes keep the
                        // previous submode.
                        if (this._mode == GRE) {
                            this._submode = IP;
                        }
                    }
                } else if (cmd.containsKey("protection") && cmd.containsKey("ProfileName")) {
                    this._profile = cmd.getValue("ProfileName");
                    if (cmd.containsKey("shared")) {
                        this._isShared = true;
                    }
                } else if (cmd.containsKey("key") && cmd.containsKey("TunnelKey")) {
                    String tmp = cmd.getValue("TunnelKey");
                    // A non-numeric key throws NumberFormatException.
                    this._key = Long.parseLong(tmp);
                } else if (cmd.containsKey("path-mtu-discovery")) {
                    this._autoMtuDiscovery = true;
                }
            }
            return;
        }
    }

    /**
     * Set the Destination for this Tunnel Interface
     *
     * @param dest A HostIdentity object representing the layer 3 destination
     */
    public void setDestination(HostIdentity dest) {
        _dest = dest;
        setModified();
    }

    /**
     * Set the name or id of the IPSec Profile if the tunnel is using IPSec
     *
     * @param profile A String containing the name of profile
     */
    public void setIPSecProfile(String profile) {
        if (profile == null) {
            // Null is stored as "", which generateDelta treats as no profile.
            _profile = "";  // remove profile
        } else
            _profile = profile;
        setModified();
    }

    /**
     * Set the tunnel key
     *
     * @param key A long value representing the tunnel key
     */
    public void setKey(long key) {
        // Passing -1 clears the key, since -1 means no key throughout.
        _key = key;
        setModified();
    }

    /**
     * Set the Mode and Sub Mode of Operation
     *
     * @param mode The mode of operation
     * @param subMode The sub-mode of operation
     */
    public boolean setMode(int mode, int subMode) {
        // Only GRE with IP or MULTIPOINT, and IPSEC with IPv4, are accepted. Any other pair
        // returns false and leaves mode, submode and the modified state unchanged.
        switch (mode) {
            case GRE:
                if ((subMode != TunnelAttributes.IP) && (subMode != TunnelAttributes.MULTIPOINT)) {
                    return false;
                }
                break;
            case IPSEC:
                if (subMode != TunnelAttributes.IPv4) {
                    return false;
                }
                break;
            default:
                return false;
        }
        _mode = mode;
        _submode = subMode;
        setModified();
        return true;
    }


    /**
     * Set the Source for this Tunnel Interface
     *
     * @param ifID A IfIdentity object representing a way to find
     *        the local source of this interface.
     */
    public void setSource(IfIdentity ifID) {
        // Null clears the source; the next delta then writes action 2 if the backup had one.
        _source = ifID;
        setModified();
    }

    /**
     * Set the Mtu discovery flag
     *
     * @param enable flag indicating if enable this feature.
     */
    public void setTunnelMTUDiscovery(boolean enable) {
        _autoMtuDiscovery = enable;
        setModified();
    }


}
