/*
 * Holds chart values in a Vector and an array of labels.
 */
package app.chart;

import java.util.Vector;

public class DataSet{
  public Vector values;
  public String labels[];
  public int labelCount;

  public DataSet(){
    labelCount=0;
    values=new Vector();
  }

  /**
   * Set labelCount first, since it fixes the new array's size.
   */
  public void allocateLabels(){
    labels=new String[labelCount];
  }

}
