package com.cisco.xdm.data.c3pl.untyped;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class PoliceParameters extends XDMObject {
public static final String ACTION_TRANSMIT = "transmit";
public static final String ACTION_DROP = "drop";
public static final String ACTION_SET_CLP = "set-clp-transmit";
public static final String ACTION_SET_DISCARD= "set-discard-class-transmit";
public static final String ACTION_SET_DSCP= "set-dscp-transmit";
public static final String ACTION_SET_FRDE= "set-frde-transmit";
public static final String ACTION_SET_MPLS_EXP_IMPOSITION= "set-mpls-exp-imposition-transmit";
public static final String ACTION_SET_MPLS_EXP_TOPMOST= "set-mpls-exp-topmost-transmit";
public static final String ACTION_SET_PREC= "set-prec-transmit";
public static final String ACTION_SET_QOS= "set-qos-transmit";
public static final String ACTION_NONE = "none";

public static final String[] actionsAllowed = { 
	ACTION_TRANSMIT,
	ACTION_DROP,
	ACTION_SET_CLP,
	ACTION_SET_DISCARD,
	ACTION_SET_DSCP,
	ACTION_SET_FRDE,
	ACTION_SET_MPLS_EXP_IMPOSITION,
	ACTION_SET_MPLS_EXP_TOPMOST,
	ACTION_SET_PREC,
	ACTION_SET_QOS,
	ACTION_NONE};

private boolean _configured = false;

// These vectors have this structure.
// action<space>value
private Vector _exceedAction = null;
private Vector _conformAction = null;
private Vector _violateAction = null;

/**
 * -1 marks a rate as not set. Negative bc and be are left out of the command, and a negative CIR
 * produces nothing when the configured state is unchanged.
 */
private int _cirBPS = -1;
private int _bcBPS = -1;
private int _beBPS = -1;

private static final String KEY_POLICE = "police";
private static final String KEY_RATE = "rate";
private static final String KEY_PIR = "pir";
private static final String KEY_PERCENT = "percent";
private static final String KEY_CIR = "cir";
private static final String KEY_BC = "bc";
private static final String KEY_BE = "be";
private static final String VAL_CIR = "cirBPS";
private static final String VAL_BC = "bcBPS";
private static final String VAL_BE = "beBPS";
private static final String KEY_CONFORM = "conform-action";
private static final String KEY_EXCEED = "exceed-action";
private static final String KEY_VIOLATE = "violate-action";
private static final String VAL_ACTION_NAME = "actionName";
private static final String VAL_ACTION = "action";
private static final String VAL_EXTRAVALUE = "extraValue";
private static final String SEPARATOR="?";

public PoliceParameters() {
	this(null);
}

public PoliceParameters(XDMObject parent) {
	super(parent);	
		
	_configured = false;
	_exceedAction = new Vector();
	_conformAction = new Vector();
	_violateAction = new Vector();
}


public Object clone() {
	PoliceParameters newObj = (PoliceParameters) super.clone();

	if (_exceedAction != null) {

		// clone vector of strings - strings are immutable
		newObj._exceedAction = (Vector) _exceedAction.clone();
		newObj._conformAction = (Vector) _conformAction.clone();
		newObj._violateAction = (Vector) _violateAction.clone();
	}

	return newObj;
}

public void configure(boolean flag) {
	_configured = flag;
	setModified();
}

/**
 * Only the configured flag, the three rates and the three action lists take part. Lists compare in
 * order, element by element, as exact strings.
 */
public boolean equals(Object obj) {

	if (obj == this) {
		return true;
	}

	if ((obj == null) || (!obj.getClass().equals(getClass()))) {
		return false;
	}
	PoliceParameters police = (PoliceParameters)obj;
	return ((police._configured == _configured)
		&& (police._cirBPS == _cirBPS)
		&& (police._bcBPS == _bcBPS)
		&& (police._beBPS == _beBPS)
		&& (police._conformAction.equals(_conformAction))
		&& (police._exceedAction.equals(_exceedAction))
		&& (police._violateAction.equals(_violateAction)));

}

/**
 * Emits one sub-command per entry and skips entries whose first token is missing or is "none".
 * extraValue is added only when a second token exists.
 */
private void generateActionCmds(ConfigValues subcfg, Vector actionVector,String actionType,int action) {

	if (actionVector == null) {
		return;
	}

	for (int i=0; i < actionVector.size(); i++) {

		CmdValues subCmd = new CmdValues(actionType);
		String actionName = getStringSubset( (String)actionVector.get(i), 1 );
		if ((actionName == null) || (actionName.length() == 0) || (actionName.equals(ACTION_NONE))) {
			continue;
		}

		String actionValue = getStringSubset((String)actionVector.get(i),2);

		subCmd.addValue(VAL_ACTION,actionName);

		if ((actionValue != null) && (actionValue.length() > 0)) {
			subCmd.addValue(VAL_EXTRAVALUE,actionValue);
		}
		subCmd.setAction(action);

		subcfg.addCmdValues(subCmd);
	}
}

public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

	// As the backup copy, this object emits only a bare police command with code 2, and only when
	// configured.
	if (isBackup()) {
		if (_configured) {
			CmdValues cmdVal = new CmdValues(KEY_POLICE);
			cmdVal.setAction(2);
			values.addCmdValues(cmdVal);
		}
		return;
	}

	if (backup != null) {
		if (!(backup instanceof PoliceParameters)) {
			// real backup object is of incorrect type.
			return;
		}
	}

	// Nothing changed. Do nothing. Return.
	if ((!isModified())||(equals(backup))) {
		return;
	}

	// Code reaches here, if the backup differs from the current object.

	// for readability of the code below
	boolean backupConfigure = false;
	Vector backupConform = null;
	Vector backupExceed = null;
	Vector backupViolate = null;
	PoliceParameters bObj = (PoliceParameters)backup;
	if (bObj == null) {
		backupConfigure = false;
		backupConform = null;
		backupExceed = null;
		backupViolate = null;
	}
	else {
		backupConfigure = bObj._configured;
		backupConform = bObj._conformAction;
		backupExceed = bObj._exceedAction;
		backupViolate = bObj._violateAction;
	}
	
	// Note if this object is in sync with the backup object
	// the Vectors cannot be null. But still check for null... just to be safe 

	CmdValues cmdVal = new CmdValues(KEY_POLICE);


	// 
	//if the configuration state of the two policing objects are different,
	//if backup configuration state is not set, then generate commands
	// *only* for configuring of CIR, CBS, EBS (and actions if specified)
	//
	if (backupConfigure != _configured)  {
		// Moving to unconfigured emits only the bare police command, and rates and actions are not
		// compared.
		if (!_configured) {
			cmdVal.setAction(2);
			values.addCmdValues(cmdVal);
			return;
		}
	}
	// if the configuration state of the two policing objects are the same,
	// in order for the xdm client to generate any delta, the current (i.e not backup)
	// configuration state has to be true, and the cir values cannot be negative.
	// Return if that is an issue.
	else if ((!_configured) || (_cirBPS < 0) ) {
		return;
	}


	// If code reaches here, then all one has to do is generate a new police command
	cmdVal.addValue(KEY_CIR,KEY_CIR);
	cmdVal.addValue(VAL_CIR,String.valueOf(_cirBPS));

	// Any negative value, such as the initial -1, omits the bc or be keyword pair.
	if (_bcBPS >= 0) {
		cmdVal.addValue(KEY_BC,KEY_BC);
		cmdVal.addValue(VAL_BC,String.valueOf(_bcBPS));
	}

	if (_beBPS >= 0) {
		cmdVal.addValue(KEY_BE,KEY_BE);
		cmdVal.addValue(VAL_BE,String.valueOf(_beBPS));
	}

	// Each list is handled the same way. With no backup, the current entries are added. When the
	// lists differ, every backup entry is added with code 2 before every current entry with code
	// 1. Equal lists add nothing.
	ConfigValues subCfg = new ConfigValues();
	// Now if there are any conform actions, add those to the new cmd.
	if (backupConform == null) {
		if ((_conformAction != null) && (_conformAction.size() > 0 )) {
			generateActionCmds(subCfg,_conformAction,KEY_CONFORM,1);
		}
	} 
	else if (!backupConform.equals(_conformAction)) {
		// remove the old and set the new
		generateActionCmds(subCfg,backupConform,KEY_CONFORM,2);
		generateActionCmds(subCfg,_conformAction,KEY_CONFORM,1);
	}

	// exceed actions
	if (backupExceed == null) {
		if ((_exceedAction != null) && (_exceedAction.size() > 0 )) {
			generateActionCmds(subCfg,_exceedAction,KEY_EXCEED,1);
		}
	} 
	else if (!backupExceed.equals(_exceedAction)) {
		// remove the old and set the new
		generateActionCmds(subCfg,backupExceed,KEY_EXCEED,2);
		generateActionCmds(subCfg,_exceedAction,KEY_EXCEED,1);
	}

	// violate actions
	if (backupViolate == null) {
		if ((_violateAction != null) && (_violateAction.size() > 0 )) {
			generateActionCmds(subCfg,_violateAction,KEY_VIOLATE,1);
		}
	} 
	else if (!backupViolate.equals(_violateAction)) {
		// remove the old and set the new
		generateActionCmds(subCfg,backupViolate,KEY_VIOLATE,2);
		generateActionCmds(subCfg,_violateAction,KEY_VIOLATE,1);
	}

	// now, if the subCfg contains any cmds, set it as subcmdValues object into cmdVal object
	// else , don't do anything.
	if (subCfg.numCmds() > 0) {
		// Sub-commands are attached only when at least one was generated, so unchanged action
		// lists leave a single police command.
		cmdVal.setModeCmdsValues(subCfg);
	}
	values.addCmdValues(cmdVal);
}

/**
 * Reads only the first entry. An empty list or an entry with no token yields "none".
 */
private String getAction(Vector actionVector) {
	if ((actionVector == null) || (actionVector.size() == 0)) {
		return ACTION_NONE;
	}
	String action = getStringSubset((String)actionVector.get(0), 1);
	if (action == null) {
		return ACTION_NONE;
	}
	return action;
}

/**
 * Returns the second token of the first entry, or "" when the list is empty or the entry has no
 * second token.
 */
private String getActionValue(Vector actionVector) {
	if ((actionVector == null) || (actionVector.size() == 0)) {
		return "";
	}
	String actionValue = getStringSubset((String)actionVector.get(0), 2);
	if (actionValue == null) {
		return "";
	}
	return actionValue;
}

public int getBCInBps() {
	return _bcBPS;
}

public int getBEInBps() {
	return _beBPS;
}

public int getCIRInBps() {
	return _cirBPS;
}

public Vector getConfirmActionVector() {
	return _conformAction;
}

public String getConformAction() {
	return getAction( _conformAction);
}

public String getConformActionValue() {
	return getActionValue( _conformAction);
}

public String getExceedAction() {
	return getAction( _exceedAction);
}

public String getExceedActionValue() {
	return getActionValue( _exceedAction);
}

public Vector getExceedActionVector() {
	return _exceedAction;
}

/**
 * Returns the 1-based, space-separated token at location, or null when location is below 1 or
 * there are too few tokens. For "set-dscp-transmit af11", 1 gives "set-dscp-transmit" and 2 gives
 * "af11". For "transmit ", location 2 is null, since StringTokenizer yields no empty tokens.
 */
private String getStringSubset(String str, int location) {
	StringTokenizer tokens = new StringTokenizer(str," ",false);
	if ((location <= 0) || (tokens.countTokens() < location)) {
		/* in case of invalid action command*/
		return null;
	}

	for(int i=1; i < location; i++) {
		tokens.nextToken();
	}

	return tokens.nextToken();
}

public String getViolateAction() {
	return getAction( _violateAction);
}

public String getViolateActionValue() {
	return getActionValue( _violateAction);
}

public Vector getViolateActionVector() {
	return _violateAction;
}

/**
 * Everything except the four listed actions counts as needing a value, including "none" and
 * unknown names. A null action throws NullPointerException.
 */
public static boolean isActionValueRequired(String action) {
	if (
		(action.equals(ACTION_TRANSMIT))||
		(action.equals(ACTION_DROP))||
		(action.equals(ACTION_SET_CLP))||
		(action.equals(ACTION_SET_FRDE))) {

		return false;
	}

	return true;
}

public boolean isConfigured() {
	return _configured;
}

public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		
	if ((cmdVal == null) ||
		(!cmdVal.getCmdName().equals(KEY_POLICE)) ||
		(cmdVal.isNoCmd())) {

		_configured = false;
		return;
	}

	// rate, pir and percent forms are read-only; only bps cir, bc, be is supported.

	_configured = true;

	// This returns before the rates and action lists are reset, so a read-only object keeps
	// whatever values it held and stays configured.
	if ((cmdVal.containsKey(KEY_PIR)) || 
		(cmdVal.containsKey(KEY_RATE)) || 
		(cmdVal.containsKey(KEY_PERCENT))) {
		setReadOnly(true);
		return;
		}

	// now proceed with populating
	if (cmdVal.containsKey(VAL_CIR)) {
		_cirBPS = Integer.parseInt(cmdVal.getValue(VAL_CIR).trim());
	}

	if (cmdVal.containsKey(VAL_BC)) {
		_bcBPS = Integer.parseInt(cmdVal.getValue(VAL_BC).trim());
	}

	if (cmdVal.containsKey(VAL_BE)) {
		_beBPS = Integer.parseInt(cmdVal.getValue(VAL_BE).trim());
	}

	// clear the vectors.
	_exceedAction = new Vector();
	_conformAction = new Vector();
	_violateAction = new Vector();

	// process actions if any for the Police
	if (cmdVal.containsKey(VAL_ACTION_NAME)){
		populateActionsFromPoliceCmd(cmdVal);
	}
	ConfigValues subCmdValues = cmdVal.getModeCmdsValues();
	if (subCmdValues != null) {
		for (int i=0; i < subCmdValues.numCmds(); i++) {
			CmdValues cmd = subCmdValues.getCmdValues(i);
			String cmdName = cmd.getCmdName();
			String action="";
			String actionValue="";
			if (cmd.containsKey(VAL_ACTION)) {
				action = cmd.getValue(VAL_ACTION);
			}
			if (cmd.containsKey(VAL_EXTRAVALUE)) {
				actionValue = cmd.getValue(VAL_EXTRAVALUE);
			}
			if (cmdName.equals(KEY_CONFORM)) {
				// An absent value still leaves the trailing space, as in "transmit ".
				// getStringSubset ignores that space, but Vector.equals compares whole strings, so
				// the entry differs from "transmit" as stored by setAction.
				_conformAction.add(action + " " + actionValue);
			}
			else if (cmdName.equals(KEY_EXCEED)) {
				_exceedAction.add(action + " " + actionValue);
			}
			else if (cmdName.equals(KEY_VIOLATE)) {
				_violateAction.add(action + " " + actionValue);
			}
		}
	}

	// default actions when none were configured
	if (_exceedAction.size() == 0) {
		setAction(_exceedAction,ACTION_DROP,null);
	}

	if (_conformAction.size() == 0) {
		setAction(_conformAction,ACTION_TRANSMIT,null);
	}
}

/**
 * The actionName, action and extraValue keys hold parallel lists split on literal "?" characters,
 * and pairing stops at the shorter of the first two. A value token is consumed only by actions for
 * which isActionValueRequired is true. With names "conform-action?exceed-action", actions
 * "set-dscp-transmit?drop" and extra value "af11", conform gets "set-dscp-transmit af11" and
 * exceed gets "drop ". Names other than the three action keys are dropped.
 */
private void populateActionsFromPoliceCmd(CmdValues cmdVal) {

	// init	
	String actionNames = cmdVal.getValue(VAL_ACTION_NAME);
	String actions = cmdVal.getValue(VAL_ACTION);
	if ((actionNames == null) || (actions == null)) {
		return;
	}

	// actionNames, actions and optionally action values are separated by a
	// SEPARATOR
	StringTokenizer actionNameTokens = new StringTokenizer(actionNames,SEPARATOR,false);
	StringTokenizer actionTokens = new StringTokenizer(actions,SEPARATOR,false);
	StringTokenizer actionValueTokens = null;
	if (cmdVal.containsKey(VAL_EXTRAVALUE)) {
		actionValueTokens = new StringTokenizer(cmdVal.getValue(VAL_EXTRAVALUE) ,SEPARATOR,false);
	}

	String actionName;
	String action;
	String actionValue;

	while (	(actionNameTokens.hasMoreElements()) && 
			(actionTokens.hasMoreElements())) {

		actionName = actionNameTokens.nextToken().trim();
		action = actionTokens.nextToken().trim();
		actionValue = "";
		// Now get action value if it applies to this action.
		if (((actionValueTokens != null) && 
		    (actionValueTokens.hasMoreElements()))) {
			if (isActionValueRequired(action))
				actionValue = actionValueTokens.nextToken();
		}

		if (actionName.equals(KEY_CONFORM)) {
			_conformAction.add(action + " " + actionValue);
		} else if (actionName.equals(KEY_EXCEED)) {
			_exceedAction.add(action + " " + actionValue);
		}else if (actionName.equals(KEY_VIOLATE)) {
			_violateAction.add(action + " " + actionValue);
		}
	}	

}

/**
 * Only the entry at index 0 is replaced, and any later entries stay. A null or blank value stores
 * the bare action with no trailing space.
 */
private void setAction(Vector actionVector,String action, String value) {
	if (actionVector == null) {
		return;
	}

	if ((value != null) && (value.trim().length() > 0)) {
		action = action.concat(" " + value);
	}
	if (actionVector.size() >=	1) {
		actionVector.remove(0);
	}
	actionVector.add(0,action);
}

public void setBC(int bc) {
	_bcBPS = bc;
	setModified();
}

public void setBE(int be) {
	_beBPS = be;
	setModified();
}

/**
 * These setters leave the configured flag unchanged, unlike those in ShapingParameters.
 */
public void setCIR(int cirBps) {
	_cirBPS = cirBps;
	setModified();
}


// sets the conform action with an empty action value
public void setConformAction(String action) {
	setConformAction(action,"");
}

// sets the conform action to action name and action value
public void setConformAction(String action, String value) {
	if (_conformAction == null) {
		_conformAction = new Vector();
	}

	if ((action == null) || (action.length() == 0)) {
		// default to transmit
		action = ACTION_TRANSMIT;
	}

	setAction(_conformAction,action,value);
	setModified();
}

// sets the exceed action with an empty action value
public void setExceedAction(String action) {
	setExceedAction(action,"");
}

// sets the exceed action to action name and action value
public void setExceedAction(String action, String value) {
	if (_exceedAction == null) {
		_exceedAction = new Vector();
	}
	// action not specified: default to drop
	if ((action == null) || (action.length() == 0)) {
		action = ACTION_DROP;
	}

	setAction(_exceedAction,action,value);
	setModified();
}

// sets the violate action with an empty action value
public void setViolateAction(String action) {
	setViolateAction(action,"");
}

// sets the violate action to action name and action value
public void setViolateAction(String action, String value) {
	if (_violateAction == null) {
		_violateAction = new Vector();
	}
	// action not specified: default to none
	if ((action == null) || (action.length() == 0)) {
		action = ACTION_NONE;
	}

	setAction(_violateAction,action,value);
	setModified();
}

}
