/*
 * Registers one code module, example at version 1.0 with script static/example.js and no
 * interfaces, dependencies, overrides or constraints, in init, and unregisters the same definition
 * object in destroy, so the module is registered while the artifact is deployed.
 */
package com.ericsson.iptv.portal.example;

import java.util.Collections;

import com.ericsson.iptv.portal.fw.artifact.ArtifactBase;
import com.ericsson.iptv.portal.fw.module.def.CodeModuleDef;
import com.ericsson.iptv.portal.fw.module.def.Dependency;
import com.ericsson.iptv.portal.fw.module.def.Interface;
import com.ericsson.iptv.portal.fw.module.def.Version;

/**
 * The example web artifact: registers its module while it is deployed.
 */
public class ExampleArtifact extends ArtifactBase {

	private final CodeModuleDef module = new CodeModuleDef("example", new Version(1, 0), "static/example.js",
			new Interface[0], new Dependency[0], new Dependency[0], Collections.<String, String>emptyMap());

	@Override
	public void init() {
		getModuleRegister().register(module);
	}

	@Override
	public void destroy() {
		getModuleRegister().unregister(module);
	}
}
