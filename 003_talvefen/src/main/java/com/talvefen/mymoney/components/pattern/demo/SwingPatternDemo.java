/*
 * Demo applet with two tabs, each holding a bordered SwingPattern preset to the same slash pattern
 * in blue and red. The constructor flag is false for the tab titled "Pattern List" and true for
 * the one titled "Pattern Combo".
 */
package com.talvefen.mymoney.components.pattern.demo;

import com.talvefen.mymoney.components.pattern.PatternPaint;
import com.talvefen.mymoney.components.pattern.PatternPaintOptions;
import com.talvefen.mymoney.components.pattern.SwingPattern;
import com.talvefen.mymoney.components.util.base.DemoApplet;
import com.talvefen.mymoney.components.util.base.DemoAppletFrame;

import java.awt.Color;

public class SwingPatternDemo extends DemoApplet {

	/**
	 * Initializes the example.
	 */
	@Override
	public void init() {

		// Each tab gets its own PatternPaint instance, so the two components start equal but do
		// not share a pattern object.
		SwingPattern patternList = new SwingPattern(false);
		patternList.setPattern(new PatternPaint(PatternPaintOptions.PAINT_SLASH, Color.blue, Color.red));
		addTab("Pattern List", wrapBorderedPanel(patternList));

		SwingPattern patternCombo = new SwingPattern(true);
		patternCombo.setPattern(new PatternPaint(PatternPaintOptions.PAINT_SLASH, Color.blue, Color.red));
		addTab("Pattern Combo", wrapBorderedPanel(patternCombo));

	}

	/**
	 * Main method.
	 * 
	 * @param s
	 */
	public static void main(String[] s) {
		// Runs the applet in a standalone DemoAppletFrame, passing the command-line arguments
		// along.
		new DemoAppletFrame(s, new SwingPatternDemo(), "SwingPatternDemo");
	}
}
