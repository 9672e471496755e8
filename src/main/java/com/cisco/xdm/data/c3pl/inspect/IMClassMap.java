/*
 * Models an IM class map whose criteria are two match service flags, any and text-chat, on top of
 * ClassMap. populate sets them from match sub-commands, and the setters change them and call
 * setModified only when the value differs. generateExtra diffs them with a backup into match
 * service commands, and toString prints each set criterion followed by an empty line. The base
 * type comes from the constructor, unlike the IMAP class map.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

/**
 *
 * IMClassMap -Class map for IM specific class-map.
 */
public class IMClassMap extends ClassMap {
    private boolean _any = false;
    private boolean _textChat = false;

    private static final String KEY_MATCH = "match";
    private static final String KEY_SERVICE = "service";
    private static final String KEY_ANY = "any";
    private static final String KEY_TEXT_CHAT = "text-chat";

    public IMClassMap(int type, String name) {
        super(name, type, null);
    }

    @Override
    public Object clone() {
        IMClassMap copy = (IMClassMap)super.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj)) {
            return false;
        }

        if(!(obj instanceof IMClassMap)) {
            return false;
        }

        IMClassMap orig = (IMClassMap)obj;
        return (_any == orig._any) &&
        (_textChat == orig._textChat);
    }

    @Override
    protected void generateExtra(ConfigValues cCfg, ClassMap backup) throws XDMException {
        boolean bAny = false;
        boolean bTextChat = false;

        // Without a backup, both flags count as off.
        if(backup != null) {
            bAny = ((IMClassMap)backup)._any;
            bTextChat = ((IMClassMap)backup)._textChat;
        }

        // Each flag maps to its own match service command, and turning a flag off adds the same
        // words with action 2. Example: backup any on, current any off and text-chat on gives
        // "match service any" with action 2, then "match service text-chat".
        if(_any != bAny) {
            CmdValues cmd = new CmdValues(KEY_MATCH);
            cmd.addValue(KEY_SERVICE, KEY_SERVICE);
            cmd.addValue(KEY_ANY, KEY_ANY);
            if(!_any){
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }

        if(_textChat != bTextChat) {
            CmdValues cmd = new CmdValues(KEY_MATCH);
            cmd.addValue(KEY_SERVICE, KEY_SERVICE);
            cmd.addValue(KEY_TEXT_CHAT, KEY_TEXT_CHAT);
            if(!_textChat){
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }
    }
    /**
     * @return the _any
     */
    public boolean isAny() {
        return _any;
    }
    /**
     * @return the _textChat
     */
    public boolean isTextChat() {
        return _textChat;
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
            // Only match lines are considered.
            if(!cmd.getCmdName().equals(KEY_MATCH)) {
                continue;
            }

            // The checks are else-if, so a line carrying both keys sets only _any; flags are never
            // cleared here.
            if(cmd.containsKey(KEY_ANY)) {
                _any = true;
            } else if(cmd.containsKey(KEY_TEXT_CHAT)) {
                _textChat = true;
            }
        }
    }
    /**
     * @param val the _any to set
     */
    public void setAny(boolean val) {
        if(val != _any) {
            _any = val;
            setModified();
        }
    }
    /**
     * @param val the _textChat to set
     */
    public void setTextChat(boolean val) {
        if(val != _textChat) {
            _textChat = val;
            setModified();
        }
    }
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        // Unlike IMAPClassMap, each line spells out the full match service words before the
        // criterion.
        if(_any) {
            sb.append(" " + KEY_MATCH + " " + KEY_SERVICE + " ");
            sb.append(KEY_ANY + System.getProperty("line.separator"));
        }

        if(_textChat) {
            sb.append(" " + KEY_MATCH + " " + KEY_SERVICE + " ");
            sb.append(KEY_TEXT_CHAT + System.getProperty("line.separator"));
        }

        // Always adds an extra separator, so the text ends with an empty line even when neither
        // flag is set.
        sb.append(System.getProperty("line.separator"));
        return sb.toString();
    }
}
