package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/** Helper color class to dynamically link in one of the current UIManager colors.
 *
 */
public class UIColor extends Color
{
	private final String colorName;
	private final Float tint;
	private final Integer forcedAlpha;

	private static final long serialVersionUID = 1l;

	public UIColor(String colorName)
	{
		this(colorName, null, null);
	}

	public UIColor(String colorName, Float tintFloat, Integer forcedAlpha)
	{
		// The RGBA value is fixed at construction; later changes to the UIManager color do not
		// update this instance.
		super(decodeToRGBA(colorName, tintFloat, forcedAlpha), true);
		this.colorName = colorName;
		this.tint = tintFloat;
		this.forcedAlpha = forcedAlpha;
	}

	/** Returns the name of the UIManager color to use.
	 */
	public String getColorName()
	{
		return colorName;
	}

	public Float getTint()
	{
		return tint;
	}

	public Integer getForcedAlpha()
	{
		return forcedAlpha;
	}

	/** Decodes the color with the specified name to an 32-bit RGBA integer. This integer
	 * may be turned into a <code>Color</code> with <code>new Color(int rgba, true)</code>.
	 * If there is no color matching the name black is used, resulting in 0xff000000.
	 */
	public static int decodeToRGBA(String colorName, Float tintFloat, Integer forcedAlpha)
	{
		Color col = decodeToColor(colorName);
		if (col == null)
			return 0xff000000;
		// Tint is applied before alpha is forced, so the forced alpha replaces whatever alpha the
		// tint produced.
		if (tintFloat != null)
			col = GfxUtil.tintColor(col, tintFloat.floatValue());
		int rgba = col.getRGB();
		if (forcedAlpha != null) {
			// Keeps the RGB bits and replaces the alpha byte; e.g. forcedAlpha 128 on 0xff336699
			// gives 0x80336699.
			rgba = (rgba & 0xffffff);
			rgba |= (forcedAlpha.intValue() << 24);
		}
		return rgba;
	}

	public final static int decodeToRGBA(String colorName)
	{
		Color col = decodeToColor(colorName);
		// Same as the three-argument form with no tint and no forced alpha.
		return col != null? col.getRGB():0xff000000;
	}

	/** Returns the color with the given UIManager key/name.
	 * @param colorName The name of the color to return.
	 * @return The color with the specified name. May return null if there is no
	 *         such color in the UIManager.
	 * @throws NullPointerException if colorName is null.
	 */
	public final static Color decodeToColor(String colorName)
	{
		if (colorName == null)
			throw new NullPointerException("colorName shouldn't be null!");

		return UIManager.getColor(colorName);
	}

	/** Decodes the color with the specified name to a <code>Color</code> instance.
	 */
	public final static Color decodeToColor(String colorName, Float tint, Integer forcedAlpha)
	{
		// Built with the alpha-aware Color constructor, so the alpha byte (including any
		// forcedAlpha) is kept.
		return new Color(decodeToRGBA(colorName, tint, forcedAlpha), true);
	}

	public static String[] getColorStrings()
	{
		ArrayList cs = new ArrayList(500);
		UIDefaults ud = UIManager.getLookAndFeelDefaults();
		Set entries = ud.entrySet();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			// Only String keys with Color values are returned; other defaults are skipped.
			if (entry.getValue() instanceof Color && entry.getKey() instanceof String) {
				cs.add(entry.getKey());
			}
		}

		return (String[])cs.toArray(new String[cs.size()]);
	}

	/*
	 * SERIALIZATION METHODS
	 * Uses readResolve() to resolve the deserialized instance.
	 */

	private Object readResolve() throws ObjectStreamException
   {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
   {
		if (this.getClass() == UIColor.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}



	// Registers the persistence delegate used for XML serialization
   static{IOUtil.setDelegate(UIColor.class, new DefaultPersistenceDelegate(new String[]{"colorName", "tint", "forcedAlpha"}));}

}
