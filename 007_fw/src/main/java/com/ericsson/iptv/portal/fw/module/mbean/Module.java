/*
 * Common base of the module MBeans, holding a module's identity and definition data in forms an
 * MBean server can expose: the interface version as an int pair, and dependencies, interfaces and
 * overrides as nested Object arrays. One constructor packs values from definition objects, and the
 * other reads them back as attributes of a registered bean. create checks MBeanVersion and picks
 * the subclass. getDependencyArray, getOverridesArray and getInterfaceArray reverse the packing so
 * each getDef can rebuild a ModuleDef.
 */
package com.ericsson.iptv.portal.fw.module.mbean;

import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;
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

public abstract class Module {
	protected final String rootPartition;
	protected final String id;
	protected final ComparableVersion artifactVersion;
	protected final int[] ifversion;
	protected final String artifactLocation;
	protected final String jsLocation;
	/**
	 * Each element is an Object[] of {id, major, minor}. Elements of ints add the statics string
	 * as a fourth entry.
	 */
	protected final Object[] deps;
	protected final Object[] ints;
	protected final Object[] overrides;
	protected final Map<String, String> constraints;

	/**
	 * Format version of the packed attributes. create accepts a remote bean only with the same
	 * major and an equal or higher minor.
	 */
	private static final int majorMBeanVersion = 1, minorMBeanVersion = 0;

	public int[] getMBeanVersion() {
		return new int[] { majorMBeanVersion, minorMBeanVersion };
	}

	/**
	 * Example: a remote MBeanVersion of [1,3] passes, and [2,0] throws IncompatibleMBeanVersion.
	 * The Type attribute must be non-null. A type other than code, interface or abstraction is
	 * reported as AttributeNotFoundException.
	 */
	public static Module create(MBeanServer mbeanServer, ObjectName obj)
			throws AttributeNotFoundException, InstanceNotFoundException,
			MBeanException, ReflectionException, IncompatibleMBeanVersion {
		int[] mbeanVersion = (int[]) mbeanServer.getAttribute(obj,
				"MBeanVersion");
		if (mbeanVersion[0] != majorMBeanVersion
				|| mbeanVersion[1] < minorMBeanVersion)
			throw new IncompatibleMBeanVersion();

		String type = (String) mbeanServer.getAttribute(obj, "Type");

		if (type.equals(CodeModule.TYPE))
			return new CodeModule(mbeanServer, obj);

		if (type.equals(InterfaceModule.TYPE))
			return new InterfaceModule(mbeanServer, obj);

		if (type.equals(AbstractionModule.TYPE))
			return new AbstractionModule(mbeanServer, obj);

		throw new AttributeNotFoundException(
				"Attribute Type not matching known types");
	}

	/**
	 * Packs definition values. The arrays must be non-null but may be empty. Example: a dependency
	 * player at version 2.1 becomes {player, 2, 1}, and an interface adds its statics string as a
	 * fourth element.
	 */
	public Module(String rootPartition, String artifactLocation, String id,
			ComparableVersion artifactVersion, Version ifversion,
			String jsLocation, Interface[] ints, Dependency[] deps,
			Dependency[] overrides, Map<String, String> constraints) {
		this.rootPartition = rootPartition;
		this.id = id;
		this.artifactVersion = artifactVersion;
		// Copies major and minor into a new two-element array instead of keeping the Version
		// object.
		this.ifversion = new int[2];
		this.ifversion[0] = ifversion.getMajor();
		this.ifversion[1] = ifversion.getMinor();
		this.artifactLocation = artifactLocation;
		this.jsLocation = jsLocation;

		this.deps = new Object[deps.length];
		for (int i = 0; i < deps.length; i++) {
			this.deps[i] = new Object[] { deps[i].getId(),
					deps[i].getVersion().getMajor(),
					deps[i].getVersion().getMinor() };
		}
		this.ints = new Object[ints.length];
		for (int i = 0; i < ints.length; i++) {
			this.ints[i] = new Object[] { ints[i].getId(),
					ints[i].getVersion().getMajor(),
					ints[i].getVersion().getMinor(), ints[i].getStatics() };
		}
		this.overrides = new Object[overrides.length];
		for (int i = 0; i < overrides.length; i++) {
			this.overrides[i] = new Object[] {
					overrides[i].getId(),
					overrides[i].getVersion().getMajor(),
					overrides[i].getVersion().getMinor()
			};
		}
		this.constraints = constraints;
	}

	/**
	 * Returns defaultValue only when the attribute is missing; other lookup failures still
	 * propagate.
	 */
	private static Object getMBeanAttribute(MBeanServer mbeanServer, ObjectName obj,
			String name, Object defaultValue) throws InstanceNotFoundException, MBeanException, ReflectionException {
		try {
			return mbeanServer.getAttribute(obj, name);
		} catch (AttributeNotFoundException e) {
			return defaultValue;
		}
	}

	/**
	 * Reads the attribute names that match this class's getters. The artifact version is read in
	 * its string form and parsed back into a ComparableVersion. Every attribute except Overrides
	 * is required, and a missing one throws AttributeNotFoundException.
	 */
	@SuppressWarnings("unchecked")
	public Module(MBeanServer mbeanServer, ObjectName obj)
			throws AttributeNotFoundException, InstanceNotFoundException,
			MBeanException, ReflectionException {
		this.rootPartition = (String) mbeanServer.getAttribute(obj,
				"RootPartition");
		this.id = (String) mbeanServer.getAttribute(obj, "Id");
		this.artifactVersion = new ComparableVersion(
				(String) mbeanServer.getAttribute(obj, "ArtifactVersionAsString"));
		this.ifversion = (int[]) mbeanServer.getAttribute(obj, "IfVersion");
		this.artifactLocation = (String) mbeanServer.getAttribute(obj,
				"ArtifactLocation");
		this.jsLocation = (String) mbeanServer.getAttribute(obj, "JsLocation");
		this.deps = (Object[]) mbeanServer.getAttribute(obj, "Dependencies");
		this.ints = (Object[]) mbeanServer.getAttribute(obj, "Implementing");
		// A bean that lacks an Overrides attribute yields an empty array instead of failing the
		// whole read.
		this.overrides = (Object[]) getMBeanAttribute(mbeanServer, obj, "Overrides",
				new Object[0]);
		this.constraints = (Map<String, String>) mbeanServer.getAttribute(obj, "Constraints");
	}

	public abstract String getType();

	public String getRootPartition() {
		return rootPartition;
	}

	public String getId() {
		return id;
	}

	public String getArtifactVersionAsString() {
		return artifactVersion.toString();
	}

	public ComparableVersion getArtifactVersion() {
		return artifactVersion;
	}

	public int[] getIfVersion() {
		return ifversion;
	}

	public String getArtifactLocation() {
		return artifactLocation;
	}

	public String getJsLocation() {
		return jsLocation;
	}

	public Object[] getDependencies() {
		return deps;
	}

	public Object[] getImplementing() {
		return ints;
	}

	public Object[] getOverrides() {
		return overrides;
	}

	public Map<String, String> getConstraints() {
		return constraints;
	}

	/**
	 * Reverses the packing done by the value constructor. Each element must be an Object[] whose
	 * second and third entries are Integers, or the casts throw ClassCastException.
	 */
	protected Dependency[] getDependencyArray() {
		Dependency[] tmp = new Dependency[deps.length];
		for (int i = 0; i < deps.length; i++) {
			Object[] d = (Object[]) deps[i];
			tmp[i] = new Dependency((String) d[0], new Version(
					(Integer) d[1], (Integer) d[2]));
		}
		return tmp;
	}

	protected Dependency[] getOverridesArray() {
		Dependency[] tmp = new Dependency[overrides.length];
		for (int i = 0; i < overrides.length; i++) {
			Object[] d = (Object[]) overrides[i];
			tmp[i] = new Dependency((String) d[0], new Version(
					(Integer) d[1], (Integer) d[2]));
		}
		return tmp;
	}

	/**
	 * Works like getDependencyArray, but also reads the fourth element as the statics string.
	 */
	protected Interface[] getInterfaceArray() {
		Interface[] tmp = new Interface[ints.length];
		for (int i = 0; i < ints.length; i++) {
			Object[] d = (Object[]) ints[i];
			tmp[i] = new Interface((String) d[0], new Version((Integer) d[1],
					(Integer) d[2]), (String) d[3]);
		}
		return tmp;
	}

	public abstract ModuleDef getDef();

	/**
	 * Example: a code module menu at artifact version 1.2 prints code:menu:1.2.
	 */
	@Override
	public String toString() {
		return getType() + ":" + id + ":" + artifactVersion.toString();
	}

}
