/*
 * Turns AWT mouse and key callbacks into interaction triggers. Each handler first writes facts
 * about the event into a shared property map: the names of the hit areas under the cursor, the
 * button and the event id. It then calls checkInteractions with its trigger key, which evaluates
 * the registered interactions whose trigger matches and passes their command sets to the broker.
 * setHitAreas supplies named shapes and rebuilds their union, and getHitList uses that union as a
 * quick bounds test. updateMouseOver compares each new hit list with the previous one to fire
 * enter, exit and topmost triggers.
 */
package com.solterio.ashape.interaction;

import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.NameValuePair;
import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.RepaintRegion;

import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MouseKeyInteractor extends AbstractInteractor {

	public static final PropertyKey MOUSE_EVENT_PRE               = PropertyKey.getKey("MouseEventPre");
	public static final PropertyKey MOUSE_EVENT_POST              = PropertyKey.getKey("MouseEventPost");

	public static final PropertyKey MOUSE_ENTER                   = PropertyKey.getKey("MouseEnter");
	public static final PropertyKey MOUSE_EXIT                    = PropertyKey.getKey("MouseExit");
	public static final PropertyKey MOUSE_OVER_CHANGE             = PropertyKey.getKey("MouseOverChange");
	public static final PropertyKey MOUSE_OVER_TOPMOST_CHANGE     = PropertyKey.getKey("MouseOverTopmostChange");
	public static final PropertyKey MOUSE_PRESS                   = PropertyKey.getKey("MousePress");
	public static final PropertyKey MOUSE_RELEASE                 = PropertyKey.getKey("MouseRelease");
	public static final PropertyKey MOUSE_POPUP_TRIGGER           = PropertyKey.getKey("MousePopupTrigger");
	public static final PropertyKey MOUSE_CLICK                   = PropertyKey.getKey("MouseClick");
	public static final PropertyKey MOUSE_DOUBLE_CLICK            = PropertyKey.getKey("MouseDoubleClick");
	public static final PropertyKey MOUSE_DRAG                    = PropertyKey.getKey("MouseDrag");
	public static final PropertyKey MOUSE_MOVE                    = PropertyKey.getKey("MouseMove");

	public static final PropertyKey KEY_EVENT_PRE                 = PropertyKey.getKey("KeyEventPre");
	public static final PropertyKey KEY_EVENT_POST                = PropertyKey.getKey("KeyEventPost");
	public static final PropertyKey KEY_PRESS                     = PropertyKey.getKey("KeyPress");
	public static final PropertyKey KEY_RELEASE                   = PropertyKey.getKey("KeyRelease");
	public static final PropertyKey KEY_TYPE                      = PropertyKey.getKey("KeyType");

	public static final PropertyKey PROP_MOUSE_MOVE_LIST          = PropertyKey.getKey("MouseMoveList");
	public static final PropertyKey PROP_MOUSE_DRAG_LIST          = PropertyKey.getKey("MouseDragList");

	public static final PropertyKey PROP_MOUSE_OVER_LIST          = PropertyKey.getKey("MouseOverList");
	public static final PropertyKey PROP_MOUSE_PRESS_LIST         = PropertyKey.getKey("MousePressList");
	public static final PropertyKey PROP_MOUSE_RELEASE_LIST       = PropertyKey.getKey("MouseReleaseList");
	public static final PropertyKey PROP_MOUSE_POPUP_TRIGGER_LIST = PropertyKey.getKey("MousePopupTriggerList");
	public static final PropertyKey PROP_MOUSE_CLICK_LIST         = PropertyKey.getKey("MouseClickList");
	public static final PropertyKey PROP_MOUSE_DOUBLE_CLICK_LIST  = PropertyKey.getKey("MouseDoubleClickList");
	public static final PropertyKey PROP_MOUSE_ENTER_LIST         = PropertyKey.getKey("MouseEnterList");
	public static final PropertyKey PROP_MOUSE_EXIT_LIST          = PropertyKey.getKey("MouseExitList");

	public static final PropertyKey PROP_MOUSE_OVER_TOPMOST_ENTER = PropertyKey.getKey("MouseOverTopmostEnter");
	public static final PropertyKey PROP_MOUSE_OVER_TOPMOST_EXIT  = PropertyKey.getKey("MouseOverTopmostExit");

	public static final PropertyKey PROP_MOUSE_BUTTON             = PropertyKey.getKey("MouseButton"); // Contains a Integer

	public static final PropertyKey PROP_EVENT_TYPE               = PropertyKey.getKey("EventType"); // Contains the event id of the java.awt.event.ComponentEvent

	protected final InteractionBroker broker;

	/**
	 * NameValuePair entries mapping a hit-area name to its Shape; setHitAreas stores an empty list
	 * as null so getHitList can skip it.
	 */
	private ArrayList hitAreas = null;
	/**
	 * Union of every non-null hit shape; a point outside it skips the per-shape tests in
	 * getHitList.
	 */
	private final RepaintRegion repaintRegion = new RepaintRegion();

	/**
	 * Keyed by the PROP_ constants; entries are only overwritten, never removed, so a list such as
	 * PROP_MOUSE_DOUBLE_CLICK_LIST keeps its last value until the next double click.
	 */
	private final HashMap properties = new HashMap(16, 1);

	private final Object interacted;
	/**
	 * Null when setHitAreas got an empty set, which lets checkInteractions skip building a
	 * MouseInteractionEvent.
	 */
	private ListenerSet listeners = null;

	public MouseKeyInteractor(Object interacted, InteractionBroker broker, Collection interactions)
	{
		this.interacted = interacted;
		this.broker = broker;
		addInteractions(interactions);
	}

	public InteractionBroker getInteractionBroker()
	{
		return broker;
	}

	public Object getInteracted()
	{
		return interacted;
	}

	public Object getProperty(PropertyKey key)
	{
		return properties.get(key);
	}

	public boolean containsProperty(PropertyKey key)
	{
		return properties.containsKey(key);
	}

	/**
	 * Listeners are notified only for mouse events with onHit true, i.e. when the cursor is over
	 * at least one hit area. Interactions are then scanned in list order, so consumption by an
	 * earlier one affects the later ones.
	 */
	protected void checkInteractions(PropertyKey eventKey, InputEvent e, boolean onHit)
	{
		if (onHit && listeners != null && e instanceof MouseEvent) {
			MouseInteractionEvent intEvent = new MouseInteractionEvent((MouseEvent) e, this, eventKey);
			listeners.fireEvent(intEvent);

			if (intEvent.getConsumeLevel() >= 10002) // Consume all event and prevent interaction handling
				return;
		}

		// Check all interactions keyed on specified event key
		ArrayList interactions = getInteractions();

		for (int i = 0; i < interactions.size(); i++) {
			Interaction interaction = (Interaction) interactions.get(i);
			// Once the event is consumed, by this loop or by an earlier call for the same event,
			// exclusive interactions are skipped.
			if (interaction.isExclusive() && e.isConsumed())
				continue;

			// Triggers are compared by reference, so an interaction must hold the same PropertyKey
			// instance as the constant passed in here.
			if (interaction.getTrigger() != eventKey)
				continue;

			if (interaction.evaluate(this)) {

				broker.handleCommands(this, interaction.getCommandSet(), e);

				// Consuming also makes getHitList return null for any later use of this event.
				if (interaction.isConsume())
					e.consume();
			}
		}
	}

	public void mouseEventPre(MouseEvent e)
	{
		// Pre and post calls pass onHit false, so listeners never see them.
		properties.put(PROP_EVENT_TYPE, new Integer(e.getID()));
		checkInteractions(MOUSE_EVENT_PRE, e, false);
	}

	public void mouseEventPost(MouseEvent e)
	{
		checkInteractions(MOUSE_EVENT_POST, e, false);
	}

	public void mousePressed(MouseEvent e)
	{
		List overList = getHitList(e);
		properties.put(PROP_MOUSE_PRESS_LIST, overList);
		properties.put(PROP_MOUSE_BUTTON, new Integer(e.getButton()));

		// The popup trigger is checked before MOUSE_PRESS, so a popup interaction that consumes
		// the event makes exclusive press interactions skip.
		if (e.isPopupTrigger()) {
			properties.put(PROP_MOUSE_POPUP_TRIGGER_LIST, overList);
			checkInteractions(MOUSE_POPUP_TRIGGER, e, overList != null);
		}
		checkInteractions(MOUSE_PRESS, e, overList != null);
	}

	public void mouseReleased(MouseEvent e)
	{
		List overList = getHitList(e);
		properties.put(PROP_MOUSE_RELEASE_LIST, overList);
		properties.put(PROP_MOUSE_BUTTON, new Integer(e.getButton()));

		// Release is also checked because AWT reports the popup trigger on press on some platforms
		// and on release on others.
		if (e.isPopupTrigger()) {
			properties.put(PROP_MOUSE_POPUP_TRIGGER_LIST, overList);
			checkInteractions(MOUSE_POPUP_TRIGGER, e, overList != null);
		}
		checkInteractions(MOUSE_RELEASE, e, overList != null);
	}

	public void mouseMoved(MouseEvent e)
	{
		List overList = getHitList(e);
		properties.put(PROP_MOUSE_OVER_LIST, overList);
		// Over and move lists share one reference; updateMouseOver runs before MOUSE_MOVE so enter
		// and exit interactions fire first.
		properties.put(PROP_MOUSE_MOVE_LIST, overList);
		properties.put(PROP_MOUSE_BUTTON, new Integer(e.getButton()));

		updateMouseOver(overList, e);

		checkInteractions(MOUSE_MOVE, e, overList != null);
	}

	public void mouseDragged(MouseEvent e)
	{
		// Unlike mouseMoved, no updateMouseOver call is made, so enter and exit do not fire during
		// a drag and the remembered hover list stays as of the last move.
		List overList = getHitList(e);
		properties.put(PROP_MOUSE_OVER_LIST, overList);
		properties.put(PROP_MOUSE_DRAG_LIST, overList);
		properties.put(PROP_MOUSE_BUTTON, new Integer(e.getButton()));

		checkInteractions(MOUSE_DRAG, e, overList != null);
	}

	public void mouseClicked(MouseEvent e)
	{
		List clickList = getHitList(e);
		properties.put(PROP_MOUSE_CLICK_LIST, clickList);
		// Any count above one, triple clicks included, also fills the double-click list.
		if (e.getClickCount() > 1)
			properties.put(PROP_MOUSE_DOUBLE_CLICK_LIST, clickList);
		properties.put(PROP_MOUSE_BUTTON, new Integer(e.getButton()));
		checkInteractions(MOUSE_CLICK, e, clickList != null);
		// MOUSE_CLICK runs first, so a consuming click interaction makes exclusive double-click
		// interactions skip.
		if (e.getClickCount() > 1)
			checkInteractions(MOUSE_DOUBLE_CLICK, e, clickList != null);
	}

	public void mouseExited(MouseEvent e)
	{
		// A null hit list puts every previously hovered area into the exit list.
		updateMouseOver(null, e);
	}

	public void keyEventPre(KeyEvent e)
	{
		properties.put(PROP_EVENT_TYPE, new Integer(e.getID()));
		checkInteractions(KEY_EVENT_PRE, e, false);
	}

	public void keyEventPost(KeyEvent e)
	{
		checkInteractions(KEY_EVENT_POST, e, false);
	}

	public void keyPressed(KeyEvent e)
	{
		checkInteractions(KEY_PRESS, e, false);
	}

	public void keyReleased(KeyEvent e)
	{
		checkInteractions(KEY_RELEASE, e, false);
	}

	public void keyTyped(KeyEvent e)
	{
		checkInteractions(KEY_TYPE, e, false);
	}

	/**
	 * Hit list from the previous updateMouseOver call; the parameter of that method shadows it.
	 */
	private List overList = null;

	/**
	 * Updates the enter/exit lists and the topmost hit area and fires the corresponding interactions.
	 */
	private void updateMouseOver(List overList, MouseEvent e)
	{
		ArrayList curEnter = (ArrayList) properties.get(PROP_MOUSE_ENTER_LIST);
		ArrayList curExit = (ArrayList) properties.get(PROP_MOUSE_EXIT_LIST);
		Object curTop = properties.get(PROP_MOUSE_OVER_TOPMOST_ENTER);

		// Returns early only when nothing is hovered now or before, no topmost name is stored, and
		// the enter and exit lists are the same object (normally both null).
		if (curEnter == curExit && overList == null && this.overList == null && curTop == null)
			return; // No over state

		List enterList = null;
		List exitList = null;

		// Exit list: names hovered before but not now, matched with List.contains, i.e. equals.
		if (this.overList != null) { // If there was a previous hit
			for (int i = 0, size = this.overList.size(); i < size; i++) {
				Object val = this.overList.get(i);
				if (overList == null || !overList.contains(this.overList.get(i))) {
					if (exitList == null) exitList = new ArrayList(4);
					exitList.add(val);
				}
			}
		}

		if (overList != null) {
			for (int i = 0, size = overList.size(); i < size; i++) {
				Object val = overList.get(i);
				if (this.overList == null || !this.overList.contains(val)) {
					if (enterList == null) enterList = new ArrayList(4);
					enterList.add(val);
				}
			}
		}

		// The first element is the most recently added hit area, because getHitList reverses its
		// order. Example: moving from [B, A] to [A] gives exit [B], no enter list, and topmost B
		// to A, so MOUSE_EXIT, MOUSE_OVER_CHANGE and MOUSE_OVER_TOPMOST_CHANGE fire.
		Object topmost = overList != null && overList.size() > 0 ? overList.get(0) : null;
		boolean topmostChanged = false;

		if (!MigUtil.equals(curTop, topmost)) {
			topmostChanged = true;
			properties.put(PROP_MOUSE_OVER_TOPMOST_ENTER, topmost);
			properties.put(PROP_MOUSE_OVER_TOPMOST_EXIT, curTop);
		}

		// Both lists are rewritten on every call and set to null when nothing changed, so they
		// describe only the latest transition.
		properties.put(PROP_MOUSE_ENTER_LIST, enterList);
		properties.put(PROP_MOUSE_EXIT_LIST, exitList);

		boolean enter = enterList != null;
		boolean exit = exitList != null;

		// Firing order is exit, enter, overall change, then topmost change.
		if (exit) checkInteractions(MOUSE_EXIT, e, true);
		if (enter) checkInteractions(MOUSE_ENTER, e, true);
		if (enter || exit) checkInteractions(MOUSE_OVER_CHANGE, e, true);
		if (topmostChanged) checkInteractions(MOUSE_OVER_TOPMOST_CHANGE, e, true);

		// Stored after firing, so the next call diffs against this list.
		this.overList = overList;
	}

	/**
	 * Returns a list containing the names of all interactor hit areas the component's 'MouseEvent.X' and '-.Y' intersects.
	 *
	 * @return An <code>ArrayList</code> with the names of the hit areas, last added first,
	 * 		   or <code>null</code> if there's no hit.
	 */
	protected final List getHitList(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		// A consumed event, no hit areas, or a point outside the union all return null instead of
		// an empty list.
		if (hitAreas != null && !e.isConsumed() && repaintRegion.contains(x, y)) {

			List ret = null;

			for (int i = 0, size = hitAreas.size(); i < size; i++) {
				NameValuePair nvp = (NameValuePair) hitAreas.get(i);
				Shape s = (Shape) nvp.getValue();
				if (s != null && s.contains(x, y)) {
					if (ret == null) ret = new ArrayList(4);
					ret.add(nvp.getName());

				}
			}

			int size = ret != null ? ret.size() : 0;

			// Swaps from both ends inward: set(tail, get(head)) returns the old tail, which goes
			// into head. Example: [A, B, C] becomes [C, B, A] in one swap.
			if (size > 1) {
				// Reverse the order so that the last added hit area comes first
				for (int tail = size - 1, head = 0; tail > head; head++, tail--)
					ret.set(head, ret.set(tail, ret.get(head)));
			}

			return ret;
		}

		return null;
	}

	/**
	 * The list is kept by reference and listeners must be non-null, since size() is called on it.
	 * The region is cleared first so shapes from the previous call don't linger.
	 */
	public void setHitAreas(ArrayList hitAreas, ListenerSet listeners)
	{
		this.hitAreas = hitAreas;
		repaintRegion.clear();
		this.listeners = listeners.size() > 0 ? listeners : null;

		if (hitAreas != null) {
			if (hitAreas.size() == 0)
				this.hitAreas = null;

			Shape s;
			for (int i = 0, size = hitAreas.size(); i < size; i++)
				if ((s = (Shape) ((NameValuePair) hitAreas.get(i)).getValue()) != null)
					repaintRegion.add(s);
		}
	}


}
