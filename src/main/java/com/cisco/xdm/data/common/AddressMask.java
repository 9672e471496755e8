package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;

import java.io.Serializable;

/**
 * Stores a pair of address and mask.
 *
 */
public class AddressMask implements Cloneable, Serializable
{
    // IP Address for an interface or pool.
    protected IPAddress _ipAddr;
    // Network mask for interface or pool.
    protected Netmask _mask;

    /**
     * Constructs this object with given parameters.
     */
    public AddressMask(IPAddress address, Netmask mask)
    {
        // Either argument may be null; getSubnet and getBroadcastAddr then return null.
        _ipAddr = address;
        _mask = mask;
    }

    /**
     * Clone this AddressMask.
     */
    public Object clone() 
    {
        try 
        {
            // The address and mask are cloned too, so changing the copy does not reach this
            // object. Null fields stay null.
            AddressMask newObj = (AddressMask)super.clone();
            
            // _ipAddr
            if (_ipAddr != null) {
		        newObj._ipAddr = (IPAddress)_ipAddr.clone();
            }
    
            // _mask
            if (_mask != null) {
		        newObj._mask = (Netmask)_mask.clone();
            }
            
            return newObj;
        }
        catch(CloneNotSupportedException e)
        {
            Log.getLog().debug("AddressMask: Clone Not supported Exception. ");
            // On failure, the message is logged at debug level and null is returned.
            return null;
        }
    }

    /**
     * Compare two objects. Return true if equal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof AddressMask))
        {
            return false;
        }
        
        AddressMask tmp = (AddressMask)obj;

        // Two null fields count as equal, and a null field against a non-null one counts as
        // unequal. The same rule applies to the mask below.
        if(_ipAddr == null)
        {
            if(tmp._ipAddr != null)
            {
                return false;
            }
        }
        else
        {
            if(tmp._ipAddr == null)
            {
                return false;
            }
            
            if(!(_ipAddr.equals(tmp._ipAddr)))
            {
                return false;
            }
        }

        if(_mask == null)
        {
            if(tmp._mask != null)
            {
                return false;
            }
        }
        else
        {
            if(tmp._mask == null)
            {
                return false;
            }
            
            if(!(_mask.equals(tmp._mask)))
            {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Return the IPAddress in this object.
     */
    public IPAddress getAddress()
    {
        return _ipAddr;
    }

    /**
     * Returns broadcast address of this object.
     */
    public IPAddress getBroadcastAddr()
    {
        // Both parts are needed to derive the broadcast address.
        if(_ipAddr == null || _mask == null)
            return null;
			
        return _ipAddr.getBroadcastAddr(_mask);
    }

    /**
     * Returns subnet mask of this object.
     */
    public Netmask getMask()
    {
        return _mask;
    }

    /**
     * Returns subnet of this object.
     */
    public IPAddress getSubnet()
    {
        if(_ipAddr == null || _mask == null)
            return null;
			
        return _ipAddr.getSubnet(_mask);
    }

    /**
     * Print the content on this object.
     */
    public void print()
    {
        // Null parts are skipped.
        if(_ipAddr != null)
            Log.getLog().debug("Address is " + _ipAddr);
        
        if(_mask != null)
            Log.getLog().debug("Mask is " + _mask);
    }

    /**
     * Returns the AddressMask in String.
     */
    public String toString()
    {
        // The mask text follows the address text with no separator, and null parts are left out,
        // so an empty object gives "".
        String retVal = "";
        
        if(_ipAddr != null)
            retVal = retVal.concat("Address is " + _ipAddr);
        
        if(_mask != null)
            retVal = retVal.concat("Mask is " + _mask);
            
        return retVal;
    }
}
