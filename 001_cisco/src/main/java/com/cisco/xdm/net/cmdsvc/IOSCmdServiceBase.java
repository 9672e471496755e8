/*
 * Base for services that run commands on an IOS device. Subclasses implement connecting, exec,
 * config, close and timeouts, and fill the protected connection fields. It also keeps the list of
 * exception listeners. A subclass builds failures through processIOSCmdServiceException, which
 * notifies every registered listener and returns the exception for the subclass to throw. Internal
 * timeouts read 0 here and their setters do nothing until a subclass overrides them.
 */
package com.cisco.xdm.net.cmdsvc;

import java.util.Enumeration;
import java.util.Vector;

/*
 * basic implementation
 * 
 */
public abstract class IOSCmdServiceBase implements IOSCmdService {
	/*
	 * full qualified name of protocol used by connection
	 */
	protected String _protocol = "";

	/*
	 * ip address of ios device
	 */
	protected String _ipAddress = "";

	/*
	 * port of ios device
	 */
	protected int _port = -1;

	/*
	 * credential repository used to open secure connection
	 */
	protected CredentialRepository _credRep;

	/*
	 * vector of listeners
	 */
	protected Vector _cmdExpListener = new Vector();

	/*
	 * constructor
	 */
	public IOSCmdServiceBase() {
		super();
	}

	/**
	 * Vector allows duplicates, so a listener added twice is notified twice per exception.
	 */
	public synchronized void addIOSCmdServiceExpListener(IOSCmdServiceExpListener listener) {
		_cmdExpListener.addElement(listener);
	}

	public abstract void close() throws IOSCmdServiceException;

	public abstract IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException;

	public abstract IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler)
			throws IOSCmdServiceException;

	public abstract void connect(String protocol, String ipAddress, int port,
			CredentialRepository credRep) throws IOSCmdServiceException;

	public abstract IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException;

	public abstract IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf promptHandler)
			throws IOSCmdServiceException;

	public CredentialRepository getCredentialRepository() {
		return _credRep;
	}

	/*
	 * get first listener
	 * 
	 */
	public synchronized IOSCmdServiceExpListener getFirstExpListener() {
		// Returns null when no listener is registered.
		if (_cmdExpListener.size() < 1) {
			return null;
		} else {
			return (IOSCmdServiceExpListener) _cmdExpListener.firstElement();
		}
	}

	public String getIPAddress() {
		return _ipAddress;
	}

	/**
	 * The default of 0 is returned regardless of any value passed to setInternalTimeout.
	 */
	public int getInternalTimeout() {
		return 0;
	}

	public int getPort() {
		return _port;
	}

	public String getProtocol() {
		return _protocol;
	}

	public int getSecondaryInternalTimeout() {
		return 0;
	}

	public abstract int getTimeout() throws IOSCmdServiceException;

	public abstract boolean isSecure();

	/*
	 * process exceptions based on this class
	 */
	protected IOSCmdServiceException processIOSCmdServiceException(Exception e) {
		IOSCmdServiceException exp = new IOSCmdServiceException(e);
		// Listeners are called in the order they were added, and this loop does not take the
		// object's lock that add and remove use.
		Enumeration en = _cmdExpListener.elements();
		while (en.hasMoreElements()) {
			((IOSCmdServiceExpListener) en.nextElement()).exceptionOccurred(exp);
		}
		// The exception is only returned, not thrown; the caller decides whether to throw it.
		return exp;
	}

	/*
	 * process exceptions based on this class
	 */
	protected IOSCmdServiceException processIOSCmdServiceException(String msg) {
		IOSCmdServiceException e = new IOSCmdServiceException(msg);
		Enumeration en = _cmdExpListener.elements();
		while (en.hasMoreElements()) {
			((IOSCmdServiceExpListener) en.nextElement()).exceptionOccurred(e);
		}
		return e;
	}

	public synchronized void removeIOSCmdServiceExpListener(IOSCmdServiceExpListener listener) {
		// removeElement drops only the first occurrence of a listener that was added more than
		// once.
		_cmdExpListener.removeElement(listener);
	}

	public void setInternalTimeout(int secs) {
		// Sub/Derived classes should implement
		return;
	}

	public void setSecondaryInternalTimeout(int secs) {
		// Sub/Derived classes should implement
		return;
	}

	public abstract void setTimeout(int secs) throws IOSCmdServiceException;
}
