/*
 * Keeps a toolbox button in step with the selected row of the accounts tree table. The adapter
 * listens for both selection and model changes, and both kinds of event go to the static
 * routeEvent along with the stored button. routeEvent disables the button when no row or no
 * account is selected and re-enables it otherwise. For two command ids it also rewrites the label
 * from the account's closed or favorite flag. Because routeEvent is static and takes the button as
 * a parameter, it can be called for any button.
 */
package com.talvefen.mymoney.adapter;

import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.CommandType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AccountsTableSelectionAdapter implements ListSelectionListener, TableModelListener {

    /**
     * Button given at construction. The constructor casts the CommandType to ToolboxButton, so a
     * CommandType of another class fails there with a ClassCastException.
     */
    ToolboxButton button;

    public AccountsTableSelectionAdapter( CommandType commandType )
    {
        this.button = (ToolboxButton) commandType;
        // Starts enabled; the first routed event with no selection or no account disables it.
        this.button.setEnabled( true );
    }


    /** @see TableModelListener#tableChanged */
    @Override
    public void tableChanged( TableModelEvent e )
    {
        // The listener methods pass this adapter's button, so routeEvent updates it for every event
        // they forward.
        routeEvent( e, (CommandType) button );
    }


    /** @see ListSelectionListener#valueChanged */
    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        routeEvent( e, (CommandType) button );
    }


    /**
     * Default routing
     */
    public static void routeEvent( EventObject e, CommandType connectedComponent )
    {
        // Events are skipped while a selection is still adjusting, so the button is updated once
        // per finished selection. A null button is ignored.
        if ( ((e instanceof ListSelectionEvent) && ((ListSelectionEvent) e).getValueIsAdjusting())
                || (connectedComponent == null)
                )
        {
            return;
        }

        int commandId = -1;
        commandId = ((ToolboxButton) connectedComponent).getButtonActionEvent().getID();
        // Clear the 0x80 flag bit to get the plain command id
        commandId &= ~0x80;

        TreeTable accountsTable = UiUtil.findAccountsTable();
        // -1 means no row is selected; the button is disabled and its text is left as it was.
        if ( accountsTable.getSelectedRow() == -1 )
        {
            ((Component) connectedComponent).setEnabled( false );
            return;
        }

        // If the sortable model cannot be obtained, this returns before touching the enabled state
        // or the text.
        AccountsTableModelSortable tm = AccountsTable.rewrapFilteredModel( accountsTable );
        if ( tm == null )
        {
            return;
        }

        // Transform current row to model row
        AccountsTableExpandableRow row = (AccountsTableExpandableRow) TableUtil
                .translateTreeTableSelectedRow( accountsTable, accountsTable.getSelectedRow() );
        AccountValueModel account = null;
        if ( row != null )
        {
            account = (AccountValueModel) row.getEntry();
        }
        // Covers both a row that could not be translated and a row that holds no entry.
        if ( account == null )
        {
            ((ToolboxButton) connectedComponent).setEnabled( false );
            return;
        }

        if ( !((ToolboxButton) connectedComponent).isEnabled() )
        {
            ((Component) connectedComponent).setEnabled( true );

        }
        // If state is ON, set Text for deactivation
        if ( commandId == 3 )
        {
            // The label offers the opposite action: an open account shows the close text and a
            // closed one shows the reopen text.
            if ( !account.isClosed() )
            {
                ((ToolboxButton) connectedComponent).setText( I18n
                        .getString( "navigator.tools.closeaccount", "Close this Account" ) );
            }
            else
            {
                ((ToolboxButton) connectedComponent).setText( I18n
                        .getString( "navigator.tools.reopenaccount", "Reopen this Account" ) );
            }
        }
        if ( commandId == 4 )
        {
            // Command id 4 works the same way: a favorite shows the remove text and any other
            // account shows the mark text.
            if ( account.isFavorite() )
            {
                ((ToolboxButton) connectedComponent).setText( I18n.getString(
                        "navigator.tools.removefavaccount",
                        "Remove this Account from favorites" ) );
            }
            else
            {
                ((ToolboxButton) connectedComponent).setText( I18n.getString(
                        "navigator.tools.favaccount", "Mark Account as favorite" ) );
            }
        }
    }
}
