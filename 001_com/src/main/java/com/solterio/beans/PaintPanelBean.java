package com.solterio.beans;

import com.solterio.util.gfx.BackgroundPanel;

/**
 * A panel bean that fills its background with a paint.
 */
public class PaintPanelBean extends BackgroundPanel
{
	/**
	 * A public no-argument constructor, so bean tools can create it.
	 */
	public PaintPanelBean()
	{
	}
}
