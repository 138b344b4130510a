package com.talvefen.mymoney.ui.dialog.pages;

import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;

import java.awt.HeadlessException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class NotImlementedOptionPage extends AbstractOptionPage {

    public NotImlementedOptionPage(final String name, MoneyView moneyView) {
        super(name, moneyView);
    }

    public NotImlementedOptionPage(String name, ImageIcon imageIcon, MoneyView moneyView) {
        super(name, imageIcon, moneyView);
    }

    /**
     * Returns a new label on each call, and its text does not go through I18n.
     */
    @Override
    public JComponent createContentPanel() throws HeadlessException {
        return new JLabel("Not Implemented Yet");
    }

}
