/*
 * Renders each transaction in a list as one line of text on this label, built from check number,
 * date, payee, category and amount. The constructor fixes alignment by reading direction and loads
 * the localized transfer prefixes. Each render call resets border, colors and font, then builds
 * the text. Subclasses supply the highlighted transaction, which is drawn in blue with the
 * selected-list font when it is not selected.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public abstract class TransactionListRenderer extends MJLabel implements ListCellRenderer {

  /**
   * Localized prefixes for transfers; the transfer account's name is appended after a space when
   * it resolves, in both the payee and category parts.
   */
  protected String transferFrom;
  protected String transferTo;

  public TransactionListRenderer() {
    setOpaque(true);

    if (I18n.isLeftToRight()) {
      setHorizontalAlignment(SwingConstants.LEFT);
    } else {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }

    setVerticalAlignment(SwingConstants.CENTER);

    transferFrom = I18n.getString("dialog.check.xfer.from", "Transfer From:");
    transferTo = I18n.getString("dialog.check.xfer.to", "Transfer To:");
  }

  @Override
  public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {

    // Values that are not transactions skip every update, so the label is returned still showing
    // what the previous call set.
    if (value != null && value instanceof TransactionValueModel) {

      // Adds 6 pixels of padding on the leading side: left for left-to-right text, right
      // otherwise.
      if (I18n.isLeftToRight()) {
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(),
            BorderFactory.createEmptyBorder(0, 6, 0, 0)));
      } else {
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(),
            BorderFactory.createEmptyBorder(0, 0, 0, 6)));
      }

      UiUtil.tweakReadOnlyComboBoxEditor(
          this,
          index, isSelected, cellHasFocus);

      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(ColorUtil.POSTIT_YELLOW);
        setForeground(list.getForeground());
      }

      TransactionValueModel tvm = (TransactionValueModel) value;

      AccountValueModel avm = LedgerEntry.resolveLeftEntryAccount(SwingMoneyView.singleInstance, tvm);

      // The amount is formatted in the resolved account's locale, falling back to the system Swing
      // locale when no account resolves.
      Locale locale = (avm != null) ? avm.getAccountLocale() : I18n.getSystemSwingLocale();

      String amount = LocalizedDataFormatter.format(
          tvm.getAmount(), 2, locale, SwingMoneyView.singleInstance);

      String date = LocalizedDataFormatter.formatRegisterDate(
          tvm.getDate(), SwingMoneyView.singleInstance);

      String payee = new String();

      // For a transfer, a positive amount reads as "Transfer From:" and zero or negative as
      // "Transfer To:". For example, -50 into Savings gives "Transfer To: Savings".
      if (DoubleEntryHelper.isTransferTransaction(tvm)) {

        AccountValueModel transferAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(SwingMoneyView.singleInstance, tvm);
        String s = (transferAccount != null) ? " " + transferAccount.getName() : "";
        if (tvm.getAmount() > 0) {
          payee = transferFrom + s;
        } else {
          payee = transferTo + s;
        }
      } else if (tvm.getPayee() != null) {
        payee = tvm.getPayee().getName();
      }

      StringBuffer category = new StringBuffer();

      if (tvm != null) {
        // For non-transfers, more than one split shows the split label. Otherwise it shows the
        // category name, plus ":subcategory" when both names are valid.
        if ((!DoubleEntryHelper.isTransferTransaction(tvm) ) &&
            (!DoubleEntryHelper.isLeftEntrySplitTransfer(SwingMoneyView.singleInstance, tvm))) {

          if (tvm.getSplits().size() > 1) {
            category.append(I18n.getString("dialog.splits.category", "[Split Categories]"));
          } else if (tvm.getCategory() != null && StringUtils.isValid(tvm.getCategory().getName())) {
            category.append(tvm.getCategory().getName());

            if (tvm.getSubCategory() != null && StringUtils.isValid(tvm.getSubCategory().getName())) {
              category.append(":").append(tvm.getSubCategory().getName());
            }
          }
        } else {

          AccountValueModel transferAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(SwingMoneyView.singleInstance, tvm);

          // When no transfer account is found, split transfers are resolved and the lookup is
          // tried once more.
          if (transferAccount == null) {

            DoubleEntryHelper.resolveDoubleEntrySplitTransfers(SwingMoneyView.singleInstance, tvm);

            transferAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(SwingMoneyView.singleInstance, tvm);
          }

          String s = (transferAccount != null) ? " " + transferAccount.getName() : "";
          if (tvm.getAmount() > 0) {
            category.append(transferFrom).append(s);
          } else {
            category.append(transferTo).append(s);
          }
        }
      }

      String checkNumber = (StringUtils.isValid(tvm.getCheckNumber())) ? "#" + tvm.getCheckNumber() + ":" : "";

      // With check 101, payee Grocer and category Food:Produce, the text reads
      // "#101:<date>-Grocer-Food:Produce:<amount>".
      setText(new StringBuffer(checkNumber).append(date).append("-").append(payee).append("-").append(category).append(":").append(amount).toString());

      // The font is reset on every call because this one label is reused for each row; without the
      // reset, a highlight font would carry over to later rows.
      setFont(SystemFontEnum.LIST_REGULAR.getFont());

      // Selected rows keep the selection colors even when they hold the highlighted transaction.
      if (getHighlightedEntry() != null && getHighlightedEntry().equals(tvm) && !isSelected) {
        setForeground(Color.BLUE);
        setFont(SystemFontEnum.LIST_SELECTED.getFont());
      }

    }

    return this;
  }

  /**
   * Compared with equals against each rendered transaction; returning null turns the highlight
   * off.
   */
  public abstract TransactionValueModel getHighlightedEntry();
}
