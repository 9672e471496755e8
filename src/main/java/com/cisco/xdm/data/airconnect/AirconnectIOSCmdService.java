/*
 * Builds, connects and returns an IOS command service for a device, choosing its transport from a
 * protocol string. When an effective applet exists, its parameters can override the protocol,
 * host, port and credentials before that choice is made. The result is kept in the shared static
 * cmdSvc, so a console service is reused across calls while the other protocols replace it. The
 * shorter overloads pass -1 as the timeout and false as the AAA flag to the six-argument create.
 */
package com.cisco.xdm.data.airconnect;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.FileIOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.PAIIOSCmdService;
import com.cisco.xdm.net.cmdsvc.SSHIOSCmdService;
import com.cisco.xdm.net.cmdsvc.TelnetIOSCmdService;

import java.applet.Applet;

public class AirconnectIOSCmdService{
	
	/**
	 * _Trace will print debugging lines to stdout
	 */
    public static boolean		_Trace				= false;
	/**
	 * Starts as a console service, so the first console request reuses this instance.
	 */
	public static IOSCmdService cmdSvc = new AirconnectConsoleCmdService();
		
    private AirconnectIOSCmdService() {
    }

	public static IOSCmdService create(String protocol, String host,
		int port, CredentialRepository credRep) throws IOSCmdServiceException {
		return create(protocol, host, port, credRep, -1);
	}
    
	public static IOSCmdService create(String protocol, String host,
			int port, CredentialRepository credRep, int controlTimeout) throws IOSCmdServiceException {
			return create(protocol, host, port, credRep, false, controlTimeout);
		}
	
	public static IOSCmdService create(String protocol, String host,
			int port, CredentialRepository credRep, boolean isAAA) throws IOSCmdServiceException {
			return create(protocol, host, port, credRep, isAAA, -1);
		}
    
    public static IOSCmdService create(String protocol, String host,
    	int port, CredentialRepository credRep, boolean isAAA, int controlTimeout) throws IOSCmdServiceException {

		// With no applet, the arguments are used exactly as passed.
		Applet applet = SgzApplet.getEffectiveApplet();
		boolean sshDebug = false;
		if (applet!=null) {
		    String cmdsvcProt, cmdsvcPort, cmdsvcHost;
		    cmdsvcProt = applet.getParameter("cmdsvcProt");
		    cmdsvcPort = applet.getParameter("cmdsvcPort");
		    cmdsvcHost = applet.getParameter("cmdsvcHost");
		    // Boolean.valueOf gives false for null or any text but "true" (case ignored), so every
		    // call that has an applet resets _Trace.
		    _Trace = Boolean.valueOf(applet.getParameter("cmdsvcTrace"));
		    sshDebug = Boolean.valueOf(applet.getParameter("sshd"));
		    if(cmdsvcProt!=null) protocol = cmdsvcProt;
		    // Integer.parseInt throws NumberFormatException on a non-numeric parameter.
		    if(cmdsvcPort!=null) port = Integer.parseInt(cmdsvcPort);
		    if(cmdsvcHost!=null) host = cmdsvcHost;
		    if(!protocol.equals("console")) {
			// Builds a new repository from the caller's and puts the applet's user and password in
			// slots 1 and 2.
			CredentialRepository crep = new CredentialRepository(credRep);
		    	crep.setCredential(1, applet.getParameter("cmdsvcUser"));
			crep.setCredential(2, applet.getParameter("cmdsvcPass"));
		    	credRep = crep;
			} else {
			// For console, a null repository is kept as null, because it decides which config flag
			// is set below.
			if(credRep != null) {
			    CredentialRepository crep = new CredentialRepository(credRep);
		    	crep.setCredential(1, applet.getParameter("cmdsvcUser"));
			crep.setCredential(2, applet.getParameter("cmdsvcPass"));
		    	credRep = crep;
			}
		    }
		}

		if (_Trace) {
		    // The password is never printed, only the user in slot 1.
		    System.out.println("AirconnectIOSCmdservice.create: protocol="+protocol+" host="+host+" port="+port+" user="+credRep.getCredential(1)+" password=********");
		}

		if (protocol != null) {
		    // Any protocol starting with "http", such as "https", gets the PAI service.
		    if (protocol.startsWith("http")) {
		    	cmdSvc = new PAIIOSCmdService();
		    } else if (protocol.equals("ssh")) {
                cmdSvc = new SSHIOSCmdService();
				((SSHIOSCmdService)cmdSvc).setDebug(sshDebug);
				
		    } else if (protocol.equals("telnet")) {
		        cmdSvc = new TelnetIOSCmdService();
		    } else if (protocol.equals("console")) {
		    	// A console service already held is kept, along with its state.
		    	if (!(cmdSvc instanceof AirconnectConsoleCmdService)) {
		    		cmdSvc = new AirconnectConsoleCmdService();
		    	}
		    	if(credRep != null){
		    		((AirconnectConsoleCmdService)cmdSvc).setConfigFlag();
		    	}else{
		    		((AirconnectConsoleCmdService)cmdSvc).usSetConfigFlag();
		    	}
		    } else if (protocol.equals("file")) {
		    	cmdSvc = new FileIOSCmdService();
		    }
		    
			if (cmdSvc != null) {
				// -1 leaves the service's own timeout unchanged.
				if ( controlTimeout != -1 ) {
					cmdSvc.setInternalTimeout(controlTimeout);
				}
			   
				// Only the console service is given the isAAA flag.
				if (cmdSvc instanceof AirconnectConsoleCmdService)
					((AirconnectConsoleCmdService)cmdSvc).connect(protocol, host,
						port, credRep, isAAA);
				else
					cmdSvc.connect(protocol, host, port, credRep);
				return cmdSvc;
			}
	    }
		
		// Reached when protocol or cmdSvc is null. An unrecognized protocol such as "ftp" leaves
		// cmdSvc unchanged, so the previously held service is connected instead.
		throw new IOSCmdServiceException("No IOS command service available ("
			+protocol+")");
	}
}
