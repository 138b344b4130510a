package com.solterio.ashape.animation.animations;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.io.IOUtil;

import java.awt.BasicStroke;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Animation between {@code BasicStroke}s.
 * <p>
 * <br>Animates:
 *<li>Stroke width</li>
 *<li>Dash array</li>
 *<li>Dash phase</li>
 *<li>miter limit</li>
 *<br>Does not animate:
 *<li>{@code BasicStroke#getEndCap()}, the caps from the start BasicStroke is used until the end of the animation</li>
 *<li>line join, the join from the start BasicStroke is used until the end of the animation</li>
 *<br>Important! Note that the dash arrays needs to be compatible, i.e. both null or both same length:
 *<li>{@code startstroke.dashArray == endStroke.dashArray || (startstroke.dashArray != null && endStroke.dashArray != null && startstroke.dashArray.length == endStroke.dashArray.length)}
 *
 * @see Animation
 */
public class BasicStrokeAnimation extends AbstractAnimation {

    private final transient BasicStroke startStroke;
    private final transient BasicStroke endStroke;
    private static final long serialVersionUID = 1l;

    static {
        // The delegate reads the properties startValue and endValue, matching the getter names and
        // not the field names.
        IOUtil.setDelegate(BasicStrokeAnimation.class, new DefaultPersistenceDelegate(new String[]{"startValue", "endValue", "frameCount"}));
    }

    /**
     * Create a {@code BasicStrokeAnimation} from {@code start} to {@code end}
     * and uses an infinite number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     */
    public BasicStrokeAnimation(BasicStroke start, BasicStroke end) {
        this(start, end, 0);
    }

    /**
     * Create a {@code BasicStrokeAnimation} from {@code start} to {@code end}
     * and uses {@code frameCount} number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     * @param frameCount the number of frames used to do the animation
     */
    public BasicStrokeAnimation(BasicStroke start, BasicStroke end, int frameCount) {
        super(frameCount, false);
        // The dash arrays are blended element by element, so their null state and length must
        // match.
        assertCompatible(start, end);
        startStroke = start;
        endStroke = end;
    }

    /** Creates a linear interpolated {@code BasicStroke} between {@code start} and {@code end}
     */
    protected Object createObject(float r) {
        // Cap and join are not interpolated; the start stroke's values hold until r reaches
        // 0.9999.
        BasicStroke targetStroke = (r < 0.9999f ? startStroke : endStroke);
        float w = GfxUtil.getCrossFloat(startStroke.getLineWidth(), endStroke.getLineWidth(), r);
        float ml = GfxUtil.getCrossFloat(startStroke.getMiterLimit(), endStroke.getMiterLimit(), r);
        float p = GfxUtil.getCrossFloat(startStroke.getDashPhase(), endStroke.getDashPhase(), r);
        int j = targetStroke.getLineJoin();
        int c = targetStroke.getEndCap();
        // Since this array is written into below, the start dash values can change from one call
        // to the next.
        float[] da = startStroke.getDashArray();
        float[] da2 = endStroke.getDashArray();
        float[] dashes = null;
        if (da != null) {
            dashes = da;
            // Loops over the end array's length, which the constructor has checked equals the
            // start length.
            for (int i = 0; i < da2.length; i++) {
                dashes[i] = GfxUtil.getCrossFloat(dashes[i], da2[i], r);
            }
        }

        // BasicStroke takes its arguments in the order width, cap, join, miter limit, dash, phase,
        // so c goes before j.
        return new BasicStroke(w, c, j, ml, dashes, p);
    }

    protected void assertCompatible(BasicStroke s1, BasicStroke s2) {
        float[] da = s1.getDashArray();
        float[] da2 = s2.getDashArray();
        if (!(da == da2 || (da != null && da2 != null && da.length == da2.length)))
            throw new IllegalArgumentException("Dash array length/null missmatch!");
    }

    public BasicStroke getStartValue() {
        return startStroke;
    }

    public BasicStroke getEndValue() {
        return endStroke;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BasicStrokeAnimation)) return false;
        BasicStrokeAnimation aa = (BasicStrokeAnimation) o;
        return super.equals(o) && MigUtil.equals(startStroke, aa.startStroke) && MigUtil.equals(endStroke, aa.endStroke);
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        if (getClass() == BasicStrokeAnimation.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

}
