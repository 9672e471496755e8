/*
 * Collects the string constants used to read the firewall feed XML: the resource file names, the
 * element and attribute names looked up while parsing, the protocol types, the inspection option
 * names and the keys for user-defined protocols.
 */
package com.cisco.xdm.data.cbac.feed;

/**
 * a constant class for holding resource file feed data
 * @see FwFeed 
 */
public final class FwFeedKey{
    public final static String resource_file="resource.xml";
    /**
     * FwFeed.parse() loads this as a class resource when no stream is given.
     */
    public final static String feed_file="fwfeed.xml";

    /**
     * These are element and attribute names. FwFeed reads typedef and data under the root.
     * FwGroup.parse reads the name and resid attributes and treats each group child as a subgroup
     * and any other child as a protocol.
     */
    public final static String tag_resource="resource";
    public final static String tag_id="id";
    public final static String tag_guiname="guiname";
    public final static String tag_desc="desc";
    public final static String tag_help="help";
    public final static String tag_err="err";
    public final static String tag_typedef="typedef";
    public final static String tag_typename="typename";
    public final static String tag_value="value";
    public final static String tag_name="name";
    public final static String tag_min="min";
    public final static String tag_max="max";
    public final static String tag_default="default";
    public final static String tag_type="type";
    public final static String tag_member="member";
    public final static String tag_data="data";
    public final static String tag_group="group";
    public final static String tag_resid="resid";
    public final static String tag_alt="alt";
    public final static String tag_pam="pam";
    public final static String tag_required="required";
    public final static String tag_checkopt="checkopt";
    public final static String tag_item="item";
    public final static String tag_option="option";
    public final static String tag_optionref="optionref";
    
    public final static String tag_prottype_tcp="tcp";
    public final static String tag_prottype_udp="udp";
    public final static String tag_prottype_icmp="icmp";

    public final static String option_alert="alert";
    public final static String option_audit="audit-trail";
    public final static String option_timeout="timeout";
    public final static String option_reset="reset";
    public final static String option_secure_login="secure-login";
    public final static String option_java_list="javalist";
	public final static String option_router_traffic="router-traffic";
	public final static String option_urlfilter="urlfilter";
	public final static String option_maximum="maximum";
	public final static String option_program_number="program-number";
	public final static String option_wait_time="wait-time";
	public final static String option_max_data="max-data";

    /**
     * FwFeed.addUserDefinedProtocol looks up the group with this name and gives each new protocol
     * an option whose name and resid are both key_optionname.
     */
    public final static String key_usergroup = "User Defined";
    public final static String key_userprot = "user-";
	public final static String key_optionname = "alert-audit-timeout";

    /**
     * Because the class is final, this constructor is reachable only from within the package.
     */
    protected FwFeedKey() {}
}
