/*
 * Tests StackedAreaChart hit testing around a hidden first point, and label staggering shared with
 * AxisChart2.
 */
package app.chart;

import static app.chart.Charts.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StackedAreaChartTest {
	@Test
	public void hiddenFirstPointIsNeverHit() {
		ChartApplet a=Charts.start("chart=StackedAreaChart","values=,20;5,10");
		Charts.paint(a);
		// Every pixel of the applet is probed, and no hit may return a hidden point.
		for (int x=1;x<500;x++)
			for (int y=1;y<350;y++) {
				DataPoint p=a.chart.calloutAt(x,y);
				assertFalse(p!=null && p.hidden);
			}
	}

	@Test
	public void staggeredRowsAlternateOverShownLabelsOnly() {
		assertShownLabelsAlternateRows("StackedAreaChart");
	}
}
