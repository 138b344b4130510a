/*
 * Wraps a ThemeDateArea in a container whose side headers, corner panels and date-area decorators
 * all come from the date area's theme context. The constructor strips the area's existing
 * decorators, builds headers and corners, installs theme-driven decorators and registers for theme
 * changes. Decorators added here are tracked so each rebuild removes exactly those before adding
 * fresh ones. Theme changes rebuild headers for Headers keys, decorators for Decorators keys, and
 * both for multiKey. A context change is forwarded to the date area, which reloads itself, before
 * this container rebuilds its own parts.
 */
package com.solterio.calendar.datearea;

import com.solterio.ashape.AShapeUtil;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.decorators.DateSeparatorDecorator;
import com.solterio.calendar.decorators.EvenFieldFillDecorator;
import com.solterio.calendar.decorators.GridLineDecorator;
import com.solterio.calendar.decorators.HeaderAShapeGridDecorator;
import com.solterio.calendar.decorators.ImageDecorator;
import com.solterio.calendar.decorators.NoFitShapeDecorator;
import com.solterio.calendar.decorators.OccupiedDecorator;
import com.solterio.calendar.decorators.ThemeCellLabelDecorator;
import com.solterio.calendar.decorators.ThemeSelectionGridDecorator;
import com.solterio.calendar.grid.DefaultGridLineProvider;
import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.header.DateGridHeader;
import com.solterio.calendar.header.HeaderDecorationSpec;
import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.theme.Theme;
import com.solterio.theme.Themes;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.BackgroundPanel;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class ThemeDateAreaContainer extends DateAreaContainer implements PropertyChangeListener
{
    /**
     * Holds only the decorators this class installed on the date area, so setAutoDecorators can
     * remove them without touching decorators added by other code.
     */
    private final ArrayList decorators = new ArrayList();

    /**
     * Corner panels currently added, indexed like CORNERS, so each setHeaders call can remove the
     * previous ones before adding new panels.
     */
    private final JComponent[] headerCorners = new JComponent[4];

    public ThemeDateAreaContainer()
    {
        this((String) null);
    }

    public ThemeDateAreaContainer(String themeContext)
    {
        // Creates its own date area bound to the given context.
        this(new ThemeDateArea(themeContext));
    }

    public ThemeDateAreaContainer(ThemeDateArea themeDateArea)
    {
        super(themeDateArea);

        // We will reinstall decorators according to theme and context
        themeDateArea.removeDecorators();

        // The area's decorators were cleared just above, so after this sequence the area carries
        // only the theme's decorators.
        setHeaders();
        setAutoDecorators();

        registerWithTheme();
    }

    public String getThemeContext()
    {
        return ((ThemeDateArea) getDateArea()).getThemeContext();
    }

    public void setThemeContext(String themeContext)
    {
        String oldContext = getThemeContext();
        if (MigUtil.equals(oldContext, themeContext) == true)
            return;

        // The old listener is removed before the context changes, because registerWithTheme
        // afterwards only looks at the new context.
        Theme.removePropertyChangeListener(oldContext, this);

        ((ThemeDateArea) getDateArea()).setThemeContext(themeContext);
        registerWithTheme();

        recreateAll();
    }

    /**
     * Rebuilds only this container's headers and decorators; the date area's own reload is done by
     * its setThemeContext.
     */
    public void recreateAll()
    {
        setHeaders();
        setAutoDecorators();

        revalidate();
        repaint();
    }

    /**
     * Uses the same registration rule as ThemeDateArea.reloadFromTheme, driven by the
     * autoReloadFromTheme flag.
     */
    protected void registerWithTheme()
    {
        String context = getThemeContext();

        Theme theme = Themes.getTheme(context);
        if (theme.getBool("Generic/autoReloadFromTheme") == true)
            theme.addPropertyChangeListener(this, true);
        else
            Theme.removePropertyChangeListener(context, this);
    }

    protected void setHeaders()
    {
        ThemeDateArea themeDateArea = (ThemeDateArea) getDateArea();

        CalendarTheme theme = (CalendarTheme) Themes.getTheme(getThemeContext());

        // The side index selects both the theme sub-folder key and the row of SIDES used for
        // placement.
        for (int side = 0; side < SIDES.length; side++) {
            String sideKey = CalendarTheme.N_W_S_E_SUB_FOLDER_KEYS[side];

            List<CellDecorationRow> schemeList = theme.getList("Headers/" + sideKey + "CellDecorationRows#", true);

            // expandToCorner picks the column of SIDES for this side, choosing the placement
            // constant passed to setHeader.
            int expandToCorn = theme.getInt("Headers/" + sideKey + "expandToCorner");

            // A side without decoration rows gets a null header, which replaces any header built
            // earlier for that side.
            if (schemeList == null || schemeList.size() == 0) {
                setHeader(null, SIDES[side][expandToCorn]);
                continue;
            }

            CellDecorationRow[] cellDecorationRows = schemeList.toArray(new CellDecorationRow[schemeList.size()]);

            List<GridLineRepetition> primList = theme.getList("Headers/" + sideKey + "GridLines/PrimaryDim#", true);
            List<GridLineRepetition> secList = theme.getList("Headers/" + sideKey + "GridLines/SecondaryDim#", true);

            DefaultGridLineProvider primLineProv = new DefaultGridLineProvider(primList.toArray(new GridLineRepetition[primList.size()]));
            DefaultGridLineProvider secLineProv = new DefaultGridLineProvider(secList.toArray(new GridLineRepetition[secList.size()]));

            Integer rotInt = theme.getInteger("Headers/" + sideKey + "labelRotation");
            // Rotation defaults to 1 when the theme has no labelRotation value.
            int rot = rotInt != null ? rotInt.intValue() : 1;

            boolean antiAlias = theme.getBool("Headers/" + sideKey + "antiAlias");
            int antiAliasInt = antiAlias == true ? 9 : 1;

            HeaderDecorationSpec cellRenderScheme = new HeaderDecorationSpec(cellDecorationRows,
                    rot, antiAliasInt);

            GridLineSpecification spec = new GridLineSpecification(primLineProv, secLineProv);

            DateGridHeader dateGridHeader = new DateGridHeader(themeDateArea, spec,
                    cellRenderScheme.getRangeTypes(), cellRenderScheme.getSizes(), side + 1);

            dateGridHeader.setMouseOverEffectsEnabled(cellRenderScheme.hasMouseEffects());

            dateGridHeader.addDecorator(new HeaderAShapeGridDecorator(dateGridHeader, 150, cellRenderScheme, theme.getLocale()));
            dateGridHeader.addDecorator(new GridLineDecorator(dateGridHeader, 100, 9999));

            dateGridHeader.setBackgroundPaint(theme.getPaint("Headers/" + sideKey + "background"));

            setHeader(dateGridHeader, SIDES[side][expandToCorn]);
        }

        // Removes the previous corner panel first, so repeated calls do not stack panels in the
        // same corner.
        for (int i = 0; i < CORNERS.length; i++) {
            if (headerCorners[i] != null)
                remove(headerCorners[i]);

            Paint p = theme.getPaint("Headers/Corners/" + CalendarTheme.CORNER_SUB_FOLDER_KEYS[i] + "background");
            // Without a background paint no panel is added and the slot is set to null, so the
            // next rebuild has nothing stale to remove.
            if (p != null) {
                BackgroundPanel pan = new BackgroundPanel();
                pan.setBackgroundPaint(p);
                addComponent(pan, CORNERS[i]);
                headerCorners[i] = pan;
            } else {
                headerCorners[i] = null;
            }
        }
    }

    /**
     * Each decorator is built only when its installInLayer key holds an integer, and that integer
     * becomes its layer; some also need further keys before they are created.
     */
    protected void setAutoDecorators()
    {
        ThemeDateArea themeDateArea = (ThemeDateArea) getDateArea();
        String personal = getThemeContext();

        CalendarTheme theme = (CalendarTheme) Themes.getTheme(personal);

        // The previously installed decorators are removed from the area before the list is
        // cleared; reversing these steps would leave them on the area.
        themeDateArea.removeDecorators(decorators);
        decorators.clear();

        Integer layer = theme.getInteger("Decorators/Image/installInLayer");
        if (layer != null)  {
            PlaceRect bounds = theme.getPlaceRect("Decorators/Image/bounds");
            XtdImage image = (XtdImage) theme.getValue("Decorators/Image/image");
            // A layer alone is not enough: both bounds and image must be present or no image
            // decorator is created.
            if (bounds != null && image != null) {
                boolean repeat = theme.getBool("Decorators/Image/repeat");
                decorators.add(new ImageDecorator(layer.intValue(), image, bounds, repeat));
            }
        }

        layer = theme.getInteger("Decorators/Dividers/installInLayer");
        if (layer != null)  {
            Integer rangeType = theme.getInteger("Decorators/Dividers/rangeType");
            Paint p = theme.getPaint("Decorators/Dividers/foreground");
            if (rangeType != null && p != null)  {
                Integer maxPaintW = theme.getInteger("Decorators/Dividers/maxPaintWidth");
                // Without a maxPaintWidth the divider decorator gets 9999.
                int maxW = maxPaintW != null ? maxPaintW.intValue() : 9999;
                decorators.add(new DateSeparatorDecorator(themeDateArea, layer.intValue(), rangeType.intValue(), p, maxW));
            }
        }

        layer = theme.getInteger("Decorators/CellLabel/installInLayer");
        if (layer != null)
           decorators.add(new ThemeCellLabelDecorator(themeDateArea, layer.intValue(), personal));

        layer = theme.getInteger("Decorators/Selection/installInLayer");
        if (layer != null)
           decorators.add(new ThemeSelectionGridDecorator(themeDateArea, layer.intValue(), personal));

        layer = theme.getInteger("Decorators/GridLines/installInLayer");
        if (layer != null)  {
            Integer maxPaintW = theme.getInteger("Decorators/GridLines/maxPaintWidth");
            int maxW = maxPaintW != null ? maxPaintW.intValue() : 9999;
           decorators.add(new GridLineDecorator(themeDateArea, layer.intValue(), maxW));
        }

        layer = theme.getInteger("Decorators/ActivityViews/installInLayer");
        if (layer != null)  {
            // Both of these are inner-class instances bound to this particular date area.
            decorators.add(themeDateArea.new ActivityViewDecorator(layer.intValue()));
        }

        layer = theme.getInteger("Decorators/MultiSelectRectangleDecorator/installInLayer");
        if (layer != null)  {
            decorators.add(themeDateArea.new MultiSelectRectangleDecorator(layer.intValue()));
        }

        layer = theme.getInteger("Decorators/NoFit/installInLayer");
        if (layer != null)  {
            // The no-fit decorator uses a default shape created here, not one read from the theme.
            RootAShape ns = AShapeUtil.createDefaultNoFitShape("NoFitShape");
            decorators.add(new NoFitShapeDecorator(themeDateArea, layer.intValue(), ns));
        }

        layer = theme.getInteger("Decorators/Occupied/installInLayer");
        if (layer != null)  {
            Paint paint = theme.getPaint("Decorators/Occupied/fill");
            Paint notFoundPaint = theme.getPaint("Decorators/Occupied/notFill");
            Paint outline = theme.getPaint("Decorators/Occupied/outline");
            PlaceRect bounds = theme.getPlaceRect("Decorators/Occupied/bounds");
            boolean merge = theme.getBool("Decorators/Occupied/mergeOverlapping");
            Integer round = theme.getInteger("Decorators/Occupied/roundToRange");

            OccupiedDecorator occDec = new OccupiedDecorator(themeDateArea, layer.intValue(),
                    paint, notFoundPaint, outline, bounds, merge);
            // roundToRange may be null and is passed on unchanged.
            occDec.setRoundToRangeType(round);

            decorators.add(occDec);
        }

        layer = theme.getInteger("Decorators/EvenFill/installInLayer");
        if (layer != null)  {
            Integer rangeType = theme.getInteger("Decorators/EvenFill/rangeType");
            Paint p = theme.getPaint("Decorators/EvenFill/paint");
            if (rangeType != null && p != null)  {
                decorators.add(new EvenFieldFillDecorator(themeDateArea, layer.intValue(), rangeType.intValue(), p));
            }
        }

        // All decorators built in this call are added to the area together at the end.
        themeDateArea.addDecorators(decorators);
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        // Events from any other source are ignored.
        if (pce.getSource() == Themes.getTheme(getThemeContext())) {
            String property = pce.getPropertyName();
            // multiKey is treated as a change to everything, so it rebuilds both headers and
            // decorators.
            boolean all = property.equals("multiKey");
            boolean header = property.startsWith("Headers/");
            boolean decorator = property.startsWith("Decorators/");

            if (header || all)
                setHeaders();

            if (decorator || all)
                setAutoDecorators();

            // Layout and repaint are requested only when something was rebuilt.
            if (decorator || header || all) {
                revalidate();
                repaint();
            }

            // Re-checked after each event, so turning autoReloadFromTheme off removes this
            // listener.
            registerWithTheme();
        }
    }
}
