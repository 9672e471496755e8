/*
 * Declares a callback for a staged discovery and population process, with integer codes for the
 * stages and the feature areas that get populated, reported through notify or ended through abort.
 */
package com.cisco.xdm.data.base;

public interface ProcessListener {
//listener type
    public static int PL_DISCOVERY_HW = 1;
    public static int PL_DISCOVERY_IOS = 2;
    public static int PL_BUILD_PARSER = 3;
    public static int PL_DISCOVERY_RUNNING_CONFIG = 4;
    public static int PL_POPULATE_MODULE = 5;
    
// notify message id
    public static int POPULATE_SYSTEMPROP = 1;
    public static int POPULATE_IFS = 2;
    public static int POPULATE_ACL = 3;
    public static int POPULATE_NAT = 4;
    public static int POPULATE_DHCP = 5;
    public static int POPULATE_ROUTING = 6;
    public static int POPULATE_CRYPTO = 7;
    public static int POPULATE_CBAC = 8;
    public static int POPULATE_ROUTEMAP = 9;
    public static int POPULATE_DIDS = 10;
    public static int POPULATE_QOS = 11;
    public static int POPULATE_BRIDGING = 12;
    public static int POPULATE_BACKUP = 13;
    public static int POPULATE_AAA = 14;
    public static int POPULATE_NAC = 15;
    public static int POPULATE_DDNS = 16;
    public static int POPULATE_C3PL = 17;
    
    public abstract boolean notify(int id, int message);

    /**
     * Declared to throw, so an implementation may rethrow the exception it receives.
     */
    public abstract void abort(Exception e) throws Exception;
}
