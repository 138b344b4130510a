package com.solterio.ashape.animation;

import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * The linear function represents <code>f(x) = x</code>. Thus
 * using the TimeLine with this function will result in a animation
 * with a constant velocity.
 *
 */
public class LinearFunction implements Function {
    private static final long serialVersionUID = 1L;


    /**
     * Returns x unchanged.
     *
     * @param x the current time (range 0 until 1).
     * @return the f(x) value as prescribed by the implementation
     */
    public final double f(double x) {
        return x;
    }

    /**
     * Solves the equation f(x) = y, which gives x = y.
     *
     * Checks that the result is not below min
     * and not above max.
     *
     * @param x the value to solve for
     * @param min The minimum value for the result
     * @param max The maximum value for the result
     * @return the time position (range 0 until 1) or <code>null</code> if
     * conversion not possible because out of range.
     */
    public final double[] solve(double x, Double min, Double max) {
        // Unlike ExponentFunction, out-of-range input gives null rather than an empty array.
        // Callers that loop over the result must handle null.
        if(min != null && min.doubleValue() > x)
            return null;
        if(max != null && max.doubleValue() < x)
            return null;
        return new double[] {x};
    }

    /**
     * This function is solvable.
     *
     * @return <code>true</code>
     */
    public boolean isSolvable() {
        return true;
    }


    /**
     * Returns the function itself since it is stateless.
     *
     */
    public Function cloneFunction() {
        return this;
    }

    public boolean equals(Object obj) {
        // Every instance is equal because the function has no state.
        return obj instanceof LinearFunction;
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the exact class writes itself as XML, so a subclass writes nothing here.
        if(getClass() == LinearFunction.class)
            IOUtil.writeAsXML(out, this);
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

}
