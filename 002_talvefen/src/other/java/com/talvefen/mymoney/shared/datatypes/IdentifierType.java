/*
 * Base class for persisted business objects, carrying a numeric id, created and modified dates,
 * and a dirty flag. An id of -1 marks an object that has no identity yet, as isValid shows.
 * Copying comes in three forms: the copy constructor, clone(IdentifierType), which overwrites this
 * object's fields, and deepClone, which returns a copy made by ObjectUtil.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;

public abstract class IdentifierType implements Cloneable, Serializable, Identifiable {
    protected long id = -1;

    Date createdDate = new Constants().DATE_NOW;

    Date modifiedDate = new Constants().DATE_NOW;

    boolean dirty = false;

    /**
     * Copies the id, created date and dirty flag from other when it is non-null, but always sets
     * the modified date to Constants' DATE_NOW.
     */
    public IdentifierType(IdentifierType other) {
        super();
        if (other != null) {
            this.id = other.id;          
            this.createdDate = other.createdDate;
            this.dirty = other.dirty;
        }
        this.modifiedDate = new Constants().DATE_NOW;
    }

    public IdentifierType(long l) {
        this.id = l;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long alias) {
        this.id = alias;
    }

    public IdentifierType deepClone(IdentifierType value) {
        return (IdentifierType) ObjectUtil.deepClone(value);
    }

    /**
     * Unlike the copy constructor, this also copies the modified date. The Date objects are shared
     * by reference, not duplicated.
     */
    public void clone(IdentifierType value) {
        this.id = value.id;
        this.createdDate = value.createdDate;
        this.modifiedDate = value.modifiedDate;
        this.dirty = value.dirty;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date alias) {
        this.createdDate = alias;
    }

    public Date getModifiedDate() {
        return this.modifiedDate;
    }

    public void setModifiedDate(Date alias) {
        this.modifiedDate = alias;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean alias) {
        this.dirty = alias;
    }

    public int compareTo(IdentifierType o) {
        return new Long(id).compareTo(new Long(o.getId()));
    }

    /**
     * Two objects are equal only when the id, created date and modified date all match; the dirty
     * flag is ignored.
     */
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof IdentifierType) {
            result = (this.id == ((IdentifierType) o).getId());
            if (result)
                result = (createdDate.equals(((IdentifierType) o).getCreatedDate()));
            if (result)
                result = (modifiedDate.equals(((IdentifierType) o).getModifiedDate()));
        }

        return result;
    }

    /**
     * Hashes the id alone, so equal objects, which always share an id, get equal hashes.
     */
    public int hashCode() {
        return new Long(getId()).hashCode();
    }

    public boolean isValid() {
        return (this.id != -1);
    }

    /**
     * To string method
     */
    public String toString() {
        final String TAB = "    ";

        StringBuffer retValue = new StringBuffer();

        retValue.append("IdentifierType ( ").append(super.toString()).append(TAB).append("id = ")
                .append(this.id).append(TAB).append("createdDate = ").append(this.createdDate)
                .append(TAB).append("modifiedDate = ").append(this.modifiedDate).append(TAB).append(
                        "dirty = ").append(this.dirty).append(TAB).append(" )");

        return retValue.toString();
    }
}
