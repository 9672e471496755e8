/*
 * Models a dialer interface. It reads dialer, encapsulation, PPP and timeout subcommands from
 * parsed configuration into fields, and turns those fields back into command values when a delta
 * is requested. populate and populateFromStream run the parent's parsing first and then
 * populateCommonAttributes, which calls one private reader per command. generateDeltaByThisIf
 * picks generateAddCmd when there is no earlier copy and generateChangeCmd when there is; both
 * append to the parent command's mode commands and let the PPPAuthentication object add its own.
 * Every setter except setBackupPhysicalIf calls setModified, and that flag gates delta generation.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.atm.PvcCollection;
import com.cisco.xdm.data.authentication.PPPAuthentication;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents the physical Dialer interface on the managed element. Extends the
 * generic <code>XDMInterface</code> class. Many generic feature belonging to
 * the managed element. For eg. feature like ip address, encapsulation etc.
 * Uses the generic APIs of XDMIterface class.
 * 
 */

public class Dialer extends XDMInterface
{

	/**
	 * -1 means no pool: generateAddCmd emits no pool command, and getPhysicalIf and
	 * getATMSubPhysicalIf return null at once.
	 */
	private int      _pool      = -1;
	/**
	 * -1 means no dialer-group, and generateAddCmd skips the command.
	 */
	private int      _group     = -1;
	/**
	 * null means no encapsulation command is emitted on add; a parsed no-form stores an empty
	 * string instead.
	 */
	private String   _encapsulation = null;
	private PPPAuthentication _auth = null;
	/**
	 * An empty string means no dialer string; the generate methods test its length, so it must not
	 * be null.
	 */
	private String   _dialerString = "";
	private boolean  _isMultilink = false;
	/**
	 * Set only by populateDialerString, from the "others" value of the parsed dialer string
	 * command.
	 */
	private boolean  isDialerStringOther = false;

	// Option load-threshold value.
	private int		_loadVal = 0;
	//Dialer Idle Timeout
	private int _idleTimeout = 120; //the default
	//Fast Idle Timeout
	private int _fastTimeout = 20; //the default
	
	// Direction as part of load option load-threshold value.
	private String _direction = "";
	/**
	 * When set, getBackupPhysicalIf returns it instead of running the pool lookup.
	 */
	private XDMInterfaceBase _backupPhysicalIf = null;

	public Dialer(IfID ifID)
	{
		super(ifID);
		Log.getLog().debug("Dialer() " + this.getClass().getName());

		// Marks a fixed set of support slots with the value 1 through the parent's setSupport; the
		// slot numbers are used as they stand.
		setSupport(0, 1);
		setSupport(1, 1);
		setSupport(2, 1);
		setSupport(3, 1);
		setSupport(4, 1);
		setSupport(5, 1);
		setSupport(6, 1);
		setSupport(19, 1);
		setSupport(18, 1);
		setSupport(21, 1);
		setSupport(26, 1);
		// _auth starts non-null, which clone, equals and both generate methods rely on, since they
		// call it without a null check.
		_auth = new PPPAuthentication(this);
	}

	public boolean canSubIf()
	{
		return true;
	}

	public Object clone()
	{
		Log.getLog().debug("clone() " + this.getClass().getName());
		// The fields below are assigned again after super.clone, and _auth gets its own copy
		// rather than a shared reference.
		Dialer newIf = (Dialer)super.clone();

		newIf._auth = (PPPAuthentication)_auth.clone();
		newIf._dialerString = _dialerString;
		newIf._isMultilink = _isMultilink;
		newIf._loadVal = _loadVal;		
		newIf._fastTimeout = _fastTimeout;
		newIf._idleTimeout = _idleTimeout;
		
		// Re-points the copied authentication at the new dialer so it no longer refers to this
		// one.
		newIf._auth.setParent(newIf);

		return newIf;
	}

	/**
	 * Null-safe string comparison: two nulls are equal, a null first argument against a non-null
	 * second is unequal, and otherwise String.equals decides, which also returns false when only
	 * s1 is null.
	 */
	private boolean compareStrings(String s, String s1)
	{
		if ((s == s1) && (s == null))
			return true;

		if (s == null)
			return false;

		return s.equals(s1);
	}

	public void deleteMultiLinkOption()
	{
		_isMultilink = false;
		setModified();
	}

	public boolean equals(Object obj)
	{
		Log.getLog().debug("equals() " + this.getClass().getName());

		// An exact class match is required, so an instance of a subclass never equals a Dialer,
		// even with the same field values.
		if (obj == null || !obj.getClass().equals(this.getClass()))
		{
			return false;
		}
		Dialer ifObj = (Dialer)obj;

		// Compares pool, group, encapsulation, dialer string, multilink flag and authentication,
		// then the parent's state.
		return (_pool == ifObj._pool) &&
			    (_group == ifObj._group) &&
			    compareStrings(_encapsulation, ifObj._encapsulation) &&
			    compareStrings(_dialerString, ifObj._dialerString) &&
			    _isMultilink == ifObj._isMultilink &&
			    _auth.equals(ifObj._auth) &&
			    super.equals(obj);

	}

	private void generateAddCmd(CmdValues parent) throws XDMException
	{
		Log.getLog().info("generateAddCmd() " + this.getClass().getName());

		CmdValues cmd = null;

		// Reuses the parent's existing mode commands, so these commands are added after any that
		// earlier generators placed there.
		ConfigValues cv = parent.getModeCmdsValues();

		if (cv == null)
		{
			cv = new ConfigValues();
		}

		// dialer pool number

		if (_pool != -1)
		{
			// Each block below emits a command only for a field that holds a value; the sentinels
			// -1, null and "" mean nothing is emitted.
			cmd = new CmdValues("dialer");
			cmd.setAction(1);
			cmd.addValue("POOL", String.valueOf(_pool));
			cv.addCmdValues(cmd);
		}

		// dialer-group

		if (_group != -1)
		{
			cmd = new CmdValues("dialer-group");
			cmd.addValue("GROUPNUMBER", String.valueOf(_group));
			cmd.setAction(1);
			cv.addCmdValues(cmd);
		}

		// encapsulation

		if (_encapsulation != null)
		{
			cmd = new CmdValues("encapsulation");
			cmd.addValue("ENCAP", _encapsulation);
			// A frame-relay encapsulation gets the extra ietf keyword on the same command.
			if (_encapsulation.equals("frame-relay"))
			{
				// Added for changing the keyword to ietf
				cmd.addValue("ietf", "ietf");
			}
			cmd.setAction(1);
			cv.addCmdValues(cmd);
		}

		// dialer string

		if (_dialerString.length() > 0)
		{
			cmd = new CmdValues("dialer");
			cmd.addValue("string", "string");
			cmd.addValue("dialStr", _dialerString);
			cv.addCmdValues(cmd);
		}

		// multilink

		if (_isMultilink)
		{
			cmd = new CmdValues("ppp");
			cmd.addValue("string", "string");
			cmd.addValue("multilink", "multilink");
			cv.addCmdValues(cmd);
		}

		// load-threshold.

		if (_loadVal >= 1 && _direction.length() > 0)
		{
			// Both a load of at least 1 and a non-empty direction are needed; with the default
			// load of 0 no command is emitted.
			cmd = new CmdValues("dialer");
			cmd.addValue("load-threshold", "load-threshold");
			cmd.addValue("loadVal", String.valueOf(_loadVal));
			cmd.addValue("direction", _direction);
			cv.addCmdValues(cmd);
		}

		// Dialer Idle Timeout
		if(_idleTimeout >= 0)
		{
			// Accepts 0 and up, so the default 120 is always emitted on add, while -1 from a
			// parsed no-form is skipped.
			cmd = new CmdValues("dialer");
			cmd.addValue("idle-timeout", "idle-timeout");
			cmd.addValue("ldleVal", String.valueOf(_idleTimeout));
			cv.addCmdValues(cmd);
		}
		
		// Dialer Fast Timeout
		if(_fastTimeout >= 1)
		{
			// Needs at least 1, so the default 20 is emitted and -1 is skipped.
			cmd = new CmdValues("dialer");
			cmd.addValue("fast-idle", "fast-idle");
			cmd.addValue("fastVal", String.valueOf(_fastTimeout));
			cv.addCmdValues(cmd);
		}
		
		// AUTHENTICATION
		if (_auth.isModified())
		{
			// The null argument tells the authentication object there is no earlier state to diff
			// against.
			_auth.generateDelta(null, cv);
		}

		// The list is attached only when something was produced, so a parent with no mode commands
		// keeps none.
		if (!cv.isEmpty())
		{
			parent.setModeCmdsValues(cv);
			Log.getLog().debug("generateAddCmd(): cv is " + cv);
		}
		else
		{
			Log.getLog().debug(
					"generateAddCmd(): cv is empty " + this.getClass().getName());
		}
	}

	/**
	 * Diffs this dialer against the earlier copy and emits a command only for each field that
	 * differs; an unchanged dialer leaves the parent's commands as they were.
	 */
	private void generateChangeCmd(Dialer old, CmdValues parent) throws XDMException
	{

		Log.getLog().info("generateChangeCmd() " + this.getClass().getName());

		CmdValues cmd = null;

		ConfigValues cv = parent.getModeCmdsValues();

		if (cv == null)
		{
			cv = new ConfigValues();
		}

		// dialer pool number.

		if (old._pool != _pool)
		{
			// A pool change carries both the new and the old number with action code 3; for
			// example, old 1 and new 2 produce POOL 2 with old POOL 1.
			cmd = new CmdValues("dialer");
			cmd.setAction(3);
			cmd.addValue("POOL", String.valueOf(_pool));
			cmd.addOldValue("POOL", String.valueOf(old._pool));
			cv.addCmdValues(cmd);
		}

		// dialer-group
		if (old._group != _group)
		{
			cmd = new CmdValues("dialer-group");
			cmd.addValue("GROUPNUMBER", String.valueOf(_group));
			cmd.addOldValue("GROUPNUMBER", String.valueOf(old._group));

			cmd.setAction(3);
			cv.addCmdValues(cmd);
		}

		// encapsulation
		if (old._encapsulation != null && _encapsulation != null &&
			!old._encapsulation.equals(_encapsulation))
		{
			// Three cases: both set and different gives action 3 with the old value; newly set
			// gives action 1; cleared gives action 2 naming the old value. Both null or equal
			// emits nothing.
			cmd = new CmdValues("encapsulation");
			cmd.addValue("ENCAP", _encapsulation);
			cmd.addOldValue("ENCAP", old._encapsulation);
			if (_encapsulation.equals("frame-relay"))
			{
				// Added for changing the keyword to ietf
				cmd.addValue("ietf", "ietf");
			}
			cmd.setAction(3);
			cv.addCmdValues(cmd);
		}
		else if (old._encapsulation == null && _encapsulation != null)
		{
			cmd = new CmdValues("encapsulation");
			cmd.addValue("ENCAP", _encapsulation);
			if (_encapsulation.equals("frame-relay"))
			{
				// Added for changing the keyword to ietf
				cmd.addValue("ietf", "ietf");
			}
			cmd.setAction(1);
			cv.addCmdValues(cmd);
		}
		else if (old._encapsulation != null && _encapsulation == null)
		{
			cmd = new CmdValues("encapsulation");
			cmd.addValue("ENCAP", old._encapsulation);
			cmd.setAction(2);
			cv.addCmdValues(cmd);
		}

		// dialer string

		if (old._dialerString.length() == 0 && _dialerString.length() > 0)
		{
			// Going from no dialer string to one emits a plain dialer string command.
			cmd = new CmdValues("dialer");
			cmd.addValue("string", "string");
			cmd.addValue("dialStr", _dialerString);
			cv.addCmdValues(cmd);
		}

		// Any change away from a non-empty string, including to empty, emits action 3 with both
		// old and new strings.
		if (old._dialerString.length() > 0 &&
			!old._dialerString.equals(_dialerString))
		{
			cmd = new CmdValues("dialer");
			cmd.addValue("string", "string");
			cmd.addOldValue("string", "string");
			cmd.addValue("dialStr", _dialerString);
			cmd.addOldValue("dialStr", old._dialerString);
			cmd.setAction(3);
			cv.addCmdValues(cmd);
		}

		// multilink

		if (_isMultilink != old._isMultilink)
		{
			// The action is set to 2 only when multilink is turned off; turning it on leaves the
			// command's default action.
			cmd = new CmdValues("ppp");
			cmd.addValue("string", "string");
			cmd.addValue("multilink", "multilink");
			if (old._isMultilink && !_isMultilink)
			{
				cmd.setAction(2);
			}

			cv.addCmdValues(cmd);
		}

		// load-threshold.

		if (old._loadVal != _loadVal)
		{
			cmd = new CmdValues("dialer");
			cmd.addValue("load-threshold", "load-threshold");
			if (_loadVal >= 1)
			{
				// A new load of at least 1 emits the new value; for example, 0 to 60 emits loadVal
				// 60.
				cmd.addValue("loadVal", String.valueOf(_loadVal));
				cmd.addValue("direction", _direction);
				cv.addCmdValues(cmd);
			}
			else if (_loadVal == -1 && old._loadVal >= 1)
			{
				// Going from a set load to -1 emits the old value with action 2; for example, 50
				// to -1 emits loadVal 50. Other changes, such as to 0, emit nothing.
				cmd.addValue("loadVal", String.valueOf(old._loadVal));
				cmd.addValue("direction", _direction);
				cmd.setAction(2);
				cv.addCmdValues(cmd);
			}
		}

		// Idle Timeout
		if(old._idleTimeout != _idleTimeout)
		{
			// Any change to either timeout emits the new value, including -1.
			cmd = new CmdValues("dialer");
			cmd.addValue("idle-timeout", "idle-timeout");
			cmd.addValue("ldleVal", String.valueOf(_idleTimeout));
			cv.addCmdValues(cmd);
		}
		
		// Fast Timeout
		if(old._fastTimeout != _fastTimeout)
		{
			cmd = new CmdValues("dialer");
			cmd.addValue("fast-idle", "fast-idle");
			cmd.addValue("fastVal", String.valueOf(_fastTimeout));
			cv.addCmdValues(cmd);
		}
		
		// AUTHENTICATION

		if (_auth.isModified())
		{
			// The earlier copy's authentication is the base for the authentication diff.
			_auth.generateDelta(old.getPPPAuthentication(), cv);
		}

		if (!cv.isEmpty())
		{
			parent.setModeCmdsValues(cv);
			Log.getLog().debug("generateChangeCmd(): cv is" + cv);
		}
		else
		{
			Log.getLog().debug(
					"generateChangeCmd(): cv is empty " + this.getClass().getName());
		}
	}

	protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
			throws XDMException
	{
		Log.getLog().info("generateDelta() " + this.getClass().getName());

		// Nothing is generated for read-only or unmodified dialers, or for a backup copy.
		if (!isReadOnly() && isModified())
		{
			Dialer backupDialer = null;

			if (!isBackup())
			{
				if (backup == null)
				{
					generateAddCmd(cmdVal);
				}
				else
				{
					// backup must be a Dialer here; any other type fails the cast with a
					// ClassCastException.
					backupDialer = (Dialer)backup;
					generateChangeCmd(backupDialer, cmdVal);
				}
			}
		}
	}

	public XDMInterfaceBase getATMSubPhysicalIf()
	{
		// Unlike getPhysicalIf, a match on a sub-interface's PVCs returns that sub-interface
		// itself, and only ATM-type interfaces are searched.
		if (_pool == -1)
		{
			return null;
		}

		Vector ifs = ((DeviceBase)getDevice()).getIfs().getIfsByType(503);

		Vector ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(504);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(532);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(1008);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(538);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(536);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		// The first interface in collection order whose own PVCs use the pool wins; only then are
		// its sub-interfaces checked.
		for (Enumeration e = ifs.elements(); e.hasMoreElements();)
		{
			Atm item = (Atm)e.nextElement();

			PvcCollection pvcs = item.getPvcs();

			if (pvcs.doesPvcCollectionContainDialerPool(_pool))
			{
				return item;
			}
			else
			{
				XDMSubInterfaces si = item.getSubInterfaces();

				for (Enumeration e2 = si.elements(); e2.hasMoreElements();)
				{
					AtmSubInterface asub = (AtmSubInterface)e2.nextElement();
					pvcs = asub.getPvcs();

					if (pvcs.doesPvcCollectionContainDialerPool(_pool))
					{
						return asub;
					}
				}
			}
		}

		return null;
	}

	public XDMInterfaceBase getBackupPhysicalIf()
	{
		XDMInterfaceBase xdmIf;

		// An explicitly set backup interface takes precedence over the live pool lookup.
		if (_backupPhysicalIf != null)
		{
			xdmIf = _backupPhysicalIf;
		}
		else
		{
			xdmIf = getPhysicalIf();
		}

		return xdmIf;
	}

	public int getDialPoolNumber()
	{
		return _pool;
	}

	public int getDialerGroup()
	{
		return _group;
	}

	public String getDialerString()
	{
		return _dialerString;
	}

	public String getDirection()
	{
		return _direction;
	}

	public String getEncapsulation()
	{
		return _encapsulation;
	}

	public int getFastTimeout()
	{
		return _fastTimeout;
	}
	
	public int getIdleTime()
	{
		return _idleTimeout;
	}
	
	public int getLoadVal()
	{
		return _loadVal;
	}

	public boolean getMultilink()
	{
		return (_isMultilink);
	}

	public PPPAuthentication getPPPAuthentication()
	{
		return _auth;
	}

	public XDMInterfaceBase getPhysicalIf()
	{
		if (_pool == -1)
		{
			return null;
		}

		// Searches in a fixed order and returns the first match: ATM-type interfaces by PVC pool,
		// then Ethernet-type interfaces, then two BRI types, then Async, each compared by pool
		// number.
		Vector ifs = ((DeviceBase)getDevice()).getIfs().getIfsByType(503);

		Vector ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(504);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(532);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(1008);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(538);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(536);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(1011);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		for (Enumeration e = ifs.elements(); e.hasMoreElements();)
		{
			Atm item = (Atm)e.nextElement();
			PvcCollection pvcs = item.getPvcs();

			if (pvcs.doesPvcCollectionContainDialerPool(_pool))
			{
				return item;
			}
			else
			{
				XDMSubInterfaces si = item.getSubInterfaces();

				for (Enumeration e2 = si.elements(); e2.hasMoreElements();)
				{
					AtmSubInterface asub = (AtmSubInterface)e2.nextElement();
					pvcs = asub.getPvcs();

					// a sub-interface match yields its parent ATM interface
					if (pvcs.doesPvcCollectionContainDialerPool(_pool))
					{
						return item;
					}
				}
			}
		}

		// Each interface gathered here is cast to Ethernet and matched on its own dial pool
		// number.
		ifs = ((DeviceBase)getDevice()).getIfs().getIfsByType(1);

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(2);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(3);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(4);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(539);

		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}
		
		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(537);
		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}

		ifs2 = ((DeviceBase)getDevice()).getIfs().getIfsByType(1012);
		for (int i = 0; i < ifs2.size(); i++)
		{
			ifs.addElement(ifs2.elementAt(i));
		}
		
		Enumeration e = ifs.elements();

		for (; e.hasMoreElements();)
		{
			Ethernet item = (Ethernet)e.nextElement();

			if (item.getDialPoolNumber() == _pool)
			{
				return item;
			}
		}

		// BRI and Async interfaces are matched by getPoolNumber rather than by dial pool number.
		ifs = ((DeviceBase)getDevice()).getIfs().getIfsByType(505);

		e = ifs.elements();

		for (; e.hasMoreElements();)
		{
			BRI item = (BRI)e.nextElement();

			if (item.getPoolNumber() == _pool)
			{
				return item;
			}
		}

		ifs = ((DeviceBase)getDevice()).getIfs().getIfsByType(506);

		e = ifs.elements();

		for (; e.hasMoreElements();)
		{
			BRI item = (BRI)e.nextElement();

			if (item.getPoolNumber() == _pool)
			{
				return item;
			}
		}

		ifs = ((DeviceBase)getDevice()).getIfs().getIfsByType(1009);

		for (e = ifs.elements(); e.hasMoreElements();)
		{
			Async item = (Async)e.nextElement();

			if (item.getPoolNumber() == _pool)
			{
				return item;
			}
		}

		// Reached when no interface of any searched type uses this pool.
		return null;
	}

	/**
	 * Is the interface object configured on the managed element
	 * 
	 * @return returns true if interface is configured. Else false.
	 */
	public boolean isConfigured()
	{
		Log.getLog().info("isConfigured() " + this.getClass().getName());

		// Only an IP address object that also has an address type counts as configured.
		if (getIpAddr() != null && getIpAddr().getIPAddressType() != null)
		{
			Log.getLog().debug(
					"isConfigured(): Returning true for " + this.getIfID() +
						"  " + this.getClass().getName());
			return true;
		}

		Log.getLog().warn(
				"isConfigured(): Returning false. No IP Address configured on "+
					"Dialer interface "+this.getIfID()+"  "+this.getClass().getName());
		return false;
	}

	public boolean isDialerStringOther()
	{
		return isDialerStringOther;
	}

	/*
	 * Populates the physical interface from XDM format to it's internal
	 * structure. Please see the XDMModel for details of XDM format.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException
	{
		Log.getLog().info("populate() " + this.getClass().getName());

		// The parent's parsing runs first, then the dialer-specific commands.
		super.populate(config, cmdVal);
		populateCommonAttributes(config, cmdVal);
	}

	/*
	 * Populates common attributes like encapsulation, pap, chap etc
	 */
	public void populateCommonAttributes(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException
	{
		// Each reader returns early when its command is absent, so a field keeps its previous or
		// default value.
		ConfigValues subcmds = cmdVal.getModeCmdsValues();

		populatePoolInfo(subcmds);
		populateGroupInfo(subcmds);
		populateEncapInfo(subcmds);
		// Encapsulation must be read before this check; authentication commands are parsed only
		// for ppp encapsulation, and an authentication object is created if none exists.
		if (_encapsulation != null && _encapsulation.equals("ppp"))
		{
			if (_auth == null)
			{
				_auth = new PPPAuthentication(this);
			}

			_auth.populate(subcmds, cmdVal);
		}
		populateDialerString(subcmds);
		populateMultiLink(subcmds);
		populateDialerLoadOption(subcmds);
		populateDialerTimeout(subcmds);
		populateDialerFastidle(subcmds);
	}

	private void populateDialerFastidle(ConfigValues subcmds) throws CliGPBException
	{
		// Only the first matching command is used; a non-numeric value makes the Integer
		// constructor throw a NumberFormatException.
		ConfigValues cv = subcmds.getCmds("dialer", "fast-idle", ".*", false);

		if (cv == null)
		{
			return;
		}

		CmdValues cmd = cv.getCmdValues(0);

		if (cmd.isNoCmd())
		{
			// -1 marks the no-form, and generateAddCmd then skips the fast-idle command.
			this._fastTimeout = -1;
		}
		else
		{
			this._fastTimeout = (new Integer(cmd.getValue("fastVal"))).intValue();
		}

	}

	private void populateDialerLoadOption(ConfigValues subcmds)
			throws CliGPBException
	{

		ConfigValues cv = subcmds.getCmds("dialer", "load-threshold", ".*", false);

		if (cv == null)
		{
			return;
		}

		CmdValues cmd = cv.getCmdValues(0);

		if (cmd.isNoCmd())
		{
			// A no-form clears both the load and the direction.
			_loadVal = -1;
			_direction = "";
		}
		else
		{
			_loadVal = (new Integer(cmd.getValue("loadVal"))).intValue();
			_direction = cmd.getValue("direction");
			// A missing direction becomes an empty string so the length checks in the generate
			// methods do not fail on null.
			if (_direction == null)
			{
				_direction = "";
			}
		}
	}
	
	private void populateDialerString(ConfigValues subcmds)
			throws CliGPBException
	{
		Log.getLog().info("populatePoolInfo() " + this.getClass().getName());

		ConfigValues cv = subcmds.getCmds("dialer", "string", ".*", false);

		if (cv == null)
		{
			return;
		}

		CmdValues cmd = cv.getCmdValues(0);
		
		// flags dialer strings that carry "others" values
		isDialerStringOther = false;
		if(cmd!=null)
		{
			if(cmd.getValue("others")!=null)
			{
				if(!cmd.isNoCmd()){

					if(!cmd.getValue("others").equals("null")){
						isDialerStringOther = true;
					}
				}
			}
		}
		
		if (cmd.isNoCmd())
		{
			// A no-form clears the string, so the generate methods see no dialer string.
			_dialerString = "";
		}
		else
		{
			_dialerString = cmd.getValue("dialStr");
		}

	}

	private void populateDialerTimeout(ConfigValues subcmds)
			throws CliGPBException
	{
		ConfigValues cv = subcmds.getCmds("dialer", "idle-timeout", ".*", false);
	
		if (cv == null)
		{
			return;
		}
		CmdValues cmd = cv.getCmdValues(0);
		if (cmd.isNoCmd())
		{
			// -1 marks the no-form, which the add path's check for 0 and up skips.
			this._idleTimeout = -1;
		}
		else
		{
			this._idleTimeout = (new Integer(cmd.getValue("ldleVal"))).intValue();
		}
	}

	/*
	 * Retrieves the encapsulation from the encapsulation command.
	 */
	private void populateEncapInfo(ConfigValues subcmds) throws CliGPBException
	{
		Log.getLog().info("populateEncapInfo() " + this.getClass().getName());

		ConfigValues cv = subcmds.getCmds("encapsulation", ".*", ".*", false);

		if (cv == null)
		{
			return;
		}

		CmdValues cmd = cv.getCmdValues(0);

		if (cmd.isNoCmd())
		{
			// A no-form stores an empty string rather than null.
			_encapsulation = "";
		}
		else
		{
			_encapsulation = cmd.getValue("encapType");
		}
	}

	public void populateFromStream(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException
	{
		// Same order as populate: the parent's stream parsing first, then the dialer commands.
		super.populateFromStream(config, cmdVal);
		populateCommonAttributes(config, cmdVal);
	}

	/*
	 * Retrieves the dialer group from the dialer-group command.
	 */
	private void populateGroupInfo(ConfigValues subcmds) throws CliGPBException
	{
		Log.getLog().info("populateGroupInfo() " + this.getClass().getName());

		ConfigValues cv = subcmds.getCmds("dialer-group", "GROUPNUMBER", ".*", false);

		if (cv == null)
		{
			return;
		}

		CmdValues cmd = cv.getCmdValues(0);

		if (cmd.isNoCmd())
		{
			_group = -1;
		}
		else
		{
			// Integer.parseInt throws a NumberFormatException for a non-numeric group value.
			_group = Integer.parseInt(cmd.getValue("GROUPNUMBER"));
		}
	}

	private void populateMultiLink(ConfigValues subcmds) throws CliGPBException
	{
		Log.getLog().info("populatePoolInfo() " + this.getClass().getName());

		ConfigValues cv = subcmds.getCmds("ppp", "multilink", ".*", false);

		if (cv == null)
		{
			return;
		}

		CmdValues cmd = cv.getCmdValues(0);

		// Any matching command turns multilink on unless it is the no-form.
		_isMultilink = (!cmd.isNoCmd()) ? true : false;
	}

	/*
	 * Pool number is retrieved from the POOL value of the dialer command.
	 */
	private void populatePoolInfo(ConfigValues subcmds) throws CliGPBException
	{
		Log.getLog().info("populatePoolInfo() " + this.getClass().getName());

		ConfigValues cv = subcmds.getCmds("dialer", "POOL", ".*", false);

		if (cv == null)
		{
			return;
		}

		CmdValues cmd = cv.getCmdValues(0);

		if (cmd.isNoCmd())
		{
			_pool = -1;
		}
		else
		{
			// Integer.parseInt throws a NumberFormatException for a non-numeric pool value.
			_pool = Integer.parseInt(cmd.getValue("POOL"));
		}
	}

	public void resetModifiedFlag()
	{
		Log.getLog().debug("resetModifiedFlag() " + this.getClass().getName());
		super.resetModifiedFlag();
		// The authentication flag is cleared too, because both generate methods check it
		// separately from this dialer's own flag.
		if(_auth != null)
		{
			_auth.resetModifiedFlag();
		}
	}

	public void setBackupPhysicalIf(XDMInterfaceBase backIf)
	{
		// Does not mark the dialer modified, since it only changes the lookup and not the emitted
		// commands.
		_backupPhysicalIf = backIf;
	}

	public void setDialPoolNumber(int pool)
	{
		_pool = pool;
		setModified();
	}

	public void setDialerGroup(int group)
	{
		_group = group;
		setModified();
	}
	
	public void setDialerString(String dialerString)
	{
		_dialerString = dialerString;
		setModified();
	}
	
	/**
     * Sets direction for dialer interface
     * @param direc
     */
    public void setDirection(String direc)
    {
    	// The direction is emitted only together with a load of at least 1.
    	_direction = direc;
    	setModified();
    }
	
	public void setEncapsulation(String encapsulation)
	{
		_encapsulation = encapsulation;
		setModified();
	}
	
	/**
     * Sets fast timeout for dialer interface
     * @param fastTimeout to set
     */
    public void setFastTimeout(int fastTimeout)
    {
   	 // Values below 1 suppress the fast-idle command in generateAddCmd.
   	 _fastTimeout = fastTimeout;
   	setModified();
    }
	
	/**
     * Sets idle time for dialer interface
     * @param idleTime to set
     */
    public void setIdleTime(int idleTime)
    {
   	 // Values below 0 suppress the idle-timeout command in generateAddCmd.
   	 _idleTimeout = idleTime;
   	setModified();
    }
	
	/**
     * Sets load for dialer interface
     * @param load to set
     */
    public void setLoadVal(int load)
    {
   	 // A value of at least 1 together with a non-empty direction is needed for the add path to
   	 // emit load-threshold.
   	 _loadVal = load;
   	setModified();
    }
	
	public void setMultilink()
	{
		// Only turns multilink on; deleteMultiLinkOption turns it off.
		_isMultilink = true;
		setModified();
	}
	
	public void setPPPAuthentication(PPPAuthentication auth)
	{
		// auth must be non-null, since it is dereferenced at once to make this dialer its parent.
		_auth = auth;
		_auth.setParent(this);
		setModified();
	}
	
	public String toString()
	{
		// Appends pool, group, encapsulation, authentication and dialer string after the parent's
		// text, each prefixed by a tab.
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\t_pool: " + _pool);
		sb.append("\t_group: " + _group);
		sb.append("\t_encapsulation: " + _encapsulation);
		sb.append("\t_auth: " + _auth);
		sb.append("\t_dialerString:"+_dialerString);
		return sb.toString();
	}
	
}
