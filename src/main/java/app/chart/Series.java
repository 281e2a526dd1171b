package app.chart;

import java.awt.Color;

/*
    Series.java - supporting class
    which encapsulates data against which graphs are plotted
*/
public class Series{
  /*the data points plotted for this series*/
  public DataPoint[] bars;
  /*legend name of this series*/
  public String name;
  public Color color;

  /**
   * The array slots start out null and must be filled before a chart reads them.
   */
  public Series(int S){
    bars=new DataPoint[S];
  }

}
