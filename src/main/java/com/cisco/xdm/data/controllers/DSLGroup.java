/*
 * Models one DSL group of an SHDSL controller: its pair list, bundling type (none, M-pair or IMA),
 * annex, line coding, line rate, 4-wire enhanced mode, IMA clock mode, minimum links and shutdown
 * state. populate reads these settings from parsed CLI mode subcommands, and the setters change
 * them and mark the object modified. generateDelta compares the object against a backup copy and
 * emits a dsl-group CmdValues that carries nested subcommands for each changed setting. The object
 * must sit inside a DSLGroups whose parent is an SHDSLController, because that controller supplies
 * the EFM mode and the slot numbers used to build interface ids.
 */
package com.cisco.xdm.data.controllers;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.Ethernet;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

import java.util.Vector;

public class DSLGroup extends XDMObject {
  /**
   * Group number as a string; it is the key in DSLGroups and is parsed with Integer.parseInt for
   * interface ports, so it must be numeric wherever an interface id is built.
   */
  private String _dslGroupNo;

  /**
   * Pair identifiers, cast to String in the delta methods; this stays null until setDSLPairs is
   * called, and equals, generateDelta and print dereference it.
   */
  private Vector _dslPairs;

  // variables for Bundling Type
  public static final int BUNDLETYPE_NONE = 0;

  public static final int M_PAIR = 1;

  /**
   * Choosing IMA in setDSLBundlingType or populate also resets the clock mode to CTC and the
   * minimum links to 1.
   */
  public static final int IMA = 2;

  /**
   * Defaults to 0, which is BUNDLETYPE_NONE.
   */
  private int _dslBundlingType;

  /**
   * Only when true does generateDelta append the ima or m-pair suffix, and only then do the
   * interface lookups use the IMA-named id.
   */
  private boolean _is4SHDSL = false;

  // variables for annex
  public static final int ANNEX_A = 0;

  public static final int ANNEX_AB = 1;

  public static final int ANNEX_B = 2;

  public static final int ANNEX_F = 3;

  public static final int ANNEX_G = 4;

  public static final int ANNEX_FG = 5;

  /**
   * Defaults to 2, which is ANNEX_B.
   */
  private int _annex = 2;

  // variables for Coding Type
  public static final int CODING_16TCPAM = 0;

  public static final int CODING_32TCPAM = 1;

  /**
   * -1 means no coding is known; generateDelta then sends the coding keyword without a lineCoding
   * value.
   */
  private int _codingType = -1;

  // variables for IMA Minimum Links and Clock Mode
  private int _minLinks = -1;

  public static final int MODE_CTC = 0;

  public static final int MODE_ITC = 1;

  /**
   * -1 means not set; a delta with -1 emits the clock-mode command without a ctc or itc value.
   */
  private int _clockMode = -1;

  /**
   * Set by setDSLPairs to 2304 times the pair count, so two pairs give "4608".
   */
  private String _lineRate = "";

  private boolean _fourWireEnhanced = false;
  
  private boolean _imaGroupShutdown = false;

  /**
   * Link numbers (strings) of the IMA links that are shut down.
   */
  private Vector   _imaLinkShutDown;
  
  // Private keys for Proxy - XML Translation
  private static final String KEY_DSL_GROUP = "dsl-group";

  private static final String KEY_DSL_GROUP_VALUE = "dslGroupNo";

  private static final String KEY_PAIRS = "pairs";

  private static final String KEY_DSLPAIR = "dslpair";

  private static final String KEY_MPAIR = "m-pair";

  private static final String KEY_SHDSL = "shdsl";

  private static final String KEY_ANNEX = "annex";
  
  private static final String KEY_ANX = "anx";

  private static final String KEY_CODING = "coding";

  private static final String KEY_LINE_CODING = "lineCoding";

  private static final String KEY_RATE = "rate";
  
  private static final String KEY_RATE_VAL = "rateVal";

  private static final String KEY_4WIRE = "4-wire";

  private static final String KEY_MODE = "mode";

  private static final String KEY_ENHANCED = "enhanced";

  private static final String KEY_IMA = "ima";

  private static final String KEY_GROUP = "group";

  private static final String KEY_CLOCK_MODE = "clock-mode";

  private static final String KEY_CLOCKMODE = "clockMode";

  private static final String KEY_MIN_LINKS = "minimum-links";

  private static final String KEY_NUMLINKS = "numLinks";
  
  private static final String KEY_SHUTDOWN = "shutdown";

  private static final String KEY_LINK = "link";
  
  private static final String KEY_ACTION = "action";
  
  private static final String KEY_LINK_NUMBER = "linkNo";
  
  /**
   * Every constructor creates an empty shutdown list, but none of them sets the pairs.
   */
  public DSLGroup() {
    _imaLinkShutDown = new Vector();
  }

  public DSLGroup(SHDSLController controller) {
    super(controller);
    _imaLinkShutDown = new Vector();
  }

  public DSLGroup(String dslGroupNumber) {
    _dslGroupNo = dslGroupNumber;
    _imaLinkShutDown = new Vector();
  }

  /**
   * super.clone is shallow, so the two vectors are copied here to keep list edits on the clone
   * apart from the original; the copies happen only when both lists are non-null, and the string
   * elements are shared.
   */
  public Object clone() {
    DSLGroup newObj = (DSLGroup) super.clone( );
    if(_imaLinkShutDown != null && _dslPairs != null) {
    newObj._imaLinkShutDown = (Vector) _imaLinkShutDown.clone();
    newObj._dslPairs = (Vector) _dslPairs.clone();
    }
    return newObj;    
  }
  
  /**
   * Compares the group number, pairs, annex, coding, clock mode, rate and shutdown links after
   * super.equals; bundling type, minimum links, 4-wire mode and group shutdown are not compared.
   */
  public boolean equals(Object obj) {
    if (!super.equals(obj))  return false;
    if (obj != null && obj instanceof DSLGroup) {
       DSLGroup dg = (DSLGroup) obj;
       return ((_dslGroupNo == null ? dg._dslGroupNo == null : _dslGroupNo.equals(dg._dslGroupNo)) &&
               _dslPairs.equals(dg._dslPairs) &&
               _annex == dg._annex &&
               _codingType == dg._codingType &&
               _clockMode == dg._clockMode &&
               _lineRate.equals(dg._lineRate) &&
               _imaLinkShutDown.equals(dg._imaLinkShutDown));
    }
    return false;    
  }
  
  /**
   * Builds an ima command with the link keyword, action "add" and the link number;
   * generateDeltaForDSLPairs passes action 1.
   */
  private CmdValues generateCmdValueForImaAdd(String linkNo, int action) {
    CmdValues cmd = new CmdValues(KEY_IMA);
    cmd.addValue(KEY_LINK, KEY_LINK);
    cmd.addValue(KEY_ACTION, "add");
    cmd.addValue(KEY_LINK_NUMBER, linkNo);
    cmd.setAction(action);
    return cmd;
  }

  /**
   * Same shape as the add command, but with action "delete", used for pairs that have been
   * removed.
   */
  private CmdValues generateCmdValueForImaDelete(String linkNo, int action) {
    CmdValues cmd = new CmdValues(KEY_IMA);
    cmd.addValue(KEY_LINK, KEY_LINK);
    cmd.addValue(KEY_ACTION, "delete");
    cmd.addValue(KEY_LINK_NUMBER, linkNo);
    cmd.setAction(action);
    return cmd;

  }

  /**
   * The action argument chooses the direction: generateDeltaForImaLinkShutDown passes 1 for a
   * newly shut link and 2 for a link that is no longer shut.
   */
  private CmdValues generateCmdValueForImaLinkShutDown(String linkNo, int action) {
    CmdValues cmd = new CmdValues(KEY_IMA);
    cmd.addValue(KEY_LINK, KEY_LINK);
    cmd.addValue(KEY_ACTION, "shutdown");
    cmd.addValue(KEY_LINK_NUMBER, linkNo);
    cmd.setAction(action);
    return cmd;
  }
  
  /**
   * Appends this group's commands to values: a backup object emits a removal, a modified group
   * with a backup emits only the changed settings as subcommands, and any other case emits the
   * bare dsl-group pairs command.
   */
  public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
    // If you are adding to a existing DSL port
    // set pairvalue also if its 4SHDSL and IMA or M-Group then set value for
    // that
    String fdp;
    ConfigValues subcfg = new ConfigValues();
    DSLGroup bc = (DSLGroup) backup;
    CmdValues cmd = new CmdValues(KEY_DSL_GROUP);
    cmd.setValue(KEY_DSL_GROUP_VALUE, _dslGroupNo);
    cmd.setValue(KEY_PAIRS, KEY_PAIRS);

    // When the pairs have changed, the dsl-group line names the backup's pairs, so it addresses
    // the group as the device has it, while the pair changes travel as ima link add or delete
    // subcommands.
    if (bc != null && isModified()) {
      if (!bc._dslPairs.equals(_dslPairs)) {
        fdp = ControllerUtil.formatDSLPair(bc._dslPairs);
      } else {
        fdp = ControllerUtil.formatDSLPair(_dslPairs);
      }
    } else {
      fdp = ControllerUtil.formatDSLPair(_dslPairs);
    }
    
    cmd.setValue(KEY_DSLPAIR, fdp);
      
    // Walks up from the DSLGroups collection to the SHDSLController; a group without that parent
    // chain fails here with a ClassCastException or a NullPointerException.
    SHDSLController parent = (SHDSLController) ((DSLGroups) this.getParent())
                                 .getParent();
    
    // efm-bond only when the EFM controller groups more than one pair
    if (parent.is_4SHDSL_EFM() && _dslPairs.size() > 1) {
      cmd.setValue("efm-bond","efm-bond"); 
    }
  

   // Overwrites the pair value set above with the formatted pairs plus " ima" or " m-pair"; no
   // bundling suffix is added for BUNDLETYPE_NONE or when the flag is false.
   if (this._is4SHDSL) {
    if (_dslBundlingType == DSLGroup.IMA) {
      cmd.setValue(KEY_DSLPAIR, fdp + " " + KEY_IMA);
    } else if (_dslBundlingType == DSLGroup.M_PAIR) {
      cmd.setValue(KEY_DSLPAIR, fdp + " " + KEY_MPAIR);
    }
  }
    // A backup object emits the dsl-group command with action 2 and no subcommands, then stops.
    if (isBackup()) {
    	cmd.setAction(2);
      values.addCmdValues(cmd);
      return;
    }

    // If you are modifying a existing DSL port
    if (backup != null && values != null && !isReadOnly() && isModified()) {
      if (subcfg == null) {
        subcfg = new ConfigValues();
      }
      // Action 1 turns on enhanced 4-wire mode and action 2 negates it, matching the new flag
      // value.
      if (_fourWireEnhanced != bc._fourWireEnhanced) {
        CmdValues subCmd = new CmdValues(KEY_SHDSL);
        subCmd.addValue(KEY_4WIRE, KEY_4WIRE);
        subCmd.addValue(KEY_MODE, KEY_MODE);
        subCmd.addValue(KEY_ENHANCED, KEY_ENHANCED);
        if (_fourWireEnhanced) {
        	subCmd.setAction(1);
        }
        else {
        	subCmd.setAction(2);
        }
        subcfg.addCmdValues(subCmd);
      }
      // Sends ctc for MODE_CTC and itc for MODE_ITC; any other value sends the command with no
      // mode value.
      if (_clockMode != bc._clockMode) {
        CmdValues subCmd = new CmdValues(KEY_IMA);
        subCmd.addValue(KEY_GROUP, KEY_GROUP);
        subCmd.addValue(KEY_CLOCK_MODE, KEY_CLOCK_MODE);
        if (_clockMode == DSLGroup.MODE_CTC) {
          subCmd.addValue(KEY_CLOCKMODE, "ctc");
        } else if (_clockMode == DSLGroup.MODE_ITC) {
          subCmd.addValue(KEY_CLOCKMODE, "itc");
        }
        subcfg.addCmdValues(subCmd);
      }
      // The minimum-link count is sent as a decimal string, e.g. 2 becomes "2".
      if (_minLinks != bc._minLinks) {
        CmdValues subCmd = new CmdValues(KEY_IMA);
        subCmd.addValue(KEY_GROUP, KEY_GROUP);
        subCmd.addValue(KEY_MIN_LINKS, KEY_MIN_LINKS);
        subCmd.addValue(KEY_NUMLINKS, String.valueOf(_minLinks));
        subcfg.addCmdValues(subCmd);
      }
      // Group shutdown is emitted only when its state changed and the pair list did not change; if
      // the pairs changed in the same edit, no group shutdown subcommand is sent.
      if(_imaGroupShutdown != bc._imaGroupShutdown && !(isModified() && !_dslPairs.equals(bc._dslPairs))) {
        CmdValues subCmd = new CmdValues(KEY_IMA);
        subCmd.addValue(KEY_GROUP, KEY_GROUP);
         subCmd.addValue(KEY_SHUTDOWN, KEY_SHUTDOWN);
        if(_imaGroupShutdown) {
          subCmd.setAction(1);
        }
        else {
          subCmd.setAction(2);
        }
        subcfg.addCmdValues(subCmd);
      }
      

      // shutdown on IMA segments
      // identify shutdown segments on the healthy ports
      if(!bc._imaLinkShutDown.equals(_imaLinkShutDown)) {
        // Emits per-link shutdown and unshutdown subcommands for the difference between the two
        // shutdown lists.
        generateDeltaForImaLinkShutDown(bc, subcfg);
      }
      
      if (!bc._dslPairs.equals(_dslPairs)) {
        // Emits ima link add and delete subcommands for the difference between the two pair lists.
        generateDeltaForDSLPairs(bc, subcfg);
      }
      
      // Annex and coding are always sent together; for example, annex F with 32-TCPAM on a non-EFM
      // controller yields anx "F" and lineCoding "32-TCPAM", and an EFM controller gets the annex
      // alone.
      if (_annex != bc._annex || _codingType != bc._codingType) {
        CmdValues subCmd = new CmdValues(KEY_SHDSL);
        subCmd.addValue(KEY_ANNEX, KEY_ANNEX);
        if (_annex == DSLGroup.ANNEX_A) {
          subCmd.addValue(KEY_ANX, "A");
        } else if (_annex == DSLGroup.ANNEX_AB) {
          subCmd.addValue(KEY_ANX, "A-B");
        } else if (_annex == DSLGroup.ANNEX_B) {
          subCmd.addValue(KEY_ANX, "B");
        } else if (_annex == DSLGroup.ANNEX_F || _annex == DSLGroup.ANNEX_FG || _annex== DSLGroup.ANNEX_G) {
          if (_annex == DSLGroup.ANNEX_F) {
            subCmd.addValue(KEY_ANX, "F");
          }
          else if (_annex == DSLGroup.ANNEX_FG) {
            subCmd.addValue(KEY_ANX, "F-G");
          }
          else if (_annex == DSLGroup.ANNEX_G) {
            subCmd.addValue(KEY_ANX, "G");
          }  
          
          //if parent sdel is IOS EFM mode no coding shd be sent
          if (!parent.is_4SHDSL_EFM() ) {
            subCmd.addValue(KEY_CODING, KEY_CODING);
            if (_codingType == DSLGroup.CODING_16TCPAM) {
              subCmd.addValue(KEY_LINE_CODING, "16-TCPAM");
            } else if (_codingType == DSLGroup.CODING_32TCPAM) {
              subCmd.addValue(KEY_LINE_CODING, "32-TCPAM");
            }          
          }

        }
        subcfg.addCmdValues(subCmd);
      }

      // Compared case-insensitively, so a change in letter case alone emits nothing.
      if (!bc._lineRate.equalsIgnoreCase(_lineRate)) {
         CmdValues subCmd = new CmdValues(KEY_SHDSL);
         subCmd.addValue(KEY_RATE, KEY_RATE);
         subCmd.addValue(KEY_RATE_VAL, _lineRate);
         subcfg.addCmdValues(subCmd);
      }        
      
      // The group command is added only if at least one setting changed; an unchanged group
      // contributes nothing.
      if (subcfg.numCmds() != 0) {
        cmd.setModeCmdsValues(subcfg);
        values.addCmdValues(cmd);
      }

    } else {
      // On this path subcfg is still empty, so only the dsl-group pairs line is emitted.
      cmd.setModeCmdsValues(subcfg);
      values.addCmdValues(cmd);
    }
  }

  /**
   * Pairs present now but not in the backup get an ima link add, except on EFM controllers; pairs
   * only in the backup get an ima link delete. Matching uses equals on the pair strings.
   */
  private void generateDeltaForDSLPairs(DSLGroup backup, ConfigValues values) {
    Vector   backupList = (backup == null) ? new Vector(0) : backup._dslPairs;
    Vector 	 currentObjList = _dslPairs;
    for(int i = 0; i < currentObjList.size(); i++) {
      if (!backupList.contains(currentObjList.get(i))) {
        if (!((SHDSLController)((DSLGroups)this.getParent()).getParent()).is_4SHDSL_EFM())
        values.addCmdValues(generateCmdValueForImaAdd(
            (String) currentObjList.get(i), 1));
      }
    }
    for(int i = 0; i < backupList.size(); i++) {
      if (!currentObjList.contains(backupList.get(i))) {
        values.addCmdValues(generateCmdValueForImaDelete(
            (String) backupList.get(i), 1));
      }
    }
  }
  /**
   * For example, a backup list of [0, 1] and a current list of [1, 2] emit a shutdown for 2 with
   * action 1 and a shutdown for 0 with action 2.
   */
  private void generateDeltaForImaLinkShutDown(DSLGroup backup, ConfigValues values){
    Vector   backupList = (backup == null) ? new Vector(0) : backup._imaLinkShutDown;
    Vector 	 currentObjList = _imaLinkShutDown;
    for(int i = 0; i < currentObjList.size(); i++) {
      if(!backupList.contains(currentObjList.get(i))) {
        values.addCmdValues(generateCmdValueForImaLinkShutDown((String)currentObjList.get(i), 
            1));
      }
    }
    for(int i = 0; i < backupList.size(); i++) {
      if(!currentObjList.contains(backupList.get(i))) {
        values.addCmdValues(generateCmdValueForImaLinkShutDown((String)backupList.get(i), 
            2));
      }
    }
  }
  
  public int getAnnex( ) {
    return _annex;
  }

  /**
   * Builds the lookup key from the controller's slot and module slot, with the group number as the
   * port; a 4SHDSL IMA group adds the name "IMA" plus the group number, matching the key that
   * setDSLGroupNo registers.
   */
  public Atm getAtmInterface( ) {
    SHDSLController parent = (SHDSLController) ((DSLGroups) this.getParent())
    .getParent();
    int portValue = Integer.parseInt(_dslGroupNo);
    IfID ifid; 
    if((_is4SHDSL && _dslBundlingType == IMA)) {
    String imaVal = "IMA" + _dslGroupNo;
    ifid = new IfID(1011, parent.getID().getSlot( ), parent.getID( )
        .getModuleSlot( ), portValue, -1, 0, imaVal);
    }
    else {
    ifid = new IfID(1011, parent.getID().getSlot( ), parent.getID( )
        .getModuleSlot( ), portValue, -1, 0);
    }
    DeviceBase dev = (DeviceBase) getDevice( );
    return (Atm) (dev.getIfs( ).get(ifid));
  }

  public int getClockMode( ) {
    return _clockMode;
  }

  public int getCodingType( ) {
    return _codingType;
  }

  public int getDSLBundlingType( ) {
    return _dslBundlingType;
  }

  public String getDSLGroupNo( ) {
    return _dslGroupNo;
  }

  public Vector getDSLPairs( ) {
    return _dslPairs;
  }

  /**
   * Unlike the ATM lookup, this one uses the controller's own port, not the group number, so every
   * group of a controller resolves to the same Ethernet id.
   */
  public Ethernet getEthernetInterface( ) {
    SHDSLController parent = (SHDSLController) ((DSLGroups) this.getParent())
        .getParent( );
    IfID ifid = new IfID(1012, parent.getID( ).getSlot( ), parent
        .getID( ).getModuleSlot( ), parent.getID( ).getPort( ), -1, 0);

    DeviceBase dev = (DeviceBase) getDevice( );
    return (Ethernet) (dev.getIfs( ).get(ifid));
  }
  
  public Vector getImaLinkShutdown() {
  	return _imaLinkShutDown;
  }
  
  public String getLineRate( ) {
    return _lineRate;
  }

  public int getMinLinks( ) {
    return _minLinks;
  }

  public boolean is4SHDSL( ) {
    return _is4SHDSL;
  }

  public boolean isFourWireEnhanced( ) {
    return _fourWireEnhanced;
  }

  public boolean isImaGroupShutdown() {
    return _imaGroupShutdown;
  }
  
  /**
   * Fills the fields from the subcommands of cmdVal and only ever sets them, so running it twice
   * adds the shutdown links twice; the bundling type must already be set for the IMA defaults
   * below to apply.
   */
  public void populate(ConfigValues config, CmdValues cmdVal) throws
  XDMException, CliGPBException {
    Log log = Log.getLog( );
    log.debug("SHDSL Controller: DSLGroup populate");
    if (config == null) {
      return;  
    }
    String annex, val;
    ConfigValues subCmds = cmdVal.getModeCmdsValues();

    if (subCmds == null) {
      return;
    }
    else {
      if (subCmds != null) {
        // Presets the IMA defaults so that a configuration with no clock-mode or minimum-links
        // line reads as CTC with 1 link.
        if (this._dslBundlingType == DSLGroup.IMA) {
        	_clockMode = DSLGroup.MODE_CTC;
          _minLinks = 1;
        }
        for (int i = 0; i < subCmds.numCmds( ); i++) {
          CmdValues cmd = subCmds.getCmdValues(i);
          if(cmd.getCmdName().equals(KEY_SHDSL)) {
          if (cmd.containsKey(KEY_ANNEX)) {
            annex = cmd.getValue(KEY_ANX);
            // An annex string outside the six known forms leaves _annex unchanged.
            if (annex.compareTo("A") == 0) {
              _annex = DSLGroup.ANNEX_A;
            } else if (annex.compareTo("A-B") == 0) {
              _annex = DSLGroup.ANNEX_AB;
            } else if (annex.compareTo("B") == 0) {
              _annex = DSLGroup.ANNEX_B;
            } else if (annex.compareTo("F") == 0 ||
                annex.compareTo("F-G") == 0 ||
                annex.compareTo("G") == 0) {
              if (annex.compareTo("F") == 0) {
                _annex = DSLGroup.ANNEX_F;
              }
              if (annex.compareTo("F-G") == 0){
                _annex = DSLGroup.ANNEX_FG;
              }
              if (annex.compareTo("G") == 0){
                _annex = DSLGroup.ANNEX_G;
              }
              
              // Coding is read only for annex F, F-G or G; for other annexes any coding value is
              // ignored.
              if (cmd.containsKey(KEY_CODING)) {
                String coding = cmd.getValue(KEY_LINE_CODING);
                if (coding.compareTo("16-TCPAM") == 0) {
                  _codingType = DSLGroup.CODING_16TCPAM;
                } else if (coding.compareTo("32-TCPAM") == 0) {
                  _codingType = DSLGroup.CODING_32TCPAM;
                }
              }
            }
          }
          // The rate and 4-wire checks sit inside the shdsl branch, so only shdsl commands can set
          // them.
          if (cmd.containsKey(KEY_RATE)) {
                        _lineRate =  cmd.getValue(KEY_RATE_VAL);
            }
          // Enhanced 4-wire mode is recognised only when the 4-wire, mode and enhanced keys are
          // all present; their absence never clears the flag.
          if (cmd.containsKey(KEY_4WIRE)) {
            if (cmd.containsKey(KEY_MODE)) {
              if (cmd.containsKey(KEY_ENHANCED)) {
                _fourWireEnhanced = true;
              }
            }
          }
          }
          if(cmd.getCmdName().equals(KEY_IMA)){
            if (cmd.containsKey(KEY_GROUP)) {
              if (cmd.containsKey(KEY_CLOCK_MODE)) {
                val = cmd.getValue(KEY_CLOCKMODE);
                // Only itc changes the mode; ctc relies on the preset, so a non-IMA group with ctc
                // keeps its previous value.
                if (val.compareTo("itc") == 0) {
                  _clockMode = DSLGroup.MODE_ITC;
                }
              }
              if (cmd.containsKey(KEY_MIN_LINKS)) {
                 // Throws NumberFormatException if numLinks is not an integer.
                 _minLinks = Integer.parseInt(cmd.getValue(KEY_NUMLINKS));
              }
              // For an ima group command, the presence of an action key is what marks the group as
              // shut down.
              if(cmd.containsKey(KEY_ACTION)) {
                _imaGroupShutdown = true;
              }
            }
            if(cmd.containsKey(KEY_LINK)) {
              // Only link commands whose action is shutdown are recorded.
              if(cmd.getValue(KEY_ACTION).equals(KEY_SHUTDOWN)) {
                _imaLinkShutDown.add(cmd.getValue(KEY_LINK_NUMBER));
              }
            }
          }
        }
      }
    }
    return;
  }

  /**
   * Writes the fields to standard output; the IMA-specific lines appear only for IMA bundling.
   */
  public void print( ) {
    System.out.println("DSL Group Number  : " + _dslGroupNo);
    System.out.println("Pairs : " + _dslPairs.toString( ));
    System.out.println("Bundling Type : " + _dslBundlingType);
    System.out.println("SHDSL Annex : " + _annex);
    System.out.println("SHDSL LineCoding : " + _codingType);
    System.out.println("SHDSL Rate : " + _lineRate);
    if (_dslBundlingType == DSLGroup.IMA) {
      System.out.println("IMA Group Clock Mode :" + _clockMode);
      System.out.println("IMA Group Minimum Links : " + _minLinks);
      System.out.println("is IMA Group(s) Shutdown : " + _imaGroupShutdown);
      System.out.println("IMA Link(s) Shutdown : " + _imaLinkShutDown.toString());
    }
  }



  /**
   * Annex F, F-G or G forces the coding to 16-TCPAM, so setAnnex(ANNEX_FG) leaves the coding at 0;
   * other annexes keep the current coding.
   */
  public void setAnnex(int annex) {
    if (annex == ANNEX_F || annex == ANNEX_FG || annex == ANNEX_G) {
      this._codingType = DSLGroup.CODING_16TCPAM;
    }
    this._annex = annex;
    setModified( );
  }

  public void setClockMode(int mode) {
    this._clockMode = mode;
    setModified( );
  }

  public void setCodingType(int type) {
    this._codingType = type;
    setModified( );
  }

  /**
   * Choosing IMA overwrites any earlier clock mode and minimum links with CTC and 1.
   */
  public void setDSLBundlingType(int bundlingType) {
    this._dslBundlingType = bundlingType;
    if (_dslBundlingType == DSLGroup.IMA) {
      _clockMode = DSLGroup.MODE_CTC;
      _minLinks = 1;
    }
    setModified( );

  }

  /**
   * For groups "0" and "1", creates an Atm interface and puts it into the device's interface
   * table, IMA-named when this is a 4SHDSL IMA group; the flag and the bundling type must
   * therefore be set first, and the parent chain must be attached. The DSLGroups key is not
   * updated.
   */
  public void setDSLGroupNo(String groupNo) {
    if (groupNo.equals("0") || groupNo.equals("1")) {
      Atm atm;
      IfID ifid;
      SHDSLController parent = (SHDSLController) ((DSLGroups) this.getParent())
                                   .getParent( );
      if(is4SHDSL() && _dslBundlingType == IMA) {
        String imaVal = "IMA" + groupNo;
        ifid = new IfID(1011, parent.getID( ).getSlot( ), parent.getID( )
               .getModuleSlot( ), Integer.parseInt(groupNo), -1, 0, imaVal);      
      }
      else {
      ifid = new IfID(1011, parent.getID( ).getSlot( ), parent.getID( )
          .getModuleSlot( ), Integer.parseInt(groupNo), -1, 0);
      }    
      atm = new Atm(ifid);
      DeviceBase dev = (DeviceBase) this.getDevice( );
      XDMInterfaces ifs = dev.getIfs( );
      ifs.put(ifid, atm);
    }
    this._dslGroupNo = groupNo;
    setModified( );
  }


  public void setDSLPairs(Vector pairs) {
    // The shutdown list is adjusted only for a 4SHDSL IMA group that has at least minLinks pairs;
    // every other case just stores the pairs and the rate.
    if (_is4SHDSL && _dslBundlingType == DSLGroup.IMA && pairs.size( ) >= this._minLinks) {
        this._dslPairs = pairs;
        
        // The rate follows the pair count, e.g. three pairs give "6912".
        this._lineRate = Integer.toString(2304 * pairs.size( ));
       //shutdown logic for IMA
        Vector v = MiscUtils.getDiffElements(_imaLinkShutDown, pairs);
        // The shutdown list is replaced by the result of MiscUtils.getDiffElements only when that
        // result is non-empty; an empty result keeps the old list.
        _imaLinkShutDown = v.size() == 0 ? _imaLinkShutDown : v;        
    } else {
      this._dslPairs = pairs;
      this._lineRate = Integer.toString(2304 * pairs.size( ));
    }
    setModified( );
  }

  public void setFourWireEnhanced(boolean wireEnhanced) {
    this._fourWireEnhanced = wireEnhanced;
    setModified( );
  }

  public void setImaGroupShutdown(boolean shutdown){
    _imaGroupShutdown = shutdown;
    setModified();
  }
  
  public void setImaLinkShutdown(Vector pairVal){
    _imaLinkShutDown = pairVal;
    setModified();
  }
  /**
   * Unlike the other setters, this one does not mark the object modified.
   */
  public void setIs4SHDSL(boolean is4shdsl) {
    this._is4SHDSL = is4shdsl;
  }

  public void setLineRate(String rate) {
    this._lineRate = rate;
    setModified( );
  }

  public void set_minLinks(int links) {
    this._minLinks = links;
    setModified( );
  }


}
