/*
 * Shows one tag of a transaction as a split button whose dropdown menu creates, adds, edits,
 * removes and searches tags. Each action casts the tagged object's target to
 * TransactionValueModel. It then changes that transaction's tags and the parent container of
 * sibling buttons, which are found by component name, set to the tag id. After a change to the
 * container, the LitteredHandler gets updateLitteredStatus(3). The inner UI class paints the tag
 * colour as a gradient under the normal split button background.
 */
package com.talvefen.mymoney.components.toolboxbutton;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.shared.datatypes.InstrumentType;
import com.talvefen.mymoney.shared.datatypes.LitteredHandler;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.dao.TaggedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.TagImage;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * A custom split button implementation which handles
 * a tag-icon. Basically, we add the tag colour to the button base as a background.
 * 
 *
 */
public class TagButton extends JideSplitButton {

	/**
	 * Links the tag to its transaction; every menu action reads the transaction through
	 * getTaggedObject().getTaggedObject().
	 */
	TaggedObjectDomainModel taggedObject;
	/**
	 * Holds the sibling TagButtons; when null, addTag and removeTag change only the transaction
	 * model, and updateTags and updateTag change nothing.
	 */
	Container parentContainer;
	/**
	 * Copied from the tag in setTag; null or white means the UI paints no gradient.
	 */
	Color backgroundColor;
	LitteredHandler litteredHandler;
	/**
	 * updateTag replaces this field but leaves taggedObject's tag as it was, so the search menu
	 * item keeps using the tag the button was built with.
	 */
	TagDomainModel tag;			// Referenced from the taggedObject.
	
	/**
	 * Compares tags so updateTags can compute set differences between the old and new tag lists.
	 */
	VectorUtils vu;

	/**
	 * Contructor taking a tagged object and the parent container (containing
	 * the other tags of the entry) as properties.
	 * 
	 * @param taggedObject related TaggedObjectDomainModel
	 * @param parentContainer, the parent container that holds the other tags
	 */
	public TagButton(TaggedObjectDomainModel taggedObject, Container parentContainer, LitteredHandler litteredHandler) {
		// The tag must be non-null: the setName call below reads its id, and buildMenuEntries
		// reads its name.
		super(taggedObject.getTag() != null ? taggedObject.getTag().getName() : "");
		this.taggedObject = taggedObject;
		this.parentContainer = parentContainer;
		this.litteredHandler = litteredHandler;
		
		setTag(taggedObject.getTag());
		// Sibling lookups in updateTag and removeTag match on this name; for example, a tag with
		// id 42 gives the name "42".
		setName(getTag().getId() + "");
		// init runs before vu is assigned; that is fine because buildMenuEntries only registers
		// listeners, and vu is first used when a menu action runs.
		init();
		
		/**
		 * Instantiate VectorUtils and override the compare method. We need to be able to compare entry tags.
		 */
		vu = new VectorUtils() {
			
			/**
			 * Implement compare for <code>TagDomainModel</code>.
			 */
           public int compare(Object o1, Object o2) {
               // Any pair that is not two tags compares as equal (0).
               if (o1 instanceof TagDomainModel && o2 instanceof TagDomainModel) {
                   return ((TagDomainModel) o1).compareTo((TagDomainModel) o2);
               }
               return 0;
           }
       };

	}
	
	/**
	 * Set tag.
	 * @param t
	 */
	public void setTag(TagDomainModel t) {
		tag = t;
		if (tag != null) {
			backgroundColor = tag.getBackgroundColor();
			setText(tag.getName());
			// When the tag has no image, the previous icon is left in place.
			ImageIcon tagImage = TagImage.map(tag.getImageIndex()).getImage();
			if (tagImage != null)
				setIcon(tagImage);
		} else {
			backgroundColor = null;
			setText(null);
			setIcon(null);
		}
	}
	
	/**
	 * Init.
	 */
	private void init() {
		setOpaque(true);
		UiUtil.setFormComponentBorder(this);
		if (I18n.isLeftToRight()) {
			setHorizontalAlignment(SwingConstants.LEFT);	
		} else {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
       // alwaysDropdown makes a click on the button part open the menu as well.
       setButtonStyle(0);
       setAlwaysDropdown(true);
       setUI(new TagSplitButtonUI());
       // Reinstalls the tag UI after any look-and-feel change, or the tag colour would stop
       // painting. The instanceof check stops the loop, because setUI fires this property again.
       addPropertyChangeListener("UI", new PropertyChangeListener() {
           /* (non-Javadoc)
            * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
            */
           public void propertyChange(PropertyChangeEvent evt) {
               if (!(evt.getNewValue() instanceof TagSplitButtonUI))
                   setUI(new TagSplitButtonUI());
           }
       });
		
		buildMenuEntries();
	}
	
	/**
	 * Menu for tag operations.
	 */
	protected void buildMenuEntries() {
		// Clears earlier items so calling this method again does not duplicate the menu.
		removeAll();
		
		JMenuItem menuitem = new JMenuItem(I18n.getString("button.new", "New"));
		menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag-new.png"));
		menuitem.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				// Opens the entry editor in create mode with TagCategory.INVALID as the event
				// source, then blocks until it closes. Only a non-null, valid result is added.
				TagDomainModel tag = (TagDomainModel) new ListsTableActions().new actionEditEntry(true).blockingActionPerformed (new ActionEvent (TagCategory.INVALID, 24, null));
				if (tag != null && tag.isValid()) {
					addTag(tag);
				}
			}
		});
		add (menuitem);
		
		menuitem = new JMenuItem(I18n.getString("button.add", "Add"));
		menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tags-add.png"));
		menuitem.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				// The picker starts from the transaction's current tags; a dialog result of 0 is
				// treated as acceptance, and the chosen set is diffed by updateTags.
				TagPickerDialog d = TagPickerDialog.showDialog(MoneyView.getAppFrame(), ((TransactionValueModel) taggedObject.getTaggedObject()).getTags(), false);
				if (d.getDialogResult() == 0) {
					updateTags(d.getResult());
				}
			}
		});
		add (menuitem);
		
		menuitem = new JMenuItem(I18n.getString("button.edit", "Edit"));
		menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
		menuitem.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				if (getTag() != null) {
					// Opens the editor on this button's current tag; a non-null result replaces
					// that tag everywhere through updateTag.
					TagDomainModel tag = (TagDomainModel) new ListsTableActions().new actionEditEntry(false).blockingActionPerformed (new ActionEvent (getTag(), 24, null));
					if (tag != null)
						updateTag(tag);
				}
			}
		});
		add (menuitem);
		
		menuitem = new JMenuItem(I18n.getString("button.remove", "Remove"));
		menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"));
		menuitem.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				if (getTag() != null) {
					removeTag(getTag());
				}
			}
		});
		add (menuitem);		
		addSeparator();
		
		// The label text is fixed when the menu is built, from the tagged object's tag.
		menuitem = new JMenuItem(I18n.getFormattedString("dialog.tag.findentries", "Find all entries tagged:{0}", taggedObject.getTag().getName()));
		menuitem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/target.png"));
		menuitem.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				// An account with id -1 only carries the search results. An SQLException is
				// ignored, so the dialog still opens, with whatever transactions were set.
				AccountValueModel avm = new AccountValueModel(-1L); 
				try {
					avm.setTransactions(TaggedObjectDAO.findAllTaggedTransactions(avm, taggedObject.getTag()));
					avm.recalculateBalances();
				} catch (SQLException e1) {
				}
				SearchResultsDialog.createAndShowDialog(MoneyView.getAppFrame(), avm, taggedObject.getTag().getName(), taggedObject.getTag(), false);
			}
		});
		add (menuitem);
	}
	
	/**
	 * Override existing tags.
	 * @param newTagsSet
	 */
	protected void updateTags(HashSet<TagDomainModel> newTagsSet) {
		// Returns early for a missing or invalid transaction.
		TransactionValueModel tvm = (TransactionValueModel) getTaggedObject().getTaggedObject();
		if (tvm == null || !tvm.isValid())
			return;
		
		if (getParentContainer() != null) {
			
			Vector<TagDomainModel> originalTags = new Vector<TagDomainModel>(VectorUtils.hashSetToVector(tvm.getTags()));
			Vector<TagDomainModel> newTags = new Vector<TagDomainModel>(VectorUtils.hashSetToVector(newTagsSet));
			// Example: original {A, B} and new {B, C} give diffTogo {A}, then diffToadd {C}. So
			// A's button is removed and a button for C is added, and B is untouched.
			Vector<TagDomainModel> diffTogo = vu.difference(originalTags, newTags); 
			if (diffTogo.size() > 0) {
				for (TagDomainModel tagTogo: diffTogo)
					removeTag(tagTogo);
			}
			// Each removeTag and addTag call also notifies the littered handler, so one update can
			// notify it several times.
			Vector<TagDomainModel> diffToadd = vu.difference(newTags, originalTags);
			if (diffToadd.size() > 0) {
				for (TagDomainModel tagToadd: diffToadd)
					addTag(tagToadd);
			}
			
			getLitteredHandler().updateLitteredStatus(3);
		}
		
		return;
	}
	
	/**
	 * Update the passed tag. Note that this call will also update the matching tags on the transactionValueModel.
	 */
	protected void updateTag(TagDomainModel tag) {
		TransactionValueModel tvm = (TransactionValueModel) getTaggedObject().getTaggedObject();
		if (tvm == null || !tvm.isValid())
			return;
		
		setTag(tag);
		// Removing before adding matters: if the set counts the edited tag equal to the old one,
		// add alone would keep the old instance with its old fields.
		tvm.getTags().remove(tag);
		tvm.getTags().add(tag);
		// Marks the transaction's tags as changed.
		tvm.setDirtyTags(true);
		
		// The first button named with the tag id gets the new tag; any later button with the same
		// name is removed as a duplicate.
		boolean removeFlag = false;
		
		if (getParentContainer() != null) {
			String tagName = tag.getId() + "";
			// getComponents returns an array, so removing components inside the loop does not
			// disturb the iteration.
			Component[] c = getParentContainer().getComponents();
			for (int i=0; i<c.length; i++) {
				if (c[i].getName() != null && c[i].getName().equals(tagName)) {
					if (!removeFlag) {
						((TagButton) c[i]).setTag(tag);
						removeFlag = true;
					}
					else {
						getParentContainer().remove (c[i]);
					}
				}
			}
			getLitteredHandler().updateLitteredStatus(3);
		}
			
		return;
	}
	
	/**
	 * Add tag, both to the parentContainer and the tags of the transactionValueModel.
	 * @param tag
	 */
	protected void addTag(TagDomainModel tag) {
		TransactionValueModel tvm = (TransactionValueModel) getTaggedObject().getTaggedObject();
		if (tvm == null || !tvm.isValid())
			return;
		
		// The transaction gets the tag even when there is no container to show it in.
		tvm.addTag(tag);
		
		
		if (getParentContainer() != null) {
			// The new button gets a fresh tagged-object link with id -1 and the TRANSACTION
			// instrument type. It shares this button's container and littered handler.
			TaggedObjectDomainModel taggedObject = new TaggedObjectDomainModel(-1L);
			taggedObject.setTag(tag);
			taggedObject.setInstrumentType(InstrumentType.TRANSACTION);						
			taggedObject.setTaggedObject(tvm);
			getParentContainer().add(new TagButton(taggedObject, getParentContainer(), litteredHandler));

			getLitteredHandler().updateLitteredStatus(3);			
		}
		return;
	}

	/**
	 * Remove the specified tag.
	 */
	protected void removeTag(TagDomainModel tag) {
		TransactionValueModel tvm = (TransactionValueModel) getTaggedObject().getTaggedObject();
		if (tvm == null || !tvm.isValid())
			return;
		
		// The transaction loses the tag even when there is no container.
		tvm.removeTag(tag);
		
		if (getParentContainer() != null) {
			String tagName = tag.getId() + "";
			Component[] c = getParentContainer().getComponents();
			for (int i=0; i<c.length; i++) {
				if (c[i].getName() != null && c[i].getName().equals(tagName)) {
						getParentContainer().remove (c[i]);
						// Stops at the first match, so only one button per tag id is removed.
						break;
				}
			}
			getLitteredHandler().updateLitteredStatus(3);
		}
		return;
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Adds 2 pixels to the superclass height.
		dim.height += 2;
		return dim;
	}

	/**
	 * @return the backgroundColor
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @param backgroundColor the backgroundColor to set
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return the taggedObject
	 */
	public TaggedObjectDomainModel getTaggedObject() {
		return taggedObject;
	}

	/**
	 * @param taggedObject the taggedObject to set
	 */
	public void setTaggedObject(TaggedObjectDomainModel taggedObject) {
		this.taggedObject = taggedObject;
	}

	/**
	 * @return the parentContainer that holds the other tag buttons of the entry
	 */
	public Container getParentContainer() {
		return parentContainer;
	}

	/**
	 * @param parentContainer the parentContainer to set
	 */
	public void setParentContainer(Container parentContainer) {
		this.parentContainer = parentContainer;
	}

	/**
	 * @return the litteredHandler
	 */
	public LitteredHandler getLitteredHandler() {
		return litteredHandler;
	}

	/**
	 * @param litteredHandler the litteredHandler to set
	 */
	public void setLitteredHandler(LitteredHandler litteredHandler) {
		this.litteredHandler = litteredHandler;
	}

	/**
	 * Returns the tag of this tag button.
	 * @return the current tag
	 */
	public TagDomainModel getTag() {
		return tag;
	}

	/**
	 * TagSplitButtonUI - 'inplace' extension of the JideSplitButtonUI to allow
	 * painting the button with the tag colour.
	 * 
	 * 
	 */
	public class TagSplitButtonUI extends BasicJideSplitButtonUI {

		/**
		 * Override the paintBackground() method and insert the code
		 * giving the button a tag 'hue'.
		 * @see com.jidesoft.plaf.basic.BasicJideSplitButtonUI#paintBackground(java.awt.Graphics, javax.swing.JMenuItem, java.awt.Color)
		 */
		protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
			// The gradient needs a non-null, non-white colour and valid text. It runs from the tag
			// colour to that colour brightened by 60.
			if (getBackgroundColor() != null && !getBackgroundColor().equals(Color.white) && StringUtils.isValid(getText())) {
				Graphics2D g2d = (Graphics2D) g;
				JideSwingUtilities.fillGradient(g2d, new Rectangle(0,0,menuItem.getWidth(),menuItem.getHeight()), getBackgroundColor(), ColorUtil.brighter(backgroundColor, 60.0), false);
			}
	        // Opacity is turned off so the superclass treats the item as transparent and leaves
	        // the gradient visible. It is then restored to its previous value.
	        boolean oldOpaque = menuItem.isOpaque();
	        menuItem.setOpaque(false);
	        super.paintBackground(g, menuItem, bgColor);
	        menuItem.setOpaque(oldOpaque);
	    }
	}	

}
