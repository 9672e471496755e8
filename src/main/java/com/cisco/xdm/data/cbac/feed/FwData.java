package com.cisco.xdm.data.cbac.feed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * The data object in application firewall
 */
public class FwData implements Cloneable{
    /**
     * Holds only FwGroup objects; every reader casts its elements to FwGroup.
     */
    private Vector groups;
    
    public FwData()
    {
        groups=new Vector();
    }
    
    /**
     * Creates and returns a copy of this object.
     * 
     * @return Copy of this object
     */
    public Object clone(){
		FwData  cloneEntry = null;
		
		try {
			cloneEntry = (FwData)super.clone();
			// Deep copy: a new vector with every group cloned, so changes to the copy's groups
			// leave this object untouched.
			cloneEntry.groups = new Vector();
			Enumeration en = groups.elements();
			while (en.hasMoreElements()){
				FwBase fwbase = (FwBase)((FwBase)en.nextElement()).clone();
				cloneEntry.groups.addElement(fwbase);
			}
			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return cloneEntry;
    }
    
    /**
     * Generates a list of all the Group protocols found in the firewall feed
     * @return Vector containing each Group protocol that was found
     */
    public Vector getAllProtocolGroups()
    {
        // Lists each top-level group, then its direct subgroups. Groups nested deeper than one
        // level are not included.
        Vector protocolCollection=new Vector();
        Vector groups=getGroups();
        for(int i=0;i< groups.size();i++){
            FwGroup grp=(FwGroup)groups.elementAt(i);
            protocolCollection.addElement(grp);
            Vector items=grp.getItems();
            for(int j=0;j<items.size();j++)
            {
                FwBase item=(FwBase)items.elementAt(j);
                if(item instanceof FwGroup)
                    protocolCollection.addElement(item);   
            }
        }
        
        return protocolCollection;
    }

    /**
     * Searches the firewall feed for a given Group protocol
     * @param groupname The name of the group protocol
     * @return The matching FwGroup (null is returned if there is no match)
     */
    public FwGroup getGroup(String groupname)
    {
        // Search order is a top-level group's name, then its direct subgroups, then the next
        // top-level group. The first match wins. Subgroup names are not null-checked.
        for(Enumeration e=groups.elements();e.hasMoreElements();)
        {
            FwGroup grp=(FwGroup)e.nextElement();
            if(grp.getName()!=null && grp.getName().equals(groupname))
                return grp;
            Vector items=grp.getItems();
            for(int j=0;j<items.size();j++)
            {
                FwBase item=(FwBase)items.elementAt(j);
                if( item instanceof FwGroup )
                    if( item.getName().equals(groupname) )
                        return (FwGroup)item;
            }
        }
        
        return null;
    }
    
    /**
     * Find the group name from the protocol name
     * @param protocolName - the name of a protocol
     * @return name of the protocol group that contains the protocol
     */
    public String getGroupName(String protocolName)
    {
        // Stays null; returned when no group holds the protocol.
        String groupName=null;
        for(Enumeration e=groups.elements();e.hasMoreElements();)
        {
            FwGroup grp=(FwGroup)e.nextElement();
            Vector items=grp.getItems();
            for(int j=0;j<items.size();j++)
            {
                FwBase item=(FwBase)items.elementAt(j);
                // Subgroups are checked before the top-level group itself. A protocol inside a
                // subgroup therefore yields the subgroup's name. The top-level name is returned
                // only for protocols held directly in it.
                if( item instanceof FwGroup )
                {
                    FwProtocol prot=((FwGroup)item).getProtocol(protocolName);
                    if( prot!=null )
                        return item.getName();
                }
            }
            
            FwProtocol prot=grp.getProtocol(protocolName);
            if( prot!=null )
                return grp.getName();
        }
        return groupName;
    }
    
    /**
     * @return Vector containing the protocol groups found in retrieved application firewall feed
     */
    public Vector getGroups()
    {
        // Returns the live vector, not a copy; edits change this object.
        return groups;
    }
    
    /**
     * Searches the protocols for the protocol in the argument 
     * Returns the protocol if found, otherwise returns null.
     * @param prot - the protocol to be searched for
     * @return the protocol if found otherwise returns null.
     */
    public FwProtocol getProtocol(String prot)
    {
        for(Enumeration e=groups.elements();e.hasMoreElements();)
        {
            FwGroup grp=(FwGroup)e.nextElement();
            // FwGroup.getProtocol also searches nested groups, so the first match in feed order at
            // any depth wins.
            FwProtocol fwprot=grp.getProtocol(prot);
            if( fwprot!=null )
                return fwprot;
        }
        
        return null;
    }

    /**
     * @return Vector containing the names of all protocols found in retrieved application firewall feed
     */
    public Vector getProtocols()
    {
        // Names of protocols at every depth, in feed order; duplicates are kept.
        Vector v=new Vector();
        for(Enumeration e=groups.elements();e.hasMoreElements();)
        {
            FwGroup grp=(FwGroup)e.nextElement();
            grp.addProtocols(v);
        }
        
        return v;
    }

    /**
     * Parses the XML needed by the JDOM
     * @param data XML element to parse
     */
    public void parse(Element data)
    {
        // Every child element becomes a group, whatever its element name.
        List l=data.getChildren();
        Iterator it=l.iterator();
        while(it.hasNext())
        {
            Element item=(Element)it.next();
            item.getAttributeValue(FwFeedKey.tag_name);
            FwGroup grp=new FwGroup();
            grp.parse(item);
            // Appends to groups already present, so parsing twice doubles the groups.
            groups.add(grp);
        }
    }

    /**
     * Generates a string representations of <group>
     * @return The string representations of <group>
     */
    public String toString()
    {
        StringBuffer str=new StringBuffer();
        str.append("FwData:").append(System.getProperty("line.separator"));
        for(Enumeration e=groups.elements();e.hasMoreElements();)
        {
            str.append(((FwGroup)e.nextElement()).toString());
        }
        str.append(System.getProperty("line.separator"));
        
        return str.toString();
    }

}
