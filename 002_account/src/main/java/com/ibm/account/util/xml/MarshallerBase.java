package com.ibm.account.util.xml;

import com.ibm.account.config.Environment;

import org.apache.log4j.Logger;

/**
 * Base class for the marshalling engines.  Provides the shared logger and
 * the lookup of the object name from an XML string. <p>
 */
abstract class MarshallerBase
{
	/**
	 * This is set at class initialisation. The constructor retries only if Environment returned
	 * null then.
	 */
	protected static Logger logger = Environment.getInstance().getLogger();

    abstract String marshall(Object obj);

    
    abstract Object unmarshall(String xml);


    protected MarshallerBase()
	{
         if( logger == null )
         {
             logger = Environment.getInstance().getLogger();
         }
	}

	/**
	 * This method gets from the xml string the object name, case sensitive
	 * For example if we get this xml:
	 * 		<WIBANK00001 CASE_NUMBER="1234" ...>)
	 * 			  <ITEM1 >1 </ITEM1>
	 * 			  <ITEM2 >2 </ITEM2>
	 * 			  <ITEM3 >3 </ITEM3>
	 * 			</WIBANK00001>
	 * 
	 * The object name would be:
	 * 	WIBANK00001
	 *
	 * @return the object name (ie WIBANK00001) if found in the xml string
	 */
	protected String getXMLObjectName(String xml)
	{
		final int NOT_FOUND = -1;

		// Only the first '<' and the first '>' are used. "<A x=\"1\">" gives "A", and "<A/>" gives
		// "A" because '/' becomes a space. A leading declaration gives "?xml".
		int ltPos = xml.indexOf('<');
		int gtPos = xml.indexOf('>');
		if( ltPos   == NOT_FOUND ||
			gtPos   == NOT_FOUND ||
			ltPos+1 > gtPos      )
		{
			return null;
		}
		String xName = xml.substring( ltPos+1, gtPos );
		xName   = xName.replace('/',' ').trim();
		int n   = xName.indexOf( ' ' );
		if ( n > -1 )
		{
			xName  = xName.substring(0, n);
		}
		return xName;
	}
	
}
