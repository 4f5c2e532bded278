package com.ericsson.iptv.iap.subscriber;

/**
 * A Remote Business interface to read subscriber, equipment and user data.
 *
 */
public interface SubscriberDataRetrieverRemote {

    /**
     * Get the equipment with the given MAC address.
     *
     * @param macAddress The MAC address.
     * @return The equipment or null.
     * @throws IncorrectParameterException If the MAC address is rejected.
     */
    EquipmentDto getEquipmentByMacAddress(String macAddress) throws IncorrectParameterException;

    /**
     * @param deviceId The equipment id.
     * @return The equipment with its subscriber, or null.
     */
    CompleteEquipmentDto getCompleteEquipment(String deviceId);

    /**
     * @param userId The user id.
     * @return The user with its subscriber, or null.
     */
    CompleteUserDto getCompleteUser(String userId);

    /**
     * @param subscriberId The subscriber id.
     * @return The subscriber, or null.
     */
    CompleteSubscriberDto getCompleteSubscriber(String subscriberId);
}
