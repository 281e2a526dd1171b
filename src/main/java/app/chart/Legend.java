/*
 * A base chart type whose hooks for taking data, painting and hit-testing do nothing, with both
 * accept methods returning true. It holds the layout and style fields that ChartApplet.init fills
 * after construction. ChartApplet treats a chart as having several series when its class overrides
 * acceptLabels. Its two legend painters lay entries out in columns: one uses series.bars with
 * itemCount, the other uses the series in labels2.
 */
package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Legend {
	public int left,top,fontSize,width,height;
	public String fontName;
	public Color backgroundColor,textColor;
	/**
	 * The point under the pointer, set by the applet's mouse listener and drawn by paint.
	 */
	public DataPoint callout;
	/**
	 * When this is non-null, the applet draws the series grid; otherwise it draws the entry grid,
	 * which reads labels2.
	 */
	public Series series;
	public DataSet labels2;
	public int itemCount=0,entryCount=0;
	public double minValue=0,maxValue=0;
	public boolean fixedScale=false,area,markers;
	public String prefix="",suffix="";
	public ChartApplet applet;
	public Color highlightColor,shadowColor;
	public boolean hitBoxesRecorded=false;
	public boolean bridge=false,stagger=false,rotateLabels=false;
	
	public int rotatedLabelHeight=0;
	public String caption,sideTitle,title;
	public int marginLeft=0,decimals=0;
	public int lineWidth=1,tickStep=1;
	public int labelStep=1,gridLineStep=1;
	public int maxBarWidth=0;
	public boolean expanded=false;
	
	public boolean acceptSeries(int i,Series o,String f,String v) {
		return true;
	}
	
	public boolean acceptLabels(int i,DataSet o,String f,String v) {
		return true;
	}
	
	public void paint(Graphics g) {
		return;
	}
	
	public void paintCallout(Graphics g,DataPoint callout) {
		return;
	}
	
	public DataPoint calloutAt(int x,int y) {
		return null;
	}		
	
	public void paintForeground(Graphics g) {
		return;
	}
	
	public void setColor(Color c) {
		
	}
	
	// Draw a grid style legend
	public void paintSeriesGrid(Graphics g,int x,int y,int w,int entryHeight,int c) {
		// Fills column by column: every column gets r entries, and columns below rem get one more.
		// For example itemCount 5 and 2 columns give 3 entries in the first column and 2 in the
		// second. itemCount must not exceed series.bars.length.
		int r=itemCount/c,rem=itemCount%c; 
		int max=r;
		int x1,y1,n=0,col_width=(w/c);
		if (rem>0) max++;
	
		g.setFont(new Font(fontName,Font.PLAIN,fontSize));
		for (int t=0;t<c;t++)
			for (int r2=0;r2<max;r2++) {
				x1=x+(col_width)*t;
				y1=y+(entryHeight)*r2;
				// full rows, or the last partial row while entries remain in this column
				if ((r2<r) || ((r2==(max-1)) && (rem>t))) {
					// An unnamed point leaves an empty slot but still uses up its index.
					if (series.bars[n].name!=null) {
						g.setColor(textColor);
						g.fillRect(x1,y1,12,12);
						g.setColor(series.bars[n].color);
						g.fillRect(x1+1,y1+1,10,10);
						g.setColor(textColor);
						g.drawString(series.bars[n].name,x1+15,y1+11);
						// Set position
						series.bars[n].x=x1+1;
						series.bars[n].y=y1+1;
					}
					n++;
				}
			}
	}
	/**
	 * Lays out the series of labels2 in the same column order as paintSeriesGrid, but records no
	 * positions.
	 */
	public void paintEntryGrid(Graphics g,int x,int y,int w,int entryHeight,int c) {
		Series s;
		entryCount=labels2.values.size();
		int r=entryCount/c,rem=entryCount%c; 
		int max=r;
		int x1,y1,n=0,col_width=(w/c);
		if (rem>0) max++;
	
		g.setFont(new Font(fontName,Font.PLAIN,fontSize));
		for (int t=0;t<c;t++)
			for (int r2=0;r2<max;r2++) {
				if (n<entryCount) {
					x1=x+(col_width)*t;
					y1=y+(entryHeight)*r2;
					s=(Series) labels2.values.elementAt(n);
					// full rows, or the last partial row while entries remain in this column
					if ((r2<r) || (r2==(max-1) && (rem>t))) {
						if (s.name!=null) {
							g.setColor(textColor);
							g.fillRect(x1,y1,12,12);
							g.setColor(s.color);
							g.fillRect(x1+1,y1+1,10,10);
							g.setColor(textColor);
							g.drawString(s.name,x1+15,y1+11);
						}
						n++;
					}
				}
			}
	}
	
}
