/*
 * Checks that an all-negative grouped bar chart draws no text in its leftmost 3 px columns.
 */
package app.chart;

import static app.chart.Charts.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BarChart3Test {
	@Test
	public void allNegativeScaleLabelsFitLeftOfThePlot() {
		assertFalse(dark(Charts.paint(Charts.start("chart=BarChart3","values=-100,-400;-50,-200")),0,3,0,350));
	}
}
