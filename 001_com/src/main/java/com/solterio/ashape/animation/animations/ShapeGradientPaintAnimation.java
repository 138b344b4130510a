package com.solterio.ashape.animation.animations;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.geometry.AtUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * This class represents a animation between two ShapeGradientPaint objects.<p> Start paint object is
 * obtained by calling getStartPaint, and getEndPaint for end paint.
 */
public class ShapeGradientPaintAnimation extends AbstractAnimation {

    /**
     * Both paints are transient, so default serialization skips them. They travel through the XML
     * form written by writeObject and rebuilt from the constructor arguments.
     */
    private final transient ShapeGradientPaint startPaint;
    private final transient ShapeGradientPaint endPaint;

    private static final long serialVersionUID = 1L;

    static {
        // The property names must match the getters and the constructor order (start, end,
        // frameCount), so that XML decoding can rebuild the object through the three-argument
        // constructor.
        IOUtil.setDelegate(ShapeGradientPaintAnimation.class, new DefaultPersistenceDelegate(
                new String[] {"startPaint", "endPaint", "frameCount"}));
    }

    /**
     * Constructs a new ShapeGradientPaintAnimation, with a frame count of 0.
     *
     * @param start  The ShapeGradientPaint corresponding to frame number 0.
     * @param end    The ShapeGradientPaint corresponding to the last frame.
     * @throws IllegalArgumentException if start, and end aren't a compatible pair;
     *                                  => start.getMode() != end.getMode() ||
     *                                  start.isCyclic() != end.isCyclic() ||
     *                                  start.getMode() == 1 && (
     *                                  !start.getX1().getClass().equals( end.getX1().getClass() ) ||
     *                                  !start.getX2().getClass().equals( end.getX2().getClass() ) ||
     *                                  !start.getY1().getClass().equals( end.getY1().getClass() ) ||
     *                                  !start.getY2().getClass().equals( end.getY2().getClass() ) )
     * @throws NullPointerException     if either start, or end is null.
     */
    public ShapeGradientPaintAnimation(ShapeGradientPaint start, ShapeGradientPaint end) {
        this(start, end, 0);
    }

    /**
     * Constructs a new ShapeGradientPaintAnimation, with the specified frame count.
     *
     * @param start  The ShapeGradientPaint corresponding to frame number 0.
     * @param end    The ShapeGradientPaint corresponding to the last frame.
     * @param frameCount number of frames to generate in this animation.
     * @throws IllegalArgumentException if start, and end are incompatible.
     * @throws NullPointerException     if either start, or end is null.
     */
    public ShapeGradientPaintAnimation(ShapeGradientPaint start, ShapeGradientPaint end,
            int frameCount) {
        // The compatibility check runs after super, so an incompatible pair throws only after the
        // base class has already taken the frame count.
        super(frameCount, false);

        // Null start or end fails here with a NullPointerException on the first getMode call,
        // before any field is assigned.
        assertCompatible(start, end);

        this.startPaint = start;
        this.endPaint = end;
    }

    /**
     * This method generates and returns a ShapeGradientPaint object matching progress.
     *
     * @param progress a float between 0 (inclusive), and 1 (exclusive), indicating the progress of
     *                 the animation.
     * @return an Object which has a position within this animation corresponding to the specified
     *         progress.
     */
    protected Object createObject(float progress) {
        // The colours are cross-faded in both modes. Only the geometry depends on the mode.
        Color nc1 = GfxUtil.getCrossColor(startPaint.getColor1(), endPaint.getColor1(), progress);
        Color nc2 = GfxUtil.getCrossColor(startPaint.getColor2(), endPaint.getColor2(), progress);


        // Mode 0 interpolates angle, length and alignment; otherwise the end points are interpolated
        if (startPaint.getMode() == 0) {
            // Each value is interpolated linearly as start + (end - start) * progress. For
            // example, angle 0 to 90 at progress 0.5 gives 45. The cyclic flag is taken from start
            // alone, which is only sound because assertCompatible requires both flags to match.
            return new ShapeGradientPaint(
                    nc1,
                    nc2,
                    (endPaint.getAngle() - startPaint.getAngle()) * progress + startPaint.getAngle(),
                    (endPaint.getLength() - startPaint.getLength()) * progress + startPaint.getLength(),
                    (endPaint.getAlignment() - startPaint.getAlignment()) * progress + startPaint.getAlignment(),
                    startPaint.isCyclic()
            );
        } else {
            // AtUtil.getCrossValue receives the start and end coordinate objects of each end
            // point. The constructor check that their classes match in mode 1 is what keeps these
            // pairs alike.
            return new ShapeGradientPaint(
                    AtUtil.getCrossValue(startPaint.getX1(), endPaint.getX1(), progress),
                    AtUtil.getCrossValue(startPaint.getY1(), endPaint.getY1(), progress),
                    nc1,
                    AtUtil.getCrossValue(startPaint.getX2(), endPaint.getX2(), progress),
                    AtUtil.getCrossValue(startPaint.getY2(), endPaint.getY2(), progress),
                    nc2,
                    startPaint.isCyclic());
        }
    }

    /**
     * Tests if start, and end are a compatible pair of ShapeGradientPaint objects for use in
     * animation.<p> start.getMode() != end.getMode() || start.isCyclic() != end.isCyclic() ||
     * start.getMode() == 1 && (
     * !start.getX1().getClass().equals( end.getX1().getClass() ) ||
     * !start.getX2().getClass().equals( end.getX2().getClass() ) ||
     * !start.getY1().getClass().equals( end.getY1().getClass() ) ||
     * !start.getY2().getClass().equals( end.getY2().getClass() ) )
     *
     * @param start ShapeGradientPaint in index 0.
     * @param end   ShapeGradientPaint in last index.
     */
    protected void assertCompatible(ShapeGradientPaint start, ShapeGradientPaint end) {
        // Mode and cyclic flag must agree, because createObject picks the branch and the cyclic
        // flag from the start paint only.
        if (start.getMode() != end.getMode() || start.isCyclic() != end.isCyclic()) {
            throw new IllegalArgumentException("ShapeGradientPaints not compatible.");
        }

        // The coordinate class check applies only to mode 1. Any other mode other than 0 also
        // takes the end-point branch in createObject, but it is not checked here.
        if (start.getMode() == 1) {
            if (
                    !start.getX1().getClass().equals(end.getX1().getClass()) ||
                    !start.getX2().getClass().equals(end.getX2().getClass()) ||
                    !start.getY1().getClass().equals(end.getY1().getClass()) ||
                    !start.getY2().getClass().equals(end.getY2().getClass())) {
                throw new IllegalArgumentException("ShapeGradientPaints not compatible!");
            }
        }
    }

    /**
     * Returns the initial ShapeGradientPaint of this animation.
     *
     * @return The ShapeGradientPaint corresponding to frame number 0.
     */
    public ShapeGradientPaint getStartPaint() {
        return startPaint;
    }

    /**
     * Returns the final ShapeGradientPaint of this animation.
     *
     * @return The ShapeGradientPaint corresponding to the last frame.
     */
    public ShapeGradientPaint getEndPaint() {
        return endPaint;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShapeGradientPaintAnimation)) return false;

        ShapeGradientPaintAnimation that = (ShapeGradientPaintAnimation)o;

        if (
                super.equals(o) &&
                MigUtil.equals(startPaint, that.startPaint) &&
                MigUtil.equals(endPaint, that.endPaint)
        ) return true;
        else return false;
    }


    /**
     * readObject stores the XML-decoded instance, and this method returns it in place of the empty
     * shell that default deserialization created, whose final transient fields are unset.
     */
    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the exact class writes XML. A subclass writes nothing from here, so the matching
        // readObject must not be relied on for subclasses.
        if (getClass() == ShapeGradientPaintAnimation.class) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
