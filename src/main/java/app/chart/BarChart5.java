package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

/*
    BarChart5.java - chart class for bar charts
*/
public class BarChart5 extends Legend{
  /*top, left corner of the plot area*/
  private int originX,originY,
        baseX,
        padding,
        spareR,
        spareS,
        barPadding, //horizontal padding between bars of a barchart
        barWidth,   //width of a single bar
        plotWidth,  //actual width in pixels reserved for actual plot graphics
        plotHeight,
        spareZ;

  //largest and smallest values of the y-axis scale
  private double maxValue9,
        minValue7;

  //default color to paint each bar (unless individually overridden for specific bar)
  private Color defaultBarColor = new Color(0,0,192);
  /**
   * Set by the first non-skipped bar so the min/max scan starts from real data rather than zero;
   * it is never reset, so a second call keeps the earlier extremes.
   */
  private boolean initialized = false;  //flag used to initialize maxValue9 and minValue7
  //Labels for top, upper, middle, lower, bottom
  //for vertical y-axis string instances that are actually strings of numbers
  private String topLabel,upperLabel,midLabel,lowerLabel,bottomLabel;
  private int titleWidth;
  //1: all values positive, 2: negative and positive values, 3: all values negative
  private int scaleMode=1;

  /**
   * width and height are stored in the inherited left and top fields, and the plot area is derived
   * from them. For example, width 400 and height 300 give plotWidth 360 and plotHeight 275 before
   * any later reductions.
   */
  public BarChart5(int x,int y,int width,int height,Color bkgColor,Color textColor,int fontsize){
    padding=3;
    spareR=0;
    spareS=0;
    barPadding=3;
    barWidth=0;
    maxValue9=0;
    minValue7=0;
    plotWidth=0;
    plotHeight=0;
    spareZ=0;
    titleWidth=0;
    scaleMode=1;
    left=width;
    top=height;
    backgroundColor=bkgColor;
    this.textColor = textColor;
    //create some padding for string of text to display along y-axis
    originX=x+20;
    originY=y;
    baseX=x;
    fontSize=fontsize;
    plotWidth=left-20-20;//2 x 20: both left and right padding for strings of text on the y-axis
    plotHeight=top-25;//lower padding for tick mark labels along x-axis
  }

  /*Accept and remember reference to Series object*/
  public boolean acceptSeries(int count,Series series,String suffix,String prefix){
    //set number of bars in this barchart
    this.itemCount=count;
    //get reference to bars (data)
    this.series=series;
    int dec=0;//number of decimal positions to display on y-axis
    double[] yScale=new double[0];
    // The caption and sideTitle reductions here, and the label-width reduction later, all shrink the
    // space set up by the constructor, so each call to acceptSeries shrinks the plot again.
    if(caption!=null){
        //allocate room for caption on bottom of chart
        plotHeight-=5+(fontSize+2);
    }
    //Allocate additional room for the vertical text
    //which displays on the far left of graph
    if(sideTitle!=null){
      // Shifts the plot right by the same amount that plotWidth loses, so the right edge stays
      // put. With fontSize 12 this is 15+7=22 pixels.
      originX+=15+(fontSize+2)/2;
      plotWidth-=15+(fontSize+2)/2;
    }
    // When fixedScale is false the scale is derived from the data. Otherwise the chart's own minValue
    // and maxValue are used.
    if(!fixedScale){
      //find the largest and smallest value of the series
      for(int i=0;i<itemCount;i++){
        //ignore values tagged ignored with boolean hidden field
        if(series.bars[i].hidden) continue;
        if(!initialized){
          initialized=true;
          maxValue9=series.bars[i].value;//keeps track of a large value in the series
          minValue7=series.bars[i].value;//keeps track of a small value in the series
        }
        else{
          if (series.bars[i].value>maxValue9) maxValue9=series.bars[i].value;
          if (series.bars[i].value<minValue7) minValue7=series.bars[i].value;
        }
      }
      //avoid possible divide by zero (dividing by (maxValue9-minValue7))
      //below; such might occur if all values are zero
      if(maxValue9==0 && minValue7==0) maxValue9=4.0;
      //determine legitimate way to represent the data
      if(minValue7>=0) scaleMode=1;
      //all data is negative and so chart only negative values
      else if(maxValue9<=0) scaleMode=3;
      else scaleMode=2;
      switch(scaleMode){
        case 1:
          minValue7=0.0;
          // The returned array holds five tick values followed by the decimal count at index 5,
          // and index 4 is the top tick.
          yScale=applet.computeTicks(5,minValue7,maxValue9,true,decimals);
          maxValue9 =yScale[4];
          dec=(int)yScale[5];
          break;
        case 2:
          //negative to positive y-values:
          //use the end point furthest from zero axis as range
          //to evenly see y-values on opposite sides of origin
          maxValue9=Math.max(Math.abs(minValue7),Math.abs(maxValue9));
          // Only three ticks from zero to the larger magnitude are requested, with the decimal
          // count at index 3. The lower half mirrors the upper half, so -40..100 is charted as
          // -100..100.
          yScale=applet.computeTicks(3,0,maxValue9,true,decimals);
          maxValue9 =yScale[2];
          dec=(int)yScale[3];
          break;
        case 3:
          //convert to positive numbers, then turn the scale negative
          maxValue9=Math.abs(minValue7);
          minValue7=0.0;
          yScale=applet.computeTicks(5,minValue7,maxValue9,true,decimals);
          // The scale is computed for magnitudes and then flipped. For example, -37..-5 becomes
          // 0..37, rounded to whatever top tick is returned, and the axis then runs from minus
          // that tick up to 0.
          maxValue9 =0;
          minValue7=-yScale[4];
          dec=(int)yScale[5];
          break;
      }
    }
    else{
      //use the chart's minValue and maxValue,
      //just get the scaling values used on the y-axis
      yScale=applet.computeTicks(5,minValue,maxValue,false,decimals);
      minValue7 =minValue;
      maxValue9 =yScale[4];
      dec=(int)yScale[5];
    }
    //number of decimal places to display so
    //all numbers on y-axis lined up vertically
    NumberFormat nf=NumberFormat.getInstance();
    // Setting both the minimum and maximum digits makes every label show the same number of
    // decimals, so the labels line up.
    nf.setMaximumFractionDigits(dec);
    nf.setMinimumFractionDigits(dec);
    //establish 5 labels on y-axis
    switch(scaleMode){
    case 1:
      try{
        // If formatting fails, the label keeps its previous value, which is null on the first
        // call.
        bottomLabel=String.valueOf(prefix+nf.format(yScale[0])+suffix);
        upperLabel=String.valueOf(prefix+nf.format(yScale[1])+suffix);
        midLabel=String.valueOf(prefix+nf.format(yScale[2])+suffix);
        lowerLabel=String.valueOf(prefix+nf.format(yScale[3])+suffix);
        topLabel=String.valueOf(prefix+nf.format(maxValue9)+suffix);
      }
      catch(Exception e){}
      break;
    case 3:
      try{
        bottomLabel=String.valueOf(prefix+nf.format(minValue7)+suffix);
        upperLabel=String.valueOf(prefix+nf.format(-yScale[3])+suffix);
        midLabel=String.valueOf(prefix+nf.format(-yScale[2])+suffix);
        lowerLabel=String.valueOf(prefix+nf.format(-yScale[1])+suffix);
        topLabel=String.valueOf(prefix+nf.format(maxValue9)+suffix);
      }
      catch(Exception e){}
      break;
    case 2:
      try{
        //center label is zero
        upperLabel=String.valueOf(prefix+nf.format(-yScale[1])+suffix);
        midLabel=String.valueOf(prefix+nf.format(0)+suffix);
        lowerLabel=String.valueOf(prefix+nf.format(yScale[1])+suffix);
        topLabel=String.valueOf(prefix+nf.format(maxValue9)+suffix);
        bottomLabel=String.valueOf(prefix+nf.format(-maxValue9)+suffix);
      }
      catch(Exception e){}
      break;
      }
    //make room for the labels on the y-axis
    // The widest label is the top one, or the negative bottom one when any value is negative.
    if(scaleMode==1) titleWidth=applet.textWidth(topLabel,new Font(fontName,Font.PLAIN,fontSize));
    else titleWidth=applet.textWidth(bottomLabel,new Font(fontName,Font.PLAIN,fontSize));
    originX+=titleWidth;
    plotWidth-=titleWidth;
    //width of each bar
    barWidth=(plotWidth-(barPadding+barPadding)*itemCount+1)/itemCount;
    // A non-zero maxBarWidth acts as a maximum bar width.
    if(maxBarWidth!=0){
      if(barWidth>maxBarWidth){
        //maxBarWidth holds a limit for the width of a bar
        barWidth=maxBarWidth;
      }
    }

    if(!rotateLabels){
      if(labelStep==1){
        //check to see if bar labels will be staggered
        stagger=applet.hasWideEntries(series,itemCount,barWidth,fontSize);
      }
      // stagger may also be set from outside when labelStep is not 1; in that case it is used as it
      // stands.
      if(stagger){
        //save room for a second row of labels
        plotHeight-=fontSize+5;
        if(caption!=null)plotHeight-=fontSize+2;
      }
    }
    switch(scaleMode){
      case 1:
        for(int i=0;i<itemCount;i++){
          //ignore values tagged ignored with boolean hidden field
          if(series.bars[i].hidden) continue;
          //height proportional to the maxValue9
          series.bars[i].pixelHeight=(int)((series.bars[i].value-minValue7)/(maxValue9-minValue7)*plotHeight);
          //keep the height within the plot
          if(series.bars[i].pixelHeight>plotHeight) series.bars[i].pixelHeight=plotHeight;
        }
        break;
      case 2:
        int halfHeight=plotHeight/2;
        for(int i=0;i<itemCount;i++){
          //ignore values tagged ignored with boolean hidden field
          if(series.bars[i].hidden) continue;
          // A signed height, measured from the middle line: positive bars rise and negative bars
          // hang. For example, value -50 with max 100 and halfHeight 130 gives -65.
          series.bars[i].pixelHeight=
            (int)((series.bars[i].value)/maxValue9*halfHeight);

          if(series.bars[i].pixelHeight>halfHeight) series.bars[i].pixelHeight=halfHeight;
          if(series.bars[i].pixelHeight<-halfHeight) series.bars[i].pixelHeight=-halfHeight;
        }
        break;
      case 3:
        for(int i=0;i<itemCount;i++){
          //ignore values tagged ignored with boolean hidden field
          if(series.bars[i].hidden) continue;
          // maxValue9 is 0 here, so this gives value/(-minValue7)*plotHeight, which is a negative
          // height. paint takes its absolute value and draws it downward from the top edge.
          series.bars[i].pixelHeight=
                    (int)((maxValue9+series.bars[i].value)/(maxValue9-minValue7)*plotHeight);
          //keep the height within the plot
          if(series.bars[i].pixelHeight>plotHeight) series.bars[i].pixelHeight=plotHeight;
        }
        break;
    }
    return true;
  }

  /*Paint the series*/
  public void paint(Graphics g){
    int previous=1,
      y,
      dyt,
      labelX,
      spacing,
      x=0,height=0;
    Font font=new Font(fontName,Font.PLAIN,fontSize);
    g.setFont(font);
    //1.paint rectangle
    g.setColor(shadowColor);
    if(expanded){
      //border double lines around graph
      g.drawRect(originX,originY,plotWidth-1,plotHeight);
      // The second rectangle is offset by one pixel so that the border looks two pixels thick.
      g.drawRect(originX+1,originY-1,plotWidth-1,plotHeight+2);
      g.drawLine(originX,       originY+plotHeight+6,
                 originX,       originY+plotHeight);
      g.drawLine(originX+1,       originY+plotHeight+6,
                 originX+1,       originY+plotHeight);
      g.drawLine(originX+plotWidth,originY+plotHeight+6,
                 originX+plotWidth,originY+plotHeight);
      g.drawLine(originX-1+plotWidth,originY+plotHeight+6,
                 originX-1+plotWidth,originY+plotHeight);
      //paint the long lines perpendicular to the Y-axis
      g.drawLine(originX,originY+plotHeight/4,originX+plotWidth,originY+plotHeight/4);
      g.drawLine(originX,originY+1+plotHeight/4,originX+plotWidth,originY+1+plotHeight/4);
      g.drawLine(originX,originY+plotHeight/2,originX+plotWidth,originY+plotHeight/2);
      g.drawLine(originX,originY+1+plotHeight/2,originX+plotWidth,originY+1+plotHeight/2);
      g.drawLine(originX,originY+plotHeight/4*3,originX+plotWidth,originY+plotHeight/4*3);
      g.drawLine(originX,originY+1+plotHeight/4*3,originX+plotWidth,originY+1+plotHeight/4*3);

      //then write labels
      g.setColor(textColor);
      // The labels are right-aligned 15 pixels left of the axis, and the +3 roughly centres the
      // text baseline on its tick.
      g.drawString(bottomLabel,originX-15-applet.textWidth(bottomLabel,font),
                                                      originY+plotHeight+3);
      g.drawString(upperLabel,originX-15-applet.textWidth(upperLabel,font),
                                                      originY+plotHeight/4*3+3);
      g.drawString(midLabel,  originX-15-applet.textWidth(midLabel,font),
                                                          originY+plotHeight/2+3);
      g.drawString(lowerLabel,originX-15-applet.textWidth(lowerLabel,font),
                                                      originY+plotHeight/4+3);
      g.drawString(topLabel,  originX-15-applet.textWidth(topLabel,font),
                                                            originY+3);
      //then go back and fill in bold perpendicular lines
      g.setColor(textColor);
      g.drawLine(originX-6,
                 originY+plotHeight,
                 originX,
                 originY+plotHeight);//bottom tick line
      g.drawLine(originX-6,
                 originY+1+plotHeight,
                 originX,
                 originY+1+plotHeight);
      g.drawLine(originX,                 originY-1,
                 originX,                 originY+plotHeight+6);
      g.drawLine(originX+1,               originY-1,
                 originX+1,               originY+plotHeight+6);
      g.drawLine(originX,                 originY+plotHeight,
                 originX+plotWidth,       originY+plotHeight);
      g.drawLine(originX,                 originY+plotHeight+1,
                 originX+plotWidth,       originY+plotHeight+1);
      g.drawLine(originX-6,                 originY+plotHeight/4,
                 originX,                 originY+plotHeight/4);
      g.drawLine(originX-6,                 originY+1+plotHeight/4,
                 originX,                 originY+1+plotHeight/4);
      g.drawLine(originX-6,                 originY+plotHeight/2,
                 originX,                 originY+plotHeight/2);
      g.drawLine(originX-6,                 originY+1+plotHeight/2,
                 originX,                 originY+1+plotHeight/2);
      g.drawLine(originX-6,                 originY+plotHeight/4*3,
                 originX,                 originY+plotHeight/4*3);
      g.drawLine(originX-6,                 originY+1+plotHeight/4*3,
                 originX,                 originY+1+plotHeight/4*3);
      g.drawLine(originX-6,originY,
                 originX,                 originY);//do the line for the top
      g.drawLine(originX-6,originY-1,
                 originX,                 originY-1);
      g.drawLine(originX+plotWidth,originY+plotHeight+6,
                 originX+plotWidth,originY+plotHeight);
      g.drawLine(originX+plotWidth-1,originY+plotHeight+6,
                 originX+plotWidth-1,originY+plotHeight);
    }
    else{
      g.drawRect(originX,originY,plotWidth,plotHeight);//border lines around graph
      g.drawLine(originX,       originY+plotHeight+6,
                 originX,       originY+plotHeight);
      g.drawLine(originX+plotWidth,originY+plotHeight+6,
                 originX+plotWidth,originY+plotHeight);
      //Y-axis ticks
      g.drawLine(originX-6,
                  originY+plotHeight,
                  originX,
                  originY+plotHeight);//bottom tick line
      g.drawLine(originX-6,
                  originY+plotHeight/4,
                  originX,
                  originY+plotHeight/4);
      g.drawLine(originX-6,
                  originY+plotHeight/2,
                  originX,
                  originY+plotHeight/2);
      g.drawLine(originX-6,
                  originY+plotHeight/4*3,
                  originX,
                  originY+plotHeight/4*3);
      g.drawLine(originX-6,
                  originY,
                  originX,
                  originY);//do the line for the top
      //paint the long lines perpendicular to the Y-axis
      g.drawLine(originX,originY+plotHeight/4,originX+plotWidth,originY+plotHeight/4);
      g.drawLine(originX,originY+plotHeight/2,originX+plotWidth,originY+plotHeight/2);
      g.drawLine(originX,originY+plotHeight/4*3,originX+plotWidth,originY+plotHeight/4*3);

      //then write labels
      g.setColor(textColor);
      g.drawString(bottomLabel,originX-15-applet.textWidth(bottomLabel,font),
                                                      originY+plotHeight+3);
      g.drawString(upperLabel,originX-15-applet.textWidth(upperLabel,font),
                                                      originY+plotHeight/4*3+3);
      g.drawString(midLabel,  originX-15-applet.textWidth(midLabel,font),
                                                          originY+plotHeight/2+3);
      g.drawString(lowerLabel,originX-15-applet.textWidth(lowerLabel,font),
                                                      originY+plotHeight/4+3);
      g.drawString(topLabel,  originX-15-applet.textWidth(topLabel,font),
                                                            originY+3);
      //then go back and fill in bold perpendicular lines
      g.setColor(textColor);
      g.drawLine(originX-6,
                 originY+plotHeight,
                 originX,
                 originY+plotHeight);//bottom tick line
      g.drawLine(originX,                 originY,
                 originX,                 originY+plotHeight+6);
      g.drawLine(originX,                 originY+plotHeight,
                 originX+plotWidth,       originY+plotHeight);
      g.drawLine(originX-6,originY+plotHeight/4,
                 originX,                 originY+plotHeight/4);
      g.drawLine(originX-6,originY+plotHeight/2,
                 originX,                 originY+plotHeight/2);
      g.drawLine(originX-6,originY+plotHeight/4*3,
                 originX,                 originY+plotHeight/4*3);
      g.drawLine(originX-6,originY,
                 originX,                 originY);//do the line for the top
      g.drawLine(originX+plotWidth,originY+plotHeight+6,
                 originX+plotWidth,originY+plotHeight);
    }

    //paint filled bars
    x=0;
    y=0;
    height=0;
    dyt=-3;
    // The distance from one bar's left edge to the next bar's left edge.
    spacing=barWidth+barPadding+barPadding;//add both left and right padding for next bar
    //paint each bar filling with the default color unless specific color specified
    for(int i=0;i<itemCount;i++){
      // The +1 clears the plot border line.
      x=originX+1/*border line*/+barPadding+(i)*spacing;
      //values tagged ignored with boolean hidden field get no bar
      if(!series.bars[i].hidden){
        if(series.bars[i] .color==null) g.setColor(defaultBarColor);
        else g.setColor(series.bars[i] .color);
        height=series.bars[i].pixelHeight;
        switch(scaleMode){
        case 1:
          y=originY+plotHeight-series.bars[i].pixelHeight;
          g.fillRect(x,y,barWidth,height);
          break;
        case 2:
          y=originY+plotHeight/2-height;
          if(height<0){
            // A negative bar starts at the middle line and extends downward for the absolute
            // height.
            y=originY+plotHeight/2;//pin on top of middle line
            height=Math.abs(height);
          }
          g.fillRect(x,y,barWidth,height);
          break;
        case 3:
          height =Math.abs(height);
          y=originY;
          g.fillRect(x,y,barWidth,height);
          break;
        }

        //save the bar's hit box for callouts
        if(!hitBoxesRecorded){
          if(series.bars[i] !=null){
            series.bars[i].hitLeft=x;
            series.bars[i].hitTop=y;
            series.bars[i].hitRight=x+barWidth;
            series.bars[i].hitBottom=y+height;
          }
        }
      }
      //bar labels
      g.setColor(textColor);
      if(!rotateLabels){
        if(series.bars[i].label!=null){
          labelX=originX+1/*border line*/+barPadding+(i)*spacing+
              barWidth/2-applet.halfWidth(series.bars[i].label,font);
          if(!stagger){
            //centered underneath each bar
            g.drawString(series.bars[i].label,labelX,originY+plotHeight+20);
          }
          else{
            // With stagger set, the labels alternate between two rows so that neighbouring
            // labels do not overlap.
            if(previous==1){
              //alternate labels: this one just below the chart
              g.drawString(series.bars[i].label,labelX,originY+plotHeight+20);
            }
            else{
              //drop one line further down
              g.drawString(series.bars[i].label,labelX,originY+plotHeight+25+fontSize);
            }
          }
        }
          //toggle placement for the next label
          if(previous==1) previous=0;
          else previous=1;
      }
      else{//rotateLabels
        if(series.bars[i].label!=null){
          //paint the label rendered as an image centered in the bar width
          labelX=originX+1/*border line*/+barPadding+(i)*spacing+
              barWidth/2-fontSize/2;
          Image imLabel=
            applet.createTextImage(series.bars[i].label,font,true,
                textColor,backgroundColor);
          if(imLabel!=null){
              g.drawImage(imLabel,labelX,originY+plotHeight+10,null);
          }
          imLabel=null;
        }
      }
      //solid lines between bars
      g.setColor(shadowColor);
      if(i!=0){
        // Places the divider halfway into the gap before the current bar, one pixel left of the
        // padding.
        x=x-barPadding-1;
        if(!expanded){
          g.drawLine(x,originY+plotHeight,x,originY);
          g.setColor(textColor);
          g.drawLine(x,originY+plotHeight+6,x,originY+plotHeight);
        }
        else{//double lines
          for(int tx=0;tx<2;tx++)
            g.drawLine(x+tx,originY+plotHeight-1,x+tx,originY);
          g.setColor(textColor);
          for(int tx=0;tx<2;tx++){
            g.drawLine(x+tx,originY+plotHeight+6,x+tx,originY+plotHeight);
          }
        }
      }
    }/*endfor loop for painting each bar*/
    //paint the zero line
    g.setColor(textColor);
    switch(scaleMode){
    case 2:
      y=plotHeight/2;
      if(!expanded){
        g.drawLine(originX,originY+y,originX+plotWidth,originY+y);
      }
      else{//double lines
        for(int tx=0;tx<2;tx++)
          g.drawLine(originX,originY+y+tx,originX+plotWidth,originY+y+tx);
      }
      break;
    case 3:
      if(!expanded){
        g.drawLine(originX,originY,originX+plotWidth,originY);
      }
      else{//double lines
        for(int tx=0;tx<2;tx++)
          g.drawLine(originX,originY-tx,originX+plotWidth,originY-tx);
      }
      break;
    }
    //custom callouts
    paintForeground(g);
    //generic callouts
    applet.drawTitle(g,this);
    // After this, paint no longer updates the bar bounds.
    hitBoxesRecorded = true;
  }/*endmethod*/

    public void paintCallout(Graphics g,DataPoint d){
      g.setColor(highlightColor);
      g.fillRect(d.hitLeft,d.hitTop,d.hitRight-d.hitLeft,d.hitBottom-d.hitTop);
    }

    /**
     * Returns the first bar whose recorded rectangle contains the point, or null if none does.
     * Bars that were never painted have default bounds.
     */
    public DataPoint calloutAt(int x,int y){
      int index = 0;
      while(index<itemCount){
        if(x>=series.bars[index].hitLeft && x<=series.bars[index].hitRight &&
           y>=series.bars[index].hitTop && y<=series.bars[index].hitBottom) {
          return series.bars[index];
        }
        index++;
      }
      return null;
    }

  /*Paint the foreground*/
  public void paintForeground(Graphics g){
    Font font=new Font(fontName,Font.BOLD,fontSize+2);
    g.setFont(font);
    g.setColor(textColor);
    //tool tip
   if(caption!=null){
      if(rotateLabels)
        g.drawString(caption,originX+applet.centerX(caption,font,plotWidth),originY+plotHeight+
                                        rotatedLabelHeight+fontSize+15);
      else
        g.drawString(caption,originX+applet.centerX(caption,font,plotWidth),originY+top);
    }
    //vertical text on the left of the chart
    if(sideTitle!=null){
      applet.drawVerticalText(baseX+5,originY,g,sideTitle,fontSize+2,plotHeight);
    }
  }/*endmethod*/

  public void setColor(Color color){
    defaultBarColor=color;
  }

}
