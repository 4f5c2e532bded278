package com.ericsson.iptv.iap.provisioning;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Common interface for the provisioning handler EJB for both local and remote
 * access.
 */
// Checkstyle: Allow many methods
@SuppressWarnings("PMD.TooManyMethods")
public interface ProvisioningHandler {

    /**
     * Creates the specified subscriber with the specified common data and
     * services.
     * 
     * @param subscriberId            account id to create
     * @param subscriberCommonDataDto a reference to the SubscriberCommonData Dto
     * @param serviceData             an opaque object, currently DOM
     * @throws ObjectAlreadyExistsException    if the object already exists
     * @throws InvalidParameterException       if one or more parameters didn't
     *                                         validate
     * @throws InsufficientParameterException  if one or more mandatory
     *                                         parameters where missing
     */
    void createSubscriber(String subscriberId, SubscriberCommonDataDto subscriberCommonDataDto,
            Document serviceData) throws ObjectAlreadyExistsException, 
                                         InvalidParameterException, 
                                         InsufficientParameterException;

    /**
     * Creates the specified user with the specified common data and services.
     * 
     * @param userId            baUid to create
     * @param userCommonDataDto a reference to the UserCommonData Dto
     * @param serviceData       an opaque object, currently DOM
     * @throws ObjectDoesNotExistsException   if the baId or baUid does not
     *                                        exist
     * @throws ObjectAlreadyExistsException   if the object already exists
     * @throws InsufficientParameterException if one or more mandatory
     *                                        parameters where missing
     * @throws InvalidParameterException      if one or more parameters didn't 
     *                                        validate
     */
    void createUser(String userId, UserCommonDataDto userCommonDataDto, Document serviceData)
            throws ObjectDoesNotExistsException, ObjectAlreadyExistsException, InsufficientParameterException,
                InvalidParameterException;

    /**
     * Creates the specified equipment with the specified common data and services.
     * 
     * @param equipmentId                 equipmentId to create
     * @param equipmentCommonDataDto      a reference to the EquipmentCommonData Dto
     * @param serviceData                 an opaque object, currently DOM
     * @throws ObjectAlreadyExistsException   if the object already exists
     * @throws InsufficientParameterException if one or more mandatory
     *                                        parameters where missing
     * @throws InvalidParameterException      if one or more parameters didn't 
     *                                        validate
     * @throws ObjectDoesNotExistsException   if the linked subscription does not exist
     * @throws OperationNotAllowedException   if the operation is not allowed
     */
    void createEquipment(String equipmentId, EquipmentCommonDataDto equipmentCommonDataDto, Document serviceData)
        throws ObjectAlreadyExistsException, InsufficientParameterException, InvalidParameterException,
            ObjectDoesNotExistsException, OperationNotAllowedException;

    /**
     * Updates the specified subscriber with new common data and services.
     * 
     * @param subscriberId            account id to update
     * @param subscriberCommonDataDto a reference to the SubscriberCommonData Dto if
     *                                this function shall update common subscriber data
     * @param serviceData             an opaque object, currently DOM if this
     *                                function shall update service data
     * @throws InsufficientParameterException if one or more mandatory
     *                                        parameters where missing
     * @throws ObjectDoesNotExistsException   if the object doesn't exists
     * @throws InvalidParameterException      if one or more parameters didn't validate
     */
    void setSubscriber(String subscriberId, SubscriberCommonDataDto subscriberCommonDataDto, Document serviceData)
        throws InsufficientParameterException, InvalidParameterException, ObjectDoesNotExistsException;

    /**
     * Updates the specified user with new common data and services.
     * 
     * @param userId            buid to update
     * @param userCommonDataDto a reference to the UserCommonData Dto if this
     *                          function shall update common user data
     * @param serviceData       an opaque object, currently DOM if this
     *                          function shall update service data
     * @throws InsufficientParameterException if one or more mandatory
     *                                        parameters where missing
     * @throws ObjectDoesNotExistsException   if the object doesn't exists
     * @throws InvalidParameterException      if one or more parameters didn't validate
     * @throws ObjectAlreadyExistsException   if uuid already exists on defaultUser on Subscription
     */
    void setUser(String userId, UserCommonDataDto userCommonDataDto, Document serviceData)
        throws InsufficientParameterException, InvalidParameterException, ObjectDoesNotExistsException, 
            ObjectAlreadyExistsException;

    /**
     * Updates the specified equipment with new common data and services.
     * 
     * @param equipmentId                  equipmentId to update
     * @param equipmentCommonDataDto       a reference to the EquipmentCommonData Dto if this
     *                                     function shall update common equipment data
     * @param serviceData                  an opaque object, currently DOM.
     * @throws InsufficientParameterException if one or more mandatory parameters where missing
     * @throws ObjectDoesNotExistsException   if the object doesn't exists
     * @throws InvalidParameterException      if one or more parameters didn't validate
     */
    void setEquipment(String equipmentId, EquipmentCommonDataDto equipmentCommonDataDto, Document serviceData)
        throws InsufficientParameterException, InvalidParameterException, ObjectDoesNotExistsException;

    /**
     * Gets user common data and services
     * 
     * @param userId     buid for the user to get
     * @return a reference to a GetUserDto object
     * @throws ObjectDoesNotExistsException object doesn't exists
     */
    GetUserDto getUser(String userId) throws ObjectDoesNotExistsException;

    /**
     * Gets subscriber common data and services.
     * 
     * @param subscriberId account id for the subscriber to get
     * @return a reference to a GetSubscriberDto object
     * @throws ObjectDoesNotExistsException object doesn't exists
     */
    GetSubscriberDto getSubscriber(String subscriberId) throws ObjectDoesNotExistsException;

    /**
     * Gets equipment common data and services.
     * 
     * @param equipmentId  id of the equipment to get
     * @return a reference to a GetEquipmentDto object
     * @throws ObjectDoesNotExistsException object doesn't exists
     */
    GetEquipmentDto getEquipment(String equipmentId) throws ObjectDoesNotExistsException;

    /**
     * Deletes the specified user.
     * 
     * @param userId            buid to delete
     * @throws ObjectDoesNotExistsException if the buid or baid does not exist
     * @throws InvalidParameterException    if one or more parameters didn't validate
     */
    void deleteUser(String userId) throws ObjectDoesNotExistsException, InvalidParameterException;

    /**
     * Deletes the specified subscriber.
     * 
     * @param subscriberId account id to delete
     * @throws ObjectDoesNotExistsException if the buid or baid does not exist
     * @throws OperationNotAllowedException if the operation is not allowed
     * @throws InvalidParameterException    if one or more parameters didn't validate
     */
    void deleteSubscriber(String subscriberId) throws ObjectDoesNotExistsException,
            OperationNotAllowedException, InvalidParameterException;

    /**
     * Deletes the specified equipment.
     * 
     * @param equipmentId                 equipmentId to delete
     * @throws ObjectDoesNotExistsException if the object does not exist
     * @throws InvalidParameterException    if one or more parameters didn't validate
     */
    void deleteEquipment(String equipmentId) throws ObjectDoesNotExistsException, InvalidParameterException;

    /**
     * Gets the number of subscribers that match the filter string.
     * 
     * @param filter wildcard-enabled search string to match the subscriberId
     * @return the number of subscribers for which the subscriberId matches
     *         the filter string
     */
    int getSubscriberCount(final String filter);

    /**
     * Gets the number of subscribers that have users that match the filter string.
     * 
     * @param filter wildcard-enabled search string to match the user name
     * @return the number of subscribers for which a user's first name matches
     *         the filter string
     */
    int getSubscriberCountByUserFirstName(final String filter);

    /**
     * Gets the number of subscribers that have users that match the filter string.
     * 
     * @param filter wildcard-enabled search string to match the user name
     * @return the number of subscribers for which a user's last name matches
     *         the filter string
     */
    int getSubscriberCountByUserLastName(final String filter);

    /**
     * Gets the number of subscribers that have users that match the filter string.
     * 
     * @param filter wildcard-enabled search string to match the user's phone number
     * @return the number of subscribers for which a user's phone number matches
     *         the filter string
     */
    int getSubscriberCountByUserPhoneNumber(final String filter);

    /**
     * Gets up to a specified number of subscriberIds that match the filter
     * string, starting at a specified index.
     * 
     * @param filter   wildcard-enabled search string to match the subscriberId
     * @param pageNo   result set index
     * @param pageSize maximum size of the result set
     * @return result set containing up to pageSize number of subscriberIds, for
     *         which the subscriberId matches the filter string, starting with
     *         result set index pageNo
     */
    List<String> findSubscribers(final String filter, final int pageNo, final int pageSize);

    /**
     * Gets up to a specified number of subscriberIds that have a user that match the filter
     * string, starting at a specified index.
     * 
     * @param filter   wildcard-enabled search string to match the user name
     * @param pageNo   result set index
     * @param pageSize maximum size of the result set
     * @return result set containing up to pageSize number of subscriberIds, for
     *         which a user first names matches the filter string, starting with
     *         result set index pageNo
     */
    List<String> findSubscribersByUserFirstName(final String filter, final int pageNo, final int pageSize);

    /**
     * Gets up to a specified number of subscriberIds that have a user that match the filter
     * string, starting at a specified index.
     * 
     * @param filter   wildcard-enabled search string to match the user name
     * @param pageNo   result set index
     * @param pageSize maximum size of the result set
     * @return result set containing up to pageSize number of subscriberIds, for
     *         which a user last names matches the filter string, starting with
     *         result set index pageNo
     */
    List<String> findSubscribersByUserLastName(final String filter, final int pageNo, final int pageSize);

    /**
     * Gets up to a specified number of subscriberIds that have a user that match the filter
     * string, starting at a specified index.
     * 
     * @param filter   wildcard-enabled search string to match the user's phone number
     * @param pageNo   result set index
     * @param pageSize maximum size of the result set
     * @return result set containing up to pageSize number of subscriberIds, for
     *         which a user phone number matches the filter string, starting with
     *         result set index pageNo
     */
    List<String> findSubscribersByUserPhoneNumber(final String filter, final int pageNo, final int pageSize);

    /**
     * Gets the number of users that match the filter string.
     * 
     * @param filter wildcard-enabled search string
     * @return the number of users matching the filter string
     */
    int getUserCount(final String filter);

    /**
     * Gets up to a specified number of userIds that match the filter
     * string, starting at a specified index.
     * 
     * @param filter   wildcard-enabled search string
     * @param pageNo   result set index
     * @param pageSize maximum size of the result set
     * @return result set containing up to pageSize number of userIds
     *         matching the filter string, starting with
     *         result set index pageNo
     */
    List<String> findUsers(final String filter, final int pageNo, final int pageSize);

    /**
     * Gets the number of equipment that match the filter string.
     * 
     * @param filter wildcard-enabled search string to match the equipment id.
     * @return the number of equipment for which the equipment id matches
     *         the filter string
     */
    int getEquipmentCount(final String filter);

    /**
     * Gets up to a specified number of equipmentId that match the filter
     * string, starting at a specified index.
     * 
     * @param filter   wildcard-enabled search string to match the equipment id
     * @param pageNo   result set index
     * @param pageSize maximum size of the result set
     * @return result set containing up to pageSize number of equipmentId, for
     *         which the equipmentId matches the filter string, starting with
     *         result set index pageNo
     */
    List<String> findEquipments(final String filter, final int pageNo, final int pageSize);

}
