package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.util.sgz.SgzApplet;

import java.applet.Applet;

public class IOSCmdServiceFactory
{
    public static boolean _Trace = false;

    private IOSCmdServiceFactory()
    {

    }

    /**
     * Create new IOSCmdService implementation
     * <p>
     *
     * @param protocol Direct client to use appropriate protocol ("https", "ssh", "telnet", "console", "file")
     * @param host hostname or IP address of target router
     * @param port Port for connection
     * @param credRep Interface used to get credentials to access the router
     *
     * @return an IOSCmdService instance from which commands can be executed
     * @exception IOSCmdServiceException
     */

    public static IOSCmdService create(String protocol, String host, int port,
	CredentialRepository credRep) throws IOSCmdServiceException
    {
	return(create(protocol, host, port, credRep, -1));

    }

    public static IOSCmdService create(String protocol, String host, int port,
	CredentialRepository credRep, int controlTimeout) throws IOSCmdServiceException
    {
	boolean sshDebug = false;

	Applet applet = SgzApplet.getEffectiveApplet();
	if (applet != null)
	{
	    String cmdsvcProt = applet.getParameter("cmdsvcProt");
	    String cmdsvcPort = applet.getParameter("cmdsvcPort");
	    String cmdsvcHost = applet.getParameter("cmdsvcHost");
	    _Trace = (Boolean.valueOf(applet.getParameter("cmdsvcTrace")))
			.booleanValue();
	    sshDebug = (Boolean.valueOf(applet.getParameter("sshd")))
			.booleanValue();

	    //
	    // If any of the command service parameters were available, use those
	    //
	    if (cmdsvcProt != null)
	    {
		protocol = cmdsvcProt;
	    }
	    if (cmdsvcPort != null)
	    {
		port = Integer.parseInt(cmdsvcPort);
	    }
	    if (cmdsvcHost != null)
	    {
		host = cmdsvcHost;
	    }

	    if (!protocol.equals("console"))
		{
			credRep = new CredentialRepository(credRep);
			credRep.setCredential(1,
				applet.getParameter("cmdsvcUser"));
			credRep.setCredential(2,
				applet.getParameter("cmdsvcPass"));
		}
	    else 
		{	
			if (credRep != null) 
			{
	    	credRep = new CredentialRepository(credRep);
	    	credRep.setCredential(1,
				applet.getParameter("cmdsvcUser"));
			credRep.setCredential(2,
				applet.getParameter("cmdsvcPass"));
	    	}
		}
	}

	if (_Trace)
	{
	    System.out.println(new StringBuffer(
		"IOSCmdServiceFactory.create: protocol=")
		.append(protocol)
		.append(" host=").append(host)
		.append(" port=").append(port)
		.append(" user=")
		.append(credRep == null ? null : credRep.getCredential(1))
		.append(" password=")
		.append("********")
		.toString());
	}

	IOSCmdService cmdSvc = null;
	if (protocol != null)
	{
	    if (protocol.startsWith("http"))
	    {
		cmdSvc = new PAIIOSCmdService();
	    }
	    else if (protocol.equals("ssh"))
	    {
		cmdSvc = new SSHIOSCmdService();

		//
		// Pass the debug flag on to the SSH service
		//
		((SSHIOSCmdService)cmdSvc).setDebug(sshDebug);
	    }
	    else if (protocol.equals("telnet"))
	    {
		cmdSvc = new TelnetIOSCmdService();
	    }
	    else if (protocol.equals("console"))
	    {
		cmdSvc = new ConsoleIOSCmdService();
		if (credRep != null) ((ConsoleIOSCmdService)cmdSvc).setConfigFlag();
		else ((ConsoleIOSCmdService)cmdSvc).usSetConfigFlag();
	    }
	    else if (protocol.equals("file"))
	    {
		cmdSvc = new FileIOSCmdService();
	    }
	}

	if (cmdSvc == null)
	{
	    throw new IOSCmdServiceException(new StringBuffer(
		"No IOS command service available (")
		.append(protocol)
		.append(")"). toString()
		);
	}

	if (controlTimeout != -1)
	{
	    cmdSvc.setInternalTimeout(controlTimeout);
	}
	cmdSvc.connect(protocol, host, port, credRep);
	return(cmdSvc);
    }
}
