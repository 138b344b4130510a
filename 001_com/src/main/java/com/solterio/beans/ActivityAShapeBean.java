/*
 * Builds a default activity shape tree with AShapeUtil.createDefault and exposes attributes of its
 * named sub-shapes as bound bean properties. getRoot creates the root lazily. Most setters go
 * through setProperty, which writes the attribute, records a (name, key, value) triple,
 * re-registers the root with DefaultAShapeProvider under paintContext and fires an event. When the
 * name prefix changes, setShapeNamePrefix builds a fresh root and replays the recorded triples and
 * bean settings onto it, with the updating flag set so the setters re-apply values without firing
 * events. Serialization goes through IOUtil as XML.
 */
package com.solterio.beans;

import com.solterio.ashape.AShapeUtil;
import com.solterio.ashape.DefaultAShapeProvider;
import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.Interaction;
import com.solterio.ashape.interaction.MouseInteractionListener;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.FeatherAShape;
import com.solterio.ashape.shapes.FilterAShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.ashape.shapes.TextAShape;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.command.DefaultCommand;
import com.solterio.util.gfx.RoundRectangle;
import com.solterio.util.gfx.SliceSpec;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/** A bean that creates and configures a default activity {@link AShape}.
 */
public class ActivityAShapeBean extends AbstractBean {

	/**
	 * Key under which the root is registered with DefaultAShapeProvider; blank strings are stored
	 * as null.
	 */
	private transient String paintContext = null;

	// Bound through setShapeNamePrefix()
	private transient String shapeNamePrefix = "";

	// Bound through setResizeHandles()
	// Bound through updateResizeRects()
	private transient int resizeHandles = 1;
	/**
	 * When null, updateResizeRects computes a default AbsRect for that side without storing it
	 * here, so the getter still returns null.
	 */
	private PlaceRect startResizePlaceRect = null;
	private PlaceRect endResizePlaceRect = null;

	// Bound through setDraggable()
	private transient boolean draggable = true;

	// Created in getRoot()
	private transient RootAShape rootShape = null;

	// Bound through setMouseOverSummaryUnderline() and recreated in setShapeNamePrefix()
	private transient int mouseOverSummaryUnderline = 0;
	/**
	 * Interactions returned by AShapeUtil.addEnterExitCommands, kept so they can be removed before
	 * new ones are added or when the underline is turned off.
	 */
	private transient List summaryInteractions = null;

	/** If an update is currently going on right now. */
	private transient boolean updating = false;

	/** Array of Object arrays with properties set. Each Object array contains 3 objects: The shape name (String), the property
	 * key (PropertyKey), and the value (Object). */
	private final ArrayList subShapeProperties = new ArrayList();

	public ActivityAShapeBean() {
		// The field is still null here, so no old context is unmapped; getRoot creates the root
		// and records the two crop-visibility triples, and the root is registered under the null
		// context.
		setPaintContext(paintContext); // Initialize
	}

	public void addSubShape(AShape child) {
		// Children added here belong only to the current root; setShapeNamePrefix builds a new
		// root and does not re-add them.
		getRoot().addSubShape(child);
	}

	public void removeSubShape(AShape child) {
		getRoot().removeSubShape(child);
	}

	public String getShapeNamePrefix() {
		return shapeNamePrefix;
	}

	/** A prefix prepended to all the shape names in the default shape.
	 * @param shapeNamePrefix Any string value.
	 */
	public void setShapeNamePrefix(String shapeNamePrefix) {
		// Null is treated like the empty prefix, so the stored prefix is never null.
		if (shapeNamePrefix == null)
			shapeNamePrefix = "";

		String oldVal = getShapeNamePrefix();

		// The rebuild runs only on a real change; setting the same prefix again does nothing and
		// fires no event.
		if (shapeNamePrefix.equals(oldVal) == false) {
			this.shapeNamePrefix = shapeNamePrefix;

			// Repaint padding and mouse listeners live on the root itself and are not in
			// subShapeProperties, so they are captured here and copied onto the new root.
			RootAShape oldRoot = rootShape;
			Insets rPadding = null;
			ListenerSet oldMIL = null;
			if (oldRoot != null) {
				rPadding = oldRoot.getRepaintPadding();
				oldMIL = oldRoot.getMouseInteractionListeners();
			}

			// Every sub-shape lookup after this uses the new prefix, because names are always
			// built as prefix + base name.
			rootShape = AShapeUtil.createDefault(resizeHandles, getShapeNamePrefix());

			// While this is true, the setters below re-apply their current values even when
			// unchanged and fire no events.
			updating = true;

			// Set changes
			for (int i = 0; i < subShapeProperties.size(); i++) {
				// Triples are replayed in the order they were recorded, so a later setting of the
				// same shape and key overrides an earlier one. saveDetails false keeps the list
				// from growing, and a null pName fires no event.
				Object[] subShapeProps = (Object[]) subShapeProperties.get(i);
				setProperty((String) subShapeProps[0], (PropertyKey) subShapeProps[1], subShapeProps[2], null, false);
			}

			// Re-creates the title-underline interactions against the new root's outline and title
			// shapes.
			setMouseOverSummaryUnderline(mouseOverSummaryUnderline);

			// Only the disabled case is re-applied; when draggable is true, the new root's drag
			// command stays as createDefault made it.
			if (getDraggable() == false)
				setDraggable(false);
			// Re-applies the resize boxes and both resize place rects; the updating flag gets past
			// the equality check.
			setResizeHandles(resizeHandles);

			// Reset other changed stuff
			if (rPadding != null) rootShape.setRepaintPadding(rPadding);
			if (oldMIL != null) rootShape.setMouseInteractionListeners(oldMIL);

			// Registering the new root under the same context replaces the old root there.
			DefaultAShapeProvider.setShapeGlobally(rootShape, paintContext);

			updating = false;

			// Fired only after the whole rebuild is done and updating has been reset.
			firePropertyChange("shapeNamePrefix", oldVal, shapeNamePrefix);
		}
	}

	public int getResizeHandles() {
		return resizeHandles;
	}

	public void setResizeHandles(int resizeHandles) {
		// The updating check forces a re-apply during a prefix rebuild, even when the value is
		// unchanged.
		if (this.resizeHandles != resizeHandles || updating) {
			int oldVal = this.resizeHandles;
			this.resizeHandles = resizeHandles; // Bound

			// Falls back to the root when no prefixed "defaultOutline" sub-shape exists.
			AShape outline = getRoot().getSubShapeDeep(getShapeNamePrefix() + "defaultOutline");

			if (outline == null)
				outline = getRoot();

			AShapeUtil.setResizeBoxes(outline, resizeHandles, 4);
			// Both sides are refreshed because their default placement depends on resizeHandles.
			updateResizeRects(true);
			updateResizeRects(false);

			if (updating == false)
				firePropertyChange("resizeHandles", oldVal, resizeHandles);
		}
	}

	public PlaceRect getStartResizePlaceRect() {
		return startResizePlaceRect;
	}

	/** Can be set to make the left or top side be aligned to a value.
	 * @param startResizePlaceRect A <code>PlaceRect</code> or null for the default.
	 * @see #setResizeHandles(int)
	 */
	public void setStartResizePlaceRect(PlaceRect startResizePlaceRect) {
		PlaceRect oldVal = this.startResizePlaceRect;
		// The value is always re-applied and never compared with the old value, unlike
		// setResizeHandles.
		this.startResizePlaceRect = startResizePlaceRect;

		updateResizeRects(true);

		if (updating == false)
			firePropertyChange("startResizePlaceRect", oldVal, this.startResizePlaceRect);
	}

	public PlaceRect getEndResizePlaceRect() {
		return endResizePlaceRect;
	}
	public void setEndResizePlaceRect(PlaceRect endResizePlaceRect) {
		PlaceRect oldVal = this.endResizePlaceRect;
		this.endResizePlaceRect = endResizePlaceRect;

		updateResizeRects(false);

		if (updating == false)
			firePropertyChange("endResizePlaceRect", oldVal, this.endResizePlaceRect);
	}

	private void updateResizeRects(boolean startRect) {
		PlaceRect pr = (startRect ? startResizePlaceRect : endResizePlaceRect);

		AShape outline = getRoot().getSubShapeDeep(getShapeNamePrefix() + "defaultOutline");

		if (outline == null)
			outline = getRoot();

		if (pr == null) {
			// Default placement when no PlaceRect is set: with resizeHandles 1, vertical is false,
			// so the start side gets place 1 and the end side gets 3; with resizeHandles 0, they
			// get 2 and 4. Each default is an AbsRect with 4 as its second argument.
			boolean vertical = resizeHandles == 0;
			int alignPlace = (vertical == false ? 1 : 2);
			int outlinePlace = (startRect ? alignPlace : (vertical ? 4 : 3));

			pr = new AbsRect(outlinePlace, new Integer(4));
		}

		AShape[] subShapes = outline.getSubShapes();

		// Start and end handles are told apart only by the name prefix, and every matching
		// sub-shape of the outline gets the same PlaceRect.
		String marker = startRect ? "startResize@" : "endResize@";
		for (int i = 0; i < subShapes.length; i++) {

			String name = subShapes[i].getName();
			if (name != null && name.startsWith(marker)) {
				subShapes[i].setAttribute(AShape.A_PLACE_RECT, pr);
			}
		}
	}

	public int getPrimaryDimension() {
		// Primary dimension is an alias for resizeHandles, in both reading and writing.
		return getResizeHandles();
	}

	public void setPrimaryDimension(int dim) {
		setResizeHandles(dim);
	}

	public boolean getDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		// Returns early when unchanged, except during a rebuild, when the value must be pushed
		// onto the new root.
		if (draggable == getDraggable() && updating == false)
			return;

		// Finds the first interaction whose command is a DefaultCommand with value "dragPressed"
		// and toggles its enabled state. If none matches, only the field changes.
		for (java.util.Iterator it = getRoot().getInteractions().iterator(); it.hasNext();) {
			Interaction interaction = (Interaction) it.next();
			if (interaction.getCommandSet() instanceof DefaultCommand) {
				DefaultCommand dCom = (DefaultCommand) interaction.getCommandSet();
				if ("dragPressed".equals(dCom.getValue())) {
					dCom.setEnabled(draggable);
					break;
				}
			}
		}
		this.draggable = draggable;

		if (updating == false)
			firePropertyChange("draggable", Boolean.valueOf(!draggable), Boolean.valueOf(draggable));
	}

	public int getMouseOverSummaryUnderline() {
		return mouseOverSummaryUnderline;
	}

	/** If set to > 0 the title will be underlined by that amount of pixels when the mouse cursor is over the shape's outline.
	 * @param mouseOverSummaryUnderline The underline height in pixels.
	 */
	public void setMouseOverSummaryUnderline(int mouseOverSummaryUnderline) {
		// Same forced re-apply during a rebuild as in setResizeHandles.
		if (this.mouseOverSummaryUnderline != mouseOverSummaryUnderline || updating == true) {
			int oldVal = this.mouseOverSummaryUnderline;

			this.mouseOverSummaryUnderline = mouseOverSummaryUnderline;

			if (mouseOverSummaryUnderline > 0) {
				// Existing interactions are removed first, so repeated calls do not stack extra
				// enter/exit commands.
				if (summaryInteractions != null)
					getRoot().removeInteractions(summaryInteractions);

				// On enter over the prefixed outline, an override sets the title text's underline
				// height to the given pixels; on exit, the override is removed.
				summaryInteractions = AShapeUtil.addEnterExitCommands(
						getRoot().getSubShapeDeep(getShapeNamePrefix() + "defaultOutline"),
						new DefaultCommand(DefaultInteractionBroker.CMD_SET_OVERRIDE, AShape.A_UNDERLINE_HEIGHT,
								new Integer(mouseOverSummaryUnderline), getShapeNamePrefix() + "defaultTitleText"),
						new DefaultCommand(DefaultInteractionBroker.CMD_REMOVE_OVERRIDE, AShape.A_UNDERLINE_HEIGHT,
								null, getShapeNamePrefix() + "defaultTitleText"), false);
			} else if (summaryInteractions != null)
				getRoot().removeInteractions(summaryInteractions);

			if (updating == false)
				firePropertyChange("mouseOverSummaryUnderline", oldVal, mouseOverSummaryUnderline);
		}
	}

	private Object getProperty(String shapeName, PropertyKey pKey) {
		// A null shapeName reads the root itself. "defaultShadowShape" is not looked up by name:
		// it is the shape wrapped inside the prefixed "defaultShadow". Returns null when the shape
		// is missing.
		AShape shape = getRoot();
		if (shapeName != null) {
			if (shapeName.equals("defaultShadowShape")) {
				shape = getWrappedShadow();
			} else {
				shape = shape.getSubShapeDeep(getShapeNamePrefix() + shapeName);
			}
		}

		return (shape != null ? shape.getAttribute(pKey) : null);
	}

	/**
	 * Unlike getProperty, shapeName must not be null here, because it is compared with equals.
	 */
	private void setProperty(String shapeName, PropertyKey pKey, Object value, String pName, boolean saveDetails) {

		if (saveDetails == true)
			subShapeProperties.add(new Object[] {shapeName, pKey, value});

		// The old value is read before the write, so the change event carries the prior attribute.
		Object oldVal = getProperty(shapeName, pKey);

		AShape root = getRoot();
		if (root != null) {
			AShape shape;
			if (shapeName.equals("defaultShadowShape")) {
				shape = getWrappedShadow();
			} else {
				shape = root.getSubShapeDeep(getShapeNamePrefix() + shapeName);
			}

			if (shape != null) {
				// A missing target shape is skipped quietly, but the value stays recorded and an
				// event still fires.
				shape.setAttribute(pKey, value);
			}
		}

		DefaultAShapeProvider.setShapeGlobally(getRoot(), paintContext);

		// A null pName fires no event. Paired setters use this so that only their second write
		// fires, and the replay uses it too.
		if (pName != null)
			firePropertyChange(pName, oldVal, value);
	}

	private RootAShape getRoot() {
		// rootShape is assigned before the setProperty calls, so their own getRoot calls return it
		// instead of recursing. Both crop settings are recorded, so a prefix rebuild replays them.
		if (rootShape == null) {
			rootShape = AShapeUtil.createDefault(resizeHandles, getShapeNamePrefix());
			setProperty("defaultTitleText", AShape.A_CROP_TO_VISIBILITY_BOUNDS, Boolean.TRUE, "cropVisibility", true);
			setProperty("defaultMainText", AShape.A_CROP_TO_VISIBILITY_BOUNDS, Boolean.TRUE, "cropMainVisibility", true);
		}

		return rootShape;
	}

	private void invalidateShadowImage() {
		AShape shdw;
		AShape root = getRoot();
		// Only a FilterAShape caches an image; the shadow setters call this so the cached shadow
		// is redrawn with new settings.
		if (root != null && (shdw = root.getSubShapeDeep(getShapeNamePrefix() + "defaultShadow")) instanceof FilterAShape)
			((FilterAShape) shdw).invalidateCachedImage();
	}

	public String getPaintContext() {
		return paintContext;
	}

	public void setPaintContext(String paintContext) {
		// The instanceof test also guards null; whitespace-only contexts become null.
		if (paintContext instanceof String && paintContext.trim().length() == 0) paintContext = null;

		Object oldVal = this.paintContext;
		// The old context is unmapped only when it differs, so re-setting the same context keeps
		// its registration.
		if (MigUtil.equals(oldVal, paintContext) == false) {	// Unmap previous paint context
			DefaultAShapeProvider.setShapeGlobally(null, (String) oldVal);
		}

		// The root is registered before the field is updated; setProperty uses the field for later
		// registrations.
		DefaultAShapeProvider.setShapeGlobally(getRoot(), paintContext);

		this.paintContext = paintContext;

		firePropertyChange("paintContext", oldVal, paintContext);
	}

	public Boolean getTextKeepVisible() {
		return (Boolean) getProperty("defaultMainText", AShape.A_CROP_TO_VISIBILITY_BOUNDS);
	}

	public void setTextKeepVisible(Boolean boo) {
		setProperty("defaultMainText", AShape.A_CROP_TO_VISIBILITY_BOUNDS, boo, "textKeepVisible", true);
	}

	public Boolean getTitleKeepVisible() {
		return (Boolean) getProperty("defaultTitleText", AShape.A_CROP_TO_VISIBILITY_BOUNDS);
	}

	public void setTitleKeepVisible(Boolean boo) {
		setProperty("defaultTitleText", AShape.A_CROP_TO_VISIBILITY_BOUNDS, boo, "titleKeepVisible", true);
	}

	public Insets getRepaintPadding() {
		// Returns a clone, so changing the result does not alter the root's padding.
		return (Insets) getRoot().getRepaintPadding().clone();
	}

	public void setRepaintPadding(Insets ins) {
		// Not recorded in subShapeProperties; setShapeNamePrefix carries padding over to the new
		// root separately.
		Insets oldVal = getRepaintPadding();
		getRoot().setRepaintPadding(ins);
		firePropertyChange("repaintPadding", oldVal, ins);
	}

	public Cursor getMouseOverCursor() {
		return (Cursor) getProperty("defaultOutline", AShape.A_MOUSE_CURSOR);
	}

	public void setMouseOverCursor(Cursor mouseOverCursor) {
		setProperty("defaultOutline", AShape.A_MOUSE_CURSOR, mouseOverCursor, "mouseOverCursor", true);
	}

	public boolean[] getShadowPaintOptimization() {
		// Assumes the shadow has a SliceSpec; a null attribute would throw here.
		SliceSpec ss = (SliceSpec) getProperty("defaultShadow", FilterAShape.A_FILTER_SLICE_SPEC);
		return ss.getPaintedSlices();
	}

	public void setShadowPaintOptimization(boolean[] paintedSlices) {
		SliceSpec ss = (SliceSpec) getProperty("defaultShadow", FilterAShape.A_FILTER_SLICE_SPEC);
		// A new SliceSpec is built that keeps the cuts and paint type and replaces only the
		// painted slices, so the stored spec is never changed in place.
		ss = new SliceSpec(ss.getSliceCuts(), ss.getPaintType(), paintedSlices);
		setProperty("defaultShadow", FilterAShape.A_FILTER_SLICE_SPEC, ss, "shadowPaintOptimization", true);
		invalidateShadowImage();
	}

	public int getShadowSliceSize() {
		SliceSpec ss = (SliceSpec) getProperty("defaultShadow", FilterAShape.A_FILTER_SLICE_SPEC);
		// Only the top inset is read, because the setter always writes all four sides equal: size
		// 6 gives Insets(6, 6, 6, 6), and this returns 6.
		return ss.getSliceCuts().top;
	}

	public void setShadowSliceSize(int size) {
		SliceSpec ss = (SliceSpec) getProperty("defaultShadow", FilterAShape.A_FILTER_SLICE_SPEC);
		ss = new SliceSpec(new Insets(size, size, size, size), ss.getPaintType(), ss.getPaintedSlices());
		setProperty("defaultShadow", FilterAShape.A_FILTER_SLICE_SPEC, ss, "shadowSliceSize", true);
		invalidateShadowImage();
	}

	public Paint getShadowPaint() {
		// The shadow's paint, place rect and shape are read from the wrapped shape, not from
		// "defaultShadow" itself.
		return (Paint) getProperty("defaultShadowShape", AShape.A_PAINT);
	}

	public void setShadowPaint(Paint paint) {
		setProperty("defaultShadowShape", AShape.A_PAINT, paint, "shadowPaint", true);
		invalidateShadowImage();
	}

	public float getShadowBlurRadius() {
		Float obj = (Float) getProperty("defaultShadow", FeatherAShape.A_FEATHER_RADIUS);
		// A missing radius reads as 0.
		return obj != null ? obj.floatValue() : 0;
	}

	public void setShadowBlurRadius(float shadowBlurRadius) {
		setProperty("defaultShadow", FeatherAShape.A_FEATHER_RADIUS, new Float(shadowBlurRadius), "shadowBlurRadius", true);
		invalidateShadowImage();
	}

	public PlaceRect getShadowPlaceRect() {
		return (PlaceRect) getProperty("defaultShadowShape", AShape.A_PLACE_RECT);
	}

	public void setShadowPlaceRect(PlaceRect shadowPlaceRect) {
		setProperty("defaultShadowShape", AShape.A_PLACE_RECT, shadowPlaceRect, "shadowPlaceRect", true);
		invalidateShadowImage();
	}

	public double getShadowCornerRadius() {
		Shape shape = (Shape) getProperty("defaultShadowShape", AShape.A_SHAPE);
		// Any shape other than a RoundRectangle reads as radius 0.
		return shape instanceof RoundRectangle ? ((RoundRectangle) shape).getSourceOrgArcWidth() : 0;
	}

	public void setShadowCornerRadius(double cornerRadius) {
		// The radius is used as both arc width and arc height of a 1 by 1 RoundRectangle.
		Shape shape = new RoundRectangle(0, 0, 1, 1, cornerRadius, cornerRadius);
		setProperty("defaultShadowShape", AShape.A_SHAPE, shape, "shadowCornerRadius", true);
		invalidateShadowImage();
	}

	private AShape getWrappedShadow() {
		AShape shadow = getRoot().getSubShapeDeep(getShapeNamePrefix() + "defaultShadow");
		return shadow != null ? (AShape) shadow.getAttribute(AShape.A_WRAPPED_ASHAPE) : null;
	}

	public String getTitleTemplate() {
		return (String) getProperty("defaultTitleText", TextAShape.A_TEXT);
	}

	public void setTitleTemplate(String titleTemplate) {
		setProperty("defaultTitleText", AShape.A_TEXT, titleTemplate, "titleTemplate", true);
	}

	public String getTextTemplate() {
		return (String) getProperty("defaultMainText", TextAShape.A_TEXT);
	}

	public void setTextTemplate(String textTemplate) {
		setProperty("defaultMainText", AShape.A_TEXT, textTemplate, "textTemplate", true);
	}

	public int getAntiAlias() {
		Integer obj = (Integer) getProperty("defaultOutline", AShape.A_ANTI_ALIAS);
		// The value 0 stands for an absent attribute: the setter stores null for 0, and the getter
		// maps null back to 0.
		return obj != null ? obj.intValue() : 0;
	}

	public void setAntiAlias(int antiAlias) {
		Integer obj = (antiAlias == 0 ? (Integer) null : new Integer(antiAlias));
		// The outline and the background get the same value; only the second write fires the
		// "antiAlias" event.
		setProperty("defaultOutline", AShape.A_ANTI_ALIAS, obj, null, true);
		setProperty("defaultBackground", AShape.A_ANTI_ALIAS, obj, "antiAlias", true);
	}

	public int getTextAntiAlias() {
		Integer obj = (Integer) getProperty("defaultMainText", AShape.A_ANTI_ALIAS);
		// The value 9 plays the same role here that 0 plays for shape anti-aliasing: it is stored
		// as null and returned when the attribute is absent.
		return obj != null ? obj.intValue() : 9;
	}

	public void setTextAntiAlias(int antiAlias) {
		Integer obj = (antiAlias == 9 ? (Integer) null : new Integer(antiAlias));
		// Main text and title text share the setting; only the title write fires the event.
		setProperty("defaultMainText", AShape.A_ANTI_ALIAS, obj, null, true);
		setProperty("defaultTitleText", AShape.A_ANTI_ALIAS, obj, "textAntiAlias", true);
	}

	public Paint getTitleForeground() {
		return (Paint) getProperty("defaultTitleText", AShape.A_PAINT);
	}

	public void setTitleForeground(Paint p) {
		setProperty("defaultTitleText", AShape.A_PAINT, p , "titleForeground", true);
	}

	public Paint getTextForeground() {
		return (Paint) getProperty("defaultMainText", AShape.A_PAINT);
	}

	public void setTextForeground(Paint p) {
		setProperty("defaultMainText", AShape.A_PAINT, p, "textForeground", true);
	}

	public Paint getOutlinePaint() {
		return (Paint) getProperty("defaultOutline", AShape.A_PAINT);
	}

	public void setOutlinePaint(Paint p) {
		setProperty("defaultOutline", AShape.A_PAINT, p, "outlinePaint", true);
	}

	public PlaceRect getPlaceRect() {
		return (PlaceRect) getProperty("defaultContainer", AShape.A_PLACE_RECT);
	}

	public void setPlaceRect(PlaceRect p) {
		setProperty("defaultContainer", AShape.A_PLACE_RECT, p, "placeRect", true);
	}

	public PlaceRect getTextPlaceRect() {
		return (PlaceRect) getProperty("defaultMainText", AShape.A_PLACE_RECT);
	}

	public void setTextPlaceRect(PlaceRect p) {
		setProperty("defaultMainText", AShape.A_PLACE_RECT, p, "textPlaceRect", true);
	}

	public AtRefRangeNumber getTextAlignX() {
		return (AtRefRangeNumber) getProperty("defaultMainText", AShape.A_ALIGN_X);
	}

	public void setTextAlignX(AtRefRangeNumber alignX) {
		setProperty("defaultMainText", AShape.A_ALIGN_X, alignX, "textAlignX", true);
	}

	public AtRefRangeNumber getTextAlignY() {
		return (AtRefRangeNumber) getProperty("defaultMainText", AShape.A_ALIGN_Y);
	}

	public void setTextAlignY(AtRefRangeNumber alignY) {
		setProperty("defaultMainText", AShape.A_ALIGN_Y, alignY, "textAlignY", true);
	}

	public PlaceRect getTitlePlaceRect() {
		return (PlaceRect) getProperty("defaultTitleText", AShape.A_PLACE_RECT);
	}

	public void setTitlePlaceRect(PlaceRect p) {
		setProperty("defaultTitleText", AShape.A_PLACE_RECT, p, "titlePlaceRect", true);
	}

	public AtRefRangeNumber getTitleAlignX() {
		return (AtRefRangeNumber) getProperty("defaultTitleText", AShape.A_ALIGN_X);
	}

	public void setTitleAlignX(AtRefRangeNumber alignX) {
		setProperty("defaultTitleText", AShape.A_ALIGN_X, alignX, "titleAlignX", true);
	}

	public AtRefRangeNumber getTitleAlignY() {
		return (AtRefRangeNumber) getProperty("defaultTitleText", AShape.A_ALIGN_Y);
	}

	public void setTitleAlignY(AtRefRangeNumber alignY) {
		setProperty("defaultTitleText", AShape.A_ALIGN_Y, alignY, "titleAlignY", true);
	}

	public Font getTitleFont() {
		return (Font) getProperty("defaultTitleText", AShape.A_FONT);
	}

	public void setTitleFont(Font titleFont) {
		setProperty("defaultTitleText", AShape.A_FONT, titleFont, "titleFont", true);
	}

	public Font getTextFont() {
		return (Font) getProperty("defaultMainText", AShape.A_FONT);
	}

	public void setTextFont(Font textFont) {
		setProperty("defaultMainText", AShape.A_FONT, textFont, "textFont", true);
	}

	public Paint getBackground() {
		return (Paint) getProperty("defaultBackground", AShape.A_PAINT);
	}

	public void setBackground(Paint background) {
		setProperty("defaultBackground", AShape.A_PAINT, background, "background", true);
	}

	public PlaceRect getBackgroundPlaceRect() {
		return (PlaceRect) getProperty("defaultBackground", AShape.A_PLACE_RECT);
	}

	public void setBackgroundPlaceRect(PlaceRect ppr) {
		setProperty("defaultBackground", AShape.A_PLACE_RECT, ppr, "backgroundPlaceRect", true);
	}

	public float getOutlineStrokeWidth() {
		BasicStroke bs = (BasicStroke) getProperty("defaultOutline", AShape.A_STROKE);
		// Only the line width is read back; the setter replaces the stroke with a BasicStroke that
		// has default cap and join.
		return bs != null ? bs.getLineWidth() : 0;
	}

	public void setOutlineStrokeWidth(float outlineStrokeWidth) {
		setProperty("defaultOutline", AShape.A_STROKE, new BasicStroke(outlineStrokeWidth), "outlineStrokeWidth", true);
	}

	public double getCornerRadius() {
		Shape shape = (Shape) getProperty("defaultOutline", AShape.A_SHAPE);
		return shape instanceof RoundRectangle ? ((RoundRectangle) shape).getSourceOrgArcWidth() : 0;
	}

	public void setCornerRadius(double arcW) {
		RectangularShape outlineShape;
		RectangularShape bgrShape;
		// Radii of 0.001 or less, including negatives, give plain rectangles. Otherwise the
		// background arc is 4 smaller, with 0 as its floor: 10 gives outline 10 and background 6,
		// and 3 gives background 0.
		if (arcW > 0.001) {
			double arcW2 = Math.max(0, arcW - 4);
			outlineShape = new RoundRectangle(0, 0, 1, 1, arcW, arcW);
			bgrShape = new RoundRectangle(0, 0, 1, 1, arcW2, arcW2);
		} else {
			outlineShape = new Rectangle(0, 0, 1, 1);
			bgrShape = new Rectangle(0, 0, 1, 1);
		}

		// The background is written first without an event, and the outline write then fires the
		// single "cornerRadius" event.
		setProperty("defaultBackground", AShape.A_SHAPE, bgrShape, null, true);
		setProperty("defaultOutline", AShape.A_SHAPE, outlineShape, "cornerRadius", true);
	}

	public void addMouseInteractionListener(MouseInteractionListener listener) {
		// Listeners are attached to the current root; setShapeNamePrefix copies the listener set
		// onto a rebuilt root.
		getRoot().addMouseInteractionListener(listener);
	}

	public void addMouseInteractionListener(MouseInteractionListener listener, boolean removeAfterEvent) {
		getRoot().addMouseInteractionListener(listener, removeAfterEvent);
	}

	public void removeMouseInteractionListener(MouseInteractionListener listener) {
		getRoot().removeMouseInteractionListener(listener);
	}

// ------------------------------------ For Serializable ---------------------------------------

	private Object readResolve() throws ObjectStreamException {
		// Deserialization returns whatever IOUtil yields for this instance, which may be a
		// different object.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// XML is written only when the runtime class is exactly this one, so subclass instances
		// write nothing here. The class object is loaded once and cached in beanClass.
		if (getClass() == (beanClass == null ? (beanClass = loadClass("com.solterio.beans.ActivityAShapeBean")) : beanClass)) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The XML read from the stream is handed to IOUtil paired with this instance, for
		// readResolve to pick up.
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	private static final long serialVersionUID = 1;

	private static java.lang.Class beanClass;

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError and keeps the original as its cause.
	 */
	static java.lang.Class loadClass(String name) {
		try {
			return java.lang.Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
