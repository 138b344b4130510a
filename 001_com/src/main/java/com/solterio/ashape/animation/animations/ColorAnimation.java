package com.solterio.ashape.animation.animations;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Animation between colors.
 *
 * @see Animation
 */
public class ColorAnimation extends AbstractAnimation {

    private final transient Color startColor;
    private final transient Color endColor;
    private static final long serialVersionUID = 1l;

    static {
        IOUtil.setDelegate(ColorAnimation.class, new DefaultPersistenceDelegate(new String[]{"startColor", "endColor", "frameCount"}));
    }

    /**
     * Create a {@code ColorAnimation} from {@code start} to {@code end}
     * and uses an infinite number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     */
    public ColorAnimation(Color start, Color end) {
        this(start, end, 0);
    }

    /**
     * Create a {@code ColorAnimation} from {@code start} to {@code end}
     * and uses {@code frameCount} number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     * @param frameCount the number of frames used to do the animation
     */
    public ColorAnimation(Color start, Color end, int frameCount) {
        // No compatibility check is needed here; any two colors can be blended.
        super(frameCount, false);
        startColor = start;
        endColor = end;
    }

    /** Creates a linear interpolated {@code Color} between {@code start} and {@code end}
     */
    protected Object createObject(float r) {
        // Each frame is a color mixed between start and end by fraction r.
        return GfxUtil.getCrossColor(startColor, endColor, r);
    }

    public Color getStartColor() {
        return startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColorAnimation)) return false;
        ColorAnimation aa = (ColorAnimation) o;
        // The superclass compares frameCount and the cached flag before the colors are compared.
        return super.equals(aa) && MigUtil.equals(startColor, aa.startColor) && MigUtil.equals(endColor, aa.endColor);
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        // Only the exact class writes XML, so a subclass does not go through this class's writer.
        if (getClass() == ColorAnimation.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The decoded object is stored and later returned by readResolve in place of this
        // instance.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

}
