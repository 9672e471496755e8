/*
 * Holds one ATM permanent virtual circuit's settings (VPI/VCI pair, optional name, dial-pool
 * number, protocol and IP address, encapsulation and its type) and converts them to and from
 * parsed CLI command trees. populate reads a "pvc" command and its mode sub-commands into the
 * fields, and marks the object read-only with a reason code when the configuration holds forms the
 * class does not handle. generateDelta works in the other direction: it appends an add, change or
 * delete "pvc" command with nested sub-commands to a ConfigValues. It picks one by whether an old
 * copy exists and whether this object is a backup. Every setter except setConnectionType marks the
 * object modified, and generateDelta emits nothing without that mark.
 */
package com.cisco.xdm.data.atm;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;

public class Pvc extends XDMObject {

    private String _name                               = null;
    /**
     * VPI, VCI and dial-pool number use -1 for "not set"; the generate methods test _dialpoolnum
     * against -1 to decide whether to emit dial-pool commands.
     */
    private int    _vpi                                = -1;
    private int    _vci                                = -1;
    private int    _dialpoolnum                        = -1;
    private String _protocol                           = null;
    private IPAddress _ipaddr                          = null;
    /**
     * Filled by populateEncapInfo with "PPPoA" or "PPPoE"; equals does not compare it.
     */
    private String _connectionType                     = null;
    private String _encapsulation                      = null;
    /**
     * Used as the TYPE value of an aal5mux encapsulation; defaults to "ip" until populate or
     * setAal5muxProtocol replaces it.
     */
    private String _type                               = "ip";

    public Pvc() {        
        Log.getLog().debug("Pvc() " + getClass().getName());
    }

    public Pvc(XDMObject parent) {
        super(parent);        
        Log.getLog().debug("Pvc() " + getClass().getName());
    }

    public Pvc(XDMObject parent, boolean isReadOnly) {
        super(parent, isReadOnly);        
        Log.getLog().debug("Pvc() " + getClass().getName());
    }

    /**
     * Null-safe equality: two nulls are equal, null against non-null is not, and otherwise
     * String.equals decides (a non-null str1 against a null str2 gives false).
     */
    private boolean compareStrings(String str1, String str2) {
        boolean ret = false;
        if ((str1 == str2) && (str1 == null)) {
            ret = true;
        } else if (str1 == null) {
            ret = false;
        } else {
            ret = str1.equals(str2);
        }
        return ret;
    }

    /**
     * Requires the exact same runtime class, then compares every field except _connectionType and
     * finally defers to the superclass comparison.
     */
    public boolean equals(Object o) {
        Log.getLog().debug("equals() " + getClass().getName());
        boolean ret;
        if (o != null && o.getClass().equals(getClass())) {
            Pvc pvc = (Pvc) o;
            ret = (compareStrings(_name, pvc._name) && _vpi == pvc._vpi && _vci ==
                    pvc._vci && _dialpoolnum == pvc._dialpoolnum && compareStrings(_protocol,
                    pvc._protocol) &&
                    compareStrings(_encapsulation, pvc._encapsulation) &&
                    compareStrings(_type, pvc._type) &&
                    (_ipaddr == null ? pvc._ipaddr == null : _ipaddr.equals(pvc._ipaddr)) &&
                    super.equals(o));
        } else
            ret = false;
        return ret;
    }

    /**
     * Builds a "pvc" command whose VPIVCI is "vpi/vci" (vpi 0, vci 35 gives "0/35") and adds it to
     * cv at once; sub-commands are collected in ccv and attached to that same command object at
     * the end.
     */
    private void generateAddCmd(ConfigValues cv)  {
        Log.getLog().info("generateAddCmd() " + getClass().getName());
        CmdValues cmd = null;
        CmdValues subcmd = null;
        cmd = new CmdValues("pvc");
        cmd.setAction(1);
        cmd.addValue("VPIVCI", _vpi + "/" + _vci);
        if (_name != null) {
            cmd.addValue("NAME", _name);
        }
        cv.addCmdValues(cmd);

        ConfigValues ccv = new ConfigValues();
      
        /*
         * Generate the PPPoE command if pppoe config is to be made
         */
        if (_dialpoolnum != -1 && "PPPoE".equals(_encapsulation)) {
            subcmd = new CmdValues("pppoe-client");
            subcmd.addValue("DIALPOOL",
                    String.valueOf(_dialpoolnum));
            subcmd.setAction(1);
            ccv.addCmdValues(subcmd);
        }

        /*
         * Add the protocol command if there is an ip address specified
         */
        if (_ipaddr != null) {
            subcmd = new CmdValues("protocol");
            // default to ip if it is unspecified
            if (_protocol == null) {
                // Writes the default back into the field, so the aal5mux branch below sees "ip"
                // and leaves out the dialer keyword whenever an address is set.
                _protocol = "ip";
            }
            subcmd.addValue("PROTOCOL", _protocol);
            subcmd.addValue("IPADDR", _ipaddr.toString());
            if (_protocol != null && _protocol.equals("ip")) {
                subcmd.addValue("broadcast", 
                        "broadcast");
            }
            subcmd.setAction(1);
            ccv.addCmdValues(subcmd);
        }

        /*
         * Add encapsulation command if specified
         */
        if (_encapsulation != null && !_encapsulation.equals("PPPoE") ) {
            subcmd = new CmdValues("encapsulation");
            subcmd.addValue("ENCAP", _encapsulation);

            // For aal5mux the dialer keyword is added whenever the protocol is not "ip", including
            // a null protocol when no IP address was given.
            if (_encapsulation.equals("aal5mux")) {
                subcmd.addValue("TYPE", _type);
                // PPPoA if dialer is present, i.e. the protocol is not ip
                if (!"ip".equals(_protocol))
                    subcmd.addValue("dialer", "dialer");
                subcmd.setAction(1);
                ccv.addCmdValues(subcmd);

                // if PPPoA config, add the pool-member dialer command
                if (_type.equals("ppp")) {
                    subcmd = new CmdValues("dialer");
                    subcmd.addValue("pool-member",
                            "pool-member");
                    subcmd.addValue("DIALPOOL",
                                    String.valueOf(_dialpoolnum));
                    subcmd.setAction(1);
                    ccv.addCmdValues(subcmd);
                }

            } else if (_encapsulation.equals("aal5snap")) {
                subcmd.setAction(1);
                ccv.addCmdValues(subcmd);
                // PPPoA over aal5snap when no ip address is set
                if (_ipaddr == null && _connectionType != null) {
                    subcmd = new CmdValues("protocol");
                    subcmd.addValue("ppp", "ppp");
                    subcmd.addValue("dialer", "dialer");
                    subcmd.setAction(1);
                    ccv.addCmdValues(subcmd);

                    subcmd = new CmdValues("dialer");
                    subcmd.addValue("pool-member",
                            "pool-member");
                    subcmd.addValue("DIALPOOL",
                                    String.valueOf(_dialpoolnum));
                    subcmd.setAction(1);
                    ccv.addCmdValues(subcmd);
                }
            } else {
                subcmd.setAction(1);
                ccv.addCmdValues(subcmd);
            }
        }

        // Sub-commands are attached only if some were built; the bare "pvc" command was already
        // added to cv either way.
        if (!ccv.isEmpty()) {
            cmd.setModeCmdsValues(ccv);
            Log.getLog().debug("generateAddCmd(): cv is " + ccv);
        } else {
            Log.getLog().debug("generateAddCmd(): cv is empty " + 
                    getClass().getName());
        }
    }

    /**
     * Read-only is only logged here and does not stop generation. The "pvc" command goes to parent
     * only if at least one sub-command differs from old.
     */
    private void generateChangeCmd(Pvc old, ConfigValues parent) {
        Log.getLog().info("generateChangeCmd() " + getClass().getName());
        if (isReadOnly()) {
            Log.getLog().warn("generateChangeCmd(): PVC is RO " + 
                    getClass().getName());
        }
        CmdValues cmd = null;
        CmdValues subcmd = null;
        ConfigValues ccv = new ConfigValues();

        cmd = new CmdValues("pvc");
        cmd.setAction(1);
        cmd.addValue("VPIVCI", _vpi + "/" + _vci);

        if (_name != null) {
            cmd.addValue("NAME", _name);
        }

        // A changed, set pool is a replace with the old value: old 1 and new 2 gives DIALPOOL 2,
        // old DIALPOOL 1, action 3. A cleared pool (-1) deletes the old number with action 2.
        if (_dialpoolnum != -1 && old._dialpoolnum != _dialpoolnum) {
            Log.getLog().debug("generateChangeCmd(): Setting dial pool info " + 
                    getClass().getName());
            subcmd = new CmdValues("pppoe-client");
            subcmd.addValue("DIALPOOL",
                            String.valueOf(_dialpoolnum));
            subcmd.addOldValue("DIALPOOL",
                               String.valueOf(old._dialpoolnum));
            subcmd.setAction(3);
            ccv.addCmdValues(subcmd);
        } else if (_dialpoolnum == -1 && old._dialpoolnum != _dialpoolnum) {
            subcmd = new CmdValues("pppoe-client");
            subcmd.addValue("DIALPOOL",
                            String.valueOf(old._dialpoolnum));
            subcmd.setAction(2);
            ccv.addCmdValues(subcmd);
        }

        // Runs when protocol or address changed to a non-null value; the null-to-null case falls
        // to neither branch.
        if ( (_protocol != null && !_protocol.equals(old._protocol)) ||
            (_ipaddr != null && !_ipaddr.equals(old._ipaddr)) ) {
            Log.getLog().debug("generateChangeCmd(): Setting ip address info " + 
                    getClass().getName());

            subcmd = new CmdValues("protocol");
            if (_protocol == null) {
                _protocol = "ip";
            }
            subcmd.addValue("PROTOCOL", _protocol);
            if (old._protocol != null) {
                subcmd.addOldValue("PROTOCOL", old._protocol);
            }
            if (_ipaddr != null) {
                subcmd.addValue("IPADDR", _ipaddr.toString());
            }
            if (old._ipaddr != null) {
                subcmd.addOldValue("IPADDR", old._ipaddr.toString());
                subcmd.addOldValue("broadcast", 
                        "broadcast");
            }

            // Add the broadcast option for ip protocol
            if (_protocol.equals("ip")) {
                subcmd.addValue("broadcast", "broadcast");
            }

            // Action 3 (replace) is used only when old had both an address and a protocol to
            // replace; otherwise the line is added with action 1.
            if (old._ipaddr != null && old._protocol != null) {
                subcmd.setAction(3);
            } else {
                subcmd.setAction(1);
            }
            ccv.addCmdValues(subcmd);
        } else if (
            (_ipaddr == null && _ipaddr != old._ipaddr) || 
            (_protocol == null && _protocol != old._protocol)) {
            Log.getLog().debug("generateChangeCmd(): Deleting ip addr info " + 
                    getClass().getName());

            subcmd = new CmdValues("protocol");
            subcmd.addValue("PROTOCOL", old._protocol);
            subcmd.addValue("IPADDR", old._ipaddr.toString());
            subcmd.addValue("broadcast", "broadcast");
            subcmd.setAction(2);
            ccv.addCmdValues(subcmd);
        }

        // Runs when the encapsulation changed to a non-null value or the old TYPE differs from the
        // new one. It emits a replace carrying both new and old ENCAP, plus TYPE for aal5mux.
        if ( (_encapsulation != null && !_encapsulation.equals(old._encapsulation)) || 
             (old._type != null && !old._type.equals(_type)) ) {
            Log.getLog().debug("generateChangeCmd(): Setting encap info " + 
                    getClass().getName());

            subcmd = new CmdValues("encapsulation");
            subcmd.addValue("ENCAP", _encapsulation);
            subcmd.addOldValue("ENCAP", old._encapsulation);

            if (_encapsulation.equals("aal5mux")) {
                subcmd.addValue("TYPE", _type);
                subcmd.addOldValue("TYPE", old._type);
            }

            subcmd.setAction(3);
            ccv.addCmdValues(subcmd);
        } else if ( (_encapsulation == null && _encapsulation != old._encapsulation) || 
                  (_type == null && _type != old._type) ) {
            Log.getLog().debug("generateChangeCmd(): Deleting encap info " + 
                    getClass().getName());

            subcmd = new CmdValues("encapsulation");
            subcmd.setAction(2);
            ccv.addCmdValues(subcmd);
        }

        if (!ccv.isEmpty()) {
            cmd.setModeCmdsValues(ccv);
            Log.getLog().debug("generateChangeCmd(): cv is " + cmd);
            parent.addCmdValues(cmd);
        } else {
            Log.getLog().debug("generateChangeCmd(): cv is empty " + 
                    getClass().getName());
        }
    }

    /**
     * Emits only the "pvc" line with action 2 and the same VPIVCI/NAME values used to identify it
     * in add and change.
     */
    private void generateDeleteCmd(ConfigValues cv)  {
        Log.getLog().info("generateDeleteCmd() " + getClass().getName());
        CmdValues cmd = null;
        cmd = new CmdValues("pvc");
        cmd.setAction(2);
        cmd.addValue("VPIVCI", _vpi + "/" + _vci);
        if (_name != null) {
            cmd.addValue("NAME", _name);
        }
        cv.addCmdValues(cmd);
        Log.getLog().debug("Cmd Values " + cmd);
    }

    /**
     * Nothing is emitted for read-only or unmodified objects. A backup object yields a delete, a
     * null old yields an add, and otherwise old must be a Pvc to diff against.
     */
    public void generateDelta(XDMObject old, ConfigValues parent)
            throws XDMException {
        Log.getLog().info("generateDelta() " + getClass().getName());
        if (isReadOnly() || !isModified()) {
            return;
        }

        Pvc existingPvc = null;
        if (!isBackup()) {
            if (old == null) {
                generateAddCmd(parent);
            } else {
                existingPvc = (Pvc) old;
                generateChangeCmd(existingPvc, parent);
            }
        } else {
            generateDeleteCmd(parent);
        }
    }

    public String getAal5muxProtocol() {
        return _type;
    }

    public String getConnectionType() {
        return _connectionType;
    }

    public int getDialPoolNumber() {
        return _dialpoolnum;
    }

    public String getEncapsulation() {
        return _encapsulation;
    }

    public String getName() {
        return _name;
    }

    public String getProtocol() {
        return _protocol;
    }

    public IPAddress getProtocolIPAddress() {
        return _ipaddr;
    }

    public int getVCI() {
        return _vci;
    }

    public int getVPI() {
        return _vpi;
    }

    public boolean isDeepEqual() {
        return true;
    }

    /**
     * The VPI/VCI and name come from the pvc command itself; dial pool, protocol and encapsulation
     * come from its mode sub-commands. Any of the steps can set read-only, and here that state is
     * only logged.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {
        Log.getLog().info("populate() " + getClass().getName());
        Log.getLog().debug("Cmd Values " + cmdVal);
        ConfigValues subcmds = cmdVal.getModeCmdsValues();
        populatePvcInfo(cmdVal);
        populateDialPoolInfo(subcmds);
        populateProtocolInfo(subcmds);
        populateEncapInfo(subcmds);

        if (isReadOnly()) {
            Log.getLog().warn(
                    "populate(): PVC is RO " + getClass().getName());
        }
    }

    /**
     * A pppoe-client sub-command takes priority. Without one, the first dialer sub-command
     * supplies the pool. DIALPOOL must parse as an int or Integer.parseInt throws
     * NumberFormatException.
     */
    private void populateDialPoolInfo(ConfigValues subcmds)
            throws CliGPBException {
        Log.getLog().info("populateDialPoolInfo() " + getClass().getName());
        ConfigValues cv = subcmds
                .getCmds("pppoe-client", ".*", ".*", false);
        if (cv == null) {
            // pppoe-client command not found, but maybe atm pvc aal5mux or snap
            // has a dialer command

            Log.getLog().warn(
                    "populateDialPoolInfo(): for MUX and SNAP encapsulation. Setting read only flag "
                    + getClass().getName());

            ConfigValues cvDial = subcmds.getCmds("dialer", ".*", ".*", false);
            if (cvDial == null) {
                return;
            }
            // Only the first dialer command is read; the log message above does not change the
            // read-only flag.
            CmdValues cmd = cvDial.getCmdValues(0);
            _dialpoolnum = Integer
                    .parseInt(cmd.getValue("DIALPOOL"));
            return;
        }

        CmdValues cmd = cv.getCmdValues(0);
        _dialpoolnum = Integer.parseInt(cmd.getValue("DIALPOOL"));

        // The mere presence of a dial-on-demand value on pppoe-client makes the PVC read-only.
        if (cmd.getValue("dial-on-demand") != null) {
            setReadOnly(true);
            setROReason(117440531);
            Log.getLog().warn(
                    "populateDialPoolInfo(): dial-on-demand for PPPoE. Setting read only flag "
                            + getClass().getName());
        }
    }

    private void populateEncapInfo(ConfigValues subcmds)
            throws CliGPBException {
        Log.getLog().info("populateEncapInfo() " + getClass().getName());
        // This local shadows the field, so the pool number read below only chooses between PPPoA
        // and PPPoE and does not change _dialpoolnum.
        int _dialpoolnum = -1;
        ConfigValues cv = subcmds.getCmds("encapsulation",
                ".*", ".*", false);
        // Without an encapsulation command, an extraCmd matching "..encapsulation.*" (two leading
        // characters, then "encapsulation") means a form not handled here. It sets "unknown" and
        // read-only.
        if (cv == null) {
            // if there is no encapsulation command, check whether the pvc
            // has an encapsulation command in extraCmd which we don't
            // know about

            cv = subcmds.getCmds("extraCmd", "extraCmdValue",
                    "..encapsulation.*", false);
            if (cv != null) {
                setReadOnly(true);
                setROReason(117440516);
                Log.getLog().warn(
                        "populateEncapInfo(): Encap not aal5mux or aal5snp. Setting read only flag "
                                + getClass().getName());
                _encapsulation = "unknown";
                return;
            }

            // a dialer command means PPPoA, otherwise PPPoE
            ConfigValues cvDial = subcmds.getCmds("dialer", ".*", ".*", false);
            if (cvDial != null) {
                CmdValues cmdDial = cvDial.getCmdValues(0);
                _dialpoolnum = Integer
                    .parseInt(cmdDial.getValue("DIALPOOL"));
            }
            

            // With no encapsulation line the PVC is treated as aal5snap: a dialer command means
            // PPPoA, and its absence means PPPoE.
            if (_dialpoolnum != -1) {
                _connectionType = "PPPoA";
            } else {
                _connectionType = "PPPoE";
            }
            _encapsulation = "aal5snap";
            return;
        }

        CmdValues cmd = cv.getCmdValues(0);
        // Any explicit encapsulation sets the connection type to PPPoA, whatever its value.
        _encapsulation = cmd.getValue("ENCAP");
        if (_encapsulation != null) {
            _connectionType = "PPPoA";
        }
        // An aal5mux TYPE other than "ip" or "ppp" is kept in _type but makes the object
        // read-only.
        if (_encapsulation.equals("aal5mux")) {
            _type = cmd.getValue("TYPE");
            if (!_type.equals("ip") && !_type.equals("ppp")) {
                setReadOnly(true);
                setROReason(117440518);
                Log.getLog()
                        .warn(
                                "populateEncapInfo(): Encap protocol is not IP. Setting read only flag "
                                        + getClass().getName());
            }
        }
        // Only aal5mux and aal5snap are editable; any other ENCAP value sets read-only.
        if (_encapsulation != null) {
            if (!_encapsulation.equals("aal5mux") &&
                !_encapsulation.equals("aal5snap")) {
                setReadOnly(true);
                setROReason(117440516);
                Log.getLog()
                        .warn(
                                "populateEncapInfo(): Encap not aal5mux or aal5snp. Setting read only flag "
                                        + getClass().getName());
            }
        }
    }

    /**
     * Not called by populate. When invoked, any dialer sub-command makes the PVC read-only.
     */
    public void populatePPPoAInfo(ConfigValues subcmds) throws CliGPBException {

        ConfigValues cv = subcmds.getCmds("dialer", ".*", ".*", false);

        // If there is a dialer command for this Pvc. Make it readonly
        if (cv != null) {
            setReadOnly(true);
            setROReason(117440522);
            Log.getLog()
                    .warn(
                            "populateProtocolInfo(): Interface configured for PPPoA. Setting read only flag "
                                    + getClass().getName());
        }

    }

    private void populateProtocolInfo(ConfigValues subcmds)
            throws CliGPBException {
        Log.getLog().info("populateProtocolInfo() " + getClass().getName());

        // Protocol lines the parser could not map are stored as extraCmd values matching
        // "..protocol.*"; they set read-only but parsing continues.
        ConfigValues cv = subcmds.getCmds("extraCmd", "extraCmdValue",
                "..protocol.*", false);
        // if there is any protocol command which we cannot understand
        if (cv != null) {
            setReadOnly(true);
            setROReason(117440517);
            Log.getLog().warn(
                    "populateProtocolInfo(): Protocol is not IP. Setting read only flag "
                            + getClass().getName());
        }

        cv = subcmds.getCmds("protocol", ".*", ".*", false);
        if (cv == null) {
            return;
        }

        // Several protocol commands make the object read-only, yet the first one is still loaded
        // into the fields.
        if (cv.numCmds() > 1) {
            setReadOnly(true);
            setROReason(117440528);
            Log.getLog()
                    .warn(
                            "populateProtocolInfo(): Multiple protocol IP commands. Setting read only flag "
                                    + getClass().getName());
        }

        CmdValues cmd = cv.getCmdValues(0);
        _protocol = cmd.getValue("PROTOCOL");
        // IPADDR is optional; without it _ipaddr keeps its previous value.
        String tempip = cmd.getValue("IPADDR");
        if (tempip != null) {
            _ipaddr = new IPAddress(tempip);
        }
    }

    /**
     * VPIVCI must contain a slash: "8/35" splits at the first "/" into vpi 8 and vci 35. Without
     * one, indexOf returns -1 and substring throws.
     */
    private void populatePvcInfo(CmdValues cmd) throws CliGPBException {
        Log.getLog().info("populatePvcInfo() " + getClass().getName());
        String vpivci = cmd.getValue("VPIVCI");
        int index = vpivci.indexOf("/");
        _vpi = Integer.parseInt(vpivci.substring(0, index));
        _vci = Integer.parseInt(vpivci.substring(index + 1));
        _name = cmd.getValue("NAME");
    }

    public void setAal5muxProtocol(String type) {
        _type = type;
        setModified();
    }

    /**
     * Unlike the other setters this does not call setModified, so changing only the connection
     * type makes generateDelta emit nothing.
     */
    public void setConnectionType(String connectionType) {
        _connectionType = connectionType;
    }

    public void setDialPoolNumber(int dialpoolnum) {
        _dialpoolnum = dialpoolnum;
        setModified();
    }

    public void setEncapsulation(String encapsulation) {
        _encapsulation = encapsulation;
        setModified();
    }

    public void setName(String name) {
        _name = name;
        setModified();
    }

    public void setProtocol(String protocol) {
        _protocol = protocol;
        setModified();
    }

    public void setProtocolIPAddress(IPAddress ipaddr) {
        _ipaddr = ipaddr;
        setModified();
    }

    public void setVCI(int vci) {
        _vci = vci;
        setModified();
    }

    public void setVPI(int vpi) {
        _vpi = vpi;
        setModified();
    }
    /**
     * Produces one tab-prefixed label/value pair per field, e.g. "\tvpi/vci: 0/35", printing null
     * for unset references; the connection type is not included.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer("\tpvcname: ").append(_name).toString());
        sb.append(new StringBuffer("\tvpi/vci: ").append(_vpi).append("/")
                .append(_vci).toString());
        sb.append(new StringBuffer("\tencapsulation: ").append(_encapsulation)
                .toString());
        sb.append(new StringBuffer("\tencaptype: ").append(_type).toString());
        sb.append(new StringBuffer("\tdialpoolnumber: ").append(_dialpoolnum)
                .toString());
        sb.append(new StringBuffer("\tprotocol: ").append(_protocol).toString());
        sb.append(new StringBuffer("\tprotocolipaddress: ").append(_ipaddr)
                .toString());
        return sb.toString();
    }
}
