// Stand-in for the commercial JIDE filter package's AbstractFilter: decides whether a value is filtered out.
package com.jidesoft.filter;

public abstract class AbstractFilter {
    /** True hides the value (and so its row). */
    public abstract boolean isValueFiltered(Object value);
}
