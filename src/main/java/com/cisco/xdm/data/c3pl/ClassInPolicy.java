package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The class represents a <code>class</code> class under <code>policy-map</code>.
 * IOS CLI:
 * <pre>
 * class [type &lt;type&gt; [&lt;subtype&gt;]] &lt;class map name&gt; | class-default
 *	&lt;action 1&gt; ... &lt;action N&gt;
 * </pre>
 * This is an abstract class for representing class under policy-map.
 */

public abstract class ClassInPolicy extends XDMObject
{
	private int		_type;
	private String 	_name;

	public ClassInPolicy(String name, int type, XDMObject parent) {
		super(parent);
		_type = type;
		_name = name;
	}

	/**
	 * class-default is emitted with its name only and never carries a type. Otherwise the order is
	 * "type", the type string, an optional subtype and then the name. Null or empty type strings
	 * are skipped.
	 */
	public CmdValues buildCmd() {
		CmdValues cmd = new CmdValues("class");
		if (isDefault()) {
			cmd.addValue(_name, _name);
		} else {
			if (getType() != C3PLProxy.UNTYPED_CPMAP) {
				String str = getTypeString();
				cmd.addValue("type", "type");
				if ((str != null) && (str.length() > 0))
					cmd.addValue(str, str);
				str = getSubTypeString();
				if ((str != null) && (str.length() > 0))
					cmd.addValue("subtype", str);
			}
			cmd.addValue("cname", _name);
		}
		return cmd;
	}

	/**
	 * Creates and returns a copy of this object.
	 *
	 * @return a clone of this instance.
	 */
	public Object clone() {
		return super.clone();
	}

	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof ClassInPolicy))
			return false;
		ClassInPolicy orig = (ClassInPolicy)obj;

		// class-default matches any other class-default whatever its type.
		if(isDefault())
			return _name.equals(orig._name);
		return (_type == orig._type) && (_name.equals(orig._name));
	}

	// Backup object must be ClassInPolicy
	public void generateDelta(XDMObject backup, ConfigValues pmCfg, ConfigValues gCfg)
		throws XDMException
	{
		CmdValues cmd = buildCmd();

		if(isBackup()) {
			cmd.setAction(2);
			cmd.setAction(2);

			DeviceBase dev = (DeviceBase)getDevice();
			// The class is placed at the first c3pl command's position, wrapped in its policy
			// map's mode command. Only when the global config has no c3pl command does it go into
			// pmCfg.
			int pos = dev.getFirstCmdPosition("c3pl", gCfg, true);
			if(pos < 0) {
				// no c3pl in the config
				pmCfg.addCmdValues(cmd);
			} else {
				// insert this class to global config under mode "policy-map"
				CmdValues gCmd = getPolicyMap().buildCmd();

				ConfigValues subcfg = new ConfigValues();
				subcfg.addCmdValues(cmd);
				gCmd.setModeCmdsValues(subcfg);

				gCfg.insertCmdValues(gCmd, pos);
			}
		} else {
			ConfigValues cv = new ConfigValues();

			// A null backup reaches generateExtra as null, so subclasses must accept a missing
			// original.
			generateExtra(cv, gCfg, (ClassInPolicy)backup);

			// Emit the class only when it has sub-commands or has no backup
			if((cv.numCmds() > 0) || (backup == null)) {
				if(cv.numCmds() > 0)
					cmd.setModeCmdsValues(cv);
				pmCfg.addCmdValues(cmd);
			}
		}
	}
	protected abstract void 	generateExtra(ConfigValues cv, ConfigValues gCfg, ClassInPolicy orig) throws XDMException;

	public String getName() {
		return _name;
	}

	/**
	 * class-default hangs directly under the policy map, while named classes sit one level deeper.
	 */
	public PolicyMap getPolicyMap() {
		if(isDefault())
			return (PolicyMap)getParent();
		return (PolicyMap)getParent().getParent();
	}

	public String getSubTypeString() {
		return C3PLProxy.getCPMapSubTypeStr(getType());
	}

	public int getType() {
		return _type;
	}

	public String getTypeString() {
		return C3PLProxy.getCPMapTypeStr(getType());
	}

	/**
	 * Default status follows the name, so setName can turn a class into or out of class-default.
	 */
	public boolean isDefault() {
		return _name.equals("class-default");
	}

	public void setName(String name) {
		_name = name;
		setModified();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("class");
		if(getType() != C3PLProxy.UNTYPED_CPMAP) {
			sb.append(" type");
			sb.append(" " + getTypeString());
			sb.append(" " + getSubTypeString());
		}
		sb.append(" " + _name + System.getProperty("line.separator"));
		return sb.toString();
	}
}
