/*
 * Shows the accounts produced by an OFX, QIF or CSV import and lets the user review each one,
 * match it to an existing account and accept or cancel. One constructor parses a file on a
 * SwingWorker when the dialog is shown; the other takes accounts that were already parsed. Both
 * then call updateContent, which shows the account at downloadedIndex, tries to match it against
 * CachedAccounts, and records each matched pair in dialogResult. The Next/Previous buttons move
 * downloadedIndex, and the Match Accounts popup binds the current account by hand. Accept passes
 * dialogResult to the caller through getResult; Cancel clears it.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXNotSupported;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.invest.model.PositionTableModel;
import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.viewer.AccountsQuickViewer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Currency;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Modal review dialog. The caller reads getDialogResult() (0 means accepted, -1 means cancelled)
 * and then getResult() for the matched account pairs.
 */
public class ImportTransactionsDialog extends Dialog {

	/**
	 * All accounts from the import, in display order. It stays null if parsing failed or no
	 * constructor or setter supplied it, and every reader checks for that.
	 */
	Vector<AccountValueModel> downloadedAccounts = null;

	/**
	 * The entry at downloadedIndex, or a placeholder with id -1 when there is nothing to show.
	 * updateContent and the match popup change this object in place.
	 */
	AccountValueModel currentDownloadedAccount = null;

	/**
	 * One row per downloaded account, holding {existing account, downloaded account}. With
	 * auto-match on, Accept puts null in the existing slot. Cancel sets it to null.
	 */
	AccountValueModel[][] dialogResult = null;

	/**
	 * Index into downloadedAccounts of the account on screen. The Next/Previous actions keep it
	 * between 0 and size-1.
	 */
	int downloadedIndex = 0;

	String importFileName;

	JPanel content = new JPanel();

	JButton acceptButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	JButton nextButton = ToolboxButton.createPlatformButton();

	JButton previousButton = ToolboxButton.createPlatformButton();

	JButton matchButton;

	StyledLabel viewerAccountName = new StyledLabel();

	MJLabel viewerDownloadDate = new MJLabel();

	MJLabel viewerAccountType = new MJLabel();

	MJLabel viewerFiList = new MJLabel();

	MJLabel viewerAccountNumber = new MJLabel();

	MJLabel viewerOfxBalance = new MJLabel();

	MJLabel viewerOfxAvailableBalance = new MJLabel();

	MJLabel viewerAccountCurrency = new MJLabel();

	MJLabel viewerTranBeginDate = new MJLabel();

	MJLabel viewerTranEndDate = new MJLabel();

	AccountsQuickViewer accountsViewer;

	RegisterTable registerTable;

	PositionTable positionTable;

	MTabbedPane tabbedPane;

	CachedAccounts cachedAccounts;

	StyledLabelBuilder labelBuilder = new StyledLabelBuilder();

	/**
	 * Written by the background worker and read in done(), which runs only after doInBackground
	 * has finished.
	 */
	boolean importSuccessfull = false;

	ImportSettings importSettings;

	String unknown;

	/**
	 * Chooses the parser in importData (100, 101, 102 or 110). Mode 100 also turns on the
	 * new-transaction count alert in updateContent.
	 */
	int dialogMode = -1;

	JCheckBox checkboxAutoMatch = new JCheckBox();

	FormUtils.FocusChangeHandler focusHandler;
	
	/**
	 * Makes setupInvestmentsPositionsTable build the position table once, on the first
	 * updateContent, for all accounts together.
	 */
	boolean positionTableSetup = false;

	/**
	 * Set by scanning the accounts before the first updateContent. If it is still false at that
	 * call, the position table stays empty.
	 */
	boolean investmentsDetected = false;
	
	public ImportTransactionsDialog(final Frame owner, final String ofxFileName, final int mode) throws HeadlessException {
		// The third argument makes the dialog modal, so the caller blocks until Accept or Cancel
		// closes it.
		super(owner, I18n.getString("dialog.account.download.title", "Download transactions"), true);
		this.importFileName = ofxFileName;
		init(mode);

		// Parsing starts only when the dialog is shown, so the window and its waiting state are
		// already on screen during a slow import.
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentShown(ComponentEvent e) {

				UiUtil.setWaiting(content, true);

				SwingWorker worker = new SwingWorker() {
					@Override
					protected Object doInBackground() {

						try {
							// Runs off the event thread. Each exception type gets its own error
							// dialog, and any failure leaves importSuccessfull false so done()
							// does not render anything.
							importSuccessfull = importData();
						}
						catch( CatalinaOFXNotSupported ofxeo) {
							MessageBox.showError(I18n.getFormattedString("error.notsupported",
									"Requested functionality is not supported in this version of My Money\n{0}",
									ofxeo.getMessage()
									));
							importSuccessfull = false;  
						}
						catch (CatalinaOFXSignUpException ofxeo) {
							MessageBox.showError(I18n.getFormattedString("error.ofxdownloaderrorarg", "Unable to download OFX data\n{0}", ofxeo.getMessage()) );
							importSuccessfull = false;
						}
						catch( CatalinaOFXException ofxe ) {
							ExceptionDialog.showException( I18n.getString("error.ofxdownloaderror", "Unable to download OFX data"), ofxe );
							importSuccessfull = false;
						}
						catch( CatalinaQIFException qife ) {
							ExceptionDialog.showException( I18n.getString("error.qifdownloaderror", "Unable to download Quicken data"), qife );
							importSuccessfull = false;
						}
						catch (Exception e) {
							ExceptionDialog.showException( I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e );
							importSuccessfull = false;
						}

						return importSuccessfull;
					}

					@Override
					protected void done() {
						// done() runs on the event thread, so the Swing updates below are made
						// there. Investment detection has to finish before updateContent because
						// the position table is built only once.
						UiUtil.setWaiting(content, false);
						if( importSuccessfull && (downloadedAccounts != null) ) {
							for( AccountValueModel  avm: downloadedAccounts) {
								if( avm.containsInvestmentData()) {
									investmentsDetected = true; 
									break;
								}
							}
							if( investmentsDetected ) {
								new SimpleAlert().show(I18n.getString("info.importinvestments", "This file contains Investment data .."),AlertTypeOptions.CONFIRMATIONAL);
							}
							updateContent();
						}
					}

				};
				worker.execute();

			}

		});
	}


	public ImportTransactionsDialog (Frame owner, Vector<AccountValueModel> downloadedAccounts, int mode) {
		// Same modal dialog with no file to parse. The caller's vector is stored directly, so
		// matching later changes the caller's AccountValueModel objects.
		super(owner, I18n.getString("dialog.account.download.title", "Download transactions"), true);
		this.downloadedAccounts = downloadedAccounts;
		init(mode);

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// This constructor takes accounts that were already downloaded, so showing the
				// dialog only has to detect investment data and render them.
				if( ImportTransactionsDialog.this.downloadedAccounts != null ) {
					for( AccountValueModel avm: ImportTransactionsDialog.this.downloadedAccounts) {
						if( avm.containsInvestmentData()) {
							investmentsDetected = true;
							break;
						}
					}
				}
				updateContent();
			}
		});
	}


	/**
	 * Shared set-up for both constructors. It creates placeholder tables bound to dummy models
	 * with id -1, so they can be laid out before any account data exists.
	 */
	private void init(int mode) {
		dialogMode = mode;
		
		importSettings = new ImportSettings();
		unknown = I18n.getString("error.unknown", "Unknown");
		accountsViewer = new AccountsQuickViewer();
		registerTable = TableUtil.createSampleRegisterTable(new AccountValueModel(-1L));
		positionTable = TableUtil.createEmptyPositionTable(new PositionValueModel(null,-1L));
		cachedAccounts = CachedAccounts.getInstance();


		// Ticking auto-match enables Accept even if validation had disabled it. Unticking runs
		// validation again so Accept is enabled or disabled by the per-account state once more.
		checkboxAutoMatch.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// setEnabled(isSelected) only turns the button on here. An already enabled button
				// is left as it is until the validation below runs.
				if( !acceptButton.isEnabled() )
					acceptButton.setEnabled(checkboxAutoMatch.isSelected());
				if( !checkboxAutoMatch.isSelected()) {
					FormUtils.inplaceValidateData(ImportTransactionsDialog.this.downloadedAccounts, acceptButton );
				}
				
			}

		});

		// config the tabbed page : tab titles
		tabbedPane = new MTabbedPane() {
			@Override
			public SystemFont getOptionedFont() {
				return SystemFont.TAB_TITLE;
			}
		};

	}


	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.dialog.Dialog#getDialogOptionsName()
	 */
	@Override
	public String getDialogOptionsName() {
		return "ImportTransacitonsDialog";
	}


	/**
	 * Hints attached to the navigation buttons, which are enabled only when more than one account
	 * was imported.
	 */
	private void initComponentAnnotations() {
		String s = I18n.getString("dialog.account.download.prev", "There was more than one Account downloaded from your bank. Please press this button to preview all of the downloaded data.");
		ValidationComponentUtils.setInputHint(previousButton, s);
		ValidationComponentUtils.setInputHint(nextButton, s);
	}


	@Override
	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(
				I18n.getString("dialog.account.download.title", "Download transactions"),
				I18n.getString("dialog.account.download.title.description", "This data has been downloaded and is ready for your review.\nPlease examine the results and, if acceptable, click \"Accept\" to add it into your file."),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/download.png"));

		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);

	}



	@Override
	public JComponent createContentPanel() {

		initComponentAnnotations();
		// Vertical box layout with 2-pixel gaps. Children added with "vary" take the extra height,
		// so the transactions pane grows with the dialog.
		content.setLayout( new JideBoxLayout(content,JideBoxLayout.Y_AXIS, 2) );
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// The last argument is a persistence key, so each collapsible pane keeps its open or
		// closed state under its own name.
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.download.accntinfo", "Downloaded Account Information"),MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit.png"),"pageImportAccountInfo");

		matchButton = ToolboxButton.createPlatformButton(I18n.getString("button.matchaccounts", "Match Accounts"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
		matchButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				toggleAccountViewerState();
			}

		});
		// Receives the account id chosen in the match popup as a Long and passes it to
		// onCloseAccountViewer. An id of -1 only updates the button and data-tip state.
		matchButton.addPropertyChangeListener("MyMoneySelectedAccount", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				onCloseAccountViewer( (Long) evt.getNewValue());
			}

		});


		CellConstraints cc = new CellConstraints();
		// Two-cell row with the account name at column 2 and the Match button at column 4. The
		// trailing growing column keeps both of them left-aligned.
		PanelBuilder nameMatcher = UiUtil.getFormBuilder("2dlu,fill:p,12dlu,fill:pref,pref:GROW(1.0)", "fill:pref");
		nameMatcher.add(viewerAccountName,cc.xy(2,1));
		nameMatcher.add(matchButton,cc.xy(4,1));

		pane1.getContentPane().add(UiUtil.createLabeledComponent(nameMatcher.getPanel(),I18n.getString("dialog.account.name", "Account Name:"),null, false));
		pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerAccountType,I18n.getString("dialog.account.type", "Account Type:"),null));

		pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerFiList,I18n.getString("dialog.account.heldat", "Account held at:"),null));
		pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerAccountNumber,I18n.getString("dialog.account.number", "Account Number:"),null));
		pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerAccountCurrency,I18n.getString("dialog.account.downloaded.currency", "Account currency:"),null));
		pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerOfxBalance,I18n.getString("dialog.account.ofxbalance", "Bank reported Balance:"),null));
		pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerOfxAvailableBalance,I18n.getString("dialog.account.ofxavailablebalance", "Bank reported available funds:"),null));


		CollapsiblePane pane2 =  UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.download.traninfo", "Downloaded Transactions"),MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_e.png"),"pageImportAccountTransactions");
		pane2.getContentPane().add(UiUtil.createLabeledLabel(viewerTranBeginDate,I18n.getString("dialog.account.download.traninfo.start", "Start date:"),null,MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_next.png"),true ));
		pane2.getContentPane().add(UiUtil.createLabeledLabel(viewerTranEndDate,I18n.getString("dialog.account.download.traninfo.end", "End date:"),null,MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_previous.png"),true ));

		// add register  to pane2
		tabbedPane.addTab(I18n.getString("dialog.account.download.regular", "Regular Transactions"), null, TableUtil.wrapTable(registerTable));
		tabbedPane.addTab(I18n.getString("dialog.account.download.investment", "Investment Transactions"), null, TableUtil.wrapTable(positionTable));
 
		// need to reset the page to force the display
		tabbedPane.addChangeListener ( new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent evt) {
				AbstractOptionPage.repaintTabs(tabbedPane);
			}

		});

		AbstractOptionPage.repaintTabs(tabbedPane);
		pane2.getContentPane().add(tabbedPane,"vary");

		content.add(UiUtil.createLabeledLabel(viewerDownloadDate,I18n.getString("dialog.account.downloadedat", "Downloaded at:"),null,MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date.png"),true),"Center");
		content.add(UiUtil.createLabeledCheckbox(checkboxAutoMatch,I18n.getString("dialog.account.download.automatch", "Enable automatic Account matching:"),false), "Center");
		content.add(pane1, "Center");
		content.add(pane2,"vary");

		// Marks mandatory fields and sets up focus tracking across the finished content tree. The
		// returned handler has to be released in dispose.
		FormUtils fu= new  FormUtils(content);
		fu.updateComponentTreeMandatoryAndSeverity();   
		focusHandler = fu.initFocusHandling();

		return content;
	}


	@Override
	public void dispose() {
		// Releases the focus handler from createContentPanel before the window is disposed.
		FormUtils.resetFocusHandling(focusHandler);
		super.dispose();
	}


	public ButtonPanel createButtonPanel() {

		ButtonPanel buttonPanel = new ButtonPanel();

		acceptButton.setName("OK");
		cancelButton.setName("CANCEL");

		// The accept/cancel pair and the previous/next pair are added in the opposite order for
		// right-to-left locales.
		if( I18n.isLeftToRight() ) {
			buttonPanel.addButton(previousButton, 0);
			buttonPanel.addButton(nextButton, 1);
			buttonPanel.addButton(acceptButton, ButtonPanel.AFFIRMATIVE_BUTTON );
			buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON );
		}
		else {
			buttonPanel.addButton(acceptButton, ButtonPanel.AFFIRMATIVE_BUTTON );
			buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON );
			buttonPanel.addButton(previousButton, 0);
			buttonPanel.addButton(nextButton, 1);
		}

		cancelButton.setAction(new AbstractAction( I18n.getString("button.cancel", "Cancel") ) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null result together with dialog result -1 tells the caller that nothing
				// should be imported.
				setResult(null);
				setDialogResult(-1);
				ImportTransactionsDialog.this.setVisible(false);
				ImportTransactionsDialog.this.dispose();
			}
		});

		acceptButton.setAction(new AbstractAction( I18n.getString("button.accept", "Accept") ) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With auto-match on, the pairs from updateContent are replaced by {null,
				// downloaded} rows, one per account in list order. For 3 accounts this gives 3
				// rows that each have an empty existing slot.
				if(checkboxAutoMatch.isSelected() &&  (downloadedAccounts != null) ) {
					dialogResult= new AccountValueModel[downloadedAccounts.size()][1];
					int i = 0;
					for( AccountValueModel   downloadedAccount: downloadedAccounts) {
						AccountValueModel[] matchedAccounts = { null, downloadedAccount };
						dialogResult[i++] = matchedAccounts;
					}
				}
				setDialogResult(0);
				ImportTransactionsDialog.this.setVisible(false);
				ImportTransactionsDialog.this.dispose();
			}
		});
		// Accept starts disabled. It is enabled by validation in updateContent or by ticking
		// auto-match.
		acceptButton.setEnabled(false);

		nextButton.setAction(new AbstractAction(I18n.getString("button.next", "Next >>")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clamps at the last entry. With 3 accounts, pressing Next at index 2 stays at 2
				// and updateContent runs again.
				if( downloadedIndex   >= downloadedAccounts.size() -1) {
					downloadedIndex  = downloadedAccounts.size() -1;
				}
				else {
					downloadedIndex ++;
				}
				updateContent();
			}
		});

		previousButton.setAction(new AbstractAction(I18n.getString("button.previous", "<< Previous")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clamps at 0 in the same way, then shows the account again.
				if( downloadedIndex  <= 0) {
					downloadedIndex  = 0;
				}
				else {
					downloadedIndex --;
				}
				updateContent();
			}
		});

		// Wires the cancel and accept actions as the dialog's default keyboard actions, with
		// Accept as the root pane's default button.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(acceptButton.getAction());
		this.getRootPane().setDefaultButton(acceptButton);

		// Both navigation buttons stay disabled unless switchScrollButtonState finds more than one
		// account.
		nextButton.setEnabled(false);
		previousButton.setEnabled(false);

		buttonPanel.setBorder( UiUtil.getButtonPanelBorder() );

		return buttonPanel;
	}


	/**
	 * Gets preferred size of the dialog.
	 *
	 * @return the preferred size.
	 */
	@Override
	public Dimension getPreferredSize() {

		// Uses the size saved for this dialog if there is one, otherwise the layout's computed
		// size.
		return getPersistedPreferredSize()  !=  null ? getPersistedPreferredSize()   : super.getPreferredSize();
	}



	public void setResult( AccountValueModel[][] results ) {
		dialogResult = results;
	}


	public AccountValueModel[][] getResult() {
		return dialogResult;
	}


	/**
	 * Loads the import settings from properties, then parses importFileName with the parser chosen
	 * by dialogMode. Any other mode leaves downloadedAccounts unchanged and still returns true.
	 * OFX and QIF exceptions go to the caller, while file errors are shown here and return false.
	 */
	public boolean importData() throws CatalinaOFXException, CatalinaQIFException {
		ImportSettingsUtil.initializeFromProperties(importSettings);
		try {
			if( dialogMode == 100 ) {
				// load from ofx file
				downloadedAccounts= ImportHelper.importOfxData(importFileName, importSettings);
			}
			if( dialogMode == 101 ) {
				// load from qif file
				downloadedAccounts= ImportHelper.importQifData(importFileName, importSettings);
			}
			if( dialogMode == 102 ) {
				downloadedAccounts = ImportHelper.importCsvData(importFileName, importSettings);
			}
			if( dialogMode == 110 ) {
				downloadedAccounts = ImportHelper.importCsv12Data(importFileName, importSettings);
			}
			
			return true;
		}
		catch (FileNotFoundException fnf) {
			MessageBox.showError(I18n.getFormattedString("error.filenotfound", "File: {0} is not found", importFileName ));
			return false;
		}
		catch(IOException ioe) {
			MessageBox.showError(I18n.getFormattedString("error.filenotaccessible", "File: {0} is not accesible", importFileName ));
			return false;
		}

	}

	/**
	 * Redraws the whole view for the account at downloadedIndex. That includes labels, the
	 * register table, one-time position-table setup, automatic matching, recording the result
	 * pair, validation and the navigation buttons.
	 */
	public void updateContent() {

		viewerAccountName.clearStyleRanges();

		// An empty or missing list is shown as a placeholder account with id -1, so the code below
		// still has an object to read from.
		if(  (downloadedAccounts == null) || (downloadedAccounts.size()  == 0) ) {
			currentDownloadedAccount = new AccountValueModel(-1L);
		}
		else {
			currentDownloadedAccount = downloadedAccounts.get(downloadedIndex);
		}

		viewerAccountType.setText( currentDownloadedAccount.getType() != null ? currentDownloadedAccount.getType().getText() : unknown);
		viewerAccountNumber.setText( currentDownloadedAccount.getAccountNumber() );
		// The currency code comes from the account locale, for example a United States locale
		// shows USD. Without a locale the text is "Unknown".
		viewerAccountCurrency.setText( currentDownloadedAccount.getAccountLocale() != null ? Currency.getInstance(currentDownloadedAccount.getAccountLocale()).getCurrencyCode() : unknown );
		viewerOfxBalance.setText(LocalizedDataFormatter.format(Double.valueOf(currentDownloadedAccount.getOfxBalance()), 2, I18n.getSystemLocale()) + " " +
				I18n.getString("dialog.account.reportedat", "reported at:") + " " + DateUtil.toSafeString(currentDownloadedAccount.getOfxBalanceDate()));
		// The available amount shown is the bank balance if the reported available funds are zero
		// or less. Otherwise it is the smaller of the two. Balance 500 with available 300 shows
		// 300, with available 800 shows 500, and with available 0 shows 500.
		viewerOfxAvailableBalance.setText(LocalizedDataFormatter.format(Double.valueOf( (currentDownloadedAccount.getOfxAvailableBalance() <= 0.00) ? currentDownloadedAccount.getOfxBalance() : Math.min(currentDownloadedAccount.getOfxBalance(), currentDownloadedAccount.getOfxAvailableBalance())), 2, I18n.getSystemLocale())  + " " +
				I18n.getString("dialog.account.reportedat", "reported at:") + " " + DateUtil.toSafeString(currentDownloadedAccount.getOfxAvailableBalanceDate()));

		viewerDownloadDate.setText(DateUtil.toSafeString(currentDownloadedAccount.getOfxDownloadDate()));
		viewerTranBeginDate.setText(DateUtil.toSafeString(currentDownloadedAccount.getOfxDownloadStartDate()));
		viewerTranEndDate.setText( DateUtil.toSafeString(currentDownloadedAccount.getOfxDownloadEndDate()));

		// update the registerTables
		registerTable.setModel(new RegisterTableModelSortable(new RegisterTableModel(currentDownloadedAccount)));
		// Columns are formatted for the account's own locale, falling back to the system locale.
		// The new model is then sorted on column 1 in ascending order.
		registerTable.adjustColumns( currentDownloadedAccount.getAccountLocale() != null ? currentDownloadedAccount.getAccountLocale() : 	I18n.getSystemLocale() );
		((RegisterTableModelSortable)registerTable.getModel()).sortColumn(1, true);
		registerTable.setToolTipEnabled(true);

		// setup Positions/Investment table
		setupInvestmentsPositionsTable();
		
		// Automatic matching runs only for accounts not yet processed. Marking the account
		// processed means a match, and its mode-100 alert, happens once per account even as the
		// user pages back and forth.
		if( !currentDownloadedAccount.isProcessed()) {
			AccountValueModel existingAccount = cachedAccounts.match(currentDownloadedAccount);
			if( existingAccount != null ) {
				currentDownloadedAccount.setId(existingAccount.getId());
				currentDownloadedAccount.setName(existingAccount.getName());
				currentDownloadedAccount.setHeldAt(existingAccount.getHeldAt());
				currentDownloadedAccount.setProcessed(true);

				if( dialogMode == 100 ) {
					// Mode 100 counts how many downloaded transactions are new compared with the
					// matched account and reports the count in an alert.
					int newTransactions = ImportHelper.quickOfxNewTransactionsCheck(existingAccount, currentDownloadedAccount);
					if( newTransactions == 0 ) {
						new SimpleAlert().show(this,
								I18n.getFormattedString("info.ofxnonewtransactions", "There are no new transactions posted to {0}",
										existingAccount.getName()),
										AlertTypeOptions.CRITICAL);
					}
					else {
						new SimpleAlert().show(this,
								I18n.getFormattedString("info.ofxtransactions", "There are {0} new transactions posted to {1}",
										newTransactions,
										existingAccount.getName()),
										AlertTypeOptions.CRITICAL);
					}
				}
			}
		}
		if( currentDownloadedAccount.isProcessed()) {
			labelBuilder.configure(viewerAccountName, "{" + StringUtils.labelEscape(currentDownloadedAccount.getName()) + " :font:blue, b}");
			viewerFiList.setText(currentDownloadedAccount.getHeldAt() != null ? currentDownloadedAccount.getHeldAt().getName() : unknown);
			// The result array is created on the first matched account and sized to the whole
			// list, so each index can be filled as the user visits that account.
			if( dialogResult == null )
				dialogResult= new AccountValueModel[downloadedAccounts.size()][1];
			AccountValueModel[] matchedAccounts = { null, null };
			AccountValueModel existingAccount = cachedAccounts.get(currentDownloadedAccount.getId());
			// The synonyms string is the account number and the account code joined by a comma.
			// Number 1234 and code ABC give "1234,ABC". A code alone gives ",ABC".
			String matchedAccountSynonyms = "";
			if( StringUtils.isValid(currentDownloadedAccount.getAccountNumber())) {
				matchedAccountSynonyms = currentDownloadedAccount.getAccountNumber();
			}
			if( StringUtils.isValid(currentDownloadedAccount.getAccountCode())) {
				matchedAccountSynonyms += "," + currentDownloadedAccount.getAccountCode(); 
			}
			// The synonyms are written onto the cached existing account object itself, which is
			// then stored as slot 0 of this account's result row.
			existingAccount.setSynonyms(matchedAccountSynonyms);
			matchedAccounts[0] = existingAccount;
			matchedAccounts[1] = currentDownloadedAccount;
			dialogResult[downloadedIndex ] = matchedAccounts;
		}
		else {
			// Unmatched accounts are shown in blue bold with a red waved decoration, followed by
			// the escaped institution name when one is known.
			String heldAtName = ( (currentDownloadedAccount.getHeldAt() != null ) && ( StringUtils.isValid(currentDownloadedAccount.getHeldAt().getName())) ) ? StringUtils.labelEscape(currentDownloadedAccount.getHeldAt().getName()) : null;
			String unknownAccount = "{" + ( StringUtils.isValid(currentDownloadedAccount.getName()) ? currentDownloadedAccount.getName() : unknown) + " :font:blue, b, l:red, waved} " +
			( StringUtils.isValid(heldAtName) ? ("{" + heldAtName + " :font:blue, sp }") :"");
			labelBuilder.configure(viewerAccountName, unknownAccount);
			viewerFiList.setText(unknown);
		}

		// Validation across all downloaded accounts decides whether Accept is enabled.
		FormUtils.inplaceValidateData(downloadedAccounts, acceptButton);

		switchScrollButtonState();
	}


	/**
	 * Merges every investment transaction from all positions in all portfolios of all accounts
	 * into one pseudo position with id -1. That lets a single table list them together. Without
	 * investment data the table gets an empty model instead.
	 */
	private void setupInvestmentsPositionsTable() {
		if( positionTableSetup )
			return;
		positionTableSetup = true;
		PositionValueModel pseudoPosition = null;
		if( (downloadedAccounts != null) && investmentsDetected ) {
			pseudoPosition = new PositionValueModel(null, -1L);
			for( AccountValueModel avm: downloadedAccounts ) {
				if( avm.getPortfolios() != null ) {
					for( PortfolioValueModel pvm: avm.getPortfolios() ) {
						if( pvm.getPositions() != null ) {
							for( PositionValueModel  position: pvm.getPositions()) {
								if( position.getTransactions() != null ) {
									for( InvestmentTransactionValueModel itvm: position.getTransactions() ) {
										pseudoPosition.addTransaction(itvm);
									}
								}
							}
						}
					}
				}
			}
		}	
		if( pseudoPosition != null ) {	
			positionTable.setModel(new PositionTableModelSortable(new PositionTableModel(pseudoPosition)));
			positionTable.adjustColumns(I18n.getSystemLocale());
			positionTable.setAccount(null);
			// The first row is selected only when there is one, because selecting row 0 of an
			// empty table would throw.
			if( positionTable.getModel().getRowCount() > 0) 
				positionTable.setRowSelectionInterval(0, 0);
			
		}
		else {
			positionTable.setModel(new PositionTableModelSortable(new PositionTableModel(null)));
			positionTable.setAccount(null);
			positionTable.adjustColumns(I18n.getSystemLocale());
			positionTable.setPosition(new PositionValueModel(null, -1L));
		}
	}
	
	/**
	 * Navigation makes sense only with two or more accounts.
	 */
	private boolean isDownloadedResultScrollable() {
		return  ( (downloadedAccounts != null) &&	(downloadedAccounts.size() > 1) );
	}


	/**
	 * Disables Next on the last index and Previous on index 0. With a single account or none, the
	 * buttons keep the disabled state set in createButtonPanel.
	 */
	private void switchScrollButtonState() {
		if(isDownloadedResultScrollable()) {
			if( downloadedIndex   >= downloadedAccounts.size() -1) {
				nextButton.setEnabled(false);
			}
			else {
				nextButton.setEnabled(true);
			}

			if( downloadedIndex  > 0) {
				previousButton.setEnabled(true); 
			}
			else {
				previousButton.setEnabled(false);
			}
		}
	}




	/**
	 * Opens or closes the account-matching popup next to the Match button. Register table data
	 * tips are turned off while the popup is open and turned back on when it closes.
	 */
	protected void toggleAccountViewerState() {
		if( accountsViewer.isShowing() ) {
			accountsViewer.hidePopup(true);
			matchButton.setSelected(false);
			DataTipManager.get().register(registerTable);
		}
		else {
			accountsViewer.showViewer(matchButton, currentDownloadedAccount);
			matchButton.setSelected(true);
			DataTipManager.get().unregister(registerTable);
		}
	}

	/**
	 * Brings the Match button's selected state and the data tips back in line with whether the
	 * popup is still showing. A real id then binds the current account to that cached account,
	 * marks it processed and redraws the view so the pair is recorded.
	 */
	protected void onCloseAccountViewer(long selectedAccountId)   {
		if( accountsViewer.isShowing() ) {
			matchButton.setSelected(true);
			DataTipManager.get().unregister(registerTable);
		}
		else {
			matchButton.setSelected(false);
			DataTipManager.get().register(registerTable);
		}
		if( (currentDownloadedAccount != null) && (selectedAccountId != -1)) {
			currentDownloadedAccount.setId(selectedAccountId);
			currentDownloadedAccount.setName(cachedAccounts.get(selectedAccountId).getName());
			currentDownloadedAccount.setHeldAt(cachedAccounts.get(selectedAccountId).getHeldAt()); 
			currentDownloadedAccount.setProcessed(true);
			updateContent();
		}

	}

	/**
	 * Builds the dialog in file-parsing mode and shows it. Parsing starts once the window appears.
	 */
	public static ImportTransactionsDialog createAndShowDialog(Frame owner, String importFileName, int mode, boolean exit) {
		ImportTransactionsDialog dialog = new ImportTransactionsDialog(owner, importFileName, mode);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Builds the dialog from already parsed accounts and shows it.
	 */
	public static ImportTransactionsDialog createAndShowDialog(Frame owner, Vector<AccountValueModel> downloadedAccounts, int mode, boolean exit) {
		ImportTransactionsDialog dialog = new ImportTransactionsDialog(owner, downloadedAccounts, mode);
		dialog.showDialog(owner, exit);
		return dialog;
	}


	public ImportSettings getImportSettings() {
		return importSettings;
	}


	public void setImportSettings(ImportSettings importSettings) {
		this.importSettings = importSettings;
	}


	public Vector<AccountValueModel> getDownloadedAccounts() {
		return downloadedAccounts;
	}


	/**
	 * Has effect only before updateContent runs. Later calls do not redraw the view or resize
	 * dialogResult.
	 */
	public void setDownloadedAccounts(Vector<AccountValueModel> downloadedAccounts) {
		this.downloadedAccounts = downloadedAccounts;
	}


	/**
	 * Stand-alone harness that sets up the look and feel, translations, cached test data and
	 * configuration. It then opens the dialog on a QIF test file in mode 101 and, on Accept,
	 * passes the result pairs to SystemActionHub as the event source.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					Money.unlockJideLicense();
					Money.registerLookAndFeel();
					Money.reRegisterSystemColors("HomeStead");
					Environment.setTransientProperty("_debug_flag", Boolean.valueOf(true));
					I18n.maybeLoad();
					TestDBConnector.initializeCachedData();

					Environment.LoadConfigurationFile( Constants.Config.DEFAULT_CONFIG);
					String runTimeDir = FileUtil.getRuntimeDirectory();
					String testFileName =  runTimeDir + "/testdata/qif/brooklinetest.qif";
					ImportTransactionsDialog  d = ImportTransactionsDialog.createAndShowDialog(null, testFileName, 101 , true);
					int result = d.getDialogResult();
					if( result == 0) {
						SystemActionHub.routeCommand(100, new ActionEvent(d.getResult(), 100, null));
					}
				}
				catch( Exception e) {
					ExceptionDialog.showException(e.getMessage(), e, false);
				}
			}

		});
	}

}
