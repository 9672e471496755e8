/*
 * Turns failures from the command services into an IOException that carries an integer code. A
 * wrapped exception gets its code from its type. A message gets its code from the first entry in
 * the _msgMap table whose text the message starts with, or CMD_SVC_COMM_FAILURE if none matches.
 * printStackTrace prints the wrapped cause's trace in place of this one when a cause is present.
 */
package com.cisco.xdm.net.cmdsvc;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

import javax.net.ssl.SSLHandshakeException;

public class IOSCmdServiceException extends IOException {

    public static final int CMD_SVC_COMM_TIMEOUT = 1;

    public static final int CMD_SVC_UNKNOWN_PROTOCOL = 2;

    public static final int CMD_SVC_CONNECT_TEST_FAILED = 3;

    public static final int CMD_SVC_COMM_PROTOCOL_ERROR = 4;

    public static final int CMD_SVC_INTERACTIVE_UNSUPPORTED = 5;

    public static final int CMD_SVC_CANNOT_LEARN_PROMPT = 6;

    public static final int CMD_SVC_CANCELED = 7;

    public static final int CMD_SVC_INSUFFICIENT_PRIVILEGE = 8;

    public static final int CMD_SVC_BAD_CREDENTIALS = 9;

    public static final int CMD_SVC_SOCKET_NOT_READY = 10;

    public static final int CMD_SVC_BAD_LOGIN_SEQUENCE = 11;

    public static final int CMD_SVC_HANDSHAKE_FAIL = 12;

    public static final int CMD_SVC_IOEXCEPTION = 500;

    public static final int CMD_SVC_UNKNOWN_EXCEPTION = 599;

    public static final int CMD_SVC_COMM_FAILURE = 999;

    /**
     * Order matters because the constructor stops at the first prefix the message starts with. For
     * example, "canceled by user" gets code 7, and "bad password" matches nothing and gets 999.
     */
    private MappingEntry _msgMap[] = { new MappingEntry("timeout", CMD_SVC_COMM_TIMEOUT),
            new MappingEntry("PAIIOSCmdService bad protocol", CMD_SVC_UNKNOWN_PROTOCOL),
            new MappingEntry("PAIIOSCmdService test failed", CMD_SVC_CONNECT_TEST_FAILED),
            new MappingEntry("PAI communication protocol error", CMD_SVC_COMM_PROTOCOL_ERROR),
            new MappingEntry("interactive commands not supported", CMD_SVC_INTERACTIVE_UNSUPPORTED),
            new MappingEntry("unable to learn prompt", CMD_SVC_CANNOT_LEARN_PROMPT),
            new MappingEntry("canceled", CMD_SVC_CANCELED),
            new MappingEntry("Insufficient privilege for user ", CMD_SVC_INSUFFICIENT_PRIVILEGE),
            new MappingEntry("credentials", CMD_SVC_BAD_CREDENTIALS),
            new MappingEntry("Telnet socket not ready", CMD_SVC_SOCKET_NOT_READY),
            new MappingEntry("login sequence", CMD_SVC_BAD_LOGIN_SEQUENCE),
            new MappingEntry("certificate rejected", CMD_SVC_HANDSHAKE_FAIL) };

    public Exception _exception;

    private int _code;

    private class MappingEntry implements Serializable {
        String _msgPrefix;

        int _msgCode;

        MappingEntry(String prefix, int code) {
            _msgPrefix = prefix;
            _msgCode = code;
        }
    }

    private IOSCmdServiceException() {
    }

    /**
     * Calls no superclass message constructor, so getMessage is null. SSLHandshakeException is
     * checked first because it is itself an IOException and would otherwise get 500.
     */
    public IOSCmdServiceException(Exception exception) {
        _exception = exception;
        if (exception instanceof SSLHandshakeException) {
            _code = CMD_SVC_HANDSHAKE_FAIL;
        }
        else if (exception instanceof IOException) _code = CMD_SVC_IOEXCEPTION;
        else _code = CMD_SVC_UNKNOWN_EXCEPTION;
    }

    public IOSCmdServiceException(String msg) {
        super(msg);
        _exception = null;

        for (int i = 0; i < _msgMap.length; i++) {
            // Prefix matching is case-sensitive and reads only the start of the message.
            if (msg.startsWith(_msgMap[i]._msgPrefix)) {
                _code = _msgMap[i]._msgCode;
                return;
            }
        }
        _code = CMD_SVC_COMM_FAILURE;
    }

    public int getExceptionCode() {
        return _code;
    }

    public void printStackTrace() {
        if (_exception == null) {
            super.printStackTrace();
        }
        else {
            _exception.printStackTrace();
        }
    }

    public void printStackTrace(PrintStream s) {
        if (_exception == null) {
            super.printStackTrace(s);
        }
        else {
            _exception.printStackTrace(s);
        }
    }

    public void printStackTrace(PrintWriter s) {
        if (_exception == null) {
            super.printStackTrace(s);
        }
        else {
            _exception.printStackTrace(s);
        }
    }
}
