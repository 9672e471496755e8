/*
 * Reads and writes H.323 inspect policy maps. buildClass creates an H323ClassInPolicy for each
 * class line. That class reads its "log", "reset" and "allow" subcommands in populate and writes
 * only the changes against a backup copy in generateExtra.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

/**
 * "policy-map type inspect h323 <name>": its classes take the actions
 * "reset" or "allow", and "log".
 */
public class H323PolicyMap extends PolicyMap {

    public H323PolicyMap(String name) {
        super(name,11);
    }

    protected ClassInPolicy buildClass(CmdValues cmd) {
        // The default class has no name value, so its keyword is used as the class name.
        String cname;
        if(cmd.containsKey("class-default"))
            cname = "class-default";
        else
            cname = cmd.getValue("cname");
        return new H323ClassInPolicy(cname);
    }

    public Object clone() {
        return super.clone();
    }

    protected void generateExtra(ConfigValues pmCfg, PolicyMap backup)
        throws XDMException {
    }

    /**
     * "class type inspect h323 <class-map>" under an H.323 policy map.
     */
    static class H323ClassInPolicy extends ClassInPolicy {
        private static final String KEY_LOG = "log";
        private static final String KEY_ALLOW = "allow";
        private static final String KEY_RESET = "reset";
        /**
         * The action values: ACT_DEFAULT means neither "reset" nor "allow" is set.
         */
        private static final int ACT_DEFAULT = 0;
        private static final int ACT_RESET = 1;
        private static final int ACT_ALLOW = 2;

        private int _action = ACT_DEFAULT;
        private boolean _log = false;

        H323ClassInPolicy(String name) {
            super(name, 12, null);
        }

        public Object clone() {
            return super.clone();
        }

        public boolean equals(Object obj) {
            if(!super.equals(obj))
                return false;

            H323ClassInPolicy orig = (H323ClassInPolicy)obj;
            // Two classes match only if the base class fields, the action and the log flag are all
            // equal.
            return _action == orig._action && _log == orig._log;
        }

        protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg, ClassInPolicy backup)
            throws XDMException {
            // With no backup, the old state counts as default with no log, so every non-default
            // setting is written as a new command.
            boolean oLog = false;
            int oAction = ACT_DEFAULT;
            if(backup != null) {
                oLog = ((H323ClassInPolicy)backup)._log;
                oAction = ((H323ClassInPolicy)backup)._action;
            }
            if(oLog != _log) {
                CmdValues cmdVal = new CmdValues(KEY_LOG);
                // Action 2 writes the negated form, so turning log off gives "no log".
                if(!_log)
                    cmdVal.setAction(2);
                cCfg.addCmdValues(cmdVal);
            }
            if(oAction != _action) {
                // The old action is removed before the new one is added. For example, going from
                // allow to reset gives "no allow" and then "reset". Going from reset to default
                // gives only "no reset".
                if(oAction != ACT_DEFAULT) {
                    CmdValues cmdVal = new CmdValues(oAction == ACT_RESET ? KEY_RESET : KEY_ALLOW);
                    cmdVal.setAction(2);
                    cCfg.addCmdValues(cmdVal);
                }
                if(_action != ACT_DEFAULT) {
                    cCfg.addCmdValues(new CmdValues(_action == ACT_RESET ? KEY_RESET : KEY_ALLOW));
                }
            }
        }

        public void populate(ConfigValues cfgval, CmdValues cmdVal)
            throws XDMException, CliGPBException {
            super.populate(cfgval, cmdVal);
            // A class with no mode commands keeps the default action and no log.
            ConfigValues configval = cmdVal.getModeCmdsValues();
            if(configval == null)
                return;

            // If both "reset" and "allow" appear, the one read last wins. _log is only ever set to
            // true here, so a fresh object is expected.
            for(int i=0; i<configval.numCmds(); i++) {
                String cmdname = configval.getCmdValues(i).getCmdName();
                if(cmdname.equals(KEY_LOG))
                    _log = true;
                else if(cmdname.equals(KEY_RESET))
                    _action = ACT_RESET;
                else if(cmdname.equals(KEY_ALLOW))
                    _action = ACT_ALLOW;
            }
        }
    }
}
