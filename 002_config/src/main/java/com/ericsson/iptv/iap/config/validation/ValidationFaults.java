/*
 * Three fault kinds; ValidationFailure stores one by name and restores it with valueOf.
 */
package com.ericsson.iptv.iap.config.validation;

public enum ValidationFaults {
    BAD_REFERENCE, PACKAGE_ALREADY_EXISTING, PROPERTY_CONSTRAINT;

   }
