package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

import java.sql.SQLException;

/**
 * Persistence contract for one domain model held by the DAO.
 */
public interface BaseDao {

    /** Persists the model to back end storage.
     * @return a reference to the persisted model
     * @throws SQLException
     */
    IdentifierType persist() throws SQLException;

    /** Persists the model to back end storage. Dependencies are
     * only stored if the flag is passed to do so.
     * @return a reference to the persisted model
     * @throws SQLException
     */
    IdentifierType persist(boolean updateDependencies) throws SQLException;


    /** Delete the referenced IdentifierType.
     * @throws SQLException
     */
    void delete() throws SQLException;
    
    /**
     * deletion of records from the entity store is generally
     * prohibited if there is reference to the data from outside the store
     * (i.e. other tables). This method finds the references and returns
     * an Id to one of the reference records, if found. If no reference
     * is found, the method returns 0
     * @return zero for no constraint or == id of the reference found if
     *  a constraint exists
     * @throws SQLException 
     */
    public int deleteConstrained() throws SQLException;
}
