/*
 * Marks a parameter as mandatory; it adds no fields, only a "Mandatory" prefix in toString.
 */
package com.ericsson.iptv.iap.config.impl;

import java.io.Serializable;

public class MandatoryParamImpl extends AbstractParam  implements Serializable{
	public MandatoryParamImpl() {
	
	}

	public String toString(){
		String base=super.toString();
		return "Mandatory"+base;
	}
}
