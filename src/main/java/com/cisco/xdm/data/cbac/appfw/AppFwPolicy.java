package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.MergeCallback;
import com.cisco.xdm.data.base.MergeInterface;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds one child object per application, keyed "http", "yahoo", "msn" or "aol". P2P states live
 * only in _otherApps, so merge and the key-based trimming never touch them.
 */
public class AppFwPolicy extends XDMHashCollection implements MergeInterface {

    private String _name = null;

    // Application protocol names
    public static final String APP_HTTP = "http";

    public static final String APP_IM_YAHOO = "yahoo";

    public static final String APP_IM_MSN = "msn";

    public static final String APP_IM_AOL = "aol";

    /**
     * P2P application indices into _otherApps (0..3). The APP_P2P_NOT_CONFIG/DROP/PERMIT values
     * below are states stored at those indices. EDONKEY and NOT_CONFIG share the value 0 but play
     * different roles.
     */
    public static final int APP_P2P_EDONKEY = 0;

    public static final int APP_P2P_BITTORRENT = 1;

    public static final int APP_P2P_KAZAA = 2;

    public static final int APP_P2P_GNUTELLA = 3;

    public static final int APP_P2P_NOT_CONFIG = 0;

    public static final int APP_P2P_DROP = 1;

    public static final int APP_P2P_PERMIT = 2;

    /**
     * Length 4 matches the four P2P indices. Any other index makes getAppState/setAppState throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] _otherApps = new int[4];

    public static final int MERGE_WRONG_PARAM = 1;

    public static final int MERGE_WRONG_MEMBER_VARIABLE_IMPL = 2;

    public AppFwPolicy(String name, XDMObject parent) {
        super(parent);
        _name = name;
    }

    /*
     * check if the address addr1 (or the range addr1..addr2) overlaps any
     * single address or address range server of the given IM application.
     */
    private boolean addrExistIn(IPAddress addr1, IPAddress addr2, AppFwIM im) {
        // A null im means that IM application is not configured. A null addr2 makes the query the
        // single address addr1 (start == end).
        if (im == null || addr1 == null)
            return false;

        long start = addr1.getUnsignedIntValue();
        long end = start;
        if (addr2 != null)
            end = addr2.getUnsignedIntValue();

        im.getServers();
        for (Enumeration e = im.getServers().elements(); e.hasMoreElements();) {
            AppFwIMServer server = (AppFwIMServer) e.nextElement();
            if (server.getType() == AppFwIMServer.SINGLE_ADDR) {
                long val = server.getAddr1().getUnsignedIntValue();
                if (val >= start && val <= end)
                    return true;
            }
            else if (server.getType() == AppFwIMServer.ADDR_RANGE) {
                long first = server.getAddr1().getUnsignedIntValue();
                long last = server.getAddr2().getUnsignedIntValue();
                // Two ranges overlap if either one's start lies inside the other. Query 10..20
                // overlaps server 15..30 (first is 15) and server 5..12 (start is 10).
                if ((first >= start && first <= end) || (start >= first && start <= last))
                    return true;
            }
        }
        return false;
    }

    // check if this object has any value changed.
    public boolean anyAttrChanged() {
        // Builds the delta with no backup and reports true only if some "application" subcommand
        // carries subcommands of its own. A policy holding only empty applications counts as
        // unchanged.
        ConfigValues values = new ConfigValues();
        try {
            generateDelta(null, values);
            if (values.numCmds() == 0)
                return false;

            // check if there is any changed for any applications
            CmdValues gcmd = values.getCmdValues(0);
            ConfigValues config = gcmd.getModeCmdsValues();
            if (config == null || config.numCmds() == 0)
                return false;

            ConfigValues ifCVs = config.getCmds("application", ".*", ".*", false);
            if (ifCVs != null) {
                for (int i = 0; i < ifCVs.numCmds(); i++) {
                    CmdValues subcmd = ifCVs.getCmdValues(i);
                    ConfigValues subconfig = subcmd.getModeCmdsValues();
                    if (subconfig != null && subconfig.numCmds() > 0)
                        return true;
                }
                return false;
            }
        }
        catch (Exception e) {
            // Reporting a change on failure makes the caller save rather than silently drop edits.
            e.printStackTrace();

            // something wrong, just let
            // changes saved.
            return true;
        }
        return false;
    }

    // clear up state for p2p applications
    public void clearAppState() {
        // Resets every P2P application to APP_P2P_NOT_CONFIG (0).
        _otherApps[0] = 0;
        _otherApps[1] = 0;
        _otherApps[2] = 0;
        _otherApps[3] = 0;
    }

    // create a new AppFwPolicy by copy new instance of this object, or a policy.
    public AppFwPolicy createFrom(String name, AppFwPolicy policy) {

        // Clones this policy, or the given one when non-null, and renames only the clone. The
        // source keeps its name.
        AppFwPolicy appfwPolicy = null;
        if (policy == null)
            appfwPolicy = (AppFwPolicy) this.clone();
        else appfwPolicy = (AppFwPolicy) ((AppFwPolicy) policy.clone());

        appfwPolicy._name = name;
        return appfwPolicy;
    }

    /**
     * Emits one "appfw policy-name <name>" command with the child deltas as its mode commands.
     * With isBackup() set it emits only that command with action 2. An existing policy with no
     * child changes emits nothing. A new one (backup null) is always emitted, even when empty.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        CmdValues cmd = new CmdValues("appfw");
        cmd.addValue("policy-name", "policy-name");
        cmd.addValue("fwpolicyname", _name);

        if (isBackup()) {
            cmd.setAction(2);
            values.addCmdValues(cmd);
            return;
        }

        // generate deltas
        ConfigValues cv = new ConfigValues();
        super.generateDelta(backup, cv);
        if (cv.numCmds() == 0 && backup != null)
            return;

        if (cv.numCmds() > 0)
            cmd.setModeCmdsValues(cv);

        // for a new policy, insert it before the first cbac command
        // when such a position is available.
        int position = -1;
        // Only a new policy is placed ahead of the first cbac command; existing policies are
        // appended.
        if (backup == null) {
            DeviceBase dev = (DeviceBase) getDevice();
            if (dev != null)
                position = dev.getFirstCmdPosition("cbac", values, false);
        }

        // -1 means no position was found (no cbac command, or no device), so the command goes
        // last.
        if (position == -1)
            values.addCmdValues(cmd);
        else values.insertCmdValues(cmd, position);
    }

    // get protocol application state
    public int getAppState(int app) {
        // app must be one of the APP_P2P_* indices 0..3.
        return _otherApps[app];
    }

    /**
     * return application http object
     */
    public AppFwHTTP getHttp() {
        // Null when the policy has no http application.
        return (AppFwHTTP) get(APP_HTTP);
    }

    /**
     * return application IM object
     */
    public AppFwIM getIM(String type) {
        // type should be an APP_IM_* key. Passing APP_HTTP throws ClassCastException when an http
        // object is stored.
        return (AppFwIM) get(type);
    }

    /**
     * get name of this policy.
     */
    public String getName() {
        return _name;
    }

    // check to see if the IPaddress exist in IM servers
    public boolean isIpAddrExistingInIMServers(IPAddress addr) {
        if (addr == null)
            return false;

        return isIpAddrRangeExistingInIMServers(addr, null);
    }

    // check to see if the IP address range exist in IM servers
    public boolean isIpAddrRangeExistingInIMServers(IPAddress addr1, IPAddress addr2) {

        if (addr1 == null)
            return false;

        // wrong range
        if (addr2 != null && addr1.getUnsignedIntValue() > addr2.getUnsignedIntValue())
            return false;

        if (addrExistIn(addr1, addr2, getIM(APP_IM_YAHOO)))
            return true;

        if (addrExistIn(addr1, addr2, getIM(APP_IM_MSN)))
            return true;

        if (addrExistIn(addr1, addr2, getIM(AppFwPolicy.APP_IM_AOL)))
            return true;

        return false;
    }

    public boolean merge(XDMObject data, MergeCallback cb) {
        // Null or non-policy input is reported to the callback. With no callback the merge fails.
        if (data == null || !(data instanceof AppFwPolicy))
            return notifyMergeCaller(MERGE_WRONG_PARAM, cb, null);

        AppFwPolicy mData = (AppFwPolicy) data;
        return AppFwPolicy.mergeHashtable(this, mData, cb);
    }

    // merge data from src to target
    static protected boolean mergeHashtable(XDMHashCollection target, XDMHashCollection src, MergeCallback cb) {

        XDMObject s, t;
        for (Enumeration e = src.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            s = src.get(key);

            // exist in both sides, do a merge. otherwise, put a copy into target.
            if (target.containsKey(key)) {
                t = target.get(key);
                if (!(t instanceof MergeInterface) && !notifyMergeCaller(MERGE_WRONG_MEMBER_VARIABLE_IMPL, cb, null))
                    return false;

                MergeInterface memMerge = (MergeInterface) t;
                if (!memMerge.merge(s, cb))
                    return false;
            }
            else {
                // The clone keeps target and src from sharing one member object.
                target.put(key, (XDMObject) s.clone());
            }
        }
        return true;
    }

    static protected boolean notifyMergeCaller(int event, MergeCallback cb, Object eventData) {
        // With no callback every reported event counts as a failure.
        if (cb == null)
            return false;
        return cb.notify(event, eventData);
    }

    /**
     * Only "application" subcommands are read: http, or im with yahoo, msn or aol. Anything else
     * is ignored. Each new object replaces any existing one under the same key and is stored
     * before it is populated.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {

        if (cmdVal == null)
            return;

        // it is already in policy context
        // first layer "sub commands" are all application related commands.
        ConfigValues subConfig = cmdVal.getModeCmdsValues();
        if (subConfig == null)
            return;

        for (int i = 0; i < subConfig.numCmds(); i++) {
            CmdValues cmd = subConfig.getCmdValues(i);
            if (cmd.getCmdName().equals("application")) {
                if (cmd.containsKey("http")) {
                    AppFwHTTP http = new AppFwHTTP(this);
                    this.setHttp(http);
                    http.populate(config, cmd);
                }
                else if (cmd.containsKey("im")) {
                    AppFwIM im = null;
                    if (cmd.containsKey("yahoo"))
                        im = new AppFwIMYahoo(this);
                    else if (cmd.containsKey("msn"))
                        im = new AppFwIMMsn(this);
                    else if (cmd.containsKey("aol"))
                        im = new AppFwIMAol(this);

                    if (im != null) {
                        this.setIM(im);
                        im.populate(config, cmd);
                    }
                }
            }
        }
    }

    // setup protocol application state
    public void setAppState(int app, int state) {
        _otherApps[app] = state;
    }

    /**
     * add object http
     */
    public void setHttp(AppFwHTTP obj) {
        put(APP_HTTP, obj);
    }

    /**
     * add object IM
     */
    public void setIM(AppFwIM obj) {
        // The key comes from the runtime class. An AppFwIM that is none of the three subclasses is
        // not stored.
        if (obj instanceof AppFwIMYahoo)
            put(APP_IM_YAHOO, obj);
        else if (obj instanceof AppFwIMMsn)
            put(APP_IM_MSN, obj);

        if (obj instanceof AppFwIMAol)
            put(APP_IM_AOL, obj);
    }

    // trim those new added empty App (no attibutes)
    protected void trimNewEmptyApp(AppFwPolicy orig) {

        // remove empty App object which
        // only exist in NEW object
        Vector removes = new Vector();
        for (Enumeration e = keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            XDMObject app = get(name);
            XDMObject origApp = null;
            if (orig == null || (!orig.containsKey(name))) {
                try {
                    // check if it is an empty application
                    ConfigValues values = new ConfigValues();
                    app.generateDelta(null, values);
                    if (values.numCmds() == 0) {
                        removes.addElement(name);
                    }
                    else {
                        CmdValues cmd = values.getCmdValues(0);
                        ConfigValues config = cmd.getModeCmdsValues();

                        // if there is no sub commands for the application, it
                        // contains nothing.
                        if (config == null || config.numCmds() == 0)
                            removes.addElement(name);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // remove anyway, no matter what value.
        for (int i = 0; i < removes.size(); i++)
            remove(removes.elementAt(i));
    }
}
