/*
 * Supplies TLS sockets to the Apache Commons HttpClient connection layer, taking each SSLContext
 * from SSLContextManager's per-host lookup. The constructor passes the key store path to
 * SSLContextManager before any socket is made. A host flag that is fed into most lookups can be
 * changed later with setHostTrusted. Every createSocket overload limits an SSLSocket result to the
 * same four TLS protocol names, and timed connects loop back through the four-argument overload.
 */
package com.cisco.xdm.net.cmdsvc.https;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ControllerThreadSocketFactory;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class HttpClientSecureProtocolSocketFactory implements SecureProtocolSocketFactory
{
    /**
     * Passed to SSLContextManager by the four-argument and layering overloads; false unless set by
     * the constructor or setHostTrusted.
     */
    private boolean _isHostTrusted = false;

    public HttpClientSecureProtocolSocketFactory(String keyStorePath)
    {
        this(keyStorePath, false);
    }

    public HttpClientSecureProtocolSocketFactory(String keyStorePath, boolean isTrustedHost)
    {
        // The path goes to a static SSLContextManager call, so this instance keeps no copy of it.
        SSLContextManager.setSecureKeyStorePath(keyStorePath);
        _isHostTrusted = isTrustedHost;
    }

    public Socket createSocket(String host, int port) throws IOException, UnknownHostException
    {
        // Uses the host-only lookup, so _isHostTrusted is not passed on this path.
        SSLContext sslContext = SSLContextManager.getSharedContextForHost(host);
        Socket s = sslContext.getSocketFactory().createSocket(host, port);
        // The instanceof check leaves any non-SSL socket from the factory unchanged.
        if (s instanceof SSLSocket)
            ((SSLSocket) s).setEnabledProtocols(new String[] { "TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1" });
        return s;
    }

    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException, UnknownHostException
    {
        SSLContext sslContext = SSLContextManager.getSharedContextForHost(host, _isHostTrusted);
        Socket s = sslContext.getSocketFactory().createSocket(host, port, clientHost, clientPort);
        if (s instanceof SSLSocket)
            ((SSLSocket) s).setEnabledProtocols(new String[] { "TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1" });
        return s;
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, 
            HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException
    {
        // Gives an IllegalArgumentException where getConnectionTimeout would otherwise throw
        // NullPointerException.
        if (params == null)
        {
            throw new IllegalArgumentException("Parameters may not be null");
        }
        int timeout = params.getConnectionTimeout();
        // A timeout of 0 means no connect limit, so the direct overload is used; a timeout of 5000
        // takes the controller-thread path instead.
        if (timeout == 0)
        {
            Socket s = createSocket(host, port, localAddress, localPort);
            if (s instanceof SSLSocket)
                ((SSLSocket) s).setEnabledProtocols(new String[] { "TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1" });
            return s;
        }
        else
        {
            // Runs the four-argument createSocket on another thread and throws
            // ConnectTimeoutException if it does not finish within timeout milliseconds.
            Socket s = ControllerThreadSocketFactory.createSocket(this, host, port, localAddress, localPort, timeout);
            if (s instanceof SSLSocket)
                ((SSLSocket) s).setEnabledProtocols(new String[] { "TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1" });
            return s;
        }
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException
    {
        SSLContext sslContext = SSLContextManager.getSharedContextForHost(host, _isHostTrusted);
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        Socket s = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        if (s instanceof SSLSocket)
            ((SSLSocket) s).setEnabledProtocols(new String[] { "TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1" });
        return s;
    }

    public void setHostTrusted(boolean isTrusted)
    {
        // Affects only lookups made after this call; sockets already created keep their context.
        _isHostTrusted = isTrusted;
    }
}
