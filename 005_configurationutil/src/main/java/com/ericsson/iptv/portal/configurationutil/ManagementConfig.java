package com.ericsson.iptv.portal.configurationutil;

import java.util.List;

/**
 * Typed get and put methods over a configuration node; range and pattern variants check values
 * against the limits given.
 */
public interface ManagementConfig {

	/**
	 * <p>Gets a string parameter configuration by given key, if not found retrieves by default value.</p>
	 *
	 * @param key key for search aimed parameter configuration. 
	 * @param defaultValue value for search aimed parameter in case of parameter not found by given key.
	 * @return the parameter retrieves by given key or its default val in case of not found
	 */
	public abstract String get(String key, String defaultValue);

	/**
	 * Updates  a string parameter configuration by given key		
	 * 
	 * @param key key for search aimed parameter configuration.
	 * @param value the value of parameter on update.
	 */
	public abstract void put(String key, String value);

	/**
	 * <p>Gets a boolean parameter configuration by given key, if not found retrieves by default value.</p>
	 *
	 * @param key key for search aimed parameter configuration. 
	 * @param defaultValue value for search aimed parameter in case of parameter not found by given key.
	 * @return the parameter retrieves by given key or its default val in case of not found
	 */
	public abstract boolean getBoolean(String key, boolean defaultValue);

	/**
	 * Updates  a boolean parameter configuration by given key		
	 * 
	 * @param key key for search aimed parameter configuration.
	 * @param value the value of parameter on update.
	 */
	public abstract void putBoolean(String key, boolean value);

	/**
	 * <p>Gets a integer parameter configuration by given key, if not found retrieves by default value.</p>
	 *
	 * @param key key for search aimed parameter configuration. 
	 * @param defaultValue value for search aimed parameter in case of parameter not found by given key.
	 * @return the parameter retrieves by given key or its default val in case of not found
	 */
	public abstract int getInt(String key, int defaultValue);

	/**
	 * Updates  a integer parameter configuration by given key		
	 * 
	 * @param key key for search aimed parameter configuration.
	 * @param value the value of parameter on update.
	 */
	public abstract void putInt(String key, int value);

	/**
	 * <p>Gets a integer parameter configuration by given key, 
	 * if found, get will check if value is in range between min and max.</p>
	 *
	 * @param key key (name) for search aimed parameter configuration.
	 * @param defaultValue value for search aimed parameter in case of parameter not found by given key.
	 * @param min min range for value
	 * @param max max range for value 
	 * @return the parameter retrieves by given key
	 */
	public abstract int getInt(String key, int defaultValue, int min, int max);

	/**
	 * Updates  a integer parameter configuration by given key		
	 * 
	 * @param key key for search aimed parameter configuration.
	 * @param value the value of parameter on update.
	 * @param min min range for value
	 * @param max max range for value 
	 */
	public abstract void putInt(String key, int value, int min, int max);

	/**
	 * <p>Gets a long parameter configuration by given key, if not found retrieves by default value.</p>
	 *
	 * @param key key for search aimed parameter configuration. 
	 * @param defaultValue value for search aimed parameter in case of parameter not found by given key.
	 * @return the parameter retrieves by given key or its default val in case of not found
	 */
	public abstract long getLong(String key, long defaultValue);

	/**
	 * Updates  a long parameter configuration by given key		
	 * 
	 * @param key key for search aimed parameter configuration.
	 * @param value the value of parameter on update.
	 */
	public abstract void putLong(String key, long value);

    /**
     * <p>Gets a long parameter configuration by given key, 
     * if found, get will check if value is in range between min and max.</p>
     *
     * @param key key (name) for search aimed parameter configuration.
     * @param defaultValue value for search aimed parameter in case of parameter not found by given key.
     * @param min min range for value
     * @param max max range for value 
     * @return the parameter retrieves by given key
     */
	public abstract long getLong(String key, long defaultValue, long min, long max);

    /**
     * Updates  a long parameter configuration by given key      
     * 
     * @param key key for search aimed parameter configuration.
     * @param value the value of parameter on update.
     * @param min min range for value
     * @param max max range for value 
     */
	public abstract void putLong(String key, long value, long min, long max);

	/**
	 * Returns defaultValue when the key is absent, like the other getters.
	 */
	public abstract String getUri(String key, String defaultValue);

	public abstract void putUri(String key, String value);

	public abstract String getUrl(String key, String defaultValue);

	public abstract void putUrl(String key, String value);

	public abstract String getHost(String key, String defaultValue);

	public abstract void putHost(String key, String value);

	/**
	 * The stored value is expected to match pattern.
	 */
	public abstract void putWithPattern(String key, String value, String pattern);

	/**
	 * The value is a SimpleDateFormat pattern string.
	 */
	public abstract void putSimpleDateFormat(String key, String value);

	public abstract String getWithPattern(String key, String defaultValue, String pattern);

	public abstract String getSimpleDateFormat(String key, String defaultValue);

	/**
	 * The list is passed as a single String on put, while getStringList takes a List as its
	 * default, so the two signatures are not symmetric.
	 */
	public abstract void putStringList(String key, String value);

	/**
	 * Returns the stored list as one String, with defaultValues used when the key is absent.
	 */
	public abstract String getStringList(String key, List<String> defaultValues);

}
