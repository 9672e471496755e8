package com.cisco.xdm.data.routing;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdSet;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.KeywordParamNode;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;

/**
 * This class captures the Static Route informaiton
 * 
 */
public class StaticRoute extends XDMObject implements Cloneable {

	/**
	 * Netowrk number is valid
	 */
	public static final int	VALID_NTWK_MASK = 1;

	/**
	 * Invalid destination 
	 */
	public static final int	INVALID_DEST_NTWK = 2;

	/**
	 * Invalid Network mask 
	 */
	public static final int	INVALID_NTWK_MASK = 3;

	/**
	 * Forwarding is IP address
	 */
	public static final int	FORWD_TYPE_IP = 0;

	/**
	 * Forwarding is Interface address
	 */
	public static final int	FORWD_TYPE_INTF = 1;

	/**
	 * Forwarding is DHCP
	 */
	public static final int	FORWD_TYPE_DHCP = 2;

	private IPAddress 	_prefix;
	private	Netmask		_mask;
	private	IPAddress	_nextHopIp;
	private IfID		_nextHopIntf;
	private boolean		_dhcp;
	private	IPAddress	_frwdIp;
	private int			_adminDist;
	private boolean		_permanentFlag;
	private boolean     _trackFlag;
	private int         _trackObjectNo;


	/**
	 * Default constructor
	 */
	public StaticRoute () {
	}

	/**
	 * Constructor
	 */
	public StaticRoute (XDMObject parent) {
		super(parent);
	}


	/**
	 * Clones teh given static route.
	 *
	 * @return the cloned Static route
	 */
	public Object clone () {
		StaticRoute newObj = ( StaticRoute ) super.clone();

		if ( _prefix != null ) {
			newObj._prefix =  ( IPAddress ) _prefix.clone();
		}
		if ( _mask != null ) {
			newObj._mask = ( Netmask ) _mask.clone();
		}
		if ( _nextHopIp != null ) {
			newObj._nextHopIp = ( IPAddress ) _nextHopIp.clone();
		}
		return newObj;
	}

	
	/**
	 * Compares the static route with the given object.
	 *
	 * @param obj -	the Object to compare with.
	 *
	 * @return	true if equals
	 *			false otherwise
	 */
	public	boolean	equals ( Object obj ) {
		// Every route field takes part, with two nulls counting as equal. The parent and read-only
		// state are not compared.
		if ( obj != null && obj instanceof StaticRoute ) {
			StaticRoute tmp = ( StaticRoute ) obj;
			if ( _prefix == null ) {
				if ( tmp._prefix != null ) {
					return false;
				}
			}
			else {
				if ( tmp._prefix == null ) {
					return false;
				}
				if ( !_prefix.equals( tmp._prefix ) ) {
					return false;
				}
			}
			if ( _mask == null ) {
				if ( tmp._mask != null ) {
					return false;
				}
			}
			else {
				if ( tmp._mask == null ) {
					return false;
				}
				if ( !_mask.equals( tmp._mask ) ) {
					return false;
				}
			}

			if ( _nextHopIp == null ) {
				if ( tmp._nextHopIp != null ) {
					return false;
				}
			}
			else {
				if ( tmp._nextHopIp == null ) {
					return false;
				}
				if ( !_nextHopIp.equals( tmp._nextHopIp ) ) {
					return false;
				}
			}

			if ( _frwdIp == null ) {
				if ( tmp._frwdIp != null ) {
					return false;
				}
			}
			else {
				if ( tmp._frwdIp == null ) {
					return false;
				}
				if ( !_frwdIp.equals( tmp._frwdIp ) ) {
					return false;
				}
			}

			if ( _nextHopIntf == null ) {
				if ( tmp._nextHopIntf != null ) {
					return false;
				}
			}
			else {
				if ( tmp._nextHopIntf == null ) {
					return false;
				}
				if ( !_nextHopIntf.equals( tmp._nextHopIntf ) ) {
					return false;
				}
			}

			if ( _dhcp != tmp._dhcp ) {
				return false;
			}
			if ( _adminDist != tmp._adminDist ) {
				return false;
			}
			if (_permanentFlag != tmp._permanentFlag) {
				return false;
			}
			if (_trackFlag != tmp._trackFlag) {
				return false;
			}
			if (_trackObjectNo != tmp._trackObjectNo) {
				return false;
			}
			return true;
		}
		return false;
	}


	/**
	 * Generate the commnad value objects from itself.
	 *
	 * @return	the created CmdValue object
	 */
	public CmdValues generateCmdValues () {
		// Routes marked read-only in populate (NULL interface, tag or name present) return null so
		// that no command is written for them.
		if ( isReadOnly() ) {
			/* Don't generate any command */
			return null;
		}

		CmdValues cmdval = new CmdValues("ip");

		/* Adding route to the global context */
		cmdval.addValue("route", "route");

		/* Set the values */
		if ( _prefix != null ) {
			cmdval.addValue("prefix",_prefix.toString());
		}
		if ( _mask != null ) {
			cmdval.addValue("mask",_mask.toString());
		}

		/* Next hop interface or ip address */
		if ( _nextHopIntf != null ) {
		    cmdval.addValue("nextHopIntf",_nextHopIntf.toString());
		    // DHCP and the forward address are exclusive on the interface form. If both are set,
		    // dhcp wins and frwdIp is dropped.
		    if ( _dhcp ) {
				cmdval.addValue("intfFwdDhcp","dhcp");
		    }
		    else if ( _frwdIp != null ) {
				cmdval.addValue("frwdIp",_frwdIp.toString());
		    }
		}
		else if ( _nextHopIp != null ) {
		    cmdval.addValue("nextHopIntfIp", _nextHopIp.toString());
		}
		else {
		    cmdval.addValue("dhcpVal","dhcp");
		}
		// A distance of zero means unset, so no distance keyword is written.
		if ( _adminDist != 0 ) {
		    cmdval.addValue("distance",String.valueOf(_adminDist));
		}
		
		if (_permanentFlag) {
		    cmdval.addValue("permanentFlag","permanent");
		}
		// The object number is written only together with the track keyword. A number set while
		// tracking is off is never emitted.
		if (_trackFlag) {
			 cmdval.addValue("track","track");
			 cmdval.addValue("trackObjectNo", String.valueOf(_trackObjectNo));
		}

		return cmdval;
	}

	/**
	 * Generates the incremental changes between the self object and the
	 * given backup object.
	 */
	public void generateDelta(XDMObject backup, ConfigValues cfgVals) {
		/*
		 * When deleting, skip the command if the next hop interface is not
		 * present on the current device, unless a track object is set.
		 */

		if (isBackup()) {
			if ( _nextHopIntf != null ) {
				DeviceBase dev = (DeviceBase)getDevice();
				DeviceBase currentDev = dev.getCurrentDevice();

				/* Look up the next hop interface on the current device */
				XDMInterfaceBase iface = currentDev.getIfs().getIfFromString(_nextHopIntf.toString());
				// When deleting, a route whose next hop interface no longer exists on the current
				// device produces no command. The one exception is a route with tracking on and a
				// track object number above zero, which is still deleted.
				if ((iface == null) && (_trackFlag == false || _trackObjectNo <= 0)) {
					return;
				}
			}
		}

		((DeviceBase)getDevice()).setConfigExistsForCP(true);

		CmdValues cmdval = generateCmdValues();
		
		if (cmdval == null) {
			return;
		}

		/* Action 2 deletes, action 1 creates */
		if (isBackup()) {
			cmdval.setAction(2);
		}
		else {
			cmdval.setAction(1);
		}

		// Delete commands go in front of the first interface command already in cfgVals, or at the
		// end if there is none. Create commands always go at the end.
		int index =	(( DeviceBase )getDevice()).getFirstCmdPosition("ifs", cfgVals, true );
		if (  cmdval.getAction() == 1 ) {
			cfgVals.addCmdValues( cmdval );
		}
		else {
			if (index != -1) {
				cfgVals.insertCmdValues( cmdval, index );
			}
			else {
				cfgVals.addCmdValues( cmdval );
			}
		}
	}

	/**
	 * Get administartive distance
	 */
	public int getAdminDist () {
		return _adminDist;
	}
	
	/**
	 * Get Default administartive distance
	 */
	public static int getDefaultAdminDist (DeviceBase dev) {
		CmdSet cmdset =	dev.getDevInfoBase().getParser().getCmdSet();
		KeywordParamNode param = cmdset.getParamNode(
					"ip", "distance", true);

		// Throws NumberFormatException if the parser has no numeric default for the distance
		// parameter.
		int retVal = Integer.parseInt(param.getDefaultValue());
		return retVal;
	}

	/**
	 * Get forward ip address
	 */
	public IPAddress getFrwdIp () {
		return _frwdIp;
	}
	 /**
     * Gets the static route mask
     */
    public Netmask getMask() {
        return _mask;
    }

	/**
	 * Get Admin dist max
	 */
	public static int getMaxAdminDist (DeviceBase dev) {
		CmdSet cmdset =	dev.getDevInfoBase().getParser().getCmdSet();
		KeywordParamNode param = cmdset.getParamNode(
					"ip", "distance", true);

		return ( int ) param.getMaxRange ();
	}
	
	/**
	 * Get Admin dist min
	 */
	public static int getMinAdminDist (DeviceBase dev) {
		CmdSet cmdset =	dev.getDevInfoBase().getParser().getCmdSet();
		KeywordParamNode param = cmdset.getParamNode(
					"ip", "distance", true);
		return ( int ) param.getMinRange ();
	}

	/**
	 * Get the next hop interface
	 */
	public IfID getNextHopIntf () {
		return _nextHopIntf;
	}

	/**
	 * Get the next hop ip address
	 */
	public IPAddress getNextHopIp () {
		return _nextHopIp;
	}

    /**
     * Gets the static route prefix
     */
    public IPAddress getPrefix() {
        return _prefix;
    }

    /**
     * Gets the static route tracking object number
     */
    public int getTrackObjectNo() {
        return _trackObjectNo;
    }

    /**
	 * Whether this object is compared deeply.
	 *
	 * @return always true.
	 */
	public boolean isDeepEqual() {
		return true;
	}

	/**
	 * Check the dhcp filed is true or false
	 */
	public boolean isDhcp () {
		return _dhcp;
	}

    /**
     * Checks permanent flag
     */
    public boolean isPermanent() {
        return _permanentFlag;
    }

    /**
     * Checks whether track is present or not
     */
    public boolean isTrackPresent() {
        return _trackFlag;
    }

	/**
	 * Populates itself with the given parameter values.
	 * This method process the command value object.
	 *
	 * @param configValues	-	config value object for configuration
	 * @param cmdVal	-	the Command Value object for this static route
	 * @throws	XDMException	-	If error fills for command value fails.
	 *
	 */
	public void populate (	ConfigValues configValues,
							CmdValues cmdVal)
 										throws	XDMException,
												CliGPBException {

	    Log log = Log.getLog();
		log.info("StaticRoute: populate");

		/* Process prefix */
		if ( cmdVal.containsKey("prefix")) {
			_prefix = new IPAddress(cmdVal.getValue("prefix"));
			log.info("StaticRoute: populate: prefix" + _prefix);
		}

		/* Process mask */
		if ( cmdVal.containsKey("mask") ) {
			_mask = new Netmask(cmdVal.getValue("mask"));
			log.info("StaticRoute: populate: mask" + _mask);
		}

		/* Process next hop interface */
		if ( cmdVal.containsKey("nextHopIntf") ) {
			DeviceBase dev = (DeviceBase)getDevice();
			_nextHopIntf = IfID.fromString(cmdVal.getValue("nextHopIntf"), dev.getDevInfoBase().getHWConfig());
			log.info("StaticRoute: populate: next hop interface " +
						_nextHopIntf);
			/* 1006 is the NULL interface type */
			if (_nextHopIntf.getType() == 1006){
				log.info("StaticRoute: populate: " +
						"Found next hop intf as NULL intf. So marking this entry " +
						"as readonly");
				setReadOnly(true);
			}
		}

		if ( cmdVal.containsKey("nextHopIntfIp") ) {
		    try {
		        _nextHopIp = new IPAddress(cmdVal.getValue("nextHopIntfIp"));
				log.info("StaticRoute: populate: next hop interface ip addr " +
							_nextHopIp);
			}
			catch ( NumberFormatException e ) {
			    log.debug("Number format exception with nextHopIntfIp." +
			    			" So treating it as next hop intf");
			    DeviceBase dev = (DeviceBase)getDevice();
				_nextHopIntf = IfID.fromString(cmdVal.getValue("nextHopIntfIp"), dev.getDevInfoBase().getHWConfig());
				log.info("StaticRoute: populate: next hop interface " +
							_nextHopIntf);
			}
		}

		/* Process forward address */
		if ( cmdVal.containsKey("frwdIp") ) {
		    try {
		        _frwdIp = new IPAddress(cmdVal.getValue("frwdIp"));
			}
			catch ( NumberFormatException e ) {
			    log.debug("Number format exception with frwdIp. ");
			    _frwdIp = null;
			}
		}

		/* Check for dhcp value */
		if ( cmdVal.containsKey("dhcpVal") || cmdVal.containsKey("intfFwdDhcp") ) {
			_dhcp = true;
		}

		/* To allow override default address distance  */
		if ( cmdVal.containsKey("distance") ) {
			// A non-numeric distance value throws NumberFormatException out of populate.
			_adminDist = Integer.parseInt(cmdVal.getValue("distance"));
			log.info("StaticRoute: populate: admin dist " + _adminDist);
		}
		else {
		    // To preserve the default value in the object model.
		    _adminDist = getDefaultAdminDist((DeviceBase)getDevice());
			log.info("StaticRoute: populate: didn't find admin dist. " +
						"so setting default value " + _adminDist);
		}

		/* Check permanent flag */
		if (cmdVal.containsKey("permanentFlag")) {
			_permanentFlag = true;
			log.info("StaticRoute: populate: permanentflag is " + _permanentFlag);
		}

		/* Check track field */
		if (cmdVal.containsKey("track")) {
			_trackFlag = true;
			log.info("StaticRoute: populate: _trackFlag is " + _trackFlag);

				/* Check for track object number */
				if (cmdVal.containsKey("trackObjectNo")) {
					_trackObjectNo = Integer.parseInt(cmdVal.getValue("trackObjectNo"));
					log.info("StaticRoute: populate: _trackObjectNo is " + 
							_trackObjectNo);
				}
		}

		/* Checking for tag filed */
		if (cmdVal.containsKey("tagVal")) {
			log.info("StaticRoute: populate: Found Tag field. " +
						  "So marking this entry as readOnly.");
			setReadOnly(true);
		}

		/* Checking for name filed */
		if (cmdVal.containsKey("nameVal")) {
			log.info("StaticRoute: populate: Found 'name' field. " +
						  "So marking this entry as readOnly.");
			setReadOnly(true);
		}
	}

	/**
	 * Prints the contents of the object.
	 */
	public void print() {
	    Log.getLog().debug("StaticRoute: print()");
	    
		if (_prefix != null) {
			Log.getLog().debug("     Prefix" + _prefix);
		}
		if (_mask != null) {
		    Log.getLog().debug("     Mask " + _mask);
		}

		if (_nextHopIp != null) {
			Log.getLog().debug("     Next Hop IP Address " + _nextHopIp);
		}
		if (_nextHopIntf != null) {
			Log.getLog().debug("   Next Hop Interface " + _nextHopIntf);
		}

		// A zero distance means unset and is not printed.
		if (_adminDist > 0) {
			Log.getLog().debug("     Admin distance " + _adminDist);
		}

		if (_permanentFlag) {
			Log.getLog().debug("    It is permamnet route");
		}
		if (_trackFlag) {
			Log.getLog().debug("    Tracking is supported, "
					+ "track object number is: " + _trackObjectNo);
		}
	}

	/**
	 * Set administartive distance
	 */
	public void setAdminDist ( int dist ) {
		_adminDist = dist;
		setModified();
	}

	/**
	 * Set dhcp boolean
	 */
	public void setDhcp ( boolean state ) {
		_dhcp = state;
		// Turning DHCP on clears the forward address, since generateCmdValues never emits both.
		if ( _dhcp ) {
			_frwdIp = null;
		}
		setModified();
	}

    /**
     * Set ipaddress to be forwarded.
     */
    public void setFrwdIp(IPAddress ip) {
        _frwdIp = ip;
    }

   /**
     * Set the netmask for the static route
     */
    public void setMask(Netmask mask) {
        _mask = mask;
        setModified();
    }

    /**
     * Set next hop interface
     */
    public void setNextHopIntf(IfID nextHopIntf) {
        _nextHopIntf = nextHopIntf;
        setModified();
    }

    /**
     * Set the next hop ipAddress
     */
    public void setNextHopIp(IPAddress nextHopIp) {
        _nextHopIp = nextHopIp;
        // A concrete next hop address turns DHCP off, while a null address leaves the flag as it
        // was.
        if ( _nextHopIp != null ) {
            _dhcp = false;
        }
        setModified();
    }

    /**
     * Set the boolean for permanant flag
     */
    public void setPermanent(boolean flag) {
        _permanentFlag = flag;
        setModified();
    }

    /**
     * Set the prefix ipAddress
     */
    public void setPrefix(IPAddress prefix) {
        _prefix = prefix;
        setModified();
    }

    /**
     * Set the track flag
     */
    public void setTrack(boolean flag) {
        _trackFlag = flag;
        setModified();
    }

    /**
     * Set the track object number
     */
    public void setTrackObjectNo(int trackObjNo) {
        _trackObjectNo = trackObjNo;
        setModified();
    }

    /**
 	 * Valiadts the given Network and Network mask and teturns the status
 	 */
	public static int validateNtwkMask ( IPAddress ntwk, Netmask mask ) {
		IPAddress ntwkAddr = new IPAddress (ntwk, mask);
		// The address built from ntwk and mask must be identical to ntwk, otherwise the pair is
		// rejected as a bad mask.
		if (!ntwkAddr.equals(ntwk)) {
			return INVALID_NTWK_MASK;
		}

		// WILD_MASK is accepted without the legality check that every other mask must pass.
		if (!mask.equals(Netmask.WILD_MASK)) {
			if (!Netmask.isLegalNetmask(mask)) {
				return INVALID_NTWK_MASK;
			}
		}

		IPAddress classD = new IPAddress ("224.0.0.0");
		if ( ntwk.greaterThanOrEqual(classD)) {
			return INVALID_DEST_NTWK;
		}
		return VALID_NTWK_MASK;
	}
}
