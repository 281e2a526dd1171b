/*
 * Lays out and paints a pseudo-3D bar chart for one series, using fields and helpers inherited
 * from Legend. The constructor fixes the frame from the component's bounds. acceptSeries must then
 * run before any painting: it picks the scale, builds the five scale labels, sizes the bar slots
 * and stores a pixel height on each bar. paint draws the box, grid, labels and bars, and on its
 * first call records each bar's hit box; calloutAt searches those boxes and paintCallout redraws
 * the bars with one highlighted. The signs of the data choose one of three layouts: bars standing
 * on the floor, bars above and below a middle zero line, or bars hanging from the top.
 */
package app.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

/**
 * The back wall of the box is the rectangle at (plotX, plotY), sized plotWidth by plotHeight. The
 * floor and the left wall are drawn margin pixels left of it and margin pixels below it, which
 * gives the oblique depth.
 */
public class BarChart extends Legend {
	/**
	 * Left x of the back wall. It starts 20 + margin right of the component, and acceptSeries
	 * moves it further right for a side title and for the scale labels.
	 */
	private int	plotX		= 0;
	/**
	 * Top y of the back wall, which is also the component's own y.
	 */
	private int	plotY		= 0;
	/**
	 * The component's own x, kept so the side title can sit at its left edge after plotX has
	 * moved.
	 */
	private int	originX		= 0;

	/**
	 * Gap on each side of a bar inside its slot. paint lowers it to 1 for slots under 25 px, and
	 * the lowered value stays for every later paint and paintCallout.
	 */
	private int		barInset	= 3;
	/**
	 * Subtracted from margin to give the 14 px depth of each bar's side and top faces.
	 */
	private int		tickSize	= 6;

	/**
	 * Upper end of the value scale, set by acceptSeries; it is 0 in the hanging layout.
	 */
	private double	maxValue2	= 0.0;
	/**
	 * Lower end of the value scale: 0 in layout 1, the negated top tick in layout 3, and the
	 * inherited minValue under a fixed scale. In layout 2 the data minimum stays here, while the
	 * scale itself runs from -maxValue2.
	 */
	private double	minValue2	= 0.0;
	/**
	 * Height of the back wall in pixels. The constructor rounds it down to a multiple of 6, and
	 * acceptSeries shrinks it for a caption and for staggered labels.
	 */
	private int		plotHeight	= 0;
	/**
	 * Width of the back wall; acceptSeries finally resets it to barSlot * itemCount + 20.
	 */
	private int		plotWidth	= 0;

	/**
	 * Depth of the box: the floor and the left wall sit this many pixels left of and below the
	 * back wall.
	 */
	private int	margin		= 20;
	/**
	 * Horizontal pixels given to each item; bar i starts at plotX + barSlot * i - 5.
	 */
	private int	barSlot		= 0;
	private int	offsetY		= 0;
	/**
	 * One sixth of the first plot height, used here only to round plotHeight to a multiple of 6.
	 */
	private int	gridStep	= 0;

	@SuppressWarnings("unused")
	private boolean	reserved	= false;

	/**
	 * Fill for bars whose own color is null; setColor replaces it.
	 */
	private Color	defaultBarColor	= new Color(0, 0, 192);

	/**
	 * Scale labels built by acceptSeries as defaultLabel + number + valueUnit. paint draws
	 * maxLabel at the top of the plot, and quarterLabel, halfLabel and threeQuarterLabel at that
	 * fraction of the height down from the top. minLabel goes at the bottom.
	 */
	private String	maxLabel;
	private String	threeQuarterLabel;
	private String	halfLabel;
	private String	quarterLabel;
	private String	minLabel;

	/**
	 * Pixel width of the widest scale label, added to plotX so the right-aligned labels fit.
	 */
	private int	labelWidth	= 0;
	/**
	 * Distance in pixels from the top of the plot to the zero line in layout 2; set only for that
	 * layout.
	 */
	private int	halfHeight	= 0;
	/**
	 * Layout code: 1 when all data is at or above zero, 2 for mixed signs, 3 when all data is
	 * below zero. With a fixed scale acceptSeries keeps the current value, which starts at 1.
	 */
	private int	chartType	= 1;

	/**
	 * Constructs a BarChart for drawing bar charts.
	 *
	 * @param x
	 *            horizontal pixel offset of this component
	 * @param y
	 *            vertical pixel offset of this component
	 * @param width
	 *            pixel width of this component
	 * @param height
	 *            pixel height of this component
	 * @param background
	 *            background color
	 * @param foreground
	 *            foreground color
	 * @param fontSize
	 *            font size for scale labels
	 */
	public BarChart(int x, int y, int width, int height, Color background, Color foreground, int fontSize) {
		// The inherited left and top fields receive the component's width and height;
		// paintForeground later places the caption at plotY + top.
		this.left = width;
		this.top = height;

		this.backgroundColor = background;
		this.textColor = foreground;

		// The plot starts 20 px plus the depth margin to the right of the component, which leaves
		// space for the left wall and its ticks.
		this.plotX = x + 20 + this.margin;
		this.originX = x;
		this.plotY = y;
		this.fontSize = fontSize;

		// Example: width 400 and height 300 give a plot 340 wide and 255 high before rounding.
		this.plotWidth = this.left - 40 - this.margin;
		this.plotHeight = this.top - 25 - this.margin;
		// Rounds the height down to a multiple of 6: 255 / 6 = 42, so plotHeight becomes 252.
		this.gridStep = this.plotHeight / 6;

		this.plotHeight = this.gridStep * 6;
	}

	/**
	 * Prepares the layout for a series and must run before paint, paintCallout or calloutAt. It
	 * makes room for a caption and a side title, picks the layout and scale, builds the five
	 * labels, sizes the slots and writes each bar's pixelHeight into the bar itself. The space
	 * adjustments are applied to the current field values rather than to the constructor's
	 * results. Returns true in every case.
	 */
	@Override
	public boolean acceptSeries(int itemCount, Series series, String valueUnit, String defaultLabel) {
		double minVal = 0.0;
		this.itemCount = itemCount;
		// The series is kept by reference; pixel heights and later hit boxes are written into its
		// bars.
		this.series = series;
		double[] scaleValues = new double[0];
		Font scaleFont = null;
		int maxDecimals = 0;
		// Style 0 is plain; here this font is used only to measure the scale labels.
		scaleFont = new Font(super.fontName, 0, super.fontSize);

		if (super.caption != null) {
			// A caption takes a line of fontSize + 2 plus 5 px from the plot height; fontSize 12
			// removes 19 px.
			this.plotHeight -= 5 + (super.fontSize + 2);
		}

		if (super.sideTitle != null) {
			// A side title moves the plot right and narrows it by the same amount; fontSize 12
			// gives 15 + 7 = 22 px.
			this.plotX += 15 + (super.fontSize + 2) / 2;
			this.plotWidth -= 15 + (super.fontSize + 2) / 2;
		}

		// When super.fixedScale is false, the scale comes from the data. Otherwise it comes from the
		// inherited minValue and maxValue.
		if (!super.fixedScale) {
			// An empty series leaves both ends at their current values. On the first call these
			// are 0, so the all-zero rule below gives a 0 to 4 range.
			if (this.itemCount > 0) {
				this.maxValue2 = this.series.bars[0].value;
				this.minValue2 = this.maxValue2;
			}

			for (int i = 0; i < this.itemCount; i++) {
				if (this.series.bars[i].value > this.maxValue2) {
					this.maxValue2 = this.series.bars[i].value;
				}

				if (this.series.bars[i].value < this.minValue2) {
					this.minValue2 = this.series.bars[i].value;
				}
			}

			// All-zero data would give an empty range; a maximum of 4 gives computeTicks a span to
			// divide.
			if (this.maxValue2 == 0 && this.minValue2 == 0) {
				this.maxValue2 = 4;
			}

			// The signs decide the layout: values {3, 8} give 1, {-5, 2} give 2, and {-5, -2} give
			// 3.
			if (this.minValue2 >= 0) {
				this.chartType = 1;
			} else if (this.maxValue2 < 0) {
				this.chartType = 3;
			} else {
				this.chartType = 2;
			}

			switch (this.chartType) {
			case 1:
				// Layout 1 always starts at 0. From the tick array, index 4 is taken as the top of
				// the scale and index 5 as the number of decimals to show.
				this.minValue2 = 0.0;
				scaleValues = applet.computeTicks(5, this.minValue2, this.maxValue2, true, super.decimals);
				this.maxValue2 = scaleValues[4];
				maxDecimals = (int) scaleValues[5];
				break;
			case 2:
				// Layout 2 is symmetric about zero, so its half-range is the larger magnitude: min
				// -30 and max 12 give 30. Three ticks from 0 are requested; index 2 becomes the
				// half-range and index 3 the decimal count.
				this.maxValue2 = Math.max(Math.abs(this.minValue2), Math.abs(this.maxValue2));
				scaleValues = applet.computeTicks(3, 0.0, this.maxValue2, true, super.decimals);
				this.maxValue2 = scaleValues[2];
				maxDecimals = (int) scaleValues[3];
				break;
			case 3:
				// Layout 3 computes ticks for the magnitudes and then mirrors them. A minimum of
				// -37 is treated as 37, and the scale becomes minus the top tick up to 0.
				this.maxValue2 = Math.abs(this.minValue2);
				this.minValue2 = 0.0;
				scaleValues = applet.computeTicks(5, this.minValue2, this.maxValue2, true, super.decimals);
				this.maxValue2 = 0.0;
				this.minValue2 = -scaleValues[4];
				maxDecimals = (int) scaleValues[5];
				break;
			}
		} else {
			// A fixed scale uses the inherited bounds with the flag false. The lower bound is kept
			// as given, and index 4 becomes the top.
			scaleValues = applet.computeTicks(5, super.minValue, super.maxValue, false, super.decimals);
			this.minValue2 = super.minValue;
			this.maxValue2 = scaleValues[4];
			maxDecimals = (int) scaleValues[5];
		}

		double scaleRange;
		if (!super.fixedScale) {
			scaleRange = this.maxValue2 + Math.abs(this.minValue2) - super.minValue;
		} else {
			scaleRange = this.maxValue2 + Math.abs(this.minValue2);
		}

		// Both fraction limits equal the decimal count from the ticks, so every label shows the
		// same number of decimals; a count of 2 formats 5 as 5.00 in an English locale.
		NumberFormat fmt = NumberFormat.getInstance();
		fmt.setMaximumFractionDigits(maxDecimals);
		fmt.setMinimumFractionDigits(maxDecimals);

		switch (this.chartType) {
		case 1:
			try {
				// In layout 1 the ticks run up from the bottom: index 0 is at the bottom, index 1
				// a quarter of the way up, and so on to the maximum at the top.
				this.minLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(scaleValues[0])).append(valueUnit)));
				this.threeQuarterLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(scaleValues[1])).append(valueUnit)));
				this.halfLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(scaleValues[2])).append(valueUnit)));
				this.quarterLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(scaleValues[3])).append(valueUnit)));
				this.maxLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(this.maxValue2)).append(valueUnit)));
			} catch (Exception exception) {
			}
			break;
		case 2:
			try {
				// Layout 2 mirrors the middle tick around zero. With half-range 30 and middle tick
				// 15, the labels read -30, -15, 0, 15, 30 from bottom to top.
				this.threeQuarterLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(-scaleValues[1])).append(valueUnit)));
				// Zero is formatted with the same decimal count as the other labels.
				this.halfLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(0L)).append(valueUnit)));
				this.quarterLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(scaleValues[1])).append(valueUnit)));
				this.maxLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(this.maxValue2)).append(valueUnit)));
				this.minLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(-this.maxValue2)).append(valueUnit)));
			} catch (Exception exception1) {
			}
			break;
		case 3:
			try {
				// Layout 3 negates the magnitudes, so the top reads 0 and the bottom shows the
				// most negative tick. Ticks 0, 10, 20, 30, 40 give -40, -30, -20, -10, 0 from
				// bottom to top.
				this.minLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(this.minValue2)).append(valueUnit)));
				this.threeQuarterLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(-scaleValues[3])).append(valueUnit)));
				this.halfLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(-scaleValues[2])).append(valueUnit)));
				this.quarterLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(-scaleValues[1])).append(valueUnit)));
				this.maxLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(defaultLabel)))).append(fmt.format(this.maxValue2)).append(valueUnit)));
			} catch (Exception exception2) {
			}
			break;
		}

		// The scale text is right-aligned, so its widest label decides how far the plot moves
		// right. That is the maximum for type 1, and the negative minimum for types 2 and 3.
		if (this.chartType == 1) {
			this.labelWidth = applet.textWidth(this.maxLabel, scaleFont);
		} else {
			this.labelWidth = applet.textWidth(this.minLabel, scaleFont);
		}

		// Example: a 30 px widest label moves the plot 30 px right and takes 30 px off its width.
		this.plotX += this.labelWidth;
		this.plotWidth -= this.labelWidth;
		// An empty series divides by one, so it lays out no bars. Example: plotWidth 300 and 6
		// items give a 50 px slot.
		this.barSlot = this.plotWidth / Math.max(this.itemCount, 1);

		// A non-zero maxBarWidth caps the slot when the default bar would be wider than it.
		// Example: maxBarWidth 20 and inset 3 give a slot of 20 - 4 - 6 + 20 = 30.
		if (super.maxBarWidth != 0 && this.barSlot - 4 - this.barInset * 2 > super.maxBarWidth) {
			this.barSlot = super.maxBarWidth - 4 - this.barInset * 2 + this.margin;
		}

		// The plot narrows to exactly fit the slots plus 20 px; 6 slots of 50 px give 320.
		this.plotWidth = this.barSlot * this.itemCount + 20;
		// Horizontal labels only. With a single column, hasWideEntries decides whether labels must be
		// split over two rows (stagger). Two rows need another line of height.
		if (!super.rotateLabels) {
			if (super.labelStep == 1) {
				super.stagger = applet.hasWideEntries(this.series, this.itemCount, this.barSlot, super.fontSize);
			}

			if (super.stagger) {
				this.plotHeight -= super.fontSize + 5;
				// With a caption as well, a further fontSize + 2 is taken from the height.
				if (super.caption != null) {
					this.plotHeight -= super.fontSize + 2;
				}
			}
		}

		switch (this.chartType) {
		case 1:
			for (int i = 0; i < this.itemCount; i++) {
				// Example: value 30 on a 0 to 40 scale with plotHeight 252 gives 0.75 * 252 = 189
				// px. Only the top is clamped, so under a fixed scale a value below minValue2 gets
				// a negative height, and paint leaves that bar unfilled.
				this.series.bars[i].pixelHeight = (int) ((this.series.bars[i].value - this.minValue2) / (this.maxValue2 - this.minValue2) * this.plotHeight);
				if (this.series.bars[i].pixelHeight > this.plotHeight) {
					this.series.bars[i].pixelHeight = this.plotHeight;
				}
			}
			break;
		case 2:
			// Layout 2 measures from the middle. Value -25 with half-range 50 and plotHeight 252
			// gives -25 / 50 * 126 = -63, a bar 63 px below the zero line. Heights are clamped to
			// plus or minus halfHeight.
			this.halfHeight = this.plotHeight / 2;
			for (int i = 0; i < this.itemCount; i++) {
				this.series.bars[i].pixelHeight = (int) (this.series.bars[i].value / this.maxValue2 * this.halfHeight);
				if (this.series.bars[i].pixelHeight > this.halfHeight) {
					this.series.bars[i].pixelHeight = this.halfHeight;
				}
				if (this.series.bars[i].pixelHeight < -this.halfHeight) {
					this.series.bars[i].pixelHeight = -this.halfHeight;
				}
			}
			break;
		case 3:
			for (int i = 0; i < this.itemCount; i++) {
				// With maxValue2 at 0 this is value / -minValue2 * plotHeight, which is negative
				// for negative values: value -30 on a -40 to 0 scale with plotHeight 252 gives
				// -189.
				this.series.bars[i].pixelHeight = (int) ((this.maxValue2 + this.series.bars[i].value) / (this.maxValue2 - this.minValue2) * this.plotHeight);
				if (this.series.bars[i].pixelHeight > this.plotHeight) {
					this.series.bars[i].pixelHeight = this.plotHeight;
				}
			}
			break;
		}

		return true;
	}

	/**
	 * Draws the whole chart: the box with its grid and ticks in shadowColor, the scale labels, the
	 * bars with slot separators, the item labels, and then the caption, side title and title. It
	 * needs acceptSeries to have run first. Each bar is a front rectangle plus a darker right side
	 * face and a brighter top face, each 14 px deep. The first call also records the hit boxes
	 * that calloutAt searches.
	 */
	@Override
	public void paint(Graphics g) {
		boolean alternate = true;

		Font labelFont = new Font(super.fontName, 0, super.fontSize);
		g.setFont(labelFont);
		g.setColor(super.shadowColor);

		// The expanded form doubles every line by drawing a second one a pixel beside it; the
		// other branch draws the same shapes once.
		if (super.expanded) {
			// The back wall comes first; the left wall's edge and the floor's front edge follow,
			// margin px left of it and below it.
			g.drawRect(this.plotX, this.plotY, this.plotWidth, this.plotHeight);
			g.drawRect(this.plotX + 1, this.plotY + 1, this.plotWidth - 2, this.plotHeight - 2);

			g.drawLine(this.plotX - this.margin, this.plotY + this.margin, this.plotX - this.margin, this.plotY + this.margin + this.plotHeight);
			g.drawLine(this.plotX - this.margin + 1, this.plotY + this.margin, this.plotX - this.margin + 1, this.plotY + this.margin + this.plotHeight);

			g.drawLine(this.plotX - this.margin, this.plotY + this.margin + this.plotHeight, this.plotX - this.margin + this.plotWidth, this.plotY + this.margin + this.plotHeight);
			g.drawLine(this.plotX - this.margin, this.plotY + this.margin + this.plotHeight - 1, this.plotX - this.margin + this.plotWidth, this.plotY + this.margin + this.plotHeight - 1);

			int horizontalShadow_X = this.plotX;
			int horizontalShadow_Y = this.plotY;

			// Diagonals from the back wall's corners to the front edges give the box its depth.
			g.drawLine(horizontalShadow_X, horizontalShadow_Y, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin);
			g.drawLine(horizontalShadow_X + 1, horizontalShadow_Y, horizontalShadow_X + 1 - this.margin, horizontalShadow_Y + this.margin);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);
			g.drawLine(horizontalShadow_X + 1, horizontalShadow_Y + this.plotHeight, horizontalShadow_X + 1 - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);

			g.drawLine(horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight, horizontalShadow_X - this.margin + this.plotWidth, horizontalShadow_Y + this.margin + this.plotHeight);
			g.drawLine(horizontalShadow_X - 1 + this.plotWidth, horizontalShadow_Y + this.plotHeight, horizontalShadow_X - 1 - this.margin + this.plotWidth, horizontalShadow_Y + this.margin + this.plotHeight);

			// Short 6 px ticks below the floor's front edge, at both of its ends.
			g.drawLine(horizontalShadow_X - this.margin, horizontalShadow_Y + this.plotHeight + this.margin + 6, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);
			g.drawLine(horizontalShadow_X + 1 - this.margin, horizontalShadow_Y + this.plotHeight + this.margin + 6, horizontalShadow_X + 1 - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);

			g.drawLine(horizontalShadow_X + this.plotWidth - this.margin, horizontalShadow_Y + this.plotHeight + this.margin + 6, horizontalShadow_X + this.plotWidth - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);
			g.drawLine(horizontalShadow_X + 1 + this.plotWidth - this.margin, horizontalShadow_Y + this.plotHeight + this.margin + 6, horizontalShadow_X + 1 + this.plotWidth - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);

			// 6 px ticks left of the front left edge at the bottom, quarter, half, three-quarter
			// and top heights, where the scale labels are drawn.
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.plotHeight + this.margin, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y - 1 + this.plotHeight + this.margin, horizontalShadow_X - this.margin, horizontalShadow_Y - 1 + this.margin + this.plotHeight);

			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin + this.plotHeight / 4, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + 1 + this.margin + this.plotHeight / 4, horizontalShadow_X - this.margin, horizontalShadow_Y + 1 + this.margin + this.plotHeight / 4);

			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin + this.plotHeight / 2, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 2);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y - 1 + this.margin + this.plotHeight / 2, horizontalShadow_X - this.margin, horizontalShadow_Y - 1 + this.margin + this.plotHeight / 2);

			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin + this.plotHeight / 4 * 3, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4 * 3);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + 1 + this.margin + this.plotHeight / 4 * 3, horizontalShadow_X - this.margin, horizontalShadow_Y + 1 + this.margin + this.plotHeight / 4 * 3);

			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + 1 + this.margin, horizontalShadow_X - this.margin, horizontalShadow_Y + 1 + this.margin);

			// Grid at the quarter and three-quarter heights, each a diagonal across the left wall
			// plus a line across the back wall; the half-height grid line follows.
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4);
			g.drawLine(horizontalShadow_X + 1, horizontalShadow_Y + this.plotHeight / 4, horizontalShadow_X + 1 - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4 * 3, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4 * 3);
			g.drawLine(horizontalShadow_X + 1, horizontalShadow_Y + this.plotHeight / 4 * 3, horizontalShadow_X + 1 - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4 * 3);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight / 4);
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + 1 + this.plotHeight / 4, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + 1 + this.plotHeight / 4);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4 * 3, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight / 4 * 3);
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + 1 + this.plotHeight / 4 * 3, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + 1 + this.plotHeight / 4 * 3);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 2, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 2);
			g.drawLine(horizontalShadow_X + 1, horizontalShadow_Y + this.plotHeight / 2, horizontalShadow_X + 1 - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 2);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 2, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight / 2);
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + 1 + this.plotHeight / 2, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + 1 + this.plotHeight / 2);
		} else {
			g.drawRect(this.plotX, this.plotY, this.plotWidth, this.plotHeight);

			g.drawLine(this.plotX - this.margin, this.plotY + this.margin, this.plotX - this.margin, this.plotY + this.margin + this.plotHeight);
			g.drawLine(this.plotX - this.margin, this.plotY + this.margin + this.plotHeight, this.plotX - this.margin + this.plotWidth, this.plotY + this.margin + this.plotHeight);

			int horizontalShadow_X = this.plotX;
			int horizontalShadow_Y = this.plotY;

			g.drawLine(horizontalShadow_X, horizontalShadow_Y, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin);
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);
			g.drawLine(horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight, horizontalShadow_X - this.margin + this.plotWidth, horizontalShadow_Y + this.margin + this.plotHeight);

			g.drawLine(horizontalShadow_X - this.margin, horizontalShadow_Y + this.plotHeight + this.margin + 6, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);
			g.drawLine(horizontalShadow_X + this.plotWidth - this.margin, horizontalShadow_Y + this.plotHeight + this.margin + 6, horizontalShadow_X + this.plotWidth - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);

			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.plotHeight + this.margin, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight);

			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin + this.plotHeight / 4, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin + this.plotHeight / 2, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 2);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin + this.plotHeight / 4 * 3, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4 * 3);
			g.drawLine(horizontalShadow_X - this.margin - 6, horizontalShadow_Y + this.margin, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4);
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4 * 3, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 4 * 3);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight / 4);
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 4 * 3, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight / 4 * 3);

			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 2, horizontalShadow_X - this.margin, horizontalShadow_Y + this.margin + this.plotHeight / 2);
			g.drawLine(horizontalShadow_X, horizontalShadow_Y + this.plotHeight / 2, horizontalShadow_X + this.plotWidth, horizontalShadow_Y + this.plotHeight / 2);
		}

		g.setColor(super.textColor);
		// Each label ends 15 px left of the front left edge and is right-aligned by subtracting
		// its width. Its baseline sits 3 px below its tick.
		g.drawString(this.minLabel, this.plotX - 15 - this.margin - applet.textWidth(this.minLabel, labelFont), this.plotY + this.margin + this.plotHeight + 3);
		g.drawString(this.threeQuarterLabel, this.plotX - 15 - this.margin - applet.textWidth(this.threeQuarterLabel, labelFont), this.plotY + this.margin + this.plotHeight / 4 * 3 + 3);
		g.drawString(this.halfLabel, this.plotX - 15 - this.margin - applet.textWidth(this.halfLabel, labelFont), this.plotY + this.margin + this.plotHeight / 2 + 3);
		g.drawString(this.quarterLabel, this.plotX - 15 - this.margin - applet.textWidth(this.quarterLabel, labelFont), this.plotY + this.margin + this.plotHeight / 4 + 3);
		g.drawString(this.maxLabel, this.plotX - 15 - this.margin - applet.textWidth(this.maxLabel, labelFont), this.plotY + this.margin + 3);

		// Narrow slots get a 1 px inset so bars keep more width. This writes the field, so
		// paintCallout and later paints use the new value too.
		if (this.barSlot < 25) {
			this.barInset = 1;
		}

		// Depth of each bar's side and top faces: 20 - 6 = 14 px.
		int offsetY = this.margin - this.tickSize;
		// Example: a 50 px slot with inset 3 gives a 40 px bar; a 20 px slot with inset 1 gives a
		// 14 px bar.
		int barWidth = this.barSlot - 4 - this.barInset * 2;

		switch (this.chartType) {
		case 1:
			for (int i = 0; i < this.itemCount; i++) {
				int pixelHeight = this.series.bars[i].pixelHeight;
				// The front face starts 5 px left of the slot edge. Its bottom sits offsetY +
				// barInset below the back wall's bottom edge, which is 17 px with inset 3.
				int x = this.plotX + this.barSlot * i - 5;
				int y = this.plotY + this.plotHeight - pixelHeight + offsetY + this.barInset;

				// The side face runs from the front face's right edge up and right by offsetY; the
				// top face applies the same shift to the front face's top edge.
				int[] xPoints = { x + barWidth, x + barWidth + offsetY, x + barWidth + offsetY, x + barWidth };
				int[] yPoints = { y, y - offsetY, this.plotY + this.plotHeight + this.barInset, this.plotY + this.plotHeight + offsetY + this.barInset };
				int[] xPoints1 = { x + offsetY, x, x + barWidth, x + barWidth + offsetY };
				int[] yPoints1 = { y - offsetY, y, y, y - offsetY };

				g.setColor(super.shadowColor);
				// Separators between slots are a tick below the floor, a diagonal across the floor
				// and a line up the back wall, all at plotX + barSlot * i + 5. None is drawn
				// before the first slot.
				if (i != 0) {
					if (super.expanded) {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 + this.barSlot * i + 5, this.plotY);
					} else {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
					}
				}

				if (!this.series.bars[i].hidden) {
					// In layout 1 a bar below the inherited minValue is not filled, but its hit
					// box is still recorded.
					if (this.series.bars[i].value >= super.minValue) {
						Color barColor = null;
						barColor = this.series.bars[i].color == null ? this.defaultBarColor : this.series.bars[i].color;
						g.setColor(barColor);
						g.fillRect(x, y, barWidth, pixelHeight);
						g.setColor(barColor.darker());
						g.fillPolygon(xPoints, yPoints, 4);
						g.setColor(barColor.brighter());
						g.fillPolygon(xPoints1, yPoints1, 4);
					}

					// Hit boxes are recorded only while super.hitBoxesRecorded is false. The last line of
					// paint sets it true, so later paints keep the first boxes.
					if (!super.hitBoxesRecorded) {
						this.series.bars[i].hitLeft = x;
						this.series.bars[i].hitTop = y;
						this.series.bars[i].hitRight = x + barWidth;
						this.series.bars[i].hitBottom = y + pixelHeight;
					}
				}
			}
			break;
		case 2:
			for (int i = 0; i < this.itemCount; i++) {
				int pixelHeight = this.series.bars[i].pixelHeight;
				int x = this.plotX + this.barSlot * i - 5;
				// Layout 2 measures from the zero line at halfHeight, so positive heights rise
				// above it.
				int y = this.plotY + this.halfHeight - pixelHeight + offsetY + this.barInset;

				// The side face is built before a negative height is handled, so for a bar below
				// zero it spans from the bar's lower end up to the zero line.
				int[] xPoints = { x + barWidth, x + barWidth + offsetY, x + barWidth + offsetY, x + barWidth };
				int[] yPoints = { y, y - offsetY, this.plotY + this.halfHeight + this.barInset, this.plotY + this.halfHeight + offsetY + this.barInset };

				// A negative height is drawn downward: the rectangle starts at the zero line and
				// takes the magnitude, so -63 becomes a 63 px bar below it. The top face then sits
				// at the zero line.
				if (pixelHeight < 0) {
					y = this.plotY + this.halfHeight + offsetY + this.barInset;
					pixelHeight = Math.abs(pixelHeight);
				}

				int[] xPoints1 = { x + offsetY, x, x + barWidth, x + barWidth + offsetY };
				int[] yPoints1 = { y - offsetY, y, y, y - offsetY };

				g.setColor(super.shadowColor);
				if (i != 0) {
					if (super.expanded) {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 + this.barSlot * i + 5, this.plotY);
					} else {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
					}
				}

				Color barColor = null;
				barColor = this.series.bars[i].color == null ? this.defaultBarColor : this.series.bars[i].color;

				if (!this.series.bars[i].hidden) {
					// Unlike layout 1, a floating scale fills every visible bar; only a fixed
					// scale leaves values below minValue unfilled.
					if (!super.fixedScale || this.series.bars[i].value >= super.minValue) {
						g.setColor(barColor);
						g.fillRect(x, y, barWidth, pixelHeight);
						g.setColor(barColor.darker());
						g.fillPolygon(xPoints, yPoints, 4);
						g.setColor(barColor.brighter());
						g.fillPolygon(xPoints1, yPoints1, 4);
					}

					if (!super.hitBoxesRecorded) {
						this.series.bars[i].hitLeft = x;
						this.series.bars[i].hitTop = y;
						this.series.bars[i].hitRight = x + barWidth;
						this.series.bars[i].hitBottom = y + pixelHeight;
					}
				}

				// A floor diagonal at the zero line after every bar but the last, drawn after the
				// bar so it lies on top of it.
				g.setColor(super.shadowColor);
				if (i != this.itemCount - 1) {
					if (super.expanded) {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY + this.plotHeight / 2, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin + this.plotHeight / 2);
						g.drawLine(this.plotX + 1 + this.barSlot * (i + 1) + 5, this.plotY + this.plotHeight / 2, this.plotX + 1 - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin + this.plotHeight / 2);
					} else {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY + this.plotHeight / 2, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin + this.plotHeight / 2);
					}
				}
			}

			// The front zero line across the floor and the diagonal at its right end mark the zero
			// plane.
			g.setColor(super.shadowColor);
			if (super.expanded) {
				g.drawLine(this.plotX - this.margin, this.plotY + this.plotHeight / 2 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.plotHeight / 2 + this.margin);
				g.drawLine(this.plotX - this.margin, this.plotY - 1 + this.plotHeight / 2 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY - 1 + this.plotHeight / 2 + this.margin);
				g.drawLine(this.plotX + this.plotWidth, this.plotY + this.plotHeight / 2, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin + this.plotHeight / 2);
				g.drawLine(this.plotX - 1 + this.plotWidth, this.plotY + this.plotHeight / 2, this.plotX - 1 + this.plotWidth - this.margin, this.plotY + this.margin + this.plotHeight / 2);
			} else {
				g.drawLine(this.plotX - this.margin, this.plotY + this.plotHeight / 2 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.plotHeight / 2 + this.margin);
				g.drawLine(this.plotX + this.plotWidth, this.plotY + this.plotHeight / 2, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin + this.plotHeight / 2);
			}
			break;
		case 3:
			for (int i = 0; i < this.itemCount; i++) {
				int pixelHeight = this.series.bars[i].pixelHeight;
				int x = this.plotX + this.barSlot * i - 5;
				// Layout 3 hangs bars from the top. With a negative height, y lands at the bar's
				// lower end, which the side face uses before y is moved back to the top.
				int y = this.plotY - pixelHeight + offsetY + this.barInset;

				int[] xPoints = { x + barWidth, x + barWidth + offsetY, x + barWidth + offsetY, x + barWidth };
				int[] yPoints = { y, y - offsetY, this.plotY + this.barInset, this.plotY + offsetY + this.barInset };

				int barAbsHeight = Math.abs(pixelHeight);
				// The front and top faces then start at the top edge and use the height's
				// magnitude.
				y = this.plotY + offsetY + this.barInset;

				int[] xPoints1 = { x + offsetY, x, x + barWidth, x + barWidth + offsetY };
				int[] yPoints1 = { y - offsetY, y, y, y - offsetY };

				g.setColor(super.shadowColor);
				if (i != 0) {
					if (super.expanded) {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 + this.barSlot * i + 5, this.plotY);
					} else {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
					}
				}

				Color barColor = null;
				barColor = this.series.bars[i].color == null ? this.defaultBarColor : this.series.bars[i].color;

				if (!this.series.bars[i].hidden) {
					if (!super.fixedScale || this.series.bars[i].value >= super.minValue) {
						g.setColor(barColor);
						g.fillRect(x, y, barWidth, barAbsHeight);
						g.setColor(barColor.darker());
						g.fillPolygon(xPoints, yPoints, 4);
						g.setColor(barColor.brighter());
						g.fillPolygon(xPoints1, yPoints1, 4);
					}

					// Recorded after y has moved, so the box covers the drawn front face.
					if (!super.hitBoxesRecorded) {
						this.series.bars[i].hitLeft = x;
						this.series.bars[i].hitTop = y;
						this.series.bars[i].hitRight = x + barWidth;
						this.series.bars[i].hitBottom = y + barAbsHeight;
					}
				}

				// In this layout the diagonals between slots run along the top rather than along
				// the floor or the zero line.
				g.setColor(super.shadowColor);
				if (i != this.itemCount - 1) {
					if (super.expanded) {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin);
						g.drawLine(this.plotX + 1 + this.barSlot * (i + 1) + 5, this.plotY, this.plotX + 1 - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin);
					} else {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin);
					}
				}
			}

			// The front top edge and the right-end diagonal frame the top plane that the bars hang
			// from.
			g.setColor(super.shadowColor);
			if (super.expanded) {
				g.drawLine(this.plotX - this.margin, this.plotY + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
				g.drawLine(this.plotX - this.margin, this.plotY + 1 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + 1 + this.margin);
				g.drawLine(this.plotX + this.plotWidth, this.plotY, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
				g.drawLine(this.plotX + 1 + this.plotWidth, this.plotY, this.plotX + 1 + this.plotWidth - this.margin, this.plotY + this.margin);
			} else {
				g.drawLine(this.plotX - this.margin, this.plotY + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
				g.drawLine(this.plotX + this.plotWidth, this.plotY, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
			}
			break;
		}

		g.setColor(super.textColor);
		// Items are counted by index, so a missing label still uses up its row. With stagger set,
		// even items go on the first row and odd items on the second.
		for (int i = 0; i < this.itemCount; i++) {
			if (!super.rotateLabels) {
				if (this.series.bars[i].label != null) {
					if (!super.stagger) {
						// The label is centred on the bar by half its width.
						g.drawString(this.series.bars[i].label, this.plotX + this.barSlot * i + barWidth / 2 - 10 - applet.halfWidth(this.series.bars[i].label, labelFont), this.plotY + this.plotHeight + this.margin + 20);
					} else if (alternate) {
						g.drawString(this.series.bars[i].label, this.plotX + this.barSlot * i + barWidth / 2 - 10 - applet.halfWidth(this.series.bars[i].label, labelFont), this.plotY + this.plotHeight + this.margin + 20);
					} else {
						// The second row is fontSize + 5 lower, the same amount acceptSeries took
						// from the plot height for stagger.
						g.drawString(this.series.bars[i].label, this.plotX + this.barSlot * i + barWidth / 2 - 10 - applet.halfWidth(this.series.bars[i].label, labelFont), this.plotY + this.plotHeight + this.margin + 25 + super.fontSize);
					}
				}

				if (alternate) {
					alternate = false;
				} else {
					alternate = true;
				}
			} else {
				if (this.series.bars[i].label != null) {
					// With rotateLabels, labels are drawn as images from createTextImage instead of text.
					// A null image is skipped.
					Image rotatedLabel = applet.createTextImage(this.series.bars[i].label, labelFont, true, super.textColor, super.backgroundColor);
					if (rotatedLabel != null) {
						// The image's left edge is half a font size left of the text position, and
						// the image starts 10 px below the floor's front edge.
						g.drawImage(rotatedLabel, this.plotX + this.barSlot * i + barWidth / 2 - 10 - super.fontSize / 2, this.plotY + this.plotHeight + this.margin + 10, null);
					}
					rotatedLabel = null;
				}
			}
		}

		paintForeground(g);
		applet.drawTitle(g, this);
		super.hitBoxesRecorded = true;
	}

	/**
	 * Repaints the bars in the current layout. The bar identical to p, compared by reference, is
	 * filled in highlightColor and every other bar in its own or the default color. It reuses
	 * pixelHeight, barSlot and barInset from acceptSeries and paint, and it leaves hit boxes,
	 * labels and the box outline as they are. Layout 1 redraws no lines; layouts 2 and 3 redraw
	 * their separator and front edge lines over the bars. A p that matches no bar repaints all
	 * bars normally.
	 */
	@Override
	public void paintCallout(Graphics g, DataPoint p) {
		Color barColor = this.defaultBarColor;

		int offsetY = this.margin - this.tickSize;
		int barWidth = this.barSlot - 4 - this.barInset * 2;

		switch (this.chartType) {
		case 1:
			for (int i = 0; i < this.itemCount; i++) {
				if (this.series.bars[i] == p) {
					barColor = super.highlightColor;
				} else {
					barColor = this.series.bars[i].color == null ? this.defaultBarColor : this.series.bars[i].color;
				}

				int pixelHeight = this.series.bars[i].pixelHeight;
				int x = this.plotX + this.barSlot * i - 5;
				int y = this.plotY + this.plotHeight - pixelHeight + offsetY + this.barInset;

				int[] xPoints = { x + barWidth, x + barWidth + offsetY, x + barWidth + offsetY, x + barWidth };
				int[] yPoints = { y, y - offsetY, this.plotY + this.plotHeight + this.barInset, this.plotY + this.plotHeight + offsetY + this.barInset };
				int[] xPoints1 = { x + offsetY, x, x + barWidth, x + barWidth + offsetY };
				int[] yPoints1 = { y - offsetY, y, y, y - offsetY };

				if (!this.series.bars[i].hidden) {
					// Same rule as paint: in layout 1 values below the inherited minValue are not
					// filled.
					if (this.series.bars[i].value >= super.minValue) {
						g.setColor(barColor);
						g.fillRect(x, y, barWidth, pixelHeight);
						g.setColor(barColor.darker());
						g.fillPolygon(xPoints, yPoints, 4);
						g.setColor(barColor.brighter());
						g.fillPolygon(xPoints1, yPoints1, 4);
					}
				}
			}
			break;
		case 2:
			for (int i = 0; i < this.itemCount; i++) {
				if (this.series.bars[i] == p) {
					barColor = super.highlightColor;
				} else {
					barColor = this.series.bars[i].color == null ? this.defaultBarColor : this.series.bars[i].color;
				}

				int pixelHeight = this.series.bars[i].pixelHeight;
				int x = this.plotX + this.barSlot * i - 5;
				int y = this.plotY + this.halfHeight - pixelHeight + offsetY + this.barInset;

				int[] xPoints = { x + barWidth, x + barWidth + offsetY, x + barWidth + offsetY, x + barWidth };
				int[] yPoints = { y, y - offsetY, this.plotY + this.halfHeight + this.barInset, this.plotY + this.halfHeight + offsetY + this.barInset };

				// Negative heights are turned downward from the zero line, the same way paint does
				// it.
				if (pixelHeight < 0) {
					y = this.plotY + this.halfHeight + offsetY + this.barInset;
					pixelHeight = Math.abs(pixelHeight);
				}

				int[] xPoints1 = { x + offsetY, x, x + barWidth, x + barWidth + offsetY };
				int[] yPoints1 = { y - offsetY, y, y, y - offsetY };

				if (!this.series.bars[i].hidden) {
					if (!super.fixedScale || this.series.bars[i].value >= super.minValue) {
						g.setColor(barColor);
						g.fillRect(x, y, barWidth, pixelHeight);
						g.setColor(barColor.darker());
						g.fillPolygon(xPoints, yPoints, 4);
						g.setColor(barColor.brighter());
						g.fillPolygon(xPoints1, yPoints1, 4);
					}
				}

				g.setColor(super.shadowColor);
				if (i != this.itemCount - 1) {
					if (super.expanded) {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY + this.plotHeight / 2, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin + this.plotHeight / 2);
						g.drawLine(this.plotX + 1 + this.barSlot * (i + 1) + 5, this.plotY + this.plotHeight / 2, this.plotX + 1 - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin + this.plotHeight / 2);
					} else {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY + this.plotHeight / 2, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin + this.plotHeight / 2);
					}
				}
			}

			g.setColor(super.shadowColor);
			if (super.expanded) {
				g.drawLine(this.plotX - this.margin, this.plotY + this.plotHeight / 2 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.plotHeight / 2 + this.margin);
				g.drawLine(this.plotX - this.margin, this.plotY - 1 + this.plotHeight / 2 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY - 1 + this.plotHeight / 2 + this.margin);
			} else {
				g.drawLine(this.plotX - this.margin, this.plotY + this.plotHeight / 2 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.plotHeight / 2 + this.margin);
			}
			break;
		case 3:
			for (int i = 0; i < this.itemCount; i++) {
				if (this.series.bars[i] == p) {
					barColor = super.highlightColor;
				} else {
					barColor = this.series.bars[i].color == null ? this.defaultBarColor : this.series.bars[i].color;
				}

				int pixelHeight = this.series.bars[i].pixelHeight;
				int adjustedBarWidth = barWidth;
				int x = this.plotX + this.barSlot * i - 5;
				int y = this.plotY - pixelHeight + offsetY + this.barInset;

				int[] xPoints = { x + adjustedBarWidth, x + adjustedBarWidth + offsetY, x + adjustedBarWidth + offsetY, x + adjustedBarWidth };
				int[] yPoints = { y, y - offsetY, this.plotY + this.barInset, this.plotY + offsetY + this.barInset };

				int barAbsHeight = Math.abs(pixelHeight);
				y = this.plotY + offsetY + this.barInset;

				int[] xPoints1 = { x + offsetY, x, x + adjustedBarWidth, x + adjustedBarWidth + offsetY };
				int[] yPoints1 = { y - offsetY, y, y, y - offsetY };

				g.setColor(super.shadowColor);
				if (i != 0) {
					if (super.expanded) {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
						g.drawLine(this.plotX + 1 + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + 1 + this.barSlot * i + 5, this.plotY);
					} else {
						g.drawLine(this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.plotHeight + this.margin + 6, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX - this.margin + this.barSlot * i + 5, this.plotY + this.margin + this.plotHeight);
						g.drawLine(this.plotX + this.barSlot * i + 5, this.plotY + this.plotHeight, this.plotX + this.barSlot * i + 5, this.plotY);
					}
				}

				if (!this.series.bars[i].hidden) {
					if (!super.fixedScale || this.series.bars[i].value >= super.minValue) {
						g.setColor(barColor);
						g.fillRect(x, y, adjustedBarWidth, barAbsHeight);
						g.setColor(barColor.darker());
						g.fillPolygon(xPoints, yPoints, 4);
						g.setColor(barColor.brighter());
						g.fillPolygon(xPoints1, yPoints1, 4);
					}
				}

				g.setColor(super.shadowColor);
				if (i != this.itemCount - 1) {
					if (super.expanded) {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin);
						g.drawLine(this.plotX + 1 + this.barSlot * (i + 1) + 5, this.plotY, this.plotX + 1 - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin);
					} else {
						g.drawLine(this.plotX + this.barSlot * (i + 1) + 5, this.plotY, this.plotX - this.margin + this.barSlot * (i + 1) + 5, this.plotY + this.margin);
					}
				}
			}

			g.setColor(super.shadowColor);
			if (super.expanded) {
				g.drawLine(this.plotX - this.margin, this.plotY + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
				g.drawLine(this.plotX - this.margin, this.plotY + 1 + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + 1 + this.margin);
				g.drawLine(this.plotX + this.plotWidth, this.plotY, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
				g.drawLine(this.plotX + 1 + this.plotWidth, this.plotY, this.plotX + 1 + this.plotWidth - this.margin, this.plotY + this.margin);
			} else {
				g.drawLine(this.plotX - this.margin, this.plotY + this.margin, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
				g.drawLine(this.plotX + this.plotWidth, this.plotY, this.plotX + this.plotWidth - this.margin, this.plotY + this.margin);
			}
			break;
		}
	}

	/**
	 * Returns the first visible bar, in index order, whose recorded hit box contains (x, y) with
	 * the edges included, or null if none does. It reads only the boxes written by the first
	 * paint; before that, the result depends on whatever the bars' hit fields hold. Example: a box
	 * from x 100 to 140 matches x = 140 but not 141.
	 */
	@Override
	public DataPoint calloutAt(int x, int y) {
		int i = 0;
		while (i < this.itemCount) {
			if (!this.series.bars[i].hidden && x >= this.series.bars[i].hitLeft && x <= this.series.bars[i].hitRight && y >= this.series.bars[i].hitTop && y <= this.series.bars[i].hitBottom) {
				return this.series.bars[i];
			}
			i++;
		}

		return null;
	}

	/**
	 * Draws the caption centred under the plot and the side title down the left edge, in a bold
	 * font two points larger than the labels. paint calls it after the bars and labels.
	 */
	@Override
	public void paintForeground(Graphics g) {
		Font titleFont = new Font(super.fontName, 1, super.fontSize + 2);
		g.setFont(titleFont);
		g.setColor(super.textColor);

		if (super.caption != null) {
			if (super.rotateLabels) {
				// With rotateLabels, rotated item labels sit under the plot, so the caption is placed
				// further down by rotatedLabelHeight plus a line. Otherwise it sits at the component's full
				// height.
				g.drawString(super.caption, this.plotX - this.margin + applet.centerX(super.caption, titleFont, this.plotWidth), this.plotY + this.plotHeight + this.margin + super.rotatedLabelHeight + (super.fontSize + 17));
			} else {
				// plotX - margin is the floor's front left corner, so the caption is centred
				// across the front width.
				g.drawString(super.caption, this.plotX - this.margin + applet.centerX(super.caption, titleFont, this.plotWidth), this.plotY + super.top);
			}
		}

		if (super.sideTitle != null) {
			// The side title starts 5 px from the component's left edge and runs the plot height
			// down from the front top corner, inside the strip acceptSeries cleared when it moved
			// the plot right.
			applet.drawVerticalText(this.originX + 5, this.plotY + this.margin, g, super.sideTitle, super.fontSize + 2, this.plotHeight);
		}
	}

	/**
	 * Sets the default bar color (used when a bar has no individual color).
	 *
	 * @param color
	 *            the bar color
	 */
	public void setColor(Color color) {
		// Nothing is redrawn here; the new color is used from the next paint or paintCallout on.
		this.defaultBarColor = color;
	}
}
