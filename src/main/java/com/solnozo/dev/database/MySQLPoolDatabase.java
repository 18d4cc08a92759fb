/*
 * PoolDatabase for MySQL that loads the Connector/J driver class when built; a missing driver is
 * only printed.
 */
package com.solnozo.dev.database;

public class MySQLPoolDatabase extends PoolDatabase {
	
	public MySQLPoolDatabase(String url, String username, String password, int poolSize) {
		super(url, username, password, poolSize);
		try {
			Class.forName("com.mysql.cj.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
