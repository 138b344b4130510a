/*
 * Builds a demo tab of three LED-style digital displays and keeps one of them ticking as a clock.
 * init stacks the clock, a scrollable picture shown as LED cells, and a row of the ten digit
 * patterns into one BorderLayout panel. createDigitalClock stores its ClockImage in clockModel and
 * starts a one-second Swing timer with this object as the listener, so actionPerformed pushes the
 * current time into that model on each tick. main hosts the same applet in a DemoAppletFrame.
 */
package com.talvefen.mymoney.components.digital.demo;

import com.talvefen.mymoney.components.digital.ClockImage;
import com.talvefen.mymoney.components.digital.DigitalImage;
import com.talvefen.mymoney.components.digital.DigitalRenderer;
import com.talvefen.mymoney.components.digital.LEDRenderer;
import com.talvefen.mymoney.components.digital.PatternImage;
import com.talvefen.mymoney.components.digital.SwingDigital;
import com.talvefen.mymoney.components.util.base.DemoApplet;
import com.talvefen.mymoney.components.util.base.DemoAppletFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

public class SwingDigitalDemo extends DemoApplet implements ActionListener {
    protected SwingDigital digitalClock;
    protected ClockImage clockModel;

    @Override
	public void init() {
        // The 12-pixel gaps separate the three regions, and "North", "Center" and "South" are the
        // BorderLayout constraint names.
        JPanel content = new JPanel(new BorderLayout(12,12));
        content.add("North", createDigitalClock());
        content.add("Center", createImagePanel());
        content.add("South", createDigitsPanel());
        addTab("Digital", content);
    }

    protected JPanel createDigitsPanel() {
        // One row of ten equal cells, one for each entry from DIGIT[0] through DIGIT[9] of
        // PatternImage.
        JPanel content = new JPanel(new GridLayout(1, 10));
        content.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        content.add(new SwingDigital(PatternImage.DIGIT[0]));
        content.add(new SwingDigital(PatternImage.DIGIT[1]));
        content.add(new SwingDigital(PatternImage.DIGIT[2]));
        content.add(new SwingDigital(PatternImage.DIGIT[3]));
        content.add(new SwingDigital(PatternImage.DIGIT[4]));
        content.add(new SwingDigital(PatternImage.DIGIT[5]));
        content.add(new SwingDigital(PatternImage.DIGIT[6]));
        content.add(new SwingDigital(PatternImage.DIGIT[7]));
        content.add(new SwingDigital(PatternImage.DIGIT[8]));
        content.add(new SwingDigital(PatternImage.DIGIT[9]));
        return content;
    }

    protected JPanel createImagePanel() {
        // The picture is drawn into a 100 by 23 RGB image first. The gradient runs from white at y
        // 0 to blue at y 24, so the lower rows of the text come out almost fully blue.
        BufferedImage image = new BufferedImage(100, 23, BufferedImage.TYPE_INT_RGB);
        Graphics2D gc = (Graphics2D) image.getGraphics();
        gc.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, 24, Color.BLUE));
        gc.setFont(new Font("Arial", Font.BOLD, 16));
        gc.drawString("MTH", 6, 18);

        JPanel content = new JPanel(new GridLayout());
        content.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        DigitalImage model = new DigitalImage(image);
        DigitalRenderer renderer = new LEDRenderer(2);
        SwingDigital panel = new SwingDigital(model, renderer, new Insets(0,0,0,0));
        panel.setCellSize(new Dimension(6,6));
        // The scroll pane adds scrollbars whenever the LED panel's preferred size is larger than
        // the space the center region gets.
        content.add(new JScrollPane(panel));

        return content;
    }


    protected JPanel createDigitalClock() {
        digitalClock = new SwingDigital();
        digitalClock.setModel(clockModel = new ClockImage());
        digitalClock.setRenderer(new LEDRenderer(2));

        JPanel content = new JPanel(new GridLayout());
        content.setPreferredSize(new Dimension(150,150));
        content.add(digitalClock);

        // javax.swing.Timer fires on the event dispatch thread every 1000 ms. clockModel is
        // assigned above, before the timer starts, so actionPerformed never finds it null.
        Timer timer = new Timer(1000, this);
        timer.start();

        return content;
    }

    public void actionPerformed(ActionEvent evt) {
        clockModel.setTime(System.currentTimeMillis());
    }

    public static void main( String[] args ) {
        new DemoAppletFrame( args, new SwingDigitalDemo(), "SwingDigitalDemo" );
    }

}
