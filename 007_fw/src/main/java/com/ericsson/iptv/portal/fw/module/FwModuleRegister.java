/*
 * Publishes framework module definitions as MBeans on a JMX server and removes them again. Callers
 * inject the server and the ArtifactInfo of the current artifact, then call register or
 * unregister. Each overload wraps the definition in the matching Module MBean, and the ObjectName
 * is derived from that MBean's fields. Registering replaces any bean already under that name, and
 * checked JMX failures are logged as fatal instead of being thrown.
 */
package com.ericsson.iptv.portal.fw.module;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
import com.ericsson.iptv.portal.fw.module.def.AbstractionModuleDef;
import com.ericsson.iptv.portal.fw.module.def.CodeModuleDef;
import com.ericsson.iptv.portal.fw.module.def.InterfaceModuleDef;
import com.ericsson.iptv.portal.fw.module.mbean.AbstractionModule;
import com.ericsson.iptv.portal.fw.module.mbean.CodeModule;
import com.ericsson.iptv.portal.fw.module.mbean.InterfaceModule;
import com.ericsson.iptv.portal.fw.module.mbean.Module;

import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FwModuleRegister {
	private static final Log logger = LogFactory.getLog(FwModuleRegister.class);

	private static final String MBEAN_REGISTER_ERROR = "Could not register MBean: ";
	private static final String MBEAN_UNREGISTER_ERROR = "Could not unregister MBean: ";
	/**
	 * Prefix of every ObjectName domain built here. The root partition is appended directly after
	 * it with no separator.
	 */
	protected static final String FW_MBEAN_DOMAIN = "com.ericsson.iptv.portal.";

	/**
	 * Must be set before any register or unregister call, since every path dereferences it.
	 */
	protected MBeanServer mbeanServer;
	// This variable contains information about the artifact being processed.
	protected ArtifactInfo info;

	public void setMbeanServer(MBeanServer mbeanServer) {
		this.mbeanServer = mbeanServer;
	}

	public void setArtifactInfo(ArtifactInfo info) {
		this.info = info;
	}

	/**
	 * Example: root partition p1fw, id menu, version 1.2 and constraints {lang=en} give
	 * FW_MBEAN_DOMAIN + p1fw:Type=Module,id=menu,version=1.2,constraint-lang=en. The constraints
	 * map must be non-null. A value containing a comma, colon or equals sign makes the name
	 * malformed, which the callers catch and log.
	 */
	private static String getObjectName(Module mbean) {
		StringBuilder sb = new StringBuilder();
		sb.append(FW_MBEAN_DOMAIN)
			.append(mbean.getRootPartition()).append(":Type=Module,");
		sb.append("id=").append(mbean.getId()).append(",");
		sb.append("version=").append(mbean.getArtifactVersion());

		// JMX compares key properties regardless of their order, so the map's iteration order does
		// not change which bean the name identifies.
		for (Map.Entry<?, ?> entry : mbean.getConstraints().entrySet())
			sb.append(",").append("constraint-" + entry.getKey()).append("=").append(entry.getValue());

		return sb.toString();
	}

	/**
	 * The newest bean for the same id, version and constraints wins. Checked JMX exceptions are
	 * logged and swallowed, so the caller cannot tell whether registration succeeded.
	 */
	private void registerMBean(Module mbean) {
		String name = getObjectName(mbean);

		try {
			if (mbeanServer.isRegistered(new ObjectName(name))) {
				if (logger.isWarnEnabled()) {
					logger.warn("Module " + name
							+ " already exists, will unregister it.");
				}
				// This works because the old bean's name is recomputed purely from the new
				// module's identifying fields, which are the same ones.
				unregisterMBean(mbean);
			}
			mbeanServer.registerMBean(mbean, new ObjectName(name));
			if (logger.isDebugEnabled()) {
				logger.debug("Module " + mbean.toString()
						+ " successfully registered in domain "
						+ mbean.getRootPartition());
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
	 * Removes whatever bean is registered under this module's derived name, even if this instance
	 * is not the registered one. A name that is not registered raises InstanceNotFoundException,
	 * which is only logged.
	 */
	private void unregisterMBean(Module mbean) {
		String name = getObjectName(mbean);
		try {
			mbeanServer.unregisterMBean(new ObjectName(name));
			if (logger.isDebugEnabled()) {
				logger.debug("Module " + mbean.toString()
						+ " successfully unregistered from domain "
						+ mbean.getRootPartition());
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
	 * Requires both setters to have been called first. The definition is stamped with the
	 * artifact's context path and version before registration. The bean's root partition is the
	 * partition prefix plus fw, so prefix p1 gives p1fw. The def's arrays must be non-null,
	 * because the Module constructor reads their lengths.
	 */
	public void register(CodeModuleDef def) {
		def.setArtifactInfo(info.getContextPath(), info.getVersion());
		registerMBean(new CodeModule(info.getPartitionPrefix()+"fw", info.getContextPath(), def.getId(), info.getVersion(),
				def.getVersion(), def.getJsLocation(), def.getImplementing(),
				def.getDependencies(), def.getOverrides(), def.getConstraints()));
	}

	public void register(InterfaceModuleDef def) {
		def.setArtifactInfo(info.getContextPath(), info.getVersion());
		registerMBean(new InterfaceModule(info.getPartitionPrefix()+"fw", info.getContextPath(), def.getId(), info.getVersion(),
				def.getVersion(), def.getJsLocation(), def.getImplementing(),
				def.getDependencies(), def.getOverrides(), def.getConstraints()));
	}

	public void register(AbstractionModuleDef def) {
		def.setArtifactInfo(info.getContextPath(), info.getVersion());
		registerMBean(new AbstractionModule(info.getPartitionPrefix()+"fw", info.getContextPath(), def.getId(), info.getVersion(),
				def.getVersion(), def.getJsLocation(), def.getImplementing(),
				def.getDependencies(), def.getOverrides(), def.getConstraints()));
	}

	/**
	 * Builds a module only to recompute its ObjectName, so it matches only if the partition
	 * prefix, id, artifact version and constraints equal those used at registration. The type is
	 * not part of the name, so each unregister overload removes the same bean.
	 */
	public void unregister(CodeModuleDef def) {
		unregisterMBean(new CodeModule(info.getPartitionPrefix()+"fw", info.getContextPath(), def.getId(), info.getVersion(),
				def.getVersion(), def.getJsLocation(), def.getImplementing(),
				def.getDependencies(), def.getOverrides(), def.getConstraints()));
	}

	public void unregister(InterfaceModuleDef def) {
		unregisterMBean(new InterfaceModule(info.getPartitionPrefix()+"fw", info.getContextPath(), def.getId(), info.getVersion(),
				def.getVersion(), def.getJsLocation(), def.getImplementing(),
				def.getDependencies(), def.getOverrides(), def.getConstraints()));
	}

	public void unregister(AbstractionModuleDef def) {
		unregisterMBean(new AbstractionModule(info.getPartitionPrefix()+"fw", info.getContextPath(), def.getId(), info.getVersion(),
				def.getVersion(), def.getJsLocation(), def.getImplementing(),
				def.getDependencies(), def.getOverrides(), def.getConstraints()));
	}
}
