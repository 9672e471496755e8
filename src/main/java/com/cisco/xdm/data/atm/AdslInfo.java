/*
 * Holds the DSL operating mode and annex type of an ATM interface and turns changes to them into
 * "dsl operating-mode" command values. populate first asks the device, through interactive help,
 * which modes and annex options it supports, then reads the current mode from the parsed
 * configuration. generateDelta then emits an add command when there is no original object, or
 * change commands built by comparing with it. The supported-mode list and annex flag are static,
 * so every instance shares the result of the first discovery that fills them.
 */
package com.cisco.xdm.data.atm;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.util.StringTokenizer;
import java.util.Vector;

public class AdslInfo extends DslInfo {

	private String _dslOperatingMode = "auto";

	private String _dslAnnexType = "none";

	/**
	 * Set to true once the device accepts the annex help query; nothing here sets it back to
	 * false.
	 */
	private static boolean _isAnnexTypeSupported = false;

	/**
	 * Stays null until parseResponse finds at least one mode, so discovery is repeated on each
	 * populate until then.
	 */
	public static String[] OPERATING_MODE = null;

	public AdslInfo() {
		Log.getLog().debug("AdslInfo() " + this.getClass().getName());
	}

	public AdslInfo(XDMObject parent) {
		super(parent);
		Log.getLog().debug("AdslInfo() " + this.getClass().getName());
	}

	public AdslInfo(XDMObject parent, boolean readOnly) {
		super(parent, readOnly);
		Log.getLog().debug("AdslInfo() " + this.getClass().getName());
	}

	/**
	 * Two nulls count as equal; a null first argument against a non-null second is unequal, and a
	 * non-null first against null gives false through equals.
	 */
	private boolean compareStrings(String str1, String str2) {
		if ((str1 == str2) && str1 == null)
			return true;
		if (str1 == null)
			return false;
		else
			return str1.equals(str2);
	}

	public boolean equals(Object obj) {
		Log.getLog().debug("equals() " + this.getClass().getName());
		// Requires the exact same runtime class, so subclasses never equal an AdslInfo.
		if (obj == null || !obj.getClass().equals(this.getClass()))
			return false;
		AdslInfo dslinfo = (AdslInfo) obj;
		return (compareStrings(_dslOperatingMode, dslinfo._dslOperatingMode)
				&& compareStrings(_dslAnnexType, dslinfo._dslAnnexType) && super.equals(obj));
	}

	/**
	 * Produces at most one command, with action 1; nothing is added when the mode is null, and the
	 * annex part is added only for adsl2 or adsl2+, compared without case, when annex is
	 * supported.
	 */
	private void generateAddCmd(ConfigValues cv) throws XDMException {
		Log.getLog().info("generateAddCmd() " + this.getClass().getName());
		CmdValues cmdval = null;
		if (_dslOperatingMode != null) {
			cmdval = new CmdValues("dsl");
			cmdval.addValue("operating-mode", "operating-mode");
			cmdval.addValue("ADSLMODE", _dslOperatingMode);
			if (_isAnnexTypeSupported && _dslAnnexType != null
					&& (_dslOperatingMode.equalsIgnoreCase("adsl2") || _dslOperatingMode.equalsIgnoreCase("adsl2+"))) {
				cmdval.addValue("annex", "annex");
				cmdval.addValue("ANNEXTYPE", _dslAnnexType);
			}
			cmdval.setAction(1);
			cv.addCmdValues(cmdval);
		}
		Log.getLog().debug("Cmd Values " + this.getClass().getName());
		Log.getLog().debug(cv.toString());

	}

	/**
	 * The first block covers a changed annex under an unchanged adsl2 or adsl2+ mode, the second a
	 * changed mode, and the third a mode cleared to null. For example, original "auto" with annex
	 * "none" changed to "adsl2" with annex "A" on a supporting device emits one action 3 command:
	 * ADSLMODE old "auto", new "adsl2"; ANNEXTYPE old "none", new "A".
	 */
	private void generateChangeCmd(AdslInfo orig, ConfigValues cv) throws XDMException {
		Log.getLog().info("generateChangeCmd() " + this.getClass().getName());
		CmdValues cmdval = null;

		if (_dslOperatingMode != null && _dslOperatingMode.equals(orig._dslOperatingMode) && _isAnnexTypeSupported
				&& _dslAnnexType != null && !_dslAnnexType.equals(orig._dslAnnexType)
				&& (_dslOperatingMode.equalsIgnoreCase("adsl2") || _dslOperatingMode.equalsIgnoreCase("adsl2+"))) {

			cmdval = new CmdValues("dsl");
			cmdval.addOldValue("operating-mode", "operating-mode");
			cmdval.addValue("operating-mode", "operating-mode");
			cmdval.addValue("ADSLMODE", _dslOperatingMode);
			cmdval.addOldValue("ADSLMODE", orig._dslOperatingMode);

			// An annex of "none" leaves the annex words out, so only the mode is rewritten.
			if (!_dslAnnexType.equalsIgnoreCase("none")) {
				cmdval.addOldValue("annex", "annex");
				cmdval.addValue("annex", "annex");
				cmdval.addValue("ANNEXTYPE", _dslAnnexType);
				cmdval.addOldValue("ANNEXTYPE", orig._dslAnnexType);
			}

			cmdval.setAction(3);
			cv.addCmdValues(cmdval);
		}

		if (_dslOperatingMode != null && !_dslOperatingMode.equals(orig._dslOperatingMode)) {
			cmdval = new CmdValues("dsl");
			cmdval.addOldValue("operating-mode", "operating-mode");
			cmdval.addValue("operating-mode", "operating-mode");
			cmdval.addValue("ADSLMODE", _dslOperatingMode);
			cmdval.addOldValue("ADSLMODE", orig._dslOperatingMode);
			if (_isAnnexTypeSupported && _dslAnnexType != null
					&& (_dslOperatingMode.equalsIgnoreCase("adsl2") || _dslOperatingMode.equalsIgnoreCase("adsl2+"))
					&& !_dslAnnexType.equalsIgnoreCase("none")) {
				cmdval.addOldValue("annex", "annex");
				cmdval.addValue("annex", "annex");
				cmdval.addValue("ANNEXTYPE", _dslAnnexType);
				cmdval.addOldValue("ANNEXTYPE", orig._dslAnnexType);
			}
			cmdval.setAction(3);
			cv.addCmdValues(cmdval);
		} else if (_dslOperatingMode == null) {
			// These comparisons are by reference; since the current mode is null here, a
			// difference means the original mode is non-null, so its equalsIgnoreCase calls have a
			// receiver.
			if (_dslOperatingMode != orig._dslOperatingMode) {
				if (_isAnnexTypeSupported && _dslAnnexType != null && _dslAnnexType != orig._dslAnnexType
						&& (orig._dslOperatingMode.equalsIgnoreCase("adsl2") || orig._dslOperatingMode.equalsIgnoreCase("adsl2+"))) {
					cmdval = new CmdValues("dsl");
					cmdval.addValue("operating-mode", "operating-mode");
					cmdval.setAction(2);
					cv.addCmdValues(cmdval);
				}
			}
		}

		Log.getLog().debug("Cmd Values " + this.getClass().getName());
		Log.getLog().debug(cv.toString());
	}

	@Override
	public void generateDelta(XDMObject origObj, ConfigValues cv) throws XDMException {
		Log.getLog().info("generateDelta() " + this.getClass().getName());
		// Read-only, unmodified and backup objects produce no commands.
		if (isReadOnly() || !isModified()) {
			return;
		}
		AdslInfo orig = null;
		if (isBackup()) {
			return;
		}
		if (origObj == null) {
			generateAddCmd(cv);
		} else {
			orig = (AdslInfo) origObj;
			generateChangeCmd(orig, cv);
		}
	}

	public String getAdslAnnexType() {
		return _dslAnnexType;
	}

	public String getDslOperatingMode() {
		return _dslOperatingMode;
	}

	public boolean isAnnexTypeSupported() {
		return _isAnnexTypeSupported;
	}

	public boolean isResetRequired() {
		// When there is no backup, equals receives null and returns false, so a reset is reported
		// as required.
		AdslInfo orig = (AdslInfo) getBackup();
		if (!this.equals(orig)) {
			return true;
		}
		Log.getLog().debug("isResetRequired(): Returning false");
		return false;
	}

	/**
	 * Splits the help output on CR and LF, trims each line and stops at the first line echoing
	 * "dsl operating-mode". Every earlier line whose first space is past index 0 adds the word
	 * before it, so "auto   Auto mode" adds "auto"; lines without a space are skipped.
	 */
	private void parseResponse(String dsllinerate) {
		Log.getLog().debug("DSL Operating Mode Is " + dsllinerate);
		StringTokenizer st = new StringTokenizer(dsllinerate, "\r\n");
		java.util.Vector v = new java.util.Vector();
		String nline;
		int index;
		while (st.hasMoreTokens()) {
			nline = st.nextToken();
			nline = nline.trim();
			if (nline.indexOf("dsl operating-mode") > -1) {
				break;
			}
			index = nline.indexOf(" ");
			if (index > 0) {
				v.addElement(nline.substring(0, index));
			}
		}
		if (v.size() == 0) {
			return;
		}
		// Replaces the shared list for all instances.
		OPERATING_MODE = new String[v.size()];
		v.copyInto((Object[]) OPERATING_MODE);
	}

	public void populate(ConfigValues cv, CmdValues cmdvlus) throws XDMException, CliGPBException {
		Log.getLog().info("populate() " + this.getClass().getName());
		Log.getLog().debug("Cmd Values " + this.getClass().getName());
		Log.getLog().debug(cv.toString());
		// Manually query for operating modes
		populateOperatingMode(((Atm) getParent()).getIfID());

		// Only the first matching command is used; if it has no annex keyword, the annex type
		// keeps its previous value.
		ConfigValues tcv = cv.getCmds("dsl", "operating-mode", ".*", false);
		if (tcv != null) {
			CmdValues command = tcv.getCmdValues(0);
			_dslOperatingMode = command.getValue("ADSLMODE");
			if (command.containsKey("annex")) {
				_dslAnnexType = command.getValue("ANNEXTYPE");
			}
		}
	}

	private void populateOperatingMode(IfID interfaceId) {
		if (OPERATING_MODE != null) {
			return;
		}
		// Sent in configuration mode: enter the interface, list the modes, then ask for annex
		// options under adsl2; the replies are read at indexes 1 and 2.
		String[] cliCommand = { "interface " + interfaceId, "dsl operating-mode ?", "dsl operating-mode adsl2 annex ?" };
		IOSCmdResponse[] response = sendConfigCommands(cliCommand);
		// With fewer than three replies, the flag and the list stay unchanged.
		if (response == null || response.length < 3) {
			Log.getLog().error("Failed during DSL Operating Mode Discovery");
			return;
		}
		String dsllinerate = response[1].getOutput();
		IOSCmdResponse annexresponse = response[2];
		if (XDMDiscovery.isOKResponse(annexresponse)) {
			_isAnnexTypeSupported = true;
		}
		parseResponse(dsllinerate);
	}

	/**
	 * Returns null on a command service exception, which the caller handles like a short reply.
	 */
	private IOSCmdResponse[] sendConfigCommands(String[] cli) {
		DevInfoBase devInfo = ((DeviceBase) getDevice()).getDevInfoBase();
		IOSCmdResponse[] resp = null;
		try {
			resp = devInfo.getComm().config(cli);
		} catch (IOSCmdServiceException ioe) {
			Log.getLog().error("Failed during DSL Operating Mode Discovery");
			ioe.printStackTrace();
			return null;
		}
		return resp;
	}

	/**
	 * Marking the object modified is what makes generateDelta produce commands.
	 */
	public void setAdslAnnexType(String annexType) {
		_dslAnnexType = annexType;
		setModified();
	}

	public void setDslOperatingMode(String mode) {
		_dslOperatingMode = mode;
		setModified();
	}

	public String toString() {
		// The annex type is shown only once the device has been found to support it.
		if (!isAnnexTypeSupported())
			return ("\t_dslOperatingMode: " + _dslOperatingMode);
		else
			return ("\t_dslOperatingMode: " + _dslOperatingMode + "\t_dslAnnexType: " + _dslAnnexType);
	}
}
