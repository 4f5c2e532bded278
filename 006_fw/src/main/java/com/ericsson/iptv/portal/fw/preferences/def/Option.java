package com.ericsson.iptv.portal.fw.preferences.def;

/**
 * One choice of an ENUM preference: the stored value and its display name.
 */
public class Option
{
	private final String value;
	private final String name;

	/**
	 * Both fields are fixed once built; neither is checked for null.
	 */
	public Option(String value, String name)
	{
		this.value = value;
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}
}
