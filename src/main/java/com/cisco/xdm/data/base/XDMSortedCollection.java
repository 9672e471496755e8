package com.cisco.xdm.data.base;

import java.util.Enumeration;
import java.util.Vector;

//This class derives from the hashtable and provides sorted enumeration
public class XDMSortedCollection extends XDMHashCollection
{   
    public XDMSortedCollection()
    {        
        super();
        
    }  
    
    public XDMSortedCollection( XDMObject parent )
    {        
        super(parent);
    }    

    public XDMSortedCollection(XDMObject parent,boolean isReadOnly)
    {
        super(parent,isReadOnly);
    }    
    
    // Derived classes should implement the comparison
    protected boolean compareTo(Object o1, Object o2)
    {
        return false;    
    }
    
    public synchronized Enumeration keys()
    {
        // If Modified or not created, recreate the list
        if(_sortedKeys == null || isModified() == true )
        {
            // A fresh Vector is assigned rather than the old one cleared, so enumerations already
            // handed out keep their earlier snapshot.
            _sortedKeys = new Vector();
        
            // Create a Set of keys
            Enumeration e = super.keys();
            while(e.hasMoreElements())
            {
                _sortedKeys.addElement(e.nextElement());
            }    
           
            //Perform an N^2 sort
            for (int i=0;i<_sortedKeys.size()-1;i++)
            {
                for (int j=i+1;j<_sortedKeys.size();j++)
                {
                    if(compareTo(_sortedKeys.elementAt(i),_sortedKeys.elementAt(j)) == false)
                    {
                        //Swap them
                        Object obj = _sortedKeys.elementAt(i);
                        _sortedKeys.setElementAt(_sortedKeys.elementAt(j),i);
                        _sortedKeys.setElementAt(obj,j);                        
                    }
                }                                    
            }            
        }
        
        // Return the Enumeration
        return _sortedKeys.elements();
    }
    
    private Vector _sortedKeys = null;
}
