package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

/**
 * The version of the database schema, as stored in its version table; the upgrade steps compare
 * it with the versions they bring the schema to.
 */
public class DBVersionDomainModel extends IdentifierType {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 for a model loaded by id until the setters run.
	 */
	int dbMajorVersion;
	int dbMinorVersion;
	int dbBuildNumber;

	public DBVersionDomainModel(long id) {
		super(id);
	}

	/** A version not saved yet. */
	public DBVersionDomainModel(int dbMajorVersion, int dbMinorVersion, int dbBuildNumber) {
		// -1 is the id of a version not saved yet.
		super(-1L);
		this.dbMajorVersion = dbMajorVersion;
		this.dbMinorVersion = dbMinorVersion;
		this.dbBuildNumber = dbBuildNumber;
	}

	public int getDbMajorVersion() {
		return dbMajorVersion;
	}

	public void setDbMajorVersion(int dbMajorVersion) {
		this.dbMajorVersion = dbMajorVersion;
	}

	public int getDbMinorVersion() {
		return dbMinorVersion;
	}

	public void setDbMinorVersion(int dbMinorVersion) {
		this.dbMinorVersion = dbMinorVersion;
	}

	public int getDbBuildNumber() {
		return dbBuildNumber;
	}

	public void setDbBuildNumber(int dbBuildNumber) {
		this.dbBuildNumber = dbBuildNumber;
	}

	/** The version as "major.minor.build", e.g. "2.0.31". */
	public String getDbVersion() {
		// No padding, so the text does not sort by version, e.g. "2.0.4" sorts after "2.0.31";
		// compare the numbers instead.
		return dbMajorVersion + "." + dbMinorVersion + "." + dbBuildNumber;
	}
}
