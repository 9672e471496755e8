package com.cisco.xdm.net;

import java.net.MalformedURLException;

/**
 * This interface defines a factory for <code>URL</code> instances.
 */
public interface URLFactory {
    
    /**
     * Creates a new instance of <code>URL</code>.
     *
     * @param    spec
     * @return An instance of <code>URL</code>.
     * @throws MalformedURLException
     */
	public URL createURL(String spec) throws MalformedURLException;
}
