/*
 * Bounded JDBC connection pool: idle connections wait in a blocking queue, and an atomic counter
 * tracks every open connection, idle or lent out. getConnection reuses an idle connection, opens a
 * new one while the count is below poolSize, or blocks until one is released. releaseConnection
 * puts a connection back in the queue or, given null, frees its slot in the count.
 */
package com.solnozo.dev.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PoolDatabase implements Database {
	
	private BlockingQueue<PoolDatabaseConnection> connections;
	private AtomicInteger connectionCount;
	private String url;
	private String username;
	private String password;
	private int poolSize;
	private boolean closed;
	
	public PoolDatabase(String url, String username, String password, int poolSize) {
		this.connections = new LinkedBlockingQueue<>();
		this.connectionCount = new AtomicInteger();
		this.url = url;
		this.username = username;
		this.password = password;
		this.poolSize = poolSize;
	}
	
	/**
	 * A null argument means the lent connection was discarded, so only the count drops.
	 */
	public void releaseConnection(PoolDatabaseConnection connection) {
		if (connection == null)
			connectionCount.decrementAndGet();
		else
			connections.add(connection);
	}
	
	@Override
	public Connection getConnection() {
		PoolDatabaseConnection connection;
		while (true) {
			// At capacity, wait until another caller releases a connection.
			if (connectionCount.get() >= poolSize) {
				try {
					connection = connections.take();
				} catch (InterruptedException e) {
					return null;
				}
			} else {
				connection = connections.poll();
				if (connection == null) {
					if (closed)
						return null;
					// Incrementing before the check means two threads racing for the last slot
					// cannot both open a connection; the loser backs out and retries.
					if (connectionCount.incrementAndGet() > poolSize) {
						connectionCount.decrementAndGet();
						return this.getConnection();
					}
					try {
						return new PoolDatabaseConnection(this, DriverManager.getConnection(url, username, password));
					} catch (SQLException e) {
						e.printStackTrace();
						connectionCount.decrementAndGet();
						return null;
					}
				}
			}
			// A pooled connection may have gone stale; an invalid one is closed and its slot freed
			// before looping again.
			try {
				if (!connection.isValid()) {
					connection.closeFull();
					connectionCount.decrementAndGet();
					continue;
				}
			} catch (SQLException e) {
				connectionCount.decrementAndGet();
				continue;
			}
			return connection;
		}
	}
	
	@Override
	public void close() {
		// Only idle connections are closed here; connections currently lent out are not touched.
		closed = true;
		while (!connections.isEmpty()) {
			connectionCount.decrementAndGet();
			try {
				connections.poll().closeFull();
			} catch (SQLException ignore) {}
		}
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getPassword() {
		return password;
	}

}
