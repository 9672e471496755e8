/*
 * Holds a tree of configuration objects in which each node keeps named child nodes, loose
 * attributes, a parent link, and modified and read-only flags. Changing an attribute marks the
 * node and its ancestors as modified. generateDelta then walks only the modified or new branches
 * against a backup tree to collect commands into a ConfigValues. populate pushes parsed
 * configuration down the same child tree. clone produces a separate tree that can serve as that
 * backup, and resetModifiedFlag clears the flags once the changes are handled.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.MiscUtils;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class XDMObject implements Cloneable
{   
    /**
     * The read-only flag and its reason code are set only by subclasses. generateDelta skips
     * read-only children entirely.
     */
    private boolean     _isReadOnly       = false;
    private int         _reason4RO        = 0;    
    private boolean     _isModified       = false;
    private XDMObject   _parent           = null;    
    /**
     * Maps a key to a child XDMObject. It is created on first addObject, so a null table means the
     * node has no children.
     */
    private Hashtable   _objects          = null;
    private Hashtable   _attrs            = null;
    
    public XDMObject(){}
    
    public XDMObject(XDMObject parent)
    {
        _parent     = parent;
        _isReadOnly = false;
        _isModified = false;        
    }    
    
    public XDMObject(XDMObject parent,boolean readOnly)
    {
        _parent     = parent;
        _isReadOnly = readOnly;
        _isModified = false;        
    }
    
    /**
     * An existing child under the same key is replaced. The child is re-parented here, but no
     * modified flag is set on either node.
     */
    protected void addObject(String key,XDMObject child)
    {
        if(_objects == null) _objects = new Hashtable();
        
        _objects.put(key,child);
        child.setParent(this);
    }
    
    /**
     * super.clone copies the fields shallowly, so the child table is rebuilt with cloned children
     * that point back to the copy. The copy still has the original's _parent.
     */
    public Object clone()
    {
        
        try
        {
            Object newObj = super.clone();
                        
            //Clone the XDMObjects
            XDMObject dmObj = (XDMObject)newObj;
            
            if(_objects != null)
            {
                dmObj._objects = new Hashtable();
                
                Enumeration e = _objects.keys();
                while(e.hasMoreElements())
                {
                    Object key = e.nextElement();
                    XDMObject obj = (XDMObject)_objects.get(key);
    	            XDMObject clonedObj = (XDMObject)obj.clone();
    	            clonedObj.setParent(dmObj);
    	            dmObj._objects.put(key,clonedObj);
                }                
            }
            
            if(_attrs != null)
            {
                dmObj._attrs = new Hashtable();
                
                Enumeration e = _attrs.keys();
                while(e.hasMoreElements())
                {
                    Object key = e.nextElement();
                    Object val = _attrs.get(key);
                    //Attribute values are copied shallowly
                    dmObj._attrs.put(key,val);
                }                
            }
              
            return newObj;
        }
        catch(CloneNotSupportedException e)
        {
            return this;
        }
        
    }    
        
    /**
     * A node with children is compared only through its child tables, and attributes are not
     * compared. A childless node whose class returns true from isDeepEqual equals any XDMObject.
     * Otherwise the comparison is by identity.
     */
    public boolean equals(Object obj)
    {                
        if( obj != null && obj instanceof XDMObject )
        {            
            XDMObject o = (XDMObject) obj;
            
            if(_objects != null)
            {
                return MiscUtils.hashtableEquals(_objects,o._objects);                
            }
            else if(isDeepEqual() == true) 
            {
                return true;                    
            }
            else return super.equals(obj);
        }
        return false;
    }
   
    /**
     * For each non-read-only child, the child's own delta runs when it is modified or has no child
     * under the same key in the backup. With a null backup, every non-read-only child recurses
     * with a null counterpart.
     */
    public void generateDelta(XDMObject backup,ConfigValues values) throws XDMException
    {                
        if(backup != null && !(backup instanceof XDMObject)) return;
        
        //Create the required commands and store them in values before returning
        if(_objects == null) return;        

        XDMObject bObj = (XDMObject) backup;
        Enumeration e = _objects.keys();
        
        while(e.hasMoreElements())
        {
            Object key = e.nextElement();
            XDMObject cur = (XDMObject)_objects.get(key);
            XDMObject old = null;
            if(bObj != null && bObj._objects != null) old = (XDMObject)bObj._objects.get(key);
            
            //If the Object is read-only, do nothing
            if(cur.isReadOnly()) continue;
            
            if(cur.isModified() || old == null ) 
            {
                cur.generateDelta( old, values );
            }
        }
    }

    /**
     * The typed getters below return a default when the attribute is absent or of another type:
     * false, -1 or the empty string. A stored -1 therefore looks the same as a missing integer.
     */
    public Object getAttr(String attr)
    {
        if(_attrs == null) return null;
    
        return (Object) _attrs.get(attr);
    }
    
    public boolean getBooleanAttr(String attr)
    {
        Object obj = getAttr(attr);
        
        if( obj != null && obj instanceof Boolean )
        {
            return ((Boolean)obj).booleanValue();
        }
        
        return false;
    }
    
    /**
     * Walks up the parent chain. In this class the root returns null, so a non-null device needs
     * an override somewhere along the chain.
     */
    public XDMObject getDevice()
    {
        if(_parent == null) return null;
        
        return _parent.getDevice();
    }
    
    public int getIntAttr(String attr)
    {
        Object obj = getAttr(attr);
        
        if( obj != null && obj instanceof Integer)
        {
            return ((Integer)obj).intValue();
        }
        
        return -1;
    }    
    
    public XDMObject getObject(String key)
    {
        if(_objects == null) return null;
    
        return (XDMObject) _objects.get(key);
    }
    
    public XDMObject getParent()
    {
        return _parent;
    }
    
    public int getROReason()
    {
        return _reason4RO;
    }
    
    public String getStrAttr(String attr)
    {
        Object obj = getAttr(attr);
        
        if( obj != null && obj instanceof String)
        {
            return ((String)obj);
        }
        
        return "";
    }    
    
    public boolean isBackup()
    {
        XDMObject dev = getDevice();
        
        if(dev != null)
        {
            return dev.isBackup();
        }    
        
        return false;
    }
    
    /* Used by derived classes to define deep equality
       If this function returns true and there are no child
       objects, equals will return true. If this function
       returns false, Object's equals is called which does
       an identity comparison
    */
    public boolean isDeepEqual()
    {
        return false;
    }    
    
    public boolean isModified()
    {
        return _isModified;
    }
    
    public boolean isReadOnly()
    {
        return _isReadOnly;
    }    
    
    /**
     * Forwards to every child in the Hashtable's enumeration order, which does not follow
     * insertion or key order.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException,CliGPBException
    {
        if(_objects == null) return;

        Enumeration e = _objects.elements();
        while(e.hasMoreElements())
        {
            XDMObject element = (XDMObject)e.nextElement();
            element.populate(config,cmdVal);
        }
    }    
    
    /**
     * Recursively empties the child subtree, then drops both tables. Afterwards getObject and
     * getAttr return null for every key.
     */
    public void resetClonedObjects()
    {
        if(_objects != null)
        {
            //Recursively call the objects
            Enumeration e = _objects.keys();
            while(e.hasMoreElements())
            {
                Object key = e.nextElement();
                XDMObject obj = (XDMObject)_objects.get(key);
                obj.resetClonedObjects();
                obj = null;                
            }
        }
        
        if(_attrs != null)        
        {
            Enumeration e = _attrs.keys();
            while(e.hasMoreElements())
            {
                Object key = e.nextElement();
                Object val = _attrs.get(key);
                val = null;
            }
        }
                
        _objects    = null;
        _attrs      = null;        
    }
    
    /**
     * Clears the flag on the whole child subtree, not just this node.
     */
    public void resetModifiedFlag()
    {
        _isModified = false;
        if(_objects != null)
        {
            Enumeration e = _objects.elements();
            while(e.hasMoreElements())
            {
                XDMObject obj = (XDMObject)e.nextElement();
                obj.resetModifiedFlag();
            }
        }
    }
    
    public void setAttr(String attr, int val)
    {
        setAttr(attr,new Integer(val));
    }
    
    public void setAttr(String attr, Object val)
    {
        if(_attrs == null) _attrs = new Hashtable();
        
        // Any attribute write counts as a change, even when the value is equal to the stored one.
        _attrs.put(attr,val); setModified();
    }
    
    public void setAttr(String attr, boolean val)
    {
        setAttr(attr,new Boolean(val));
    }            
    
    /**
     * Marks this node and then climbs toward the root. The climb stops at the first ancestor that
     * is already modified. For example, with root, A and B where only the root is already set,
     * calling this on B sets B and A, and the climb stops at the root.
     */
    protected void setModified()
    {    	
        if(_isModified == false) _isModified = true;
	
        if(_parent != null) 
        {
            // Modify Parents
            if(_parent.isModified() == false)
            {
                _parent.setModified();
            }
        }
    }
    
    public void setParent(XDMObject parent)
    {
        _parent = parent;
    }
    
    protected void setROReason(int reason)
    {
        _reason4RO    = reason;
    }
    
    protected void setReadOnly(boolean flag)
    {
        _isReadOnly = flag;
    }
    
    public String toString()
    {
        return getClass().toString();
    }
}
