package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Base class for the NAT Rule objects.
 */
public abstract class NatRule extends XDMObject
{
    /**
    * Defines the value when the application is set to Inside.
    */
    public static final int XDM_NAT_INSIDE = 1;

    /**
    * Defines the value when the application is set to Outside.
    */
    public static final int XDM_NAT_OUTSIDE = 2;

    /**
    * The value for the application.
    */
    private int     _iApplication;

    /**
     * Reason For any unsupported configuration.
     * If value is 0, the configuration is supported.
     * DO NOT attempt to set the read-only flag directly.
     */
    private int     _iUnsupportedReason;

    /**
     * Public empty constructor.
     */
    public NatRule()
    {
        super();
        // A new rule applies to the inside unless setApplication changes it.
        _iApplication       = XDM_NAT_INSIDE;
        _iUnsupportedReason = 0;
    }

    /**
     * The main constructor of the NatRule class.
     *
     * @param parent    the parent of this object.
     */
    public NatRule(XDMObject parent)
    {
        super(parent);
        _iApplication       = XDM_NAT_INSIDE;
        _iUnsupportedReason = 0;
    }

    /**
     * A constructor of the NatRule object.
     * @param parent    the parent of this object.
     * @param iUnsupported  integer to indicate if object is not supported.
     */
    public NatRule(XDMObject parent, int iUnsupported)
    {
        super(parent);
        // The read-only flag is set after the base constructor, from the reason: any nonzero
        // reason makes the rule read-only.
        setReadOnly(iUnsupported != 0);
        _iUnsupportedReason = iUnsupported;
        _iApplication       = XDM_NAT_INSIDE;
    }

    /**
     * Overrides the clone method from base.
     * @see com.cisco.xdm.data.base.XDMObject
     */
    public Object clone()
    {
        NatRule newObj = (NatRule)super.clone();
        newObj._iApplication = _iApplication;
        return newObj;
    }

    /**
     * Two rules are equal if the base objects are equal and
     * they have the same application.
     *
     * @param obj   the object being compared to this object.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof NatRule))
        {
            return false;
        }

        NatRule rule   = (NatRule)obj;
        // Rules on different sides compare unequal even when their base objects are equal.
        return super.equals(rule) && _iApplication == rule._iApplication;
    }

    /**
     * Generates the delta command lines for config
     * differences if there are any.
     *
     * @param backup    The existing version of this object.
     * @param values    The configuration values to add to.
     */
    public abstract void generateDelta(XDMObject backup, ConfigValues values);

    /**
     * Returns the application.
     */
    public int getApplication()
    {
        return _iApplication;
    }

    /**
     * Returns the global IP address as a string.
     */
    public abstract String getGlobalIPString();

    /**
     * Returns the local IP address as a string.
     */
    public abstract String getLocalIPString();

    /**
     * Returns the reason the rule is read-only.
     */
    public int getReason()
    {
        return _iUnsupportedReason;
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
    * Set the application for the Nat Rule.
    *
    * @param iApplication   application for the Nat Rule.
    */
    public void setApplication(int iApplication)
    {
        setModified();
        // The value is stored as given. Only XDM_NAT_INSIDE and XDM_NAT_OUTSIDE get a name in
        // toString.
        _iApplication = iApplication;
    }

    /**
     * The toString method of NatRule.
     */
    public String toString()
    {
        String strRule = "";
        String strApplication = "";
        // Any application value other than the two constants yields an empty string.
        if(_iApplication == XDM_NAT_INSIDE)
            strApplication = "inside";
        if(_iApplication == XDM_NAT_OUTSIDE)
            strApplication = "outside";

        strRule = strApplication;

        return strRule;
    }

}
