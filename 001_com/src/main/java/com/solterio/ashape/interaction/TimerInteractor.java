package com.solterio.ashape.interaction;

import com.solterio.util.PropertyKey;

import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An interactor that harnesses a new thread to detonate the specified
 * {@link com.solterio.ashape.interaction.Interaction}s after a set delay.
 * <p>
 * The following properties are read from the {@link com.solterio.ashape.interaction.PropertyExpression}
 * of any {@link com.solterio.ashape.interaction.Interaction} this interactor uses:
 * </p>
 * <dl>
 * <dt><b>InitialDelay</b> <i>(optional)</i>
 * <dd>The initial delay in milliseconds before detonating the interaction. Defaults to 0.<br>
 *     Type: {@link java.lang.Long} or {@link java.lang.Integer}.
 * <dt><b>RepeatMillis</b> <i>(optional)</i>
 * <dd>Will repeat the executing of the interaction every RepeatMillis millisecond.<br>
 *     Type: {@link java.lang.Integer}. May be null.
 * <dt><b>RepeatCount</b> <i>(optional)</i>
 * <dd>Number of times to retrigger the interaction. Defaults to 0 if not specified.<br>
 *     Type: {@link java.lang.Integer}. May be null.
 * </dl>
 *
 * <p>
 * Interactions with the <code>TRIGGER_ONCE</code> trigger key will be detonated immediately,
 * by-passing the delay completely.
 * </p>
 */
public class TimerInteractor extends AbstractInteractor {

	public static final PropertyKey ON_TIME = PropertyKey.getKey("OnTime");

	public static final PropertyKey PROP_INITIAL_DELAY = PropertyKey.getKey("InitialDelay");
	public static final PropertyKey PROP_REPEAT_MILLIS = PropertyKey.getKey("RepeatMillis");
	public static final PropertyKey PROP_REPEAT_COUNT = PropertyKey.getKey("RepeatCount");

	protected final InteractionBroker broker;

	private Timer timer = null;

	public TimerInteractor(InteractionBroker broker, Collection interactions)
	{
		this.broker = broker;
		addInteractions(interactions);
	}

	public InteractionBroker getInteractionBroker()
	{
		return broker;
	}

	/** 
	 * This interactor does not operate on any external object. Returns the timer
	 * object used by this interactor, or null.
	 */
	public Object getInteracted()
	{
		return timer;
	}

	public void addInteraction(Interaction interaction)
	{
		PropertyKey trigger = interaction.getTrigger();

		// TRIGGER_ONCE runs at once, on the calling thread, only if the expression evaluates true.
		// Triggers other than TRIGGER_ONCE and ON_TIME are ignored.
		if (trigger == TRIGGER_ONCE && interaction.evaluate(this)) {

			broker.handleCommands(this, interaction.getCommandSet(), null);

		} else if (trigger == ON_TIME) {

			installInteraction(interaction);

		}
	}

	/**
	 * Schedules the interaction on the timer according to the properties of its expression.
	 */
	protected void installInteraction(Interaction interaction)
	{
		// The expression must be a PropertyExpression, or the cast throws.
		PropertyExpression expression = (PropertyExpression) interaction.getExpression();

		// Typed as Number, so a Long or an Integer delay both work.
		Number initialDelay = (Number) expression.getProperty(PROP_INITIAL_DELAY, new Long(0));
		Integer repeatMillis = (Integer) expression.getProperty(PROP_REPEAT_MILLIS, null);
		Integer repeatCount = (Integer) expression.getProperty(PROP_REPEAT_COUNT, null);

		if (timer == null)
			timer = new Timer(true); // Don't prevent the VM from quiting if not shut down properly

		if (repeatMillis != null) {

			int count = 0;
			if (repeatCount != null)
				count = repeatCount.intValue();

			// Fixed-rate scheduling: late runs are caught up rather than shifted.
			timer.scheduleAtFixedRate(new InteractionTask(interaction, count), initialDelay.longValue(), repeatMillis.longValue());

		} else {

			// A counter of 0 cancels the task after its single run.
			timer.schedule(new InteractionTask(interaction), initialDelay.longValue());

		}
	}

	/**
	 * An asynchronous task used by an interactor. When run it will handle the interaction commands.
	 */
	private final class InteractionTask extends TimerTask {

		private final Interaction interaction;
		private int repeatCoutner;

		public InteractionTask(Interaction interaction)
		{
			this(interaction, 0);
		}

		public InteractionTask(Interaction interaction, int numRuns)
		{
			this.interaction = interaction;
			repeatCoutner = numRuns;
		}

		public final void run()
		{
			// Runs on the timer thread, with no input event.
			broker.handleCommands(TimerInteractor.this, interaction.getCommandSet(), null);

			// The task runs count+1 times. RepeatCount 2 counts 2→1, 1→0, 0→-1 and then cancels
			// after the third run.
			if (--repeatCoutner < 0)
				cancel();
		}
	}

}
