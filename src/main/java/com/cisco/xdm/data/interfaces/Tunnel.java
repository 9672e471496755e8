/*
 * Holds a tunnel interface's settings (source, destination, mode and submode, keepalive, path MTU
 * discovery, OSPF MTU ignore, IPsec profile, key, QoS pre-classify) and its NHRP map collection,
 * and converts between parsed CLI command values and CLI commands. populate reads the interface's
 * "tunnel", "keepalive", "ip" and "qos" mode subcommands into fields. Setters change fields and
 * mark the object modified. generateDeltaByThisIf then emits either the full command set or a diff
 * against a backup copy through generateTunnelCmds. Other helpers build GRE ACL entries, resolve
 * the source address through the device's interfaces, read keepalive limits from the parser, and
 * derive bandwidth values from the source interface's "show interfaces" output.
 */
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

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Class for Tunnel interface.
 * 
 */
public class Tunnel extends XDMInterface implements Observer 
{  
    /**
     * Mode codes returned by calculateMode and written out by generateCmds. -1 marks a mode name
     * that matched none of the known names. generateModifyCmds also uses UNKNOWN_TUNNEL as the
     * unset marker for _keepAliveTime.
     */
    public static final int UNKNOWN_TUNNEL = -1;
    public static final int GRE = 1;
    public static final int AURP = 2;
    public static final int CAYMAN = 3;
    public static final int DVMRP = 4;
    public static final int EON = 5;
    public static final int IPIP = 6;
    public static final int IPTALK = 7;
    public static final int IPV6IP = 8;
    public static final int NOS = 9;
    public static final int MPLS = 10;
    /**
     * Inclusive bounds of the known mode codes. Only a _mode in 1..10 produces a "tunnel mode"
     * command or a log line, so neither -1 nor the default 0 ever does.
     */
    private static final int MIN_MODE=1;
    private static final int MAX_MODE=10;

  	/**
  	 * Submode codes sit in a range separate from the mode codes. calculateSubMode returns 0 for
  	 * anything else, and only these two values add a tunnelSubMode value to a mode command.
  	 */
  	public static final int IP = 20;
    public static final int MULTIPOINT = 21;

    /**
     * Holds either an interface name or an IP address. Command generation prefers the interface
     * name when it is present.
     */
    private IfIdentity _source;
    private HostIdentity _dest;
    /**
     * -1 means no keepalive is configured. generateCmds emits keepalive for any value of 0 or
     * more.
     */
    private int _keepAliveTime = -1;
    /**
     * Added to a keepalive command only when it is above 0.
     */
    private int _keepAliveRetries;
    /**
     * Written only by getDefaultGREAcl, with the ACL number it allocates.
     */
    private int _aclNumber;
    /**
     * Stays 0 until populate or a setter assigns it. getMode, getModeString, isConfigured and
     * populate all treat 0 like GRE.
     */
    private int _mode;
    private int _submode;    
    private boolean _autoMtuDiscovery = false;
    private boolean _ospfMtuIgnore;
    /**
     * An empty string means no IPsec profile. generateModifyCmds calls equals and trim on it, so
     * it is expected to stay non-null.
     */
    private String _profile = new String();
    /**
     * -1 means no tunnel key. isDMVPNTunnel tests for exactly -1, while command generation treats
     * any negative value as absent.
     */
    private long _key = -1;
    /**
     * Created in the constructor. clone, equals and delta generation all dereference it without a
     * null check.
     */
    private NHRPMapCollection _nhrpmap_collection;  
    /**
     * The QoS pre-classify flag, changed only by populate and by the enable/disable methods.
     */
    private boolean _enableQOS;

    /** Show interface command */
    public static final String SHOW_INT = "show interfaces ";

    /** Minimum bandwidth of backup tunnel */
    public static final int MIN_BW_BACKUP_TUNNEL = 1;
    /** Minimum bandwidth of primary tunnel */
    public static final int MIN_BW_PRIMARY_TUNNEL = 25;

    /**
     * Create a Tunnel interface object.
     * 
     */
    public Tunnel(IfID ifID)
    {
        // The setSupport calls record per-index flags in the base class. They run before the NHRP
        // collection is built.
        super(ifID);         
            setSupport(0, 1);
            setSupport(2, 1);
            setSupport(3, 0);         
            setSupport(1, 0);
            setSupport(4, 1);
            setSupport(5, 1);
            setSupport(6, 0);
            setSupport(19, 1);
            setSupport(18, 1);
            setSupport(21, 1);
            
           
            // The collection gets this tunnel as its parent. It must exist before any clone,
            // equals or delta call on this object.
            this._nhrpmap_collection = new NHRPMapCollection(this);           
    }

    public Tunnel(IfID ifID,XDMObject parent)
    {
    	// Delegates to the one-argument constructor so the support flags and the NHRP collection
    	// are set up before the parent is attached.
    	this(ifID);
    	setParent(parent);
    }
    
    public int calculateMode(String mode) {   
        // Leading and trailing blanks are ignored and matching ignores case, so " GRE " yields 1.
        // A null argument throws NullPointerException here.
        mode = mode.trim();
    		if (mode.equalsIgnoreCase("gre"))
	            return GRE;
	        else if (mode.equalsIgnoreCase("aurp"))
	            return AURP;
	        else if (mode.equalsIgnoreCase("cayman"))
	            return CAYMAN;
	        else if (mode.equalsIgnoreCase("dvmrp"))
	            return DVMRP;
	        else if (mode.equalsIgnoreCase("eon"))
	            return EON;
	        else if (mode.equalsIgnoreCase("ipip"))
	            return IPIP;
	        else if (mode.equalsIgnoreCase("iptalk"))
	            return IPTALK;
	        else if (mode.equalsIgnoreCase("ipv6ip"))
	            return IPV6IP;
	        else if (mode.equalsIgnoreCase("nos"))
	            return NOS;
	        else if (mode.equalsIgnoreCase("mpls"))
	            return MPLS;
	        // Any unrecognised name, including an empty one, maps to -1. That value lies outside
	        // MIN_MODE..MAX_MODE, so no mode command is generated for it.
	        return UNKNOWN_TUNNEL;
    	 
    }
    
    public int calculateSubMode(String submode) {       
        // Uses the same trimming and case rules as calculateMode, so " Multipoint" yields 21.
        submode = submode.trim();
    	if (submode.equalsIgnoreCase("ip"))
            return IP;
        else if (submode.equalsIgnoreCase("multipoint"))
            return MULTIPOINT;
    	// 0 means no known submode. A GRE mode command then carries no submode value.
    	return 0;
    }
    
    
    /**
     * A tunnel interface does not support sub-interfaces.
     * @return Return false always.
     */
    public boolean canSubIf()
    {
        return false;
    }

    
    /**
     * Checks the tunnel's own interface address, not the source. It is true only for a static
     * address with both address and netmask set, or for an unnumbered address that names an
     * interface. Any other address type, or no address at all, gives false, and isConfigured
     * depends on this result.
     */
    private boolean checkIP()
    {
        IfIPAddress ipAddr = this.getIpAddr();
        if (ipAddr == null)
        {
            return false;
        }
        
        IPAddressType type = ipAddr.getIPAddressType();
        if (type == null)
        {
            return false;
        }
        
        if (type == IPAddressType.STATIC)
        {
            IPAddress  addr = ipAddr.getIPAddress();
            Netmask mask = ipAddr.getNetmask();
            if (addr == null || mask == null)
            {
                return false;
            }
        }
        else if (type == IPAddressType.UNNUMBERED)
        {
            IfID intf = ipAddr.getIPUnnumberedIntf();
            if (intf == null)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }
    
    public Object clone()
    {
        // Only _dest and the NHRP collection get their own copies here. Every other field keeps
        // whatever super.clone gives it.
        Tunnel newObj = (Tunnel)super.clone();
       
        if (this._dest != null)
        {
            newObj._dest = (HostIdentity)this._dest.clone();
        }
        
        newObj._nhrpmap_collection = (NHRPMapCollection)this._nhrpmap_collection.clone();
        // The copied collection is re-parented so that it points at the new tunnel rather than at
        // this one.
        newObj._nhrpmap_collection.setParent(newObj);     
       
        return newObj;
    }
    
    public void disableQoSPreClassify()
    {
        _enableQOS = false;
        // setModified is what lets generateDeltaByThisIf act. Without it, the flag change would
        // produce no commands.
        this.setModified();
    }

    
    public void enableQoSPreClassify()
    {
        _enableQOS = true;
        // Marks the object modified so that the next delta generation includes the pre-classify
        // command.
        this.setModified();
    }

    public boolean equals(Object obj) 
    {
        // instanceof already rejects null. An instance of a Tunnel subclass also passes this
        // check.
        if (obj == null || !(obj instanceof Tunnel))
        {
            return false;
        }
        
        if (!super.equals(obj)) 
        {
            return false;
        }
        Tunnel tunnel = (Tunnel)obj;

        if (_enableQOS != tunnel._enableQOS)
        {
            return false;
        }
        
        // Source and destination are compared null-safely: both null match, exactly one null
        // fails, and otherwise equals decides.
        if (_source != null && tunnel._source != null)
        {
            if (!_source.equals(tunnel._source))
            {
                return false;
            }
        }
        else if (_source != null || tunnel._source != null)
        {
            return false;
        }
        
        if (_dest != null && tunnel._dest != null)
        {
            if (!_dest.equals(tunnel._dest))
            {
                return false;
            }
        }
        else if (_dest != null || tunnel._dest != null)
        {
            return false;
        }
        
        if (this._mode != tunnel._mode)
        {
            return false;
        }
        
        if (this._submode != tunnel._submode) 
        {
            return false;
        }
        
        // Keepalive time and retries are compared as a pair. generateModifyCmds uses the same
        // pairing to decide whether to re-send keepalive.
        if (this._keepAliveTime != tunnel._keepAliveTime ||
            this._keepAliveRetries != tunnel._keepAliveRetries)
        {
            return false;
        }
        
        if (this._autoMtuDiscovery != tunnel._autoMtuDiscovery)
        {
            return false;
        }

        if (this._ospfMtuIgnore != tunnel._ospfMtuIgnore)
        {
            return false;
        }
        
        if (!this._nhrpmap_collection.equals(tunnel._nhrpmap_collection)) 
        {
            return false;
        }
        
        // Assumes _profile is non-null on this side. A null profile in the other tunnel simply
        // compares unequal.
        if (!this._profile.equals(tunnel._profile) ||
            this._key != tunnel._key)
        {
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Builds every command for the current state with a single action code, in a fixed order: qos,
     * source, destination, mode, keepalive, path MTU, OSPF MTU ignore, IPsec profile, key.
     * generateTunnelCmds calls it with 1 when there is no backup to compare with. Fields at their
     * unset markers add nothing.
     */
    private Vector generateCmds(int action) 
    {
        Vector retval = new Vector(11);
        String ifname,hostname;       
        
        if (_enableQOS)
        {
            CmdValues cdmval = new CmdValues("qos");
            cdmval.addValue("pre-classify", "pre-classify");
            cdmval.setAction(action);
            retval.addElement(cdmval);
        }
        
        // source
        if (_source != null) 
        {
            // An interface name wins over an IP address. If the identity yields neither, no source
            // command is added.
            ifname = _source.getIfName();
            if (ifname != null)
            {
                CmdValues cdmval = new CmdValues("tunnel");
                cdmval.addValue("source", "source");
                cdmval.addValue("tunnelSrc", ifname);
                cdmval.setAction(action);
                retval.addElement(cdmval);
            }
            else if (_source.getIpAddressAsString() != null)
            {
                CmdValues cdmval = new CmdValues("tunnel");
                cdmval.addValue("source", "source");
                cdmval.addValue("tunnelSrcIp", _source.getIpAddressAsString());
                cdmval.setAction(action);
                retval.addElement(cdmval);
            }                        
        }

        // destination
        if (_dest != null)
        {
            // A host name is preferred over an IP string for the destination, matching the order
            // used for the source.
            hostname = _dest.getHostName();
            if (hostname != null)
            {
                CmdValues cdmval = new CmdValues("tunnel");
                cdmval.addValue("destination", "destination");
                cdmval.addValue("tunnelDestName", hostname);
                cdmval.setAction(action);
                retval.addElement(cdmval);                
            }
            else if (_dest.getIpAddressAsString() != null)
            {
                CmdValues cdmval = new CmdValues("tunnel");
                cdmval.addValue("destination", "destination");
                cdmval.addValue("tunnelDestIP", _dest.getIpAddressAsString());
                cdmval.setAction(action);
                retval.addElement(cdmval);
            }
        }
        
        // mode
        if (_mode >= MIN_MODE && _mode <= MAX_MODE)
        {
            // Only modes 1..10 get here, so an unset (0) or unknown (-1) mode adds nothing. The
            // submode is appended only for IP or MULTIPOINT. For example, GRE with submode 21
            // gives tunnelMode "gre" and tunnelSubMode "multipoint".
            CmdValues cdmval = new CmdValues("tunnel");
            cdmval.addValue("mode", "mode");
            cdmval.addValue("tunnelMode",this.getModeString());
            if(_submode==IP || _submode==MULTIPOINT)
            	cdmval.addValue("tunnelSubMode",this.getSubModeString());
            cdmval.setAction(action);
            retval.addElement(cdmval);
        }
        
		// keepalive
		if (_keepAliveTime >= 0)
		{
            // A keepalive time of 0 still produces a command. Retries are added only when
            // positive, so time 10 with retries 0 gives keepAliveTime "10" alone.
            CmdValues cdmval = new CmdValues("keepalive");
			cdmval.addValue("keepAliveTime",String.valueOf(_keepAliveTime));
			if (_keepAliveRetries > 0)
			{
				cdmval.addValue("keepAliveRetries",
		   			String.valueOf(_keepAliveRetries));
			}
            cdmval.setAction(action);
            retval.addElement(cdmval);
		}
		
		// auto mtu
		if (_autoMtuDiscovery)
		{
            CmdValues cdmval = new CmdValues("tunnel");
			cdmval.addValue("path-mtu-discovery", "path-mtu-discovery");
			cdmval.setAction(action);
			retval.addElement(cdmval);
		}
		
		// ospf mtu
		if (_ospfMtuIgnore)
		{
            CmdValues cdmval = new CmdValues("ip");
			cdmval.addValue("ospf", "ospf");
			cdmval.addValue("mtu-ignore", "mtu-ignore");
			cdmval.setAction(action);
			retval.addElement(cdmval);
		}
		
        // IPSec
        if ((_profile != null) && (_profile.trim().length() != 0))
        {
            // A profile made only of blanks is skipped by the trim test above. A non-blank profile
            // is written untrimmed.
            CmdValues cdmval = new CmdValues("tunnel");
            cdmval.addValue("protection", "protection");
            cdmval.addValue("ipsec", "ipsec");
            cdmval.addValue("profile", "profile");
            cdmval.addValue("ProfileName", _profile);
            cdmval.setAction(action);
            retval.addElement(cdmval);
        }                
        
        // A key of 0 is emitted; only negative keys, such as the default -1, are skipped.
        if (_key >= 0)
		{
            CmdValues cdmval = new CmdValues("tunnel");
			cdmval.addValue("key", "key");
			cdmval.addValue("TunnelKey", String.valueOf(_key));
			cdmval.setAction(action);
			retval.addElement(cdmval);
		}
        
    	return retval;
    }
    
    /**
     * Adds this tunnel's commands to the interface's mode-command list, but only when the
     * interface is writable, configurable and marked modified. The NHRP delta goes in first,
     * followed by the tunnel commands. backup is cast to Tunnel, so a non-null backup of another
     * class throws ClassCastException. A null backup means every current command is generated.
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException
	{	    
		if (!this.isReadOnly() && this.isConfigurable() && this.isModified())
		{
		    // The mode-command container is created and attached to cmdVal if it is missing, so
		    // the NHRP collection and the tunnel commands write into the same list.
		    ConfigValues subcfgval = cmdVal.getModeCmdsValues();
		    if (subcfgval == null)
		    {
		        subcfgval = new ConfigValues();
		        cmdVal.setModeCmdsValues(subcfgval);
		    }

		    if (backup == null)
		    {
		        this._nhrpmap_collection.generateDelta(null, subcfgval);                    
		    }
		    else
		    {
		        this._nhrpmap_collection.generateDelta(((Tunnel)backup)._nhrpmap_collection, subcfgval);
		    }
		    
		    // Tunnel specific commands
		    Vector tunnelCmds = this.generateTunnelCmds((Tunnel)backup);
		    if (tunnelCmds.size() > 0)
		    {
			    for (int i = 0; i < tunnelCmds.size(); i++)
			    {
			        subcfgval.addCmdValues((CmdValues)tunnelCmds.elementAt(i));
			    }
		    }
		}
	}
    
	
	/**
	 * Diffs this tunnel against backup and returns only the commands needed to go from backup's
	 * state to this one. Action 1 carries a value that is present now; action 2 carries a value
	 * that was only in backup. The method can also change this object: switching a GRE tunnel to
	 * multipoint clears _dest, and a new destination on a GRE tunnel resets _submode to IP. The
	 * two booleans record when that special handling already produced commands, so the generic
	 * destination and mode sections skip their work.
	 */
	private Vector generateModifyCmds(Tunnel backup)
	{
		Vector retval = new Vector(9);
		CmdValues cdmval;
		String hostname,ifname;
		boolean bgenMode=false;
		boolean bgenDestination=false;
		
		// QoS
		if (_enableQOS && !backup._enableQOS)
		{
		    // Pre-classify is emitted with action 1 when newly enabled and with action 2 when
		    // newly disabled. An unchanged flag emits nothing.
		    cdmval = new CmdValues("qos");
		    cdmval.addValue("pre-classify", "pre-classify");
		    cdmval.setAction(1);
		    retval.addElement(cdmval);
		}
		else if (!_enableQOS && backup._enableQOS)
		{
		    cdmval = new CmdValues("qos");
		    cdmval.addValue("pre-classify", "pre-classify");
		    cdmval.setAction(2);
		    retval.addElement(cdmval);
		}
		
		// source
		if (_source != null)
		{
			// Sends the new source when backup had none or had a different one. Equal sources emit
			// nothing.
			if ((backup._source == null) || 
				((backup._source != null) && (!_source.equals(backup._source))))
			{
			    ifname = _source.getIfName();
				if (ifname != null)
				{
			        cdmval = new CmdValues("tunnel");
					cdmval.addValue("source", "source");
					cdmval.addValue("tunnelSrc", ifname);
					cdmval.setAction(1);
					retval.addElement(cdmval);
				}
				else if (_source.getIpAddressAsString() != null)
				{
                    cdmval = new CmdValues("tunnel");
                    cdmval.addValue("source", "source");
					cdmval.addValue("tunnelSrcIp", _source.getIpAddressAsString());
					cdmval.setAction(1);
					retval.addElement(cdmval);
				} 						
			}
		}
		else
		{
		    // With no current source, backup's source is sent with action 2, so the command
		    // carries the value being removed.
		    if (backup._source != null)
		    {
		        ifname = backup._source.getIfName();
		        if (ifname != null)
                {
                    cdmval = new CmdValues("tunnel");
                    cdmval.addValue("source", "source");
                    cdmval.addValue("tunnelSrc", ifname);
                    cdmval.setAction(2);
                    retval.addElement(cdmval);
                }
                else if (backup._source.getIpAddressAsString() != null)
                {
                    cdmval = new CmdValues("tunnel");
                    cdmval.addValue("source", "source");
                    cdmval.addValue("tunnelSrcIp", backup._source.getIpAddressAsString());
                    cdmval.setAction(2);
                    retval.addElement(cdmval);
                }
		    }
		}

		// destination
		// switching to multipoint removes the destination
		if(_mode == GRE){
			// This block runs only for GRE mode code 1. An unset mode of 0 skips it, even though
			// getMode reports that mode as GRE.
			if(_submode != backup._submode){
				// Moving to multipoint emits a destination command with no value and action 2. It
				// then drops _dest on this object, and bgenDestination stops the generic
				// destination section from re-adding anything.
				if(_submode == MULTIPOINT){
       				cdmval = new CmdValues("tunnel");
					cdmval.addValue("destination", "destination");
					cdmval.setAction(2);
					retval.addElement(cdmval);
					bgenDestination = true;						
					_dest= null;
			 	}
				
		 	}
			// On GRE, a destination that differs from backup's (including when backup had none)
			// first emits a bare mode command with action 2 and forces _submode to IP. For
			// example, if backup is GRE multipoint with no destination and this tunnel now has
			// one, the result is the mode removal followed by the destination with action 1, and
			// the mode section is skipped.
			if(_dest!= null && !_dest.equals(backup._dest)){
				cdmval = new CmdValues("tunnel");
				cdmval.addValue("mode","mode");
				cdmval.setAction(2);
				retval.addElement(cdmval);
				bgenMode=true;
				_submode= IP;				
			}	
		}
			// Skipped after a switch to multipoint, because that step already emitted the
			// destination removal.
			if(!bgenDestination){
				if(_dest != null)
				{
					// The destination is re-sent when backup had none or had a different one. If
					// the destination has neither a host name nor an IP string, the command
					// carries only the keyword.
					if((backup._dest == null) || (backup._dest != null && !_dest.equals(backup._dest))){	      
				        cdmval = new CmdValues("tunnel");
				        cdmval.addValue("destination", "destination");
				        hostname = _dest.getHostName();
				        if (hostname != null)
				        {
				            cdmval.addValue("tunnelDestName", hostname);
				        }
				        else if (_dest.getIpAddressAsString() != null)
				        {
				            cdmval.addValue("tunnelDestIP", _dest.getIpAddressAsString());
				        }
				        cdmval.setAction(1);
				        retval.addElement(cdmval);
	        		}
	    		}
				else if(backup._dest != null){
					 // With no current destination, backup's destination is sent with action 2.
					 cdmval = new CmdValues("tunnel");
                     cdmval.addValue("destination", "destination");
                      hostname = backup._dest.getHostName();
                      if (hostname != null)
                      {                           
                       	cdmval.addValue("tunnelDestName", hostname);
                      }
                      else if (backup._dest.getIpAddressAsString() != null)
                      {
                          cdmval.addValue("tunnelDestIP", backup._dest.getIpAddressAsString());
                      }
                      cdmval.setAction(2);
                      retval.addElement(cdmval);
				}
      }
	
		// mode
		if (!bgenMode)
		{
		 // This section is skipped when the destination step already emitted the mode removal.
		 // Otherwise the mode is re-sent when either the mode or the submode changed. For example,
		 // going from backup GRE/IP to current GRE/multipoint gives tunnelMode "gre",
		 // tunnelSubMode "multipoint" and action 1.
		 if (_mode != backup._mode || _submode != backup._submode)
		 {
		 	if (_mode >= MIN_MODE && _mode <= MAX_MODE)
	        {            
	            if (backup._mode >= MIN_MODE && backup._mode <= MAX_MODE || _mode != backup._mode)
	            {
	            	cdmval = new CmdValues("tunnel");
		            cdmval.addValue("mode", "mode");
		            cdmval.addValue("tunnelMode",this.getModeString());
					if(_submode==IP || _submode==MULTIPOINT)
		            	cdmval.addValue("tunnelSubMode",this.getSubModeString());
		            cdmval.setAction(1);
		            retval.addElement(cdmval);
	             }
	        }
	        else if (backup._mode >= MIN_MODE && backup._mode <= MAX_MODE)
	        {
	        	// When the current mode is outside 1..10 but backup's was inside, backup's mode
	        	// and submode strings are sent with action 2.
	        	cdmval = new CmdValues("tunnel");
		        cdmval.addValue("mode", "mode");
		        cdmval.addValue("tunnelMode",backup.getModeString());
		        if(backup._submode==IP || backup._submode==MULTIPOINT)
		            cdmval.addValue("tunnelSubMode",backup.getSubModeString());
		        cdmval.setAction(2);
		        retval.addElement(cdmval);                    
	        }
        }
		}

		// keepalive
		
        if (_keepAliveTime != UNKNOWN_TUNNEL)
		{
            // UNKNOWN_TUNNEL serves here as the -1 unset keepalive marker. Time and retries are
            // re-sent together when either one changed. For example, going from backup 10/3 to
            // current 10/5 gives keepAliveTime "10", keepAliveRetries "5" and action 1.
            if (_keepAliveTime != backup._keepAliveTime ||
                _keepAliveRetries != backup._keepAliveRetries)
            {
            	
            	 cdmval = new CmdValues("keepalive");
				 cdmval.addValue("keepAliveTime",String.valueOf(_keepAliveTime));
				 if (_keepAliveRetries > 0)
				 {
						cdmval.addValue("keepAliveRetries",String.valueOf(_keepAliveRetries));
				 }
                 cdmval.setAction(1);
                 retval.addElement(cdmval);            	
            }
			
		}
		else if (backup._keepAliveTime != UNKNOWN_TUNNEL)
		{
			 // If keepalive was cleared back to -1, backup's values are sent with action 2.
			 cdmval = new CmdValues("keepalive");
			 cdmval.addValue("keepAliveTime",String.valueOf(backup._keepAliveTime));
			 if (backup._keepAliveRetries > 0)
			 {
			    cdmval.addValue("keepAliveRetries",String.valueOf(backup._keepAliveRetries));
			}
            cdmval.setAction(2);
            retval.addElement(cdmval);
		}

		// auto mtu
		if ((_autoMtuDiscovery != backup._autoMtuDiscovery))
		{
		    // Path MTU discovery and OSPF MTU ignore are plain toggles. Whenever the current flag
		    // differs from backup, the action follows the current flag.
		    cdmval = new CmdValues("tunnel");
		    cdmval.addValue("path-mtu-discovery", "path-mtu-discovery");
			if (_autoMtuDiscovery)
            {
                cdmval.setAction(1);
			}
			else
            {
                cdmval.setAction(2);
			}
            retval.addElement(cdmval);
		}

		// ospf mtu
		if ((_ospfMtuIgnore != backup._ospfMtuIgnore))
		{
		    cdmval = new CmdValues("ip");
		    cdmval.addValue("ospf", "ospf");
		    cdmval.addValue("mtu-ignore", "mtu-ignore");
			if (_ospfMtuIgnore)
            {
                cdmval.setAction(1);
			}
			else
            {
                cdmval.setAction(2);
			}
            retval.addElement(cdmval);
		}

        // A changed profile is sent with the current name, and a blank current name uses action 2.
        // So going from "p1" to "" emits ProfileName "" with action 2.
        if (!_profile.equals(backup._profile))
		{
            cdmval = new CmdValues("tunnel");
			cdmval.addValue("protection", "protection");
			cdmval.addValue("ipsec", "ipsec");
			cdmval.addValue("profile", "profile");
			cdmval.addValue("ProfileName", _profile);
        
			if (_profile.trim().length() == 0)
            {
                cdmval.setAction(2);
			}
			else
            {
                cdmval.setAction(1);
			}
            retval.addElement(cdmval);
		}
		
		// A changed key is sent with the current value, and a negative key uses action 2. So
		// clearing the key to -1 emits TunnelKey "-1" with action 2.
		if (_key != backup._key)
		{
		    cdmval = new CmdValues("tunnel");
			cdmval.addValue("key", "key");
			cdmval.addValue("TunnelKey", String.valueOf(_key));
			if (_key < 0)
			{
	           cdmval.setAction(2);
			}
			else
           {
			   cdmval.setAction(1);
			}
			retval.addElement(cdmval);
		}
        
		return retval;
	}

    /**
	 * Generate the tunnel interface commands
	 * @param backup, the backup interface
	 * @return Vector for command values of tunnel 
	 */
    public Vector generateTunnelCmds(Tunnel backup)
	{
	    // A null backup means there is no earlier state to compare with, so every command is
	    // generated with action 1.
	    if (backup == null) 
        {
			return generateCmds(1);
		} 
        else 
        {
			return generateModifyCmds(backup);
		}
	}

	/**
	 * Get Automatic MTU Discovery flag
	 */
	public boolean getAutoMtuDiscovery()
	{
	    return _autoMtuDiscovery;
	}

    /**
     * Find crypto GRE ACE using tunnel source and destination
     * @return GRE ACE  
     */
	private ExtendedACE getCryptoGREAce()
	{

	    // Builds a permit entry for GRE from the tunnel's source address to its destination. It
	    // returns null unless the tunnel is configurable and both ends are set, and also when
	    // either end resolves to no address string. The source goes through
	    // getSourceAsIPAddressStr, so an interface name becomes that interface's address.
	    if (!isConfigurable() || _source == null || _dest == null)
        {
	        return null;
            
        }

        String aclSourceIp = getSourceAsIPAddressStr();
        if (aclSourceIp == null)
        {
            return null;
        }

        String aclDestIp;
        // A destination given as a host name is placed in the entry as that name, without
        // resolving it.
        if(_dest.isHostName())
        {
            aclDestIp = _dest.getHostName();
            
        }
        else
        {
            aclDestIp = _dest.getIpAddressAsString();
        }
        
        if (aclDestIp == null)
        {
            return null;
        }
        
        ExtendedACE ace = new ExtendedACE();
		ace.setGrant(true);
		ace.setProtocol("gre");
        ace.setSourceHost(aclSourceIp);
        ace.setDestHost(aclDestIp);
        
		return ace;
	}

    public ExtendedACE getDefaultGREAce()
    {
        // Uses the same checks and resolution as getCryptoGREAce, but the entry runs the opposite
        // way, from the destination to the tunnel's source.
        if (!isConfigurable() || _source == null || _dest == null)
        {
            return null;
        }

        String aclSourceIp = getSourceAsIPAddressStr();
        if (aclSourceIp == null)
        {
            return null;
        }

        String aclDestIp;
        if (_dest.isHostName())
        {
            aclDestIp = _dest.getHostName();
        }
        else
        {
            aclDestIp = _dest.getIpAddressAsString();
        }

        if (aclDestIp == null)
        {
            return null;
        }

        ExtendedACE ace = new ExtendedACE();
        ace.setGrant(true);
        ace.setProtocol("gre");
        // Source and destination are swapped relative to getCryptoGREAce.
        ace.setSourceHost(aclDestIp);
        ace.setDestHost(aclSourceIp);

        return ace;
    }

    public ACL getDefaultGREAcl()
	{
	    // Builds a one-entry ACL from getCryptoGREAce. When that entry cannot be built, it returns
	    // null before any ACL number is taken.
	    ExtendedACE ace = getCryptoGREAce();
	    if (ace == null)
        {
	        return null;
	    }

	    DeviceBase device = (DeviceBase)getDevice();
        ACLCollection aclCollection = device.getAcls();
        // Each call asks the device's ACL collection for its next free extended number and records
        // it in _aclNumber.
        _aclNumber = aclCollection.getNextAvalableExtendedACLNumber();

	    ACL greACL = new ACL(1);
		greACL.setNameOrNumber(Integer.toString(_aclNumber));
        greACL.addToCategory(3);

        greACL.addACE(ace, 0);
		return greACL;
	}

    public static int getDefaultKeepAliveRetries(DeviceBase dev) 
    {
        // Reads the parser's default for keepAliveRetries under the "interface" command.
        // Integer.parseInt throws NumberFormatException if that default is not a decimal integer.
        // The other static keepalive and MTU helpers use the same lookup.
        CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
        KeywordParamNode param = cmdset.getParamNode("interface", 
            "keepAliveRetries", true);
        return Integer.parseInt(param.getDefaultValue());
    }	
	
    public static int getDefaultKeepAliveTime(DeviceBase dev) 
    {
        CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
        KeywordParamNode param = cmdset.getParamNode("interface", 
            "keepAliveTime", true);
        return Integer.parseInt(param.getDefaultValue());
    }
	
    private static int getDefaultMtuByIOS(DeviceBase dev)
    {
        // populate uses this to fill in an MTU when none was parsed.
        CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
        KeywordParamNode param = cmdset.getParamNode("interface", 
            "SIZE", true);
        return Integer.parseInt(param.getDefaultValue());
    }

	public HostIdentity getDest()
	{
	    return _dest;
	}

	public int getKeepAliveRetries()
	{
	    return _keepAliveRetries;
	}

	public int getKeepAliveTime()
	{
	    return _keepAliveTime;
	}
	
	public long getKey()
	{
	    return _key;
	}
	
    public static long getMaxKeepAliveRetries(DeviceBase dev) 
    {
        CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
        KeywordParamNode param = cmdset.getParamNode("interface", 
            "keepAliveRetries", true);
        // The min/max helpers return the parameter's range bounds as long values, which the
        // validate methods compare against.
        return param.getMaxRange();
	}
	
	public static long getMaxKeepAliveTime(DeviceBase dev) 
    {
        CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
        KeywordParamNode param = cmdset.getParamNode("interface", 
            "keepAliveTime", true);
        return param.getMaxRange();
	}

    public static long getMinKeepAliveRetries(DeviceBase dev) 
    {
        CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
        KeywordParamNode param = cmdset.getParamNode("interface", 
            "keepAliveRetries", true);
        return param.getMinRange();
    }

    public static long getMinKeepAliveTime(DeviceBase dev) 
    {
        CmdSet cmdset = dev.getDevInfoBase().getParser().getCmdSet();
        KeywordParamNode param = cmdset.getParamNode("interface", 
            "keepAliveTime", true);
        return param.getMinRange();
    }
        
    public int getMode() {       
    	// An unset mode of 0 is reported as GRE (1). -1 and every other code are returned
    	// unchanged.
    	return _mode == 0 ? 1 : _mode;
	}
	
	public String getModeString()
	{
	    String mode  = null;
		// Codes 0 and GRE both give "gre", and -1 gives "unknown". Any other value, such as a
		// submode code, leaves the result null.
		switch(_mode)
		{
		    case UNKNOWN_TUNNEL: 
				mode="unknown";
	    	    break;
	    	case 0: 
				mode="gre";
	    	    break;
	    	case GRE: 
				mode="gre";
	    	    break;
	    	case AURP: 
				mode="aurp";
	    	    break;
	    	case CAYMAN: 
				mode="cayman";
	    	    break;
	    	case DVMRP: 
				mode="dvmrp";
	    	    break;
	    	case EON: 
				mode="eon";
	    	    break;
	    	case IPIP: 
				mode="ipip";
	    	    break;
	    	case IPTALK: 
				mode="iptalk";
	    	    break;
	    	case IPV6IP:  
				mode="ipv6ip";
	    	    break;
			case NOS:  
				mode="nos";
	    	    break;
	    	case MPLS: 
				mode="mpls";
	    	    break;
			default:
        }
		return mode;
	}
	
	public NHRPMapCollection getNHRPMap()
	{
	    return this._nhrpmap_collection;
	}
	
	/**
	 * Get ospf mtu ignore value
	 */
	public boolean getOspfMtuIgnore()
	{
	    return _ospfMtuIgnore;
	}
	
	public String getProfile()
	{
	    return _profile;
	}
	
	
	public IfIdentity getSource()
	{
	    return _source;
	}
	
	public String getSourceAsIPAddressStr()
	{
		// Resolves the tunnel source to an address string. An IP source is returned directly. An
		// interface source is looked up by label in the device's interface list. A static address
		// gives that address. An unnumbered address is followed once to the interface it names,
		// and that interface's address is used only if it is static. Every other case yields null,
		// and the two lookup failures are logged.
		if(_source == null)
        {
            return null;
        }
		
		DeviceBase device = (DeviceBase)getDevice();
		String sourceIp = null;
        if(_source.isIfName())
        {        
	        XDMInterfaces intfs = device.getIfs();            
	        if(intfs != null)
	        {
                IfID ifid = _source.getIf();
                if(ifid == null)
                {
                    return null;
                }

                String ifname = ifid.toString();
                XDMInterfaceBase intf = intfs.getIfFromCompositeLabel(ifname);
                if(intf != null)
                {                
                    IfIPAddress ipaddr =intf.getIpAddr();
                    if(ipaddr != null)
                    {
                        if(ipaddr.getIPAddressType() == IPAddressType.STATIC)
                        {
                            sourceIp = ipaddr.getIPAddress().toString();                        
                        }
                        else if(ipaddr.getIPAddressType() == IPAddressType.UNNUMBERED)
                        {
                            // Only one level of unnumbered referral is followed. A target that is
                            // itself unnumbered or non-static leaves sourceIp null.
                            XDMInterfaceBase unnumberedintf = (XDMInterfaceBase)device.getIfs().get(ipaddr.getIPUnnumberedIntf());
                            IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
                            if(unnumberedipaddr != null)
                            {
                                if(unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC)
                                {
                                    sourceIp = unnumberedipaddr.getIPAddress().toString();                        
                                }
                            }
                        }
                    }
                }
                else
                {                
                    Log.getLog().debug("Tunnel: getSourceAsIPAddressStr: Cannot get " + _source.getIf().toString() + 
                            " from device Interface Collection ");
                }
	        }
	        else
	        {
	            Log.getLog().debug("Tunnel: getSourceAsIPAddressStr: Cannot get Interface Collection from device");	           
	        }
        }
        else
            sourceIp = _source.getIpAddressAsString();

		return sourceIp;
	}
	
	public IPAddressType getSourceIPAddressType()
	{
		// Returns the address type of the interface behind the source. For an interface source,
		// that is the named interface; for an IP source, it is the interface that owns the
		// address. The result is null when the source, its interface or its address cannot be
		// found.
		if(_source == null)
		{
			return null;
		}
        
		DeviceBase device = (DeviceBase)getDevice();						
		XDMInterfaces intfs = device.getIfs();
		if(_source.isIfName())
        {	        	            
	        if(intfs != null)
	        {
                IfID ifid = _source.getIf();
                if(ifid == null)
                {
                    return null;
                }

                String ifname = ifid.toString();
                XDMInterfaceBase intf = intfs.getIfFromCompositeLabel(ifname);
                if(intf != null)
                {                
                    IfIPAddress ipaddr =intf.getIpAddr();
                    if(ipaddr != null)
                    {
                    	return ipaddr.getIPAddressType();
                    }	                        
	            }
	        }
	        else
	        {
	            Log.getLog().debug("Tunnel: getSourceIPAddressType: Cannot get Interface Collection from device");                    	              
                return null;
	        }
        }
        else
        {
        	// For an IP source, the type comes from whichever interface owns that address, not
        	// from the source value itself.
        	IPAddress srcIPAddr = _source.getIpAddress();
        	

        	XDMInterfaceBase intf = null;
        	IfIPAddress ipaddr = null;
        	if(srcIPAddr != null)
        	{
        		intf = intfs.getIfByIP(srcIPAddr);
        	}
        	        		        	
        	if(intf != null)
        	{
        		ipaddr = intf.getIpAddr();
        	}
        	
        	if(ipaddr != null)
        	{
        		return ipaddr.getIPAddressType();        		
        	}
        	
        }        
		
		return null;
	}
	
	
	public int getSubMode() {       
		return _submode;
	}
	
	public String getSubModeString()
	{
	    // Gives "ip" or "multipoint". The unset submode 0 and any other value give null, which is
	    // why callers check the submode first.
	    String subMode  = null;
		switch(_submode)
		{
		    case IP: 
				subMode="ip";
	    	    break;
	    	case MULTIPOINT: 
	    		subMode="multipoint";
	    	    break; 
			default:
		}
		return subMode;
	}
	
	

    /**
     * getTunnelBandwidthValues - Returns the BW that has to be set
     * based on the bandwidth of the physical source interface
     */
    public static int[] getTunnelBandwidthValues(DeviceBase device, 
                                                     Tunnel tunnelIf)
    {
        // Returns {primary, backup} bandwidth, defaulting to {25, 1}. The source interface name is
        // taken directly, or found through the interface that owns the source IP. Then "show
        // interfaces <name>" is run and the word after "BW" is parsed. If the command fails or no
        // "BW" word is found, the defaults are returned.
        String bwStr = null;
        int bwVal;
        
        String tunnelSrcIfStr = null;
        // Set the default BW
        int[] tunnelBWVals = {MIN_BW_PRIMARY_TUNNEL, MIN_BW_BACKUP_TUNNEL};
        
        IfIdentity tunnelSrcIf = tunnelIf.getSource();
        if(tunnelSrcIf.isIfName())
        {
            tunnelSrcIfStr = tunnelSrcIf.getIfName();
        }
        else
        {
            XDMInterfaces ifs = device.getIfs();
            XDMInterfaceBase ifBase = 
                (XDMInterfaceBase) ifs.getIfByIP(tunnelSrcIf.getIpAddress());
            if (ifBase != null)
            {
                Log.getLog().debug("TUNNEL:" + "..." +
                            "Tunnel Source IP Address's Interface is " +
                            ifBase.getIfID().toString());
                tunnelSrcIfStr = ifBase.getIfID().toString();
            }   
        }
        //Get the device communication
        IOSCmdService cmdService = device.getDevInfoBase().getComm(); 
        // SHOW_INT ends with a space, so the interface name is appended directly.
        String[] cmds = {SHOW_INT+tunnelSrcIfStr};
        try
        {
            IOSCmdResponse[] res = cmdService.exec(cmds);
            
            String output = res[0].getOutput();
            bwStr = StringUtils.getImmediateNextWord(output,"BW");
            Log.getLog().debug("Tunnel:" + "..." + "bwVal is " + bwStr); 
            
        }   
        catch(Exception e)
        {
            // Any failure running the command is printed and bwStr stays null, which leads to the
            // default values.
            e.printStackTrace();       
        }        
        if (bwStr == null)
        {
            return tunnelBWVals;
        }
        // A non-numeric word after "BW" throws NumberFormatException here.
        bwVal = Integer.parseInt(bwStr);

        // A bandwidth at or below 25 keeps the defaults. Above 25, the two values are centred on
        // half the bandwidth and spread by 25/2, which is 12 in integer division. So 100 gives 62
        // and 38, and 1544 gives 784 and 760.
        if (bwVal > MIN_BW_PRIMARY_TUNNEL)
        {
            // Configure BW of backup tunnel to be lesser than the primary
            // tunnel if the source physical interface bandwidth is greater
            // than MIN_BW_PRIMARY_TUNNEL
            tunnelBWVals[0] = bwVal/2 + (MIN_BW_PRIMARY_TUNNEL/2);
            tunnelBWVals[1] = bwVal/2 - (MIN_BW_PRIMARY_TUNNEL/2);
        }
        return tunnelBWVals;
    }

    public boolean isConfigured()
    {
        // True only for GRE (or the unset 0) mode with a source, a destination unless the submode
        // is multipoint, and a valid own address as judged by checkIP.
        if ( (_mode != GRE) &&
             (_mode != 0) )
        {
        	return false;
        }

        if ( (_source == null) ||
             ((_dest == null) && (_submode != MULTIPOINT)) )
        {
            return false;
        }

        // If any of the IP mode parameters are invalid/not specified
        if (!checkIP())
        {
            return false;
        }
        
        return true;
    }
        
	/**
	 * is this a DMVPN Tunnel?
	 * @return return true if this is a DMVPN tunnel
	 */
	public boolean isDMVPNTunnel()
	{
		// Only GRE tunnels can be used for configuring DMVPN
		if (getMode() != GRE) return false;

		// Interface IP address must be known
		IfIPAddress tunIfIPAddr = getIpAddr();
		if (tunIfIPAddr == null)
		{
			return false;
		}

		// IP address type must be static, dynamic or negotiated
		IPAddressType tunIPAddrType = tunIfIPAddr.getIPAddressType();
		if (tunIPAddrType != IPAddressType.STATIC &&
			tunIPAddrType != IPAddressType.DYNAMIC &&
		    tunIPAddrType != IPAddressType.NEGOTIATED)
		{
			return false;
		}

		// Source interface or IP address must be configured
		if (getSource() == null)
		{
			return false;
		}

		// Destination must be configured unless the tunnel is multipoint GRE
		if (getDest() == null && getSubMode() != Tunnel.MULTIPOINT)
		{
			return false;
		}

		// Either an ipsec profile or a crypto map must be configured on the
		// tunnel interface itself
		if ((getProfile() == null || getProfile().length() == 0) &&
		    (getCryptoMap() == null || getCryptoMap().length() == 0))
		{
		    return false;
		}

        // Tunnel key must be configured
        if (getKey() == -1)
        {
            // Compares against -1, the value _key starts with and keeps when populate finds no key
            // command.
            return false;
        }

		// NHRP authentication and NHRP ID must be configured
		if ((getNHRPAuth() == null || getNHRPAuth().length() == 0))
		{
			return false;
		}

        if (getNHRPID() == -1)
        {
            return false;
        }

		// Check the crypto map of the tunnel's physical source interface
		String tunCryptoMap = getCryptoMap();
		// Starts empty, so when the source has no interface name the final comparison cannot match
		// and the tunnel is not rejected on crypto-map grounds.
		String srcCryptoMap = "";
		XDMInterfaceBase srcIntf = null;

		XDMInterfaces ifs = ((DeviceBase)getDevice()).getIfs();        
		
		// tunnel's source interface
        IfIdentity srcIntfIdent = getSource();
		String srcIfName = null;
        if (srcIntfIdent != null)
        {
            srcIfName = srcIntfIdent.getIfName();    
        }
        
        if (srcIfName != null && srcIfName.length() != 0)
        {
        	// The source interface is looked up by its name string here, unlike the
        	// composite-label lookup in getSourceAsIPAddressStr.
        	srcIntf = ifs.getIfFromString(srcIfName);
        }
        if (srcIntf != null)
        {
        	srcCryptoMap = srcIntf.getCryptoMap();
        }
        // If both tunnel and tunnel's source interface has the same crypto map
        // configured on them (and tunnel crypto map is not empty) then
        // DMVPN can not be used.
        if (srcCryptoMap != null && tunCryptoMap != null &&
            tunCryptoMap.length() != 0 && srcCryptoMap.length() != 0 &&
            srcCryptoMap.equals(tunCryptoMap))
        {
        	return false;
        }

		return true;
	}
	
	/**
	 * get tunnel interface QoS pre-classification
	 * @return boolean
	 */
	public boolean isQoSPreClassified()
	{
		return _enableQOS;
	}
	
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		// After the base class populates the common settings, reads this tunnel's mode
		// subcommands: NHRP maps first, then "tunnel", "keepalive", "ip" and "qos" commands into
		// fields. A null cmdVal, or no subcommands, leaves the tunnel fields as they were.
		// Afterwards a mode other than GRE marks the interface unconfigurable, and a missing MTU
		// (-1) is filled from the parser's default.
		super.populate(config, cmdVal);
        if (cmdVal == null)
        {
            return ; 
        }
        
        ConfigValues subCmds = cmdVal.getModeCmdsValues();
        if (subCmds == null)
        {
            return;
        }
        
        populateNHRPSubcommands(subCmds, null);
                                
        for (int i = 0; i < subCmds.numCmds(); i++)
        {
            CmdValues cmd = subCmds.getCmdValues(i);
            String cmdName = cmd.getCmdName();
            String tmp;
            
            // Inside a "tunnel" command, each source, destination or mode match ends with
            // continue, so no later check runs for that command. Protection, key and
            // path-mtu-discovery are tested one after another.
            if (cmdName.equals("tunnel"))
            {
                // tunnel source/dest                
                if (cmd.containsKey("source"))
                {
                    if (cmd.containsKey("tunnelSrc"))
                    {
                        tmp = cmd.getValue("tunnelSrc");                        
                        DeviceBase dev = (DeviceBase)getDevice();
                        // The source interface name becomes an IfID by way of the device's
                        // hardware configuration.
                        IfID ifId = 
                            IfID.fromString(tmp, dev.getDevInfoBase().getHWConfig());
                        _source = new IfIdentity(ifId);
                        continue;
                    }
                    else if (cmd.containsKey("tunnelSrcIp"))
                    {
                        tmp = cmd.getValue("tunnelSrcIp");
                        _source = new IfIdentity(new IPAddress(tmp));
                        continue;
                    }
                }
            
                if (cmd.containsKey("destination") && 
                    cmd.containsKey("tunnelDestName"))
                {
                    tmp = cmd.getValue("tunnelDestName");
                    _dest = new HostIdentity(tmp);
                    continue;
                }
                else if (cmd.containsKey("tunnelDestIP"))
                {
                    // This branch checks only for tunnelDestIP, not for the destination keyword.
                    tmp = cmd.getValue("tunnelDestIP");
                    _dest = new HostIdentity(new IPAddress(tmp));
                    continue;
                }
                else if (cmd.containsKey("mode") &&
                         cmd.containsKey("tunnelMode"))
                {
                    // The submode is set only for GRE. A GRE mode without a submode value defaults
                    // to IP, while other modes keep the previous submode.
                    _mode = calculateMode(cmd.getValue("tunnelMode"));
                    if(_mode == GRE)
                    {
                    	if (cmd.containsKey("tunnelSubMode")) 
						{
                            _submode = calculateSubMode(cmd.getValue("tunnelSubMode"));                                         
						}
                     else 
                     {
                    	_submode = IP;
                     } 
                    }
                    continue;  
                }
                else if (cmd.containsKey("protection") &&
                         cmd.containsKey("ProfileName"))
                 {                	                    	
                         _profile = cmd.getValue("ProfileName");
                 }
                if (cmd.containsKey("key") &&
                         cmd.containsKey("TunnelKey"))
                {
                     // Long.parseLong throws NumberFormatException on a non-numeric key.
                     _key = Long.parseLong(cmd.getValue("TunnelKey"));
                }
                if (cmd.containsKey("path-mtu-discovery")) 
    		    {     
                   // Only ever set to true here. Parsing a tunnel without this command leaves the
                   // flag at its current value.
                   _autoMtuDiscovery = true;
    		    }  
            }

			if (cmdName.equals("keepalive"))
			{
	    		if (cmd.containsKey("keepAliveTime")) 
	    		{     
			       // Both keepalive values go through Integer.parseInt, which throws
			       // NumberFormatException on non-numeric text.
			       _keepAliveTime = Integer.parseInt(cmd.getValue("keepAliveTime"));
	    		}  
	    		
	    		if (cmd.containsKey("keepAliveRetries")) 
	    		{     
			       _keepAliveRetries = Integer.parseInt(cmd.getValue("keepAliveRetries"));
	    		}  
			}

            if (cmdName.equals("ip"))
			{
	    		if (cmd.containsKey("ospf") && cmd.containsKey("mtu-ignore"))
	    		{     
                    _ospfMtuIgnore = true;
			    }  
            }
            
            if (cmdName.equals("qos"))
            {
                if (cmd.containsKey("pre-classify"))
                {
                    _enableQOS = true;
                }
            }
        }
		 
        // Any mode other than GRE or the unset 0 marks the interface unconfigurable, including -1
        // from an unknown name. generateDeltaByThisIf and the GRE ACE helpers check this through
        // isConfigurable.
        if ((this._mode != GRE) && (this._mode != 0)) 
        {
            this.setConfigurable(false);
        }
        
        if (this.getMtu() == -1)
        {
            // A tunnel parsed without an mtu command gets the parser's default SIZE value.
            this.setMtu(getDefaultMtuByIOS((DeviceBase)this.getDevice()));
        }
	}

	/** 
	 * Parse nhrp commands for NHRP mappings
	 * @param config
	 * @param cmdVal
	 * @throws XDMException
	 * @throws CliGPBException
	 */
	public void populateNHRPSubcommands(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
    {
        String keywords[] = { "nhrp", "map"};

        // The keyword filter only decides whether any "ip nhrp map" command exists. When one does,
        // the collection is given the whole config to populate from, not the filtered result.
        FilterIf filter = FilterFactory.getKeywordFilter("ip", keywords);
        ConfigValues nhrpcfg = config.getCmds(filter);
        if (nhrpcfg != null)
        {
            this._nhrpmap_collection.populate(config, null);
        }
    }

    public void print()
    {
        // Logs only the values that are set, using the same range checks as generateCmds.
        if(_source != null)
        {
            Log.getLog().debug("Source: ");
            _source.print();
        }

        if(_dest != null)
        {
            Log.getLog().debug("Dest: ");
            _dest.print();
        }
        
        if (_mode >= MIN_MODE && _mode <= MAX_MODE)
        {
            Log.getLog().debug("Mode is " + this.getModeString());
        }
        
        if (_submode == IP || _submode == MULTIPOINT)
        {        	
            Log.getLog().debug("subMode is " + this.getSubModeString());
        }
        
        if(_keepAliveTime >= 0)
        {
            Log.getLog().debug("keepalive time is " + _keepAliveTime);
        }

        if(_keepAliveRetries > 0)
        {
            Log.getLog().debug("keepalive retries is " + _keepAliveRetries);
        }

        if(_autoMtuDiscovery)
        {
            Log.getLog().debug("Tunnel auto MTU discovery is enabled");
        }

        if(_ospfMtuIgnore)
        {
            Log.getLog().debug("Tunnel ip ospf mtu-ignore is enabled");
        }
        
    }
  
	/**
	 * Set Automatic MTU Discovery flag 
	 */
	public void setAutoMtuDiscovery(boolean autoMTUFlag)
	{
	    this._autoMtuDiscovery = autoMTUFlag;
	    // Each setter marks the object modified; generateDeltaByThisIf emits nothing for an
	    // unmodified interface.
	    this.setModified();
	}

	public void setDest(HostIdentity dest)
	{
	    this._dest = dest;
	    this.setModified();
	}

	public void setKeepAliveRetries(int count)
	{
	    this._keepAliveRetries = count;
	    this.setModified();
	}

	public void setKeepAliveTime(int seconds)
	{
	    this._keepAliveTime = seconds;
	    this.setModified();
	}
	
	public void setKey(long key)
	{
	    this._key = key;
	    this.setModified();
	}
	
	public boolean setMode(int mode)
	{
		// Only GRE is accepted. Any other code returns false and leaves both the mode and the
		// modified state unchanged.
		boolean modeSet = true;
	    switch (mode) 
		{
			case GRE:  
                this._mode = mode;
                this.setModified();
		       	break;	    	   
			default:
				modeSet = false;
		       	break;
		}	
	    return modeSet;
	}
	
	public void setModeGreIp()
	{
		// Sets mode and submode together, so it does not depend on setSubMode's rule that the mode
		// is already GRE.
		this._mode = GRE;
		this._submode = IP;
        this.setModified();		
	}
	
	public void setOspfMtuIgnore(boolean flag)
	{
	    this._ospfMtuIgnore = flag;
	    this.setModified();
	}
	
	public void setProfile(String profile)
	{
	    this._profile = profile;
	    this.setModified();
	}
	
	public void setSource(IfIdentity src)
	{
	    this._source = src;
	    this.setModified();
	}
	
	public boolean setSubMode(int submode) 
	{
		// Submodes can be set only once the mode is GRE (1). An unset mode of 0 is refused, even
		// though getMode reports it as GRE. Other submode values return false without any change.
		if (this._mode != GRE)
        {
			return false;
        }
	
	    switch (submode) 
		{
	    	case IP: 				
				this._submode=submode;
		   		this.setModified();
				break;
			case MULTIPOINT:
				this._submode=submode;
		   		this.setModified();
				break;
	    	default: 
		    	return false;
		}
	    return true;
		}
	
	/**
     * {@inheritDoc}
	 */
	public void update(Observable observable, Object arg)
	{
	}

    public static boolean validateKeepAliveRetries(int keepaliveretry, DeviceBase dev)
    {
        // Both bounds are inclusive and come from the parser. If it reported 1 to 10, then 1 and
        // 10 pass while 0 and 11 fail. Each call looks up the parameter node twice.
        if ((keepaliveretry < Tunnel.getMinKeepAliveRetries(dev))||
    		(keepaliveretry > Tunnel.getMaxKeepAliveRetries(dev)))
    	{
    		return false;
    	}
        return true;
    }

    public static boolean validateKeepAliveTime(int keepalivetime, DeviceBase dev)
    {
        // Applies the same inclusive range check to the keepalive time, using the keepAliveTime
        // parameter's bounds.
        if((keepalivetime < Tunnel.getMinKeepAliveTime(dev))||
    		(keepalivetime > Tunnel.getMaxKeepAliveTime(dev)))
    	{
    		return false;
    	}
        return true;
    }
}
