/*
 * Models an inspect class map whose match criteria (protocol, nested class-map or access-group
 * matches) are kept in order in a child vector registered under a fixed key. populate fills that
 * vector from parsed CLI mode commands, and generateExtra writes configuration changes by
 * comparing it with a backup copy. containSameMatches compares two maps position by position,
 * resolving ACL, parameter-map and nested class-map names through the device. createInstance
 * points each copied match at the new map's name.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.acl.ACLBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.Match;
import com.cisco.xdm.data.c3pl.MatchACL;
import com.cisco.xdm.data.c3pl.MatchClassMap;
import com.cisco.xdm.data.c3pl.MatchProtocol;
import com.cisco.xdm.data.c3pl.ParameterMap;
import com.cisco.xdm.data.c3pl.ProtocolParaMap;

import java.util.Vector;

/**
 * This represents a class-map
 */
public class InspectClassMap extends ClassMap
{
  /**
   * Key used with addObject and getObject to store and fetch the match vector.
   */
  private static final String OBJ_MATCH_CRITERIA = "match-criteria";

  public InspectClassMap( String name )
  {
    super( name, 1, null );

	// Registering an empty vector here means getMatches returns a vector, not null, for maps built
	// through this constructor.
	this.addObject( OBJ_MATCH_CRITERIA, new XDMEditableVector( this ) );
  }

  public Object clone()
  {
    return( super.clone() );
  }
	
  /**
   * Order matters: the same matches in a different order give false. Differently named ACLs,
   * parameter maps or nested class maps still count as equal when their resolved definitions
   * match.
   */
  public boolean containSameMatches( ClassMap cm, DeviceBase dev)  
  {
	if( !( cm instanceof InspectClassMap ) )
	  return( false );
	
	if( cm == null || dev == null ) 
  	return( false );
		
	if( cm.isMatchAny() != this.isMatchAny() )
  	return( false );
		
	XDMEditableVector thisMatches = getMatches();
	XDMEditableVector objMatches = ((InspectClassMap)cm).getMatches();
	
	if( thisMatches.size() != objMatches.size() )
	  return( false );
	
	for( int i=0; i < thisMatches.size(); i++ )
	  {
	    Match m1 = (Match)thisMatches.elementAt( i );
		Match m2 = (Match)objMatches.elementAt( i );
		
	    if( !m1.getType().equals( m2.getType() ) )
			return( false );
		else if( m1.getType().equals("access-group") )
		  {
	        MatchACL macl1 = (MatchACL)m1;
		    MatchACL macl2 = (MatchACL)m2;
			// When names differ, both ACLs must already exist on the device and compare equal with
			// isEqual.
			if(!macl1.getAcl().equals(macl2.getAcl()))
			  {
		    	ACLBase acl1=dev.getAcls().getACL(macl1.getAcl());
		    	ACLBase acl2=dev.getAcls().getACL(macl2.getAcl());
				if( acl1 ==null || acl2 == null )
		    	  return( false ); // not defined yet.
		    	if(!acl1.isEqual(acl2))
		          return( false );
		     }
		  }
		else if( m1.getType().equals( "protocol" ) )
		  {
			MatchProtocol mp1 = (MatchProtocol)m1;
		    MatchProtocol mp2 = (MatchProtocol)m2;
			if( !mp1.getProtocol().equals( mp2.getProtocol() ) )
			  return( false );
			
			String p1 = mp1.getPara();
			String p2 = mp2.getPara();
			if( !p1.equals( p2 ) )
			  {
			    // If only one side has an empty parameter name, no lookup is possible, so the
			    // matches are treated as different.
			    if( p1.length() == 0 || p2.length() == 0 )
				  return( false );
				ParameterMap pm1 = (ParameterMap)dev.getC3PL().getParameterMaps().getProtocolInfos().get( p1 );
				ParameterMap pm2 = (ParameterMap)dev.getC3PL().getParameterMaps().getProtocolInfos().get( p2 );
	            if( pm1 == null || pm2 == null )
				  return( false );

				if( !(pm1 instanceof ProtocolParaMap) || !(pm2 instanceof ProtocolParaMap) )
				  return( false );
				
				if( !((ProtocolParaMap )pm1).containSameServers( (ProtocolParaMap )pm2 ) )
				  return (false );
		      }
		  }
		else if( m1.getType().equals( "class-map" ) )
		  {
		   	MatchClassMap mcm1 = (MatchClassMap)m1;
		    MatchClassMap mcm2 = (MatchClassMap)m2;
			
			// Nested class maps are compared by a recursive call, so equality is checked through
			// every level of nesting.
			InspectClassMap icm1 =(InspectClassMap)dev.getC3PL().getClassMaps().get( mcm1.getClassMapName() );
			InspectClassMap icm2 =(InspectClassMap)dev.getC3PL().getClassMaps().get( mcm2.getClassMapName() );
			if( icm1 == null || icm2 == null )
			  return( false ); // not defined yet.
			if( !icm1.containSameMatches( icm2, dev) )
		      return( false );
		  }
	  }
	return( true );
   }

  public boolean contains( String classMap )
  {
	XDMEditableVector matches = getMatches();
	for( int i=0; i < matches.size(); i ++ )
	  {
		Match m = (Match)matches.elementAt( i);
		if( m.getType() == "class-map" && 
			((MatchClassMap)m).getClassMapName().equals( classMap ) )
		  return( true );
	  }
	return( false );
  }

  public ClassMap createInstance( String name )
  {
    // The copied matches still carry the source map's name, so each is given the new name as its
    // container.
    InspectClassMap cm = (InspectClassMap)super.createInstance( name );
	XDMEditableVector matches = cm.getMatches();
	for( int i = 0; i < matches.size(); i ++ )
	{
	  Match m = (Match)matches.elementAt( i );
	  m.setContainerClassMapName( name );
	}
	
	return( cm );
  }

  /**
   * Finds the longest common prefix of the current and backup match lists. For example, current
   * [A,B,C] against backup [A,D] gives a prefix length of 1, negates [D] and appends [B,C]. With
   * no backup, every current match is appended.
   */
  protected void generateExtra( ConfigValues cCfg, ClassMap backup ) throws XDMException
  {
	Vector appends = new Vector();
	Vector negates = new Vector();
	
    XDMEditableVector matches = getMatches();
	if( backup == null )
	{
	  for( int i = 0; i < matches.size(); i ++ )
      {
	    appends.addElement( matches.elementAt( i ) );
      }
	}
	else
	{
	  // After this loop cIndex is the first position where the lists differ, or the length of the
	  // shorter list.
	  int cIndex = 0;
	  InspectClassMap oObj = (InspectClassMap)backup;

	  XDMEditableVector oMatches = oObj.getMatches();
	  for( ; cIndex < matches.size() && cIndex < oMatches.size(); cIndex ++ )
      {
		Object c = matches.elementAt( cIndex );
		Object o = oMatches.elementAt( cIndex );
		if( !c.equals( o ) )
          break;
	  }

	  //
	  // get all the matches need to be appended
	  //
	  for( int i = cIndex; i < matches.size(); i ++ )
      {
	    appends.addElement( matches.elementAt( i ) );
      }
		
	  //
      // get all the matches need to be negated and then re-add if needed.
	  //
	  for( int i = cIndex; i < oMatches.size(); i ++ )
      {
	    negates.addElement( oMatches.elementAt( i ) );
      }
	}

	//
	// At this point, matches are in the appends and negates.
	// Now negate it.
	//
	for( int i = 0; i < negates.size(); i ++ )
    {
      Match m = (Match)negates.elementAt( i );
	  m.generateDelta( null, cCfg );
    }

	//
	// Re-create all matches in appends
	//
	for( int i = 0; i < appends.size(); i ++ )
    {
      Match m = (Match)appends.elementAt( i );
	  m.generateDelta( null, cCfg );
    }
  }

  public XDMEditableVector getMatches()
  {
    return( (XDMEditableVector)getObject( OBJ_MATCH_CRITERIA ) );
  }
  
  public void populate( ConfigValues config, CmdValues cmdVal )
    throws XDMException, CliGPBException
  {
    super.populate( config, cmdVal );
	
    // This check runs only after super.populate has already used cmdVal.
    if( cmdVal == null )
      throw( new XDMException( 4 ) );
	
    ConfigValues cv = cmdVal.getModeCmdsValues();
	XDMEditableVector matches = getMatches();
    // A class map with no mode commands is left with an empty match list.
    if( cv == null )
      return;
	
    try{
      for( int i = 0; i < cv.numCmds(); i++ )
	    {
	      CmdValues cmd = cv.getCmdValues( i );
		  XDMObject o = null;
		  if( cmd.getCmdName().equals( "match" ) )
		    {
			  String type = cmd.getValue( "type" );
		      // Match types other than these three leave o null and are skipped.
		      if( type.equals( "protocol" ) )
				o = new MatchProtocol( this, cmd.getValue( "pname" ) );
			  else if( type.equals( "class-map" ) )
			    o = new MatchClassMap( this,  cmd.getValue( "cname" ) );
			  else if( type.equals( "access-group" ) )
			    o = new MatchACL( this, cmd.getValue( "agname" ) );
			  
			  if( o != null )
			    {
				  // The match is added to the list before its own populate call, so it stays in
				  // the list even if that call throws.
				  matches.addElement( o );
		          o.populate( config, cmd );
				}
			}
		}
      }catch( Exception e )
      {
        // Any failure, including a match command without a type value, is printed and ends the
        // loop. Matches added before the failure are kept.
        e.printStackTrace();
      }
  }
  
  public String toString()
  {
	// The match list's string form is appended to the base class map text.
	return( new StringBuffer( super.toString() ).append( getMatches().toString() ).toString() );
  }
}
