/*
 * Base type for persisted records. It holds a numeric id, where -1 marks an unassigned record,
 * plus creation and modification timestamps and a dirty flag. The copy constructor and clone copy
 * all four fields from another instance and share its Date objects. deepClone hands the whole
 * object to ObjectUtil instead. Ordering and hashing use the id alone, but equality also needs
 * both timestamps to match.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@SuppressWarnings("serial")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public abstract class IdentifierType implements Cloneable, Serializable, Identifiable {

	private static final long serialVersionUID = 4713494811580305126L;
	/**
	 * Starts at -1, which isValid treats as no id; the long constructor can still set any value,
	 * including -1.
	 */
	protected long id = -1;
	@JsonIgnore
	protected Date createdDate = new Date();
	@JsonIgnore
	protected Date modifiedDate = new Date();
	@JsonIgnore
	protected boolean dirty = false;

	/**
	 * A null source leaves the defaults: id -1 and both dates set at construction time.
	 */
	public IdentifierType(IdentifierType o) {
		super();
		if (o != null) {
			this.id = o.id;
			this.createdDate = o.createdDate;
			this.dirty = o.dirty;
			this.modifiedDate = o.modifiedDate;
		}
	}

	public IdentifierType(long id) {
		this.id = id;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long value) {
		this.id = value;
	}

	public IdentifierType deepClone(IdentifierType value) {
		return (IdentifierType) ObjectUtil.deepClone(value);
	}

	/**
	 * Copies state into this object rather than returning a new one. The value must not be null,
	 * and the Date references are shared, so mutating one Date in place is seen by both.
	 */
	public void clone(IdentifierType value) {
		this.id = value.id;
		this.createdDate = value.createdDate;
		this.modifiedDate = value.modifiedDate;
		this.dirty = value.dirty;
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date value) {
		this.createdDate = value;
	}

	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	public void setModifiedDate(Date value) {
		this.modifiedDate = value;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public void setDirty(boolean value) {
		this.dirty = value;
	}

	@JsonIgnore
	public int compareTo(IdentifierType o) {
		long x = this.id, y = o.getId();
		// Compares with < and == instead of subtracting, so ids far apart, such as Long.MIN_VALUE
		// and 1, still order correctly; for ids 3 and 7 the result is -1.
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	@JsonIgnore
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof IdentifierType) {
			result = (this.id == ((IdentifierType) o).getId());
			if (result) {
				result = this.createdDate.equals(((IdentifierType) o).getCreatedDate());
			}
			if (result) {
				result = this.modifiedDate.equals(((IdentifierType) o).getModifiedDate());
			}
		}
		return result;
	}

	@JsonIgnore
	public int hashCode() {
		// Hashes only the id, and any two objects that equals accepts share an id, so they always
		// hash alike.
		return new Long(this.getId()).hashCode();
	}

	@JsonIgnore
	public boolean isValid() {
		return (this.id != -1);
	}

	@JsonIgnore
	public String toString() {
		final String TAB = "    ";

		StringBuffer retValue = new StringBuffer();

		retValue.append("IdentifierType ( ").append(super.toString()).append(TAB).append("id = ").append(this.id)
				.append(TAB).append("createdDate = ").append(this.createdDate).append(TAB).append("modifiedDate = ")
				.append(this.modifiedDate).append(TAB).append("dirty = ").append(this.dirty).append(TAB).append(" )");

		return retValue.toString();
	}
}
