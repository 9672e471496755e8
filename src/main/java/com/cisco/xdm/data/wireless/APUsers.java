package com.cisco.xdm.data.wireless;

import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Class to track a collection of <code>APUser</code> objects. The collection is
 * Hashtable based.
 */
public class APUsers extends XDMHashCollection {

    // MARK: - Public Methods
    
    public APUsers( XDMObject parent ) {
        super(parent);
    }

    public synchronized XDMObject put( APUser user ) throws XDMException {
        if( user == null )
            throw new XDMException( 4 );
        // Users are keyed by their own name, so two users with the same name share one entry.
        return super.put( user.getName(), user );
    }

    public synchronized XDMObject put( Object key, XDMObject value ) {
        // Anything that is not an APUser is rejected with null rather than an exception, so this
        // path only ever stores APUser values.
        if( key == null || value == null || !(value instanceof APUser) )
            return null;
        return super.put( key, value );
    }
  
}
