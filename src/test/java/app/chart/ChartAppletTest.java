/*
 * Tests the chart types end to end: each is started with parameters through Charts, painted to an
 * image, then checked by pixel colour at hit-box centres, by hit-box geometry, and by hover, which
 * dispatches a mouse move and reads the chart's callout. Further tests cover the legend grid,
 * titles and captions, fixed scales, missing points, rejected colours and rotated labels.
 */
package app.chart;

import static app.chart.Charts.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ChartAppletTest {
	/**
	 * Colours are written as 0xRRGGBB and compared with rgb, which drops the alpha byte.
	 */
	private static final int RED=0xff0000,BLUE=0x0000ff,DEFAULT_BAR=0x0000c0,WHITE=0xffffff,GREEN=0x00ff00;

	@Test
	public void pieSlicesFollowTheValues() {
		ChartApplet a=Charts.start("chart=PieChart","values=1,3","colors=ff0000,0000ff");
		DataPoint[] bars=a.chart.series.bars;
		// Values 1 and 3 make a quarter and three quarters of the circle, so the first slice ends
		// at 90 degrees.
		assertEquals(90,bars[0].endAngle);
		assertEquals(360,bars[1].endAngle);
		BufferedImage img=Charts.paint(a);
		// the ellipse is 490 x 305 around (245,152): the first quarter is red, the rest blue
		assertEquals(RED,rgb(img,345,92));
		assertEquals(BLUE,rgb(img,145,182));
		assertSame(bars[0],hover(a,345,92));
		assertSame(bars[1],hover(a,145,182));
	}

	@Test
	public void barChartDrawsEachBarInItsColour() {
		assertBarsInColour(Charts.start("chart=BarChart","values=10,20","colors=ff0000,0000ff"));
	}

	@Test
	public void horizontalBarsGrowWithTheirValues() {
		ChartApplet a=Charts.start("chart=BarChart2","values=10,20","colors=ff0000,0000ff");
		assertBarsInColour(a);
		DataPoint[] bars=a.chart.series.bars;
		// Horizontal bars: 20 draws about twice as wide as 10, within 2 px.
		assertEquals(2*width(bars[0]),width(bars[1]),2);
	}

	@Test
	public void flatBarsGrowWithTheirValues() {
		ChartApplet a=Charts.start("chart=BarChart5","values=10,20","colors=ff0000,0000ff");
		assertBarsInColour(a);
		DataPoint[] bars=a.chart.series.bars;
		assertEquals(2*bars[0].pixelHeight,bars[1].pixelHeight,1);
	}

	@Test
	public void lineChartPlotsEachPointAtItsValue() {
		ChartApplet a=Charts.start("chart=AxisChart","values=10,30,20","colors=ff0000","markers=true");
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		// yPos shrinks as the value grows: 30 has the smallest and 10 the largest.
		assertTrue(bars[1].yPos<bars[2].yPos && bars[2].yPos<bars[0].yPos);
		assertEquals(RED,rgb(img,centreX(bars[1]),centreY(bars[1])));
		assertSame(bars[1],hover(a,bars[1]));
		// a single point is plotted at the origin
		a=Charts.start("chart=AxisChart","values=10","colors=ff0000","markers=true");
		img=Charts.paint(a);
		DataPoint only=a.chart.series.bars[0];
		assertEquals(RED,rgb(img,centreX(only),centreY(only)));
	}

	@Test
	public void groupedBarsTakeTheirSeriesColour() {
		ChartApplet a=Charts.start("chart=BarChart3","values=10,20;30,40","colors=ff0000,0000ff");
		BufferedImage img=Charts.paint(a);
		DataPoint red=series(a,0).bars[1],blue=series(a,1).bars[1];
		assertEquals(RED,rgb(img,centreX(red),centreY(red)));
		assertEquals(BLUE,rgb(img,centreX(blue),centreY(blue)));
		// Series two's second value, 40, is twice series one's 20, so its bar is twice as tall
		// within 1 px.
		assertEquals(2*height(red),height(blue),1);
		assertSame(blue,hover(a,blue));
	}

	@Test
	public void stackedBarsPileTheSeries() {
		ChartApplet a=Charts.start("chart=BarChart4","values=10,20;30,40","colors=ff0000,0000ff");
		BufferedImage img=Charts.paint(a);
		DataPoint lower=series(a,0).bars[1],upper=series(a,1).bars[1];
		// The upper series starts exactly where the lower one ends.
		assertEquals(lower.hitTop,upper.hitBottom);
		assertEquals(RED,rgb(img,centreX(lower),centreY(lower)));
		assertEquals(BLUE,rgb(img,centreX(upper),centreY(upper)));
		assertSame(upper,hover(a,upper));
	}

	@Test
	public void severalLinesPlotEachSeries() {
		ChartApplet a=Charts.start("chart=AxisChart2","values=10,20,30;30,20,10","colors=ff0000,0000ff","markers=true");
		BufferedImage img=Charts.paint(a);
		DataPoint rising=series(a,0).bars[2],falling=series(a,1).bars[2];
		// At the third point the rising series, 30, lies above the falling one, 10, so its hit box
		// starts higher.
		assertTrue(rising.hitTop<falling.hitTop);
		assertEquals(RED,rgb(img,centreX(rising),centreY(rising)));
		// a single item is refused: the applet stays blank
		img=Charts.paint(Charts.start("chart=AxisChart2","values=10;30","colors=ff0000","legend=1"));
		// No text-coloured pixel anywhere in the 500 x 350 applet, so not even the requested
		// legend is drawn.
		assertFalse(dark(img,0,500,0,350));
	}

	@Test
	public void stackedAreasPileTheSeries() {
		ChartApplet a=Charts.start("chart=StackedAreaChart","values=10,20;30,40","colors=ff0000,0000ff");
		BufferedImage img=Charts.paint(a);
		DataPoint lower=series(a,0).bars[1],upper=series(a,1).bars[1];
		// the upper band's top edge is 60 units up, the lower one's 20
		assertEquals(RED,rgb(img,centreX(lower)-5,lower.hitBottom+5));
		assertEquals(BLUE,rgb(img,centreX(upper)-5,upper.hitBottom+5));
		// The upper band's top edge is higher, since it stacks on the lower band.
		assertTrue(upper.hitTop<lower.hitTop);
		assertSame(upper,hover(a,upper));
	}

	@Test
	public void legendGridShowsEachEntryInItsColour() {
		ChartApplet a=Charts.start("chart=BarChart","values=1,2,3","labels=A,B,C","colors=ff0000,0000ff","legend=2");
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		// two columns, two rows: C starts the second column's first row
		assertEquals(bars[0].x,bars[1].x);
		assertEquals(bars[0].y,bars[2].y);
		// The legend sits within the bottom legendHeight rows of the chart, with C in a column
		// right of A.
		assertTrue(bars[2].x>bars[0].x && bars[0].y>a.chart.height-a.legendHeight);
		assertEquals(RED,rgb(img,bars[2].x+5,bars[2].y+5));
		assertEquals(BLUE,rgb(img,bars[1].x+5,bars[1].y+5));

		a=Charts.start("chart=BarChart4","values=1,2;3,4","names=N,S","colors=ff0000,0000ff","legend=2");
		img=Charts.paint(a);
		// The top of the legend area plus 6 px, where the swatches of its first row are probed.
		int y=a.chart.height-a.legendHeight+6;
		assertEquals(RED,rgb(img,16,y+5));
		// Series names N and S fill the legend: the first column's swatch at x 16 is red, and the
		// second's, 240 px further right, is blue.
		assertEquals(BLUE,rgb(img,10+240+6,y+5));
	}

	@Test
	public void titleTakesTheTopLineAndCaptionsAreDrawn() {
		ChartApplet plain=Charts.start("chart=BarChart","values=10,20");
		ChartApplet titled=Charts.start("chart=BarChart","values=10,20","title=Sales","caption=Month","sidetitle=Units");
		BufferedImage img=Charts.paint(titled);
		Charts.paint(plain);
		assertTrue(dark(img,0,500,0,26));
		// the caption under the plot and the side title left of the scale
		assertTrue(dark(img,150,350,titled.chart.height-20,titled.chart.height));
		assertTrue(dark(img,0,12,100,200));
		// A title pushes the plot down, so the first bar's hit box starts lower than in the plain
		// chart.
		assertTrue(titled.chart.series.bars[0].hitTop>plain.chart.series.bars[0].hitTop);
	}

	@Test
	public void fixedScaleMapsValuesOntoMinToMax() {
		DataPoint[] free=Charts.start("chart=BarChart","values=50,200").chart.series.bars;
		DataPoint[] fixed=Charts.start("chart=BarChart","values=50,200","min=0","max=100").chart.series.bars;
		// A free scale keeps the ratio: 50 is a quarter of 200.
		assertEquals(free[1].pixelHeight/4,free[0].pixelHeight);
		// 200 is clipped to the top of the 0..100 scale
		assertEquals(fixed[1].pixelHeight/2,fixed[0].pixelHeight);
	}

	@Test
	public void missingPointIsNeitherDrawnNorHit() {
		ChartApplet a=Charts.start("chart=BarChart5","values=10,,30","colors=ff0000");
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		assertTrue(bars[1].hidden);
		// A point midway between the first and third bars, 5 px above the third's bottom, where
		// the missing bar would stand.
		int x=(bars[0].hitRight+bars[2].hitLeft)/2;
		assertEquals(WHITE,rgb(img,x,bars[2].hitBottom-5));
		assertNull(hover(a,x,bars[2].hitBottom-5));
	}

	@Test
	public void rejectedColourKeepsItsDefault() {
		// #12345G has a non-hex digit and red is a name rather than six hex digits, so both are
		// rejected.
		ChartApplet a=Charts.start("chart=BarChart","values=10","background=#12345G","colors=red");
		BufferedImage img=Charts.paint(a);
		DataPoint bar=a.chart.series.bars[0];
		// The background stays white and the bar keeps the default 0x0000c0.
		assertEquals(WHITE,rgb(img,2,2));
		assertEquals(DEFAULT_BAR,rgb(img,centreX(bar),centreY(bar)));
	}

	@Test
	public void rotatedLabelsAndCaptionEndInsideTheApplet() {
		// Every axis-based chart type is painted twice, without and with a caption, on an image
		// taller than the applet.
		for (String chart : new String[] {"BarChart","BarChart5","AxisChart","BarChart3","BarChart4","AxisChart2","StackedAreaChart"}) {
			String[] params={"chart="+chart,"values=12,30,8,45;5,10,15,20","labels=January,February,March,April","rotatelabels=true","caption="};
			BufferedImage bare=paintTaller(Charts.start(params));
			params[4]="caption=Month";
			BufferedImage img=paintTaller(Charts.start(params));
			boolean caption=false;
			for (int y=0;y<img.getHeight();y++)
				for (int x=0;x<500;x++) {
					// Rows from 350 down lie outside the applet, so rotated labels or a caption
					// reaching there would overwrite the green.
					if (y>=350) assertEquals(chart,GREEN,rgb(img,x,y));
					else caption|=rgb(img,x,y)!=rgb(bare,x,y);
				}
			// Some pixel must differ from the captionless painting, showing the caption is drawn
			// inside the applet.
			assertTrue(chart,caption);
		}
	}

	// painted on an image 200 px taller than the applet, green where the applet draws nothing
	private static BufferedImage paintTaller(ChartApplet a) {
		BufferedImage img=new BufferedImage(500,550,BufferedImage.TYPE_INT_RGB);
		Graphics g=img.getGraphics();
		g.setColor(new Color(GREEN));
		g.fillRect(0,0,500,550);
		// The image's Graphics clips only to its 550 rows, so anything drawn below 350 shows up.
		a.paint(g);
		return img;
	}

	/**
	 * Shared by the bar chart tests: colours are sampled at hit-box centres, so the hit boxes must
	 * cover the drawn bars.
	 */
	private static void assertBarsInColour(ChartApplet a) {
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		assertEquals(RED,rgb(img,centreX(bars[0]),centreY(bars[0])));
		assertEquals(BLUE,rgb(img,centreX(bars[1]),centreY(bars[1])));
		assertSame(bars[1],hover(a,bars[1]));
	}
}
