/*
 * Models a cellular interface whose dialer, async and encapsulation settings are parsed from its
 * mode commands and whose logical interface is found on the device. populate reads the mode
 * commands into the string fields and the pool number, and sets internal flags for configurations
 * it marks unsupported, read-only or multilink. getLogicalIf and isConfigured then use the parsed
 * pool number to find the dialer interface that shares it. The setters update single fields and
 * call setModified, while generateDeltaByThisIf emits no commands for this type.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.Description;

import java.util.Enumeration;
import java.util.Vector;

public class Cellular extends XDMInterface {

	/**
	 * Empty until an "async mode dedicated" command is parsed, so equals can compare it without a
	 * null check.
	 */
	private String _asyncMode = "";

	private String _encapsulation = "";

	private String _dialerInband = "";

	/**
	 * -1 means no pool-member command has been seen, and getLogicalIf then returns null at once.
	 */
	private int _poolNumber = -1;

	/**
	 * Cached dialer found by getLogicalIf; resetLogicalIf clears it only while the pool number is
	 * -1.
	 */
	private Dialer _logicalIf = null;
	
	private boolean _isMultilink;
	
	private boolean isUnSupportedConfig;
	
	private boolean isMultipleDialer;
	
	private boolean isAsyncModeOthers;
	
	private boolean isDialerGroup;

	public static final int ENCAPSET = 0;
		
	public static final int ENCAPNOTSET = 1;
	
	public static final int ENCAPOTHERS = 2;
	
	/**
	 * Holds one of ENCAPSET, ENCAPNOTSET or ENCAPOTHERS, and starts as ENCAPNOTSET until an
	 * encapsulation command or setEncapsulation changes it.
	 */
	private int encap = ENCAPNOTSET;
	
	private int _dialpoolnum = -1;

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
	 * Flag inside the interface description that holds the async description text read and written
	 * by getAsyncDesc and setAsyncDesc.
	 */
	private static final String BACKUP_FLAG = "$BACKUP_INTF_";

	public Cellular(IfID id) {
		super(id);
		setSupport(0, 1);
		setSupport(1, 1);
		setSupport(2, 1);
		setSupport(3, 1);
		setSupport(4, 1);
		setSupport(5, 1);
		setSupport(6, 0);
		
		setSupport(19, 1);
		setSupport(18, 1);
		setSupport(21, 1);
		setSupport(26, 1);
	}

	public boolean canSubIf() {
		return true;
	}

	public Object clone() {
		// Copies the listed fields onto the object returned by super.clone; the clone gets the
		// same _logicalIf reference.
		Cellular cell = (Cellular) super.clone();
		cell._asyncMode = this._asyncMode;
		cell._dialerInband = this._dialerInband;
		cell._encapsulation = this._encapsulation;
		cell._logicalIf = this._logicalIf;
		cell._poolNumber = this._poolNumber;
		return cell;
	}

	public boolean equals(Object obj) {
		if ((obj instanceof Cellular) && super.equals(obj)) {
			Cellular cellular = (Cellular) obj;
			// Two cellular interfaces are equal when the parent fields match and the pool number,
			// encapsulation and async mode all match.
			if ((cellular.getPoolNumber() == _poolNumber)
					&& (cellular.getEncapsulation().equals(_encapsulation))
					&& (cellular.getAsyncMode().equals(_asyncMode))) {
				return true;
			}
			return false;
		}
		return false;
	}

	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
	}


	/**
	 * @return returns the description of the async interface
	 */
	public String getAsyncDesc() {
		return Description.getFlagContent(getDesc(), BACKUP_FLAG);
	}

	/**
	 * 
	 * @return returns the async mode of this interface
	 */
	public String getAsyncMode() {
		return _asyncMode;
	}

	/**
	 * 
	 * @return returns the dialer in-band setting of this interface
	 */
	public String getDialerInband() {
		return _dialerInband;
	}

	/**
	 * 
	 * @return the method to encapsulate packtes passed across
	 *         the interface formatted
	 */
	public String getEncapsulation() {
		return _encapsulation;
	}
	
	protected Vector getFlags() {
		// Adds BACKUP_FLAG to the parent's flag list.
		Vector flags = super.getFlags();
		flags.addElement(BACKUP_FLAG);
		return flags;
	}

	/**
	 * @return returns the logical interface associated with this interface
	 */
	public XDMInterfaceBase getLogicalIf() {
		if (_poolNumber == -1)
			return null;
		// Every interface of type 1001 is cast to Dialer, and the first one whose dial pool number
		// equals _poolNumber is cached and returned; for example, pool 2 matches the dialer
		// reporting pool 2.
		Vector ifs = ((DeviceBase) getDevice()).getIfs().getIfsByType(1001);

		Enumeration sdmenum = ifs.elements();
		while (sdmenum.hasMoreElements()) {
			Dialer item = (Dialer) sdmenum.nextElement();
			if (item.getDialPoolNumber() == _poolNumber) {
				_logicalIf = item;
				break;
			}

		}
		Log.getLog().debug(" ########### The Logical Interface is : ##### "
						+ _logicalIf);

		// If no dialer matches, the value already cached in _logicalIf is returned.
		return _logicalIf;
	}

	/**
	 * @return returns the number of the pool from which member interface can be
	 *         selected
	 */
	public int getPoolNumber() {
		return _poolNumber;
	}
	
	public boolean isConfigured() {
		// An interface with no IP address still counts as configured when getLogicalIf finds a
		// dialer with the same pool number, and that lookup also refreshes the cache.
		if (getIpAddr() == null) {
			if (getLogicalIf() != null) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * @return the isMultilink
	 */
	public boolean isMultilink() {
		return _isMultilink;
	}

	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException,
			CliGPBException {

		// Populate common properties defined on XDMInterface
		super.populate(config, cmdVal);

		ConfigValues cmds = cmdVal.getModeCmdsValues();
		CmdValues eachCmdValue;
		String cmdName;

		Log.getLog().debug(" **** Cellular Interface Populate ");
		int numberOfCmds = cmds.numCmds();
		// These flags are cleared on each populate run because the steps below only ever set them
		// to true.
		isMultipleDialer = false;
		isUnSupportedConfig = false;
		isAsyncModeOthers = false;
		isDialerGroup = false;
		ConfigValues cv = cmds.getCmds(KEY_DIALER, KEY_DIALPOOLMEMBER, ".*", false);
		// A second dialer pool-member command marks the interface as having multiple dialers.
		if (cv != null && cv.numCmds() > 1) {
			isMultipleDialer = true;
		} 
		for (int i =0; i< numberOfCmds ;i++) {
			eachCmdValue = cmds.getCmdValues(i);
			cmdName = eachCmdValue.getCmdName();
			if (cmdName.equals(KEY_ASYNC)) {
				if (eachCmdValue.containsKey(KEY_MODE)) {
					if (eachCmdValue.containsKey(KEY_DEDICATED)) {
						// Any other "async mode" variant only sets isAsyncModeOthers and leaves
						// _asyncMode unchanged.
						_asyncMode = KEY_DEDICATED;
					} else {
						isAsyncModeOthers = true;
					} 
				}
			}
			
			if ( cmdName.equals(KEY_DIALER) ) {
				if ( eachCmdValue.containsKey(KEY_INBAND)) {
					_dialerInband = KEY_INBAND;
				}
			}
			
			if ( cmdName.equals(KEY_ENCAPSULATION) ) {
				// A "ppp" value sets ENCAPSET and any other value sets ENCAPOTHERS; when the value
				// is missing the string is reset to "" and encap keeps its previous state.
				_encapsulation = eachCmdValue.getValue(KEY_ENCAP);
				if ( _encapsulation != null) {
					if ( _encapsulation.equals(KEY_PPP))
						encap = ENCAPSET;
					else
						encap = ENCAPOTHERS;
				} else 
					_encapsulation = "";
			}
			
			if ( ( cmdName.equals(KEY_DIALER) ) && 
					( eachCmdValue.containsKey(KEY_DIALPOOLMEMBER) ) ) {
				String pn = eachCmdValue.getValue(KEY_POOLMEMBER);
				// For example, "dialer pool-member 3" yields 3 here; text that is not numeric
				// makes parseInt throw NumberFormatException.
				if (pn != null && pn.trim().length() != 0)
					_poolNumber = Integer.parseInt(pn);
			}
		}
		
		// ROTARY cmd is not supported
		cv = cmds.getCmds(KEY_DIALER, "rotary-group", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}

		// dialer map is not supported
		cv = cmds.getCmds(KEY_DIALER, "map", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}

		cv = cmds.getCmds(KEY_DIALER, "mult-map-same-name", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}
		
		// remember whether a dialer group is configured
		cv = cmds.getCmds("dialer-group", ".*", ".*", false);
		if (cv != null) {
			isDialerGroup = true;
		}
		
		// a multilink command with extra arguments makes the interface read-only
		cv = cmds.getCmds(KEY_PPP, "multilink", "multilink", false);
		// A multilink command with nothing after it, or with the literal text "null", only sets
		// _isMultilink; any extra arguments make the whole interface read-only.
		if (cv != null) {
			int num = cv.numCmds();
			for (int count =0; count<num; count++) {
				CmdValues cmd = cv.getCmdValues(count);
				String extra = cmd.getValue("restOfCmd");
				if (extra == null || extra.length() == 0 || extra.equals("null")) {
					_isMultilink = true;
				} else {
					setReadOnly(true);
				}
			}
		}
		
		Log.getLog().debug(
				">>>>**** Cellular Populate End Valuses Async mode: "
						+ _asyncMode + " Key Inband : " + _dialerInband
						+ " Encapsultion : " + _encapsulation
						+ " Dial Pool member : " + _poolNumber 
						+ " Unsupported config : " + isUnSupportedConfig);
	}

	public void populateFromStream(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		Log.getLog().debug(" **** Cellular Interface Populate ofrom CP ");

		// super.populateFromStream runs first, then populate, which calls super.populate again
		// before it parses the cellular fields.
		super.populateFromStream(config, cmdVal);
		Log.getLog().debug(config.toString());

		populate(config, cmdVal);
	}

	public void resetLogicalIf() {
		if (_poolNumber == -1)
			_logicalIf = null;
	}

	public void setAsyncDesc(String desc) {
		// Strips any existing BACKUP_FLAG section and passes the stripped description and the new
		// text to Description.addFlag.
		String str = Description.removeFlag(getDesc(), BACKUP_FLAG);
		setDesc(Description.addFlag(str, desc));
	}

	public void setAsyncMode(String asyncMode) {
		_asyncMode = asyncMode;
		setModified();
	}

	public void setDialerInband(String dialerInband) {
		_dialerInband = dialerInband;
		setModified();
	}

	public void setEncapsulation(String encapsulation) {
		// encap becomes ENCAPSET for any string passed in, even one that is not "ppp".
		this.encap = ENCAPSET;
		_encapsulation = encapsulation;
		setModified();
	}

	/**
	 * @param isMultilink
	 *            the isMultilink to set
	 */
	public void setMultlink(boolean isMultilink) {
		_isMultilink = isMultilink;
		setModified();
	}

	/**
	 * @param poolNumber
	 *            the poolNumber to set
	 */
	public void setPoolNumber(int poolNumber) {
		_poolNumber = poolNumber;
		setModified();
	}

}
