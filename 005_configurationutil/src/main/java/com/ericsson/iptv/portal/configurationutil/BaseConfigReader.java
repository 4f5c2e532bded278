/*
 * Spring-initialised root reader: after the artifact info is injected, afterPropertiesSet builds
 * the runtime config at prefix + "cfg" (prefix "p1" gives "p1cfg"), so setArtifactInfo must run
 * first.
 */
package com.ericsson.iptv.portal.configurationutil;

import com.ericsson.iptv.portal.common.artifacts.ArtifactInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class BaseConfigReader extends ConfigReader implements InitializingBean {

    private static final Log logger = LogFactory.getLog(BaseConfigReader.class);

    protected ArtifactInfo info;

    public void setArtifactInfo(ArtifactInfo info) {
        this.info = info;
    }

    public void afterPropertiesSet() throws Exception {
        node = info.getPartitionPrefix() + "cfg";
        configReader = new RuntimeConfigImpl(getClass()).node(node);
    }

}
