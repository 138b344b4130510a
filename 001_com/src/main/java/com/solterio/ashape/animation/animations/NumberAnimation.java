package com.solterio.ashape.animation.animations;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Animation between {@code Number} based values.
 * <p>
 * The start {@code Number} and end {@code Number} have to be of same type for the animation
 * to work correctly.
 * <p>
 * The {@code Number} is converted to {@code double}, then linear interpolated, and then converted
 * back to the same type. The conversion to {@code int} and {@code long} rounds the result (adds
 * 0.5 and truncates towards 0).
 *
 * @see Animation
 */
public class NumberAnimation extends AbstractAnimation {

    private final transient Number startValue;
    private final transient Number endValue;
    private static final long serialVersionUID = 1l;

    static {
        IOUtil.setDelegate(NumberAnimation.class, new DefaultPersistenceDelegate(new String[]{"startValue", "endValue", "frameCount"}));
    }

    /**
     * Create a {@code NumberAnimation} from {@code start} to {@code end}
     * and uses an infinite number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     */
    public NumberAnimation(Number start, Number end) {
        this(start, end, 0);
    }

    /**
     * Create a {@code NumberAnimation} from {@code start} to {@code end}
     * and uses {@code frameCount} number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     * @param frameCount the number of frames used to do the animation
     */
    public NumberAnimation(Number start, Number end, int frameCount) {
        super(frameCount, false);
        // Rejected early because the result is boxed in the start value's class.
        assertCompatible(start, end);
        startValue = start;
        endValue = end;
    }

    /** Creates a linear interpolated {@code Number} between {@code start} and {@code end}
     */
    protected Object createObject(float r) {
        // Blending is done in double regardless of type, so long values beyond 2^53 lose
        // precision.
        double ret = GfxUtil.getCrossDouble(startValue.doubleValue(), endValue.doubleValue(), r);

        if (startValue instanceof Float) {
            return new Float(ret);
        } else if (startValue instanceof Double) {
            return new Double(ret);
        } else if (startValue instanceof Integer) {
            // Adding 0.5 before truncating rounds half up for positive values but toward zero for
            // negative ones, for example -2.7 becomes -2.
            return new Integer((int) (ret + 0.5));
        } else {
            // Only Long reaches this branch, since the constructor accepts just the four listed
            // types.
            return new Long((long) (ret + 0.5));
        }
    }

    protected void assertCompatible(Number start, Number end) {
        if (!start.getClass().equals(end.getClass()))
            throw new IllegalArgumentException("AtRefRangeValues are not of same class type!");

        // These four types are the only ones that createObject can rebuild.
        if (start instanceof Float || start instanceof Double || start instanceof Integer || start instanceof Long)
            return;
        throw new IllegalArgumentException("Unsupported type: " + start.getClass());
    }

    public Number getStartValue() {
        return startValue;
    }

    public Number getEndValue() {
        return endValue;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NumberAnimation)) return false;
        NumberAnimation aa = (NumberAnimation) o;
        return super.equals(o) && MigUtil.equals(startValue, aa.startValue) && MigUtil.equals(endValue, aa.endValue);
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        // Only the exact class writes XML, so a subclass does not go through this class's writer.
        if (getClass() == NumberAnimation.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

}
