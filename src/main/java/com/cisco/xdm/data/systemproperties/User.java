/*
 * Holds one local user account read from a "username" command and writes it back. populate fills
 * the fields from the parsed command. generateDelta compares the account with the backup through
 * equals and writes either nothing or a full command; a backup object instead writes a command
 * with action 2 that carries only the name. getName gives the key under which the account is
 * stored.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * A local user account of the router:
 * <code>username NAME [privilege LEVEL] [view VIEW] {secret|password} [ENCR] PWD</code>
 * or <code>username NAME ... nopassword</code>.
 */
public class User extends XDMObject
{
    static final String KEY_USERNAME = "username";
    static final String KEY_PRIVILEGE = "privilege";
    static final String KEY_VIEWNAME = "viewname";
    static final String KEY_SECRET = "secret";
    static final String KEY_PASSWORD = "password";
    static final String KEY_NOPASSWORD = "nopassword";
    static final String KEY_ENCR = "encr";
    static final String KEY_PWD = "pwd";

    private String _name = "";
    /**
     * -1 marks an unset privilege or _encr, and an empty _view or _pwd marks an absent value;
     * generateDelta leaves out each unset one.
     */
    private int _privilege = -1;
    private String _view = "";
    private boolean _secret = false;
    private int _encr = -1;
    private String _pwd = "";
    private boolean _noPassword = false;

    public User()
    {
        super();
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof User))
        {
            return false;
        }
        User u = (User) obj;
        return _name.equals(u._name) && _privilege == u._privilege
            && _view.equals(u._view) && _secret == u._secret
            && _encr == u._encr && _pwd.equals(u._pwd)
            && _noPassword == u._noPassword;
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        CmdValues cmd = new CmdValues(KEY_USERNAME);
        cmd.addValue(KEY_USERNAME, _name);

        // A backup object writes only the name, with action 2, and stops before any other field is
        // read.
        if (isBackup())
        {
            cmd.setAction(2);
            values.addCmdValues(cmd);
            return;
        }

        // An unchanged account writes nothing. Otherwise the whole command is rewritten, unchanged
        // parts included.
        if (backup != null && equals(backup))
        {
            return;
        }

        if (_privilege != -1)
        {
            cmd.addValue(KEY_PRIVILEGE, String.valueOf(_privilege));
        }
        if (_view.length() > 0)
        {
            cmd.addValue(KEY_VIEWNAME, _view);
        }
        // nopassword wins over a stored password, and the encryption number is only written inside
        // the password branch. Example: privilege 15, secret, encr 5 and pwd x give username NAME
        // privilege 15 secret encr 5 pwd x.
        if (_noPassword)
        {
            cmd.addValue(KEY_NOPASSWORD, KEY_NOPASSWORD);
        }
        else if (_pwd.length() > 0)
        {
            String type = _secret ? KEY_SECRET : KEY_PASSWORD;
            cmd.addValue(type, type);
            if (_encr != -1)
            {
                cmd.addValue(KEY_ENCR, String.valueOf(_encr));
            }
            cmd.addValue(KEY_PWD, _pwd);
        }
        values.addCmdValues(cmd);
    }

    String getName()
    {
        return _name;
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // The command name is matched without regard to case.
        if (cmdVal == null || !KEY_USERNAME.equalsIgnoreCase(cmdVal.getCmdName()))
        {
            throw new XDMException(4);
        }

        _name = cmdVal.getValue(KEY_USERNAME);
        // privilege, viewname, encr and pwd only overwrite their fields when present, so absent
        // ones keep their earlier values, while nopassword and secret are reassigned on each call.
        // Integer.parseInt throws NumberFormatException for a non-numeric privilege or encr.
        if (cmdVal.containsKey(KEY_PRIVILEGE))
        {
            _privilege = Integer.parseInt(cmdVal.getValue(KEY_PRIVILEGE));
        }
        if (cmdVal.containsKey(KEY_VIEWNAME))
        {
            _view = cmdVal.getValue(KEY_VIEWNAME);
        }
        _noPassword = cmdVal.containsKey(KEY_NOPASSWORD);
        _secret = cmdVal.containsKey(KEY_SECRET);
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
        StringBuffer sb = new StringBuffer("{ username = ");
        sb.append(_name);
        sb.append("\t_privilege = ").append(_privilege);
        sb.append("\t_view = ").append(_view);
        sb.append("\t_secret = ").append(_secret);
        sb.append("\t_encr = ").append(_encr);
        // The password is not part of the string.
        sb.append("\t_noPassword = ").append(_noPassword).append(" }");
        return sb.toString();
    }
}
