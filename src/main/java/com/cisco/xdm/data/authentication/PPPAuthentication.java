/*
 * Models the PPP authentication settings of one interface: it reads parsed "ppp authentication",
 * "ppp pap", "ppp chap" and "ppp authorization" command values into protocol objects and option
 * bits, and writes add, remove or change command values by comparing itself with a backup copy.
 * populate fills the state in a fixed order: protocol list and options first, then PAP, then CHAP,
 * then the password status. generateDelta emits the PPP, PAP and CHAP commands in that order, but
 * only while the object is modified and not read-only. Any setting the class cannot edit, such as
 * an unknown protocol, most options, a list name or an authorization command, marks the object
 * read-only. PAP, CHAP and other protocol entries live in one hash collection keyed by protocol
 * name.
 */
package com.cisco.xdm.data.authentication;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.StringTokenizer;

/******************************************************************************
 Synopsis:   This class consists PPP Authentication.
 Description:   PPP Authentication consists of different authentication types.
 Currently the supported types are PAP/CHAP; any other type makes the object read-only.
 User can configure PAP/CHAP or both.
 Logic to add options
 _options |= (Option to add)
 Logic to compare options is
 ( _options & Option to check for) != 0
 Password status (_authStatus)
 XDM_PPP_AUTH_NONE if pap or chap is not configured
 else XDM_PPP_AUTH_ENCRYPT if either of them is encrypted
 else XDM_PPP_AUTH_PASSWORD_INCONSISTENT if the passwords differ
 else XDM_PPP_AUTH_PASSWORD_MATCH

 *******************************************************************************/
public class PPPAuthentication extends XDMObject implements Cloneable {

    // Variables

    private Log _theLog = null;
    /**
     * Protocol names in configured order, separated by '?', for example "pap?chap"; parsing and
     * isProtocolSet both work on this string.
     */
    private String _protocolNames = null;
    /**
     * Maps a protocol name ("pap", "chap" or any other parsed name) to its AuthenticationType;
     * created with this object as parent.
     */
    private XDMHashCollection _authentication = null;
    /**
     * Bitmask of the XDM_PPP_* option constants; bits are added with |= and tested with & != 0.
     */
    private int _options = 0;
    private String _strReason = null;
    /**
     * Option bits are distinct powers of two, so any set of them can share _options without
     * overlap.
     */
    public static int XDM_PPP_CALLIN_OPTION = 1;
    public static int XDM_PPP_CALLOUT_OPTION = 2;
    public static int XDM_PPP_CALLBACK_OPTION = 4;
    public static int XDM_PPP_OPTIONAL = 8;
    public static int XDM_PPP_ONE_TIME = 16;
    /**
     * Possible values of _authStatus, chosen by setAuthPasswordStatus and returned by
     * isAuthPasswordsEqual.
     */
    public static int XDM_PPP_AUTH_NONE = 0;
    public static int XDM_PPP_AUTH_ENCRYPT = 1;
    public static int XDM_PPP_AUTH_PASSWORD_INCONSISTENT = 2;
    public static int XDM_PPP_AUTH_PASSWORD_MATCH = 3;
    /**
     * Method-list name from the authentication command; a parsed value makes the object read-only.
     */
    private String _listName = null;
    private String _authorListName =null;

    // Password status between PAP and CHAP
    private int _authStatus = XDM_PPP_AUTH_NONE;


    public PPPAuthentication() {

        this(null);
    }

    public PPPAuthentication(XDMObject parent) {

        super(parent);

        _theLog = Log.getLog();

        _authentication = new XDMHashCollection(this);

    }


    /**
     * super.clone leaves the copy pointing at this object's collection, so the collection is
     * cloned and re-parented to keep edits on the copy away from the original's map.
     */
    public Object clone() {
        PPPAuthentication newObj = (PPPAuthentication) super.clone();
        newObj._authentication = (XDMHashCollection) _authentication.clone();
        newObj._authentication.setParent(newObj);
        return newObj;
    }

    /**
     * Each set name is wrapped in '?' on both sides and the outer pair is then cut off, so names
     * end up joined by "??". For example, 9 (callin|optional) builds "?callin??optional?" and
     * returns "callin??optional". The parser's StringTokenizer treats the doubled '?' as one
     * separator. The callback bit is never written, so an option of 4 alone gives "".
     */
    private String convertOptionsToString(int option) {
        if (option == 0)
            return "";

        final char Q = '?';

        StringBuffer sb = new StringBuffer();
        if ((option & XDM_PPP_CALLIN_OPTION) != 0) {
            sb.append(Q);
            sb.append("callin");
            sb.append(Q);
        }

        if ((option & XDM_PPP_CALLOUT_OPTION) != 0) {
            sb.append(Q);
            sb.append("callout");
            sb.append(Q);
        }

        if ((option & XDM_PPP_OPTIONAL) != 0) {
            sb.append(Q);
            sb.append("optional");
            sb.append(Q);
        }

        if ((option & XDM_PPP_ONE_TIME) != 0) {
            sb.append(Q);
            sb.append("one-time");
            sb.append(Q);
        }

        if (sb.length() == 0)
            return "";

        return sb.toString().substring(1, sb.length() - 1);
    }


    /**
     * Compares only the protocol collection, the protocol string and the option bits. List names,
     * password status and read-only state are ignored, and a subclass instance never equals a base
     * instance.
     */
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass().equals(getClass()) == false)
            return false;

        PPPAuthentication auth = (PPPAuthentication) obj;
        boolean bAuthEquiv = _authentication.equals(auth._authentication);

        return (bAuthEquiv &&
                (_protocolNames == null ? auth._protocolNames == null
                        : _protocolNames.equals(auth._protocolNames)) &&
                _options == auth._options);
    }

    /**
     * Action codes passed to setAction are 1 to add, 2 to remove and 3 to change, chosen by
     * comparing the current CHAP entry with the backup's. Hostname and password are separate "ppp
     * chap" commands, which matches populateCHAP reading several commands.
     */
    private void generateCHAPCmd(PPPAuthentication backupObj, ConfigValues cv) {
        CmdValues subcmdval = null;
        //Generate for CHAP
        CHAPAuthentication chap = (CHAPAuthentication) getProtocol("chap");
        CHAPAuthentication oldchap = backupObj == null ? null : (CHAPAuthentication) backupObj.getProtocol("chap");
        int action = 0;
        // The backup being null counts as having no old CHAP, so a first-time delta always adds.
        if (chap != null && oldchap == null)
            action = 1;
        else if (chap == null && oldchap != null)
            action = 2;
        else if (chap != null && !chap.equals(oldchap))
            action = 3;
        else
            return;

        switch (action) {
            case 1:
                // On add, each sub-command is emitted only for a value that is set, so a CHAP
                // entry with neither value produces no command.
                if (chap.getHostname() != null) {
                    subcmdval = new CmdValues("ppp");
                    subcmdval.addValue("chap", "chap");
                    subcmdval.addValue("hostname", "hostname");
                    subcmdval.addValue("hostName", chap.getHostname());
                    subcmdval.setAction(action);
                    cv.addCmdValues(subcmdval);
                }
                if (chap.getPassword() != null) {
                    subcmdval = new CmdValues("ppp");
                    subcmdval.addValue("chap", "chap");
                    subcmdval.addValue("password", "password");
                    subcmdval.addValue("chapEncryptionType", Integer.toString(chap.getEncryption()));
                    subcmdval.addValue("chapPasswd", chap.getPassword());
                    subcmdval.setAction(action);
                    cv.addCmdValues(subcmdval);
                }
                break;

            // On remove, both sub-commands are emitted without values, whatever the backup held.
            case 2:
                subcmdval = new CmdValues("ppp");
                subcmdval.addValue("chap", "chap");
                subcmdval.addValue("hostname", "hostname");
                subcmdval.setAction(action);
                cv.addCmdValues(subcmdval);
                subcmdval = new CmdValues("ppp");
                subcmdval.addValue("chap", "chap");
                subcmdval.addValue("password", "password");
                subcmdval.setAction(action);
                cv.addCmdValues(subcmdval);
                break;

            case 3:
                // On change, only the fields whose new value is non-null and differs are emitted;
                // a field cleared to null produces nothing here.
                if (chap.getHostname() != null &&
                        !chap.getHostname().equals(oldchap.getHostname())) {
                    subcmdval = new CmdValues("ppp");
                    subcmdval.addValue("chap", "chap");
                    subcmdval.addValue("hostname", "hostname");
                    subcmdval.addOldValue("hostname", "hostname");
                    subcmdval.addValue("hostName", chap.getHostname());
                    subcmdval.addOldValue("hostName", oldchap.getHostname());
                    subcmdval.setAction(action);
                    cv.addCmdValues(subcmdval);
                }
                if (chap.getPassword() != null &&
                        !chap.getPassword().equals(oldchap.getPassword())) {
                    subcmdval = new CmdValues("ppp");
                    subcmdval.addValue("chap", "chap");
                    subcmdval.addValue("password", "password");
                    subcmdval.addOldValue("password", "password");
                    subcmdval.addValue("chapEncryptionType", Integer.toString(chap.getEncryption()));
                    subcmdval.addOldValue("chapEncryptionType", Integer.toString(oldchap.getEncryption()));
                    subcmdval.addValue("chapPasswd", chap.getPassword());
                    subcmdval.addOldValue("chapPasswd", oldchap.getPassword());
                    subcmdval.setAction(action);
                    cv.addCmdValues(subcmdval);
                }
                break;

        }

    }

    /**
     * Override Parent Class method. See XDMObject.generateDelta for details
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        // The cast fails with ClassCastException if the backup is a different XDMObject type; a
        // null backup is allowed and treated as "nothing configured before".
        PPPAuthentication backupPPP = (PPPAuthentication) backup;

        if (isReadOnly() == false && isModified() == true) {

            // PPP comes before PAP and CHAP in the output. The password status is recomputed
            // afterwards because setters may have replaced the PAP or CHAP entries.
            generatePPPCmd(backupPPP, values);
            generatePAPCmd(backupPPP, values);
            generateCHAPCmd(backupPPP, values);
            setAuthPasswordStatus();

        }
    }

    /**
     * Uses the same 1/2/3 action scheme as generateCHAPCmd, but username, encryption and password
     * travel in one "ppp pap sent-username" command.
     */
    private void generatePAPCmd(PPPAuthentication backupObj, ConfigValues cv) {
        int action = 0;
        CmdValues subcmdval = new CmdValues("ppp");
        PAPAuthentication pap = (PAPAuthentication) getProtocol("pap");
        PAPAuthentication oldpap = backupObj == null ? null : (PAPAuthentication) backupObj.getProtocol("pap");
        if (pap != null && oldpap == null)
            action = 1;
        else if (pap == null && oldpap != null)
            action = 2;
        else if (pap != null && !pap.equals(oldpap))
            action = 3;
        else
            return;

        switch (action) {
            case 1:
                subcmdval.addValue("pap", "pap");
                subcmdval.addValue("sentUserName", pap.getUsername());
                subcmdval.addValue("sent-username", "sent-username");
                subcmdval.addValue("papEncryptionType", Integer.toString(pap.getEncryption()));
                subcmdval.addValue("password", "password");
                subcmdval.addValue("papPasswd", pap.getPassword());
                subcmdval.setAction(action);
                break;

            // Removal names only the "pap sent-username" keywords; no username or password values
            // are needed.
            case 2:
                subcmdval.addValue("pap", "pap");
                subcmdval.addValue("sent-username", "sent-username");
                subcmdval.setAction(action);
                break;

            // On change, every field is sent as both new and old value, even unchanged ones,
            // because the whole command line is replaced.
            case 3:
                subcmdval.addValue("pap", "pap");
                subcmdval.addOldValue("pap", "pap");

                subcmdval.addValue("sentUserName", pap.getUsername());
                subcmdval.addOldValue("sentUserName", oldpap.getUsername());

                subcmdval.addValue("sent-username", "sent-username");
                subcmdval.addOldValue("sent-username", "sent-username");

                subcmdval.addValue("papEncryptionType", Integer.toString(pap.getEncryption()));
                subcmdval.addOldValue("papEncryptionType", Integer.toString(oldpap.getEncryption()));

                subcmdval.addValue("password", "password");
                subcmdval.addOldValue("password", "password");

                subcmdval.addValue("papPasswd", pap.getPassword());
                subcmdval.addOldValue("papPasswd", oldpap.getPassword());

                subcmdval.setAction(action);
                break;
        }
        // subcmdval is created before the action check, so it is never null here and is added on
        // every path that reaches this line.
        if (subcmdval != null)
            cv.addCmdValues(subcmdval);
    }

    /**
     * Compares the protocol string and options with the backup. The two checks for a null
     * backupObj come first so that the later branches can read backupObj fields safely. A change
     * to _listName alone does not lead to a command.
     */
    private void generatePPPCmd(PPPAuthentication backupObj, ConfigValues cv) {
        int action = 0;
        // Example: current "pap?chap" with no backup is an add (1); current null with backup "pap"
        // is a remove (2); same names but options 1 versus 9 is a change (3).
        if (_protocolNames != null &&
                backupObj == null)
            action = 1;
        else if (_protocolNames != null &&
                backupObj._protocolNames == null)
            action = 1;
        else if (_protocolNames == null &&
                backupObj == null)
            return;
        else if (_protocolNames == null &&
                backupObj._protocolNames != null)
            action = 2;
        else if (_protocolNames != null &&
                !(_protocolNames.equals(backupObj._protocolNames) &&
                _options == backupObj._options))
            action = 3;
        else
            return;
        CmdValues cmdval = new CmdValues("ppp");

        switch (action) {
            case 1:
                cmdval.addValue("authentication", "authentication");
                if (_protocolNames != null)
                    cmdval.addValue("protocolNames", _protocolNames);
                // On add, options are always sent, as "" when no bit that convertOptionsToString
                // writes is set.
                cmdval.addValue("options", convertOptionsToString(_options));
                if (_listName != null)
                    cmdval.addValue("listName", _listName);
                cmdval.setAction(action);
                break;

            case 2:
                cmdval.addValue("authentication", "authentication");
                cmdval.setAction(action);
                break;
            case 3:
                cmdval.addValue("authentication", "authentication");
                cmdval.addOldValue("authentication", "authentication");
                cmdval.setAction(action);

                if (_protocolNames != null)
                    cmdval.addValue("protocolNames", _protocolNames);
                if (backupObj._protocolNames != null)
                    cmdval.addOldValue("protocolNames", backupObj._protocolNames);

                // On change, an empty option set is left out instead of being sent as "".
                if(_options != 0)
                    cmdval.addValue("options", convertOptionsToString(_options));
                if(backupObj._options != 0)
                    cmdval.addOldValue("options", convertOptionsToString(backupObj._options));
                if(_listName != null)
                    cmdval.addValue("listName", _listName);
                if(backupObj._listName != null)
                    cmdval.addOldValue("listName", backupObj._listName);
                break;
        }
        if (cmdval != null)
            cv.addCmdValues(cmdval);
    }

    public String getAuthorListName()
    {
        return _authorListName;
    }
    public String getListName() {

        return _listName;
    }

    public int getOptions() {

        return _options;
    }

    /**
     * Returns null when no entry has this name; a key that is absent and a stored null look the
     * same to the caller.
     */
    public AuthenticationType getProtocol(String protocolName) {

        AuthenticationType protocol = null;

        if (_authentication != null)
            protocol = (AuthenticationType) _authentication.get(protocolName);

        return protocol;
    }

    public String getProtocolNames() {

        return _protocolNames;
    }

    public String getUnsupportedReason() {

        return _strReason;
    }

    /**
     * Despite the name, returns one of the XDM_PPP_AUTH_* status codes, as last computed by
     * populate or generateDelta.
     */
    public int isAuthPasswordsEqual() {
        return _authStatus;
    }


    /**
     * Always true; it does not depend on any field.
     */
    public boolean isDeepEqual() {
        return true;
    }

    /**
     * Uses a plain substring search on the '?'-joined string, so a name is also found inside any
     * longer protocol name that contains it.
     */
    public boolean isProtocolSet(String protocol) {
        if ((_protocolNames == null) || (protocol == null))
            return false;

        if (_protocolNames.indexOf(protocol) != -1)
            return true;
        else
            return false;
    }


    /**
     * The order matters: populateAuthType creates the entries with their list positions,
     * populatePAP and populateCHAP fill in those same entries, and populateCHAP checks the PAP
     * entry. The status is computed last because it needs both.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {

        populateAuthType(config);
        populatePAP(config);
        populateCHAP(config);

        setAuthPasswordStatus();
    }


    private void populateAuthType(ConfigValues subcmds) throws CliGPBException {

        // Only the first matching authentication command is read; any more are ignored.
        ConfigValues cv = subcmds.getCmds("ppp", "authentication", ".*", false);

        if (cv == null)
            return;

        CmdValues cmd = cv.getCmdValues(0);
        _protocolNames = cmd.getValue("protocolNames");

        _theLog.debug("ProtocolName = " + _protocolNames);
        /*
        Since anything else is not configurable but just passed through, we are checking
        if there are any unsupported auth.. protocols. Unsupported is stored as a different
        protocols but the object is made read-only. This object should not be confused with
        the Unsupported property that is set when we encounter a problem other that the problems
        that are saved as properties (like read-only for eg).
        */
        StringTokenizer st = new StringTokenizer(_protocolNames, "?");
        AuthenticationType protocol = null;
        // pos counts from 0 in list order, so in "chap?pap" chap gets 0 and pap gets 1; it is
        // passed to each protocol's constructor.
        int pos = 0;
        _theLog.debug("Tokens = " + st.countTokens());
        while (st.hasMoreTokens()) {
            String protocol_Name = st.nextToken();

            if (protocol_Name.equals("pap")) {
                protocol = new PAPAuthentication(pos);
                protocol.setParent(_authentication);
                _authentication.put(protocol_Name, protocol);
            } else if (protocol_Name.equals("chap")) {
                protocol = new CHAPAuthentication(pos);
                protocol.setParent(_authentication);
                _authentication.put(protocol_Name, protocol);
            } else {
                // protocols other than chap/pap make the object read-only
                protocol = new UnsupportedAuthentication(protocol_Name, pos);
                protocol.setParent(_authentication);
                _authentication.put(protocol_Name, protocol);
                // An unknown protocol is still kept in the collection so that equals and the
                // collection still include it, but the object can no longer be edited.
                setReadOnly(true);
            }

            pos++;
        }
        // Options are parsed only when an authentication command exists, because the method
        // returns earlier otherwise.
        populateOptions(subcmds);

        String listName = cmd.getValue("listName");

        if (listName != null) {
            _listName = listName;
            setReadOnly(true);
        }

        // Get the AAA authorization list name.

        cv = subcmds.getCmds("ppp", "authorization", ".*", false);

        // Any "ppp authorization" command makes the object read-only; only the first such command
        // supplies the list name.
        if (cv == null)
            return;
        cmd = cv.getCmdValues(0);
        _authorListName = cmd.getValue("authorlist");
        setReadOnly(true);

    }

    private void populateCHAP(ConfigValues subcmds) throws CliGPBException {

        ConfigValues cv = subcmds.getCmds("ppp", "chap", ".*", false);

        // CHAP named in the protocol list but with no "ppp chap" commands cannot be shown in full,
        // so the object becomes read-only.
        if (cv == null) {
            // chap is listed without chap commands, so just make it readonly
            CHAPAuthentication chap = (CHAPAuthentication) _authentication.get
                    ("chap");
            if (chap != null) {
                setReadOnly(true);
            }
            return;
        }

        CHAPAuthentication chap = null;
        CmdValues cmd = null;

        // Reusing the entry made by populateAuthType keeps its list position; a new entry is made
        // only when "chap" was not in the protocol list.
        chap = (CHAPAuthentication) getProtocol("chap");
        if (chap == null)
            chap = new CHAPAuthentication();

        // Every matching command is merged, because hostname and password arrive as separate
        // commands; a later value for the same field overwrites an earlier one.
        for (int i = 0; i < cv.numCmds(); i++) {
            cmd = cv.getCmdValues(i);

            String hostName = cmd.getValue("hostName");
            String passWord = cmd.getValue("chapPasswd");
            String encryption = cmd.getValue("chapEncryptionType");

            if (hostName != null)
                chap.setHostname(hostName);

            if (passWord != null)
                chap.setPassword(passWord);

            // Integer.parseInt throws NumberFormatException if the encryption value is not a
            // decimal number.
            if (encryption != null)
                chap.setEncryption(Integer.parseInt(encryption));
        }

        chap.setParent(_authentication);
        _authentication.put("chap", chap);

        // If chap is to be supported.
        //
        // 1. The user name of pap is the same as that of chap/
        //   (Since we are using ppp chap hostname and ppp pap sent-username xxx
        //    commands our object does not cater to different host name and user names)
        // 2. pap(if active) must be in position 1
        PAPAuthentication pap = (PAPAuthentication) _authentication.get("pap");

        if (pap != null) {
            // PAP must report relative position 1, otherwise the object is made read-only.
            if (pap.getRelativePos() != 1) {
                setReadOnly(true);
            }

            // One username is kept for both protocols, so a PAP username that differs from the
            // CHAP hostname cannot be edited; a null on either side skips this check.
            if (pap.getUsername() != null
                    && chap.getHostname() != null
                    && pap.getUsername().equals(chap.getHostname()) == false) {
                setReadOnly(true);
            }
        }
    }

    private void populateOptions(ConfigValues subcmds) throws CliGPBException {
        // Reads the same first authentication command as populateAuthType.
        ConfigValues cv = subcmds.getCmds("ppp", "authentication", ".*", false);

        if (cv == null)
            return;

        CmdValues cmd = cv.getCmdValues(0);
        String options = cmd.getValue("options");

        if (options != null) {
            StringTokenizer st = new StringTokenizer(options, "?");
            String option = null;
            _theLog.debug("Options Tokens = " + st.countTokens());
            while (st.hasMoreTokens()) {
                option = st.nextToken();
                // Only "callin" keeps the object editable. callback, callout and optional add
                // their bit but set read-only, and any other token is ignored.
                if (option.equals("callin"))
                    _options |= XDM_PPP_CALLIN_OPTION;
                else if (option.equals("callback")) {
                    _options |= XDM_PPP_CALLBACK_OPTION;
                    setReadOnly(true);
                } else if (option.equals("callout")) {
                    _options |= XDM_PPP_CALLOUT_OPTION;
                    setReadOnly(true);
                } else if (option.equals("optional")) {
                    _options |= XDM_PPP_OPTIONAL;
                    setReadOnly(true);
                }
            }
        }

        // one-time is a separate value of the command, not one of the '?'-separated option tokens.
        String oneTime = cmd.getValue("oneTime");

        if (oneTime != null) {
            _options |= XDM_PPP_ONE_TIME;
            setReadOnly(true);
        }
    }

    private void populatePAP(ConfigValues subcmds) throws CliGPBException {
        ConfigValues cv = subcmds.getCmds("ppp", "pap", ".*", false);

        // Same rule as for CHAP: PAP listed without any "ppp pap" command makes the object
        // read-only.
        if (cv == null) {
            // pap is listed without pap commands, so just make it readonly
            PAPAuthentication pap = (PAPAuthentication) _authentication.get
                    ("pap");
            if (pap != null) {
                setReadOnly(true);
            }

            return;
        }

        PAPAuthentication pap = null;
        // Username, encryption and password all come from the first PAP command only.
        CmdValues cmd = cv.getCmdValues(0);

        String userName = cmd.getValue("sentUserName");
        String passWord = cmd.getValue("papPasswd");
        String encryption = cmd.getValue("papEncryptionType");

        // Reuses the entry made by populateAuthType so its list position is kept.
        pap = (PAPAuthentication) getProtocol("pap");
        if (pap == null)
            pap = new PAPAuthentication();

        if (userName != null) {
            pap.setUsername(userName);
        }

        if (passWord != null) {
            pap.setPassword(passWord);
        }

        if (encryption != null) {
            pap.setEncryption(Integer.parseInt(encryption));
        }

        pap.setParent(_authentication);
        _authentication.put("pap", pap);

    }

    /**
     * Removes only the collection entry; _protocolNames and the modified flag are left unchanged.
     * Returns the removed entry, or null for a null or absent name.
     */
    public AuthenticationType removeProtocol(String protocol) {

        if (protocol == null)
            return null;

        return (AuthenticationType) _authentication.remove(protocol);
    }

    public void resetModifiedFlag() {

        super.resetModifiedFlag();

        // Child entries have their own modified flags, so they are cleared too.
        if (_authentication != null)
            _authentication.resetModifiedFlag();

    }

    /**
     * Example: PAP encryption 0 with CHAP encryption 7 gives ENCRYPT; both 0 with passwords "a"
     * and "b" gives INCONSISTENT; both 0 with either password null gives MATCH; a missing PAP or
     * CHAP gives NONE.
     */
    private void setAuthPasswordStatus() {
        PAPAuthentication pap = (PAPAuthentication) getProtocol("pap");
        CHAPAuthentication chap = (CHAPAuthentication) getProtocol("chap");

        if (pap != null && chap != null) {
            //if encryptionis on
            if (pap.getEncryption() > 0 || chap.getEncryption() > 0) {
                _authStatus = XDM_PPP_AUTH_ENCRYPT;
            } else {
                // if no encryption is on...do a match of password
                if (pap.getPassword() != null && chap.getPassword() != null) {
                    if (!pap.getPassword().equals(chap.getPassword())) {
                        _authStatus = XDM_PPP_AUTH_PASSWORD_INCONSISTENT;
                    } else {
                        _authStatus = XDM_PPP_AUTH_PASSWORD_MATCH;
                    }
                } else
                    _authStatus = XDM_PPP_AUTH_PASSWORD_MATCH;
            }
        } else {
            // if pap or chap is not present
            _authStatus = XDM_PPP_AUTH_NONE;
        }

    }

    /**
     * A non-null entry is stored as given; unlike the populate methods, its parent is not set
     * here. Null removes CHAP. Both cases mark the object modified.
     */
    public void setCHAP(CHAPAuthentication chap) {

        if (chap != null) {

            _authentication.put("chap", chap);
            setModified();
        } else {
            removeProtocol("chap");
            setModified();
        }
    }

    public void setListName(String listName) {

        _listName = listName;
        setModified();
    }

    /**
     * Bits are only ever added: setOption(8) after callin turns 1 into 9, and this method cannot
     * clear a bit.
     */
    public void setOption(int option) {

        _options |= option;
        setModified();
    }

    public void setPAP(PAPAuthentication pap) {

        if (pap != null) {

            _authentication.put("pap", pap);
            setModified();
        } else {
            removeProtocol("pap");
            setModified();
        }
    }

    /**
     * Converts ';' to the '?' separator used internally, so "pap;chap" becomes "pap?chap". The
     * protocol collection is not updated to match.
     */
    public void setProtocolNames(String names) {

        if (names == null) {

            _protocolNames = null;

        } else
            _protocolNames = names.replace(';', '?');

        setModified();
    }

    /**
     * Only stores the text; the modified flag is not touched.
     */
    public void setUnsupportedReason(String reason) {

        _strReason = reason;
    }

    /**
     * Debug text with one line per field; list names and password status are not included.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("  protocol NAmes = " + _protocolNames + "\n");
        sb.append("  ReadOnly = " + isReadOnly() + "\n");
        sb.append("  IsModified = " + isModified() + "\n");
        sb.append("  Unsupported Reason= " + _strReason + "\n");
        sb.append("  Option = " + _options + "\n");
        sb.append("  AuthenticationTypes = " + _authentication + "\n");
        return sb.toString();
    }


}
