package app.chart;

import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Starts a ChartApplet as the applet host does: parameters through an AppletStub, a size, init. */
class Charts {
	static ChartApplet start(String... params) {
		return start(500,350,params);
	}

	static ChartApplet start(int width,int height,String... params) {
		final Map<String,String> map=new HashMap<>();
		// The split is at the first '=', so a value may contain further '='. A parameter with no
		// '=' throws.
		for (String p : params) map.put(p.substring(0,p.indexOf('=')),p.substring(p.indexOf('=')+1));
		ChartApplet applet=new ChartApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {return true;}
			// Both bases are null, so no relative address can be resolved against them.
			public URL getDocumentBase() {return null;}
			public URL getCodeBase() {return null;}
			public String getParameter(String name) {return map.get(name);}
			public AppletContext getAppletContext() {return null;}
			public void appletResize(int w,int h) {}
		});
		// The size is set before init, so init sees the final size.
		applet.setSize(width,height);
		applet.init();
		return applet;
	}

	static BufferedImage paint(ChartApplet applet) {
		// A new image is all black, which dark would count as text. Only pixels that paint covers
		// are non-black.
		BufferedImage image=new BufferedImage(applet.getWidth(),applet.getHeight(),BufferedImage.TYPE_INT_RGB);
		applet.paint(image.getGraphics());
		return image;
	}

	/** The lowest row of text-coloured pixels within 3 px of x, or -1. */
	static int lowestText(BufferedImage image,int x) {
		for (int y=image.getHeight()-1;y>=0;y--)
			for (int dx=-3;dx<=3;dx++) if (rgb(image,x+dx,y)==0) return y;
		return -1;
	}

	/** Whether a pixel of the colour lies within 1 px of (x,y). */
	static boolean near(BufferedImage image,int x,int y,int rgb) {
		for (int dx=-1;dx<=1;dx++)
			for (int dy=-1;dy<=1;dy++) if (rgb(image,x+dx,y+dy)==rgb) return true;
		return false;
	}

	/** A chart's own helper applet, for charts fed directly. */
	static ChartApplet helpers() {
		return new ChartApplet();
	}

	// every second label is shown (labelstep 2) and the middle one is empty: B drops to the lower row
	static void assertShownLabelsAlternateRows(String chart) {
		ChartApplet a=start("chart="+chart,"values=1,2,3,4,5","labels=A,x,,x,B","labelstep=2","stagger=true");
		BufferedImage img=paint(a);
		DataPoint[] bars=series(a,0).bars;
		assertTrue(lowestText(img,centreX(bars[4]))>lowestText(img,centreX(bars[0]))+10);
	}

	static DataPoint hover(ChartApplet a,DataPoint p) {
		return hover(a,centreX(p),centreY(p));
	}

	static DataPoint hover(ChartApplet a,int x,int y) {
		// A mouse move makes the applet hit test and set chart.callout.
		a.dispatchEvent(new MouseEvent(a,MouseEvent.MOUSE_MOVED,0,0,x,y,0,false));
		return a.chart.callout;
	}

	static Series series(ChartApplet a,int s) {
		// Every series, in order, is held in labels2.values.
		return (Series) a.chart.labels2.values.elementAt(s);
	}

	static int rgb(BufferedImage img,int x,int y) {
		// The alpha byte is masked off, so results compare with plain 0xRRGGBB values.
		return img.getRGB(x,y)&0xffffff;
	}

	// whether the area holds a pixel of the text colour
	static boolean dark(BufferedImage img,int x1,int x2,int y1,int y2) {
		for (int x=x1;x<x2;x++) for (int y=y1;y<y2;y++) if (rgb(img,x,y)==0) return true;
		return false;
	}

	static int centreX(DataPoint p) {return (p.hitLeft+p.hitRight)/2;}
	static int centreY(DataPoint p) {return (p.hitTop+p.hitBottom)/2;}
	static int width(DataPoint p) {return p.hitRight-p.hitLeft;}
	static int height(DataPoint p) {return p.hitBottom-p.hitTop;}
}
