/*
 * Translates between the numeric class-map, policy-map and connection-policy-map type codes and
 * their textual forms, and builds new map objects from those textual forms. The three private
 * string arrays are indexed by the numeric constants, so each constant is the position of its
 * text, and the lookup and split methods all rely on that alignment. Creation goes through two
 * lazily built tables that map a full type text to one stored object, whose createInstance(name)
 * produces the object handed back. Unrecognised input yields null, UNKNOWN_* (-1) or an empty
 * string rather than an exception.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.xdm.data.c3pl.inspect.HTTPClassMap;
import com.cisco.xdm.data.c3pl.inspect.HTTPPolicyMap;
import com.cisco.xdm.data.c3pl.inspect.IMAPClassMap;
import com.cisco.xdm.data.c3pl.inspect.IMAPPolicyMap;
import com.cisco.xdm.data.c3pl.inspect.IMClassMap;
import com.cisco.xdm.data.c3pl.inspect.IMPolicyMap;
import com.cisco.xdm.data.c3pl.inspect.InspectClassMap;
import com.cisco.xdm.data.c3pl.inspect.InspectPolicyMap;
import com.cisco.xdm.data.c3pl.inspect.P2PClassMap;
import com.cisco.xdm.data.c3pl.inspect.P2PInfos;
import com.cisco.xdm.data.c3pl.inspect.P2PPolicyMap;
import com.cisco.xdm.data.c3pl.inspect.P2PSpec;
import com.cisco.xdm.data.c3pl.inspect.POP3ClassMap;
import com.cisco.xdm.data.c3pl.inspect.POP3PolicyMap;
import com.cisco.xdm.data.c3pl.inspect.SMTPClassMap;
import com.cisco.xdm.data.c3pl.inspect.SMTPPolicyMap;
import com.cisco.xdm.data.c3pl.inspect.SunRPCClassMap;
import com.cisco.xdm.data.c3pl.inspect.SunRPCPolicyMap;
import com.cisco.xdm.data.c3pl.inspect.voice.H323ClassMap;
import com.cisco.xdm.data.c3pl.inspect.voice.H323PolicyMap;
import com.cisco.xdm.data.c3pl.inspect.voice.SIPClassMap;
import com.cisco.xdm.data.c3pl.inspect.voice.SIPPolicyMap;
import com.cisco.xdm.data.c3pl.untyped.UntypedClassMap;
import com.cisco.xdm.data.c3pl.untyped.UntypedPolicyMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterLocalClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterN2H2ClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterPolicyMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterTrendClassMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterWebSenseClassMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds only static members, so all callers share the same two lookup tables.
 */
public class C3PLProxy {
    /**
     * Maps a class-map type text such as "inspect http" to the stored object used for creating
     * instances; it stays null until the first getMaps call fills it.
     */
    private static Hashtable _maps = null;
    /**
     * Maps a policy-map type text to the stored object used for creating instances; it stays null
     * until the first getPolicies call fills it.
     */
    private static Hashtable _policies = null;

    /**
     * These parameter-map codes are used only by getParaTypeString, which turns each into its
     * text, for example PARA_URLFGLOB (4) into "urlf-glob".
     */
    public static final int PARA_INSPECT = 1;
    public static final int PARA_URLFILTER = 2;
    public static final int PARA_REGEX = 3;
    public static final int PARA_URLFGLOB = 4;
    public static final int PARA_PROTOCOL = 5;
    public static final int PARA_URLFILTERLOCAL = 6;
    public static final int PARA_URLFILTERTRENDGLOBAL = 7;
    public static final int PARA_URLFILTERTREND = 8;
    public static final int PARA_URLFILTERWEBSENSE = 9;
    public static final int PARA_URLFILTERN2H2 = 10;

    /**
     * Each value from 0 to 15 is an index into _cmtypeStrings, so a new code must be added to that
     * array at the same position and MAX_CMAP raised with it.
     */
    public static final int UNKNOWN_CMAP = -1;
    public static final int MIN_CMAP = 0;
    public static final int UNTYPED_CMAP = 0;
    public static final int INSPECT_CMAP = 1;
    public static final int INSPECT_POP3_CMAP = 2;
    public static final int INSPECT_IMAP_CMAP = 3;
    public static final int INSPECT_SMTP_CMAP = 4;
    public static final int INSPECT_SUNRPC_CMAP = 5;
    public static final int INSPECT_AOL_CMAP = 6;
    public static final int INSPECT_MSNMSGR_CMAP = 7;
    public static final int INSPECT_YMSGR_CMAP = 8;
    public static final int INSPECT_HTTP_CMAP = 9;
    public static final int LOCAL_URLFILTER_CMAP = 10;
    public static final int TREND_URLFILTER_CMAP = 11;
    public static final int WEBSENSE_URLFILTER_CMAP = 12;
    public static final int N2H2_URLFILTER_CMAP = 13;
    public static final int INSPECT_SIP_CMAP = 14;
    public static final int INSPECT_H323_CMAP = 15;
    public static final int MAX_CMAP = 15;

    /**
     * Each value from 0 to 11 is an index into _pmtypeStrings; there is one IM policy type, while
     * class maps have three IM codes (6 to 8).
     */
    public static final int UNKNOWN_PMAP = -1;
    public static final int MIN_PMAP = 0;
    public static final int UNTYPED_PMAP = 0;
    public static final int INSPECT_PMAP = 1;
    public static final int INSPECT_POP3_PMAP = 2;
    public static final int INSPECT_IMAP_PMAP = 3;
    public static final int INSPECT_SMTP_PMAP = 4;
    public static final int INSPECT_SUNRPC_PMAP = 5;
    public static final int INSPECT_IM_PMAP = 6;
    public static final int INSPECT_HTTP_PMAP = 7;
    public static final int INSPECT_P2P_PMAP = 8;
    public static final int INSPECT_URLFILTER_PMAP = 9;
    public static final int INSPECT_SIP_PMAP = 10;
    public static final int INSPECT_H323_PMAP = 11;
    public static final int MAX_PMAP = 11;

    /**
     * Indexes _cptypeStrings, which has one "urlfilter" entry and no trend, websense or n2h2
     * entries, so codes drift from the class-map codes after 10: 11 is "inspect sip" here but
     * "urlfilter trend" as a class-map code.
     */
    public static final int UNKNOWN_CPMAP = -1;
    public static final int MIN_CPMAP = 0;
    public static final int UNTYPED_CPMAP = 0;
    public static final int INSPECT_CPMAP = 1;
    public static final int INSPECT_POP3_CPMAP = 2;
    public static final int INSPECT_IMAP_CPMAP = 3;
    public static final int INSPECT_SMTP_CPMAP = 4;
    public static final int INSPECT_SUNRPC_CPMAP = 5;
    public static final int INSPECT_AOL_CPMAP = 6;
    public static final int INSPECT_MSNMSGR_CPMAP = 7;
    public static final int INSPECT_YMSGR_CPMAP = 8;
    public static final int INSPECT_HTTP_CPMAP = 9;
    public static final int INSPECT_URLFILTER_CPMAP = 10;
    public static final int INSPECT_SIP_CPMAP = 11;
    public static final int INSPECT_H323_CPMAP = 12;
    public static final int MAX_CPMAP = 12;

    // p-map policy types
    public static final int PARA_URLFILTERLOCAL_PPMAP = 1;
    /**
     * These values overlap the PARA_* codes but are read only by getParaPolicyTypeString, so 1
     * gives "urlf-local" there, while PARA_INSPECT (1) gives "inspect" in getParaTypeString.
     */
    public static final int PARA_URLFILTERTREND_PPMAP = 2;
    public static final int PARA_URLFILTERWEBSENSE_PPMAP = 3;
    public static final int PARA_URLFILTERN2H2_PPMAP = 4;

    // p2p class map type number
    public static final int INSPECT_P2P_CMAP = 1000;
    /**
     * 1000 lies above MAX_CMAP and MAX_CPMAP, so the index-based string methods return null for
     * it, and getCMapType or getCPMapType never returns it.
     */
    public static final int INSPECT_P2P_CPMAP = 1000;

    // array of strings for class-map type
    private static final String[] _cmtypeStrings = {
            "untyped", "inspect",
            "inspect pop3", "inspect imap", "inspect smtp", "inspect sunrpc",
            // inspect im
            "inspect aol", "inspect msnmsgr", "inspect ymsgr",
            // http
            "inspect http",
            // urlfilter
            "urlfilter",
            "urlfilter trend","urlfilter websense","urlfilter n2h2",
            // start of sip, h323 micro C-maps
            "inspect sip", "inspect h323" };

    // array of strings for policy-map type
    private static final String[] _pmtypeStrings = {
            "untyped", "inspect",
            "inspect pop3", "inspect imap", "inspect smtp", "inspect sunrpc","inspect im","inspect http",
            // p2p
           "inspect p2p",
            // urlfilter
            "inspect urlfilter",
            // sip, h323
            "inspect sip", "inspect h323" };
    // array of strings for connection-policy-map type
    private static final String[] _cptypeStrings = {
            "untyped", "inspect",
            "inspect pop3", "inspect imap", "inspect smtp", "inspect sunrpc",
            // inspect im
            "inspect aol", "inspect msnmsgr", "inspect ymsgr",
            // http
            "inspect http",
            // urlfilter
            "urlfilter",
            // start of sip, h323 micro C-maps
            "inspect sip", "inspect h323"
    };

    /**
     * Private so the class is never instantiated.
     */
    private C3PLProxy() {
    }

    /**
     * Create a class map of a given type and sub type
     * 
     * @param type
     *            The type of the class map to be created
     * @param subType
     *            Subtype of the given type, may be null
     * @param name
     *            The name of this new class map
     * @return The new class map object or null if no type found
     */
    public final static ClassMap createClassMap(String type, String subType,
                                                String name) {
        // Builds the lookup key from type and subtype; for example "inspect" with "pop3" gives
        // "inspect pop3", and "inspect" with null gives "inspect " which the trim reduces to
        // "inspect".
        String key = type + " " + (subType == null ? "" : subType);
        key = key.trim();
        // A key that is empty after trimming falls back to "untyped", so an empty type and a null
        // or empty subtype still produce an UntypedClassMap.
        if (key.length() == 0) {
            key = _cmtypeStrings[0];
        }
        ClassMap retVal = null;
        // The first call builds the table; a key not registered there, such as a misspelt type,
        // leaves cm null and the method returns null.
        ClassMap cm = (ClassMap) getMaps().get(key);
        if (cm != null) {
            // The stored object is only a source: the caller gets whatever createInstance returns
            // for the given name, and the table entry itself is never handed out.
            retVal = cm.createInstance(name);
        }
        return retVal;
    }

    public final static PolicyMap createPolicyMap(String type,
                                                  String subType,
                                                  String name) {
        // Same key rule as createClassMap, but looked up in the policy table; for example
        // "inspect" with "im" gives "inspect im".
        String key = type + " " + (subType == null ? "" : subType);
        key = key.trim();
        if (key.length() == 0) {
            key = _pmtypeStrings[0];
        }

        PolicyMap retVal = null;
        // A policy key missing from getPolicies, such as one naming a single P2P protocol, yields
        // null.
        PolicyMap pm = (PolicyMap) getPolicies().get(key);
        if (pm != null) {
            retVal = pm.createInstance(name);
        }
        return retVal;
    }

    /**
     * Returns the second word of the class-map text, for example "http" for code 9 ("inspect
     * http") and "trend" for code 11. It returns null for a code out of range, for untyped, or for
     * a one-word text such as "inspect" (1) or "urlfilter" (10).
     */
    public static String getCMapSubTypeStr(int _type) {
        if (_type < MIN_CMAP || _type > MAX_CMAP) {
            return null;
        } else if (_type == UNTYPED_CMAP) {
            return null;
        } else {
            // StringTokenizer splits on whitespace, so the first token is the main type and is
            // skipped here.
            StringTokenizer st = new StringTokenizer(_cmtypeStrings[_type]);
            if (st.hasMoreTokens())
                st.nextToken();
            else
                return null;

            if (st.hasMoreTokens())
                return st.nextToken();
            else
                return null;
        }
    }

    /**
     * Reverses the array lookup by exact, case-sensitive comparison, for example "inspect smtp"
     * gives 4. Null or empty text counts as untyped (0), as does "untyped" itself, and any other
     * unmatched text gives UNKNOWN_CMAP.
     */
    public static int getCMapType(String typeStr) {
        if (typeStr == null || typeStr.length() == 0) {
            return UNTYPED_CMAP;
        }
        // A linear scan is enough because the array holds only sixteen entries.
        for (int i = MIN_CMAP; i <= MAX_CMAP; i++) {
            if (typeStr.equals(_cmtypeStrings[i]))
                return i;
        }
        return UNKNOWN_CMAP;
    }

    /**
     * Returns only the first word, so codes 1 to 9, 14 and 15 all give "inspect" and 10 to 13 all
     * give "urlfilter"; untyped and out-of-range codes give null.
     */
    public static String getCMapTypeStr(int _type) {
        if (_type < MIN_CMAP || _type > MAX_CMAP) {
            return null;
        } else if (_type == UNTYPED_CMAP) {
            return null;
        } else {
            StringTokenizer st = new StringTokenizer(_cmtypeStrings[_type]);
            if (st.hasMoreTokens()) {
                return st.nextToken();
            } else {
                return null;
            }

        }
    }

    /**
     * Second-word lookup on the connection-policy texts, for example "aol" for code 6; code 10
     * ("urlfilter") has no second word and returns null.
     */
    public static String getCPMapSubTypeStr(int _type) {
        if (_type < MIN_CPMAP || _type > MAX_CPMAP) {
            return null;
        } else if (_type == UNTYPED_CPMAP) {
            return null;
        } else {
            StringTokenizer st = new StringTokenizer(_cptypeStrings[_type]);
            if (st.hasMoreTokens())
                st.nextToken();
            else
                return null;

            if (st.hasMoreTokens())
                return st.nextToken();
            else
                return null;
        }
    }

    /**
     * Exact match against the thirteen connection-policy texts; "urlfilter trend" is not among
     * them and gives UNKNOWN_CPMAP even though it is a valid class-map text.
     */
    public static int getCPMapType(String typeStr) {
        if (typeStr == null || typeStr.length() == 0) {
            return UNTYPED_CPMAP;
        }
        for (int i = MIN_CPMAP; i <= MAX_CPMAP; i++) {
            if (typeStr.equals(_cptypeStrings[i]))
                return i;
        }
        return UNKNOWN_CPMAP;
    }

    /**
     * First-word lookup on the connection-policy texts, giving "inspect" or "urlfilter"; untyped
     * and out-of-range codes give null.
     */
    public static String getCPMapTypeStr(int _type) {
        if (_type < MIN_CPMAP || _type > MAX_CPMAP) {
            return null;
        } else if (_type == UNTYPED_CPMAP) {
            return null;
        } else {
            StringTokenizer st = new StringTokenizer(_cptypeStrings[_type]);
            if (st.hasMoreTokens()) {
                return st.nextToken();
            } else {
                return null;
            }
        }
    }

    /**
     * Fills the table once, on the first call, and returns the same table on every later call.
     * Each key comes from _cmtypeStrings, so createClassMap accepts exactly these texts plus the
     * P2P keys added below.
     */
    private static Hashtable getMaps() {
        if (_maps == null) {
            _maps = new Hashtable();

            _maps.put(_cmtypeStrings[UNTYPED_CMAP], new UntypedClassMap(""));
            _maps.put(_cmtypeStrings[INSPECT_CMAP], new InspectClassMap(""));

            // micro C-map extention
	    _maps.put(_cmtypeStrings[INSPECT_HTTP_CMAP], new HTTPClassMap(""));
            _maps.put(_cmtypeStrings[INSPECT_POP3_CMAP], new POP3ClassMap(""));
            _maps.put(_cmtypeStrings[INSPECT_IMAP_CMAP], new IMAPClassMap(""));
            _maps.put(_cmtypeStrings[INSPECT_SMTP_CMAP], new SMTPClassMap(""));
            _maps.put(_cmtypeStrings[INSPECT_SUNRPC_CMAP], new SunRPCClassMap(
                    ""));
            // The three IM class-map texts share one class, and the constant passed in tells each
            // stored object which IM protocol it stands for.
            _maps.put(_cmtypeStrings[INSPECT_AOL_CMAP], new IMClassMap(
	    INSPECT_AOL_CMAP, ""));
            _maps.put(_cmtypeStrings[INSPECT_MSNMSGR_CMAP], new IMClassMap(
	    INSPECT_MSNMSGR_CMAP, ""));
            _maps.put(_cmtypeStrings[INSPECT_YMSGR_CMAP], new IMClassMap(
	    INSPECT_YMSGR_CMAP, ""));
            _maps.put(_cmtypeStrings[LOCAL_URLFILTER_CMAP], new URLFilterLocalClassMap(
	    ""));
            _maps.put(_cmtypeStrings[TREND_URLFILTER_CMAP], new URLFilterTrendClassMap(
	    ""));
            _maps.put(_cmtypeStrings[WEBSENSE_URLFILTER_CMAP], new URLFilterWebSenseClassMap(
	    ""));
            _maps.put(_cmtypeStrings[N2H2_URLFILTER_CMAP], new URLFilterN2H2ClassMap(
	    ""));

            _maps.put(_cmtypeStrings[INSPECT_H323_CMAP], new H323ClassMap(""));
            _maps.put(_cmtypeStrings[INSPECT_SIP_CMAP], new SIPClassMap(""));

            // Adds one key "inspect <name>" for each P2P protocol whose spec reports
            // hasDIConfig(); a null result from P2PInfos adds no P2P keys.
            Hashtable p2p = P2PInfos.getP2PProtocols();
            if (p2p != null) {
                Enumeration e = p2p.elements();
                while (e.hasMoreElements()) {
                    P2PSpec p = (P2PSpec) e.nextElement();
                    // Protocols without this setting get no key, so createClassMap returns null
                    // for them.
                    if (p.hasDIConfig()) {
                        _maps.put("inspect " + p.getName(), new P2PClassMap(
                                ""));
                    }
                }
            }
        }
        return _maps;
    }

    /**
     * Second word of the policy-map text, for example "p2p" for code 8 and "urlfilter" for code 9.
     */
    public static String getPMapSubTypeStr(int _type) {
        if (_type < MIN_PMAP || _type > MAX_PMAP) {
            return null;
        } else if (_type == UNTYPED_PMAP) {
            return null;
        } else {
            StringTokenizer st = new StringTokenizer(_pmtypeStrings[_type]);
            if (st.hasMoreTokens())
                st.nextToken();
            else
                return null;

            if (st.hasMoreTokens())
                return st.nextToken();
            else
                return null;
        }
    }

    /**
     * Exact match against the twelve policy-map texts, for example "inspect im" gives 6; null or
     * empty text gives UNTYPED_PMAP and any unmatched text gives UNKNOWN_PMAP.
     */
    public static int getPMapType(String typeStr) {
        if (typeStr == null || typeStr.length() == 0) {
            return UNTYPED_PMAP;
        }
        for (int i = MIN_PMAP; i <= MAX_PMAP; i++) {
            if (typeStr.equals(_pmtypeStrings[i]))
                return i;
        }
        return UNKNOWN_PMAP;
    }

    /**
     * First word of the policy-map text; every code from 1 to 11 gives "inspect".
     */
    public static String getPMapTypeStr(int _type) {
        if (_type < MIN_PMAP || _type > MAX_PMAP) {
            return null;
        } else if (_type == UNTYPED_PMAP) {
            return null;
        } else {
            StringTokenizer st = new StringTokenizer(_pmtypeStrings[_type]);
            if (st.hasMoreTokens()) {
                return st.nextToken();
            } else {
                return null;
            }
        }
    }

    /**
     * Same result as getParaTypeString.
     */
    public static String getParaMapTypeStr(int _type) {
        return getParaTypeString(_type);
    }

    /**
     * Same result as getParaPolicyTypeString.
     */
    public static String getParaPolicyMapTypeStr(int _type) {
        return getParaPolicyTypeString(_type);
    }

    /**
     * Maps the four p-map policy codes 1 to 4 to their texts, and returns an empty string, not
     * null, for any other value.
     */
    public static String getParaPolicyTypeString(int _type) {
       if (_type == PARA_URLFILTERLOCAL_PPMAP) {
           return "urlf-local";
       }
       if (_type == PARA_URLFILTERTREND_PPMAP) {
           return "urlf-trend";
       }
       if (_type == PARA_URLFILTERWEBSENSE_PPMAP) {
           return "urlf-websense";
       }
       if (_type == PARA_URLFILTERN2H2_PPMAP) {
           return "urlf-n2h2";
       }
       return "";
    }

    /**
     * Maps the ten PARA_* codes to their texts, for example PARA_URLFILTERTRENDGLOBAL (7) to
     * "trend-global", and returns an empty string for any other value.
     */
    public static String getParaTypeString(int _type) {
        if (_type == PARA_INSPECT) {
            return "inspect";
        }
        if (_type == PARA_URLFILTER) {
            return "urlfilter";
        }
        if (_type == PARA_REGEX) {
            return "regex";
        }
        if (_type == PARA_URLFGLOB) {
            return "urlf-glob";
        }
        if (_type == PARA_PROTOCOL) {
            return "protocol-info";
        }
        if (_type == PARA_URLFILTERLOCAL) {
            return "local";
        }
        if (_type == PARA_URLFILTERTRENDGLOBAL) {
            return "trend-global";
        }
        if (_type == PARA_URLFILTERTREND) {
            return "trend";
        }
        if (_type == PARA_URLFILTERWEBSENSE) {
            return "websense";
        }
        if (_type == PARA_URLFILTERN2H2) {
            return "n2h2";
        }
       return "";
    }

    /**
     * Filled once on first use, like getMaps, but with one fixed entry per policy-map text and
     * nothing added at run time.
     */
    private static Hashtable getPolicies() {
        if (_policies == null) {
            _policies = new Hashtable();
            _policies.put(_pmtypeStrings[UNTYPED_PMAP],
                          new UntypedPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_PMAP],
                          new InspectPolicyMap(""));

            // micro C-map extention
            _policies.put(_pmtypeStrings[INSPECT_HTTP_PMAP], new HTTPPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_POP3_PMAP],
                          new POP3PolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_IMAP_PMAP],
                          new IMAPPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_SMTP_PMAP],
                          new SMTPPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_SUNRPC_PMAP],
                          new SunRPCPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_IM_PMAP], new IMPolicyMap(""));
            // A single "inspect p2p" entry serves all P2P protocols, unlike the class-map table,
            // which has one key per protocol.
            _policies.put(_pmtypeStrings[INSPECT_P2P_PMAP], new P2PPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_URLFILTER_PMAP], new URLFilterPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_SIP_PMAP], new SIPPolicyMap(""));
            _policies.put(_pmtypeStrings[INSPECT_H323_PMAP], new H323PolicyMap(""));
        }

        return _policies;
    }
}
