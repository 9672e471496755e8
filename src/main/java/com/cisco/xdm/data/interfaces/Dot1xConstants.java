/*
 * Static defaults and min/max bounds for the dot1x timers and retry counts. Dot1xAttributes reads
 * the defaults when it builds an object and in setDefaultValues, and generateDelta compares with
 * RATELIMIT_PERIOD_DEFAULT. The fields are not final, so a change at run time affects objects
 * created afterwards.
 */
package com.cisco.xdm.data.interfaces;

/*
 * Holds Dot1x constants
 *
 */
public final class Dot1xConstants
{
   // reauth time out
   //
   public static int    REAUTH_TIMEOUT_MIN     = 1;
   /**
    * 65535 is the largest value that fits in an unsigned 16-bit number; each timer below shares
    * the same 1 to 65535 range.
    */
   public static int    REAUTH_TIMEOUT_MAX     = 65535;
   public static int    REAUTH_TIMEOUT_DEFAULT = 3600;
   
   // server timeout
   //
   public static int    SERVER_TIMEOUT_MIN     = 1;
   public static int    SERVER_TIMEOUT_MAX     = 65535;
   public static int    SERVER_TIMEOUT_DEFAULT = 30;

   // supplicant timeout
   //
   public static int    SUPPLICANT_TIMEOUT_MIN     = 1;
   public static int    SUPPLICANT_TIMEOUT_MAX     = 65535;
   public static int    SUPPLICANT_TIMEOUT_DEFAULT = 30;

   // supplicant retries timeout
   //
   public static int    SUPPLICANT_RETRIES_TIMEOUT_MIN       = 1;
   public static int    SUPPLICANT_RETRIES_TIMEOUT_MAX       = 65535;
   public static int    SUPPLICANT_RETRIES_TIMEOUT_DEFAULT   = 30;

   // quiet period timeout
   //
   public static int    QUIET_PERIOD_MIN              = 1;
   public static int    QUIET_PERIOD_MAX              = 65535;
   public static int    QUIET_PERIOD_DEFAULT          = 60;

   // rate limit period
   //
   public static int    RATELIMIT_PERIOD_MIN          = 1;
   public static int    RATELIMIT_PERIOD_MAX          = 65535;
   /**
    * The default of 0 lies below the minimum of 1; generateDelta treats the value 0 as switching
    * the rate-limit setting back to its default.
    */
   public static int    RATELIMIT_PERIOD_DEFAULT      = 0;
   
   // number of retries
   //
   public static int    NO_RETRIES_MIN           = 1;
   public static int    NO_RETRIES_MAX           = 10;
   /**
    * Retry counts have a much smaller range, 1 to 10, than the timers.
    */
   public static int    NO_RETRIES_DEFAULT       = 2;

   // number of reauth attempts
   //
   public static int    NO_REAUTH_ATTEMPTS_MIN        = 1;
   public static int    NO_REAUTH_ATTEMPTS_MAX        = 10;
   public static int    NO_REAUTH_ATTEMPTS_DEFAULT    = 2;
}
