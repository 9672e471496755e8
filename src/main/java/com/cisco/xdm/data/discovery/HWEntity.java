package com.cisco.xdm.data.discovery;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * HWEntity provides encapsulation of a HW entity. A HW entity can be a device,
 * a NM or a WIC. It contains the name of the entity and a vector of
 * HWComponent objects, which may be empty.
 */

public class HWEntity
{
    /* Entities must be one of the following: device, NM, WIC */
    public static final int ENTITY_TYPE_Device = 0;
    public static final int ENTITY_TYPE_NM  = 1;
    public static final int ENTITY_TYPE_WIC = 2;
  
	protected String _name;
    protected String _label;
	protected int _type;
    protected String _partno;
    protected String _family;
	protected Vector _hwComponents;
    /**
     * Null until setExtras is called. Keys are text to look for, and values are the part numbers
     * returned for them.
     */
    protected Hashtable _extras = null;
    protected String _pid;
  
    /**
     * The part number and pid stay null with this constructor.
     */
    HWEntity(int type, String name, String label,String family)
    {
		_type = type;
        _label = label;
        _name = name;
        _family = family;
        _partno = null;
		_hwComponents = new Vector();    
    }

    HWEntity(int type, String name, String label,String partno,String family,String pid)
    {
		_type = type;
        _label = label;
        _name = name;
        _partno = partno;
        _family = family;
        _pid  = pid;
		_hwComponents = new Vector();    
    }

    public void addHWComponent(HWComponent comp)
    {
        _hwComponents.addElement(comp);
    }

    /**
     * findPNFromExtra
     * @param extra text to search for an extras key
     * @return the part number of the first extras key found in the text, or null
     */
    public String findPNFromExtra(String extra)
    {
        String ret=null;
        String o = null;
        // Null or empty input, or no extras, skips the search and returns null.
        if (hasExtras() && ((extra != null) && (extra.length()>0)))
        {
            Enumeration e = _extras.keys();
            while (e.hasMoreElements())
            {
                o = (String) e.nextElement();
                // Keys are matched as substrings of the input. Hashtable gives its keys in no
                // fixed order, so when several keys occur in the text, which part number comes
                // back is not defined.
                if (extra.indexOf(o) >= 0)
                {
                    ret = (String) _extras.get(o);
                    break;
                }
            }
        }
        return ret;
    }

  
	/**
	 * @return Returns the family.
	 */
    public String getFamily() {
		return _family;
	}

    /**
	 * @return Returns the HW components.
	 */
	public Vector getHWComponents() {
		// Returns the internal vector, not a copy. Adding to it changes this entity, and with it
		// the result of isMainboardOnlyDevice in HWDevice.
		return _hwComponents;
	}

    /**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return _label;
	}

    /**
	 * @return Returns the name.
	 */
	public String getName() {
		return _name;
	}

    /**
     * @return PartNo
     */
    public String getPartNo() {
        return _partno;
    }

    public int getType() {
		return _type;
	}


    public boolean hasExtras()
    {
        return _extras != null && _extras.size() > 0;
    }

    /**
     * Stores the table itself, so later changes to it by the caller affect findPNFromExtra.
     */
    void setExtras(Hashtable extras)
    {
        this._extras = extras;
    }

    /**
     * setHWComponents. Appends the given components to the existing ones.
     * @param comp
     */
    public void setHWComponents(Vector comp) {
	    // Appends rather than replaces, so calling twice with the same vector adds each component
	    // twice. A null vector throws NullPointerException.
	    Enumeration e = comp.elements();
		while(e.hasMoreElements()){
			HWComponent ob = (HWComponent)e.nextElement();
			_hwComponents.addElement(ob);
        }
    }

    /**
	 * @param label The label to set.
	 */
	public void setLabel(String label) {
		_label = label;
	}

    /**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		_name = name;
	}

}
