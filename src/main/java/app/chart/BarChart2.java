/*
 * Lays out and draws a horizontal bar chart with one row per bar of a Series and values along a
 * four-interval axis across the top. The constructor fixes the origin and the outer plot size.
 * acceptSeries must run before paint: it picks the axis range and scale mode, turns each visible
 * bar's value into a signed pixel length, builds five tick labels and splits the height into rows.
 * paint draws grid, labels and bars from that layout and records each bar's hit box on its first
 * pass. calloutAt maps a point to a bar through those boxes, and paintCallout repaints a given bar
 * in the highlight colour.
 */
package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.NumberFormat;

/**
 * Fields reached through this but not declared here, such as series, itemCount, caption,
 * sideTitle, fixedScale, minValue, maxValue, decimals, maxBarWidth, expanded and hitBoxesRecorded,
 * come from Legend or above and supply the inputs laid out here.
 */
public class BarChart2 extends Legend {
  /**
   * Top-left corner of the bar area. It starts 10 px right of and 20 px below the constructor's x
   * and y, and acceptSeries then moves it for the caption, the side title and the label column.
   */
  private int originX;
  private int originY;
  /**
   * The unshifted y and x passed to the constructor; paintForeground anchors the caption baseline
   * and the side title to them.
   */
  private int titleY;
  private int titleX;
  /**
   * Space left for the rows and for the value axis; acceptSeries shrinks both, and plotWidth ends
   * as a multiple of four.
   */
  private int plotHeight;
  private int plotWidth;
  /**
   * Height of each bar's row; the bar inside it is rowHeight - 7 tall and sits 4 px below the
   * row's top.
   */
  private int rowHeight;
  /**
   * rowHeight * itemCount, the height actually drawn, which can be less than plotHeight after
   * integer division or the maxBarWidth cap.
   */
  private int totalHeight;
  private int gap;
  /**
   * Pixel width of one of the four equal axis intervals.
   */
  private int gridStep;
  /**
   * Axis range after acceptSeries. In mode 3 maxValue3 holds a magnitude and minValue3 is 0; in
   * mode 2 maxValue3 is the larger magnitude and minValue3 keeps the data minimum, which the
   * mode-2 length formula does not use.
   */
  private double maxValue3;
  private double minValue3;
  /**
   * Set once the first visible bar has seeded maxValue3 and minValue3.
   */
  private boolean rangeInitialized;
  private boolean showLabels;
  /**
   * Fill for bars whose own color is null; setColor replaces it.
   */
  private Color defaultBarColor;
  /**
   * Labels for the five axis positions: first at originX, last at originX + plotWidth, and second
   * to fourth at one to three gridSteps.
   */
  private String lastTickLabel;
  private String secondTickLabel;
  private String thirdTickLabel;
  private String fourthTickLabel;
  private String firstTickLabel;
  /**
   * Width of a provisional last label, used only to keep half of it clear at the right edge.
   */
  private int lastTickLabelWidth;
  /**
   * Widest bar label plus 10 px, which becomes the label column left of the axis.
   */
  private int labelWidth;
  // 1: no negative values, 2: mixed signs centred on zero, 3: no positive values
  private int scaleMode;

  /**
   * left and top act as the outer width and height, and 20 px is taken from each for plotWidth and
   * plotHeight. Example: x 0, y 0, left 300, top 200 gives an origin of (10, 20) and a 280 by 180
   * plot.
   */
  public BarChart2(int x, int y, int left, int top, Color backgroundColor, Color textColor, int fontSize) {
    this.originX = 0;
    this.originY = 0;
    this.titleY = 0;
    this.titleX = 0;
    this.plotHeight = 0;
    this.plotWidth = 0;
    this.rowHeight = 0;
    this.totalHeight = 0;
    this.gap = 0;
    this.gridStep = 0;

    this.maxValue3 = 0.0D;

    this.minValue3 = 0.0D;

    this.rangeInitialized = false;
    this.showLabels = false;
    this.defaultBarColor = new Color(0, 0, 192);

    this.lastTickLabelWidth = 0;
    this.labelWidth = 0;


    this.scaleMode = 1;

    this.left = left;
    this.top = top;

    this.backgroundColor = backgroundColor;
    this.textColor = textColor;

    this.originX = x + 10;
    this.originY = y + 20;

    this.titleY = y;
    this.titleX = x;

    this.fontSize = fontSize;

    this.plotWidth = (this.left - 20);
    this.plotHeight = (this.top - 20);
  }

  /**
   * Turns count bars of series into layout for paint, and prefix and suffix wrap every tick label.
   * Its only return value is true. With count 0 the row split at the end divides by zero and
   * throws ArithmeticException.
   */
  public boolean acceptSeries(int count, Series series, String suffix, String prefix) {
    this.itemCount = count;
    this.series = series;
    double d2 = 0.0D;
    int fractionDigits = 0;

    double[] ticks = new double[0];

    // Plain (style 0) font at fontSize, the same as paint's body font, so measured label widths
    // match the drawn text.
    Font font = new Font(this.fontName, 0, this.fontSize);

    // A caption takes a band of fontSize + 7 px from the top; fontSize 12 moves originY down by 19
    // px.
    if (this.caption != null) {
      this.originY += 5 + (this.fontSize + 2);
      this.plotHeight -= 5 + (this.fontSize + 2);
    }

    // A side title takes 15 + (fontSize + 2) / 2 px from the left; fontSize 12 gives 22 px.
    if (this.sideTitle != null) {
      this.originX += 15 + (this.fontSize + 2) / 2;
      this.plotWidth -= 15 + (this.fontSize + 2) / 2;
    }

    if (!this.fixedScale) {
      // Hidden bars are skipped, and the first visible bar seeds both ends of the range.
      for (int k = 0; k < this.itemCount; k++) {
        if (!this.series.bars[k].hidden) {
          if (!this.rangeInitialized) {
            this.rangeInitialized = true;
            this.maxValue3 = this.series.bars[k].value;
            this.minValue3 = this.maxValue3;
          } else {
            if (this.series.bars[k].value > this.maxValue3) {
              this.maxValue3 = this.series.bars[k].value;
            }

            if (this.series.bars[k].value < this.minValue3) {
              this.minValue3 = this.series.bars[k].value;
            }
          }
        }
      }

      // With no visible bar, or every visible value 0, the axis falls back to 0..4, so the later
      // division by the range is never by zero.
      if ((!this.rangeInitialized) || ((this.maxValue3 == 0 && this.minValue3 == 0))) {
        this.maxValue3 = 4.0D;
        this.minValue3 = 0.0D;
      }

      // Example: values -5 and 20 give mode 2, values -5 and -1 give mode 3, and values 0 and 7
      // give mode 1.
      if (this.minValue3 >= 0) {
        this.scaleMode = 1;
      } else if (this.maxValue3 < 0) {
        this.scaleMode = 3;
      } else {
        this.scaleMode = 2;
      }

      switch (this.scaleMode)
      {
      case 1:
        this.minValue3 = 0.0D;
        // Five ticks are requested from 0. The code then reads the last tick from index 4 as the
        // axis maximum and the fraction-digit count from index 5.
        ticks = applet.computeTicks(5, this.minValue3, this.maxValue3, true, this.decimals);
        this.maxValue3 = ticks[4];
        fractionDigits = (int)ticks[5];
        break;
      case 2:
        // With mixed signs the axis is symmetric about zero, so only the larger magnitude is
        // ticked, using three ticks: index 2 is the top and index 3 the digit count. Example: min
        // -30 and max 20 give 30 before computeTicks rounds it.
        this.maxValue3 = Math.max(Math.abs(this.minValue3), Math.abs(this.maxValue3));
        ticks = applet.computeTicks(3, 0.0D, this.maxValue3, true, this.decimals);
        this.maxValue3 = ticks[2];
        fractionDigits = (int)ticks[3];
        break;
      case 3:
        // With all values negative the axis is built on magnitudes, so min -30 and max -5 become
        // 0..30; the labels are negated further down.
        this.maxValue3 = Math.abs(this.minValue3);
        this.minValue3 = 0.0D;
        ticks = applet.computeTicks(5, this.minValue3, this.maxValue3, true, this.decimals);
        this.maxValue3 = ticks[4];
        fractionDigits = (int)ticks[5];
      }
    }
    else
    {
      // With fixedScale, the caller's minValue and maxValue set the axis instead of the data. The
      // minimum is kept as given, not forced to 0.
      ticks = applet.computeTicks(5, this.minValue, this.maxValue, false, this.decimals);
      // scaleMode is not updated in this branch, so it keeps its last value (1 on a first call),
      // and the switches below follow it.
      this.minValue3 = this.minValue;
      this.maxValue3 = ticks[4];
      fractionDigits = (int)ticks[5];
    }

    // Provisional label built from the truncated maximum, made only to measure its width for the
    // right margin; the switch further down overwrites it.
    this.lastTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append((int)this.maxValue3).append(suffix));
    this.lastTickLabelWidth = applet.textWidth(this.lastTickLabel, font);

    // Widest label over all bars, hidden ones included.
    for (int k = 0; k < this.itemCount; k++) {
      if ((this.series.bars[k].label != null) && (applet.textWidth(this.series.bars[k].label, font) > this.labelWidth)) {
        this.labelWidth = applet.textWidth(this.series.bars[k].label, font);
      }
    }
    this.labelWidth += 10;

    this.originX += this.labelWidth;

    // Keeping half the last label's width clear lets that label, centred on the axis end, fit
    // inside the chart.
    this.plotWidth = (this.plotWidth - this.labelWidth - this.lastTickLabelWidth / 2);

    // Rounding down to a multiple of four gives four equal integer intervals: plotWidth 403
    // becomes gridStep 100 and plotWidth 400.
    this.gridStep = (this.plotWidth / 4);
    this.plotWidth = (this.gridStep * 4);

    if (this.scaleMode != 2) {
      for (int k = 0; k < this.itemCount; k++) {
        if (!this.series.bars[k].hidden) {
          // Length is linear in the range: value 30 on 0..40 with plotWidth 400 gives 300. Mode 3
          // uses magnitudes, so -30 on 0..40 also gives 300.
          this.series.bars[k].pixelHeight = (int)(((this.scaleMode == 3 ? Math.abs(this.series.bars[k].value) : this.series.bars[k].value) - this.minValue3) / (this.maxValue3 - this.minValue3) * this.plotWidth);
        }
      }

      // With a fixed scale, lengths above plotWidth are cut to plotWidth; only the upper end is
      // limited.
      if (this.fixedScale) {
        for (int k = 0; k < this.itemCount; k++) {
          if (this.series.bars[k].pixelHeight > this.plotWidth) {
            this.series.bars[k].pixelHeight = this.plotWidth;
          }
        }
      }

    }
    else
    {
      for (int k = 0; k < this.itemCount; k++) {
        if (!this.series.bars[k].hidden) {
          // Signed length from the centre line over half the width: value -25 with maximum 50 and
          // plotWidth 400 gives -100, which is drawn leftward. plotWidth is a multiple of four
          // here, so the halving is exact.
          this.series.bars[k].pixelHeight = (int)(this.series.bars[k].value / this.maxValue3 * (this.plotWidth / 2));
        }
      }

    }

    if (!this.fixedScale)
      d2 = this.maxValue3 + Math.abs(this.minValue3) - this.minValue;
    else {
      d2 = this.maxValue3 + Math.abs(this.minValue3);
    }
    // Every tick label uses the single fraction-digit count from computeTicks, with the default
    // locale's separators.
    NumberFormat format = NumberFormat.getInstance();
    format.setMaximumFractionDigits(fractionDigits);
    format.setMinimumFractionDigits(fractionDigits);

    switch (this.scaleMode)
    {
    case 1:
      // Labels fill the five positions from left to right. An exception inside a try leaves the
      // labels not yet reached at their earlier values, which are null on a first call.
      try {
        this.firstTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(ticks[0])).append(suffix));
        this.secondTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(ticks[1])).append(suffix));
        this.thirdTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(ticks[2])).append(suffix));
        this.fourthTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(ticks[3])).append(suffix));
        this.lastTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(this.maxValue3)).append(suffix));
      } catch (Exception e) {
      }
      break;
    case 2:
      // The left end shows -maxValue3, the centre 0 and the right end maxValue3, with ticks[1] and
      // its negation at the quarter points.
      try {
        this.secondTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(-ticks[1])).append(suffix));
        this.thirdTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(0L)).append(suffix));
        this.fourthTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(ticks[1])).append(suffix));
        this.lastTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(this.maxValue3)).append(suffix));
        this.firstTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(-this.maxValue3)).append(suffix));
      } catch (Exception e) {
      }
      break;
    case 3:
      try {
        // Magnitudes are negated, so the axis reads from ticks[0] at the left toward -maxValue3 at
        // the right, matching bars that grow rightward with the magnitude of the value.
        this.firstTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(ticks[0])).append(suffix));
        this.secondTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(-ticks[1])).append(suffix));
        this.thirdTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(-ticks[2])).append(suffix));
        this.fourthTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(-ticks[3])).append(suffix));
        this.lastTickLabel = String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix))).append(format.format(-this.maxValue3)).append(suffix));
      }
      catch (Exception e) {
      } break;
    }
    // Integer split of plotHeight: plotHeight 180 with 7 bars gives 25 px per row.
    this.rowHeight = (this.plotHeight / this.itemCount);
    // When maxBarWidth is set and the row is taller than maxBarWidth + 7, rows are capped so each
    // bar is maxBarWidth pixels high.
    if ((this.maxBarWidth != 0) && (this.rowHeight > this.maxBarWidth + 7)) {
      this.rowHeight = (this.maxBarWidth + 7);
    }

    // totalHeight can fall short of plotHeight; in the example above 25 * 7 is 175.
    this.totalHeight = (this.rowHeight * this.itemCount);

    return true;
  }

  /**
   * Needs acceptSeries to have run, since every coordinate comes from its layout. The grid is
   * drawn first, then bars and labels, then the foreground text, so later layers cover earlier
   * ones.
   */
  public void paint(Graphics graphics)
  {
    Color red = Color.red;
    Font font = new Font(this.fontName, 0, this.fontSize);
    graphics.setFont(font);

    // Grid lines use shadowColor; axis lines and ticks switch to textColor further down.
    graphics.setColor(this.shadowColor);

    // Expanded mode doubles each line with a copy 1 px to the right or below, giving 2 px strokes;
    // the else branch draws the same lines once.
    if (this.expanded) {
      graphics.drawLine(this.originX, this.originY + this.totalHeight, this.originX + this.plotWidth, this.originY + this.totalHeight);
      graphics.drawLine(this.originX, this.originY + 1 + this.totalHeight, this.originX + this.plotWidth, this.originY + 1 + this.totalHeight);

      // Vertical gridlines at one, two and three gridSteps, then at the right end.
      graphics.drawLine(this.originX + this.gridStep, this.originY, this.originX + this.gridStep, this.originY + this.totalHeight);
      graphics.drawLine(this.originX + 1 + this.gridStep, this.originY, this.originX + 1 + this.gridStep, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.gridStep * 2, this.originY, this.originX + this.gridStep * 2, this.originY + this.totalHeight);
      graphics.drawLine(this.originX + 1 + this.gridStep * 2, this.originY, this.originX + 1 + this.gridStep * 2, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.gridStep * 3, this.originY, this.originX + this.gridStep * 3, this.originY + this.totalHeight);
      graphics.drawLine(this.originX + 1 + this.gridStep * 3, this.originY, this.originX + 1 + this.gridStep * 3, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth, this.originY + this.totalHeight);
      graphics.drawLine(this.originX + 1 + this.plotWidth, this.originY, this.originX + 1 + this.plotWidth, this.originY + this.totalHeight);

      // Each row boundary gets a grid line across the plot and a 4 px tick on the left axis in
      // textColor. The colour is reset on each pass because the tick changes it.
      for (int m = 0; m < this.itemCount; m++) {
        graphics.setColor(this.shadowColor);
        graphics.drawLine(this.originX, this.originY + this.rowHeight * (m + 1), this.originX + this.plotWidth, this.originY + this.rowHeight * (m + 1));
        graphics.drawLine(this.originX, this.originY + 1 + this.rowHeight * (m + 1), this.originX + this.plotWidth, this.originY + 1 + this.rowHeight * (m + 1));

        graphics.setColor(this.textColor);
        graphics.drawLine(this.originX - 2, this.originY + this.rowHeight * (m + 1), this.originX + 2, this.originY + this.rowHeight * (m + 1));
        graphics.drawLine(this.originX - 2, this.originY + 1 + this.rowHeight * (m + 1), this.originX + 2, this.originY + 1 + this.rowHeight * (m + 1));
      }

      graphics.setColor(this.textColor);
      // Top axis line and left axis, drawn after the grid so they cover it.
      graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);
      graphics.drawLine(this.originX, this.originY - 1, this.originX + this.plotWidth, this.originY - 1);

      graphics.drawLine(this.originX, this.originY, this.originX, this.originY + this.totalHeight);
      graphics.drawLine(this.originX + 1, this.originY, this.originX + 1, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.gridStep, this.originY - 2, this.originX + this.gridStep, this.originY + 2);
      graphics.drawLine(this.originX + 1 + this.gridStep, this.originY - 2, this.originX + 1 + this.gridStep, this.originY + 2);

      graphics.drawLine(this.originX + this.gridStep * 2, this.originY - 2, this.originX + this.gridStep * 2, this.originY + 2);
      graphics.drawLine(this.originX + 1 + this.gridStep * 2, this.originY - 2, this.originX + 1 + this.gridStep * 2, this.originY + 2);

      graphics.drawLine(this.originX + this.gridStep * 3, this.originY - 2, this.originX + this.gridStep * 3, this.originY + 2);
      graphics.drawLine(this.originX + 1 + this.gridStep * 3, this.originY - 2, this.originX + 1 + this.gridStep * 3, this.originY + 2);

      graphics.drawLine(this.originX + this.plotWidth, this.originY - 2, this.originX + this.plotWidth, this.originY + 2);
      graphics.drawLine(this.originX + 1 + this.plotWidth, this.originY - 2, this.originX + 1 + this.plotWidth, this.originY + 2);

      // Each label is centred on its position 5 px above the top axis; the first is moved 3 px
      // further left.
      graphics.drawString(this.firstTickLabel, this.originX - applet.halfWidth(this.firstTickLabel, font) - 3, this.originY - 5);
      graphics.drawString(this.secondTickLabel, this.originX + this.gridStep - applet.halfWidth(this.secondTickLabel, font), this.originY - 5);
      graphics.drawString(this.thirdTickLabel, this.originX + this.gridStep * 2 - applet.halfWidth(this.thirdTickLabel, font), this.originY - 5);
      graphics.drawString(this.fourthTickLabel, this.originX + this.gridStep * 3 - applet.halfWidth(this.fourthTickLabel, font), this.originY - 5);

      graphics.drawString(this.lastTickLabel, this.originX + this.plotWidth - applet.halfWidth(this.lastTickLabel, font), this.originY - 5);
    } else {
      graphics.drawLine(this.originX, this.originY + this.totalHeight, this.originX + this.plotWidth, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.gridStep, this.originY, this.originX + this.gridStep, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.gridStep * 2, this.originY, this.originX + this.gridStep * 2, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.gridStep * 3, this.originY, this.originX + this.gridStep * 3, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.plotWidth, this.originY, this.originX + this.plotWidth, this.originY + this.totalHeight);

      for (int j = 0; j < this.itemCount; j++) {
        graphics.setColor(this.shadowColor);
        graphics.drawLine(this.originX, this.originY + this.rowHeight * (j + 1), this.originX + this.plotWidth, this.originY + this.rowHeight * (j + 1));

        graphics.setColor(this.textColor);
        graphics.drawLine(this.originX - 2, this.originY + this.rowHeight * (j + 1), this.originX + 2, this.originY + this.rowHeight * (j + 1));
      }

      graphics.setColor(this.textColor);
      graphics.drawLine(this.originX, this.originY, this.originX + this.plotWidth, this.originY);

      graphics.drawLine(this.originX, this.originY, this.originX, this.originY + this.totalHeight);

      graphics.drawLine(this.originX + this.gridStep, this.originY - 2, this.originX + this.gridStep, this.originY + 2);

      graphics.drawLine(this.originX + this.gridStep * 2, this.originY - 2, this.originX + this.gridStep * 2, this.originY + 2);

      graphics.drawLine(this.originX + this.gridStep * 3, this.originY - 2, this.originX + this.gridStep * 3, this.originY + 2);

      graphics.drawLine(this.originX + this.plotWidth, this.originY - 2, this.originX + this.plotWidth, this.originY + 2);

      graphics.drawString(this.firstTickLabel, this.originX - applet.halfWidth(this.firstTickLabel, font) - 3, this.originY - 5);
      graphics.drawString(this.secondTickLabel, this.originX + this.gridStep - applet.halfWidth(this.secondTickLabel, font), this.originY - 5);
      graphics.drawString(this.thirdTickLabel, this.originX + this.gridStep * 2 - applet.halfWidth(this.thirdTickLabel, font), this.originY - 5);
      graphics.drawString(this.fourthTickLabel, this.originX + this.gridStep * 3 - applet.halfWidth(this.fourthTickLabel, font), this.originY - 5);

      graphics.drawString(this.lastTickLabel, this.originX + this.plotWidth - applet.halfWidth(this.lastTickLabel, font), this.originY - 5);
    }

    // In modes 1 and 3, bars start 1 px right of the left axis and grow rightward by pixelHeight.
    if (this.scaleMode != 2) {
      for (int i = 0; i < this.itemCount; i++) {
        if (this.series.bars[i].color == null)
          graphics.setColor(this.defaultBarColor);
        else {
          graphics.setColor(this.series.bars[i].color);
        }
        if (!this.series.bars[i].hidden)
        {
          // Row i's bar starts at originY + rowHeight * i + 4 and is rowHeight - 7 tall; rowHeight
          // 25 and i 2 give y = originY + 54 and a height of 18.
          graphics.fillRect(this.originX + 1, this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4), this.series.bars[i].pixelHeight, this.rowHeight - 7);
        }

        if (this.series.bars[i].label != null) {
          graphics.setColor(this.textColor);
          // The label ends 10 px left of the axis, with its baseline 5 px below the row's middle.
          graphics.drawString(this.series.bars[i].label, this.originX - 10 - applet.textWidth(this.series.bars[i].label, font), this.originY + this.rowHeight * (i + 1) - this.rowHeight / 2 + 5);
        }

        // Hit boxes are recorded only while hitBoxesRecorded is false. Since paint sets it at its end,
        // later repaints keep the boxes from the first pass.
        if ((!this.series.bars[i].hidden) && (!this.hitBoxesRecorded)) {
          // The hit box matches the filled rectangle exactly.
          this.series.bars[i].hitLeft = (this.originX + 1);
          this.series.bars[i].hitTop = (this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4));
          this.series.bars[i].hitRight = (this.originX + 1 + this.series.bars[i].pixelHeight);
          this.series.bars[i].hitBottom = (this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4) + (this.rowHeight - 7));
        }
      }
    }
    else
    {
      // In mode 2, bars grow from the centre at originX + 1 + plotWidth / 2, leftward when
      // pixelHeight is negative.
      for (int i = 0; i < this.itemCount; i++) {
        if (this.series.bars[i].color == null)
          graphics.setColor(this.defaultBarColor);
        else {
          graphics.setColor(this.series.bars[i].color);
        }

        if (this.series.bars[i].pixelHeight < 0) {
          if (!this.series.bars[i].hidden)
          {
            // A negative length is drawn from centre + pixelHeight with width |pixelHeight|.
            // Example: originX 10 and plotWidth 400 put the centre at 211, so -100 fills 111 to
            // 211.
            graphics.fillRect(this.originX + 1 + this.plotWidth / 2 + this.series.bars[i].pixelHeight, this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4), Math.abs(this.series.bars[i].pixelHeight), this.rowHeight - 7);

            if (!this.hitBoxesRecorded) {
              this.series.bars[i].hitLeft = (this.originX + 1 + this.plotWidth / 2 + this.series.bars[i].pixelHeight);
              this.series.bars[i].hitTop = (this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4));
              // Left edge plus the magnitude works out to the centre line.
              this.series.bars[i].hitRight = (this.originX + 1 + this.plotWidth / 2 + this.series.bars[i].pixelHeight + Math.abs(this.series.bars[i].pixelHeight));

              this.series.bars[i].hitBottom = (this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4) + (this.rowHeight - 7));
            }
          }
        }
        else if (!this.series.bars[i].hidden) {
          graphics.fillRect(this.originX + 1 + this.plotWidth / 2, this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4), this.series.bars[i].pixelHeight, this.rowHeight - 7);

          if (!this.hitBoxesRecorded) {
            this.series.bars[i].hitLeft = (this.originX + 1 + this.plotWidth / 2);
            this.series.bars[i].hitTop = (this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4));
            this.series.bars[i].hitRight = (this.originX + 1 + this.plotWidth / 2 + this.series.bars[i].pixelHeight);
            this.series.bars[i].hitBottom = (this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4) + (this.rowHeight - 7));
          }
        }

        if (this.series.bars[i].label != null) {
          graphics.setColor(this.textColor);
          graphics.drawString(this.series.bars[i].label, this.originX - 10 - applet.textWidth(this.series.bars[i].label, font), this.originY + this.rowHeight * (i + 1) - this.rowHeight / 2 + 5);
        }
      }

      // The zero line is drawn after the bars, in textColor, so it stays visible across them.
      graphics.setColor(this.textColor);
      if (this.expanded) {
        graphics.drawLine(this.originX + this.gridStep * 2, this.originY, this.originX + this.gridStep * 2, this.originY + this.totalHeight);

        graphics.drawLine(this.originX + 1 + this.gridStep * 2, this.originY, this.originX + 1 + this.gridStep * 2, this.originY + this.totalHeight);
      }
      else {
        graphics.drawLine(this.originX + this.gridStep * 2, this.originY, this.originX + this.gridStep * 2, this.originY + this.totalHeight);
      }

      // In this mode the row ticks move to the centre line, 2 px on each side.
      for (int i = 0; i < this.itemCount; i++) {
        graphics.drawLine(this.originX + this.gridStep * 2 - 2, this.originY + this.rowHeight * (i + 1), this.originX + this.gridStep * 2 + 2, this.originY + this.rowHeight * (i + 1));
      }

    }

    // Caption, side title and then applet.drawTitle are drawn over the finished chart.
    paintForeground(graphics);

    applet.drawTitle(graphics, this);
    this.hitBoxesRecorded = true;
  }

  /**
   * Fills, in highlightColor, the bar that is the same object as point (compared by reference),
   * using the same rectangle paint used for it. Nothing is drawn when point is none of the bars.
   */
  public void paintCallout(Graphics graphics, DataPoint point)
  {
    graphics.setFont(new Font(this.fontName, 0, this.fontSize));

    graphics.setColor(this.highlightColor);

    if (this.scaleMode != 2) {
      for (int i = 0; i < this.itemCount; i++)
        if (point == this.series.bars[i])
          graphics.fillRect(this.originX + 1, this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4), this.series.bars[i].pixelHeight, this.rowHeight - 7);
    }
    else
    {
      // Mode 2 uses the same split as paint: negative lengths start left of the centre and take
      // the magnitude as width.
      for (int i = 0; i < this.itemCount; i++)
        if (point == this.series.bars[i])
          if (this.series.bars[i].pixelHeight < 0)
            graphics.fillRect(this.originX + 1 + this.plotWidth / 2 + this.series.bars[i].pixelHeight, this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4), Math.abs(this.series.bars[i].pixelHeight), this.rowHeight - 7);
          else
            graphics.fillRect(this.originX + 1 + this.plotWidth / 2, this.originY + (this.rowHeight * (i + 1) - this.rowHeight + 4), this.series.bars[i].pixelHeight, this.rowHeight - 7);
    }
  }

  /**
   * Returns the first bar whose recorded hit box contains the point, edges included, or null when
   * none does. Bars never painted with hitBoxesRecorded false keep whatever box values they already had.
   */
  public DataPoint calloutAt(int x, int y)
  {
    for (int i = 0; i < this.itemCount; i++) {
      if ((x >= this.series.bars[i].hitLeft) && (x <= this.series.bars[i].hitRight) && (y >= this.series.bars[i].hitTop) && (y <= this.series.bars[i].hitBottom))
      {
        return this.series.bars[i];
      }
    }
    return null;
  }

  /**
   * Uses a bold (style 1) font 2 points larger than the body font.
   */
  public void paintForeground(Graphics graphics) {
    Font font = new Font(this.fontName, 1, this.fontSize + 2);
    graphics.setFont(font);
    graphics.setColor(this.textColor);

    if (this.caption != null) {
      // The caption is centred over the plot width by adding the offset from applet.centerX to
      // originX. Its baseline sits fontSize below titleY, inside the band acceptSeries reserved.
      graphics.drawString(this.caption, this.originX + applet.centerX(this.caption, font, this.plotWidth), this.titleY + this.fontSize);
    }
    // The side title runs vertically at titleX + 5 from originY over plotHeight, inside the strip
    // reserved on the left.
    if (this.sideTitle != null)
      applet.drawVerticalText(this.titleX + 5, this.originY, graphics, this.sideTitle, this.fontSize + 2, this.plotHeight);
  }

  /**
   * Only bars whose own color is null use this colour, and the change shows on the next paint.
   */
  public void setColor(Color color)
  {
    this.defaultBarColor = color;
  }
}
