/*
 * Shows one tag of a transaction as a split button whose dropdown creates, picks, edits, removes
 * or searches tags. The buttons for one transaction share a parent container and are named after
 * their tag id. updateTag, addTag and removeTag use that name to find, update, add or remove
 * sibling buttons. They also change the transaction's tag set and then notify the littered
 * handler. TagSplitButtonUI paints a gradient in the tag's colour, and a "UI" property listener
 * keeps that UI installed.
 */
package com.talvefen.mymoney.components.toolboxbutton;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.InstrumentType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.dao.TaggedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ILitteredHandler;
import com.talvefen.mymoney.shared.options.TagImageEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.ui.dialog.TagPickerDialog;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class TagButton extends JideSplitButton {

  TagDomainModel tag;
  TaggedObjectDomainModel taggedObject;
  /**
   * Holds the sibling TagButtons. When it is null, the container and littered-handler steps in the
   * update methods are skipped.
   */
  Container parentContainer;
  /**
   * TagSplitButtonUI paints its gradient from this colour. A null or white value means no gradient
   * is painted.
   */
  Color backgroundColor;
  ILitteredHandler litteredHandler;
  /**
   * Used by updateTags for its two difference calls. Its comparator is set in the constructor.
   */
  VectorUtils vu;
  protected MoneyView moneyView;

  // -----------------------------------------------------------------------
  // Constructor
  // -----------------------------------------------------------------------
  public TagButton(MoneyView moneyView, TaggedObjectDomainModel taggedObject, Container parentContainer,
      ILitteredHandler litteredHandler) {
    // The superclass gets the tag name, or "" when there is no tag, before setTag fills in the
    // text, colour and icon again.
    super(taggedObject.getTag() != null ? taggedObject.getTag().getName() : "");
    this.moneyView = moneyView;
    this.taggedObject = taggedObject;
    this.parentContainer = parentContainer;
    this.litteredHandler = litteredHandler;
    this.setTag(taggedObject.getTag());
    // The component name is the tag id as a string, for example id 42 gives "42". Sibling lookups
    // in updateTag and removeTag match on this name.
    this.setName(getTag().getId() + ""); // Here the button is named after it's tag
    // init must run after taggedObject is assigned, because buildMenuEntries reads its tag name
    // for the search entry's label.
    init();
    // Two tags are ordered by TagDomainModel.compareTo. Any other pair of objects compares as 0.
    vu = new VectorUtils() {
      @Override
      public int compare(Object o1, Object o2) {
        if (o1 instanceof TagDomainModel && o2 instanceof TagDomainModel) {
          return ((TagDomainModel) o1).compareTo((TagDomainModel) o2);
        }
        return 0;
      }
    };
  }

  /**
   * Copies the tag's colour, name and mapped image into the button. A null tag clears the colour,
   * text and icon instead.
   */
  public void setTag(TagDomainModel t) {
    this.tag = t;
    if (tag != null) {
      backgroundColor = tag.getBackgroundColor();
      this.setText(tag.getName());
      ImageIcon tagImage = TagImageEnum.map(tag.getImageIndex()).getImage();
      // If the image index maps to no image, the icon already on the button is kept.
      if (tagImage != null) {
        this.setIcon(tagImage);
      }
    } else {
      this.setBackgroundColor(null);
      this.setText(null);
      this.setIcon(null);
    }
  }

  // -----------------------------------------------------------------------
  // Private methods
  // -----------------------------------------------------------------------
  private void init() {
    setOpaque(true);
    UiUtil.setFormComponentBorder(this);
    if (I18n.isLeftToRight()) {
      setHorizontalAlignment(SwingConstants.LEFT);
    } else {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }

    // set the UI
    setButtonStyle(TOOLBAR_STYLE);
    // The UI is installed after the style is set, and the listener below puts TagSplitButtonUI
    // back after any look-and-feel change.
    setAlwaysDropdown(true);
    setUI(new TagSplitButtonUI());

    // Add a propertychange listener to load the UI
    addPropertyChangeListener("UI", new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // Only a UI that is not a TagSplitButtonUI is replaced. The replacement fires this
        // listener again with a TagSplitButtonUI, which ends the chain.
        if (!(evt.getNewValue() instanceof TagSplitButtonUI))
          setUI(new TagSplitButtonUI());
      }
    });

    this.buildMenuEntries();
  }

  protected void buildMenuEntries() {
    // Clears the existing items first, so calling this again rebuilds the menu instead of adding
    // duplicates.
    this.removeAll();

    JMenuItem menuitem = null;

    // Entry for new tag addition
    menuitem = new JMenuItem(I18n.getString("button.new", "New"));
    menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag-new.png"));
    menuitem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ListsTableActions lta = new ListsTableActions(moneyView);
        // Opens the blocking edit action in create mode. The tag it returns is added only when it
        // is non-null and valid, so a cancelled dialog changes nothing.
        TagDomainModel tag = (TagDomainModel) lta.new actionEditEntry(true).blockingActionPerformed(new ActionEvent(TagCategory.INVALID,
            24, null));
        if (tag != null && tag.isValid()) {
          addTag(tag);
        }
      }
    });
    this.add(menuitem);

    menuitem = new JMenuItem(I18n.getString("button.add", "Add"));
    menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tags-add.png"));
    menuitem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The picker starts from the transaction's current tags. Only an affirmed result is passed
        // to updateTags, which works out what to add and what to remove.
        TagPickerDialog d = TagPickerDialog.showDialog(moneyView, ((TransactionValueModel) taggedObject.getTaggedObject())
            .getTags(), false);
        if (d.getDialogResult() == Dialog.RESULT_AFFIRMED) {
          updateTags(d.getResult());
        }
      }
    });
    this.add(menuitem);

    menuitem = new JMenuItem(I18n.getString("button.edit", "Edit"));
    menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
    menuitem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (getTag() != null) {
          ListsTableActions lta = new ListsTableActions(moneyView);
          // Opens the same edit action on this button's tag. A non-null result is applied through
          // updateTag, which also refreshes the sibling buttons showing that tag.
          TagDomainModel tag = (TagDomainModel) lta.new actionEditEntry(false).blockingActionPerformed(new ActionEvent(
              getTag(), Constants.MenuActions.CMD_LISTS_EDIT, null));
          if (tag != null) {
            updateTag(tag);
          }
        }
      }
    });
    this.add(menuitem);

    menuitem = new JMenuItem(I18n.getString("button.remove", "Remove"));
    menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));
    menuitem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (getTag() != null) {
          removeTag(getTag());
        }
      }
    });
    this.add(menuitem);

    this.addSeparator();

    // Entry to find all transactions using this tag
    menuitem = new JMenuItem(I18n.getFormattedString("dialog.tag.findentries", "Find all entries tagged:{0}",
        taggedObject.getTag().getName()));
    menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/target.png"));
    menuitem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Builds a temporary account model filled with every transaction carrying this tag. Its
        // balances are recalculated before the results dialog shows it.
        AccountValueModel avm = new AccountValueModel(-1L, moneyView);
        try {
          TaggedObjectDAO taggedObjectDAO = new TaggedObjectDAO(moneyView);
          avm.setTransactions(taggedObjectDAO.findAllTaggedTransactions(avm, taggedObject.getTag()));
          avm.recalculateBalances();
        } catch (SQLException e1) {
        }

        SearchResultsDialog.createAndShowDialog(moneyView, avm, taggedObject.getTag().getName(), taggedObject.getTag(), false);
      }
    });
    this.add(menuitem);

  }

  /**
   * Returns early when the transaction is missing or invalid, and changes nothing when there is no
   * parent container. Tags from vu.difference(originalTags, newTags) go through removeTag first.
   * Tags from vu.difference(newTags, originalTags) then go through addTag, so each change also
   * updates the transaction and the sibling buttons.
   */
  protected void updateTags(HashSet<TagDomainModel> newTagsSet) {
    TransactionValueModel tvm = ((TransactionValueModel) getTaggedObject().getTaggedObject());
    if (tvm == null || !tvm.isValid()) {
      return;
    }
    if (getParentContainer() != null) {
      @SuppressWarnings("unchecked")
      Vector<TagDomainModel> originalTags = new Vector<TagDomainModel>(
          VectorUtils.hashSetToVector(tvm.getTags()));
      Vector<TagDomainModel> newTags = new Vector<TagDomainModel>(VectorUtils.hashSetToVector(newTagsSet));
      Vector<TagDomainModel> diffTogo = vu.difference(originalTags, newTags);
      if (diffTogo.size() > 0) {
        Iterator<TagDomainModel> iter = diffTogo.iterator();
        while (iter.hasNext()) {
          removeTag(iter.next());
        }
      }
      Vector<TagDomainModel> diffToadd = vu.difference(newTags, originalTags);
      if (diffToadd.size() > 0) {
        Iterator<TagDomainModel> iter = diffToadd.iterator();
        while (iter.hasNext()) {
          addTag(iter.next());
        }
      }
      // The handler is called once after all removals and additions, on top of the calls made
      // inside removeTag and addTag.
      getLitteredHandler().updateLitteredStatus(3);
    }
  }

  /**
   * Shows the edited tag on this button and puts it into the transaction's tag set again. Then it
   * brings the sibling buttons named after the tag id up to date.
   */
  protected void updateTag(TagDomainModel tag) {
    TransactionValueModel tvm = ((TransactionValueModel) getTaggedObject().getTaggedObject());
    if (tvm == null || !tvm.isValid()) {
      return;
    }
    this.setTag(tag);
    tvm.getTags().remove(tag); // here we need to remove and then add again
    tvm.getTags().add(tag); // to make sure tags will be re-indexed
    tvm.setDirtyTags(true);

    // The first matching sibling gets the new tag and any later match is removed. For example,
    // three buttons named "7" leave one updated button.
    boolean removeFlag = false; // this guards against having multiple similar tags
    if (getParentContainer() != null) {
      String tagName = tag.getId() + "";
      Component[] c = getParentContainer().getComponents();
      for (int i = 0; i < c.length; i++) {
        if (c[i].getName() != null && c[i].getName().equals(tagName)) {
          if (!removeFlag) {
            ((TagButton) c[i]).setTag(tag);
            removeFlag = true;
          } else {
            getParentContainer().remove(c[i]);
          }
        }
      }
      getLitteredHandler().updateLitteredStatus(3);
    }
  }

  /**
   * Adds the tag to the transaction. When there is a parent container, it also adds a new
   * TagButton bound to the same transaction, named after the tag id so that later updates and
   * removals can find it.
   */
  protected void addTag(TagDomainModel tag) {
    TransactionValueModel tvm = ((TransactionValueModel) getTaggedObject().getTaggedObject());
    if (tvm == null || !tvm.isValid()) {
      return;
    }
    tvm.addTag(tag);
    if (getParentContainer() != null) {
      // add a button for the new tag to the parent container
      TaggedObjectDomainModel taggedObject = new TaggedObjectDomainModel(-1L);
      taggedObject.setTag(tag);
      taggedObject.setInstrumentType(InstrumentType.TRANSACTION);
      taggedObject.setTaggedObject(tvm);
      getParentContainer().add(
          new TagButton(moneyView, taggedObject, getParentContainer(), litteredHandler));
      getLitteredHandler().updateLitteredStatus(3);
    }
  }

  /**
   * Takes the tag off the transaction. Then it removes the first sibling button whose name equals
   * the tag id.
   */
  protected void removeTag(TagDomainModel tag) {
    TransactionValueModel tvm = ((TransactionValueModel) getTaggedObject().getTaggedObject());
    if (tvm == null || !tvm.isValid()) {
      return;
    }
    tvm.removeTag(tag);
    if (getParentContainer() != null) {
      String tagName = tag.getId() + "";
      Component[] c = getParentContainer().getComponents();
      for (int i = 0; i < c.length; i++) {
        if (c[i].getName() != null && c[i].getName().equals(tagName)) {
          getParentContainer().remove(c[i]);
          // Only one button is removed per call, even if several carry the same name.
          break;
        }
      }
      getLitteredHandler().updateLitteredStatus(3);
    }
  }

  /**
   * Adds 2 pixels to the height the superclass computes, for example 20 becomes 22. Only the
   * height changes.
   */
  @Override
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    dim.height += 2;
    return dim;
  }

  /**
   * @return Returns the backgroundColor.
   */
  public Color getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * @param backgroundColor
   *          The backgroundColor to set.
   */
  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  /**
   * @return Returns the taggedObject.
   */
  public TaggedObjectDomainModel getTaggedObject() {
    return taggedObject;
  }

  /**
   * @param taggedObject
   *          The taggedObject to set.
   */
  public void setTaggedObject(TaggedObjectDomainModel taggedObject) {
    this.taggedObject = taggedObject;
  }

  /**
   * @return Returns the parentContainer.
   */
  public Container getParentContainer() {
    return parentContainer;
  }

  /**
   * @param parentContainer
   *          The parentContainer to set.
   */
  public void setParentContainer(Container parentContainer) {
    this.parentContainer = parentContainer;
  }

  /**
   * @return Returns the litteredHandler.
   */
  public ILitteredHandler getLitteredHandler() {
    return litteredHandler;
  }

  /**
   * @param litteredHandler
   *          The litteredHandler to set.
   */
  public void setLitteredHandler(ILitteredHandler litteredHandler) {
    this.litteredHandler = litteredHandler;
  }

  public TagDomainModel getTag() {
    return tag;
  }

  /**
   * An inner class, so it reads the colour and text of the TagButton that owns it while painting.
   */
  public class TagSplitButtonUI extends BasicJideSplitButtonUI {
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
      // paint a gradient in the tag color unless it is white or there is no text
      if (TagButton.this.getBackgroundColor() != null && !TagButton.this.getBackgroundColor().equals(Color.white)
          && StringUtils.isValid(TagButton.this.getText())) {
        Graphics2D g2d = (Graphics2D) g;
        JideSwingUtilities.fillGradient(g2d, new Rectangle(0, 0, menuItem.getWidth(), menuItem.getHeight()),
            TagButton.this.getBackgroundColor(), ColorUtil.brighter(backgroundColor, 60.0), false);
      }
      // Opacity is switched off only for the superclass painting and restored right after, so the
      // component's own setting is the same once painting ends.
      boolean oldOpaque = menuItem.isOpaque();
      menuItem.setOpaque(false);
      super.paintBackground(g, menuItem, bgColor);
      menuItem.setOpaque(oldOpaque);
    }
  }
}
