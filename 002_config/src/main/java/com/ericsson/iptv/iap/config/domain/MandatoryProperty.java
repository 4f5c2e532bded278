/*
 * Builds the schema entry for a required parameter, either directly or by copying the name, field
 * type and description from a MandatoryParamImpl; toString puts the class name in front of the
 * inherited text.
 */
package com.ericsson.iptv.iap.config.domain;

import com.ericsson.iptv.iap.config.impl.MandatoryParamImpl;

public class MandatoryProperty extends PropertySchema  {
	private static final long serialVersionUID = 2806682276731005374L;

	private MandatoryProperty(String name, String type, String desc) {
		super(name, type, desc);
	}

	public static final MandatoryProperty create(String name, String type, String desc) {
		return new MandatoryProperty(name, type, desc);
	}

	/**
	 * Passes the parameter's name, field type and description to create in that order; the
	 * MandatoryParamImpl itself is not kept.
	 */
	public static final MandatoryProperty convert(MandatoryParamImpl mandatory) {
		return MandatoryProperty.create(mandatory.getParamName(), mandatory.getFieldType(), mandatory
				.getDescription());
	}

	@Override
	public String toString() {
		String base = super.toString();
		return "MandatoryProperty" + base;
	}
}
