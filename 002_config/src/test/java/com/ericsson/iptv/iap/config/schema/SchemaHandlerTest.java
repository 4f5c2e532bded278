/*
 * Compiles a sample annotated config class with the test classpath and checks that a schema XML
 * file appears beside the classes, then that SchemaHandler reads it back by package name, by
 * prefix and depth, and as the full list. The second test checks NodeSchemaImpl with a name
 * lacking a dot and PropertyRef equality as a map key.
 */
package com.ericsson.iptv.iap.config.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Test;

import com.ericsson.iptv.iap.config.domain.PackageSchema;
import com.ericsson.iptv.iap.config.domain.PropertyRef;
import com.ericsson.iptv.iap.config.impl.NodeSchemaImpl;

public class SchemaHandlerTest {

	@Test
	public void processorWritesSchemaFilesThatTheHandlerFinds() throws Exception {
		File root = new File("target/instance");
		// The handler is expected to scan this layout under the instance root set below, so the
		// compiler writes the classes here.
		File classes = new File(root, "applications/j2ee-modules/app/classes");
		File source = new File("target/schema-src/example/ExampleConfig.java");
		classes.mkdirs();
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), ("package example;\n"
				+ "import com.ericsson.iptv.iap.config.*;\n"
				+ "@PropertySchema(packageName = \"example.portal\", desc = \"example\")\n"
				+ "public class ExampleConfig extends RuntimeConfig {\n"
				+ "  @MandatoryParam(desc = \"the name\") public String name;\n"
				+ "  @OptionalParam(desc = \"the port\", defaultValue = \"80\") public Integer port;\n"
				+ "}\n").getBytes(StandardCharsets.UTF_8));
		// Surefire may put the test classpath in its own property; java.class.path is the
		// fallback.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// javac.run returns 0 on success; the null streams mean the process's own standard
		// streams.
		assertEquals(0, javac.run(null, null, null, "-classpath", classPath, "-d", classes.getPath(), source.getPath()));
		assertTrue(new File(classes, "example.portal-schema.xml").isFile());

		// Points SchemaHandler at root, where it is expected to find the compiled module's schema
		// file.
		System.setProperty("com.sun.aas.instanceRoot", root.getAbsolutePath());
		PackageSchema schema = SchemaHandler.getPackageSchema("example.portal");
		assertEquals("example", schema.getDesc());
		assertEquals("name", schema.getMandatory().get(0).getName());
		assertEquals("java.lang.String", schema.getMandatory().get(0).getType());
		assertEquals("80", schema.getOptional().get(0).getDefaultValue());
		// The sample schema is the only one on the scanned path.
		assertEquals(Arrays.asList(schema), SchemaHandler.getAllSchemas());
		// Prefix example at depth 1 finds example.portal; prefix other finds none.
		assertEquals(1, SchemaHandler.getSubsetOfSchemas("example", 1).size());
		assertEquals(0, SchemaHandler.getSubsetOfSchemas("other", 1).size());
		assertNull(SchemaHandler.getPackageSchema("example.other"));
	}

	@Test
	public void namesWithoutADotAndNewRefsToTheSamePropertyAreFound() {
		assertEquals("portal", new NodeSchemaImpl("portal").getNodeSchemaName());
		Map<PropertyRef, String> cache = new HashMap<PropertyRef, String>();
		cache.put(PropertyRef.create("example.portal", "name"), "cached");
		// A fresh ref with the same package and property must hit the entry, so PropertyRef
		// equality and hashing go by value.
		assertEquals("cached", cache.get(PropertyRef.create("example.portal", "name")));
	}
}
