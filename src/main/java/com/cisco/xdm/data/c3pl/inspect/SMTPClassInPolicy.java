/*
 * Holds one class inside an SMTP policy map together with a single reset flag. populate sets the
 * flag from nested mode commands, setReset changes it and marks the object modified, and
 * generateExtra compares it with a backup copy so that a reset command is emitted only when the
 * flag changed.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

public class SMTPClassInPolicy extends ClassInPolicy
{
    /**
     * False until populate finds a reset command or setReset(true) is called.
     */
    private boolean _reset = false;

    private static final String KEY_RESET = "reset";

    public SMTPClassInPolicy(String name) {
        super(name, 4, null);
    }

    public Object clone() {
        return super.clone();
    }

    public boolean equals(Object obj) {
	if (!super.equals(obj))
	    return false;

	SMTPClassInPolicy orig = (SMTPClassInPolicy)obj;
	return (_reset == orig._reset);	    
    }


    protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg,
        ClassInPolicy backup) throws XDMException {
        // A missing backup counts as reset off, so a new object with reset on emits the command
        // and one with reset off emits nothing.
        boolean bReset = false;
        if (backup != null)
            bReset = ((SMTPClassInPolicy)backup)._reset;

        if (_reset == bReset)
            return;

        CmdValues cmd = new CmdValues(KEY_RESET);
        // Turning reset off sends the same reset command with action 2 set instead of the plain
        // form.
        if (!_reset) {
            cmd.setAction(2);
        }
        cCfg.addCmdValues(cmd);
    }

    public boolean isReset() {
        return _reset;
    }

    public void populate(ConfigValues config, 
        CmdValues cmdVal) throws XDMException, CliGPBException	{

	super.populate(config, cmdVal);

	// Need to check if there's nested query
	ConfigValues cv = cmdVal.getModeCmdsValues();
	if (cv == null) return;

	CmdValues cmd;
	for (int i = 0; i < cv.numCmds(); i++) {
	    cmd = cv.getCmdValues(i);

	    String cmdName = cmd.getCmdName();
	    // Only the command name is checked, and the loop stops at the first reset. populate only
	    // ever sets the flag to true, never back to false.
	    if (cmdName.equals(KEY_RESET)) {
	        _reset = true;
		break;
	    }
	}
    }

    public void setReset(boolean val) {
        if (val != _reset) {
            _reset = val;
            setModified();
        }
    }

    public String toString() {
	StringBuffer sb = new StringBuffer(super.toString());
	if (_reset) {
	    sb.append(new StringBuffer(KEY_RESET).
	        append(System.getProperty("line.separator")).toString());
	}
        return sb.toString();
    }
}
