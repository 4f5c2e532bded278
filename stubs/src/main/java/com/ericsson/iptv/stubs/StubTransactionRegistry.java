package com.ericsson.iptv.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

/**
 * Stand-in for the application server's transaction registry: there is never a transaction, and
 * resources are kept in a map.
 */
public class StubTransactionRegistry implements TransactionSynchronizationRegistry {

	private final Map<Object, Object> resources = new ConcurrentHashMap<Object, Object>();

	@Override
	public Object getTransactionKey() {
		return null;
	}

	@Override
	public void putResource(Object key, Object value) {
		// Stored even when there is no transaction, unlike JTA, whose registry throws
		// IllegalStateException when no transaction is active.
		resources.put(key, value);
	}

	@Override
	public Object getResource(Object key) {
		return resources.get(key);
	}

	@Override
	public void registerInterposedSynchronization(Synchronization sync) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTransactionStatus() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setRollbackOnly() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getRollbackOnly() {
		throw new UnsupportedOperationException();
	}
}
