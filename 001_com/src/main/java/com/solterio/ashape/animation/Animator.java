package com.solterio.ashape.animation;

import com.solterio.ashape.animation.animations.Animation;
import com.solterio.ashape.interaction.AnimatorCommand;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.util.MigUtil;

import java.io.Serializable;

/**
 * Base class for animators.
 * Animators execute AnimatorCommands for Interactors.
 * The exact execution logic is determined by each implementation.
 *
 */
public abstract class Animator implements Serializable {

    /**
     * Animation used by the animator.
     */
    private final transient Animation animation;

    /**
     * Highest frames per second in execution.
     */
    private final transient Integer maxFps;

    /**
     * Lowest frames per second in the execution.
     */
    private final transient Integer minFps;

    /**
     * The minimum delay in milliseconds. Derived from maxFps.
     */
    private final transient int minDelay;

    /**
     * The maximum delay in milliseconds. Derived from minFps.
     */
    private final transient int maxDelay;
    private static final long serialVersionUID = 1L;


    protected Animator(Animation animation, Integer minFps, Integer maxFps) {
        if(animation == null)
            throw new IllegalArgumentException("Illegal null animation!");

        this.animation = animation;
        this.minFps = minFps;
        this.maxFps = maxFps;

        // Rounds 1000/fps to the nearest millisecond, e.g. maxFps 30 gives (int)(33.33 + 0.5) =
        // 33. Without a maxFps the floor is 10 ms.
        minDelay = maxFps == null ? 10 : (int)(1000.0 / maxFps + 0.5);
        // Without a minFps the ceiling is half of Integer.MAX_VALUE minus a margin, effectively
        // unbounded. With minFps 4 it is 250 ms. A zero fps gives an infinite double, which the
        // int cast clamps to Integer.MAX_VALUE.
        maxDelay = minFps == null ? Integer.MAX_VALUE / 2 - 10 : (int)(1000.0 / minFps + 0.5);
    }

    /**
     * Executes the command.
     *
     * @param command The command to execute
     * @param interactor the interactor that caused the command.
     * @return <code>true</code> if animation needs to be executed
     * again to complete its effect, <code>false</code> otherwise
     */
    public abstract boolean executeCommand(AnimatorCommand command, Interactor interactor);

    public Animation getAnimation() {
        return animation;
    }

    public Integer getMinFps() {
        return minFps;
    }

    public Integer getMaxFps() {
        return maxFps;
    }

    /**
     * The minimum delay in milliseconds. Derived from maxFps.
     *
     * @return the delay in milliseconds.
     */
    public int getMinDelay() {
        return minDelay;
    }

    /**
     * The maximum delay in milliseconds. Derived from minFps.
     *
     * @return the delay in milliseconds.
     */
    public int getMaxDelay() {
        return maxDelay;
    }

    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof Animator))
            return false;
        Animator aa = (Animator)obj;

        // Only animation and the fps settings are compared. minDelay and maxDelay are derived from
        // them, so they need no separate check.
        if(!(MigUtil.equals(animation, aa.animation) &&
                MigUtil.equals(minFps, aa.minFps) &&
                MigUtil.equals(maxFps, aa.maxFps)))
            return false;

        return true;
    }
}
