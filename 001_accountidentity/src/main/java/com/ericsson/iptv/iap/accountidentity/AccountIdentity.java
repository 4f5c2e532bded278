package com.ericsson.iptv.iap.accountidentity;

import com.ericsson.iptv.iap.provisioning.ObjectAlreadyExistsException;
import com.ericsson.iptv.iap.provisioning.ObjectDoesNotExistsException;

/**
 * An interface used to retrieve and link identities
 * between the subscriber, the user, the presence URI and the http authentication.
 *
 */
public interface AccountIdentity {
    
    /**
     * Get the subscriber id related to the HTTP authentication identity.
     * 
     * @param httpAuthenticationId
     * 		The http authentication username. Out of the IMS scope. Used in IPTV for i.e. web and EPG authentication.
     * @return the subscriber id or null.
     */
    String getSubscriberByHttpAuthentication(String httpAuthenticationId);

    /**
     * Get the HTTP authentication id related to the presence URI.
     * 
     * @param presenceURI
     * 		The presence URI to be related with HTTP authentication.
     * @return the HTTP authentication id (username) or null.
     */
    String getHttpAuthentication(String presenceURI);

    /**
     * Get the identity related to the subscriber.
     *
     * @param subscriberId The subscriber id.
     * @return Subscriber identity representation or null.
     */
    SubscriberAccountIdentityDto getSubscriberAccountIdentityBySubscriberId(String subscriberId);

    /**
     * Get the identity related to the user.
     *
     * @param userId The user id.
     * @return User identity representation or null.
     */
    UserAccountIdentityDto getUserAccountIdentityByUserId(String userId);

    /**
     * Get the account identity related to the presence URI.
     *
     * @param presenceURI
     *            The presence URI to be related with account identity.
     * @return The requested account identity or null.
     */
    AbstractAccountIdentityDto getAccountIdentityByImpu(String presenceURI);

    /**
     * Create a new subscriber identity based
     * on subscriber ID, presence URI and http authentication.
     *
     * @param subscriberId The subscriber id.
     * @param presenceURI   The presence URI.
     * @param authenticationId   The http authentication id.
     * @throws ObjectAlreadyExistsException  If the identity objects already exist.
     * @throws ObjectDoesNotExistsException  When related subscriber does not exist.
     */
    void createSubscriberAccountIdentity(String subscriberId, String presenceURI, String authenticationId) throws
    ObjectAlreadyExistsException, ObjectDoesNotExistsException;

    /**
     * Create a new user identity.
     *
     * @param userId The user id.
     * @param presenceURI   The presence URI.
     * @throws ObjectAlreadyExistsException  If the identity objects already exist.
     * @throws ObjectDoesNotExistsException  When related subscriber does not exist.
     */
    void createUserAccountIdentity(String userId, String presenceURI) throws
    ObjectAlreadyExistsException, ObjectDoesNotExistsException;
}
