package com.ralbetor.market.util.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Collects the target, look and behaviour of a {@link Guide}. Corner and padding are in dp. */
public class GuideBuilder {
    View targetView;
    int alpha = 150;
    int corner;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable;
    boolean autoDismiss = true;
    GuideListener listener;
    final List<GuideHighlightShape> shapes = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Opacity of the dark overlay, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighlightCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighlightPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** True darkens the target too instead of leaving it clear. */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** True lets touches on the overlay pass through to the page below. */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** True (the default) closes the guide on a tap on the overlay. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public void setGuideListener(GuideListener listener) {
        this.listener = listener;
    }

    public void addShape(GuideHighlightShape shape) {
        shapes.add(shape);
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    /** Told when the guide appears and when it closes. */
    public interface GuideListener {

        void onShown();

        void onDismiss();
    }
}
