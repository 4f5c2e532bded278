/*
 * Binds configuration nodes, fetched by package name from a remote data manager looked up over
 * JNDI, onto the public fields of subclass schema objects. Single loads run doLoad, then
 * fetchNodeData, then create, then initThisFrom, then setPropertyOnThis. fetchNodeData checks the
 * CacheContext get cache first, then the active Transaction's config cache, then the remote
 * interface, and caches misses as NullCacheItem. The load, unsafe, try and default variants differ
 * only in how a ConfigurationException surfaces. List reads expand "*" segments recursively
 * through getAllNodesMatching and getAllNodesAt. The JNDI context and remote reference are static
 * and shared by all instances.
 */
package com.ericsson.iptv.iap.config;

import com.ericsson.iptv.iap.config.cache.CacheContext;
import com.ericsson.iptv.iap.config.cache.Transaction;
import com.ericsson.iptv.iap.config.dm.ConfigDmRemoteIf;
import com.ericsson.iptv.iap.config.dm.Node;
import com.ericsson.iptv.iap.config.dm.Property;
import com.ericsson.iptv.iap.config.domain.MandatoryProperty;
import com.ericsson.iptv.iap.config.domain.OptionalProperty;
import com.ericsson.iptv.iap.config.domain.PackageSchema;
import com.ericsson.iptv.iap.config.impl.CachedNode;
import com.ericsson.iptv.iap.config.impl.ConfigUtils;
import com.ericsson.iptv.iap.config.impl.NullCacheItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class RuntimeConfig {

	/**
	 * Effective package name: the schema name with each "*" replaced by an instance id. It is set
	 * by instantiate or the deprecated constructor, and it alone drives equals and hashCode.
	 */
	protected String packageName;

	private static final Log LOG = LogFactory.getLog(RuntimeConfig.class);

	/**
	 * Text after the last dot of packageName, computed once when the instance is created.
	 */
	private String lastInstanceId;

	private static final Log ALARMLOG = LogFactory.getLog("notifications.config");

	private static ConcurrentHashMap<Class<?>, PackageSchema> PACKAGE_SCHEMAS = new ConcurrentHashMap<Class<?>, PackageSchema>();

	/**
	 * Created lazily by the first getConfigDm call and then reused; it is package-visible, so code
	 * in this package can preset it.
	 */
	static volatile Context CONTEXT;

	/**
	 * Cached remote reference; getConfigDm replaces it when called with forceLookup.
	 */
	private static ConfigDmRemoteIf CONFIG_DM;

	/**
	 * instantiate reflects on a public no-argument constructor, so subclasses need one;
	 * packageName and lastInstanceId are filled in only after it returns.
	 */
	protected RuntimeConfig() {
	}

	/**
	 * Creates an instance from the internal constructor.
	 * 
	 * @deprecated Use static methods load/tryLoad/... etc. instead.
	 */
	@Deprecated
	protected RuntimeConfig(String packageName) throws ConfigurationException {
		this.packageName = packageName;

		try {
			// getClass() makes the concrete subclass's schema decide which properties are
			// mandatory or optional.
			CachedNode cachedNode = fetchNodeData(packageName, getClass());
			lastInstanceId = calculateShortPackageName(packageName);
			initThisFrom(cachedNode.getNode());
		} catch (ConfigurationException e) {
			// The alarm goes out before the rethrow; raiseConfigurationAlarm clears the alarm
			// message, so a caller catching the same exception does not raise it twice.
			raiseConfigurationAlarm(e);
			throw e;
		}
	}

	/**
	 * instanceIds fill the "*" segments of the schema name in order; failure raises an alarm and
	 * rethrows.
	 */
	protected static <T extends RuntimeConfig> T load(Class<T> clazz, String... instanceIds)
			throws ConfigurationException {
		try {
			return doLoad(clazz, instanceIds);
		} catch (ConfigurationException e) {
			raiseConfigurationAlarm(e);
			throw e;
		}
	}

	/**
	 * Same as load, but the checked exception is wrapped in an IllegalStateException after the
	 * alarm.
	 */
	protected static <T extends RuntimeConfig> T unsafeLoad(Class<T> clazz, String... instanceIds) {
		try {
			return doLoad(clazz, instanceIds);
		} catch (ConfigurationException e) {
			raiseConfigurationAlarm(e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return null if the instance was not found.
	 */
	protected static <T extends RuntimeConfig> T tryLoad(Class<T> clazz, String... instanceIds) {
		// No alarm is raised here, and every ConfigurationException, not only not-found, yields
		// null.
		try {
			return doLoad(clazz, instanceIds);
		} catch (ConfigurationException e) {
			return null;
		}
	}

	/**
	 * Builds the object from an empty node, so every optional field gets its schema default; a
	 * schema with mandatory properties makes loadThisDefault throw IllegalArgumentException.
	 */
	protected static <T extends RuntimeConfig> T loadDefault(Class<T> clazz, String... instanceIds) {
		T schema = createUninitialized(clazz, instanceIds);
		schema.loadThisDefault();
		return schema;
	}

	protected static <T extends RuntimeConfig> T tryLoadOrLoadDefault(Class<T> clazz, String... instanceIds) {
		try {
			return doLoad(clazz, instanceIds);
		} catch (ConfigurationException e) {
			return loadDefault(clazz, instanceIds);
		}
	}

	/**
	 * Refreshes this object's fields in place from its own packageName; packageName must already
	 * be set.
	 */
	protected void loadThis() throws ConfigurationException {
		try {
			doLoadThis();
		} catch (ConfigurationException e) {
			raiseConfigurationAlarm(e);
			throw e;
		}
	}

	protected void unsafeLoadThis() {
		try {
			doLoadThis();
		} catch (ConfigurationException e) {
			raiseConfigurationAlarm(e);
			throw new IllegalStateException(e);
		}
	}

	protected boolean tryLoadThis() {
		try {
			doLoadThis();
			return true;
		} catch (ConfigurationException e) {
			return false;
		}
	}

	protected void loadThisDefault() {
		// An empty node makes each optional property fall back to its default and each mandatory
		// one fail.
		Node nodeData = new Node(packageName);
		try {
			initThisFrom(nodeData);
		} catch (ConfigurationException e) {
			throw new IllegalArgumentException(
					"Failed to set default values on node " + this
							+ " , probably because"
							+ " the schema has mandatory parameters. Default nodes can only be created for optional-only "
							+ "schemas.", e);
		}
	}

	protected void tryLoadThisOrLoadDefault() {
		try {
			doLoadThis();
		} catch (ConfigurationException e) {
			loadThisDefault();
		}
	}

	private void doLoadThis() throws ConfigurationException {
		CachedNode nodeData = fetchNodeData(packageName, getClass());
		initThisFrom(nodeData.getNode());
	}

	public final String getPackageName() {
		return packageName;
	}

	/**
	 * Returns the instance id at the given index, counting only the dynamic ("*") parts of the package name, starting with index 0.
	 */
	protected final String getInstanceId(int index) throws ArrayIndexOutOfBoundsException {
		return getInstanceIds()[index];
	}

	/**
	 * Returns the last part of the package name.
	 */
	protected final String getLastInstanceId() {
		return lastInstanceId;
	}

	/**
	 * Pairs schema parts with effective parts by position, e.g. schema "a.*.b.*" and packageName
	 * "a.x.b.y" give ["x", "y"]; the assert is only checked when assertions are enabled.
	 */
	protected final String[] getInstanceIds() {
		String rawPackageName = ConfigUtils.getSchemaName(getClass());
		String[] rawPackageParts = rawPackageName.split("\\.");
		String[] effectivePackageParts = packageName.split("\\.");
		assert rawPackageParts.length == effectivePackageParts.length;
		List<String> instanceIds = new LinkedList<String>();
		for (int i = 0; i < rawPackageParts.length; ++i) {
			if (rawPackageParts[i].equals("*")) {
				instanceIds.add(effectivePackageParts[i]);
			}
		}
		return instanceIds.toArray(new String[instanceIds.size()]);
	}

	private void initThisFrom(Node node) throws ConfigurationException {
		Class<?> clazz = getClass();
		PackageSchema schema = ConfigUtils.getPackageSchema(clazz);
		List<Property> propertyList = node.getProperties();

		// With duplicate names the later property wins; properties the schema does not list are
		// ignored.
		Map<String, Property> propertyMap = new HashMap<String, Property>();
		for (Property property : propertyList) {
			propertyMap.put(property.getName(), property);
		}

		try {
			List<MandatoryProperty> mandatory = schema.getMandatory();
			// Mandatory properties are applied before optional ones, and the first missing
			// mandatory one stops the whole load.
			for (MandatoryProperty param : mandatory) {
				String paramName = param.getName();
				Property property = checkAndFetchMandatoryParam(paramName, propertyMap.get(paramName));
				// getField only sees public fields, so each schema property needs a public field
				// of the same name; a NoSuchFieldException lands in the generic catch below.
				setPropertyOnThis(property, clazz.getField(paramName));
			}

			List<OptionalProperty> optional = schema.getOptional();
			for (OptionalProperty param : optional) {
				String paramName = param.getName();
				Property property = checkAndFetchOptionalParam(param, propertyMap.get(paramName));
				setPropertyOnThis(property, clazz.getField(paramName));
			}

		} catch (ConfigurationException e) {
			// rethrow this exception, otherwise it will be caught below and just be wrapped.
			throw e;
		} catch (Exception e) {
			// Reflection failures raise the alarm directly here, because the wrapped exception
			// they become is not passed through the alarm path on this route.
			String msg = "Could not access property schema class [" + getClass().getCanonicalName() + "].";
			raiseConfigurationAlarm(msg, schema.getPackageName());
			throw new ConfigurationException(msg, e);
		}

	}

	/**
	 * Only boxed types, String and Date are accepted, so a primitive field such as int falls into
	 * the final else branch; a null value clears the field whatever its type.
	 */
	private void setPropertyOnThis(Property property, Field field) throws ConfigurationException {
		try {
			Class fieldClazz = field.getType();
			String value = property.getValue();
			if (value == null) {
				field.set(this, null);
			} else if (fieldClazz.equals(String.class)) {
				field.set(this, value);
			} else if (fieldClazz.equals(Long.class)) {
				field.set(this, Long.valueOf(value));
			} else if (fieldClazz.equals(Integer.class)) {
				// Number parsing failures such as "12a" throw NumberFormatException, which the
				// catch below turns into an invalid-schema exception.
				field.set(this, Integer.valueOf(value));
			} else if (fieldClazz.equals(Float.class)) {
				field.set(this, Float.valueOf(value));
			} else if (fieldClazz.equals(Double.class)) {
				field.set(this, Double.valueOf(value));
			} else if (fieldClazz.equals(Boolean.class)) {
				// Any text other than "true" (any case) gives false, e.g. "yes" gives false.
				field.set(this, Boolean.valueOf(value));
			} else if (fieldClazz.equals(Date.class)) {
				// The value is read as milliseconds since the epoch, e.g. "0" gives
				// 1970-01-01T00:00:00Z.
				field.set(this, new Date(Long.parseLong(value)));
			} else {
				String msg = "Property schema [" + ConfigUtils.getSchemaName(getClass())
						+ "] has a property variable [" + field.getName() + "] which declares an illegal data type [" + fieldClazz + "]";
				throw ConfigurationException.invalidPropertySchema(ConfigUtils.getPackageSchema(getClass()), packageName, property.getName(), msg);
			}
		} catch (Exception e) {
			// Every exception from the try, including the ConfigurationException thrown for an
			// illegal type above, is replaced here by one carrying this generic message.
			String msg = "Could not access or set value [" + property.getValue() + "] of property variable [" + field.getName()
					+ "] on property schema class [" + ConfigUtils.getSchemaName(getClass())
					+ "]. Please check that the property variable declares an allowed data type.";
			throw ConfigurationException.invalidPropertySchema(ConfigUtils.getPackageSchema(getClass()), packageName, property.getName(), msg);
		}
	}

	/**
	 * Lazily creates the shared context and reference; forceLookup discards the cached reference
	 * so a stale remote handle can be replaced. Both steps run without synchronization.
	 */
	private static ConfigDmRemoteIf getConfigDm(boolean forceLookup) {
		if (CONTEXT == null) {
			try {
				CONTEXT = new InitialContext();
			} catch (NamingException e) {
				throw new RuntimeException("Could not instansiate InitialContext", e);
			}
		}

		if (CONFIG_DM == null || forceLookup) {
			try {
				CONFIG_DM = (ConfigDmRemoteIf) CONTEXT.lookup(ConfigDmRemoteIf.JNDI_NAME);
			} catch (NamingException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error("Could not lookup [" + ConfigDmRemoteIf.class.getCanonicalName() + "] with JNDI remote name [" + ConfigDmRemoteIf.JNDI_NAME + "]", e);
				}

				throw new RuntimeException("Could not lookup " + ConfigDmRemoteIf.class.getCanonicalName() + " with name [" + ConfigDmRemoteIf.JNDI_NAME + "] from InitialContext", e);
			}
		}
		return CONFIG_DM;
	}

	private Property checkAndFetchOptionalParam(OptionalProperty param, Property property) {
		if (property != null) {
			return property;
		} else {
			String defaultValue = param.getDefaultValue();
			// "[NULL]" is the schema's marker for a null default, which setPropertyOnThis turns
			// into a null field.
			if (defaultValue.equals("[NULL]")) {
				defaultValue = null;
			}
			// A missing optional property is replaced by a synthetic one holding the default, so
			// the field is always assigned.
			return new Property(param.getName(), defaultValue);
		}
	}

	private Property checkAndFetchMandatoryParam(String paramName, Property property) throws ConfigurationException {
		if (property != null) {
			return property;
		} else {
			String msg = "Property schema [" + ConfigUtils.getSchemaName(getClass()) + "] with package name [" + packageName + "] is missing data for mandatory param [" + paramName + "]";
			throw ConfigurationException.mandatoryMissing(ConfigUtils.getPackageSchema(getClass()), packageName, paramName, msg);
		}
	}

	// This method assumes that clazz is the schema class for the node
	// with id pkgName.
	private static CachedNode fetchNodeData(String pkgName, Class<?> clazz) throws ConfigurationException {

		// Every cache read and write below is gated on cacheActive, so with no active cache each
		// call goes to the transaction cache or remote.
		CacheContext context = CacheContext.create();

		Node node = null;
		if (context.cacheActive()) {
			node = (Node) context.getGetCache().get(pkgName);
		}

		PackageSchema schema = ConfigUtils.getPackageSchema(clazz);
		String msg = "Property schema [" + schema.getPackageName() + "] with package name [" + pkgName + "]  was not found.";

		if (node != null) {
			// A NullCacheItem records an earlier miss, so the not-found exception is rethrown with
			// its stored message without another remote call.
			if (node instanceof NullCacheItem) {
				msg = msg + ((NullCacheItem) node).getNullLogMessage();
				throw ConfigurationException.instanceNotFound(ConfigUtils.getPackageSchema(clazz),
						pkgName, msg);
			} else {
				if (LOG.isTraceEnabled()) {
					LOG.trace("Returning cached data for schema [" + pkgName + "]");
				}
				// Returning the cached CachedNode lets create hand back the instance already
				// stored on it.
				return (CachedNode) node;
			}
		} else {
			// The transaction's config cache is checked before the remote interface.
			node = readPackageFromCache(pkgName);
			if (node == null) {
				try {
					node = getConfigDm(false).fetchNode(pkgName, context.getGetQueryTime());
				} catch (RuntimeException e) {
					if (LOG.isInfoEnabled()) {
						LOG.info(
								"RuntimeException caught when invoking ConfigDmRemoteIf.fetchNode(), probably the remote interface reference is invalid, will re-lookup the remote interface and try again.");
					}
					// One retry after a forced re-lookup; if the retry also fails, its
					// RuntimeException propagates.
					node = getConfigDm(true).fetchNode(pkgName, context.getGetQueryTime());
				}
			}
		}

		// Decision table for a missing node: mandatory properties present, no optional properties,
		// or a non-static schema each mean not found and a cached miss; only a static schema with
		// only optional properties gets an empty node, so it loads with all defaults.
		if ((node == null) && schema.hasMandatory()) {
			String missingMandatoryParamsMsg = missingMandatoryParamsMsg(schema.getMandatory());
			if (context.cacheActive()) {
				context.getGetCache().put(pkgName, new NullCacheItem(missingMandatoryParamsMsg));
			}
			msg = msg + missingMandatoryParamsMsg;
			throw ConfigurationException.instanceNotFound(ConfigUtils.getPackageSchema(clazz),
					pkgName, msg);
		} else if ((node == null) && !schema.hasOptional()) {
			if (context.cacheActive()) {
				context.getGetCache().put(pkgName, new NullCacheItem());
			}
			throw ConfigurationException.instanceNotFound(ConfigUtils.getPackageSchema(clazz),
					pkgName, msg);
		} else if ((node == null) && !schema.isStatic()) {
			if (context.cacheActive()) {
				context.getGetCache().put(pkgName, new NullCacheItem());
			}
			throw ConfigurationException.instanceNotFound(ConfigUtils.getPackageSchema(clazz),
					pkgName, msg);
		} else {
			if (node == null) {
				node = new Node(pkgName);
			}

			// The wrapper is cached so later fetches of the same package reuse the instance create
			// stores on it.
			CachedNode cachedNode = new CachedNode(node);
			if (context.cacheActive()) {
				context.getGetCache().put(pkgName, cachedNode);
			}
			if (LOG.isTraceEnabled()) {
				LOG.trace("Returning fresh data for schema [" + pkgName + "]");
			}

			return cachedNode;
		}
	}

	/**
	 * Example: mandatory [host, port] gives " Probably not configured mandatory params [host,
	 * port]"; null or empty gives "".
	 */
	private static String missingMandatoryParamsMsg(List<MandatoryProperty> mandatory) {
		if ((mandatory == null) || (mandatory.size() == 0)) {
			return "";
		} else {
			StringBuilder msg = new StringBuilder(" Probably not configured mandatory params [");
			String append = null;
			for (MandatoryProperty param : mandatory) {
				// append is null only on the first pass, so the separator is skipped before the
				// first name.
				append = (append == null) ? "" : ", ";
				msg.append(append).append(param.getName());
			}
			msg.append("]");
			return msg.toString();
		}
	}

	@Deprecated
	// Use getChildren instead.
	protected <T extends RuntimeConfig> List<T> iterate(String subPackages, Class<T> clazz) throws ConfigurationException {
		String pkgName = packageName + "." + subPackages;
		return iterateAll(pkgName, clazz);
	}

	/**
	 * Returns all child instances of the provided class type.
	 */
	protected <T extends RuntimeConfig> List<T> getChildren(Class<T> clazz, String... childInstanceIds) {
		// Only a name-prefix test: a child schema "a.*.b.*" passes for parent "a.*".
		if (!ConfigUtils.getSchemaName(clazz).startsWith(ConfigUtils.getSchemaName(getClass()))) {
			throw new IllegalArgumentException("The type to iterate on must represent a child of the current schema.");
		}
		// This object's own instance ids come first, so the caller supplies only the ids of the
		// remaining "*" segments.
		return loadAll(clazz, concatArrays(getInstanceIds(), childInstanceIds));
	}

	@Deprecated
	protected static <T extends RuntimeConfig> List<T> iterateAll(String pkgName, Class<T> clazz) throws ConfigurationException {
		List<CachedNode> nodes = getAllNodesAt(pkgName);
		if (nodes == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("No property schemas [" + clazz.getCanonicalName() + "] found under package name space [" + pkgName + "]");
			}
			nodes = new ArrayList<CachedNode>();
		}

		List<T> schemas = new ArrayList<T>();
		for (CachedNode node : nodes) {
			try {
				T schema = create(clazz, node);
				schemas.add(schema);
			} catch (ConfigurationException e) {
				raiseConfigurationAlarm(e);
				throw e;
			}
		}
		return schemas;
	}

	/**
	 * Fills the leading "*" segments; with none left it loads a single object or returns an empty
	 * list. Example: pattern "a.*.b.*" with ["x"] becomes "a.x.b.*" and lists every node under
	 * "a.x.b".
	 */
	protected static <T extends RuntimeConfig> List<T> loadAll(Class<T> clazz, String... initialInstanceIds) {
		String packageNamePattern = ConfigUtils.getSchemaName(clazz);
		for (String instanceId : initialInstanceIds) {
			packageNamePattern = packageNamePattern.replaceFirst("\\*", instanceId);
		}
		if (!packageNamePattern.contains(".*")) {
			try {
				return Collections.singletonList(doLoad(clazz, initialInstanceIds));
			} catch (ConfigurationException e) {
				// Having no schemas is not an error.
				return Collections.emptyList();
			}
		}
		// A remaining wildcard is supported only as the last segment.
		if (!packageNamePattern.endsWith(".*")) {
			throw new UnsupportedOperationException("Reading all nodes of a schema with the last part static is not yet implemented. Please implement it if you need it.");
		}
		List<CachedNode> nodes = getAllNodesMatching(packageNamePattern);

		List<T> schemas = new ArrayList<T>();
		for (CachedNode node : nodes) {
			try {
				T schema = create(clazz, node);
				schemas.add(schema);
			} catch (ConfigurationException e) {
				// Nodes that fail to bind are alarmed and skipped, so the result can be shorter
				// than the node list.
				raiseConfigurationAlarm(e);
				// Not rethrowing this.
			}
		}

		return schemas;
	}

	/**
	 * Example "a.*.b.*": strip to "a.*.b", recurse on "a.*", which lists the nodes under "a" such
	 * as "a.x", then list the nodes under "a.x.b" for each. Parent node names must be full package
	 * names, since they are used as prefixes.
	 */
	private static List<CachedNode> getAllNodesMatching(String packageName) {
		assert packageName.endsWith(".*");
		// Remove the last ".*".
		String initialPackageName = packageName.substring(0, packageName.length() - 2);

		int lastAsterisk = initialPackageName.lastIndexOf('*');
		// Recursion has exit condition.
		if (lastAsterisk < 0) {
			return getAllNodesAt(initialPackageName);
		} else {
			String parentDynamicSchema = initialPackageName.substring(0, lastAsterisk + 1);
			List<CachedNode> parentNodes = getAllNodesMatching(parentDynamicSchema);
			List<CachedNode> result = new ArrayList<CachedNode>();
			for (CachedNode parentNode : parentNodes) {
				// The parent's full node name replaces everything up to and including the last
				// "*".
				String effectiveInitialPackageName = parentNode.getNode().getNodeName() + initialPackageName.substring(lastAsterisk + 1);
				result.addAll(getAllNodesAt(effectiveInitialPackageName));
			}
			return result;
		}
	}

	/**
	 * Uses the iterate cache, keyed by parent package and separate from the get cache, and its own
	 * query time.
	 */
	private static List<CachedNode> getAllNodesAt(String packageName) {
		List<Node> nodes = null;
		CacheContext context = CacheContext.create();
		if (context.cacheActive()) {
			nodes = (List) context.getIterateCache().get(packageName);
		}
		if (nodes == null) {
			try {
				nodes = getConfigDm(false).fetchNodesInNode(packageName,
						context.getIterateQueryTime());
			} catch (RuntimeException e) {
				if (LOG.isInfoEnabled()) {
					LOG.info(
							"RuntimeException caught when invoking ConfigDmRemoteIf.fetchNodesInNode(), probably the remote interface reference is invalid, will re-lookup the remote interface and try again.");
				}
				nodes = getConfigDm(true).fetchNodesInNode(packageName,
						context.getIterateQueryTime());
			}
			// A null result from the remote becomes an empty list, which is then cached like a
			// real result.
			if (nodes == null) {
				nodes = new ArrayList<Node>();
			} else {
				if (LOG.isTraceEnabled()) {
					LOG.trace("Returning fresh data when iterating schema [" + packageName + "]");
				}
			}

			// Elements are wrapped in place, so the list from fetchNodesInNode must support set;
			// the cast at the return relies on this.
			for (int i = 0; i < nodes.size(); ++i) {
				nodes.set(i, new CachedNode(nodes.get(i)));
			}

			// The same list object is cached and returned, so every caller of this package shares
			// it.
			if (context.cacheActive()) {
				context.getIterateCache().put(packageName,
						nodes);
			}
		} else {
			if (LOG.isTraceEnabled()) {
				LOG.trace("Returning cached data when iterating schema [" + packageName + "]");
			}
		}
		// All elements have been wrapped in CachedNode above.
		return (List<CachedNode>) (List<?>) nodes;
	}

	@Deprecated
	protected <T extends RuntimeConfig> T get(String staticPart, String dynamicPart, Class<T> clazz) throws ConfigurationException {
		// Builds the child name by plain concatenation rather than from the schema pattern.
		String pkgName = packageName + "." + staticPart + "." + dynamicPart;
		try {
			CachedNode node = fetchNodeData(pkgName, clazz);
			return create(clazz, node);
		} catch (ConfigurationException e) {
			raiseConfigurationAlarm(e);
			throw e;
		}
	}

	/**
	 * Child ids are appended after this object's ids, e.g. from "a.x" with child schema "a.*.b.*",
	 * getChild(clazz, "y") loads "a.x.b.y".
	 */
	protected <T extends RuntimeConfig> T getChild(Class<T> clazz, String childInstanceId1, String... childInstanceIds) throws ConfigurationException {
		try {
			return doGetChild(clazz, childInstanceId1, childInstanceIds);
		} catch (ConfigurationException e) {
			raiseConfigurationAlarm(e);
			throw e;
		}
	}

	protected <T extends RuntimeConfig> T unsafeGetChild(Class<T> clazz, String childInstanceId1, String... childInstanceIds) {
		try {
			return doGetChild(clazz, childInstanceId1, childInstanceIds);
		} catch (ConfigurationException e) {
			raiseConfigurationAlarm(e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns null on any ConfigurationException, without an alarm.
	 */
	protected <T extends RuntimeConfig> T tryGetChild(Class<T> clazz, String childInstanceId1, String... childInstanceIds) {
		try {
			return doGetChild(clazz, childInstanceId1, childInstanceIds);
		} catch (ConfigurationException e) {
			return null;
		}
	}

	/**
	 * Builds a default child from the same combined ids as getChild.
	 */
	protected <T extends RuntimeConfig> T getDefaultChild(Class<T> clazz, String childInstanceId1, String... childInstanceIds) {
		String[] allInstanceIds = getChildInstanceIds(childInstanceId1, childInstanceIds);
		return loadDefault(clazz, allInstanceIds);
	}

	protected <T extends RuntimeConfig> T tryGetChildOrGetDefault(Class<T> clazz, String childInstanceId1, String... childInstanceIds) {
		try {
			return doGetChild(clazz, childInstanceId1, childInstanceIds);
		} catch (ConfigurationException e) {
			return getDefaultChild(clazz, childInstanceId1, childInstanceIds);
		}
	}

	private <T extends RuntimeConfig> T doGetChild(Class<T> clazz, String childInstanceId1, String... childInstanceIds) throws ConfigurationException {
		String[] allInstanceIds = getChildInstanceIds(childInstanceId1, childInstanceIds);
		return doLoad(clazz, allInstanceIds);
	}

	private String[] getChildInstanceIds(String childInstanceId1, String... childInstanceIds) {
		return concatArrays(getInstanceIds(), concatArrays(new String[]{childInstanceId1}, childInstanceIds));
	}

	private static <T extends RuntimeConfig> T doLoad(Class<T> clazz, String... instanceIds) throws ConfigurationException {
		// The schema resolves the wildcards from instanceIds into the concrete package name used
		// as the cache and remote key.
		String effectivePackageName = ConfigUtils.getPackageSchema(clazz).getEffectivePackageName(instanceIds);

		CachedNode nodeData = fetchNodeData(effectivePackageName, clazz);
		return create(clazz, nodeData);
	}

	/**
	 * Fields stay at their Java defaults until a load or default method fills them.
	 */
	protected static <T extends RuntimeConfig> T createUninitialized(Class<T> clazz, String... instanceIds) throws IllegalArgumentException {
		String effectivePackageName = ConfigUtils.getPackageSchema(clazz).getEffectivePackageName(instanceIds);
		return instantiate(clazz, effectivePackageName);
	}

	/**
	 * Creates the schema instance for a cached node, reusing the instance already stored on it if there is one.
	 */
	private static <T extends RuntimeConfig> T create(Class<T> clazz, CachedNode cachedNode) throws ConfigurationException {
		// Reusing the stored instance means repeated loads of a cached node return the same
		// object, shared by all callers while the cache holds it.
		if (cachedNode.getInstance() != null) {
			@SuppressWarnings("unchecked")
			T schema = (T) cachedNode.getInstance();
			return schema;
		}
		Node node = cachedNode.getNode();
		try {
			// instantiate reports a missing public no-argument constructor as
			// IllegalArgumentException, which routes to the String-constructor fallback below.
			T schema = instantiate(clazz, node.getNodeName());
			((RuntimeConfig) schema).initThisFrom(node);
			cachedNode.setInstance(schema);
			return schema;
		} catch (ConfigurationException e) {
			// Rethrow exceptions from initThisFrom.
			throw e;
		} catch (RuntimeException e) {
			try {
				Constructor<T> cons = clazz.getConstructor(new Class[]{String.class});
				// That constructor loads itself through fetchNodeData rather than binding the node
				// passed in here.
				T schema = cons.newInstance(node.getNodeName());
				cachedNode.setInstance(schema);
				return schema;
			} catch (InvocationTargetException e1) {
				// A ConfigurationException thrown inside that constructor is unwrapped and
				// rethrown as is.
				if (e1.getCause() instanceof ConfigurationException) {
					throw (ConfigurationException) e1.getCause();
				}
			} catch (Exception e1) {
				// Do nothing.
			}

			// Every other failure path ends here as an invalid-package-schema exception.
			String msg = "Could not create class [" + clazz + "] from node data [" + node + "].";
			throw ConfigurationException.invalidPackageSchema(ConfigUtils.getPackageSchema(clazz),
					node.getNodeName(), msg);
		}

	}

	/**
	 * packageName is set after the constructor returns, so a subclass constructor cannot rely on
	 * it; every reflective failure becomes IllegalArgumentException.
	 */
	private static <T extends RuntimeConfig> T instantiate(Class<T> clazz, String packageName) {
		try {
			Constructor<T> constructor = clazz.getConstructor();
			@SuppressWarnings("unchecked")
			T node = (T) constructor.newInstance();
			node.packageName = packageName;
			((RuntimeConfig) node).lastInstanceId = calculateShortPackageName(packageName);
			return node;
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void raiseConfigurationAlarm(ConfigurationException e) {
		// A null alarm message means the alarm was already raised or is not wanted, so it fires at
		// most once per exception.
		if (e.getAlarmMessage() != null) {
			raiseConfigurationAlarm(e.getMessage(), e.getPackageName());
			e.clearAlarmMessage();
		}
	}

	private static void raiseConfigurationAlarm(String msg, String pkgName) {
		// A null package name or one in the fault-management namespace only logs a warning; every
		// other package logs a fatal entry with a fixed marker prefix on the alarm logger.
		if ((pkgName == null) || pkgName.startsWith("com.ericsson.iptv.iap.faultmanagement")) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Fault Management is not correctly configured for property schema [" + pkgName + "]. No alarm is raised.");
			}
		} else {
			if (ALARMLOG.isFatalEnabled()) {
				ALARMLOG.fatal("#::#ConfigurationError#::# Problems with the configuration: " + msg);
			}
		}
	}

	private static Node readPackageFromCache(String packageNameFrmCache) {
		// Both maps come from the transaction active on the current thread.
		HashMap<String, HashMap<String, String>> cacheMap = Transaction.getActive().getConfigCache();
		HashMap<String, Long> cacheMapLastUpdated = Transaction.getActive().getConfigLastUpdatedCache();
		HashMap<String, String> nodeMap = null;
		Node tmpNode = null;

		// Whenever the cache map is non-empty, a Node is returned even if this package is absent;
		// it then has no properties set, and the remote fetch is skipped.
		if (cacheMap != null && !cacheMap.isEmpty()) {
			nodeMap = cacheMap.get(packageNameFrmCache);
			tmpNode = convertHashMapToNode(nodeMap, packageNameFrmCache);
			if (cacheMapLastUpdated != null && !cacheMapLastUpdated.isEmpty()) {
				// The stored last-updated time is copied when present, so getLastUpdated reflects
				// it.
				final Long lastUpdated = cacheMapLastUpdated.get(packageNameFrmCache);
				if (lastUpdated != null) {
					tmpNode.setLastUpdated(lastUpdated);
				}
			}
		}
		return tmpNode;
	}

	/**
	 * Builds one Property per map entry, in HashMap iteration order; a null or empty map leaves
	 * the node's properties unset.
	 */
	private static Node convertHashMapToNode(HashMap<String, String> nodeMap, String packageNameFrmCache) {

		Node node = new Node(packageNameFrmCache);

		ArrayList<Property> propertyList = new ArrayList<Property>();

		Property property = null;
		if (nodeMap != null && !nodeMap.isEmpty()) {
			for (String propertyName : nodeMap.keySet()) {
				property = new Property(propertyName, nodeMap.get(propertyName));
				propertyList.add(property);
			}
			node.setProperties(propertyList);
		}
		return node;

	}

	private static String[] concatArrays(String[] first, String[] second) {
		// Example: [x] and [y, z] give [x, y, z]; neither input is modified.
		String[] childInstanceIds = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, childInstanceIds, first.length, second.length);
		return childInstanceIds;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only packageName contributes, matching equals, which also requires the same runtime
		// class; field values are ignored.
		result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RuntimeConfig other = (RuntimeConfig) obj;
		if (packageName == null) {
			if (other.packageName != null) {
				return false;
			}
		} else if (!packageName.equals(other.packageName)) {
			return false;
		}
		return true;
	}

	@Deprecated
	// use getLastInstanceId instead.
	public String getPackageNameSuffix() {
		// Splits on dots and returns the last part, e.g. "a.b.c" gives "c".
		String[] parts = packageName.split("\\.");
		return parts[parts.length - 1];
	}

	@Deprecated
	// use getLastInstanceId instead.
	public String getShortPackageName() {
		return lastInstanceId;
	}

	private static String calculateShortPackageName(String packageName) {
		// Example: "a.b.c" gives "c"; a name without a dot is returned whole.
		if (packageName.lastIndexOf('.') > -1) {
			return packageName.substring(packageName.lastIndexOf('.') + 1);
		}
		return packageName;
	}

	public long getLastUpdated() {

		try {
			// Goes through fetchNodeData, so the value may come from either cache; a missing node
			// yields 0 with only a debug log and no alarm.
			CachedNode nodeData = fetchNodeData(packageName, getClass());
			return nodeData.getNode().getLastUpdated();
		} catch (ConfigurationException e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Cannot get the node", e);
			}
		}
		return 0L;
	}

	@Override
	public String toString() {
		// Example output: "MySchema[x, y]", listing only the wildcard instance ids.
		return getClass().getSimpleName() + Arrays.toString(getInstanceIds());
	}

}
