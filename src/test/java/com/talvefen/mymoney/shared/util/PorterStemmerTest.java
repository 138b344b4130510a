/*
 * Checks PorterStemmer.stem on space-separated text: each word is stemmed in place and the words
 * are rejoined with the spacing they had.
 */
package com.talvefen.mymoney.shared.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PorterStemmerTest {

	private final PorterStemmer stemmer = new PorterStemmer();

	@Test
	public void wordsOfOneFamilyShareTheirStem() {
		assertEquals("connect connect connect connect", stemmer.stem("connected connecting connection connections"));
	}

	@Test
	public void eachStepOfTheAlgorithmApplies() {
		// Each assertion here walks one step of the algorithm in turn, starting with plural
		// endings, so a failure points at the step that broke.
		assertEquals("caress poni cat", stemmer.stem("caresses ponies cats"));
		assertEquals("agre plaster motor sing", stemmer.stem("agreed plastered motoring sing"));
		assertEquals("hop size fall fail file", stemmer.stem("hopping sized falling failing filing"));
		assertEquals("happi sky", stemmer.stem("happy sky"));
		assertEquals("relat condit ration", stemmer.stem("relational conditional rational"));
		assertEquals("electr hope good", stemmer.stem("electrical hopeful goodness"));
		assertEquals("adjust depend adopt", stemmer.stem("adjustment dependent adoption"));
		assertEquals("probat rate ceas control", stemmer.stem("probate rate cease controlling"));
	}

	@Test
	public void shortWordsAndBlanksAreKept() {
		// The double space comes back unchanged, "is" and "a" are too short to change, and "tests"
		// loses only its plural s.
		assertEquals("is a  test", stemmer.stem("is a  tests"));
	}
}
