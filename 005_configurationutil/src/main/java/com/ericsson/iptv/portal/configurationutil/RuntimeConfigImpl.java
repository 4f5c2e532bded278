/*
 * Reads and validates typed configuration values held in a java.util.prefs node, wrapping one
 * Preferences instance per object. Each typed getter first fetches the raw string with one of the
 * two get variants, then passes it to a private verifier that parses or test-constructs it against
 * the wanted type or range. On a missing or invalid value the verifier logs at error level and
 * calls one of the throwConfigExceptionAndRaiseNotification overloads, which always throw
 * ConfigException. Node operations such as nodeExists, childrenNames and removeNode turn
 * BackingStoreException into an unchecked RuntimeException.
 */
package com.ericsson.iptv.portal.configurationutil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every getter without a default treats an absent key as an error, while the default-taking
 * overloads substitute the default before validation, so a bad default is rejected exactly like a
 * bad stored value.
 */
public class RuntimeConfigImpl implements RuntimeConfig {

    /**
     * Sentinel passed to Preferences.get so a missing key can be told apart from any real value; a
     * stored value equal to this string is therefore also read as missing.
     */
    static final String DEFAULT_PREF_VALUE = "A1G6D4F2B7C9E3";

    private final Log logger = LogFactory.getLog(getClass());

    /**
     * The preference node all reads, listeners and node operations act on; node() creates a new
     * wrapper around a child instead of changing this field.
     */
    protected Preferences prefs;

    /**
     * Binds to the current user's preference tree at the node derived from the package of the
     * given class, so classes in one package share the same values.
     */
    protected RuntimeConfigImpl(Class<?> clazz) {
        prefs = Preferences.userNodeForPackage(clazz);
    }

    /**
     * Wraps an existing node directly; used only by node() to build child wrappers.
     */
    private RuntimeConfigImpl(Preferences prefs) {
        this.prefs = prefs;
    }

    public String absolutePath() {
        return prefs.absolutePath();
    }

    /**
     * Relative names resolve beneath this node and absolute names from the tree root;
     * Preferences.node creates the node if it does not yet exist.
     */
    public RuntimeConfigImpl node(String node) {
        return new RuntimeConfigImpl(prefs.node(node));
    }

    @Override
    public void addListener(PreferenceChangeListener listener) {
        prefs.addPreferenceChangeListener(listener);
    }

    @Override
    public boolean nodeExists(String node) {
        try {
            return prefs.nodeExists(node);
        } catch (BackingStoreException bse) {
            if(logger.isErrorEnabled()) {
                logger.error("Could not determine if node exists: " + node, bse);
            }
            throw new RuntimeException("Could not determine if node exists: " + node, bse);
        }
    }

    /**
     * Lists only direct children of this node; a backing-store failure is logged and rethrown
     * unchecked, naming this node.
     */
    public String[] childrenNames() {
        try {
            return prefs.childrenNames();
        } catch (BackingStoreException bse) {
            if(logger.isErrorEnabled()) {
                logger.error("Could not list channel node names: " + prefs.name(), bse);
            }
            throw new RuntimeException("Could not list channel node names: " + prefs.name(), bse);
        }
    }

    @Override
    public void removeNode() {
        try {
            prefs.removeNode();
        } catch (BackingStoreException bse) {
            if(logger.isErrorEnabled()) {
                logger.error("Could not remove node: " + prefs.name(), bse);
            }
            throw new RuntimeException("Could not remove node: " + prefs.name(), bse);
        }
    }

    /**
     * A missing key is logged and reported as a ConfigException carrying only the parameter name,
     * because the helper gets a null value.
     */
    @Override
    public String get(String parameterName) throws ConfigException {
        String sValue = prefs.get(parameterName, DEFAULT_PREF_VALUE);
        if (DEFAULT_PREF_VALUE.equals(sValue)) {
            if(logger.isErrorEnabled()) {
                logger.error("Could not find parameter value for " + parameterName);
            }
            throwConfigExceptionAndRaiseNotification(parameterName, null);
            // The helper always throws, so this return is never reached; it only satisfies the
            // compiler since the helper is declared void.
            return null;
        }
        return sValue;
    }

    /**
     * Never throws for a missing key; the default, which may be null, is returned unvalidated.
     */
    @Override
    public String get(String parameterName, String defaultValue) {
        String sValue = prefs.get(parameterName, DEFAULT_PREF_VALUE);
        if (DEFAULT_PREF_VALUE.equals(sValue)) {
            return defaultValue;
        }
        return sValue;
    }

    @Override
    public boolean getBoolean(String parameterName) throws ConfigException {
        String sValue = get(parameterName);
        return verifyBoolean(parameterName, sValue);
    }

    /**
     * The boolean default goes through String.valueOf, so false becomes "false" and passes the
     * same check as a stored value.
     */
    @Override
    public boolean getBoolean(String parameterName, boolean defaultValue) throws ConfigException {
        String sValue = get(parameterName, String.valueOf(defaultValue));
        return verifyBoolean(parameterName, sValue);
    }

    /**
     * Case-insensitive: "TRUE" or "1" yield true, "False" or "0" yield false, and anything else,
     * such as "yes", throws ConfigException with that value.
     */
    private boolean verifyBoolean(String parameterName, String sValue) throws ConfigException {
        if ("true".equalsIgnoreCase(sValue) || "1".equalsIgnoreCase(sValue)) {
            return true;
        } else if (!"false".equalsIgnoreCase(sValue) && !"0".equalsIgnoreCase(sValue)) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue).append(" is invalid.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, sValue);
            return false;
        }
        return false;
    }

    /**
     * Passes the full int range as bounds, so only parse failures can be rejected.
     */
    @Override
    public int getInt(String parameterName) throws ConfigException {
        return getInt(parameterName, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public int getInt(String parameterName, int defaultValue) throws ConfigException {
        return getInt(parameterName, defaultValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * For example, with min 1 and max 10, a stored "12" parses but fails the range check and
     * throws ConfigException carrying 12, while "7" is returned.
     */
    @Override
    public int getInt(String parameterName, int min, int max) throws ConfigException {
        String sValue = get(parameterName);
        return verifyInt(parameterName, sValue, min, max);
    }

    @Override
    public int getInt(String parameterName, int defaultValue, int min, int max) throws ConfigException {
        String sValue = get(parameterName, String.valueOf(defaultValue));
        return verifyInt(parameterName, sValue, min, max);
    }

    private int verifyInt(String parameterName, String sValue, int min, int max) throws ConfigException {
        // The zero start value only satisfies definite assignment; a parse failure throws before
        // the range check reads it.
        int iValue = 0;
        try {
            iValue = Integer.parseInt(sValue);
        } catch (NumberFormatException exception) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue).append(" is invalid.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, sValue);
        }
        // Bounds are inclusive, and the int overload of the helper is used here so the exception
        // carries the parsed number, not the text.
        if (iValue < min || iValue > max) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue).append(" is invalid.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, iValue);
        }
        return iValue;
    }

    /**
     * Mirrors getInt with long bounds; values beyond int range such as "5000000000" are accepted
     * here.
     */
    @Override
    public long getLong(String parameterName) throws ConfigException {
        return getLong(parameterName, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    @Override
    public long getLong(String parameterName, long defaultValue) throws ConfigException {
        return getLong(parameterName, defaultValue, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    @Override
    public long getLong(String parameterName, long min, long max) throws ConfigException {
        String sValue = get(parameterName);
        return verifyLong(parameterName, sValue, min, max);
    }

    @Override
    public long getLong(String parameterName, long defaultValue, long min, long max) throws ConfigException {
        String sValue = get(parameterName, String.valueOf(defaultValue));
        return verifyLong(parameterName, sValue, min, max);
    }

    /**
     * Same flow as verifyInt: parse, then inclusive range check, with the parsed long handed to
     * the long overload of the helper when out of range.
     */
    private long verifyLong(String parameterName, String sValue, long min, long max) throws ConfigException {

        long lValue = 0;
        try {
            lValue = Long.parseLong(sValue);
        } catch (NumberFormatException exception) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue).append(" is invalid.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, sValue);
        }

        if (lValue < min || lValue > max) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue).append(" is invalid.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, lValue);
        }

        return lValue;
    }

    @Override
    public String getUri(String parameterName) throws ConfigException {
        String maybeUri = get(parameterName);
        return verifyUri(parameterName, maybeUri);
    }

    @Override
    public String getUri(String parameterName, String defaultValue) throws ConfigException {
        String maybeUri = get(parameterName, defaultValue);
        return verifyUri(parameterName, maybeUri);
    }

    @Override
    public String getUrl(String parameterName) throws ConfigException {
        String maybeUrl = get(parameterName);
        return verifyUrl(parameterName, maybeUrl);
    }

    @Override
    public String getUrl(String parameterName, String defaultValue) throws ConfigException {
        String maybeUrl = get(parameterName, defaultValue);
        return verifyUrl(parameterName, maybeUrl);
    }

    /**
     * Constructing the URI is the whole check; the object is discarded and the original string is
     * returned unchanged, so relative references such as "a/b" also pass.
     */
    private String verifyUri(String parameterName, String maybeUri) throws ConfigException {
        try {
            new URI(maybeUri);
        } catch (URISyntaxException e) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(maybeUri).append(" is not a valid URI.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, maybeUri);
        }
        return maybeUri;
    }

    private String verifyUrl(String parameterName, String maybeUri) throws ConfigException {
        try {
            new URL(maybeUri);
        } catch (MalformedURLException e) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(maybeUri).append(" is not a valid URL.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, maybeUri);
        }
        return maybeUri;
    }

    @Override
    public String getHost(String parameterName) throws ConfigException {
        String maybeHostname = get(parameterName);
        return verifyHostname(parameterName, maybeHostname);
    }

    @Override
    public String getHost(String parameterName, String defaultValue) throws ConfigException {
        String maybeHostname = get(parameterName, defaultValue);
        return verifyHostname(parameterName, maybeHostname);
    }

    /**
     * Values containing characters not allowed in a URI authority, such as a space, fail; a value
     * carrying a port like "host:8080" still parses.
     */
    private String verifyHostname(String parameterName, String maybeHostname) throws ConfigException {
        try {
            // The host name is validated by parsing it as the authority of a URI.
            new URI("http://" + maybeHostname + "/somepath");
        } catch (URISyntaxException e) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(maybeHostname).append(" is invalid.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, maybeHostname);
        }
        return maybeHostname;
    }

    /**
     * Pattern.matches requires the whole value to match, so pattern "[a-z]+" rejects "abc1".
     */
    @Override
    public String getWithPattern(String parameterName, String pattern) {
        String sValue = get(parameterName);
        // This check runs after get, so a missing parameter throws ConfigException before an empty
        // pattern is noticed.
        if (pattern == null || pattern.length() <= 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("The regexp pattern for parameter ").append(parameterName);
            builder.append(" is either null or empty.");
            throw new RuntimeException(builder.toString());
        }
        if (! Pattern.matches(pattern, sValue)) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue)
                       .append(" is invalid. The value must match the regexp ").append(pattern).append('.');
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, sValue);
        }
        return sValue;
    }

    /**
     * SimpleDateFormat throws IllegalArgumentException for unknown pattern letters such as "q";
     * catching RuntimeException also covers other runtime failures from the constructor.
     */
    @Override
    public String getSimpleDateFormat(String parameterName) {
        String sValue = get(parameterName);
        try {
            new SimpleDateFormat(sValue);
        } catch (RuntimeException e) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue)
                       .append(" is invalid. The value must be a valid DateFormat.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, sValue);
        }
        return sValue;
    }

    /**
     * A null or empty pattern raises a plain RuntimeException, as in the one-argument variant.
     */
    @Override
    public String getWithPattern(String parameterName, String defaultValue, String pattern) {
        String sValue = get(parameterName, defaultValue);
        if (pattern == null || pattern.length() <= 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("The regexp pattern for parameter ").append(parameterName);
            builder.append(" is either null or empty.");
            throw new RuntimeException(builder.toString());
        }
        // Unlike the other mismatch paths, this one throws directly without logging.
        if (!Pattern.matches(pattern, sValue)) {
            throw new ConfigException(parameterName, sValue);
        }
        return sValue;
    }

    /**
     * A null default reaching the constructor raises a RuntimeException that is caught here, and
     * the helper then throws ConfigException with only the name because the value is null.
     */
    @Override
    public String getSimpleDateFormat(String parameterName, String defaultValue) {
        String sValue = get(parameterName, defaultValue);
        try {
            new SimpleDateFormat(sValue);
        } catch (RuntimeException e) {
            if(logger.isErrorEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("Attempt to read the parameter ").append(parameterName);
                builder.append(". The parameter value ").append(sValue)
                       .append(" is invalid. The value must be a valid DateFormat.");
                logger.error(builder.toString());
            }
            throwConfigExceptionAndRaiseNotification(parameterName, sValue);
        }
        return sValue;
    }

    /**
     * Reads the node directly rather than through get, so nothing is logged and the default list
     * is returned as given when the key is absent.
     */
    @Override
    public List<String> getStringList(String parameterName, List<String> defaultValue) throws ConfigException {
        String sValue = prefs.get(parameterName, DEFAULT_PREF_VALUE);
        if (DEFAULT_PREF_VALUE.equals(sValue)) {
            return defaultValue;
        }
        // Splits on commas without trimming: "a, b" gives "a" and " b", and trailing empty entries
        // are dropped by String.split. The list is fixed-size, backed by the split array.
        return Arrays.asList(sValue.split(","));
    }

    /**
     * A null value selects the name-only constructor, which is how a missing parameter is
     * reported; any non-null text is attached to the exception.
     */
    private void throwConfigExceptionAndRaiseNotification(String parameterName, String value) throws ConfigException {
        ConfigException configException;
        if (value != null) {
            configException = new ConfigException(parameterName, value);
        } else {
            configException = new ConfigException(parameterName);
        }
        throw configException;
    }

    /**
     * Used for int values that parsed but fell outside the requested range.
     */
    private void throwConfigExceptionAndRaiseNotification(String parameterName, int iValue) throws ConfigException {
        throw new ConfigException(parameterName, iValue);
    }

    /**
     * Used for long values that parsed but fell outside the requested range.
     */
    private void throwConfigExceptionAndRaiseNotification(String parameterName, long iValue) throws ConfigException {
        throw new ConfigException(parameterName, iValue);
    }
}
