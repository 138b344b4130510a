/*
 * Builds a settings tab where the user edits the fonts used for report styles. The fonts live in a
 * shared vector of ReportStyledFont entries. The vector is filled from the styles file named by
 * the subclass's report parameters, or from the system report fonts when that file is missing or
 * unreadable. Each entry becomes one property row. Editing a cell or pressing the restore link
 * changes the vector and flags the parameters so the styles file is regenerated.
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

public abstract class ReportsParametersFontsTab {

	/**
	 * Read at call time by the cell editor, the restore action and rebuildFontsTable, so a vector
	 * passed to setResolvedReportFonts is the one later edits change.
	 */
	protected Vector<ReportStyledFont> resolvedReportFonts;

	private JPanel content;
	private PropertyTable tableFonts;


	/**
	 * Supplied by the subclass and called on every edit, restore and resolve, so it must return
	 * the parameters that are later saved.
	 */
	abstract JasperReportParameters getReportParameters();

	public ReportsParametersFontsTab() {
		resolvedReportFonts = new Vector<ReportStyledFont>();
		content = new JPanel(new BorderLayout(1, 6));
	}


	public Component createFontsChooserTab() {

		tableFonts = new PropertyTable() {
			@Override
			public boolean getScrollableTracksViewportHeight() {
				return TableUtil.setFillsViewportHeight(tableFonts);
			}


			@Override
			public void setValueAt(Object aValue, int row, int column) {
				// Table rows sit one above the vector indices, so row 1 edits entry 0; this
				// assumes exactly one row precedes the fonts.
				int vectorIndex = row - 1;
				ReportStyledFont font = resolvedReportFonts.get(vectorIndex);
				font.setFont((Font) aValue);
				resolvedReportFonts.set(vectorIndex, font);
				// Any edit flags the styles file for regeneration so the new font reaches the
				// reports.
				getReportParameters().setGenerateReportStyles(true);
				super.setValueAt(aValue, row, column);
			}

		};
		tableFonts.setPaintMarginBackground(false);

		final JButton restoreDefaultFontsButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString(
				"dialog.options.colors.fonts.rebuild", "Restore default Font settings"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/font_go.png"), null);

		restoreDefaultFontsButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Discards all edits and loaded fonts before reloading the system defaults, then
				// rebuilds the rows from them.
				resolvedReportFonts.clear();
				resolvedReportFonts.addAll(ReportStyledFont.getSystemReportFonts());
				rebuildFontsTable();
				getReportParameters().setGenerateReportStyles(true);
			}
		});

		// Fonts are resolved only after the table exists, because rebuildFontsTable installs its
		// model on tableFonts.
		resolveReportFonts();
		rebuildFontsTable();


		content.add(TableUtil.wrapTable(tableFonts), BorderLayout.CENTER);
		content.add(restoreDefaultFontsButton, BorderLayout.SOUTH);
		
		return content;
	}

	/**
	 * Replaces the whole model from the vector, one property per font, labelled by its display
	 * text, valued by its font and grouped by its category; call it after any change to the vector
	 * so the rows match it again.
	 */
	protected void rebuildFontsTable() {
		SimpleEnvironmentProperty property = null;
		ArrayList<SimpleEnvironmentProperty> reportsFontsList = new ArrayList<SimpleEnvironmentProperty>();

		for (ReportStyledFont reportFont : resolvedReportFonts) {
			property = new SimpleEnvironmentProperty(reportFont.getDisplayText(), "" + reportFont.getState(),
					ReportStyledFont.class, reportFont.getCategoryString()) {
				
				@Override
				public void setValue(Object value) {
					super.setValue(value);
				}
			};
			property.setValue(reportFont.getFont(), false);
			reportsFontsList.add(property);

		}
		StripePropertyTableModel model = new StripePropertyTableModel(reportsFontsList);
		tableFonts.setModel(model);
		tableFonts.expandFirstLevel();
		tableFonts.setToolTipText(null);
	}

	private Vector<ReportStyledFont> resolveReportFonts() {
		resolvedReportFonts.clear();
		JasperReportParameters reportParameters = getReportParameters();
		String reportStylesFile = reportParameters.getReportStylesFile();
		// The file is read only if its name is valid and it exists; otherwise the system fonts are
		// used and the file is flagged to be written.
		if (StringUtils.isValid(reportStylesFile) && FileUtil.exists(reportStylesFile)) {
			String stylesContent = null;
			// Any exception while reading or parsing drops to the catch below, which falls back to
			// the system fonts.
			try {
				stylesContent = StringUtils.readFile(reportStylesFile);
				// A null read leaves the vector empty and does not flag regeneration.
				if (stylesContent != null) {
					resolvedReportFonts.addAll(ReportStyledFont.loadReportStyles(stylesContent));
				}
			} catch (Exception e) {
				getReportParameters().setGenerateReportStyles(true); // force
																		// regeneration
																		// of
																		// styles
																		// file
				resolvedReportFonts.addAll(ReportStyledFont.getSystemReportFonts());
			}
		} else {
			getReportParameters().setGenerateReportStyles(true); // force regeneration
																	// of styles
																	// file
			resolvedReportFonts.addAll(ReportStyledFont.getSystemReportFonts());
		}
		return resolvedReportFonts;
	}

	/**
	 * @return the resolvedReportFonts
	 */
	public Vector<ReportStyledFont> getResolvedReportFonts() {
		return resolvedReportFonts;
	}

	/**
	 * @param resolvedReportFonts
	 *            the resolvedReportFonts to set
	 */
	public void setResolvedReportFonts(Vector<ReportStyledFont> resolvedReportFonts) {
		this.resolvedReportFonts = resolvedReportFonts;
	}

}
