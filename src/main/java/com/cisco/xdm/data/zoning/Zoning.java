/*
 * Holds the device's zones and zone pairs in two name-keyed hash collections. populate fills them
 * from parsed "zone" and "zone-pair" commands. generateDelta orders the deltas so that pairs are
 * removed before zones and zones are added before pairs. getFirstCmdPosition lets other modules
 * find where zone commands sit in a command list.
 */
package com.cisco.xdm.data.zoning;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class Zoning extends XDMObject implements CmdPositionHandler {

	public static final String OBJ_ZONES = "zones";

	public static final String OBJ_ZONEPAIRS = "zone-pairs";

	/**
	 * getZones and getZonePairs fetch the collections by these keys and cast them, so both must be
	 * registered here.
	 */
	public Zoning(XDMObject parent) {
		super(parent);
		addObject(OBJ_ZONES, new XDMHashCollection(this));
		addObject(OBJ_ZONEPAIRS, new XDMHashCollection(this));

	}

	public Object clone() {
		return super.clone();
	}

	/**
	 * backup is cast to Zoning and dereferenced, so it must be a non-null Zoning.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {

		XDMHashCollection czones = getZones();
		XDMHashCollection czps = getZonePairs();

		XDMHashCollection bzones = ((Zoning) backup).getZones();
		XDMHashCollection bzps = ((Zoning) backup).getZonePairs();

		// zone-pairs are deleted before their zones and added after them
		czps.generateDeleteDelta(bzps, values);

		czones.generateDeleteDelta(bzones, values);

		czones.generateAddModifyDelta(bzones, values);

		czps.generateAddModifyDelta(bzps, values);

	}

	/**
	 * A module of "zones" matches only "zone" commands, "zone-pairs" only "zone-pair", and any
	 * other module matches both. With noCmd true the first match must have action 2; with noCmd
	 * false it must not. For example, given [zone-pair (action 2), zone (other action)] and module
	 * "zones", noCmd false returns 1 and noCmd true returns -1.
	 */
	public int getFirstCmdPosition(String module, ConfigValues config,
			boolean noCmd) {

		String keyz = "zone";
		String keyzp = "zone-pair";

		if (module.equals(Zoning.OBJ_ZONES)) { // only check zone keyword
			keyzp = null;
		} else if (module.equals(Zoning.OBJ_ZONEPAIRS)) { // only check zp
															// keyword
			keyz = null;
		}

		for (int i = 0; i < config.numCmds(); i++) {
			CmdValues cmd = config.getCmdValues(i);
			if ((keyz != null && cmd.getCmdName().equals(keyz))
					|| (keyzp != null && cmd.getCmdName().equals(keyzp))) {
				if ((cmd.getAction() == 2 && noCmd)
						|| (!noCmd && cmd.getAction() != 2)) {
					return i;
				}
			}
		}
		return -1;
	}

	public XDMHashCollection getZonePairs() {
		return (XDMHashCollection) getObject(OBJ_ZONEPAIRS);
	}

	public XDMHashCollection getZones() {
		return (XDMHashCollection) getObject(OBJ_ZONES);
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		ConfigValues zCVs = config.getCmds("zone", ".*", ".*", false);

		if (zCVs != null) {
			XDMHashCollection zones = getZones();
			for (int i = 0; i < zCVs.numCmds(); i++) {
				CmdValues cmd = zCVs.getCmdValues(i);
				// Zone commands without a "zname" value are skipped.
				if (cmd.containsKey("zname")) {
					String zname = cmd.getValue("zname");
					SecurityZone zone = new SecurityZone(zname);

					// The zone is put into the collection before populate reads its description.
					zones.put(zname, zone);
					zone.populate(config, cmd);

				}
			}

		}

		ConfigValues zpCVs = config.getCmds("zone-pair", ".*", ".*",
				false);

		if (zpCVs == null) {
			return;
		}

		XDMHashCollection zps = getZonePairs();

		for (int i = 0; i < zpCVs.numCmds(); i++) {
			CmdValues cmd = zpCVs.getCmdValues(i);
			// Unlike zones, zone-pair commands are not checked for their name key before use.
			String name = cmd.getValue("zpname");
			SecurityZonePair zp = new SecurityZonePair(name, cmd
					.getValue("sname"), cmd
					.getValue("dname"));

			zps.put(name, zp);
			zp.populate(config, cmd);

		}

	}
}
