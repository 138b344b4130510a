/*
 * Builds the general options page from three collapsible panes: register and check settings with a
 * preview register table, dialog confirmations, and chart-of-accounts options. Each check box
 * starts from a boolean Environment property and reports toggles as Y/N through
 * fireEnvironmentPropertyChange under the same key. Control runs from createContentPanel to
 * createGeneralPage to buildSampleTable. That last step stores the preview table in a field, which
 * listeners created earlier and later then update.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.renderer.TableCellRenderer;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.HeadlessException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GeneralOptions extends AbstractOptionPage {

    /**
     * Set by buildSampleTable and read by the highlight-state check box listener and the
     * highlighter combo listener; it is null until buildSampleTable has run.
     */
    RegisterTable sampleRegisterTable;

    public GeneralOptions(String s, Icon icon, MoneyView moneyView) throws Exception {
        super(s, icon, moneyView);
        // Runs before createGeneralPage reads the Environment properties that seed the controls.
        Environment.maybeLoad();
    }

    @Override
    public JComponent createContentPanel() throws HeadlessException {
        // createGeneralPage declares the checked Exception, which this override cannot throw, so
        // any failure is rethrown as the unchecked HeadlessException with the stack trace text as
        // its message.
        try {
            return createGeneralPage(this);
        } catch (Exception e) {
            throw new HeadlessException(StringUtils.getStackTrace(e));
        }
    }

    /**
     * page is passed to every fireEnvironmentPropertyChange call as the source of the change;
     * createContentPanel passes this page itself.
     */
    private JComponent createGeneralPage(final AbstractDialogPage page) throws Exception {

        final JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane registerPane = UiUtil.createSubCollpasiblePane(
                I18n.getString("dialog.options.general.registerborder", "Register and checks"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"));

        final JCheckBox cbColoredChecks = new JCheckBox();
        registerPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(cbColoredChecks,
                        I18n.getString("dialog.options.general.checkbox.coloredchecks", "Colored checks:"),
                        Environment.getBooleanProperty("ColoredChecks")));

        // No state filter is needed, since each toggle fires once with the check box already in
        // its new state.
        cbColoredChecks.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "ColoredChecks",
                        StringUtils.convertBooleanToYN(cbColoredChecks.isSelected()));
            }
        });

        final JCheckBox cbHighlightState = new JCheckBox();
        registerPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(cbHighlightState,
                        I18n.getString("dialog.options.general.checkbox.highlightstate", "Highlight Transaction State:"),
                        Environment.getBooleanProperty("ColoredTState")));

        cbHighlightState.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "ColoredTState",
                        StringUtils.convertBooleanToYN(cbHighlightState.isSelected()));
                // Guards against an event that arrives before buildSampleTable has set the field.
                if (sampleRegisterTable != null) {
                    // A structure change lets the table rebuild its columns, so the new
                    // state-highlighting choice takes effect. The earlier column widths and
                    // renderers are lost in the rebuild, which is why adjustColumns and the
                    // renderer reset follow.
                    RegisterTableModelSortable tm = (RegisterTableModelSortable) sampleRegisterTable.getModel();
                    tm.fireTableStructureChanged();
                    sampleRegisterTable.adjustColumns(I18n.getSystemLocale());
                    // the structure change resets the renderers, so put the state renderer back
                    sampleRegisterTable.getColumnModel().getColumn(3).setCellRenderer(
                            new TableCellRenderer().new TransactionStateRenderer(cbHighlightState.isSelected()));
                }
            }
        });

        final JCheckBox cbUseSounds = new JCheckBox();
        registerPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(cbUseSounds,
                        I18n.getString("dialog.options.general.checkbox.usesounds", "Use sounds for feedback:"),
                        Environment.getBooleanProperty("UseSounds")));

        cbUseSounds.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Sends Y or N for the sound preference; this setting has no preview on the page.
                fireEnvironmentPropertyChange(page, "UseSounds", StringUtils.convertBooleanToYN(cbUseSounds
                        .isSelected()));
            }
        });
        // A 6-pixel strut separates the check boxes from the preview table.
        registerPane.getContentPane().add(Box.createVerticalStrut(6));
        // The sample table is built here, after the highlight-state listener already exists, which
        // is why that listener refers to the field rather than to a local value.
        registerPane.getContentPane().add(buildSampleTable(page));

        CollapsiblePane confirmPane = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.options.general.confirm",
                "Dialog Confirmations"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/warning.png"));

        final JCheckBox cbAccountClosing = new JCheckBox();
        confirmPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(cbAccountClosing,
                        I18n.getString("dialog.options.general.confirmaccountclosing", "Confirm Account Closing:"),
                        Environment.getBooleanProperty("AccountClosingConfirm")));

        cbAccountClosing.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "AccountClosingConfirm",
                        StringUtils.convertBooleanToYN(cbAccountClosing.isSelected()));
            }
        });

        confirmPane.getContentPane().add(Box.createVerticalStrut(6));

        CollapsiblePane coaPane = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.options.general.coa",
                "Chart Of Accounts (CoA) Options"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/wheel.png"));

        final JCheckBox cbFavAccounts = new JCheckBox();
        coaPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(cbFavAccounts,
                        I18n.getString("dialog.options.general.coa.fav", "Show only favorite accounts:"),
                        Environment.getBooleanProperty("CoAFavAccountsOnly", false)));

        cbFavAccounts.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                fireEnvironmentPropertyChange(page, "CoAFavAccountsOnly",
                        StringUtils.convertBooleanToYN(cbFavAccounts.isSelected()));
            }
        });

        // The panes are stacked with 6-pixel struts between them, and the final VARY glue absorbs
        // the extra height so the panes stay at the top.
        content.add(registerPane, "Center");
        content.add(Box.createVerticalStrut(6));
        content.add(confirmPane, "Center");
        content.add(Box.createVerticalStrut(6));
        content.add(coaPane, "Center");
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        return UiUtil.createScrollablePanel(content);
    }

    /**
     * Creates the preview register table for a dummy account from TestDBConnector, together with a
     * combo that switches its row highlighter live, and lays both out with a label.
     */
    public JComponent buildSampleTable(final AbstractDialogPage page) {

        sampleRegisterTable = TableUtil.createSampleRegisterTable(TestDBConnector.getDummyAccount(-1L, moneyView));

        // The raw list is cast entry by entry. Each highlighter's description becomes a combo
        // item, and that same string is later stored as "TableHighlighter" and given to
        // getByString.
        final ArrayList highlighters = TableRowHighlighter.getDefinedHighlighters();
        final Vector<String> lnf = new Vector<String>();
        for (int i = 0; i < highlighters.size(); i++) {
            lnf.add(((TableRowHighlighter) highlighters.get(i)).getDescription());
        }
        final ReadOnlyComboBox lnfComboBox = new ReadOnlyComboBox(lnf);
        lnfComboBox.setBorder(UiUtil.getDialogFormComponentBorder(1, 4));

        // The stored description preselects the matching entry before the listener is attached, so
        // this does not report a change.
        lnfComboBox.setSelectedItem(Environment.getProperty("TableHighlighter"));
        lnfComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED event of each pick is acted on, so the table refresh and the
                // property change happen once per choice.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object value = lnfComboBox.getSelectedItem();
                    TableRowHighlighter trh = TableRowHighlighter.getByString((String) value);
                    sampleRegisterTable.setTableRowHighlighter(trh);
                    RegisterTableModelSortable tm = (RegisterTableModelSortable) sampleRegisterTable.getModel();
                    // A data change, not a structure change, is enough here because only row
                    // painting depends on the highlighter; the first row is then selected.
                    tm.fireTableDataChanged();
                    sampleRegisterTable.getSelectionModel().setSelectionInterval(0, 0);
                    fireEnvironmentPropertyChange(page, "TableHighlighter", (String) value);
                }
            }
        });

        // Two columns, the second growing, and five rows in which the 2dlu rows are gaps. The
        // table spans both columns in row 1, the label sits in row 3 and the combo in row 5 of the
        // first column.
        PanelBuilder builder = UiUtil.getFormBuilder("left:pref,left:pref:grow", "pref, 2dlu, pref, 2dlu,pref");
        CellConstraints cc = new CellConstraints();

        builder.add(new JScrollPane(sampleRegisterTable), cc.xyw(1, 1, 2));

        builder.addLabel(I18n.getString("dialog.options.general.labelrowhighlighter", "Table Highlighter:"), cc.xy(1, 3));

        builder.add(lnfComboBox, cc.xy(1, 5));

        return builder.getPanel();
    }

}
