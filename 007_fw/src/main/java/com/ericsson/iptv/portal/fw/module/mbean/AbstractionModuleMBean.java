/*
 * Management interface for AbstractionModule, adding nothing to ModuleMBean.
 */
package com.ericsson.iptv.portal.fw.module.mbean;

public interface AbstractionModuleMBean extends ModuleMBean {}
