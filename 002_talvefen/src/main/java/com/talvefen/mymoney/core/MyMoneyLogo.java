/*
 * Shows a looping logo movie centred in a transparent panel. The constructor builds a media player
 * from a bundled movie resource and, only if that succeeds, puts the player's visual component in
 * the centre cell. It also adds a listener that schedules a replay on repeatTimer whenever the
 * media ends. When the panel joins a window, addNotify hooks the window's closing event and starts
 * playback through a fresh timer. removeNotify, or the window closing, cancels that timer and sets
 * it to null, which stops further replays. main shows the logo alone in a frame for testing.
 */
package com.talvefen.mymoney.core;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.io.ByteBufferDataSource;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.Time;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MyMoneyLogo extends JPanel
{
    Player player;
    Timer repeatTimer;

    /**
     * Play an animated video 
     */
    public MyMoneyLogo()
    {
        // Three columns and three rows: a fixed 240px by 60px centre cell sits between gaps that
        // grow, so the movie stays centred as the panel resizes.
        super(new FormLayout("FILL:4DLU:GROW(1.0),CENTER:240PX:NONE,FILL:4DLU:GROW(1.0)", "CENTER:4DLU:GROW(1.0),CENTER:60PX:NONE,CENTER:4DLU:GROW(1.0)")); //$NON-NLS-1$ //$NON-NLS-2$

        CellConstraints cc = new CellConstraints();

        // initPlayer is the only place player is assigned, so it must run before the null check
        // below.
        initPlayer();

        setOpaque(false);
        // Indices 1 to 3 on both axes match the three columns and three rows of the layout.
        UiUtil.addFillComponents(this, new int[]
                { 1, 2, 3 }, new int[]
                { 1, 2, 3 });
        if (player != null)
        {
            add(player.getVisualComponent(), cc.xy(2, 2));
            player.addControllerListener(new ControllerListener()
            {
                public void controllerUpdate(final ControllerEvent ce)
                {
                    // need to repeat the movie
                    if (ce instanceof EndOfMediaEvent && (repeatTimer != null))
                    {
                        // A replay is scheduled only while repeatTimer is set; after cleanup has
                        // nulled it, end of media just stops the movie.
                        repeatTimer.schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                // Rewinding to time zero first makes start play from the beginning
                                // rather than from the end position just reached.
                                player.setMediaTime(new Time(0));
                                player.start();
                            }
                        }, DateUtil.getFutureDate(5));
                    }
                }
            });
        }
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        // windowForComponent is used here because addNotify runs once the panel is in a window
        // hierarchy; the listener lets a closing window cancel the timer even if the panel is
        // never removed.
        SwingUtilities.windowForComponent(this).addWindowListener(wl);
        startAnimation();
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();
        SwingUtilities.windowForComponent(this).removeWindowListener(wl);
        // Cancelling after removal stops a panel that is no longer shown from restarting the
        // player.
        cleanup();
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and startAnimation later
     * builds a new one; calling this twice is harmless.
     */
    protected void cleanup()
    {
        if (repeatTimer != null)
        {
            repeatTimer.cancel();
        }
        repeatTimer = null;
    }

    /**
     * Any previous timer is cancelled first so that only one timer thread ever drives the player.
     */
    public void startAnimation()
    {
        if (repeatTimer != null)
        {
            cleanup();
        }
        // Timer(String) starts a named non-daemon thread that lives until cancel is called.
        repeatTimer = new Timer("Logo Animation"); //$NON-NLS-1$
        repeatTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                player.setMediaTime(new Time(0));
                player.start();
            }
        }, DateUtil.getFutureDate(1));
    }

    // Creates the player for the logo movie; failures leave the player unset
    public void initPlayer()
    {
        // The hint is set before the player is created so that its visual component is lightweight
        // and can sit inside a Swing panel.
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);

        try
        {

            // The whole resource is loaded into memory and handed to the player with the content
            // type "video.quicktime".
            ByteBufferDataSource dataSource = new ByteBufferDataSource(ByteBufferDataSource.loadBytes(MIconsFactory.getResourceAsStream("resources/h263/mymoney.jar")), //$NON-NLS-1$
                    "video.quicktime"); //$NON-NLS-1$
            dataSource.connect();
            // createRealizedPlayer blocks until the player is realized, so getVisualComponent can
            // be called in the constructor.
            player = Manager.createRealizedPlayer(dataSource);
        }
        catch (Exception e)
        {
        }
    }

    private final WindowListener wl = new WindowAdapter()
    {
        @Override
        public void windowClosing(WindowEvent se)
        {
            cleanup();
        }
    };

    /**
     * Test this logo by rendering in the HomeStead theme
     * 
     * @param args
     */
    public static void main(String[] args)
    {
        try
        {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            //Switch the theme to HomeStead for debugging
            Money.reRegisterSystemColors("HomeStead"); //$NON-NLS-1$
            I18n.maybeLoad();
            //Setup for debugging flag
            Environment.setTransientProperty("_debug_flag", true); //$NON-NLS-1$

            JFrame frame = new JFrame();
            // EXIT_ON_CLOSE ends the JVM when the frame closes, which also ends the non-daemon
            // animation timer thread.
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            frame.add(new MyMoneyLogo());
            frame.pack();
            JideSwingUtilities.centerWindow(frame);
            frame.setVisible(true);
        }
        catch (Exception e)
        {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

}
