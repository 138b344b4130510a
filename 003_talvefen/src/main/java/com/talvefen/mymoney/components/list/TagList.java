/*
 * Shows and edits sets of tags through three views: a read-only row of labels, an editable row of
 * buttons, and a two-pane JIDE DualList for picking tags from the cached tag list. The constructor
 * builds the viewer and editor panels once. The getters wrap those same panels in fresh scroll
 * panes, and setViewerTags/setEditorTags refill them. getDualListPanel builds a list model that
 * reads the tag cache directly, so list positions are cache positions. The ILitteredHandler
 * methods forward status changes only when a handler or tracked data is present.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.list.AbstractDualListModel;
import com.jidesoft.list.DualList;
import com.jidesoft.list.DualListModel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialGradientLineBorder;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.label.TagLabel;
import com.talvefen.mymoney.components.toolboxbutton.TagButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ILitteredHandler;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.renderer.TagListRenderer;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.Color;
import java.awt.Container;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

/**
 * List used to do selection of multiple tags.
 *
 */
public class TagList implements ILitteredHandler {
	/**
	 * Null until getDualListPanel or setDualTagList runs; each getDualListPanel call replaces it
	 * with a new DualList.
	 */
	protected DualList tagList;
	/**
	 * Filled by setViewerTags with one TagLabel per tag; the same panel sits inside every scroll
	 * pane getTagViewerPanel returns.
	 */
	protected JPanel viewerContent;
	/**
	 * Filled by setEditorTags with one TagButton per tagged object.
	 */
	protected JPanel editorContent;
	protected MoneyView moneyView;

	/**
	 * Constructor for TagList.
	 * @param moneyView MoneyView
	 */
	public TagList(MoneyView moneyView) {
		this.moneyView = moneyView;

		viewerContent = new JPanel();
		// Children are laid out left to right in one row with a 2 pixel gap.
		viewerContent.setLayout(new JideBoxLayout(viewerContent, JideBoxLayout.X_AXIS, 2));
		viewerContent.setOpaque(false);
		viewerContent.setBorder(BorderFactory.createEmptyBorder());

		editorContent = new JPanel();
		editorContent.setLayout(new JideBoxLayout(editorContent, JideBoxLayout.X_AXIS, 2));
		editorContent.setOpaque(false);
		editorContent.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Returns the JComponent to display tags.
	 * @return JComponent
	 */
	public JComponent getTagViewerPanel() {
		// Each call wraps the same panel in a new scroll pane; horizontal scrolling only, so tags
		// stay on a single row.
		SimpleScrollPane sp = new SimpleScrollPane(viewerContent);
		sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		sp.setBorder(BorderFactory.createEmptyBorder());

		// Non-opaque all the way down so the parent's background shows behind the tags.
		JideSwingUtilities.setOpaqueRecursively(sp, false);
		return sp;
	}

	/**
	 * Returns the JComponent to edit tags.
	 * @return JComponent
	 */
	public JComponent getTagEditorPanel() {
		SimpleScrollPane sp = new SimpleScrollPane(editorContent);
		sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		sp.setBorder(BorderFactory.createEmptyBorder());

		JideSwingUtilities.setOpaqueRecursively(sp, false);
		return sp;
	}

	/**
	 * Returns the JComponent to display Dual List panel.
	 * @param selectedTags HashSet<TagDomainModel>
	 * @return JComponent
	 */
	public JComponent getDualListPanel(HashSet<TagDomainModel> selectedTags) {
		// The model is not a snapshot: every getElementAt/getSize call reads the live CachedTags
		// vector, so index i is always position i in the cache.
		AbstractDualListModel model = new AbstractDualListModel() {
			public Object getElementAt(int index) {
				return CachedTags.getInstance(moneyView).getCachedData().get(index);
			}

			public int getSize() {
				return CachedTags.getInstance(moneyView).getCachedData().size();
			}
		};
		tagList = new DualList(model);
		// Must run after tagList is assigned, because configureDualList works on that field.
		configureDualList(selectedTags);
		return tagList;
	}

	/**
	 * Configure the Dual List.
	 * @param selectedTags HashSet<TagDomainModel>
	 */
	private void configureDualList(HashSet<TagDomainModel> selectedTags) {
		// Hides the reordering buttons, leaving only the buttons that move tags between the two
		// panes.
		tagList.setButtonVisible("moveUp", false);
		tagList.setButtonVisible("moveDown", false);
		tagList.setButtonVisible("moveToTop", false);
		tagList.setButtonVisible("moveToBottom", false);
		tagList.getOriginalListPane().setBorder(
				new JideTitledBorder(new PartialGradientLineBorder(new Color[] {
						new ColorUtil().activeCaptionForegroundColor, new ColorUtil().activeCaptionBackgroundColor }, 2, 1), I18n
						.getString("dialog.tag.alltags", "All Tags")));
		tagList.getSelectedListPane().setBorder(
				new JideTitledBorder(new PartialGradientLineBorder(new Color[] {
						new ColorUtil().activeCaptionForegroundColor, new ColorUtil().activeCaptionBackgroundColor }, 2, 1), I18n
						.getString("dialog.tag.selectedtags", "Selected Tags")));

		tagList.setCellRenderer(new TagListRenderer());

		// Preselection uses cache positions: a tag found at position 3 gives
		// addSelectionInterval(3, 3), which shows it in the selected pane. Tags not in the cache
		// (index -1) are skipped, and a null set preselects nothing.
		DualListModel model = tagList.getModel();
		if (model != null && selectedTags != null) {
			for (TagDomainModel tag : selectedTags) {
				int index = CachedTags.getInstance(moneyView).getCacheIndex(tag);
				if (index != -1) {
					model.addSelectionInterval(index, index);
				}
			}
		}
	}

	/**
	 * Sets tags displayed in viewer panel.
	 * @param tags HashSet<TagDomainModel>
	 */
	public void setViewerTags(HashSet<TagDomainModel> tags) {
		// Clears labels from any earlier call before adding the new ones.
		viewerContent.removeAll();

		// A null set leaves just the glue, so the row stays empty.
		if (tags == null) {
			viewerContent.add(Box.createHorizontalGlue(), JideBoxLayout.VARY);
			return;
		}

		Iterator<TagDomainModel> it = tags.iterator();
		while (it.hasNext()) {
			TagDomainModel tag = it.next();
			// Null entries are skipped, so no label is made for them.
			if (tag != null) {
				viewerContent.add(new TagLabel(tag));
			}
		}

		// Trailing glue is added only when the set holds more than one entry, pushing the labels
		// to the left; one or zero entries get no glue.
		if (tags.size() > 1) {
			viewerContent.add(Box.createHorizontalGlue(), JideBoxLayout.VARY);
		}

		JideSwingUtilities.setOpaqueRecursively(viewerContent, false);
	}

	/**
	 * Sets the tags displayed in editor panel.
	 * @param tags Vector<TaggedObjectDomainModel>
	 */
	public void setEditorTags(Vector<TaggedObjectDomainModel> tags) {
		// Fills this instance's own editor panel and passes this object as the handler for each
		// button.
		setEditorTags(moneyView, tags, editorContent, this);
	}

	/**
	 * Sets the tags displayed in editor panel.
	 * @param moneyView MoneyView
	 * @param tags Vector<TaggedObjectDomainModel>
	 * @param container Container
	 * @param litteredHandler ILitteredHandler
	 */
	public static void setEditorTags(MoneyView moneyView, Vector<TaggedObjectDomainModel> tags, Container container,
			ILitteredHandler litteredHandler) {
		// Static so any container can be filled the same way; everything in it is removed first.
		container.removeAll();

		if (tags == null) {
			container.add(Box.createHorizontalGlue(), JideBoxLayout.VARY);
			return;
		}

		Iterator<TaggedObjectDomainModel> it = tags.iterator();
		while (it.hasNext()) {
			TaggedObjectDomainModel tag = it.next();
			// Each button gets the container and handler it lives in, in the vector's order.
			container.add(new TagButton(moneyView, tag, container, litteredHandler));
		}
		// Unlike the viewer, trailing glue is always added here, whatever the count.
		container.add(Box.createHorizontalGlue(), JideBoxLayout.VARY);
	}

	/**
	 * Sets the viewer component visible.
	 * @param view boolean
	 */
	public void setViewerVisible(boolean view) {
		viewerContent.setVisible(view);
	}

	/**
	 * Returns true if viewer component is visible.
	 * @return boolean
	 */
	public boolean isViewerVisible() {
		return viewerContent.isVisible();
	}

	/**
	 * Sets the editor component visible.
	 * @param view boolean
	 */
	public void setEditorVisible(boolean view) {
		editorContent.setVisible(view);
	}

	/**
	 * Returns true if editor component is visible.
	 * @return boolean
	 */
	public boolean isEditorVisible() {
		return editorContent.isVisible();
	}

	/**
	 * Returns the dualList.
	 * @return DualList
	 */
	public DualList getDualTagList() {
		return tagList;
	}

	/**
	 * Sets the dualList.
	 * @param tagList The dualList to set
	 */
	public void setDualTagList(DualList tagList) {
		// Replaces only the field; a DualList already returned by getDualListPanel stays where it
		// was added.
		this.tagList = tagList;
	}

	/**
	 * Returns the transaction tag panel.
	 * @return JPanel
	 */
	public JPanel getEditorContent() {
		return editorContent;
	}

	/**
	 * Sets the transaction tag panel.
	 * @param transTagPanel The transaction tag panel to set
	 */
	public void setEditorContent(JPanel transTagPanel) {
		// Later getTagEditorPanel and setEditorTags calls use the new panel; scroll panes already
		// returned still hold the old one.
		this.editorContent = transTagPanel;
	}

	/**
	 * Returns 0.
	 * @return 0
	 */
	@Override
	public int getLitteredStatus() {
		// Always reports status 0.
		return 0;
	}

	/**
	 * Returns null.
	 * @return null
	 */
	public ILitteredHandler getLitteredHandler() {
		return null;
	}

	/**
	 * Returns null.
	 * @return null
	 */
	public IdentifierType getTrackedData() {
		return null;
	}

	/**
	 * Updates the status.
	 * 
	 * @see com.talvefen.mymoney.shared.interfaces.ILitteredHandler#updateLitteredStatus(int)
	 */
	@Override
	public void updateLitteredStatus(int status) {
		// Forwards the status to the parent handler when one exists, and marks tracked data dirty
		// only for status 3; here both getters return null, so the call has no effect.
		if (getLitteredHandler() != null)
			getLitteredHandler().updateLitteredStatus(status);

		if (getTrackedData() != null && status == 3)
			getTrackedData().setDirty(true);
	}

	/**
	 * For unit testing.
	 * @param args String[]
	 */
	public static void main(String[] args) {
		try {
			// Order matters: the view is created first, then the JIDE license, look and feel,
			// colors and strings are set before any component is built, and the tag cache is
			// filled before the lists read it.
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();

			TestDBConnector.initializeCachedData(moneyView);

			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();
			panel.add(new MJLabel(I18n.getString("dialog.check.label.tags", "Tags:")), "First");

			TagList tlist = new TagList(moneyView);
			panel.add(tlist.getTagViewerPanel(), "South");
			panel.add(tlist.getTagEditorPanel(), "North");
			tlist.setViewerTags(VectorUtils.vectorToHashSet(CachedTags.getInstance(moneyView).getCachedData()));
			// The editor row is built by turning every cached tag into a tagged object bound to a
			// transaction value model made from -1L, -1L.
			tlist.setEditorTags(VectorUtils.fastConvertToTaggedObjects(new TransactionValueModel(-1L, -1L), VectorUtils
					.vectorToHashSet(CachedTags.getInstance(moneyView).getCachedData())));

			HashSet<TagDomainModel> selectedTags = new HashSet<TagDomainModel>();
			// Requires at least two cached tags; both are preselected in the dual list.
			selectedTags.add(CachedTags.getInstance(moneyView).getCachedData().get(0));
			selectedTags.add(CachedTags.getInstance(moneyView).getCachedData().get(1));
			panel.add(tlist.getDualListPanel(selectedTags), "East");

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			// Any exception during setup is shown in a dialog instead of being rethrown.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

}
