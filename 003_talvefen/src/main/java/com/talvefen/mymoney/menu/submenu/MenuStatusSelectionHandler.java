package com.talvefen.mymoney.menu.submenu;

import com.talvefen.mymoney.core.SwingMoneyView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler to display menu or submenu item selection in the status bar.
 */
public abstract class MenuStatusSelectionHandler extends MouseAdapter
{
   /**
    * Text shown in the status bar while the pointer is over the item; called on each mouse entry.
    */
   public abstract String getMenuDetails();

   public void mouseEntered (final MouseEvent me)
   {
      SwingMoneyView.singleInstance.getStatusBar().setMessage( getMenuDetails() );

   }

   public void mouseExited(final MouseEvent me)
   {
      // Clears the status bar on exit so details from one item never linger after the pointer
      // leaves.
      SwingMoneyView.singleInstance.getStatusBar().setMessage( "" );

   }
}
