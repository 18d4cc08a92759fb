package com.solnozo.dev.database;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp2.DelegatingConnection;

// Passes every call through to the real connection, but closing it hands it back to the pool
public class PoolDatabaseConnection extends DelegatingConnection<Connection> {
	
	private PoolDatabase pool;
	
	public PoolDatabaseConnection(PoolDatabase pool, Connection connection) {
		super(connection);
		this.pool = pool;
	}
	
	@Override
	public void close() {
		// The real connection stays open; only closeFull ends it.
		pool.releaseConnection(this);
	}
	
	public void closeFull() throws SQLException {
		super.close();
	}
	
	public boolean isValid() throws SQLException {
		// Waits at most 5 seconds for the server to answer.
		return super.isValid(5);
	}

}
