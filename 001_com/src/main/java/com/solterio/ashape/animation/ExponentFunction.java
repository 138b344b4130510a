package com.solterio.ashape.animation;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Function in the form f(x) = x^exponent
 */
public class ExponentFunction implements Function {
    private static final double[] EMPTY = new double[0];
    /**
     * Function exponent.
     */
    private final transient double exponent;
    private static final long serialVersionUID = 1L;


    /**
     * Function in the form f(x) = x^exponent.
     *
     * @param exponent the exponent
     */
    public ExponentFunction(double exponent) {
        this.exponent = exponent;
    }

    /**
     * Returns x^exponent.
     *
     */
    public final double f(double x) {
        return Math.pow(x, exponent);
    }

    /**
     * Returns x = y^(1/exponent), or an empty array if it is outside
     * min and max.
     *
     */
    public final double[] solve(double y, Double min, Double max) {
        // With exponent 2 and y 0.25 this gives 0.5. A zero exponent makes 1/exponent infinite.
        double res = Math.pow(y, 1 / exponent);
        // A NaN result passes both checks and is returned.
        if((min != null && min.doubleValue() > res) || (max != null && max.doubleValue() < res))
            return EMPTY;
        else
            return new double[] {res};
    }

    public double getExponent() {
        return exponent;
    }

    public boolean isSolvable() {
        return true;
    }

    /**
     * Returns the function itself, since it is stateless.
     *
     */
    public Function cloneFunction() {
        return this;
    }

    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof ExponentFunction))
            return false;
        ExponentFunction ef = (ExponentFunction)obj;
        if(exponent != ef.exponent)
            return false;
        return true;
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the exact class writes itself as XML, so a subclass writes nothing here.
        if(getClass() == ExponentFunction.class)
            IOUtil.writeAsXML(out, this);
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
    static {
        // The XML encoder rebuilds the instance through the one-argument constructor, using
        // getExponent.
        IOUtil.setDelegate(ExponentFunction.class, new DefaultPersistenceDelegate(new String[] {"exponent"}));
    }

}
