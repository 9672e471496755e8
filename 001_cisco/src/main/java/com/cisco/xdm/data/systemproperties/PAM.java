/*
 * Holds a device's port-map configuration in two lists: a flat list of entries parsed from the
 * configuration, and a display list that puts group headers and the entries filed under them in
 * one sequence. populate does the work in a fixed order: it creates the protocol feed, seeds the
 * group headers, builds the system-defined protocol collection, removes feed protocols that
 * collection does not name, and then turns each parsed command into an entry through
 * PAMEntryFactory and adds it to both lists. The lookup methods scan the flat list in order, and
 * generateDelta compares two instances entry by entry.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigParser;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.Debug;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.acl.ACLCollection;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.cbac.feed.FwBase;
import com.cisco.xdm.data.cbac.feed.FwData;
import com.cisco.xdm.data.cbac.feed.FwFeed;
import com.cisco.xdm.data.cbac.feed.FwGroup;
import com.cisco.xdm.data.cbac.feed.FwProtocol;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

/**
 * Port-to-application mapping (port-map) configuration.
 */
public class PAM extends XDMObject {

	/**
	 * Each of these keys names a value read from a parsed port-map command in populate; "ip" and
	 * "portmapprot" are also passed as literals to getCmds.
	 */
	public static final String KEY_IP = "ip";

	public static final String KEY_PORTMAPPROT = "portmapprot";

	public static final String KEY_PORTNUMBER = "portnumber";

	public static final String KEY_PORTMAPLIST = "portmaplist";

	public static final String KEY_L4PROT = "l4prot";

	public static final String KEY_PORTFROM = "stPortNumber";

	public static final String KEY_PORTTO = "endPortNumber";

	/** To display port numbers seperated by comma */
	public static final String KEY_PORTNOS = "portnumbers";

	public static final String KEY_DESCRIPTION = "desc";

	public static final String KEY_PORTMAP = "port-map";

	

	/**
	 * Entries in the order they were parsed or added; contains, equals, generateDelta and every
	 * lookup use this list.
	 */
	private Vector pamEntries = new Vector();

	/**
	 * Display list mixing PAMGroupEntry headers with entries; addToGroup inserts each entry
	 * directly after its header.
	 */
	private Vector pamGroupEntries = new Vector();

	Properties propPAMProtocolGroup = new Properties();

	/**
	 * Set by loadPAMGroup; addToGroup, loadGroup and removeNonPresentElements dereference it, so
	 * they need populate or loadPAMProperties to run first.
	 */
	FwFeed feed;

	/**
	 * Built in populate from the owning device; stays null until then, which is why
	 * getSysEntryCount returns 0 before populate.
	 */
	PAMSystemDefinedCollection pSys;

	/**
	 * Creates a new PAM object.
	 */
	public PAM() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates a new PAM object.
	 */
	public PAM(XDMObject parent) {
		super(parent);
	}

	/**
	 * Creates a new PAM object.
	 */
	public PAM(XDMObject parent, boolean readonly) {
		super(parent, readonly);
	}

	/**
	 * Null is ignored; the entry goes only into the flat list, not the group list, and the object
	 * is marked modified.
	 */
	public void addPAMEntry(PAMBaseEntry pamEntry) {

		if (pamEntry == null) {
			return;
		}
		pamEntries.addElement(pamEntry);
		setModified();
	}

	/**
	 * Inserts the entry right after its group header, or after the
	 * "miscellaneous" group when its group is not found.
	 */
	public void addToGroup(PAMCommonEntry pamEntry) {
		// The index stays -1 until a header is found.
		int indx = -1;
		String sProtocol = pamEntry.getProtocol();
		
		String sGroup = feed.getData().getGroupName(sProtocol);
		
		// This matches "user-" anywhere in the name, so such an entry is filed under "User
		// Defined" whatever group the feed reports.
		if(pamEntry.getProtocol().indexOf("user-") != -1)
		{
			sGroup = "User Defined";
		}
		
		PAMGroupEntry entry = new PAMGroupEntry(sGroup);

		if (sGroup != null){
			
			// The header is found with indexOf, so the match depends on how PAMGroupEntry defines
			// equals.
			indx = pamGroupEntries.indexOf(entry);			
		}
		
		if (indx == -1){
			indx = pamGroupEntries.indexOf(new PAMGroupEntry("miscellaneous"));			
		}
		
		if (indx != -1) {
			// Inserting at header index + 1 places newer entries ahead of older ones. For example,
			// with [User Defined, Web, e1] and a new Web entry e2, the list becomes [User Defined,
			// Web, e2, e1].
			pamGroupEntries.insertElementAt(pamEntry, indx + 1);
		} else {
			// Reached only when neither the entry's group nor "miscellaneous" has a header; the
			// entry is then appended at the end.
			pamGroupEntries.addElement(pamEntry);
		}
	}

	/**
	 * Clone
	 *
	 * @return an instance of this class
	 */

	public Object clone() {

		PAM cloneEntry = (PAM) super.clone();

		// Vector.clone copies only the references, so the loop below replaces each one with a
		// cloned entry whose parent is the new PAM.
		cloneEntry.pamEntries = (Vector) pamEntries.clone();

		for (int indx = 0; indx < cloneEntry.pamEntries.size(); indx++) {
			PAMBaseEntry cloneObj = (PAMBaseEntry) pamEntries.elementAt(indx);
			PAMBaseEntry obj = (PAMBaseEntry) cloneObj.clone();
			obj.setParent(cloneEntry);
			cloneEntry.pamEntries.setElementAt(obj, indx);
		}

		// Only the Vector itself is copied here, so the clone's group list holds the same entry
		// objects as the original.
		cloneEntry.pamGroupEntries = (Vector) pamGroupEntries.clone();

		Log.getInstance().debug("PAM Cloned.");
		return cloneEntry;
	}

	public boolean contains(PAMBaseEntry pamEntry) {

		if (pamEntries.size() == 0) {
			return false;
		}

		//traverse all pam entries and verify if the current entry is equal to
		// the given entry.

		return pamEntries.contains(pamEntry);

	}

	/**
	 * Type safe equals operation.
	 */
	public boolean equals(PAM ids) {
		Log.getInstance().debug("PAM: equals starts.");

		Log.getInstance().debug("PAM: equals returns TRUE.");
		return true;
	}

	public boolean equals(Object o) {
		boolean isEqual;

		if (!(o instanceof PAM)) {
			return false;
		}
		PAM pam = (PAM) o;
		isEqual = super.equals(pam);
		// The group list is not part of the comparison.
		isEqual = isEqual && MiscUtils.vectorEquals(pamEntries, pam.pamEntries);

		return isEqual;
	}

	public void generateDelta(XDMObject backupObj, ConfigValues values) throws XDMException {

		PAM backPam = (PAM) backupObj;

		//Generate cmds for removing port-map
		PAMBaseEntry currPamEntry;

		for (int indx = 0; indx < backPam.pamEntries.size(); indx++) {
			currPamEntry = (PAMBaseEntry) backPam.pamEntries.elementAt(indx);
			// Each side's entries are checked with contains against the other side, so an entry
			// present on both sides produces no command.
			if (!contains(currPamEntry)) {
				currPamEntry.generateDelta(null, values);
			}
		}

		//Generate cmds for adding port-map
		for (int indx = 0; indx < pamEntries.size(); indx++) {
			currPamEntry = (PAMBaseEntry) pamEntries.elementAt(indx);
			if (!backPam.contains(currPamEntry)) {
				currPamEntry.generateDelta(null, values);
			}
		}
	}

	/**
	 * Get the vector holding port-map entries
	 *
	 * @return Vector containing PAMBaseEntry objects.
	 */
	public Vector getEntries() {

		return pamEntries;
	}

	// Entries of the given layer 4 protocol lying within the given port range
	public Vector getEntriesWithinRange(String l4prot, int stPort, int endPort){
		
		return getEntriesWithinRange(l4prot, stPort, endPort, null);
		
	}
	
	// Entries of the given layer 4 protocol lying within the given port range
		public Vector getEntriesWithinRange(String l4prot, int stPort, int endPort, PAMBaseEntry currentPamEntry) {
			
			int[] sysPorts;
			
			Vector withinRngs = new Vector();
			
			for (int indx = 0; indx < pamEntries.size(); indx++) {
				
				PAMBaseEntry pamEntry = (PAMBaseEntry) pamEntries.elementAt(indx);
				
				// Ignore Current Entry while editing an Entry in the same Window
				if (pamEntry.equals(currentPamEntry)){
					continue;
				}				
				
				if (pamEntry.getL4Protocol().equalsIgnoreCase(l4prot)) {
					
					// A non-range entry is included when any of its ports falls inside [stPort,
					// endPort]. A range entry is included only when its whole range lies inside.
					// With 100..200, an entry on port 150 is included, range 150-180 is included,
					// and range 150-250 is not.
					if (!pamEntry.isEntryWithRange()) {

						sysPorts = ((PAMEntry)pamEntry).getPortNumbers();

						for (int iIndex = 0; iIndex < sysPorts.length; iIndex++) {

							if (sysPorts[iIndex] >= stPort
									&& sysPorts[iIndex] <= endPort) {
								withinRngs.addElement(pamEntry);
							}

						}

					} else {

						if (((PAMRangeEntry)pamEntry).getStartingPort() >= stPort
								&& ((PAMRangeEntry)pamEntry).getEndingPort() <= endPort) {
							withinRngs.addElement(pamEntry);
						}

					}

				}

			}

			return withinRngs;			
		}
		
	public PAMBaseEntry getEntry(String proto, String ports) {

		PAMBaseEntry entry;

		//Search the pam list for the specified proto and returns the pam object
		// to coder.
		for (int indx = 0; indx < pamEntries.size(); indx++) {
			entry = (PAMBaseEntry) (pamEntries.elementAt(indx));
			// Ports are compared as text, so the string must match exactly, for example
			// "2000-2010" as populate builds it for a range.
			if (entry.getProtocol().equals(proto) && entry.getPorts().equals(ports)) {
				return entry;
			}
		}
		return null;
	}
	

	public PAMBaseEntry getEntry(String proto, String ports, int list) {

		PAMBaseEntry entry;

		//Search the pam list for the specified proto and returns the pam object
		// to coder.
		for (int indx = 0; indx < pamEntries.size(); indx++) {
			entry = (PAMBaseEntry) (pamEntries.elementAt(indx));
			// This variant also requires the same access list number, where -1 means no list.
			if (entry.getProtocol().equals(proto) && entry.getPorts().equals(ports)
					&& entry.getList() == list) {
				return entry;
			}
		}
		return null;
	}



	public PAMBaseEntry getEntry(String proto, String l4prot, String port) {

		PAMBaseEntry entry;

		//Search the pam list for the specified proto and returns the pam object
		// to coder.
		for (int indx = 0; indx < pamEntries.size(); indx++) {
			entry = (PAMBaseEntry) (pamEntries.elementAt(indx));
			// The protocol name is compared case-sensitively and the layer 4 protocol
			// case-insensitively.
			if (entry.getProtocol().equals(proto)
					&& entry.getL4Protocol().equalsIgnoreCase(l4prot)
					&& entry.getPorts().equals(port)) {
				return entry;
			}
		}
		return null;
	}

	public PAMBaseEntry getEntry(String proto, String l4prot, String port, String list_id) {

		int list = -1;
		
		try{
			list = Integer.parseInt(list_id);
		}
		catch(NumberFormatException e){
			list = -1;
		}
		
		PAMBaseEntry entry;

		//Search the pam list for the specified proto and returns the pam object
		// to coder.
		for (int indx = 0; indx < pamEntries.size(); indx++) {
			entry = (PAMBaseEntry) (pamEntries.elementAt(indx));
			if (entry.getProtocol().equals(proto)
					&& entry.getL4Protocol().equalsIgnoreCase(l4prot)
					&& entry.getPorts().equals(port)
					&& entry.getList() ==  list) {
				return entry;
			}
		}
		return null;
	}

	public int getEntryCount() {
		return pamEntries.size();
	}
	
	/**
	 * Returns the entry for the given ports, preferring one without an
	 * access list.
	 */
	public PAMBaseEntry getEntryForPort(String l4prot, String port) {

		PAMBaseEntry entry;
		PAMBaseEntry retEntry = null;
		PAMRangeEntry retRangeEntry = null;

		//Search the pam list for the specified port and returns the pam object
		// to coder.
		for (int indx = 0; indx < pamEntries.size(); indx++) {
			entry = (PAMBaseEntry) (pamEntries.elementAt(indx));
			
			if(entry.getL4Protocol().equalsIgnoreCase(l4prot)
					&& entry.getPorts().equals(port)){
				
				// An entry without an access list is returned at once. Otherwise the last matching
				// entry that has a list wins. With [A list 101, B list -1], B is returned; with [A
				// list 101, C list 102], C is returned.
				if(entry.getList() == -1){
					return entry;
				}
				retEntry = entry;
				
			}
			
		}
		
		if (retEntry != null)
			return retEntry;

		return null;
	}
	
	public PAMBaseEntry getEntryForPort(String l4prot, String port, PAMBaseEntry curEntry) {

		//Search the pam list for the specified port and returns the pam object
		// to coder.
		if (curEntry == null) {
			return null;
		}

		for (int indx = 0; indx < pamEntries.size(); indx++) {
			PAMBaseEntry entry = (PAMBaseEntry) (pamEntries.elementAt(indx));
			if(entry.getL4Protocol().equalsIgnoreCase(l4prot)
					&& entry.getPorts().equals(port) && (!entry.equals(curEntry))){
				return entry;
			}			
		}
		return null;
	}

	public FwFeed getFeed() {
		return feed;
	}

	public Vector getGroupEntries() {
		return pamGroupEntries;
	}

	public PAMBaseEntry getPAMEntry(int port) {

		PAMBaseEntry pamEntry;

		for (int indx = 0; indx < pamEntries.size(); indx++) {
			pamEntry = (PAMBaseEntry) pamEntries.elementAt(indx);
			// The match is made by port number alone, across all layer 4 protocols; the first
			// entry whose isExists accepts the port is returned.
			if (pamEntry.isExists(port)) {
				return pamEntry;
			}
		}
		return null;
	}	
	
	/**
	 * Returns the entry containing the given port, preferring one without an
	 * access list.
	 */
	public PAMBaseEntry getPAMEntry(String l4prot, int port) {

		PAMBaseEntry pamEntry;
		PAMBaseEntry retPamEntry = null;
		PAMRangeEntry retPamRangeEntry = null;

		for (int indx = 0; indx < pamEntries.size(); indx++) {
			pamEntry = (PAMBaseEntry) pamEntries.elementAt(indx);
			if (pamEntry.getL4Protocol().equalsIgnoreCase(l4prot) && pamEntry.isExists(port)) {
				
				// This uses the same preference as getEntryForPort: an entry with no access list
				// is returned immediately, otherwise the last matching entry with a list.
				if(pamEntry.getList() == -1){
					return pamEntry;
				}
				
				retPamEntry = pamEntry;
				
			}
		}//end of for
		
		if (retPamEntry != null)
			return retPamEntry;


		return null;
	}
	
	// All entries with Ranges that partially Overlap the Given Ranges
		public Vector getRangeEntriesWithPartialOverlap(String l4prot, int stPort, int endPort){
			
			return getRangeEntriesWithPartialOverlap(l4prot, stPort, endPort, null);
			
		}
		
		// All entries with Ranges that partially Overlap the Given Ranges
			public Vector getRangeEntriesWithPartialOverlap(String l4prot, int stPort, int endPort, PAMBaseEntry currentPamEntry) {
				
				Vector withinRngs = new Vector();
				
				for (int indx = 0; indx < pamEntries.size(); indx++) {
					
					PAMBaseEntry pamEntry = (PAMBaseEntry) pamEntries.elementAt(indx);
					
					// Ignore Current Entry while editing an Entry in the same Window
					if (pamEntry.equals(currentPamEntry)){
						continue;
					}				
					
					if (pamEntry.getL4Protocol().equalsIgnoreCase(l4prot)) {
						
						// Only range entries are considered. There are two one-sided overlaps: the
						// given range starts at or before the entry and ends inside it, or it
						// starts inside the entry and ends at or after its end. For entry 100-200,
						// 50-150 and 150-250 match; 120-180 and 50-250 do not.
						if (pamEntry.isEntryWithRange()) {		
							
							if(           ( stPort <= ((PAMRangeEntry)pamEntry).getStartingPort() &&
										  endPort <= ((PAMRangeEntry)pamEntry).getEndingPort() &&
										  endPort >= ((PAMRangeEntry)pamEntry).getStartingPort() ) 
										  
										  ||
										  
										  (stPort >= ((PAMRangeEntry)pamEntry).getStartingPort() &&
										  stPort <= ((PAMRangeEntry)pamEntry).getEndingPort() && 
										  endPort >= ((PAMRangeEntry)pamEntry).getEndingPort() ) ) {
								
								withinRngs.addElement(pamEntry);
								
							}							
						}
					}
				}
				
				return withinRngs;
			}
		
	
	
	
	public int getSysEntryCount() {
		if (pSys != null) {
			return pSys.getEntryCount();
		}

		return 0;
	}

	public PAMSystemDefinedCollection getSystemDefinedCollection() {
		return pSys;
	}

	/**
	 * Returns the entries whose protocol name starts with "user-".
	 */
	public Vector getUserDefinedEntries() {

		Vector nonRangeUserEntries = new Vector();

		for (int indx = 0; indx < pamEntries.size(); indx++) {

			PAMBaseEntry entry = (PAMBaseEntry) pamEntries.elementAt(indx);
			// Unlike addToGroup, this requires "user-" at position 0.
			if ((entry.getProtocol().indexOf("user-"))==0) {
				nonRangeUserEntries.addElement(pamEntries.elementAt(indx));
			}			
		}		

		return nonRangeUserEntries;

	}

	public boolean isPortExist(String l4prot, int port) {

		return isPortExist(l4prot, port, null);
	}

	public boolean isPortExist(String l4prot, int port, PAMBaseEntry curPamEntry) {

		PAMBaseEntry pamEntry;

		for (int indx = 0; indx < pamEntries.size(); indx++) {
			pamEntry = (PAMBaseEntry) pamEntries.elementAt(indx);
			// The layer 4 protocol is compared case-insensitively, and the entry's isExists
			// decides whether the port is covered, including ports inside a range.
			if (pamEntry.getL4Protocol().equalsIgnoreCase(l4prot)) {
				if (pamEntry.isExists(port)) {
					// curPamEntry is a parameter, so assigning the clone to it does not reach the
					// caller; callers get only the boolean.
					curPamEntry = (PAMBaseEntry) pamEntry.clone();
					return true;
				}
			}
		}
		return false;
	}

	private void jbInit() throws Exception {

	}

	public void loadGroup() {

		// Added first so "User Defined" is always the first header. Feed group names are then
		// appended without duplicates, and "General" is removed at the end.
		pamGroupEntries.addElement(new PAMGroupEntry("User Defined"));
		
		Vector groups = feed.getData().getAllProtocolGroups();

		for (int indx = 0; indx < groups.size(); indx++) {
			FwGroup group = (FwGroup) groups.elementAt(indx);
			String groupname = group.getName();
			PAMGroupEntry entry = new PAMGroupEntry(groupname);
			if (!pamGroupEntries.contains(entry)) {
				pamGroupEntries.addElement(entry);
			}
		}
		
		//To Remove General Category from the Services List
		pamGroupEntries.removeElement(new PAMGroupEntry("General"));

	}

	public void loadPAMGroup() {

		Document doc = null;

		// Each call replaces the feed, so group data built from an earlier feed is not reused.
		feed = new FwFeed();
	}

	public void loadPAMProperties() {

		loadPAMGroup();

	}

	public static void main(String[] args) {
		String _version = "12.2(8)T"; //NOTRANS: test string

		String _deviceType = "1700"; //NOTRANS: test string
		try {
			Debug.setLogLevel(6);
			ConfigParser parser = new ConfigParser(_version, _deviceType, "D:/grammar/");
			ConfigValues configVals = parser.getConfigValues("D:/grammar/configfile.txt"); //NOTRANS: test string
			ConfigValues configVals1 = parser.getConfigValues("D:/grammar/configfilenew.txt"); //NOTRANS: test string
			PAM pam = new PAM();
			// Passing null for ignoreMe is accepted because populate does not read it.
			pam.populate(configVals, null);
			System.out.println("=========================PAM CLIS========================"); //NOTRANS: test string
			System.out.println(pam.toString());

			PAM pamnew = new PAM();
			pamnew.populate(configVals1, null);
			ConfigValues archiveVals = new ConfigValues();
			// pam is compared against pamnew as the backup, collecting delta commands into
			// archiveVals.
			pam.generateDelta(pamnew, archiveVals);
		} catch (CliGPBException e) {
			e.printStackTrace();
		} catch (XDMException ex) {
			ex.printStackTrace();
		}
	}

	public void populate(ConfigValues configVals, CmdValues ignoreMe)
			throws XDMException, CliGPBException {

		Log.getInstance().debug("PAM populate started...");

		// Both lists are cleared first, so calling populate again rebuilds them instead of
		// appending to them.
		pamGroupEntries.removeAllElements();
		pamEntries.removeAllElements();

		loadPAMProperties();

		loadGroup();

		//Create Systemdefined collection
		pSys = new PAMSystemDefinedCollection((DeviceBase) getDevice());

		pSys.populate();

		// This has to run after pSys.populate, because it reads protocol names from pSys.
		removeNonPresentElements();

		PAMBaseEntry pamEntry;

		String sL4prot = "";

		try {
			if (configVals == null) {
				// When configVals is null, populate still leaves the feed, the group headers and
				// pSys loaded, but adds no entries.
				return;
			}
			ConfigValues portmapCVs = configVals.getCmds("ip", "portmapprot", ".*", false);

			if (portmapCVs == null || portmapCVs.isEmpty()) {
				return;
			}

			for (int indx = 0; indx < portmapCVs.numCmds(); indx++) {
				CmdValues portmapCmd = portmapCVs.getCmdValues(indx);
				// Negated commands are only logged and never become entries.
				if (portmapCmd.isNoCmd()) {
					Log.getInstance().debug("PAM no cmds ...");
					Log.getInstance().debug(portmapCmd.toString());
				} else {

					if (portmapCmd.containsKey(KEY_L4PROT)) {
						// sL4prot is declared outside the loop, so a command without this key
						// reuses the value from the previous command.
						sL4prot = portmapCmd.getValue(KEY_L4PROT);
					}
					int list = -1;
					String port = null;
					String desc = null;

					if (portmapCmd.containsKey(KEY_PORTNUMBER)) {

						try {
							port = portmapCmd.getValue(KEY_PORTNUMBER);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					} else if (portmapCmd.containsKey(KEY_PORTFROM)) {

						// Range commands are turned into "from-to" text; for example, start 2000
						// and end 2010 give "2000-2010", the form that getEntry later matches.
						String sPortNumbers = "";
						String sPortFrom = portmapCmd.getValue(KEY_PORTFROM);
						String sPortTo = portmapCmd.getValue(KEY_PORTTO);
						sPortNumbers = sPortFrom + "-" + sPortTo;
						port = sPortNumbers;

					} else if (portmapCmd.containsKey(KEY_PORTNOS)) {
						// An entry with multiple port numbers

						port = portmapCmd.getValue(KEY_PORTNOS);
					}

					if (portmapCmd.containsKey(KEY_PORTMAPLIST)) {
						try {
							// If the value is not a number, the exception is printed and list
							// stays -1, so no access list is linked.
							list = Integer.parseInt(portmapCmd.getValue(KEY_PORTMAPLIST));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						if (list != -1) {

							DeviceBase device = (DeviceBase) getDevice();
							ACLCollection aclCollection = device.getAcls();
							ACLBase mappedACL = aclCollection.getACL(Integer.toString(list));
							if (mappedACL != null) {
								// The access list named by this number, when the device has it, is
								// tagged with category 1.
								mappedACL.addToCategory(1);
							}

						}
					}

					if (portmapCmd.containsKey(KEY_DESCRIPTION)) {
						desc = portmapCmd.getValue(KEY_DESCRIPTION);
					}

					pamEntry = (PAMBaseEntry) PAMEntryFactory.createPAMEntries(this, portmapCmd
							.getValue(KEY_PORTMAPPROT), sL4prot, port, list);

					// An empty or missing description leaves the entry's default of an empty
					// string.
					if (desc != null && desc.length() > 0) {
						
						// add the description to the pam object 
						pamEntry.setDescription(desc);
					}
					
					// Parsed entries go into both lists but do not call setModified, unlike
					// addPAMEntry.
					pamEntries.addElement(pamEntry);

					addToGroup(pamEntry);

				}
			}
		} catch (CliGPBException e) {
			// A parser failure ends the loop early, and entries added before it are kept.
			e.printStackTrace();
		}

		Log.getInstance().debug("PAM populate finished.");

		Log.getInstance().debug("=========================PAM CLIS========================"); //NOTRANS: test string
		Log.getInstance().debug(this.toString());
	}

	public void removeElementFromGroup(PAMBaseEntry pamEntry) {
		// Only the group list changes; the flat list and the modified flag are left as they are.
		pamGroupEntries.removeElement(pamEntry);
	}

	/**
	 * Removes from the feed groups the protocols that are not known to the
	 * system defined collection.
	 */
	public void removeNonPresentElements() {
		// This needs loadPAMGroup and pSys.populate to have run first, otherwise feed or pSys is
		// null.
		FwData data = feed.getData();

		Vector groups = data.getGroups();
		
		Enumeration ee = groups.elements();
		while (ee.hasMoreElements()) {
			FwGroup group = (FwGroup) ee.nextElement();
			Enumeration ee1 = group.getItems().elements();
			while (ee1.hasMoreElements()) {
				FwBase base = (FwBase) ee1.nextElement();
				if (base instanceof FwProtocol) {
					
					FwProtocol protocol = (FwProtocol) base;
					
					// remove from the group if the protocol is not found in list
					if (!getSystemDefinedCollection().getProtocolNames().contains(
							protocol.getName())) {
						
						group.removeProtocol(protocol);
					
					}
				}
			}
		}
	}

	public void removePAMEntry(PAMBaseEntry pamEntry) {

		if (pamEntry == null) {
			return;
		}
		// Removal uses the entries' equals, so it removes the first entry that compares equal, and
		// the group list is left as it is.
		pamEntries.removeElement(pamEntry);
		setModified();
	}

	public void setModified() {
		super.setModified();
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		Enumeration ees = pamEntries.elements();
		PAMBaseEntry _subIfEntry = null;
		while (ees.hasMoreElements()) {
			_subIfEntry = (PAMBaseEntry) ees.nextElement();
			// Each entry is written on its own line using PAMBaseEntry's colon-separated format.
			sb.append(_subIfEntry.toString() + "\n");
		}
		return sb.toString();
	}

}
