/*
 * Looks up an IdentifierType by numeric id or by name.
 */
package com.talvefen.mymoney.shared.datatypes;

public interface Findable
{

    public <E extends IdentifierType> IdentifierType findById(long id);

    public <E extends IdentifierType> IdentifierType findByName(String name);

}
