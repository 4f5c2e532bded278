package com.ericsson.iptv.portal.fw.mbean;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for MBeans. It contains the information to register and identify
 * the manager.
 */
public abstract class MBeanManagerBase implements MBeanManagerBaseMBean {
	private static Log logger = LogFactory.getLog(MBeanManagerBase.class);
	private static final String MBEAN_REGISTER_ERROR = "Could not register MBean: ";
	private static final String MBEAN_UNREGISTER_ERROR = "Could not unregister MBean: ";
	private static final String MBEAN_LIST_ERROR = "Could not get MBean attributes:";
	private static final String MBEAN_DOMAIN = "com.ericsson.iptv.portal.";
	/**
	 * Signature passed to MBeanServer.invoke; it has to match performAction(Integer, Object[])
	 * exactly for the remote call to resolve.
	 */
	private static final String[] performActionSignatures = { Integer.class.getName(), Object[].class.getName() };
	private static final String performActionMethod = "performAction";

	private ArtifactInfo info;
	private MBeanServer mbeanServer;

	/**
	 * Sets the MBeanServer
	 * 
	 * @param mbeanServer
	 */
	public void setMbeanServer(MBeanServer mbeanServer) {
		this.mbeanServer = mbeanServer;
	}

	/**
	 * Sets the artifact information
	 * 
	 * @param info
	 */
	public void setArtifactInfo(ArtifactInfo info) {
		this.info = info;
	}

	/**
	 * Returns the artifact information
	 * 
	 * @return artifact info
	 */
	public ArtifactInfo getArtifactInfo() {
		return info;
	}

	/**
	 * Returns the artifact id associated with the manager.
	 * 
	 * @see com.ericsson.iptv.portal.fw.mbean.MBeanManagerBaseMBean#getId()
	 */
	@Override
	public String getId() {
		return info.getId();
	}

	/**
	 * Returns the artifact version associated with the manager.
	 * 
	 * @see com.ericsson.iptv.portal.fw.mbean.MBeanManagerBaseMBean#getVersion()
	 */
	@Override
	public String getVersion() {
		return info.getVersion().toString();
	}

	/**
	 * Returns the MBean type.
	 * 
	 * @return type
	 */
	protected abstract String getType();

	/**
	 * Perform action, shall not call
	 * {@link MBeanManagerBaseMBean#performAction(Integer, Object[])}
	 * 
	 * @see com.ericsson.iptv.portal.fw.mbean.MBeanManagerBaseMBean#performAction
	 * @param command
	 * @param params
	 * @return object
	 */
	protected abstract Object internalPerformAction(Integer command, Object[] params);

	/**
	 * Returns the object name for manager.
	 * 
	 * @return object name
	 */
	private String getObjectName() {
		StringBuilder sb = new StringBuilder();

		// Resulting name format: "com.ericsson.iptv.portal." + partition prefix +
		// "mbean:type=<type>,id=<id>,version=<version>". It must stay in step with the query
		// patterns built elsewhere.
		sb.append(MBEAN_DOMAIN).append(info.getPartitionPrefix());
		sb.append("mbean:type=").append(getType());
		sb.append(",id=").append(info.getId());
		sb.append(",version=").append(info.getVersion().toString());

		return sb.toString();
	}

	/**
	 * Register this manager with the MBean server.
	 */
	protected void register() {
		String name = getObjectName();

		try {
			ObjectName objectName = new ObjectName(name);

			// Make sure we don't have any duplicates
			if (mbeanServer.isRegistered(objectName)) {
				if (logger.isWarnEnabled()) {
					logger.warn("Manager " + name + " already exists, will unregister it.");
				}
				unregister();
			}

			// Perform the actual registration
			mbeanServer.registerMBean(this, objectName);
			if (logger.isDebugEnabled()) {
				logger.debug("MBeanManager " + name + " successfully registered in domain " + info.getPartitionPrefix());
			}
		} catch (MBeanRegistrationException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal(MBEAN_REGISTER_ERROR + name, e);
			}
		} catch (InstanceAlreadyExistsException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal(MBEAN_REGISTER_ERROR + name, e);
			}
		} catch (NotCompliantMBeanException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal(MBEAN_REGISTER_ERROR + name, e);
			}
		} catch (MalformedObjectNameException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal(MBEAN_REGISTER_ERROR + name, e);
			}
		}
	}

	/**
	 * Unregister this manger from the MBean server.
	 */
	protected void unregister() {
		String name = getObjectName();

		try {
			mbeanServer.unregisterMBean(new ObjectName(name));
			if (logger.isDebugEnabled()) {
				logger.debug("MBeanManager " + name + " successfully unregistered from domain "
						+ info.getPartitionPrefix());
			}
		} catch (MBeanRegistrationException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal(MBEAN_UNREGISTER_ERROR + name, e);
			}
		} catch (InstanceNotFoundException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal(MBEAN_UNREGISTER_ERROR + name, e);
			}
		} catch (MalformedObjectNameException e) {
			if (logger.isFatalEnabled()) {
				logger.fatal(MBEAN_UNREGISTER_ERROR + name, e);
			}
		}
	}

	/**
	 * Invokes a specific kind of manager. Will always invoke only on the latest
	 * manager of an ID.
	 * 
	 * @param invoker
	 *            the invocation variant that will be invoked on each manager
	 */
	private void invokeOnAllManagers(Invoker invoker) {
		// Matches every manager of this type in the partition, across all ids and versions,
		// including this one.
		String query = MBEAN_DOMAIN + info.getPartitionPrefix();
		query += "mbean:type=" + getType() + ",*";
		Map<String, SortedMap<ComparableVersion, ObjectName>> managers = new HashMap<String, SortedMap<ComparableVersion, ObjectName>>();

		// Collecting all instances and the latest version for each instance
		try {
			for (ObjectInstance instance : mbeanServer.queryMBeans(new ObjectName(query), null)) {
				ObjectName obj = instance.getObjectName();
				try {
					String managerId = (String) mbeanServer.getAttribute(obj, "Id");
					ComparableVersion managerVer = new ComparableVersion((String) mbeanServer.getAttribute(obj,
							"Version"));
					// Groups managers by Id with their versions sorted, so that each id later
					// contributes only its newest version.
					SortedMap<ComparableVersion, ObjectName> map = managers.get(managerId);
					if (map == null) {
						map = new TreeMap<ComparableVersion, ObjectName>();
						managers.put(managerId, map);
					}
					map.put(managerVer, obj);
				} catch (InstanceNotFoundException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				} catch (MBeanException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				} catch (ReflectionException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				} catch (AttributeNotFoundException e) {
					if (logger.isErrorEnabled()) {
						logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
					}
				}
			}
		} catch (MalformedObjectNameException e) {
			if (logger.isErrorEnabled()) {
				logger.error("Could not query MBeanServer", e);
			}
		}

		// Extracts only the latest version of each instance
		for (SortedMap<ComparableVersion, ObjectName> manager : managers.values()) {
			// Each map holds at least one entry because it is created only when an entry is added,
			// so lastKey() cannot throw here.
			ObjectName obj = manager.get(manager.lastKey());
			try {
				// One manager failing is logged and skipped, so the combined result silently
				// leaves out its contribution.
				invoker.invokeOn(obj);
			} catch (InstanceNotFoundException e) {
				if (logger.isErrorEnabled()) {
					logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
				}
			} catch (MBeanException e) {
				if (logger.isErrorEnabled()) {
					logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
				}
			} catch (ReflectionException e) {
				if (logger.isErrorEnabled()) {
					logger.error(MBEAN_LIST_ERROR + obj.getCanonicalName(), e);
				}
			}
		}
	}

	/**
	 * Invokes performAction()
	 * 
	 * @param command
	 * @param params
	 * @return object
	 */
	@Override
	public Object performAction(Integer command, Object[] params) {
		// Set correct classloader
		Thread currentThread = Thread.currentThread();
		ClassLoader ccl = currentThread.getContextClassLoader();
		// Switches the thread's context class loader to this artifact's own loader while the
		// subclass runs; the call may come in through the MBean server from another artifact's
		// thread. It is restored in finally, even if the subclass throws.
		currentThread.setContextClassLoader(getClass().getClassLoader());

		try {
			// Delegate to the subclass implementation
			return internalPerformAction(command, params);
		} finally {
			currentThread.setContextClassLoader(ccl);
		}
	}

	/**
	 * Broadcasts the action to all managers.
	 * 
	 * @param command
	 * @param params
	 */
	protected void broadcast(Integer command, Object[] params) {
		final Object[] fparams = { command, params };
		invokeOnAllManagers(new Invoker() {
			@Override
			public void invokeOn(ObjectName obj) throws InstanceNotFoundException, MBeanException, ReflectionException {
				// Also called on this manager itself, because the query matches it, so the
				// subclass action runs locally too.
				mbeanServer.invoke(obj, performActionMethod, fparams, performActionSignatures);
			}
		});
	}

	/**
	 * Collects all manager values as a map and returns the combined map.
	 * 
	 * @param command
	 * @param params
	 * @return combined map
	 */
	@SuppressWarnings("unchecked")
	protected <K, V> Map<K, V> collectMap(Integer command, Object[] params) {
		final Map<K, V> result = new HashMap<K, V>();
		final Object[] fparams = { command, params };

		invokeOnAllManagers(new Invoker() {
			@Override
			@SuppressWarnings("unchecked")
			public void invokeOn(ObjectName obj) throws InstanceNotFoundException, MBeanException, ReflectionException {
				Map<K, V> ret = (Map<K, V>) mbeanServer.invoke(obj, performActionMethod, fparams,
						performActionSignatures);
				// Maps are merged in HashMap iteration order, so when two managers return the same
				// key, which value wins is unspecified; a null return throws NullPointerException.
				result.putAll(ret);
			}
		});
		return result;
	}

	/**
	 * Collects all manager values as a list and returns the result.
	 * 
	 * @param command
	 * @param params
	 * @return combined list
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> collectList(Integer command, Object[] params) {
		final List<T> result = new ArrayList<T>();
		final Object[] fparams = { command, params };

		invokeOnAllManagers(new Invoker() {
			@Override
			@SuppressWarnings("unchecked")
			public void invokeOn(ObjectName obj) throws InstanceNotFoundException, MBeanException, ReflectionException {
				List<T> ret = (List<T>) mbeanServer.invoke(obj, performActionMethod, fparams,
						performActionSignatures);
				result.addAll(ret);
			}
		});
		return result;
	}

	/**
	 * Collects all manager values and returns the logical OR of them.
	 * 
	 * @param command
	 * @param params
	 * @return logical OR
	 */
	protected Boolean collectBooleanOr(Integer command, Object[] params) {
		final AtomicBoolean result = new AtomicBoolean(false);
		final Object[] fparams = { command, params };

		invokeOnAllManagers(new Invoker() {
			@Override
			public void invokeOn(ObjectName obj) throws InstanceNotFoundException, MBeanException, ReflectionException {
				// Once one manager returns true, the rest are not called. If no managers are found
				// the result is false; a null return fails on unboxing.
				if (!result.get()) {
					Boolean ret = (Boolean) mbeanServer.invoke(obj, performActionMethod, fparams,
							performActionSignatures);
					result.set(ret);
				}
			}
		});
		return result.get();
	}

	/**
	 * Collects all manager values and returns the logical AND of them.
	 * 
	 * @param command
	 * @param params
	 * @return logical AND
	 */
	protected Boolean collectBooleanAnd(Integer command, Object[] params) {
		final AtomicBoolean result = new AtomicBoolean(true);
		final Object[] fparams = { command, params };

		invokeOnAllManagers(new Invoker() {
			@Override
			public void invokeOn(ObjectName obj) throws InstanceNotFoundException, MBeanException, ReflectionException {
				// Stops calling managers after the first false. If no managers are found the
				// result is true.
				if (result.get()) {
					Boolean ret = (Boolean) mbeanServer.invoke(obj, performActionMethod, fparams,
							performActionSignatures);
					result.set(ret);
				}
			}
		});
		return result.get();
	}

	/**
	 * Specific MBeanServer invocation on a specific manager.
	 */
	private interface Invoker {
		public void invokeOn(ObjectName obj) throws InstanceNotFoundException, MBeanException, ReflectionException;
	}

}
