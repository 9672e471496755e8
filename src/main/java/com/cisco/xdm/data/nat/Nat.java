/*
 * Keeps the NAT part of a device configuration as a pool collection, stored as a child object
 * under OBJ_POOLS, and a vector of NatRule objects. populate reads the parsed "ip" commands that
 * carry a "nat" key: pool commands first, then the collected source rules, so that a rule with
 * overload can find its pool and mark it as PAT. A pool or rule whose command has a key outside
 * the matching key list, or a pool without a start address, is still built but gets a nonzero
 * reason code. generateDelta compares the rules with those of a backup Nat by equality and writes
 * removals, pool changes and additions in that order.
 */
package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.ProcessListener;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.IfIPAddress;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The NAT configuration of the device: the address pools
 * ("ip nat pool ...") and the translation rules
 * ("ip nat inside|outside source list|route-map|static ...").
 * Rules or pools using options this application does not handle are kept
 * read-only.
 */
public class Nat extends XDMObject
{
    /**
     * Name under which the pool collection is registered with addObject in the constructor and
     * fetched again by getPools.
     */
    private static final String OBJ_POOLS = "pools";

    // keys of the "ip nat ..." commands that are understood
    private static final String[] POOL_KEYS = {
        "nat", "poolkey", "poolname", "startip", "endip",
        "netmask", "mask", "prefix-length", "prefix" };

    /**
     * Keys a dynamic rule command may carry; any other key, apart from those starting with "__",
     * gives the rule the XDM_NAT_INVALID_KEY reason code.
     */
    private static final String[] DYNAMIC_KEYS = {
        "nat", "inside", "outside", "source", "list", "acl-id",
        "route-map", "map-name", "pool", "poolname", "interface", "ifname",
        "overload" };

    /**
     * Keys a static rule command may carry, covering the network, port and plain address forms
     * read by populateStaticRule.
     */
    private static final String[] STATIC_KEYS = {
        "nat", "inside", "outside", "source", "static", "porttype",
        "localip", "globalip", "localipport", "globalipport", "localport",
        "globalport", "network", "netmask", "prefix", "localipnet",
        "globalipnet", "interface", "ifname", "rmname" };

    /**
     * The translation rules, NatRule objects.
     */
    private Vector  _rules;

    private Log     _theLog = Log.getLog();

    /**
     * @param dev the device of this NAT configuration.
     */
    public Nat(DeviceBase dev)
    {
        super(dev);
        // The pools are created here with this Nat as their parent, so populatePool can add to
        // them at once.
        addObject(OBJ_POOLS, new NatPoolCollection(this));
        _rules = new Vector();
    }

    /**
     * Adds a translation rule.
     * @param rule the rule to add
     */
    public void addRule(NatRule rule)
    {
        // The rule is reparented before it joins the list and the Nat is marked modified; the
        // vector does not check for duplicates, so the same rule added twice appears twice.
        rule.setParent(this);
        _rules.addElement(rule);
        setModified();
    }

    /**
     * Throws a NatException(XDM_NAT_INVALID_KEY) if the command has a key
     * that is not one of the given ones.
     */
    private static void checkKeys(CmdValues cmd, String[] known) throws NatException
    {
        // Walks every key of the command, and the first one not in known stops the check with an
        // exception; for example a dynamic rule command with a key "extendable" fails here.
        for (Enumeration e = cmd.keys(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            // Keys starting with "__" are skipped and never cause a rejection.
            if (key.startsWith("__"))
                continue;
            boolean found = false;
            for (int i = 0; i < known.length && !found; i++)
                found = known[i].equals(key);
            if (!found)
                throw new NatException(NatException.XDM_NAT_INVALID_KEY);
        }
    }

    public Object clone()
    {
        Nat newObj = (Nat)super.clone();
        // A new vector is made so the copy's rule list is not this object's list; otherwise adding
        // or removing rules on the copy would change the original.
        newObj._rules = new Vector();
        for (int i = 0; i < _rules.size(); i++)
        {
            // Each rule is cloned and given the copy as its parent, so the rules of the copy and
            // of the original are distinct objects.
            NatRule rule = (NatRule)((NatRule)_rules.elementAt(i)).clone();
            rule.setParent(newObj);
            newObj._rules.addElement(rule);
        }
        return newObj;
    }

    /**
     * Matches by NatRule.equals rather than by identity, so a rule of the backup and an equal rule
     * of this Nat count as the same; the search is linear in the number of rules.
     */
    private static boolean containsEqual(Vector rules, NatRule rule)
    {
        for (int i = 0; i < rules.size(); i++)
        {
            if (rule.equals(rules.elementAt(i)))
                return true;
        }
        return false;
    }

    /**
     * Writes the commands that turn the backup NAT configuration into this
     * one: the rules that are gone are removed first, then the pools are
     * changed, then the new rules are added (a pool can only be removed when
     * no rule uses it, and must exist before a rule uses it).
     * A changed rule is removed and added again.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException
    {
        Nat oldNat = (Nat)backup;
        // With no backup every rule counts as new, so the first loop does nothing and each rule
        // that is not read-only is written in the last loop.
        Vector oldRules = (oldNat == null) ? new Vector() : oldNat._rules;

        // Removals come first: old rules that are not read-only and have no equal rule now.
        for (int i = 0; i < oldRules.size(); i++)
        {
            NatRule rule = (NatRule)oldRules.elementAt(i);
            if (!rule.isReadOnly() && !containsEqual(_rules, rule))
                rule.generateDelta(null, values);
        }

        // Pools are compared with the backup's pools, or with null when there is no backup,
        // between the two rule passes.
        getPools().generateDelta(oldNat == null ? null : oldNat.getPools(), values);

        for (int i = 0; i < _rules.size(); i++)
        {
            NatRule rule = (NatRule)_rules.elementAt(i);
            // Read-only rules are never written in either pass, whether they were added, removed
            // or kept.
            if (!rule.isReadOnly() && !containsEqual(oldRules, rule))
                rule.generateDelta(null, values);
        }
    }

    public NatPoolCollection getPools()
    {
        return (NatPoolCollection)getObject(OBJ_POOLS);
    }

    public NatRule[] getRules()
    {
        // Returns the list as a new array, so changing the array does not change the rules; the
        // rule objects themselves are shared.
        NatRule[] rules = new NatRule[_rules.size()];
        _rules.copyInto(rules);
        return rules;
    }

    /**
     * Returns the IP address of the named interface as a string, or "" if
     * the interface is unknown or has no address.
     */
    public static String ipAddressFromInterface(DeviceBase dev, String ifName)
    {
        // Each missing link, whether device, name, interface list, matching interface or address,
        // yields the empty string rather than null.
        if (dev == null || ifName == null)
            return "";
        XDMInterfaces xifs = dev.getIfs();
        if (xifs == null)
            return "";
        XDMInterfaceBase xif = xifs.getIfFromString(ifName);
        if (xif == null)
            return "";
        IfIPAddress ipAddr = xif.getIpAddr();
        if (ipAddr == null || ipAddr.getIPAddress() == null)
            return "";
        return ipAddr.getIPAddress().toString();
    }

    /**
     * Reads the "ip nat pool" commands, then the "ip nat ... source" rules.
     * Other "ip nat" commands are left alone.
     */
    public void populate(ConfigValues config, ProcessListener listener)
        throws XDMException, CliGPBException
    {
        // Rule commands are held back until every pool command has been read, since a dynamic rule
        // with overload looks its pool up in getPools.
        Vector ruleCmds = new Vector();

        for (int i = 0; i < config.numCmds(); i++)
        {
            CmdValues cmd = config.getCmdValues(i);
            if (!cmd.getCmdName().equals("ip") || !cmd.containsKey("nat"))
                continue;
            // A command with "poolkey" counts as a pool even if it also has "source".
            if (cmd.containsKey("poolkey"))
                populatePool(cmd);
            else if (cmd.containsKey("source"))
                ruleCmds.addElement(cmd);
        }

        for (int i = 0; i < ruleCmds.size(); i++)
        {
            CmdValues cmd = (CmdValues)ruleCmds.elementAt(i);
            // A source command with "static" is a static rule; every other one, whether list,
            // route-map or anything else, is read as dynamic.
            if (cmd.containsKey("static"))
                populateStaticRule(cmd);
            else
                populateDynamicRule(cmd);
        }
    }

    private void populateDynamicRule(CmdValues cmd)
    {
        // Reason 0 means the command was fully understood; an unknown key sets the exception's
        // code, but the rule is still built and added.
        int reason = 0;
        try
        {
            checkKeys(cmd, DYNAMIC_KEYS);
        }
        catch (NatException e)
        {
            reason = e.getCode();
        }

        NatDynamicRule rule = new NatDynamicRule(this, reason);
        // Without an "outside" key the rule is an inside rule, including a command that names
        // neither.
        rule.setApplication(cmd.containsKey("outside") ? NatRule.XDM_NAT_OUTSIDE
                                                       : NatRule.XDM_NAT_INSIDE);
        if (cmd.containsKey("acl-id"))
            rule.setACL(cmd.getValue("acl-id"));
        if (cmd.containsKey("map-name"))
            rule.setRouteMap(cmd.getValue("map-name"));
        if (cmd.containsKey("poolname"))
            rule.setPool(cmd.getValue("poolname"));
        if (cmd.containsKey("ifname"))
            rule.setInterface(cmd.getValue("ifname"), (DeviceBase)getDevice());
        // Overload marks the rule and, when it names a pool already read, that pool as PAT; a pool
        // name with no matching pool changes nothing.
        if (cmd.containsKey("overload"))
        {
            rule.setOverload(true);
            if (rule.getPool() != null)
            {
                NatPool pool = (NatPool)getPools().get(rule.getPool());
                if (pool != null)
                    pool.setPAT(true);
            }
        }
        _rules.addElement(rule);
        _theLog.debug("Nat: " + rule);
    }

    private void populatePool(CmdValues cmd)
    {
        String name = cmd.getValue("poolname");
        int reason = 0;
        try
        {
            checkKeys(cmd, POOL_KEYS);
            // A pool without a start address gets the XDM_NAT_INVALID_VALUE reason; an unknown key
            // is reported instead when both apply, since checkKeys throws first.
            if (cmd.getValue("startip") == null)
                throw new NatException(NatException.XDM_NAT_INVALID_VALUE);
        }
        catch (NatException e)
        {
            reason = e.getCode();
        }

        NatPool pool = new NatPool(getPools(), reason, name);
        // The range is set only when there is a start address; the end address stays null when
        // absent.
        if (cmd.getValue("startip") != null)
        {
            IPAddress start = new IPAddress(cmd.getValue("startip"));
            IPAddress end = null;
            if (cmd.getValue("endip") != null)
                end = new IPAddress(cmd.getValue("endip"));

            // A prefix length wins over a mask, and with neither the range gets a null netmask; a
            // prefix that is not a number throws NumberFormatException out of populate.
            if (cmd.containsKey("prefix"))
                pool.setIPAddressRange(start, end, Integer.parseInt(cmd.getValue("prefix")));
            else if (cmd.containsKey("mask"))
                pool.setIPAddressRange(start, end, new Netmask(cmd.getValue("mask")));
            else
                pool.setIPAddressRange(start, end, (Netmask)null);
        }
        // The pool is stored under its name in the collection, whatever its reason code.
        getPools().put(name, pool);
    }

    private void populateStaticRule(CmdValues cmd)
    {
        int reason = 0;
        try
        {
            checkKeys(cmd, STATIC_KEYS);
        }
        catch (NatException e)
        {
            reason = e.getCode();
        }

        NatStaticRule rule = new NatStaticRule(this, reason);
        rule.setApplication(cmd.containsKey("outside") ? NatRule.XDM_NAT_OUTSIDE
                                                       : NatRule.XDM_NAT_INSIDE);

        // Three forms are read: a network mapping when "network" is present, a port mapping when
        // "porttype" is, and a single address mapping otherwise.
        if (cmd.containsKey("network"))
        {
            IPAddress local = new IPAddress(cmd.getValue("localipnet"));
            IPAddress global = new IPAddress(cmd.getValue("globalipnet"));
            if (cmd.containsKey("prefix"))
            {
                String prefix = cmd.getValue("prefix");
                // A prefix may come with a leading slash; for example "/24" becomes 24 before
                // parsing.
                if (prefix.startsWith("/"))
                    prefix = prefix.substring(1);
                rule.setNetworkMapping(local, global, Integer.parseInt(prefix));
            }
            else
            {
                rule.setNetworkMapping(local, global, new Netmask(cmd.getValue("netmask")));
            }
        }
        else if (cmd.containsKey("porttype"))
        {
            // Any port type other than "udp" is taken as TCP.
            int portType = cmd.getValue("porttype").equals("udp") ? NatStaticRule.XDM_NAT_UDP_PORT
                                                                  : NatStaticRule.XDM_NAT_TCP_PORT;
            IPAddress local = new IPAddress(cmd.getValue("localipport"));
            int localPort = Integer.parseInt(cmd.getValue("localport"));
            int globalPort = Integer.parseInt(cmd.getValue("globalport"));
            // With an interface name the global side is that interface; otherwise it is the
            // address in globalipport.
            if (cmd.containsKey("ifname"))
                rule.setAddressMapping(local, localPort, cmd.getValue("ifname"), globalPort, portType);
            else
                rule.setAddressMapping(local, localPort, new IPAddress(cmd.getValue("globalipport")),
                                       globalPort, portType);
        }
        else
        {
            IPAddress local = new IPAddress(cmd.getValue("localip"));
            // An interface mapping without ports passes XDM_NAT_INVALID for both ports and for the
            // port type, since none applies.
            if (cmd.containsKey("ifname"))
                rule.setAddressMapping(local, NatStaticRule.XDM_NAT_INVALID, cmd.getValue("ifname"),
                                       NatStaticRule.XDM_NAT_INVALID, NatStaticRule.XDM_NAT_INVALID);
            else
                rule.setAddressMapping(local, new IPAddress(cmd.getValue("globalip")));
        }

        // A route map name is kept for any of the three forms.
        if (cmd.containsKey("rmname"))
            rule.setRouteMap(cmd.getValue("rmname"));

        _rules.addElement(rule);
        _theLog.debug("Nat: " + rule);
    }

    /**
     * Removes a translation rule.
     * @param rule the rule to remove
     */
    public void removeRule(NatRule rule)
    {
        // The rule is matched with equals, and the Nat is marked modified only when a rule was
        // actually removed.
        if (_rules.removeElement(rule))
            setModified();
    }

    public void resetModifiedFlag()
    {
        super.resetModifiedFlag();
        // Each rule's modified flag is cleared along with this object's own flag.
        for (int i = 0; i < _rules.size(); i++)
            ((NatRule)_rules.elementAt(i)).resetModifiedFlag();
    }
}
