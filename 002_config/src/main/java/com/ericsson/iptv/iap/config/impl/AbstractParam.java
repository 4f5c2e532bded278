/*
 * Common data for one schema parameter: field name, Java type name and description. ConfigUtils
 * sets these package-private fields directly, and JAXB binds them as XML elements. toString shows
 * all three values.
 */
package com.ericsson.iptv.iap.config.impl;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

public class AbstractParam  implements Serializable{

	@XmlElement
	String paramName;
	
	@XmlElement
	String fieldType;

	@XmlElement
	String description;

	public AbstractParam() {
	}

	public String getParamName() {
		return paramName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public String getDescription() {
		return description;
	}

	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("Property - variableName["+getParamName()+"]");
		sb.append(" fieldType["+getFieldType()+"]");
		sb.append(" desc["+description+"]");
		sb.append(" ");
		
		return sb.toString();
	}
}
