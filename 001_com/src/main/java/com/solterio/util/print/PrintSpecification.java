/*
 * Holds page-layout settings for a print job (explicit page counts, aspect ratio, placement
 * rectangles, alignment, stretch flag) together with a list of painters. Every setter and every
 * painter add or remove notifies the registered ChangeListeners afterwards. Painting code calls
 * invokePainters for a page, once per layer group, passing the page index and page count. Every
 * field is transient: Java serialization is routed through IOUtil, which writes the object as XML
 * and supplies the instance that readResolve returns in place of the one read.
 */
package com.solterio.util.print;

import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintSpecification implements Serializable, Cloneable {

    public boolean getStretchToFit() {
        return stretchToFit;
    }

    public void setStretchToFit(boolean b) {
        stretchToFit = b;
        // Listeners are notified on every call, even when the new value equals the old one.
        fireChange();
    }

    /**
     * A null value means automatically calculated.
     */
    public Integer getPageCountX() {
        return pageCountX;
    }

    /**
     * A null value means automatically calculated.
     */
    public void setPageCountX(Integer pageCountX) {
        // Zero or negative counts are dropped and the old value is kept, but listeners are still
        // notified; e.g. with a stored 3, setPageCountX(0) leaves 3 and still fires a change.
        if (pageCountX == null || pageCountX.intValue() > 0)
            this.pageCountX = pageCountX;
        fireChange();
    }

    /**
     * A null value means automatically calculated.
     */
    public Integer getPageCountY() {
        return pageCountY;
    }

    /**
     * A null value means automatically calculated.
     */
    public void setPageCountY(Integer pageCountY) {
        // Same rule as setPageCountX: only null or a positive count is stored, and a change is
        // fired either way.
        if (pageCountY == null || pageCountY.intValue() > 0)
            this.pageCountY = pageCountY;
        fireChange();
    }

    public Double getPrintableAspectRatio() {
        return printableAspectRatio;
    }

    public void setPrintableAspectRatio(Double printableAspectRatio) {
        this.printableAspectRatio = printableAspectRatio;
        fireChange();
    }

    public PlaceRect getPlaceRectangle() {
        return placeRectangle;
    }

    public void setPlaceRectangle(PlaceRect placeRectangle) {
        this.placeRectangle = placeRectangle;
        fireChange();
    }

    public PlaceRect getPagePlaceRectangle() {
        return pagePlaceRectangle;
    }

    public void setPagePlaceRectangle(PlaceRect placeRectangle) {
        this.pagePlaceRectangle = placeRectangle;
        fireChange();
    }

    public AtRefRangeNumber getAlignX() {
        return alignX;
    }

    public void setAlignX(AtRefRangeNumber alignX) {
        this.alignX = alignX;
        fireChange();
    }

    public AtRefRangeNumber getAlignY() {
        return alignY;
    }

    public void setAlignY(AtRefRangeNumber alignY) {
        this.alignY = alignY;
        fireChange();
    }

    public List getPrintPainters() {
        // Returns a fresh copy, so edits to the returned list do not reach the painters held here;
        // addPrintPainter and removePrintPainter change the stored list.
        if (printPainters != null)
            return new ArrayList(printPainters);
        else
            return new ArrayList(0);
    }

    public void setPrintPainters(List printPainters) {
        // Copies the given list so later changes by the caller are not seen here; null becomes an
        // empty list, which keeps the field non-null for the other painter methods.
        this.printPainters = printPainters != null ? new ArrayList(printPainters) : new ArrayList(4);
        fireChange();
    }

    public void addPrintPainter(PrintPainter pp) {
        printPainters.add(pp);
        fireChange();
    }

    public boolean removePrintPainter(PrintPainter pp) {
        // Listeners are notified even when pp was not in the list and false is returned.
        boolean ok = printPainters.remove(pp);
        fireChange();
        return ok;
    }

    public void invokePainters(Graphics2D g2d, PageFormat pf, Rectangle2D printRect, Point pageIndex, Dimension pageCount, boolean paintTopLayers) {
        PrintPainter pp;

        // Sorts the stored list in place, so every painter must be Comparable (Collections.sort
        // throws ClassCastException otherwise), and the sorted order stays after this call.
        Collections.sort(printPainters);

        for (int i = 0; i < printPainters.size(); i++) {
            pp = (PrintPainter) printPainters.get(i);

            // Layer index 100 splits the painters into two groups: with paintTopLayers true only
            // indices below 100 paint, with false only 100 and above, so a painter at 40 runs in
            // the true pass and one at 150 in the false pass.
            if (paintTopLayers ? pp.getLayerIndex() < 100 : pp.getLayerIndex() >= 100)
                pp.paint(g2d, pf, printRect, pageIndex, pageCount);
        }
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrintSpecification that = (PrintSpecification) o;

        return MigUtil.equals(alignX, that.alignX) && MigUtil.equals(alignY, that.alignY) &&
                MigUtil.equals(pageCountX, that.pageCountX) && MigUtil.equals(pageCountY, that.pageCountY) &&
                MigUtil.equals(placeRectangle, that.placeRectangle) && MigUtil.equals(printableAspectRatio, that.printableAspectRatio) &&
                MigUtil.equals(printPainters, that.printPainters);
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void addChangeListener(ChangeListener l) {
        addChangeListener(l, false);
    }

    public void addChangeListener(ChangeListener l, boolean weak) {
        changeListeners.add(l, weak);
    }

    public void removeChangeListener(ChangeListener l) {
        changeListeners.remove(l);
    }

    private void fireChange() {
        // A new ChangeEvent with this specification as its source is built for each firing.
        changeListeners.fireEvent(new ChangeEvent(this));
    }

    // --------------------------- Serialization methods -----------------------------

    private Object readResolve() throws ObjectStreamException {
        // Java serialization uses the returned object in place of the one just read, so callers
        // receive whatever IOUtil holds for this instance after readObject.
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Only an instance of exactly this class is written as XML; for a subclass this method
        // writes nothing. The Class object is looked up once and cached in a static field.
        if (getClass() == (printSpecificationClass == null ? (printSpecificationClass = classForName("com.solterio.util.print.PrintSpecification")) : printSpecificationClass))
            IOUtil.writeAsXML(oos, this);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Reads the XML written by writeObject and passes the decoded object to IOUtil together
        // with this instance, for readResolve to return.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
    }

// -------------------------- STATIC METHODS --------------------------

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an unchecked NoClassDefFoundError with the original
            // exception as its cause, so callers need not handle a checked exception.
            NoClassDefFoundError ncdfError = new NoClassDefFoundError();
            ncdfError.initCause(ex);
            throw ncdfError;
        }
    }

// -------------------------- INSTANCE VARIABLES --------------------------

    private transient Integer pageCountX = null;
    /**
     * Null means the count is computed; otherwise the setters keep it positive.
     */
    private transient Integer pageCountY = null;
    private transient Double printableAspectRatio = null;
    private transient PlaceRect placeRectangle = null;
    private transient PlaceRect pagePlaceRectangle = null;
    private transient AtRefRangeNumber alignX = null;
    private transient AtRefRangeNumber alignY = null;

    /**
     * Kept non-null by this initializer and by setPrintPainters, which addPrintPainter,
     * removePrintPainter and invokePainters rely on.
     */
    private transient List printPainters = new ArrayList(4);

    private transient boolean stretchToFit = false;
    /**
     * Created for each instance; the ChangeListener Class is resolved once and cached in a static
     * field shared by all instances.
     */
    private transient ListenerSet changeListeners = new ListenerSet(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass);

    private static final long serialVersionUID = 1;
    private static Class changeListenerClass, printSpecificationClass;
}
