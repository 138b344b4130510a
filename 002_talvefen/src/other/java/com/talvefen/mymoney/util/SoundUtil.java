package com.talvefen.mymoney.util;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.ui.MSoundsFactory;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

/**
 * <p>
 * Utility functions used to play sounds used for displaying a message or signal
 * communication.
 * </p>
 */
public class SoundUtil {
	/**
	 * <p>
	 * This internal class loads the audio line from the resources using wave stream
	 * {@link InputStream}, creates the buffer, sets line listener and loops the line
	 * if needed.
	 * </p>
	 */
	public class AudioClipPlayer implements LineListener, Runnable {
		/**
		 * Each player owns one clip, and it is closed once playback stops.
		 */
		Clip audioClip;
		int nLoopCount;

		/**
		 * <p>
		 * Loads audio from the given wave stream {@link InputStream}, creates forwarded
		 * reader {@link AudioInputStream}. Creates and reads information about the
		 * audio data from the stream. Configures the two buffers for reading and
		 * playback {@code Line} with line listener
		 * {@link #update(LineEvent)}.
		 * </p>
		 * 
		 * @param clipFile
		 *            An audio input stream.
		 * @param nLoopCount
		 *            The number of times to play back when looping.
		 * @throws LineUnavailableException
		 *             Thrown when a line cannot be opened
		 * @throws IOException
		 *             Thrown when an input or output error has occurred.
		 * @throws UnsupportedAudioFileException
		 *             Thrown when attempting to use a file that does not contain
		 *             supported audio file data.
		 */
		public AudioClipPlayer(InputStream clipFile, int nLoopCount) throws LineUnavailableException, IOException,
				UnsupportedAudioFileException {
			// Set the audio loop counter.
			this.nLoopCount = nLoopCount;
			// From an audio stream
			AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(clipFile);
			// Get some information about the data.
			DataLine.Info info = new DataLine.Info(Clip.class, audioInputStream.getFormat());
			// Get a playback line for that data.
			audioClip = (Clip) AudioSystem.getLine(info);
			// Make our update method listen for STOP and CLOSE events.
			// This is needed to dispose of completed clips.
			audioClip.addLineListener(this);
			// Get it ready for playing.
			audioClip.open(audioInputStream);
		}

		/**
		 * <p>
		 * (Override) {@link Runnable#run()}
		 * </p>
		 * 
		 * @see Runnable
		 */
		public void run() {
			// Clip.loop(n) plays the clip n extra times, so 0 plays it once; it returns at once
			// and playback goes on asynchronously.
			audioClip.loop(nLoopCount);
		}

		/**
		 * <p>
		 * The {@link LineListener} interface include method {@link #update(LineEvent)},
		 * to notify listeners of a change in availability of a line or in its state.
		 * </p>
		 * 
		 * @param event
		 *            audio line event
		 * @see LineListener
		 * @see LineEvent
		 */
		public void update(LineEvent event) {
			// STOP and CLOSE both lead to close(), which frees the line once playback ends; the
			// close it triggers raises CLOSE, which calls close() again on an already closed clip.
			if (event.getType().equals(LineEvent.Type.STOP)) {
				audioClip.close();
			} else if (event.getType().equals(LineEvent.Type.CLOSE)) {
				audioClip.close();
			}
		}
	}

	/**
	 * <p>
	 * play sound create a class {@link AudioClipPlayer} for input file
	 * </p>
	 * 
	 * @param is
	 *            audio input stream file
	 * @param nLoopCount
	 *            loop counter
	 */
	public static void play(final InputStream is, final int nLoopCount) {

		// Loading and opening the clip can block, so it runs on a background worker rather than
		// the event thread.
		SwingWorker sound = new SwingWorker<Void, Void>() {
			protected Void doInBackground() {
				try {
					// Both the outer instance and the player are created fresh for every sound;
					// any load or line failure leaves the sound silently unplayed.
					new SoundUtil().new AudioClipPlayer(is, nLoopCount).run();
				} catch (LineUnavailableException e) {
				} catch (IOException e) {
				} catch (UnsupportedAudioFileException e) {
				}
				return null;
			}
		};
		sound.execute();
	}

	/**
	 * <p>
	 * Default play beep sound
	 * </p>
	 */
	public static void beep() {
		// The static method Toolkit.getDefaultToolkit() provides us with a
		// toolkit
		// object. Then we can use this toolkit object to call the beep()
		// method to make a beep sound.
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * <p>
	 * Play mouse button click sound
	 */
	public static void soundClick() {
		if (Environment.getBooleanProperty("UseSounds")) {
			// Posting to the event thread only defers the call; the actual load then moves to a
			// worker in play.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					play(MSoundsFactory.getSoundFile("resources/sounds/click.wav"), 0);
				}
			});
		}
	}

	/**
	 * <p>
	 * Play checkbox sound
	 * </p>
	 */
	public static void soundEnterCheck() {
		if (Environment.getBooleanProperty("UseSounds")) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// A loop count of 0 plays the sound once.
					play(MSoundsFactory.getSoundFile("resources/sounds/entercheck.wav"), 0);
				}
			});
		}
	}
}
