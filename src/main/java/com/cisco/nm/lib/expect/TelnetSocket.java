/*
 * Wraps a connected Socket with buffered input and output streams and a ready flag that
 * TelnetProtocol clears when negotiation fails. A five-second read timeout is set first, so
 * blocking reads through input() end with an exception rather than waiting forever.
 */
package com.cisco.nm.lib.expect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TelnetSocket {
    private Socket _socket = null;
    /**
     * Starts true and is only ever cleared, by a setup failure here or by a caller through
     * notReady.
     */
    private boolean _isReady = true;

    private BufferedInputStream _in = null;
    private BufferedOutputStream _out = null;

    /**
     * Public and static, so changing it affects only sockets wrapped afterwards.
     */
    public static int DEFAULT_TIMEOUT = 5000; // ms

    public TelnetSocket(Socket socket) {
        _socket = socket;
        try {
            socket.setSoTimeout(DEFAULT_TIMEOUT);
            _in = new BufferedInputStream(_socket.getInputStream());
            _out = new BufferedOutputStream(_socket.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the streams can stay null, and only the ready flag reports it.
            notReady();
        }
    }

    public void close() throws IOException {
        _socket.close();
    }

    public BufferedInputStream input() {
        return _in;
    }

    public boolean isReady() {
        return _isReady;
    }

    public void notReady() {
        _isReady = false;
    }

    public BufferedOutputStream output() {
        return _out;
    }
}
