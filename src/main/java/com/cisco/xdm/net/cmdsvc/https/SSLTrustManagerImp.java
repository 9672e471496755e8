/*
 * Holds two response timeouts in milliseconds, plus the constructor and setUrlHost that
 * InteractiveSSLTrustManager calls on creation and when it registers a new host; verify declares
 * X509CertificateRejectedException.
 */
package com.cisco.xdm.net.cmdsvc.https;

import java.security.cert.X509Certificate;

class SSLTrustManagerImp
{
    /**
     * 180 seconds
     */
    public static final int TIMEOUT_TO_RESPOND                  = 180000;

    /**
     * 120 seconds
     */
    public static final int TIMEOUT_TO_RESPOND_INTERMEDIATE     = 120000;


    public SSLTrustManagerImp(String location, Object syncObject)
    {
    }

    public void setUrlHost(String host)
    {
    }

    public void verify(X509Certificate[] serverCertif, String certFormat) throws X509CertificateRejectedException
    {
    }
}
