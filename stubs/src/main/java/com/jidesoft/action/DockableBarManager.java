// Stand-in for the commercial JIDE action package's DockableBarManager: places the dockable bars of a frame on its sides around the main container.
package com.jidesoft.action;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DockableBarManager {
    private final RootPaneContainer rootPaneContainer;
    private final Container host;
    private final JPanel mainContainer = new JPanel(new BorderLayout());
    private final Map<String, DockableBar> bars = new LinkedHashMap<String, DockableBar>();
    private final List<Component> areas = new ArrayList<Component>();
    private String profileKey;
    private boolean useFrameBounds;
    private boolean useFrameState;
    private boolean loading;

    /** Bars go on the sides of host, whose centre is the main container. */
    public DockableBarManager(RootPaneContainer rootPaneContainer, Container host) {
        this.rootPaneContainer = rootPaneContainer;
        this.host = host;
        host.setLayout(new BorderLayout());
        host.add(mainContainer, BorderLayout.CENTER);
    }

    public RootPaneContainer getRootPaneContainer() {
        return rootPaneContainer;
    }

    /** The container for the content between the bars. */
    public Container getMainContainer() {
        return mainContainer;
    }

    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    public String getProfileKey() {
        return profileKey;
    }

    public void setUseFrameBounds(boolean useFrameBounds) {
        this.useFrameBounds = useFrameBounds;
    }

    public boolean isUseFrameBounds() {
        return useFrameBounds;
    }

    public void setUseFrameState(boolean useFrameState) {
        this.useFrameState = useFrameState;
    }

    public boolean isUseFrameState() {
        return useFrameState;
    }

    public void addDockableBar(DockableBar bar) {
        bars.put(bar.getKey(), bar);
        if (!loading) {
            layoutBars();
        }
    }

    public DockableBar getDockableBar(String key) {
        return bars.get(key);
    }

    /** Bars added from now on are placed when the layout is loaded. */
    public void beginLoadLayoutData() {
        loading = true;
    }

    /** Places the bars where their own settings say. */
    public void loadLayoutData() {
        // Unlike JIDE, whose loadLayoutData reads a layout saved under the profile key, this stub
        // reads nothing saved and only places the bars by their own settings; the profile key and
        // the frame bounds and state flags are stored but never used.
        loading = false;
        layoutBars();
    }

    /**
     * Places the bars as the layout document says: an element whose "key" attribute names a bar may give its
     * "side" (top, left, bottom, right), "index", "subindex" and "visible"; other bars keep their own settings.
     */
    public void loadInitialLayout(org.w3c.dom.Document document) {
        if (document != null) {
            NodeList all = document.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                DockableBar bar = bars.get(e.getAttribute("key"));
                if (bar == null) {
                    continue;
                }
                Properties p = new Properties();
                for (String name : new String[]{"side", "index", "subindex", "visible"}) {
                    if (e.hasAttribute(name)) {
                        p.setProperty("bar." + bar.getKey() + "." + name, e.getAttribute(name));
                    }
                }
                readState(p);
            }
        }
        loadLayoutData();
    }

    private static final String[] SIDES = {null, "top", "left", "bottom", "right"};

    /** Writes where each bar is, for a saved layout. */
    public void writeState(Properties p) {
        for (DockableBar bar : bars.values()) {
            String prefix = "bar." + bar.getKey() + ".";
            p.setProperty(prefix + "side", SIDES[Math.max(1, Math.min(4, bar.getInitSide()))]);
            p.setProperty(prefix + "index", String.valueOf(bar.getInitIndex()));
            p.setProperty(prefix + "subindex", String.valueOf(bar.getInitSubindex()));
            p.setProperty(prefix + "visible", String.valueOf(bar.isVisible()));
        }
    }

    /** Takes over where the bars named in p are. */
    public void readState(Properties p) {
        for (DockableBar bar : bars.values()) {
            String prefix = "bar." + bar.getKey() + ".";
            String side = p.getProperty(prefix + "side");
            for (int s = 1; s < SIDES.length; s++) {
                if (SIDES[s].equalsIgnoreCase(side)) {
                    bar.setInitSide(s);
                }
            }
            try {
                if (p.getProperty(prefix + "index") != null) {
                    bar.setInitIndex(Integer.parseInt(p.getProperty(prefix + "index").trim()));
                }
                if (p.getProperty(prefix + "subindex") != null) {
                    bar.setInitSubindex(Integer.parseInt(p.getProperty(prefix + "subindex").trim()));
                }
            } catch (NumberFormatException e) {
                // the bar keeps its place
            }
            if (p.getProperty(prefix + "visible") != null && bar.isHidable()) {
                bar.setVisible(Boolean.parseBoolean(p.getProperty(prefix + "visible").trim()));
            }
        }
        if (!loading) {
            layoutBars();
        }
    }

    /** Puts the bars in rows on their sides, by index and subindex. */
    public void layoutBars() {
        for (Component area : areas) {
            host.remove(area);
        }
        areas.clear();
        String[] constraints = {null, BorderLayout.NORTH, BorderLayout.WEST, BorderLayout.SOUTH, BorderLayout.EAST};
        for (int side = 1; side <= 4; side++) {
            final boolean vertical = side == SwingConstants.LEFT || side == SwingConstants.RIGHT;
            Map<Integer, List<DockableBar>> rows = new java.util.TreeMap<Integer, List<DockableBar>>();
            for (DockableBar bar : bars.values()) {
                int barSide = bar.getInitSide() < 1 || bar.getInitSide() > 4 ? SwingConstants.TOP : bar.getInitSide();
                if (barSide == side) {
                    List<DockableBar> row = rows.get(bar.getInitIndex());
                    if (row == null) {
                        row = new ArrayList<DockableBar>();
                        rows.put(bar.getInitIndex(), row);
                    }
                    row.add(bar);
                }
            }
            if (rows.isEmpty()) {
                continue;
            }
            JPanel area = new JPanel();
            area.setLayout(new BoxLayout(area, vertical ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
            for (List<DockableBar> row : rows.values()) {
                Collections.sort(row, new Comparator<DockableBar>() {
                    public int compare(DockableBar a, DockableBar b) {
                        return a.getInitSubindex() - b.getInitSubindex();
                    }
                });
                JPanel line = new JPanel();
                boolean stretch = row.size() == 1 && row.get(0).isStretch();
                if (stretch) {
                    line.setLayout(new BorderLayout());
                } else if (vertical) {
                    line.setLayout(new BoxLayout(line, BoxLayout.Y_AXIS));
                } else {
                    line.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
                }
                for (DockableBar bar : row) {
                    bar.setOrientation(vertical ? JToolBar.VERTICAL : JToolBar.HORIZONTAL);
                    line.add(bar);
                }
                area.add(line);
            }
            host.add(area, constraints[side]);
            areas.add(area);
        }
        host.validate();
        host.repaint();
    }

    /** Gives the bars and the frame the current look and feel. */
    public void updateComponentTreeUI() {
        for (DockableBar bar : bars.values()) {
            SwingUtilities.updateComponentTreeUI(bar);
        }
        SwingUtilities.updateComponentTreeUI(host);
    }
}
