/*
 * Builds one NodeSchemaImpl for each annotated class that directly extends RuntimeConfig, for use
 * during annotation processing. The schema's package name and description come from a
 * PropertySchema annotation, or from the enclosing element if the annotation is absent. Its
 * parameters are the class's public MandatoryParam and OptionalParam fields plus the superclass's
 * public fields, which are loaded by reflection and checked through ConfigUtils. Each parameter
 * type must be one of seven allowed types, and each optional default must parse through that
 * type's String constructor. Two classes claiming one package name are rejected, and any failure
 * aborts the whole call with an unchecked exception.
 */
package com.ericsson.iptv.iap.config.impl;

import com.ericsson.iptv.iap.config.MandatoryParam;
import com.ericsson.iptv.iap.config.OptionalParam;
import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.RuntimeConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;

class NodeSchemaWrapperFactory {

	
	/**
	 * Only type elements are kept from the input; everything else the processor passes in is
	 * dropped before any checks run.
	 */
	public static List<NodeSchemaImpl> create(Collection<? extends Element> elements, ProcessingEnvironment env) {
		
		return findNodeSchemas(ElementFilter.typesIn(elements), env);
	}
	
	private static List<NodeSchemaImpl> findNodeSchemas(Collection<? extends TypeElement> typeElements, ProcessingEnvironment env ) {
		
		HashMap<String,NodeSchemaImpl> schemaWrappers = new HashMap<String,NodeSchemaImpl>();
		
		for(TypeElement type : typeElements){
			
			// Interfaces, enums and annotation types are skipped, so only plain classes can become
			// schemas.
			if(type.getKind() != ElementKind.CLASS) {
				continue;
			}
						
			// Classes without RuntimeConfig among their direct supertypes are skipped silently
			// rather than reported.
			if(!extendsRuntimeConfig(type,env)){
				continue;
			}
							
			NodeSchemaImpl wrapper  = createNodeSchema(type);
			// Parameters taken from the superclass's public fields are added after the class's own
			// declared fields.
			addRuntimeConfigAnnotations(wrapper,type);
			
			// The package name is the map key, so each package may own one schema; a second class
			// with the same package throws and names both classes.
			if(schemaWrappers.get(wrapper.getPackageName()) != null) {
				throw new IllegalArgumentException("There are two classes ["+ wrapper.getClassName() 
						+"] and [" + schemaWrappers.get(wrapper.getPackageName()).getClassName()
						+"] which use the exact same package name. This is not allowed!");
			}
			
			schemaWrappers.put(wrapper.getPackageName(), wrapper);
		}
		
		return convert(schemaWrappers);
	}
	
	/**
	 * The list follows HashMap iteration order over package names, not the order in which classes
	 * were processed.
	 */
	private static List<NodeSchemaImpl> convert(HashMap<String,NodeSchemaImpl> wrappers) {
		List<NodeSchemaImpl> list = new ArrayList<NodeSchemaImpl>();
		
		Set<String> keys = wrappers.keySet();
		for(String key : keys) {
			list.add(wrappers.get(key));
		}
		return list;
		
	}
	
	private static boolean extendsRuntimeConfig(TypeElement type, ProcessingEnvironment env) {
		// Only immediate supertypes are compared, by their string form against RuntimeConfig's
		// canonical name, so a class extending a subclass of RuntimeConfig does not match.
		List<? extends TypeMirror> mirrors = env.getTypeUtils().directSupertypes(type.asType());
		
		for(TypeMirror mirror : mirrors) {
			if(mirror.toString().equals(RuntimeConfig.class.getCanonicalName())) {
				return true;
			}
		}
		
		return false;
	}
	
	private static void addRuntimeConfigAnnotations(NodeSchemaImpl wrapper, TypeElement type) {
		
		try {
			// The superclass is loaded by name at processing time, so it must be on the
			// processor's class path; otherwise the ClassNotFoundException is rethrown unchecked.
			// getFields returns public fields, inherited ones included, and each one is passed to
			// both ConfigUtils checks.
			Class superClazz = Class.forName(type.getSuperclass().toString());
			Field[] fields = superClazz.getFields();
			
			for(Field field : fields) {
				ConfigUtils.checkAndAddOptional(field, wrapper);
				ConfigUtils.checkAndAddMandatory(field,wrapper);
			}
			
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		
	}
			
	private static NodeSchemaImpl createNodeSchema(TypeElement nodeSchemaElement) {
		NodeSchemaImpl nodeSchema;
		
		HashMap<String, String> attrs = ConfigUtils.getAllAttributes(nodeSchemaElement);
				
		// Without PropertySchema, the package name is the string form of the enclosing element's
		// type and no description is set; with it, packageName and desc are read from the
		// annotation's attributes.
		if (nodeSchemaElement.getAnnotation(PropertySchema.class) == null) {
			String packageName = nodeSchemaElement.getEnclosingElement().asType().toString();
			nodeSchema = new NodeSchemaImpl(packageName);	
		} else {
			nodeSchema = new NodeSchemaImpl(attrs.get("packageName"));	
			nodeSchema.desc = attrs.get("desc");
		}
		nodeSchema.clazzName = nodeSchemaElement.asType().toString();
				
		Collection<? extends Element> nodeSchemaEnclosing = nodeSchemaElement.getEnclosedElements();
		
		// Mandatory parameters are added before optional ones, each group in the order the
		// enclosed fields are listed.
		List<VariableElement> mandatoryTypes = findParams(nodeSchemaEnclosing, MandatoryParam.class, nodeSchema);
		
		for(VariableElement mandatoryType : mandatoryTypes) {
			createMandatory(mandatoryType, nodeSchema);
		}
		
		List<VariableElement> optionalTypes = findParams(nodeSchemaEnclosing, OptionalParam.class, nodeSchema);
		
		for(VariableElement optionalType : optionalTypes) {
			createOptional(optionalType, nodeSchema);
		} 
		
		return nodeSchema;
	}
	
	private static List<VariableElement> findParams(Collection<? extends Element> nodeSchemaEnclosing,Class clazz,NodeSchemaImpl schema) {
		List<VariableElement> params = new ArrayList<VariableElement>();
		Collection<? extends VariableElement> typeElements =  ElementFilter.fieldsIn(nodeSchemaEnclosing);
		for(VariableElement type : typeElements) {
			if(matchesParam(type,clazz, schema)) {
				params.add(type);
			}
		}
		return params; 
	}
	
	private static boolean matchesParam(VariableElement type,Class clazz, NodeSchemaImpl schema) {
		// Fields lacking the requested annotation are simply not matched, but an annotated field
		// that is not public fails the whole schema instead of being skipped.
		if(type.getAnnotation(clazz) == null) {
			return false;
		}
		
		if(type.getKind() != ElementKind.FIELD) {
			return false;
		}
		
		if(!type.getModifiers().contains(Modifier.PUBLIC)) {
			throw new IllegalArgumentException("Property schema ["+schema.clazzName + "] has a " 
					+clazz.getSimpleName() + " that is not declared as public. This is not allowed!");
		}
		
		return true;
		
	}
	
	private static void createMandatory(Element type, NodeSchemaImpl schema) {
		MandatoryParamImpl wrapper = new MandatoryParamImpl();
		// paramName is the field's name and fieldType its declared type string, for example
		// java.lang.Long; a primitive such as long yields "long" and fails isValid.
		wrapper.paramName = type.toString();
		wrapper.fieldType = type.asType().toString();
		
		HashMap<String, String> attrs = ConfigUtils.getAllAttributes(type);		
		wrapper.description = attrs.get("desc");
		
		if(!isValid(wrapper.fieldType)) {
			throw new IllegalArgumentException("Property schema class ["+schema.clazzName + "] has an MandatoryParam [" 
					+wrapper.paramName + "] declared as type ["+ wrapper.fieldType+ "], which is not allowed!");
		}
		
		schema.add(wrapper);
	}
	
	private static void createOptional(Element type, NodeSchemaImpl schema) {
		OptionalParamImpl wrapper = new OptionalParamImpl();
		wrapper.paramName = type.toString();
		wrapper.fieldType = type.asType().toString();
		
		HashMap<String, String> attrs = ConfigUtils.getAllAttributes(type);		
		wrapper.description = attrs.get("desc");
		wrapper.defaultValue = attrs.get("defaultValue");
		
		// The default is checked before the type, so an unsupported type that has a default may
		// fail with the default-value message first.
		validateDefaultValue(wrapper,schema);
				
		if(!isValid(wrapper.fieldType)) {
			throw new IllegalArgumentException("Property schema class ["+schema.clazzName + "] has an MandatoryParam [" 
					+wrapper.paramName + "] declared as type ["+ wrapper.fieldType+ "], which is not allowed!");
		}
		
		schema.add(wrapper);
	}
	
	@SuppressWarnings("rawtypes")
	private static void validateDefaultValue(OptionalParamImpl optional, NodeSchemaImpl schema) {
		// Without a defaultValue attribute the lookup gives null, and no check is made.
		if(optional.defaultValue == null) {
			return;
		}
		
		// the default value must be accepted by the field type's String constructor
		try {
			Class clazz = Class.forName(optional.fieldType);
			Constructor cons = clazz.getConstructor(String.class);
			// Example: type java.lang.Integer with default "abc" makes the constructor throw
			// through reflection. That failure, or a type with no public String constructor,
			// becomes an IllegalArgumentException that keeps the cause.
			cons.newInstance(optional.defaultValue);
		} catch (Exception e) {
			throw new IllegalArgumentException("Property schema ["+ schema.getClassName() + "] has an optional property [" 
					+ optional.paramName + "] of type [" + optional.fieldType + "] with a deafult value [" 
					+ optional.defaultValue + "] which does not match.", e);
		}
	}
	
	/**
	 * Names are compared exactly, so only these seven boxed or reference types pass; primitives,
	 * arrays and any other type are rejected.
	 */
	private static boolean isValid(String fieldClazz) {
		if(fieldClazz.equals(String.class.getCanonicalName())){
			return true;
		}
		if(fieldClazz.equals(Long.class.getCanonicalName())){
			return true;
		}
		if(fieldClazz.equals(Integer.class.getCanonicalName())){
			return true;
		}
		if(fieldClazz.equals(Float.class.getCanonicalName())){
			return true;
		}
		if(fieldClazz.equals(Double.class.getCanonicalName())){
			return true;
		}
		if(fieldClazz.equals(Boolean.class.getCanonicalName())){
			return true;
		}
		if(fieldClazz.equals(Date.class.getCanonicalName())){
			return true;
		}
		
		
		return false;
	}
	
	 

}
