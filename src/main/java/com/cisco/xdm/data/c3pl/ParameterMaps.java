/*
 * Holds the device's parameter-maps, with one hash collection for each ptype keyword, and fills
 * them from parsed configuration. populate fetches every "parameter-map" command and picks the
 * concrete subclass from its ptype value. It stores the new map under its paraname, then has it
 * read its own details from the full configuration. getFirstCmdPosition, from CmdPositionHandler,
 * finds where parameter-map commands start in a command list so other objects can place their
 * commands relative to them.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.inspect.InspectParaMap;
import com.cisco.xdm.data.c3pl.inspect.URLFilterParaMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterLocalParameterMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterN2H2ParameterMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterTrendGlobalParameterMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterTrendParameterMap;
import com.cisco.xdm.data.c3pl.urlfilter.URLFilterWebSenseParameterMap;

public class ParameterMaps extends XDMObject implements CmdPositionHandler {
	/**
	 * Each key is also the ptype string that populate matches on; for example, "regex" creates a
	 * RegExParameterMap stored under OBJ_REGEX.
	 */
	public static final String OBJ_INSPECT = "inspect";

	public static final String OBJ_URLFILTER = "urlfilter";

	public static final String OBJ_REGEX = "regex";

	public static final String OBJ_URLFGLOB = "urlf-glob";

	public static final String OBJ_PROTOCOLINFO = "protocol-info";
	
	public static final String OBJ_TRENDGLOBAL = "trend-global";
	
    public static final String OBJ_URLFTREND = "trend";

    public static final String OBJ_URLFLOCAL = "local";

    public static final String OBJ_URLFWEBSENSE = "websense";

    public static final String OBJ_URLFN2H2 = "n2h2";

	
	public ParameterMaps(XDMObject parent) {
		super(parent);

		// One collection of parameter-maps per parameter-map type.
		addObject(OBJ_INSPECT, new XDMHashCollection(this));
		addObject(OBJ_URLFILTER, new XDMHashCollection(this));
		addObject(OBJ_REGEX, new XDMHashCollection(this));
		addObject(OBJ_URLFGLOB, new XDMHashCollection(this));
		addObject(OBJ_PROTOCOLINFO, new XDMHashCollection(this));
		addObject(OBJ_TRENDGLOBAL, new XDMHashCollection(this));
		addObject(OBJ_URLFTREND, new XDMHashCollection(this));
        addObject(OBJ_URLFLOCAL, new XDMHashCollection(this));
        addObject(OBJ_URLFWEBSENSE, new XDMHashCollection(this));
        addObject(OBJ_URLFN2H2, new XDMHashCollection(this));
	}

	public Object clone() {
		ParameterMaps obj = (ParameterMaps) super.clone();
		return obj;
	}

	/**
	 * The module argument is not used. The scan returns the index of the first parameter-map
	 * command whose action is 2 when isBackup is true, or whose action is not 2 when it is false.
	 * For example, with [interface, parameter-map(action 2), parameter-map] and isBackup false,
	 * the result is 2. If nothing matches, it returns -1.
	 */
	public int getFirstCmdPosition(String module, ConfigValues currConfig,
			boolean isBackup) {
		for (int k = 0; k < currConfig.numCmds(); k++) {
			CmdValues cmd = currConfig.getCmdValues(k);
			if (cmd.getCmdName().equals("parameter-map")) {
				if (((cmd.getAction() == 2) && isBackup)
						|| ((!isBackup) && (cmd.getAction() != 2))) {

					return k;
				}
			}
		}
		return -1;
	}

	/**
	 * Each getter fetches, by key, the collection the constructor registered under that key.
	 */
	public XDMHashCollection getInspectParaMaps() {
		return (XDMHashCollection) getObject(OBJ_INSPECT);
	}
	
	public XDMHashCollection getProtocolInfos() {
		return (XDMHashCollection) getObject(OBJ_PROTOCOLINFO);
	}
	
	public XDMHashCollection getRegexes() {
		return (XDMHashCollection) getObject(OBJ_REGEX);
	}
	
	public XDMHashCollection getTrendGlobalParaMaps() {
		return (XDMHashCollection) getObject(OBJ_TRENDGLOBAL);
	}

	public XDMHashCollection getURLFilterParaMaps() {
		return (XDMHashCollection) getObject(OBJ_URLFILTER);
	}

	 public XDMHashCollection getUrlfLocalParaMaps() {
	        return (XDMHashCollection) getObject(OBJ_URLFLOCAL);
	    }

	 public XDMHashCollection getUrlfN2h2ParaMaps() {
	        return (XDMHashCollection) getObject(OBJ_URLFN2H2);
	    }

	public XDMHashCollection getUrlfTrendParaMaps() {
	        return (XDMHashCollection) getObject(OBJ_URLFTREND);
	    }

	public XDMHashCollection getUrlfWebsenseParaMaps() {
	        return (XDMHashCollection) getObject(OBJ_URLFWEBSENSE);
	    }

	public XDMHashCollection getUrlfglob() {
		return (XDMHashCollection) getObject(OBJ_URLFGLOB);
	}

	public void populate(ConfigValues con, CmdValues parent) throws XDMException,
    CliGPBException
	{
		// Get all the parameter-map commands.
		ConfigValues cvs = con.getCmds("parameter-map", ".*", ".*", false);
		// With no parameter-map commands, every collection is left as it was.
		if (cvs == null) {
			return;
		}
		
		XDMHashCollection inspects = getInspectParaMaps();
		XDMHashCollection urlfilters = getURLFilterParaMaps();
		XDMHashCollection regexes = getRegexes();
		XDMHashCollection urlfglob = getUrlfglob();
		XDMHashCollection proinfos = getProtocolInfos();
		XDMHashCollection trendglobals = getTrendGlobalParaMaps();
		XDMHashCollection urlftrends = getUrlfTrendParaMaps();
	    XDMHashCollection urlflocals = getUrlfLocalParaMaps();
	    XDMHashCollection urlfwebsenses = getUrlfWebsenseParaMaps();
	    XDMHashCollection urlfn2h2s = getUrlfN2h2ParaMaps();

		for (int k = 0; k < cvs.numCmds(); k++) {
			CmdValues cmd = cvs.getCmdValues(k);
			// A missing ptype leaves type as "", which matches no branch, so the command is
			// skipped.
			String type = "";
			String name = cmd.getValue("paraname");
			if (cmd.containsKey("ptype")) {
				type = cmd.getValue("ptype");
			}
			ParameterMap pm = null;
			if (type.equals("inspect")) {
				pm = new InspectParaMap(name);
				// Maps are keyed by their paraname value within the collection for their type.
				inspects.put(name, pm);
			} else if (type.equals("urlfilter")) {
				pm = new URLFilterParaMap(name);
				urlfilters.put(name, pm);
			} else if (type.equals("regex")) {
				pm = new RegExParameterMap(name);
				regexes.put(name, pm);
			} else if (type.equals("urlf-glob")) {
				pm = new URLFGlobParameterMap(name);
				urlfglob.put(name, pm);
			} else if (type.equals("protocol-info")) {
				pm = new ProtocolParaMap(name);
				proinfos.put(name, pm);
			} else if (type.equals("trend-global")) {
				pm = new URLFilterTrendGlobalParameterMap(name);
				trendglobals.put(name, pm);
			} else if (type.equals("trend")) {
				pm = new URLFilterTrendParameterMap(name);
				urlftrends.put(name, pm);
			} else if (type.equals("local")) {
				pm = new URLFilterLocalParameterMap(name);
				urlflocals.put(name, pm);
			} else if (type.equals("websense")) {
				pm = new URLFilterWebSenseParameterMap(name);
				urlfwebsenses.put(name, pm);
			} else if (type.equals("n2h2")) {
				pm = new URLFilterN2H2ParameterMap(name);
				urlfn2h2s.put(name, pm);
			}
			
			// An unknown or missing ptype leaves pm null, and that command is ignored.
			if (pm != null) {
				// The map is registered before it is populated. It receives the whole
				// configuration as well as its own command, so it can look up other commands.
				pm.populate(con, cmd);
			}
		}
	}
}
