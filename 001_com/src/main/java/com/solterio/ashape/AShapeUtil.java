/*
 * Builds AShape trees and wires their mouse, state and override behaviour, and saves or loads a
 * RootAShape as XML, either plain or inside a single zip entry. Most interaction helpers find the
 * shape's RootAShape and stop with an exception if there is none. They then build a
 * LogicalExpression that names the shape in a mouse list property and add an Interaction to the
 * root that pairs a trigger, that expression and a DefaultCommand. MOUSE_TRIGGER_LISTS maps each
 * supported mouse trigger to the list property its expression tests. setResizeBoxes,
 * createDefaultNoFitShape and createDefault combine these helpers into ready-made trees.
 * Expressions and commands take the shape's name at call time, so names should be final before
 * wiring.
 */
package com.solterio.ashape;

import com.solterio.ashape.interaction.AbstractInteractor;
import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.Interaction;
import com.solterio.ashape.interaction.MouseKeyInteractor;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.ContainerAShape;
import com.solterio.ashape.shapes.DrawAShape;
import com.solterio.ashape.shapes.FeatherAShape;
import com.solterio.ashape.shapes.FillAShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.ashape.shapes.TextAShape;
import com.solterio.calendar.activity.ActivityInteractor;
import com.solterio.calendar.activity.view.ActivityViewInteractionBroker;
import com.solterio.util.PropertyKey;
import com.solterio.util.command.CommandSet;
import com.solterio.util.command.DefaultCommand;
import com.solterio.util.expression.AndExpression;
import com.solterio.util.expression.Expression;
import com.solterio.util.expression.LogicalExpression;
import com.solterio.util.expression.StaticExpression;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.RoundRectangle;
import com.solterio.util.gfx.SliceSpec;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;
import com.solterio.util.states.GenericStates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Misc utility methods used when working with AShapes.
 */
public class AShapeUtil {

    /**
     * Lookup is by identity, so callers must pass the exact trigger constants. addMouseCommand and
     * addMouseFireEvent throw IllegalStateException for any trigger outside the ten registered
     * here. MOUSE_OVER_TOPMOST_CHANGE, for example, is not among them.
     */
    private static final IdentityHashMap MOUSE_TRIGGER_LISTS;

    /**
     * createDefault prepends its eventPrefix to these names. With prefix "a", the main text shape
     * is named "adefaultMainText", so any lookup must add the same prefix.
     */
    public static final String DEFAULT_CONTAINER_SHAPE_NAME = "defaultContainer";
    public static final String DEFAULT_BACKGROUND_SHAPE_NAME = "defaultBackground";
    public static final String DEFAULT_TITLE_TEXT_SHAPE_NAME = "defaultTitleText";
    public static final String DEFAULT_MAIN_TEXT_SHAPE_NAME = "defaultMainText";
    public static final String DEFAULT_OUTLINE_SHAPE_NAME = "defaultOutline";
    /**
     * Names the fill shape wrapped inside the feathered shadow. The next constant names the
     * FeatherAShape itself.
     */
    public static final String DEFAULT_SHADOW_SHAPE_SHAPE_NAME = "defaultShadowShape";
    public static final String DEFAULT_SHADOW_SHAPE_NAME = "defaultShadow";

    static {
        // Filled once at class load and only read afterwards in the code shown. A capacity of 16
        // covers the ten entries.
        MOUSE_TRIGGER_LISTS = new IdentityHashMap(16);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_PRESS, MouseKeyInteractor.PROP_MOUSE_PRESS_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_RELEASE, MouseKeyInteractor.PROP_MOUSE_RELEASE_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_CLICK, MouseKeyInteractor.PROP_MOUSE_CLICK_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_DOUBLE_CLICK, MouseKeyInteractor.PROP_MOUSE_DOUBLE_CLICK_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_DRAG, MouseKeyInteractor.PROP_MOUSE_DRAG_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_ENTER, MouseKeyInteractor.PROP_MOUSE_ENTER_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_EXIT, MouseKeyInteractor.PROP_MOUSE_EXIT_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_MOVE, MouseKeyInteractor.PROP_MOUSE_MOVE_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_OVER_CHANGE, MouseKeyInteractor.PROP_MOUSE_OVER_LIST);
        MOUSE_TRIGGER_LISTS.put(MouseKeyInteractor.MOUSE_POPUP_TRIGGER, MouseKeyInteractor.PROP_MOUSE_POPUP_TRIGGER_LIST);
    }

    // ---------------------------------------------------------------------------
    // Misc Utility methods
    // ---------------------------------------------------------------------------

    public static final Map toPropertyKeyMap(Map map) {
        // Null and empty maps are returned as they are, not copied.
        if (map == null || map.size() == 0) return map;
        // Only the first key is checked. If it is a PropertyKey, the map is returned unchanged,
        // even when later keys are not PropertyKeys.
        Object key = map.keySet().iterator().next();
        if (!(key instanceof PropertyKey)) {
            Map identityMap = new IdentityHashMap(map.size());
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object paramKey = entry.getKey();
                if (!(paramKey instanceof PropertyKey)) {
                    // Other keys are converted through their toString, and a null key becomes the
                    // key for the text "null".
                    paramKey = PropertyKey.getKey(paramKey != null ? paramKey.toString() : "null");
                }
                identityMap.put(paramKey, entry.getValue());
            }
            // The result is a new IdentityHashMap, so the caller's map is not modified.
            return identityMap;
        }
        return map;
    }

    
	/**
	 * Writes root through IOUtil.writeXMLObject. When zipped, the XML goes into a ZipOutputStream
	 * at maximum compression (level 9) as a single entry.
	 */
	public static void saveShape(RootAShape root, String file, boolean zipped) throws IOException
	{
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		if (zipped) {
			ZipOutputStream zipOut = new ZipOutputStream(out);
			zipOut.setLevel(9);
			// The entry name must match the "AShape" entry that loadShape searches for.
			zipOut.putNextEntry(new ZipEntry("AShape"));
			out = zipOut;
		}
		IOUtil.writeXMLObject(out, root);
	}

    /**
     * The argument is opened as a file path through FileInputStream.
     */
    public static RootAShape loadShape(String url, boolean zipped) throws IOException {
        return loadShape(new FileInputStream(url), zipped);
    }

	public static RootAShape loadShape(InputStream in, boolean zipped) throws IOException {
		// Wraps the stream in a 16 KB buffer unless it is already a BufferedInputStream. Every
		// later step reads from the wrapped stream.
		if (!(in instanceof BufferedInputStream)) in = new BufferedInputStream(in, 0x4000);
		// IOUtil.isZippedStream decides from the stream and the caller's flag whether zip handling
		// applies.
		if (IOUtil.isZippedStream(in, zipped)) {
			ZipInputStream zipIn = new ZipInputStream(in);

			ZipEntry e;

			// Skips entries until one is named "AShape". If the archive ends first, e is null when
			// the loop exits.
			while ((e = zipIn.getNextEntry()) != null) {
				if (e.getName().equals("AShape")) break;
			}

			if (e == null) throw new IOException("Theme does't contain an entry 'AShape'");

			in = zipIn;
		}

        // The stream passes through IOUtil.checkXMLObject before decoding. The first decoded
        // object is cast to RootAShape, so XML holding any other type fails with
        // ClassCastException.
        return (RootAShape) new XMLDecoder(IOUtil.checkXMLObject(in)).readObject();
	}

	/**
	 * Guard used by the helpers that register interactions. It throws IllegalArgumentException
	 * when the shape is not attached under a RootAShape.
	 */
	private static void checkRoot(RootAShape root)
	{
		if (root == null) throw new IllegalArgumentException("Operation is not valid without a RootAShape at top of shape tree!");
	}

	/**
	 * Merges each root's repaint padding into the caller's insets with GfxUtil.unionInsets and
	 * returns that same object. An empty array returns insets unchanged.
	 */
	public static Insets getRepaintPadding(RootAShape[] roots, Insets insets)
	{
		for (int i = 0; i < roots.length; i++) {
			GfxUtil.unionInsets(insets, roots[i].getRepaintPadding());
		}
		return insets;
	}

    /**
     * Adds up to two interactions to the root for one trigger. cmdTrue gets operator 9 or 7 and
     * cmdFalse gets 10 or 8, depending on priority. Both test the list property mapped from the
     * trigger against the shape's name. A null command skips its interaction, but root and trigger
     * are still validated. active and blocking are passed unchanged to both.
     */
    public static void addMouseCommand(AShape toAddTo, PropertyKey trigger, boolean active,
                                       CommandSet cmdTrue, CommandSet cmdFalse, boolean priority, boolean blocking) {
        RootAShape root = toAddTo.getRoot();
        checkRoot(root);

        PropertyKey listType = (PropertyKey) MOUSE_TRIGGER_LISTS.get(trigger);
        // This check runs before either command is looked at, so an unsupported trigger throws
        // even when both commands are null.
        if (listType == null) throw new IllegalStateException("Unsupported trigger: " + trigger);
		if (cmdTrue != null) {
	        int op = priority ? 9 : 7;
	        Expression expression = new LogicalExpression(listType, op, toAddTo.getName());
	        root.addInteraction(new Interaction(trigger, active, expression, cmdTrue, blocking));
		}
		if (cmdFalse != null) {
	        int op = priority ? 10 : 8;
	        Expression expression = new LogicalExpression(listType, op, toAddTo.getName());
	        root.addInteraction(new Interaction(trigger, active, expression, cmdFalse, blocking));
		}

    }

    /**
     * With priority, both interactions use MOUSE_OVER_TOPMOST_CHANGE and the topmost enter/exit
     * lists with operator 0. Otherwise they use MOUSE_OVER_CHANGE and the enter/exit lists with
     * operator 7. The exit interaction is built with active false and the enter interaction with
     * true. The returned list holds the zero to two interactions added, exit before enter.
     */
    public static List addEnterExitCommands(AShape toAddTo,
											CommandSet cmdTrue, CommandSet cmdFalse, boolean priority) {
        RootAShape root = toAddTo.getRoot();
        checkRoot(root);

		String shapeName = toAddTo.getName();
		
		ArrayList interactions = new ArrayList(2);
        if (priority) {
	        PropertyKey trigger = MouseKeyInteractor.MOUSE_OVER_TOPMOST_CHANGE;

			if (cmdFalse != null) {
	        	PropertyKey listType = MouseKeyInteractor.PROP_MOUSE_OVER_TOPMOST_EXIT;
	        	Expression expression = new LogicalExpression(listType, 0, shapeName);
				interactions.add(new Interaction(trigger, false, expression, cmdFalse, false));
			}
			
			if (cmdTrue != null) {
	        	PropertyKey listType = MouseKeyInteractor.PROP_MOUSE_OVER_TOPMOST_ENTER;
	        	Expression expression = new LogicalExpression(listType, 0, shapeName);
				interactions.add(new Interaction(trigger, true, expression, cmdTrue, false));
			}
        } else {
	        PropertyKey trigger = MouseKeyInteractor.MOUSE_OVER_CHANGE;
			if (cmdFalse != null) {
	        	PropertyKey listType = MouseKeyInteractor.PROP_MOUSE_EXIT_LIST;
	        	Expression expression = new LogicalExpression(listType, 7, shapeName);
				interactions.add(new Interaction(trigger, false, expression, cmdFalse, false));
			}
			
			if (cmdTrue != null) {
	        	PropertyKey listType = MouseKeyInteractor.PROP_MOUSE_ENTER_LIST;
	        	Expression expression = new LogicalExpression(listType, 7, shapeName);
				interactions.add(new Interaction(trigger, true, expression, cmdTrue, false));
			}
        }
		// Registers all built interactions in one call, after both branches have run.
		root.addInteractions(interactions);

		return interactions;
    }

	/**
	 * Marks the shape to report its hit area and adds one blocking interaction whose
	 * DefaultCommand has no arguments. A non-null button adds a PROP_EVENT_TYPE test, and the
	 * callers shown pass MouseEvent.MOUSE_MOVED as that argument.
	 */
	public static void addMouseEventBlock(AShape toAddTo, boolean eventPre, Integer button)
    {
        RootAShape root = toAddTo.getRoot();
        checkRoot(root);

        toAddTo.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);

		Expression expression = new LogicalExpression(MouseKeyInteractor.PROP_MOUSE_MOVE_LIST, 7, toAddTo.getName());
		if (button != null) {
			Expression be = new LogicalExpression(MouseKeyInteractor.PROP_EVENT_TYPE, 0, button);
			expression = new AndExpression(be, expression);
		}
        // eventPre selects MOUSE_EVENT_PRE; otherwise MOUSE_EVENT_POST is used.
        PropertyKey trigger = eventPre ? MouseKeyInteractor.MOUSE_EVENT_PRE : MouseKeyInteractor.MOUSE_EVENT_POST;
		root.addInteraction(new Interaction(trigger, true, expression, new DefaultCommand(), true));

    }

	/**
	 * Uses the non-priority enter/exit path and the CMD_SET_STATE command key from
	 * ActivityViewInteractionBroker, setting GenericStates.MOUSE_OVER to TRUE on enter and FALSE
	 * on exit.
	 */
	public static void enableMouseOverState(AShape toAddTo)
	{
		// Set the mouse over state on enter/exit
		CommandSet onEnter = new DefaultCommand(ActivityViewInteractionBroker.CMD_SET_STATE, GenericStates.MOUSE_OVER, Boolean.TRUE, null);
		CommandSet onExit = new DefaultCommand(ActivityViewInteractionBroker.CMD_SET_STATE, GenericStates.MOUSE_OVER, Boolean.FALSE, null);
		AShapeUtil.addEnterExitCommands(toAddTo, onEnter, onExit, false);
	}

	/**
	 * The interaction goes on the root passed in, so no checkRoot call is needed. On every
	 * MOUSE_MOVE, CMD_SET_CURSOR_FROM_ASHAPE receives the mouse-over list key and the root. The
	 * expression uses operator 12 with a null operand.
	 */
	public static void enableMouseOverCursor(RootAShape toAddTo)
	{
        // Update the cursor from the shapes under the mouse on mouse move
        PropertyKey trigger = MouseKeyInteractor.MOUSE_MOVE;

		PropertyKey listType = MouseKeyInteractor.PROP_MOUSE_OVER_LIST;

        // Tests the same mouse-over list key that the command receives next.
        Expression e = new LogicalExpression(listType, 12, null);
        CommandSet cmdTrue = new DefaultCommand(DefaultInteractionBroker.CMD_SET_CURSOR_FROM_ASHAPE, listType, toAddTo, null);
        toAddTo.addInteraction(new Interaction(trigger, true, e, cmdTrue, false));

	}

    /**
     * The trigger adds an override of key to value on targetShape. With removeOnExit, the paired
     * false command removes that override by the add command's ID. The work goes through
     * addMouseCommand, so the trigger must be one of the mapped ones.
     */
    public static void addMouseOverride(AShape toAddTo, AShape targetShape, PropertyKey trigger,
				PropertyKey key, Object value, boolean priority, boolean removeOnExit, boolean blocking) {

        PropertyKey pk_ad = DefaultInteractionBroker.CMD_ADD_OVERRIDE;
        PropertyKey pk_rm = DefaultInteractionBroker.CMD_REMOVE_OVERRIDE;
        DefaultCommand setTrue = new DefaultCommand(pk_ad, key, value, targetShape.getName());
        // The remove command identifies the override by setTrue.getID(), so it can only be built
        // after the add command exists.
        CommandSet setFalse = removeOnExit ? new DefaultCommand(pk_rm, null, setTrue.getID(), null) : null;

        AShapeUtil.addMouseCommand(toAddTo, trigger, true, setTrue, setFalse, priority, blocking);
    }

    /**
     * Writes the press and release interactions directly rather than through addMouseCommand. The
     * press list is hard-coded with operator 9 or 7. The release interaction is built with active
     * false and removes the override by the add command's ID.
     */
    public static void addMousePressedOverride(AShape toAddTo, AShape targetShape,
											   PropertyKey key, Object value, boolean priority, boolean blocking) {

        PropertyKey pk_ad = DefaultInteractionBroker.CMD_ADD_OVERRIDE;
        PropertyKey pk_rm = DefaultInteractionBroker.CMD_REMOVE_OVERRIDE;
        DefaultCommand setTrue = new DefaultCommand(pk_ad, key, value, targetShape.getName());
        CommandSet setFalse = new DefaultCommand(pk_rm, null, setTrue.getID(), null);

        RootAShape root = toAddTo.getRoot();
        checkRoot(root);

        int op = priority ? 9 : 7;
        Expression expression = new LogicalExpression(MouseKeyInteractor.PROP_MOUSE_PRESS_LIST, op, toAddTo.getName());
        root.addInteraction(new Interaction(MouseKeyInteractor.MOUSE_PRESS, true, expression, setTrue, blocking));

		// Remove the override on any mouse release
        expression = new StaticExpression(true);
        // A StaticExpression(true) does not name the shape, so a release anywhere clears the
        // override, even away from toAddTo.
        root.addInteraction(new Interaction(MouseKeyInteractor.MOUSE_RELEASE, false, expression, setFalse, blocking));

    }

    /**
     * Enter adds the override on targetShape. With removeOnExit, exit removes it by ID.
     * createDefaultNoFitShape uses this to paint its outline black while hovered.
     */
    public static void addEnterExitOverride(AShape toAddTo, AShape targetShape,
				PropertyKey key, Object value, boolean priority, boolean removeOnExit) {

        PropertyKey pk_ad = DefaultInteractionBroker.CMD_ADD_OVERRIDE;
        PropertyKey pk_rm = DefaultInteractionBroker.CMD_REMOVE_OVERRIDE;
        DefaultCommand setTrue = new DefaultCommand(pk_ad, key, value, targetShape.getName());
        CommandSet setFalse = removeOnExit ? new DefaultCommand(pk_rm, null, setTrue.getID(), null) : null;

        AShapeUtil.addEnterExitCommands(toAddTo, setTrue, setFalse, priority);
    }

    /**
     * Registers only a remove command, with no false counterpart. Unlike the other removals, it
     * passes key, value and the target name instead of an add command's ID. triggerKind becomes
     * the interaction's active flag.
     */
    public static void addMouseRemoveOverride(AShape toAddTo, AShape targetShape, PropertyKey trigger,
			boolean triggerKind, PropertyKey key, Object value, boolean priority, boolean blocking) {

        PropertyKey pk_rm = DefaultInteractionBroker.CMD_REMOVE_OVERRIDE;
        DefaultCommand setTrue = new DefaultCommand(pk_rm, key, value, targetShape.getName());
        AShapeUtil.addMouseCommand(toAddTo, trigger, triggerKind, setTrue, null, priority, blocking);
    }

    /**
     * Adds two STATE interactions on the shape's root. When state tests with operator 0 against
     * TRUE, an override is added on toAddTo itself. When it tests with operator 1, that override
     * is removed by ID. There is no checkRoot call, so a shape with no root fails with
     * NullPointerException.
     */
    public static void setStateOverride(AShape toAddTo, PropertyKey state, PropertyKey key, Object value) {

        Expression e = new LogicalExpression(state, 0, Boolean.TRUE);

        DefaultCommand cmdAddOverride = new DefaultCommand(DefaultInteractionBroker.CMD_ADD_OVERRIDE, key, value, toAddTo.getName());
        toAddTo.getRoot().addInteraction(new Interaction(ActivityInteractor.STATE, true, e, cmdAddOverride, false));

        e = new LogicalExpression(state, 1, Boolean.TRUE);
        DefaultCommand cmdRemoveOverride = new DefaultCommand(DefaultInteractionBroker.CMD_REMOVE_OVERRIDE, null, cmdAddOverride.getID(), null);
        toAddTo.getRoot().addInteraction(new Interaction(ActivityInteractor.STATE, true, e, cmdRemoveOverride, false));
    }

    /**
     * TRIGGER_ONCE with an always-true expression applies key=value to the shape itself once. No
     * removal interaction is registered.
     */
    public static void addStaticOverride(AShape toAddTo, PropertyKey key, Object value) {

        Expression e = new StaticExpression(true);

        DefaultCommand cmdAddOverride = new DefaultCommand(DefaultInteractionBroker.CMD_ADD_OVERRIDE, key, value, toAddTo.getName());
        toAddTo.getRoot().addInteraction(new Interaction(AbstractInteractor.TRIGGER_ONCE, true, e, cmdAddOverride, false));
    }

    /**
     * Fires eventObject through CMD_FIRE_INTERACTION_EVENT when the list mapped from the trigger
     * names this shape. The operator is 9 with priority and 7 without. A non-null button narrows
     * this further.
     */
    public static void addMouseFireEvent(AShape toAddTo, PropertyKey trigger, Object eventObject,
				boolean priority, boolean blocking, Integer button) {
        RootAShape root = toAddTo.getRoot();
        checkRoot(root);

        PropertyKey listType = (PropertyKey) MOUSE_TRIGGER_LISTS.get(trigger);
        if (listType == null) throw new IllegalStateException("Unsupported trigger: " + trigger);

        int op = priority ? 9 : 7;
        Expression expression = new LogicalExpression(listType, op, toAddTo.getName());
		if (button != null) {
			// The button test is ANDed after the membership test, which is the reverse of the
			// order used in addMouseEventBlock.
			Expression be = new LogicalExpression(MouseKeyInteractor.PROP_MOUSE_BUTTON, 0, button);
			expression = new AndExpression(expression, be);
		}

        DefaultCommand cmd = new DefaultCommand(DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT, null, eventObject, null);
        root.addInteraction(new Interaction(trigger, true, expression, cmd, blocking));
    }

	/**
	 * First removes any earlier resize boxes. For dir -1 it then returns null, so that call only
	 * clears. Otherwise it adds a start and an end container of boxSize, each reporting its hit
	 * area, showing a resize cursor and firing "resizeStartPressed" or "resizeEndPressed" on a
	 * BUTTON1 press. It returns them as {start, end}.
	 */
	public static AShape[] setResizeBoxes(AShape toAddTo, int dir, int boxSize)
	{
		// Only 0 means vertical. Any value other than 0 and -1 builds horizontal boxes.
		boolean vertical = dir == 0;

		// AbsRect placement codes for the start and end resize boxes
		int startDir = vertical ? 2 : 1;
		int endDir = vertical ? 4 : 3;

		Integer boxSizeI = new Integer(boxSize);

		AShape[] subs = toAddTo.getSubShapes();
		for (int i = 0; i < subs.length; i++) {
			String name = subs[i].getName();
			// Boxes are found by these name prefixes, so repeated calls replace the boxes instead
			// of stacking them. The names built below must keep these prefixes.
			if (name != null && (name.startsWith("startResize@") || name.startsWith("endResize@"))) {
				toAddTo.removeSubShape(subs[i]);
			}
		}

		if (dir == -1) return null;

		// The random suffix keeps names distinct, because the interactions added below match
		// shapes by name.
		ContainerAShape startShape = new ContainerAShape("startResize@" + Math.random(), new AbsRect(startDir, boxSizeI));
		ContainerAShape endShape = new ContainerAShape("endResize@" + Math.random(), new AbsRect(endDir, boxSizeI));

		// Vertical boxes get east/west resize cursors and horizontal boxes get north/south ones.
		Cursor arrowCursorStart = Cursor.getPredefinedCursor(vertical ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR);
		Cursor arrowCursorEnd = Cursor.getPredefinedCursor(vertical ? Cursor.W_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR);

		startShape.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);
		startShape.setAttribute(AShape.A_MOUSE_CURSOR, arrowCursorStart);

		endShape.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);
		endShape.setAttribute(AShape.A_MOUSE_CURSOR, arrowCursorEnd);

        // The boxes must be in the tree before addMouseFireEvent runs, because it needs their
        // root. toAddTo must also already sit under a RootAShape, or checkRoot throws.
        toAddTo.addSubShape(startShape);
        toAddTo.addSubShape(endShape);

		Object startEvent = "resizeStartPressed";
		Object endEvent = "resizeEndPressed";

		Integer button = new Integer(MouseEvent.BUTTON1);
		PropertyKey trigger = MouseKeyInteractor.MOUSE_PRESS;
        AShapeUtil.addMouseFireEvent(startShape, trigger, startEvent, true, true, button);
        AShapeUtil.addMouseFireEvent(endShape, trigger, endEvent, true, true, button);

		return new AShape[]{startShape, endShape};

	}

    /**
     * Builds a small indicator from a white fill, grey dots and a grey outline sharing one AbsRect
     * and a 14x6 drawing rectangle. BUTTON1 clicks and double-clicks on the outline fire
     * eventPrefix itself as the event object, not as a name prefix. The outline shows a hand
     * cursor, turns black while hovered and blocks move events.
     */
    public static RootAShape createDefaultNoFitShape(String eventPrefix) {
		AbsRect absRect = new AbsRect(new AtEnd(-15), new AtEnd(-7), null, null);
		Rectangle drawR = new Rectangle(0, 0, 14, 6);
		DrawAShape drawAShape = new DrawAShape("noFitOutline", drawR, absRect, new Color(120, 120, 120), new BasicStroke(1), 0);
		FillAShape fillAShape = new FillAShape("noFitFill", drawR, absRect, Color.WHITE, 1);
		// Three 2x2 dots sit at x 2, 6 and 10. They cover 2-4, 6-8 and 10-12 of the 14-pixel
		// width, leaving 2-pixel gaps and margins.
		FillAShape fillAShape2 = new FillAShape("noFitDots", drawR, new Rectangle[] {new Rectangle(2, 2, 2, 2), new Rectangle(6, 2, 2, 2), new Rectangle(10, 2, 2, 2)}, absRect, new Color(100, 100, 100), 1);

		RootAShape root = new RootAShape();
		root.addSubShape(fillAShape);
		root.addSubShape(fillAShape2);
		root.addSubShape(drawAShape);
		{// Mouse double clicked event
			AShapeUtil.addMouseFireEvent(drawAShape,
					MouseKeyInteractor.MOUSE_DOUBLE_CLICK, eventPrefix, true, true, new Integer(MouseEvent.BUTTON1));
		}
		{// Mouse clicked event
			AShapeUtil.addMouseFireEvent(drawAShape,
					MouseKeyInteractor.MOUSE_CLICK, eventPrefix, true, true, new Integer(MouseEvent.BUTTON1));
		}
		// Priority true puts this on the topmost enter/exit lists. Removal on exit restores the
		// outline's own colour.
		AShapeUtil.addEnterExitOverride(drawAShape, drawAShape, AShape.A_PAINT, Color.BLACK, true, true);

		drawAShape.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);
		drawAShape.setAttribute(AShape.A_MOUSE_CURSOR, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		AShapeUtil.enableMouseOverCursor(root);

		// MOUSE_MOVED is passed as the button argument, so the block applies to move events over
		// the outline.
		AShapeUtil.addMouseEventBlock(drawAShape, false, new Integer(MouseEvent.MOUSE_MOVED));

		return root;
    }

	public static RootAShape createDefault(int orientation) {
		// An empty prefix leaves the default shape names unchanged.
		return createDefault(orientation, "");
	}

    /**
     * Builds root, then a filling container, then shadow, background (holding title and main text)
     * and outline. The outline carries the interaction: move cursor, hit area, mouse-over state,
     * resize boxes, press, enter/exit, click, double-click and popup events, an underline override
     * on the main text and a move block. A null prefix becomes "". The prefix applies to shape
     * names only, not to the fired event objects.
     */
    public static RootAShape createDefault(int orientation, String eventPrefix) {
		if (eventPrefix == null) eventPrefix = "";

		Color containerBorderColor = new Color(200, 200, 200, 0xff);
		Color selectedBorderColor = new Color(100, 100, 150);
        Color textColor = new Color(50,50,50);
		Font textFont = new Font("sansserif", Font.BOLD, 11);

		RootAShape root = new RootAShape(eventPrefix + "root");

		// Every shape name gets the prefix. The override commands below address the main text by
		// the same prefixed name.
		ContainerAShape selectedShape = new ContainerAShape(eventPrefix + DEFAULT_CONTAINER_SHAPE_NAME, AbsRect.FILL);

		FillAShape background = new FillAShape(eventPrefix + DEFAULT_BACKGROUND_SHAPE_NAME,
							new RoundRectangle(0.0, 0.0, 1, 1, 8, 8),
							AbsRect.FILL_UPPER_LEFT,
							containerBorderColor,
							3);

		// The title spans AtStart(1) to AtStart(14) vertically, and the main text starts at
		// AtStart(16), so it sits below the title band.
		AbsRect bounds = new AbsRect(new AtStart(2), new AtStart(1), new AtEnd(0), new AtStart(14), null, null, null);
		// The template holds $...$ placeholders. The title is clipped to its parent's bounds.
		TextAShape text1 = new TextAShape(eventPrefix + DEFAULT_TITLE_TEXT_SHAPE_NAME, "$startTime$ - $endTimeExcl$ ($timeZoneShort$)", bounds, 1,
					textFont, textColor, new AtStart(0), new AtStart(-3), 9);
		text1.setAttribute(AShape.A_CLIP_TYPE, "ParentBounds");

		bounds = new AbsRect(new AtStart(2), new AtStart(16), new AtEnd(0), new AtEnd(0), null, null, null);
		TextAShape text2 = new TextAShape(eventPrefix + DEFAULT_MAIN_TEXT_SHAPE_NAME, "$summary$", bounds, 0,
					textFont, textColor, new AtStart(0), new AtStart(0), 9);

		DrawAShape selectedBorder = new DrawAShape(eventPrefix + DEFAULT_OUTLINE_SHAPE_NAME,
							new RoundRectangle(0.0, 0.0, 1, 1, 8, 8),
							AbsRect.FILL,
							selectedBorderColor, new BasicStroke(1),
							3);

		selectedBorder.setAttribute(AShape.A_MOUSE_CURSOR, Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		{
			selectedBorder.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);
		}

		AbsRect shadowBounds = new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, new Insets(-2, -2, 2, 2));
		FillAShape shadowFill = new FillAShape(eventPrefix + DEFAULT_SHADOW_SHAPE_SHAPE_NAME, new RoundRectangle(0.0, 0.0, 1, 1, 5, 5), shadowBounds, null, 3);

		SliceSpec spec = new SliceSpec(new Insets(10, 10, 10, 10), 101, SliceSpec.OPT_BORDER);
		FeatherAShape shadow = new FeatherAShape(eventPrefix + DEFAULT_SHADOW_SHAPE_NAME, shadowFill, new Color(0xffffff, true), 5, spec);

        // Within the container, the shadow is added before the background and the outline.
        background.addSubShape(text1);
        background.addSubShape(text2);
		selectedShape.addSubShape(shadow);
        selectedShape.addSubShape(background);
        selectedShape.addSubShape(selectedBorder);

        root.addSubShape(selectedShape);

		// 4 pixels on each side. getRepaintPadding merges this with other roots' padding.
		root.setRepaintPadding(new Insets(4, 4, 4, 4));

		AShapeUtil.enableMouseOverCursor(root);
		AShapeUtil.enableMouseOverState(selectedBorder);

		{// Resize boxes
			// Box size 4 on the outline. Orientation -1 yields no boxes and 0 yields vertical
			// ones.
			AShapeUtil.setResizeBoxes(selectedBorder, orientation, 4);
		}

        {// Mouse pressed event
			// One BUTTON1 press fires both events: "selectedPressed" without blocking, then
			// "dragPressed" with blocking, in registration order.
			AShapeUtil.addMouseFireEvent(selectedBorder,
					MouseKeyInteractor.MOUSE_PRESS, "selectedPressed", true, false, new Integer(MouseEvent.BUTTON1));
        	AShapeUtil.addMouseFireEvent(selectedBorder,
					MouseKeyInteractor.MOUSE_PRESS, "dragPressed", true, true, new Integer(MouseEvent.BUTTON1));
        }

		{// Mouse entered/exited event
			// Priority true uses the topmost enter/exit lists, unlike the non-priority enter/exit
			// wiring added by enableMouseOverState.
			AShapeUtil.addEnterExitCommands(selectedBorder,
					new DefaultCommand(DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT, null, "mouseEntered", null),
					new DefaultCommand(DefaultInteractionBroker.CMD_FIRE_INTERACTION_EVENT, null, "mouseExited", null), true);

		}

		{// Mouse clicked event
			AShapeUtil.addMouseFireEvent(selectedBorder,
					MouseKeyInteractor.MOUSE_CLICK, "clicked", true, false, new Integer(MouseEvent.BUTTON1));
		}

		{// Mouse double clicked event
			AShapeUtil.addMouseFireEvent(selectedBorder,
					MouseKeyInteractor.MOUSE_DOUBLE_CLICK, "doubleClicked", true, true, new Integer(MouseEvent.BUTTON1));
		}

		{// Mouse popup trigger event
			AShapeUtil.addMouseFireEvent(selectedBorder,
					MouseKeyInteractor.MOUSE_POPUP_TRIGGER, "popupTriggger", true, true, null);
		}

		{// Mouse over state
			// Enter sets an override with a null value for A_UNDERLINE_HEIGHT on the main text.
			// Exit removes it by key and target name rather than by a command ID.
			CommandSet onEnter = new DefaultCommand(DefaultInteractionBroker.CMD_SET_OVERRIDE, AShape.A_UNDERLINE_HEIGHT, null, eventPrefix + DEFAULT_MAIN_TEXT_SHAPE_NAME);
			CommandSet onExit = new DefaultCommand(DefaultInteractionBroker.CMD_REMOVE_OVERRIDE, AShape.A_UNDERLINE_HEIGHT, null, eventPrefix + DEFAULT_MAIN_TEXT_SHAPE_NAME);
			AShapeUtil.addEnterExitCommands(selectedBorder, onEnter, onExit, false);
		}

		// Block mouse move events
		AShapeUtil.addMouseEventBlock(selectedBorder, false, new Integer(MouseEvent.MOUSE_MOVED));

		return root;
    }

}
