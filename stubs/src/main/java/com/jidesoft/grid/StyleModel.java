// Stand-in for the commercial JIDE grid's StyleModel: a table model that gives each cell a CellStyle.
package com.jidesoft.grid;

public interface StyleModel {
    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    boolean isCellStyleOn();
}
