package com.ericsson.iptv.stubs.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

import com.ericsson.iptv.stubs.StubContextFactory;

/**
 * Stand-in for the application server's "java:" naming scheme, found through the system property
 * java.naming.factory.url.pkgs=com.ericsson.iptv.stubs: java: names are answered by the same
 * stand-in context as the others.
 */
public class javaURLContextFactory implements ObjectFactory {

	@Override
	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) {
		return new StubContextFactory().getInitialContext(environment);
	}
}
