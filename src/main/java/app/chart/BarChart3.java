/*
 * Lays out and draws a grouped vertical bar chart, with one group per item and one bar per series
 * inside each group. acceptLabels must run before paint. It reads the data set and picks one of
 * three scale modes: all values non-negative, mixed signs, or all non-positive. It also builds the
 * five axis labels, shrinks the plot area to make room for titles and label width, and turns each
 * value into a pixel height stored in barHeights. paint then draws the frame, gridlines, labels
 * and bars from that shared state, and on its first run stores each bar's rectangle in its data
 * point. calloutAt and paintCallout use those rectangles to find and highlight the bar under a
 * point.
 */
package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

/**
 * Fields such as left, top, caption, applet, fontName, fontSize, expanded, stagger and
 * hitBoxesRecorded are not declared here, so they come from the Legend superclass chain.
 */
public class BarChart3 extends Legend
{

    /**
     * Top-left corner of the plot area. acceptLabels moves originX right to make room for the side
     * title and the value labels.
     */
    private int originX;
    private int originY;
    /**
     * Keeps the unshifted x passed to the constructor, so paintForeground can place the side title
     * at the component's left edge.
     */
    private int left2;
    private int lineStyle;
    private int spareR;
    private int marginBottom;
    /**
     * Horizontal pixels between neighbouring groups; half of it is left before the first group.
     */
    private int groupSpacing;
    private int barGap;
    /**
     * Pixel width of one item's group and of one bar inside it. Both are set in acceptLabels from
     * plotWidth and the item and series counts.
     */
    private int groupWidth;
    private int barWidth;
    /**
     * Value range mapped onto plotHeight. In mode 2 only maxValue4 is used, as the symmetric bound
     * above and below zero.
     */
    private double maxValue4;
    private double minValue4;
    private int plotWidth;
    private int plotHeight;
    public double scaleValues[];
    /**
     * Indexed [item][series]. The extra last column holds a per-item running sum that paint builds
     * and then clears.
     */
    public int barHeights[][];
    /**
     * Axis labels from top to bottom: max, three quarter, half, quarter, min. paint draws them at
     * the gridline heights.
     */
    private String labelMax;
    private String labelThreeQuarter;
    private String labelHalf;
    private String labelQuarter;
    private String labelMin;
    private int labelWidth;
    /**
     * 1 means all values at or above zero (bars rise from the bottom), 2 means mixed signs (bars
     * leave a middle zero line), 3 means all at or below zero (bars hang from the top).
     */
    private int scaleMode;
    private int sampleCount;
    private int seriesCount;

    public BarChart3(int x, int y, int width, int height, Color c1, Color c2, int i)
    {
        originX = 0;
        originY = 0;
        left2 = 0;
		lineStyle=3;
        spareR = 0;
        marginBottom = 0;
        sampleCount = 0;
        seriesCount = 0;
        groupSpacing = 6;
        barGap = 2;
        groupWidth = 0;
        barWidth = 0;
        maxValue4 = 0.0D;
        minValue4 = 0.0D;
        plotWidth = 0;
        plotHeight = 0;
        labelWidth = 0;
        scaleMode = 1;
        // The width and height arguments go into the inherited left and top fields.
        // paintForeground later uses top as the caption baseline.
        left = width;
        top = height;
        backgroundColor = c1;
        textColor = c2;
        // The plot starts 20 px right of x and is 40 px narrower than the component. For example,
        // x=10 and width=300 give originX=30 and plotWidth=260, before acceptLabels narrows it
        // further.
        originX = x + 20;
        originY = y;
        left2 = x;
        fontSize = i;
        plotWidth = left - 40;
        // The 25 px removed from the height leaves room under the plot for tick marks and category
        // labels.
        plotHeight = top - 25;
    }

    /**
     * Returns false, leaving the layout unscaled, when there are no items or no series. The
     * caption and side title changes below subtract from plotHeight, originX and plotWidth, so a
     * second call on the same instance would shift the layout again.
     */
    public boolean acceptLabels(int count, DataSet dataSet, String suffix, String prefix)
    {
        itemCount = count;
        labels2 = dataSet;
        seriesCount = labels2.values.size();
        double scale[] = new double[0];
        int fractionDigits = 0;
        if(itemCount < 1 || seriesCount < 1)
        {
            return false;
        }
        if(caption != null)
        {
            // With fontSize 12, a caption takes 5 + 14 = 19 px off the plot height.
            plotHeight -= 5 + (fontSize + 2);
        }
        if(sideTitle != null)
        {
            // With fontSize 12, the side title moves the plot right by 15 + 7 = 22 px and makes it
            // that much narrower.
            originX += 15 + (fontSize + 2) / 2;
            plotWidth -= 15 + (fontSize + 2) / 2;
        }
        // Java zero-fills this array, so items whose bar is null keep height 0, and paint skips
        // them.
        barHeights = new int[itemCount][seriesCount + 1];
        if(!fixedScale)
        {
            // The scan starts from the current fields, which are 0 on the first call, so the range
            // always includes zero.
            for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
            {
                Series series = (Series)labels2.values.elementAt(seriesIndex);
                for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    if(series.bars[itemIndex] == null)
                    {
                        continue;
                    }
                    if(series.bars[itemIndex].value > maxValue4)
                    {
                        maxValue4 = series.bars[itemIndex].value;
                    }
                    if(series.bars[itemIndex].value < minValue4)
                    {
                        minValue4 = series.bars[itemIndex].value;
                    }
                }

            }

            // If every value is zero, the chart still gets a non-empty range of 0 to 4.
            if(maxValue4 == 0.0D && minValue4 == 0.0D)
            {
                maxValue4 = 4D;
            }
            // For example, min -30 and max 80 give mode 2; min -30 and max 0 give mode 3.
            if(minValue4 >= 0.0D)
            {
                scaleMode = 1;
            } else
            if(maxValue4 <= 0.0D)
            {
                scaleMode = 3;
            } else
            {
                scaleMode = 2;
            }
            switch(scaleMode)
            {
            case 1:
                minValue4 = 0.0D;
                // In modes 1 and 3, the tick array gives the top bound at index 4, the fraction
                // digits at index 5, and the lower label values at indices 0 to 3.
                scale = applet.computeTicks(5, minValue4, maxValue4, true, decimals);
                maxValue4 = scale[4];
                fractionDigits = (int)scale[5];
                break;

            case 2:
                // Mode 2 uses one bound for both signs: min -30 and max 80 give 80 before tick
                // rounding. Its three-tick result has the bound at index 2 and the digit count at
                // index 3.
                maxValue4 = Math.max(Math.abs(minValue4), Math.abs(maxValue4));
                scale = applet.computeTicks(3, 0.0D, maxValue4, true, decimals);
                maxValue4 = scale[2];
                fractionDigits = (int)scale[3];
                break;

            case 3:
                // Ticks are computed on the positive magnitude, then mirrored. min -40 gives ticks
                // over 0 to 40, then maxValue4 becomes 0 and minValue4 becomes minus the rounded
                // top.
                maxValue4 = Math.abs(minValue4);
                minValue4 = 0.0D;
                scale = applet.computeTicks(5, minValue4, maxValue4, true, decimals);
                maxValue4 = 0.0D;
                minValue4 = -scale[4];
                fractionDigits = (int)scale[5];
                break;
            }
        } else
        {
            // With a fixed scale, the inherited minValue and maxValue are used, and scaleMode
            // keeps its current value, which is 1 from the constructor on a first call.
            scale = applet.computeTicks(5, minValue, maxValue, false, decimals);
            minValue4 = minValue;
            maxValue4 = scale[4];
            fractionDigits = (int)scale[5];
        }
        NumberFormat numberformat = NumberFormat.getInstance();
        // The minimum and maximum fraction digits are set to the same value, so every label shows
        // that many decimals.
        numberformat.setMaximumFractionDigits(fractionDigits);
        numberformat.setMinimumFractionDigits(fractionDigits);
        switch(scaleMode)
        {
        case 1:
            try
            {
                labelMin = "" + prefix + numberformat.format(scale[0]) + suffix;
                labelQuarter = "" + prefix + numberformat.format(scale[1]) + suffix;
                labelHalf = "" + prefix + numberformat.format(scale[2]) + suffix;
                labelThreeQuarter = "" + prefix + numberformat.format(scale[3]) + suffix;
                labelMax = "" + prefix + numberformat.format(maxValue4) + suffix;
            }
            catch(Exception exception) { }
            break;

        case 2:
            try
            {
                // In mode 2, the labels are symmetric around a zero in the middle: -tick, 0 and
                // +tick, with -max at the bottom and +max at the top.
                labelQuarter = "" + prefix + numberformat.format(-scale[1]) + suffix;
                labelHalf = "" + prefix + numberformat.format(0L) + suffix;
                labelThreeQuarter = "" + prefix + numberformat.format(scale[1]) + suffix;
                labelMax = "" + prefix + numberformat.format(maxValue4) + suffix;
                labelMin = "" + prefix + numberformat.format(-maxValue4) + suffix;
            }
            catch(Exception exception1) { }
            break;

        case 3:
            try
            {
                // In mode 3, the labels are the mirrored ticks, running from minValue4 at the
                // bottom up to 0 at the top.
                labelMin = "" + prefix + numberformat.format(minValue4) + suffix;
                labelQuarter = "" + prefix + numberformat.format(-scale[3]) + suffix;
                labelHalf = "" + prefix + numberformat.format(-scale[2]) + suffix;
                labelThreeQuarter = "" + prefix + numberformat.format(-scale[1]) + suffix;
                labelMax = "" + prefix + numberformat.format(maxValue4) + suffix;
            }
            catch(Exception exception2) { }
            break;
        }
        // In modes 2 and 3, labelMin carries a minus sign, so that label is the one measured. The
        // measured width then moves the plot right past the value labels.
        if(scaleMode == 1)
        {
            labelWidth = applet.textWidth(labelMax, new Font(fontName, 0, fontSize));
        } else
        {
            labelWidth = applet.textWidth(labelMin, new Font(fontName, 0, fontSize));
        }
        originX += labelWidth;
        plotWidth -= labelWidth;
        if(expanded)
        {
            // For example, plotWidth 200, 4 items and spacing 6 give (200 - 24) / 4 = 44. Expanded
            // mode adds one pixel to that.
            groupWidth = (plotWidth - groupSpacing * itemCount) / itemCount + 1;
        } else
        {
            groupWidth = (plotWidth - groupSpacing * itemCount) / itemCount;
        }
        // With groupWidth 44 and 3 series, there are two 2 px gaps, so barWidth = (44 - 4) / 3 =
        // 13.
        barWidth = (groupWidth - barGap * (seriesCount - 1)) / seriesCount;
        // When the bar width is capped, groupWidth shrinks to fit the bars plus gaps. A cap of 10
        // with 3 series gives (10 + 2) * 3 = 36.
        if(maxBarWidth != 0 && barWidth > maxBarWidth)
        {
            barWidth = maxBarWidth;
            System.out.println(xorString(""));
            groupWidth = (barWidth + barGap) * seriesCount;
            System.out.println(xorString(""));
            System.out.println(xorString("") + groupWidth);
        }
        if(!rotateLabels)
        {
            if(labelStep == 1)
            {
                // Only checked when every label is shown. The result decides whether labels are
                // split over two rows.
                stagger = applet.needsRotatedLabels(labels2, itemCount, groupWidth, fontSize);
            }
            if(stagger)
            {
                // A second label row needs fontSize + 5 more pixels below the plot, plus extra
                // room if a caption sits underneath.
                plotHeight -= fontSize + 5;
                if(caption != null)
                {
                    plotHeight -= fontSize + 2;
                }
            }
        }
        switch(scaleMode)
        {
        case 1:
            for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
            {
                Series series = (Series)labels2.values.elementAt(seriesIndex);
                for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    if(series.bars[itemIndex] != null)
                    {
                        // minValue4 is 0 here after auto-scaling, so the height is value / max *
                        // plotHeight. A value of 30 with max 40 and plotHeight 200 gives 150. The
                        // clamp below keeps values above the max inside the frame.
                        barHeights[itemIndex][seriesIndex] = (int)(((series.bars[itemIndex].value - minValue4) / (maxValue4 - minValue4)) * (double)plotHeight);
                    }
                    if(barHeights[itemIndex][seriesIndex] > plotHeight)
                    {
                        barHeights[itemIndex][seriesIndex] = plotHeight;
                    }
                }

            }

            break;

        case 2:
            // Mode 2 maps values onto half the plot height around the middle line. The sign is
            // kept, so negative values give negative heights.
            int halfHeight = plotHeight / 2;
            for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
            {
                Series series = (Series)labels2.values.elementAt(seriesIndex);
                for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    if(series.bars[itemIndex] != null)
                    {
                        // For example, value -30, max 80 and halfHeight 100 give -37.5, which the
                        // int cast truncates to -37.
                        barHeights[itemIndex][seriesIndex] = (int)((series.bars[itemIndex].value / maxValue4) * (double)halfHeight);
                    }
                    if(barHeights[itemIndex][seriesIndex] > halfHeight)
                    {
                        barHeights[itemIndex][seriesIndex] = halfHeight;
                    }
                    if(barHeights[itemIndex][seriesIndex] < -halfHeight)
                    {
                        barHeights[itemIndex][seriesIndex] = -halfHeight;
                    }
                }

            }

            break;

        case 3:
            for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
            {
                Series series = (Series)labels2.values.elementAt(seriesIndex);
                for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    if(series.bars[itemIndex] != null)
                    {
                        // maxValue4 is 0 in mode 3, so this is value / |min| * plotHeight, a
                        // negative number. Value -10 with min -40 and plotHeight 200 gives -50.
                        barHeights[itemIndex][seriesIndex] = (int)(((series.bars[itemIndex].value + maxValue4) / (maxValue4 - minValue4)) * (double)plotHeight);
                    }
                    if(barHeights[itemIndex][seriesIndex] < -plotHeight)
                    {
                        barHeights[itemIndex][seriesIndex] = -plotHeight;
                    }
                }

            }

            break;
        }
        return true;
    }

    /**
     * Draws using the layout and heights from acceptLabels. Hit rectangles are written only while
     * hitBoxesRecorded is false, so only the first paint sets them.
     */
    public void paint(Graphics g)
    {
		int upperRow=1;
        Font font = new Font(fontName, 0, fontSize);
        g.setFont(font);
        g.setColor(shadowColor);
        if(expanded)
        {
            // Expanded mode draws each frame line, gridline and tick twice, one pixel apart, which
            // makes them 2 px thick.
            g.drawRect(originX, originY, plotWidth - 1, plotHeight);
            g.drawRect(originX + 1, originY - 1, plotWidth - 1, plotHeight + 2);
            g.drawLine(originX, originY + plotHeight + 6, originX, originY + plotHeight);
            g.drawLine(originX + 1, originY + plotHeight + 6, originX + 1, originY + plotHeight);
            g.drawLine(originX + plotWidth, originY + plotHeight + 6, originX + plotWidth, originY + plotHeight);
            g.drawLine((originX - 1) + plotWidth, originY + plotHeight + 6, (originX - 1) + plotWidth, originY + plotHeight);
            g.drawLine(originX, originY + plotHeight / 4, originX + plotWidth, originY + plotHeight / 4);
            g.drawLine(originX, originY + 1 + plotHeight / 4, originX + plotWidth, originY + 1 + plotHeight / 4);
            g.drawLine(originX, originY + plotHeight / 2, originX + plotWidth, originY + plotHeight / 2);
            g.drawLine(originX, originY + 1 + plotHeight / 2, originX + plotWidth, originY + 1 + plotHeight / 2);
            g.drawLine(originX, originY + (plotHeight / 4) * 3, originX + plotWidth, originY + (plotHeight / 4) * 3);
            g.drawLine(originX, originY + 1 + (plotHeight / 4) * 3, originX + plotWidth, originY + 1 + (plotHeight / 4) * 3);
            g.setColor(textColor);
            // Value labels are right-aligned 15 px left of the plot edge. The +3 lowers each
            // baseline so the text sits roughly centred on its gridline.
            g.drawString(labelMin, (originX - 15) - applet.textWidth(labelMin, font), originY + plotHeight + 3);
            g.drawString(labelQuarter, (originX - 15) - applet.textWidth(labelQuarter, font), originY + (plotHeight / 4) * 3 + 3);
            g.drawString(labelHalf, (originX - 15) - applet.textWidth(labelHalf, font), originY + plotHeight / 2 + 3);
            g.drawString(labelThreeQuarter, (originX - 15) - applet.textWidth(labelThreeQuarter, font), originY + plotHeight / 4 + 3);
            g.drawString(labelMax, (originX - 15) - applet.textWidth(labelMax, font), originY + 3);
            g.setColor(textColor);
            g.drawLine(originX - 6, originY + plotHeight, originX, originY + plotHeight);
            g.drawLine(originX - 6, 1 + originY + plotHeight, originX, 1 + originY + plotHeight);
            g.drawLine(originX, originY - 1, originX, originY + plotHeight + 6);
            g.drawLine(originX + 1, originY - 1, originX + 1, originY + plotHeight + 6);
            g.drawLine(originX, originY + plotHeight, originX + plotWidth, originY + plotHeight);
            g.drawLine(originX, originY + plotHeight + 1, originX + plotWidth, originY + plotHeight + 1);
            g.drawLine(originX - 6, originY + plotHeight / 4, originX, originY + plotHeight / 4);
            g.drawLine(originX - 6, 1 + originY + plotHeight / 4, originX, 1 + originY + plotHeight / 4);
            g.drawLine(originX - 6, originY + plotHeight / 2, originX, originY + plotHeight / 2);
            g.drawLine(originX - 6, 1 + originY + plotHeight / 2, originX, 1 + originY + plotHeight / 2);
            g.drawLine(originX - 6, originY + (plotHeight / 4) * 3, originX, originY + (plotHeight / 4) * 3);
            g.drawLine(originX - 6, 1 + originY + (plotHeight / 4) * 3, originX, 1 + originY + (plotHeight / 4) * 3);
            g.drawLine(originX - 6, originY, originX, originY);
            g.drawLine(originX - 6, originY - 1, originX, originY - 1);
            g.drawLine(originX + plotWidth, originY + plotHeight + 6, originX + plotWidth, originY + plotHeight);
            g.drawLine((originX + plotWidth) - 1, originY + plotHeight + 6, (originX + plotWidth) - 1, originY + plotHeight);
        } else
        {
            g.drawRect(originX, originY, plotWidth, plotHeight);
            g.drawLine(originX, originY + plotHeight + 6, originX, originY + plotHeight);
            g.drawLine(originX + plotWidth, originY + plotHeight + 6, originX + plotWidth, originY + plotHeight);
            g.drawLine(originX - 6, originY + plotHeight, originX, originY + plotHeight);
            g.drawLine(originX - 6, originY + plotHeight / 4, originX, originY + plotHeight / 4);
            g.drawLine(originX - 6, originY + plotHeight / 2, originX, originY + plotHeight / 2);
            g.drawLine(originX - 6, originY + (plotHeight / 4) * 3, originX, originY + (plotHeight / 4) * 3);
            g.drawLine(originX - 6, originY, originX, originY);
            g.drawLine(originX, originY + plotHeight / 4, originX + plotWidth, originY + plotHeight / 4);
            g.drawLine(originX, originY + plotHeight / 2, originX + plotWidth, originY + plotHeight / 2);
            g.drawLine(originX, originY + (plotHeight / 4) * 3, originX + plotWidth, originY + (plotHeight / 4) * 3);
            g.setColor(textColor);
            g.drawString(labelMin, (originX - 15) - applet.textWidth(labelMin, font), originY + plotHeight + 3);
            g.drawString(labelQuarter, (originX - 15) - applet.textWidth(labelQuarter, font), originY + (plotHeight / 4) * 3 + 3);
            g.drawString(labelHalf, (originX - 15) - applet.textWidth(labelHalf, font), originY + plotHeight / 2 + 3);
            g.drawString(labelThreeQuarter, (originX - 15) - applet.textWidth(labelThreeQuarter, font), originY + plotHeight / 4 + 3);
            g.drawString(labelMax, (originX - 15) - applet.textWidth(labelMax, font), originY + 3);
            g.setColor(textColor);
            g.drawLine(originX - 6, originY + plotHeight, originX, originY + plotHeight);
            g.drawLine(originX, originY, originX, originY + plotHeight + 6);
            g.drawLine(originX, originY + plotHeight, originX + plotWidth, originY + plotHeight);
            g.drawLine(originX - 6, originY + plotHeight / 4, originX, originY + plotHeight / 4);
            g.drawLine(originX - 6, originY + plotHeight / 2, originX, originY + plotHeight / 2);
            g.drawLine(originX - 6, originY + (plotHeight / 4) * 3, originX, originY + (plotHeight / 4) * 3);
            g.drawLine(originX - 6, originY, originX, originY);
            g.drawLine(originX + plotWidth, originY + plotHeight + 6, originX + plotWidth, originY + plotHeight);
        }
        if(sampleCount < 25)
        {
            lineStyle = 1;
        }
        int labelShift = -3;
        int labelRow = 0;
        for(int i = 0; i < itemCount; i++)
        {
            // Groups start 2 px plus half a gap inside the frame and step by groupWidth +
            // groupSpacing. With originX 60, spacing 6 and width 44, item 0 starts at 65 and item
            // 1 at 115.
            int groupX = originX + 2 + groupSpacing / 2 + groupWidth * i + groupSpacing * i;
            g.setColor(shadowColor);
            if(i != 0)
            {
                // A separator sits centred in the gap before each group except the first; for item
                // 1 above it is at x = 111.
                int separatorX = groupX - groupSpacing / 2 - 1;
                if(expanded)
                {
                    g.drawLine(separatorX, (originY + plotHeight) - 1, separatorX, originY);
                    g.drawLine(separatorX + 1, (originY + plotHeight) - 1, separatorX + 1, originY);
                    g.setColor(textColor);
                    g.drawLine(separatorX, originY + plotHeight + 6, separatorX, originY + plotHeight);
                    g.drawLine(separatorX + 1, originY + plotHeight + 6, separatorX + 1, originY + plotHeight);
                } else
                {
                    g.drawLine(separatorX, originY + plotHeight, separatorX, originY);
                    g.setColor(textColor);
                    g.drawLine(separatorX, originY + plotHeight + 6, separatorX, originY + plotHeight);
                }
            }
            g.setColor(textColor);
            if(!rotateLabels)
            {
                if(labels2.labels[i] != null)
                {
                    // Centres the label under its group using half of its measured width.
                    int labelX = groupX + groupWidth / 2 - applet.halfWidth(labels2.labels[i], font);
                    if(!stagger)
                    {
                        g.drawString(labels2.labels[i], labelX, originY + plotHeight + 20);
                    } else
                    if(upperRow!=0)
                    {
                        g.drawString(labels2.labels[i], labelX, originY + plotHeight + 20);
                    } else
                    {
                        g.drawString(labels2.labels[i], labelX, originY + plotHeight + 25 + fontSize);
                    }
                }
                // staggered labels alternate between two rows
                if(upperRow!=0)
                {
				upperRow=0;
                } else
                {
				upperRow=1;
                }
            } else
            if(labels2.labels[i] != null)
            {
                Image image = applet.createTextImage(labels2.labels[i], font,true, textColor, backgroundColor);
                if(image != null)
                {
                    // A rotated label is drawn as an image, centred by half the font size and
                    // started 10 px below the plot.
                    g.drawImage(image, (groupX + groupWidth / 2) - fontSize / 2, originY + plotHeight + 10, null);
                }
                Image unusedImage = null;
            }
            for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
            {
                Series series = (Series)labels2.values.elementAt(seriesIndex);
                Color color = series.color;
                // Zero-height bars, which include null data points, are not drawn and get no hit
                // rectangle.
                if(barHeights[i][seriesIndex] == 0)
                {
                    continue;
                }
                int height = barHeights[i][seriesIndex];
                int barY = 0;
                int barX = groupX + barWidth * seriesIndex + barGap * seriesIndex;
                g.setColor(color);
                switch(scaleMode)
                {
                case 1:
                    // Mode 1 bars rise from the bottom edge by their height.
                    barY = (originY + plotHeight) - height;
                    g.fillRect(barX, barY, barWidth, height);
                    break;

                case 2:
                    barY = (originY + plotHeight / 2) - height;
                    // Mode 2 bars rise above the middle line when positive. Negative bars start at
                    // the middle line and grow downward by their absolute height.
                    if(height < 0)
                    {
                        barY = originY + plotHeight / 2;
                        height = Math.abs(height);
                    }
                    g.fillRect(barX, barY, barWidth, height);
                    break;

                case 3:
                    // Mode 3 heights are negative, so the bar hangs down from the top edge by its
                    // absolute height.
                    height = Math.abs(height);
                    barY = originY;
                    g.fillRect(barX, barY, barWidth, height);
                    break;
                }
                if(!hitBoxesRecorded && series.bars[i] != null)
                {
                    series.bars[i].hitLeft = barX;
                    series.bars[i].hitTop = barY;
                    // The hit rectangle matches the filled rectangle exactly. calloutAt treats
                    // both of its edges as inclusive.
                    series.bars[i].hitRight = (barX + barWidth) - 0;
                    series.bars[i].hitBottom = (barY + height) - 0;
                }
                // The per-item total builds up in the extra column and is set back to zero after
                // the loop, so each paint starts again from zero.
                barHeights[i][seriesCount] += barHeights[i][seriesIndex];
            }

        }

        g.setColor(textColor);
        // The zero line is drawn after the bars so it stays visible on top of them: in the middle
        // for mode 2, along the top for mode 3. Mode 1 already has it as the frame's bottom edge.
        switch(scaleMode)
        {
        default:
            break;

        case 2:
            int half = plotHeight / 2;
            if(expanded)
            {
                g.drawLine(originX, originY + half, originX + plotWidth, originY + half);
                g.drawLine(originX, originY + half + 1, originX + plotWidth, originY + half + 1);
            } else
            {
                g.drawLine(originX, originY + half, originX + plotWidth, originY + half);
            }
            break;

        case 3:
            if(expanded)
            {
                g.drawLine(originX, originY, originX + plotWidth, originY);
                g.drawLine(originX, originY - 1, originX + plotWidth, originY - 1);
            } else
            {
                g.drawLine(originX, originY, originX + plotWidth, originY);
            }
            break;
        }
        for(int j = 0; j < itemCount; j++)
        {
            barHeights[j][seriesCount] = 0;
        }

        paintForeground(g);
        applet.drawTitle(g, this);
        // Set after the first full paint so later repaints leave the stored hit rectangles
        // unchanged.
        hitBoxesRecorded = true;
    }

    public void paintCallout(Graphics g, DataPoint dataPoint)
    {
        // Fills the rectangle that paint stored in the data point. Until the first paint, the
        // rectangle fields have not been set from any bar.
        g.setColor(highlightColor);
        g.fillRect(dataPoint.hitLeft, dataPoint.hitTop, dataPoint.hitRight - dataPoint.hitLeft, dataPoint.hitBottom - dataPoint.hitTop);
    }

    public DataPoint calloutAt(int i, int j)
    {
        // Searches series first, then items, and returns the first bar whose rectangle contains
        // the point, or null if none does.
        for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
        {
            Series series = (Series)labels2.values.elementAt(seriesIndex);
            for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
            {
                if(series.bars[itemIndex] != null && i >= series.bars[itemIndex].hitLeft && i <= series.bars[itemIndex].hitRight && j >= series.bars[itemIndex].hitTop && j <= series.bars[itemIndex].hitBottom)
                {
                    return series.bars[itemIndex];
                }
            }

        }

        return null;
    }

    public void paintForeground(Graphics g)
    {
        // Style 1 is Font.BOLD; the title font is 2 points larger than the body font.
        Font font = new Font(fontName, 1, fontSize + 2);
        g.setFont(font);
        g.setColor(textColor);
        if(caption != null)
        {
            if(rotateLabels)
            {
                // When labels are rotated, the caption goes below the rotated label height plus
                // margins. Otherwise it goes at originY plus the inherited top, which the
                // constructor set from the height.
                g.drawString(caption, originX + applet.centerX(caption, font, plotWidth), (originY + plotHeight) + rotatedLabelHeight + fontSize + 15 + 2);
            } else
            {
                g.drawString(caption, originX + applet.centerX(caption, font, plotWidth), originY + top);
            }
        }
        if(sideTitle != null)
        {
            // The vertical side title runs along the plot height, 5 px in from the component's
            // original left edge.
            applet.drawVerticalText(left2 + 5, originY, g, sideTitle,fontSize + 2, plotHeight);
        }
    }

    // XOR with a repeating five-value key
    private static String xorString(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;

		// The key value for each character is chosen by its index modulo 5. Because x ^ k ^ k ==
		// x, running the method twice on a string returns the original.
		for (int i = 0; i < len; i++) {
			int key = 0;

			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 98;
				break;

			default:
				key = 91;
				break;
			}
			// The cast back to char keeps the low 16 bits; the XOR only changes the bits that the
			// key sets.
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
