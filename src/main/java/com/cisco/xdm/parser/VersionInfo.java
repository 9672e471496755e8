package com.cisco.xdm.parser;

/**
 * What ShowCmdParser.parseShowVersion reads from the output of
 * "show version". A field stays null if its line was not found.
 */
public class VersionInfo {

	/* IOS version, e.g. "12.4(15)T" */
	public String _iosVersion;
	/* Platform, e.g. "1841" from "Cisco 1841 (revision 7.0) with ..." */
	public String _hardware;
	/* Processor, e.g. "MPC860" from "cisco 2621 (MPC860) processor"; "" if not given */
	public String _cpu;
	/* Memory, e.g. "236544K/25600K" from "with 236544K/25600K bytes of memory" */
	public String _totalMem;
	/* Flash size in K, summed over all flash devices */
	public String _flash;
	/* Device the image was booted from, e.g. "flash" */
	public String _bootLocation;
	/* Image file name */
	public String _imageName;
	/* Configuration register, e.g. "0x2102" */
	public String _configReg;
}
