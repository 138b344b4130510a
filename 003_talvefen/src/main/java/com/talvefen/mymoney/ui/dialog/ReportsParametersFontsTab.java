/*
 * Shows the report fonts as an editable property table and keeps them in the resolvedReportFonts
 * vector, which is shared with whoever calls getResolvedReportFonts. On creation, fonts are loaded
 * from the saved report styles file, or the system report fonts are used, and the table is built
 * from that vector. An edit in the table writes the new Font back into the vector. Both an edit
 * and the restore button set the generate-styles flag on the parameters that the subclass
 * supplies. The table never reads the vector by itself, so rebuildFontsTable must run after every
 * change to the vector.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.grid.PropertyTable;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.options.ReportStyledFont;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Subclasses supply the JasperReportParameters, which loading, editing and restoring all read or
 * flag, so getReportParameters must return a usable object before createFontsChooserTab runs.
 */
public abstract class ReportsParametersFontsTab {

    protected Vector<ReportStyledFont> resolvedReportFonts = new Vector<ReportStyledFont>();
    private PropertyTable tableFonts;
    private JPanel content = new JPanel(new BorderLayout(1, 6));

    abstract JasperReportParameters getReportParameters();

    /**
     * Builds the panel with the report fonts table and the restore button.
     */
    public Component createFontsChooserTab(final MoneyView moneyView) {
        this.tableFonts = new PropertyTable() {

            @Override
            public boolean getScrollableTracksViewportHeight() {
                // The choice of filling the viewport height is handed to TableUtil each time Swing
                // asks.
                return TableUtil.setFillsViewportHeight(tableFonts);
            }

            /**
             * Set the value at a certain cell.
             */
            @Override
            public void setValueAt(Object aValue, int row, int column) {
                // Table row r maps to vector index r - 1, so row 1 edits the first font and row 3
                // the third. This assumes the fonts fill the rows from row 1 onward in vector
                // order; for row 0 the index would be -1 and Vector.get would throw.
                int vectorIndex = row - 1;
                ReportStyledFont font = resolvedReportFonts.get(vectorIndex);
                font.setFont((Font) aValue);
                resolvedReportFonts.set(vectorIndex, font);
                // at the end of the font generation process this settings will be used
                // to decide if a new report font file must be created
                // unless it is changed existing value will be used
                getReportParameters().setGenerateReportStyles(true);
                // The vector and the flag are updated before the base call, so the backing font
                // already holds the new value when the table stores it.
                super.setValueAt(aValue, row, column);
            }
        };

        this.tableFonts.setPaintMarginBackground(false);

        JButton restoreDefaultFontsButton =
                NavigatorLinkButton.createHyperlinkButton(
                        I18n.getString("dialog.options.colors.fonts.rebuild", "Restore default Font settings"),
                        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/font_go.png"), null);

        restoreDefaultFontsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The current fonts are replaced with the system defaults, and the table is
                // rebuilt because its model only holds a snapshot made from the vector.
                resolvedReportFonts.clear();
                resolvedReportFonts.addAll(ReportStyledFont.getSystemReportFonts());
                rebuildFontsTable(moneyView);
                getReportParameters().setGenerateReportStyles(true);
            }
        });

        // Must run before rebuildFontsTable, which builds rows only from the vector that this call
        // fills.
        resolveReportFonts();
        rebuildFontsTable(moneyView);
        content.add(TableUtil.wrapTable(this.tableFonts), "Center");
        content.add(restoreDefaultFontsButton, "South");

        return content;
    }

    // --------------------------- report fonts table ------------------------

    /**
     * Rebuilds the fonts table.
     */
    protected void rebuildFontsTable(final MoneyView moneyView) {
        SimpleEnvironmentProperty property = null;
        ArrayList<SimpleEnvironmentProperty> reportsFontsList = new ArrayList<SimpleEnvironmentProperty>();
        for (ReportStyledFont reportFont : this.resolvedReportFonts) {
            // One property per font, with its display text as the name, its state as a string,
            // ReportStyledFont as the value type and its category string; the order of the rows
            // follows the order of the vector.
            property = new SimpleEnvironmentProperty(moneyView, reportFont.getDisplayText(), "" + reportFont.getState(), ReportStyledFont.class, reportFont.getCategoryString()) {

                @Override
                public void setValue(Object value) {
                    super.setValue(value);
                }
            };
            property.setValue(reportFont.getFont(), false);
            reportsFontsList.add(property);
        }

        // A new model replaces the old one on every rebuild, so no property objects are shared
        // between rebuilds.
        StripePropertyTableModel model = new StripePropertyTableModel(reportsFontsList);
        tableFonts.setModel(model);
        this.tableFonts.expandFirstLevel();
        this.tableFonts.setToolTipText(null);
    }

    // ------------------------- resolve fonts ------------------------------

    /**
     * Utility method resolves report fonts from previously saved file.
     */
    private Vector<ReportStyledFont> resolveReportFonts() {
        // Clearing first means that every branch below starts from an empty vector rather than
        // adding to fonts already loaded.
        this.resolvedReportFonts.clear();
        JasperReportParameters reportParameters = getReportParameters();
        final String reportStylesFile = reportParameters.getReportStylesFile();
        if (StringUtils.isValid(reportStylesFile) && FileUtil.exists(reportStylesFile)) {
            // report fonts are read from the report styles file
            String stylesContent = null;
            try {
                stylesContent = StringUtils.readFile(reportStylesFile);
                if (stylesContent != null) {
                    // If loadReportStyles throws, addAll is never reached, so the catch block
                    // still starts from an empty vector. If readFile returns null, the vector
                    // stays empty and the generate flag is left unchanged.
                    this.resolvedReportFonts.addAll(ReportStyledFont.loadReportStyles(stylesContent));
                }
            } catch (Exception e) {
                // missing or invalid reportStylesFile
                getReportParameters().setGenerateReportStyles(true); // force styles generation, create valid file
                this.resolvedReportFonts.addAll(ReportStyledFont.getSystemReportFonts());
            }
        } else {
            // report styles file not provided or invalid
            getReportParameters().setGenerateReportStyles(true); // force styles generation, create valid file
            this.resolvedReportFonts.addAll(ReportStyledFont.getSystemReportFonts());
        }
        // The same vector held by the field is returned; createFontsChooserTab ignores the return
        // value.
        return this.resolvedReportFonts;
    }

    public Vector<ReportStyledFont> getResolvedReportFonts() {
        return this.resolvedReportFonts;
    }

    public void setResolvedReportFonts(Vector<ReportStyledFont> resolvedReportFonts) {
        // Only the reference is replaced: later edits and restores use the new vector, but the
        // table keeps showing the old fonts until rebuildFontsTable runs.
        this.resolvedReportFonts = resolvedReportFonts;
    }

}
