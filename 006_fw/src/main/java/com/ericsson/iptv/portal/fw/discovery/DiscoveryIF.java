/*
 * Contract for modules that run discovery for a subscriber's device, selected like any module by
 * id and constraints.
 */
package com.ericsson.iptv.portal.fw.discovery;

import com.ericsson.iptv.portal.fw.module.JavaModuleIF;

import java.util.List;
import java.util.Map;

public interface DiscoveryIF extends JavaModuleIF
{
   void discover(String subscriberId, String macAddress, String authService, Map<String, List<String>> constraints);
}
