package com.cisco.xdm.data.c3pl.untyped;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

/**
 * The class <code>UntypedClassInPolicy</code> abstracts the untyped
 * CLASS MAP under a POLICY MAP
 *
 * 
 */
public class UntypedClassInPolicy extends ClassInPolicy {

	/** True if IP Packets are to be dropped */
	private boolean _drop = false;

	/** True implies dropping needs to be logged. */
	private boolean _loggingDrops = false;

	/** New DSCP value to be set */
	private String _remarkDSCP = "";

	/** Amount of Bandwidth to be reserved*/
	private int _bwPercent = 0;

	/** Remaining percentage BW to be used*/
	private int _bwRemainPercent = 0;

	/** True if LLQ is to be enabled */
	private boolean _lowLatencyQueue = false;

	/** If fair queueing is to be enabled */
	private boolean _fairQueue = false;

	/** If random detection is to be enabled */
	private boolean _randomDetect = false;

	/** The policy to be used in class */
	private String _servicePolicyName = "";

	/** Name of the shapping and policing objects */
	private static final String OBJ_SHAPE = "shape";
	private static final String OBJ_POLICE = "police";

	// Key Values for the commands to be used during parsing
	private static final String KEY_DROP = "drop";
	private static final String KEY_LOG = "log";
	private static final String KEY_BANDWIDTH = "bandwidth";
	private static final String KEY_REMAINING = "remaining";
	private static final String KEY_PERCENT = "percent";
	private static final String KEY_PRIORITY = "priority";
	private static final String KEY_SET = "set";
	private static final String KEY_DSCP = "dscp";
	private static final String KEY_FAIR_QUEUE = "fair-queue";
	private static final String KEY_RANDOM_DETECT = "random-detect";
	private static final String KEY_SHAPE = "shape";
	private static final String KEY_SERVICE_POLICY = "service-policy";
	private static final String KEY_POLICE = "police";

	/**
	 * This constructor takes in the name of the class and creates an
	 * object of type Untyped class.
	 */
	public UntypedClassInPolicy(String name) {
		super(name, 0, null);
		// These child names are the keys that getShapingParameters and getPoliceParameters cast
		// back.
		addObject(OBJ_SHAPE, new ShapingParameters(this));
		addObject(OBJ_POLICE, new PoliceParameters(this));
	}

	/**
	 * Runs when drop is newly turned on. It writes a removal for every option the backup had. With
	 * a null backup all old values are defaults, so nothing is written.
	 */
	private void buildDropNegationCmds(ConfigValues ncfg, ClassInPolicy backup)
			throws XDMException {
		UntypedClassInPolicy backupObj = (UntypedClassInPolicy) backup;

		String remarkDSCP = (backup != null) ? backupObj._remarkDSCP : "";

		int bwPercent = (backup != null) ? backupObj._bwPercent : 0;

		int bwRemainPercent = (backup != null) ? backupObj._bwRemainPercent : 0;

		boolean lowLatencyQueue = (backup != null) ? backupObj._lowLatencyQueue
				: false;

		boolean fairQueue = (backup != null) ? backupObj._fairQueue : false;

		boolean randomDetect = (backup != null) ? backupObj._randomDetect
				: false;

		String servicePolicyName = (backup != null) ? backupObj._servicePolicyName
				: "";

		/* SetCommand is always optional */
		CmdValues cmd;
		if (remarkDSCP.length() > 0) {
			cmd = new CmdValues(KEY_SET);
			cmd.addValue(KEY_DSCP, KEY_DSCP);
			cmd.addValue("dscpVal", remarkDSCP);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}

		// The old queueing command is removed in the form it was written: priority if LLQ was on,
		// and the "remaining" variant if a remaining percentage was set.
		if ((bwPercent != 0) || (bwRemainPercent != 0)) {
			if (lowLatencyQueue) {
				cmd = new CmdValues(KEY_PRIORITY);
			} else {
				cmd = new CmdValues(KEY_BANDWIDTH);
			}
			if (bwRemainPercent > 0) {
				cmd.addValue(KEY_REMAINING, KEY_REMAINING);
				cmd.addValue(KEY_PERCENT, KEY_PERCENT);
				cmd.addValue("bwRemPerVal", Integer.toString(bwRemainPercent));
			} else {
				cmd.addValue(KEY_PERCENT, KEY_PERCENT);
				cmd.addValue("bwPerVal", Integer.toString(bwPercent));
			}
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}

		if (fairQueue) {
			cmd = new CmdValues(KEY_FAIR_QUEUE);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}

		if (randomDetect) {
			cmd = new CmdValues(KEY_RANDOM_DETECT);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}

		/* serviceCommand is optional */
		if (servicePolicyName.length() > 0) {
			cmd = new CmdValues(KEY_SERVICE_POLICY);
			cmd.addValue("policyName", servicePolicyName);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}

		if (backupObj != null) {
			backupObj.getPoliceParameters().generateDelta(null, ncfg);
			backupObj.getShapingParameters().generateDelta(null, ncfg);
		}
	}

	/**
	 * Removes the backup's queueing command when LLQ flips, when a percentage goes back to 0, or
	 * when fair queueing replaces a bandwidth setting. Without this, the new command would be
	 * added while the old one is still configured.
	 */
	private void buildQueueNegationCmds(ConfigValues ncfg, ClassInPolicy backup) {

		CmdValues cmd;
		UntypedClassInPolicy backupObj = (UntypedClassInPolicy) backup;

		int bwPercent = (backup != null) ? backupObj._bwPercent : 0;

		int bwRemainPercent = (backup != null) ? backupObj._bwRemainPercent : 0;

		boolean lowLatencyQueue = (backup != null) ? backupObj._lowLatencyQueue
				: false;

		boolean fairQueue = (backup != null) ? backupObj._fairQueue : false;

		boolean randomDetect = (backup != null) ? backupObj._randomDetect
				: false;

		if (_lowLatencyQueue != lowLatencyQueue) {
			if (!_lowLatencyQueue) {
				// LLQ turned off: remove the priority command
				cmd = new CmdValues(KEY_PRIORITY);
				cmd.setAction(2);
				ncfg.addCmdValues(cmd);
			} else if ((bwPercent > 0) || (bwRemainPercent > 0)) {
				// LLQ turned on: remove the previous bandwidth command
				cmd = new CmdValues(KEY_BANDWIDTH);
				cmd.setAction(2);
				ncfg.addCmdValues(cmd);
			}
		} else {
			// LLQ unchanged: remove the queueing command when a percentage
			// is reset to default or fair queueing replaces it
			if (((_bwPercent == 0) && (_bwPercent != bwPercent))
					|| ((_bwRemainPercent == 0) && (_bwRemainPercent != bwRemainPercent))
					|| ((_fairQueue != fairQueue)
							&& ((bwPercent > 0) || (bwRemainPercent > 0)))) {

				if (lowLatencyQueue) {
					cmd = new CmdValues(KEY_PRIORITY);
				} else {
					cmd = new CmdValues(KEY_BANDWIDTH);
				}
				cmd.setAction(2);
				ncfg.addCmdValues(cmd);
			}
		}

		// Random detect is removed separately only when no queueing command
		// was removed above.
		if (ncfg.isEmpty()) {
			// Random detect is removed here only if it was on and is now off.
			if (randomDetect && (_randomDetect != randomDetect)) {
				cmd = new CmdValues(KEY_RANDOM_DETECT);
				cmd.setAction(2);
				ncfg.addCmdValues(cmd);
			}
		}
	}

	/**
	 * @return a copy of the object
	 */
	public Object clone() {
		return super.clone();
	}

	/**
	 * @param obj
	 *            instance of this class
	 * @return true if all data fields matches
	 */
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}

		UntypedClassInPolicy orig = (UntypedClassInPolicy) obj;

		return (_drop == orig._drop) && (_loggingDrops == orig._loggingDrops)
				&& _remarkDSCP.equals(orig._remarkDSCP)
				&& (_bwPercent == orig._bwPercent)
				&& (_bwRemainPercent == orig._bwRemainPercent)
				&& (_lowLatencyQueue == orig._lowLatencyQueue)
				&& (_fairQueue == orig._fairQueue)
				&& (_randomDetect == orig._randomDetect)
				&& _servicePolicyName.equals(orig._servicePolicyName)
				&& getShapingParameters().equals(orig.getShapingParameters())
				&& getPoliceParameters().equals(orig.getPoliceParameters());
	}

	/**
	 * Compares this class with the backup, or with defaults when backup is null. Removals go in
	 * ncfg so they can run before the new commands, and the new or changed settings go into cCfg.
	 */
	protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg,
			ClassInPolicy backup) throws XDMException {
		UntypedClassInPolicy backupObj = (UntypedClassInPolicy) backup;

		boolean drop = (backup != null) ? backupObj._drop : false;

		boolean loggingDrops = (backup != null) ? backupObj._loggingDrops
				: false;

		String remarkDSCP = (backup != null) ? backupObj._remarkDSCP : "";

		int bwPercent = (backup != null) ? backupObj._bwPercent : 0;

		int bwRemainPercent = (backup != null) ? backupObj._bwRemainPercent : 0;

		boolean lowLatencyQueue = (backup != null) ? backupObj._lowLatencyQueue
				: false;

		boolean fairQueue = (backup != null) ? backupObj._fairQueue : false;

		boolean randomDetect = (backup != null) ? backupObj._randomDetect
				: false;

		String servicePolicyName = (backup != null) ? backupObj._servicePolicyName
				: "";

		// Commands that have to be removed before the new settings are applied
		ConfigValues ncfg = new ConfigValues();

		// Drop newly turned on means every old option must go. In all other cases only conflicting
		// queueing commands are removed.
		if ((_drop != drop) && !drop) {
			buildDropNegationCmds(ncfg, backup);
		} else {
			buildQueueNegationCmds(ncfg, backup);
		}

		// The removals are wrapped as policy-map > class > commands and inserted into gCfg at the
		// first c3pl position. That way they run ahead of the other c3pl commands.
		if (ncfg.numCmds() > 0) {
			CmdValues ccmd = buildCmd();
			ccmd.setModeCmdsValues(ncfg);

			ConfigValues subcfg = new ConfigValues();
			subcfg.addCmdValues(ccmd);
			CmdValues gcmd = getPolicyMap().buildCmd();
			gcmd.setModeCmdsValues(subcfg);
			DeviceBase dev = (DeviceBase) getDevice();
			int pos = dev.getFirstCmdPosition("c3pl", gCfg,
					true);
			// A negative position means no insertion point was found. The removals are then added
			// to cCfg ahead of the commands this method adds below.
			if (pos < 0) {
				for (int i = 0; i < ncfg.numCmds(); i++) {
					cCfg.addCmdValues(ncfg.getCmdValues(i));
				}
			} else {
				gCfg.insertCmdValues(gcmd, pos);
			}
		}

		// Drop is written when it toggles, or when it stays on and logging changes. For example,
		// drop on with logging turned on writes "drop log".
		if ((_drop != drop) || (_drop && (_loggingDrops != loggingDrops))) {
			CmdValues cmd = new CmdValues(KEY_DROP);

			if (_drop && _loggingDrops) {
				cmd.addValue(KEY_LOG, KEY_LOG);
			}

			if (!_drop) {
				cmd.setAction(2);
			}

			cCfg.addCmdValues(cmd);
		}

		// While dropping, no other option is written, because setDrop has already cleared them
		// all.
		if (_drop) {
			return;
		}

		// Clearing the DSCP value writes a removal that names the old value.
		if ((_remarkDSCP != null) && !_remarkDSCP.equals(remarkDSCP)) {
			CmdValues cmd = new CmdValues(KEY_SET);

			cmd.addValue(KEY_DSCP, KEY_DSCP);
			if (_remarkDSCP.length() > 0) {
				cmd.addValue("dscpVal", _remarkDSCP);
			} else {
				cmd.addValue("dscpVal", remarkDSCP);
				cmd.setAction(2);
			}
			cCfg.addCmdValues(cmd);
		}

		if (_fairQueue != fairQueue) {
			CmdValues cmd = new CmdValues(KEY_FAIR_QUEUE);
			if (!_fairQueue) {
				cmd.setAction(2);
			}
			cCfg.addCmdValues(cmd);
		}

		// The command is written again when the percentage or LLQ changes. Example: bandwidth
		// percent 20 with LLQ then turned on gives "priority percent 20", after the old bandwidth
		// command was removed in buildQueueNegationCmds.
		if ((_bwPercent > 0)
				&& ((_bwPercent != bwPercent) || (_lowLatencyQueue != lowLatencyQueue))) {
			CmdValues cmd;
			if (_lowLatencyQueue) {
				cmd = new CmdValues(KEY_PRIORITY);
			} else {
				cmd = new CmdValues(KEY_BANDWIDTH);
			}
			cmd.addValue(KEY_PERCENT, KEY_PERCENT);
			cmd.addValue("bwPerVal", Integer.toString(_bwPercent));
			cCfg.addCmdValues(cmd);
		}

		// The remaining percentage is always written with the bandwidth keyword, never with
		// priority.
		if ((_bwRemainPercent > 0)
				&& ((_bwRemainPercent != bwRemainPercent) || (_lowLatencyQueue != lowLatencyQueue))) {

			CmdValues cmd = new CmdValues(KEY_BANDWIDTH);
			cmd.addValue(KEY_REMAINING, KEY_REMAINING);
			cmd.addValue(KEY_PERCENT, KEY_PERCENT);
			cmd.addValue("bwRemPerVal", Integer.toString(_bwRemainPercent));
			cCfg.addCmdValues(cmd);
		}

		if (_randomDetect != randomDetect) {
			CmdValues cmd = new CmdValues(KEY_RANDOM_DETECT);
			if (_randomDetect) {
				// Action 1 adds the command and action 2 removes it.
				cmd.setAction(1);
			} else {
				cmd.setAction(2);
			}
			cCfg.addCmdValues(cmd);
		}

		/* policing and shaping params are handled below */
		if (backupObj == null) {
			getPoliceParameters().generateDelta(null, cCfg);
			getShapingParameters().generateDelta(null, cCfg);
		} else {
			getPoliceParameters().generateDelta(
					backupObj.getPoliceParameters(), cCfg);
			getShapingParameters().generateDelta(
					backupObj.getShapingParameters(), cCfg);
		}

		// A changed service policy removes the old name, if it was not empty, before adding the
		// new one, if it is not empty.
		if (((_servicePolicyName != null) && !_servicePolicyName
				.equals(servicePolicyName))
				|| ((_servicePolicyName == null) && (servicePolicyName != null))) {
			// Service policy has been changed.
			if ((servicePolicyName != null) && (servicePolicyName.length() > 0)) {
				CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
				cmd.addValue("policyName", servicePolicyName);
				cmd.setAction(2);
				cCfg.addCmdValues(cmd);
			}
			if ((_servicePolicyName != null) && (_servicePolicyName.length() > 0)) {

				/*
				 * The policy-map level checks that the child policy maps
				 * referenced here are configured before this class.
				 */
				CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
				cmd.addValue("policyName", _servicePolicyName);
				cmd.setAction(1);
				cCfg.addCmdValues(cmd);
			}
		}
	}

	/**
	 * Gets the Current Bandwidth Percentage.
	 * 
	 * @return the Bandwidth Percentage
	 */
	public int getBandwidthPercent() {
		return _bwPercent;
	}

	/**
	 * Gets the Bandwidth Percentage remaining.
	 * 
	 * @return the Bandwidth Percentage
	 */
	public int getBandwidthRemainPercent() {
		return _bwRemainPercent;
	}

	public PoliceParameters getPoliceParameters() {
		return (PoliceParameters) getObject(OBJ_POLICE);
	}

	/**
	 * Gets the Remarking DSCP value.
	 * 
	 * @return the DSCP
	 */
	public String getRemarkingDSCP() {
		return _remarkDSCP;
	}

	/**
	 * Returns the name of the service policy to which this Class Map refers to.
	 */
	public String getServicePolicyName() {
		return _servicePolicyName;
	}

	public ShapingParameters getShapingParameters() {
		return (ShapingParameters) getObject(OBJ_SHAPE);
	}

	/**
	 * Returns true if dropping IP Packets
	 */
	public boolean isDrop() {
		return _drop;
	}

	/**
	 * Returns true if dropping is to be logged.
	 */
	public boolean isDropLog() {
		return _loggingDrops;
	}

	public boolean isFairQueue() {
		return _fairQueue;
	}

	/**
	 * Returns true if LLQ is enabled.
	 */
	public boolean isLLQ() {
		return _lowLatencyQueue;
	}

	public boolean isRandomDetect() {
		return _randomDetect;
	}

	/**
	 * Checks whether any class related mode element is in read only state.
	 * 
	 * @return true if at least one element is in read only mode.
	 */
	public boolean isReadOnly() {
		// The class is read-only if it, its shaping or its police parameters are read-only.
		return super.isReadOnly() || getShapingParameters().isReadOnly()
				|| getPoliceParameters().isReadOnly();
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		super.populate(config, cmdVal);

		if (cmdVal == null)
			throw new XDMException(4);

		ConfigValues cv = cmdVal.getModeCmdsValues();

		// A class with no sub-commands keeps every default.
		if (cv == null)
			return;

		for (int i = 0; i < cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);
			Log.getLog().debug(cmd.toString());
			String cmdName = cmd.getCmdName();

			if (cmdName.equals(KEY_DROP)) {
				_drop = true;
				if (cmd.containsKey(KEY_LOG)) {
					_loggingDrops = true;
				}
			} else if (cmdName.equals(KEY_BANDWIDTH)
					&& cmd.containsKey(KEY_PERCENT)) {
				if (cmd.containsKey(KEY_REMAINING)) {
					// A non-numeric value throws NumberFormatException.
					_bwRemainPercent = Integer
							.parseInt(cmd.getValue("bwRemPerVal"));
				} else {
					_bwPercent = Integer.parseInt(cmd.getValue("bwPerVal"));
				}
			} else if (cmdName.equals(KEY_PRIORITY)
					&& cmd.containsKey(KEY_PERCENT)) {
				// A priority command sets the plain percentage and marks LLQ as on.
				_bwPercent = Integer.parseInt(cmd.getValue("bwPerVal"));
				_lowLatencyQueue = true;
			} else if (cmdName.equals(KEY_SET) && cmd.containsKey(KEY_DSCP)) {
				// A DSCP value of "0" is stored as "default".
				_remarkDSCP = cmd.getValue("dscpVal").equals("0") ? "default"
						: cmd.getValue("dscpVal");
			} else if (cmdName.equals(KEY_FAIR_QUEUE)) {
				_fairQueue = true;
			} else if (cmdName.equals(KEY_RANDOM_DETECT)) {
				_randomDetect = true;
			} else if (cmdName.equals(KEY_SHAPE)) {
				getShapingParameters().populate(null, cmd);
			} else if (cmdName.equals(KEY_SERVICE_POLICY)) {
				_servicePolicyName = cmd.getValue("policyName");
			} else if (cmdName.equals(KEY_POLICE)) {
				getPoliceParameters().populate(null, cmd);
			} else {
				// Any unrecognised sub-command makes the whole class read-only.
				setReadOnly(true);
			}

		}
	}

	/**
	 * Sets the Bandwidth Percentage.
	 */
	public void setBandwidthPercent(int bwPercent) {
		if (_bwPercent != bwPercent) {
			// the remaining percentage goes back to its default 0 when the
			// bandwidth percentage is set
			_bwPercent = bwPercent;
			_bwRemainPercent = 0;
			setModified();
		}
	}

	/**
	 * Sets the Bandwidth Percentage remaining.
	 */
	public void setBandwidthRemainPercent(int bwRemainPercent) {
		if (_bwRemainPercent != bwRemainPercent) {
			_bwRemainPercent = bwRemainPercent;
			// This keeps the plain and remaining percentages exclusive when set through the
			// setters.
			_bwPercent = 0;
			setModified();
		}
	}

	/**
	 * Causes the Packet to be dropped.
	 */
	public void setDrop(boolean drop) {
		if (_drop != drop) {
			// Turning drop on or off resets every other option to its default, including police
			// and shaping.
			_drop = drop;
			/* changing drop turns all of the other options off */
			_remarkDSCP = "";
			_bwPercent = 0;
			_bwRemainPercent = 0;
			_lowLatencyQueue = false;
			_fairQueue = false;
			_randomDetect = false;
			_servicePolicyName = "";
			getPoliceParameters().configure(false);
			getShapingParameters().configure(false);
			setModified();
		}
	}

	/**
	 * Causes Log.
	 */
	public void setDropLog(boolean loggingDrop) {
		if (_loggingDrops != loggingDrop) {
			_loggingDrops = loggingDrop;
			setModified();
		}
	}

	/**
	 * Sets Fair Queue.
	 */
	public void setFairQueue(boolean fairQueue) {
		if (_fairQueue != fairQueue) {
			_fairQueue = fairQueue;
			// Fair queueing excludes LLQ and both percentages.
			if (_fairQueue) {
				/*
				 * disable LLQ and bw percentages.
				 */
				_bwPercent = 0;
				_bwRemainPercent = 0;
				_lowLatencyQueue = false;
			}
			setModified();
		}
	}

	/**
	 * Sets Low Latency Queueing.
	 */
	public void setLLQ(boolean lowLatencyQueue) {
		if (_lowLatencyQueue != lowLatencyQueue) {
			_lowLatencyQueue = lowLatencyQueue;
			// LLQ on clears the remaining percentage. Either change of LLQ turns fair queueing
			// off.
			if (_lowLatencyQueue) {
				/* disable bwpercent remaining */
				_bwRemainPercent = 0;
			}
			_fairQueue = false;
			setModified();
		}
	}

	public void setRandomDetect(boolean randomDetect) {
		if (_randomDetect != randomDetect) {
			_randomDetect = randomDetect;
			setModified();
		}
	}

	/**
	 * Sets the DSCP remark value.
	 * 
	 * @param remarkDSCP
	 *            DSCP value to remark
	 */
	public void setRemarkingDSCP(String remarkDSCP) {
		if (!_remarkDSCP.equals(remarkDSCP)) {
			_remarkDSCP = remarkDSCP;
			setModified();
		}
	}

	/**
	 * Sets a reference to the Policy.
	 * 
	 * @param policy
	 *            the name of the Policy
	 */
	public void setServicePolicy(String policy) {
		if (!_servicePolicyName.equals(policy)) {
			// A null policy is stored as an empty string.
			if (policy == null) {
				_servicePolicyName = "";
			} else {
				_servicePolicyName = policy;
			}
			setModified();
		}
	}

	public String toString() {
		String str = super.toString();
		StringBuffer sb = new StringBuffer();
		sb.append(str);
		sb.append("  drop ");
		sb.append(_drop);
		sb.append(System.getProperty("line.separator"));
		sb.append("  SetDSCP ");
		sb.append(_remarkDSCP);
		sb.append(System.getProperty("line.separator"));
		sb.append("  Bandwidth Percentage ");
		sb.append(_bwPercent);
		sb.append(System.getProperty("line.separator"));
		sb.append("  Bandwidth Remaining Percentage ");
		sb.append(_bwRemainPercent);
		sb.append(System.getProperty("line.separator"));
		sb.append("  LLQ ");
		sb.append(_lowLatencyQueue);
		sb.append(System.getProperty("line.separator"));
		sb.append("  FairQueue ");
		sb.append(_fairQueue);
		sb.append(System.getProperty("line.separator"));
		sb.append("  Random Detect ");
		sb.append(_randomDetect);
		sb.append(System.getProperty("line.separator"));
		return sb.toString();
	}

}
