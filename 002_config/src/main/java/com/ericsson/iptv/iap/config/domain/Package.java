/*
 * Holds a named package and its list of name/value properties, and converts between that form and
 * dm.Node objects. Nodes become packages through create, which converts each dm.Property. Going
 * back, convert builds a Node and adds each property's dm form in list order.
 */
package com.ericsson.iptv.iap.config.domain;

import com.ericsson.iptv.iap.config.dm.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Package implements Serializable {
  private static final long serialVersionUID = -5135832931947949226L;
  private String packageName;
  private ArrayList<Property> properties = new ArrayList<Property>();

  private Package(String packageName, List<Property> props) {
    this.packageName = packageName;
    this.properties.addAll(props);
  }

  public static Package create(String name) {
    return new Package(name, new ArrayList<Property>());
  }

  /**
   * Adds p to this instance's own list and then returns a new Package with a copy of that list, so
   * the receiver changes too.
   */
  public final Package property(Property p) {
    this.properties.add(p);
    return new Package(packageName, this.properties);
  }

  /**
   * Replaces the properties rather than appending: the returned Package holds only the given list,
   * not this one's entries.
   */
  public final Package property(List<Property> properties) {
    return new Package(packageName, properties);
  }
  
  public static Package create(String name, List<com.ericsson.iptv.iap.config.dm.Property> props) {
    return new Package(name, Property.convert(props));
  }

  public String getPackageName() {
    return packageName;
  }

  /**
   * Returns the live internal list, so callers that change it change this package.
   */
  public ArrayList<Property> getProperties() {
    return properties;
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Package - packageName[" + packageName + "]");
    
    for( Property prop : properties) {
      sb.append(prop).append("\n");
    }
    return sb.toString();
  }

  /**
   * A null node gives null instead of an exception.
   */
  public static Package convert(Node node) {
    if( node != null ) {
      return Package.create(node.getNodeName(), node.getProperties());
    }
    return null;
  }

  public Node convert() {
    Node node = new Node(packageName);
    ArrayList<Property> props = this.getProperties();
    for( Property property : props) {
      node.addProperty(property.convert());
    }
    
    return node;
  }

  /**
   * The list must not be null, because the for-each loop dereferences it; the output keeps the
   * input order.
   */
  public static List<Node> convertPackages(List<Package> packages) {
    List<Node> nodes = new ArrayList<Node>();
    
    for (Package aPackage : packages) {
      nodes.add(aPackage.convert());
    }
    
    return nodes;
  }

  /**
   * A null list gives null, while an empty list gives an empty result.
   */
  public static List<Package> convert(List<Node> nodes) {
    if( nodes != null ) {
      List<Package> packages = new ArrayList<Package>();
      for(Node node : nodes ) {
        packages.add(Package.create(node.getNodeName(), node.getProperties()));
      }
      return packages;
    }
    return null;
  }
}
