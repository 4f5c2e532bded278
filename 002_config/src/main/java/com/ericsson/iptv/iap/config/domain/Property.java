/*
 * A name/value pair that converts both ways with dm.Property, copying only the name and the value.
 */
package com.ericsson.iptv.iap.config.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Property implements Serializable {
  private static final long serialVersionUID = -1825275002695779593L;
  
  protected String name = null;
  protected String value = null;
  
  private Property(String name, String value) {
    this.name = name;
    this.value = value;
  }
  
  public static Property create(String name, String value) {
    return new Property(name, value);
  }

  /**
   * Converts each element in order into a new list; the input must not be null, because it is
   * iterated directly.
   */
  public static List<Property> convert(List<com.ericsson.iptv.iap.config.dm.Property> list) {
    List<Property> props = new ArrayList<Property>();
    for (com.ericsson.iptv.iap.config.dm.Property property : list) {
      props.add(Property.convert(property));
    }
    
    return props;
  }
  
  public static Property convert(com.ericsson.iptv.iap.config.dm.Property prop) {
    return new Property(prop.getName(), prop.getValue());
  }
  
  /**
   * The inverse of convert(dm.Property): a round trip gives a dm.Property with the same name and
   * value.
   */
  public com.ericsson.iptv.iap.config.dm.Property convert() {
    return new com.ericsson.iptv.iap.config.dm.Property(this.name, this.value);
  }
  
  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
  
  @Override
  public String toString() {
    return "Property name[" + name + "] value [" + value +"]";
  }
}
