/*
 * Plots challenge values over a recent time window, drawn under seven horizontal guide lines with
 * MAXIMUM, MINIMUM and NO DATA labels. The window (day, week, month or year) is held in timeScale.
 * It comes from the XML attribute or else from the "view_progress_plot" shared preferences, and
 * setTimeScale stores each change. onDraw fetches entries between now minus the window and now
 * through HelperDb when the data is missing or flagged stale, then draws the scales and the line.
 * Values from COMFORT_MIN to COMFORT_MAX map onto the span from the MAXIMUM line down to the
 * MINIMUM line.
 */
package com.syderia.idareto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewProgressPlot extends View {

    final static String LOG = "ViewProgressPlot: ";
    final static String LABEL_1 = "MAXIMUM";
    final static String LABEL_2 = "MINIMUM";
    final static String LABEL_3 = "NO DATA";
    /**
     * Vertical value range: 3 sits on the top line and -3 on the bottom line.
     */
    final static Integer COMFORT_MIN = -3;
    final static Integer COMFORT_MAX = 3;

    Paint paint;

    /**
     * -1 means no XML value was given, so init loads the stored scale instead.
     */
    private int timeScale = -1;
    /**
     * Keyed by time in the same units as timeMin and timeMax; the map's iteration order is the
     * order in which the line joins the points.
     */
    private LinkedHashMap<Long, Float> dataSet;
    private Boolean dataNeedsUpdate;
    private Long timeMin;
    private Long timeMax;

    private Integer verticalScaleSpacing;
    private Integer textSize;
    private Integer textHeight;
    /**
     * Pixel widths at textSize, measured once in init, used to centre each label and to leave a
     * gap for it in its guide line.
     */
    private int textWidthLabel1;
    private int textWidthLabel2;
    private int textWidthLabel3;
    private Integer labelPadding;
    private Integer plotLineThickness;
    private Integer dotDiameter;
    private Integer scaleLineThickness;

    private Typeface plain;
    private Integer main900Color;
    private Integer rating0Color;
    private Integer rating1Color;
    private Integer rating2Color;
    private Integer rating3Color;
    private Integer rating4Color;


    /**
     * Created without attributes, so timeScale is still -1 and init loads it from preferences.
     */
    public ViewProgressPlot(Context context) {
        super(context);
        init();
    }

    public ViewProgressPlot(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewProgressPlot, 0, 0);
        try {
            this.timeScale = typedArray.getInt(R.styleable.ViewProgressPlot_timeScale, this.timeScale);
        } finally {
            typedArray.recycle();
        }
        // Runs after the attribute is read, so a value set in XML takes precedence over the stored
        // one.
        init();
    }

    /**
     * Does nothing if the scale is unchanged, and any value other than the four periods becomes
     * PERIOD_DAY. A change is stored, marks the data stale and triggers a redraw, so the next
     * onDraw fetches data again.
     */
    public void setTimeScale(int timeScale) {
        if (this.timeScale != timeScale) {
            switch(timeScale) {
                case HelperTime.PERIOD_DAY:
                    this.timeScale = HelperTime.PERIOD_DAY;
                    break;
                case HelperTime.PERIOD_WEEK:
                    this.timeScale = HelperTime.PERIOD_WEEK;
                    break;
                case HelperTime.PERIOD_MONTH:
                    this.timeScale = HelperTime.PERIOD_MONTH;
                    break;
                case HelperTime.PERIOD_YEAR:
                    this.timeScale = HelperTime.PERIOD_YEAR;
                    break;
                default:
                    this.timeScale = HelperTime.PERIOD_DAY;
                    break;
            }
            saveState();
            dataNeedsUpdate = true;
            redraw();
        }
    }

    public int getTimeScale() {
        return this.timeScale;
    }

    private void loadState() {
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("view_progress_plot", Context.MODE_PRIVATE);
        // PERIOD_DAY is used when nothing has been stored yet.
        this.timeScale = sharedPreferences.getInt("timeScale", HelperTime.PERIOD_DAY);
    }

    private void saveState() {
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("view_progress_plot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("timeScale", this.timeScale);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private void redraw() {
        invalidate();
        requestLayout();
    }

    private void init() {
        if (this.timeScale == -1) this.loadState();

        this.dataNeedsUpdate = true;
        paint = new Paint();
        paint.setAntiAlias(true);

        this.main900Color = getResources().getColor(R.color.main900);
        this.rating0Color = getResources().getColor(R.color.rating0);
        this.rating1Color = getResources().getColor(R.color.rating1);
        this.rating2Color = getResources().getColor(R.color.rating2);
        this.rating3Color = getResources().getColor(R.color.rating3);
        this.rating4Color = getResources().getColor(R.color.rating4);

        this.plotLineThickness = HelperMetrics.dpToPx(3, getContext());
        this.dotDiameter = HelperMetrics.dpToPx(6, getContext());
        this.scaleLineThickness = HelperMetrics.dpToPx(1, getContext());
        this.labelPadding = HelperMetrics.dpToPx(6, getContext());
        this.textSize = HelperMetrics.dpToPx(16, getContext());
        // Used as a fixed text height to centre a label on its line: the baseline is the line's y
        // plus textHeight / 2.
        this.textHeight = HelperMetrics.dpToPx(11, getContext());

        // TYPEFACE
        this.plain = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        paint.setTypeface(this.plain);
        paint.setTextSize(this.textSize);
        textWidthLabel1 = (int) paint.measureText(LABEL_1);
        textWidthLabel2 = (int) paint.measureText(LABEL_2);
        textWidthLabel3 = (int) paint.measureText(LABEL_3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Data is loaded before drawScales, which checks whether the set is empty to decide
        // whether to draw the NO DATA label.
        if (this.dataSet == null || this.dataNeedsUpdate) this.setData(timeScale);
        this.drawScales(canvas, paint);
        this.plotData(canvas, paint);
    }

    /**
     * timeMax is now and timeMin is now minus the chosen period's length; an unknown scale uses
     * the day length, and each call creates a new HelperDb.
     */
    private void setData(int timeScale) {
        // TIME SELECTION
        this.timeMax = HelperTime.unixNow();
        switch(timeScale) {
            case HelperTime.PERIOD_DAY:
                this.timeMin = this.timeMax - HelperTime.SECONDS_DAY;
                break;
            case HelperTime.PERIOD_WEEK:
                this.timeMin = this.timeMax - HelperTime.SECONDS_WEEK;
                break;
            case HelperTime.PERIOD_MONTH:
                this.timeMin = this.timeMax - HelperTime.SECONDS_MONTH;
                break;
            case HelperTime.PERIOD_YEAR:
                this.timeMin = this.timeMax - HelperTime.SECONDS_YEAR;
                break;
            default:
                this.timeMin = this.timeMax - HelperTime.SECONDS_DAY;
                break;
        }
        HelperDb helperDb = new HelperDb(getContext());
        this.dataSet = helperDb.getChallengeDataSet(this.timeMin, this.timeMax);
    }

    private void plotData(Canvas canvas, Paint paint) {

        if (this.dataSet != null && !this.dataSet.isEmpty()) {
            // Half a band of margin at the top. The plot spans 6 of the 7 bands, so values map
            // between the MAXIMUM and MINIMUM lines.
            Integer verticalOffset = Math.round((this.getMeasuredHeight() / 7f) * 0.5f);
            Integer plotAreaHeight = Math.round(this.getMeasuredHeight() * (6f / 7f));
            Path path = new Path();
            paint.setStrokeWidth(this.plotLineThickness);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(this.main900Color);

            int counter = 0;
            for (Map.Entry<Long, Float> entry : this.dataSet.entrySet()) {
                // x is linear in time: an entry halfway between timeMin and timeMax lands at width
                // / 2. For y, a height of 700 gives bands of 100, an offset of 50 and a plot area
                // of 600; a value of 3 gives 50 + 600 - 600 = 50 (MAXIMUM line), 0 gives 350
                // (middle line) and -3 gives 650 (MINIMUM line).
                Long posX = (long) Math.round(((float)entry.getKey() - this.timeMin) / (float)(this.timeMax - this.timeMin) * this.getMeasuredWidth());
                Long posY = (long) verticalOffset + plotAreaHeight - Math.round((entry.getValue() - COMFORT_MIN) / (float)(COMFORT_MAX - COMFORT_MIN) * plotAreaHeight);
                // The first point starts the path and gets a filled dot; each later point extends
                // the path and the whole path so far is stroked again, so only the first point is
                // marked with a dot.
                if (counter == 0) {
                    path.moveTo(posX, posY);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(posX, posY, this.dotDiameter / 2f, paint);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    path.lineTo(posX, posY);
                    canvas.drawPath(path, paint);
                }
                counter++;
            }
        }
    }

    /**
     * Splits the height into seven bands and draws a line through the centre of each one, moving
     * xPos down one band at a time. For example, a height of 700 puts the lines at 50, 150, up to
     * 650. The top and bottom lines break around the MAXIMUM and MINIMUM labels, and the middle
     * line breaks around NO DATA when there is no data.
     */
    private void drawScales(Canvas canvas, Paint paint) {

        this.verticalScaleSpacing = Math.round(this.getMeasuredHeight() / 7f);
        paint.setStrokeWidth(this.scaleLineThickness);
        Integer xPos = Math.round(verticalScaleSpacing / 2f);
        paint.setColor(rating0Color);
        canvas.drawLine(0, xPos, this.getMeasuredWidth() / 2 - this.textWidthLabel1/2 - this.labelPadding, xPos, paint);
        canvas.drawLine(this.getMeasuredWidth() / 2 + this.textWidthLabel1/2 + this.labelPadding, xPos, this.getMeasuredWidth(), xPos, paint);
        xPos += verticalScaleSpacing;
        paint.setColor(rating0Color);
        canvas.drawLine(0, xPos, this.getMeasuredWidth(), xPos, paint);
        xPos += verticalScaleSpacing;
        paint.setColor(rating1Color);
        canvas.drawLine(0, xPos, this.getMeasuredWidth(), xPos, paint);
        xPos += verticalScaleSpacing;

        // The fourth line, at 3.5 bands, marks the value 0.
        if (this.dataSet != null && !this.dataSet.isEmpty()) {
            paint.setColor(rating1Color);
            canvas.drawLine(0, xPos, this.getMeasuredWidth(), xPos, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(rating1Color);
            canvas.drawText(LABEL_3, this.getMeasuredWidth() / 2 - this.textWidthLabel3/2, verticalScaleSpacing*3.5f + this.textHeight/2, paint);
            canvas.drawLine(0, xPos, this.getMeasuredWidth() / 2 - this.textWidthLabel3/2 - this.labelPadding, xPos, paint);
            canvas.drawLine(this.getMeasuredWidth() / 2 + this.textWidthLabel3/2 + this.labelPadding, xPos, this.getMeasuredWidth(), xPos, paint);
        }

        xPos += verticalScaleSpacing;
        paint.setColor(rating1Color);
        canvas.drawLine(0, xPos, this.getMeasuredWidth(), xPos, paint);
        xPos += verticalScaleSpacing;
        paint.setColor(rating2Color);
        canvas.drawLine(0, xPos, this.getMeasuredWidth(), xPos, paint);
        xPos += verticalScaleSpacing;
        paint.setColor(rating4Color);
        canvas.drawLine(0, xPos, this.getMeasuredWidth()/2 - this.textWidthLabel2/2 - this.labelPadding, xPos, paint);
        canvas.drawLine(this.getMeasuredWidth()/2 + this.textWidthLabel2/2 + this.labelPadding, xPos, this.getMeasuredWidth(), xPos, paint);

        // Labels are drawn after all the lines, in FILL style, each centred horizontally on the
        // middle of the view.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rating0Color);
        canvas.drawText(LABEL_1, this.getMeasuredWidth() / 2 - this.textWidthLabel1/2, verticalScaleSpacing/2 + this.textHeight/2, paint);
        paint.setColor(rating4Color);
        canvas.drawText(LABEL_2, this.getMeasuredWidth() / 2 - this.textWidthLabel2/2, verticalScaleSpacing*6.5f + this.textHeight/2, paint);
    }
}
