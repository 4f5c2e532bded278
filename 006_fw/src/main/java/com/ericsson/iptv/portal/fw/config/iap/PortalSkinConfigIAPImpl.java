/*
 * IAP-backed skin entry, one for each child under a partition's skins node, with name and
 * constraint both mandatory. The skin id is taken from the entry's package name, and the
 * constraints are split once and cached.
 */
package com.ericsson.iptv.portal.fw.config.iap;

import com.ericsson.iptv.iap.config.MandatoryParam;
import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.portal.fw.config.PortalSkinConfig;

import java.util.Arrays;
import java.util.List;

@PropertySchema(packageName = "com.ericsson.iptv.portal.fw.v1.*.skins.*")
public class PortalSkinConfigIAPImpl extends RuntimeConfig implements PortalSkinConfig {

	@MandatoryParam(desc="The name of the Skin as it will appear in the Ericsson IAP Portal GUI where the user can select which skin to use.")
	public String name;

	@MandatoryParam(desc="Specifies the constraints to be used to control which skin module to be loaded. " +
			"The constraint value is a name that is given to the skin by the engineer that develops the skin. " +
			"This value can be a single constraint or a comma separated list of several constraints (for extended skins)." +
			" The skin that is delivered with the Ericsson IAP Portal has the constraint value of ericsson-sd-pal.")
	public String constraint;

	
	/**
	 * Cache for getConstraint: it is filled on the first call and never rebuilt, so later changes
	 * to constraint are not reflected.
	 */
	private List<String> constraintList = null;
	
	public PortalSkinConfigIAPImpl() {
		super();
	}


	/* Public access methods */
	@Override
	public String getSkinId() {
		// Takes the last segment of the package name, e.g. "x.skins.dark" gives "dark", the
		// instance name that defaultSkinId is described as holding.
		String result = packageName;
		
		int pos = result.lastIndexOf('.');
		if (pos > -1) {
			result = result.substring(pos + 1);
		}
		
		return result;
	}
	
	@Override
	public String getSkinName() {
		return name;
	}

	@Override
	public List<String> getConstraint() {
		if (constraintList == null) {
			// Comma- or space-separated per the field description, so "a, b" and "a b" both give
			// [a, b]; every caller shares the same fixed-size list.
			constraintList = Arrays.asList(constraint.split("[, ]+"));
		}
		
		return constraintList;
	}

	
	@Override
	public String toString() {
		return "PortalSkinConfigIAPImpl: packageName=" + packageName + ", name=" + name + ", constraint=" + constraint;
	}
}
