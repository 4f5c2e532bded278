/*
 * Answers the user model queries against IAP remote services. subscriberDataRetriever serves
 * equipment, subscriber and user records, and accountIdentity maps HTTP authentication names. Both
 * are set through setters before any query. Lookups return null when a record is missing;
 * validations return false and log a warning naming the ids involved.
 */
package com.ericsson.iptv.portal.fw.usermodel.iap;

import com.ericsson.iptv.iap.accountidentity.AccountIdentityRemote;
import com.ericsson.iptv.iap.subscriber.CompleteEquipmentDto;
import com.ericsson.iptv.iap.subscriber.CompleteSubscriberDto;
import com.ericsson.iptv.iap.subscriber.CompleteUserDto;
import com.ericsson.iptv.iap.subscriber.EquipmentDto;
import com.ericsson.iptv.iap.subscriber.IncorrectParameterException;
import com.ericsson.iptv.iap.subscriber.SubscriberDataRetrieverRemote;
import com.ericsson.iptv.iap.subscriber.UserRole;
import com.ericsson.iptv.portal.fw.usermodel.UserModelAbstraction;
import com.ericsson.iptv.portal.fw.usermodel.UserType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IapUserModelImpl implements UserModelAbstraction {

	private static Log logger = LogFactory.getLog(IapUserModelImpl.class);

	private SubscriberDataRetrieverRemote subscriberDataRetriever = null;

	private AccountIdentityRemote accountIdentity;

	public void setSubscriberDataRetriever(SubscriberDataRetrieverRemote subscriberDataRetriever) {
		this.subscriberDataRetriever = subscriberDataRetriever;
	}

	public void setAccountIdentity(AccountIdentityRemote accountIdentity) {
		this.accountIdentity = accountIdentity;
	}

	@Override
	public String getDeviceFromMacAddress(String macAddress) {
		try {
			// The checked IncorrectParameterException is rethrown unchecked, while a MAC address
			// with no equipment simply yields null.
			EquipmentDto equipment = subscriberDataRetriever.getEquipmentByMacAddress(macAddress);
			return (equipment != null) ? equipment.getId() : null;
		} catch (IncorrectParameterException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getSubscriberFromAuthentication(String authenticationId) {
		final String subscriberId = accountIdentity.getSubscriberByHttpAuthentication(authenticationId);

		// A missing subscriber is only logged here; the returned value is the same null either
		// way.
		if (subscriberId == null) {
			if (logger.isWarnEnabled()) {
				logger.warn("SubscriberID not found for authenticationId "+authenticationId);
			}
			return null;
		}

		return subscriberId;
	}

	@Override
	public String getSubscriberFromDevice(String deviceId) {
		CompleteEquipmentDto equipment = subscriberDataRetriever.getCompleteEquipment(deviceId);
		if (equipment == null) {
			if (logger.isWarnEnabled()) {
				logger.warn("Device not found for deviceId "+deviceId);
			}
			return null;
		}
	
		// Reads the owning subscriber's id from the equipment record; an unknown device yields
		// null with a warning.
		return equipment.getSubscriber().getId();
	}

	@Override
	public UserType getUserType(String userId) {
		// A null userId short-circuits to null without a remote call. A found user maps role
		// superUser to SUPER and any other role to LIMITED, so NO is never returned here.
		CompleteUserDto userData = (userId != null) ? subscriberDataRetriever.getCompleteUser(userId) : null;

		if (userData != null) {
			return (userData.getUser().getUserRole() == UserRole.superUser) ? UserType.SUPER : UserType.LIMITED;
		} else {
			return null;
		}
	}

	@Override
	public boolean validateSubscriber(String subscriberId) {
		CompleteSubscriberDto subscriberData = subscriberDataRetriever.getCompleteSubscriber(subscriberId);

		if (subscriberData == null) {
			if (logger.isWarnEnabled()) {
				logger.warn("subscriber with id " + subscriberId + " not found");
			}
			return false;
		}

		// Not found and blocked both give false; only the log line tells them apart.
		if (subscriberData.getSubscriber().isBlocked()) {
			if (logger.isWarnEnabled()) {
				logger.warn("subscriber with id " + subscriberId + " is blocked");
			}
			return false;
		}

		return true;
	}

	@Override
	public boolean validateDevice(String deviceId, String subscriberId) {
		CompleteEquipmentDto equipmentData = subscriberDataRetriever.getCompleteEquipment(deviceId);

		if (equipmentData == null) {
			if (logger.isWarnEnabled()) {
				logger.warn("equipment with id " + deviceId + " not found");
			}
			return false;
		}
		
		// Ownership is exact string equality with the subscriber id stored on the equipment; e.g.
		// equipment owned by "s1" checked against "S1" returns false.
		if (!equipmentData.getSubscriber().getId().equals(subscriberId)) {
			if (logger.isWarnEnabled()) {
				logger.warn("equipment with id " + deviceId + " not belonging to subscriber with id " + subscriberId);
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean validateUser(String userId, String subscriberId) {
		CompleteUserDto userData = subscriberDataRetriever.getCompleteUser(userId);

		if (userData == null) {
			if (logger.isWarnEnabled()) {
				logger.warn("user with id " + userId + " not found");
			}
			return false;
		}

		// Same ownership rule as validateDevice, checked against the subscriber attached to the
		// user record.
		if (!userData.getSubscriber().getId().equals(subscriberId)) {
			if (logger.isWarnEnabled()) {
				logger.warn("user with id " + userId + " not belonging to subscriber with id " + subscriberId);
			}
			return false;
		}
		return true;
	}

}
