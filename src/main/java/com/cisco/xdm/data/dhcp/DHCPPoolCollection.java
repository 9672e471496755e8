/*
 * Keeps a device's DHCP pools in a hash keyed by pool name, together with one list of excluded
 * address ranges shared by all pools and a DHCP client default-router admin distance. populate
 * fills all three from parsed configuration commands, then derives each pool's start and end
 * address from its network and mask minus the excluded ranges that fall wholly inside it. The
 * mutators call setModified, and generateDelta acts only on a modified collection. It compares
 * against a backup copy and emits add and remove commands for excluded ranges and the distance,
 * after the superclass has emitted the pool-level changes.
 */
package com.cisco.xdm.data.dhcp;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressRange;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.systemproperties.SystemProp;

import java.util.Enumeration;
import java.util.Vector;

public class DHCPPoolCollection extends XDMHashCollection implements java.lang.Cloneable {
    
    /**
     * IPAddressRange entries; null until the first range is added, and set back to null when the
     * last one is removed, so every reader checks for null; equals treats null and empty alike.
     */
    private Vector _excluded;
    /**
     * Suffix counter for getNextPoolName; starts at 1 and only ever grows.
     */
    private int _poolNumber = 1;
    /**
     * Admin distance treated as the default: generateDelta emits no distance command when both
     * this copy and the backup hold this value.
     */
    private static int INIT_VALUE = 254;
    private int _dhcpAdmindistance = INIT_VALUE;

    public DHCPPoolCollection() {
    }

    public DHCPPoolCollection(XDMObject parent) {
        super(parent);
    }

    /**
     * A pool whose name is already a key replaces the old entry; adding any pool also switches on
     * the DHCP service flag in the device's system properties, which requires getDevice() to be a
     * DeviceBase.
     */
    public void
    addDHCPPool(DHCPPool newpool) throws NullPointerException {
        if (newpool == null) {
            throw new NullPointerException();
        }

        String newKey = newpool.getName();
        if (newKey == null) {
            throw new NullPointerException();
        }

        super.put(newKey, newpool);
        
        SystemProp sysprop =((DeviceBase)getDevice()).getSystemProp();
        if (!sysprop.getDHCPService()) {
            sysprop.setDHCPService(true);
        }
        setModified();
    }

    /**
     * Duplicates are detected with Vector.contains, i.e. IPAddressRange.equals, and are not added
     * twice; the collection is marked modified even when nothing was added.
     */
    public void
    addExcludedAddress(IPAddressRange excludedIpRange) {
        if (_excluded == null) {
            _excluded = new Vector();
        }
        if (!_excluded.contains(excludedIpRange)) {
            _excluded.addElement(excludedIpRange);
        }
        setModified();
    }


    /**
     * Every element must be an IPAddressRange or the cast throws; a null vector adds nothing but
     * still marks the collection modified.
     */
    public void
    addExcludedAddress(Vector excludedIpRangeVector) {
        if (excludedIpRangeVector != null) {
            IPAddressRange range;
            int size = excludedIpRangeVector.size();
            for (int i = 0; i < size; i++) {
                range =  (IPAddressRange)
                excludedIpRangeVector.elementAt(i);
                addExcludedAddress(range);
            }
        }
        setModified();
    }
    
    /**
     * For each pool, looks up the interface on the pool's subnet; only a STATIC interface address
     * is passed on, so that the overload taking an address can leave a single exclusion of that
     * address out of the start/end calculation.
     */
    private void
    calculateStartEndIP() {
        DHCPPool pool;
        String poolName;
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            poolName = (String) e.nextElement();
            pool = getPool(poolName);
        	DeviceBase dev = (DeviceBase) getDevice();
			XDMInterfaces intfs = dev.getIfs();
			XDMInterfaceBase dhcpIntf = intfs.getIfByIPSubnet(pool.getNetwork(),pool.getMask());
			//this value is passed to calculateStartEndIP(pool, addr), which calls:
			//	 getMatchedExcludedVector(network, mask, addr);
			//so that the interface's own static address is not
			//treated as an excluded address of the pool
			IPAddress addr = null;
			if (dhcpIntf != null && (dhcpIntf.getIpAddr()).getIPAddressType() == IPAddressType.STATIC) {
				addr = (dhcpIntf.getIpAddr()).getIPAddress();
			}
			if (addr != null) {
				calculateStartEndIP(pool, addr);
			} else {
				calculateStartEndIP(pool);
			}
        }
    }

    /**
     * A pool without a network is left untouched, since findStartEndIP needs the network to derive
     * the host range.
     */
    private void
    calculateStartEndIP (DHCPPool pool) {
        IPAddress network = pool.getNetwork();
        Netmask mask = pool.getMask();
        if (network != null) {
            ExcludedVector matchedExcluded = 
                                getMatchedExcludedVector(network, mask);
            findStartEndIP(pool, matchedExcluded);
        }
    }
    
    private void
    // a single excluded address equal to addr is ignored
    // in the startpool, endpool calculations
    calculateStartEndIP(DHCPPool pool, IPAddress addr) {
        IPAddress network = pool.getNetwork();
        Netmask mask = pool.getMask();
        boolean originalReadOnlyState;
        if (network != null) {
            ExcludedVector matchedExcluded = 
                getMatchedExcludedVector(network, mask, addr);
            // The read-only flag is cleared first so findStartEndIP can judge this pool afresh.
            // The saved flag is restored only when the pool is still writable afterwards, so the
            // pool ends read-only if it was before or if discontinuous ranges were just found.
            originalReadOnlyState = pool.isPoolReadOnly();
            pool.makeReadOnly(false);
            findStartEndIP(pool, matchedExcluded);
            if (pool.isPoolReadOnly() == false) {
                pool.makeReadOnly(originalReadOnlyState);
            }
        }
    }

    /**
     * super.clone copies the pool hash; the excluded vector is cloned into a new Vector so adds
     * and removes on the copy do not touch this one, while the IPAddressRange elements themselves
     * are shared.
     */
    public Object
    clone() {
        DHCPPoolCollection newDHCPCollection = (DHCPPoolCollection) super.clone();
        if (_excluded != null) {
            newDHCPCollection._excluded = (Vector)_excluded.clone();
        }
        return newDHCPCollection;
    }

    /**
     * Excluded ranges are compared as sets in both directions, so order and repeated entries do
     * not matter; a null list equals an empty one, and the admin distance must also match.
     */
    public boolean
    equals(Object poolColl) {
        if ((poolColl == null) || (!(poolColl instanceof DHCPPoolCollection))) {
            return false;
        }

        if (!super.equals(poolColl)) {
            return false;
        }

        DHCPPoolCollection toCmp = (DHCPPoolCollection) poolColl;
        Vector toCmpVector = toCmp._excluded;
        IPAddressRange obj;
        if (_excluded != null) {
            for (int i = 0; i < _excluded.size(); i++) {
                obj = (IPAddressRange) _excluded.elementAt(i);
                if (toCmpVector == null || !toCmpVector.contains(obj)) {
                    return false;
                }
            }
        }
        if (toCmpVector != null) {
            for (int j = 0; j < toCmpVector.size(); j++) {   
                obj = (IPAddressRange) toCmpVector.elementAt(j);
                if (_excluded == null || !_excluded.contains(obj)) {
                    return false;
                }
            }
        }       

        if (_dhcpAdmindistance != toCmp._dhcpAdmindistance) {
            return false;
        }
        return true;
    }

    private void
    findStartEndIP(DHCPPool pool, ExcludedVector matchedExcluded) {
        IPAddress network = pool.getNetwork();
        Netmask mask = pool.getMask();
        IPAddress start = network.getBeginningHostAddress(mask);
        IPAddress end = network.getFinalHostAddress(mask);
        boolean endPoolFlag = false;
        if (matchedExcluded.size() > 0) {
            matchedExcluded.sort();
            IPAddressRange range;            
            for (int j = 0; j < matchedExcluded.size(); j++) {
                range = (IPAddressRange) matchedExcluded.elementAt(j);
                IPAddress low = range.getLowIPAddress();
                IPAddress high = range.getHighIPAddress();
                if (low.lessThanOrEqual(start)) {
                    // startpool is also excluded
                    if (high != null) {
                        start = new IPAddress(high.getIntValue() + 1);
                    }
                    else {
                        start = new IPAddress(low.getIntValue() + 1);
                    }
                }
                // With an exclusion of .100-.110 instead, end becomes .99. Because .110 is not the
                // final host, the addresses .111-.254 cannot be described by one start/end pair,
                // so the pool is marked read-only. A single-address exclusion (high null) sets end
                // but never marks the pool here.
                if (low.greaterThan(start) && (!endPoolFlag)) {
                    end  = new IPAddress(low.getIntValue() - 1);
                    endPoolFlag = true;
                    if ((high != null) &&
                         (!high.equals(network.getFinalHostAddress(mask)))) {
                        Log.getLog().debug("Marking " + pool.getName() +
                            " as readonly. found discontinous pools..");
                        pool.makeReadOnly(true);
                    }
                } else if (endPoolFlag == true) {
                    Log.getLog().debug("Marking " + pool.getName() +
                                " as readonly. found discontinous pools");
                    pool.makeReadOnly(true);
                    break;
                }
            }
        }
        pool.setStartAddress(start);
        pool.setEndAddress(end);
    }

    /**
     * Builds the ip dhcp-client default-router distance command carrying the given value.
     * generateDelta uses action 1 to add and action 2 to remove; any other action returns null.
     */
    private CmdValues generateDHCPClinetAD(int action, int admindistance) {

        CmdValues cmdVal = new CmdValues("ip");
        cmdVal.addValue("dhcp-client", "dhcp-client");
        cmdVal.addValue("default-router", "default-router");
        cmdVal.addValue("distance", "distance");
        cmdVal.addValue("adminDist", Integer.toString(admindistance));

        switch (action) {
            case 1:
                cmdVal.setAction(1);
                break;
            case 2:       
                cmdVal.setAction(2);
                break;
            default:
                return null;
        }
        return cmdVal;

    }

    /**
     * The backup must be a DHCPPoolCollection or the cast throws. Ranges present here but not in
     * the backup are emitted with action 1, and ranges only in the backup with action 2.
     * Membership is tested with Vector.contains, so a range whose bounds change produces one
     * removal and one addition.
     */
    public void
    generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        if (isModified()) {
            super.generateDelta(backup, values);
            CmdValues cmdval;
            IPAddressRange obj;
            
            Vector backupVector = ((DHCPPoolCollection) backup)._excluded;
            if (_excluded != null) {
                for (int i = 0; i < _excluded.size(); i++) {
                    obj = (IPAddressRange) _excluded.elementAt(i);
                    if ((backupVector == null) ||
                        (!backupVector.contains(obj))) {
                        cmdval = new CmdValues("ip");
                        cmdval.addValue("dhcp", "dhcp");
                        cmdval.addValue("excluded-address",
                                        "excluded-address");
                        cmdval.addValue("lowAddr",
                                        obj.getLowIPAddress().toString());
                        if (obj.getHighIPAddress() != null) {
                            cmdval.addValue("highAddr",
                                    obj.getHighIPAddress().toString());
                        }
                        cmdval.setAction(1);
                        values.addCmdValues(cmdval);
                    }
                }
            }
            if (backupVector != null) {
                for (int j = 0; j < backupVector.size(); j++) {
                    obj = (IPAddressRange) backupVector.elementAt(j);
                    if ((_excluded == null) ||
                        (!_excluded.contains(obj))) {
                        cmdval = new CmdValues("ip");
                        cmdval.addValue("dhcp", "dhcp");
                        cmdval.addValue("excluded-address",
                                        "excluded-address");
                        cmdval.addValue("lowAddr",
                                        obj.getLowIPAddress().toString());
                        if (obj.getHighIPAddress() != null) {
                            cmdval.addValue("highAddr",
                                    obj.getHighIPAddress().toString());
                        }
                        cmdval.setAction(2);
                        values.addCmdValues(cmdval);
                    }
                }
            }

            // Dhcp client admindistance command comparison
            CmdValues cmdVal;
            DHCPPoolCollection _backupdhcp = (DHCPPoolCollection) backup;
            // Returning to the default emits a removal that carries the backup's value, e.g.
            // backup 200 and current 254 gives action 2 with 200. A non-default value that differs
            // from the backup is emitted with action 1 and the new value.
            if (_dhcpAdmindistance == INIT_VALUE) { 
                if (_backupdhcp._dhcpAdmindistance != INIT_VALUE) { 
                    // comparison with factory default
                    cmdVal = generateDHCPClinetAD(2, 
                                                  _backupdhcp._dhcpAdmindistance);
                    values.addCmdValues(cmdVal);
                }
            } else if (_backupdhcp._dhcpAdmindistance 
                                                != _dhcpAdmindistance) {
                cmdVal = generateDHCPClinetAD(1, 
                                              _dhcpAdmindistance);
                values.addCmdValues(cmdVal);
            }

        }
    }

    public int getDHCPAdminDist() {
        return _dhcpAdmindistance;
    }

    /**
     * Returns the live vector or null; changes made through it do not call setModified and so are
     * not picked up by generateDelta.
     */
    public Vector
    getExcludedAddresses() {
        return _excluded;
    }

    /**
     * A range matches only when both of its ends, each combined with the pool mask, equal the pool
     * network. A range that straddles two networks is therefore left out of every pool's
     * calculation.
     */
    private ExcludedVector
    getMatchedExcludedVector(IPAddress network, Netmask mask) {
        ExcludedVector matchedExcluded = new ExcludedVector();
        int vecSize = 0;
        if (_excluded != null) {
            vecSize = _excluded.size();
        }
        IPAddressRange range;
        IPAddress high;
        IPAddress low;
        IPAddress lowNtwk;
        IPAddress highNtwk;
        for (int i = 0; i < vecSize; i++) {
            range =  (IPAddressRange)
                                _excluded.elementAt(i);
            low = range.getLowIPAddress();
            lowNtwk = new IPAddress(low, mask);
            high = range.getHighIPAddress();
            if (high == null) {
                if (lowNtwk.equals(network)) {
                    matchedExcluded.addElement(range);
                }
            } else {
                highNtwk = new IPAddress(high, mask);
                if (lowNtwk.equals(network) && highNtwk.equals(network)) {
                    matchedExcluded.addElement(range);
                }
            }
        }
        return matchedExcluded;
    }
    
    /**
     * Same filter as the two-argument form, except that a single-address exclusion equal to addr
     * is skipped; a multi-address range starting at addr is still kept.
     */
    private ExcludedVector
    getMatchedExcludedVector(IPAddress network, Netmask mask, IPAddress addr) {
        ExcludedVector matchedExcluded = new ExcludedVector();
        int vecSize = 0;
        if (_excluded != null) {
            vecSize = _excluded.size();
        }
        IPAddressRange range;
        IPAddress high;
        IPAddress low;
        IPAddress lowNtwk;
        IPAddress highNtwk;
        for (int i = 0; i < vecSize; i++) {
            range =  (IPAddressRange)
                                _excluded.elementAt(i);
            low = range.getLowIPAddress();
            lowNtwk = new IPAddress(low, mask);
            high = range.getHighIPAddress();
            if (high == null) {
                if (lowNtwk.equals(network) && !low.equals(addr)) {
                    matchedExcluded.addElement(range);
                }
            } else {
                highNtwk = new IPAddress(high, mask);
                if (lowNtwk.equals(network) && highNtwk.equals(network)) {
                    matchedExcluded.addElement(range);
                }
            }
        }
        return matchedExcluded;
    }


    /**
     * Applies the same filter as the two-argument private form but is visible to subclasses and
     * typed as a plain Vector, though the object built is an ExcludedVector.
     */
    protected Vector
    getMatchedVector(IPAddress network, Netmask mask) {
        Vector matchedExcluded = new ExcludedVector();
        int vecSize = 0;
        if (_excluded != null) {
            vecSize = _excluded.size();
        }
        IPAddressRange range;
        IPAddress high;
        IPAddress low;
        IPAddress lowNtwk;
        IPAddress highNtwk;
        for (int i = 0; i < vecSize; i++) {
            range =  (IPAddressRange)
                                _excluded.elementAt(i);
            low = range.getLowIPAddress();
            lowNtwk = new IPAddress(low, mask);
            high = range.getHighIPAddress();
            if (high == null) {
                if (lowNtwk.equals(network)) {
                    matchedExcluded.addElement(range);
                }
            } else {
                highNtwk = new IPAddress(high, mask);
                if (lowNtwk.equals(network) && highNtwk.equals(network)) {
                    matchedExcluded.addElement(range);
                }
            }
        }
        return matchedExcluded;
    }



    public String
    getNextPoolName() {
        return getNextPoolName("ccp-pool");
    }

    /**
     * Tries prefix plus the counter and increments until the name is unused. Example: with
     * ccp-pool1 and ccp-pool2 present and the counter at 1, it returns ccp-pool3 and leaves the
     * counter at 3. The counter is not advanced past the returned name, so repeated calls return
     * the same name until a pool with that name is added.
     */
    public String
    getNextPoolName(String prefix) {
        String proposed = prefix + _poolNumber;
        Log.getLog().debug("DHCP: Prosposed pool name is " + proposed);
        while (isPoolExists(proposed)) {
            proposed = prefix + (++_poolNumber);
            Log.getLog().debug("DHCP: Prosposed pool name is " + proposed);
        }
        Log.getLog().debug("DHCP: Returning a unique pool name " + proposed);
        return proposed;
    }


    /**
     * A null name yields null instead of being passed to the hash lookup.
     */
    public DHCPPool
    getPool (String poolname) {
        if (poolname != null) {
            return (DHCPPool) super.get(poolname);
        } else {
            return null;
        }
    }

    /**
     * Scans host pools and compares the string form of each host IP exactly; if several match, the
     * first in key enumeration order wins.
     */
    public String
    getPoolForHost(String hostIP) {
        if ((hostIP == null) || (hostIP.length() <= 0)) {
            return null;
        }
        DHCPPool pool;
        String poolName;
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            poolName = (String) e.nextElement();
            pool = getPool(poolName);
            if (pool.isHostPool()) {
                if (pool.getHostIP() != null) {
                    if ((pool.getHostIP()).toString().equals(hostIP)) {
                        return pool.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * A host pool matches when either its hardware address or its client identifier has exactly
     * the given string form, so the caller's formatting must match those objects' toString output.
     */
    public String
    getPoolForMac(String macAddr) {
        if ((macAddr == null) || (macAddr.length() <= 0)) {
            return null;
        }
        DHCPPool pool;
        String poolName;
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            poolName = (String) e.nextElement();
            pool = getPool(poolName);
            if (pool.isHostPool()) {
                if (pool.getHardwareAddress() != null) {
                    if ((pool.getHardwareAddress()).toString().
                                                        equals(macAddr)) {
                        return pool.getName();
                    }
                }
                if (pool.getClientIdentifier() != null) {
                    if ((pool.getClientIdentifier()).toString().
                                                        equals(macAddr)) {
                        return pool.getName();
                    }
                }
            }
        } 
        return null;
    }
    
    public String getPoolName(IPAddress ipaddr, Netmask mask) {
        if ((ipaddr == null) || (mask == null)) {
            return null;
        }
        IPAddress network = ipaddr.getSubnet(mask);
        DHCPPool pool;
        String poolName;
        IPAddress poolNetwork;
        Netmask poolMask;
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            poolName = (String) e.nextElement();
            pool = getPool(poolName);
            Log.getLog().debug("DHCPPoolCollection: getPoolName: printing each pool");
            poolNetwork = pool.getNetwork();
            poolMask = pool.getMask();
            if ((poolNetwork != null) &&
                (poolMask != null) &&
                poolNetwork.equals(network) &&
                poolMask.equals(mask)) {
                Log.getLog().debug("DHCPPoolCollection: getPoolName: Calling calculateStartEndIP again to update start & end IPs");
                calculateStartEndIP(pool, ipaddr);
                return pool.getName();
            }
        }
        return null;
    }

    /**
     * Linear scan with case-sensitive String.equals; a null name never matches and returns false.
     */
    public boolean
    isPoolExists(String name) {
        String pool;
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            pool = (String) e.nextElement();
            if (pool.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One pass over the commands. Pools are put directly through super.put, so the DHCP service
     * flag is not changed, and excluded ranges are appended without the duplicate check of
     * addExcludedAddress. Nothing here calls setModified. Start and end addresses are computed
     * only after the loop, so exclusions listed before or after a pool are all applied; a null
     * cfgvals skips both parsing and that calculation.
     */
    public void populate(ConfigValues cfgvals, CmdValues cmdvals) throws XDMException, CliGPBException {
        Log.getLog().debug("DHCPPoolCollection: populate Start ");

        CmdValues eachCmdValue;
        int numberOfCmds = 0;

        if (cfgvals != null) {
            numberOfCmds = cfgvals.numCmds();

            for (int i=0; i < numberOfCmds; i++) {
                eachCmdValue = cfgvals.getCmdValues(i);
                if (eachCmdValue.getCmdName().equals("ip") &&
                    eachCmdValue.containsKey("dhcp") &&
                    eachCmdValue.containsKey("pool") &&
                    eachCmdValue.containsKey("poolName")) {
                    String poolname = eachCmdValue.getValue("poolName");
                    DHCPPool dhcppool = new DHCPPool(poolname, this);
                    dhcppool.populate(eachCmdValue.getModeCmdsValues(), eachCmdValue);
                    super.put(poolname, dhcppool);
                }
                if (eachCmdValue.getCmdName().equals("ip") &&
                    eachCmdValue.containsKey("dhcp") &&
                    eachCmdValue.containsKey("excluded-address") &&
                    eachCmdValue.containsKey("lowAddr")) {
                    String low = eachCmdValue.getValue("lowAddr");
                    IPAddress lowaddr = new IPAddress(low);
                    IPAddressRange range = new IPAddressRange(lowaddr);
                    if (eachCmdValue.containsKey("highAddr")) {
                        String high = eachCmdValue.getValue("highAddr");
                        IPAddress highaddr = new IPAddress(high);
                        range.setHighIPAddress(highaddr);
                    }
                    if (_excluded == null) {
                        _excluded = new Vector();
                    }
                    _excluded.addElement(range);
                }

                if (eachCmdValue.getCmdName().equals("ip") &&
                    eachCmdValue.containsKey("dhcp-client") &&
                    eachCmdValue.containsKey("default-router") &&
                    eachCmdValue.containsKey("distance")) {
                    String dist = eachCmdValue.getValue("adminDist");
                    // Integer.parseInt throws NumberFormatException if the adminDist value is not
                    // a decimal integer.
                    _dhcpAdmindistance = Integer.parseInt(dist);
                }
            }
            Log.getLog().debug("DHCPPoolCollection: populate - parsing dhcp cmds end. ");
            Log.getLog().debug("DHCPPoolCollection: populate - calculating start & end addresses of each pool from excluded addresses");
            calculateStartEndIP();
        }
        Log.getLog().debug("DHCPPoolCollection: populate End ");
    }

    /**
     * Logs every pool through its own print, then each excluded range, all at debug level.
     */
    public void
    print() {
        DHCPPool pool;
        String poolName;
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            poolName = (String) e.nextElement();
            pool = getPool(poolName);
            Log.getLog().debug("DHCPPoolCollection: key is " + pool.getName());
            pool.print();
            Log.getLog().debug("-----------------------------------------");
        }
        if (_excluded != null && _excluded.size() > 0) {
            Log.getLog().debug("DHCPPoolCollection: Excluded addresses");
            for (int i=0; i<_excluded.size(); i++) {
               ((IPAddressRange)_excluded.elementAt(i)).print();
            }
        }
    }

    /**
     * Logs each pool's computed start and end addresses, skipping any that are still null.
     */
    public void
    printStartEnd() {
        DHCPPool pool;
        String poolName;
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            poolName = (String) e.nextElement();
            pool = getPool(poolName);
            Log.getLog().debug("DHCPPoolCollection: key is " + pool.getName());
            if (pool.getStartAddress() != null) {
                Log.getLog().debug("Start = " + pool.getStartAddress());
            }
            if (pool.getEndAddress() != null) {
                Log.getLog().debug("End = " + pool.getEndAddress());
            }
            Log.getLog().debug("-----------------------------------------");
        }
    }

    /**
     * An unknown name still marks the collection modified; the DHCP service flag set by
     * addDHCPPool is left as it is.
     */
    public void
    removeDHCPPool(String name) {
        super.remove(name);
        setModified();
    }

    /**
     * Vector.removeElement removes only the first equal range. When that empties the list, it
     * becomes null again, so getExcludedAddresses then returns null. The collection is marked
     * modified even when nothing was removed.
     */
    public boolean
    removeExcludedAddress(IPAddressRange excludedIpRange) {
        if (_excluded == null) {
            return false;
        }
        boolean val = _excluded.removeElement(excludedIpRange);
        setModified();
        if ((val == true) && 
            (_excluded.size() == 0)) {
            _excluded = null;
            return true;
        }
        setModified();
        return val;
    }

    /**
     * Every range is attempted, but the result is true only if each removal succeeded; once one
     * fails, later results are ignored. An empty vector returns true, while a null one returns
     * false without marking anything modified.
     */
    public boolean
    removeExcludedAddress (Vector excludedIpRangeVector) {
        if (excludedIpRangeVector != null) {
            boolean retVal = true;
            IPAddressRange range;
            int size = excludedIpRangeVector.size();
            for (int i = 0; i < size; i++) {
                range =  (IPAddressRange)
                                    excludedIpRangeVector.elementAt(i);
                if (retVal == true) {
                    retVal = removeExcludedAddress(range);
                } else {
                    removeExcludedAddress(range);
                }
            }
            setModified();
            return retVal;
        } else {
            return false;
        }
    }

    /**
     * Stores the value without a range check. Setting it back to the default value is what makes
     * generateDelta emit a removal of the backup's value.
     */
    public void
    setDHCPAdminDist(int value) {
        _dhcpAdmindistance = value;
        setModified();
    }
}
