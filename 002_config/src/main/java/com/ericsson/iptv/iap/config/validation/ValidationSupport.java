package com.ericsson.iptv.iap.config.validation;

import javax.ejb.Remote;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Remote interface whose calls must join an ongoing transaction.
 */

@TransactionAttribute(value=TransactionAttributeType.MANDATORY)
@Remote
public interface ValidationSupport {

    
}
