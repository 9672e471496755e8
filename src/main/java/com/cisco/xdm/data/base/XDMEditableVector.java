/*
 * A vector collection of XDMObjects that supports removal and generates deltas as a set difference
 * against a backup. generateDelta first asks each backup element missing from this collection to
 * generate its delta, then asks each current element missing from the backup to do the same.
 * Matching uses equals, and elements present in both produce nothing. The remove methods call
 * setModified so that a change is recorded.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;

/**
 * An XDMEditableVector just an XDMVectorCollection, which provides some
 * modification for editing. XDMEditableVector supports deleting operation.
 *
 */
public class XDMEditableVector
extends XDMVectorCollection
{
    
    public XDMEditableVector()
    {
        super();
    }
    
    public XDMEditableVector(XDMObject parent)
    {
        super(parent);
    }
    
    public void generateDelta(XDMObject backup, ConfigValues values)
    throws XDMException
    {
        // A backup of another type produces no delta at all. A null backup skips the first pass,
        // and the second pass then generates every current element.
        if(backup != null && !(backup instanceof XDMEditableVector))
        {
            return;
        }
        
        XDMEditableVector bColl = (XDMEditableVector)backup;
        
        //first all cli to remove, then add
        generateDeltaByComparing(values, bColl, this);
        generateDeltaByComparing(values, this, bColl);
    }
    
    /**
     * Quadratic scan: each element of v1 without an equal in v2, or every element when v2 is null,
     * has generateDelta(null, values) called on it.
     */
    private void generateDeltaByComparing( 
            ConfigValues values,
            XDMEditableVector v1,
            XDMEditableVector v2) 
    throws XDMException {
        if(v1 == null)
            return;
        
        for(int i = 0; i< v1.size(); i++)
        {
            XDMObject obj1 = (XDMObject)v1.elementAt(i);
            
            if( v2 != null )
            {
                XDMObject obj2 = null;
                for( int j = 0; j < v2.size(); j ++ )
                {
                    XDMObject temp = (XDMObject)v2.elementAt(j);
                    if( obj1.equals(temp) )
                    {
                        obj2 = temp;
                        break;
                    }
                }
                
                if(obj2 == null)
                {
                    obj1.generateDelta(null, values);
                }
            }
            else
            {
                obj1.generateDelta(null, values);
            }
        }
    }
    
    /**
     * Populating does nothing for this collection.
     * @param config config tree being visited
     * @param cmdval CmdValues to resolve command generation is necessary
     */
    public void populate(ConfigValues config, CmdValues cmdval)
    throws XDMException, CliGPBException
    {
    }
    
    public synchronized void removeAllElements()
    {
        _vector.removeAllElements();
        setModified();
    }
    
    public synchronized boolean removeElement(XDMObject obj)
    {
        // Marks modified only when the object is present, so removing an absent object leaves the
        // flag unchanged.
        if( _vector.contains(obj) )
            setModified();
        return _vector.removeElement(obj);
    }
    
    public synchronized void removeElementAt(int index)
    {
        // Out-of-range indexes are ignored without an exception and without marking modified.
        if(index >=0 && index < _vector.size())
        {
            _vector.removeElementAt(index);
            setModified();
        }
    }
    
    /**
     * Returns a String representation of this Object
     */
    public String toString()
    {
        return _vector.toString();
    }
}
