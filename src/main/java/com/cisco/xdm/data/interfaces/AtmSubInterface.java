package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.atm.AtmHelper;
import com.cisco.xdm.data.atm.PvcCollection;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class AtmSubInterface extends XDMSubInterface
{
	private AtmHelper	_atm;

	/**
	 * Default until populate replaces it with the parsed "param1" value.
	 */
	String	_type = "point-to-point";
	
	/**
	 * constructor
	 * 
	 * @param id
	 */
	public AtmSubInterface( IfID id, XDMInterface parent )
	{
		// call equivalent constructor of parent class
		super( id, parent );

		_atm = new AtmHelper( this, false );

		Log.getLog().debug("AtmSubInterface() " + this.getClass().getName());

		// route cache defaults are off for ATM sub-interfaces
		DEF_IPROUTECACHEFLOW = false;
		DEF_IPROUTECACHECEF = false;

		// Atm support flags of sub-interface
		setSupport( 0,		1 );
		setSupport( 1,		1 );
		setSupport( 2,		1 );
		setSupport( 3,		1 );
		setSupport( 4,		1 );
		setSupport( 5,		1 );
		setSupport( 6,		0 );
		setSupport( 19,		1 );
		setSupport( 18,		1 );
		setSupport( 21,		1 );
		setSupport( 26,		1 );
	}

	/**
	 * clone
	 */
	public Object clone()
	{
		Log.getLog().debug("clone() " + this.getClass().getName());
		AtmSubInterface newIf = (AtmSubInterface) super.clone();

		if (_atm != null)
		{
			newIf._atm = (AtmHelper) _atm.clone();
			// Give the clone its own helper and point that helper's parent at the clone, not at
			// this object, so changes made through the clone stay with the clone.
			newIf._atm.setParent(newIf);
		}

		return newIf;
	}

	private boolean compareStrings(String first, String second)
	{
		// Two nulls count as equal; a null first against a non-null second is unequal; otherwise
		// String.equals decides, which also returns false for a null second.
		if (first == second && first == null) return true;
		if (first == null) return false;
		return first.equals(second);
	}
	
	
	
	/**
	 * containsPvc
	 * @param vpi
	 * @param vci
	 * @return true if this sub-interface already contains the PVC
	 */
	public boolean containsPvc( int vpi, int vci )
	{
		Log.getLog().info("containsPvc() " + this.getClass().getName());
		
	    if (_atm.containsPvc(vpi,vci))
	    {
	    	Log.getLog().warn("containsPvc(): Sub interface already contains this PVC " + 
	    			vpi + "/" + vci + " " + this.getClass().getName());
	        return true;
	    }
	    return false;
	}				
	

	/**
	 * equals
	 */
	public boolean equals(Object obj)
	{
		Log.getLog().debug("equals() " + this.getClass().getName());
		
		// Exact class match, so a subclass instance never compares equal to this class or the
		// other way round.
		if (obj == null || !obj.getClass().equals(this.getClass())) return false;

		
		AtmSubInterface ifObj = (AtmSubInterface) obj;
		
		// The ATM helper and the type must both match before the base-class comparison is asked;
		// any difference in either returns false straight away.
		return (!_atm.equals(ifObj._atm)
				|| !compareStrings(this._type, ifObj._type) ? false : super.equals(obj));
	}

	/**
	 * generateAddCmd
	 * 
	 * @param cmdValues
	 * @throws XDMException
	 */
	private void generateAddCmd( CmdValues cmdValues ) throws XDMException
	{
		// add the interface type
		cmdValues.addValue( "param1",	_type );
		
		// get atm commands 
		ConfigValues cv = cmdValues.getModeCmdsValues();
		// Mode commands may be absent, so start from an empty set for the helper to fill.
		if (cv == null) cv = new ConfigValues();
		
		// generate add command values 		
		_atm.generateDelta( null, cv );
			
		// if we have anything set it to as an atm mode command
		if (!cv.isEmpty()) 
		{
			// Attach mode commands only when the helper produced some, so no empty sub-mode is
			// sent.
			cmdValues.setModeCmdsValues( cv );
			Log.getLog().debug("generateAddCmd(): cv is" + cv );
		}
		else
		{
			Log.getLog().debug("generateChangeCmd(): cv is empty " + this.getClass().getName());
		}							
	}

	/**
	 * generateChangeCmd
	 * 
	 * @param old
	 * @param cmdValues
	 * @throws XDMException
	 */
	private void generateChangeCmd( AtmSubInterface old, CmdValues cmdValues ) throws XDMException
	{
		Log.getLog().info("generateChangeCmd() " + this.getClass().getName());
		
		ConfigValues cv = cmdValues.getModeCmdsValues();
		if (cv == null) cv = new ConfigValues();

		// interface type is a param of the interface command
		if (_type != old._type ) 
			cmdValues.addValue( "param1",	_type );

		// get atm commands change values 		
		_atm.generateDelta( old._atm, cv );
		
		// if we have anything set it to as an atm mode command
		if (!cv.isEmpty())
		{
			cmdValues.setModeCmdsValues( cv );
			Log.getLog().debug("generateAddCmd(): cv is " + cmdValues );
		}
		else
		{
			Log.getLog().debug("generateChangeCmd(): cv is empty " + this.getClass().getName());
		} 
	}

	/**
	 * generateDeltaByThisIf
	 * 
	 * @param backup - Original object
	 * @param cmdValues
	 * @throws XDMException
	 */
	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdValues) throws XDMException
	{
		Log.getLog().info("generateDelta() " + this.getClass().getName());
		
		// if interface is not readonly
		if (!isReadOnly() && isModified())
		{
			AtmSubInterface backupAtm = null;
				
			// if we are not a backup
			if (!isBackup())
			{
				// No backup means the sub-interface is new and gets a full add; otherwise only the
				// differences from the backup are generated.
				if (backup == null)
					generateAddCmd( cmdValues );
				else
				{
					// The backup is assumed to be an AtmSubInterface.
					backupAtm = (AtmSubInterface)backup;
					generateChangeCmd( backupAtm, cmdValues );
				}
			}
		} 
	}
	
	
	public AtmHelper getAtmHelper()
	{
		return _atm;
	}

	
	/**
	 * getInterfaceType
	 * @return the sub-interface type
	 */
	public String getInterfaceType()
	{
		return _type;
	}

	/**
	 * @return the pvcs
	 */
	public PvcCollection getPvcs()
	{
		return _atm.getPvcs();
	}

	
	public XDMInterfaceBase getLogicalIf()
	{
		return _atm.getLogicalIf();
	}	
	
    public boolean isATMConfiguredForPPPoE()
    {
        return _atm.isATMConfiguredForPPPoE();
    }

    public boolean isATMConfiguredForRFCMUX()
    {
        return _atm.isATMConfiguredForRFCMUX();
    }

    public boolean isATMConfiguredForRFCSNAP()
    {
    	return _atm.isATMConfiguredForRFCSNAP();
    }
    
	public boolean isConfigurable()
	{
		Log.getLog().info("isConfigurable() " + this.getClass().getName());
		
		//Main interface is no configurable return false the subinterfaces also
		Atm atm = (Atm )getParent().getParent();
		// The main ATM interface is two levels up; if it is not configurable, this sub-interface
		// takes the same state and its reason code.
		if(!atm.isConfigurable()) {
			setConfigurable(false);
			setROReason(atm.getROReason());
			Log.getLog().warn("isConfigurable(): Parent is not configurable. ATM is non-configurable " + this.getClass().getName());
			return false;
		}
		
		//Check if the sub-atm is connected
		//if it is not connected and read-only treat the sub-atm as not configurable
		if(!_atm.isATMConnected() && _atm.isReadOnly() ) {
			// Only a helper that is both disconnected and read-only marks this sub-interface
			// non-configurable; the flag is set before the base-class check below reads it.
			setROReason(_atm.getROReason());
			setConfigurable(false);
		}
		
		boolean result = super.isConfigurable();
		Log.getLog().info("isConfigurable(): Returning " + result + " for " + getIfID() + "  " + this.getClass().getName());

		if (!result)
			Log.getLog().info("isConfigurable(): Not-configurable Reason " + Integer.toHexString(getROReason()));
		return result;
	}

	public boolean isConfigured()
	{
		// Configured here means only that the ATM helper reports a connection.
		boolean result = _atm.isATMConnected() ;
		Log.getLog().info("isConfigured(): Returning " + result + "for ATM interface " +getIfID() + "  " + this.getClass().getName());
		return  result;
	}

	/**
	 * populate
	 */
	public void populate(ConfigValues interfaceCmd, CmdValues cmdValues)
		throws XDMException, CliGPBException
	{
		Log.getLog().info("populate() " + this.getClass().getName());
		
		super.populate(interfaceCmd, cmdValues);

		// get type of the sub-interface
		_type = cmdValues.getValue("param1");
		
		if( _type.equals("multipoint")) 
		{
			// multipoint sub-interfaces are not configurable
			setConfigurable(false);
			setROReason(117440520);
			Log.getLog().warn("populate(): Setting multipoint AtmSubInterface to non-configurable " + this.getClass().getName());
		}
		
		// get interface sub-mode commands
		ConfigValues subcmds = cmdValues.getModeCmdsValues();

		// populate ATM 
		_atm.populate(subcmds, cmdValues);

		// If the atm is in readonly mode we need to set the atm and the xdm interfaces to non-configurable
		if (_atm.isReadOnly())
		{
			// Checked after the helper has populated, since its read-only state is known only
			// then; the sub-interface takes the helper's reason code.
			setConfigurable(false);
			setROReason(_atm.getROReason());
			Log.getLog().warn("populate(): Setting AtmSubInterface to non-configurable " + this.getClass().getName());
		}

	}	
	
	/**
	 * resetModified Flag is overriden for this object since 
	 * we have 2 levels of sublevels 
	 */
	public void resetModifiedFlag()
	{
		// reset main physical interface
		super.resetModifiedFlag();
		// The helper keeps its own modified flag, so it is cleared as well; otherwise the next
		// delta would report the same changes again.
		if (_atm != null) _atm.resetModifiedFlag();
	}
		
	/**
	 * setInterfaceType
	 * 
	 */
	public void setInterfaceType( String type )
	{
		_type = type;
		// Marking this modified is what lets the delta code emit the new type.
		setModified();
	}
	
	/**
	 * @param pvcs set the specified pvcs
	 */
	public void setPvcs(PvcCollection pvcs)
	{
		_atm.setPvcs( pvcs );
	}
	
	/**
	 * toString method
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();		
		sb.append( super.toString() );
		sb.append( _atm.toString() );
		
		return sb.toString();
	}
}
