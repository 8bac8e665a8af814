/*
 * Static helpers that set up an MPAndroidChart LineChart piece by piece: X and Y axes, data sets,
 * legend, description and initial zoom. Each method changes only the chart it is given and does
 * nothing on a null chart or empty input. A caller builds LineDataSets with initLineDataSet,
 * passes them to initLineChartDatas, and gives initLineChartXAxis the label list. Entry x values
 * are list indices, so that list must match the data by index.
 */
package cn.melvirio.fenxiang.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartUtils {

	public static void initLineChartXAxis(LineChart mLineChart,
			final ArrayList<String> mListX, int count, boolean isGridLine) {
		if (mLineChart != null && mListX != null && mListX.size() != 0
				&& count > 0) {
			XAxis xAxis = mLineChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// x轴的位置，底部显示
			// Granularity 1 keeps ticks on whole numbers, so each tick maps to exactly one label
			// in mListX.
			xAxis.setGranularity(1f);// 设置最小粒度
			xAxis.setLabelCount(count, false);// 设置显示坐标轴的点数目，第二个参数是是否强制显示这么多个点
			xAxis.setAxisMinimum(0);// 加了这句， X轴的数据才能从零开始
			// Entries sit at x = 0 .. size-1, so with 7 labels the axis spans 0 to 6.
			xAxis.setAxisMaximum(mListX.size() - 1);
			xAxis.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					String date = "";
					try {
						// The float position is truncated to an index, so 2.0 gives mListX.get(2);
						// a position past the list throws, and the catch returns an empty label.
						date = mListX.get((int) value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return date;
				}
			});
			xAxis.setDrawGridLines(isGridLine);// 设置竖线是否显示，默认是true
			xAxis.setAxisLineWidth(1f);//X轴线厚度
		}
	}

	public static void initLineChartYAxis(LineChart mLineChart, int count, boolean isGridLine) {
		// The right Y axis is hidden in this overload.
		initLineChartYAxis(mLineChart, false, count, isGridLine);
	}
	
	public static void initLineChartYAxis(LineChart mLineChart, boolean isShowRightYAxis, int count, boolean isGridLine) {
		if (mLineChart != null && count > 0) {
			YAxis leftYAxis = mLineChart.getAxisLeft();// Y轴左边
			YAxis rightYAxis = mLineChart.getAxisRight();// Y轴右边
			leftYAxis.setAxisMinimum(0);// 加了这句， Y轴的数据才能从零开始
			rightYAxis.setAxisMinimum(0);
			leftYAxis.setEnabled(true);// 设置Y轴左边可用，右边按参数显示
			// Both axes get the same settings; the right one is only drawn when isShowRightYAxis
			// is true.
			rightYAxis.setEnabled(isShowRightYAxis);
			leftYAxis.setGranularity(1f);// 设置最小粒度，解决Y轴的数值重复问题
			leftYAxis.setLabelCount(count, false);// 设置显示坐标轴的点数目，第二个参数是是否强制显示这么多个点
			rightYAxis.setGranularity(1f);
			rightYAxis.setLabelCount(count, false);
			leftYAxis.setDrawGridLines(isGridLine);// 设置横线是否显示，默认是true
			rightYAxis.setDrawGridLines(isGridLine);// 这个属性是针对双Y轴
			leftYAxis.setAxisLineWidth(1f);//Y轴线厚度
			rightYAxis.setAxisLineWidth(1f);
		}
	}

	public static LineDataSet initLineDataSet(List<Float> yFloat, String tag, int colorId, boolean isDrawValue) {
		// Covers the whole list, from index 0 to size-1.
		return initLineDataSet(0, yFloat.size(), yFloat, tag, colorId, isDrawValue);
	}
	
	public static LineDataSet initLineDataSet(int start, int end, List<Float> yFloat, String tag, int colorId, boolean isDrawValue) {
		if (yFloat == null) {
			yFloat = new ArrayList<Float>();
		}
		if (tag == null) {
			tag = "";
		}
		List<Entry> yVals = new ArrayList<Entry>();
		// Each entry's x is the list index itself, not an offset from start: start 2 and end 5
		// give x 2, 3, 4, matching the X-axis labels at those indices. end must not exceed the
		// list size.
		for (int i = start; i < end; i++) {
			yVals.add(new Entry(i, yFloat.get(i)));
		}
		LineDataSet set = new LineDataSet(yVals, tag);
		// 设置颜色值
		set.setColor(colorId);
		// 设置是否显示数据点的值
		set.setDrawValues(isDrawValue);
		// 设置线条的粗细
		set.setLineWidth(1f);
		// 设置是否画点
		set.setDrawCircles(true);
		// 设置点的颜色
		set.setCircleColor(colorId);
		// 设置是否画实心点
		set.setDrawCircleHole(false);
		// 设置实心点的颜色
		set.setCircleColorHole(colorId);
		// 设置线条的模式
		set.setMode(LineDataSet.Mode.LINEAR);
		return set;
	}

	public static void initLineChartDatas(LineChart mLineChart, LineDataSet set) {
		if (set != null) {
			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(set);
			// Wrapping the single set lets both overloads share the same empty check.
			initLineChartDatas(mLineChart, dataSets);
		}
	}
	
	public static void initLineChartDatas(LineChart mLineChart, ArrayList<ILineDataSet> dataSets) {
		// With an empty list the chart keeps whatever data it already had.
		if (mLineChart != null && dataSets != null && dataSets.size() != 0) {
			LineData data = new LineData(dataSets);
			// 设置数据
			mLineChart.setData(data);
		}
	}

	public static void initLineChartLegend(LineChart mLineChart, boolean isShowLengend) {
		if (mLineChart != null) {
			Legend legend = mLineChart.getLegend();
			legend.setTextColor(Color.BLACK);
			legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);// 对齐位置
			legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
			legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);// 水平布局
			legend.setWordWrapEnabled(true);
			legend.setForm(Legend.LegendForm.LINE);// 设置图例的形状
			// All legend styling is applied even when the legend is disabled.
			legend.setEnabled(isShowLengend);
		}
	}
	
	public static void initLineChartDescription(LineChart mLineChart) {
		if (mLineChart != null) {
			Description description = new Description();
			// A disabled Description removes the description text the chart would otherwise draw.
			description.setEnabled(false);
			mLineChart.setDescription(description);
		}
	}
	
	/**
	 * Zoom is applied straight to the touch matrix. For example, sx 2 shows half of the X range at
	 * once, and with gesture scaling off, dragging is the only way to reach the rest.
	 */
	public static void initLineChartScale(LineChart mLineChart, float sx, float sy) {
		if (mLineChart != null) {
			mLineChart.setTouchEnabled(true);
			mLineChart.setDragEnabled(true);
			mLineChart.setScaleEnabled(false);// 禁用手势缩放
			mLineChart.setScaleXEnabled(false);// 分别设置x轴,y轴缩放是否可用
			// setScaleX and setScaleY are the Android View scale properties, not chart zoom; 1
			// keeps the view at normal size.
			mLineChart.setScaleX(1);
			mLineChart.setScaleY(1);
			mLineChart.setScaleYEnabled(false);
			mLineChart.setDoubleTapToZoomEnabled(false);// 设置是否可以通过双击屏幕放大图表。默认是true
			// 放大
			mLineChart.getViewPortHandler().getMatrixTouch().postScale(sx, sy);
		}
	}

}
