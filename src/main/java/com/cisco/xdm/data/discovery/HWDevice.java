package com.cisco.xdm.data.discovery;

import java.util.Hashtable;

/**
 * HWDevice provides encapsulation of a router model: its mainboard, mainboard slot,
 * attributes and support category.
 */

public final class HWDevice extends HWEntity implements Cloneable
{
    public static final String ATTR_IF_NUMBER_3 = "ifNumbering3";
    public static final int    SUPPORTED       = 0;
    public static final int    UNSUPPORTED     = 1;
    public static final int    VARIANT         = 2;
    
    private   String      _mainboard;
    private   String      _mainboardSlot;
	private   Hashtable   _attrs  = null;
    private   int         category  = SUPPORTED;

    
     HWDevice(int type, String name, String label, String family, Hashtable attrs)
    {
        super(type, name, label,family);
        _attrs = attrs;
        _mainboard = null;  
        _mainboardSlot = null;
    }

    HWDevice(String mainboard, String mbslot, int type, String name, String label, String family, Hashtable attrs)
    {
        super(type, name, label,family);
        _mainboard = mainboard;  
        _mainboardSlot = mbslot;  
        _attrs = attrs;
    }

    /**
     * getAttr().
     * @param key attribute name
     * @return the attribute value, or null if there are no attributes
     */
    public String getAttr(String key)
    {
        if(_attrs != null) {
            return (String) _attrs.get(key);
        }
        return null;
    }

    public int getCategory()
    {
        return category;
    }

	/**
	 * @return Returns the mainboard.
	 */
	public String getMainboard() {
		return _mainboard;
	}

	/**
	 * @return Returns the mainboardSlot.
	 */
	public String getMainboardSlot() {
		return _mainboardSlot;
	}


    /**
     * @return Returns true if the device has no HW components but a non-empty mainboard.
     */
    public boolean isMainboardOnlyDevice() {

		boolean ret = false;
		
		if(getHWComponents().size() == 0) {
			String mb = getMainboard();
			if(mb != null && mb.length() > 0)	
				ret = true;
		}

    	return ret;
	}

	/**
	 * @param category one of SUPPORTED, UNSUPPORTED, VARIANT
	 */
	public void setCategory(int category) {
	    this.category = category;
	}

	/**
	 * @return a copy to rename, which leaves this device's entry as it is
	 */
	HWDevice copy() {
	    try {
	        return (HWDevice) clone();
	    } catch (CloneNotSupportedException e) {
	        throw new InternalError(e.toString());
	    }
	}
}
