package com.cisco.nm.xms.cliparser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** 
  * This class provides access to the cmd values.
  */
public class CmdValues implements Serializable {

    static final long serialVersionUID = (long) 1000;

    /**
      * ACTION_ADD constant value.
      */
    public static final int ACTION_ADD = 1;
    /**
      * ACTION_DELETE constant value.
      */
    public static final int ACTION_DELETE = 2;
    /**
      * ACTION_CHANGE constant value.
      */
    public static final int ACTION_CHANGE = 3;
    /**
      * Represents the delimiter for repeat values.
      */
    public static final char REPEAT_VALUE_SEP = '?';

    /**
     * These names are used as command names and value keys for lines the parser could not match
     * and for comment lines.
     */
    public static final String extraCmd = "extraCmd";
    public static final String comment = "comment";
    public static final String extraCmdValue = "extraCmdValue";
    public static final String commentValue = "commentValue";

    public CmdValues(String cmd) {
        _cmdName = cmd;
    }

    public void setAction(int action) {
        _action = action;
    }

    /**
      * Gets the action of the command that it performs: ACTION_ADD, ACTION_DELETE or ACTION_CHANGE.
      * @return int - type of action
      */
    public int getAction() {
        return _action;
    }

    public void setNoCmd(boolean noCmd) {
        if (noCmd) {
            // Only ACTION_ADD or ACTION_DELETE can result, so calling this with false also turns
            // ACTION_CHANGE into ACTION_ADD.
            _action = ACTION_DELETE;
        } else {
            _action = ACTION_ADD;
        }
    }

    public void setDefaultCmd(boolean defaultCmd) {
        _bDefaultCmd = defaultCmd;
    }

    /**
      * Determines whether the command is a 'no' cmd or not.
      * A 'no' hooks to ACTION_DELETE.
      * @return boolean true if a 'no' cmd
      */
    public boolean isNoCmd() {
        return _action == ACTION_DELETE;
    }

    public boolean isDefaultCmd() {
        return _bDefaultCmd;
    }

    /**
      * Gets the cmd name.
      * @return String with the command name.
      */
    public String getCmdName() {
        return _cmdName;
    }

    public void addValue(String key, String value) {
        String valueStr = "";

        // A repeated key keeps all its values joined by REPEAT_VALUE_SEP. Adding "10" and then
        // "20" under one key stores "10?20". setValue replaces the value instead.
        if (containsKey(key)) {
            valueStr = String.valueOf(_values.get(key)) + REPEAT_VALUE_SEP;
        }
        _values.put(key, valueStr + value);
    }

    public void setValue(String key, String value) {
        _values.put(key, value);
    }

    /** Checks to see if this hash table contains the provided key.
      * @return true if the key is contained in the CmdValues
      * @param String for the key being searched for
      */
    public boolean containsKey(String key) {
        return _values.containsKey(key);
    }

    public boolean containsOldKey(String key) {
        return ( _oldValues != null && _oldValues.containsKey(key) );
    }

    public Enumeration keys() {
        return _values.keys();
    }

    public Enumeration oldKeys() {
        if (_oldValues == null) {
            // This returns an empty enumeration rather than null, so callers can loop without a
            // check.
            return new Vector().elements();
        }
        return _oldValues.keys();
    }

    /** Gets the value for the provided key. Returns a String.
      * @param String for the key
      * @return String or null if the key doesn't match
      */
    public String getValue(String key) {
        return (String) _values.get(key);
    }

    /** Gets the value for the provided key. Returns an Object for non-string values.
      * @param String for the key
      * @return Object or null if the key doesn't match
      */
    public Object getValueAsObject(String key) {
        return _values.get(key);
    }

    /** Gets the old value for the provided key.
      * @param String for the key
      * @return String or null if the key doesn't match
      */
    public String getOldValue(String key) {
        return (_oldValues == null) ? null : (String) _oldValues.get(key);
    }

    public void addOldValue(String key, String value) {
        if (_oldValues == null) {
            // Old values are created lazily, so getOldValues() returns null until an old value is
            // added or set.
            _oldValues = new KeyValues();
        }

        String valueStr = "";

        if (containsOldKey(key)) {
            valueStr = getOldValue(key) + (String.valueOf(REPEAT_VALUE_SEP));
        }
        _oldValues.put(key, valueStr + value);
    }

    public void setOldValue(String key, String value) {
        if (_oldValues == null) {
            _oldValues = new KeyValues();
        }

        _oldValues.put(key, value);
    }

    void fixUpForChangeActionDelete() {
        Debug.log(this, "inside fixUpForChangeActionDelete",
                1);
        _action = ACTION_DELETE;
        // After this, _values and _oldValues are the same object and the new values live only in
        // _saveChangedValues. If no old values exist, _values becomes null.
        _saveChangedValues = _values; // Save changed values
        _values = _oldValues;         // Changed values = old values
    }

    void revertBackForChangeActionDelete() {
        Debug.log(this, "inside revertBackForChangeActionDelete",
                1);
        // Only the action is restored. _values still holds the old values until
        // fixUpForChangeActionAdd runs.
        _action = ACTION_CHANGE;  // Set back to a change operation
    }

    void fixUpForChangeActionAdd() {
        Debug.log(this, "inside fixUpForChangeActionAdd",
                1);
        _action = ACTION_ADD;
        // This must follow fixUpForChangeActionDelete, which saved these values. Otherwise
        // _saveChangedValues is null, and so _values becomes null too.
        _values = _saveChangedValues;
    }

    /**
      * Use this method if you need access to the old values of a configuration item.
      *
      * @see #getOldValue(String) getOldValue() method
      */
    public KeyValues getOldValues() {
        return _oldValues;
    }

    void addIndent(StringBuffer strBuf, int level) {
        for (int i = 0; i < level; i++) {
            strBuf.append(' ');
        }
    }

    /** Gets the CmdValues data structure as a String. 
      * @return String object.
      */
    public String toString() {
        return toString(false);
    }

    String toString(boolean noSubCmds) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);

        print(ps, 0, noSubCmds);
        return baos.toString();
    }

    void print() {
        this.print(0);
    }

    void print(PrintStream out) {
        this.print(out, 0);
    }

    void print(int nestedLevel) {
        this.print(System.out, nestedLevel);
    }

    void print(PrintStream out, int nestedLevel) {
        print(out, nestedLevel, false);
    }

    void print(PrintStream out, int nestedLevel, boolean noSubCmds) {
        StringBuffer strBuf = new StringBuffer();
        addIndent(strBuf, nestedLevel);

        strBuf.append(_cmdName + " (Action=" + _action + ")");

        // These static switches apply to every instance at once.
        if (_printLineNumber) {
            strBuf.append("(LineNo=" + _lineNumber + ")");
        }
        if (_printParentCmd) {
            if (_parent == null) {
                strBuf.append("(Parent=" + "null" + ")");
            } else {
                strBuf.append("(Parent=" + _parent.getCmdName() + ")");
            }
        }
        out.println(strBuf.toString());

        strBuf = new StringBuffer();
        addIndent(strBuf, nestedLevel);
        strBuf.append("Old Values");
        // The "Old Values" and "New Values" headers appear only when old values exist; otherwise
        // the values print with no header.
        if (_oldValues != null) {
            out.println(strBuf.toString());
            _oldValues.print(out, nestedLevel);
            out.println("");

            strBuf = new StringBuffer();
            addIndent(strBuf, nestedLevel);
            strBuf.append("New Values");
            out.println(strBuf.toString());
        }
        _values.print(out, nestedLevel);
        out.println("");
        if (!noSubCmds && (_configValues != null)) {
            strBuf = new StringBuffer();
            addIndent(strBuf, nestedLevel);
            strBuf.append("Sub command values:");
            out.println(strBuf.toString());
            // Sub commands print one level deeper.
            _configValues.print(out, ++nestedLevel);
            --nestedLevel;
        }
    }

    public int numOfTokens() {
        // This counts keys, not repeated values, so "10?20" counts once. A sequence number that
        // has been set counts as well.
        return _values.size();
    }

    public CmdValues getParent() {
        return _parent;
    }

    void setParent(CmdValues parent) {
        _parent = parent;
    }

    public int getLineNumber() {
        return _lineNumber;
    }

    void setLineNumber(int lineno) {
        _lineNumber = lineno;
    }

    public void setSeq(int seq) {
        // The sequence number is stored as an ordinary value under "__SEQ", so it shows up in
        // keys() and toString().
        setValue("__SEQ", Integer.toString(seq));
    }

    /**
      * Gets the sequence number
      * @return the sequence number, or -1 if none is set
      */
    public int getSeq() {
        String seq = getValue("__SEQ");
        if (seq != null) {
            // This throws NumberFormatException if "__SEQ" holds anything but a single integer,
            // for example "1?2" after two addValue calls.
            return Integer.parseInt(seq);
        } else {
            return -1;
        }

    }

    public void setOldSeq(int seq) {
        setOldValue("__SEQ", Integer.toString(seq));
    }

    /**
      * Gets the old sequence number.
      * @return the old sequence number, or -1 if none is set
      */
    public int getOldSeq() {
        String seq = getOldValue("__SEQ");
        if (seq != null) {
            return Integer.parseInt(seq);
        } else {
            return -1;
        }
    }

    // Fields
    private KeyValues _values;
    private ConfigValues _configValues;
    private KeyValues _oldValues;
    private String _cmdName;
    private int _action;
    private KeyValues _saveChangedValues;
    private boolean _bNoCmd;
    private boolean _bDefaultCmd;
    private CmdValues _parent;
    private int _lineNumber;

    static boolean _printLineNumber = false;
    static boolean _printParentCmd = false;

    {
        // This runs before any constructor body, so every instance starts with an empty value
        // table and ACTION_ADD.
        _values = new KeyValues();
        _action = ACTION_ADD;
        _bNoCmd = false;
        _bDefaultCmd = false;
    }

    public void setModeCmdsValues(ConfigValues modeCmds) {
        _configValues = modeCmds;
        // Each sub command gets this object as its parent.
        for (int j = 0; j < modeCmds.numCmds(); j++) {
            CmdValues nextCmd = modeCmds.getCmdValues(j);
            nextCmd.setParent(this);
        }
    }

    public ConfigValues getModeCmdsValues() {
        return _configValues;
    }
}
