/*
 * Describes an optional parameter that may carry a default value. Builders and converters return
 * new instances instead of changing the receiver. The flag records whether a default was set,
 * separately from the value itself.
 */
package com.ericsson.iptv.iap.config.domain;

import com.ericsson.iptv.iap.config.impl.OptionalParamImpl;

public final class OptionalProperty extends PropertySchema {
  private static final long serialVersionUID = -4024818907090923582L;

  private String defaultValue = null;
  /**
   * Kept apart from defaultValue so that an explicitly set null default can be told apart from no
   * default at all.
   */
  private boolean hasDefaultValue = false;

  private OptionalProperty(String name, String type, String desc) {
    super(name, type, desc);
  }

  public static final OptionalProperty create(String name, String type, String desc) {
    return new OptionalProperty(name, type, desc);
  }

  /**
   * Returns a fresh copy with the flag set to true, even when the given value is null; the
   * receiver is left unchanged.
   */
  public final OptionalProperty defaultValue(String defaultValue) {
    OptionalProperty prop = new OptionalProperty(name, type, desc);
    prop.hasDefaultValue = true;
    prop.defaultValue = defaultValue;
    return prop;
  }
  
  public static final OptionalProperty convert(OptionalParamImpl optional) {
    OptionalProperty prop = OptionalProperty.create(optional.getParamName(), optional.getFieldType(), optional.getDescription());
    // convert always goes through defaultValue, so hasDefaultValue is true for every converted
    // property, even if the source default is null.
    prop = prop.defaultValue(optional.getDefaultValue());
    
    return prop;
  }

  public boolean hasDefaultValue() {
    return hasDefaultValue;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  @Override
  public String toString() {
    String base = super.toString();
    StringBuffer sb = new StringBuffer();
    sb.append("OptionalProperty").append(base).append(" defaultValue[").append(defaultValue).append("]");
    return sb.toString();
  }
}
