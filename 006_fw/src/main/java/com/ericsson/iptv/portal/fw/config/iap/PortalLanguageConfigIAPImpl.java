/*
 * IAP-backed language entry, one for each child under a partition's languages node. The key is the
 * last segment of the entry's package name. The constraint string is split into a list on the
 * first request and cached.
 */
package com.ericsson.iptv.portal.fw.config.iap;

import com.ericsson.iptv.iap.config.OptionalParam;
import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.portal.fw.config.PortalLanguageConfig;

import java.util.Arrays;
import java.util.List;

@PropertySchema(packageName = "com.ericsson.iptv.portal.fw.v1.*.languages.*")
public class PortalLanguageConfigIAPImpl extends RuntimeConfig implements PortalLanguageConfig {

	@OptionalParam(desc="The name of the Language, as it will appear in the Ericsson IAP Portal GUI where the user can select which language to use.", defaultValue ="English")
	public String name;

	@OptionalParam(desc="Specifies the constraint to be used to control which language module to be loaded. The constraint value is a name that is given to the language by the engineer that develops the language add on. The English language that is delivered with the Ericsson IAP Portal has the constraint value of en_us,en", defaultValue ="en_us,en")
	public String constraint;

	
	/**
	 * Cache for getConstraint: it is filled on the first call and never rebuilt, so later changes
	 * to constraint are not reflected.
	 */
	private List<String> constraintList = null;
	
	public PortalLanguageConfigIAPImpl() {
		super();
	}

	
	/* Public access methods */
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public List<String> getConstraint() {
		if (constraintList == null) {
			// Splits on any run of commas and spaces, e.g. "en_us, en" gives [en_us, en]; a
			// leading separator yields an empty first element, and the list is fixed-size.
			constraintList = Arrays.asList(constraint.split("[, ]+"));
		}
		
		return constraintList;
	}

	@Override
	public String getKey() {
		// Keeps the text after the last dot, e.g. "x.languages.sv" gives "sv"; if there is no dot,
		// the whole package name is the key.
		String result = packageName;
		
		int pos = result.lastIndexOf('.');
		if (pos > -1) {
			result = result.substring(pos + 1);
		}
		
		return result;
	}
	
	@Override
	public String toString() {
		return "PortalLanguageConfigIAPImpl: packageName=" + packageName + ", name=" + name + ", constraint=" + constraint;
	}
}
