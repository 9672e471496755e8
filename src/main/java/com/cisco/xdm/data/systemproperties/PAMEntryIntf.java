/*
 * Declares the one query that tells group entries from port-map entries.
 */
package com.cisco.xdm.data.systemproperties;

public interface PAMEntryIntf {
	public boolean isGroup();
}
