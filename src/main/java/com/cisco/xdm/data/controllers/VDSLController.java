/*
 * Models a DSL controller whose operating mode, VDSL2 profile, annex and low-tone option are read
 * from parsed CLI sub-commands and written back as a single operating-mode sub-command. populate
 * scans the controller's mode sub-commands and maps the opmode, pname and anx strings onto the
 * integer constants. generateDelta performs the reverse mapping and emits the command only when
 * one of those four settings differs from a backup copy. setMode, setAnnex, setToneLow and
 * setVDSLProfile mark the object modified, which generateDelta requires before producing output.
 * getAtmInterface and getEthernetInterface look up the device interface at this controller's slot,
 * module slot and port.
 */
package com.cisco.xdm.data.controllers;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.Ethernet;
import com.cisco.xdm.data.interfaces.IfID;

public class VDSLController extends Controller
{
  /**
   * Auto mode
   */
  public static final int MODE_AUTO = 0;
  
  /**
   * ADSL1 mode
   */
  public static final int MODE_ADSL1 = 1;
  
  /**
   * ADSL2 mode
   */
  public static final int MODE_ADSL2 = 2;
  
  /**
   * ADSL2+ mode
   */
  public static final int MODE_ADSL2PLUS = 3;
  
  /**
   * ETSI mode
   */
  public static final int MODE_ETSI = 4;
  
  /**
   * VDSL2 mode
   */
  public static final int MODE_VDSL2 = 5;

  /**
   * ANSI mode
   */
  public static final int MODE_ANSI = 6;
  
  /**
   * Operating mode
   */
  private int _mode = MODE_AUTO;   
  
  /**
   * VDSL profile.
   */
  public static final int PROFILE_NONE = 0;
  public static final int PROFILE_12A = 1;
  public static final int PROFILE_12B = 2;
  public static final int PROFILE_17A = 3;
  public static final int PROFILE_30A = 4;
  public static final int PROFILE_8A  = 5;
  public static final int PROFILE_8B  = 6;
  public static final int PROFILE_8C  = 7;
  public static final int PROFILE_8D  = 8;
  /**
   * populate and setVDSLProfile only ever store one of the eight named profiles, so PROFILE_NONE
   * appears only as the initial value.
   */
  private int _vdsl_profile = PROFILE_NONE;
  
  /**
   * Annex mode
   */
  public static final int ANNEX_NONE = 0;
  public static final int ANNEX_A = 1;
  public static final int ANNEX_M = 2;
  public static final int ANNEX_B = 3;
  public static final int ANNEX_J = 4;

  /**
   * populate sets this only from an A, M, B or J anx value under adsl2 or adsl2+; setAnnex stores
   * any int.
   */
  private int _annex = ANNEX_NONE;  

  /**
   * populate only ever sets this to true, so a re-populate never clears it; only setToneLow can.
   */
  private boolean _toneLow = false;
  
  /**
   * Read only by generateDelta's ETSI branch; it is not one of the compared fields and its setter
   * does not mark the object modified.
   */
  private String  _annexMode = null;

  // Base mode
  private static final String KEY_OPERATING = "operating";
  private static final String KEY_MODE = "mode";
  /**
   * Key for the mode word after "operating mode"; KEY_MODE itself serves both as a key and as its
   * own literal value.
   */
  private static final String KEY_OPMODE = "opmode";

  // Annex
  // For ADSL2/ADSL2+, there is a "anx" value to customize Annex mode
  private static final String KEY_ANNEX = "annex";
  private static final String KEY_ANX = "anx";
  
  // Possible operating modes
  private static final String KEY_AUTO = "auto";
  private static final String KEY_ADSL1 = "adsl1";
  private static final String KEY_ADSL2 = "adsl2";
  private static final String KEY_ADSL2PLUS = "adsl2+";
  private static final String KEY_ETSI = "etsi";
  private static final String KEY_VDSL2 = "vdsl2";
  private static final String KEY_ANSI = "ansi";

  // VDSL2 profiles
  private static final String KEY_PROFILES = "profiles";
  private static final String KEY_PROF_NAME = "pname";
  private static final String KEY_TONE = "tone";
  private static final String KEY_LOW = "low";
  private static final String KEY_12A = "12a";
  private static final String KEY_12B = "12b";
  private static final String KEY_17A = "17a";
  private static final String KEY_30A = "30a";
  private static final String KEY_8A  = "8a";
  private static final String KEY_8B  = "8b";
  private static final String KEY_8C  = "8c";
  private static final String KEY_8D  = "8d";

  private static final String KEY_ANX_A = "A";
  private static final String KEY_ANX_M = "M";
  private static final String KEY_ANX_B = "B";
  private static final String KEY_ANX_J = "J";
  
  public VDSLController(ControllerID cntrlID)
  {
    super(cntrlID);
  }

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
      // Attached right away, so the controller command carries this sub-config even when no
      // operating command is added.
      cmd.setModeCmdsValues(subcfg);
    }
    // The backup must be a VDSLController, or the cast throws ClassCastException.
    VDSLController bc = (VDSLController)backup;

    // Only these four fields are compared; a change to _annexMode alone emits nothing.
    if (_mode != bc._mode  ||
        _toneLow != bc._toneLow ||
        _vdsl_profile != bc._vdsl_profile||
        _annex != bc._annex)
    {
      CmdValues subCmd = new CmdValues(KEY_OPERATING);
      // Literal tokens are stored with key and value equal, as with tone and low below.
      subCmd.addValue(KEY_MODE, KEY_MODE);

      //Set operating mode to auto
      if (_mode == MODE_AUTO)
      {
        subCmd.addValue(KEY_OPMODE, KEY_AUTO);
        if (_toneLow)
        {
          subCmd.addValue(KEY_TONE, KEY_TONE);
          subCmd.addValue(KEY_LOW, KEY_LOW);       
        }
      }

      //Set operating mode to adsl1
      if(_mode == MODE_ADSL1)
      {
        subCmd.addValue(KEY_OPMODE, KEY_ADSL1);          
        if (_toneLow)
        {
          subCmd.addValue(KEY_TONE, KEY_TONE);
          subCmd.addValue(KEY_LOW, KEY_LOW);         
        }
      }

      //Set operating mode to etsi
      if(_mode == MODE_ETSI) 
      {
         // When an annex mode string is set, the ETSI branch adds no opmode, leaving the command
         // with only the mode token.
         if (this.get_annexMode() == null)
         {
           subCmd.addValue(KEY_OPMODE, KEY_ETSI);           
           if (_toneLow)
           {
             subCmd.addValue(KEY_TONE, KEY_TONE);
             subCmd.addValue(KEY_LOW, KEY_LOW);         
           }
         }         
      }

      //Set operating mode to ansi
      if(_mode == MODE_ANSI) 
      {    
        subCmd.addValue(KEY_OPMODE, KEY_ANSI);             
        if (_toneLow)
        {
            subCmd.addValue(KEY_TONE, KEY_TONE);
            subCmd.addValue(KEY_LOW, KEY_LOW);         
        }
      }

      //Set operating mode to ADSL2 or ADSL2+
      if ((_mode == MODE_ADSL2) || (_mode == MODE_ADSL2PLUS))
      {
        String mode = (_mode == MODE_ADSL2) ? KEY_ADSL2 : KEY_ADSL2PLUS;
        subCmd.addValue(KEY_OPMODE, mode);                   
        //Annex mode
        if ((_annex != bc._annex) || (_mode != bc._mode))
        {
	      // ANNEX_NONE adds no annex words at all.
	      if (_annex != ANNEX_NONE)
	      {
            subCmd.addValue(KEY_ANNEX, KEY_ANNEX);                
	        if (_annex == ANNEX_A)
	        {
	          subCmd.addValue(KEY_ANX, KEY_ANX_A);              
	        }
	        else if (_annex == ANNEX_M)
	        {
	          subCmd.addValue(KEY_ANX, KEY_ANX_M);              
	        }
	        else if (_annex == ANNEX_B)
	        {
	          subCmd.addValue(KEY_ANX, KEY_ANX_B);              
	        }
	        else if (_annex == ANNEX_J)
	        {
	          subCmd.addValue(KEY_ANX, KEY_ANX_J);              
	        }
	      }
        }   
        if (_toneLow)
        {
          subCmd.addValue(KEY_TONE, KEY_TONE);
          subCmd.addValue(KEY_LOW, KEY_LOW);         
        }
      }

      //Set operating mode to VDSL2
      if ((_mode == MODE_VDSL2) && 
        ((_vdsl_profile == PROFILE_NONE) || 
        (_vdsl_profile == PROFILE_12A) ||
        (_vdsl_profile == PROFILE_12B) || 
        (_vdsl_profile == PROFILE_17A) ||
        (_vdsl_profile == PROFILE_30A) ||
        (_vdsl_profile == PROFILE_8A) ||
        (_vdsl_profile == PROFILE_8B) ||
        (_vdsl_profile == PROFILE_8C) ||
        (_vdsl_profile == PROFILE_8D)))
      {
        subCmd.addValue(KEY_OPMODE,KEY_VDSL2);
        // Profile words go out only when the profile changed; e.g. backup 12a and current 17a adds
        // profiles and pname 17a.
        if (_vdsl_profile != bc._vdsl_profile)
        {
          subCmd.addValue(KEY_PROFILES, KEY_PROFILES);
          // The action is set on the whole operating command, not just on the profile words.
          if (_vdsl_profile == PROFILE_NONE)
          {
            // Remove action
            subCmd.setAction(2);
          }
          else if (_vdsl_profile == PROFILE_12A)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_12A);
          }
          else if (_vdsl_profile == PROFILE_12B)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_12B);
          }
          else if (_vdsl_profile == PROFILE_17A)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_17A); 
          }
          else if (_vdsl_profile == PROFILE_30A)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_30A);
          }
          else if (_vdsl_profile == PROFILE_8A)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_8A);
          }
          else if (_vdsl_profile == PROFILE_8B)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_8B);
          }
          else if (_vdsl_profile == PROFILE_8C)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_8C);
          }
          else if (_vdsl_profile == PROFILE_8D)
          {
            subCmd.addValue(KEY_PROF_NAME,KEY_8D);
          }
        }
        if (_toneLow)
        {
          subCmd.addValue(KEY_TONE, KEY_TONE);
          subCmd.addValue(KEY_LOW, KEY_LOW);         
        }
      }
      // Appended to the sub-config already attached to the controller command.
      subcfg.addCmdValues(subCmd);
    }
    // Runs even when none of the four settings differed.
    setControllerCmdValues(values); 
  }
  
  public int getAnnex()
  {
    return _annex;
  }
  
  public Atm getAtmInterface(int ifType)
  {
    // The last two IfID arguments are fixed at -1 and 0, so the lookup matches only an interface
    // registered with those values at this controller's position.
    IfID ifid = new IfID(ifType, 
               getID().getSlot(), 
               getID().getModuleSlot(), 
               getID().getPort(),
               -1, 0);
    
    DeviceBase dev = (DeviceBase) getDevice(); 
    // Throws ClassCastException if the entry stored under this ID is not an Atm.
    return  ((Atm)dev.getIfs().get(ifid));  
  }
  
  public Ethernet getEthernetInterface(int ifType)
  {
    IfID ifid = new IfID(ifType, 
               getID().getSlot(), 
               getID().getModuleSlot(), 
               getID().getPort(),
               -1, 0);
    
    DeviceBase dev = (DeviceBase)getDevice(); 
    // Throws ClassCastException if the entry stored under this ID is not an Ethernet.
    return  ((Ethernet) dev.getIfs().get(ifid));               
  }

  public int getMode()
  {
    return _mode;
  }  
  
  public int getVDSLProfile()
  {
    return _vdsl_profile;
  }
  
  public String get_annexMode()
  {
    return _annexMode;
  }
  
  public boolean isToneLow()
  {
    return _toneLow;
  }
  
  public void populate(ConfigValues config, 
                       CmdValues cmdVal)  throws XDMException, CliGPBException
  {
    super.populate(config, cmdVal);
    
    ConfigValues subCmds = cmdVal.getModeCmdsValues();
    // Without sub-commands, every field keeps its current value.
    if (subCmds == null)
    {
      return;
    }

    for (int i = 0; i < subCmds.numCmds(); i++)
    {
      CmdValues cmd = subCmds.getCmdValues(i);
      String cmdName = cmd.getCmdName();
      
      // Parse mode

      if ((cmdName.compareTo(KEY_OPERATING) == 0) && cmd.containsKey(KEY_MODE)) 
      {
        // An opmode value matching none of the keys leaves _mode unchanged.
        String val = cmd.getValue(KEY_OPMODE);
        if (val.compareTo(KEY_AUTO) == 0)
        {
          _mode = MODE_AUTO;
        }
        else if (val.compareTo(KEY_ADSL1) == 0)
        {
          _mode = MODE_ADSL1;
        }
        else if (val.compareTo(KEY_ADSL2) == 0)
        {
          _mode = MODE_ADSL2;
        }
        else if (val.compareTo(KEY_ADSL2PLUS) == 0)
        {
          _mode = MODE_ADSL2PLUS;
        }
        else if (val.compareTo(KEY_ETSI) == 0)
        {
          _mode = MODE_ETSI;
        }	
        else  if (val.compareTo(KEY_ANSI) == 0)
        {
          _mode = MODE_ANSI;
        }	 
        else if (val.compareTo(KEY_VDSL2) == 0)
        {
          _mode =MODE_VDSL2;
          // The profile is read only under vdsl2; an unrecognised pname leaves the current profile
          // unchanged.
          if (cmd.containsKey(KEY_PROFILES))
          {
            String proVal = cmd.getValue(KEY_PROF_NAME);
            if ( proVal.compareTo(KEY_12A) == 0)
            {
              _vdsl_profile = PROFILE_12A;
            }
            else if (proVal.compareTo(KEY_12B) == 0)
            {
              _vdsl_profile = PROFILE_12B;
            }
            else if (proVal.compareTo(KEY_17A) == 0)
            {
              _vdsl_profile = PROFILE_17A;          
            }
            else if (proVal.compareTo(KEY_30A) == 0)
            {
              _vdsl_profile = PROFILE_30A;
            }
            else if (proVal.compareTo(KEY_8A) == 0)
            {
              _vdsl_profile = PROFILE_8A;
            }
            else if (proVal.compareTo(KEY_8B) == 0)
            {
              _vdsl_profile = PROFILE_8B;
            }
            else if (proVal.compareTo(KEY_8C) == 0)
            {
              _vdsl_profile = PROFILE_8C;
            }
            else if (proVal.compareTo(KEY_8D) == 0)
            {
              _vdsl_profile = PROFILE_8D;
            }
          }
          if ((cmd.containsKey(KEY_TONE)) && (cmd.containsKey(KEY_LOW)))
          {
            _toneLow = true;
          }
        }        

        // Under every opmode, tone and low both present turn low tone on; their absence never
        // turns it off.
        if ((cmd.containsKey(KEY_TONE)) && (cmd.containsKey(KEY_LOW)))
        {
          _toneLow = true;
        }

        // The annex is read only for adsl2 and adsl2+; e.g. anx "M" sets ANNEX_M, while a missing
        // anx keeps the previous annex.
        if ((val.compareTo(KEY_ADSL2) == 0) ||
            (val.compareTo(KEY_ADSL2PLUS) == 0))
        {
          String anxVal = cmd.getValue(KEY_ANX);
          if (anxVal != null)
          { 
            if ( anxVal.compareTo(KEY_ANX_A) == 0) 
            {
              _annex = ANNEX_A; 
            }
            else if (anxVal.compareTo(KEY_ANX_M) == 0)
            {
              _annex = ANNEX_M; 
            }
            else if (anxVal.compareTo(KEY_ANX_B) == 0)
            {
              _annex = ANNEX_B; 
            }
            else if (anxVal.compareTo(KEY_ANX_J) == 0)
            {
              _annex = ANNEX_J; 
            }
          }
        }
      }         
    }
  }
  
  public void print()
  {
    // Prints the mode, profile, annex and tone flags but not the annex mode string.
    System.out.println("Operating mode : "+ _mode);
    System.out.println("VDSL Profile : "+ _vdsl_profile);
    System.out.println("Annex : "+ _annex);
    System.out.println("_isToneLow : " + _toneLow);
  }
  
  public boolean setAnnex(int annex)
  {

    // Any int is stored without a range check, and the result is always true.
    _annex = annex;
    setModified();                 
    return true;
  }
  
  public boolean setMode(int mode)
  {
    
    // Any int is stored without a range check, and the result is always true.
    _mode = mode;
    setModified();
    return true;
  }
  
  public void setToneLow(boolean low)
  {
    _toneLow = low;
    setModified();
  }
  
  public boolean setVDSLProfile(int vdslProfile)
  {
    // PROFILE_NONE and undefined values are rejected with false, leaving the profile and the
    // modified flag untouched.
    if ((vdslProfile != VDSLController.PROFILE_12A) &&
        (vdslProfile != VDSLController.PROFILE_12B) && 
        (vdslProfile != VDSLController.PROFILE_17A) &&
        (vdslProfile != VDSLController.PROFILE_30A) &&
        (vdslProfile != VDSLController.PROFILE_8A)  &&
        (vdslProfile != VDSLController.PROFILE_8B)  &&
        (vdslProfile != VDSLController.PROFILE_8C)  &&
        (vdslProfile != VDSLController.PROFILE_8D)
       )
    {
      return false;
    }
    _vdsl_profile = vdslProfile;
    setModified();
    return true;       
  }
  
  public void set_annexMode(String mode)
  {
    _annexMode = mode;
  } 
}
