/*
 * Models an ATM interface whose ATM-level settings live in an AtmHelper and whose DSL line
 * settings, if any, live in a DslInfo chosen from the interface type code. Configuration flows in
 * through populate, which parses this interface's sub-mode commands into both helpers.
 * Configuration flows out through generateDeltaByThisIf, which has the helpers append add or
 * change commands to the caller's CmdValues. Allowed VPI/VCI ranges are discovered lazily by
 * sending "pvc ?" to the device and parsing the two bracketed ranges in the reply. Clone,
 * equality, reset and modified-flag handling are all forwarded to the helpers.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.atm.AdslInfo;
import com.cisco.xdm.data.atm.AdslOverIsdnInfo;
import com.cisco.xdm.data.atm.AtmHelper;
import com.cisco.xdm.data.atm.DslInfo;
import com.cisco.xdm.data.atm.PvcCollection;
import com.cisco.xdm.data.atm.ShdslInfo;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.util.Enumeration;

public class Atm extends XDMInterface {

    /**
     * Holds PVCs, encapsulation and connection state; populate replaces it with a fresh instance,
     * and most public queries delegate to it.
     */
    private AtmHelper _atm;

    /**
     * Stays null unless the type code is 504, 503, 538, 532 or 536, so each use outside
     * populatedslInfo checks for null.
     */
    private DslInfo   _dsl;

    /**
     * Default VPI/VCI bounds, returned by the getters until a successful range discovery
     * overwrites them; a failed discovery leaves these values in place.
     */
    private long _vpimin = 0;

    private long _vpimax = 255;

    private long _vcimin = 1;

    private long _vcimax = 255;

    /**
     * Set only after a successful parse, so populatePvcRange queries the device at most once per
     * successful discovery.
     */
    private boolean _pvcDefaults = false;
 
    /**
     * Tested by the four range getters before they call populatePvcRange; can also be set from
     * outside through setPvcRangeDiscovered.
     */
    private boolean isPvcRangeDiscovered = false;

    public Atm(IfID ifID) {
        super(ifID);
        _atm = new AtmHelper(this, false);
        Log.getLog().debug("Atm() " + this.getIfID());
        // supported events for viewing data
        setSupport(0, 1);
        setSupport(1, 1);
        setSupport(2, 1);
        setSupport(3, 1);
        setSupport(4, 1);
        setSupport(5, 1);
        setSupport(6, 0);
        setSupport(19, 1);
        setSupport(18, 1);
        setSupport(21, 1);
        setSupport(26, 1);

        // Exactly one DSL variant is chosen: 504 gives ShdslInfo, 503 or 538 gives AdslInfo, and
        // 532 or 536 gives AdslOverIsdnInfo; any other type leaves _dsl null.
        if (this.getIfID().getType() == 504)
            _dsl = new ShdslInfo(this, false);
        if (this.getIfID().getType() == 503
                || this.getIfID().getType() == 538)
            _dsl = new AdslInfo(this, false);

        if (this.getIfID().getType() == 532
                || this.getIfID().getType() == 536) {
            _dsl = new AdslOverIsdnInfo(this, false);
        }

    }

    /**
     * Subinterfaces are allowed; containsPvc casts each of them to AtmSubInterface.
     */
    public boolean canSubIf() {
        return true;
    }

    /**
     * !!!!!!!! When extended,this class make sure clone method is overriden!!!!!
     */
    public Object clone() {
        Log.getLog().debug("clone() " + this.getIfID());
        Atm newIf = (Atm) super.clone();
        // Each helper is cloned and re-parented to the copy, so edits and command generation on
        // the copy go through its own helpers and not through the original's.
        if (_atm != null) {
            newIf._atm = (AtmHelper) _atm.clone();
            newIf._atm.setParent(newIf);
        }
        if (_dsl != null) {
            newIf._dsl = (DslInfo) _dsl.clone();
            newIf._dsl.setParent(newIf);
        }
        return newIf;
    }

    /**
     * Checks whether the passed pvc already exists on the main interface or any of its
     * subinterfaces, returns true if yes ,false otherwise which means free for use
     */
    public boolean containsPvc(int vpi, int vci) {
        Log.getLog().info("containsPvc() " + this.getIfID());
        // check in main-if first
        // check in subifs also
        if (_atm.containsPvc(vpi, vci)) {
            Log
                    .getLog()
                    .warn(
                            "containsPvc(): Main interface already contains this PVC " + vpi + "/"
                                    + vci + " " + this.getIfID());
            return true; // yes, it contains
        }
        // check for all subinterfaces
        XDMSubInterfaces subifs = getSubInterfaces();
        // Returns on the first subinterface that holds the same pair; for example, 0/35 on any
        // subinterface makes 0/35 unavailable on the main interface too.
        for (Enumeration e = subifs.elements(); e.hasMoreElements();) {
            AtmSubInterface asub = (AtmSubInterface) e.nextElement();
            if (asub.containsPvc(vpi, vci)) {
                Log
                        .getLog()
                        .warn(
                                "containsPvc(): SubInterface already contains this PVC " + vpi
                                        + "/" + vci + " " + this.getIfID());
                return true; // yes, it contains
            }
        }
        return false; // no,it does not contain.
    }

    public boolean equals(Object obj) {
        Log.getLog().debug("equals() " + this.getIfID());
        if (obj == null) return false;
        // Requires the exact same runtime class. Only the ATM helper and the superclass state are
        // compared; DSL settings take no part.
        if (!obj.getClass().equals(this.getClass())) return false;
        Atm ifObj = (Atm) obj;
        return _atm.equals(ifObj._atm) && super.equals(obj);
    }

    /**
     * A null previous state marks a newly added interface. Commands are appended to the mode
     * commands parent already holds, or to a new ConfigValues, and are stored back only when
     * something was produced.
     */
    private void generateAddCmd(CmdValues parent) throws XDMException {
        Log.getLog().info("generateAddCmd() " + this.getIfID());
        ConfigValues cv = parent.getModeCmdsValues();
        if (cv == null) cv = new ConfigValues();
        _atm.generateDelta(null, cv);
        if (_dsl != null) _dsl.generateDelta(null, cv);
        if (!cv.isEmpty()) {
            Log.getLog().debug("generateAddCmd(): cv is " + cv);
            parent.setModeCmdsValues(cv);
        } else
            Log.getLog().debug("generateAddCmd(): cv is empty " + this.getIfID());

    }

    /**
     * Same flow as generateAddCmd, but each helper compares itself with the matching helper of the
     * backup copy.
     */
    private void generateChangeCmd(Atm old, CmdValues parent) throws XDMException {
        ConfigValues cv = parent.getModeCmdsValues();
        if (cv == null) cv = new ConfigValues();
        _atm.generateDelta(old._atm, cv);
        if (_dsl != null) _dsl.generateDelta(old._dsl, cv);
        if (!cv.isEmpty()) {
            parent.setModeCmdsValues(cv);
            Log.getLog().debug("generateChangeCmd(): cv is " + cv);
        } else
            Log.getLog().debug("generateChangeCmd(): cv is empty " + this.getIfID());
    }

    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
        // Read-only, unmodified and backup interfaces produce no commands. A null backup means the
        // interface was added; otherwise it was changed.
        if (this.isReadOnly()) return;
        if (!this.isModified()) return;
        Atm backupAtm = null;
        if (this.isBackup()) {
            // do nothing for debug and deploy command for this interface.
            return;
        }
        if (backup == null) {// This proves that interface is being "Added"
            // new interface , only add is used
            generateAddCmd(cmdVal);
            return;
        }
        // interface was modified
        backupAtm = (Atm) backup;
        generateChangeCmd(backupAtm, cmdVal);

    }

    public AtmHelper getAtmHelper() {
        return _atm;
    }

    public DslInfo getDslInfo() {
        return _dsl;
    }

    public XDMInterfaceBase getLogicalIf() {
        return _atm.getLogicalIf();
    }

    public PvcCollection getPvcs() {
        return _atm.getPvcs();
    }

    public long getVciMax() {
        // Discovery runs lazily on first use. If it fails, the flag stays false and the default is
        // returned, so the next getter call queries the device again.
        if (!isPvcRangeDiscovered()) {
            populatePvcRange();
        }
        return _vcimax;
    }

    public long getVciMin() {
        if (!isPvcRangeDiscovered()) {
            populatePvcRange();
        }
        return _vcimin;
    }

    public long getVpiMax() {
        if (!isPvcRangeDiscovered()) {
            populatePvcRange();
        }
        return _vpimax;
    }

    public long getVpiMin() {
        if (!isPvcRangeDiscovered()) {
            populatePvcRange();
        }
        return _vpimin;
    }

    /**
     * @return the aTM encap of if configured for PPPoE(EncapsDelayMAC)
     */
    public boolean isATMConfiguredForPPPoE() {
        return _atm.isATMConfiguredForPPPoE();
    }

    /**
     * @return the aTM encap of if configured for RFC1483-D(EncapsDelayMUX)
     */
    public boolean isATMConfiguredForRFCMUX() {
        return _atm.isATMConfiguredForRFCMUX();
    }

    /**
     * @return the aTM encap of if configured for RFC1483-B(EncapsSNAP)
     */
    public boolean isATMConfiguredForRFCSNAP() {
        return _atm.isATMConfiguredForRFCSNAP();
    }

    public boolean isConfigurable() {
        Log.getLog().info(
                "isConfigurable() " + this.getIfID() + " " + this.getClass().getName());
        // a PVC on the main interface together with subinterfaces is not configurable
        if (_atm.getPvcs().size() >= 1 && this.getSubInterfaces().size() >= 1) {
            // A PVC on the main interface combined with any subinterface makes the interface
            // non-configurable before any other check runs.
            setConfigurable(false);
            setROReason(117440514);
            Log
                    .getLog()
                    .warn(
                            "isConfigurable(): 1 PVC on interface and subinterface on Main interface. ATM is non-configurable "
                                    + this.getIfID());
            return false; // cannot configure as 1 PVC on interface and subifs on
            // main interface
        }
        _atm.isATMConnected();
        // A read-only helper passes its reason code up and marks the interface non-configurable
        // before super.isConfigurable gives the final answer.
        if (_atm.isReadOnly()) {
            setROReason(_atm.getROReason());
            setConfigurable(false);
        }
        boolean result = super.isConfigurable();
        Log.getLog().info(
                "isConfigurable(): Returning " + result + " for " + this.getIfID());
        if (!result)
            Log.getLog().info(
                    "isConfigurable(): Not-configurable Reason "
                            + Integer.toHexString(getROReason()));
        return result;
    }

    public boolean isConfigured() {
        // Being configured depends only on the helper's connection check.
        boolean result = _atm.isATMConnected();
        Log.getLog().info(
                "isConfigured(): Returning " + result + "for ATM interface " + this.getIfID());
        return result;

    }
    
    public boolean isPvcRangeDiscovered() {
        return isPvcRangeDiscovered;
    }

    public boolean isReset() {

        Log.getLog().info("isReset() " + this.getIfID());

        // A DSL reset that is pending wins over the superclass decision.
        if (_dsl != null && _dsl.isResetRequired()) {
            Log.getLog().debug("_dsl.isResetRequired():Returning true");
            return true;
        }
        boolean result = super.isReset();
        Log.getLog().debug("isReset():Returning " + result);
        return result;
    }

    private void parseResponse(String pvcrange) {      
        Log.getLog().debug(
                "parseResponse(): Pvc Range String is " + pvcrange);
        // Expects two ranges written as <min-max>, VPI first. For example, with "<0-255>" the code
        // sets x1 to "<0-255>" and index to 2. The VPI minimum is then substring(1,2) = "0" and
        // the maximum is substring(3,6) = "255".
        int start1 = pvcrange.indexOf('<');
        int end1 = pvcrange.indexOf('>');
        String x1 = pvcrange.substring(start1, end1 + 1);
        int index = x1.indexOf('-');
        _vpimin = Long.parseLong(x1.substring(1, index));
        _vpimax = Long.parseLong(x1.substring(index+1,x1.length() - 1));

        // The search restarts after the first '>', so it picks up the second bracket pair, which
        // holds the VCI range.
        int start2 = pvcrange.indexOf('<', end1 + 1);
        int end2 = pvcrange.indexOf('>', end1 + 1);
        String x2 = pvcrange.substring(start2, end2 + 1);
        index = x2.indexOf('-');
        _vcimin = Long.parseLong(x2.substring(1, index));
        _vcimax = Long.parseLong(x2.substring(index+1,x2.length() - 1));
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException,
            CliGPBException {
        Log.getLog().info("populate() " + this.getIfID());
        // Here "config" is configuration of ALL interfaces
        // "cmdVal" is configuration of this interface
        super.populate(config, cmdVal);
        // This interface's own sub-mode commands feed both the DSL and ATM parsers.
        ConfigValues subcmds = cmdVal.getModeCmdsValues();

        Log.getLog().debug("VPI min " + _vpimin);
        Log.getLog().debug("VPI max " + _vpimax);
        Log.getLog().debug("VCI min " + _vcimin);
        Log.getLog().debug("VCI max " + _vcimax);

        // Types 1008 and 1011 skip DSL parsing. Every other type goes through populatedslInfo,
        // which uses _dsl directly.
        if (getIfID().getType() != 1008
                && getIfID().getType() != 1011)
            populatedslInfo(subcmds);
        // A fresh helper drops whatever the previous one held, so repopulating does not merge old
        // PVCs with newly parsed ones.
        _atm = new AtmHelper(this, false);
        _atm.populate(subcmds, cmdVal);
        if (_atm.isReadOnly()) {
            setConfigurable(false);
            setROReason(_atm.getROReason());
            Log.getLog().warn(
                    "populate(): Setting ATM to non-configurable " + this.getIfID());
        }

    }
    
    private void populatePvcRange()
    {
        Log.getLog().info("populate() " + this.getIfID());
        if (_pvcDefaults == true) {
            Log.getLog().info("populate(): PVC Range already discovered for " + this.getIfID());
            return;
        }

        // "pvc ?" runs interface level, to get the default pvc range
        String cliCommands[] = { "interface " + this.getIfID(), "pvc ?" };
        IOSCmdResponse[] response = null;
        response = sendConfigCommands(cliCommands);
        if (response == null || response.length < 2) {
            Log.getLog().error("Failed during PVC Range Discovery");
            return;
        }
        String pvcrange = response[1].getOutput();
        // Status 2, missing output or either CLI error text leaves the defaults and both flags
        // unchanged.
        if (response[1].getStatus() == 2 || pvcrange == null
                || pvcrange.indexOf("% Unrecognized command") != -1
                || pvcrange.indexOf("% Invalid input detected at '^' marker") != -1) {
            return;
        }

        parseResponse(pvcrange);
        
        // Both flags are set only after parseResponse returns.
        _pvcDefaults = true;
        setPvcRangeDiscovered(true);
    }

    private void populatedslInfo(ConfigValues subcmds) throws CliGPBException, XDMException {
        Log.getLog().info("populatedslInfo() " + this.getIfID());
        _dsl.populate(subcmds, null);
    }

    public void resetModifiedFlag() {
        Log.getLog().debug("resetModifiedFlag() " + this.getIfID());
        // The modified state of both helpers is cleared together with this interface's own state.
        super.resetModifiedFlag(); // resets modified flag for this interface
        if (_atm != null) _atm.resetModifiedFlag();
        if (_dsl != null) _dsl.resetModifiedFlag();
    }
    
    private IOSCmdResponse[] sendConfigCommands(String[] cliCommands) {

        // Commands go through the device's communication channel. A command-service failure is
        // logged and turned into null, which populatePvcRange treats as a failed discovery.
        DevInfoBase deviceInfo = ((DeviceBase) this.getDevice()).getDevInfoBase();
        IOSCmdResponse[] response = null;
        try {
            response = deviceInfo.getComm().config(cliCommands);
        } catch (IOSCmdServiceException ex) {
            Log.getLog().error("Failed during PVC Range Discovery");
            ex.printStackTrace();
            return null;
        }
        return response;
    }
    
    public void setDslInfo(DslInfo dsl) {
        _dsl = dsl;
        // Marking the interface modified keeps generateDeltaByThisIf from skipping it.
        setModified();
    }
    

    public void setPvcRangeDiscovered(boolean isPvcRangeDiscovered) {
        this.isPvcRangeDiscovered = isPvcRangeDiscovered;
    }

    public void setPvcs(PvcCollection pvcs) {
        _atm.setPvcs(pvcs);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Helper descriptions follow the superclass text; the DSL part is added only when present.
        sb.append(super.toString());
        sb.append(_atm.toString());
        if (_dsl != null) sb.append(_dsl.toString());
        return sb.toString();
    }

}
