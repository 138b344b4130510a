/*
 * Plays short audio clips off the Swing event thread and gives a system beep. play hands the
 * stream to a SwingWorker, which builds an AudioClipPlayer and starts its clip. The player opens
 * the clip in its constructor, registers itself as the clip's line listener, and closes the clip
 * when a STOP or CLOSE event arrives. soundClick and soundEnterCheck play their sounds only if the
 * "UseSounds" setting, true when absent, allows it.
 */
package com.talvefen.mymoney.util;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MSoundsFactory;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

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
import javax.swing.SwingWorker;

public class SoundUtil {

	/**
	 * nLoopCount goes straight to Clip.loop; 0 plays the clip once, which is what both sound
	 * helpers pass.
	 */
	public static void play(final InputStream is, final int nLoopCount) {

		SwingWorker<Void, Object> worker = new SwingWorker<Void, Object>() {

			@Override
			protected Void doInBackground() {
				// Opening and starting both run in the worker, so any failure, such as a missing
				// stream, unsupported format or unavailable line, is swallowed and the caller
				// never sees it.
				try {
					new AudioClipPlayer(is, nLoopCount).run();
				} catch (Exception e) {
				}
				return null;
			}
		};
		worker.execute();
	}

	public static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	public static void soundClick() {	
		// When the setting is absent, sounds stay on because of the true default.
		if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("UseSounds", true)) {
			play(MSoundsFactory.getSoundFile("resources/sounds/click.wav"), 0);
		}
	}

	public static void soundEnterCheck() {
		if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("UseSounds", true)) {
			play(MSoundsFactory.getSoundFile("resources/sounds/entercheck.wav"), 0);
		}
	}

	static public class AudioClipPlayer implements LineListener, Runnable {
		Clip audioClip;
		int nLoopCount;

		/**
		 * The listener is added before open so every line event of this clip reaches update; the
		 * clip is fully loaded before run is called.
		 */
		public AudioClipPlayer(InputStream clipFile, int nLoopCount) throws LineUnavailableException, IOException, UnsupportedAudioFileException {
			this.nLoopCount = nLoopCount;
			AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(clipFile);
			DataLine.Info info = new DataLine.Info(Clip.class, audioInputStream.getFormat());
			audioClip = (Clip) AudioSystem.getLine(info);
			audioClip.addLineListener(this);
			audioClip.open(audioInputStream);
		}

		@Override
		public void run() {
			// Clip.loop returns at once and playback goes on in the audio system, so the worker
			// thread ends while the sound is still playing.
			audioClip.loop(nLoopCount);
		}

		@Override
		public void update(LineEvent event) {
			LineEvent.Type eventType = event.getType();
			// Closing on STOP frees the line once playback ends, so repeated sounds do not keep
			// lines open.
			if (eventType.equals(LineEvent.Type.STOP)) {
				audioClip.close();
			} else if (eventType.equals(LineEvent.Type.CLOSE)) {
				audioClip.close();
			}
		}
	}

	/**
	 * for testing here
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			// Loads the user configuration so "UseSounds" reflects the user's saved choice before
			// the three test sounds play one second apart.
			moneyView.getEnvironment().LoadConfigurationFile(moneyView.getEnvironment().getUserConfigurationFile()); 

			System.out.println("1st enter sound"); 
			soundEnterCheck();
			Thread.sleep(1000);
			System.out.println("2nd enter sound"); 
			soundEnterCheck();
			Thread.sleep(1000);
			System.out.println("3nd enter sound"); 
			soundEnterCheck();
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
