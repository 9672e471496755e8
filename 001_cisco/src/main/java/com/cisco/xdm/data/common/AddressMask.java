package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;

/**
 * This class defines an IP address and the subnet mask.
 * 
 * <pre>
 * <b>Title:</b>        Shared Libraries for XDM
 * </pre>
 */
public class AddressMask 
	implements Cloneable
{

    protected IPAddress _ipAddr = null;
    protected Netmask _mask = null;
    
    /**
     * \brief Creates an address/mask pair.
     * 
     * @param   address
     * @param   mask
     */
    public AddressMask(IPAddress address, Netmask mask) 
    { 
        super(); 
        _ipAddr = address;
        _mask = mask;
    }

    /**
     * \brief Clone this object.<BR>
     * 
     * @return Returns clone of this object.
     */
    public Object clone() 
    {
        try 
        {
            AddressMask newObj = (AddressMask)super.clone();
            if (_ipAddr != null) newObj._ipAddr = (IPAddress)_ipAddr.clone();
            if (_mask != null) newObj._mask = (Netmask)_mask.clone();
            return newObj;
        } 
        catch (CloneNotSupportedException e)
        {
            Log.getLog().debug("AddressMask: Clone Not supported Exception. ");
        }
        return null;
    }

    /**
     * \brief Compare the argument object to this object.<BR>
     *        Override method from Object.
     * @param obj   Target object to compare.
     * @return <code>true</code> if argument object is equal to this object.
     */
    public boolean equals(Object obj)
    {
        if ((obj == null) || !(obj instanceof AddressMask))
        {
            return false;
        }
        
        AddressMask tmp = (AddressMask)obj;
        
        
        //////////////////////
        // compare IP address
        if (_ipAddr == null)
        { 
            if (tmp._ipAddr != null) return false; 
        }
        else
        {
            if (tmp._ipAddr == null) return false;
            if (_ipAddr.equals(tmp._ipAddr) == false) return false;
        }

        ///////////////////
        // compare netmask
        if (_mask == null)
        { 
            if (tmp._mask != null) return false; 
        }
        else
        {
            if (tmp._mask == null) return false;
            if (_mask.equals(tmp._mask) == false) return false;
        }
        return true;
    }
    
    /**
     * \brief Get IP Address.<BR>
     * 
     * @return Returns Address object of this object.
     */
    public IPAddress getAddress() { return _ipAddr; }

    /**
     * \brief Get broadcast address.<BR>
     * 
     * @return Broadcast address.
     *         <code>null</code> if address or mask is <code>null</code>. 
     * @see IPAddress#getBroadcastAddr(Netmask)
     */
    public IPAddress getBroadcastAddr() 
    {
        if (_ipAddr == null) return null;
        if (_mask == null) return null;
        return _ipAddr.getBroadcastAddr(_mask); 
    }

    /**
     * \brief Get mask.<BR>
     * 
     * @return Returns Netmask object of this object.<BR>
     *         This may return <code>null</code>.
     */
    public Netmask getMask() { return _mask; }

    /**
     * \brief Get subnet address.<BR>
     * 
     * @return Returns subnet address if _ipAddr and _mask is not 
     * <code>null</code>, otherwise returns null.
     */
    public IPAddress getSubnet() 
    {
        if (_ipAddr == null) return null;
        if (_mask == null) return null;
        return _ipAddr.getSubnet(_mask); 
    }

    /**
     * \brief Print self.<BR>
     * 
     */
    public void print()
    {
        if (_ipAddr != null)
        {
            Log.getLog().debug("Address is " + _ipAddr);
        }
        if (_mask != null)
        {
           Log.getLog().debug("Mask is " + _mask);
        }
    }

    /**
     * \brief Returns a string representation of this object.<BR>
     *         Override method from Object.
     * @see Object#toString()
     */
    public String toString()
    {
        String retVal = "";
        if (_ipAddr != null)
        {
            retVal = retVal.concat("Address is " + _ipAddr);
        }
        if (_mask != null)
        {
            retVal = retVal.concat("Mask is " + _mask);
        }
        return retVal;
    }
/// End Class
}
