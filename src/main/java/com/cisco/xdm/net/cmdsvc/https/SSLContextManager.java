/*
 * Keeps one SSLContext per host in a synchronized map and builds a context on the first request
 * for that host. Each new context gets its own InteractiveSSLTrustManager, created from the
 * current static keystore path and sync object and set up with the host and trusted flag. Changing
 * the path or sync object later affects only contexts built after the change.
 */
package com.cisco.xdm.net.cmdsvc.https;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SSLContextManager
{
    private static final String DEFAULT_TRUSTED_KEY_STORE_NAME = ".trustedSSLKeyStore";

    /**
     * Static fields initialise in textual order, so this must come before keyStorePath, which
     * copies it; the name constant is a compile-time constant and is ready in any case.
     */
    private static final String DEFAULT_KEY_STORE_PATH         = getDefaultTrustedKeyStorePath();

    private static final Map    sslContexts                    = Collections.synchronizedMap(new HashMap());

    private static String       keyStorePath                   = DEFAULT_KEY_STORE_PATH;

    private static Object       syncObject                     = new byte[0];

    /**
     * Joins user home, separator and file name; a home of /home/u with separator / gives
     * /home/u/.trustedSSLKeyStore.
     */
    private static String getDefaultTrustedKeyStorePath()
    {
        StringBuffer sBuf = new StringBuffer(50);

        String userHome = System.getProperty("user.home");
        String fileSeparator = System.getProperty("file.separator");

        sBuf.append(userHome);
        sBuf.append(fileSeparator);
        sBuf.append(DEFAULT_TRUSTED_KEY_STORE_NAME);

        return sBuf.toString();
    }

    public static SSLContext getSharedContextForHost(String host)
    {
        return getSharedContextForHost(host, false);
    }

    /**
     * A cached context is returned as is, so isHostTrusted matters only on the first call for a
     * host. A null host gets a fresh context on every call, and that context is never cached. If
     * "SSL" is unavailable, the exception is printed and null is returned. If init fails, the
     * context is returned uninitialised and is not cached.
     */
    public static SSLContext getSharedContextForHost(String host, boolean isHostTrusted)
    {
        Object value = null;

        if (host != null)
            value = sslContexts.get(host);

        if (value != null)
            return (SSLContext) value;
        else
        {
            SSLContext context = null;

            try
            {
                context = SSLContext.getInstance("SSL");

                InteractiveSSLTrustManager trustManager = new InteractiveSSLTrustManager(keyStorePath, syncObject);
                trustManager.setUrlHost(host);
                trustManager.setHostTrusted(isHostTrusted);
                TrustManager[] trustManagers = { trustManager };
                context.init(null, trustManagers, null);

                if (host != null)
                    sslContexts.put(host, context);
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
            catch (KeyManagementException e)
            {
                e.printStackTrace();
            }
            return (context);
        }
    }

    public static void setSecureKeyStorePath(String path)
    {
        keyStorePath = path;
    }

    public static void setSyncObject(Object syncObject)
    {
        // A null argument is ignored, and the previous object stays in use.
        if (syncObject != null)
            SSLContextManager.syncObject = syncObject;
    }
}
