/*
 * Single callback that the wizard runs when its Cancel or Finish button is clicked.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

public interface Action {
    void performAction();
}
