/*
 * Pairs a vty line's range command with its exec-timeout command, which are replayed later as
 * config.
 */
package com.cisco.updateengine;

public class LineConfig {
	
	public String _rangeCLI;	
	/**
	 * Matches the fallback LineAdjustor uses when a vty block has no exec-timeout line.
	 */
	public String _timeoutCLI = "exec-timeout 10 0";;
	

}
