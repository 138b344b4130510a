package com.talvefen.invest.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.ofx.parser.OFXParser;
import com.talvefen.invest.model.PositionTableModel;
import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that lists the lots (transactions) of one investment transaction's parent position
 * and sums the rows the user selects into a count, a share total and an average cost basis. OK
 * hands that average back through getResult.
 */
public class ViewLotsDialog extends Dialog {

    /**
     * Set once in the constructor; it is only used there to reach the parent position.
     */
    InvestmentTransactionValueModel transaction = null;
    PositionValueModel position = null;
    SecurityDomainModel security = null;
    /**
     * Value returned by getResult. It stays 0 unless OK is pressed, and Cancel sets it back to 0
     * explicitly.
     */
    double dialogResult = 0;
    Locale accountLocale;

    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    /**
     * Holds whatever initFocusHandling returns in createContentPanel, so dispose can pass the same
     * handler to resetFocusHandling.
     */
    FormUtils.FocusChangeHandler focusHandler;

    StyledLabel viewerSharesAvailable = new StyledLabel();
    StyledLabel viewerLotsSelected = new StyledLabel();
    StyledLabel viewerAverageCostBasis = new StyledLabel();

    PositionTable positionTable;
    StyledLabelBuilder labelBuilder;
    /**
     * Keeps the last computed average. When the selected rows sum to zero units it is not updated,
     * so the earlier value stays in place.
     */
    double lotAverageCostBasis = 0;


    /**
     * Creates a new instance of ViewLotsDialog
     */
    public ViewLotsDialog(MoneyView owner, InvestmentTransactionValueModel _transaction)
            throws HeadlessException {
        super(owner, I18n.getString("dialog.lots.title", "View Lots"), true);

        transaction = _transaction;
        // Precondition: the transaction must have a parent position. createAndShowDialog checks
        // this before constructing, but a direct call with an orphan transaction fails on the next
        // line.
        position = transaction.getParentPosition();

        // When the position has no security, a new SecurityDomainModel with id -1 is created and
        // stored on the position itself. This changes the caller's model, not just the dialog's
        // copy.
        if (position.getSecurity() == null) {
            security = new SecurityDomainModel(-1L);
            position.setSecurity(security);
        } else {
            security = position.getSecurity();
        }

        labelBuilder = new StyledLabelBuilder();

        // Expects the position to have a parent portfolio and that portfolio a parent account;
        // either being null would throw here.
        accountLocale = position.getParentPortfolio().getParentAccount().getAccountLocale();

    }

    public String getDialogOptionsName() {
        return "ViewLotsDialog";
    }

    private void initComponentAnnotations() {

    }

    @Override
    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.lots.title", "View Lots"),
                I18n.getString("dialog.lots.description", "A lot is a group of securuties purchased at the same time and at the same time.Lots are important in calculations of how much profit you make and how much you need to pay in taxes."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/shares.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    @Override
    public JComponent createContentPanel() {

        initComponentAnnotations();

        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // One column and one row, both set to grow, so the table takes all the space the box
        // layout gives this panel.
        PanelBuilder builder = UiUtil.getFormBuilder(
                "FILL:DEFAULT:GROW(1.0)",
                "CENTER:DEFAULT:GROW(1.0)"
        );

        CellConstraints cc = new CellConstraints();

        JPanel tablePanel = TableUtil.createTablePanel();

        positionTable = TableUtil.createEmptyPositionTable(position);
        // The sortable wrapper matters because updateAllocationResults retrieves it through
        // rewrapFilteredModel and maps view rows to transactions through it.
        positionTable.setModel(new PositionTableModelSortable(new PositionTableModel(position, false)));
        positionTable.adjustColumns(I18n.getSystemLocale());
        positionTable.setAccount(null);
        // Preselecting the first row means the initial inplaceValidateData enables OK and
        // updateAllocationResults has a row to summarise. With an empty table OK starts disabled.
        if (positionTable.getModel().getRowCount() > 0) {
            positionTable.setRowSelectionInterval(0, 0);
        }

        // Each selection change re-checks OK enabling and recomputes the three summary labels.
        positionTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                inplaceValidateData();
                updateAllocationResults();
            }
;
		}
        );


        tablePanel.add(TableUtil.wrapTable(positionTable), BorderLayout.CENTER);
        builder.add(tablePanel, cc.xy(1, 1));

        content.add(builder.getPanel(), JideBoxLayout.FLEXIBLE);

        // Three columns: the labelled values sit in the right-aligned third column, one per row,
        // and the growing middle column pushes them to the right edge.
        PanelBuilder infoPanel = UiUtil.getFormBuilder(
                "p,10dlu:grow(1.0),right:p",
                "fill:p, fill:p, fill:p"
        );

        infoPanel.add(UiUtil.createLabeledLabel(viewerLotsSelected, I18n.getString("dialog.lots.selected", "Lots Selected:"), 40, false), cc.xy(3, 1));
        infoPanel.add(UiUtil.createLabeledLabel(viewerSharesAvailable, I18n.getString("dialog.lots.available", "Shares Available:"), 40, false), cc.xy(3, 2));
        infoPanel.add(UiUtil.createLabeledLabel(viewerAverageCostBasis, I18n.getString("dialog.lots.costbasis", "Average Cost Basis:"), 40, false), cc.xy(3, 3));

        content.add(infoPanel.getPanel(), JideBoxLayout.FLEXIBLE);

        FormUtils fu = new FormUtils(content);
        // Forwards field-level validation from FormUtils to this dialog's row-selection check.
        // This instance is replaced by the handler returned at initFocusHandling below.
        focusHandler = fu.new FocusChangeHandler() {

            @Override
            public void inplaceValidateData() {
                ViewLotsDialog.this.inplaceValidateData();
            }
        };

        //call inplaceValidateData() to set enabling
        inplaceValidateData();
        fu.updateComponentTreeMandatoryAndSeverity();
        focusHandler = fu.initFocusHandling();

        // Fills the labels for the row preselected above; without this they stay blank until the
        // user changes the selection.
        updateAllocationResults();

        return content;
    }

    @Override
    public void dispose() {
        //no need to track GUI events once dialog is disposed
        FormUtils.resetFocusHandling(focusHandler);
        // Focus handling is reset before the superclass disposes the window.
        super.dispose();
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        okButton.setName("OK");
        cancelButton.setName("CANCEL");

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

            public void actionPerformed(ActionEvent e) {
                // Cancel reports 0 as the result, so callers cannot tell it apart from an OK whose
                // average was 0 except through the dialog result code.
                setResult(0);//'cancel'
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {

            public void actionPerformed(ActionEvent e) {
                // The same action is also registered as the dialog's default action, so it can
                // fire from the keyboard. This check stops a disabled OK from closing the dialog
                // with a result.
                if (!okButton.isEnabled()) {
                    return;
                }
                // Returns the average cost basis computed for the selection at the moment OK is
                // pressed.
                setResult(lotAverageCostBasis);
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    public void inplaceValidateData() {
        // OK is enabled exactly when the table has a selected row.
        FormUtils.inplaceValidateData(okButton, positionTable.getSelectedRow() != -1);
    }

    public void setResult(double price) {
        dialogResult = price;
    }

    public double getResult() {
        return dialogResult;
    }

    public Dimension getPreferredSize() {
        // A stored size from an earlier session wins; otherwise 400 by 380 is scaled to the
        // current font.
        return (getPersistedPreferredSize() != null
                ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(400, this), UiUtil.adjustSizeByFont(380, this)));
    }

    /**
     * Shows the lots of the given transaction's position. Returns null if the
     * transaction or its position is missing.
     */
    public static ViewLotsDialog createAndShowDialog(MoneyView owner, InvestmentTransactionValueModel _transaction, boolean exit) {
        // Both null checks report the problem to the user and return null instead of building the
        // dialog, so callers must handle a null return.
        if (_transaction == null) {
            MessageBox.showError(I18n.getString("error.invalidinvtransaction", "Invalid Investment Transaction"), owner);
            return null;
        }
        if (_transaction.getParentPosition() == null) {
            MessageBox.showError(I18n.getString("error.invalidposition", "Invalid Investment Position"), owner);
            return null;
        }

        ViewLotsDialog dialog = new ViewLotsDialog(owner, _transaction);
        dialog.showDialog(owner, exit);

        return dialog;
    }

    private void updateAllocationResults() {

        // Converts the selected view row to a model index, because sorting can reorder rows.
        int selectedRow = TableUtil.translateSelectedRow(positionTable);
        PositionTableModelSortable tm = PositionTable.rewrapFilteredModel(positionTable);
        InvestmentTransactionValueModel selectedTransaction = tm.getSortedTransactionAt(selectedRow);
        // With nothing resolvable the method returns before touching the labels, so they keep
        // their previous text.
        if (selectedTransaction == null) {
            return;
        }
        double sharesAvailable=0;
        double totalPrice=0;

        int[] selectedRows = TableUtil.getSelectedRows(positionTable);
        // Adds up units and totals across every selected row, each row translated from view to
        // model order. Example: lots of 10 units totalling -1500 and 5 units totalling -600 give
        // 15 units and -2100.
        for(int i=0; i<selectedRows.length; i++) {
            int row = selectedRows[i];
            InvestmentTransactionValueModel itvm = tm.getSortedTransactionAt(TableUtil.translateRow(positionTable, row));

            sharesAvailable+=itvm.getUnits();
            totalPrice+=itvm.getTotal();
        }

        if(sharesAvailable!=0) {
            // Math.abs makes the average positive whatever the sign of the totals; for the example
            // above, 2100 / 15 gives 140.
            lotAverageCostBasis=Math.abs(totalPrice/sharesAvailable);
        }

        // Style ranges are cleared first so the ranges from the previous selection do not pile up
        // on the labels.
        viewerLotsSelected.clearStyleRanges();
        viewerSharesAvailable.clearStyleRanges();
        viewerAverageCostBasis.clearStyleRanges();


        // Uses StyledLabelBuilder markup, where braces mark a styled run and the text after the
        // colon gives its font style. Numbers are rounded to three decimals and escaped so
        // characters special to that markup are shown as plain text.
        labelBuilder.configure(viewerLotsSelected, " {" + selectedRows.length + ":font:blue,bold}");
        labelBuilder.configure(viewerSharesAvailable, " {" + StringUtils.labelEscape(MathUtil.fastRoundDouble(sharesAvailable, 3) + "") + ":font:blue,bold}");
        labelBuilder.configure(viewerAverageCostBasis, " {" + StringUtils.labelEscape(MathUtil.fastRoundDouble(lotAverageCostBasis, 3) + "") + ":font:blue,bold}");
    }

    /**
     * Standalone harness: it builds an empty application view, loads a sample OFX investment file,
     * opens the dialog on a real transaction and prints the returned result.
     */
    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);

            // Transient property, so it is not persisted with the environment settings.
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            String fileName = FileUtil.getRuntimeDirectory() + "/testdata/ofx/1.0/WoodGroveInv.ofx";

            StringBuffer in = new StringBuffer(StringUtils.readFile(fileName));

            ImportSettings is = new ImportSettings();

            AccountValueModel account;
            PortfolioValueModel pvm = null;
            // Each account with an investment portfolio overwrites pvm, so the last such account
            // in the parsed list is the one used.
            for (AccountValueModel a : new OFXParser(moneyView).parse(in, is)) {
                account = a;
                if (account.hasInvestmentPortfolio()) {
                    pvm = account.getFirstInvestmentPortfolio();
                }
            }

            // If no account had a portfolio, pvm is still null here and the resulting exception is
            // reported by the catch block below.
            PositionValueModel ppvm = pvm.getPositions().get(0);

            // Opens the dialog on the first transaction of the first position, passing true for
            // exit.
            com.talvefen.invest.ui.dialog.ViewLotsDialog d = com.talvefen.invest.ui.dialog.ViewLotsDialog.createAndShowDialog(moneyView, ppvm.getTransactions().get(0), true);
            System.out.println("Dialog returned result: "+d.getResult());

        } catch (Exception e) {
            // Any failure during setup, parsing or display is shown in an exception dialog instead
            // of being printed.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
