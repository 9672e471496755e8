/*
 * Holds the subinterfaces of one main interface, keyed by their Integer subinterface number, with
 * that main interface as the parent. Every insertion sets the subinterface's main interface to the
 * parent. The typed put also rejects subinterfaces on a different port. Both remove forms clear
 * ACL categories and the device's static routes for the removed interface, while removeIfOnly only
 * drops the entry. getNextAvailableID picks the lowest unused number whose interface name is not
 * among the device's deleted interfaces.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.routing.StaticRouteVector;

import java.util.Enumeration;

public class XDMSubInterfaces extends XDMHashCollection {

    public XDMSubInterfaces(XDMInterface mainIf) {
        super(mainIf);
    }

    public XDMSubInterface get(int subIfID) {
        return (XDMSubInterface) get(new Integer(subIfID));
    }

    /**
     * Example: if keys 1 and 2 are in use and the name built for subinterface 3 is in the device's
     * deleted map, the result is 4. The loop has no upper bound.
     */
    public int getNextAvailableID() {
        XDMObject parent = getParent();
        XDMInterface pIf = (XDMInterface) parent;

        DeviceBase dev = (DeviceBase) getDevice();
        for (int ret = 1;; ret++) {
            if (get(new Integer(ret)) == null) {
                IfID newId = new IfID(pIf.getIfID().getType(), pIf.getIfID().getSlot(), pIf.getIfID().getModuleSlot(),
                        pIf.getIfID().getPort(), pIf.getIfID().getChannel(), ret);

                String newStr = newId.toString();

                if (dev.getIfs().getDeleteds().containsKey(newStr) == false) {
                    return ret;
                }
            }
        }
    }

    /**
     * A non-empty collection compares the port against its first element. An empty one compares it
     * against the parent interface's ID.
     */
    private boolean isInSameIf(XDMSubInterface subIf) {
        if (subIf == null) {
            return false;
        }

        if (size() > 0) {
            Enumeration e = elements();
            XDMSubInterface item = (XDMSubInterface) e.nextElement();
            return subIf.getIfID().isSamePort(item.getIfID());
        } else {
            XDMObject parent = getParent();

            if ((parent != null) && (parent instanceof XDMInterface)) {
                XDMInterface parentIf = (XDMInterface) parent;
                IfID subID = subIf.getIfID();
                return (subID != null) && (subID.isSamePort(parentIf.getIfID()));
            }
            return false;
        }
    }

    public synchronized XDMObject put(XDMSubInterface newIf) throws XDMException {
        // A null subinterface, or one on another port, raises error code 4.
        if ((newIf == null) || (!(isInSameIf(newIf)))) {
            throw new XDMException(4);
        }

        return put(new Integer(newIf.getIfID().getSubIfID()), newIf);
    }

    public synchronized XDMObject put(Object key, XDMObject value) {
        XDMSubInterface newIf = (XDMSubInterface) value;
        // Every value must be an XDMSubInterface, or the cast throws. The parent is cast to
        // XDMInterface.
        newIf.setMainInterface((XDMInterface) getParent());

        return super.put(key, value);
    }

    public synchronized Object remove(int subID) {
        Integer key = new Integer(subID);
        Object obj = super.remove(key);

        if (obj != null) {
            XDMInterfaceBase intface = (XDMInterfaceBase) obj;

            // Clears the ACL category tied to the removed interface's inbound and outbound access
            // groups, then drops its static routes from the device.
            intface.setACLCategory(null, intface.getIpAccessGroupIn());

            intface.setACLCategory(null, intface.getIpAccessGroupOut());

            DeviceBase dev = (DeviceBase) getDevice();

            StaticRouteVector sRoutes = dev.getStaticRoutes();

            sRoutes.removeEntries(intface.getIfID());
        }
        return obj;
    }

    public synchronized Object remove(Object key) {
        Object obj = super.remove(key);

        if (obj != null) {
            XDMInterfaceBase intface = (XDMInterfaceBase) obj;

            intface.setACLCategory(null, intface.getIpAccessGroupIn());

            intface.setACLCategory(null, intface.getIpAccessGroupOut());

            DeviceBase dev = (DeviceBase) getDevice();

            StaticRouteVector sRoutes = dev.getStaticRoutes();

            sRoutes.removeEntries(intface.getIfID());
        }
        return obj;
    }

    /**
     * Removes the entry without the ACL and static-route cleanup done by remove.
     */
    public synchronized Object removeIfOnly(int subID) {
        return super.remove(new Integer(subID));
    }

}
