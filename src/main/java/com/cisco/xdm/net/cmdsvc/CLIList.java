/*
 * Holds fixed catalogs of router CLI command strings and, when the class is initialized, copies
 * them into lookup collections: a discovery list for exact-match checks, combined exec-mode and
 * config-mode lists, and a name-to-command map for multi-line config sequences. The multi-line
 * sequences join their lines with the SEP marker. The per-interface monitor templates carry the
 * same literal as a placeholder, which getMonitorClis replaces with a real interface name. findcli
 * and getConfigCliName answer lookups against the derived collections, and the getters hand out
 * those live collections themselves, so all callers share one mutable state. getMonitorClis
 * empties and refills its single shared result vector on every call.
 */
package com.cisco.xdm.net.cmdsvc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * All members are static, so the catalogs and derived collections exist once per loaded class and
 * are reached without creating an instance.
 */
public class CLIList {

	/**
	 * Separator placed between the individual commands of each bulk entry; anything splitting a
	 * bulk value back into commands must use this exact literal. It must stay declared above
	 * _ConfigClisBulk, because static fields are initialized in textual order and the bulk strings
	 * read it during that initialization.
	 */
	private static String SEP = "//?//?//?//";
	/**
	 * Exec-mode commands, many ending in "?" to ask the device for its help listing. The static
	 * block adds each entry to the discovery list trimmed but to _execModeCliAll as written, so
	 * only the discovery copy loses surrounding whitespace. No entry has any today, so both copies
	 * currently match.
	 */
	public static final String[] _execModeCli = {
			"show ip nbar port-map",
			"show file systems",
			"show calendar ?",
			"show ip port-map ?",
			"show inventory",
			"pwd",
			"show ip nbar version",
			"show parser view",
			"show class-map type inspect ?",
			"show class-map type urlfilter ?",
			"show crypto pki server?",
			"debug ip inspect protocol ?",
			"debug ip inspect ?",
			"debug appfw application im aol ?",
			"show ip eigrp?",
			"show parameter-map type urlfpolicy ?",
			"show ip urlfilter?",
			"show version",
			"show webvpn ?",
			"show subsys",
			"show ip sdee ?",
			"crypto ipsec client ezvpn ?",
			"show ip ddns update ?",
			"show crypto session isakmp ?",
			"sh ip nhrp group-map ?",
			"show crypto engine brief",
			"show file systems | include :",
			"show diag",
			
			"show crypto ?",
			"show environment",
			"show ip inspect interfaces ?",
			"show ip cef ?",
			"show vpdn ?",
			"ping ip 0.0.0.1 source ?",
			"show ip http server all | include secure server status",
			"show ip http server secure status | include secure server",
			"show ppp ?",
			"show running-config view ?",
			"show ip a?",
			"show usb port ?",
			"show ip nbar protocol-discovery ?",
			"show debugging",
			"show ip ips license"
	};
	/**
	 * Config-mode commands sent one at a time. Each is trimmed into both the discovery list and
	 * _configModeCliAll. Trimming removes only the ends, so interior spacing such as the double
	 * space in "aaa authorization command  sdm_test_1 local" must be matched exactly by findcli.
	 */
	public static final String[] _configModeCliSingle = {
			"crypto ipsec transform-set try-it ?",
			"crypto isakmp key ?",
			"crypto isakmp keepalive 100 ?",
			"crypto isakmp identity ?",
			"webvpn install svc flash:/svc.pkg sequence ?",
			"crypto key generate rsa general-keys ?",
			"crypto isakmp ?",
			"crypto ipsec profile ?",
			"password encryption ?",
			"ip ips deny-action ?",
			"ip inspect WAAS enable",
			"ip ips sdf location xyz a?",
			"ip wccp notify",
			"crypto ctcp ?",
			"object-group ?",
			"aaa authentication login testing ?",
			"aaa authentication dot1x default ?",
			"aaa authentication enable sdm_test_1 local",
			"aaa authentication login sdm_test_1 local",
			"aaa authentication ppp sdm_test_1 local",
			"aaa authentication arap sdm_test_1 local",
			"aaa authentication dot1x sdm_test_1 local",
			"aaa authentication eou sdm_test_1 local",
			"aaa authentication sgbp sdm_test_1 local",
			"aaa authorization command  sdm_test_1 local",
			"aaa authorization exec sdm_test_1 local",
			"aaa authorization network sdm_test_1 local",
			"aaa authorization auth-proxy sdm_test_1 local",
			"aaa authorization configuration sdm_test_1 local",
			"aaa authorization ipmobile  sdm_test_1 local",
			"aaa authorization reverse-access sdm_test_1 local",
			"aaa authorization cache sdm_test_1 local",
			"crypto wui tti ?",
			"mop ?",
			"rtr ?",
			"ip sla monitor ?",
			"ip port-map test port tcp ?",
			"crypto pki token?",
			"crypto pki certificate ?",
			"eou clientless ?",
			"ip access-list standard ?",
			"crypto key generate rsa storage?",
			"ip urlfilter truncate?",
			"ip urlfilter source-interface?",
			"class-map type urlfilter?",
			"class-map type inspect ?",
			"ip nat inside source static network 10.10.10.0 20.20.20.0 255.255.255.0 route?",
			"ip inspect ?",
			"telephony-service ?",
			"class-map type inspect",
			"access-list 100 permit ?",
			"access-list 100 permit udp any eq ?",
			"access-list 100 permit tcp any eq ?",
			"ip inspect name test ?",
			"ip nat translation dns-timeout ?",
			"ip nat translation icmp-timeout ?",
			"ip nat translation pptp-timeout ?",
			"ip nat translation timeout ?",
			"ip nat translation udp-timeout ?",
			"ip nat translation tcp-timeout ?",
			"scheduler allocate ?",
			"ip identd ?",
			"ip tcp intercept ?",
			"scheduler ?",
			"security authentication failure ?",
			"ip ssh ?",
			"spd ?",
			"security passwords min-length ?",
			"ip route 0.0.0.0 0.0.0.0 10.10.10.1 track ?",
			"track 1 rtr ?",
			"webvpn gateway 5F3D97127DEB4ed8915E23C0D384F82A"
	};
	/**
	 * "no" forms that remove objects named elsewhere in this class. For example, "no parser view
	 * sdm_test" undoes the view opened by Clis_22, and "no interface Tunnel 555555555" removes the
	 * tunnel entered by Clis_2 and Clis_16. The static block copies this array into none of the
	 * derived collections.
	 */
	public static final String[] _ConfigMode_NoCmds = {
					"no crypto isakmp client configuration group test_group_created_for_sdm_discovery",
					"no crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm",
					"no crypto ca trustpoint test_trustpoint_config_created_for_sdm",
					"no webvpn context sdm_test_context123",
					"no policy-map test_policy_map_for_sdm",
					"no class-map match-any test_class_map_for_sdm",
					"no parser view sdm_test",
					"no rtr 2147483647",
					"no ip sla monitor 2147483647",
					"no ip sla 2147483647",
					"no webvpn gateway 5F3D97127DEB4ed8915E23C0D384F82A",
					"no policy-map for_sdm_discovery_of_shape_limit",
					"no interface Tunnel 555555555",
					"no class-map sdm-testing-abc-123",
					"no aaa authentication enable sdm_test_1 local",
					"no aaa authentication login sdm_test_1 local",
					"no aaa authentication ppp sdm_test_1 local",
					"no aaa authentication arap sdm_test_1 local",
					"no aaa authentication dot1x sdm_test_1 local",
					"no aaa authentication eou sdm_test_1 local",
					"no aaa authentication sgbp sdm_test_1 local",
					"no aaa authorization command  sdm_test_1 local",
					"no aaa authorization exec sdm_test_1 local",
					"no aaa authorization network sdm_test_1 local",
					"no aaa authorization auth-proxy sdm_test_1 local",
					"no aaa authorization configuration sdm_test_1 local",
					"no aaa authorization ipmobile  sdm_test_1 local",
					"no aaa authorization reverse-access sdm_test_1 local",
					"no aaa authorization cache sdm_test_1 local",
					"no class-map type inspect sdm_inspect_firewall_test",
					"no policy-map type inspect p2p SDM_USELESS_DUMMY_P2P",
					"no policy-map type inspect ccp_pmap_logpass",
					"no class-map type inspect ccp_cmap_logpass",
					"no policy-map sdm-qos-test-123",
		};
	// Each entry maps a name to a sequence of config commands joined by SEP
	public static final String[][] _ConfigClisBulk = {
		{"Clis_1",
			         new StringBuffer("policy-map for_sdm_discovery_of_shape_limit")
			    							.append(SEP)
			    							.append("class class-default")
			    							.append(SEP)
			    							.append("shape average ?").toString()
		},
		{"Clis_2",
			         new StringBuffer("interface Tunnel 555555555")
			    							.append(SEP)
			    							.append("no qos pre-classify").toString()
		},
		{"Clis_3",
			         new StringBuffer("crypto isakmp client configuration group test_group_created_for_sdm_discovery")
			    							.append(SEP)
			    							.append("?")
			    							.append(SEP)
			    							.append("firewall ?")
			    							.toString()
		},
		{"Clis_4",
			         new StringBuffer("crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm")
			    							.append(SEP)
			    							.append("username test_username_created_for_sdm ?")
			    							.toString()
		  },
		  {"Clis_5",
		           new StringBuffer("crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm")
		      							.append(SEP)
		      							.append("group test_group_created_for_sdm key ?")
		      							.toString()
		  },
		{"Clis_6",
			         new StringBuffer("crypto ca trustpoint test_trustpoint_config_created_for_sdm")
			    							.append(SEP)
			    							.append("?")
			    							.toString()
		  },
		  {
			         "Clis_7",
			         new StringBuffer("crypto ca trustpoint test_trustpoint_config_created_for_sdm")
			         					.append(SEP)
			         					.append("enrollment ?")
			         					.toString()
			  },
			  {
				         "Clis_8",
				         new StringBuffer("crypto ca trustpoint test_trustpoint_config_created_for_sdm")
				         					.append(SEP)
				         					.append("subject-name e=user@mail.example")
				         					.toString()
				  },
			  {
				         "Clis_9",
				         new StringBuffer("webvpn context sdm_test_context123")
				         					.append(SEP)
				         					.append("acl ?")
				         					.append(SEP)
				         					.append("exit")
				         					.toString()
				  },
				  {
					         "Clis_10",
					         new StringBuffer("webvpn context sdm_test_context123")
					         					.append(SEP)
					         					.append("policy group sdm_test_group123")
					         					.append(SEP)
					         					.append("port-forward pf123 auto-download ?")
					         					.append(SEP)
					         					.append("exit")
					         					.append(SEP)
					         					.append("exit")
					         					.toString()
					  },
					  {
						         "Clis_11",
						         new StringBuffer("webvpn context sdm_test_context123")
						         					.append(SEP)
						         					.append("policy group sdm_test_group123")
						         					.append(SEP)
						         					.append("mask-urls ?")
						         					.append(SEP)
						         					.append("exit")
						         					.append(SEP)
						         					.append("exit")
						         					.toString()
						  },
						  {
							         "Clis_12",
							         new StringBuffer("webvpn context sdm_test_context123")
							         					.append(SEP)
							         					.append("aaa accounting ?")
							         					.append(SEP)
							         					.append("exit")
							         					.toString()
							  },
							  {
							         "Clis_13",
							         new StringBuffer("class-map match-any test_class_map_for_sdm")
							         					.append(SEP)
							         					.append("match dscp 0")
							         					.append(SEP)
							         					.append("match protocol ip")
							         					.append(SEP)
							         					.append("policy-map test_policy_map_for_sdm")
							         					.append(SEP)
							         					.append("class test_class_map_for_sdm")
							         					.append(SEP)
							         					.append("priority percent 5")
							         					.append(SEP)
							         					.append("bandwidth percent 5")
							         					.append(SEP)
							         					.append("set dscp 5")
							         					.toString()
							  },
							  {
							         "Clis_14",
							         new StringBuffer("class-map match-any test_class_map_for_sdm")
							         					.append(SEP)
							         					.append("match protocol ip")
							         					.toString()
							  },
							  {
							         "Clis_15",
							         new StringBuffer("class-map match-any test_class_map_for_sdm")
							         					.append(SEP)
							         					.append("match dscp 0")
							         					.toString()
							  },
							  {
							         "Clis_16",
							         new StringBuffer("interface Tunnel 555555555")
							         					.append(SEP)
							         					.append("qos pre-classify")
							         					.append(SEP)
							         					.append("no qos pre-classify")
							         					.toString()
							  },
							  {
								         "Clis_17",
								         new StringBuffer("crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm")
								        					.append(SEP)
								        					.append("?")
								         					.toString()
								  },
								  
								  {
								         "Clis_18",
								         new StringBuffer("crypto ipsec client ezvpn test_ezvpn_config_created_for_sdm")
								        					.append(SEP)
								        					.append("xauth userid mode http-intercept 4?")
								         					.toString()
								  },
								  
								  {						    		 
				    		         "Clis_19",
				    		         "crypto ipsec security-association idle-time ?"
				    		  },
				    		  
				    		  {						    		 
				    		         "Clis_20",
							         new StringBuffer("class-map sdm-testing-abc-123")
							         					.append(SEP)
							         					.append("match protocol ?")
							         					.append(SEP)
							         					.append("exit")
							         					.toString()
								   },
								   {						    		 
					    		         "Clis_21",
								         new StringBuffer("ip sdee alerts ?")
								         					.append(SEP)
								         					.append("ip sdee messages ?")
								         					.append(SEP)
								         					.append("ip sdee events ?")
								         					.toString()
								   },
								   {						    		 
					    		         "Clis_22",
								         new StringBuffer("parser view sdm_test")
								         					.append(SEP)
								         					.append("secret 0 ?")
								         					.toString()
								   },
								   {						    		 
					    		         "Clis_23",
					    		         new StringBuffer("rtr 2147483647")
					    		         					.append(SEP)
					    		         					.append("type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?")
					    		         					.toString()
								   },
								   {						    		 
					    		         "Clis_24",
					    		         new StringBuffer("ip sla monitor 2147483647")
					    		         					.append(SEP)
					    		         					.append("type echo protocol ipIcmpEcho 6.6.6.1 source-interface ?")
					    		         					.toString()
								   },
								   {						    		 
					    		         "Clis_25",
								         new StringBuffer("ip sla 2147483647")
								         					.append(SEP)
								         					.append("icmp-echo 6.6.6.1 source-interface ?")
								         					.toString()
								   },
								   {						    		 
					    		         "Clis_26",
								         new StringBuffer("ip ips auto-update")
								         					.append(SEP)
								         					.append("?")
								         					.toString()
								   },
								   {						    		 
					    		         "Clis_27",
								         new StringBuffer("policy-map type inspect p2p SDM_USELESS_DUMMY_P2P")
								         					.append(SEP)
								         					.append("class type inspect ?")
								         					.toString()
								   },
								   {						    		 
					    		         "Clis_28",
								         new StringBuffer("class-map match-any test_class_map_for_sdm")
								         					.append(SEP)
								         					.append("match protocol ?")
								         					.append(SEP)
								         					.append("match protocol rtp ?")
								         					.toString()
								   },
								   {						    		 
					    		         "Clis_29",
								         new StringBuffer("line 0")
								         					.append(SEP)
								         					.append("transport output ?")
								         					.toString()
								   },
								   { 
								         "Clis_30",
								         new StringBuffer("class-map type inspect sdm_inspect_firewall_test")
								         					.append(SEP)
								         					.append("match protocol ?")
								         					.toString()
								   },
								   {
								         "Clis_31",
							         new StringBuffer("class-map type inspect sdm_inspect_firewall_test")
							         					.append(SEP)
							         					.append("match protocol ?")
							         					.append(SEP)
							         					.append("exit")
							         					.toString()
								   },
								   {
								         "Clis_32",
							         new StringBuffer("class-map type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("match protocol sip")
							         					.append(SEP)
							         					.append("policy-map type inspect ccp_test_pmap")
							         					.append(SEP)
							         					.append("class type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("inspect")
							         					.append(SEP)
							         					.append("zone security ccp-outside")
							         					.append(SEP)
							         					.append("zone-pair security ccp_zp source self destination ccp-outside")
							         					.append(SEP)
							         					.append("service-policy type inspect ccp_test_pmap")
							         					.toString()
								   },
								   {
								         "Clis_33",
							         new StringBuffer("class-map type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("match protocol h323-nxg")
							         					.append(SEP)
							         					.append("policy-map type inspect ccp_test_pmap")
							         					.append(SEP)
							         					.append("class type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("inspect")
							         					.append(SEP)
							         					.append("zone security ccp-outside")
							         					.append(SEP)
							         					.append("zone-pair security ccp_zp source self destination ccp-outside")
							         					.append(SEP)
							         					.append("service-policy type inspect ccp_test_pmap")
							         					.toString()
								   },
								   {
								         "Clis_34",
							         new StringBuffer("class-map type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("match protocol skinny")
							         					.append(SEP)
							         					.append("policy-map type inspect ccp_test_pmap")
							         					.append(SEP)
							         					.append("class type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("inspect")
							         					.append(SEP)
							         					.append("zone security ccp-outside")
							         					.append(SEP)
							         					.append("zone-pair security ccp_zp source self destination ccp-outside")
							         					.append(SEP)
							         					.append("service-policy type inspect ccp_test_pmap")
							         					.toString()
								   },
								   {
								         "Clis_35",
							         new StringBuffer("class-map type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("match protocol h323-annexe")
							         					.append(SEP)
							         					.append("policy-map type inspect ccp_test_pmap")
							         					.append(SEP)
							         					.append("class type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("inspect")
							         					.append(SEP)
							         					.append("zone security ccp-outside")
							         					.append(SEP)
							         					.append("zone-pair security ccp_zp source self destination ccp-outside")
							         					.append(SEP)
							         					.append("service-policy type inspect ccp_test_pmap")
							         					.toString()
								   },
								   {
								         "Clis_36",
							         new StringBuffer("class-map type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("match protocol h225ras")
							         					.append(SEP)
							         					.append("policy-map type inspect ccp_test_pmap")
							         					.append(SEP)
							         					.append("class type inspect ccp_test_cmap")
							         					.append(SEP)
							         					.append("inspect")
							         					.append(SEP)
							         					.append("zone security ccp-outside")
							         					.append(SEP)
							         					.append("zone-pair security ccp_zp source self destination ccp-outside")
							         					.append(SEP)
							         					.append("service-policy type inspect ccp_test_pmap")
							         					.toString()
								   },
								   {
								         "Clis_37",
							         new StringBuffer("no zone-pair security ccp_zp source self destination ccp-outside")
							         					.append(SEP)
									  					.append("no zone security ccp-outside")
									  					.append(SEP)
									  					.append("no policy-map type inspect ccp_test_pmap")
									  					.append(SEP)
									  					.append("no class-map type inspect ccp_test_cmap")
									  					.toString()
								   },
								   {
								         "Clis_38",
							         new StringBuffer("class-map type inspect ccp_cmap_logpass")
							         					.append(SEP)
							         					.append("policy-map type inspect ccp_pmap_logpass")
							         					.append(SEP)
							         					.append("class type inspect ccp_cmap_logpass")
							         					.append(SEP)
							         					.append("pass ?")
							         					.append(SEP)
							         					.append("exit")
							         					.toString()
								   },
								   {
								         "Clis_39",
							         new StringBuffer("policy-map sdm-qos-test-123")
							         					.append(SEP)
							         					.append("class class-default")
							         					.append(SEP)
							         					.append("?")
							         					.toString()
								   }
	};
	/**
	 * Exec-mode commands whose output follows device state. The static block copies them, trimmed,
	 * into _execModeCliAll only and not into the discovery list, so findcli does not match them.
	 */
	public static final String[] _execModeCliDynamic = {
			"show running-config",
			"show running-config view full",
			"show crypto key mypubkey rsa",
			"dir nvram:",
			"dir all-filesystems",
			"show snmp engineID",
			"show sntp",
			"show ntp status",
			"show ip port-map | include system defined",
			"show logging | include size",
			"show ip nbar protocol-discovery",
			"show idb",
			"show idb all",
			"show flash",
			"show interfaces wlan-ap0",
			"show interfaces Tunnel 555555555",
			"show ip interface brief",
			"show clock detail",
			"show protocols",
			"show ip flow top-talkers",
			"show ip flow top 10 aggregate source-address",
			"show ip port-map",
			"show running-config | include urlfilter",
			"show running-config | include snmp-server",
			"show running-config | include crypto",
			"show webvpn context",
			"show webvpn stats",
			"show clock",
			"show processes cpu | include CPU utilization for five seconds:",
			"show ip route rip",
			"show ip route ospf",
			"show ip route eigrp",
			"show ip nhrp",
			"show dot1x all summary",
			"show eou all",
			"show ip admission cache eapoudp",
			"show crypto session detail",
			"show crypto isakmp sa",
			"show ip flow top 10 aggregate source-interface",
			"show crypto ipsec sa",
			"show processes memory | include Total:",
			"show policy-map type inspect zone-pair sessions",
			"show ip cache flow",
			"show interfaces",
			// GET command for GDOI IPsec over GDOI feature
			"show crypto gdoi ks",
			"show crypto gdoi ks members",
			"show crypto gdoi ks rekey",
			"show crypto gdoi ks coop",
			"show crypto pki certificates",
			"show ip trm subscription status",
			"show ip dhcp binding"
	};
	// Interface CLI to be replaced in monitorcli collection data
	private static String _intfname = "//?//?//?//";
	/**
	 * Per-interface command templates, each containing the placeholder exactly once. They are
	 * built once at class load and never changed; getMonitorClis substitutes into new strings.
	 * "show crypto map interface " plus the placeholder, for example, becomes "show crypto map
	 * interface Serial0/0/0".
	 */
	public static final String[] _monitorCliDynamic = {
		new StringBuffer("show interfaces ").append(_intfname).toString(),
		new StringBuffer("show interfaces ").append(_intfname).append(" | include line protocol").toString(),
		new StringBuffer("show controllers ").append(_intfname).toString(),
		new StringBuffer("show frame-relay pvc interface ").append(_intfname).toString(),
		new StringBuffer("show policy-map multipoint ").append(_intfname).append(" | i Interface").toString(),
		new StringBuffer("show dot1x interface ").append(_intfname).append(" details | include Supplicant|Port Status").toString(),
		new StringBuffer("dot1x re-authenticate interface ").append(_intfname).toString(),
		new StringBuffer("show eou interface ").append(_intfname).toString(),
		new StringBuffer("show crypto ipsec sa interface ").append(_intfname).toString(),
		new StringBuffer("show policy-map multipoint ").append(_intfname).append(" input").toString(),
		new StringBuffer("show policy-map multipoint ").append(_intfname).append(" output").toString(),
		new StringBuffer("show policy-map interface ").append(_intfname).append(" input").toString(),
		new StringBuffer("show policy-map interface ").append(_intfname).append(" output").toString(),
		new StringBuffer("show ip nbar protocol-discovery interface ").append(_intfname).toString(),
		new StringBuffer("show crypto map interface ").append(_intfname).toString()
		
	};
	/**
	 * Empty, so the static block's loop over it adds nothing. Entries put here would join
	 * _configModeCliAll trimmed but would not reach the discovery list.
	 */
	public static final String[] _configModeCliDynamic = {
	};
	/**
	 * Trimmed copies of _execModeCli followed by _configModeCliSingle, searched by findcli with
	 * exact, case-sensitive equality. Being public and mutable, additions made by any caller
	 * change later findcli answers.
	 */
	public static Vector _clisOnDisc = new Vector();
	/**
	 * The untrimmed fixed exec entries first, then the trimmed dynamic ones. getExecModeClis
	 * returns this very object, not a copy.
	 */
	public static Vector _execModeCliAll = new Vector();
	/**
	 * Trimmed single config commands, then the entries of the empty dynamic config array.
	 * getConfigModeClis returns this object itself, so a change made through it is seen by every
	 * other caller.
	 */
	public static Vector _configModeCliAll = new Vector();
	/**
	 * Result buffer reused by every getMonitorClis call; its contents reflect only the most recent
	 * call's interface name.
	 */
	public static Vector _monitorCliAll = new Vector();
	/**
	 * Bulk entry name to joined command string, filled from _ConfigClisBulk. The names Clis_1 to
	 * Clis_39 are all distinct, so no put overwrites an earlier entry.
	 */
	static HashMap _ConfigClicoll = new HashMap();
	
	static {
		for (int i = 0 ; i < _execModeCli.length; i++) {
			_clisOnDisc.add(_execModeCli[i].trim());
			// The one copy made without trim; adding whitespace to an _execModeCli entry would
			// make this list and the discovery list disagree.
			_execModeCliAll.add(_execModeCli[i]);
		}
		for (int j = 0 ; j < _configModeCliSingle.length; j++) {
			_clisOnDisc.add(_configModeCliSingle[j].trim());
			// Trimmed here as in the discovery list, so both hold identical strings for these
			// commands.
			_configModeCliAll.add(_configModeCliSingle[j].trim());
		}
		for (int c = 0 ; c < _execModeCliDynamic.length; c++) {
			// Appended after all fixed exec entries, so in _execModeCliAll the fixed commands come
			// first and the state-dependent ones follow.
			_execModeCliAll.add(_execModeCliDynamic[c].trim());
		}
		for (int c = 0 ; c < _configModeCliDynamic.length; c++) {
			_configModeCliAll.add(_configModeCliDynamic[c].trim());
		}
		// Bulk Config CLIs to HashMap
		for (int i  = 0 ; i < _ConfigClisBulk.length; i++) {
			// Trimming the joined value touches only its two ends, never the text around the
			// separators. Clis_2, for example, is stored as "interface Tunnel 555555555", the
			// separator, then "no qos pre-classify". getConfigCliName needs this exact string.
			_ConfigClicoll.put(_ConfigClisBulk[i][0].trim(), _ConfigClisBulk[i][1].trim());
		}
	}
	/**
	 * Any input starting with "interface" (case-sensitive) collapses to the single word
	 * "interface" before the lookup, so all interface commands share one answer. That answer is
	 * true only if the exact string "interface" is in the discovery list, and none of the catalogs
	 * feeding it contain it. Other input must equal a stored entry exactly: "show version" gives
	 * true, while "show version " gives false because the input is not trimmed. A null argument
	 * throws NullPointerException at startsWith.
	 */
	public static boolean findcli(String cli) {
		if (cli.startsWith("interface")) {
			cli = "interface";
		}
		
		if (_clisOnDisc.contains(cli))
			return true;
		
		return false;
	}
	
	/**
	 * Reverse lookup from a complete joined bulk string to its name. The caller must pass the
	 * whole sequence with separators exactly as stored. containsValue and getKeyFromValue each
	 * scan the map, so a hit costs two linear passes. "crypto ipsec security-association idle-time
	 * ?" returns "Clis_19", the one bulk entry with no separator. Unknown or null input returns
	 * null.
	 */
	public static String getConfigCliName(String cli) {
		if (_ConfigClicoll.containsValue(cli)) {
			return getKeyFromValue(_ConfigClicoll, cli);
		}
		return null;
	}
	
	/**
	 * Returns the live map; entries a caller adds or removes change what getConfigCliName can
	 * find.
	 */
	public static HashMap getConfigClisGrp() {
		return _ConfigClicoll;
	}
	/**
	 * Live vector, not a copy; see _configModeCliAll.
	 */
	public static Vector getConfigModeClis() {
		return _configModeCliAll;
	}
	
	/**
	 * Live vector, not a copy; its order is the fixed exec commands, then the dynamic ones.
	 */
	public static Vector getExecModeClis() {
		return _execModeCliAll;
	}
	
	/**
	 * Walks the keys in HashMap iteration order, which is unspecified, and returns the first whose
	 * value equals the argument, or null if none does. When values are distinct, as they are in
	 * the bulk catalog, the result is unique. Otherwise which key comes back depends on that
	 * order. A null value argument never matches and yields null. A key mapped to null, or a null
	 * map, throws NullPointerException.
	 */
	public static String getKeyFromValue(HashMap hm , String value) {
		  Set ref  = hm.keySet();
		  Iterator it = ref.iterator();
		  String key;
		  while(it.hasNext())
		  {
		   key = (String)it.next();
		   // Each step does a second hash lookup for the value of the key just read from the key
		   // set.
		   if(hm.get(key).equals(value))
		   {
		    return key;
		   }
		  }
		  return null;
		 }
	
	/**
	 * Returns one command per template, 15 in all, plus a 16th for radio interfaces. "Dot11Radio0"
	 * yields "show interfaces Dot11Radio0" through "show crypto map interface Dot11Radio0", then
	 * "show controllers Dot11Radio0 | inc BSSID". The returned vector is the shared field, so the
	 * next call clears the list an earlier caller still holds; copy it to keep it. A null intfname
	 * throws NullPointerException in replace.
	 */
	public static Vector getMonitorClis(String intfname) {
		// Without this clear, results from earlier calls, possibly for other interfaces, would
		// pile up ahead of the new ones.
		_monitorCliAll.clear();
		String _dynamicCli;
		for (int k = 0 ; k < _monitorCliDynamic.length ; k++) {
			// String.replace swaps every literal occurrence without regex interpretation, so names
			// containing "/", "." or ":" pass through unchanged. "Serial0/0/0" yields "show
			// frame-relay pvc interface Serial0/0/0".
			_dynamicCli = _monitorCliDynamic[k].replace(_intfname, intfname);
			_monitorCliAll.add(_dynamicCli);
		}
		// Radio interfaces also get their BSSID line from the controllers output.
		if (intfname.toLowerCase().contains("dot11radio")) {
			// The lowercase comparison matches "Dot11Radio0" and "dot11radio1" alike. The appended
			// command keeps the caller's original spelling and always comes last in the list.
			_monitorCliAll.add(new StringBuffer("show controllers ").append(intfname).append(" | inc BSSID").toString());
		}
		// Returns the field itself rather than a copy, so its contents hold only until the next
		// call.
		return _monitorCliAll;
	}
	

}
