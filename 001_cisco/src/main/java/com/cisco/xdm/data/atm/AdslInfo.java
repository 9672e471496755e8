/*
 * Holds the DSL operating mode of an ATM interface, starting at "auto", and turns changes to it
 * into "dsl operating-mode" commands. populate first asks the device which modes it offers and
 * caches them in the static OPERATING_MODE array, which all instances share. It then reads
 * ADSLMODE from the parsed configuration. generateDelta compares against the backup copy to emit
 * an add, change or removal command; isResetRequired also reads the backup, so one must be set.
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
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.util.StringTokenizer;
import java.util.Vector;

public class AdslInfo extends DslInfo {

	private String _dslOperatingMode;

	/**
	 * Filled at most once by populateOperatingMode. It stays null when discovery fails or yields
	 * no entries, so the next populate tries again.
	 */
	public static String OPERATING_MODE[];
	
	public AdslInfo() {
		_dslOperatingMode = "auto";
		Log.getLog().debug("AdslInfo() " +getClass().getName());
	}

	public AdslInfo(XDMObject parent) {
		super(parent);
		_dslOperatingMode = "auto";
		Log.getLog().debug("AdslInfo() " +getClass().getName());
	}

	public AdslInfo(XDMObject parent, boolean buildBackup) {
		super(parent, buildBackup);
		_dslOperatingMode = "auto";
		Log.getLog().debug("AdslInfo() " +getClass().getName());
	}

        /**
         * Both null gives true and only the first null gives false; otherwise String.equals
         * decides, which is false when only the second is null.
         */
        private boolean compareStrings(String first, String second)
        {
           if (first == second && first == null) {
              return true;
           } else if (first == null) {
              return false;
           }

           return first.equals(second);
        }

	/**
	 * Equal only for the exact same class, the same mode (null-aware) and equal DslInfo state.
	 */
	public boolean equals(Object obj) {
		Log.getLog().debug("equals() " +getClass().getName());
		if (obj != null && obj.getClass().equals(getClass())) {
			AdslInfo dsl = (AdslInfo) obj;
			boolean comparisonResult = true;

                        comparisonResult = compareStrings(_dslOperatingMode, dsl._dslOperatingMode);
                        return comparisonResult && super.equals(obj);
		}
		return false;
	}

	/**
	 * Used when there is no backup; a null mode writes nothing.
	 */
	private void generateAddCmd(ConfigValues cv) throws XDMException {
		Log.getLog().info("generateAddCmd() " +getClass().getName());
		CmdValues cmd = null;

		if (_dslOperatingMode != null) {
			cmd = new CmdValues("dsl");
			cmd.addValue("operating-mode", "operating-mode");
			cmd.addValue("ADSLMODE", _dslOperatingMode);
			cmd.setAction(1);
			cv.addCmdValues(cmd);
		}

		Log.getLog().debug("Cmd Values " +getClass().getName());
		Log.getLog().debug(cv.toString());
	}

	/**
	 * A non-null mode that differs from the old one writes a command carrying both ADSLMODE
	 * values, for example old "auto" and new "ansi-dmt". A null mode with a non-null old mode
	 * writes the command without a mode. Anything else writes nothing.
	 */
	private void generateChangeCmd(AdslInfo old, ConfigValues cv) throws XDMException {
		Log.getLog().info("generateChangeCmd() " +getClass().getName());
		CmdValues cmd = null;

                if (_dslOperatingMode != null && !_dslOperatingMode.equals(old._dslOperatingMode)) {
			cmd = new CmdValues("dsl");
			cmd.addOldValue("operating-mode", "operating-mode");
			cmd.addValue("operating-mode", "operating-mode");
			cmd.addValue("ADSLMODE", _dslOperatingMode);
			cmd.addOldValue("ADSLMODE", old._dslOperatingMode);
			cmd.setAction(3);
			cv.addCmdValues(cmd);
		} else if (_dslOperatingMode == null && _dslOperatingMode != old._dslOperatingMode) {
			cmd = new CmdValues("dsl");
			cmd.addValue("operating-mode", "operating-mode");
			cmd.setAction(2);
			cv.addCmdValues(cmd);
		}

		Log.getLog().debug("Cmd Values " +getClass().getName());
		Log.getLog().debug(cv.toString());
	}

	/**
	 * Commands are written only for a writable, modified object that is not itself the backup
	 * copy.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
		Log.getLog().info("generateDelta() " +getClass().getName());
		if (!isReadOnly() && isModified()) {
			AdslInfo backupAtm = null;
			if(!isBackup()){
				if (backup == null)
					generateAddCmd(values);
				else {
					backupAtm = (AdslInfo) backup;
					generateChangeCmd(backupAtm, values);
				}
			}
		}
	}

	public String getDslOperatingMode() {
		return _dslOperatingMode;
	}

        /**
         * True when the mode differs from the backup's; the backup and its mode must be non-null.
         */
        public boolean isResetRequired() {
	   AdslInfo obj = (AdslInfo)getBackup();

           if (!obj._dslOperatingMode.equals(_dslOperatingMode)) {
              return true;
           }

	   Log.getLog().debug("isResetRequired(): Returning false");           
           return false;
        }

	/**
	 * Splits the help output on CR/LF and stops at the first line that contains "dsl
	 * operating-mode". From each earlier line, after trimming, it keeps the text before the first
	 * space; for example "auto  Auto mode" gives "auto", and lines with no space are skipped.
	 */
	private void parseResponse(String dsllinerate) {
		
		Log.getLog().debug("DSL Operating Mode Is "+dsllinerate);
		
		StringTokenizer st = new StringTokenizer(dsllinerate, "\r\n");
		
		Vector v = new Vector();
		
		while(st.hasMoreTokens()) {			
			String nline = st.nextToken().trim();
			if(nline.indexOf("dsl operating-mode") > -1)
				break;
			

			int index = nline.indexOf(" ");
			if(index > 0) 
				v.addElement(nline.substring(0,index));
		}
		
		// With nothing collected, any earlier OPERATING_MODE is left as it is.
		if(v.size() == 0)
			return;
		
		OPERATING_MODE = new String[v.size()];
		v.copyInto(OPERATING_MODE);
	}

	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		Log.getLog().info("populate() " +getClass().getName());
		Log.getLog().debug("Cmd Values " +getClass().getName());
		Log.getLog().debug(config.toString());
	
		populateOperatingMode(((Atm)getParent()).getIfID());	
		// Takes ADSLMODE from the first matching command; with no match the current mode, "auto"
		// by default, is kept.
		ConfigValues cv = config.getCmds("dsl", "operating-mode", ".*", false);
		if (cv != null) {
			CmdValues cmd = cv.getCmdValues(0);
			_dslOperatingMode = cmd.getValue("ADSLMODE");
		}

	}

	private void populateOperatingMode(IfID ifId) {

		// Runs the device query only while no mode list is cached.
		if(OPERATING_MODE != null)
			return;

		String[] cliCommands = new String[2];
        cliCommands[0] = "interface "+ifId;
        cliCommands[1] = "dsl operating-mode ?";

		IOSCmdResponse [] response = sendConfigCommands(cliCommands);
		
		if (response==null || response.length<2) {
			Log.getLog().error("Failed during DSL Operating Mode Discovery");
			return;
		}
				
		// The second response belongs to the "?" query; the first is the interface command.
		String dsllinerate = response[1].getOutput();
		parseResponse(dsllinerate);
	}

	/**
	 * Returns null after logging when the device command service fails.
	 */
	private IOSCmdResponse []sendConfigCommands(String []cliCommands) {
		
		DevInfoBase deviceInfo = (DevInfoBase) ((DeviceBase)getDevice()).getDevInfoBase();
		IOSCmdResponse[] response = null;
		try {
			response = deviceInfo.getComm().config(cliCommands);
		}
		catch(IOSCmdServiceException ex) {			
			Log.getLog().error("Failed during DSL Operating Mode Discovery");
			ex.printStackTrace();
			return null;			
		}
		return response;
	}
	
	public void setDslOperatingMode(String dslOperatingMode) {
		_dslOperatingMode = dslOperatingMode;
		setModified();
	}

	public String toString() {
		return "\t_dslOperatingMode: " +_dslOperatingMode;
	}

}
