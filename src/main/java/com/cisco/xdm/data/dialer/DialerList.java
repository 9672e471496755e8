/*
 * Holds one dialer-list entry (group number, protocol, action and an optional access-list name)
 * and turns it into CLI command values. populate fills the fields from parsed CmdValues, the
 * setters change them and mark the object modified, and generateDelta later emits an add, change
 * or delete command into a ConfigValues. Each generated command goes through setValues, which
 * writes the current fields under fixed keys and sets a command code, while setOldValues adds the
 * prior fields for a change. DEBUG_LEVEL is shared by all instances and gates console tracing: a
 * message prints when DEBUG_LEVEL is at or below its level.
 */
package com.cisco.xdm.data.dialer;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMObject;

public class DialerList extends XDMObject {
    public static final int DEBUG=1;
    public static final int INFO=2;
    public static final int WARN=3;
    public static final int ERROR=4;
    public static final int FATAL=5;
    /**
     * Static and public, so changing it affects every instance; with the default WARN only the
     * read-only warning in populate prints.
     */
    public static int DEBUG_LEVEL=WARN;
    /**
     * -1 marks a group not yet set; the constructors other than the int one leave it there until
     * populate or setGroup.
     */
    private   int _group=-1;
    private   String _protocol;
    private   String _action;
    private String _list;
    public DialerList() {
        if(DEBUG_LEVEL<=DEBUG)
             System.out.println("DialerList() "+getClass().getName());
    }
    /**
     * Called by DialerListCollection.createDialerList with a free group number; defaults protocol
     * to ip and action to permit.
     */
    public DialerList(int groupnum) {
        super();
        _group=groupnum;
        _protocol="ip";
        _action="permit";

    }
    public DialerList(XDMObject parent) {
        super(parent);
        if(DEBUG_LEVEL<=DEBUG)
            System.out.println("DialerList() "+getClass().getName());
    }
    public DialerList(XDMObject parent, boolean isReadOnly) {
        super(parent, isReadOnly);
        if(DEBUG_LEVEL<=DEBUG)
            System.out.println("DialerList() "+getClass().getName());
    }
    /**
     * Null-tolerant string equality: two nulls match, and a null against a non-null never matches.
     */
    private boolean compareStrings(String s1, String s2)
    {
        if(s1==s2 && s1==null) return true;
        if(s1==null) return false;
        return s1.equals(s2);
    }
    public boolean equals(Object obj) {
        if(DEBUG_LEVEL<=DEBUG)
             System.out.println("equals() "+getClass().getName());
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // DialerList.
        if(obj==null || ! (obj.getClass().equals(getClass())) ) return false;
        DialerList cmp=(DialerList)obj;
        return _group == cmp._group &&
        	compareStrings(_protocol,cmp._protocol) &&
        	compareStrings(_action,cmp._action) &&
        	super.equals(obj);
    }
    private void generateAddCmd(ConfigValues cv) {
        if(DEBUG_LEVEL<=INFO)
             System.out.println("generateAddCommand() "+getClass().getName());
        CmdValues cmd=new CmdValues("dialer-list");
        // Command code 1 is the add code; delete passes 2 and change passes 3.
        setValues(this,cmd,1);
        cv.addCmdValues(cmd);
        if(DEBUG_LEVEL<=DEBUG)
        {
            System.out.println("Cmd Values "+getClass().getName());
            System.out.println(cmd.toString());
        }

    }
    private void generateChangeCmd(DialerList old,ConfigValues cv) {
        if(DEBUG_LEVEL<=INFO)
             System.out.println("generateChangeCommand() "+getClass().getName());
        CmdValues cmd=new CmdValues("dialer-list");
        setValues(this,cmd,3);
        // Adds the previous fields so the change command carries both the old and the new
        // settings.
        setOldValues(old,cmd);
        cv.addCmdValues(cmd);
        if(DEBUG_LEVEL<=DEBUG)
        {
            System.out.println("Cmd Values "+getClass().getName());
            System.out.println(cmd.toString());
        }
    }
    private void generateDeleteCommand(ConfigValues cv) {
        if(DEBUG_LEVEL<=INFO)
             System.out.println("generateDeleteCommand() "+getClass().getName());
        CmdValues cmd=new CmdValues("dialer-list");
        setValues(this,cmd,2);
        cv.addCmdValues(cmd);
        if(DEBUG_LEVEL<=DEBUG)
        {
            System.out.println("Cmd Values "+getClass().getName());
            System.out.println(cmd.toString());
        }

    }
    /**
     * Emits nothing for read-only or unmodified objects. Otherwise a backup copy yields a delete,
     * a null old object an add, and any other old object a change; old must then be a DialerList
     * or the cast throws ClassCastException.
     */
    public void generateDelta(XDMObject old, ConfigValues cv) {
        if(DEBUG_LEVEL<=INFO)
             System.out.println("generateDelta() "+getClass().getName());
        DialerList old_dialer=null;
        if(isReadOnly() || !isModified()) return;
        if(isBackup()) generateDeleteCommand(cv);
        else
        	if(old==null) generateAddCmd(cv);
         else
         {old_dialer=(DialerList)old;
          generateChangeCmd(old_dialer,cv);
         }

    }
    public String getAction() {
        return _action;
    }
    public int getGroup() {
        return _group;
    }
    public String getList() {
        return _list;
    }
    public String getProtocol() {
        return _protocol;
    }
    public boolean isDeepEqual() {
        return true;
    }
    /**
     * The group is read with Integer.parseInt, so a missing or non-numeric DIALERGROUP value
     * throws NumberFormatException before any other field is set.
     */
    public void populate(ConfigValues cv,CmdValues cvalues) {
        if(DEBUG_LEVEL<=INFO)
             System.out.println("populate() "+getClass().getName());
        if(DEBUG_LEVEL<=DEBUG)
        {
            System.out.println("Cmd Values "+getClass().getName());
            System.out.println(cvalues.toString());
        }
        _group=Integer.parseInt(cvalues.getValue("DIALERGROUP"));
        _protocol=cvalues.getValue("PROTOCOL");
        // The action is the value under the permit key; if that is absent the list key is tried
        // and, when found, the access-list name is read as well.
        _action=cvalues.getValue("permit");
        if(_action==null)
        {
        	_action=cvalues.getValue("list");
        	if(_action!=null) _list=cvalues.getValue("ACCESSLIST");
        }
        // Neither permit nor list was found, so the entry is made read-only, which makes
        // generateDelta skip it, and the action falls back to the deny value.
        if(_action==null)
		{
			setReadOnly(true);
			if(DEBUG_LEVEL<=WARN)
	            System.out.println("populate(): Action is not permit. Setting DialerList to read only "+getClass().getName());
			_action=cvalues.getValue("deny");
			if(_action==null) _action=cvalues.getValue("list");
		}
	}
    public void setAction(String action) {
        _action = action;
        setModified();
    }
    public void setGroup(int group) {
        _group = group;
        setModified();
    }
    public void setList(String list) {
        _list = list;
        setModified();
    }
    private void setOldValues(DialerList old,CmdValues cmd) {
        cmd.addOldValue("DIALERGROUP",String.valueOf(old._group));
        cmd.addOldValue("PROTOCOL",old._protocol);
        // The action string serves as both key and value, e.g. permit is stored under the key
        // permit, matching how populate reads it back.
        cmd.addOldValue(old._action,old._action);
        if("list".equals(old._action))
        	cmd.addOldValue("ACCESSLIST",old._list);
    }
    public void setProtocol(String protocol) {
        _protocol = protocol;
        setModified();
    }
    /**
     * The action parameter is the command code (1 add, 2 delete, 3 change), not the permit/list
     * action held in the object.
     */
    private void setValues(final DialerList current,CmdValues cmd,final int action) {
        cmd.addValue("DIALERGROUP",String.valueOf(current._group));
        cmd.addValue("PROTOCOL",current._protocol);
        cmd.addValue(current._action,current._action);
        // Requires a non-null action; a list action also adds the access-list name.
        if(current._action.equals("list")) 
        	cmd.addValue("ACCESSLIST",_list);
        cmd.setAction(action);
    }
    /**
     * Leaves out the access-list name, e.g. group 1, protocol ip, action permit gives dialer-list
     * 1 protocol ip permit.
     */
    public String toString() {
        return "dialer-list "+_group+" protocol "+_protocol+" "+_action;
    }

}
