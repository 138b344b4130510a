/*
 * Calls DirWatcher.run by hand on a temporary directory and records each onChange call as action
 * and file name, checking that every run reports only what changed since the run before.
 */
package com.talvefen.mymoney.thread;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DirWatcherTest {

	@Test
	public void reportsFilesAddedModifiedAndDeletedBetweenRuns() throws IOException {
		File dir = Files.createTempDirectory("incoming").toFile();
		File waiting = new File(dir, "waiting.qif");
		Files.write(waiting.toPath(), "!Type:Bank\n".getBytes());
		final List<String> events = new ArrayList<String>();
		DirWatcher watcher = new DirWatcher(dir.getPath()) {
			@Override
			protected void onChange(File file, String action) {
				events.add(action + " " + file.getName());
			}
		};

		watcher.run();
		assertEquals("[add waiting.qif]", events.toString());

		events.clear();
		watcher.run();
		assertEquals("[]", events.toString());

		// Moving the timestamp back a minute makes it differ from the remembered one without
		// waiting on the clock, so the next run reports a modify.
		waiting.setLastModified(waiting.lastModified() - 60000L);
		watcher.run();
		assertEquals("[modify waiting.qif]", events.toString());

		events.clear();
		waiting.delete();
		watcher.run();
		assertEquals("[delete waiting.qif]", events.toString());
		dir.delete();
	}
}
