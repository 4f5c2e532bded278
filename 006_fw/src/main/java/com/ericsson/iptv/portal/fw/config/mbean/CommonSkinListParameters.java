package com.ericsson.iptv.portal.fw.config.mbean;

/**
 * Class containing the parameter names and default values for the CommonSkinListMBean
 *
 */
public class CommonSkinListParameters {

}
