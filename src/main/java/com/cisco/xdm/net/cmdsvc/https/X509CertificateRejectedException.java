/*
 * A CertificateException that carries the rejected certificate chain, so code that catches it can
 * read the chain back through getRejectedCertificateChain.
 */
package com.cisco.xdm.net.cmdsvc.https;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class X509CertificateRejectedException extends CertificateException
{
    private X509Certificate[] certificates;

    public X509CertificateRejectedException(X509Certificate[] certificates)
    {
        super();
        // The array reference is kept as passed, without a copy.
        this.certificates = certificates;
    }

    public X509Certificate[] getRejectedCertificateChain()
    {
        return certificates;
    }
}
