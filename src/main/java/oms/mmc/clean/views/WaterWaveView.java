/*
 * Draws a circular gauge: a translucent ring, a thin inner circle, three centered lines of text
 * with a divider, and an animated wave that fills the lower part of the circle to a level snapped
 * from the given percent. setText stores the values and redraws. startWave starts a Handler loop
 * that invalidates about every 60 ms while running, and each onDraw advances the wave phase by one
 * step, so the sine slides sideways. The layout is square, sizes come from onSizeChanged, and the
 * paints are rebuilt on each draw.
 */
package oms.mmc.clean.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：绘制波浪
 */
public class WaterWaveView extends View {

	private Paint mRingPaint;
	private Paint mCirclePaint;
	private Paint divideLinePaint;
	private Paint remainInfoPaint;
	private Paint remainTextPaint;
	private Paint wholeInfoPaint;

	private int mScreenWidth;
	private int mScreenHeight;
	private int mRingSTROKEWidth;

	/**
	 * Each phase step shifts the sine by width * 0.033 pixels, so about 30 frames make one full
	 * wavelength.
	 */
	private final float waveSpeed = 0.033f;

	/**
	 * Wave height in pixels above and below the water line; it also pushes the arc's top edge
	 * down.
	 */
	private float mAmplitude = 6f;
	private float mWateLevel = 0.5f;
	/**
	 * Raw fill ratio from setText; onDraw overwrites it with one of three snapped levels.
	 */
	private double percent;

	/**
	 * Frame counter that drives the wave shift; startWave and stopWave reset it to 0, and onDraw
	 * wraps it.
	 */
	private long wavePhase = 0L;
	private Paint mWavePaint;
	private String remainInfoString = "1024M";
	private String remainTextString = "还剩余";
	private String remainDevideWhole = "";

	private Path mPath;
	private Handler mHandler;
	private boolean mStarted = false;
	private Context mContext;

	public WaterWaveView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public WaterWaveView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	private void init() {

		mPath = new Path();

		// Message 0 is the animation tick. It redraws and, while mStarted is set, reposts itself
		// after 60 ms, so stopping only needs to clear the flag and any pending message.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					invalidate();
					if (mStarted) {
						mHandler.sendEmptyMessageDelayed(0, 60);
					}
				}
			}
		};

	}

	/**
	 * Uses the smaller side for both dimensions so the view is square; onDraw places some vertical
	 * positions using the width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measure(widthMeasureSpec, true);
		int height = measure(heightMeasureSpec, false);

		if (width < height) {
			setMeasuredDimension(width, width);
		} else {
			setMeasuredDimension(height, height);
		}
	}

	/**
	 * EXACTLY returns the given size; otherwise the result starts from the suggested minimum plus
	 * padding, and under AT_MOST the width is raised to the limit while the height is capped by
	 * it.
	 */
	private int measure(int measureSpec, boolean isWidth) {
		int result;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int padding = isWidth ? getPaddingLeft() + getPaddingRight()
				: getPaddingTop() + getPaddingBottom();
		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			result = isWidth ? getSuggestedMinimumWidth()
					: getSuggestedMinimumHeight();
			result += padding;
			if (mode == MeasureSpec.AT_MOST) {
				if (isWidth) {
					result = Math.max(result, size);
				} else {
					result = Math.min(result, size);
				}
			}
		}
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every coordinate in onDraw is derived from these two values.
		mScreenWidth = w;
		mScreenHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilt on every frame because the stroke width and text sizes scale with the current
		// width, and mRingSTROKEWidth is set here before it is read below.
		initPaints();
		
		// Values above 0.4 and below 0.6 become 0.5, values up to 0.4 become 0.3333, and values
		// from 0.6 up become 0.6666; for example 0.75 draws as 0.6666.
		if (percent > 0.4 && percent < 0.6) {
			percent = 0.5;
		} else if (percent <= 0.4) {
			percent = 0.3333;
		} else if (percent >= 0.6) {
			percent = 0.6666;
		}
		// 画背景圆
		int outCiclesCenterX = mScreenWidth / 2;
		int outCiclesCenterY = mScreenHeight / 2;
		// With a width of 400, the ring radius is 150 and the stroke is 25, so the inner circle
		// radius is 150 - 12 = 138.
		int ringRadius = 3 * mScreenWidth / 8;
		canvas.drawCircle(outCiclesCenterX, outCiclesCenterY, ringRadius, mRingPaint);
		int cicleRadius = ringRadius - mRingSTROKEWidth / 2;
		canvas.drawCircle(outCiclesCenterX, outCiclesCenterY, cicleRadius, mCirclePaint);

		// 画分割线
		int divideStartX = 2 * mScreenWidth / 8;
		// The divider's y is taken from the width, at 5/8 of it, and it spans 2/8 to 6/8 across.
		int divideStartY = 5 * mScreenWidth / 8;
		int divideEndX = 6 * mScreenWidth / 8;
		int divideEndY = 5 * mScreenWidth / 8;
		canvas.drawLine(divideStartX, divideStartY, divideEndX, divideEndY,
				divideLinePaint);

		// 画上方提示语
		float remainText_x = remainTextPaint.measureText(remainTextString);
		// Centered by subtracting half the measured text width from the center x; the y value is
		// the text baseline.
		canvas.drawText(remainTextString, 4 * mScreenWidth / 8
				- remainText_x / 2f, 9 * mScreenHeight / 32, remainTextPaint);
		// 画中间信息
		float remainInfo_x = remainInfoPaint.measureText(remainInfoString);
		canvas.drawText(remainInfoString, 4 * mScreenWidth / 8
				- remainInfo_x / 2f, 17 * mScreenHeight / 32, remainInfoPaint);
		// 画下方信息
		float wholeInfo_x = wholeInfoPaint.measureText(remainDevideWhole);
		canvas.drawText(remainDevideWhole, 4 * mScreenWidth / 8
				- wholeInfo_x / 2f, 6 * mScreenHeight / 8, wholeInfoPaint);

		// Half of the arc's sweep in degrees. A percent of 0.5 gives 90, so the arc starts at 0
		// and sweeps 180, which is the lower half; 0.3333 gives 59, so it sweeps 118 degrees
		// centered on the bottom.
		int arc_startX = (int) (360 * percent / 2);
		// The oval roughly matches the inner circle, with its top lowered by the amplitude; with
		// FILL style and useCenter false, the segment between the chord and the arc is filled.
		RectF oval = new RectF(mScreenWidth / 8 + mRingSTROKEWidth / 2,
				mScreenHeight / 8 + mRingSTROKEWidth / 2 + mAmplitude,
				7 * mScreenWidth / 8 - mRingSTROKEWidth / 2,
				7 * mScreenHeight / 8 - mRingSTROKEWidth / 2);
		canvas.drawArc(oval, 90 - arc_startX, 2 * arc_startX, false, mWavePaint);

		// The angle of the chord ends relative to horizontal. At 0.5 it is 0, so the water line is
		// the horizontal diameter and stopY is the center y; at 0.3333 it is -31, which puts the
		// line below the center.
		int angle = arc_startX - 90;
		int startX = mScreenWidth / 2
				- (int) (cicleRadius * Math.cos(angle * Math.PI / 180));
		int endX = mScreenWidth / 2
				+ (int) (cicleRadius * Math.cos(angle * Math.PI / 180));
		int stopY = mScreenHeight / 2
				- (int) (cicleRadius * Math.sin(angle * Math.PI / 180));
		// Wraps at 2^23 - 1, which keeps the phase within the int cast in onSaveInstanceState and
		// bounds the float product in the sine below.
		if (wavePhase >= 8388607L) {
			wavePhase = 0L;
		}
		wavePhase = wavePhase + 1L;
		// Each wave stroke ends half an amplitude below the water line so that it overlaps the
		// filled arc; the top level adds 2 more pixels.
		int stopYDiff = (int) (stopY + mAmplitude / 2);
		if (percent == 0.6666) {
			stopYDiff = stopYDiff + 2;
		}
		mPath.reset();
		// Draws one vertical line per pixel column between the chord ends, from the sine's y down
		// to stopYDiff. The period is one view width; with a width of 400 and a phase of 10, the
		// offset is 10 * 400 * 0.033 = 132 px.
		for (int i = startX; i < endX; i++) {
			int startY = (int) (stopY - mAmplitude
					* Math.sin(Math.PI
							* (2 * (i + wavePhase * mScreenWidth * waveSpeed))
							/ mScreenWidth));
			canvas.drawLine(i, startY, i, stopYDiff, mWavePaint);
		}
	}

	/**
	 * 供外部设置的方法
	 * 
	 * @param percent
	 *            进度
	 * @param remainText
	 *            提示语
	 * @param percentNum
	 *            进度值
	 * @param remainDevideWhole2
	 *            总容量
	 */
	public void setText(double percent, String remainText, String percentNum,
			String remainDevideWhole2) {
		// Stored raw and snapped at the next draw; invalidate schedules that draw even while the
		// wave is stopped.
		this.percent = percent;
		this.remainTextString = remainText;
		this.remainInfoString = percentNum;
		this.remainDevideWhole = remainDevideWhole2;
		invalidate();
	}

	private void initPaints() {
		// All sizes scale from width / 16: the main text is three times it, the other texts equal
		// it, and the thin lines are a tenth of it.
		mRingSTROKEWidth = mScreenWidth / 16;
		mRingPaint = new Paint();
		mRingPaint.setColor(0xffffffff);
		mRingPaint.setAlpha(65);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setAntiAlias(true);
		mRingPaint.setStrokeWidth(mRingSTROKEWidth);

		mCirclePaint = new Paint();
		mCirclePaint.setColor(0xffffffff);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStrokeWidth(mRingSTROKEWidth / 10);

		remainInfoPaint = new Paint();
		remainInfoPaint.setColor(0xffffffff);
		remainInfoPaint.setStyle(Paint.Style.FILL);
		remainInfoPaint.setAntiAlias(true);
		remainInfoPaint.setTextSize(mRingSTROKEWidth * 3);

		remainTextPaint = new Paint();
		remainTextPaint.setColor(0xffffffff);
		remainTextPaint.setStyle(Paint.Style.FILL);
		remainTextPaint.setAntiAlias(true);
		remainTextPaint.setTextSize(mRingSTROKEWidth);

		divideLinePaint = new Paint();
		divideLinePaint.setColor(0xffffffff);
		divideLinePaint.setStyle(Paint.Style.STROKE);
		divideLinePaint.setAntiAlias(true);
		divideLinePaint.setStrokeWidth(mRingSTROKEWidth / 10);

		wholeInfoPaint = new Paint();
		wholeInfoPaint.setColor(0xffffffff);
		wholeInfoPaint.setStyle(Paint.Style.FILL);
		wholeInfoPaint.setAntiAlias(true);
		wholeInfoPaint.setTextSize(mRingSTROKEWidth);

		mWavePaint = new Paint();
		mWavePaint.setStrokeWidth(4.0f);
		mWavePaint.setStyle(Paint.Style.FILL);
		mWavePaint.setColor(0xffffffff);
		mWavePaint.setAntiAlias(true);
		mWavePaint.setAlpha(40);

	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		// Only the phase is saved, narrowed to int; text and percent are not, so they must be set
		// again after the view is recreated.
		ss.progress = (int) wavePhase;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		wavePhase = ss.progress;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Ignored while running, so a second call cannot queue a second tick loop that would double
	 * the frame rate.
	 */
	public void startWave() {
		if (!mStarted) {
			wavePhase = 0;
			mStarted = true;
			mHandler.sendEmptyMessage(0);
		}
	}

	public void stopWave() {
		if (mStarted) {
			wavePhase = 0;
			mStarted = false;
			// Removing pending ticks ends the loop; a tick that is already running sees mStarted
			// as false and does not repost.
			mHandler.removeMessages(0);
		}
	}

	/**
	 * The Parcel holds the superclass state followed by the phase int, and the Parcel constructor
	 * must read them in the same order writeToParcel writes them.
	 */
	static class SavedState extends BaseSavedState {
		int progress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			progress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
		}

		/**
		 * The framework uses this creator to rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

}
