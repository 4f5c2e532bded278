package com.ericsson.iptv.stubs;

import java.util.HashMap;
import java.util.Map;

import com.ericsson.iptv.iap.subscriber.CompleteEquipmentDto;
import com.ericsson.iptv.iap.subscriber.CompleteSubscriberDto;
import com.ericsson.iptv.iap.subscriber.CompleteUserDto;
import com.ericsson.iptv.iap.subscriber.EquipmentDto;
import com.ericsson.iptv.iap.subscriber.SubscriberDataRetrieverRemote;
import com.ericsson.iptv.iap.subscriber.SubscriberDto;
import com.ericsson.iptv.iap.subscriber.UserDto;
import com.ericsson.iptv.iap.subscriber.UserRole;

/**
 * Stand-in for the remote subscriber data service, from the data file subscribers.txt: records
 * "subscriber id blocked", "device id subscriber mac" and "user id subscriber role".
 */
public class StubSubscriberDataRetriever implements SubscriberDataRetrieverRemote {

	private final Map<String, SubscriberDto> subscribers = new HashMap<String, SubscriberDto>();
	private final Map<String, String> deviceSubscribers = new HashMap<String, String>();
	private final Map<String, String> devicesByMac = new HashMap<String, String>();
	private final Map<String, String[]> users = new HashMap<String, String[]>();

	public StubSubscriberDataRetriever() {
		for (String[] record : DataFile.read("subscribers.txt")) {
			if (record[0].equals("subscriber")) {
				subscribers.put(record[1], new SubscriberDto(record[1], Boolean.parseBoolean(record[2])));
			} else if (record[0].equals("device")) {
				deviceSubscribers.put(record[1], record[2]);
				devicesByMac.put(record[3], record[1]);
			} else {
				users.put(record[1], new String[] { record[2], record[3] });
			}
		}
	}

	@Override
	public EquipmentDto getEquipmentByMacAddress(String macAddress) {
		String deviceId = devicesByMac.get(macAddress);
		return deviceId != null ? new EquipmentDto(deviceId) : null;
	}

	@Override
	public CompleteEquipmentDto getCompleteEquipment(String deviceId) {
		String subscriberId = deviceSubscribers.get(deviceId);
		return subscriberId != null ? new CompleteEquipmentDto(subscribers.get(subscriberId)) : null;
	}

	@Override
	public CompleteUserDto getCompleteUser(String userId) {
		String[] user = users.get(userId);
		return user != null ? new CompleteUserDto(new UserDto(UserRole.valueOf(user[1])), subscribers.get(user[0])) : null;
	}

	@Override
	public CompleteSubscriberDto getCompleteSubscriber(String subscriberId) {
		SubscriberDto subscriber = subscribers.get(subscriberId);
		return subscriber != null ? new CompleteSubscriberDto(subscriber) : null;
	}
}
