/*
 * Drives a router's command line over an SSH shell channel. connect() logs in with the
 * repository's user name and password through a socket from SgzApplet, opens a shell, wraps its
 * output in a ChannelBuffer, learns the exec and config prompts, and sends "term length 0" so
 * output is not paged. exec and config first call checkConnect, which reconnects if the session no
 * longer answers, then send each command and read until the learned prompt shows up. Every read
 * and write goes through the shared _tb, _in, _out and _timeout, and the public command methods
 * are synchronized so that only one exchange runs at a time.
 */
package com.cisco.xdm.net.cmdsvc;

import com.cisco.nm.lib.expect.TelnetSocket;
import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.StringUtils;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Logger;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * IOS command service over an SSH shell session. The session is logged in
 * with the user name and password of the credential repository; from then on
 * the router's command line is driven like TelnetIOSCmdService does it.
 */
public class SSHIOSCmdService extends IOSCmdServiceBase
{
    /**
     * Used by connect(...) whenever the port it is given is negative.
     */
    public static final int     DEFAULT_SSH_PORT         = 22;
    public static final String  CRLF                     = "\r\n";

    private Session             _session;
    private ChannelShell        _channel;
    private InputStream         _in;
    private OutputStream        _out;
    private TelnetBuffer        _tb;
    /**
     * Read timeout in milliseconds, applied to every ChannelBuffer.readByte call; a value of 0 or
     * less makes reads wait with no limit.
     */
    private int                 _timeout                 = TelnetSocket.DEFAULT_TIMEOUT;
    private boolean             _debug                   = false;
    /**
     * Candidate prompt endings that learnPrompt counts; on a tie the earlier entry wins, because a
     * count must be strictly greater to replace it.
     */
    static final String[]       PROMPTS                  = { ">", "#", "assw", ":", "(enable)", "%", "?", "]" };

    /**
     * Both are matched as substrings of the current screen line, never as whole lines.
     */
    private String              _execPrompt, _configPrompt;

    /**
     * Screen buffer over the output of the shell channel. A read waits at
     * most the timeout of the service, as a socket read does.
     */
    private class ChannelBuffer extends TelnetBuffer
    {
        ChannelBuffer()
        {
            // No TelnetProtocol is passed, since readText and readByte are overridden here and
            // read from _in instead.
            super(null);
        }

        /**
         * Polls every 10 ms until a byte arrives or the channel closes. With _timeout = 2000, a
         * silent channel throws SocketTimeoutException about 2 s after the call; a closed channel
         * with nothing left gives -1, which is turned into an IOException.
         */
        protected byte readByte() throws IOException
        {
            long end = System.currentTimeMillis() + _timeout;
            while (_in.available() == 0 && !_channel.isClosed()) {
                if (_timeout > 0 && System.currentTimeMillis() >= end)
                    throw new SocketTimeoutException("Read timed out");
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    throw new InterruptedIOException();
                }
            }
            int c = _in.read();
            if (c == -1)
                throw new IOException("SSH channel closed");
            return (byte) c;
        }

        /**
         * Blocks for the first byte only, then keeps reading while bytes are already waiting, so
         * it returns a partial line when input pauses; a '\n' ends the chunk and is stored as
         * CRLF.
         */
        protected String readText() throws IOException
        {
            StringBuffer sb = new StringBuffer();
            int c = readByte() & 0xff;
            while (c != '\n') {
                sb.append((char) c);
                if (_in.available() == 0)
                    return sb.toString();
                c = readByte() & 0xff;
            }
            sb.append(CRLF);
            return sb.toString();
        }
    }

    /**
     * Sends a bare CRLF and waits for the exec prompt; any failure, such as a timeout or a closed
     * channel, triggers a full login through connect().
     */
    private void checkConnect() throws IOSCmdServiceException
    {
        if (IOSCmdServiceFactory._Trace) System.out.println("SSHIOSCmdService: checkConnect");
        try {
            sendControlled(CRLF);
            expect(_execPrompt);
        } catch (Exception ex) {
            if (IOSCmdServiceFactory._Trace) System.out.println("SSHIOSCmdService: reconnecting");
            connect();
        }
    }

    public synchronized void close() throws IOSCmdServiceException
    {
        _channel.disconnect();
        _session.disconnect();
    }

    public synchronized IOSCmdResponse[] config(String[] cmds) throws IOSCmdServiceException
    {
        return (config(cmds, null));
    }

    public synchronized IOSCmdResponse[] config(String[] cmds, PromptHandlerIf promptHandler) throws IOSCmdServiceException
    {
        checkConnect();
        try {
            // An empty array returns before config mode is entered, but checkConnect has already
            // run.
            if (cmds.length < 1)
                return (new IOSCmdResponse[0]);

            IOSCmdResponse[] responses;

            // Entering config mode and leaving it with "end" keeps the invariant that every call
            // starts and ends at the exec prompt.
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

    private void connect() throws IOSCmdServiceException
    {
        String username = _credRep.getCredential(CredentialRepository.USERNAME);
        String password = _credRep.getCredential(CredentialRepository.PASSWORD);
        // Empty user name and password together are taken as a cancelled login.
        if (username.equals("") && password.equals(""))
            throw processIOSCmdServiceException("canceled");

        // a reconnect drops the session that stopped answering
        if (_session != null)
            _session.disconnect();

        try {
            JSch jsch = new JSch();
            if (_debug) {
                jsch.setInstanceLogger(new Logger() {
                    public boolean isEnabled(int level)
                    {
                        return true;
                    }

                    public void log(int level, String message)
                    {
                        System.out.println("SSHIOSCmdService: " + message);
                    }
                });
            }
            _session = jsch.getSession(username, _ipAddress, _port);
            _session.setPassword(password.getBytes("UTF-8"));
            // routers make their own host keys; there is no list of known hosts to check them against
            _session.setConfig("StrictHostKeyChecking", "no");
            // Routes the session's TCP connection through SgzApplet.createSocket instead of a
            // plain socket.
            _session.setSocketFactory(new SocketFactory() {
                public Socket createSocket(String host, int port) throws IOException
                {
                    return SgzApplet.createSocket(host, port);
                }

                public InputStream getInputStream(Socket socket) throws IOException
                {
                    return socket.getInputStream();
                }

                public OutputStream getOutputStream(Socket socket) throws IOException
                {
                    return socket.getOutputStream();
                }
            });
            _session.connect();

            _channel = (ChannelShell) _session.openChannel("shell");
            _in = _channel.getInputStream();
            _out = _channel.getOutputStream();
            _channel.connect();
        } catch (Exception ex) {
            // JSch refuses a wrong user name or password with "Auth fail ...";
            // it is reported by the message the other services give it
            if (ex instanceof JSchException && ex.getMessage() != null && ex.getMessage().startsWith("Auth fail"))
                throw processIOSCmdServiceException("credentials");
            throw processIOSCmdServiceException(ex);
        }

        try {
            // The buffer is built only after the channel is connected, because learnPrompts reads
            // from it at once.
            _tb = new ChannelBuffer();

            learnPrompts();

            sendControlled("term length 0" + CRLF);
            expect(_execPrompt);
        } catch (IOException e) {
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
        // Only a negative port falls back to 22; 0 is kept.
        _port = (port < 0) ? DEFAULT_SSH_PORT : port;
        _credRep = credRep;

        connect();
    }

    /**
     * Enters privileged exec mode when the login ends in user exec mode,
     * with the enable password of the credential repository.
     */
    private void enable() throws IOException
    {
        sendControlled("enable" + CRLF);
        // Waits for 2 s of silence, so the current line holds whatever "enable" produced.
        receiveUntilQuiet(2000);
        if (_tb.getCurrLine().toLowerCase().indexOf("assw") > -1) {
            String enablePwd = _credRep.getCredential(CredentialRepository.ENABLE_PWD);
            // Sent without echo checking, since a password is not echoed back; a null enable
            // password is sent as an empty line.
            sendUncontrolled((enablePwd == null ? "" : enablePwd) + CRLF);
            // Moves the password prompt into the buffered lines so that the prompt learned next
            // does not count it.
            _tb.newLine();
        }
        _execPrompt = learnPrompt();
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

    private IOSCmdResponse[] execute(String[] cmds, String prompt, PromptHandlerIf promptHandler) throws IOSCmdServiceException
    {
        // Indexes match cmds; a null command leaves its slot null.
        IOSCmdResponse[] responses = new IOSCmdResponse[cmds.length];

        String cmd;
        for (int i = 0; i < cmds.length; i++) {
            cmd = cmds[i];
            if (cmd == null) {
                continue;
            }
            try {
                // Text ending in "?" is sent without CRLF, so the device answers with help for the
                // partial command instead of running it.
                boolean endsWithQM = cmd.endsWith("?");
                if (endsWithQM) {
                    sendControlled(cmd);
                }
                else {
                    sendControlled(cmd + CRLF);
                }
                // Drops the echoed command that sendControlled left in the buffer, so the response
                // holds only the device's output.
                _tb.clear();

                if (IOSCmdServiceFactory._Trace)
                    System.out.println("SSHIOSCmdService: expecting " + StringUtils.quoted(prompt));
                // On each pass the handler sees the buffered lines and the current line. A
                // non-null answer is sent unechoed, and if it ends in a newline the next pass
                // first reads past a whole line, so the answered prompt is not seen again. For
                // example, RcpDeliveryClosure answers "[confirm]" with CRLF.
                if (promptHandler != null) {
                    String x;
                    boolean bPreviousNewline = false;
                    while (true) {
                        if (bPreviousNewline) {
                            _tb.readln();
                            _tb.read();
                        }
                        else {
                            _tb.read();
                        }

                        x = promptHandler.handle(_tb.getAllLines());
                        if (x != null) {
                            if (IOSCmdServiceFactory._Trace)
                                System.out.println("SSHIOSCmdService: got interactive prompt " + StringUtils.quoted(_tb.getCurrLine()));
                            sendUncontrolled(x);
                            bPreviousNewline = x.endsWith("\n");
                        }
                        else {
                            // The loop only ends on a line the handler does not answer.
                            if (_tb.getCurrLine().indexOf(prompt) > -1)
                                break;
                            bPreviousNewline = false;
                        }
                    }
                }
                else {
                    // The prompt is matched as a substring, so a "#" anywhere in the current line
                    // ends the wait.
                    do {
                        _tb.read();
                    } while (_tb.getCurrLine().indexOf(prompt) <= -1);
                }

                // getBufferedLines also empties the buffer; the prompt line itself is left out of
                // the response.
                responses[i] = new IOSCmdResponse(cmd, _tb.getBufferedLines(), 0);

                // issue a C-U control character to clear any remaining question mark buffer
                if (endsWithQM)
                    sendUncontrolled("\025");
            } catch (IOException ex) {
                // The first failing command aborts the rest; the message carries a dump of the
                // screen buffer.
                throw processIOSCmdServiceException(ex.getMessage() + "\n" + _tb.toString());
            }
        }

        return (responses);
    }

    /**
     * Each read is bounded by _timeout, so a prompt that never appears ends in a
     * SocketTimeoutException instead of a hang.
     */
    private String expect(String s) throws IOException
    {
        if (IOSCmdServiceFactory._Trace)
            System.out.println("SSHIOSCmdService: expecting " + StringUtils.quoted(s));
        do {
            _tb.read();
        } while (_tb.getCurrLine().indexOf(s) <= -1);
        return (_tb.getBufferedLines());
    }

    public int getTimeout() throws IOSCmdServiceException
    {
        return _timeout;
    }

    public boolean isSecure()
    {
        return true;
    }

    /**
     * Drains for 3 s after a CRLF, then sends CRLF five times and counts which PROMPTS entries
     * appear in each trimmed reply. For example, five replies of "Router#" give "#" a count of 5
     * and win; if nothing matches, every count is 0 and the first entry, ">", is returned.
     */
    private String learnPrompt() throws IOException, IOSCmdServiceException
    {
        int[] pcount = new int[PROMPTS.length];

        sendUncontrolled(CRLF);
        receiveUntilQuiet(3000);

        String r;
        for (int i = 0; i < 5; i++) {
            sendControlled(CRLF);
            // The CRLF echo has already been consumed by sendControlled, so this is the text the
            // device sends next; after trimming it can be empty.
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
            System.out.println("SSHIOSCmdService: learned prompt is " + StringUtils.quoted(PROMPTS[maxidx]));
        return (PROMPTS[maxidx]);
    }

    private void learnPrompts() throws IOException
    {
        _execPrompt = learnPrompt();
        // A ">" prompt means user exec mode, so enable() runs and learns the exec prompt again.
        if (_execPrompt.indexOf(">") > -1)
            enable();

        sendControlled("configure terminal" + CRLF);
        _configPrompt = learnPrompt();

        sendControlled("exit" + CRLF);
        expect(_execPrompt);
    }

    /**
     * Discards chunks shorter than minLen and keeps reading until one is long enough.
     */
    private String receive(int minLen) throws IOException
    {
        while (true) {
            String s;
            s = _tb.readText();

            if (s.length() >= minLen) {
                if (IOSCmdServiceFactory._Trace)
                    System.out.println("SSHIOSCmdService: rcvd " + StringUtils.quoted(s));

                return (s);
            }
        }
    }

    /**
     * Reads until a read throws, which normally happens after msecs of silence, then restores the
     * previous timeout. Any IOException, including a closed channel, ends the wait the same way.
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
     * Writes one character at a time and reads until that character comes back as echo. Other
     * output read in the meantime also goes into the buffer, and a device that does not echo makes
     * the read time out.
     */
    private void sendControlled(String s) throws IOException
    {
        if (IOSCmdServiceFactory._Trace)
            System.out.println("SSHIOSCmdService: sending " + StringUtils.quoted(s));

        char ch, rch;
        int n = s.length();
        String chs;
        for (int i = 0; i < n; i++) {
            chs = s.substring(i, i + 1);
            write(chs);
            ch = chs.charAt(0);
            do {
                rch = _tb.readChar();
            } while (rch != ch);
        }
    }

    private void sendUncontrolled(String s) throws IOException
    {
        // passwords go through here, so only the length is traced
        if (IOSCmdServiceFactory._Trace)
            System.out.println("SSHIOSCmdService: sending " + s.length() + " chars");

        write(s);
    }

    /**
     * Turns the tracing of the SSH library on or off for the next connect.
     */
    public void setDebug(boolean debug)
    {
        _debug = debug;
    }

    /**
     * Takes effect on the next readByte call; the value is not checked.
     */
    public void setTimeout(int msecs) throws IOSCmdServiceException
    {
        if (IOSCmdServiceFactory._Trace)
            System.out.println("SSHIOSCmdService: setting timeout to " + msecs);
        _timeout = msecs;
    }

    private void write(String s) throws IOException
    {
        // Uses the platform's default encoding, as Base64.encode does.
        _out.write(s.getBytes());
        _out.flush();
    }
}
