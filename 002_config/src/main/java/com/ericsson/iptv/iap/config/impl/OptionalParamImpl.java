/*
 * Optional parameter that adds an XML-mapped default value to AbstractParam's fields; toString
 * prefixes the base text with "Optional" and appends the default.
 */
package com.ericsson.iptv.iap.config.impl;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

public class OptionalParamImpl extends AbstractParam implements Serializable {

	/**
	 * "[NULL]" stays only until a creator assigns the field, which may set it to null.
	 */
	@XmlElement
	String defaultValue ="[NULL]";
	
	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public String toString() {
		String base = super.toString();
		StringBuffer sb = new StringBuffer();
		sb.append("Optional").append(base).append(" defaultValue[").append(defaultValue).append("]");
		return sb.toString();
	}
}
