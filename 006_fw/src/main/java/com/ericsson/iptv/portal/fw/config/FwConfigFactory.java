/*
 * Chooses once, when the class is loaded, which configuration backend serves the framework
 * settings, and hands out the matching PortalFWConfig. The static initialiser probes JNDI for the
 * IAP configuration service; if it is found, IAP partitions are used, otherwise the MBean-backed
 * ones. Each getPortalFWConfig call then loads the partition for the injected ArtifactInfo, so
 * setArtifactInfo must be called first. Checked configuration failures surface as
 * IllegalStateException.
 */
package com.ericsson.iptv.portal.fw.config;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.iap.config.dm.ConfigDmRemoteIf;
import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;
import com.ericsson.iptv.portal.fw.config.iap.PortalFWConfigIAPImpl;
import com.ericsson.iptv.portal.fw.config.mbean.PortalFWConfigMBeanImpl;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class that controls access to the FW confuration objects.
 *
 */
public class FwConfigFactory {
	private static final Log logger = LogFactory.getLog(FwConfigFactory.class);

    private static final String DEFAULT_CONFIG_PREFIX = "portal";

	public enum ConfigType {IAP, MBEAN, UNKNOWN};
	/**
	 * Computed during class initialisation, so the JNDI probe runs before any instance exists and
	 * the result stays fixed unless the public field is reassigned.
	 */
	public static ConfigType currentConfigType = determineConfigType(); 

	private ArtifactInfo info;
	
	public void setArtifactInfo(ArtifactInfo info) {
		this.info = info;
	}
	
	public PortalFWConfig getPortalFWConfig() throws IllegalStateException {
        final PortalFWConfig result;

		try{
			switch (currentConfigType) {
			case IAP:
				// The IAP partition name is the artifact's prefix followed by "portal", e.g. the
				// prefix "tv1." gives "tv1.portal".
				result = PortalFWConfigIAPImpl.getPartition(info.getPartitionPrefix() + DEFAULT_CONFIG_PREFIX);
				break;
			case MBEAN:
				result = PortalFWConfigMBeanImpl.getPartition(info);
				break;
			default:
				throw new IllegalStateException("Failed determine which configuration to use!");
			}
		} catch (ConfigurationException e) {
			// The checked ConfigurationException is rethrown unchecked with the prefix attached,
			// so callers need not declare it.
			throw new IllegalStateException("Failed retrieve config for prefix: " + info.getPartitionPrefix() , e);
		}
		
		return result;
	}
	
	/**
	 * Returns IAP when the probe succeeds and MBEAN when it fails; UNKNOWN is reached only if the
	 * second probe inside useMBeanConfig succeeds after the first one failed.
	 */
	private static ConfigType determineConfigType() {
		ConfigType result = ConfigType.UNKNOWN;
		
		if (useIAPConfig()) {
			result = ConfigType.IAP;
		} else if (useMBeanConfig()) {
			result = ConfigType.MBEAN;
		}
		
		return result;
	}

	private static boolean useIAPConfig() {
		Context initCtx;
		boolean result = false;
		try {
			initCtx = new InitialContext();
			Object homeObject;
			homeObject = initCtx.lookup(ConfigDmRemoteIf.JNDI_NAME);
			// Narrowing checks that the bound object can be used as the remote config interface;
			// only NamingException is treated as absence, so a failure here is not caught.
			PortableRemoteObject.narrow(homeObject, ConfigDmRemoteIf.class);
			result = true;
			
		} catch (NamingException e) {
			if (logger.isDebugEnabled())
				logger.debug("Detection for IAP confiuration mode exception. This is probably not an error unless we have a fully functionall IAP deployed.", e);
						
			result = false;
		}
		
		if (logger.isInfoEnabled())
			logger.info("IAP configuration mode " + (result ? "" : "NOT ") + "available.");
						
		return result;
	}
	
	/**
	 * Runs the JNDI probe again and returns its negation; it does not check for any MBean
	 * resource.
	 */
	private static boolean useMBeanConfig() {
		return !useIAPConfig();
	}
}
