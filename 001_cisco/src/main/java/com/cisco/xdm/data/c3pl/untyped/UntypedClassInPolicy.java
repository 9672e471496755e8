/*
 * Models one class entry inside a policy map, holding its actions as plain fields: drop with
 * optional logging, DSCP remarking, bandwidth or remaining-bandwidth percent, priority,
 * fair-queue, random-detect, shape average and a nested service policy. populate fills these from
 * a parsed command's sub-commands, and the setters change them while clearing combinations they
 * exclude. generateExtra compares the fields with a backup copy and emits the commands that take
 * the device from the backup state to the current one. Removal commands are collected first and
 * either inserted into the global config at the position getFirstCmdPosition returns or, when that
 * is negative, appended to the class config.
 */
package com.cisco.xdm.data.c3pl.untyped;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

/**
 * Represent an untyped class in policy
 */
public class UntypedClassInPolicy extends ClassInPolicy
{

	/**
	 * When true, generateExtra stops after emitting the drop command, and setDrop clears every
	 * other action field.
	 */
	private boolean	_drop					= false;

	private boolean	_loggingDrops			= false;

	/**
	 * Empty means no remarking; populate stores a parsed value of "0" as "default".
	 */
	private String	_remarkDSCP				= "";

	/**
	 * Percent for either bandwidth or, when _lowLatencyQueue is set, priority; 0 means none.
	 * setBandwidthPercent and setBandwidthRemainPercent zero each other's field.
	 */
	private int		_bwPercent				= 0;

	private int		_bwRemainPercent		= 0;

	private boolean	_lowLatencyQueue		= false;

	private boolean	_fairQueue				= false;

	private boolean	_randomDetect			= false;

	/**
	 * Empty means no nested service policy.
	 */
	private String	_servicePolicyName		= "";

	/**
	 * 0 means no shaping; generateExtra emits a removal when this is 0 or negative and differs
	 * from the backup.
	 */
	private int		_shapeAvg				= 0;

	/**
	 * Keys for command words and value slots in CmdValues; a key added with itself as value stands
	 * for a literal keyword rather than a user value.
	 */
	private final static String	KEY_DROP		= "drop";

	private final static String	KEY_LOG			= "log";

	private final static String	KEY_BANDWIDTH	= "bandwidth";

	private final static String	KEY_REMAINING	= "remaining";

	private final static String	KEY_PERCENT		= "percent";

	private final static String	KEY_BANDWIDTHPERCENT	= "bwPerVal";

	private final static String	KEY_BANDWIDTH_REMAINPERCENT	= "bwRemPerVal";

	private final static String	KEY_PRIORITY	= "priority";

	private final static String	KEY_SET			= "set";

	private final static String	KEY_DSCP		= "dscp";

	private final static String	KEY_DSCP_VALUE	= "dscpVal";

	private final static String	KEY_FAIR_QUEUE	= "fair-queue";

	private final static String	KEY_RANDOM_DETECT	= "random-detect";

	private final static String	KEY_SHAPE			= "shape";

	private final static String	KEY_AVERAGE			= "average";

	private final static String	KEY_SHAPE_AVERAGE	= "shAvVal";

	private final static String	KEY_SERVICE_POLICY	= "service-policy";

	private final static String	KEY_POLICY_NAME		= "policyName";

	/**
	 * Constructor.
	 * 
	 * @param name
	 *                the class map reference for this class-in-policy
	 */
	public UntypedClassInPolicy(String name)
	{
		super(name, 0, null);
	}

	/**
	 * Called only when this object drops and the backup did not. setDrop has already cleared this
	 * object's actions, so the backup's values are read to build an action-2 command for every
	 * action the backup had. A null backup yields all defaults and adds nothing.
	 */
	private void buildDropNegationCmds(ConfigValues ncfg,
									   ClassInPolicy backup)
	{
		// Casting null yields null, so the null checks below give defaults instead of
		// dereferencing.
		UntypedClassInPolicy bObj = (UntypedClassInPolicy) backup;
		String remarkDSCP = (backup != null) ? bObj._remarkDSCP : "";
		int bwPercent = (backup != null) ? bObj._bwPercent : 0;
		int bwRemainPercent = (backup != null) ? bObj._bwRemainPercent : 0;
		boolean lowLatencyQueue =
			(backup != null) ? bObj._lowLatencyQueue : false;
		boolean fairQueue = (backup != null) ? bObj._fairQueue : false;
		boolean randomDetect = (backup != null) ? bObj._randomDetect : false;
		int shapeAvg = (backup != null) ? bObj._shapeAvg : 0;
		String servicePolicyName = (backup != null) ? bObj._servicePolicyName : "";

		// negate remarking dscp (set )
		// if any
		if (remarkDSCP.length() > 0)
		{
			CmdValues cmd = new CmdValues(KEY_SET);
			cmd.addValue(KEY_DSCP, KEY_DSCP);
			cmd.addValue(KEY_DSCP_VALUE, remarkDSCP);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}
		// negate priority or bandwidth
		// if any
		if (bwPercent != 0 || bwRemainPercent != 0)
		{
			CmdValues cmd;
			if (lowLatencyQueue)
			{
				cmd = new CmdValues(KEY_PRIORITY);
			}
			else
			{
				cmd = new CmdValues(KEY_BANDWIDTH);
			}
			if (bwRemainPercent > 0)
			{
				cmd.addValue(KEY_REMAINING, KEY_REMAINING);
				cmd.addValue(KEY_PERCENT, KEY_PERCENT);
				cmd
					.addValue(
						KEY_BANDWIDTH_REMAINPERCENT,
						Integer.toString(bwRemainPercent));
			}
			else
			{
				cmd.addValue(KEY_PERCENT, KEY_PERCENT);
				cmd.addValue(KEY_BANDWIDTHPERCENT, Integer.toString(bwPercent));
			}
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}
		// negate fair queue
		if (fairQueue)
		{
			CmdValues cmd = new CmdValues(KEY_FAIR_QUEUE);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}
		// negate ramdomdetect
		if (randomDetect)
		{
			CmdValues cmd = new CmdValues(KEY_RANDOM_DETECT);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}
		// negate service policy
		if (servicePolicyName.length() > 0)
		{
			CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}
		// negate shape average
		if (shapeAvg != 0)
		{
			CmdValues cmd = new CmdValues(KEY_SHAPE);
			cmd.addValue(KEY_AVERAGE, KEY_AVERAGE);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}
	}

	/**
	 * Collects removals of the backup's queueing command that must run before new ones. If LLQ
	 * changed, it removes priority when LLQ is now off, or bandwidth when LLQ is now on and the
	 * backup had a percent. Otherwise it removes the backup's keyword, without values, when a
	 * percent went from nonzero to 0 or fair-queue toggled while the backup had a percent.
	 * Example: backup bandwidth percent 20, current 0, LLQ unchanged removes bandwidth.
	 */
	private void buildQueueNegationCmds(ConfigValues ncfg,
										ClassInPolicy backup)
	{
		UntypedClassInPolicy bObj = (UntypedClassInPolicy) backup;
		int bwPercent = (backup != null) ? bObj._bwPercent : 0;
		int bwRemainPercent = (backup != null) ? bObj._bwRemainPercent : 0;
		boolean lowLatencyQueue =
			(backup != null) ? bObj._lowLatencyQueue : false;
		boolean fairQueue = (backup != null) ? bObj._fairQueue : false;
		boolean randomDetect = (backup != null) ? bObj._randomDetect : false;

		// check priority vs. llq changes
		if (_lowLatencyQueue != lowLatencyQueue)
		{
			if (!_lowLatencyQueue)
			{
				CmdValues cmd = new CmdValues(KEY_PRIORITY);
				cmd.setAction(2);
				ncfg.addCmdValues(cmd);
			}
			else if (bwPercent > 0 || bwRemainPercent > 0)
			{
				CmdValues cmd = new CmdValues(KEY_BANDWIDTH);
				cmd.setAction(2);
				ncfg.addCmdValues(cmd);
			}
		}
		else
		{
			if ((_bwPercent == 0 && _bwPercent != bwPercent)
				|| (_bwRemainPercent == 0 && _bwRemainPercent != bwRemainPercent)
				|| (_fairQueue != fairQueue
					&& (bwPercent > 0 || bwRemainPercent > 0)))
			{
				CmdValues cmd;
				if (lowLatencyQueue)
				{
					cmd = new CmdValues(KEY_PRIORITY);
				}
				else
				{
					cmd = new CmdValues(KEY_BANDWIDTH);
				}
				cmd.setAction(2);
				ncfg.addCmdValues(cmd);
			}
		}

		// negate random-detect if it was removed and nothing else is negated
		if (ncfg.isEmpty() && randomDetect && _randomDetect != randomDetect)
		{
			CmdValues cmd = new CmdValues(KEY_RANDOM_DETECT);
			cmd.setAction(2);
			ncfg.addCmdValues(cmd);
		}
	}

	public Object clone()
	{
		return super.clone();
	}

	/**
	 * The cast relies on super.equals having returned true; all ten action fields must then match.
	 */
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;

		UntypedClassInPolicy orig = (UntypedClassInPolicy) obj;

		return _drop == orig._drop
			&& _loggingDrops == orig._loggingDrops
			&& _remarkDSCP.equals(orig._remarkDSCP)
			&& _bwPercent == orig._bwPercent
			&& _bwRemainPercent == orig._bwRemainPercent
			&& _lowLatencyQueue == orig._lowLatencyQueue
			&& _fairQueue == orig._fairQueue
			&& _randomDetect == orig._randomDetect
			&& _servicePolicyName.equals(orig._servicePolicyName)
			&& _shapeAvg == orig._shapeAvg;
	}

	/**
	 * Emits changes in this order: collected removals, drop, then (unless dropping) DSCP,
	 * fair-queue, bandwidth, remaining bandwidth, random-detect, shape and service-policy. Each
	 * step compares a field with the backup's value, and a null backup counts as all defaults, so
	 * every set action is emitted.
	 */
	protected void generateExtra(ConfigValues cCfg,
								 ConfigValues gCfg,
								 ClassInPolicy backup) throws XDMException
	{
		UntypedClassInPolicy bObj = (UntypedClassInPolicy) backup;

		boolean drop = (backup != null) ? bObj._drop : false;
		boolean loggingDrops = (backup != null) ? bObj._loggingDrops : false;
		String remarkDSCP = (backup != null) ? bObj._remarkDSCP : "";
		int bwPercent = (backup != null) ? bObj._bwPercent : 0;
		int bwRemainPercent = (backup != null) ? bObj._bwRemainPercent : 0;
		boolean lowLatencyQueue =
			(backup != null) ? bObj._lowLatencyQueue : false;
		boolean fairQueue = (backup != null) ? bObj._fairQueue : false;
		boolean randomDetect = (backup != null) ? bObj._randomDetect : false;
		int shapeAvg = (backup != null) ? bObj._shapeAvg : 0;
		String servicePolicyName = (backup != null) ? bObj._servicePolicyName : "";

		// negtive commands
		ConfigValues ncfg = new ConfigValues();

		// if drop is newly set, negate all other settings of the backup
		if (_drop != drop && drop == false)
		{
			buildDropNegationCmds(ncfg, backup);
		}
		else
		{
			// check other queues changes
			// if there are params deleted, move these negation commands to
			// class config values
			buildQueueNegationCmds(ncfg, backup);
		}

		// The removals are wrapped as the class command's mode body, and that is nested inside the
		// policy-map command, so the inserted entry carries its own context.
		if (ncfg.numCmds() > 0)
		{
			CmdValues ccmd = buildCmd();
			ccmd.setModeCmdsValues(ncfg);

			ConfigValues subcfg = new ConfigValues();
			subcfg.addCmdValues(ccmd);

			CmdValues gcmd = getPolicyMap().buildCmd();
			gcmd.setModeCmdsValues(subcfg);

			// append a policy-map CLI
			DeviceBase dev = (DeviceBase) getDevice();
			int pos = dev.getFirstCmdPosition("c3pl", gCfg, true);

			// With no position found, the bare removals go to the class config ahead of the
			// additions appended below.
			if (pos < 0)
			{
				for (int i = 0; i < ncfg.numCmds(); i++)
					cCfg.addCmdValues(ncfg.getCmdValues(i));
			}
			else
			{
				gCfg.insertCmdValues(gcmd, pos);
			}
		}

		// Emits drop when it toggled, or when dropping continues but logging changed. Example:
		// backup drop without log, current drop with log gives "drop log".
		if (_drop != drop || (_drop && _loggingDrops != loggingDrops))
		{
			CmdValues cmd = new CmdValues(KEY_DROP);
			if (_drop == false)
			{
				cmd.setAction(2);
			}
			else if (_loggingDrops)
			{
				cmd.addValue(KEY_LOG, KEY_LOG);
			}
			cCfg.addCmdValues(cmd);
		}
		// Under drop the setters have cleared every other action, so nothing after this applies.
		if (_drop == true)
			return;

		// remarking dscp
		if (_remarkDSCP != null && _remarkDSCP.equals(remarkDSCP) == false)
		{
			CmdValues cmd = new CmdValues(KEY_SET);
			cmd.addValue(KEY_DSCP, KEY_DSCP);
			if (_remarkDSCP.length() > 0)
			{
				cmd.addValue(KEY_DSCP_VALUE, _remarkDSCP);
			}
			else
			{
				cmd.addValue(KEY_DSCP_VALUE, remarkDSCP);
				cmd.setAction(2);
			}
			cCfg.addCmdValues(cmd);
		}

		// fairqueue
		if (_fairQueue != fairQueue)
		{
			CmdValues cmd = new CmdValues(KEY_FAIR_QUEUE);
			if (_fairQueue == false)
			{
				cmd.setAction(2);
			}
			cCfg.addCmdValues(cmd);
		}

		// bandwidth
		if (_bwPercent > 0
			&& (_bwPercent != bwPercent || _lowLatencyQueue != lowLatencyQueue))
		{
			CmdValues cmd;
			if (_lowLatencyQueue)
			{
				cmd = new CmdValues(KEY_PRIORITY);
			}
			else
			{
				cmd = new CmdValues(KEY_BANDWIDTH);
			}
			cmd.addValue(KEY_PERCENT, KEY_PERCENT);
			cmd.addValue(KEY_BANDWIDTHPERCENT, Integer.toString(_bwPercent));
			cCfg.addCmdValues(cmd);
		}

		// remaining bandwidth
		if (_bwRemainPercent > 0
			&& (_bwRemainPercent != bwRemainPercent || _lowLatencyQueue != lowLatencyQueue))
		{
			CmdValues cmd = new CmdValues(KEY_BANDWIDTH);
			cmd.addValue(KEY_REMAINING, KEY_REMAINING);
			cmd.addValue(KEY_PERCENT, KEY_PERCENT);
			cmd.addValue(KEY_BANDWIDTH_REMAINPERCENT,
						 Integer.toString(_bwRemainPercent));
			cCfg.addCmdValues(cmd);
		}

		// random detect
		if (_randomDetect && _randomDetect != randomDetect)
		{
			CmdValues cmd = new CmdValues(KEY_RANDOM_DETECT);
			cCfg.addCmdValues(cmd);
		}

		// shape average
		if (_shapeAvg != shapeAvg)
		{
			CmdValues cmd = new CmdValues(KEY_SHAPE);
			cmd.addValue(KEY_AVERAGE, KEY_AVERAGE);
			if (_shapeAvg > 0)
			{
				cmd.addValue(KEY_SHAPE_AVERAGE, Integer.toString(_shapeAvg));
			}
			else
			{
				cmd.setAction(2);
			}
			cCfg.addCmdValues(cmd);
		}

		// service-policy
		if (_servicePolicyName != null && _servicePolicyName.equals(servicePolicyName) == false)
		{
			CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
			if (_servicePolicyName.length() > 0)
			{
				cmd.addValue(KEY_POLICY_NAME, _servicePolicyName);
			}
			else
				cmd.setAction(2);
			cCfg.addCmdValues(cmd);
		}
	}

	public int getBandwidthPercent()
	{
		return _bwPercent;
	}

	public int getBandwidthRemainPercent()
	{
		return _bwRemainPercent;
	}

	public String getRemarkingDSCP()
	{
		return _remarkDSCP;
	}
	
	public String getServicePolicyName()
	{
		return _servicePolicyName;
	}

	public int getShapeAverage()
	{
		return _shapeAvg;
	}

	public boolean isDrop()
	{
		return _drop;
	}

	public boolean isDropLog()
	{
		return _loggingDrops;
	}
	
	public boolean isFairQueue()
	{
		return _fairQueue;
	}

	public boolean isLLQ()
	{
		return _lowLatencyQueue;
	}
	
	public boolean isRandomDetect()
	{
		return _randomDetect;
	}
	
	/**
	 * super.populate runs before the null check, so it sees a null cmdVal first; the check then
	 * throws XDMException(4). Shape, service-policy and any unrecognised sub-command mark the
	 * object read-only. Integer.parseInt throws NumberFormatException on a non-numeric percent or
	 * shape value.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
		throws XDMException, CliGPBException
	{
		super.populate(config, cmdVal);

		if (cmdVal == null)
			throw (new XDMException(4));

		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			return;

		for (int i = 0; i < cv.numCmds(); i++)
		{
			CmdValues cmd = cv.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			if (cmdName.equals(KEY_DROP))
			{
				_drop = true;
				if (cmd.containsKey(KEY_LOG))
					_loggingDrops = true;
			}
			else if (cmdName.equals(KEY_BANDWIDTH)
				&& cmd.containsKey(KEY_PERCENT))
			{
				// With remaining present, only the remaining percent is set; otherwise only the
				// plain percent, so one command never fills both fields.
				if (cmd.containsKey(KEY_REMAINING))
				{
					_bwRemainPercent =
						Integer.parseInt(cmd.getValue(KEY_BANDWIDTH_REMAINPERCENT));
				}
				else
				{
					_bwPercent =
						Integer.parseInt(cmd.getValue(KEY_BANDWIDTHPERCENT));
				}
			}
			else if (cmdName.equals(KEY_PRIORITY) && cmd.containsKey(KEY_PERCENT))
			{
				// Priority shares _bwPercent with bandwidth; the LLQ flag tells them apart.
				_bwPercent =
					Integer.parseInt(cmd.getValue(KEY_BANDWIDTHPERCENT));
				_lowLatencyQueue = true;
			}
			else if (cmdName.equals(KEY_SET) && cmd.containsKey(KEY_DSCP))
			{
				_remarkDSCP =
					(cmd.getValue(KEY_DSCP_VALUE).equals("0")) ? "default" : cmd
						.getValue(KEY_DSCP_VALUE);
			}
			else if (cmdName.equals(KEY_FAIR_QUEUE))
			{
				_fairQueue = true;
			}
			else if (cmdName.equals(KEY_RANDOM_DETECT))
			{
				_randomDetect = true;
			}
			else if (cmdName.equals(KEY_SHAPE) && cmd.containsKey(KEY_AVERAGE))
			{
				_shapeAvg = Integer.parseInt(cmd.getValue(KEY_SHAPE_AVERAGE));
				setReadOnly(true);
			}
			else if (cmdName.equals(KEY_SERVICE_POLICY))
			{
				_servicePolicyName = cmd.getValue(KEY_POLICY_NAME);
				setReadOnly(true);
			}
			else
				setReadOnly(true);
		}
	}

	public void setBandwidthPercent(int bwPercent)
	{
		if (_bwPercent != bwPercent)
		{
			_bwPercent = bwPercent;
			_bwRemainPercent = 0;
			setModified();
		}
	}

	public void setBandwidthRemainPercent(int bwRemainPercent)
	{
		if (_bwRemainPercent != bwRemainPercent)
		{
			_bwRemainPercent = bwRemainPercent;
			_bwPercent = 0;
			setModified();
		}
	}

	/**
	 * Clears all actions whichever way drop changes; logging is left as it was.
	 */
	public void setDrop(boolean drop)
	{
		if (_drop != drop)
		{
			_drop = drop;
			// once set drop, other attribute have no meaning
			_remarkDSCP = "";
			_bwPercent = 0;
			_bwRemainPercent = 0;
			_lowLatencyQueue = false;
			_fairQueue = false;
			_randomDetect = false;
			_servicePolicyName = "";
			_shapeAvg = 0;
			setModified();
		}
	}
	
	public void setDropLog(boolean loggingDrop)
	{
		if (_loggingDrops != loggingDrop)
		{
			_loggingDrops = loggingDrop;
			setModified();
		}
	}
	
	/**
	 * Turning fair-queue on removes any bandwidth, remaining percent and LLQ; turning it off
	 * clears nothing else.
	 */
	public void setFairQueue(boolean fairQueue)
	{
		if (_fairQueue != fairQueue)
		{
			_fairQueue = fairQueue;
			if (_fairQueue)
			{
				_bwPercent = 0;
				_bwRemainPercent = 0;
				_lowLatencyQueue = false;
			}
			setModified();
		}
	}

	/**
	 * Always clears fair-queue; enabling also zeroes the remaining percent but keeps _bwPercent as
	 * the priority percent.
	 */
	public void setLLQ(boolean lowLatencyQueue)
	{
		if (_lowLatencyQueue != lowLatencyQueue)
		{
			_lowLatencyQueue = lowLatencyQueue;
			if (_lowLatencyQueue)
				_bwRemainPercent = 0;
			_fairQueue = false;
			setModified();
		}
	}

	public void setRandomDetect(boolean randomDetect)
	{
		if(_randomDetect != randomDetect)
		{
			_randomDetect = randomDetect;
			setModified();
		}
	}
	
	public void setRemarkingDSCP(String remarkDSCP)
	{
		if (_remarkDSCP.equals(remarkDSCP) == false)
		{
			_remarkDSCP = remarkDSCP;
			setModified();
		}
	}

	/**
	 * A null policy is stored as empty; the object becomes read-only, as populate does for
	 * service-policy.
	 */
	public void setServicePolicy(String policy)
	{
		if (_servicePolicyName.equals(policy) == false)
		{
			if (policy == null)
				_servicePolicyName = "";
			else 
				_servicePolicyName = policy;
			setModified();
			setReadOnly(true);
		}
	}
	
	public void setShapeAverage(int shape)
	{
		if (_shapeAvg != shape)
		{
			_shapeAvg = shape;
			setModified();
			setReadOnly(true);
		}
	}

	/**
	 * Lists drop, DSCP, both percents, LLQ, fair-queue and random-detect; logging, shape and
	 * service policy are not printed.
	 */
	public String toString()
	{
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
