/*
 * Lays out and paints one data series as a line or filled-area chart, with a seven-level value
 * scale on the right and item labels underneath. acceptSeries must run before paint. It takes the
 * series and sets the value range, either from the data's signs (one of three axis modes) or from
 * a fixed range. It then formats the scale labels, shrinks the plot area for captions and label
 * columns, and stores each item's pixel offset in its yPos. paint draws the grid, series, axes,
 * ticks and labels from those fields, and on its first run records point hit boxes. paintCallout
 * and calloutAt read those hit boxes to highlight and locate points, so they depend on a prior
 * paint.
 */
package app.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

/**
* AxisChart draws a line chart as a series of data connected by straight lines onto a graphics context.
*/
public class AxisChart extends Legend {

  /**
   * Used for the series line or area and for markers that have no colour of their own; replaced
   * through setColor.
   */
  private Color lineColor = new Color(0, 0, 192);

  /**
   * Read only by the area fill in paint, where it chooses the horizontal edge the polygon closes
   * along.
   */
  private boolean zeroBased = false;

  /**
   * Top of the computed scale after acceptSeries. In mode 2 it is the half-range, and the scale
   * runs from its negative up to it.
   */
  private double maxValue3 = 0;

  /**
   * Bottom of the computed scale: zero in mode 1 and the negated top tick in mode 3. Mode 2 leaves
   * it at the data minimum, and its mapping uses -maxValue3 instead.
   */
  private double minValue3 = 0;

  private double scratchA = 0;

  private double scratchB = 0;

  /**
   * Pixel height of one of the six bands between the seven value levels; plotHeight is kept an
   * exact multiple of it.
   */
  private int gridStep = 0;

  /**
   * Pixel distance between neighbouring items along the x axis.
   */
  private int stepX = 0;

  /**
   * Width actually spanned by the items, stepX times the number of gaps, which can fall short of
   * plotWidth by the remainder of the division.
   */
  private int usedWidth = 0;

  // 1 = all values non-negative, 2 = values on both sides of zero, 3 = all values negative
  private int axisMode = 1;

  /**
   * Left edge of the plot; acceptSeries moves it right by half the first item label's width.
   */
  private int originX = 0;

  /**
   * Top edge of the plot; every yPos is an offset below it.
   */
  private int originY = 0;

  /**
   * Height between the top and bottom value levels.
   */
  private int plotHeight = 0;

  /**
   * Width left for items after margins, side title and label columns are taken off.
   */
  private int plotWidth = 0;

  /**
   * Width of the widest expected scale label, reserved on the right of the plot.
   */
  private int labelWidth = 0;

  /**
   * Width of the first item's label; it only ever grows, since a new width replaces it only when
   * larger.
   */
  private int maxLabelWidth = 0;

  /**
   * Half the side of each square hit box and point marker.
   */
  private int pointRadius = 4;

  /**
   * Scale label drawn at originY, the top level.
   */
  private String labelTop;

  /**
   * Labels for the five inner levels: labelLevel1 is nearest the top and labelLevel5 nearest the
   * bottom, each drawn gridStep times its number below originY.
   */
  private String labelLevel5;

  private String labelLevel4;

  private String labelLevel3;

  private String labelLevel2;

  private String labelLevel1;

  /**
   * Scale label drawn on the plot's bottom edge.
   */
  private String labelBottom;

  /**
   * Stores the width in left and the height in top, and places the origin 10 pixels in from (x,
   * y). plotWidth keeps 10 pixels on each side, so a width of 400 gives 380; acceptSeries reduces
   * both plot sizes further.
   */
  public AxisChart(int x, int y, int width, int height, Color backgroundColor,
                   Color textColor, int fontSize) {
    left            = width;
    top             = height;
    this.backgroundColor  = backgroundColor;
    this.textColor        = textColor;
    originY         = y + 10;
    originX         = x + 10;
    this.fontSize         = fontSize;
    // The plot height comes from the value stored in top, minus 30 for margins. For example, 300
    // gives 270 before caption and label-row reductions.
    plotHeight      = top - 30;
    plotWidth       = left - 20;
  }

  //~--- methods --------------------------------------------------------------

  public boolean acceptSeries(int numItems, Series s, String suffix, String prefix) {
    // This local array holds the ticks and is used only for labels here. paint passes the lineWidth
    // field to drawThickLine.
    double[]          scale = new double[0];
    int               scalePrecision = 0;
    boolean           found = false;
    java.awt.Font         svcfont = new java.awt.Font(fontName, java.awt.Font.PLAIN, fontSize);
    // Layout is done in one pass: find the range, format the labels, subtract label columns and
    // caption rows from the plot area, then set each item's yPos. The subtractions act on the
    // current field values, so a second call on the same instance shrinks the plot again. Every
    // shown path returns true.
    itemCount = numItems;
    series        = s;

    if (caption != null) {
      // A caption takes a bold row of fontSize + 2 plus a 5-pixel gap; fontSize 12 removes 19
      // pixels.
      plotHeight -= 5 + (fontSize + 2);
    }

    if (sideTitle != null) {
      // A side title takes half its font height plus 15 pixels; fontSize 12 gives 15 + 7 = 22.
      plotWidth -= 15 + ((fontSize + 2) / 2);
    }

    // When fixedScale is false, the range comes from the data. Null and hidden points are skipped,
    // and the first counted point seeds both min and max.
    if (!fixedScale) {
      // If no item is counted, found stays false and the range keeps whatever values the fields
      // already held.
      for (int i = 0; i < itemCount; i++) {
        if ((series.bars[i] != null) &&!series.bars[i].hidden) {
          if (!found) {
            maxValue3  = series.bars[i].value;
            minValue3  = maxValue3;
            found = true;
          }

          if (series.bars[i].value > maxValue3) {
            maxValue3 = series.bars[i].value;
          }

          if (series.bars[i].value < minValue3) {
            minValue3 = series.bars[i].value;
          }
        }
      }

      // An all-zero range is widened to 0..6 so the scale is not empty.
      if ((maxValue3 == 0) && (minValue3 == 0)) {
        maxValue3 = 6;
      }

      // Data from -5 to 20 has a negative minimum and a maximum that is not negative, so it gets
      // mode 2.
      if (minValue3 >= 0) {
        axisMode = 1;
      } else if (maxValue3 < 0) {
        axisMode = 3;
      } else {
        axisMode = 2;
      }

      switch (axisMode) {
      case 1 :
        minValue3 = 0;
        // The code reads the seventh entry of the returned ticks as the top of the scale and the
        // eighth as the number of fraction digits.
        scale = applet.computeTicks(7, minValue3, maxValue3, true, decimals);
        maxValue3 = scale[6];
        scalePrecision = (int) scale[7];

        break;

      case 3 :
        // All-negative data is mirrored: ticks are built for 0..|min| and then negated. For
        // example, data down to -40 gives a scale from minus the top tick up to 0.
        maxValue3 = Math.abs(minValue3);
        minValue3 = 0;
        scale = applet.computeTicks(7, minValue3, maxValue3, true, decimals);
        maxValue3 = 0;
        minValue3 = -scale[6];
        scalePrecision = (int) scale[7];

        break;

      case 2 :
        // The scale is symmetric around zero and built from four ticks on 0..larger magnitude;
        // data from -5 to 20 gets ticks over 0..20. Here the fourth entry is the top and the fifth
        // the precision.
        maxValue3 = Math.max(Math.abs(minValue3), Math.abs(maxValue3));
        scale = applet.computeTicks(4, 0, maxValue3, true, decimals);
        maxValue3 = scale[3];
        scalePrecision = (int) scale[4];

        break;
      }

    } else {
      // When fixedScale is true, the caller's fixed minValue and maxValue set the scale, and axisMode
      // keeps its last value.
      scale = applet.computeTicks(7, minValue, maxValue, false, decimals);
      // The bottom is the caller's minValue taken as is, while the top comes from the tick list.
      minValue3 = minValue;
      maxValue3 = scale[6];
      scalePrecision = (int) scale[7];
    }

    java.text.NumberFormat format = java.text.NumberFormat.getInstance();

    // Equal minimum and maximum fraction digits give every label the same number of decimals.
    // NumberFormat.getInstance formats with the default locale's separators.
    format.setMaximumFractionDigits(scalePrecision);
    format.setMinimumFractionDigits(scalePrecision);

    switch (axisMode) {
    case 1 :
      try {
        // Mode 1 labels read straight up the tick list, from scale[0] at the bottom to the top
        // value. A null prefix or suffix is appended as the text null.
        labelBottom = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[0]))
                                        .append(suffix)));
        labelLevel5 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[1]))
                                        .append(suffix)));
        labelLevel4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[2]))
                                        .append(suffix)));
        labelLevel3 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[3]))
                                        .append(suffix)));
        labelLevel2 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[4]))
                                        .append(suffix)));
        labelLevel1 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[5]))
                                        .append(suffix)));
        labelTop    = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                       .append(format.format(maxValue3))
                                       .append(suffix)));
      } catch (Exception e) {
        ;
      }

      break;

    case 2 :
      try {
        // Mode 2 labels mirror around a 0 label at the middle level: the lower inner levels show
        // the negated scale[2] and scale[1], and the bottom shows minus the top.
        labelBottom = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-maxValue3))
                                        .append(suffix)));
        labelLevel5 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-scale[2]))
                                        .append(suffix)));
        labelLevel4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-scale[1]))
                                        .append(suffix)));
        labelLevel3 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(0))
                                        .append(suffix)));
        labelLevel2 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[1]))
                                        .append(suffix)));
        labelLevel1 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(scale[2]))
                                        .append(suffix)));
        labelTop    = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                       .append(format.format(maxValue3))
                                       .append(suffix)));
      } catch (Exception e) {
        ;
      }

      break;

    case 3 :
      try {
        // Mode 3 labels run from minValue3 at the bottom to maxValue3, which is 0 here, at the
        // top, with the negated ticks in reverse order between them.
        labelBottom = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(minValue3))
                                        .append(suffix)));
        labelLevel5 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-scale[5]))
                                        .append(suffix)));
        labelLevel4 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-scale[4]))
                                        .append(suffix)));
        labelLevel3 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-scale[3]))
                                        .append(suffix)));
        labelLevel2 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-scale[2]))
                                        .append(suffix)));
        labelLevel1 = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                        .append(format.format(-scale[1]))
                                        .append(suffix)));
        labelTop    = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(prefix)))
                                       .append(format.format(maxValue3))
                                       .append(suffix)));
      } catch (Exception e) {}

      break;
    }

    // The right-hand label column is sized by its widest expected label. In modes 2 and 3 that is
    // the negative bottom label.
    if (axisMode == 1) {
      labelWidth =
        applet.textWidth(labelTop,
                                      new java.awt.Font(fontName, java.awt.Font.PLAIN, fontSize));
    } else {
      labelWidth =
        applet.textWidth(labelBottom,
                                      new java.awt.Font(fontName, java.awt.Font.PLAIN, fontSize));
    }

    // Only the first item's label is measured: it is centred on the left edge, so half of it would
    // reach left of the origin.
    if (series.bars[0] != null) {
      if (series.bars[0].label != null) {
        if (applet.textWidth(series.bars[0].label, svcfont) > maxLabelWidth) {
          maxLabelWidth = applet.textWidth(series.bars[0].label, svcfont);
        }
      }
    }

    originX     += maxLabelWidth / 2;
    // Example: plotWidth 380 with a first label 40 wide and labelWidth 30 becomes 380 - 20 - 30 =
    // 330, and originX moves right by 20.
    plotWidth = plotWidth - (maxLabelWidth / 2) - labelWidth;
    // Rounding plotHeight down to six whole bands keeps every level on a whole pixel: 265 gives
    // gridStep 44 and plotHeight 264.
    gridStep    = plotHeight / 6;
    plotHeight  = gridStep * 6;
    // A single item divides by one and is plotted at the origin. For example, plotWidth 500 with
    // 7 items gives stepX 83 and usedWidth 498.
    stepX       = plotWidth / Math.max(itemCount - 1, 1);
    usedWidth   = stepX * (itemCount - 1);

    if (!rotateLabels) {
      if (labelStep == 1) {
        // stagger is recomputed only when every label is drawn; with a larger labelStep it keeps
        // its existing value.
        stagger = applet.hasWideEntries(series, itemCount, stepX, fontSize);
      }

      if (stagger) {
        // A second, staggered label row costs fontSize + 5 pixels, a caption costs another
        // fontSize + 2, and the bands are then recomputed.
        plotHeight -= (fontSize + 5);

        if (caption != null) {
          plotHeight -= (fontSize + 2);
        }

        gridStep    = plotHeight / 6;
        plotHeight  = gridStep * 6;
      }
    }

    // yPos is set only after every height change, so it matches the final plotHeight. Each value
    // maps linearly onto the plot height, with larger values higher; hidden items get a yPos too.
    switch (axisMode) {
    case 3 :
      for (int i = 0; i < itemCount; i++) {
        double difference = series.bars[i].value - minValue3;
        double delta      = difference / (maxValue3 - minValue3);

        // Example for a scale of -60..0 with plotHeight 270: a value of -30 gives delta 0.5 and
        // yPos 135.
        series.bars[i].yPos = (int) (plotHeight - (delta * plotHeight));
      }

      break;

    case 2 :
      for (int i = 0; i < itemCount; i++) {
        // Mode 2 shifts by the half-range. With maxValue3 100 and plotHeight 270, a value of -50
        // gives difference 50, delta 0.25 and yPos 202 after truncation.
        double difference = series.bars[i].value + maxValue3;
        double delta      = difference / (maxValue3 * 2);

        series.bars[i].yPos = (int) (plotHeight - (delta * plotHeight));
      }

      break;

    case 1 :
      for (int i = 0; i < itemCount; i++) {
        double difference = series.bars[i].value - minValue3;
        double delta      = difference / (maxValue3 - minValue3);

        // With a fixed scale, a value outside it gives a negative yPos or one larger than
        // plotHeight.
        series.bars[i].yPos = (int) (plotHeight - (delta * plotHeight));
      }

      break;
    }

    return true;
  }

  /**
   * Draws back to front: grid in shadowColor, the series, background bands, then axes, ticks,
   * labels and markers. When expanded, each line is drawn twice one pixel apart for a two-pixel
   * stroke. Uses only fields set by acceptSeries.
   */
  public void paint(Graphics g) {
    java.awt.Font         font = new java.awt.Font(fontName, java.awt.Font.PLAIN, fontSize);

    g.setFont(font);
    g.setColor(shadowColor);

    if (expanded) {
      g.drawLine(originX, originY, originX + usedWidth, originY);
      g.drawLine(originX, originY + 1, originX + usedWidth, originY + 1);
      g.drawLine(originX, originY, originX, originY + plotHeight);
      g.drawLine(originX + 1, originY, originX + 1, originY + plotHeight);

      // Inner levels 1 to 5; the top line is drawn just above, and the bottom edge is drawn later
      // in textColor.
      for (int i = 1; i < 6; i++) {
        g.drawLine(originX, originY + (gridStep * i), originX + usedWidth,
                   originY + (gridStep * i));
        g.drawLine(originX, originY + 1 + (gridStep * i), originX + usedWidth,
                   originY + 1 + (gridStep * i));
      }

      // Vertical grid lines are drawn only on every gridLineStep-th item, unless gridLineStep is 1.
      for (int i = 1; i < itemCount; i++) {
        if ((gridLineStep == 1) || ((i % gridLineStep) == 0)) {
          g.drawLine(originX + (stepX * i), originY, originX + (stepX * i),
                     originY + plotHeight);
          g.drawLine(originX + 1 + (stepX * i), originY,
                     originX + 1 + (stepX * i), originY + plotHeight);
        }
      }
    } else {
      g.drawLine(originX, originY, originX + usedWidth, originY);
      g.drawLine(originX, originY, originX, originY + plotHeight);

      for (int i = 1; i < 6; i++) {
        g.drawLine(originX, originY + (gridStep * i), originX + usedWidth,
                   originY + (gridStep * i));
      }

      for (int i = 1; i < itemCount; i++) {
        if ((gridLineStep == 1) || ((i % gridLineStep) == 0)) {
          g.drawLine(originX + (stepX * i), originY, originX + (stepX * i),
                     originY + plotHeight);
        }
      }
    }

    g.setColor(lineColor);

    if (area) {
      Polygon p = new Polygon();

      // The polygon follows the points from left to right and is then closed by two corner points,
      // so its outline returns along one horizontal edge.
      p.addPoint(originX, originY + series.bars[0].yPos);

      // Hit boxes are (2 * pointRadius) squares centred on each point. They are recorded only
      // while hitBoxesRecorded is false, which is cleared by nothing here and set at the end of
      // paint, so only the first paint records them.
      if (!hitBoxesRecorded) {
        // In area mode every point gets a hit box, whether hidden or not.
        series.bars[0].hitLeft   = originX - pointRadius;
        series.bars[0].hitTop    = originY + series.bars[0].yPos - pointRadius;
        series.bars[0].hitRight  = originX + pointRadius;
        series.bars[0].hitBottom = originY + series.bars[0].yPos + pointRadius;
      }

      for (int i = 1; i < itemCount; i++) {
        p.addPoint(originX + (i * stepX), originY + series.bars[i].yPos);

        if (!hitBoxesRecorded) {
          series.bars[i].hitLeft   = originX + (i * stepX) - pointRadius;
          series.bars[i].hitTop    = originY + series.bars[i].yPos - pointRadius;
          series.bars[i].hitRight  = originX + (i * stepX) + pointRadius;
          series.bars[i].hitBottom = originY + series.bars[i].yPos + pointRadius;
        }
      }

      // The fill closes along the plot bottom unless zeroBased is set. In that case it closes
      // along the middle level when the scale is symmetric, and along the top edge otherwise.
      if (!zeroBased) {
        p.addPoint(originX + usedWidth, originY + plotHeight);
        p.addPoint(originX, originY + plotHeight);
      } else if (maxValue3 == Math.abs(minValue3)) {
        p.addPoint(originX + usedWidth, originY + (plotHeight / 2));
        p.addPoint(originX, originY + (plotHeight / 2));
      } else {
        p.addPoint(originX + usedWidth, originY);
        p.addPoint(originX, originY);
      }

      g.fillPolygon(p);
    } else {
      // p1 is the pen position and the start of the next segment; it begins on the first item.
      int p1x = originX;
      int p1y = originY + series.bars[0].yPos;
      int p2x;
      int p2y;

      if (!hitBoxesRecorded &&!series.bars[0].hidden) {
        series.bars[0].hitLeft   = p1x - pointRadius;
        series.bars[0].hitTop    = p1y - pointRadius;
        series.bars[0].hitRight  = p1x + pointRadius;
        series.bars[0].hitBottom = p1y + pointRadius;
      }

      for (int i = 1; i < itemCount; i++) {
        p2x = originX + (i * stepX);
        p2y = originY + series.bars[i].yPos;

        // A hidden point draws no segment. When bridge is false, the pen still moves onto the
        // hidden point. The next segment is then skipped because its predecessor is hidden, which
        // leaves a gap.
        if (!series.bars[i].hidden) {
          // When bridge is true, the pen stays on the last visible point, so the next visible point
          // is joined across the hidden ones. The pen leaves a hidden first point only for a
          // visible one, so hidden leading points are not bridged.
          if(bridge && (p1x!=originX || !series.bars[0].hidden) || !series.bars[i-1].hidden){
            // By Java precedence this reads (bridge && ...) || previous visible, so a segment is
            // always drawn after a visible item. Example with items 0 and 2 visible and item 1
            // hidden: with bridge the pen stays on item 0 and segment 0–2 is drawn. Without bridge
            // the pen moves onto item 1, and item 2 gets no segment.
            applet.drawThickLine(g, p1x, p1y, p2x, p2y, lineWidth, g.getColor());
          }
          
          p1x = p2x;
          p1y = p2y;
        } else if (!bridge) {
          p1x = p2x;
          p1y = p2y;
        }

        if (!hitBoxesRecorded &&!series.bars[i].hidden) {
          // After the pen update, p1 is this item's own position, so the box is centred on it.
          series.bars[i].hitLeft   = p1x - pointRadius;
          series.bars[i].hitTop    = p1y - pointRadius;
          series.bars[i].hitRight  = p1x + pointRadius;
          series.bars[i].hitBottom = p1y + pointRadius;
        }
      }
    }

    // These bands repaint the background above and below the plot across the inherited width and
    // height. They cover any line or area that an out-of-scale value pushed past the top or bottom
    // edge.
    g.setColor(backgroundColor);
    g.fillRect(0, 0, width + 1, originY);
    g.fillRect(0, originY + plotHeight, width + 1, height - (originY + plotHeight));
    g.setColor(textColor);

    // The bottom edge lies on the first row of the lower band, so it is drawn after the bands.
    if (expanded) {
      g.drawLine(originX, originY + plotHeight, originX + usedWidth,
                 originY + plotHeight);
      g.drawLine(originX, originY + 1 + plotHeight, originX + usedWidth,
                 originY + 1 + plotHeight);
      g.drawLine(originX + usedWidth, originY, originX + usedWidth,
                 originY + plotHeight);
      g.drawLine(originX + 1 + usedWidth, originY, originX + 1 + usedWidth,
                 originY + plotHeight + 1);
    } else {
      g.drawLine(originX, originY + plotHeight, originX + usedWidth,
                 originY + plotHeight);
      g.drawLine(originX + usedWidth, originY, originX + usedWidth,
                 originY + plotHeight);
    }

    // The zero line is drawn in textColor with a short tick at each item: at the middle level in
    // mode 2 and along the top in mode 3. In mode 1 zero is the bottom edge already drawn.
    switch (axisMode) {
    case 2 :
      if (expanded) {
        g.drawLine(originX, originY + (gridStep * 3), originX + usedWidth,
                   originY + (gridStep * 3));
        g.drawLine(originX, originY + 1 + (gridStep * 3), originX + usedWidth,
                   originY + 1 + (gridStep * 3));

        for (int i = 0; i < itemCount; i++) {
          g.drawLine(originX + (stepX * i), originY + (gridStep * 3) - 2,
                     originX + (stepX * i), originY + (gridStep * 3) + 3);
          g.drawLine(originX + 1 + (stepX * i),
                     originY + (gridStep * 3) - 2,
                     originX + 1 + (stepX * i), originY + (gridStep * 3) + 3);
        }
      } else {
        g.drawLine(originX, originY + (gridStep * 3), originX + usedWidth,
                   originY + (gridStep * 3));

        for (int i = 0; i < itemCount; i++) {
          g.drawLine(originX + (stepX * i), originY + (gridStep * 3) - 2,
                     originX + (stepX * i), originY + (gridStep * 3) + 2);
        }
      }

      break;

    case 3 :
      if (expanded) {
        g.drawLine(originX, originY, originX + usedWidth, originY);
        g.drawLine(originX, originY + 1, originX + usedWidth, originY + 1);

        for (int i = 0; i < itemCount; i++) {
          g.drawLine(originX + (stepX * i), originY - 2, originX + (stepX * i),
                     originY + 3);
          g.drawLine(originX + 1 + (stepX * i), originY - 2,
                     originX + 1 + (stepX * i), originY + 3);
        }
      } else {
        g.drawLine(originX, originY, originX + usedWidth, originY);

        for (int i = 0; i < itemCount; i++) {
          g.drawLine(originX + (stepX * i), originY - 2, originX + (stepX * i),
                     originY + 2);
        }
      }

      break;
    }

    // Seven ticks on the right edge, one per value level, from i = 0 at the top to 6 at the
    // bottom.
    if (expanded) {
      for (int i = 0; i < 7; i++) {
        g.drawLine(originX + usedWidth - 2, originY + (gridStep * i),
                   originX + usedWidth + 3, originY + (gridStep * i));
        g.drawLine(originX + usedWidth - 2, originY + 1 + (gridStep * i),
                   originX + usedWidth + 3, originY + 1 + (gridStep * i));
      }

      for (int i = 0; i < itemCount; i++) {
        // X-axis ticks appear every tickStep-th item, or on every item when tickStep is 1.
        if ((tickStep == 1) || ((i % tickStep) == 0)) {
          g.drawLine(originX + (stepX * i), originY + plotHeight - 2,
                     originX + (stepX * i), originY + plotHeight + 3);
          g.drawLine(originX + 1 + (stepX * i),
                     originY + plotHeight - 2,
                     originX + 1 + (stepX * i), originY + plotHeight + 3);
        }
      }
    } else {
      for (int i = 0; i < 7; i++) {
        g.drawLine(originX + usedWidth - 2, originY + (gridStep * i),
                   originX + usedWidth + 2, originY + (gridStep * i));
      }

      for (int i = 0; i < itemCount; i++) {
        if ((tickStep == 1) || ((i % tickStep) == 0)) {
          g.drawLine(originX + (stepX * i), originY + plotHeight - 2,
                     originX + (stepX * i), originY + plotHeight + 2);
        }
      }
    }

    // Scale labels sit 5 pixels right of the plot, each baseline 4 pixels below its level.
    g.drawString(labelBottom, originX + usedWidth + 5, originY + plotHeight + 4);
    g.drawString(labelLevel5, originX + usedWidth + 5,
                 originY + (gridStep * 5) + 4);
    g.drawString(labelLevel4, originX + usedWidth + 5,
                 originY + (gridStep * 4) + 4);
    g.drawString(labelLevel3, originX + usedWidth + 5,
                 originY + (gridStep * 3) + 4);
    g.drawString(labelLevel2, originX + usedWidth + 5,
                 originY + (gridStep * 2) + 4);
    g.drawString(labelLevel1, originX + usedWidth + 5,
                 originY + (gridStep * 1) + 4);
    g.drawString(labelTop, originX + usedWidth + 5, originY + 4);

    boolean odd = true;

    // Item labels are skipped when null and thinned to every labelStep-th item. The odd flag
    // alternates the remaining labels between two text rows.
    for (int i = 0; i < itemCount; i++) {
      if ((series.bars[i].label != null) && ((labelStep == 1) || ((i % labelStep) == 0))) {
        if (!rotateLabels) {
          if (!stagger) {
            // Each label is centred under its item by subtracting half its text width, 17 pixels
            // below the plot.
            g.drawString(series.bars[i].label,
                         originX + (i * stepX) - applet.halfWidth(series.bars[i].label, font),
                         originY + plotHeight + 17);
          } else {
            // labels alternate between two rows so neighbours do not overlap
            if (odd) {
              g.drawString(series.bars[i].label,
                           originX + (i * stepX) - applet.halfWidth(series.bars[i].label, font),
                           originY + plotHeight + 17);
              odd = false;
            } else {
              // The second row sits fontSize + 6 pixels below the first.
              g.drawString(series.bars[i].label,
                           originX + (i * stepX) - applet.halfWidth(series.bars[i].label, font),
                           originY + plotHeight + 23 + fontSize);
              odd = true;
            }
          }
        } else if (rotateLabels) {
          // With rotateLabels, labels are rendered as images via createTextImage instead of drawn text,
          // and placed 10 pixels below the plot.
          Image labelImage = applet.createTextImage(series.bars[i].label, font, true,
                                                  textColor, backgroundColor);

          if (labelImage != null) {
            g.drawImage(labelImage, originX + (i * stepX) - (fontSize / 2),
                        originY + plotHeight + 10, null);
          }

          labelImage = null;
        }
      }
    }

    // Point markers reuse the hit boxes computed above. A point is marked only when its value lies
    // within minValue..maxValue, unless fixedScale is false.
    if (markers) {
      g.setColor(lineColor);

      for (int i = 0; i < itemCount; i++) {
        if (!series.bars[i].hidden) {
          if (((series.bars[i].value <= maxValue) && (series.bars[i].value >= minValue))
                  ||!fixedScale) {
            if (series.bars[i].color ==null) {
              g.fillRect(series.bars[i].hitLeft, series.bars[i].hitTop, pointRadius * 2,
                         pointRadius * 2);
            } else {
              // A point with its own colour uses it for its marker only; lineColor is restored for
              // the next point.
              g.setColor(series.bars[i].color);
              g.fillRect(series.bars[i].hitLeft, series.bars[i].hitTop, pointRadius * 2,
                         pointRadius * 2);
              g.setColor(lineColor);
            }
          }
        }
      }
    }

    // Caption, side title and chart title go on last, over everything else.
    paintForeground(g);
    applet.drawTitle(g, this);

    // Setting hitBoxesRecorded freezes the hit boxes after the first paint.
    hitBoxesRecorded = true;
  }

  /**
   * Fills the hit box of the item that is the same object as db with highlightColor, stopping at
   * the first match. A db not in the series draws nothing. The box values come from the first
   * paint.
   */
  @Override
  public void paintCallout(Graphics g, DataPoint db) {
    g.setColor(highlightColor);

    for (int i = 0; i < itemCount; i++) {
      if (db == series.bars[i]) {
        g.fillRect(series.bars[i].hitLeft, series.bars[i].hitTop, pointRadius * 2,
                   pointRadius * 2);

        break;
      }
    }
  }

  /**
   * Returns the first item, in series order, whose hit box contains (x, y); null items are
   * skipped. With a fixed scale, a hit on a point outside minValue..maxValue returns null at once
   * without trying later items. This matches paint, which draws no marker there.
   */
  @Override
  public DataPoint calloutAt(int x, int y) {
    for (int i = 0; i < itemCount; i++) {
      if ((series.bars[i] != null) && (x >= series.bars[i].hitLeft) && (x <= series.bars[i].hitRight)
              && (y >= series.bars[i].hitTop) && (y <= series.bars[i].hitBottom)) {
        if (((series.bars[i].value <= maxValue) && (series.bars[i].value >= minValue))
                ||!fixedScale) {
          return series.bars[i];
        } else {
          return null;
        }
      }
    }

    return null;
  }

  /**
   * The caption is centred over plotWidth. With rotateLabels it sits below the rotated labels, offset
   * by rotatedLabelHeight. Otherwise it sits at the bottom of the height stored in top.
   */
  public void paintForeground(Graphics g) {
    // The side title's x is left minus half its font height. left holds the constructor's width,
    // so the title sits in the right-hand strip that acceptSeries took from plotWidth.
    java.awt.Font font = new java.awt.Font(fontName, java.awt.Font.BOLD, fontSize + 2);

    g.setFont(font);
    g.setColor(textColor);

    if (caption != null) {
      if (rotateLabels) {
        g.drawString(caption, originX + applet.centerX(caption, font, plotWidth),
                     originY + plotHeight + rotatedLabelHeight + (fontSize + 15));
      } else {
        g.drawString(caption, originX + applet.centerX(caption, font, plotWidth),
                     originY + top - ((fontSize + 2)));
      }
    }

    if (sideTitle != null) {
      applet.drawVerticalText(left - ((fontSize + 2) / 2), originY, g, sideTitle, fontSize + 2,
                                   plotHeight);
    }
  }

  /**
   * Sets the colour for the line or area and for default markers; it shows on the next paint.
   */
  public void setColor(Color c) {
    lineColor = c;
  }
}
