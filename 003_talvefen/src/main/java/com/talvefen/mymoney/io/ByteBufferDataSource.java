package com.talvefen.mymoney.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.media.Time;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

/**
 * A media data source that plays from bytes held in memory, such as a clip read from the
 * program's resources, instead of from a file or URL.
 */
public class ByteBufferDataSource extends PullDataSource {

	private final byte[] data;
	private final String contentType;
	/**
	 * Null until connect and again after disconnect; getStreams returns that null as well.
	 */
	private ByteBufferStream[] streams;

	/**
	 * @param data the whole media file
	 * @param contentType the content type of the data, e.g. "video.quicktime"
	 */
	public ByteBufferDataSource(byte[] data, String contentType) {
		this.data = data;
		this.contentType = contentType;
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] loadBytes(InputStream in) throws IOException {
		// A null stream, as getResourceAsStream gives for a missing resource, becomes an
		// IOException.
		if (in == null)
			throw new IOException("No media data");
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			// The stream is closed whether reading succeeds or fails.
			in.close();
		}
	}

	@Override
	public PullSourceStream[] getStreams() {
		return streams;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public void connect() throws IOException {
		// Each connect makes a new stream, so reading starts again at the first byte.
		streams = new ByteBufferStream[] { new ByteBufferStream() };
	}

	@Override
	public void disconnect() {
		streams = null;
	}

	@Override
	public void start() throws IOException {
	}

	@Override
	public void stop() throws IOException {
	}

	@Override
	public Object getControl(String controlType) {
		return null;
	}

	@Override
	public Object[] getControls() {
		return new Object[0];
	}

	@Override
	public Time getDuration() {
		return DURATION_UNKNOWN;
	}

	/** Reads the bytes from the start; the player may seek in them. */
	private class ByteBufferStream implements PullSourceStream, Seekable {
		private int position = 0;

		@Override
		public boolean willReadBlock() {
			// All the data is already in memory, so a read never waits.
			return false;
		}

		@Override
		public int read(byte[] buffer, int offset, int length) {
			if (position >= data.length)
				return -1;
			// Copies at most what is left, e.g. 100 bytes left and 4096 asked for gives 100; -1
			// follows on the next call.
			int n = Math.min(length, data.length - position);
			System.arraycopy(data, position, buffer, offset, n);
			position += n;
			return n;
		}

		@Override
		public ContentDescriptor getContentDescriptor() {
			return new ContentDescriptor(contentType);
		}

		@Override
		public long getContentLength() {
			return data.length;
		}

		@Override
		public boolean endOfStream() {
			return position >= data.length;
		}

		@Override
		public Object getControl(String controlType) {
			return null;
		}

		@Override
		public Object[] getControls() {
			return new Object[0];
		}

		@Override
		public long seek(long where) {
			// Clamped to 0..data.length, so seeking past the end leaves the stream at its end and
			// the value fits in an int.
			position = (int) Math.max(0, Math.min(where, data.length));
			return position;
		}

		@Override
		public long tell() {
			return position;
		}

		@Override
		public boolean isRandomAccess() {
			return true;
		}
	}
}
