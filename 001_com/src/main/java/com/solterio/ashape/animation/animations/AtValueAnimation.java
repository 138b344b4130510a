package com.solterio.ashape.animation.animations;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.AtUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Animation between {@code AtRefRangeNumber} values.
 * <p>
 * The start value and end value have to be of the same class.
 *
 * @see Animation
 */
public class AtValueAnimation extends AbstractAnimation {

    /**
     * Transient because the XML delegate registered below handles persistence.
     */
    private final transient AtRefRangeNumber startValue;
    private final transient AtRefRangeNumber endValue;
    private static final long serialVersionUID = 1l;

    static {
        // The names must match the getters the delegate reads; these three feed the three-argument
        // constructor.
        IOUtil.setDelegate(AtValueAnimation.class, new DefaultPersistenceDelegate(new String[]{"startValue", "endValue", "frameCount"}));
    }

    /**
     * Create a {@code AtValueAnimation} from {@code start} to {@code end}
     * and uses an infinite number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     */
    public AtValueAnimation(AtRefRangeNumber start, AtRefRangeNumber end) {
        // A frame count of 0 means every call to getObject interpolates directly, with no cache.
        this(start, end, 0);
    }

    /**
     * Create a {@code AtValueAnimation} from {@code start} to {@code end}
     * and uses {@code frameCount} number of frames to animate.
     *
     * @param start the animation start value
     * @param end the animation end value
     * @param frameCount the number of frames used to do the animation
     */
    public AtValueAnimation(AtRefRangeNumber start, AtRefRangeNumber end, int frameCount) {
        super(frameCount, false);
        // Rejected early because the cross value is computed between two numbers of the same
        // class.
        assertCompatible(start, end);
        startValue = start;
        endValue = end;
    }

    /** Creates a linear interpolated {@code AtRefRangeNumber} between {@code start} and {@code end}
     */
    protected Object createObject(float r) {
        // The result is a new value computed from the stored start and end at fraction r.
        return AtUtil.getCrossValue(startValue, endValue, r);
    }

    protected void assertCompatible(AtRefRangeNumber start, AtRefRangeNumber end) {
        if (!start.getClass().equals(end.getClass()))
            throw new IllegalArgumentException("AtRefRangeValues are not of same class type!");
    }

    public AtRefRangeNumber getStartValue() {
        return startValue;
    }

    public AtRefRangeNumber getEndValue() {
        return endValue;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AtValueAnimation)) return false;
        AtValueAnimation aa = (AtValueAnimation) o;
        return super.equals(o) && MigUtil.equals(startValue, aa.startValue) && MigUtil.equals(endValue, aa.endValue);
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        // Only the exact class writes XML, so a subclass does not go through this class's writer.
        if (getClass() == AtValueAnimation.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The decoded object is kept and later handed back by readResolve.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

}
