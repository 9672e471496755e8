package com.cisco.xdm.data.c3pl.inspect;

/**
 * A P2P protocol has a set of specific matching rules/items. 
 * User could apply deep-inspect action on a few of them. 
 * 
 * For most P2P protocols, we support PDLM predefined matching rules.
 * A few user defined P2P match items exist as well:
 * 		"file-transfer"
 * 		"search-file-name"
 * 		"text-chat"
 *
 */
public class P2PSpec {
	/**
	 * User defined P2P match item.
	 */
	public static final String RULE_FILE_TRANSFER 	  = "file-transfer";
	/**
	 * User defined P2P match item.
	 */
	public static final String RULE_SEARCH_FILE_NAME  = "search-file-name";
	/**
	 * User defined P2P match item.
	 */
	public static final String RULE_TEXT_CHAT 		  = "text-chat";
	/**
	 * All support user defined P2P match items.
	 */
	private static String[] _matches = {RULE_FILE_TRANSFER, 
										RULE_SEARCH_FILE_NAME,
										RULE_TEXT_CHAT};
	/**
	 * P2P protocol name. 
	 */
	private String _name;
	/**
	 * All protocol specific match items, could be PDLM match items and 
	 * user defined items.
	 */
	private String[] _supported = null;
	/**
	 * Constructor.
	 * 
	 * @param name P2P protocol name.
	 * @param rules all protocol specific match items.
	 */
	public P2PSpec(String name, String[] rules){
		_name = name;
		// The array is kept as given and getSuppoted returns that same array, so later changes by
		// the caller show through here.
		_supported = rules;
	}
	/**
	 * Returns P2P protocol name.
	 */
	public String getName(){
		return _name;
	}
	/**
	 * Returns all support protocol specific match items.
	 */
	public String[] getSuppoted(){
		return _supported;
	}
	/**
	 * Returns whether the deep-inspection configuration is possible to 
	 * the specified protocol.
	 */
	public boolean hasDIConfig(){
		// A null rule list and an empty one both mean that no deep-inspection configuration is
		// possible.
		if (_supported != null)
			return _supported.length > 0;
		return false;
	}
	/**
	 * Test if a specific match is supported by this protocol. 
	 * 
	 * @param rule match item name.
	 */
	public boolean isSupported(String rule){
		if (_supported == null)
			return false;
		for (int i = 0; i < _supported.length; i ++){
			// The match is exact and case-sensitive, and a null rule never matches. A null entry
			// in the array throws NullPointerException.
			if (_supported[i].equals(rule))
				return true;
		}
		return false;
	}
}
