package com.ericsson.iptv.iap.config.domain;

import com.ericsson.iptv.iap.config.impl.MandatoryParamImpl;
import com.ericsson.iptv.iap.config.impl.NodeSchemaImpl;
import com.ericsson.iptv.iap.config.impl.OptionalParamImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Package Schema.
 * A package name can contain asterisk as wildcards. This is mapped to dynamic sections of the
 * package name like IDs that are determined during runtime.
 */
public class PackageSchema implements Serializable {
  private static final long serialVersionUID = 5594752998896594400L;

  private final String packageName;
  private final String[] staticParts;
  private final boolean isStatic;
  private String desc;
  private List<MandatoryProperty> mandatory = new ArrayList<MandatoryProperty>();
  private List<OptionalProperty> optional = new ArrayList<OptionalProperty>();
  
  private PackageSchema(String packageName) {
    this.packageName = packageName;
    // A limit of -1 keeps empty parts, so "a.*" splits into ["a.", ""] and the number of wildcards
    // is always the part count minus one.
    this.staticParts = this.packageName.split("\\*", -1);
    this.isStatic = this.staticParts.length == 1;
  }
  
  /**
   * Passed lists are kept by reference, not copied; a null list keeps the empty default.
   */
  PackageSchema(String packageName, String desc, List<MandatoryProperty> mandatorys, List<OptionalProperty> optionals) {
    this(packageName);
    this.desc = desc;
    
    if( mandatorys != null ) {
      this.mandatory = mandatorys;
    }
    
    if( optionals != null) {
      this.optional = optionals;
    }
  }
  
  public static final PackageSchema create(String packageName) {
    return new PackageSchema(packageName);
  }
  
  public final PackageSchema desc(String desc) {
    return new PackageSchema(packageName, desc, this.mandatory, this.optional);
  }
  
  /**
   * A null list gives a schema with no mandatory properties; every call returns a new schema.
   */
  private final PackageSchema mandatory(List<MandatoryParamImpl> mandatorys) {
    List<MandatoryProperty> properties = new ArrayList<MandatoryProperty>();
    
    if( mandatorys == null ) {
      mandatorys = new ArrayList<MandatoryParamImpl>();
    }
    
    for (MandatoryParamImpl mandatoryParamImpl : mandatorys) {
      properties.add(MandatoryProperty.convert(mandatoryParamImpl));
    }
    
    return new PackageSchema(packageName, desc, properties, this.optional);
  }
  
  private final PackageSchema optional(List<OptionalParamImpl> optionals) {

    if( optionals == null ) {
      optionals = new ArrayList<OptionalParamImpl>();
    }

    List<OptionalProperty> properties = new ArrayList<OptionalProperty>();
    for (OptionalParamImpl optional : optionals) {
      properties.add(OptionalProperty.convert(optional));
    }
    
    return new PackageSchema(packageName, desc, this.mandatory, properties);
  }

  public static final List<PackageSchema> convert(List<NodeSchemaImpl> list) {
    List<PackageSchema> schemas = new ArrayList<PackageSchema>();
    addChildren(schemas, list);
    
    return schemas;
  }

  /**
   * Children are added before their parent, so the list is in depth-first post-order.
   */
  private static void addChildren(List<PackageSchema> schemas, List<NodeSchemaImpl> list) {
    for (NodeSchemaImpl nodeSchemaImpl : list) {
      addChildren(schemas, nodeSchemaImpl.getChildSchemas());
      
      schemas.add(convert(nodeSchemaImpl));
    }
  }
  
  public static final PackageSchema convert(NodeSchemaImpl nodeSchemaImpl) {
    // Order matters: desc first, because mandatory and optional copy the current desc into each
    // new schema.
    return PackageSchema.create(nodeSchemaImpl.getPackageName()).desc(nodeSchemaImpl.getDesc())
        .mandatory(nodeSchemaImpl.getMandatory()).optional(nodeSchemaImpl.getOptional());
  }

  /**
   * Indicate whether the package name is static.
   */
  public boolean isStatic() {
    return this.isStatic;
  }

  /**
   * Indicate whether the package name is dynamic.
   */
  public boolean isDynamic() {
    return !this.isStatic;
  }

  public boolean hasMandatory() {
    return mandatory.size() > 0;
  }

  public List<MandatoryProperty> getMandatory() {
    return mandatory;
  }

  public boolean hasOptional() {
    return optional.size() > 0;
  }

  public List<OptionalProperty> getOptional() {
    return optional;
  }

  /**
   * Get the package name as a string.
   */
  public String getPackageName() {
    return this.packageName;
  }
  
  /**
   * Get the description as a string.
   */
  public String getDesc() {
    return desc;
  }

  /**
   * Get the effective package name. If the package name contains dynamic parts, they will be replaced with
   * the corresponding IDs in the parameter.
   * @param instanceIds The IDs that will replace the wildcards in the package name.
   */
  public String getEffectivePackageName(String... instanceIds) {
    // Exactly one ID per asterisk is required; a name without asterisks accepts only an empty
    // argument list.
    if (instanceIds.length != this.staticParts.length - 1) {
      throw new IllegalArgumentException("The package name (" + this.packageName + ") contained "
        + (this.staticParts.length - 1) + " dynamic parts (asterisks), but " + instanceIds.length
        + " instance IDs were provided.");
    }
    
    if (this.isStatic) {
      return this.staticParts[0];
    }
    
    // Parts and IDs interleave, then the last static part closes the name: "a.*.b" with "7" gives
    // "a.7.b".
    StringBuilder effectivePackageName = new StringBuilder();
    int i;
    for (i = 0; i < instanceIds.length; i++) {
      effectivePackageName.append(this.staticParts[i]);
      effectivePackageName.append(instanceIds[i]);
    }

    effectivePackageName.append(this.staticParts[i]);
    return effectivePackageName.toString();
  }
  
  /**
   * Find an entity in the name space that is an instance of this schema. All the parts that are not
   * represented by a wildcard, must match exactly.
   * @param effectivePackageName The name of the package in the name space to match with this schema.
   */
  public boolean containsInstance(String effectivePackageName) {
    // Each static part must match at its position; after a match the scan jumps to the next '.',
    // so a wildcard covers one dot-free segment or the rest of the name.
    int start = 0;
    int stop = 0;

    for (String staticPart : this.staticParts) {
      stop = start + staticPart.length();
      if (stop > effectivePackageName.length()) {
        return false;
      }
      
      if (!effectivePackageName.substring(start, stop).equals(staticPart)) {
        return false;
      }
      // With no further dot the next part starts at the end, so only an empty trailing part can
      // still match there.
      start = effectivePackageName.indexOf('.', stop);
      if (start == -1) {
        start = effectivePackageName.length();
      }
    }
    
    // A match also needs the last static part to end exactly at the end of the name, so trailing
    // text is rejected.
    return stop == effectivePackageName.length();
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append((this.isStatic()?"Static" : "Dynamic") + "PackageSchema[" + packageName + "] desc [" + desc + "]{\n");
    
    for (MandatoryProperty param : mandatory) {
      sb.append(param).append("\n");
    }

    for (OptionalProperty param : optional) {
      sb.append(param).append("\n");
    }
    
    return sb.append("}").toString();
  }

}
