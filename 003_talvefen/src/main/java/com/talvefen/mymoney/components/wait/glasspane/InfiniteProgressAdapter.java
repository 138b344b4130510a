/*
 * Callbacks an infinite progress animation makes as it starts, stops, paints and ends ramp-up.
 */
package com.talvefen.mymoney.components.wait.glasspane;

public interface InfiniteProgressAdapter {

    void animationStarting();

    void animationStopping();

    void paintSubComponents(double widthFactor);

    void rampUpEnded();
}
