package com.cisco.xdm.data.base;

/**
 * XDMException can be thrown by XDMData objects when something goes
 * wrong.
 */
public class XDMException 
extends Exception
{
	/** UNKNOWN Unknown Exception */
	public static final int UNKNOWN = 1;
	
	/** POPULATE Populate Error */
	public static final int POPULATE = 2;
	
	/** GENDELTA Delta generator error */
	public static final int GENDELTA = 3;
	
	/** PARAM Parameter error */
	public static final int PARAM = 4;
	
	/** UNKNOWNDEVICE unknown device */
	public static final int UNKNOWNDEVICE = 6;
	
	/** EMPTY_IP_ADDRESS_COMMAND, "IP address" comand is empty */
	public static final int EMPTY_IP_ADDRESS_COMMAND = 7;
	
	/** NOT_IP_ADDRESS_COMMAND, not "ip address" command */
	public static final int NOT_IP_ADDRESS_COMMAND = 8;
	
	/** INCOMPLETE_IP_ADDR_UNNUMBERED, "ip unnumbered" command doesn't 
	 * have interface-num parameter
	 */
	public static final int INCOMPLETE_IP_ADDR_UNNUMBERED = 9;
	
	/** INCOMPLETE_IP_ADDR_POOL, "ip pool" command doesn't have
	 * pool-name parameter
	 */
	public static final int INCOMPLETE_IP_ADDR_POOL = 10;
	
	/** INCOMPLETE_STATIC_IP_ADDR, static ip address incomplete */
	public static final int INCOMPLETE_STATIC_IP_ADDR = 11;
		
	/** UNSUPPORTED_IP_ADDR, currently, we do not support 
	 * "no ip address" option for this interface
	 */
	public static final int UNSUPPORTED_IP_ADDR = 12;
	
	/** IOSCMDSERVICE_INIT_FAILED, IOS Communication Init Failed */
	public static final int IOSCMDSERVICE_INIT_FAILED = 13;

	/** INVALID_HOSTNAME, invalid host name */
	public static final int INVALID_HOSTNAME = 14;
	
	public static final int HOSTNAME_LENGTH_EXCEED = 15;
	
	public final static int DNS_NOT_CONFIGURED = 16;
	
	public final static int HOSTNAME_UNRESOLVABLE = 17;
	
	public final static int SQUEEZE_UNKNOWN = 18;
	
	public final static int NEED_ENABLE_SQUEEZE = 19;
	
	public final static int UNSUPPORTED_IOSVERSION = 20;
	
    public static final int MAX_FILE_NUMBER_12_2 = 21;
	
	public final static int CFN_TOO_BIG = 22;
    
	/** POPULATE_ERR_ACL_COLLECTION, created the access-list collection of an
	 * ACLElement, which already has one
	 */
	public final static int POPULATE_ERR_ACL_COLLECTION = 100;
	
    /** ACE_WITHOUT_PARENT, created an access list entry, before creating the
     * access list, this is an error
     */
    public final static int ACE_WITHOUT_PARENT = 101;
    
	/** NOT_STANDARD_ACL, access list is not> 0 && <100
	 */
	public final static int NOT_STANDARD_ACL = 102;
	
    public final static int ACL_NOTEMPTY = 103;
    public final static int ACL_TYPE_NOTSUPPORTED = 104;
    public final static int ACL_ANY_ERROR = 105;
    public final static int ACL_NO_PERMIT_ERROR = 106;
    public final static int ACL_NO_ERROR = 107;
    
    public final static int INVALID_AUTH_TYPE = 200;
    public final static int DLCI_OUT_OF_RANGE = 201;
    public final static int UNKNOWN_LMI_TYPE = 202;
    public final static int UNKNOWN_FR_TYPE = 203;
    public final static int UNKNOWN_CONN_TYPE = 203;
    public final static int CANNOT_SET_ENCAP_NULL = 204;
    public final static int UNSUPPORTEDVIEW = 207;
    public final static int NO_ISAKMP_CRYPTO_MAP_SET = 250;
    public final static int NO_DYNAMIC_CRYPTO_MAP_ENTRY = 251;
    public final static int NO_CRYPTO_MAP_INTERFACE = 252;
	public final static int NO_LOCAL_GROUPS = 253;
    public final static int NOT_VALID_SERVER_CONFIG = 254;
    public final static int NOT_VALID_DYNAMIC_CRYPTO_MAP_ENTRY = 255;
    public final static int NO_GROUPS = 253;
    public final static int NO_EZVPN_REMOTE_OBJECT = 270;
    public final static int NO_EZVPN_REMOTE_OUT_IF = 270;
    /**
	 * Internal Error
	 */
	public final static int INTERNAL_ERROR = 9999;


	private int		_id;
	private Object	_obj;
	
	/**
	 * creates an XDMException specifying the id of the exception
	 */
	public XDMException(int id)
	{
		_id = id;
		_obj = null;
	}

	/**
	 * creates an XDMException specifying the id of the exception
	 * also attach an object that caused the exception and provide
	 * useful information for the user of this component
	 */
	public XDMException(int id, Object obj)
	{
		_id = id;
		_obj = obj;
	}

	/** Returns the ID of the exception */
	public int getID()
	{
		return _id;
	}
	
	/** Returns the object causing the exception, can be null */
	public Object getObject()
	{
		return _obj;
	}
	
	/** String representation of the exception */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("XDMException: id = ").append(_id).toString());
		if(_obj != null)
			sb.append(new StringBuffer("\tobject = ").append(_obj.toString()).toString());
			
		return sb.toString();
	}
}
