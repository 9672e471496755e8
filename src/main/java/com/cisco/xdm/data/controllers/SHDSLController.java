/*
 * Models an SHDSL controller's configuration. populate reads the controller's mode sub-commands:
 * termination sets the line termination, and each dsl-group builds one group stored in the group
 * collection that init registers. generateDelta compares this object with a backup copy and writes
 * termination and group sub-commands into the controller command. Sub-command order matters,
 * because a termination command marks the controller as 4-wire, which changes how later dsl-group
 * commands get their bundling type.
 */
package com.cisco.xdm.data.controllers;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class SHDSLController extends Controller
{
  /**
   * No line termination
   */
  public static final int LINE_TERM_NONE = 0;
  /**
   * CPE termination
   */
  public static final int LINE_TERM_CPE = 1;
  /**
   * CO termination
   */
  public static final int LINE_TERM_CO = 2;
  
  /**
   * Line termination
   */
  private int _line_term = LINE_TERM_NONE;
  
  /**
   * Is this a 4-wire bundled SHDSL controller
   */
  private boolean _is4SHDSL = false;
  
  /**
   * 4SHDSL type
   */
  private boolean _4SHDSL_EFM = false;
  
  // This is needed for sub commands termination/cpe...
  private static final String KEY_TERMINATION = "termination";
  private static final String KEY_TERM_MODE = "mode";
  private static final String KEY_CPE = "cpe";
  private static final String KEY_CO = "co";
  
  // This is needed for sub commands dsl-group...
  private static final String KEY_DSL_GROUP = "dsl-group";
  private static final String KEY_DSL_GROUP_VALUE = "dslGroupNo";
  private static final String KEY_PAIRS ="pairs";
  
  private static final String KEY_DSLPAIR ="dslpair";
  private static final String KEY_IMA ="ima";
  private static final String KEY_MPAIR ="m-pair";
  
  // DSLGroups key
  private static final String OBJ_DSL_GROUPS = "dsl-groups";
  
  /**
   * Init the config
   */
  public void init()
  {    
    // Create DSLGroup list
    addObject(OBJ_DSL_GROUPS, new DSLGroups(this));    
  }
  
  public SHDSLController(ControllerID cntrlID)
  {
    // init must run after super so the group collection exists before getDSLGroups or populate is
    // called.
    super(cntrlID);
    init();
  }
  
  public Object clone()
  {
    SHDSLController newObj = (SHDSLController)super.clone();    
    return newObj;
  }
    
  /**
   * Produces nothing when backup or values is null, when the controller is read-only, or when it
   * is unmodified. Otherwise backup must be an SHDSLController, or the cast below fails.
   */
  public void generateDelta(XDMObject backup, ConfigValues values) 
    throws XDMException
  {
    if ((backup == null) || (values == null))
    {
      return;
    }
    
    if (isReadOnly())
    {
      return;
    }
    if (!isModified())
    {      
      return;
    }
    
    super.generateDelta(backup, values);
    
    CmdValues cmd = getControllerCmdValues();
    ConfigValues subcfg = cmd.getModeCmdsValues();
    if (subcfg == null)
    {
      subcfg = new ConfigValues();
    }
    SHDSLController bc = (SHDSLController)backup;
    if (!equals(bc))
    { 
      // Any value other than CPE, including LINE_TERM_NONE, is written as "co".
      if (_line_term != bc._line_term)
      {
        CmdValues subCmd = new CmdValues(KEY_TERMINATION);
        if (_line_term == LINE_TERM_CPE)
        {
          subCmd.addValue(KEY_TERM_MODE, KEY_CPE);
        }
        else
        {
          subCmd.addValue(KEY_TERM_MODE, KEY_CO);
        }
        subcfg.addCmdValues(subCmd);
      }
      //DSLGroups
      DSLGroups dsl = getDSLGroups();
      DSLGroups backupDSLGroups = ((SHDSLController)backup).getDSLGroups();
      dsl.generateDelta(backupDSLGroups, subcfg);
      
      // With no sub-commands to emit, the method returns before setControllerCmdValues, after only
      // the base delta has run.
      if(subcfg.numCmds() == 0)
      {
        return;
      }
      cmd.setModeCmdsValues(subcfg);
    }
    
    // Also reached when this equals the backup, so the controller command is still set without
    // mode sub-commands.
    setControllerCmdValues(values);
    
  }
  
  public int getLineTerm()
  {
    return _line_term;
  }
 
  public DSLGroups getDSLGroups() 
  {
    return (DSLGroups) getObject(OBJ_DSL_GROUPS);
  }
  
  public void populate(ConfigValues config, 
                        CmdValues cmdVal)  throws XDMException, CliGPBException
  {
    super.populate(config, cmdVal);
    
    ConfigValues subCmds = cmdVal.getModeCmdsValues();
    String dslPair = new String(); 
    String bdlType = new String();
    if (subCmds != null)
    {
      for (int i = 0; i < subCmds.numCmds(); i++)
      {
        CmdValues cmd = subCmds.getCmdValues(i);
        String cmdName = cmd.getCmdName();
        
        if (cmdName.equals(KEY_TERMINATION))
        {
          // Seeing termination marks the controller as 4-wire. Only dsl-group commands after it in
          // the list get IMA or M-pair bundling.
          _is4SHDSL = true;
          
          String val = cmd.getValue(KEY_TERM_MODE);
          // Every mode other than "cpe" is stored as CO.
          _line_term = (val.equals(KEY_CPE)) ? LINE_TERM_CPE : LINE_TERM_CO; 
        }
        else if (cmdName.equals(KEY_DSL_GROUP))
        {
          String dslGrpNo = cmd.getValue(KEY_DSL_GROUP_VALUE); 
          boolean is4SHDSL_EFM = false;
          // A dsl-group without a number is stored under the empty key and flags the controller as
          // EFM.
          if (dslGrpNo == null)
          {
            dslGrpNo = "";
            is4SHDSL_EFM = true;
          }
          if (cmd.containsKey(KEY_PAIRS))
          {
            dslPair = cmd.getValue(KEY_DSLPAIR);
          }
          else
          {
            dslPair = new String();
          }
          DSLGroup group = new DSLGroup(dslGrpNo);
          group.setDSLPairs(ControllerUtil.parseDSLPair(dslPair));
          // Each dsl-group overwrites the EFM flag, so the last group decides it.
          set_4SHDSL_EFM(is4SHDSL_EFM);       
          bdlType = ControllerUtil.checkBundlingType(dslPair);
          // For a 4-wire controller whose pair string is neither IMA nor M-pair, the bundling type
          // is left unset rather than set to 0.
          if (_is4SHDSL)
          {
            group.setIs4SHDSL(true);
            // Bundling type: 2 = IMA, 1 = M-pair, 0 = none
            if(bdlType.equals(KEY_IMA))
            {
              group.setDSLBundlingType(2);
            }
            else if(bdlType.equals(KEY_MPAIR))
            {
              group.setDSLBundlingType(1);
            }
            
          }
          else
          {            
            group.setDSLBundlingType(0);
            
          }
          //Populate the DSLGroup
          ConfigValues dslGroupCv = subCmds.getCmds(KEY_DSL_GROUP, ".*", false);
          group.populate(dslGroupCv,cmd);          
          
          //Add the DSLGroup to the DSLGroups 
          getDSLGroups().put(dslGrpNo, group);
                 
        }  
      }
    }
  }
  
  public void setLineTerm(int _lineTerm)
  {
    this._line_term = _lineTerm;
    // Marking the controller modified lets generateDelta emit the new termination instead of
    // returning early.
    setModified();
  }
  
  public void set_4SHDSL_EFM(boolean _4shdsl_efm)
  {
    // Unlike setLineTerm, this setter does not mark the controller modified.
    _4SHDSL_EFM = _4shdsl_efm;
  }
  
  public void set_is4SHDSL(boolean _is4shdsl)
  {
    _is4SHDSL = _is4shdsl;
  }
  
  public boolean get_is4SHDSL()
  {
    return _is4SHDSL;
  }
  
  public boolean is_4SHDSL_EFM()
  {
    return _4SHDSL_EFM;
  }   
}
