/*
 * Draws a tilted pie with a raised side wall. acceptSeries must run before paint: it totals the
 * values, writes a value-and-percent label into each slice that lacks one, and assigns cumulative
 * start and end angles in degrees. paint draws a backing oval, builds the side walls by stacking
 * arcs, then draws the top slices. paintCallout redraws walls and slices with one slice
 * highlighted, and calloutAt maps a position back to a slice by its angle around the centre.
 */
package app.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PieChart
  extends Legend
{
  private int originX = 0;
  private int originY = 0;
  private int centerX = 0;
  private int centerY = 0;
  /**
   * Thickness of the side wall in pixels; the top face is shortened by this amount so the wall
   * fits inside top.
   */
  private int depth = 30;
  private int ellipseWidth = 0;
  private int ellipseHeight = 0;
  public Color backColor = Color.darkGray;

  /**
   * Treats left and top as the overall size: with left 300 and top 200, the top face is 290 by 155
   * and its centre is at origin + (145, 77).
   */
  public PieChart(int x, int y, int left, int top, Color backgroundColor, Color textColor, int fontSize)
  {
    this.left = left;
    this.top = top;
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
    this.originX = x;
    this.originY = y;
    this.fontSize = fontSize;

    this.ellipseWidth = (this.left - 10);
    this.ellipseHeight = (this.top - this.depth - 15);

    this.centerX = (this.originX + this.ellipseWidth / 2);
    this.centerY = (this.originY + this.ellipseHeight / 2);
  }

  public boolean acceptSeries(int count, Series data, String suffix, String prefix)
  {
    double total = 0.0D;
    this.itemCount = count;
    this.series = data;
    for (int i = 0; i < this.itemCount; i++) {
      // Each partial sum is cast to float, so the total carries float precision.
      total = (float)(total + data.bars[i].value);
    }
    double degreesPerUnit = 360 / total;
    NumberFormat valueFormat = NumberFormat.getInstance();
    NumberFormat percentFormat = new DecimalFormat(xorDecode(""));
    for (int i = 0; i < this.itemCount; i++) {
        // Slices that already have a label keep it. The percentage is value * (100 / total); a
        // value of 50 out of 200 gives 25.
        if (data.bars[i].label != null) continue;
        if (data.bars[i].value == 0) {
          data.bars[i].label = (prefix + valueFormat.format(0L) + suffix + xorDecode("") + percentFormat.format(0L) + xorDecode(""));
        }
        else {
          data.bars[i].label = (prefix + valueFormat.format(data.bars[i].value) + suffix + xorDecode("") + percentFormat.format(data.bars[i].value * (100 / total)) + xorDecode(""));
        }
    }

    // Angles accumulate and each slice is rounded separately; values 1 and 2 give 120 degrees per
    // unit, so slice 0 spans 0 to 120 and slice 1 spans 120 to 360.
    data.bars[0].startAngle = 0;
    data.bars[0].endAngle = ((int)Math.round(data.bars[0].value * degreesPerUnit));
    for (int i = 1; i < this.itemCount; i++) {
      data.bars[i].startAngle = data.bars[(i - 1)].endAngle;
      data.bars[i].endAngle = ((int)(Math.round(data.bars[i].value * degreesPerUnit) + data.bars[i].startAngle));
    }

    // close the circle regardless of rounding
    data.bars[(this.itemCount - 1)].endAngle = 360;
    return true;
  }

  public void paint(Graphics graphics)
  {
    graphics.setColor(this.backColor);
    // The backing oval sits depth - 5 pixels lower and is painted first, so everything else covers
    // it.
    graphics.fillOval(this.originX, this.originY + this.depth - 5, this.left, this.top - this.depth + 5);
    
    // side walls are only visible for slices reaching the lower half
    for (int i = 0; i < this.itemCount; i++)
    {
      if (this.series.bars[i].endAngle < 180)
        continue;
      graphics.setColor(this.series.bars[i].color.darker());
      // Each wall is built by drawing the slice's arc depth times, one pixel lower each time.
      for (int offset = 0; offset < this.depth; offset++) {
        graphics.drawArc(this.originX, this.originY + offset, this.ellipseWidth, this.ellipseHeight, this.series.bars[i].startAngle, this.series.bars[i].endAngle - this.series.bars[i].startAngle);
      }
    }

    // The top faces are painted last so they cover the upper edge of the walls.
    for (int i = 0; i < this.itemCount; i++) {
      graphics.setColor(this.series.bars[i].color);
      graphics.fillArc(this.originX, this.originY, this.ellipseWidth, this.ellipseHeight, this.series.bars[i].startAngle, this.series.bars[i].endAngle - this.series.bars[i].startAngle);
    }

    applet.drawTitle(graphics, this);
  }

  /**
   * Repeats paint's walls and top faces, with the selected slice in highlightColor (darker for its
   * wall); it skips the backing oval and the title.
   */
  public void paintCallout(Graphics graphics, DataPoint point)
  {
    for (int i = 0; i < this.itemCount; i++)
    {
      if (this.series.bars[i].endAngle < 180)
        continue;
      if (point == this.series.bars[i])
        graphics.setColor(this.highlightColor.darker());
      else {
        graphics.setColor(this.series.bars[i].color.darker());
      }
      for (int offset = 0; offset < this.depth; offset++) {
        graphics.drawArc(this.originX, this.originY + offset, this.ellipseWidth, this.ellipseHeight, this.series.bars[i].startAngle, this.series.bars[i].endAngle - this.series.bars[i].startAngle);
      }
    }

    for (int i = 0; i < this.itemCount; i++) {
      if (point == this.series.bars[i])
        graphics.setColor(this.highlightColor);
      else {
        graphics.setColor(this.series.bars[i].color);
      }

      graphics.fillArc(this.originX, this.originY, this.ellipseWidth, this.ellipseHeight, this.series.bars[i].startAngle, this.series.bars[i].endAngle - this.series.bars[i].startAngle);
    }
  }

  public DataPoint calloutAt(int x, int y)
  {
    double dx = x - this.centerX;
    double dy = this.centerY - y;
    // Scales the offset so the top ellipse becomes a unit circle; a point is inside when nx² + ny²
    // is at most 1.
    double nx = dx / (this.ellipseWidth / 2);
    double ny = dy / (this.ellipseHeight / 2);

    if (nx * nx + ny * ny <= 1.0D) {
      // atan(nx / ny) measures from the vertical. Adding 90 or 270 gives the angle
      // counter-clockwise from three o'clock, matching the arc angles. A point straight right has
      // ny 0, atan(+infinity) = 90°, and the result is 0; a point straight down gives 270.
      double angle = Math.atan(nx / ny);

      int degrees = (int)(57.295779513082323D * angle);
      int sliceAngle;
      if (dy >= 0.0D)
        sliceAngle = 90 - degrees;
      else {
        sliceAngle = 270 - degrees;
      }
      // The range test is inclusive at both ends, so an angle on a shared boundary goes to the
      // earlier slice.
      for (int k = 0; k < this.itemCount; k++) {
        if ((sliceAngle >= this.series.bars[k].startAngle) && (sliceAngle <= this.series.bars[k].endAngle)) {
          return this.series.bars[k];
        }
      }
    }

    return null;
  }

  /**
   * Sets the colour of the backing oval that paint draws behind the pie.
   */
  public void setColor(Color color) {
    this.backColor = color;
  }

  // XOR with a repeating five-value key
  private static String xorDecode(String text) {
    // Each character is XORed with its key value, so applying the method twice returns the input.
    char[] chars = text.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int key = 0;
      switch (j % 5) {
      case 0:
        key = 50;
        break;
      case 1:
        key = 125;
        break;
      case 2:
        key = 74;
        break;
      case 3:
        key = 78;
        break;
      default:
        key = 75;
      }
      chars[j] = (char)(chars[j] ^ key);
    }
    return new String(chars);
  }
}
