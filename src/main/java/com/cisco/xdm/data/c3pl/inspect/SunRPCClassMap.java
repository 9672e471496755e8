/*
 * Class map for SunRPC inspection that keeps its program numbers as one space-separated string.
 * populate collects the pnum of every nested match command into that string, and getProgramNumbers
 * and setProgramNumbers convert between the string and a long array. generateExtra compares the
 * string with the backup copy. Whenever the two differ, it emits action-2 match commands for every
 * old number and then plain match commands for every current number.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

import java.util.StringTokenizer;

public class SunRPCClassMap extends ClassMap
{
    /**
     * Empty means no program numbers. equals and generateExtra compare this string directly, so
     * order and spacing count.
     */
    private String _pnums = "";

    private static final String KEY_MATCH = "match";
    private static final String KEY_PN = "pnum";

    public SunRPCClassMap(String name) {
        super(name, 5, null);
    }

    /**
     * Emits one match command per whitespace-separated token. An empty string emits nothing.
     */
    private void BuildCmdValues(ConfigValues config, 
        String pnums, boolean negate) {

        StringTokenizer st = new StringTokenizer(pnums);
	while (st.hasMoreTokens()) {
	    CmdValues cmd = new CmdValues(KEY_MATCH);
	    cmd.addValue(KEY_PN, st.nextToken());
	    if (negate) {
	        cmd.setAction(2);
	    }
	    config.addCmdValues(cmd);
	}
    }

    public Object clone() {
        return super.clone();
    }

    public boolean equals(Object obj) {
	if (!super.equals(obj))
	    return false;

	if (!(obj instanceof SunRPCClassMap))
	    return false;

	SunRPCClassMap orig = (SunRPCClassMap)obj;
	return (_pnums.equals(orig._pnums));
    }


    protected void generateExtra(ConfigValues cCfg, ClassMap backup)
        throws XDMException {
	String bpnums = "";
	if (backup != null)
	    bpnums = ((SunRPCClassMap)backup)._pnums;

	// Example: backup "100 200" and current "200 300" emit action-2 matches for 100 and 200, then
	// plain matches for 200 and 300, so the unchanged 200 appears in both groups.
	if (_pnums.equals(bpnums))
	    return;
	// remove the old program numbers, then add the current ones
	BuildCmdValues(cCfg, bpnums, true);
	BuildCmdValues(cCfg, _pnums, false);
    }

    public long[] getProgramNumbers() {
	return str2Longs(_pnums);
    }

    /**
     * Joins the values with single spaces, e.g. {100, 200} gives "100 200". A null or empty array
     * gives the empty string.
     */
    private String longs2Str(long[] src) {
	StringBuffer sb = new StringBuffer("");
        if (src != null) {
            for (int i = 0; i < src.length; i++) {
	        sb.append(src[i]);
		if (i < src.length - 1)
		    sb.append(" ");
	    } 
	}
	return sb.toString();
    }

    public void populate(ConfigValues config, 
        CmdValues cmdVal) throws XDMException, CliGPBException	{

	super.populate(config, cmdVal);

	// Need to check if there's nested query
	ConfigValues cv = cmdVal.getModeCmdsValues();
	if (cv == null) return;

	StringBuffer sb = new StringBuffer("");
	CmdValues cmd;
	for (int i = 0; i < cv.numCmds(); i++) {
	    cmd = cv.getCmdValues(i);

	    if (cmd.getCmdName().equals(KEY_MATCH) &&
	        cmd.containsKey(KEY_PN)) {
		// Keeps every pnum in command order, joined by single spaces. The field is replaced even
		// when no pnum is found, leaving it empty.
		if (sb.length() > 0)
		    sb.append(" ");
	        sb.append(cmd.getValue(KEY_PN));
	    }
	}
	_pnums = sb.toString();
    }

    public void setProgramNumbers(long[] val) {
	String strVal = longs2Str(val);
	if (!_pnums.equals(strVal)) {
	    _pnums = strVal;
	    setModified();
	}
    }


    /**
     * Returns null rather than an empty array for null or blank input. A non-numeric token throws
     * NumberFormatException.
     */
    private long[] str2Longs(String src) {
        if (src == null )
	    return null;

	StringTokenizer st = new StringTokenizer(src);
	int count = st.countTokens();
	if (count == 0)
	    return null;

	long[] ret = new long[count];
	int i = 0;
	while (st.hasMoreTokens()) {
	    ret[i++] = Long.parseLong(st.nextToken());
	}
	return ret;
    }


    /**
     * The prog num line is always printed, even when the string is empty.
     */
    public String toString() {
        String str = super.toString();
	str = new StringBuffer(str).
	    append("prog num = ").
	    append(_pnums).
	    append(System.getProperty("line.separator")).toString();
	    
        return str;
    }

}
