package com.solterio.ashape.animation.animations;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.io.IOUtil;

import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * This class represents a animation between two TexturePaint objects.<p> Start paint object is
 * obtained by calling getStartPaint, and getEndPaint for end paint.
 */
public class TexturePaintAnimation extends AbstractAnimation {

    /**
     * Transient, as in the other animations. The paints are persisted as XML through the
     * persistence delegate, not by default serialization.
     */
    private final transient TexturePaint startPaint;
    private final transient TexturePaint endPaint;

    private static final long serialVersionUID = 1L;

    static {
        IOUtil.setDelegate(TexturePaintAnimation.class, new DefaultPersistenceDelegate(
                new String[] {"startPaint", "endPaint", "frameCount"}));
    }

    /**
     * Constructs a new TexturePaintAnimation, with the specified frame count.
     *
     * @param start The TexturePaint corresponding to frame number 0.
     * @param end   The TexturePaint corresponding to the last frame.
     * @param frameCount number of frames to generate in this animation.
     */
    public TexturePaintAnimation(TexturePaint start, TexturePaint end, int frameCount) {
        super(frameCount, false);

        this.startPaint = start;
        this.endPaint = end;

        // The cache is filled here, after both paints are set, because createObject reads them.
        // Moving this call above the assignments would interpolate null paints.
        createCache(true);
    }

    /**
     * This method generates and returns a TexturePaint object matching progress.
     *
     * @param progress a float between 0 (inclusive), and 1 (exclusive), indicating the progress of
     *                 the animation.
     * @return an Object which has a position within this animation corresponding to the specified
     *         progress.
     */
    protected Object createObject(float progress) {
        int type;
        boolean alpha;

        // A null paint on either side, or a texture that is not opaque, forces a
        // premultiplied ARGB image so transparency survives. Only when both textures are opaque
        // is plain RGB used.
        if (
                startPaint == null ||
                endPaint == null ||
                startPaint.getTransparency() != Transparency.OPAQUE ||
                endPaint.getTransparency() != Transparency.OPAQUE
        ) {
            type = BufferedImage.TYPE_INT_ARGB_PRE;
            alpha = true;
        } else {
            type = BufferedImage.TYPE_INT_RGB;
            alpha = false;
        }

        return
                GfxUtil.getCrossTexturePaint(startPaint, endPaint, progress, type, alpha);
    }

    /**
     * Returns the initial TexturePaint of this animation.
     *
     * @return The TexturePaint corresponding to frame number 0.
     */
    public TexturePaint getStartPaint() {
        return startPaint;
    }

    /**
     * Returns the final TexturePaint of this animation.
     *
     * @return The TexturePaint corresponding to the last frame.
     */
    public TexturePaint getEndPaint() {
        return endPaint;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TexturePaintAnimation)) return false;

        TexturePaintAnimation that = (TexturePaintAnimation)o;

        if (
                super.equals(o) &&
                MigUtil.equals(startPaint, that.startPaint) &&
                MigUtil.equals(endPaint, that.endPaint)
        ) return true;
        else return false;
    }


    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The guard on the exact class keeps subclasses from being written as this type's XML.
        if (getClass() == TexturePaintAnimation.class) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
