package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * A virtual template of tunnel type.
 */
public class TunnelVirtualTemplate extends VirtualTemplate {

	public static final String OBJ_TUNNEL_ATTRS = "tunnel-attrs";

	/**
	 * Constructor for TunnelVirtualTemplate.
	 * 
	 * @param ifID
	 */
	public TunnelVirtualTemplate(IfID ifID) {
		// Interface is registered as a tunnel-type virtual template before the tunnel attributes
		// child is attached.
		super(ifID, VTType.TUNNEL);
		setSupport(2, 0);
		setSupport(3, 0);
		addObject(OBJ_TUNNEL_ATTRS, new TunnelAttributes((XDMObject) this));
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#canSubIf()
	 */
	public boolean canSubIf() {
		return false;
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#clone()
	 */
	public Object clone() {
		TunnelVirtualTemplate tvt = (TunnelVirtualTemplate) super.clone();
		return tvt;
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#equals(Object)
	 */
	public boolean equals(Object obj) {
		// Are we the same object?
		if (obj == this)
			return true;
		// Are we the same class?
		if (obj == null || obj.getClass() != this.getClass())
			return false;
		// Is the super class equal?
		if (!super.equals(obj))
			return false;

		return true;
	}
 
	/**
	 * @see com.cisco.xdm.data.interfaces.XDMInterface#generateDeltaByThisIf(XDMObject,
	 *      CmdValues)
	 */
	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
			throws XDMException {

		if (!isReadOnly() && isModified()) {
			ConfigValues cfgVal = cmdVal.getModeCmdsValues();

			if (cfgVal == null)
				cfgVal = new ConfigValues();

			// With no backup every tunnel attribute is emitted as new; otherwise backup must be a
			// TunnelVirtualTemplate or the cast fails.
			if (backup == null)
				((TunnelAttributes) getTunnelAttributes()).generateDelta(null,
						cfgVal);
			else
				((TunnelAttributes) getTunnelAttributes()).generateDelta(
						((TunnelVirtualTemplate) backup).getTunnelAttributes(),
						cfgVal);

			// A freshly created container is attached only if it gained commands and cmdVal had
			// none, so an empty one is dropped; an existing container was filled in place.
			if (cfgVal.numCmds() > 0 && cmdVal.getModeCmdsValues() == null)
				cmdVal.setModeCmdsValues(cfgVal);
		}
	}

	public TunnelAttributes getTunnelAttributes() {
		return (TunnelAttributes) getObject(OBJ_TUNNEL_ATTRS);
	}

	/**
	 * @see com.cisco.xdm.data.interfaces.XDMInterface#isConfigured()
	 */
	public boolean isConfigured() {
		// Does not check if IP address, etc is specified.
		return true;
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#isDeepEqual()
	 */
	public boolean isDeepEqual() {
		return true;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		super.populate(config, cmdVal);
		
		// Tunnel attributes must be populated before the destination and mode checks below read
		// them.
		getTunnelAttributes().populate(config, cmdVal);
		// Don't make this interface editable from XDM
		if (((TunnelAttributes) getTunnelAttributes()).getDestination() != null)
			setConfigurable(false);
		
		// Runs after the destination check and can only clear configurable, never restore it:
		// editable only in IPSEC mode with a non-IPv6 submode.
		if (getTunnelAttributes().getMode() != TunnelAttributes.IPSEC || getTunnelAttributes().getSubMode() == TunnelAttributes.IPv6)
			setConfigurable(false);
		
	}
}
