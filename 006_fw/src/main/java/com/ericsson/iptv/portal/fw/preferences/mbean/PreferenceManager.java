/*
 * Serves preference reads, writes, write checks and definitions using preference modules of four
 * kinds, picked by the caller's constraints through getBeans. Each public method packs its
 * parameters into an Object[] tagged with an action code and passes it to a base-class helper, and
 * internalPerformAction reads the same positions back and runs the matching internal method. Enum
 * values travel as their names and definitions as plain maps, so the receiving side converts them
 * back. General stores hold keys with this portal's id embedded, which the transform helpers add
 * on write and strip on read.
 */
package com.ericsson.iptv.portal.fw.preferences.mbean;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.portal.fw.mbean.MBeanManagerSpringBase;
import com.ericsson.iptv.portal.fw.preferences.GeneralPreferenceStorageIF;
import com.ericsson.iptv.portal.fw.preferences.PreferenceAuthorizationIF;
import com.ericsson.iptv.portal.fw.preferences.PreferenceBaseIF;
import com.ericsson.iptv.portal.fw.preferences.PreferenceDefinitionIF;
import com.ericsson.iptv.portal.fw.preferences.PreferenceStorageIF;
import com.ericsson.iptv.portal.fw.preferences.def.Basis;
import com.ericsson.iptv.portal.fw.preferences.def.Option;
import com.ericsson.iptv.portal.fw.preferences.def.PreferenceDefinition;
import com.ericsson.iptv.portal.fw.preferences.def.Rights;
import com.ericsson.iptv.portal.fw.preferences.def.Type;
import com.ericsson.iptv.portal.fw.usermodel.UserType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferenceManager extends MBeanManagerSpringBase<PreferenceBaseIF>
{
	/**
	 * These codes link each public method to its branch in internalPerformAction; both sides must
	 * use the same value.
	 */
	private static final Integer GETPREFERENCES_ACTION = 0;
	private static final Integer GETKEYS_ACTION = 1;
	private static final Integer STOREPREFERENCE_ACTION = 2;
	private static final Integer AUTHORIZE_ACTION = 3;
	private static final Integer GETDEFINITIONS_ACTION = 4;
	private static final Integer STOREGENERALPREFERENCE_ACTION = 5;

	/**
	 * Keys of the plain map a PreferenceDefinition is flattened into by toInternal and rebuilt
	 * from by fromInternal, so both must use these names.
	 */
	private static final String DISPLAYTEXTMODULE_PROPERTY = "displayTextModule";
	private static final String DISPLAYTEXTKEY_PROPERTY = "displayTextKey";
	private static final String TYPE_PROPERTY = "type";
	private static final String OPTIONS_PROPERTY = "options";
	private static final String BASIS_PROPERTY = "basis";
	private static final String WRITERIGHTS_PROPERTY = "writeRights";
	private static final String DEFAULTVALUE_PROPERTY = "default";
	private static final String POSITION_PROPERTY = "position";
	private static final String OPTIONVALUE_PROPERTY = "opt_value";
	private static final String OPTIONNAME_PROPERTY = "opt_name";

	@Override
	protected String getType()
	{
		return "PreferenceManager";
	}

	@Override
	protected Class<PreferenceBaseIF> getIfType()
	{
		return PreferenceBaseIF.class;
	}
	
	/**
	 * With portal id p1, "a%pid-p1;b" becomes "a%pid;b", while "a%pid-p2;b" still contains "%pid-"
	 * and yields null, so keys of other portals are hidden. replaceAll reads the pattern as a
	 * regex, so regex characters in the portal id keep their regex meaning.
	 */
	private String transformKeyFromInternal(String key)
	{
		String portalId = getArtifactInfo().getPortalId();
		String newKey = key.replaceAll("%pid-" + portalId + ";", "%pid;");
		return newKey.contains("%pid-") ? null: newKey;
	}
	
	/**
	 * Inverse of transformKeyFromInternal for this portal: with portal id p1, "a%pid;b" becomes
	 * "a%pid-p1;b". The portal id is part of the replacement string, where "$" and "\" have
	 * special meaning to replaceAll.
	 */
	private String transformKeyToInternal(String key)
	{
		String portalId = getArtifactInfo().getPortalId();
		return key.replaceAll("%pid;", "%pid-" + portalId + ";");
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> internalGetPreferences(String deviceId, String userId, Map<String, List<String>> constraints) throws ConfigurationException
	{
		// General stores are read first and single-key storages second, so a single-key storage
		// overrides a general value for the same key.
		Map<String, PreferenceStorageIF> beans = getBeans(PreferenceStorageIF.class, constraints);
		Map<String, GeneralPreferenceStorageIF> generalBeans = getBeans(GeneralPreferenceStorageIF.class, constraints);

		Map<String, String> result = new HashMap<String, String>();
		
		for (Map.Entry<String, GeneralPreferenceStorageIF> entry : generalBeans.entrySet())
		{
			GeneralPreferenceStorageIF bean = entry.getValue();
			for (Map.Entry<String, String> preference : bean.getPreferenceValues(deviceId, userId).entrySet())
			{
				String key = transformKeyFromInternal(preference.getKey());
				String value = preference.getValue();
				
				// Drops keys of other portals, which come back as null, and null values; when two
				// general stores give the same key, the later one in map order wins.
				if (key != null && value != null)
				{
					result.put(key, value);
				}
			}
		}

		for (Map.Entry<String, PreferenceStorageIF> entry : beans.entrySet())
		{
			PreferenceStorageIF bean = entry.getValue();    
			String key = bean.getPreferenceKey();
			String value = bean.getPreferenceValue(deviceId, userId);
			// A null from a single-key storage removes the key even if a general store supplied
			// it: general "lang"="en" plus a single-key "lang" storage returning null leaves no
			// "lang" entry.
			if (value != null)
			{
				result.put(key, value);
			}
			else
			{
				if (result.containsKey(key))
				{
					result.remove(key);
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object internalStorePreference(String deviceId, String userId, Map<String, List<String>> constraints, String key, String value) throws ConfigurationException
	{
		Map<String, PreferenceStorageIF> beans = getBeans(PreferenceStorageIF.class, constraints);
		// Every single-key storage whose key equals the given key is written, and the key is not
		// transformed on this path.
		for (Map.Entry<String, PreferenceStorageIF> entry : beans.entrySet())
		{
			PreferenceStorageIF bean = entry.getValue();
			if (bean.getPreferenceKey().equals(key))
			{
				bean.storePreference(deviceId, userId, value);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Object internalStoreGeneralPreference(String deviceId, String userId, Map<String, List<String>> constraints, String key, String value, Basis basis) throws ConfigurationException
	{
		Map<String, GeneralPreferenceStorageIF> beans = getBeans(GeneralPreferenceStorageIF.class, constraints);
		for (Map.Entry<String, GeneralPreferenceStorageIF> entry : beans.entrySet())
		{
			GeneralPreferenceStorageIF bean = entry.getValue();
			// The key gets this portal's id embedded, so internalGetPreferences maps it back when
			// reading; every matching general store receives the write.
			bean.storePreference(deviceId, userId, transformKeyToInternal(key), value, basis);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<String> internalGetKeys(Map<String, List<String>> constraints) throws ConfigurationException
	{
		// Lists the keys of the single-key storages only; two storages with the same key give
		// duplicate entries.
		Map<String, PreferenceStorageIF> beans = getBeans(PreferenceStorageIF.class, constraints);
		List<String> result = new ArrayList<>();

		for (Map.Entry<String, PreferenceStorageIF> entry : beans.entrySet())
		{
			PreferenceStorageIF bean = entry.getValue();    
			String key = bean.getPreferenceKey();
			result.add(key);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> internalGetDefinitions(String deviceId, String userId, Map<String, List<String>> constraints) throws ConfigurationException
	{
		Map<String, PreferenceDefinitionIF> beans = getBeans(PreferenceDefinitionIF.class, constraints);

		Map<String, Object> result = new HashMap<>();

		for (Map.Entry<String, PreferenceDefinitionIF> entry : beans.entrySet())
		{
			PreferenceDefinitionIF bean = entry.getValue();
			// A definition is flattened with toInternal before it is returned; a later bean with
			// the same key replaces an earlier one.
			result.put(bean.getPreferenceKey(), toInternal(bean.getPreferenceDefinition(deviceId, userId)));
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	private Boolean internalAuthorize(Map<String, List<String>> constraints, String key, UserType userType) throws ConfigurationException
	{
		Map<String, PreferenceAuthorizationIF> beans = getBeans(PreferenceAuthorizationIF.class, constraints);

		// Every bean for the key must allow the write: ALL allows, NONE refuses, SUPERUSER needs
		// UserType.SUPER, and USER refuses only UserType.NO. For example, SUPERUSER with a
		// USER-type caller returns false. With no bean for the key the result is true.
		for (Map.Entry<String, PreferenceAuthorizationIF> entry : beans.entrySet())
		{
			PreferenceAuthorizationIF bean = entry.getValue();
			if (key.equals(bean.getPreferenceKey())) {
				Rights rights = bean.getWriteRights();
				if (Rights.ALL.equals(rights))
				{
					continue;
				}
				else if (Rights.NONE.equals(rights))
				{
					return false;
				}
				else if (Rights.SUPERUSER.equals(rights))
				{
					if (!UserType.SUPER.equals(userType))
					{
						return false;
					}
				}
				else if (Rights.USER.equals(rights))
				{
					if (UserType.NO.equals(userType))
					{
						return false;
					}
				}
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object internalPerformAction(Integer action, Object[] args)
	{
	    try
	    {
    	    // Each branch casts args by position, matching the arrays built by the public methods
    	    // below; a layout change must be made on both sides.
    	    if (action.equals(GETPREFERENCES_ACTION))
    		{
    			return internalGetPreferences((String)args[0], (String)args[1], (Map<String, List<String>>)args[2]);
    		}
    		else if(action.equals(GETKEYS_ACTION))
            {
                return internalGetKeys((Map<String, List<String>>)args[0]);
            }
    		else if (action.equals(STOREPREFERENCE_ACTION))
    		{
    			return internalStorePreference(
    					(String)args[0], (String)args[1], (Map<String, List<String>>)args[2], (String)args[3], (String)args[4]);
    		}
    		else if (action.equals(AUTHORIZE_ACTION))
    		{
    			// The user type arrives as its name; valueOf throws IllegalArgumentException on an
    			// unknown name, and that is not caught here.
    			return internalAuthorize(
    					(Map<String, List<String>>)args[0], (String)args[1], UserType.valueOf((String)args[2]));
    		}
            else if (action.equals(GETDEFINITIONS_ACTION))
    		{
    			return internalGetDefinitions((String)args[0], (String)args[1], (Map<String, List<String>>)args[2]);
    		}
            else if (action.equals(STOREGENERALPREFERENCE_ACTION))
            {
                // Basis also arrives as its name and is parsed back the same way, so args[5] must
                // be a Basis constant name.
                return internalStoreGeneralPreference(
                        (String)args[0], (String)args[1], (Map<String, List<String>>)args[2], (String)args[3], (String)args[4], Basis.valueOf((String)args[5]));
            }
    		else
    		{
    			// Any code outside 0 to 5 ends up here.
    			throw new IllegalStateException("Invalid action " + action + " in manager " + getClass().getName());
    		}
	    }
	    catch (ConfigurationException cee)
	    {
		// Only ConfigurationException is wrapped; other exceptions pass through unchanged.
		throw new RuntimeException(cee);
	    }
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getPreferences(String deviceId, String userId, Map<String, List<String>> constraints)
	{
		Object[] args = {deviceId, userId, constraints};
		return collectMap(GETPREFERENCES_ACTION, args);
	}

	public void storePreference(String deviceId, String userId, Map<String, List<String>> constraints, String key, String value, Basis basis)
	{
	    Object[] queryParams = {constraints};
            // Asks for the keys of the single-key storages first, so a key handled there is
            // written only to those storages, and any other key goes to the general stores.
            List<String> handledKeys = collectList(GETKEYS_ACTION, queryParams);
            if(handledKeys.contains(key))
            {
                Object[] storeParams = {deviceId, userId, constraints, key, value};
                broadcast(STOREPREFERENCE_ACTION, storeParams);
            }
            else //assuming always global preference if not specific
            {
                // Only this path uses basis, so basis must be non-null here or toString fails.
                Object[] storeParams = {deviceId, userId, constraints, key, value, basis.toString()};
                broadcast(STOREGENERALPREFERENCE_ACTION, storeParams);
            }
	}

	public Boolean authorize(Map<String, List<String>> constraints, String key, UserType userType)
	{
		// The user type is sent as its name and parsed back with UserType.valueOf in
		// internalPerformAction.
		Object[] args = {constraints, key, userType.toString()};
		return collectBooleanAnd(AUTHORIZE_ACTION, args);
	}

	@SuppressWarnings("unchecked")
	public Map<String, PreferenceDefinition> getPreferenceDefinitions(String deviceId, String userId, Map<String, List<String>> constraints)
	{
		Object[] args = {deviceId, userId, constraints};

		// Values are the plain maps built by toInternal; each is rebuilt into a
		// PreferenceDefinition with fromInternal.
		Map<String,Map<String,Object>> defs = collectMap(GETDEFINITIONS_ACTION, args);
		Map<String, PreferenceDefinition> result = new HashMap<>();

		for (Map.Entry<String, Map<String, Object>> def : defs.entrySet())
		{
			result.put(def.getKey(), fromInternal(def.getValue()));
		}

		return result;
	}

	/**
	 * Type, basis and write rights are stored as names and must be non-null. Options are written
	 * only for ENUM, and default only when it is non-null, so fromInternal must accept both keys
	 * missing.
	 */
	private static Map<String, Object> toInternal(PreferenceDefinition value)
	{
		Map<String, Object> result = new HashMap<>();

		result.put(DISPLAYTEXTMODULE_PROPERTY, value.getDisplayTextModule());
		result.put(DISPLAYTEXTKEY_PROPERTY, value.getDisplayTextKey());

		result.put(TYPE_PROPERTY, value.getType().toString());

		if (value.getType() == Type.ENUM)
		{
			result.put(OPTIONS_PROPERTY, toInternal(value.getOptions()));
		}

		result.put(BASIS_PROPERTY, value.getBasis().toString());
		result.put(WRITERIGHTS_PROPERTY, value.getWriteRights().toString());

		if (value.getDefault() != null)
		{
			result.put(DEFAULTVALUE_PROPERTY, value.getDefault());
		}

		result.put(POSITION_PROPERTY, value.getPosition());

		return result;
	}

	/**
	 * Each option becomes a two-entry map under opt_value and opt_name, and list order is kept.
	 */
	private static List<Map<String, String>> toInternal(List<Option> options)
	{
		List<Map<String, String>> result = new ArrayList<>();
		for (Option o : options)
		{
			Map<String, String> tmp = new HashMap<>();
			tmp.put(OPTIONVALUE_PROPERTY, o.getValue());
			tmp.put(OPTIONNAME_PROPERTY, o.getName());
			result.add(tmp);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static PreferenceDefinition fromInternal(Map<String, Object> preference)
	{
		PreferenceDefinition result = new PreferenceDefinition();

		result.setDisplayTextModule((String)preference.get(DISPLAYTEXTMODULE_PROPERTY));
		result.setDisplayTextKey((String)preference.get(DISPLAYTEXTKEY_PROPERTY));
		// TYPE_PROPERTY must hold a Type constant name or valueOf throws IllegalArgumentException.
		result.setType(Type.valueOf((String)preference.get(TYPE_PROPERTY)));

		if (result.getType() == Type.ENUM)
		{
			result.setOptions(fromInternal((List<Map<String, String>>)preference.get(OPTIONS_PROPERTY)));
		}

		// A missing default comes back as null from the map, which matches toInternal omitting a
		// null default.
		result.setDefault((String)preference.get(DEFAULTVALUE_PROPERTY));
		result.setBasis(Basis.valueOf((String)preference.get(BASIS_PROPERTY)));
		result.setWriteRights(Rights.valueOf((String)preference.get(WRITERIGHTS_PROPERTY)));
		result.setPosition((Integer) preference.get(POSITION_PROPERTY));

		return result;
	}

	private static List<Option> fromInternal(List<Map<String, String>> options)
	{
		List<Option> result = new ArrayList<>();
		for (Map<String, String> o : options)
		{
			// Option takes the value first and the name second, the same pairing toInternal
			// stored.
			result.add(new Option(o.get(OPTIONVALUE_PROPERTY), o.get(OPTIONNAME_PROPERTY)));
		}

		return result;
	}

}
