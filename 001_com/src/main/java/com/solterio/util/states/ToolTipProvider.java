package com.solterio.util.states;

import com.solterio.util.gfx.GfxUtil;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

/**
 * Subclasses must implement configureToolTip. The delay getters read the shared ToolTipManager on
 * every call, so changes to its settings show up without overriding.
 */
public abstract class ToolTipProvider
{
	/**
	 * Return codes for configureToolTip.
	 */
	public static final int HIDE_TOOLTIP = 0;
	public static final int SHOW_TOOLTIP = 1;

	/**
	 * Supplies the tool tip component. The tool tip can be
	 * configured to modify the tool tip to be previewed.
	 * <p>
	 * The returned value indicates if the tool tip preview
	 * should be shown for the event in aOrigEvent.
	 *
	 * The code in this method should be very fast. A call
	 * is made for each mouse move registered in the host
	 * component.
	 *
	 * @param aUIDefaultToolTip The component to configure if
	 * 		the preview should be shown.
	 *
	 * @param aOrigEvent
	 * @param aToolTipHint An instance passed in from
	 * 		the host component.
	 *
	 * @return {@link #SHOW_TOOLTIP} if the preview should be shown,
	 * 		{@link #HIDE_TOOLTIP} otherwise.
	 */
	public abstract int configureToolTip(JToolTip aUIDefaultToolTip, MouseEvent aOrigEvent, Object aToolTipHint);

	/**
	 * Configures the time in millis until activating the pop-up.
	 * <p>
	 * By default, the values returned by this method are the system default.
	 *
	 * @return The number of Milliseconds a cursor must
	 *        be held over a component before the tool tip is shown
	 *
	 */
	public int getInitialDelay() 	{ return ToolTipManager.sharedInstance().getInitialDelay(); 	}

	/**
	 * Configures the time in millis until auto-dismissing the pop-up.
	 * <p>
	 * By default, the values returned by this method are the system default.
	 *
	 * @return Returns the number of Milliseconds the popup is shown
	 *        before auto-dismissing the pop-up.
	 *
	 */
	public int getDismissDelay()
	{
		return ToolTipManager.sharedInstance().getDismissDelay();
	}

	/**
	 * Time until a tool tip shows again without the initial delay, taken from the shared
	 * ToolTipManager by default.
	 */
	public int getReshowDelay()
	{
		return ToolTipManager.sharedInstance().getReshowDelay();
	}

	/**
	 * This method is deprecated, use {@link ToolTipProvider#getPositionAdjustX()} instead.
	 */
	public int getPostitionAdjustX()	{ return getPositionAdjustX(); }

	/**
	 * This method is deprecated, use {@link ToolTipProvider#getPositionAdjustY()} instead.
	 */
	public int getPostitionAdjustY()		{ return getPositionAdjustY(); }

	/**
	 * Default pop-up offsets are 0 horizontally and 18 vertically. Subclasses override these
	 * rather than the misspelled variants, which delegate here.
	 */
	public int getPositionAdjustX()	{ return 0; }
	public int getPositionAdjustY()	{ return 18; }

	/**
	 * Configures if the pop-up follows the mouse or is static.
	 * @return true if the pop-up follows the mouse
	 */
	public boolean isFollowMouse()		{ return true; }

	public Insets getScreenInsets()
	{
		// Screen insets for the configuration that GfxUtil.getDefaultConfiguration returns.
		return Toolkit.getDefaultToolkit().getScreenInsets(GfxUtil.getDefaultConfiguration());
	}

	public Insets getWindowInsets(Window aWindow)
	{
		// The window's own decoration insets, kept separate from the screen insets.
		return aWindow.getInsets();
	}
}
