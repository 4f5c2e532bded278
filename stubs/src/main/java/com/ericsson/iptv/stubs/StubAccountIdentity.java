package com.ericsson.iptv.stubs;

import java.util.HashMap;
import java.util.Map;

import com.ericsson.iptv.iap.accountidentity.AbstractAccountIdentityDto;
import com.ericsson.iptv.iap.accountidentity.AccountIdentityRemote;
import com.ericsson.iptv.iap.accountidentity.SubscriberAccountIdentityDto;
import com.ericsson.iptv.iap.accountidentity.UserAccountIdentityDto;

/**
 * Stand-in for the remote account identity service: HTTP authentication ids and their
 * subscribers from the data file accounts.txt.
 */
public class StubAccountIdentity implements AccountIdentityRemote {

	private final Map<String, String> subscribers = new HashMap<String, String>();

	public StubAccountIdentity() {
		for (String[] record : DataFile.read("accounts.txt")) {
			subscribers.put(record[0], record[1]);
		}
	}

	@Override
	public String getSubscriberByHttpAuthentication(String httpAuthenticationId) {
		return subscribers.get(httpAuthenticationId);
	}

	@Override
	public String getHttpAuthentication(String presenceURI) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SubscriberAccountIdentityDto getSubscriberAccountIdentityBySubscriberId(String subscriberId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public UserAccountIdentityDto getUserAccountIdentityByUserId(String userId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AbstractAccountIdentityDto getAccountIdentityByImpu(String presenceURI) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createSubscriberAccountIdentity(String subscriberId, String presenceURI, String authenticationId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createUserAccountIdentity(String userId, String presenceURI) {
		throw new UnsupportedOperationException();
	}
}
