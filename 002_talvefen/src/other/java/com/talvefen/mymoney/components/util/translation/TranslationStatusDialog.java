/*
 * Lists each installed translation with how complete it is against the default translation pack,
 * and opens an editor for the chosen language. init builds the table and fills it through
 * updateStatus, which loads the default properties, keeps them in defaultTranslatedProperties and
 * scores each language with getTranslationCompletion. The Edit button and a double click both go
 * to onDetailsAction, which hands the chosen row and the stored default set to a new
 * TranslationStatusDetailDialog. The Edit button stays disabled until the selection listener sees
 * a selected row.
 */
package com.talvefen.mymoney.components.util.translation;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.model.TranslationStatusTableModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class displays all the languages available and its corresponding
 * percentage of completion of their properties. When double clicked
 * on the table opens a translation status details dialog, which has the
 * details for the actual translations available.
 *
 */
public class TranslationStatusDialog extends Dialog {

	protected JButton buttonEditTranslation;
	protected JLabel labelTotalLocalizableStrings;
	protected JTable tableLanguages;
	/**
	 * Filled by updateStatus and reused by onDetailsAction, so the detail dialog gets the same
	 * default keys the percentages were computed from.
	 */
	protected Properties defaultTranslatedProperties;

	public TranslationStatusDialog(Frame parent) {
		super(parent, I18n.getFormattedString("dialog.translationstatus.title",
				"Translation Status"), true);
		init();
	}

	@Override
	public String getDialogOptionsName() {
		return "TranslationStatusDialog";
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	protected void init() {
		labelTotalLocalizableStrings = new JLabel();

		// The model starts with no data; rows are only appended later by updateStatus.
		tableLanguages = new JTable(new TranslationStatusTableModel(null));

		TableColumnModel tcm = tableLanguages.getColumnModel();
		TableColumn tc = tcm.getColumn(1);

		// Column 1 draws the percentage stored on each row through setStatus as a progress bar.
		tc.setCellRenderer(new ProgressBarCellRenderer());

		DefaultListSelectionModel dsm = new DefaultListSelectionModel();
		dsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dsm.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// getSelectedRow returns -1 when the selection is cleared, which disables Edit
				// again.
				buttonEditTranslation.setEnabled(tableLanguages.getSelectedRow() >= 0);
			}
		});

		tableLanguages.setSelectionModel(dsm);
		try {
			// A failure here is only shown as a message, so the dialog still opens, keeping
			// whatever rows were added before the failure.
			updateStatus();
		} catch (Exception e) {
			MessageBox.showMessage(e.getMessage());
		}
		tableLanguages.setGridColor(ColorUtil.ONENOTE_COLOR_BLUE);
		tableLanguages.setShowVerticalLines(false);

		tableLanguages.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				// Only a left double click opens the details; the event is passed as null because
				// onDetailsAction never reads it.
				if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
					onDetailsAction(null);
				}
			}
		});
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel(0);
		JButton closeButton = ToolboxButton.createPlatformButton();

		buttonEditTranslation = ToolboxButton.createPlatformButton();

		buttonPanel.addButton(closeButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(buttonEditTranslation, ButtonPanel.ALTERNATIVE_BUTTON);

		closeButton.setAction(new AbstractAction(I18n.getString("button.close",
				"Close")) {

			public void actionPerformed(ActionEvent e) {
				setDialogResult(JOptionPane.OK_OPTION);
				setVisible(false);
				dispose();
			}
		});

		buttonEditTranslation.setAction(new AbstractAction(I18n.getString(
				"button.edit", "Edit")) {

			public void actionPerformed(ActionEvent e) {
				TranslationStatusDialog.this.onDetailsAction(e);
			}
		});

		closeButton.setHorizontalAlignment(SwingConstants.CENTER);
		closeButton.setVerticalAlignment(SwingConstants.CENTER);
		buttonEditTranslation.setHorizontalAlignment(SwingConstants.CENTER);
		buttonEditTranslation.setVerticalAlignment(SwingConstants.CENTER);
		// Disabled at first because no row is selected yet; the selection listener in init turns
		// it on.
		buttonEditTranslation.setEnabled(false);

		setDefaultAction(closeButton.getAction());
		getRootPane().setDefaultButton(closeButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString(
				"dialog.translationstatus.stats", "Language Statistics"), MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/edit.png"),
				"pageTranslationDialogGeneral");

		pane.getContentPane().add(
				UiUtil.createLabeledLabel(labelTotalLocalizableStrings, I18n.getString(
						"dialog.translationstatus.strings", "Localizable Strings:"), 40,
						false));

		pane.getContentPane().add(TableUtil.wrapTable(tableLanguages));

		content.add(pane, "Center");

		// Once added it will expand all the space available
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		return content;
	}

	/**
	 * Updates the contents of the table with the all available languages and its
	 * corresponding percentage of completion of the total section available in
	 * the property file.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	protected void updateStatus() throws FileNotFoundException, IOException {
		Vector<TranslatedFileProperty> listOfLanguages = AvailableTranslationsList
				.getInstalledTranslations();
		TranslationStatusTableModel dtm = (TranslationStatusTableModel) tableLanguages
				.getModel();
		// The default pack is loaded on each call and replaces the stored set, which the editor
		// uses later.
		defaultTranslatedProperties = AvailableTranslationsList
				.loadTranslatedPropertiesFile(AvailableTranslationsList.defaultTranslatedPack);

		// Makes a lookup for all the languages available and calculates the
		// completion % of their corresponding property keys translated
		labelTotalLocalizableStrings.setText(new Integer(defaultTranslatedProperties
				.size() - 1).toString());

		for (TranslatedFileProperty translatedFileProperty : listOfLanguages) {
			// Each language gets its percentage stored on it before being added, so the progress
			// bar renderer can read it from the model.
			int percentage_language = getTranslationCompletion(defaultTranslatedProperties,
					translatedFileProperty);
			translatedFileProperty.setStatus(percentage_language);
			dtm.add(translatedFileProperty);
		}
	}

	/**
	 * Compares the default translation text and returns the complete % of that
	 * particular language
	 * 
	 * @param defaultTranslations
	 * @param translatedFileProperty
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public int getTranslationCompletion(Properties defaultTranslations,
			TranslatedFileProperty translatedFileProperty)
			throws FileNotFoundException, IOException {
		Properties p = null;

		p = AvailableTranslationsList
				.loadTranslatedPropertiesFile(translatedFileProperty);

		// The denominator is the full default key count, so keys the language file lacks count as
		// untranslated.
		double size = defaultTranslations.size();
		double translated = 0d;
		Enumeration<?> e = p.keys();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String val = (String) p.get(key);

			// A key counts only if the default pack also has it and its translated value is valid;
			// extra keys found only in the language file add nothing.
			if (defaultTranslations.containsKey(key) && StringUtils.isValid(val)) {
				translated++;
			}
		}

		// When nothing matches, including an empty default pack where no key can match, this
		// returns before the division, so it never divides zero by zero.
		if (translated == 0d) {
			return 0;
		}

		// The cast truncates, for example 150 of 200 keys gives 75 and 199 of 200 gives 99.5,
		// shown as 99, so a language reaches 100 only when every default key is translated.
		return (int) ((translated / size) * 100);
	}

	/**
	 * Will open up translation status detail dialog containing all the
	 * translation details and its corresponding properties key names when double
	 * clicked on the table.
	 * 
	 * @param evt
	 */
	protected void onDetailsAction(ActionEvent evt) {
		int row = tableLanguages.getSelectedRow();

		// Nothing happens without a selected row, for example after a double click that did not
		// select one.
		if (row < 0) {
			return;
		}

		TranslationStatusTableModel dtm = (TranslationStatusTableModel) tableLanguages
				.getModel();
		TranslatedFileProperty translatedFileProperty = dtm.getDataAt(row);

		// A new detail dialog is built on every call, owned by this dialog's owner frame, so edits
		// from an earlier visit are reloaded from disk by setLanguage.
		TranslationStatusDetailDialog tsdd = new TranslationStatusDetailDialog(
				getOwner(), true);

		// If the default pack was never loaded the detail dialog is created but not shown.
		if (defaultTranslatedProperties != null) {
			tsdd.setLanguage(translatedFileProperty, defaultTranslatedProperties);
			// setLanguage must run before showDialog because the detail dialog's content panel
			// reads the language description.
			tsdd.showDialog(getOwner(), false);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// A size saved from an earlier session wins; otherwise 500 by 300 is scaled to the current
		// font.
		return (getPersistedPreferredSize() != null ? getPersistedPreferredSize()
				: new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil
						.adjustSizeByFont(300, this)));
	}

	/**
	 * Creates an instance of this class and displays it in a modal dialog.
	 */
	public static TranslationStatusDialog createAndShowDialog(Frame owner,
			boolean exit) {
		TranslationStatusDialog dialog = new TranslationStatusDialog(owner);
		// The exit flag is passed straight to showDialog.
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Standalone launcher for this dialog: it prepares the look and feel, colors, translations and
	 * cached test data before showing it.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			// Sets the debug flag only in the environment's transient properties.
			Environment.setTransientProperty("_debug_flag", true);
			createAndShowDialog(null, true);
		} catch (Exception e) {
			// Any setup failure is reported in an exception dialog instead of ending main with a
			// stack trace.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
