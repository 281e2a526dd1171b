package app.chart;

import java.applet.AppletContext;
import java.applet.AppletStub;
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
		for (String p : params) map.put(p.substring(0,p.indexOf('=')),p.substring(p.indexOf('=')+1));
		ChartApplet applet=new ChartApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {return true;}
			public URL getDocumentBase() {return null;}
			public URL getCodeBase() {return null;}
			public String getParameter(String name) {return map.get(name);}
			public AppletContext getAppletContext() {return null;}
			public void appletResize(int w,int h) {}
		});
		applet.setSize(width,height);
		applet.init();
		return applet;
	}

	static BufferedImage paint(ChartApplet applet) {
		BufferedImage image=new BufferedImage(applet.getWidth(),applet.getHeight(),BufferedImage.TYPE_INT_RGB);
		applet.paint(image.getGraphics());
		return image;
	}

	/** The lowest row of text-coloured pixels within 3 px of x, or -1. */
	static int lowestText(BufferedImage image,int x) {
		for (int y=image.getHeight()-1;y>=0;y--)
			for (int dx=-3;dx<=3;dx++) if ((image.getRGB(x+dx,y)&0xffffff)==0) return y;
		return -1;
	}

	/** Whether a pixel of the colour lies within 1 px of (x,y). */
	static boolean near(BufferedImage image,int x,int y,int rgb) {
		for (int dx=-1;dx<=1;dx++)
			for (int dy=-1;dy<=1;dy++) if ((image.getRGB(x+dx,y+dy)&0xffffff)==rgb) return true;
		return false;
	}

	/** A chart's own helper applet, for charts fed directly. */
	static ChartApplet helpers() {
		return new ChartApplet();
	}
}
