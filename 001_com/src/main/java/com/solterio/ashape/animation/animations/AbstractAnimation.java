/*
 * Maps a progress value r to an animated object: with a positive frameCount it returns one of
 * frameCount frames from a lazily built cache, otherwise it calls the subclass's createObject for
 * every request. createCache can build the frames on a background thread, and createCacheImpl is
 * synchronized and returns early once the array exists, so getObject either finds frames or waits
 * for a running build.
 */
package com.solterio.ashape.animation.animations;

/** Base implementation of the Animation interface
 * <p>
 * Handles caching.
 *
 * @see Animation
 */
public abstract class AbstractAnimation implements Animation 
{
    private final transient int frameCount;
    private final transient boolean cached;
    private transient Object[] cache = null;
    private static final long serialVersionUID = 1l;

    protected AbstractAnimation(int frameCount, boolean cached) {
        this.frameCount = frameCount;
        this.cached = cached;
    }

    public Object getObject(float r) {
        if (frameCount > 0) {
            if (cache == null) {
                createCache(false);
            }
            // Rounds r to the nearest frame, e.g. frameCount 5 and r 0.65 give 2.6 + 0.49999 = 3;
            // an index of frameCount or more is stepped back by one and a negative one becomes 0.
            int index = (int) (r * (frameCount - 1) + 0.49999);
            return cache[index > 0 ? (index < frameCount ? index : index - 1) : 0];
        }
        return createObject(r);
    }

    protected void createCache(boolean delay) {
        if (delay) {
            try {
                new Thread() {
                    public final void run() {
                        createCacheImpl();
                    }
                }.start();
                return;
            } catch (SecurityException ignore) {
                // Threads not allowed, create the cache directly instead
            }
        }
        createCacheImpl();
    }

    protected synchronized void createCacheImpl() {
        if (cache != null) return;
        Object[] temp = new Object[frameCount];
        // Frame i is built with r = i / (frameCount - 1), so the first frame uses 0 and the last
        // uses 1.
        for (int i = 0; i < frameCount; i++)
            temp[i] = createObject((float) i / (frameCount - 1));

        // Filled in a local array and assigned in one step once every frame exists.
        cache = temp;
    }

    protected abstract Object createObject(float r);

    public int getFrameCount() {
        return frameCount;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractAnimation)) return false;
        AbstractAnimation aa = (AbstractAnimation) o;
        // The cache contents take no part in equality; only the flag and frame count do.
        return cached == aa.cached && frameCount == aa.frameCount;
    }

}
