package com.ibm.account.idservices.idframework;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * DataSourceManager hands out the JDBC connections to the identity store.
 * The connection settings are read from the IDSEnvironment.properties file:
 * <ul><li>dbURL - the JDBC URL of the identity store</li>
 * <li>dbUser, dbPassword - the user and password (optional)</li>
 * <li>encryptionKey - the DB2 encryption password for the challenge answer</li></ul>
 */
public class DataSourceManager {

	// property names
	private static final String DB_URL = "dbURL";
	private static final String DB_USER = "dbUser";
	private static final String DB_PASSWORD = "dbPassword";
	private static final String ENCRYPTION_KEY = "encryptionKey";

	private static final String SET_ENCRYPTION_SQL = "SET ENCRYPTION PASSWORD = ?";

	private static final String CLASS_NAME = "DataSourceManager: ";

	private static final DataSourceManager INSTANCE = new DataSourceManager();

	private Logger logger;

	private DataSourceManager()
	{
		this.logger = IDSEnvironment.getInstance().getLogger();
	}

	/**
	 * Returns the singleton instance of the DataSourceManager.
	 * @return the DataSourceManager
	 */
	public static DataSourceManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Opens a connection to the identity store. The caller closes it.
	 * @return a Connection with auto commit on
	 * @throws WIException if no URL is set or no connection can be created
	 */
	public Connection getConnection() throws WIException
	{
		IDSEnvironment env = IDSEnvironment.getInstance();
		String url = env.getProperty(DB_URL);

		if (url == null || url.length() == 0) {
			throw new WIException(CLASS_NAME + "getConnection", "WIDB12002", new Object[] { DB_URL });
		}

		try {
			String user = env.getProperty(DB_USER);
			logger.debug(CLASS_NAME + "getConnection - opening " + url);
			if (user == null || user.length() == 0) {
				return DriverManager.getConnection(url);
			}
			return DriverManager.getConnection(url, user, env.getProperty(DB_PASSWORD));
		}
		catch (SQLException ex) {
			logger.error(CLASS_NAME + "getConnection - " + ex);
			throw new WIException(CLASS_NAME + "getConnection", "WIDB12001", new Object[] { url }, ex);
		}
	}

	/**
	 * Sets the encryption password used by ENCRYPT and DECRYPT_CHAR for this connection.
	 * Only DB2 takes a password; other databases are left as they are.
	 * @param conn the connection the encrypting statements will run on
	 * @throws SQLException if the password can not be set
	 */
	public static void setupEncryption(Connection conn) throws SQLException
	{
		String product = conn.getMetaData().getDatabaseProductName();
		String key = IDSEnvironment.getInstance().getProperty(ENCRYPTION_KEY);

		if (product == null || !product.startsWith("DB2") || key == null) {
			return;
		}

		PreparedStatement s = conn.prepareStatement(SET_ENCRYPTION_SQL);
		try {
			s.setString(1, key);
			s.execute();
		}
		finally {
			s.close();
		}
	}
}
