/*
 * Models an IMAP inspection class map with two match criteria, invalid-command and login
 * clear-text, held as flags on top of ClassMap. populate scans the parsed sub-commands for match
 * lines. The setters change a flag and call setModified only when the value differs. generateExtra
 * compares both flags with a backup to add match commands, and toString lists the criteria that
 * are set, followed by an empty line. The base type is fixed at 3.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

/**
 *
 * IMAPClassMap -Class map for IMAP specific class-map.
 */
public class IMAPClassMap extends ClassMap {
    private boolean _invalidCmd = false;
    private boolean _loginClearText = false;

    private static final String KEY_MATCH = "match";
    private static final String KEY_INVALID_CMD = "invalid-command";
    private static final String KEY_CLEARTEXT = "clear-text";
    private static final String KEY_LOGIN = "login";

    public IMAPClassMap(String name) {
        super(name, 3, null);
    }

    @Override
    public Object clone() {
        IMAPClassMap copy = (IMAPClassMap)super.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj)) {
            return false;
        }

        // This test runs after super.equals, so any object that is not an IMAPClassMap is rejected
        // before the cast below.
        if(!(obj instanceof IMAPClassMap)) {
            return false;
        }

        IMAPClassMap orig = (IMAPClassMap)obj;
        return (_invalidCmd == orig._invalidCmd) &&
        (_loginClearText == orig._loginClearText);
    }

    @Override
    protected void generateExtra(ConfigValues cCfg, ClassMap backup) throws XDMException {
        boolean bInvalid = false;
        boolean bLoginCT = false;

        // A null backup stands for both criteria off.
        if(backup != null) {
            bInvalid = ((IMAPClassMap)backup)._invalidCmd;
            bLoginCT = ((IMAPClassMap)backup)._loginClearText;
        }

        // Example: a backup with invalid-command on and a current object with it off adds "match
        // invalid-command" with action 2; turning login clear-text on adds "match login
        // clear-text" with the default action.
        if(_invalidCmd != bInvalid) {
            CmdValues cmd = new CmdValues(KEY_MATCH);
            cmd.addValue(KEY_INVALID_CMD, KEY_INVALID_CMD);
            if(!_invalidCmd){
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }

        if(_loginClearText != bLoginCT) {
            // login and clear-text go in as two separate values, in this order, to form one match
            // command.
            CmdValues cmd = new CmdValues(KEY_MATCH);
            cmd.addValue(KEY_LOGIN, KEY_LOGIN);
            cmd.addValue(KEY_CLEARTEXT, KEY_CLEARTEXT);
            if(!_loginClearText){
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }

    }
    /**
     * @return the _invalidCmd
     */
    public boolean getInvalidCmd() {
        return _invalidCmd;
    }
    /**
     * @return the _loginClearText
     */
    public boolean getLoginClearText() {
        return _loginClearText;
    }
    @Override
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        super.populate(config, cmdVal);

        ConfigValues cv = cmdVal.getModeCmdsValues();
        if(cv == null) {
            return;
        }

        for(int i = 0; i < cv.numCmds(); ++i) {
            CmdValues cmd = cv.getCmdValues(i);
            // Only match commands are examined; all other sub-commands are skipped.
            if(!cmd.getCmdName().equals(KEY_MATCH)) {
                continue;
            }

            // The checks are else-if, so a match line carrying both keys sets only the
            // invalid-command flag; the clear-text check does not look for the login key.
            if(cmd.containsKey(KEY_INVALID_CMD)) {
                _invalidCmd = true;
            } else if(cmd.containsKey(KEY_CLEARTEXT)) {
                _loginClearText = true;
            }
        }
    }
    /**
     * @param val the _invalidCmd to set
     */
    public void setInvalidCmd(boolean val) {
        if(val != _invalidCmd) {
            _invalidCmd = val;
            setModified();
        }
    }
    /**
     * @param val the _loginClearText to set
     */
    public void setLoginCLearText(boolean val) {
        if(val != _loginClearText) {
            _loginClearText = val;
            setModified();
        }
    }
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        if(_invalidCmd) {
            // Each set criterion becomes one line with a leading space; the final separator always
            // ends the text with an empty line, even when no criterion is set.
            sb.append(" " + KEY_INVALID_CMD + System.getProperty("line.separator"));
        }

        if(_loginClearText) {
            sb.append(" " + KEY_LOGIN + " " + KEY_CLEARTEXT + System.getProperty("line.separator"));
        }

        sb.append(System.getProperty("line.separator"));
        return sb.toString();
    }
}
