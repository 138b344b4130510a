/*
 * Runs a modal Swing form that creates a new security (financial instrument) or edits an existing
 * one. The constructor builds a working SecurityValueModel from the caller's model, or a fresh one
 * with id -1, prepares the editors and wires the data source list, the lookup button and ticker
 * validation. createContentPanel must run before the form is used, because it fills the category
 * combo, lays out the panes and sets up focus handling that dispose later releases. Lookup
 * resolves the typed ticker on a SwingWorker and writes the match into the shared working model.
 * OK copies every editor into that model and exposes it through getResult, while Cancel leaves the
 * result null.
 */
package com.talvefen.invest.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.SecuritySymbolType;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.components.InvestmentDataSourceList;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

public class AddSecurityInstrumentDialog extends Dialog {
	/**
	 * Working model that every editor reads from and writes into; built by the copy constructor
	 * from the caller's model, or new with id -1 when none is given.
	 */
	SecurityValueModel security = null;

	/**
	 * Value returned by getResult: null until OK is pressed, and set back to null by Cancel.
	 */
	SecurityValueModel dialogResult = null;

	/**
	 * Its enabled state follows name validity in inplaceValidateData, and its icon signals whether
	 * the ticker has been resolved.
	 */
	JButton okButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	// main
	JFormattedTextField editorSecurityName = new JFormattedTextField();

	JFormattedTextField editorQuoteNormalizer = new JFormattedTextField();

	ReadOnlyComboBox editorSecurityCategory = new ReadOnlyComboBox();

	AutoResizingTextArea editorComments = new AutoResizingTextArea();

	JTextField editorTicker = new JTextField();

	JTextField editorExchange = new JTextField();

	JTextField editorCUSIP = new JTextField();

	JTextField editorISIN = new JTextField();

	JTextField editorSEDOL = new JTextField();

	JTextField editorRIC = new JTextField();

	JTextField editorWPK = new JTextField();

	JTextField editorValoren = new JTextField();

	JTextField editorOptionsTicker = new JTextField();

	/**
	 * Built in the constructor because it needs the owner view.
	 */
	CountryCurrencyList editorSecurityLocale;

	JCheckBox editorFavorite = new JCheckBox();

	JCheckBox editorTaxP = new JCheckBox();

	JCheckBox editorTaxB = new JCheckBox();

	JCheckBox editorTaxVAT = new JCheckBox();

	/**
	 * Assigned later in the constructor; resolves the ticker typed in editorTicker against the
	 * data source selected in dataSourceViewer.
	 */
	JButton buttonLookupSymbol;

	InvestmentDataSourceList dataSourceViewer;

	/**
	 * Source currently chosen for quotes: seeded from the existing data contract, replaced on each
	 * selection change and read again from the list when OK is pressed.
	 */
	InvestmentDataSourceDomainModel dataSource;

	JPanel content = new JPanel();

	/**
	 * Returned by createContentPanel's focus setup and handed back to FormUtils in dispose.
	 */
	FormUtils.FocusChangeHandler focusHandler;

	/**
	 * Colour captured at construction so a valid ticker field can be set back to it after being
	 * shown as invalid.
	 */
	Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();

	public AddSecurityInstrumentDialog(MoneyView owner, SecurityValueModel existing) throws HeadlessException {
		// The edit title is used only when a model is passed in and its id is not -1; for example,
		// null or id -1 both give the "add new" title.
		super(
				owner,
				existing != null && existing.getId() != -1 ? I18n.getFormattedString("dialog.addsecurity.title.edit", "Edit {0} information", existing.getName()) : I18n.getString("dialog.addsecurity.title.new", "Add a new Security (Financial Instrument)"),
				true);

		// Id -1 marks a security that has not been saved; createBannerPanel and the favourite
		// default both test for it.
		if (existing == null) {
			this.security = new SecurityValueModel(owner, -1);
		} else {
			this.security = new SecurityValueModel(existing); // clone
		}

		editorSecurityLocale = new CountryCurrencyList(owner);

		// Preselects the security's own locale when the model is valid, and the system locale
		// otherwise.
		if (security.isValid()) {
			editorSecurityLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(security.getLocale(), owner));
		} else {
			editorSecurityLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemLocale(), owner));
		}

		// The quote normalizer accepts only integers; the formatter and the input verifier come
		// from the same formatter class, so they accept the same text.
		editorQuoteNormalizer.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(editorQuoteNormalizer, owner)));
		editorQuoteNormalizer.setInputVerifier(new IntegerFormatter(editorQuoteNormalizer, owner).new fieldVerifier());

		if (SystemUtil.isMacOs()) {
			editorComments.setUI(new QuaquaTextAreaUI());
		}

		// FI Data Contract
		if (security.getDataContract() != null && security.getDataContract().getDataSource() != null) {
			this.dataSource = security.getDataContract().getDataSource();
		}

		// Picking a different source re-enables lookup, clears the comments and exchange shown,
		// and drops the resolved icon from OK, because they came from the previous source. It then
		// stores the choice and loads that source's contract into the working model.
		dataSourceViewer = new InvestmentDataSourceList(owner) {
			@Override
			public void onSelectionChanged(InvestmentDataSourceDomainModel newSelection) {
				buttonLookupSymbol.setEnabled(true);
				editorComments.setText("");
				editorExchange.setText("");
				okButton.setIcon(null);
				dataSource = newSelection;
				security.loadDataSourceContract(dataSource);
			}
		};

		UiUtil.setDialogFormComponentBorder(editorSecurityName);
		UiUtil.setDialogFormComponentBorder(editorComments);
		UiUtil.setDialogFormComponentBorder(editorTicker);
		UiUtil.setDialogFormComponentBorder(editorExchange);
		UiUtil.setDialogFormComponentBorder(editorFavorite);

		UiUtil.setDialogFormComponentBorder(editorCUSIP);
		UiUtil.setDialogFormComponentBorder(editorISIN);
		UiUtil.setDialogFormComponentBorder(editorSEDOL);
		UiUtil.setDialogFormComponentBorder(editorRIC);
		UiUtil.setDialogFormComponentBorder(editorWPK);
		UiUtil.setDialogFormComponentBorder(editorValoren);
		UiUtil.setDialogFormComponentBorder(editorOptionsTicker);

		UiUtil.setDialogFormComponentBorder(editorTaxP);
		UiUtil.setDialogFormComponentBorder(editorTaxB);
		UiUtil.setDialogFormComponentBorder(editorTaxVAT);

		UiUtil.setDialogFormComponentBorder(editorQuoteNormalizer);

		// The two combo boxes use the border variant that takes extra arguments, unlike the text
		// fields and checkboxes above.
		UiUtil.setDialogFormComponentBorder(editorSecurityCategory, 1, 0);
		UiUtil.setDialogFormComponentBorder(editorSecurityLocale, 1, 0);

		buttonLookupSymbol = ToolboxButton.createPlatformButton(I18n.getString("dialog.addsecurity.lookup", "Lookup Symbol"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_go.png"));
		buttonLookupSymbol.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An empty ticker shows an error and disables the button; typing in the ticker
				// calls inplaceValidateData, which enables it again.
				if (!StringUtils.isValid(editorTicker.getText())) {
					MessageBox.showError(I18n.getString("dialog.addsecurity.errornoticker", "Please type in a ticker to resolve"), moneyView);
					buttonLookupSymbol.setEnabled(false);
					return;
				}

				// The content is marked as waiting before the worker starts; done() clears the
				// flag whatever the outcome.
				UiUtil.setWaiting(content, true);
				SwingWorker<Void, Object> worker = new SwingWorker<Void, Object>() {
					@Override
					protected Void doInBackground() {
						// Checks the stripped ticker, which is the same form that is passed to the
						// resolver below.
						if (!StringUtils.isValid(StringUtils.stripToEmpty(editorTicker.getText()))) {
							UiUtil.setWaiting(content, false);
							MessageBox.showError(I18n.getString("dialog.addsecurity.errornoticker", "Please type in a ticker to resolve"), moneyView);
							return null;
						}

						// The resolver call runs on the worker thread, so a slow server does not
						// freeze the event thread.
						SecurityDomainModel sdm = resolveSecurityByTicker(StringUtils.stripToEmpty(editorTicker.getText()));

						// On a match the model is marked resolved and takes the ticker, exchange
						// and BBID, and the instrument's name goes into comments. With no match,
						// the exchange and the resolved flag are cleared.
						if (sdm != null) {
							security.setResolved(true);
							security.setTicker(sdm.getTicker());
							security.setStockExchange(sdm.getStockExchange());
							security.setComments(sdm.getName());
							security.setBBID(sdm.getBBID());
						} else {
							security.setStockExchange(null);
							security.setResolved(false);
						}

						return null;
					}

					@Override
					protected void done() {
						UiUtil.setWaiting(content, false);

						if (!security.isResolved()) {
							MessageBox.showError(I18n.getFormattedString("dialog.addsecurity.errorresolve", "Your search for: {0} did not match any financial instruments. Please try refining your search.", editorTicker.getText()), moneyView);
							security.setStockExchange(null);
							security.setComments(null);
							okButton.setIcon(null);
						} else {
							editorTicker.setText(security.getTicker());
							okButton.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"));
						}

						editorComments.setText(security.getComments());
						editorExchange.setText(security.getStockExchange());
					}
				};
				worker.execute();
			}

		});

		// Lookup starts enabled only if the data source list already has a selection.
		buttonLookupSymbol.setEnabled(((InvestmentDataSourceDomainModel) dataSourceViewer.getSelectedItem()) != null);

		// Every insert, remove or attribute change in the ticker field runs validation again, so
		// the lookup button and the field colour follow the text as it is typed.
		editorTicker.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				inplaceValidateData();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				inplaceValidateData();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				inplaceValidateData();
			}
		});

	}

	@Override
	public String getDialogOptionsName() {
		// Key under which the base dialog stores its options; changing it would detach options
		// stored earlier.
		return "AddTickerSymbolDialog";
	}

	/**
	 * Called first by createContentPanel. Sets hint texts, marks the name as the only mandatory
	 * field, fills the category combo with every SecurityCategory value, sizes the comments area
	 * to grow from 1 to 4 rows and installs a string formatter and verifier on the name field.
	 */
	private void initComponentAnnotations() {
		ValidationComponentUtils.setInputHint(editorSecurityName, I18n.getString("dialog.addsecurity.name.description", "Please provide a descriptive name so you can easily identify it later.\n This is the only required field on this form."));
		ValidationComponentUtils.setInputHint(editorSecurityCategory, I18n.getString("dialog.addsecurity.type.description", "Please select a type of Security you are setting up"));
		ValidationComponentUtils.setInputHint(editorExchange, I18n.getString("dialog.addsecurity.exchange.description", "Stock Exchange codes are resolved automatically after security lookup"));
		ValidationComponentUtils.setInputHint(editorComments, I18n.getString("dialog.addsecurity.comments.description", "Enter comments for this Security.Hit enter to expand the box as needed."));
		ValidationComponentUtils.setInputHint(editorSecurityLocale, I18n.getString("dialog.addsecurity.locale.description", "What is the currency denomination of this security"));
		ValidationComponentUtils.setInputHint(editorQuoteNormalizer, I18n.getString("dialog.addsecurity.quotenormalizer.description", "Downloaded quotes will be divided by this number: if you need to normalize your quotes, for example to convert from pence to pound, please use this field to provide a conversion ratio."));

		ValidationComponentUtils.setMandatory(editorSecurityName, true);

		// The model must be set before the preferred size is recalculated, so the width fits the
		// longest category.
		editorSecurityCategory.setModel(new DefaultComboBoxModel(SecurityCategory.values()));
		editorSecurityCategory.recalcEditorComponentPrefferedSize();

		editorComments.setMinRows(1);
		editorComments.setMaxRows(4);
		editorComments.setRows(1);
		editorComments.setColumns(20);
		editorComments.setText(security.getComments());

		editorSecurityName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorSecurityName)));
		editorSecurityName.setInputVerifier(new StringFormatter(editorSecurityName).new fieldVerifier());
	}

	public JComponent createBannerPanel() {
		String title;
		// Unlike the constructor's title, this choice depends only on the id, because security is
		// never null here.
		if (security.getId() == -1) {
			title = I18n.getString("dialog.addsecurity.title.new", "Add a new Security (Financial Instrument)");
		} else {
			title = I18n.getFormattedString("dialog.addsecurity.title.edit", "Edit {0} information", security.getName());
		}
		BannerPanel headerPanel = new BannerPanel(title, I18n.getString("dialog.addsecurity.title.description",
				"If you don't know the symbol for something you want to track, you can look up any stock, mutual fund, or market index by name.\n"
				+ "For example, some of the U.S. Stock symbols are \n" + "BAC - Bank of America\n" + "BRK-B - Berkshire Hathaway (class B shares)\n" + "MSFT - Microsoft"), MIconsFactory.getImageIcon("resources/icons/appicons/64x64/stocks.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel); // return the banner panel
	}

	public JComponent createContentPanel() {
		// Annotations must run first so the category combo has its values before
		// createLabeledComboBox selects security.getCategory() in it.
		initComponentAnnotations();

		content.setLayout(new JideBoxLayout(content, 1, 2));

		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// The key passed as the last argument stores whether this pane is expanded, keeping that
		// state from one opening to the next.
		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageAddTickerGeneral");

		pane.getContentPane().add(UiUtil.createLabeledTextField(editorSecurityName, I18n.getString("dialog.addsecurity.name", "Security Name:"), security.getName(), 20));
		pane.getContentPane().add(UiUtil.createLabeledComboBox(editorSecurityCategory, I18n.getString("dialog.addsecurity.type", "Security Type:"), security.getCategory()));

		JPanel findSymbolPanel = new JPanel(new BorderLayout(0, 2));
		findSymbolPanel.add(editorTicker, BorderLayout.WEST);
		findSymbolPanel.add(UiUtil.createRigidArea(), BorderLayout.CENTER);
		findSymbolPanel.add(buttonLookupSymbol, BorderLayout.EAST);

		editorTicker.setColumns(10);
		editorTicker.setText(security.getTicker());

		pane.getContentPane().add(UiUtil.createLabeledComponent(findSymbolPanel, I18n.getString("dialog.addsecurity.symbol", "Ticker Symbol:"), true));
		// Preselects the known data source, or nothing when none was found in the contract.
		pane.getContentPane().add(UiUtil.createLabeledComboBox(dataSourceViewer, I18n.getString("dialog.addsecurity.datasource", "Data Source:"), dataSource != null ? dataSource : null));
		pane.getContentPane().add(UiUtil.createLabeledTextField(editorExchange, I18n.getString("dialog.addsecurity.exchange", "Stock Exchange:"), security.getStockExchange(), 10));
		// Falls back to the system locale when the security has none.
		pane.getContentPane().add(UiUtil.createLabeledComboBox(editorSecurityLocale, I18n.getString("dialog.addsecurity.country", "Country/Currency:"), security.getLocale() == null ? new LocaleItem(I18n.getSystemLocale()) : new LocaleItem(security
				.getLocale())));
		pane.getContentPane().add(UiUtil.createLabeledComponent(editorComments, I18n.getString("dialog.account.comments", "Comments:"), true));
		// New securities (id -1) start marked as favourite; existing ones show their stored flag.
		pane.getContentPane().add(UiUtil.createLabeledCheckbox(editorFavorite, I18n.getString("dialog.account.fav", "Mark as favorite:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png"), security.getId() == -1 ? true : security.isFavorite()));
		// The double factor is shown as its integer part, for example 100.0 appears as "100" and
		// 2.5 as "2".
		pane.getContentPane().add(UiUtil.createLabeledTextField(editorQuoteNormalizer, I18n.getString("dialog.addsecurity.quotenormalizer", "Downloaded quote normaliser:"), "" + new Double(security.getQuoteNormalizerFactor()).intValue(), 6));

		CollapsiblePane panePaneTAX = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.fi.taxtracking", "Tax Tracking Options"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tax.png"), "pageTickerTax");

		// All three tax checkboxes start unchecked whatever the model holds.
		panePaneTAX.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxVAT, I18n.getString("dialog.fi.taxvat", "Track for VAT reports:"), false));
		panePaneTAX.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxP, I18n.getString("dialog.fi.taxp", "Track for Personal Tax reports:"), false));
		panePaneTAX.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxB, I18n.getString("dialog.fi.taxb", "Track for Business Tax reports:"), false));

		CollapsiblePane paneAdvanced = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.addsecurity.advanced", "Advanced Options"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/equalizer-pencil.png"), "pageSecuritySetupAdvanced");

		paneAdvanced.getContentPane().add(UiUtil.createLabeledTextField(editorCUSIP, SecuritySymbolType.CUSIP.getText(), security.getCUSIP(), 8));
		paneAdvanced.getContentPane().add(UiUtil.createLabeledTextField(editorISIN, SecuritySymbolType.ISIN.getText(), security.getISIN(), 8));
		paneAdvanced.getContentPane().add(UiUtil.createLabeledTextField(editorSEDOL, SecuritySymbolType.SEDOL.getText(), security.getSEDOL(), 8));
		paneAdvanced.getContentPane().add(UiUtil.createLabeledTextField(editorOptionsTicker, SecuritySymbolType.OPTIONSYMBOL.getText(), security.getOptionsTicker(), 8));
		paneAdvanced.getContentPane().add(UiUtil.createLabeledTextField(editorValoren, SecuritySymbolType.VALOREN.getText(), security.getVALOREN(), 8));
		paneAdvanced.getContentPane().add(UiUtil.createLabeledTextField(editorWPK, SecuritySymbolType.WPK.getText(), security.getWPK(), 8));

		// Advanced identifiers start hidden; if the collapse is vetoed, the pane is simply left as
		// it is.
		try {
			paneAdvanced.setCollapsed(true);
		} catch (PropertyVetoException e) {
		}

		setInitFocusedComponent(editorSecurityName);

		content.add(pane, BorderLayout.CENTER);
		content.add(panePaneTAX, BorderLayout.CENTER);
		content.add(paneAdvanced, BorderLayout.CENTER);
		// Glue marked VARY takes any spare height, so the panes stay packed at the top.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		FormUtils fu = new FormUtils(content);

		// Sets up the name field's validation against OK, then runs this class's check once so
		// both buttons and the ticker colour match the initial values.
		FormUtils.inplaceValidateData(this.editorSecurityName, this.okButton);
		inplaceValidateData();

		fu.updateComponentTreeMandatoryAndSeverity();
		// Kept so dispose can remove the focus listeners installed here.
		focusHandler = fu.initFocusHandling();

		return UiUtil.createSimpleScrollableForm(content);
	}

	/**
	 * 
	 * This is used for removing all focus listeners in the tree.
	 * 
	 */
	@Override
	public void dispose() {
		// Focus listeners are released before the window is torn down.
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}

	/**
	 * Creates the button panel shown at the bottom of the dialog.
	 * 
	 * @return the button panel
	 */
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();

		okButton.setName("OK");
		cancelButton.setName("CANCEL");

		buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears the result and marks the dialog cancelled, then hides and disposes it
				// through EDTrunner. Exceptions from setVisible are ignored so dispose still runs.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				new EDTrunner() {
					@Override
					public void edtCode() {
						try {
							setVisible(false);
						} catch (Exception ignored) {
						}
						dispose();
					}
				}.run();
			}
		});

		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Ignores the action while OK is disabled, for example when it is reached through
				// the default action with an invalid name.
				if (!okButton.isEnabled()) {
					// ? - weird - we shouldn't be here
					return;
				}

				// Assumes the locale combo has a selected LocaleItem; a null selection would throw
				// here.
				security.setLocale(((LocaleItem) editorSecurityLocale.getSelectedItem()).getLocale());
				security.setComments(StringUtils.stripToEmpty(editorComments.getText()));
				security.setFavorite(editorFavorite.isSelected());
				security.setCategory((SecurityCategory) editorSecurityCategory.getSelectedItem());
				// The old name is recorded before the new one overwrites it.
				security.setPreviousName(security.getName());
				security.setName(StringUtils.stripToEmpty(editorSecurityName.getText()));
				security.setCUSIP(StringUtils.stripToEmpty(editorCUSIP.getText()));
				security.setISIN(StringUtils.stripToEmpty(editorISIN.getText()));
				security.setSEDOL(StringUtils.stripToEmpty(editorSEDOL.getText()));
				security.setWPK(StringUtils.stripToEmpty(editorWPK.getText()));
				security.setVALOREN(StringUtils.stripToEmpty(editorValoren.getText()));
				security.setOptionsTicker(StringUtils.stripToEmpty(editorOptionsTicker.getText()));

				// An unresolved security keeps no ticker, exchange or comments; this also discards
				// the comments copied a few lines above.
				if (!security.isResolved()) {
					security.setTicker(null);
					security.setStockExchange(null);
					security.setComments(null);
				}

				// The factor is stored only when the verifier accepts the text and commitEdit
				// yields an Integer; otherwise the previous factor stays. For example, "abc"
				// leaves the old value, and a ParseException is ignored the same way.
				if (editorQuoteNormalizer.getInputVerifier().verify(editorQuoteNormalizer)) {
					try {
						editorQuoteNormalizer.commitEdit();
						int newValue;
						if (editorQuoteNormalizer.getValue() != null && editorQuoteNormalizer.getValue() instanceof Integer) {
							newValue = (Integer) editorQuoteNormalizer.getValue();
							security.setQuoteNormalizerFactor(newValue);
						}
					} catch (ParseException ex) {
					}
				}

				// Reads the list again rather than trusting the field; the contract id is the
				// source's id narrowed to int.
				dataSource = (InvestmentDataSourceDomainModel) dataSourceViewer.getSelectedItem();
				if (dataSource != null) {
					security.setDataContractId(new Long(dataSource.getId()).intValue());
					security.loadDataSourceContract(dataSource);
				}

				// The result is set before the window closes, so a caller reading getResult after
				// showDialog sees it.
				setResult(security);
				setDialogResult(RESULT_AFFIRMED);

				// Same close sequence as Cancel: hide, ignore any exception, then dispose.
				new EDTrunner() {
					@Override
					public void edtCode() {
						try {
							setVisible(false);
						} catch (Exception ignored) {
						}
						dispose();
					}
				}.run();

			}
		});

		// A security that is already resolved and has a data contract shows the resolved icon from
		// the start.
		if (security.isResolved() && security.getDataContract() != null) {
			okButton.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"));
		}

		// Registers both actions as the dialog's default and cancel actions and makes OK the root
		// pane's default button, so Enter triggers OK.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());

		getRootPane().setDefaultButton(okButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	/**
	 * The lookup button follows ticker validity and OK follows name validity; the value returned
	 * is OK's state only. An empty ticker also paints the field with the invalid colour, without
	 * blocking OK.
	 */
	public boolean inplaceValidateData() {
		boolean validTicker = StringUtils.isValid(editorTicker.getText());
		boolean validName = StringUtils.isValid(editorSecurityName.getText());

		FormUtils.inplaceValidateData(buttonLookupSymbol, validTicker);

		final boolean valid = FormUtils.inplaceValidateData(okButton, validName);

		if (validTicker) {
			editorTicker.setBackground(textfieldBackgroundColor);
		} else {
			editorTicker.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
		}

		return valid;
	}

	/**
	 * Stores the value that getResult returns; OK passes the working model and Cancel passes null.
	 */
	public void setResult(SecurityValueModel sdm) {
		this.dialogResult = sdm;
	}

	public SecurityValueModel getResult() {
		return this.dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// A size stored for this dialog wins; otherwise the default is 480 by 680, scaled to the
		// font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(480, this), UiUtil.adjustSizeByFont(680, this));
	}

	/**
	 * Runs on the lookup worker thread and asks the shared ticker server to check the ticker
	 * against the currently selected source; null means no match.
	 */
	protected SecurityDomainModel resolveSecurityByTicker(String ticker) {
		MTHTickerServer server = MTHTickerServer.getInstance();
		return server.validateSecurity(moneyView, (InvestmentDataSourceDomainModel) this.dataSourceViewer.getSelectedItem(), ticker);
	}

	/**
	 * Creates and shows the dialog.
	 */
	public static AddSecurityInstrumentDialog createAndShowDialog(MoneyView owner, SecurityValueModel svm, boolean exit) {
		AddSecurityInstrumentDialog dialog = new AddSecurityInstrumentDialog(owner, svm);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Creates and shows the dialog.
	 */
	public static AddSecurityInstrumentDialog createAndShowDialog(MoneyView owner, long securityId, boolean exit) {
		// An id that is not in the security cache returns null and no dialog is shown.
		SecurityValueModel svm = CachedSecurities.getInstance(owner).get(securityId);

		if (svm != null) {
			return createAndShowDialog(owner, svm, exit);
		} else {
			return null;
		}
	}

	/** for testing */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			AddSecurityInstrumentDialog d = createAndShowDialog(moneyView, null, true);
			System.out.println("Dialog returned result: " + d.getResult());
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

}
