/*
 * Shows a tag as a label and paints over it a rounded, gradient-filled shape in the tag's
 * background color. setTag copies the tag's name, image and color into fields that paint, paintTag
 * and getPreferredSize read. init sets the painter's fixed style once; it is called from the text
 * constructor, which the other constructors reach through this(...).
 */
package com.talvefen.mymoney.components.label;

import com.talvefen.mymoney.components.util.draw.TagPainter;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.options.TagImageEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class TagLabel extends MJLabel {

    protected TagPainter tagPainter = new TagPainter();
    protected Color backgroundColor;
    protected Image icon = null;
    protected TagDomainModel tag;

    public TagLabel(String txt) {
        super(txt);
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
     * Needs a non-null tag; an image index of -1 means no image and clears any icon left from an
     * earlier tag.
     */
    public void setTag(TagDomainModel pTag) {
        tag = pTag;
        setText(pTag.getName());
        if (pTag.getImageIndex() != -1) {
            icon = TagImageEnum.map(pTag.getImageIndex()).getImage().getImage();
        } else {
            icon = null;
        }
        backgroundColor = pTag.getBackgroundColor();
    }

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
    public void paint(Graphics graphics) {
        super.paint(graphics);
        // The tag shape is drawn only for a non-null, non-white color and for text that
        // StringUtils.isValid accepts; otherwise the plain label painting stays as it is.
        if (backgroundColor != null && !backgroundColor.equals(Color.white)) {
            if (StringUtils.isValid(getText())) {
                paintTag(graphics, getWidth(), getHeight());
            }
        }
    }

    public void paintTag(Graphics g, int width, int height) {
        tagPainter.setLabel(getText());
        tagPainter.setStartColor(backgroundColor);
        tagPainter.setEndColor(ColorUtil.brighter(backgroundColor, 60.0));
        tagPainter.setIcon(icon);
        tagPainter.setFillColor(backgroundColor);
        
        Dimension d = UiUtil.getDrawnTextDimensions(g, getText());
        // Shape width is the text width plus 20, plus the icon width and 8 when there is an icon,
        // capped at the component width. Text 50 wide with a 16-pixel icon gives 94, cut to 80 in
        // an 80-pixel label.
        int strlen = Math.min(d.width + 20 + (icon != null ? icon.getWidth(null) + 8 : 0), width);
        tagPainter.paintRectangle(g, 0, 0, strlen, height);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Makes room for the drawn shape: icon width plus 20, or 6 with no icon, so a 16-pixel
        // icon widens the label by 36; the height grows by 4.
        d.width += (icon != null ? (icon.getWidth(this) + 20) : 6);
        d.height += 4;
        return d;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
