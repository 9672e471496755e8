package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;

/**
 * Represents a NAT Pool object.
 */
public class NatPool extends XDMObject
{
    /**
    * Integer to indicate nat mask bits are not set.
    */
    private static final int XDM_NAT_VALUE_NOT_SET     = -1;

    /**
     * Boolean to determine if the pool is used for PAT.
     */
    private boolean _bIsPAT;

    /**
     * The name of the pool.
     */
    private String  _strName;

    /**
     * The beginning IP address of the pool.
     */
    private IPAddress _ipStart;

    /**
     * The ending IP address of the pool.
     */
    private IPAddress _ipEnd;

    /**
     * The Netmask object for pool's IP range.
     */
    private Netmask _ipMask;

    /**
     * The prefix length value for pool's IP range.
     */
    private int _iMaskBits;

    /**
     * Reason for any unsupported configuration.
     * If value is 0, the configuration is supported.
     * DO NOT attempt to set the read-only flag directly.
     */
    private int _iUnsupportedReason;

    /**
     * The log object to log messages to.
     */
    private Log _theLog;

    /**
     * Public empty constructor.
     */
    public NatPool()
    {
        _iUnsupportedReason = 0;
        _bIsPAT             = false;
        _strName            = null;
        _ipStart            = null;
        _ipEnd              = null;
        _ipMask             = null;
        // -1 marks the prefix length as unset, so generateDelta leaves out the prefix-length
        // keyword.
        _iMaskBits          = XDM_NAT_VALUE_NOT_SET;
        _theLog             = Log.getLog();
    }

    /**
     * A constructor of the NatPool object.
     * @param parent    the parent of this object.
     * @param iUnsupported  integer to indicate if object is not supported.
     * @param strPoolName   the name of the NAT pool.
     */
    public NatPool(XDMObject parent, int iUnsupported, String strPoolName)
    {
        // The read-only flag is derived from the reason: any nonzero reason makes the pool
        // read-only, and 0 leaves it editable.
        super(parent, (iUnsupported != 0));
        _iUnsupportedReason = iUnsupported;
        _bIsPAT             = false;
        _strName            = strPoolName;
        _ipStart            = null;
        _ipEnd              = null;
        _ipMask             = null;
        _iMaskBits          = XDM_NAT_VALUE_NOT_SET;
        _theLog             = Log.getLog();
    }

    /**
     * Overrides the clone method from base.
     * @see com.cisco.xdm.data.base.XDMObject
     */
    public Object clone()
    {
        NatPool newObj = (NatPool)super.clone();
        newObj._bIsPAT             = _bIsPAT;
        newObj._strName            = (_strName == null ? null : _strName);
        // Addresses and mask are cloned, not shared, so changing the copy's range does not touch
        // this pool's objects.
        newObj._ipStart            = (_ipStart == null ? null : (IPAddress)_ipStart.clone());
        newObj._ipEnd              = (_ipEnd == null ? null : (IPAddress)_ipEnd.clone());
        newObj._ipMask             = (_ipMask == null ? null : (Netmask)_ipMask.clone());
        newObj._iMaskBits          = _iMaskBits;
        return newObj;
    }

    /**
     * Builds the longest mask under which both addresses fall into
     * the same network, clearing one low bit at a time.
     */
    private Netmask createMask(IPAddress ipStart, IPAddress ipEnd)
    {
        IPAddress netStart;
        IPAddress netEnd;
        Netmask   mask;
        long      maskVal = 0xffffffff;
        int       shiftFactor = 0;
        boolean   bWorking = true;
        while(bWorking)
        {
            long bitmask = ~(1 << shiftFactor);
            shiftFactor++;
            maskVal = maskVal & bitmask;
            // When every bit has been cleared, no nonzero mask matched.
            if(maskVal == 0)
            {
                bWorking = false;
            }
            else
            {
                // The cast keeps the low 32 bits of the working value as the mask.
                mask = new Netmask((int)maskVal);
                netStart = new IPAddress(ipStart, mask); 
                netEnd = new IPAddress(ipEnd, mask);
                if(netStart.equals(netEnd))
                {
                    return mask;
                }
            }
        }
        // Used only when no mask from /31 to /1 groups the two addresses.
        return new Netmask(0);
    }
    
    /**
     * If two objects have the same values for all variables then
     * they are equal.
     * 
     * @param o The object being compared.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof NatPool))
        {
            return false;
        }
        NatPool anotherPool = (NatPool)o;
        // Names, addresses and mask match when both are null or both are equal. Mask and prefix
        // length are compared separately even though the range setters keep them in step.
        return super.equals(anotherPool) &&
            _bIsPAT == anotherPool._bIsPAT &&
            (_strName != null && _strName.equals(anotherPool._strName) ||
             _strName == null && anotherPool._strName == null) &&
            (_ipStart != null && _ipStart.equals(anotherPool._ipStart) ||
             _ipStart == null && anotherPool._ipStart == null) &&
            (_ipEnd != null && _ipEnd.equals(anotherPool._ipEnd) ||
             _ipEnd == null && anotherPool._ipEnd == null) &&
            (_ipMask != null && _ipMask.equals(anotherPool._ipMask) ||
             _ipMask == null && anotherPool._ipMask == null) &&
            _iMaskBits == anotherPool._iMaskBits;
    }

    /**
     * Generates the delta command lines for pool config
     * differences if there are any. This is called from
     * XDMHashCollection.generateDelta.
     * 
     * This method is called by NatPoolCollection.generateDelta().
     * 
     * @param backup    The existing version of this object.
     * @param values    The configuration values to add to.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
    {
        // An unchanged pool produces no command at all.
        if (this.equals(backup))
        {
            return;
        }
        CmdValues cmd = new CmdValues("ip");
        cmd.addValue("nat", "nat");
        cmd.addValue("poolkey", "pool");
        cmd.addValue("poolname", _strName);
        // The start address must already be set, because it is dereferenced without a null check.
        cmd.addValue("startip", _ipStart.toString());
        if (_ipEnd != null)
        {
            cmd.addValue("endip", _ipEnd.toString());
        }
        else
        {
            // A pool with no end address is sent as a one-address range, start to start.
            cmd.addValue("endip", _ipStart.toString());
        }

        if (_ipMask != null)
        {
            cmd.addValue("netmask", "netmask");
            cmd.addValue("mask", _ipMask.toString());
        }
        // When the range was set through setIPAddressRange, mask and prefix length are set
        // together, so both keywords are emitted.
        if (_iMaskBits != XDM_NAT_VALUE_NOT_SET)
        {
            cmd.addValue("prefix-length", "prefix-length");
            cmd.addValue("prefix", Integer.toString(_iMaskBits));
        }

        // A new pool gets action 1, a changed pool gets action 3 with its old values, and a pool
        // flagged as backup gets action 2.
        if (!isBackup())
        {
            if (backup == null)
            {
                cmd.setAction(1);
            }
            else
            {
                cmd.setAction(3);
                // The backup must be a NatPool with a non-null start address, so the old command
                // can be rebuilt the same way as the new one.
                NatPool oldObj = (NatPool)backup;
                
                // add the old configuration values
                cmd.addOldValue("nat", "nat");
                cmd.addOldValue("poolkey", "pool");
                cmd.addOldValue("poolname", oldObj._strName);
                cmd.addOldValue("startip", oldObj._ipStart.toString());
                if (oldObj._ipEnd != null)
                {
                    cmd.addOldValue("endip", oldObj._ipEnd.toString());
                }
                else
                {
                    cmd.addOldValue("endip", oldObj._ipStart.toString());
                }

                if (oldObj._ipMask != null)
                {
                    cmd.addOldValue("netmask", "netmask");
                    cmd.addOldValue("mask", oldObj._ipMask.toString());
                }
                if (oldObj._iMaskBits != XDM_NAT_VALUE_NOT_SET)
                {
                    cmd.addOldValue("prefix-length", "prefix-length");
                    cmd.addOldValue("prefix", Integer.toString(oldObj._iMaskBits));
                }
            }
        }
        else
        {
            cmd.setAction(2);
        }
        values.addCmdValues(cmd);
    }

    /**
     * Returns the end IP address of the pool.
     */
    public IPAddress getEndIP()
    {
        return _ipEnd;
    }

    /**
     * Returns the Netmask object of the pool.
     */
    public Netmask getMask()
    {
        return _ipMask;
    }

    /**
     * Returns the prefix length value of the pool.
     */
    public int getMaskBits()
    {
        return _iMaskBits;
    }

    /**
     * Returns the name of the nat pool.
     */
    public String getName()
    {
        return _strName;
    }

    /**
     * Returns the reason the object is read-only.
     */
    public int getReason()
    {
        return _iUnsupportedReason;
    }

    /**
     * Returns the start IP address of the pool.
     */
    public IPAddress getStartIP()
    {
        return _ipStart;
    }

    /**
     * Overrides the isDeepEqual method from base.
     * @see com.cisco.xdm.data.base.XDMObject
     */
    public boolean isDeepEqual()
    {
        return true;
    }

    /**
     * Returns true if the pool is being used to NAT overloaded.
     * (Port Address Translation)
     */
    public boolean isPAT()
    {
        return _bIsPAT;
    }

    /**
     * Determines if the range has valid values.  It must return
     * true if the range is a single IP address.
     *
     * It will return false if the range is not valid.
     * It will return false if only the end portion contains a value.
     */
    public static boolean isValidRange(IPAddress ipStart, IPAddress ipEnd, int iMaskBits)
    {
        // A range with no start address is never valid.
        if (ipStart == null)
        {
            return false;
        }
        else if (ipEnd == null)
        {
            // A single address is valid whatever the mask bits are.
            return true;
        }
        // The length must be legal before a Netmask is built from it.
        if (Netmask.isLegalNetmask(iMaskBits) == false)
        {
            return false;
        }

        Netmask mask = new Netmask(iMaskBits);
        IPAddress ipStartNet = new IPAddress(ipStart, mask);
        IPAddress ipEndNet   = new IPAddress(ipEnd, mask);
        if(ipStartNet.equals(ipEndNet) == false)
        {
            return false;
        }
        
        // An end equal to the start is allowed, but an end below it is not.
        if (ipEnd.greaterThanOrEqual(ipStart) == false)
        {
            return false;
        }
        
        return true;


    }

    /**
     * Same rules as the prefix-length form, except that a null mask skips the same-network check
     * and only the order of the ends is tested.
     */
    public static boolean isValidRange(IPAddress ipStart, IPAddress ipEnd, Netmask mask)
    {
        if (ipStart == null)
        {
            return false;
        }
        else if (ipEnd == null)
        {
            return true;
        }
        if(mask != null)
        {
            IPAddress ipStartNet = new IPAddress(ipStart, mask);
            IPAddress ipEndNet   = new IPAddress(ipEnd, mask);
            if(ipStartNet.equals(ipEndNet) == false)
            {
                return false;
            }
        }
        
        if (ipEnd.greaterThanOrEqual(ipStart) == false)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Does nothing for NAT pools.
     * 
     * @param config    The configuration common data object.
     * @param cmdVals   The values passed in by the user.
     */
    public void populate(ConfigValues config, CmdValues cmdVals)
    {
    }
    
    /**
     * Updates the object with the new IP Address Range values.
     * Mask specified in the command is a length. 
     * @param ipStart   The start IP address.
     * @param ipEnd     The end IP address or null if single.
     * @param iMaskBits The length of prefix bits. 
     */
    public void setIPAddressRange(IPAddress ipStart, IPAddress ipEnd, int iMaskBits)
    {
        setModified();
        _ipStart = ipStart;
        _ipEnd   = ipEnd;
        // A single-address pool carries neither mask nor prefix length. Any mask bits passed in
        // are dropped.
        if (ipEnd == null)
        {
            _iMaskBits = XDM_NAT_VALUE_NOT_SET;
            _ipMask    = null;
        }
        else
        {
            // No validation happens here, so callers are expected to check the range with
            // isValidRange first.
            _iMaskBits = iMaskBits;
            _ipMask    = new Netmask(Netmask.lengthToString(iMaskBits));
        }
    }
    
    /**
     * Updates the object with the new IP Address Range values.
     * @param ipStart   The start IP address.
     * @param ipEnd     The end IP address or null if single.
     * @param ipMask    The Netmask Object value.
     */
    public void setIPAddressRange(IPAddress ipStart, IPAddress ipEnd, Netmask ipMask)
    {
        setModified();
        _ipStart = ipStart;
        _ipEnd   = ipEnd;
        if (ipEnd == null)
        {
            _iMaskBits = XDM_NAT_VALUE_NOT_SET;
            _ipMask    = null;
        }
        else
        {
            // With no mask given, the narrowest mask covering both addresses is computed from
            // them.
            if(ipMask == null)
            {
                _ipMask = createMask(ipStart, ipEnd);
            }
            else
            {
                _ipMask = ipMask;
            }
            
            // The prefix length is always taken from the chosen mask, so the two values cannot
            // disagree.
            _iMaskBits = _ipMask.getMaskLength();
        }
    }
    
    /**
     * Sets the name of the pool to the value given.
     * @param poolName  the name of the pool.
     */
    public void setName(String poolName)
    {
        setModified();
        XDMObject parent = getParent();
        // Only a parent NatPoolCollection is re-keyed. Under any other parent, only the name
        // changes.
        if (parent instanceof NatPoolCollection)
        {
            NatPoolCollection natPools = (NatPoolCollection)parent;
            // The old key is removed only if it maps to this very pool, so another pool already
            // stored under that name stays.
            if (_strName != null && natPools.containsKey(_strName))
            {
                NatPool oldPool = (NatPool)natPools.get(_strName);
                if (oldPool == this)
                {
                    natPools.remove(_strName);
                }
            }
            natPools.put(poolName, this);
        }
        // The name is assigned last, because the re-keying above needs the old name to find the
        // old entry.
        _strName = poolName;
    }
    
    /**
     * Set the pool to be used for PAT.
     */
    public void setPAT(boolean bPat)
    {
        setModified();
        _bIsPAT = bPat;
    }

    /**
     * The toString method of NatPool.
     */
    public String toString()
    {
        String strNatPool = new StringBuffer(15)
            .append("Pool:{name}").append(_strName)
            .append("PAT?:")     .append(_bIsPAT)
            .append("{IPs}")     .append(_ipStart).append(",")
                                     .append(_ipEnd)
            .append("{mask}")    .append(_ipMask).append(",").append(_iMaskBits)
            .toString();
        
        return strNatPool;
    }

}
