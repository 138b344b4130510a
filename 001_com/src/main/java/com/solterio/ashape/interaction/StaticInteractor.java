package com.solterio.ashape.interaction;

/**
 * An interactor that is not driven by events of its own. Subclasses work out the overrides from
 * their interacted object, e.g. from a state that another component holds.
 */
public abstract class StaticInteractor extends AbstractInteractor
{
}
