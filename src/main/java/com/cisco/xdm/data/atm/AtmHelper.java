package com.cisco.xdm.data.atm;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.Dialer;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ATM helper class.
 * 
 */
public class AtmHelper extends XDMObject {
	private com.cisco.nm.xms.cliparser.CmdSet _cmdset;

	private PvcCollection _pvcs;

	private XDMInterfaceBase _ifc;

	/**
	 * Constructor
	 */
	public AtmHelper() {
		Log.getLog().debug("AtmHelper() " + getClass().getName());
		// _ifc stays null here. Only isATMConfiguredForPPPoAandPPPoE and isIpAddressConfigured
		// fill it from the parent, and other methods dereference it directly.
		_pvcs = new PvcCollection(this, false);
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Parent object
	 */
	public AtmHelper(XDMObject parent) {
		super(parent);
		if (_ifc == null) {
			_ifc = (XDMInterfaceBase) getParent();
		}
		Log.getLog().debug("AtmHelper() " + _ifc.getIfID());
		_pvcs = new PvcCollection(this, false);
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Parent object
	 * @param isReadOnly
	 *            Read only flag
	 */
	public AtmHelper(XDMObject parent, boolean isReadOnly) {
		super(parent, isReadOnly);
		// The parent must be an XDMInterfaceBase, or this cast throws ClassCastException.
		_ifc = (XDMInterfaceBase) getParent();
		Log.getLog().debug("AtmHelper() " + _ifc.getIfID());
		Log.getLog().debug("AtmHelper() " + _ifc.getIfID());
		_pvcs = new PvcCollection(this, false);
	}

	/**
	 * True if any PVC has exactly this connection type; PVCs with a null type are skipped, and an
	 * empty collection gives false.
	 */
	private boolean checkConnectionOnPvcs(String conn) {
		Enumeration e = getPvcs().elements();
		while (e.hasMoreElements()) {
			Pvc pvc = (Pvc) e.nextElement();
			if (pvc.getConnectionType() != null
					&& pvc.getConnectionType().equals(conn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if any PVC has exactly this encapsulation; PVCs with a null encapsulation are skipped,
	 * and an empty collection gives false.
	 */
	private boolean checkEncapsulationOnPvcs(String encap) {
		Enumeration e = getPvcs().elements();
		while (e.hasMoreElements()) {
			Pvc pvc = (Pvc) e.nextElement();
			if (pvc.getEncapsulation() != null
					&& pvc.getEncapsulation().equals(encap)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Subinterfaces pass without looking at PVCs. A main interface needs at least one PVC with a
	 * protocol IP address, so an empty PVC list makes it read-only.
	 */
	private boolean checkProtocolIp() {
		if (_ifc.getIfID().isSubInterface()) {
			return true;
		}
		Enumeration e = getPvcs().elements();
		while (e.hasMoreElements()) {
			Pvc pvc = (Pvc) e.nextElement();
			if (pvc.getProtocolIPAddress() == null) {
				continue;
			} else {
				return true;
			}
		}
		setReadOnly(true);
		Log.getLog()
				.warn(
						"checkProtocolIp(): Partial Configuration: No protocol IP address on associated PVC. ATM is non-configurable "
								+ _ifc.getIfID());
		setROReason(117440529);
		return false;
	}

	/**
	 * An IP address and PVCs must be both present or both absent. With no PVCs and no IP this
	 * returns true; with exactly one of them it marks the object read-only and returns false.
	 */
	private boolean checkPvcs(boolean ipExists) {
		if (getPvcs().size() == 0) {
			if (ipExists) {
				setReadOnly(true);
				Log
						.getLog()
						.warn(
								"checkPvcs(): Partial Configuration: IPaddress but No associated PVC. ATM is non-configurable "
										+ _ifc.getIfID());
				setROReason(117440524);
				return false;
			}
		} else { // PVC is configured
			if (!ipExists) {
				setReadOnly(true);
				Log
						.getLog()
						.warn(
								"checkPvcs(): Partial Configuration: PVCs but No associated IPAddress. ATM is non-configurable "
										+ _ifc.getIfID());
				setROReason(117440524);
				return false;
			}
		}
		return true;
	}

	/**
	 * Clones the AtmHelper object
	 * 
	 * @return Object of type AtmHelper
	 */
	public Object clone() {
		Log.getLog().debug("clone() " + this.getClass().getName());
		AtmHelper newa = (AtmHelper) super.clone();
		if (_pvcs != null) {
			// The PVC collection is cloned and reparented, so edits to the copy leave the
			// original's PVCs alone and the copy's PVCs report the copy as their parent.
			newa._pvcs = (PvcCollection) _pvcs.clone();
			newa._pvcs.setParent(newa);
		}
		return newa;
	}

	/**
	 * Method to check if a PVC <vpi> <vci> exists as part of this AtmHelper
	 * class
	 * 
	 * @param vpi
	 *            VPI of the Pvc
	 * @param vci
	 *            VCI of the PVC
	 * 
	 * @return boolean True if found, False otherwise
	 */
	public boolean containsPvc(int vpi, int vci) {
		return _pvcs.containsPvc(vpi, vci);
	}

	/**
	 * Compares this AtmHelper object with another AtmHelper object.
	 * 
	 * @param obj
	 *            Object of type AtmHelper
	 * 
	 * @return boolean True if match, False otherwise
	 */
	public boolean equals(Object obj) {
		Log.getLog().debug("equals() " + getClass().getName());
		// Requires the exact same class, so an instance of a subclass never equals an AtmHelper.
		if ((obj == null) || (obj.getClass().equals(this.getClass())) == false) {
			return false;
		}
		AtmHelper atm = (AtmHelper) obj;
		return (_pvcs.equals(atm._pvcs) && super.equals(obj));
	}

	private void generateAddCmd(com.cisco.nm.xms.cliparser.ConfigValues cv)
			throws XDMException {
		Log.getLog().info(
				"generateAddCmd() " + _ifc.getIfID() + " " + getClass().getName());
		com.cisco.nm.xms.cliparser.CmdValues cmd = null;
		// Add PVCS
		_pvcs.generateDelta(null, cv);
		Log.getLog().debug("Cmd Values " + cv);
	}

	private void generateChangeCmd(AtmHelper old,
			com.cisco.nm.xms.cliparser.ConfigValues cv) throws XDMException {
		Log.getLog().info(
				"generateChangeCmd() " + _ifc.getIfID() + " "
						+ getClass().getName());
		com.cisco.nm.xms.cliparser.CmdValues cmd = null;
		// Update PVCS
		_pvcs.generateDelta(old._pvcs, cv);
		Log.getLog().debug("Cmd Values " + cv);
	}

	/**
	 * Creates Command Values from the deltas in this object.
	 * 
	 * @param backup
	 *            Previous version of this object
	 * @param values
	 *            Command values as generated for this object. These Command
	 *            Values must be appended to series values.
	 * 
	 * @exception com.cisco.xdm.data.base.XDMException
	 */
	public void generateDelta(com.cisco.xdm.data.base.XDMObject backup,
			com.cisco.nm.xms.cliparser.ConfigValues values)
			throws XDMException {
		Log.getLog().info(
				"generateDelta() " + _ifc.getIfID() + " "
						+ getClass().getName());

		// Read-only or unmodified objects emit no commands. Backup copies emit none either, even
		// when they are modified.
		if (isReadOnly() || !isModified()) {
			// If ReadOnly, Do NOT generate any CLIs
			return;
		}
		AtmHelper backupAtm = null;
		if (!isBackup()) {
			// A null backup is the add case, so every PVC is generated against no previous state.
			if (backup == null) {
				// Add Case
				generateAddCmd(values);
			} else { // Change Case
				// The backup must be an AtmHelper, or this cast throws ClassCastException.
				backupAtm = (AtmHelper) backup;
				generateChangeCmd(backupAtm, values);
			}
		}
	}

	/**
	 * Return the Dialer interface that is associated with this ATM
	 * interface via a Dial pool
	 * 
	 * @return Dialer Logical Interface.
	 */
	public XDMInterfaceBase getLogicalIf() {
		// Every interface returned for this type is cast to Dialer, so the list must hold only
		// Dialer objects.
		Vector ifs = ((DeviceBase) getDevice()).getIfs().getIfsByType(1001);
		Enumeration e = getPvcs().elements();
		while (e.hasMoreElements()) {
			Pvc pvc = (Pvc) e.nextElement();
			// A dial pool of -1 means the PVC has no pool. The first match wins, in PVC order and
			// then interface order.
			int dialpool = pvc.getDialPoolNumber();
			if (dialpool == -1) {
				continue;
			}
			Enumeration ne = ifs.elements();
			while (ne.hasMoreElements()) {
				Dialer item = (Dialer) ne.nextElement();
				if (item.getDialPoolNumber() == dialpool) {
					return (item);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the PVC collection that is associated with this ATM interface.
	 * 
	 * @return PvcCollection object
	 */
	public PvcCollection getPvcs() {
		return _pvcs;
	}

	/**
	 * Check whether the ATM interface is configured for PPPoA connection
	 * 
	 * @return True if the ATM interface is configured for PPPoA, False
	 *         otherwise.
	 */
	public boolean isATMConfiguredForPPPoA() {
		if (!isATMConfiguredForPPPoAandPPPoE()) {
			return false;
		}
		if (!checkEncapsulationOnPvcs("aal5snap")
				&& !checkEncapsulationOnPvcs("aal5mux")) {
			// Reached only when a valid PPP dialer exists but no PVC uses aal5snap or aal5mux.
			setReadOnly(true);
			Log.getLog().debug(
					"isATMConfiguredForPPPoA(): Returning false for "
							+ _ifc.getIfID());
			return false;
		}
		if (!checkConnectionOnPvcs("PPPoA")) {
			setReadOnly(true);
			Log.getLog().debug(
					"isATMConfiguredForPPPoA(): Returning false for "
							+ _ifc.getIfID());
			return false;
		} else {
			// Check Operating Mode
			Log
					.getLog()
					.debug(
							"isATMConfiguredForPPPoA(): PPPoA connection. Checking Operating Mode for "
									+ _ifc.getIfID());
			// The result is ignored; the call is made only so that a CO operating mode marks the
			// object read-only, and this method still returns true.
			isOperatingModeCO();
			Log.getLog().debug(
					"isATMConfiguredForPPPoA(): Returning true "
							+ _ifc.getIfID());
			return true;
		}
	}

	/**
	 * Check whether the ATM interface has a PPP dialer associated, as needed
	 * for PPPoA and PPPoE connections
	 * 
	 * @return True if a configured PPP dialer is associated, False
	 *         otherwise.
	 */
	public boolean isATMConfiguredForPPPoAandPPPoE() {
		if (_ifc == null) {
			_ifc = (XDMInterfaceBase) getParent();
		}
		Log.getLog().info(
				"isATMConfiguredForPPPoAandPPPoE() for " + _ifc.getIfID());

		// A missing dialer returns false without marking the object read-only. A dialer that
		// exists but is not PPP, or is not configured, does mark it read-only.
		Dialer d = (Dialer) getLogicalIf();
		// Case of no Dialer
		if (d == null) {
			Log
					.getLog()
					.debug(
							"isATMConfiguredForPPPoAandPPPoE(): Returning false. No dialer associated with "
									+ _ifc.getIfID());
			return false;
		}
		if (d.getEncapsulation() == null
				|| !d.getEncapsulation().equals("ppp")) {
			setReadOnly(true);
			setROReason(117440526);
			Log
					.getLog()
					.warn(
							"isATMConfiguredForPPPoAandPPPoE(): Partial/Incorrect Configuration. Dialer encapsulation is not PPP. Setting read only flag on "
									+ _ifc.getIfID());
			return false;
		}
		if (d.isConfigured() == false) {
			setReadOnly(true);
			setROReason(117440525);
			Log
					.getLog()
					.warn(
							"isATMConfiguredForPPPoAandPPPoE(): Partial/Incorrect Configuration. Dialer encapsulation is not configured with IP Address. Setting read only flag on "
									+ _ifc.getIfID());
			return false;
		}
		return true;
	}

	/**
	 * Check whether the ATM interface is configured for PPPoE connection
	 * 
	 * @return True if the ATM interface is configured for PPPoE, False
	 *         otherwise.
	 */
	public boolean isATMConfiguredForPPPoE() {
		if (!isATMConfiguredForPPPoAandPPPoE()) {
			return false;
		}
		// VPDN for PPPoE is required only when the device info asks for it.
		if (((DeviceBase) getDevice()).getDevInfoBase().isPPPoENeedVpdn()
				&& !((DeviceBase) getDevice()).getVPDN()
						.getVPDNGroupCollection().isPPPOESet()) {
			// No VPDN command configured!!
			setReadOnly(true);
			setROReason(117440527);
			Log
					.getLog()
					.warn(
							"isATMConfiguredForPPPoE(): Partial/Incorrect Configuration. No VPDN Configured on for PPPoE connection. Setting read only flag for "
									+ _ifc.getIfID());
			return false;
		}
		if (!checkConnectionOnPvcs("PPPoE")) {
			Log.getLog().debug(
					"isATMConfiguredForPPPoE(): Returning false for "
							+ _ifc.getIfID());
			return false;
		} else {
			// Check Operating Mode
			Log
					.getLog()
					.debug(
							"isATMConfiguredForPPPoE(): PPPoE connection. Checking Operating Mode for "
									+ _ifc.getIfID());
			// The result is ignored; the call is made only so that a CO operating mode marks the
			// object read-only, and this method still returns true.
			isOperatingModeCO();
			Log.getLog().debug(
					"isATMConfiguredForPPPoE(): Returning true "
							+ _ifc.getIfID());
			return true;
		}
	}

	/**
	 * Check whether the ATM interface is configured for RFC MUX connection
	 * 
	 * @return True if the ATM interface is configured for RFC MUX, False
	 *         otherwise.
	 */
	public boolean isATMConfiguredForRFCMUX() {
		boolean ipExists = true;
		if (!isIpAddressConfigured()) {
			Log.getLog().debug(
					"isATMConfiguredForRFCMUX(): No IP Address for "
							+ _ifc.getIfID());
			ipExists = false;
			// A subinterface without an IP address is read-only at once. A main interface goes on,
			// and checkPvcs decides using ipExists.
			if (_ifc.getIfID().isSubInterface()) {
				Log
						.getLog()
						.warn(
								"isATMConfiguredForRFCMUX(): Setting RO flag. No IP Address for "
										+ _ifc.getIfID());
				setReadOnly(true);
				setROReason(117440530);
				return false;
			}
		}
		if (!checkPvcs(ipExists)) {
			Log.getLog().debug(
					"isATMConfiguredForRFCMUX(): Returning false for "
							+ _ifc.getIfID());
			return false;
		}
		if (!checkEncapsulationOnPvcs("aal5mux")) {
			Log.getLog().debug(
					"isATMConfiguredForRFCMUX(): Returning false for "
							+ _ifc.getIfID());
			return false;
		}
		if (!checkProtocolIp()) {
			Log.getLog().debug(
					"isATMConfiguredForRFCMUX(): Returning false for "
							+ _ifc.getIfID());
			return true;
		}
		Log
				.getLog()
				.debug(
						"isATMConfiguredForRFCMUX(): Returning true for "
								+ _ifc.getIfID());
		return true;
	}

	/**
	 * Check whether the ATM interface is configured for RFC SNAP connection
	 * 
	 * @return True if the ATM interface is configured for RFC SNAP, False
	 *         otherwise.
	 */
	public boolean isATMConfiguredForRFCSNAP() {
		boolean ipExists = true;
		if (!isIpAddressConfigured()) {
			Log.getLog().debug(
					"isATMConfiguredForRFCSNAP(): No IP Address for "
							+ _ifc.getIfID());
			ipExists = false;
			// A subinterface without an IP address is read-only at once. A main interface goes on,
			// and checkPvcs decides using ipExists.
			if (_ifc.getIfID().isSubInterface()) {
				Log
						.getLog()
						.warn(
								"isATMConfiguredForRFCSNAP(): Setting RO flag. No IP Address for "
										+ _ifc.getIfID());
				setReadOnly(true);
				setROReason(117440530);
				return false;
			}
		}
		if (!checkPvcs(ipExists)) {
			Log.getLog().debug(
					"isATMConfiguredForRFCSNAP(): Returning false for "
							+ _ifc.getIfID());
			return false;
		}
		if (!checkEncapsulationOnPvcs("aal5snap")) {
			Log.getLog().debug(
					"isATMConfiguredForRFCSNAP(): Returning false for "
							+ _ifc.getIfID());
			return false;
		}
		if (!checkProtocolIp()) {
			Log.getLog().debug(
					"isATMConfiguredForRFCSNAP(): Returning false for "
							+ _ifc.getIfID());
			return true;
		}
		Log
				.getLog()
				.debug(
						"isATMConfiguredForRFCSNAP(): Returning true for "
								+ _ifc.getIfID());
		return true;
	}

	/**
	 * Check whether the ATM interface is used as connected to some other
	 * service.
	 * 
	 * @return True if the ATM interface is used for connection, False otherwise
	 */
	public boolean isATMConnected() {
		// Each check can mark this object read-only as a side effect, and the checks
		// short-circuit, so their order decides which ones run and which read-only reason is left
		// set. A later check can still mark the object read-only after an earlier one returned
		// false.
		if (isATMConfiguredForPPPoE() || isATMConfiguredForPPPoA()
				|| isATMConfiguredForRFCSNAP() || isATMConfiguredForRFCMUX()) {
			Log.getLog().debug(
					"isATMConnected(): Returning true " + _ifc.getIfID());
			return true;
		}
		Log.getLog().debug(
				"isATMConnected(): Returning false " + _ifc.getIfID());
		return false;
	}

	/**
	 * To check for deep equality.
	 */
	public boolean isDeepEqual() {
		return true;
	}

	private boolean isIpAddressConfigured() {
		if (_ifc == null) {
			_ifc = (XDMInterfaceBase) getParent();
		}
		// Both the address object and its address type must be set for the IP address to count as
		// configured.
		if (_ifc.getIpAddr() == null) {
			Log
					.getLog()
					.debug(
							"isATMConfiguredForRFCSNAP(): Returning false. No IP Address configured on "
									+ _ifc.getIfID());
			return false;
		} else if (_ifc.getIpAddr().getIPAddressType() == null) {
			Log
					.getLog()
					.debug(
							"isATMConfiguredForRFCSNAP(): Returning false. No IP Address configured on "
									+ _ifc.getIfID());
			return false;
		}
		return true;
	}

	private boolean isOperatingModeCO() {
		if (_ifc.getIfID().isSubInterface()) {
			return false;
		}
		// A main interface reaching this point must be an Atm, and for type 504 its DSL info must
		// be a ShdslInfo with a non-null equipment type.
		Atm atm = (Atm) _ifc;
		// 504 is the SHDSL ATM interface type
		if (atm.getIfID().getType() == 504) {
			ShdslInfo info = (ShdslInfo) atm.getDslInfo();
			if (info.getDslEquipmentType().equals("CO")) {
				setReadOnly(true);
				setROReason(117440523);
				Log.getLog().warn(
						"isOperatingModeCO(): Operating mode is CO. ATM is non-configurable "
								+ atm.getIfID());
				return true;
			}
		}
		return false;
	}

	/**
	 * Populates the data into the ATM Helper object.
	 * 
	 * @param config
	 *            Configuration as flat lines of config
	 * @param cmdVal
	 *            Tree Structured Config Value
	 * 
	 * @exception com.cisco.xdm.data.base.XDMException
	 */
	public void populate(com.cisco.nm.xms.cliparser.ConfigValues config,
			com.cisco.nm.xms.cliparser.CmdValues cmdVal) throws XDMException,
			CliGPBException {

		_cmdset = ((DeviceBase) getDevice()).getDevInfoBase().getCmdSet();
		com.cisco.nm.xms.cliparser.ConfigValues subcmds = cmdVal
				.getModeCmdsValues();

		// PVC Info
		populatePvcInfo(subcmds);
		// The PVCs are populated first so that their read-only state and reason can be carried up
		// to this object.
		if (_pvcs.isReadOnly()) {
			setReadOnly(true);
			setROReason(_pvcs.getROReason());
			Log
					.getLog()
					.warn(
							"populate(): PVCS are RO. Setting read only flag "
									+ _ifc.getIfID());
		}

		// Runs after the PVC check, so when both apply, the bridge-group reason replaces the
		// reason copied from the PVCs.
		com.cisco.nm.xms.cliparser.ConfigValues cv = subcmds.getCmds(
				"bridge-group", ".*", ".*", false);
		if (cv != null) {
			setReadOnly(true);
			setROReason(117440515);
			Log
					.getLog()
					.warn(
							"populate(): Found bridge-group command. Setting read only flag "
									+ _ifc.getIfID());

		}
	}

	private void populatePvcInfo(com.cisco.nm.xms.cliparser.ConfigValues subcmds)
			throws XDMException, CliGPBException {
		Log.getLog().info("populatePvcInfo() " + _ifc.getIfID());
		_pvcs.populate(subcmds, null);
	}

	/**
	 * Resets the 'modified' flag of the ATM helper object
	 */
	public void resetModifiedFlag() {
		Log.getLog()
				.debug("resetModifiedFlag() " + this.getClass().getName());
		super.resetModifiedFlag();
		// Clears the flag on the PVCs too, so generateDelta sees no changes until one of the two
		// is modified again.
		if (_pvcs != null) {
			_pvcs.resetModifiedFlag();
		}
	}

	/**
	 * Sets the given PvcCollection on this ATM helper object.
	 * 
	 * @param pvcs
	 *            PvcCollection object
	 * 
	 */
	public void setPvcs(PvcCollection pvcs) {
		_pvcs = pvcs;
		// Marking the object modified lets the next generateDelta emit commands for the new
		// collection.
		setModified();
	}

	/**
	 * Returns the ATM helper object as a string.
	 * 
	 * @return String of the ATM helper object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\tpvc: " + this._pvcs);
		return sb.toString();
	}
}
