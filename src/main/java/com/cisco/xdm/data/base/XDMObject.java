/*
 * Base node of a tree of configuration objects: each node holds a parent link, read-only and
 * modified flags, named child nodes and a table of attribute values. setAttr marks a node
 * modified, and setModified pushes the flag up the parent chain; resetModifiedFlag clears it down
 * the tree, as populateFromStream does after loading. generateDelta walks the children, pairs each
 * one with the child under the same key in a backup tree, and recurses for new or modified ones.
 * clone copies children deeply and attributes shallowly, and re-parents the copied children to the
 * new node.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.MiscUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

//-------------------------------------------------------------------------

public abstract class XDMObject implements Cloneable, Serializable
{
    /*----------------------------------------------------------
     * PRIVATE MEMBER VARS
     *----------------------------------------------------------*/

    private boolean     _isReadOnly = false;
    /**
     * Stored by setROReason and returned by getROReason; nothing else here reads it.
     */
    private int         _reason4RO = 0;
    /**
     * Set by setModified, which also sets ancestors, and cleared by resetModifiedFlag.
     */
    private boolean     _isModified = false;

    /**
     * Root nodes keep null; getDevice and setModified both stop there.
     */
    private XDMObject   _parent = null;
    /**
     * Named children added by addObject, keyed by string. Both tables stay null until first use,
     * so every reader checks for null.
     */
    private Hashtable   _objects = null;
    private Hashtable   _attrs = null;

    /*----------------------------------------------------------
     * CONSTRUCTORS
     *----------------------------------------------------------*/

    public XDMObject()
    {
    }

    public XDMObject( XDMObject parent )
    {
        _parent = parent;
        _isReadOnly = false;
        _isModified = false;
    }

    /**
     * A read-only node is skipped by delta generation in its parent or collection.
     */
    public XDMObject( XDMObject parent, boolean readOnly )
    {
        _parent = parent;
        _isReadOnly = readOnly;
        _isModified = false;
    }

    /*----------------------------------------------------------
     * METHODS
     *----------------------------------------------------------*/

    protected void addObject( String key, XDMObject child )
    {
        // The table is created lazily and an existing key is replaced; the child is re-parented
        // but nothing is marked modified.
        if ( _objects == null )
        {
            _objects = new Hashtable();
        }
        _objects.put( key, child );

        child.setParent( this );
    }

    public Object clone()
    {
        try
        {
            // Object.clone copies fields shallowly, so both tables stay shared with the original
            // until they are replaced below. The parent link and flags keep the source values.
            Object      newObj = super.clone();

            XDMObject   dmObj = ( XDMObject ) newObj;

            // Take care of objects
            if ( _objects != null )
            {
                dmObj._objects = new Hashtable();

                Enumeration     e = _objects.keys();

                while ( e.hasMoreElements() )
                {
                    Object      key = e.nextElement();

                    XDMObject   obj = ( XDMObject ) _objects.get( key );

                    // Children are cloned recursively and pointed at the copy.
                    XDMObject   clonedObj = ( XDMObject ) obj.clone();

                    clonedObj.setParent( dmObj );

                    dmObj._objects.put( key, clonedObj );
                }
            }

            // Take care of attributes
            if ( _attrs != null )
            {
                dmObj._attrs = new Hashtable();

                Enumeration     e = _attrs.keys();

                while ( e.hasMoreElements() )
                {
                    Object      key = e.nextElement();

                    Object      val = _attrs.get( key );

                    // Attribute values are copied by reference, not cloned.
                    dmObj._attrs.put( key, val );
                }
            }

            return newObj;
        }
        catch ( CloneNotSupportedException e )
        {
            // Fall back to this object
        }

        return this;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof XDMObject))
        {
            return false;
        }

        XDMObject     o = (XDMObject)obj;

        // A node with children is judged only by comparing the child tables. Otherwise deep-equal
        // types equal any XDMObject, and all other types fall back to identity.
        if (_objects != null)
        {
            return MiscUtils.hashtableEquals(_objects, o._objects);
        }

        if (isDeepEqual())
        {
            return true;
        }

        return super.equals(obj);
    }

    public void generateDelta( XDMObject backup, ConfigValues values )
        throws XDMException
    {
        if ( (backup != null) && !(backup instanceof XDMObject) )
        {
            return;
        }

        // Only children present in this node are visited, and a node with no children emits
        // nothing itself.
        if ( _objects == null )
        {
            return;
        }

        XDMObject   bObj = backup;

        Enumeration e = _objects.keys();

        while ( e.hasMoreElements() )
        {
            Object      key = e.nextElement();

            XDMObject   cur = ( XDMObject ) _objects.get( key );

            XDMObject   old = null;

            // The counterpart is the backup's child under the same key. It is null when the backup
            // or its table is absent, and the child then reports itself as new.
            if ( bObj != null && bObj._objects != null )
            {
                old = (XDMObject) bObj._objects.get( key );
            }

            // Same rule as collections: the child must be writable and either modified or new.
            if ( !cur.isReadOnly() && ( cur.isModified() || (old == null) ) )
            {
                cur.generateDelta( old, values );
            }
        }
    }

    public Object getAttr( String attr )
    {
        if ( _attrs == null )
        {
            return null;
        }

        return _attrs.get( attr );
    }

    public boolean getBooleanAttr(String attr)
    {
        Object    obj = getAttr(attr);

        if (obj != null && obj instanceof Boolean)
        {
            return ((Boolean)obj).booleanValue();
        }

        return false;
    }

    /**
     * Walks up the parent chain. In this class the root returns null, so a non-null result needs a
     * type in the chain that overrides getDevice.
     */
    public XDMObject getDevice()
    {
        if ( _parent == null )
        {
            return null;
        }

        return _parent.getDevice();
    }

    public int getIntAttr(String attr)
    {
        Object  obj = getAttr( attr );

        if ( obj != null && obj instanceof Integer )
        {
            return ((Integer)obj).intValue();
        }

        // A missing or non-Integer attribute gives -1, so a stored -1 looks the same as absence.
        return -1;
    }

    public XDMObject getObject(String key)
    {
        if ( _objects == null )
        {
            return null;
        }

        return (XDMObject) _objects.get(key);
    }

    public XDMObject getParent() 
    {
        return _parent;
    }

    public int getROReason() { return _reason4RO; }

    public String getStrAttr(String attr)
    {
        Object    obj = getAttr(attr);

        if (obj != null && obj instanceof String)
        {
            return (String)obj;
        }

        // A missing or non-String value gives an empty string rather than null.
        return "";
    }

    public boolean isBackup()
    {
        XDMObject   dev = getDevice();

        // Without a device the node is never in backup mode.
        if ( dev != null )
        {
            return dev.isBackup();
        }

        return false;
    }

    public boolean isDeepEqual() { return false; }

    public boolean isModified() 
    {
        return _isModified;
    }

    public boolean isReadOnly() { return _isReadOnly; }

    public void populate( ConfigValues config, CmdValues cmdVal )
    throws XDMException, CliGPBException
    {
        if ( _objects == null )
        {
            return;
        }

        Enumeration     e = _objects.elements();

        while ( e.hasMoreElements() )
        {
            XDMObject   element = ( XDMObject ) e.nextElement();

            element.populate( config, cmdVal );
        }
    }

    public void populateFromStream( ConfigValues config )
    throws XDMException, CliGPBException
    {
        // Children are loaded through their one-argument form, whatever command values are passed.
        populateFromStream( config, null );
    }

    public void populateFromStream( ConfigValues config, CmdValues cmdVal )
    throws XDMException, CliGPBException
    {
        if ( _objects == null )
        {
            return;
        }

        Enumeration     e = _objects.elements();

        while ( e.hasMoreElements() )
        {
            XDMObject   element = ( XDMObject ) e.nextElement();

            element.populateFromStream( config );
        }

        // Flags are reset after loading, so freshly loaded state counts as unmodified and is
        // skipped by generateDelta wherever a backup counterpart exists.
        resetModifiedFlag();
    }

    public void resetClonedObjects()
    {
        // Clears the subtree depth-first, then drops both tables, so getObject and getAttr return
        // null afterwards.
        if ( _objects != null )
        {
            Enumeration     en = _objects.keys();

            while ( en.hasMoreElements() )
            {
                Object      key = en.nextElement();

                XDMObject   obj = ( XDMObject ) _objects.get( key );

                // Recurse
                obj.resetClonedObjects();

                obj = null;
            }
        }

        if ( _attrs != null )
        {
            Enumeration     en = _attrs.keys();

            while ( en.hasMoreElements() )
            {
                Object      key = en.nextElement();

                Object      val = _attrs.get( key );

                val = null;
            }
        }

        _objects = null;
        _attrs = null;
    }

    public void resetModifiedFlag()
    {
        // Clears downward only; ancestors keep their flags.
        _isModified = false;

        if ( _objects != null )
        {
            // Iterate thru this obj's objects list
            Enumeration e = _objects.elements();

            while ( e.hasMoreElements() )
            {
                XDMObject   obj = ( XDMObject ) e.nextElement();

                obj.resetModifiedFlag();
            }
        }
    }

    public void setAttr( String attr, int val )
    {
        // The int is boxed so getIntAttr can read it back.
        setAttr( attr, new Integer( val ) );
    }

    public void setAttr(String attr, Object val)
    {
        if ( _attrs == null )
        {
            _attrs = new Hashtable();
        }

        // Replaces any earlier value and marks this node and its ancestors modified.
        _attrs.put( attr, val );

        setModified();
    }

    public void setAttr(String attr, boolean val)
    {
        setAttr(attr, new Boolean(val));
    }

    protected void setModified()
    {
        if ( !_isModified )
        {
            _isModified = true;
        }

        // Propagation stops at the first ancestor already marked. For example, marking a
        // grandchild of an unmodified root sets the child and then the root in turn.
        if ( ((_parent != null) && (!_parent.isModified())) )
        {
            _parent.setModified();
        }
    }

    /**
     * Only the link changes; flags on both nodes are untouched.
     */
    public void setParent( XDMObject parent )
    {
        _parent = parent;
    }

    protected void setROReason( int reason )
    {
        _reason4RO = reason;
    }

    protected void setReadOnly( boolean flag )
    {
        _isReadOnly = flag;
    }

    public String toString()
    {
        // The class description also serves as the prefix in the collection's toString.
        return getClass().toString();
    }
}
//-------------------------------------------------------------------------
