/*
 * Models an interface that carries a service-module fail-open/fail-close setting and an address
 * kept inside a marked text. populate reads the setting from service-module subcommands, and
 * set_failOperation records later changes and marks the object modified. generateDeltaByThisIf
 * compares a backup copy with this object and appends a service-module operation command when the
 * setting flips. The address is stored wrapped between the "$IDMADDR:" header and a "$"
 * terminator, and getIDMAddr unwraps it.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

public class IDSSensor extends XDMInterface
{
  private static final String HEADER_IDMADDR = "$IDMADDR:";  
  private static final String END_IDMADDR = "$";
  private String _failOperation;
  private static final String FAIL_CLOSE = "FAIL-CLOSE"; 
  private static final String FAIL_OPEN = "FAIL-OPEN"; 
  /**
   * Holds the wrapped form written by setIDMAddr, or null until that is first called.
   */
  private String idmIPAdd = null;
  
	public IDSSensor(IfID ifID)
	{
		super(ifID);
		setSupport(0, 1);
		setSupport(2, 1);
		setSupport(3, 1);
		setSupport(1, 1);
		setSupport(4, 1);
		setSupport(5, 1);
		setSupport(6, 1);
		setSupport(19, 1);
		setSupport(21, 1);
		setSupport(26, 1);
	}
	
	/**
	 * Treats backupObj as the earlier state and this object as the wanted one. Only FAIL-CLOSE to
	 * FAIL-OPEN or FAIL-OPEN to FAIL-CLOSE adds a command; equal or other values add nothing. When
	 * the backup has no setting, nothing is written back to cmdVal.
	 */
	protected void generateDeltaByThisIf(XDMObject backupObj, CmdValues cmdVal)
		throws XDMException
	{
		// Existing mode commands are reused so that the new command joins them; a fresh list is
		// used when there are none.
		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			cv = new ConfigValues();

		IDSSensor backup = (IDSSensor) backupObj;
	
		// failOperation
		if (backup.get_failOperation() != null) {
			if (backup.get_failOperation().equalsIgnoreCase(IDSSensor.FAIL_CLOSE)
				&& get_failOperation().equalsIgnoreCase(IDSSensor.FAIL_OPEN))
				generate_failover_oper_cmd(cv, true);
	
			if (backup.get_failOperation().equalsIgnoreCase(IDSSensor.FAIL_OPEN)
				&& get_failOperation().equalsIgnoreCase(IDSSensor.FAIL_CLOSE))
				generate_failover_oper_cmd(cv, false);

			// Storing cv back attaches a newly created list to cmdVal.
			if (cmdVal != null) 
				cmdVal.setModeCmdsValues(cv);
		}
	}
	
	
	/**
	 * Appends one service-module command whose operation is fail-open when _failOpen is true, and
	 * fail-close otherwise.
	 */
	private void generate_failover_oper_cmd(ConfigValues cv, boolean _failOpen)
	{
		CmdValues cmdVal = new CmdValues("service-module");
		
		if (_failOpen) {
			cmdVal.addValue("operation", "fail-open");
		} else {
			cmdVal.addValue("operation", "fail-close");
		}
		cmdVal.setAction(1); 
		cv.addCmdValues(cmdVal);
	}

  protected Vector getFlags() {
    Vector flags = super.getFlags();
    flags.addElement(HEADER_IDMADDR);
    return flags;
  }
  
  public String getIDMAddr() {
    String desc = idmIPAdd;
    if (desc == null) {
      return "";
    }
    int start = desc.indexOf(HEADER_IDMADDR);
    if (start == -1) {
      return "";
    }
    int end = desc.indexOf(END_IDMADDR, start + HEADER_IDMADDR.length());
    if (end == -1) {
      return "";
    }
    return desc.substring(start + HEADER_IDMADDR.length(), end);
  }
  
  /**
   * Cuts out the first header-to-terminator span and keeps the text on both sides, so
   * "a$IDMADDR:x$b" becomes "ab". Returns buf unchanged if either marker is absent.
   */
  private String getStringWithoutIDMAddr(String buf) {
    int start = buf.indexOf(HEADER_IDMADDR);
    if (start == -1) {
      return buf;
    }
    int end = buf.indexOf(END_IDMADDR, start + HEADER_IDMADDR.length());
    if (end == -1) {
      return buf;
    }

    StringBuffer sb = new StringBuffer(buf.substring(0, start));
    if (end < buf.length() - 1) {
      sb.append(buf.substring(end + 1));
    }
    return sb.toString();
  }
	
	public String get_failOperation() {
		return _failOperation;
	}
	
	/**
	 * Runs after the base populate. If several service-module commands carry an operation, the
	 * last one wins.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException 
	{
		super.populate(config, cmdVal);
			
		ConfigValues subCmds = cmdVal.getModeCmdsValues();
		if (subCmds == null)
			return;
		int numberOfCmds = subCmds.numCmds();
		for (int i = 0; i < numberOfCmds; i++) {
			CmdValues cmd = subCmds.getCmdValues(i);
			if (cmd.getCmdName().equals("service-module") && cmd.containsKey("operation") == true) {
                        	_failOperation = cmd.getValue("operation");
                	}
		}
	}

  /**
   * A null or empty addr stores "", which makes getIDMAddr return "".
   */
  public void setIDMAddr(String addr)
  {
    StringBuffer sb = new StringBuffer();
    if (addr != null && addr.length() > 0) {
	      sb.append(HEADER_IDMADDR);
	      sb.append(addr);
	      sb.append(END_IDMADDR);
    }
    this.idmIPAdd = sb.toString();
  }
	
	/**
	 * The comparison ignores case, so "fail-open" replacing "FAIL-OPEN" is no change. A change
	 * from null to a value, or from a value to null, does call setModified.
	 */
	public void set_failOperation(String operation) {
		if (_failOperation == null ? operation != null : !_failOperation.equalsIgnoreCase(operation)) {
		_failOperation = operation;
		setModified();
		}
	}
	
	public boolean canSubIf()
	{
		return false;
	}
}
