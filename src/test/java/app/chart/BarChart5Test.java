/*
 * Tests BarChart5's divider before a missing bar and the margin for its all-negative scale labels.
 */
package app.chart;

import static app.chart.Charts.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class BarChart5Test {
	@Test
	public void dividerStandsBeforeAMissingBar() {
		ChartApplet a=Charts.start("chart=BarChart5","values=10,20,,40");
		BufferedImage img=Charts.paint(a);
		DataPoint[] bars=a.chart.series.bars;
		// 2 px right of the second bar, level with the fourth, the pixel must be the gray divider.
		assertEquals(0x808080,rgb(img,bars[1].hitRight+2,bars[3].hitTop+10));
	}

	@Test
	public void allNegativeScaleLabelsFitLeftOfThePlot() {
		assertFalse(dark(Charts.paint(Charts.start("chart=BarChart5","values=-100,-400")),0,3,0,350));
	}
}
