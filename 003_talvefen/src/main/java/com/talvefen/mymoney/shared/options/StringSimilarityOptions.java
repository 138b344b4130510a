/*
 * Models a match confidence percentage for string similarity as an option object with a localized
 * label, offered in steps of ten. getAllTypes supplies the choices and map rebuilds one from a
 * stored string. getSelectedStringSimilarityOption reads the CatalinaStringSimilarity property of
 * the view's environment and falls back to defaultSimilarity when that property is absent.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Vector;

public class StringSimilarityOptions {

	private final int state;

	private final transient String displayText;

	protected static String defaultSimilarity = "50"; // 50% similarity

	StringSimilarityOptions(int state) {
		this.state = state;
		// Values under 100 use the formatted "{0}% or better" text, so 70 gives "70% or better";
		// 100 or more uses the full-match text.
		if (state < 100) {
			displayText = I18n.getFormattedString(
					"dialog.options.catalina.match.confidence.option",
					"{0}% or better", state);
		} else {
			displayText = I18n.getString(
					"dialog.options.catalina.match.confidence.fullmatch",
					"100% - full match");
		}
	}

	public final int getState() {
		return state;
	}

	public String getText() {
		return displayText;
	}

	@Override
	public String toString() {
		return displayText;
	}

	public static Vector<StringSimilarityOptions> getAllTypes() {
		final Vector<StringSimilarityOptions> allTypes = new Vector<StringSimilarityOptions>();
		int val = 10;
		// Produces ten options: 10, 20 and so on up to 100.
		while (val <= 100) {
			allTypes.add(new StringSimilarityOptions(val));
			val += 10;
		}
		return allTypes;
	}

	public static StringSimilarityOptions map(String value) {
		return new StringSimilarityOptions(StringUtils.parseInt(value, 50));
	}

	public static StringSimilarityOptions getSelectedStringSimilarityOption(
			MoneyView moneyView) {
		return map(moneyView.getEnvironment().getProperty(
				"CatalinaStringSimilarity", getDefaultSimilarity()));
	}

	public static String getDefaultSimilarity() {
		return defaultSimilarity;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof StringSimilarityOptions) {
			return state == ((StringSimilarityOptions) o).getState();
		}
		return false;
	}
}
