package com.cisco.xdm.data.cbac.feed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * The protocol group in application firewall
 */
public class FwGroup extends FwBase
{
    /**
     * Mixes FwGroup and FwProtocol. Every item that is not an FwGroup is treated as an FwProtocol.
     */
    private Vector items;

    public FwGroup()
    {
        super();
        items=new Vector();
    }
    
    /**
     * @param grp The group to be added to this group
     */
    public void addGroup(FwGroup grp)
    {
        items.addElement(grp);
    }
    
    /**
     * @param prot The protocol object to be added to this group
     */
    public void addProtocol(FwProtocol prot)
    {
        items.addElement(prot);
    }
    
    /**
     * @param v Vector that will contain the newly added protocols
     */
    public void addProtocols(Vector v)
    {
        // Depth-first: appends protocol names in item order. v is not cleared first.
        for(Enumeration e=items.elements();e.hasMoreElements();)
        {
            FwBase base=(FwBase)e.nextElement();
            if(base instanceof FwGroup)
            {
                FwGroup grp=(FwGroup)base;
                grp.addProtocols(v);
            } else
            {
                v.addElement(base.getName());
            }
        }
    }
    
    /**
     * copy the object
     * @return Copy of this object
     */
    public Object clone()
    {
		// super.clone copies name and resid. items is then replaced so the copy does not share the
		// vector, and each child is cloned recursively.
		FwGroup cloneEntry = (FwGroup)super.clone();
	
		cloneEntry.items = new Vector();
			Enumeration en = items.elements();
			while (en.hasMoreElements()){
				FwBase fwbase = (FwBase)((FwBase)en.nextElement()).clone();
				cloneEntry.items.addElement(fwbase);
			}
		
		return cloneEntry;
    }

     
    /**
     * @return true if this groups contains other groups; false otherwise
     */
    public boolean containsGroup()
    {
        for(Enumeration e=items.elements();e.hasMoreElements();)
        {
            FwBase base=(FwBase)e.nextElement();
            if(base instanceof FwGroup)
                return true;
        }
        
        return false;
    }
    
    /**
     * @return all elements in current group
     */
    public Vector getItems()
    {
        return items;
    }
    
    /**
     * @param prot The protocol to match
     * @return Return the FwProtocol object if found; null otherwise 
     */
    public FwProtocol getProtocol(String prot)
    {
        // Depth-first: a subgroup is searched at its position among the items, and the first match
        // wins. Protocol items must have a non-null name.
        for(Enumeration e=items.elements();e.hasMoreElements();)
        {
            FwBase base=(FwBase)e.nextElement();
            if(base instanceof FwGroup)
            {
                FwProtocol p=((FwGroup)base).getProtocol(prot);
                if(p!=null)
                    return p;
            } else 
            {
                if(base.getName().equals(prot))
                    return (FwProtocol) base;
            }
        }
        
        return null;
    }
    
    /**
     * @return true if group has no items; false otherwise
     */
    public boolean isEmpty()
    {
        return items.size()==0;
    }
    
    /**
     * Parses the JDOM element that was retrieved from the feed XML
     * @param grp <group> JDOM
     */
    public void parse(Element grp)
    {
        // Missing attributes give null, replacing the constructor's empty strings.
        name=grp.getAttributeValue(FwFeedKey.tag_name);
        resid=grp.getAttributeValue(FwFeedKey.tag_resid);
        List l=grp.getChildren();
        Iterator it=l.iterator();
        while(it.hasNext())
        {
            Element item=(Element)it.next();
            String itemname=item.getName();
            // Any child not named tag_group is parsed as a protocol.
            if(itemname.equals(FwFeedKey.tag_group))
            {
                FwGroup subgrp=new FwGroup();
                subgrp.parse(item);
                addGroup(subgrp);
            } else
            {
                FwProtocol prot=new FwProtocol();
                prot.parse(item);
                addProtocol(prot);
            }
        }
    }

	/**
	 * @param fwProtocol The protocol to be removed from items
	 */
	public void removeProtocol(FwProtocol fwProtocol)
	{
		// Removes the first item equal to fwProtocol, and only at this level; nested groups are
		// not searched. Nothing happens if it is absent.
		items.removeElement(fwProtocol);
	}

    /**
     * Generates a string representations of <group>
     * @return The string representations of <group>
     */
    public String toString()
    {
        StringBuffer str=new StringBuffer();
        str.append(new StringBuffer("Group: ").append(name).toString());
        str.append(System.getProperty("line.separator"));
        for(Enumeration e=items.elements();e.hasMoreElements();)
        {
            FwBase base=(FwBase)e.nextElement();
            if(base instanceof FwGroup)
            {
                str.append(((FwGroup)base).toString());
            } else
            {
                str.append(((FwProtocol)base).toString());
            }
        }
        
        return str.toString();
    }
    
    /**
     * Traverses the item tree and keeps only the protocols that are contained in
     * the given hashtable and have no alt command; all other protocols are removed.
     * Sub groups left empty are removed as well.
     * @param protocols the hashtable of the protocol names to be kept
     */
    public void trimProtocols(Hashtable protocols)
    {
        // Nothing to trim in an empty group.
        if (isEmpty()) 
            return;
        
        // itemCount mirrors items.size() as items are removed. idx advances only past kept items,
        // because a removal shifts the next item into the same slot. Example with [A keep, B drop,
        // C keep]: A kept, idx 1. B removed, count 2, C now at 1. C kept, idx 2 equals count 2, so
        // the loop stops.
        int itemCount = items.size();
        // Ends when every item has been removed (itemCount 0) or, through the check below, when
        // idx passes the last item.
        for (int idx = 0;itemCount > 0;)
        {
            try
            {
                FwBase fwBase = (FwBase) items.elementAt(idx);
                if (fwBase instanceof FwProtocol)
		        {
                    FwProtocol fwProtocol = (FwProtocol) fwBase;
                    // Kept only if the name is in the table and the alt command is empty.
                    // getAltCmd must not return null.
                    if (protocols.containsKey(fwProtocol.getName()) && fwProtocol.getAltCmd().equals(""))
                    {
                        idx++;
                    } else
                    {
                        items.removeElementAt(idx);
                        itemCount--;
                    }
                } else
                if (fwBase instanceof FwGroup)
                {
                    FwGroup grp = (FwGroup) fwBase;
                    // Trims the subgroup first, so a subgroup left with no items is removed from
                    // this group too.
                    grp.trimProtocols(protocols);
                    if (grp.isEmpty())
                    {
                        items.removeElement(grp);
                        itemCount--;
                    } else
                    {
                        idx++;
                    }
                }
                
                if (idx >= itemCount)
                    break;
            } catch (ArrayIndexOutOfBoundsException e)
            {
                // An out-of-range index prints the trace and ends the trim; the exception does not
                // propagate.
                e.printStackTrace();
                break;
            }
        }           
    }
}
