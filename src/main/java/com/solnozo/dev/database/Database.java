/*
 * JDBC connection source that also exposes its connection settings and can be closed on shutdown.
 */
package com.solnozo.dev.database;

import java.sql.Connection;

public interface Database extends AutoCloseable {
	
	Connection getConnection();
	
	String getURL();
	
	String getUsername();
	
	String getPassword();

}
