package com.ericsson.iptv.portal.fw.constraint;

import com.ericsson.iptv.portal.fw.module.JavaModuleIF;

/**
 * Common base of all constraint provider interfaces.
 */
public interface ConstraintBaseIF extends JavaModuleIF{
}
