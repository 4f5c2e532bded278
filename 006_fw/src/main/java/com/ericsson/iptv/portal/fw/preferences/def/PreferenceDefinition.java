/*
 * Plain mutable bean with no checks: every field starts null and each setter stores what it is
 * given. The options list is stored, not copied, so a caller that later changes its list changes
 * this definition too.
 */
package com.ericsson.iptv.portal.fw.preferences.def;

import java.util.List;

/**
 * How a preference is shown, typed, stored and who may write it.
 */
public class PreferenceDefinition
{
	/**
	 * Module and key together name the display text; both stay null until set.
	 */
	private String displayTextModule;
	private String displayTextKey;
	private Type type;
	private List<Option> options;
	private Basis basis;
	private Rights writeRights;
	/**
	 * The field cannot be named default, a Java keyword; its accessors are getDefault and
	 * setDefault.
	 */
	private String defaultValue;
	/**
	 * Boxed, so an unset position is null rather than 0.
	 */
	private Integer position;

	public String getDisplayTextModule()
	{
		return displayTextModule;
	}

	public void setDisplayTextModule(String displayTextModule)
	{
		this.displayTextModule = displayTextModule;
	}

	public String getDisplayTextKey()
	{
		return displayTextKey;
	}

	public void setDisplayTextKey(String displayTextKey)
	{
		this.displayTextKey = displayTextKey;
	}

	public Type getType()
	{
		return type;
	}

	public void setType(Type type)
	{
		this.type = type;
	}

	public List<Option> getOptions()
	{
		return options;
	}

	public void setOptions(List<Option> options)
	{
		this.options = options;
	}

	public Basis getBasis()
	{
		return basis;
	}

	public void setBasis(Basis basis)
	{
		this.basis = basis;
	}

	public Rights getWriteRights()
	{
		return writeRights;
	}

	public void setWriteRights(Rights writeRights)
	{
		this.writeRights = writeRights;
	}

	public String getDefault()
	{
		return defaultValue;
	}

	public void setDefault(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public Integer getPosition()
	{
		return position;
	}

	public void setPosition(Integer position)
	{
		this.position = position;
	}
}
