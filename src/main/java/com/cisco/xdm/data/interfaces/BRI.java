/*
 * Models an ISDN BRI interface as switch type, two SPIDs with optional local directory numbers,
 * dialer pool membership, encapsulation and multilink. populate fills these fields from parsed CLI
 * commands and records flags for setups the class cannot edit. isConfigurable reads those flags
 * and the dialer interface found by pool number to decide whether the interface may be edited.
 * generateDeltaByThisIf compares the current object with its backup copy and appends add or remove
 * commands to the interface's mode command list through generateChangeCmd. Setters mark the object
 * modified, and delta generation runs only for modified objects.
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
import com.cisco.xdm.data.dialer.DialerList;
import com.cisco.xdm.data.dialer.DialerListCollection;
import com.cisco.xdm.data.systemproperties.SystemProp;

import java.util.Enumeration;
import java.util.Vector;

public class BRI extends XDMInterface {

	//Top level Attributes
	private String switchType = "";
	// controller attributes
	private String spid1 = "";
	private String spid2 = "";
	private String ldn1 = "";
	private String ldn2 = "";
	// dialer attributes
	private int poolNumber;      //1. values can be -1 remove isdn and pool-member command
	/**
	 * Holds ENCAPSET for ppp, ENCAPNOTSET for hdlc or no encapsulation, and ENCAPOTHERS for any
	 * other type; setEncap(int) may also store -1, which generateChangeCmd turns into removal of
	 * ppp encapsulation.
	 */
	private int encap = ENCAPNOTSET;
	/**
	 * populate sets 1 when any ppp multilink command exists and 0 otherwise.
	 */
	private int multilink = 0; //1. can contain -1 to remove multilink commend
	
	
	
	/**
	 * Cached result of getLogicalIf; it is replaced only when a matching dialer is found, cleared
	 * by populate on pool 0 and by resetLogicalIf on pool -1.
	 */
	private Dialer logicalIf = null;
	/**
	 * These three flags are set by populate and read by isConfigurable to make the interface read
	 * only.
	 */
	private boolean isLDN = false;
	private boolean isUnSupportedConfig = false;
	private boolean isMultipleDialer = false;
	
	/**
	 * When set, getBackupLogicalIf returns this dialer instead of looking one up by pool number.
	 */
	private Dialer _backUpLogicalIf = null;
	
	public static final String ISDN	       		= "isdn" ;
	public static final String SWITCHTYPE	   	= "switch-type"; //flag
	public static final String DIALER			= "dialer"; //flag
	public static final String POOLMEMBER		= "pool-member"; //flag
	public static final String SPID1			= "spid1"; //flag
	public static final String SPID2			= "spid2"; //flag
	public static final String ENCAPSULATION	= "encapsulation"; // flag
	public static final String ENCAPTYPE		= "ppp";
	public static final String MULTILINK		= "multilink";
	public static final int ENCAPSET 			= 1;
	public static final int ENCAPNOTSET			= 0;
	public static final int ENCAPOTHERS			= 2;
	/**
	 * Marker inside the description text that delimits the BRI-specific description; getFlags
	 * registers it with the inherited flag list.
	 */
	public static final String BACKUP_FLAG 			= "$BACKUP_INTF_";
	
	public static final String ENCAP_HDLC = "hdlc";
	
	
	public BRI(IfID id) {
		super(id);
		setSupport(0, 1);
		setSupport(1, 1);
		setSupport(2, 1);
		setSupport(3, 1);
		setSupport(4, 1);
		setSupport(5, 1);
		setSupport(19, 1);
		setSupport(18, 1);
		setSupport(21, 1);
		setSupport(26, 1);
	}
	
	public boolean canSubIf() {
		return false;
	}
	/**
	 * Only switch type, both SPIDs and pool number are assigned here; every other field is
	 * whatever super.clone produces.
	 */
	public Object clone() {
		BRI bri = (BRI)super.clone();
		bri.switchType = this.switchType ;
		bri.spid1 = this.spid1;
		bri.spid2 = this.spid2;
		bri.poolNumber = this.poolNumber;
		return bri;
	}
	
	/**
	 * Besides super.equals, only switch type, both SPIDs and pool number are compared;
	 * encapsulation, multilink and LDNs do not affect equality.
	 */
	public boolean equals(Object obj) {
		if((obj instanceof BRI) && super.equals(obj)) {
			BRI pif = (BRI)obj;
			if(!pif.switchType.equals(this.switchType)  || 
			  !pif.spid1.equals(this.spid1) ||
			  !pif.spid2.equals(this.spid2) ||
			  pif.poolNumber != this.poolNumber 
			  ) {
				return false;
			} 
			else {
				return true;
			}
		}
		return false;
	}

	/**
	 * old is the backup snapshot. Action 2 marks the removal commands, which carry the old value,
	 * and action 1 marks the shutdown issued before a switch-type change.
	 */
	private void generateChangeCmd(BRI old, ConfigValues cv) throws XDMException {
		CmdValues cmd = null;
		// A new pool of 1 or more is added with the new number, and -1 removes the old number if
		// it was 1 or more. Example: old 2, new -1 gives a removal of pool-member 2. Any other
		// transition, such as a change to 0, emits nothing.
		if(old.getPoolNumber() != this.getPoolNumber()) {
			cmd = new CmdValues(DIALER);
			cmd.addValue(POOLMEMBER,POOLMEMBER);
			if(this.getPoolNumber() >= 1) {
				cmd.addValue("groupNum",String.valueOf(this.poolNumber));
				cv.addCmdValues(cmd);
			}
			else if(this.getPoolNumber() == -1 && old.getPoolNumber() >= 1) {
				cmd.addValue("groupNum",String.valueOf(old.getPoolNumber()));
				cmd.setAction(2);
				cv.addCmdValues(cmd);
			}
		}
		
		// "-1" requests removal of the old switch name if one was set. A non-empty new name is
		// emitted between a shutdown with action 1 and one with action 2. Both objects are then
		// marked not shut down, and the device system properties take the new type. An empty new
		// name emits nothing.
		if(!old.getSwitchType().equals(this.getSwitchType() )) {
			cmd = new CmdValues(ISDN);
			cmd.addValue(SWITCHTYPE,SWITCHTYPE);
			if(this.getSwitchType().equals("-1") && ! old.getSwitchType().equals("-1") ) {
				if(old.getSwitchType().length()>0) {
					cmd.addValue("switchName",old.getSwitchType());
					cmd.setAction(2);
					cv.addCmdValues(cmd);
				}
			} else if ((this.getSwitchType().length() > 0) && !this.getSwitchType().equals("-1")) {
				CmdValues cmdShut = new CmdValues("shutdown");
				cmdShut.setAction(1);
				cv.addCmdValues(cmdShut);
				
				cmd.addValue("switchName",this.getSwitchType());
				cv.addCmdValues(cmd);
				
				this.shutdown(false);
				old.shutdown(false);
				cmdShut = new CmdValues("shutdown");
				cmdShut.setAction(2);
				cv.addCmdValues(cmdShut);
				SystemProp sysProp =  ((DeviceBase)this.getDevice()).getSystemProp();
				sysProp.setSwitchType(this.getSwitchType());
				
			}
		}
		
		// SPID
		if ((old.getSpid1().length() > 0) && (this.getSpid1().length() == 0)) {
			cmd = new CmdValues(ISDN);
			cmd.addValue(SPID1 ,SPID1);
			cmd.addValue("spidVal",old.getSpid1());
			cmd.setAction(2);
			cv.addCmdValues(cmd);
		}
		
		if ((this.getSpid1().length() > 0) && (!old.getSpid1().equals(this.getSpid1()))) {
			// adding cmd
			cmd = new CmdValues(ISDN);
			cmd.addValue(SPID1 ,SPID1);
			cmd.addValue("spidVal",this.getSpid1());
			cv.addCmdValues(cmd);
		}
		
		// SPID
		if ((old.getSpid2().length() > 0) && (this.getSpid2().length() == 0)) {
			cmd = new CmdValues(ISDN);
			cmd.addValue(SPID2 ,SPID2);
			cmd.addValue("spidVal",old.getSpid2());
			cmd.setAction(2);
			cv.addCmdValues(cmd);
		}
		
		if ((this.getSpid2().length() > 0) && (!old.getSpid2().equals(this.getSpid2()))) {
			// adding cmd
			cmd = new CmdValues(ISDN);
			cmd.addValue(SPID2 ,SPID2);
			cmd.addValue("spidVal",this.getSpid2());
			cv.addCmdValues(cmd);
		}
		//multilink
		if(old.getMultilink() != this.getMultilink()) {
			cmd = new CmdValues(ENCAPTYPE);
			cmd.addValue(MULTILINK, MULTILINK);
			if(this.getMultilink() == -1 && old.getMultilink() == 1) {
				cmd.setAction(2);
				cv.addCmdValues(cmd);
			} //end of if
		}//end of if
		// Adds ppp when old is 0 or less and new is 1, and removes it when old is 1 and new is -1.
		// Example: old 2 (other) and new 1 emits nothing.
		if(old.getEncap() != this.encap ) {
			cmd = new CmdValues(ENCAPSULATION);
			cmd.addValue("ENCAP",ENCAPTYPE);
			if( old.getEncap() <= 0 && this.encap == 1) {
				cv.addCmdValues(cmd);
			}
			else if(old.getEncap() == 1 && this.encap == -1) {
				cmd.setAction(2);
				cv.addCmdValues(cmd);
			}
		}//end of if
		if(old.getMultilink() != this.getMultilink()) {
			cmd = new CmdValues(ENCAPTYPE);
			cmd.addValue(MULTILINK, MULTILINK);
			if(this.getMultilink() == 1 && old.getMultilink() <= 0) {
				cv.addCmdValues(cmd);
			} //end of if
		}//end of if
	}
	
	/**
	 * The existing mode command list is reused if present, and it is written back only when it
	 * holds commands. Changes are generated only for a writable, modified object that is not
	 * itself a backup.
	 */
	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException {
		BRI briBackup = null;
		if(backup instanceof BRI) {
			briBackup = (BRI)backup ;
		}
		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null) {
			cv = new ConfigValues();
		}
		
		if (!this.isReadOnly() && this.isModified() && !this.isBackup() ) {
			generateChangeCmd(briBackup, cv);
		}
		
		if (!cv.isEmpty()) {
			cmdVal.setModeCmdsValues(cv);
		}		
	}
	
	
	/**
	 * Returns only the part of the description tagged with BACKUP_FLAG; setBRIDesc replaces that
	 * tagged part and keeps the rest.
	 */
	public String getBRIDesc(){
		return Description.getFlagContent(this.getDesc(), BACKUP_FLAG);
	}
	public Dialer getBackupLogicalIf(){
		Dialer dialerIntf;
		
		if(_backUpLogicalIf != null) {
			dialerIntf = _backUpLogicalIf;
		}
		else {
			dialerIntf = (Dialer)getLogicalIf();
		}
		return dialerIntf;
	}
	public int getEncap() {
		return encap;
	}
	/**
	 * Returns "ppp" only for ENCAPSET and null for every other value, including -1 and
	 * ENCAPOTHERS.
	 */
	public String getEncapsulation() {
		if (encap == ENCAPSET) return "ppp";
		else
			return null;
	}	
	
	protected Vector getFlags() {
		Vector flags = super.getFlags();
		flags.addElement(BACKUP_FLAG);
		return flags;
	}

	public java.lang.String getLdn1() {
		return ldn1;
	}
	public java.lang.String getLdn2() {
		return ldn2;
	}
	
	/**
	 * Scans the device's dialer interfaces and caches the first whose dial pool number equals
	 * poolNumber. Example: with poolNumber 3 and dialers in pools 1 and 3, the second is chosen.
	 * If none matches, the previously cached dialer, possibly null, is returned.
	 */
	public XDMInterfaceBase getLogicalIf() {
		
		
		// 1001 is the dialer interface type
		Vector ifs = ((DeviceBase)this.getDevice()).getIfs().getIfsByType(1001);
		Enumeration ifEnum = ifs.elements();
		while (ifEnum.hasMoreElements()) {
			
			Dialer item = (Dialer)ifEnum.nextElement();
			if(item.getDialPoolNumber() == poolNumber) {
				logicalIf = item ;
				break;
			}
		}
		return logicalIf ;
	}
	
	public int getMultilink() {
		return multilink ;
	}
	public int getPoolNumber() {
		return poolNumber;
	}
	
	public String getSpid1() {
		return spid1;
	}
	public String getSpid2() {
		return spid2;
	}
	public String getSwitchType() {
		return switchType;
	}
	/**
	 * The checks run in a fixed order: IP on the BRI, LDN, other encapsulation, unsupported
	 * commands, then the dialer checks when the pool is positive, and multiple dialers last. The
	 * first failure calls setConfigurable(false), logs, and returns false; otherwise the value
	 * super computed before the checks is returned.
	 */
	public boolean isConfigurable(){
		
		boolean result = super.isConfigurable();
		
		if (getIpAddr() != null) {
			setConfigurable(false);
			Log.getLog().debug("################IP Address Under BRI -- ISDN made readonly ");
			return false;
		}
		
		if (isLDN ) {
			setConfigurable(false);
			Log.getLog().debug("####################Ldn is configured -- ISDN made read only ");
			return false;
		}
		
		if (this.encap == ENCAPOTHERS )	{
			setConfigurable(false);
			Log.getLog().debug("######################3encapsulation is other than ppp -- ISDN made read only ");
			return false;
		}
		
		if (this.isUnSupportedConfig) {
			setConfigurable(false);
			Log.getLog().debug("##################SDM detects unsupported configuration under BRI -- ISDN made read only");
			return false;
		}
			
		if(poolNumber > 0) {
			XDMInterfaceBase baseIf = this.getLogicalIf();
			
			if (baseIf == null ) {
				setConfigurable(false);
				Log.getLog().debug("#######################BRI with out a associated Dialer -- ISDN made read only");
				return false;
			}
			
			
			// In a dialer pool, a BRI with hdlc or no encapsulation is not editable.
			if (this.encap == ENCAPNOTSET) {
				setConfigurable(false);
				Log.getLog().debug("###################BRI has a Dialer with some other encapsulation -- ISDN made read only");
				return false;
			}
			
			if (baseIf != null ) {
				Dialer dialerIf = (Dialer)baseIf;
				if ((dialerIf.getEncapsulation() == null) || (!dialerIf.getEncapsulation().equals("ppp"))) {
					setConfigurable(false);
					Log.getLog().debug("################## Associated Dialer has encapsulation other than ppp -- ISDN made read only");
					return false;
				}
				
				if (dialerIf.isDialerStringOther()) {
					setConfigurable(false);
					Log.getLog().debug("####################Dialer string with map class is configured -- ISDN made read only ");
					return false;
				}
				
				if( dialerIf.getIpAddr() == null) {
					setConfigurable(false);
					Log.getLog().debug("################## Associated Dialer has No IP address -- ISDN made read only");
					return false;
				}
				
			}
			// The dialer list is looked up by the dialer group number with "ip" appended, so group
			// 1 uses key "1ip"; the check is skipped when the device has no list collection.
			if (baseIf != null) {
				Dialer dialer = (Dialer) baseIf; 
				int group = dialer.getDialerGroup();
				DialerListCollection dlc = ((DeviceBase) this.getDevice()).getDialerListCollection();
				if (dlc != null) {
					DialerList dialerList = (DialerList) dlc.get(group + "ip");
					if(dialerList == null) {
						setConfigurable(false);
						Log.getLog().debug("##################SDM detects Dialer group command under Dialer but the dialer list is not present -- BRI made read only");
						return false;
					}
				}
			}	
		}
		if(isMultipleDialer) {
			setConfigurable(false);
			Log.getLog().debug("##################SDM detects Multiple Dialer for this BRI -- ISDN made read only");
			return false;
		}		
		return result;
	}
	/**
	 * True only when a dialer is associated and that dialer has an IP address.
	 */
	public boolean isConfigured() {
		if(getLogicalIf() == null) {
			return false;
		}
		if(getLogicalIf().getIpAddr() == null) {
			return false;
		}
		return true;
	}
	public boolean isNew(){
		if(getLogicalIf() == null) {
			return true;
		}
		return false;
	}
	
	/**
	 * isLDN, encap and isMultipleDialer are reset here, but switch type, SPIDs, LDNs and pool
	 * number keep their earlier values when no matching command appears.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)	throws XDMException, CliGPBException {
		super.populate(config, cmdVal);
		ConfigValues cmds = cmdVal.getModeCmdsValues();
		CmdValues eachCmdValue;
		isLDN = false;
		encap = ENCAPNOTSET;
		int numberOfCmds = cmds.numCmds();
		String cmdName;
		isMultipleDialer = false;
		
		// More than one pool-member command means the BRI belongs to several dialers, which makes
		// it read only.
		ConfigValues cv = cmds.getCmds(DIALER,POOLMEMBER,".*",false);
		if(cv!=null && cv.numCmds() > 1 ) {
			isMultipleDialer= true;
		}	
		
		for (int i = 0; i < numberOfCmds; i++) {
			eachCmdValue = cmds.getCmdValues(i);
			cmdName = eachCmdValue.getCmdName();
			if (cmdName.equals(ISDN)) {
				if (eachCmdValue.containsKey(SWITCHTYPE) ) {
					switchType = eachCmdValue.getValue("switchName");
					if(switchType == null){
						switchType = "";
					}
				}
				
				// Any local directory number on either SPID sets isLDN, which makes the interface
				// read only.
				if (eachCmdValue.containsKey(SPID1) ) {
					spid1 = eachCmdValue.getValue("spidVal");
					ldn1 = eachCmdValue.getValue("localDir");
					if (spid1 == null) {
						spid1 = "";
					}
					
					if(ldn1 != null) {
						isLDN = true;
					}
				}
				
				if (eachCmdValue.containsKey(SPID2) ) {
					spid2 = eachCmdValue.getValue("spidVal");
					ldn2 = eachCmdValue.getValue("localDir");
					if (spid2 == null) {
						spid2 = "";
					}
					if(ldn2 != null) {
						isLDN = true;
					}
				}
			}
			if(cmdName.equals(DIALER) && eachCmdValue.containsKey(POOLMEMBER) ) {			
				// A non-numeric groupNum makes Integer.valueOf throw NumberFormatException.
				poolNumber = Integer.valueOf(eachCmdValue.getValue("groupNum"));
				if(poolNumber == 0) {
					logicalIf = null ;
				}
			}
			
			if(cmdName.equals(ENCAPSULATION)) {
				String strEncap = eachCmdValue.getValue("encapType");
				if(strEncap.equals(ENCAPTYPE)) {
					encap = ENCAPSET;
				}
				else if(strEncap.equals(ENCAP_HDLC)){
					encap = ENCAPNOTSET; //encap0 represents the hdlc both hdlc are treated as same so encap is equal to 0
				}
				  else
					encap = ENCAPOTHERS;
			}
			// Multilink is recomputed on each pass from the whole command list, so it does not
			// depend on the current command; with zero commands the loop never runs and the
			// previous value stays.
			cv = cmds.getCmds(ENCAPTYPE , MULTILINK, ".*", false);
			multilink = 0;
			if (cv != null) {
				multilink = 1;
			}
		} //for
		
		// Any rotary-group, map or mult-map-same-name dialer command, or any dialer-group command,
		// marks the configuration as unsupported.
		isUnSupportedConfig = false;
		cv= cmds.getCmds(DIALER, "rotary-group", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}
		
		cv= cmds.getCmds(DIALER, "map", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}
		cv= cmds.getCmds(DIALER, "mult-map-same-name", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}
		cv= cmds.getCmds("dialer-group", ".*", ".*", false);
		if (cv != null) {
			isUnSupportedConfig = true;
		}
	}
	
	/**
	 * The cache is cleared only when the pool is -1, so the next getLogicalIf call does not return
	 * a stale dialer.
	 */
	public void resetLogicalIf() {
		if(poolNumber == -1) {
			logicalIf = null;
		}
	}
	public void setBRIDesc(String desc){
		String str = Description.removeFlag(this.getDesc(), BACKUP_FLAG);
		this.setDesc(Description.addFlag(str,desc));
	}
	public void setBackupLogicalIf(Dialer backUpLogicalIf){
		this._backUpLogicalIf = backUpLogicalIf;
	}	 
	/**
	 * The no-argument form always selects ppp (ENCAPSET).
	 */
	public void setEncap() {
		this.encap = ENCAPSET;
		setModified();
	}
	public void setEncap(int encapVal) {
		this.encap = encapVal;
		setModified();
	}
	public void setLdn1(java.lang.String ldn) {
		ldn1 = ldn;
		setModified();
	}
	public void setLdn2(java.lang.String ldn) {
		ldn2 = ldn;
		setModified();
	}
	public void setMultilink(int link) {
		multilink = link ;
		setModified();
	}
	/**
	 * -1 asks generateChangeCmd to remove the old pool-member command.
	 */
	public void setPoolNumber(int poolNum) {
		this.poolNumber = poolNum;
		setModified();
	}
	
	public void setSpid1(String spid) {
		this.spid1 = spid;
		setModified();
	}
	public void setSpid2(String spid) {
		this.spid2 = spid;
		setModified();
	}
	/**
	 * The value is trimmed, so a null argument throws NullPointerException; "-1" asks
	 * generateChangeCmd to remove the old switch type.
	 */
	public void setSwitchType(String swType) {
		this.switchType = swType.trim();
		setModified();
	}
}
