package com.ibm.account.idservices.picklist;

/**
 * Factory to create the State pick list.  Every request
 * for the pick list will return the same instance
 *
 */

public class StatePickListFactory extends PickListFactory {
	/**
	 * The instance of the own class
	 */
	private final static StatePickListFactory instance = 
		new StatePickListFactory();
				 
	
	/**
	 * The constructor.  Allow subclasses to access the
	 * this factory
	 */
	protected StatePickListFactory() {
		// Every instance carries the type STATE_ABBREV. This includes the ones the processor
		// creates to persist the other three listed types.
		super("STATE_ABBREV");
	}

	
	/**
	 * Return the factory for this pick list
	 * 
	 * @return the factory instance
	 */
	public static final StatePickListFactory getInstance() {
		return instance;
	}
	
	/**
	 * Creates an instance of <code>ParentPickListPersister</code>
	 * 
	 * @return ParentPickListPersister instance
	 */
	public PickListPersister createPickListPersister() {
		// Each call returns a new persister. Only the factory itself is shared through
		// getInstance.
		return new ParentPickListPersister();
	}
}
