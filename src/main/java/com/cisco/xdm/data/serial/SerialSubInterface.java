package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.XDMInterface;
import com.cisco.xdm.data.interfaces.XDMSubInterface;

public class SerialSubInterface extends XDMSubInterface
{
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_MULTIPOINT = 1;
    public static final int TYPE_POINT_TO_POINT = 2;
    
    /**
     * Indexed by _iConnType, so the order must match the TYPE_ constants 0, 1, 2.
     */
    private static final String[] printStrs =
    {
        "unknown",
        "multipoint",
        "point-to-point"
    };
    
    private EncapsulationData _encapData;
    private int _iConnType;
    private Log _theLog;
        
    public SerialSubInterface(IfID ifID, XDMInterface ifIF)
    {
        super(ifID,ifIF);
        _iConnType = TYPE_UNKNOWN;
        SerialInterface serif = (SerialInterface) ifIF;          
        
        // ifIF may be null. A sub-interface only gets frame-relay data, and with it point-to-point
        // and configurability, when the parent already uses frame relay.
        if(serif != null && serif.getEncapsulationType() instanceof EncapsulationFR)
        {
            _encapData = new FRData(this);
            // point-to-point is the default connection type
            _iConnType = TYPE_POINT_TO_POINT;
        }
          
        setConfigurable(_encapData instanceof FRData);
        setFeatures(_encapData instanceof FRData);
                
        _theLog = Log.getLog();
    }
    
    /**
     * creates a copy of this SerialSubInterface object
     * @return the clone
     */
    
    public Object clone()
    {
        SerialSubInterface sub = (SerialSubInterface) super.clone();
        sub._iConnType = _iConnType;
        sub._encapData = 
                (EncapsulationData)(_encapData == null ? null : _encapData.clone());
        return sub;
    }
    
    /**
     * compares other with this object
     * @param other the other object
     * @return true if all the members are equal
     */
    
    public boolean equals(Object other)
    {
        if(!(other instanceof SerialSubInterface && super.equals(other)))
            return false;
        SerialSubInterface sub = (SerialSubInterface) other;
        
        // Connection types must match, and the encapsulation data must be both null or equal.
        return sub._iConnType == _iConnType && ((_encapData == null && sub._encapData == null)
                || (_encapData != null && _encapData.equals(sub._encapData)));
    }
    
    /**
     * Generate the CLI cmds to convert the backup specified to this
     * one. The backup is NOT modified.
     * If null is specified, the encapsulation data is generated without a backup.
     * @param backup the backup to be converted to this interface
     * @param cmdVal the command values the commands are added to
     */
    
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException
    {
        EncapsulationData backupData;
        ConfigValues modecv; 
        
        // Backup copies never emit commands.
        if(isBackup())
            return ;
        
        boolean bFR = ((SerialInterface)getMainInterface()).getEncapsulationType() instanceof EncapsulationFR;
        
        /*
         * Point-to-point is the default when read back,
         * but the keyword is still written out in the CLI
         */
        
        if(bFR)
        {
        	// TYPE_UNKNOWN writes no connection keyword.
        	if (_iConnType == TYPE_POINT_TO_POINT)
                		cmdVal.addValue("param1","point-to-point");
        	else if(_iConnType == TYPE_MULTIPOINT)
                	cmdVal.addValue("param1","multipoint");
        	
    	}
        
        if(_encapData != null)
        {
            // A null backup produces the full encapsulation data rather than a delta.
            backupData = backup == null ? null : ((SerialSubInterface)backup)._encapData;
             
                                  
            modecv = cmdVal.getModeCmdsValues();
            // The mode command container is created on first use, so callers may pass values
            // without one.
            if(modecv == null)
            {
                modecv = new ConfigValues();
                cmdVal.setModeCmdsValues(modecv);
            }
            
            _encapData.generateDelta(backupData,modecv);
        }
    }
    
    /**
     * getter function to retrieve the connection type of this SerialSubInterface
     * @return the connection type(MULTIPOINT or POINT_TO_POINT)
     */
    
    public int getConnectionType()
    {
        return _iConnType;
    }
    
    /**
     * getter function to retrieve the Encapsulation data of this SerialSubInterface
     * @return null if the encapsulation type of the parent interface is NOT EncapsulationFR
     */
    
    public EncapsulationData getEncapsulationData()
    {
        return _encapData;
    }
    
    /**
     * utility function to check if this SerialSubInterface has been configured
     * @return boolean indicating whether this Iterface is configured or not.
     */
    
    public boolean isConfigured()
    {
        // Multipoint always counts as configured. Otherwise it needs an IP address plus
        // frame-relay data with a non-zero DLCI.
        boolean bCfg = getIpAddr() != null && _encapData instanceof
                FRData && ((FRData)_encapData).getDLCI() != 0 || _iConnType == TYPE_MULTIPOINT;
        
        return bCfg;
    }  
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
    {
    	super.populate(config, cmdVal);
    	
    	/*
         * The connection type is specified only for FR;
         * without it the sub-interface is treated as point-to-point
         */
    	
        if(cmdVal.containsKey("param1"))
        {
            String connType = cmdVal.getValue("param1");
            if(connType.equals("point-to-point"))
            {
                _iConnType = TYPE_POINT_TO_POINT;
                setSupport(12, 0);	
            }
            else if(connType.equals("multipoint"))
            {
                setConfigurable(false);
                _iConnType = TYPE_MULTIPOINT;	
            }
            
        }
        else
        	_iConnType = TYPE_POINT_TO_POINT;
                                
        // The data is rebuilt from the parent's current encapsulation, so the parent interface
        // must be populated first.
        if(((SerialInterface)getMainInterface()).getEncapsulationType() instanceof EncapsulationFR)
            _encapData = new FRData(this);
        else
            _encapData = null;
        if(_encapData != null)
            _encapData.populate(config,cmdVal);
        // This overrides the earlier setConfigurable(false): only point-to-point frame relay that
        // is not read-only stays editable.
        setConfigurable(_encapData instanceof FRData && _iConnType ==
            TYPE_POINT_TO_POINT && !_encapData.isReadOnly());
        if(_encapData instanceof FRData) {
            setSupport(12, 0);
        }
    }
    
    /**
     * sets the connection type of this Iterface.
     * @param connType the connection type of the SerialSubInterface. Is one of
     *TYPE_MULTIPOINT or TYPE_POINT_TO_POINT
     * @throws XDMException will be thrown if the connType is something other than
     * described above	
     */
    
    public void setConnectionType(int connType) throws XDMException
    {
        // The value is validated before setModified(), so a rejected value such as TYPE_UNKNOWN
        // leaves the object unmodified. This also keeps printStrs indexing in range.
        if(connType != TYPE_MULTIPOINT && connType != TYPE_POINT_TO_POINT)
            throw new XDMException(203, this);
        setModified();
        _iConnType = connType;
    }
    
    private void setFeatures(boolean bIsFrameRelay)
    {
             
         // These are the same flags the main serial interface sets. Frame relay then clears flag
         // 12.
         setSupport(2, 1);
         setSupport(4, 1);
         setSupport(1, 1);
         setSupport(0, 1);
         setSupport(3, 1);
         setSupport(5, 1);
         setSupport(6, 1);
         setSupport(19, 1);
        
        if(bIsFrameRelay)
        {
            setSupport(12, 0);	
        }
    }
    
    public String toString()
    {
        return "SerialSubInterface:{" + (_encapData == null ? "null" : _encapData.toString())
        + "#" + printStrs[_iConnType] + "}";
    }
}
