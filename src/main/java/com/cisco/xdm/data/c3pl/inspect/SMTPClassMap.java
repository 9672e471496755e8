/*
 * Class map for SMTP inspection that adds a match data-length value to the base class map.
 * populate reads the value from nested match commands, setDataLength changes it and marks the
 * object modified, and generateExtra emits a match command only when the value differs from the
 * backup. A negative value counts as unset: toString omits it and generateExtra sends the command
 * with action 2.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

public class SMTPClassMap extends ClassMap
{
    /**
     * Stays -1 until a match command with dlnum is parsed or setDataLength is called.
     */
    private long _dLength = -1;

    private static final String KEY_MATCH = "match";
    private static final String KEY_DL = "data-length";
    private static final String KEY_DLNUM = "dlnum";

    public SMTPClassMap(String name) {
        super(name, 4, null);
    }

    public Object clone() {
        return super.clone();
    }

    public boolean equals(Object obj) {
	if (!super.equals(obj))
	    return false;

	if (!(obj instanceof SMTPClassMap))
	    return false;

	SMTPClassMap orig = (SMTPClassMap)obj;
	return (_dLength == orig._dLength);
    }


    protected void generateExtra(ConfigValues cCfg, ClassMap backup) throws XDMException {
        // A missing backup counts as -1, so a new map emits a command only if a length was set.
        long bDL = -1;
        if (backup != null)
            bDL = ((SMTPClassMap)backup)._dLength;

        if (_dLength == bDL)
            return;

        // build up the match data-length cmd
        CmdValues cmd = new CmdValues(KEY_MATCH);
            cmd.addValue(KEY_DL, KEY_DL);
        // Example: going from 500 to -1 yields match data-length with action 2 and no number,
        // while going to 800 yields match data-length with dlnum 800.
        if (_dLength < 0) {
            cmd.setAction(2);
        } else {
            cmd.addValue(KEY_DLNUM, String.valueOf(_dLength));
        }
        cCfg.addCmdValues(cmd);
    }

    public long getDatalength() {
        return _dLength;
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

	    // Only the first match command that carries dlnum is used. Long.parseLong throws
	    // NumberFormatException on non-numeric text.
	    if (cmd.getCmdName().equals(KEY_MATCH) &&
	        cmd.containsKey(KEY_DLNUM)) {
	        _dLength = Long.parseLong(cmd.getValue(KEY_DLNUM));
		break;
	    }
	}
    }

    public void setDataLength(long val) {
        if (val != _dLength) {
            _dLength = val;
            setModified();
        }
    }

    public String toString() {
	StringBuffer sb = new StringBuffer(super.toString());
	if (_dLength >= 0) {
	    sb.append(new StringBuffer(" ").append(KEY_DL).
	        append(" = ").append(_dLength).
	        append(System.getProperty("line.separator")).toString());
	}
        return sb.toString();
    }

}
