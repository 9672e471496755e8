package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.Description;
import com.cisco.xdm.data.dialer.DialerList;
import com.cisco.xdm.data.dialer.DialerListCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class holds the attributes and commands related to Async interface.
 * 
 * @see XDMInterface,Dialer
 * <pre>
 * interface Async79
 *   bandwidth 100
 *   no ip address
 *   encapsulation ppp
 *   async mode dedicated
 *   no keepalive
 *   dialer in-band 
 *   dialer pool-member 0 priority 0 max-link 15
 * </pre>         
 * 
 * 
 */

public class Async extends XDMInterface {

	/**
	 * Empty until populate sees "async mode dedicated"; a blank value makes delta generation emit
	 * the async mode command with action 2.
	 */
	private String _asyncMode = "";

	private String _encapsulation = "";

	private String _dialerInband = "";

	/**
	 * -1 means no "dialer pool-member" is configured; populate only overwrites it when the command
	 * carries a non-blank number.
	 */
	private int _poolNumber = -1;

	/**
	 * Cached result of getLogicalIf; it is kept between calls and cleared only by resetLogicalIf.
	 */
	private Dialer _logicalIf = null;

	/**
	 * Set only by the bare "ppp multilink" form in populate or by setMultlink; populate never
	 * resets it to false.
	 */
	private boolean _isMultilink;
	
	/**
	 * The flags below are reset at the start of every populate and read only by isConfigurable.
	 */
	private boolean isUnSupportedConfig;

	private boolean isMultipleDialer;
	
	private boolean isAsyncModeOthers;
	
	private boolean isDialerGroup;

	/**
	 * Encapsualation is set.
	 */
	public static final int ENCAPSET = 0;

	/**
	 * Encapsulation is default.
	 */
	public static final int ENCAPNOTSET = 1;

	public static final int ENCAPOTHERS = 2;

	/**
	 * Becomes ENCAPSET for ppp and ENCAPOTHERS for any other encapsulation; ENCAPNOTSET stays when
	 * no encapsulation command was seen.
	 */
	private int encap = ENCAPNOTSET;

	/**
	 * Configuration command to set string literal Encapsulation.
	 * "encapsulation" command.
	 */
	public static final String KEY_ENCAPSULATION = "encapsulation";

	public static final String KEY_ENCAP = "encapType";

	public static final String KEY_PPP = "ppp";

	public static final String KEY_DIALER = "dialer";

	public static final String KEY_DIALPOOLMEMBER = "pool-member";

	public static final String KEY_POOLMEMBER = "poolmemberkey";

	public static final String KEY_INBAND = "in-band";

	public static final String KEY_ASYNC = "async";
	
	public static final String KEY_MODE = "mode";
	
	public static final String KEY_DEDICATED = "dedicated";


	/**
	 * Description flag holding the backup interface description.
	 */
	private static final String BACKUP_FLAG = "$" + "BACKUP_INTF_";

	/**
	 * When set, this dialer takes priority over the pool-number lookup in getBackupLogicalIf.
	 */
	private Dialer _backUpLogicalIf = null;

	/**
	 * Constructor for an Async interface.
	 * 
	 * @param ifId
	 *            The name of the interface.
	 */
	public Async(IfID ifId) {
		super(ifId);
		// Add default capabilities.
		setSupport(0, 1);
		setSupport(1, 1);
		setSupport(2, 1);
		setSupport(3, 1);
		setSupport(4, 1);
		setSupport(5, 1);

		// Add other capabilities.
		setSupport(6, 0);
		setSupport(19, 1);
		setSupport(18, 1);
		setSupport(21, 1);
		setSupport(26, 1);
	}

	/**
	 * Async interfaces cannot have sub interfaces.
	 * 
	 * @see XDMInterfaceBase#canSubIf()
	 */
	public boolean canSubIf() {
		return false;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		Async c = (Async) super.clone();
		// The cached _logicalIf reference is shared with the copy, not cloned.
		c._asyncMode = _asyncMode;
		c._dialerInband = _dialerInband;
		c._encapsulation = _encapsulation;
		c._logicalIf = _logicalIf;
		c._poolNumber = _poolNumber;
		return c;
	}

	/**
	 * Return true if two Async interface objects are equal. i.e. all their
	 * member data are the same.
	 * 
	 * @param o
	 *            The other object to be compared.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Async)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		Async as = (Async) o;
		// Only the pool number, encapsulation and async mode are compared beyond super; dialer
		// in-band and multilink are not.
		if (as.getPoolNumber() != _poolNumber) {
			return false;
		}
		if (as.getEncapsulation().equals(_encapsulation)) {

		} else {
			return false;
		}
		if (as.getAsyncMode().equals(_asyncMode)) {
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Generate configuration deltas for an async interface. The deltas are
	 * stored in the config set.
	 * 
	 * if a delta is not found, no commands are generated.
	 * 
	 * @param sv
	 *            The backup object to compare against.
	 * @param out
	 *            The object in which the configuration deltas are stored.
	 * @exception XDMException
	 *                if any XDM specific errors occur.
	 */
	public void generateAsyncDelta(XDMObject sv, CmdValues out)
			throws XDMException {

		Async ar = null;
		if (sv instanceof Async) {
			ar = (Async) sv;
		}

		CmdValues cmd;
		// Appends to any mode commands already in out, so commands generated elsewhere for this
		// interface are kept.
		ConfigValues cv = out.getModeCmdsValues();
		if (cv == null) {
			cv = new ConfigValues();
		}

		// No commands are generated unless a setter marked this object modified; every check also
		// needs the backup to be an Async.
		if (isModified()) {

			if ((ar != null) && (ar.getAsyncMode() != getAsyncMode())) {
				cmd = new CmdValues(KEY_ASYNC);
				cmd.addValue(KEY_MODE,KEY_MODE);
				cmd.addValue(KEY_DEDICATED,KEY_DEDICATED);
				// The command always names "mode dedicated"; only the action changes, to 2 when
				// the new mode is blank.
				if ((getAsyncMode() == null)
						|| (getAsyncMode().trim().length() == 0)) {
					cmd.setAction(2);
				}
				cv.addCmdValues(cmd);
			}

			if ((ar != null) && (ar.getEncapsulation() != getEncapsulation())) {
				cmd = new CmdValues(KEY_ENCAPSULATION);
				cmd.addValue(KEY_ENCAP, KEY_PPP);
				if ((getEncapsulation() == null)
						|| (getEncapsulation().trim().length() == 0)) {
					cmd.setAction(2);
				}
				cv.addCmdValues(cmd);
			}

			if ((ar != null) && (ar.getDialerInband() != getDialerInband())) {
				cmd = new CmdValues(KEY_DIALER);
				cmd.addValue(KEY_INBAND, KEY_INBAND);
				if ((getDialerInband() == null)
						|| (getDialerInband().trim().length() == 0)) {
					cmd.setAction(2);
				}
				cv.addCmdValues(cmd);
			}

			if ((ar != null) && (ar.getPoolNumber() != getPoolNumber())) {
				cmd = new CmdValues(KEY_DIALER);
				cmd.addValue(KEY_DIALPOOLMEMBER, KEY_DIALPOOLMEMBER);
				// Clearing the pool must name the pool currently configured, so the backup's
				// number is used. Example: backup 3, now -1 gives "pool-member 3" with action 2;
				// backup 3, now 5 gives "pool-member 5".
				if (getPoolNumber() == -1) {
					cmd.addValue(KEY_POOLMEMBER, String
							.valueOf(ar._poolNumber));
					cmd.setAction(2);
				} else {
					cmd.addValue(KEY_POOLMEMBER, String.valueOf(_poolNumber));
				}
				cv.addCmdValues(cmd);
			}

			if ((ar != null) && (ar._isMultilink != _isMultilink)) {
				cmd = new CmdValues(KEY_PPP);
				cmd.addValue("multilink", "multilink");

				// Action 1 when multilink is turned on, action 2 when it is turned off.
				if (_isMultilink) {
					cmd.setAction(1);
				} else {
					cmd.setAction(2);
				}
				cv.addCmdValues(cmd);
			}
		}

		// out's mode commands are replaced only when at least one command exists.
		if (!cv.isEmpty()) {
			out.setModeCmdsValues(cv);
		}

	}

	/**
	 * Generate configuration deltas for an async interface, only when an aux
	 * interface exists on the device.
	 * 
	 * @param sv
	 *            The backup object to compare against.
	 * @param out
	 *            The object in which the configuration deltas are stored.
	 * @throws XDMException
	 *             if any XDM specific errors occur.
	 */
	private void generateAuxDelta(XDMObject sv, CmdValues out)
			throws XDMException {

		// Only reached from generateDeltaByThisIf with sv null, so ar is always null here and each
		// block below takes its else-if branch.
		Async ar = null;
		if (sv instanceof Async) {
			ar = (Async) sv;
		}

		boolean blnExist = false;
		XDMInterfaces ifList = ((DeviceBase) getDevice()).getIfs();

		// Every interface is scanned with no early exit; one interface of type 1009 is enough to
		// enable this delta.
		for (Enumeration sdmenum = ifList.elements(); sdmenum.hasMoreElements();) {
			XDMInterface If = (XDMInterface) sdmenum.nextElement();
			if (If.getIfID().getType() == 1009) {
				blnExist = true;
			}
		}

		CmdValues cmd;
		ConfigValues cv;

		// Without such an interface nothing is generated at all.
		if (blnExist) {
			cv = out.getModeCmdsValues();
			if (cv == null) {
				cv = new ConfigValues();
			}
			if (isModified()) {

				if ((ar != null) && (ar.getAsyncMode() != getAsyncMode())) {
					cmd = new CmdValues(KEY_ASYNC);
					cmd.addValue(KEY_MODE,KEY_MODE);
					cmd.addValue(KEY_DEDICATED,KEY_DEDICATED);
					if ((getAsyncMode() == null)
							|| (getAsyncMode().trim().length() == 0)) {
						cmd.setAction(2);
					}
					cv.addCmdValues(cmd);
				} else if (getPoolNumber() != -1) {
					cmd = new CmdValues(KEY_ASYNC);
					cmd.addValue(KEY_MODE,KEY_MODE);
					cmd.addValue(KEY_DEDICATED,KEY_DEDICATED);
					cv.addCmdValues(cmd);
				}

				if ((ar != null) && (ar.getEncapsulation() != getEncapsulation())) {
					cmd = new CmdValues(KEY_ENCAPSULATION);
					cmd.addValue(KEY_ENCAP, KEY_PPP);
					if ((getEncapsulation() == null)
							|| (getEncapsulation().trim().length() == 0)) {
						cmd.setAction(2);
					}
					cv.addCmdValues(cmd);
				} else if (getPoolNumber() != -1) {
					cmd = new CmdValues(KEY_ENCAPSULATION);
					cmd.addValue(KEY_ENCAP, KEY_PPP);					
					cv.addCmdValues(cmd);
				}

				if ((ar != null) && (ar.getDialerInband() != getDialerInband())) {
					cmd = new CmdValues(KEY_DIALER);
					cmd.addValue(KEY_INBAND, KEY_INBAND);
					if ((getDialerInband() == null)
							|| (getDialerInband().trim().length() == 0)) {
						cmd.setAction(2);
					}
					cv.addCmdValues(cmd);
				} else if(getPoolNumber() != -1){
					cmd = new CmdValues(KEY_DIALER);
					cmd.addValue(KEY_INBAND, KEY_INBAND);				
					cv.addCmdValues(cmd);
				}

				if ((ar != null) && (ar.getPoolNumber() != getPoolNumber())) {
					cmd = new CmdValues(KEY_DIALER);
					cmd.addValue(KEY_DIALPOOLMEMBER, KEY_DIALPOOLMEMBER);
					if (getPoolNumber() == -1) {
						cmd.addValue(KEY_POOLMEMBER, String
								.valueOf(ar._poolNumber));
						cmd.setAction(2);
					} else {
						cmd.addValue(KEY_POOLMEMBER, String
								.valueOf(_poolNumber));
					}
					cv.addCmdValues(cmd);
				} else if (getPoolNumber() != -1) {
					cmd = new CmdValues(KEY_DIALER);
					cmd.addValue(KEY_DIALPOOLMEMBER, KEY_DIALPOOLMEMBER);
					cmd.addValue(KEY_POOLMEMBER, String
							.valueOf(_poolNumber));
					cv.addCmdValues(cmd);
				}

				if ((ar != null) && (ar._isMultilink != _isMultilink)) {
					cmd = new CmdValues(KEY_PPP);
					cmd.addValue("multilink", "multilink");
					if (_isMultilink) {
						cmd.setAction(1);
					} else {
						cmd.setAction(2);
					}
					cv.addCmdValues(cmd);
				}

				if (!cv.isEmpty()) {
					out.setModeCmdsValues(cv);
				}
			}
		}
	}

	/**
	 * Generate configuration deltas for this Async interface. The deltas are
	 * stored in the interface config set.
	 * 
	 * @param sv
	 *            The backup object to compare against. If null, the deltas
	 *            are generated only when an aux interface exists.
	 * @param out
	 *            The object in which the configuration deltas are stored.
	 */
	protected void generateDeltaByThisIf(XDMObject sv, CmdValues out)
			throws XDMException {

		// A null backup is the new-interface path; otherwise the change is computed against the
		// backup.
		if (sv == null) {
			generateAuxDelta(sv, out);
		} else {
			generateAsyncDelta(sv, out);
		}
	}

	/**
	 * Get the description of the Async interface.
	 * 
	 * @return The desc of the interface.
	 */
	public String getAsyncDesc() {
		return Description.getFlagContent(getDesc(), BACKUP_FLAG);
	}

	/**
	 * Get the Mode of the Async interface.
	 * 
	 * @return The Async Mode.
	 */

	public String getAsyncMode() {
		return _asyncMode;
	}

	/**
	 * Prefers the explicitly set backup dialer and falls back to the pool lookup, which must
	 * return a Dialer or the cast fails.
	 */
	public Dialer getBackupLogicalIf() {
		Dialer dialerIntf;
		if (_backUpLogicalIf != null) {
			dialerIntf = _backUpLogicalIf;
		} else {
			dialerIntf = (Dialer) getLogicalIf();
		}
		return dialerIntf;
	}

	/**
	 * Get the String Literal for Key in band
	 * 
	 * @return the String Lieteral
	 */

	public String getDialerInband() {
		return _dialerInband;
	}
	
	/**
	 * Get the String Literal for encapsulation
	 * 
	 * @return the String Lieteral
	 */

	public String getEncapsulation() {
		return _encapsulation;
	}

	/**
	 * Add the BACKUP_FLAG to the flags list.
	 */
	protected Vector getFlags() {
		Vector v = super.getFlags();
		v.addElement(BACKUP_FLAG);
		return v;
	}

	/*
	 * @see XDMInterfaceBase#getLogicalIf()
	 */
	public XDMInterfaceBase getLogicalIf() {

		// Takes the first dialer of type 1001 whose dial pool number equals this pool. When none
		// matches, the previously cached dialer is returned unchanged.
		Vector v = ((DeviceBase) getDevice()).getIfs().getIfsByType(1001);

		for (Enumeration sdmenum = v.elements(); sdmenum.hasMoreElements();) {
			Dialer item = (Dialer) sdmenum.nextElement();
			if (item.getDialPoolNumber() == _poolNumber) {
				_logicalIf = item;
				break;
			}
		}
		Log.getLog().debug(" ########### The Logical Interface is : ##### "
				+ _logicalIf);
		return _logicalIf;
	}

	/**
	 * Get the Dial Pool Number.
	 * 
	 * @return the dial pool number
	 */

	public int getPoolNumber() {
		return _poolNumber;
	}

	/*
	 * @see XDMInterfaceBase#isConfigurable()
	 */
	public boolean isConfigurable() {
		// Checks run in this order and the first failing one wins; the super result is returned
		// only if all of them pass.
		boolean result = super.isConfigurable();
		// Read-only returns false without calling setConfigurable(false).
		if (isReadOnly()) {
			return false;
		}
		/*
		 * An Async interface with an IP address (primary or secondary) under
		 * it is made read only.
		 */
		if (getIpAddr() != null) {
			setConfigurable(false);
			Log.getLog().debug(
					"################IP Address Under Async -- Async made readonly ");
			return false;
		}
		
		if (encap == ENCAPOTHERS) {
			setConfigurable(false);
			Log.getLog()
					.debug(
							"######################Encapsulation is other than ppp -- Async made read only ");
			return false;
		}
		
		if (isAsyncModeOthers) {
			setConfigurable(false);
			Log.getLog().debug(
					"######################Asyc Mode is not dedicated -- Async made read only ");
			return false;
		}
		
		if (isDialerGroup) {
			// A dialer-group without a dialer pool-member is not configurable.
			if (_poolNumber == -1) {
				setConfigurable(false);
				Log.getLog().debug("##################SDM detects unsupported configuration under Async -- Async made read only");
				Log.getLog().debug("##################Reason : Dialer group present and dialer pool not present ");
				return false;
			}
		}
		
		if (isUnSupportedConfig) {
			setConfigurable(false);
			Log.getLog().debug("##################SDM detects unsupported configuration under Async -- Async made read only");
			return false;
		}

		// Only pool numbers above zero are checked against a dialer; 0 and -1 skip every dialer
		// check.
		if (_poolNumber > 0) {
			XDMInterfaceBase baseIf = getLogicalIf();
			if (baseIf == null) {
				setConfigurable(false);
				Log.getLog().debug("####################### Async with out a associated Dialer -- Async made read only");
				return false;
			} else {			
				// A pooled Async with no encapsulation command seen and none set is not
				// configurable.
				if (encap == ENCAPNOTSET) {
					setConfigurable(false);
					Log.getLog().debug("################### Async has a Dialer with some other encapsulation -- Async made read only");
					return false;
				}
			}

			if (baseIf != null) {
				Dialer dialerIf = (Dialer) baseIf;
				if ((dialerIf.getEncapsulation() == null)
						|| !dialerIf.getEncapsulation().equals(KEY_PPP)) {
					setConfigurable(false);
					Log
							.getLog()
							.debug(
									"################## Associated Dialer has encapsulation other than ppp -- Async made read only");
					return false;
				}
			}
			
			// check the dialer list (for dialer group) exists.
			if (baseIf != null) {
				Dialer dialer = (Dialer) baseIf;				
				int group = dialer.getDialerGroup();
				
				DialerListCollection dlc = ((DeviceBase) this.getDevice()).getDialerListCollection();
				if (dlc != null) {				
					// Dialer lists are keyed by group number plus "ip", e.g. group 1 looks up
					// "1ip". If the collection is null the check is skipped.
					DialerList dialerList = (DialerList) dlc.get(group + "ip");
					if (dialerList == null) {
						setConfigurable(false);
						Log.getLog().debug("##################SDM detects Dialer group command under Dialer but the dialer list is not present -- Async made read only");
						return false;
					}
				}
			}
		}
		
		if (isMultipleDialer) {
			setConfigurable(false);
			Log.getLog().debug("##################SDM detects Multiple Dialer for this Async -- Async made read only");
			return false;
		}
			return result;
	}

	/*
	 * @see com.cisco.xdm.data.base.XDMObject#isConfigured()
	 */
	public boolean isConfigured() {
		// Each getLogicalIf call rescans the device's dialer interfaces.
		if (getLogicalIf() == null) {
			return false;
		}

		/*
		 * The async counts as configured only if its dialer has an IP
		 * address.
		 */
		if ((getLogicalIf().getIpAddr()) == null) {
			return false;
		}
		return true;
	}
	
	public boolean isMultilink() {
		return _isMultilink;
	}

	/**
	 * Populate this async interface obcject with configuration values.
	 * 
	 * @param rconfig
	 *            The running configuration.
	 * @param cmdV
	 *            The object storing the configuration for this interface.
	 * @exception XDMException
	 *                if any XDM specific errors occur.
	 * @exception CliGPBException
	 *                if any CLI Parser related errors occur.
	 */
	public void populate(ConfigValues rconfig, CmdValues cmdV)
			throws XDMException, CliGPBException {

		super.populate(rconfig, cmdV);
		ConfigValues c = cmdV.getModeCmdsValues();

		Log.getLog().debug(" **** Async Interface Populate ");
		int numberOfCmds = c.numCmds();
		// Only these flags are reset; mode, in-band, encapsulation and pool keep earlier values
		// unless a matching command overwrites them.
		isMultipleDialer = false;
		isUnSupportedConfig = false;
		isAsyncModeOthers = false;
		isDialerGroup = false;
		
		
		ConfigValues cv = c.getCmds(KEY_DIALER, KEY_DIALPOOLMEMBER, ".*", false);
		
		// More than one pool-member command makes the interface read-only later; the loop below
		// keeps the last one's number.
		if (cv != null && cv.numCmds() > 1) {
			isMultipleDialer = true;
		}
		
		for (int i = 0; i < numberOfCmds; i++) {
			CmdValues eachCmdValue = c.getCmdValues(i);
			String cmdName = eachCmdValue.getCmdName();

			if (cmdName.equals(KEY_ASYNC) && 
					(eachCmdValue.containsKey(KEY_MODE))) {
					if (eachCmdValue.containsKey(KEY_DEDICATED)) {
						_asyncMode = KEY_DEDICATED;
					} else {
						// Any async mode other than dedicated makes the interface read-only.
						isAsyncModeOthers = true;
					}
			}

			if (cmdName.equals(KEY_DIALER)
					&& eachCmdValue.containsKey(KEY_INBAND)) {
				_dialerInband = KEY_INBAND;
			}

			if (cmdName.equals(KEY_ENCAPSULATION)) {
				_encapsulation = eachCmdValue.getValue(KEY_ENCAP);
				if (_encapsulation != null) {
					if (_encapsulation.equals(KEY_PPP)) {
						encap = ENCAPSET;
					} else {
						encap = ENCAPOTHERS;
					}
				} else {
					_encapsulation = "";
				}
			}

			if (cmdName.equals(KEY_DIALER)
					&& eachCmdValue.containsKey(KEY_DIALPOOLMEMBER)) {
				String pn = eachCmdValue.getValue(KEY_POOLMEMBER);
				if ((pn != null) && (pn.trim().length() != 0)) {
					// A non-numeric pool number makes Integer.parseInt throw NumberFormatException
					// out of populate.
					_poolNumber = Integer.parseInt(pn);
				}
			}
		}
		
		// Any rotary-group, map or mult-map-same-name dialer command marks the configuration
		// unsupported.
		cv = c.getCmds(KEY_DIALER, "rotary-group", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}
		
		cv = c.getCmds(KEY_DIALER, "map", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}
		
		cv = c.getCmds(KEY_DIALER, "mult-map-same-name", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}		
		
		cv = c.getCmds("dialer-group", ".*", ".*", false);
		if (cv != null) {
			isDialerGroup = true;
		}
		
		cv = c.getCmds(KEY_PPP, "multilink", "multilink", false );

		if (cv != null) {
			int num = cv.numCmds();
			for (int i = 0; i < num; i++) {
				CmdValues cmd = cv.getCmdValues(i);
				String extra = cmd.getValue("restOfCmd");
				// Only the bare command enables multilink; trailing arguments, other than an empty
				// value or the literal "null", make the interface read-only.
				if ((extra == null) || (extra.length() == 0) || (extra.equals("null"))) {
					_isMultilink = true;
				} else {
					setReadOnly(true);
				}
			}
		}
		

		Log.getLog().debug(
				">>>>**** Async Populate End Valuses Async mode: "
						+ _asyncMode + " Key Inband : " + _dialerInband
						+ " Encapsultion : " + _encapsulation
						+ " Dial Pool member : " + _poolNumber
						+ " Unsupported config : " + isUnSupportedConfig);

	}
	
	public void resetLogicalIf() {		
		// The cached dialer is dropped only once no pool is set; with a pool, getLogicalIf
		// refreshes it.
		if (_poolNumber == -1) {
			_logicalIf = null;
		}
	}

	/**
	 * Set the description of the Async interface.
	 * 
	 * @param b
	 *            The description of the async interface.
	 */
	public void setAsyncDesc(String b) {
		// The old flagged text is removed before the new text is added, so other description
		// content survives.
		String str = Description.removeFlag(getDesc(), BACKUP_FLAG);
		setDesc(Description.addFlag(str, b));
	}

	/**
	 * Set the String literal for Async mode
	 * 
	 * @param v
	 *            The String Literal
	 */
	public void setAsyncMode(String v) {
		_asyncMode = v;
		setModified();
	}

	public void setBackupLogicalIf(Dialer backUpLogicalIf) {
		this._backUpLogicalIf = backUpLogicalIf;
	}

	/**
	 * Set the String Literal for dialer-Inband
	 * 
	 * @param v
	 *            The String Literal
	 */
	public void setDialerInband(String v) {
		_dialerInband = v;
		setModified();
	}
	
	/**
	 * Set the String Literal for encapsulation
	 * 
	 * @param v
	 *            The String Literal
	 */

	public void setEncapsulation(String v) {
		// Marked ENCAPSET even for a blank value; blankness is handled by delta generation.
		encap = ENCAPSET;
		_encapsulation = v;
		setModified();
	}

	public void setMultlink(boolean v) {
		_isMultilink = v;
		setModified();
	}
	
	/**
	 * Set the Pool Number
	 * 
	 * @param v
	 *            The dial pool number
	 */

	public void setPoolNumber(int v) {
		_poolNumber = v;
		// setModified is needed, or delta generation ignores the change.
		setModified();
	}
}
