package com.cisco.xdm.data;

/**
 * Constants shared by the data layer and the command services.
 */
public class Constant {

	/**
	 * The show commands whose output the demo device files hold, as the
	 * engine sends them when it discovers a device. FileIOSCmdService marks
	 * the replies to the configuration and log listings (entries 5, 7 and 8)
	 * as OK outright: their text comes from the device's configuration and
	 * log, which may themselves hold "Invalid input" or "Unrecognized
	 * command".
	 */
	public static final String[] SHOW_CMDS_COMMANDS_ARRAY = {
		"show version",
		"show diag",
		"show subsys",
		"show idb",
		"show ip interface brief",
		"show running-config",
		"show inventory",
		"show running-config view full",
		"show logging",
		"show flash",
		"show file systems",
		"show interfaces",
	};
}
