/*
 * Carries a configuration error together with the schema, package name, property name, fault code
 * and alarm text that describe it. The four static factories build the message text from the
 * schema's package name and the given package name, then pass a matching ConfigurationFault to the
 * package-private constructor. The three public constructors leave all those fields null.
 */
package com.ericsson.iptv.iap.config;

import com.ericsson.iptv.iap.config.domain.PackageSchema;

/**
 * Thrown when an inconsistency has been detected in the schema class and / or in the configuration data.
 */
public class ConfigurationException extends Exception {

	private PackageSchema schema;
	private String propName, packageName;
	/**
	 * Set only by the package-private constructor, so it is null when a public constructor was
	 * used, and callers of getFault must allow for that.
	 */
	private ConfigurationFault fault;
	/**
	 * Cleared by clearAlarmMessage, after which getAlarmMessage returns null.
	 */
	private String alarmMessage;

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	ConfigurationException(PackageSchema schema, String packageName, String propName, String msgString, ConfigurationFault fault, String alarmMessage) {
		super(msgString);
		this.schema = schema;
		this.packageName = packageName;
		this.propName = propName;
		this.fault = fault;
		this.alarmMessage = alarmMessage;
	}


	/**
	 * Each factory calls schema.getPackageName() while building the message, so a null schema
	 * throws a NullPointerException instead of returning this exception. propName is left null
	 * here because the fault concerns a whole instance.
	 */
	static ConfigurationException instanceNotFound(PackageSchema schema, String packageName, String alarmMessage) {
		String msgString =  "PackageSchema ["+schema.getPackageName()+"] with package name ["+packageName+"] was not found.";
		return new ConfigurationException(schema, packageName, null, msgString, ConfigurationFault.INSTANCE_NOT_FOUND, alarmMessage);
	}

	static ConfigurationException mandatoryMissing(PackageSchema schema, String packageName, String propName, String alarmMessage) {
		String msgString = "PackageSchema ["+schema.getPackageName()+"] with package name ["+packageName+"] is missing data for mandatory property named ["+propName+"]";
		return new ConfigurationException(schema, packageName, propName, msgString, ConfigurationFault.MANDATORY_PROP_MISSING, alarmMessage);
	}

	static ConfigurationException invalidPropertySchema(PackageSchema schema, String packageName, String propName, String alarmMessage) {
		String msgString = "PackageSchema ["+schema.getPackageName()+"] with package name ["+packageName+"] has a property named ["+propName+"] of illegal type.";
		return new ConfigurationException(schema, packageName, propName, msgString,ConfigurationFault.INVALID_PROPERTY_SCHEMA, alarmMessage);
	}

	static ConfigurationException invalidPackageSchema(PackageSchema schema, String packageName, String alarmMessage) {
		String msgString = "PackageSchema ["+schema.getPackageName()+"] with package name ["+packageName+"] has an invalid package schema.";
		return new ConfigurationException(schema, packageName, null, msgString, ConfigurationFault.INVALID_PACKAGE_SCHEMA, alarmMessage);
	}

	public PackageSchema getSchema() {
		return schema;
	}

	public String getPropName() {
		return propName;
	}

	public String getPackageName() {
		return packageName;
	}

	public ConfigurationFault getFault() {
		return fault;
	}

	String getAlarmMessage() {
		return alarmMessage;
	}
	
	/**
	 * Only drops the alarm text; the message passed to the superclass stays unchanged.
	 */
	void clearAlarmMessage(){
		this.alarmMessage = null;
	}
}
