/*
 * Models a main interface that can own subinterfaces, and turns changes to both into configuration
 * commands. The subinterface collection is created on first request by getSubInterfaces, and only
 * when canSubIf() allows it; a null collection is treated as having no subinterfaces.
 * generateDelta runs in a fixed order: it removes subinterfaces first, then applies the
 * interface's own changes, then adds or modifies subinterfaces. clone, equals, resetModifiedFlag
 * and toString all extend the base behaviour to cover the subinterfaces.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

public abstract class XDMInterface extends XDMInterfaceBase {
    /**
     * Stays null until getSubInterfaces creates it, so every other member must check for null
     * before using it.
     */
    private XDMSubInterfaces _subIfs = null;

    public XDMInterface(IfID ifID) {
        super(ifID);
    }

    public abstract boolean canSubIf();

    public Object clone() {
        XDMInterface newIf = (XDMInterface) super.clone();

        if (_subIfs != null) {
            // The cloned collection and each subinterface in it are pointed back at the copy, so
            // the copy's subinterfaces do not report the original as their parent.
            newIf._subIfs = (XDMSubInterfaces) _subIfs.clone();

            newIf._subIfs.setParent(newIf);

            for (Enumeration e = newIf._subIfs.elements(); e.hasMoreElements();) {
                XDMSubInterface subIf = (XDMSubInterface) e.nextElement();

                subIf.setMainInterface(newIf);
            }
        } else {
            return newIf;
        }
        return newIf;
    }

    @Override
	public boolean equals(Object obj) {
        if ((obj == null) || (!(obj instanceof XDMInterface))) {
            return false;
        }

        XDMInterface ifObj = (XDMInterface) obj;

        // A null collection and an empty one count as equal. For example, null against a
        // collection of size 0 gives true, while null against a collection of size 2 gives false.
        return (super.equals(obj)) && (((_subIfs == null) && (ifObj._subIfs == null)) || ((_subIfs == null) && (ifObj._subIfs != null) && (ifObj._subIfs.size() == 0)) || ((ifObj._subIfs == null) && (_subIfs != null) && (_subIfs.size() == 0)) || ((_subIfs != null) && (ifObj._subIfs != null) && (_subIfs.equals(ifObj._subIfs))));
    }

    public final void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        // backup may be null or another XDMInterface; anything else is rejected with error code 3.
        if ((backup != null) && (!(backup instanceof XDMInterface))) {
            throw new XDMException(3, this);
        }

        ((DeviceBase) getDevice()).setConfigExistsForCP(true);

        // When isBackup() is true, the whole backup object is passed to the subinterface
        // collection, and the subinterface delta runs before the interface's own delta.
        if (isBackup()) {
            if (_subIfs != null) {
                _subIfs.generateDelta(backup, values);
            }

            super.generateDelta(backup, values);
        } else {
            // A null backup means there is no earlier state. The code emits the interface command
            // with an empty list of mode commands, followed by "default interface NAME".
            if (backup == null) {
                CmdValues cmd = generateInterfaceCmd();
                cmd.setModeCmdsValues(new ConfigValues());

                values.addCmdValues(cmd);

                CmdValues defCli = new CmdValues("default");

                defCli.addValue("interface", "interface");
                defCli.addValue("NAME", getIfID().toString());

                values.addCmdValues(defCli);
            }
            // Subinterface deletions are emitted before any command for the main interface.
            if ((_subIfs != null) && (_subIfs.isModified())) {
                XDMSubInterfaces backupIfs = null;

                if (backup != null) {
                    XDMInterface backupIf = (XDMInterface) backup;

                    backupIfs = backupIf.getSubInterfaces();
                }
                _subIfs.generateDeleteDelta(backupIfs, values);
            }

            // The base delta runs only when this interface itself is modified. Subinterface
            // changes alone do not trigger it.
            if (isModified()) {
                super.generateDelta(backup, values);
            }

            // Subinterface additions and modifications come last, after the main interface's
            // commands.
            if ((_subIfs != null) && (_subIfs.isModified())) {
                XDMSubInterfaces backupIfs = null;

                if (backup != null) {
                    XDMInterface backupIf = (XDMInterface) backup;

                    backupIfs = backupIf.getSubInterfaces();
                }
                _subIfs.generateAddModifyDelta(backupIfs, values);
            }
        }
    }

    /**
     * Produces a single combined subinterface delta against the backup's subinterfaces, instead of
     * the separate delete and add/modify passes used in generateDelta.
     */
    private void generateDelta4SubIfs(XDMObject backup, ConfigValues values) throws XDMException {
        if ((_subIfs != null) && (_subIfs.isModified())) {
            XDMSubInterfaces backupSubIfs = null;

            if (backup != null) {
                XDMInterface backupIf = (XDMInterface) backup;

                backupSubIfs = backupIf.getSubInterfaces();
            }

            _subIfs.generateDelta(backupSubIfs, values);
        }
    }

    /**
     * Always returns null at this level.
     */
    public XDMInterfaceBase getPhysicalIf() {
        return null;
    }

    /**
     * Returns null when the collection does not exist yet and canSubIf() is false.
     */
    public XDMSubInterfaces getSubInterfaces() {
        if ((_subIfs == null) && (canSubIf())) {
            _subIfs = new XDMSubInterfaces(this);
        }
        return _subIfs;
    }

    public boolean isSubInterfaceExist() {
        // True only when at least one subinterface is present.
        return (_subIfs != null) && (_subIfs.size() > 0);
    }

    @Override
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {

        super.populate(config, cmdVal);
    }

    @Override
	public void populateFromStream(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {

        super.populateFromStream(config, cmdVal);
    }

    @Override
	public void resetModifiedFlag() {
        // The modified flag is also cleared on the subinterface collection, so it is not reported
        // as modified on the next delta.
        super.resetModifiedFlag();
        if (_subIfs != null) {
            _subIfs.resetModifiedFlag();
        }
    }

    @Override
	public String toString() {
        String str = super.toString();
        if (isSubInterfaceExist()) {
            str = str + _subIfs.toString();
        }
        return str;
    }
}
