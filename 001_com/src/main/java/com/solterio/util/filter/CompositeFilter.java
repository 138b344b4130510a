/*
 * Holds a name and two child filters for the two-filter combinators, which supply accept and reach
 * the children through the final getters.
 */
package com.solterio.util.filter;

/**
 * A composite filter.
 *
 */
public abstract class CompositeFilter implements Filter {
    private final transient String name;
    private final transient Filter filter1;
    private final transient Filter filter2;
    private static final long serialVersionUID = 1L;

    /**
	 * Creates a new instance of CompositeFilter
	 */
	protected CompositeFilter(String name, Filter filter1, Filter filter2) {
        this.name = name;
		this.filter1 = filter1;
		this.filter2 = filter2;
	}

    public String getName() {
        return name;
    }

    public final Filter getFilter1() {
		return filter1;
	}

	public final Filter getFilter2() {
		return filter2;
	}

	/**
	 * Equality needs the same concrete class and equal children in the same order; the name is
	 * ignored, so two filters differing only in name are equal, and hashCode follows by hashing
	 * only the children.
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		CompositeFilter that = (CompositeFilter) obj;

		if (!filter1.equals(that.filter1)) return false;
		if (!filter2.equals(that.filter2)) return false;

		return true;
	}

	public int hashCode() {
		return java.util.Objects.hash(filter1, filter2);
	}

}
