package com.ericsson.iptv.iap.accountidentity;

/** Interface for account identity (subscription/logins) set post-validators.
  * Distributors can optionally implement any number of classes implementing this interface,
  * which will be called (through JNDI lookup) before any new subscription/login
  * is inserted or modified (i.e. shared logins) in the database.
  */
public interface SetAccountIdentityValidationCallbackIf {

    /** The JNDI name prefix for set account identity post-validator beans.
     */
    public static final String JNDI_PREFIX = "iap/accountidentity/setvalidation";

    /** Validate the account identity set operation.
     * The called JNDI bean(s) are trusted to throw an {@link AccountIdentityValidationException} if
     * the account identity set operation is rejected for some reason.
     * @throws AccountIdentityValidationException If the set operation is rejected.
     */
    void validate(String subscriberId, String impu, String httpid) throws AccountIdentityValidationException;

}
