/*
 * Turns a port string into a PAM entry. A string containing a dash becomes a PAMRangeEntry; any
 * other string is split on '?' into a PAMEntry port array. A null port gives null.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.data.base.XDMObject;

import java.util.StringTokenizer;

public class PAMEntryFactory 
{	
	private PAMEntryFactory(){ }
	
	public static PAMBaseEntry createPAMEntries(XDMObject parent,String protocol,String l4Protocol,String port, int list){
		int stPort;
		int endPort;
		if(port == null) {
			return null;
		}
		
		if(port.indexOf("-") != -1){

			// For "10-20-30", the start is 10 and the end is 30, because the end is taken after
			// the last dash.
			stPort = Integer.parseInt(port.substring(0,port.indexOf("-")));
			endPort = Integer.parseInt(port.substring(port.lastIndexOf("-")+1));
			return (new PAMRangeEntry(parent,protocol,l4Protocol,stPort,endPort,list));
		}
		// "80?8080" gives {80, 8080}.
		StringTokenizer tknPorts = new StringTokenizer(port, "?");
		int[] arrPorts = new int[tknPorts.countTokens()];
		
		int i = 0;
		while(tknPorts.hasMoreTokens()) {
			arrPorts[i] = Integer.parseInt(tknPorts.nextToken());
			i++;
		}
		
		return (new PAMEntry(parent, protocol, l4Protocol, arrPorts, list));
		
	}
}
