package com.talvefen.mymoney.thread;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * A timer task that looks at a directory each time it runs and reports every file added,
 * modified or deleted since the run before. Files already in the directory count as added on
 * the first run, so nothing left there while the program was closed is missed.
 */
public abstract class DirWatcher extends TimerTask {

	public static final String EVNT_ADD = "add";
	public static final String EVNT_MODIFY = "modify";
	public static final String EVNT_DEL = "delete";

	private final File directory;
	private Map<File, Long> lastSeen = new HashMap<File, Long>();

	public DirWatcher(String path) {
		this.directory = new File(path);
	}

	@Override
	public final void run() {
		File[] files = directory.listFiles();
		Map<File, Long> seen = new HashMap<File, Long>();
		if (files != null) {
			for (File file : files) {
				if (file.isFile())
					seen.put(file, Long.valueOf(file.lastModified()));
			}
		}
		Map<File, Long> before = lastSeen;
		lastSeen = seen;
		for (Map.Entry<File, Long> entry : seen.entrySet()) {
			Long previous = before.get(entry.getKey());
			if (previous == null)
				onChange(entry.getKey(), EVNT_ADD);
			else if (!previous.equals(entry.getValue()))
				onChange(entry.getKey(), EVNT_MODIFY);
		}
		for (File file : before.keySet()) {
			if (!seen.containsKey(file))
				onChange(file, EVNT_DEL);
		}
	}

	/** Called for each change found, with EVNT_ADD, EVNT_MODIFY or EVNT_DEL. */
	protected abstract void onChange(File file, String action);
}
