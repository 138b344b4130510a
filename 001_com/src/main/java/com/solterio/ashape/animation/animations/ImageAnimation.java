/*
 * Cross-fades between two images over frameCount frames, each frame built by GfxUtil.getCrossImage
 * from both images, the transparency value and the fadeStartImage flag. The constructor starts
 * filling the frame cache at once, on a new thread unless thread creation is refused, so a later
 * getObject either finds the frames or blocks on the synchronized build. Serialization goes
 * through IOUtil as XML, with the persistence delegate registered in the static block naming the
 * constructor's properties.
 */
package com.solterio.ashape.animation.animations;

import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Image;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** Animation between images.
 *
 * @see Animation
 */
public class ImageAnimation extends AbstractAnimation {

    private final transient Image startImage;
    private final transient Image endImage;

    private final transient int transparency;
    private final transient boolean fadeStartImage;
    private static final long serialVersionUID = 1l;

    static {
        // The names must follow the order of the five-argument constructor's parameters.
        IOUtil.setDelegate(ImageAnimation.class, new DefaultPersistenceDelegate(new String[]{"startImage", "endImage", "frameCount", "transparency", "fadeStartImage"}));
    }

    /**
     * Create a {@code ImageAnimation}.
     *
     * @param start the animation start image
     * @param end the animation end image
     * @param frameCount the number of frames used to do the animation
     */
    public ImageAnimation(Image start, Image end, int frameCount, int transparency, boolean fadeStartImage) {
        super(frameCount, false);
        startImage = start;
        endImage = end;
        this.transparency = transparency;
        this.fadeStartImage = fadeStartImage;
        // Runs last so that every field the frames depend on is already set.
        createCache(true);
    }

    /** Interpolates between the images and returns an image
     */
    protected Object createObject(float r) {
        return GfxUtil.getCrossImage(startImage, endImage, null, transparency, r, fadeStartImage);
    }

    public Image getStartImage() {
        return startImage;
    }

    public Image getEndImage() {
        return endImage;
    }

    public int getTransparency() {
        return transparency;
    }

    public boolean getFadeStartImage() {
        return fadeStartImage;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageAnimation)) return false;
        ImageAnimation aa = (ImageAnimation) o;
        // Images are compared by reference, so two animations over equal but distinct image
        // objects are unequal.
        return super.equals(o) && fadeStartImage == aa.fadeStartImage && transparency == aa.transparency && startImage == aa.startImage && endImage == aa.endImage;
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        // Instances of subclasses write nothing here.
        if (getClass() == ImageAnimation.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

}
