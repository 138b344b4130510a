package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.SearchStringFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Dialog window that presents the Search popup dialog
 */
public class StartSearchDialog extends Dialog {

    // Search result
    AccountValueModel avm = null;
    /**
     * Properties
     */
    ToolboxButton startButton = new ToolboxButton();
    ToolboxButton cancelButton = new ToolboxButton();

    /**
     * View Attribs
     */
    JFormattedTextField editorSearchText = new JFormattedTextField();
    DateRangesList dateRangeList;

    StyledLabel viewerStartingBalance = new StyledLabel();
    StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    JPanel content;
    FormUtils.FocusChangeHandler focusChangeHandler;

    /**
     * Constructs the StartSearchDialog object.
     * 
     * @param owner
     *            the owner frame
     * @exception HeadlessException
     *                if no display is available
     */
    public StartSearchDialog(MoneyView owner) throws HeadlessException {
	// The final true argument makes the dialog modal.
	super(owner, I18n.getString("dialog.find.title", "Find Transactions"), true);
	dateRangeList = new DateRangesList();
	content = new JPanel();
	editorSearchText.setBorder(UiUtil.getDialogFormComponentBorder());
    }

    private void initComponentAnnotations() {
	ValidationComponentUtils.setMandatory(editorSearchText, true);
	editorSearchText.setFormatterFactory(new DefaultFormatterFactory(new SearchStringFormatter(editorSearchText)));
	editorSearchText.setInputVerifier(new StringFormatter(editorSearchText).new fieldVerifier());
	editorSearchText.getDocument().addDocumentListener(new DocumentListener() {
	    public void changedUpdate(DocumentEvent e) {
		inplaceValidateData();
	    }

	    public void insertUpdate(DocumentEvent e) {
		inplaceValidateData();
	    }

	    public void removeUpdate(DocumentEvent e) {
		inplaceValidateData();
	    }
	});

    }

    /**
     * Constructs the banner panel.
     * 
     * @return the banner component
     */
    public JComponent createBannerPanel() {
	BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.find.title", "Find Transactions"), I18n.getString(
		"dialog.find.title.description",
		"Please enter as much information to search for a transaction as you have. For example, you may enter a payee name or amount or a memo if you remember it."),
		MIconsFactory.getImageIcon("resources/icons/appicons/64x64/search.png"));
	headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
	return Office2kPanel.wrap(headerPanel);
    }

    /**
     * Constructs the content panel.
     * 
     * @return the content component
     */
    public JComponent createContentPanel() {

	// The formatter, verifier and document listener are installed here, on the first build of the
	// content panel, and not in the constructor. Calling this method twice would register a second
	// document listener.
	initComponentAnnotations();
	content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
	content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

	CollapsiblePane pane = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.find.general", "Search Payees, Memos, Amounts, Categories, Dates"),
		MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png"));
	pane.getContentPane().add(UiUtil.createLabeledTextField(editorSearchText, I18n.getString("dialog.find.text", "Search Text:"), "", 24));
	pane.getContentPane().add(UiUtil.createLabeledComboBox(dateRangeList, I18n.getString("dialog.find.daterange", "Date Range:"), DateRange.ALL));

	setInitFocusedComponent(editorSearchText);
	content.add(pane, BorderLayout.CENTER);
	content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

	FormUtils fu = new FormUtils(content);
	fu.updateComponentTreeMandatoryAndSeverity();
	// This listener is added to the global KeyboardFocusManager and is removed again in dispose.
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(focusChangeHandler = fu.new FocusChangeHandler() {

	    @Override
	    public void inplaceValidateData() {
		StartSearchDialog.this.inplaceValidateData();
	    }
	});
	// This runs once so the Next button starts in the right enabled state for the initial empty
	// text before any edit happens.
	inplaceValidateData();

	return UiUtil.createSimpleScrollableForm(content);
    }

    /** Every way of closing disposes the dialog, the close button of its title bar too, so the focus listener is removed here. */
    @Override
    public void dispose() {
	KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(focusChangeHandler);
	super.dispose();
    }

    public void inplaceValidateData() {
	// The Next button is enabled only when the search text is valid and at least three characters
	// long, so "ab" keeps it disabled and "abc" enables it. The check runs on every document
	// change and on focus changes.
	FormUtils.inplaceValidateData(startButton, (StringUtils.isValid(editorSearchText.getText()) && editorSearchText.getText().length() >= 3));
    }

    /**
     * Constructs the ButtonPanel object.
     * 
     * @return the button panel
     */
    public ButtonPanel createButtonPanel() {
	ButtonPanel buttonPanel = new ButtonPanel();

	buttonPanel.addButton(startButton, ButtonPanel.AFFIRMATIVE_BUTTON);
	buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

	cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
	    public void actionPerformed(ActionEvent e) {
		onCancel();
	    }
	});

	startButton.setAction(new AbstractAction(I18n.getString("button.next", "Next >>")) {

	    public void actionPerformed(ActionEvent e) {

		// With the database closed, an error is shown and no worker starts, so the wait cursor is
		// never set and needs no reset.
		if (!moneyView.getDBView().isDBOpened()) {
		    MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
		    return;
		}

		// The wait state set here is cleared only in done(), so every path through the worker has
		// to reach done().
		UiUtil.setWaiting(content, true);
		SwingWorker worker = new SwingWorker() {
		    protected Object doInBackground() throws SQLException {

			// This runs on the worker thread and reads the text field and the combo box
			// selection from there. If the query throws, avm keeps its earlier value and get()
			// in done() throws the failure again.
			avm = SearchDAO.deepTransactionSearch(moneyView, editorSearchText.getText(), (DateRange) dateRangeList.getSelectedItem());
			return avm;
		    }

		    // done() runs on the event dispatch thread, so the wait state is cleared there. A failed
		    // search shows its error and opens no results, leaving this dialog open.
		    protected void done() {

			UiUtil.setWaiting(content, false);
			try {
			    get();
			} catch (Exception e) {
			    ExceptionDialog.showException(e instanceof ExecutionException ? e.getCause() : e);
			    return;
			}
			// The results title joins the search text and the date range text with " + ", for
			// example "rent + <range text>".
			SearchResultsDialog dlg = SearchResultsDialog.createAndShowDialog(moneyView, avm, "" + editorSearchText.getText() + " + "
				+ ((DateRange) dateRangeList.getSelectedItem()).getText(), true);

			// A result of 0 from the results dialog closes this dialog with result 0. Any other
			// result leaves the search dialog open for a new query.
			if (dlg.getDialogResult() == RESULT_AFFIRMED) {
			    // Only if a transaction is selected, we close this
			    // dialog
			    setDialogResult(RESULT_AFFIRMED);
			    setVisible(false);
			    dispose();
			}

		    }
		};
		worker.execute();

	    }
	});

	// Escape runs the cancel action and Enter runs the Start action, so Enter obeys the same
	// enabled state as the button.
	setDefaultCancelAction(cancelButton.getAction());
	setDefaultAction(startButton.getAction());

	getRootPane().setDefaultButton(startButton);
	buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
	return buttonPanel;
    }

    /**
     * Gets the preferredSize attribute of the StartSearchDialog object
     * 
     * @return The preferredSize value
     */
    @Override
    public Dimension getPreferredSize() {
	return new Dimension(420, 272);
    }

    @Override
    public String getDialogOptionsName() {
	return "StartSearchDialog";
    }

    /**
     * Factory method, creates and displays StartSearchDialog
     * 
     * @param owner
     *            the owner frame
     * @return the dialog
     */
    public static StartSearchDialog createAndShowDialog(MoneyView owner, boolean exit) {
	StartSearchDialog dialog = new StartSearchDialog(owner);
	dialog.showDialog(owner, exit);
	return dialog;
    }

    /**
     * Main entry of the class. Note: This method is only here for testing during
     * development
     * 
     * @param args
     *            command line arguments
     */
    public static void main(String[] args) {
	try {
	    I18n.maybeLoad();
	    TestDBConnector.initializeCachedData();

	    LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
	    LookAndFeelFactory.installJideExtension(3);

	    Environment.setTransientProperty("_debug_flag", false);
	    createAndShowDialog(null, true);
	} catch (Exception e) {
	    ExceptionDialog.showException(e.getMessage(), e, false);
	}
    }

}
