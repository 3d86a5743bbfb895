package com.ibm.account.idservices;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.derby.tools.ij;

/**
 * The Derby database named by the shipped IDSEnvironment.properties (dbURL, under target/),
 * created afresh from the shipped ids_schema.sql, plus a query helper for the tests.
 */
public final class IdsDatabase {

	private static final String URL = IDSEnvironment.getInstance().getProperty("dbURL");

	private IdsDatabase() {
	}

	/** Drops the database if there is one and creates it again from the shipped schema. */
	public static void create() throws Exception {
		try {
			// Derby reports a completed shutdown with an SQLException as well, so both outcomes
			// land in the catch.
			DriverManager.getConnection(URL + ";shutdown=true");
		} catch (SQLException notBootedOrShutDown) {
			// either way the files can go now
		}
		// Assumes the URL is "jdbc:derby:" followed by a path, taken relative to the working
		// directory.
		delete(new File(URL.substring("jdbc:derby:".length())));
		Connection c = DriverManager.getConnection(URL + ";create=true");
		try (InputStream schema = IdsDatabase.class.getResourceAsStream("/ids_schema.sql");
				OutputStream out = new FileOutputStream("target/ids_schema.out")) {
			// runScript returns how many statements failed; any failure stops the tests, with ij's
			// output kept in target/ids_schema.out.
			if (ij.runScript(c, schema, "UTF-8", out, "UTF-8") != 0) {
				throw new IllegalStateException("ids_schema.sql failed, see target/ids_schema.out");
			}
		} finally {
			c.close();
		}
	}

	/** The rows of a query, each row its columns joined by '|'. */
	public static List<String> rows(String sql, Object... params) throws SQLException {
		List<String> result = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(URL); PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters count from 1.
				s.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = s.executeQuery()) {
				while (rs.next()) {
					StringBuilder row = new StringBuilder();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						// A SQL NULL appears as the text "null", e.g. "CA|null|3".
						row.append(i > 1 ? "|" : "").append(rs.getString(i));
					}
					result.add(row.toString());
				}
			}
		}
		return result;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first because a directory must be empty to delete; failures are ignored.
		f.delete();
	}
}
