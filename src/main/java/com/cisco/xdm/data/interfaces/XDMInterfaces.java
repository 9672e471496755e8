/*
 * Holds a device's interfaces in a hash collection keyed by IfID, builds typed interface objects
 * from parsed "interface" configuration commands, and answers lookups over main interfaces and
 * their sub-interfaces. populate walks the interface commands in order and creates each object
 * through createIfFromCmd. Main interfaces are put here, and each sub-interface is attached to the
 * most recent main interface seen, so sub-interface commands must follow their parent. Most
 * queries enumerate the main interfaces and then each one's XDMSubInterfaces. Some answers come
 * from the device's backup copy or from live device queries, and the cached device tables and
 * sorted vector stay valid until resetModifiedFlag clears them.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.atm.Pvc;
import com.cisco.xdm.data.atm.PvcCollection;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.IfIdentity;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.IfType;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.routing.StaticRouteVector;
import com.cisco.xdm.data.serial.SerialInterface;
import com.cisco.xdm.data.serial.SerialSubInterface;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keys are the IfIDs of main interfaces only; sub-interfaces are stored inside each main
 * interface's XDMSubInterfaces. As a CmdPositionHandler it reports where the first interface
 * command of a given polarity sits in a command list.
 */
public class XDMInterfaces extends XDMHashCollection implements CmdPositionHandler {
    /**
     * Device interface table, filled lazily by getIDB from XDMDiscovery.getIDB over the device's
     * command service. Its keys are interface strings, since lookups use ifID.toString().
     * resetModifiedFlag nulls it, so the next getIDB call fetches it again.
     */
    private Hashtable _idb = null;

    /**
     * Deleted sub-interface table, filled lazily by getDeleteds. It stays null if the fetch
     * throws, and resetModifiedFlag nulls it again.
     */
    private Hashtable _deleteds = null;

    /**
     * Result of getSortedIfs, cached only while the collection is unmodified and handed out as the
     * same Vector until a modification or resetModifiedFlag.
     */
    private Vector _sortedIfsBeforeModification = null;

    /**
     * Set only by populateWireless. While non-null, createIfFromCmd parses interface names against
     * this device info's hardware config instead of the device's own.
     */
    private DevInfoBase _devInfoWireless = null;
    /**
     * IfID produced by the previous createIfFromCmd call. It is kept across populate calls so an
     * unresolved type in the same slot and module slot can be resolved relative to its neighbour.
     */
    private IfID lastIfId = null;

    /**
     * Return codes of getIfObjStat: 0 when the backup has no such interface, 1 when the backup
     * copy is shut down, and 2 when it is up.
     */
    public static final int IF_STAT_NO_ON_DEVICE = 0;
    public static final int IF_STAT_ON_DEVICE_SHUTDOWN = 1;
    public static final int IF_STAT_ON_DEVICE_NO_SHUTDONW = 2;

    public XDMInterfaces(XDMObject parent) {
        super(parent);
    }

    /**
     * Looks up the interface's type in the HWDictionary singleton and copies per-feature yes/no
     * attributes into the interface's support slots. Each key string goes to one fixed index, for
     * example "nat" to index 1 and "qos" to index 19. A type missing from the dictionary, or one
     * with no attribute table, leaves every flag as it was.
     */
    private void AssignFeatureSupportedFlagsFromDict(XDMInterfaceBase newIf) {
        HWDictionary dict = HWDictionary.GetInstance();

        IfType iftype = dict.getif(newIf.getIfID().getType());
        if (iftype != null) {
            Hashtable attrs = iftype.getAttrs();
            if (attrs != null) {
                setAttrFlagFromDict(newIf, 0, attrs, "acl");
                setAttrFlagFromDict(newIf, 1, attrs, "nat");
                setAttrFlagFromDict(newIf, 4, attrs, "cbac");

                setAttrFlagFromDict(newIf, 2, attrs, "crypto");
                setAttrFlagFromDict(newIf, 3, attrs, "ezvpn");

                setAttrFlagFromDict(newIf, 5, attrs, "cdp");
                setAttrFlagFromDict(newIf, 6, attrs, "mop");

                setAttrFlagFromDict(newIf, 18, attrs, "ips");

                setAttrFlagFromDict(newIf, 19, attrs, "qos");
            }
        }
    }

    /**
     * Appends two commands for the same interface: a "shutdown" in interface mode goes to cv, and
     * a shutdown with action 2 goes to noshuts. getFirstCmdPosition treats action 2 as a "no"
     * command, so the result is a shutdown list plus a matching no-shutdown list for the item.
     */
    private void addResetList(ConfigValues cv, ConfigValues noshuts,
                              XDMInterfaceBase item) {
        // Each list gets its own sub-config and its own "shutdown" CmdValues, so setting action 2
        // on the second command does not touch the first.
        CmdValues cmd1 = item.generateInterfaceCmd();
        ConfigValues subcfg1 = new ConfigValues();
        CmdValues subcmd1 = new CmdValues("shutdown");
        subcfg1.addCmdValues(subcmd1);
        cmd1.setModeCmdsValues(subcfg1);
        cv.addCmdValues(cmd1);

        CmdValues cmd2 = item.generateInterfaceCmd();
        ConfigValues subcfg2 = new ConfigValues();
        CmdValues subcmd2 = new CmdValues("shutdown");
        subcmd2.setAction(2);
        subcfg2.addCmdValues(subcmd2);
        cmd2.setModeCmdsValues(subcfg2);
        noshuts.addCmdValues(cmd2);
    }

    /**
     * Turns one parsed interface command into an unpopulated interface object of the matching
     * class, or returns null. The name comes from "ifname", or else from the first token of
     * "strIfName"; with neither, the result is null. Sub-interfaces are built with a null main
     * interface, and populate links them afterwards.
     */
    private XDMInterfaceBase createIfFromCmd(CmdValues cmd) {
        if (cmd == null) {
            return null;
        }

        String str = (String) cmd.getValue("ifname");
        if ((str == null) || (str.length() == 0)) {
            String ifstr = (String) cmd.getValue("strIfName");
            if ((ifstr == null) || (ifstr.length() == 0)) {
                return null;
            }
            // StringTokenizer splits on whitespace and only the first token is kept, so
            // "Ethernet0/1 extra" yields "Ethernet0/1".
            StringTokenizer st = new StringTokenizer(ifstr);
            str = st.nextToken();
        }
        IfID ifID = null;
        DeviceBase dev = (DeviceBase) getDevice();
        String modelName = "";
        // Once set, the wireless device info takes precedence for parsing, but the category check
        // and type caching below still use the device's own hardware config.
        if (_devInfoWireless != null) {
            ifID = IfID.fromString(str, _devInfoWireless.getHWConfig());
            modelName = _devInfoWireless.getHWConfig().getKey();
        } else {
            ifID = IfID.fromString(str, dev.getDevInfoBase().getHWConfig());
            modelName = dev.getDevInfoBase().getHWConfig().getKey();
        }
        // if the string is a known interface and is an unsupported type
        // we'll try to find a supported type for it
        if ((dev.getDevInfoBase().getHWConfig().getCategory() != 0) &&
            (ifID.getType() == 0)) {
            // Resolution runs only when the device's hardware category is nonzero and parsing gave
            // type 0. If the previous interface sat in the same slot and module slot, discovery is
            // given that IfID as context; otherwise it gets the name alone. A nonzero answer
            // rebuilds the IfID with identical numbers and the new type, while zero keeps type 0.
            // In both cases the result is stored in the hardware config's _ifIDs under the IfID
            // string.
            int type = 0;
            if (lastIfId != null &&
                (lastIfId.getModuleSlot() == ifID.getModuleSlot()) &&
                (lastIfId.getSlot() == ifID.getSlot())) {
                type = XDMDiscovery.findInterfaceType(lastIfId, str, dev);
            } else {
                type = XDMDiscovery.findInterfaceType(str, dev);
            }
            if (type != 0) {
                ifID = new IfID(type, ifID.getSlot(), ifID.getModuleSlot(),
                                ifID.getPort(), ifID.getChannel(),
                                ifID.getSubIfID(), ifID.getImaVal());
            }
            // remember the resolved type in the hardware config
            dev.getDevInfoBase().getHWConfig()._ifIDs.put(ifID.toString(),
                                                          new Integer(type));

        }
        // Updated for every parsed name, including sub-interfaces that the switch below rejects
        // with null, so the next call always compares against this one.
        lastIfId = ifID;
        XDMInterfaceBase newIf;
        // Sub-interface branch. Types are grouped into Ethernet, radio, serial and ATM
        // sub-interface classes. Types 508 and 1001 return null, so populate skips those
        // sub-interfaces. Any other type, including an unresolved 0, becomes a generic
        // XDMSubInterface.
        if (ifID.isSubInterface()) {
            switch (ifID.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                case 537:
                case 539:
                case 1012:
                    newIf = new EthernetSubInterface(ifID, null);
                    break;
                case 7:
                    newIf = new SubDot11Radio(ifID, null);
                    break;
                case 501:
                case 502:
                case 507:
                    newIf = new SerialSubInterface(ifID, null);
                    break;
                case 503:
                case 504:
                case 532:
                case 536:
                case 538:
                case 1008:
                case 1011:
                    newIf = new AtmSubInterface(ifID, null);
                    break;
                case 508:
                case 1001:
                    return null;
                default:
                    newIf = new XDMSubInterface(ifID, null);
                    break;

            }
        } else {
            // Main-interface branch. Each listed type maps to one class, and every unlisted type,
            // including an unresolved 0, becomes XDMUnsupportedIf.
            switch (ifID.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 537:
                case 539:
                case 1012:
                    newIf = new Ethernet(ifID);
                    break;
                case 5:
                    // Type 5 registers the slot/module pair as a switch module and stores whether
                    // it is a real switch port. isRealSwitchPort first reads the device's stored
                    // answer for that pair and asks the device only when none is stored.
                    int key1 = EthernetSwitchPort.pack(ifID.getSlot(), ifID.getModuleSlot());
                    dev.addSwitchModule(key1);
                    newIf = new FastEthernetSwitchPort(ifID);
                    dev.setSwitchPort(key1, isRealSwitchPort(ifID));
                    break;
                case 6:
                    // Type 6 registers its slot/module pair as a real switch port directly,
                    // without querying the device.
                    newIf = new GigEthernetSwitchPort(ifID);
                    int key2 = EthernetSwitchPort.pack(ifID.getSlot(), ifID.getModuleSlot());
                    dev.addSwitchModule(key2);
                    dev.setSwitchPort(key2, true);
                    break;
                case 7:
                    newIf = new Dot11Radio(ifID);
                    break;
                case 8:
                    newIf = new SwitchDMInterface(ifID);
                    break;
                case 9:
                    newIf = new IntegratedServiceEngine(ifID);
                    // The slot number is passed to discovery as a string, together with the
                    // device's command service, to decide whether setWAAS(true) applies to this
                    // engine.
                    int slotNo = newIf.getIfID().getSlot();
                    if (XDMDiscovery.isWAASISE(String.valueOf(slotNo), dev.getDevInfoBase().getComm())) {
                        ((IntegratedServiceEngine)newIf).setWAAS(true);
                    }
                    break;
                case 501:
                case 502:
                case 507:
                    newIf = new SerialInterface(ifID);
                    break;
                case 503:
                case 504:
                case 532:
                case 536:
                case 538:
                case 1008:
                case 1011:
                    newIf = new Atm(ifID);
                    break;
                case 505:
                case 506:
                    newIf = new BRI(ifID);
                    break;
                case 533:
                    newIf = new IDSSensor(ifID);
                    break;
                case 534:
                    newIf = new CableModem(ifID);
                    break;
                case 540:
                    newIf = new Cellular(ifID);
                    break;
                case 542:
                    newIf = new WlanAP(ifID);
                    break;
                case 1001:
                    newIf = new Dialer(ifID);
                    break;
                case 1002:
                    newIf = new Tunnel(ifID);
                    break;
                case 1003:
                    newIf = new Loopback(ifID);
                    break;
                case 1005:
                    // When the command carries a "type" key, the "vtType" value picks the template
                    // class: "tunnel", "ethernet", or anything else for serial. Without the key a
                    // PlainVirtualTemplate is made.
                    if (cmd.containsKey("type")) {
                        if (cmd.getValue("vtType").equals("tunnel")) {
                            newIf = new TunnelVirtualTemplate(ifID);
                            break;
                        } else if (cmd.getValue("vtType").equals("ethernet")) {
                            newIf = new EthernetVirtualTemplate(ifID);
                        }else {
                            newIf = new SerialVirtualTemplate(ifID);
                        }
                    } else {
                        newIf = new PlainVirtualTemplate(ifID);
                    }
                    break;
                case 1006:
                    newIf = new Null(ifID);
                    break;
                case 1007:
                    newIf = new VLANIf(ifID);
                    break;
                case 1009:
                    newIf = new Async(ifID);
                    break;
                case 1010:
                    newIf = new BVI(ifID);
                    break;
                default:
                    newIf = new XDMUnsupportedIf(ifID);
                    break;

            }
        }

        // Dictionary flags are applied after construction, so for the listed indices they take
        // effect over anything the constructor set.
        AssignFeatureSupportedFlagsFromDict(newIf);
        Log log = Log.getLog();
        log.debug("Created interface object: " + newIf.getClass().toString() +
                  " from " + ifID.toString());
        return newIf;
    }

    /**
     * Builds a new, unpopulated logical interface of the given type with the lowest free unit
     * number and parents it here without putting it in the collection. Numbering starts at 0, or
     * at 1 for types 1010 and 1005. Only types 1001, 1002, 1003 and 1010 produce an object; any
     * other type, 1005 included, returns null after the search.
     */
    public XDMInterface createNextLogicIf(int type) {
        IfID ifID = null;
        int i = 0;
        if(type == 1010 || type == 1005) {
        	i++;
        }
        while (true) {
            ifID = new IfID(type, -1, -1, i, -1, 0);
            // A unit is taken if the collection is modified and already holds it, if offline mode
            // finds it among the in-memory logical interfaces, or if the device table from getIDB
            // lists it. Example: with units 0 and 1 taken for type 1003, i runs 0, 1, 2 and unit 2
            // is returned.
            if ((isModified() && (get(ifID) != null)) ||
            	isLogicalIntfinOffline(ifID) || 
            	(getIDB().containsKey(ifID.toString()) == true)) {
                i++;
            } else {
                break;
            }
        }

        XDMInterface newIf = null;
        switch (type) {
            case 1001:
                newIf = new Dialer(ifID);
                break;
            case 1002:
                newIf = new Tunnel(ifID);
                break;
            case 1003:
                newIf = new Loopback(ifID);
                break;
            case 1010:
                newIf = new BVI(ifID);
                break;
            default:
                newIf = null;
                break;
        }
        if (newIf != null) {
            newIf.setParent(this);
        }
        return newIf;
    }

    /**
     * Fetches the device's deleted sub-interface table once through XDMDiscovery. An IOException
     * is printed and leaves the cache null, so that call returns null and a later call retries.
     */
    Hashtable getDeleteds() {
        if (_deleteds == null) {
            DeviceBase dev = (DeviceBase) getDevice();
            try {
                _deleteds = XDMDiscovery.getDeletedSubif(dev.getDevInfoBase()
                                                             .getComm());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return _deleteds;
    }

    /**
     * @return Integer objects
     */
    public Vector getExistingIfTypes() {
        // Collects each distinct main-interface type once, in enumeration order, with a linear
        // scan over the types found so far. Sub-interfaces are not examined.
        Vector types = new Vector();

        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface)e.nextElement();
            int type = item.getIfID().getType();
            boolean newType = true;
            for (int i = 0; i < types.size(); i++) {
                Integer element = (Integer)types.elementAt(i);
                if (element.intValue() == type) {
                    newType = false;
                    break;
                }
            }
            if (newType) {
                types.addElement(new Integer(type));
            }
        }
        return types;
    }

    /**
     * Returns the main interfaces and sub-interfaces whose getFWDir value equals dir, with each
     * main interface followed by its matching sub-interfaces. Every element is cast to
     * XDMInterface for the sub-interface check.
     */
    public Vector getFWIfs(int dir) {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            if (item.getFWDir() == dir) {
                newList.addElement(item);
            }
            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();

                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    if (sif.getFWDir() == dir) {
                        newList.addElement(sif);
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Returns labels of interfaces that support the feature, counting configured ones only. The
     * WOCheckingConfig variant below also includes unconfigured interfaces.
     */
    public Vector getFeatureSupportedIfStrings(int feature) {
        return getIfCompositeStrings(true, feature, false);
    }
    public Vector getFeatureSupportedIfStringsWOCheckingConfig(int feature) {
        return getIfCompositeStrings(true, feature, true);
    }


    /**
     * Returns interface objects rather than labels, main and sub alike, whose isSupported(feature)
     * is true. Configuration state and logical bindings are not considered here.
     */
    public Vector getFeatureSupportedIfs(int feature) {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            if (item.isSupported(feature)) {
                newList.addElement(item);
            }
            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();

                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    if (sif.isSupported(feature)) {
                        newList.addElement(sif);
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Returns the index of the first "interface" command, matched case-insensitively, whose
     * polarity matches noCmd, or -1 for a null config or no match. Action 2 counts as a "no"
     * command. Example: for [hostname, no interface X, interface Y] the result is 1 when noCmd is
     * true and 2 when it is false.
     */
    public int getFirstCmdPosition(String module, ConfigValues config,
                                   boolean noCmd) {
        int ret = -1;
        if (config == null) {
            return ret;
        }
        int size = config.numCmds();
        for (int i = 0; i < size; i++) {
            CmdValues cmd = config.getCmdValues(i);
            String name = cmd.getCmdName();
            if (!name.equalsIgnoreCase("interface")) {
                continue;
            }
            if ((cmd.getAction() == 2 && noCmd) ||
                (cmd.getAction() != 2 && !noCmd)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Fetches and caches the device's interface table through XDMDiscovery on first use. If the
     * fetch throws, the error is printed, an empty table is returned for this call, and the cache
     * stays null so a later call retries.
     */
    Hashtable getIDB() {
        if (_idb == null) {
            DeviceBase dev = (DeviceBase) getDevice();
            try {
                _idb = XDMDiscovery.getIDB(dev.getDevInfoBase().getComm());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (_idb != null) ? _idb : new Hashtable();
    }

    /**
     * Returns the first interface whose static address matches, checking each main interface
     * before its sub-interfaces. Returns null for a null address or when nothing matches.
     */
    public XDMInterfaceBase getIfByIP(IPAddress address) {
        if (address == null) {
            return null;
        }
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            IfIPAddress ifIPAddress = item.getIpAddr();

            if (ifIPAddress != null) {
                if (ifIPAddress.isStaticIpMatch(address)) {
                    return item;
                }
            }
            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();

                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    IfIPAddress sifIPAddress = sif.getIpAddr();
                    if (sifIPAddress != null) {
                        if (sifIPAddress.isStaticIpMatch(address)) {
                            return sif;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Works like getIfByIP but matches the address and mask against each interface's static
     * subnet. Returns the first hit, or null when either argument is null or nothing matches.
     */
    public XDMInterfaceBase getIfByIPSubnet(IPAddress address, Netmask mask) {
        if (address == null || mask == null) {
            return null;
        }
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            IfIPAddress ifIPAddress = item.getIpAddr();

            if (ifIPAddress != null) {
                if (ifIPAddress.isStaticIpSubnetMatch(address, mask)) {
                    return item;
                }
            }
            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();

                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    IfIPAddress sifIPAddress = sif.getIpAddr();
                    if (sifIPAddress != null) {
                        if (sifIPAddress.isStaticIpSubnetMatch(address, mask)) {
                            return sif;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns all labels, with no feature filter and with unconfigured interfaces included.
     */
    public Vector getIfCompositeStrings() {
        return getIfCompositeStrings(false, 0, true);
    }

    /**
     * Builds display labels in sorted order. Unsupported interfaces and exact XDMSubInterface
     * objects are listed by IfID string, filtered only by the feature. Every other interface must
     * pass the feature check, must be configured unless includeUnconfigured is set, and must not
     * be bound to a logical interface.
     */
    private Vector getIfCompositeStrings(boolean checkFeature, int feature,
                                         boolean includeUnconfigured) {
        Vector ret = new Vector();
        Vector ifs = getSortedIfs();
        Hashtable ht = getLogicalPhysicalAssociations();
        // This throwaway instance supplies the exact class name for the comparison below. A name
        // match excludes subclasses such as EthernetSubInterface, which go through the full checks
        // instead.
        XDMSubInterface dummySubIf =
            new XDMSubInterface(null, null);
        String cnSubIf = dummySubIf.getClass().getName();
        for (Enumeration e = ifs.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            IfID ifid = item.getIfID();
            if ((item instanceof XDMUnsupportedIf) ||
                (item.getClass().getName().equals(cnSubIf))) {
                if (!checkFeature ||
                    (checkFeature &&
                     item.checkIsSupportedWithoutDetectAll(feature))) {
                    ret.addElement(ifid.toString());
                }
                continue;
            }
            // Interfaces bound to a logical interface are left out here. The physicals list handed
            // to getLabel holds the interfaces whose logical interface is the one being labelled.
            if ((!checkFeature ||
                 item.checkIsSupportedWithoutDetectAll(feature)) &&
                (includeUnconfigured || item.isConfigured()) &&
                item.getLogicalIf() == null) {
                if (ifid.isSubInterface()) {
                    ret.addElement(ifid.toString());
                } else {
                    XDMInterface mainIf = (XDMInterface)item;
                    // A main interface that has sub-interfaces gets no label of its own; only its
                    // sub-interfaces are listed, as they come up in the sorted vector.
                    if (!mainIf.isSubInterfaceExist()) {
                        Vector physicals =
                            (Vector)ht.get(mainIf.getIfID());
                        ret.addElement(item.getLabel(physicals));
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reverses composite labels by cutting at the first " {" and resolving the rest by name; for
     * example "X1 {Y}" resolves "X1". A null or empty label yields null.
     */
    public XDMInterfaceBase getIfFromCompositeLabel(String label) {
        if ((label == null) || (label.length() == 0)) {
            return null;
        }
        int index = label.indexOf(" {");
        String key;
        if (index == -1) {
            key = label;
        } else {
            key = label.substring(0,index);
        }
        return getIfFromString(key);
    }

    /**
     * Parses the name against the device's own hardware config, never the wireless one, and looks
     * the interface up. For a sub-interface it rebuilds the main IfID with sub-interface 0, using
     * the unsupported-type string when the type is 0 and otherwise the same type and ima value. It
     * then asks that main interface's sub-interfaces for the sub-interface number. Returns null
     * when parsing fails or nothing matches.
     */
    public XDMInterfaceBase getIfFromString(String name) {
        XDMInterfaceBase ret = null;
        DeviceBase dev = (DeviceBase) getDevice();
        IfID ifID = IfID.fromString(name, dev.getDevInfoBase().getHWConfig());
        if (ifID != null) {
            if (ifID.isSubInterface()) {
                IfID mainID = null;
                if(ifID.getType() == 0) {
                     mainID = new IfID(ifID.getUnsupportIfStr(), ifID.getSlot(),
                                       ifID.getModuleSlot(), ifID.getPort(),
                                       ifID.getChannel(), 0);
                } else {
                    mainID = new IfID(ifID.getType(), ifID.getSlot(),
                                      ifID.getModuleSlot(), ifID.getPort(),
                                      ifID.getChannel(), 0, ifID.getImaVal());
                }
                XDMInterface mainIf = (XDMInterface)get(mainID);
                if (mainIf != null) {
                    XDMSubInterfaces sifs = mainIf.getSubInterfaces();
                    if (sifs != null) {
                        ret = (XDMInterfaceBase)sifs.get(ifID.getSubIfID());
                    }
                }
            } else {
                ret = (XDMInterfaceBase)get(ifID);
            }
        }
        return ret;
    }

    /**
     * Classifies an interface by finding its counterpart by name among the device's backup
     * interfaces. No counterpart gives IF_STAT_NO_ON_DEVICE; otherwise the shutdown state is read
     * from the backup copy, not from this one.
     */
    public int getIfObjStat(XDMInterfaceBase intface) {
        int ret = IF_STAT_NO_ON_DEVICE;
        if (intface == null) {
            return ret;
        }

        DeviceBase dev = (DeviceBase) getDevice();
        XDMInterfaceBase bIf =
            dev.getBackup().getIfs().getIfFromString(intface.getIfID().toString());
        if (bIf != null) {
            ret = (bIf.isShutdown()) ? IF_STAT_ON_DEVICE_SHUTDOWN :
                  IF_STAT_ON_DEVICE_NO_SHUTDONW;
        }

        return ret;
    }

    /**
     * Flattens to every main interface followed by its sub-interfaces. Unlike most scans here, it
     * tests getSubInterfaces for null rather than calling isSubInterfaceExist.
     */
    public Vector getIfs() {
        Vector ret = new Vector();

        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();

            ret.addElement(item);
            XDMInterface mainIf = (XDMInterface)item;
            XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
            if (subIfs != null) {
                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    ret.addElement(sif);
                }
            }
        }

        return ret;
    }

    /**
     * Uses the same main-then-sub flattening but keeps only interfaces whose isUsing(feature,
     * value) is true. isFeatureAssociationChanged compares this result between the live collection
     * and the backup.
     */
    public Vector getIfs(int feature, String value) {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            if (item.isUsing(feature, value)) {
                newList.addElement(item);
            }
            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();

                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    if (sif.isUsing(feature, value)) {
                        newList.addElement(sif);
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Works like getIfByIPSubnet but gathers every match. Returns null only when an argument is
     * null, and an empty vector when nothing matches.
     */
    public Vector getIfsByIPSubnet(IPAddress address, Netmask mask) {
        if (address == null || mask == null) {
            return null;
        }
        Vector retVal = new Vector();

        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            IfIPAddress ifIPAddress = item.getIpAddr();

            if (ifIPAddress != null) {
                if (ifIPAddress.isStaticIpSubnetMatch(address, mask)) {
                    retVal.addElement(item);
                }
            }
            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();

                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    IfIPAddress sifIPAddress = sif.getIpAddr();
                    if (sifIPAddress != null) {
                        if (sifIPAddress.isStaticIpSubnetMatch(address, mask)) {
                            retVal.addElement(sif);
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Collects the main interfaces and sub-interfaces whose address is unnumbered to the given
     * interface, compared with IfID.equals. Returns null for a null argument and an empty vector
     * when nothing matches.
     */
    public Vector getIfsByIPUnnumberedIntf(IfID unnumberedIntf) {
        if (unnumberedIntf == null) {
            return null;
        }
        Vector retVal = new Vector();

        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            IfIPAddress ifIPAddress = item.getIpAddr();

            if (ifIPAddress != null) {
                if (unnumberedIntf.equals(ifIPAddress.getIPUnnumberedIntf())) {
                    retVal.addElement(item);
                }
            }
            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();

                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    IfIPAddress sifIPAddress = sif.getIpAddr();
                    if (sifIPAddress != null) {
                        if (unnumberedIntf.equals(sifIPAddress.getIPUnnumberedIntf())) {
                            retVal.addElement(sif);
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Checks main interfaces only; both the slot and the module slot must equal the arguments.
     */
    public Vector getIfsByModule(int slot, int module) {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface)e.nextElement();
            if ((item.getIfID().getSlot() == slot) &&
                (item.getIfID().getModuleSlot() == module)) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Checks main interfaces only, by slot, regardless of module slot.
     */
    public Vector getIfsBySlot(int slot) {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface)e.nextElement();
            if (item.getIfID().getSlot() == slot) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Checks main interfaces only, by exact type. getNextDialPoolNumber and getTunnelIfsBySrc rely
     * on this to gather interfaces of one class.
     */
    public Vector getIfsByType(int type) {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface)e.nextElement();
            if (item.getIfID().getType() == type) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Returns the names of main tunnels and tunnel virtual templates whose profile equals
     * profileName exactly. Type-1005 templates are checked only when their VTType is TUNNEL.
     * Returns null, not an empty array, for a blank name or when nothing uses the profile.
     */
    public String[] getInterfacesUsingProfile(String profileName) {
        if ((profileName == null) || (profileName.trim().length() == 0)) {
            return null;
        }
        Vector usingIfs = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface)(e.nextElement());
            String tnlProfileName;
            switch (item.getIfID().getType()) {
                case 1002:
                    tnlProfileName = ((Tunnel)item).getProfile();
                    if (tnlProfileName != null) {
                        if (tnlProfileName.equals(profileName)) {
                            usingIfs.addElement(item.getIfID().toString());
                        }
                    }
                    break;
                case 1005:
                    if (((VirtualTemplate)item).getType() == VTType.TUNNEL) {
                        tnlProfileName =((TunnelVirtualTemplate)item).getTunnelAttributes().getIPSecProfile();
                        if (tnlProfileName != null) {
                            if (tnlProfileName.equals(profileName)) {
                                usingIfs.addElement(item.getIfID().toString());
                            }
                        }
                    }
                    break;
            }
        }
        if (usingIfs.size() == 0) {
            return null;
        }
        String[] retVal = new String[usingIfs.size()];
        usingIfs.copyInto(retVal);
        return retVal;
    }

    /**
     * Returns main interfaces whose isWAN is false; getWANIfs returns the complement.
     */
    public Vector getLANIfs() {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface) e.nextElement();
            if (!item.isWAN()) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Returns main interfaces whose IfID is logical. isLogicalIntfinOffline scans this list in
     * offline mode.
     */
    public Vector getLogicalIfs() {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface) e.nextElement();
            if (item.getIfID().isLogical()) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Maps each logical interface's IfID to the vector of interfaces, main or sub, that name it as
     * their logical interface. A list is created on its first member, and interfaces without a
     * logical interface appear nowhere.
     */
    public Hashtable getLogicalPhysicalAssociations() {
        Hashtable ret = new Hashtable();

        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase) e.nextElement();
            XDMInterfaceBase logical = item.getLogicalIf();
            if (logical != null) {
                Vector list = (Vector)ret.get(logical.getIfID());
                if (list == null) {
                    list = new Vector();
                    ret.put(logical.getIfID(), list);
                }
                list.addElement(item);
            }
            XDMInterface mainIf = (XDMInterface)item;
            XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
            if (subIfs != null) {
                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif =
                        (XDMInterfaceBase)se.nextElement();
                    XDMInterfaceBase logicalSub = sif.getLogicalIf();
                    if (logicalSub != null) {
                        Vector list = (Vector)ret.get(logicalSub.getIfID());
                        if (list == null) {
                            list = new Vector();
                            ret.put(logicalSub.getIfID(), list);
                        }
                        list.addElement(sif);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns main interfaces of type 1009, 507 or 508.
     */
    public Vector getLowSpeedInterfaces() {
        Vector result = new Vector();

        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface) e.nextElement();
            int type = item.getIfID().getType();
            if ((type == 1009) ||
                (type == 507) ||
                (type == 508)) {
                result.addElement(item);
            }
        }
        return result;
    }

    /**
     * Returns the lowest dialer pool number from 1 to 255 that is not in use. Slot n-1 of nextDL
     * marks number n as taken. Slots are filled from dialer interfaces, from the PVCs of ATM main
     * interfaces and their sub-interfaces, and from Ethernet interfaces, where -1 means no pool is
     * set. Example: pools 1 and 3 in use give 2.
     */
    public int getNextDialPoolNumber() {
        Vector ifs = getIfsByType(1001);
        // All possible dialer-pool IDs
        int[] nextDL = new int[255];
        for (int i = 0; i < 255; i++) {
            nextDL[i] = 0;
        }
        for (Enumeration e = ifs.elements(); e.hasMoreElements(); ) {
            Dialer item = (Dialer)e.nextElement();
            if( item.getDialPoolNumber() != -1 ) {
                nextDL[item.getDialPoolNumber() - 1] = 1;
            }
        }

        // all ATM interfaces
        ifs = getIfsByType(503);
        // Each type gathered here is one that createIfFromCmd builds as Atm, which is why the cast
        // to Atm below holds.
        Vector ifs2 = getIfsByType(504);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }
        ifs2 = getIfsByType(532);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }
        ifs2 = getIfsByType(538);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }
        ifs2 = getIfsByType(536);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }

        for (Enumeration e = ifs.elements(); e.hasMoreElements(); ) {
            Atm item = (Atm)e.nextElement();
            PvcCollection pvcs = item.getPvcs();
            for (Enumeration en = pvcs.elements(); en.hasMoreElements(); ) {
                Pvc pvc = (Pvc)en.nextElement();
                if( pvc.getDialPoolNumber() != -1 ) {
                    nextDL[pvc.getDialPoolNumber() - 1] = 1;
                }
            }
            // Sub-interfaces of these main interfaces are built as AtmSubInterface, so their PVCs
            // are scanned with the same marking rule.
            XDMSubInterfaces si = item.getSubInterfaces();

            for (Enumeration e2 = si.elements(); e2.hasMoreElements(); ) {
                AtmSubInterface asub = (AtmSubInterface)e2.nextElement();
                PvcCollection pvcs2 = asub.getPvcs();
                for (Enumeration en1 = pvcs2.elements();
                     en1.hasMoreElements(); ) {
                    Pvc pvc = (Pvc)en1.nextElement();
                    if( pvc.getDialPoolNumber() != -1 ) {
                        nextDL[pvc.getDialPoolNumber() - 1] = 1;
                    }
                }
            }
        }

        // all Ethernet interfaces
        ifs = getIfsByType(1);
        // These types are ones createIfFromCmd builds as Ethernet, matching the cast to Ethernet
        // below.
        ifs2 = getIfsByType(2);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }
        ifs2 = getIfsByType(3);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));

        }
        ifs2 = getIfsByType(4);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));

        }
        ifs2 = getIfsByType(539);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }
        ifs2 = getIfsByType(537);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }
        ifs2 = getIfsByType(1012);
        for (int i = 0; i < ifs2.size(); i++) {
            ifs.addElement(ifs2.elementAt(i));
        }
        for (Enumeration e = ifs.elements(); e.hasMoreElements(); ) {
            Ethernet item = (Ethernet)e.nextElement();
            if( item.getDialPoolNumber() != -1 ) {
                nextDL[item.getDialPoolNumber() - 1] = 1;
            }
        }
        // The first unmarked slot wins. The fallback of 1 is reached only when all 255 numbers are
        // marked.
        for( int i = 0; i < 255; i++ ) {
            if( nextDL[i] == 0 ) {
                return i + 1;
            }
        }
        return 1;
    }

    /**
     * Runs the same lowest-free-unit search as createNextLogicIf for type 1005, starting at 1. The
     * requested VTType picks the class: TUNNEL, SERIAL or NONE. Any other value returns null. The
     * template is parented here but not put in the collection.
     */
    public VirtualTemplate getNextVT(VTType type) {

        IfID ifID = null;
        int i = 1;
        while (true) {
            ifID = new IfID(1005, -1, -1, i, -1, 0);
            if ((isModified() && (get(ifID) != null))||
                isLogicalIntfinOffline(ifID) || 
                (getIDB().containsKey(ifID.toString()) == true)) {
                i++;
            } else {
                break;
            }
        }

        VirtualTemplate tvt = null;
        if (type == VTType.TUNNEL) {
        	tvt = new TunnelVirtualTemplate(ifID);
        } else if (type == VTType.SERIAL){
        	tvt = new SerialVirtualTemplate(ifID);
        } else if (type == VTType.NONE){
            tvt = new PlainVirtualTemplate(ifID);
        }
        if (tvt != null) {
            tvt.setParent(this);
        }
        return tvt;
    }

    /**
     * Returns main interfaces whose IfID is not logical, the complement of getLogicalIfs.
     */
    public Vector getPhysicalIfs() {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface)e.nextElement();
            if (!item.getIfID().isLogical()) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Returns every main interface and sub-interface ordered by IfID.compare, built by binary
     * insertion. While the collection is unmodified, the first result is cached and the same
     * Vector goes to every caller, so changing it would change later results. Once modified, a new
     * vector is built on each call and none is cached.
     */
    public Vector getSortedIfs() {
        if (!isModified() && (_sortedIfsBeforeModification != null)) {
            return _sortedIfsBeforeModification;
        }
        Vector ret = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            insert2SortedVector(ret, item);
            XDMInterface mainIf = (XDMInterface)item;
            XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
            if (subIfs != null) {
                for (Enumeration se = subIfs.elements();
                     se.hasMoreElements(); ) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    insert2SortedVector(ret, sif);
                }
            }
        }
        if (!isModified()) {
            _sortedIfsBeforeModification = ret;
        }
        return ret;
    }

    /**
     * Returns main interfaces whose IfID reports itself supported; sub-interfaces are not
     * included.
     */
    public Vector getSupportedIfs() {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface)e.nextElement();
            if (item.getIfID().isSupported()) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Returns the sorted interfaces minus types 1006, 5 and 6, which createIfFromCmd builds as
     * Null, FastEthernetSwitchPort and GigEthernetSwitchPort.
     */
    public Vector getSupportedPassiveIntfsforDynRting() {
        Vector ret = new Vector();

        Vector sortedIfs = getSortedIfs();

        for (int i = 0; i < sortedIfs.size(); i++) {

            XDMInterfaceBase ifbase = (XDMInterfaceBase)sortedIfs.elementAt(i);

        	if(ifbase.getIfID().getType() == 1006 || ifbase.getIfID().getType() == 5 || ifbase.getIfID().getType() == 6) {
        		continue;
        	}else {
        		ret.addElement(ifbase);
        	}
        }
    	return ret;
    }

    /**
     * Default context 100 lists only interfaces with a static or unnumbered address.
     */
    public Vector getSupportedTunnelSourceIfs() {
        return getSupportedTunnelSourceIfs(100);
    }

    /**
     * Filters composite labels down to tunnel-source candidates and returns the labels. Types 1006
     * and 1002, bridge-group members, channel-grouped Ethernet and interfaces without an address
     * are skipped. Context 2 takes dynamic or negotiated addresses and then also static or
     * unnumbered ones; context 0 takes static or unnumbered only; context 100 takes static or
     * unnumbered; any other context takes nothing.
     */
    public Vector getSupportedTunnelSourceIfs(int nContext) {
        Vector newList = new Vector();
        Vector allIfs = getIfCompositeStrings();

        for (int i = 0; i < allIfs.size(); i++) {
            String intfCompName = (String)allIfs.elementAt(i);
            // Each label comes from getIfCompositeStrings, so it resolves back to an interface
            // through getIfFromCompositeLabel.
            XDMInterfaceBase item = getIfFromCompositeLabel(intfCompName);

            if ((item.getIfID().getType() == 1006) || (item.getIfID().getType() == 1002) ||
                item.getBridgeGroup() > 0) {
                continue;
            }

            if (item instanceof Ethernet) {
            	Ethernet eth = (Ethernet)item;
            	if (eth.isChannelGroupConfigured()) {
            		continue;
            	}
            }

            IfIPAddress ip = item.getIpAddr();
            if (ip != null) {
                switch(nContext) {
                    case 0:
                        break;
                    case 2:
                        if (IPAddressType.DYNAMIC == ip.getIPAddressType() ||
                            IPAddressType.NEGOTIATED == ip.getIPAddressType()) {
                            newList.addElement(intfCompName);
                        }
                        break;
                    case 100:
                        if (ip.isStatic() || ip.isIPUnnumbered()) {
                            newList.addElement(intfCompName);
                        }
                        // continue skips the shared static/unnumbered check below, which would
                        // otherwise add the same label a second time.
                        continue;
                    default:
                        continue;
                }
                // Reached only for contexts 0 and 2, after any context-specific addition.
                if (ip.isStatic() || ip.isIPUnnumbered()) {
                    newList.addElement(intfCompName);
                } else if (item.getIpAddr().isIPUnnumbered()){
                    XDMInterfaceBase unnumberedintf = (XDMInterfaceBase)get(ip.getIPUnnumberedIntf());
                    IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
                    if(unnumberedipaddr != null && (unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC)) {
                        newList.addElement(intfCompName);
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Finds tunnels whose source is this interface, either by name or by address. The address used
     * is getIPAddress when the address type value is 1 and getIPUnnumIntfIPAddress when it is 3.
     * For other types only name matches count. A null input yields an empty vector.
     */
    public Vector getTunnelIfsBySrc(XDMInterfaceBase intf) {
        Vector retVal = new Vector();
        if (intf == null) {
            return retVal;
        }

        IfID ifId = intf.getIfID();
        IfIPAddress ipAddr = intf.getIpAddr();
        IPAddress ip = null;
        if (ipAddr != null) {
            if (ipAddr.getIPAddressType().getValue() == 1) {
                ip = ipAddr.getIPAddress();
            } else if (ipAddr.getIPAddressType().getValue() == 3){
                ip = ipAddr.getIPUnnumIntfIPAddress();
            }
        }
        Vector tunnels = getIfsByType(1002);
        for (int i = 0; i < tunnels.size(); i++) {
            Tunnel tun = (Tunnel) tunnels.elementAt(i);
            IfIdentity tunSrc = tun.getSource();
            if (tunSrc != null) {
                if (tunSrc.isIfName()) {
                    IfID tunSrcIntf = tunSrc.getIf();
                    // A name-based source matches only by IfID equality, even when an address is
                    // known.
                    if (ifId.equals(tunSrcIntf)) {
                        retVal.addElement(tun);
                    }
                } else {
                    IPAddress tunSrcIp = tunSrc.getIpAddress();
                    if (ip != null && ip.equals(tunSrcIp)) {
                        retVal.addElement(tun);
                    }
                }
            }
        }
        return retVal;
    }
    public Vector getWANIfs() {
        Vector newList = new Vector();
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            XDMInterface item = (XDMInterface) e.nextElement();
            if (item.isWAN()) {
                newList.addElement(item);
            }
        }
        return newList;
    }

    /**
     * Binary insertion into v, which must already be sorted by IfID.compare. The code treats a
     * result of 1 as the element sorting after item and -1 as before. The range narrows to one or
     * two elements, and item goes before an element that compares 1 and after one that compares
     * -1. Example: for [A, C] and item B, A gives -1 so C is tried and gives 1, ind becomes 1, and
     * B lands between them. An empty vector inserts at 0.
     */
    private void insert2SortedVector(Vector v, XDMInterfaceBase item) {
        int ind = 0;
        int begin = 0;
        int end = v.size() - 1;
        int res = 0;
        XDMInterfaceBase element = null;
        while (begin <= end) {
            if (begin == end) {
                element = (XDMInterfaceBase)v.elementAt(begin);
                res = element.getIfID().compare(item.getIfID());
                break;
            }
            if (begin + 1 == end) {
                ind = begin;
                element = (XDMInterfaceBase)v.elementAt(begin);
                res = element.getIfID().compare(item.getIfID());
                if (res != 1) {
                    ind = end;
                    element = (XDMInterfaceBase)v.elementAt(end);
                    res = element.getIfID().compare(item.getIfID());
                }
                break;
            }
            // begin and end are inclusive, and the loop leaves once they are at most one apart.
            // Because ind then lies strictly between them, each step shrinks the range.
            ind = (end + begin) >> 1;
            element = (XDMInterfaceBase)v.elementAt(ind);
            res = element.getIfID().compare(item.getIfID());
            if (res == 1) {
                end = ind;
            } else {
                begin = ind;
            }
        }

        // A final -1 means item sorts after the last element compared, so it goes one position
        // later.
        if (res == -1) {
            ind++;
        }
        v.insertElementAt(item, ind);
    }

    /**
     * Returns true when the interfaces using feature=value differ between this collection and the
     * device's backup. Sizes are compared first. Then each current interface must have a backup
     * interface with the same IfID string, compared case-insensitively.
     */
    public boolean isFeatureAssociationChanged(int feature, String value) {
        DeviceBase dev = (DeviceBase) getDevice();
        Vector cur = getIfs(feature, value);
        Vector old =
            dev.getBackup().getIfs().getIfs(feature, value);
        if (cur.size() != old.size()) {
            return true;
        }
        for (Enumeration e = cur.elements(); e.hasMoreElements(); ) {
            XDMInterfaceBase curItem = (XDMInterfaceBase)e.nextElement();
            boolean found = false;
            for (Enumeration eOld = old.elements(); eOld.hasMoreElements(); ) {
                XDMInterfaceBase oldItem = (XDMInterfaceBase)eOld.nextElement();
                if (curItem.getIfID().toString().
                    equalsIgnoreCase(oldItem.getIfID().toString())) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the backup interfaces contain one with the same name string, and false for
     * null. getIfObjStat uses the same lookup.
     */
    public boolean isIfOnDevice(XDMInterfaceBase intface) {
        boolean ret = false;
        if (intface == null) {
            return ret;
        }

        DeviceBase dev = (DeviceBase) getDevice();
        ret = (dev.getBackup().getIfs().getIfFromString(intface.getIfID().toString()) != null);

        return ret;
    }

    /**
     * Only when the command service is a FileIOSCmdService does this compare the name against the
     * in-memory logical interfaces. With any other service it returns false, and the unit searches
     * rely on getIDB alone.
     */
    private boolean isLogicalIntfinOffline(IfID ifID) {
        DeviceBase dev = (DeviceBase)getDevice();
        IOSCmdService comm = dev.getDevInfoBase().getComm();
        if (comm instanceof FileIOSCmdService) { // Offline stuff.
            Vector v = getLogicalIfs();
            for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
                XDMInterface item = (XDMInterface) e.nextElement();
                if (item.getIfID().toString().equals(ifID.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the device's stored answer for the slot/module pair when one exists. Otherwise it
     * sends three config lines (enter the interface, " switchport ?", exit) and judges the second
     * response. A command-service failure is printed and treated as a real switch port. This
     * method does not store its answer; createIfFromCmd stores it through setSwitchPort.
     */
    public boolean isRealSwitchPort(IfID ifid) {
        DeviceBase dev = (DeviceBase) getDevice();
        int packedValue = EthernetSwitchPort.pack(ifid.getSlot(),
                                                  ifid.getModuleSlot());
        Boolean b = dev.getSwitchPort(packedValue);
        if (b != null) {
            return b.booleanValue();
        }
        String ifStr = ifid.toString();
        String[] cmds =
        { "interface " + ifStr, " switchport ?", " exit" };
        IOSCmdService cmdsvc = dev.getDevInfoBase().getComm();
        try {
            IOSCmdResponse[] resp = cmdsvc.config(cmds);
            // an "unrecognized" reply or an error status to
            // "switchport ?" means this is not a real switch port
            boolean isFake =
                (resp[1].getOutput().toLowerCase().indexOf("unrecognized") !=
                 -1) || (resp[1].getStatus() == 2);
            Log.getLog().
                debug("isRealSwitchPort " + ifStr + "? " + !isFake);
            return !isFake;
        } catch (IOSCmdServiceException cse) {
            cse.printStackTrace();
            // assume switch port
            return true;
        }
    }

    /**
     * Builds the IfID that createIfFromCmd maps to VLANIf, with the VLAN number as port, and
     * checks only this collection, not the device table.
     */
    public boolean isVlanInUse(int vlan) {
        IfID ifid =
            new IfID(1007, -1, -1, vlan, -1, 0);
        return get(ifid) != null;
    }

    /**
     * Loads without sync semantics: no removals, and existing interfaces are not repopulated.
     */
    public void populate(ConfigValues config,
                         CmdValues cmdVal) throws XDMException, CliGPBException {
        populate(config, cmdVal, false);
    }

    /**
     * Loads interfaces in two passes: first commands carrying "ifname", then those carrying
     * "strIfName". Within a pass, each main interface is put and populated and becomes the parent
     * of the sub-interfaces that follow it. With syncFromCP, a no-command goes through remove, and
     * an interface already present is repopulated through populateFromStream instead of replaced.
     */
    public void populate(ConfigValues config, CmdValues cmdVal,
                         boolean syncFromCP) throws XDMException, CliGPBException {
        Log log = Log.getLog();
        CmdValues cmd;
        XDMInterfaceBase newIf;
        XDMInterface mainIf = null;
        XDMSubInterfaces sifs;
        ConfigValues ifCVs =
            config.getCmds("interface", "ifname", ".*", false);
        if (ifCVs != null) {
            for (int i = 0; i < ifCVs.numCmds(); i++) {
                cmd = ifCVs.getCmdValues(i);
                newIf = createIfFromCmd(cmd);
                if (newIf != null) {
                    if (syncFromCP) {
                        if (cmd.isNoCmd()) {
                            remove(newIf.getIfID());
                            continue;
                        } else {
                            // if found in the interfaces
                            if (containsKey(newIf.getIfID())){
                                 get(newIf.getIfID()).populateFromStream(config, cmd);
                                 continue;
                            }
                        }
                    }
                    if (newIf != null) {
                        if (newIf.getIfID().isSubInterface()) {
                            XDMSubInterface subIf = (XDMSubInterface)newIf;
                            // mainIf carries over from earlier iterations, so a sub-interface
                            // attaches to whichever main interface came last in command order. In
                            // this pass, a sub-interface with no earlier main interface is dropped
                            // without any message.
                            if (mainIf != null) {
                                sifs = mainIf.getSubInterfaces();
                                if (sifs == null) {
                                    log.error("Found sub interface belong to an interface that does not support sub interfacing. This sub IF will be ignored");
                                } else {
                                    subIf.setMainInterface(mainIf);
                                    sifs.put(subIf);
                                    subIf.populate(config, cmd);
                                }
                            }
                        } else {
                            // put marks the collection modified, which turns off the sorted-vector
                            // cache until resetModifiedFlag.
                            mainIf = (XDMInterface)newIf;
                            put(mainIf);
                            mainIf.populate(config, cmd);
                        }
                    }
                }
            }
        }
        ConfigValues unknowns =
            config.getCmds("interface", "strIfName", ".*", false);
        if (unknowns != null) {
            // Reset so that a sub-interface in this pass never attaches to a main interface from
            // the first pass.
            mainIf = null;
            for (int i = 0; i < unknowns.numCmds(); i++) {
                cmd = unknowns.getCmdValues(i);
                newIf = createIfFromCmd(cmd);
                if (newIf != null) {
                    if (syncFromCP) {
                        if (cmd.isNoCmd()) {
                            remove(newIf.getIfID());
                            continue;
                        } else {
                            // if found in the interfaces
                            if (containsKey(newIf.getIfID())){
                                 get(newIf.getIfID()).populateFromStream(config, cmd);
                                 continue;
                            }
                        }
                    }
                    if (newIf.getIfID().isSubInterface()) {
                        XDMSubInterface subIf = (XDMSubInterface)newIf;
                        if (mainIf != null) {
                            sifs = mainIf.getSubInterfaces();
                            if (sifs == null) {
                                log.error("Found sub interface belong to an interface that does not support sub interfacing. This sub IF will be ignored");
                            } else {
                                subIf.setMainInterface(mainIf);
                                sifs.put(subIf);
                                subIf.populate(config, cmd);
                            }
                        } else {
                            // In this pass, a sub-interface with no preceding main interface
                            // aborts the whole load with XDMException code 2.
                            throw new XDMException(2, this);
                        }
                    } else {
                        mainIf = (XDMInterface)newIf;
                        put(newIf);
                        newIf.populate(config, cmd);
                    }
                }
            }
        }
    }

    /**
     * Syncs the interfaces from a config stream: "no interface" commands remove
     * the interface, existing interfaces are repopulated and new ones are added.
     */
    public void populateFromStream(ConfigValues config) throws XDMException, CliGPBException {
    populate(config,null,true);
    }
    /**
     * Remembers devInfo so that createIfFromCmd parses names against its hardware config, then
     * loads normally. A null devInfo keeps any earlier one, and the setting stays in force for
     * later populate calls.
     */
    public void populateWireless(ConfigValues config,
                                 DevInfoBase devInfo) throws XDMException, CliGPBException {
        if (devInfo != null) {
            _devInfoWireless = devInfo;
        }
        populate(config, null);
    }

    /**
     * Rejects null with XDMException code 4, marks the collection modified, and stores the
     * interface under its own IfID.
     */
    public synchronized XDMObject put(XDMInterfaceBase newIf) throws
        XDMException {
        if (newIf == null) {
            throw new XDMException(4);
        }
        setModified();
        return super.put(newIf.getIfID(), newIf);
    }

    /**
     * Removes only logical interfaces. After removal it passes a null category for the interface's
     * inbound and outbound access groups and drops the device's static routes through it. For a
     * physical interface nothing is removed and null is returned, the same as for an unknown key.
     */
    public synchronized Object remove(Object key) {
        XDMInterfaceBase item = (XDMInterfaceBase)get(key);
        if (item != null) {
            if (item.getIfID().isLogical()) {
                Object obj = super.remove(key);
                if (obj != null) {
                    XDMInterfaceBase intface = (XDMInterfaceBase)obj;
                    intface.setACLCategory(null, intface.getIpAccessGroupIn());
                    intface.setACLCategory(null, intface.getIpAccessGroupOut());
                    DeviceBase dev = (DeviceBase) getDevice();
                    StaticRouteVector sRoutes = dev.getStaticRoutes();
                    sRoutes.removeEntries(intface.getIfID());
                }
            } else {
                item = null;
            }
        }
        return item;
    }

    /**
     * Drops the device interface table, the deleted sub-interface table and the sorted cache so
     * that later calls fetch and rebuild them, then clears the modified flag in the base class.
     */
    public void resetModifiedFlag() {
        _idb = null;
        _deleteds = null;
        _sortedIfsBeforeModification = null;
        super.resetModifiedFlag();
    }

    /**
     * Only an exact "yes" or "no" changes the flag, to 1 or 0 respectively; a missing or any other
     * value leaves it unchanged.
     */
    private void setAttrFlagFromDict(XDMInterfaceBase newIf, int index,
                                     Hashtable attrs, String key) {
        String value = (String)attrs.get(key);
        if (value != null) {
            if (value.equals("yes")) {
                newIf.setSupport(index, 1);
            } else if (value.equals("no")) {
                newIf.setSupport(index, 0);
            }
        }
    }

    /**
     * Applies the shutdown flag to the backup copy of the interface with the same name, so later
     * getIfObjStat calls report the new state. Does nothing for null input or when the backup has
     * no such interface.
     */
    void setShutdownInBackup(XDMInterfaceBase intface, boolean flag) {
        if (intface == null)
            return;

        DeviceBase dev = (DeviceBase)getDevice();
        XDMInterfaceBase backupIf =
            dev.getBackup().getIfs().getIfFromString(intface.getIfID().toString());
        if (backupIf != null) {
            backupIf.shutdown(flag);
        }
    }

}
