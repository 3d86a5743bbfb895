package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Content Preferences represents the set of guide types that the user may instantiate
 * together with the set of content the user wishes to receive.
 */
public class ContactContentPreferences implements Serializable {
	// Field Declarations  

	/** An array of group assignments where each array element is an 
	    ContactContentPreferencesGroup object */
	private ArrayList contentGroups = null;

    private boolean contentPreferencesModified = false;
	
	static final long serialVersionUID = -920825103699691579L;
	
	/**
	 * One group is added per ApplicationGroup in index order, so
	 * contentGroups.get(group.intValue()) finds the matching group. A new group needs only
	 * GROUP_COUNT and the ApplicationGroup arrays updated.
	 */
	public ContactContentPreferences () {
		// Create an array with an entry for each group and add an 
		// ContactContentPreferencesGroup object to the group
		contentGroups = new ArrayList( ApplicationGroup.GROUP_COUNT );
		for (int i=0;i<ApplicationGroup.GROUP_COUNT;i++) {
			contentGroups.add( new ContactContentPreferencesGroup( ApplicationGroup.toApplicationGroup(i)) );
		}
	}

	/**
	 * Add a content preference to an application group. If the content preference already exists
     * for the specified group, then addContentPreference() returns false and the group 
     * content preferences are not modified.
     *  
	 * @param group The application group that the guide is associated with.
	 * @param contentPreferenceId Content preference to add
     * @throws IllegalArgumentException if either parameter is null.
	 * @return True if the content preference was added, false otherwise.
	 */
	public boolean addContentPreference(ApplicationGroup group, String contentPreferenceId) {
		if (group == null) {
			throw new IllegalArgumentException("Group may not be null");
		}
		if (contentPreferenceId == null) {
			throw new IllegalArgumentException("Content preference ID may not be null");
		}
        // A duplicate id returns false and leaves the set unchanged.
        boolean result = ((ContactContentPreferencesGroup) contentGroups.get( group.intValue() ))
                               .add( contentPreferenceId );        
        // The flag only ever moves to true here, and a failed add keeps an earlier true.
        setContentPreferencesModified( result || contentPreferencesModified );
		return result; 
	}

    /**
     * This iterates the live list. Removing through it would drop a group and shift later indexes,
     * breaking the get(group.intValue()) lookups.
     */
    public Iterator getContentGroups() {
        return contentGroups.iterator();
    }
	
    public boolean isContentPreferencesModified() {
        return contentPreferencesModified;
    }
    
	/** 
	 * Removes all content preferences from all content groups
	 */
	public void removeAllContentPreferences() {
        // When there is nothing to remove, return without marking the preferences modified.
        if ( size() <= 0 ) {
            return;
        }
        
        for ( Iterator iter = getContentGroups(); iter.hasNext(); ) {
           ((ContactContentPreferencesGroup) iter.next()).removeAll();
        }
        
        setContentPreferencesModified( true );
        
	}
	
	/** 
	 * Removes all content preferences from a particular content group 
	 * @param group The group to remove content preferences from.
	 */
	public void removeAllContentPreferences(ApplicationGroup group) {
		if (group == null) {
			throw new IllegalArgumentException("Application group may not be null");
		}
		
        ContactContentPreferencesGroup cGroup =
		    (ContactContentPreferencesGroup) contentGroups.get( group.intValue() );
        // Only a non-empty group marks the preferences modified.
        if ( cGroup == null || cGroup.size() <= 0 ) {
            return;
        }
        
		cGroup.removeAll();
        setContentPreferencesModified( true );
	}
	
	/**
	 * Remove a content preference id from an application group
	 * 
	 * @param group The application group to remove the content preference from.
	 * @param contentPreferenceId The content preference identifier to remove.
     * @throws IllegalArgumentException if either parameter is null.
	 * @return true if the id was remove, false otherwise.
	 */
	public boolean removeContentPreference(ApplicationGroup group, String contentPreferenceId) {
		if (group == null) {
			throw new IllegalArgumentException("Group may not be null");
		}
		if (contentPreferenceId == null) {
			throw new IllegalArgumentException("Content preference ID may not be null");
		}
        
        ContactContentPreferencesGroup cGroup =
            (ContactContentPreferencesGroup) contentGroups.get( group.intValue() );
        if ( cGroup == null ) {
            return false;
        }
        
        boolean result = cGroup.remove( contentPreferenceId );  
        // Removing an absent id leaves the flag as it was.
        setContentPreferencesModified( result || contentPreferencesModified );
        return result;
	}
    
    /**
     * Sets the contentPreferencesModified flag.
     * @param value
     */
    public void setContentPreferencesModified( boolean value ) {
        contentPreferencesModified = value;
    }
    
	/**
	 * Returns the number of content preferences in all of the content groups.
	 */
	public int size() {
        // This sums across all groups; for example, 2 ids in WEB and 1 in ECAMPAIGN give 3.
        int count = 0;
        
        for ( Iterator iter = getContentGroups(); iter.hasNext(); ) {
        	count += ((ContactContentPreferencesGroup) iter.next()).size();
        }
        
        return count;
	}
	
	/**
	 * Simple encoding to XML
	 * @return XML representation of ContactContentPreferences object
	 */
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		toXML( buffer );
		return buffer.toString();
	}

	/**
	 * Simple encoding to XML
	 * @param Message to append XML representation to
	 */
	public void toXML( StringBuffer buffer ) {
		ContactContentPreferencesGroup group = null;
        Iterator iter2 = null;
        buffer.append("<contentPreferences>\n");
        // Groups appear in ApplicationGroup index order, while ids within a group follow HashSet
        // order, which is unspecified. Empty groups write nothing, so no preferences gives only
        // the enclosing element.
        for ( Iterator iter1 = getContentGroups(); iter1.hasNext(); ) {
            group = (ContactContentPreferencesGroup) iter1.next();
        
            iter2 = group.iterator();
        
            while ( iter2.hasNext() ) {
            	buffer.append("<contentPreference applicationGroup=\"");
            	buffer.append( ApplicationGroup.asText( group.getGroupId() ));
            	buffer.append ("\" ");
            
        	    buffer.append("contentId=\"");
        	    buffer.append( (String) iter2.next() );
        	    buffer.append ("\"></contentPreference>\n");
            }
        }
        buffer.append("</contentPreferences>\n");
	}
    
    
    /**
     * Perform validation of the content preferences
     */
    public void validate() throws ValidationException {
        ContactContentPreferencesGroup group = null;
        Iterator iter2 = null;
        RulesValidator validator = new RulesValidator();
        int i;
        for ( Iterator iter1 = getContentGroups(); iter1.hasNext(); ) {
            group = (ContactContentPreferencesGroup) iter1.next();
        
            iter2 = group.iterator();
            // Numbering restarts at 1 for each group. The first id of WEB and the first of
            // ESUPPORT are both named contentPreference1.
            for ( i = 0; iter2.hasNext(); i++ ) {  
                validator.validate("contentPreference" + (i + 1), (String)iter2.next(), 4, 4, 30, 0);        
            }
        }
        
        // Every group is checked before the single exception with the full error list is thrown.
        if (validator.getErrorList().size() > 0) {
            ValidationException e = new ValidationException();
            e.setErrorList(validator.getErrorList());

            throw e;
        }
    }
	
}
