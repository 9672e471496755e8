package com.cisco.xdm.net.cmdsvc;

import java.util.HashMap;

/**
 * Contract for sending CLI commands to a device. FileIOSCmdService answers from a cache or bundled
 * demo data instead of a live device.
 */
public interface IOSCmdService {
	/**
	 * Indicate if the transport is secure such as HTTPS or SSL.
	 */
	public boolean isSecure();

	/**
	 * Indicate if this host is trusted.
	 */
	public boolean isTrustedHost();

	/**
	 * Close the transport and cleanup resources.
	 */
	void close() throws IOSCmdServiceException;

	/**
	 * Handle multiple CLI configs.
	 */
	public IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException;

	/**
	 * Execute an interactive Config CLI. The handler is called to get
	 * responses to questions called out by the CLI.
	 */
	public IOSCmdResponse[] config(String[] cmds, PromptHandlerIf handler)
		throws IOSCmdServiceException;

	/**
	 * Connect to the device.
	 */
	void connect(String protocol, String ipAddress, int port,
		CredentialRepository credRep) throws IOSCmdServiceException;

	/**
	 * Execute commands on the router.
	 */
	public IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException;

	/**
	 * Execute an interactive CLI. The handler is called to get responses to
	 * questions called out by the CLI.
	 */
	public IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf handler)
		throws IOSCmdServiceException;

	/**
	 * Get the timeout for threads called connect(), exec(), etc...
	 */
	public int getTimeout() throws IOSCmdServiceException;

	/**
	 * Indicate if this is a demo host.
	 */
	public boolean isDemoDevice();

	/**
	 * Set the timeout for threads called connect(), exec(), etc...
	 */
	public void setTimeout(int msecs) throws IOSCmdServiceException;

	/**
	 * Add a listener to the CLI Service.
	 */
	public void addIOSCmdServiceExpListener(IOSCmdServiceExpListener l);

	/**
	 * Return the underlying credential repository responsible for storing
	 * and retreiving user IDs and passwords needed to login on to the device.
	 */
	public CredentialRepository getCredentialRepository();

	/**
	 * Return the first listener attached to this object.
	 */
	public IOSCmdServiceExpListener getFirstExpListener();

	/**
	 * Return the IP Address.
	 */
	public String getIPAddress();

	/**
	 * Get the interal timeout value for the CLI service.
	 */
	public int getInternalTimeout() throws IOSCmdServiceException;

	/**
	 * Return the port number.
	 */
	public int getPort();

	/**
	 * Return the protocol used by the CLI Service
	 */
	public String getProtocol();
	
	 void setInternalTimeout(int paramInt) throws IOSCmdServiceException;

	 void removeIOSCmdServiceExpListener(IOSCmdServiceExpListener paramIOSCmdServiceExpListener);

	 void removeAllListeners();
	 
	 void empty_cli_cache();

	 int getSecondaryInternalTimeout() throws IOSCmdServiceException;

	 void setSecondaryInternalTimeout(int paramInt) throws IOSCmdServiceException;

	 void populate_monitorcli_cache(String cli) throws IOSCmdServiceException;
	 
	 void populate_cli_cache() throws IOSCmdServiceException;
	 
	 void setCommunicationStatus(boolean status);
	 
	 void initCmdExpListener();
	 
	 void setHostTrusted(boolean isTrusted);
	 
	 /**
	  * In FileIOSCmdService, true also loads the demo XML named by the connect address, so it must
	  * follow connect.
	  */
	 void setDemoDevice(boolean isDemo);
	 
	 void set_cli_cache(HashMap clicache);
	 
	 /**
	  * In FileIOSCmdService, keys are a single command name or a SEP-joined batch. Values are a
	  * single response or a response array, and the map may be null.
	  */
	 HashMap get_cli_cache();
	 

}
