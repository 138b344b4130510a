/*
 * Base class for a tree of shapes that paint themselves into a Graphics2D. Each shape has a name,
 * a parent link, an array of sub-shapes, an attribute map keyed by PropertyKey, and a modification
 * counter that every mutating call raises. paintSubTree is the painting entry point. It applies an
 * optional clip and composite, calls the subclass paintShape when the layer matches, recurses into
 * the sub-shapes, paints an optional border and then restores the graphics state. Attribute reads
 * resolve A_INHERIT through the parent, and interactors installed on the root may then replace the
 * value.
 */
package com.solterio.ashape.shapes;

import com.solterio.ashape.AShapeUtil;
import com.solterio.ashape.Visibility;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.layout.AShapeLayout;
import com.solterio.ashape.layout.DefaultAShapeLayout;
import com.solterio.util.MigUtil;
import com.solterio.util.NameValuePair;
import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Component;
import java.awt.Composite;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.border.Border;

/**
 * A basic abstract implementation of an A-Shape for use as a base class
 * for all other shapes.
 * <p>
 * Handles the following attributes:
 * <ul>
 * <li><code>A_LAYOUT</code>
 * <li><code>A_VISIBILITY</code>
 * <li><code>A_COMPOSITE</code>
 * <li><code>A_PAINT_LAYER</code>
 * <li><code>A_CLIP_TYPE</code>
 * <li><code>A_BORDER</code>
 * <li><code>A_REPORT_HIT_AREA</code>
 * <li><code>A_*_WIDTH</code> and <code>A_*_HEIGHT</code>
 * </ul>
 */
public abstract class AbstractAShape implements AShape
{
    /*
     * Hidden and statics
     */

    private static final AShape[] EMPTY_SUB_SHAPES = new AShape[0];

    /**
     * One layout instance shared by every shape that has no A_LAYOUT attribute.
     */
    private static final AShapeLayout DEFAULT_LAYOUT = new DefaultAShapeLayout();
    private static final Integer DEFAULT_PAINT_LAYER = new Integer(0);

    /*
     * Instance objects
     */

    private transient AShape parent = null;

    /**
     * Keys are compared by reference, not equals. String keys given to put are first turned into
     * PropertyKey objects through PropertyKey.getKey.
     */
    private final Map attributes = new IdentityHashMap(16){
        public final Object put(Object key, Object value) {
            return super.put((key instanceof String) ? PropertyKey.getKey((String) key) : key, value);
        }
    };

    /**
     * Starts as the shared empty array. Add and remove replace the field with the array returned
     * by the MigUtil helpers.
     */
    private AShape[] subShapes = EMPTY_SUB_SHAPES;

    private String name;

    /**
     * getReferenceBounds returns this same object, so callers see and can change the live bounds.
     */
    private final transient Rectangle referenceBounds = new Rectangle();

    /**
     * Cleared by layout and set by setHitShape after painting. It stays null unless
     * A_REPORT_HIT_AREA is true.
     */
    protected transient Shape hitShape;

    /**
     * Raised by every setter, by tree changes and by setHitShape. Callers can compare it against a
     * saved value to detect changes.
     */
    private transient int modCount = 0;
    /**
     * Static, so one frame reference is shared by all shapes. It is passed as the Component
     * argument to Border.paintBorder.
     */
    private static WeakReference frameRef = null;

    protected AbstractAShape()
    {
        // Without a name, a random suffix keeps names distinct enough for getSubShapeDeep and hit
        // lists.
        this("foo@" + Math.random());
    }

    protected AbstractAShape(String name)
    {
        setName(name);
    }

    public int getModCount()
    {
        return modCount;
    }

    public final void increaseModCount()
    {
        ++modCount;
    }

    public final void paintSubTree(Graphics2D g2, Shape parentShape, Rectangle parentBounds, Integer paintLayer)
    {
        if (!isVisible())
            return;

        Shape clipShape = null;

        Shape oldClip = null;

        // We are changing clip - this has to be called first
        //
        if ((clipShape = getClipShape(parentShape)) != null) {
            oldClip = g2.getClip();
            g2.clip(clipShape);
        }

        Composite oldComp = null;
        Composite comp;

        if ((comp = (Composite) getProperty(A_COMPOSITE)) != null) {
            oldComp = g2.getComposite();
            g2.setComposite(comp);
        }

        // Paint this shape only when all layers are painted or when it is in the requested layer

        if (paintLayer == null || paintLayer.equals(getPaintLayer()))
            parentShape = paintShape(g2, clipShape, parentBounds);

        // If this shape painted, parentShape now holds the shape returned by paintShape, so
        // sub-shapes clip against it. Otherwise they receive the caller's parentShape.
        AShape[] shapes = getSubShapesImpl(); // A reference to a possibly time consuming call.
        for (int i = 0; i < shapes.length; i++) {
            shapes[i].paintSubTree(g2, parentShape, parentBounds, paintLayer);
        }

        // The border is painted after the sub-shapes, so it lies on top of them.
        paintBorder(g2);

        // Composite and clip are restored only when they were changed above, in the reverse order
        // of setting.
        if (comp != null)
            g2.setComposite(oldComp);

        if (clipShape != null)
            g2.setClip(oldClip);
    }

    protected void paintBorder(Graphics2D g2)
    {
        Border border;
        if ((border = (Border) getAttribute(A_BORDER)) != null) {
            Rectangle r = getShapeBounds();

            // Looks up the first open frame only once. The border then gets null as its component
            // if no frame exists yet or the frame has been collected.
            if (frameRef == null) {
                Frame[] f = JFrame.getFrames();
                if (f != null && f.length > 0)
                    frameRef = new WeakReference(f[0]);
            }

            try {
                // Any exception thrown by the border is swallowed, so one bad border does not stop
                // the rest of the tree from painting.
                border.paintBorder(frameRef != null ? (Component) frameRef.get() : null, g2, r.x, r.y, r.width, r.height);
            } catch(Exception e) {
                // ignore
            }
        }
    }

    /**
     * Returns this shape paint layer. This default implementation handles
     * attribute <code>A_PAINT_LAYER</code> and defaults to 0.
     *
     * @return This shapes paint layer. Is never null.
     */
    public final Integer getPaintLayer()
    {
        Integer res = (Integer) getAttribute(A_PAINT_LAYER);
        return res != null ? res : DEFAULT_PAINT_LAYER;
    }

    public void setReferenceBounds(Rectangle r)
    {
        referenceBounds.setBounds(r.x, r.y, r.width, r.height);
        increaseModCount();
    }

    public void setReferenceBounds(int x, int y, int w, int h)
    {
        referenceBounds.setBounds(x, y, w, h);
        increaseModCount();
    }

    public Rectangle getReferenceBounds()
    {
        return referenceBounds;
    }

    public Integer getLayoutSize(int sizeType, int axis, Integer sizeSuggestion)
    {
        // SIZE_CONV_MAP holds a width/height pair per size type, so the index is sizeType*2+axis.
        // For example, sizeType 1 and axis 1 give index 3, A_PREFERRED_HEIGHT. An explicit size
        // attribute wins, and the layout is asked only when it is null.
        Integer i = (Integer) getAttribute(SIZE_CONV_MAP[(sizeType << 1) + axis]);
        if (i == null) {
            i = getLayout().getLayoutSize(this, sizeType, axis, sizeSuggestion);
        }
        return i;
    }

    protected AShapeLayout getLayout()
    {
        AShapeLayout layout = (AShapeLayout) getAttribute(A_LAYOUT);
        if (layout == null)
            return DEFAULT_LAYOUT;
        else
            return layout;
    }

    /**
     * The hit shape is dropped so a stale area is not reported before the next paint.
     */
    public void layout()
    {
        hitShape = null;
        getLayout().layoutShapes(this);
    }

    public Rectangle getShapeBounds()
    {
        // With a PlaceRect, the bounds are placed inside the reference bounds using the natural
        // size. Without one, a copy is returned so callers cannot change referenceBounds.
        PlaceRect pr = (PlaceRect) getAttribute(A_PLACE_RECT);
        if (pr != null)
            return  pr.getRect(referenceBounds, getNaturalSize());
        else
            return new Rectangle(referenceBounds);
    }

    protected Shape getClipShape(Shape parentShape)
    {
        String clipType;
        if ((clipType = (String) getAttribute(A_CLIP_TYPE)) == null) {
            return null;
        } else if (clipType.equals("ParentBounds")) {
            // "ParentBounds" clips to the bounding rectangle of the parent shape. A Rectangle or
            // null is passed through unchanged. Any other non-null string than the two known ones
            // throws.
            return parentShape == null || parentShape instanceof Rectangle ? parentShape : parentShape.getBounds();
        } else if (clipType.equals("ParentShape")) {
            return parentShape;
        } else {
            throw new IllegalArgumentException("Unknown clipping type: " + clipType);
        }
    }

    public boolean isVisible()
    {
        Visibility v = (Visibility) getAttribute(A_VISIBILITY);
        // An absent Visibility attribute means visible.
        return v == null || v.getVisiblity(this);
    }

    protected void setHitShape(Shape paintClip, Shape hitShape)
    {
        this.hitShape = null;

        // The hit shape is stored only when the attribute is true. It is cropped to the paint clip
        // when there is one, so the reported area matches what was visible.
        if (hitShape != null && MigUtil.isTrue(getAttribute(A_REPORT_HIT_AREA)))
            this.hitShape = paintClip == null ? hitShape : GfxUtil.cropShape(paintClip, hitShape);

        increaseModCount();
    }

    public Shape getHitShape()
    {
        return hitShape;
    }

    /**
     * Collects name and hit-shape pairs depth-first, in paint order. A child that is not an
     * AbstractAShape is skipped together with its whole subtree.
     */
    protected void addToHitShapeList(Collection hitShapes)
    {
        if (hitShape != null)
            hitShapes.add(new NameValuePair(name, hitShape));

        AShape[] shapes = getSubShapesImpl(); // A reference to a possibly time consuming call.
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] instanceof AbstractAShape)
                ((AbstractAShape) shapes[i]).addToHitShapeList(hitShapes);
        }
    }

    protected AShape[] getSubShapesImpl()
    {
        // With fewer than two children or no sorter, the stored array itself is returned.
        // Otherwise a sorted copy is made, so the stored order is never changed by sorting.
        if (subShapes.length < 2)
            return subShapes;

        Comparator comp;
        if ((comp = (Comparator) getAttribute(A_SUB_SHAPE_SORTER)) == null)
                return subShapes;

        AShape[] copy = new AShape[subShapes.length];
        for (int i = 0; i < copy.length; i++)
            copy[i] = subShapes[i];

        Arrays.sort(copy, comp);

        return copy;
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    public void setName(String name)
    {
        if (name == null)
            throw new IllegalArgumentException("name is null!");

        this.name = name;

        increaseModCount();
    }

    /**
     * {@inheritDoc}
     */
    public void addSubShape(AShape subShape)
    {
        addSubShape(subShape, 999999);
    }

    /**
     * {@inheritDoc}
     */
    public void addSubShape(AShape subShape, int index)
    {
        // Only direct self-insertion is rejected; deeper cycles are not checked.
        if (subShape == this)
            throw new IllegalArgumentException("Can't add shape to itself!");

        subShapes = (AShape[]) MigUtil.addToArray(subShapes, subShape, index);
        subShape.setParent(this);
        increaseModCount();
    }

    public void removeSubShape(AShape subShape)
    {
        subShapes = (AShape[]) MigUtil.removeFromArray(subShapes, subShape, true);
        increaseModCount();
    }

    public AShape[] getSubShapes()
    {
        return subShapes;
    }

    public void setSubShapes(AShape[] subShapes)
    {
        // The given array is kept as is and each element gets this shape as its parent. A null
        // array throws in the loop after the field has already been replaced.
        this.subShapes = subShapes;
        for (int i = 0; i < subShapes.length; i++)
            subShapes[i].setParent(this);
        increaseModCount();
    }

    public AShape getSubShapeDeep(String name)
    {
        // Depth-first search that checks this shape before its children and returns the first
        // match, or null.
        if (this.name.equals(name)) {
            return this;
        } else {
            AShape[] subShapes = getSubShapes();
            for (int i = 0; i < subShapes.length; i++) {
                AShape s = subShapes[i].getSubShapeDeep(name);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    public Object getAttribute(PropertyKey key)
    {
        Object o = attributes.get(key);

        // A_INHERIT takes the parent's fully resolved value, including the parent's interactor
        // overrides.
        if (o == A_INHERIT)
            o = getParent().getAttribute(key);

        RootAShape root;
        if ((root = getRoot()) == null)
            return o;

        // The first interactor that overrides the value wins
        Interactor[] inters = root.getInstalledInteractors();
        Object res = o;
        // The loop stops at the first interactor whose result is not the identical object. With
        // interactors A and B, if A returns o unchanged then B is asked; if A returns a new value,
        // B is never consulted.
        for (int i = 0; i < inters.length && res == o; i++) {
            res = inters[i].getOverride(name, key, o);
        }

        return res;
    }

    public final Object getProperty(PropertyKey key)
    {
        return getAttribute(key);
    }

    /**
     * Looks only at this shape's own map, ignoring inheritance and interactors; hasAttribute does
     * the same.
     */
    public boolean containsProperty(PropertyKey key)
    {
        return attributes.containsKey(key);
    }

    public int getIntAttribute(PropertyKey key, int defaultVal)
    {
        Number val = (Number) getAttribute(key);
        return val != null ? val.intValue() : defaultVal;
    }

    public float getFloatAttribute(PropertyKey key, float defaultVal)
    {
        Number val = (Number) getAttribute(key);
        return val != null ? val.floatValue() : defaultVal;
    }

    public double getDoubleAttribute(PropertyKey key, double defaultVal)
    {
        Number val = (Number) getAttribute(key);
        return val != null ? val.doubleValue() : defaultVal;
    }

    public long getLongAttribute(PropertyKey key, long defaultVal)
    {
        Number val = (Number) getAttribute(key);
        return val != null ? val.longValue() : defaultVal;
    }

    public void setAttribute(PropertyKey key, Object value)
    {
        // The counter is raised only when the previous value is a different reference, so setting
        // the same object again is not counted as a change.
        if (attributes.put(key, value) != value)
            increaseModCount();
    }

    public void setAttributeDeep(PropertyKey key, Object value, int depth)
    {
        setAttribute(key, value);
        // The depth counts levels below this shape. Depth 0 sets only this shape. Depth 1
        // decrements to 0, so children are called with 0 and stop after setting themselves.
        if (--depth >= 0) {
            AShape[] subs = getSubShapes();
            for (int i = 0; i < subs.length; i++) {
                subs[i].setAttributeDeep(key, value, depth);
            }
        }
    }

    public void removeAttribute(PropertyKey key)
    {
        // Removing an absent key, or a key mapped to null, leaves the counter unchanged.
        if (attributes.remove(key) != null)
            increaseModCount();
    }

    public boolean hasAttribute(PropertyKey key)
    {
        return attributes.containsKey(key);
    }

    /**
     * Keys are converted to PropertyKey before merging, and entries with equal keys are
     * overwritten.
     */
    public void addAttributes(Map attributes)
    {
        Map attr = AShapeUtil.toPropertyKeyMap(attributes);
        this.attributes.putAll(attr);
        increaseModCount();
    }

    /**
     * A global flag shared by all shapes. When true, callers get the internal map and can change
     * attributes without raising the counter.
     */
    public static boolean RETURN_LIVE_ATTR_MAP = false;

    public Map getAttributes()
    {
        if (RETURN_LIVE_ATTR_MAP) {
            return attributes;
        } else {
            // The default is a shallow copy, so changing the map returned does not affect the
            // shape.
            IdentityHashMap map = new IdentityHashMap(attributes.size());
            map.putAll(attributes);
            return map;
        }
    }

    public void setAttributes(Map attributes)
    {
        Map attr = AShapeUtil.toPropertyKeyMap(attributes);

        this.attributes.clear();
        this.attributes.putAll(attr);
        increaseModCount();
    }

    /**
     * Holds the root once it has been found. A null result is not remembered, so the walk is
     * repeated until the top of the tree is a RootAShape.
     */
    private transient RootAShape rootCache = null;

    public final AShape getParent()
    {
        return parent;
    }

    public RootAShape getRoot()
    {
        if (rootCache != null)
            return rootCache;

        AShape curr = this;
        // Walks parent links up to the top shape. It counts as a root only if it is a RootAShape.
        while (curr.getParent() != null)
            curr = curr.getParent();

        rootCache = (curr instanceof RootAShape) ? (RootAShape) curr : null;

        return rootCache;
    }

    public boolean isRoot()
    {
        return false;
    }

    public void setParent(AShape parent)
    {
        this.parent = parent;
        increaseModCount();
    }

    /**
     * Ordered minimum, preferred, maximum, each as a width then height pair, to match the index
     * used in getLayoutSize.
     */
    protected static final PropertyKey[] SIZE_CONV_MAP = {
            A_MINIMUM_WIDTH, A_MINIMUM_HEIGHT,
            A_PREFERRED_WIDTH, A_PREFERRED_HEIGHT,
            A_MAXIMUM_WIDTH, A_MAXIMUM_HEIGHT};
}
