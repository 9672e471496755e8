/*
 * Holds the 802.1X (dot1x) settings of one interface: port control, PAE role, reauthentication,
 * timers and retry counts. populate reads existing "dot1x" commands from a parsed configuration
 * into the fields. The setters change the fields and call setModified. generateDelta compares the
 * object with its backup and adds one CmdValues per changed setting. A port-control change may
 * instead be wrapped in the interface's mode command and handed to the device through
 * generateLastCmd, so it runs after other commands.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.util.Util;

/**
 * Fields start at the same values in every new object, so a freshly built instance doubles as the
 * "nothing configured" baseline in generateDelta.
 */
public class Dot1xAttributes extends XDMObject
{
   // port control 
   public static final int PORT_CONTROL_AUTO = 0;
   public static final int PORT_CONTROL_FORCE_AUTH = 1;
   public static final int PORT_CONTROL_FORCE_NO_AUTH = 2;

   // pae
   public static final int PAE_AUTH = 0;
   public static final int PAE_SUPP = 1;
   public static final int PAE_BOTH = 2;
   public static final int PAE_NONE = 3;

   /**
    * When true, generateDelta emits the "server" keyword and does not emit the numeric
    * _reauthTimeout, though that number is kept.
    */
   private boolean  _reauthFromServer   = false;
   /**
    * FORCE_AUTH and NONE are the starting states, so a new object emits no port-control or PAE
    * command against another new object.
    */
   private int      _portControl        = PORT_CONTROL_FORCE_AUTH;
   private int      _paeType            = PAE_NONE;
   private boolean  _reauthentication   = false;
   /**
    * Set only in the constructor; setDefaultValues leaves this field, the two flags, port control
    * and PAE type untouched.
    */
   private int      _reauthTimeout;
   private int      _serverTimeout;
   private int      _supplicantTimeout;
   private int      _suppRetriesTimeout;
   private int      _quietPeriod;
   private int      _rateLimitPeriod;
   private int      _maxRetries;
   private int      _maxReauthAttempts;

   /**
    * Key names serve both as keywords when building commands in generateDelta and as lookup keys
    * in populate, so a rename must keep both in step with the command parser.
    */
   private static final String KEY_DOT1X          = "dot1x";
   private static final String KEY_PORT_CONTROL   = "port-control"; 
   private static final String KEY_PAE            = "pae";
   private static final String KEY_REAUTH         = "reauthentication";
   private static final String KEY_REAUTH_REQ     = "max-reauth-req";
   private static final String KEY_REQ            = "max-req";
   private static final String KEY_REAUTH_PERIOD  = "reauth-period";
   private static final String KEY_QUIET_PERIOD   = "quiet-period";
   private static final String KEY_RATELIMIT      = "ratelimit-period";
   private static final String KEY_TX             = "tx-period";
   private static final String KEY_SERVER_TIMEOUT = "server-timeout";
   private static final String KEY_SUPP_TIMEOUT   = "supp-timeout";

   /**
    * VAL_ names label value slots, while KEY_SERVER and KEY_TIMEOUT are keywords stored with their
    * own name as value.
    */
   private static final String VAL_CONTROL    = "controlType";
   private static final String VAL_PAE        = "paeType";
   private static final String VAL_REAUTH_REQ = "maxReauth";
   private static final String VAL_REQ        = "maxReq";
   private static final String KEY_SERVER     = "server";
   private static final String KEY_TIMEOUT    = "timeout";
   private static final String VAL_TIMEOUT    = "period";
   
   /**
    * A parentless instance works for comparison, but generateDelta on it fails for non-FORCE_AUTH
    * port control, because it casts getParent().
    */
   public Dot1xAttributes()
   {
      this(null, false);
   }

   public Dot1xAttributes(XDMObject parent)
   {
      this(parent, false);
   }

   /**
    * _reauthFromServer is assigned again here although its field initializer already gives false;
    * the timer defaults then come from setDefaultValues.
    */
   public Dot1xAttributes(XDMObject parent, boolean readOnly)
   {
      super(parent, readOnly);
      _reauthFromServer  = false;
      _reauthTimeout     = Dot1xConstants.REAUTH_TIMEOUT_DEFAULT;
      setDefaultValues();
   }

   /**
    * Equal only for the exact same runtime class with all twelve settings matching; parent and
    * read-only state are not compared.
    */
   public boolean equals(Object obj)
   {
      if(obj == this) return true;
      if(obj == null || !obj.getClass().equals(this.getClass())) return false;
      Dot1xAttributes attrib = (Dot1xAttributes)obj;
      return (_portControl == attrib._portControl &&
              _paeType == attrib._paeType &&
              attrib._reauthFromServer == _reauthFromServer &&
              attrib._reauthentication == _reauthentication &&
              attrib._maxReauthAttempts == _maxReauthAttempts &&
              attrib._maxRetries == _maxRetries &&
              attrib._quietPeriod == _quietPeriod &&
              attrib._rateLimitPeriod == _rateLimitPeriod &&
              attrib._reauthTimeout == _reauthTimeout &&
              attrib._serverTimeout == _serverTimeout &&
              attrib._suppRetriesTimeout == _suppRetriesTimeout &&
              attrib._supplicantTimeout == _supplicantTimeout);
   }

   /**
    * Order matters: port control first, then PAE, then the other settings, which are skipped when
    * PAE is NONE. For example, with the backup at PAE AUTH and quiet period 60, and this object at
    * PAE NONE and quiet period 90, only the PAE command is added.
    */
   public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException
   {
      // A backup of another type is rejected before any command is added to values.
      if(backup != null && !(backup instanceof Dot1xAttributes))
         throw new XDMException(4);

      // A null backup is replaced with a default object, so every setting that differs from its
      // default emits a command. For example, port control AUTO differs from the default
      // FORCE_AUTH.
      Dot1xAttributes bObj = (backup == null ? null : (Dot1xAttributes)backup);
      // this is workaround for a dot1x backup object being null 
      // which is impossible to have in theory
      if(bObj == null)
         bObj = new Dot1xAttributes();

      CmdValues cmd;      

      /////////////////////////////////////////////////////////////////////////
      // Port Control Command 
      //
      if(_portControl != bObj.getPortControl())
      {
         // The keyword is stored under its own name, the same pattern used for every keyword
         // below.
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_PORT_CONTROL, KEY_PORT_CONTROL);
         
         // FORCE_AUTH carries no control value and sets action 2 instead. An unknown value leaves
         // the command with only the keyword.
         switch(_portControl)
         {
            case PORT_CONTROL_AUTO:
               cmd.addValue(VAL_CONTROL, "auto");
               break;
            case PORT_CONTROL_FORCE_AUTH:
               cmd.setAction(2);
               break;
            case PORT_CONTROL_FORCE_NO_AUTH:
               cmd.addValue(VAL_CONTROL, "force-unauthorized");
               break;
         }

         // unless forced authorized, the command may need to be run
         // as the last command.
         if(_portControl != PORT_CONTROL_FORCE_AUTH)
         {
            // Find last command outside of dot1x.
            XDMInterfaceBase lanInterface = null;
            // Requires the parent to be an XDMInterfaceBase. The backup interface is used, not the
            // live one.
            XDMInterfaceBase parent = ((XDMInterfaceBase)getParent()).getBackup();

            boolean isInterfaceShutDown = false;
            // For switch ports the target is the access VLAN, or the backup BVI of its bridge
            // group when the bridge group is above 0. For other interfaces the target is the
            // parent's backup itself.
            if(getParent() instanceof EthernetSwitchPort)
            {
               // Get the access vlan.
               lanInterface = ((EthernetSwitchPort) parent).getAccessVLAN();
               // if necessary retrieve associated BVI interface 
               if(lanInterface != null && lanInterface.getBridgeGroup () > 0)
                  lanInterface = Util.
                                              getBVIInterfaceAssociatedToBridgeGroup(lanInterface.getBridgeGroup()).
                                              getBackup();
               // Shutdown is tested only for switch ports, so other interfaces go straight to the
               // isPointedIf check.
               isInterfaceShutDown = parent.isShutdown();
            }
            else
            {
               lanInterface = parent;
            }
            // Any one of these three conditions adds the command straight into values instead of
            // deferring it.
            if(lanInterface == null || !lanInterface.isPointedIf() || isInterfaceShutDown)
            {
               /*
                * If either there is:
                *            1) no access vlan, or
                *            2) if the interface has not been created, or
                *            3) if the interface is been shutdown.
                *          then the dot1x portcontrol command is added directly.
                */
               values.addCmdValues(cmd);
            }
            else
            {
               // The command is deferred and is not added to values in this call.
               generateLastCmd(cmd, parent);
            }
         }
         else
            values.addCmdValues(cmd);
      }
      
      /////////////////////////////////////////////////////////////////////////
      // PAE type command
      // 
      if(_paeType != bObj.getPaeType())
      {
         // Every PAE change adds its command directly; unlike port control, it is never deferred.
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_PAE, KEY_PAE);
         
         switch(_paeType)
         {
            case PAE_AUTH:
               cmd.addValue(VAL_PAE, "authenticator");
               break;
            case PAE_SUPP:
               cmd.addValue(VAL_PAE, "supplicant");
               break;
            case PAE_BOTH:
               cmd.addValue(VAL_PAE, "both");
               break;
            // NONE sets action 2 with no PAE value, matching how FORCE_AUTH is handled above.
            case PAE_NONE:
               cmd.setAction(2);
               break;
         }
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // If the PAE type is set to "None" then the rest of attributes are
      // automatically set to default values, so don't generate any commands
      // for these attributes.
      if(_paeType == PAE_NONE)
         return;
      
      /////////////////////////////////////////////////////////////////////////
      // Reauthentication enable command
      //
      if (_reauthentication != bObj.isReauthEnabled())
      {
         // Disabling reuses the same keyword with action 2, with no value added.
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_REAUTH, KEY_REAUTH);
         if(!_reauthentication)
            cmd.setAction(2);
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // timeout reauth-period command
      //
      if(_reauthFromServer != bObj.isReauthFromServer() ||
         _reauthTimeout != bObj.getReauthPeriod())
      {
         // One command covers both the server flag and the numeric period, so a change in either
         // rebuilds it. Only the active form is written: "server" or the period.
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
         cmd.addValue(KEY_REAUTH_PERIOD, KEY_REAUTH_PERIOD);
         if(_reauthFromServer)
            cmd.addValue(KEY_SERVER, KEY_SERVER);
         else
            cmd.addValue(VAL_TIMEOUT, Integer.toString(_reauthTimeout));
         values.addCmdValues(cmd);
      }
      
      /////////////////////////////////////////////////////////////////////////
      // timeout server-timeout
      //
      if(_serverTimeout != bObj.getServerTimeout())
      {
         // The server-timeout, supp-timeout, tx-period and quiet-period blocks all share one
         // shape: the timeout keyword, the setting keyword and the number under VAL_TIMEOUT.
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
         cmd.addValue(KEY_SERVER_TIMEOUT, KEY_SERVER_TIMEOUT);
         cmd.addValue(VAL_TIMEOUT, Integer.toString(_serverTimeout));
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // timeout supp-timeout
      //
      if(_supplicantTimeout != bObj.getSupplicantTimeout())
      {
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
         cmd.addValue(KEY_SUPP_TIMEOUT, KEY_SUPP_TIMEOUT);
         cmd.addValue(VAL_TIMEOUT, Integer.toString(_supplicantTimeout));
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // timeout tx-period command
      //
      if(_suppRetriesTimeout != bObj.getSupplicantRetriesTimeout())
      {
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
         cmd.addValue(KEY_TX, KEY_TX);
         cmd.addValue(VAL_TIMEOUT, Integer.toString(_suppRetriesTimeout));
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // timeout quiet-period command
      //
      if(_quietPeriod != bObj.getQuietPeriod())
      {
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
         cmd.addValue(KEY_QUIET_PERIOD, KEY_QUIET_PERIOD);
         cmd.addValue(VAL_TIMEOUT, Integer.toString(_quietPeriod));
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // timeout ratelimit-period
      //
      if(_rateLimitPeriod != bObj.getRatelimitPeriod())
      {
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_TIMEOUT, KEY_TIMEOUT);
         cmd.addValue(KEY_RATELIMIT, KEY_RATELIMIT);
         // The default rate-limit period is 0, below RATELIMIT_PERIOD_MIN. Returning to it sets
         // action 2 with no number, while any other value writes the period.
         if(_rateLimitPeriod == Dot1xConstants.RATELIMIT_PERIOD_DEFAULT)
            cmd.setAction(2);
         else
            cmd.addValue(VAL_TIMEOUT, Integer.toString(_rateLimitPeriod));
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // retries request command
      //
      if(_maxRetries != bObj.getMaxRetries())
      {
         // Retry counts are written as decimal strings under their own value slot, not under
         // VAL_TIMEOUT.
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_REQ, KEY_REQ);
         cmd.addValue(VAL_REQ, Integer.toString(_maxRetries));
         values.addCmdValues(cmd);
      }

      /////////////////////////////////////////////////////////////////////////
      // retries reauth_request command
      //
      if(_maxReauthAttempts != bObj.getMaxReauthAttempts())
      {
         cmd = new CmdValues(KEY_DOT1X);
         cmd.addValue(KEY_REAUTH_REQ, KEY_REAUTH_REQ);
         cmd.addValue(VAL_REAUTH_REQ, Integer.toString(_maxReauthAttempts));
         values.addCmdValues(cmd);
      }
   }

   /**
    * Builds the parent interface's mode command, nests cmd inside it as its only sub-command and
    * registers the result with the device in slot 3, replacing whatever the device keeps there.
    */
   private void generateLastCmd(CmdValues cmd, XDMInterfaceBase parent)
   {
      // Requires getDevice() to return a DeviceBase.
      DeviceBase device = (DeviceBase)getDevice();
      CmdValues last = parent.generateInterfaceCmd();
      
      ConfigValues config = new ConfigValues();
      config.addCmdValues(cmd);
      last.setModeCmdsValues(config);
      device.setLastCmd(3, last);
   }

   public int getMaxReauthAttempts()
   {
      return _maxReauthAttempts;
   }

   public int getMaxRetries()
   {
      return _maxRetries;
   }

   public int getPaeType()
   {
      return _paeType;
   }

   public int getPortControl()
   {
      return _portControl;
   }

   public int getQuietPeriod()
   {
      return _quietPeriod;
   }

   public int getRatelimitPeriod()
   {
      return _rateLimitPeriod;
   }

   public int getReauthPeriod()
   {
      return _reauthTimeout;
   }

   public int getServerTimeout()
   {
      return _serverTimeout;
   }

   public int getSupplicantRetriesTimeout()
   {
      return _suppRetriesTimeout;
   }

   public int getSupplicantTimeout()
   {
      return _supplicantTimeout;
   }

   /**
    * True only for AUTO port control with PAE AUTH or BOTH; setDot1xAuthentication(true) reaches
    * this state from any of the four PAE constants.
    */
   public boolean isDot1xAuthEnabled()
   {
      return ((_portControl == PORT_CONTROL_AUTO) &&
              (_paeType == PAE_AUTH || _paeType == PAE_BOTH));
   }

   public boolean isReauthEnabled()
   {
      return _reauthentication;
   }

   public boolean isReauthFromServer()
   {
      return _reauthFromServer;
   }

   /**
    * Updates only the fields whose commands appear; any other field keeps its current value. A
    * null config or no matching commands leaves the object as it is.
    */
   public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
   {
      if(config == null) return;

      // No show command for dot1x attributes.
      // So just pass ".*" for the regex
      //
      ConfigValues cv = config.getCmds(KEY_DOT1X, ".*", ".*", false);
      // Fetches every dot1x command with match-all patterns, because there is no show command to
      // narrow the search.
      if(cv == null) return;

      int noOfCmds = cv.numCmds();
      for(int i = 0; i < noOfCmds; i++)
      {
         CmdValues cmd = cv.getCmdValues(i);
         // Branches are tested in order and the first key found wins, so each command sets at most
         // one setting.
         if(cmd.containsKey(KEY_PORT_CONTROL))
         {
            String controlType = cmd.getValue(VAL_CONTROL);
            // Any control value other than "auto" and "force-unauthorized" falls back to
            // FORCE_AUTH.
            if(controlType.equals("auto"))
               _portControl = PORT_CONTROL_AUTO;
            else if(controlType.equals("force-unauthorized"))
               _portControl = PORT_CONTROL_FORCE_NO_AUTH;
            else 
               _portControl = PORT_CONTROL_FORCE_AUTH;
         }
         else if(cmd.containsKey(KEY_PAE))
         {
            String paeType = cmd.getValue(VAL_PAE);
            // An unrecognised PAE value leaves _paeType unchanged instead of resetting it to NONE.
            if(paeType.equals("authenticator"))
               _paeType = PAE_AUTH;
            else if(paeType.equals("supplicant"))
               _paeType = PAE_SUPP;
            else if(paeType.equals("both"))
               _paeType = PAE_BOTH;
           
         }
         else if(cmd.containsKey(KEY_REAUTH))
         {
            // Presence alone enables reauthentication; populate never sets it back to false.
            _reauthentication = true;
         }
         else if (cmd.containsKey(KEY_REAUTH_PERIOD))
         {
            // A "server" form sets the flag but leaves _reauthTimeout as it was, and nothing here
            // clears the flag again.
            if(cmd.containsKey(KEY_SERVER))         
               _reauthFromServer = true;
            else
               _reauthTimeout = Integer.parseInt(cmd.getValue(VAL_TIMEOUT));
         }
         else if(cmd.containsKey(KEY_REAUTH_REQ))
         {
            // Integer.parseInt throws NumberFormatException on a non-numeric value, which stops
            // the loop part way through; the same holds for each parse below.
            _maxReauthAttempts = Integer.parseInt(cmd.getValue(VAL_REAUTH_REQ));
         }
         else if(cmd.containsKey(KEY_REQ))
         {
            _maxRetries = Integer.parseInt(cmd.getValue(VAL_REQ));
         }
         else if(cmd.containsKey(KEY_QUIET_PERIOD))
         {
            _quietPeriod = Integer.parseInt(cmd.getValue(VAL_TIMEOUT));
         }
         else if(cmd.containsKey(KEY_RATELIMIT))
         {
            _rateLimitPeriod = Integer.parseInt(cmd.getValue(VAL_TIMEOUT));
         }
         else if(cmd.containsKey(KEY_TX))
         {
            _suppRetriesTimeout = Integer.parseInt(cmd.getValue(VAL_TIMEOUT));
         }
         else if(cmd.containsKey(KEY_SERVER_TIMEOUT))
         {
            _serverTimeout = Integer.parseInt(cmd.getValue(VAL_TIMEOUT));
         }
         else if(cmd.containsKey(KEY_SUPP_TIMEOUT))
         {
            _supplicantTimeout = Integer.parseInt(cmd.getValue(VAL_TIMEOUT));
         }
      }
   }

   /**
    * Resets the five timers and the two retry counts to the Dot1xConstants defaults and does not
    * call setModified.
    */
   public void setDefaultValues()
   {
      _serverTimeout       = Dot1xConstants.SERVER_TIMEOUT_DEFAULT;
      _supplicantTimeout   = Dot1xConstants.SUPPLICANT_TIMEOUT_DEFAULT;
      _suppRetriesTimeout  = Dot1xConstants.SUPPLICANT_RETRIES_TIMEOUT_DEFAULT;
      _rateLimitPeriod     = Dot1xConstants.RATELIMIT_PERIOD_DEFAULT;
      _quietPeriod         = Dot1xConstants.QUIET_PERIOD_DEFAULT;
      _maxRetries          = Dot1xConstants.NO_RETRIES_DEFAULT;
      _maxReauthAttempts   = Dot1xConstants.NO_REAUTH_ATTEMPTS_DEFAULT;
   }
   
   /**
    * Enabling sets AUTO and adds the authenticator role: AUTH or NONE become AUTH, and SUPP or
    * BOTH become BOTH. Disabling sets FORCE_AUTH and drops only that role: AUTH becomes NONE, BOTH
    * becomes SUPP, and SUPP or NONE stay as they are.
    */
   public void setDot1xAuthentication(boolean enable)
   {
      if(enable)
      {
         _portControl = PORT_CONTROL_AUTO;
         switch(_paeType)
         {
            case PAE_AUTH:
            case PAE_NONE:
               _paeType = PAE_AUTH;
               break;
            case PAE_SUPP:
            case PAE_BOTH:
               _paeType = PAE_BOTH;
               break;
         }
      }
      else
      {
         _portControl = PORT_CONTROL_FORCE_AUTH;
         switch(_paeType)
         {
            case PAE_AUTH:
               _paeType = PAE_NONE;
               break;
            case PAE_BOTH:
               _paeType = PAE_SUPP;
               break;
         }
      }
      setModified();
   }

   /**
    * Setters do no range checks against the Dot1xConstants limits; each stores the value as given
    * and marks the object modified.
    */
   public void setMaxReauthAttempts(int count)
   {
      _maxReauthAttempts = count;
      setModified();
   }

   public void setMaxRetries(int count)
   {
      _maxRetries = count;
      setModified();
   }
   
   /**
    * Accepts any int, but generateDelta and the other methods act only on the four PAE constants.
    */
   public void setPaeType(int paeType)
   {
      _paeType = paeType;
      setModified();
   }
   
   public void setPortControl(int portControl)
   {
      _portControl = portControl;
      setModified();
   }

   public void setQuietPeriod(int time)
   {
      _quietPeriod = time;
      setModified();
   }
   
   public void setRatelimitPeriod(int time)
   {
      _rateLimitPeriod = time;
      setModified();
   }

   public void setReauthFromServer(boolean flag)
   {
      _reauthFromServer = flag;
      setModified();
   }

   public void setReauthPeriod(int reauth)
   {
      _reauthTimeout = reauth;
      setModified();
   }

   public void setReauthentication(boolean reauth)
   {
      _reauthentication = reauth;
      setModified();
   }

   public void setServerTimeout(int time)
   {
      _serverTimeout = time;
      setModified();
   }

   public void setSupplicantRetriesTimeout(int time)
   {
      _suppRetriesTimeout = time;
      setModified();
   }

   public void setSupplicantTimeout(int time)
   {
      _supplicantTimeout = time;
      setModified();
   }
}
