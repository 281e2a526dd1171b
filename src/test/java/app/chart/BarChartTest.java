package app.chart;

import static app.chart.Charts.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class BarChartTest {
	private static final int YELLOW=0xffff00,GRAY=0x808080;

	@Test
	public void hangingBarHighlightCoversTheBarAndKeepsTheAxis() {
		// twenty narrow slots, so paint draws them with the thin inset
		ChartApplet a=Charts.start("chart=BarChart","values=-1,-2,-3,-4,-5,-6,-7,-8,-9,-10,-1,-2,-3,-4,-5,-6,-7,-8,-9,-10","colors=ff0000","thick=true");
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		// The deepest bar of the first ten is highlighted. Its inner edge must turn yellow.
		a.chart.paintCallout(img.getGraphics(),bars[9]);
		assertEquals(YELLOW,rgb(img,bars[9].hitRight-2,centreY(bars[9])));
		// the doubled front axis runs 20 and 21 px below the top, as paint draws it
		assertEquals(GRAY,rgb(img,centreX(bars[5]),21));
		// One pixel above the axis, the red bar shows through and is not covered by the highlight.
		assertEquals(0xff0000,rgb(img,centreX(bars[5]),19));
	}
}
