/*
 * Animates text being typed onto a panel, one character per timer tick, with '|' acting as a line
 * break that scrolls the finished line upward before the next line begins. init reads the text,
 * colors, font and delay through getParameter, which here always returns null, so the field
 * defaults stay; it then clamps values and sets the font. start creates a Swing timer whose ticks
 * advance lPosition and request a repaint. paint reads lPosition, CurrentY and LastPos to decide
 * what to draw and may change them too. main shows the panel in a test frame.
 */
package com.talvefen.mymoney.components.label;

import com.talvefen.mymoney.components.panel.JXTranslucentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Typewriter extends JXTranslucentPanel {

    private javax.swing.Timer dateTimeTimer;
    /**
     * Text to type; each '|' ends a line, and a trailing '|' makes the last line scroll away
     * before the cycle restarts.
     */
    private String m_Text = "Sample Typewriter|Please e-mail me at|someone@mail.example|";
    private String m_Target = "mailto:someone@mail.example";
    private Color m_BGColor = Color.white;
    private Color m_FGColor = Color.black;
    private Color m_HLColor = Color.blue;
    private int m_FontSize = 20;
    private String m_FontName = "Dialog";
    private int m_Delay = 100;
    private final String PARAM_Text = "Text";
    private final String PARAM_Target = "Target";
    private final String PARAM_BGColor = "BGColor";
    private final String PARAM_FGColor = "FGColor";
    private final String PARAM_HLColor = "HLColor";
    private final String PARAM_FontSize = "FontSize";
    private final String PARAM_FontName = "FontName";
    private final String PARAM_Delay = "Delay";
    /**
     * Baseline where each new line starts; init sets it to the font size plus 2, for example 22
     * for the default size 20.
     */
    private int StartY = 14;
    private int CurrentY;
    private int lPosition = -1; // index of the last character typed so far
    /**
     * Index where the line being typed starts; paint moves it past each '|' once that line has
     * scrolled off.
     */
    private int LastPos = 0;

    /**
     * Each row gives a parameter name, its type and a description; colors are given as a single
     * packed RGB int.
     */
    public String[][] getParameterInfo() {
        String[][] info = {
            {PARAM_Text, "String", "The text to be typed"},
            {PARAM_Target, "String", "Target URL"},
            {PARAM_BGColor, "int", "Background color"},
            {PARAM_FGColor, "int", "Foreground color"},
            {PARAM_HLColor, "int", "Highlight color"},
            {PARAM_FontSize, "int", "Font size in pixels"},
            {PARAM_FontName, "String", "Font's typeface name"},
            {PARAM_Delay, "int", "Typying delay"}};
        return info;
    }

    public void init() {
        String param;

        // Read string to type
        param = getParameter(PARAM_Text);
        if (param != null) {
            m_Text = param;
        }

        // Read target URL
        param = getParameter(PARAM_Target);
        if (param != null) {
            m_Target = param;
        }

        // Read background color
        param = getParameter(PARAM_BGColor);
        if (param != null) {
            // Integer.parseInt throws NumberFormatException for non-numeric text; the int is read
            // as 0xRRGGBB, so 255 is pure blue.
            m_BGColor = new Color(Integer.parseInt(param));
        }

        // foreground color
        param = getParameter(PARAM_FGColor);
        if (param != null) {
            m_FGColor = new Color(Integer.parseInt(param));
        }

        // highlight color
        param = getParameter(PARAM_HLColor);
        if (param != null) {
            m_HLColor = new Color(Integer.parseInt(param));
        }

        // Read font size attribute.
        param = getParameter(PARAM_FontSize);
        if (param != null) {
            m_FontSize = Integer.parseInt(param);
        }

        // Read font name
        param = getParameter(PARAM_FontName);
        if (param != null) {
            m_FontName = param;
        }

        // Read delay
        param = getParameter(PARAM_Delay);
        if (param != null) {
            m_Delay = Integer.parseInt(param);
        }


        // -----------------
        // bounds checking
        // -----------------

        if (m_Delay < 1) {
            // A delay below 1 ms is raised to 1 so the timer always has a positive period.
            m_Delay = 1;
        }

        if (m_FontSize < 2) {
            m_FontSize = 2;
        }

        // shift start position to compensate for font size.
        StartY = m_FontSize + 2;
        CurrentY = StartY;

        setForeground(m_FGColor);
        setBackground(m_BGColor);
        setFont(new Font(m_FontName, Font.BOLD, m_FontSize));
    }

    @Override
    public void paint(Graphics g) {
        // At -1, the start value, nothing is typed yet, so there is no character to check.
        if (lPosition >= 0 && m_Text.charAt(lPosition) == '|') {
            CurrentY -= 2;
            if (CurrentY > -3) {
                lPosition--;
            } else {
                CurrentY = StartY;
                LastPos = ++lPosition;
            }
        }
        // Draws from the line start through the current character; after a '|' that ends the
        // text nothing is left to draw.
        g.drawString(m_Text.substring(LastPos, Math.min(lPosition + 1, m_Text.length())), 0, CurrentY);
    }

    public void start() {
        if (dateTimeTimer == null) {
            // The timer ticks every m_Delay milliseconds; each tick types one character.
            dateTimeTimer = new javax.swing.Timer(m_Delay, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    drawDateTimeFormatText();
                }
            });
        }
        // Calling start again reuses the existing timer; only stop discards it, so a later start
        // picks up a changed m_Delay.
        dateTimeTimer.start();
    }

    public void stop() {
        if (dateTimeTimer != null) {
            dateTimeTimer.stop();
            dateTimeTimer = null;
        }
    }

    /**
     * Swing timers fire on the event dispatch thread, the same thread that runs paint, so
     * lPosition and LastPos are shared without locking.
     */
    private void drawDateTimeFormatText() {
        lPosition++;
        // Wraps once lPosition reaches the length, so paint only sees indices inside the text.
        if (lPosition >= m_Text.length()) {
            // No repaint is requested at the wrap, so the last drawn frame stays until the next
            // tick types index 0.
            lPosition = -1;
            LastPos = 0;
        } else {
            repaint();
        }
    }

    public String getParameter(String param) {
        return null;
    }

    public static void main(String[] args) {
        try {
            // Builds the frame on the event thread and waits for it; exceptions thrown inside are
            // printed, not rethrown.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    try {
                        JFrame f = new JFrame("Test");
                        f.show();
                        f.addWindowListener(new WindowAdapter() {

                            @Override
                            public void windowClosing(WindowEvent we) {
                                // Closing the test window ends the whole JVM.
                                System.exit(0);
                            }
                        });

                        Typewriter typewriter = new Typewriter();
                        f.getContentPane().add(typewriter, BorderLayout.CENTER);
                        f.setSize(400, 600);
                        typewriter.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }


    }
}
