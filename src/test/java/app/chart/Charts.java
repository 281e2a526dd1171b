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

	/** A chart's own helper applet, for charts fed directly. */
	static ChartApplet helpers() {
		return new ChartApplet();
	}
}
