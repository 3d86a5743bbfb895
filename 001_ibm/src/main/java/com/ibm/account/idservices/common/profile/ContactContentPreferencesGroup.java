package com.ibm.account.idservices.common.profile;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A ContactContentPreferencesGroup represents a grouping of content preferences
 * that are owned by a single application group.  Each ContactContentPreferencesGroup
 * represents a unique application group and is uniquely identified by the GroupId.  
 * ContactContentPreferencesGroup objects are contained within 
 * ContactContentPreferences objects as each group represents some portion of the
 * ContactContentPreferences uniquely identified by the GroupId.
 */
public class ContactContentPreferencesGroup implements Serializable {
	
	// Field Declarations
	/** ApplicationGroup that content preferences in this group are associated with */
	private ApplicationGroup groupId = null;
    
    /** Content preferences contained by this group */
	private HashSet groupContentPreferences = null;
	
	static final long serialVersionUID = 3532931227524351131L;

	/**
	 * Constructs a ContactContentPreferencesGroup object identified by the
	 * application group. 
	 * @param groupId
	 */
	public ContactContentPreferencesGroup ( ApplicationGroup groupId ) {
		setGroupId (groupId);
		// The HashSet drops duplicate ids and keeps no order, so a duplicate add returns false.
		this.groupContentPreferences = new HashSet();
	}
	
	/**
	 * Add a content preference to the group.   
	 * @param contentPreferenceId Content Preference id to add
	 */
	public boolean add ( String contentPreferenceId ) {
        // A null id is never stored. It returns false, the same result callers see for a
        // duplicate.
        if ( contentPreferenceId == null ) {
            return false;
        } 
        
		return groupContentPreferences.add( contentPreferenceId );
	}
    
    /**
     * Returns the group id field. The group id field represents the unique identifier
     * for the application group that the content preferences in this group
     * are associated with.
     * @return ApplicationGroup 
     */
    public ApplicationGroup getGroupId() {
        return groupId;
    }
    
    public Iterator iterator() {
        // This iterates the live set, so removing through it changes this group. Adding to the
        // group during iteration typically makes the iterator throw
        // ConcurrentModificationException.
        return groupContentPreferences.iterator();
    }
	
	/**
	 * Remove a content preference from the group.
	 * @param contentPreferenceId Content preference id to remove.
	 */
	public boolean remove ( String contentPreferenceId ) {
        // Null returns false, the same as an id that is not present.
        if ( contentPreferenceId == null ) {
            return false;
        }
        
		return groupContentPreferences.remove( contentPreferenceId );
	}
    
    /** 
     * Remove all content preferences from this group.   
     */
    public void removeAll() {
        groupContentPreferences.clear();
    }
	
	/**
	 * Sets the group id field.
	 * @param groupId groupId to set.
	 */
	public void setGroupId ( ApplicationGroup groupId ) {
		this.groupId = groupId;
	}
	
	/**
	 * Returns the number of content preferences in this group.
	 */
	public int size () {
		return groupContentPreferences.size() ;
	}
}
