package com.ericsson.iptv.iap.config.session;

import java.io.Serializable;
import java.util.UUID;

/**
 * Token to identify client session to server.
 *
 */
public class LoginToken implements Serializable {

	private static final long serialVersionUID = 902725254144442280L;
	
	/**
	 * A random UUID string is the default id, so tokens made by generate() are unique without a
	 * caller-supplied value.
	 */
	private String id = UUID.randomUUID().toString();
	private String userName;

	private LoginToken() {
	}
	
	/**
	 * Creates a login token with the given id.
	 * @return the created login token.
	 */
	public static LoginToken create(String adminId){
        LoginToken token = new LoginToken();
        token.id = adminId;
		return token;
	}
	
	/**
	 * Package-private, so only code in this package can mint tokens with a random id.
	 */
	static LoginToken generate() {
		return new LoginToken();
	}	

	public String getId() {
		return id;
	}
	
	@Override
	public String toString(){
		return id;
	}
	
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
