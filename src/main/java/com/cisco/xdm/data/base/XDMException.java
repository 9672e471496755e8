/*
 * Carries an integer error id, and optionally an object with details, as a checked exception, so
 * callers tell errors apart by getID rather than by message. The id constants are grouped by area:
 * general, IP ACL, interface and encapsulation, VPN and group-policy remote codes, with
 * INTERNAL_ERROR last.
 */
package com.cisco.xdm.data.base;

public class XDMException extends Exception 
{
	/**
	 * Ids are plain ints; the constructors accept any value, including ones not listed here.
	 */
	public static final int UNKNOWN						= 1;
	public static final int POPULATE					= 2;
	public static final int GENDELTA					= 3;
	public static final int PARAM						= 4;
	public static final int UNKNOWNDEVICE				= 6;
	public static final int EMPTY_IP_ADDRESS_COMMAND	= 7;
	public static final int NOT_IP_ADDRESS_COMMAND		= 8;
	public static final int INCOMPLETE_IP_ADDR_UNNUMBERED = 9;
	public static final int INCOMPLETE_IP_ADDR_POOL 	= 10;
	public static final int INCOMPLETE_STATIC_IP_ADDR 	= 11;
	public static final int UNSUPPORTED_IP_ADDR			= 12;
	public static final int IOSCMDSERVICE_INIT_FAILED   = 13;
	public static final int INVALID_HOSTNAME			= 14;
	public static final int HOSTNAME_LENGTH_EXCEED	    = 15;
	public static final int DNS_NOT_CONFIGURED			= 16;
	public static final int HOSTNAME_UNRESOLVABLE		= 17;
	public static final int SQUEEZE_UNKNOWN		    	= 18;
	public static final int NEED_ENABLE_SQUEEZE		    = 19;
	public static final int UNSUPPORTED_IOSVERSION		    = 20;
	public static final int MAX_FILE_NUMBER_12_2		    = 21;
	public static final int CFN_TOO_BIG	    			= 22;
	public static final int HTTPSERVICE_UNAVAILABLE	    = 23;
	
	//IP ACL related
	public static final int POPULATE_ERR_ACL_COLLECTION	= 100;
	public static final int ACE_WITHOUT_PARENT 			= 101;
	public static final int NOT_STANDARD_ACL			= 102;
	public static final int ACL_NOTEMPTY				= 103;
	public static final int ACL_TYPE_NOTSUPPORTED		= 104;
	public static final int ACL_ANY_ERROR				= 105;
	public static final int ACL_NO_PERMIT_ERROR			= 106;
	public static final int ACL_NO_ERROR				= 107;
	
	
	public static final int INVALID_AUTH_TYPE			= 200;
	public static final int DLCI_OUT_OF_RANGE			= 201;
	public static final int UNKNOWN_LMI_TYPE			= 202;
	public static final int UNKNOWN_FR_TYPE				= 203;
	public static final int UNKNOWN_CONN_TYPE			= 203;
	public static final int CANNOT_SET_ENCAP_NULL		= 204;
	public static final int UNSUPPORTEDVIEW				= 207;
	
	//VPN related
	public static final int NO_ISAKMP_CRYPTO_MAP_SET		= 250;
	public static final int NO_DYNAMIC_CRYPTO_MAP_ENTRY     = 251;
	public static final int NO_CRYPTO_MAP_INTERFACE			= 252;
	public static final int NO_LOCAL_GROUPS					= 253;
	public static final int NOT_VALID_SERVER_CONFIG			= 254;
	public static final int NOT_VALID_DYNAMIC_CRYPTO_MAP_ENTRY	= 255;
	public static final int NO_GROUPS						= 253;
	
	// Easy VPN related.
	
	public static final int NO_EZVPN_REMOTE_OBJECT	= 270;
	
	
	public static final int NO_EZVPN_REMOTE_OUT_IF	= 270;
	
	public static final int INTERNAL_ERROR				= 9999;
	
	private int _id;
	/**
	 * Optional detail for the error, null when the one-argument constructor is used.
	 */
	private Object _obj;
	
	/**
	 * No message is passed to Exception, so getMessage returns null and toString below supplies
	 * the text.
	 */
	public XDMException(int id)
	{
		_id 	= id;
		_obj	= null;
	}
	
	public XDMException(int id, Object obj)
	{
		_id		= id;
		_obj	= obj;
	}
	
	public int getID()
	{
		return _id;
	}
	
	/**
	 * Returns the detail object as given, with no copy, so it may be null.
	 */
	public Object getObject()
	{
		return _obj;
	}
	
	/**
	 * Example: id 4 with object "x" gives "XDMException: id = 4\tobject = x"; without an object
	 * only the id part appears.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("XDMException: id = "+_id);

		if(_obj != null)
		{
			sb.append("\tobject = "+_obj.toString());
		}
		return sb.toString();
	}
}
