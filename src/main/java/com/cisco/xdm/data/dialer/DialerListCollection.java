/*
 * Keeps a configuration's dialer-list entries in a hash table keyed by the group number joined to
 * the protocol, e.g. group 3 with ip gives the key 3ip. populate builds one DialerList per
 * dialer-list command in the parsed configuration and stores it under that key, so two commands
 * with the same group and protocol leave only the later one. createDialerList only builds an entry
 * with the lowest free group number; it is stored and counted as used once added with
 * addDialerList, and removeDialerList deletes by the same key.
 */
package com.cisco.xdm.data.dialer;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

public class DialerListCollection extends XDMHashCollection {
    public static final int DEBUG=1;
    public static final int INFO=2;
    public static final int WARN=3;
    public static final int ERROR=4;
    public static final int FATAL=5;
    public static int DEBUG_LEVEL=WARN;
    public DialerListCollection() {
        super();
        if(DEBUG_LEVEL<=DEBUG)
            System.out.println("DialerListCollection() "+getClass().getName());
    }
    public DialerListCollection(XDMObject parent) {
        super(parent);
        if(DEBUG_LEVEL<=DEBUG)
            System.out.println("DialerListCollection() "+getClass().getName());
    }
    public DialerListCollection(XDMObject parent, boolean isReadOnly) {
        super(parent, isReadOnly);
        if(DEBUG_LEVEL<=DEBUG)
            System.out.println("DialerListCollection() "+getClass().getName());
    }
    /**
     * Sets this collection as parent before storing; the key uses the current group and protocol,
     * so changing those afterwards leaves the entry under its old key.
     */
    public void addDialerList(DialerList map) {
        map.setParent(this);
        put(map.getGroup()+map.getProtocol(),map);
    }
    public DialerList createDialerList()
    {   int n=getNextNumber();
    	 if(DEBUG_LEVEL<=INFO)
         System.out.println("createDialerList() "+getClass().getName());
         return new DialerList(n);
    }
    public boolean equals(Object obj) {
        if(DEBUG_LEVEL<=DEBUG)
            System.out.println("equals() "+getClass().getName());
        if(obj==null ||
            !(obj.getClass().equals(getClass())) ) return false;

        return super.equals(obj);
    }
    // Lowest group number (1..128) not used yet; 1 if all are taken
    private int getNextNumber()
    {
    	 // Marks used groups at index group-1, so each stored group must lie in 1..128 to fit the
    	 // array. E.g. groups 1, 2 and 4 in use give 3.
    	 int [] nextDL=new int[128];
    	 for(int i=0;i<128;i++)
    	 	nextDL[i]=0;
 		
        Enumeration e=elements();
        while(e.hasMoreElements())
        {
            DialerList ctrlType=(DialerList)e.nextElement();
            nextDL[ctrlType.getGroup()-1]=1;
        }
        for(int i=0;i<128;i++)
		{
		if(nextDL[i]==0) return i+1;
		}
        return 1;
    }
    
    public void populate(ConfigValues config, CmdValues cmdVal)
    	throws XDMException,CliGPBException {
        if(DEBUG_LEVEL<=INFO)
             System.out.println("populate() "+getClass().getName());
        // Takes every dialer-list command whatever its arguments; a null result means the
        // configuration has none.
        ConfigValues dialerCmds = config.getCmds("dialer-list",".*",".*", false);
		if (dialerCmds == null) return;
		for (int i = 0; i < dialerCmds.numCmds(); i++) 
		{
			DialerList dl = new DialerList(this,false);
			dl.setParent(this);
			dl.populate(config, dialerCmds.getCmdValues(i));
			// add the dialer to the hash table
			_hashTable.put(dl.getGroup()+dl.getProtocol(), dl);
		}
       
    }
    /**
     * Removes by the same group+protocol key used on insert, then marks the collection modified.
     */
    public void removeDialerList(DialerList map) {
    	remove(map.getGroup()+map.getProtocol());
		setModified();
    }

    /**
     * One entry's toString per line, in the hash table's enumeration order.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer() ;
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			buf.append(e.nextElement().toString() + "\n") ;
		}
		return buf.toString();
    }

}
