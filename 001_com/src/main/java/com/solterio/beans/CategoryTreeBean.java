/*
 * Shows the categories held in CategoryDepository as a JTree inside a borderless, transparent
 * scroll pane, and draws every row with one shape-based renderer that lays out a check box, a
 * spacer and a label, styled separately for folder rows (categories with children) and leaf rows.
 * Almost every style setter stores its value and calls refreshRenderer, which installs a new
 * renderer, hands it the current interaction listeners and reloads the nodes with their expansion
 * kept. Presses on the check or label shapes are turned into interaction events. The bean listens
 * for them itself in interactionOccured, which toggles the checked property of a category and the
 * categories below it, or the label-selected property, and then repaints. Structure and property
 * changes in CategoryDepository reload or refresh nodes while the bean is displayable and
 * auto-revalidation is on. Changes to the model and the renderer are synchronized on the tree
 * object.
 */
package com.solterio.beans;

import com.solterio.ashape.AShapeComponent;
import com.solterio.ashape.AShapeUtil;
import com.solterio.ashape.Visibility;
import com.solterio.ashape.interaction.AShapeAnimatorBroker;
import com.solterio.ashape.interaction.CompositeBroker;
import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.InteractionEvent;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.interaction.MouseKeyInteractor;
import com.solterio.ashape.layout.RowAShapeLayout;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.ContainerAShape;
import com.solterio.ashape.shapes.DrawAShape;
import com.solterio.ashape.shapes.FillAShape;
import com.solterio.ashape.shapes.ImageAShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.ashape.shapes.TextAShape;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.category.CategoryInteractionBroker;
import com.solterio.calendar.category.CategoryStaticInteractor;
import com.solterio.calendar.category.CategoryStructureEvent;
import com.solterio.calendar.category.CategoryStructureListener;
import com.solterio.calendar.category.CategoryViewFilter;
import com.solterio.calendar.decorators.Decorator;
import com.solterio.calendar.decorators.DecoratorSupport;
import com.solterio.util.DualObject;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.RoundRectangle;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A panel wrapping a CategoryTree. It is both the owner of the tree's renderer and the first
 * registered InteractionListener, so clicks reach interactionOccured without any outside wiring.
 */
public class CategoryTreeBean extends JPanel implements InteractionListener
{
	// ***** Constants *****
	private static String CHECK_IMAGE_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAAcAAAAGCAYAAAAPDoR2AAAABGdBTUEAAK/INwWK6QAAABl0RVh0\n"+
			"U29mdHdhcmUAQWRvYmUgSW1hZ2VSZWFkeXHJZTwAAABISURBVHjaYmTADiqAmBObhAcQ/wDiNyBO\n"+
			"HhDXQiUcgPgjEP8H4nSQwGMoZxkQv4CyM2HG2EON+A/Fuej2OALxVSAuQhYECDAAyuIQJ6AbgRMA\n"+
			"AAAASUVORK5CYII=";

	/**
	 * Default icon for a fully checked box, built once in the static block and shared by every
	 * instance as the initial leaf and folder selected icon.
	 */
	private static XtdImage checkImage = null;
	/**
	 * Default icon for the undecided state, which the renderer shows when getCheckedState returns
	 * null.
	 */
	private static XtdImage crossImage = null;

	static {
		// The check image must be built first, because the cross image is derived from its
		// buffered image on the next line.
		checkImage = new XtdImage(CHECK_IMAGE_BASE64);
		// GfxUtil.getCrossImage is given the check image's pixels, so both defaults have the same
		// source image.
		crossImage = new XtdImage(GfxUtil.getCrossImage(null, checkImage.getBufferedImage(), null, 3, .3f, false), 0);
	}

	/**
	 * Default property keys under which a category stores its label selection and its check state.
	 * The key setters fall back to these when passed null.
	 */
	public static final PropertyKey LABEL_SELECTED_KEY = PropertyKey.getKey("CT_LABEL_SELECTED", Boolean.class);
	public static final PropertyKey CHECK_SELECTED_KEY = PropertyKey.getKey("CT_CHECK_SELECTED", Boolean.class);

	/**
	 * Command values fired by the label shape and the check shape on a mouse press.
	 * interactionOccured compares incoming commands against them to choose between selecting and
	 * checking.
	 */
	public static final String LABEL_CLICKED = "labelClicked";
	public static final String CHECK_CLICKED = "checkClicked";

	/**
	 * Shape names are built from a prefix plus the suffix "_l" or "_f" in createContainer,
	 * addCheck and addLabel. The renderer looks shapes up with string literals equal to these
	 * constants, so any rename must change both places.
	 */
	public static final String ROOT_SHAPE_NAME = "ctRoot";
	public static final String FOLDER_CHECK_BACKGROUND_SHAPE_NAME = "ctChkBb_f";
	public static final String FOLDER_CHECK_OUTLINE_SHAPE_NAME = "ctChkOl_f";
	public static final String FOLDER_CHECK_IMAGE_SHAPE_NAME = "ctChkImg_f";
	public static final String FOLDER_LABEL_SHAPE_NAME = "ctLab_f";
	public static final String FOLDER_CONTAINER_SHAPE_NAME = "ctBLay_f";
	public static final String LEAF_CHECK_BACKGROUND_SHAPE_NAME = "ctChkBb_l";
	public static final String LEAF_CHECK_OUTLINE_SHAPE_NAME = "ctChkOl_l";
	public static final String LEAF_CHECK_IMAGE_SHAPE_NAME = "ctChkImg_l";
	public static final String LEAF_LABEL_SHAPE_NAME = "ctLab_l";
	public static final String LEAF_CONTAINER_SHAPE_NAME = "ctBLay_l";

	// ***** Fields *****
	private final JScrollPane scrollPane;
	/**
	 * Also used as the lock for model, renderer and preferred-size access throughout the bean and
	 * its inner classes.
	 */
	private final CategoryTree tree;
	/**
	 * Id passed to CategoryDepository.getCategory to find the tree's root. The constructor sets it
	 * to null, so it depends on the depository returning a category for a null id.
	 */
	private Object rootCategoryId = null;
	/**
	 * Holds the decorators painted over the whole panel in paintComponent.
	 */
	private final DecoratorSupport decoratorSupport = new DecoratorSupport();

	/**
	 * Used only when the panel is opaque. Null means the component background colour is used
	 * instead.
	 */
	private Paint backgroundPaint = null;
	/**
	 * Base fonts, colours, paints and underline heights per row kind. For the base font and
	 * foreground, null means the getter falls back to the panel's own font or foreground.
	 */
	private Font leafFont = null;
	private Font folderFont = null;
	/**
	 * For the mouse-over values, null means no enter/exit override is installed on the shape.
	 */
	private Font leafMouseOverFont = null;
	private Font folderMouseOverFont = null;
	/**
	 * For the selected values, null means a selected row keeps the base value.
	 */
	private Font leafSelectedFont = null;
	private Font folderSelectedFont = null;
	private Color leafForeground = null;
	private Color folderForeground = null;
	private Color leafMouseOverForeground = null;
	private Color folderMouseOverForeground = null;
	private Color leafSelectedForeground = null;
	private Color folderSelectedForeground = null;
	private Paint leafBackground = null;
	private Paint folderBackground = null;
	private Paint leafMouseOverBackground = null;
	private Paint folderMouseOverBackground = null;
	private Paint leafSelectedBackground = null;
	private Paint folderSelectedBackground = null;
	/**
	 * Underline heights are passed straight to TextAShape.A_UNDERLINE_HEIGHT.
	 */
	private Integer leafUnderline = null;
	private Integer folderUnderline = null;
	private Integer leafMouseOverUnderline = null;
	private Integer folderMouseOverUnderline = null;
	private Integer leafSelectedUnderline = null;
	private Integer folderSelectedUnderline = null;

	/**
	 * Icons for the checked and the undecided state. An unchecked box (state false) shows no image
	 * at all.
	 */
	private XtdImage leafCheckSelectedIcon = checkImage;
	private XtdImage leafCheckHalfSelectedIcon = crossImage;
	private XtdImage folderCheckSelectedIcon = checkImage;
	private XtdImage folderCheckHalfSelectedIcon = crossImage;
	/**
	 * Outline paint of the check box. The getters fall back to the panel foreground only if this
	 * is set to null.
	 */
	private Paint leafCheckForeground = Color.GRAY;
	private Paint folderCheckForeground = Color.GRAY;
	private Paint leafCheckMouseOverForeground = null;
	private Paint folderCheckMouseOverForeground = null;
	/**
	 * Gradient used as the default check background. The folder default on the next line refers to
	 * the same Paint instance.
	 */
	private Paint leafCheckBackground = new ShapeGradientPaint(new Color(0xFFFFFF), new Color(0xF5F5F5), 270, .7f, .3f, false);
	private Paint folderCheckBackground = leafCheckBackground;
	private Paint leafCheckMouseOverBackground = null;
	private Paint folderCheckMouseOverBackground = null;
	/**
	 * Width of the spacer column between the check and the label in the row layout built by
	 * createContainer.
	 */
	private int folderIconTextGap = 3;
	private int leafIconTextGap = 3;
	/**
	 * Fixed width of the check column in the row layout.
	 */
	private int leafCheckWidth = 17;
	private int folderCheckWidth = 17;
	/**
	 * Places the check box inside its column with a one pixel inset on each side.
	 */
	private PlaceRect leafCheckPlaceRect = new AbsRect(new Insets(1, 1, 1, 1));
	private PlaceRect folderCheckPlaceRect = new AbsRect(new Insets(1, 1, 1, 1));
	/**
	 * Centers the check icon at half the width and half the height of the check box.
	 */
	private PlaceRect leafCheckIconPlaceRect = new AlignRect(new AtFraction(.5f), new AtFraction(.5f));
	private PlaceRect folderCheckIconPlaceRect = new AlignRect(new AtFraction(.5f), new AtFraction(.5f));
	/**
	 * When true, a press on the shape fires CHECK_CLICKED or LABEL_CLICKED. Label clicks are off
	 * by default, so by default only check clicks produce commands.
	 */
	private boolean leafCheckSelectable = true;
	private boolean folderCheckSelectable = true;
	private boolean leafLabelSelectable = false;
	private boolean folderLabelSelectable = false;

	/**
	 * Read on every render call and applied as the visibility of the check background shape, so
	 * changing it needs no renderer rebuild but only a repaint.
	 */
	private boolean folderCheckVisible = true;
	private boolean leafCheckVisible = true;
	/**
	 * When true, a label click on that kind of row toggles the check instead of selecting the
	 * label.
	 */
	private boolean leafRouteLabelClickToCheck = false;
	private boolean folderRouteLabelClickToCheck = false;
	/**
	 * Passed unchanged to each TextAShape label as its anti-alias argument.
	 */
	private int antiAliasHint = 9;
	/**
	 * Applied per row as the root shape's preferred height. This works because the tree's fixed
	 * row height is set to zero in the constructor.
	 */
	private int leafRowHeight = 17;
	private int folderRowHeight = 17;
	/**
	 * Null cursors leave A_MOUSE_CURSOR unset on the check and label shapes.
	 */
	private Cursor leafCheckCursor = null;
	private Cursor folderCheckCursor = null;
	private Cursor leafLabelCursor = null;
	private Cursor folderLabelCursor = null;

	private PropertyKey labelSelectedKey = LABEL_SELECTED_KEY;
	private PropertyKey checkSelectedKey = CHECK_SELECTED_KEY;

	/**
	 * Null shows every child. When set, CategoryTreeModel asks it about each child on every model
	 * query.
	 */
	private CategoryViewFilter categoryViewFilter = null;
	/**
	 * Controls whether the two depository listeners below are registered on addNotify and by
	 * setCategoryAutoRevalidate.
	 */
	private boolean categoryAutoRevalidate = true;

	/**
	 * Any structure change reloads the whole tree from the root category without keeping
	 * expansion, because keepExpandNode is false.
	 */
	private final CategoryStructureListener categoryStructureListener = new CategoryStructureListener() {
		public final void categoryStructureChanged(CategoryStructureEvent e)
		{
			revalidateNodes(null, false);
		}
	};

	/**
	 * Resolves the changed category again by id, so the instance handed to the model is the one
	 * the depository holds. The override of nodeChanged then maps it to its index in the filtered
	 * view.
	 */
	private final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
		public final void propertyChange(PropertyChangeEvent e)
		{
			Category cat = (Category) e.getSource();
			cat = CategoryDepository.getCategory(cat.getId());
			DefaultTreeModel model = (DefaultTreeModel )tree.getModel();
			model.nodeChanged(cat);
		}
	};

	/**
	 * Default check outline, a 14 by 14 rounded rectangle with an arc of 6, used both as the fill
	 * area and as the drawn outline.
	 */
	private Shape leafCheckShape = new RoundRectangle(0, 0, 14, 14, 6, 6);
	private Shape folderCheckShape = new RoundRectangle(0, 0, 14, 14, 6, 6);
	/**
	 * Optional source of sample categories. Setting it creates that data and makes it the root.
	 */
	private DemoDataBean demoDataBean = null;
	/**
	 * Listeners that the renderer passes to each DefaultInteractionBroker it creates. It has to
	 * exist before the constructor calls addInteractionListener.
	 */
	private final transient ListenerSet interactionListeners;

	// ***** Constructors *****

	/**
	 * Create a new CategoryTreeBean.
	 */
	public CategoryTreeBean()
	{
		// The order of steps below matters: the listener set, the tree and the model come first,
		// the renderer must be installed before addInteractionListener so that
		// updateRendererListeners finds a CategoryCellRenderer, and the nodes are reloaded last.
		super();

		interactionListeners = new ListenerSet(InteractionListener.class);

		setLayout(new BorderLayout(0, 0));

		// Set look and feel of the CategoryTree.
		tree = new CategoryTree();

		// A row height of zero makes JTree ask the renderer for each row's height, which lets
		// folder and leaf rows differ.
		tree.setRowHeight(0);
		// The tree, the scroll pane and its viewport are all made non-opaque, so the panel's own
		// background and decorations show through.
		tree.setOpaque(false);
		scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(null);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);

		add(scrollPane, BorderLayout.CENTER);

		// Installs a CategoryTreeModel rooted at the category the depository returns for null, and
		// throws IllegalArgumentException if there is none.
		setRootCategoryId(null);

		// Until addInteractionListener hands this renderer its listeners, it builds no
		// interactors, so rows cannot be clicked yet.
		tree.setCellRenderer(new CategoryCellRenderer(this));

		// Registering itself gives interactionOccured the click commands and pushes the listener
		// array into the renderer.
		addInteractionListener(this);

		revalidateNodes(null, true);
	}

	// ***** Public methods *****

	protected void paintComponent(Graphics g)
	{
		// Paints only the background and the decorations, and does not call the superclass
		// painting.
		Graphics2D g2d = (Graphics2D) g;

		// Fills the panel only when it is opaque, using backgroundPaint if set and otherwise the
		// background colour. The previous paint is restored afterwards so later painting is not
		// affected.
		if(isOpaque()) {
			Paint tmp = g2d.getPaint();
			g2d.setPaint(getBackgroundPaint() != null ? getBackgroundPaint() : getBackground());
			g2d.fillRect(0, 0, getWidth(), getHeight());
			g2d.setPaint(tmp);
		}

		// Decorations are painted after the background, over the panel's full bounds.
		decoratorSupport.paintDecorations(g2d, new Rectangle(0, 0, getWidth(), getHeight()));
	}

	public void addNotify()
	{
		// Registers the depository listeners only while auto-revalidation is on. removeNotify
		// removes them unconditionally, so a bean that is not displayable does not keep receiving
		// depository events.
		if(getCategoryAutoRevalidate()) {
			CategoryDepository.addCategoryStructureListener(categoryStructureListener);
			CategoryDepository.addPropertyChangeListener(propertyChangeListener);
		}

		super.addNotify();
	}

	public void removeNotify()
	{
		CategoryDepository.removeCategoryStructureListener(categoryStructureListener);
		CategoryDepository.removePropertyChangeListener(propertyChangeListener);

		super.removeNotify();
	}

	public Dimension getPreferredSize()
	{
		// Reports the tree's preferred size plus this panel's insets; the scroll pane is not
		// counted. The tree lock keeps this consistent with setPreferredSize.
		synchronized(tree) {
			Dimension d = tree.getPreferredSize();
			Insets insets = getInsets();
			d.setSize(d.getWidth() + (insets.left + insets.right), d.getHeight() + (insets.top + insets.bottom));
			return d;
		}
	}

	public void setPreferredSize(Dimension preferredSize)
	{
		synchronized(tree) {
			// The size is stored on the tree, not on the panel, so getPreferredSize afterwards
			// returns it enlarged by the insets.
			tree.setPreferredSize(preferredSize);
		}
	}

	public JTree getTree()
	{
		return tree;
	}

	/**
	 * Returns the Category that is located at the specified location relative to this component.
	 *
	 * @param x X location
	 * @param y Y location
	 * @return A Category, or null if none exists.
	 */
	public Category getCategoryAtLocation(int x, int y)
	{
		// The coordinates are passed unchanged to JTree.getPathForLocation, so they are read in
		// the tree's coordinate space.
		TreePath path = tree.getPathForLocation(x, y);
		return path != null ? (Category) path.getLastPathComponent() : null;
	}

	/**
	 * Discards the old renderer, and with it the built shapes and the cached interactors. The new
	 * renderer starts with no listeners, so updateRendererListeners must run before the nodes are
	 * reloaded and repainted.
	 */
	private void refreshRenderer()
	{
		synchronized(tree) {
			tree.setCellRenderer(new CategoryCellRenderer(this));
		}
		updateRendererListeners();
		revalidateNodes(null, true);
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	public CategoryViewFilter getCategoryViewFilter()
	{
		return categoryViewFilter;
	}

	public void setCategoryViewFilter(CategoryViewFilter categoryViewFilter)
	{
		// The model consults the filter on every query, so the nodes are reloaded to make the tree
		// pick up the new set of visible children.
		this.categoryViewFilter = categoryViewFilter;
		revalidateNodes(null, true);
	}

	public Paint getBackgroundPaint()
	{
		return backgroundPaint;
	}

	public void setBackgroundPaint(Paint backgroundPaint)
	{
		this.backgroundPaint = backgroundPaint;
	}

	public boolean getCategoryAutoRevalidate()
	{
		return categoryAutoRevalidate;
	}

	public void setCategoryAutoRevalidate(boolean categoryAutoRevalidate)
	{
		// Acts only on a real change. The old value passed to firePropertyChange is the negation
		// of the new one.
		if(this.categoryAutoRevalidate != categoryAutoRevalidate) {
			this.categoryAutoRevalidate = categoryAutoRevalidate;

			if(categoryAutoRevalidate) {
				CategoryDepository.addCategoryStructureListener(categoryStructureListener);
				CategoryDepository.addPropertyChangeListener(propertyChangeListener);
			} else {
				CategoryDepository.removeCategoryStructureListener(categoryStructureListener);
				CategoryDepository.removePropertyChangeListener(propertyChangeListener);
			}

			firePropertyChange("categoryAutoRevalidate", !categoryAutoRevalidate, categoryAutoRevalidate);
		}
	}

	public PropertyKey getLabelSelectedKey()
	{
		return labelSelectedKey;
	}

	public void setLabelSelectedKey(PropertyKey labelSelectedKey)
	{
		// Null restores the default key. Existing category properties stored under the old key are
		// not moved.
		this.labelSelectedKey = labelSelectedKey != null ? labelSelectedKey : LABEL_SELECTED_KEY;
	}

	public PropertyKey getCheckSelectedKey()
	{
		return checkSelectedKey;
	}

	public void setCheckSelectedKey(PropertyKey checkSelectedKey)
	{
		this.checkSelectedKey = checkSelectedKey != null ? checkSelectedKey : CHECK_SELECTED_KEY;
	}

	public DemoDataBean getDemoDataBean()
	{
		return demoDataBean;
	}

	public void setDemoDataBean(DemoDataBean demoDataBean)
	{
		// The previous bean's data is removed before the new bean creates its own. Passing null
		// only removes the old data and leaves the root id unchanged.
		DemoDataBean tmp = getDemoDataBean();
		if(tmp != null)
			tmp.removeDemoData();

		this.demoDataBean = demoDataBean;

		if(demoDataBean != null) {
			demoDataBean.createDemoData();
			// Makes the new bean's id the root. This throws if createDemoData did not register a
			// category under that id.
			setRootCategoryId(this.demoDataBean.getId());
		}
	}

	public boolean isLeafRouteLabelClickToCheck()
	{
		return leafRouteLabelClickToCheck;
	}

	public void setLeafRouteLabelClickToCheck(boolean leafRouteLabelClickToCheck)
	{
		// Read on each interaction, so no renderer rebuild is needed.
		this.leafRouteLabelClickToCheck = leafRouteLabelClickToCheck;
	}

	public boolean isFolderRouteLabelClickToCheck()
	{
		return folderRouteLabelClickToCheck;
	}

	public void setFolderRouteLabelClickToCheck(boolean folderRouteLabelClickToCheck)
	{
		this.folderRouteLabelClickToCheck = folderRouteLabelClickToCheck;
	}

	public boolean isLeafCheckVisible()
	{
		return leafCheckVisible;
	}

	public void setLeafCheckVisible(boolean leafCheckVisible)
	{
		this.leafCheckVisible = leafCheckVisible;
	}

	public boolean isFolderCheckVisible()
	{
		return folderCheckVisible;
	}

	public void setFolderCheckVisible(boolean folderCheckVisible)
	{
		this.folderCheckVisible = folderCheckVisible;
	}

	public int getLeafRowHeight()
	{
		return leafRowHeight;
	}

	public void setLeafRowHeight(int leafRowHeight)
	{
		this.leafRowHeight = leafRowHeight;
		// Row heights are read on each render, so the nodes are only reloaded with expansion kept
		// to make JTree re-measure the rows, without rebuilding the renderer.
		revalidateNodes(null, true);
	}

	public int getFolderRowHeight()
	{
		return folderRowHeight;
	}

	public void setFolderRowHeight(int folderRowHeight)
	{
		this.folderRowHeight = folderRowHeight;
		revalidateNodes(null, true);
	}

	public boolean getShowsRootHandles()
	{
		return tree.getShowsRootHandles();
	}

	public void setShowsRootHandles(boolean showsRootHandles)
	{
		tree.setShowsRootHandles(showsRootHandles);
	}

	public Shape getLeafCheckShape()
	{
		return leafCheckShape;
	}

	public void setLeafCheckShape(Shape leafCheckShape)
	{
		this.leafCheckShape = leafCheckShape;
		// Like the other style setters, this rebuilds the renderer so that buildShapes uses the
		// new value the next time a row is rendered.
		refreshRenderer();
	}

	public Shape getFolderCheckShape()
	{
		return folderCheckShape;
	}

	public void setFolderCheckShape(Shape folderCheckShape)
	{
		this.folderCheckShape = folderCheckShape;
		refreshRenderer();
	}

	public PlaceRect getLeafCheckIconPlaceRect()
	{
		return leafCheckIconPlaceRect;
	}

	public void setLeafCheckIconPlaceRect(PlaceRect leafCheckIconPlaceRect)
	{
		this.leafCheckIconPlaceRect = leafCheckIconPlaceRect;
		refreshRenderer();
	}

	public PlaceRect getFolderCheckIconPlaceRect()
	{
		return folderCheckIconPlaceRect;
	}

	public void setFolderCheckIconPlaceRect(PlaceRect folderCheckIconPlaceRect)
	{
		this.folderCheckIconPlaceRect = folderCheckIconPlaceRect;
		refreshRenderer();
	}

	public PlaceRect getLeafCheckPlaceRect()
	{
		return leafCheckPlaceRect;
	}

	public void setLeafCheckPlaceRect(PlaceRect leafCheckPlaceRect)
	{
		this.leafCheckPlaceRect = leafCheckPlaceRect;
		refreshRenderer();
	}

	public PlaceRect getFolderCheckPlaceRect()
	{
		return folderCheckPlaceRect;
	}

	public void setFolderCheckPlaceRect(PlaceRect folderCheckPlaceRect)
	{
		this.folderCheckPlaceRect = folderCheckPlaceRect;
		refreshRenderer();
	}

	public int getLeafCheckWidth()
	{
		return leafCheckWidth;
	}

	public void setLeafCheckWidth(int leafCheckWidth)
	{
		this.leafCheckWidth = leafCheckWidth;
		refreshRenderer();
	}

	public int getFolderCheckWidth()
	{
		return folderCheckWidth;
	}

	public void setFolderCheckWidth(int folderCheckWidth)
	{
		this.folderCheckWidth = folderCheckWidth;
		refreshRenderer();
	}

	public int getFolderIconTextGap()
	{
		return folderIconTextGap;
	}

	public void setFolderIconTextGap(int folderIconTextGap)
	{
		this.folderIconTextGap = folderIconTextGap;
		refreshRenderer();
	}

	public int getLeafIconTextGap()
	{
		return leafIconTextGap;
	}

	public void setLeafIconTextGap(int leafIconTextGap)
	{
		this.leafIconTextGap = leafIconTextGap;
		refreshRenderer();
	}

	public int getAntiAliasHint()
	{
		return antiAliasHint;
	}

	public void setAntiAliasHint(int antiAliasHint)
	{
		this.antiAliasHint = antiAliasHint;
		refreshRenderer();
	}

	public Paint getFolderBackground()
	{
		return folderBackground;
	}

	public void setFolderBackground(Paint folderBackground)
	{
		this.folderBackground = folderBackground;
		refreshRenderer();
	}

	public Font getFolderFont()
	{
		// Falls back to the panel font, which is also what the renderer uses for a selected folder
		// when no selected font is set.
		return folderFont != null ? folderFont : getFont();
	}

	public void setFolderFont(Font folderFont)
	{
		this.folderFont = folderFont;
		refreshRenderer();
	}

	public Color getFolderForeground()
	{
		return folderForeground != null ? folderForeground : getForeground();
	}

	public void setFolderForeground(Color folderForeground)
	{
		this.folderForeground = folderForeground;
		refreshRenderer();
	}

	public Cursor getFolderCheckCursor()
	{
		return folderCheckCursor;
	}

	public void setFolderCheckCursor(Cursor folderCheckCursor)
	{
		this.folderCheckCursor = folderCheckCursor;
		refreshRenderer();
	}

	public XtdImage getFolderCheckHalfSelectedIcon()
	{
		return folderCheckHalfSelectedIcon;
	}

	public void setFolderCheckHalfSelectedIcon(XtdImage folderCheckHalfSelectedIcon)
	{
		this.folderCheckHalfSelectedIcon = folderCheckHalfSelectedIcon;
		refreshRenderer();
	}

	public Paint getFolderCheckMouseOverBackground()
	{
		return folderCheckMouseOverBackground;
	}

	public void setFolderCheckMouseOverBackground(Paint folderCheckMouseOverBackground)
	{
		this.folderCheckMouseOverBackground = folderCheckMouseOverBackground;
		refreshRenderer();
	}

	public Paint getFolderCheckMouseOverForeground()
	{
		return folderCheckMouseOverForeground;
	}

	public void setFolderCheckMouseOverForeground(Paint folderCheckMouseOverForeground)
	{
		this.folderCheckMouseOverForeground = folderCheckMouseOverForeground;
		refreshRenderer();
	}

	public Paint getLeafCheckForeground()
	{
		// Only reaches the panel foreground if the GRAY default has been replaced with null.
		return leafCheckForeground != null ? leafCheckForeground : getForeground();
	}

	public void setLeafCheckForeground(Paint leafCheckForeground)
	{
		this.leafCheckForeground = leafCheckForeground;
		refreshRenderer();
	}

	public Paint getFolderCheckForeground()
	{
		return folderCheckForeground != null ? folderCheckForeground : getForeground();
	}

	public void setFolderCheckForeground(Paint folderCheckForeground)
	{
		this.folderCheckForeground = folderCheckForeground;
		refreshRenderer();
	}

	public Paint getLeafCheckBackground()
	{
		return leafCheckBackground != null ? leafCheckBackground : getBackground();
	}

	public void setLeafCheckBackground(Paint leafCheckBackground)
	{
		this.leafCheckBackground = leafCheckBackground;
		refreshRenderer();
	}

	public Paint getFolderCheckBackground()
	{
		return folderCheckBackground != null ? folderCheckBackground : getBackground();
	}

	public void setFolderCheckBackground(Paint folderCheckBackground)
	{
		this.folderCheckBackground = folderCheckBackground;
		refreshRenderer();
	}

	public boolean isFolderCheckSelectable()
	{
		return folderCheckSelectable;
	}

	public void setFolderCheckSelectable(boolean folderCheckSelectable)
	{
		this.folderCheckSelectable = folderCheckSelectable;
		refreshRenderer();
	}

	public XtdImage getFolderCheckSelectedIcon()
	{
		return folderCheckSelectedIcon;
	}

	public void setFolderCheckSelectedIcon(XtdImage folderCheckSelectedIcon)
	{
		this.folderCheckSelectedIcon = folderCheckSelectedIcon;
		refreshRenderer();
	}

	public Cursor getFolderLabelCursor()
	{
		return folderLabelCursor;
	}

	public void setFolderLabelCursor(Cursor folderLabelCursor)
	{
		this.folderLabelCursor = folderLabelCursor;
		refreshRenderer();
	}

	public boolean isFolderLabelSelectable()
	{
		return folderLabelSelectable;
	}

	public void setFolderLabelSelectable(boolean folderLabelSelectable)
	{
		this.folderLabelSelectable = folderLabelSelectable;
		refreshRenderer();
	}

	public Paint getFolderMouseOverBackground()
	{
		return folderMouseOverBackground;
	}

	public void setFolderMouseOverBackground(Paint folderMouseOverBackground)
	{
		this.folderMouseOverBackground = folderMouseOverBackground;
		refreshRenderer();
	}

	public Font getFolderMouseOverFont()
	{
		return folderMouseOverFont;
	}

	public void setFolderMouseOverFont(Font folderMouseOverFont)
	{
		this.folderMouseOverFont = folderMouseOverFont;
		refreshRenderer();
	}

	public Color getFolderMouseOverForeground()
	{
		return folderMouseOverForeground;
	}

	public void setFolderMouseOverForeground(Color folderMouseOverForeground)
	{
		this.folderMouseOverForeground = folderMouseOverForeground;
		refreshRenderer();
	}

	public Integer getFolderMouseOverUnderline()
	{
		return folderMouseOverUnderline;
	}

	public void setFolderMouseOverUnderline(Integer folderMouseOverUnderline)
	{
		this.folderMouseOverUnderline = folderMouseOverUnderline;
		refreshRenderer();
	}

	public Paint getFolderSelectedBackground()
	{
		return folderSelectedBackground;
	}

	public void setFolderSelectedBackground(Paint folderSelectedBackground)
	{
		this.folderSelectedBackground = folderSelectedBackground;
		refreshRenderer();
	}

	public Font getFolderSelectedFont()
	{
		return folderSelectedFont;
	}

	public void setFolderSelectedFont(Font folderSelectedFont)
	{
		this.folderSelectedFont = folderSelectedFont;
		refreshRenderer();
	}

	public Color getFolderSelectedForeground()
	{
		return folderSelectedForeground;
	}

	public void setFolderSelectedForeground(Color folderSelectedForeground)
	{
		this.folderSelectedForeground = folderSelectedForeground;
		refreshRenderer();
	}

	public Integer getFolderSelectedUnderline()
	{
		return folderSelectedUnderline;
	}

	public void setFolderSelectedUnderline(Integer folderSelectedUnderline)
	{
		this.folderSelectedUnderline = folderSelectedUnderline;
		refreshRenderer();
	}

	public Integer getLeafUnderline()
	{
		return leafUnderline;
	}

	public void setLeafUnderline(Integer leafUnderline)
	{
		this.leafUnderline = leafUnderline;
		refreshRenderer();
	}

	public Integer getFolderUnderline()
	{
		return folderUnderline;
	}

	public void setFolderUnderline(Integer folderUnderline)
	{
		this.folderUnderline = folderUnderline;
		refreshRenderer();
	}

	public Paint getLeafBackground()
	{
		return leafBackground;
	}

	public void setLeafBackground(Paint leafBackground)
	{
		this.leafBackground = leafBackground;
		refreshRenderer();
	}

	public Font getLeafFont()
	{
		return leafFont != null ? leafFont : getFont();
	}

	public void setLeafFont(Font leafFont)
	{
		this.leafFont = leafFont;
		refreshRenderer();
	}

	public Color getLeafForeground()
	{
		return leafForeground != null ? leafForeground : getForeground();
	}

	public void setLeafForeground(Color leafForeground)
	{
		this.leafForeground = leafForeground;
		refreshRenderer();
	}

	public Cursor getLeafCheckCursor()
	{
		return leafCheckCursor;
	}

	public void setLeafCheckCursor(Cursor leafCheckCursor)
	{
		this.leafCheckCursor = leafCheckCursor;
		refreshRenderer();
	}

	public XtdImage getLeafCheckHalfSelectedIcon()
	{
		return leafCheckHalfSelectedIcon;
	}

	public void setLeafCheckHalfSelectedIcon(XtdImage leafCheckHalfSelectedIcon)
	{
		this.leafCheckHalfSelectedIcon = leafCheckHalfSelectedIcon;
		refreshRenderer();
	}

	public Paint getLeafCheckMouseOverBackground()
	{
		return leafCheckMouseOverBackground;
	}

	public void setLeafCheckMouseOverBackground(Paint leafCheckMouseOverBackground)
	{
		this.leafCheckMouseOverBackground = leafCheckMouseOverBackground;
		refreshRenderer();
	}

	public Paint getLeafCheckMouseOverForeground()
	{
		return leafCheckMouseOverForeground;
	}

	public void setLeafCheckMouseOverForeground(Paint leafCheckMouseOverForeground)
	{
		this.leafCheckMouseOverForeground = leafCheckMouseOverForeground;
		refreshRenderer();
	}

	public boolean isLeafCheckSelectable()
	{
		return leafCheckSelectable;
	}

	public void setLeafCheckSelectable(boolean leafCheckSelectable)
	{
		this.leafCheckSelectable = leafCheckSelectable;
		refreshRenderer();
	}

	public XtdImage getLeafCheckSelectedIcon()
	{
		return leafCheckSelectedIcon;
	}

	public void setLeafCheckSelectedIcon(XtdImage leafCheckSelectedIcon)
	{
		this.leafCheckSelectedIcon = leafCheckSelectedIcon;
		refreshRenderer();
	}

	public Cursor getLeafLabelCursor()
	{
		return leafLabelCursor;
	}

	public void setLeafLabelCursor(Cursor leafLabelCursor)
	{
		this.leafLabelCursor = leafLabelCursor;
		refreshRenderer();
	}

	public boolean isLeafLabelSelectable()
	{
		return leafLabelSelectable;
	}

	public void setLeafLabelSelectable(boolean leafLabelSelectable)
	{
		this.leafLabelSelectable = leafLabelSelectable;
		refreshRenderer();
	}

	public Paint getLeafMouseOverBackground()
	{
		return leafMouseOverBackground;
	}

	public void setLeafMouseOverBackground(Paint leafMouseOverBackground)
	{
		this.leafMouseOverBackground = leafMouseOverBackground;
		refreshRenderer();
	}

	public Font getLeafMouseOverFont()
	{
		return leafMouseOverFont;
	}

	public void setLeafMouseOverFont(Font leafMouseOverFont)
	{
		this.leafMouseOverFont = leafMouseOverFont;
		refreshRenderer();
	}

	public Color getLeafMouseOverForeground()
	{
		return leafMouseOverForeground;
	}

	public void setLeafMouseOverForeground(Color leafMouseOverForeground)
	{
		this.leafMouseOverForeground = leafMouseOverForeground;
		refreshRenderer();
	}

	public Integer getLeafMouseOverUnderline()
	{
		return leafMouseOverUnderline;
	}

	public void setLeafMouseOverUnderline(Integer leafMouseOverUnderline)
	{
		this.leafMouseOverUnderline = leafMouseOverUnderline;
		refreshRenderer();
	}

	public Paint getLeafSelectedBackground()
	{
		return leafSelectedBackground;
	}

	public void setLeafSelectedBackground(Paint leafSelectedBackground)
	{
		this.leafSelectedBackground = leafSelectedBackground;
		refreshRenderer();
	}

	public Font getLeafSelectedFont()
	{
		return leafSelectedFont;
	}

	public void setLeafSelectedFont(Font leafSelectedFont)
	{
		this.leafSelectedFont = leafSelectedFont;
		refreshRenderer();
	}

	public Color getLeafSelectedForeground()
	{
		return leafSelectedForeground;
	}

	public void setLeafSelectedForeground(Color leafSelectedForeground)
	{
		this.leafSelectedForeground = leafSelectedForeground;
		refreshRenderer();
	}

	public Integer getLeafSelectedUnderline()
	{
		return leafSelectedUnderline;
	}

	public void setLeafSelectedUnderline(Integer leafSelectedUnderline)
	{
		this.leafSelectedUnderline = leafSelectedUnderline;
		refreshRenderer();
	}

	public boolean isRootVisible()
	{
		return tree.isRootVisible();
	}

	public void setRootVisible(boolean rootVisible)
	{
		tree.setRootVisible(rootVisible);
	}

	/**
	 * Revalidate the nodes from and below the specified category. If null is provided the root will be the start of
	 * the revalidation.
	 * <p>
	 * The {@link CategoryStructureListener} will automatically revalidate nodes if the CategoryStructure changes.
	 *
	 * @param categoryId     The category id of the parent node to revalidate, or null.
	 * @param keepExpandNode If set to true, the expanded state of the previously expanded nodes will be kept. Otherwise false.
	 * @throws IllegalArgumentException If no Category exists for the id.
	 * @see CategoryStructureListener
	 * @see CategoryDepository#addCategoryStructureListener(CategoryStructureListener)
	 * @see CategoryDepository#removeCategoryStructureListener(CategoryStructureListener)
	 */
	public void revalidateNodes(Object categoryId, boolean keepExpandNode)
	{
		// Holds the tree lock for the whole reload so the model, the expansion state and the
		// renderer are not changed part way through.
		synchronized(tree) {
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

			// Find the node to revalidate
			Category category = CategoryDepository.getCategory(categoryId != null ? categoryId : rootCategoryId);
			// If the node doesn't exist, throw an exception.
			if(category == null)
				throw new IllegalArgumentException("Could not find Category with ID: " + (categoryId != null ? categoryId : rootCategoryId));

			// Expansion is captured before the reload because reloading a node drops the expansion
			// of everything below it. getExpandedDescendants returns null when the node itself is
			// collapsed, which skips the restore step.
			Enumeration treeExpandedPaths = null;
			TreeNode[] nodes;
			// getPathToRoot may return null or an empty array for a node not in the current model.
			// Either case skips capturing and the reload goes ahead alone.
			if(keepExpandNode && (nodes = model.getPathToRoot(category)) != null && nodes.length > 0)
				treeExpandedPaths = tree.getExpandedDescendants(new TreePath(nodes));

			// Fires a structure change for this node, so the filtered children are re-queried from
			// the model.
			model.reload(category);

			// Expand the nodes again that were expanded before
			if(treeExpandedPaths != null) {
				// Each saved path is resolved again by the id of its last node, so the expansion
				// is applied to the instance the depository now holds. Nodes that were removed or
				// moved are expanded at their new location if they still exist.
				while(treeExpandedPaths.hasMoreElements()) {
					// A failure while restoring one path skips only that path; the remaining paths
					// are still expanded.
					try {
						Object objectId = ((Category) ((TreePath) treeExpandedPaths.nextElement()).getLastPathComponent()).getId();
						Category categoryObject = CategoryDepository.getCategory(objectId);
						if((nodes = model.getPathToRoot(categoryObject)) != null && nodes.length > 0) {
							tree.expandPath(new TreePath(nodes));
						}
					} catch(Throwable t) {
						//Ignore any errors that occure here.
					}
				}
			}
		}
	}

	/**
	 * Gets the id of the category currently set as root.
	 * <p>
	 * May be null.
	 *
	 * @return ID of the root category.
	 */
	public Object getRootCategoryId()
	{
		return rootCategoryId;
	}

	/**
	 * Sets one category as root.
	 *
	 * @param categoryId ID of the original category
	 */
	public void setRootCategoryId(Object categoryId)
	{
		// getCategory is asked for the id and a missing category raises IllegalArgumentException
		// before the model is replaced.
		this.rootCategoryId = categoryId;
		Category category = CategoryDepository.getCategory(categoryId);
		if(category == null)
			throw new IllegalArgumentException("Category ID does not exist in the CategoryDepository: " + categoryId);
		synchronized(tree) {
			// Each call installs a fresh model, so any expansion from the previous root is lost.
			CategoryTreeModel treeModel = new CategoryTreeModel(category, false);
			tree.setModel(treeModel);

			// Expand selected root categories
			TreeNode root;
			// Expands each direct child of the new root that itself has children, for example
			// children A with two subcategories and B with none, so that only the path root/A is
			// expanded. Child counts come from the category, not from the filtered model.
			int childCount = category.getChildCount();
			for(int i = 0; i < childCount; i++) {
				root = category.getChildAt(i);
				if(root.getChildCount() > 0)
					tree.expandPath(new TreePath(new Object[]{category, root}));
			}
		}
	}

	/**
	 * Returns the checked state of a category for the given key
	 *
	 * @param checkSelectedKey key used for the Check Selection.
	 * @param category The Category to get the state from.
	 * @return The checked state of the category for the given key. Null means not found.
	 */
	public static Boolean getCheckedState(PropertyKey checkSelectedKey, Category category)
	{
		// The category itself is passed in and a result identical to it is treated as no stored
		// value, so null is returned. The renderer draws the undecided icon for null.
		Object state = category.getPropertyDeep(checkSelectedKey, category, true, true);
		if (state == category) {
			return null;
		}
		return MigUtil.isTrue(state);
	}

	/**
	 * Sets the checked state of a category for the given key at the specific category and all children in the category tree.
	 *
	 * @param checkSelectedKey key used for the Check Selection.
	 * @param category The Category to set the state for.
	 * @param checked True if the category should be checked, otherwise false.
	 */
	public static void setCheckedState(PropertyKey checkSelectedKey, Category category, boolean checked)
	{
		// Stores the state on this category and, as the method documentation says, the categories
		// below it, so checking a folder checks its whole subtree.
		category.setPropertyDeep(checkSelectedKey, checked, true, Boolean.TRUE);
	}

	/**
	 * Toggles the checked state of a category for the given key.
	 *
	 * @param checkSelectedKey key used for the Check Selection.
	 * @param category The Category to set the state for.
	 */
	public static void toggleCheckedState(PropertyKey checkSelectedKey, Category category)
	{
		// Reads the current state through getCheckedState, so a null state also goes through
		// MigUtil.isTrue before it is negated.
		setCheckedState(checkSelectedKey, category, !MigUtil.isTrue(getCheckedState(checkSelectedKey, category)));
	}

	public void interactionOccured(InteractionEvent ie)
	{
		// The command value is one of the strings fired by the shapes. getInteracted returns the
		// category id given to the interactors, which the depository resolves back to a category.
		Object cmd = ie.getCommand().getValue();
		Category category = CategoryDepository.getCategory(ie.getInteractor().getInteracted());
		boolean isLeaf = category.isLeaf();

		// Label routing is chosen per row kind, using the category's isLeaf rather than the
		// renderer's child count.
		boolean labelForCheck = isLeaf ? isLeafRouteLabelClickToCheck() : isFolderRouteLabelClickToCheck();

		boolean isLabel = MigUtil.equals(cmd, LABEL_CLICKED);

		// A check click, or a label click routed to the check, toggles the checked state through
		// the current check key.
		if(MigUtil.equals(cmd, CHECK_CLICKED) || (isLabel && labelForCheck)) {
			toggleCheckedState(getCheckSelectedKey(), category);
		} else if(isLabel) {
			// A plain label click clears the label selection of every other category under the
			// depository root, not only those in this tree. Holding Shift keeps the others, which
			// adds the clicked category to the selection.
			if(!ie.getSourceEvent().isShiftDown()) {
				Collection<Category> c = CategoryDepository.getRoot().getChildrenDeep();
				Iterator it = c.iterator();
				while(it.hasNext()) {
					Category c2 = (Category) it.next();
					if(c2 == category)
						continue;
					c2.setPropertySilent(getLabelSelectedKey(), null, null);
				}
			}

			// Toggles the clicked category's label selection, for example from true to false, so a
			// second plain click on a selected label deselects it.
			boolean val = MigUtil.isTrue(category.getProperty(getLabelSelectedKey()));
			category.setPropertySilent(getLabelSelectedKey(), !val, Boolean.TRUE);
		} else {
			// Any other command is ignored and nothing is repainted.
			return;
		}
		// Repaints explicitly so the new check icon or selection style shows at once.
		repaint();
	}

	public void addInteractionListener(InteractionListener interactionListener)
	{
		// Adds the listener without priority.
		addInteractionListener(interactionListener, false);
	}

	public void addInteractionListener(InteractionListener interactionListener, boolean prioritize)
	{
		// The renderer gets the new listener array and clears its cached interactors, so the
		// interactors built on the next render use the updated listeners.
		interactionListeners.add(interactionListener, prioritize);
		updateRendererListeners();
	}

	public void removeInteractionListener(InteractionListener interactionListener)
	{
		interactionListeners.remove(interactionListener);
		updateRendererListeners();
	}

	private void updateRendererListeners()
	{
		// A snapshot array is handed over, so later changes to the set only reach the renderer
		// through another call to this method.
		List list = interactionListeners.getListeners();
		InteractionListener[] listeners = (InteractionListener[]) list.toArray(new InteractionListener[list.size()]);
		synchronized(tree) {
			TreeCellRenderer renderer = tree.getCellRenderer();
			// Only a CategoryCellRenderer receives the listeners; any other renderer installed on
			// the tree is left as it is.
			if(renderer instanceof CategoryCellRenderer) {
				((CategoryCellRenderer) renderer).setListeners(listeners);
			}
		}
	}

	public boolean isIgnoreInteractionEvents()
	{
		return interactionListeners.isIgnoreEvents();
	}

	/**
	 * Delegates to the listener set and returns its result.
	 */
	public boolean setIgnoreInteractionEvents(boolean ignoreInteractionListenerEvents)
	{
		return interactionListeners.setIgnoreEvents(ignoreInteractionListenerEvents);
	}

	public List getDecorators()
	{
		// The decorator methods delegate to decoratorSupport and do not repaint, so a caller has
		// to repaint to see a change.
		return decoratorSupport.getDecorators();
	}

	public void setDecorators(Collection decorators)
	{
		decoratorSupport.setDecorators(decorators);
	}

	public void addDecorators(Collection decorators)
	{
		decoratorSupport.addDecorators(decorators);
	}

	public void sortDecorators()
	{
		decoratorSupport.sortDecorators();
	}

	public void addDecorator(Decorator decorator)
	{
		decoratorSupport.addDecorator(decorator);
	}

	public void removeDecorator(Decorator decorator)
	{
		decoratorSupport.removeDecorator(decorator);
	}

	public boolean removeDecorator(Class decoratorClass, boolean subclasses)
	{
		return decoratorSupport.removeDecorator(decoratorClass, subclasses);
	}

	public void removeDecorators()
	{
		decoratorSupport.removeDecorators();
	}

	public void removeDecorators(Collection decorators)
	{
		decoratorSupport.removeDecorators(decorators);
	}

	// ***** Sub-classes *****

	private final class CategoryTreeModel extends DefaultTreeModel
	{

		/**
		 * Reference to the enclosing bean, used to read the current categoryViewFilter on every
		 * query.
		 */
		private final CategoryTreeBean owner;

		// ***** Constructors *****

		public CategoryTreeModel(TreeNode treeNode, boolean asksAllowsChildren)
		{
			// The asksAllowsChildren argument is ignored and false is always passed on, so whether
			// a node is a leaf is decided by the node itself.
			super(treeNode, false);
			this.owner = CategoryTreeBean.this;
		}

		// ***** Methods *****

		public final Object getChild(Object parent, int index)
		{
			// Without a filter the default TreeNode children are used. With one, the visible list
			// is rebuilt on every call. For example, with children a, b and c where b is hidden,
			// getChild(parent, 1) returns c.
			if(owner.categoryViewFilter == null)
				return super.getChild(parent, index);

			return getVisibleChildren(parent).get(index);
		}

		public final int getChildCount(Object parent)
		{
			if(owner.categoryViewFilter == null)
				return super.getChildCount(parent);

			// With the a, b, c example where b is hidden, the count is 2.
			return getVisibleChildren(parent).size();
		}

		public final int getIndexOfChild(Object parent, Object child)
		{
			if(owner.categoryViewFilter == null)
				return super.getIndexOfChild(parent, child);

			// Children are matched by identity, so the child must be the same instance the
			// depository returns. A hidden child gives -1, and with b hidden, c gets index 1.
			ArrayList children = getVisibleChildren(parent);
			for(int i = 0; i < children.size(); i++) {
				if(children.get(i) == child)
					return i;
			}
			return -1;
		}

		private ArrayList getVisibleChildren(Object parent)
		{
			Category parentCategory = (Category) parent;
			// Children are read by id and resolved through the depository, and the filter is given
			// both the child and the parent it is being shown under.
			Object[] childrenIDs = parentCategory.getChildrenIDs();

			ArrayList children = new ArrayList(childrenIDs.length);
			for(int i = 0; i < childrenIDs.length; i++) {
				Category child = CategoryDepository.getCategory(childrenIDs[i]);
				if(owner.categoryViewFilter.isVisible(child, parentCategory))
					children.add(child);
			}

			return children;
		}

		public final void removeNodeFromParent(MutableTreeNode node)
		{
			MutableTreeNode parent = (MutableTreeNode) node.getParent();

			if(parent == null) {
				throw new IllegalArgumentException("node does not have a parent.");
			}

			// DefaultTreeModel's event methods take arrays of indices and children, so one-element
			// arrays are used for the single node.
			int[] childIndex = new int[1];
			Object[] removedArray = new Object[1];

			// The node is removed at its real child index, while listeners are told the index in
			// the filtered view; a node hidden by the filter is not reported.
			childIndex[0] = getIndexOfChild(parent, node);
			// The filtered index was taken before this removal, since afterwards the node is no
			// longer among the parent's children.
			parent.remove(parent.getIndex(node));
			removedArray[0] = node;
			if(childIndex[0] != -1)
				nodesWereRemoved(parent, childIndex, removedArray);
		}

		public final void nodeChanged(TreeNode node)
		{
			// Mirrors DefaultTreeModel.nodeChanged but uses the filtered getIndexOfChild, so the
			// reported index matches the rows JTree shows. A node hidden by the filter produces no
			// event.
			if(listenerList != null && node != null) {
				TreeNode parent = node.getParent();

				if(parent != null) {
					int anIndex = getIndexOfChild(parent, node);
					if(anIndex != -1) {
						int[] cIndexs = new int[1];

						cIndexs[0] = anIndex;
						nodesChanged(parent, cIndexs);
					}
				} else if(node == getRoot()) {
					// The root has no parent, and nodesChanged with a null index array reports a
					// change to the root itself.
					nodesChanged(node, null);
				}
			}
		}

	}

	private final class CategoryTree extends JTree
	{
		/**
		 * Gives the tree access to the bean's current label and check keys for the renderer.
		 */
		private final CategoryTreeBean owner;

		private CategoryTree()
		{
			super();

			owner = CategoryTreeBean.this;
		}

		/**
		 * Input events first go to the renderer's shape interactors. JTree's own handling, such as
		 * row selection, runs only when no interactor consumed the event.
		 */
		protected final void processEvent(AWTEvent e)
		{
			TreeCellRenderer tcr = getCellRenderer();
			if(e instanceof InputEvent && tcr instanceof CategoryCellRenderer) {
				InputEvent in = (InputEvent) e;
				CategoryCellRenderer ccr = (CategoryCellRenderer) tcr;
				// A copy of the map is returned, so the renderer may add entries during painting
				// while this loop iterates.
				HashMap interactorMap = ccr.getInteractorMap();

				Iterator iterator = interactorMap.entrySet().iterator();
				while(iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					DualObject dualObject = (DualObject) entry.getKey();
					// The key's second object is the category id; the parent id in the first
					// object is not used here.
					Category category = CategoryDepository.getCategory(dualObject.getObject2());

					if(category == null)
						continue;

					TreePath path = new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(category));
					// Interactors of rows under a collapsed ancestor are skipped, so hidden rows
					// do not react to events.
					if(!isVisible(path))
						continue;

					Interactor[] interactors = (Interactor[]) entry.getValue();
					for(int i = 0; i < interactors.length; i++) {
						// The event goes to every interactor of every visible category, and each
						// interactor decides whether the event concerns its shapes.
						interactors[i].processEvent(in);
					}
				}
				if(in.isConsumed())
					return;
				// Reset the cursor for mouse moves that no interactor consumed.
				if(in.getID() == MouseEvent.MOUSE_MOVED) {
					// Clears a cursor set by a shape once the mouse moves where no interactor
					// handles the event.
					setCursor(null);
				}
			}

			super.processEvent(e);
		}

		public final PropertyKey getLabelKey()
		{
			return owner.getLabelSelectedKey();
		}

		public final PropertyKey getCheckKey()
		{
			return owner.getCheckSelectedKey();
		}

		public final void refreshCategory(Object id)
		{
			// The tree field here is the bean's field, which holds this same tree. Locking it
			// matches the other model updates.
			synchronized(tree) {
				Category category = CategoryDepository.getCategory(id);
				// An id that no longer resolves is ignored. Otherwise the row is re-measured
				// through the model and the tree repainted.
				if(category != null) {
					((DefaultTreeModel) tree.getModel()).nodeChanged(category);
					repaint();
				}
			}
		}

	}

	/**
	 * One shape tree is reused for every row: each render call rewrites its attributes for that
	 * row and returns the same component. Interactors are created per parent-and-category pair and
	 * cached until the listeners change.
	 */
	private static final class CategoryCellRenderer
			implements TreeCellRenderer
	{

		/**
		 * Maps a DualObject of parent id and category id to that row's interactors. Access is
		 * synchronized on the map itself.
		 */
		private final HashMap interactorMap;
		/**
		 * Null until setListeners is called. While null, rows get no interactors and cannot be
		 * clicked.
		 */
		private InteractionListener[] listeners;
		/**
		 * Built lazily on the first render, so it picks up the owner's style values at that
		 * moment.
		 */
		private RootAShape rootShape;
		private AShapeComponent shapeComponent;
		private final CategoryTreeBean owner;

		// ***** Constructors *****

		public CategoryCellRenderer(CategoryTreeBean owner)
		{
			interactorMap = new HashMap();
			listeners = null;
			rootShape = null;
			shapeComponent = null;

			this.owner = owner;
		}

		// ***** Methods *****

		private synchronized void buildShapes()
		{
			// Two containers are added under one root, one for leaf rows and one for folder rows.
			// Each render call shows only the one that matches the row.
			rootShape = new RootAShape(ROOT_SHAPE_NAME);

			// For Leaf
			AShape leafContainer = createContainer(rootShape, owner.getLeafBackground(), owner.getLeafMouseOverBackground(), owner.getLeafIconTextGap(), owner.getLeafCheckWidth(), "_l");
			// Each container gets three children in order: check, spacer, label. They fill the
			// three size entries of the row layout: the check width, the gap, and null for the
			// label. With the defaults that is 17 pixels for the check and 3 for the spacer.
			addCheck(leafContainer, owner.getLeafCheckPlaceRect(), owner.getLeafCheckIconPlaceRect(), owner.getLeafCheckForeground(), owner.getLeafCheckMouseOverForeground(), owner.getLeafCheckBackground(), owner.getLeafCheckMouseOverBackground(), owner.getLeafCheckShape(), owner.getLeafCheckCursor(), owner.isLeafCheckSelectable(), "_l");
			leafContainer.addSubShape(new ContainerAShape("leafSpacer", AbsRect.FILL));
			// The label starts at the left edge and is centred vertically at half the height.
			addLabel(leafContainer, new AtStart(0), new AtFraction(.5f), owner.getLeafForeground(), owner.getLeafMouseOverForeground(), owner.getLeafFont(), owner.getLeafMouseOverFont(),
					owner.getLeafLabelCursor(), owner.getAntiAliasHint(), owner.isLeafLabelSelectable(), owner.getLeafUnderline(), owner.getLeafMouseOverUnderline(), "_l");

			// For folder
			AShape folderContainer = createContainer(rootShape, owner.getFolderBackground(), owner.getFolderMouseOverBackground(), owner.getFolderIconTextGap(), owner.getFolderCheckWidth(), "_f");
			addCheck(folderContainer, owner.getFolderCheckPlaceRect(), owner.getFolderCheckIconPlaceRect(), owner.getFolderCheckForeground(), owner.getFolderCheckMouseOverForeground(), owner.getFolderCheckBackground(), owner.getFolderCheckMouseOverBackground(), owner.getFolderCheckShape(), owner.getFolderCheckCursor(), owner.isFolderCheckSelectable(), "_f");
			folderContainer.addSubShape(new ContainerAShape("folderSpacer", AbsRect.FILL));
			addLabel(folderContainer, new AtStart(0), new AtFraction(.5f), owner.getFolderForeground(), owner.getFolderMouseOverForeground(), owner.getFolderFont(), owner.getFolderMouseOverFont(),
					owner.getFolderLabelCursor(), owner.getAntiAliasHint(), owner.isFolderLabelSelectable(), owner.getFolderUnderline(), owner.getFolderMouseOverUnderline(), "_f");

			// Add listeners to the root node.
			AShapeUtil.enableMouseOverCursor(rootShape);
			// Applied to the root so that it covers all shapes of both row kinds.
			AShapeUtil.addMouseEventBlock(rootShape, false, null);

			shapeComponent = new AShapeComponent();
			// The component that is returned for every row. It wraps the shared root shape.
			shapeComponent.setShape(rootShape, false);
		}

		public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			if(value instanceof Category && tree instanceof CategoryTree) {
				// Built lazily because buildShapes reads the owner's current styles. A new
				// renderer from refreshRenderer therefore picks up any changed setting here.
				if(rootShape == null) {
					// Only create the shape objects when first time the getTreeCellRendererComponent is called.
					buildShapes();
				}

				Category category = (Category) value;
				Object objectId = category.getId();
				CategoryTree categoryTree = (CategoryTree) tree;
				// Interactors exist only once setListeners has run. Until then rows are drawn but
				// do not respond to clicks.
				if(listeners != null) {
					synchronized(interactorMap) {
						// Get the interactors for the parent/id pair, creating them on first use.

						Category parent = category.getParentCategory();
						// A category with more than one parent id can appear in several places.
						// The parent is then taken from the path at this row, so each occurrence
						// gets its own interactors.
						Object[] parentArray = category.getParentIDs();
						// Only rows within the tree's current row count are looked up. Outside
						// that range the category's own parent is used.
						if(parentArray != null && parentArray.length > 1 && row >= 0 && row < tree.getRowCount()) {
							// Use the parent id from the tree, as this note may exist in more than one location in the tree.
							TreePath path = categoryTree.getPathForRow(row);
							if(path == null)
								throw new IndexOutOfBoundsException("row " + row + " does not exist.");

							Object[] objects = path.getPath();
							// For a path such as root/A/X the parent is A. A single-element path
							// is the root row, and the root itself is used.
							if(objects.length > 1)
								parent = (Category) objects[objects.length - 2];
							else
								parent = (Category) objects[0];
						}

						final Category listenedParent = parent;
						// Root rows with no parent are keyed as (null, id). For example, X shown
						// under both A and B gets the keys (A, X) and (B, X).
						DualObject parentObjectIdDualObject = new DualObject(parent != null ? parent.getId() : null, objectId);
						Interactor[] interactors = (Interactor[]) interactorMap.get(parentObjectIdDualObject);
						if(interactors == null) {
							// Combines a category broker for this id, a broker that delivers
							// events to the bean's listeners, and the shared animator broker.
							CompositeBroker parentObjectIdInteractionBroker = new CompositeBroker(
									new InteractionBroker[]{new CategoryInteractionBroker(objectId),
															new DefaultInteractionBroker(tree, listeners),
															AShapeAnimatorBroker.getInstance()});
							// The mouse and key interactor is bound to the shared root shape's
							// interactions, alongside a static interactor for the same id.
							interactors = new Interactor[]{new MouseKeyInteractor(objectId, parentObjectIdInteractionBroker, rootShape.getInteractions()),
														   new CategoryStaticInteractor(objectId)};

							// Needs to add a listener that reports the changes for the current object back to the Swing model in order to refresh the display.
							final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
								private final JTree listenedTree;
								private final Object listenedId;
								private final Category listenedCategory;

								{
									listenedTree = tree;
									listenedId = objectId;
									listenedCategory = listenedParent;
								}

								public final void propertyChange(PropertyChangeEvent evt)
								{
									((CategoryTree) listenedTree).refreshCategory(listenedId);
								}
							};

							for(int i = 0; i < interactors.length; i++) {
								// The same listener is attached to both interactors.
								interactors[i].addOverrideListener(propertyChangeListener);
							}

							// Cached until setListeners clears the map, so interactors are built
							// once per parent-and-category pair.
							interactorMap.put(parentObjectIdDualObject, interactors);
						}

						// The shared root shape takes this row's interactors just before the row
						// is painted.
						rootShape.setInteractors(interactors);
					}
				}

				// Ties the shared component to the tree for this render.
				shapeComponent.setRelativeToComponent(tree);

				// Update all the shapes based on the category state for the given row.
				Boolean checked = getCheckedState(categoryTree.getCheckKey(), category);
				// A row is drawn as a folder when the category has children, even if the filter
				// hides all of them.
				boolean folder = category.getChildCount() > 0;

				boolean isSelected = MigUtil.isTrue(category.getProperty(categoryTree.getLabelKey()));

				// The shapes are looked up by the literal names produced in createContainer,
				// addLabel and addCheck.
				AShape leafContainer = rootShape.getSubShapeDeep("ctBLay_l");
				AShape folderContainer = rootShape.getSubShapeDeep("ctBLay_f");
				if(folder) {
					AShape label = rootShape.getSubShapeDeep("ctLab_f");
					// A selected row uses the selected style only when one is set. Otherwise it
					// uses the base value, whose getter may in turn fall back to the panel font or
					// foreground.
					Font font = isSelected && owner.getFolderSelectedFont() != null ? owner.getFolderSelectedFont() : owner.getFolderFont();
					label.setAttribute(TextAShape.A_FONT, font);
					Color color = isSelected && owner.getFolderSelectedForeground() != null ? owner.getFolderSelectedForeground() : owner.getFolderForeground();
					label.setAttribute(TextAShape.A_PAINT, color);
					Integer underline = isSelected && owner.getFolderSelectedUnderline() != null ? owner.getFolderSelectedUnderline() : owner.getFolderUnderline();
					label.setAttribute(TextAShape.A_UNDERLINE_HEIGHT, underline);

					Paint paint = isSelected && owner.getFolderSelectedBackground() != null ? owner.getFolderSelectedBackground() : owner.getFolderBackground();
					folderContainer.setAttribute(FillAShape.A_PAINT, paint);

					// Example: a folder whose check state is null shows
					// getFolderCheckHalfSelectedIcon, and one whose state is false shows an empty
					// box.
					AShape checkImage = rootShape.getSubShapeDeep("ctChkImg_f");
					if(checkImage != null) {
						XtdImage icon = checked == null ? owner.getFolderCheckHalfSelectedIcon() : checked ? owner.getFolderCheckSelectedIcon() : null;
						checkImage.setAttribute(ImageAShape.A_IMAGE, icon);
					}

					// Sets the preferred height of the root shape, which becomes this row's height
					// because the tree's fixed row height is zero.
					rootShape.setAttribute(RootAShape.A_PREFERRED_HEIGHT, new Integer(owner.getFolderRowHeight()));
				} else {
					// Leaf
					AShape label = rootShape.getSubShapeDeep("ctLab_l");
					Font font = isSelected && owner.getLeafSelectedFont() != null ? owner.getLeafSelectedFont() : owner.getLeafFont();
					label.setAttribute(TextAShape.A_FONT, font);
					Color color = isSelected && owner.getLeafSelectedForeground() != null ? owner.getLeafSelectedForeground() : owner.getLeafForeground();
					label.setAttribute(TextAShape.A_PAINT, color);
					Integer underline = isSelected && owner.getLeafSelectedUnderline() != null ? owner.getLeafSelectedUnderline() : owner.getLeafUnderline();
					label.setAttribute(TextAShape.A_UNDERLINE_HEIGHT, underline);

					Paint paint = isSelected && owner.getLeafSelectedBackground() != null ? owner.getLeafSelectedBackground() : owner.getLeafBackground();
					leafContainer.setAttribute(FillAShape.A_PAINT, paint);

					AShape checkImage = rootShape.getSubShapeDeep("ctChkImg_l");
					if(checkImage != null) {
						XtdImage icon = checked == null ? owner.getLeafCheckHalfSelectedIcon() : checked ? owner.getLeafCheckSelectedIcon() : null;
						checkImage.setAttribute(ImageAShape.A_IMAGE, icon);
					}

					rootShape.setAttribute(RootAShape.A_PREFERRED_HEIGHT, new Integer(owner.getLeafRowHeight()));
				}

				// Both check shapes get their visibility on every call, so changes to the
				// visibility flags apply on the next paint without a rebuild.
				rootShape.getSubShapeDeep("ctChkBb_l").setAttribute(ContainerAShape.A_VISIBILITY, owner.isLeafCheckVisible() ? Visibility.TRUE : Visibility.FALSE);
				rootShape.getSubShapeDeep("ctChkBb_f").setAttribute(ContainerAShape.A_VISIBILITY, owner.isFolderCheckVisible() ? Visibility.TRUE : Visibility.FALSE);

				// Exactly one of the two containers is visible for each row, selected by the same
				// folder test.
				leafContainer.setAttribute(ContainerAShape.A_VISIBILITY, folder ? Visibility.FALSE : Visibility.TRUE);
				folderContainer.setAttribute(ContainerAShape.A_VISIBILITY, folder ? Visibility.TRUE : Visibility.FALSE);

				return shapeComponent;
			} else {
				// Values that are not categories, or a tree that is not a CategoryTree, get a
				// placeholder label instead of the shape component.
				return new JLabel("Error!");
			}
		}

		private AShape createContainer(AShape rootShape, Paint bckgrnd, Paint mouseOverBckgrndPaint, int iconTextGap, int checkWidth, String suffix)
		{
			// The container fills the whole row with the given background and is named with the
			// row kind suffix.
			FillAShape container = new FillAShape("ctBLay" + suffix, new Rectangle(0, 0, 1, 1), AbsRect.FILL, bckgrnd, 1);
			// Lays out the check, the gap and the label in a row.
			AtRefNumber[] sizes = new AtRefNumber[]{new AtFixed(checkWidth), new AtFixed(iconTextGap), null};
			// The same three-entry size array is passed for all three size arguments of the row
			// layout.
			container.setAttribute(AShape.A_LAYOUT, new RowAShapeLayout(0, sizes, sizes, sizes));

			rootShape.addSubShape(container);
			// A mouse-over paint override is installed only when a mouse-over background is set.
			if(mouseOverBckgrndPaint != null)
				AShapeUtil.addEnterExitOverride(container, container, AShape.A_PAINT, mouseOverBckgrndPaint, false, true);
			return container;
		}

		private static void addLabel(AShape rootShape, AtRefRangeNumber tX, AtRefRangeNumber tY, Color lForeground, Color lMouseOverForeground, Font labelFont, Font labelMouseOverFont, Cursor lLabelCursor, int lAntiAliasHint, boolean lLabelSelectable, Integer lUnderline, Integer lMouseOverlUnderline, String suffix)
		{
			// The label fills its cell and draws the placeholder text "$categoryName$" with the
			// given font, colour, alignment and anti-alias hint.
			AShape label = new TextAShape("ctLab" + suffix, "$categoryName$", AbsRect.FILL, 1, labelFont, lForeground, tX, tY, lAntiAliasHint);
			label.setAttribute(TextAShape.A_UNDERLINE_HEIGHT, lUnderline);
			// The label reports its hit area, so mouse-over and press events are tied to its
			// shape.
			label.setAttribute(TextAShape.A_REPORT_HIT_AREA, Boolean.TRUE);
			if(lLabelCursor != null)
				label.setAttribute(TextAShape.A_MOUSE_CURSOR, lLabelCursor);

			rootShape.addSubShape(label);

			// Only a selectable label fires LABEL_CLICKED, on mouse press.
			if(lLabelSelectable)
				AShapeUtil.addMouseFireEvent(label, MouseKeyInteractor.MOUSE_PRESS, LABEL_CLICKED, false, true, null);
			// Each mouse-over override (underline, colour, font) is installed only if its value is
			// set.
			if(lMouseOverForeground != null || labelMouseOverFont != null || lMouseOverlUnderline != null) {
				if(lMouseOverlUnderline != null)
					AShapeUtil.addEnterExitOverride(label, label, TextAShape.A_UNDERLINE_HEIGHT, lMouseOverlUnderline, false, true);
				if(lMouseOverForeground != null)
					AShapeUtil.addEnterExitOverride(label, label, TextAShape.A_PAINT, lMouseOverForeground, false, true);
				if(labelMouseOverFont != null)
					AShapeUtil.addEnterExitOverride(label, label, TextAShape.A_FONT, labelMouseOverFont, false, true);
			}
		}

		private static void addCheck(AShape rootShape, PlaceRect lCheckPlaceRect, PlaceRect lCheckIconPlaceRect, Paint checkFgColor, Paint checkMouseOverFgColor, Paint checkBgColor, Paint checkMouseOverBgColor, Shape lCheckShape, Cursor lCheckCursor, boolean checkSelectable, String suffix)
		{
			// The check box fills lCheckShape inside its place rectangle with the background
			// paint, and holds the outline and the icon.
			FillAShape checkBaseContainer = new FillAShape("ctChkBb" + suffix, lCheckShape, lCheckPlaceRect, checkBgColor, 3);
			checkBaseContainer.setAttribute(TextAShape.A_REPORT_HIT_AREA, Boolean.TRUE);
			if(lCheckCursor != null)
				checkBaseContainer.setAttribute(TextAShape.A_MOUSE_CURSOR, lCheckCursor);

			DrawAShape outLine = new DrawAShape("ctChkOl" + suffix, lCheckShape, AbsRect.FILL, checkFgColor, new BasicStroke(1), 3);
			// The outline inherits its shape from the enclosing check box.
			outLine.setAttribute(DrawAShape.A_SHAPE, DrawAShape.A_INHERIT);
			// Starts without an image; the renderer sets the icon on every call according to the
			// check state.
			ImageAShape checkImage = new ImageAShape("ctChkImg" + suffix, (Image) null, lCheckIconPlaceRect);

			checkBaseContainer.addSubShape(outLine);
			checkBaseContainer.addSubShape(checkImage);

			rootShape.addSubShape(checkBaseContainer);

			// Only a selectable check fires CHECK_CLICKED, on mouse press.
			if(checkSelectable)
				AShapeUtil.addMouseFireEvent(checkBaseContainer, MouseKeyInteractor.MOUSE_PRESS, CHECK_CLICKED, false, false, null);
			if(checkMouseOverBgColor != null || checkMouseOverFgColor != null) {
				if(checkMouseOverBgColor != null)
					AShapeUtil.addEnterExitOverride(checkBaseContainer, checkBaseContainer, DrawAShape.A_PAINT, checkMouseOverBgColor, false, true);
				if(checkMouseOverFgColor != null)
					AShapeUtil.addEnterExitOverride(checkBaseContainer, outLine, DrawAShape.A_PAINT, checkMouseOverFgColor, false, true);
			}
		}

		public final void setListeners(InteractionListener[] listeners)
		{
			// Replacing the listeners clears the cache, so interactors built with the old
			// listeners are dropped and rebuilt on the next render.
			synchronized(interactorMap) {
				this.listeners = listeners;
				interactorMap.clear();
			}
		}

		public final HashMap getInteractorMap()
		{
			// Returns a copy made under the lock, so callers such as CategoryTree.processEvent can
			// iterate without holding it.
			synchronized(interactorMap) {
				return new HashMap(interactorMap);
			}
		}

	}
}
