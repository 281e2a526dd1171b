/*
 * Draws a line chart over a six-band grid whose value labels sit to the right of the plot.
 * acceptLabels must run before paint: it finds the range of all visible points, picks one of three
 * scale modes by sign, builds seven value labels, sizes the plot and stores each point's vertical
 * pixel offset in yPos. paint draws the grid, joins visible points with thick lines, masks
 * anything outside the plot, then draws axes, labels and square markers, recording each point's
 * hit box on its first run. calloutAt and paintCallout use those hit boxes to find and highlight
 * the point under a position.
 */
package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

public class AxisChart2
  extends Legend
{
  /**
   * Top-left pixel of the plot; the constructor moves originY down by 10, and acceptLabels moves
   * originX right by half the width of the first category label.
   */
  private int originX = 0;
  private int originY = 0;
  private int plotWidth = 0;
  /**
   * Pixel distance between neighbouring categories; plotWidth is stepX times (itemCount - 1), so
   * the last category falls exactly on the right edge of the plot.
   */
  private int stepX = 0;
  /**
   * Horizontal space for the plot. It starts at left - 10, and acceptLabels reduces it for the
   * side title and the label widths.
   */
  private int drawWidth = 0;
  /**
   * Plot height, which acceptLabels rounds down to a multiple of 6 so the six grid bands are
   * equal.
   */
  private int innerHeight = 0;

  /**
   * Scale range after tick rounding; in scale mode 2 maxValue8 holds the half-range and the scale
   * runs from -maxValue8 to maxValue8.
   */
  private double maxValue8 = 0.0D;
  private double minValue6 = 0.0D;
  /**
   * Set during paint when the previous slot was null or hidden, so that without bridge no line is
   * drawn into the next visible point.
   */
  private boolean segmentOpen = false;
  
  /**
   * Becomes true at the first visible value found by acceptLabels and is not cleared later, so a
   * second call widens the range found before instead of starting over.
   */
  private boolean rangeSet = false;
  /**
   * Pixel height of one of the six horizontal grid bands.
   */
  private int gridStep = 0;
  /**
   * Half the side of each square marker and hit box; 4 gives an 8 by 8 square centred on the
   * point.
   */
  private int markerRadius = 4;
  
  /**
   * Width of the value label that is measured (the top one in mode 1, otherwise the bottom one);
   * acceptLabels reserves this much on the right of the plot.
   */
  private int labelWidth = 0;
  /**
   * Width of the first category label; half of it is reserved on the left because that label is
   * centred on the first point.
   */
  private int maxLabelWidth = 0;
  // 1 = no negative values, 2 = values on both sides of zero, 3 = only negative values
  private int scaleMode = 1;

  // axis labels, numbered by grid line from the bottom (0) to the top (6)
  private String tickLabel6;
  private String tickLabel5;
  private String tickLabel4;
  private String tickLabel3;
  private String tickLabel2;
  private String tickLabel1;
  private String tickLabel0;

  /**
   * Treats left and top as the overall width and height of the chart: with left 400 and top 300,
   * drawWidth starts at 390 and innerHeight at 270 before acceptLabels trims them.
   */
  public AxisChart2(int x, int y, int left, int top, Color backgroundColor, Color textColor, int fontSize)
  {
    this.left = left;
    this.top = top;
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
    this.originX = x;
    this.originY = (y + 10);
    this.fontSize = fontSize;

    this.drawWidth = (this.left - 10);
    this.innerHeight = (this.top - 30);
  }

  /**
   * Returns false without laying anything out when count is below 2; otherwise it fills the scale,
   * labels and point positions that paint relies on. prefix and suffix wrap every value label.
   */
  public boolean acceptLabels(int count, DataSet dataSet, String suffix, String prefix)
  {
    int k = 0;
    this.itemCount = count;
    this.labels2 = dataSet;
    double sum = 0.0D;
    double[] ticks = new double[0];
    int fractionDigits = 0;

    // With fewer than two categories, itemCount - 1 would be zero in the stepX division further
    // down.
    if (this.itemCount < 2) {
      return false;
    }
    Font font = new Font(this.fontName, 0, this.fontSize);
    // A caption takes fontSize + 7 pixels of height, and a side title takes 15 pixels plus half of
    // fontSize + 2 of width.
    if (this.caption != null) {
      this.innerHeight -= 5 + (this.fontSize + 2);
    }
    if (this.sideTitle != null) {
      this.drawWidth -= 15 + (this.fontSize + 2) / 2;
    }
    // Automatic range: scans every series and every label slot, skipping null and hidden points;
    // the first point found seeds both the minimum and the maximum.
    if (!this.fixedScale) {
      for (k = 0; k < this.labels2.values.size(); k++)
      {
        Series dataSeries = (Series)this.labels2.values.elementAt(k);
        for (int j = 0; j < this.labels2.labelCount; j++) {
          if ((dataSeries.bars[j] != null) && (dataSeries.bars[j].hidden) == false) {
            if (this.rangeSet == false) {
              this.rangeSet = true;
              this.minValue6 = (this.maxValue8 = dataSeries.bars[j].value);
            } else {
              if (dataSeries.bars[j].value > this.maxValue8) {
                this.maxValue8 = dataSeries.bars[j].value;
              }
              if (dataSeries.bars[j].value < this.minValue6) {
                this.minValue6 = dataSeries.bars[j].value;
              }
            }
          }
        }
      }
      // If no visible point exists or every value is zero, the scale falls back to 0..6 so its
      // span is never zero.
      if ((this.rangeSet == false) || ((this.maxValue8 == 0) && (this.minValue6 == 0)))
      {
        this.maxValue8 = 6.0D;
        this.minValue6 = 0.0D;
      }
      // Mode by sign. For example, min 3 and max 40 give mode 1, min -5 and max 40 give mode 2,
      // and min -40 and max -5 give mode 3.
      if (this.minValue6 >= 0.0D) {
        this.scaleMode = 1;
      } else if (this.maxValue8 < 0.0D) {
        this.scaleMode = 3;
      } else {
        this.scaleMode = 2;
      }

      switch (this.scaleMode)
      {
      // The scale is anchored at zero; computeTicks is asked for 7 values, the top one becomes the
      // new maximum, and the entry at index 7 is read as the number of fraction digits.
      case 1: 
        this.minValue6 = 0.0D;

        ticks = applet.computeTicks(7, this.minValue6, this.maxValue8, true, this.decimals);
        this.maxValue8 = ticks[6];
        fractionDigits = (int)ticks[7];
        break;
      // The scale is symmetric about zero. Min -5 and max 40 give a half-range of 40; four ticks
      // are computed upward from 0, ticks[3] becomes the half-range, and the lower half reuses the
      // same ticks negated, which puts zero on the middle grid line.
      case 2: 
        this.maxValue8 = Math.max(Math.abs(this.minValue6), Math.abs(this.maxValue8));

        ticks = applet.computeTicks(4, 0.0D, this.maxValue8, true, this.decimals);
        this.maxValue8 = ticks[3];
        fractionDigits = (int)ticks[4];
        break;
      // The scale is computed on magnitudes from 0 to |min| and then flipped, so the top of the
      // scale is 0 and the bottom is -ticks[6].
      case 3: 
        this.maxValue8 = Math.abs(this.minValue6);
        this.minValue6 = 0.0D;

        ticks = applet.computeTicks(7, this.minValue6, this.maxValue8, true, this.decimals);
        this.maxValue8 = 0.0D;
        this.minValue6 = (-ticks[6]);
        fractionDigits = (int)ticks[7];
      }
    }
    else {
      // The fixed scale keeps the configured minValue as its bottom and takes ticks[6] as its top.
      // The code does not change scaleMode in this branch, so the previous mode is kept (1 unless
      // an earlier call set another).
      ticks = applet.computeTicks(7, this.minValue, this.maxValue, false, this.decimals);
      this.minValue6 = this.minValue;
      this.maxValue8 = ticks[6];
      fractionDigits = (int)ticks[7];
    }

    // The same minimum and maximum digit count keeps the decimals of all labels aligned.
    NumberFormat numberFormat = NumberFormat.getInstance();
    numberFormat.setMaximumFractionDigits(fractionDigits);
    numberFormat.setMinimumFractionDigits(fractionDigits);
    switch (this.scaleMode)
    {
    // paint draws tickLabelN at originY + gridStep * N for N from 1 to 5. That is why ticks[1]
    // goes to tickLabel5, just above the bottom line, and ticks[5] goes to tickLabel1, just below
    // the top line. If formatting throws, the labels not yet assigned keep their earlier values.
    case 1: 
      try
      {
        this.tickLabel0 = (prefix + numberFormat.format(ticks[0]) + suffix);
        this.tickLabel5 = (prefix + numberFormat.format(ticks[1]) + suffix);
        this.tickLabel4 = (prefix + numberFormat.format(ticks[2]) + suffix);
        this.tickLabel3 = (prefix + numberFormat.format(ticks[3]) + suffix);
        this.tickLabel2 = (prefix + numberFormat.format(ticks[4]) + suffix);
        this.tickLabel1 = (prefix + numberFormat.format(ticks[5]) + suffix);
        this.tickLabel6 = (prefix + numberFormat.format(this.maxValue8) + suffix);
      }
      catch (Exception ignored) {}
      break;
    case 2: 
      try
      {
        this.tickLabel0 = (prefix + numberFormat.format(-this.maxValue8) + suffix);
        this.tickLabel5 = (prefix + numberFormat.format(-ticks[2]) + suffix);
        this.tickLabel4 = (prefix + numberFormat.format(-ticks[1]) + suffix);
        this.tickLabel3 = (prefix + numberFormat.format(0L) + suffix);
        this.tickLabel2 = (prefix + numberFormat.format(ticks[1]) + suffix);
        this.tickLabel1 = (prefix + numberFormat.format(ticks[2]) + suffix);
        this.tickLabel6 = (prefix + numberFormat.format(this.maxValue8) + suffix);
      }
      catch (Exception ignored) {}
      break;
    // The bottom label is the negative minimum, and the negated ticks rise to 0 at the top.
    case 3: 
      try
      {
        this.tickLabel0 = (prefix + numberFormat.format(this.minValue6) + suffix);
        this.tickLabel5 = (prefix + numberFormat.format(-ticks[5]) + suffix);
        this.tickLabel4 = (prefix + numberFormat.format(-ticks[4]) + suffix);
        this.tickLabel3 = (prefix + numberFormat.format(-ticks[3]) + suffix);
        this.tickLabel2 = (prefix + numberFormat.format(-ticks[2]) + suffix);
        this.tickLabel1 = (prefix + numberFormat.format(-ticks[1]) + suffix);
        this.tickLabel6 = (prefix + numberFormat.format(this.maxValue8) + suffix);
      }
      catch (Exception ignored) {}
      break;
    }
    // Only one value label is measured to decide how much space to reserve on the right.
    if (this.scaleMode == 1) {
      this.labelWidth = applet.textWidth(this.tickLabel6, font);
    }
    else {
      this.labelWidth = applet.textWidth(this.tickLabel0, font);
    }
    // Only labels[0] is measured, because it is centred on originX and half of it hangs to the
    // left of the plot.
    if ((this.labels2.labels[0] != null) && (applet.textWidth(this.labels2.labels[0], font) > this.maxLabelWidth)) {
      this.maxLabelWidth = applet.textWidth(this.labels2.labels[0], font);
    }
    this.originX += this.maxLabelWidth / 2;
    this.drawWidth = (this.drawWidth - this.maxLabelWidth / 2 - this.labelWidth);
    // Rounds down to a multiple of 6; for example, 265 gives a gridStep of 44 and an innerHeight
    // of 264.
    this.gridStep = (this.innerHeight / 6);
    this.innerHeight = (this.gridStep * 6);
    // With a drawWidth of 351 and 8 items, stepX is 50 and plotWidth is 350, so the remainder
    // pixel is left unused.
    this.stepX = (this.drawWidth / (this.itemCount - 1));
    this.plotWidth = (this.stepX * (this.itemCount - 1));
    // Staggering is decided only when every label is drawn (labelStep 1). When it is on, the
    // second label row takes fontSize + 5 more height, plus fontSize + 2 more if there is a
    // caption, and the grid is rounded again.
    if (!this.rotateLabels) {
      if (this.labelStep == 1) {
        this.stagger = applet.needsRotatedLabels(this.labels2, this.itemCount, this.stepX, this.fontSize);
      }
      if (this.stagger) {
        this.innerHeight -= this.fontSize + 5;
        if (this.caption != null) {
          this.innerHeight -= this.fontSize + 2;
        }
        this.gridStep = (this.innerHeight / 6);
        this.innerHeight = (this.gridStep * 6);
      }
    }
    // yPos is an offset below originY. For example, with innerHeight 270, a scale from 0 to 60 and
    // a value of 15, the ratio is 0.25 and yPos is 202. Hidden points get -1.
    switch (this.scaleMode)
    {
    case 1: 
      for (k = 0; k < this.labels2.values.size(); k++)
      {
        Series dataSeries = (Series)this.labels2.values.elementAt(k);
        for (int j = 0; j < this.labels2.labelCount; j++)
          if (dataSeries.bars[j] != null) {
            if ((dataSeries.bars[j].hidden) || (this.maxValue8 - this.minValue6 == 0.0D)) {
              dataSeries.bars[j].yPos = -1;
            } else {
              double ratio = (dataSeries.bars[j].value - this.minValue6) / (this.maxValue8 - this.minValue6);

              dataSeries.bars[j].yPos = ((int)(this.innerHeight - ratio * this.innerHeight));
            }
          }
      }
      break;
    // For example, with a half-range of 40 and a value of -10, the ratio is 30/80 = 0.375 and yPos
    // is (int) 168.75 = 168.
    case 2: 
      for (k = 0; k < this.labels2.values.size(); k++)
      {
        Series dataSeries = (Series)this.labels2.values.elementAt(k);
        for (int j = 0; j < this.labels2.labelCount; j++) {
          if (dataSeries.bars[j] != null) {
            if ((dataSeries.bars[j].hidden) || (this.maxValue8 * 2 == 0.0D)) {
              dataSeries.bars[j].yPos = -1;
            } else {
              double ratio = (dataSeries.bars[j].value + this.maxValue8) / (this.maxValue8 * 2);
              dataSeries.bars[j].yPos = ((int)(this.innerHeight - ratio * this.innerHeight));
            }
          }
        }
      }
      break;
    // The formula is the same as in mode 1, with minValue6 negative and maxValue8 zero, so 0 maps
    // to the top line.
    case 3: 
      for (k = 0; k < this.labels2.values.size(); k++)
      {
        Series dataSeries = (Series)this.labels2.values.elementAt(k);
        for (int j = 0; j < this.labels2.labelCount; j++)
          if (dataSeries.bars[j] != null) {
            if ((dataSeries.bars[j].hidden) || (this.maxValue8 - this.minValue6 == 0.0D)) {
              dataSeries.bars[j].yPos = -1;
            } else {
              double ratio = (dataSeries.bars[j].value - this.minValue6) / (this.maxValue8 - this.minValue6);

              dataSeries.bars[j].yPos = ((int)(this.innerHeight - ratio * this.innerHeight));
            }
          }
      }
      break;
    }
    return true;
  }

  /**
   * Draws back to front: grid, data lines, background masks, axes, value labels, category labels,
   * markers, then caption and title. Each visible point's hit box is taken from its pixel position
   * on the first call only.
   */
  public void paint(Graphics graphics)
  {
    // when labels overlap they alternate between an upper and a lower row
    int upperRow = 1;
    // The last visible point's pixel position. Its value carries over between series, but
    // firstPoint and segmentOpen stop a line from joining two series.
    int prevX = 0;
    int prevY = 0;
    
    Font font = new Font(this.fontName, 0, this.fontSize);

    graphics.setFont(font);
    graphics.setColor(this.shadowColor);
    // The expanded style draws every line twice, one pixel apart, for double thickness. Vertical
    // grid lines go at every gridLineStep-th category.
    if (this.expanded)
    {
      graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);
      graphics.drawLine(this.originX, this.originY + 1, this.originX + this.plotWidth, this.originY + 1);
      graphics.drawLine(this.originX, this.originY, this.originX, this.originY + this.innerHeight);
      graphics.drawLine(this.originX + 1, this.originY, this.originX + 1, this.originY + this.innerHeight);
      for (int k = 1; k < 6; k++)
      {
        graphics.drawLine(this.originX, this.originY + this.gridStep * k, this.originX + this.plotWidth, this.originY + this.gridStep * k);
        graphics.drawLine(this.originX, this.originY + 1 + this.gridStep * k, this.originX + this.plotWidth, this.originY + 1 + this.gridStep * k);
      }
      for (int k = 1; k < this.itemCount; k++)
        if ((this.gridLineStep == 1) || (k % this.gridLineStep == 0))
        {
          graphics.drawLine(this.originX + this.stepX * k, this.originY, this.originX + this.stepX * k, this.originY + this.innerHeight);
          graphics.drawLine(this.originX + 1 + this.stepX * k, this.originY, this.originX + 1 + this.stepX * k, this.originY + this.innerHeight);
        }
    }
    else {
      graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);
      graphics.drawLine(this.originX, this.originY, this.originX, this.originY + this.innerHeight);
      for (int k = 1; k < 6; k++) {
        graphics.drawLine(this.originX, this.originY + this.gridStep * k, this.originX + this.plotWidth, this.originY + this.gridStep * k);
      }
      for (int k = 1; k < this.itemCount; k++)
        if ((this.gridLineStep == 1) || (k % this.gridLineStep == 0)) {
          graphics.drawLine(this.originX + this.stepX * k, this.originY, this.originX + this.stepX * k, this.originY + this.innerHeight);
        }
    }
    // Each series starts with firstPoint and segmentOpen set, so its first visible point opens a
    // new line.
    for (int s = 0; s < this.labels2.values.size(); s++)
    {
      int firstPoint = 1;
      this.segmentOpen = true;
      Series dataSeries = (Series)this.labels2.values.elementAt(s);
      Color seriesColor = dataSeries.color;
      for (int j = 0; j < this.labels2.labelCount; j++) {
        if (dataSeries.bars[j] != null)
        {
          int x = this.originX + j * this.stepX;
          int y = this.originY + dataSeries.bars[j].yPos;
          // A point's own colour overrides the series colour, both for the point and for the
          // segment drawn into it.
          if (dataSeries.bars[j].color != null) {
            graphics.setColor(dataSeries.bars[j].color);
          }
          else {
            graphics.setColor(seriesColor);
          }
          if (dataSeries.bars[j].hidden == false)
          {
            // With bridge, each visible point joins the previous visible one across null or hidden
            // gaps; without it, a gap sets segmentOpen and breaks the line.
            if (this.bridge)
            {
              if (firstPoint == 0) {
                applet.drawThickLine(graphics, prevX, prevY, x, y, this.lineWidth, graphics.getColor());
              }
              else
              {
                firstPoint = 0;
              }
            }
            else
            {
              if (this.segmentOpen == false) {
                applet.drawThickLine(graphics, prevX, prevY, x, y, this.lineWidth, graphics.getColor());
              }
              this.segmentOpen = false;
            }
            prevX = x;
            prevY = y;
            // The hit box is a square of side 2 * markerRadius centred on the point, and it is
            // written only until the first paint finishes.
            if (this.hitBoxesRecorded == false)
            {
              dataSeries.bars[j].hitLeft = (prevX - this.markerRadius);
              dataSeries.bars[j].hitTop = (prevY - this.markerRadius);
              dataSeries.bars[j].hitRight = (prevX + this.markerRadius);
              dataSeries.bars[j].hitBottom = (prevY + this.markerRadius);
            }
          } else {
            this.segmentOpen = true;
          }
        } else {
          this.segmentOpen = true;
        }
      }
    }
    // Filling the background above the plot and below its bottom hides line parts that fall
    // outside the grid, such as fixed-scale values beyond the range. The fill uses the chart's
    // width and height.
    graphics.setColor(this.backgroundColor);
    graphics.fillRect(0, 0, this.width + 1, this.originY);
    graphics.fillRect(0, this.originY + this.innerHeight, this.width + 1, this.height - (this.originY + this.innerHeight));
    // Axes use textColor: the bottom line and the right-hand value axis.
    graphics.setColor(this.textColor);
    if (this.expanded)
    {
      graphics.drawLine(this.originX, this.originY + this.innerHeight, this.originX + this.plotWidth + 3, this.originY + this.innerHeight);
      graphics.drawLine(this.originX, this.originY - 1 + this.innerHeight, this.originX + this.plotWidth + 3, this.originY - 1 + this.innerHeight);

      graphics.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth, this.originY + this.innerHeight + 3);
      graphics.drawLine(this.originX + 1 + this.plotWidth, this.originY, this.originX + 1 + this.plotWidth, this.originY + this.innerHeight + 3);
    }
    else
    {
      graphics.drawLine(this.originX, this.originY + this.innerHeight, this.originX + this.plotWidth, this.originY + this.innerHeight);

      graphics.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth, this.originY + this.innerHeight);
    }

    // zero line
    switch (this.scaleMode)
    {
    // Mode 2 draws the zero line on the middle grid line, with a short mark at each category.
    case 2: 
      if (this.expanded)
      {
        graphics.drawLine(this.originX, this.originY + this.gridStep * 3, this.originX + this.plotWidth, this.originY + this.gridStep * 3);

        graphics.drawLine(this.originX, this.originY + 1 + this.gridStep * 3, this.originX + this.plotWidth, this.originY + 1 + this.gridStep * 3);

        for (int k = 0; k < this.itemCount; k++)
        {
          graphics.drawLine(this.originX + this.stepX * k, this.originY + this.gridStep * 3 - 2, this.originX + this.stepX * k, this.originY + this.gridStep * 3 + 3);

          graphics.drawLine(this.originX + 1 + this.stepX * k, this.originY + this.gridStep * 3 - 2, this.originX + 1 + this.stepX * k, this.originY + this.gridStep * 3 + 3);
        }
      }
      else
      {
        graphics.drawLine(this.originX, this.originY + this.gridStep * 3, this.originX + this.plotWidth, this.originY + this.gridStep * 3);
        for (int k = 0; k < this.itemCount; k++) {
          graphics.drawLine(this.originX + this.stepX * k, this.originY + this.gridStep * 3 - 2, this.originX + this.stepX * k, this.originY + this.gridStep * 3 + 2);
        }
      }
      break;
    // In mode 3, zero is the top line, so it gets the axis stroke and category marks.
    case 3: 
      if (this.expanded)
      {
        graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);
        graphics.drawLine(this.originX, this.originY + 1, this.originX + this.plotWidth, this.originY + 1);
        for (int k = 0; k < this.itemCount; k++)
        {
          graphics.drawLine(this.originX + this.stepX * k, this.originY - 2, this.originX + this.stepX * k, this.originY + 2);

          graphics.drawLine(this.originX + 1 + this.stepX * k, this.originY - 2, this.originX + 1 + this.stepX * k, this.originY + 2);
        }
      }
      else
      {
        graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);
        for (int k = 0; k < this.itemCount; k++) {
          graphics.drawLine(this.originX + this.stepX * k, this.originY - 2, this.originX + this.stepX * k, this.originY + 2);
        }
      }
      break;
    }
    if (this.expanded)
    {
      for (int k = 0; k < 6; k++)
      {
        graphics.drawLine(this.originX + this.plotWidth - 2, this.originY + this.gridStep * k, this.originX + this.plotWidth + 3, this.originY + this.gridStep * k);

        graphics.drawLine(this.originX + this.plotWidth - 2, this.originY + 1 + this.gridStep * k, this.originX + this.plotWidth + 3, this.originY + 1 + this.gridStep * k);
      }

      for (int k = 0; k < this.itemCount; k++) {
        if ((this.tickStep == 1) || (k % this.tickStep == 0))
        {
          graphics.drawLine(this.originX + this.stepX * k, this.originY + this.innerHeight - 3, this.originX + this.stepX * k, this.originY + this.innerHeight + 2);

          graphics.drawLine(this.originX + 1 + this.stepX * k, this.originY + this.innerHeight - 3, this.originX + 1 + this.stepX * k, this.originY + this.innerHeight + 2);
        }
      }
    } else {
      for (int k = 0; k < 7; k++) {
        graphics.drawLine(this.originX + this.plotWidth - 2, this.originY + this.gridStep * k, this.originX + this.plotWidth + 2, this.originY + this.gridStep * k);
      }

      for (int k = 0; k < this.itemCount; k++) {
        if ((this.tickStep == 1) || (k % this.tickStep == 0)) {
          graphics.drawLine(this.originX + this.stepX * k, this.originY + this.innerHeight - 2, this.originX + this.stepX * k, this.originY + this.innerHeight + 2);
        }

      }

    }

    // Value labels start 5 pixels right of the plot; the +4 on the baseline moves the text down
    // onto its grid line.
    graphics.drawString(this.tickLabel0, this.originX + this.plotWidth + 5, this.originY + this.innerHeight + 4);

    graphics.drawString(this.tickLabel5, this.originX + this.plotWidth + 5, this.originY + this.gridStep * 5 + 4);

    graphics.drawString(this.tickLabel4, this.originX + this.plotWidth + 5, this.originY + this.gridStep * 4 + 4);

    graphics.drawString(this.tickLabel3, this.originX + this.plotWidth + 5, this.originY + this.gridStep * 3 + 4);

    graphics.drawString(this.tickLabel2, this.originX + this.plotWidth + 5, this.originY + this.gridStep * 2 + 4);

    graphics.drawString(this.tickLabel1, this.originX + this.plotWidth + 5, this.originY + this.gridStep * 1 + 4);

    graphics.drawString(this.tickLabel6, this.originX + this.plotWidth + 5, this.originY + 4);
    
    // Draws every labelStep-th category label, centred on its x using halfWidth. When staggered,
    // labels alternate between 17 pixels and fontSize + 23 pixels below the plot. upperRow flips
    // only when a label was drawn, so a null label does not break the alternation.
    for (int k = 0; k < this.itemCount; k++)
      if ((this.labelStep == 1) || (k % this.labelStep == 0))
        if (!this.rotateLabels)
        {
          if (this.labels2.labels[k] != null) {
            if (!this.stagger)
            {
              graphics.drawString(this.labels2.labels[k], this.originX + k * this.stepX - applet.halfWidth(this.labels2.labels[k], font), this.originY + this.innerHeight + 17);
            }
            else if (upperRow != 0)
            {
              graphics.drawString(this.labels2.labels[k], this.originX + k * this.stepX - applet.halfWidth(this.labels2.labels[k], font), this.originY + this.innerHeight + 17);
            }
            else
            {
              graphics.drawString(this.labels2.labels[k], this.originX + k * this.stepX - applet.halfWidth(this.labels2.labels[k], font), this.originY + this.innerHeight + 23 + this.fontSize);
            }

            if (upperRow != 0)
              upperRow = 0;
            else
              upperRow = 1;
          }
        }
        else if (this.labels2.labels[k] != null) {
          // Rotated labels are drawn as images 10 pixels below the plot, shifted left by half the
          // font size.
          Image labelImage = applet.createTextImage(this.labels2.labels[k], font, true, this.textColor, this.backgroundColor);
          if (labelImage != null) {
            graphics.drawImage(labelImage, this.originX + k * this.stepX - this.fontSize / 2, this.originY + this.innerHeight + 10, null);
          }
          labelImage = null;
        }
    // Markers fill each visible point's hit box. With a fixed scale, only points inside
    // minValue..maxValue get a marker. After a point with its own colour, the series colour is set
    // again.
    if (this.markers) {
      for (int s = 0; s < this.labels2.values.size(); s++)
      {
        Series dataSeries = (Series)this.labels2.values.elementAt(s);

        graphics.setColor(dataSeries.color);
        for (int j = 0; j < this.labels2.labelCount; j++) {
          if ((dataSeries.bars[j] != null) && (!dataSeries.bars[j].hidden) && ((dataSeries.bars[j].value <= this.maxValue) && (dataSeries.bars[j].value >= this.minValue) || (!this.fixedScale)))
          {
            if (dataSeries.bars[j].color != null)
            {
              graphics.setColor(dataSeries.bars[j].color);
              graphics.fillRect(dataSeries.bars[j].hitLeft, dataSeries.bars[j].hitTop, this.markerRadius * 2, this.markerRadius * 2);

              graphics.setColor(dataSeries.color);
            }
            else {
              graphics.fillRect(dataSeries.bars[j].hitLeft, dataSeries.bars[j].hitTop, this.markerRadius * 2, this.markerRadius * 2);
            }
          }
        }
      }
    }
    // hitBoxesRecorded is set only after every hit box has been written, so later paints keep the
    // boxes from the first one.
    paintForeground(graphics);
    applet.drawTitle(graphics, this);

    this.hitBoxesRecorded = true;
  }

  /**
   * Fills the hit box of the point that is the same object as point in highlightColor. The break
   * ends only the scan of the current series.
   */
  public void paintCallout(Graphics graphics, DataPoint point)
  {
    graphics.setColor(this.highlightColor);
    for (int i = 0; i < this.labels2.values.size(); i++)
    {
      Series dataSeries = (Series)this.labels2.values.elementAt(i);
      for (int j = 0; j < this.labels2.labelCount; j++) {
        if (point != dataSeries.bars[j])
          continue;
        graphics.fillRect(dataSeries.bars[j].hitLeft, dataSeries.bars[j].hitTop, this.markerRadius * 2, this.markerRadius * 2);

        break;
      }
    }
  }

  /**
   * Returns the first point, in series order, whose hit box contains (x, y), using boxes recorded
   * by paint. With a fixed scale, a hit on an out-of-range point returns null at once without
   * checking later series.
   */
  public DataPoint calloutAt(int x, int y)
  {
    for (int i = 0; i < this.labels2.values.size(); i++)
    {
      Series dataSeries = (Series)this.labels2.values.elementAt(i);
      for (int j = 0; j < this.itemCount; j++)
      {
        if ((dataSeries.bars[j] == null) || (x < dataSeries.bars[j].hitLeft) || (x > dataSeries.bars[j].hitRight) || (y < dataSeries.bars[j].hitTop) || (y > dataSeries.bars[j].hitBottom))
          continue;
        if ((dataSeries.bars[j].value <= this.maxValue) && (dataSeries.bars[j].value >= this.minValue) || (!this.fixedScale))
        {
          return dataSeries.bars[j];
        }
        return null;
      }
    }

    return null;
  }

  /**
   * Uses a bold font two points larger. The caption is centred across drawWidth, below the rotated
   * labels when there are any and otherwise near the bottom of the chart. The side title is drawn
   * vertically along the plot height.
   */
  public void paintForeground(Graphics graphics)
  {
    Font font = new Font(this.fontName, 1, this.fontSize + 2);

    graphics.setFont(font);
    graphics.setColor(this.textColor);
    if (this.caption != null) {
      if (this.rotateLabels) {
        graphics.drawString(this.caption, this.originX + applet.centerX(this.caption, font, this.drawWidth), this.originY + this.innerHeight + this.rotatedLabelHeight + (this.fontSize + 17));
      }
      else
      {
        graphics.drawString(this.caption, this.originX + applet.centerX(this.caption, font, this.drawWidth), this.originY + this.top - (this.fontSize + 2));
      }
    }

    if (this.sideTitle != null)
      applet.drawVerticalText(this.left - (this.fontSize + 2) / 2, this.originY, graphics, this.sideTitle, this.fontSize + 2, this.innerHeight);
  }
}
