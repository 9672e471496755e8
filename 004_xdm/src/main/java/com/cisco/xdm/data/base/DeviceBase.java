package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.acl.ACLCollection;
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
import com.cisco.xdm.data.zoning.Zoning;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents an instance of the device & is the root node of all the other mdels used in xdm.
 * It provides most of the functionality to populate the device model, check modifications in the device model,
 * generate deltas, modifying system properties etc.
 * 
 * <p>
 * The term 'clone' of the object used in subclasses, is a technique that creates copy of the same object with
 * a different reference so as to make comparision of working and the committed object of same class.
 */
public class DeviceBase extends XDMObject
{
  private DeviceBase _backup = null;
  private boolean _isBackup = false;
  private DeviceBase _currentDevice = null;
  private DevInfoBase _devInfo;
  // invariant
  private static final String[] _months={"Jan", "Feb","Mar", "Apr", "May", "Jun", "Jul",
                                   "Aug", "Sep","Oct", "Nov", "Dec"};
  private final String[] strHardWareClockcmd ={"clock update-calendar "};
  private ConfigValues[] _lastCmds = null;
  public static final int LC_USER_ACCOUNT = 0;
  public static final int LC_NEGATE_IP_ADDR = 1;
  public static final int LC_POINTED_IF = 2;
  public static final int LC_DOT1X_ENABLE = 3;
  private static final int LC_MAX = 3;
  private Hashtable _switchModules = null; 
    
  public static final String OBJ_IFS		= "ifs";
  public static final String OBJ_CNTRS	= "cntrs";
  public static final String OBJ_NAT		= "nat";
  public static final String OBJ_RMAPS	= "rmaps";
  public static final String OBJ_ACLS		= "acls";
  public static final String OBJ_DHCP	= "dhcp";
  public static final String OBJ_SROUTE	= "sroute";
  public static final String OBJ_DROUTE	= "droute";
  public static final String OBJ_DIALLIST	= "dialerlist";
  public static final String OBJ_VPDN 	= "vpdn";
  public static final String OBJ_CBAC	= "cbac";
  public static final String OBJ_APPFW	= "appfw";
  public static final String OBJ_SP		= "sp";
  public static final String OBJ_BRIDGING = "bridging";
  public static final String OBJ_VRF		= "vrf";
  public static final String OBJ_C3PL = "c3pl";
  public static final String OBJ_ZONING = "zoning";
  
  // Static constants-- ACL usage types 
  public static final String ACL_USAGE_INBOUND = "<INBOUND>";
  public static final String ACL_USAGE_OUTBOUND = "<OUTBOUND>";
  public static final String ACL_USAGE_ROUTEMAP = "<ROUTEMAP>";
  public static final String ACL_USAGE_CBAC_RULE = "<CBAC>";
  public static final String ACL_USAGE_DIALERLIST = "<DIALERLIST>";
  
  public static final int FS_NO = 0;
  public static final int FS_OK = 1;
  public static final int FS_OK_SQUEEZE = 2;
  public static final int FS_OK_DEL = 3;
  public static final int FS_OK_SQUEEZE_DEL = 4;
  public static final int FS_ERROR_IOS_RESPONSE = 5;

  /**
   * Constructor for this class.
   * @param info
   * @throws XDMException
   */     
  public DeviceBase(DevInfoBase info) throws XDMException
  {
    super(null);
    if (info == null)
      throw new XDMException(4);
    _devInfo = info;
    _isBackup = false;    
  }
	
  /**
  * This method is used to add an item usage to the master hashtable
  * For each usage this method is invoked
  * eg. addAclUsage(usages,"1", "WAN inbound") will make sure
  * that usages contains a key "1" which has one of the value to be
  * "WAN inbound". When adding more in, it will make sure "WAN inbound"
  * and "WAN outbound" are in the buffer
  */
  protected void addAclUsage(Hashtable usages, String acl, String usage)
  {
    StringBuffer item = (StringBuffer)usages.get(acl);
    if (item == null)
    {
      item = new StringBuffer();
      usages.put(acl, item);
    }					 
    if (item.length() > 0)
      item.append(", ");
    item.append(usage);
  }
	
  /**
  * This method keeps track of the modular switch modules on the device 
  * @param packedValue The packed value representing sw module no. and port
  */
  public void addSwitchModule(int packedValue)
  {
    if (_switchModules == null)
      _switchModules = new Hashtable();
    Integer v = new Integer(packedValue);
    if (_switchModules.get(v) == null)
      _switchModules.put(v, v);
  }

  /**
   * Checks whether any modification was done in this instance of the device model when compared to the backup.
   * @return boolean value,
   * true: if any modification is done,
   *  false:  otherwise.
   */    
  public boolean anyDelta()
  {
    try{
      ConfigValues config = getDeltaConfigValues();
      return (((config != null) && (config.numCmds() > 0)) ? true : false);
    }catch(Exception e){e.printStackTrace();}
	return (false);
  }
	
  /**
   * Check file system on device for bootflash or Flash.
   * Checks for available space and file existence..
   * @param loc The file system string-- bootflash: or flash:
   * @param filename 
   * @param size 
   * @return int value returning success or error status.
   */  
  public int checkFreeSpace(String loc, String filename, int size)
  {
    int ret = FS_NO;
    int total = 0;
    int sqTotal = 0;
    int oldFileSize = 0;
    int numFiles = -1;
    String model = getDevInfoBase().getModel();
    int MAX_FILE;
    if (model.toLowerCase().indexOf("c8") == 0 ||
        (model.indexOf("17") == 0 && getDevInfoBase().getIOSVersion().indexOf("12.2(13)T") == 0))
      MAX_FILE = 32;
    else
    {
      if (getDevInfoBase().getIOSVersion().indexOf("12.2") == 0)
        MAX_FILE = 64;
      else
        MAX_FILE = 256;
    }
    Log log = Log.getLog();
    try
    {
      String cmdVal = "show ";
      if (model.startsWith("72"))
        cmdVal = "dir ";
      String[] cmd = new String[1];
      cmd[0] = cmdVal + loc + ":";
      IOSCmdService comm = getDevInfoBase().getComm();
      IOSCmdResponse[] reply = comm.exec(cmd);
      if (reply == null || reply.length == 0)
        return (FS_ERROR_IOS_RESPONSE);
      if (reply[0].getOutput().startsWith("\r\nNo files on device"))
        return (FS_OK);
      log.debug("show flash -- " + reply[reply.length - 1].getOutput());
      BufferedReader bfr = new BufferedReader(new InputStreamReader
                        (new StringBufferInputStream(reply[reply.length - 1].getOutput())));
      String line = null;
      String preLine = null;
      while ((line = bfr.readLine()) != null) 
      {
        if (line.length() > 0 && line.charAt(0) == '[' && preLine != null && preLine.length() > 0)
        {
          StringTokenizer st = new StringTokenizer(preLine);
          String token = st.nextToken();
          numFiles = Integer.valueOf(token).intValue();
          break;
        }
        preLine = line;
      }
      bfr = new BufferedReader(new InputStreamReader
                      (new StringBufferInputStream(reply[0].getOutput())));
      line = bfr.readLine();
      while ((line = bfr.readLine()) != null)
      {            
        if (line.indexOf("bytes available") > 0)
        {
          int end = line.indexOf("bytes available");
          try
          {
            total += Integer.valueOf(line.substring(0, end).trim()).intValue();
            break;
          }
          catch (NumberFormatException nfe) {
            continue;
          }
        }
        else if (line.indexOf("available,") > 0)
        {
          int begin = line.indexOf(",");
          int end = line.indexOf("available,");
          if (begin >= 0 && end > begin)
          {
            String freeSpace = line.substring(begin + 1, end).trim();
            total += Integer.valueOf(freeSpace).intValue();					
          }
          break;
        }
        else if (line.indexOf(" bytes free") > 0)
        {
          int begin = line.indexOf("(");
          if (begin > 0)
          {
            int end = line.indexOf(" bytes free");
            String freeSpace = line.substring(begin + 1, end).trim();
            total += Integer.valueOf(freeSpace).intValue();
          }
          break;
        }
        StringTokenizer st = new StringTokenizer(line);
        int num = st.countTokens();
        if (num >= 3)
        {
          String token = st.nextToken();
          int fsize = 0;
          try
          {
            fsize = Integer.valueOf(st.nextToken().trim()).intValue();
          }
          catch(NumberFormatException nfe){
            continue;
          }            	
          for (int i = 0; i < (num - 2); i++)
            token = st.nextToken();
          if (token.equals("[deleted]") && num < 5)
            sqTotal += fsize;
          else if (token.equals(filename))
            oldFileSize = fsize;
        }
      }
    }catch(Exception e){e.printStackTrace();return FS_ERROR_IOS_RESPONSE;}
    if (total + sqTotal + oldFileSize > size && numFiles < MAX_FILE)
    {
      boolean fileExist = (oldFileSize > 0 ? true : false);
      boolean squeeze = false;
      if (total < size)
      {
        String sysType = getFileSystemType(loc);
        squeeze = sysType.equals("LEFS");
      }
      if (fileExist && squeeze)
        ret = FS_OK_SQUEEZE_DEL;
      else if (fileExist)
        ret = FS_OK_DEL;
      else if (squeeze)
        ret = FS_OK_SQUEEZE;
      else
        ret = FS_OK;
    }
    else if (total + sqTotal + oldFileSize > size && numFiles == MAX_FILE && sqTotal > 0)
      ret = FS_OK_SQUEEZE;
    return (ret);
  }
	
  private void clearReferences(DeviceBase prevDevice)
  {
    if (prevDevice == null)
      return;
    if (!prevDevice.isBackup())
    {
      DeviceBase backup = prevDevice.getBackup();
      if (backup != null)
      {
        backup.resetClonedObjects();
        backup = null;
      }																				
    }
    prevDevice.resetClonedObjects();
    prevDevice = null;
  }

  public Object clone()
  {
    DeviceBase newObj = (DeviceBase)super.clone();
    if (_switchModules != null)
      newObj._switchModules = (Hashtable)_switchModules.clone();
    return (newObj);
  }
	
  /**
   * Takes a snap shot of the current instance of the device model, pointed by _backup reference.
   * For generating delta, this saved _backup is used as the last committed state of the model.
   */  
  public void commit()
  {
    if (isBackup())
      return;
    _backup = (DeviceBase)clone();
    _backup._isBackup = true;
    _backup._currentDevice = this;
    resetModifiedFlag();
  }
	
  protected DeviceBase createInstance(DevInfoBase devInfo)
  {
    DeviceBase newDev = null;
    try{newDev = new DeviceBase(devInfo);}catch(Exception e){e.printStackTrace();}
    return(newDev);
  }
	
  public CmdValues createTagCmdValues(String tag)
  {
    CmdValues cmd = new CmdValues("!");
    cmd.addValue("comment", tag);
    return (cmd);
  }
	
  /**
   * Discards the modifications made in this instance of the device model.
   * After the discard operation, the device model is same as it was for the last commit operation
   * or the state when it was refreshed.
   * @return DeviceBase object representing discarded instance of device.
   */    
  public DeviceBase discardChanges()
  {
    DeviceBase prevDevice = this;
    DeviceBase newDev = null;
    if (isBackup())
      return (newDev);
    if (isModified() == false)
    {
      newDev = this;
      return (newDev);
    }
	
    newDev = _backup;
    newDev._isBackup = false;
    newDev.commit();
    if (prevDevice != newDev && prevDevice != null)
    {
      prevDevice.resetClonedObjects();
      prevDevice = null;
    }
    return (newDev);
  }
	
  /**
   * Find the correct a device file system with the required size available.
   * @param filename its location on device,
   * @param size The size depending on which the file system is selected,
   * @param option for opt argument
   * @return Selected file system string- flash:/bootflash.
   */  	
  public String findLoc4File(String filename, int size, Stack option)
  {
    String ret = null;
    if (filename == null || filename.length() == 0 || size <= 0 || option == null)
      return (ret);
    while (option.empty() != true)
      option.pop();
    try
    {
      String[] cmd = new String[1];
      cmd[0] = "show file systems | include :";
      IOSCmdService comm = getDevInfoBase().getComm();
      IOSCmdResponse[] resp = comm.exec(cmd);
      Log.getLog().debug("Output of show file system " + resp[0].getOutput());
      BufferedReader bfr = new BufferedReader(new InputStreamReader
                    (new StringBufferInputStream(resp[0].getOutput())));
      String line = bfr.readLine();
      while ((line = bfr.readLine()) != null)
      {
        if (line.indexOf("-") < 0)
        {
          StringTokenizer st = new StringTokenizer(line);
          if (st.countTokens() >= 5)
          {
            String token = st.nextToken();
            if (token.indexOf("*") == 0)
              token = st.nextToken();
            token = st.nextToken();
            token = st.nextToken();
            token = st.nextToken();
            token = st.nextToken();
            if (token.indexOf("nvram:") >= 0 ||
                              token.indexOf("bootflash:") >= 0)
              continue;
            int s = token.indexOf(":");
            if (s >= 0)
            {
              token = token.substring(0, s);
              int val = checkFreeSpace(token, filename, size);
              if (val != FS_NO)
              {
                ret = token;
                option.push(new Integer(val));
                break;
	      }
            }
          }
        }
      }	
    }catch(Exception e){e.printStackTrace();}
    return (ret);
  }

  /**
   * Get hashtable containing strings representing usage of Access Control Lists.
   * @return Hashtable object containing name of ACL as key and usage string as value.
   */  	
  public Hashtable getAclUsage()
  {
    Hashtable usages = new Hashtable();

    //To take care of acl usage with IP HTPP ACL cmd
    String httpAcl = getSystemProp().getHttpServerACL();
    if (httpAcl != null && httpAcl.length() > 0)
      addAclUsage(usages, httpAcl, "HTTP");			
	
    //To take care of acl usage with Telnet
    Enumeration ev = getSystemProp().getVtyLines().elements();
    while (ev.hasMoreElements())
    {
      Line line = (Line)ev.nextElement();
      if (line.getAccessClassIn().length() > 0)
        addAclUsage(usages, line.getAccessClassIn(), "line vty " + line.getStart()+" "+line.getEnd()+" "+ACL_USAGE_INBOUND);			
      if (line.getAccessClassOut().length() > 0)
        addAclUsage(usages, line.getAccessClassOut(), "line vty " + line.getStart()+" "+line.getEnd()+" "+ACL_USAGE_OUTBOUND);			
    }

    //To take care of acl usage with Inbound or Outbound options
    Hashtable associations = getIfs().getLogicalPhysicalAssociations();
    Enumeration e = getIfs().elements();
    while (e.hasMoreElements())
    {
      XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
      if (item.getIpAccessGroupIn().length() > 0)
        addAclUsage(usages, item.getIpAccessGroupIn(), item.getLabel((Vector)associations.get(item.getIfID()))+	" "+ACL_USAGE_INBOUND);			
      if (item.getIpAccessGroupOut().length() > 0)
        addAclUsage(usages, item.getIpAccessGroupOut(), item.getLabel((Vector)associations.get(item.getIfID()))+" "+ACL_USAGE_OUTBOUND);			
      if (item instanceof XDMInterface) 
      {
        XDMInterface mainIf = (XDMInterface)item;
        if (mainIf.isSubInterfaceExist()) 
        {
          Enumeration es = mainIf.getSubInterfaces().elements();
          while(es.hasMoreElements()) {
            XDMInterfaceBase sitem = (XDMInterfaceBase)es.nextElement();
            if (sitem.getIpAccessGroupIn().length() > 0)
              addAclUsage(usages, sitem.getIpAccessGroupIn(), sitem.getIfID().toString() + " "+ACL_USAGE_INBOUND);			
            if (sitem.getIpAccessGroupOut().length() > 0)
              addAclUsage(usages, sitem.getIpAccessGroupOut(), sitem.getIfID().toString() + " "+ACL_USAGE_OUTBOUND);			
          }
        }
      }
    }

    //To take care of acl usage with NAT option
    NatRule[] nats = getNAT().getRules();
    for (int i = 0 ;i < nats.length; i++)
    {
      if (nats[i] instanceof NatDynamicRule)
      {
        NatDynamicRule dnat = (NatDynamicRule)nats[i];
        String acl = dnat.getACL();
        if (acl != null && acl.length() > 0)
          addAclUsage(usages, acl, "NAT");
      }
    }
	
    //To take care of acl usage with Class map 
    Enumeration enumCMaps = getC3PL().getClassMaps().elements();
    while (enumCMaps.hasMoreElements())
    {
      ClassMap cmap = (ClassMap)enumCMaps.nextElement();
      XDMEditableVector matches;
      if (cmap instanceof InspectClassMap) 
      {
        InspectClassMap inspectCMAP = (InspectClassMap)cmap;
        matches = inspectCMAP.getMatches();
      }
      else if (cmap instanceof UntypedClassMap) 
      {
        UntypedClassMap untypedCMAP = (UntypedClassMap)cmap;	
        matches = untypedCMAP.getMatches();	
      }
      else 
        continue;
      Enumeration enumMatches = matches.elements();
      while (enumMatches.hasMoreElements())
      {
        Match match = (Match)enumMatches.nextElement();
        if (match.getType().equalsIgnoreCase("access-group"))
        {
         MatchACL mACL = (MatchACL)match;
         String aclName = mACL.getAcl();
         if (aclName != null && aclName.length() > 0)
         {
           ACLBase acl =    getAcls().getACL(aclName);
           if (acl != null)
           {
            addAclUsage(usages, aclName," class-map " + cmap.getName());
           }
         }
        }
      }		
    }
	
    // To take care of acl usage with route maps
    Enumeration rms = getRouteMaps().elements();
    while (rms.hasMoreElements())
    {
      RouteMap rm = (RouteMap)rms.nextElement();
      Enumeration rmes = rm.elements();
      while (rmes.hasMoreElements())
      {
        RouteMapEntry rme = (RouteMapEntry) rmes.nextElement();
        Vector acls = rme.getACLs();
        if (acls != null)
          for (int i = 0; i < acls.size(); i++)
          {
            String acl = (String)acls.elementAt(i);
            addAclUsage(usages, acl, ACL_USAGE_ROUTEMAP 
                            + " " + rme.getName() 
                            + " " + rme.getSequenceNumber());
          }
      }
    }

    //To take care of acl usage with ip unicast rpf acl 
    Enumeration enumeration = getIfs().elements();
    while (enumeration.hasMoreElements())
    {
      XDMInterfaceBase baseIf = (XDMInterfaceBase)enumeration.nextElement();
      if (baseIf != null)
      {
        String acl = baseIf.getIpUnicastRPFAcl();
        if (acl != null && acl.length() > 0)
          addAclUsage(usages, acl, baseIf.getIfID().toString() + " uRPF");
        if (baseIf instanceof XDMInterface)
        {
          XDMInterface mainIf = (XDMInterface)baseIf;
          if (mainIf.isSubInterfaceExist())
          {
            Enumeration es = mainIf.getSubInterfaces().elements();
            while(es.hasMoreElements())
            {
              XDMInterfaceBase sitem = (XDMInterfaceBase)es.nextElement();
              if (sitem != null)
              {
                String acl1 = sitem.getIpUnicastRPFAcl();
                if (acl1 != null && acl1.length() > 0)
                  addAclUsage(usages, acl1, sitem.getIfID().toString() + " uRPF");
              }
            }
          }
        }
      }	
    }
    //To take care of acl usage with CBAC rules.
    if (_devInfo.isCBAC())
    {
      Enumeration en = getCBAC().getCBACRules().elements();
      while (en.hasMoreElements())
      {
        CBACRule cbacRule = (CBACRule)en.nextElement();
        CBACRuleEntry entry = cbacRule.getRuleEntry("http");
        if (entry != null)
        {
          String javaList = entry.getOption("javalist");
          if (javaList != null)
            addAclUsage(usages, javaList, ACL_USAGE_CBAC_RULE + cbacRule.getName());
        }
      }
    }

    //To take care of acl usage with dial list.
    Enumeration en = getDialerListCollection().elements();
    while(en.hasMoreElements()) 
    {
      DialerList dl = (DialerList) en.nextElement();
      String acl = dl.getList();
      if (acl != null && acl.trim().length() >= 1)
        addAclUsage(usages, acl, ACL_USAGE_DIALERLIST + " " + dl.getGroup());
    }

    return (usages);
  }

  public ACLCollection getAcls() {
    return (ACLCollection)getObject(OBJ_ACLS);
  } 
	
  public ConfigValues getAllNTPCommands(ConfigValues config)
  { 
    int ret =-1;
    ConfigValues ntpConfigValues =new ConfigValues();
    if(config == null)
      return ntpConfigValues;

    int size = config.numCmds();
    for(int i = 0; i< size;i++){
      CmdValues cmd = config.getCmdValues(i);
      String name = cmd.getCmdName();
      if (name.equalsIgnoreCase("ntp"))
      { 
        ntpConfigValues.addCmdValues(cmd);
      }
    }
    return ntpConfigValues;
  }
  
  public ConfigValues getAllnonNTPCommands(ConfigValues config)
  { 
    int ret =-1;
    ConfigValues noNTPConfigValues =new ConfigValues();
    if(config == null)
      return noNTPConfigValues;
    int size = config.numCmds();
    for(int i=0;i<size;i++){
      CmdValues cmd = config.getCmdValues(i);
      String name = cmd.getCmdName();
      if (!name.equalsIgnoreCase("ntp"))
      { 
        noNTPConfigValues.addCmdValues(cmd);
      }

    }
    return noNTPConfigValues;
  }

  public AppFw getAppFw()
  { 
    return (AppFw)getObject(OBJ_APPFW);
  }
	
  public DeviceBase getBackup() {
    return (_backup);
  }

  public Bridging getBridging()
  { 
    return (Bridging)getObject(OBJ_BRIDGING);
  }
	
  public C3PL getC3PL()
  {
    return (C3PL)getObject(OBJ_C3PL);
  }

  public CBAC getCBAC()
  {
    if (_devInfo.isCBAC())
      return (CBAC)getObject(OBJ_CBAC);
    else
      return (null);
  }

  /**
   * Get the CLIS from the config values differnce.
   * @param cv The config values to be parsed.
   * @exception CliGPBException
   * @exception XDMException
   * @return Vector object having CLIs.
   */    
  public Vector getCLIs(ConfigValues cv) throws CliGPBException, XDMException
  {
    if (cv == null)
      return (null);
	  
    Log log = Log.getLog();
    Vector ret = _devInfo.getCliBuilder().getClis(cv, false, false);
    if (ret != null) {
      log.debug("Delta CLIs:");
      Enumeration e = ret.elements();
      while(e.hasMoreElements())
        log.debug((String)e.nextElement());
      return (ret);
    } 
    else 
      return (ret);
  }

  /**
   * Get the CLIS from the config values difference.
   * @param cv The config values to be parsed.
   * @exception CliGPBException
   * @exception XDMException
   * @return Vector object having CLIs.
   */    
  public Vector getCLIs4Preview(ConfigValues cv) throws CliGPBException, XDMException
  {
    if (cv == null)
      return (null);
    return (_devInfo.getCliBuilder().getClis(cv, false, true));
  }

  /**
   * Count a command together with its mode sub-commands, recursively.
   * A command with sub-commands counts one more for the mode end.
   * @param cmd The CmdValues object
   * @return integer value of the no. of commands.
   */    
  private int getCmdCount(CmdValues cmd)
  {
    int count = 0;
    if (cmd != null) {
      count++;
      ConfigValues subs = cmd.getModeCmdsValues();
      if ((subs == null) || (subs.numCmds() <=0))
        return (count);
      for (int i = 0; i < subs.numCmds(); i++)
        count += getCmdCount(subs.getCmdValues(i));
      count++;
    }
    return (count);
  }
	
  public Controllers getControllers()
  {
    return (Controllers) getObject(OBJ_CNTRS);
  }

  /**
   * Gets the current instance of device model.
   * @return Current DevicBase object.
   */    
  public DeviceBase getCurrentDevice()
  {
    if (isBackup())
      return (_currentDevice);
    else
      return (this);
  }

  /**
   * Get the date and time represented by the system clock.
   * @exception IOException..
   * @return Calendar object of this device.
   */    
  public GregorianCalendar getDateTime() throws IOException
  {
    GregorianCalendar cal = null;
    String[] timecmd = new String[1];
    timecmd[0] = "show clock detail";
    IOSCmdResponse[] reply = getDevInfoBase().getComm().exec(timecmd);
    if (reply != null && reply.length > 0) 
    {
      String buf = reply[0].getOutput();
      StringTokenizer st = new StringTokenizer(buf);
      if (st.countTokens()>= 6) 
      {
        cal = new GregorianCalendar();
        int month = 0;
        String token = st.nextToken();
        int index = 0;
        if (token.charAt(index) == '*' || token.charAt(index) == '.') 
          index ++;
        int hour = (Integer.valueOf(token.substring(index,index+2))).intValue();
        index = index + 3;
        int min = (Integer.valueOf(token.substring(index,index+2))).intValue();
        index = index +3;
        int sec = (Integer.valueOf(token.substring(index,index+2))).intValue();
	token = st.nextToken();
	token = st.nextToken();
	token = st.nextToken();
	for (int i = 0; i< 12; i++) 
	{
          if(token.equalsIgnoreCase(_months[i])) 
          {
            month = i;
            break;
          }
        }
	token = st.nextToken();
	int day = (Integer.valueOf(token)).intValue();
	token = st.nextToken();
	int year = (Integer.valueOf(token)).intValue();
	cal.set(year,month,day,hour,min,sec);
	buf = buf.trim();
	int firstindex = buf.indexOf("\n");
	int secondindex = buf.indexOf("\n",firstindex + 1);
	if (secondindex < 0) 
          secondindex = buf.length();
	String sClockSource = buf.substring(firstindex + 1,secondindex);
	getSystemProp().setTimeSource(sClockSource);
	return(cal);
      } 
    } 
    return (cal);
  }
	
  /**
   * Calculates the difference of the state of device model in memory with its backup.
   * Generate CLIs, which upon applying to the device from where its backup was taken, will give it the same state
   * as in memory device model.
   * @exception CliGPBException
   * @exception XDMException
   * @return Vector of CLIs representing the difference among the committed model and the in memory model.
   */    
  public Vector getDeltaCLIs() throws CliGPBException, XDMException 
  {
    ConfigValues cv = getDeltaConfigValues();
    return (_devInfo.getCliBuilder().getClis(cv, false));
  }
	
  /**
   * Get the config difference module by module.
   * @exception XDMException
   * @return ConfigValues object representing the difference among various modules in this and backup device.
   */   
  public ConfigValues getDeltaConfigValues() throws XDMException
  {
    if (isBackup() || _backup == null) return (null);
    ConfigValues cv = new ConfigValues();
    boolean tagCreated = false;
    _lastCmds = null;
    preGetDeltaConfigValues(cv);

    if (getAcls().isModified())
      getAcls().generateDelta(_backup.getAcls(), cv);
    if (getSystemProp().isModified())
      getSystemProp().generateDelta(_backup.getSystemProp(), cv);
    if (getC3PL().isModified())
       getC3PL().generateDelta(_backup.getC3PL(), cv);
    if(getZoning().isModified())
      getZoning().generateDelta(_backup.getZoning(), cv);
    if (getControllers().isModified())
      getControllers().generateDelta(_backup.getControllers(), cv);
    if (getIfs().isModified())
      getIfs().generateDelta(_backup.getIfs(), cv);
    if (getRouteMaps().isModified())
      getRouteMaps().generateDelta(_backup.getRouteMaps(), cv);
    /*
      Move the ntp commands collected so far to the end of the delta.
    */
    ConfigValues  NTPConfigValues = getAllNTPCommands(cv);
    ConfigValues  noNTPConfigValues = getAllnonNTPCommands(cv);
    if(NTPConfigValues !=null && NTPConfigValues.numCmds() > 0 && noNTPConfigValues != null ){ 
      Log.getLog().debug("NTP Commands present.. So placing the NTP commands in end");
      cv.clearCmdValues();
      for(int count=0 ; count < noNTPConfigValues.numCmds() ; count++){
        cv.addCmdValues(noNTPConfigValues.getCmdValues(count));
      }
      for(int count=0 ; count < NTPConfigValues.numCmds() ; count++){
        cv.addCmdValues(NTPConfigValues.getCmdValues(count));
      }
    }
    if (getNAT().isModified())
      getNAT().generateDelta(_backup.getNAT(), cv);    
    if (getDhcp().isModified())
      getDhcp().generateDelta(_backup.getDhcp(), cv);    
    if (getStaticRoutes().isModified())
      getStaticRoutes().generateDelta(_backup.getStaticRoutes(), cv);    
    if (getSystemProp().isIpRouting() == true && 
            getDynamicRoutes().isModified())
      getDynamicRoutes().generateDelta(_backup.getDynamicRoutes(), cv);    
    if (getDialerListCollection().isModified())
      getDialerListCollection().generateDelta(_backup.getDialerListCollection(), cv);
    if (getVPDN().isModified()) 
      getVPDN().generateDelta(_backup.getVPDN(), cv);  
    if (isCBACExist())
    {
      if (getCBAC().isModified())
        getCBAC().generateDelta(_backup.getCBAC(), cv);
      if (getAppFw().isModified()) 
        getAppFw().generateDelta(_backup.getAppFw(), cv);  
    }	
    if(getBridging().isModified()) 
      getBridging().generateDelta(_backup.getBridging(), cv);  
    postGetDeltaConfigValues(cv);

    if (_lastCmds != null)
    {
      tagCreated = false;
      for (int i = 0; i <= LC_MAX; i++)
      {
        ConfigValues item = _lastCmds[i];
        for (int j = 0; j < item.numCmds(); j++)
        {
          if (tagCreated == false)
          {
            cv.addCmdValues(createTagCmdValues("IP address / user account command"));
            tagCreated = true;
          }
          CmdValues cmd = item.getCmdValues(j);
          cv.addCmdValues(cmd);
        }
      }
    }
    return(cv);
  }

  public DevInfoBase getDevInfoBase() {
		return (_devInfo);
	}

  public XDMObject getDevice(){
    return(this);
  }

  public DHCPPoolCollection getDhcp(){
    return ((DHCPPoolCollection)getObject(OBJ_DHCP));
  }

  public DialerListCollection getDialerListCollection()
  {
    return ((DialerListCollection)getObject(OBJ_DIALLIST));
  }

  public DynamicRouteColl getDynamicRoutes() {
    return ((DynamicRouteColl)getObject(OBJ_DROUTE));
  }

  /**
   * Get the type of file system.
   * Eg. DOS, LEFS.
   * @param fileSystem The file system..flash/bootflash.
   * @return The file system type as string.
   */  	  
  public String getFileSystemType(String fileSystem)
  {
    String ret = null;
    try
    {
      String[] cmd = new String[1];
      cmd[0] = "show " + fileSystem + ": all";
      IOSCmdService comm = getDevInfoBase().getComm();
      IOSCmdResponse[] resp = comm.exec(cmd);
      Log.getLog().debug("Output of show " + fileSystem + ": all = " + resp[0].getOutput());
      if ((resp[0].getOutput().toLowerCase().indexOf("geometry") != -1) &&
                        (resp[0].getOutput().toLowerCase().indexOf("format") != -1))
        ret = "DOS";
      else
        ret = "LEFS";
    }
    catch (Exception icse)
    {
      Log.getLog().debug("Exception occcured while determining type of file system" + icse);
      ret = null;
    }
    return (ret);
  }

  public ConfigValues getFilteredConfig(String filter) throws IOException, CliGPBException
  {
    InputStream in = XDMDiscovery.getFilteredRunningConfig(_devInfo.getComm(),filter);
    return (_devInfo.getParser().getConfigValues(in));
  }

  /**
   * Get the first position of the module passed as parameter in the configvalues passed.
   *
   * @param module module for which first position of command should be retried
   * @param config ConfigValues in which part of the module should be searched
   * @param noCmd true -> does not command for that module, false -> does have
   * @return first position for CmdValues belonging to the module in the config
   */
  public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd)
  {
    int ret = -1;

    StringTokenizer st = new StringTokenizer(module);
    int count = st.countTokens();
    if(count <= 0){
      return ret;
    }

    String key = st.nextToken();
    XDMObject obj = getObject(key);

    if(obj != null && obj instanceof CmdPositionHandler) {
      CmdPositionHandler p = (CmdPositionHandler)obj;

      String subModule = "";
      if(count > 1){
        subModule = module.substring(key.length()+1);
      }

      ret = p.getFirstCmdPosition(subModule,config,noCmd);
    }
    return ret;
  }

  public XDMInterfaces getIfs() {
    return ((XDMInterfaces)getObject(OBJ_IFS));
  }

  public Nat getNAT() {
    return ((Nat)getObject(OBJ_NAT));
  }

  public XDMObject getObject(String key)
  {
    XDMObject ret = super.getObject(key);
    if (ret == null)
    {
      initialize(key);
      ret = super.getObject(key);
    }
    return (ret);
  }

  public RouteMapCollection getRouteMaps() {
    return ((RouteMapCollection)getObject(OBJ_RMAPS));
  }

  public StaticRouteVector getStaticRoutes() {
    return ((StaticRouteVector)getObject(OBJ_SROUTE));
  }

  public int[] getSwitchModules()
  {
    int[] swmods = null;
    if (_switchModules != null)
    {
      swmods = new int[_switchModules.size()];
      int index = 0;
      Enumeration e = _switchModules.keys();
      while (e.hasMoreElements())
        swmods[index ++] = ((Integer)e.nextElement()).intValue();
    }
    else
      swmods = new int[0];
    return (swmods);
  }

  public Boolean getSwitchPort(int packedValue)
  {
    if (_switchModules != null)
    {
      Object obj = _switchModules.get(new Integer(packedValue));
      if (obj instanceof Boolean)
        return ((Boolean)obj);
    }
    return (null);
  }

  public SystemProp getSystemProp() {
    return ((SystemProp)getObject(OBJ_SP));
  }

  public VPDN getVPDN()
  {
    return ((VPDN)getObject(OBJ_VPDN));
  }
	
  public VRFInstanceCollection getVRFInstances() {
		return ((VRFInstanceCollection)getObject(OBJ_VRF));
  }

  public Zoning getZoning(){
    return (Zoning)getObject(OBJ_ZONING);
  }

  /**
   * Retrieve the running config of the device and populate this device model from it.
   * @param listener The process listener.
   * @return true if this device was populated, false if it already has a backup or is a backup
   * @exception IOException
   * @exception XDMException
   * @exception CliGPBException
   */
  public boolean initGetConfig(ProcessListener listener) throws IOException, XDMException, CliGPBException
  {
    boolean ret = false;

    if (_backup != null || _isBackup)
      return (ret);
    
    ConfigValues config = retrieveConfig(listener, true);
    if (config == null)
      throw new XDMException(22);
    populate(config, listener);
  
    return (true);
  }
	
  protected void initialize(String key)
  {
    if(key.equals(OBJ_SP)) {
      addObject(OBJ_SP, new SystemProp(this));
    } else if(key.equals(OBJ_IFS)) {
      addObject(OBJ_IFS, new XDMInterfaces(this));
    } else if(key.equals(OBJ_CNTRS)) {
	  addObject(OBJ_CNTRS, new Controllers(this));
    } else if(key.equals(OBJ_NAT)) {
	  addObject(OBJ_NAT, new Nat(this));
    } else if(key.equals(OBJ_RMAPS)) {
	  addObject(OBJ_RMAPS, new RouteMapCollection(this));
    } else if(key.equals(OBJ_ACLS)) {
      addObject(OBJ_ACLS, new ACLCollection(this));
    } else if(key.equals(OBJ_DHCP)) {
      addObject(OBJ_DHCP, new DHCPPoolCollection(this));
    } else if(key.equals(OBJ_SROUTE)) {
      addObject(OBJ_SROUTE, new StaticRouteVector(this));
    } else if(key.equals(OBJ_DROUTE)) {
      addObject(OBJ_DROUTE, new DynamicRouteColl(this));
    } else if(key.equals(OBJ_DIALLIST)) {
      addObject(OBJ_DIALLIST, new DialerListCollection(this));
    } else if(key.equals(OBJ_VPDN)) {
	  addObject(OBJ_VPDN, new VPDN(this));
    } else if(key.equals(OBJ_BRIDGING)){
      addObject(OBJ_BRIDGING,new Bridging(this));
    } else if(key.equals(OBJ_CBAC)){
      if (_devInfo.isCBAC())
	addObject(OBJ_CBAC, new CBAC(this));
    } else if(key.equals(OBJ_APPFW)){
      if (_devInfo.isCBAC())
	addObject(OBJ_APPFW,new AppFw(this));
    } else if(key.equals(OBJ_VRF)){
	addObject(OBJ_VRF,new VRFInstanceCollection(this));
    }
    else if(key.equals(OBJ_C3PL)){
    	addObject(OBJ_C3PL, new C3PL(this));
    }
    else if(key.equals(OBJ_ZONING)){
    	addObject(OBJ_ZONING, new Zoning(this));
    }
  }
	
  public boolean isBackup() {
    return (_isBackup);
  }
  
  public boolean isCBACExist() {
    return (_devInfo.isCBAC());
  }

  public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
  {
    populate(config,(ProcessListener)null);
  }

  /**
   * Populate the config parsed from network device.
   * @param config The config values parsed.
   * @param listener The process listener.
   * @exception XDMException
   * @exception CliGPBException
   */
  public void populate(ConfigValues config, ProcessListener listener) throws XDMException, CliGPBException
  {
    if (isBackup())
      return;
    ConfigValues ifCVs = config.getCmds("interface","ifname",".*",false);
    Vector ifNames = new Vector();
    if (ifCVs != null)
    {
      for (int i = 0; i < ifCVs.numCmds(); i++)
      {
        CmdValues cmd = ifCVs.getCmdValues(i);
        String str = cmd.getValue("ifname");
        if (str != null && str.length() > 0)
          ifNames.addElement(str);
      }
    }
    HWConfig hw = getDevInfoBase().getHWConfig();
    hw.setIfNames(ifNames);
    ConfigValues cCVs =  config.getCmds("controller","type",".*",false);
    Vector cNames =new Vector();
    if(cCVs != null)
    { 
      for(int i = 0; i < cCVs.numCmds(); i++)
      {
        CmdValues cmd = cCVs.getCmdValues(i);
        String str = cmd.getValue("type");
        String loc = cmd.getValue("location");
        if(str != null && str.length() > 0 && loc !=null && loc.length() > 0) 
   	  cNames.addElement(str+" " +loc);
      }
    }
    hw.setCNames(cNames);
    Log log = Log.getLog();
    if (listener != null) listener.notify(5, 3); else log.debug("Device: populate ACL");
    try {getAcls().populate(config, null);}catch(Exception e){e.printStackTrace();}
    if (listener != null) listener.notify(5, 9); else log.debug("Device: populate Route Map");
    try {getRouteMaps().populate(config, null);}catch(Exception e){e.printStackTrace();}
    if (listener != null) listener.notify(5, 1); else log.debug("Device: populate systemProp");
    try {getSystemProp().populate(config, null);}catch(Exception e){e.printStackTrace();}
    if (listener != null) listener.notify(5, 2); else log.debug("Device: populate interfaces");
    try {
      getControllers().populate(config, null);
      getIfs().populate(config, null);
    }catch(Exception e){e.printStackTrace();}
    if (listener != null) listener.notify(5, 5); else log.debug("Device: populate DHCP");
    try { getDhcp().populate(config, null);}catch(Exception e){e.printStackTrace();}
    if (listener != null) listener.notify(5, 4); else log.debug("Device: populate nat");
    try { getNAT().populate(config, null);}catch(Exception e){e.printStackTrace();}
    if (listener != null) listener.notify(5, 6); else log.debug("Device: populate Static Routing");
    try{
      getStaticRoutes().populate(config, null);
      getVRFInstances().populate(config,null);
	}catch(Exception e){e.printStackTrace();}
    if (getSystemProp().isIpRouting() == true)
      try{getDynamicRoutes().populate(config, null);}catch(Exception e){e.printStackTrace();}
    try{getDialerListCollection().populate(config, null);}catch(Exception e){e.printStackTrace();}
    try{getVPDN().populate(config, null);}catch(Exception e){e.printStackTrace();}
    if (isCBACExist())
    {
      if (listener != null) listener.notify(5, 8); else log.debug("Device: populate CBAC");
      try {
        getCBAC().populate(config, null);
        getAppFw().populate(config, null);
      }catch(Exception e){e.printStackTrace();}
    }
    if (listener != null) listener.notify(5, 17); else log.debug("Device: populate CBAC");
        try{
          getC3PL().populate(config, null);
          getZoning().populate(config,null);
        }catch(Exception e){e.printStackTrace();}
    if (listener != null) listener.notify(5, 12); else log.debug("Device: populate bridging");
    try{getBridging().populate(config, null);}catch(Exception e){e.printStackTrace();}
	
    populateEx(config, listener);
    commit();
  }

  protected void populateEx(ConfigValues config, ProcessListener listener) throws XDMException, CliGPBException
  {
  }

  protected void postGetDeltaConfigValues(ConfigValues cv) throws XDMException {}

  protected void preGetDeltaConfigValues(ConfigValues cv) throws XDMException {}

  /**
   * Refresh the current model of the device from the device itself.
   * For fresh parsing of modules on live device.
   * @exception CliGPBException
   * @exception XDMException
   * @exception IOException
   * @return DeviceBase object of the refreshed parsed data instance.
   */    
  public DeviceBase refresh(ProcessListener listener) throws IOException, XDMException, CliGPBException
  {
    DeviceBase prevDevice = this;
    HWConfig newHW = XDMDiscovery.getHWConfig(_devInfo.getComm(), _devInfo.getModel());
    if (newHW == null)
      throw new XDMException(6);
    // NPE-G1 and NPE-G2 processors get three more interface entries.
    if (_devInfo.getProcessor().equalsIgnoreCase("NPE-G1") ||
        _devInfo.getProcessor().equalsIgnoreCase("NPE-G2")) {
      for (int i = 0; i < 3; i ++)
        newHW._ifs.addElement(new Integer(4));
    }
    _devInfo.setHWConfig(newHW);
    DeviceBase newDev = createInstance(_devInfo);
    ConfigValues config = newDev.retrieveConfig(listener, false);
    newDev.populate(config, listener);
    clearReferences(prevDevice);
    return (newDev);
  }

  private ConfigValues retrieveConfig(ProcessListener listener, boolean initial) throws IOException, CliGPBException
  {
    ConfigValues cv;
    Log log = Log.getLog();
    if (listener != null) 
      listener.notify(4, 0);
    else 
      log.debug("Device: get running config");    
    int oldTimeout = _devInfo.getComm().getTimeout();
    _devInfo.getComm().setTimeout(120000);
    InputStream in = XDMDiscovery.getRunningConfig(_devInfo.getComm());
    _devInfo.getComm().setTimeout(oldTimeout);
    if ((in.available() > 256000) && initial)
      return (null);
    cv = _devInfo.getParser().getConfigValues(in);
    return (cv);
  }

  /**
   * Set ACL access category.
   * @param aclNew New ACL to be set
   * @param aclOld Exisiting ACL that needs to be reset
   */  
  public void setACLAccessCategory(String aclNew, String aclOld)
  {
    if (aclOld != null && aclOld.length() > 0)
    {
      ACLBase acl = getAcls().getACL(aclOld);
      if (acl != null)
      {
        XDMInterfaces ifs = getIfs();
        Vector users = ifs.getIfs(0, aclOld);
        boolean found = getSystemProp().isUsingACL(aclOld);
        if (users.size() == 0 && found == false &&
          (acl.isBelongTo(5) ||
            acl.isBelongTo(4)))
          acl.deleteFromCategory(1);
      }
    }
    if (aclNew != null && aclNew.length() > 0)
    {
      ACLBase acl = getAcls().getACL(aclNew);
      if (acl != null)
        acl.addToCategory(1);
    }
    return;
  }

  /**
   * Set date & time to be used by this device.
   * @param hour hour to be set,
   * @param min minute to be set,
   * @param sec second to be set,
   * @param month month to be set,
   * @param day day to be set,
   * @param year year to be set,
   * @param timezone timezone to be set,
   * @param offsetHour hour offset,
   * @param offsetMin minute offset
   * @exception IOException
   */  
  public void setDateTime(int hour, int min, int sec,
                 int month, int day, int year,
                 String timezone, int offsetHour, int offsetMin)
                               throws IOException
  {
    StringBuffer sb = new StringBuffer();
    if (timezone != null && timezone.length() > 0)
    {
      sb.append("clock timezone ");
      sb.append(timezone);
      sb.append(" ");
      sb.append(offsetHour);
      sb.append(" ");
      sb.append(offsetMin);
      String[] zonecmd = new String[1];
      zonecmd[0] = sb.toString();
      getDevInfoBase().getComm().config(zonecmd);
      getSystemProp().setTimezone(timezone,offsetHour, offsetMin);
    }
    StringBuffer time = new StringBuffer();
    time.append("clock set "+hour+":"+min+":"+sec+" ");
    time.append(day+ " "+ _months[month]+" "+ year);
    String[] timecmd = new String[1];
    timecmd[0] = time.toString();
    getDevInfoBase().getComm().exec(timecmd);
    if (getSystemProp().isHardwareClockSupported() == true)
    {
      try
      {
        getDevInfoBase().getComm().exec(strHardWareClockcmd);
      }catch (Exception nfe){}
    }
    getSystemProp().setTimezone(timezone, offsetHour, offsetMin);
  }

  public void setLastCmd(int type, CmdValues cmd)
  {
    if (type < 0 || type > LC_MAX) return;
    DeviceBase dev = null;

    if (isBackup())
      dev = _currentDevice;
    else
      dev = this;
    if (cmd != null)
    {
      if (dev._lastCmds == null)
      {
        dev._lastCmds = new ConfigValues[LC_MAX + 1];
        for (int i = 0; i <= LC_MAX; i++)
          dev._lastCmds[i] = new ConfigValues();
      }
      dev._lastCmds[type].addCmdValues(cmd);
    }
  }

  /**
   * Keep track, whether the connection is switch port or router port.
   * @param packedValue The number which reperesents the switch module and port no.
   * @param b The boolean value representing whether the connection is switch port(true) or router port(false).
   */  
  public void setSwitchPort(int packedValue, boolean b)
  {
    if (_switchModules != null)
      _switchModules.put(new Integer(packedValue), new Boolean(b));
  }

  public void squeezeFlash() throws Exception
  {
    IOSCmdService comm = getDevInfoBase().getComm();
    int curTimeout = comm.getTimeout();
    comm.setTimeout(1200000);
    IOSCmdResponse[] reply = getDevInfoBase().getComm().exec(new String[]{"squeeze flash:"}, 
    new DeviceBaseClosure());
    comm.setTimeout(curTimeout);
    if (reply == null || reply.length == 0)
      throw new XDMException(18);
    String output = reply[reply.length - 1].getOutput(); 
    if (output.indexOf("%Error squeez") >= 0)
      throw new XDMException(19);
  }

}
