package com.talvefen.mymoney.ui;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * List for picking several entries: a click adds an entry to the selection or takes it out, with
 * no modifier key needed.
 */
public class MList extends JList {

	@SuppressWarnings("unchecked")
	public MList(Vector<?> items) {
		super(items);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setSelectionModel(new DefaultListSelectionModel() {
			private boolean gestureStarted = false;

			@Override
			public void setSelectionInterval(int index0, int index1) {
				if (index0 != index1) {
					super.setSelectionInterval(index0, index1);
					return;
				}
				// One click (or one drag over entries) toggles the entry it started on.
				if (!gestureStarted) {
					if (isSelectedIndex(index0)) {
						super.removeSelectionInterval(index0, index0);
					} else {
						super.addSelectionInterval(index0, index0);
					}
				}
				gestureStarted = getValueIsAdjusting();
			}

			@Override
			public void setValueIsAdjusting(boolean isAdjusting) {
				if (!isAdjusting) {
					gestureStarted = false;
				}
				super.setValueIsAdjusting(isAdjusting);
			}
		});
	}
}
