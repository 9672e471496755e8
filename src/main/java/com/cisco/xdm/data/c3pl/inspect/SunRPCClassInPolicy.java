/*
 * Holds one class inside a SunRPC policy map, with an allow flag and an optional wait time.
 * populate sets both from nested allow commands, the setters change them and mark the object
 * modified, and generateExtra compares both with a backup copy. When either one differs, it emits
 * a single allow command.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

public class SunRPCClassInPolicy extends ClassInPolicy
{
    private boolean _allow = false;
    /**
     * -1 means no wait value. The wait is written into the allow command only when it is greater
     * than zero.
     */
    private int     _wait = -1;

    private static final String KEY_ALLOW = "allow";
    private static final String KEY_WNUM  = "wnum";

    public SunRPCClassInPolicy(String name) {
        super(name, 5, null);
    }

    public Object clone() {
        return super.clone();
    }

    public boolean equals(Object obj) {
	if (!super.equals(obj))
	    return false;

	SunRPCClassInPolicy orig = (SunRPCClassInPolicy)obj;
	return ((_allow == orig._allow) && (_wait == orig._wait));	    
    }


    protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg,
        ClassInPolicy backup) throws XDMException {
        // Without a backup, the defaults false and -1 are compared, so a new object left at its
        // defaults emits nothing.
        boolean bAllow = false;
        int     bWait  = -1;

        if (backup != null) {
            bAllow = ((SunRPCClassInPolicy)backup)._allow;
            bWait  = ((SunRPCClassInPolicy)backup)._wait;
        }

        if ((bAllow == _allow) && (bWait == _wait))
            return;

        CmdValues cmd = new CmdValues(KEY_ALLOW);
        // When allow is off, the command gets action 2 and no wait is sent. When allow is on, a
        // wait of 0 or less sends allow with no wnum. Example: allow true with wait 30 gives allow
        // with wnum 30.
        if (!_allow) {
            cmd.setAction(2);
        } else {
            if (_wait > 0)
                cmd.addValue(KEY_WNUM, String.valueOf(_wait));
        }
        cCfg.addCmdValues(cmd);
    }

    public boolean getAllow() {
        return _allow;
    }

    public int getWaitTime() {
        return _wait;
    }

    public void populate(ConfigValues config, 
        CmdValues cmdVal) throws XDMException, CliGPBException	{

	super.populate(config, cmdVal);
	if (cmdVal == null)
	    throw new XDMException(4);

	// Need to check if there's nested query
	ConfigValues cv = cmdVal.getModeCmdsValues();
	if (cv == null) return;

	CmdValues cmd;
	for (int i = 0; i < cv.numCmds(); i++) {
	    cmd = cv.getCmdValues(i);

	    String cmdName = cmd.getCmdName();
	    // Every allow command sets the flag. The scan ends at the first allow that carries wnum,
	    // so an earlier allow without a wait does not stop the search.
	    if (cmdName.equals(KEY_ALLOW)) {
	        _allow = true;
		if (cmd.containsKey(KEY_WNUM)) {
	            _wait = Integer.parseInt(cmd.getValue(KEY_WNUM));
		    return;
		}
	    }
	}
    }

    public void setAllow(boolean val) {
        if (_allow != val) {
            _allow = val;
            setModified();
        }
    }

    public void setWaitTime(int val) {
        if (val != _wait) {
            _wait = val;
            setModified();
        }
    }

    public String toString() {
	StringBuffer sb = new StringBuffer(super.toString());
	// Prints the wait whenever it is zero or more. The allow flag itself is not printed.
	if (_wait >= 0) {
	    sb.append(new StringBuffer("wait = ").append(_wait).
	        append(System.getProperty("line.separator")).toString());
	}
        return sb.toString();
    }
}
