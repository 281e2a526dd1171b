package app.chart;

import static org.junit.Assert.*;

import org.junit.Test;

public class BarChart3Test {
	@Test
	public void allNegativeScaleLabelsFitLeftOfThePlot() {
		assertFalse(ChartAppletTest.dark(Charts.paint(Charts.start("chart=BarChart3","values=-100,-400;-50,-200")),0,3,0,350));
	}
}
