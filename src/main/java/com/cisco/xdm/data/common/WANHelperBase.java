/*
 * Static helpers that build and tear down WAN connections in a device's configuration model. They
 * cover ATM subinterfaces with one PVC carrying PPP over ATM, PPP over Ethernet or RFC 1483, and
 * PPPoE directly on an Ethernet port. Each PPP variant gets a new dialer interface, a new dialer
 * list and a dial pool number shared with the PVC or Ethernet port. The ATM creators write DSL
 * settings on the parent ATM interface, and the PPPoE creators also add a VPDN group when the
 * device info asks for one and lower TCP sizes. The delete methods remove the same pieces, while
 * getVPDNDeleteStatus, shouldWarnTCPSize and resetTCPSize help callers decide whether the shared
 * VPDN and TCP settings can be undone; further helpers add or find a default PAT rule with its
 * ACL, add a default route and query ATM, DDNS and zone state.
 */
package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.acl.ACL;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.acl.StandardACE;
import com.cisco.xdm.data.atm.AdslInfo;
import com.cisco.xdm.data.atm.AdslOverIsdnInfo;
import com.cisco.xdm.data.atm.AtmHelper;
import com.cisco.xdm.data.atm.Pvc;
import com.cisco.xdm.data.atm.PvcCollection;
import com.cisco.xdm.data.atm.ShdslInfo;
import com.cisco.xdm.data.authentication.PPPAuthentication;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.dialer.DialerList;
import com.cisco.xdm.data.dialer.DialerListCollection;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.AtmSubInterface;
import com.cisco.xdm.data.interfaces.Dialer;
import com.cisco.xdm.data.interfaces.Ethernet;
import com.cisco.xdm.data.interfaces.EthernetSubInterface;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.IfIPAddress;
import com.cisco.xdm.data.interfaces.Tunnel;
import com.cisco.xdm.data.interfaces.VTType;
import com.cisco.xdm.data.interfaces.VirtualTemplate;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.interfaces.XDMSubInterfaces;
import com.cisco.xdm.data.interfaces.XDMUnsupportedIf;
import com.cisco.xdm.data.nat.NatDynamicRule;
import com.cisco.xdm.data.nat.NatRule;
import com.cisco.xdm.data.routing.StaticRoute;
import com.cisco.xdm.data.vpdn.VPDN;
import com.cisco.xdm.data.vpdn.VPDNGroup;
import com.cisco.xdm.data.vpdn.VPDNGroupCollection;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *	WANHelperBase
 *
 * Helper class to abstract solution specific WAN connection related methods
 */
public class WANHelperBase implements Serializable {

    /**
     * TCP size written by adjustTCPSize. resetTCPSize and shouldWarnTCPSize recognise an adjusted
     * interface only by an exact match with this value. It is public, static and not final, so a
     * change at run time alters which interfaces later calls treat as adjusted.
     */
    public static int TCP_SIZE = 1412;
    /**
     * Return code of getVPDNDeleteStatus meaning the PPPoE VPDN group stays. It is returned when
     * another interface still uses PPPoE, when there is no such group, or when the device has no
     * VPDN.
     */
    public static int DONT_DELETE_VPDN = 0;
    /**
     * Return code of getVPDNDeleteStatus meaning deletion may go ahead but the caller should warn
     * first. It is returned when unsupported interfaces exist or the VPDN's getDeleteVPDN flag is
     * false.
     */
    public static int DELETE_VPDN_WITH_WARN = 1;
    /**
     * Return code of getVPDNDeleteStatus meaning deletion can go ahead without a warning.
     */
    public static int DELETE_VPDN = 2;

    /**
     * Decides whether the ATM delete methods remove a subinterface from its parent collection. It
     * stays true except during the boolean overloads of deletePPPOEConnection and
     * deleteRFC1483Connection, which set it and restore it in a finally block. Being static, one
     * value is shared by every caller and thread.
     */
    private static boolean isDSLSubInf = true;
    /* Lowers the TCP size to TCP_SIZE on every non-bridged interface
     * that qualifies, when the TCP size is unset (-1) or larger than TCP_SIZE.
     * L3 Ethernet interfaces qualify by connection type or, when they have
     * an IP address, by direction; types 1007 and 1010 qualify when they
     * have an IP address.
    */
    private static void adjustTCPSize(DeviceBase dev) {
        // Walks every interface of the device, and only interfaces with bridge group 0 are
        // touched. Worked example: an interface with TCP size 1500 drops to 1412, one with -1
        // becomes 1412, and one with 1400 keeps 1400.
        XDMInterfaces ifs = dev.getIfs();
        Enumeration e = ifs.elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase intf = (XDMInterfaceBase) e.nextElement();
            if (intf.getBridgeGroup() == 0) {
                // L3 Ethernet interfaces are cast to Ethernet. The first test qualifies connection
                // type 0. Both tests can match the same interface; the second then sees the 1412
                // that the first already wrote and leaves it.
                if (intf.getIfID().isL3Ethernet()) {
                    if ((((Ethernet) intf).getConnectionType() == 0)
                            && ((((Ethernet) intf).getTcpSize() == -1)
                            || (((Ethernet) intf).getTcpSize() > TCP_SIZE))) {
                        ((Ethernet) intf).setTcpSize(TCP_SIZE);
                    }
                    // Second test: an L3 Ethernet with an IP address and direction 0 also
                    // qualifies, whatever its connection type.
                    if ((((Ethernet) intf).getIpAddr() != null)
                            && (((Ethernet) intf).getDir() == 0)
                            && ((((Ethernet) intf).getTcpSize() == -1)
                            || (((Ethernet) intf).getTcpSize() > TCP_SIZE))) {
                        ((Ethernet) intf).setTcpSize(TCP_SIZE);
                    }
                } else {
                    // Any other interface qualifies only for type 1007 or 1010, and only when it
                    // has an IP address set.
                    if ((((intf.getIfID().getType() == 1007)
                             || (intf.getIfID().getType() == 1010))
                            && (intf.getIpAddr() != null))) {
                        // Example: a type 1010 interface with an address and TCP size -1 becomes
                        // 1412; one at 1412 or below is left alone.
                        if (((intf.getTcpSize() == -1)
                                || (intf.getTcpSize() > TCP_SIZE))) {
                            intf.setTcpSize(TCP_SIZE);
                        }
                    }
                }
            }
        }
    }

    /* Create an ATM subinterface with a PVC and configure PPP over ATM
     * on the PVC through a new dialer interface.
     */

    public static Dialer createPPPOAConnection(Atm atm,
            String equipmentType,
            String linerate,
            String operatingMode,
            int vpi,
            int vci,
            String encapsulation,
            IfIPAddress ipaddr,
            DeviceBase dev,
            PPPAuthentication ppp,
            String strDesc) throws XDMException {
        // Logs the ATM identifier and every argument at debug level before the model is changed.
        Log.getLog().debug(new StringBuffer("createPPPOAConnection() for ").append(atm.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("atm\t").append(atm).append("\nequipmentType").append(equipmentType).append("\nlinerate\t").append(linerate).append("\noperatingMode\t").append(operatingMode).append("\nvpi\t").append(vpi).append("\nvci\t").append(vci).append("\nencapsulation\t").append(encapsulation).append("\nipaddr ").append(ipaddr).toString());

        // The physical ATM interface is taken out of shutdown before the subinterface is attached
        // to it.
        atm.shutdown(false);

        //Create Atm subinterface
        int id = atm.getSubInterfaces().getNextAvailableID();

        // The new IfID copies type, slot, module slot, port, channel and IMA value from the parent
        // and uses the next free number as its sub ID. This places the subinterface under the same
        // physical port.
        IfID ifid = new IfID(atm.getIfID().getType(),
                atm.getIfID().getSlot(),
                atm.getIfID().getModuleSlot(),
                atm.getIfID().getPort(),
                atm.getIfID().getChannel(),
                id,
                atm.getIfID().getImaVal());
        // The subinterface is linked to the parent's subinterface collection and registered there
        // before its PVC is built.
        AtmSubInterface subif = new AtmSubInterface(ifid, atm);
        subif.setParent(atm.getSubInterfaces());
        atm.getSubInterfaces().put(subif);

        // DSL settings go to the parent ATM interface's DSL info and are chosen by the
        // subinterface type, which equals the parent's type. Type 504 casts to ShdslInfo and takes
        // line rate, operating mode and equipment type. Types 503 and 532 cast to AdslInfo and
        // AdslOverIsdnInfo and take only the operating mode. A null argument leaves that setting
        // unchanged, and any other type changes nothing.
        if (subif.getIfID().getType() == 504) {
            if (linerate != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslLinerate(linerate);
            }
            if (operatingMode != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
            if (equipmentType != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslEquipmentType(equipmentType);
            }
        } else if (subif.getIfID().getType() == 503) {
            if (operatingMode != null) {
                ((AdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if (subif.getIfID().getType() == 532) {
            if (operatingMode != null) {
                ((AdslOverIsdnInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if ((subif.getIfID().getType() != 1008) &&
                ((subif.getIfID().getType() != 538) && (subif.getIfID().getType() != 536))) {
        }

        // One PVC with the given VPI, VCI and encapsulation is added, with aal5mux protocol "ppp"
        // and both protocol and connection type "PPPoA".
        PvcCollection pvcs = subif.getPvcs();
        Pvc pvc = new Pvc(pvcs, false);
        pvc.setVPI(vpi);
        pvc.setVCI(vci);
        pvc.setEncapsulation(encapsulation);
        pvc.setAal5muxProtocol("ppp");
        pvc.setProtocol("PPPoA");
        pvc.setConnectionType("PPPoA");
        pvcs.addPvc(pvc);

        // A new dialer list is created and registered so that its group number can be bound to the
        // dialer below.
        DialerListCollection dlc = dev.getDialerListCollection();
        DialerList dl = dlc.createDialerList();
        dlc.addDialerList(dl);

        XDMInterfaces ifs = dev.getIfs();
        // createNextLogicIf(1001) builds the next logical interface of that type, which is cast to
        // Dialer here; put registers it in the device's interface table.
        Dialer d = (Dialer) ifs.createNextLogicIf(1001);
        ifs.put(d);

        d.setEncapsulation("ppp");
        // One new dial pool number is written to both the dialer and the PVC; this shared number
        // is what ties the dialer to the PVC.
        int dialpool = ifs.getNextDialPoolNumber();
        d.setDialPoolNumber(dialpool);
        pvc.setDialPoolNumber(dialpool);

        d.setDialerGroup(dl.getGroup());

        // The caller's IP address and PPP authentication go on the dialer, while the optional
        // description goes on the subinterface; the dialer is returned.
        d.setIpAddr(ipaddr);
        d.setPPPAuthentication(ppp);
        if (strDesc != null) {
            subif.setDesc(strDesc);
        }
        return d;
    }

    public static Dialer createPPPOAConnection(Atm atm,
            String equipmentType,
            String linerate,
            String operatingMode,
            int vpi,
            int vci,
            String encapsulation,
            IfIPAddress ipaddr,
            DeviceBase dev,
            PPPAuthentication ppp,
            String strDesc,
            boolean multilink) throws XDMException {
        // This multilink overload repeats every step of the overload above; the only difference is
        // the multilink flag on the dialer.
        Log.getLog().debug(new StringBuffer("createPPPOAConnection() for ").append(atm.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("atm\t").append(atm).append("\nequipmentType").append(equipmentType).append("\nlinerate\t").append(linerate).append("\noperatingMode\t").append(operatingMode).append("\nvpi\t").append(vpi).append("\nvci\t").append(vci).append("\nencapsulation\t").append(encapsulation).append("\nipaddr ").append(ipaddr).toString());

        atm.shutdown(false);

        //Create Atm subinterface
        int id = atm.getSubInterfaces().getNextAvailableID();

        IfID ifid = new IfID(atm.getIfID().getType(),
                atm.getIfID().getSlot(),
                atm.getIfID().getModuleSlot(),
                atm.getIfID().getPort(),
                atm.getIfID().getChannel(),
                id,
                atm.getIfID().getImaVal());
        AtmSubInterface subif = new AtmSubInterface(ifid, atm);
        subif.setParent(atm.getSubInterfaces());
        atm.getSubInterfaces().put(subif);

        // Same DSL selection by subinterface type as above; null arguments leave the parent's
        // settings unchanged.
        if (subif.getIfID().getType() == 504) {
            if (linerate != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslLinerate(linerate);
            }
            if (operatingMode != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
            if (equipmentType != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslEquipmentType(equipmentType);
            }
        } else if (subif.getIfID().getType() == 503) {
            if (operatingMode != null) {
                ((AdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if (subif.getIfID().getType() == 532) {
            if (operatingMode != null) {
                ((AdslOverIsdnInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if ((subif.getIfID().getType() != 1008) &&
                ((subif.getIfID().getType() != 538) && (subif.getIfID().getType() != 536))) {
        }

        // Same PPPoA PVC as the other overload: aal5mux "ppp", protocol and connection type
        // "PPPoA", and the caller's encapsulation.
        PvcCollection pvcs = subif.getPvcs();
        Pvc pvc = new Pvc(pvcs, false);
        pvc.setVPI(vpi);
        pvc.setVCI(vci);
        pvc.setEncapsulation(encapsulation);
        pvc.setAal5muxProtocol("ppp");
        pvc.setProtocol("PPPoA");
        pvc.setConnectionType("PPPoA");
        pvcs.addPvc(pvc);

        DialerListCollection dlc = dev.getDialerListCollection();
        DialerList dl = dlc.createDialerList();
        dlc.addDialerList(dl);

        XDMInterfaces ifs = dev.getIfs();
        // The new dialer is registered before its pool number is drawn from the same interface
        // table.
        Dialer d = (Dialer) ifs.createNextLogicIf(1001);
        ifs.put(d);

        d.setEncapsulation("ppp");
        // The pool number is shared by the dialer and the PVC, as in the other overload.
        int dialpool = ifs.getNextDialPoolNumber();
        d.setDialPoolNumber(dialpool);
        pvc.setDialPoolNumber(dialpool);

        d.setDialerGroup(dl.getGroup());

        d.setIpAddr(ipaddr);
        d.setPPPAuthentication(ppp);
        // When multilink is true the dialer also gets multilink set; when it is false the dialer
        // is left as created.
        if (multilink) {
            d.setMultilink();
        }
        if (strDesc != null) {
            subif.setDesc(strDesc);
        }
        return d;
    }

    /*
     * Create an ATM subinterface with a PVC and configure PPP over
     * Ethernet on the PVC through a new dialer interface.
     */

    public static Dialer createPPPOEConnection(Atm atm,
            String equipmentType,
            String linerate,
            String operatingMode,
            int vpi,
            int vci,
            String encapsulation,
            IfIPAddress ipaddr,
            DeviceBase dev,
            PPPAuthentication ppp,
            String strDesc) throws XDMException {
        // Builds the subinterface and the DSL settings exactly like the PPPoA creator; the PVC,
        // dialer MTU, VPDN and TCP steps below differ.
        Log.getLog().debug(new StringBuffer("createPPPOEConnection() for ").append(atm.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("atm\t").append(atm).append("\nequipmentType").append(equipmentType).append("\nlinerate\t").append(linerate).append("\noperatingMode\t").append(operatingMode).append("\nvpi\t").append(vpi).append("\nvci\t").append(vci).append("\nencapsulation\t").append(encapsulation).append("\nipaddr ").append(ipaddr).toString());

        atm.shutdown(false);

        //Create Atm subinterface
        int id = atm.getSubInterfaces().getNextAvailableID();
        IfID ifid = new IfID(atm.getIfID().getType(),
                atm.getIfID().getSlot(),
                atm.getIfID().getModuleSlot(),
                atm.getIfID().getPort(),
                atm.getIfID().getChannel(),
                id,
                atm.getIfID().getImaVal());
        AtmSubInterface subif = new AtmSubInterface(ifid, atm);
        subif.setParent(atm.getSubInterfaces());
        atm.getSubInterfaces().put(subif);

        if (subif.getIfID().getType() == 504) {
            if (linerate != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslLinerate(linerate);
            }
            if (operatingMode != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
            if (equipmentType != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslEquipmentType(equipmentType);
            }
        } else if (subif.getIfID().getType() == 503) {
            if (operatingMode != null) {
                ((AdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if (subif.getIfID().getType() == 532) {
            if (operatingMode != null) {
                ((AdslOverIsdnInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if ((subif.getIfID().getType() != 1008) &&
                ((subif.getIfID().getType() != 538) && (subif.getIfID().getType() != 536))) {
        }

        PvcCollection pvcs = subif.getPvcs();
        Pvc pvc = new Pvc(pvcs, false);
        // This PVC gets "PPPoE" as both encapsulation and connection type. The caller's
        // encapsulation argument only appears in the debug log, and no aal5mux protocol is set.
        pvc.setEncapsulation("PPPoE");
        pvc.setConnectionType("PPPoE");
        pvc.setVPI(vpi);
        pvc.setVCI(vci);
        pvcs.addPvc(pvc);

        DialerListCollection dlc = dev.getDialerListCollection();
        DialerList dl = dlc.createDialerList();
        dlc.addDialerList(dl);

        XDMInterfaces ifs = dev.getIfs();
        Dialer d = (Dialer) ifs.createNextLogicIf(1001);
        // The dialer MTU is set to 1452 before the dialer is registered in the interface table.
        d.setMtu(1452);
        ifs.put(d);

        d.setEncapsulation("ppp");
        int dialpool = ifs.getNextDialPoolNumber();
        d.setDialPoolNumber(dialpool);
        pvc.setDialPoolNumber(dialpool);

        d.setDialerGroup(dl.getGroup());

        d.setIpAddr(ipaddr);
        d.setPPPAuthentication(ppp);

        // Runs only when the device info reports that PPPoE needs VPDN and the device has a VPDN
        // object. A PPPoE VPDN group is added only if none is set yet, so repeated connections
        // share one group. VPDN is then enabled with the no-logging flag set. A null VPDN skips
        // the step without error.
        boolean isVpdnRequired
                = dev.getDevInfoBase().isPPPoENeedVpdn();
        if (isVpdnRequired) {
            VPDN vpdn = dev.getVPDN();
            if (vpdn != null) {
                VPDNGroupCollection groups
                        = vpdn.getVPDNGroupCollection();
                if (!groups.isPPPOESet()) {
                    VPDNGroup group
                            = groups.createVPDNGroup();
                    groups.addVPDNGroup(group);
                }
                vpdn.setVpdnEnabled(true);
                vpdn.setNoVpdnLogging(true);
            }
        }
        // Lowers TCP sizes on the device's qualifying non-bridged interfaces; shouldWarnTCPSize
        // and resetTCPSize are the counterparts used on teardown.
        adjustTCPSize(dev);
        if (strDesc != null) {
            subif.setDesc(strDesc);
        }
        return d;
    }

    public static Dialer createPPPOEConnection(Atm atm,
            String equipmentType,
            String linerate,
            String operatingMode,
            int vpi,
            int vci,
            String encapsulation,
            IfIPAddress ipaddr,
            DeviceBase dev,
            PPPAuthentication ppp,
            String strDesc,
            boolean multilink) throws XDMException {
        // Multilink variant of the ATM PPPoE creator; it differs only by setting multilink on the
        // dialer.
        Log.getLog().debug(new StringBuffer("createPPPOEConnection() for ").append(atm.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("atm\t").append(atm).append("\nequipmentType").append(equipmentType).append("\nlinerate\t").append(linerate).append("\noperatingMode\t").append(operatingMode).append("\nvpi\t").append(vpi).append("\nvci\t").append(vci).append("\nencapsulation\t").append(encapsulation).append("\nipaddr ").append(ipaddr).toString());

        atm.shutdown(false);

        //Create Atm subinterface
        int id = atm.getSubInterfaces().getNextAvailableID();
        IfID ifid = new IfID(atm.getIfID().getType(),
                atm.getIfID().getSlot(),
                atm.getIfID().getModuleSlot(),
                atm.getIfID().getPort(),
                atm.getIfID().getChannel(),
                id,
                atm.getIfID().getImaVal());
        AtmSubInterface subif = new AtmSubInterface(ifid, atm);
        subif.setParent(atm.getSubInterfaces());
        atm.getSubInterfaces().put(subif);

        // DSL settings are chosen by subinterface type exactly as in the other ATM creators.
        if (subif.getIfID().getType() == 504) {
            if (linerate != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslLinerate(linerate);
            }
            if (operatingMode != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
            if (equipmentType != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslEquipmentType(equipmentType);
            }
        } else if (subif.getIfID().getType() == 503) {
            if (operatingMode != null) {
                ((AdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if (subif.getIfID().getType() == 532) {
            if (operatingMode != null) {
                ((AdslOverIsdnInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if ((subif.getIfID().getType() != 1008) &&
                ((subif.getIfID().getType() != 538) && (subif.getIfID().getType() != 536))) {
        }

        // The PVC has PPPoE encapsulation and connection type, and the caller's encapsulation is
        // not applied to it.
        PvcCollection pvcs = subif.getPvcs();
        Pvc pvc = new Pvc(pvcs, false);
        pvc.setEncapsulation("PPPoE");
        pvc.setConnectionType("PPPoE");
        pvc.setVPI(vpi);
        pvc.setVCI(vci);
        pvcs.addPvc(pvc);

        DialerListCollection dlc = dev.getDialerListCollection();
        DialerList dl = dlc.createDialerList();
        dlc.addDialerList(dl);

        // The dialer MTU is set to 1452 and the dialer is registered before the shared dial pool
        // number is drawn.
        XDMInterfaces ifs = dev.getIfs();
        Dialer d = (Dialer) ifs.createNextLogicIf(1001);
        d.setMtu(1452);
        ifs.put(d);

        d.setEncapsulation("ppp");
        int dialpool = ifs.getNextDialPoolNumber();
        d.setDialPoolNumber(dialpool);
        pvc.setDialPoolNumber(dialpool);

        d.setDialerGroup(dl.getGroup());

        d.setIpAddr(ipaddr);
        d.setPPPAuthentication(ppp);
        if (multilink) {
            d.setMultilink();
        }
        // VPDN handling is the same as in the non-multilink overload: at most one PPPoE group is
        // added, then VPDN is enabled with the no-logging flag.
        boolean isVpdnRequired
                = dev.getDevInfoBase().isPPPoENeedVpdn();
        if (isVpdnRequired) {
            VPDN vpdn = dev.getVPDN();
            if (vpdn != null) {
                VPDNGroupCollection groups
                        = vpdn.getVPDNGroupCollection();
                if (!groups.isPPPOESet()) {
                    VPDNGroup group
                            = groups.createVPDNGroup();
                    groups.addVPDNGroup(group);
                }
                vpdn.setVpdnEnabled(true);
                vpdn.setNoVpdnLogging(true);
            }
        }

        // TCP sizes are lowered after the VPDN step, and the optional description is then written
        // to the subinterface.
        adjustTCPSize(dev);
        if (strDesc != null) {
            subif.setDesc(strDesc);
        }
        return d;
    }

    public static Dialer createPPPOEConnection(Ethernet eth,
            IfIPAddress ipaddr,
            DeviceBase dev,
            PPPAuthentication ppp) throws XDMException {
        // PPPoE on an Ethernet port needs no subinterface or PVC; the port itself carries the dial
        // pool number.
        Log.getLog().debug(new StringBuffer("createPPPOEConnection() for ").append(eth.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("Ethernet\t").append(eth).append("\nipaddr ").append(ipaddr).toString());

        // PPPoE is switched on for the Ethernet itself only when isSupported(27) is true or its
        // type is 1012. Otherwise only the dial pool number links the port to the dialer.
        if (eth.isSupported(27) || (eth.getIfID().getType() == 1012)) {
            eth.setPPPOE(true);
        }

        DialerListCollection dlc = dev.getDialerListCollection();
        DialerList dl = dlc.createDialerList();
        dlc.addDialerList(dl);

        XDMInterfaces ifs = dev.getIfs();
        Dialer d = (Dialer) ifs.createNextLogicIf(1001);
        d.setMtu(1452);
        ifs.put(d);

        d.setEncapsulation("ppp");
        // The dial pool number goes on the Ethernet instead of on a PVC, and the port is then
        // taken out of shutdown.
        int dialpool = ifs.getNextDialPoolNumber();
        d.setDialPoolNumber(dialpool);
        eth.setDialPoolNumber(dialpool);
        eth.shutdown(false);
        d.setDialerGroup(dl.getGroup());

        d.setIpAddr(ipaddr);
        d.setPPPAuthentication(ppp);

        // VPDN handling matches the ATM PPPoE creators, with the VPDN object logged first.
        boolean isVpdnRequired
                = dev.getDevInfoBase().isPPPoENeedVpdn();
        if (isVpdnRequired) {
            VPDN vpdn = dev.getVPDN();
            Log.getLog().debug(new StringBuffer("createPPPOEConnection() : VPDN = ").append(vpdn).toString());
            if (vpdn != null) {
                VPDNGroupCollection groups
                        = vpdn.getVPDNGroupCollection();
                if (!groups.isPPPOESet()) {
                    VPDNGroup group
                            = groups.createVPDNGroup();
                    groups.addVPDNGroup(group);
                }
                vpdn.setVpdnEnabled(true);
                vpdn.setNoVpdnLogging(true);
            }
        }

        // There is no description argument here, so only the TCP sizes are adjusted before the
        // dialer is returned.
        adjustTCPSize(dev);

        return d;
    }

    /* Create an ATM subinterface and configure RFC 1483 on the same
     */

    public static AtmSubInterface createRFC1483Connection(Atm atm,
            String equipmentType,
            String linerate,
            String operatingMode,
            int vpi,
            int vci,
            String encapsulation,
            IPAddress ipaddr,
            IfIPAddress interfaceipaddr) throws XDMException {
        // Logs the ATM identifier and every argument, including both the PVC's address and the
        // interface address.
        Log.getLog().debug(new StringBuffer("createRFC1483Connection() for ").append(atm.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("atm\t").append(atm).append("\nequipmentType").append(equipmentType).append("\nlinerate\t").append(linerate).append("\noperatingMode\t").append(operatingMode).append("\nvpi\t").append(vpi).append("\nvci\t").append(vci).append("\nencapsulation\t").append(encapsulation).append("\nipaddr ").append(ipaddr).append("\ninterfaceipaddr\t").append(interfaceipaddr).toString());

        // The physical interface is taken out of shutdown, and a subinterface with the next free
        // sub ID is built and registered as in the PPP creators.
        atm.shutdown(false);

        //Create Atm subinterface
        int id = atm.getSubInterfaces().getNextAvailableID();

        IfID ifid = new IfID(atm.getIfID().getType(),
                atm.getIfID().getSlot(),
                atm.getIfID().getModuleSlot(),
                atm.getIfID().getPort(),
                atm.getIfID().getChannel(),
                id,
                atm.getIfID().getImaVal());
        AtmSubInterface subif = new AtmSubInterface(ifid, atm);
        subif.setParent(atm.getSubInterfaces());
        atm.getSubInterfaces().put(subif);

        // Unlike the PPP creators, the DSL case is chosen by the parent's type. The subinterface
        // copies that type, so the same cases apply, and there is no trailing branch for other
        // types.
        if (atm.getIfID().getType() == 504) {
            if (linerate != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslLinerate(linerate);
            }
            if (operatingMode != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
            if (equipmentType != null) {
                ((ShdslInfo) atm.getDslInfo()).setDslEquipmentType(equipmentType);
            }
        } else if (atm.getIfID().getType() == 503) {
            if (operatingMode != null) {
                ((AdslInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        } else if (atm.getIfID().getType() == 532) {
            if (operatingMode != null) {
                ((AdslOverIsdnInfo) atm.getDslInfo()).setDslOperatingMode(operatingMode);
            }
        }

        // The interface address goes on the subinterface itself; no dialer, dialer list or dial
        // pool number is created for this connection type.
        subif.setIpAddr(interfaceipaddr);

        // The PVC is added to the collection first, and its encapsulation, protocol "ip" and
        // protocol IP address are set afterwards.
        PvcCollection pvcs = subif.getPvcs();
        Pvc pvc = new Pvc(pvcs, false);
        pvc.setVPI(vpi);
        pvc.setVCI(vci);
        pvcs.addPvc(pvc);
        pvc.setEncapsulation(encapsulation);
        pvc.setProtocol("ip");
        pvc.setProtocolIPAddress(ipaddr);

        // Returns the subinterface rather than a dialer, because the routed address lives on it.
        return subif;
    }

    public static void deletePAT(DeviceBase dev, XDMInterfaceBase intf) {
        // When the interface has a logical interface, such as the dialer of a PPP connection, the
        // PAT rule is looked up on that one, and its NAT value is the one reset at the end.
        if (intf.getLogicalIf() != null) {
            intf = intf.getLogicalIf();
        }
        NatDynamicRule rule = (NatDynamicRule) getPATRule(dev, intf);

        if (rule != null) {
            ACL acl = null;
            // For an ACL-based rule, the ACL is fetched, the inside interface named in its remark
            // has its NAT value reset to 0, and the ACL is deleted. A rule without an ACL but with
            // a route map has that route map removed instead.
            if (rule.getACL() != null) {
                acl = (ACL) dev.getAcls().getACL(rule.getACL());
                if (acl != null) {
                    String remark = acl.getRemark();
                    // The remark holds "INSIDE_IF=<interface>"
                    if (remark.indexOf("INSIDE_IF") != -1) {
                        // Skips the 10 characters of "INSIDE_IF=" to get the interface text. For
                        // example, remark "INSIDE_IF=X" gives "X", which getIfFromString resolves;
                        // if the name is not resolved, the inside side is left untouched.
                        String temp = remark.substring(remark.indexOf("INSIDE_IF") + 10);
                        if (temp != null) {
                            XDMInterfaceBase insideIf = dev.getIfs().getIfFromString(temp);
                            if (insideIf != null) {
                                insideIf.setNat(0);
                            }
                        }
                    }
                    dev.getAcls().deleteACL(rule.getACL());
                }
            } else if (rule.getRouteMap() != null) {
                if (dev.getRouteMaps().get(rule.getRouteMap()) != null) {
                    dev.getRouteMaps().remove(rule.getRouteMap());
                }
            }
            // The rule is removed from NAT after its ACL or route map. The NAT value of the
            // resolved interface is reset to 0 whether or not a rule was found.
            dev.getNAT().removeRule(rule);
        }
        intf.setNat(0);

    }

    public static void deletePPPOAConnection(XDMInterfaceBase atm,
            int vpi,
            int vci,
            DeviceBase dev) {
        // PPPoA teardown reuses the ATM PPPoE teardown, which removes the subinterface or PVC, the
        // dialer and the dialer list.
        deletePPPOEConnection(atm, vpi, vci, dev);
    }

    public static void deletePPPOEConnection(Ethernet eth,
            DeviceBase dev) {
        Log.getLog().debug(new StringBuffer("deletePPPOEConnection() for ").append(eth.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("Ethernet\t").append(eth).toString());

        // The Ethernet's logical interface is taken as the dialer built by createPPPOEConnection.
        // Its dialer group is read before the dialer is removed, because the group forms the
        // dialer list key.
        Dialer d = (Dialer) eth.getLogicalIf();

        int group = d.getDialerGroup();

        dev.getIfs().remove(d.getIfID());

        DialerListCollection dlc = dev.getDialerListCollection();
        // The dialer list key is the group number followed by "ip"; for example, group 3 gives
        // "3ip". The Ethernet's own WAN settings are then cleared by resetWANConnection.
        dlc.remove(new StringBuffer().append(group).append("ip").toString());

        eth.resetWANConnection();
    }

    public static void deletePPPOEConnection(XDMInterfaceBase atm,
            int vpi,
            int vci,
            DeviceBase dev) {
        // The argument is expected to be an Atm or an AtmSubInterface; the AtmHelper of whichever
        // it is supplies the dialer.
        AtmHelper ah = null;
        Log.getLog().debug(new StringBuffer("deletePPPOEConnection() for ").append(atm.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("atm\t").append(atm).append("\nvpi\t").append(vpi).append("\nvci\t").append(vci).toString());
        if (atm instanceof Atm) {
            Atm atmif = (Atm) atm;
            ah = atmif.getAtmHelper();
        }
        if (atm instanceof AtmSubInterface) {
            AtmSubInterface subif = (AtmSubInterface) atm;
            XDMSubInterfaces ifcs = (XDMSubInterfaces) subif.getParent();
            // The subinterface is removed from its parent collection by sub ID only while
            // isDSLSubInf is true; the boolean overload can keep it in place.
            if (isDSLSubInf) {
                ifcs.remove(subif.getIfID().getSubIfID());
            }
            ah = subif.getAtmHelper();
        }
        // The helper's logical interface is the dialer to delete. Its group is read before the
        // dialer leaves the interface table.
        Dialer d = (Dialer) ah.getLogicalIf();
        Log.getLog().debug(new StringBuffer("Dialer to be deleted is ").append(d.getIfID()).toString());

        int group = d.getDialerGroup();

        dev.getIfs().remove(d.getIfID());
        // For a main ATM interface, whose PVCs live on it directly, the PVC with this VPI and VCI
        // is deleted and the interface address is cleared.
        if (atm instanceof Atm) {
            Atm atmif = (Atm) atm;
            PvcCollection pvcs = atmif.getPvcs();
            pvcs.getPvc(vpi, vci);
            pvcs.deletePvc(vpi, vci);
            atm.setIpAddr(null);
        }
        // Removes the dialer list keyed by group plus "ip"; for example, group 5 gives "5ip".
        DialerListCollection dlc = dev.getDialerListCollection();
        dlc.remove(new StringBuffer().append(group).append("ip").toString());
    }

    public static void deletePPPOEConnection(XDMInterfaceBase atm,
            int vpi,
            int vci,
            DeviceBase dev, boolean shdslSubInf) {
        // Sets the shared flag only for the nested call. The finally block restores true even when
        // that call throws, so later deletes remove subinterfaces again.
        isDSLSubInf = shdslSubInf;
        try {
            deletePPPOEConnection(atm, vpi, vci, dev);
        } finally {
            isDSLSubInf = true;
        }
    }

    public static void deleteRFC1483Connection(XDMInterfaceBase atm, int vpi, int vci) {

        // Logs the interface, VPI and VCI before anything is removed.
        Log.getLog().debug(new StringBuffer("deleteRFC1483Connection() for ").append(atm.getIfID()).toString());
        Log.getLog().debug(new StringBuffer("atm\t").append(atm).append("\nvpi\t").append(vpi).append("\nvci\t").append(vci).toString());
        // A main ATM interface holds the connection as a PVC on itself: the PVC is deleted, the
        // address is cleared, and for type 504 the ShdslInfo equipment type is reset to null.
        if (atm instanceof Atm) {
            Atm atmif = (Atm) atm;
            PvcCollection pvcs = atmif.getPvcs();
            pvcs.deletePvc(vpi, vci);
            atm.setIpAddr(null);
            if (atmif.getIfID().getType() == 504) {
                ((ShdslInfo) atmif.getDslInfo()).setDslEquipmentType(null);
            }
            return;
        }
        // For a subinterface, removal depends on isDSLSubInf. Once the parent collection is empty,
        // a type 504 parent also has its ShdslInfo equipment type reset to null.
        if (atm instanceof AtmSubInterface) {
            AtmSubInterface subif = (AtmSubInterface) atm;
            XDMSubInterfaces ifcs = (XDMSubInterfaces) subif.getParent();
            if (isDSLSubInf) {
                ifcs.remove(subif.getIfID().getSubIfID());
            }
            if (ifcs.size() == 0) {
                Atm mainIf = (Atm) ifcs.getParent();
                if (mainIf.getIfID().getType() == 504) {
                    ((ShdslInfo) mainIf.getDslInfo()).setDslEquipmentType(null);
                }
            }
            return;
        }
    }

    public static void deleteRFC1483Connection(XDMInterfaceBase atm, int vpi, int vci, boolean shdslSubInf) {
        // Same save-and-restore of isDSLSubInf as the PPPoE overload, with true restored in the
        // finally block.
        isDSLSubInf = shdslSubInf;
        try {
            deleteRFC1483Connection(atm, vpi, vci);
        } finally {
            isDSLSubInf = true;
        }
    }

    /**
     * Removes only the PPPoE VPDN group and returns true if one existed. Whenever a VPDN object
     * exists, VPDN is disabled and its no-logging flag cleared, even when there is no group.
     * Returns false when the device has no VPDN.
     */
    public static boolean deleteVPDNGroup(DeviceBase dev) {
        boolean retVal = false;
        Log.getLog().debug("deleteVPDNGroup : ");
        VPDN vpdn = dev.getVPDN();
        if (vpdn != null) {
            VPDNGroupCollection vpdnColl
                    = vpdn.getVPDNGroupCollection();
            VPDNGroup group
                    = vpdnColl.getPPPOEVPDNGroup();
            Log.getLog().debug(new StringBuffer("deleteVPDNGroup Group: ").append(group).toString());
            if (group != null) {
                vpdnColl.removeVPDNGroup(group);
                retVal = true;
            }
            vpdn.setVpdnEnabled(false);
            vpdn.setNoVpdnLogging(false);
        }
        return retVal;
    }

    public static NatDynamicRule generateDefaultNATConfig(DeviceBase dev,
            XDMInterfaceBase insideIf,
            XDMInterfaceBase outsideIf) {
        // The inside interface gets NAT value 1 and the outside gets 2; deletePAT resets both to
        // 0.
        insideIf.setNat(1);
        outsideIf.setNat(2);

        // The network is built from the inside address and its netmask, and the ACE permits that
        // network with the netmask's reverse mask as its wildcard.
        IPAddress network = new IPAddress(insideIf.getIpAddr().getIPAddress(),
                insideIf.getIpAddr().getNetmask());
        // The new ACL takes the next free ACL number and category 2, which is the category
        // getACLwithACE searches.
        ACL acl = new ACL(0);
        int n = dev.getAcls().getNextAvailableACLNumber();
        acl.setNameOrNumber(Integer.toString(n));
        acl.addToCategory(2);
        StandardACE ace1 = new StandardACE(true, network.toString(),
                insideIf.getIpAddr().getNetmask().reverseMask().toString());
        // If an ACL in category 2 already holds a duplicate of this ACE, that ACL is reused and
        // the new one is never added. Otherwise the new ACL is added with the ACE.
        if (getACLwithACE(dev, ace1) == null) {
            acl.addACE(ace1);
            dev.getAcls().addACL(acl);
        } else {
            acl = getACLwithACE(dev, ace1);
        }
        // The remark records the inside interface as "INSIDE_IF=" plus its IfID string, replacing
        // any remark on a reused ACL; deletePAT parses it back.
        String remark = new StringBuffer("INSIDE_IF=").append(insideIf.getIfID().toString()).toString();
        acl.setRemark(remark);

        // An overload rule on the outside interface, matching the ACL by name or number, is added
        // to the device's NAT and returned.
        NatDynamicRule dynRule = new NatDynamicRule();
        dynRule.setInterface(outsideIf.getIfID().toString(), dev);
        dynRule.setACL(acl.getNameOrNumber());
        dynRule.setOverload(true);

        dev.getNAT().addRule(dynRule);

        return dynRule;
    }

    public static void generateDefaultRoutingConfig(DeviceBase dev,
            XDMInterfaceBase nextHopIf,
            IPAddress nexthopIp) {
        StaticRoute defRoute = new StaticRoute();
        IPAddress ip = new IPAddress("0.0.0.0");
        Netmask mask = new Netmask("0.0.0.0");

        defRoute.setPrefix(ip);
        defRoute.setMask(mask);
        if (nexthopIp != null) {
            defRoute.setNextHopIp(nexthopIp);
        } else {
            defRoute.setNextHopIntf(nextHopIf.getIfID());
        }
        defRoute.setAdminDist(StaticRoute.getDefaultAdminDist(dev));
        dev.getStaticRoutes().addElement(defRoute);
    }

    protected static ACL getACLwithACE(DeviceBase dev, StandardACE ace) {
        // Scans category 2 ACLs in enumeration order and returns the first one holding a duplicate
        // of the ACE, or null if none does.
        Enumeration acls = dev.getAcls().getACLsByCategory(2);
        ACLBase tempACL;

        while (acls.hasMoreElements()) {
            tempACL = (ACLBase) acls.nextElement();
            if (((ACL) tempACL).isDuplicateACE(ace)) {
                return (ACL) tempACL;
            }
        }
        return null;
    }

    public static Vector getLANifsForPAT(DeviceBase dev,
            XDMInterfaceBase selectedIf,
            IfIPAddress ifIp) {
        // Collects, as IfID strings, the interfaces that can serve as the inside of PAT. Each
        // needs a static IP address and must not be selectedIf. The vector is empty, not null,
        // when nothing qualifies.
        Vector lanIfs = new Vector();
        XDMInterfaces ifs = dev.getIfs();
        Enumeration e = ifs.elements();

        while (e.hasMoreElements()) {
            XDMInterfaceBase intf = (XDMInterfaceBase) e.nextElement();

            // An L3 Ethernet qualifies when its connection type is not 1. If ifIp is unnumbered
            // and borrows this interface's address, the interface is skipped.
            if (intf.getIfID().isL3Ethernet()) {
                if ((((Ethernet) intf).getConnectionType() != 1)
                        && (intf.getIfID() != selectedIf.getIfID())
                        && (intf.getIpAddr() != null)
                        && (intf.getIpAddr().getIPAddressType() == IPAddressType.STATIC)) {
                    if (((ifIp.getIPAddressType() == IPAddressType.UNNUMBERED)
                            && (ifIp.getIPUnnumberedIntf().equals(intf.getIfID())))) {
                        continue;
                    }
                    lanIfs.addElement(intf.getIfID().toString());
                } else {
                    // An L3 Ethernet that fails the tests above is searched through its
                    // subinterfaces, if any are configured, with the same tests applied to each
                    // subinterface.
                    if (intf instanceof Ethernet) {
                        if (((Ethernet) intf).isSubinterfaceConfigured()) {
                            //Scan Eth subinterfaces
                            XDMSubInterfaces subIfs = ((Ethernet) intf).getSubInterfaces();
                            Enumeration en = subIfs.elements();

                            while (en.hasMoreElements()) {
                                EthernetSubInterface subIf = (EthernetSubInterface) en.nextElement();

                                if ((subIf.getConnectionType() != 1)
                                        && (subIf.getIfID() != selectedIf.getIfID())
                                        && (subIf.getIpAddr() != null)
                                        && (subIf.getIpAddr().getIPAddressType() == IPAddressType.STATIC)) {
                                    if (((ifIp.getIPAddressType() == IPAddressType.UNNUMBERED)
                                            && (ifIp.getIPUnnumberedIntf().equals(subIf.getIfID())))) {
                                        continue;
                                    }
                                    lanIfs.addElement(subIf.getIfID().toString());
                                }
                            }// end of while loop
                        }
                    }
                }
            } else {
                // Interfaces that are not L3 Ethernet qualify only for type 1007 or 1010, with the
                // same static-address and selectedIf tests but no connection-type or unnumbered
                // check.
                if (intf.getIfID().getType() == 1007) {
                    if ((intf.getIfID() != selectedIf.getIfID())
                            && (intf.getIpAddr() != null)
                            && (intf.getIpAddr().getIPAddressType() == IPAddressType.STATIC)) {
                        lanIfs.addElement(intf.getIfID().toString());
                    }
                } else {
                    if ((intf.getIfID().getType() == 1010)
                            && (intf.getIfID() != selectedIf.getIfID())
                            && (intf.getIpAddr() != null)
                            && (intf.getIpAddr().getIPAddressType() == IPAddressType.STATIC)) {
                        lanIfs.addElement(intf.getIfID().toString());
                    }
                }
            }
        }
        return lanIfs;
    }

    public static NatRule getPATRule(DeviceBase dev, XDMInterfaceBase overloadedIf) {
        // Returns the first dynamic rule with application 1 and overload set whose base interface
        // text equals the interface's IfID string. The rule also needs an ACL or route map that
        // still exists in the device; otherwise the result is null.
        NatRule[] ruleArray = dev.getNAT().getRules();

        for (int i = 0; i < ruleArray.length; i++) {
            if (ruleArray[i] instanceof NatDynamicRule) {
                NatDynamicRule tmpRule = (NatDynamicRule) ruleArray[i];
                if ((tmpRule.getApplication() == 1)
                        && tmpRule.getOverload()
                        && (tmpRule.getBaseInterface() != null)
                        && (tmpRule.getBaseInterface().equals(overloadedIf.getIfID().toString()))) {
                    if (((tmpRule.getACL() != null)
                            && dev.getAcls().getACL(tmpRule.getACL()) != null)
                            || (tmpRule.getRouteMap() != null
                            && dev.getRouteMaps().get(tmpRule.getRouteMap()) != null)) {
                        return tmpRule;
                    }
                }
            }
        }
        return null;
    }

    // Returns the status of deletion of VPDN
    public static int getVPDNDeleteStatus(XDMInterfaceBase intf,
            DeviceBase dev) {
        // Starts out true and is never read below; the result depends only on the PPPoE count, the
        // unsupported-interface flag and getDeleteVPDN.
        boolean warn = true;
        // Unsupported interfaces might have PPPoE configured on them,
        // so deletion is only allowed with a warning when any exist
        boolean isUnsupportedIf = false;

        int noOfPPPoE = 0;
        Log.getLog().info(new StringBuffer("getVPDNDeleteStatus : ").append(intf).toString());
        VPDN vpdn = dev.getVPDN();
        if (vpdn != null) {
            VPDNGroupCollection vpdnColl
                    = vpdn.getVPDNGroupCollection();
            VPDNGroup group
                    = vpdnColl.getPPPOEVPDNGroup();
            // Without a PPPoE VPDN group there is nothing to delete.
            if (group == null) {
                return DONT_DELETE_VPDN;
            }
            XDMInterfaces xifs = dev.getIfs();
            // Every interface except the one being deleted is checked in sorted order. Unsupported
            // ones set the flag; ATM main and subinterfaces count when their helper reports PPPoE;
            // Ethernets count when PPPoE is set.
            Enumeration enumIf = xifs.getSortedIfs().elements();
            while (enumIf.hasMoreElements()) {
                XDMInterfaceBase xif
                        = (XDMInterfaceBase) enumIf.nextElement();
                if (xif.equals(intf)) {
                    continue;
                }

                if (xif instanceof XDMUnsupportedIf) {
                    isUnsupportedIf = true;
                    Log.getLog().debug(new StringBuffer("======= Unnsupportedd If = ").append(xif.getIfID()).toString());
                }

                if ((xif instanceof Atm)
                        || (xif instanceof AtmSubInterface)) {
                    if (isATMConfiguredForPPPoE(xif)) {
                        Log.getLog().debug(new StringBuffer("getVPDNDeleteStatus isATMConfiguredForPPPoE = true:").append(xif).toString());
                        noOfPPPoE++;
                    }
                } else if (xif instanceof Ethernet) {
                    Ethernet eth = (Ethernet) xif;
                    if (eth.isPPPOESet()) {
                        Log.getLog().debug(new StringBuffer("getVPDNDeleteStatus isPPPOESet = true:").append(xif).toString());
                        noOfPPPoE++;
                    }
                }
            }
            // Any remaining PPPoE user keeps the group. Example: one other Ethernet with PPPoE
            // returns 0. With no users, unsupported interfaces return 1; otherwise getDeleteVPDN
            // decides, with false returning 1 and true returning 2.
            if (noOfPPPoE > 0) {
                Log.getLog().debug(new StringBuffer("RETURNING DO NOT DELETE PPPoE = ").append(noOfPPPoE).toString());
                return DONT_DELETE_VPDN;
            }

            if (isUnsupportedIf) {
                Log.getLog().debug("RETURNING DELETE WITH WARN for UnsupportedIf");
                return DELETE_VPDN_WITH_WARN;
            } else {
                Log.getLog().debug(new StringBuffer("shouldWarn :").append(vpdn.getDeleteVPDN()).toString());
                if (!vpdn.getDeleteVPDN()) {
                    Log.getLog().debug("RETURNING DELETE WITH WARN for getDeleteVPDN");
                    return DELETE_VPDN_WITH_WARN;
                }
                else
                    return DELETE_VPDN;
            }
        }
        // A device without VPDN also gets DONT_DELETE_VPDN.
        return DONT_DELETE_VPDN;
    }

    // returns true if the ATM PVC configured for PPPoA.
    public static boolean isATMConfiguredForPPPoA(XDMInterfaceBase atm) {
        AtmHelper ah;

        // Anything that is not an AtmSubInterface is cast to Atm, so only those two types may be
        // passed; the AtmHelper gives the answer.
        if (atm instanceof AtmSubInterface) {
            ah = ((AtmSubInterface) atm).getAtmHelper();
        } else {
            ah = ((Atm) atm).getAtmHelper();
        }
        return ah.isATMConfiguredForPPPoA();
    }

    // returns true if the ATM PVC configured for PPPoE.
    public static boolean isATMConfiguredForPPPoE(XDMInterfaceBase atm) {
        AtmHelper ah;

        // Same Atm or AtmSubInterface dispatch to the AtmHelper; getVPDNDeleteStatus and
        // isPPPoEConnExists rely on this check.
        if (atm instanceof AtmSubInterface) {
            ah = ((AtmSubInterface) atm).getAtmHelper();
        } else {
            ah = ((Atm) atm).getAtmHelper();
        }
        return ah.isATMConfiguredForPPPoE();
    }

    // returns true if the ATM PVC configured for RFC Mux or Mux over Routed
    public static boolean isATMConfiguredForRFCMUX(XDMInterfaceBase atm) {
        AtmHelper ah;

        // Same dispatch to the AtmHelper, answering the RFC 1483 MUX question.
        if (atm instanceof AtmSubInterface) {
            ah = ((AtmSubInterface) atm).getAtmHelper();
        } else {
            ah = ((Atm) atm).getAtmHelper();
        }
        return ah.isATMConfiguredForRFCMUX();
    }

    // returns true if the ATM PVC configured for RFC SNAP or SNAP Routed
    public static boolean isATMConfiguredForRFCSNAP(XDMInterfaceBase atm) {
        AtmHelper ah;

        // Same dispatch to the AtmHelper, answering the RFC 1483 SNAP question.
        if (atm instanceof AtmSubInterface) {
            ah = ((AtmSubInterface) atm).getAtmHelper();
        } else {
            ah = ((Atm) atm).getAtmHelper();
        }
        return ah.isATMConfiguredForRFCSNAP();
    }

    // returns true if the ATM VC is connected to a remote peer
    public static boolean isATMConnected(XDMInterfaceBase atm) {
        AtmHelper ah;

        // Same dispatch to the AtmHelper, which reports whether the VC is connected.
        if (atm instanceof AtmSubInterface) {
            ah = ((AtmSubInterface) atm).getAtmHelper();
        } else {
            ah = ((Atm) atm).getAtmHelper();
        }
        return ah.isATMConnected();
    }

    public static boolean isDDNSExists(XDMInterfaceBase intf,
            DeviceBase dev) {
        // Read-only DDNS, or a logical interface on top, gives false. Otherwise a DDNS method, a
        // hostname or a DHCP DDNS command counts, with a null method or hostname treated as empty.
        if (!intf.isDDNSReadOnly()
                && (intf.getLogicalIf() == null)) {
            String method
                    = (intf.getDDNSMethod() == null) ? "" : intf.getDDNSMethod();
            String ddnshost
                    = (intf.getDDNSHostname() == null) ? "" : intf.getDDNSHostname();
            boolean ddnsdhcp = intf.isDDNSDHCPCmdPresent();
            if ((method.length() > 0)
                    || (ddnshost.length() > 0)
                    || ddnsdhcp) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPATExists(DeviceBase dev) {
        // True when any dynamic rule has application 1 and overload set, on any interface, without
        // checking its ACL or route map.
        NatRule[] ruleArray = dev.getNAT().getRules();

        for (int i = 0; i < ruleArray.length; i++) {
            if (ruleArray[i] instanceof NatDynamicRule) {
                NatDynamicRule tmpRule = (NatDynamicRule) ruleArray[i];
                if ((tmpRule.getApplication() == 1)
                        && tmpRule.getOverload()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPATExists(DeviceBase dev, XDMInterfaceBase intf) {
        // Like deletePAT, resolves to the logical interface first. It then needs both a PAT rule
        // found by getPATRule and a non-zero NAT value on that interface.
        if (intf.getLogicalIf() != null) {
            intf = intf.getLogicalIf();
        }

        if ((getPATRule(dev, intf) != null)
                && (intf.getNat() != 0)) {
            return true;
        }
        return false;
    }

    private static boolean isPPPoEConnExists(XDMInterfaceBase intf,
            DeviceBase dev) {
        // Same PPPoE tests as getVPDNDeleteStatus, skipping intf, but it stops at the first match
        // and ignores unsupported interfaces and VPDN state.
        boolean pppoeExists = false;
        XDMInterfaces xifs = dev.getIfs();
        Enumeration enumIf = xifs.getSortedIfs().elements();
        while (enumIf.hasMoreElements()) {
            XDMInterfaceBase xif
                    = (XDMInterfaceBase) enumIf.nextElement();
            if (xif.equals(intf)) {
                continue;
            }

            if ((xif instanceof Atm)
                    || (xif instanceof AtmSubInterface)) {
                if (isATMConfiguredForPPPoE(xif)) {
                    Log.getLog().debug(new StringBuffer("isPPPoEConnExists isATMConfiguredForPPPoE = true:").append(xif).toString());
                    pppoeExists = true;
                    break;
                }
            } else if (xif instanceof Ethernet) {
                Ethernet eth = (Ethernet) xif;
                if (eth.isPPPOESet()) {
                    Log.getLog().debug(new StringBuffer("isPPPoEConnExists isPPPOESet = true:").append(xif).toString());
                    pppoeExists = true;
                    break;
                }
            }
        }
        return pppoeExists;
    }

    // Returns true if any interface has a zone set.
    // Tunnel interfaces and tunnel virtual templates are ignored.
    public static boolean isSDMZoneExists(DeviceBase dev) {
        Vector vectIf = dev.getIfs().getIfs();
        Enumeration enumIf = vectIf.elements();

        XDMInterfaceBase tempIf;

        String zone;

        while (enumIf.hasMoreElements()) {
            tempIf = (XDMInterfaceBase) enumIf.nextElement();

            // Null entries, tunnels and virtual templates of type TUNNEL are skipped; any other
            // interface with a non-empty zone returns true.
            if (tempIf == null) {
                continue;
            }

            if (tempIf instanceof Tunnel) {
                continue;
            }

            if (tempIf instanceof VirtualTemplate) {
                VirtualTemplate vtmp = (VirtualTemplate) tempIf;
                if (vtmp.getType() == VTType.TUNNEL) {
                    continue;
                }
            }

            zone = tempIf.getZone();
            if ((zone != null) && (zone.length() != 0)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isZoneExists(DeviceBase dev) {
        Vector vectIf = dev.getIfs().getIfs();
        Enumeration enumIf = vectIf.elements();

        XDMInterfaceBase tempIf;

        String zone;

        while (enumIf.hasMoreElements()) {
            tempIf = (XDMInterfaceBase) enumIf.nextElement();

            // Unlike isSDMZoneExists, every interface counts here, tunnels and tunnel templates
            // included.
            zone = tempIf.getZone();
            if ((zone == null) || (zone.length() == 0)) {
                continue;
            } else {
                return true;
            }
        }

        return false;
    }

    /* Resets the TCP size back to unset (-1) on the interfaces
     * where it was adjusted to TCP_SIZE.
     */

    public static void resetTCPSize(DeviceBase dev) {
        // Uses the same qualifying tests as adjustTCPSize but without the bridge-group check, and
        // resets only an exact TCP_SIZE match. Example: 1412 becomes -1, while 1400 set elsewhere
        // stays.
        XDMInterfaces ifs = dev.getIfs();
        Enumeration e = ifs.elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase intf = (XDMInterfaceBase) e.nextElement();
            if (intf.getIfID().isL3Ethernet()) {
                if ((((Ethernet) intf).getConnectionType() == 0)
                        && (((Ethernet) intf).getTcpSize() == TCP_SIZE)) {
                    ((Ethernet) intf).setTcpSize(-1);
                }
                if ((((Ethernet) intf).getIpAddr() != null)
                        && (((Ethernet) intf).getDir() == 0)
                        && (((Ethernet) intf).getTcpSize() == TCP_SIZE)) {
                    ((Ethernet) intf).setTcpSize(-1);
                }
            } else {
                if ((((intf.getIfID().getType() == 1007)
                         || (intf.getIfID().getType() == 1010))
                        && ((intf.getIpAddr() != null))
                        && (intf.getTcpSize() == TCP_SIZE))) {
                    intf.setTcpSize(-1);
                }
            }
        }
    }

	/* Returns true if no other PPPoE connection exists and some
     * non-bridged interface still has its TCP size adjusted to TCP_SIZE.
     */

    public static boolean shouldWarnTCPSize(XDMInterfaceBase intf,
            DeviceBase dev) {
        // Another PPPoE connection still relies on the lowered sizes, so there is no warning.
        if (isPPPoEConnExists(intf, dev)) {
            return false;
        }
        XDMInterfaces ifs = dev.getIfs();
        Enumeration e = ifs.elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase Iface = (XDMInterfaceBase) e.nextElement();
            // Mirrors adjustTCPSize's tests and returns true at the first non-bridged interface
            // still at exactly TCP_SIZE; it returns false when none remain.
            if (Iface.getBridgeGroup() == 0) {
                if (Iface.getIfID().isL3Ethernet()) {
                    if ((((Ethernet) Iface).getConnectionType() == 0
                            && (((Ethernet) Iface).getTcpSize() == TCP_SIZE))) {
                        return true;
                    }
                    if ((((Ethernet) Iface).getIpAddr() != null)
                            && (((Ethernet) Iface).getDir() == 0)
                            && (((Ethernet) Iface).getTcpSize() == TCP_SIZE)) {
                        return true;
                    }
                } else {
                    if ((((Iface.getIfID().getType() == 1007)
                             || (Iface.getIfID().getType() == 1010))
                            && (Iface.getIpAddr() != null)
                            && (Iface.getTcpSize() == TCP_SIZE))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
