/*
 * Draws a tag as a rounded, gradient-filled rectangle behind its name. The TagPainter is
 * configured once in init and is given the tag's name, image and background color at each paint.
 * setTag copies those values from a TagDomainModel. paint skips the decoration when the color is
 * null or white or the text is empty, and getPreferredSize widens the label to leave room for the
 * decoration.
 */
package com.talvefen.mymoney.components.label;

import com.talvefen.mymoney.components.util.draw.TagPainter;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.options.TagImage;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * 带标签的标签组件
 */

public class TagLabel extends MJLabel {
	protected TagPainter tagPainter;

	protected Color backgroundColor;
	protected Image icon;
	protected TagDomainModel tag;

	public TagLabel(String text) {
		super(text);
		tagPainter = new TagPainter();
		icon = null;
		init();
	}

	public TagLabel() {
		this("");
	}

	public TagLabel(TagDomainModel tag) {
		this(tag == null ? "" : tag.getName());
		if (tag != null) {
			setTag(tag);
		}
	}

	/**
	 * The tag must be non-null because its name is read at once. An image index of -1 leaves the
	 * icon field as it was, so an icon from an earlier tag stays.
	 */
	public void setTag(TagDomainModel tag) {
		this.tag = tag;
		setText(tag.getName());
		if (tag.getImageIndex() != -1) {
			icon = TagImage.map(tag.getImageIndex()).getImage().getImage();
		}
		this.backgroundColor = tag.getBackgroundColor();
	}

	/**
	 * Called from the constructor after tagPainter is created; the painter's own label background
	 * and border are transparent.
	 */
	public void init() {
		setOpaque(true);
		tagPainter.setGradient(true);
		tagPainter.setVertical(false);
		tagPainter.setBorderCount(1);
		tagPainter.setBorderColor(ColorUtil.ONENOTE_COLOR_BLUE);
		tagPainter.setArcHeight(2);
		tagPainter.setArcWidth(2);
		tagPainter.setBorderShift(0);
		tagPainter.setLabelBackground(ColorUtil.transparentColor);
		tagPainter.setLabelBorderColor(ColorUtil.transparentColor);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		if (backgroundColor == null || backgroundColor.equals(Color.white)) {
			return;
		}

		// if no text, no paint...
		if (!StringUtils.isValid(getText())) {
			return;
		}
		int actualHeight = getHeight();
		paintTag(g, getWidth(), actualHeight);
	}

	public void paintTag(Graphics g, int actualWidth, int actualHeight) {
		tagPainter.setLabel(getText());
		tagPainter.setStartColor(backgroundColor);
		tagPainter.setEndColor(ColorUtil.brighter(backgroundColor, 60.0));
		tagPainter.setIcon(icon);
		tagPainter.setFillColor(backgroundColor);

		Dimension d = UiUtil.getDrawnTextDimensions(g, getText());

		// add a little spacing
		int strlen = d.width;
		strlen += 20; // add the ideal spacing...

		// Example: text 50 px wide gives 70; with a 16 px icon that becomes 70 + 16 + 8 = 94, then
		// it is capped at the label width, e.g. 80.
		strlen = Math.min(strlen + (this.icon != null ? this.icon.getWidth(null) + 8 : 0), actualWidth);
		tagPainter.paintRectangle(g, 0, 0, strlen, actualHeight);
	}

	// override to make sure there is room for the decorations
	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// A 16 px icon adds 36 px of width; without an icon only 6 px is added, and the height
		// always grows by 4.
		dim.width += (this.icon != null ? this.icon.getWidth(this) + 20 : 6);
		dim.height += 4;
		return dim;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
