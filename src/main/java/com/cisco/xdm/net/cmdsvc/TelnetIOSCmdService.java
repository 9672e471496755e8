/*
 * Drives a router command line over Telnet: connect opens the socket, answers the username and
 * password prompts, learns the exec and configuration prompts by sampling, and turns off paging
 * with "term length 0". exec and config then send each command and read until the learned prompt
 * appears, wrapping the output in IOSCmdResponse objects. Commands go out through sendControlled,
 * which waits for each character's echo, so the TelnetBuffer then holds only the device's answer.
 * The public operations are synchronized and share the socket, buffer and learned prompts. Each
 * exec or config call first runs checkConnect, which reconnects with the stored address and
 * credentials.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.lib.expect.TelnetProtocol;
import com.cisco.nm.lib.expect.TelnetSocket;
import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.StringUtils;

import java.io.IOException;
import java.net.Socket;

public class TelnetIOSCmdService extends IOSCmdServiceBase
{
    private static final boolean DEBUG = false;

    public static final int     DEFAULT_TELNET_PORT      = 23;
    public static final String  CRLF                     = "\r\n";
    /**
     * Upper bound on the login passes in connect; each pass makes one prompt check and sends one
     * reply.
     */
    public static final int     MAX_LOGIN_CYCLE          = 10;

    private Socket              _sock;
    private TelnetSocket        _ts;
    private TelnetProtocol      _tp;
    private TelnetBuffer        _tb;
    /**
     * Candidate prompt substrings that learnPrompt counts in sampled output. Order matters because
     * a tie goes to the earlier entry. Matching is by substring, so "#" also fits a line such as
     * "Router(config)#".
     */
    static final String[]       PROMPTS                  = { ">", "#", "assw", ":", "(enable)", "%", "?", "]" };

    /**
     * Set by learnPrompts on each connect and used as substrings that end reads in expect and
     * execute; they stay null until a connect gets past login.
     */
    private String              _execPrompt, _configPrompt;
    
    /**
     * Probes the session by sending a bare CRLF and waiting for the exec prompt. Any exception
     * from that probe, not only a closed socket, leads to a full reconnect with the address, port
     * and credentials kept by the public connect.
     */
    private void checkConnect() throws IOSCmdServiceException
    {
        if (IOSCmdServiceFactory._Trace) System.out.println("TelnetIOSCmdService: checkConnect");
        try {
            sendControlled(CRLF);
            expect(_execPrompt);
        } catch (Exception ex) {
            if (IOSCmdServiceFactory._Trace) System.out.println("TelnetIOSCmdService: reconnecting");
            connect();
        }
    }

    /**
     * Wraps an IOException from closing the Telnet protocol layer in the service's exception type.
     */
    public synchronized void close() throws IOSCmdServiceException
    {
        try {
            _tp.close();
        } catch (IOException ex) {
            throw processIOSCmdServiceException(ex);
        }
    }

    public synchronized IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException
    {
        return (config(cmds, null));
    }

    /**
     * Enters configuration mode with "configure terminal", runs the commands against the learned
     * config prompt and leaves with "end". It waits for the exec prompt so the next call starts in
     * exec mode. An empty array returns an empty result without entering config mode, although
     * checkConnect has already run. execute wraps its own IOExceptions, so this catch covers the
     * mode switches.
     */
    public synchronized IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException
    {
        checkConnect();
        try {
            if (cmds.length < 1)
                return (new IOSCmdResponse[0]);

            IOSCmdResponse[] responses;

            sendControlled("configure terminal" + CRLF);
            expect(_configPrompt);

            responses = execute(cmds, _configPrompt, promptHandler);

            sendControlled("end" + CRLF);
            expect(_execPrompt);

            return (responses);
        } catch (IOException ex) {
            throw processIOSCmdServiceException(ex);
        }
    }

    /**
     * Builds the chain of raw Socket, TelnetSocket and TelnetProtocol, then logs in and prepares
     * the session. Credentials come from repository slots 1 and 2 and are used as username and
     * password. If both are empty, the connect is treated as cancelled before any login is tried.
     */
    private void connect() throws IOSCmdServiceException
    {
        try {
            _sock = SgzApplet.createSocket(_ipAddress, _port);
            _ts = new TelnetSocket(_sock);
            _tp = new TelnetProtocol(_ts);
        } catch (Exception ex) {
            throw processIOSCmdServiceException(ex);
        }

        if (!_ts.isReady())
            throw processIOSCmdServiceException("Telnet socket not ready");

        String username = _credRep.getCredential(1);
        String password = _credRep.getCredential(2);
        if (username.equals("") && password.equals(""))
            throw processIOSCmdServiceException("canceled");

        try {
            _tb = new TelnetBuffer(_tp);

            int nCycles = 0;
            // Each pass drains input until 100 ms go by without data, then sleeps the same 100 ms
            // before the next pass.
            int timeoutMS = 100;

            // The post-increment runs the passes with nCycles from 1 to 10. A break on the third
            // pass leaves nCycles at 3, while ten passes without a password prompt end with
            // nCycles at 11.
            for (; nCycles++ < MAX_LOGIN_CYCLE; Thread.sleep(timeoutMS)) {
                receiveUntilQuiet(timeoutMS);

                // Lowercasing lets "Username" and "username" pass the same test, and "assw" skips
                // the first letter, so it matches "Password" and "password" alike.
                String r = _tb.getCurrLine().toLowerCase();

                if (r.indexOf("username") > -1) {
                    sendControlled(username + CRLF);
                    _tb.newLine();
                }
                else if (r.indexOf("assw") > -1) {
                    // The password is written without waiting for echoes, since sendControlled
                    // would block until each character came back. The loop ends here because only
                    // the prompt after the password is expected next.
                    sendUncontrolled(password + CRLF);
                    _tb.newLine();
                    break;
                }
                else {
                    // Any other line, such as a banner, is answered with a bare CRLF to ask for a
                    // fresh prompt.
                    sendControlled(CRLF);
                }
            }
            // the counter only exceeds the limit when no password prompt was seen
            if (nCycles > MAX_LOGIN_CYCLE)
                throw processIOSCmdServiceException("login sequence");

            // Clearing drops the login exchange so that prompt learning sees only new output.
            _tb.clear();

            learnPrompts();

            // Paging is turned off so long output arrives without pause prompts, which the prompt
            // matching would not recognise.
            sendControlled("term length 0" + CRLF);
            expect(_execPrompt);
        } catch (IOException e) {
            // An IOException during login is reported as a login-sequence failure; other
            // exceptions keep their own message.
            throw processIOSCmdServiceException("login sequence");
        } catch (Exception ex) {
            if (IOSCmdServiceFactory._Trace)
                ex.printStackTrace();
            throw processIOSCmdServiceException(ex);
        }
    }

    public synchronized void connect(String protocol, String ipAddress, int port,
            CredentialRepository credRep) throws IOSCmdServiceException
    {
        _protocol = protocol;
        _ipAddress = ipAddress;
        // A negative port selects the Telnet default 23; zero is kept as given.
        _port = (port < 0) ? DEFAULT_TELNET_PORT : port;
        // The address, port and credentials stay stored so checkConnect can reconnect without the
        // caller.
        _credRep = credRep;

        connect();
    }

    public synchronized IOSCmdResponse[] exec(String[] cmds) throws IOSCmdServiceException
    {
        return (exec(cmds, null));
    }

    public synchronized IOSCmdResponse[] exec(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException
    {
        checkConnect();
        return (execute(cmds, _execPrompt, promptHandler));
    }

    /**
     * Sends each command and stores its output, up to the given prompt, as a response with code 0
     * in the same slot as the command. Null commands are skipped and leave a null slot. A command
     * ending in "?" is sent without CRLF, so the device's help text is read, and the typed line is
     * then cleared with Ctrl-U.
     */
    private IOSCmdResponse[] execute(String[] cmds, String prompt, PromptHandlerIf promptHandler) throws IOSCmdServiceException
    {
        IOSCmdResponse[] responses = new IOSCmdResponse[cmds.length];

        IOSCmdResponse r;
        String cmd;
        for (int i = 0; i < cmds.length; i++) {
            cmd = cmds[i];
            if (cmd == null) {
                continue;
            }
            try {
                boolean endsWithQM = cmd.endsWith("?");
                if (endsWithQM) {
                    sendControlled(cmd);
                }
                else {
                    sendControlled(cmd + CRLF);
                }
                // Clearing after sendControlled has consumed the echoed command leaves only the
                // device's answer in the buffer, which getBufferedLines later returns.
                _tb.clear();

                if (IOSCmdServiceFactory._Trace)
                    System.out.println("TelnetIOSCmdService: expecting " + StringUtils.quoted(prompt));
                // With a handler, the whole buffer is offered to it after every read. A non-null
                // reply is sent as typed input. A null reply means there was no interactive
                // question, so reading stops once the current line contains the prompt.
                if (promptHandler != null) {
                    String x;
                    boolean bPreviousNewline = false;
                    while (true) {
                        // After a reply that ends in a newline, a full line is read before the
                        // next chunk, so the handler's next call sees at least one complete line
                        // after its answer.
                        if (bPreviousNewline) {
                            if (IOSCmdServiceFactory._Trace)
                                System.out.println("TelnetIOSCmdService: seeking line of response");
                            _tb.readln();
                            _tb.read();
                        }
                        else {
                            if (IOSCmdServiceFactory._Trace)
                                System.out.println("TelnetIOSCmdService: seeking any response");
                            _tb.read();
                        }

                        x = promptHandler.handle(_tb.getAllLines());
                        if (IOSCmdServiceFactory._Trace)
                            System.out.println("TelnetIOSCmdService: received prompt handler <" + x + ">");
                        if (x != null) {
                            if (IOSCmdServiceFactory._Trace)
                                System.out.println("TelnetIOSCmdService: got interactive prompt " + StringUtils.quoted(_tb.getCurrLine()));
                            sendUncontrolled(x);
                            bPreviousNewline = x.endsWith("\n");
                        }
                        else {
                            if (IOSCmdServiceFactory._Trace)
                                System.out.println("TelnetIOSCmdService: current line <" + _tb.getCurrLine());
                            // This is a substring test, so with the exec prompt "#", a line
                            // "Router#" ends the loop.
                            if (_tb.getCurrLine().indexOf(prompt) > -1)
                                break;
                            bPreviousNewline = false;
                        }
                    }
                }
                else {
                    // Without a handler, reads continue until the current line holds the prompt;
                    // output that never shows it keeps this loop waiting until a read throws.
                    do {
                        _tb.read();
                    } while (_tb.getCurrLine().indexOf(prompt) <= -1);
                }

                r = new IOSCmdResponse(cmd, _tb.getBufferedLines(), 0);
                responses[i] = r;

                // issue a C-U control character to clear any remaining question mark buffer
                if (endsWithQM)
                    sendUncontrolled("\025");
            } catch (IOException ex) {
                // The message carries the buffer's contents so the caller can see how far the
                // output got.
                throw processIOSCmdServiceException(ex.getMessage() + "\n" + _tb.toString());
            }
        }

        return (responses);
    }
    
    /**
     * Reads into the buffer until the current line contains s and returns the buffered lines. It
     * has no time limit of its own and ends early only when a read throws.
     */
    private String expect(String s) throws IOException
    {
        if (IOSCmdServiceFactory._Trace)
            System.out.println("TelnetIOSCmdService: expecting " + StringUtils.quoted(s));
        do {
            _tb.read();
        } while (_tb.getCurrLine().indexOf(s) <= -1);
        return (_tb.getBufferedLines());
    }

    public int getTimeout() throws IOSCmdServiceException
    {
        try
        {
            // A value of 0 is Java's marker for no read timeout.
            return _sock.getSoTimeout();
        }
        catch (Exception ex)
        {
            throw processIOSCmdServiceException(ex);
        }
    }

    public boolean isSecure()
    {
        return false;
    }

    /**
     * Samples the prompt for the current mode: an unchecked CRLF, a drain until 3 s pass quietly,
     * then five rounds of CRLF plus one received chunk, counting each candidate at most once per
     * chunk. Only a strictly higher count replaces the choice, so ties, including all-zero counts,
     * go to the earlier entry. For example, five chunks of "Router>" give ">" a count of 5 and
     * every other candidate 0.
     */
    private String learnPrompt() throws IOException, IOSCmdServiceException
    {
        int[] pcount = new int[PROMPTS.length];

        sendUncontrolled(CRLF);
        receiveUntilQuiet(3000);

        String r;
        for (int i = 0; i < 5; i++) {
            sendControlled(CRLF);
            r = receive(1).trim();

            for (int j = 0; j < PROMPTS.length; j++) {
                if (r.indexOf(PROMPTS[j]) > -1) {
                    ++pcount[j];
                }
            }
        }

        int maxcount = -1, maxidx = -1;
        for (int j = 0; j < PROMPTS.length; j++) {
            if (pcount[j] > maxcount) {
                maxcount = pcount[j];
                maxidx = j;
            }
        }
        if (maxidx < 0)
            throw processIOSCmdServiceException("unable to learn prompt");

        if (IOSCmdServiceFactory._Trace)
            System.out.println("TelnetIOSCmdService: learned prompt is " + StringUtils.quoted(PROMPTS[maxidx]));
        return (PROMPTS[maxidx]);
    }

    /**
     * The exec prompt is learned first, then the config prompt inside "configure terminal". "exit"
     * returns to exec mode so later calls start there. Reordering these steps would learn the
     * prompts for the wrong modes.
     */
    private void learnPrompts() throws IOException
    {
        _execPrompt = learnPrompt();

        sendControlled("configure terminal" + CRLF);
        _configPrompt = learnPrompt();

        sendControlled("exit" + CRLF);
        expect(_execPrompt);
    }

    /**
     * Reads text chunks straight from the protocol layer, bypassing the TelnetBuffer, and discards
     * chunks shorter than minLen; with minLen 1, only empty reads are skipped.
     */
    private String receive(int minLen) throws IOException
    {
        while (true) {
            String s;
            s = _tp.readText();

            if (s.length() >= minLen) {
                if (IOSCmdServiceFactory._Trace)
                    System.out.println("TelnetIOSCmdService: rcvd " + StringUtils.quoted(s));

                return (s);
            }
        }
    }

    /**
     * Lowers the socket timeout to msecs and reads into the buffer until a read throws, which is
     * taken to mean the line has gone quiet. The earlier timeout is restored only on that
     * IOException path.
     */
    private void receiveUntilQuiet(int msecs) throws IOException
    {
        int oTimeout = getTimeout();
        setTimeout(msecs);
        try {
            while (true) {
                _tb.read();
            }
        } catch (IOException ex) {
            setTimeout(oTimeout);
        }
    }

    /**
     * Writes one character at a time. After each one it reads characters from the buffer until
     * that same character comes back, skipping any others. "end\r\n" thus makes five writes, each
     * waiting for its echo. If a character never comes back, the call waits until a read fails.
     */
    private void sendControlled(String s) throws IOException
    {
        if (IOSCmdServiceFactory._Trace)
            System.out.println("TelnetIOSCmdService: sending " + StringUtils.quoted(s));

        char ch, rch;
        int n = s.length();
        String chs;
        for (int i = 0; i < n; i++) {
            chs = s.substring(i, i + 1);
            _tp.writeString(chs);
            ch = chs.charAt(0);
            do {
                rch = _tb.readChar();
            } while (rch != ch);
        }
    }

    /**
     * Writes the whole string at once without waiting for any echo; it is used for the password,
     * handler replies, Ctrl-U and the first CRLF of prompt learning.
     */
    private void sendUncontrolled(String s) throws IOException
    {
        if (IOSCmdServiceFactory._Trace)
            System.out.println("TelnetIOSCmdService: sending " + StringUtils.quoted(s));

        _tp.writeString(s);
    }

    public void setTimeout(int msecs) throws IOSCmdServiceException
    {
        try
        {
            if (IOSCmdServiceFactory._Trace)
                System.out.println("TelnetIOSCmdService: setting timeout to " + msecs);
            // SO_TIMEOUT limits how long each later blocking read waits, in milliseconds; 0 means
            // no limit.
            _sock.setSoTimeout(msecs);
        }
        catch (Exception ex)
        {
            throw processIOSCmdServiceException(ex);
        }
    }
}
