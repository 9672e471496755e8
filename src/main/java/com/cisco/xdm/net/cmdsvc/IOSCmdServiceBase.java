/*
 * Holds the shared state and response cache for IOS command services; subclasses supply connect,
 * exec, config, close, timeouts and isSecure. Responses are kept in _cli_cache, keyed by single
 * command strings or by names that CLIList gives to command groups. populate_cli_cache fills the
 * cache in bulk by sending CLIList's exec-mode, grouped config and config-mode commands through
 * the subclass's exec and config. populateCacheOnDiscovery adds results of commands run elsewhere.
 * The isOnline flag links the two: bulk population clears it so discovery caching is skipped, and
 * empty_cli_cache sets it again.
 */
package com.cisco.xdm.net.cmdsvc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class IOSCmdServiceBase implements IOSCmdService, Serializable {

    protected String _protocol = "";

    protected String _ipAddress = "";

    protected int _port = -1;

    protected CredentialRepository _credRep;

    /**
     * Transient, so it is null after deserialization until initCmdExpListener recreates it.
     */
    protected transient Vector _cmdExpListener = new Vector();

    protected boolean _communicationLost = false;

    protected boolean _trustedHost = false;

    /**
     * Values are a single IOSCmdResponse for one command, or an IOSCmdResponse[] for a command
     * group.
     */
    HashMap _cli_cache = new HashMap();

    /**
     * Cleared at the start of populate_cli_cache and set again only by empty_cli_cache; while
     * false, populateCacheOnDiscovery stores nothing.
     */
    boolean isOnline = true;


    public synchronized void addIOSCmdServiceExpListener(IOSCmdServiceExpListener l) {
        _cmdExpListener.addElement(l);
    }

    public abstract void close() throws IOSCmdServiceException;

    public abstract IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException;

    public abstract IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException;

    public abstract void connect(String protocol, String host, int port, CredentialRepository credRep)
            throws IOSCmdServiceException;

    public void empty_cli_cache() {
        if (_cli_cache != null)
            try {
                _cli_cache.clear();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        // Re-enables discovery caching even when the map is null and nothing was cleared.
        isOnline = true;
    }

    public abstract IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException;

    public abstract IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException;

    public CredentialRepository getCredentialRepository() {
        return _credRep;
    }

    public synchronized IOSCmdServiceExpListener getFirstExpListener() {
        // Returns null when no listener is registered.
        if (_cmdExpListener.size() < 1) return null;
        return (IOSCmdServiceExpListener) _cmdExpListener.firstElement();
    }

    public String getIPAddress() {
        return _ipAddress;
    }

    public int getInternalTimeout() {
        return 0;
    }

    public int getPort() {
        return _port;
    }

    public String getProtocol() {
        return _protocol;
    }

    public int getSecondaryInternalTimeout() {
        return 0;
    }

    /**
     * Keeps only the commands that are not yet cache keys, in their original order. For example,
     * ["show version", "show run"] with "show version" cached gives ["show run"], and if every
     * command is cached the result is empty.
     */
    public String[] getStringarrayfromVector(Vector v) {
        Iterator iter = v.iterator();
        String str;
        String strarr[];
        Vector clicoll = new Vector();
        StringBuffer buff = new StringBuffer();

        while (iter.hasNext()) {
            str = (String) iter.next();
            if (_cli_cache.containsKey(str) == false) clicoll.add(str);
        }

        strarr = (String[]) clicoll.toArray(new String[clicoll.size()]);
        return (strarr);
    }

    public abstract int getTimeout() throws IOSCmdServiceException;

    /**
     * Builds a fresh table of cache hits for the given commands and leaves misses out. A cached
     * String is wrapped in a new IOSCmdResponse, and group arrays are skipped because they match
     * neither type.
     */
    protected Hashtable get_cached_cmd_response(String[] cmd) {
        String output;
        Hashtable cache;

        cache = new Hashtable();

        if (_cli_cache == null) return (cache);

        for (int i = 0; i < cmd.length; i++) {
            Object cached = _cli_cache.get(cmd[i]);
            if (cached instanceof IOSCmdResponse) {
                cache.put(cmd[i], cached);
            }
            else if (cached instanceof String) {
                output = (String) cached;
                cache.put(cmd[i], new IOSCmdResponse(cmd[i], output, 1));
            }
        }
        return (cache);
    }

    public HashMap get_cli_cache() {
        return _cli_cache;
    }

    public synchronized void initCmdExpListener() {
        if (_cmdExpListener == null) _cmdExpListener = new Vector();
    }

    public boolean isDemoDevice() {
        return false;
    }

    public abstract boolean isSecure();

    public boolean isTrustedHost() {
        return _trustedHost;
    }

    /**
     * Joins a group's commands into one key string; populate_cli_cache splits CLIList group values
     * on the same separator.
     */
    private String SEP = "//?//?//?//";

    /**
     * Joins the trimmed commands with SEP and stores the whole response array under the name
     * CLIList returns for that join, if any. A join starting with "interface" is also stored under
     * the joined text itself.
     */
    public void populateCacheConfigClis(String cli[], IOSCmdResponse[] resp) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < cli.length; i++) {
            sb.append(cli[i].trim());
            if (i < cli.length - 1) sb.append(SEP);
        }

        String cliname = CLIList.getConfigCliName(sb.toString());
        if (cliname != null) _cli_cache.put(cliname, resp);

        if (sb.toString().startsWith("interface")) _cli_cache.put(sb.toString(), resp);
    }

    public void populateCacheOnDiscovery(String cli[], IOSCmdResponse[] resp) {
        if (isOnline == false) return;

        // Multi-command runs are also cached as a group. Each command CLIList recognizes is then
        // cached with its own response, which assumes resp[i] answers cli[i].
        if (cli.length > 1) populateCacheConfigClis(cli, resp);
        for (int i = 0; i < cli.length; i++) {
            if (CLIList.findcli(cli[i])) _cli_cache.put(cli[i], resp[i]);
        }
    }


    /**
     * Runs in three passes and caches the results: uncached exec-mode commands, then each uncached
     * config group, then uncached config-mode commands. The no-form commands are sent last and
     * their responses are not stored. Any IOSCmdServiceException stops the run and propagates.
     */
    public void populate_cli_cache() throws IOSCmdServiceException {
        isOnline = false;
        IOSCmdResponse resp[] = null;
        String execclis[];
        String configclis[];
        String ConfigclisNoForm[];
        int i;

        execclis = getStringarrayfromVector(CLIList.getExecModeClis());
        try {
            resp = exec(execclis);
        }
        catch (IOSCmdServiceException e) {
            throw e;
        }
        // Pairs each command with the response at the same index, so exec must return one response
        // per command in order.
        for (i = 0; i < execclis.length; i++) {
            _cli_cache.put(execclis[i], resp[i]);
        }

        HashMap hm = CLIList.getConfigClisGrp();
        Set set = hm.entrySet();
        Iterator it = set.iterator();

        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            // Skips a group whose key is already cached, so a repeat run does not resend it.
            if (_cli_cache.containsKey(me.getKey()) == false) {
                String cmd = (String) me.getValue();
                String cli[], token;
                Vector v = new Vector();
                int length = cmd.length();
                int indexBegin = 0;
                int indexEnd = cmd.indexOf(SEP);

                // Splits the value on SEP. For example, "a"+SEP+"b" gives indexEnd 1 and token
                // "a", then indexBegin 12 and indexEnd -1, so the last token "b" is added and the
                // loop breaks. An empty value gives an empty command array.
                while (indexBegin < length) {
                    if (indexEnd == -1) {
                        token = cmd.substring(indexBegin);
                    }
                    else {
                        token = cmd.substring(indexBegin, indexEnd);
                    }
                    v.add(token);
                    if (indexEnd == -1) break;

                    indexBegin = indexEnd + SEP.length();
                    indexEnd = cmd.indexOf(SEP, indexBegin);
                }
                cli = (String[]) v.toArray(new String[v.size()]);

                try {
                    resp = config(cli);
                }
                catch (IOSCmdServiceException e) {
                    e.printStackTrace();
                    throw e;
                }
                populateCacheConfigClis(cli, resp);
            }
        }

        configclis = getStringarrayfromVector(CLIList.getConfigModeClis());
        try {
            resp = config(configclis);
        }
        catch (IOSCmdServiceException e) {
            throw e;
        }
        for (i = 0; i < configclis.length; i++) {
            _cli_cache.put(configclis[i], resp[i]);
        }

        try {
            ConfigclisNoForm = CLIList._ConfigMode_NoCmds;
            resp = config(ConfigclisNoForm);
        }
        catch (IOSCmdServiceException e) {
            throw e;
        }

    }

    /**
     * Runs the uncached monitoring commands that CLIList lists for one interface and caches each
     * response by command.
     */
    public void populate_monitorcli_cache(String intfname) throws IOSCmdServiceException {
        IOSCmdResponse resp[] = null;
        String execclis[];

        execclis = getStringarrayfromVector(CLIList.getMonitorClis(intfname));
        resp = exec(execclis);
        for (int i = 0; i < execclis.length; i++) {
            _cli_cache.put(execclis[i], resp[i]);
        }
    }

    /**
     * Wraps the cause, notifies each listener, and returns the exception for the caller to throw.
     * A listener that throws is printed and skipped, so later listeners are still notified.
     */
    protected IOSCmdServiceException processIOSCmdServiceException(Exception e) {
        IOSCmdServiceException exp = new IOSCmdServiceException(e);

        Enumeration en = _cmdExpListener.elements();

        while (en.hasMoreElements()) {
            IOSCmdServiceExpListener e2 = null;
            try {
                e2 = (IOSCmdServiceExpListener) en.nextElement();
                e2.exceptionOccurred(exp);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return exp;
    }

    public IOSCmdServiceException processIOSCmdServiceException(String msg) {

        IOSCmdServiceException e = new IOSCmdServiceException(msg);

        // Unlike the Exception overload, an exception thrown by a listener propagates here and
        // stops later listeners.
        Enumeration en = _cmdExpListener.elements();
        while (en.hasMoreElements()) {
            IOSCmdServiceExpListener e2 = (IOSCmdServiceExpListener) en.nextElement();
            e2.exceptionOccurred(e);
        }

        return e;
    }

    public synchronized void removeAllListeners() {
        _cmdExpListener.removeAllElements();
    }

    public synchronized void removeIOSCmdServiceExpListener(IOSCmdServiceExpListener l) {
        _cmdExpListener.removeElement(l);
    }

    public void setCommunicationStatus(boolean status) {
        // Stores the inverse: passing false marks communication as lost.
        _communicationLost = !status;
    }

    public void setDemoDevice(boolean flag) {
        return;
    }

    public void setHostTrusted(boolean flag) {
        _trustedHost = flag;
    }

    public void setInternalTimeout(int msecs) {
        return;
    }

    public void setSecondaryInternalTimeout(int msecs) {
    }

    public abstract void setTimeout(int timeout) throws IOSCmdServiceException;

    public void set_cli_cache(HashMap cache) {
        _cli_cache = cache;
    }

}
