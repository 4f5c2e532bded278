/*
 * Builds parameter schemas for configuration classes at run time by reflection. create takes the
 * schema's package name from the PropertySchema annotation, or from the Java package when the
 * annotation is absent. It then scans the class's public fields and turns each MandatoryParam or
 * OptionalParam annotation into a parameter entry. getPackageSchema converts that result into a
 * PackageSchema and caches it per class, and getSchemaName reads the package name through that
 * cache. getAllAttributes works on compile-time elements rather than loaded classes.
 */
package com.ericsson.iptv.iap.config.impl;

import com.ericsson.iptv.iap.config.MandatoryParam;
import com.ericsson.iptv.iap.config.OptionalParam;
import com.ericsson.iptv.iap.config.PropertySchema;
import com.ericsson.iptv.iap.config.domain.PackageSchema;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;

public class ConfigUtils {
	/**
	 * Keyed by Class; the shown code only adds entries, so each schema stays for the life of the
	 * class loader that holds this class.
	 */
	private static ConcurrentHashMap<Class, PackageSchema> PACKAGE_SCHEMAS = new ConcurrentHashMap<Class, PackageSchema>();

	public static NodeSchemaImpl create(Class<?> clazz) {
		PropertySchema nodeSchema = clazz.getAnnotation(PropertySchema.class);
		String packageName;
		if (nodeSchema == null) {
			packageName = clazz.getPackage().getName();
		} else {
			packageName = nodeSchema.packageName();
		}
		NodeSchemaImpl node = new NodeSchemaImpl(packageName);
		node.clazzName=clazz.getCanonicalName();
		
		// getFields returns only public fields, including inherited ones, so annotated non-public
		// fields never reach the schema.
		Field[] fields = clazz.getFields();
		for (Field field : fields) {
			// Both checks run on every field, so a field carrying both annotations is added to the
			// mandatory and to the optional list.
			checkAndAddMandatory(field, node);
			checkAndAddOptional(field, node);
		}
		return node;
	}

	public static String getSchemaName(Class<?> clazz) {
		return getPackageSchema(clazz).getPackageName();
	}

	static void checkAndAddMandatory(Field field, NodeSchemaImpl wrapper) {
		MandatoryParam annotation = field.getAnnotation(MandatoryParam.class);
		if (annotation != null) {
			MandatoryParamImpl mandatory = new MandatoryParamImpl();
			mandatory.fieldType = field.getType().getCanonicalName();
			mandatory.paramName = field.getName();
			mandatory.description = annotation.desc();
			wrapper.add(mandatory);
		}
	}

	static void checkAndAddOptional(Field field, NodeSchemaImpl wrapper) {
		OptionalParam annotation = field.getAnnotation(OptionalParam.class);
		if (annotation != null) {
			OptionalParamImpl optional = new OptionalParamImpl();
			optional.fieldType = field.getType().getCanonicalName();
			optional.paramName = field.getName();
			optional.description = annotation.desc();
			optional.defaultValue = annotation.defaultValue();
			wrapper.add(optional);
		}
	}

	/**
	 * getElementValues returns only values written explicitly on the annotation, not defaults, and
	 * a member name used in two annotations keeps the value from the later annotation.
	 */
	static HashMap<String, String> getAllAttributes(Element typeElement) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		List<? extends AnnotationMirror> mirrors = typeElement
				.getAnnotationMirrors();
		for (AnnotationMirror mirror : mirrors) {
			Map<? extends ExecutableElement, ? extends AnnotationValue> annotations = mirror
					.getElementValues();
			for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entry : annotations
					.entrySet()) {
				attributes.put(entry.getKey().getSimpleName().toString(), entry
						.getValue().getValue().toString());
			}
		}
		return attributes;
	}

   public static PackageSchema getPackageSchema(Class<?> clazz){
	   PackageSchema schema = PACKAGE_SCHEMAS.get(clazz);
	   if(schema!=null){
		   return schema;
	   }
	   // The lookup and the put are separate steps, so concurrent first calls for one class may
	   // each build a schema, and the map keeps whichever was stored last.
	   schema = PackageSchema.convert(create(clazz));
	   PACKAGE_SCHEMAS.put(clazz, schema);
	   return schema;
   }
}
