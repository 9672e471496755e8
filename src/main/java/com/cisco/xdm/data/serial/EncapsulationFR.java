package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.XDMSubInterface;
import com.cisco.xdm.data.interfaces.XDMSubInterfaces;

import java.util.Enumeration;

/**
 * Class that represents frame relay encapsulation type as well as LMI parameter if available.
 */

public class EncapsulationFR extends EncapsulationType
{
    /**
     * LMI type constants
     */
    
    public static final int VALUE_NOT_SET = 0; /** Must be first legal value */
    public static final int ANSI = 1;
    public static final int CISCO = 2;
    public static final int Q933A = 3;
    
    /**
     * LMI_BEGIN and LMI_END bound the check in setLMIType, so a new LMI type must keep the
     * constants contiguous, move LMI_END and extend lmiStrs.
     */
    static final int LMI_BEGIN = VALUE_NOT_SET; /** Must be first legal value */
    static final int LMI_END = Q933A; /** Must be last legal value */
    
    static final int DLCI_MIN = 16;		//16
    static final int DLCI_MAX = 1007;	//1007
    /**
     * toString indexes this array by the LMI constant, so entry order must match the values 0 to
     * 3.
     */
    private static final String[] lmiStrs = { "VALUE_NOT_SET", "ANSI", "CISCO","Q933A" };
    
    private int _iDlci;
    private boolean _bIetf;
    private int _iLmiType;
    private Log _theLog;
    
    public EncapsulationFR(XDMObject parent)
    {
        super("frame-relay", parent);
        
        init(false);
    }
    
    public EncapsulationFR(XDMObject parent, boolean bIetf)
    {
        super("frame-relay", parent);
        
        init(bIetf);
    }
    
    public Object clone()
    {
        EncapsulationFR encap = (EncapsulationFR)super.clone();
        
        encap._iDlci = _iDlci;
        encap._iLmiType = _iLmiType;
        encap._bIetf = _bIetf;
        
        return encap;
    }
    
    /**
     * Besides the base equality, the DLCI, LMI type and IETF flag must all match; generateDelta
     * relies on this to emit nothing for unchanged objects.
     */
    public boolean equals(Object o)
    {
        if(o instanceof EncapsulationFR && super.equals(o))
        {
            EncapsulationFR encap = (EncapsulationFR)o;
            
            return encap._iDlci == _iDlci && encap._iLmiType == _iLmiType &&
            encap._bIetf == _bIetf;
        }
        else
            return false;
    }
    
    //
    // Generate CmdValues object that represents deltas between "this" and backup
    // object and add it to values. If there is no difference, values is not
    // changed.
    //
    // Override the parent class virtual method by adding lmi type as command on
    // top of the encapsulation command, if this object is different than the backup
    // object.
    //
    public void generateDelta(XDMObject backup, ConfigValues values)
    {
        EncapsulationType backupEncap = (EncapsulationType)backup;
        
        if(equals(backupEncap) == true) return;
        
        // Get the encapsulation command from the parent
        
        super.generateDelta(backup, values);
        
        // The encapsulation command is re-emitted on any difference, even when only the LMI type
        // changed, and carries the IETF keyword when set.
        CmdValues cmd = new CmdValues("encapsulation");
        cmd.addValue("encapType", "frame-relay");
        if (_bIetf)
            cmd.addValue("IETF","IETF");
        
        values.addCmdValues(cmd);
        
        EncapsulationFR backupFR = null;
        if (backupEncap instanceof EncapsulationFR)
            backupFR = (EncapsulationFR)backupEncap;
        
        // A zero DLCI means none is configured, so no interface-dlci command is produced for it.
        if (_iDlci != 0)
        {
            // Prepare "frame-relay interface-dlci dlci" command
            if(backupFR == null || _iDlci != backupFR._iDlci)
            {
                cmd = new CmdValues("frame-relay");
                cmd.addValue("interface-dlci", "interface-dlci");
                cmd.addValue("dlci", Integer.toString(_iDlci));
                values.addCmdValues(cmd);
            }
        }
        
        // A null backupFR means the backup had another encapsulation type, so any LMI type other
        // than not-set is written out.
        if (backupFR == null || _iLmiType != backupFR._iLmiType)
        {
            cmd = new CmdValues("frame-relay");
            cmd.addValue("lmi-type", "lmi-type");
            String lmitype = "";
            // Clearing the type emits a removal (action 2) naming the backup's type. With no FR
            // backup, lmitype stays empty and nothing is added.
            if (_iLmiType == VALUE_NOT_SET)
            {
                if (backupFR != null)
                {
                    // Remove the previously configured lmi type
                    cmd.setAction(2);
                    lmitype = strLmiType(backupFR._iLmiType);
                }
            }
            else
            {
                lmitype = strLmiType(_iLmiType);
            }
            if(!lmitype.equals(""))
            {
                cmd.addValue("lmiType", lmitype);
                values.addCmdValues(cmd);
            }
        }

    }
    
    public int getDLCI()
    {
        return _iDlci;
    }
	/**
	 * Return whether IETF encapsulation is used
	 */
    public boolean getIETF()
    {
        return _bIetf;
    }
    
    public int getLMIType()
    {
        return _iLmiType;
    }
    
    /**
     * DLCI and LMI type both start at VALUE_NOT_SET (0), which generateDelta treats as nothing
     * configured.
     */
    private void init(boolean bIetf)
    {
        _iDlci = VALUE_NOT_SET;
        _iLmiType = VALUE_NOT_SET;
        _bIetf = bIetf;
        
        _theLog = Log.getLog();
    }
    
    /**
     * This method walks through the sub-interface tree to check whether a
     * particular dlci is used by one of the sub interfaces of the interface
     * that this object's parent belongs to.
     *
     * @param dlci dlci number to be checked.
     *
     * @return true for dlci in use, false otherwise.
     */
    public boolean isDlciInUse(int dlci)
    {
        // Without a serial interface parent this returns false, even when the argument equals this
        // object's own DLCI.
        XDMObject o = getParent();
        
        if(o == null || (o instanceof SerialInterface) == false)
            return false;
        
        SerialInterface serif = (SerialInterface)o;
        
        XDMSubInterfaces subifs = serif.getSubInterfaces();
        
        if(subifs == null)
            return false;
        
        Enumeration e = subifs.keys();
        while(e.hasMoreElements())
        {
            XDMSubInterface subif = (XDMSubInterface)subifs.get(e.nextElement());
            
            // Only serial sub-interfaces carrying FRData take part in the check.
            if((subif instanceof SerialSubInterface) == false)
                continue;
            
            SerialSubInterface sersubif = (SerialSubInterface)subif;
            
            EncapsulationData data = sersubif.getEncapsulationData();
            if(data != null && (data instanceof FRData))
            {
                FRData frd = (FRData)data;
                if(frd.getDLCI() == dlci)
                    return true;
            }
        }
        
        // If no sub-interface matched, the main interface's own DLCI is checked last.
        return getDLCI() == dlci;
    }
    
    /**
     * Populate this object from CmdValues commands
     *
     * @param config reference to configuration class
     * @param cmdVals command values from which this object is populated
     *
     * @throws CliGPBException if the commands cannot be read.
     */
    public void populate(ConfigValues config, CmdValues cmdVals) throws CliGPBException
    {
        ConfigValues cmds = cmdVals.getModeCmdsValues();
        ConfigValues frDLCICmd = cmds.getCmds("frame-relay", "interface-dlci", ".*",
        false);
        ConfigValues frLMICmd = cmds.getCmds("frame-relay", "lmi-type", ".*", false);
        ConfigValues frMapCmds = cmds.getCmds("frame-relay", "map", ".*", false);
        if (frDLCICmd != null)
        {
            CmdValues cv;
            // Only the first interface-dlci command is read. A non-numeric value makes parseInt
            // throw NumberFormatException, and a parent that is not a SerialInterface fails the
            // cast.
            cv = frDLCICmd.getCmdValues(0);
            String dlci = cv.getValue("dlci");
            // dlci is mandatory, if the dlci command exists
            _iDlci = Integer.parseInt(dlci);
            SerialInterface serif = (SerialInterface) getParent();
            serif.setConfigurable(false);
        }
        
        if (frLMICmd != null)
        {
            CmdValues cv;
            cv = frLMICmd.getCmdValues(0);
            String lmitype = cv.getValue("lmiType");
            // An unrecognised LMI string leaves the current type unchanged.
            if (lmitype.equals("cisco"))
                _iLmiType = EncapsulationFR.CISCO;
            else if (lmitype.equals("ansi"))
                _iLmiType = EncapsulationFR.ANSI;
            else if (lmitype.equals("q933a"))
                _iLmiType = EncapsulationFR.Q933A;
        }
        // Frame relay map commands, like a DLCI, make the parent interface not configurable.
        if (frMapCmds != null)
        {
            SerialInterface serif = (SerialInterface) getParent();
            serif.setConfigurable(false);
        }
        
    }
    
    public void setDLCI(int dlci) throws XDMException
    {
        // The dlci of the main interface is not changed through this method.
    }
    
    public void setIETF(boolean bIetf)
    {
        setModified();
        
        _bIetf = bIetf;
    }
    
    public void setLMIType(int lmiType) throws XDMException
    {
        // The accepted range is 0 to 3; 0 (VALUE_NOT_SET) is allowed and clears the type.
        if(lmiType < LMI_BEGIN || lmiType > LMI_END)
            throw new XDMException(202, this);
        
        setModified();
        
        _iLmiType = lmiType;
    }
    
    /**
     * VALUE_NOT_SET and unknown values map to an empty string, which generateDelta takes as no
     * command to emit.
     */
    private String strLmiType(int iLmi)
    {
        String lmiType = "";
        if (iLmi == CISCO)
            return "cisco";
        if (iLmi == ANSI)
            return "ansi";
        if (iLmi == Q933A)
            return "q933a";
        return lmiType;
    }
    
    public String toString()
    {
        // The index stays within lmiStrs because only setLMIType (range-checked) and populate
        // (known values) assign _iLmiType.
        return new StringBuffer("Encapsulation:{dlci:").append(Integer.toString(_iDlci)).
        append("#lmi:").append(lmiStrs[_iLmiType]).
        append(_bIetf ? "#ietf" : "").append("}").toString();
    }
}
