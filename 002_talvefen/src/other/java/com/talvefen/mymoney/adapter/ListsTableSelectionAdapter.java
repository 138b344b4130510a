package com.talvefen.mymoney.adapter;

import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.model.ListsTableExpandableRow;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.CommandType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This Class listens for Changes of the ListsTable. The buttons, which get
 * passed will be updated for every event, refreshing their button text.
 */
public class ListsTableSelectionAdapter implements ListSelectionListener, TableModelListener {

    /**
     * Listens to the lists table and keeps a toolbox button's enabled state and favorite label in
     * step with the selected entry.
     */
    ToolboxButton button;

    /**
     * Default Constructor.
     */
    public ListsTableSelectionAdapter( CommandType commandType )
    {
        // The command must be a ToolboxButton, or this cast throws ClassCastException.
        button = (ToolboxButton) commandType;
        button.setEnabled( true );
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.TableModelListener#tableChanged(javax.swing.event.
     * TableModelEvent)
     */
    @Override
    public void tableChanged( TableModelEvent e )
    {
        // The listener methods pass the stored button, so it is updated on every event; direct
        // callers of routeEvent supply their own button.
        routeEvent( e, button );
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.
     * ListSelectionEvent)
     */
    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        routeEvent( e, button );
    }


    public static void routeEvent( EventObject e, CommandType connectedButton )
    {
        // Adjusting selection events and calls without a button are ignored.
        if ( ((e instanceof ListSelectionEvent) && ((ListSelectionEvent) e).getValueIsAdjusting())
                || (connectedButton == null)
                )
        {
            return;
        }

        // The command id is taken from the button's action event ID; for example, 0x97 becomes 23
        // after the flag bit is cleared.
        int commandId = ((ToolboxButton) connectedButton).getButtonActionEvent().getID();
        // Clear the 0x80 flag bit to get the plain command id
        commandId &= ~0x80;

        final TreeTable listsTable = UiUtil.findListsTable();
        int selectedRow = listsTable.getSelectedRow();

        // If nothing is selected, disable the button. Return.
        if ( selectedRow == -1 )
        {
            ((Component) connectedButton).setEnabled( false );
            return;
        }

        // Transform current row to model row
        Ambiguous entry = null;
        ListsTableExpandableRow expandableRow = (ListsTableExpandableRow) TableUtil
                .translateTreeTableSelectedRow( listsTable, selectedRow );
        if ( expandableRow != null )
        {
            entry = expandableRow.getEntry();
        }

        // A selected row with no entry, such as a group row, disables the button.
        if ( entry == null )
        {
            ((ToolboxButton) connectedButton).setEnabled( false );
            return;
        }

        if ( !((ToolboxButton) connectedButton).isEnabled() )
        {
            ((ToolboxButton) connectedButton).setEnabled( true );
        }

        // If state is ON, set Text for deactivation
        if ( commandId == 23 )
        {
            // Command 23 toggles favorite status, so the label names the opposite of the entry's
            // current state.
            if ( entry.isFavorite() )
            {
                ((ToolboxButton) connectedButton).setText( I18n.getString(
                        "navigator.tools.removefavaccount", "Remove from favorites" ) );
            }
            else
            {
                ((ToolboxButton) connectedButton).setText( I18n.getString(
                        " navigator.tools.fav", "Mark as favorite" ) );
            }
        }
    }
}
