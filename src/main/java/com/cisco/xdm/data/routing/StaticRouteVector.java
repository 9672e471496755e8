/*
 * Keeps a device's static routes as StaticRoute entries in the inherited _vector, plus a separate
 * default gateway address. populate reads parsed "ip" commands into both. generateDelta compares
 * against a backup copy: it first runs the inherited delta, then adds an ip default-gateway
 * command when the gateway differs. A default route is any entry whose prefix equals
 * IPAddress.WILD_ANY and whose mask equals Netmask.WILD_MASK. The lookup, delete and
 * admin-distance helpers all filter through getDefaultRoutes.
 */
package com.cisco.xdm.data.routing;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Main configuration object for staatic route configuration.This object
 * maintains a collection of entries of type StaticRoute.
 * 
 */
public class StaticRouteVector extends XDMEditableVector {
    /**
     * Device default gateway, kept apart from the route entries; null means no gateway is
     * configured. It is compared in equals and generateDelta, written by populate without
     * setModified, and written by setDefaultGwy with it.
     */
    private IPAddress _defaultGwy;

    /**
     * Create an empty StaticRouteVector data object.
     */
    public StaticRouteVector() {
        super();
    }

    /**
     * Creates an empty StaticRouteVector data object.
     * 
     * @param parent
     *            the parent data object
     */
    public StaticRouteVector(XDMObject parent) {
        super(parent);
    }

    public Object clone() {
        // The gateway is cloned on its own so the copy holds a separate IPAddress instance rather
        // than this object's.
        StaticRouteVector newObj = (StaticRouteVector) super.clone();
        if (_defaultGwy != null) {
            newObj._defaultGwy = (IPAddress) _defaultGwy.clone();
        }
        return newObj;
    }

    /**
     * Removes at most one default route, the first whose next-hop IP equals nextHopIP. A null
     * argument, or having no default routes, leaves the collection unchanged.
     */
    public void deleteDefaultRoute(IPAddress nextHopIP) {
        if (nextHopIP == null)
            return;

        Vector defRts = getDefaultRoutes();
        if (defRts == null)
            return;
        for (int i = 0; i < defRts.size(); i++) {
            StaticRoute stcRt = (StaticRoute) defRts.elementAt(i);
            IPAddress nxtHop = stcRt.getNextHopIp();
            if (nextHopIP.equals(nxtHop)) {
                // The loop walks the separate Vector returned by getDefaultRoutes, and the return
                // right after the removal keeps the removal to a single route.
                super.removeElement(stcRt);
                return;
            }
        }
    }

    /**
     * Interface counterpart of the method above: removes the first default route whose next-hop
     * interface equals nextHopIntf, and does nothing on null.
     */
    public void deleteDefaultRoute(IfID nextHopIntf) {
        if (nextHopIntf == null)
            return;

        Vector defRts = getDefaultRoutes();
        if (defRts == null)
            return;
        for (int i = 0; i < defRts.size(); i++) {
            StaticRoute stcRt = (StaticRoute) defRts.elementAt(i);
            IfID nxtHop = stcRt.getNextHopIntf();
            if (nextHopIntf.equals(nxtHop)) {
                super.removeElement(stcRt);
                return;
            }
        }
    }

    /**
     * Object equivalence check
     * 
     * @param obj
     *            the other object to compare
     * @return true if the 2 object are equal. otherwise false
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof StaticRouteVector)) {
            return false;
        }

        // Route comparison ignores order and counts, because each side only has to contain every
        // route of the other. For example, routes [A, A] and [A] compare equal.
        StaticRouteVector tmp = (StaticRouteVector) obj;
        for (int i = 0; i < _vector.size(); i++) {
            StaticRoute obj1 = (StaticRoute) _vector.elementAt(i);
            if (!tmp.contains(obj1)) {
                return false;
            }
        }

        for (int j = 0; j < tmp._vector.size(); j++) {

            StaticRoute obj2 = (StaticRoute) tmp._vector.elementAt(j);
            if (!_vector.contains(obj2)) {
                return false;

            }
        }
        // Gateways must both be null, or both be set and equal; a one-sided null makes the objects
        // unequal.
        if (_defaultGwy == null && tmp._defaultGwy != null ||
                _defaultGwy != null && tmp._defaultGwy == null) {
            return false;

        }

        if (_defaultGwy != null && tmp._defaultGwy != null &&
                !_defaultGwy.equals(tmp._defaultGwy)) {

            return false;
        }

        return true;
    }

    /**
     * Generate the change set from the backup data object.
     * 
     * @param backup
     *            the backup data object
     * @param values
     *            the config values generated
     * @throws XDMException
     *             for data model related errors
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException {

        Log log = Log.getLog();

        log.info("StaticRouteVector: generateDelta");

        // backup must be a StaticRouteVector, or this cast throws ClassCastException.
        StaticRouteVector backupObj = (StaticRouteVector) backup;
        // Runs the inherited delta first, so any gateway command is appended to values after
        // whatever the superclass adds.
        super.generateDelta(backup, values);

        // Three outcomes. Gateway removed (current null, backup set) emits action 2 with the old
        // address. Gateway added or changed emits action 1 with the new address. Both null, or
        // both equal, emits nothing.
        if (_defaultGwy == null) {

            if (backupObj._defaultGwy != null) {
                log
                        .info("StaticRouteVector: generateDelta: generating no ip defaul-gateway command.");
                CmdValues cmdval = new CmdValues("ip");
                cmdval.addValue("default-gateway", "default-gateway");
                // The current gateway is null here, so the command carries the backup's address to
                // name what is being removed.
                cmdval.addValue("defGwy", backupObj._defaultGwy.toString());
                cmdval.setAction(2);

                values.addCmdValues(cmdval);
                ((DeviceBase) getDevice()).setConfigExistsForCP(true);
            }
            // both null routes are equal

        } else {
            // A change from one address to another emits only the action-1 command with the new
            // address; no separate action-2 command is produced for the old one.
            if ((backupObj._defaultGwy == null)
                    || (!_defaultGwy.equals(backupObj._defaultGwy))) {
                log
                        .info("StaticRouteVector: generateDelta: generating ip defaul-gateway command");
                CmdValues cmdval = new CmdValues("ip");
                cmdval.addValue("default-gateway", "default-gateway");
                cmdval.addValue("defGwy", _defaultGwy.toString());
                cmdval.setAction(1);
                values.addCmdValues(cmdval);
                ((DeviceBase) getDevice()).setConfigExistsForCP(true);
            }
        }

    }

    /**
     * @return Deafault static route
     */
    public StaticRoute getDeafaultRoute() {

        // Returns the first default route in collection order, or null when there is none.
        Vector defRoutes = getDefaultRoutes();
        if ((defRoutes == null) || (defRoutes.size() <= 0)) {
            return null;
        }

        return (StaticRoute) defRoutes.elementAt(0);
    }

    /**
     * @return Default Gateway
     */
    public IPAddress getDefaultGwy() {
        return _defaultGwy;
    }

    /**
     * @return Vector of deafault static routes
     */
    public Vector getDefaultRoutes() {
        // getRoutes returns null rather than an empty Vector when nothing matches, so every caller
        // checks for null.
        return getRoutes(IPAddress.WILD_ANY, Netmask.WILD_MASK);
    }

    /**
     * @param ad
     *            AD
     * @return vector of static routes with AD
     */
    public Vector getDefaultRoutesWithAD(int ad) {
        // Unlike getDefaultRoutes, this never returns null; with no match the result is an empty
        // Vector.
        Vector result = new Vector();

        Vector defRts = getDefaultRoutes();
        if (defRts == null)
            return result;
        for (int i = 0; i < defRts.size(); i++) {
            StaticRoute stcRt = (StaticRoute) defRts.elementAt(i);
            if (stcRt.getAdminDist() == ad)
                result.addElement(stcRt);
        }
        return result;
    }

    /**
     * @param prefix
     *            the prefix of the destination address
     * @param prefixMask
     *            the prefix mask of the destination address
     * @return A vector of all the static routes which have the given prefix and
     *         prefix mask values.
     */
    public Vector getRoutes(IPAddress prefix, Netmask prefixMask) {
        // The result Vector is created only on the first match, so an empty collection or no match
        // yields null.
        Vector retVal = null;
        Enumeration e = _vector.elements();
        StaticRoute elem = null;
        while (e.hasMoreElements()) {
            elem = (StaticRoute) e.nextElement();
            if (elem.getPrefix().equals(prefix)
                    && elem.getMask().equals(prefixMask)) {
                Log.getLog().debug(
                        "Found route with prefix = " + prefix + " prefix mask "
                                + prefixMask);
                if (retVal == null) {
                    retVal = new Vector();
                }

                retVal.addElement(elem);
            }
        }

        return retVal;
    }

    /**
     * @param nextHopIntfName
     *            the next hop interface
     * @return Vector of routes with nextHopIntfName
     */
    public Vector getRoutes(IfID nextHopIntfName) {
        // A null interface yields null, but a non-null one always yields a Vector, possibly empty.
        if (nextHopIntfName == null) {
            return null;
        }

        Vector retVal = new Vector();

        Enumeration e = _vector.elements();
        StaticRoute elem = null;
        while (e.hasMoreElements()) {
            elem = (StaticRoute) e.nextElement();
            if (nextHopIntfName.equals(elem.getNextHopIntf())) {
                retVal.addElement(elem);
            }
        }

        return retVal;
    }

    /**
     * @param ad
     *            the admin distance
     */
    public void incrementADForDefaultRoutes(int ad) {

        // Raises admin distances so that distance ad is free for another default route. Example:
        // default routes with AD 1, 2 and 3, called with ad 1. The route at 1 first recurses with
        // 2, which recurses with 3 and sets that route to 4. Back in the 2 call, that route
        // becomes 3, and finally the route at 1 becomes 2. Each level recurses before it sets its
        // own route, and that route still holds ad then, so the deeper call does not bump it
        // again.
        Vector defaultRoutes = getDefaultRoutes();
        if (defaultRoutes == null)
            return;
        StaticRoute sr = null;
        int newAD = 0;
        boolean isRecursive = true;
        for (int count = 0; count < defaultRoutes.size(); ++count) {

            sr = (StaticRoute) defaultRoutes.get(count);
            if (sr.getAdminDist() == ad) {
                newAD = ad + 1;
                // isRecursive limits the recursion to one call per level. A second route sharing
                // the same ad is just set to newAD without shifting the higher routes again.
                if (isRecursive) {
                    incrementADForDefaultRoutes(newAD);
                }
                sr.setAdminDist(newAD);
                isRecursive = false;
            }
        }
    }

    /**
     * @return deafult route exists
     */
    public boolean isDefaultRouteExists() {

        // True when a gateway is set, or when at least one default route exists; false only when
        // both are absent.
        if (_defaultGwy == null) {
            StaticRoute deafaultRoute = getDeafaultRoute();
            if (deafaultRoute == null) {
                return false;
            }
        }

        Log.getLog().debug("isDeafultRouteExists() returning true");
        return true;
    }

    /**
     * True when any default route's next-hop IP equals nextHopIP. A null argument or having no
     * default routes gives false.
     */
    public boolean isDefaultRouteExists(IPAddress nextHopIP) {
        if (nextHopIP == null) {
            return false;
        }

        Vector defRts = getDefaultRoutes();
        if (defRts == null)
            return false;
        // return the first entry that has a next hop that is same
        for (int i = 0; i < defRts.size(); i++) {
            StaticRoute stcRt = (StaticRoute) defRts.elementAt(i);
            IPAddress nxtHop = stcRt.getNextHopIp();
            if (nextHopIP.equals(nxtHop)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Interface counterpart: true when any default route's next-hop interface equals nextHopIntf.
     */
    public boolean isDefaultRouteExists(IfID nextHopIntf) {
        if (nextHopIntf == null) {
            return false;
        }

        Vector defRts = getDefaultRoutes();
        if (defRts == null)
            return false;
        // return the first entry that has a next hop that is same
        for (int i = 0; i < defRts.size(); i++) {
            StaticRoute stcRt = (StaticRoute) defRts.elementAt(i);
            IfID nxtHop = stcRt.getNextHopIntf();
            if (nextHopIntf.equals(nxtHop)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param ifBase
     *            the interface
     * @return if default route with AD =1 exists
     */
    public boolean isDefaultRouteWithAD1Exists(XDMInterfaceBase ifBase) {
        // Looks only at default routes with admin distance 1. A route with a next-hop interface
        // matches when that interface is ifBase. A route without one matches by its next-hop IP,
        // and only when ifBase has a STATIC address.
        if (ifBase == null) {
            return false;
        }

        boolean isExists = false;
        StaticRoute sr = null;
        Vector adRoutes = getDefaultRoutesWithAD(1);

        if (!adRoutes.isEmpty()) {
            for (int count = 0; count < adRoutes.size(); ++count) {
                sr = (StaticRoute) adRoutes.elementAt(count);
                if (sr.getNextHopIntf() != null) {
                    if (sr.getNextHopIntf().equals(ifBase.getIfID())) {
                        isExists = true;
                        break;
                    }
                } else {
                    if (ifBase.getIpAddr().getIPAddressType() == IPAddressType.STATIC) {
                        IPAddress ifSubnet = ifBase.getIpAddr().getIPSubnet();
                        IPAddress nextHop = sr.getNextHopIp();

                        if (ifSubnet.lessThan(nextHop)
                                && ifSubnet.getBroadcastAddr(
                                        ifBase.getIpAddr().getNetmask())
                                        .greaterThan(nextHop)) {
                            isExists = true;
                            break;
                        }
                    }
                }
            }
        }

        return isExists;
    }

    /**
     * Populate the data model from the given config values.
     * 
     * @param configValues
     *            the config values to read
     * @param cmdval
     *            not used
     * @throws XDMException
     *             for data model related errors
     */
    public void populate(ConfigValues configValues, CmdValues cmdval)
            throws XDMException {

        // Only commands named "ip" are read. Route commands become StaticRoute entries, and
        // default-gateway commands set or clear _defaultGwy. Both write straight to fields,
        // without setModified.
        int numberOfCmds = configValues.numCmds();
        CmdValues eachCmdValue = null;
        try {
            for (int i = 0; i < numberOfCmds; i++) {
                eachCmdValue = configValues.getCmdValues(i);
                String cmdName = eachCmdValue.getCmdName();
                if (cmdName.equals("ip")) {

                    // Handle StaticRoute objects
                    if (eachCmdValue.containsKey("route")) {

                        StaticRoute entry = new StaticRoute(this);
                        entry.populate(null, eachCmdValue);
                        // Matching uses StaticRoute equality. A route not yet stored is added. A
                        // stored match is removed, then the new instance is appended again unless
                        // the command is the "no" form, so a repeat replaces the stored entry and
                        // moves it to the end.
                        if (!_vector.contains(entry)) {
                            _vector.addElement(entry);
                        } else {
                            _vector.remove(entry);
                            if (!eachCmdValue.isNoCmd()) {
                                _vector.addElement(entry);

                            }
                        }
                    } else if (eachCmdValue.containsKey("default-gateway")
                            && eachCmdValue.containsKey("defGwy")) {

                        // The command must carry both the default-gateway and defGwy keys. The
                        // "no" form clears the gateway; otherwise the defGwy value becomes a new
                        // IPAddress.
                        if (eachCmdValue.isNoCmd()) {
                            _defaultGwy = null;

                        } else {
                            _defaultGwy = new IPAddress(eachCmdValue
                                    .getValue("defGwy"));

                        }

                    }

                }
            }
        } catch (CliGPBException e) {
            // A CliGPBException stops the loop and is only printed. Commands read before it stay
            // applied, and the exception is not rethrown as an XDMException.
            e.printStackTrace();
        }
    }

    /**
     * Populate the data model from loaded data.
     * 
     * @param configValues
     *            the config values loaded
     * @throws XDMException
     *             for data model related errors
     */
    public void populateFromStream(ConfigValues configValues)
            throws XDMException {
        // Loading from a stream reuses populate; the null command argument is never read there.
        populate(configValues, null);
    }

    /**
     * For debugging
     */
    public void print() {
        // Writes each route through its own print and then the gateway, all at debug level.
        Log.getLog().debug("StaticRouteVector: Print()");

        Enumeration e = _vector.elements();
        StaticRoute elem = null;
        while (e.hasMoreElements()) {
            elem = (StaticRoute) e.nextElement();
            elem.print();
        }
        if (_defaultGwy != null) {
            Log.getLog().debug(
                    "StaticRouteVector: DefaultGwy: " + _defaultGwy);
        }
    }

    /**
     * Removes all rules referring to an association
     * 
     * @param ifID
     *            Interface name of association
     */
    public void removeEntries(IfID ifID) {
        // getRoutes returns a separate Vector, so removing entries from this collection does not
        // disturb the enumeration. A null ifID yields null, so nothing is removed.
        Vector associates = getRoutes(ifID);
        XDMObject obj;
        if (associates != null) {
            Enumeration e = associates.elements();
            while (e.hasMoreElements()) {
                obj = (XDMObject) e.nextElement();
                removeElement(obj);
            }
        }
    }

    /**
     * Sets the device default gateway address
     * 
     * @param gwy
     *            the gateway address to be set
     */
    public void setDefaultGwy(IPAddress gwy) {
        // Passing null clears the gateway. setModified records the change here, whereas populate
        // assigns the field without it.
        _defaultGwy = gwy;
        setModified();
    }

}
