/*
 * Keeps a device's port-mapping entries read from parsed configuration commands, plus a second
 * display list in which those entries sit beneath protocol-group header rows. populate must run
 * before most other calls: it clears both lists, creates the feed and loads the group headers, and
 * creates the system-defined collection. It then turns each non-negated command into an entry
 * through PAMEntryFactory, marks any referenced ACL and files the entry under its group. The
 * lookup methods scan the entry list in order, matching on application protocol, layer-4 protocol,
 * port text, list number or port ranges. generateDelta compares this object with a backup and
 * emits output only for entries found on one side alone.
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

public class PAM extends XDMObject {

    /**
     * Keys used by populate to read values out of each parsed command; KEY_PORTFROM and KEY_PORTTO
     * hold the two ends of a port range.
     */
    public static final String KEY_IP = "ip";
    public static final String KEY_PORTMAPPROT = "portmapprot";
    public static final String KEY_PORTNUMBER = "portnumber";
    public static final String KEY_PORTMAPLIST = "portmaplist";
    public static final String KEY_L4PROT = "l4prot";
    public static final String KEY_PORTFROM = "stPortNumber";
    public static final String KEY_PORTTO = "endPortNumber";
    public static final String KEY_PORTNOS="portnumbers";
    public static final String KEY_DESCRIPTION = "desc";
    public static final String KEY_PORTMAP="port-map";
    /**
     * Entries in the order populate or addPAMEntry added them; most lookups scan from the start
     * and return the first match.
     */
    private Vector pamEntries = new Vector();
    /**
     * Display list mixing PAMGroupEntry headers with entries; addToGroup places each entry
     * directly after its header, so the list reads as a header followed by its members.
     */
    private Vector pamGroupEntries = new Vector();

    Properties propPAMProtocolGroup = new Properties();
    /**
     * Set by loadPAMGroup; addToGroup, loadGroup and removeNonPresentElements dereference it, so
     * populate (or loadPAMProperties) has to run first.
     */
    FwFeed feed;
    /**
     * Created in populate and null before that; while unset, getSysEntryCount reports 0 and
     * getSystemDefinedCollection returns null.
     */
    PAMSystemDefinedCollection pSys;

    public PAM()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public PAM(XDMObject parent)
    {
        super(parent);

    }


    public PAM(XDMObject parent,boolean isReadOnly)
    {
        super(parent,isReadOnly);
    }

    /**
     * Null is ignored and the object is not marked modified. The entry is added only to the entry
     * list; the display list is left alone unless addToGroup is also called.
     */
    public void addPAMEntry(PAMBaseEntry pamEntry)
    {
        if (pamEntry==null)
            return;
        pamEntries.addElement(pamEntry);
        setModified();
    }


    /**
     * Finds the header for the entry's protocol group and inserts the entry right after it, so
     * later entries of a group appear above earlier ones. A protocol containing "user-" anywhere
     * goes under "User Defined". A protocol with no known group, or whose group has no header,
     * falls under "miscellaneous", and if that header is missing too the entry is appended at the
     * end. Example: with [User Defined, A, x] and a new entry of group A, A sits at index 1, so
     * the entry goes to index 2, ahead of x.
     */
    public void addToGroup(PAMCommonEntry entry)
    {
        int groupIndex = -1;
        PAMGroupEntry groupEntry;

        String protocolName = entry.getProtocol();
        String groupName = feed.getData().getGroupName(protocolName);
        //entry is userdefined
        if (entry.getProtocol().indexOf("user-") != -1)
            groupName = "User Defined";

        groupEntry = new PAMGroupEntry(groupName);
        // A null group name skips straight to the fallback header.
        if (groupName != null)
            groupIndex = pamGroupEntries.indexOf(groupEntry);

        if (groupIndex == -1) {
            groupIndex = pamGroupEntries.indexOf(new PAMGroupEntry("miscellaneous"));
        }

        if (groupIndex != -1) {
            pamGroupEntries.insertElementAt(entry, groupIndex + 1);
        }
        else {
            pamGroupEntries.addElement(entry);
        }
    }

    /**
     * Entries are cloned one by one and reparented to the copy, so edits to the clone's entries do
     * not reach this object. The group list is copied as a new Vector that still refers to this
     * object's headers and entries.
     */
    public Object clone()
    {
        PAM cloneEntry = (PAM) super.clone();
        cloneEntry.pamEntries = (Vector)pamEntries.clone();

        for (int i=0;i<cloneEntry.pamEntries.size();i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);
            PAMBaseEntry dupEntry = (PAMBaseEntry)entry.clone();
            dupEntry.setParent(cloneEntry);
            cloneEntry.pamEntries.setElementAt(dupEntry,i);
        }

        cloneEntry.pamGroupEntries = (Vector)pamGroupEntries.clone();

        Log.getInstance().debug("PAM Cloned.");
        return cloneEntry;

    }

    public boolean contains(PAMBaseEntry entry)
    {
        if(pamEntries.size()==0)
            return false;

        return pamEntries.contains(entry);
    }

    public boolean equals(PAM ids)
    {
        Log.getInstance().debug("PAM: equals starts.");

        Log.getInstance().debug("PAM: equals returns TRUE.");
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PAM))
            return false;

        PAM pam = (PAM) o;
        return super.equals(pam) && MiscUtils.vectorEquals(pamEntries, pam.pamEntries);
    }

    /**
     * Each entry present only in the backup, then each present only in this object, calls
     * generateDelta(null, values). Entries found on both sides, as judged by contains and so by
     * PAMBaseEntry equality, produce nothing.
     */
    @Override
    public void generateDelta(XDMObject backup, ConfigValues values)throws XDMException
    {
        PAM oldPam = (PAM) backup;

        for (int i=0;i<oldPam.pamEntries.size();i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)oldPam.pamEntries.elementAt(i);
            if (!contains(entry))
                entry.generateDelta(null,values);
        }

        for (int i=0;i<pamEntries.size();i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if (!oldPam.contains(entry))
                entry.generateDelta(null,values);
        }
    }

    public Vector getEntries()
    {
        return pamEntries;
    }


    public Vector getEntriesWithinRange(String type, int stPort, int endPort)
    {
        return getEntriesWithinRange(type, stPort, endPort, null);
    }

    /**
     * Collects entries of the given layer-4 protocol, ignoring case, that lie inside
     * stPort..endPort, and skips editEntry so an entry being edited is not reported against
     * itself.
     */
    public Vector getEntriesWithinRange(String type, int stPort, int endPort, PAMBaseEntry editEntry)
    {
        Vector entriesWithinRange = new Vector();
        PAMBaseEntry entry;

        for (int i=0; i<pamEntries.size(); i++)
        {
            entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if (!entry.equals(editEntry))
            {
                if (entry.getL4Protocol().equalsIgnoreCase(type))
                {
                    // A plain entry is added once for each of its ports inside the range, so it
                    // can appear more than once. A range entry is added only when both of its ends
                    // fall inside; a query of 100-200 takes 120-150 but not 150-250.
                    if (!entry.isEntryWithRange())
                    {
                        int[] ports = ((PAMEntry)entry).getPortNumbers();
                        for (int ii=0; ii<ports.length; ii++)
                            if (ports[ii]>=stPort && ports[ii]<=endPort)
                                entriesWithinRange.addElement(entry);
                    }
                    else
                    {
                        if (((PAMRangeEntry)entry).getStartingPort()>=stPort && ((PAMRangeEntry)entry).getEndingPort()<=endPort)
                            entriesWithinRange.addElement(entry);
                    }
                }
            }
        }

        return entriesWithinRange;
    }

    /**
     * Port text is compared with equals, so it must match the entry's getPorts text exactly.
     */
    public PAMBaseEntry getEntry(String protocol, String ports)
    {
        for (int i=0; i<pamEntries.size(); i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if (entry.getProtocol().equals(protocol) && entry.getPorts().equals(ports))
                return entry;
        }
        return null;
    }

    public PAMBaseEntry getEntry(String protocol, String ports, int list)
    {
        for (int i=0; i<pamEntries.size(); i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if (entry.getProtocol().equals(protocol) && entry.getPorts().equals(ports) && entry.getList()==list)
                return entry;
        }
        return null;
    }

    public PAMBaseEntry getEntry(String protocol, String l4Protocol, String ports)
    {
        for (int i=0; i<pamEntries.size(); i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);

            if (entry.getProtocol().equals(protocol) && entry.getL4Protocol().equalsIgnoreCase(l4Protocol) && entry.getPorts().equals(ports))
                return entry;
        }
        return null;
    }

    /**
     * A list that is not a number becomes -1, which matches only entries with no list, since
     * populate stores -1 when a command names none.
     */
    public PAMBaseEntry getEntry(String protocol, String l4Protocol, String ports, String list)
    {
        int iList = -1;
        try
        {
            iList = Integer.parseInt(list);
        }
        catch (NumberFormatException e)
        {
            iList = -1;
        }

        for (int i=0; i<pamEntries.size(); i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);

            if (entry.getProtocol().equals(protocol) && entry.getL4Protocol().equalsIgnoreCase(l4Protocol) && entry.getPorts().equals(ports) && entry.getList()==iList)
                return entry;
        }
        return null;
    }

    public int getEntryCount()
    {
        return pamEntries.size();
    }

    /**
     * Returns at once on the first match with no list (-1); otherwise returns the last list-bound
     * match, or null. Example: matches [list 10, list -1] give the second.
     */
    public PAMBaseEntry getEntryForPort(String l4Protocol, String ports)
    {
        PAMBaseEntry nonListEntry = null;
        PAMBaseEntry listEntry = null;

        for (int i=0; i<pamEntries.size(); i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if (entry.getL4Protocol().equalsIgnoreCase(l4Protocol) && entry.getPorts().equals(ports))
            {
                if (entry.getList() == -1)
                    return entry;
                else
                    listEntry = entry;
            }
        }
        if (listEntry != null)
            return listEntry;
        else
            return null;
    }

    /**
     * Returns the first match other than exceptionEntry, and null at once when exceptionEntry is
     * null.
     */
    public PAMBaseEntry getEntryForPort(String l4Protocol, String ports, PAMBaseEntry exceptionEntry)
    {
        if (exceptionEntry == null)
            return null;
            
        for (int i=0; i<pamEntries.size(); i++)
        {
            PAMBaseEntry entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if (entry.getL4Protocol().equalsIgnoreCase(l4Protocol) && entry.getPorts().equals(ports) && !entry.equals(exceptionEntry))
                return entry;
        }
        return null;
    }

    public FwFeed getFeed()
    {
        return  feed;
    }

        public Vector getGroupEntries()
    {
        return  pamGroupEntries;
    }


    /**
     * Returns the first entry whose isExists accepts the port, whatever its layer-4 protocol.
     */
    public PAMBaseEntry getPAMEntry(int port)
    {
        PAMBaseEntry entry;
        for (int i = 0; i < pamEntries.size(); i++)
        {
            entry = (PAMBaseEntry) pamEntries.elementAt(i);
            if (entry.isExists(port))
                return entry;
        }
        return null;
    }


    /**
     * Same preference as getEntryForPort: the first match with no list wins, else the last
     * list-bound match.
     */
    public PAMBaseEntry getPAMEntry(String l4Protocol, int port)
    {
        PAMBaseEntry entry;
        PAMBaseEntry nonListEntry = null;
        PAMBaseEntry listEntry = null;

        for (int i = 0; i < pamEntries.size(); i++)
        {
            entry = (PAMBaseEntry) pamEntries.elementAt(i);

            if (entry.getL4Protocol().equalsIgnoreCase(l4Protocol) && entry.isExists(port))
            {
                if (entry.getList() == -1)
                    return entry;
                else
                    listEntry = entry;
            }
        }

        if (listEntry != null)
            return listEntry;
        else
            return null;
    }

    public Vector getRangeEntriesWithPartialOverlap(String type, int stPort, int endPort)
    {
        return getRangeEntriesWithPartialOverlap(type, stPort, endPort, null);
    }

    /**
     * Finds range entries that the query overlaps on one side. The first clause is a query
     * starting at or before the entry and ending inside it; the second is a query starting inside
     * it and ending at or past its end. With entry 100-200, queries 50-150, 150-250 and 100-200
     * match, but 50-250 and 120-180 do not.
     */
    public Vector getRangeEntriesWithPartialOverlap(String type, int stPort, int endPort, PAMBaseEntry editEntry)
    {
        Vector entriesWithinRange = new Vector();
        PAMBaseEntry entry;

        for (int i=0; i<pamEntries.size(); i++)
        {
            entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if (!entry.equals(editEntry) && entry.getL4Protocol().equalsIgnoreCase(type) && entry.isEntryWithRange() &&
                ((stPort<=((PAMRangeEntry)entry).getStartingPort() && endPort<=((PAMRangeEntry)entry).getEndingPort() && endPort>=((PAMRangeEntry)entry).getStartingPort()) ||
                 (stPort>=((PAMRangeEntry)entry).getStartingPort() && stPort<=((PAMRangeEntry)entry).getEndingPort() && endPort>=((PAMRangeEntry)entry).getEndingPort())))
            {
                entriesWithinRange.addElement(entry);
            }
        }
        return entriesWithinRange;
    }
    
    public int getSysEntryCount()
    {
        if (pSys!=null)
            return pSys.getEntryCount();

        return 0;
    }

    /**
     * Fills the system-defined collection on first use, when its list is null or empty, and then
     * prunes feed protocols it does not list; later calls return it as is.
     */
    public PAMSystemDefinedCollection getSystemDefinedCollection()
    {
        if (pSys != null && (pSys.getPamSysEntries()==null || pSys.getPamSysEntries().size()==0))
        {
            pSys.populate();
            removeNonPresentElements();
        }
        return pSys;
    }

    /**
     * Prefix test: only protocols starting with "user-" count, whereas addToGroup accepts "user-"
     * anywhere in the name.
     */
    public Vector getUserDefinedEntries()
    {
        Vector userDefinedEntries = new Vector();
        for (int i=0;i<pamEntries.size();i++)
        {
            if (((PAMBaseEntry)pamEntries.elementAt(i)).getProtocol().indexOf("user-")==0)
                userDefinedEntries.addElement(pamEntries.elementAt(i));
        }
        return userDefinedEntries;
    }

    
    public boolean isPortExist(String l4Protocol, int port)
    {
        return isPortExist(l4Protocol, port, null);
    }

    /**
     * Returns true at the first entry of that layer-4 protocol whose isExists accepts the port.
     */
    public boolean isPortExist(String l4Protocol, int port, PAMBaseEntry foundPamEntry)
    {
        PAMBaseEntry entry;

        for (int i=0; i<pamEntries.size(); i++)
        {
            entry = (PAMBaseEntry)pamEntries.elementAt(i);
            if( entry.getL4Protocol().equalsIgnoreCase(l4Protocol) && entry.isExists(port) )
            {
                foundPamEntry=(PAMBaseEntry)entry.clone();
                return true;
            }
        }
        return false;
    }

    private void jbInit() throws Exception
    {
    }

    /**
     * Header rows come out as "User Defined" first, then each feed group once in feed order, with
     * duplicates skipped through PAMGroupEntry name equality. "General" is dropped at the end, so
     * addToGroup files entries of that group under "miscellaneous" or at the end.
     */
    public void loadGroup()
    {
        pamGroupEntries.addElement(new PAMGroupEntry("User Defined"));

        Vector groups = feed.getData().getAllProtocolGroups();
        for (int i = 0; i < groups.size(); i++)
        {
            String groupName = ((FwGroup) groups.elementAt(i)).getName();
            PAMGroupEntry entry = new PAMGroupEntry(groupName);

            if (!pamGroupEntries.contains(entry))
                pamGroupEntries.addElement(entry);
        }
        pamGroupEntries.removeElement(new PAMGroupEntry("General"));
    }

    /**
     * Replaces the feed with a fresh FwFeed on each call, so group data from an earlier populate
     * is not kept.
     */
    public void loadPAMGroup()
    {
        Document doc = null;
        feed = new FwFeed();
    }

    public void loadPAMProperties()
    {
        loadPAMGroup();
    }

    /**
     * Manual run: parses two saved configurations for a fixed version and device type, prints the
     * first PAM, then calls generateDelta with the second as backup.
     */
    public static void main(String[] args)
    {
        final String _version = "12.2(8)T";
        final String _deviceType = "1700";

        try
        {
            Debug.setLogLevel(6);
            ConfigParser parser = new ConfigParser(_version, _deviceType, "D:/grammar/");
            ConfigValues configValues = parser.getConfigValues("D:/grammar/configfile.txt");
            ConfigValues configValuesnew = parser.getConfigValues("D:/grammar/configfilenew.txt");


            PAM pam = new PAM();
            pam.populate(configValues,null);
            System.out.println("=========================PAM CLIS========================");
            System.out.println(pam.toString());


            PAM pamNew = new PAM();
            pamNew.populate(configValuesnew ,null);
             ConfigValues val = new ConfigValues();
            pam.generateDelta(pamNew,val);
        }
        catch (CliGPBException e)
        {
            e.printStackTrace();
        }
        catch (XDMException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Clearing and group loading happen before the null and empty checks, so a config with no
     * matching commands leaves only the header rows, with pSys still created.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)throws XDMException, CliGPBException
    {
        Log.getInstance().debug("PAM populate started...");

        pamGroupEntries.removeAllElements();
        pamEntries.removeAllElements();

        loadPAMProperties();
        loadGroup();

        // Assumes getDevice yields a DeviceBase.
        pSys = new PAMSystemDefinedCollection((DeviceBase)getDevice());

        PAMBaseEntry pamEntry;
        int    nList;
        String ports = null;
        String description = null;
        String l4Protocol = "";

        try
        {
            if (config == null)
                return;
            ConfigValues cv1 = config.getCmds(KEY_IP, KEY_PORTMAPPROT, ".*", false);
            if (cv1 == null || cv1.isEmpty())
                return;
            for (int i = 0; i < cv1.numCmds(); i++)
            {
                CmdValues pamCmds = cv1.getCmdValues(i);
                // NO cmd handling
                if (pamCmds.isNoCmd()) {
                    Log.getInstance().debug("PAM no cmds ...");
                    Log.getInstance().debug(pamCmds.toString());
                }
                else
                {
                    // l4Protocol is outside the per-command reset below, so a command without this
                    // key keeps the layer-4 protocol of the previous command.
                    if (pamCmds.containsKey(KEY_L4PROT))
                        l4Protocol = pamCmds.getValue(KEY_L4PROT);


                    // Reset for each command so values from the previous one do not leak into this
                    // entry.
                    ports = null;
                    nList = -1;
                    description = null;

                    // Three port forms: a single value, a start/end pair joined as "start-end"
                    // (1000 and 1010 give "1000-1010", which the factory reads as a range), or a
                    // list of port numbers.
                    if (pamCmds.containsKey(KEY_PORTNUMBER))
                    {
                        try
                        {
                           ports = pamCmds.getValue(KEY_PORTNUMBER);
                        }catch(NumberFormatException e)
                           {e.printStackTrace();}
                    }
                    else if (pamCmds.containsKey(KEY_PORTFROM))
                    {
                        String stPort = pamCmds.getValue(KEY_PORTFROM);
                        String endPort = pamCmds.getValue(KEY_PORTTO);

                        ports = new StringBuffer(String.valueOf(stPort)).append("-").append(endPort).toString();
                    }
                    else if (pamCmds.containsKey(KEY_PORTNOS))
                        ports = pamCmds.getValue(KEY_PORTNOS);

                    if (pamCmds.containsKey(KEY_PORTMAPLIST))
                    {
                        try
                        {
                            // A non-numeric list leaves nList at -1, so no ACL is marked and the
                            // entry is stored with no list.
                            nList=Integer.parseInt(pamCmds.getValue(KEY_PORTMAPLIST));
                        }
                        catch(NumberFormatException e)
                        {
                            e.printStackTrace();
                        }

                        // mark the referenced ACL as used by PAM
                        if (nList != -1)
                        {
                            // The ACL is looked up by its number as text; when no such ACL exists,
                            // the list number is still kept on the entry.
                            DeviceBase dev = (DeviceBase)getDevice();
                            ACLCollection acls = dev.getAcls();
                            ACLBase aclPAMList = acls.getACL(Integer.toString(nList));

                            if(aclPAMList!=null)
                                aclPAMList.addToCategory(1);

                        }

                    }

                    if (pamCmds.containsKey(KEY_DESCRIPTION))
                        description = pamCmds.getValue(KEY_DESCRIPTION);

                    pamEntry = PAMEntryFactory.createPAMEntries(this,pamCmds.getValue(KEY_PORTMAPPROT), l4Protocol, ports, nList);

                    if (description != null && description.length() > 0)
                        pamEntry.setDescription(description);

                    // Parsed entries go into both the entry list and the display list, which keeps
                    // the two in step.
                    pamEntries.addElement(pamEntry);

                    addToGroup(pamEntry);
                }
            }

        }catch(CliGPBException e)
        {
            // Parse errors are printed and swallowed, so entries read before the failure stay in
            // place.
            e.printStackTrace();
        }
        Log.getInstance().debug("PAM populate finished.");

        Log.getInstance().debug("=========================PAM CLIS========================");
        Log.getInstance().debug(toString());
    }

    public void removeElementFromGroup(PAMBaseEntry entry)
    {
        pamGroupEntries.removeElement(entry);
    }



    /**
     * Walks each item of each feed group and removes every FwProtocol whose name the
     * system-defined collection does not list; needs feed and pSys, as set by populate.
     */
    public void removeNonPresentElements()
    {
        FwData fwData=feed.getData();
        Vector groups = fwData.getGroups();

        Enumeration e = groups.elements();
        while (e.hasMoreElements())
        {
            FwGroup grp = (FwGroup)e.nextElement();
            Enumeration en = grp.getItems().elements();
            while(en.hasMoreElements())
            {
                FwBase fwBase=(FwBase)en.nextElement();
                if (fwBase instanceof FwProtocol)
                {
                    FwProtocol fwProtocol =(FwProtocol)fwBase;

                    if (!pSys.getProtocolNames().contains(fwProtocol.getName()))
                        grp.removeProtocol(fwProtocol);
                }
            }
        }
    }

    /**
     * Removes the entry only from the entry list; removeElementFromGroup drops it from the display
     * list.
     */
    public void removePAMEntry(PAMBaseEntry pamEntry)
    {
        if (pamEntry==null)
            return;
        pamEntries.removeElement(pamEntry);
        setModified();
    }

    public void setModified()
    {
        super.setModified();
    }

    /**
     * One line per entry from its own toString, each ending in a newline; the result is empty when
     * there are no entries.
     */
    public String toString()
    {
        PAMBaseEntry entry;
        StringBuffer s= new StringBuffer();
        Enumeration en = pamEntries.elements();
        while (en.hasMoreElements())
        {
            entry = (PAMBaseEntry)en.nextElement();
            s.append(entry.toString() + "\n");
        }
        return s.toString();
    }
}
