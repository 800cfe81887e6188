/*
 * Converts a pinch ratio into a move along the linked chain of TimelineScale objects and asks the
 * ChartFramework to switch to that scale around a fixed anchor. setFramework must come before init
 * or setPosition, because setPosition converts the position through the framework. init records
 * the anchor, offset and current scale; scaleTo and applyScale then pass the chosen scale with the
 * stored index and position to changeScaleAt.
 */
package com.velvino.gts.pages.charts;

public class ChartScaleHandler {

    private float position;

    private int pixelPosition;

    private float startOffset;

    private float scaleRatio = 0.0f;

    private TimelineScale currentScale;

    private ChartFramework framework = null;

    private float zoomInStep = 0.120000005F;

    private float zoomOutStep = 0.120000005F;

    // positive steps move to the next scale, negative steps to the previous one
    private TimelineScale stepScale(int step) {
        // Walks up to |step| links and stops early at either end of the chain, so a step of 5 with
        // only two later scales returns the last one; step 0 returns currentScale unchanged.
        TimelineScale newScale = currentScale;
        int count = Math.abs(step);
        if (step != 0) {
            if (step > 0) {
                do {
                    if (newScale.getNext() == null) {
                        break;
                    }
                    newScale = newScale.getNext();

                    count--;
                } while (count > 0);
            } else {
                do {
                    if (newScale.getPrevious() == null) {
                        break;
                    }
                    newScale = newScale.getPrevious();
                    count--;
                } while (count > 0);

            }
        }
        return newScale;

    }

    public void setPosition(float aPosition) {
        this.position = aPosition;
        // The anchor index is the framework's index for the position plus its right index; it is
        // computed once here and reused by every later scale change until setPosition runs again.
        pixelPosition = framework.toIndex(this.position) + framework.getRightIndex();
    }

    public void init(float zoomPosition, float startOffset, TimelineScale currentScale) {
        setPosition(zoomPosition);
        setStartOffset(startOffset);
        setCurrentScale(currentScale);
    }

    public void setFramework(ChartFramework aFramework) {
        this.framework = aFramework;
    }

    public void setCurrentScale(TimelineScale currentScale) {
        this.currentScale = currentScale;
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Skips the ratio calculation and applies the given scale at the stored anchor; does nothing
     * without a framework.
     */
    public void applyScale(TimelineScale newScale) {
        if (framework != null) {
            framework.changeScaleAt(newScale, pixelPosition, position);
        }
    }

    public boolean scaleTo(float ratio) {
        this.scaleRatio = ratio;
        float v = scaleRatio >= 1.0f ? zoomInStep : zoomOutStep;
        // Both step sizes are 0.12 and the int cast truncates toward zero: ratio 1.3 gives 0.3 /
        // 0.12 = 2.5, so two steps forward; 0.8 gives -1.67, so one step back; ratios above 0.88
        // and below 1.12 give 0 and keep the current scale. Returns false without a framework,
        // otherwise changeScaleAt's result.
        float step = (scaleRatio - 1.0f) / v;
        TimelineScale newScale = stepScale((int) step);

        return framework != null ? framework.changeScaleAt(newScale, pixelPosition, this.position) : false;
    }

}
