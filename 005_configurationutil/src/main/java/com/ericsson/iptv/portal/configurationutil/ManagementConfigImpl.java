package com.ericsson.iptv.portal.configurationutil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation class of ManagementConfig.
 */
public class ManagementConfigImpl implements ManagementConfig {
    /**
     * Logger instance. 
     */
    private final Log logger = LogFactory.getLog(getClass());
    
    /**
     * Default preference value to detect if a parameter is not set.
     */
    static final String DEFAULT_PREF_VALUE = "A1G6D4F2B7C9E3";
    
    /**
     * Preference (configuration) node.
     */
    Preferences prefs;
    
    /**
     * ConfigChangeListener interface to call when configuration is changed.
     */
    ConfigChangeListener configChangeListener;
    
    
    ManagementConfigImpl(Class<?> clazz, ConfigChangeListener listener) {
        // The node is the user preferences node for the package of clazz, so classes in the same
        // package share one node.
        prefs = Preferences.userNodeForPackage(clazz);
        configChangeListener = listener;
    }
    
    /**
     * Used by node() so that every child node reports changes to the same listener.
     */
    private ManagementConfigImpl(Preferences prefs, ConfigChangeListener listener) {
        this.prefs = prefs;
        this.configChangeListener = listener;
    }
    
    /**
     * Creates and returns a sub node for the configuration.
     * 
     * @param node name of the subnode
     * @return the sub node for node name
     */
    public ManagementConfigImpl node(String node) {
        // Creates a new wrapper each call; the child node is created in the store if it does not
        // exist yet.
        return new ManagementConfigImpl(this.prefs.node(node), configChangeListener);
    }
    
    /**
     * Returns the path of the preferences node.
     * 
     * @return the absolute path name of this preferences node.
     */
    public String absolutePath() {
        return this.prefs.absolutePath();
    }
    
    /**
     * Check the existence of the node specified.
     * 
     * @param node node path
     * @return true if the node exists
     */
    public boolean nodeExists(String node){
        try {
            // The path may be relative to this node or absolute when it starts with a slash.
            return prefs.nodeExists(node);
        } catch (BackingStoreException bse) {
            if (logger.isErrorEnabled()) {
                logger.error("Could not determine if node exists: "+node, bse);
            }
            // A backing-store failure is reported as false, so callers cannot tell it from a node
            // that does not exist.
            return false;
        }
    }
    
    /**
     * Removes this preference node and all of its descendants, invalidating 
     * any preferences contained in the removed nodes. 
     */
    public void removeNode() {
        try {
            // The listener is notified only after a successful removal; this wrapper must not be
            // used for further reads or writes after the node is removed.
            prefs.removeNode();
            configChangeListener.configurationChanged();
        } catch (BackingStoreException bse) {
            if (logger.isErrorEnabled()) {
                logger.error("Could not remove node: "+prefs.name(), bse);
            }
        }
    }

    /**
     * Returns the names of the children of this node, or an empty array
     * if they could not be read.
     *
     * @return the child node names
     */
    public String[] childrenNames()  {
        try {
            return prefs.childrenNames();
        } catch (BackingStoreException bse) {
            if (logger.isErrorEnabled()) {
                logger.error("Could not list channel node names: "+prefs.name(), bse);
            }
            // A backing-store failure gives an empty array, the same result as a node without
            // children.
            return new String[0];
        }
    }
    
    /**
     * Returns the value as String associated with the parameter name specified.
     * 
     * @param parameterName the name of the parameter in question
     * @param defaultValue default value to return in case of any error
     * @return the parameter value
     */
    public String get(String parameterName, String defaultValue) {
        // A missing key comes back as the sentinel DEFAULT_PREF_VALUE rather than defaultValue, so
        // absence can be logged; a stored value that equals the sentinel is treated as missing
        // too.
        String sValue = this.prefs.get(parameterName, DEFAULT_PREF_VALUE);
        // The caller's default is returned untouched and never checked, so a null defaultValue
        // yields null here.
        if (DEFAULT_PREF_VALUE.equals(sValue)) {
            if (logger.isErrorEnabled()) {
                logger.error("Could not find parameter value for "+parameterName);
            }
            return defaultValue;
        }
        return sValue;
    }

    /**
     * Stores the parameter value associated with the parameter name.
     * 
     * @param parameterName the name of the parameter in question
     * @param value the value of the parameter
     */
    public void put(String parameterName, String value) {
        prefs.put(parameterName, value);
        // Every put, including the typed and validated variants, notifies the listener once per
        // stored value.
        configChangeListener.configurationChanged();
    }
    
    
    /**
     * Returns the parameter value for the parameter name as Boolean 
     * (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @return Boolean representation of the parameter value.
     */
    public boolean getBoolean(String parameterName, boolean defaultValue) {
        // The default is passed as its string form, so a missing parameter parses back to the same
        // boolean and returns without an error log beyond the one in get.
        String sValue = this.get(parameterName, String.valueOf(defaultValue));
        // Only "true", "false", "1" and "0" are accepted, case-insensitively; "yes" or an empty
        // string falls through to the default with an error log.
        if ("true".equalsIgnoreCase(sValue) || "1".equalsIgnoreCase(sValue)) {
            return true;
        } else  if ("false".equalsIgnoreCase(sValue) || "0".equalsIgnoreCase(sValue)) {
            return false;
        }
        if (logger.isErrorEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Attempt to read the parameter ");
            builder.append(parameterName);
            builder.append(". The parameter value ");
            builder.append(sValue);
            builder.append(" is invalid. The value must be a Boolean."
                    + " Returning default ");
            builder.append(defaultValue);
            builder.append('.');
            logger.error(builder.toString());
        }
        return defaultValue;
    }
    
    /**
     * Stores a Boolean parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter
     */
    public void putBoolean(String parameterName, boolean value) {
        put(parameterName, String.valueOf(value));
    }

    /**
     * Returns the parameter value for the parameter name as Integer 
     * (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @return Integer representation of the parameter value.
     */
    public int getInt(String parameterName, int defaultValue) {
        return getInt(parameterName, defaultValue, Integer.MIN_VALUE, 
                Integer.MAX_VALUE);
    }

    /**
     * Stores an Integer parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter
     */
    public void putInt(String parameterName, int value) {
        put(parameterName, String.valueOf(value));
    }
    
    /**
     * Returns the parameter value for the parameter name as an Integer between
     * min and max (or the default value in case of any error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @param min minimum value validation
     * @param max maximum value validation
     * @return Integer representation of the parameter value.
     */
    public int getInt(String parameterName, int defaultValue, int min, int max) {
        // If the parameter is missing, the default's string form is parsed, so a default outside
        // min..max is logged as out of range and then still returned.
        String sValue = this.get(parameterName, String.valueOf(defaultValue));
        int iValue;
        try {
            // Leading or trailing spaces, or a value beyond the int range such as "2147483648",
            // raise NumberFormatException and give the default.
            iValue = Integer.parseInt(sValue);
        } catch (NumberFormatException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(sValue);
                builder.append(" is invalid. The value must be an Integer. "
                        + "Returning default value ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
            return defaultValue;
        }
        // Both bounds are inclusive: with min 1 and max 10, "10" is returned but "11" gives the
        // default.
        if (iValue < min || iValue > max) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(sValue);
                builder.append(" is invalid. The value must be between ");
                builder.append(min);
                builder.append(" and ");
                builder.append(max);
                builder.append(". Returning default ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
            return defaultValue;
        }
        return iValue;
    }
    
    /**
     * Stores an Integer parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter
     * @param min minimum value validation
     * @param max maximum value validation
     */
    public void putInt(String parameterName, int value, int min, int max) {
        // An out-of-range value is only logged: nothing is stored and the listener is not
        // notified, so the caller gets no signal of the rejection.
        if (value < min || value > max) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to store the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(value);
                builder.append(" is invalid. ");
                builder.append("The value must be between ");
                builder.append(min);
                builder.append(" and ");
                builder.append(max);
                builder.append('.');
                logger.error(builder.toString());
            }
        } else {
            // Stored as decimal text so that getInt can parse it back with Integer.parseInt.
            put(parameterName, String.valueOf(value));
        }
    }
    
    /**
     * Returns the parameter value for the parameter name as long 
     * (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @return long representation of the parameter value.
     */
    public long getLong(String parameterName, long defaultValue) {
        // The full long range makes the range check a no-op, so only parse failures fall back to
        // the default.
        return getLong(parameterName, defaultValue, Long.MIN_VALUE, 
                Long.MAX_VALUE);
    }

    /**
     * Stores a long parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter
     */
    public void putLong(String parameterName, long value) {
        put(parameterName, String.valueOf(value));
    }
    
    /**
     * Returns the parameter value for the parameter name as an long between
     * min and max (or the default value in case of any error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @param min minimum value validation
     * @param max maximum value validation
     * @return long representation of the parameter value.
     */
    public long getLong(String parameterName, long defaultValue, long min, long max) {
        String sValue = this.get(parameterName, String.valueOf(defaultValue));
        long lValue;
        try {
            // Values beyond the long range, such as "9223372036854775808", fail parsing and give
            // the default.
            lValue = Long.parseLong(sValue);
        } catch (NumberFormatException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(sValue);
                builder.append(" is invalid. The value must be a Long. "
                        + "Returning default value ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
            return defaultValue;
        }
        // Both bounds are inclusive, as in getInt.
        if (lValue < min || lValue > max) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(sValue);
                builder.append(" is invalid. The value must be between ");
                builder.append(min);
                builder.append(" and ");
                builder.append(max);
                builder.append(". Returning default value ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
            return defaultValue;
        }
        return lValue;
    }
    
    /**
     * Stores a long parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter
     * @param min minimum value validation
     * @param max maximum value validation
     */
    public void putLong(String parameterName, long value, long min, long max) {
        // As in putInt, a rejected value is logged only; nothing is stored and no change is
        // signalled.
        if (value < min || value > max) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to store the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(value);
                builder.append(" is invalid. ");
                builder.append("The value must be between ");
                builder.append(min);
                builder.append(" and ");
                builder.append(max);
                builder.append('.');
                logger.error(builder.toString());
            }
        } else {
            put(parameterName, String.valueOf(value));
        }
    }
    
    /**
     * Returns the parameter value for the parameter name as a valid URI 
     * String (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @return URI representation of the parameter value.
     */
    public String getUri(String parameterName, String defaultValue) {
        // A missing parameter yields defaultValue, which is then validated itself; an invalid
        // default is logged and still returned.
        String maybeUri = this.get(parameterName, defaultValue);
        try {
            // The URI is built only to validate syntax and is discarded; a relative reference such
            // as "a/b" also passes.
            new URI(maybeUri);
            return maybeUri;
        } catch (URISyntaxException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(maybeUri);
                builder.append(" is invalid. The value must be a valid URI. "
                        + "Returning default value ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
        }
        // Reached only after a syntax failure; the success path returns inside the try.
        return defaultValue;
    }
    
    /**
     * Returns the parameter value for the parameter name as a valid URL String 
     * (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @return URL representation of the parameter value.
     */
    public String getUrl(String parameterName, String defaultValue) {
        String maybeUrl = this.get(parameterName, defaultValue);
        try {
            new URL(maybeUrl);
            return maybeUrl;
        } catch (MalformedURLException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(maybeUrl);
                builder.append(" is invalid. The value must be a valid URL. "
                        + "Returning default value ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
        }
        return defaultValue;
    }
    
    /**
     * Stores a valid URI String parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter as String
     */
    public void putUri(String parameterName, String value) {
        try {
            // Validation must come before put so an invalid value neither reaches the store nor
            // notifies the listener.
            new URI(value);
            put(parameterName, value);
        } catch (URISyntaxException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to store the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(value);
                builder.append(" is invalid. The value must be a valid URI.");
                logger.error(builder.toString());
            }
        }
    }
    
    /**
     * Stores a valid URL String parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter as String
     */
    public void putUrl(String parameterName, String value) {
        try {
            // As in putUri, an unparseable value is logged and not stored.
            new URL(value);
            put(parameterName, value);
        } catch (MalformedURLException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to store the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(value);
                builder.append(" is invalid. The value must be a valid URL.");
                logger.error(builder.toString());
            }
        }
    }
    
    /**
     * Returns the parameter value for the parameter name as a valid hostname
     * (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @return hostname representation of the parameter value.
     */
    public String getHost(String parameterName, String defaultValue) {
        String maybeHostname = this.get(parameterName, defaultValue);
        try {
            // The value is wrapped as the authority of an http URI to check it, so "host:8080"
            // passes as well as a plain name, while a value with a space or a slash in the wrong
            // place fails.
            new URI("http://"+maybeHostname+"/somepath");
            return maybeHostname;
        } catch (URISyntaxException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(maybeHostname);
                builder.append(" is invalid. The value must be a valid hostname. "
                        + "Returning default value ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
        }
        return defaultValue;
    }
    
    /**
     * Stores a valid hostname String parameter value.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter as String
     */
    public void putHost(String parameterName, String value) {
        try {
            // Same authority check as getHost; a value that fails it is not stored.
            new URI("http://"+value+"/somepath");
            put(parameterName, value);
        } catch (URISyntaxException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to store the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(value);
                builder.append(" is invalid. The value must be a valid hostname.");
                logger.error(builder.toString());
            }
        }
    }
    
    /**
     * Stores a String parameter value which must match the pattern specified.
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter as String
     * @param pattern regexp pattern
     */
    public void putWithPattern(String parameterName, String value, 
            String pattern) {
        // With a null or empty pattern nothing is stored and nothing is logged, unlike
        // getWithPattern, which logs this case.
        if (pattern != null && pattern.length() > 0) {
            // Pattern.matches needs the whole value to match: pattern "[0-9]+" accepts "123" but
            // rejects "12a".
            if (Pattern.matches(pattern, value)) {
                put(parameterName, value);
            } else {
                if (logger.isErrorEnabled()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Attempt to store the parameter ");
                    builder.append(parameterName);
                    builder.append(". The parameter value ");
                    builder.append(value);
                    builder.append(" is invalid. The value must match " 
                            + "the regexp ");
                    builder.append(pattern);
                    builder.append('.');
                    logger.error(builder.toString());
                }
            }
        }
    }
    
    /**
     * Stores a valid SimpleDateFormat String
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter as String
     */
    public void putSimpleDateFormat(String parameterName, String value) {
        try {
            // The formatter exists only to validate the pattern; an illegal pattern letter throws
            // IllegalArgumentException and skips the put.
            new SimpleDateFormat(value);
            put(parameterName, value);
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to store the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(value);
                builder.append(" is invalid. The value must be a valid DateFormat.");
                logger.error(builder.toString());
            }
        }
    }

    /**
     * Returns the parameter value for the parameter name matching the pattern
     * specified (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @param pattern regexp pattern
     * @return String representation of the parameter value.
     */
    public String getWithPattern(String parameterName, String defaultValue,
            String pattern) {
        // A missing parameter gives defaultValue, which must then also match the pattern or it is
        // logged as invalid and returned anyway.
        String sValue = this.get(parameterName, defaultValue);
        if (pattern != null && pattern.length() > 0) {
            // Whole-value match, as in putWithPattern.
            if (Pattern.matches(pattern, sValue)) {
                return sValue;
            } else {
                if (logger.isErrorEnabled()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Attempt to store the parameter ");
                    builder.append(parameterName);
                    builder.append(". The parameter value ");
                    builder.append(sValue);
                    builder.append(" is invalid. The value must match " 
                            + "the regexp ");
                    builder.append(pattern);
                    builder.append(". Returning default ");
                    builder.append(defaultValue);
                    builder.append('.');
                    logger.error(builder.toString());
                }
                return defaultValue;
            }
        } else {
            // A null or empty pattern never returns the stored value, only the default, with an
            // error log.
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("The regexp pattern for parameter ");
                builder.append(parameterName);
                builder.append(" is either null or empty.");
                logger.error(builder.toString());
            }
            return defaultValue;
        }
    }
    
    /**
     * Returns the parameter value for the parameter name as a valid 
     * SimpleDateFormat String (or the default value in case of error).
     *
     * @param parameterName name of the parameter
     * @param defaultValue default value to return in case of any error
     * @return SimpleDateFormat String representation of the parameter value.
     */
    public String getSimpleDateFormat(String parameterName, String defaultValue) {
        String sValue = this.get(parameterName, defaultValue);
        try {
            // Validation only; a pattern with an unknown letter such as "Q" throws and falls back
            // to the default.
            new SimpleDateFormat(sValue);
            return sValue;
        } catch (RuntimeException e) {
            if (logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ");
                builder.append(parameterName);
                builder.append(". The parameter value ");
                builder.append(sValue);
                builder.append(" is invalid. The value must be a valid DateFormat. "
                        + "Returning default value ");
                builder.append(defaultValue);
                builder.append('.');
                logger.error(builder.toString());
            }
            return defaultValue;
        }
    }
    
    /**
     * Stores a list of (comma-separated) String parameters (e.g. in case of 
     * white lists).
     *
     * @param parameterName name of the parameter
     * @param value value of the parameter as comma-separated String
     */
    @Override
    public void putStringList(String parameterName, String value) {
        // Stored as given, without splitting or validation; the listener is notified just as by
        // put.
        prefs.put(parameterName, value);
        configChangeListener.configurationChanged();
    }

    /**
     * Returns the stored comma-separated list, or the default list joined
     * with commas if the parameter is not set.
     *
     * @param parameterName name of the parameter
     * @param defaultValue default list to return if the parameter is not set
     * @return comma-separated String representation of the list
     */
    @Override
    public String getStringList(String parameterName, List<String> defaultValue) {
        // Uses the same sentinel as get so a missing key can be told apart from a stored value.
        String sValue = this.prefs.get(parameterName, DEFAULT_PREF_VALUE);
        if (DEFAULT_PREF_VALUE.equals(sValue)) {
            if (logger.isErrorEnabled()) {
                logger.error("Could not find parameter value for "+parameterName);
            }
            // Joins the default list with commas and no spaces, e.g. ["a", "b"] becomes "a,b"; an
            // empty list gives "".
            StringBuffer sb = new StringBuffer();
            for(String s : defaultValue){
            	// An empty element leaves the buffer empty, so the next element is appended
            	// without a comma: ["", "b"] gives "b".
            	if(sb.length()>0)
            		sb.append(",").append(s);
            	else
            		sb.append(s);
            }
            return sb.toString();
        }
        return sValue;
    }
}
