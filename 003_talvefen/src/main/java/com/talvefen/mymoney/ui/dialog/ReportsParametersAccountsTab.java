/*
 * Builds the account chooser for report parameters: a scrolling account tree on the left and a
 * column of five buttons on the right that change which accounts are selected. The caller's own
 * tree is set up in place with a fresh model and renderer, then wrapped in the returned panel, so
 * the caller reads the user's choice straight from that tree. Four buttons each walk every node
 * with a new TreeUtil selector using a different test, and the fifth clears the selection.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.AccountsTree;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.renderer.CategorizedAccountTreeRenderer;
import com.talvefen.mymoney.util.TreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

public class ReportsParametersAccountsTab {

    /**
     * Every listener below closes over the tree passed in, so this must be the same tree the
     * caller later reads the selection from.
     */
    public static Component createAccountsChooserTab(final AccountsTree accountsTree) {
        // Any model the tree had before is discarded and replaced by a newly built accounts model.
        accountsTree.setModel(AccountsTree.createAccountsTreeModel(false, false));
        // A new anonymous renderer is made on each call, and it differs from
        // CategorizedAccountTreeRenderer only in that getHighlightedEntry yields null.
        CategorizedAccountTreeRenderer renderer = new CategorizedAccountTreeRenderer(){
            @Override
            public AccountValueModel getHighlightedEntry() {
                return null;
            }};
        accountsTree.setCellRenderer(renderer);
        
        // Each label is looked up by key, and the English text is the fallback passed to
        // I18n.getString.
        JButton buttonSelectNone = ToolboxButton.createPlatformButton(I18n.getString("button.selectnone", "Select None"));
        JButton buttonSelectAll = ToolboxButton.createPlatformButton(I18n.getString("button.selectall", "Select All"));
        JButton buttonSelectFav = ToolboxButton.createPlatformButton(I18n.getString("button.selectfav", "Select Favorites"));
        JButton buttonSelectOpen = ToolboxButton.createPlatformButton(I18n.getString("button.selectopen", "Select Open"));
        JButton buttonSelectClosed = ToolboxButton.createPlatformButton(I18n.getString("button.selectclosed",
                "Select Closed"));

        // Five columns: margin, tree (the only growing column), gap, buttons, margin. Twelve rows:
        // the buttons sit on even rows 2 to 10 with 4DLU gaps between them. Row 7 is the only
        // growing row, so extra height opens between Select Closed (row 6) and Select All (row 8),
        // which splits the buttons into a group of three above and a group of two below.
        PanelBuilder builder =
                UiUtil.getFormBuilder(
                        "FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:GROW(1.0),FILL:MIN(10DLU;DEFAULT):NONE,FILL:DEFAULT:NONE,FILL:MIN(10DLU;DEFAULT):NONE",
                        "CENTER:MIN(10DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE," + "FILL:MIN(30DLU;DEFAULT):GROW(1.0),"
                                + "CENTER:DEFAULT:NONE," + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:MIN(10DLU;DEFAULT):NONE",
                        new PatternedPanel(true));

        CellConstraints cc = new CellConstraints();
        buttonSelectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // SimpleTreeSelector is an inner class, so it needs an enclosing TreeUtil, which
                // is created fresh on each click; nothing is kept between clicks.
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                // Only AccountValueModel objects pass, and null or objects of any
                                // other type are rejected.
                                return (testObject != null && testObject instanceof AccountValueModel);
                            }
                        };
                // Walks the whole tree and lets selectionCriteria decide for each node; the
                // favorites, open and closed buttons repeat this pattern with narrower tests.
                q.visitAllNodes(accountsTree);
            }
        });

        buttonSelectFav.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                return (testObject != null
                                        && testObject instanceof AccountValueModel && ((AccountValueModel) testObject).isFavorite());
                            }
                        };
                q.visitAllNodes(accountsTree);
            }
        });

        buttonSelectOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                // Open and Closed test the same flag with opposite results, so
                                // every account matches exactly one of the two buttons.
                                return (testObject != null
                                        && testObject instanceof AccountValueModel && !((AccountValueModel) testObject).isClosed());
                            }
                        };
                q.visitAllNodes(accountsTree);
            }
        });

        buttonSelectClosed.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                return (testObject != null
                                        && testObject instanceof AccountValueModel && ((AccountValueModel) testObject).isClosed());
                            }
                        };
                q.visitAllNodes(accountsTree);
            }
        });

        buttonSelectNone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // No walk is needed here, because JTree.clearSelection empties the selection in
                // one call.
                accountsTree.clearSelection();
            }
        });

        builder.add(buttonSelectFav, cc.xy(4, 2));
        builder.add(buttonSelectOpen, cc.xy(4, 4));
        builder.add(buttonSelectClosed, cc.xy(4, 6));
        builder.add(buttonSelectAll, cc.xy(4, 8));
        builder.add(buttonSelectNone, cc.xy(4, 10));

        JScrollPane scrollPane = new JScrollPane(accountsTree);

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        IAppWidgetFactory.makeIAppScrollPane(scrollPane);
        // The gray border is set after the factory call, so this is the border left in place
        // whatever the factory installed.
        scrollPane.setBorder(new LineBorder(Color.gray));

        // Starts at row 2 and is 9 rows tall, covering rows 2 to 10, so the tree lines up with the
        // first and last buttons.
        builder.add(scrollPane, cc.xywh(2, 2, 1, 9));

        // The arrays list every column index 1 to 5 and every row index 1 to 12 of the spec above,
        // so they must change whenever columns or rows are added.
        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
        return builder.getPanel();
    }

}
