/*
 * Holds one enable secret and writes the command that sets or removes it. populate is given enable
 * commands and keeps values only from secret ones. getKey gives the privilege level as the key for
 * SecretPasswords: 15 when the command named no level, and null for a command that is not a
 * secret. generateDelta writes the no form with the level for the backup copy, nothing when
 * unchanged, and otherwise the full command with the encryption type and password.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * An enable secret of one privilege level:
 * <code>enable secret [level LEVEL] [ENCR] PWD</code>.
 * Without a level the secret is the one of level 15.
 */
public class SecretPassword extends XDMObject
{
    static final String KEY_ENABLE = "enable";
    static final String KEY_SECRET = "secret";
    static final String KEY_LEVEL = "level";
    static final String KEY_ENCR = "encr";
    static final String KEY_PWD = "pwd";

    private static final int DEFAULT_LEVEL = 15;

    private boolean _isSecret = false;
    /**
     * -1 means no level was given; generateDelta then leaves the level out, and getKey uses 15.
     */
    private int _level = -1;
    /**
     * -1 means no encryption type was given, and the command is then written without one.
     */
    private int _encr = -1;
    private String _pwd = "";

    public SecretPassword()
    {
        super();
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof SecretPassword))
        {
            return false;
        }
        SecretPassword sp = (SecretPassword) obj;
        // _isSecret plays no part, and level -1 differs from 15, so a secret read without a level
        // and one read with level 15 are not equal, although both have the key "15".
        return _level == sp._level && _encr == sp._encr && _pwd.equals(sp._pwd);
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        CmdValues cmd = new CmdValues(KEY_ENABLE);
        cmd.addValue(KEY_SECRET, KEY_SECRET);
        // The level goes into both forms, so the removal names the same level as the secret it
        // removes.
        if (_level != -1)
        {
            cmd.addValue(KEY_LEVEL, String.valueOf(_level));
        }

        if (isBackup())
        {
            cmd.setAction(2);
            values.addCmdValues(cmd);
            return;
        }

        if (backup != null && equals(backup))
        {
            return;
        }

        if (_encr != -1)
        {
            cmd.addValue(KEY_ENCR, String.valueOf(_encr));
        }
        cmd.addValue(KEY_PWD, _pwd);
        values.addCmdValues(cmd);
    }

    /**
     * The key in SecretPasswords: the privilege level the secret is for;
     * null when the command read was no enable secret.
     */
    String getKey()
    {
        if (!_isSecret)
        {
            return null;
        }
        // Example: "enable secret level 5 ..." gives "5", and "enable secret ..." with no level
        // gives "15".
        return String.valueOf(_level == -1 ? DEFAULT_LEVEL : _level);
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        if (cmdVal == null)
        {
            throw new XDMException(4);
        }
        // SystemProp passes every enable command but enable password
        _isSecret = cmdVal.containsKey(KEY_SECRET);
        if (!_isSecret)
        {
            return;
        }

        if (cmdVal.containsKey(KEY_LEVEL))
        {
            // Level and encryption type must be numeric; any other text throws
            // NumberFormatException.
            _level = Integer.parseInt(cmdVal.getValue(KEY_LEVEL));
        }
        if (cmdVal.containsKey(KEY_ENCR))
        {
            _encr = Integer.parseInt(cmdVal.getValue(KEY_ENCR));
        }
        if (cmdVal.containsKey(KEY_PWD))
        {
            _pwd = cmdVal.getValue(KEY_PWD);
        }
    }

    public String toString()
    {
        // Only the level and encryption type are shown; the password is left out.
        StringBuffer sb = new StringBuffer("{ enable secret level = ");
        sb.append(getKey());
        sb.append("\t_encr = ").append(_encr).append(" }");
        return sb.toString();
    }
}
