/*
 * Reports a schema or package lookup problem as one of the SchemaFaults, keeping the package name,
 * schema and property name involved. Because the constructor is private, instances come only from
 * the static factories, and each factory writes the message text and picks the fault.
 */
package com.ericsson.iptv.iap.config.adminview;

import com.ericsson.iptv.iap.config.domain.PackageSchema;

import java.io.Serializable;

public class SchemaException extends Exception implements Serializable {
	private static final long serialVersionUID = 1049791767614301906L;
	private String packageName;
	private PackageSchema packageSchema;
	private String propertyName; 
	private SchemaFaults fault;


	/**
	 * packageSchema and propertyName may be null, since the three package-level factories pass
	 * null for both.
	 */
	private SchemaException(String packageName, PackageSchema packageSchema, String propertyName, String message, SchemaFaults fault) {
		super(message);
		this.packageName = packageName;
		this.packageSchema = packageSchema;
		this.propertyName = propertyName;
		this.fault = fault;
	}

	/**
	 * The package-level factories need no schema, so they can report a package before any schema
	 * is found. A null packageName just prints as null in the message.
	 */
	public static SchemaException invalidPackageFormat(String packageName) {
		String message = "Package name ["+packageName+"] is not of proper package name format";
		return new SchemaException(packageName, null, null, message, SchemaFaults.INVALID_PACKAGE_FORMAT);

	}

	public static SchemaException packageNotExisting(String packageName) {
		String message = "Package name ["+packageName+"] does not exist";
		return new SchemaException(packageName, null, null,message, SchemaFaults.PACKAGE_NOT_EXISTING);

	}

	public static SchemaException packageAlreadyExisting(String packageName) {
		String message = "Package name ["+packageName+"] already exists. Package names must be unique";
		return new SchemaException(packageName, null, null, message, SchemaFaults.PACKAGE_ALREADY_EXISTING);
	}

	/**
	 * The property-level factories call packageSchema.getPackageName() for the message, so a null
	 * packageSchema throws a NullPointerException in place of the intended exception.
	 */
	public static SchemaException propertyNotExisting(PackageSchema packageSchema, String packageName, String propertyName) {
		String message = "PackageSchema [" + packageSchema.getPackageName() +
				"] with Package name [" + packageName +
				"] does not have Property [" + propertyName + "]"; 
		return new SchemaException(packageName, packageSchema, propertyName, message, SchemaFaults.PROPERTY_NOT_EXISTING);
	}

	public static SchemaException mandatoryMissing(PackageSchema packageSchema, String packageName, String propertyName) {
		String message = "PackageSchema [" + packageSchema.getPackageName() +
				"] with Package name [" + packageName +
				"] does not have value for mandatory Property [" + propertyName +"]"; 
		return new SchemaException(packageName, packageSchema, propertyName, message, SchemaFaults.MANDATORY_MISSING);
	}

	public static SchemaException wrongPropertyType(PackageSchema packageSchema, String packageName, String propertyName) {
		String message = "PackageSchema [" + packageSchema.getPackageName() +
				"] with Package name [" + packageName +
				"] has wrong input type on Property [" + propertyName +"]"; 
		return new SchemaException(packageName, packageSchema, propertyName, message, SchemaFaults.PROPERTY_TYPE);
	}

	public SchemaFaults getFault() {
		return fault;
	}

	/**
	 * Lets a caller reclassify the fault after creation, while the message text keeps the wording
	 * chosen by the original factory.
	 */
	public void setFault(SchemaFaults fault) {
		this.fault = fault;
	}

	public String getPackageName() {
		return packageName;
	}

	public PackageSchema getPackageSchema() {
		return packageSchema;
	}

	public String getPropertyName() {
		return propertyName;
	}


}
