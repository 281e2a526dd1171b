package app.chart;

import static app.chart.Charts.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class AxisChartTest {
	private static final int LINE=0x0000c0;

	@Test
	public void scaleLabelsTakeThePrefixBeforeAndTheSuffixAfter() throws Exception {
		ChartApplet a=Charts.start("chart=AxisChart","values=10,20","prefix=$","suffix=%");
		java.lang.reflect.Field top=AxisChart.class.getDeclaredField("labelTop");
		top.setAccessible(true);
		// labelTop is private and is read by reflection. The $ must come before the number and the
		// % after it.
		assertTrue(((String) top.get(a.chart)).matches("\\$[0-9.,]+%"));
	}

	@Test
	public void bridgeJoinsVisiblePointsOnly() {
		// 10 and 30 are joined across the missing middle point
		ChartApplet a=Charts.start("chart=AxisChart","values=10,,30","bridge=true");
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		assertTrue(Charts.near(img,(centreX(bars[0])+centreX(bars[2]))/2,(centreY(bars[0])+centreY(bars[2]))/2,LINE));

		// two missing leading points: nothing is drawn towards the first visible one
		a=Charts.start("chart=AxisChart","values=,,30,20","bridge=true");
		img=Charts.paint(a);
		bars=a.chart.series.bars;
		// The point spacing and the plot origin come from a visible point, because its centre lies
		// yPos below the origin.
		int step=centreX(bars[3])-centreX(bars[2]),originY=centreY(bars[2])-bars[2].yPos;
		// Where the hidden first point would sit: two steps left, at its yPos of -1.
		int x0=centreX(bars[2])-2*step,y0=originY+bars[0].yPos;
		// three quarters of the way from the hidden first point to the first visible one
		assertFalse(Charts.near(img,x0+3*step/2,y0+3*(centreY(bars[2])-y0)/4,LINE));
	}
}
