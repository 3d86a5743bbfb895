package com.ibm.account.idservices.validation;

import java.util.Map;

/**
 * Base for validators built by FieldValidatorProvider, which sets the parameters after
 * construction and before registering the validator.
 */
abstract class AFieldValidationStrategy implements IFieldValidator
{
    protected Map validationParameters = null;

    /**
     * Validates the field held by the context.
     * 
     * @param ctx -
     * @throws ValidationException -
     *             invalid data
     */
    public abstract void validate( Context ctx ) throws ValidationException;

    /**
     * Records the error on the context and throws it.
     * 
     * @param ctx
     * @param errorCode
     * @param errArgs
     */
    protected void throwException( Context ctx, String errorCode, Object[] errArgs ) 
    throws ValidationException
    {
        // The error goes onto the context before the throw, so a caller keeping the context can
        // read field and code after catching.
        ctx.getErrDesc().put( ctx.getStringFieldName(), errorCode, errArgs );

        throw new ValidationException( "validate()", errorCode, errArgs );
    }

    protected void setParameters( Map validationParms )
    {
        this.validationParameters = validationParms;
    }
};
