package com.ibm.account.idservices.picklist;

import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListClientFactory;
import com.ibm.account.idservices.common.picklist.PickListEntry;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIIllegalArgumentException;
import com.ibm.account.idservices.validation.WIMessageConfig;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds one picklist type, loads it lazily from the database, and runs an hourly-aligned timer
 * that expires the cached list once a newer feed has been processed.
 */
public class PickListFactory extends PickListClientFactory
{
	private static final String CLASS_NAME = "PickListFactory: ";
	
	private PickList theList = null;

/**
* information for timestamp.
*/
	private Timestamp pickListTimestamp = null;

	private static final String LST_OF_VAL_TABLE = "s_lst_of_val";
	private static final String FEED_HIST_TABLE = "ccp_feed_hist";

	/**
	 * Only active rows, ordered by language and then description. The left join keeps entries with
	 * no parent, and their fifth column (the parent name) is null.
	 */
	private static final String SQL =
			"       SELECT child.name, child.lang_id, child.desc_text, child.active_flg, parent.name " +
		       "      FROM " + LST_OF_VAL_TABLE +" child LEFT OUTER JOIN " + LST_OF_VAL_TABLE + " parent ON child.par_row_id = parent.row_id" +
			  " WHERE child.type = ? AND child.active_flg = 'Y'" +
		       "       ORDER BY child.lang_id, child.desc_text";

	/**
	 * An aggregate always yields one row, so with no history for the type the value is SQL NULL,
	 * not an empty result.
	 */
	private static final String TIMESTAMP_SQL =
			"SELECT MAX(" + "proc_end_date" + ") FROM " + FEED_HIST_TABLE
				+ " WHERE " + "feed_type" +" = ?";

	private static final String FEED_TIMESTAMP_SQL =
			"SELECT MAX(" + "feed_create_date" + ") FROM " + FEED_HIST_TABLE
				+ " WHERE " + "feed_type" +" = ?";

	private static final String UPDATE_HISTORY_SQL =
			"INSERT INTO " + FEED_HIST_TABLE + " (feed_name, feed_type, feed_create_date, proc_start_date, proc_end_date, proc_rec_cnt, proc_err_cnt) " +
			"values (?,?,?,?,?,?,?)";

	private Timer myTimer = null;
	private Date currentAlarm = null;
	private int refreshRate = 1; // default to one hour
	private static final int ONE_HOUR_IN_MILLISECONDS = 1000*60*60;
	private int interval = ONE_HOUR_IN_MILLISECONDS;
	private static final int STAGGER_OFFSET = 5; // tack on seconds for staggering the start time
	/**
	 * Static, so it is shared by every factory. Each new instance starts its timer 5 seconds later
	 * than the one before.
	 */
	private static int staggerTime = 0; // keeps track of the current offset for delay calculation

	public PickListFactory(String paramPickListName) {
		super(paramPickListName);

		IDSEnvironment idsProps = IDSEnvironment.getInstance();
		refreshRate = idsProps.getPicklistRefreshRate();

		// For example, a refresh rate of 2 hours gives 2 * 3,600,000 = 7,200,000 ms between
		// checks.
		interval = refreshRate * ONE_HOUR_IN_MILLISECONDS; // convert from hours to milliseconds

		//
		// start the timer:
		//
		if (idsProps.isPicklistRefreshEnabled() && !(dbType.equals("unknown"))) {

			// determine how long to delay the start of the timer
			Calendar nextCheckCalendar = Calendar.getInstance();
			Calendar cleanCalendar			= Calendar.getInstance(); // used to detect start of hour

			// figure out what the current top of the hour is
			cleanCalendar.set(Calendar.MINUTE, 0); // 0 minutes
			cleanCalendar.set(Calendar.SECOND, 0); // 0 seconds

			Date cleanDate = new Date(cleanCalendar.getTime().getTime());
			currentAlarm = new Date(cleanDate.getTime() + interval);
						// Milliseconds are not reset on either calendar, so they cancel out and
						// the delay is a whole number of seconds.
						long startTime = nextCheckCalendar.getTime().getTime();

						// we want to have the pick list refresh at :00 starting the NEXT hour
						nextCheckCalendar.add(Calendar.HOUR, 1);
						nextCheckCalendar.set(Calendar.MINUTE, 0); // 0 minutes
						nextCheckCalendar.set(Calendar.SECOND, staggerTime); // turn to staggered seconds

						// time when alarm will first be set
						staggerTime += STAGGER_OFFSET; // re-stagger by STAGGER_OFFSET
						// For example, a factory created at 10:17:30 with staggerTime 10 first
						// runs at 11:00:10, a delay of 2560 seconds.
						long delay = nextCheckCalendar.getTime().getTime() - startTime;
						// A daemon thread does not keep the JVM alive at shutdown.
						myTimer = new Timer(true); // true makes timer thread a daemon
						// Fixed rate keeps the runs on the staggered boundary. Runs that fall late
						// are made up in quick succession.
						myTimer.scheduleAtFixedRate(
						  new PickListRefreshTask(this),
						  delay,
						  interval);

			logger.info(plName + ": " + "Next check for update will occur at " + nextCheckCalendar.getTime());
			logger.debug(plName + ": " + "(delay is " + (delay/1000) + " seconds)");
		}
	}

	// gives the refresh task access to the inherited logger
	static Logger factoryLogger()
	{
		return logger;
	}

/**
 * Builds the picklist from the database. This is the default way of building the picklist.
 *
 * @return An instance of the PickList structure with the latest data from the database,
 *         or null if no type is given or no connection could be obtained
 * @param paramType The type of the picklist to be built
 */
	protected PickList buildListFromDatabase(String paramType) throws WIException
	{
		// The timestamp is read before the entries. If a feed finishes between the two queries,
		// the stored stamp is older than the data, and the next timer check reloads the list
		// rather than missing the change.
		PreparedStatement plSelectStatement = null, plTimestampStatement = null;
		Connection connection = null;
		ResultSet recordSet = null;

		if (paramType == null)
			return null;

		connection = (DataSourceManager.getInstance()).getConnection();
		PickList rPickList = new PickList(paramType);

		logger.debug("PicklistFactory: " + "Creating list for type " + paramType);

		if (connection != null) {
			try {
				// Prepare the select statement:
				logger.debug("now preparing statement");
				plSelectStatement = connection.prepareStatement(SQL);

				// Prepare the timestamp and execute it:
				plTimestampStatement =
					connection.prepareStatement(
						TIMESTAMP_SQL);

				plTimestampStatement.setString(1, (String) paramType);

				recordSet = plTimestampStatement.executeQuery();

				// Assume that the date returned by the SQL is the max date
				if (recordSet.next()) {
					// Stored on the instance as a side effect, and later compared by the refresh
					// task. It is null when no feed history exists for the type.
					pickListTimestamp = recordSet.getTimestamp(1);
				} else {
					pickListTimestamp = new Timestamp(0L); // Jan 1, 1970 GMT
				}

				// release the db resources
				recordSet.close();
				plTimestampStatement.close();

				// Fill the values and execute
				plSelectStatement.setString(1, paramType);

				recordSet = plSelectStatement.executeQuery();

				while (recordSet.next()) {
					rPickList.add(
						new PickListEntry(
							recordSet.getString(1),
							recordSet.getString(2),
							recordSet.getString(3),
							recordSet.getString(4),
							recordSet.getString(5)));
				}
				//release the resources
				recordSet.close();
				plSelectStatement.close();

				// The finally block closes everything again, and a second close there is ignored
				// or logged at debug level only.
				connection.close();
			} catch (SQLException sqle) {
				// The SQLException is kept as the cause.
				throw new WIException("PickListFactory: buildListFromDatabase", "WIDB12009", null, sqle);
			} finally {
				// Close the resources appropriately
				try {
					if (recordSet != null)
						recordSet.close();
				} catch (Exception e) {
					logger.debug(
						WIMessageConfig
							.getInstance()
							.getMessageCatalog()
							.getMessage("WIDB12032", new Object[] { "sql resultset" }, null)
							.message);
				}

				try {
					if (plTimestampStatement != null)
						plTimestampStatement.close();
				} catch (Exception e) {
					logger.debug(
						WIMessageConfig
							.getInstance()
							.getMessageCatalog()
							.getMessage(
							"WIDB12032",
							new Object[] { "unable to close plTimestampStatement" }, null)
							.message);
				}

				try {
					if (plSelectStatement != null)
						plSelectStatement.close();
				} catch (Exception e) {
					logger.debug(
						WIMessageConfig
							.getInstance()
							.getMessageCatalog()
							.getMessage(
							"WIDB12032",
							new Object[] { "unable to close plSelectStatement" }, null)
							.message);
				}

				try {
					if (connection != null)
						connection.close();

				} catch (Exception e) {
					logger.debug(
						WIMessageConfig
							.getInstance()
							.getMessageCatalog()
							.getMessage(
							"WIDB12032",
							new Object[] { "unable to close connection" }, null)
							.message);
				}
			}//end finally
		}//end if
		else {
			logger.debug("PickListFactory: error in getting connection");
			return null;
		}

		return rPickList;
	}//End buildListFromDatabase
	
	
	// Takes as input an XML string containing the picklist, and creates a picklist object out of it.
	public PickList createPickListFromXML( String pmapXMLStr ) throws WIException
	{
		// A null string gives a null list rather than an exception.
		if (pmapXMLStr == null)
			return null;

		return (createPickListFromXML(new InputSource(new StringReader(pmapXMLStr))));
	}
	
	// Takes as input an XML Document containing the picklist, and creates a picklist object out of it.
	public PickList createPickListFromXML( InputSource pmapXMLISource ) throws WIException
	{
		PickList	pmyPList = null;	
		
		// The superclass parse is expected to leave plDocument set. When it stays null, WIPL06006
		// is thrown instead of returning the partial list.
		pmyPList = super.createPickListFromXML(pmapXMLISource);
	
		if (plDocument != null) {
			// A file carrying a header must have a timestamp strictly newer than the last recorded
			// feed_create_date, or the load is rejected.
			fileSequenceTimestampCorrect(plDocument.getDocumentElement(), pmyPList); 
			return pmyPList;
		}
		else
		{
			throw new WIException(	CLASS_NAME + "createPickListFromXML",
									"WIPL06006",
									null );
		}
	}
	
	public PickListPersister createPickListPersister()
	{
		return (new PickListPersister()); 
	}
	
/**
 * Gets the picklist, building it from the database if it is not loaded yet.
 *
 * @return The picklist.
 */
	public synchronized PickList getPickList() throws WIException
	{
		if (theList == null)
			theList = buildListFromDatabase(dbType);

		return theList;
	}

	/**
	 * Gets the picklist filtered by the given locales.
	 *
	 * @return The picklist.
	 * @param pmapLocales the map of locales desired.
	 */
	public synchronized PickList getPickList(Map pmapLocales) throws WIException
	{
		if (pmapLocales == null)
			throw new WIIllegalArgumentException("PickListFactory: getPickList", "WIGN00010", new Object[] {"Map pmapLocales"});

		// if we get here with no list, just create it
		if (theList == null) {
			theList = buildListFromDatabase(dbType);
		}

		// we have the list, so now filter it by locale
		PickList newList = new PickList(dbType, theList.filterByLocales(pmapLocales));
		return newList;
	}
	
	public Timestamp getPickListTimestamp()
	{
		return pickListTimestamp;
	}

	final Timestamp getPickListTimestampFromDB() throws WIException
	{
		// If there is no picklist Type, don't try and get the Timestamp for it!
		if (dbType == "unknown")
			return null;

		PreparedStatement plTimestampStatement = null;
		Connection connection = null;
		ResultSet recordSet = null;

		logger.info("PickListFactory: Getting timestamp for this picklist from the database for type: " + dbType);

		try {
			// Prepare the timestamp and execute it:
			connection = (DataSourceManager.getInstance()).getConnection();
			plTimestampStatement =
				connection.prepareStatement(
					TIMESTAMP_SQL);

			plTimestampStatement.setString(1, dbType);

			recordSet = plTimestampStatement.executeQuery();

			// Assume that the date returned by the SQL is the max date
			Timestamp rtime = null;
			if (recordSet.next()) {
				rtime = recordSet.getTimestamp(1);
			} else {
				rtime = new Timestamp(0L); // Jan 1, 1970 GMT
			}

			// release the resources
			plTimestampStatement.close();
			recordSet.close();
			connection.close();

			return rtime;
		} catch (SQLException sqle) {
			try {
				if (plTimestampStatement != null)
					plTimestampStatement.close();
				if (recordSet != null)
					recordSet.close();
				if (connection != null)
					connection.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close resource after SQLException caught");
			}
			throw new WIException("PickListFactory: getPickListTimestampFromDB", "WIDB12011", null);
		} finally {
			// Close the resources appropriately
			try {
				plTimestampStatement.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close plTimestampStatement.");
			}

			try {
				recordSet.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close recordSet.");
			}

			try {
				connection.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close connection.");
			}
		}
	}


    //
    // This sets the current pickList to null
    // The pickList will be rebuilt from the DB the next time a search
    // is done.
    //
	public synchronized void notifyExpired() throws WIException
	{
		theList = null;
	}

	/**
	 * Update the table that controls when to re-read the Picklists.
	 * @param feedType        the type of feed
	 * @param procStartDate   the start time of the refresh process
	 * @param procEndDate     the end time of the refresh process
	 * @param feedCreateDate  the date time stamp of the feed
	 * @param recCount        the number of records updated
	 * @param errCount        the number of errors encountered
	 */
	public void updateFeedHistory(String feedType, Date procStartDate, Date procEndDate, Timestamp feedCreateDate, int recCount, int errCount)  throws WIException
	{
		String feedName = null;
		Connection connection = null;
		PreparedStatement updateHistory = null;

		// Maps picklist type codes to feed names. A type not listed here is inserted with a null
		// feed_name.
		if ( feedType.equals("CURCY_CD") ) {
			feedName = "currencies";
		} else if ( feedType.equals("STATE_ABBREV") ) {
			feedName = "stateprovince";
		} else if ( feedType.equals("IBM_ISIC_CD") ) {
			feedName = "companyindustry";
		} else if ( feedType.equals("IBM_INDUSTRY") ) {
			feedName = "industries";
		} else if ( feedType.equals("IBM_INDUSTRY_CLS") ) {
			feedName = "industryclasses";
		} else if ( feedType.equals("IBM_SECTOR") ) {
			feedName = "industrysectors";
		} else if ( feedType.equals("CCP_AUDIENCE_TYPE") ) {
			feedName = "audiences";
		} else if ( feedType.equals("IBM_CONTACT_INTEREST_AUTH") ) {
			feedName = "buyingauthorities";
		} else if ( feedType.equals("CCP_COMPANY_SIZE") ) {
			feedName = "companysizes";
		} else if ( feedType.equals("IBM_MESSAGE_TYPE") ) {
			feedName = "contentpreferences";
		} else if ( feedType.equals("COUNTRY") ) {
			feedName = "countries";
		} else if ( feedType.equals("IBM_JOB_FUNCTION") ) {
			feedName = "jobfunctions";
		} else if ( feedType.equals("LANG_CD") ) {
			feedName = "languages";
		} else if ( feedType.equals("CCP_WEB_SEG_CLASS") ) {
			feedName = "websegments";
		} else if ( feedType.equals("CCP_CONTACT_INTERESTS") ) {
			feedName = "interestarea";
		} else if ( feedType.equals("CCP_LOCALE") ) {
			feedName = "locale";
		}
	
		// A connection failure is rethrown as WIDB0010 with the original as its cause.
		try {
			connection = (DataSourceManager.getInstance()).getConnection();
		} catch (WIException wie) {
			throw new WIException("PickListFactory: updateFeedHistory", "WIDB0010", null, wie);
		}

		try {
			updateHistory =
				connection.prepareStatement(
					UPDATE_HISTORY_SQL);

			// The row inserted here is what the MAX queries on ccp_feed_hist read back, so
			// proc_end_date drives the timer refresh and feed_create_date drives the file sequence
			// check.
			updateHistory.setString(1, feedName);
			if (feedType != null) {
				updateHistory.setString(2, feedType);
				updateHistory.setTimestamp(3, feedCreateDate);
				updateHistory.setTimestamp(4, new Timestamp(procStartDate.getTime()));
				updateHistory.setTimestamp(5, new Timestamp(procEndDate.getTime()));
				updateHistory.setInt(6, recCount);
				updateHistory.setInt(7, errCount);

				updateHistory.execute();
			} else {
				logger.error("PickListFactory: updateFeedHistory - feedType is null");
			}
		} catch (SQLException sqle) {
			throw new WIException("PickListFactory: updateFeedHistory", "WIDB12012", null, sqle);
		} finally {
			// Close the resources appropriately
			try {
				updateHistory.close();
			} catch (Exception e) {
				logger.error("PickListFactory: updateFeedHistory - unable to close updateHistory");
			}
			try {
				connection.close();
			} catch (Exception e) {
				logger.error("PickListFactory: updateFeedHistory - unable to close connection");
			}
		}
	}

	private Timestamp getPickListFeedCreateDate() throws WIException
	{
		PreparedStatement plFeedTimestampStatement = null;
		Connection connection = null;
		ResultSet recordSet = null;

		logger.info("PickListFactory: Getting last feed_create_date timestamp for this picklist from the database");

		try {
			// Prepare the timestamp and execute it:
			connection = (DataSourceManager.getInstance()).getConnection();
			plFeedTimestampStatement =
				connection.prepareStatement(
					FEED_TIMESTAMP_SQL);

			// The feed type key is upper-cased here, while the refresh check uses dbType as it
			// stands.
			plFeedTimestampStatement.setString(1, theType.toUpperCase());

			recordSet = plFeedTimestampStatement.executeQuery();

			// Assume that the date returned by the SQL is the max date
			Timestamp rtime = null;
			if (recordSet.next()) {
				rtime = recordSet.getTimestamp(1);
			} else {
				rtime = new Timestamp(0L); // Jan 1, 1970 GMT
			}

			plFeedTimestampStatement.close();
			recordSet.close();
			connection.close();

			return rtime;
		} catch (SQLException sqle) {
			try {
				if (plFeedTimestampStatement != null)
					plFeedTimestampStatement.close();
				if (recordSet != null)
					recordSet.close();
				if (connection != null)
					connection.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close resource after SQLException caught.");
			}
			throw new WIException("PickListFactory: getPickListFeedCreateDate", "WIDB12011", null);
		} finally {
			// Close the resources appropriately
			try {
				plFeedTimestampStatement.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close plFeedTimestampStatement.");
			}

			try {
				recordSet.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close recordset.");
			}

			try {
				connection.close();
			} catch (Exception e) {
				logger.error("PickListFactory: getPickListTimestampFromDB - unabled to close connection.");
			}
		}
	}

	// if the incoming load file carries a header timestamp, the list timestamp is set to it;
	// if that timestamp is not newer than the last feed_create_date for this feed_type, an error is thrown:
	private void fileSequenceTimestampCorrect(Element pmElement, PickList pmyList ) throws WIException
	{
		NodeList nodeList;
		Element elementTmp=null;
		String tName = null;
		String ts = null;
		nodeList = pmElement.getChildNodes();
		Node childNode;
		// Only element children of the root are examined. The first "hierarchy" element stops the
		// scan, and a "header" element supplies the timestamp.
		for (int i = 0, max = nodeList.getLength(); i < max; i++) {
			childNode=nodeList.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE){
				elementTmp = (Element) childNode;
				tName = elementTmp.getTagName();
				if (tName.equals("hierarchy")) {
					break;
				} else if (tName.equals("header")) {
					NodeList header_children = childNode.getChildNodes();
					for (int hcn = 0; hcn < header_children.getLength(); hcn++) {
						Node hNode=header_children.item(hcn);
						if( hNode.getNodeType()==Node.ELEMENT_NODE )  {
							// Takes the first child node of each header element; when a header has
							// several element children, the last one wins.
							ts = ((hNode.getChildNodes()).item(0)).getNodeValue(); // yyyymmddhhmmss expected
							// Pushes i past the end, so the outer loop ends after the first
							// header.
							i = (nodeList.getLength() + i); // exit outer loop, time to move on to next step (check file sequence)
						}
					}
				}
			}
		}
		// if it's in legacy piped format, then this should always be an element named "hierarchy"
		if ("hierarchy".equals(tName))
			return;
		
		// get max "feed_create_date" from table ccp_feed_hist:
		Timestamp feedTS = getPickListFeedCreateDate();
		logger.debug("PickListFactory: The last update to the pick file for type " + theType + " was " + feedTS );
		
		// rearrange copy of ts's format from yyyymmddhhmmss to yyyy-mm-dd hh:mm:ss.fffffffff, the format 
		// Timestamp.valueOf wants in order to build a valid Timestamp object:
		Timestamp inTS = null;
		StringBuffer fmtTable = new StringBuffer();
		if (ts == null)
			throw new WIException ("PickListFactory: fileSequenceTimestampCorrect", "WIPL06008", null);
		String newTS = ts.trim();
		// Exactly 14 characters after trimming are required. They are split 4-2-2 2:2:2 and given
		// nine zero nanosecond digits, the form Timestamp.valueOf accepts.
		if (newTS.length() == 14) {
			fmtTable.append(newTS.substring(0, 4)).append("-");	// yyyy
			fmtTable.append(newTS.substring(4, 6)).append("-");	// mm
			fmtTable.append(newTS.substring(6, 8)).append(" ");	// dd
			fmtTable.append(newTS.substring(8, 10)).append(":");// hh
			fmtTable.append(newTS.substring(10, 12)).append(":");// mm
			fmtTable.append(newTS.substring(12, 14)).append(".000000000");// ss
		} else {
			throw new WIException ("PickListFactory: fileSequenceTimestampCorrect", "WIPL06007", new Object[]{"expected: yyyymmddhhmmss, but we got: " + newTS });
		}
		if (ts != null) {
			try {
				// Out-of-range parts such as month 13 make valueOf throw, which is reported as
				// WIPL06007.
				inTS = Timestamp.valueOf(fmtTable.toString()); 
			} catch (IllegalArgumentException iae) {
				throw new WIException ("PickListFactory: fileSequenceTimestampCorrect", "WIPL06007", new Object[]{"expected: yyyy-mm-dd hh:mm:ss.fffffffff, but received: " + newTS });
			};
			
// if input timestamp is older than last update to feed_hist table, raise this exception:				
			if (feedTS == null || inTS.after(feedTS)) {
				pmyList.setTimestamp (inTS);
			} else {
				throw new WIException ("PickListFactory: fileSequenceTimestampCorrect", "WIPL06007", 
					new Object [] {"Input picklist timestamp is before table timestamp, Input timestamp is " + inTS + ", table timestamp is " + feedTS }
				);
			}
		} else {
			throw new WIException ("PickListFactory: fileSequenceTimestampCorrect", "WIPL06008", null);
		}
	}
}
