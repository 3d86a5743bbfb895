package com.ibm.account.idservices.validation;

import java.util.Map;

/**
 * This class represents the validator configuration entry and contains
 * application field name, its validator class name, and validator strategy
 * parameters
 */
public class ValidatorConfigurationEntry
{
	/**
	 * fieldName instance variable to store the name of the validated field
	 */
	private String fieldName = null;

	/**
	 * className instance variable to store the validator class name for the
	 * field
	 */
	private String className = null;

	/**
	 * parameters instance variable to store validation strategy parameter
	 * map
	 */
	private Map parameters = null;

	/**
	 * This method returns the class name for the current entry.
	 * 
	 * @return java.lang.String is the class name definition for the entry
	 */
	public String getClassName()
	{
		// All three fields start null. This class never checks that the class name names a
		// validator.
		return className;
	}

	/**
	 * This method returns the field name for the current entry.
	 * 
	 * @return java.lang.String is the field name definition for the entry
	 */
	public String getFieldName()
	{
		return fieldName;
	}

	/**
	 * This method sets the class name for the current configuration entry.
	 * 
	 * @param className
	 *            is the class name for the configuration entry
	 */
	public void setClassName(String className)
	{
		this.className = className;
	}

	/**
	 * This method sets the field name for the current configuration entry.
	 * 
	 * @param fieldName
	 *            is the field name for the configuration entry
	 */
	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	/**
	 * This method returns the map of parameters for the current entry.
	 * 
	 * @return Map is the parameter definition for the entry
	 */
	public Map getParameters()
	{
		// Null until setParameters is called.
		return parameters;
	}

	/**
	 * This method sets the parameters for the current configuration entry.
	 * 
	 * @param parameters
	 *            is the map configuration entry
	 */
	public void setParameters(Map parameters)
	{
		// The map is stored by reference, so changes made by the caller show through
		// getParameters.
		this.parameters = parameters;
	}
}
