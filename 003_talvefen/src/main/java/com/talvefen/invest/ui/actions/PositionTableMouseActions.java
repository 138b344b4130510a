/*
 * Turns a double press on a PositionTable into an edit-transaction action, built from
 * PositionTableActions on the shared SwingMoneyView instance; the other listener methods take no
 * action.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PositionTableMouseActions implements MouseListener {

	public PositionTableMouseActions() {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		//right click
		if (e.getModifiers()==InputEvent.BUTTON3_MASK && e.isPopupTrigger()){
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
		//double click
		if (e.getClickCount() ==2 && (e.getSource() instanceof PositionTable)) {
			PositionTable src = (PositionTable)e.getSource();

			Point p = e.getPoint();
	        int pressedRow = src.rowAtPoint(p);
	        // getClickCount reaches 2 on the second press of a double click, so the edit starts on
	        // that press. The -1 test below checks the value returned by TableUtil.translateRow,
	        // not the raw rowAtPoint result, and the flag passed is true only when that value is
	        // -1.
	        pressedRow = TableUtil.translateRow(src, pressedRow);

			//-1 means the click did not hit a table row
	        if (pressedRow == -1) {
				(new PositionTableActions(SwingMoneyView.singleInstance)).new actionEditTransaction(true).
				actionPerformed(new ActionEvent(src, e.getID(), null));
	        }else{
	        	(new PositionTableActions(SwingMoneyView.singleInstance)).new actionEditTransaction(false).
	        	actionPerformed(new ActionEvent(src, e.getID(), null));
	        }

		}


	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

}
