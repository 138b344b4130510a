package com.talvefen.mymoney.adapter;

import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.model.ListsTableExpandableRow;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICommandType;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listens to both table-model and list-selection changes and enables, disables or relabels a
 * toolbox button from the current lists-table selection.
 */
public class ListsTableSelectionAdapter implements ListSelectionListener,TableModelListener {

    // the button this listener was initialized for
    ToolboxButton button;

    public ListsTableSelectionAdapter(ICommandType button){
        this.button=(ToolboxButton)button;
        // enable the button right away
        this.button.setEnabled(true);
    }

    public void tableChanged(TableModelEvent e){
        // route to unified event handler, as there are no differences between tablemodel and
        // listselection events
        routeEvent(e, button);
    }

    public void valueChanged(ListSelectionEvent e){
        // route to unified event handler
        routeEvent(e, button);
    }

    /**
     * Static so that any caller can refresh a given component; with a null component nothing
     * happens. The instance listeners pass their own button.
     */
    public static void routeEvent(EventObject e, ICommandType connectedComponent){
        // if this is a listselectionevent which values is in the "adjusting" state, do nothing
        if((e instanceof ListSelectionEvent) && ((ListSelectionEvent)e).getValueIsAdjusting()) return;
        if(connectedComponent==null) return;
        // retrieve the command id which this component handles and strip the 0x80 flag
        int commandId=((ToolboxButton)connectedComponent).getButtonActionEvent().getID();
        // Clearing bit 0x80 lets an id with the flag and one without it match the same command,
        // for example 0x97 becomes 23.
        if((commandId & 0x80)!=0) commandId=commandId & ~0x80;
        // obtain the currently selected entry, if any
        TreeTable listsTable=UiUtil.findListsTable();
        int selectedRow=listsTable.getSelectedRow();
        // No row selected means there is nothing to act on, so the button is disabled and no label
        // is touched.
        if(selectedRow==-1){
            // non-existing selection, disable the component here
            ((Component)connectedComponent).setEnabled(false);
            return;
        }
        IAmbiguous entry=null;
        // The view row is translated to the tree row it shows; a row without an entry, such as a
        // group row, also disables the button.
        ListsTableExpandableRow expandableRow=(ListsTableExpandableRow)TableUtil.translateTreeTableSelectedRow(listsTable, selectedRow);
        if(expandableRow!=null) entry=expandableRow.getEntry();
        if(entry==null){
            ((ToolboxButton)connectedComponent).setEnabled(false);
            return;
        }
        if(!(((ToolboxButton)connectedComponent).isEnabled())) ((ToolboxButton)connectedComponent).setEnabled(true);
        // do stateful changes to the component itself
        // favorite command
        if(commandId==Constants.MenuActions.CMD_LISTS_FAV){
            // The favorite command's label toggles with the entry's current state, so the button
            // always offers the opposite action.
            if(entry.isFavorite()){
                ((ToolboxButton)connectedComponent).setText(I18n.getString("navigator.tools.removefavaccount", "Remove from favorites"));
            }else{
                ((ToolboxButton)connectedComponent).setText(I18n.getString(" navigator.tools.fav", "Mark as favorite"));
            }
        }
    }

}
