package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.atm.AdslInfo;
import com.cisco.xdm.data.atm.AdslOverIsdnInfo;
import com.cisco.xdm.data.atm.AtmHelper;
import com.cisco.xdm.data.atm.DslInfo;
import com.cisco.xdm.data.atm.PvcCollection;
import com.cisco.xdm.data.atm.ShdslInfo;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.util.Enumeration;

public class Atm extends XDMInterface
{
	private AtmHelper	_atm;
	private DslInfo		_dsl;
	
	// default VPI and VCI ranges	
	private long	_vpimin = 0;
	private long	_vpimax = 255;
	private long	_vcimin = 1;
	private long	_vcimax = 255;
	
	private boolean _pvcDefaults = false;
	
	
	/**
	 * constructor, an interface of type 'Atm" will have following info
	 * 1. generic interface info ( see super)
	 * 2. ATM specific info - AtmHelper
	 * 3. DSL info (SHDSL, ADSL, ADSL over ISDN) depending on the interface type.
	 * 
	 *
	 */
	public Atm(IfID id)
	{
		// call equivalent constructor of parent class
		super(id);
		
		_atm = new AtmHelper( this, false );		
		
		Log.getLog().debug("Atm() " + getIfID());

		// interface supported services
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

		
		if (getIfID().getType() == 504 ) 
		{
			_dsl = new ShdslInfo(this,false);
		}
		else if (getIfID().getType() == 503 ) 
		{
			_dsl = new AdslInfo(this,false);
		}
		else if (getIfID().getType() == 532 ) 
		{
			_dsl = new AdslOverIsdnInfo(this,false);
		}		
	}
	
	
	/**
	 * ATM interfaces can have sub-interfaces
	 *   
	 */
	public boolean canSubIf()
	{
		return true;
	}	
	
	
	/**
	 * clone
	 */
	public Object clone()
	{
		Log.getLog().debug("clone() " + getIfID());
		Atm newIf = (Atm)super.clone();

		// clone ATM helper
		if (_atm != null)
		{
			newIf._atm = (AtmHelper)_atm.clone();
			newIf._atm.setParent(newIf);
		}
				
		
		// clone dsl info
		if (_dsl != null)
		{
			newIf._dsl = (DslInfo)_dsl.clone();
			newIf._dsl.setParent(newIf);
		}				
			
		return newIf;
	}

	
	public boolean containsPvc( int vpi, int vci )
	{
		Log.getLog().info("containsPvc() " + getIfID());
		
	    if (_atm.containsPvc(vpi,vci))
	    {
	    	Log.getLog().warn("containsPvc(): Main interface already contains this PVC " + 
	    			vpi + "/" + vci + " " + getIfID());
	        return true;
	    }
	    
	    XDMSubInterfaces subifs = getSubInterfaces();
	    for (Enumeration e=subifs.elements();e.hasMoreElements();)
	    {
	    	AtmSubInterface asub = (AtmSubInterface)e.nextElement();
	    	if (asub.containsPvc(vpi,vci))
	    	{
	    		Log.getLog().warn("containsPvc(): SubInterface already contains this PVC " + 
		    			vpi + "/" + vci + " " + getIfID());
	    		return true;
	    	}
	    }
	    
	    return false;
	}	
	
	
	/**
	 * equals
	 */
	public boolean equals( Object obj )
	{
		Log.getLog().debug("equals() " + getIfID());
		
		if (obj == null || !obj.getClass().equals(this.getClass())) return false;
		
		Atm ifObj = (Atm)obj;

		// multiple inheritance would be nice currently we'll call 2 methods
		return (!_atm.equals( ifObj._atm ) ? false : super.equals(obj));
	}

	/**
	 * generateAddCmd
	 * 
	 * @param cmdValues - parent cli command
	 * @throws XDMException
	 */
	private void generateAddCmd( CmdValues cmdValues ) throws XDMException
	{
		Log.getLog().info("generateAddCmd() " + getIfID());

		// get mode commands of parent command
		ConfigValues cv = cmdValues.getModeCmdsValues();
		if (cv == null) cv = new ConfigValues();
		
		// generate add command values 
		_atm.generateDelta( null, cv );
		
		if (_dsl != null)
		{
			_dsl.generateDelta( null, cv );
		}
				
		// if we have anything set it to parent
		if (!cv.isEmpty()) 
		{
			Log.getLog().debug("generateAddCmd(): cv is " + cv );
			cmdValues.setModeCmdsValues( cv );
		}
		else
		{
			Log.getLog().debug("generateAddCmd(): cv is empty " + getIfID());
		}
	
	}
		
	
	/**
	 * generateChangeCmd
	 * 
	 * @param old - original object
	 * @param cmdValues - parent cli command
	 * @throws XDMException
	 */
	private void generateChangeCmd( Atm old, CmdValues cmdValues ) throws XDMException
	{
		// get mode commands of parent command
		ConfigValues cv = cmdValues.getModeCmdsValues();
		if (cv == null) cv = new ConfigValues();
			
		// generate change delta command values
		_atm.generateDelta( old._atm, cv );
		
		if (_dsl != null)
		{
			_dsl.generateDelta( old._dsl, cv );
		}		

		// if we have anything set it to parent
		if (!cv.isEmpty()) 
		{
			cmdValues.setModeCmdsValues( cv );
			Log.getLog().debug("generateChangeCmd(): cv is " + cv );
		}
		else
		{
			Log.getLog().debug("generateChangeCmd(): cv is empty " + getIfID());
		}		
	}


	/**
	 * generateDeltaByThisIf 
	 * 
	 * @param backup - original object
	 * @param cmdValues - command values to be added to
	 * @throws XDMException
	 */
	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdValues) 
		throws XDMException
	{
		// if interface is not readonly
		if (!isReadOnly() && isModified())
		{
			Atm backupAtm = null;
				
			// if we are not a backup
			if (!isBackup())
			{
				if (backup == null)
					generateAddCmd( cmdValues );
				else
				{
					backupAtm = (Atm)backup;
					generateChangeCmd( backupAtm, cmdValues );
				}
			}
		} 
	}	
	
	public AtmHelper getAtmHelper()
	{
		return _atm;
	}
	
	public DslInfo getDslInfo()
	{
		return _dsl;
	}
	
	public XDMInterfaceBase getLogicalIf()
	{
		return _atm.getLogicalIf();
	}
	
	
	public PvcCollection getPvcs()
	{
		return _atm.getPvcs();
	}
	
	
	public long getVciMax()
	{
		return _vcimax;
	}

	
	public long getVciMin()
	{
		return _vcimin;
	}
	
	public long getVpiMax()
	{
		return _vpimax;
	}

	
	public long getVpiMin()
	{
		return _vpimin;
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
	

	/**
	 * If the main ATM interface is configured with a PVC and has sub-interfaces,
	 * the ATM interface is not configurable
	 */
	public boolean isConfigurable() {
		Log.getLog().info("isConfigurable() " + getIfID() + " " +  this.getClass().getName());
		if (_atm.getPvcs().size() >=1 && getSubInterfaces().size() >=1) {
			setConfigurable(false);
			setROReason(117440514);
			Log.getLog().warn("isConfigurable(): 1 PVC on interface and subinterface on Main interface. ATM is non-configurable " + getIfID());
			return false;
		}
		
		// Check if the initLogicalInterface has failed for PVC
		_atm.isATMConnected();
		if (_atm.isReadOnly()) 
		{
			setROReason(_atm.getROReason());
			setConfigurable(false);
		}

		boolean result = super.isConfigurable();
		Log.getLog().info("isConfigurable(): Returning " + result + " for " + getIfID());

		if (!result)
			Log.getLog().info("isConfigurable(): Not-configurable Reason " + Integer.toHexString(getROReason()));
		return result;
	}
	
	public boolean isConfigured()
	{
		boolean result = _atm.isATMConnected() ;
		Log.getLog().info("isConfigured(): Returning " + result + "for ATM interface " +getIfID());
		return  result;
	}
	
	
	/**
	 * returns true if a reset of the interface is required
	 */
	public boolean isReset()
	{
		Log.getLog().info("isReset() " + getIfID());

		// return true if one of the objects insist
		if (_dsl != null && _dsl.isResetRequired())
		{
			Log.getLog().debug("_dsl.isResetRequired():Returning true");
			return true;
		}
		boolean result = super.isReset();
		Log.getLog().debug("isReset():Returning "+ result);
		return result;
	}
	
	
	/**
	 * parses the VPI and VCI ranges out of the device's "pvc ?" output
	 * @param pvcrange
	 */
	private void parseResponse(String pvcrange) {
		Log.getLog().debug("parseResponse(): Pvc Range String is " + pvcrange);
	 	int start1 = pvcrange.indexOf('<');
	 	int end1 = pvcrange.indexOf('>');
	 	String x1 =pvcrange.substring(start1,end1+1); //<0-255>
	 	
	 	int index=x1.indexOf('-');
	 	_vpimin=Long.parseLong(x1.substring(1, index)) ;
		_vpimax=Long.parseLong(x1.substring(index + 1, x1.length()-1));
		
	 	
	 	int start2 = pvcrange.indexOf('<',end1+1);
	 	int end2 = pvcrange.indexOf('>',end1+1);
	 	String x2 =pvcrange.substring(start2,end2+1); //<0-255>
	 	
		index=x2.indexOf('-');
		_vcimin=Long.parseLong(x2.substring(1, index));
		_vcimax=Long.parseLong(x2.substring(index + 1, x2.length()-1));
	}	
	
	
	public void populate( ConfigValues interfaceCmd, CmdValues cmdValues ) 
		throws XDMException,CliGPBException
	{
		Log.getLog().info("populate() " + getIfID());
		
		// populate generics
		super.populate(interfaceCmd,cmdValues);

		// get interface sub-mode commands
		ConfigValues subcmds = cmdValues.getModeCmdsValues();

		//populate device defaults for VPi and VCI ranges
		populatePvcRange();
		
		Log.getLog().debug("VPI min "+_vpimin);
		Log.getLog().debug("VPI max "+_vpimax);
		Log.getLog().debug("VCI min "+_vcimin);
		Log.getLog().debug("VCI max "+_vcimax);

				
		if (getIfID().getType() != 1008) {
			// populate dsl info
			populatedslInfo(subcmds);
		}	
			
		
		// populate ATM 
		_atm = new AtmHelper( this, false );
		_atm.populate( subcmds, cmdValues);

		// If the atm is in readonly mode we need to set the atm and the xdm interfaces to non-configurable
		if (_atm.isReadOnly())
		{
			setConfigurable(false);
			setROReason(_atm.getROReason());
			Log.getLog().warn("populate(): Setting ATM to non-configurable " + getIfID());
		}
		

	}
	

	/**
	 * fetches the default VPI and VCI ranges by sending commands to the device
	 */
	private void populatePvcRange() 
	{
		Log.getLog().info("populate() " + getIfID());		
		
		if (_pvcDefaults)
		{
			Log.getLog().info("populate(): PVC Range already discovered for " + getIfID());
			return;
		}
		
		String[] cliCommands = {"interface "+getIfID(),"pvc ?"};
		IOSCmdResponse[] response = sendConfigCommands(cliCommands);
		
		if(response != null && response.length >= 2)
		{
			String pvcrange  = response[1].getOutput();
			
			if(response[1].getStatus() != 2 && pvcrange != null 
					&& pvcrange.indexOf("% Unrecognized command") == -1 &&  pvcrange.indexOf("% Invalid input detected at '^' marker") == -1)		
			{		
				parseResponse(pvcrange);
				_pvcDefaults=true;
				return;
			} 	
			return;
		}
		
		Log.getLog().error("Failed during PVC Range Discovery");
	}
		
	
	/**
	 * populates the DSL info
	 * @param subcmds
	 * @throws CliGPBException
	 */
	private void populatedslInfo ( ConfigValues subcmds) throws CliGPBException, XDMException
	{
		Log.getLog().info("populatedslInfo() " + getIfID());		

		_dsl.populate(subcmds, null);
	}
	
	
	/**
	 * resetModified Flag is overridden for this object since 
	 * we have 2 levels of sublevels 
	 */
	public void resetModifiedFlag()
	{
		Log.getLog().debug("resetModifiedFlag() " + getIfID());
		// reset main physical interface
		super.resetModifiedFlag();
	
		if (_atm != null) 
			_atm.resetModifiedFlag();
		
		if(_dsl != null)
			_dsl.resetModifiedFlag();
		
	}

	
	/**
	 * sends the given commands to the device in config mode
	 * @param cliCommands
	 * @return the responses, or null if the commands could not be sent
	 */
	private IOSCmdResponse[] sendConfigCommands(String[] cliCommands) 
	{
		DevInfoBase devInfo = ((DeviceBase) getDevice()).getDevInfoBase();
		
		try
		{
			IOSCmdResponse[] response = devInfo.getComm().config(cliCommands);
			return response;
		} 
		catch (IOSCmdServiceException e)
		{
			Log.getLog().error("Failed during PVC Range Discovery");
			e.printStackTrace();
			return null;
		}
	}	
	
	
	public void setDslInfo( DslInfo dsl )
	{
		_dsl = dsl;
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
		
		if (_dsl != null)
			sb.append( _dsl.toString() );
			
		return sb.toString();
	}
}
