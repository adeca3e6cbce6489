package com.alsaria.order.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.bean.DateSelectBean;
import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.TimePriceBean;
import com.alsaria.order.idal.OnPopClosed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 日期选择多月版
 */
@SuppressLint("SimpleDateFormat")
public class DateSelectVerticalView extends LinearLayout {

	private int width;
	private TextView date;
	private int maginSize;
	/**
	 * Column width and row height of every grid cell, set to width / 7 in addWeek; a width of 1080
	 * gives 154. It stays 0 until addWeek runs, which is why a week header is added before each
	 * grid.
	 */
	private int cellSize;
	private MonthView monthView = null;
	/**
	 * Month grid that last drew or received the selected date; a tap in another grid invalidates
	 * this one so its old highlight is repainted away.
	 */
	private MonthView currentMonthView = null;
	/**
	 * Every priced date seen so far, keyed by "yyyy-MM-dd" and ordered by the parsed date rather
	 * than by string order; taps and drawing look prices up here.
	 */
	private TreeMap<String, TimePriceBean.GoodsPrice> timePriceMap = new TreeMap<String, TimePriceBean.GoodsPrice>(
			new Comparator<String>() {
				private DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				private Date date1 = null;
				private Date date2 = null;

				@Override
				public int compare(String lhs, String rhs) {

					try {
						date1 = dateFormat.parse(lhs);
						date2 = dateFormat.parse(rhs);
						if (null != date1 && null != date2) {
							if (date1.before(date2))
								return -1;
							if (date1.after(date2))
								return 1;
							if (date1.equals(date2))
								return 0;
						}
					} catch (Exception e) {
					}
					// Reached when either key fails to parse; the pair then counts as equal, so a
					// put with such a key replaces the value of the entry it was found equal to.
					return 0;
				}
			});

	/**
	 * Dates from the latest setTimePriceMap call that have no month grid yet, in the same date
	 * order; invalidateMonthView walks them to build grids and then clears them.
	 */
	private TreeMap<String, TimePriceBean.GoodsPrice> tempTimePriceMap = new TreeMap<String, TimePriceBean.GoodsPrice>(
			new Comparator<String>() {
				private DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				private Date date1 = null;
				private Date date2 = null;

				@Override
				public int compare(String lhs, String rhs) {

					try {
						date1 = dateFormat.parse(lhs);
						date2 = dateFormat.parse(rhs);
						if (null != date1 && null != date2) {
							if (date1.before(date2))
								return -1;
							if (date1.after(date2))
								return 1;
							if (date1.equals(date2))
								return 0;
						}
					} catch (Exception e) {
					}
					return 0;
				}
			});

	private OnClick onClick;
	private String drawText = "";
	private int textSize;
	private int priceSize;
	private int countSize;
	/**
	 * When true, a tap on an in-range date is accepted even without a price entry.
	 */
	private boolean isCanAllDay = false;
	/**
	 * When true, a tap the listener accepts does not fire onPopClosed.
	 */
	private boolean isFromRout = false;
	private SimpleDateFormat dateFormat = null;
	private double minPrice = 0;
	private boolean isFromTicket;
	private OnPopClosed onPopClosed;
	private Context context;
	private DateSelectBean dateSelectBean;
	
	/**
	 * Running count of month blocks appended; it is incremented before each addTitle call, so the
	 * first block gets 1.
	 */
	private int monthCount;
	
	/**
	 * Sizes are converted from sp to pixels once here so every MonthView shares them. The yyyy-MM
	 * format is what invalidateMonthView uses to reduce a date to its month.
	 */
	public DateSelectVerticalView(final Context context, int w,
			String currentDate, final DateSelectBean dateSelectBean) {
		
		super(context);
		this.context = context;
		this.dateSelectBean = dateSelectBean;
		width = w;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				12, context.getResources().getDisplayMetrics());
		priceSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				10, context.getResources().getDisplayMetrics());
		countSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				8, context.getResources().getDisplayMetrics());
		dateFormat = new SimpleDateFormat("yyyy-MM");
		
	}

	public void setOnPopClosed(OnPopClosed onPopClosed) {
		this.onPopClosed = onPopClosed;
	}

	public OnClick getOnClick() {
		return onClick;
	}

	public void setOnClick(OnClick onClick) {
		this.onClick = onClick;
	}

	/**
	 * timePriceMap is not cleared, so prices from earlier calls remain and a repeated date takes
	 * the newer entry. The pending map is cleared first so the next invalidateMonthView builds
	 * grids only for this batch; a null or empty list leaves nothing pending.
	 */
	public void setTimePriceMap(List<TimePriceBean.GoodsPrice> resources) {
		tempTimePriceMap.clear();
		if (resources != null && resources.size() > 0) {
			for (TimePriceBean.GoodsPrice goodsPrice : resources) {
				timePriceMap.put(goodsPrice.date, goodsPrice);
				tempTimePriceMap.put(goodsPrice.date, goodsPrice);
			}
		}
	}

	public boolean hasValue(){
		return timePriceMap.size() > 0;
	}
	
	/**
	 * Appends a white row holding the month caption, e.g. 2024年3月 for a calendar in March 2024. A
	 * count of 0 gets no top margin; any other count gets 15dp to separate it from the grid above.
	 */
	public void addTitle(Context context, Calendar c, int count) {

		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.WHITE);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(10, 10, 10, 0);
		date = new TextView(context);
		date.setTextSize(16);
		date.setTextColor(0xff666666);
		date.setGravity(Gravity.CENTER);
		date.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1)
				+ "月");
		ll.addView(date, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.dp2px(context, 30));
		if (count == 0) {
			// 左、上、右、下  
			params.setMargins(0, 0, 0, 0);
		} else {
			// 左、上、右、下 
			params.setMargins(0, Utils.dp2px(context, 15), 0, 0);
		}
		addView(ll, params);
	}
	
	/**
	 * Appends the weekday header from R.array.week_days and, as a side effect, fixes cellSize for
	 * the grids that follow. Grid column 0 holds Calendar.SUNDAY, so the labels line up only if
	 * the array starts on Sunday.
	 */
	public void addWeek(Context context) {

		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.WHITE);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);

		cellSize = width / 7;
		String[] dayContent = getResources().getStringArray(R.array.week_days);
		for (int i = 0; i < dayContent.length; i++) {
			TextView tv = new TextView(context);
			tv.setText(dayContent[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(14);
			tv.setTextColor(0xff666666);
			ll.addView(tv, cellSize + maginSize, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		addView(ll, LayoutParams.MATCH_PARENT, Utils.dp2px(context, 25));
	}

	private void addCalendar(Context context, int width, Calendar c) {
		
		monthView = new MonthView(context, width, c);
		monthView.setBackgroundColor(Color.WHITE);
		int row = monthView.getMonthMaxRow(c);
		// Height is rows × (cellSize + maginSize), so cellSize must already be set; 6 rows of 154
		// px give 924 px plus margins.
		addView(monthView, LayoutParams.MATCH_PARENT, row * (cellSize + maginSize));
		
	}
	
	/**
	 * Walks the pending dates in ascending order; each is cut to its first seven characters and
	 * parsed as yyyy-MM, giving the first of that month. Whenever the month number differs from
	 * the previous entry's, a title, week header and grid are appended in that order, so prices
	 * for 2024-03-05 and 2024-03-20 yield one March block.
	 */
	public void invalidateMonthView() {
		int textMonth = -1;
		Calendar c = Calendar.getInstance();
		if (tempTimePriceMap != null) {
			//进入月历
			for (Map.Entry<String, TimePriceBean.GoodsPrice> entry : tempTimePriceMap.entrySet()) {
				Date date = null;
				try {
					date = dateFormat.parse(entry.getValue().date.substring(0, 7));
				} catch (Exception e) {
					// On a parse error the method returns at once, leaving the pending map
					// uncleared and any blocks already appended in place.
					e.printStackTrace();
					return;
				}
				if (date != null) {
					c.setTime(date);
				}
				if (textMonth != c.get(Calendar.MONTH)) {
					textMonth = c.get(Calendar.MONTH);
					
					monthCount ++;
					
					addTitle(context, c, monthCount);// 新加标题
					addWeek(context);// 新加星期
					addCalendar(context, width, c);// 新加日历
				}
			}
			// Clearing marks these dates as laid out, so a second call without new data appends
			// nothing.
			tempTimePriceMap.clear();
		}
	}

	/**
	 * Return true to report the choice as final; then onPopClosed, if set and the view is not in
	 * route mode, receives the updated DateSelectBean.
	 */
	public interface OnClick {
		boolean onClick(String date);
	}

	/**
	 * One month's grid drawn on a single canvas: seven columns, one row per week, each day cell
	 * showing the day or a today/tomorrow label, its price and stock, with the selected date
	 * filled orange.
	 */
	private class MonthView extends View {

		private Paint mPaint = new Paint();
		private Paint textPaint = new Paint();
		private Paint pricePaint = new Paint();
		private Paint vacationPaint = new Paint();
		private Paint stockPaint = new Paint();
		private Paint stockRecfPaint = new Paint();
		private Paint clickStockPaint = new Paint();
		private Paint clickStockRecfPaint = new Paint();
		private Paint clickBgPaint = new Paint();
		private Paint clickPaint = new Paint();
		private int mYear;
		private int mMonth;
		/**
		 * Column of the month's first day, 0 for Sunday through 6 for Saturday; every day and row
		 * calculation is offset by it.
		 */
		private int startIndex;
		private int width;
		private float downX, downY;//record action down X
		private int selectColumn = -1;//横向点中的单元格序号
		private int selectRow = -1;//纵向点中的单元格序号
		private Calendar drawCalendar = Calendar.getInstance();

		/**
		 * Only year, month and startIndex are kept from the calendar, so the caller may keep
		 * changing it afterwards, as invalidateMonthView does. With a null calendar the year and
		 * month come from characters 0–4 and 5–7 of dateSelectBean.selectDate instead.
		 */
		public MonthView(final Context context, int w, Calendar calendar) {

			super(context);
			width = w;
			setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
			mPaint.setColor(0x55aaaaaa);
			mPaint.setAntiAlias(true);

			textPaint.setColor(0xff666666);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(textSize);
			textPaint.setFakeBoldText(true);

			pricePaint.setColor(0xFFff8800);
			pricePaint.setTextSize(priceSize);
			pricePaint.setAntiAlias(true);
			pricePaint.setFakeBoldText(true);
			
			stockPaint.setColor(0xFF0088dd);
			stockPaint.setTextSize(countSize);
			stockPaint.setAntiAlias(true);
			
			stockRecfPaint.setStyle(Paint.Style.STROKE);
			stockRecfPaint.setAntiAlias(true);
			stockRecfPaint.setColor(0xFF0088dd);
			stockRecfPaint.setStrokeWidth(1);
			
			clickStockPaint.setColor(Color.WHITE);
			clickStockPaint.setTextSize(countSize);
			clickStockPaint.setAntiAlias(true);
			
			clickStockRecfPaint.setStyle(Paint.Style.STROKE);
			clickStockRecfPaint.setAntiAlias(true);
			clickStockRecfPaint.setColor(Color.WHITE);
			clickStockRecfPaint.setStrokeWidth(1);
			
			clickBgPaint.setColor(0xFFff8800);
			clickBgPaint.setAntiAlias(true);
			
			clickPaint.setColor(Color.WHITE);
			clickPaint.setTextSize(textSize);
			clickPaint.setAntiAlias(true);
			clickPaint.setFakeBoldText(true);

			Calendar c;
			if (calendar != null) {
				mYear = calendar.get(Calendar.YEAR);
				mMonth = calendar.get(Calendar.MONTH);
				c = calendar;
			} else {
				String currentDate = DateSelectVerticalView.this.dateSelectBean.selectDate;
				
				// yyyy-MM
				mYear = Integer.parseInt(currentDate.substring(0, 4));
				mMonth = Integer.parseInt(currentDate.substring(5, 7)) - 1;
				c = Calendar.getInstance();
				c.set(mYear, mMonth, 1, 0, 0, 0);
			}
			// The calendar is expected to sit on the 1st: for 1 March 2024, a Friday, DAY_OF_WEEK
			// is 6 and startIndex is 5.
			startIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			// Every event is consumed so this view keeps receiving the gesture through ACTION_UP;
			// ACTION_UP falls through to the default return.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				
				float upX = event.getX();
				float upY = event.getY();
				float lenX = Math.abs(upX - downX);
				float lenY = Math.abs(upY - downY);
				
				//只有横纵向移动没有超过10才认为是点击
				if(lenY <= 10 && lenX <= 10){
					
					// The tap is mapped to a cell and then to a day. With startIndex 5, a tap in
					// row 1, column 2 gives 1×7 + 2 − 5 + 1 = 5, the 5th; taps in the leading
					// blanks give 0 or less.
					selectColumn = (int) (upX / (cellSize + maginSize));
					selectRow = (int) (upY / (cellSize + maginSize));
					int day = selectRow * 7 + selectColumn - startIndex + 1;
					Calendar c = Calendar.getInstance();
					c.set(mYear, mMonth, day, 0, 0, 0);
					int monthMax = c.getActualMaximum(Calendar.DAY_OF_MONTH);
						
					if(DateUtil.todayBookNotice(c) < 0)
						return true;
					
					// Only days 1 through monthMax are accepted.
					if (!(1 <= day && day <= monthMax)) return true;
					// A date is selectable only with a listener and either isCanAllDay or a price
					// entry for that date.
					if (onClick != null
							&& (isCanAllDay || timePriceMap.get(yearMonthDay(mYear, mMonth, day)) != null)) {
						
						dateSelectBean.selectDate = yearMonthDay(mYear, mMonth, day);
						dateSelectBean.selectPrice = timePriceMap.get(yearMonthDay(mYear, mMonth, day)).sellPrice;
						// The previously highlighted grid is redrawn as well, so only one month
						// shows the orange cell.
						if(currentMonthView != null && currentMonthView != this)
							currentMonthView.invalidate();
						currentMonthView = this;
						this.invalidate();
						if (onClick.onClick(yearMonthDay(mYear, mMonth, day))
								&& onPopClosed != null
								&& !isFromRout) {
							onPopClosed.onPopClosed(dateSelectBean);
						}
					}
				}
			default: return true;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// The cursor restarts at the 1st on every draw because drawCell advances it; cells
			// must therefore be visited row by row, left to right.
			drawCalendar.set(mYear, mMonth, 1, 0, 0, 0);

			int rows = getMonthMaxRow(drawCalendar);
			for (int j = 0; j < rows; j++)
				for (int i = 0; i < 7; i++) {

					// Colours are reset per cell because initSpecPaint and a selected cell in
					// drawText change them.
					textPaint.setColor(0xff666666);//默认颜色
					pricePaint.setColor(0xFFff8800);//默认价格颜色
					// Row 0 skips the blank columns before the 1st so the cursor is not advanced
					// for them; cells past the last day are rejected inside drawCell.
					if (j == 0) {// 第一行
						if (i >= startIndex)
							drawCell(drawCalendar, i, j, canvas);
					} else {// 从第二行开始
						drawCell(drawCalendar, i, j, canvas);
					}

				}
		}

		/**
		 * Builds the zero-padded timePriceMap key from a 0-based month: (2024, 2, 5) gives
		 * "2024-03-05".
		 */
		private String yearMonthDay(int year, int month, int day) {
			String monthStr = (month + 1) < 10 ? "0" + (month + 1)
					: Integer.toString(month + 1);
			String dayStr = day < 10 ? ("0" + day) : (day + "");

			return (year + "-" + monthStr + "-" + dayStr);
		}

		/**
		 * Draws the cursor's day in column i, row j, then advances the cursor one day. Once the
		 * cursor has moved into the next month the cell stays blank and the cursor stays put.
		 * Nothing is drawn when timePriceMap is empty, though the cursor still advances.
		 */
		private void drawCell(Calendar calendar, int i, int j, Canvas canvas) {

			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int m = calendar.get(Calendar.MONTH);
			int monthMax = calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			int y = calendar.get(Calendar.YEAR);
			String text = Integer.toString(day);

			if (!(m == (mMonth) && day <= monthMax))
				return;
			Calendar today = Calendar.getInstance();
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
					today.get(Calendar.DATE), 0, 0, 0);

			if (timePriceMap != null && timePriceMap.size() > 0) {
				String price = "";
				String stock = "";
				TimePriceBean.GoodsPrice goodsPrice = timePriceMap.get(yearMonthDay(y, m, day));
				if(null != goodsPrice){
					price = "¥" + StringUtil.subZeroAndDot(goodsPrice.distPrice);
					stock = goodsPrice.stock;
				}
				
				// Today at midnight, then tomorrow and the day after, replace the day number with
				// 今天, 明天 or 后天 when DateUtil.compare_calendar reports a match.
				Calendar today2 = Calendar.getInstance();
				today2.set(Calendar.HOUR_OF_DAY, 0);
				today2.set(Calendar.MINUTE, 0);
				today2.set(Calendar.SECOND, 0);
				if (DateUtil.compare_calendar(calendar, today2) == 0) {
					text = "今天";
				}
				today2.add(Calendar.DATE, 1);
				if (DateUtil.compare_calendar(calendar, today2) == 0) {
					text = "明天";
				}
				today2.add(Calendar.DATE, 1);
				if (DateUtil.compare_calendar(calendar, today2) == 0) {
					text = "后天";
				}
				Rect rect = new Rect();
				textPaint.getTextBounds(text, 0, text.length(), rect);

				initSpecPaint(i, text, price);
				
				// Priced dates get the full day, price and stock layout; unpriced dates show only
				// the grey label.
				if (!StringUtil.isEmpty(price)){
					drawText(calendar, canvas, i, j, text, price, stock);
				}
				else {
					
					textPaint.setTextSize(textSize);
					// Cell i starts at i × cellSize + maginSize × (i + 1) + i. Twice the bounds'
					// centerX approximates the text width, so a 20 px label in a 154 px cell is
					// offset 67 px. centerY is negative for text above the baseline, so
					// subtracting twice it lowers the baseline by half the text height, centring
					// the glyphs vertically.
					canvas.drawText(text, i * cellSize + maginSize * (i + 1) + i + (cellSize - rect.centerX() * 2) / 2, j
							* cellSize + maginSize * j + (cellSize - rect.centerY() * 2) / 2,
									textPaint);
				}
			}
			calendar.add(Calendar.DATE, 1);
		}

		/**
		 * @param i     第几列
		 * @param text
		 * @param price
		 */
		private void initSpecPaint(int i, String text, String price) {
			// Stock colours are restored to blue first because a selected cell turned them white
			// on an earlier call.
			stockPaint.setColor(0xFF0088dd);
			stockRecfPaint.setColor(0xFF0088dd);
			// No price gives a grey label; a priced today, tomorrow or day-after label turns
			// orange.
			if (TextUtils.isEmpty(price)) {
				textPaint.setColor(0xFFaaaaaa);
			} else if (!TextUtils.isEmpty(text)
					&& (text.equals("今天") || text.equals("明天") || text.equals("后天"))) {
				textPaint.setColor(0xFFff8800);
			}
		}

		/**
		 * Lays out a priced cell: the day label above the centre, the price below it and the stock
		 * badge in the top-right corner.
		 */
		private void drawText(Calendar calendar, Canvas canvas, int i, int j, String text, String price, String stock) {
			
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int m = calendar.get(Calendar.MONTH);
			int y = calendar.get(Calendar.YEAR);

			Rect rectText = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), rectText);

			Rect rect1 = new Rect();
			pricePaint.getTextBounds(price, 0, price.length(), rect1);

			// A price wider than the cell is shrunk to cellSize / length pixels, e.g. 154 / 8 = 19
			// px for an eight-character price, then measured again for positioning.
			if (rect1.centerX() * 2 > cellSize) {
				int ts = cellSize / price.length();
				pricePaint.setTextSize(ts);
			} else {
				pricePaint.setTextSize(priceSize);
			}
			pricePaint.getTextBounds(price, 0, price.length(), rect1);

			String selectDate = dateSelectBean.selectDate;
			String temp = yearMonthDay(y, m, day);
			// The selected date gets an orange background filling the cell and all its texts
			// switch to white; the grid also records itself as currentMonthView so a later tap
			// elsewhere repaints it.
			if (!StringUtil.isEmpty(selectDate) && selectDate.equals(temp)) {
				currentMonthView = MonthView.this;
				// 左、上、右、下
				canvas.drawRect(i * cellSize + maginSize * (i + 1) + i, j * cellSize + maginSize * j, i
						* cellSize + maginSize * (i + 1) + i + cellSize, (j + 1) * cellSize + maginSize * j, clickBgPaint);
				pricePaint.setColor(Color.WHITE);
				textPaint.setColor(Color.WHITE);
				vacationPaint.setColor(Color.WHITE);
				stockPaint.setColor(Color.WHITE);
				stockRecfPaint.setColor(Color.WHITE);
			}
			
			// 画库存
			if (!StringUtil.isEmpty(stock)) {
				Rect stockRect = new Rect();
				stockPaint.getTextBounds(stock, 0, stock.length(), stockRect);
				int count = 0;
				// Counts above 9 display as 充足; text that is not a number is shown unchanged
				// because count stays 0.
				try {
					count = Integer.parseInt(stock);
				} catch (Exception e) {
				}

				if (count > 9) {
					stock = "充足";
				}
				stockPaint.getTextBounds(stock, 0, stock.length(), stockRect);
				// The badge sits cellSize / 20 in from the cell's right edge and below its top,
				// and the frame adds the same padding around the text.
				float x = i * cellSize + maginSize * (i + 1) + i + cellSize - cellSize / 20 - stockPaint.measureText(stock);
				float y2 = j * cellSize + maginSize * (j + 1) + cellSize / 20 + stockRect.height();
				canvas.drawText(stock, x, y2, stockPaint);
				
				// 画外框
				canvas.drawRect(x - cellSize / 20, y2 - cellSize / 20 - stockRect.height(), x
						+ stockPaint.measureText(stock) + cellSize / 20, y2
						+ cellSize / 20, stockRecfPaint);
			}
			
			// The day label's baseline sits half the price height plus 5 px above the middle and
			// the price's half its height plus 7.5 px below, both shifted down by half the label
			// height, so the two stack around the cell's centre.
			canvas.drawText(text, i * cellSize + maginSize * (i + 1) + i
					+ (cellSize - rectText.centerX() * 2) / 2, j * cellSize + maginSize * j
					+ (cellSize - rect1.height() - 10) / 2 + rectText.height() / 2, textPaint);

			canvas.drawText(price, i * cellSize + maginSize * (i + 1) + i
					+ (cellSize - rect1.centerX() * 2) / 2, j * cellSize + maginSize * j
					+ (cellSize + rect1.height() + 15) / 2 + rectText.height() / 2, pricePaint);
			
		}

		/**
		 * Rows needed for startIndex leading blanks plus the month's days, rounded up: March 2024
		 * with startIndex 5 needs 31 + 5 = 36 cells, so 6 rows. It uses this view's startIndex, so
		 * the calendar must be for the same month.
		 */
		private int getMonthMaxRow(Calendar calendar) {
			int total = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
					+ startIndex;
			int row = total % 7 == 0 ? total / 7 : total / 7 + 1;

			return row;
		}
	}
}
