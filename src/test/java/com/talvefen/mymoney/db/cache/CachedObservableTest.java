/*
 * Tests CachedObservable, using anonymous IdentifierType subclasses as items. A property change
 * listener records every event, in order, so the first test can check the old and new values of
 * each add, set, remove and clear. The second test checks that set and remove find the cached
 * object by id, not by identity.
 */
package com.talvefen.mymoney.db.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CachedObservableTest {

	private static IdentifierType item(long id) {
		return new IdentifierType(id) {
		};
	}

	@Test
	public void listenersTellAddsSetsRemovesAndClearsApartByTheirValues() {
		CachedObservable<IdentifierType> cache = new CachedObservable<IdentifierType>();
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		cache.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				events.add(evt);
			}
		});
		IdentifierType first = item(7L);
		cache.add(first);
		IdentifierType edited = item(7L);
		// Copying both dates makes edited differ from first only as an object, with the same id 7.
		edited.setCreatedDate(first.getCreatedDate());
		edited.setModifiedDate(first.getModifiedDate());
		cache.set(edited);
		// A fresh item with id 7 removes the cached edited object. The next event therefore has
		// edited as its old value.
		cache.remove(item(7L));
		cache.add(item(8L));
		// The two clears together add one event, whose old and new values are both null. That is
		// why six calls yield five events.
		cache.clear(false);
		cache.clear();

		assertEquals(5, events.size());
		assertNull(events.get(0).getOldValue());
		assertSame(first, events.get(0).getNewValue());
		// an object set over an equal one is still announced, with both values
		assertSame(first, events.get(1).getOldValue());
		assertSame(edited, events.get(1).getNewValue());
		assertSame(edited, events.get(2).getOldValue());
		assertNull(events.get(2).getNewValue());
		assertNull(events.get(4).getOldValue());
		assertNull(events.get(4).getNewValue());
		assertEquals(0, cache.size());
	}

	@Test
	public void setAndRemoveFindTheCachedObjectById() {
		CachedObservable<IdentifierType> cache = new CachedObservable<IdentifierType>();
		cache.add(item(1L));
		cache.add(item(2L));
		IdentifierType replacement = item(2L);

		assertSame(replacement, cache.set(replacement));
		assertSame(replacement, cache.get(2L));
		// Setting an id that is not cached returns null and adds nothing. After id 1 is removed,
		// only id 2 is left.
		assertNull(cache.set(item(3L)));
		cache.remove(item(1L));
		assertNull(cache.get(1L));
		assertEquals(1, cache.getCachedData().size());
	}
}
