/*
 * Loads a single shared set of field validators from field-validators.xml on the class path and
 * serves them by field name. The first getInstance call builds the instance, whose constructor
 * reads the XML through the marshaller, instantiates each configured class by reflection, passes
 * it its parameters and stores it under its field name. getValidator then looks validators up in
 * that map; main shows the whole path with an email check.
 */
package com.ibm.account.idservices.validation;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.util.xml.MarshallFactory;
import com.ibm.account.util.xml.MarshallerImpl;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public class FieldValidatorProvider {
    private static final String CONFIGURATION_LOCATION = "field-validators.xml";

    private static FieldValidatorProvider instance = null;
    private Map fieldValidators = null;
    private Logger logger = null;

    private void initialize() {
        MarshallerImpl marshaller = MarshallFactory.getInstance()
                .getMarshaller();

        URL url;
        try {
            url = this.getClass().getClassLoader().getResource( CONFIGURATION_LOCATION );
            
            ValidatorConfiguration config = (ValidatorConfiguration) marshaller
                    .unmarshall( new ValidatorConfiguration(),
                                    new InputSource( url.openStream() ) );

            ValidatorConfigurationEntry[] entries = (ValidatorConfigurationEntry[]) config
                    .getConfigEntries()
                    .toArray(
                                    new ValidatorConfigurationEntry[0] );

            int numEntries = entries.length;
            
            if ( numEntries > 0 ) 
            {
                // With zero entries the map stays null, and getValidator later logs a failure and
                // returns null.
                this.fieldValidators = new HashMap( numEntries );
            }

            try {
                // A later entry with the same field name replaces the earlier validator.
                for ( int i=0; i < numEntries; i++ ) 
                {
                    AFieldValidationStrategy validator = (AFieldValidationStrategy) 
                        Class.forName( entries[i].getClassName() ).newInstance();

                    // setParameters exists only on the abstract base, not on IFieldValidator,
                    // hence the cast to AFieldValidationStrategy.
                    validator.setParameters( entries[i].getParameters() );
                    
                    this.fieldValidators.put( entries[i].getFieldName(), validator );
                }
            } catch ( ClassNotFoundException cnfExcp ) 
            {
                // Reflection failures are only logged: the loop stops at the failing entry, and
                // validators already stored stay available.
                this.logger.error( cnfExcp );
            } catch ( InstantiationException ieExcp ) 
            {
                this.logger.error( ieExcp );
            } catch ( IllegalAccessException iaExcp ) 
            {
                this.logger.error( iaExcp );
            }
        } catch ( MalformedURLException mueExcp ) {
            this.logger.error( mueExcp );
        } catch ( IOException ioExcp ) {
            this.logger.error( ioExcp );
        }
    }

    private FieldValidatorProvider() {
        // The logger is set before initialize, which logs any loading failure through it.
        this.logger = IDSEnvironment.getInstance().getLogger();

        this.initialize();
    }

    /**
     * returns a singleton instance of this class.
     * 
     * @return FieldValidatorProvider - singleton instance
     */
    public static FieldValidatorProvider getInstance() {
        // The instance, and with it the XML load, is created on the first call and reused after
        // that.
        if (instance == null) {
            instance = new FieldValidatorProvider();
        }

        return instance;
    }

    public IFieldValidator getValidator( String validatorName ) {
        IFieldValidator validator = null;

        this.logger.debug( "Retrieving field validator for - " + validatorName
                + "" );

        if ( this.fieldValidators != null && this.fieldValidators.size() > 0 ) 
        {
            // Returns null for a field name with no configured validator.
            validator = (IFieldValidator) this.fieldValidators
                    .get( validatorName );
        } else 
        {
            this.logger.error( "FieldValidator provider failed to initialize or no validators loaded");
        }

        return validator;
    }

    public static void main( String[] args ) throws ValidationException {
        IFieldValidator validator = FieldValidatorProvider.getInstance()
                .getValidator( "email" );

        Context validatorCtx = new Context();
        validatorCtx.setStringFieldName( "email" );
        validatorCtx.setStringFieldValue( "jdoe@mail.example" );

        // Throws ValidationException if the sample address is rejected.
        validator.validate( validatorCtx );
    }
}
