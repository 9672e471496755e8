/*
 * Holds one sub-interface's frame relay DLCI and its IETF or Cisco encapsulation flag. populate
 * reads these from the first "frame-relay interface-dlci" command, falling back to the main
 * interface's IETF setting when that command names no encapsulation, and marks the object
 * read-only for options it does not model. generateDelta compares against a backup and emits the
 * interface-dlci command built by makeCmd, preceded by the backup's command with action 2 when an
 * existing DLCI is replaced. A DLCI of VALUE_NOT_SET (0) means none is configured.
 */
package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Class that represents information related to one frame relay dlci, at
 * sub-interface
 */
public class FRData extends EncapsulationData
{
    private int _iDlci;
    private boolean _bIetf;
    
    public FRData(XDMObject parent)
    {
        super(parent);
        // Zero lies below DLCI_MIN, so it can never be set through setDLCI and marks an unset
        // DLCI.
        _iDlci = EncapsulationFR.VALUE_NOT_SET;//Set to reserved dlci value
    }
    
    public Object clone()
    {
        FRData data = (FRData)super.clone();
        data._iDlci = _iDlci;
        data._bIetf = _bIetf;
        return data;
    }
    
    public boolean equals(Object o)
    {
        if(o instanceof FRData && super.equals(o))
        {
            FRData data = (FRData)o;
            
            return data._iDlci == _iDlci && data._bIetf == _bIetf;
        }
        else
            return false;
    }
    
    public void generateDelta(XDMObject backup, ConfigValues values)
    {
        EncapsulationData backupData = (EncapsulationData)backup;
        if (equals(backupData))
            return;
        
        FRData backupFR = null;
        if (backupData instanceof FRData)
            backupFR = (FRData)backupData;
        
        // A backup that is null or not FRData is treated as a new sub-interface, so only the new
        // command is added.
        if (_iDlci != EncapsulationFR.VALUE_NOT_SET && backupFR == null)
        { // New sub-interface
            CmdValues cmd = makeCmd(this);
            values.addCmdValues(cmd);
        }
        // Example: backup DLCI 100 Cisco and this DLCI 200 IETF add the 100 CISCO command with
        // action 2, then the 200 IETF command.
        if (_iDlci != EncapsulationFR.VALUE_NOT_SET && backupFR != null &&
            (_iDlci != backupFR._iDlci || _bIetf != backupFR._bIetf))
        {
            CmdValues cmd = null;
            // A backup without a DLCI has no command to withdraw.
            if (backupFR._iDlci != EncapsulationFR.VALUE_NOT_SET)
            {
                cmd = makeCmd(backupFR);
                cmd.setAction(2);
                values.addCmdValues(cmd);
            }
            cmd = makeCmd(this);
            values.addCmdValues(cmd);
        }
    }
    
    public int getDLCI()
    {
        return _iDlci;
    }
    
    /**
     * Return whether this DLCI is IETF mode
     */
    public boolean getIETF()
    {
        Log.getLog().debug("getIETF:"+_bIetf);
        return _bIetf;
    }
    
    /**
     * Get the encapulation type that would be installed on the main
     * interface. If it is IETF encap then true is returned else false
     * is returned. This is done when we dont want to read back the 
     * DLCI encapsulation but inherit it from the parent interface
     */
    
    private boolean inheritedIETF()
    {
        // The parent is assumed to be a SerialSubInterface; a missing sub-interface, a missing
        // main interface or a non-frame-relay encapsulation all give false.
        SerialSubInterface subif = (SerialSubInterface)getParent();
        if (subif != null)
        {
            SerialInterface serif = (SerialInterface)subif.getMainInterface();
            if (serif != null)
            {
                EncapsulationType encap = serif.getEncapsulationType();
                if (encap instanceof EncapsulationFR)
                {
                    return ((EncapsulationFR)encap).getIETF();
                }
            }
        }
        return false;
    }
    
    private CmdValues makeCmd(FRData frd)
    {
        CmdValues cmd = new CmdValues("frame-relay");
        cmd.addValue("interface-dlci", "interface-dlci");
        cmd.addValue("dlci", Integer.toString(frd._iDlci));
        // The encapsulation is always written explicitly, CISCO when the flag is false.
        if (frd._bIetf)
            cmd.addValue("encapType","IETF");
        else
            cmd.addValue("encapType","CISCO");
        return cmd;
    }
    
    public void populate(ConfigValues config, CmdValues values) throws CliGPBException
    {
        ConfigValues cmds = values.getModeCmdsValues();
        // Priority DLCI groups are not modeled here, so their presence makes the data read-only.
        ConfigValues frPriorityCmd = cmds.getCmds("frame-relay", "priority-dlci-group",".*",false);
        if(frPriorityCmd != null && frPriorityCmd.numCmds() > 0)
           setReadOnly(true);

        ConfigValues frDLCICmd = cmds.getCmds("frame-relay", "interface-dlci", ".*",false);
        if(frDLCICmd != null)
        {
            // Only the first interface-dlci command is read.
            CmdValues cv = frDLCICmd.getCmdValues(0);
            // dlci is mandatory
            String dlci = cv.getValue("dlci");
            // Integer.parseInt throws NumberFormatException if the value is not a decimal number.
            _iDlci = Integer.parseInt(dlci);
            String encapType = cv.getValue("encapType");
            if(encapType == null)
                _bIetf = inheritedIETF();
            else {
                // Matching ignores case; any other value leaves _bIetf as it was.
                encapType = encapType.toUpperCase();
                if(encapType.equals("CISCO"))
                    _bIetf = false;
                else if(encapType.equals("IETF"))
                    _bIetf = true;
            }

            // The ppp, protocol and switched options are not modeled, so any of them makes the
            // data read-only.
            if(cv.containsKey("ppp"))
                setReadOnly(true);
            
            if(cv.containsKey("protocol"))
                setReadOnly(true);
            
            if(cv.containsKey("switched"))
                setReadOnly(true);
        }
    }
    
    public void setDLCI(int dlci) throws XDMException
    {
        Log.getLog().debug( "Setting dlci:"+dlci );
        // Valid DLCIs are 16 to 1007; 15 or 1008 throws XDMException 201 before the value or the
        // modified state changes.
        if ((dlci < EncapsulationFR.DLCI_MIN) || (dlci > EncapsulationFR.DLCI_MAX))
            throw new XDMException(201, this);
        setModified();
        _iDlci = dlci;
    }
    
    public void setIETF(boolean bIetf)
    {
        setModified();
        _bIetf = bIetf;
        Log.getLog().debug( "setIETF:"+bIetf );
    }
    
    public String toString()
    {
        // The IETF flag is not included in the text.
        return new StringBuffer("FRData:{dlci:").append(
            Integer.toString(_iDlci)).append("}").toString();
    }
}
