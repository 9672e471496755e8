/*
 * Holds the inspect parameter-map settings (alerts, audit trail, timeouts, half-open session
 * thresholds, TCP/UDP idle times, session limit), reads them from parsed CLI values and writes
 * back only the commands that differ from a baseline. populate() fills the fields from the mode
 * sub-commands of a parsed command, and the setters change them and call setModified() on a real
 * change. generateExtra() compares each field with a backup copy, or with a freshly built default
 * instance when there is no backup, and emits one command per changed setting. A negative value
 * produces a negated command instead of a value. The paired high/low thresholds go through
 * addHighLow so the two bound commands come out in a chosen order.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ParameterMap;

public class InspectParaMap extends ParameterMap {	
	// Marks a value as unset; a negative value negates the command.
	public final static int NOT_SET = -1;
	
	/**
	 * These initial values are also the baseline for generateExtra when no backup exists, so a new
	 * map emits commands only for settings that differ from them; changing a default here changes
	 * which commands a new map produces.
	 */
	private boolean 	_alert = true;
	private boolean 	_auditTrail = false;
	private int 		_dnsTimeout = 5;
	private int 		_icmpIdle = 10;
	/**
	 * NOT_SET in these fields means the threshold is absent, so a new map emits nothing for them
	 * until they are set, and setting one back to a negative value produces a negated command.
	 */
	private long 		_maxIncompleteHigh = NOT_SET;
	private long 		_maxIncompleteLow = NOT_SET;
	private long 		_oneMinuteHigh = NOT_SET;
	private long 		_oneMinuteLow = NOT_SET;
	private int 		_tcpFinWaitTime = 5;
	private long 		_tcpMaxIncomplete = NOT_SET;
	/**
	 * The block time starts at 0 rather than NOT_SET, so whenever tcp max-incomplete is emitted
	 * with a host value, a block-time 0 clause goes with it unless the block time was set
	 * negative.
	 */
	private int 		_tcpBlockTime = 0;
	private int 		_tcpIdleTime = 3600;
	private int 		_tcpSynWaitTime = 30;
	private int 		_udpIdleTime = 30;
	private long 		_maxSessions = 0;

	/**
	 * The command names and value keys are shared by generateExtra and populate; a setting
	 * round-trips only if both methods use the same command name and value key for it.
	 */
	private static final String KEY_ALERT = "alert";
	private static final String KEY_MODE = "mode";
	private static final String KEY_ON = "on";
	private static final String KEY_OFF = "off";

	private static final String KEY_AUDIT_TRAIL = "audit-trail";

	private static final String KEY_DNS_TIMEOUT = "dns-timeout";
	private static final String KEY_TOVAL = "toval";

	private static final String KEY_ICMP = "icmp";

	private static final String KEY_MAX_INCOMPLETE = "max-incomplete";

	/**
	 * "high" and "low" are flag keys stored with their own name as the value, so that containsKey
	 * can tell the two threshold commands apart; the number itself goes under mihigh/milow or
	 * omhigh/omlow.
	 */
	private static final String KEY_HIGH = "high";
	private static final String KEY_LOW = "low";
	private static final String KEY_MIHIGH = "mihigh";
	private static final String KEY_MILOW = "milow";

	private static final String KEY_ONE_MINUTE = "one-minute";
	private static final String KEY_OMHIGH = "omhigh";
	private static final String KEY_OMLOW = "omlow";

	private static final String KEY_TCP = "tcp";

	// tcp-finwait-time
	private static final String KEY_FINWAIT = "finwait-time";
	private static final String KEY_FWVAL = "fwval";

	// tcp-max-incomplete
	private static final String KEY_HOST = "host";
	private static final String KEY_MIVAL = "mival";

	// tcp-block-time
	private static final String KEY_BLOCK_TIME = "block-time";
	private static final String KEY_BTVAL = "btval";

	// tcp-idle-time
	private static final String KEY_IDLETIME = "idle-time";
	private static final String KEY_ITVAL = "itval";

	// synwait-time
	private static final String KEY_SYNWAIT = "synwait-time";
	private static final String KEY_STVAL = "stval";

	// UDP
	private static final String KEY_UDP = "udp";
	// same as tcp-idle-time

	// Sessions
	private static final String KEY_SESSIONS = "sessions";
	private static final String KEY_MAXIMUM = "maximum";
	private static final String KEY_SMVAL = "smval";

	/**
	 * Passes the name and fixed arguments to ParameterMap; generateExtra also calls this with an
	 * empty name to build the default baseline.
	 */
	public InspectParaMap(String name) {
		super(name, 1, null);
	}

	/**
	 * Adds up to two threshold commands in an order that depends on where the new range sits
	 * against the old one. For example, with old high 500 and old low 400, a new pair of 900/800
	 * has low 800 > 500, so high is sent first (900/400, then 900/800). A new pair of 300/200
	 * sends low first (300... rather 500/200, then 300/200). In both cases the low bound never
	 * passes the high bound between the two steps.
	 */
	private void addHighLow(ConfigValues config, CmdValues cmdHigh, CmdValues cmdLow, long oldHigh, long oldLow, long high, long low) {
		CmdValues c1 = null;
		CmdValues c2 = null;
		
		// High goes first only if the new low exceeds the old high;
		// otherwise low goes first.
		if (low > oldHigh) {
			c1 = cmdHigh;
			c2 = cmdLow;
		}
		else if (high < oldLow) {
			c1 = cmdLow;
			c2 = cmdHigh;
		}
		else  {
			c1 = cmdLow;
			c2 = cmdHigh;
		}
		
		// Either command may be null when only one bound changed, and a null command is skipped,
		// so an unchanged bound adds nothing.
		if (c1 != null)
			config.addCmdValues(c1);

		if (c2 != null)
			config.addCmdValues(c2);

	}

	public Object clone() {

		return super.clone();
	}
	
	/**
	 * Emits one command per setting whose value differs from the backup. The order is alert,
	 * audit-trail, dns-timeout, icmp, max-incomplete, one-minute, then the tcp, udp and sessions
	 * commands. Each command is built the same way: a negative value gives a command marked with
	 * setAction(2), the negation used throughout this class, and any other value is added as a
	 * string under its value key.
	 */
	protected void generateExtra(ConfigValues config, ParameterMap backup) throws XDMException {
		
		InspectParaMap old = (InspectParaMap)backup;
		// Without a backup the comparison is against a default-constructed map. For example, a DNS
		// timeout of 8 against the default 5 yields dns-timeout with toval "8", while an untouched
		// field yields nothing.
		if (backup == null) 
			old = new InspectParaMap("");

		if (_alert != old._alert) {
			CmdValues cmd = new CmdValues(KEY_ALERT);
			if (_alert)
				cmd.addValue(KEY_MODE, KEY_ON);
			else
				cmd.addValue(KEY_MODE, KEY_OFF);
			config.addCmdValues(cmd);
		}
		
		if (_auditTrail != old._auditTrail) {
			CmdValues cmd = new CmdValues(KEY_AUDIT_TRAIL);
			if (_auditTrail)
				cmd.addValue(KEY_MODE, KEY_ON);
			else
				cmd.addValue(KEY_MODE, KEY_OFF);
			config.addCmdValues(cmd);
		}
		
		if (_dnsTimeout != old._dnsTimeout) {
			CmdValues cmd = new CmdValues(KEY_DNS_TIMEOUT);
			if (_dnsTimeout < 0) 
				cmd.setAction(2);
			else
				cmd.addValue(KEY_TOVAL, String.valueOf(_dnsTimeout));
			config.addCmdValues(cmd);
		}
		
		if (_icmpIdle != old._icmpIdle) {
			CmdValues cmd = new CmdValues(KEY_ICMP);
			// ICMP, TCP and UDP idle times share the idle-time flag and the itval value key; only
			// the command name tells them apart, and populate relies on the same split.
			cmd.addValue(KEY_IDLETIME, KEY_IDLETIME);
			if (_icmpIdle < 0) 
				cmd.setAction(2);
			else
				cmd.addValue(KEY_ITVAL, String.valueOf(_icmpIdle));
				
			config.addCmdValues(cmd);
		}
		
		// The high and low commands are only built here and are not added directly; addHighLow
		// decides whether and in what order they reach the config.
		CmdValues cmdHigh = null;
		CmdValues cmdLow = null;
		if (_maxIncompleteHigh != old._maxIncompleteHigh) {
			cmdHigh = new CmdValues(KEY_MAX_INCOMPLETE);
			cmdHigh.addValue(KEY_HIGH, KEY_HIGH);
			
			if (_maxIncompleteHigh < 0) 
				cmdHigh.setAction(2);
			else
				cmdHigh.addValue(KEY_MIHIGH, String.valueOf(_maxIncompleteHigh));
		}
		
		if (_maxIncompleteLow != old._maxIncompleteLow) {
			cmdLow = new CmdValues(KEY_MAX_INCOMPLETE);
			cmdLow.addValue(KEY_LOW, KEY_LOW);
			
			if (_maxIncompleteLow < 0) 
				cmdLow.setAction(2);
			else
				cmdLow.addValue(KEY_MILOW, String.valueOf(_maxIncompleteLow));
		}
		
		addHighLow(config, cmdHigh, cmdLow, old._maxIncompleteHigh, old._maxIncompleteLow,
				   _maxIncompleteHigh, _maxIncompleteLow);

		// These are reset so that commands built for max-incomplete cannot leak into the
		// one-minute pair when a one-minute bound is unchanged.
		cmdHigh = null;
		cmdLow = null;
		if (_oneMinuteHigh != old._oneMinuteHigh) {
			cmdHigh = new CmdValues(KEY_ONE_MINUTE);
			cmdHigh.addValue(KEY_HIGH, KEY_HIGH);
			
			if (_oneMinuteHigh < 0) 
				cmdHigh.setAction(2);
			else
				cmdHigh.addValue(KEY_OMHIGH, String.valueOf(_oneMinuteHigh));
		}
		
		if (_oneMinuteLow!= old._oneMinuteLow) {
			cmdLow = new CmdValues(KEY_ONE_MINUTE);
			cmdLow.addValue(KEY_LOW, KEY_LOW);
			
			if (_oneMinuteLow < 0) 
				cmdLow.setAction(2);
			else
				cmdLow.addValue(KEY_OMLOW, String.valueOf(_oneMinuteLow));
		}
		
		addHighLow(config, cmdHigh, cmdLow, old._oneMinuteHigh, old._oneMinuteLow,
				   _oneMinuteHigh, _oneMinuteLow);

		if (_tcpFinWaitTime != old._tcpFinWaitTime) {
			CmdValues cmd = new CmdValues(KEY_TCP);
			cmd.addValue(KEY_FINWAIT, KEY_FINWAIT);
			
			if (_tcpFinWaitTime < 0) 
				cmd.setAction(2);
			else
				cmd.addValue(KEY_FWVAL, String.valueOf(_tcpFinWaitTime));
				
			config.addCmdValues(cmd);
		}
		
		// Max-incomplete and block time share one command, so a change to either one re-sends
		// both. The host and mival clauses are always present when the max-incomplete value is
		// non-negative.
		if ((_tcpMaxIncomplete != old._tcpMaxIncomplete) ||
			(_tcpBlockTime != old._tcpBlockTime)) {
			CmdValues cmd = new CmdValues(KEY_TCP);
			cmd.addValue(KEY_MAX_INCOMPLETE, KEY_MAX_INCOMPLETE);
			
			if (_tcpMaxIncomplete < 0)   //Negation command should be only
										//without host, mival, block-time, btval
			{
				cmd.setAction(2);
			}
			else 
			{
				cmd.addValue(KEY_HOST, KEY_HOST);
				cmd.addValue(KEY_MIVAL, String.valueOf(_tcpMaxIncomplete));
				
				// Block time is appended only when it is non-negative; a negative block time with
				// a valid max-incomplete sends the host limit alone.
				if (_tcpBlockTime >= 0) {
					cmd.addValue(KEY_BLOCK_TIME, KEY_BLOCK_TIME);
					cmd.addValue(KEY_BTVAL, String.valueOf(_tcpBlockTime));				
				}
			}
			
			config.addCmdValues(cmd);
		}
		
		if (_tcpIdleTime != old._tcpIdleTime) {
			CmdValues cmd = new CmdValues(KEY_TCP);
			cmd.addValue(KEY_IDLETIME, KEY_IDLETIME);
			
			if (_tcpIdleTime < 0) 
				cmd.setAction(2);
			else
				cmd.addValue(KEY_ITVAL, String.valueOf(_tcpIdleTime));				
			
			config.addCmdValues(cmd);
		}
		
		if (_tcpSynWaitTime != old._tcpSynWaitTime) {
			CmdValues cmd = new CmdValues(KEY_TCP);
			cmd.addValue(KEY_SYNWAIT, KEY_SYNWAIT);
			
			if (_tcpSynWaitTime < 0) 
				cmd.setAction(2);
			else
				cmd.addValue(KEY_STVAL, String.valueOf(_tcpSynWaitTime));				

			config.addCmdValues(cmd);
		}

		if (_udpIdleTime != old._udpIdleTime) {
			CmdValues cmd = new CmdValues(KEY_UDP);
			cmd.addValue(KEY_IDLETIME, KEY_IDLETIME);
			
			if (_udpIdleTime < 0) 
				cmd.setAction(2);
			else
				cmd.addValue(KEY_ITVAL, String.valueOf(_udpIdleTime));				

			config.addCmdValues(cmd);
		}

		// The session limit starts at 0, so without a backup a value of 0 emits nothing, and any
		// negative value emits the negated sessions command.
		if (_maxSessions != old._maxSessions) {
			CmdValues cmd = new CmdValues(KEY_SESSIONS);
			cmd.addValue(KEY_MAXIMUM, KEY_MAXIMUM);
			
			if (_maxSessions < 0) 
				cmd.setAction(2);
			else
				cmd.addValue(KEY_SMVAL, String.valueOf(_maxSessions));				

			config.addCmdValues(cmd);
		}
	}

	public boolean getAlert() {
		return _alert;
	}

	public boolean getAuditTrail() {
		return _auditTrail;
	}

	public int getDNSTimeout() {
		return _dnsTimeout;
	}

	public int getIcmpIdle() {
		return _icmpIdle;
	}

	public long getMaxIncompleteHigh() {
		return _maxIncompleteHigh;
	}

	public long getMaxIncompleteLow() {
		return _maxIncompleteLow;
	}

	public long getMaxSessions() {
		return _maxSessions;
	}

	public long getOneMinuteHigh() {
		return _oneMinuteHigh;
	}

	public long getOneMinuteLow() {
		return _oneMinuteLow;
	}

	public int getTcpBlockTime() {
		return _tcpBlockTime;
	}

	public int getTcpFinWaitTime() {
		return _tcpFinWaitTime;
	}

	public int getTcpIdleTime() {
		return _tcpIdleTime;
	}

	public long getTcpMaxIncomplete() {
		return _tcpMaxIncomplete;
	}

	public int getTcpSynWaitTime() {
		return _tcpSynWaitTime;
	}

	public int getUdpIdleTime() {
		return _udpIdleTime;
	}

	/**
	 * Lets the superclass populate first, then walks the sub-commands of the parsed mode and
	 * assigns the matching fields directly, without calling setModified. Numbers go through
	 * Integer.parseInt or Long.parseLong, so a non-numeric value throws NumberFormatException.
	 * Unknown command names are ignored.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		
		super.populate(config, cmdVal);
		// With no mode sub-commands the fields keep their defaults.
		ConfigValues cv = cmdVal.getModeCmdsValues();
		
		if (cv == null)
			return;

		CmdValues cmd;
		for (int i = 0; i < cv.numCmds(); ++i) {
			cmd = cv.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			// Alert is only ever cleared here and audit trail only ever set, so populate relies on
			// the fields starting at their defaults (true and false).
			if (cmdName.equals(KEY_ALERT)) {
				String val = cmd.getValue(KEY_MODE);

				if (val.equals(KEY_OFF))
					_alert = false;
			}	
			else if (cmdName.equals(KEY_AUDIT_TRAIL)) {
				String val = cmd.getValue(KEY_MODE);

				if (val.equals(KEY_ON))
					_auditTrail = true;
			}	
			else if (cmdName.equals(KEY_DNS_TIMEOUT)) {
				_dnsTimeout = Integer.parseInt(cmd.getValue(KEY_TOVAL));
			}	
			else if (cmdName.equals(KEY_ICMP)) {
				_icmpIdle = Integer.parseInt(cmd.getValue(KEY_ITVAL));
			}	
			else if (cmdName.equals(KEY_MAX_INCOMPLETE)) {
				// The flag key picks the bound: a command carrying "high" sets only the high
				// field, even if a "low" key is also present.
				if (cmd.containsKey(KEY_HIGH))
					_maxIncompleteHigh = Long.parseLong(cmd.getValue(KEY_MIHIGH));
				else if (cmd.containsKey(KEY_LOW))
					_maxIncompleteLow = Long.parseLong(cmd.getValue(KEY_MILOW));
			}	
			else if (cmdName.equals(KEY_ONE_MINUTE)) {
				if (cmd.containsKey(KEY_HIGH))
					_oneMinuteHigh = Long.parseLong(cmd.getValue(KEY_OMHIGH));
				else if (cmd.containsKey(KEY_LOW))
					_oneMinuteLow = Long.parseLong(cmd.getValue(KEY_OMLOW));
			}	
			else if (cmdName.equals(KEY_TCP)) {
				// Sub-keys are tested in this order and the first match wins. Block time is read
				// only when btval is present, otherwise the current block time is kept.
				if (cmd.containsKey(KEY_FINWAIT))
					_tcpFinWaitTime = Integer.parseInt(cmd.getValue(KEY_FWVAL));
				else if (cmd.containsKey(KEY_MAX_INCOMPLETE))
				{
					_tcpMaxIncomplete = Long.parseLong(cmd.getValue(KEY_MIVAL));
					if (cmd.containsKey(KEY_BTVAL))
						_tcpBlockTime = Integer.parseInt(cmd.getValue(KEY_BTVAL));
				}
				else if (cmd.containsKey(KEY_IDLETIME))
					_tcpIdleTime = Integer.parseInt(cmd.getValue(KEY_ITVAL));
				else if (cmd.containsKey(KEY_SYNWAIT))
					_tcpSynWaitTime = Integer.parseInt(cmd.getValue(KEY_STVAL));
			}	
			else if (cmdName.equals(KEY_UDP)) {
				if (cmd.containsKey(KEY_IDLETIME))
					_udpIdleTime = Integer.parseInt(cmd.getValue(KEY_ITVAL));
			}	
			else if (cmdName.equals(KEY_SESSIONS)) {
				// A sessions command without smval leaves the limit unchanged.
				if (cmd.containsKey(KEY_SMVAL))
					_maxSessions = Long.parseLong(cmd.getValue(KEY_SMVAL));
			}	
		}

	}

	/**
	 * Every setter here only stores the value and marks the map modified when the value really
	 * differs, so setting the same value again does not mark the map modified. Passing a negative
	 * value such as NOT_SET makes generateExtra emit the negated command.
	 */
	public void setAlert(boolean val) {
		if (val != _alert) {
			_alert = val;
			setModified();
		}
	}

	public void setAuditTrail(boolean val) {
		if (val != _auditTrail) {
			_auditTrail = val;
			setModified();
		}
	}

	public void setDNSTimeout(int val) {
		if (_dnsTimeout != val) {
			_dnsTimeout = val;
			setModified();
		}
	}

	public void setIcmpIdle(int val) {
		if (val != _icmpIdle) {
			_icmpIdle = val;
			setModified();
		}
	}

	public void setMaxIncompleteHigh(long val) {
		if (val != _maxIncompleteHigh) {
			_maxIncompleteHigh = val;
			setModified();
		}
	}

	public void setMaxIncompleteLow(long val) {
		if (val != _maxIncompleteLow) {
			_maxIncompleteLow = val;
			setModified();
		}
	}

	public void setMaxSessions(long val) {
		if (val != _maxSessions) {
			_maxSessions = val;
			setModified();
		}
	}

	public void setOneMinuteHigh(long val) {
		if (val != _oneMinuteHigh) {
			_oneMinuteHigh = val;
			setModified();
		}
	}

	public void setOneMinuteLow(long val) {
		if (val != _oneMinuteLow) {
			_oneMinuteLow = val;
			setModified();
		}
	}

	public void setTcpBlockTime(int val) {
		if (val != _tcpBlockTime) {
			_tcpBlockTime = val;
			setModified();
		}
	}

	public void setTcpFinWaitTime(int val) {
		if (val != _tcpFinWaitTime) {
			_tcpFinWaitTime = val;
			setModified();
		}
	}

	public void setTcpIdleTime(int val) {
		if (val != _tcpIdleTime) {
			_tcpIdleTime = val;
			setModified();
		}
	}

	public void setTcpMaxIncomplete(long val) {
		if (val != _tcpMaxIncomplete) {
			_tcpMaxIncomplete = val;
			setModified();
		}
	}

	public void setTcpSynWaitTime(int val) {
		if (val != _tcpSynWaitTime) {
			_tcpSynWaitTime = val;
			setModified();
		}
	}

	public void setUdpIdleTime(int val) {
		if (val != _udpIdleTime) {
			_udpIdleTime = val;
			setModified();
		}
	}
}
