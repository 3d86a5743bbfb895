/*
 * Command-line loader: it reads the pick list XML file named by the first argument, parses it
 * through PickListFactory and picks a persister by the list's type. It then writes the list to the
 * database and records a feed history entry with the run's start and end times, size and error
 * count.
 */
package com.ibm.account.idservices.picklist;

import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.util.IDSEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;

/**
 * Class to process a picklist XML file
 * 
 *
 */

public class PickListProcessor {	
	/**
	 * Only args[0] is used as the file; any further arguments are just logged.
	 */
	public static void main(String args[]) {
		PickListFactory pickListFactory = null;
		PickListPersister pickListPersister = null;
		Category logger = IDSEnvironment.getInstance().getLogger();
		String xmlfile = null;
		int numErrors = 0;
		
		// Check the arguments
		if (args.length == 0) {
			logger.error("Usage: java <xml file>");
			// Stops with status 1 before args[0] is read, since reading it from an empty array
			// would throw.
			System.exit(1);
		}

		logger.info("Arguments: ");
		for (int ct = 0; ct < args.length; ct ++) {
			logger.info(args[ct]);
		}
	
		xmlfile = args[0];

		try {
			// Taken before parsing, so the recorded span covers both parse and persist.
			Date startTime = new Date();
			Date endTime = null;
			
			logger.info("PickListProcessor: Processing file " + xmlfile);

			InputSource inputXML = new InputSource(new FileInputStream(xmlfile));
			
			// Get the pick list factory
			pickListFactory = new PickListFactory("unknown");

			// Process and construct the picklist
			PickList pickList = pickListFactory.createPickListFromXML(inputXML);
			
			// Get the pick list persister
			if (pickList.getType().equals("STATE_ABBREV") ||
					pickList.getType().equals("IBM_INDUSTRY") ||
					pickList.getType().equals("IBM_INDUSTRY_CLS") ||
					pickList.getType().equals("IBM_ISIC_CD")
			)
				pickListPersister = new StatePickListFactory().createPickListPersister();
			else
				pickListPersister = pickListFactory.createPickListPersister();

			// Persist the picklist to the database
			logger.info("PickListProcessor: Persisting picklist to database");
			// STATE_ABBREV and three industry types use the persister from StatePickListFactory;
			// every other type uses the generic factory's persister.
			pickListPersister.persist(pickList);

			endTime = new Date();
			// Reached only when persist returns without throwing; numErrors is never changed in
			// main, so 0 is recorded.
			pickListFactory.updateFeedHistory(pickList.getType(), startTime, endTime, 
				pickList.getTimestamp(), pickList.size(), numErrors);
			
			logger.info("PickListProcessor: Processing completed");
		}
		catch (IOException fne) { 
			logger.error("ReasonCode=FNF: PickListProcessor: Could not open file " + xmlfile);
			logger.error(fne);
		}
		catch (Throwable t) { 
			logger.error("PickListProcessor: Error encountered while persisting the picklist");
			logger.error(t);
		}
	}
}
