/*
 * Holds the per-class settings of a SIP inspection policy map entry: a log flag, a reset-or-allow
 * action and a rate limit. populate reads them from the class's mode sub-commands, and the setters
 * change them and mark the object modified only on a real change. generateExtra compares them with
 * a backup copy and emits only the commands that differ. A missing backup counts as log off,
 * default action and rate limit 0, so every non-default value is emitted.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

public class SIPClassInPolicymap extends ClassInPolicy {
    private static final String KEY_LOG = "log";
    private static final String KEY_ALLOW = "allow";
    private static final String KEY_RESET = "reset";
    private static final String KEY_RATE_LIMIT = "rate-limit";
    /**
     * ACT_DEFAULT means neither reset nor allow is configured, and generateExtra emits no action
     * command for it.
     */
    private static final int ACT_DEFAULT = 0;
    private static final int ACT_RESET = 1;
    private static final int ACT_ALLOW = 2;

    private int _action = ACT_DEFAULT;
    private boolean _log = false;
    private int _ratelimit;

    public SIPClassInPolicymap(String name) {
        super(name, 11, null);
    }

    /**
     * ACT_RESET gives a reset command and any other value, ACT_DEFAULT included, gives allow;
     * callers skip ACT_DEFAULT before calling. With delete set, the command gets action code 2,
     * the same code generateExtra uses for every removal.
     */
    private CmdValues buildActionCmd(int action, boolean delete) {
        CmdValues cmd = null;

        if(action == ACT_RESET) {
            cmd = new CmdValues(KEY_RESET);
        }
        else {
            cmd = new CmdValues(KEY_ALLOW);
        }

        if(delete)
            cmd.setAction(2);

        return cmd;
    }

    public Object clone() {
        return super.clone();
    }

    public boolean equals(Object obj) {
        if(!super.equals(obj))
            return false;

        // The cast assumes super.equals has already rejected objects of another class.
        SIPClassInPolicymap orig = (SIPClassInPolicymap)obj;
        return _action == orig._action &&
               _log == orig._log &&
               _ratelimit == orig._ratelimit;
    }

    protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg, ClassInPolicy backup)
        throws XDMException {
        boolean oLog = false;
        int oAction = ACT_DEFAULT;
        int oRateLimit = 0;
        if(backup != null) {
            oLog = ((SIPClassInPolicymap)backup)._log;
            oAction = ((SIPClassInPolicymap)backup)._action;
            oRateLimit = ((SIPClassInPolicymap)backup)._ratelimit;
        }
        if(oLog != _log) {
            CmdValues cmdVal = new CmdValues(KEY_LOG);
            if(!_log)
                cmdVal.setAction(2);
            cCfg.addCmdValues(cmdVal);
        }
        // Example: backup reset (1), current allow (2) gives a reset command with the removal
        // action, then a plain allow command. Changing to ACT_DEFAULT only removes the old
        // command, and changing from ACT_DEFAULT only adds the new one.
        if(oAction != _action) {
            if(oAction != ACT_DEFAULT) {
                cCfg.addCmdValues(buildActionCmd(oAction, true));
            }
            if(_action != ACT_DEFAULT) {
                cCfg.addCmdValues(buildActionCmd(_action, false));
            }
        }
        if(oRateLimit != _ratelimit) {
            CmdValues cmdVal = new CmdValues(KEY_RATE_LIMIT);
            // unconfig it if originally configured and _ratelimit set to 0.
            if(_ratelimit <=0) {
                cmdVal.addValue("num", String.valueOf(oRateLimit));
                cmdVal.setAction(2);
            }
            else {
                cmdVal.addValue("num", String.valueOf(_ratelimit));
            }
            cCfg.addCmdValues(cmdVal);
        }
        
    }

    public int getAction() {
        return _action;
    }

    public int getRatelimit() {
        return _ratelimit;
    }

    public boolean isLogenabled() {
        return _log;
    }

    public void populate(ConfigValues cfgval, CmdValues cmdVal)
        throws XDMException, CliGPBException {
        super.populate(cfgval, cmdVal);
        ConfigValues configval = cmdVal.getModeCmdsValues();
        if(configval == null)
            return;

        // Later commands overwrite earlier ones, so if both reset and allow appear, the last one
        // wins. _log is only ever set to true here, so populate expects a fresh object.
        for(int i=0; i<configval.numCmds(); i++) {
            CmdValues cmd = configval.getCmdValues(i);
            String cmdname = cmd.getCmdName();
            if(cmdname.equals(KEY_LOG))
                _log=true;
            else if(cmdname.equals(KEY_RESET))
                _action = ACT_RESET;
            else if(cmdname.equals(KEY_ALLOW))
                _action = ACT_ALLOW;
            else if(cmdname.equals(KEY_RATE_LIMIT)) {
                // A num value that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException, and the exception leaves populate.
                _ratelimit = Integer.parseInt(cmd.getValue("num"));
            }            
        }
    }

    /**
     * No range check is done; any value other than ACT_RESET and ACT_DEFAULT later produces an
     * allow command.
     */
    public void setAction(int val) {
        if(val != _action) {
            _action = val;
            setModified();
        }
    }
    
    public void setLog(boolean val) {
        if(val != _log) {
            _log = val;
            setModified();
        }
    }

    public void setRatelimit(int val) {
        if(val != _ratelimit) {
            _ratelimit = val;
            setModified();
        }
    }

}
