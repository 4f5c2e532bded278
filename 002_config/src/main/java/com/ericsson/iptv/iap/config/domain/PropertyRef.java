package com.ericsson.iptv.iap.config.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * A class used as key in object caches where objects are tied to a specific property in a specific package
 * in the name space configuration.
 */
public class PropertyRef implements Serializable {
	private static final long serialVersionUID = 419426261090489957L;
	
	private String propertyName;
	private String packageName;
	
	/**
	 * The argument order is package first, property second, same as create.
	 */
	private PropertyRef(String packageName, String propname) {
		this.propertyName = propname;
		this.packageName = packageName;
	}
	
	public static final PropertyRef create(String packageName, String propertyName) {
		return new PropertyRef(packageName, propertyName);
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Refs to the same property in the same package are equal, so a new ref finds a cached object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PropertyRef))
			return false;
		PropertyRef other = (PropertyRef) obj;
		return Objects.equals(packageName, other.packageName) && Objects.equals(propertyName, other.propertyName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(packageName, propertyName);
	}
}
