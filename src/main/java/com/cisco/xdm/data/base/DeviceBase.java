/*
 * Holds one device's configuration as sub-objects (interfaces, ACLs, NAT, routing, system
 * properties and more), each created on first request through getObject and stored under an OBJ_*
 * key. populate or initGetConfig fills them from the parsed running config and then calls commit,
 * which stores a clone as the backup. getDeltaConfigValues compares each modified sub-object with
 * that backup and collects the commands that turn the backup state into the current state.
 * discardChanges and refresh return a different DeviceBase, and callers must switch to it. The
 * class also runs device commands directly to read and set the clock, check flash free space, find
 * a file system for a file and squeeze flash.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.acl.ACLCollection;
import com.cisco.xdm.data.acl.NetObjGrpCollection;
import com.cisco.xdm.data.acl.SerObjGrpCollection;
import com.cisco.xdm.data.bridging.Bridging;
import com.cisco.xdm.data.c3pl.C3PL;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.Match;
import com.cisco.xdm.data.c3pl.MatchACL;
import com.cisco.xdm.data.c3pl.inspect.InspectClassMap;
import com.cisco.xdm.data.c3pl.untyped.UntypedClassMap;
import com.cisco.xdm.data.cbac.CBAC;
import com.cisco.xdm.data.cbac.CBACRule;
import com.cisco.xdm.data.cbac.CBACRuleEntry;
import com.cisco.xdm.data.cbac.appfw.AppFw;
import com.cisco.xdm.data.controllers.Controllers;
import com.cisco.xdm.data.dhcp.DHCPPoolCollection;
import com.cisco.xdm.data.dialer.DialerList;
import com.cisco.xdm.data.dialer.DialerListCollection;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.interfaces.WlanGigEthernetSwitchPort;
import com.cisco.xdm.data.interfaces.XDMInterface;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.nat.Nat;
import com.cisco.xdm.data.nat.NatDynamicRule;
import com.cisco.xdm.data.nat.NatRule;
import com.cisco.xdm.data.nat.RouteMap;
import com.cisco.xdm.data.nat.RouteMapCollection;
import com.cisco.xdm.data.nat.RouteMapEntry;
import com.cisco.xdm.data.routing.DynamicRouteColl;
import com.cisco.xdm.data.routing.StaticRouteVector;
import com.cisco.xdm.data.routing.VRFInstanceCollection;
import com.cisco.xdm.data.systemproperties.Line;
import com.cisco.xdm.data.systemproperties.SystemProp;
import com.cisco.xdm.data.vpdn.VPDN;
import com.cisco.xdm.data.wireless.Wireless;
import com.cisco.xdm.data.zoning.Zoning;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.util.Env;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A device has a live instance and, after commit, a backup clone that records the last committed
 * state. Most mutating entry points (commit, populate, delta generation) do nothing on the backup.
 */
public class DeviceBase extends XDMObject implements Serializable {
	
	/**
	 * Snapshot made by commit; it is the baseline for every delta. It stays null until the first
	 * commit, and getDeltaConfigValues returns null while it is null.
	 */
	private DeviceBase _backup = null;
	/**
	 * True only on the clone that commit creates. discardChanges clears it on the clone it
	 * promotes back to a live device.
	 */
	private boolean _isBackup = false;
	/**
	 * setLastCmd follows this link, so commands recorded through the backup end up in the live
	 * device's list.
	 */
	private DeviceBase _currentDevice = null; //only valid when _isBackup == true
	/**
	 * Never null, because the constructor rejects null. It supplies the command channel, the
	 * parser, the CLI builder and the hardware configuration used throughout the class.
	 */
	private DevInfoBase _devInfo;
	/**
	 * Indexed 0 to 11 in the same order as GregorianCalendar months. getDateTime maps a parsed
	 * name to its index, and setDateTime formats an index back to a name, so that month argument
	 * must be in 0..11.
	 */
	private static final String[] _months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * Sent once after "clock set" in setDateTime, and only when the system properties report a
	 * hardware clock.
	 */
	private final String[] strHardWareClockcmd = {"clock update-calendar "};
	
	/**
	 * Reset to null at the start of every getDeltaConfigValues call. Only commands recorded after
	 * that point in the same pass are appended to the end of that delta.
	 */
	private ConfigValues[] _lastCmds = null; // index is LC_* constants

	public static final int LC_USER_ACCOUNT = 0;
	public static final int LC_NEGATE_IP_ADDR = 1;
	public static final int LC_POINTED_IF = 2;
	public static final int LC_DOT1X_ENABLE = 3;
	/**
	 * Highest valid LC_* index. The _lastCmds array therefore has LC_MAX + 1 = 4 slots, and
	 * setLastCmd ignores any type outside 0..LC_MAX.
	 */
	private static final int LC_MAX = 3;

	/**
	 * Static, so parser calls in retrieveConfig are serialized across all DeviceBase instances,
	 * not just within one.
	 */
	private static final Object lock = new Object();
	/**
	 * Running-config text after getUpdatedRunningConfig has rewritten it. It is cached by
	 * retrieveConfig and stays null until the first retrieval.
	 */
	String runnConfig;

	/**
	 * Created lazily by addSwitchModule. A key maps to itself until setSwitchPort replaces the
	 * value with a Boolean, and only then does getSwitchPort return non-null.
	 */
	private Hashtable _switchModules = null;

	/**
	 * Keys for getObject. Each key recognized by initialize maps to exactly one sub-object class
	 * created on demand.
	 */
	public static final String OBJ_IFS 	= "ifs"; //interfaces
	public static final String OBJ_CNTRS 	= "cntrs"; //controllers
	public static final String OBJ_NAT 	= "nat"; //NAT
	public static final String OBJ_RMAPS 	= "rmaps"; //Route Maps
	public static final String OBJ_ACLS 	= "acls"; //ACLs;
	public static final String OBJ_DHCP 	= "dhcp"; //dhcp pools
	public static final String OBJ_SROUTE	= "sroute"; //static routes
	public static final String OBJ_DROUTE	= "droute"; //dynamic route colls
	public static final String OBJ_DIALLIST	= "dialerlist"; //dialer list collection
	public static final String OBJ_VPDN 	= "vpdn";//vpdn;
	//CBAC
	public static final String OBJ_CBAC	= "cbac";
	public static final String OBJ_APPFW	= "appfw";

	//System Properties
	public static final String OBJ_SP 	= "sp"; //system properties

	public static final String OBJ_BRIDGING	= "bridging"; //bridge-domain / bridge irb commands
	public static final String OBJ_VRF	= "vrf"; //VRF Instances
	public static final String OBJ_C3PL	= "c3pl"; //class maps / policy maps
	public static final String OBJ_ZONING	= "zoning"; //policy maps
	
	//Network Object Grp and Service Object Groups
	public static final String OBJ_OBJNETGRP = "net_obj_grp";
	public static final String OBJ_OBJSERGRP = "ser_obj_grp";

	//wireless config
	public static final String OBJ_WIRELESS 	= "wireless";		//Wireless device
	public static final String OBJ_WLANGIG 	= "wlan_gig_eth_port";	//For wlan-gig-eth-swich port

	/**
	 * Stays -1 until setFwConfigType stores a value.
	 */
	public int FwType = -1;
	/**
	 * Set as a side effect of getDateTime from the token after the time, and null until that runs.
	 */
	private String timezone = null;
	/**
	 * Defaults to "dsl". populate overwrites it from a "wan" command that carries both "mode" and
	 * "wanmode" values.
	 */
	private String wanmode = "dsl";

	//ACL usage label
	public static final String ACL_USAGE_INBOUND = "<INBOUND>";
	public static final String ACL_USAGE_OUTBOUND = "<OUTBOUND>";
	public static final String ACL_USAGE_ROUTEMAP = "<ROUTEMAP>";
	public static final String ACL_USAGE_CBAC_RULE = "<CBAC>";
	//dialer list acl usage same as route map acl
	public static final String ACL_USAGE_DIALERLIST = "<DIALERLIST>";

	//checkFreeSpace results
	public static final int FS_NO					= 0;
	public static final int FS_OK					= 1;
	public static final int FS_OK_SQUEEZE			= 2;
	public static final int FS_OK_DEL				= 3;
	public static final int FS_OK_SQUEEZE_DEL		= 4;
	public static final int FS_ERROR_IOS_RESPONSE	= 5;

	/**
	 * The parent object is null because the device is the root of the object tree. A null info
	 * argument is rejected before any field is set.
	 */
	public DeviceBase(DevInfoBase info) throws XDMException {
		super(null);
		if (info == null) {
			throw new XDMException(4);
		}
		_devInfo = info;
		_isBackup = false;
	}
	
	/**
	 * Joins every usage of one ACL into a single StringBuffer, separated by ", ". For example,
	 * adding "HTTP" and then "NAT" for ACL "10" leaves "HTTP, NAT" under key "10". The table is
	 * changed in place.
	 */
	protected void addAclUsage(Hashtable usages, String acl, String usage) {
		StringBuffer item = (StringBuffer) usages.get(acl);
		if (item == null) {
			item = new StringBuffer();
			usages.put(acl, item);
		}
		if (item.length() > 0) {
			item.append(", ");
		}
		item.append(usage);					
	}

	/**
	 * Creates the table on first use. A value already present is left unchanged, so a Boolean
	 * stored by setSwitchPort is not reset by a repeated add.
	 */
	public void addSwitchModule(int packedValue) {
		if (_switchModules == null) {
			_switchModules = new Hashtable();
		}
		Integer v = new Integer(packedValue);
		if (_switchModules.get(v) == null) {
			_switchModules.put(v, v);
		}
	}

	/**
	 * Returns false when there is no delta: on a backup, before the first commit, when no commands
	 * were produced, or when delta generation throws. In the last case the exception is only
	 * printed.
	 */
	public boolean anyDelta() {
		try {
			ConfigValues config = getDeltaConfigValues();
			return config != null && config.numCmds() > 0;
		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * Lists the file system, adds up the free bytes, the bytes held by deleted entries that a
	 * squeeze can reclaim, and the size of an existing file with the same name, then compares the
	 * sum with the requested size and the file-count limit. Any parse or command failure returns
	 * FS_ERROR_IOS_RESPONSE.
	 */
	public int checkFreeSpace(String loc, String filename, int size) {
		int ret = FS_NO;

		int total = 0;
		int sqTotal = 0;
		int oldFileSize=0;
		int numFiles=-1;
		String token;
		int MAX_FILE;

		// The file-count limit depends on the model and version strings. A model starting with
		// "c8" in any case, or starting with "17" on a version starting with "12.2(13)T", gets 32.
		// Any other version starting with "12.2" gets 64, and everything else gets 256.
		String model = getDevInfoBase().getModel();
		if (model.toLowerCase().indexOf("c8") == 0 ||
			( model.indexOf("17") == 0 && getDevInfoBase().getIOSVersion().indexOf("12.2(13)T") == 0)) {
			MAX_FILE = 32;
		}
		else if (getDevInfoBase().getIOSVersion().indexOf("12.2") == 0) {
			MAX_FILE = 64;
		}
		else {
			MAX_FILE = 256;
		}
		Log log = Log.getLog();

		try {
			// The listing command depends on the model: for loc "flash" this sends "dir flash:" on
			// models starting with "72" and "show flash:" on all others.
			String cmdVal = "show ";
			if(model.startsWith("72")) {
				cmdVal = "dir ";
			}
			String []cmd = new String[]{cmdVal + loc + ":"};
			IOSCmdService comm = getDevInfoBase().getComm();
			IOSCmdResponse []reply = comm.exec(cmd);


			if (reply == null || reply.length == 0) {
				return FS_ERROR_IOS_RESPONSE;
			}

			// An empty device is reported as FS_OK at once, without checking the requested size.
			if (reply[0].getOutput().startsWith("\r\nNo files on device")) {
				return FS_OK;
			}	

			log.debug("show flash -- " + reply[reply.length-1].getOutput());

			// First pass, over the last reply: the line just before the first line that starts
			// with "[" holds the file count as its first token. If no such line exists, numFiles
			// stays -1, which passes the numFiles < MAX_FILE test below. A non-numeric token
			// throws and ends in FS_ERROR_IOS_RESPONSE.
			BufferedReader bfr = new BufferedReader(new InputStreamReader(new StringBufferInputStream(reply[reply.length-1].getOutput())));

			String line = null;
			String preLine = null;
			while ((line = bfr.readLine()) != null) {
				if (line.length() > 0 && line.charAt(0) == '[' && preLine != null && preLine.length() > 0) {
					StringTokenizer st = new StringTokenizer(preLine);
					String token_ = st.nextToken();
				numFiles = Integer.valueOf(token_).intValue();
					break;
				}
				preLine = line;
			}
	
			// Second pass, over the first reply. It reads free space and file entries, and stops
			// at the first free-space summary line it recognizes.
			bfr = new BufferedReader(new InputStreamReader(new StringBufferInputStream(reply[0].getOutput())));

			line = bfr.readLine();	//ignor first line
			while ((line = bfr.readLine()) != null) {

				int begin,end;
				String freeSpace;
				// Form "N bytes available": the number is everything before the phrase. An
				// unparseable number skips the line instead of failing.
				if ( line.indexOf("bytes available") > 0) {
					end = line.indexOf("bytes available");
					try {
						total += Integer.valueOf(line.substring(0,end).trim()).intValue();
					} catch (java.lang.NumberFormatException excpt) {
						continue;
					}
					break;
				}
				else if (line.indexOf("available,") > 0) {
					begin = line.indexOf(",");
					end = line.indexOf("available,");
					if ( begin >= 0 && end > begin) {
						freeSpace = line.substring(begin+1,end).trim();
						total += Integer.valueOf(freeSpace).intValue();
					}	
					break;
				}
				else if ( line.indexOf(" bytes free") > 0) {
					begin = line.indexOf("(");
					if ( begin > 0) {
						end = line.indexOf(" bytes free");
						freeSpace = line.substring(begin+1,end).trim();
						total += Integer.valueOf(freeSpace).intValue();
					}
					break;
				}

				//file listing line: size is the second token, name the last
				StringTokenizer st = new StringTokenizer(line);
				int num = st.countTokens();
				if ( num >=3 ) {
					token = st.nextToken();
					int fsize = 0;
					try {
						fsize = Integer.valueOf(st.nextToken().trim()).intValue();
					} catch (java.lang.NumberFormatException excpt) {
						continue;
					}
					// Skips num - 2 tokens so that token ends on the last field. For "1 1234 a b c
					// name.bin", num is 6, two tokens are already consumed, and four more land on
					// "name.bin".
					for (int i = 0; i < num-2; i++) {
						token = st.nextToken();
					}
					// Space held by a deleted entry counts as reclaimable only when its line has
					// fewer than five tokens.
					if (token.equals("[deleted]") && num < 5) {
						sqTotal += fsize;
					}
					else if (token.equals(filename)) {
						// Overwriting the same file frees its bytes, so its size counts toward the
						// available space. If the name appears more than once, the last listing
						// wins.
						oldFileSize = fsize;
					}
				}
			}
		} catch (Exception icse) {
			icse.printStackTrace();	
			return FS_ERROR_IOS_RESPONSE;	
		}	
		// Example: total 1000, sqTotal 500, oldFileSize 0, size 1200 and numFiles 10 under a limit
		// of 32 pass this test. Because total < size, the file-system type is checked, and on
		// "LEFS" the result is FS_OK_SQUEEZE.
		if ( total + sqTotal + oldFileSize > size && numFiles < MAX_FILE ) {
			boolean fileExist = ( oldFileSize > 0 );
			boolean squeeze = false;
			// A squeeze is considered only when the free bytes alone fall short of the requested
			// size, and only on a file system reported as "LEFS".
			if ( total < size) {
				String sysType = getFileSystemType(loc);
				squeeze = (sysType.equals("LEFS"));
			}

			if (fileExist && squeeze) {
				ret = FS_OK_SQUEEZE_DEL;
			}
			else if (fileExist) {
				ret = FS_OK_DEL;
			}
			else if (squeeze) {
				ret = FS_OK_SQUEEZE;
			}
			else {
				ret = FS_OK;
			}
		} 
		//file count limit reached, but deleted files can be squeezed out
		else if (total + sqTotal + oldFileSize > size && numFiles == MAX_FILE && sqTotal > 0) 
		{
			ret = FS_OK_SQUEEZE;
		}
		return ret;	 
	} 

	/**
	 * Releases the cloned sub-objects of the old device and, when it is a live device, those of
	 * its backup as well. refresh calls this only after the replacement device is fully populated.
	 */
	private void clearReferences(DeviceBase prevDevice) {
		if ( prevDevice == null ) return;
		if ( !prevDevice.isBackup() ) {
			DeviceBase backup = prevDevice.getBackup();
			if ( backup != null ) {
				backup.resetClonedObjects();
				backup = null;
			}
		}
		prevDevice.resetClonedObjects();
		prevDevice = null;

	}

	/**
	 * The superclass clone is followed by a separate copy of the switch-module table, so later
	 * adds or port flags on one device do not show up in the other.
	 */
	public Object clone() {
		DeviceBase newObj = (DeviceBase) super.clone();
		
		if (_switchModules != null) {
			newObj._switchModules = (Hashtable) _switchModules.clone();
		}
		
		return newObj;
	}


	/**
	 * Replaces any earlier backup with a fresh clone, links the clone back to this device, and
	 * clears the modified flags, so isModified afterwards reflects only later edits. On the backup
	 * itself this is a no-op.
	 */
	public void commit() {
		if (isBackup()) {
			return;
		}

		_backup = (DeviceBase) clone();
		_backup._isBackup = true;
		_backup._currentDevice = this;
		resetModifiedFlag();
	}

	/**
	 * refresh builds its replacement device through this method. It returns null, after printing
	 * the error, if construction throws, which the constructor shown does only for null info.
	 */
	protected DeviceBase createInstance(DevInfoBase devInfo) {
		DeviceBase newDev = null;
		try {
			newDev = new DeviceBase(devInfo);
		} catch (Exception e) {
            e.printStackTrace();			
		}
		return newDev;
	}

 	/**
 	 * Builds a "!" comment line carrying the given text. getDeltaConfigValues uses it to label the
 	 * group of deferred commands it appends at the end.
 	 */
 	public CmdValues createTagCmdValues(String tag) {
 		CmdValues cmd = new CmdValues("!");
 		cmd.addValue("comment", tag);
 		return cmd;
 	}

	/**
	 * If nothing was modified, this device is returned unchanged. Otherwise the backup is promoted
	 * to a live device and recommitted, which gives it a new backup of its own, and this
	 * instance's cloned objects are reset. Called on a backup, it returns null. Callers must
	 * replace their reference with the result.
	 */
	public DeviceBase discardChanges() {
		DeviceBase prevDevice = this;
		DeviceBase newDev = null;
		if (!isBackup()) {
			if (!isModified()) {
				newDev = this;
			} else {		
				newDev = _backup;
				newDev._isBackup = false;
				newDev.commit();
				//delete this instance
				if ( prevDevice != newDev && prevDevice != null) {
					prevDevice.resetClonedObjects();
					prevDevice = null;
				}
			}
		}
		
		return newDev;
	}
	
	/**
	 * Empties the caller's stack, lists the device's file systems, and runs checkFreeSpace on each
	 * candidate prefix in listing order. The first prefix whose result is not FS_NO is returned,
	 * and its code is pushed onto the stack. The method returns null for bad arguments, for no
	 * match, or on error.
	 */
	public String findLoc4File(String filename, int size, Stack option) {
		String ret = null;
		
		if (filename == null || filename.length() == 0 || size <= 0 || option == null) {
			return null;
		}
		
        while (!option.empty()) {
        	option.pop();
        }
			
		try {
			int val;
			int s;
			String []cmd = new String[]{"show file systems | include :"};
			IOSCmdService comm = getDevInfoBase().getComm();
			IOSCmdResponse[] resp = comm.exec(cmd);
			Log.getLog().debug("Output of show file system "+ resp[0].getOutput());
			
			BufferedReader bfr = new BufferedReader( new InputStreamReader(new StringBufferInputStream(resp[0].getOutput())) );
			
			String line = bfr.readLine();	//ignor first line
			while ((line = bfr.readLine()) != null) {
				String token;
				// Lines containing "-" are skipped entirely.
				if (line.indexOf("-") >= 0) {
					continue;
				}
				StringTokenizer st = new StringTokenizer(line);
				int num = st.countTokens();
				// Only lines with at least five tokens are examined. A leading token that starts
				// with "*" shifts the fields by one, so the prefix is read from the fifth token
				// normally and from the sixth after a "*".
				if ( num >= 5 ) {
					token = st.nextToken();
					if (token.indexOf("*") == 0) {
						token = st.nextToken();
					}
					
					token = st.nextToken();
					token = st.nextToken();
					token = st.nextToken();
					token = st.nextToken();
					// nvram and bootflash prefixes are never offered as destinations.
					if (token.indexOf("nvram:") >= 0 || token.indexOf("bootflash:") >= 0) {	//not check nvram:
						continue;
					}

					// The text before the colon is the prefix, so "flash:" becomes "flash", which
					// checkFreeSpace turns back into "show flash:".
					s = token.indexOf(":");
					if (s >= 0) {	//its a prefix 
						token = token.substring(0,s);
						if ((val = checkFreeSpace(token, filename, size)) != FS_NO) {
							ret = token;
							option.push(new Integer(val));	
							return ret;							
						}
					}
				}
			}

		} catch (Exception icse) {
			icse.printStackTrace();		
		}

		return ret;
	}

	/**
	 * Returns a hashtable which maps: ACL name (String) -> ACL usages (StringBuffer)
	 * For example:
	 *  ACL "test" may have the following ACL usages
	 *   FastEthernet 0	INBOUND
	 *   FastEthernet 0	OUTBOUND
	 *   Route map test	10
	 */
	public Hashtable getAclUsage() {
		// Walks every source that can name an ACL in this order: HTTP server, vty lines, interface
		// access groups, dynamic NAT, class maps, route maps, uRPF, CBAC and dialer lists. That
		// order is the order of the labels joined under each ACL name.
		Hashtable usages = new Hashtable();

		//HTTP
		String httpAcl = getSystemProp().getHttpServerACL();
		if (httpAcl != null && httpAcl.length() > 0) {
			addAclUsage(usages, httpAcl, "HTTP");
		}
		
		//line vty
		Enumeration ev = getSystemProp().getVtyLines().elements();
		while (ev.hasMoreElements()) {
			Line line = (Line) ev.nextElement();
			if (line.getAccessClassIn().length() > 0) {
				addAclUsage(usages, line.getAccessClassIn(), "line vty " + line.getStart() + " " + line.getEnd() + " " + ACL_USAGE_INBOUND);
			}
			if (line.getAccessClassOut().length() > 0) {
				addAclUsage(usages, line.getAccessClassOut(), "line vty " + line.getStart() + " " + line.getEnd() + " " + ACL_USAGE_OUTBOUND);
			}
		}

		//IP ACL
		Hashtable associations = getIfs().getLogicalPhysicalAssociations();
		Enumeration e = getIfs().elements();
		while (e.hasMoreElements()) {
			XDMInterfaceBase item = (XDMInterfaceBase) e.nextElement();
			if (item.getIpAccessGroupIn().length() > 0) {
				addAclUsage(usages, item.getIpAccessGroupIn(), item.getLabel((Vector) associations.get(item.getIfID())) + " " + ACL_USAGE_INBOUND);
			}
			if (item.getIpAccessGroupOut().length() > 0) {
				addAclUsage(usages, item.getIpAccessGroupOut(), item.getLabel((Vector) associations.get(item.getIfID())) + " " + ACL_USAGE_OUTBOUND);
			}

			// Subinterfaces are labeled with their raw interface ID instead of getLabel.
			if (item instanceof XDMInterface) {
				XDMInterface mainIf = (XDMInterface) item;
				if (mainIf.isSubInterfaceExist()) {
					Enumeration es = mainIf.getSubInterfaces().elements();
					while (es.hasMoreElements()) {
						XDMInterfaceBase sitem = (XDMInterfaceBase) es.nextElement();
						if (sitem.getIpAccessGroupIn().length() > 0) {
							addAclUsage(usages, sitem.getIpAccessGroupIn(), sitem.getIfID().toString() + " " + ACL_USAGE_INBOUND);
						}
						if (sitem.getIpAccessGroupOut().length() > 0) {
							addAclUsage(usages, sitem.getIpAccessGroupOut(), sitem.getIfID().toString() + " " + ACL_USAGE_OUTBOUND);
						}
					}
				}		
			}
		}
		
		//NAT
		NatRule[] nats = getNAT().getRules();
		for (int i = 0; i < nats.length; i++) {
			if (nats[i] instanceof NatDynamicRule) {
				NatDynamicRule dnat = (NatDynamicRule) nats[i];
				String acl = dnat.getACL();
				if (acl != null && acl.length() > 0) {
					addAclUsage(usages, acl, "NAT");
				}
			}
		}
		
		//CLASS MAPS / Inspect AND Untyped
		Enumeration enumCMaps = getC3PL().getClassMaps().elements();
		while (enumCMaps.hasMoreElements()) {
			ClassMap cmap = (ClassMap)enumCMaps.nextElement();
			XDMEditableVector matches;
			if(cmap instanceof InspectClassMap) {
				InspectClassMap inspectCMAP = (InspectClassMap) cmap;
				matches = inspectCMAP.getMatches();
			}else if(cmap instanceof UntypedClassMap){
				UntypedClassMap untypedCMAP = (UntypedClassMap)cmap;
				matches = untypedCMAP.getMatches();
			}else{
				continue;
			}			
			Enumeration enumMatches = matches.elements();
			while (enumMatches.hasMoreElements()) {
				Match match = (Match)enumMatches.nextElement();
				if (match.getType().equalsIgnoreCase("access-group")) {
					String aclName = ((MatchACL)match).getAcl();
					if( aclName != null && aclName.length() > 0) {
						ACLBase acl = getAcls().getACL(aclName);
						if ( acl != null ) {
							addAclUsage(usages, aclName, " class-map " + cmap.getName());
						}
					}
				}
			}
		} 
		
		//ROUTEMAP
		Enumeration rms = getRouteMaps().elements();
		while (rms.hasMoreElements()) {
			RouteMap rm = (RouteMap) rms.nextElement();
			Enumeration rmes = rm.elements();
			while (rmes.hasMoreElements()) {
				RouteMapEntry rme = (RouteMapEntry) rmes.nextElement();
				Vector acls = rme.getACLs();
				if (acls != null) {
					for (int i = 0; i < acls.size(); i++) {
					   
						String acl = (String) acls.elementAt(i);
						addAclUsage(usages, acl, ACL_USAGE_ROUTEMAP + " " + rme.getName() + " " + rme.getSequenceNumber());
					}
				}
			}			
		}
		
		//uRPF
		Enumeration sdmenum = getIfs().elements();
		while (sdmenum.hasMoreElements()) {
			XDMInterfaceBase baseIf = (XDMInterfaceBase) sdmenum.nextElement();
			if ( baseIf != null ) {
			
				String acl = baseIf.getIpUnicastRPFAcl();
				if ( acl != null && acl.length() > 0) {
					addAclUsage(usages, acl, baseIf.getIfID().toString() + " uRPF");
				}
				if (baseIf instanceof XDMInterface) {
					XDMInterface mainIf = (XDMInterface) baseIf;
					if (mainIf.isSubInterfaceExist()) {
						Enumeration es = mainIf.getSubInterfaces().elements();
						while (es.hasMoreElements()) {
							XDMInterfaceBase sitem = (XDMInterfaceBase) es.nextElement();
							if (sitem != null) {
								String acl1 = sitem.getIpUnicastRPFAcl();
								if ( acl1 != null && acl1.length() > 0) {
									addAclUsage(usages, acl1, sitem.getIfID().toString() + " uRPF");
								}
							}
						}
					}		
				}
			}
		}
		
		//CBAC
		if( _devInfo.isCBAC() ) {
			Enumeration en = getCBAC().getCBACRules().elements();
			while ( en.hasMoreElements() ) {
				CBACRule cbacRule = (CBACRule)en.nextElement();
				CBACRuleEntry entry = cbacRule.getRuleEntry("http");
				if ( entry != null ) {
					String javaList = entry.getOption("javalist");
					if ( javaList != null ) {
						addAclUsage(usages, javaList, ACL_USAGE_CBAC_RULE + cbacRule.getName());
					}
				}
			}			
		}	
		
		//Dialer list acl
		Enumeration	en = getDialerListCollection().elements();
		while(en.hasMoreElements()){
			DialerList dl = (DialerList)en.nextElement();
			String acl = dl.getList();
			if(acl != null && acl.trim().length() >= 1){
				addAclUsage(usages, acl, ACL_USAGE_DIALERLIST + " " + dl.getGroup());
			}
		}
		
		return usages;
	}

	/**
	 * Like the other typed accessors, this goes through getObject, so the collection is created on
	 * first use.
	 */
	public ACLCollection getAcls() {
		return (ACLCollection) getObject(OBJ_ACLS);
	}
			
	/**
	 * helper function to get all the ntp commands from the configuration
	 *
	 */

	public ConfigValues getAllNTPCommands( ConfigValues config)
	{
		// Keeps top-level commands whose name equals "ntp" in any case, in their original order.
		// Mode subcommands are not searched. A null config yields an empty result, not null.
		int ret = -1;
		ConfigValues ntpConfigValues = new ConfigValues();
		if ( config == null ) return ntpConfigValues;
		int size = config.numCmds();
		for ( int i =0; i < size; i++ ) {
			CmdValues cmd = config.getCmdValues(i);
			String name = cmd.getCmdName();
			if ( name.equalsIgnoreCase("ntp"))
			{
			 ntpConfigValues.addCmdValues(cmd);
			}

		}
		return ntpConfigValues;

	}

	
	/**
	 * helper function to get all the non-ntp commands from the configuration
	 *
	 */
		public ConfigValues getAllnonNTPCommands( ConfigValues config)
		{
			// Exact complement of getAllNTPCommands over the same top-level commands, also in
			// original order, so together the two partition the input.
			int ret = -1;
			ConfigValues noNTPConfigValues = new ConfigValues();
			if ( config == null ) return noNTPConfigValues;
			int size = config.numCmds();
			for ( int i =0; i < size; i++ ) {
				CmdValues cmd = config.getCmdValues(i);
				String name = cmd.getCmdName();
				if ( !name.equalsIgnoreCase("ntp"))
				{
				 noNTPConfigValues.addCmdValues(cmd);
				}
	
			}
			return noNTPConfigValues;
	

		}
	public AppFw getAppFw(){
		return (AppFw)getObject(OBJ_APPFW);
	}	

	public DeviceBase getBackup() {
		return _backup;
	}

	public Bridging getBridging() {
		return (Bridging) getObject(OBJ_BRIDGING);	
	}

	public C3PL getC3PL() {
		return (C3PL) getObject(OBJ_C3PL);
	}

	/**
	 * Returns null when the device has no CBAC support. In that case initialize never creates the
	 * object, so getObject would also return null.
	 */
	public CBAC getCBAC(){
		if(_devInfo.isCBAC()){
			return (CBAC)getObject(OBJ_CBAC);
		}
		else{
			return null;
		}
	}

	/**
	 * Returns null for null input. Otherwise it builds the CLI lines, logs each one, then removes
	 * every "cp_aclobjgrp_network" marker that getUpdatedRunningConfig adds. Each changed line is
	 * put back at the same index, so order is kept.
	 */
	public Vector getCLIs(ConfigValues cv) throws CliGPBException, XDMException {
		String cli = null;
		String newCli = null;
		if (cv == null) return null;
		Log log = Log.getLog();	

		Vector ret = _devInfo.getCliBuilder().getClis(cv, false, false);
		if ( ret != null ) {
			log.debug("Delta CLIs:");
			Enumeration e = ret.elements();
			while (e.hasMoreElements()) {
				log.debug((String) e.nextElement());
			}
		}
		//Strip the cp_aclobjgrp_network marker from the generated clis
		for(int i = 0;ret != null && i<ret.size();i++)
		{
			cli = ret.get(i).toString();
			if(cli.indexOf("cp_aclobjgrp_network") >=0)
			{
				ret.remove(i);
				newCli = cli.replace("cp_aclobjgrp_network","");		
				ret.add(i,newCli);
			}
		}
		return ret;
	}

	/**
	 * Same builder call with the third flag set to true, and without the marker stripping done in
	 * getCLIs.
	 */
	public Vector getCLIs4Preview(ConfigValues cv) throws CliGPBException, XDMException {
		if (cv == null) return null;
		return _devInfo.getCliBuilder().getClis(cv, false, true);
	}

	public String getCachedRunningConfig() {
		return runnConfig;
	}

	/**
	 * Counts a command, all nested mode commands recursively, and one closing exit per mode that
	 * has subcommands. Example: an interface with two subcommands counts 1 + 2 + 1 = 4.
	 */
	private int getCmdCount(CmdValues cmd) {
		int count = 0;
		if (cmd != null) {
			count++;
			ConfigValues subs = cmd.getModeCmdsValues();
			if (subs != null && subs.numCmds() > 0) {
				for (int i = 0; i < subs.numCmds(); i++) {
					count += getCmdCount(subs.getCmdValues(i));
				}		
				count++; //for every mode cmd, we have a finishing command (exit)
			}		
		}
		return count;
	}

	public Controllers getControllers() {
		return (Controllers) getObject(OBJ_CNTRS);
	}	
	
	/**
	 * Always resolves to the live device, whichever instance it is called on.
	 */
	public DeviceBase getCurrentDevice() {
		if (isBackup()) {
			return _currentDevice;
		} else {
			return this;
		}
	}

	/**
	 * Parses "show clock detail". Token 1 is the time with an optional leading '*' or '.', token 2
	 * is the zone (stored in timezone), token 3 is skipped, token 4 is the month name, and tokens
	 * 5 and 6 are day and year. Output with fewer than six tokens returns null.
	 */
	public GregorianCalendar getDateTime() throws IOException {
		GregorianCalendar cal= null;
		String []timecmd = new String[] {"show clock detail"};
		IOSCmdResponse []reply = getDevInfoBase().getComm().exec(timecmd);
		if (reply == null || reply.length <= 0) {
			return cal;
		}

		String buf = reply[0].getOutput();

		StringTokenizer st = new StringTokenizer(buf);
		String token;
		if (st.countTokens() >= 6) {
			cal = new GregorianCalendar();

			token = st.nextToken();
			int month = 0;
			int index = 0;
			if (token.charAt(index) == '*' || token.charAt(index) == '.') {
				index++;
			}
			// Fixed offsets, two digits each: for "*10:15:30.123" the index starts at 1, giving
			// hour 10, then 4 gives minute 15, then 7 gives second 30.
			int hour = Integer.valueOf(token.substring(index,index+2)).intValue();
			index += 3;
			int min = Integer.valueOf(token.substring(index,index+2)).intValue();
			index += 3;	
			int sec = Integer.valueOf(token.substring(index,index+2)).intValue();
		
			token = st.nextToken();	//GMT: 
			timezone = token;
			token = st.nextToken();	//Wed
			token = st.nextToken();	//Jan
			// A month name that matches no entry leaves month at 0.
			for (int i = 0; i < 12; i++) {
				if (token.equalsIgnoreCase(_months[i])) {
					month = i;
					break;
				}	
			}
			token = st.nextToken();
			int day = Integer.valueOf(token).intValue();
			token = st.nextToken();
			int year = Integer.valueOf(token).intValue();							
			
			cal.set(year, month, day, hour, min, sec);	
			
			//Get the clock source
			buf = buf.trim();
			int firstindex = buf.indexOf("\n");
			int secondindex = buf.indexOf("\n", firstindex + 1);
			if(secondindex < 0)
				secondindex = buf.length();
			String sClockSource = buf.substring(firstindex + 1, secondindex); 
			getSystemProp().setTimeSource(sClockSource);
			
			return cal;	
		}				
		return cal;	
	}	

	/**
	 * Passes the delta straight to the builder, including null when this is a backup or no commit
	 * has happened yet.
	 */
	public Vector getDeltaCLIs() throws CliGPBException, XDMException {
		ConfigValues cv = getDeltaConfigValues();
		return _devInfo.getCliBuilder().getClis(cv, false);
	}

	/**
	 * Returns null on a backup or before the first commit. Each sub-object that reports changes
	 * appends its commands in a fixed order. NTP commands are then moved behind the ones collected
	 * so far, and the remaining modules follow. The subclass hooks run first and near the end, and
	 * deferred LC_* commands come last.
	 */
	public ConfigValues getDeltaConfigValues() throws XDMException {
		if ( isBackup() || _backup == null ) return null;

		ConfigValues cv = new ConfigValues();

		_lastCmds = null;
		
		// Commands a subclass adds here come first and are included in the NTP reordering below.
		preGetDeltaConfigValues(cv);
				
 		if (getAcls().isModified()) {		
			getAcls().generateDelta(_backup.getAcls(), cv);
		}
		
		if (getSystemProp().isModified()) {
			getSystemProp().generateDelta(_backup.getSystemProp(), cv);
		}

		if(getC3PL().isModified()){
			getC3PL().generateDelta(_backup.getC3PL(), cv);
		}
		
		if (getZoning().isModified()) {
			getZoning().generateDelta(_backup.getZoning(), cv);
		}

		if (getControllers().isModified()) {
			getControllers().generateDelta(_backup.getControllers(), cv);
		}
		
		if (getIfs().isModified()) {
			getIfs().generateDelta(_backup.getIfs(), cv);
		}
		
		if (getRouteMaps().isModified()) {
			getRouteMaps().generateDelta(_backup.getRouteMaps(), cv);
		}
		
		if(getWireless().isModified()){
			getWireless().generateDelta(_backup.getWireless(),cv);
		}

		if(getWlanGigEthPort().isModified()){
			getWlanGigEthPort().generateDelta(_backup.getWlanGigEthPort(),cv);
		}

		// Only commands gathered up to this point are reordered. For example, [ntp, interface,
		// access-list] becomes [interface, access-list, ntp], while NAT, DHCP, routing and later
		// commands are added after the NTP block.
		ConfigValues NTPConfigValues = getAllNTPCommands(cv);
		
		ConfigValues noNTPConfigValues = getAllnonNTPCommands(cv);

		//move the NTP commands to the end

		if((NTPConfigValues != null) && (NTPConfigValues.numCmds() > 0) && (noNTPConfigValues!=null)) {
			Log.getLog().debug("NTP Commands present.. So placing the NTP commands in end");
			cv.clearCmdValues();
			for(int count=0;count < noNTPConfigValues.numCmds();count++)
			{
				cv.addCmdValues(noNTPConfigValues.getCmdValues(count));
			}
			for(int count=0;count < NTPConfigValues.numCmds();count++)
			{
				cv.addCmdValues(NTPConfigValues.getCmdValues(count));
			}
		}

		if (getNAT().isModified()) {
			getNAT().generateDelta(_backup.getNAT(), cv);
		}

		if (getDhcp().isModified()) {
			getDhcp().generateDelta(_backup.getDhcp(), cv);
		}

		if( getStaticRoutes().isModified()){
			getStaticRoutes().generateDelta(_backup.getStaticRoutes(), cv);
		}

		// Dynamic routes contribute only while IP routing is enabled, which matches the condition
		// populate uses when reading them.
		if ( getSystemProp().isIpRouting() ) {
			if( getDynamicRoutes().isModified() ){
				getDynamicRoutes().generateDelta(_backup.getDynamicRoutes(), cv);
			}

		}

		if ( getDialerListCollection().isModified() ) {
			getDialerListCollection().generateDelta(_backup.getDialerListCollection(), cv);
		}
		if( getVPDN().isModified() ) {
			getVPDN().generateDelta(_backup.getVPDN(), cv);
		}
	
		// The CBAC and AppFw sub-objects exist only on devices with CBAC support, so they are
		// checked only there.
		if(isCBACExist()){
			if ( getCBAC().isModified() ) {
				getCBAC().generateDelta(_backup.getCBAC(), cv);
			}
			if ( getAppFw().isModified() ) {
				getAppFw().generateDelta(_backup.getAppFw(), cv);
			}
		}

		if ( getBridging().isModified() ) {
			getBridging().generateDelta(_backup.getBridging(), cv);
		}
		
		// handles objects which are removed by the user.
		if ( getNetObjGrpCollection().isModified() ) {
			getNetObjGrpCollection().generateDeleteDelta(_backup.getNetObjGrpCollection(), cv);		
		}
		if ( getSerObjGrpCollection().isModified() ) {
			getSerObjGrpCollection().generateDelta(_backup.getSerObjGrpCollection(), cv);		
		}	
		
		postGetDeltaConfigValues(cv);

		//Generate special command (ex. uesr account) at the end
		if (_lastCmds != null) {
			boolean tagCreated = false;
			for (int i = 0; i <= LC_MAX; i++) {
				ConfigValues item = _lastCmds[i];
				for (int j = 0; j < item.numCmds(); j++) {
					if (!tagCreated) {
						cv.addCmdValues(createTagCmdValues("IP address / user account command"));
						tagCreated = true;
					}
					CmdValues cmd = item.getCmdValues(j);
					cv.addCmdValues(cmd);
				}
			}
			return cv;
		} else {
			return cv;
		}	
	}	

	public DevInfoBase getDevInfoBase() {
		return _devInfo;	
	}

	public XDMObject getDevice() {
		return this;
	}

	public DHCPPoolCollection getDhcp(){
		return (DHCPPoolCollection)getObject(OBJ_DHCP);
	}

	public DialerListCollection getDialerListCollection() {
		return (DialerListCollection) getObject(OBJ_DIALLIST);	
	}

	public DynamicRouteColl getDynamicRoutes(){
		return (DynamicRouteColl)getObject(OBJ_DROUTE);
	}

	/** returns the file system type ("DOS" or "LEFS"), or null on error */
	public String getFileSystemType(String fileSystem){
			String ret = null;
			try {
				String []cmd = new String[]{"show " + fileSystem +": all"};
				IOSCmdService comm = getDevInfoBase().getComm();
				IOSCmdResponse[] resp = comm.exec(cmd);
				Log.getLog().debug("Output of show "+ fileSystem + ": all" + " = " + resp[0].getOutput());
				if ((resp[0].getOutput().toLowerCase()).indexOf("geometry")!= -1 && (resp[0].getOutput().toLowerCase()).indexOf("format") != -1){ 
					ret = "DOS";
				}else{
					ret = "LEFS";
				}
				return ret;
			} catch (Exception icse) {
				Log.getLog().debug("Exception occcured while determining type of file system"+icse);		
				return null;		
			}
		}
	
	public ConfigValues getFilteredConfig(String filter) throws IOException, CliGPBException {
		InputStream in = XDMDiscovery.getFilteredRunningConfig(_devInfo.getComm(), filter);
		return _devInfo.getParser().getConfigValues(in);
	}

	public ConfigValues getFilteredConfig(String filter, boolean section) throws IOException, CliGPBException {
		InputStream in = XDMDiscovery.getFilteredRunningConfig(_devInfo.getComm(), filter, section);
		return _devInfo.getParser().getConfigValues(in);
	}

	/**
	 * The first word of module chooses the sub-object, and the rest is passed on. For "ifs
	 * FastEthernet0", the key is "ifs" and the sub-module is "FastEthernet0". The result is -1 for
	 * an empty module, an unknown key, or an object that does not implement CmdPositionHandler.
	 */
	public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {
		int ret = -1;

		StringTokenizer st = new StringTokenizer(module);
		int count = st.countTokens();
		if (count <= 0) return ret;

		String key = st.nextToken();
		XDMObject obj = getObject(key);
		if (obj != null && obj instanceof CmdPositionHandler) {
			CmdPositionHandler p = (CmdPositionHandler) obj;
			
			String subModule = "";
			if (count > 1) {
				subModule = module.substring(key.length() + 1);
			}
			ret = p.getFirstCmdPosition(subModule, config, noCmd);
		}
		return ret;
	}
	
	public XDMInterfaces getIfs() {
		return (XDMInterfaces) getObject(OBJ_IFS);
	}
	
	public Nat getNAT() {
		return (Nat) getObject(OBJ_NAT);
	}
	
	public NetObjGrpCollection getNetObjGrpCollection() {
	return (NetObjGrpCollection) getObject(OBJ_OBJNETGRP);
	}

	/**
	 * Lazily creates the sub-object through initialize on a miss. Unknown keys, and the CBAC and
	 * AppFw keys on devices without CBAC support, still return null.
	 */
	public XDMObject getObject(String key) {
		XDMObject ret = super.getObject(key);
		if (ret == null) {
			initialize(key);
			ret = super.getObject(key);
		}
		return ret;
	}
	
	public RouteMapCollection getRouteMaps() {
		return (RouteMapCollection) getObject(OBJ_RMAPS);
	}	

	/**
	 * Fetches a fresh copy, unlike getCachedRunningConfig, and does not apply the
	 * getUpdatedRunningConfig rewrite. Any failure is logged and gives an empty string.
	 */
	public String getRunningConfig(){

		String runnConf="";
		try {
			InputStream in = XDMDiscovery.getRunningConfig(_devInfo.getComm());
			runnConf = parseISToString(in);
		}catch(Exception e){
			Log.getLog().debug( "Fresh Running config retereive exception "+e);
		}
		
		return runnConf;
	}		

	public SerObjGrpCollection getSerObjGrpCollection() {
		return (SerObjGrpCollection) getObject(OBJ_OBJSERGRP);
	}
	
	public StaticRouteVector getStaticRoutes(){
		return (StaticRouteVector)getObject(OBJ_SROUTE);
	}	

	/**
	 * Returns the keys in Hashtable enumeration order, which is unspecified, and an empty array,
	 * never null, when no module was added.
	 */
	public int[] getSwitchModules() {
		int[] swmods = null;
		if (_switchModules != null) {
			swmods = new int[_switchModules.size()];
			int index = 0;
			Enumeration e = _switchModules.keys();
			while (e.hasMoreElements()) {
				swmods[index++] = ((Integer) e.nextElement()).intValue();
			}

			return swmods;

		}
		swmods = new int[0];
		return swmods;
		
	}

	public Boolean getSwitchPort(int packedValue) {
		if (_switchModules != null) {
			Object obj = _switchModules.get(new Integer(packedValue));
			if (obj instanceof Boolean) {
				return (Boolean) obj;
			}
		}
		return null;
	}

	public SystemProp getSystemProp() {
		return (SystemProp)getObject(OBJ_SP);	
	}

	public String getTimeZone() {
		return timezone;
	}

	//Prefixes object-group entries with parser markers and quotes block-page redirect urls
	public String getUpdatedRunningConfig(String runConfig) {
		int firstIndex=0;
		int lastIndex=0;
		String objGrp=null;
		String newObjGrp=null;
		String newRunConfig = runConfig;
		String trimObjGrp = null;
		String temp=null;

		for(int i=0;i<2;i++)
		{
			String indexStr;
			String replaceStr;

			if(i==0)
			{
				indexStr = "object-group network";
				replaceStr = "cp_aclobjgrp_network ";
			}
			else
			{
				// The service pass searches the output of the network pass, and its indexes start
				// again at zero.
				runConfig = newRunConfig;
				firstIndex = lastIndex = 0;
				indexStr = "object-group service";
				replaceStr = "cp_aclobjgrp_service ";
			}
			while(firstIndex != -1)
			{
				firstIndex = runConfig.indexOf(indexStr,lastIndex);
				if(firstIndex == -1)
				break;

				lastIndex = runConfig.indexOf("!", firstIndex);
				objGrp = runConfig.substring(firstIndex,lastIndex);
				newObjGrp = objGrp;


				StringTokenizer st = new StringTokenizer(objGrp,"\n");
				while(st.hasMoreTokens())
				{
					trimObjGrp = st.nextElement().toString();
					trimObjGrp = trimObjGrp.trim();
					// A blank line inside a block would make charAt(0) throw, because trimming
					// leaves it empty.
					char c = trimObjGrp.charAt(0);
					if(Character.isDigit(c) || trimObjGrp.indexOf(" ") < 0)
					{
						// Pattern.quote and quoteReplacement make both texts literal. The edited
						// block replaces the first copy of the old block in the whole config, and
						// objGrp is updated so the next line's edit targets the already changed
						// text.
						newObjGrp = objGrp.replaceFirst(Pattern.quote(trimObjGrp), Matcher.quoteReplacement(replaceStr + trimObjGrp));
						temp = newRunConfig.replaceFirst(Pattern.quote(objGrp), Matcher.quoteReplacement(newObjGrp));
						newRunConfig = temp;
						objGrp = newObjGrp;
					}
				}
			}
		}
		// "block-page redirect-url" is 23 characters, so offset 24 also skips the following space.
		// "block-page redirect-url X" becomes "block-page redirect-url \"X\"". Searching resumes
		// past the value just quoted.
		int firstIndex_tmp = 0;
		String indexStr = "";
		int crIndex = 0;
		int beginIndex=0;
		boolean isUpdationPending = true;
		StringBuffer tempBuff = null;
		StringBuffer sb = new StringBuffer(newRunConfig);
		while(isUpdationPending)
		{
			firstIndex_tmp = sb.indexOf("block-page redirect-url",beginIndex);
			if(firstIndex_tmp == -1)
			{
				isUpdationPending = false;
				break;
			}
			crIndex = sb.indexOf("\n", firstIndex_tmp);
			indexStr = sb.substring(firstIndex_tmp+24, crIndex);
			tempBuff = sb.replace(firstIndex_tmp+24, crIndex, "\"" + indexStr + "\"");
			sb = tempBuff;
			beginIndex = firstIndex_tmp+24;
		}
		newRunConfig = sb.toString();
		return newRunConfig;
	}

	public VPDN getVPDN() {
		return (VPDN) getObject(OBJ_VPDN);
	}	

	public VRFInstanceCollection getVRFInstances() {
		return (VRFInstanceCollection)getObject(OBJ_VRF);	
	}

	public String getWanmode() {
		return wanmode;
	}

	public Wireless getWireless() {
		return (Wireless)getObject(OBJ_WIRELESS);
	}

	public WlanGigEthernetSwitchPort getWlanGigEthPort() {
		return (WlanGigEthernetSwitchPort)getObject(OBJ_WLANGIG);
	}
	
	public Zoning getZoning() {
		return (Zoning) getObject(OBJ_ZONING);
	}

	/**
	 * Only a live device that has never been committed fetches and populates. Later calls return
	 * false and do nothing. A null parse result raises an XDMException.
	 */
	public boolean initGetConfig(ProcessListener listener) throws IOException, XDMException, CliGPBException {
		if (_backup == null && !_isBackup) {
			ConfigValues config = retrieveConfig(listener, true);
			if (config == null) {
				throw new XDMException(22);
			}
			populate(config, listener);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates the sub-object for a known key and registers it. An unknown key adds nothing. CBAC
	 * and AppFw are created only when the device supports CBAC.
	 */
	protected void initialize(String key) {
		if (key.equals(OBJ_SP)) {
			addObject(OBJ_SP, new SystemProp(this));
		} else if (key.equals(OBJ_IFS)) {
			addObject(OBJ_IFS, new XDMInterfaces(this));	
		} else if (key.equals(OBJ_CNTRS)) {
			addObject(OBJ_CNTRS, new Controllers(this));	
		} else if (key.equals(OBJ_NAT)) {
			addObject(OBJ_NAT, new Nat(this));
		} else if (key.equals(OBJ_RMAPS)) {
			addObject(OBJ_RMAPS, new RouteMapCollection(this));
		} else if (key.equals(OBJ_ACLS)) {
			addObject(OBJ_ACLS, new ACLCollection(this));
		} else if (key.equals(OBJ_DHCP)) {
			addObject(OBJ_DHCP, new DHCPPoolCollection(this));
		} else if(key.equals(OBJ_SROUTE)) {
			addObject(OBJ_SROUTE, new StaticRouteVector(this));
		}else if(key.equals(OBJ_DROUTE)) {
			addObject(OBJ_DROUTE, new DynamicRouteColl(this));
		}else if (key.equals(OBJ_DIALLIST)) {
			addObject(OBJ_DIALLIST, new DialerListCollection(this));
		} else if(key.equals(OBJ_VPDN)) {
			addObject(OBJ_VPDN, new VPDN(this));
		}else if(key.equals(OBJ_BRIDGING)){
			addObject(OBJ_BRIDGING, new Bridging(this));
		}else if(key.equals(OBJ_CBAC)){
			if(_devInfo.isCBAC()){
				addObject(OBJ_CBAC, new CBAC(this));
			}
		}else if(key.equals(OBJ_APPFW)){
			if(_devInfo.isCBAC()){
				addObject(OBJ_APPFW, new AppFw(this));
			}
		}else if(key.equals(OBJ_VRF)) {
			addObject(OBJ_VRF, new VRFInstanceCollection(this));
		} else if (key.equals(OBJ_C3PL)) {
			addObject(OBJ_C3PL, new C3PL(this));
		} else if (key.equals(OBJ_ZONING)) {
			addObject(OBJ_ZONING, new Zoning(this));
		} else if (key.equals(OBJ_OBJNETGRP)) {
			addObject(OBJ_OBJNETGRP, new NetObjGrpCollection(this));
		} else if (key.equals(OBJ_OBJSERGRP)) {
			addObject(OBJ_OBJSERGRP, new SerObjGrpCollection(this));
		} else if (key.equals(OBJ_WIRELESS)) {
			addObject(OBJ_WIRELESS, new Wireless(this));
		}else if (key.equals(OBJ_WLANGIG)) {
			addObject(OBJ_WLANGIG, new WlanGigEthernetSwitchPort(this));
		}
	}

	public boolean isBackup() {
		return _isBackup;	
	}

	public boolean isCBACExist(){
		return _devInfo.isCBAC();
	}

	/**
	 * Set only through setConfigExistsForCP, and false until then.
	 */
	boolean isConfigExistsForCP;
	
	public boolean isConfigExistsForCP() {
		return isConfigExistsForCP;
	}

	/**
	 * Joins lines read with DataInputStream.readLine, each followed by "\n". A read error stops
	 * reading and keeps the text gathered so far, and the stream is closed in every case.
	 */
	public String parseISToString(InputStream is) {
		DataInputStream din = new DataInputStream(is);
		String line = null;
		StringBuffer sb = new StringBuffer();
		try{
			while((line = din.readLine()) != null) {
			sb.append(line+ "\n");
			}
		} catch(Exception ex){
			ex.getMessage();
		} finally{
			try{
				is.close();
			} catch(Exception exp){
		}
	}
		return sb.toString();	
	}
	
	/**
	 * Trims the text before encoding it as UTF-8. A null input returns null.
	 */
	public InputStream parseStringToIS(String xml) {
		if(xml == null) return null;
		xml = xml.trim();
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch(Exception e) {
		}
		return in;
	}

	/**
	 * The cmdVal argument is ignored, and this delegates to the listener version with no listener.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		populate(config, (ProcessListener)null);	
	}

	//--populate device objects from a parser
	public void populate(ConfigValues config, ProcessListener listener) throws XDMException, CliGPBException {
		if (isBackup()) {
			return;
		}

		ConfigValues ifCVs = config.getCmds("interface","ifname",".*",false);
		Vector ifNames = new Vector();
		if (ifCVs != null) {
			for (int i = 0; i < ifCVs.numCmds();i++) {	
				CmdValues cmd = ifCVs.getCmdValues(i);
				String str = cmd.getValue("ifname");
				if (str != null && str.length() > 0) {					
					ifNames.addElement(str);
				}
			}
		}	
		HWConfig hw = getDevInfoBase().getHWConfig();
		hw.setIfNames(ifNames);
//CNames
		ConfigValues cCVs = config.getCmds("controller","type",".*",false);
		Vector cNames = new Vector();
		if (cCVs != null) {
			for (int i = 0; i < cCVs.numCmds();i++) {	
				CmdValues cmd = cCVs.getCmdValues(i);
				String str = cmd.getValue("type");
				String loc = cmd.getValue("location");
				if (str != null && str.length() > 0 && loc != null && loc.length() > 0) {					
					cNames.addElement((str + " " + loc));
				}
			}
		}
		hw.setCNames(cNames);
		Log log = Log.getLog();

		// With a listener, progress is reported through notify. Without one, the step is written
		// to the debug log.
		if (listener != null) {
			listener.notify(5, 3);
		} else {
			log.debug("Device: populate ACL");
		}
		try {
			getAcls().populate(config, (CmdValues)null);
		} catch (Exception e)  {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}

		if (listener != null) {
			listener.notify(5, 9);
		} else {
			log.debug("Device: populate Route Map");
		}
		try {
			getRouteMaps().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}

		if (listener != null) {
			listener.notify(5, 1);
		} else {
			log.debug("Device: populate systemProp");
		}
		try {
			getSystemProp().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}

		if (listener != null) {
			listener.notify(5, 2);
		} else {
			log.debug("Device: populate interfaces");
		}
		try {
			getControllers().populate(config, (ProcessListener)null);
			getIfs().populate(config, (CmdValues)null);
			getWlanGigEthPort().populate(config,(CmdValues)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}


		if (listener != null) {
			listener.notify(5, 5);
		} else {
			log.debug("Device: populate DHCP");
		}
		try {
			getDhcp().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}

		if (listener != null) {
			listener.notify(5, 4);
		} else {
			log.debug("Device: populate nat");
		}
		try {
			getNAT().populate(config, (ProcessListener)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}

		if (listener != null) {
			listener.notify(5, 6);
		} else {
			log.debug("Device: populate Static Routing");
		}
		try {
			getStaticRoutes().populate(config, (CmdValues)null);
			//VRF
			getVRFInstances().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}

		// This relies on system properties having been populated above. Dynamic routes are read
		// only when IP routing is on, matching getDeltaConfigValues.
		if (getSystemProp().isIpRouting()) {
			//--populate dynamic routing in the case of ip routing
			try {
				getDynamicRoutes().populate(config, (CmdValues)null);
			} catch (Exception e) {
				//-- could be some exceptions, currently just ignore it
				e.printStackTrace();
			}
		}
		
		//dialer list
		try {
			getDialerListCollection().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}		
		
		//vpdn group
		try {
			getVPDN().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//-- could be some exceptions, currently just ignore it
			e.printStackTrace();
		}
		

		//CBAC
		
		if(isCBACExist())
		{
			if (listener != null) {
				listener.notify(5, 8);
			} else {
				log.debug("Device: populate CBAC");
			}
			try {				
				getCBAC().populate(config, (CmdValues)null);
				getAppFw().populate(config, (CmdValues)null);
			} catch (Exception e) {
				//-- could be some exception, currently just ignore it
				e.printStackTrace();
			}
		}

		if(listener != null){
			listener.notify(5, 17);
		}else{
			log.debug("Device: populate CBAC");
		}
		
		try {
			getC3PL().populate(config, (CmdValues)null);
			getZoning().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//--could be some exception, currently just ignore it
			e.printStackTrace();
		}
		
		if(listener != null){
			listener.notify(5, 12);
		}else{
			log.debug("Device: populate bridging");
		}

		try {
			getBridging().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//--could be some exception, currently just ignore it
			e.printStackTrace();
		}

		if(listener != null){
			listener.notify(5, 18);
		}else{
			log.debug("Device: populate wireless device");
		}

		try {
			getWireless().populate(config, (CmdValues)null);
		} catch (Exception e) {
			//--could be some exception, currently just ignore it
			e.printStackTrace();
		}

		// Scans top-level commands for the WAN mode. When several match, the last one wins.
		for(int i = 0; i < config.numCmds(); i++){
			CmdValues cmd = (CmdValues)config.getCmdValues(i);
			String cmdName = cmd.getCmdName();
			if(cmdName.equalsIgnoreCase("wan") && cmd.containsKey("mode") && cmd.containsKey("wanmode")) {
				try {
				wanmode = (cmd.getValue("wanmode"));
				} catch (Exception e)
				{
					wanmode = "dsl";
				}
			}
		}
		// The subclass hook runs before commit, so the backup snapshot includes whatever it fills
		// in and no change is reported for it.
		populateEx(config, listener);

		commit();
	}
	
	/**
	 * Called from populate just before commit. It does nothing here.
	 */
	protected void populateEx(ConfigValues cv, ProcessListener l) throws XDMException, CliGPBException {
		//derived have chance to populate data from rest of ConfigValues.
	}

	/**
	 * Called after all sub-object deltas and before the deferred LC_* commands are appended. It
	 * does nothing here.
	 */
	protected void postGetDeltaConfigValues(ConfigValues cv) throws XDMException {
		//Please override me. 
	}

	/**
	 * Called after _lastCmds is reset and before any sub-object delta. It does nothing here.
	 */
	protected void preGetDeltaConfigValues(ConfigValues cv) throws XDMException {
		//Please override me. 
	}

	/**
	 * refresh the running config, and disgard the changes.
	 */
	public DeviceBase refresh(ProcessListener listener) throws IOException, XDMException, CliGPBException {
		IOSCmdService comm = _devInfo.getComm();
		if (comm != null && !(comm instanceof com.cisco.xdm.net.cmdsvc.FileIOSCmdService)) {
			comm.empty_cli_cache();
		}
		DeviceBase prevDevice = this;

		//Get HWConfig First
		HWConfig newHW = XDMDiscovery.getHWConfig(comm, _devInfo.getModel());
		if (newHW == null) {
			throw new XDMException(6);
		}
		
		//NPE-G1 and NPE-G2 get three additional interfaces
		if ( _devInfo.getProcessor().equalsIgnoreCase("NPE-G1") || _devInfo.getProcessor().equalsIgnoreCase("NPE-G2") ) {
			for (int i = 0; i < 3; i++) {
				newHW._ifs.addElement(new Integer(4));	
			}
		}
		
		_devInfo.setHWConfig(newHW);	
		
		DeviceBase newDev = createInstance(_devInfo);
		
		ConfigValues config = newDev.retrieveConfig(listener, false);
		newDev.populate(config, listener);
		
		clearReferences(prevDevice);
		
		return newDev;		
	}	

	/**
	 * Raises the command timeout to 120000 ms for the fetch and restores the old value afterwards.
	 * The fetched text is cached, rewritten by getUpdatedRunningConfig, turned back into a stream,
	 * and parsed under the shared static lock.
	 */
	private ConfigValues retrieveConfig(ProcessListener listener, boolean initial) throws IOException, CliGPBException {
		Log log = Log.getLog();
		
		if (listener != null) {
			listener.notify(4, 0);
		} else {
			log.debug("Device: get running config");
		}
		int oldTimeout = _devInfo.getComm().getTimeout();
		_devInfo.getComm().setTimeout(120000);
		InputStream in = XDMDiscovery.getRunningConfig(_devInfo.getComm());
		runnConfig = this.parseISToString(in);
		runnConfig=this.getUpdatedRunningConfig(runnConfig);
		in = this.parseStringToIS(runnConfig); 
		_devInfo.getComm().setTimeout(oldTimeout);	
		ConfigValues cv = new ConfigValues();
		synchronized(lock) {
			cv = _devInfo.getParser().getConfigValues(in);
		}
		return cv;
	}	

	/**
	 * The old ACL leaves category 1 only when no interface matches it through getIfs(0, ...),
	 * system properties do not use it, and it belongs to category 5 or 4. The new ACL is always
	 * added to category 1 if it exists.
	 */
	public void setACLAccessCategory(String aclNew, String aclOld) {
		if (aclOld != null && aclOld.length() > 0) {
			ACLBase acl = getAcls().getACL(aclOld);
			if (acl != null) {
				XDMInterfaces ifs = getIfs();
				Vector users = ifs.getIfs(0, aclOld);
				boolean found = getSystemProp().isUsingACL(aclOld);
				if (users.size() == 0 && !found && (acl.isBelongTo(5) || acl.isBelongTo(4))) {
				   	acl.deleteFromCategory(1);
				}	
				}
		}
	  		
		if (aclNew != null && aclNew.length() > 0) {
			ACLBase acl = getAcls().getACL(aclNew);
			if (acl != null) {
				acl.addToCategory(1);
			}
		}
	}
	
	public void setConfigExistsForCP(boolean configExists) {
		isConfigExistsForCP = configExists;
	}
	
	/**
	 * When a zone name is given, a "clock timezone name h m" command goes first, through the
	 * stealth sender for file-based command services and through config otherwise. Then "clock
	 * set" runs without zero padding, for example "clock set 9:5:0 " followed by day, month name
	 * and year. A hardware clock update follows, and its errors are ignored.
	 */
	public void setDateTime(int hour, int min, int sec, int month, int day, int year, String timezone, int offsetHour, int offsetMin)
						throws IOException  {
		StringBuffer sb = new StringBuffer();
		//if timzeone name is given, add offset also here
		if(timezone != null && timezone.length() > 0) {
			sb.append("clock timezone ");
			sb.append(timezone);
			sb.append(" ");
			sb.append(offsetHour);
			sb.append(" ");
			sb.append(offsetMin);
			String []zonecmd = new String[] {sb.toString()};
			
			//in stealth mode the command goes through the stealth sender
			if(getDevInfoBase().getComm() instanceof FileIOSCmdService) {
				Env.get_sdm_stealth().sendConfig(zonecmd, false);
			} else {
				getDevInfoBase().getComm().config(zonecmd);
			}
			
			getSystemProp().setTimezone(timezone, offsetHour, offsetMin);
			//actual date clock cmd follows next
		}

		StringBuffer time = new StringBuffer();
		time.append ("clock set " + hour + ":" + min + ":" + sec + " ");
		time.append ( day + " " + _months[month] + " " + year);	
		 
		String []timecmd = new String[] {time.toString()};
		
		getDevInfoBase().getComm().exec(timecmd);

		if(getSystemProp().isHardwareClockSupported())
		{
			try
			{
				getDevInfoBase().getComm().exec(strHardWareClockcmd);
			} catch(Exception e)
			{
			}
		}
		
		// The timezone is recorded again here, even when the zone argument is null or empty.
		getSystemProp().setTimezone(timezone, offsetHour, offsetMin);
	}

	/**
	 * The value is mirrored into the backup so that deltas compare like with like. A prior commit
	 * is required, because _backup is dereferenced.
	 */
	public void setFwConfigType(int type) {
		FwType = type;
		_backup.FwType = type;
	}

	/**
	 * Types outside 0..LC_MAX and null commands are ignored. Calls on a backup are redirected to
	 * the live device. The array is created with an empty ConfigValues in every slot, and
	 * getDeltaConfigValues depends on that when it reads every index.
	 */
	public void setLastCmd(int type, CmdValues cmd) {
		if (type < 0 || type > LC_MAX) return;
		
		DeviceBase dev = null;
	
		if (isBackup()) {	
			dev = _currentDevice;
		} else {
			dev = this;
		}

		if (cmd != null) {
			if (dev._lastCmds == null) {
				dev._lastCmds = new ConfigValues[LC_MAX+1];
				for (int i = 0; i <= LC_MAX; i++) {
					dev._lastCmds[i] = new ConfigValues();
				}
			}

			dev._lastCmds[type].addCmdValues(cmd);
		}	
	}

	public void setSkipCCPSync(boolean skipCCPSync) {
		this.skipCCPSync = skipCCPSync;
	}
	
	/**
	 * Ignored until addSwitchModule has created the table. Once the table exists, it can also
	 * store keys that were never added.
	 */
	public void setSwitchPort(int packedValue, boolean b) {
		if (_switchModules != null) {
			_switchModules.put(new Integer(packedValue), new Boolean(b));		
		}
	}

	public void setWanmode(String wanmode) {
		this.wanmode = wanmode;
	}

	private boolean skipCCPSync = false;
	public boolean skipCCPSync() {
		return skipCCPSync;
	}

	/**
	 * Allows up to twenty minutes for the squeeze and then restores the previous timeout. No
	 * reply, or output containing "%Error squeez", is turned into an XDMException.
	 */
	public void squeezeFlash() throws Exception {
		//Must squeeze flash through CLI
		IOSCmdService comm = getDevInfoBase().getComm();
		int curTimeout = comm.getTimeout();
		comm.setTimeout(20 * 60 * 1000);
		
		IOSCmdResponse []reply = getDevInfoBase().getComm().exec(new String[]{"squeeze flash:"}, new DeviceBaseClosure());
		comm.setTimeout(curTimeout);
		
		if (reply == null || reply.length == 0) {
			throw new XDMException(18);
		}

		String output = reply[reply.length-1].getOutput();
		if (output.indexOf("%Error squeez") >= 0) {
			throw new XDMException(19);
		}		
	}
}
