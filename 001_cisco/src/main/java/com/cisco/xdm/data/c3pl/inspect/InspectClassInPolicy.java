/*
 * Models one class entry inside an inspect policy-map: the action for matching traffic (drop, pass
 * or inspect) plus optional police, service-policy and URL-filter settings. populate reads these
 * fields from parsed CLI command values, and each setter changes them and marks the object
 * modified. generateExtra compares the current fields with a backup copy and emits only the
 * commands needed to move from the backup state to the current one, negating old settings before
 * adding new ones. equals and toString work from the same fields.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

/**
 * This represents class within a policy-map.
 */
public class InspectClassInPolicy extends ClassInPolicy
{
  //
  //Supported actions
  //
  public static final int ACT_DROP = 0;
  public static final int ACT_PASS = ACT_DROP + 1;
  /**
   * Codes run 0, 1, 2; generateExtra's final else branch treats any value other than drop or pass
   * as inspect.
   */
  public static final int ACT_INSPECT = ACT_PASS + 1;

  private int _action = ACT_DROP;   // default action
  private boolean _loggingdrops = false;
  private String _inspectPara = "";
  /**
   * A negative rate or burst means no police is set; generateExtra negates the police command when
   * the rate drops below zero.
   */
  private  long _policeRate = -1;
  private  long _policeBurst = -1;

  /**
   * An empty string means not configured; generateExtra and toString test length() against zero to
   * decide whether to emit a setting.
   */
  private  String _servicePolicyType = "";
  private  String _servicePolicyName = "";
  private  String _urlFilter = "";

  //
  //keys used in CmdValues
  //
  private static final String KEY_DROP = "drop";
  private static final String KEY_LOG = "log";
  private static final String KEY_PASS = "pass";
  private static final String KEY_INSPECT = "inspect";
  private static final String KEY_PARANAME = "parametername";

  private static final String KEY_SERVICE_POLICY = "service-policy";
  private static final String KEY_SP_TYPE="type";
  private static final String KEY_SPNAME="spname";
	
  private static final String KEY_HTTP = "http";
  private static final String KEY_IMAP = "imap";
  private static final String KEY_POP3 = "pop3";   
  private static final String KEY_SMTP = "smtp";
  private static final String KEY_SUNRPC = "sunrpc";

  private static final String KEY_URLFILTER = "urlfilter";
  private static final String KEY_URLPNAME="urlpname";

  private static final String KEY_POLICE = "police";
  private static final String KEY_RATE = "rate";
  private static final String KEY_RVAL = "rval";	
  private static final String KEY_BURST = "burst";
  private static final String KEY_BVAL = "bval";

  public InspectClassInPolicy( String name )
  {
    super( name, 1, null );
  }

  public Object clone()
  {
    return( super.clone() );
  }
	
  public boolean equals( Object obj )
  {
    if( !super.equals( obj ) )
      return( false );
		
    InspectClassInPolicy orig = (InspectClassInPolicy)obj;
    // All eight state fields must match; the strings are compared with equals, so none of them may
    // be null here.
    return( _action == orig._action && _loggingdrops == orig._loggingdrops && 
			_inspectPara.equals( orig._inspectPara ) && _policeRate == orig._policeRate &&
		    _policeBurst == orig._policeBurst && 
			_servicePolicyType.equals( orig._servicePolicyType) &&
			_servicePolicyName.equals( orig._servicePolicyName ) && 
			_urlFilter.equals( orig._urlFilter ) );
  }

  protected void generateExtra( ConfigValues cCfg, ConfigValues gCfg, ClassInPolicy backup ) 
		throws XDMException
  {
	// These defaults match a freshly built object, so with no backup every setting that differs
	// from the defaults is emitted as new.
	int bAction = ACT_DROP;
	boolean bLoggingdrops = false;
	String bInspectPara = "";
	String bServicePolicyType = "";
	String bServicePolicyName = "";
	String bUrlFilter = "";    
	long bPoliceRate = -1;
	long bPoliceBurst = -1;

    if( backup != null )
	{
      InspectClassInPolicy bObj = (InspectClassInPolicy)backup;
	  bAction = bObj._action;
	  bLoggingdrops = bObj._loggingdrops;
	  bInspectPara = bObj._inspectPara;
	  bServicePolicyType = bObj._servicePolicyType;
	  bServicePolicyName = bObj._servicePolicyName;
	  bUrlFilter = bObj._urlFilter;
	  bPoliceRate = bObj._policeRate;
	  bPoliceBurst = bObj._policeBurst;
	}
	//
	// Negate the existing service policy, urlfilter and inspect
	// parametername options first when they change.
	//
    boolean nofurtherActionNegate = false;
	ConfigValues ncfg = new ConfigValues();
    // An old service-policy is negated when its name or its type changes; the negation carries
    // only the type.
    if( bServicePolicyName.length() > 0 &&
		( !bServicePolicyName.equals( _servicePolicyName ) || 
		  !bServicePolicyType.equals( _servicePolicyType ) ) )
	{
	  CmdValues cmd = new CmdValues( KEY_SERVICE_POLICY );
	  cmd.addValue(KEY_SP_TYPE,bServicePolicyType);
	  cmd.setAction( 2 );
	  ncfg.addCmdValues( cmd );
	}

	if( !bUrlFilter.equals(_urlFilter) && bUrlFilter.length()>0)
	  {
	    CmdValues cmd = new CmdValues( KEY_URLFILTER );
	    cmd.setAction( 2 );
	    ncfg.addCmdValues( cmd );
	  }
	// inspect parametername
    if( bAction == ACT_INSPECT &&	bInspectPara.length() > 0 &&
		( _action != ACT_INSPECT || !_inspectPara.equals( bInspectPara ) ) )
	{
      CmdValues cmd = new CmdValues( KEY_INSPECT );
	  if( _action != ACT_INSPECT )
	    cmd.setAction( 2 );
	  ncfg.addCmdValues( cmd );
	  nofurtherActionNegate = true;
	}

	// The negations are nested twice: the class command holds them, and the policy-map command
	// holds the class command.
	if( ncfg.numCmds() > 0 )
	  {
	    // Negate at both the class-in-policy and the policy-map level
	    CmdValues ccmd = buildCmd(); 
	    ccmd.setModeCmdsValues( ncfg );

	    ConfigValues subcfg = new ConfigValues();
	    subcfg.addCmdValues( ccmd );
	    
	    CmdValues gcmd = this.getPolicyMap().buildCmd();
	    gcmd.setModeCmdsValues( subcfg );
	    
	    DeviceBase dev = (DeviceBase )getDevice();
	    // When the lookup finds a position in gCfg, the whole policy-map block goes in there.
	    // Otherwise the bare negations go straight into cCfg.
	    int pos = dev.getFirstCmdPosition( "c3pl", gCfg, true );
	    if( pos < 0 ) 
	      {
		for( int i = 0; i < ncfg.numCmds(); i ++)
		  {
		    cCfg.addCmdValues( ncfg.getCmdValues(i) );
		  }
	      }
	    else
	      {
	        gCfg.insertCmdValues( gcmd, pos );
	      }
	  }

	// cfg must contain the action modification
	if( !nofurtherActionNegate && _action != bAction )
	{
      CmdValues cmd =	null;

	  if( bAction == ACT_DROP )
	    cmd = new CmdValues( KEY_DROP );
	  else if( bAction == ACT_PASS )
        cmd = new CmdValues( KEY_PASS );
	  else if( bAction == ACT_INSPECT )
        cmd = new CmdValues( KEY_INSPECT );

      cmd.setAction( 2 );
	  cCfg.addCmdValues( cmd );
	}

//populate commands
    if( _action == ACT_DROP )
	{
	  // The drop command is reissued when only the log flag changes, even if the action stays
	  // drop.
	  if( _action != bAction || _loggingdrops != bLoggingdrops )
	  {
        CmdValues cmd = new CmdValues( KEY_DROP );
        if( _loggingdrops )
          cmd.addValue( KEY_LOG, KEY_LOG );
		cCfg.addCmdValues( cmd );
	  }
	}
    else if( _action == ACT_PASS )
	{
      if( _action != bAction )
	  {
        CmdValues cmd = new CmdValues( KEY_PASS );
        cCfg.addCmdValues( cmd );
	  }
	}
    else 
	{
      // The inspect command is reissued when the parameter name changes; an empty name gives a
      // bare inspect.
      if( _action != bAction || !_inspectPara.equals( bInspectPara ) )
	  {
        CmdValues cmd = new CmdValues( KEY_INSPECT );
		if( _inspectPara.length() > 0 )
          cmd.addValue( KEY_PARANAME, _inspectPara );
		
        cCfg.addCmdValues( cmd );
	  }
	}

	//police
	if( _policeRate != bPoliceRate || _policeBurst != bPoliceBurst )
	  {
        CmdValues cmd = new CmdValues( KEY_POLICE );
		cmd.addValue(KEY_RATE,KEY_RATE);
		if(_policeRate < 0)
		 {
		  cmd.setAction( 2 );
		 }
		else
		 {
		  cmd.addValue(KEY_RVAL,String.valueOf(_policeRate) );
		  cmd.addValue(KEY_BURST,KEY_BURST);
		  cmd.addValue(KEY_BVAL,String.valueOf(_policeBurst) );
		 }
		cCfg.addCmdValues( cmd );
          }
	// service-policy
    if( (!_servicePolicyType.equals( bServicePolicyType )
	    || !_servicePolicyName.equals( bServicePolicyName )) && _servicePolicyName.length() > 0 )
	{
      CmdValues cmd = new CmdValues( KEY_SERVICE_POLICY );
	  cmd.addValue(KEY_SP_TYPE,_servicePolicyType);
	  cmd.addValue(KEY_SPNAME,_servicePolicyName);
	  cCfg.addCmdValues( cmd );
	}

   //urlfilter
     if( !_urlFilter.equals(bUrlFilter) )
      {
         CmdValues cmd = new CmdValues( KEY_URLFILTER );
         if(_urlFilter.length() > 0)
         {
            cmd.addValue(KEY_URLPNAME,_urlFilter);
            cCfg.addCmdValues( cmd );
         }
      }
  }

  public int getAction()
  {
    return( _action );
  }

  public String getInspectPara()
  {
    return( _inspectPara );
  }

  public long getPoliceBurst()
  {
	return _policeBurst;
  }
  public long getPoliceRate()
  {
	return _policeRate;
  }
  
  public String getServicePolicyName()
  {
	return _servicePolicyName;
  }

  public String getServicePolicyType()
  {
	return _servicePolicyType;
  }

  public String getUrlFilter()
  {
	return _urlFilter;
  }

  public boolean isDropLog()
  {
    return( _loggingdrops );
  }

  
   public void populate( ConfigValues config, CmdValues cmdVal )
     throws XDMException, CliGPBException
    {
      // Base fields are read first; each mode command below then overwrites the matching field, so
      // a later command of the same kind wins.
      super.populate( config, cmdVal );
	
      if( cmdVal == null )
        throw( new XDMException( 4 ) );
	
      ConfigValues cv = cmdVal.getModeCmdsValues();
      if( cv == null )
        return;
 	
      for( int i = 0; i < cv.numCmds(); i++ )
	{
	  CmdValues cmd = cv.getCmdValues( i );
	  String cmdName = cmd.getCmdName();
	  if( cmdName.equals( KEY_DROP ) )
	  {
	    _action = ACT_DROP;
		// The log key can only turn logging on here; a drop without it leaves the flag as it was.
		if( cmd.containsKey( KEY_LOG ) )
          _loggingdrops = true;
	  }
	  else if( cmdName.equals( KEY_PASS ) )
	    _action = ACT_PASS;
	  else if( cmdName.equals( KEY_INSPECT ) )
	  {
	    _action = ACT_INSPECT;
		if( cmd.containsKey( KEY_PARANAME ) )
		  _inspectPara = cmd.getValue( KEY_PARANAME );
	  }
	  else if( cmdName.equals( KEY_SERVICE_POLICY ) )
	  {
        _servicePolicyType = cmd.getValue( KEY_SP_TYPE );
		_servicePolicyName = cmd.getValue( KEY_SPNAME );
      }
      else if( cmdName.equals( KEY_URLFILTER ) )
	    _urlFilter = cmd.getValue( KEY_URLPNAME );
	  else if( cmdName.equals( KEY_POLICE ) )
            {
              if(cmd.containsKey( KEY_RVAL))
               {
                // Long.parseLong throws NumberFormatException if the stored value is not a decimal
                // number.
                _policeRate = Long.parseLong(cmd.getValue( KEY_RVAL ));
	       }

              if(cmd.containsKey( KEY_BVAL))
               {
                 _policeBurst = Long.parseLong(cmd.getValue( KEY_BVAL ));
               }	
            }
	}
  }

  /**
   * Clears the service-policy type and name and the URL filter, but leaves _inspectPara and the
   * police values untouched.
   */
  private void resetInspectPara()
  {
    _servicePolicyName = "";
	_servicePolicyType = "";
	_urlFilter = "";
  }

  /**
   * Switching to drop also clears the service-policy and URL filter, while the stored inspect
   * parameter is kept.
   */
  public void setDrop( boolean log )
  {
    _action = ACT_DROP;
    _loggingdrops = log;
	resetInspectPara();
    setModified();
  }

  
  /**
   * Unlike setDrop and setPass, this keeps the service-policy and URL filter; a null parameter is
   * stored as empty, which gives a bare inspect.
   */
  public void setInspect( String para )
  {
    _action = ACT_INSPECT;
	_loggingdrops = false;
	if( para == null )
	  _inspectPara = "";
	else
      _inspectPara = para;
    setModified();
  }

  public void setPass()
  {
    _action = ACT_PASS;
    _loggingdrops = false;
	resetInspectPara();
    setModified();
  }

  /**
   * Passing a negative rate makes the next generateExtra negate the police command.
   */
  public void setPolice(long rate, long burst)
  {
	_policeRate = rate;
	_policeBurst = burst;
	setModified();
  }

  /**
   * If either argument is null, both fields are cleared, and the next generateExtra negates any
   * service-policy that was set.
   */
  public void setServicePolicy( String type, String policy )
  {
    if( type == null || policy == null )
	  {
        _servicePolicyType = "";
		_servicePolicyName = "";
	  }
	else
	  {
        _servicePolicyType = type;
		_servicePolicyName = policy;
	  }
	
	setModified();
  }

  /**
   * A null policy clears the filter, and the next generateExtra then negates the old one.
   */
  public void setUrlFilter( String policy )
  {
    if( policy == null )
      _urlFilter = "";
    else
      _urlFilter = policy;
    
	setModified();
  }

  /**
   * Renders the action line, then service-policy and urlfilter lines when they are set; police
   * values are not printed. Example: drop with logging gives "  drop log" followed by the line
   * separator.
   */
  public String toString()
	{
	  String str = super.toString();
	  StringBuffer sb = new StringBuffer();
	  sb.append( str );
	  if( _action == ACT_DROP )
	  {
		sb.append( "  drop" );
		if( _loggingdrops )
		  sb.append( " log" );
		sb.append( System.getProperty("line.separator") );
	  }
	  else if( _action == ACT_INSPECT )
	  {
        sb.append( "  inspect" );
		if( _inspectPara.length() > 0 )
		  sb.append(new StringBuffer( " " ).append( _inspectPara ).toString());
		sb.append( System.getProperty("line.separator") );
	  }
	  else if( _action == ACT_PASS )
	    sb.append(new StringBuffer( "  pass" ).append( System.getProperty("line.separator") ).toString());
      
	  if( _servicePolicyName.length() > 0 )
	  {
        sb.append("  service-policy type");
		sb.append(new StringBuffer( " " ).append( _servicePolicyType ).toString());
		sb.append(new StringBuffer( " " ).append( _servicePolicyName ).append( System.getProperty("line.separator")).toString());
	  }

	  if( _urlFilter.length() > 0 )
	    sb.append(new StringBuffer( "  urlfilter " ).append( _urlFilter ).append( System.getProperty("line.separator")).toString());

      return( sb.toString() );
	}  
}
