/*
 * Describes one configuration node schema: its package name, class name, and its mandatory and
 * optional parameters, and reads or writes it as XML through JAXB. Identity rests on the package
 * name alone; equals, hashCode, duplicate removal, root detection and getSchema all compare only
 * that. arrangeHierarchy turns a flat list into a tree. It keeps the newest of each duplicate,
 * groups schemas by segment count, and links each schema under a shorter package name that
 * prefixes it. It returns only the roots, sorted by package name.
 */
package com.ericsson.iptv.iap.config.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.tools.FileObject;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 
 * Provides entire node schema relevant details.
 * 
 * 
 */
@XmlRootElement
public class NodeSchemaImpl implements Serializable {

	@XmlElement
	private String packageName;

	@XmlElement
	String clazzName;
	
	@XmlElement
	String desc="";

	@XmlElement
	private List<MandatoryParamImpl> mandatory;

	@XmlElement
	private List<OptionalParamImpl> optional;

	private List<NodeSchemaImpl> children;

	/**
	 * When two schemas share a package name, removeOldestDuplicates keeps the one with the larger
	 * value here.
	 */
	long lastModified;

	public final static String XML_FILE_SUFFIX = "-schema.xml";

	/**
	 * JAXB also uses this no-argument constructor when unmarshaling; the lists start empty, so add
	 * and the has methods never see null.
	 */
	public NodeSchemaImpl() {
		mandatory = new ArrayList<MandatoryParamImpl>();
		optional = new ArrayList<OptionalParamImpl>();
		children = new ArrayList<NodeSchemaImpl>();
	}

	public NodeSchemaImpl(String packageName) {
		this();
		this.packageName = packageName;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getLastModified() {
		return this.lastModified;
	}

	public String getClassName(){
		return this.clazzName;
	}
	
	/**
	 * A '*' anywhere in the package name makes the schema dynamic, e.g. "a.b.*" is dynamic and
	 * "a.b" is static.
	 */
	public boolean isStatic() {
		return packageName.indexOf("*") == -1;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Keeps the last dot, e.g. "com.x.tv" gives ".tv"; a name with no dot makes lastIndexOf return
	 * -1, which Math.max turns into 0, so the whole name is returned.
	 */
	public String getNodeSchemaName() {
		return packageName.substring(Math.max(packageName.lastIndexOf("."), 0),
				packageName.length());
	}

	@Deprecated
	public String getDescription() {
		return "";
	}

	public void add(OptionalParamImpl param) {
		this.optional.add(param);
	}

	public void addAllOptional(List<OptionalParamImpl> params) {
		this.optional.addAll(params);
	}

	public void add(MandatoryParamImpl param) {
		this.mandatory.add(param);
	}

	public void addAllMandatory(List<MandatoryParamImpl> params) {
		this.mandatory.addAll(params);
	}

	public List<MandatoryParamImpl> getMandatory() {
		return mandatory;
	}

	public boolean hasMandatory() {
		return mandatory.size() > 0;
	}

	public List<OptionalParamImpl> getOptional() {
		return optional;
	}

	public boolean hasOptional() {
		return optional.size() > 0;
	}

	public List<NodeSchemaImpl> getChildSchemas() {
		return this.children;
	}

	public void addChildSchema(NodeSchemaImpl child) {
		this.children.add(child);
	}
	
	/**
	 * Linear scan that returns the first schema whose package name matches exactly, or null when
	 * none does.
	 */
	public static NodeSchemaImpl getSchema(String packageName,List<NodeSchemaImpl> schemas){
		for (NodeSchemaImpl schema : schemas) {
			if(schema.getPackageName().equals(packageName)){
				return schema;
			}
		}
		return null;
	}

	/**
	 * Unmarshals through a StAX reader; JAXB and stream errors are rethrown as RuntimeException,
	 * so callers see no checked exception.
	 */
	public static NodeSchemaImpl parse(InputStream in) {
		try {
			JAXBContext context = JAXBContext.newInstance(NodeSchemaImpl.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// reader without DTD or external entity support
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader reader = factory.createXMLStreamReader(in);
			return (NodeSchemaImpl) unmarshaller.unmarshal(reader);
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		} catch (XMLStreamException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * The writer is flushed and closed in finally whether marshaling succeeds or not, and any
	 * checked failure is rethrown as RuntimeException.
	 */
	public void persistAsXml(FileObject file) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(file.openWriter());
			JAXBContext context = JAXBContext.newInstance(NodeSchemaImpl.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(this, pw);
		} catch (PropertyException e) {
			throw new RuntimeException(e);
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	/**
	 * The order of the steps matters. Deduplication comes first, so only one object per package
	 * name receives children. Linking must finish before getParentSchemas, because roots are the
	 * schemas found in no children list. Children are added to the given objects themselves.
	 * Example: "a", "a.b" and "a.b.c" get levels 1, 2 and 3; "a.b.c" goes under "a.b", "a.b" goes
	 * under "a", and only "a" is returned.
	 */
	public static List<NodeSchemaImpl> arrangeHierarchy(
			List<NodeSchemaImpl> schemas) {
		List<NodeSchemaImpl> allSchemas = removeOldestDuplicates(schemas);
		ArrayList<NodeSchemaImpl>[] levels = sortSchemasInLevels(allSchemas);
		arrangeParentChild(levels);
		allSchemas = getParentSchemas(allSchemas);
		return sortSchemas(allSchemas);
	}

	private static List<NodeSchemaImpl> getParentSchemas(
			List<NodeSchemaImpl> allSchemas) {
		ArrayList<NodeSchemaImpl> parentSchemas = new ArrayList<NodeSchemaImpl>();
		for (NodeSchemaImpl current : allSchemas) {
			if(current.isParentIn(allSchemas)){
				parentSchemas.add(current);
			}
		}
		return parentSchemas;
	}

	private static List<NodeSchemaImpl> sortSchemas(
			List<NodeSchemaImpl> allSchemas) {
		// Sorts the given list in place by natural String order of the package name and returns
		// that same list.
		Collections.sort(allSchemas, new Comparator<NodeSchemaImpl>() {
			@Override
			public int compare(NodeSchemaImpl schema0, NodeSchemaImpl schema1) {
				return (schema0.getPackageName()).compareTo(schema1
						.getPackageName());
			}
		});
		return allSchemas;
	}

	/**
	 * True when no schema in the list, this one included, has this schema among its children.
	 */
	private boolean isParentIn(List<NodeSchemaImpl> allSchemas) {
		for (NodeSchemaImpl other : allSchemas) {
			if(isPresentIn(other.children)){
				return false;
			}
		}
		return true;
	}

	private boolean isPresentIn(List<NodeSchemaImpl> otherSchemas) {
		for (NodeSchemaImpl other : otherSchemas) {
			if(this.equals(other)){
				return true;
			}
		}
		return false;
	}

	private static void arrangeParentChild(List<NodeSchemaImpl>[] levels) {
		// Walks the levels from the deepest to level 1; each schema looks for its parent starting
		// one level above its own.
		for (int i = levels.length - 1; i > 0; i--) {
			for (NodeSchemaImpl schema : levels[i]) {
				findAndAssignParent(schema, levels, i - 1);
			}
		}
	}

	private static void findAndAssignParent(NodeSchemaImpl child,
			List<NodeSchemaImpl>[] levels, int startFrom) {
		// Created fresh for each child, so a child gets at most one parent: the first prefix match
		// found while scanning from the nearest level upward, in list order within a level.
		List<NodeSchemaImpl> assignedChildren = new ArrayList<NodeSchemaImpl>();
		for (int i = startFrom; i > 0; i--) {
			for (NodeSchemaImpl potentialParent : levels[i]) {
				if (child.isChildOf(potentialParent) && !assignedChildren.contains(child)) {
					potentialParent.addChildSchema(child);
					assignedChildren.add(child);
				}
			}
		}
	}

	private static ArrayList<NodeSchemaImpl>[] sortSchemasInLevels(
			List<NodeSchemaImpl> schemas) {
		// Sized as the highest level plus one, so a level number can be used directly as the
		// index.
		ArrayList<NodeSchemaImpl>[] levels = (ArrayList<NodeSchemaImpl>[]) new ArrayList[getMaxHierarchyLevel(schemas)];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = new ArrayList<NodeSchemaImpl>();
		}
		for (NodeSchemaImpl schema : schemas) {
			levels[schema.calculateHierarchyLevel()].add(schema);
		}
		return levels;
	}

	private static int getMaxHierarchyLevel(List<NodeSchemaImpl> schemas) {
		int maxlevel = 0;
		for (NodeSchemaImpl schema : schemas) {
			int current = schema.calculateHierarchyLevel();
			if(current>maxlevel){
				maxlevel = current;
			}
		}
		return maxlevel + 1;
	}

	private int calculateHierarchyLevel() {
		// Counts dot-separated segments, e.g. "a.b.c" gives 3.
		return packageName.split("\\.").length;
	}

	/**
	 * Returns the schemas whose isStatic() equals the given flag, keeping their order.
	 */
	private static List<NodeSchemaImpl> getStaticSchemas(boolean isStatic,
			List<NodeSchemaImpl> schemas) {
		List<NodeSchemaImpl> staticSchemas = new ArrayList<NodeSchemaImpl>();
		for (NodeSchemaImpl schema : schemas) {
			if (isStatic == schema.isStatic()) {
				staticSchemas.add(schema);
			}
		}
		return staticSchemas;
	}

	/**
	 * A schema counts as the child of any schema whose package name is a string prefix of its own,
	 * e.g. "a.b.c" is a child of both "a.b" and "a".
	 */
	private boolean isChildOf(NodeSchemaImpl schema) {
		if(this.packageName==schema.packageName){
			return false;
		}
		if(!this.packageName.startsWith(schema.packageName)){
			return false;
		}
		return true;
	}

	/**
	 * Keeps the first occurrence unless a later one has a strictly larger lastModified; the
	 * replacement moves to the end of the list. The loop iterates over a copy so the remove call
	 * does not disturb it. Example: entries "a"(5), "b"(1), "a"(9) give "b", "a"(9).
	 */
	public static List<NodeSchemaImpl> removeOldestDuplicates(
			List<NodeSchemaImpl> schemas) {
		List<NodeSchemaImpl> newestList = new ArrayList<NodeSchemaImpl>();
		for (NodeSchemaImpl schema : schemas) {
			if(!newestList.contains(schema)){
				newestList.add(schema);
			}else{
				for (NodeSchemaImpl check : new ArrayList<NodeSchemaImpl>(newestList)) {
					if(check.equals(schema)){
						if(check.getLastModified()<schema.getLastModified()){
							newestList.remove(check);
							newestList.add(schema);
						}
					}
				}
			}
		}
		return newestList;
	}

	/**
	 * Hashes only the package name, matching equals, so schemas with the same package name collide
	 * in hash-based collections.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((packageName == null) ? 0 : packageName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NodeSchemaImpl other = (NodeSchemaImpl) obj;
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		return true;
	}

	/**
	 * Starts with "Static " or "Dynamic " from isStatic(), then appends each mandatory and
	 * optional parameter's own toString.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("" + (isStatic() ? "Static " : "Dynamic ")
				+ "PropertySchema - class["+this.clazzName+"] packageName[" + this.packageName + "]");
		for (MandatoryParamImpl param : mandatory) {
			sb.append(param);
		}
		for (OptionalParamImpl param : optional) {
			sb.append(param);
		}
		return sb.toString();
	}
}
