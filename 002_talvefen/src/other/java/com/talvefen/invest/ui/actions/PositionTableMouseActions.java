/*
 * Reacts to a double press on the positions table by opening the investment transaction dialog
 * through PositionTableActions.actionEditTransaction. It uses add mode when the pressed point maps
 * to no model row, and edit mode otherwise. Each double press builds a fresh PositionTableActions
 * and passes the table as event source, so the table fields are resolved again from it. The other
 * mouse events trigger no action.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/************************************************************************************************************************************
 * 
 * Implements mouse events from Position Table.
 * 
 ***********************************************************************************************************************************/
public class PositionTableMouseActions implements MouseListener {

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getModifiers() == InputEvent.BUTTON3_MASK) { // Right mouse button clicked
            if (e.isPopupTrigger()) {

            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if ((e.getClickCount() == 2) && (e.getSource() instanceof PositionTable)) {
            // double click opens the transaction dialog: a new one on an empty row, the selected one otherwise
            PositionTable src = (PositionTable) e.getSource();
            Point p = e.getPoint();
            int pressedRow = src.rowAtPoint(p);
            // A translated row of -1 selects add mode. Any other value opens the editor for the
            // table's selected transaction, as resolved by the action.
            int translatedRow = TableUtil.translateRow(src, pressedRow);
            if (translatedRow == -1) {
                (new PositionTableActions()).new actionEditTransaction(true).actionPerformed(new ActionEvent(src,
                        e.getID(), null));
            } else {
                (new PositionTableActions()).new actionEditTransaction(false).actionPerformed(new ActionEvent(src,
                        e.getID(), null));
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
}
