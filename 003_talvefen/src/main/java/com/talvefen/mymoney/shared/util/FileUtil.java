package com.talvefen.mymoney.shared.util;

import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static file helpers: path and extension handling, listing with filters, copying, temporary
 * files, reading an entry of a jar and zipping a folder.
 */
public class FileUtil {

	/** Accepts file names that end with the given extension, ignoring case. */
	public static class FileSuffixFilter implements FilenameFilter {
		private final String suffix;

		public FileSuffixFilter(String suffix) {
			// The suffix is lowered once here, so accept only has to lower the name to match
			// without regard to case.
			this.suffix = suffix.toLowerCase();
		}

		@Override
		public boolean accept(File dir, String name) {
			return name.toLowerCase().endsWith(suffix);
		}
	}

	/** Accepts file names that start with the prefix and end with the extension. */
	public static class PrefixSuffixFilter extends FileSuffixFilter {
		private final String prefix;

		public PrefixSuffixFilter(String prefix, String suffix) {
			super(suffix);
			this.prefix = prefix;
		}

		@Override
		public boolean accept(File dir, String name) {
			// The prefix is compared with case, unlike the suffix.
			return name.startsWith(prefix) && super.accept(dir, name);
		}
	}

	/** Accepts the database backups, named "mmy_backup_<database>_<yyyy-MM-dd>.zip". */
	public static class BackupFileFilter extends PrefixSuffixFilter {
		public BackupFileFilter() {
			super("mmy_backup_", ".zip");
		}
	}

	public static boolean exists(String fileName) {
		return fileName != null && new File(fileName).exists();
	}

	/** The path with a file separator at its end. */
	public static String terminatePath(String path) {
		String s = StringUtils.makeSafeString(path);
		// A trailing '/' counts as well as File.separator, so a path written with forward slashes
		// does not get a second separator.
		if (s.endsWith(File.separator) || s.endsWith("/"))
			return s;
		return s + File.separator;
	}

	public static String constructPath(String directory, String fileName) {
		return terminatePath(directory) + fileName;
	}

	/** The last part of the path, e.g. "data.qif" for "/home/me/data.qif". */
	public static String getFileName(String path) {
		if (path == null)
			return null;
		String s = path;
		// Trailing separators are stripped so "/home/me/" gives "me". The length check keeps one
		// character so the loop cannot empty the string.
		while (s.length() > 1 && (s.endsWith("/") || s.endsWith(File.separator)))
			s = s.substring(0, s.length() - 1);
		// Takes the later of the two separators, so paths that mix '/' and the platform separator
		// still split at the last one.
		int i = Math.max(s.lastIndexOf('/'), s.lastIndexOf(File.separatorChar));
		return s.substring(i + 1);
	}

	/** The extension of the file name in lower case without the dot, or "" when it has none. */
	public static String getExtension(File f) {
		if (f == null)
			return "";
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// i > 0 gives ".profile" no extension, and i < length - 1 gives "name." none.
		return i > 0 && i < name.length() - 1 ? name.substring(i + 1).toLowerCase() : "";
	}

	/**
	 * Replaces the extension of the file name, e.g. "cash.jrxml" and "jasper" give "cash.jasper";
	 * a null extension removes it.
	 */
	public static String replaceExtension(String fileName, String extension) {
		int dot = fileName.lastIndexOf('.');
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar));
		// A dot counts only after the first character of the last name, so "dir.v2/readme" with
		// "jasper" gives "dir.v2/readme.jasper" and ".hidden" keeps its name.
		String base = dot > sep + 1 ? fileName.substring(0, dot) : fileName;
		return extension == null ? base : base + "." + extension;
	}

	public static String getRuntimeDirectory() {
		return System.getProperty("user.dir");
	}

	public static String getUserHome() {
		return System.getProperty("user.home");
	}

	/** The entries of the folder that pass the filter; an empty array when it is no folder. */
	public static File[] listFiles(String folder, FileFilter filter) {
		File[] files = new File(folder).listFiles(filter);
		// File.listFiles returns null for a path that is no folder or cannot be read, so callers
		// can always loop over the result.
		return files == null ? new File[0] : files;
	}

	public static File[] listFiles(String folder, FilenameFilter filter) {
		File[] files = new File(folder).listFiles(filter);
		return files == null ? new File[0] : files;
	}

	/** Every file below the folder, in all sub folders, whose name ends with the extension. */
	public static File[] recursiveListFiles(File folder, String extension) {
		List<File> found = new ArrayList<File>();
		collectFiles(folder, new FileSuffixFilter(extension), found);
		return found.toArray(new File[found.size()]);
	}

	private static void collectFiles(File folder, FilenameFilter filter, List<File> found) {
		// A folder that cannot be listed is skipped without an error.
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				collectFiles(f, filter, found);
			else if (filter.accept(folder, f.getName()))
				found.add(f);
		}
	}

	public static boolean deleteFile(File f) {
		return f != null && f.delete();
	}

	public static void deleteFileOnExit(File f) {
		if (f != null)
			f.deleteOnExit();
	}

	public static void copy(String source, String destination) throws IOException {
		copy(new File(source), destination);
	}

	public static void copy(File source, String destination) throws IOException {
		// Without REPLACE_EXISTING an existing destination would make the copy fail.
		Files.copy(source.toPath(), new File(destination).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies the file and reports a failure through the result instead of an exception. */
	public static boolean safeCopy(File source, File destination) {
		try {
			Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static File createTempFile() throws IOException {
		return File.createTempFile("mymoney", ".tmp");
	}

	/** Writes the text into a new temporary file in the given encoding; the file goes at exit. */
	public static File writeTempFile(String content, String encoding) throws IOException {
		File f = createTempFile();
		// Registered before writing, so the file is also removed at normal exit when the write
		// throws.
		f.deleteOnExit();
		Writer out = new OutputStreamWriter(new FileOutputStream(f), encoding);
		try {
			out.write(content);
		} finally {
			out.close();
		}
		return f;
	}

	/** The content of one entry of a jar file, read into memory so the jar is closed again. */
	public static InputStream readJarredResource(String jarFileName, String entryName) throws IOException {
		JarFile jar = new JarFile(jarFileName);
		try {
			ZipEntry entry = jar.getEntry(entryName);
			if (entry == null)
				throw new IOException(entryName + " not found in " + jarFileName);
			InputStream in = jar.getInputStream(entry);
			try {
				// The whole entry is held in memory, so the returned stream stays readable after
				// the jar is closed below.
				return new ByteArrayInputStream(in.readAllBytes());
			} finally {
				in.close();
			}
		} finally {
			jar.close();
		}
	}

	/**
	 * Zips every file below the folder into the zip file, under a root folder of the given name.
	 * The task, when given, shows the progress and stops the work when it is canceled.
	 */
	public static void zipFolder(String folder, String zipFileName, String rootName, LongTask longTask,
			MoneyView moneyView) throws IOException {
		List<File> files = new ArrayList<File>();
		collectFiles(new File(folder), new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return true;
			}
		}, files);
		// The total is set before the first entry so progress runs from 1 to the number of files.
		if (longTask != null)
			longTask.setLengthOfTask(files.size());
		// Absolute on both sides, so cutting base off each file's absolute path works even for a
		// relative folder. Example: folder "/data/db" and file "/data/db/sub/a.txt" with root "db"
		// give the entry "db/sub/a.txt".
		String base = new File(folder).getAbsolutePath();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFileName));
		try {
			int i = 0;
			for (File f : files) {
				if (longTask != null) {
					// On cancel the entries written so far remain, and close in finally still
					// finishes the archive.
					if (longTask.isCanceled())
						break;
					longTask.setCurrent(++i);
				}
				// Zip entry names use '/' whatever the platform separator is.
				String relative = f.getAbsolutePath().substring(base.length()).replace(File.separatorChar, '/');
				// The slash is added only when the cut path lacks one, so names get neither a
				// doubled nor a missing slash.
				zip.putNextEntry(new ZipEntry(rootName + (relative.startsWith("/") ? "" : "/") + relative));
				Files.copy(f.toPath(), zip);
				zip.closeEntry();
			}
		} finally {
			zip.close();
		}
	}
}
