/*
 * Holds the IMAP-specific actions of a class inside a policy map as two flags, log and reset, on
 * top of ClassInPolicy. populate reads them from the sub-commands of a parsed class entry. The
 * setters change them and call setModified only when the value really changes. generateExtra diffs
 * them against a backup to add commands to the class config, and toString prints them one per line
 * after the base text. The constructor fixes the base type to 3 and passes null as the third
 * argument.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

/**
 * Specific class to handle IMAP specific classes in a policy.
 */
public class IMAPClassInPolicy extends ClassInPolicy {
    /**
     * Both flags start false, the same value assumed for a missing backup.
     */
    private boolean _reset = false;
    private boolean _log = false;

    private static final String KEY_LOG = "log";
    private static final String KEY_RESET = "reset";

    public IMAPClassInPolicy(String name) {
        super(name, 3, null);
    }

    @Override
    public Object clone() {
        IMAPClassInPolicy copy = (IMAPClassInPolicy)super.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj)) {
            return false;
        }

        IMAPClassInPolicy orig = (IMAPClassInPolicy)obj;
        return (_reset == orig._reset) &&
            (_log == orig._log);
    }

    @Override
    protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg, ClassInPolicy backup) throws XDMException {
        boolean bLog = false;
        boolean bReset = false;

        // Without a backup both old values are false, so only flags that are now true produce
        // commands.
        if(backup != null) {
            bLog = ((IMAPClassInPolicy)backup)._log;
            bReset = ((IMAPClassInPolicy)backup)._reset;
        }

        // Each flag is diffed on its own: a change to true adds the bare keyword command, and a
        // change to false adds it with action 2; log is added before reset.
        if(_log != bLog) {
            CmdValues cmd = new CmdValues(KEY_LOG);
            if(!_log){
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }

        if(_reset != bReset) {
            CmdValues cmd = new CmdValues(KEY_RESET);
            if(!_reset){
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }
    }
    /**
     * @return the _log
     */
    public boolean isLog() {
        return _log;
    }
    /**
     * @return the _reset
     */
    public boolean isReset() {
        return _reset;
    }
    @Override
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        super.populate(config, cmdVal);

        // These are the commands inside the class's mode; when there are none, both flags keep
        // their current values.
        ConfigValues cv = cmdVal.getModeCmdsValues();
        if(cv == null) {
            return;
        }

        for(int i = 0; i < cv.numCmds(); ++i) {
            CmdValues cmd = cv.getCmdValues(i);
            String cmdName = cmd.getCmdName();

            // Matching is by exact command name and other commands are ignored; flags are only
            // ever set to true here, never cleared.
            if(cmdName.equals(KEY_LOG)) {
                _log = true;
            } else if(cmdName.equals(KEY_RESET)) {
                _reset = true;
            }
        }
    }
    /**
     * @param val the _log to set
     */
    public void setLog(boolean val) {
        if(val != _log) {
            _log = val;
            setModified();
        }
    }
    /**
     * @param val the _reset to set
     */
    public void setReset(boolean val) {
        if(val != _reset) {
            _reset = val;
            setModified();
        }
    }
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        // Reset is printed before log, the reverse of the order in which generateExtra adds them.
        if(_reset) {
            sb.append(KEY_RESET + System.getProperty("line.separator"));
        }
        if(_log) {
            sb.append(KEY_LOG + System.getProperty("line.separator"));
        }
        return sb.toString();
    }
}
