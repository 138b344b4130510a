/*
 * Carries a database name and an int event type to listeners. The type is meant to be compared
 * against the three DBLOADER constants for loaded, unloading and unloaded.
 */
package com.talvefen.mymoney.shared.event;

import java.util.EventObject;

public class DatabaseLoaderEvent extends EventObject {
	public static final int DBLOADER_DBLOADED_EVENT = 0;
	public static final int DBLOADER_DBUNLOADING_EVENT = 1;
	public static final int DBLOADER_DBUNLOADED_EVENT = 2;
    String dbName;
    int eventType;

    /**
     * Neither argument is checked: any int and any name, including null, are stored as given.
     */
    public DatabaseLoaderEvent(Object src, String dbName, int eventType) {
        super(src);
        this.dbName = dbName;
        this.eventType = eventType;
    }
    
	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int event) {
		this.eventType = event;
	}

    
}
