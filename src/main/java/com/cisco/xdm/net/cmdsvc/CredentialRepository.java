/*
 * Stores login secrets as strings keyed by the integer tags USERNAME, PASSWORD and ENABLE_PWD,
 * with an optional fallback repository that is consulted for any tag missing locally. Setting a
 * tag to null removes it, so the fallback's value shows through again. equalTo compares only the
 * username and password, each resolved through the fallback chain.
 */
package com.cisco.xdm.net.cmdsvc;

import java.io.Serializable;
import java.util.Hashtable;

public class CredentialRepository implements Serializable {

	public final static int USERNAME = 1;
	public final static int PASSWORD = 2;
	public final static int ENABLE_PWD = 3;
	
	/**
	 * Lookups recurse through the fallback chain, however deep it is.
	 */
	private CredentialRepository _fallbackRepository;
	
	private Hashtable _store = new Hashtable();
	
	
	public CredentialRepository() {
	}
	
	
	public CredentialRepository(CredentialRepository fallbackRepository) {
		_fallbackRepository = fallbackRepository;
	}
	
	
	/**
	 * A null username or password leaves that tag absent rather than stored as null.
	 */
	public CredentialRepository(String username, String password) {
		setCredential(CredentialRepository.USERNAME, username);
		setCredential(CredentialRepository.PASSWORD, password);
	}
	
	
	/**
	 * ENABLE_PWD is ignored, and a null value equals only null. Example: username "a" with no
	 * password equals username "a" with no password, but not username "a" with password "b".
	 */
	public boolean equalTo(CredentialRepository cred) {
		boolean equal;
		
		if(cred == null) {
			equal = false;
		} else {
			String username = getCredential(CredentialRepository.USERNAME);
			String password = getCredential(CredentialRepository.PASSWORD);
			String cmpUsername = cred.getCredential(CredentialRepository.USERNAME);
			String cmpPassword = cred.getCredential(CredentialRepository.PASSWORD);
			
			if(username == null) {
				if(password == null) {
					equal = (cmpUsername == null) && (cmpPassword == null);
				} else {
					equal = (cmpUsername == null) && password.equals(cmpPassword);
				}
			} else {
				if(password == null) {
					equal = username.equals(cmpUsername) && (cmpPassword == null);
				} else {
					equal = username.equals(cmpUsername) && password.equals(cmpPassword);
				}
			}
		}
		
		return equal;
	}
	
	
	/**
	 * A local entry wins over the fallback; the stored value is returned as a String.
	 */
	public String getCredential(int tag) {
		Object o = _store.get(new Integer(tag));
		if((o == null) && (_fallbackRepository != null)) {
			return _fallbackRepository.getCredential(tag);
		}
		return (String)o;
	}
	

	public void setCredential(int tag, String value) {
		if(value == null) {
			_store.remove(new Integer(tag));
		} else {
			_store.put(new Integer(tag), value);
		}
	}
}
