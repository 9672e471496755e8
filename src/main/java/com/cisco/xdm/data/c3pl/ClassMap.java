/*
 * Models a class-map definition and turns it into CLI command values. buildCmd produces the header
 * command, populate reads the name, match mode and description back from parsed values, and
 * generateDelta compares the object against a backup copy to emit only what changed. Subclasses
 * add their own subcommands through generateExtra. Match objects that are backup copies queue
 * commands with action 2 through getCmdValues4Insert into a per-module buffer held in _cli4Insert.
 * generateDelta then places each queued batch before the first command of that module, or folds it
 * into this class map's own subcommands.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ClassMap extends XDMObject {
    /**
     * Keyed by module search string, each value is a class-map command whose mode commands collect
     * queued lines; it is created lazily by getCli4Insert.
     */
    private Hashtable _cli4Insert = null;
    private int _type;
    /**
     * Defaults to match-any; populate sets it to false when the parsed command lacks the match-any
     * key.
     */
    private boolean _matchAny = true;
    private String _name;
    /**
     * setDesc never stores null, so the length checks in generateDelta and toString can rely on a
     * string.
     */
    private String _desc = "";

    public ClassMap(String name, int type, XDMObject parent) {
        super(parent);
        this._type = type;
        this._name = name;
    }

    /**
     * Type 0 adds no type keyword; any other type adds "type" plus the type and subtype strings
     * when they are non-empty. Exactly one of match-any or match-all is always added, followed by
     * the name.
     */
    public CmdValues buildCmd() {
        CmdValues cmd = new CmdValues("class-map");
        if (getType() != 0) {
            cmd.setValue("type", "type");
            String str = getTypeString();
            if (str != null && str.length() > 0) {
                cmd.addValue("ctype", str);
            }
            str = getSubTypeString();
            if (str != null && str.length() > 0) {
                cmd.addValue("subtype", str);
            }
        }
        if (this._matchAny) {
            cmd.addValue("match-any", "match-any");
        }
        else {
            cmd.addValue("match-all", "match-all");
        }
        cmd.addValue("className", this._name);
        return cmd;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    public boolean containSameMatches(ClassMap cm, DeviceBase dev) {
        return false;
    }

    public boolean contains(String classMap) {
        if (classMap != null && classMap.length() != 0) return false;
        return true;
    }

    /**
     * Returns a renamed clone, or null after printing the stack trace if cloning throws.
     */
    public ClassMap createInstance(String name) {
        try {
            ClassMap obj = (ClassMap)this.clone();
            obj._name = name;
            return obj;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (obj != null && obj instanceof ClassMap) {
            ClassMap orig = (ClassMap)obj;
            // Equality needs super.equals to pass and then matching type, match mode, name and
            // description.
            return this._type == orig._type && this._matchAny == orig._matchAny && this._name.equals(orig._name) && this._desc.equals(orig._desc);
        }
        return false;
    }

    protected void fillContainedClassMap(Hashtable refs) {
    }

    /**
     * Find class map in config values; returns its index or -1.
     */
    private int findCMCLI(String cmName, ConfigValues values) {
        for (int i = 0; i < values.numCmds(); ++i) {
            CmdValues cmd = values.getCmdValues(i);
            // A command matches only when it is a class-map command, has a className value, and
            // that value equals cmName.
            if (!cmd.getCmdName().equals("class-map") || !cmd.containsKey("className") || !cmd.getValue("className").equals(cmName)) continue;
            return i;
        }
        return -1;
    }

    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        Hashtable cli4Insert = this.getCli4Insert();
        // Entries left from an earlier call are dropped, so only batches queued during this call
        // (for example from generateExtra) are emitted.
        cli4Insert.clear();
        DeviceBase dev = (DeviceBase)this.getDevice();
        CmdValues cmd = this.buildCmd();
        // A backup copy is emitted whole with action 2, placed before the first "c3pl
        // parameter-maps" command or appended when there is none.
        if (this.isBackup()) {
            int pos = dev.getFirstCmdPosition("c3pl parameter-maps", values, true);
            cmd.setAction(2);
            if (pos >= 0) {
                values.insertCmdValues(cmd, pos);
            }
            else {
                values.addCmdValues(cmd);
            }
            return;
        }
        // For a new class map, if any class map that contains this one already has its command in
        // values, an empty-mode copy of this header goes at the first "c3pl class-maps" position;
        // the loop stops after the first such stub.
        if (backup == null && dev != null) {
            int i;
            int pos;
            Vector refers = dev.getC3PL().getClassMaps().getClassesContainsCM(this._name);
            for (i = 0; i < refers.size(); ++i) {
                String cmName = (String)refers.elementAt(i);
                pos = this.findCMCLI(cmName, values);
                if (pos < 0) continue;
                pos = dev.getFirstCmdPosition("c3pl class-maps", values, false);
                CmdValues stub = this.buildCmd();
                stub.setModeCmdsValues(new ConfigValues());
                values.insertCmdValues(stub, pos);
                break;
            }
        }
        ConfigValues cv = new ConfigValues();
        // A description line is written when a new map has one or when it differs from the backup;
        // an emptied description becomes a description command with action 2.
        if (backup == null && this._desc.length() > 0 || backup != null && !this._desc.equals(((ClassMap)backup)._desc)) {
            CmdValues subcmd = new CmdValues("description");
            if (this._desc.length() == 0) {
                subcmd.setAction(2);
            }
            else {
                subcmd.addValue("classDescription", this._desc);
            }
            cv.addCmdValues(subcmd);
        }
        this.generateExtra(cv, (ClassMap)backup);
        for (Enumeration e = cli4Insert.keys(); e.hasMoreElements(); ) {
            String search = (String)e.nextElement();
            CmdValues negateCmd = (CmdValues)cli4Insert.get(search);
            // Batches with no queued lines are skipped; an empty search key puts the batch at the
            // very front of values.
            if (negateCmd.getModeCmdsValues().numCmds() <= 0) continue;
            if (search.length() == 0) {
                values.insertCmdValues(negateCmd, 0);
                continue;
            }
            int pos = dev.getFirstCmdPosition(search, values, true);
            if (pos >= 0) {
                values.insertCmdValues(negateCmd, pos);
                continue;
            }
            ConfigValues negateValues = negateCmd.getModeCmdsValues();
            if (negateValues == null) continue;
            // Inserting at index i keeps the queued lines in order ahead of the subcommands
            // already in cv.
            for (int i = 0; i < negateValues.numCmds(); ++i) {
                cv.insertCmdValues(negateValues.getCmdValues(i), i);
            }
        }
        // The header is emitted for a new map, when there are subcommands, or when only match-any
        // versus match-all changed; mode commands are attached only when cv is non-empty.
        if (cv.numCmds() > 0 || backup == null || backup != null && this._matchAny != ((ClassMap)backup)._matchAny) {
            if (cv.numCmds() > 0) {
                cmd.setModeCmdsValues(cv);
            }
            values.addCmdValues(cmd);
        }
    }

    protected abstract void generateExtra(ConfigValues cv, ClassMap backup) throws XDMException;

    private Hashtable getCli4Insert() {
        if (this._cli4Insert == null) {
            this._cli4Insert = new Hashtable();
        }
        return this._cli4Insert;
    }

    /**
     * Repeated calls with the same module return the same command, so several match objects
     * accumulate lines into one batch.
     */
    public CmdValues getCmdValues4Insert(String module) {
        Hashtable ht = this.getCli4Insert();
        if (ht.containsKey(module)) {
            return (CmdValues)ht.get(module);
        }
        CmdValues cmd = this.buildCmd();
        ConfigValues cv = new ConfigValues();
        cmd.setModeCmdsValues(cv);
        ht.put(module, cmd);
        return cmd;
    }

    public String getDesc() {
        return this._desc;
    }

    public String getName() {
        return this._name;
    }

    public String getSubTypeString() {
        return C3PLProxy.getCMapSubTypeStr(this.getType());
    }

    public int getType() {
        return this._type;
    }

    public String getTypeString() {
        return C3PLProxy.getCMapTypeStr(this.getType());
    }

    public boolean isDeepEqual() {
        return true;
    }

    public boolean isMatchAny() {
        return this._matchAny;
    }

    @Override
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        // A null command is rejected with XDMException(4) before any field changes.
        if (cmdVal == null) {
            throw new XDMException(4);
        }
        this._name = cmdVal.getValue("className");
        this._matchAny = cmdVal.containsKey("match-any");
        ConfigValues cv = cmdVal.getModeCmdsValues();
        // Without mode commands the description is left untouched; otherwise only the first
        // description command is read.
        if (cv == null) {
            return;
        }
        for (int i = 0; i < cv.numCmds(); ++i) {
            CmdValues cmd = cv.getCmdValues(i);
            if (!cmd.getCmdName().equals("description")) continue;
            this._desc = cmd.getValue("classDescription");
            break;
        }
    }

    public void setDesc(String val) {
        if (val == null) {
            this._desc = "";
        }
        else {
            this._desc = val;
        }
        // Unlike setMatchAny, this marks the object modified even when the value is unchanged.
        this.setModified();
    }

    public void setMatchAny(boolean val) {
        if (this._matchAny != val) {
            this._matchAny = val;
            this.setModified();
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("class-map");
        if (this.getType() != 0) {
            sb.append(" type");
            // Unlike buildCmd, the type and subtype strings are appended even when they are empty.
            sb.append(new StringBuffer(" ").append(this.getTypeString()).toString());
            sb.append(new StringBuffer(" ").append(this.getSubTypeString()).toString());
        }
        if (this._matchAny) {
            sb.append(" match-any");
        }
        else {
            sb.append(" match-all");
        }
        sb.append(new StringBuffer(" ").append(this._name).append(System.getProperty("line.separator")).toString());
        if (this._desc.length() > 0) {
            sb.append(new StringBuffer(" description ").append(this._desc).append(System.getProperty("line.separator")).toString());
        }
        return sb.toString();
    }
}
