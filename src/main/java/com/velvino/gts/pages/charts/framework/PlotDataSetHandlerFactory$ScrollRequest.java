/*
 * Holds per-axis scroll offsets, scale factors and scrolling flags as plain mutable fields.
 */
package com.velvino.gts.pages.charts.framework;

public class PlotDataSetHandlerFactory$ScrollRequest
{
    public double offsetX;
    public double offsetY;
    public double scaleX;
    public double scaleY;
    public boolean scrollingX;
    public boolean scrollingY;
    
    /**
     * Copies all six fields from the other request and returns this, so a pooled instance can be
     * refilled and used in one expression.
     */
    public PlotDataSetHandlerFactory$ScrollRequest copyFrom(final PlotDataSetHandlerFactory$ScrollRequest request) {
        this.offsetX = request.offsetX;
        this.offsetY = request.offsetY;
        this.scaleX = request.scaleX;
        this.scaleY = request.scaleY;
        this.scrollingX = request.scrollingX;
        this.scrollingY = request.scrollingY;
        return this;
    }
}
