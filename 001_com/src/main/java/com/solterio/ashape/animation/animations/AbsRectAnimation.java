package com.solterio.ashape.animation.animations;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AtUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.io.IOUtil;

import java.awt.Insets;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Animation between {@code AbsRect}s.
 * <p>
 * Important! Note that the {@code AbsRect}s needs to be compatible, pair by pair:
 *<li>x1, y1, x2 and y2: Each of the same type of {@code AtValue} in both rectangles</li>
 *
 * @see Animation
 */
public class AbsRectAnimation extends AbstractAnimation {

    /**
     * Transient because persistence goes through the XML delegate registered below, not default
     * serialization.
     */
    private final transient AbsRect startRect;
    private final transient AbsRect endRect;
    private static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
    private static final long serialVersionUID = 1l;

    static {
        // Property names must match getters or constructor parameters for the delegate to rebuild
        // the instance through the three-argument constructor.
        IOUtil.setDelegate(AbsRectAnimation.class, new DefaultPersistenceDelegate(new String[]{"startRect", "endRect", "frameCount"}));
    }

    /**
     * Create a {@code AbsRectAnimation} from {@code start} to {@code end}
     * and uses an infinite number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     */
    public AbsRectAnimation(AbsRect start, AbsRect end) {
        // A frame count of 0 means no cache; every call to getObject interpolates directly.
        this(start, end, 0);
    }

    /**
     * Create a {@code AbsRectAnimation} from {@code start} to {@code end}
     * and uses {@code frameCount} number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     * @param frameCount the number of frames used to do the animation
     */
    public AbsRectAnimation(AbsRect start, AbsRect end, int frameCount) {
        super(frameCount, false);
        // Each corner value is interpolated pairwise, so mismatched value classes are rejected
        // before any frame is built.
        if (checkRects(start, end) == false) {
            throw new IllegalArgumentException("AbsRect values doesn't match their types!");
        }
        startRect = start;
        endRect = end;
    }

    /** Creates a linear interpolated {@code AbsRect} between {@code start} and {@code end}
     */
    public Object createObject(float r) {
        // Size constraints are not interpolated; they come from the start rect only while r is
        // below 1e-4, and from the end rect from then on.
        AbsRect tg = r < 1e-4 ? startRect : endRect;

        return new AbsRect(AtUtil.getCrossValue(startRect.getX1(), endRect.getX1(), r),
                AtUtil.getCrossValue(startRect.getY1(), endRect.getY1(), r),
                AtUtil.getCrossValue(startRect.getX2(), endRect.getX2(), r),
                AtUtil.getCrossValue(startRect.getY2(), endRect.getY2(), r),
                tg.getHorizontalSizeConstraint(),
                tg.getVerticalSizeConstraint(),
                getInsets(startRect.getResize(), endRect.getResize(), r)
        );
    }

    /**
     * Linearly interpolates each inset side with rounding, for example top 0 to 10 at r 0.25 gives
     * (int)(2.5 + 0.5) = 3.
     */
    protected Insets getInsets(Insets r1, Insets r2, float r) {
        // Equal references, including both null, return a copy or null so the result never shares
        // the caller's instance.
        if (r1 == r2) {
            return r1 == null ? null : (Insets) r1.clone();
        }
        // A null on one side acts as zero insets so the other side can still be blended.
        if (r1 == null)
            r1 = ZERO_INSETS;
        if (r2 == null)
            r2 = ZERO_INSETS;

        return new Insets(
                (int) (r1.top + (r2.top - r1.top) * r + 0.5f),
                (int) (r1.left + (r2.left - r1.left) * r + 0.5f),
                (int) (r1.bottom + (r2.bottom - r1.bottom) * r + 0.5f),
                (int) (r1.right + (r2.right - r1.right) * r + 0.5f));
    }

    protected boolean checkRects(AbsRect r1, AbsRect r2) {
        if (r1.getX1().getClass().equals(r2.getX1().getClass()) &&
                r1.getY1().getClass().equals(r2.getY1().getClass()) &&
                r1.getX2().getClass().equals(r2.getX2().getClass()) &&
                r1.getY2().getClass().equals(r2.getY2().getClass()))
            return true;
        return false;
    }

    public PlaceRect getStartRect() {
        return startRect;
    }

    public PlaceRect getEndRect() {
        return endRect;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbsRectAnimation)) return false;
        AbsRectAnimation aa = (AbsRectAnimation) o;
        return super.equals(o) && MigUtil.equals(startRect, aa.startRect) && MigUtil.equals(endRect, aa.endRect);
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        // Only the exact class writes XML, so a subclass does not go through this class's writer.
        if (getClass() == AbsRectAnimation.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The decoded object is stored and then returned by readResolve in place of this empty
        // shell.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

}
