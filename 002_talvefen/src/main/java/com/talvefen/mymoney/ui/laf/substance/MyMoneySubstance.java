/*
 * Provides a Substance look and feel whose initialize step installs a skin defined as an inner
 * class. The skin's constructor builds one complex theme from orange, metallic-gray and light-gray
 * parts. It then registers blended themes for particular rollover, pressed, selected and armed
 * states. Finally it assigns the theme, button shaper, watermark and gradient painter to fields
 * inherited from the skin base class.
 */
package com.talvefen.mymoney.ui.laf.substance;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.button.ClassicButtonShaper;
import org.jvnet.substance.color.BlendBiColorScheme;
import org.jvnet.substance.color.LightGrayColorScheme;
import org.jvnet.substance.color.MetallicColorScheme;
import org.jvnet.substance.painter.ClassicGradientPainter;
import org.jvnet.substance.skin.SubstanceAbstractSkin;
import org.jvnet.substance.theme.SubstanceBlendBiTheme;
import org.jvnet.substance.theme.SubstanceComplexTheme;
import org.jvnet.substance.theme.SubstanceOrangeTheme;
import org.jvnet.substance.theme.SubstanceRaspberryTheme;
import org.jvnet.substance.theme.SubstanceSunGlareTheme;
import org.jvnet.substance.theme.SubstanceSunsetTheme;
import org.jvnet.substance.theme.SubstanceTheme;
import org.jvnet.substance.utils.ComponentState;
import org.jvnet.substance.watermark.SubstanceStripeWatermark;

public class MyMoneySubstance extends SubstanceLookAndFeel {

	@Override
	public String getID() {
		return "My Money Substance LAF";
	}

	@Override
	public String getName() {
		return "My Money Substance LAF";
	}

	public MyMoneySubstance() {
		super();
	}

	@Override
	public void initialize() {
		super.initialize();
		this.setSkin(new MyMoneySubstanceSkin());
	}

	public class MyMoneySubstanceSkin extends SubstanceAbstractSkin {
		/**
		 * The name of this skin.
		 */
		public static final String NAME = "My Money Substance Skin";

		/**
		 * Creates the new skin.
		 */
		public MyMoneySubstanceSkin() {
			// An orange theme desaturated by 0.1 serves active controls. A metallic/light-gray
			// blend at factor 0.7, tinted by 0.1, serves default controls. Light gray tinted by
			// 0.2 serves disabled ones. The default theme is reused as the active title theme.
			final SubstanceTheme activeTheme = new SubstanceOrangeTheme()
					.saturate(-0.1);
			final SubstanceTheme defaultTheme = (SubstanceTheme) new SubstanceTheme(
					new BlendBiColorScheme(new MetallicColorScheme(),
							new LightGrayColorScheme(), 0.7), "MyMoneyDefault",
					SubstanceTheme.ThemeKind.COLD).tint(0.1);
			final SubstanceTheme disabledTheme = (SubstanceTheme) new SubstanceTheme(
					new LightGrayColorScheme(), "MyMoneyDisabled",
					SubstanceTheme.ThemeKind.COLD).tint(0.2);
			final SubstanceTheme activeTitleTheme = defaultTheme;

			final SubstanceComplexTheme theme = new SubstanceComplexTheme(
					NAME, SubstanceTheme.ThemeKind.BRIGHT, activeTheme, defaultTheme,
					disabledTheme, activeTitleTheme);

			// states
			theme.registerComponentStateTheme(new SubstanceBlendBiTheme(
					new SubstanceOrangeTheme(), new SubstanceSunGlareTheme()
							.saturate(-0.1), 0.4), false,
					new ComponentState[] { ComponentState.ROLLOVER_UNSELECTED });
			theme.registerComponentStateTheme(new SubstanceBlendBiTheme(
					new SubstanceOrangeTheme(), new SubstanceSunsetTheme(),
					0.3), false,
					new ComponentState[] { ComponentState.ROLLOVER_SELECTED });
			// This pressed-selected blend is saturated by 0.2 after blending, unlike the
			// pressed-unselected blend below it.
			theme.registerComponentStateTheme(new SubstanceBlendBiTheme(
					new SubstanceRaspberryTheme(), new SubstanceSunsetTheme(),
					0.6).saturate(0.2), false,
					new ComponentState[] { ComponentState.PRESSED_SELECTED });
			theme.registerComponentStateTheme(new SubstanceBlendBiTheme(
					new SubstanceRaspberryTheme(), new SubstanceSunsetTheme(),
					0.2), false,
					new ComponentState[] { ComponentState.PRESSED_UNSELECTED });

			// highlights
			theme.registerComponentHighlightStateTheme(
					new SubstanceBlendBiTheme(
							new SubstanceOrangeTheme(),
							new SubstanceSunGlareTheme(), 0.3).saturate(0.3),
					0.5f,
					new ComponentState[] { ComponentState.ROLLOVER_UNSELECTED });
			// Each highlight theme is paired with a float of 0.5 or 0.7. The armed entry covers
			// both ARMED and ROLLOVER_ARMED with one registration.
			theme.registerComponentHighlightStateTheme(
					new SubstanceBlendBiTheme(
							new SubstanceOrangeTheme(),
							new SubstanceSunsetTheme(), 0.8), 0.5f,
					new ComponentState[] { ComponentState.SELECTED });
			theme.registerComponentHighlightStateTheme(
					new SubstanceBlendBiTheme(
							new SubstanceOrangeTheme(),
							new SubstanceSunsetTheme(), 0.2), 0.7f,
					new ComponentState[] { ComponentState.ROLLOVER_SELECTED });
			theme.registerComponentHighlightStateTheme(
					new SubstanceBlendBiTheme(
							new SubstanceOrangeTheme(),
							new SubstanceSunsetTheme(), 0.8), 0.7f,
					new ComponentState[] { ComponentState.ARMED,
							ComponentState.ROLLOVER_ARMED });

			// The complex theme is published only after all of its state and highlight
			// registrations are done.
			this.theme = theme;

			this.shaper = new ClassicButtonShaper();
			this.watermark = new SubstanceStripeWatermark();
			this.gradientPainter = new ClassicGradientPainter();
		}

		@Override
		public String getDisplayName() {
			// Returns the same NAME constant that also names the complex theme built in the
			// constructor.
			return NAME;
		}
	}
}
