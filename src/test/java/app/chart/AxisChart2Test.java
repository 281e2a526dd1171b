/*
 * Tests the multi-series line chart AxisChart2: hovering hits any series, a missing value gaps the
 * line unless bridge=true, and staggered labels alternate rows.
 */
package app.chart;

import static app.chart.Charts.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class AxisChart2Test {
	private static final int RED=0xff0000;

	@Test
	public void hoverFindsAPointOfAnySeries() {
		ChartApplet a=Charts.start("chart=AxisChart2","values=10,20,30;30,20,10");
		Charts.paint(a);
		DataPoint falling=series(a,1).bars[2];
		assertSame(falling,hover(a,falling));
	}

	@Test
	public void missingPointBreaksTheLineUnlessBridged() {
		ChartApplet a=Charts.start("chart=AxisChart2","values=10,,30","colors=ff0000");
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=series(a,0).bars;
		// A point 10 px right of the midpoint of the first and third centres, on their joining
		// line: centres at x 100 and 300 give x=210, 55% of the way across.
		int x=(centreX(bars[0])+centreX(bars[2]))/2+10,y=centreY(bars[0])+(centreY(bars[2])-centreY(bars[0]))*(x-centreX(bars[0]))/(centreX(bars[2])-centreX(bars[0]));
		assertFalse(Charts.near(img,x,y,RED));

		a=Charts.start("chart=AxisChart2","values=10,,30","colors=ff0000","bridge=true");
		img=Charts.paint(a);
		assertTrue(Charts.near(img,x,y,RED));
	}

	@Test
	public void staggeredRowsAlternateOverShownLabelsOnly() {
		assertShownLabelsAlternateRows("AxisChart2");
	}
}
