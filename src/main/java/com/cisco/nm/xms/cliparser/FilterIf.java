package com.cisco.nm.xms.cliparser;

/**
	Filtering interface designed for use in ConfigParser.
	Provides a way to accept or reject single command values during parsing.
	Also useful for immediately processing large configurations
	without storing them in memory.
*/

public interface FilterIf {
	/**
	 * Return true to keep the command; getCmds calls this once for each top-level command, in
	 * order.
	 */
	public boolean accept(CmdValues cmdValues);
}
