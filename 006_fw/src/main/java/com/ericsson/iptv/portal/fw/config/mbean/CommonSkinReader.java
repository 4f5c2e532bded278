package com.ericsson.iptv.portal.fw.config.mbean;

import com.ericsson.iptv.portal.configurationutil.ConfigReader;
import com.ericsson.iptv.portal.fw.config.PortalSkinConfig;

import java.util.List;

public class CommonSkinReader extends ConfigReader implements PortalSkinConfig {

    /**
     * Gets skin constraints
     *
     * @return list of constraints
     */
    @Override
    public List<String> getConstraint() {

        return (getRuntimeConfig().getStringList(CommonSkinParameters.SKIN_CONSTRAINTS, CommonSkinParameters.SKIN_CONSTRAINTS_DEFAULT));
    }

    /**
     * Gets skin id (the node name of this sub-node)
     *
     * @return skin id
     */
    @Override
    public String getSkinId() {

        // The id is the node name given to createSubNode, for example the default skin node
        // created in CommonSkinListManager.
        return getNode().substring(getNode().lastIndexOf('.') + 1);
    }

    /**
     * Gets skin name
     *
     * @return name or default
     */
    @Override
    public String getSkinName() {

        // Returns SKIN_NAME_DEFAULT when unset.
        return (getRuntimeConfig().get(CommonSkinParameters.SKIN_NAME, CommonSkinParameters.SKIN_NAME_DEFAULT));
    }
}
