package com.ericsson.iptv.iap.config.adminview;

import com.ericsson.iptv.iap.config.domain.Package;
import com.ericsson.iptv.iap.config.domain.PackageSchema;
import com.ericsson.iptv.iap.config.domain.PropertyRef;
import com.ericsson.iptv.iap.config.impl.NodeSchemaImpl;
import com.ericsson.iptv.iap.config.session.InvalidSessionException;
import com.ericsson.iptv.iap.config.session.LoginToken;
import com.ericsson.iptv.iap.config.session.SessionTransactionNotExisting;
import com.ericsson.iptv.iap.config.session.TransactionAlreadyStarted;

import java.util.List;

import javax.security.auth.login.LoginException;

/**
 * Most operations take a LoginToken and throw InvalidSessionException when the token has no
 * session.
 */
public interface AdminViewController {
	/**
	 * The name under which clients look up this controller's remote interface.
	 */
	public final static String JNDI_NAME = "iap/ConfigManagement/AdminViewController/remote";

	/**
	 * Authenticates the user and creates a session for further actions.
	 * 
	 * @param username
	 * @param password
	 * @return Handle to a logged in session
	 * @throws LoginException
	 *             if log-in fails
	 */
	LoginToken login(String username, String password) throws LoginException;

	/**
	 * De-activates a session that is associated with the specified client
	 * 
	 * @param token
	 *            associated to a session
	 */
	void logout(LoginToken token) throws InvalidSessionException;

	/**
	 * Starts a new transient data transaction that is associated with the specified client.
	 *
	 * @param token
	 *           associated to a session
	 */

	void startTransaction(LoginToken token) throws InvalidSessionException, TransactionAlreadyStarted;

	/**
	 * Rollbacks a pending transient data transaction that is associated with the specified client.
	 *
	 * @param token
	 *	associated to a session
	 */
	void rollbackTransaction(LoginToken token) throws InvalidSessionException, SessionTransactionNotExisting;

	/**
	 * Commits a pending transient data transaction that is associated with the specified client.
	 *
	 * @param token
	 *            associated to a session
	 */
	void commitTransaction(LoginToken token) throws InvalidSessionException, SchemaException, ValidationException, SessionTransactionNotExisting;


	/**
	 * Read the schema for a specific schema name.
	 *
	 * @param schemaName
	 *            of the schema instance to be read
	 * @return corresponding PackageSchema if found
	 * @throws InvalidSessionException
	 *             if token is invalid
	 * @throws SchemaException if schema does not exist with the given name
	 */
	PackageSchema readSchema(String schemaName, LoginToken token) throws InvalidSessionException, SchemaException;

	/**
	 * Returns a list of schemas, matching the specified filter property.
	 * The result may provide only a partial view of all matches, according to the given settings.
	 *
	 * @param filter
	 *            to search for schema
	 * @param maxResults
	 *            to return
	 * @param token
	 *            associated with the session
	 *
	 * @return a list of all matching schemas
	 *
	 * @throws InvalidSessionException
	 *             if a session was not found
	 */
	List<PackageSchema> listSchemas(String filter, int maxResults, LoginToken token) throws InvalidSessionException;

	/**
	 * Returns the Hierarchical structure of all available schemas
	 *
	 * @param token
	 *            associated with the session
	 *
	 * @return a list of all schemas
	 *
	 * @throws InvalidSessionException
	 *             if a session was not found
	 */
	List<NodeSchemaImpl> listSchemasAsHierarchy(LoginToken token) throws InvalidSessionException;


	/**
	 * Read the package for a specific package name.
	 *
	 * @param name
	 *            of the package to be read
	 * @return corresponding Package if found
	 * @throws InvalidSessionException
	 *             if token is invalid
	 * @throws SchemaException if schema does not exist with the given name
	 */
	Package readPackage(String name, LoginToken token) throws InvalidSessionException, SchemaException;

	/**
	 * Returns a list of packages, matching the specified filter property.
	 * The result may provide only a partial view of all matches, according to the given settings.
	 *
	 * @param filter
	 *            to search for packages
	 * @param maxResults
	 *            of matching packages to return
	 * @param token
	 *            associated with the session
	 *
	 * @return a list of all matching packages
	 *
	 * @throws InvalidSessionException
	 *             if a session was not found
	 */
	List<Package> list(String filter, int maxResults, LoginToken token) throws InvalidSessionException;

	/**
	 * Updates an array of variable data in the database using the specified session.
	 *
	 * @param pkg
	 *            packages to be updated
	 * @param token
	 *            associated with the session
	 *
	 * @throws ValidationException
	 *             if a package does not pass the validation rules
	 * @throws InvalidSessionException
	 *             if a session was not found
	 * @throws SchemaException if schema with package name does not exist
	 */
	void update(Package[] pkg, LoginToken token) throws ValidationException, SchemaException, InvalidSessionException;

	/**
	 * Updates the property of a variable data in the database using the specified session.
	 *
	 * @param pkg
	 *            package to be updated
	 * @param token
	 *            associated with the session
	 *
	 * @throws ValidationException
	 *             if the package does not pass the validation rules
	 * @throws InvalidSessionException
	 *             if a session was not found
	 * @throws SchemaException if schema with package name does not exist
	 */
	void update(Package pkg, LoginToken token) throws ValidationException, SchemaException, InvalidSessionException;

	/**
	 * Merges an array of variable data in the database by adding properties not currently present, using the session.
	 *
	 * @param packages
	 *            to be updated
	 * @param token
	 *            associated with the session
	 *
	 * @throws ValidationException
	 *             if a package in the array does not pass the validation rules
	 * @throws InvalidSessionException
	 *             if a session was not found
	 */
	void merge(Package[] packages, LoginToken token) throws ValidationException, SchemaException, InvalidSessionException;


	/**
	 * Deletes an array of packages from the database using the specified session.
	 *
	 * @param packages
	 * 			array of packages to be deleted
	 * @param token
	 *            associated with the session
	 *
	 * @throws ValidationException
	 *             if a package does not pass the validation rules
	 * @throws SchemaException if package does not exist
	 * @throws InvalidSessionException
	 *             if a session was not found
	 */
	void delete(Package[] packages, LoginToken token) throws ValidationException, InvalidSessionException, SchemaException;

	/**
	 * Deletes an array of property from a package in the database using the specified session.
	 *
	 * @param properties
	 * 			array of properties to be deleted
	 * @param token
	 *            associated with the session
	 *
	 * @throws ValidationException
	 *             if a property in the array does not pass the validation rules
	 * @throws SchemaException if the schema does not exist or that schema is invalid
	 * @throws InvalidSessionException
	 *             if a session was not found
	 */
	void delete(PropertyRef[] properties, LoginToken token) throws ValidationException, SchemaException, InvalidSessionException;

	/**
	 * Creates an array of data in the database using the specified session.
	 *
	 * @param pkg
	 *            packages to be created and stored
	 * @param token
	 *            associated with the session
	 *
	 * @throws ValidationException
	 *             if a package does not pass the validation rules
	 * @throws InvalidSessionException
	 *             if a session was not found
	 * @throws SchemaException if schema with package name does not exist
	 */
	void create(Package[] pkg, LoginToken token) throws ValidationException, SchemaException, InvalidSessionException;

	/**
	 * Creates a session that can be used internally.
	 *
	 * @return a session token
	 */
	LoginToken createInternalLoginToken();

}
