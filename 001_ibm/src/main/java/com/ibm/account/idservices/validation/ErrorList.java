/*
 * Keeps validation errors in a map keyed by field name, so each field holds at most one
 * ErrorDescription; callers add, query, merge and clear them.
 */
package com.ibm.account.idservices.validation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ErrorList
{

    private HashMap hmpErrors = new HashMap();

    public int size()
    {
        return hmpErrors.size();
    }

    public boolean isEmpty()
    {
        return (hmpErrors.size() == 0) ? true : false;
    }

    public boolean containsKey( String key )
    {
        return hmpErrors.containsKey( key );
    }

    /**
     * Scans entries until the first whose message ID equals the code; every stored description
     * must have a non-null message ID.
     */
    public boolean containsErrorCode( String s_errcode )
    {
        boolean bContains = false;
        Map.Entry entry;

        Set set = hmpErrors.entrySet();
        Iterator it = set.iterator();

        while ( it.hasNext() && !bContains )
        {
            entry = (Map.Entry) it.next();
            if ( ( ( ErrorDescription ) entry.getValue() ).getMessageID().equals( s_errcode ) )
            {
                bContains = true;
            }
        }

        return bContains;
    }

    public ErrorDescription getErrDesc( String key )
    {
        return ( ErrorDescription ) hmpErrors.get( key );
    }

    public String getErrCode( String fieldName )
    {
        // The field must have an entry, since a missing key yields null and this call then throws
        // NullPointerException.
        return ( ( ErrorDescription ) hmpErrors.get( fieldName ) ).getMessageID();
    }

    public Object[] getMsgObject( String fieldName )
    {
        return ( ( ErrorDescription ) hmpErrors.get( fieldName ) ).getMessageParms();
    }

    public Object put( String key, String errCode, Object[] parms )
    {
        ErrorDescription error = new ErrorDescription();
        error.setFieldName( key );
        error.setMessageID( errCode );
        error.setMessageParms( parms );
        // An existing entry for the key is replaced; the previous description, or null, is
        // returned.
        return hmpErrors.put( key, error );
    }

    public Object put( ErrorDescription ErrorDesc )
    {
        return hmpErrors.put( ErrorDesc.getFieldName(), ErrorDesc );
    }

    public Object remove( String key )
    {
        return hmpErrors.remove( key );
    }

    public void appendErrors( ErrorList errList )
    {
        Map.Entry entry;

        // The update clause does the copying after each next(), so entries from errList overwrite
        // any with the same key here; the description objects are shared, not copied.
        for ( Iterator it = errList.entrySet().iterator(); it.hasNext(); hmpErrors
                .put( entry.getKey(), entry.getValue() ) )
        {
            entry = ( Map.Entry ) it.next();
        }
    }

    public void clear()
    {
        hmpErrors.clear();
    }

    /**
     * The three views are backed by the map, so changes made through them change this list.
     */
    public Set keySet()
    {
        return hmpErrors.keySet();
    }

    public Collection values()
    {
        return hmpErrors.values();
    }

    public Set entrySet()
    {
        return hmpErrors.entrySet();
    }
}
