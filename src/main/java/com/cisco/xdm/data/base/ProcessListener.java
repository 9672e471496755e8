package com.cisco.xdm.data.base;

/**
 * Interface fields are implicitly public, static and final, so these constants are compile-time
 * values.
 */
public interface ProcessListener
{
	// top level processes
	static final public int PL_DISCOVERY_HW = 1;
	static final public int PL_DISCOVERY_IOS = 2;
	static final public int PL_BUILD_PARSER = 3;
	static final public int PL_DISCOVERY_RUNNING_CONFIG = 4;
	static final public int PL_POPULATE_MODULE = 5;
	// sub specific processes
	static final public int POPULATE_SYSTEMPROP = 1;
	static final public int POPULATE_IFS = 2;
	static final public int POPULATE_ACL = 3;
	static final public int POPULATE_NAT = 4;
	static final public int POPULATE_DHCP = 5;
	static final public int POPULATE_ROUTING = 6;
	static final public int POPULATE_CRYPTO = 7;
	static final public int POPULATE_CBAC = 8;
	static final public int POPULATE_ROUTEMAP = 9;
	static final public int POPULATE_DIDS = 10;
	static final public int POPULATE_QOS = 11;
	static final public int POPULATE_BRIDGING = 12;
	static final public int POPULATE_BACKUP = 13;
	static final public int POPULATE_AAA = 14;
	static final public int POPULATE_NAC = 15;
	static final public int POPULATE_DDNS = 16;
	static final public int POPULATE_C3PL = 17;
	/**
	 * Sub-process codes run 1 to 18 with no gaps or repeats.
	 */
	static final public int POPULATE_WIRELESS = 18;

	/**
	 * Notification method called by discovery
	 * @param  code   notification code, as defined by the constants above.
	 * @param  status status code
	 * @return        boolean
	 */
	public boolean notify(int code, int status);
	/**
	 * Notification method called by discovery
	 * @param  e Notification of a exception 
	 */
	public void abort(Exception e) throws Exception;
}
