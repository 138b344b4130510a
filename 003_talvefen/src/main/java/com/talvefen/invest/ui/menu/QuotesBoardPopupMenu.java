/*
 * Builds the quick-edit popup menu for a quote board entry. The nested action takes a security id
 * from the triggering event's action command and builds a fresh menu through
 * createQuickSecurityEditSubmenu. It stores that menu in popupMenu and shows it beside the event's
 * source component. The Add and Edit items open the security dialog, and an accepted result goes
 * through saveSecurity to SecurityDAO. A charting item is added only for a cached, resolved
 * security that has a data contract.
 */
package com.talvefen.invest.ui.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.dialog.AddSecurityInstrumentDialog;
import com.talvefen.invest.ui.dialog.SecurityChartingDialog;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Utility helper class holding the popup menu definition and creation logic
 */
public class QuotesBoardPopupMenu {

    /**
     * The popup menu currently shown for the quote board
     */
    private JidePopupMenu popupMenu = new JidePopupMenu();

    public JidePopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void setPopupMenu(JidePopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Returns a new menu on every call. The event's action command must hold the security id as a
     * string. That id is parsed with StringUtils.parseLong once here for the cache lookup, and
     * again when Edit is clicked.
     */
    public JidePopupMenu createQuickSecurityEditSubmenu(ActionEvent ae) {
        final JidePopupMenu subMenu = new JidePopupMenu();
        String secId = ae.getActionCommand();
        // An id that fails StringUtils.isValid yields an empty menu, so no item can act on a bad
        // id.
        if (!StringUtils.isValid(secId)) {
            return subMenu;
        }
        // The cache lookup can give null. Add and Edit are still offered in that case; only the
        // charting item depends on this value.
        final SecurityValueModel security = CachedSecurities.getInstance(
                SwingMoneyView.singleInstance).get(StringUtils.parseLong(secId));
        JMenuItem addNewSecurity = new JMenuItem(I18n.getString(
                "navigator.tools.addnew", "Add new"));
        addNewSecurity.setIcon(MIconsFactory
                .getImageIcon("resources/icons/appicons/16x16/empty.png"));
        // On macOS each item is given the shared menu background colour explicitly; on other
        // platforms it keeps its default background.
        if (SystemUtil.isMacOs()) {
            addNewSecurity.setBackground(ColorUtil.getMenuBackgroundColor());
        }
        addNewSecurity.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // create a new Equity Instrument security
                AddSecurityInstrumentDialog dialog = AddSecurityInstrumentDialog
                        .createAndShowDialog(SwingMoneyView.singleInstance,
                                null, false);
                // The null id argument opens the dialog for a new security. Only an OK result is
                // saved, so cancelling discards the input.
                if (dialog.getDialogResult() == JOptionPane.OK_OPTION) {
                    saveSecurity(dialog.getResult());
                }

            }
        });

        subMenu.add(addNewSecurity);

        JMenuItem editSecurityInfo = new JMenuItem(I18n.getString("navigator.tools.edit", "Edit"));
        editSecurityInfo.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
        if (SystemUtil.isMacOs()) {
            editSecurityInfo.setBackground(ColorUtil.getMenuBackgroundColor());
        }
        editSecurityInfo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // edit the selected security
                AddSecurityInstrumentDialog dialog = AddSecurityInstrumentDialog.createAndShowDialog(
                        SwingMoneyView.singleInstance, StringUtils.parseLong(secId), false);
                // Here the parsed id is passed so the dialog edits the existing security. A null
                // dialog is skipped, and a result other than OK saves nothing.
                if (dialog != null) {
                    if (dialog.getDialogResult() == JOptionPane.OK_OPTION) {
                        saveSecurity(dialog.getResult());
                    }
                }
            }
        });
        subMenu.add(editSecurityInfo);

        // Charting is offered only for a cached, resolved security that has a data contract.
        // Otherwise the separator is omitted too, so no trailing separator appears.
        if (security != null && security.isResolved() && security.getDataContract() != null) {
            JMenuItem securityCharts = new JMenuItem(I18n.getString(
                    "action.analyticsInvSecurity",
                    "Analytics: Security Charting Tools"));
            securityCharts.setIcon(MIconsFactory
                    .getImageIcon("resources/icons/appicons/16x16/empty.png"));
            if (SystemUtil.isMacOs()) {
                securityCharts.setBackground(ColorUtil
                        .getMenuBackgroundColor());
            }
            // The listener captures the security object looked up when the menu was built; it does
            // not look it up again when clicked.
            securityCharts.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // open the charting tools for the selected security
                    SecurityChartingDialog.createAndShowDialog(
                            SwingMoneyView.singleInstance, security, false);
                }
            });
            subMenu.addSeparator();
            subMenu.add(securityCharts);
        }
        return subMenu;
    }

    /**
     * Persists the model and loads its latest quotes through SecurityDAO, and a null model does
     * nothing. An SQLException is shown in an ExceptionDialog and not rethrown, so the calling
     * listener carries on normally.
     */
    protected void saveSecurity(SecurityValueModel svm) {
        if (svm != null) {
            SecurityDAO dao = new SecurityDAO(
                    SwingMoneyView.singleInstance, svm);
            try {
                dao.persistAndLoadLatestQuotes();
            } catch (SQLException ex) {
                ExceptionDialog.showException(
                        I18n.getString("error.unabletosave",
                                "Unable to save data"), ex);
            }
        }
    }

    // =========================== actionCommand for Quote Board =================================//
    public class actionPopupQuickSecurityEditMenu extends AbstractAction {

        /**
         * Each invocation replaces popupMenu with a menu built for the event's security id. It
         * shows that menu at offset (5, 15) from the event source, so the source must be a
         * Component or the cast throws ClassCastException.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            QuotesBoardPopupMenu.this.popupMenu = createQuickSecurityEditSubmenu(ae);
            QuotesBoardPopupMenu.this.popupMenu.show((Component) ae.getSource(), 5, 15);
        }
    }
}
