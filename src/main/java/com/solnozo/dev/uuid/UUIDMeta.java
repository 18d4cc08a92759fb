/*
 * Read-only holder of one identity record: database row id, UUID and name.
 */
package com.solnozo.dev.uuid;

import java.util.UUID;

public class UUIDMeta {
	
	private int dataId;
	private UUID uuid;
	private String name;
	
	public UUIDMeta(int dataId, UUID uuid, String name) {
		this.dataId = dataId;
		this.uuid = uuid;
		this.name = name;
	}
	
	public int getDataId() {
		return dataId;
	}
	
	public UUID getUUID() {
		return uuid;
	}
	
	public String getName() {
		return name;
	}

}
