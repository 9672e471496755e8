package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Represents configuration for inspection local url.
 */
public class LocalURL extends XDMObject {
    // Domain name.
    private String _domainName = "";

    // Action;
    private boolean _action;

    /**
     * Constructor.
     * 
     * @param domainName
     *            Domain name.
     */
    public LocalURL(String domainName) {
        _domainName = domainName;
        // New entries start as deny.
        _action = false;
    }

    /**
     * Clone this inspection local url object.
     * 
     * @return The cloned object.
     */
    public Object clone() {
        return super.clone();
    }

    /**
     * Generate command values for object(s) that are changed. We must pay
     * attention whether added or deleted.
     * 
     * @param backup
     *            Backup object.
     * @param values
     *            Configuration values.
     * @throws XDMException
     *             XDM exception occurs.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException {
        // Build command to generate values.
        CmdValues cmd = new CmdValues("exclusive-domain");

        // Mode and domain name are always included. A true action maps to permit and false to
        // deny.
        if (_action == true) {
            cmd.addValue("mode", "permit");
        } else {
            cmd.addValue("mode", "deny");
        }

        cmd.addValue("dname", _domainName);

        // With no backup, or when isBackup() is true, the full command is emitted. In the
        // isBackup() case it is sent with action 2, the negated form.
        if ((backup == null) || (isBackup() == true)) {
            if (isBackup() == true) {
                cmd.setAction(2);
            }

            values.addCmdValues(cmd);
        } else {
            // Only changed when action value is different.
            LocalURL backupObj = (LocalURL) backup;

            // The domain name is not compared because this class sets it only in the constructor.
            // Only an action change produces a command.
            if (backupObj._action != _action) {
                values.addCmdValues(cmd);
            }
        }
    }

    /**
     * Return the action.
     * 
     * @return The action.
     */
    public boolean getAction() {
        return _action;
    }

    /**
     * Return the domain name.
     * 
     * @return The domain name.
     */
    public String getDomainName() {
        return _domainName;
    }

    /**
     * Populate configuration value into this class.
     * 
     * @param config
     *            Configuration.
     * @param cmdVal
     *            Command values.
     * @throws XDMException
     *             XDM exception occurs.
     * @throws CliGPBException
     *             Failed to generate or parse configuration values.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException {
        String mode = cmdVal.getValue("mode");

        // Any mode other than deny, including an unknown one, is read as permit.
        if (mode.equals("deny")) {
            _action = false;
        } else {
            _action = true;
        }
    }

    /**
     * Set the action.
     * 
     * @param action
     *            The action.
     */
    public void setAction(boolean action) {
        if (_action != action) {
            _action = action;
            setModified();
        }
    }
}
