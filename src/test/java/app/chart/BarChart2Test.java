/*
 * Tests the horizontal bar chart BarChart2: the barwidth cap on row thickness, and how values map
 * to bar lengths on mixed and all-negative scales.
 */
package app.chart;

import static org.junit.Assert.*;

import org.junit.Test;

public class BarChart2Test {
	private static final String TEN="values=1,2,3,4,5,6,7,8,9,10";

	@Test
	public void barWidthCapsOnlyRowsTallerThanIt() {
		// 330 px for ten rows: capped to 12 px bars
		ChartApplet a=Charts.start("chart=BarChart2",TEN,"barwidth=12");
		Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		// The 12 px cap is read back as the height of the first row's hit box.
		assertEquals(12,bars[0].hitBottom-bars[0].hitTop);
		// 100 px for ten rows: the rows stay within the plot
		a=Charts.start(300,120,"chart=BarChart2",TEN,"barwidth=12");
		Charts.paint(a);
		bars=a.chart.series.bars;
		assertTrue(bars[9].hitBottom<=120);
	}

	@Test
	public void onlyAllNegativeScalesPlotMagnitudes() {
		DataPoint[] bars=Charts.start("chart=BarChart2","values=-30,50","min=-50","max=50").chart.series.bars;
		assertEquals(bars[1].pixelHeight/5,bars[0].pixelHeight,1);
		// On an all-negative scale, -30 is half of -60 within 1 px, and the lengths stay positive.
		bars=Charts.start("chart=BarChart2","values=-30,-60").chart.series.bars;
		assertEquals(bars[1].pixelHeight/2,bars[0].pixelHeight,1);
		assertTrue(bars[0].pixelHeight>0);
	}
}
