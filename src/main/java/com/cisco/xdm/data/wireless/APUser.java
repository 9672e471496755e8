/*
 * Holds one local user account from a device's username configuration: a name, a privilege level,
 * a plain password and/or a secret with their encryption types, an optional view name and a
 * one-time flag. populate fills the fields from a parsed username command, the setters change them
 * and call setModified, and generateDelta compares the user with a backup copy to queue username
 * commands on the device. _hasPassword is shared state: the constructors and the password and
 * secret setters derive it from whether either string is non-empty, populate derives it from the
 * nopassword keyword, and generateDelta reads it to choose between the password, secret and
 * nopassword forms. clone copies all ten fields and equals compares all ten, so a backup copy
 * stays equal until something is edited.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class APUser extends XDMObject {

    // User Pwd Encryption types
    public static final int U_PWD_ENCR_NONE = 0;
    /**
     * These are the only user-password encryption codes setEncr accepts; the constructors and
     * populate store whatever value they are given without this check.
     */
    public static final int U_PWD_ENCR_CISCO = 7;

    // Secret Pwd Encryption type
    public static final int S_PWD_ENCR_NONE = 0;
    /**
     * These are the only secret encryption codes setEncrSecret accepts; the constructors and
     * populate store other values unchecked.
     */
    public static final int S_PWD_ENCR_CISCO = 5;

    private String _name = "";
    /**
     * The constructors and setters set this when either _pwd or _pwdSecret is non-empty, so it
     * also covers the secret. populate instead sets it from the absence of the nopassword keyword.
     */
    private boolean _hasPassword = false;
    /**
     * generateDelta emits the view clause only when this is true and _viewName is also non-blank.
     */
    private boolean _hasViewName = false;
    private int _encryption = U_PWD_ENCR_NONE;
    private String _pwd = "";
    private String _viewName = "";
    private String _pwdSecret = "";
    private int _encryptionSecret = S_PWD_ENCR_NONE;
    /**
     * The default level of 1 stays unless a constructor that takes a privilege, a parsed priv
     * value or setPrivilege replaces it.
     */
    private int _privilege = 1;
    /**
     * Only populate sets this, when the one-time keyword is present. generateDelta never emits it,
     * but equals and clone include it.
     */
    private boolean _oneTime = false;

    //Constructor
    public APUser() {
        // Leaves every field at its declared default: empty strings, no password, no view,
        // encryption 0 and privilege 1.
        super(null);
    }

    /**
     * @param name Name
     */
    public APUser( String name ) {
        super(null);
        // A null name keeps the empty default, so _name stays non-null and equals can call
        // equalsIgnoreCase on it.
        if( name != null )
            _name = name;
    }

    /**
     * @param name Name
     * @param privilege
     * @param password
     * @param encr Encryption type
     */
    public APUser ( String name, int privilege, String password, int encr ) {
        super(null);
        if( name != null )
            _name = name;
        if( password != null )
            _pwd = password;
        // Presence is judged after the null check, so passing null or "" leaves _hasPassword
        // false.
        if( _pwd.length() > 0 )
            _hasPassword = true;

        _privilege = privilege;
        _encryption = encr;
    }

    /**
     * @param name Name
     * @param privilege
     * @param password
     * @param encr Encryption type
     */
    public APUser ( String name, int privilege, String password, int encr, boolean isSecret ) {
        super(null);
        if( name != null )
            _name = name;
        // isSecret sends the password and encr to the secret pair instead of the plain pair, and
        // the other pair keeps its defaults. For example, ("bob", 15, "x", 5, true) gives
        // _pwdSecret "x", _encryptionSecret 5, _pwd "", _encryption 0, and hasSecret() returns
        // true.
        if( isSecret ) {
            if( password != null )
                _pwdSecret = password;
            if( _pwdSecret.length() > 0 )
                _hasPassword = true;

            _encryptionSecret = encr;
        }
        else {
            if( password != null )
                _pwd = password;
            if( _pwd.length() > 0 )
                _hasPassword = true;
              
            _encryption = encr;
        }

        _privilege = privilege;
    }

    /**
     * @param name Name
     * @param privilege
     * @param password
     * @param encr Encryption type
     */
    public APUser ( String name, int privilege, String viewname, String password, int encr ) {
        super(null);
        if( name != null )
            _name = name;
        if( password != null )
            _pwd = password;
        if( _pwd.length() > 0 )
            _hasPassword = true;
        // Any non-null viewname, even an empty one, marks the view as present. generateDelta still
        // skips a blank name because it also checks the trimmed length.
        if( viewname != null ) {
            _viewName = viewname;
            _hasViewName = true;
        }

        _privilege = privilege;
        _encryption = encr;
    }        

    /**
     * @param name Name
     * @param password
     * @param encr Encryption type
     */
    public APUser( String name, String password, int encr ) {
        super(null);
        if( name != null )
            _name = name;
        if( password != null )
            _pwd = password;
        if( _pwd.length() > 0 )
            _hasPassword = true;

        // Privilege is not a parameter here, so it stays at the default of 1.
        _encryption = encr;
    }

    public APUser( String name, String password, int encr, boolean isSecret ) {
        super(null);
        if( name != null )
            _name = name;
        // Uses the same secret-or-plain split as the five-argument isSecret constructor, but
        // privilege keeps its default of 1.
        if( isSecret ) {
            if( password != null )
                _pwdSecret = password;
            if( _pwdSecret.length() > 0 )
                _hasPassword = true;

            _encryptionSecret = encr;
        }
        else {
            if( password != null )
                _pwd = password;
            if( _pwd.length() > 0 )
                _hasPassword = true;
            
            _encryption = encr;
        }           
    }

    // creates a clone of this 
    public Object clone() {
        // Starts from the no-argument constructor, so the copy has the same null parent, and then
        // copies every field including _oneTime.
        APUser user = new APUser();
        user._name = _name;
        user._encryption = _encryption;
        user._privilege = _privilege;
        user._hasPassword = _hasPassword;
        user._encryptionSecret = _encryptionSecret;
        user._pwdSecret = _pwdSecret;
        user._pwd = _pwd;
        user._viewName = _viewName;
        user._hasViewName = _hasViewName;
        user._oneTime = _oneTime;
           
        return user;
    }

    // MARK: - Public Methods
    
    public boolean equals( Object obj ) {

        if( obj == null || !(obj instanceof APUser) ) {
            return false;
        }
        APUser userObj = (APUser)obj;
        // Names and view names compare ignoring case, while passwords and secrets must match
        // exactly. Every one of the ten fields must agree, so changing any of them makes
        // generateDelta treat the user as modified.
        return _name.equalsIgnoreCase(userObj._name) 
                && _encryption == userObj._encryption
                && _privilege == userObj._privilege
                && _hasPassword == userObj._hasPassword
                && _encryptionSecret == userObj._encryptionSecret
                && _pwdSecret.equals(userObj._pwdSecret)
                && _pwd.equals(userObj._pwd)
                && _viewName.equalsIgnoreCase(userObj._viewName)
                && _hasViewName == userObj._hasViewName
                && _oneTime == userObj._oneTime;     
    } 
   
    public void generateDelta( XDMObject backup, ConfigValues values ) throws XDMException {
        // The device collects the generated commands, and each one is handed over through
        // setLastCmd with index 0.
        DeviceBase dev = (DeviceBase)getDevice();
        
        // A backup-flagged object means the user was removed, and a backup that differs means it
        // changed. In both cases a username command with action 2 that carries only the name is
        // issued, so a modify becomes a removal followed by the add below.
        if( isBackup() || (backup != null && !backup.equals( this )) ) {
            // DELETE or MODIFY
            CmdValues cmd = new CmdValues( KEY_USERNAME );
            cmd.addValue( KEY_NAME, _name );
            cmd.setAction( 2 );
            dev.setLastCmd( 0, cmd );
        }
        // Runs for a new user (no backup) or for a changed one. When the backup is equal, neither
        // block runs and no command is produced.
        if( !isBackup() && (backup == null || (backup != null && !backup.equals( this ))) ) {
            // ADD or MODIFY
            CmdValues cmd = new CmdValues( KEY_USERNAME );
            cmd.addValue( KEY_NAME, _name );
            Log.getLog().debug( "View name inside Generate Delta - Add " + _viewName);
            
            // When a secret exists it takes precedence over the plain password, and only the
            // secret form is emitted. For example, with _pwd "a" and _pwdSecret "b" the command
            // carries the secret keyword, the privilege, _encryptionSecret and "b".
            if( _hasPassword ) {
                if( this.hasSecret() ) {
                    cmd.addValue( KEY_SECRET, KEY_SECRET );
                    // The privilege is only sent alongside a password or secret; the nopassword
                    // form carries no priv value.
                    cmd.addValue( KEY_PRIV, String.valueOf( _privilege ) );
                    cmd.addValue( KEY_ENCR_SECRET, String.valueOf( _encryptionSecret ) );
                    cmd.addValue( KEY_PWD_SECRET, _pwdSecret );

                }
                else {
                    cmd.addValue( KEY_PASSWORD, KEY_PASSWORD );
                    cmd.addValue( KEY_PRIV, String.valueOf( _privilege ) );
                    cmd.addValue( KEY_ENCR, String.valueOf( _encryption ) );
                    cmd.addValue( KEY_PWD, _pwd );

                }
                // The view clause sits inside the password branch, so it is not sent for a user
                // emitted with nopassword. The null check applies when setViewName stored null.
                if (_viewName != null && _viewName.trim().length() != 0) {
                    if( _hasViewName ) {
                        cmd.addValue( KEY_VIEW, KEY_VIEW );
                        cmd.addValue( KEY_VIEWNAME, _viewName );
                    }
                }
            }
            else {
                cmd.addValue( KEY_NOPASSWORD, KEY_NOPASSWORD );
            }
            dev.setLastCmd( 0, cmd );
        }
    }

    public int getEncr() {
        return _encryption;
    }

    public int getEncrSecret() {
        return _encryptionSecret;
    }

    public String getName() {
        return _name;
    }

    public String getPassword() {
        return _pwd;
    }

    public int getPrivilege() {
        return _privilege;
    }

    public String getSecret() {
        return _pwdSecret;
    }

    public String getViewName() {
        return _viewName;
    }

    /**
     * Returns the stored flag rather than recomputing it, so after populate it reflects the
     * nopassword keyword, not the string lengths.
     */
    public boolean hasPasswordOrSecret() {
        return _hasPassword;
    }

    public boolean hasSecret() {
        // Recomputed from the string length each time, so an empty secret counts as no secret.
        return _pwdSecret.length() > 0;
    }

    /**
     * isDeepEqual - tells whether equals() does a deep match
     * @return true
     */
    public boolean isDeepEqual() {
        return true;
    }

    public boolean isOneTime() {
        return _oneTime;
    }

    public void populate( ConfigValues config, CmdValues cmdVal )
                                throws XDMException, CliGPBException {

        // Only username commands are accepted. A null command or any other command raises
        // XDMException(4) before any field changes.
        if( cmdVal == null || !KEY_USERNAME.equals(cmdVal.getCmdName()) ) {
            throw new XDMException( 4 );
        }
        _name = (String) cmdVal.getValue( KEY_NAME );
        // The password flag is true unless the nopassword keyword was parsed, whatever the
        // password and secret keys hold.
        _hasPassword = !( cmdVal.containsKey( KEY_NOPASSWORD ) );

        Log.getLog().debug( "Inside User Populate #### User Name " + _name );

        if ( cmdVal.containsKey( KEY_VIEWNAME ) ) {
            _viewName = (String) cmdVal.getValue( KEY_VIEWNAME );

            _hasViewName = true;
            Log.getLog().debug( "Inside User Populate #### View Name " + _viewName );
        }

        if( cmdVal.containsKey( KEY_PRIV ) ) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, which aborts
            // populate after the name and view have already been set.
            _privilege = Integer.valueOf( cmdVal.getValue( KEY_PRIV ) ).intValue();
        }
        if( _hasPassword ) {
            // The password and secret keys are read independently, so a command carrying both
            // fills both pairs. Keys that are absent leave the earlier values in place.
            if( cmdVal.containsKey( KEY_PASSWORD ) ) {
                _encryption = Integer.valueOf( cmdVal.getValue( KEY_ENCR ) ).intValue();
                _pwd = (String) cmdVal.getValue( KEY_PWD );
            }
            if( cmdVal.containsKey( KEY_SECRET ) ) {
                _encryptionSecret = Integer.valueOf( cmdVal.getValue( KEY_ENCR_SECRET ) ).intValue();
                _pwdSecret = (String) cmdVal.getValue( KEY_PWD_SECRET );
            }
        }
        if( cmdVal.containsKey( KEY_ONETIME ) ) {
            _oneTime = true;
        }

    }

    public void seHasViewName( boolean bstate ) {
        // Unlike setViewName, this changes only the flag and leaves _viewName as it is.
        _hasViewName = bstate;
        setModified();
    }

    public void setEncr( int encr ) {
        // Only a changed value of 0 or 7 is applied. For example, setEncr(5) or setting the
        // current value leaves _encryption untouched and does not call setModified.
        if( encr != _encryption && 
            ( encr == U_PWD_ENCR_NONE || encr == U_PWD_ENCR_CISCO )
        ) {
            _encryption = encr;
            setModified();
        }
    }

    public void setEncrSecret( int encr ) {
        // Only a changed value of 0 or 5 is applied; anything else is ignored and setModified is
        // not called.
        if( encr != _encryptionSecret && 
            ( encr == S_PWD_ENCR_NONE || encr == S_PWD_ENCR_CISCO )
        ) {
            _encryptionSecret = encr;
            setModified();
        }
    }

    public void setName( String name ) {
        _name = name;
        setModified();
    }

    public void setPassword( String pwd ) {
        // Setting the current value does nothing. Because _pwd.equals(null) is false, null always
        // proceeds and is stored as "". _hasPassword is recomputed from both strings, so clearing
        // the password while a secret "s" exists leaves it true.
        if( !_pwd.equals( pwd ) ){
            if( pwd == null ) {
                _pwd = "";
            } else {
                _pwd = pwd;
            }
            _hasPassword = (_pwd.length() > 0 || _pwdSecret.length() > 0);
            setModified();
        }
    }

    public void setPrivilege( int priv ) {
        _privilege = priv;
        setModified();
    }

    public void setSecret( String pwd ) {
        // Mirrors setPassword: null becomes "", the current value is a no-op, and _hasPassword
        // stays true while a plain password remains.
        if( !_pwdSecret.equals( pwd ) ){
            if( pwd == null ) {
                _pwdSecret = "";
            } else {
                _pwdSecret = pwd;
            }
            _hasPassword = (_pwdSecret.length() > 0 || _pwd.length() > 0);
            setModified();
        }
    }

    public void setViewName( String viewName ) {
        _viewName = viewName;

        // Any call, including one with null or "", marks the view as present; generateDelta still
        // skips a null or blank name.
        _hasViewName = true;
        setModified();
    }

    // for debugging purpose
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // Prints the password and secret as stored; _oneTime is not included.
        sb.append("_name = " + _name);
        sb.append("\t_privilege = " + _privilege);
        sb.append("\t_hasPassword = " + _hasPassword);
        sb.append("\t_encryption = " + _encryption);
        sb.append("\t_pwd = " + _pwd);
        sb.append("\t_encryptionSecret = " + _encryptionSecret);
        sb.append("\t_pwdSecret = " + _pwdSecret);
        sb.append("\t_pwd = " + _viewName);
        sb.append("\t_hasViewName = " + _hasViewName);

        return sb.toString();
    }

    //Commands Keys

    static final String KEY_USERNAME = "username";
    /**
     * These keys name the values in parsed and generated username commands, so populate and
     * generateDelta must use the same names.
     */
    static final String KEY_NAME = "name";
    static final String KEY_NOPASSWORD = "nopassword";
    static final String KEY_PASSWORD = "password";
    static final String KEY_ENCR = "encr";
    static final String KEY_PRIV = "priv";
    static final String KEY_PWD = "pwd";
    static final String KEY_VIEW = "view";
    static final String KEY_VIEWNAME = "viewname";
    static final String KEY_PARSER = "parser";
    static final String KEY_VIEWPASSWORD = "viewpassword";
    static final String KEY_VIEWCOMMANDS = "commands";
    static final String KEY_VIEWCOMMAND = "viewcommand";
    static final String KEY_SECRET = "secret";
    static final String KEY_ENCR_SECRET = "secretencr";
    static final String KEY_PWD_SECRET = "secretpwd";
    static final String KEY_ONETIME = "one-time";
}
