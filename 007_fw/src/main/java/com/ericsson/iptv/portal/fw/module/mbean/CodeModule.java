/*
 * MBean for a code module, whose getType reports code. FwModuleRegister builds it from definition
 * values, and Module.create builds it from an existing bean's attributes when their Type equals
 * TYPE. getDef turns either form back into a CodeModuleDef.
 */
package com.ericsson.iptv.portal.fw.module.mbean;

import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;
import com.ericsson.iptv.portal.fw.module.def.CodeModuleDef;
import com.ericsson.iptv.portal.fw.module.def.Dependency;
import com.ericsson.iptv.portal.fw.module.def.Interface;
import com.ericsson.iptv.portal.fw.module.def.ModuleDef;
import com.ericsson.iptv.portal.fw.module.def.Version;

import java.util.Map;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class CodeModule extends Module implements CodeModuleMBean {
	/**
	 * Module.create matches a remote bean's Type attribute against this value to pick this
	 * subclass.
	 */
	public static final String TYPE = "code";

	public CodeModule(String rootPartition, String artifactLocation, String id,
			ComparableVersion version, Version ifversion, String jsLocation,
			Interface[] ints, Dependency[] deps, Dependency[] overrides, Map<String, String> constraints) {
		super(rootPartition, artifactLocation, id, version, ifversion, jsLocation, ints, deps, overrides,
				constraints);
	}

	public CodeModule(MBeanServer mbeanServer, ObjectName obj) throws AttributeNotFoundException, InstanceNotFoundException, MBeanException, ReflectionException {
		super(mbeanServer, obj);
	}

	@Override
	public String getType() {
		return TYPE;
	}

	/**
	 * Rebuilds Version from ifversion[0] and ifversion[1] and unpacks the Object arrays through
	 * the Module helpers. It then attaches the artifact location and version so the definition
	 * carries the same data that registration stamped.
	 */
	@Override public ModuleDef getDef() {
		CodeModuleDef def = new CodeModuleDef(id, new Version(ifversion[0],ifversion[1]), jsLocation,
				getInterfaceArray(),
				getDependencyArray(),
				getOverridesArray(),
				getConstraints());
		def.setArtifactInfo(artifactLocation, artifactVersion);
		return def;
	}
}
