package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.io.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * <p>A web-based service providing remote access to Cisco IOS functions using the PAI
 * which is running in a Cisco IOS device.
 * </p>
 */
public class PAIIOSCmdService extends IOSCmdServiceBase implements Runnable
{
    /**
     * <p>Default port number over which to connect to PAI.
     * </p>
     */
    public static final int DEFAULT_HTTP_PORT = 80;

    /**
     * <p>Default port number over which to connect to PAI.
     * </p>
     */
    public static final int DEFAULT_HTTPS_PORT = 443;

    /**
     * <p>Maximum time to spend on an HTTP transaction, before cancelling.
     * </p>
     */
    public static final int DEFAULT_TIMEOUT = 2*60*1000;

    /**
     * <p>Default URL to access the PAI.
     * </p>
     */
    private static final String CMDSET_URL = "/ios_web_exec/commandset";

    /**
     * <p>Header sent to the PAI at the start of a command set.
     * </p>
     */
    private static final String CMDSET_TEXT_HEADER =
        "! COMMANDSET VERSION=\"1.0\"\r\n";

    /**
     * <p>Trailer sent to the PAI at the end of a command set.
     * </p>
     */
    private static final String CMDSET_TEXT_TRAILER =
        "! COMMANDSET END\r\n\r\n";

    /**
     * <p>Header prepended to options sent to the PAI.
     * </p>
     */
    private static final String CMD_TEXT_OPTIONS_HEADER =
        "! OPTIONS BEGIN\r\n";

    /**
     * <p>Trailer appended to options sent to the PAI.
     * </p>
     */
    private static final String CMD_TEXT_OPTIONS_TRAILER =
        "! OPTIONS END\r\n";

    /**
     * <p>Trailer appended to commands sent to the PAI.
     * </p>
     */
    private static final String CMD_TEXT_TRAILER =
        "! END\r\n";

// PAI returncode constants.
//
/**
 * <p>Indicates the next command in the sequence should be sent to the command line interface.
 * </p>
 */
public static final int CONTINUE            = 0;

/**
 * <p>Indicates that no more commands in the sequence should
 * be sent to the command line interface.
 * </p>
 */
public static final int STOP                = 1;

/**
 * <p>Default CONTINUE/STOP value to send to the PAI.
 * </p>
 */
public static final int DEFAULT_ACTION_ON_FAILURE = STOP;

/**
 * <p>Value for MODE option indicating commands should be entered
 * as EXEC (non-configuration) commands.
 * </p>
 */
public static final int EXEC  = 0;

/**
 * <p>Value for MODE option indicating commands should be entered
 * as configuration commands.
 * </p>
 */
public static final int CONFIG  = 1;

/**
 * <p>Default EXEC/CONFIG option to send to the PAI.
 * </p>
 */
public static final int DEFAULT_MODE                = EXEC;

/**
 * <p>Value for OUTPUT option indicating only return code (status) information should be returned.
 * </p>
 */
public static final int QUIET         = 0;

/**
 * <p>Value for OUTPUT option indicating return code information and all command output should be returned.
 * </p>
 */
public static final int PLAIN_TEXT    = 1;

/**
 * <p>Default QUIET/PLAIN_TEXT option to send to the PAI.
 * </p>
 */
public static final int DEFAULT_OUTPUT              = PLAIN_TEXT;

/**
 * <p>Command or configuration commands have executed successfully in the CLI.
 * </p>
 */
public static final int SUCCESS               = 0;

/**
 * <p>Command abbreviation is not recognized in the config mode or one of the legal abbreviations
 * of the command options is not recognized in the mode.
 * </p>
 */
public static final int UNRECOGNIZED_OPTION  = 1;

/**
 * <p>The commandset did not have the expected PAI version set in the header.
 * </p>
 */
public static final int UNRECOGNIZED_VERSION  = 2;

/**
 * <p>Invalid command abbreviation or too few command options.
 * Command refers to the new command issued
 * that caused the invalid termination; "command aborted".
 * </p>
 */
public static final int INVALID_TERMINATION      = 3;

public static final int NULL  = 4;

/**
 * <p>The command was invalid.
 * </p>
 */
public static final int INVALID             = 5;

/**
 * <p>Parse_error information was successfully obtained.
 * </p>
 */
public static final int PARSE_ERROR_NO_ERROR         = 0x00;

/**
 * <p>Command portion is ambiguous.
 * </p>
 */
public static final int PARSE_ERROR_AMBIG          = 0x01;

/**
 * <p>Command portion does not match input into config mode.
 * </p>
 */
public static final int PARSE_ERROR_NOMATCH         = 0x02;

/**
 * <p>Unknown parse error.
 * </p>
 */
public static final int PARSE_ERROR_UNKNOWN         = 0x04;

/**
 * <p>Do_as command could not be executed.
 * </p>
 */
public static final int PARSE_ERROR_ALIAS           = 0x08;

/**
 * <p>The access to the PA interface is locked.
 * </p>
 */
public static final int PARSE_ERROR_LOCKED        = 0x10;
    //---------------------------------------------------------------------
    // Private Constants
    //---------------------------------------------------------------------
    private static final int CMD_OPEN        = 1;
    /**
     * Together with CMD_OPEN these codes are stored in ServiceControl.currentCommand; -1 there
     * means no command is pending.
     */
    private static final int CMD_CLOSE       = 2;
    private static final int CMD_READ        = 3;
    private static final int CMD_HALT        = 4;

    //---------------------------------------------------------------------
    // Private Constants
    //---------------------------------------------------------------------
    private static final int BUF_SIZE = 64 * 1024;

    //---------------------------------------------------------------------
    // Private PAI Text Constants
    //---------------------------------------------------------------------
    private static final String COMMAND_OUTPUT_BEGIN =
        "! COMMAND_OUTPUT BEGIN";
    /**
     * Markers are matched with startsWith, so any text after a marker on its line is ignored.
     */
    private static final String COMMAND_OUTPUT_END =
        "! COMMAND_OUTPUT END";
    private static final String COMMAND_BEGIN =
        "! COMMAND BEGIN";
    private static final String COMMAND_END =
        "! COMMAND END";
    private static final String OUTPUT_BEGIN =
        "! OUTPUT BEGIN";
    private static final String OUTPUT_END =
        "! OUTPUT END";
    private static final String STATUS_BEGIN =
        "! STATUS BEGIN";
    private static final String STATUS_END =
        "! STATUS END";
    private static final String COMMANDSET_END =
        "! COMMANDSET END";
    /**
     * Without " BEGIN" this prefix matches the header line together with its VERSION and STATUS
     * options.
     */
    private static final String COMMANDSET_BEGIN =
        "! COMMANDSET";
    /**
     * The '=' is part of the field name, so the extracted value begins just after it.
     */
    private static final String VERSION_OPTION =
        "VERSION=";
    private static final String STATUS_OPTION =
        "STATUS=";
    private static final String PARSE_ERROR_OPTION =
        "PARSE_ERROR=";
    //---------------------------------------------------------------------
    // Private Data
    //---------------------------------------------------------------------
    /**
     * <p>Representation for a multitasking PAI service thread.
     * </p>
     */
    ServiceControl control = null;
    /** <p>Array containing the list of commands to send to the PAI server.
     * </p>
     **/
    private String[]                _sendCmds;
    /** <p>Reference to credential repository (used to retrieve authentication
     * credentials used for HTTP transactions) instance for using in the
     * HTTP request handling.</p>
     **/
    private CredentialRepository	_credRep;
    /** <p>Current action on failure setting (CONTINUE/STOP) for the HTTP request.
     * </p>
     **/
    private int                   _action;
    /** <p>Current output setting (QUIET/PLAIN_TEXT) for the HTTP request.
     * </p>
     **/
    private int                   _output;
    /** <p>PAI version reported by the device.
     * </p>
     **/
    private PAIVersion                  _paiVersion;
    /** <p>Timeout value in milliseconds.
     * </p>
     **/
    private int			_timeout = DEFAULT_TIMEOUT;

    //---------------------------------------------------------------------
    // Interface methods
    //---------------------------------------------------------------------
    public void close()
    {
        Log.getLog().info("PAIIOSCmdService close()");

        // close() only stops the service thread; later requests are not handled until connect()
        // starts a new one.
        serviceExit();
    }
    public synchronized IOSCmdResponse[]
    config (
            String                      cmds[]
    )
        throws IOSCmdServiceException
    {
        IOSCmdResponse[] replies;

        // Send commands to PAI server.
        //   "cmds[]" is a set of commands to be sent as configuration commands.
        //   "replies[]" is set of replies corresponding to commands
        //   sent.
        //
        replies = sendCmds(false, cmds);
        if (replies == null)
        {
            throw processIOSCmdServiceException("PAI communication protocol error");
        }

        return replies;
    }
    public synchronized IOSCmdResponse[]
    config (
            String                      cmds[],
            PromptHandlerIf             pHandler
    )
        throws IOSCmdServiceException
    {
        // Interactive prompting is not supported; this always throws.
        throw processIOSCmdServiceException("interactive commands not supported");
    }


    /*
     * Connect to the PAI of the device at ipAddress, using the
     * credentials from credRep if needed for user authentication.
     *
     * @param protocol "http" or "https".
     * @param ipAddress Address of the device to connect to.
     * @param port Port to connect to, or -1 for the protocol default.
     * @param credRep Repository holding the authentication credentials.
     */
    public synchronized void
    connect (
            String                      protocol,
            String                      ipAddress,
            int			                port,
            CredentialRepository        credRep
    )
        throws IOSCmdServiceException
    {
        _protocol = protocol;
        _ipAddress = ipAddress;
        _credRep = credRep;
        // -1 selects the protocol default port; any other protocol is rejected only in that case,
        // an explicit port is taken as given.
        if (port == -1)
        {
            if (protocol.equals("http"))
                _port = DEFAULT_HTTP_PORT;
            else if (protocol.equals("https"))
                _port = DEFAULT_HTTPS_PORT;
            else
                throw processIOSCmdServiceException("PAIIOSCmdService bad protocol");
        }
        else
        {
            _port = port;
        }

        // initialize settings
        initSettings();

        // Make new service thread.
        //   Launch new service thread for remote to use.
        //
        makeNewServiceThread();

        // Do an initial ping to see if the PAI is there.
        String testCmd[]  = { "ping " + ipAddress }; // ping yourself
        // exec() throws rather than returning null, so tests[0] is read only after a parsed
        // response.
        IOSCmdResponse[] tests = exec(testCmd);
        // Status 1 means the reply had parse error 0, so connecting fails unless the device runs
        // the ping without a parse error.
        if (tests[0].getStatus() != 1)
            throw processIOSCmdServiceException("PAIIOSCmdService test failed");
    }


    // Create command line processing options specific to the PAI.
    //   Takes "cmdMode" which is the processing mode for the commands to be run and
    // places the options in a single line string.
    private String createCmdTextOptions(int cmdMode)
    {
        // Comment prefix.
        String options = "!";

        // Requested processing mode.
        options = options.concat(" MODE=" +quoteArg(cmdMode));

        // Anything other than default action on failure setting, include it.
        if (_action != DEFAULT_ACTION_ON_FAILURE)
        {
            // Options equal to their defaults are left out; an exec set ending in '?' sends !
            // MODE="0" ACTION_ON_FAILURE="0".
            options = options.concat(" ACTION_ON_FAILURE=" +quoteArg(_action));
        }

        // Anything other than default output setting, include it.
        if (_output != DEFAULT_OUTPUT)
        {
            options = options.concat(" OUTPUT=" +quoteArg(_output));
        }

        // End options.
        options = options.concat("\r\n");

        // With all defaults an exec request gets just ! MODE="0" followed by "\r\n".
        return options;
    }


    // Process commands for timeout limit.
    //   Notify the service thread to wake up and monitor its state.
    // Wait until it finishes
    // processing the current command, or until "blockProcessTime" msec elapse;
    // whichever comes first.  If the service thread is not done
    // processing, the PAIIOSCmdService object is deemed to have failed, and
    // a timeout exception is thrown.
    private void doTimer(int blockProcessTime)
        throws IOSCmdServiceException
    {
        // Wake up service thread.
        synchronized (control)
        {
            // notify() needs the monitor of control; it wakes the service thread from
            // control.wait() in run().
            control.notify();
        }

        // Wait until finished, or maximum time to wait exhausted.
        int iWaitCount = 0;
        // Completion is polled every 100 ms rather than waited on, so the caller can give up while
        // the service thread is still blocked in I/O.
        while (control.getDone() != true)
        {
            iWaitCount += 100;
            // The count is raised before the test, so with the default 120000 ms the exception
            // comes on the 1201st check, after 1200 sleeps of 100 ms (120 s).
            if (iWaitCount > blockProcessTime)
            {
                throw processIOSCmdServiceException("timeout");
            }

            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }

        // Check for any errors.
        if (control.errorEx != null)
        {
            throw processIOSCmdServiceException(control.errorEx);
        }
    }
    public synchronized IOSCmdResponse[]
    exec(String cmds[])
        throws IOSCmdServiceException
    {
        IOSCmdResponse[] replies;

        // Send commands to PAI server.
        //   "cmds[]" is a set of commands to be sent as EXEC commands.
        //   "replies[]" is set of replies corresponding to commands
        //   sent.
        //
        replies = sendCmds(true, cmds);
        if (replies == null)
        {
            throw processIOSCmdServiceException("PAI communication protocol error");
        }

        return replies;
    }
    public synchronized IOSCmdResponse[]
    exec (
            String                      cmds[],
            PromptHandlerIf             pHandler
    )
        throws IOSCmdServiceException
    {
        // Interactive prompting is not supported; this always throws.
        throw processIOSCmdServiceException("interactive commands not supported");
    }

    // Extract a particular value string from the line of text passed.
    //   Takes "field" as the string identifying which value to retrieve,
    // and takes "str" as the line of text to parse.
    private String extractValueStr(String field, String str)
    {
        int leftDelim = 0;
        int rightDelim = 0;
        String returnStr = null;

        // Extract value by starting at the field constant, go to the
        // following space, read in the value and strip off the quotes.

        // Check if field exists.
        leftDelim = str.indexOf(field);
        // An absent field yields "", which callers treat as missing.
        if (leftDelim == -1)
            return "";

        // Get length of value (everything up to next space or end).
        str = str.substring(leftDelim + field.length()).trim();
        rightDelim = str.indexOf(" ");
        if (rightDelim == -1)
        {
            // No space after the value, everything is the value.
            returnStr = str;
        }
        else
        {
            returnStr = str.substring(0, rightDelim);
        }

        return unquoteArg(returnStr);
    }
    public synchronized int getTimeout() { return _timeout; }

    /**
     * <p>Reset the request settings to their defaults.
     * </p>
     *
     */
    private void initSettings()
    {
        _action = DEFAULT_ACTION_ON_FAILURE;
        _output = DEFAULT_OUTPUT;
    }

    /**
     * <p>Whether the HTTPS protocol is used.
     * </p>
     *
     */
    public boolean isSecure ()
    {
        return (getProtocol().equals("https"));
    }

    // Create a new service thread to handle commands.
    private void makeNewServiceThread()
    {
        // Each connect() makes a new ServiceControl, so a thread from an earlier connect finds a
        // different serviceThread at its next check and returns.
        control = new ServiceControl(new Thread(this));

        // Start the thread running, and return.
        control.serviceThread.start();
    }

    // Parse the the line containing a version string.
    //   Takes "cmdSetLine" which is the line of text consisting of the
    // command set version information.
    private PAIVersion parsePAIVersion(String cmdSetLine)
    {
        String versionStr = extractValueStr(VERSION_OPTION, cmdSetLine);
        // Without a VERSION option _paiVersion becomes null.
        if (versionStr.length() == 0)
            return null;

        return new PAIVersion(versionStr);
    }

    // Add quotes around integer.
    //   Takes the integer "iArg" and adds quotes.
    private String quoteArg(int iArg)
    {
        // 1 becomes "1" with the quotes included.
        return "\"" +iArg +"\"";
    }

    //---------------------------------------------------------------------
    // Private Methods
    //---------------------------------------------------------------------
    /**
     * <p>Service request for asynchronous IP I/O (via a parallel service thread).
     * </p>
     *
     * <p>Run the current command, and update the control status.
     * </p>
     *
     */
    public void run()
    {
        Log.getLog().debug("PAI service thread: starting");

        // One buffer is reused for every read; each read takes at most 64 * 1024 chars.
        char tmpBuf[] = new char[BUF_SIZE];
        for (;;)
        {
            // Wait for a command to run.
            try
            {
                // Allow other thread to signal an urgent halt via the serviceThread
                //   field being set to null.
                synchronized(control)
                {
                    // Either close() has halted this thread or a later connect() has replaced
                    // control, so its serviceThread is no longer this thread; in both cases this
                    // thread must end instead of running a command.
                    if (control.serviceThread != Thread.currentThread())
                    {
                        Log.getLog().debug("PAI service thread: aborting <1>");
                        return;
                    }

                    // Wait until thread is need to work.
                    if (control.currentCommand == -1)
                    {
                        // Wait only while no command is pending, so a command set and notified
                        // before this thread reached the lock is still run rather than lost.
                        control.wait();
                    }
                }
            } catch (InterruptedException e) { Log.getLog().warn("PAIIOSCmdService service thread interrupted");}

            // Execute requested command.
            switch (control.currentCommand)
            {
            // A failure leaves inStream null and records the exception, which doTimer then
            // rethrows, so timedGetInputStream never returns the null stream.
            case CMD_OPEN:
                try
                {
                    control.inStream = SgzApplet.getInputStreamFromURLConnection(control.urlConn);
                }
                catch (IOException pioe)
                {
                    control.inStream = null;
                    control.errorEx = pioe;
                }
                break;

            // The output stream is closed on the service thread so that a hang while sending the
            // request can be timed out by doTimer.
            case CMD_CLOSE:
                try
                {
                    control.outStream.close();
                }
                catch (IOException pioe)
                {
                    control.outStream = null;
                    control.errorEx = pioe;
                }
                break;

            case CMD_HALT:
                // Normal break for master thread.
                control.serviceThread = null;
                break;

            case CMD_READ:
                int iBytesRead = 0;
                StringBuffer strBuf = new StringBuffer();
                // InputStreamReader without a charset decodes with the platform default, just as
                // getBytes() encodes the request.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(control.inStream));

                // Read until end of input.
                while (iBytesRead != -1)
                {
                    try
                    {
                        iBytesRead = reader.read(tmpBuf, 0, BUF_SIZE);
                    }
                    catch (IOException pioe)
                    {
                        control.errorEx = pioe;
                        iBytesRead = -1; // end of input
                    }
                    if (iBytesRead > 0)
                    {
                        strBuf = strBuf.append(tmpBuf, 0, iBytesRead);
                    }
                }

                // Text read before an IOException is still stored, but doTimer throws because
                // errorEx is set, so the caller never sees it.
                control.rawOutput = strBuf;
                break;
            }

            // Allow other thread to signal an urgent halt via the serviceThread
            //   field being null.
            synchronized(control)
            {
                // CMD_HALT clears serviceThread, so a halt always leaves here without marking the
                // command done.
                if (control.serviceThread != Thread.currentThread())
                {
                    Log.getLog().debug("PAI service thread: aborting <2>");
                    return;
                }

                // Done is set and currentCommand reset to -1 under the lock; doTimer polls
                // getDone() to see this, and the thread then loops back to wait.
                control.setDone(true, -1);
            }
        }

        // (Never gets here).
    }

    /** <p>Send the command strings to PAI.
     * </p>
     **/
    /** <p>Pick apart the resultant text into individual command/reply output
     * and return a vector of replies.
     * </p>
     **/
    private IOSCmdResponse[]
    sendCmds(boolean bExec, String cmds[])
        throws IOSCmdServiceException
    {
        String strURL;
        String strPort = ":" +getPort();

        // Don't need the port number if default.
        if ((getProtocol().equals("http") && (getPort() == DEFAULT_HTTP_PORT)) ||
            (getProtocol().equals("https") && (getPort() == DEFAULT_HTTPS_PORT)))
        {
            strPort = "";
        }

        // Decide what page to go for the IOS commands.
        strURL = getProtocol() +"://" + getIPAddress() + strPort + CMDSET_URL;
        try
        {
            Log log = Log.getLog();

            // Initialize to factory settings.
            initSettings();

            _sendCmds = cmds;
            URL url = new URL(strURL);
            URLConnection conn = url.openConnection ();

            // Check if needs password authentication.
            String username = _credRep.getCredential(1);
            String password = _credRep.getCredential(2);
            // The Authorization header is sent only when both credentials are non-null; its value
            // is Base64 of "username:password".
            if ((username != null) && (password != null))
            {
                String enc = Base64.encode(username +":" +password);
                conn.setRequestProperty ("Authorization", "Basic " +enc);
            }

            // We will be using output:
            conn.setDoOutput(true);

            // Send commands.
            OutputStream dataOut = null;
            try
            {
                // The exception is logged and rethrown; the outer catch wraps it in an
                // IOSCmdServiceException.
                dataOut = SgzApplet.getOutputStreamFromURLConnection(conn);
            }
            catch (Exception e)
            {
                e.printStackTrace ();
                log.error("Exception on output stream: " +e +", '" +e.getMessage() +"'");
                throw e;
            }

            // Send header.
            dataOut.write(CMDSET_TEXT_HEADER .getBytes());

            // Send options.
            if (cmds.length > 0)
            {
                // Only the last command is checked; an empty command set keeps the default STOP
                // action.
                if (cmds[cmds.length - 1].endsWith("?"))
                {
                    // If command set ends with '?' send with action "CONTINUE"
                    // so we can capture the error.
                    _action = CONTINUE;
                }
            }

            // The MODE value goes in between OPTIONS BEGIN and OPTIONS END, ahead of the commands.
            int iType = ((bExec == true) ? EXEC : CONFIG);
            String options = createCmdTextOptions(iType);
            dataOut.write(CMD_TEXT_OPTIONS_HEADER .getBytes());
            dataOut.write(options .getBytes());
            dataOut.write(CMD_TEXT_OPTIONS_TRAILER .getBytes());

            // Send commands.
            for (int i = 0; i < _sendCmds.length; i ++)
            {
                // Each command is sent on its own line ending in "\r\n", followed by ! END and the
                // commandset trailer.
                String cmd = _sendCmds[i] + "\r\n";
                dataOut.write(cmd .getBytes());
                log.debug("PAI: command sent '" +_sendCmds [i] +"'");
            }
            dataOut.write(CMD_TEXT_TRAILER.getBytes());

            // Send trailer.
            dataOut.write(CMDSET_TEXT_TRAILER .getBytes());

            // Close the stream (timed) to send the request.
            timedCloseStream(getTimeout(), dataOut);

            Vector < IOSCmdResponse > replies =
                new Vector< IOSCmdResponse > ();

            // Process the response.
            InputStream dataIn = null;
            try
            {
                dataIn = timedGetInputStream(getTimeout(), conn);
            }
            catch (Exception e)
            {
                e.printStackTrace ();
                log.error("Exception on input stream: " +e +", '" +e.getMessage() +"'");
                throw e;
            }
            StringBuffer strBuf = timedRead(getTimeout(), dataIn);

            // Parse response.
            String strOut = new String(strBuf);
            BufferedReader reader = new BufferedReader(new StringReader(strOut));

            String cmd = "";
            StringBuffer cmdReply = new StringBuffer();
            int parseError = -1;
            int cmdSetStatus = -1;
            // Leading blank lines of the response are skipped before the header is checked.
            String strLine = "";
            while ((((strLine = reader.readLine()) != null) &&
                (strLine.equals ("") == true)));

            // Parse the whole block, only showing the commands requested.
            if ((strLine == null) || (strLine.startsWith(COMMANDSET_BEGIN) == false))
            {
                // No match, then exec blast may be from IOS (intermediate
                // screen), not the expected output thus simply tell the caller
                // that garbled output was received.
                log.error("PAI: garbled output format");
                // Returning null makes exec() and config() throw "PAI communication protocol
                // error".
                return null;
            }

            // Retrieve the version of PAI in the device.
            //   (Parse dot-separated numbers).
            _paiVersion = parsePAIVersion(strLine);

            // Check that overall status is good
            String statusStr = extractValueStr(STATUS_OPTION, strLine);
            if (statusStr.length() != 0)
            {
                // A non-numeric status throws NumberFormatException, which the outer catch turns
                // into an IOSCmdServiceException.
                cmdSetStatus = Integer.parseInt(statusStr);
            }
            // A missing STATUS value leaves cmdSetStatus at -1, so the whole response is rejected
            // unless the header carries STATUS="0".
            if (cmdSetStatus != SUCCESS)
            {
                log.debug("PAI: commandset status is " + cmdSetStatus);
                return null;
            }

            // Loop through the blocks, looking for commands and replies.
            for (;;)
            {
                // COMMAND BEGIN and STATUS BEGIN each take the following line as the command text
                // or the status line, so those lines never reach cmdReply.
                strLine = reader.readLine();
                if (strLine == null)
                    break;
                if (strLine.startsWith(COMMANDSET_END))
                {
                    // Get the last line of PAI (junked).
                    strLine = reader.readLine();
                    break;
                }
                if (strLine.startsWith (COMMAND_OUTPUT_END))
                {
                    String strReply = new String(cmdReply);
                    IOSCmdResponse  reply;

                    // Create a reply, specific to this command request.
                    reply = new IOSCmdResponse(
                            cmd,
                            strReply,
                            (parseError == PARSE_ERROR_NO_ERROR) ? 1 :
                                ((parseError == PARSE_ERROR_UNKNOWN)    ||
                                 (parseError == PARSE_ERROR_AMBIG)      ||
                                 (parseError == PARSE_ERROR_NOMATCH))
                            ? 2 : 0);
                    replies.addElement(reply);

                    if (IOSCmdServiceFactory._Trace == true)
                    {
                        int index = replies.size() -1;
                        System.out.println("##### PAIOISCmdService: command["
                            + index + "] is <" + cmd + ">, reply is <"
                            + strReply + ">");
                    }
                }
                else if (strLine.startsWith (COMMAND_OUTPUT_BEGIN))
                {
                    // Init. cmd.
                    parseError = -1;
                    // Reset per block; text outside a COMMAND_OUTPUT block goes into the buffer of
                    // the previous command but is dropped at the next BEGIN.
                    cmd = "";
                    cmdReply = new StringBuffer();
                }
                else if (strLine.startsWith (COMMAND_BEGIN))
                {
                    // Get command
                    cmd = reader.readLine();
                }
                else if (strLine.startsWith (COMMAND_END) ||
                         strLine.startsWith (OUTPUT_BEGIN) ||
                         strLine.startsWith (OUTPUT_END))
                {
                    // Just skip line.
                    continue;
                }
                else if (strLine.startsWith(STATUS_BEGIN))
                {
                    // Get correct status line.
                    strLine = reader.readLine();

                    // Extract status (parse error).
                    String parseErrStr = extractValueStr(PARSE_ERROR_OPTION, strLine);
                    if (parseErrStr.length() != 0)
                    {
                        parseError = Integer.parseInt(parseErrStr);

                        if (parseError != 0)
                        {
                            // A nonzero parse error only logs; the reply is still built when the
                            // block ends.
                            log.debug("PAI: command {" + cmd + "} status <" + strLine + ">");
                        }
                    }
                    else
                    {
                        log.debug("PAI: invalid STATUS " +strLine);
                    }
                }
                else if (strLine.startsWith(STATUS_END))
                {
                    // Just skip line.
                    continue;
                }
                else
                {
                    // This is actual output text, maybe
                    // command echo'ed
                    cmdReply.append (strLine);
                    // Each output line is stored with "\r\n", so a reply of two lines ends in
                    // "\r\n" twice.
                    cmdReply.append ("\r\n");
                }
            }

            reader.close();

            IOSCmdResponse[] replyArr =
                        new IOSCmdResponse[replies.size()];
            // The array holds one reply per COMMAND_OUTPUT END marker, so its length can differ
            // from cmds.length.
            replies.copyInto(replyArr);

            return replyArr;
        }
        catch (IOSCmdServiceException pioe)
        {
            // Just rethrow thrown exception.
            throw pioe;
        }
        catch (Exception e)
        {
            // Any other exception, including parse and I/O failures, is wrapped so callers only
            // see IOSCmdServiceException.
            throw processIOSCmdServiceException(e);
        }
    }

    // Log the halt request and signal the service thread to halt.
    private void serviceExit()
    {
        Log.getLog().debug("PAI request: HALT");

        // Halt is set and notified under the lock so a waiting service thread wakes up and ends.
        synchronized (control) { control.setHalt(); control.notify(); }
    }

    /**
     * The value is read by each request through getTimeout() and used for the close, open and read
     * steps alike.
     */
    public synchronized void setTimeout(int msecs) { _timeout = msecs; }

    // Close output stream, timing operation.
    private void timedCloseStream(int blockProcessTime, OutputStream dataOut)
        throws IOSCmdServiceException
    {
        // Make service thread close stream, to allow timer-out.
        control.setClose(dataOut);
        doTimer(blockProcessTime);
    }

    // Get input stream, manually timing procedure.
    private InputStream
    timedGetInputStream(int blockProcessTime, URLConnection conn)
        throws IOSCmdServiceException, Exception
    {
        // Make service thread open stream, to allow timer-out.
        control.setOpen(conn);
        // doTimer throws on an open error, so this returns only a stream opened without error.
        doTimer(blockProcessTime);

        // Return the stream opened.
        return control.inStream;
    }

    // Read input stream, manually timing procedure.
    private StringBuffer
    timedRead(int blockProcessTime, InputStream dataIn)
        throws IOSCmdServiceException
    {
        // Make service thread read stream, to allow timer-out.
        control.setRead(dataIn);
        doTimer(blockProcessTime);

        // Return the raw output.
        return control.rawOutput;
    }

    // Remove quotes around string.
    //   Takes "strArg" which is a string quoted to remove.
    private String unquoteArg(String strArg)
    {
        int leftDelim = 0;
        int rightDelim = strArg.length();

        // Each quote is stripped on its own, so "5" and "5 both give 5.
        if (strArg.startsWith("\""))
            leftDelim  = 1;

        if (strArg.endsWith("\""))
            rightDelim = strArg.length() -1;

        return strArg.substring(leftDelim, rightDelim);
    }
    //---------------------------------------------------------------------
    // Inner classes
    //---------------------------------------------------------------------
    // Structure to keep PAI version information.
    //  This information is kept in the header.
    public class PAIVersion
    {
        public int _majorVer;
        public int _minorVer;

        private PAIVersion()
        {
            ;
        }

        // Constructor breaking up version string in form <int>.<int> (major.minor dot notation).
        PAIVersion(String versionStr)
        {
            // The string must contain a '.'; "1.0" gives major 1 and minor 0.
            int separator = versionStr.indexOf(".");
            String majorVerStr = versionStr.substring(0, separator);
            String minorVerStr = versionStr.substring(separator + 1);
            _majorVer = Integer.parseInt(majorVerStr);
            _minorVer = Integer.parseInt(minorVerStr);
        }
    }
    //---------------------------------------------------------------------
    // Inner classes
    //---------------------------------------------------------------------
    /** <p>ServiceControl is a private inner class the PAIIOSCmdService
     * uses to pass instructions to its service thread, and to reflect
     * its current status.  A member of this class is shared with the
     * service thread, and access to that member is synchronized for mutual
     * exclusion.</p>
     */
    private class ServiceControl
    {
        // PAI master controller.
        //-----------------------------------------------------------------
        // Public Data
        //-----------------------------------------------------------------
        /** <p>Flag asynchronously updated by the service thread,
         * to indicate that it has completed the current command, and it
         * is waiting idle for a new command.
         * </p>
         **/
        boolean bDone                   = false;

        /** <p>Current command being run.
         * </p>
         **/
        int currentCommand              = -1;

        /** <p>Streams and connection handled by the current command.
         * </p>
         **/
        OutputStream outStream          = null;
        URLConnection urlConn           = null;
        InputStream inStream            = null;

        /** <p>Response just read.
         * </p>
         **/
        StringBuffer rawOutput	= null;

        /** <p>Service thread handle, used only to allow a limited
         * suspension/abort capability (when there is no input pending
         * on the socket).
         * </p>
         */
        Thread  serviceThread = null;

        /** <p>Reference to any exception the service thread encountered
         * while trying to process the current command.
         * </p>
         **/
        Exception errorEx           = null;

        //-----------------------------------------------------------------
        // Constructor / Initializers
        //-----------------------------------------------------------------
        ServiceControl(Thread svc)
        {
            serviceThread = svc;
        }

        //-----------------------------------------------------------------
        // Accessors
        //-----------------------------------------------------------------
        // Check whether PAI is done.
        //   Return true if so; false otherwise.
        boolean getDone()
        {
            return bDone;
        }

        // Set up to close stream.
        //   Takes "dataOut" which is the stream to close.
        void setClose(OutputStream dataOut)
        {
            // The command and its fields are set before doTimer notifies the service thread, so
            // the thread sees them when it wakes.
            setDone(false, CMD_CLOSE);

            outStream = dataOut;
            errorEx = null;
        }

        //-----------------------------------------------------------------
        // Methods
        //-----------------------------------------------------------------
        // Set done status and command PAI is running.
        //   Takes "b" as the flag whether done and "cmd" is the current
        // command treatment.
        void setDone(boolean b, int cmd)
        {
            // currentCommand is the requested command only while bDone is false and is always -1
            // once done.
            bDone = b;
            if (bDone == false)
            {
                currentCommand = cmd;
            }
            else
            {
                currentCommand = -1;
            }
        }

        // Halt PAI service.
        void setHalt()
        {
            setDone(false, CMD_HALT);
            // A halt clears errorEx so an error from the previous command is not reported again.
            errorEx = null;
        }

        // Set up to open stream.
        //   Takes "conn"
        void setOpen(URLConnection conn)
        {
            setDone(false, CMD_OPEN);

            urlConn = conn;
            errorEx = null;
        }

        // Set up to read stream.
        //   Takes "dataIn" as the stream to read.
        void setRead(InputStream dataIn)
        {
            setDone(false, CMD_READ);

            inStream = dataIn;
            errorEx = null;
        }
    }
}
