package com.talvefen.mymoney.components.toolboxbutton;

import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;

import org.junit.Test;

public class TagButtonTest {

	/** A look-and-feel update keeps the tag UI instead of reinstalling it without end. */
	@Test
	public void lookAndFeelUpdateKeepsTagUI() {
		TaggedObjectDomainModel tagged = new TaggedObjectDomainModel(-1L);
		tagged.setTag(new TagDomainModel(1L, "Travel"));
		TagButton button = new TagButton(null, tagged, null, null);
		// If updateUI installed the UI again from inside itself, this call would not return.
		button.updateUI();
		assertTrue(button.getUI() instanceof TagButton.TagSplitButtonUI);
	}
}
