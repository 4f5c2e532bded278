/*
 * Compile-time step that turns the configuration classes javac is compiling into XML schema
 * resources. In every round that has root elements, except the final round, process passes those
 * elements to NodeSchemaWrapperFactory to get NodeSchemaImpl objects. It then writes one resource
 * per schema into the root of the class output location. Each resource is named after the schema's
 * package name, with every '*' replaced by "-dynamic" and "-schema.xml" appended.
 */
package com.ericsson.iptv.iap.config.impl;

import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * 
 * Javac annotation Processor for config entities. Converts annotated config
 * entities to XML schema resources.
 * 
 * 
 */
@SupportedAnnotationTypes({ "com.ericsson.iptv.iap.config.*" })
@SupportedSourceVersion(SourceVersion.RELEASE_6)
public class JavacAnnotationProcessor extends AbstractProcessor {

   @Override
   public boolean process(Set<? extends TypeElement> types, RoundEnvironment env) {
      // The last round and rounds with no new root elements are skipped, so resources are
      // generated only while classes are still being compiled.
      if (env.getRootElements().size() != 0 && !env.processingOver()) {
         List<NodeSchemaImpl> nodeSchemas = NodeSchemaWrapperFactory.create(
               env.getRootElements(), processingEnv);
         generateResources(nodeSchemas);
      }
      return true; // no further processing of these user defined annotations
   }

   private void generateResources(List<NodeSchemaImpl> nodeSchemas) {
      for (NodeSchemaImpl nodeSchema : nodeSchemas) {
         createXml(nodeSchema);
      }
   }

   private void createXml(NodeSchemaImpl nodeSchema) {
      FileObject xmlFile;
      try {
         // For example, "com.x.*" yields the resource name "com.x.-dynamic-schema.xml", while a
         // name without '*' is used unchanged.
         String packageName = nodeSchema.getPackageName().replaceAll("\\*",
               "-dynamic");
         // The Filer rejects a resource name already created in this compilation; that IOException
         // lands in the catch below.
         xmlFile = processingEnv.getFiler()
               .createResource(StandardLocation.CLASS_OUTPUT, "",
                     packageName + NodeSchemaImpl.XML_FILE_SUFFIX,
                     (Element[]) null);
         // JAXB finds its implementation through the context class loader, which inside javac
         // does not see the processor's own class path.
         Thread thread = Thread.currentThread();
         ClassLoader previous = thread.getContextClassLoader();
         thread.setContextClassLoader(getClass().getClassLoader());
         try {
            nodeSchema.persistAsXml(xmlFile);
         } finally {
            thread.setContextClassLoader(previous);
         }
      } catch (Exception e) {
         // The failure is reported as a compiler error and then rethrown, which stops the
         // remaining schemas; the NOTE and console line below run only after a successful write.
         processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.toString());
         throw new RuntimeException(e);
      }
      processingEnv.getMessager().printMessage(Diagnostic.Kind.NOTE,
            "XML created for: " + nodeSchema.toString());
      System.out
            .println("JavacConfigAnnotationProcessor.DEBUG > XML created for: "
                  + nodeSchema.toString() + "\n");
   }

}
