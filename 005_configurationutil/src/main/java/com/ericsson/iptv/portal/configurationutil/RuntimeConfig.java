package com.ericsson.iptv.portal.configurationutil;

import java.util.List;
import java.util.prefs.PreferenceChangeListener;

/**
 * Main interface for accessing configuration parameters at runtime.
 */
public interface RuntimeConfig {

    /**
     * Adds listener for changes in the runtime configuration of the node for
     * which the preferences instance was created.
     */
    void addListener(PreferenceChangeListener listener);

    /**
     * Check the existence of the node specified.
     * 
     * @param node
     *            node path
     * @return true if the node exists
     */
    boolean nodeExists(String node);

    /**
     * Removes this preference node and all of its descendants, invalidating any
     * preferences contained in the removed nodes.
     */
    void removeNode();

    /**
     * Returns the value as String associated with the parameter name specified.
     * 
     * @param parameterName
     *            the name of the parameter in question
     * @return the parameter value
     * @throws ConfigException
     *             thrown if parameter does not exist
     */
    String get(String parameterName) throws ConfigException;

    /**
     * Returns the value as String associated with the parameter name specified.
     * 
     * @param parameterName
     *            the name of the parameter in question
     * @param defaultValue
     *            default value to return
     * @return the parameter value
     */
    String get(String parameterName, String defaultValue);

    /**
     * Returns the parameter value for the parameter name as Boolean.
     * 
     * @param parameterName
     *            name of the parameter
     * @return Boolean representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    boolean getBoolean(String parameterName) throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as Boolean.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return Boolean representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    boolean getBoolean(String parameterName, boolean defaultValue)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as Integer.
     * 
     * @param parameterName
     *            name of the parameter
     * @return Integer representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    int getInt(String parameterName) throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as Integer.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return Integer representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    int getInt(String parameterName, int defaultValue) throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as an Integer larger
     * than or equal to min.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @param min
     *            minimum value validation
     * @return Integer representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    int getInt(String parameterName, int defaultValue, int min)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as an Integer between
     * min and max.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @param min
     *            minimum value validation
     * @param max
     *            maximum value validation
     * @return Integer representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    int getInt(String parameterName, int defaultValue, int min, int max)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as long.
     * 
     * @param parameterName
     *            name of the parameter
     * @return long representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    long getLong(String parameterName) throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as long.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return long representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    long getLong(String parameterName, long defaultValue)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as an long larger than
     * or equal to min.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @param min
     *            minimum value validation
     * @return long representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    long getLong(String parameterName, long defaultValue, long min)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as an long between min
     * and max.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @param min
     *            minimum value validation
     * @param max
     *            maximum value validation
     * @return long representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    long getLong(String parameterName, long defaultValue, long min, long max)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as a valid URI String.
     * 
     * @param parameterName
     *            name of the parameter
     * @return URI representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    String getUri(String parameterName) throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as a valid URI String.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return URI representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    String getUri(String parameterName, String defaultValue)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as a valid URL String.
     * 
     * @param parameterName
     *            name of the parameter
     * @return URL representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    String getUrl(String parameterName) throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as a valid URL String.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return URL representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    String getUrl(String parameterName, String defaultValue)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as a valid host name
     * String.
     * 
     * @param parameterName
     *            name of the parameter
     * @return (host) name representation of the parameter value
     * @throws ConfigException
     *             thrown if illegal value
     */
    String getHost(String parameterName) throws ConfigException;

    /**
     * Returns the parameter value for the parameter name as a valid host name
     * String.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return host name representation of the parameter value.
     * @throws ConfigException
     *             thrown if illegal value
     */
    String getHost(String parameterName, String defaultValue)
            throws ConfigException;

    /**
     * Returns the parameter value for the parameter name matching the pattern
     * specified.
     * 
     * @param parameterName
     *            name of the parameter
     * @param pattern
     *            regexp pattern
     * @return String representation of the parameter value.
     */
    String getWithPattern(String parameterName, String pattern);

    /**
     * Returns the parameter value for the parameter name matching the pattern
     * specified (or the default value in case of error).
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @param pattern
     *            regexp pattern
     * @return String representation of the parameter value.
     */
    String getWithPattern(String parameterName, String defaultValue,
            String pattern);

    /**
     * Returns the parameter value for the parameter name as a valid
     * SimpleDateFormat String.
     * 
     * @param parameterName
     *            name of the parameter
     * @return SimpleDateFormat String
     */
    String getSimpleDateFormat(String parameterName);

    /**
     * Returns the parameter value for the parameter name as a valid
     * SimpleDateFormat String.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return SimpleDateFormat String representation of the parameter value.
     */
    String getSimpleDateFormat(String parameterName, String defaultValue);

    /**
     * Returns the parameter value for the parameter name as list of (comma-separated)
     * String.
     * 
     * @param parameterName
     *            name of the parameter
     * @param defaultValue
     *            default value to return
     * @return list representation of the parameter value.
     */
    List<String> getStringList(String parameterName, List<String> defaultValue);
}
