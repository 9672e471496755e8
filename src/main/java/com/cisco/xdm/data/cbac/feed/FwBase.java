/*
 * Holds the name and resource id shared by feed groups and the other items. The fields are
 * package-private, so FwGroup.parse in this package sets them directly.
 */
package com.cisco.xdm.data.cbac.feed;

/**
 * The base object in application firewall
 */
public abstract class FwBase implements Cloneable{
    String name;
    String resid;
    
    public FwBase()
    {
		// Both fields start as empty strings rather than null.
		this("","");
    }
    
    public FwBase(String name, String resid)
    {
        this.name=name;
        this.resid=resid;
    }
    
    /**
     * copy the object
     * @return Copy of this object
     */
    public Object clone()
    {
		FwBase cloneEntry = null;
		
		try {
			// Object.clone already copies both fields. String values are immutable, so sharing
			// them is enough. If the catch runs, the result stays null.
			cloneEntry = (FwBase)super.clone();
			
			cloneEntry.name = name;
			cloneEntry.resid = resid;
			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return cloneEntry;
    }
    
    public String getName()
    {
        return name;
    }

    public String getResid()
    {
        return resid;
    }

    public void setName(String name)
    {
        this.name=name;
    }

    public void setResId(String stResId)
    {
        resid=stResId;
    }
    
    public String toString()
    {
    	// For example, name=ftp and resid=r1 give "FwBase: (name=ftp, resid=r1)" followed by the
    	// line separator.
    	return new StringBuffer("FwBase: ")
		.append("(").append("name=")
		.append(name).append(", ")
		.append("resid=")
		.append(resid).append(")").append(System.getProperty("line.separator")).toString();
    }
}
