/*
 * Unchecked exception that names a configuration parameter and its rejected value; each
 * constructor stores the value as text so that getMessage can build one uniform sentence.
 */
package com.ericsson.iptv.portal.configurationutil;

public class ConfigException extends RuntimeException {

    private static final long serialVersionUID = 9182097183463445623L;

    private String parameter;
	private String value;

	public ConfigException(String parameter) {
		this.parameter = parameter;
		// With no value given, the message shows the placeholder "<None>".
		value = "<None>";
	}
	
	public ConfigException(String parameter, int value) {
		this.parameter = parameter;
		this.value = String.valueOf(value);
	}

	public ConfigException(String parameter, long value) {
		this.parameter = parameter;
		this.value = String.valueOf(value);
	}

	public ConfigException(String parameter, boolean value) {
		this.parameter = parameter;
		this.value = String.valueOf(value);
	}

	public ConfigException(String parameter, String value) {
		this.parameter = parameter;
		this.value = value;
	}	
	
	/**
	 * Parameter "timeout" with int value -1 yields "The configuration parameter timeout contains
	 * an invalid value: -1".
	 */
	@Override
	public String getMessage() {
		StringBuilder builder = new StringBuilder();
		builder.append("The configuration parameter ");
		builder.append(parameter);
		builder.append(" contains an invalid value: ");
		builder.append(value);
		return builder.toString();
	}

}
