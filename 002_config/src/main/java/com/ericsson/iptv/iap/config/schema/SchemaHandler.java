package com.ericsson.iptv.iap.config.schema;

import com.ericsson.iptv.iap.config.domain.MandatoryProperty;
import com.ericsson.iptv.iap.config.domain.OptionalProperty;
import com.ericsson.iptv.iap.config.domain.PackageSchema;
import com.ericsson.iptv.iap.config.domain.PropertySchema;
import com.ericsson.iptv.iap.config.impl.NodeSchemaImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SchemaHandler {

	private static final String APPS_ROOT = "/applications/j2ee-apps";
	private static final String MODULES_ROOT = "/applications/j2ee-modules";

	/**
	 * Path to lastModified snapshot of deployed files, used to decide when schemas must be reread
	 * from disk. The lookups that check it are synchronized, so a thread that sees no change waits
	 * for a reload that another thread has started.
	 */
	private static final Map<String, Long> APPS = Collections.synchronizedMap(new HashMap<String, Long>());
	private static List<PackageSchema> SCHEMAS = Collections.synchronizedList(new ArrayList<PackageSchema>());
	@Deprecated
	private static List<NodeSchemaImpl> NODE_SCHEMAS = Collections.synchronizedList(new ArrayList<NodeSchemaImpl>());
	@Deprecated
	private static final Map<String, Long> NODE_APPS = new HashMap<String, Long>();

	private static Log LOGGER = LogFactory.getLog(SchemaHandler.class);

	/**
	 * 
	 * @return a flat list of all property schemas
	 */
	public static synchronized List<PackageSchema> getAllSchemas() {
		File[] files = getAppFiles();
		// Every public lookup rescans the directories first, so changes appear without a restart.
		if (deployedAppsChanged(files, APPS)) {
			updateSchemas(files);
		}
		return SCHEMAS;
	}

	/**
	 * 
	 * @return a hierarchical list of all property schemas
	 */
	@Deprecated
	public static synchronized List<NodeSchemaImpl> getAllSchemasAsHierarchy() {
		File[] files = getAppFiles();
		// NODE_APPS is tracked separately from APPS, so one change triggers a reload in each view
		// once.
		if (deployedAppsChanged(files, NODE_APPS)) {
			updateSchemas(files);
			List<NodeSchemaImpl> schemas = new ArrayList<NodeSchemaImpl>();
			search(files, schemas);
			List<NodeSchemaImpl> sorted = NodeSchemaImpl.arrangeHierarchy(schemas);
			if (sorted == null) {
				sorted = new ArrayList<NodeSchemaImpl>();
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(sorted.size() + " NodeSchemas was be refreshed from disk.");
			}
			NODE_SCHEMAS = sorted;
			return NODE_SCHEMAS;
		} else {
			return NODE_SCHEMAS;
		}
	}

	/**
	 * Returns a subset of all schemas with a given limitation of depth. The depth parameter limits the return hierarchy depth (in java package terms)
	 * e.g. depth=1 will only return the immediate schemas containing packages.
	 * 
	 * @param startName
	 *            package name to start from; an empty name matches all schemas
	 * @param depth
	 *            maximum number of package levels below startName
	 * @return the schemas under startName within the given depth
	 */
	public static synchronized List<PackageSchema> getSubsetOfSchemas(String startName, int depth) {
		File[] files = getAppFiles();
		if (deployedAppsChanged(files, APPS)) {
			updateSchemas(files);
		}
		// Calls getAllSchemas, which rescans the directories a second time after the check above.
		List<PackageSchema> allSchemas = getAllSchemas();
		List<PackageSchema> subset = new ArrayList<PackageSchema>();

		List<String> node = Arrays.asList(startName.split("\\."));
		// An empty start name splits into one empty part, so isBase bypasses name matching; depth
		// is still measured against one level.
		boolean isBase = startName.equals("");

		for (PackageSchema schema : allSchemas) {
			List<String> name = Arrays.asList(schema.getPackageName().split("\\."));
			// Example: start "a.b" with depth 1 keeps "a.b.c" (3 - 2 = 1) but not "a.b.c.d".
			// Schemas shallower than the start also pass the depth test.
			if ((name.size() - node.size()) <= depth && (isBase || matchSchema(node, name))) {
				subset.add(schema);
			}
		}
		return subset;
	}

	/**
	 * Get the schema for a corresponding package name. Schema name parts given as "*" match any package name part; the first matching schema is returned.
	 * 
	 * @param packageName
	 * @return PackageSchema object corresponding to package name.
	 */
	public static synchronized PackageSchema getPackageSchema(String packageName) {
		File[] files = getAppFiles();
		if (deployedAppsChanged(files, APPS)) {
			updateSchemas(files);
		}
		for (PackageSchema schema : SCHEMAS) {
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Matching package : " + packageName + " with Schema: " + schema.getPackageName());
			// Names must have the same number of parts; "*" matches exactly one part, so "a.*"
			// matches "a.x" but not "a.x.y".
			if (matchSchemaWithStar(Arrays.asList(packageName.split("\\.")), Arrays.asList(schema.getPackageName().split("\\.")))) {
				return schema;
			}
		}
		// Returns null when no schema matches; getPropertySchema relies on this.
		return null;
	}

	/**
	 * 
	 * @param packageName
	 * @param propertyName
	 * @return PropertySchema object representing the corresponding property schema.
	 */
	public static PropertySchema getPropertySchema(String packageName, String propertyName) {
		PackageSchema schema = getPackageSchema(packageName);
		if (schema == null) {
			return null;
		}
		// Mandatory properties are searched first, so they win over an optional one with the same
		// name.
		for (MandatoryProperty p : schema.getMandatory()) {
			if (p.getName().equals(propertyName)) {
				return p;
			}
		}
		for (OptionalProperty p : schema.getOptional()) {
			if (p.getName().equals(propertyName)) {
				return p;
			}
		}
		return null;
	}

	private static void updateSchemas(File[] files) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Schemas will be refreshed from disk.");
		}
		List<NodeSchemaImpl> schemas = new ArrayList<NodeSchemaImpl>();
		search(files, schemas);
		List<NodeSchemaImpl> sorted = NodeSchemaImpl.arrangeHierarchy(schemas);
		if (sorted == null) {
			// The list is replaced rather than cleared, so callers holding the old list keep a
			// stale but consistent copy.
			SCHEMAS = new ArrayList<PackageSchema>();
		} else {
			SCHEMAS = PackageSchema.convert(sorted);
		}
	}

	private static final boolean deployedAppsChanged(File[] files, Map<String, Long> apps) {
		boolean wasChanged = false;
		// A different count means an app was added or removed; clearing drops entries for removed
		// files, and every remaining file then counts as new.
		if (files.length != apps.size()) {
			apps.clear();
			wasChanged = true;
		}
		for (File file : files) {
			Long lastModified = apps.get(file.getAbsolutePath());
			if (lastModified == null) {
				wasChanged = true;
				apps.put(file.getAbsolutePath(), file.lastModified());
			} else if (lastModified != file.lastModified()) {
				apps.put(file.getAbsolutePath(), file.lastModified());
				wasChanged = true;
			}
		}

		// Log if any app is added, removed or modified
		if (wasChanged) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Application deployment change observed ");
			}
		} else {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("No application deployment change observed ");
			}
		}

		return wasChanged;
	}

	private static final File[] getAppFiles() {
		// The instance root comes from a system property; if unset, the paths begin with "null"
		// and list no files.
		String instanceRoot = System.getProperty("com.sun.aas.instanceRoot");

		// The base path of the application files within the filesystem
		File appRoot = new File(instanceRoot + APPS_ROOT);

		// Files belonging to other modules
		File moduleRoot = new File(instanceRoot + MODULES_ROOT);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("App root [" + appRoot.getAbsolutePath() + "]");
		}

		// Only the second level is collected: files inside each deployed app folder, which search
		// then descends into.
		File[] appFiles = listFilesFromFolders(appRoot.listFiles());
		File[] moduleFiles = listFilesFromFolders(moduleRoot.listFiles());

		return concatFiles(appFiles, moduleFiles);
	}

	/**
	 * Returns a list of all files that are found in a set of folders (one level under first). It allows to go through deployed apps and collect all files
	 * that belong to those apps.
	 * 
	 * @param folders
	 *            array containing all Files that are folders (recursion is not performed)
	 * @return Array containing all Files that belong to all files and folders in the parameter (recursion is not performed here)
	 */
	private static final File[] listFilesFromFolders(File[] folders) {
		if (folders == null) {
			return new File[] {};
		}

		List<File> fileList = new ArrayList<File>();

		File[] folderFiles;
		for (File folder : folders) {
			folderFiles = folder.listFiles();
			if (folderFiles != null) {
				fileList.addAll(Arrays.asList(folderFiles));
			}
		}

		return fileList.toArray(new File[] {});
	}

	private static final File[] concatFiles(File[] filesA, File[] filesB) {
		if (filesA == null) {
			filesA = new File[] {};
		}
		if (filesB == null) {
			filesB = new File[] {};
		}
		File[] files = new File[filesA.length + filesB.length];
		System.arraycopy(filesA, 0, files, 0, filesA.length);
		System.arraycopy(filesB, 0, files, filesA.length, filesB.length);
		return files;
	}

	private static final void search(File[] files, List<NodeSchemaImpl> schemas) {
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Loose schema files are parsed directly; jars are opened and scanned; anything else
			// is treated as a directory and searched recursively.
			if (file.getAbsolutePath().endsWith(NodeSchemaImpl.XML_FILE_SUFFIX)) {
				handleXml(file, schemas);
			} else if (file.getAbsolutePath().endsWith(".jar")) {
				handleJar(file, schemas);
			} else {
				// listFiles on a plain file returns null, which search ignores.
				search(file.listFiles(), schemas);
			}
		}
	}

	private static final void handleXml(File xml, List<NodeSchemaImpl> schemas) {
		try (InputStream in = new FileInputStream(xml)) {
			handleXml(in, schemas, xml.lastModified());
		} catch (IOException e) {
			// A missing file aborts the whole refresh through an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	private static final void handleXml(InputStream in, List<NodeSchemaImpl> schemas, long lastModified) {
		NodeSchemaImpl schema = NodeSchemaImpl.parse(in);
		schema.setLastModified(lastModified);
		schemas.add(schema);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Property Schema Xml discovered: " + schema);
		}
	}

	private static final void handleJar(File jar, List<NodeSchemaImpl> schemas) {
		JarFile jarFile = null;
		// Schemas inside a jar take the jar's modification time, since entries are not tracked
		// individually.
		long lastModified = jar.lastModified();
		try {
			jarFile = new JarFile(jar);
			Enumeration<JarEntry> entries = jarFile.entries();
			JarEntry entry;
			while (entries.hasMoreElements()) {
				entry = entries.nextElement();
				if (entry.getName().endsWith(NodeSchemaImpl.XML_FILE_SUFFIX)) {
					handleXml(jarFile.getInputStream(entry), schemas, lastModified);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static boolean matchSchema(List<String> base, List<String> schema) {
		if (schema.isEmpty()) {
			return base.isEmpty();
		} else if (base.isEmpty()) {
			// A prefix match: once all start parts are consumed, any longer schema name matches.
			return true;
		} else if (base.get(0).equals(schema.get(0))) {
			return matchSchema(base.subList(1, base.size()), schema.subList(1, schema.size()));
		} else {
			return false;
		}
	}

	private static boolean matchSchemaWithStar(List<String> base, List<String> schema) {
		if (schema.isEmpty()) {
			return base.isEmpty();
		} else if (base.isEmpty()) {
			return false;
		} else if (base.get(0).equals(schema.get(0))) {
			return matchSchemaWithStar(base.subList(1, base.size()), schema.subList(1, schema.size()));
		} else if (schema.get(0).equals("*")) {
			return matchSchemaWithStar(base.subList(1, base.size()), schema.subList(1, schema.size()));
		} else {
			return false;
		}
	}
}
