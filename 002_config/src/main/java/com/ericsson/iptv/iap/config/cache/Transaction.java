/*
 * Wraps the JTA transaction bound to the current thread, using the
 * TransactionSynchronizationRegistry found through JNDI to keep per-transaction resources: a start
 * time, a cache-enabled flag and two configuration cache maps. getActive returns a Transaction
 * whose start time is fixed on the first call and reused for the rest of that transaction, or a
 * NoTransaction when none is active. The setters and getters act on whatever transaction is
 * current when they are called, not on the one the object was built for. When there is no
 * transaction they do nothing or return null.
 */
package com.ericsson.iptv.iap.config.cache;

import com.ericsson.iptv.iap.config.RuntimeConfig;

import java.util.HashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.TransactionManager;
import javax.transaction.TransactionSynchronizationRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Transaction {
	private static Log LOGGER = LogFactory.getLog(Transaction.class);
	private Object id;

	/**
	 * Looked up once, lazily, by getRegistry. Methods that read REGISTRY directly rely on
	 * hasTransaction having called getRegistry first.
	 */
	static TransactionSynchronizationRegistry REGISTRY = null;
	static TransactionManager MANAGER = null;

	static final String START_TIME_KEY = "IAP_TX_START_TIME_KEY";

	static final String CONFIG_CACHE_KEY = "IAP_TX_CONFIG_CACHE_KEY";
	static final String CONFIG_CACHE_LAST_UPDATED_KEY = "IAP_TX_CONFIG_CACHE_LAST_UPDATED_KEY";
	static final String IS_CACHE_ACTIVE_KEY = "IAP_TX_IS_CACHE_ACTIVE_KEY";

	private long startTime;

	private Transaction(Object id, long startTime) {
		this.id = id;
		this.startTime = startTime;
	}

	public void disableCache() {
		if (!hasTransaction()) {
			return; 
		}
		// Marks the cache as disabled for the current transaction
		REGISTRY.putResource(IS_CACHE_ACTIVE_KEY, false);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Cache is set to disabled for current TX [" + REGISTRY.getTransactionKey() + "]");
		}
	}

	public static Transaction getActive() {
		TransactionSynchronizationRegistry registry = getRegistry();

		Object tx = registry.getTransactionKey();

		if (!hasTransaction()) {
			// No transaction active => caching stays enabled
			if (LOGGER.isDebugEnabled()) {
				StackTraceElement caller = null;
				boolean runtimeConfigFound = false;
				// Walks the stack to log the first frame after the RuntimeConfig frames, which is
				// the code that called into RuntimeConfig; caller stays null if RuntimeConfig is
				// not on the stack.
				for (StackTraceElement element : new Throwable().getStackTrace()) {
					if (element.getClassName().equals(RuntimeConfig.class.getName())) {
						runtimeConfigFound = true;
					}
					else if (runtimeConfigFound) {
						caller = element;
						break;
					}
				}
				LOGGER.debug("No active transaction, caching enabled. Showing stacktrace element from caller [" + caller+ "]");
			}
			return new NoTransaction();
		}

		// Storing the first start time in the registry makes later getActive calls in the same
		// transaction return the same value. For example, a first call at time T stores T, and a
		// call a second later still returns T, so CacheContext picks the same Version.
		Long startTime = (Long) registry.getResource(START_TIME_KEY);
		if (startTime == null) {
			startTime = System.currentTimeMillis();
			registry.putResource(START_TIME_KEY, startTime);
		}



		return new Transaction(tx, startTime);
	}

	public void setConfigCache(HashMap<String, HashMap<String, String>> cacheMap) {
		if (!hasTransaction()) {
			return;
		}
		REGISTRY.putResource(CONFIG_CACHE_KEY, cacheMap);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Config Cache is set   for current TX [" + REGISTRY.getTransactionKey() + "]");
		}
	}

	public HashMap<String, HashMap<String, String>> getConfigCache() {
		if (!hasTransaction()) {
			return null;
		}
		return (HashMap<String, HashMap<String, String>>) REGISTRY.getResource(CONFIG_CACHE_KEY);
	}

	public void setConfigLastUpdatedCache(HashMap<String, Long> cacheMap) {
		if (!hasTransaction()) {
			return;
		}
		REGISTRY.putResource(CONFIG_CACHE_LAST_UPDATED_KEY, cacheMap);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Config Cache is set   for current TX [" + REGISTRY.getTransactionKey() + "]");
		}
	}

	public HashMap<String, Long> getConfigLastUpdatedCache() {
		if (!hasTransaction()) {
			return null;
		}
		return (HashMap<String, Long>) REGISTRY.getResource(CONFIG_CACHE_LAST_UPDATED_KEY);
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

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Asks the registry afresh, so the result can differ from the id captured at construction,
	 * which is what equals and hashCode use.
	 */
	public Object getId() {
		return getRegistry().getTransactionKey();
	}

	// if is cache active for current TX
	public boolean isCacheActive() {
		// This handles when there is no transaction cacheActive is true
		if (!hasTransaction()) {
			return true;
		}
		Boolean cacheActive = (Boolean) REGISTRY.getResource(IS_CACHE_ACTIVE_KEY);
		// An absent flag means disableCache was never called in this transaction, so caching
		// defaults to on.
		if (cacheActive == null) {
			cacheActive = true;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("isCacheActive [" + cacheActive + "], for TX " + REGISTRY.getTransactionKey());
		}
		return cacheActive;
	}

	private static boolean hasTransaction() {
		Object tx = getRegistry().getTransactionKey();

		if (tx == null) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "TX[" + id + "," + startTime;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Transaction other = (Transaction) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * This class represents "no transaction"; it has no transaction id.
	 */
	private static class NoTransaction extends Transaction {
		/**
		 * The start time is the construction time, so NoTransaction objects built at different
		 * moments have different start times, yet their null ids and equal classes make them equal
		 * to each other.
		 */
		private NoTransaction() {
			super(null, System.currentTimeMillis());
		}

	}

}
