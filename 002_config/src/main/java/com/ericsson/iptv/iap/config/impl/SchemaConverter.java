/*
 * Turns PackageSchema domain objects into NodeSchemaImpl instances by copying each property's
 * name, type, description and, for optional ones, default. Unlike the annotation path, it sets no
 * class name or schema description and does no type or default-value validation. A null input
 * list, or a null mandatory or optional list, yields an empty result instead of an exception.
 */
package com.ericsson.iptv.iap.config.impl;

import com.ericsson.iptv.iap.config.domain.MandatoryProperty;
import com.ericsson.iptv.iap.config.domain.OptionalProperty;
import com.ericsson.iptv.iap.config.domain.PackageSchema;

import java.util.ArrayList;
import java.util.List;

public final class SchemaConverter {
	
	public static List<NodeSchemaImpl> convert(List<PackageSchema> list){
		
		List<NodeSchemaImpl> nodeSchemas = new ArrayList<NodeSchemaImpl>();
		
		if(list == null) {
			return nodeSchemas;
		}
		
		// The output keeps the input order, and duplicate package names are not checked here.
		for(PackageSchema packageSchema : list) {
			NodeSchemaImpl schema = new NodeSchemaImpl(packageSchema.getPackageName());
			
			List<MandatoryParamImpl> mandatory = convertMandatory(packageSchema.getMandatory());
			schema.addAllMandatory(mandatory);
			
			List<OptionalParamImpl> optional = convertOptional(packageSchema.getOptional());
			schema.addAllOptional(optional);
			
			nodeSchemas.add(schema);
		}
		
		return nodeSchemas;
		
	}	  
	
	private static List<MandatoryParamImpl> convertMandatory(List<MandatoryProperty> mandatory){
		List<MandatoryParamImpl> params = new ArrayList<MandatoryParamImpl>();
		if(mandatory == null) {
			return params;
		}
		
		for(MandatoryProperty prop : mandatory) {
			MandatoryParamImpl param = new MandatoryParamImpl();
			param.description = prop.getDesc();
			param.fieldType = prop.getType();
			param.paramName = prop.getName();
			params.add(param);
		}
		return params;
	}
	
	private static List<OptionalParamImpl> convertOptional(List<OptionalProperty> optional){
		List<OptionalParamImpl> params = new ArrayList<OptionalParamImpl>();
		
		if(optional == null) {
			return params;
		}
		
		for(OptionalProperty prop : optional) {
			OptionalParamImpl param = new OptionalParamImpl();
			param.description = prop.getDesc();
			param.fieldType = prop.getType();
			// The default is copied as given, so a missing default becomes null rather than the
			// "[NULL]" initializer.
			param.defaultValue = prop.getDefaultValue();
			param.paramName = prop.getName();
			params.add(param);
		}
		return params;
	}
	
}
