package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.MergeCallback;
import com.cisco.xdm.data.base.MergeInterface;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * This class represents an action
 */
public class AppFwAction extends XDMObject implements MergeInterface 
{
	/** Alarm flag. */
	private boolean _alarm = false;
	private int _action = -1;

	/** Action None */
	public static final int ACTION_NONE = -1;

	/** Action Reset. */
	public static final int ACTION_RESET = 1;

	/** Action Allow. */
	public static final int ACTION_ALLOW = 2;

	/** command keywords */
	private static final String KEY_ACTION = "action";
	private static final String KEY_ACTION1 = "action1";
	private static final String KEY_ALLOW = "allow";
	private static final String KEY_RESET = "reset";
	private static final String KEY_ALARM = "alarm";
	
	/**
	 * Creates an action object.
	 * 
	 * @param parent the parent for this object
	 */
	public AppFwAction(XDMObject parent) 
	{
		super(parent);
	}

	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is AppFwAction. Only the alarm flag and the action code are compared.
	 */
	protected boolean equals(AppFwAction object) {
		if (object == null) return false;
		return _alarm == object._alarm && _action == object._action;
	}

	/**
	 * Populates the cmd values for this action.
	 * 
	 * @param cmd the cmd values
	 */
	protected void generateCmdValue(CmdValues cmd) {
		generateValue(cmd, false);
	}

	protected void generateFullCmdValue(CmdValues cmd) {
		generateValue(cmd, true);
	}

	/**
	 * Shared by the delta and full forms. They differ only when nothing is set or the object is a
	 * backup: the delta form then carries just action code 2 and no keywords, while the full form
	 * goes on to list the values.
	 */
	private void generateValue(CmdValues cmd, boolean full) {
		if (cmd == null) return;

		if (isNoAct() || isBackup()) 
		{ // Removed
			cmd.setAction(2);
			if (!full) return;
		}

		// The "action" keyword is always written first, even when no action1 value follows.
		cmd.addValue(KEY_ACTION, KEY_ACTION);
		if (_action == ACTION_ALLOW)
			cmd.addValue(KEY_ACTION1, KEY_ALLOW);
		else if (_action == ACTION_RESET)
			cmd.addValue(KEY_ACTION1, KEY_RESET);
		if (_alarm)
			cmd.addValue(KEY_ALARM, KEY_ALARM);
	}

	/**
	 * Returns the action.
	 * 
	 * @return the action
	 */
	public int getAction() 
	{
		return _action;
	}

	/**
	 * Returns the alarm flag.
	 * 
	 * @return the alarm flag
	 */
	public boolean getAlarm() 
	{
		return _alarm;
	}

	/**
	 * Returns no action status.
	 * 
	 * @return true if no action, false otherwise
	 */
	public boolean isNoAct() 
	{
		// True only when the alarm is off and the action is ACTION_NONE. Setting either one makes
		// the action count as present.
		return !_alarm && _action == ACTION_NONE;
	}

	/**
	 * Merges values from another action object.
	 * 
	 * @param data an AppFwAction object
	 * @param cb the callback to notify about an invalid merge entity
	 * @see com.cisco.xdm.data.base.MergeInterface#merge(com.cisco.xdm.data.base.XDMObject, com.cisco.xdm.data.base.MergeCallback)
	 */
	public boolean merge(XDMObject data, MergeCallback cb) 
	{
		if (data == null || !(data instanceof AppFwAction)) 
		{
			/* return false if user wants to cancel the merge op */
			if (!AppFwPolicy.notifyMergeCaller(1, cb, null))
			{
				return false;
			}
			return true;
		}

		/* We typecast and reset values to the values from mData */
		AppFwAction mData = (AppFwAction) data;
		// Only set values are copied, so a source with the alarm off or ACTION_NONE never clears
		// what this object holds.
		if (mData._alarm)
		{
			setAlarm(mData._alarm);
		}
		if (mData._action != ACTION_NONE)
		{
			setAction(mData._action);
		}

		return true;
	}

	/**
	 * Removes the action.
	 */
	public void noAct() 
	{
		// setModified is raised only when something is actually cleared.
		if(isNoAct() == false) 
		{		
			_alarm = false;
			_action = ACTION_NONE;
			setModified();			
		}
	}

	/**
	 * Populates this action from command values.
	 * 
	 * @param config the full config of firewall policy map
	 * @param cmdVal the cmd values
	 */
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException,CliGPBException 
	{
		if (cmdVal == null) return;

		// "insp app1 reset"
		if (cmdVal.containsKey(KEY_ACTION1)) {
			String action;

			// Any action1 value other than "allow" becomes ACTION_RESET. Populate assigns the
			// fields directly and never calls setModified.
			action = cmdVal.getValue(KEY_ACTION1);
			if (action.equals(KEY_ALLOW))
				_action = ACTION_ALLOW;
			else
				_action = ACTION_RESET;
		}

		if (cmdVal.containsKey(KEY_ALARM))
			_alarm = true;
	}

	/**
	 * Sets action.
	 * @param val ACTION
	 */
	public void setAction(int val) 
	{
		if(_action != val) 
		{
			_action = val;
			setModified();
		}
	}

	/**
	 * Sets alarm.
	 * @param val the alarm flag
	 */
	public void setAlarm(boolean val) 
	{
		if(val != _alarm) 
		{
			_alarm  = val;
			setModified();
		}
	}
	
}
