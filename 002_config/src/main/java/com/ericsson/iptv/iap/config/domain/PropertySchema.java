/*
 * Holds a property's name, type and description as plain strings. The protected constructor limits
 * creation to subclasses and same-package code, which can also rewrite the protected fields;
 * toString() renders each value in brackets after a leading space, with null shown as null.
 */
package com.ericsson.iptv.iap.config.domain;

import java.io.Serializable;

/**
 * The schema of one property: its name, its type and its description.
 */
public class PropertySchema implements Serializable {
  private static final long serialVersionUID = 1L;

  protected String name;
  protected String type;
  protected String desc;

  protected PropertySchema(String name, String type, String desc) {
    this.name = name;
    this.type = type;
    this.desc = desc;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getDesc() {
    return desc;
  }

  @Override
  public String toString() {
    return " name[" + name + "] type[" + type + "] desc[" + desc + "]";
  }
}
