package com.ericsson.iptv.portal.fw.usermodel.mock;

import com.ericsson.iptv.portal.fw.usermodel.UserModelAbstraction;
import com.ericsson.iptv.portal.fw.usermodel.UserType;

/**
 * Stand-in user model for a portal with no subscriber platform (MBEAN mode). It holds no
 * subscriber data: each id stands for itself, so a MAC address is its device id, an
 * authentication id is its subscriber id and a device's subscriber is the device id. Every
 * non-empty id is valid and every user is LIMITED.
 */
public class MockUserModelImpl implements UserModelAbstraction {

	@Override
	public String getDeviceFromMacAddress(String macAddress) {
		// Every mapping is the identity: MAC aa is device aa, and that device's subscriber is aa
		// too.
		return macAddress;
	}

	@Override
	public String getSubscriberFromDevice(String deviceId) {
		return deviceId;
	}

	@Override
	public String getSubscriberFromAuthentication(String authenticationId) {
		return authenticationId;
	}

	@Override
	public UserType getUserType(String userId) {
		return UserType.LIMITED;
	}

	@Override
	public boolean validateSubscriber(String subscriberId) {
		return isValid(subscriberId);
	}

	@Override
	public boolean validateDevice(String deviceId, String subscriberId) {
		// subscriberId is ignored; only the id itself must be non-empty.
		return isValid(deviceId);
	}

	@Override
	public boolean validateUser(String userId, String subscriberId) {
		return isValid(userId);
	}

	private static boolean isValid(String id) {
		// null and the empty string are invalid; a whitespace-only id passes.
		return id != null && id.length() > 0;
	}
}
