/*
 * Models a serial interface's encapsulation and optional clock settings on top of the generic
 * interface data. populate fills both from parsed CLI mode commands and decides whether the
 * interface stays configurable. generateDeltaByThisIf compares this object with its backup copy
 * and writes the mode commands needed to turn the backup into this state. When the encapsulation
 * type changes, those commands are wrapped in shutdown commands. clone and equals both cover the
 * encapsulation and the clock settings, so both must be extended whenever a field is added.
 */
package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.IfIPAddress;
import com.cisco.xdm.data.interfaces.XDMInterface;

public class SerialInterface extends XDMInterface
{
    static final String KEY_SHUTDOWN = "shutdown";
    
    /**
     * Null when no encapsulation command was parsed or one was set to null; canSubIf, isConfigured
     * and populate treat null like HDLC in several checks.
     */
    private EncapsulationType _encapsulation;
    /**
     * Non-null only for the interface type tested in the constructor, so every use checks for null
     * first.
     */
    private ClockSettings _clockParms;
    private Log _theLog;
    
    public SerialInterface(IfID id)
    {
        super(id);
                
        // only interfaces of type 502 carry T1 clock settings
        if(id.getType() == 502)
        	_clockParms = new ClockT1Settings(this);
         else
        	_clockParms = null;
		
        // Sets the feature flags once, when the object is built; clone copies them through
        // super.clone.
        setFeatures();
        _encapsulation = null;        
        
        _theLog = Log.getLog();
        
    }
    
    /**
     * Sub-interfaces are allowed with no encapsulation or with Other, HDLC or frame-relay
     * encapsulation, which leaves PPP as the only case that returns false.
     */
    public boolean canSubIf()
    {
        return (_encapsulation == null || _encapsulation instanceof EncapsulationOther || 
                _encapsulation instanceof EncapsulationHDLC || _encapsulation instanceof EncapsulationFR);
    }
        
    /**
     * Creates a copy of this SerialInterface object.
     * @return returns a SerialInterface whose members are clones of all data members.
     */
    
    public Object clone()
    {
        // super.clone gives a shallow copy, so both encapsulation and clock settings are replaced
        // with their own clones; otherwise a copy would share them with this object.
        SerialInterface ser = (SerialInterface)super.clone();
        ser._clockParms = (ClockSettings) (_clockParms == null ? null : _clockParms.clone());
        ser._encapsulation = _encapsulation == null ? null :
            (EncapsulationType)_encapsulation.clone();
        
        return ser;
        
    }
    
    /**
     * Compares this SerialInterface to other
     * @param other the other SerialInterface
     * @return true if all members are equal, false otherwise
     */
    
    public boolean equals(Object other)
    {
        // A non-SerialInterface or a difference in base-class data fails at once; after that, the
        // two fields must both be null or equal.
        if(!(other instanceof SerialInterface && super.equals(other)))
            return false;
        SerialInterface ser = (SerialInterface) other;
        
        return ((_encapsulation == null && ser._encapsulation == null) || (_encapsulation != null &&
                _encapsulation.equals(ser._encapsulation))) && ((_clockParms == null && ser._clockParms
                == null) || (_clockParms != null && _clockParms.equals(ser._clockParms)));
    }
    
    /**
     * Generate the CLI cmds to convert the backup specified to this interface.
     * The backup is not changed.
     * @param backup the backup to be converted to this.
     * @param cmdVal the command values the mode commands are added to
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException
    {
       boolean bShut ;
        
        // The backup is assumed to be a SerialInterface; any other type throws ClassCastException
        // here.
        EncapsulationType backupEncap = ((SerialInterface)backup)._encapsulation;
        // Creates the mode command list when it is absent, so the clock and encapsulation deltas
        // always have a list to write into.
        if(cmdVal.getModeCmdsValues() == null)
        	cmdVal.setModeCmdsValues(new ConfigValues());

        ConfigValues subvals = cmdVal.getModeCmdsValues();

        
        if(_clockParms != null)
        {
            ClockSettings backupClock = ((SerialInterface)backup)._clockParms;
            _clockParms.generateDelta(backupClock,subvals);
        }
        
        
        // Shutdown wrapping is needed when the encapsulation is removed or its type changes. Going
        // from null to a value does not count, since backupEncap must be non-null in both cases,
        // and that also keeps backupEncap non-null below.
        bShut = (_encapsulation == null && backupEncap != null) || (_encapsulation != null && backupEncap
                != null && !_encapsulation.getEncapsulation().equals(backupEncap.getEncapsulation()));

        if(bShut)
        {
            // look for an existing shutdown command
            int pos = -1;
            // Searches for a shutdown command with action 1 that is already in the list; if none
            // matches, pos ends equal to numCmds.
            for(pos = 0; pos < subvals.numCmds(); pos++)
            {
                CmdValues checkCmd = subvals.getCmdValues(pos);
                String cmdName = checkCmd.getCmdName();
                if(cmdName.compareTo(KEY_SHUTDOWN) == 0 && checkCmd.getAction() == 1)
                    break; 
            }
            
            CmdValues cmd = null;
            
            // With no shutdown found, one is placed first and the backup encapsulation commands
            // start at index 1. Otherwise they start just after the existing shutdown.
            if(pos == subvals.numCmds())
            {
                cmd = new CmdValues(KEY_SHUTDOWN);
                subvals.insertCmdValues((CmdValues) cmd, 0);
                pos = 1;
            }
            else
                pos++;
            
            // Removal commands for the backup encapsulation's sub-commands are inserted from pos,
            // and the count is used to place the encapsulation command after them. Example:
            // shutdown inserted at 0, pos 1, nCmds 2, so the encapsulation command goes to index
            // 3.
            int nCmds = backupEncap.removeSubCommands(null,subvals,pos);
            
            cmd = new CmdValues("encapsulation");
            cmd.addValue("encapType", backupEncap.getEncapsulation());
            
            // The old encapsulation type is written with action 2, right after the sub-command
            // removals.
            cmd.setAction(2);
            subvals.insertCmdValues((CmdValues) cmd, pos + nCmds); 
        }
        
        // The current encapsulation adds its own delta against the backup after the removal
        // commands, so its commands come after the old encapsulation is undone.
        if(_encapsulation != null)
        {
            _encapsulation.generateDelta(backupEncap,subvals);
        }
        // A second shutdown command with action 2 is appended at the end, after the new
        // encapsulation's commands, unless the interface is meant to stay shut down.
        if(bShut && !isShutdown())
        {
            CmdValues cmd = new CmdValues(KEY_SHUTDOWN);
            cmd.setAction(2);
            subvals.addCmdValues(cmd);
            bShut = false;
        }
    }
    
    /**
     * gets the clock settings
     * @return the current clockSettings. Will be non-null only for interfaces
     * with T1 clock settings
     */
    
    public ClockSettings getClockSettings()
    {
        return _clockParms;
    }
    
    /**
     * gets the encapsulation type
     * @return the Encapsulation type
     */
    
    public EncapsulationType getEncapsulationType()
    {
        return _encapsulation;  
    }
    
    /**
     * Utility function to determine whether this SerialInterface has been configured
     * @return boolean indicating whether the device has been configured or not.
     */
    
    public boolean isConfigured()
    {
        // HDLC, PPP or no encapsulation counts as configured only when there is an IP address.
        // Frame-relay counts with either an IP address or a non-zero DLCI, so a frame-relay
        // interface with DLCI 16 and no address returns true.
        boolean bCfg = ((_encapsulation == null || _encapsulation instanceof EncapsulationHDLC ||
                _encapsulation instanceof EncapsulationPPP) && getIpAddr() != null 
                    ||
                (_encapsulation instanceof EncapsulationFR && (getIpAddr() != null ||
                    ((EncapsulationFR)_encapsulation).getDLCI() != 0)));
        
        return bCfg; 
        
    }
    
    public boolean isReset() 
    {
       DeviceBase dev = (DeviceBase)getDevice();
       DeviceBase backupDev = dev.getBackup();
       
       // Only PPP interfaces that have a backup device get this extra check; the backup interface
       // is found by this interface's ID string.
       if ((backupDev != null) && (this.getEncapsulationType() instanceof EncapsulationPPP)) {
         SerialInterface backupIf = (SerialInterface)backupDev.getIfs().getIfFromString(this.getIfID().toString());
         _theLog.debug("isReset backup interface:" + backupIf);
         if (backupIf != null) {
           IfIPAddress _ipAddr = this.getIpAddr();
           IfIPAddress _backupIpAddr = backupIf.getIpAddr();           
           // Returns true when the address has changed from a non-negotiated one in the backup to
           // a negotiated one now; every other case falls through to the base class.
           if ((_ipAddr!= null) && (_ipAddr.getIPAddressType() == IPAddressType.NEGOTIATED)) {
             if ((_backupIpAddr != null) && (_backupIpAddr.getIPAddressType() != IPAddressType.NEGOTIATED)) {
               _theLog.debug("SerialInterface.isReset returning true");
               return true;
             }
           }
         }
       }
       boolean b = super.isReset();
       _theLog.debug( "SerialInterface.isReset returning " + b + " from base class");
       return b;
    }
    
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
    {
        super.populate(config, cmdVal);
        ConfigValues encapCmd;
        CmdValues cv;
        ConfigValues layerCmd;
                
        // Assumes the mode commands are present; a null list would throw NullPointerException on
        // the next call.
        ConfigValues cmds = cmdVal.getModeCmdsValues();
        
        encapCmd = cmds.getCmds("encapsulation",".*",".*",false);
        if(encapCmd == null)
            _encapsulation = null;
        else
        {
            // Only the first matching encapsulation command is read.
            cv = encapCmd.getCmdValues(0);
            // A command with neither encapType nor otherType throws XDMException. An encapType
            // other than hdlc, ppp or frame-relay leaves _encapsulation unchanged.
            if(cv.containsKey("encapType"))
            {
                String eType = cv.getValue("encapType");
                if(eType.equals("hdlc"))
                {
                    _encapsulation = new EncapsulationHDLC(this);
                    setConfigurable(true);
                }
                else if(eType.equals("ppp"))
                {
                    _encapsulation = new EncapsulationPPP(this);
                    setConfigurable(true);
                    // PPP sub-commands are parsed before checking isReadOnly, because that parsing
                    // decides whether the interface must stay unconfigurable.
                    _encapsulation.populate(config,cmdVal);
                    if(_encapsulation.isReadOnly())
                        setConfigurable(false);
                }
                else if(eType.equals("frame-relay"))
                {
                    // Frame-relay gets the IETF flag from the command, and an MFR key makes the
                    // interface unconfigurable.
                    _encapsulation = new EncapsulationFR(this,cv.containsKey("IETF"));
                    setConfigurable(true);
                    _encapsulation.populate(config,cmdVal);
                    if(cv.containsKey("MFR"))
                        setConfigurable(false);
                }
            }
            else if(cv.containsKey("otherType"))
            {
                // Unrecognised encapsulations are kept by name but always make the interface
                // unconfigurable.
                _encapsulation = new EncapsulationOther(cv.getValue("otherType"),this);
                setConfigurable(false);
            }
            else
                throw new XDMException(9999);
        }
        
        if(_clockParms != null)
        {
            _clockParms.populate(config,cmdVal);
        }
        
        // These checks run after the encapsulation is parsed and can only switch configurability
        // off, so they override the true set above.
        if(_encapsulation instanceof EncapsulationFR && getIpAddr() != null)
            setConfigurable(false);
		if (getIfID().getType() == 508)
				setConfigurable(false);

        // asynchronous physical layer is not configurable
		layerCmd = cmds.getCmds("physical-layer",".*",".*",false);
        if(layerCmd != null && layerCmd.numCmds() > 0)
        {
        	cv = layerCmd.getCmdValues(0);
        	String physicalType = cv.getValue("physicalType");
        	if(physicalType != null && physicalType.equals("async"))
        	{
        		setConfigurable(false);
        	}
        }
        
        // With no encapsulation or with HDLC, a negotiated IP address makes the interface
        // unconfigurable.
        if (_encapsulation == null || _encapsulation instanceof EncapsulationHDLC)
        {
            if (getIpAddr() != null && getIpAddr().getIPAddressType() == IPAddressType.NEGOTIATED) {
                setConfigurable(false);
            }
        }
        
    }
    
    /**
     * sets the encapsulation type of the interface
     * @param encap the new encapsulation type. May set it as null
     */
    
    public void setEncapsulationType(EncapsulationType encap) throws XDMException
    {
       
        _theLog.debug("Setting encapsulation:" + encap);
        
       _encapsulation = encap;
        
        // Only an Other encapsulation disables configuration; null or a known type enables it.
        setConfigurable(encap == null || !(encap instanceof EncapsulationOther));
        setModified();
        // The parent link is set after the interface is marked modified; a null encapsulation has
        // no parent to set.
        if(encap != null)
            encap.setParent(this);
    }

    // feature support flags of serial interfaces
    private void setFeatures()
    {
        // Fixed feature IDs, each set to support level 1, for every serial interface.
        setSupport(2, 1);
        setSupport(4, 1);
        setSupport(1, 1);
        setSupport(0, 1);
        setSupport(3, 1);
        setSupport(5, 1);
        setSupport(6, 1);
        setSupport(19, 1);
        
    }
    
    /**
     * returns a string representing the object
     * @return the string
     */
    
    public String toString()
    {
        // Prints the clock settings, then #, then the encapsulation, writing null for either when
        // it is absent.
        return "SerialInterface:{" + (_clockParms == null ? "null" : _clockParms.toString()) + "#" +
                (_encapsulation == null ? "null" : _encapsulation.toString()) + "}";
    }
}
