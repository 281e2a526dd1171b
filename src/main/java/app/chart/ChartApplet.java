/*
 * An applet that builds a chart from its parameters and draws it. init loads the chart class named
 * by the "chart" parameter by reflection and fills a DataSet from rows separated by ';' with
 * values separated by ','. It hands either the whole DataSet or only the first row to the chart,
 * and the chart's answer decides whether paint draws anything past the background. Mouse moves ask
 * the chart which point lies under the pointer and repaint when that point changes. The remaining
 * methods are drawing and parsing helpers, reachable from chart code through the chart's applet
 * field.
 */
package app.chart;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

// Common drawing and parsing helpers

public class ChartApplet extends Applet {

	/**
	 * Half the width of the widest character, computed by the first drawVerticalText call and
	 * reused by every later call while it is non-zero.
	 */
	public int charWidth=0;
	public String fontName = xorDecode("");
	public Legend chart;
	/**
	 * legend is the number of legend columns, with 0 meaning no legend; legendHeight is the pixel
	 * strip kept for it at the bottom; mouseX and mouseY hold the last pointer position for the
	 * callout.
	 */
	public int legend=0,legendHeight=0,mouseX=0,mouseY=0;
	// false when the chart refused its data, as the charts of lines refuse a single item
	public boolean accepted;
	
	// Creates the chart that the "chart" parameter names and feeds it the parameters' data
	public void init() {
		// n becomes the item count of the longest row, y the chart's top below the title, and
		// rotated the height kept for rotated labels.
		int w=getSize().width,h=getSize().height,fontSize=intParam("fontsize",12),n=0,y=0,rotated=0;
		String title=getParameter("title"),prefix=param("prefix",""),suffix=param("suffix","");
		// split(";") drops trailing empty rows, while list keeps empty entries so positions stay
		// aligned.
		String[] rows=param("values","").split(";"),labels=list(getParameter("labels")),names=list(getParameter("names")),colors=list(param("colors","#0000C0"));
		Color bar=new Color(0,0,192);
		DataSet data=new DataSet();
		boolean several;
		
		// For example "1,2;3,4,5" gives n=3, and the first row then gets a hidden third point.
		for (int s=0;s<rows.length;s++) n=Math.max(n,list(rows[s]).length);
		// rotated labels take the widest label's width below the plot, out of the chart's height
		if ("true".equals(getParameter("rotatelabels"))) for (int i=0;i<n && i<labels.length;i++) rotated=Math.max(rotated,textWidth(labels[i],new Font(fontName,Font.PLAIN,fontSize)));
		try {
			// An absent or unknown chart name makes this throw, and the catch below rethrows it as
			// a RuntimeException.
			Class c=Class.forName("app.chart."+getParameter("chart"));
			// The charts of several series take a DataSet through acceptLabels
			several=c.getMethod("acceptLabels",int.class,DataSet.class,String.class,String.class).getDeclaringClass()!=Legend.class;
			legend=intParam("legend",0);
			// Legend rows are the entry count (series when several, items otherwise) divided by
			// the column count, rounded up; for example 5 items, 2 columns and fontSize 12 give
			// (5+1)/2=3 rows, 3*17+10=61 pixels.
			if (legend>0) legendHeight=((several ? rows.length : n)+legend-1)/legend*(fontSize+5)+10;
			if (title!=null) y=fontSize+14;
			// The chart gets only the height left after the title, the legend strip and the
			// rotated labels.
			chart=(Legend) c.getConstructor(int.class,int.class,int.class,int.class,Color.class,Color.class,int.class)
				.newInstance(0,y,w,h-y-legendHeight-rotated,toColor(getParameter("background"),Color.white),toColor(getParameter("foreground"),Color.black),fontSize);
		} catch (ReflectiveOperationException e) {throw new RuntimeException(e);}
		chart.applet=this;
		chart.fontName=fontName;
		// width and height are reset to the whole applet, because paint and the legend use them as
		// the full drawing area.
		chart.width=w;
		chart.height=h;
		chart.title=title;
		chart.caption=getParameter("caption");
		chart.sideTitle=getParameter("sidetitle");
		chart.shadowColor=toColor(getParameter("gridcolor"),Color.gray);
		chart.highlightColor=toColor(getParameter("highlight"),Color.yellow);
		// A missing or malformed color parameter leaves the chart's own color untouched.
		if (isHexColor(getParameter("color"))) chart.setColor(parseColor(getParameter("color")));
		chart.prefix=prefix;
		chart.suffix=suffix;
		chart.minValue=Double.parseDouble(param("min","0"));
		chart.maxValue=Double.parseDouble(param("max","0"));
		// fixedScale is set whenever max is given, even when it is 0.
		chart.fixedScale=getParameter("max")!=null;
		chart.decimals=intParam("decimals",0);
		chart.labelStep=intParam("labelstep",1);
		chart.gridLineStep=intParam("gridstep",1);
		chart.tickStep=intParam("tickstep",1);
		chart.stagger="true".equals(getParameter("stagger"));
		chart.rotateLabels="true".equals(getParameter("rotatelabels"));
		chart.rotatedLabelHeight=rotated;
		chart.expanded="true".equals(getParameter("thick"));
		chart.markers="true".equals(getParameter("markers"));
		chart.bridge="true".equals(getParameter("bridge"));
		chart.area="true".equals(getParameter("area"));
		chart.lineWidth=intParam("linewidth",1);
		chart.maxBarWidth=intParam("barwidth",0);
		
		// The labels array is sized to the longest row, so labels past n are ignored.
		data.labelCount=n;
		data.allocateLabels();
		for (int i=0;i<n && i<labels.length;i++) {
			// an empty entry is an item without a label
			if (labels[i].length()>0) data.labels[i]=labels[i];
		}
		for (int s=0;s<rows.length;s++) {
			String[] v=list(rows[s]);
			Series series=new Series(n);
			series.name=s<names.length ? names[s] : null;
			// Series colors cycle by series index; an invalid entry falls back to the default
			// blue.
			series.color=toColor(colors[s%colors.length],bar);
			for (int i=0;i<n;i++) {
				DataPoint p=series.bars[i]=new DataPoint();
				// A missing or blank value becomes a hidden point; any other value that is not a
				// number makes parseDouble throw.
				p.hidden=i>=v.length || v[i].trim().length()==0;
				if (!p.hidden) p.value=Double.parseDouble(v[i].trim());
				// A chart with one series colors each point separately, cycling colors by item
				// index, and names each point after its label.
				if (!several) {
					p.color=toColor(colors[i%colors.length],bar);
					p.name=data.labels[i];
					// a pie writes each slice's label itself
					if (!(chart instanceof PieChart)) p.label=data.labels[i];
				}
			}
			data.values.addElement(series);
		}
		// Note that suffix is passed before prefix. A single-series chart sees only the first row.
		if (several) accepted=chart.acceptLabels(n,data,suffix,prefix);
		else accepted=chart.acceptSeries(n,(Series) data.values.elementAt(0),suffix,prefix);
		
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				// Points are compared by reference, so repaint happens only when a different
				// point, or none, comes under the pointer.
				DataPoint p=chart.calloutAt(e.getX(),e.getY());
				mouseX=e.getX();
				mouseY=e.getY();
				if (p!=chart.callout) {
					chart.callout=p;
					repaint();
				}
			}
		});
	}
	
	public void paint(Graphics g) {
		// The background is filled before the accepted check, so refused data shows an empty
		// chart.
		g.setColor(chart.backgroundColor);
		g.fillRect(0,0,chart.width,chart.height);
		if (!accepted) return;
		chart.paint(g);
		if (legend>0) {
			// The legend panel sits in the bottom strip reserved in init; the series grid is used
			// when the chart has a series, the entry grid otherwise.
			int y=chart.height-legendHeight;
			drawLabelPanel(g,"",5,y+3,chart.width-10,legendHeight-6);
			if (chart.series!=null) chart.paintSeriesGrid(g,10,y+6,chart.width-20,chart.fontSize+5,legend);
			else chart.paintEntryGrid(g,10,y+6,chart.width-20,chart.fontSize+5,legend);
		}
		if (chart.callout!=null) {
			// The chart marks the point first, then the callout box is drawn over it at the
			// pointer position.
			chart.paintCallout(g,chart.callout);
			drawCallout(mouseX,mouseY,chart.width,chart.height,g,chart.callout,chart.fontSize,chart.highlightColor,chart.textColor);
		}
	}
	
	// A parameter's value, or def when it is absent
	public String param(String name,String def) {
		String s=getParameter(name);
		return s==null ? def : s;
	}
	
	public int intParam(String name,int def) {
		// A non-numeric parameter makes parseInt throw NumberFormatException.
		return Integer.parseInt(param(name,""+def));
	}
	
	// Comma-separated entries, empty ones kept
	public String[] list(String s) {
		// The -1 limit keeps trailing empties, so "a,,b," gives four entries.
		return s==null ? new String[0] : s.split(",",-1);
	}
	
	public Color toColor(String s,Color def) {
		return isHexColor(s) ? parseColor(s) : def;
	}
	
	// Compute tick (mark) separation for axis according to axis type 
	public double[] computeTicks(int ticks,double base,double range,boolean isLog,int decimals) {
		double[] ret = new double[ticks+1];
		int i=0,j=0;
		// Linear example: ticks=5, base=0, range=10, decimals=0 gives step 2.5, rounded up to 3,
		// so the ticks are 0,3,6,9,12 and the last slot is 0.
		double step = (range-base)/(ticks-1);
		double ds=step;
		double desiredStep;
		
		// The log branch ignores decimals. For step=500: ds stays 500, i ends at -1 (reported as
		// 0), desiredStep starts at 500, is raised once by 1.2 to 600, and the ticks go up by 600.
		if (isLog) {
			boolean up = (step>100);
			if (up) for (j=0;ds>1000 && j<50;j++) ds/=10;
			else for (j=0;ds<10 && j<50;j++) {ds*=10;i++;}
			i--;
			desiredStep = Math.ceil(ds/10)*10;  // round it up
			if (up) {
				for (j=0;desiredStep<=step && j<50;j++)
					// steps > 1.2 can be somewhat big
					if (desiredStep*1.2>step) desiredStep*=1.2;
					else desiredStep*=10;
			} else {
				// For step=0.5 desiredStep goes 50, 5, 0.5, 0.05 and is then multiplied back to
				// 0.5.
				for (j=0;desiredStep>=step && j<50;j++) desiredStep/=10; 
				desiredStep*=10;
			}
		} else {
			if (decimals==0) {
				desiredStep=Math.ceil(step);  // round up
			} else {
				i=decimals;
				desiredStep=Math.ceil(step*Math.pow(10,i))/Math.pow(10,i);  // round up
			}
		}		
		for (int t=0;t<ticks;t++) {
			ret[t]=base+desiredStep*t;
		}
		// last slot holds the number of decimals
		if (i<0) i=0;
		ret[ticks]=i;
		return ret;
	}
	
	public int centerX(String s,Font ft,int w) {
		FontMetrics fm = getFontMetrics(ft);
		// The left offset that centers s within a width w.
		return w/2-fm.stringWidth(s)/2;
	}
	
	public int halfWidth(String s,Font ft) {
		return getFontMetrics(ft).stringWidth(s)/2; 
	}
	
	// Safe version of fm.stringWidth 
	public int textWidth(String s,Font ft) {
		// Returns 1 rather than 0 for an empty string or a missing font.
		if (s==null || s.length()==0) return 1;
		if (ft==null) {System.out.println(xorDecode("")); return 1;}
		return getFontMetrics(ft).stringWidth(s);
	}
	
	public int rawTextWidth(String s,Font ft) {
		FontMetrics fm = getFontMetrics(ft);
		return fm.stringWidth(s);
	}
	
	// Draws a 3D panel with an optional centered title
	public void drawLabelPanel(Graphics g,String title,int x,int y,int width,int height) {
		// Draws a raised frame reaching 3 pixels outside the box: light edges top and left, black
		// and dark gray edges bottom and right.
		Color lightGray = new Color(192,192,192);
		Color whiteGray = new Color(223,223,223);
		Color darkGray = new Color(128,128,128);
		
		g.setColor(lightGray);
		g.fillRect(x,y,width,height);
		g.setColor(whiteGray);
		g.drawLine(x-2,y-2,x-2,y+height);
		g.drawLine(x-2,y-2,x+width,y-2);
		g.setColor(Color.white);
		g.drawLine(x-1,y-1,x-1,y-1+height);
		g.drawLine(x-1,y-1,x-1+width,y-1);
		g.setColor(Color.black);
		g.drawLine(x+1+width,y-2,x+1+width,y+1+height);
		g.drawLine(x-2,y+1+height,x+1+width,y+1+height);
		g.drawRect(x-3,y-3,width+5,height+5);
		g.setColor(darkGray);
		g.drawLine(x+width,y-1,x+width,y+height);
		g.drawLine(x-1,y+height,x+width,y+height);
		
		// A null title throws here, so callers pass "" for no title.
		if (title.length()>0) {
			Font f = new Font(xorDecode(""),Font.PLAIN,12);
			g.setColor(Color.black);
			g.setFont(f);
			g.drawString(title,x+centerX(title,f,width),y+15);
		}
	}

	public void drawCallout(int x,int y,int xLimit,int yLimit,Graphics g,DataPoint callout,int fontSize,Color fill,Color text) {
		// The negative borders put the box 3 pixels right of and 24 below the pointer.
		int rectBorder=-3;
		int boundBorder=-24;
		String oldLabel;
		
		oldLabel = callout.label;
		if (oldLabel==null) return;
		g.setFont(new Font(fontName,Font.PLAIN,fontSize));
		FontMetrics fm = getFontMetrics(new Font(fontName,Font.PLAIN,fontSize));

		// Single line callout when the separator is absent
		if (oldLabel.indexOf(xorDecode(""))==-1) {
			int h=fontSize,labelWidth=fm.stringWidth(oldLabel);
			// A box that would pass the right edge is moved left to fit.
			if (x-rectBorder+labelWidth+6>xLimit) x=xLimit-(rectBorder+labelWidth+17);  // re-position if necessary
			// A box that would pass the bottom moves 20 right and 40 up; for example fontSize 12,
			// y=190 and yLimit 200 give 246>200, so y becomes 150. If it then passes the right
			// edge again, it is pinned and raised a further 22.
			if (y-boundBorder+h+20>yLimit) {
				x+=20;
				y-=20+20;
				if (x-rectBorder+labelWidth+6>xLimit) {
					x=xLimit-(rectBorder+labelWidth+17);
					y-=22;
				}
			}
			g.setColor(fill);
			g.fillRect(x-rectBorder,y-boundBorder,labelWidth+1+4,h+1+1);
			g.setColor(Color.black);
			g.drawRect(x-rectBorder-1,y-boundBorder-1,labelWidth+6,h+1+1+1);
			g.drawString(oldLabel,x-rectBorder+1+1,y-boundBorder+h-1);
		} else {
			// Multi-line callout 
			int w=0,h=0,u=0;
			String[] callLabel = split(oldLabel,xorDecode(""));
			// split fills at most 25 slots and leaves the rest null, so the first null ends the
			// lines; u counts them and w keeps the widest.
			for (int t=0;t<25;t++) {
				if (callLabel[t]==null) break;
				if (fm.stringWidth(callLabel[t])>w) w=fm.stringWidth(callLabel[t]);
				u++;
			}
			// Each line is fontSize+2 pixels tall.
			h=(fontSize+2)*u;
			if (x-rectBorder+w+6>xLimit) x=xLimit-(rectBorder+w+17);  // re-position if necessary
			if (y-boundBorder+h+20>yLimit) {
				x+=20;
				y-=20+20;
				if (x-rectBorder+w+6>xLimit) {					
					x=xLimit-(rectBorder+w+17);
					y-=22;
				}
			}
			g.setColor(fill);
			g.fillRect(x-rectBorder,y-boundBorder,w+1+4,h+1+1);
			g.setColor(Color.black);
			g.drawRect(x-rectBorder-1,y-boundBorder-1,w+6,h+1+1+1);
			for (int r=0;r<u;r++)
				g.drawString(callLabel[r],x-rectBorder+1+1,y-boundBorder-1+(fontSize+2)*(r+1));
		}
	}
	
	// Draws a string vertically on the screen
	// x,y denotes top-left corner of room where to draw. Height denotes
	// total height available
	public void drawVerticalText(int x,int y,Graphics g,String s,int fontSize,int height) {
		int spacing=2,i;
		
		// Shrinks the font until the letters fit or size 7 is reached; for example 10 letters,
		// height 100 and size 12 go through 126, 117 and 108 down to size 9, at 99 pixels. Spacing
		// drops to 1 only when the shrinking passes through size 12.
		while ((s.length()-1)*(fontSize+spacing)>height && fontSize>7) {
			fontSize--;
			// tighten the spacing once the font gets small
			if (fontSize==12) spacing=1; 
		}
		
		Font f = new Font(fontName,Font.BOLD,fontSize);
		FontMetrics fm = getFontMetrics(f);
		g.setFont(f);
		
		// Find the widest character; its half width centers each character
		if (charWidth==0) {
			// This cached width comes from the first string and font drawn, and later calls reuse
			// it.
			for (int t=0;t<s.length();t++) {
				if (fm.stringWidth(""+s.charAt(t))>charWidth)
					charWidth=fm.stringWidth(""+s.charAt(t));
			}
			charWidth/=2;
		}
		
		// Half the height the letters leave unused goes above them.
		y+=(height-(s.length()-1)*(fontSize+spacing))/2;  // make it center-based
		for (i=0;i<s.length();i++) {
			g.drawString(""+s.charAt(i),x+charWidth-fm.stringWidth(""+s.charAt(i))/2,y+(i)*(fontSize+spacing));
		}
	}
	

	// Labels checker functions. Check if labels requires to be rotated at a certain size.
	//
	public boolean needsRotatedLabels(DataSet ds,int entries,int x,int size) {
		// Returns true when some label at least x pixels wide has a non-empty label within
		// ceil(width/(2x)) positions on either side.
		int u,max=0;
		boolean enoughSpace=false;
		double step=0;
		int[] label = new int[entries];
		Font f = new Font(fontName,Font.PLAIN,size);

		for (u=0;u<entries;u++) {
			if (ds.labels[u]!=null) label[u]=textWidth(ds.labels[u],f);
			else label[u]=0;
		}

		for (u=0;u<entries;u++) {
			// if large, we should check surrounding label for emptiness
			if (label[u]>=x) {
				// For example x=40 and a 100-pixel label give ceil(100/80)=2, so the neighbours
				// one and two positions away are checked.
				step=Math.ceil((double) label[u]/(x*2));
				for (int t=1;t<=(int) step;t++) {
					if ((u-t>=0 && ds.labels[u-t]!=null) && (ds.labels[u-t].length()>0)) 
						{enoughSpace=true; break;}
					if ((u+t<entries && ds.labels[u+t]!=null) && (ds.labels[u+t].length()>0)) 
						{enoughSpace=true; break;}
				}
			}
		}

		return enoughSpace;
	}
	
	/**
	 * Returns true as soon as any point's name is at least x pixels wide; unnamed points count as
	 * width 0.
	 */
	public boolean hasWideEntries(Series ds,int entries,int x,int size) {
		int u;
		boolean enoughSpace=false;
		int[] label = new int[entries];
		Font f = new Font(fontName,Font.PLAIN,size);

		for (u=0;u<entries;u++) {
			if (ds.bars[u]!=null && ds.bars[u].name!=null) label[u]=textWidth(ds.bars[u].name,f);
			else label[u]=0;
		}

		for (u=0;u<entries;u++) {
			if (label[u]>=x) {
				enoughSpace=true;
				break;
			}
		}

		return enoughSpace;
	}
	
	/**
	 * Reads the first two characters as hex digits, either case; any other character counts as 0,
	 * so "C0" gives 12*16+0=192.
	 */
	public int parseHexByte(String s) {
		int value=0;
		
		s=s.toUpperCase();
		if (s.charAt(0)>='0' && s.charAt(0)<='9') value=(s.charAt(0)-48)*16;
		else if (s.charAt(0)>='A' && s.charAt(0)<='F') value=(s.charAt(0)-65+10)*16;
		if (s.charAt(1)>='0' && s.charAt(1)<='9') value+=(s.charAt(1)-48);
		else if (s.charAt(1)>='A' && s.charAt(1)<='F') value+=(s.charAt(1)-65+10);
		return value;
	}
		
	//  Parse HTML color
	public Color parseColor(String s) {
		// Lengths other than 6 or 7 give white. With 7 characters the first one is skipped without
		// being checked.
		int r=255,g=255,b=255;
		
		s=s.toUpperCase();
		if (s.length()==6) {
			r=parseHexByte(s.substring(0,2));
			g=parseHexByte(s.substring(2,4));
			b=parseHexByte(s.substring(4));
		}
		if (s.length()==7) {
			r=parseHexByte(s.substring(1,3));
			g=parseHexByte(s.substring(3,5));
			b=parseHexByte(s.substring(5));
		}
		return new Color(r,g,b);
	}
		
	// Tell if parseable HTML color
	public boolean isHexColor(String s) {
		boolean isHex;
		int i;
		
		if (s==null) return false;
		s=s.toUpperCase();
		
		// Accepts exactly six hex digits, in either case, optionally after a leading '#'.
		isHex=(s.length()==6 || s.length()==7);
		i=0;
		if (s.length()==7) {
			if (s.charAt(i)!='#') isHex=false;
			i++;
		}
		while (i<s.length()) {
			if (s.charAt(i)!='0' && s.charAt(i)!='1' && s.charAt(i)!='2' && s.charAt(i)!='3' && s.charAt(i)!='4' && s.charAt(i)!='5' && s.charAt(i)!='6' && s.charAt(i)!='7' && s.charAt(i)!='8' && s.charAt(i)!='9' && s.charAt(i)!='A' && s.charAt(i)!='B' && s.charAt(i)!='C' && s.charAt(i)!='D' && s.charAt(i)!='E' && s.charAt(i)!='F') isHex=false;
			i++;
		}
		return isHex;
	}
	
	// Splits source at each occurrence of c, into at most 25 parts
	public static String[] split(String source,String c) {
	  // The source must contain c, or the first substring call throws. Once 24 parts are stored,
	  // the remaining text goes whole into the last slot, and unused slots stay null.
	  String[] store = new String[25];
	  
	  String left, original;
	  int i = 0, stat, size;
	  size = 0;
	  
	  i=0; 
	  original = source;
	  stat = original.indexOf(c,0);
	  do {
		left = original.substring(i,stat);
		store[size++] = left; 
		i = stat + c.length();
		stat = original.indexOf(c,i);
	  } while ((stat != -1) && (i < original.length()) && (size < store.length-1));
	  store[size] = original.substring(i);
		  
	  return store;
	}
	
	public void drawTitle(Graphics g,Legend subject) {
		// The baseline at fontSize+10 falls inside the fontSize+14 strip that init keeps above the
		// chart.
		Font f = new Font(fontName,Font.BOLD,subject.fontSize+4);
		g.setFont(f);
		g.setColor(subject.textColor);
		
		if (subject.title!=null)
			g.drawString(subject.title,centerX(subject.title,f,subject.width),subject.fontSize+10);
	}
	
	public URL resolveUrl(String url,URL applet) {
		try {
			URL resolved;
			// An absolute URL is returned as it is; otherwise url is resolved against the
			// directory of the base URL.
			resolved=new URL(url);
			return resolved;
		} catch (Exception e) {}
		try {
			// If we can't create a raw URL, then resolve against the given base URL
			String documentUrl,documentPath;
			URL resolved;
			documentUrl=applet.toString();
			// Keeps the base text up to the last '/' of its path; for a file part of /a/b.html
			// that is everything up to and including the slash after a. Returns null if this also
			// fails.
			documentPath=documentUrl.substring(0,documentUrl.lastIndexOf(applet.getFile())+applet.getPath().lastIndexOf('/')+1);
			resolved=new URL(documentPath+url);
			return resolved;
		} catch(Exception e) {}
		
		return null;
	}

	// Render a string into an image with the given font and colors, then rotate it
	public Image createTextImage(String text,Font f,boolean column,Color fg,Color bg) {
		int width,height,stringBase;
		FontMetrics fm;
		Image image;
		Graphics g;
		
		fm = getFontMetrics(f);
		// The text is drawn black on white into a box 5 pixels wider than the string, then
		// recolored and turned a quarter by rotateImage.
		width= fm.stringWidth(text)+5;
		height=fm.getHeight();
		stringBase=fm.getAscent();
		if (width>1 && height>1) {
			image=createImage(width,height);
		} else return null;

		// createImage can return null while the component is not displayable, so a temporary Frame
		// with a peer supplies the image.
		if (image==null) {
			Frame temp=new Frame();
			
			temp.addNotify();
			image = temp.createImage(width,height);
			temp.dispose();
		}
		if (image==null) return null;

		g=image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,width,height);
		g.setColor(Color.black);
		g.setFont(f);
		g.drawString(text,1,stringBase);
		g.dispose();
		
		image=rotateImage(image,width,height,column,fg,bg);
		
		return image;
	}
	
	public Image rotateImage(Image img,int width,int height,boolean column,Color fg,Color bg) {
		int i,j,base;
		int[] t = new int[width*height];
		int[] d = new int[height*width];
		
		try {
			PixelGrabber grabber = new PixelGrabber(img,0,0,width,height,t,0,width);
			grabber.grabPixels();
		} catch (Exception e) {e.printStackTrace();}
		
		// Any pixel equal to the top-left pixel counts as background and becomes bg; every other
		// pixel becomes fg.
		base=t[0];
		
		int bg_rgb=bg.getRGB();
		int fg_rgb=fg.getRGB();
		if (column) {
			// Column mode turns the image a quarter clockwise, so text reads downward; the other
			// mode turns it counterclockwise, so text reads upward. The result is height wide and
			// width tall.
			for (i=0;i<height;i++)
			  	for (j=0;j<width;j++)
			  		d[(height-1-i)+(j*height)]= (t[j+(i*width)]==base) ? bg_rgb:fg_rgb;
		} else {			
			for (i=0;i<height;i++)
			  	for (j=0;j<width;j++)
			  		d[i+((width-1-j)*height)]= (t[j+(i*width)]==base) ? bg_rgb:fg_rgb;
		}
		
		return createImage(new MemoryImageSource(height,width,d,0,height));
	}
	
	public void drawThickLine(Graphics g,int x,int y,int x2,int y2,int thickness,Color fill) {
		
		g.setColor(fill);
		if (thickness==1)
			 g.drawLine(x,y,x2,y2);
		else {
			// Shifts both ends by half the thickness at right angles to the line and fills the
			// four corners.
			int xdiff = x2-x;
		    int ydiff = y2-y;
		    double length = Math.sqrt(xdiff*xdiff+ydiff*ydiff);
		    double scaleFactor = thickness/(2*length);
		    double dx = -scaleFactor * ydiff;
		    double dy = scaleFactor * xdiff;

		    // Rounds the offsets away from zero; for example a horizontal line of length 10 and
		    // thickness 4 gives dy=2, so the corners lie 2 pixels above and below.
		    double dx2 = dx+(dx>0?0.5:-0.5);
		    double dy2 = dy+(dy>0?0.5:-0.5);
		    int thickdx = (int) dx2;
		    int thickdy = (int) dy2;

		    int[] xPt = new int[4];
		    int[] yPt = new int[4];
		    xPt[0] = x+thickdx; yPt[0] = y+thickdy;
		    xPt[1] = x-thickdx; yPt[1] = y-thickdy;
		    xPt[2] = x2-thickdx; yPt[2] = y2-thickdy;
		    xPt[3] = x2+thickdx; yPt[3] = y2+thickdy;
			
		    g.fillPolygon(xPt,yPt,4);
		}
	} 
	
	// Decodes string constants stored XOR-obfuscated
	private static String xorDecode(String str)
    {
    	// XORs each character with one of five fixed values picked by its position mod 5, so
    	// applying it twice gives back the input.
    	char[] chars = str.toCharArray();
    	for(int i=0, l=chars.length; i<l; i++)
    	{
    		switch(i % 5)
    		{
    		case 0:  chars[i] ^= 38;  break;
    		case 1:  chars[i] ^= 95;  break;
    		case 2:  chars[i] ^= 83;  break;
    		case 3:  chars[i] ^= 35;  break;
    		default: chars[i] ^= 10;  break;
    		}
    	}
    	return new String(chars);
    }
}
