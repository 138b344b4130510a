/*
 * Builds the payee chooser for report parameters: the caller's payee list in a scroll pane with
 * Select All and Select None buttons beside it. Both buttons act directly on the caller's MList,
 * so the caller reads the chosen payees from that list.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MList;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

public class ReportsParametersPayeesTab {

    public static Component createPayeeChooserTab(final MList payeesList) {
        JButton buttonSelectNone = ToolboxButton.createPlatformButton(I18n.getString("button.selectnone", "Select None"));
        JButton buttonSelectAll = ToolboxButton.createPlatformButton(I18n.getString("button.selectall", "Select All"));

        // Seven rows. Row 2 is the only growing row, so the buttons on rows 3 and 5 sit below the
        // extra height, with 4DLU gaps on rows 4 and 6.
        PanelBuilder builder =
                UiUtil.getFormBuilder(
                        "FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:GROW(1.0),FILL:MIN(10DLU;DEFAULT):NONE,FILL:DEFAULT:NONE,FILL:MIN(10DLU;DEFAULT):NONE",
                        "CENTER:MIN(10DLU;DEFAULT):NONE,"
                                + "FILL:PREF:GROW(1.0),"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:MIN(10DLU;DEFAULT):NONE",
                        new PatternedPanel(true));

        CellConstraints cc = new CellConstraints();
        buttonSelectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int start = 0;
                // For a list of five payees, end is 4 and indices 0 to 4 are selected.
                int end = payeesList.getModel().getSize() - 1;
                // An empty list gives end = -1, so nothing is selected rather than passing an
                // inverted interval.
                if (end >= 0) {
                    payeesList.setSelectionInterval(start, end);
                }
            }
        });

        buttonSelectNone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                payeesList.clearSelection();
            }
        });

        builder.add(buttonSelectAll, cc.xy(4, 3));
        builder.add(buttonSelectNone, cc.xy(4, 5));

        JScrollPane scrollPane = new JScrollPane(payeesList);

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        IAppWidgetFactory.makeIAppScrollPane(scrollPane);
        scrollPane.setBorder(new LineBorder(Color.gray));

        // Starts at row 2 and is 4 rows tall, covering rows 2 to 5, so the list ends level with
        // Select None.
        builder.add(scrollPane, cc.xywh(2, 2, 1, 4));

        // Lists columns 1 to 5 and rows 1 to 7, which is every cell index in the spec above.
        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7 });
        return builder.getPanel();
    }

}
