package com.ibm.account.idservices.common.profile;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds one application group's interest area ids as a set. Null and duplicate ids are refused
 * with false, and iteration order is unspecified.
 */
public class ContactInterestAreaGroup implements Serializable {
	
	// Field Declarations
    /** Group identifier used to uniquely identify a group of interest areas */ 
	private ApplicationGroup groupId = null;
    
    /** Interest areas contained by this group */
	private HashSet groupInterests = null;
	
	static final long serialVersionUID = -3313186391732145226L;

	/**
	 * Constructs a ContactInterestAreaGroup object identified by the
	 * application group. 
	 * @param groupId
	 */
	public ContactInterestAreaGroup ( ApplicationGroup groupId ) {
		setGroupId (groupId);
		groupInterests = new HashSet();
	}
	
    /**
     * Add an interest to the group.   
     * @param interestAreaId Interest id to add
     */
    public boolean add ( String interestAreaId ) {
        // Null returns false without touching the set.
        if ( interestAreaId == null ) {
            return false;
        }
        
        return groupInterests.add( interestAreaId );
    }
    
    /**
     * Returns the group id field. The group id field represents the unique identifier
     * for the application group that the interests in this group are associated with.
     * @return ApplicationGroup 
     */
    public ApplicationGroup getGroupId() {
        return groupId;
    }
    
    /**
     * This is a live iterator over the set, so its remove changes this group.
     */
    public Iterator iterator() {
        return groupInterests.iterator();
    }
    
    /**
     * Remove an interest from the group.
     * @param interestId Interest id to remove.
     */
    public boolean remove ( String interestId ) {
        if ( interestId == null ) {
            return false;
        }
        
        return groupInterests.remove( interestId );
    }
    
    /** 
     * Remove all interests from this group.   
     */
    public void removeAll() {
        groupInterests.clear();
    }
    
    /**
     * Sets the group id field.
     * @param groupId groupId to set.
     */
    public void setGroupId ( ApplicationGroup groupId ) {
        this.groupId = groupId;
    }
    
    /**
     * Returns the number of interests in this group.
     */
    public int size () {
        return groupInterests.size() ;
    }
	
}
