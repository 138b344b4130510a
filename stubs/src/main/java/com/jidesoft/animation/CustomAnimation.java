// Stand-in for the commercial JIDE animation package's CustomAnimation: fades a window in or out, sliding it toward a compass direction.
package com.jidesoft.animation;

import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;
import javax.swing.Timer;

public class CustomAnimation {
    /** Type of an animation that shows a window. */
    public static final int TYPE_ENTRANCE = 0;
    /** Type of an animation that hides a window. */
    public static final int TYPE_EXIT = 1;

    private int type = TYPE_ENTRANCE;
    private int effect;
    private int smoothness = 50;
    private int speed = 10;
    private int direction;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** 0 only fades; any other effect also slides the window toward the direction. */
    public void setEffect(int effect) {
        this.effect = effect;
    }

    /** The number of frames is smoothness / 5, at least 2. */
    public void setSmoothness(int smoothness) {
        this.smoothness = smoothness;
    }

    /** Milliseconds between frames. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** A SwingConstants compass direction to slide toward, or 0 for none. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Plays the animation on the window, then runs done (if any). */
    public void play(final Window window, final Runnable done) {
        final int frames = Math.max(2, smoothness / 5);
        final Point start = window.getLocation();
        final boolean translucent = window.getGraphicsConfiguration() != null && window.getGraphicsConfiguration().getDevice()
                .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
        final Timer timer = new Timer(Math.max(1, speed), null);
        timer.addActionListener(new ActionListener() {
            int frame;

            public void actionPerformed(ActionEvent e) {
                frame++;
                float progress = Math.min(1f, frame / (float) frames);
                float shown = type == TYPE_EXIT ? 1 - progress : progress;
                try {
                    if (translucent) {
                        window.setOpacity(Math.max(0f, Math.min(1f, shown)));
                    }
                } catch (RuntimeException ex) {
                    // a decorated window keeps its opacity
                }
                int distance = effect == 0 ? 0 : (int) ((1 - shown) * window.getHeight());
                window.setLocation(start.x + dx() * distance, start.y + dy() * distance);
                if (frame >= frames) {
                    timer.stop();
                    window.setLocation(start);
                    if (done != null) {
                        done.run();
                    }
                }
            }
        });
        timer.start();
    }

    private int dx() {
        switch (direction) {
            case SwingConstants.NORTH_EAST:
            case SwingConstants.EAST:
            case SwingConstants.SOUTH_EAST:
                return 1;
            case SwingConstants.NORTH_WEST:
            case SwingConstants.WEST:
            case SwingConstants.SOUTH_WEST:
                return -1;
            default:
                return 0;
        }
    }

    private int dy() {
        switch (direction) {
            case SwingConstants.NORTH_EAST:
            case SwingConstants.NORTH:
            case SwingConstants.NORTH_WEST:
                return -1;
            case SwingConstants.SOUTH_EAST:
            case SwingConstants.SOUTH:
            case SwingConstants.SOUTH_WEST:
                return 1;
            default:
                return 0;
        }
    }
}
