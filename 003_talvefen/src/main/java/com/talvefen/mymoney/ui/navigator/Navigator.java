package com.talvefen.mymoney.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.pattern.PatternPaint;
import com.talvefen.mymoney.components.pattern.PatternPaintOptions;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.PanelArtPack;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Abstract Navigator class
 * 
 *
 */
public abstract class Navigator extends CollapsiblePanes {

	
	
	/**
	 * Ribbon types double as the image index: resolveRibbonImage appends the number to the art
	 * pack base location, so type 0 loads "<base>0.png".
	 */
	public static final int RIBBON_TYPE_CHECKBOOK = 0;
	public static final int RIBBON_TYPE_ACCOUNTLIST = 1;
	public static final int RIBBON_TYPE_LISTS = 2;
	public static final int RIBBON_TYPE_REPORTS = 3;
	
	
	/** Pattern for panel background */
	protected PatternPaint pattern;

	protected MoneyView moneyView;
	/** Ribbon image */
	protected Image ribbonImage;
	/**
	 * Cached pixel size of ribbonImage; 0 means not yet known, since an AWT image can report -1
	 * until it has loaded.
	 */
	protected int ribbonWidth;
	protected int ribbonHeight;
	/** Vector of collapsible panes */
	protected Vector<CollapsiblePane> navigatorPanes = new Vector<CollapsiblePane>();
	protected Vector<InplaceSelectableType> navigationButtons = new Vector<InplaceSelectableType>();
	/* Collection of Navigator display components */
	PanelArtPack artCollection;
	/**
	 * Last index passed to setRibbonImage, reused when the selected art pack changes and the image
	 * must be reloaded.
	 */
	int imageIndex = 0;
	
	/**
	 * Default Constructor
	 */
	public Navigator() {
		super();
		
		// Horizontal pattern by default; paintComponent skips the pattern pass when this is set to
		// null.
		pattern = PatternPaintOptions.PAINT_HORZ;
	}

	public Navigator(MoneyView moneyView) {
		this();
		this.moneyView = moneyView;
	}

	/**
	 * Getter for collection of navigator panes.
	 * Abstract method! To be overridden in navigator implementations.
	 * 
	 * @return vector of CollapsiblePane components
	 */
	public abstract Vector<CollapsiblePane> getNavigatorPanels(); 

	/**
	 * Create navigator panes for current navigator
	 * 
	 * @return panel with navigator collapsible panes
	 */
	public Component createPanels() {
		return createPanels(false);
	}
	/**
	 * Create navigator panes for the current navigator. Handle
	 * wrapping of the panes contents (if necessary)
	 * 
	 * @param wrap
	 * @return
	 */
	public Component createPanels(boolean wrap) {
		// Subclasses build fresh panes here, so calling createPanels twice adds a second set of
		// panes to this container.
		navigatorPanes = getNavigatorPanels();
		
		for (CollapsiblePane pane : navigatorPanes) {
			if (wrap) {
				// Wrapping moves the existing content into a scroll form; content that is already
				// wrapped would be wrapped a second time.
				SimpleScrollPane wrapper = UiUtil.createSimpleScrollableForm((JComponent) pane.getContentPane());
				pane.setContentPane(wrapper);
			}
			
			pane.setInitDelay(50);
			pane.setStepDelay(5);
			pane.setSteps(10);
			
			add(pane, "Center");

		}
		
		// Expansion is added after all panes so the free space sits below the last pane.
		this.addExpansion();
		
		JScrollPane scrollPane = new JScrollPane(this);
		scrollPane.setOpaque(true);
		scrollPane.setBorder(BorderFactoryEx.createRaisedThreeDBorder(1));
		return scrollPane;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.pane.CollapsiblePanes#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// Width is fixed at 260 whatever the content; only the height follows the panes.
		return new Dimension(260, super.getPreferredSize().height);
	}

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.pane.CollapsiblePanes#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		// A zero minimum lets a split pane or layout shrink the navigator fully.
		return new Dimension(0, 0);
	}
	
	/**
	 * Only the width is meaningful: for example 0.5 of a 200 pixel ribbon gives Dimension(100, 0).
	 * Returns (0, 0) when navigator art is off or no image resolved.
	 */
	public Dimension getDisplayableRibbonSize(double percentVisible) {
		if (getRibbonImage() != null) {
			if( needToReloadImages()) {
				setRibbonImage(imageIndex);
			}
			
			if(ribbonWidth > 0) {
				return new Dimension(new Double(percentVisible * ribbonWidth).intValue(), 0);	
			}
			
			// Width was still unknown, so it is read again now that the image may have loaded.
			ribbonHeight = ribbonImage.getHeight(this);
			ribbonWidth = ribbonImage.getWidth(this);
			return new Dimension(new Double(percentVisible * ribbonWidth).intValue(), 0);
		}
		return new Dimension(0,0);
	}
	
	protected void paintComponent(java.awt.Graphics gc) {
		Graphics2D g = (Graphics2D)gc;
		
		int w = this.getWidth();
		int h = this.getHeight();
		
		/* first fill in background */
		g.setColor(this.getParent().getBackground());
		g.fillRect(0, 0, w, h);
		
		if (pattern != null) {
			g.setPaint(new PatternPaint(pattern, this.getForeground(), this.getBackground()));
			g.fillRect(0, 0, w, h);
		}		
		
		if (getRibbonImage() != null) {
			/*
			 * Ok, we want to draw an image
			 */
			paintImage(gc);
		}
	}
	public void paintImage(Graphics g) {
		// Sizes are read lazily because the image may not have been loaded when it was set.
		if(ribbonImage != null && ribbonWidth <=0) {
			ribbonHeight = ribbonImage.getHeight(this);
			ribbonWidth = ribbonImage.getWidth(this);
		}
		
		if( ribbonWidth > 0 && ribbonHeight > 0) {
			// The ribbon is anchored to the bottom left corner and is drawn only once both sizes
			// are positive.
			g.drawImage(ribbonImage, 0, this.getHeight() - ribbonHeight, this);
		}
	}
	
	public CollapsiblePane createSubCollpasiblePane(String name) {
		return UiUtil.createSubCollpasiblePane(name, null);
	}
	
	
	public CollapsiblePane createSubCollpasiblePane(String name, boolean expanded) {
		CollapsiblePane pane = UiUtil.createSubCollpasiblePane(name, null);
		
		pane.setName(name);
		try {
			// A vetoed collapse change is ignored, so the pane keeps its default state.
			pane.setCollapsed(!expanded);
		} catch (PropertyVetoException e) {
			// ignore
		}
		return pane;
	}
	
	/**
	 * @return the pattern
	 */
	public PatternPaint getPattern() {
		return pattern;
	}
	/**
	 * Set pattern paint style for this navigator
	 * 
	 * @param pattern to set
	 */
	public void setPattern(PatternPaint pattern) {
		this.pattern = pattern;
	}

	/**
	 * @return the ribbonImage
	 */
	public Image getRibbonImage() {
		// Returns null whenever the "NavigatorArt" property is off, even if an image is loaded,
		// which turns off all ribbon drawing and sizing.
		if(Environment.getBooleanProperty("NavigatorArt")) {
			if(!needToReloadImages()) {
				return ribbonImage;
			}	else {
				setRibbonImage(imageIndex);
				return ribbonImage;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Compares the art pack used for the current image with the one selected in "SelNavArt".
	 * artCollection is set only by resolveRibbonImage; a missing pack on either side counts as a
	 * change only if the other is present.
	 */
	public boolean needToReloadImages() {
		PanelArtPack selected = PanelArtPack.resolveItemById( Environment.getProperty( "SelNavArt" ) );
		if ( artCollection == null || selected == null ) return artCollection != selected;
		return ( artCollection.getId() != selected.getId() );
	}
	
	/**
	 * Set ribbon image for the Navigator
	 * 
	 * @param imageIndex
	 */
	public void setRibbonImage(int imageIndex) {
		this.imageIndex = imageIndex;
		// Resolving also replaces artCollection with the currently selected pack, which clears
		// needToReloadImages.
		this.ribbonImage = resolveRibbonImage(imageIndex);
		if(ribbonImage != null) {
			ribbonHeight = ribbonImage.getHeight(this);
			ribbonWidth = ribbonImage.getWidth(this);
		} else {
			// Zero sizes stop paintImage from drawing and make the displayable width 0.
			ribbonHeight = 0;
			ribbonWidth = 0;
		}
		
	}

	
	
	/**
	 * Builds the path as base location + type + ".png". System packs are loaded through the icon
	 * factory and other packs from the file system. Returns null when no pack matches "SelNavArt".
	 */
	public Image resolveRibbonImage(int type) {
		Image image = null;
		String imageBase = null;
	
	artCollection = PanelArtPack.resolveItemById(
						Environment.getProperty("SelNavArt"));
		
		if(artCollection == null) {
			return null;
		}
		
		imageBase = artCollection.getBaseLocation();
		imageBase += type;
		imageBase += ".png";

		ImageIcon img;
		
		if(artCollection.isSystemPack()) {
			img = MIconsFactory.getImageIcon(imageBase);
		}	else {
			img = new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageBase));
		}
		
		if(img != null) image = img.getImage();
		
		return image;
	}
	
	public static Border createContentBorder() {
		return BorderFactoryEx.createEmptyBorder(8, 10, 8, 10);
	}

	/**
	 * @return the navigatorPanes
	 */
	public Vector<CollapsiblePane> getNavigatorPanes() {
		return navigatorPanes;
	}

	/**
	 * @param navigatorPanes the navigatorPanes to set
	 */
	public void setNavigatorPanes(Vector<CollapsiblePane> navigatorPanes) {
		this.navigatorPanes = navigatorPanes;
	}
	
	/**
	 * @return the navigationButtons
	 */
	public Vector<InplaceSelectableType> getNavigationButtons() {
		return navigationButtons;
	}

	/**
	 * @param navigationButtons the navigationButtons to set
	 */
	public void setNavigationButtons(
			Vector<InplaceSelectableType> navigationButtons) {
		this.navigationButtons = navigationButtons;
	}
	
	public Component createSeparator() {
		JPanel jp = new JPanel();
		jp.setLayout(new JideBoxLayout(jp, 2));
		jp.setBorder(UiUtil.getDialogContentBorder(2));
		// A height of 4 with a width of 0 gives a thin spacer that stretches to the width of the
		// panel.
		jp.setPreferredSize(new Dimension(0, 4));
		jp.add(Box.createGlue(), JideBoxLayout.VARY);
		return jp;
	}
}
