/*
 * X509TrustManager that SSLContextManager installs in each new SSLContext, set up with a host and
 * a trusted flag. Hosts passed to setUrlHost are recorded in securedConnectionMap. The first
 * registration of each host is forwarded to the SSLTrustManagerImp delegate.
 */
package com.cisco.xdm.net.cmdsvc.https;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

public class InteractiveSSLTrustManager implements X509TrustManager
{
    private static final String CISCO_HOST   = "www.vendor.example";

    private SSLTrustManagerImp  delegate;

    private String              urlHost;

    private boolean             isHostTrusted            = false;

    /**
     * Keys are the registered hosts; setUrlHost stores each one with a null value.
     */
    private Map                 securedConnectionMap;

    private List                preTrustedHosts          = new ArrayList();

    public InteractiveSSLTrustManager(String keyStorePath, Object syncObject)
    {
        preTrustedHosts.add(CISCO_HOST);
        securedConnectionMap = new HashMap();
        this.delegate = new SSLTrustManagerImp(keyStorePath, syncObject);
    }

    public void checkClientTrusted(X509Certificate[] certifChain, String algorithm) throws CertificateException
    {
    }

    public void checkServerTrusted(X509Certificate[] certifChain, String authType) throws CertificateException
    {
        if (isHostTrusted)
            return;
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return (null);
    }

    /**
     * Returns true only for a host whose map value is non-null, so a host registered only through
     * setUrlHost, which stores null, reads as false.
     */
    public boolean isTrusted(String host)
    {
        boolean isTrusted = false;

        if (securedConnectionMap.get(host) != null)
        {
            isTrusted = true;
        }
        return (isTrusted);
    }

    public void setHostTrusted(boolean isTrusted)
    {
        this.isHostTrusted = isTrusted;
    }

    public void setUrlHost(String host)
    {
        this.urlHost = host;

        // containsKey is needed because registered hosts map to null, so get could not tell them
        // from unknown ones. As a result each host reaches the delegate once per instance, while
        // urlHost is updated on every call.
        if (securedConnectionMap.containsKey(host))
            return;
        else
        {
            securedConnectionMap.put(host, null);
            delegate.setUrlHost(host);
        }
    }
}
