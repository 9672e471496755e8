/*
 * Implements the client side of telnet option negotiation over a TelnetSocket and reads and writes
 * the text stream that follows it. The constructor stores the socket and runs initialize, which
 * offers window size and suppress-go-ahead and parses each reply; if that fails, the socket is
 * marked not ready. parse consumes any IAC command sequences at the head of the input, answers
 * each one, and uses mark/reset to leave the first data byte unread. readByte and readText call
 * parse before every byte, so negotiation that arrives mid-stream is answered and removed from the
 * text. Output goes either straight to the socket stream through writeBytes or through a lazily
 * created BufferedWriter.
 */
package com.cisco.nm.lib.expect;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class TelnetProtocol {
    private static final boolean DEBUG = false;

    // Telnet defs
    protected static final int IAC = 255;

    public static final byte ECHO = 1;
    public static final byte TELOPT_SGA = 3;
    public static final byte STATUS = 5;
    public static final byte TIMING_MARK = 6;

    public static final byte TERMINAL_TYPE = 24;
    public static final byte NAWS = 31;
    public static final byte TERMINAL_SPEED = 32;
    public static final byte TOGGLE_FLOW_CONTROL = 33;
    public static final byte LINEMODE = 34;
    public static final byte ENVIRON = 36;

    /**
     * Command codes above 127 become negative once cast to byte (DO is -3), so parse casts each
     * read value to byte before comparing it with them, while IAC stays an int so it can match
     * read()'s 0-255 result directly.
     */
    public static final byte DONT = (byte) 254;
    public static final byte DO = (byte) 253;
    public static final byte WONT = (byte) 252;
    public static final byte WILL = (byte) 251;
    public static final byte SB = (byte) 250;
    public static final byte GA = (byte) 249;
    public static final byte EL = (byte) 248;
    public static final byte EC = (byte) 247;
    public static final byte AYT = (byte) 246;
    public static final byte AO = (byte) 245;
    public static final byte IP = (byte) 244;
    public static final byte BRK = (byte) 243;
    public static final byte DM = (byte) 242;
    public static final byte NOP = (byte) 241;
    public static final byte SE = (byte) 240;
    public static final byte EOR = (byte) 239;

    /**
     * Three-byte IAC, verb, option frame; sendOpt overwrites the last two bytes before each write,
     * so the one array is reused by every negotiation reply.
     */
    protected byte SEND_OPT[] = { (byte) 0xff, (byte) 0, (byte) 0 };
    /**
     * Payload sent after IAC SB NAWS: the four 0xfe bytes are the window width and height as two
     * 16-bit values under the telnet NAWS option, and the closing 0xff 0xf0 are IAC SE, which end
     * the subnegotiation.
     */
    protected byte SB_NAWS[] = { (byte) 0xfe, (byte) 0xfe, (byte) 0xfe,
            (byte) 0xfe, (byte) 0xff, (byte) 0xf0 };

    private TelnetSocket _telnetSocket = null;
    private BufferedWriter _writer = null;
    /**
     * Reused by readText and cleared at the start of each call; readText is synchronized, so only
     * one thread fills it at a time.
     */
    private StringBuffer _stringBuffer = new StringBuffer();

    protected TelnetProtocol() {
    }

    public TelnetProtocol(TelnetSocket socket) {
        setTelnetSocket(socket);
        // A failed negotiation is signalled through the socket's ready flag rather than by an
        // exception, so callers must check TelnetSocket.isReady after construction.
        if (!initialize()) socket.notReady();
    }

    private int available() throws IOException {
        return telnetSocket().input().available();
    }

    public void close() throws IOException {
        telnetSocket().close();
    }

    /**
     * Masks with 0xff so the negative byte constants reach their cases, e.g. codeStr(DO) works on
     * -3 & 0xff = 253 and returns "DO(253)"; codes with no name come back as the bare number, e.g.
     * "7".
     */
    public String codeStr(int code) {
        String s = null;

        code = code & 0xff;
        switch (code) {
        case 1:
            s = "ECHO";
            break;
        case 3:
            s = "TELOPT_SGA";
            break;
        case 5:
            s = "STATUS";
            break;
        case 6:
            s = "TIMING_MARK";
            break;
        case 24:
            s = "TERMINAL_TYPE";
            break;
        case 31:
            s = "NAWS";
            break;
        case 32:
            s = "TERMINAL_SPEED";
            break;
        case 33:
            s = "TOGGLE_FLOW_CONTROL";
            break;
        case 34:
            s = "LINEMODE";
            break;
        case 36:
            s = "ENVIRON";
            break;
        case 239:
            s = "EOR";
            break;
        case 240:
            s = "SE";
            break;
        case 241:
            s = "NOP";
            break;
        case 242:
            s = "DM";
            break;
        case 243:
            s = "BRK";
            break;
        case 244:
            s = "IP";
            break;
        case 245:
            s = "AO";
            break;
        case 246:
            s = "AYT";
            break;
        case 247:
            s = "EC";
            break;
        case 248:
            s = "EL";
            break;
        case 249:
            s = "GA";
            break;
        case 250:
            s = "SB";
            break;
        case 251:
            s = "WILL";
            break;
        case 252:
            s = "WONT";
            break;
        case 253:
            s = "DO";
            break;
        case 254:
            s = "DONT";
            break;
        case 255:
            s = "IAC";
            break;
        default:
            return Integer.toString(code);
        }

        StringBuffer sb = new StringBuffer(s);
        sb.append("(");
        sb.append(code);
        sb.append(")");

        return sb.toString();
    }

    protected void doOpt(byte code) throws IOException {
        sendOpt(DO, code);
    }

    // ask application to not send echo
    public void dontEcho() throws IOException {
        dontOpt(ECHO);
        // parse only handles bytes that have already arrived, so a reply that is still in transit
        // is answered later by the parse inside readByte.
        parse(); // parse the reply
    }

    protected void dontOpt(byte code) throws IOException {
        sendOpt(DONT, code);
    }

    protected void iacOpt(byte code) throws IOException {
        byte SEND_IAC_OPT[] = { (byte) 0xff, code }; // (255,code)
        writeBytes(SEND_IAC_OPT);
    }

    /**
     * Opens a subnegotiation only; the caller must then write the payload and the closing IAC SE,
     * as parse does with SB_NAWS.
     */
    protected void iacSbOpt(byte code) throws IOException {
        byte SEND_IAC_SB_OPT[] = { (byte) 0xff, SB, code }; // (255,250,code)
        writeBytes(SEND_IAC_SB_OPT);
    }

    /**
     * Every step must succeed in order; any exception, including a read timeout from the socket,
     * is turned into false.
     */
    public synchronized boolean initialize() {
        try {
            // offer to send window size
            willOpt(NAWS);
            if (!parse()) return false; // parse 'IAC DO NAWS (\375\037)'

            // ask application to suppress go ahead
            doOpt(TELOPT_SGA);
            if (!parse()) return false; // parse 'IAC WILL SGA (\373\003)'

            // offer to suppress go ahead
            willOpt(TELOPT_SGA);
            if (!parse()) return false; // parse 'IAC DO SGA (\375\003)'
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Returns true when input is exhausted or the next byte is data, and false on end of stream or
     * an IP command.
     */
    protected boolean parse() throws IOException {
        BufferedInputStream input = telnetSocket().input();

        int c = 0;
        int b = 0;
        int opt = 0;

        // if there's no input left - return
        if (available() == 0) return true;

        // if next char != IAC, push it back in the buffer and return
        input.mark(1);
        // mark(1) before this read lets reset push the byte back if it proves not to be IAC.
        if ((c = input.read()) == -1) return false;

        while (true) {
            if (c != IAC) {
                // Restores the data byte so the next read returns it.
                input.reset();
                return true;
            }

            if ((b = input.read()) == -1) return false;
            // The cast maps the 0-255 value onto the signed byte constants, e.g. 251 becomes -5,
            // which equals WILL.
            switch ((byte) b) {
            // A request to disable an option is always agreed to with WONT.
            case DONT:
                if ((opt = input.read()) == -1) return (false);
                wontOpt((byte) opt);
                break;
            // SGA is accepted with WILL; NAWS is answered at once with the window-size
            // subnegotiation instead of WILL; any other option is refused with WONT.
            case DO:
                if ((opt = input.read()) == -1) return (false);
                if (opt == TELOPT_SGA) willOpt((byte) opt);
                else if (opt == NAWS) {
                    iacSbOpt(NAWS);
                    writeBytes(SB_NAWS);
                } else wontOpt((byte) opt);
                break;
            // The server's refusal is acknowledged with DONT.
            case WONT:
                if ((opt = input.read()) == -1) return (false);
                dontOpt((byte) opt);
                break;
            // Server echo is refused with DONT ECHO; any other option the server offers is
            // accepted with DO.
            case WILL:
                if ((opt = input.read()) == -1) return (false);
                if (opt == ECHO) dontOpt((byte) opt);
                else doOpt((byte) opt);
                break;
            // IAC IAC is an escaped 255 data byte rather than a command, so parsing stops after
            // reset.
            case (byte) IAC:
                input.reset();
                return true;
            case IP:
                return false; // interrupt process ends parsing
            // Any other command byte, such as NOP or GA, is consumed along with its IAC and ends
            // parsing.
            default:
                return true;
            }

            // if there's nothing left to parse, return
            if (input.available() == 0) return true;
            // The loop handles commands that arrive back to back, e.g. IAC WILL SGA followed by
            // IAC DO NAWS in one packet.
            input.mark(1);
            if ((c = input.read()) == -1) return false;
        }
    }

    /**
     * Runs parse first so the byte returned is data, and turns end of stream into an IOException
     * instead of -1.
     */
    public byte readByte() throws IOException {
        parse();
        int c = telnetSocket().input().read();
        if (c == -1) throw new IOException();
        return (byte) c;
    }

    /**
     * Collects bytes up to '\n', or returns early without a line ending once no more input is
     * available, which covers prompts that end mid-line.
     */
    public synchronized String readText() throws IOException {
        _stringBuffer.setLength(0);
        int c = readByte();
        while (c != '\n' && c != -1) {
            _stringBuffer.append((char) c);
            if (available() == 0) return _stringBuffer.toString();
            c = readByte();
        }

        if (c == -1) return "";

        // The '\n' is dropped and "\r\n" appended in its place, so "ok\r\n" from the wire comes
        // back as "ok\r\r\n".
        _stringBuffer.append("\r\n");
        return _stringBuffer.toString();
    }

    /**
     * For example, willOpt(NAWS) writes 255 251 31, flushed immediately by writeBytes.
     */
    protected void sendOpt(byte xmit, byte code) throws IOException {
        SEND_OPT[1] = xmit;
        SEND_OPT[2] = code;
        writeBytes(SEND_OPT);
    }

    protected void setTelnetSocket(TelnetSocket socket) {
        _telnetSocket = socket;
    }

    protected TelnetSocket telnetSocket() {
        return _telnetSocket;
    }

    protected void willOpt(byte code) throws IOException {
        sendOpt(WILL, code);
    }

    protected void wontOpt(byte code) throws IOException {
        sendOpt(WONT, code);
    }

    /**
     * Not flushed, so the text waits in the BufferedWriter; a later writeBytes goes straight to
     * the socket stream and can reach the peer before it.
     */
    public void write(String text) throws IOException {
        writer().write(text, 0, text.length());
    }

    /**
     * The flush is needed because output() is a BufferedOutputStream.
     */
    public void writeBytes(byte toWrite[]) throws IOException {
        telnetSocket().output().write(toWrite, 0, toWrite.length);
        telnetSocket().output().flush();
    }

    public void writeString(String text) throws IOException {
        writer().write(text, 0, text.length());
        writer().flush();
    }

    /**
     * Created on first use over the socket's output, encoding with the platform default charset.
     */
    public BufferedWriter writer() {
        if (_writer == null) _writer = new BufferedWriter(new OutputStreamWriter(
                    telnetSocket().output()));
        return _writer;
    }
}
