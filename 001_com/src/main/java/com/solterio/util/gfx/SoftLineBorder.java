/*
 * Paints a one-pixel rectangular border with softened corners. The straight edges use the given
 * color, and the two pixels beside each corner use a tinted color. The corner pixel itself uses a
 * stronger tint, or with transparent corners it is left unpainted. Both tints are derived once in
 * the constructor, and the XML persistence delegate registered in the static block records only
 * the color, tint and transparency flag.
 */
package com.solterio.util.gfx;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import javax.swing.border.AbstractBorder;

/** Just like a LineBorder but with corners painted with a tinted color.
 *
 */
public class SoftLineBorder extends AbstractBorder
{
	protected final Color col;
	/**
	 * Both tints are transient and derived from col in the constructor; they are null when col is
	 * null. b2Col also stays null when trans is true.
	 */
	protected transient Color b1Col = null;
	protected transient Color b2Col = null;

	protected float perc;
	protected boolean trans;

	private static final long serialVersionUID = 1l;

	public SoftLineBorder(Color col, float perc, boolean trans)
	{
		this.col = col;
		this.perc = perc;
		this.trans = trans;

		// A null color leaves both tints null, so no tint is computed from it.
		if (col != null) {
			b1Col = GfxUtil.tintColor(col, perc);
			if (!trans)
				b2Col = GfxUtil.tintColor(col, perc * 2);
		}
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color ci = g.getColor();

		// Draw the outer lines
		g.setColor(col);
		// Each edge skips two pixels at both ends to leave room for the corners; for width 10 the
		// top edge covers x+2 through x+7.
		g.fillRect(x + 2,          y,               width - 4,   1);
		g.fillRect(x + width - 1,  y + 2,           1,           height - 4);
		g.fillRect(x + 2,          y + height - 1,  width - 4,   1);
		g.fillRect(x,              y + 2,           1,           height - 4);

		// Draw the top right corner
		g.setColor(b1Col);
		// The two pixels next to each corner get the first tint; with width 10 these are x+1 and
		// x+8 on the top row.
		g.fillRect(x + width - 2,  y,               1, 1);
		g.fillRect(x + width - 1,  y + 1,           1, 1);

		// Draw the bot left corner
		g.fillRect(x,              y + height - 2,  1, 1);
		g.fillRect(x + 1,          y + height - 1,  1, 1);

		// Draw the bot right corner
		g.fillRect(x + width - 1,  y + height - 2,  1, 1);
		g.fillRect(x + width - 2,  y + height - 1,  1, 1);

		// Draw the top left corner
		g.fillRect(x + 1,          y,               1, 1);
		g.fillRect(x,              y + 1,           1, 1);

		// The corner pixel gets the doubled tint only for opaque corners; with transparent corners
		// it stays unpainted so whatever lies beneath shows through.
		if (b2Col != null) {
			// Draw the top right corner
			g.setColor(b2Col);
			g.fillRect(x + width - 1,  y,               1, 1);

			// Draw the bot left corner
			g.fillRect(x,              y + height - 1,  1, 1);

			// Draw the bot right corner
			g.fillRect(x + width - 1,  y + height - 1,  1, 1);

			// Draw the top left corner
			g.fillRect(x,              y,               1, 1);
		}

		// Restores the caller's color so the border leaves the Graphics as it found it.
		g.setColor(ci);
	}

	public Insets getBorderInsets(Component c)
	{
		// One pixel on each side, the width of the drawn lines.
		return new Insets(1, 1, 1, 1);
	}

	public Color getColor()
	{
		return col;
	}

	public boolean isBorderOpaque()
	{
		// Opaque only when the corner pixels are painted too.
		return trans ? false : true;
	}

	public float getTintPercent()
	{
		return perc;
	}


	public boolean isTransparentCorner()
	{
		return trans;
	}

	/**
	 * Bean-style getter matching the transparentCorner property named in the persistence delegate.
	 */
	public boolean getTransparentCorner()
	{
		return trans;
	}

	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof SoftLineBorder)) return false;

		SoftLineBorder sb = (SoftLineBorder) obj;
		// The tints are derived from these three values, so they need no separate comparison.
		return perc == sb.perc && trans == sb.trans && MigUtil.equals(col, sb.col);
	}


	/*
	 * SERIALIZATION METHODS
	 * Uses readResolve() to resolve the deserialized instance.
	 *
	 */

	private Object readResolve() throws ObjectStreamException
   {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
   {
		// Only an exact SoftLineBorder writes its XML form here; subclasses write nothing from
		// this method.
		if (this.getClass() == SoftLineBorder.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

   static{IOUtil.setDelegate(SoftLineBorder.class, new DefaultPersistenceDelegate(new String[]{"color", "tintPercent", "transparentCorner"}));}
}
