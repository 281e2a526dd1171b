package app.chart;

import java.awt.Color;

/*
    DataPoint.java - supporting class
    which holds one plotted item of a Series
*/
public class DataPoint{
  /**
   * The plotted number, which the accepting chart turns into pixelHeight, yPos or the slice
   * angles.
   */
  public double value;
  /*text drawn at the item and shown in its callout*/
  public String label;
  /*legend entry of this item*/
  public String name;
  /**
   * The colour this item is drawn and shown in the legend with.
   */
  public Color color;
  /*legend swatch position*/
  public int x,y;
  /*slice angles of a pie*/
  public int startAngle,endAngle;
  /*scaled bar size*/
  public int pixelHeight;
  /*offset of a line point below the plot origin, -1 for a missing point*/
  public int yPos;
  /*hit box recorded by paint and read by calloutAt*/
  public int hitLeft,hitTop,hitRight,hitBottom;
  /*a missing point, left out of the drawing and the hit boxes*/
  public boolean hidden;
}
