/*
 * Tests ChartApplet helpers and chart layout rules directly, without painting: tick computation,
 * hex colours, URL resolution, pie angles and BarChart heights, feeding charts through
 * acceptSeries with hand-built series.
 */
package app.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.Test;

public class ChartRulesTest {
	private final ChartApplet applet=Charts.helpers();

	@Test
	public void linearTicksRoundTheStepUpToTheDecimals() {
		assertArrayEquals(new double[] {0,10,20,30,40,0},applet.computeTicks(5,0,40,false,0),1e-9);
		// With one decimal on 0..1 the step becomes 0.3, so the last tick, 1.2, lies past the
		// maximum.
		assertArrayEquals(new double[] {0,0.3,0.6,0.9,1.2,1},applet.computeTicks(5,0,1,false,1),1e-9);
	}

	@Test
	public void niceTicksRoundToAPowerOfTen() {
		assertArrayEquals(new double[] {0,10,20,30,40,0},applet.computeTicks(5,0,37,true,0),1e-9);
		assertArrayEquals(new double[] {0,0.1,0.2,0.3,0.4,2},applet.computeTicks(5,0,0.37,true,0),1e-9);
		// large steps grow by 1.2 until they pass the raw step
		assertArrayEquals(new double[] {0,300,600,900,1200,0},applet.computeTicks(5,0,1000,true,0),1e-9);
	}

	@Test
	public void hexColorsNeedSixDigitsAndAnOptionalHash() {
		assertTrue(applet.isHexColor("#FF00aa"));
		assertTrue(applet.isHexColor("ff00aa"));
		// Five digits, a non-hex digit, or a leading character other than # are each rejected.
		assertFalse(applet.isHexColor("ff00a"));
		assertFalse(applet.isHexColor("#ff00ag"));
		assertFalse(applet.isHexColor("xff00aa"));
		assertFalse(applet.isHexColor(null));
		assertEquals(new Color(255,128,0),applet.parseColor("#FF8000"));
		assertEquals(new Color(10,11,12),applet.parseColor("0a0B0c"));
	}

	@Test
	public void pieSlicesChainAndCloseTheCircle() {
		PieChart pie=new PieChart(0,0,300,200,Color.white,Color.black,12);
		// Seven equal values: each slice is 360/7 = 51.4 degrees, kept as 51.
		Series s=series(1,1,1,1,1,1,1);
		pie.acceptSeries(7,s,"","");
		assertEquals(0,s.bars[0].startAngle);
		assertEquals(51,s.bars[0].endAngle);
		for (int i=1;i<7;i++) assertEquals(s.bars[i-1].endAngle,s.bars[i].startAngle);
		// seven rounded 51 degree slices end at 357; the last one closes the circle
		assertEquals(360,s.bars[6].endAngle);
	}

	@Test
	public void barChartScalesEachSignLayout() {
		// all positive: bars grow from the floor over the 150 px plot
		assertArrayEquals(new int[] {150,75},heights(40,20));
		// mixed signs: a symmetric scale, each half 75 px
		assertArrayEquals(new int[] {-37,75},heights(-20,40));
		// all negative: bars hang from the top
		assertArrayEquals(new int[] {-75,-150},heights(-20,-40));
		// an empty series lays out no bars
		assertArrayEquals(new int[0],heights());
	}

	@Test
	public void relativeUrlsResolveAgainstTheBasesFolder() throws Exception {
		// A relative name replaces the last path segment of the base and keeps its folder.
		java.net.URL base=new java.net.URL("http://example.com/charts/page.html");
		assertEquals("http://example.com/charts/data.txt",applet.resolveUrl("data.txt",base).toString());
		assertEquals("http://example.com/data.txt",applet.resolveUrl("data.txt",new java.net.URL("http://example.com/")).toString());
	}

	/**
	 * Lays the values out on a 400 x 200 BarChart and returns each bar's pixelHeight, in order.
	 */
	private int[] heights(double... values) {
		BarChart chart=new BarChart(0,0,400,200,Color.white,Color.black,12);
		// The helper applet is attached before acceptSeries, whose computed heights are then read
		// from the bars.
		chart.applet=applet;
		Series s=series(values);
		chart.acceptSeries(values.length,s,"","");
		int[] h=new int[values.length];
		for (int i=0;i<h.length;i++) h[i]=s.bars[i].pixelHeight;
		return h;
	}

	/**
	 * Builds a series whose points carry only a value, as acceptSeries receives them in these
	 * tests.
	 */
	static Series series(double... values) {
		Series s=new Series(values.length);
		for (int i=0;i<values.length;i++) {
			s.bars[i]=new DataPoint();
			s.bars[i].value=values[i];
		}
		return s;
	}
}
