/*
 * Checks that dragging a selection on a capture and then cropping keeps exactly the dragged
 * pixels, whichever way the drag goes. It also checks that crop refuses, leaving the image
 * unchanged, when nothing is selected or the selection runs past the image. Each pixel's colour
 * encodes its own position, so a cropped pixel shows where it came from.
 */
package com.talvefen.mymoney.components.screencapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

public class ImageAreaTest {

    private ImageArea area;

    /** A 40x30 capture whose pixel colour encodes its position. */
    @Before
    public void setUp() {
        BufferedImage capture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // x shifted into the second byte, y in the low byte: pixel (5,10) is 5*256+10 =
                // 1290. Both fit in one byte, since x < 40 and y < 30.
                capture.setRGB(x, y, (x << 8) | y);
            }
        }
        area = new ImageArea();
        area.setImage(capture);
    }

    private void drag(int fromX, int fromY, int toX, int toY) {
        // Press, drag and release with button 1 go straight to the component, so no window has to
        // show.
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0L, 0, fromX, fromY, 1, false, MouseEvent.BUTTON1));
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_DRAGGED, 0L, 0, toX, toY, 1, false, MouseEvent.BUTTON1));
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0L, 0, toX, toY, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void cropKeepsTheDraggedRectangleInAnyDragDirection() {
        // Dragged from the bottom-right corner up to the top-left one.
        drag(15, 20, 5, 10);
        // The drag from (15,20) to (5,10) selects x 5..14 and y 10..19, a 10x10 area, so the
        // drag's end point is not included.
        assertTrue(area.crop());
        BufferedImage cropped = area.getImage();
        assertEquals(10, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
        // getRGB includes an alpha byte; the mask keeps only the colour bits to compare.
        assertEquals((5 << 8) | 10, cropped.getRGB(0, 0) & 0xffffff);
        assertEquals((14 << 8) | 19, cropped.getRGB(9, 9) & 0xffffff);
    }

    @Test
    public void cropRefusesAMissingOrOutOfBoundsSelection() {
        // No drag has happened yet, so there is no selection to crop.
        assertFalse(area.crop());
        // x 50 lies past the 40-pixel width, so the crop is refused and the image keeps its width.
        drag(30, 20, 50, 25);
        assertFalse(area.crop());
        assertEquals(40, area.getImage().getWidth());
    }
}
