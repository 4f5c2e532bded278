package com.ericsson.iptv.iap.config.validation;

import javax.ejb.Remote;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Interface used by the config layer to let modules validate the application
 * state when editing config parameters.
 * 
 * Validation failures are registered in the {@link ValidationContext} by
 * invoking its add failure method.
 *
 */
@TransactionAttribute(value = TransactionAttributeType.MANDATORY)
@Remote
public interface ValidationIf {
    /**
     * JNDI name prefix under which validating modules are looked up.
     */
    String JNDI_PREFIX = "iap/configManagement/observer/validate";

    /**
     * Method thats actually performin the validation.
     */
    public abstract void validate();
}
