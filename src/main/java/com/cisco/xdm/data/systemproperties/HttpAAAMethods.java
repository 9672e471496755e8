package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

/**
 * The AAA method lists the HTTP server uses when its authentication is aaa:
 * <pre>
 * ip http authentication aaa login-authentication LIST_NAME
 * ip http authentication aaa exec-authorization LIST_NAME
 * ip http authentication aaa command-authorization LEVEL LIST_NAME
 * </pre>
 */
public class HttpAAAMethods extends XDMObject
{
    static final String KEY_IP = "ip";
    static final String KEY_HTTP = "http";
    static final String KEY_AUTHENTICATION = "authentication";
    static final String KEY_AAA = "aaa";
    static final String KEY_LOGIN_AUTHEN = "login-authentication";
    static final String KEY_EXEC_AUTHOR = "exec-authorization";
    static final String KEY_CMD_AUTHOR = "command-authorization";
    static final String KEY_LEVEL = "LEVEL";
    static final String KEY_LIST_NAME = "LIST_NAME";

    private String _login;
    private String _exec;
    private Vector _cmds;

    /**
     * @param parent - the SystemProp
     * @param login - login authentication list, null if none
     * @param exec - exec authorization list, null if none
     * @param cmds - command authorization list of each privilege level
     * (index 0 to 15), "" where none
     */
    public HttpAAAMethods(XDMObject parent, String login, String exec, Vector cmds)
    {
        super(parent);
        _login = login;
        _exec = exec;
        _cmds = cmds;
    }

    public Object clone()
    {
        HttpAAAMethods newObj = (HttpAAAMethods) super.clone();
        if (_cmds != null)
        {
            newObj._cmds = (Vector) _cmds.clone();
        }
        return newObj;
    }

    private CmdValues createCmd(String method, String listName)
    {
        CmdValues cmd = new CmdValues(KEY_IP);
        cmd.addValue(KEY_HTTP, KEY_HTTP);
        cmd.addValue(KEY_AUTHENTICATION, KEY_AUTHENTICATION);
        cmd.addValue(KEY_AAA, KEY_AAA);
        cmd.addValue(method, method);
        cmd.addValue(KEY_LIST_NAME, listName);
        return cmd;
    }

    /**
     * Writes the commands of the method lists: removing them when this is the
     * object of the backup (the lists were dropped), adding them otherwise.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        int action = isBackup() ? 2 : 1;

        if (_login != null && _login.length() > 0)
        {
            CmdValues cmd = createCmd(KEY_LOGIN_AUTHEN, _login);
            cmd.setAction(action);
            values.addCmdValues(cmd);
        }
        if (_exec != null && _exec.length() > 0)
        {
            CmdValues cmd = createCmd(KEY_EXEC_AUTHOR, _exec);
            cmd.setAction(action);
            values.addCmdValues(cmd);
        }
        if (_cmds != null)
        {
            for (int level = 0; level < _cmds.size(); level++)
            {
                String list = (String) _cmds.elementAt(level);
                if (list != null && list.length() > 0)
                {
                    CmdValues cmd = createCmd(KEY_CMD_AUTHOR, list);
                    cmd.addValue(KEY_LEVEL, String.valueOf(level));
                    cmd.setAction(action);
                    values.addCmdValues(cmd);
                }
            }
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("{ http aaa login = ");
        sb.append(_login);
        sb.append("\t_exec = ").append(_exec);
        sb.append("\t_cmds = ").append(_cmds).append(" }");
        return sb.toString();
    }
}
