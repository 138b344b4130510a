/*
 * Drives an Animation for each Interactor by sending its values to the interactor's broker as
 * property overrides on a timer. Each interactor gets its own clone of the template TimeLine, held
 * by an AnimationTask stored in tasks. executeCommand sets the clone's direction and schedules it,
 * and each timer run pushes one value and schedules a fresh copy of itself. Only the task stored
 * for an interactor may act: older copies return at once, and this work runs under the animator's
 * monitor.
 */
package com.solterio.ashape.animation;

import com.solterio.ashape.animation.animations.Animation;
import com.solterio.ashape.interaction.AnimatorCommand;
import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.command.DefaultCommand;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.IdentityHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Executes an animation as a property override.
 * The animation result is set as a property
 * override in the interactor.
 *
 */
public class OverrideAnimator extends Animator {
    /**
     * Command codes matched against getAnimatorCommand() in executeCommand; any other code throws
     * IllegalArgumentException.
     */
    public static final int CMD_FORWARD = 1000;
    public static final int CMD_BACKWARD = 1001;
    public static final int CMD_STOP = 1002;

    private final transient PropertyKey property;
    private final transient String target;
    private final transient TimeLine timeLine;
    /**
     * Passed as the owner in the add and remove override commands this animator sends, taken from
     * the animator's identity hash.
     */
    private final transient Integer ownerId;
    /**
     * Created on the first schedule as a daemon Timer, so pending ticks do not keep the JVM alive;
     * all interactors share its one thread.
     */
    private transient Timer timer = null;

    /**
     * Keyed by interactor identity; each value is the one task currently allowed to act for that
     * interactor.
     */
    private IdentityHashMap tasks = new IdentityHashMap();
    private static final long serialVersionUID = 1L;


    public OverrideAnimator(Animation animation, TimeLine timeLine, String property, String target) {
        this(animation, timeLine, PropertyKey.getKey(property), target);
    }

    public OverrideAnimator(Animation animation, TimeLine timeLine, PropertyKey property, String target) {
        this(animation, timeLine, property, target, null, null);
    }

    public OverrideAnimator(Animation animation, TimeLine timeLine, String property, String target, Integer minFps, Integer maxFps){
        this(animation, timeLine, PropertyKey.getKey(property), target, minFps, maxFps);
    }

    public OverrideAnimator(Animation animation, TimeLine timeLine, PropertyKey property, String target, Integer minFps, Integer maxFps) {
        super(animation, minFps, maxFps);

        if(timeLine == null || property == null || target == null)
            throw new IllegalArgumentException("null argument! timeline:" + timeLine + ", target: " + target + ", property: " + property);

        this.property = property;
        this.target = target;
        this.timeLine = timeLine;

        ownerId = new Integer(System.identityHashCode(this));

    }

    /**
     * Executes the command.
     *
     * The commands are:
     * <ul>
     *  <li>CMD_FORWARD: Run the animation forward, returns true</li>
     *  <li>CMD_BACKWARD: Run the animation backward, returns true</li>
     *  <li>CMD_STOP: Stop the animation, returns false</li>
     * </ul>
     *
     * @param command The command to execute
     * @param interactor the interactor that caused the command.
     * @return <code>true</code> if animation needs to be executed
     * again to complete its effect, <code>false</code> otherwise
     */
    public synchronized boolean executeCommand(AnimatorCommand command, Interactor interactor) {
        AnimationTask task;
        if((task = (AnimationTask)tasks.get(interactor)) == null) {
            // Cloning the template keeps interactors independent; the clone starts at position 0
            // because clone() does not copy the position.
            task = new AnimationTask(ownerId, interactor, (TimeLine)timeLine.clone());
            tasks.put(interactor, task);
        }

        // The stored task is the copy that was scheduled last. It is cancelled and replaced by a
        // fresh copy, so a tick that is already running sees it is no longer current.
        task.cancel();
        task = task.copy();
        tasks.put(interactor, task);

        TimeLine timeLine = task.getTimeLine();
        switch(command.getAnimatorCommand()) {
        case CMD_FORWARD:
            // A null position keeps wherever the clone currently is, so reversing halfway
            // continues from the same point instead of jumping.
            timeLine.play(null, new Integer(1));
            scheduleTask(task);
            return true;
        case CMD_BACKWARD:
            timeLine.play(null, new Integer(-1));
            scheduleTask(task);
            return true;
        case CMD_STOP:
            // Stop sends a remove-override command and schedules nothing, so the replaced task
            // above is the last one and it has been cancelled.
            DefaultCommand propertyStopCommand = new DefaultCommand(DefaultInteractionBroker.CMD_REMOVE_OVERRIDE, null, ownerId, null);
            interactor.getInteractionBroker().handleCommands(interactor, propertyStopCommand, null);
            return false;
        default:
            throw new IllegalArgumentException("Unknown command: " + command.getAnimatorCommand());
        }
    }

    public TimeLine getTimeLine() {
        return timeLine;
    }

    public PropertyKey getProperty() {
        return property;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Clamps the timeline's delay into the fps limits; for example, maxFps 50 gives minDelay 20,
     * so a 7 ms delay becomes 20, and with no minFps maxDelay is so large that long delays pass
     * unchanged.
     */
    private void scheduleTask(AnimationTask task) {
        TimeLine timeLine = task.getTimeLine();
        Integer delay = timeLine.getDelayToNextTick();
        if(delay != null) {

            int minDelay = getMinDelay();
            int maxDelay = getMaxDelay();

            if(delay > minDelay)
                delay = delay < maxDelay ? delay : new Integer(maxDelay);
            else
                delay = new Integer(minDelay);
        }

        if(delay != null) {
            if(timer == null)
                timer = new Timer(true);
            // A TimerTask cannot be scheduled twice, so a new copy sharing the same timeline is
            // scheduled and stored as current, which makes the task that just ran stale.
            AnimationTask next = task.copy();
            tasks.put(task.interactor, next);
            timer.schedule(next, delay.longValue());
        } else if(timeLine.getCurrentTick() == 0.0) {
            task.removeOverride();
        }
    }

    /**
     * Adds only a timeline comparison to Animator's check of animation and fps; property and
     * target are not compared.
     */
    public boolean equals(Object obj) {
        if(!super.equals(obj))
            return false;
        OverrideAnimator oa = (OverrideAnimator)obj;

        if(!MigUtil.equals(timeLine, oa.timeLine))
            return false;

        return true;
    }

    private final class AnimationTask extends TimerTask {
        private final Interactor interactor;
        private final TimeLine timeLine;
        private final Object owner;

        public AnimationTask(Object owner, Interactor interactor, TimeLine timeLine) {
            this.owner = owner;
            this.interactor = interactor;
            this.timeLine = timeLine;
        }

        public final void run() {
            synchronized(OverrideAnimator.this) {
                if(tasks.get(interactor) != this)
                    return;

                double tick = timeLine.getCurrentTick();
                // The value is applied at the end tick for the current direction, or when the run
                // fired less than 100 ms after its scheduled time; later runs skip the value but
                // still reschedule, so a stalled timer drops frames while the end value is still
                // applied.
                if(tick == timeLine.getLastTick() || System.currentTimeMillis() - this.scheduledExecutionTime() < 100) {
                    Animation anim = getAnimation();
                    // Maps the tick onto 0 to 1; for example, with tickCount 11, tick 5.0 gives
                    // 0.5.
                    Object val = anim.getObject((float)(tick / (timeLine.getTickCount()-1)));

                    DefaultCommand propertyCommand = new DefaultCommand(owner, DefaultInteractionBroker.CMD_ADD_OVERRIDE, getProperty(), val, getTarget());
                    interactor.getInteractionBroker().handleCommands(interactor, propertyCommand, null);
                }
                // Schedule the next tick
                scheduleTask(this);
            }
        }

        public final void removeOverride() {
            DefaultCommand propertyStopCommand = new DefaultCommand(owner, DefaultInteractionBroker.CMD_REMOVE_OVERRIDE, getProperty(), null, getTarget());
            interactor.getInteractionBroker().handleCommands(interactor, propertyStopCommand, null);
        }

        public final TimeLine getTimeLine() {
            return timeLine;
        }

        public final AnimationTask copy() {
            // The copy shares the owner, interactor and timeline; only the TimerTask scheduling
            // state is new.
            return new AnimationTask(owner, interactor, timeLine);
        }
    }

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    /**
     * Only the exact class is written, as XML through IOUtil; readObject reads it back and
     * readResolve returns that object in place of this instance.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if(getClass() == OverrideAnimator.class)
            IOUtil.writeAsXML(out, this);
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
    static {
        // Names the bean properties passed to the six-argument constructor, so XML encoding
        // rebuilds the animator from getAnimation through getMaxFps.
        IOUtil.setDelegate(OverrideAnimator.class, new DefaultPersistenceDelegate(new String[] {"animation", "timeLine", "property", "target", "minFps", "maxFps"}));
    }

}
