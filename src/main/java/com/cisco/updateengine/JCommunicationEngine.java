/*
 * Opens a command-service session to a router. `connect` builds credentials and passes them to
 * `tryToConnect`, which maps protocol 0, 1 or 2 to http, telnet or ssh and asks the factory for a
 * service. On an exception, `getStatus` turns the message into a reason code held in `_nReason`.
 * `formatResult` stores the attempt's report in `_result`, which `get_result` returns for the most
 * recent attempt. A telnet attempt that fails with reason 4 or 3 is retried once over ssh.
 */
package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceFactory;

/**
 * Connects to a router through the command service using the specified
 * protocol. A telnet attempt that is refused or canceled is retried over SSH.
 */
public class JCommunicationEngine
{
	private String _result;
	/**
	 * Set only when an attempt fails; a successful attempt leaves the previous value, which
	 * `formatResult` still receives.
	 */
	private int _nReason;

	/**
	 * Connects to the router using the specified protocol and returns the
	 * service, or null on failure. The format of the connect result is:
	 * [Connection]\n Protocol=\n Status=\n Reason=\n
	 */
	public IOSCmdService connect(int protocol, String userid, String password,
			String ip, String strOutFile)
	{
		JLog.debug("Inside connect...");
		IOSCmdService cmdsvc = null;
		CredentialRepository cr = new CredentialRepository(userid, password);
		JLog.debug("Credential Repository created...");
		cmdsvc = connectToRouter(ip, cr, protocol);

		return cmdsvc;
	}

	private IOSCmdService connectToRouter(String ip, CredentialRepository cr, int protocol)
	{
		IOSCmdService comm = tryToConnect(ip, cr, protocol);
		// Protocol 1 is telnet. Reason 4 is a refused connection, and reason 3 is a canceled or
		// unrecognized failure. For example, a refused telnet attempt sets reason 4, and protocol
		// becomes 2 (ssh) for the retry.
		if (comm == null && protocol == 1
				&& (_nReason == 4 || _nReason == 3))
		{
			// Retry over SSH.
			protocol++;
			comm = tryToConnect(ip, cr, protocol);

		}

		return comm;
	}

	/**
	 * Reason 5 replaces the whole connection block with a privilege block, whatever the status.
	 * Otherwise the Reason line is added only for a nonzero status.
	 */
	private void formatResult(int nProtocol, int nStatus, int nReason)
	{
		StringBuffer sb = new StringBuffer("");
		if (nReason == 5)
		{
			sb.append("\n[Priviledge] \nPriviledge=0 \n");

		}
		else
		{
			sb.append("[Connection]");
			sb.append(System.getProperty("line.separator"));
			sb.append("Protocol=").append(Integer.toString(nProtocol));
			sb.append(System.getProperty("line.separator"));
			sb.append("Status=").append(Integer.toString(nStatus));
			sb.append(System.getProperty("line.separator"));
			if (nStatus != 0)
			{
				sb.append("Reason=").append(Integer.toString(nReason));
				sb.append(System.getProperty("line.separator"));
			}
		}
		_result = sb.toString();
	}

	/**
	 * The message is taken from the exception itself, then from its wrapped exception, else it is
	 * empty. Matching gives: "credentials", "login sequence" or an HTTP 401 response map to 1;
	 * timed out or bad IP to 2; "canceled" to 3; refused to 4; insufficient privilege to 5; PAI
	 * not supported to 0. Any other message keeps the default, 3. The "equals" tests need an exact
	 * match, while the others match on a substring.
	 */
	public int getStatus(IOSCmdServiceException e, int protocol)
	{
		int nReason = 3;
		String s = e.getMessage();
		String exMsg = (s != null) ? s : (e._exception.getMessage() != null) ? e._exception
				.getMessage()
				: "";

		JLog.debug(new StringBuffer("Connection Error ").append(exMsg)
				.toString());

		if (exMsg != null)
		{
			// For telnet, a blank message wrapped around a nested IOSCmdServiceException is
			// replaced by the inner exception's own cause message.
			if (exMsg.trim().length() == 0 && protocol == 1
					&& e._exception instanceof IOSCmdServiceException)
			{
				IOSCmdServiceException inner = (IOSCmdServiceException) e._exception;
				exMsg = (inner._exception.getMessage() != null) ? inner._exception
						.getMessage() : exMsg;
			}
			if (exMsg.equals("credentials")
					|| (exMsg.indexOf("HTTP response code") != -1
							&& exMsg.indexOf("401") != -1))
			{
				nReason = 1;
			}
			else if (exMsg.equals("login sequence"))
			{
				nReason = 1;
			}
			else if (exMsg.indexOf("Connection refused") != -1)
			{
				nReason = 4;
			}
			else if (exMsg.equals("canceled"))
			{
				nReason = 3;
			}
			else if (exMsg.indexOf("Connection timed out") != -1
					|| exMsg.indexOf("Bad IP address") != -1)
			{
				nReason = 2;
			}
			else if (exMsg
					.indexOf("PAI communication protocol error - PAI not supported") != -1)
			{
				nReason = 0;
			}
			else if (exMsg.indexOf("Insufficient privilege") != -1)
			{
				nReason = 5;
			}
		}
		else
		{
			nReason = e.getExceptionCode();
		}
		return nReason;
	}

	public String get_result()
	{
		return _result;
	}

	/**
	 * Tries to create a command service using the specified protocol and
	 * records the connection result.
	 */
	public IOSCmdService tryToConnect(String ip, CredentialRepository cr,
			int protocol)
	{
		JLog.debug(new StringBuffer("Using JVM version:").append(
				System.getProperty("java.version")).toString());
		
		String strProtocol = "";
		
		switch (protocol)
		{
		case 0:
			strProtocol = "http";
			break;
		case 1:
			strProtocol = "telnet";
			break;
		case 2:
			strProtocol = "ssh";
			break;
		}
		JLog.debug(new StringBuffer("Trying to connect to ").append(ip).append(
				" using ").append(strProtocol).toString());

		int nStatus = 0;
		IOSCmdService cmdsvc = null;
		try
		{
			cmdsvc = IOSCmdServiceFactory.create(strProtocol, ip, -1, cr);
		}
		catch (IOSCmdServiceException e)
		{
			JLog.error(e);
			JLog.printStackTrace(e);

			// Status 1 marks the failure; the returned service stays null.
			nStatus = 1;
			_nReason = getStatus(e, protocol);
			JLog.debug("Connection Exception\n");
		}
		formatResult(protocol, nStatus, _nReason);
		return cmdsvc;
	}
}
