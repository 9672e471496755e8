package com.cisco.xdm.data.acl;

/**
 * ACLKeys class is used to define some common keys that are used within the ACL
 * module. These keys are used as names to the CmdValue lookup whenever
 * populating and committing the ACL.
 */

public class ACLKeys {

	/** Used in cmdVal. ** */

	public static final String ACCESS_LIST = "access-list";

	/**
	 * Lowercase values here are the command keywords themselves; the underscore-prefixed keys
	 * further down are field names for templates and parsers.
	 */
	public static final String DENY = "deny";

	public static final String PERMIT = "permit";

	public static final String ANY = "any";

	public static final String HOST = "host";

	public static final String LOG = "log";

	public static final String REMARK = "remark";

	public static final String IP = "ip";

	public static final String STANDARD = "standard";

	public static final String EXTENDED = "extended";

	public static final String DSCP = "dscp";

	public static final String PRECEDENCE = "precedence";

	public static final String TOS = "tos";

	public static final String LOG_INPUT = "log-input";

	public static final String FRAGMENTS = "fragments";

	public static final String TIME_RANGE = "time-range";

	public static final String REFLECT = "reflect";

	/**
	 * Some Operators.
	 */
	public static final String EQ = "eq";

	public static final String GT = "gt";

	public static final String LT = "lt";

	public static final String NEQ = "neq";

	public static final String RANGE = "range";

	/**
	 * Some Reflexive Traffic Key elements.
	 */
	public static final String DYNAMIC = "dynamic";

	public static final String EVALUATE = "evaluate";

	public static final String ESTABLISHED = "established";

	/**
	 * ACK through URG are the TCP flag names as they appear in the command.
	 */
	public static final String ACK = "ack";

	public static final String FIN = "fin";

	public static final String PSH = "psh";

	public static final String RST = "rst";

	public static final String SYN = "syn";

	public static final String URG = "urg";

	/**
	 * Used in templates, cl parsers.
	 */

	public static final String _ACL_ACTION = "ACLAction";

	/**
	 * Source keys.
	 */
	public static final String _SOURCE_ADDRESS = "SOURCE-ADDRESS";

	/**
	 * Lookups compare these string values, so each value must stay unique in this class, and the
	 * source and destination sets must keep different values.
	 */
	public static final String _SOURCE_WILDCARD = "SOURCE-WILDCARD";

	public static final String _SOURCE_ANY = "SOURCE-ANY";

	public static final String _SOURCE_HOST = "SOURCE-HOST";

	/**
	 * For extended, operator with one or two ports
	 */
	public static final String _SOURCE_PORT_OPERATOR = "SOURCE-OPERATOR";

	/**
	 * Holds the single port for eq, gt, lt or neq; with range it is the lower bound and
	 * _SOURCE_PORT_UPPER holds the upper.
	 */
	public static final String _SOURCE_PORT = "SOURCE-PORT";

	public static final String _SOURCE_PORT_UPPER = "SOURCE-PORT-HIGH"; // only
																		// for
																		// range

	public static final String _SOURCE_HOST_ADD = "SOURCE-HOST-ADD"; // just ip
																		// address
																		// host

	/**
	 * For extended.
	 */
	public static final String _DEST_ADDRESS = "DEST-ADDRESS";

	/**
	 * Destination keys mirror the source keys, with DEST in place of SOURCE in each value.
	 */
	public static final String _DEST_WILDCARD = "DEST-WILDCARD";

	public static final String _DEST_ANY = "DEST-ANY";

	public static final String _DEST_PORT_OPERATOR = "DEST-OPERATOR";

	public static final String _DEST_HOST = "DEST-HOST";

	public static final String _DEST_PORT = "DEST-PORT";

	/**
	 * Filled only when the destination operator is range.
	 */
	public static final String _DEST_PORT_UPPER = "DEST-PORT-HIGH"; // only for
																	// range

	public static final String _DEST_HOST_ADD = "DEST-HOST-ADD"; // just IP
																	// address
																	// host

	public static final String _REMARK = "Remark";

	public static final String _ACL_NUMBER = "ACLNumber";

	public static final String _ACL_NAME = "ACLName";

	public static final String _ACL_EXT_PROTOCOL = "Protocol";

	/**
	 * These hold the values written after the dscp, precedence, tos and time-range keywords.
	 */
	public static final String _DSCP = "DSCP-VALUE";

	public static final String _PRECEDENCE = "PRECEDENCE-VALUE";

	public static final String _TOS = "TOS-VALUE";

	public static final String _TIME_RANGE = "TIME-RANGE-VALUE";

	public static final String _ACL_PROTOCOL = "ACLProtocol";

	public static final String _ACL_PROTOCOL_NUM = "ACLProtocolNum";

	/**
	 * Protocol Specific Parse.
	 */

	public static final String _ICMP_TYPE = "ICMP-TYPE";

	public static final String _ICMP_CODE = "ICMP-CODE";

	public static final String _ICMP_MESSAGE = "ICMP-MESSAGE";

	public static final String _IGMP_TYPE = "IGMP-TYPE";

	public static final String _IGMP_MESSAGE = "IGMP-MESSAGE";

	/**
	 * For Reflexive used in templates.
	 */

	public static final String _DYNAMIC_TIMEOUT = "TIME-OUT";

	/**
	 * For unparsed command.
	 */

	public static final String _UNPARSED_CLI = "UNPARSED-CLI";

	/**
	 * For dynamic and reflexive, to make sure templates are matched against one
	 * "regex" (cmd pattern)
	 */

	public static final String _DYNAMIC_ACL_NAME = "DYNAMIC-ACL-NAME";

	public static final String _REFLECT_ACL_NAME = "REFLECT-ACL-NAME";

	/**
	 * Private so the class is never instantiated; only its constants are used.
	 */
	private ACLKeys() {
	}

}
