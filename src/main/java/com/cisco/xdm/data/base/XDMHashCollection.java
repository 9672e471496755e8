/*
 * Keeps a keyed set of XDMObject elements in a Hashtable and makes them act as one node of the
 * XDMObject tree. Elements added through put are re-parented to the collection and marked
 * modified, and setModified carries that flag up to the collection and its unmodified ancestors.
 * clear and remove will not drop read-only elements. generateDelta compares the collection with a
 * backup copy: first it reports entries whose keys exist only in the backup, then new or modified
 * entries. In backup mode it instead hands the backup to every element. Several accessors that
 * touch the table are synchronized on the collection.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.MiscUtils;

import java.util.Enumeration;
import java.util.Hashtable;

//-------------------------------------------------------------------------

public class XDMHashCollection extends XDMObject
{
    /*----------------------------------------------------------
     * PROTECTED MEMBER VARS
     *----------------------------------------------------------*/

    protected   Hashtable   _hashTable = new Hashtable();

    /*----------------------------------------------------------
     * CONSTRUCTORS
     *----------------------------------------------------------*/

    public XDMHashCollection()
    {
        super();
    }

    public XDMHashCollection( XDMObject parent )
    {
        super( parent );
    }

    public XDMHashCollection( XDMObject parent, boolean isReadOnly )
    {
        super( parent, isReadOnly );
    }

    /*----------------------------------------------------------
     * PUBLIC METHODS
     *----------------------------------------------------------*/

    public synchronized void clear()
    {
        // An empty table returns here, so clearing an empty collection does not mark it modified.
        if ( _hashTable.size() <= 0 )
        {
            return;
        }

        // All-or-nothing: if any element is read-only the method returns before touching the
        // table, so nothing is removed and no flag is set.
        Enumeration e = _hashTable.elements();

        while ( e.hasMoreElements() )
        {
            XDMObject   obj = ( XDMObject ) e.nextElement();

            if ( obj.isReadOnly() )
            {
                return;
            }
        }

        // setModified also walks up the parent chain to mark unmodified ancestors.
        setModified();

        _hashTable.clear();
    }

    public Object clone()
    {
        // super.clone shares the table reference and copies the parent link and flags, so the
        // table is replaced below before anything is added; otherwise the copy would write into
        // the original's table.
        XDMHashCollection   newColl = ( XDMHashCollection ) super.clone();

        // Take care of objects

        newColl._hashTable = new Hashtable();

        Enumeration e = _hashTable.keys();

        while ( e.hasMoreElements() )
        {
            Object      key = e.nextElement();

            XDMObject   obj = get( key );

            // Each element is deep-cloned and re-parented to the copy.
            XDMObject   newElem = ( XDMObject ) obj.clone();

            newElem.setParent( newColl );

            // put calls setModified on the copied element, which marks the new collection and,
            // because the copy keeps the original's parent link, can mark that parent as well.
            newColl.put( key, newElem );
        }

        return newColl;
    }

    public synchronized boolean contains( XDMObject value )
    {
        // Hashtable.contains tests values with equals, not keys.
        return _hashTable.contains( value );
    }

    public synchronized boolean containsKey( Object key )
    {
        return _hashTable.containsKey( key );
    }

    public synchronized Enumeration elements()
    {
        return _hashTable.elements();
    }

    public boolean equals( Object obj )
    {
        // Only contents are compared: collections whose tables match under
        // MiscUtils.hashtableEquals are equal whatever their parents or flags.
        if ( (obj == null) || !(obj instanceof XDMHashCollection) )
        {
            return false;
        }

        XDMHashCollection    coll = (XDMHashCollection)obj;

        return MiscUtils.hashtableEquals( _hashTable, coll._hashTable );
    }

    public void generateAddModifyDelta( XDMObject backup, ConfigValues values )
        throws XDMException
    {
        // A non-null backup of another type is rejected with XDMException code 3; a null backup
        // makes every element count as new.
        if ( (backup != null) && !(backup instanceof XDMHashCollection) )
        {
            throw new XDMException( 3, this );
        }

        XDMHashCollection    backupColl = null;

        if ( backup != null )
        {
            backupColl = (XDMHashCollection)backup;
        }

        Enumeration e = _hashTable.keys();

        while ( e.hasMoreElements() )
        {
            Object key = e.nextElement();

            XDMObject backupObj = null;

            if ( backupColl != null )
            {
                backupObj = backupColl.get( key );
            }

            XDMObject   curObj = get( key );

            // An element gets a delta when it is writable and either has no backup counterpart or
            // is flagged modified. For example, a key present only now gets generateDelta(null,
            // values), and an unchanged key found in the backup gets nothing.
            if ( !curObj.isReadOnly()
                 && ( (backupObj == null)
                      || ((backupObj != null) && curObj.isModified())
                    )
               )
            {
                curObj.generateDelta( backupObj, values );
            }
        }
    }

    public void generateDeleteDelta( XDMObject backup, ConfigValues values )
        throws XDMException
    {
        if ( (backup != null) && !(backup instanceof XDMHashCollection) )
        {
            throw new XDMException( 3, this );
        }

        if ( backup != null )
        {
            XDMHashCollection    backupColl = (XDMHashCollection) backup;

            Enumeration     e = backupColl.keys();

            while ( e.hasMoreElements() )
            {
                Object key = e.nextElement();

                // Keys held by the backup but absent now are removed entries; each backup element
                // reports its delta against null.
                if ( !containsKey( key ) )
                {
                    backupColl.get( key ).generateDelta( null, values );
                }
            }
        }
    }

    public void generateDelta( XDMObject backup, ConfigValues values )
        throws XDMException
    {
        // In backup mode every element receives the whole collection-level backup, not its own
        // counterpart.
        if ( isBackup() )
        {
            Enumeration     e = elements();

            while ( e.hasMoreElements() )
            {
                XDMObject   obj = ( XDMObject ) e.nextElement();
                obj.generateDelta( backup, values );
            }
        }
        else
        {
            // Removals are emitted before adds and modifies, so values receives them first.
            generateDeleteDelta( backup, values );

            generateAddModifyDelta( backup, values );
        }
    }

    public synchronized XDMObject get( Object key )
    {
        return (XDMObject)_hashTable.get( key );
    }

    public boolean isDeepEqual() { return true; }

    public boolean isEmpty()
    {
        return _hashTable.isEmpty();
    }

    public synchronized Enumeration keys()
    {
        return _hashTable.keys();
    }

    /**
     * Does nothing, so elements are not populated through this path.
     */
    public void populate( ConfigValues config, CmdValues cmdVal )
    throws XDMException, CliGPBException
    {

    }

    public void populateFromStream( ConfigValues config )
    throws XDMException, CliGPBException
    {
        // Only each element's one-argument populateFromStream is called, and no modified flags are
        // reset here.
        Enumeration e = _hashTable.elements();

        while ( e.hasMoreElements() )
        {
            XDMObject   element = ( XDMObject ) e.nextElement();

            element.populateFromStream( config );
        }
    }

    public synchronized XDMObject put( Object key, XDMObject value )
    {
        // Hashtable rejects null keys and values, so such a call is ignored and returns null
        // without changing the table.
        if ( key == null || value == null )
        {
            return null;
        }

        Object obj = _hashTable.put( key, value );

        // The parent is set before setModified so the element's flag propagates into this
        // collection. The replaced element is returned, or null for a new key.
        value.setParent( this );

        value.setModified();

        if ( obj != null )
        {
            return (XDMObject) obj;
        }

        return null;
    }

    public synchronized Object remove( Object key )
    {
        if ( key == null )
        {
            return null;
        }

        // Null comes back for an unknown key or a read-only element; only a successful removal
        // marks the collection modified.
        if ( _hashTable.containsKey( key ) )
        {
            XDMObject   obj = (XDMObject) get( key );

            if ( obj == null || obj.isReadOnly() )
            {
                return null;
            }

            setModified();

            return _hashTable.remove( key );
        }

        return null;
    }

    public void resetModifiedFlag()
    {
        // super clears this node's flag and its addObject children; the loop then clears each
        // element through its own override.
        super.resetModifiedFlag();

        Enumeration e = _hashTable.elements();

        while ( e.hasMoreElements() )
        {
            XDMObject   element = ( XDMObject ) e.nextElement();

            element.resetModifiedFlag();
        }
    }

    public int size()
    {
        return _hashTable.size();
    }

    public String toString()
    {
        // Output is a tab, the class name and "\t{ ", then for each entry "\tkey: k\tvalue: v,"
        // and finally "\t }".
        StringBuffer sb = new StringBuffer();

        sb.append( "\t" );

        sb.append( super.toString() );

        sb.append( "\t{ " );

        Enumeration e = keys();

        while ( e.hasMoreElements() )
        {
            Object key = e.nextElement();

            XDMObject   obj = get( key );

            sb.append( new StringBuffer( "\tkey: " ).append( key.toString() ).toString() );

            sb.append( new StringBuffer( "\tvalue: " ).append( obj.toString() ).toString() );

            sb.append( "," );
        }

        sb.append( "\t }" );

        return sb.toString();
    }
}
//-------------------------------------------------------------------------
