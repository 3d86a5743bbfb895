/*
 * Common contract: validate a Context's field, throwing ValidationException when invalid.
 */
package com.ibm.account.idservices.validation;

public interface IFieldValidator
{
	/**
	 * Validate entry point
	 */
	public void validate( Context ctx ) throws ValidationException;
}
