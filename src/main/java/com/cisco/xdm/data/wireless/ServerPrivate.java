/*
 * Models one server-private entry of an AAA server group: a host address, authentication and
 * accounting ports, and a key with its encryption type. populate reads the ports and key from a
 * parsed server-private command, and the setters change fields and call setModified. generateDelta
 * compares the object with its backup and adds one add, delete or modify command to the
 * ConfigValues; the modify command pairs each current value with the backup's old value. The
 * _isAuthPort, _isAcctPort, _isKey and _order fields are only stored and returned, and neither
 * equals nor command generation reads them.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * This class contains attributes and behavior of the server-private element
 * of the aaa groups that show up on the Security Server Cisco IOS AP cli
 */
public class ServerPrivate extends XDMObject {

    /**
     * Comes from the constructor or setHostIP only; populate does not copy the parsed host value
     * into it.
     */
    private String _hostIP;
    private int _authPort;
    private int _acctPort;
    private String _encrKey;
    /**
     * Only 0 and 7 are emitted. generateServerPrivateCmd resets any other value to 0 on the object
     * itself before writing it.
     */
    private int _encrKeyType;
    private boolean _isAuthPort;
    private boolean _isAcctPort;
    private boolean _isKey;
    private int _order;
    
    private static final String KEY_SERVER_PRIVATE = "server-private";
    private static final String KEY_HOST_IP = "hostIP";
    private static final String KEY_AUTH_PORT = "auth-port";
    private static final String KEY_AUTH_PORT_ID = "AUTH_PORT";
    private static final String KEY_ACCT_PORT = "acct-port";
    private static final String KEY_ACCT_PORT_ID = "ACCT_PORT";
    private static final String KEY_IS_KEY = "key";
    private static final String KEY_ENCR_TYPE = "encryptionType";
    private static final String KEY_ENCR_KEY = "encrKey";
    
    /**
     * The ports and key type start at 0 through Java field defaults; only the host is supplied.
     */
    public ServerPrivate( String name ) {
    	_hostIP = null;
    	_encrKey = null;
    	_isAuthPort = false;
    	_isAcctPort = false;
    	_isKey = false;
    	_hostIP = name;
    }
	
    public boolean equals( Object obj ) {
        if( obj == null || !(obj instanceof ServerPrivate) )
            return false;
        
        ServerPrivate svrpr = (ServerPrivate) obj;
            
        // Compares both ports, the host and the key text, with null-safe string checks. Key type,
        // flags and order are ignored, so changing only the key type produces no modify command
        // from generateDelta.
        if(
        	(svrpr._acctPort == _acctPort) &&
        	(svrpr._authPort == _authPort) &&		
        	(_hostIP == null ? svrpr._hostIP == null : _hostIP.equals(svrpr._hostIP)) &&
        	(_encrKey == null ? svrpr._encrKey == null : _encrKey.equals(svrpr._encrKey))
        ) {
            return true;
        }

        return false;
    }
    
    private void generateAddCmd( ConfigValues values) {
    	// A null backup is enough because action 1 reads only this object's fields.
    	CmdValues ServerPrivateCmdVal = generateServerPrivateCmd( 1, null );
    	values.addCmdValues(ServerPrivateCmdVal);
    }
    
    private void generateChangeCmd( ServerPrivate backup, ConfigValues values) {
    	CmdValues ServerPrivateCmdVal = generateServerPrivateCmd( 3, backup );
    	values.addCmdValues(ServerPrivateCmdVal);
    }
    
    private void generateDeleteCmd( ConfigValues values) {
    	CmdValues ServerPrivateCmdVal = generateServerPrivateCmd( 2, null );
    	values.addCmdValues(ServerPrivateCmdVal);
    }
    
    public void generateDelta( XDMObject backup, ConfigValues values ) throws XDMException {
    	ServerPrivate backupObj = null;
        
    	// A backup-flagged object means the entry was removed, so only a delete is emitted.
    	// Otherwise a missing backup means an add and a differing one means a modify, while an
    	// equal backup emits nothing. The cast throws ClassCastException for a backup of another
    	// type.
    	if(this.isBackup()) {
    		generateDeleteCmd(values);
    	} else {
    		if( backup == null ) {
    			generateAddCmd(values);
    		}
    		else {
    			backupObj = (ServerPrivate)backup;
    			if( !equals(backupObj) ) {
    				generateChangeCmd( backupObj, values);
    			}
    		}
    	}    	
      }

    // action: 1 = add, 2 = delete, 3 = modify
    private CmdValues generateServerPrivateCmd( int action, ServerPrivate backupObj ) {
    // Returns null for any action other than 1, 2 or 3; the three private callers pass only those
    // values.
    CmdValues subcmdval = new CmdValues( KEY_SERVER_PRIVATE );

    switch ( action ) {
        case 1: {
        	subcmdval.addValue( KEY_HOST_IP, _hostIP );	
        	subcmdval.addValue( KEY_AUTH_PORT, KEY_AUTH_PORT );
        	subcmdval.addValue( KEY_AUTH_PORT_ID, Integer.toString(_authPort));
        	subcmdval.addValue( KEY_ACCT_PORT, KEY_ACCT_PORT );
        	subcmdval.addValue( KEY_ACCT_PORT_ID, Integer.toString(_acctPort));
        	// The key keyword and key text are sent whatever _isKey holds.
        	subcmdval.addValue( KEY_IS_KEY, KEY_IS_KEY );
        	
        	// Out-of-range types are normalised: for example, _encrKeyType 5 becomes 0 and "0" is
        	// sent. The field itself changes, so a later getEncrKeyType returns 0.
        	if(_encrKeyType == 7 || _encrKeyType == 0)
        		subcmdval.addValue( KEY_ENCR_TYPE, Integer.toString(_encrKeyType));
        	else
        	{
        		_encrKeyType = 0;
        		subcmdval.addValue( KEY_ENCR_TYPE, Integer.toString(_encrKeyType));
        	}
        		
        	subcmdval.addValue( KEY_ENCR_KEY, _encrKey);                               
        	subcmdval.setAction( action );        	
            return subcmdval;
        }
        
        case 2: {
        	// A delete identifies the entry by host and both ports only, without the key.
        	subcmdval.addValue( KEY_HOST_IP, _hostIP );	
        	subcmdval.addValue( KEY_AUTH_PORT, KEY_AUTH_PORT );
        	subcmdval.addValue( KEY_AUTH_PORT_ID, Integer.toString(_authPort));
        	subcmdval.addValue( KEY_ACCT_PORT, KEY_ACCT_PORT );
        	subcmdval.addValue( KEY_ACCT_PORT_ID, Integer.toString(_acctPort));        	
        	subcmdval.setAction( action );        	
            return subcmdval;
        }
        
        case 3: {
        	subcmdval.addValue( KEY_HOST_IP, _hostIP );
        	// Each new value is paired with the backup's value as the old value. backupObj must be
        	// non-null here, which generateDelta ensures by passing it only for action 3.
        	subcmdval.addOldValue( KEY_HOST_IP, backupObj._hostIP );	
        	subcmdval.addValue( KEY_AUTH_PORT, KEY_AUTH_PORT );
        	subcmdval.addOldValue( KEY_AUTH_PORT, KEY_AUTH_PORT );
        	subcmdval.addValue( KEY_AUTH_PORT_ID, Integer.toString(_authPort));
        	subcmdval.addOldValue( KEY_AUTH_PORT_ID, Integer.toString(backupObj._authPort));
        	subcmdval.addValue( KEY_ACCT_PORT, KEY_ACCT_PORT );
        	subcmdval.addOldValue( KEY_ACCT_PORT, KEY_ACCT_PORT );
        	subcmdval.addValue( KEY_ACCT_PORT, KEY_ACCT_PORT );
        	subcmdval.addOldValue( KEY_ACCT_PORT, KEY_ACCT_PORT );
        	subcmdval.addValue( KEY_ACCT_PORT_ID, Integer.toString(_acctPort));
        	subcmdval.addOldValue( KEY_ACCT_PORT_ID, Integer.toString(backupObj._acctPort));
        	subcmdval.addValue( KEY_IS_KEY, KEY_IS_KEY );
        	subcmdval.addOldValue( KEY_IS_KEY, KEY_IS_KEY );
        	 
        	if(_encrKeyType == 7 || _encrKeyType == 0)
        		subcmdval.addValue( KEY_ENCR_TYPE, Integer.toString(_encrKeyType));
        	else
        	{
        		_encrKeyType = 0;
        		subcmdval.addValue( KEY_ENCR_TYPE, Integer.toString(_encrKeyType));
        	}
        	
        	// The same 0-or-7 normalisation is applied to the backup object, which is modified in
        	// the process.
        	if(backupObj._encrKeyType == 7 || backupObj._encrKeyType == 0)
        		subcmdval.addOldValue( KEY_ENCR_TYPE, Integer.toString(backupObj._encrKeyType));
        	else
        	{
        		backupObj._encrKeyType = 0;
        		subcmdval.addOldValue( KEY_ENCR_TYPE, Integer.toString(backupObj._encrKeyType));
        	}
        		
        	subcmdval.addValue( KEY_ENCR_KEY, _encrKey);
        	subcmdval.addOldValue( KEY_ENCR_KEY, backupObj._encrKey);  
        	subcmdval.setAction( action );        	
            return subcmdval;
        }
        
        default: {
        	break;
        }
        
    }
    
    return null;

    }   
    
    public int getAcctPort() {
    	return _acctPort;
    }
    
    public int getAuthPort() {
    	return _authPort;
    }  
    
    
    public String getEncrKey() {
    	return _encrKey;
    }
    
    
    public int getEncrKeyType() {
    	return _encrKeyType;
    }
    
    public String getHostIP() {
    	return _hostIP;
    }   
    
    /**
     * Convenience method to get the order
     * @return <code>int</code> order
     */
    public int getOrder(){
    	return _order;
    }

    public boolean isAcctPort() {
    	return _isAcctPort;
    }
    
    public boolean isAuthPort() {
    	return _isAuthPort;
    }
    
    public boolean isKey() {
    	return _isKey;
    }

    public void populate( ConfigValues config, CmdValues cmdVal )
                                throws XDMException, CliGPBException {

        // A null command raises XDMException(2). Unlike APUser.populate, the command name is not
        // checked.
        if( cmdVal == null ) {
            throw new XDMException( 2 );
        }
        
        // The ports are read only when the host and both port ids are present; otherwise they keep
        // their earlier values. new Integer throws NumberFormatException on non-numeric text.
        if (cmdVal.containsKey(KEY_HOST_IP) && cmdVal.containsKey(KEY_ACCT_PORT_ID) && cmdVal.containsKey(KEY_AUTH_PORT_ID))
        {
            _authPort = new Integer(cmdVal.getValue( KEY_AUTH_PORT_ID )).intValue();
        	_acctPort = new Integer(cmdVal.getValue( KEY_ACCT_PORT_ID )).intValue();        	
       	}
        if (cmdVal.containsKey(KEY_IS_KEY))
        {
        	// The parsed type is stored as it is; the 0-or-7 normalisation happens only when a
        	// command is generated.
        	_encrKeyType = new Integer(cmdVal.getValue( KEY_ENCR_TYPE)).intValue();
        	_encrKey = cmdVal.getValue( KEY_ENCR_KEY );
        }
       
    }

    /**
     * Each setter calls setModified unconditionally, even when the new value equals the old one.
     */
    public void setAcctPort( int port ) {
    	_acctPort = port;
        setModified();
    }
    
    public void setAuthPort( int port ) {
    	_authPort = port;
        setModified();
    }    
    
    public void setEncrKey( String key ) {
    	_encrKey = key;
        setModified();
    }
    
    public void setEncrKeyType( int keyType ) {
    	_encrKeyType = keyType;
        setModified();
    }
    
    public void setHostIP( String _hostip ) {
    	_hostIP = _hostip;
        setModified();
    }    
    
    /**
     * The flag setters change state that only their getters read, yet they still mark the object
     * modified.
     */
    public void setIsAcctPort( boolean acctPort ) {
    	_isAcctPort = acctPort;
        setModified();
    }
    
    public void setIsAuthPort( boolean authPort ) {
    	_isAuthPort = authPort;
        setModified();
    }

    public void setIsKey( boolean key ) {
    	_isKey = key;
        setModified();
    }


    /**
     * @param ord order
     */
    public void setOrder( int ord){
        // The order is not part of equals, so changing it alone never yields a modify command.
        _order = ord;
        setModified();
    }
}
