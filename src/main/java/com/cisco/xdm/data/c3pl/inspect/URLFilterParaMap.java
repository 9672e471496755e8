/*
 * Parameter map for URL filtering that holds several on/off flags, numeric limits and a source
 * interface, plus two keyed collections of exclusive domains and vendor servers. populate fills
 * the fields and collections from nested mode commands, and the setters change fields and mark the
 * object modified. generateExtra compares each field with a backup copy and emits one command per
 * difference. It then has each collection emit its own delta against the backup's collection.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.c3pl.ParameterMap;

public class URLFilterParaMap extends ParameterMap
{
    /**
     * These defaults also serve as the reference values when there is no backup, because
     * generateExtra then compares against a fresh instance.
     */
    private boolean _alert = true;
    private boolean _auditTrail = false;
    private boolean _allowMode = false;
    private long _cache = 5000;
    private long _max_request = 1000;
    private int  _max_resp_pak = 200;
    private String _srcInterface = "";
    private boolean _urlfServerLog = false;

    private static final String  OBJ_EXCL = "excl";
    private static final String  OBJ_SERVERS = "servers";

    private static final String  KEY_ALERT = "alert";
    private static final String  KEY_MODE = "mode";
    private static final String  KEY_ON = "on";
    private static final String  KEY_OFF = "off";
    private static final String  KEY_ALLOW_MODE = "allow-mode";
    private static final String  KEY_AUDIT_TRAIL = "audit-trail";
    private static final String  KEY_CACHE = "cache";
    private static final String  KEY_NUM = "num";
    private static final String  KEY_EXCLUSIVE_DOMAIN = "exclusive-domain";
    private static final String  KEY_DNAME = "dname";
    private static final String  KEY_MAX_REQUEST = "max-request";
    private static final String  KEY_MAX_RESP_PAK = "max-resp-pak";
    private static final String  KEY_SERVER = "server";
    private static final String  KEY_VHN = "VendorHostname";
    private static final String  KEY_SRC_INT = "source-interface";
    private static final String  KEY_IFNAME = "ifname";
    private static final String  KEY_URLF = "urlf-server-log";


    /**
     * Registers the two collections under the excl and servers keys, which getExclusives and
     * getServers look up and cast back, so every instance has both.
     */
    public URLFilterParaMap(String name) {
        super(name, 2, null);
	addObject(OBJ_EXCL, new XDMHashCollection(this));
	addObject(OBJ_SERVERS, new XDMHashCollection(this));
    }

    public Object clone() {
        return super.clone();
    }

    protected void generateExtra(ConfigValues config, 
        ParameterMap backup) throws XDMException {

        // A missing backup is replaced by a fresh instance, so each field is compared with its
        // default. For example, a new map with cache 5000 emits no cache command, while cache 8000
        // emits cache with num 8000.
        URLFilterParaMap base = (URLFilterParaMap)backup;
	if (base == null)
	    base = new URLFilterParaMap("dummy");

        // Boolean settings are always sent with an explicit on or off mode value, never with
        // action 2.
        if (_alert != base._alert) {
            CmdValues cmd = new CmdValues(KEY_ALERT);
            if (_alert) {
                cmd.setValue(KEY_MODE, KEY_ON);
            } else {
                cmd.setValue(KEY_MODE, KEY_OFF);
            }
            config.addCmdValues(cmd);
        }

        if (_auditTrail != base._auditTrail) {
            CmdValues cmd = new CmdValues(KEY_AUDIT_TRAIL);
            if (_auditTrail) {
                cmd.setValue(KEY_MODE, KEY_ON);
            } else {
                cmd.setValue(KEY_MODE, KEY_OFF);
            }
            config.addCmdValues(cmd);
        }

        if (_allowMode != base._allowMode) {
            CmdValues cmd = new CmdValues(KEY_ALLOW_MODE);
            if (_allowMode) {
                cmd.setValue(KEY_MODE, KEY_ON);
            } else {
                cmd.setValue(KEY_MODE, KEY_OFF);
            }
            config.addCmdValues(cmd);
        }

        // Numeric settings send only the new number and have no action-2 form.
        if (_cache != base._cache) {
            CmdValues cmd = new CmdValues(KEY_CACHE);
            cmd.addValue(KEY_NUM, String.valueOf(_cache));
            config.addCmdValues(cmd);
        }

        if (_max_request != base._max_request) {
            CmdValues cmd = new CmdValues(KEY_MAX_REQUEST);
            cmd.addValue(KEY_NUM, String.valueOf(_max_request));
            config.addCmdValues(cmd);
        }

        if (_max_resp_pak != base._max_resp_pak) {
            CmdValues cmd = new CmdValues(KEY_MAX_RESP_PAK);
            cmd.addValue(KEY_NUM, String.valueOf(_max_resp_pak));
            config.addCmdValues(cmd);
        }

        if (!_srcInterface.equals(base._srcInterface)) {
            CmdValues cmd = new CmdValues(KEY_SRC_INT);
            // An empty interface name sends the command with action 2 and no ifname.
            if (_srcInterface.length() > 0) {
                cmd.addValue(KEY_IFNAME, _srcInterface); 
            } else {
                cmd.setAction(2);
            }
            config.addCmdValues(cmd);
        }

        if (_urlfServerLog != base._urlfServerLog) {
            CmdValues cmd = new CmdValues(KEY_URLF);
            if (_urlfServerLog) {
                cmd.setValue(KEY_MODE, KEY_ON);
            } else {
                cmd.setValue(KEY_MODE, KEY_OFF);
            }
            config.addCmdValues(cmd);
        }

        // Collection deltas come after all scalar commands: exclusive domains first, then servers.
        // Both are compared with the backup's collections, or with the fresh instance's
        // collections when there is no backup.
        getExclusives().generateDelta(base.getExclusives(), config);
        getServers().generateDelta(base.getServers(), config);
    }

    public boolean getAlert() {
        return _alert;
    }

    public boolean getAllowMode() {
        return _allowMode;
    }

    public boolean getAuditTrail() {
        return _auditTrail;
    }

    public long getCache() {
        return _cache;
    }

    public XDMHashCollection getExclusives() {
	return (XDMHashCollection)getObject(OBJ_EXCL);
    }

    public long getMaxRequest() {
        return _max_request;
    }

    public int getMaxResqPak() {
        return _max_resp_pak;
    }

    public XDMHashCollection getServers() {
	return (XDMHashCollection)getObject(OBJ_SERVERS);
    }

    public String getSrcInterface() {
        return _srcInterface;
    }

    public boolean getUrlfLog() {
        return _urlfServerLog;
    }

    public void populate(ConfigValues config, 
        CmdValues cmdVal) throws XDMException, CliGPBException	{

	super.populate(config, cmdVal);
	ConfigValues cv = cmdVal.getModeCmdsValues();
	if (cv == null) return;

        XDMHashCollection servers = getServers();
        XDMHashCollection excls = getExclusives();

	CmdValues cmd;
        for (int i = 0; i < cv.numCmds(); i++) {
	    cmd = cv.getCmdValues(i);
	    String cmdName = cmd.getCmdName();

	    // Each flag is only moved away from its default: alert is cleared on off, and the other
	    // flags are set on on. Any other mode value leaves the field unchanged.
	    if (cmdName.equals(KEY_ALERT)) {
	        String val = cmd.getValue(KEY_MODE);
		if (val.equals(KEY_OFF)) {
		    _alert = false;
		}
	    } else if (cmdName.equals(KEY_ALLOW_MODE)) {
	        String val = cmd.getValue(KEY_MODE);
		if (val.equals(KEY_ON)) {
		    _allowMode = true;
		}
	    } else if (cmdName.equals(KEY_AUDIT_TRAIL)) {
	        String val = cmd.getValue(KEY_MODE);
		if (val.equals(KEY_ON)) {
		    _auditTrail = true;
		}
	    } else if (cmdName.equals(KEY_CACHE)) {
	        // parseLong and parseInt throw NumberFormatException on non-numeric text.
	        _cache = Long.parseLong(cmd.getValue(KEY_NUM));
	    } else if (cmdName.equals(KEY_MAX_REQUEST)) {
	        _max_request = Long.parseLong(cmd.getValue(KEY_NUM));
	    } else if (cmdName.equals(KEY_MAX_RESP_PAK)) {
	        _max_resp_pak = Integer.parseInt(cmd.getValue(KEY_NUM));
	    } else if (cmdName.equals(KEY_SRC_INT)) {
	        _srcInterface = cmd.getValue(KEY_IFNAME);
	    } else if (cmdName.equals(KEY_URLF)) {
	        String val = cmd.getValue(KEY_MODE);
		if (val.equals(KEY_ON)) {
		    _urlfServerLog = true;
		}
	    } else if (cmdName.equals(KEY_SERVER)) {
	        // Each server is keyed by its VendorHostname value and stored in the collection before
	        // its own populate reads the rest of the command.
	        String type = cmd.getValue("vendorName");
	        String name = cmd.getValue(KEY_VHN);
		VendorServer vs = new VendorServer(name, type);
		servers.put(name, vs);
		vs.populate(config, cmd);
	    } else if (cmdName.equals(KEY_EXCLUSIVE_DOMAIN)) {
	        // Exclusive domains are keyed by their dname value. LocalURL.populate reads the rest
	        // of the command after the entry is inserted.
	        String url = cmd.getValue(KEY_DNAME);
		LocalURL lu = new LocalURL(url);
		excls.put(url, lu);
		lu.populate(config, cmd);
	    }
	}
    }

    public void setAlert(boolean val) {
        if (val != _alert) {
            _alert = val;
	    setModified();
	}
    }

    public void setAllowMode(boolean val) {
        if (val != _allowMode) {
            _allowMode = val;
	    setModified();
	}
    }

    public void setAuditTrail(boolean val) {
        if (val != _auditTrail) {
            _auditTrail = val;
	    setModified();
	}
    }

    public void setCache(long val) {
        if (val != _cache) {
            _cache = val;
	    setModified();
	}
    }

    public void setMaxRequest(long val) {
        if (val != _max_request) {
            _max_request = val;
	    setModified();
	}
    }

    public void setMaxResqPak(int val) {
        if (val != _max_resp_pak) {
            _max_resp_pak = val;
	    setModified();
	}
    }

    /**
     * Null is stored as the empty string, which generateExtra sends with action 2. Unlike the
     * other setters, this one marks the object modified even when the value is unchanged.
     */
    public void setSrcInterface(String val) {

        if (val == null)
            _srcInterface = "";
        else
            _srcInterface = val;
	setModified();
    }

    public void setUrlfLog(boolean val) {
        if (val != _urlfServerLog) {
            _urlfServerLog = val;
	    setModified();
	}
    }

}
