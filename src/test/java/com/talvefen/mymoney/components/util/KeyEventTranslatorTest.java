/*
 * Checks how key events become shortcut text: modifiers in a fixed order, then the key. A modifier
 * pressed alone, or a release, gives null. The processor consumes releases only while consuming is
 * switched on. Mac normalizing swaps the M and C modifiers but leaves key names alone, and menu
 * text spells out a sequence of keystrokes.
 */
package com.talvefen.mymoney.components.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.Test;

public class KeyEventTranslatorTest {

    private static KeyEvent key(int id, int modifiers, int code) {
        // The source is a bare panel and there is no key char, so only the id, the modifiers and
        // the key code matter.
        return new KeyEvent(new JPanel(), id, 0L, modifiers, code, KeyEvent.CHAR_UNDEFINED);
    }

    @Test
    public void keyPressIsWrittenAsModifiersAndKey() {
        KeyEvent ctrlShiftN = key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_N);
        // Ctrl is written before Shift, each as one letter, joined by plus signs.
        assertEquals("C+S+N", KeyEventTranslator.translateKeyEvent(ctrlShiftN).toString());
        assertEquals("F5", KeyEventTranslator.translateKeyEvent(key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_F5)).toString());
    }

    @Test
    public void modifierAloneAndOtherEventsGiveNoKeystroke() {
        // Pressing Ctrl alone names no key, so no keystroke comes back.
        assertNull(KeyEventTranslator.translateKeyEvent(key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL)));
        assertNull(KeyEventTranslator.translateKeyEvent(key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_N)));
        // Typed and released events are no shortcuts; they are eaten only while consuming is on.
        KeyEventProcessor.setConsumeEvents(true);
        KeyEvent released = key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_N);
        // The release yields no keystroke but is consumed, because consuming is on.
        assertNull(KeyEventProcessor.processKeyEvent(released));
        assertTrue(released.isConsumed());
        // Consuming is switched back off so later tests start without it.
        KeyEventProcessor.setConsumeEvents(false);
    }

    @Test
    public void macNormalizingSwapsOnlyModifiers() {
        // Command+C then the key C: the Command modifier is stored as C, the key stays C.
        assertEquals("C+C,C", KeyEventTranslator.normalizeMacKeystrokes("M+C,C"));
        // C as a modifier becomes M; S and F1 are unchanged.
        assertEquals("M+S+F1", KeyEventTranslator.normalizeMacKeystrokes("C+S+F1"));
    }

    @Test
    public void menuTextSeparatesTheKeystrokesOfASequence() {
        String text = KeyEventTranslator.keysToMenuString("S+F5,ENTER");
        // Key names come from KeyEvent.getKeyText, so the expected text is built the same way. S
        // becomes "Shift+", and the comma between keystrokes becomes a space.
        assertEquals("Shift+" + KeyEvent.getKeyText(KeyEvent.VK_F5) + " " + KeyEvent.getKeyText(KeyEvent.VK_ENTER), text);
        // null gives an empty string rather than an exception.
        assertEquals("", KeyEventTranslator.keysToMenuString(null));
    }
}
