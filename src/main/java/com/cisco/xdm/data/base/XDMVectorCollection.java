/*
 * Keeps an ordered list of child objects in a Vector, apart from the keyed children of the base
 * class. Adding, inserting or replacing an element re-parents it and marks it modified, which also
 * marks every ancestor. Cloning, equality, delta generation, population and flag resetting all
 * work over this list by position.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.MiscUtils;

import java.util.Enumeration;
import java.util.Vector;

public class XDMVectorCollection extends XDMObject
{
    protected Vector _vector = null;
    
    public XDMVectorCollection()
    {
        this(null);
    }
    
    public XDMVectorCollection(XDMObject parent)
    {
        super(parent);
        
        _vector = new Vector();
    }
    
    /**
     * A null object is ignored. Because setModified runs on the element, the flag climbs through
     * this collection to the root.
     */
    public synchronized void addElement(XDMObject obj)
    {
        if( obj != null && obj instanceof XDMObject )
        {
            _vector.addElement( obj );        
            obj.setParent( this );
            obj.setModified();
        }
    }
    
    /**
     * After super.clone the copy would share this Vector, so it gets a fresh one holding cloned
     * elements whose parent is the copy.
     */
    public Object clone()
    {
        XDMVectorCollection obj = (XDMVectorCollection) super.clone();
        obj._vector             = new Vector();
        
        for ( int i=0;i<_vector.size();i++ )
        {
            XDMObject newElem = (XDMObject)elementAt(i).clone();
            obj._vector.addElement(newElem);
            newElem.setParent(obj);
        }

        return obj;
    }
    
    public boolean contains(XDMObject elem)
    {
        return _vector.contains(elem);
    }
    
    public synchronized XDMObject elementAt(int index)
    {
        return (XDMObject)_vector.elementAt(index);    
    }
    
    public Enumeration elements()
    {
        return _vector.elements();
    }

    /**
     * Only the element lists are compared, so keyed children and attributes play no part.
     */
    public boolean equals(Object obj)
    {
        if( obj != null && obj instanceof com.cisco.xdm.data.base.XDMVectorCollection )
        {
            XDMVectorCollection coll = (XDMVectorCollection) obj;
            return MiscUtils.vectorEquals( _vector, coll._vector );
        }

        return false;    
    }
    
    /**
     * Elements are paired with the backup by index. For example, with three current elements and a
     * two-element backup, index 2 is given a null backup. Unmodified elements are skipped even
     * when the backup has no element at their index.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException
    {
        if(backup != null && !(backup instanceof com.cisco.xdm.data.base.XDMVectorCollection)) return;
        
        XDMVectorCollection backupColl = (XDMVectorCollection) backup;
        
        for(int i=0;i<size();i++)
        {
            XDMObject element = (XDMObject) elementAt(i);
            
            //If it is read-only or not modified,
            //do nothing
            if(element.isReadOnly()) continue;
            
            if(!element.isModified()) continue;
            
            XDMObject backupElement = null;
            if(backupColl != null && i < backupColl.size()) 
                backupElement = (XDMObject) backupColl.elementAt(i);
            
            element.generateDelta(backupElement,values);
        }
    }
    
    public int indexOf(XDMObject elem)
    {
        return _vector.indexOf(elem);
    }
    
    public synchronized void insertElementAt(XDMObject obj,int index)
    {
        if( obj != null && obj instanceof XDMObject )
        {
            _vector.insertElementAt( obj, index );        
            obj.setParent( this );
            obj.setModified();            
        }        
    }
    
    /**
     * Returning true lets the base equals treat a childless instance as equal to any XDMObject.
     * This class's own equals, however, compares the lists.
     */
    public boolean isDeepEqual()
    {
        return true;
    }    
    
    public boolean isEmpty()
    {
        return _vector.isEmpty();
    }
    
    public void populate(ConfigValues config, CmdValues cmdval) throws XDMException,CliGPBException
    {
        for(int i=0;i<size();i++)
        {
            XDMObject element = (XDMObject) elementAt(i);
            
            element.populate(config, cmdval);
        }
    }
    
    /**
     * setModified is not called here, so removing elements does not flag this collection or its
     * ancestors.
     */
    public void removeAllElements()
    {
        _vector.removeAllElements();
    }
    
    /**
     * super clears this node's flag and its keyed children. The loop then clears the list
     * elements, which the base class does not know about.
     */
    public void resetModifiedFlag()
    {
        super.resetModifiedFlag();        
        // Reset the objects 
        for( int i=0; i<_vector.size(); i++ )
        {
            XDMObject element = (XDMObject)elementAt(i);
            
            element.resetModifiedFlag();
        }
    }
    
    /**
     * Replaces the element at index. The previous element's parent link is left unchanged.
     */
    public synchronized void setElementAt(XDMObject obj,int index)
    {
        if( obj != null && obj instanceof XDMObject )
        {
            _vector.setElementAt( obj, index );        
            obj.setParent( this );
            obj.setModified();            
        }        
    }
    
    public int size()
    {
        return _vector.size();
    }            
}
