package com.solterio.util.states;

import com.solterio.util.PropertyKey;

import java.util.HashMap;

/**
 * Class with a set of states that are applicable to most Java user interfaces.<br>
 * <p/>
 * Every state has a bit value and a corresponding {@link PropertyKey}.
 * A key can be translated to its bit using {@link #keyToBit(PropertyKey)}.
 * <p/>
 * By default all bits are "off".
 *
 * @see com.solterio.util.PropertyKey
 * @see StateHandler
 * @see StatePropagator
 */

public class GenericStates {
    /**
     * Bit: Cursor is over the object.<br>
     * Key: "MouseOver"
     *
     * @see #MOUSE_OVER
     */
    public static final int MOUSE_OVER_BIT = 1 << 0;
    /**
     * Key: "MouseOver"
     *
     * @see #MOUSE_OVER_BIT
     */
    public static final PropertyKey MOUSE_OVER = PropertyKey.getKey("MouseOver");

    /**
     * Bit: Object is selected.<br>
     * Key: "Selected"
     *
     * @see #SELECTED
     */
    public static final int SELECTED_BIT = 1 << 1;
    /**
     * Key: "Selected"
     *
     * @see #SELECTED_BIT
     */
    public static final PropertyKey SELECTED = PropertyKey.getKey("Selected");

    /**
     * Bit: Object is in the process of being dragged or moved.<br>
     * Key: "Dragging"
     *
     * @see #DRAGGING
     */
    public static final int DRAGGING_BIT = 1 << 2;
    /**
     * Key: "Dragging"
     *
     * @see #DRAGGING_BIT
     */
    public static final PropertyKey DRAGGING = PropertyKey.getKey("Dragging");

    /**
     * Bit: Object is in the process of being resize, starting.<br>
     * Key: "ResizeStart"
     *
     * @see #RESIZE_START
     */
    public static final int RESIZE_START_BIT = 1 << 3;
    /**
     * Key: "ResizeStart"
     *
     * @see #RESIZE_START_BIT
     */
    public static final PropertyKey RESIZE_START = PropertyKey.getKey("ResizeStart");

    /**
     * Bit: Object is in the process of being resize, ending.<br>
     * Key: "ResizeEnd"
     *
     * @see #RESIZE_END
     */
    public static final int RESIZE_END_BIT = 1 << 4;
    /**
     * Key: "ResizeEnd"
     *
     * @see #RESIZE_END_BIT
     */
    public static final PropertyKey RESIZE_END = PropertyKey.getKey("ResizeEnd");

    /**
     * Mapping between keys and bits.
     */
    private static final HashMap BITS_BY_KEY = new HashMap(32);

    static {
        // Every key and bit declared above must be registered here, or keyToBit returns 0 for it.
        // ALL_STATES must also be extended; at present it covers bits 0 to 4, which is 31.
        BITS_BY_KEY.put(MOUSE_OVER, new Integer(MOUSE_OVER_BIT));
        BITS_BY_KEY.put(SELECTED, new Integer(SELECTED_BIT));
        BITS_BY_KEY.put(DRAGGING, new Integer(DRAGGING_BIT));
        BITS_BY_KEY.put(RESIZE_START, new Integer(RESIZE_START_BIT));
        BITS_BY_KEY.put(RESIZE_END, new Integer(RESIZE_END_BIT));
    }

    /**
     * All (used) states set.
     */
    public static final int ALL_STATES = MOUSE_OVER_BIT | SELECTED_BIT | DRAGGING_BIT |
            RESIZE_START_BIT | RESIZE_END_BIT;

    /**
     * Translates a key to the corresponding state bit.
     * <p/>
     * Only keys defined in this class will generate a non-zero return
     * value.
     *
     * @param aKey key to translate
     * @return corresponding bit if the key is handled, 0 otherwise
     * @see #ALL_STATES
     */
    public static final int keyToBit(PropertyKey aKey) {
        // Unregistered keys and null both give 0, meaning no state.
        Object obj = BITS_BY_KEY.get(aKey);
        if (obj != null)
            return ((Integer) obj).intValue();
        else
            return 0;
    }
}
