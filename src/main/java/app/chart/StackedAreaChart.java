/*
 * Draws a stacked area chart in which each series is a filled band resting on the series before
 * it. acceptLabels sums every column, picks a scale with six equal bands, formats seven tick
 * labels and turns each value into a pixel height. paint reads that state, so acceptLabels must
 * have been called and returned true first. paint draws the grid, one polygon per series, the
 * right and bottom axes, labels and markers, and on its first run stores a hit box on each data
 * point. calloutAt and paintCallout look points up by those boxes, and the spare slot in each
 * stackedHeights row is scratch space that paint fills and then clears.
 */
package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.text.NumberFormat;

/**
 * Layout settings such as fontName, caption, fixedScale, labelStep and the colours are inherited
 * from Legend, and this class only adds the geometry and the scale state built from them.
 */
public class StackedAreaChart extends Legend {
    /**
     * Top-left corner of the plot in component pixels. It starts 10 px inside x and y, and
     * acceptLabels may shift it right.
     */
    private int originX;
    private int originY;
    private int plotWidth;
    /**
     * Pixel height of one of the six horizontal bands. plotAreaHeight is kept at exactly six times
     * this value.
     */
    private int gridStep;
    /**
     * Horizontal pixel distance between neighbouring columns, so column i sits at originX + i *
     * stepX.
     */
    private int stepX;
    /**
     * Top of the value scale. A column total equal to it reaches the top grid line.
     */
    private double maxValue7;
    /**
     * Space left for the plot after margins, caption, side title and label widths are taken off.
     */
    private int plotAreaWidth;
    private int plotAreaHeight;
    private int margin;
    /**
     * Per column, the sum of the values of all visible points across every series.
     */
    public double[] columnTotals;
    /**
     * Indexed [column][series]. Each entry is plotAreaHeight minus the point's own pixel height,
     * and the extra last slot per column is scratch used while painting.
     */
    public int[][] stackedHeights;
    /**
     * Half the side of the square hit box and marker drawn at each point, giving an 8 px square.
     */
    private int pointRadius;
    /**
     * Pixel width of tickLabelMax. It is reserved at the right edge, where the value labels are
     * drawn.
     */
    private int yLabelWidth;
    /**
     * Width of the first category label only. Half of it is reserved on the left so that label,
     * centred on column 0, stays inside the chart.
     */
    private int maxLabelWidth;
    /**
     * The seven value labels, each built as prefix, formatted tick value and suffix. tickLabel0
     * marks the bottom grid line, tickLabel1 to tickLabel5 the inner lines upward, and
     * tickLabelMax the top.
     */
    private String tickLabelMax;
    private String tickLabel1;
    private String tickLabel2;
    private String tickLabel3;
    private String tickLabel4;
    private String tickLabel5;
    private String tickLabel0;

    /**
     * Only fixes the outer box and colours, with the plot inset 10 px from x and y and 30 px
     * narrower and shorter than the component. The real layout is deferred to acceptLabels.
     */
    public StackedAreaChart(int x, int y, int width, int height, Color background, Color foreground, int fontSize) {
        this.originX = 0;
        this.originY = 0;
        this.plotWidth = 0;
        this.gridStep = 0;
        this.stepX = 0;
        this.maxValue7 = 0;
        this.plotAreaWidth = 0;
        this.plotAreaHeight = 0;
        this.margin = 20;
        this.pointRadius = 4;
        this.yLabelWidth = 0;
        this.maxLabelWidth = 0;
        this.left = width;
        this.top = height;
        this.backgroundColor = background;
        this.textColor = foreground;
        this.originX = x + 10;
        this.originY = y + 10;
        this.fontSize = fontSize;
        this.plotAreaWidth = width - 30;
        this.plotAreaHeight = height - 30;
    }

    /**
     * Builds the whole layout for count columns of dataSet and returns false when count is below
     * 2, because the column spacing divides by count - 1. The order of steps matters: the height
     * is trimmed for caption and stagger before the pixel heights are computed, so those heights
     * always match the final plotAreaHeight.
     */
    public boolean acceptLabels(int count, DataSet dataSet, String suffix, String prefix) {
        this.itemCount = count;
        this.labels2 = dataSet;
        this.entryCount = this.labels2.values.size();
        double[] emptyValues = new double[0];
        // Leaves itemCount, labels2 and entryCount already set when it returns false.
        if (this.itemCount < 2) {
            return false;
        }
        Font font = new Font(this.fontName, 0, this.fontSize);
        // Reserves a text row under the plot for the caption, equal to its bold font size plus a 5
        // px gap.
        if (this.caption != null) {
            this.plotAreaHeight -= 5 + (this.fontSize + 2);
        }
        // Reserves room on the left for the vertical side title.
        if (this.sideTitle != null) {
            this.plotAreaWidth -= 15 + ((this.fontSize + 2) / 2);
        }
        this.columnTotals = new double[this.itemCount];
        // Each row gets entryCount + 1 slots so that paint has a running-total slot after the
        // per-series entries.
        this.stackedHeights = new int[this.itemCount][this.entryCount + 1];
        for (int i2 = 0; i2 < this.itemCount; i2++) {
            for (int i3 = 0; i3 <= this.entryCount; i3++) {
                this.stackedHeights[i2][i3] = 0;
            }
            this.columnTotals[i2] = 0.0d;
        }
        for (int i4 = 0; i4 < this.entryCount; i4++) {
            Series series = (Series) this.labels2.values.elementAt(i4);
            for (int i5 = 0; i5 < this.itemCount; i5++) {
                // Null and hidden points add nothing, so the totals count only what is drawn.
                if (series.bars[i5] != null && !series.bars[i5].hidden) {
                    double[] totals = this.columnTotals;
                    totals[i5] = totals[i5] + series.bars[i5].value;
                } else {
                    double[] totals = this.columnTotals;
                    totals[i5] = totals[i5] + 0;
                }
            }
        }
        // The highest column total sets the scale, because the stacked bands reach that column's
        // total. For example, totals 20, 45 and 30 give 45.
        for (int i6 = 0; i6 < this.itemCount; i6++) {
            if (this.columnTotals[i6] > this.maxValue7) {
                this.maxValue7 = this.columnTotals[i6];
            }
        }
        // All-zero or empty data would leave a zero scale and divide by zero below, so a range of
        // 6 is used instead.
        if (this.maxValue7 == 0) {
            this.maxValue7 = 6.0d;
        }
        if (!this.fixedScale) {
            // The result is read as six tick values at indexes 0 to 5, the rounded scale top at 6
            // and the number of fraction digits at 7. The top then replaces maxValue7, so the
            // pixel heights below are scaled to the rounded top and not to the raw maximum.
            double[] scale = applet.computeTicks(7, 0.0, this.maxValue7, true, this.decimals);
            this.maxValue7 = scale[6];
            // The same digit count is set as both minimum and maximum, so every tick label shows
            // the same number of decimals.
            int fractionDigits = (int) scale[7];
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(fractionDigits);
            numberFormat.setMinimumFractionDigits(fractionDigits);
            try {
                this.tickLabel0 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat.format(scale[0])).append(suffix)));
                this.tickLabel1 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat.format(scale[1])).append(suffix)));
                this.tickLabel2 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat.format(scale[2])).append(suffix)));
                this.tickLabel3 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat.format(scale[3])).append(suffix)));
                this.tickLabel4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat.format(scale[4])).append(suffix)));
                this.tickLabel5 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat.format(scale[5])).append(suffix)));
                this.tickLabelMax = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat.format(this.maxValue7)).append(suffix)));
            } catch (Exception e) {
            }
        } else if (this.maxValue > this.maxValue7) {
            // With a fixed scale, maxValue is used as the top only when it exceeds the data
            // maximum. Otherwise the next branch scales to the data, so stacked bands always fit
            // inside the plot.
            double[] scale = applet.computeTicks(7, 0.0, this.maxValue, false, this.decimals);
            this.maxValue7 = scale[6];
            int fractionDigits = (int) scale[7];
            NumberFormat numberFormat2 = NumberFormat.getInstance();
            numberFormat2.setMaximumFractionDigits(fractionDigits);
            numberFormat2.setMinimumFractionDigits(fractionDigits);
            try {
                this.tickLabel0 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat2.format(scale[0])).append(suffix)));
                this.tickLabel1 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat2.format(scale[1])).append(suffix)));
                this.tickLabel2 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat2.format(scale[2])).append(suffix)));
                this.tickLabel3 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat2.format(scale[3])).append(suffix)));
                this.tickLabel4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat2.format(scale[4])).append(suffix)));
                this.tickLabel5 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat2.format(scale[5])).append(suffix)));
                this.tickLabelMax = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat2.format(this.maxValue7)).append(suffix)));
            } catch (Exception e2) {
            }
        } else {
            // The fixed-scale case where the data maximum is at least maxValue, so the scale is
            // computed from the column totals.
            double[] scale = applet.computeTicks(7, 0.0, this.maxValue7, false, this.decimals);
            this.maxValue7 = scale[6];
            int fractionDigits = (int) scale[7];
            NumberFormat numberFormat3 = NumberFormat.getInstance();
            numberFormat3.setMaximumFractionDigits(fractionDigits);
            numberFormat3.setMinimumFractionDigits(fractionDigits);
            try {
                this.tickLabel0 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat3.format(scale[0])).append(suffix)));
                this.tickLabel1 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat3.format(scale[1])).append(suffix)));
                this.tickLabel2 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat3.format(scale[2])).append(suffix)));
                this.tickLabel3 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat3.format(scale[3])).append(suffix)));
                this.tickLabel4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat3.format(scale[4])).append(suffix)));
                this.tickLabel5 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat3.format(scale[5])).append(suffix)));
                this.tickLabelMax = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(numberFormat3.format(this.maxValue7)).append(suffix)));
            } catch (Exception e3) {
            }
        }
        // The top label is measured as the width to reserve for the value labels on the right.
        this.yLabelWidth = applet.textWidth(this.tickLabelMax, font);
        if (this.labels2.labels[0] != null && applet.textWidth(this.labels2.labels[0], font) > this.maxLabelWidth) {
            this.maxLabelWidth = applet.textWidth(this.labels2.labels[0], font);
        }
        // The origin moves right by half the first label's width so that label, centred on column
        // 0, starts inside the chart.
        this.originX += this.maxLabelWidth / 2;
        this.plotAreaWidth = (this.plotAreaWidth - (this.maxLabelWidth / 2)) - this.yLabelWidth;
        // The height is rounded down to a multiple of six so the bands are equal whole pixels. For
        // example, 170 gives a gridStep of 28 and a height of 168.
        this.gridStep = this.plotAreaHeight / 6;
        this.plotAreaHeight = 6 * this.gridStep;
        // Integer division can leave a few pixels unused. For example, a width of 305 with 7
        // columns gives a stepX of 50 and a plotWidth of 300.
        this.stepX = this.plotAreaWidth / (this.itemCount - 1);
        this.plotWidth = this.stepX * (this.itemCount - 1);
        // needsRotatedLabels is only consulted when every column gets a label. Its answer sets
        // stagger, which places labels on two alternating rows.
        if (!this.rotateLabels) {
            if (this.labelStep == 1) {
                this.stagger = applet.needsRotatedLabels(this.labels2, this.itemCount, this.stepX, this.fontSize);
            }
            if (this.stagger) {
                // A staggered second row takes another font height plus 5 px. The caption is moved
                // down by a further text row, and the bands are then re-rounded to a multiple of
                // six.
                this.plotAreaHeight -= this.fontSize + 5;
                if (this.caption != null) {
                    this.plotAreaHeight -= this.fontSize + 2;
                }
                this.gridStep = this.plotAreaHeight / 6;
                this.plotAreaHeight = 6 * this.gridStep;
            }
        }
        // Runs after the final plotAreaHeight is known. It converts each value to an offset from
        // the top of the plot as if the point stood alone on the baseline.
        for (int i10 = 0; i10 < this.entryCount; i10++) {
            Series series2 = (Series) this.labels2.values.elementAt(i10);
            for (int i11 = 0; i11 < this.itemCount; i11++) {
                if (series2.bars[i11] != null && !series2.bars[i11].hidden) {
                    if (series2.bars[i11].value != 0) {
                        // For example, with a height of 168, a scale top of 60 and a value of 15,
                        // the pixel height is 42, so 126 is stored.
                        this.stackedHeights[i11][i10] = this.plotAreaHeight - ((int) ((series2.bars[i11].value / this.maxValue7) * this.plotAreaHeight));
                    } else {
                        // Zero, null and hidden points all store plotAreaHeight, which means zero
                        // pixel height, so they add nothing to the stack.
                        this.stackedHeights[i11][i10] = this.plotAreaHeight;
                    }
                } else {
                    this.stackedHeights[i11][i10] = this.plotAreaHeight;
                }
            }
        }
        this.stepX = this.plotAreaWidth / (this.itemCount - 1);
        this.plotWidth = this.stepX * (this.itemCount - 1);
        return true;
    }

    /**
     * Draws the chart in layers: shadow-coloured grid, series bands in list order, axes and labels
     * in textColor, then markers, caption and title. Later layers paint over earlier ones.
     */
    public void paint(Graphics graphics) {
        Font font = new Font(this.fontName, 0, this.fontSize);
        graphics.setFont(font);
        graphics.setColor(this.shadowColor);
        // Expanded mode draws every grid line twice, offset by one pixel, to make it two pixels
        // thick.
        if (this.expanded) {
            graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);
            graphics.drawLine(this.originX, this.originY + 1, this.originX + this.plotWidth, this.originY + 1);
            graphics.drawLine(this.originX, this.originY, this.originX, this.originY + this.plotAreaHeight);
            graphics.drawLine(this.originX + 1, this.originY, this.originX + 1, this.originY + this.plotAreaHeight);
            // Only the five inner horizontal lines are drawn here, because the bottom edge is
            // drawn later as an axis.
            for (int i = 1; i < 6; i++) {
                graphics.drawLine(this.originX, this.originY + (this.gridStep * i), this.originX + this.plotWidth, this.originY + (this.gridStep * i));
                graphics.drawLine(this.originX, this.originY + 1 + (this.gridStep * i), this.originX + this.plotWidth, this.originY + 1 + (this.gridStep * i));
            }
            // Vertical grid lines start at column 1 and appear only at columns that are multiples
            // of gridLineStep.
            for (int i2 = 1; i2 < this.itemCount; i2++) {
                if (this.gridLineStep == 1 || i2 % this.gridLineStep == 0) {
                    graphics.drawLine(this.originX + (this.stepX * i2), this.originY, this.originX + (this.stepX * i2), this.originY + this.plotAreaHeight);
                    graphics.drawLine(this.originX + 1 + (this.stepX * i2), this.originY, this.originX + 1 + (this.stepX * i2), this.originY + this.plotAreaHeight);
                }
            }
        } else {
            graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);
            graphics.drawLine(this.originX, this.originY, this.originX, this.originY + this.plotAreaHeight);
            for (int i3 = 1; i3 < 6; i3++) {
                graphics.drawLine(this.originX, this.originY + (this.gridStep * i3), this.originX + this.plotWidth, this.originY + (this.gridStep * i3));
            }
            for (int i4 = 1; i4 < this.itemCount; i4++) {
                if (this.gridLineStep == 1 || i4 % this.gridLineStep == 0) {
                    graphics.drawLine(this.originX + (this.stepX * i4), this.originY, this.originX + (this.stepX * i4), this.originY + this.plotAreaHeight);
                }
            }
        }
        // The extra last slot of each column accumulates the height already stacked below the current series.
        for (int i5 = 0; i5 < this.entryCount; i5++) {
            Series series = (Series) this.labels2.values.elementAt(i5);
            // Each band's outline runs right to left along its lower edge, which is the top of
            // everything stacked before it, then left to right along its upper edge. fillPolygon
            // closes it back to the first point.
            Polygon polygon = new Polygon();
            graphics.setColor(series.color);
            // The last slot holds the pixel height already stacked in that column, so the baseline
            // sits that far above the axis.
            for (int i6 = this.itemCount - 1; i6 > 0; i6--) {
                polygon.addPoint(this.originX + (i6 * this.stepX), this.originY + (this.plotAreaHeight - this.stackedHeights[i6][this.entryCount]));
            }
            polygon.addPoint(this.originX, this.originY + (this.plotAreaHeight - this.stackedHeights[0][this.entryCount]));
            // This is the upper edge at column 0. It is the series' own top offset raised by the
            // height stacked below it.
            polygon.addPoint(this.originX, this.originY + this.stackedHeights[0][i5] - this.stackedHeights[0][this.entryCount]);
            // Hit boxes are stored on the data points so calloutAt and paintCallout can find them;
            // the hitBoxesRecorded flag is set at the end of paint, so boxes are only written on the first
            // paint.
            if (!this.hitBoxesRecorded && series.bars[0] != null && !series.bars[0].hidden) {
                series.bars[0].hitLeft = this.originX - this.pointRadius;
                series.bars[0].hitTop = ((this.originY + this.stackedHeights[0][i5]) - this.stackedHeights[0][this.entryCount]) - this.pointRadius;
                series.bars[0].hitRight = this.originX + this.pointRadius;
                series.bars[0].hitBottom = ((this.originY + this.stackedHeights[0][i5]) - this.stackedHeights[0][this.entryCount]) + this.pointRadius;
            }
            // The running total grows only after this column's upper point has been placed. Adding
            // it earlier would lift this series by its own height.
            int[] heights = this.stackedHeights[0];
            int totalIndex = this.entryCount;
            heights[totalIndex] = heights[totalIndex] + (this.plotAreaHeight - this.stackedHeights[0][i5]);
            // For example, with a height of 168 and originY 10, a first series of height 42 runs
            // from y 178 up to 136 and leaves 42 in the slot. A second series of height 28 then
            // runs from 136 up to 108.
            for (int i8 = 1; i8 < this.itemCount; i8++) {
                polygon.addPoint(this.originX + (i8 * this.stepX), this.originY + this.stackedHeights[i8][i5] - this.stackedHeights[i8][this.entryCount]);
                if (!this.hitBoxesRecorded && series.bars[i8] != null && !series.bars[i8].hidden) {
                    series.bars[i8].hitLeft = (this.originX + (i8 * this.stepX)) - this.pointRadius;
                    series.bars[i8].hitTop = ((this.originY + this.stackedHeights[i8][i5]) - this.stackedHeights[i8][this.entryCount]) - this.pointRadius;
                    series.bars[i8].hitRight = (this.originX + (i8 * this.stepX)) + this.pointRadius;
                    series.bars[i8].hitBottom = ((this.originY + this.stackedHeights[i8][i5]) - this.stackedHeights[i8][this.entryCount]) + this.pointRadius;
                }
                int[] columnHeights = this.stackedHeights[i8];
                int columnTotalIndex = this.entryCount;
                columnHeights[columnTotalIndex] = columnHeights[columnTotalIndex] + (this.plotAreaHeight - this.stackedHeights[i8][i5]);
            }
            graphics.fillPolygon(polygon);
            Polygon polygon2 = null;
        }
        // The scratch totals must go back to zero, or the next paint would stack every band on top
        // of the previous paint's totals.
        for (int i10 = 0; i10 < this.itemCount; i10++) {
            this.stackedHeights[i10][this.entryCount] = 0;
        }
        // The value axis is on the right edge and the category axis on the bottom edge.
        graphics.setColor(this.textColor);
        if (this.expanded) {
            graphics.drawLine(this.originX, this.originY + this.plotAreaHeight, this.originX + this.plotWidth + 3, this.originY + this.plotAreaHeight);
            graphics.drawLine(this.originX, (this.originY - 1) + this.plotAreaHeight, this.originX + this.plotWidth + 3, (this.originY - 1) + this.plotAreaHeight);
            graphics.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth, this.originY + this.plotAreaHeight + 3);
            graphics.drawLine(this.originX + 1 + this.plotWidth, this.originY, this.originX + 1 + this.plotWidth, this.originY + this.plotAreaHeight + 3);
        } else {
            graphics.drawLine(this.originX, this.originY + this.plotAreaHeight, this.originX + this.plotWidth, this.originY + this.plotAreaHeight);
            graphics.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth, this.originY + this.plotAreaHeight);
        }
        // Tick marks cross the right axis at grid rows counted down from the top, and cross the
        // bottom axis at columns picked by tickStep.
        if (this.expanded) {
            for (int i11 = 0; i11 < 6; i11++) {
                graphics.drawLine((this.originX + this.plotWidth) - 2, this.originY + (this.gridStep * i11), this.originX + this.plotWidth + 3, this.originY + (this.gridStep * i11));
                graphics.drawLine((this.originX + this.plotWidth) - 2, this.originY + 1 + (this.gridStep * i11), this.originX + this.plotWidth + 3, this.originY + 1 + (this.gridStep * i11));
            }
            for (int i12 = 0; i12 < this.itemCount; i12++) {
                if (this.tickStep == 1 || i12 % this.tickStep == 0) {
                    graphics.drawLine(this.originX + (this.stepX * i12), (this.originY + this.plotAreaHeight) - 3, this.originX + (this.stepX * i12), this.originY + this.plotAreaHeight + 2);
                    graphics.drawLine(this.originX + 1 + (this.stepX * i12), (this.originY + this.plotAreaHeight) - 3, this.originX + 1 + (this.stepX * i12), this.originY + this.plotAreaHeight + 2);
                }
            }
        } else {
            for (int i13 = 0; i13 < 7; i13++) {
                graphics.drawLine((this.originX + this.plotWidth) - 2, this.originY + (this.gridStep * i13), this.originX + this.plotWidth + 2, this.originY + (this.gridStep * i13));
            }
            for (int i14 = 0; i14 < this.itemCount; i14++) {
                if (this.tickStep == 1 || i14 % this.tickStep == 0) {
                    graphics.drawLine(this.originX + (this.stepX * i14), (this.originY + this.plotAreaHeight) - 2, this.originX + (this.stepX * i14), this.originY + this.plotAreaHeight + 2);
                }
            }
        }
        // Value labels sit 5 px right of the right axis. The +4 on the baseline roughly centres
        // the text on its grid row, from tickLabel0 at the bottom up to tickLabelMax at the top.
        graphics.drawString(this.tickLabel0, this.originX + this.plotWidth + 5, this.originY + this.plotAreaHeight + 4);
        graphics.drawString(this.tickLabel1, this.originX + this.plotWidth + 5, this.originY + (this.gridStep * 5) + 4);
        graphics.drawString(this.tickLabel2, this.originX + this.plotWidth + 5, this.originY + (this.gridStep * 4) + 4);
        graphics.drawString(this.tickLabel3, this.originX + this.plotWidth + 5, this.originY + (this.gridStep * 3) + 4);
        graphics.drawString(this.tickLabel4, this.originX + this.plotWidth + 5, this.originY + (this.gridStep * 2) + 4);
        graphics.drawString(this.tickLabel5, this.originX + this.plotWidth + 5, this.originY + (this.gridStep * 1) + 4);
        graphics.drawString(this.tickLabelMax, this.originX + this.plotWidth + 5, this.originY + 4);
        // Tracks which row the next staggered label goes on. It flips only after a non-null label
        // is drawn, so the rows alternate over drawn labels, not over columns.
        boolean upperRow = true;
        for (int i15 = 0; i15 < this.itemCount; i15++) {
            if (this.labelStep == 1 || i15 % this.labelStep == 0) {
                if (!this.rotateLabels) {
                    if (this.labels2.labels[i15] != null) {
                        if (!this.stagger) {
                            // Unstaggered labels are centred under their column, 17 px below the
                            // axis.
                            graphics.drawString(this.labels2.labels[i15], (this.originX + (i15 * this.stepX)) - applet.halfWidth(this.labels2.labels[i15], font), this.originY + this.plotAreaHeight + 17);
                        } else if (upperRow) {
                            graphics.drawString(this.labels2.labels[i15], (this.originX + (i15 * this.stepX)) - applet.halfWidth(this.labels2.labels[i15], font), this.originY + this.plotAreaHeight + 17);
                        } else {
                            graphics.drawString(this.labels2.labels[i15], (this.originX + (i15 * this.stepX)) - applet.halfWidth(this.labels2.labels[i15], font), this.originY + this.plotAreaHeight + 23 + this.fontSize);
                        }
                        // The flip also runs when stagger is off, but upperRow is only read in the
                        // staggered branch.
                        if (upperRow) {
                            upperRow = false;
                        } else {
                            upperRow = true;
                        }
                    }
                } else if (this.labels2.labels[i15] != null) {
                    // Rotated labels are drawn as images from createTextImage. Each image's left
                    // edge sits half a font size left of the column, 10 px below the axis.
                    Image labelImage = applet.createTextImage(this.labels2.labels[i15], font, true, this.textColor, this.backgroundColor);
                    if (labelImage != null) {
                        graphics.drawImage(labelImage, (this.originX + (i15 * this.stepX)) - (this.fontSize / 2), this.originY + this.plotAreaHeight + 10, null);
                    }
                    Image image = null;
                }
            }
        }
        // Markers are drawn at the stored hit boxes, so they rely on boxes written during the
        // first paint, including earlier in this same call.
        if (this.markers) {
            for (int i16 = 0; i16 < this.entryCount; i16++) {
                Series series2 = (Series) this.labels2.values.elementAt(i16);
                Color color = series2.color;
                for (int i17 = 0; i17 < this.itemCount; i17++) {
                    // With fixedScale set, markers outside minValue..maxValue are not
                    // drawn.
                    if (series2.bars[i17] != null && !series2.bars[i17].hidden && ((series2.bars[i17].value <= this.maxValue && series2.bars[i17].value >= this.minValue) || !this.fixedScale)) {
                        if (series2.bars[i17].color != null) {
                            graphics.setColor(series2.bars[i17].color);
                        } else {
                            graphics.setColor(color);
                        }
                        // A per-point colour overrides the series colour.
                        graphics.fillRect(series2.bars[i17].hitLeft, series2.bars[i17].hitTop, this.pointRadius * 2, this.pointRadius * 2);
                    }
                }
            }
        }
        // The caption and side title are drawn after the plot so they are not covered by the
        // bands.
        paintForeground(graphics);
        applet.drawTitle(graphics, this);
        // Setting this flag stops later paints from rewriting hit boxes.
        this.hitBoxesRecorded = true;
    }

    /**
     * Draws a highlight square over the given point's hit box. The point is matched by identity
     * within each series, and at most one highlight is drawn per series.
     */
    public void paintCallout(Graphics graphics, DataPoint dataPoint) {
        graphics.setColor(this.highlightColor);
        for (int i = 0; i < this.labels2.values.size(); i++) {
            Series series = (Series) this.labels2.values.elementAt(i);
            for (int i2 = 0; i2 < this.labels2.labelCount; i2++) {
                if (dataPoint == series.bars[i2]) {
                    graphics.fillRect(series.bars[i2].hitLeft, series.bars[i2].hitTop, this.pointRadius * 2, this.pointRadius * 2);
                    break;
                }
            }
        }
    }

    /**
     * Returns the first point, in series order and then column order, whose stored hit box
     * contains (x, y), with edges inclusive. Returns null when no box matches. It depends on hit
     * boxes written by paint.
     */
    public DataPoint calloutAt(int x, int y) {
        for (int i3 = 0; i3 < this.entryCount; i3++) {
            Series series = (Series) this.labels2.values.elementAt(i3);
            for (int i4 = 0; i4 < this.itemCount; i4++) {
                if (series.bars[i4] != null && x >= series.bars[i4].hitLeft && x <= series.bars[i4].hitRight && y >= series.bars[i4].hitTop && y <= series.bars[i4].hitBottom) {
                    return series.bars[i4];
                }
            }
        }
        return null;
    }

    /**
     * Draws the title centred over the plot width and, when sideTitle is set, a vertical string at the
     * left edge using a bold font two points larger.
     */
    public void paintForeground(Graphics graphics) {
        // A style value of 1 is Font.BOLD in AWT, two points larger than the body text.
        Font font = new Font(this.fontName, 1, this.fontSize + 2);
        graphics.setFont(font);
        graphics.setColor(this.textColor);
        if (this.caption != null) {
            if (this.rotateLabels) {
                // With rotated labels, the caption goes below them, using rotatedLabelHeight plus
                // a font-height offset beneath the axis.
                graphics.drawString(this.caption, this.originX + applet.centerX(this.caption, font, this.plotAreaWidth), this.originY + this.plotAreaHeight + this.rotatedLabelHeight + (this.fontSize + 17));
            } else {
                // Otherwise the caption sits one bold text row above originY plus the value held
                // in top, which the constructor set from the component height.
                graphics.drawString(this.caption, this.originX + applet.centerX(this.caption, font, this.plotAreaWidth), (this.originY + this.top) - (this.fontSize + 2));
            }
        }
        if (this.sideTitle != null) {
            // The x position is half a bold font size to the left of the value held in left, which
            // the constructor set from the width. The text spans the plot height from originY.
            applet.drawVerticalText(this.left - ((this.fontSize + 2) / 2), this.originY, graphics, this.sideTitle, this.fontSize + 2, this.plotAreaHeight);
        }
    }
}
