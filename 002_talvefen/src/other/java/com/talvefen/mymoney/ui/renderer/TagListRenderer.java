package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.label.TagLabel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.TagImage;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A JList cell renderer that shows tags as tag labels.
 * 
 */
public class TagListRenderer extends TagLabel implements ListCellRenderer {

    public TagListRenderer() {
        // Must be opaque, or the background set per row is not painted.
        setOpaque(true);
        if (I18n.isLeftToRight()) {
            setHorizontalAlignment(LEFT);
        } else {
            setHorizontalAlignment(RIGHT);
        }
        setVerticalAlignment(CENTER);
    }

  public Component getListCellRendererComponent(
                  JList list,
                  Object       value,
                  int          index,
                  boolean      isSelected,
                  boolean      cellHasFocus) {

        // The 6-pixel padding sits on the leading side, on the right for right-to-left locales.
        if (I18n.isLeftToRight()) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
        } else {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
        }

        // Called before the colors are set, so the colors below win over anything it changes.
        UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

        if (isSelected) {
          setBackground(list.getSelectionBackground());
          setForeground(list.getSelectionForeground());
        }
        else {
          // Unselected tags get a yellow note-paper background instead of the list background.
          setBackground(ColorUtil.POSTIT_YELLOW);
          setForeground(list.getForeground());
        }

      // Null or non-tag values throw here: a null value with a NullPointerException, any other
      // type with a ClassCastException.
      TagDomainModel l = (TagDomainModel) value;
      setText(l.getName());
      // An image index of -1 means the tag has no image.
      if (l.getImageIndex() != -1)
      {
    	  // The icon is cleared when the index is -1, so a tag without an image shows no icon
    	  // even after a row that had one.
    	  icon = TagImage.map(l.getImageIndex()).getImage().getImage();
      }
      else
      {
    	  icon = null;
      }
      // Set on every row, so each tag shows its own background color.
      this.backgroundColor = l.getBackgroundColor();
      return this;
  }

}
