package com.talvefen.mymoney.shared.util;

/**
 * Reduces English words to their stems with the Porter stemming algorithm (M.F. Porter, "An
 * algorithm for suffix stripping", 1980), so "connected", "connecting" and "connection" all give
 * "connect". Text is stemmed word by word; the blanks between the words are kept.
 */
public class PorterStemmer {

	/**
	 * The word is kept in fields, so one instance must not stem on several threads at once.
	 */
	private char[] b;
	private int k; // end of the word being stemmed
	private int j; // end of the stem in the current test

	/** Stems each word of the text; words of up to two letters are left as they are. */
	public String stem(String text) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			if (Character.isWhitespace(text.charAt(i))) {
				out.append(text.charAt(i++));
				continue;
			}
			int start = i;
			while (i < text.length() && !Character.isWhitespace(text.charAt(i)))
				i++;
			out.append(stemWord(text.substring(start, i)));
		}
		return out.toString();
	}

	private String stemWord(String word) {
		// Words of up to two letters are returned unchanged and keep their case. Longer words come
		// back in lower case.
		if (word.length() <= 2)
			return word;
		b = word.toLowerCase().toCharArray();
		k = b.length - 1;
		step1ab();
		// The later steps read b[k-1], so they need at least two letters left after step 1.
		if (k > 0) {
			step1c();
			step2();
			step3();
			step4();
			step5();
		}
		return new String(b, 0, k + 1);
	}

	/** True when b[i] is a consonant; 'y' is one unless it follows a consonant. */
	private boolean cons(int i) {
		switch (b[i]) {
		case 'a':
		case 'e':
		case 'i':
		case 'o':
		case 'u':
			return false;
		case 'y':
			// 'y' after a vowel is a consonant, as in "toy". After a consonant it is a vowel, as
			// in "by".
			return i == 0 || !cons(i - 1);
		default:
			return true;
		}
	}

	/** The number m of vowel-consonant sequences in b[0..j]. */
	private int m() {
		// m counts over b[0..j] only: "tree" has 0, "trouble" 1, "troubles" 2.
		int n = 0;
		int i = 0;
		while (true) {
			if (i > j)
				return n;
			if (!cons(i))
				break;
			i++;
		}
		i++;
		while (true) {
			while (true) {
				if (i > j)
					return n;
				if (cons(i))
					break;
				i++;
			}
			i++;
			n++;
			while (true) {
				if (i > j)
					return n;
				if (!cons(i))
					break;
				i++;
			}
			i++;
		}
	}

	/** True when b[0..j] holds a vowel. */
	private boolean vowelInStem() {
		for (int i = 0; i <= j; i++)
			if (!cons(i))
				return true;
		return false;
	}

	/** True when b[i-1..i] is a double consonant. */
	private boolean doublec(int i) {
		return i >= 1 && b[i] == b[i - 1] && cons(i);
	}

	/** True when b[i-2..i] is consonant-vowel-consonant and the last is not w, x or y. */
	private boolean cvc(int i) {
		if (i < 2 || !cons(i) || cons(i - 1) || !cons(i - 2))
			return false;
		char ch = b[i];
		return ch != 'w' && ch != 'x' && ch != 'y';
	}

	/** True when b[0..k] ends with s; j is then set to the end of the stem before it. */
	private boolean ends(String s) {
		int l = s.length();
		int o = k - l + 1;
		// A suffix longer than the word cannot match.
		if (o < 0)
			return false;
		for (int i = 0; i < l; i++)
			if (b[o + i] != s.charAt(i))
				return false;
		// j changes only on a match, so callers read j only after a true result.
		j = k - l;
		return true;
	}

	/** Replaces b[j+1..k] with s. */
	private void setto(String s) {
		int l = s.length();
		int o = j + 1;
		// The array grows when the replacement reaches past the original word.
		if (o + l > b.length) {
			char[] nb = new char[o + l];
			System.arraycopy(b, 0, nb, 0, b.length);
			b = nb;
		}
		for (int i = 0; i < l; i++)
			b[o + i] = s.charAt(i);
		k = j + l;
	}

	private void r(String s) {
		// The replacement happens only when the stem has m > 0, so "rational" stays as it is
		// because "r" has m = 0.
		if (m() > 0)
			setto(s);
	}

	/** Plurals and -ed or -ing: caresses to caress, ponies to poni, meetings to meet. */
	private void step1ab() {
		if (b[k] == 's') {
			// "caresses" gives "caress", "ponies" gives "poni", "caress" stays and "cats" gives
			// "cat".
			if (ends("sses"))
				k -= 2;
			else if (ends("ies"))
				setto("i");
			else if (b[k - 1] != 's')
				k--;
		}
		// "agreed" gives "agree", but "feed" stays because "f" has m = 0.
		if (ends("eed")) {
			if (m() > 0)
				k--;
		} else if ((ends("ed") || ends("ing")) && vowelInStem()) {
			// The suffix is dropped first, and then the new ending is checked.
			k = j;
			if (ends("at"))
				setto("ate");
			else if (ends("bl"))
				setto("ble");
			else if (ends("iz"))
				setto("ize");
			else if (doublec(k)) {
				// A double consonant is shortened, as in "hopping" to "hop", except l, s and z, as
				// in "falling" to "fall".
				k--;
				char ch = b[k];
				if (ch == 'l' || ch == 's' || ch == 'z')
					k++;
			} else if (m() == 1 && cvc(k))
				setto("e");
		}
	}

	/** A final y becomes i when there is another vowel in the stem. */
	private void step1c() {
		if (ends("y") && vowelInStem())
			b[k] = 'i';
	}

	/** Double suffixes become single ones: -ization to -ize, -ational to -ate and so on. */
	private void step2() {
		if (k == 0)
			return;
		switch (b[k - 1]) {
		case 'a':
			if (ends("ational")) { r("ate"); break; }
			if (ends("tional")) { r("tion"); break; }
			break;
		case 'c':
			if (ends("enci")) { r("ence"); break; }
			if (ends("anci")) { r("ance"); break; }
			break;
		case 'e':
			if (ends("izer")) { r("ize"); break; }
			break;
		case 'l':
			if (ends("bli")) { r("ble"); break; }
			if (ends("alli")) { r("al"); break; }
			if (ends("entli")) { r("ent"); break; }
			if (ends("eli")) { r("e"); break; }
			if (ends("ousli")) { r("ous"); break; }
			break;
		case 'o':
			if (ends("ization")) { r("ize"); break; }
			if (ends("ation")) { r("ate"); break; }
			if (ends("ator")) { r("ate"); break; }
			break;
		case 's':
			if (ends("alism")) { r("al"); break; }
			if (ends("iveness")) { r("ive"); break; }
			if (ends("fulness")) { r("ful"); break; }
			if (ends("ousness")) { r("ous"); break; }
			break;
		case 't':
			if (ends("aliti")) { r("al"); break; }
			if (ends("iviti")) { r("ive"); break; }
			if (ends("biliti")) { r("ble"); break; }
			break;
		case 'g':
			if (ends("logi")) { r("log"); break; }
			break;
		default:
			break;
		}
	}

	/** -ic-, -full, -ness and the like: electrical to electric, hopeful to hope. */
	private void step3() {
		switch (b[k]) {
		case 'e':
			if (ends("icate")) { r("ic"); break; }
			if (ends("ative")) { r(""); break; }
			if (ends("alize")) { r("al"); break; }
			break;
		case 'i':
			if (ends("iciti")) { r("ic"); break; }
			break;
		case 'l':
			if (ends("ical")) { r("ic"); break; }
			if (ends("ful")) { r(""); break; }
			break;
		case 's':
			if (ends("ness")) { r(""); break; }
			break;
		default:
			break;
		}
	}

	/** Takes off -ant, -ence and the like when the stem is long enough (m > 1). */
	private void step4() {
		if (k == 0)
			return;
		switch (b[k - 1]) {
		case 'a':
			if (ends("al")) break;
			return;
		case 'c':
			if (ends("ance")) break;
			if (ends("ence")) break;
			return;
		case 'e':
			if (ends("er")) break;
			return;
		case 'i':
			if (ends("ic")) break;
			return;
		case 'l':
			if (ends("able")) break;
			if (ends("ible")) break;
			return;
		case 'n':
			if (ends("ant")) break;
			if (ends("ement")) break;
			if (ends("ment")) break;
			if (ends("ent")) break;
			return;
		case 'o':
			// -ion goes only after s or t, as in "adoption" to "adopt". j >= 0 guards the word
			// "ion" itself.
			if (ends("ion") && j >= 0 && (b[j] == 's' || b[j] == 't')) break;
			if (ends("ou")) break;
			return;
		case 's':
			if (ends("ism")) break;
			return;
		case 't':
			if (ends("ate")) break;
			if (ends("iti")) break;
			return;
		case 'u':
			if (ends("ous")) break;
			return;
		case 'v':
			if (ends("ive")) break;
			return;
		case 'z':
			if (ends("ize")) break;
			return;
		default:
			return;
		}
		// Every case above that matched leaves j at the stem end, and the suffix goes only when m
		// > 1.
		if (m() > 1)
			k = j;
	}

	/** Takes off a final -e when m > 1 (or m = 1 without cvc) and turns -ll into -l when m > 1. */
	private void step5() {
		// With j = k, m() measures the whole word.
		j = k;
		if (b[k] == 'e') {
			int a = m();
			// "rate" keeps its e because "rat" is cvc with m = 1.
			if (a > 1 || a == 1 && !cvc(k - 1))
				k--;
		}
		// "controll" gives "control".
		if (b[k] == 'l' && doublec(k) && m() > 1)
			k--;
	}
}
