/*
 * Fixed set of virtual-template types, each carrying the CLI word that getTypeStr returns; the
 * private constructor limits instances to the three constants.
 */
package com.cisco.xdm.data.interfaces;

public class VTType {
	private String _type;

	public static final VTType SERIAL = new VTType ("serial");
	public static final VTType TUNNEL = new VTType ("tunnel");

	public static final VTType ETHERNET = new VTType ("ethernet");

	private VTType(String type) { _type = type; }

	public String getTypeStr() { return _type; }
}
