/*
 * IAP-backed filter entry, one for each child under a partition's filters node, returned by
 * PortalFWConfigIAPImpl.getFilter and getAllFilters.
 */
package com.ericsson.iptv.portal.fw.config.iap;

import com.ericsson.iptv.iap.config.OptionalParam;
import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.portal.fw.config.PortalFilterConfig;

@PropertySchema(packageName = "com.ericsson.iptv.portal.fw.v1.*.filters.*")
public class PortalFilterConfigIAPImpl extends RuntimeConfig implements PortalFilterConfig {

	/**
	 * getFilter returns this exactly as stored, with no trimming or validation.
	 */
	@OptionalParam(desc="A filter that will filter out certain modules from the Ericsson IAP Portal. " +
			"Matching is done on the module id. Each module id starting with the filter string will be disabled.",
			defaultValue ="")
	public String filter;

	
	public PortalFilterConfigIAPImpl() {
		super();
	}

	
	/* Public access methods */
	@Override
	public String getFilter() {
		return filter;
	}

}
