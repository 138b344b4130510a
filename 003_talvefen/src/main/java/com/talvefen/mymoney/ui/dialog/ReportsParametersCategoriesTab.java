/*
 * Builds the category chooser for report parameters: a scrolling category tree beside a column of
 * eight buttons that set which categories are selected. Unlike the accounts chooser, it uses the
 * tree's existing model and renderer as passed in. Seven buttons each walk the whole tree with a
 * new TreeUtil selector whose selectionCriteria accepts only CategoryDomainModel objects meeting
 * one test, and Select None clears the selection. The tree stays owned by the caller, which reads
 * the chosen categories from it after the user is done.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.CategoryTree;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

public class ReportsParametersCategoriesTab {

    /**
     * Every listener closes over categoryTree, so the selection these buttons make lands directly
     * in the caller's tree.
     */
    public static Component createCategoryChooserTab(final CategoryTree categoryTree) {
        // Labels come from I18n by key, and the English text is the fallback when a key is
        // missing.
        JButton buttonSelectNone = ToolboxButton.createPlatformButton(I18n.getString("button.selectnone", "Select None"));
        JButton buttonSelectAll = ToolboxButton.createPlatformButton(I18n.getString("button.selectall", "Select All"));
        JButton buttonSelectFav = ToolboxButton.createPlatformButton(I18n.getString("button.selectfav", "Select Favorites"));
        JButton buttonSelectExpense = ToolboxButton.createPlatformButton(I18n.getString("button.selectexpense", "Select Expense"));
        JButton buttonSelectIncome = ToolboxButton.createPlatformButton(I18n.getString("button.selectincome", "Select Income"));
        JButton buttonSelectBTax = ToolboxButton.createPlatformButton(I18n.getString("button.selectbtax", "Select Business Tax"));
        JButton buttonSelectPTax = ToolboxButton.createPlatformButton(I18n.getString("button.selectptax", "Select Personal Tax"));
        JButton buttonSelectVAT = ToolboxButton.createPlatformButton(I18n.getString("button.selectvat", "Select VAT"));

        // Five columns: margin, tree (the only growing column), gap, a PREF-width button column,
        // margin. Eighteen rows: buttons go on even rows 2 to 16 with 4DLU gaps on the odd rows
        // between them. Row 13 is the only growing row, so extra height separates the six filter
        // buttons on rows 2 to 12 from Select All and Select None on rows 14 and 16.
        PanelBuilder builder =
                UiUtil.getFormBuilder(
                        "FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:GROW(1.0),FILL:MIN(10DLU;DEFAULT):NONE,FILL:PREF:NONE,FILL:MIN(10DLU;DEFAULT):NONE",
                        "CENTER:MIN(10DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "CENTER:MIN(4DLU;DEFAULT):NONE,"
                                + "CENTER:DEFAULT:NONE,"
                                + "FILL:MIN(30DLU;DEFAULT):GROW(1.0),"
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
                // The inner SimpleTreeSelector needs an enclosing TreeUtil, which is created new
                // on each click; no selector state survives between clicks.
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                // Accepts every category node; null and objects of any other type
                                // are rejected.
                                return (testObject != null && testObject instanceof CategoryDomainModel);
                            }
                        };
                // Walks every node and lets selectionCriteria decide for each one; the other six
                // selection buttons follow this pattern.
                q.visitAllNodes(categoryTree);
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
                                // Same walk as Select All, narrowed to categories flagged as
                                // favorites.
                                return (testObject != null && testObject instanceof CategoryDomainModel && ((CategoryDomainModel) testObject).isFavorite());
                            }
                        };
                q.visitAllNodes(categoryTree);
            }
        });

        buttonSelectExpense.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                // The null check on getCategory comes first, so a category with no
                                // TransactionCategory is never chosen by the Expense or Income
                                // buttons.
                                return (testObject != null && testObject instanceof CategoryDomainModel && ((CategoryDomainModel) testObject).getCategory() != null && ((CategoryDomainModel) testObject).getCategory() == TransactionCategory.EXPENSE);
                            }
                        };
                q.visitAllNodes(categoryTree);
            }
        });

        buttonSelectIncome.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                // Matches only categories whose type is exactly
                                // TransactionCategory.INCOME; together with the Expense button, a
                                // category with a null type matches neither.
                                return (testObject != null && testObject instanceof CategoryDomainModel && ((CategoryDomainModel) testObject).getCategory() != null && ((CategoryDomainModel) testObject).getCategory() == TransactionCategory.INCOME);
                            }
                        };
                q.visitAllNodes(categoryTree);
            }
        });

        buttonSelectBTax.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                // The Business Tax, Personal Tax and VAT tests each read a
                                // separate flag and don't exclude one another, so a category with
                                // several flags set is picked by each matching button.
                                return (testObject != null && testObject instanceof CategoryDomainModel && ((CategoryDomainModel) testObject).isTaxB());
                            }
                        };
                q.visitAllNodes(categoryTree);
            }
        });

        buttonSelectPTax.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                return (testObject != null && testObject instanceof CategoryDomainModel && ((CategoryDomainModel) testObject).isTaxP());
                            }
                        };
                q.visitAllNodes(categoryTree);
            }
        });

        buttonSelectVAT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TreeUtil treeUtil = new TreeUtil();
                TreeUtil.SimpleTreeSelector q =
                        treeUtil.new SimpleTreeSelector() {
                            @Override
                            public boolean selectionCriteria(Object testObject) {
                                return (testObject != null && testObject instanceof CategoryDomainModel && ((CategoryDomainModel) testObject).isTaxVAT());
                            }
                        };
                q.visitAllNodes(categoryTree);
            }
        });

        buttonSelectNone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears the whole selection at once with no tree walk.
                categoryTree.clearSelection();
            }
        });

        // Buttons go in column 4 on the even DEFAULT rows of the spec: favorites at 2, income 4,
        // expense 6, personal tax 8, business tax 10, VAT 12, all 14, none 16.
        builder.add(buttonSelectFav, cc.xy(4, 2));
        builder.add(buttonSelectIncome, cc.xy(4, 4));
        builder.add(buttonSelectExpense, cc.xy(4, 6));
        builder.add(buttonSelectPTax, cc.xy(4, 8));
        builder.add(buttonSelectBTax, cc.xy(4, 10));
        builder.add(buttonSelectAll, cc.xy(4, 14));
        builder.add(buttonSelectVAT, cc.xy(4, 12));
        builder.add(buttonSelectAll, cc.xy(4, 14));
        builder.add(buttonSelectNone, cc.xy(4, 16));

        final JScrollPane scrollPane = new JScrollPane(categoryTree);

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Restyles the scroll pane with Mac Widgets iApp-style scroll bars.
        IAppWidgetFactory.makeIAppScrollPane(scrollPane);
        // Setting the border after the factory call means this gray line is the border that stays,
        // whatever the factory set.
        scrollPane.setBorder(new LineBorder(Color.gray));

        // Starts at row 2 and is 15 rows tall, covering rows 2 to 16, so the tree spans from the
        // first button to the last.
        builder.add(scrollPane, cc.xywh(2, 2, 1, 15));

        // Lists columns 1 to 5 and rows 1 to 18, which is every cell index in the spec above, so
        // these arrays must be updated along with the spec.
        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 });
        return builder.getPanel();
    }

}
