/*
 * Holds the validation failures behind a rejected change. As an EJB application exception with
 * rollback set, throwing it rolls back the container transaction.
 */
package com.ericsson.iptv.iap.config.adminview;

import com.ericsson.iptv.iap.config.validation.ValidationFailure;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.ApplicationException;

/**
 * Exception that is thrown if any packages or properties fail validation.
 */
@ApplicationException(rollback = true)
public class ValidationException extends Exception {

	private List<ValidationFailure> failures = new ArrayList<ValidationFailure>();

	ValidationException(String message, List<ValidationFailure> failures) {
		super(message);
		// Copies the failures, so later changes to the caller's list do not affect this exception;
		// a null list throws here.
		this.failures.addAll(failures);
	}

	public List<ValidationFailure> getFailures() {
		return failures;
	}
}
