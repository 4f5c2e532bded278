/*
 * Spring MVC controller, open without sign-in, that turns the query parameters into a constraint
 * map. It asks the module factory for all modules, narrows them first by those constraints and
 * then by overrides, and answers each remaining module id with the script location of its newest
 * version. The answer is a JSON object from module id to location.
 */
package com.ericsson.iptv.portal.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import com.ericsson.iptv.portal.common.artifacts.ComparableVersion;
import com.ericsson.iptv.portal.fw.auth.AuthRequired;
import com.ericsson.iptv.portal.fw.auth.AuthType;
import com.ericsson.iptv.portal.fw.cache.Cache;
import com.ericsson.iptv.portal.fw.cache.CacheType;
import com.ericsson.iptv.portal.fw.module.FwModuleFactory;
import com.ericsson.iptv.portal.fw.module.def.ModuleDef;
import com.ericsson.iptv.portal.fw.spring.JSONStringView;

/**
 * Lists the newest version of each module the request's constraints (its query parameters) allow.
 */
@AuthRequired(AuthType.NONE)
@Cache(CacheType.PUBLIC_DATA)
public class PublicController implements Controller {

	private FwModuleFactory moduleFactory;

	public void setModuleFactory(FwModuleFactory moduleFactory) {
		this.moduleFactory = moduleFactory;
	}

	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) {
		// Each query parameter keeps all of its values, so ?portal=a&portal=b becomes portal → [a,
		// b], and no parameters gives an empty map.
		Map<String, List<String>> constraints = new HashMap<String, List<String>>();
		for (Map.Entry<String, String[]> parameter : request.getParameterMap().entrySet()) {
			constraints.put(parameter.getKey(), Arrays.asList(parameter.getValue()));
		}
		Map<String, Object> modules = new HashMap<String, Object>();
		// Constraints are applied before overrides, and each module id maps to its versions sorted
		// by ComparableVersion.
		for (Map.Entry<String, SortedMap<ComparableVersion, ModuleDef>> entry : moduleFactory
				.filterOnOverrides(moduleFactory.filterOnConstraints(moduleFactory.getModules(), constraints)).entrySet()) {
			// lastKey() is the highest version, so only the newest allowed version is answered.
			ModuleDef def = entry.getValue().get(entry.getValue().lastKey());
			// The location joins the base location and the script location with "/"; the web test
			// expects "/p1-example-1.0/static/example.js" for the module example.
			modules.put(entry.getKey(), def.getBaseLocation() + "/" + def.getJsLocation());
		}
		return new ModelAndView("jsonView", JSONStringView.JSON_MODEL_DATA, modules);
	}
}
