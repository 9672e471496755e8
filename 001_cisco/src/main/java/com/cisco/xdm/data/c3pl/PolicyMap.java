/*
 * Abstract base for one policy-map: a name, a numeric type, a description, an ordered vector of
 * classes and a separate default class. Subclasses supply buildClass and generateExtra. populate
 * fills the map from a parsed policy-map command, and the add, insert, move and remove methods
 * edit the class order by name. generateDelta compares the map with a backup copy and emits the
 * policy-map command with only the sub-commands that changed. addClass and insertClass keep names
 * unique in the vector, but populate appends parsed classes without that check.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

public abstract class PolicyMap extends XDMObject
{
	private static final String	OBJ_CLASSES		= "classes";

    private int                 _type;
    private String				_name;
    private String				_desc = "";
    /**
     * Default class, kept outside the ordered vector and null when there is none. It is compared,
     * cloned, reset and emitted separately from the vector.
     */
    private ClassInPolicy		_classDefault = null;
    
    //sub commands
    private static final String		KEY_PNAME = "policyName";
    private static final String		KEY_DESC = "description";
    private static final String		KEY_DESC_VAL = "policyDescription";
    //class in policy-map
    private static final String		KEY_CLASS = "class";

    public PolicyMap( String name, int type )
    {
        _name = name;
        _type = type;
        addObject( OBJ_CLASSES, new XDMEditableVector(this) );
    }

    /**
     * Walks the current and backup class vectors in step and sorts the classes into negates,
     * modifies and appends, then emits them in that order into pmCfg. When the names match, the
     * pair is kept as a modify only if equals reports a difference. When the names differ, the
     * backup class is negated and only the backup index advances. Example: current [A,B], backup
     * [B,A]. A vs B negates B, then A vs A matches, then B is left over and appended, so a reorder
     * becomes a removal plus a re-add at the end.
     */
    private void BuildClassesInPolicy( ConfigValues gCfg, ConfigValues pmCfg, PolicyMap backup )
    	throws XDMException
    {
    	Vector	appends = new Vector();
    	Vector	modifies = new Vector();  // new instances
    	Vector	oModifies = new Vector();  // old instances
    	Vector	negates = new Vector();  // old instances

    	XDMEditableVector	cup = getClassesUnderPolicy();
    	if(backup == null)
    	{
            for( int i=0; i<cup.size(); i++)
            {
            	appends.addElement( cup.elementAt(i) );
            }
    	}
    	else
    	{
        	int cIndex, oIndex;
        	cIndex = 0;
        	oIndex = 0;
        	XDMEditableVector	ocup = backup.getClassesUnderPolicy();
        	while( cIndex < cup.size() && oIndex < ocup.size() )
        	{
        		ClassInPolicy c = (ClassInPolicy)cup.elementAt(cIndex);
        		ClassInPolicy o = (ClassInPolicy)ocup.elementAt(oIndex);
        		if(c.getName().equals(o.getName()))
        		{
        			// we need compare attribute by attribute
        			if( !c.equals(o) )
        			{
        				modifies.addElement( c );
        				oModifies.addElement( o );
        			}
        			cIndex++;
        		}
        		else
        		{
        			negates.addElement(o);
        		}
        		oIndex++;
        	}
        	// Whatever the walk did not reach is new on the current side and removed on the backup
        	// side.
        	for( int i=cIndex; i<cup.size(); i++)
        	{
        		appends.addElement( cup.elementAt(i) );
        	}
        	for( int i=oIndex; i<ocup.size(); i++)
        	{
    			negates.addElement(ocup.elementAt(i));
        	}
    	}
	
    	// Negates run first, on the old instance with a null backup, so removals come before
    	// modifications and additions in the mode.
    	for( int i=0; i<negates.size(); i++)
    	{
    		ClassInPolicy cip = (ClassInPolicy)negates.elementAt(i);
    		cip.generateDelta( null, pmCfg, gCfg );
    	}

    	//modify
    	for( int i=0; i<modifies.size(); i++)
    	{
    		ClassInPolicy cip = (ClassInPolicy)modifies.elementAt(i);
    		ClassInPolicy ocip = (ClassInPolicy)oModifies.elementAt(i);
    		
    		cip.generateDelta( ocip, pmCfg, gCfg );
    	}
    	//append
    	for( int i=0; i<appends.size(); i++)
    	{
    		ClassInPolicy cip = (ClassInPolicy)appends.elementAt(i);
    		cip.generateDelta( null, pmCfg, gCfg );
    	}
    }        

    /**
     * Handles the default class apart from the vector. If only the backup has one, the old
     * instance emits with a null backup. Otherwise the current one emits against the backup's
     * default, which is null for a new map. If neither has one, nothing is emitted.
     */
    private void BuildDefaultClassesInPolicy( ConfigValues gCfg, ConfigValues pmCfg, PolicyMap backup )
    	throws XDMException
    {
    	ClassInPolicy cip = getClassDefault();
    	ClassInPolicy ocip = null;
    	if(backup != null)
    	{
    		ocip = backup.getClassDefault();
    	}
    	if(cip == null)
    	{
    		if(ocip != null)
    		{
    			ocip.generateDelta( null, pmCfg, gCfg );
    		}
    	}
    	else
    	{
    		cip.generateDelta( ocip, pmCfg, gCfg );
    	}
    }        

    /**
     * Appends at the end. Returns false, leaving the vector unchanged, for null or when a class of
     * that name is already in the vector.
     */
    public boolean addClass( ClassInPolicy cip )
    {
    	if(cip == null)
    	{
    		return false;
    	}
    	
    	int pos = getClassInPolicyByName( cip.getName() );
    	if(pos >= 0)
    	{
    		return false;
    	}    	
    	
    	getClassesUnderPolicy().addElement( cip );
    	
    	return true;
    }
    
    protected abstract ClassInPolicy buildClass( CmdValues cmdVal );
    
    /**
     * Builds the policy-map header. Type 0 gives only the name. Any other type adds the type
     * keyword, plus ptype and subtype when their strings are non-empty.
     */
    public CmdValues buildCmd()
    {
        CmdValues	cmd = new CmdValues( "policy-map" );
        if (getType() != 0)
        {
            cmd.setValue( "type", "type" );
            String str = getTypeString();
            if (str != null && str.length() > 0)
            {
                cmd.addValue( "ptype", str );
            }
            str = getSubTypeString();
            if (str != null && str.length() > 0)
            {
                cmd.addValue( "subtype", str );
            }
        }    
        cmd.setValue( KEY_PNAME, _name );        
        return cmd;
    }
    
    public Object clone()
    {
    	PolicyMap obj = (PolicyMap)super.clone();
    	
    	if(getClassDefault() != null)
    	{
	    	// The copy gets its own clone of the default class, re-parented to the copy through
	    	// setClassDefault.
	    	ClassInPolicy cip = (ClassInPolicy)getClassDefault().clone();
	    	obj.setClassDefault(cip);
    	}
    	
    	return obj;
    }
    
    public boolean containsClassMap( String className )
    {
    	return (getClassInPolicyByName(className) >= 0);
    }
    
    public PolicyMap createInstance( String name )
    {
        try
        {
            PolicyMap obj = (PolicyMap)this.clone();
            obj._name = name;
            return obj;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Two maps are equal when the superclass agrees and the default classes (both null, or equal),
     * type, name and description all match.
     */
    public boolean equals( Object obj )
    {
        if( obj == null || !(obj instanceof PolicyMap))
        {
            return false;
        }
        
        PolicyMap orig = (PolicyMap)obj;
        
        boolean flag = true;
        if(getClassDefault() == null)
		{
			if(orig.getClassDefault() == null)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		}
		else
		{
			flag = getClassDefault().equals( orig.getClassDefault() );
		}
           
                
        return super.equals( obj ) && flag &&
                _type == orig._type &&
					
                _name.equals( orig._name ) &&
                _desc.equals( orig._desc );
    }

    public void generateDelta( XDMObject backup, ConfigValues values )
        throws XDMException
    {
        CmdValues		cmd = buildCmd();

        // A backup object emits only the header, with action 2. It is inserted before the first
        // parameter-map or class-map command with action 2 already in values, and 30000 marks a
        // position that was not found. Example: a parameter-map at 5 and no class-map give min(5,
        // 30000) = 5, so the header goes in at 5. If neither is found, the header is appended at
        // the end.
        if (isBackup())
        {
            DeviceBase dev = (DeviceBase) getDevice();
            int pos1 = dev.getFirstCmdPosition( "c3pl parameter-maps", values, true  );
            int pos2 = dev.getFirstCmdPosition( "c3pl class-maps", values, true  );
            int maxPos = 30000;
            
            if (pos1 < 0)
            {
                pos1 = maxPos;
            }
                
            if (pos2 < 0)
            {
                pos2 = maxPos;
            }            
                
            int pos = Math.min( pos1, pos2 );
            
            cmd.setAction( 2 );
            if (pos == maxPos)
            {
                values.addCmdValues( cmd );
            }
            else
            {
                values.insertCmdValues( cmd, pos );
            }
            
            return;
        }
        
        ConfigValues 	cv = new ConfigValues();
        
        // A description sub-command is needed for a new map with a non-empty description, or when
        // the description differs from the backup's. An emptied description becomes an action 2
        // sub-command with no value.
        if( (backup == null && _desc.length() > 0) || 
			(backup != null && !_desc.equals(((PolicyMap)backup)._desc)) )
        {
            CmdValues	subcmd = new CmdValues( KEY_DESC );
            if (_desc.length() == 0)
            {
                subcmd.setAction( 2 );
            }
            else
            {
                subcmd.addValue( KEY_DESC_VAL, _desc );
            }
            cv.addCmdValues( subcmd );
        }
        
        // Sub-commands collect in cv in this order: description, subclass extras, vector classes,
        // then the default class. The class steps also receive values as the global list.
        generateExtra( cv, (PolicyMap)backup );
    	BuildClassesInPolicy( values, cv, (PolicyMap)backup );
    	BuildDefaultClassesInPolicy( values, cv, (PolicyMap)backup );
        
        if (cv.numCmds() > 0 || backup == null )
        {
            if (cv.numCmds() > 0)
            {
                cmd.setModeCmdsValues( cv );
            }
            values.addCmdValues( cmd );
        }
    }
    
    protected abstract void generateExtra( ConfigValues config, PolicyMap backupMap )
    	throws XDMException;
    
    public ClassInPolicy getClassDefault()
    {
        return _classDefault;
    }
    
    /**
     * Linear search of the vector by exact name, returning -1 for null, empty or unknown names.
     * The default class is not in the vector, so it is never found here.
     */
    public int getClassInPolicyByName( String className )
    {
    	if (className == null || className.length() == 0)
    	{
    		return -1;
    	}
    	
        XDMEditableVector	cips = getClassesUnderPolicy();
        for( int i=0; i<cips.size(); i++ )
        {
            ClassInPolicy cip = (ClassInPolicy)cips.elementAt(i);
            if(cip.getName().equals( className ))
            {
                return i;
            }
        }
        
        return -1;
    }
        
    public XDMEditableVector getClassesUnderPolicy()
    {
        return (XDMEditableVector)getObject( OBJ_CLASSES );
    }
    
    public String getDesc()
    {
        return _desc;
    }

    public String getName()
    {
        return _name;
    }
    
    public String getSubTypeString()
    {
        return C3PLProxy.getPMapSubTypeStr( getType() );
    }

    public int getType()
    {
        return _type;
    }
    
    public String getTypeString()
    {
        return C3PLProxy.getPMapTypeStr( getType() );
	}

    /**
     * Inserts a class beside the named anchor: at the anchor's index when before is true, one past
     * it otherwise. It fails for null, an empty anchor name, a name already present, or an unknown
     * anchor. Example: in [A,B,C], inserting X after B puts X at 2, giving [A,B,X,C].
     */
    public boolean insertClass( ClassInPolicy cip, String className, boolean before )
    {
    	if(cip == null)
    	{
    		return false;
    	}

    	if(className == null || className.length() == 0)
    	{
    		return false;
    	}    	
    	
    	if( getClassInPolicyByName( cip.getName() ) >= 0)
    	{
    		return false;
    	}    	

    	int pos = getClassInPolicyByName( className );
    	if(pos == -1)
    	{
    		return false;
    	}
    	
    	if(before)
    	{
	    	getClassesUnderPolicy().insertElementAt( cip, pos );
    	}
    	else
    	{
	    	getClassesUnderPolicy().insertElementAt( cip, pos+1 );
    	}
    	
    	return true;
    }
    
    /**
     * Moves a class one step by removing it and re-inserting it. Example: in [A,B,C], moving C up
     * takes pos 2 to newpos 1, giving [A,C,B]. Moving the first class up, the last class down, or
     * an unknown name returns false.
     */
    public boolean move( String className, boolean up )
    {
    	int pos = getClassInPolicyByName( className );
    	if(pos == -1)
    	{
    		return false;
    	}
    	
    	XDMEditableVector	cips = getClassesUnderPolicy();
    	int	newpos;
    	if(up)
    	{
    		newpos = pos-1;
    	}
    	else
    	{
    		newpos = pos+1;
    	}
    	
    	if(newpos >= 0 && cips.size() > newpos)
    	{
	    	ClassInPolicy cip = (ClassInPolicy)cips.elementAt( pos );
	    	cips.removeElementAt( pos );
	    	cips.insertElementAt( cip, newpos );	    	
	    	return true;
    	}    		
    	
    	return false;
    }
    
    public void populate( ConfigValues config, CmdValues cmdVal )
    	throws XDMException, CliGPBException
    {
        if (cmdVal == null)
        {
            throw new XDMException( 4 );
        }
        
        // The name is taken from the command, replacing the one given to the constructor. A
        // command without mode sub-commands ends here with no description or classes.
        _name = cmdVal.getValue( KEY_PNAME );
        ConfigValues cv = cmdVal.getModeCmdsValues();
        if (cv == null)
        {
            return;
        }
        
        XDMEditableVector	cips = getClassesUnderPolicy();

        for( int i=0; i<cv.numCmds(); i++ )
        {
            CmdValues	cmd = cv.getCmdValues( i );
            if( cmd.getCmdName().equals( KEY_DESC ) )
            {
                _desc = cmd.getValue( KEY_DESC_VAL );
            }
            else if( cmd.getCmdName().equals( KEY_CLASS ) )
            {
            	// buildClass picks the concrete class, and null results are skipped. A default
            	// class replaces any earlier default. Other classes are appended in order without
            	// addClass's duplicate check, and each class is populated after it is placed.
            	ClassInPolicy cip = buildClass( cmd );
            	if( cip != null )
            	{
            		if( cip.isDefault() )
            		{
            			setClassDefault( cip );
            		}
            		else
            		{
            			cips.addElement( cip );
            		}
            		
            		cip.populate( config, cmd );
            	}            	
            }            
        }
    }
    
    public boolean removeClass( String className )
    {
    	if(className == null || className.length() == 0)
    	{
    		return false;
    	}
    	
    	int pos = getClassInPolicyByName( className );
    	if(pos < 0)
    	{
    		return false;
    	}
    	else
    	{
			getClassesUnderPolicy().removeElementAt( pos );	    		
    	}
    	
    	return true;
    }    
    
    public void resetModifiedFlag()
    {
        // The default class sits in a plain field, not under addObject, and its flag is reset here
        // as well.
        super.resetModifiedFlag();
        
		if( getClassDefault() != null)
		{
			getClassDefault().resetModifiedFlag();
		}
        
    }
        
    public void setClassDefault( ClassInPolicy def )
    {
        // Passing null clears the default, and a non-null class gets this map as its parent.
        // Either way the map is marked modified.
        _classDefault = def;
        if (_classDefault != null)
        {
            _classDefault.setParent( this );
        }
        setModified();
    }

    public void setDesc( String val )
    {
		// A null value is stored as an empty string, which keeps _desc non-null for the length and
		// equals calls in equals, generateDelta and toString.
		if (val == null)
		{
			_desc = "";
		}
		else
		{
			_desc = val;
		}
        
        setModified();
    }

    public String toString()
    {
        // Renders the map as CLI-style text: the header, an optional description line, the
        // vector's own text, then the default class on a new line.
        StringBuffer	sb = new StringBuffer();
        sb.append( "policy-map" );
        if (getType() != 0)
        {
            sb.append( " type" );
            sb.append( new StringBuffer(" ").append( getTypeString() ).toString() );
            sb.append( new StringBuffer(" ").append(getSubTypeString()).toString());
        }
        
        sb.append( new StringBuffer(" ").append(_name).append(System.getProperty("line.separator")).toString());
        
        if( _desc.length() > 0 )
        {
            sb.append( new StringBuffer(" ").append( KEY_DESC ).append( ' ' ).append(_desc).append(System.getProperty("line.separator")).toString());
        }
        
        sb.append( getClassesUnderPolicy().toString() );

        if( getClassDefault() != null)
		{
			sb.append(new StringBuffer(String.valueOf(System.getProperty("line.separator"))).append(getClassDefault().toString()).toString());
		}
        
        return sb.toString();
    }
}
