package com.solterio.ashape.animation;

import com.solterio.util.MigUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * TimeLine implementation that steps at ticks on a
 * mappable line using a function for step length.
 *
 * If running value based, the time line must have
 * a solvable function.
 */
public class TimeLine implements Serializable, Cloneable {
    private static final Function LINEAR = new LinearFunction();

    /**
     * Don't repeat the animation track.
     */
    public static final int REP_NONE = 0;

    /**
     * Repeat the animation track.
     */
    public static final int REP_CYCLE = 1;

    /**
     * Reverse the animation track at repeats.
     */
    public static final int REP_REVERSE = 2;

    /**
     * Duration of the animation. In milliseconds.
     */
    protected final transient int duration;

    /**
     * Number of ticks in the animation.
     */
    protected final transient int tickCount;

    /**
     * The function mapping the ticks onto the animation line.
     */
    protected final transient Function func;

    /**
     * Repeat type of the animation once it hits a end.
     */
    protected final transient int repeatType;

    /**
     * Number of times to repeat the animation track. If 
     * repeat type is <code>REP_NONE</code> then it won't be
     * used.
     */
    protected final transient int repeatCount;

    /**
     * Flag for if the animation logic is time based or value
     * based. It determines how the ticks are cut. If value 
     * based it solves using the function using ticks as y-values.
     */
    protected final transient boolean isTimeBased;

    /**
     * The last (highest) tick index of the animation.
     * 0-based.
     */
    protected final transient int lastTick;

    /**
     * How many times the animation have been repeated.
     * If repeat type is <code>REP_NONE</code> it will remain 0.
     */
    private transient int repeatsDone = 0;

    /**
     * Time in milliseconds of the start of the animation.
     * Used for calculating passed time.
     * If the animation is paused, this will be set to -1.
     */
    private transient long startMillis = -1;

    /**
     * Direction of the animation, one for forward direction
     * and -1 for backward.
     */
    private transient int direction = 1;

    /**
     * The time fixation for the frozen values.
     * Set when the values are frozen.
     */
    private transient long frozenTime;

    /**
     * The animation position. Range [0, 1].
     */
    private transient double position = 0;

    /**
     * The animation position in ticks. Range [0, count-1].
     */
    private transient double currentTick = 0;

    /**
     * The current tick rounded to the nearest tick. Range [0, count-1].
     */
    private transient int tickIndex = 0;

    private static final Double DEFAULT_MIN = null;
    private static final Double DEFAULT_MAX = null;
    private transient int freezeCount;

    private static final long serialVersionUID = 1L;


    /**
     * Create a time line with a line function and no repetitions.
     * Time based.
     *
     * @param duration The duration in milliseconds
     * @param tickCount The number of ticks. Min 2.
     */
    public TimeLine(int duration, int tickCount) {
        this(duration, tickCount, REP_NONE, 0, LINEAR, true);
    }

    /**
     * Create a time line with a function and no repetitions.
     *
     * @param duration The duration in milliseconds
     * @param tickCount The number of ticks. Min 2.
     * @param function The function used for mapping the tick onto the timeline.
     * @param isTimeBased If the time line is time based or value based.
     */
    public TimeLine(int duration, int tickCount, Function function, boolean isTimeBased) {
        this(duration, tickCount, REP_NONE, 0, function, isTimeBased);
    }

    /**
     * Generate a time line with a line function and a time based logic.
     *
     * @param duration the duration of the time line in milliseconds
     * @param tickCount the number of times the line will be "cut"
     * @param repeatType the repeat logic, use constants in class
     * @param repeatCount how many times the animation will repeat. If
     * repeat type is <code>REP_NONE</code> this will have no
     * effect.
     */
    public TimeLine(int duration, int tickCount, int repeatType, int repeatCount) {
        this(duration, tickCount, repeatType, repeatCount, LINEAR, true);
    }

    /**
     * Generate a time line with given properties.
     *
     * @param duration the duration of the time line in milliseconds
     * @param tickCount the number of times the line will be "cut"
     * @param repeatType the repeat logic, use constants in class
     * @param repeatCount how many times the animation will repeat. If
     * repeat type is <code>REP_NONE</code> this will have no
     * effect.
     * @param function the function used to map positions on the timeline.
     * @param timeBased if logic is time based or value based.
     */
    public TimeLine(int duration, int tickCount, int repeatType, int repeatCount, Function function, boolean timeBased) {
        if(!timeBased && !function.isSolvable())
            throw new IllegalArgumentException("If value based the function must be solvable!");

        this.duration = duration;
        this.tickCount = tickCount;
        this.lastTick = tickCount-1;
        this.func = function;
        this.repeatType = repeatType;
        this.repeatCount = repeatCount;
        this.isTimeBased = timeBased;
    }

    /**
     * Sets the current position and direction of the time line
     * and starts it.
     * If the position is null, the existing position is kept.
     * If the direction is null, the existing direction is kept.
     *
     * @param position the current position. Set to <code>null</code> to keep
     * current position. Range [0, 1].
     * @param direction the direction to set the timeline.
     */
    public synchronized void play(Double position, Integer direction) {
        change(position, direction, true);
    }

    /**
     * Sets the current position and direction of the time line
     * and stops it.
     * If the position is null, the existing position is kept.
     * If the direction is null, the existing direction is kept.
     *
     * @param position the current position. Set to <code>null</code> to keep
     * current position. Range [0, 1].
     * @param direction the direction to set the timeline.
     */
    public synchronized void pause(Double position, Integer direction) {
        change(position, direction, false);
    }

    private void change(Double position, Integer direction, boolean start) {
        if(isFrozen())
            throw new IllegalStateException("Operation illegal when values are frozen!");
        // State is frozen so that the position is sampled once at a fixed time before the
        // direction or start is changed.
        freezeValues();

        if(direction != null)
            this.direction = direction;
        if(position != null) {
            // setPosFz requires a freeze depth of exactly 1. Because of that, change cannot be
            // called while already frozen.
            setPosFz(position);
            startMillis = -1;
            // The unfreeze and refreeze take a new sample, so that currentTick and tickIndex match
            // the new position.
            unfreezeValues();
            freezeValues();
        }

        updateStart(start);

        unfreezeValues();
    }

    private void setPosFz(double position) {
        if(freezeCount != 1)
            throw new IllegalStateException("setPosFz can only be called when the values are frozen!");
        this.position = position;
    }

    private void updateStart(boolean start) {
        freezeValues();

        if(start) {
            // Backdates the start so that elapsed time matches the position. For example, with
            // duration 1000, position 0.3 and direction 1, start is now minus 300. With direction
            // -1, start is now plus 300, which is why freezeValues negates the result.
            startMillis = (long)(frozenTime - duration * position * direction + 0.5);
        } else {
            startMillis = -1;
            repeatsDone = 0;
        }

        unfreezeValues();
    }


    /**
     * Returns the number of milliseconds needed until
     * the animation shall be executed again.
     *
     * @return Milliseconds or <code>null</code> if the animation don't need to be executed.
     */
    public synchronized Integer getDelayToNextTick() {
        freezeValues();

        Integer res = null;
        if(startMillis != -1) {
            // This is the position of the neighbouring tick in the direction of travel. For
            // example, with 5 ticks, index 2 and direction 1 it is 3/4 = 0.75.
            double pos = (double)(tickIndex + direction) / lastTick;
            if(isTimeBased) {
                // The time-based delay is the remaining fraction times duration. For example,
                // (0.75 - 0.6) * 1000 gives 150 ms.
                res = new Integer((int)(duration * (pos - position) + 0.5));
                res = new Integer(Math.abs(res));
            } else {

                // Snaps near-end values so the solve does not land just outside [0, 1] because of
                // rounding.
                if(pos < 0.00001)
                    pos = 0;
                else if(pos > 0.99999)
                    pos = 1;

                // The solve uses null bounds, so no range check is applied. LinearFunction never
                // returns null here.
                double[] times = func.solve(pos, DEFAULT_MIN, DEFAULT_MAX);
                for (int i = 0; i < times.length; i++) {
                    int delay = (int)(duration * (times[i] - position) + 0.5);
                    delay *= direction;
                    // The first solution that lies ahead in the current direction wins. If none
                    // does, res stays null and the ticking stops.
                    if(delay >= 0) {
                        res = new Integer(delay);
                        break;
                    }
                }
            }
        }
        unfreezeValues();
        return res;
    }

    public synchronized double getCurrentTick() {
        freezeValues();
        double res = currentTick;
        unfreezeValues();
        return res;
    }

    public synchronized double getLastTick() {
        if(direction == 1)
            return lastTick;
        return 0;
    }

    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof TimeLine))
            return false;
        TimeLine tl = (TimeLine)obj;

        if(duration != tl.duration ||
                repeatCount != tl.repeatCount ||
                repeatType != tl.repeatType ||
                tickCount != tl.tickCount ||
                !MigUtil.equals(func, tl.func))
            return false;

        return true;
    }

    public synchronized void freezeValues() {
        // The freeze nests. Only the outermost call samples the clock, so nested reads see the
        // same instant.
        if(freezeCount++ != 0) // If already frozen
            return;

        frozenTime = System.currentTimeMillis();
        
        if(startMillis != -1) {
            // Elapsed time over duration gives the raw position. For example, 600 ms out of 1000
            // gives 0.6. With direction -1 it is negated, matching updateStart.
            position = (double)(frozenTime - startMillis) / duration;
            if(direction == - 1)
                position = -position;
            if(position > 1.0 && position < 1.000001) // Snap small rounding errors to the end points
                position = 1.0;
            if(position < 0.0 && position > -0.000001)
                position = 0.0;

            // When the end is passed and repeats remain, the timeline flips to the proper end.
            // REP_CYCLE jumps to the opposite end, and REP_REVERSE stays at the end it reached and
            // turns around.
            if(repeatType != REP_NONE && repeatsDone < repeatCount && !(position >= 0 && position <= 1)) {
                if(position < 0.5)
                    position = repeatType == REP_CYCLE ? 1 : 0;
                else
                    position = repeatType == REP_CYCLE ? 0 : 1;
                direction = position == 0 ? 1 : -1;
                // This nests a freeze at depth above 1, so updateStart reuses frozenTime rather
                // than resampling the clock.
                updateStart(true);
                repeatsDone++;
            }
            
            // Passing an end without repeats left clamps the position and stops the timeline.
            if(position > 1) {
                position = 1;
                startMillis = -1;
                repeatsDone = 0;
            } else if(position < 0) {
                position = 0;
                startMillis = -1;
                repeatsDone = 0;
            }
        }

        // Update the current tick

        currentTick = func.f(position) * lastTick;
        if(currentTick < 0)
            currentTick = 0;
        else if(currentTick > lastTick)
            currentTick = lastTick;

        tickIndex = (int)(currentTick + 0.5);
    }

    public synchronized void unfreezeValues() {
        // Every unfreeze must pair with an earlier freeze, otherwise it throws.
        if(freezeCount < 1)
            throw new IllegalStateException("Can't unfreeze not frozen time line!");
        freezeCount--;
    }

    public synchronized boolean isFrozen() {
        if(freezeCount > 0)
            return true;
        return false;
    }

    public int getDuration() {
        return duration;
    }

    public int getTickCount() {
        return tickCount;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public Function getFunction() {
        return func;
    }

    public boolean isTimeBased() {
        return isTimeBased;
    }

    // For persistence delegate
    public boolean getTimeBased() {
        return isTimeBased();
    }

    public void showTimelineFrame() {
        JFrame frame = new JFrame("Time Line");
        frame.setSize(700, 700);
        frame.setLocationRelativeTo(null);
        frame.getContentPane().add(new JPanel() {
            protected final void paintComponent(Graphics g) {
                int w = getWidth();
                int h = getHeight();

                Graphics2D g2 = (Graphics2D)g;
                g2.setColor(Color.WHITE);
                g2.fill(getBounds());
                g2.setColor(Color.BLACK);

                for(double x = 0; x <= 1.0; x += 0.001)
                    g2.fillRect((int)Math.round(x * w), h - (int)Math.round(func.f(x) * h), 1, 1);

                if(isTimeBased) {
                    for(int i = 0; i < tickCount; i++) {
                        // This loop does the opposite of the else branch: it solves each tick
                        // value for x. A null return from LinearFunction is not expected here
                        // because the bounds are null.
                        double[] xPos = func.solve(1.0 / (tickCount - 1) * i, null, null);
                        for (int j = 0; j < xPos.length; j++) {
                            double x = xPos[j];
                            g2.fillRect((int)Math.round(x * w) - 4, h - Math.round((float)i/(tickCount-1) * h) - 4, 8, 8);
                        }
                    }
                } else {
                    for(int i = 0; i < tickCount; i++) {
                        double x = (float)i/(tickCount-1);
                        g2.fillRect((int)Math.round(x * w) - 4, h - (int)Math.round(func.f(x) * h) - 4, 8, 8);
                    }
                }
            }
        });
        frame.setVisible(true);
    }

    protected Object clone() {
        // the position of the timeline is not cloned
        return new TimeLine(duration, tickCount, repeatType, repeatCount, func.cloneFunction(), isTimeBased);
    }


    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if(getClass() == TimeLine.class)
            IOUtil.writeAsXML(out, this);
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
    static {
        // The property name "function" maps to getFunction and "timeBased" maps to getTimeBased.
        IOUtil.setDelegate(TimeLine.class, new DefaultPersistenceDelegate(new String[] {"duration", "tickCount", "repeatType", "repeatCount", "function", "timeBased"}));
    }

}
