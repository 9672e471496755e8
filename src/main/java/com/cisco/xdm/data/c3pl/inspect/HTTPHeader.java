/*
 * Models the match-header settings that one inspect class map holds for a single HTTP header name:
 * a presence check, a count limit, a length limit and a regex parameter name. populate fills these
 * fields from parsed match commands, and the setters change them and mark the object modified.
 * generateDelta compares the fields with a backup copy and turns each difference into a match
 * command, negating the ones that must go away. The three buildCmd overloads share one template,
 * so every emitted command starts with the action type, the header keyword and, except for the
 * config-level entry, the header name. toString renders the same settings as indented CLI-style
 * lines.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;

public class HTTPHeader extends XDMObject
{
    public static final int UNSET_VAL       = 0;

    private String _name;
    /**
     * Action type; it becomes the mtype value of every built command and follows "match" in
     * toString.
     */
    private String _actType;
    private boolean _check = false;
    /**
     * Zero for count and length, and an empty regex, mean unset: generateDelta and toString act
     * only on values above zero or non-empty.
     */
    private int _count = 0;
    private int _length = 0;
    private String _regex = "";

    private static final String KEY_REGEX       = "regex";
    private static final String KEY_LENGTH      = "length";
    private static final String KEY_COUNT       = "count";
    private static final String KEY_PNAME       = "paraname";
    private static final String KEY_NUM         = "num";

    
    public HTTPHeader(String type, String name, XDMObject parent) 
    {
        super(parent);
        _actType = type;
        _name = name;
    }

    /**
     * Builds a count or length command. A value above zero is added under KEY_NUM, while zero or
     * less yields the negated form with no number; e.g. buildCmd(KEY_COUNT, 5) carries num "5",
     * and buildCmd(KEY_COUNT, 0) is a negated count.
     */
    private CmdValues buildCmd(String argType, int argVal)
    {
        CmdValues cmd = buildCmd(argType, argVal <= 0);
        if (argVal > 0)
            cmd.addValue(KEY_NUM, String.valueOf(argVal));
        return cmd;
    }
    
    /**
     * Builds a regex command and attaches the parameter name under KEY_PNAME only when it is
     * non-null and non-empty.
     */
    private CmdValues buildCmd(String argType, String argVal, boolean negate)
    {
        CmdValues cmd = buildCmd(argType, negate);
        if ((argVal != null) && (argVal.length() > 0))
            cmd.addValue(KEY_PNAME, argVal);
        return cmd;
    }

    /**
     * Shared template for all three overloads. The header name is left out for the
     * HEADER_LEVEL_CONFIG entry, argType is added as both key and value, and negate sets action 2
     * on the command.
     */
    private CmdValues buildCmd(String argType, boolean negate)
    {
        CmdValues cmd = new CmdValues("match");
        cmd.addValue("mtype", _actType);
        cmd.addValue("header", "header");
        if (!getName().equals(HTTPHeaders.HEADER_LEVEL_CONFIG))
            cmd.addValue("hname", getName());
        if ((argType != null) && (argType.length() > 0))
            cmd.addValue(argType, argType);
        if (negate)
            cmd.setAction(2);
        return cmd;
    }

    public boolean checkHeader()
    {
        return _check;
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof HTTPHeader))
            return false;
        HTTPHeader orig = (HTTPHeader)obj;

        return _actType.equals(orig._actType) &&
            _name.equals(orig._name) &&
            _check == orig._check &&
            _count == orig._count &&
            _length == orig._length &&
            _regex.equals(orig._regex);
    }

    /**
     * When isBackup() is true, every set field is emitted negated and the method returns.
     * Otherwise each field is compared with the backup, where a missing backup counts as all
     * unset, and one command is added per difference. For example, a count going from 5 to 0 adds
     * a negated count, and a count going from 0 to 5 adds a count with num "5".
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException
    {
        if (isBackup())
        {
            if (_check)
                values.addCmdValues(buildCmd(null, true));
            if (_count > 0)
                values.addCmdValues(buildCmd(KEY_COUNT, 0));
            if (_length > 0)
                values.addCmdValues(buildCmd(KEY_LENGTH, 0));
            if (_regex.length() > 0)
            {
                // The regex removal is not added to values. It goes into the mode commands of the
                // class map's insert command for "c3pl parameter-maps".
                CmdValues cmd = getClassMap().getCmdValues4Insert("c3pl parameter-maps");
                ConfigValues cv = cmd.getModeCmdsValues();
                cv.addCmdValues(buildCmd(KEY_REGEX, _regex, true));
            }
            return;
        }
        //Diff
        boolean oCheck = false;
        int oCount = 0;
        int oLength = 0;
        String oRegex = "";
        
        // backup must be an HTTPHeader or null, because the casts below depend on it.
        if (backup != null)
        {
            oCheck = ((HTTPHeader)backup)._check;
            oCount = ((HTTPHeader)backup)._count;
            oLength = ((HTTPHeader)backup)._length;
            oRegex = ((HTTPHeader)backup)._regex;
        }
        if (_check != oCheck)
            values.addCmdValues(buildCmd(null, !_check));
        if (_count != oCount)
            values.addCmdValues(buildCmd(KEY_COUNT, _count));
        if (_length != oLength)
            values.addCmdValues(buildCmd(KEY_LENGTH, _length));
        // A changed regex first queues removal of the old one in the class map's parameter-maps
        // mode, then adds the new one to values. An empty new regex only removes the old one.
        if (!_regex.equals(oRegex))
        {
            if (oRegex.length() > 0)
            {
                CmdValues cmd = getClassMap().getCmdValues4Insert("c3pl parameter-maps");
                ConfigValues cv = cmd.getModeCmdsValues();
                cv.addCmdValues(buildCmd(KEY_REGEX, oRegex, true));
            }
            if (_regex.length() > 0)
                values.addCmdValues(buildCmd(KEY_REGEX, _regex, false));
        }
    }

    public String getActType()
    {
        return _actType;
    }
    
    /**
     * Finds the owning class map three parents up. For a backup it instead looks up the class map
     * with the same name in the current device's C3PL class maps.
     */
    private ClassMap getClassMap()
    {
        ClassMap classMap = (ClassMap)getParent().getParent().getParent();
        if (isBackup())
        {
            DeviceBase dev = (DeviceBase)getDevice();
            dev = dev.getCurrentDevice();
            classMap = (ClassMap)dev.getC3PL().getClassMaps().get(classMap.getName());
        }
        return classMap;
    }
    
    public int getCount()
    {
        return _count;
    }

    public int getLength()
    {
        return _length;
    }
    
    public String getName()
    {
        return _name;
    }
    
    public String getRegex()
    {
        return _regex;
    }
    
    public boolean isDeepEqual()
    {
        return true;
    }
    
    /**
     * Only the first matching keyword is applied, checked in the order regex, length, count. A
     * command with none of these and exactly three tokens sets the plain header check. A
     * non-numeric num makes parseInt throw NumberFormatException.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
    {
        if (cmdVal.containsKey(KEY_REGEX))
            _regex = cmdVal.getValue(KEY_PNAME);
        else if (cmdVal.containsKey(KEY_LENGTH))
            _length = Integer.parseInt(cmdVal.getValue(KEY_NUM));
        else if (cmdVal.containsKey(KEY_COUNT))
            _count = Integer.parseInt(cmdVal.getValue(KEY_NUM));
        else if (cmdVal.numOfTokens() == 3)
            _check = true;
    }

    /**
     * Marks the object modified only when the value actually changes, and the count and length
     * setters follow the same rule.
     */
    public void setCheck(boolean val)
    {
        if (val != _check)
        {
            _check = val;
            setModified();
        }
    }

    public void setCount(int val)
    {
        if (val != _count)
        {
            _count = val;
            setModified();
        }
    }

    public void setLength(int val)
    {
        if (val != _length)
        {
            _length = val;
            setModified();
        }
    }
    
    /**
     * A null regex is stored as empty, which means unset. Unlike the other setters, this one
     * always marks the object modified.
     */
    public void setRegex(String val)
    {
        if (val == null)
            _regex = "";
        else
            _regex = val;
        setModified();
    }

    /**
     * Emits one line per set field; e.g. actType "request", name "host" and count 3 give "  match
     * request header host count gt 3".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        if (checkHeader())
            sb.append("  match " + getActType() + " header " + getName() + System.getProperty("line.separator"));
        if (getCount() > 0)
            sb.append("  match " + getActType() + " header " + getName() + " count gt " + getCount() +
                    System.getProperty("line.separator"));
        if (getLength() > 0)
            sb.append("  match " + getActType() + " header " + getName() + " length gt " + getLength() +
                    System.getProperty("line.separator"));
        if (getRegex().length() > 0)
            sb.append("  match " + getActType() + " header " + getName() + " regex " + getRegex() +
                    System.getProperty("line.separator"));
        return sb.toString();
    }
}
