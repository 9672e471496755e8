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
import com.cisco.xdm.data.c3pl.untyped.UntypedClassMap;
import com.cisco.xdm.data.c3pl.untyped.UntypedPolicyMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The class provides a set of static methods for accessing
 * or creating the following:
 * <ul>
 * <li>ClassMap object of any type
 * <li>PolicyMap object of any type
 * <li>Type string or type number of the object classes and parameters
 * listed above
 * </ul>
 * The <code>equals</code> method for example can use the type numbers
 * to determine if the comparing objects are of differing types.
 */

public class C3PLProxy  {
	private static Hashtable _maps = null;
	private static Hashtable _policies = null;

	public static final int PARA_INSPECT = 1;
	public static final int PARA_URLFILTER= 2;
	public static final int PARA_REGEX = 3;
	public static final int PARA_PROTOCOL = 4;


	private C3PLProxy() {
	}

	/**
	 * Creates a class map for a specific type and subtype.
	 * @param type class map type. For example, this could be "inspect".
	 * @param subType is class map sub type. For example, this
	 *	could be the sub-type "pop3" of a type "inspect".
	 * @param name is the class map name.
	 * @return class map object of specified type
	 */
	public static final ClassMap createClassMap(String type, String subType, String name) {
		String key = type + " " + (subType == null ? "" : subType);
		key = key.trim();
		if(key.length() == 0)
			key = "untyped";

		ClassMap retVal = null;
		ClassMap cm = (ClassMap)getMaps().get(key);
		if(cm != null)
			retVal = cm.createInstance(name);
		return retVal;
	}

	/**
	 * Creates a policy map for a specific type and subtype.
	 * @param type policy map type. For example, in service-policy commands,
	 *	there is sometimes a type for the policy-map.
	 * @param subType is the policy map sub type. For example, this
	 *	could be the sub-type "pop3" of a type "inspect".
	 * @param name is the policy map name.
	 * @return policy map object of specified type
	 */
	public static final PolicyMap createPolicyMap(String type, String subType, String name) {
		String key = type + " " + (subType == null ? "" : subType);
		key = key.trim();

		if(key.length() == 0)
			key = "untyped";

		PolicyMap retVal = null;

		PolicyMap pm = (PolicyMap)getPolicies().get(key);
		if(pm != null)
			retVal = pm.createInstance(name);
		return retVal;
	}

	// Please use the following numbers to prevent duplicated numbers
	// 0		untyped
	// 1		inspect
	// 2		inspect pop3
	// 3		inspect imap
	// 4		inspect smtp
	// 5		inspect sunrpc
	// 6		inspect aol
	// 7		inspect msnmsgr
	// 8		inspect ymsgr
	// 9		inspect http
	// 1000		inspect p2p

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
	public static final int MAX_CMAP = 9;

	public static final int INSPECT_P2P_CMAP = 1000;

	public static String getCMapSubTypeStr(int type) {
		if(type < MIN_CMAP || type > MAX_CMAP || type == UNTYPED_CMAP)
			return null;
		StringTokenizer st = new StringTokenizer(_cmtypeStrings[type]);
		if(st.hasMoreTokens()) {
			st.nextToken();
			if(st.hasMoreTokens())
				return st.nextToken();
		}
		return null;
	}

	public static int getCMapType(String str) {
		if((str == null) || (str.length() == 0))
			return UNTYPED_CMAP;

		for(int i = 0; i <= MAX_CMAP; i++) {
			if(str.equals(_cmtypeStrings[i]))
				return i;
		}

		return UNKNOWN_CMAP;
	}

	public static String getCMapTypeStr(int type) {
		if(type < MIN_CMAP || type > MAX_CMAP || type == UNTYPED_CMAP)
			return null;
		StringTokenizer st = new StringTokenizer(_cmtypeStrings[type]);
		if(st.hasMoreTokens())
			return st.nextToken();
		return null;
	}

	// Please use the following numbers to prevent duplicated numbers
	// 0		untyped
	// 1		inspect
	// 2		inspect pop3
	// 3		inspect imap
	// 4		inspect smtp
	// 5		inspect sunrpc
	// 6		inspect aol
	// 7		inspect msnmsgr
	// 8		inspect ymsgr
	// 9		inspect http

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
	public static final int MAX_CPMAP = 9;

	public static final int INSPECT_P2P_CPMAP = 1000;

	public static String getCPMapSubTypeStr(int type) {
		if(type < MIN_CPMAP || type > MAX_CPMAP || type == UNTYPED_CPMAP)
			return null;
		StringTokenizer st = new StringTokenizer(_cptypeStrings[type]);
		if(st.hasMoreTokens()) {
			st.nextToken();
			if(st.hasMoreTokens())
				return st.nextToken();
		}
		return null;
	}

	public static int getCPMapType(String str) {
		if((str == null) || (str.length() == 0))
			return UNTYPED_CPMAP;

		for(int i = 0; i <= MAX_CPMAP; i++) {
			if(str.equals(_cptypeStrings[i]))
				return i;
		}

		return UNKNOWN_CPMAP;
	}

	public static String getCPMapTypeStr(int type) {
		if(type < MIN_CPMAP || type > MAX_CPMAP || type == UNTYPED_CPMAP)
			return null;
		StringTokenizer st = new StringTokenizer(_cptypeStrings[type]);
		if(st.hasMoreTokens())
			return st.nextToken();
		return null;
	}

	// Please use the following numbers to prevent duplicated numbers
	// 0		untyped
	// 1		inspect
	// 2		inspect pop3
	// 3		inspect imap
	// 4		inspect smtp
	// 5		inspect sunrpc
	// 6		inspect im
	// 7		inspect http
	// 8		inspect p2p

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
	public static final int MAX_PMAP = 8;

	public static String getPMapSubTypeStr(int type) {
		if(type < MIN_PMAP || type > MAX_PMAP || type == UNTYPED_PMAP)
			return null;
		StringTokenizer st = new StringTokenizer(_pmtypeStrings[type]);
		if(st.hasMoreTokens()) {
			st.nextToken();
			if(st.hasMoreTokens())
				return st.nextToken();
		}
		return null;
	}

	public static int getPMapType(String str) {
		if((str == null) || (str.length() == 0))
			return UNTYPED_PMAP;

		for(int i = 0; i <= MAX_PMAP; i++) {
			if(str.equals(_pmtypeStrings[i]))
				return i;
		}

		return UNKNOWN_PMAP;
	}

	public static String getPMapTypeStr(int type) {
		if(type < MIN_PMAP || type > MAX_PMAP || type == UNTYPED_PMAP)
			return null;
		StringTokenizer st = new StringTokenizer(_pmtypeStrings[type]);
		if(st.hasMoreTokens())
			return st.nextToken();
		return null;
	}

	public static String getParaTypeString(int type) {
	  if (type == PARA_INSPECT)
            return "inspect";
          else if (type == PARA_URLFILTER)
            return "urlfilter";
          else if (type == PARA_REGEX)
            return "regex";
          else if (type == PARA_PROTOCOL)
            return "protocol-info";
          return "";
	}

	private static final String[] _cmtypeStrings = {
		"untyped",
		"inspect",
		"inspect pop3",
		"inspect imap",
		"inspect smtp",
		"inspect sunrpc",
		"inspect aol",
		"inspect msnmsgr",
		"inspect ymsgr",
		"inspect http"
	};

	private static final String[] _pmtypeStrings = {
		"untyped",
		"inspect",
		"inspect pop3",
		"inspect imap",
		"inspect smtp",
		"inspect sunrpc",
		"inspect im",
		"inspect http",
		"inspect p2p"
	};

	private static final String[] _cptypeStrings = {
		"untyped",	// 0
		"inspect",	// 1
		"inspect pop3", // 2
		"inspect imap", // 3
		"inspect smtp", // 4
		"inspect sunrpc", // 5
		"inspect aol",	// 6
		"inspect msnmsgr", // 7
		"inspect ymsgr",	// 8
		"inspect http"	// 9
        };

	private static Hashtable getMaps() {
		if(_maps == null) {
			_maps = new Hashtable();
			_maps.put(_cmtypeStrings[UNTYPED_CMAP], new UntypedClassMap(""));
			_maps.put(_cmtypeStrings[INSPECT_CMAP], new InspectClassMap(""));
			_maps.put(_cmtypeStrings[INSPECT_HTTP_CMAP], new HTTPClassMap(""));
			_maps.put(_cmtypeStrings[INSPECT_POP3_CMAP], new POP3ClassMap(""));
			_maps.put(_cmtypeStrings[INSPECT_IMAP_CMAP], new IMAPClassMap(""));
			_maps.put(_cmtypeStrings[INSPECT_SMTP_CMAP], new SMTPClassMap(""));
			_maps.put(_cmtypeStrings[INSPECT_SUNRPC_CMAP], new SunRPCClassMap(""));
			_maps.put(_cmtypeStrings[INSPECT_AOL_CMAP], new IMClassMap(INSPECT_AOL_CMAP, ""));
			_maps.put(_cmtypeStrings[INSPECT_MSNMSGR_CMAP], new IMClassMap(INSPECT_MSNMSGR_CMAP, ""));
			_maps.put(_cmtypeStrings[INSPECT_YMSGR_CMAP], new IMClassMap(INSPECT_YMSGR_CMAP, ""));

			Hashtable p2p = P2PInfos.getP2PProtocols();
			if(p2p != null) {
				Enumeration e = p2p.elements();
				while(e.hasMoreElements()) {
					P2PSpec p = (P2PSpec)e.nextElement();
					if(p.hasDIConfig())
						_maps.put("inspect " + p.getName(), new P2PClassMap(""));
				}
			}
		}
		return _maps;
	}

	private static Hashtable getPolicies() {
		if(_policies == null) {
			_policies = new Hashtable();
			_policies.put(_pmtypeStrings[UNTYPED_PMAP], new UntypedPolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_PMAP], new InspectPolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_HTTP_PMAP], new HTTPPolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_POP3_PMAP], new POP3PolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_IMAP_PMAP], new IMAPPolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_SMTP_PMAP], new SMTPPolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_SUNRPC_PMAP], new SunRPCPolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_IM_PMAP], new IMPolicyMap(""));
			_policies.put(_pmtypeStrings[INSPECT_P2P_PMAP], new P2PPolicyMap(""));
		}
		return _policies;
	}
}
