/*
 * Checks that faults added through ValidationContext.get() are returned in order and that toString
 * names the packages involved.
 */
package com.ericsson.iptv.iap.config.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ericsson.iptv.iap.config.TestNaming;

public class ValidationContextTest {

	static {
		// Runs TestNaming's static block so the JNDI factory property and the registry binding
		// exist before ValidationContext looks anything up.
		new TestNaming();
	}

	@Test
	public void faultsAreKeptForTheTransactionAndNameWhatFailed() {
		ValidationContext.get().addFault(ValidationFailure.reference("a.owner", "b.referrer"));
		ValidationContext.get().addFault(ValidationFailure.packageExists("a.owner", "unique"));
		List<ValidationFailure> faults = ValidationContext.get().getFaults();
		// Order is kept: the reference fault first, then the packageExists fault.
		assertEquals(2, faults.size());
		assertEquals(ValidationFaults.BAD_REFERENCE, faults.get(0).getFaultType());
		assertTrue(faults.get(0).toString(), faults.get(0).toString().contains("ownerPackageName [a.owner]"));
		assertTrue(faults.get(0).toString().contains("referringPackageName [b.referrer]"));
		assertTrue(faults.get(1).toString().contains("ownerSchemaName [a.owner]"));
	}
}
