/*
 * Keeps the device-wide inspection settings (numeric timeouts and thresholds in the _keys table
 * plus four on/off flags) together with a list of named CBACRule objects, and maps them to and
 * from CLI command records. populate reads "ip inspect" commands from a ConfigValues into these
 * fields and rules, then trims the feed's protocol groups and adds user-defined PAM protocols to
 * the feed. generateDelta compares this object with an older CBAC and writes only the changed
 * global commands, the deletions of vanished rules and the deltas of new or changed rules into a
 * ConfigValues, all at one shared insert position. The feed and the CBACDiscover are created
 * lazily and together back the protocol queries such as isSupported, getProtocols and
 * getProtocolDesc.
 */
package com.cisco.xdm.data.cbac;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdSet;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.KeywordParamNode;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.cbac.feed.FwData;
import com.cisco.xdm.data.cbac.feed.FwFeed;
import com.cisco.xdm.data.cbac.feed.FwGroup;
import com.cisco.xdm.data.systemproperties.PAM;
import com.cisco.xdm.data.systemproperties.PAMBaseEntry;
import com.cisco.xdm.data.systemproperties.SystemProp;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * CBAC is the main data class for the CBAC data model. It holds all the global
 * inspection info and CBACRule's.
 * 
 */
public class CBAC extends XDMObject implements CBACProtocols, CmdPositionHandler
{

    /**
	 * Constructor
	 */
    public CBAC()
    {
        super();
        // Each constructor creates the rule list itself and then calls initCBAC for the flag
        // defaults; the numeric defaults come from the _keys field initializer, which runs right
        // after the super call and before this body.
        this.CBACRules = new Vector();
        initCBAC();
    }

    /**
	 * Constructor. This is the normal constructor creating level CBAC instance.
	 */
    public CBAC(XDMObject parent)
    {
        super(parent);
        this.CBACRules = new Vector();
        initCBAC();
    }

    /**
	 * When this is set, the object will be associated with readonly object
	 */
    public CBAC(XDMObject parent, boolean infoReference)
    {
        // infoReference is handed to XDMObject unchanged; the rule list and flag defaults are set
        // up exactly as in the other constructors.
        super(parent, infoReference);
        this.CBACRules = new Vector();
        initCBAC();
    }

    /**
	 * add a rule into the list.
	 */
    public CBACRule addRule(CBACRule rule)
    {

        // The parent is set before the search, so the rule belongs to this object whether it
        // replaces an entry or is appended.
        rule.setParent(this);

        try
        {
            // Names are matched case-sensitively: a rule with an existing name takes that entry's
            // slot, which keeps names unique and keeps the list order, while a new name goes to
            // the end. Both paths mark the object modified and return the argument itself.
            for (int i = 0; i < CBACRules.size(); i++)
            {
                CBACRule r = (CBACRule) CBACRules.elementAt(i);
                if (r.getName().equals(rule.getName()))
                {
                    CBACRules.setElementAt(rule, i);
                    setModified();
                    return rule;
                }
            }
            CBACRules.addElement(rule);
            setModified();
            return rule;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }

        return rule;
    }

    /**
	 * Add a rule object in the list at the specified position.
	 */
    public CBACRule addRuleAt(CBACRule rule, int pos)
    {

        // Unlike addRule there is no name check, so a duplicate name can be inserted here. pos
        // must lie in 0..size; outside that range the exception is printed, the rule is not in the
        // list but its parent is already set, and setModified still runs.
        try
        {
            rule.setParent(this);
            CBACRules.insertElementAt(rule, pos);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }

        setModified();
        return rule;
    }

    /**
	 * Deep copy of this object.
	 */
    public Object clone()
    {
        // super.clone gives the copy, then the flags, feed, discover, rules and key table are
        // filled in one by one so the copy can be edited without reaching this object's rule list
        // or key table.
        CBAC cloneEntry = (CBAC) super.clone();

        // public member vars
        cloneEntry.bAlert = bAlert;
        cloneEntry.bAuditTrial = bAuditTrial;
        cloneEntry.bDropPkt = bDropPkt;
        cloneEntry.bDropNonSession = bDropNonSession;

        // clone object vars
        if (feed != null)
        {
            // The feed is cloned only when it exists; a null feed stays null in the copy and is
            // created lazily there on first use.
            cloneEntry.feed = (FwFeed) feed.clone();
        }

        // A fresh list is needed so that adding the cloned rules below does not touch this
        // object's CBACRules vector.
        cloneEntry.CBACRules = new Vector();
        Enumeration en = CBACRules.elements();
        while (en.hasMoreElements())
        {
            CBACRule rule = (CBACRule) en.nextElement();
            CBACRule newRule = (CBACRule) rule.clone();
            // addRule also sets the parent and calls setModified on the copy; as the rules here
            // have distinct names, each one is appended and the order matches the source list.
            cloneEntry.addRule(newRule);
            newRule.setParent(cloneEntry);
        }

        if (cbacDiscover != null)
        {
            cloneEntry.cbacDiscover = (CBACDiscover) cbacDiscover.clone();
        }

        // key values
        cloneEntry._keys = new long[18][4];
        // A new 18x4 array is filled cell by cell, so threshold or value changes made on the copy
        // stay in the copy's table.
        for (int i = 0; i <= 17; i++)
        {
            cloneEntry._keys[i][0] = _keys[i][0];
            cloneEntry._keys[i][1] = _keys[i][1];
            cloneEntry._keys[i][2] = _keys[i][2];
            cloneEntry._keys[i][3] = _keys[i][3];
        }

        Log.getInstance().debug("CBAC Cloned.");

        return cloneEntry;
    }

    /**
	 * if the length of the input is smaller than len, add necessary leading
	 * zeros
	 */
    private String convert(int num, int len)
    {
        // Left-pads with zeros to at least len characters without ever truncating: convert(7, 2)
        // gives "07", convert(45, 3) gives "045", and convert(123, 2) stays "123".
        StringBuffer tmp = new StringBuffer();
        tmp.append("");

        // The loop starts at the current digit count, so it appends len minus that count zeros, or
        // none when the number is already long enough.
        for (int i = Integer.toString(num).length(); i < len; i++)
        {
            tmp.append("0");
        }
        tmp.append(Integer.toString(num));

        return tmp.toString();
    }

    /**
	 * checks if the specified obj is equal to this object.
	 */
    public boolean equals(Object obj)
    {
        // The result depends only on the type check and on this object's modified flag; no field,
        // key value or rule of the other object is compared.
        if ((obj == null) || !(obj instanceof CBAC))
        {
            return false;
        }

        if (isModified())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
	 * Find a rule by its name
	 */
    public CBACRule findRuleByName(String name)
    {
        // Returns the first rule whose name matches exactly (case-sensitive), or null when the
        // list is empty or no name matches.
        if (CBACRules.isEmpty())
        {
            return null;
        }

        Enumeration en = CBACRules.elements();
        while (en.hasMoreElements())
        {
            CBACRule r = (CBACRule) en.nextElement();
            if (r.getName().equals(name))
                return r;
        }

        return null;
    }

    /**
	 * Generate the delta CLI configuration of all supported CBAC model
	 * elements.
	 */
    public void generateDelta(XDMObject d, ConfigValues values) throws XDMException
    {
        // Walks a fixed sequence: the global settings in the order below, then deletions for rules
        // missing from this object, then deltas for rules that are new or not equal to their old
        // namesake. With old null every global command is written and every rule counts as new;
        // there are no deletions.
        boolean bGenerate = false;

        // cast to type CBAC
        CBAC old = (CBAC) d;

        Log.getInstance().debug("CBAC generateDelta started.");

        // get the first cli position for the delta config
        int index = -1;
        // Without a device index stays -1 and every global command is appended to the end of
        // values instead of being inserted.
        DeviceBase dev = (DeviceBase) getDevice();
        if (dev != null)
        {
            index = dev.getFirstCmdPosition("ifs", values, false /* no noCmd */);
        }

        /* update top level commands */
        if (old == null || _keys[tcp_synwait_time][current_value] != old._keys[tcp_synwait_time][current_value])
        {
            // Each global block builds "ip inspect ..." with the keywords as their own values and
            // the number from the current_value column, and is written only when that value
            // differs from the old object's. Action 1 writes the command in its normal (non-"no")
            // form.
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_TCP, KEY_TCP);
            cmd.addValue(KEY_TCP_SYNWAIT_TIME, Long.toString(_keys[tcp_synwait_time][current_value]));
            cmd.setAction(1);
            // The returned index has moved past the command just inserted, so the next command
            // lands after it and the written order matches the order of these blocks.
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[tcp_finwait_time][current_value] != old._keys[tcp_finwait_time][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_TCP, KEY_TCP);
            cmd.addValue(KEY_TCP_FINWAIT_TIME, Long.toString(_keys[tcp_finwait_time][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[tcp_idle_time][current_value] != old._keys[tcp_idle_time][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_TCP, KEY_TCP);
            cmd.addValue(KEY_TCP_IDLE_TIME, Long.toString(_keys[tcp_idle_time][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[udp_idle_time][current_value] != old._keys[udp_idle_time][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_UDP, KEY_UDP);
            cmd.addValue(KEY_UDP_IDLE_TIME, Long.toString(_keys[udp_idle_time][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[dns_timeout][current_value] != old._keys[dns_timeout][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_DNS_TIMEOUT, Long.toString(_keys[dns_timeout][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[max_incomplete_high][current_value] != old._keys[max_incomplete_high][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_MAX_INCOMPLETE, KEY_MAX_INCOMPLETE);
            cmd.addValue(KEY_MAX_INCOMPLETE_HIGH, Long.toString(_keys[max_incomplete_high][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[max_incomplete_low][current_value] != old._keys[max_incomplete_low][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_MAX_INCOMPLETE, KEY_MAX_INCOMPLETE);
            cmd.addValue(KEY_MAX_INCOMPLETE_LOW, Long.toString(_keys[max_incomplete_low][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[one_minute_high][current_value] != old._keys[one_minute_high][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_ONE_MINUTE, KEY_ONE_MINUTE);
            cmd.addValue(KEY_ONE_MINUTE_HIGH, Long.toString(_keys[one_minute_high][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || _keys[one_minute_low][current_value] != old._keys[one_minute_low][current_value])
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_ONE_MINUTE, KEY_ONE_MINUTE);
            cmd.addValue(KEY_ONE_MINUTE_LOW, Long.toString(_keys[one_minute_low][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        // Host count and block time travel in one command, so a change in either one writes both
        // current values.
        if ((old == null) || (_keys[tcp_max_incomplete_host][current_value] != old._keys[tcp_max_incomplete_host][current_value])
                || (_keys[tcp_max_incomplete_host_block_time][current_value] != old._keys[tcp_max_incomplete_host_block_time][current_value]))
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_TCP, KEY_TCP);
            cmd.addValue(KEY_MAX_INCOMPLETE, KEY_MAX_INCOMPLETE);
            cmd.addValue(KEY_TCP_MAX_INCOMPLETE_HOST, Long.toString(_keys[tcp_max_incomplete_host][current_value]));
            cmd.addValue(KEY_TCP_BLOCK_TIME, Long.toString(_keys[tcp_max_incomplete_host_block_time][current_value]));
            cmd.setAction(1);
            index = updateConfigValues(values, cmd, index);
        }
        // The stored keyword is alert-off, so the action is inverted: alerts on (bAlert true)
        // writes the "no" form (action 2), and alerts off writes alert-off itself.
        if (old == null || bAlert != old.bAlert)
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_ALERT_OFF, KEY_ALERT_OFF);
            if (bAlert)
            {
                cmd.setAction(2);
            }
            else
            {
                cmd.setAction(1);
            }
            index = updateConfigValues(values, cmd, index);
        }
        // Audit trail, drop-pkt logging and block-non-session below all map true to the plain
        // command (action 1) and false to the "no" form (action 2).
        if (old == null || bAuditTrial != old.bAuditTrial)
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_AUDIT_TRAIL, KEY_AUDIT_TRAIL);
            if (bAuditTrial)
            {
                cmd.setAction(1);
            }
            else
            {
                cmd.setAction(2);
            }
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || bDropPkt != old.bDropPkt)
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_LOG, KEY_LOG);
            cmd.addValue(KEY_DROP_PKT, KEY_DROP_PKT);
            if (bDropPkt)
            {
                cmd.setAction(1);
            }
            else
            {
                cmd.setAction(2);
            }
            index = updateConfigValues(values, cmd, index);
        }
        if (old == null || bDropNonSession != old.bDropNonSession)
        {
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_INSPECT, KEY_INSPECT);
            cmd.addValue(KEY_TCP, KEY_TCP);
            cmd.addValue(KEY_BLOCK_NON_SESSION, KEY_BLOCK_NON_SESSION);

            if (bDropNonSession)
            {
                cmd.setAction(1);
            }
            else
            {
                cmd.setAction(2);
            }

            index = updateConfigValues(values, cmd, index);
        }

        // generate delta for rules
        if (old != null)
        {
            // first check for removed rules
            Enumeration oldRules = (old.getCBACRules()).elements();
            // Each old rule name that no longer exists here yields one "no ip inspect name <rule>"
            // command; the rule's protocol lines need no separate removal.
            while (oldRules.hasMoreElements())
            {
                CBACRule oldRule = (CBACRule) oldRules.nextElement();
                CBACRule rule = findRuleByName(oldRule.getName());

                // Note: no need for deleting protocols within rules in this
                // case
                if (rule == null)
                {
                    Log.getInstance().debug(
                            "CBAC generateDelta - Delete rule: " + oldRule.getName());

                    CmdValues cmd = new CmdValues(KEY_IP);
                    cmd.addValue(KEY_INSPECT, KEY_INSPECT);
                    cmd.addValue(KEY_INSPECT_NAME, oldRule.getName());
                    cmd.setAction(2);
                    // Deletions are appended to the end of values and do not use or move index,
                    // unlike the global commands above and the rule deltas below.
                    values.addCmdValues(cmd);
                }
            }
        }

        // Rules are visited in list order; a rule with no namesake in old gets a delta with a null
        // old rule, and a rule equal to its namesake is skipped.
        Enumeration curRules = CBACRules.elements();
        while (curRules.hasMoreElements())
        {

            CBACRule rule = (CBACRule) curRules.nextElement();
            CBACRule oldRule = null;
            if (old != null)
            {
                oldRule = old.findRuleByName(rule.getName());
            }

            bGenerate = false;
            if (oldRule == null)
            {
                Log.getInstance().debug(
                        "CBAC generateDelta - New rule: " + rule.getName());
                bGenerate = true;
            }
            else
            {
                if (rule.equals(oldRule))
                {
                    Log.getInstance().debug(
                            "CBAC generateDelta - Equal rule: " + rule.getName());
                }
                else
                {
                    bGenerate = true;
                }
            }

            if (bGenerate == true)
            {
                Log.getInstance().debug(
                        "CBAC generateDelta - generateDelta for rule: "
                                + rule.getName());
                // The rule writes its own commands starting at index and returns the position
                // after them, so later rules keep list order.
                index = rule.generateDelta(oldRule, values, index);
            }
        }

        Log.getInstance().debug("CBAC generateDelta Finished.");

    }

    /**
	 * Get the first rule which is associated with the specified AppFw
	 * policy name.
	 */
    public CBACRule getAssociatedAppFwRule(String policyName)
    {

        // Returns the first rule in list order whose AppFw policy name equals policyName, or null
        // when none matches or the list is empty.
        Enumeration en = CBACRules.elements();
        while (en.hasMoreElements())
        {
            CBACRule r = (CBACRule) en.nextElement();

            // find one associate with us
            if (r.getAppfwPolicyName().equals(policyName))
            {
                return r;
            }
        }

        return null;
    }

    /**
	 * Get the CBACDiscover object that discovers all the infos supported by
	 * this CBAC.
	 */
    public CBACDiscover getCBACDiscover()
    {

        // Creates the feed first when missing, because the discover object is built on top of the
        // feed; both are then kept for later calls.
        if (feed == null)
        {
            feed = new FwFeed();
        }

        if (cbacDiscover == null)
        {
            cbacDiscover = new CBACDiscover(feed);
        }
        return cbacDiscover;
    }

    /**
	 * Get all the configured rules.
	 */
    public Vector getCBACRules()
    {
        // Returns the live list, not a copy; changes made through it bypass setModified and the
        // name checks of addRule.
        return CBACRules;
    }

    /**
	 * Get the feed object associated with this CBAC
	 */
    public FwFeed getFeed()
    {
        // When the feed is missing a new discover object is built on it as well, so the two stay
        // paired; a discover made earlier for an older feed is replaced.
        if (feed == null)
        {
            feed = new FwFeed();
            cbacDiscover = new CBACDiscover(feed);
        }
        return feed;
    }

    /**
	 * To find the first ip inspect command position that matches the sepcified
	 * noCmd type.
	 * 
	 * @param String
	 *            module - the CLI module tag.
	 * @param ConfigValues
	 *            config - the config values to search.
	 * @param boolean noCmd - this flag tells us the action type of the commands
	 *        to find.
	 */
    public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd)
    {
        // Returns the index of the first command whose name is "ip" in any case and which contains
        // the inspect key, matching noCmd against action 2. Example: for [interface, ip inspect
        // name (action 1), no ip inspect alert-off (action 2)], noCmd true gives 2 and noCmd false
        // gives 1; no match gives -1.
        int ret = -1; // return not found
        int size = config.numCmds();

        CmdValues cmd = null;
        String name = null;

        // search sequentially for the module first
        for (int i = 0; i < size; i++)
        {
            cmd = config.getCmdValues(i);
            name = cmd.getCmdName();

            // find the cmd module
            if (name.equalsIgnoreCase(KEY_IP))
            {
                if (cmd.containsKey(KEY_INSPECT))
                {
                    // action 2 marks a "no" command
                    if ((cmd.getAction() == 2)
                            && (noCmd == true))
                    {
                        ret = i;
                        break;
                    }
                    else if ((cmd.getAction() != 2)
                            && (noCmd == false))
                    {
                        ret = i;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
	 * Gets the variable
	 * 
	 * @param keyname
	 *            Can have value - defined constants: tcp_synwait_time,
	 *            tcp_finwait_time,tcp_idle_time, tcp_max_incomplete_host,tcp_max_incomplete_host_block_time,
	 *            udp_idle_time, dns_timeout,max_incomplete_high,
	 *            max_incomplete_low, one_minute_high, one_minute_low, or
	 *            fragment_maximum, fragment_timeout
	 * @param type
	 *            Should have value - defined constants: current_value,
	 *            min_threshold, max_threshold, or default_value
	 * @returns The value for the keyname
	 */
    public long getKeyValue(int keyname, int type)
    {
        // Both indices are range-checked against the 18 rows and 4 columns and -1 is returned when
        // either is outside. Rows such as http_javalist also store -1, so a -1 result alone does
        // not show whether the call was valid.
        if ((keyname < 0) || (keyname > 17))
        {
            return -1;
        }

        if ((type < 0) || (type > 3))
        {
            return -1;
        }

        return _keys[keyname][type];

    }

    /**
	 * Generate a rule name with the seed
	 */
    public String getNextName(String seed)
    {
        // Tries seed plus 100, 101 and so on up to 998 and returns the first name no rule has,
        // e.g. "rule100" for seed "rule" when no rule has that name yet; findRuleByName is
        // case-sensitive, so only exact matches count as taken.
        for (int i = 100; i < 999; i++)
        {
            if (findRuleByName(seed + Integer.toString(i)) == null)
            {
                return seed + Integer.toString(i);
            }
        }

        // When all 899 numbered names are taken, a timestamp is appended instead: four-digit year,
        // then month (Calendar months start at 0, hence +1), day, hour, minute and second padded
        // to two digits and milliseconds padded to three.
        Calendar today = Calendar.getInstance();
        StringBuffer tmp = new StringBuffer();
        tmp.append(seed + today.get(Calendar.YEAR));
        tmp.append(convert(today.get(Calendar.MONTH) + 1, 2));
        tmp.append(convert(today.get(Calendar.DATE), 2));
        tmp.append(convert(today.get(Calendar.HOUR_OF_DAY), 2));
        tmp.append(convert(today.get(Calendar.MINUTE), 2));
        tmp.append(convert(today.get(Calendar.SECOND), 2));
        tmp.append(convert(today.get(Calendar.MILLISECOND), 3));

        return tmp.toString();
    }

    /**
	 * Return the description string for a specified protocol name
	 */
    public String getProtocolDesc(String prot)
    {

        // Unsupported, null or empty names give an empty string; otherwise the description is
        // looked up in the feed's resources.
        if (!isSupported(prot))
        {
            return "";
        }
        else
        {
            return getFeed().getResource().getResDesc(prot);
        }
    }

    /**
	 * Returns the size of the supported protocols.
	 */
    public int getProtocolSize()
    {
        // Counts the entries in the discover object's protocol table, creating the feed and
        // discover on first use.
        return getCBACDiscover().getProtocols().size();
    }

    /**
	 * Get the enumeration for available protocols.
	 */
    public Enumeration getProtocols()
    {
        // Enumerates the keys of the discover object's protocol table, that is, the protocol names
        // isSupported accepts.
        return getCBACDiscover().getProtocols().keys();
    }

    /**
	 * Get the rule in the specified position.
	 */
    public CBACRule getRuleAt(int pos)
    {

        // Out-of-range positions, negative ones included, are printed and turned into null rather
        // than thrown.
        try
        {
            CBACRule r = (CBACRule) CBACRules.elementAt(pos);
            return r;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
	 * Get the CBAC timeout for service protocols. Not implemented yet.
	 */
    public long getTimeout(String TCP_UDP_ICMP)
    {
        // Always returns -1 whatever the argument.
        return -1;
    }

    /**
	 * Gets the ACLs used as http javalist by the CBAC rules
	 */
    public Vector getUsedACLs ()
    {
        // Collects the numeric http javalist option of every rule that has an http entry, in rule
        // order. Values are normalised by parsing, so "05" is returned as "5"; two rules naming
        // the same list give two entries.
        Vector v = new Vector();
        Enumeration en = CBACRules.elements();
        while (en.hasMoreElements())
        {
            CBACRule cbacRule = (CBACRule) en.nextElement();
            CBACRuleEntry entry = cbacRule.getRuleEntry(KEY_HTTP);
            if (entry != null)
            {
                String javalist = entry.getOption(KEY_HTTP_JAVALIST);
                if (javalist != null)
                {
                    // If javalist is not numeric, ignore
                    try
                    {
                        // The -1 check skips rules whose javalist holds -1; a non-numeric value
                        // throws, is printed and that rule adds nothing.
                        int nList = Integer.parseInt(javalist);
                        // If not -1 ( -1 if http javalist is not set ), consider it
                        if (nList != -1)
                        {
                            v.addElement(Integer.toString(nList));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return v;
    }

    /**
	 * Gets the names of the rules which use the specified ACL as http javalist
	 */
    public String getUsedby (String acl)
    {
        // Joins the names of the rules whose http javalist option equals acl as an exact string,
        // so "05" does not match "5". An empty result means no rule uses it.
        StringBuffer usedBy = new StringBuffer();
        Enumeration en = CBACRules.elements();
        while (en.hasMoreElements())
        {
            CBACRule cbacRule = (CBACRule) en.nextElement();
            CBACRuleEntry entry = cbacRule.getRuleEntry(KEY_HTTP);
            if (entry != null)
            {
                String javalist = entry.getOption(KEY_HTTP_JAVALIST);
                if ( (javalist != null) && (javalist.equals(acl) ) )
                {
                    usedBy.append (cbacRule.getName()).append(",");                    
                }
            }
        }
        if (usedBy.length() > 0)
        {
            try
            {
                // The trailing comma is overwritten with a space: rules a and b give "a,b " rather
                // than "a,b,".
                usedBy.setCharAt (usedBy.length()-1, ' ');
            }
            catch (StringIndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        }
        return usedBy.toString();        
    }

    /**
	 * Initialize the CBAC parameters.
	 */
    private void initCBAC()
    {
        // Alerts start enabled and the other three flags disabled; the numeric settings are not
        // touched here.
        bAlert = true;
        bAuditTrial = false;
        bDropPkt = false;
        bDropNonSession = false;

    }

    /**
	 * Gives whether the value for the keyname is acceptable or not
	 * 
	 * @param keyname
	 *            Can have value - defined constants: tcp_synwait_time,
	 *            tcp_finwait_time,tcp_idle_time, tcp_max_incomplete_host,tcp_max_incomplete_host_block_time
	 *            udp_idle_time, dns_timeout,max_incomplete_high,
	 *            max_incomplete_low, one_minute_high, one_minute_low, or
	 *            fragment_maximum, fragment_timeout
	 * @param keyvalue
	 *            Value to be checked for validity
	 * @returns boolean
	 */
    public boolean isKeyValueInRange(int keyname, long keyvalue)
    {
        // Bounds are inclusive and taken from the min and max columns of the row. For
        // tcp_synwait_time with range [1, 2147483], 0 gives false and 1 gives true; a row index
        // outside 0..17 gives false.
        if ((keyname < 0) || (keyname > 17))
            return false;

        if ((_keys[keyname][min_threshold] <= keyvalue)
                && (keyvalue <= _keys[keyname][max_threshold]))
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
	 * Is the specified protocol supprted by this CBAC set up?
	 */
    public boolean isSupported(String prot)
    {
        // Null or empty names are rejected before the protocol table is consulted, so no feed or
        // discover object is built for them.
        if ((prot == null) || prot.equals(""))
        {
            return false;
        }
        else
        {
            return getCBACDiscover().getProtocols().containsKey(prot);
        }
    }

    /**
	 * Is the TCP intercept enabled?
	 */
    public boolean isTCPInterceptConfigured()
    {
        // Any non-empty intercept list name in the device's system properties counts as
        // configured. The device is cast and used directly, so this needs a device.
        DeviceBase dev = (DeviceBase) getDevice();
        SystemProp sysProp = dev.getSystemProp();
        if (sysProp.getInterceptListName().equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
	 * Parse defaults for CBAC keys from the device command set
	 */
    private void parseDefaults()
    {
        // Without a device or a command set the built-in defaults in _keys stay as they are.
        if (getDevice() == null)
        {
            return;
        }

        CmdSet cmdset = ((DeviceBase) getDevice()).getDevInfoBase().getCmdSet();
        if (cmdset == null)
        {
            return;
        }

        // Only the first 16 rows, tcp_synwait_time through rpc_wait_time, are looked up; the two
        // timeout rows keep their built-in values. Each row is matched to its keyword through
        // _keys_string at the same index.
        for (int i = 0; i < 16; i++)
        {
            KeywordParamNode node = cmdset.getParamNode(KEY_IP, _keys_string[i], true);
            if (node != null)
            {
                String defaultstr = node.getDefaultValue();
                long low = node.getMinRange();
                long high = node.getMaxRange();

                if (defaultstr != null)
                {
                    try
                    {
                        Log.getInstance().debug(
                                "ip inspect defaults for "
                                        + _keys_string[i]
                                        + " ["
                                        + low
                                        + ", "
                                        + high
                                        + ", "
                                        + defaultstr
                                        + "]");
                        // A parsed default replaces both the current and the default column, so a
                        // later delta compares against the device default. An unparsable default
                        // is logged and both columns keep their built-in values.
                        long d = Long.parseLong(defaultstr);
                        _keys[i][current_value] = d;
                        _keys[i][default_value] = d;
                    }
                    catch (NumberFormatException e)
                    {
                        Log.getInstance().debug(e.toString());
                        e.printStackTrace();
                    }
                }
                else
                {
                    Log.getInstance().debug(
                            "ip inspect defaults for "
                                    + _keys_string[i]
                                    + " ["
                                    + low
                                    + ", "
                                    + high
                                    + ", null ]");
                }

                // -1 from the node means no bound. The max is only taken when it is above the
                // node's min: min 1 with max -1 updates the lower bound only, and min 10 with max
                // 5 keeps the old upper bound.
                if (low != -1)
                    _keys[i][min_threshold] = low;
                if ((high != -1) && (high > low))
                    _keys[i][max_threshold] = high;
            }
        }
    }

    /**
	 * populator for CBAC XDMObject class.
	 */
    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException
    {

        // Each command is routed to exactly one branch by the first key it contains, so the order
        // of the tests below decides which settings a line can set. Rule lines add to or create
        // rules directly in CBACRules without setModified.
        Log.getInstance().debug("CBAC populate started...");
        ConfigValues cv1 = null;

    	try
    	{
    		if (config != null)
    		{
    			// Selects the commands that begin with "ip inspect"; cv1 may be null or empty, in
    			// which case only the trimming and PAM update below run.
    			cv1 = config.getCmds("ip", "inspect", ".*", false);
    			
    			if ((cv1 != null) && !cv1.isEmpty())
    			{ // apply the cmds
    				// to this level
    				for (int i = 0; i < cv1.numCmds(); i++)
    				{
    					// Find specified cli command (generated from POPULATE)
    					CmdValues inspectCmds = cv1.getCmdValues(i);

    					// A "no" alert-off line turns alerts on and a plain alert-off line turns
    					// them off, the reverse of the audit-trail and drop-pkt lines that follow.
    					if (inspectCmds.containsKey(KEY_ALERT_OFF))
    					{
    						if (inspectCmds.isNoCmd())
    						{
    							bAlert = true;
    						}
    						else
    						{
    							bAlert = false;
    						}
    					}
    					else if (inspectCmds.containsKey(KEY_AUDIT_TRAIL))
    					{
    						if (inspectCmds.isNoCmd())
    						{
    							bAuditTrial = false;
    						}
    						else
    						{
    							bAuditTrial = true;
    						}
    					}
    					else if (inspectCmds.containsKey(KEY_DROP_PKT))
    					{
    						if (inspectCmds.isNoCmd())
    						{
    							bDropPkt = false;
    						}
    						else
    						{
    							bDropPkt = true;
    						}
    					}
    					else if (inspectCmds.containsKey(KEY_DNS_TIMEOUT))
    					{
    						try
    						{
    							// An unparsable number is printed and the previous value, the
    							// built-in or parsed default, is kept; the same holds for every
    							// numeric setting below.
    							_keys[dns_timeout][current_value] = Long.parseLong(inspectCmds.getValue(KEY_DNS_TIMEOUT));
    						}
    						catch( NumberFormatException e )
    						{
    							e.printStackTrace();
    						}
    					}
    					// global tcp settings
    					else if (inspectCmds.containsKey(KEY_TCP) && !inspectCmds.containsKey(KEY_INSPECT_NAME))
    					{
    						// KEY_MAX_INCOMPLETE and KEY_TCP_MAX_INCOMPLETE are the same string,
    						// so this is the per-host "tcp max-incomplete host" line. The block
    						// time is read only when present, and if the host count fails to parse
    						// the block time is skipped too.
    						if (inspectCmds.containsKey(KEY_MAX_INCOMPLETE))
    						{
    							try
    							{
    								_keys[tcp_max_incomplete_host][current_value] = 
    									Long.parseLong(inspectCmds.getValue(KEY_TCP_MAX_INCOMPLETE_HOST));
    								if (inspectCmds.containsKey(KEY_TCP_BLOCK_TIME))
    								{
    									_keys[tcp_max_incomplete_host_block_time][current_value] =
    										                  Long.parseLong(inspectCmds.getValue(KEY_TCP_BLOCK_TIME));
    								}
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}                      
    						}	
    						if (inspectCmds.containsKey(KEY_TCP_FINWAIT_TIME))
    						{
    							try
    							{
    								_keys[tcp_finwait_time][current_value] = Long.parseLong(inspectCmds.getValue(KEY_TCP_FINWAIT_TIME));
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}
    						}
    						if (inspectCmds.containsKey(KEY_TCP_IDLE_TIME))
    						{
    							try
    							{
    								_keys[tcp_idle_time][current_value] = Long.parseLong(inspectCmds.getValue(KEY_TCP_IDLE_TIME));
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}
    						}
    						if (inspectCmds.containsKey(KEY_TCP_SYNWAIT_TIME))
    						{
    							try
    							{
    								_keys[tcp_synwait_time][current_value] = Long.parseLong(inspectCmds.getValue(KEY_TCP_SYNWAIT_TIME));
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}
    						}
    						// block non session option
    						if (inspectCmds.containsKey(KEY_BLOCK_NON_SESSION))
    						{
    							// Only reached for tcp lines without an inspect name, so a rule
    							// line such as "ip inspect name r tcp" never changes this flag.
    							if (inspectCmds.isNoCmd())
    							{
    								bDropNonSession = false;
    							}
    							else
    							{
    								bDropNonSession = true;
    							}
    						}
    					}
    					else if (inspectCmds.containsKey(KEY_MAX_INCOMPLETE))
    					{
    						// Lines reach this branch only without the tcp key, so these are the
    						// global high and low thresholds; each half is set only when its key
    						// is present.
    						if (inspectCmds.containsKey(KEY_MAX_INCOMPLETE_HIGH))
    						{
    							try
    							{
    								_keys[max_incomplete_high][current_value] = Long.parseLong(inspectCmds.getValue(KEY_MAX_INCOMPLETE_HIGH));
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}
    						}
    						if (inspectCmds.containsKey(KEY_MAX_INCOMPLETE_LOW))
    						{
    							try
    							{
    								_keys[max_incomplete_low][current_value] = Long.parseLong( inspectCmds.getValue(KEY_MAX_INCOMPLETE_LOW));
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}
    						}
    					}
    					else if (inspectCmds.containsKey(KEY_ONE_MINUTE))
    					{
    						if (inspectCmds.containsKey(KEY_ONE_MINUTE_HIGH))
    						{
    							try
    							{
    								_keys[one_minute_high][current_value] = Long.parseLong(inspectCmds.getValue(KEY_ONE_MINUTE_HIGH));
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}
    						}
    						if (inspectCmds.containsKey(KEY_ONE_MINUTE_LOW))
    						{
    							try
    							{
    								_keys[one_minute_low][current_value] = Long.parseLong(inspectCmds.getValue(KEY_ONE_MINUTE_LOW));
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}
    						}
    					}
    					else if (inspectCmds.containsKey(KEY_UDP) && !inspectCmds.containsKey(KEY_INSPECT_NAME))
    					{							
    							// Like the tcp branch, the missing inspect name keeps rule lines
    							// that inspect udp out of here.
    							if (inspectCmds.containsKey(KEY_UDP_IDLE_TIME))
    							{
    								try
    								{
    									_keys[udp_idle_time][current_value] = Long.parseLong(inspectCmds.getValue(KEY_UDP_IDLE_TIME));
    								}
    								catch( NumberFormatException e )
    								{
    									e.printStackTrace();
    								}
    							}
    						}
    					// if this line is a rule definition like:
    					// ip inspect name myrule ftp
    					// if this line is a rule definition and policy definition
    					// like:
    					// ip inspect name myrule policyname pz
    					else if (inspectCmds.containsKey(KEY_INSPECT_NAME))
    					{
    						// A rule line is one of three kinds: a parameter line for max
    						// sessions, a policy line naming an AppFw policy, or a protocol line.
    						// Each looks the rule up by name and creates it when absent, so
    						// repeated lines for one name build a single rule.
    						String ruleName = inspectCmds.getValue(KEY_INSPECT_NAME);

    						// populate max sessions for this rule
    						if (inspectCmds.containsKey(KEY_PARAM))
    						{
    							// If the number does not parse, -1 is what gets stored as the
    							// rule's max sessions.
    							long maxSessions = -1;
    							
    							try
    							{
    								maxSessions = Long.parseLong(inspectCmds.getValue(KEY_MAX_SESSIONS));    							
    							}
    							catch( NumberFormatException e )
    							{
    								e.printStackTrace();
    							}

    							CBACRule aCBACRule = findRuleByName(ruleName);
    							if (aCBACRule == null)
    							{ // not exist 
    								aCBACRule = new CBACRule(this, ruleName);
    								aCBACRule.setMaxSessions(maxSessions);
    								CBACRules.addElement(aCBACRule);
    							}
    							else
    							{
    								aCBACRule.setMaxSessions(maxSessions);        							
    							}

    						}
    						
    						// populate AppFW policy for this rule
    						else if (inspectCmds.containsKey(KEY_POLICYNAME))
    						{
    							String appfwPName = inspectCmds.getValue(KEY_POLICYNAME);

    							CBACRule aCBACRule = findRuleByName(ruleName);
    							if ( aCBACRule == null )
    							{ // not exist
    								aCBACRule = new CBACRule(this, ruleName);
    								aCBACRule.setAppfwPolicyName(appfwPName);
    								CBACRules.addElement(aCBACRule);
    							}
    							else
    							{
    								aCBACRule.setAppfwPolicyName(appfwPName);
    							}
    						}

    						// populate protocol for this rule
    						else
    						{
    							// The protocol comes from the generic protocol key when present,
    							// otherwise from the first fixed keyword found in this order; pop3
    							// is tested before pop, so a line with pop3 is never taken as pop.
    							String protName = "";
    							if ((inspectCmds.containsKey(KEY_INSPECT_PROTOCOL)))
    							{
    								protName = inspectCmds.getValue(KEY_INSPECT_PROTOCOL);                    
    							}
    							else if (inspectCmds.containsKey(KEY_ESMTP))
    							{
    								protName = KEY_ESMTP;
    							}
    							else if (inspectCmds.containsKey(KEY_FRAGMENT))
    							{
    								protName = KEY_FRAGMENT;
    							}
    							else if (inspectCmds.containsKey(KEY_H323))
    							{
    								protName = KEY_H323;
    							}
    							else if (inspectCmds.containsKey(KEY_HTTP))
    							{
    								protName = KEY_HTTP;
    							}
    							else if (inspectCmds.containsKey(KEY_ICMP))
    							{
    								protName = KEY_ICMP;
    							}
    							else if (inspectCmds.containsKey(KEY_IMAP))
    							{
    								protName = KEY_IMAP;
    							}
    							else if (inspectCmds.containsKey(KEY_POP3))
    							{
    								protName = KEY_POP3;
    							}
    							else if (inspectCmds.containsKey(KEY_POP))
    							{
    								protName = KEY_POP;
    							}
    							else if (inspectCmds.containsKey(KEY_RPC))
    							{
    								protName = KEY_RPC;
    							}
    							else if (inspectCmds.containsKey(KEY_SMTP))
    							{
    								protName = KEY_SMTP;
    							}
    							else if (inspectCmds.containsKey(KEY_TCP))
    							{
    								protName = KEY_TCP;
    							}
    							else if (inspectCmds.containsKey(KEY_UDP))
    							{
    								protName = KEY_UDP;
    							}                                                            

    							CBACRuleEntry aRuleEntry = null;
    							if (!protName.equals(""))
    							{
    								aRuleEntry = new CBACRuleEntry(this, protName);
    								aRuleEntry.setSelected(true);
    								aRuleEntry.populate(null, inspectCmds);
    							}
    							else
    							{
    								Log.getInstance().debug("CBAC populate: unexpected protocol.");
    								// A line with no known protocol is logged and skipped before
    								// any rule lookup, so it neither creates a rule nor adds an
    								// entry.
    								continue;
    							}

    							// add user defined protocols to the feed
    							if (protName.indexOf("user-") != -1)
    							{
    							 	// Any name containing "user-" is also added to the feed, so
    							 	// later support and description lookups know it.
    							 	getFeed().addUserDefinedProtocol(protName);
    							}

    							CBACRule aCBACRule = findRuleByName(ruleName);    						
    							
    							if (aCBACRule == null)
    							{   // not exist
    								aCBACRule = new CBACRule(this, ruleName);
    								aCBACRule.addRuleEntry(aRuleEntry);
    								CBACRules.addElement(aCBACRule);
    							}
    							else
    							{
    								aCBACRule.addRuleEntry(aRuleEntry);
    							}

    							// The entry was built with this object as parent; it is
    							// re-parented to its rule only after being added.
    							aRuleEntry.setParent(aCBACRule);
    						}
    					}
    					else
    					{   
    					    // unknown cli command
    						Log.getInstance().debug("CBAC populate: unknown CLI command.");
    					}
    				} // end for (int i=0; i<cv1.numCmds(); i++)

    			} // end if ((cv1 != null) && !cv1.isEmpty())
    			
    		} // end if (config != null)
    		
    	} // end try
    	catch( CliGPBException e )
    	{
    		// The exception is only printed; control falls through to the trimming and PAM update
    		// below, which run whether parsing finished or not.
    		e.printStackTrace();
    	}


        // remove some of the duplications
        trimProtocols();

        Log.getInstance().debug("CBAC populate finished.");
        
        // Update PAM in case there are user defined protocols.
        Log.getInstance().debug("CBAC update pam....");
        // Runs after the trimming, so the PAM protocols are compared against the feed's User
        // Defined group as it stands after populate.
        updatePAM();
        Log.getInstance().debug("CBAC update pam finished.");
    }

    /**
	 * print elements of the supported CBAC protocols. Used in tracing.
	 */
    public void printElements()
    {
        // Writes each protocol group of the feed and its items to standard output, not to the log.
        FwData fwData = getFeed().getData();

        Vector groups = fwData.getGroups();
        Enumeration e = groups.elements();
        while (e.hasMoreElements())
        {
            FwGroup grp = (FwGroup) e.nextElement();
            System.out.println("Group " + grp.getName());

            System.out.println(grp.getItems());

        }
    }

    /**
	 * Remove specified rule.
	 */
    public void removeRule(CBACRule rule)
    {
        // Unlike addRule, names match case-insensitively here, so "Rule1" removes "rule1". Only
        // the first match is removed; with no match nothing changes and the object is not marked
        // modified.
        try
        {
            for (int i = 0; i < CBACRules.size(); i++)
            {
                CBACRule r = (CBACRule) CBACRules.elementAt(i);
                if (r.getName().equalsIgnoreCase(rule.getName()))
                {
                    CBACRules.removeElementAt(i);
                    setModified();
                    return;
                }
            }

        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
    }

    /**
	 * Remove the rule at specified position.
	 */
    public void removeRuleAt(int pos)
    {
        try
        {
            // An out-of-range position is printed and nothing is removed, yet setModified below
            // still runs.
            CBACRules.removeElementAt(pos);

        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }

        setModified();
        return;
    }

    /**
	 * Set this object as modified.
	 */
    public void setModified()
    {
        // Only forwards to XDMObject; equals relies on this flag.
        super.setModified();
    }

    /**
	 * Shows global CBAC config as well as all the rules configured. For testing
	 * use
	 */
    public void showALL()
    {
        // Writes the global flags and current threshold values, then every rule with its CLI
        // lines, to the debug log.
        String s = "";

        Log.getInstance().debug("");
        if (bAuditTrial)
        {
            s = "enabled";
        }
        else
        {
            s = "disabled";
        }
        Log.getInstance().debug("Session audit trail is " + s);

        if (bAlert)
        {
            s = "enabled";
        }
        else
        {
            s = "disabled";
        }
        Log.getInstance().debug("Session alert is " + s);

        Log.getInstance().debug(
                "one-minute (sampling period) thresholds are [" + _keys[one_minute_low][current_value] + ":"
                		+ _keys[one_minute_high][current_value] + "] connections");
        Log.getInstance().debug(
                "max-incomplete sessions thresholds are [" + _keys[max_incomplete_low][current_value] + ":"
                		+ _keys[max_incomplete_high][current_value] + "]");
        Log.getInstance().debug("max-incomplete tcp connections per host is " + _keys[tcp_max_incomplete_host][current_value]
                + ". Block-time " + _keys[tcp_max_incomplete_host_block_time][current_value] + " minutes.");

        Log.getInstance().debug(
                "tcp synwait-time is " + _keys[tcp_synwait_time][current_value] + " sec -- tcp finwait-time is "
                		+ _keys[tcp_finwait_time][current_value] + " sec");

        Log.getInstance().debug(
                "tcp idle-time is " + _keys[tcp_idle_time][current_value] + " sec -- udp idle-time is " + _keys[udp_idle_time][current_value]
                		+ " sec");

        Log.getInstance().debug("dns-timeout is " + _keys[dns_timeout][current_value] + " sec");

        // show all the rules
        Log.getInstance().debug("Inspection Rule Configuration");
        Enumeration en = CBACRules.elements();
        while (en.hasMoreElements())
        {
            CBACRule aRule = (CBACRule) en.nextElement();

            Log.getInstance().debug("");
            Log.getInstance().debug("  Inspection name " + aRule.getName());

            Enumeration clis = (aRule.getCLIs()).elements();
            while (clis.hasMoreElements())
            {
                Log.getInstance().debug("    " + clis.nextElement());
            }
        }

    }

    /**
	 * Remove the duplicated protocols.
	 */
    private void trimProtocols()
    {

        // The discover object is attached to the current device before the groups are trimmed, so
        // the protocol table passed to each group is read after that attach.
        getCBACDiscover().attach((DeviceBase) getDevice());

        FwData fwData = getFeed().getData();
        Enumeration e = fwData.getGroups().elements();
        while (e.hasMoreElements())
        {
            FwGroup grp = (FwGroup) e.nextElement();

            // remove duplicated elements
            grp.trimProtocols(getCBACDiscover().getProtocols());
        }
    }

    /**
	 * Update the ConfigValues with the injected cmd
	 */
    private int updateConfigValues(ConfigValues values, CmdValues cmd, int index)
    {
        // put the command at the specified position
        if (index >= 0)
        {
            // With index 5 the command goes to slot 5 and 6 is returned, so the next command lands
            // right after it; -1 means append and is returned unchanged.
            values.insertCmdValues(cmd, index);
            index++;
        }
        else
        {
            values.addCmdValues(cmd);
        }

        return index;
    }

    /**
     * Adds to the feed every user-defined PAM protocol that the feed's "User Defined" group lacks.
     * Each missing device, PAM or group ends the method silently, and protocols already in the
     * group are left alone.
     */
    private void updatePAM()
    {
    	
    	// add the user defined protocols from the PAM which are missing
    	// in the feed's "User Defined" group
    	if (getDevice() == null)
    	{
    		return;
    	}
    	
    	PAM pam = ((DeviceBase) getDevice()).getSystemProp().getPAM();
    	if (pam == null) return;

    	FwGroup group = getFeed().getData().getGroup("User Defined");
    	if (group == null) return;
    
    	Vector userDefinedProtocol = pam.getUserDefinedEntries();
    	
    	String protocolName = "";
    	
    	// put protocols in PAM not in FwFeed
    	for (int i=0; i<userDefinedProtocol.size(); i++)
    	{
    		protocolName = ((PAMBaseEntry) userDefinedProtocol.elementAt(i)).getProtocol();
    		
    		if (group.getProtocol(protocolName) == null )
    		{
    			
    			getFeed().addUserDefinedProtocol(protocolName);
    		}
    	}
    	
    }

    /**
	 * list of all supported rules
	 */
    protected Vector CBACRules;

    /**
	 * Discover all info related to this CBAC set up.
	 */
    protected CBACDiscover cbacDiscover;

    /*
   * Textual equivalents of CBAC keywords
   */
    public static final String KEY_IP = "ip";
    /**
     * These strings are the keys used in CmdValues records, both when reading commands in populate
     * and when building them in generateDelta; two names, KEY_MAX_INCOMPLETE and
     * KEY_TCP_MAX_INCOMPLETE, share one string.
     */
    public static final String KEY_INSPECT = "inspect";
    public static final String KEY_INSPECT_NAME = "inspectname";
    public static final String KEY_APPFW = "appfw";
    public static final String KEY_ESMTP = "esmtp";
    public static final String KEY_FRAGMENT = "fragment";
    public static final String KEY_H323 = "h323";
    public static final String KEY_HTTP = "http";
    public static final String KEY_ICMP = "icmp";
    public static final String KEY_IMAP = "imap";
    public static final String KEY_PARAM = "parameter";
    public static final String KEY_POP3 = "pop3";
    public static final String KEY_POP = "pop";
    public static final String KEY_RPC = "rpc";
    public static final String KEY_SMTP = "smtp";
    public static final String KEY_TCP = "tcp";
    public static final String KEY_UDP = "udp";
    public static final String KEY_INSPECT_PROTOCOL = "inspectprotocol";
    public static final String KEY_ALERT = "alert";
    public static final String KEY_AUDIT = "audit";
    public static final String KEY_TCP_FINWAIT_TIME = "tcpfinwaittime";
    public static final String KEY_TCP_IDLE_TIME = "tcpidletime";
    public static final String KEY_TCP_SYNWAIT_TIME = "tcpsynwaittime";
    public static final String KEY_DNS_TIMEOUT = "dnstimeout";
    public static final String KEY_UDP_IDLE_TIME = "udpidletime";
    public static final String KEY_TCP_MAX_INCOMPLETE = "max-incomplete";
    public static final String KEY_MAX_INCOMPLETE = "max-incomplete";
    public static final String KEY_ONE_MINUTE = "one-minute";
    public static final String KEY_MAX_INCOMPLETE_LOW = "max-incomplete-low";
    public static final String KEY_MAX_INCOMPLETE_HIGH = "max-incomplete-high";
    public static final String KEY_ONE_MINUTE_LOW = "one-minute-low";
    public static final String KEY_ONE_MINUTE_HIGH = "one-minute-high";
    public static final String KEY_TCP_MAX_INCOMPLETE_HOST = "tcpmaxincompletehost";
    public static final String KEY_TCP_BLOCK_TIME = "tcpblocktime";
    public static final String KEY_RPC_WAIT_TIME = "waittime";
    public static final String KEY_RPC_PROGRAM_NUMBER_PARAM = "programnumber";
    public static final String KEY_RPC_PROGRAM_NUMBER = "program-number";
    public static final String KEY_HTTP_JAVALIST = "javalist";
    public static final String KEY_HTTP_URLFILTER = "urlfilter";
    public static final String KEY_MAXIMUM = "maximum";
    public static final String KEY_MAXIMUM_FRAGMENT = "maximumfrag";
    public static final String KEY_FRAGMENT_TIMEOUT = "fragtimeout";
    public static final String KEY_ALERT_OFF = "alert-off";
    public static final String KEY_AUDIT_TRAIL = "audit-trail";
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_ICMP_TIMEOUT = "icmp-timeout";
    public static final String KEY_OFF = "off";
    public static final String KEY_ON = "on";
    public static final String KEY_DEFAULT = "default";
    public static final String KEY_MAXDATA = "maxdata";
    public static final String KEY_POLICYNAME = "policyname";
    public static final String KEY_ROUTERTRAFFIC = "router-traffic";
    public static final String KEY_RESET = "reset";
    public static final String KEY_SECURELOGIN = "secure-login";
    public static final String KEY_MAX_SESSIONS = "maxsessions";
    public static final String KEY_LOG = "log";
    public static final String KEY_DROP_PKT = "drop-pkt";
    public static final String KEY_BLOCK_NON_SESSION = "block-non-session" ; 

    /*
   * Row indices into _keys
   */
    public static final int tcp_synwait_time = 0;
    /**
     * Row indices into _keys, 0 through 17; getKeyValue and isKeyValueInRange accept only this
     * range, and each row lines up with the keyword at the same index in _keys_string.
     */
    public static final int tcp_finwait_time = 1;
    public static final int tcp_idle_time = 2;
    public static final int tcp_max_incomplete_host = 3;
    public static final int tcp_max_incomplete_host_block_time = 4;
    public static final int udp_idle_time = 5;
    public static final int dns_timeout = 6;
    public static final int max_incomplete_high = 7;
    public static final int max_incomplete_low = 8;
    public static final int one_minute_high = 9;
    public static final int one_minute_low = 10;
    public static final int fragment_maximum = 11;
    public static final int fragment_timeout = 12;
    public static final int http_javalist = 13;
    public static final int rpc_program_number = 14;
    public static final int rpc_wait_time = 15;
    public static final int icmp_timeout = 16;
    public static final int timeout = 17;

    /* 
   * Column indices into _keys
   */
    public static final int current_value = 0;
    /**
     * Column indices into a _keys row: the value written to the device, the inclusive lower and
     * upper bounds for isKeyValueInRange, and the default.
     */
    public static final int min_threshold = 1;
    public static final int max_threshold = 2;
    public static final int default_value = 3;

    /* Storage location for CBAC keywords */

    private static final String[] _keys_string = 
    { KEY_TCP_SYNWAIT_TIME, KEY_TCP_FINWAIT_TIME,
    	KEY_TCP_IDLE_TIME, KEY_TCP_MAX_INCOMPLETE_HOST, KEY_TCP_BLOCK_TIME, KEY_UDP_IDLE_TIME,
    	KEY_DNS_TIMEOUT,             
    	KEY_MAX_INCOMPLETE_HIGH, KEY_MAX_INCOMPLETE_LOW, KEY_ONE_MINUTE_HIGH, KEY_ONE_MINUTE_LOW,
    	KEY_MAXIMUM_FRAGMENT, KEY_FRAGMENT_TIMEOUT, KEY_HTTP_JAVALIST,
    	KEY_RPC_PROGRAM_NUMBER_PARAM, KEY_RPC_WAIT_TIME,
    	KEY_ICMP_TIMEOUT, KEY_TIMEOUT };

    /**
     * Per-row values in the order current, min, max, default; parseDefaults may overwrite them
     * from the device command set and populate overwrites the current column. The array is public
     * and instance-level, so each CBAC has its own table and clone makes a fresh one.
     */
    public long[][] _keys = 
    { 
    	{ 30, 1, 2147483, 30 }, 		// tcp_synwait_time
    	{ 30, 1, 2147483, 5 }, 		// tcp_finwait_time
    	{ 3600, 1, 2147483, 3600 }, 	// tcp_idle_time
    	{ 50, 1, 4294967295L, 50 }, 	// tcp_max_incomplete_host
    	{ 0, 0, 35791, 0 }, 		// tcp_max_incomplete_host_block_time
    	{ 30, 1, 2147483, 30 }, 		// udp_idle_time
    	{ 5, 1, 2147483, 5 },			// dns_timeout
    	{ 500, 1, 2147483647, 500 }, 	// max_incomplete_high
    	{ 400, 1, 2147483647, 400 }, 	// max_incomplete_low
    	{ 500, 1, 2147483647, 500 }, 	// one_minute_high
    	{ 400, 1, 2147483647, 400 }, 	// one_minute_low
    	{ 256, 50, 10000, 256 }, 		// maximum_fragment
    	{ 1, 1, 1000, 1 }, 			// fragment_timeout
    	{ -1, 1, 99, -1 }, 			// http_javalist
    	{ -1, 1, 4294967295L, -1 }, 	// rpc_program_number
    	{ 0, 0, 35791, 0 }, 		// rpc_wait_time
    	{ 10 , 5, 43200, 10 }, 		// ICMP timeout value (min 5 - max - 43200)
    	{ -1 , 5, 43200, -1 } 		// Protocol timout value (min 5 - max - 43200)
    };

    /* Locally maintained variables */

    /*
   * booleam - Session Audit Trail
   */
    public boolean bAuditTrial;
    /**
     * True while dropped-packet logging is on; generateDelta writes "ip inspect log drop-pkt" for
     * true and its "no" form for false.
     */
    public boolean bDropPkt;
    /*
     * boolean - Session Alert Trail
   */
    public boolean bAlert;

    /**
     * True while tcp block-non-session is on; populate sets it only from tcp lines without an
     * inspect name.
     */
    public boolean bDropNonSession;

    /**
	 * the protocol rules are stored in an instance of this class
	 */
    private FwFeed feed;

}
