/*
 * Pairs two objects as a value: equals accepts only the exact DualObject class and compares both
 * slots with MigUtil.equals, while hashCode computes hash1 * 31 + hash2, with a null slot counting
 * as 0.
 */
package com.solterio.util;

public class DualObject {
	private final Object object1;
	private final Object object2;

	public DualObject(Object currentCat, Object newCat) {
		this.object1 = currentCat;
		this.object2 = newCat;
	}

	public Object getObject1() {
		return object1;
	}

	public Object getObject2() {
		return object2;
	}

	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		else if(obj == null || obj.getClass() != DualObject.class)
			return false;
		return MigUtil.equals(((DualObject)obj).object1, object1) && MigUtil.equals(((DualObject)obj).object2, object2);
	}

	public int hashCode() {
		return (object1 != null ? object1.hashCode() : 0) * 31 + (object2 != null ? object2.hashCode() : 0);
	}

	public String toString() {
		return "1: " + object1 + ", 2: " + object2;
	}

}
