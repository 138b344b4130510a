/*
 * Declares save and delete operations an entity runs on itself, each able to throw SQLException,
 * with persist returning an IdentifierType.
 */
package com.talvefen.mymoney.shared.interfaces;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

import java.sql.SQLException;

/**
 * Provides a model for executing the CRUD commands
 * 
 */
public interface IBaseDAO
{
	public IdentifierType persist() throws SQLException;
	public IdentifierType persist(final boolean deferredCall) throws SQLException;
	public void delete() throws SQLException;
	public int deleteConstrained() throws SQLException;
}
