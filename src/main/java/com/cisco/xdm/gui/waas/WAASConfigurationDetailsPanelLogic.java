package com.cisco.xdm.gui.waas;

/**
 * Logic of the WAAS network module configuration panel.
 */
public class WAASConfigurationDetailsPanelLogic {
	
	/**
	 * Set while the WAAS panel drives the console session to the module:
	 * ConsoleIOSCmdService then uses a fixed timeout and reports a canceled
	 * module login as "canceled".
	 */
	public static boolean _isFromWAAS = false;
}
