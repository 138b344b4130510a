package com.solterio.ashape.interaction;

import com.solterio.util.command.Command;

import java.awt.event.InputEvent;

/**
 * This InteractionBroker enables support for animating ShapeGroups via AnimatorCommands. <p> This
 * broker forwards any animation requests to the Animator instance targeted by the received
 * command, for all "enabled" AnimatorCommand instances.
 */
public class AShapeAnimatorBroker extends AbstractInteractionBroker {

    /**
     * This is an eagerly created singleton. The private constructor means getInstance is the only
     * way to obtain it.
     */
    private static final AShapeAnimatorBroker INSTANCE = new AShapeAnimatorBroker();

    private AShapeAnimatorBroker() {
    }

    /**
     * Returns the AShapeAnimatorBroker instance.
     *
     * @return the shared AShapeAnimatorBroker.
     */
    public static AShapeAnimatorBroker getInstance() {
        return INSTANCE;
    }

    /**
     * This method controls the execution of any AnimatorCommand, by calling the Animator target of this
     * command. Please note, that if command.isEnabled() false, the Animator is NOT called.<p> If the
     * received command is NOT an instance of AnimatorCommand, this method won't attempt to interface
     * with the Animator target.
     *
     * @param interactor the Interactor causing this event, passed on to the Animator.
     * @param command  The Command to be passed along to the Interaction. Can also be a CommandSet.
     * @param source   the InputEvent, which triggered the interaction.
     * @return boolean true  if command was an AnimatorCommand AND command.isEnabled(). false if
     *         the command was not an instance of AnimatorCommand, OR command.isEnabled() false.
     */
    public boolean handleCommand(Interactor interactor, Command command,
            InputEvent source) {

        // Commands that are not AnimatorCommand are declined with false, so that other brokers may
        // still handle them.
        if (!(command instanceof AnimatorCommand)) {
            return false;
        } else {
            AnimatorCommand animCommand = (AnimatorCommand)command;
            if (animCommand.isEnabled()) {
                // A disabled command returns false without touching the animator. An enabled one
                // returns true after the animator is told, whatever the animator itself does with
                // it.
                animCommand.getAnimator().executeCommand(animCommand, interactor);
            } else {
                return false;
            }
        }

        return true;
    }
}
