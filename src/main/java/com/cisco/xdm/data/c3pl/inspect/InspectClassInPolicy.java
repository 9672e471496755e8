/*
 * Models one class entry inside an inspect-type policy map: its action (drop, pass or inspect)
 * with a log flag or inspect parameter, an optional police rate and burst, two service-policy
 * type/name pairs and a urlfilter name. populate fills these fields from the parsed mode
 * sub-commands, and the setters change them after that. generateExtra compares the current object
 * with a backup copy. It then writes negations of changed old settings followed by the new
 * class-level commands, and some negations go into a policy-map block that is inserted into the
 * global config. equals compares every field, and toString renders them as indented text.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

/**
 * Fields start as drop without log, empty strings and -1 police values. generateExtra uses the
 * same defaults when there is no backup, so a setting left at its default produces no command.
 */
public class InspectClassInPolicy extends ClassInPolicy {
    /**
     * Stored in _action. The final branch of generateExtra's action handling treats any value
     * other than drop or pass as inspect.
     */
    public static final int ACT_DROP = 0, ACT_PASS = 1, ACT_INSPECT = 2;
    private int _action = ACT_DROP;
    private boolean _logging = false;
    private String _inspectPara = "";
    /**
     * -1 means no police is set. generateExtra negates police whenever the rate is negative.
     */
    private long _policeRate = -1, _policeBurst = -1;
    private String _servicePolicyType = "";
    private String _servicePolicyName = "";
    /**
     * populate sends a service-policy whose type is "urlfilter" into the urlf pair below and any
     * other type into the plain pair above, so each pair is handled independently.
     */
    private String _urlFilter = "";
    private String _urlfServicePolicyType = "";
    private String _urlfServicePolicyName = "";
    private static final String KEY_DROP = "drop";
    private static final String KEY_LOG = "log";
    private static final String KEY_PASS = "pass";
    private static final String KEY_INSPECT = "inspect";
    private static final String KEY_PARANAME = "parametername";
    private static final String KEY_SERVICE_POLICY = "service-policy";
    private static final String KEY_SP_TYPE = "type";
    private static final String KEY_SPNAME = "spname";
    private static final String KEY_HTTP = "http";
    private static final String KEY_IMAP = "imap";
    private static final String KEY_POP3 = "pop3";
    private static final String KEY_SMTP = "smtp";
    private static final String KEY_SUNRPC = "sunrpc";
    private static final String KEY_URLFILTER = "urlfilter";
    private static final String KEY_URLPNAME = "urlpname";
    // police support
    private static final String KEY_POLICE = "police";
    private static final String KEY_RATE = "rate";
    private static final String KEY_RVAL = "rval";
    private static final String KEY_BURST = "burst";
    private static final String KEY_BVAL = "bval";

    /**
     * @param name
     */
    public InspectClassInPolicy(String name) {
        super(name, 1, null);

    }

    public Object clone() {
        InspectClassInPolicy clazz;
        // No further copying is done here because every field of this class is a primitive or an
        // immutable String.
        clazz = (InspectClassInPolicy) super.clone();
        return clazz;
    }

    public boolean equals(Object obj) {
        // obj is cast only after the superclass equality check accepts it. The police values are
        // compared as numbers and the rest with String.equals.
        if (!super.equals(obj)) return false;
        InspectClassInPolicy orig = (InspectClassInPolicy) obj;
        return (_action == orig._action) && (_logging == orig._logging)
                && (_inspectPara.equals(orig._inspectPara)) && (_policeRate == orig._policeRate)
                && (_policeBurst == orig._policeBurst)
                && (_servicePolicyType.equals(orig._servicePolicyType))
                && (_servicePolicyName.equals(orig._servicePolicyName))
                && (_urlFilter.equals(orig._urlFilter))
                && (_urlfServicePolicyType.equals(orig._urlfServicePolicyType))
                && (_urlfServicePolicyName.equals(orig._urlfServicePolicyName));
    }

    /**
     * Generates the class level commands for the action (drop, pass, inspect), police,
     * service-policy and urlfilter settings, compared against the backup copy.
     *
     * @param cCfg
     * @param gCfg
     * @param backup
     * @throws XDMException
     */
    protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg, ClassInPolicy backup)
            throws XDMException {
        // These defaults match the field initializers. With a null backup, as for a new class,
        // nothing old is negated and every non-default setting is emitted as new.
        int bAction = ACT_DROP;
        boolean bLogging = false;
        String bInspectPara = "";
        String bServicePolicyType = "";
        String bServicePolicyName = "";
        String bUrlFilter = "";
        String burlfServicePolicyType = "";
        String burlfServicePolicyName = "";
        long bPoliceRate = -1;
        long bPoliceBurst = -1;
        if (backup != null) {
            InspectClassInPolicy bObj = (InspectClassInPolicy) backup;
            bAction = bObj._action;
            bLogging = bObj._logging;
            bInspectPara = bObj._inspectPara;
            bServicePolicyType = bObj._servicePolicyType;
            bServicePolicyName = bObj._servicePolicyName;
            bUrlFilter = bObj._urlFilter;
            burlfServicePolicyType = bObj._urlfServicePolicyType;
            burlfServicePolicyName = bObj._urlfServicePolicyName;
            bPoliceRate = bObj._policeRate;
            bPoliceBurst = bObj._policeBurst;
        }

        // Set when the inspect negation below has already dealt with the old inspect action, so
        // the later class-level removal of the old action is skipped.
        boolean nofurtherActionNegate = false;
        ConfigValues ncfg = new ConfigValues();
        // Negate existing subitems that have changed
        if (!bUrlFilter.equals(_urlFilter) && bUrlFilter.length() > 0) {
            CmdValues cmd = new CmdValues(KEY_URLFILTER);
            cmd.setAction(2);
            ncfg.addCmdValues(cmd);
        }

        // The negation carries the old type and name. It is triggered when the old name is
        // non-empty and either the name or the type differs.
        if (burlfServicePolicyName.length() > 0
                && (!burlfServicePolicyName.equals(_urlfServicePolicyName) || !burlfServicePolicyType
                        .equals(_urlfServicePolicyType))) {
            CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
            cmd.addValue(KEY_SP_TYPE, burlfServicePolicyType);
            cmd.addValue(KEY_SPNAME, burlfServicePolicyName);
            cmd.setAction(2);
            ncfg.addCmdValues(cmd);
        }

        // Same rule as the urlf pair, applied to the plain service-policy pair.
        if (bServicePolicyName.length() > 0
                && (!bServicePolicyName.equals(_servicePolicyName) || !bServicePolicyType
                        .equals(_servicePolicyType))) {
            CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
            cmd.addValue(KEY_SP_TYPE, bServicePolicyType);
            cmd.addValue(KEY_SPNAME, bServicePolicyName);
            cmd.setAction(2);
            ncfg.addCmdValues(cmd);
        }

        // Old inspect parameter changed or inspect action removed
        if (bAction == ACT_INSPECT) {
            // Example: backup inspect "p1" and now pass adds a negated inspect. Now inspect "p2"
            // adds a plain, non-negated inspect. Unchanged "p1" adds nothing. An old inspect with
            // an empty parameter is left to the class-level removal step.
            if (bInspectPara.length() > 0
                    && !(_action == ACT_INSPECT && _inspectPara.equals(bInspectPara))) {
                CmdValues cmd = new CmdValues(KEY_INSPECT);
                if (_action != ACT_INSPECT) cmd.setAction(2);
                ncfg.addCmdValues(cmd);
                nofurtherActionNegate = true;
            }
        }
        // Negations are wrapped first in this class's command and then in the owning policy map's
        // command, so they form a complete policy-map/class block.
        if (ncfg.numCmds() > 0) {
            // create class cmd and map-cmd and append to gcfg similar to policy generation logic:
            CmdValues ccmd = buildCmd();
            ccmd.setModeCmdsValues(ncfg);
            ConfigValues subcfg = new ConfigValues();
            subcfg.addCmdValues(ccmd);
            // create map cmd
            CmdValues gcmd = getPolicyMap().buildCmd();
            gcmd.setModeCmdsValues(subcfg);
            // find out position to insert
            DeviceBase dev = (DeviceBase) getDevice();
            // A negative position means gCfg holds no c3pl command. Otherwise the block is
            // inserted at the position returned.
            int pos = dev.getFirstCmdPosition("c3pl", gCfg, true);
            // In this fallback the bare negations are appended directly to the class-level config
            // instead.
            if (pos < 0) {// no c3pl cmd found, add the negations to the class cmds
                for (int i = 0; i < ncfg.numCmds(); i++)
                    cCfg.addCmdValues(ncfg.getCmdValues(i));
            } else
                gCfg.insertCmdValues(gcmd, pos);
        }

        // Remove inspect/drop/pass action at class level
        if (!nofurtherActionNegate && _action != bAction) {
            CmdValues cmd = null;
            if (bAction == ACT_DROP) cmd = new CmdValues(KEY_DROP);
            else if (bAction == ACT_PASS) cmd = new CmdValues(KEY_PASS);
            else if (bAction == ACT_INSPECT) cmd = new CmdValues(KEY_INSPECT);
            cmd.setAction(2);
            cCfg.addCmdValues(cmd);
        }

        // drop is re-issued when either the action or the log flag changed. The log value is the
        // keyword itself.
        if (_action == ACT_DROP) {
            if (_action != bAction || _logging != bLogging) {
                CmdValues cmd = new CmdValues(KEY_DROP);
                if (_logging) cmd.addValue(KEY_LOG, KEY_LOG);
                cCfg.addCmdValues(cmd);
            }
        } else if (_action == ACT_PASS) {
            if (_action != bAction || _logging != bLogging) {
                // Example: pass changing to pass log gives a negated pass and then "pass log".
                // From drop to pass, only "pass log" is issued here because drop was removed
                // above.
                if (_logging != bLogging && _action == bAction) {
                    // Only the log keyword changed: negate pass before issuing it again
                    CmdValues cmd = new CmdValues(KEY_PASS);
                    cmd.setAction(2);
                    cCfg.addCmdValues(cmd);
                }
                CmdValues cmd = new CmdValues(KEY_PASS);
                if (_logging) cmd.addValue(KEY_LOG, KEY_LOG);
                cCfg.addCmdValues(cmd);
            }
        } else {// ifInspect
            // Re-issued on an action change or a parameter change. parametername is attached only
            // when non-empty.
            if (_action != bAction || !_inspectPara.equals(bInspectPara)) {

                CmdValues cmd = new CmdValues(KEY_INSPECT);
                if (_inspectPara.length() > 0) cmd.addValue(KEY_PARANAME, _inspectPara);
                cCfg.addCmdValues(cmd);
            }
        }

        // police support
        if (_policeRate != bPoliceRate || _policeBurst != bPoliceBurst) {
            CmdValues cmd = new CmdValues(KEY_POLICE);
            cmd.addValue(KEY_RATE, KEY_RATE);
            if (_policeRate < 0) {
                cmd.setAction(2);
            } else {
                cmd.addValue(KEY_RVAL, String.valueOf(_policeRate));
                cmd.addValue(KEY_BURST, KEY_BURST);
                cmd.addValue(KEY_BVAL, String.valueOf(_policeBurst));
            }
            cCfg.addCmdValues(cmd);
        }

        // Build device defined subitems at class level
        if (!((_urlfServicePolicyType.equals(burlfServicePolicyType)) && (_urlfServicePolicyName
                .equals(burlfServicePolicyName)))) {
            // Added only when the type or name changed and the new name is non-empty. Clearing the
            // name relies on the negation issued at the top.
            if (_urlfServicePolicyName.length() > 0) {
                CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
                cmd.addValue(KEY_SP_TYPE, _urlfServicePolicyType);
                cmd.addValue(KEY_SPNAME, _urlfServicePolicyName);
                cCfg.addCmdValues(cmd);
            }
        }

        if (!((_servicePolicyType.equals(bServicePolicyType)) && (_servicePolicyName
                .equals(bServicePolicyName)))) {
            // Same rule for the plain service-policy pair.
            if (_servicePolicyName.length() > 0) {
                CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
                cmd.addValue(KEY_SP_TYPE, _servicePolicyType);
                cmd.addValue(KEY_SPNAME, _servicePolicyName);
                cCfg.addCmdValues(cmd);
            }
        }

        if (!(_urlFilter.equals(bUrlFilter))) {
            CmdValues cmd = new CmdValues(KEY_URLFILTER);
            // A cleared urlfilter emits nothing here; its removal comes from the negation at the
            // top of this method.
            if (_urlFilter.length() > 0) {
                cmd.addValue(KEY_URLPNAME, _urlFilter);
                cCfg.addCmdValues(cmd);
            }
        }

    }

    public int getAction() {
        return _action;
    }

    public String getInspectPara() {
        return _inspectPara;
    }

    public long getPoliceBurst() {
        return _policeBurst;
    }

    public long getPoliceRate() {
        return _policeRate;
    }

    public String getServicePolicyName() {
        return _servicePolicyName;
    }

    public String getServicePolicyType() {
        return _servicePolicyType;
    }

    public String getUrlFilter() {
        return _urlFilter;
    }

    public String getUrlfServicePolicyName() {
        return _urlfServicePolicyName;
    }

    public String getUrlfServicePolicyType() {
        return _urlfServicePolicyType;
    }

    /**
     * Returns the single log flag that is shared by drop and pass.
     */
    public boolean isDropLog() {
        return _logging;
    }

    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException,
            CliGPBException {
        super.populate(config, cmdVal);
        // Runs after the superclass has populated its part. A null command fails with an
        // XDMException.
        if (cmdVal == null) throw new XDMException(4);
        ConfigValues cv = cmdVal.getModeCmdsValues();
        // Without mode sub-commands the fields keep their current values.
        if (cv == null) return;
        CmdValues cmd;
        String cmdName;
        // Sub-commands are applied in order, so a later action command overwrites an earlier one.
        // _logging is only ever set to true here, never cleared.
        for (int i = 0; i < cv.numCmds(); i++) {
            cmd = cv.getCmdValues(i);
            cmdName = cmd.getCmdName();
            if (cmdName.equals(KEY_DROP)) {
                _action = ACT_DROP;
                if (cmd.containsKey(KEY_LOG)) _logging = true;
            } else if (cmdName.equals(KEY_PASS)) {
                _action = ACT_PASS;
                if (cmd.containsKey(KEY_LOG)) _logging = true;
            } else if (cmdName.equals(KEY_INSPECT)) {
                _action = ACT_INSPECT;
                if (cmd.containsKey(KEY_PARANAME)) _inspectPara = cmd.getValue(KEY_PARANAME);
            } else if (cmdName.equals(KEY_SERVICE_POLICY)) {
                // A type of "urlfilter" routes the pair into the urlf fields. This is the same
                // test toString uses to choose which pair to print.
                if (cmd.getValue(KEY_SP_TYPE).equals(KEY_URLFILTER)) {
                    _urlfServicePolicyType = cmd.getValue(KEY_SP_TYPE);
                    _urlfServicePolicyName = cmd.getValue(KEY_SPNAME);
                } else {
                    _servicePolicyType = cmd.getValue(KEY_SP_TYPE);
                    _servicePolicyName = cmd.getValue(KEY_SPNAME);
                }
            } else if (cmdName.equals(KEY_URLFILTER)) {
                _urlFilter = cmd.getValue(KEY_URLPNAME);
            } else if (cmdName.equals(KEY_POLICE)) {
                // Rate and burst are read independently. A missing burst keeps the previous value,
                // and a non-numeric value makes Long.parseLong throw NumberFormatException.
                if (cmd.containsKey(KEY_RVAL)) _policeRate = Long.parseLong(cmd.getValue(KEY_RVAL));
                if (cmd.containsKey(KEY_BVAL))
                    _policeBurst = Long.parseLong(cmd.getValue(KEY_BVAL));
            }

        }

    }

    /**
     * Clears both service-policy pairs and the urlfilter but leaves _inspectPara as it is. setDrop
     * and setPass call it; setInspect does not.
     */
    private void resetInspectPara() {
        _servicePolicyName = "";
        _servicePolicyType = "";
        _urlFilter = "";
        _urlfServicePolicyName = "";
        _urlfServicePolicyType = "";
    }

    /**
     * Switching to drop also drops the service-policy and urlfilter settings through
     * resetInspectPara.
     */
    public void setDrop(boolean log) {
        _action = ACT_DROP;
        _logging = log;
        resetInspectPara();
        setModified();
    }

    /**
     * Clears the log flag. A null parameter is stored as "" so that the length and equals checks
     * elsewhere work without null tests.
     */
    public void setInspect(String para) {
        _action = ACT_INSPECT;
        _logging = false;
        if (para == null) _inspectPara = "";
        else _inspectPara = para;
        setModified();
    }

    /**
     * Leaves _logging unchanged; setpasslog changes it separately.
     */
    public void setPass() {
        _action = ACT_PASS;
        resetInspectPara();
        setModified();
    }

    /**
     * No range check is done here. A negative rate makes generateExtra negate police, and the
     * burst is sent as given.
     */
    public void setPolice(long rate, long burst) {
        _policeRate = rate;
        _policeBurst = burst;
        setModified();
    }

    /**
     * @param type
     * @param policy
     */
    public void setServicePolicy(String type, String policy) {
        // A null in either argument clears both fields together.
        if (type == null || policy == null) {
            _servicePolicyType = "";
            _servicePolicyName = "";
        } else {
            _servicePolicyType = type;
            _servicePolicyName = policy;
        }
        setModified();
    }

    /**
     * @param policy
     */
    public void setUrlFilter(String policy) {
        if (policy == null) _urlFilter = "";
        else _urlFilter = policy;
        setModified();
    }

    public void setUrlfServicePolicy(String type, String policy) {
        // Same null handling as setServicePolicy, for the urlf pair.
        if (type == null || policy == null) {
            _urlfServicePolicyType = "";
            _urlfServicePolicyName = "";
        } else {
            _urlfServicePolicyType = type;
            _urlfServicePolicyName = policy;
        }
        setModified();
    }

    /**
     * @param log
     */
    public void setpasslog(boolean log) {
        _logging = log;
        setModified();
    }

    /**
     * Lines are indented by two spaces under the superclass text.
     */
    public String toString() {
        String str = super.toString();
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        if (_action == ACT_DROP) {
            sb.append("  drop");
            if (_logging) sb.append(new StringBuffer(" log").append(
                    System.getProperty("line.separator")).toString());
        } else if (_action == ACT_INSPECT) {
            sb.append("  inspect");
            if (_inspectPara.length() > 0) sb.append(new StringBuffer(" ").append(_inspectPara)
                    .append(System.getProperty("line.separator")).toString());
        } else if (_action == ACT_PASS) {
            sb.append(new StringBuffer("  pass").append(System.getProperty("line.separator"))
                    .toString());
            if (_logging) sb.append(new StringBuffer(" log").append(
                    System.getProperty("line.separator")).toString());
        }
        // The plain pair is printed only when its type is not "urlfilter", and the urlf pair only
        // when its type is "urlfilter", matching populate's routing.
        if (!_servicePolicyType.equals("urlfilter")) {
            if (_servicePolicyName.length() > 0) {
                sb.append("  service-policy type");
                sb.append(new StringBuffer(" ").append(_servicePolicyType).toString());
                sb.append(new StringBuffer(" ").append(_servicePolicyName).append(
                        System.getProperty("line.separator")).toString());
            }
        }
        if (_urlFilter.length() > 0) {
            sb.append(new StringBuffer("  urlfilter ").append(_urlFilter).append(
                    System.getProperty("line.separator")).toString());
        }
        if (_urlfServicePolicyType.equals("urlfilter")) {
            if (_urlfServicePolicyName.length() > 0) {
                sb.append("  service-policy type");
                sb.append(new StringBuffer(" ").append(_urlfServicePolicyType).toString());
                sb.append(new StringBuffer(" ").append(_urlfServicePolicyName).append(
                        System.getProperty("line.separator")).toString());
            }
        }

        return sb.toString();
    }

}
