/*
 * Collects the validation failures of the current transaction by keeping them as XML text in the
 * JTA TransactionSynchronizationRegistry under a fixed key. get() looks the registry up through
 * JNDI once and caches it statically. It then returns either a new empty context or one
 * unmarshalled from the stored XML, so each call yields a separate copy. addFault appends to its
 * own copy and writes the whole context back, which is what makes the fault visible to a later
 * get() in the same transaction. addFault relies on REGISTRY having been set by an earlier get().
 */
package com.ericsson.iptv.iap.config.validation;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.TransactionSynchronizationRegistry;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class keeps track over the validation failures, one instance for each
 * transaction. Failures are added to this entity by invocation of the add
 * failure method. To get hold of this entity, go thru the static get method.
 *
 */
@XmlRootElement
public class ValidationContext implements Serializable {

	private static final long serialVersionUID = 1171475681677463719L;

	private static TransactionSynchronizationRegistry REGISTRY;

	/**
	 * Used both to store and to read the context, so any change must apply to both.
	 */
	private static final String VALIDATION_CONTEXT_KEY = "VALIDTION_CONTEXT_KEY";

    @XmlElement
	private List<ValidationFailure> faults = new ArrayList<ValidationFailure>();

	ValidationContext() {
	}

	public static ValidationContext get() {
		ValidationContext validationContext = null;
		REGISTRY = getRegistry();
		String stringContext = (String) REGISTRY.getResource(VALIDATION_CONTEXT_KEY);
		if (stringContext == null) {
			validationContext = new ValidationContext();
		} else {
			validationContext = fromXml(stringContext);
		}

		return validationContext;
	}

	public void addFault(ValidationFailure failure) {
		faults.add(failure);
		// Rewrites the complete list on every addition; a JAXB failure surfaces as
		// RuntimeException.
		REGISTRY.putResource(VALIDATION_CONTEXT_KEY, toXml());
	}

	List<ValidationFailure> getFaults() {
		// Reads back from the registry rather than from this instance's list, so it returns
		// whatever was last stored in the transaction, or an empty list.
		return get().faults;
	}

	private static TransactionSynchronizationRegistry getRegistry() {
		if (REGISTRY == null) {
			try {
				Context context = new InitialContext();
				REGISTRY = (TransactionSynchronizationRegistry) context
						.lookup("java:comp/TransactionSynchronizationRegistry");
			} catch (NamingException e) {
				throw new RuntimeException(e);
			}
		}
		return REGISTRY;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Depends only on the constant key, so every instance has the same hash.
		result = prime * result + ((VALIDATION_CONTEXT_KEY == null) ? 0 : VALIDATION_CONTEXT_KEY.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	private String toXml() {
		PrintWriter pw = null;
		try {
			StringWriter sw = new StringWriter();
			pw = new PrintWriter(sw);
			// A new JAXBContext is built on each marshal, and fromXml does the same.
			JAXBContext context = JAXBContext.newInstance(ValidationContext.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal( this, pw );
			return sw.toString();
		} catch (PropertyException e) {
			throw new RuntimeException(e);
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	private static final ValidationContext fromXml(String xml) {
		try {
			StringReader reader = new StringReader(xml);
			JAXBContext context = JAXBContext.newInstance(ValidationContext.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
			return (ValidationContext) unmarshaller.unmarshal(reader);
		} catch (JAXBException e) {
			throw new RuntimeException(e);			
		}
	}

}
