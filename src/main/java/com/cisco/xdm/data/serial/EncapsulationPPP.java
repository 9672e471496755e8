/*
 * Models PPP encapsulation on a serial interface together with an owned PPPAuthentication child,
 * which is deep-copied in clone and compared in equals. generateDelta emits the encapsulation
 * command only when the encapsulation kind differs from the backup's, then hands authentication
 * changes to the child. populate reads authentication from the mode's commands and marks the
 * object read-only when any ppp multilink command is present. removeSubCommands builds the
 * commands that undo the current authentication and splices them into a caller's list.
 */
package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.authentication.PPPAuthentication;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Class that represents ppp encapsulation type.
 */

public class EncapsulationPPP extends EncapsulationType
{
	private PPPAuthentication _authPPP;

	public EncapsulationPPP(XDMObject parent)
	{
		super("ppp", parent);
		_authPPP = new PPPAuthentication(this);
	}

	public Object clone()
	{
		EncapsulationPPP encap = (EncapsulationPPP)super.clone();
		// The child is cloned so the copy and the original never share one authentication object.
		encap._authPPP = (PPPAuthentication)_authPPP.clone();

		return encap;
	}

	public boolean equals(Object o)
	{
		if(o instanceof EncapsulationPPP && super.equals(o))
		{
			EncapsulationPPP encap = (EncapsulationPPP)o;
			return _authPPP.equals(encap._authPPP);
		}
		else
			return false;
	}

	public void generateDelta(XDMObject backup, ConfigValues values)
	{
		EncapsulationType backupEncap = (EncapsulationType)backup;

		if(equals(backupEncap) == true) return;

		super.generateDelta(backup, values);
		// When the backup was already PPP, only authentication differs, so the encapsulation
		// command is not repeated.
		if(backup == null || !getEncapsulation().equals(((EncapsulationType)backup).getEncapsulation()))
		{
			CmdValues cmd = new CmdValues("encapsulation");
			cmd.addValue("encapType", "ppp");
			values.addCmdValues(cmd);
		}

		PPPAuthentication backupAuth = null;

		// backupAuth stays null when the backup is another encapsulation, so the authentication
		// delta is built against nothing.
		if(backupEncap instanceof EncapsulationPPP)
			backupAuth = ((EncapsulationPPP)backupEncap)._authPPP;

		try {
			if(_authPPP.isModified() && _authPPP.equals(backupAuth) == false)
				_authPPP.generateDelta(backupAuth, values);
		} catch(XDMException e) {
			// The exception is logged and swallowed; commands already added to values stay in
			// place.
			Log.getLog().debug("PPPAuthentication.generateDelta exception");
		}

	}

	public PPPAuthentication getPPPAuthentication()
	{
		return _authPPP;
	}

	public void populate(ConfigValues config, CmdValues cmdVals) throws XDMException, CliGPBException
	{
		ConfigValues cv = cmdVals.getModeCmdsValues();
		_authPPP.populate(cv, null);

		// The following code is to ONLY set the encapsulation mode to read-only if
		// multilink, multilink group or multilink max-fragments is executed..
		
        ConfigValues multiCmd = cv.getCmds("ppp","multilink",".*",false);
        if(multiCmd != null && multiCmd.numCmds() > 0)
           setReadOnly(true);
    }

    protected int removeSubCommands(EncapsulationType encap, ConfigValues cv, int pos)
	{
		// An authentication with no protocol names, diffed against the current one, yields the
		// commands that remove it.
		PPPAuthentication nullAuth = new PPPAuthentication(encap);
		ConfigValues cvTmp = new ConfigValues();
		try{
			nullAuth.setProtocolNames(null);
			nullAuth.generateDelta(_authPPP, cvTmp);
		} catch(XDMException e) {
			Log.getLog().debug("PPPAuthentication.generateDelta exception");
		}

		// Commands keep their order: with pos 3 and two commands, they land at 3 and 4 and 2 is
		// returned so the caller can skip past them.
		for(int i = 0; i < cvTmp.numCmds(); i++)
		{
			CmdValues cmd= cvTmp.getCmdValues(i);
			cv.insertCmdValues(cmd, pos + i);
		}

		return cvTmp.numCmds();
	}

	public void setPPPAuthentication(PPPAuthentication pppAuth)
	{
		// Null is replaced by a fresh default, so _authPPP never becomes null through this setter.
		_authPPP = pppAuth == null ? new PPPAuthentication(this) : pppAuth;
	}

	public String toString()
	{
		return new StringBuffer("EncapsulationPPP:{").append(_authPPP == null ?
		"null" : _authPPP.toString()).append("}").toString();
	}
}
