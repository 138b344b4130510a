// Stand-in for the commercial JIDE grid's AbstractFilter: a filter that a filterable table model applies.
package com.jidesoft.grid;

public abstract class AbstractFilter extends com.jidesoft.filter.AbstractFilter {
}
