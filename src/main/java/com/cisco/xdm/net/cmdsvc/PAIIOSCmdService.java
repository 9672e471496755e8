/*
 * Sends batches of device commands over HTTP or HTTPS as one text command set posted to a fixed
 * path, and parses the marker-delimited text reply into IOSCmdResponse objects. connect stores the
 * target, picks a default port when none is given and runs a ping through the same send path as a
 * test. exec and config wrap sendCmds in exec or config mode and turn its null result into an
 * exception. A single lazily built HttpClient carries the repository's credentials. Instance state
 * such as _action, _output, _timeout and the retry counter count is shared across calls, and most
 * public entry points are synchronized to serialize them.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.io.Base64;
import com.cisco.xdm.net.cmdsvc.https.HttpClientSecureProtocolSocketFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.net.ConnectException;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class PAIIOSCmdService extends IOSCmdServiceBase implements
		Serializable {

	public static final int DEFAULT_HTTP_PORT = 80;

	public static final int DEFAULT_HTTPS_PORT = 443;

	/**
	 * Milliseconds (two minutes); used as the socket, connection and connection-manager timeout
	 * and as the retry deadline in sendCmds.
	 */
	public static final int DEFAULT_TIMEOUT = 120000;

	/**
	 * Transient, so it is not serialized; getHttpClientForCommunication builds it when it is null.
	 */
	private transient HttpClient _client = null;

	private static final String CMDSET_URL = "/ios_web_exec/commandset";

	/**
	 * Every line of the request body ends in CRLF, and the whole set ends with an extra blank
	 * line.
	 */
	private static final String CMDSET_TEXT_HEADER = "! COMMANDSET VERSION=\"1.0\"\r\n";

	private static final String CMDSET_TEXT_TRAILER = "! COMMANDSET END\r\n\r\n";

	private static final String CMD_TEXT_OPTIONS_HEADER = "! OPTIONS BEGIN\r\n";

	private static final String CMD_TEXT_OPTIONS_TRAILER = "! OPTIONS END\r\n";

	private static final String CMD_TEXT_TRAILER = "! END\r\n";

	/**
	 * Values for the OPTIONS line written by createCmdTextOptions; action and output are written
	 * only when they differ from their defaults.
	 */
	public static final int CONTINUE = 0;

	public static final int STOP = 1;

	public static final int DEFAULT_ACTION_ON_FAILURE = STOP;

	public static final int EXEC = 0;

	public static final int CONFIG = 1;

	public static final int DEFAULT_MODE = EXEC;

	public static final int QUIET = 0;

	public static final int PLAIN_TEXT = 1;

	public static final int DEFAULT_OUTPUT = PLAIN_TEXT;

	/**
	 * Command-set status codes; sendCmds only checks whether the STATUS value equals SUCCESS.
	 */
	public static final int SUCCESS = 0;

	public static final int UNRECOGNIZED_OPTION = 1;

	public static final int UNRECOGNIZED_VERSION = 2;

	public static final int INVALID_TERMINATION = 3;

	public static final int NULL = 4;

	public static final int INVALID = 5;

	private static final String COMMAND_OUTPUT_BEGIN = "! COMMAND_OUTPUT BEGIN";

	private static final String COMMAND_OUTPUT_END = "! COMMAND_OUTPUT END";

	private static final String COMMAND_BEGIN = "! COMMAND BEGIN";

	private static final String COMMAND_END = "! COMMAND END";

	private static final String OUTPUT_BEGIN = "! OUTPUT BEGIN";

	private static final String OUTPUT_END = "! OUTPUT END";

	private static final String STATUS_BEGIN = "! STATUS BEGIN";

	private static final String STATUS_END = "! STATUS END";

	private static final String COMMANDSET_END = "! COMMANDSET END";

	private static final String COMMANDSET_BEGIN = "! COMMANDSET";

	private static final String VERSION_OPTION = "VERSION=";

	private static final String STATUS_OPTION = "STATUS=";

	private static final String PARSE_ERROR_OPTION = "PARSE_ERROR=";

	/**
	 * Compared by equality in sendCmds, so only the exact values 1, 2 and 4 count as a failed
	 * command.
	 */
	public static final int PARSE_ERROR_NO_ERROR = 0;

	public static final int PARSE_ERROR_AMBIG = 1;

	public static final int PARSE_ERROR_NOMATCH = 2;

	public static final int PARSE_ERROR_UNKNOWN = 4;

	public static final int PARSE_ERROR_ALIAS = 8;

	public static final int PARSE_ERROR_LOCKED = 16;

	/**
	 * Retry counter for garbled replies while offline; the two-argument sendCmds resets it, and
	 * sendCmds gives up when it reaches 2.
	 */
	int count = 0;

	private String[] _sendCmds;

	private int _action;

	private int _output;

	private PAIVersion _paiVersion;

	private int _timeout = DEFAULT_TIMEOUT;

	private static String TRUSTED_KEY_STORE_NAME = ".cpTrustedSSLKeyStore";

	/**
	 * Only logs; the HttpClient and the communicationLost state are left as they are.
	 */
	public void close() {
		Log.getLog().info("PAIIOSCmdService close()");
	}

	/**
	 * Runs the commands in CONFIG mode; a null from sendCmds (garbled reply or nonzero command-set
	 * status) becomes an exception.
	 */
	public synchronized IOSCmdResponse[] config(String[] cmds)
			throws IOSCmdServiceException {
		IOSCmdResponse[] replies = sendCmds(false, cmds);
		if (replies == null)
			throw processIOSCmdServiceException("PAI communication protocol error");
		return replies;
	}

	public synchronized IOSCmdResponse[] config(String[] cmds,
			PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		return config(cmds); // User prompter, ignored
	}

	/**
	 * A port of -1 selects 80 or 443 from the protocol, and any other value is used as given. The
	 * test ping passes initialConnect=true, so a send failure throws at once instead of retrying.
	 * The first reply must have status 1.
	 */
	public synchronized void connect(String protocol, String ipAddress,
			int port, CredentialRepository credRep)
			throws IOSCmdServiceException {
		_protocol = protocol;
		_ipAddress = ipAddress;
		_credRep = credRep;
		if (port == -1) {
			if (protocol.equals("http"))
				_port = DEFAULT_HTTP_PORT;
			else if (protocol.equals("https"))
				_port = DEFAULT_HTTPS_PORT;
			else
				throw processIOSCmdServiceException("PAIIOSCmdService bad protocol");
		} else
			_port = port;
		initSettings();
		String[] cmds = { "ping " + ipAddress };
		IOSCmdResponse[] tests = sendCmds(true, cmds, true);
		if (tests == null)
			throw processIOSCmdServiceException("PAI communication protocol error");
		// status 1 means the command succeeded
		if (tests[0].getStatus() != 1)
			throw processIOSCmdServiceException("PAIIOSCmdService test failed");
	}

	/**
	 * Builds the single option line, e.g. mode CONFIG with defaults gives ! MODE="1", and with
	 * _action CONTINUE gives ! MODE="1" ACTION_ON_FAILURE="0", each followed by CRLF.
	 */
	private String createCmdTextOptions(final int iMode) {
		String optStr = "!";
		optStr = optStr.concat(" MODE=" + quoteArg(iMode));
		if (_action != DEFAULT_ACTION_ON_FAILURE)
			optStr = optStr.concat(" ACTION_ON_FAILURE=" + quoteArg(_action));
		if (_output != DEFAULT_OUTPUT)
			optStr = optStr.concat(" OUTPUT=" + quoteArg(_output));
		optStr = optStr.concat("\r\n");
		return optStr;
	}

	public synchronized IOSCmdResponse[] exec(String[] cmds)
			throws IOSCmdServiceException {
		IOSCmdResponse[] replies = sendCmds(true, cmds);
		if (replies == null)
			throw processIOSCmdServiceException("PAI communication protocol error");
		return replies;
	}

	public synchronized IOSCmdResponse[] exec(String[] cmds,
			PromptHandlerIf promptHandler) throws IOSCmdServiceException {
		return exec(cmds); // User prompter, ignored
	}

	/**
	 * Takes the text after the first occurrence of field up to the next space and strips the
	 * quotes. E.g. VERSION= in ! COMMANDSET VERSION="1.0" STATUS="0" yields 1.0. Returns "" when
	 * the field is absent, and callers test for that.
	 */
	private String extractValueStr(final String field, final String str) {
		String returnStr = null;

		int index = str.indexOf(field);
		if (index == -1) {
			return "";
		}
		String remaining = str.substring(index + field.length()).trim();
		index = remaining.indexOf(" ");
		if (index == -1) {
			returnStr = remaining;
		} else {
			returnStr = remaining.substring(0, index);
		}

		return unquoteArg(returnStr);
	}

	/**
	 * Credentials are read only when the client is first built, though sendCmds also reads them on
	 * each call for its own Basic header. Protocol.registerProtocol stores the https handler in
	 * HttpClient's static registry, so it applies to every client in the JVM.
	 */
	public HttpClient getHttpClientForCommunication() {

		if (_client == null) {
			// credential 1 is the user name, credential 2 the password
			String username = _credRep.getCredential(1);
			String password = _credRep.getCredential(2);

			ProtocolSocketFactory socketFactory = new HttpClientSecureProtocolSocketFactory(
					getTrustedKeyStorePath(), isTrustedHost());
			Protocol easyhttps = new Protocol("https", socketFactory, 443);
			Protocol.registerProtocol("https", easyhttps);
			_client = new HttpClient();

			_client.getState().setCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials(username, password));

		}
		return _client;

	}

	public synchronized int getTimeout() {
		return _timeout;
	}

	/**
	 * Key store path is user.home, then the platform separator, then the fixed file name.
	 */
	private String getTrustedKeyStorePath() {
		StringBuffer sBuf = new StringBuffer(50);
		String userHome = System.getProperty("user.home");
		String fileSeparator = System.getProperty("file.separator");

		sBuf.append(userHome);
		sBuf.append(fileSeparator);
		sBuf.append(TRUSTED_KEY_STORE_NAME);

		return sBuf.toString();
	}

	/**
	 * Resets the options before each send, so a CONTINUE chosen for one batch does not carry over
	 * to the next.
	 */
	private void initSettings() {
		_action = DEFAULT_ACTION_ON_FAILURE;
		_output = DEFAULT_OUTPUT;
	}

	public boolean isSecure() {
		return getProtocol().equals("https");
	}

	/**
	 * Returns null when the line has no VERSION value; the version string must contain a dot.
	 */
	private PAIVersion parsePAIVersion(final String cmdSetLine) {
		String versionStr = extractValueStr(VERSION_OPTION, cmdSetLine);
		if (versionStr.length() == 0) {
			return null;
		}
		return new PAIVersion(versionStr);
	}

	private String quoteArg(final int iArg) {
		return "\"" + iArg + "\"";
	}

	/**
	 * Resets count so each public call gets a fresh retry budget. connect calls the three-argument
	 * form directly and skips this reset.
	 */
	private IOSCmdResponse[] sendCmds(boolean bExec, String[] cmds)
			throws IOSCmdServiceException {

		count = 0;
		return sendCmds(bExec, cmds, false);
	}

	private IOSCmdResponse[] sendCmds(boolean bExec, String[] cmds,
			boolean initalConnect) throws IOSCmdServiceException {

		// Once the base class marks communication as lost, every send fails at once; only a fully
		// parsed reply below sets the flag back to false.
		if (_communicationLost) {
			throw processIOSCmdServiceException(new IOSCmdServiceException(""));
		}

		String strPort = ":" + getPort();
		if ((getProtocol().equals("http") && getPort() == 80)
				|| (getProtocol().equals("https") && getPort() == 443)) {
			strPort = "";
		}

		String strURL = getProtocol() + "://" + getIPAddress() + strPort
				+ CMDSET_URL;

		try {

			Log log = Log.getLog();
			initSettings();
			_sendCmds = cmds;
			String username = _credRep.getCredential(1);
			String password = _credRep.getCredential(2);

			HttpClient httpClient = getHttpClientForCommunication();

			httpClient.getParams().setSoTimeout(_timeout);
			httpClient.getParams().setConnectionManagerTimeout(_timeout);
			httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(_timeout);
			httpClient.getHttpConnectionManager().getParams().setSoTimeout(_timeout);

			PostMethod postMethod = new PostMethod(strURL);

			// set up the string buffer that will be used to create the
			// outgoing command to be sent to the server. It will look
			// something like this:
			// ! COMMANDSET VERSION="1.0"
			// ! OPTIONS BEGIN
			// ! MODE="0"
			// ! OPTIONS END
			// show ver
			// show inter
			// ! END
			// ! COMMANDSET END
			StringBuffer sb = new StringBuffer();
			sb.append(CMDSET_TEXT_HEADER);

			// A trailing command ending in "?", or an offline session, switches to CONTINUE, which
			// createCmdTextOptions then writes as ACTION_ON_FAILURE="0".
			if (cmds.length > 0
					&& cmds[cmds.length - 1].endsWith("?"))
				_action = CONTINUE;
			if (isOnline == false)
				_action = CONTINUE;

			sb.append(CMD_TEXT_OPTIONS_HEADER);
			int iType = bExec ? EXEC : CONFIG;
			String optStr = createCmdTextOptions(iType);
			sb.append(optStr);
			sb.append(CMD_TEXT_OPTIONS_TRAILER);

			for (int i = 0; i < _sendCmds.length; i++) {
				String cmd = _sendCmds[i] + "\r\n";
				sb.append(cmd);

				log
						.debug("PAI: command sent '" + _sendCmds[i]
								+ "'");
			}
			sb.append(CMD_TEXT_TRAILER);
			sb.append(CMDSET_TEXT_TRAILER);

			postMethod.addRequestHeader("Content-Length", String.valueOf(sb
					.length()));
			postMethod.addRequestHeader("Host", this.getIPAddress());
			postMethod.addRequestHeader("Connection", "Keep-Alive");
			// Sends a Basic header built by hand on top of the client-level credentials, so the
			// first request already carries authorization.
			if (username != null && password != null) {
				String enc = Base64.encode(username + ":" + password);
				postMethod.addRequestHeader("Authorization", "Basic " + enc);
			}

			StringRequestEntity strRequestEntity = new StringRequestEntity(sb
					.toString());
			postMethod.setRequestEntity(strRequestEntity);

			int responseCode = 0;

			// Absolute deadline for the retry loop below.
			long timeout = System.currentTimeMillis() + _timeout;

			// A ConnectException always ends the send. Other exceptions end it at once during
			// connect; otherwise the request is retried with no pause until the deadline passes,
			// then a timeout exception is thrown.
			do {
				try {
					responseCode = httpClient.executeMethod(postMethod);

				} catch (ConnectException excp) {
					throw processIOSCmdServiceException(excp);
				} catch (Exception e) {
					if (initalConnect) {
						throw processIOSCmdServiceException(e);
					}

					if (System.currentTimeMillis() > timeout) {
						IOSCmdServiceException cmd_exception = new IOSCmdServiceException(
								"timeout");
						processIOSCmdServiceException(cmd_exception);
						throw cmd_exception;
					}

					continue;
				}

				break;
			} while (true);

			// Only 401 is treated specially; any other status code falls through, and its body is
			// parsed as a command set.
			if (401 == responseCode) {
				IOSCmdServiceException cmdsvc_exception = new IOSCmdServiceException(
						"credentials");
				processIOSCmdServiceException(cmdsvc_exception);
				throw cmdsvc_exception;
			}
			// The body is read fully into memory and rejoined with \n before parsing.
			BufferedReader responseStream = new BufferedReader(
					new InputStreamReader(postMethod.getResponseBodyAsStream()));

			StringBuffer responseBuffer = new StringBuffer();
			String inputLine;
			while ((inputLine = responseStream.readLine()) != null) {
				responseBuffer.append(inputLine).append('\n');
			}

			// parse the response
			Vector replies = new Vector();
			BufferedReader reader = new BufferedReader(new StringReader(
					responseBuffer.toString()));

			String cmd = "";
			StringBuffer cmdReply = new StringBuffer();
			int parseError = -1;
			int cmdSetStatus = -1;
			String strLine = "";
			// skip leading empty lines
			while ((strLine = reader.readLine()) != null) {
				if (!strLine.equals(""))
					break;
			}
			// A reply whose first nonblank line is not a COMMANDSET header is garbled. Offline,
			// the send is retried after one second: count goes 0→1 and 1→2 with a resend each
			// time, and the third garbled reply returns null, making three attempts in total.
			// Online it returns null at once.
			if (strLine == null
					|| strLine.startsWith(COMMANDSET_BEGIN) == false) {
				log.error("PAI: garbled output format");
				if (isOnline == false) {
					if (count == 2) {
						return null;
					}
					count++;
					Thread.sleep(1000);

					return sendCmds(bExec, cmds, initalConnect);
				}
				return null;
			}
			_paiVersion = parsePAIVersion(strLine);
			String statusStr = extractValueStr(STATUS_OPTION, strLine);
			if (statusStr.length() != 0) {
				cmdSetStatus = Integer.parseInt(statusStr);
			}
			// A missing STATUS leaves cmdSetStatus at -1, so it is rejected just like a nonzero
			// status.
			if (cmdSetStatus != SUCCESS) {
				log.debug("PAI: commandset status is " + cmdSetStatus);
				return null;
			}

			// Line-driven parser: COMMAND_OUTPUT BEGIN resets the per-command state, the line
			// after COMMAND BEGIN is the command text, and the line after STATUS BEGIN carries
			// PARSE_ERROR. Any other unrecognised line is appended to the output with CRLF.
			// COMMANDSET END stops parsing, and anything after the line that follows it is
			// ignored.
			while ((strLine = reader.readLine()) != null) {
				if (strLine.startsWith(COMMANDSET_END)) {
					strLine = reader.readLine();
					break;
				}

				// Closes one command. The status is derived from parseError: 0 gives 1; 1, 2 or 4
				// give 2; any other value, such as 8 or -1 when no STATUS block appeared, gives 0.
				if (strLine.startsWith(COMMAND_OUTPUT_END) == true) {
					// add a new IOSCmdResponse object to the array

					String strReply = new String(cmdReply);
					IOSCmdResponse reply = null;
					// response status: 1 success, 0 incomplete, 2 failed
					int iStatus = 1;
					if (parseError != SUCCESS)
						iStatus = 0;
					if (parseError == PARSE_ERROR_UNKNOWN
							|| parseError == PARSE_ERROR_AMBIG
							|| parseError == PARSE_ERROR_NOMATCH)
						iStatus = 2;
					reply = new IOSCmdResponse(cmd, strReply, iStatus);
					replies.addElement(reply);
					if (IOSCmdServiceFactory._Trace == true) {
						int index = replies.size() - 1;
						Log
								.getInstance()
								.debug(
										"##### PAIOISCmdService: command["
												+ index + "] is <" + cmd
												+ ">, reply is <" + strReply
												+ ">");
					}
				} else if (strLine.startsWith(COMMAND_OUTPUT_BEGIN) == true) {
					parseError = -1;
					cmd = "";
					cmdReply = new StringBuffer();
				} else if (strLine.startsWith(COMMAND_BEGIN) == true) {
					cmd = reader.readLine();

				} else if (strLine.startsWith(COMMAND_END) == true) {

				} else if (strLine.startsWith(OUTPUT_BEGIN) == true) {
				} else if (strLine.startsWith(OUTPUT_END) == true) {
				} else if (strLine.startsWith(STATUS_BEGIN) == true) {
					strLine = reader.readLine();
					String parseErrStr = extractValueStr(PARSE_ERROR_OPTION,
							strLine);
					if (parseErrStr.length() != 0) {
						parseError = Integer.parseInt(parseErrStr);
						if (parseError != 0) {
							log.debug("PAI: command {" + cmd + "} status <"
									+ strLine + ">");
						}
					} else {
						log.debug("PAI: invalid STATUS " + strLine);
					}

				} else if (strLine.startsWith(STATUS_END) == true) {

				} else {
					cmdReply.append(strLine);
					cmdReply.append("\r\n");
				}
			}
			responseStream.close();
			reader.close();

			// Reaching here means a complete command set was parsed, so communication counts as
			// restored.
			_communicationLost = false;

			IOSCmdResponse[] replyArray = new IOSCmdResponse[replies.size()];
			replies.copyInto(replyArray);

			populateCacheOnDiscovery(cmds, replyArray);

			return replyArray;

		} catch (IOSCmdServiceException ex) {
			throw ex;
		} catch (Exception e) {
			// something happened that cmd service did not expect
			throw processIOSCmdServiceException(e);
		}
	}

	/**
	 * Issues a GET to the given path on the same host and returns the HTTP status code. Returns -1
	 * when any exception occurs, which is only logged, except for the communication-lost check,
	 * which throws.
	 */
	public int sendRawHttpCmds(boolean bExec, String command,
			final boolean initialConnect) throws IOSCmdServiceException {

		int responseCode = -1;
		if (_communicationLost) {
			throw processIOSCmdServiceException(new IOSCmdServiceException(""));
		}

		String strPort = ":" + getPort();
		if ((getProtocol().equals("http") && getPort() == 80)
				|| (getProtocol().equals("https") && getPort() == 443)) {
			strPort = "";
		}

		String strURL = getProtocol() + "://" + getIPAddress() + strPort
				+ command;

		try {

			initSettings();

			HttpClient httpClient = getHttpClientForCommunication();

			httpClient.getParams().setSoTimeout(_timeout);
			httpClient.getParams().setConnectionManagerTimeout(_timeout);
			httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(_timeout);
			httpClient.getHttpConnectionManager().getParams().setSoTimeout(_timeout);

			GetMethod meth = new GetMethod(strURL);
			responseCode = httpClient.executeMethod(meth);

		} catch (Exception ex) {
			Log.getLog().debug(ex.getMessage());
		}
		return responseCode;

	}

	/**
	 * Takes effect at the next send, when the value is applied to the client parameters.
	 */
	public synchronized void setTimeout(int msecs) {
		_timeout = msecs;
	}

	/**
	 * Strips at most one leading and one trailing quote, each on its own, e.g. "1.0" becomes 1.0
	 * and "1.0 becomes 1.0.
	 */
	private String unquoteArg(final String strArg) {
		int startIndex = strArg.startsWith("\"") ? 1 : 0;
		int endIndex = strArg.endsWith("\"") ? strArg.length() - 1 : strArg
				.length();
		return strArg.substring(startIndex, endIndex);
	}

	/**
	 * Parses major.minor around the first dot, e.g. 1.0 gives _majorVer 1 and _minorVer 0; a
	 * string without a dot makes substring throw.
	 */
	public class PAIVersion implements Serializable {
		public int _majorVer;

		public int _minorVer;

		@SuppressWarnings("unused")
		private PAIVersion() {
		}

		PAIVersion(final String versionStr) {
			int separator = versionStr.indexOf(".");
			String majorVerStr = versionStr.substring(0, separator);
			String minorVerStr = versionStr.substring(separator + 1);
			_majorVer = Integer.parseInt(majorVerStr);
			_minorVer = Integer.parseInt(minorVerStr);
		}
	}

}
