/*
 * Holds one "parser view" command and its mode commands. populate takes the name, the superview
 * flag and the mode commands from the parsed command and also renders them back as text for
 * getViewDefinition; a parser command without a view name leaves the object unnamed. generateDelta
 * writes a command that names only the view, with action 2, when this object is the backup, and
 * the full view with its mode commands when no backup is given; otherwise it writes nothing.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * A CLI view (role based CLI access):
 * <pre>
 * parser view NAME [superview]
 *  secret [ENCR] PWD
 *  commands MODE {include|include-exclusive|exclude} [all] COMMAND
 *  view NAME
 * </pre>
 */
public class CLIView extends XDMObject
{
    static final String KEY_PARSER = "parser";
    static final String KEY_VIEW = "view";
    static final String KEY_VIEWNAME = "viewname";
    static final String KEY_SUPERVIEW = "superview";
    static final String KEY_SECRET = "secret";
    static final String KEY_ENCR = "encr";
    static final String KEY_PWD = "pwd";
    static final String KEY_COMMANDS = "commands";
    static final String KEY_MODE = "mode";
    static final String KEY_INCLUDE = "include";
    static final String KEY_INCLUDE_EXCLUSIVE = "include-exclusive";
    static final String KEY_EXCLUDE = "exclude";
    static final String KEY_ALL = "all";
    static final String KEY_CMDLINE = "cmdline";

    /**
     * All of these stay at their initial values until populate sees a view command; _subCmds holds
     * the parsed mode commands and _definition their text form.
     */
    private String _name = null;
    private boolean _superview = false;
    private ConfigValues _subCmds = null;
    private String _definition = null;

    public CLIView()
    {
        super();
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        CmdValues cmd = new CmdValues(KEY_PARSER);
        cmd.addValue(KEY_VIEW, KEY_VIEW);
        cmd.addValue(KEY_VIEWNAME, _name);

        // The backup side writes just "parser view NAME" with action 2, the action HttpAAAMethods
        // and BootSystem use for removing a command; the superview flag and mode commands are not
        // added.
        if (isBackup())
        {
            cmd.setAction(2);
            values.addCmdValues(cmd);
            return;
        }

        // When a backup view exists, nothing is written, even if its mode commands differ.
        if (backup != null)
        {
            return;
        }

        if (_superview)
        {
            cmd.addValue(KEY_SUPERVIEW, KEY_SUPERVIEW);
        }
        // Mode commands are attached only when there is at least one.
        if (_subCmds != null && _subCmds.numCmds() > 0)
        {
            cmd.setModeCmdsValues(_subCmds);
        }
        values.addCmdValues(cmd);
    }

    String getName()
    {
        return _name;
    }

    /**
     * @return the view as the running configuration shows it, one command
     * a line, the mode commands indented by one blank.
     */
    public String getViewDefinition()
    {
        return _definition;
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // The command name is compared without regard to case; a null or non-parser command raises
        // XDMException(4).
        if (cmdVal == null || !KEY_PARSER.equalsIgnoreCase(cmdVal.getCmdName()))
        {
            throw new XDMException(4);
        }

        _name = cmdVal.getValue(KEY_VIEWNAME);
        if (_name == null)
        {
            // another parser command (parser cache ...): not a view, it
            // gets no name and CLIViews does not keep it
            return;
        }
        _superview = cmdVal.containsKey(KEY_SUPERVIEW);
        _subCmds = cmdVal.getModeCmdsValues();

        // For example a superview v1 holding view v2 renders as "parser view v1 superview\n view
        // v2\n".
        StringBuffer sb = new StringBuffer("parser view ");
        sb.append(_name);
        if (_superview)
        {
            sb.append(" ").append(KEY_SUPERVIEW);
        }
        sb.append("\n");

        if (_subCmds != null)
        {
            for (int i = 0; i < _subCmds.numCmds(); i++)
            {
                String line = getSubCmdLine(_subCmds.getCmdValues(i));
                // Mode commands other than secret, commands and view come back as null and are
                // left out of the text.
                if (line != null)
                {
                    sb.append(" ").append(line).append("\n");
                }
            }
        }
        _definition = sb.toString();
    }

    // Writes one mode command of the view back as its CLI line
    private String getSubCmdLine(CmdValues cmd)
    {
        String cmdName = cmd.getCmdName();
        StringBuffer sb = new StringBuffer();
        // A negated mode command keeps its "no " prefix in the text.
        if (cmd.isNoCmd())
        {
            sb.append("no ");
        }
        sb.append(cmdName);

        if (KEY_SECRET.equalsIgnoreCase(cmdName))
        {
            if (cmd.containsKey(KEY_ENCR))
            {
                // Each part of a secret is written only when present, so a secret with just a
                // password gives "secret PWD".
                sb.append(" ").append(cmd.getValue(KEY_ENCR));
            }
            if (cmd.containsKey(KEY_PWD))
            {
                sb.append(" ").append(cmd.getValue(KEY_PWD));
            }
        }
        else if (KEY_COMMANDS.equalsIgnoreCase(cmdName))
        {
            // The access type is include-exclusive or exclude when that key is present and include
            // otherwise; for example mode exec with all and cmdline show gives "commands exec
            // include all show".
            sb.append(" ").append(cmd.getValue(KEY_MODE));
            if (cmd.containsKey(KEY_INCLUDE_EXCLUSIVE))
            {
                sb.append(" ").append(KEY_INCLUDE_EXCLUSIVE);
            }
            else if (cmd.containsKey(KEY_EXCLUDE))
            {
                sb.append(" ").append(KEY_EXCLUDE);
            }
            else
            {
                sb.append(" ").append(KEY_INCLUDE);
            }
            if (cmd.containsKey(KEY_ALL))
            {
                sb.append(" ").append(KEY_ALL);
            }
            sb.append(" ").append(cmd.getValue(KEY_CMDLINE));
        }
        else if (KEY_VIEW.equalsIgnoreCase(cmdName))
        {
            sb.append(" ").append(cmd.getValue(KEY_VIEWNAME));
        }
        else
        {
            return null;
        }
        return sb.toString();
    }

    public String toString()
    {
        return new StringBuffer("{ parser view = ").append(_name).append(" }").toString();
    }
}
