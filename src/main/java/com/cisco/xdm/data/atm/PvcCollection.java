/*
 * Keeps Pvc objects in the inherited hash table keyed by "vpi_vci" (vpi 0, vci 35 gives "0_35"),
 * so one entry per pair, and a later put with the same pair replaces the earlier one. populate
 * builds one Pvc per parsed "pvc" command and appends a lone top-level pppoe-client to each PVC's
 * sub-commands before the PVC parses them. Any read-only PVC, or more than one PVC, makes the
 * whole collection read-only. The remaining methods look up, test, remove or scan entries by the
 * same key or by dial pool.
 */
package com.cisco.xdm.data.atm;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

public class PvcCollection extends XDMHashCollection {

    public PvcCollection() {
        super();
        Log.getLog().debug(
                "PvcCollection() " + getClass().getName());
    }

    public PvcCollection(XDMObject parent) {
        super(parent);
        Log.getLog().debug(
                "PvcCollection() " + getClass().getName());        
    }

    public PvcCollection(XDMObject parent, boolean isReadOnly) {
        super(parent, isReadOnly);
        Log.getLog().debug("PvcCollection() " + getClass().getName());        
    }

    /**
     * The key is taken from the PVC's VPI/VCI at insertion time; changing them afterwards leaves
     * the entry under its old key.
     */
    public void addPvc(Pvc pvc) {
        pvc.setParent(this);
        put( new StringBuffer(String.valueOf(String.valueOf(pvc.getVPI())))
                .append("_").append(String.valueOf(pvc.getVCI()))
                .toString(), pvc );
    }

    public boolean containsPvc(int vpi, int vci) {
        return containsKey( new StringBuffer(String.valueOf(String.valueOf(vpi)))
                .append("_").append(String.valueOf(vci))
                .toString() );
    }

    public void deletePvc(int vpi, int vci) {
        remove( new StringBuffer(String.valueOf(String.valueOf(vpi))).append("_")
                .append(String.valueOf(vci))
                .toString() );
    }

    /**
     * Linear scan over all entries; passing -1 matches any PVC without a dial pool.
     */
    public boolean doesPvcCollectionContainDialerPool(int dialpool) {
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            Pvc pvc = (Pvc) e.nextElement();
            if (pvc.getDialPoolNumber() == dialpool) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the exact same runtime class before comparing contents through the superclass.
     */
    public boolean equals(Object o) {
        Log.getLog().debug("equals() " + getClass().getName());
        if (o != null && o.getClass().equals(getClass())) {
            return super.equals(o);
        } else
            return false;
    }

    public Pvc getPvc(int vpi, int vci) {
        return (Pvc) get( new StringBuffer(String.valueOf(String.valueOf(vpi)))
                .append("_").append(String.valueOf(vci))
                .toString() );
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException {
        Log.getLog().info("populate() " + getClass().getName());

        ConfigValues pvc_cmds = config.getCmds("pvc", ".*", ".*",false);        
        if (pvc_cmds == null) {
            return;
        }

        CmdValues pppoeCmd = null;
        // A single pppoe-client command is added to every pvc's sub commands
        ConfigValues pppoeCmds = config.getCmds("pppoe-client", ".*" ,".*", false);
        // The pppoe-client command is shared only when exactly one exists; none or several leave
        // the PVCs to their own sub-commands.
        if (pppoeCmds == null || pppoeCmds.numCmds() > 1) {
            pppoeCmd = null;
        } else {
            pppoeCmd = pppoeCmds.getCmdValues(0);
        }

        for (int i = 0; i < pvc_cmds.numCmds(); i++) {
            Pvc pvc = new Pvc(this, false);
            pvc.setParent(this);
            CmdValues pvccmd = pvc_cmds.getCmdValues(i); 
            if (pppoeCmd != null) {
                ConfigValues pvcsubcmds = pvccmd.getModeCmdsValues();
                // Appends to the end of each PVC's parsed sub-command list in place, so
                // Pvc.populateDialPoolInfo then finds it as that PVC's own pppoe-client.
                pvcsubcmds.insertCmdValues(pppoeCmd, pvcsubcmds.numCmds());
            }
            pvc.populate(config, pvccmd); 
            // Stored straight into the table under the same "vpi_vci" key addPvc would use; the
            // parent is already set, so addPvc is not needed.
            _hashTable.put( 
                    new StringBuffer(String.valueOf(String.valueOf(pvc.getVPI())))
                    .append("_").append(
                            String.valueOf(pvc.getVCI())).toString(), pvc );
            // Each read-only PVC overwrites the collection's reason, so the last one parsed wins.
            if (pvc.isReadOnly()) {
                setReadOnly(true);
                setROReason(pvc.getROReason());
                Log.getLog().warn(
                        "populate(): Pvc is RO. Setting PvcCollection to read only " + 
                        getClass().getName());
            }
        }
        // More than one PVC is not editable, and this reason replaces any reason copied from a
        // PVC.
        if (size() > 1) {
            setReadOnly(true);
            setROReason(117440519);
            Log.getLog().warn(
                    "populate(): Too many Pvcs. Setting PvcCollection to read only " + 
                    getClass().getName());
        }
        return;
    }
    /**
     * One Pvc.toString line per entry, each ending in a newline, in the table's enumeration order.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            sb.append(new StringBuffer(String.valueOf(e.nextElement().toString())).append("\n").toString());
        }
        return sb.toString();
    }
}
