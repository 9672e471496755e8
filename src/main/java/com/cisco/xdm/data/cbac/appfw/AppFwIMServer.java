/*
 * Models one instant-messaging server entry, in one of three forms: a single IP address, an
 * address range, or a server name, each marked permit or deny. The constructor chosen fixes _type,
 * and only that form's fields are set, so the others stay null. equals and generateDelta both
 * branch on _type and read only those fields. generateDelta turns the entry into one "server"
 * command for the parser's ConfigValues.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;

public class AppFwIMServer extends XDMObject {

    /**
     * Codes held in _type. They decide which of _addr1, _addr2 and _name are meaningful.
     */
    public static final int SINGLE_ADDR = 0;

    public static final int ADDR_RANGE = 1;

    public static final int NAME = 2;

    private int _type;

    private boolean _permit;

    private String _name;

    private IPAddress _addr1;

    private IPAddress _addr2;

    /**
     * Range form. start and end are stored as given, with no ordering check, and _name stays null.
     */
    public AppFwIMServer(IPAddress start, IPAddress end, boolean permit) {
        _type = ADDR_RANGE;
        _addr1 = start;
        _addr2 = end;
        _permit = permit;
    }

    /**
     * Single-address form. _addr2 and _name stay null.
     */
    public AppFwIMServer(IPAddress addr, boolean permit) {
        _type = SINGLE_ADDR;
        _addr1 = addr;
        _permit = permit;
    }

    /**
     * Name form. Both address fields stay null.
     */
    public AppFwIMServer(String name, boolean permit) {
        _type = NAME;
        _name = name;
        _permit = permit;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AppFwIMServer))
            return false;

        AppFwIMServer aObj = (AppFwIMServer) obj;
        // Checking _type first ensures the branches below never compare a field the other object
        // left null.
        if (_type != aObj._type || _permit != aObj._permit)
            return false;

        if (_type == SINGLE_ADDR) {
            return _addr1.equals(aObj._addr1);
        }
        else if (_type == ADDR_RANGE) {
            return _addr1.equals(aObj._addr1) && _addr2.equals(aObj._addr2);
        }
        else if (_type == NAME)
            return _name.equals(aObj._name);

        // Reached only if _type holds none of the three codes, which no constructor sets.
        return false;
    }

    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        CmdValues cmd = new CmdValues("server");
        if (_permit)
            cmd.addValue("access", "permit");
        else cmd.addValue("access", "deny");

        if (_type == NAME) {
            cmd.addValue("name", "name");
            cmd.addValue("servername", _name);
        }

        else {
            cmd.addValue("ip", "ip");
            // Any non-NAME type other than SINGLE_ADDR is written as a range, so _addr2 must be
            // set in that case.
            if (_type == SINGLE_ADDR)
                cmd.addValue("serverip", _addr1.toString());
            else {
                cmd.addValue("range", "range");
                cmd.addValue("startip", _addr1.toString());
                cmd.addValue("endip", _addr2.toString());
            }

        }

        // When isBackup() is true, the command gets action code 2 while keeping the same values.
        if (isBackup())
            cmd.setAction(2);

        values.addCmdValues(cmd);
    }

    public IPAddress getAddr1() {
        return _addr1;
    }

    public IPAddress getAddr2() {
        return _addr2;
    }

    public String getName() {
        return _name;
    }

    public int getType() {
        return _type;
    }

    public boolean isPermit() {
        return _permit;
    }

}
