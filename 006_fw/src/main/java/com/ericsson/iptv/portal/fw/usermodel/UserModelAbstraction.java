package com.ericsson.iptv.portal.fw.usermodel;

/**
 * Looks up subscriber, device and user identities. The getters may return null when the id is
 * unknown.
 */
public interface UserModelAbstraction {

	/**
	 * Return the deviceId given a macAddress
	 * @param macAddress
	 * @return
	 */
	String getDeviceFromMacAddress(String macAddress);

	/**
	 * Return the subscriberId given a deviceId
	 * @param deviceId
	 * @return
	 */
	String getSubscriberFromDevice(String deviceId);

	/**
	 * Return the subscriberId given the HTTP basic authentication name
	 * @param authenticationId
	 * @return
	 */
	String getSubscriberFromAuthentication(String authenticationId);

	/**
	 * Return the UserType associated with an userId
	 * @param userId
	 * @return
	 */
	UserType getUserType(String userId);

	/**
	 * Validate that the subscriberId provided is valid, and if not log an explanation
	 * of why it's invalid.
	 * 
	 * @param subscriberId
	 * @return true if the provided subscriberId is enabled, false otherwise.
	 */
	boolean validateSubscriber(String subscriberId);

	/**
	 * Validate that the deviceId belongs to the subscriberId provided. 
	 * @param deviceId
	 * @param subscriberId
	 * @return
	 */
	boolean validateDevice(String deviceId, String subscriberId);

	/**
	 * Validate that the userId belongs to the subscriberId provided. 
	 * @param userId
	 * @param subscriberId
	 * @return
	 */
	boolean validateUser(String userId, String subscriberId);

}
