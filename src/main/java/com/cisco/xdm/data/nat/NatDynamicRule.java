package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.acl.ACL;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.acl.ACLCollection;
import com.cisco.xdm.data.acl.StandardACE;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

import java.util.Enumeration;
import java.util.Vector;

/**
 * @stereotype external-entity
 */
public class NatDynamicRule extends NatRule
{
    /**
     * Pool and interface are exclusive: setPool clears the interface and setInterface clears the
     * pool.
     */
    private Log _theLog;
    private String		_strACL;
    private String		_strRouteMap;
    private String		_strInterface;
    private String		_strPool;
    private boolean		_bOverload;

    /**
     * Builds "ip nat [inside|outside] source [list acl] [route-map map] [pool p] [interface if]
     * [overload]". Returns null, and so no command, when neither ACL nor route map is set. It also
     * returns null when there is no pool and either no interface is set or the application is 2.
     */
    private CmdValues createDynamicRule()
    {
        CmdValues	cmd = new CmdValues("ip");
        cmd.addValue("nat", "nat");

        // check for nat application, add inside/outside
        if (getApplication() == 1)
            cmd.addValue("inside", "inside");
        if (getApplication() == 2)
            cmd.addValue("outside", "outside");

        cmd.addValue("source", "source");
        if (getACL() != null)
        {
            cmd.addValue("list", "list");
            cmd.addValue("acl-id", getACL());
        }

        if (getRouteMap() != null)
        {
            cmd.addValue("route-map", "route-map");
            cmd.addValue("map-name", getRouteMap());
        }

        // An ACL or a route map is required
        if (getACL() == null && getRouteMap() == null)
            return null;

        // check for pool
        if (getPool() != null)
        {
            cmd.addValue("pool", "pool");
            cmd.addValue("poolname", getPool());
        }

        // check for interface
        if (_strInterface != null)
        {
            cmd.addValue("interface", "interface");
            cmd.addValue("ifname", _strInterface);
        }

        // Without a pool, an interface is required and the rule must not
        // be used with the outside application
        if (getPool() == null)
        {
            // getInterface falls back to the stored string, so this is null only when no interface
            // is set.
            if (getInterface((DeviceBase)this.getDevice()) == null ||
                getApplication() == 2)
                return null;

        }

        // check for overload; if the pool used is a PAT, set it anyway
        boolean	bOverload = getOverload();
        // The rule's own overload flag wins. Otherwise a PAT pool turns overload on, and a pool
        // missing from the device's NAT leaves it off.
        if (!bOverload && getPool() != null)
        {
            Nat nat = ((DeviceBase)this.getDevice()).getNAT();
            NatPool	pool = (NatPool)nat.getPools().get(getPool());
            if (pool != null)
                bOverload = pool.isPAT();
        }
        if (bOverload)
            cmd.addValue("overload", "overload");

        return cmd;
    }

    /**
     * @param parent XDMObject
     */
    public NatDynamicRule(XDMObject parent)
    {
        super(parent);

        init();
    }

    /**
     * @param parent XDMObject
     * @param iUnsupported int
     */
    public NatDynamicRule(XDMObject parent, int iUnsupported)
    {
        super(parent, iUnsupported);

        init();
    }

    public NatDynamicRule()
    {
        init();
    }

    /**
     * @return Object
     */
    public Object clone()
    {
        // Strings are immutable, so sharing the references is enough.
        NatDynamicRule	rule = (NatDynamicRule)super.clone();

        rule._strACL = _strACL == null ? null : _strACL;
        rule._strRouteMap = _strRouteMap == null ? null : _strRouteMap;
        rule._strInterface = _strInterface == null ? null : _strInterface;
        rule._strPool = _strPool == null ? null : _strPool;
        rule._bOverload = _bOverload;
        return rule;
    }

    /**
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o)
    {
        // Each string field matches when both are null or both are equal.
        if (o instanceof NatDynamicRule == false)
            return false;
        if (super.equals(o) == false)
            return false;

        NatDynamicRule	rule = (NatDynamicRule)o;
        if (super.equals(rule) == false)
            return false;
        if (_bOverload != rule._bOverload)
            return false;
        if (!(_strACL != null && _strACL.equals(rule._strACL) ||
              _strACL == null && rule._strACL == null))
            return false;
        if (!(_strRouteMap != null && _strRouteMap.equals(rule._strRouteMap) ||
              _strRouteMap == null && rule._strRouteMap == null))
            return false;
        if (!(_strInterface != null && _strInterface.equals(rule._strInterface) ||
              _strInterface == null && rule._strInterface == null))
            return false;
        if (!(_strPool != null && _strPool.equals(rule._strPool) ||
              _strPool == null && rule._strPool == null))
            return false;

        return true;
    }

    /**
     * Nothing is emitted when createDynamicRule returns null. A backup rule gets action 2 and is
     * inserted at the first "ifs" command position. Otherwise, or when that position is -1, the
     * command is appended.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
    {
        int		cmdPosition = -1;
        DeviceBase  dev = (DeviceBase)this.getDevice();
        CmdValues cmd = createDynamicRule();
        if (cmd == null)
            return;

        if (this.isBackup())
	{
            cmdPosition = dev.getFirstCmdPosition("ifs", values, true);
            cmd.setAction(2);
        }
        else
        {
            cmd.setAction(1);
        }

        if (cmdPosition == -1)
            values.addCmdValues(cmd);
        else
            values.insertCmdValues(cmd, cmdPosition);
    }

    public String getACL()
    {
        return _strACL;
    }

    /**
     * @return String
     */
    private String getAclOrRouteMapIP()
    {
        String	ipStr = null;
        // A route map takes precedence over an ACL when both are set.
        if (_strRouteMap != null)
        {
            RouteMapCollection rmaps = ((DeviceBase)getDevice()).getRouteMaps();
            RouteMap routeMap = (RouteMap)rmaps.get(_strRouteMap);
            if (routeMap != null)
            {
                ipStr = getIPAddressInfo(routeMap);
                if (ipStr != null)
                {
                    ipStr = ipStr.trim();
                    if (ipStr.length() > 1 && ipStr.charAt(ipStr.length() - 1) == ',')
                        ipStr = ipStr.substring(0, ipStr.length() - 1);
                }
            }
        }
        else if (_strACL != null)
        {
            ACLCollection acls = ((DeviceBase)getDevice()).getAcls();
            ACLBase acl = (ACLBase)acls.get(_strACL);
            if (acl != null)
                ipStr = getIPAddressInfo(acl);
        }

        return ipStr;
    }

    public String getBaseInterface()
    {
        return _strInterface;
    }

    /**
     * @return String
     */
    public String getGlobalIPString()
    {
        // Application 2 takes its global side from the ACL or route map. Any other value takes it
        // from the pool or interface, mirroring getLocalIPString.
        if (getApplication() == 2)
            return getAclOrRouteMapIP();
        else        // local application
            return getPoolOrInterfaceIP();
    }

    /**
     * Each permit ACE becomes "start" or "start-end", entries joined by ", ". Every ACE must be a
     * StandardACE.
     */
    private String getIPAddressInfo(ACLBase acl)
    {
        String	ipStr = "";
        if (acl != null)
        {
            Enumeration aces = acl.getACEs();
            while (aces.hasMoreElements())
            {
                StandardACE ace = (StandardACE)aces.nextElement();
                if (ace.getGrant())
                {
                    String ipAddr = ace.getSource();
                    String inverseMask = ace.getSourceWildcardMask();
                    IPAddress startIpAddr = new IPAddress(ipAddr);
                    IPAddress maskIP = new IPAddress(inverseMask);
                    Netmask m = new Netmask(~maskIP.getIntValue());

                    String endIpAddr = startIpAddr.getFinalAddress(m).toString();

                    ipStr += ipAddr;
                    if (!ipAddr.equals(endIpAddr))
                        ipStr += "-" + endIpAddr;
                    // Separate the values
                    ipStr += ", ";
                }
            }
        }
        else
            _theLog.info("ACL " + _strACL + " not found!");

        // Returns null when no ACE permits, otherwise strips the final ", ".
        return ipStr.equals("") ? null : ipStr.substring(0, ipStr.length() - 2);
    }

    /**
     * Only permit entries count. Names not found as ACLs appear as "(ACL - name)". The result is
     * never null, only empty when nothing matched.
     */
    private String getIPAddressInfo(RouteMap routeMap)
    {
        StringBuffer	csString = new StringBuffer();
        String ipStr = null;

        ACLCollection aclCollection = ((DeviceBase)getDevice()).getAcls();
        for (Enumeration e = routeMap.elements(); e.hasMoreElements();)
        {
            RouteMapEntry rmapEntry = (RouteMapEntry)e.nextElement();
            if (rmapEntry.getAction())	// Only care about permit entries
            {
                Vector aclList = rmapEntry.getACLs();
                if (aclList == null)
                    continue;

                for (int count = 0; count < aclList.size(); count++)
                {
                    String aclName = (String)aclList.elementAt(count);
                    ACL acl = (ACL)aclCollection.getACL(aclName);
                    if (acl != null)
                    {
                        ipStr = getIPAddressInfo(acl);
                        if (ipStr != null)
                        {
                            csString.append(ipStr);
                            csString.append(", ");
                        }
                    }
                    else
                        csString.append("(ACL - " + aclName + ")");
                }
            }
        }

        return csString.toString();
    }

    /**
     * Returns the resolved interface's label, or the stored string when it does not resolve.
     * Returns null only when no interface is set.
     */
    public String getInterface(DeviceBase dev)
    {
        String ifStr = _strInterface;

        if (_strInterface != null)
        {
            XDMInterfaces xifs = dev.getIfs();
            XDMInterfaceBase iface = xifs.getIfFromString(_strInterface);
            if (iface != null) {
                // Use the label of the interface
                ifStr = iface.getLabel();
            }
        }

        return ifStr;
    }

    /**
     * @return String
     */
    public String getLocalIPString()
    {
        if (getApplication() == 2)
            return getPoolOrInterfaceIP();
        else        // local application
            return getAclOrRouteMapIP();
    }

    public boolean getOverload()
    {
        return _bOverload;
    }

    public String getPool()
    {
        return _strPool;
    }

    /**
     * @return String
     */
    private String getPoolOrInterfaceIP()
    {
        String ipStr = null;

        if (_strInterface != null)
        {
            ipStr = Nat.ipAddressFromInterface((DeviceBase)this.getDevice(), _strInterface);
            // Falls back to the interface label when no address is found.
            if (ipStr.equals(""))
                ipStr = getInterface((DeviceBase)this.getDevice());
        }
        else if (_strPool != null)
        {
            // The parent must be a Nat.
            NatPoolCollection pools = ((Nat)getParent()).getPools();
            NatPool pool = (NatPool)pools.get(_strPool);
            if (pool != null)
            {
                IPAddress startIP = pool.getStartIP();
                IPAddress endIP = pool.getEndIP();

                ipStr = startIP.toString();
                // A pool whose start and end are equal is shown as a single address.
                if (endIP != null)
                {
                    String endIpStr = endIP.toString();
                    if (!ipStr.equals(endIpStr))
                        ipStr += "-" + endIpStr;
                }
            }
            else
                _theLog.error("Nat pool '" + _strPool + "' doesn't exist");
        }

        return ipStr;
    }

    public String getRouteMap()
    {
        return _strRouteMap;
    }

    private void init()
    {
        _strACL	= null;
        _strRouteMap = null;
        _strPool = null;
        _strInterface = null;
        _bOverload = false;
        _theLog = Log.getLog();
    }

    /**
     * Also read-only when the base interface exists but has no IP address.
     */
    public boolean isReadOnly()
    {
        boolean bRO = super.isReadOnly();

        if (getBaseInterface() != null)
        {
            DeviceBase dev = (DeviceBase)getDevice();
            if (dev != null)
            {
                XDMInterfaces xifs = dev.getIfs();
                if (xifs != null)
                {
                    XDMInterfaceBase xif = xifs.getIfFromString(getBaseInterface());
                    if (xif != null)
                        bRO = bRO || (xif.getIpAddr() == null);
                }
            }
        }

        return bRO;
    }

    /**
     * A dynamic rule is not populated from the ConfigValues/CmdValues.
     *
     * @param config ConfigValues
     * @param cmdVals CmdValues
     */
    public void populate(ConfigValues config, CmdValues cmdVals)
    {
    }

    public void setACL(String strACLName)
    {
        setModified();

        Nat nat = (Nat)getParent();
        _strACL = strACLName;
    }

    /**
     * A composite label is stored as the IfID string when it resolves, otherwise as given. The
     * pool is cleared.
     */
    public void setInterface(String strInterface, DeviceBase dev)
    {
        setModified();
        if (strInterface != null) {
            XDMInterfaces xifs = dev.getIfs();
            XDMInterfaceBase iface =
                xifs.getIfFromCompositeLabel(strInterface);
            if (iface != null) {
                strInterface = iface.getIfID().toString();
            }
        }
        
        _strInterface = strInterface;
        _strPool = null;
    }

    public void setOverload(boolean bOverload)
    {
        setModified();

        _bOverload = bOverload;
    }

    /**
     * The interface is cleared.
     */
    public void setPool(String strPoolName)
    {
        setModified();

        _strPool = strPoolName;
        _strInterface = null;
    }

    public void setRouteMap(String routeMap)
    {
        setModified();

        _strRouteMap = routeMap;
    }

    /**
     * @return String
     */
    public String toString()
    {
        // Null when neither ACL nor route map is set. The route map text wins when both are set.
        String	s = null;
        if (_strACL != null)
            s = "NatDynamicRule(" + super.toString() + "):{ACL}" + _strACL + ",{Interface}" + _strInterface + ",{Pool}" + _strPool;
        if (_strRouteMap != null)
            s = "NatDynamicRule(" + super.toString() + "):{ROUTEMAP}" + _strRouteMap + ",{Interface}" + _strInterface + ",{Pool}" + _strPool;

        return s;
    }
}
