/*
 * Models the response-body part of an HTTP inspection match by adding one flag to HTTPBody:
 * whether the java-applet keyword is present. populate sets the flag from parsed CLI values, and
 * setJava changes it. generateDelta compares the flag with a backup copy and adds at most one
 * match command, and toString renders it as a config line. Each override lets HTTPBody do its own
 * parsing, delta or text work first, then adds the flag's part; the parent is built with the fixed
 * word "response".
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class HTTPResponseBody extends HTTPBody {
    /**
     * True when java-applet is configured; equals compares it and generateDelta diffs it against
     * the backup.
     */
    private boolean _java = false;
    private static final String KEY_BODY = "body";
    private static final String KEY_JAVA = "java-applet";

    public HTTPResponseBody(XDMObject parent) {
        super(parent, "response");
    }

    @Override
    public Object clone() {
        HTTPResponseBody copy = (HTTPResponseBody)super.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj)) {
            return false;
        }
        if(!(obj instanceof HTTPResponseBody)) {
            return false;
        }
        HTTPResponseBody orig = (HTTPResponseBody)obj;
        return ( (_java == orig._java));
    }

    /**
     * Will generate the config commands needed to get config from oldData to current data
     */
    @Override
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
        super.generateDelta(backup, values);

        // A null backup counts as flag false, so a new object adds a command only when its flag is
        // true.
        boolean oJava = false;

        if(backup != null) {
            oJava = ((HTTPResponseBody)backup)._java;
        }

        // Example: backup true and current false adds "match <acttype> body java-applet" with
        // action 2; backup false and current true adds it with the default action; equal values
        // add nothing.
        if(_java != oJava) {
            CmdValues cmd = new CmdValues("match");
            cmd.addValue("mtype", getActType());
            cmd.addValue("body", KEY_BODY);
            cmd.addValue(KEY_JAVA, KEY_JAVA);

            // need to remove body java-applet
            if( !_java ) {
                cmd.setAction(2);
            }

            values.addCmdValues(cmd);
        }
    }
    /**
     * @return the _java
     */
    public boolean getJava() {
        return _java;
    }
    @Override
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        super.populate(config, cmdVal);

        // Only the key's presence matters; populate never sets the flag back to false.
        if(cmdVal.containsKey(KEY_JAVA)) {
            _java = true;
        }
    }
    /**
     * @param val the _java to set
     */
    public void setJava(boolean val) {
        // setModified runs only on an actual change, so setting the current value leaves the
        // object unmarked.
        if(_java != val) {
            _java = val;
            setModified();
        }
    }
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());

        if(getJava()) {
            sb.append("  match response " + KEY_BODY + " " + KEY_JAVA + System.getProperty("line.separator"));
        }
        return sb.toString();
    }
}
