package com.cisco.xdm.net.cmdsvc;

/*
 * interface providing communication to ios devices.
 * pre-defined communication protocols (like telnet) are handled by implementing classes
 * 
 * a CLIService object is by default in a pre-defined timeout for communication. 
 * the setTimeout method can be use to overwrite that default
 * 
 * if a timeout occurs during the communication, the connection itself must not collapse
 * since this must only be overwritten by the close method or user's interaction 
 */
public interface IOSCmdService {
	
	/*
	 * add a listener that is notified in case of an exception
	 */
	public void addIOSCmdServiceExpListener(IOSCmdServiceExpListener listener);
	
	/*
	 * terminate the connection (disconnect)
	 */
	public void close() throws IOSCmdServiceException;
	
	/*
	 * execute a configuration commands that do not need user interactively
	 */
	public IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException; 

	/*
	 * execute a configuration commands that need user interactively
	 */
	public IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler) 
		throws IOSCmdServiceException;
	
	/*
	 * establish connection to ios device
	 * 
	 * assumption is made that only one connection is used at every time. if different connections
	 * are used, the connection environment has to be handled by the calling class
	 */
	public void connect(String protocol, String ipAddress, int port, CredentialRepository credRep) 
		throws IOSCmdServiceException;
	
	/*
	 * execute non-configuration commands that do not need user interactively
	 */
	public IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException;
	
	/*
	 * execute a non-configuration commands that need user interactively
	 */
	public IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf promptHandler)
		throws IOSCmdServiceException; 
		
	public CredentialRepository getCredentialRepository();
	
	/*
	 * get the first lsitener of the list
	 */
	public IOSCmdServiceExpListener getFirstExpListener();
	
	public String getIPAddress();
	
	public int getPort();
	
	public String getProtocol();

	/*
	 * get the in the moment used timeout value
	 */
	public int getTimeout() throws IOSCmdServiceException;
	
	/*
	 * whether the communication is secure
	 */
	public boolean isSecure();
	
	/*
	 * remove listener that would be notified on an exception
	 */
	public void removeIOSCmdServiceExpListener(IOSCmdServiceExpListener listener);
	
	/*
	 * set a timeout value for connection an it's configuration or execution.
	 * this value is used until the method is called again to overwrite the in the moment value.
	 */
	public void setTimeout(int milliSeconds) throws IOSCmdServiceException;
	
	public int getInternalTimeout()throws IOSCmdServiceException;
	
	public void setInternalTimeout(int milliSeconds)throws IOSCmdServiceException;
	
	public int getSecondaryInternalTimeout()throws IOSCmdServiceException;
	
	public void setSecondaryInternalTimeout(int milliSeconds)throws IOSCmdServiceException;

}
