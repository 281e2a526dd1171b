/*
 * Lays out and draws a stacked bar chart with a three-dimensional look: each item gets one column,
 * and the values every series holds for that item are stacked on one another, each segment drawn
 * as a front rectangle with a darker right face and a brighter top face. acceptLabels must run
 * before paint, because it sums the stacks, asks computeTicks for a rounded axis top, formats the
 * five axis labels, shrinks the plot for caption, side title, label width and staggered labels,
 * and turns every value into a pixel height in barHeights. paint draws frame, gridlines, axis
 * labels, bars and item labels, and records bar rectangles on its first run. paintCallout redraws
 * the bars with one point highlighted, and calloutAt maps a position back to a bar through those
 * recorded rectangles.
 */
package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

public class BarChart4 extends Legend {
    /**
     * Top-left corner of the back plane of the plot; the front plane and axes are drawn margin
     * pixels left of and below it.
     */
    private int originX = 0;
    private int originY = 0;
    /**
     * The x passed to the constructor, kept unshifted so paintForeground can place the side title
     * at the far left.
     */
    private int baseX = 0;
    /**
     * Extra downward shift applied to every bar; paint lowers it to 1 for slots narrower than 25
     * and nothing shown sets it back.
     */
    private int labelOffset = 3;
    /**
     * Pixels taken from each slot, together with a further 4, to get the bar width.
     */
    private int gap = 6;
    private int selectedIndex = 0;
    private int hoverIndex = 0;
    /**
     * First the tallest stack total, then replaced by the rounded axis top that all bar heights
     * are scaled against.
     */
    private double maxTotal = 0.0;
    private int plotWidth = 0;
    private int plotHeight = 0;
    /**
     * Depth offset of the 3D frame: the front plane sits this many pixels left of and below the
     * back plane.
     */
    private int margin = 20;
    /**
     * Horizontal step per item, derived in acceptLabels from the plot width left after the axis
     * labels.
     */
    private int slotWidth = 0;
    private int seriesCount = 0;
    /**
     * Sum of all series values per item; it has one more entry than there are items, and only the
     * first itemCount entries are filled.
     */
    public double[] totals;
    // The extra last column of each row holds the running stack height while painting.
    public int[][] barHeights;
    private String maxLabel;
    private String upperLabel;
    private String midLabel;
    private String lowerLabel;
    private String minLabel;
    private int maxLabelWidth = 0;

    /**
     * Stores the image size in left and top and sets a first plot size before any label space is
     * taken. For example, imgWidth 400 and imgHeight 300 give a plotWidth of 400 - 40 - 20 = 340
     * and a plotHeight of 300 - 25 - 20 = 255, while originX starts at w + 40.
     */
    public BarChart4(int w, int h, int imgWidth, int imgHeight, Color bgColor, Color fgColor, int fontSize) {
        this.left = imgWidth;
        this.top = imgHeight;
        this.backgroundColor = bgColor;
        this.textColor = fgColor;
        this.originX = w + 20 + this.margin;
        this.originY = h;
        this.baseX = w;
        this.fontSize = fontSize;
        this.plotWidth = this.left - 40 - this.margin;
        this.plotHeight = this.top - 25 - this.margin;
    }

    /**
     * Prepares all layout and scaling that paint reads, returning false only when there are no
     * items. That early return comes before the arrays and labels are built, so they keep whatever
     * a previous call left. Each call subtracts from plotHeight and plotWidth and adds to originX,
     * so the changes build up over repeated calls.
     */
    public boolean acceptLabels(int itemCount, DataSet labelSet, String suffix, String prefix) {
        this.itemCount = itemCount;
        this.labels2 = labelSet;
        this.seriesCount = this.labels2.values.size();
        double[] tmpScale = new double[0];
        if (this.itemCount == 0) {
            return false;
        }
        // Leave room for a caption row below the plot, since paintForeground draws the caption
        // there.
        if (this.caption != null) {
            this.plotHeight -= 5 + (this.fontSize + 2);
        }
        // The side title is drawn vertically to the left, so the plot moves right and narrows by
        // the same amount; with fontSize 12 that is 15 + 7 = 22 pixels.
        if (this.sideTitle != null) {
            this.originX += 15 + (this.fontSize + 2) / 2;
            this.plotWidth -= 15 + (this.fontSize + 2) / 2;
        }
        this.totals = new double[this.itemCount + 1];
        this.barHeights = new int[this.itemCount][this.seriesCount + 1];
        // A missing bar adds nothing to its item's total, so an item with no bars in any series
        // has a total of 0.
        for (int i = 0; i < this.seriesCount; i++) {
            Series series = (Series) this.labels2.values.elementAt(i);
            for (int j = 0; j < this.itemCount; j++) {
                if (series.bars[j] != null) {
                    this.totals[j] = this.totals[j] + series.bars[j].value;
                }
            }
        }
        for (int k = 0; k < this.itemCount; k++) {
            if (this.totals[k] > this.maxTotal) {
                this.maxTotal = this.totals[k];
            }
        }
        // With no positive total the axis would have a zero range and the heights below would
        // divide by zero, so a fallback top of 4 is used.
        if (this.maxTotal == 0) {
            this.maxTotal = 4.0d;
        }
        // When fixedScale is set and maxValue is higher than the tallest stack, maxValue sets
        // the axis top. Otherwise the tallest stack does.
        if (!this.fixedScale) {
            tmpScale = applet.computeTicks(5, 0.0d, this.maxTotal, true, this.decimals);
        } else if (this.maxValue > this.maxTotal) {
            tmpScale = applet.computeTicks(5, 0.0d, this.maxValue, false, this.decimals);
        } else {
            tmpScale = applet.computeTicks(5, 0.0d, this.maxTotal, false, this.decimals);
        }
        // In the result of computeTicks, entries 0 to 3 are the lower tick values, entry 4 is the
        // rounded axis top and entry 5 is the number of decimals. The bar heights below are scaled
        // against this rounded top.
        this.maxTotal = tmpScale[4];
        int decimals = (int) tmpScale[5];
        // The same digit count is set as both minimum and maximum, so every axis label shows
        // exactly the decimals computeTicks chose, for example 2.50 and 5.00 side by side.
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(decimals);
        formatter.setMinimumFractionDigits(decimals);
        try {
            // String.valueOf turns a null prefix into the text "null", and StringBuffer.append
            // does the same for a null suffix.
            this.minLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(formatter.format(tmpScale[0])).append(suffix));
            this.upperLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(formatter.format(tmpScale[1])).append(suffix));
            this.midLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(formatter.format(tmpScale[2])).append(suffix));
            this.lowerLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(formatter.format(tmpScale[3])).append(suffix));
            this.maxLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(formatter.format(this.maxTotal)).append(suffix));
        } catch (Exception e) {
        }
        this.maxLabelWidth = applet.textWidth(this.maxLabel, new Font(this.fontName, 0, this.fontSize));
        // The widest label is assumed to be maxLabel, and the plot moves right by its width so the
        // right-aligned axis labels fit to its left.
        this.originX += this.maxLabelWidth;
        this.plotWidth -= this.maxLabelWidth;
        // Integer division drops any remainder; for example a plotWidth of 300 over 7 items gives
        // slots of 42 and 6 unused pixels.
        this.slotWidth = this.plotWidth / this.itemCount;
        // When maxBarWidth is set and is smaller than the bar width the slot would give, the slot
        // is narrowed. For example, a maxBarWidth of 30 with 6 gap and 20 margin gives a slot of
        // 40.
        if (this.maxBarWidth != 0 && (this.slotWidth - 4) - this.gap > this.maxBarWidth) {
            // With margin 20 and gap 6 the resulting bar width, slotWidth - 4 - gap, comes out
            // exactly equal to maxBarWidth.
            this.slotWidth = ((this.maxBarWidth - 4) - this.gap) + this.margin;
        }
        // The frame is resized to fit the slots exactly, plus 20 pixels; for example 6 slots of 40
        // give a plotWidth of 260.
        this.plotWidth = (this.slotWidth * this.itemCount) + 20;
        if (!this.rotateLabels) {
            // needsRotatedLabels is consulted only when labelStep is 1; otherwise stagger keeps
            // the value it already had.
            if (this.labelStep == 1) {
                this.stagger = applet.needsRotatedLabels(this.labels2, this.itemCount, this.slotWidth, this.fontSize);
            }
            // When stagger is set, paint staggers them over two rows, so one more text row is
            // taken from the plot height.
            if (this.stagger) {
                this.plotHeight -= this.fontSize + 5;
                if (this.caption != null) {
                    this.plotHeight -= this.fontSize + 2;
                }
            }
        }
        // Heights are scaled only after every reduction of plotHeight above, so the tallest stack
        // fits the final plot. Each value becomes (value / axis top) * plotHeight, truncated; for
        // example 25 against a top of 100 with a plotHeight of 200 gives 50 pixels. Values that
        // truncate to 0 are skipped by paint, which then neither draws them nor records a hit
        // rectangle.
        for (int i2 = 0; i2 < this.seriesCount; i2++) {
            Series series = (Series) this.labels2.values.elementAt(i2);
            for (int j2 = 0; j2 < this.itemCount; j2++) {
                if (series.bars[j2] != null) {
                    this.barHeights[j2][i2] = (int) ((series.bars[j2].value / this.maxTotal) * ((double) this.plotHeight));
                }
            }
        }
        return true;
    }

    /**
     * Draws the whole chart in layers: frame and gridlines in shadowColor, axis labels, the
     * stacked bars item by item, item labels, then the caption, side title and chart title on top.
     * The last column of each barHeights row is used as a running total while painting and is
     * cleared again so the next paint starts from zero.
     */
    public void paint(Graphics g) {
        boolean alt = true;
        Font font = new Font(this.fontName, 0, this.fontSize);
        g.setFont(font);
        g.setColor(this.shadowColor);
        // The expanded branch draws each frame line twice, one pixel apart, to make it two pixels
        // thick; the other branch draws the same lines once.
        if (this.expanded) {
            g.drawRect(this.originX, this.originY, this.plotWidth, this.plotHeight);
            g.drawRect(this.originX + 1, this.originY + 1, this.plotWidth - 2, this.plotHeight - 2);
            g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX - this.margin) + 1, this.originY + this.margin, (this.originX - this.margin) + 1, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX - this.margin, this.originY + this.margin + this.plotHeight, (this.originX - this.margin) + this.plotWidth, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX - this.margin, (this.originY + this.margin + this.plotHeight) - 1, (this.originX - this.margin) + this.plotWidth, (this.originY + this.margin + this.plotHeight) - 1);
            g.drawLine(this.originX, this.originY, this.originX - this.margin, this.originY + this.margin);
            g.drawLine(this.originX + 1, this.originY, (this.originX + 1) - this.margin, this.originY + this.margin);
            g.drawLine(this.originX, this.originY + this.plotHeight, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX + 1, this.originY + this.plotHeight, (this.originX + 1) - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX + this.plotWidth, this.originY + this.plotHeight, (this.originX - this.margin) + this.plotWidth, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX - 1) + this.plotWidth, this.originY + this.plotHeight, ((this.originX - 1) - this.margin) + this.plotWidth, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX - this.margin, (this.originY + this.plotHeight) + this.margin + 6, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX + 1) - this.margin, (this.originY + this.plotHeight) + this.margin + 6, (this.originX + 1) - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX + this.plotWidth) - this.margin, (this.originY + this.plotHeight) + this.margin + 6, (this.originX + this.plotWidth) - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine(((this.originX + 1) + this.plotWidth) - this.margin, (this.originY + this.plotHeight) + this.margin + 6, ((this.originX + 1) + this.plotWidth) - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX - this.margin) - 6, this.plotHeight + this.originY + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX - this.margin) - 6, ((this.originY - 1) + this.plotHeight) + this.margin, this.originX - this.margin, ((this.originY - 1) + this.margin) + this.plotHeight);
            // Gridlines and tick marks sit at quarters of plotHeight, matching the positions of
            // the four lower axis labels drawn below.
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin + (this.plotHeight / 4), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 4));
            g.drawLine((this.originX - this.margin) - 6, ((this.originY + 1) + this.margin) + (this.plotHeight / 4), this.originX - this.margin, ((this.originY + 1) + this.margin) + (this.plotHeight / 4));
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin + (this.plotHeight / 2), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 2));
            g.drawLine((this.originX - this.margin) - 6, ((this.originY - 1) + this.margin) + (this.plotHeight / 2), this.originX - this.margin, ((this.originY - 1) + this.margin) + (this.plotHeight / 2));
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin + ((this.plotHeight / 4) * 3), this.originX - this.margin, this.originY + this.margin + ((this.plotHeight / 4) * 3));
            g.drawLine((this.originX - this.margin) - 6, ((this.originY + 1) + this.margin) + ((this.plotHeight / 4) * 3), this.originX - this.margin, ((this.originY + 1) + this.margin) + ((this.plotHeight / 4) * 3));
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin);
            g.drawLine((this.originX - this.margin) - 6, (this.originY + 1) + this.margin, this.originX - this.margin, (this.originY + 1) + this.margin);
            g.drawLine(this.originX, (this.originY + (this.plotHeight / 4)), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 4));
            g.drawLine(this.originX + 1, (this.originY + (this.plotHeight / 4)), (this.originX + 1) - this.margin, this.originY + this.margin + (this.plotHeight / 4));
            g.drawLine(this.originX, (this.originY + ((this.plotHeight / 4) * 3)), this.originX - this.margin, this.originY + this.margin + ((this.plotHeight / 4) * 3));
            g.drawLine(this.originX + 1, (this.originY + ((this.plotHeight / 4) * 3)), (this.originX + 1) - this.margin, this.originY + this.margin + ((this.plotHeight / 4) * 3));
            g.drawLine(this.originX, this.originY + (this.plotHeight / 4), this.originX + this.plotWidth, this.originY + (this.plotHeight / 4));
            g.drawLine(this.originX, (this.originY + 1) + (this.plotHeight / 4), this.originX + this.plotWidth, (this.originY + 1) + (this.plotHeight / 4));
            g.drawLine(this.originX, this.originY + ((this.plotHeight / 4) * 3), this.originX + this.plotWidth, this.originY + ((this.plotHeight / 4) * 3));
            g.drawLine(this.originX, (this.originY + 1) + ((this.plotHeight / 4) * 3), this.originX + this.plotWidth, (this.originY + 1) + ((this.plotHeight / 4) * 3));
            g.drawLine(this.originX, this.originY + (this.plotHeight / 2), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 2));
            g.drawLine(this.originX + 1, (this.originY + (this.plotHeight / 2)), (this.originX + 1) - this.margin, this.originY + this.margin + (this.plotHeight / 2));
            g.drawLine(this.originX, this.originY + (this.plotHeight / 2), this.originX + this.plotWidth, this.originY + (this.plotHeight / 2));
            g.drawLine(this.originX, (this.originY + 1) + (this.plotHeight / 2), this.originX + this.plotWidth, (this.originY + 1) + (this.plotHeight / 2));
        } else {
            g.drawRect(this.originX, this.originY, this.plotWidth, this.plotHeight);
            g.drawLine(this.originX - this.margin, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX - this.margin, this.originY + this.margin + this.plotHeight, (this.originX - this.margin) + this.plotWidth, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX, this.originY, this.originX - this.margin, this.originY + this.margin);
            g.drawLine(this.originX, this.originY + this.plotHeight, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX + this.plotWidth, this.originY + this.plotHeight, (this.originX - this.margin) + this.plotWidth, this.originY + this.margin + this.plotHeight);
            g.drawLine(this.originX - this.margin, (this.originY + this.plotHeight) + this.margin + 6, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX + this.plotWidth) - this.margin, (this.originY + this.plotHeight) + this.margin + 6, (this.originX + this.plotWidth) - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX - this.margin) - 6, this.plotHeight + this.originY + this.margin, this.originX - this.margin, this.originY + this.margin + this.plotHeight);
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin + (this.plotHeight / 4), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 4));
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin + (this.plotHeight / 2), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 2));
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin + ((this.plotHeight / 4) * 3), this.originX - this.margin, this.originY + this.margin + ((this.plotHeight / 4) * 3));
            g.drawLine((this.originX - this.margin) - 6, this.originY + this.margin, this.originX - this.margin, this.originY + this.margin);
            g.drawLine(this.originX, (this.originY + (this.plotHeight / 4)), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 4));
            g.drawLine(this.originX, this.originY + (this.plotHeight / 2), this.originX - this.margin, this.originY + this.margin + (this.plotHeight / 2));
            g.drawLine(this.originX, (this.originY + ((this.plotHeight / 4) * 3)), this.originX - this.margin, this.originY + this.margin + ((this.plotHeight / 4) * 3));
            g.drawLine(this.originX, this.originY + (this.plotHeight / 4), this.originX + this.plotWidth, this.originY + (this.plotHeight / 4));
            g.drawLine(this.originX, this.originY + (this.plotHeight / 2), this.originX + this.plotWidth, this.originY + (this.plotHeight / 2));
            g.drawLine(this.originX, this.originY + ((this.plotHeight / 4) * 3), this.originX + this.plotWidth, this.originY + ((this.plotHeight / 4) * 3));
        }
        g.setColor(this.textColor);
        // Each label is right-aligned 15 pixels left of the front axis, with the baseline 3 pixels
        // below its gridline. minLabel sits at the bottom, upperLabel three quarters down,
        // midLabel halfway, lowerLabel a quarter down and maxLabel at the top.
        g.drawString(this.minLabel, ((this.originX - 15) - this.margin) - applet.textWidth(this.minLabel, font), this.originY + this.margin + this.plotHeight + 3);
        g.drawString(this.upperLabel, ((this.originX - 15) - this.margin) - applet.textWidth(this.upperLabel, font), this.originY + this.margin + ((this.plotHeight / 4) * 3) + 3);
        g.drawString(this.midLabel, ((this.originX - 15) - this.margin) - applet.textWidth(this.midLabel, font), this.originY + this.margin + (this.plotHeight / 2) + 3);
        g.drawString(this.lowerLabel, ((this.originX - 15) - this.margin) - applet.textWidth(this.lowerLabel, font), this.originY + this.margin + (this.plotHeight / 4) + 3);
        g.drawString(this.maxLabel, ((this.originX - 15) - this.margin) - applet.textWidth(this.maxLabel, font), this.originY + this.margin + 3);
        if (this.slotWidth < 25) {
            this.labelOffset = 1;
        }
        // With margin 20, every bar's top and side faces are 14 pixels deep.
        int barDepth = this.margin - 6;
        int barWidth = (this.slotWidth - 4) - this.gap;
        for (int i = 0; i < this.itemCount; i++) {
            g.setColor(this.shadowColor);
            // Slot 0 starts at the left frame edge, so separators are drawn only between slots.
            if (i != 0) {
                if (this.expanded) {
                    g.drawLine((this.originX - this.margin) + (this.slotWidth * i) + 5, (this.originY + this.plotHeight) + this.margin + 6, (this.originX - this.margin) + (this.slotWidth * i) + 5, this.originY + this.margin + this.plotHeight);
                    g.drawLine(((this.originX + 1) - this.margin) + (this.slotWidth * i) + 5, (this.originY + this.plotHeight) + this.margin + 6, ((this.originX + 1) - this.margin) + (this.slotWidth * i) + 5, this.originY + this.margin + this.plotHeight);
                    g.drawLine(this.originX + (this.slotWidth * i) + 5, this.originY + this.plotHeight, (this.originX - this.margin) + (this.slotWidth * i) + 5, this.originY + this.margin + this.plotHeight);
                    g.drawLine((this.originX + 1) + (this.slotWidth * i) + 5, this.originY + this.plotHeight, ((this.originX + 1) - this.margin) + (this.slotWidth * i) + 5, this.originY + this.margin + this.plotHeight);
                    g.drawLine(this.originX + (this.slotWidth * i) + 5, this.originY + this.plotHeight, this.originX + (this.slotWidth * i) + 5, this.originY);
                    g.drawLine((this.originX + 1) + (this.slotWidth * i) + 5, this.originY + this.plotHeight, (this.originX + 1) + (this.slotWidth * i) + 5, this.originY);
                } else {
                    g.drawLine((this.originX - this.margin) + (this.slotWidth * i) + 5, (this.originY + this.plotHeight) + this.margin + 6, (this.originX - this.margin) + (this.slotWidth * i) + 5, this.originY + this.margin + this.plotHeight);
                    g.drawLine(this.originX + (this.slotWidth * i) + 5, this.originY + this.plotHeight, (this.originX - this.margin) + (this.slotWidth * i) + 5, this.originY + this.margin + this.plotHeight);
                    g.drawLine(this.originX + (this.slotWidth * i) + 5, this.originY + this.plotHeight, this.originX + (this.slotWidth * i) + 5, this.originY);
                }
            }
            for (int j = 0; j < this.seriesCount; j++) {
                Series col = (Series) this.labels2.values.elementAt(j);
                Color colColor = col.color;
                if (this.barHeights[i][j] != 0) {
                    int currentHeight = this.barHeights[i][j];
                    // The segment's top is the base line (originY + plotHeight + barDepth +
                    // labelOffset) minus the stack already drawn minus its own height. For
                    // example, with originY 10, plotHeight 200, barDepth 14, labelOffset 3, a
                    // 50-pixel stack below and a 30-pixel segment, barY is 147 and the segment
                    // reaches 177, the top of the one below.
                    int barX = this.originX + (this.slotWidth * i) + -5;
                    int barY = ((this.originY + this.plotHeight) - currentHeight) + barDepth + this.labelOffset - this.barHeights[i][this.seriesCount];
                    // Right face: a parallelogram from the front right edge of the segment,
                    // shifted barDepth right and up.
                    int[] xa = {barX + barWidth, barX + barWidth + barDepth, barX + barWidth + barDepth, barX + barWidth};
                    int[] ya = {barY, barY - barDepth, ((this.originY + this.plotHeight) + this.labelOffset) - this.barHeights[i][this.seriesCount], ((this.originY + this.plotHeight) + barDepth) + this.labelOffset - this.barHeights[i][this.seriesCount]};
                    // Top face: a parallelogram from the front top edge, shifted barDepth right
                    // and up; only the highest segment's top face stays fully visible.
                    int[] xa2 = {barX + barDepth, barX, barX + barWidth, barX + barWidth + barDepth};
                    int[] ya2 = {barY - barDepth, barY, barY, barY - barDepth};
                    // A colour on the bar itself overrides its series colour.
                    Color color = col.bars[i].color != null ? col.bars[i].color : colColor;
                    g.setColor(color);
                    g.fillRect(barX, barY, barWidth, currentHeight);
                    g.setColor(color.darker());
                    g.fillPolygon(xa, ya, 4);
                    g.setColor(color.brighter());
                    g.fillPolygon(xa2, ya2, 4);
                    // Hit rectangles are recorded only until the first paint finishes, because
                    // hitBoxesRecorded is set to true at the end of paint. If the layout changes after that,
                    // calloutAt keeps the old rectangles.
                    if (!this.hitBoxesRecorded && col.bars[i] != null) {
                        col.bars[i].hitLeft = barX;
                        col.bars[i].hitTop = barY;
                        col.bars[i].hitRight = barX + barWidth;
                        col.bars[i].hitBottom = barY + currentHeight;
                    }
                    // Adds this segment to the running stack height so the next series is drawn on
                    // top of it.
                    this.barHeights[i][this.seriesCount] += this.barHeights[i][j];
                }
            }
            // Clears the running column of every row after each item, so paintCallout and later
            // paints again stack from zero.
            for (int j2 = 0; j2 < this.itemCount; j2++) {
                this.barHeights[j2][this.seriesCount] = 0;
            }
        }
        g.setColor(this.textColor);
        for (int i3 = 0; i3 < this.itemCount; i3++) {
            if (!this.rotateLabels) {
                if (this.labels2.labels[i3] != null) {
                    // Staggered labels alternate between two rows, with the second row one font
                    // height lower, so that neighbouring labels do not overlap.
                    if (!this.stagger) {
                        // Each label is centred under its bar using halfWidth of the text, shifted
                        // 10 pixels left.
                        g.drawString(this.labels2.labels[i3], (((this.originX + (i3 * this.slotWidth)) + (barWidth / 2)) - 10) - applet.halfWidth(this.labels2.labels[i3], font), (this.originY + this.plotHeight) + this.margin + 20);
                    } else if (alt) {
                        g.drawString(this.labels2.labels[i3], (((this.originX + (i3 * this.slotWidth)) + (barWidth / 2)) - 10) - applet.halfWidth(this.labels2.labels[i3], font), (this.originY + this.plotHeight) + this.margin + 20);
                    } else {
                        g.drawString(this.labels2.labels[i3], (((this.originX + (i3 * this.slotWidth)) + (barWidth / 2)) - 10) - applet.halfWidth(this.labels2.labels[i3], font), (((this.originY + this.plotHeight) + this.margin) + 25) + this.fontSize);
                    }
                }
                // alt flips once per item, whether or not that item has a label, so items at even
                // positions always take the upper row and odd ones the lower row.
                if (alt) {
                    alt = false;
                } else {
                    alt = true;
                }
            } else if (this.labels2.labels[i3] != null) {
                // Rotated labels are drawn as images made by createTextImage, centred on the bar
                // by half the font size.
                Image labelImage = applet.createTextImage(this.labels2.labels[i3], font, true, this.textColor, this.backgroundColor);
                if (labelImage != null) {
                    g.drawImage(labelImage, (((this.originX + (i3 * this.slotWidth)) + (barWidth / 2)) - 10) - (this.fontSize / 2), (this.originY + this.plotHeight) + this.margin + 5, null);
                }
                labelImage = null;
            }
        }
        paintForeground(g);
        applet.drawTitle(g, this);
        // Set only after all bars have been drawn, so every visible segment gets its rectangle
        // during the first paint.
        this.hitBoxesRecorded = true;
    }

    /**
     * Redraws only the bars, using the same geometry as paint so the result lines up with what
     * paint drew; the segment whose DataPoint is the same object as p is filled in highlightColor
     * and its shades. It reads labelOffset as paint left it, so positions agree only after paint
     * has run. The frame, labels and titles are not redrawn.
     */
    public void paintCallout(Graphics g, DataPoint p) {
        int barDepth = this.margin - 6;
        int barWidth = (this.slotWidth - 4) - this.gap;
        for (int i = 0; i < this.itemCount; i++) {
            for (int j = 0; j < this.seriesCount; j++) {
                Series col = (Series) this.labels2.values.elementAt(j);
                Color colColor = col.color;
                if (this.barHeights[i][j] != 0) {
                    int currentHeight = this.barHeights[i][j];
                    int barX = this.originX + (this.slotWidth * i) + -5;
                    int barY = ((this.originY + this.plotHeight) - currentHeight) + barDepth + this.labelOffset - this.barHeights[i][this.seriesCount];
                    int[] xa = {barX + barWidth, barX + barWidth + barDepth, barX + barWidth + barDepth, barX + barWidth};
                    int[] ya = {barY, barY - barDepth, ((this.originY + this.plotHeight) + this.labelOffset) - this.barHeights[i][this.seriesCount], ((this.originY + this.plotHeight) + barDepth) + this.labelOffset - this.barHeights[i][this.seriesCount]};
                    int[] xa2 = {barX + barDepth, barX, barX + barWidth, barX + barWidth + barDepth};
                    int[] ya2 = {barY - barDepth, barY, barY, barY - barDepth};
                    if (col.bars[i] == p) {
                        g.setColor(this.highlightColor);
                        g.fillRect(barX, barY, barWidth, currentHeight);
                        g.setColor(this.highlightColor.darker());
                        g.fillPolygon(xa, ya, 4);
                        g.setColor(this.highlightColor.brighter());
                        g.fillPolygon(xa2, ya2, 4);
                    } else {
                        Color color = col.bars[i].color != null ? col.bars[i].color : colColor;
                        g.setColor(color);
                        g.fillRect(barX, barY, barWidth, currentHeight);
                        g.setColor(color.darker());
                        g.fillPolygon(xa, ya, 4);
                        g.setColor(color.brighter());
                        g.fillPolygon(xa2, ya2, 4);
                    }
                    // Running stack height, as in paint, cleared again after each item below.
                    this.barHeights[i][this.seriesCount] += this.barHeights[i][j];
                }
            }
            for (int j2 = 0; j2 < this.itemCount; j2++) {
                this.barHeights[j2][this.seriesCount] = 0;
            }
        }
    }

    /**
     * Returns the first bar, searching series by series, whose recorded rectangle contains the
     * point, or null if none does. Before the first paint, every rectangle holds whatever values
     * hitLeft to hitBottom had when the bars were created.
     */
    public DataPoint calloutAt(int x, int y) {
        // Bounds are inclusive on all four sides. Rectangles cover only the front face of a
        // segment, so a point on a top or side face matches nothing. Segments in one stack touch
        // at their edges, so a point exactly on a shared edge goes to the series checked first.
        for (int i = 0; i < this.seriesCount; i++) {
            Series col = (Series) this.labels2.values.elementAt(i);
            for (int j = 0; j < this.itemCount; j++) {
                if (col.bars[j] != null && x >= col.bars[j].hitLeft && x <= col.bars[j].hitRight && y >= col.bars[j].hitTop && y <= col.bars[j].hitBottom) {
                    return col.bars[j];
                }
            }
        }
        return null;
    }

    /**
     * Draws the caption in bold, two points larger than the body text and centred across the plot
     * width, and the side title to the left of the plot. acceptLabels reserved space for both.
     */
    public void paintForeground(Graphics g) {
        // Style 1 is Font.BOLD.
        Font font = new Font(this.fontName, 1, this.fontSize + 2);
        g.setFont(font);
        g.setColor(this.textColor);
        if (this.caption != null) {
            // With rotateLabels, the caption sits under the image labels, offset by rotatedLabelHeight.
            // Otherwise it sits at originY plus top.
            if (this.rotateLabels) {
                g.drawString(this.caption, (this.originX - this.margin) + applet.centerX(this.caption, font, this.plotWidth), (((this.originY + this.plotHeight) + this.margin) + this.fontSize) + 10 + this.rotatedLabelHeight);
            } else {
                // top holds the image height passed to the constructor, so this places the caption
                // that many pixels below originY.
                g.drawString(this.caption, (this.originX - this.margin) + applet.centerX(this.caption, font, this.plotWidth), this.originY + this.top);
            }
        }
        if (this.sideTitle != null) {
            // The side title is drawn five pixels right of baseX, starting at the top of the front
            // plane and spanning plotHeight.
            applet.drawVerticalText(this.baseX + 5, this.originY + this.margin, g, this.sideTitle, this.fontSize + 2, this.plotHeight);
        }
    }
}
