// Stand-in for the commercial JIDE alert package's Alert: a popup that plays an animation when it shows and when it hides.
package com.jidesoft.alert;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

public class Alert extends JidePopup {
    private CustomAnimation showAnimation;
    private CustomAnimation hideAnimation;
    private boolean hiding;

    public void setShowAnimation(CustomAnimation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(CustomAnimation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    @Override
    protected void showPopupImmediately() {
        super.showPopupImmediately();
        if (showAnimation != null && _window != null) {
            showAnimation.play(_window, null);
        }
    }

    @Override
    public void hidePopup(final boolean cancelled) {
        if (hideAnimation == null || _window == null || !isPopupVisible()) {
            super.hidePopup(cancelled);
            return;
        }
        if (hiding) {
            return;
        }
        hiding = true;
        hideAnimation.play(_window, new Runnable() {
            public void run() {
                hiding = false;
                hidePopupImmediately(cancelled);
            }
        });
    }
}
