/*
 * Shows a modal dialog that prints deposit slips for one account through JasperReports. The
 * constructor sets up the formatted fields and the account selector, and createContentPanel and
 * createButtonPanel build the form. The Print action checks the date pattern, fills the shared
 * reportParameters and gathers copies of the account's pending deposits. It rejects the batch if
 * any amount is not positive, then prints each copy with printChecks, which finds a compiled
 * "depositslip." template through getAvailablePrintChecksFiles. Once the user confirms the
 * printout, the printed copies are merged back into the account and the dialog closes as affirmed.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.EnglishNumberSpeller;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ConsoleUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

@SuppressWarnings("serial")
public class PrintDepositSlipsDialog extends Dialog {

	/**
	 * Both buttons get their actions only in createButtonPanel; inplaceValidateData switches
	 * printButton's enabled state as the selected account changes.
	 */
	JButton printButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();

	/**
	 * Holds a SimpleDateFormat pattern; the text is checked only when Print is pressed, not while
	 * typing.
	 */
	JFormattedTextField editorReportDateFormat = new JFormattedTextField();
	JFormattedTextField editorStartingCheckNumber = new JFormattedTextField();
	JCheckBox boxGenerateBarcode = new JCheckBox();
	/**
	 * Its selection is copied into the account field by the listener set up in the constructor.
	 */
	AccountComboBox listAccounts;

	/**
	 * The account whose deposits are printed; inplaceValidateData enables Print only when it is
	 * non-null and valid.
	 */
	AccountValueModel account;
	File reportFile;

	/**
	 * Fills each printable copy's spelled-out amount in getPrintableTransactions.
	 */
	EnglishNumberSpeller numberSpeller = new EnglishNumberSpeller();
	/**
	 * Shared by every report fill in printChecks and returned by getResult; the Close action
	 * replaces it with null.
	 */
	JasperReportParameters reportParameters = new JasperReportParameters();
	JPanel content = new JPanel();
	/**
	 * Kept as a field because it is registered on the static FormUtils.keyboardFocusManager in
	 * createContentPanel.
	 */
	FormUtils.FocusChangeHandler focusHandler;

	@Override
	public String getDialogOptionsName() {
		return "PrintDepositSlipsDialog";
	}

	/**
	 * The passed account is preselected in the combo box, so the dialog opens already working on
	 * it.
	 */
	public PrintDepositSlipsDialog( final Frame owner, final AccountValueModel account) throws HeadlessException {
		super(owner, I18n.getString("dialog.printdeposit.title", "Print Deposit Slips"), true);

		editorReportDateFormat.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorReportDateFormat)));
		// The verifier comes from a second StringFormatter instance, not the one inside the
		// formatter factory.
		editorReportDateFormat.setInputVerifier( (new StringFormatter(editorReportDateFormat)).new fieldVerifier());

		editorStartingCheckNumber.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(editorStartingCheckNumber)));
		editorStartingCheckNumber.setInputVerifier( (new IntegerFormatter(editorStartingCheckNumber)).new fieldVerifier());

		this.account = account;

		listAccounts = new AccountComboBox();
		listAccounts.setSelectedItem(account);
		listAccounts.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Keeps the account field in step with the combo box and re-checks it at once, so
				// Print is disabled as soon as an invalid account is chosen.
				PrintDepositSlipsDialog.this.account = PrintDepositSlipsDialog.this.listAccounts.getSelectedAccount();
				inplaceValidateData(PrintDepositSlipsDialog.this.printButton);
			}
		});

		UiUtil.setDialogFormComponentBorder(listAccounts);
		UiUtil.setDialogFormComponentBorder(editorReportDateFormat);
		UiUtil.setDialogFormComponentBorder(editorStartingCheckNumber);
	}

	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.printdeposit.title", "Print Deposit Slips"),
		                                          I18n.getString("dialog.printcheck.desc",
		        "My Money can print checks on pre-printed check blanks that already contain MICR LINE, typically your bank routing number and your account number. " +
				"For tamper proofing and tracking reasons My Money can place a barcode identification tracker containing account number and a check number to your final printed check.")
		        , MIconsFactory.getImageIcon("resources/icons/appicons/64x64/printcheck.png"));
		// Reuses the check-printing description keys, so the banner text speaks of checks, not
		// deposit slips.
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

		return Office2kPanel.wrap(headerPanel);
	}

	public JComponent createContentPanel() {

		// Vertical box layout with a gap of 2 between the stacked children.
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS,  2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// Its expanded or collapsed state is persisted under the key "pageCheckPrintParameters".
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane( I18n.getString("dialog.printdeposit.custom",
		        "Customize Deposit printing"), MIconsFactory.getImageIcon("resources/icons/appicons/32x32/check.png"), "pageCheckPrintParameters");

		pane1.getContentPane().add( UiUtil.createLabeledComponent(listAccounts,
		                                                     I18n.getString("dialog.printcheck.account", "Select Working Account:"), false));

		// The initial tick comes from the PrintCheckBarcode property, defaulting to true; the
		// Print action writes the choice back as Y/N.
		pane1.getContentPane().add( UiUtil.createLabeledCheckbox(boxGenerateBarcode,
		                                                    I18n.getString("dialog.printcheck.barcode", "Generate Barcode trackers:"),
		                                                    Environment.getBooleanProperty("PrintCheckBarcode", true)));

		// The default pattern is the stored PrintCheckDateFormat; if that is absent, the localized
		// pattern of the system-locale date style mapped from RegisterDateFormat is used. The
		// field is 20 columns wide.
		pane1.add(UiUtil.createLabeledTextField(editorReportDateFormat, I18n.getString("dialog.printcheck.checkdateformat", "Check Date Format:"),
		                Environment.getProperty("PrintCheckDateFormat", ((SimpleDateFormat) DateFormat.getDateInstance(LocalizedDataFormatter.stringToDateFormat(Environment.getProperty("RegisterDateFormat")), I18n.getSystemLocale())).toLocalizedPattern()), 20));


		content.add(pane1, "Center");
		// The glue takes the leftover height (VARY), so the collapsible pane stays at the top when
		// the dialog grows.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		// initialize as invalid and force mandatory

		inplaceValidateData(printButton);

		FormUtils fu = new FormUtils( content);
		// Marks mandatory fields and their severity across the whole content tree before the focus
		// handler starts re-checking.
		fu.updateComponentTreeMandatoryAndSeverity( );
		// Re-runs validation on every focus change, so the Print button follows the account's
		// validity while the user moves between fields.
		focusHandler = fu.new FocusChangeHandler( ){

			@Override
			public void inplaceValidateData( ) {
				PrintDepositSlipsDialog.this.inplaceValidateData(PrintDepositSlipsDialog.this.printButton);
			}
		};
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);

		return content;
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel(4);
		buttonPanel.addButton(printButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Nulls the result so getResult returns null after Close, even if an earlier print
				// filled the parameters.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				dispose();
			}

		});

		printButton.setAction(new AbstractAction(I18n.getString("button.print", "Print")) {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Validation runs again at click time; with DisableDialogValidation set it always
				// passes.
				if (inplaceValidateData(PrintDepositSlipsDialog.this.printButton)) {
					// check if the date pattern is valid
					try {
						// Building and using the format rejects bad patterns; for example
						// "yyyy-MM-dd" passes, while "qq" throws IllegalArgumentException because
						// q is not a pattern letter.
						SimpleDateFormat tmp = new SimpleDateFormat(editorReportDateFormat.getText());
						tmp.format(new Date());

					} catch (Exception e1) {

						MessageBox.showError(I18n.getFormattedString("error.invaliddatepattern",
						    "Invalid date pattern:{0}, please reenter\nYou may use yyyy for years, MM for month, dd for days and HH:mm for hours and minutes",
						        editorReportDateFormat.getText()));
						// Returning leaves the dialog open so the user can correct the pattern.
						return;
					}

					// filling parameters structure

					reportParameters.setReportDateFormat(editorReportDateFormat.getText());
					reportParameters.setReportPrintBarCode(boxGenerateBarcode.isSelected());
			
					// Stays empty if the styles file cannot be found or rebuilt, because the
					// IOException below is swallowed.
					String styleFileName = "";
					try {
						String precompiledChecksRoot = Environment.getUserCheckCompiledHome();
						File styleFile = PrintCheckDialog.getReportStylesSystemFile(precompiledChecksRoot);
						if (styleFile.exists() == false) {
							// A missing styles file is regenerated in the compiled-checks folder
							// before its path is used.
							styleFile = PrintCheckDialog.rebuildCheckStylesFile( precompiledChecksRoot);
						}
						styleFileName = styleFile.getAbsolutePath();
					} catch (IOException e3) {
					}

					reportParameters.setReportStylesFile(styleFileName);
					try {
						// Failing to save these preferences is ignored, so printing still goes
						// ahead.
						Environment.setProperty("PrintCheckBarcode", StringUtils.convertBooleanToYN(boxGenerateBarcode.isSelected()));
						Environment.setProperty("PrintCheckDateFormat", reportParameters.getReportDateFormat());
					} catch (Exception ignored) {
					}

					if (Environment.getBooleanProperty("DisableDialogValidation", false)) {
						// Dumps the filled parameters to the console only when
						// DisableDialogValidation is on.
						ConsoleUtil.out( reportParameters.toString());
					}
					
					// The cast holds because getPrintableTransactions always builds an ArrayList.
					ArrayList<TransactionValueModel> printableTransactions = (ArrayList<TransactionValueModel>) getPrintableTransactions( account );
					if (printableTransactions == null || printableTransactions.size() <= 0) {
						MessageBox.showMessage(I18n.getFormattedString("dialog.printdeposit.nocheckspending", "{0} does not have deposits to be printed", account.getName()));
						return;
					}
					// Checks every slip before any is printed, so one bad entry stops the whole
					// batch before paper is used. For example, splits of 20.12, 134.12 and -5 give
					// a positive total, but the -5 split still stops the run.
					for (TransactionValueModel tvm: printableTransactions){
						if (tvm.getAmount() <= 0){
							MessageBox.showMessage(I18n.getFormattedString("dialog.printdeposit.negativeamout", "Unable to print deposit slip for negative amount {0}", tvm.getAmount()));
							return;
						}
						// Split parts are inspected only when there are two or more; a single
						// split is covered by the total check above.
						if( tvm.getSplits().size() > 1 ){
							for (SplitEntryDomainModel split : tvm.getSplits()) {
				                if (split.getAmount() <=  0) {
									MessageBox.showMessage(I18n.getFormattedString("dialog.printdeposit.negativeamout", "Unable to print deposit slip for negative amount {0}", split.getAmount()));
									return;
				                }
				            }
						}	
					}
					
					// Stops at the first slip that fails; slips already printed stay printed, and
					// nothing is merged into the account.
					for (TransactionValueModel tvm: printableTransactions){
						if (printChecks(tvm) == false){
							return;
						}
						// Clears the check number on the printed copy before it is merged back.
						tvm.setCheckNumber("");
					}
					
					// confirming that all checks were printed correctly
					int finalReply = MessageBox
					        .showConfirmPrintCheck( I18n.getFormattedString("dialog.printcheck.printmsg",
					            "If printing was satisfactory click the \"{0}\" button; if you need to reprint please click on \"{1}\" ",
					            I18n.getString("button.finish", "Finish"), I18n.getString("button.back", "<< Back")) );

					// Only a YES answer saves and closes; any other reply leaves the dialog open
					// so the batch can be printed again.
					if (finalReply == JOptionPane.YES_OPTION) {
						// save printed checks back to the register
						AccountDAO.mergePrintedChecks(account, printableTransactions);
						setDialogResult(RESULT_AFFIRMED);
						dispose();
					} 
				}
			}

		});

		// Escape triggers Close and Enter triggers Print, because Print is also the root pane's
		// default button.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(printButton.getAction());
		getRootPane().setDefaultButton(printButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	public boolean inplaceValidateData(final JComponent co) {

		// When validation is disabled it returns true without touching the component's enabled
		// state.
		if (Environment.getBooleanProperty("DisableDialogValidation", false)) {
			return true;
		}

		boolean valid = (null != account) && account.isValid();
		co.setEnabled(valid);
		return valid;
	}

	// Return all output parameters as JasperReportParameters

	public void setResult(final JasperReportParameters s) {
		// Replaces the shared parameter object that printChecks and getResult use.
		this.reportParameters = s;
	}

	public JasperReportParameters getResult() {
		return reportParameters;
	}

	@Override
	public Dimension getPreferredSize() {
		// Falls back to 500 by 420, scaled for the current font, when no size has been persisted.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(420, this));
	}
	
	public boolean printChecks(final TransactionValueModel tvm) {
		// Looks for a compiled template whose file name contains "depositslip." and ends in
		// "jasper".
		File usDepositTemplate = getAvailablePrintChecksFiles( "depositslip.");

		// A missing or unreadable template is reported as an install error, and false stops the
		// caller's print loop.
		if (usDepositTemplate == null || !usDepositTemplate.canRead()) {
			MessageBox.showMessage(I18n.getString("error.installerror",
			    "Required system component is not found or corrupted\nPlease reinstall the application"));
			return false;
		}
		try {
			// The report is filled to a temporary file and then loaded back as a JasperPrint; the
			// file is removed at JVM exit.
			File tempReport = FileUtil.createTempFile();
			tempReport.deleteOnExit();
			// The transaction goes in both as a report parameter and as the only row of the bean
			// data source.
			reportParameters.setReportTransaction(tvm);
			JasperFillManager.fillReportToFile(usDepositTemplate.getAbsolutePath(), tempReport.getAbsolutePath(), reportParameters,
			        new JRBeanCollectionDataSource( new ArrayList<TransactionValueModel>(){{add(tvm);}}) );

			JasperPrint printout = (JasperPrint) JRLoader.loadObject(tempReport.getAbsolutePath());

			if (printout != null) {
				// The false argument prints straight to the default printer without showing a
				// print dialog.
				JasperPrintManager.printReport(printout, false);
			}

		} catch (JRException e) {
			// try to recover corrupted template if necessary
			if (e.getCause() instanceof StreamCorruptedException) {
				(new SimpleAlert()).show(I18n.getFormattedString("button.rebuilding", "Rebuilding {0} ..", usDepositTemplate.getName()), AlertTypeOptions.CRITICAL);
				// After a rebuild the method goes on to return true, so the caller moves on to the
				// next transaction.
				PrintCheckDialog.rebuildJasperChecks();
			} else {
				// Any other report error is shown, and false stops the remaining slips.
				ExceptionDialog.showException( e);
				return false;
			}
		} catch (Exception e) {
			ExceptionDialog.showException( e);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the first compiled template matching checkType, rebuilding all templates when none
	 * exist or a jrxml source is newer.
	 */
	protected File getAvailablePrintChecksFiles( final String checkType) {

		String precompiledChecksRoot = "";
		try {
			// If the compiled-checks folder cannot be determined, the error is shown and null is
			// returned.
			precompiledChecksRoot = Environment.getUserCheckCompiledHome();
		} catch (IOException e1) {
			MessageBox.showError(e1.getMessage());
			return null;
		}


		File[] roots = FileUtil.listFiles(new File(precompiledChecksRoot).getAbsolutePath(), new FilenameFilter() {
			@Override
			public boolean accept(final File dir, final String name) {
				return StringUtils.isValid(name) && name.contains(checkType)  && name.endsWith("jasper");
			}
		});

		// If no compiled template matches, all templates are rebuilt once and the folder is listed
		// again.
		if ((roots == null) || (roots.length < 1)) {
			if (!PrintCheckDialog.rebuildJasperChecks()) {
				return null;
			}
			roots = FileUtil.listFiles(new File(precompiledChecksRoot).getAbsolutePath(), new FilenameFilter() {
				@Override
				public boolean accept(final File dir, final String name) {
					return StringUtils.isValid(name) && name.contains(checkType) && name.endsWith("jasper");
				}
			});
		}

		// rebuild the compiled templates when their jrxml sources are newer

		String checksSrcRoot = FileUtil.terminatePath(Environment.getApplicationRoot()) + Constants.SYS_PRINTCHECKS_FOLDER;

		// Each compiled file is paired with the source of the same name with its extension
		// replaced by jrxml, in the application's print-checks folder.
		for (File compiledFile : roots) {
			File jrxmlFile = new File(checksSrcRoot + File.separator + FileUtil.replaceExtension(compiledFile.getName(), "jrxml"));
			// A missing or unreadable source aborts the lookup with null.
			if ((!jrxmlFile.exists()) || (!jrxmlFile.canRead())) {
				return null;
			}
			// The first compiled file older than its source triggers a full rebuild and a fresh
			// listing; break stops further date comparisons.
			if ((new Date(jrxmlFile.lastModified())).after(new Date(compiledFile.lastModified()))) {
				if (!PrintCheckDialog.rebuildJasperChecks()) {
					return null;
				}
				// recheck after rebuilding
				roots = FileUtil.listFiles(new File(precompiledChecksRoot).getAbsolutePath(), new FilenameFilter() {
					@Override
					public boolean accept(final File dir, final String name) {
						return StringUtils.isValid(name) && name.contains(checkType) && name.endsWith("jasper");
					}
				});
				break;
			}
		}
		// Which match counts as first depends on the order returned by FileUtil.listFiles.
		return roots[0];
	}

	/**
	 * Keeps only transactions in PRINTING state that are either deposits or splits with a positive
	 * total, and returns copies with the amount spelled out in words.
	 */
	public List<TransactionValueModel> getPrintableTransactions(final AccountValueModel avm) {
		List<TransactionValueModel> printableTransactions = new ArrayList<TransactionValueModel>();
		// Iterates over a clone of the transactions Vector, so changes to the account's list
		// during the loop do not affect it.
		for (TransactionValueModel tvm : (Vector<TransactionValueModel>) avm.getTransactions().clone()) {
			// only deposits waiting to be printed
			if (tvm.getTransactionState() == TransactionState.PRINTING &&
			    ( tvm.getTransactionType() == TransactionType.DEPOSIT ||
			    (tvm.getTransactionType() == TransactionType.SPLIT && tvm.getAmount() > 0))) {
				// Works on a copy so the register entry is untouched until mergePrintedChecks
				// saves the printed result.
				TransactionValueModel tobePrinted = new TransactionValueModel(tvm);
				tobePrinted.setSpelledAmount(numberSpeller.convert(tobePrinted.getAmount(), false));
				printableTransactions.add(tobePrinted);
			}
		}
		return printableTransactions;
	}

	/**
	 * Builds the dialog for the given account, shows it, and returns it so the caller can read
	 * getDialogResult and getResult.
	 */
	public static PrintDepositSlipsDialog showDialog(final Frame owner, final AccountValueModel avm, final boolean closeOnExit) {
		PrintDepositSlipsDialog dialog = new PrintDepositSlipsDialog(owner, avm);
		dialog.showDialog(owner, closeOnExit);
		return dialog;
	}

	@SuppressWarnings("serial")
	public static void main(final String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");

			TestDBConnector.initializeCachedData();

			// The transaction is put in PRINTING state as a SPLIT so getPrintableTransactions
			// selects it, provided its total is positive.
			TransactionValueModel tvm = (TransactionValueModel) ((AccountValueModel) CachedAccounts.getInstance().getCachedData().get(0)).getTransactions().get(0);
			tvm.setTransactionState(TransactionState.PRINTING);
			tvm.setTransactionType( TransactionType.SPLIT );

			SplitEntryDomainModel split1 = tvm.getSplits().get(0);
			// With the two added splits the parts are 20.12, 134.12 and 20, all positive, so the
			// amount checks in the Print action pass.
			split1.setAmount(20.12);
			split1.setPayee(CachedPayees.getInstance().get(MathUtil.nextRandomInt(8)));
			tvm.addSplit(new SplitEntryDomainModel(Long.valueOf(-1), Long.valueOf(-1)){{
				setAmount(134.12);
				setPayee(CachedPayees.getInstance().get(MathUtil.nextRandomInt(8)));
			}});
			tvm.addSplit(new SplitEntryDomainModel(Long.valueOf(-1), Long.valueOf(-1)){{
				setAmount(20d);
				setPayee(CachedPayees.getInstance().get(MathUtil.nextRandomInt(8)));
			}});
			// Recomputes the transaction amount after its splits change.
			tvm.recalcTransactionAmount();

			Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			Environment.setTransientProperty("_debug_flag", true);
			Environment.getBooleanProperty("DisableDialogValidation", true);

			// The first cached account is the one whose transaction was just modified.
			PrintDepositSlipsDialog d = showDialog(null, (AccountValueModel) CachedAccounts.getInstance().getCachedData().get(0), true);

			if (d.getDialogResult() == RESULT_AFFIRMED) {

				// Prints fields of the returned parameters after an affirmed close.
				System.out.println("Dialog returned payees: " + d.getResult().getReportPayees());
				System.out.println("Dialog returned accounts: " + d.getResult().getReportAccounts());
				System.out.println("Dialog returned categories: " + d.getResult().getReportCategories());
				System.out.println("Dialog returned subcategories: " + d.getResult().getReportSubCategories());
				System.out.println("Report Dates are: " + d.getResult().getReportDateFrom() + " to " + d.getResult().getReportDateTo());
				Double amt = 0.12;
				MathUtil.fastMoneyRound(Math.abs(amt));
			}

		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}

}
