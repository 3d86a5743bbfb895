package com.ibm.account.idservices.picklist;

import com.ibm.account.idservices.validation.WIException;

import java.sql.Timestamp;
import java.util.TimerTask;

/**
 * Task to check for updated picklists in the database
 */
class PickListRefreshTask extends TimerTask
{
	// access to the factory that created me
	private final PickListFactory factory;

	// constructor
	PickListRefreshTask(PickListFactory myFactory) {
		// Holds the factory whose cache it expires. One task is created per factory timer.
		super();
		this.factory = myFactory;
	}

	// run method for task
	public void run() {
		PickListFactory.factoryLogger().info(factory.plName +
					": " + "Time to check whether picklists were refreshed");

		try {
			// Compares the latest proc_end_date with the one captured at the last build; only a
			// strictly later stamp expires the list.
			Timestamp dbStamp = factory.getPickListTimestampFromDB();
			if (dbStamp.getTime() > factory.getPickListTimestamp().getTime()) {
				PickListFactory.factoryLogger().info("PicklistFactory: Detected more recent version for " + factory.dbType);
				factory.notifyExpired();
			}
		} catch (WIException wie) {
			// Failures are logged rather than thrown, because an uncaught exception would end the
			// Timer thread and stop all later checks.
			PickListFactory.factoryLogger().error("PicklistFactory: could not check timestamp/ refresh the picklist", wie);
		}
	}
}
