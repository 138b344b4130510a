/*
 * Drives a calendar date area entirely from the theme registered under one context string in
 * Themes. The constructor installs a default CalendarTheme when that context has none, loads the
 * structural Startup keys, then the Generic, Feel and Layouts keys, and finally sets a visible
 * date range starting at the current time. While the theme's autoReloadFromTheme flag is set, this
 * object listens to the theme. Each change from that theme reloads the non-structural settings,
 * and Grid, Decorators, Layouts or multiKey changes also invalidate the grid. Grid layouts and
 * grid lines are built on demand from theme lists chosen by dimension.
 */
package com.solterio.calendar.datearea;

import com.solterio.calendar.grid.DefaultGridDimensionLayout;
import com.solterio.calendar.grid.DefaultGridLineProvider;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.grid.GridDimensionLayout;
import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.grid.GridSegmentSpec;
import com.solterio.calendar.layout.ActivityLayoutBroker;
import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.theme.Theme;
import com.solterio.theme.Themes;
import com.solterio.util.KeySequence;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.BoundaryRounder;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ThemeDateArea extends DefaultDateArea
{
    /**
     * Context key used for every Themes lookup in this class; the no-argument constructor passes
     * null, which is then used as the key.
     */
    protected String themeContext;

    /**
     * Both debug flags are refreshed by reloadFromTheme from the Generic/Debug keys.
     */
    private boolean outlineClipBounds = false; // For debugging painting
    private boolean repaintAll = false; // For debugging painting

    public ThemeDateArea()
    {
        this(null);
    }

    public ThemeDateArea(String themeContext)
    {
        this.themeContext = themeContext;

        // A theme is installed only when the context has none, so the CalendarTheme casts and key
        // lookups below and in the reload methods find a theme.
        if (Themes.hasTheme(themeContext) == false)
            Themes.setTheme(themeContext, new CalendarTheme());

        // The structural settings (wrap boundary, primary dimension and cell type) are applied
        // before the behaviour settings and before the first visible range is set.
        reloadStartupStructureFromTheme();
        reloadFromTheme();

        CalendarTheme theme = (CalendarTheme) Themes.getTheme(themeContext);

        int rangeType = theme.getInt("Startup/VisualRange/rangeType");
        int count = theme.getInt("Startup/VisualRange/count");
        AtRefRangeNumber align = (AtRefRangeNumber) theme.getValue("Startup/VisualRange/align");
        TimeZone tz = (TimeZone) theme.getValue("Generic/timeZone");
        Locale locale = (Locale) theme.getValue("Generic/locale");

        // The initial range is anchored at the current time and sized by the startup range type
        // and count, with the theme's alignment, time zone and locale.
        ImmutableDateRange r = new ImmutableDateRange(System.currentTimeMillis(), rangeType, count, align, tz, locale);
        setVisibleDateRange(r);
    }

    /**
     * Reads only the Startup keys; propertyChange never calls this, so edits to these keys take
     * effect only through recreateAll or setThemeContext.
     */
    public void reloadStartupStructureFromTheme()
    {
        CalendarTheme theme = (CalendarTheme) Themes.getTheme(themeContext);

        // Sets layout data
        setWrapBoundary(theme.getInteger("Startup/SecondaryDim/wrapBoundary"));
        setWrapBoundaryCount(theme.getInt("Startup/SecondaryDim/wrapBoundaryCount"));
        setPrimaryDimension(theme.getInt("Startup/PrimaryDim/direction"));
        setPrimaryDimensionCellType(theme.getInt("Startup/PrimaryDim/cellType"));
        setPrimaryDimensionCellTypeCount(theme.getInt("Startup/PrimaryDim/typeCount"));
    }

    /**
     * Called by the constructor, by recreateAll and on every change event from the current theme,
     * so each setter here must tolerate being reapplied.
     */
    public void reloadFromTheme()
    {
        Theme theme = Themes.getTheme(themeContext);

        // Listener registration is re-evaluated on each reload, so turning autoReloadFromTheme off
        // through a theme change unregisters this area.
        if (theme.getBool("Generic/autoReloadFromTheme") == true)
            theme.addPropertyChangeListener(this, true);
        else
            Theme.removePropertyChangeListener(themeContext, this);

        setExpandDateRangeKeySequence((KeySequence) theme.getValue("Feel/Selection/expandRangeKey"));
        setSelectDateRangeKeySequence((KeySequence) theme.getValue("Feel/Selection/selectRangeKey"));

        // Without a boundary the previously installed selection rounder is left unchanged.
        Integer boundary = theme.getInteger("Feel/Selection/boundary");
        if (boundary != null) {
            Integer min = theme.getInteger("Feel/Selection/minCount");
            Integer max = theme.getInteger("Feel/Selection/maxCount");
            Integer cut = theme.getInteger("Feel/Selection/cutAlignment");

            // Keeps min no greater than max, e.g. minCount 5 and maxCount 3 give a rounder with
            // min 3 and max 3.
            if (min != null && max != null && min.intValue() > max.intValue())
                min = max;

            setSelectionRounder(new BoundaryRounder(boundary.intValue(), true, true, false, min, max, cut));
        }

        setMultiSelectKeySequence((KeySequence) theme.getValue("Feel/Activity/multiSelectKey"));
        setMultiSelectLive(theme.getBool("Feel/Activity/multiSelectLive"));

        setBackgroundPaint(theme.getPaint("Generic/background"));
        setSnapToMillis(theme.getLong("Feel/Activity/snapToMillis"));
        setFallbackSnapToMillis(theme.getLong("Feel/Activity/fallbackSnapToMillis"));
        setNoSnapKeySequence((KeySequence) theme.getValue("Feel/Activity/noSnapKey"));

        setSelectionType(theme.getInt("Feel/Selection/type"));

        // Set the orders acording to theme
        if (theme.getBool("Feel/Activity/Order/Layout/autoInstall") == true)  {
            int mouseOverBoost = theme.getInt("Feel/Activity/Order/Layout/mouseOverBoost");
            int selectedBoost = theme.getInt("Feel/Activity/Order/Layout/selectedBoost");
            setActViewLayoutOrderComparator(new DefaultDateArea.StateOrderComparator(mouseOverBoost, selectedBoost));
        }

        if (theme.getBool("Feel/Activity/Order/Painting/autoInstall") == true)  {
            int mouseOverBoost = theme.getInt("Feel/Activity/Order/Painting/mouseOverBoost");
            int selectedBoost = theme.getInt("Feel/Activity/Order/Painting/selectedBoost");
            setActViewPaintOrderComparator(new DefaultDateArea.StateOrderComparator(mouseOverBoost, selectedBoost));
        }

        if (theme.getBool("Feel/Activity/Order/Events/autoInstall") == true)  {
            int mouseOverBoost = theme.getInt("Feel/Activity/Order/Events/mouseOverBoost");
            int selectedBoost = theme.getInt("Feel/Activity/Order/Events/selectedBoost");
            setActViewEventOrderComparator(new DefaultDateArea.StateOrderComparator(mouseOverBoost, selectedBoost));
        }

        setActivityLayoutBroker( (ActivityLayoutBroker) theme.getValue("Layouts/layoutBroker"));
        setActivityLayouts(theme.getList("Layouts/AutoInstall#", true));

        setRepaintCellExpand(theme.getInsets("Generic/cellRepaintPadding"));

        setActivitiesSupported(theme.getBool("Generic/activitiesSupported"));

        outlineClipBounds = theme.getBool("Generic/Debug/outlineClipBounds");
        repaintAll = theme.getBool("Generic/Debug/repaintAll");
    }

    /**
     * Full rebuild including the Startup keys, followed by a grid invalidation so the new
     * structure is laid out again.
     */
    public void recreateAll()
    {
        reloadStartupStructureFromTheme();
        reloadFromTheme();
        invalidateGrid();
    }

    public String getThemeContext()
    {
        return themeContext;
    }

    public void setThemeContext(String themeContext)
    {
        // Setting the same context again returns without reloading or touching listeners.
        if (MigUtil.equals(this.themeContext, themeContext) == true)
            return;

        // Unregisters from the old context's theme first; recreateAll then re-registers with the
        // new theme through reloadFromTheme if its auto-reload flag is set.
        Theme.removePropertyChangeListener(this.themeContext, this);

        this.themeContext = themeContext;
        recreateAll();
    }

    // ******************************************************
    // ********************* Overrides **********************
    // ******************************************************

    protected void paintComponent(Graphics g)
    {
        // The debug outline is drawn after normal painting so it sits on top; width and height are
        // reduced by one so the rectangle stays inside the clip.
        super.paintComponent(g);

        if (outlineClipBounds == true) {
            Graphics2D g2 = (Graphics2D) g;
            Paint paint = g2.getPaint();
            g2.setColor(Color.BLUE);
            Rectangle r = g2.getClipBounds();
            g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);
            // Restores the caller's paint so painting after this method is not blue.
            g2.setPaint(paint);
        }
    }

    /**
     * Repaints the specified rectangle, or the whole component when the theme's debug "repaintAll" flag is set.
     */
    public void repaint(long tm, int x, int y, int width, int height)
    {
        if (repaintAll == true)
            super.repaint(tm, getX(), getY(), getWidth(), getHeight());
        else
            super.repaint(tm, x, y, width, height);
    }

    /**
     * Dimension 0 reads expandPrimaryDim and any other value reads expandSecondaryDim; the same
     * index selects the segment list key and the expected cell count, e.g. dimension 1 uses
     * SEGMENT_SUB_LIST_KEYS[1] and getExpectedCellCount()[1].
     */
    public GridDimensionLayout createLayout(Grid grid, int dimension)
    {
        String key = "Grid/Segments/" + CalendarTheme.SEGMENT_SUB_LIST_KEYS[dimension];

        Theme theme = Themes.getTheme(themeContext);
        List<GridSegment> segments = theme.getList(key, true);
        GridSegmentSpec segmentSpec =
                new GridSegmentSpec(segments.toArray(new GridSegment[segments.size()]), getExpectedCellCount()[dimension]);

        key = dimension == 0 ? "Grid/Segments/expandPrimaryDim" : "Grid/Segments/expandSecondaryDim";
        boolean expand = theme.getBool(key);

        return new DefaultGridDimensionLayout(dimension, segmentSpec, getSubGridRowLayout(), expand);
    }

    public GridLineSpecification createSpecification(DateArea area)
    {
        // A dimension whose theme list is empty leaves its provider null, and that null is passed
        // on to GridLineSpecification.
        DefaultGridLineProvider[] lineProviders = new DefaultGridLineProvider[3];

        for (int i = 0; i < 3; i++) {
            String key = "Grid/GridLines/" + CalendarTheme.GRIDLINE_DIM_SUB_LIST_KEYS[i];
            List<GridLineRepetition> grlList = Themes.getTheme(themeContext).getList(key, true);

            if (grlList.size() > 0) {
                GridLineRepetition[] grls = grlList.toArray(new GridLineRepetition[grlList.size()]);
                lineProviders[i] = new DefaultGridLineProvider(grls);
            }
        }

        return new GridLineSpecification(lineProviders[0], lineProviders[1], lineProviders[2]);
    }

    // ************************************************************
    // *********************** propertyChange *********************
    // ************************************************************

    public void propertyChange(PropertyChangeEvent pce)
    {
        // Events from any other source are handled by the superclass.
        if (pce.getSource() == Themes.getTheme(themeContext)) {

            reloadFromTheme();

            // Every change reloads the settings, but only multiKey and the Grid, Decorators and
            // Layouts prefixes force the grid to be rebuilt.
            String property = pce.getPropertyName();
            if (property.equals("multiKey") || property.startsWith("Grid/") || property.startsWith("Decorators/") ||
                    property.startsWith("Layouts/"))
                invalidateGrid();
        } else {
            super.propertyChange(pce);
        }
    }
}
