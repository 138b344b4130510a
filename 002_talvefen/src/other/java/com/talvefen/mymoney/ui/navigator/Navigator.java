/*
 * Base for the navigation bars: a stack of collapsible panes that a subclass supplies through
 * getNavigatorPanels, painted over a pattern or a plain background. An optional ribbon image sits
 * at the bottom-left corner. createPanels pulls the subclass panes, sets their animation, adds
 * them to this container and returns the whole bar inside a styled scroll pane. The ribbon comes
 * from the art pack named by the SelNavArt setting. artCollection remembers the pack last loaded,
 * and getRibbonImage reloads, refreshing the cached ribbon size, whenever the setting names a
 * different pack.
 */
package com.talvefen.mymoney.ui.navigator;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.NavigatorCollapsiblePane;
import com.talvefen.mymoney.components.pattern.PatternPaint;
import com.talvefen.mymoney.components.pattern.PatternPaintOptions;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.options.PanelArtPack;
import com.talvefen.mymoney.shared.options.PanelPaintOptions;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/** Navigation bar base */
public abstract class Navigator extends CollapsiblePanes {
	/**
	 * Ribbon image indices; the chosen index is appended to the pack's base location to form the
	 * image file name.
	 */
	public static final int RIBBON_TYPE_CHECKBOOK=0;
	public static final int RIBBON_TYPE_ACCOUNTLIST=1;
	public static final int RIBBON_TYPE_LISTS=2;
	public static final int RIBBON_TYPE_REPORTS=3;
	public static final int RIBBON_TYPE_CALENDAR=4;
	public static final int RIBBON_TYPE_PORTFOLIOMANAGER=5;
	
	protected PatternPaint pattern;
	protected Image ribbonImage ;
	protected int ribbonWidth;
	protected int ribbonHeight;
	
	protected Vector<CollapsiblePane> navigatorPanes= new Vector<CollapsiblePane>();
	protected Vector<InplaceSelectableType> navigationButtons=new Vector<InplaceSelectableType>();
		
	public abstract Vector<CollapsiblePane> getNavigatorPanels();
	public Component createPanels() { return createPanels(false);}
	/**
	 * With wrap set, each pane's content is moved into a scrollable form first. addExpansion runs
	 * after all panes are added, so its filler sits below them.
	 */
	public Component createPanels(boolean wrap) {
        navigatorPanes= getNavigatorPanels();
        
        for ( CollapsiblePane pane: navigatorPanes) {
        	if(wrap) {
            	SimpleScrollPane wrapper = UiUtil.createSimpleScrollableForm(pane.getContentPane());
            	pane.setContentPane(wrapper);
        	}
        	pane.setInitDelay(50);
            pane.setStepDelay(5);
            pane.setSteps(10);
            add(pane, BorderLayout.CENTER);
        }
        addExpansion();

        JScrollPane scrollPane= new JScrollPane(this);
        
        IAppWidgetFactory.makeIAppScrollPane(scrollPane);
        scrollPane.setOpaque(true);
        scrollPane.setBorder(BorderFactoryEx.createRaisedThreeDBorder(1));

		return scrollPane;
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Width is fixed at 260 whatever the content; only the height follows the panes.
		return new Dimension(260, super.getPreferredSize().height);
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}

	/**
	 * Returns the ribbon width scaled by percentVisible, truncated, with zero height: a 200-pixel
	 * ribbon at 0.5 gives 100.
	 */
	public Dimension getDisplayableRibbonSize(double percentVisible) {
		if ( getRibbonImage()==null ) return new Dimension(0,0);
		
		if ( needToReloadImages() ) setRibbonImage(imageIndex);
		
		if ( ribbonWidth>0 ) 
			return new Dimension( new Double(percentVisible * ribbonWidth).intValue(), 0 );
		
		ribbonHeight= ribbonImage.getHeight(this);
		ribbonWidth= ribbonImage.getWidth(this);
		return new Dimension( new Double(percentVisible * ribbonWidth).intValue(), 0 );
	}
	
	protected void paintComponent(Graphics gc) {
		Graphics2D g= (Graphics2D)gc;
		int w= getWidth();
		int h= getHeight();
	
		// STRIPED fills the area with the pattern in foreground and background colors; any other
		// option gives a solid background fill.
		if ( PanelPaintOptions.map( Environment.getProperty("PanelsPaint"))==PanelPaintOptions.STRIPED ){
			g.setPaint(new PatternPaint(pattern, getForeground(),getBackground() ));
		} else {
			g.setColor(getBackground());
		}
		g.fillRect(0, 0, w, h);
	
		if ( getRibbonImage()!=null )
			paintImage(gc);
	}
	
	public void paintImage(Graphics g) {
		// Image.getWidth and getHeight return -1 until the size is known, so the size is reread
		// while the width is not positive. Drawing waits until both dimensions are known.
		if ( ribbonImage!=null &&  ribbonWidth<=0) {
			ribbonHeight= ribbonImage.getHeight(this);
			ribbonWidth= ribbonImage.getWidth(this);
		}
		if ( ribbonWidth>0 && ribbonHeight>0 ) {
			// Anchored bottom-left: y is the component height minus the image height.
			g.drawImage(ribbonImage, 0, getHeight()-ribbonHeight, this);
		}
	}
		
	/**
	 * This overload does not set the pane name, so name-based lookups such as ListNavigator's
	 * cannot match panes made here.
	 */
	public CollapsiblePane createSubCollpasiblePane(String title) {
        return new NavigatorCollapsiblePane(title);
	}
	public CollapsiblePane createSubCollpasiblePane(String title,boolean expanded) {
        CollapsiblePane pane= new NavigatorCollapsiblePane(title);
        pane.setName(title);
        try {
			pane.setCollapsed(!expanded);
		} catch (PropertyVetoException ignoredAtCreateTime) {}
        return pane;
	}

	
	
	public Navigator() {
        pattern= PatternPaintOptions.PAINT_HORZ;
	}

	protected MoneyView moneyView;

	public Navigator(MoneyView moneyView) {
		// Chains to the no-argument constructor so the default horizontal pattern is set as well.
		this();
		this.moneyView = moneyView;
	}

	public PatternPaint getPattern() { return pattern;}
	public void setPattern(PatternPaint pattern) { this.pattern = pattern;}

	int imageIndex=0;
	PanelArtPack artCollection;
	
	/**
	 * Returns null whenever the NavigatorArt setting is off. Otherwise it reloads first if the
	 * selected pack differs from the one last loaded.
	 */
	public Image getRibbonImage() { 
		if ( Environment.getBooleanProperty("NavigatorArt") ) {
			if ( !needToReloadImages() ) return ribbonImage;
			setRibbonImage(imageIndex);
			return ribbonImage; 
		}
		else
			return null;
	}
	
	/**
	 * Compares by pack id with the SelNavArt setting; artCollection is set by resolveRibbonImage,
	 * and a missing pack on either side counts as a change only if the other is present.
	 */
	public boolean needToReloadImages() {
		PanelArtPack selected= PanelArtPack.resolveItemById(Environment.getProperty("SelNavArt"));
		if ( artCollection==null || selected==null ) return artCollection!=selected;
		return ( artCollection.getId()!= selected.getId() );
	}
	
	/**
	 * The index is kept so later reloads reuse it; with no image both sizes reset to zero, which
	 * paintImage treats as nothing to draw.
	 */
	public void setRibbonImage(int imageIndex) {
		this.imageIndex=imageIndex;
		ribbonImage= resolveRibbonImage(imageIndex);
		if ( ribbonImage!=null ) {
			ribbonHeight= ribbonImage.getHeight(this);
			ribbonWidth= ribbonImage.getWidth(this);
		} else {
			ribbonHeight=ribbonWidth=0;
		}
	}

	public Image resolveRibbonImage(int type) {
		// Sets artCollection as a side effect, and that is the pack needToReloadImages compares
		// against. Example: type 2 gives the base location followed by "2.png".
		artCollection= PanelArtPack.resolveItemById(Environment.getProperty("SelNavArt"));
		
		if (  artCollection==null ) return null;
		
		String imageBase=artCollection.getBaseLocation();
		imageBase += type;
		imageBase += ".png";
		ImageIcon img;
		// System packs resolve through the icon factory; other packs load from the path through
		// the default toolkit.
		if ( artCollection.isSystemPack() )
			img= MIconsFactory.getImageIcon(imageBase);
		else
			img= new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageBase));
		
		if (img!=null)
			return img.getImage();
		else
			return null;
	}

	public static Border createContentBorder() {
		return BorderFactoryEx.createEmptyBorder(8, 10, 8, 10);
	}
	
	
	public Vector<CollapsiblePane> getNavigatorPanes() {
		return navigatorPanes;
	}
	public void setNavigatorPanes(Vector<CollapsiblePane> navigatorPanes) {
		this.navigatorPanes = navigatorPanes;
	}
	public Vector<InplaceSelectableType> getNavigationButtons() {
		return navigationButtons;
	}
	public void setNavigationButtons(Vector<InplaceSelectableType> navigationButtons) {
		this.navigationButtons = navigationButtons;
	}
	
	public Component createSeparator() {
        JPanel jp= new JPanel();
        jp.setLayout(new JideBoxLayout(jp, 2));
        jp.setBorder(UiUtil.getDialogContentBorder(2));
        jp.setPreferredSize( new Dimension(0, 4) );
        jp.add(Box.createGlue(), JideBoxLayout.VARY);
        return jp;
	}
	
	
	
	
}
