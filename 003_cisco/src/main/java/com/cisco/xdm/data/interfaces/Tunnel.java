package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdSet;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.FilterIf;
import com.cisco.nm.xms.cliparser.KeywordParamNode;
import com.cisco.xdm.commonutils.FilterFactory;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.StringUtils;
import com.cisco.xdm.data.acl.ACL;
import com.cisco.xdm.data.acl.ACLCollection;
import com.cisco.xdm.data.acl.ExtendedACE;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.HostIdentity;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.IfIdentity;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class Tunnel extends XDMInterface implements Observer
{
    /**
     * constants
     */
     public static final String SHOW_INT = "show interfaces ";

 ///////////////////
 // Data Members  //
 ///////////////////
 /**
	* Is Tunnel source Interface supports QoS pre-classification.
	*/
    private boolean _enableQOS;
    /**
     * -1 means no keepalive is configured; every command builder checks for it.
     */
    private int _keepAliveTime   = -1;
    private int _keepAliveRetries;
    private int _aclNumber;
	private boolean _ospfMtuIgnore;
	private NHRPMapCollection _nhrpmap_collection;
	private NHRPMapGroupCollection _nhrpMapGroupCollection;
	/**
	 * An empty name means no NHRP group; it is never null unless set to null through
	 * setNhrpGroupName.
	 */
	private String _nhrpGroupName   = new String();
	public static final int MIN_BW_BACKUP_TUNNEL = 1;
	public static final int MIN_BW_PRIMARY_TUNNEL = 25;
	public static final String OBJ_TUNNEL_ATTRS = "tunnel-attrs";

 ///////////////////
 // Constructors  //
 ///////////////////
    public Tunnel(IfID ifID)
    {
        super(ifID);
		setSupport( 0, 1 );
		setSupport( 2, 1 );
		setSupport( 3, 0 );
		setSupport( 1, 0 );
		setSupport( 4, 1 );
		setSupport( 5, 1 );
		setSupport( 6, 0 );
		setSupport( 19, 1 );
		setSupport( 18, 1 );
		setSupport( 21, 1 );
		setSupport( 26, 1 );
		_nhrpmap_collection = new NHRPMapCollection(this);
		_nhrpMapGroupCollection = new NHRPMapGroupCollection(this);
		// Every getter that delegates to getTunnelAttributes depends on this object being
		// registered under OBJ_TUNNEL_ATTRS. getObject's result is cast without a check.
		addObject(OBJ_TUNNEL_ATTRS, new TunnelAttributes(this) );
    }
    public Tunnel(IfID ifID, XDMObject parent)
    {
		// Delegating first ensures the collections and attributes exist before the parent is set.
		this(ifID);
		setParent(parent);
    }


 ////////////////////////
 // Getters / Setters  //
 ////////////////////////
 public int calculateMode(String mode){
		return (getTunnelAttributes().getModeValue(mode));
	}

 public int calculateSubMode(String submode){
		return (getTunnelAttributes().getSubModeValue(submode));
	}

 /**
  * Tunnel interfaces never have subinterfaces.
  */
 @Override
    public boolean canSubIf()
    {
        return false;
    }

/**
 * Checks whether the tunnel interface has a usable IP address: either a
 * static address with a netmask, or an unnumbered address with its
 * interface set. Any other address type is not accepted.
 * Used by isConfigured().
 * <br><br> @return true if the IP address is usable, false otherwise.
 */
 private boolean checkIP(){
	IfIPAddress ipAddr = getIpAddr();
	if(ipAddr == null)
		return false;
	IPAddressType type = ipAddr.getIPAddressType();
	if(type == null)
		return false;
	if(type == IPAddressType.STATIC){
		IPAddress addr = ipAddr.getIPAddress();
		Netmask mask = ipAddr.getNetmask();
		if((addr == null) || (mask == null))
			return false;
	}else if (type == IPAddressType.UNNUMBERED){
		IfID intf = ipAddr.getIPUnnumberedIntf();
		if(intf == null)
			return false;
	}else
		return false;
	return true;
}

    @Override
    public Object clone()
    {
		// The NHRP collections are cloned and re-parented so the copy's collections refer to the
		// copy, not to this tunnel.
		Tunnel newObj = (Tunnel) super.clone();
		newObj._nhrpmap_collection = (NHRPMapCollection) _nhrpmap_collection.clone();
		newObj._nhrpmap_collection.setParent(newObj);
		newObj._nhrpMapGroupCollection = (NHRPMapGroupCollection) _nhrpMapGroupCollection.clone();
		newObj._nhrpMapGroupCollection.setParent(newObj);
		return newObj;
    }
    
    /**	     
     * Disables QoS pre-classification.
     * By Default QoS classification can be done only
     * after the packet is encrypted. Hence QoS action is applied 
     * to the outer header.
     */
    public void disableQoSPreClassify()
    {
        _enableQOS = false;
        setModified();
    }

    /**	     
     * Enables QoS pre-classification.
     * By Default QoS classification can be done only
     * after the packet is encrypted. Hence QoS action is applied 
     * to the outer header.  QoS pre-classification is being used
     * Where we want to look inside packets and then classify matched
     * by packet inspection
     */
    public void enableQoSPreClassify()
    {
        _enableQOS = true;
        setModified();
    }

 @Override
    public boolean equals(Object obj)
    {
        if ((obj == null) || !(obj instanceof Tunnel)) { return false; }
        if (super.equals(obj) == false) { return false; }
        Tunnel tunnel = (Tunnel) obj;

        // _aclNumber is not compared; it only records the number last picked by getDefaultGREAcl.
        if (_enableQOS != tunnel._enableQOS) { return false; }
        if (_keepAliveTime != tunnel._keepAliveTime) { return false; }
        if (_keepAliveRetries != tunnel._keepAliveRetries) { return false; }
        if (_ospfMtuIgnore != tunnel._ospfMtuIgnore) { return false; }
        if (!_nhrpmap_collection.equals(tunnel._nhrpmap_collection)) { return false; }
        if (!_nhrpMapGroupCollection.equals(tunnel._nhrpMapGroupCollection)) { return false; }
        if (!_nhrpGroupName.equals(tunnel._nhrpGroupName)) { return false; }

        return true;
    }

    private Vector generateCmds(Tunnel backup, int action)
    {
        Vector retval = new Vector( 11 );

		// Only settings that are on or set are emitted, all with the same action. A keepalive time
		// below 0 and an empty group name produce nothing.
		if( _enableQOS )
		{
			CmdValues cdmval = new CmdValues( "qos" );
			cdmval.addValue( "pre-classify", "pre-classify" );
			cdmval.setAction( action );
			retval.addElement( cdmval );
		}

        if( _keepAliveTime >= 0 )
        {
			CmdValues cdmval = new CmdValues( "keepalive" );
			cdmval.addValue( "keepAliveTime", String.valueOf( _keepAliveTime ) );
	        // Retries are omitted when 0 or less, so only the time is sent.
	        if( _keepAliveRetries > 0 )
	        {
				cdmval.addValue( "keepAliveRetries", String.valueOf( _keepAliveRetries ) );
	        }
			cdmval.setAction( action );
			retval.addElement( cdmval );
        }

        if( _ospfMtuIgnore )
        {
			CmdValues cdmval = new CmdValues( "ip" );
			cdmval.addValue( "ospf", "ospf" );
			cdmval.addValue( "mtu-ignore", "mtu-ignore" );
			cdmval.setAction( action );
			retval.addElement( cdmval );
        }

        if( _nhrpGroupName != null && _nhrpGroupName.length() > 0 )
        {
			CmdValues cmdval = new CmdValues( "ip" );
			cmdval.addValue( "nhrp", "nhrp" );
			cmdval.addValue( "group", "group" );
			cmdval.addValue( "grpName", _nhrpGroupName );
			cmdval.setAction( action );
			retval.addElement( cmdval );
        }
        
		return retval;
    }
    
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
        throws XDMException
    {
        // Commands are produced only for a writable, configurable interface that has been modified
        // since it was populated.
        if (!isReadOnly() && isConfigurable() && isModified())
        {
            // Get the configuration values.
            ConfigValues subcfgval = cmdVal.getModeCmdsValues();

            // If configuration values not available initialize them.
            if (subcfgval == null)
            {
                subcfgval = new ConfigValues();
                cmdVal.setModeCmdsValues(subcfgval);
            }

            // Need to get NHRP config even if there is no backup config
            if (backup == null)
            {
                _nhrpmap_collection.generateDelta( null, subcfgval );
                _nhrpMapGroupCollection.generateDelta( null, subcfgval );
				getTunnelAttributes().generateDelta( null, subcfgval );
            } 
			else
            {
                _nhrpmap_collection.generateDelta( ((Tunnel)backup)._nhrpmap_collection, subcfgval );
                _nhrpMapGroupCollection.generateDelta( ((Tunnel)backup)._nhrpMapGroupCollection, subcfgval );
				TunnelAttributes bkupTnlAttr = ((Tunnel)backup).getTunnelAttributes();
				// Tunnel attribute commands are produced only when the attributes differ from the
				// backup's.
				if( !getTunnelAttributes().equals( bkupTnlAttr ) )
				{
					getTunnelAttributes().generateDelta( bkupTnlAttr, subcfgval );
				}
            }
            // Have cdm cmdvalues generated and add to mode command values.
           Vector tunnelCmds = generateTunnelCmds( ((Tunnel)backup) );
	
            if(tunnelCmds.size() > 0)
            {
                for(int i=0; i<tunnelCmds.size(); i++)
                {
                    subcfgval.addCmdValues((CmdValues)tunnelCmds.elementAt(i));
                }
            }
        }
    }

    private Vector generateModifyCmds(Tunnel backup)
    {
        Vector retval = new Vector( 9 );

		// QoS pre-classify is sent only when it changed: action 1 when it is turned on, action 2
		// when it is turned off.
		if( _enableQOS )
		{
			if( ! backup._enableQOS )
			{
				CmdValues cdmval = new CmdValues( "qos" );
				cdmval.addValue( "pre-classify", "pre-classify" );
				cdmval.setAction( 1 );
				retval.addElement( cdmval );
			}
		}
		else if( backup._enableQOS )
		{
			CmdValues cdmval = new CmdValues( "qos" );
			cdmval.addValue( "pre-classify", "pre-classify" );
			cdmval.setAction( 2 );
			retval.addElement( cdmval );
		}

		// _keepAliveTime of -1 means no keepalive is configured. A set value is sent with action 1
		// only when it or the retry count differs from the backup.
		if( _keepAliveTime != -1 )
		{
	        if( _keepAliveTime != backup._keepAliveTime || _keepAliveRetries != backup._keepAliveRetries )
	        {
				CmdValues cdmval = new CmdValues( "keepalive" );
				cdmval.addValue( "keepAliveTime", String.valueOf( _keepAliveTime ) );
		        if( _keepAliveRetries > 0 )
		        {
					cdmval.addValue( "keepAliveRetries", String.valueOf( _keepAliveRetries ) );
		        }
				cdmval.setAction( 1 );
				retval.addElement( cdmval );
	        }
		}
		else if( backup._keepAliveTime != -1 )
		{
	        if( _keepAliveTime != backup._keepAliveTime )
	        {
				CmdValues cdmval = new CmdValues( "keepalive" );
				cdmval.addValue( "keepAliveTime", String.valueOf( backup._keepAliveTime ) );
		        if( backup._keepAliveRetries > 0 )
		        {
					cdmval.addValue( "keepAliveRetries", String.valueOf( backup._keepAliveRetries ) );
		        }
				cdmval.setAction( 2 );
				retval.addElement( cdmval );
	        }
		}

		if( _ospfMtuIgnore != backup._ospfMtuIgnore )
		{
			CmdValues cdmval = new CmdValues( "ip" );
			cdmval.addValue( "ospf", "ospf" );
			cdmval.addValue( "mtu-ignore", "mtu-ignore" );
			if( _ospfMtuIgnore )
			{
				cdmval.setAction( 1 );
			}
			else
			{
				cdmval.setAction( 2 );
			}
			retval.addElement( cdmval );
		}
		if(_nhrpGroupName != backup._nhrpGroupName){
			CmdValues cmdval= new CmdValues("ip");
			cmdval.addValue( "nhrp", "nhrp" );
			cmdval.addValue( "group", "group" );
			cmdval.addValue( "grpName", _nhrpGroupName );
			// An empty group name is sent as a removal with action 2.
			if( (_nhrpGroupName.equals(""))){
				cmdval.setAction(2);
			}else{
				cmdval.addValue( "grpName", _nhrpGroupName );
			}
			retval.addElement( cmdval );
			
		}

		return retval;
    }
    
    /**
     * Generate the tunnel specific commands. The list of commands generated will
     * change if it's a modify operation and when it's a creation operation. That is depending
     * on the fact whether backup is null or not.
     */
    public Vector generateTunnelCmds(Tunnel backup)
    {
        if (backup == null)
        {
            return generateCmds(backup, 1);
        }
        
        return generateModifyCmds(backup);
    }

    /**
     * Get Auto MTU Discovery status.
     */
	public boolean getAutoMtuDiscovery()
	{
		return getTunnelAttributes().isTunnelMTUDiscovery();
	}

	/**
	 * Builds the ACE "permit gre host <source> host <dest>" for this tunnel.
	 * Returns null if the interface is not configurable, if the source or
	 * destination is not set, or if either address cannot be determined.
	 * Used by getDefaultGREAcl().
	 */
	private ExtendedACE getCryptoGREAce(){	
	    HostIdentity dest = getTunnelAttributes().getDestination();

		if(!isConfigurable() ||
			getTunnelAttributes().getSource() == null ||
			dest      == null )
		{
			return null;
		}

		//In partial mode, source could be interface names.
		String aclSourceIp = getSourceAsIPAddressStr();
		if( aclSourceIp == null )
		    return( null );
		String aclDestIp;
		// A destination given as a host name goes into the ACE as that name, not as an address.
		if( dest.isHostName() )
		    aclDestIp = dest.getHostName();
		else
		    aclDestIp = dest.getIpAddressAsString();
		if( aclDestIp == null )
		    return( null );
	    
		ExtendedACE ace1 = new ExtendedACE();
		ace1.setGrant( true );
		ace1.setProtocol( "gre" );
		ace1.setSourceHost( aclSourceIp );
		ace1.setDestHost( aclDestIp );
		return ace1;
	}

 	/**
 	This method is the same as getCryptoGREAce(), except the "source" and the
 	"destination" IP addresses are swapped.
 	*/
 	public ExtendedACE getDefaultGREAce(){	
 	    HostIdentity dest = getTunnelAttributes().getDestination();	
 	    if(!isConfigurable() ||
 	    	getTunnelAttributes().getSource() == null ||
			dest      == null )
 	    {
 		return null;
 	    }

 	    // Note, *only* swap the values  otherwise, leave them the same as above
 	    String aclSourceIp = getSourceAsIPAddressStr();
 	    if( aclSourceIp == null )
 		return( null );
 	    String aclDestIp;
 	    if( dest.isHostName() )
 		aclDestIp = dest.getHostName();
 	    else
 		aclDestIp = dest.getIpAddressAsString();
 	    if( aclDestIp == null )
 		return( null );

 	    ExtendedACE ace1 = new ExtendedACE( );
 	    ace1.setGrant( true );
 	    ace1.setProtocol( "gre" );
 	    // The reverse of getCryptoGREAce: it matches GRE traffic from the destination back to the
 	    // source.
 	    ace1.setSourceHost( aclDestIp ); 
 	    ace1.setDestHost( aclSourceIp ); 
 	    return( ace1 );
 	}

 	/**
 	Builds a numbered extended ACL holding the ACE from getCryptoGREAce(),
 	using the next free extended ACL number of the device.
 	Returns null if the ACE cannot be built.
 	*/
 	public ACL getDefaultGREAcl(){
 	    ExtendedACE ace1 = getCryptoGREAce();
 	    if( ace1 == null )
 		return( null );

 	    // Generate a unique ACL number for this ACL...
 	    DeviceBase device = (DeviceBase) getDevice();
 	    ACLCollection aclCollection = device.getAcls();
 	    // Each call picks a number and overwrites _aclNumber with it.
 	    _aclNumber = aclCollection.getNextAvalableExtendedACLNumber();

 	    ACL greACL = new ACL( 1 );
 	    greACL.setNameOrNumber( Integer.toString( _aclNumber ) );
 	    greACL.addToCategory( 3 );
 	    greACL.addACE( ace1, 0 );
 	    return greACL;
 	 }


	public static int getDefaultKeepAliveRetries( DeviceBase dev )
	{
		// Defaults come from the device parser's command set, so they can differ per device.
		// parseInt throws NumberFormatException if the default text is not a number.
		CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
	    KeywordParamNode param = cmdset.getParamNode("interface", "keepAliveRetries", true);
		return (Integer.parseInt(param.getDefaultValue()));
	}

	public static int getDefaultKeepAliveTime( DeviceBase dev )
	{
		CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
	    KeywordParamNode param = cmdset.getParamNode("interface", "keepAliveTime", true);
		return (Integer.parseInt(param.getDefaultValue()));
	}

	private static int getDefaultMtuByIOS( DeviceBase dev )
	{
		CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
	    KeywordParamNode param = cmdset.getParamNode("interface", "SIZE", true);
		return (Integer.parseInt(param.getDefaultValue()));
	}

    public HostIdentity getDest( )
 	{
 	    return getTunnelAttributes().getDestination();
 	}

	public int getKeepAliveRetries()
	{
		return _keepAliveRetries;
	}

	public int getKeepAliveTime()
	{
		return _keepAliveTime;
	}

	public long getKey(){
		return (getTunnelAttributes().getKey());
	}

	public static long getMaxKeepAliveRetries( DeviceBase dev )
	{
		CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
	    KeywordParamNode param = cmdset.getParamNode("interface", "keepAliveRetries", true);
		return (param.getMaxRange());
	}

	public static long getMaxKeepAliveTime( DeviceBase dev )
	{
		CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
	    KeywordParamNode param = cmdset.getParamNode("interface", "keepAliveTime", true);
		return (param.getMaxRange());
	}

	public static long getMinKeepAliveRetries( DeviceBase dev )
	{
		CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
	    KeywordParamNode param = cmdset.getParamNode("interface", "keepAliveRetries", true);
		return (param.getMinRange());
	}

	public static long getMinKeepAliveTime( DeviceBase dev )
	{
		CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
	    KeywordParamNode param = cmdset.getParamNode("interface", "keepAliveTime", true);
		return (param.getMinRange());
	}

	public int getMode(){
		return (getTunnelAttributes().getMode());
	}

	public String getModeString(){
		return (getTunnelAttributes().getModeString());
	}

	public NHRPMapCollection getNHRPMap(){
		return _nhrpmap_collection;
	}
	public NHRPMapGroupCollection getNHRPMapGroup(){
		return _nhrpMapGroupCollection;
	}
	 public String getNhrpGroupName(){
	    	return _nhrpGroupName;
	    }
	/**
	 * Get this information for Tunnel Interface when ospf mtu-ignore enabled.
	 */
	public boolean getOspfMtuIgnore(){
	    	return _ospfMtuIgnore;
	    }
	
	public String getProfile(){
		return (getTunnelAttributes().getIPSecProfile());
	}

	public IfIdentity getSource( ) { return getTunnelAttributes().getSource(); }

 	public String getSourceAsIPAddressStr(  )
	{
		return getTunnelAttributes().getSourceAsIPAddressStr();
 	}

	/**
	* Returns the IPAddressType of the interface that is the tunnel source.
	* The source may be given as an interface name or as an IP address; in
	* the latter case the device interface owning that address is looked up.
	* Returns null if the source, the interface or its address is not found.
	**/
 	public IPAddressType getSourceIPAddressType(){

		XDMInterfaceBase intf=null;
		IfIdentity source=getTunnelAttributes().getSource();
		if (source==null)
		 return null;
		DeviceBase device 	= (DeviceBase) getDevice();
		XDMInterfaces intfs = device.getIfs();

		if (source.isIfName()==true)
		{

			if (intfs != null)
			{
				IfID ifid = source.getIf();
				if (ifid == null)
				{
					return null;
				}

				String ifname = ifid.toString();
				intf   = intfs.getIfFromCompositeLabel( ifname );
				if (intf!=null )
				{
					IfIPAddress ipaddr = intf.getIpAddr();
					if (ipaddr != null)
					 return( ipaddr.getIPAddressType() );
				}

			}else
			  Log.getLog().debug("Tunnel: getSourceIPAddressType: Cannot get Interface Collection from device");
		}
		else
		{
			IPAddress srcIPAddr=source.getIpAddress();
			IfIPAddress ipaddr=null;
			if (srcIPAddr !=null)
			 intf = intfs.getIfByIP(srcIPAddr);
			if (intf!=null )
			{
			  ipaddr = intf.getIpAddr ();
			  if (ipaddr != null)
				 return( ipaddr.getIPAddressType() );
			}

		}
		return null;

	}

	public int getSubMode(){
		return (getTunnelAttributes().getSubMode());
	}

	public String getSubModeString(){
		return (getTunnelAttributes().getSubModeString());
	}

	public TunnelAttributes getTunnelAttributes()
	{
		return (TunnelAttributes) getObject( OBJ_TUNNEL_ATTRS );
	}

	/**
	 * <p>Reads the bandwidth of the tunnel source interface from the device
	 * and derives the primary and backup tunnel bandwidths from it.
	 * Returns {primary, backup}.
	 */
	public static int[] getTunnelBandwidthValues(DeviceBase device, Tunnel tunnelIf)
	{
		String tunnelSrcIfStr = null;
		int[] tunnelBWVals = new int[2];
		int bwVal = 0;
		String bwStr = null;
		tunnelBWVals[0] = MIN_BW_PRIMARY_TUNNEL;
		tunnelBWVals[1] =1;

		//check whether the tunnel source is an interface name or an IP
		//address. For an IP address, use the interface that owns it.

		IfIdentity tunnelSrcIf = tunnelIf.getSource();
		if (tunnelSrcIf.isIfName())
		{
			tunnelSrcIfStr = tunnelSrcIf.getIfName();
		}
		else
		{
		  XDMInterfaces ifs = device.getIfs();
		  XDMInterfaceBase ifBase = ifs.getIfByIP(tunnelSrcIf.getIpAddress());
		  if (ifBase != null)
		  {
			  Log.getLog().debug("TUNNEL:...Tunnel Source IP Address's Interface is " + ifBase.getIfID().toString());
			  tunnelSrcIfStr = ifBase.getIfID().toString();
		  }
		}

		// The bandwidth is the word following "BW" in the "show interfaces" output.
		IOSCmdService cmdService = device.getDevInfoBase().getComm();
		String[] cmds = {(new StringBuffer(SHOW_INT).append(tunnelSrcIfStr)).toString()};
		try
		{
			IOSCmdResponse res[] = cmdService.exec(cmds);
			String output = res[0].getOutput();
			bwStr = StringUtils.getImmediateNextWord(output,
							"BW");

			Log.getLog().debug(new StringBuffer("Tunnel:...bwVal is ").append(bwStr).toString());
			bwVal = Integer.parseInt(bwStr);
		}
		catch (Exception e)
		{
		   e.printStackTrace();

		}
			
		// At or below 25, including the 0 left by a failed read, the defaults {25, 1} set above
		// are returned unchanged.
		if (bwVal > MIN_BW_PRIMARY_TUNNEL)
		{
			// Worked example: BW 1000 gives primary 500 + 12 = 512 and backup 500 - 12 = 488.
			// MIN_BW_PRIMARY_TUNNEL/2 is 12 by integer division, so the pair adds up to bwVal for
			// even values; BW 27 gives exactly {25, 1}.
			tunnelBWVals[0] = (int)(bwVal/2) + MIN_BW_PRIMARY_TUNNEL/2;
			tunnelBWVals[1] = (int)(bwVal/2) - MIN_BW_PRIMARY_TUNNEL/2;
		}
		/* in case it is less than the min bandwidth value return default 
		   values */
        return tunnelBWVals ;
	}
 	
 	public boolean isConfigured()
	{
    	// Submode 21 is the only case in which a missing destination is accepted.
    	if(getTunnelAttributes().getMode() == 1 &&
    	   getTunnelAttributes().getSource() != null &&
    	   (getTunnelAttributes().getDestination() != null ||
    	   getTunnelAttributes().getSubMode() == 21) &&
    	   checkIP())
    		return true;
      	else
      		return false;
    }

    /**
	*    Returns true if this is a DMVPN tunnel that has NHRP next-hop servers
	*    configured and none of its NHRP maps is of type 2 or 3.
	*/
 	public boolean isDMVPNHubTunnel(){

         // Not a hub unless it passes every DMVPN check first.
         if (!isDMVPNTunnel())
         {
             return false;
         }

          // An empty next-hop-server list rules out a hub; a null list does not.
          if ((getnhrpNHS() != null) &&
             (getnhrpNHS().size() == 0))
         {
             return false;
         }

		 // With no NHRP maps the tunnel counts as a hub. Otherwise any map of type 2 or 3 rules it
		 // out, and type 1 maps without an NBMA address are passed over.
		 if ((getNHRPMap() != null)&&( getNHRPMap().size() != 0))
          {
              NHRPMapCollection nHRPMapCollection = getNHRPMap();
              Enumeration enumNHRPMaps = nHRPMapCollection.elements();
              while(enumNHRPMaps.hasMoreElements())
              {
								NHRPMap tempNHRPMap = (NHRPMap)enumNHRPMaps.nextElement();
								int type = tempNHRPMap.getType();
								if((type == 1 )&&(tempNHRPMap.getNBMAIP() == null))
								{
										continue;
								}

								if(( type != 2)&&( type != 3))
										continue;

								return false;
									}
							return true;
						}
						else
							return true;
				}

		/*
		DMVPN Tunnel criteria
		1. tunnel mode is GRE IP
		2. tunnel IP address is static, dynamic or negotiated
		3. tunnel source is set
		4. tunnel destination is set, unless the submode is multipoint GRE
		5. IPSec profile or crypto map is set
		6. tunnel key is set
		7. nhrp authentication is set
		8. nhrp network-id is set
		9. the tunnel source interface does not use the same crypto map as the tunnel
		*/
	public boolean isDMVPNTunnel()
	{
		if(getMode() != 1)
			return false;		

		IfIPAddress tunIfIPAddr = getIpAddr();		
		if(tunIfIPAddr == null)
			return false;

		IPAddressType tunIPAddrType = tunIfIPAddr.getIPAddressType();
		if ((tunIPAddrType == IPAddressType.STATIC ||
			 tunIPAddrType == IPAddressType.DYNAMIC||
			 tunIPAddrType == IPAddressType.NEGOTIATED) == false)
		{
			return false;
		}

		if( getSource() == null )
			return false;

		if(getDest() == null && getSubMode() != 21)
			return false;

		if ( ( getProfile() == null || getProfile().length() == 0 ) &&
		   ( getCryptoMap() == null || getCryptoMap().length() == 0 ))
			return false;

		// A key or NHRP network id of -1 means unset.
		if( getKey() == -1)
			return false;

		if(getNHRPAuth() == null || getNHRPAuth().length() == 0)
			return false;

		if( getNHRPID() == -1)
			return false;

		// The crypto map of the source interface is looked up only when the source is an interface
		// name. For an address source, srcIfName stays null and this check never rejects the
		// tunnel.
		String tunCryptoMap = getCryptoMap();
		String srcCryptoMap = "";
		XDMInterfaceBase srcIntf = null;
		
		XDMInterfaces ifs = ((DeviceBase) getDevice()).getIfs();
		IfIdentity srcIntfIdent = getSource();
		String srcIfName = null;
		if( srcIntfIdent != null)
			srcIfName = srcIntfIdent.getIfName();
		if(srcIfName != null && srcIfName.length() != 0 )
			srcIntf = ifs.getIfFromString( srcIfName );
		if(srcIntf != null)
			srcCryptoMap = srcIntf.getCryptoMap();
		// Rejected only when both maps are non-empty and identical.
		if(srcCryptoMap != null && tunCryptoMap != null &&
			tunCryptoMap.length() != 0 && srcCryptoMap.length() != 0 && srcCryptoMap.equals( tunCryptoMap ) )
			return false;
		
		return true;
	}
	/**
	 * Gets if the QoS pre-classification is enabled; by default it is disabled.
	 */
	public boolean isQoSPreClassified()
    {
		return _enableQOS;
    }

	public void populate(ConfigValues config, CmdValues cmdVal)
	throws XDMException, CliGPBException
	{
		// The base interface is populated first, then the tunnel attributes and NHRP maps, then
		// the keepalive, OSPF, NHRP group and QoS subcommands.
		super.populate(config, cmdVal);

		if (cmdVal != null)
		{
			getTunnelAttributes().populate(config, cmdVal);
			ConfigValues subCmds = cmdVal.getModeCmdsValues();
			if (subCmds != null)
			{
				populateNHRPSubcommands(subCmds, null);

			   for (int i = 0; i < subCmds.numCmds(); i++)
			   {
			   		CmdValues cmd = subCmds.getCmdValues(i);
			   		String cmdName = cmd.getCmdName();
			   		// A value is taken only when its key is present, and earlier values are kept
			   		// otherwise. Integer.parseInt throws NumberFormatException on non-numeric
			   		// text.
			   		if (cmdName.equals("keepalive"))
					{
						if (cmd.containsKey("keepAliveTime"))
						{
							_keepAliveTime = Integer.parseInt(cmd.getValue("keepAliveTime"));
						}

						if (cmd.containsKey("keepAliveRetries"))
						{
							_keepAliveRetries = Integer.parseInt(cmd.getValue("keepAliveRetries"));
						}
			   		}
            		if (cmdName.equals("ip") && 
            				cmd.containsKey("ospf") && 
							cmd.containsKey( "mtu-ignore") )
            		{
            			// Flags are only ever switched on while populating; an existing true value
            			// is never reset here.
            			_ospfMtuIgnore = true;
            		}
					if (cmdName.equals("ip") && 
		    				cmd.containsKey("nhrp") && 
							cmd.containsKey( "group") )
		    		{
		    			_nhrpGroupName = cmd.getValue( "grpName" );
		    		}
					//In tunnel interface, "qos pre-classify" keyword is displayed when enabled.
					if( cmdName.equals( "qos"  ) &&
			    		cmd.containsKey( "pre-classify" ) )
			    	{
						_enableQOS = true;
			    	}

			   }

               // A tunnel whose mode is not 1 is marked not configurable, so generateDeltaByThisIf
               // produces no commands for it.
               if (getTunnelAttributes().getMode() != 1)
               {
                    setConfigurable(false);
               }

               // An MTU of -1 means none was read; the parser's default for SIZE fills it in.
               if (getMtu() == -1)
               {
                    setMtu(getDefaultMtuByIOS((DeviceBase) getDevice()));
               }
			}
		}
	}

    public void populateNHRPSubcommands(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {
        String[] keywords = { "nhrp", "map" };

        // This filter only tests whether any "ip nhrp map" command exists. When one does, both
        // collections read from the whole config.
        FilterIf filter = FilterFactory.getKeywordFilter("ip",
                keywords);
        ConfigValues nhrpcfg = config.getCmds(filter);

        if (nhrpcfg != null) {
            _nhrpmap_collection.populate(config, null);
            _nhrpMapGroupCollection.populate(config, null);
        }
    }

    @Override
    public void print()
    {
        if (_keepAliveTime >= 0)
        {
            Log.getLog().debug(new StringBuffer("keepalive time is ").append(_keepAliveTime).toString());
        }

        if (_keepAliveRetries > 0)
        {
            Log.getLog().debug(new StringBuffer("keepalive retries is ").append(_keepAliveRetries).toString());
        }

        if ( _ospfMtuIgnore )
        {
        	Log.getLog().debug("Tunnel ip ospf mtu-ignore is enabled");
        }
    }

 	/**
 	Enables or disables MTU discovery on the tunnel.
 	*/
	public void setAutoMtuDiscovery( boolean autoMTUFlag )
	{
		getTunnelAttributes( ).setTunnelMTUDiscovery( autoMTUFlag );
		return;
	}

    public void setDest( HostIdentity dest )
    {
		getTunnelAttributes().setDestination( dest );
    }

	 public void setKeepAliveRetries(int count)
	 {
        _keepAliveRetries = count;
        setModified();
	 }

	 public void setKeepAliveTime(int seconds)
	 {
        _keepAliveTime = seconds;
        setModified();
	 }

	public void setKey( long key )
	{
		getTunnelAttributes().setKey( key );
	}

  /**
   * Only mode 1 is accepted here, and it always gets submode 20. The two-argument form passes any
   * values through unchecked.
   */
  public boolean setMode(int mode){

		if(mode != 1)
			return false;
		else
			return (getTunnelAttributes().setMode(mode, 20));

	}

  public boolean setMode(int mode, int submode){
	   return(getTunnelAttributes().setMode(mode, submode));
	}

  public void setModeGreIp( )
  {
		getTunnelAttributes().setMode(1, 20);
	}
	public void setNhrpGroupName(String groupName){
  	_nhrpGroupName = groupName;
  	setModified();
  }
	/**
	 * Sets ospf mtu-ignore for Tunnel Interface.
	 */
	public void setOspfMtuIgnore(boolean flag){
    	_ospfMtuIgnore = flag;
    	setModified();
    }

	public void setProfile(String profile){
		 getTunnelAttributes().setIPSecProfile(profile);
	}


    public void setSource(IfIdentity src)
    {
		getTunnelAttributes().setSource( src );
    }

  public boolean setSubMode(int submode){
		// A submode can change only on a mode 1 tunnel, and only to 20 or 21.
		if(getTunnelAttributes().getMode() == 1 &&
		(submode == 20 || submode == 21))
		{
			return (getTunnelAttributes().setMode(1, submode));
		}
		else
			return false;
	}

	 /**
	  * Observer notifications are ignored.
	  */
	 public void update(Observable o, Object arg) {
	 }

	public static boolean validateKeepAliveRetries( int keepaliveretry, DeviceBase dev )
	{
		// Both bounds are inclusive and come from the device parser's range for the parameter.
		if( ( keepaliveretry >= Tunnel.getMinKeepAliveRetries( dev ) )
		 && ( keepaliveretry <= Tunnel.getMaxKeepAliveRetries( dev ) ) )
		{
			return true;  // The keepalives are between min and max.
		}
		else
		{
			return false;  // The keepalive is not between min and max.
		}
	}

	public static boolean validateKeepAliveTime( int keepalivetime, DeviceBase dev )
	{
		if( ( keepalivetime >= Tunnel.getMinKeepAliveTime( dev ) )
		 && ( keepalivetime <= Tunnel.getMaxKeepAliveTime( dev ) ) )
		{
			return true;  // The keepalives are between min and max.
		}
		else
		{
			return false;  // The keepalive is not between min and max.
		}
	}
}
