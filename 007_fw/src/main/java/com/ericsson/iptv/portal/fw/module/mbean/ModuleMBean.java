/*
 * Read-only management view of a module: its identity, version numbers as int arrays, type,
 * locations, dependency-related arrays and a constraint map.
 */
package com.ericsson.iptv.portal.fw.module.mbean;

import java.util.Map;

public interface ModuleMBean {

    String getRootPartition();

	int[] getMBeanVersion();
	String getId();
	String getArtifactVersionAsString();
	
	int[] getIfVersion();
	
	String getType();
	String getJsLocation();
	
	Object[] getDependencies();
	Object[] getImplementing();
	Object[] getOverrides();
	Map<String, String> getConstraints();
	String getArtifactLocation();
	
}
