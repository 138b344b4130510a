/*
 * Shows a dialog that lists every installed translation with the share of default-pack keys it
 * fills with a valid value, drawn by a progress-bar renderer in the table's second column. The
 * constructor runs init, which builds the label and table and fills them through updateStatus.
 * updateStatus loads the default pack into a field that onDetailsAction later passes to the detail
 * dialog. createContentPanel places the label and table built by init, so init must run first. The
 * Edit button made in createButtonPanel starts disabled; the table's selection listener enables
 * it, and Edit or a double-click opens the detail dialog for the selected row.
 */
package com.talvefen.mymoney.components.util.translation;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.model.TranslationStatusTableModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TranslationStatusDialog extends Dialog {

    /**
     * Created in createButtonPanel, not in init; the selection listener in init toggles it so it
     * is enabled only while a row is selected.
     */
    protected JButton buttonEditTranslation;
    protected JLabel labelTotalLocalizableStrings;
    protected JTable tableLanguages;
    /**
     * Set by updateStatus; if loading fails it stays null and onDetailsAction then shows no detail
     * dialog.
     */
    protected Properties defaultTranslatedProperties;

    /**
     * Instantiates a new Translation Status dialog.
     */
    public TranslationStatusDialog(MoneyView parent) {
        super(parent, I18n.getFormattedString("dialog.translationstatus.title", "Translation Status"), true);
        init();
    }

    /**
     * @see com.talvefen.mymoney.ui.dialog.Dialog#getDialogOptionsName()
     */
    @Override
    public String getDialogOptionsName() {
        return "TranslationStatusDialog";
    }

    /**
     * @see com.talvefen.mymoney.ui.dialog.Dialog#createBannerPanel()
     */
    public JComponent createBannerPanel() {
        return null;
    }

    @SuppressWarnings("serial")
	protected void init() {
        labelTotalLocalizableStrings = new JLabel();
        // The model starts with null data; updateStatus appends one row per installed language.
        tableLanguages = new JTable(new TranslationStatusTableModel(null));

        //Set specific renderer for column status
        TableColumnModel columnModel = tableLanguages.getColumnModel();
        // Column index 1 holds the completion percentage that updateStatus stores with setStatus
        // on each row.
        TableColumn column = columnModel.getColumn(1);
        column.setCellRenderer(new ProgressBarCellRenderer());

        DefaultListSelectionModel dsm = new DefaultListSelectionModel();
        // Single selection lets getSelectedRow name the one language that onDetailsAction opens.
        dsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dsm.addListSelectionListener(new ListSelectionListener() {
            //automatically called when a row is selected
            public void valueChanged(ListSelectionEvent e) {
                // getSelectedRow returns -1 once the selection is cleared, which disables the
                // button again.
                buttonEditTranslation.setEnabled(tableLanguages.getSelectedRow() >= 0);
            }
        });
        tableLanguages.setSelectionModel(dsm);

        //Updates Status
		try {
			// A failed load is reported as a message, and the dialog still opens with the rows
			// added before the failure.
			updateStatus();
		} catch (Exception e) {
            MessageBox.showMessage(e.getMessage(), moneyView);
		}

        tableLanguages.setGridColor(ColorUtil.ONENOTE_COLOR_BLUE);
        tableLanguages.setShowVerticalLines(false);

        tableLanguages.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
                    // Only a left-button double-click opens details; onDetailsAction ignores its
                    // event argument, so null is passed.
                    onDetailsAction(null);
                }
            }
        });
    }

    public ButtonPanel createButtonPanel() {
    	ButtonPanel buttonPanel = new ButtonPanel(SwingConstants.CENTER);

        JButton closeButton = ToolboxButton.createPlatformButton();
        buttonEditTranslation = ToolboxButton.createPlatformButton();

        buttonPanel.addButton(closeButton, "AFFIRMATIVE");
        buttonPanel.addButton(buttonEditTranslation, "ALTERNATIVE");

        closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The result is recorded before the dialog is hidden and disposed.
                    setDialogResult(RESULT_AFFIRMED);
                    setVisible(false);
                    dispose();
                }
            });

        buttonEditTranslation.setAction(new AbstractAction(I18n.getString("button.edit", "Edit")) {
                public void actionPerformed(ActionEvent e) {
                   onDetailsAction(e);
                }
            });

        closeButton.setHorizontalAlignment(SwingConstants.CENTER);
        closeButton.setVerticalAlignment(SwingConstants.CENTER);

        buttonEditTranslation.setHorizontalAlignment(SwingConstants.CENTER);
        buttonEditTranslation.setVerticalAlignment(SwingConstants.CENTER);
        // Starts disabled because no row is selected yet; the selection listener turns it on.
        buttonEditTranslation.setEnabled(false);

        // Registering the close action as default and making it the root pane's default button
        // lets Enter close the dialog.
        setDefaultAction(closeButton.getAction());
        getRootPane().setDefaultButton(closeButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    public JComponent createContentPanel() {
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        //Create the language statistics pane
        CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.translationstatus.stats", "Language Statistics"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageTranslationDialogGeneral");

    	pane.getContentPane().add(UiUtil.createLabeledLabel(labelTotalLocalizableStrings,
                I18n.getString("dialog.translationstatus.strings", "Localizable Strings:"), 40, false));

        pane.getContentPane().add(TableUtil.wrapTable(tableLanguages));
        content.add(pane, BorderLayout.CENTER);

        // The glue, added with VARY, takes the leftover height so the collapsible pane stays at
        // the top.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        return content;
    }

    /**
     * @throws IOException
     * @throws FileNotFoundException
     */
    protected void updateStatus() throws FileNotFoundException, IOException {
        // Each call appends rows to the model and does not clear existing ones.
        Vector<TranslatedFileProperty> listOfLanguages = AvailableTranslationsList.getInstalledTranslations(moneyView);
        TranslationStatusTableModel dtm = (TranslationStatusTableModel) tableLanguages.getModel();

        //Get default translation pack
        defaultTranslatedProperties = AvailableTranslationsList.loadTranslatedPropertiesFile(AvailableTranslationsList.defaultTranslatedPack);
        labelTotalLocalizableStrings.setText(new Integer(defaultTranslatedProperties.size() - 1).toString());

        for (TranslatedFileProperty translatedFileProperty : listOfLanguages) {
            // Every language is measured against the same default pack loaded just above.
            int percentage_language = getTranslationCompletion(defaultTranslatedProperties, translatedFileProperty);
            // Adds a data entry
            translatedFileProperty.setStatus(percentage_language);
            dtm.add(translatedFileProperty);
        }
    }

    /**
     * Get the completion percentage for a given language.
     *
     * @param defaultTranslations
     * @param translatedFileProperty
     * @return int value (percentage completion)
     * @throws IOException
     * @throws FileNotFoundException
     */
    public int getTranslationCompletion(Properties defaultTranslations, TranslatedFileProperty translatedFileProperty) throws FileNotFoundException, IOException {
        Properties props = null;
        // The language file is read again on each call; I/O errors propagate through updateStatus
        // to the message box in init.
        props = AvailableTranslationsList.loadTranslatedPropertiesFile(translatedFileProperty);
        // Held as double so the ratio below is not cut to zero by integer division.
        double size = defaultTranslations.size();
        double translated = 0;
        String key, value;
        // loop through all keys
        Enumeration<?> keys = props.keys();
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            value = (String) props.get(key);
            //count valid values of keys the default pack has
            if (defaultTranslations.containsKey(key) && StringUtils.isValid(value)) {
                translated += 1;
            }
        }

        // nothing translated
        if (translated == 0) {
            // A key counts only when the default pack contains it, so an empty default pack always
            // leaves translated at 0 and returns here; the division below therefore never divides
            // by zero.
            return (0);
        }

        // Counts only keys of the default pack that the language file gives valid values, against
        // every key of the default pack. Example: 180 valid values over 200 default keys gives
        // (180/200)*100 = 90.
        return (int) ((translated / size) * 100);
    }

    /**
     * Called when the user clicks on the Edit button or double-clicks on an item in the list.
     *
     * @param evt
     */
    protected void onDetailsAction(java.awt.event.ActionEvent evt) {
        // -1 when nothing is selected, e.g. a double-click that clears the selection or Edit
        // pressed with no row chosen.
        int row = tableLanguages.getSelectedRow();
        if (row < 0) {
            return;
        }

        //Get selected language
        TranslationStatusTableModel dtm = (TranslationStatusTableModel) tableLanguages.getModel();
        // The view row is used directly as the model index; this class sets no sorter, so the two
        // match.
        TranslatedFileProperty translatedFileProperty = dtm.getDataAt(row);

        TranslationStatusDetailDialog tsdd = new TranslationStatusDetailDialog(moneyView, true);
        // Null only when updateStatus failed to load the default pack; the detail dialog is then
        // created but not shown.
        if (defaultTranslatedProperties != null) {
            tsdd.setLanguage(translatedFileProperty, defaultTranslatedProperties);
            tsdd.showDialog(moneyView, false);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    @Override
	public Dimension getPreferredSize() {
        // A persisted size wins; otherwise 500 by 300 is scaled by UiUtil.adjustSizeByFont for the
        // current font.
        return (getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(300, this)));
    }

    /**
     * Create Dialog instance and show modal
     *
     * @param owner
     * @param exit
     */

    public static TranslationStatusDialog createAndShowDialog(MoneyView owner, boolean exit) {
    	// The constructor already ran init, so the table is filled before the dialog is shown.
    	TranslationStatusDialog dialog = new TranslationStatusDialog(owner);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    // Shows the dialog standalone for testing
    public static void main(String[] args) {

        try {

        	// A view is created first because the look-and-feel registration below reads its
        	// environment.
        	MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");

            // Translations are loaded before the dialog is built, since the dialog reads its title
            // and labels through I18n.
            I18n.maybeLoad();

            //Load db
            TestDBConnector.initializeCachedData(moneyView);

            // Sets the transient "_debug_flag" property to true on the environment before the
            // dialog is shown.
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            // exit is passed on to showDialog as given.
            createAndShowDialog(moneyView, true);
        } catch (Exception e) {
            // Any failure during standalone setup is shown in an exception dialog instead of
            // ending with a stack trace.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
