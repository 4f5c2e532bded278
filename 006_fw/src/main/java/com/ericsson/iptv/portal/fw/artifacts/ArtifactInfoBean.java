package com.ericsson.iptv.portal.fw.artifacts;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;

import org.springframework.web.context.ServletContextAware;

/**
 * <p>
 * Bean holding artifact information, made aware of the servlet context.
 * </p>
 * 
 */
public class ArtifactInfoBean extends ArtifactInfo implements ServletContextAware {

}
