/*
 * Renders each transaction in a Swing list as one line of text,
 * "#check:date-payee-category:amount", and hands back this same label for every row. The
 * constructor sets alignment from the text direction and caches the two transfer prefixes. Each
 * render styles the label for the selection state, then builds the text from the transaction, the
 * locale of its left-entry account and double-entry transfer lookups. The subclass's
 * getHighlightedEntry picks one transaction to draw in blue with the selected list font when its
 * row is not selected.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class TransactionListRenderer extends MJLabel implements ListCellRenderer
{
   /**
    * Localized prefixes shared by the payee and category text of transfers; the sign of the amount
    * decides which one is used.
    */
   protected String transferFrom;
   protected String transferTo;

   /**
    * When this equals the rendered transaction and the row is not selected, the row is drawn blue
    * with the LIST_SELECTED font.
    */
   public abstract TransactionValueModel getHighlightedEntry();

   public TransactionListRenderer()
   {
      setOpaque(true);

      // Text hugs the leading edge: left for left-to-right locales, right otherwise.
      if (I18n.isLeftToRight())
      {
         setHorizontalAlignment(LEFT);
      }
      else
      {
         setHorizontalAlignment(RIGHT);
      }

      setVerticalAlignment(CENTER);

      // preload, no need to reload more than once.
      this.transferFrom = I18n.getString("dialog.check.xfer.from", "Transfer From:");
      this.transferTo = I18n.getString("dialog.check.xfer.to", "Transfer To:");
   }

   /**
    * Values that are not TransactionValueModel get no new text, colours or font, so the label
    * keeps whatever the previous call set on it.
    */
   public Component getListCellRendererComponent(
         JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
   {
      if ((value != null) && (value instanceof TransactionValueModel))
      {
         // The 6-pixel padding goes on the leading edge, matching the alignment chosen in the
         // constructor.
         if (I18n.isLeftToRight())
         {
            setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createEmptyBorder(),
                  BorderFactory.createEmptyBorder(0, 6, 0, 0)));
         }
         else
         {
            setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createEmptyBorder(),
                  BorderFactory.createEmptyBorder(0, 0, 0, 6)));
         }

         UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

         if (isSelected)
         {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         }
         else
         {
            setBackground(ColorUtil.POSTIT_YELLOW);
            setForeground(list.getForeground());
         }

         TransactionValueModel tvm = (TransactionValueModel)value;
         AccountValueModel avm = LedgerEntry.resolveLeftEntryAccount(tvm);

         // The amount is formatted to two decimals in the locale of the account on the left side
         // of the entry, falling back to the system locale when no account resolves.
         Locale locale = (avm != null ? avm.getAccountLocale(): I18n.getSystemLocale());
         String amount = LocalizedDataFormatter.format(Double.valueOf(tvm.getAmount()), 2, locale);
         String date = LocalizedDataFormatter.formatRegisterDate(tvm.getDate());

         String payee = new String();
         if (DoubleEntryHelper.isTransferTransaction(tvm))
         {
            AccountValueModel transferAccount =
               DoubleEntryHelper.resolveTransferRightEntryAccount(tvm);

            String s = (transferAccount != null ? " " + transferAccount.getName(): "");
            // Positive amounts get the "from" prefix and zero or negative ones get "to", e.g. +50
            // against an account named Savings gives "Transfer From: Savings".
            if (tvm.getAmount() > 0.0)
            {
               payee = transferFrom + s;
            }
            else
            {
               payee = transferTo + s;
            }
         }
         else
         {
            payee = (tvm.getPayee() != null ? tvm.getPayee().getName(): "");
         }

         StringBuffer category = new StringBuffer();

         if (tvm != null)
         {
            // Split transfers are included here as well. If the right-side account is not found,
            // the double-entry split transfers are resolved once and the lookup retried; if it is
            // still null only the prefix is shown.
            if ((DoubleEntryHelper.isTransferTransaction(tvm)) ||
                (DoubleEntryHelper.isLeftEntrySplitTransfer(tvm)))
            {
               AccountValueModel transferAccount =
                  DoubleEntryHelper.resolveTransferRightEntryAccount(tvm);

               if (transferAccount == null)
               {
                  DoubleEntryHelper.resolveDoubleEntrySplitTransfers(tvm);

                  transferAccount =
                     DoubleEntryHelper.resolveTransferRightEntryAccount(tvm);
               }

               String s = (transferAccount != null ? " " + transferAccount.getName(): "");
               if (tvm.getAmount() > 0.0)
               {
                  category.append(this.transferFrom).append(s);
               }
               else
               {
                  category.append(this.transferTo).append(s);
               }
            }
            else if (tvm.getSplits().size() > 1)
            {
               String splitCategories =
                  I18n.getString("dialog.splits.category", "[Split Categories]");

               category.append(splitCategories);
            }
            else if ((tvm.getCategory() != null) &&
                     (StringUtils.isValid(tvm.getCategory().getName())))
            {
               category.append(tvm.getCategory().getName());
               if ((tvm.getSubCategory() != null) &&
                   (StringUtils.isValid(tvm.getSubCategory().getName())))
               {
                  category.append(":").append(tvm.getSubCategory().getName());
               }
            }
         }

         // With check number 101 the final text reads "#101:" + date + "-Grocer-Food:Dining:" +
         // amount; without one the text starts at the date.
         String checkNumber =
            StringUtils.isValid(tvm.getCheckNumber()) ? "#" + tvm.getCheckNumber() + ":": "";

         setText(new StringBuffer(checkNumber).append(date).append("-")
            .append(payee).append("-").append(category).append(":").append(amount).toString());

         // The font is reset on every call because the label is shared and a highlighted row
         // switches it to LIST_SELECTED.
         setFont(SystemFont.LIST_REGULAR.getFont());

         if ((getHighlightedEntry() != null) && (getHighlightedEntry().equals(tvm)) &&
             (!isSelected))
         {
            // FIXME put this in SystemConstants
            setForeground(Color.BLUE);
            setFont(SystemFont.LIST_SELECTED.getFont());
         }
      }

      return this;
   }
}
