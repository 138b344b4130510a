// Stand-in for the commercial JIDE grid's SortListener: told before and after a sortable model changes its order.
package com.jidesoft.grid;

import java.util.EventListener;

public interface SortListener extends EventListener {
    void sortChanging(SortEvent event);

    void sortChanged(SortEvent event);
}
