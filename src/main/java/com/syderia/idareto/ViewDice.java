/*
 * Draws a dice bitmap centred in a transparent TextureView, with a ring-shaped progress bar around
 * it that fills clockwise from the top over animationTime milliseconds. A DiceViewThread is
 * created when the surface becomes available. It renders about 60 frames per second while the
 * state is not paused, and otherwise waits on waitLock. The public start, reset and pause methods
 * only change the shared CURRENT_STATE, and the thread acts on that on its next frame. Callers
 * learn through ListenerInterface when the surface is ready and when a run ends.
 */
package com.syderia.idareto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class ViewDice extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * States are shared by the UI thread and the render thread; PAUSED_STATE is the only one in
     * which the thread stops drawing and waits.
     */
    static final int INITIALIZED_STATE = 0;
    static final int PAUSED_STATE = 1;
    static final int RESET_STATE = 2;
    static final int RUNNING_STATE = 3;

    private DiceViewThread diceViewThread;
    /**
     * Volatile so the render loop's unlocked check at its top sees writes made on the UI thread.
     */
    private volatile int CURRENT_STATE;
    /**
     * Length of one full run in milliseconds; the default is 2000 and the animationTime XML
     * attribute can override it.
     */
    private int animationTime = 2000;
    /**
     * Progress from 0 to just over 1; the ring is drawn full from 1 on, and the thread ends a run
     * on the first frame after it exceeds 1.
     */
    private float animationState = 0;
    private ListenerInterface listenerInterface;
    /**
     * Loaded when the view is built and drawn unscaled at the centre of every frame.
     */
    Bitmap bitmapDice = BitmapFactory.decodeResource(this.getResources(), R.drawable.dice_154dp);

    public ViewDice(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        this.setOpaque(false);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewDice, 0, 0);
        try {
            this.animationTime = typedArray.getInt(R.styleable.ViewDice_animationTime, this.animationTime);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Must be called before the surface becomes available, because onSurfaceTextureAvailable and
     * the render thread call the listener without a null check.
     */
    public void defineCallbackActions(ListenerInterface callback) {
        this.listenerInterface = callback;
    }

    // CALLBACK INTERFACE
    public interface ListenerInterface {
        /**
         * Called on the UI thread just after the render thread starts; from then on diceViewThread
         * exists, so start, reset and pause may be used.
         */
        void onReady();
        /**
         * Called from the render thread, not the UI thread, while it holds waitLock.
         */
        void onFinished();
    }

    public void startAnimation() {
        // Set under waitLock, so the thread's own state changes cannot overwrite it; wakes the
        // thread if it is parked in waitLock.wait() because the state was paused.
        synchronized (diceViewThread.waitLock) {
            CURRENT_STATE = RUNNING_STATE;
            diceViewThread.waitLock.notify();
        }
    }

    /**
     * The thread then sets progress back to 0, draws one empty-ring frame and pauses; like
     * startAnimation, this needs the surface to be available.
     */
    public void resetAnimation() {
        synchronized (diceViewThread.waitLock) {
            CURRENT_STATE = RESET_STATE;
            diceViewThread.waitLock.notify();
        }
    }

    /**
     * Not taken under waitLock; the thread sees the change at the top of its next loop and stops
     * drawing, keeping the current progress.
     */
    public void pauseAnimation() {
        CURRENT_STATE = PAUSED_STATE;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // Makes the new thread draw one frame with the current progress and then pause.
        CURRENT_STATE = INITIALIZED_STATE;
        diceViewThread = new DiceViewThread();
        diceViewThread.setRunning(true);
        diceViewThread.start();

        listenerInterface.onReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        CURRENT_STATE = PAUSED_STATE;
        // Clearing run and waking a waiting thread lets its loop end, and the join then blocks
        // until it has ended, retrying if interrupted, so no frame is drawn after the surface is
        // gone.
        diceViewThread.setRunning(false);
        boolean retry = true;

        synchronized (diceViewThread.waitLock) {
            diceViewThread.waitLock.notify();
        }

        while (retry) {
            try {
                diceViewThread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    class DiceViewThread extends Thread {

        private volatile boolean run = false;
        private final Object runLock = new Object();
        private final Object waitLock = new Object();
        private Paint paint = new Paint();

        /**
         * Example: animationState 0.25 gives 90 degrees, a quarter ring from 12 to 3 o'clock, 15dp
         * thick between the full view bounds and the inset rectangle.
         */
        private void doDraw(Canvas canvas) {

            // GET TEXTUREVIEW SIZE
            int dbHeight = ViewDice.this.getMeasuredHeight();
            int dbWidth = ViewDice.this.getMeasuredWidth();
            int progressBarThickness = HelperMetrics.dpToPx(15, ViewDice.this.getContext());
            // Capped because animationState can pass 1 by up to one step before the thread ends
            // the run.
            float progressAngle =  animationState * 360 <= 360 ? animationState * 360 : 360;

            // clears the whole texture view
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // draws dice icon
            canvas.drawBitmap(bitmapDice, dbWidth / 2 - bitmapDice.getWidth() / 2, dbHeight / 2 - bitmapDice.getHeight() / 2, null);
            // defines a rectangle that will fit into the full texture view with some padding (this will be the inner part of the arc)
            RectF innerArcRect = new RectF(progressBarThickness, progressBarThickness, dbWidth - progressBarThickness, dbHeight - progressBarThickness);
            // defines a rectangle that will fit into the full texture view with no padding (this will be the outer part of the arc)
            RectF outerArcRect = new RectF(0, 0, dbWidth, dbHeight);
            // defines a path on which arcs and drawings will be added
            Path path = new Path();

            paint.setColor(ViewDice.this.getResources().getColor(R.color.accent));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            // Partial ring: the outer arc sweeps clockwise from -90 degrees (the top), the inner
            // arc sweeps back over the same span, and close joins them into one band segment.
            if (progressAngle < 360) {
                path.setFillType(Path.FillType.WINDING);
                path.arcTo(outerArcRect, -90, progressAngle);
                path.arcTo(innerArcRect, -90 + progressAngle, -progressAngle);
                path.close();
            } else {
                // Full ring: two clockwise ovals with even-odd fill, so the inner oval is left as
                // a hole.
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addOval(outerArcRect, Path.Direction.CW);
                path.addOval(innerArcRect, Path.Direction.CW);
            }

            canvas.drawPath(path, paint);
        }

        @Override
        public void run() {

            long FPS = 60;                      // target FPS
            // Integer division, so 60 FPS gives a 16 ms step.
            long mspf = 1000/FPS;               // FPS time step (ms)
            // Per-frame increment: with the default 2000 ms, 2000 * 60 / 1000 = 120 frames, so
            // each frame adds 1/120 and a run takes about 120 frames.
            float animationStep = 1f / (animationTime * FPS / 1000);
            Canvas canvas;

            while (run) {
                if (CURRENT_STATE != PAUSED_STATE) {
                    long startTime = System.currentTimeMillis();

                    // State is read and changed under waitLock so that a start or reset from the
                    // UI thread cannot be lost between this read and write.
                    synchronized (waitLock) {
                        switch (CURRENT_STATE) {
                            case INITIALIZED_STATE:
                                // Initialisation and reset each produce exactly one frame before
                                // the thread pauses.
                                CURRENT_STATE = PAUSED_STATE;
                                break;
                            case RESET_STATE:
                                animationState = 0;
                                CURRENT_STATE = PAUSED_STATE;
                                break;
                            case RUNNING_STATE:
                                if (animationState > 1) {
                                    CURRENT_STATE = PAUSED_STATE;
                                    listenerInterface.onFinished();
                                } else {
                                    animationState += animationStep;
                                }
                                break;
                        }

                        canvas = null;
                    }

                    try {
                        // lockCanvas may return null, and the frame is then skipped; only a canvas
                        // that was actually locked is unlocked and posted.
                        canvas = lockCanvas(null);
                        if (canvas != null) doDraw(canvas);
                    } finally {
                        if (canvas != null) unlockCanvasAndPost(canvas);
                    }

                    // Sleeps for the rest of the 16 ms step; a frame that takes longer is followed
                    // at once by the next one.
                    long drawTime = System.currentTimeMillis() - startTime;
                    if (drawTime <= mspf) {
                        try {
                            this.sleep(mspf-drawTime);
                        } catch (InterruptedException ignore) {
                        }
                    }

                } else {
                    try {
                        synchronized (waitLock) {
                            // Checked again under the lock, so a notify sent since the check
                            // above is not lost.
                            if (run && CURRENT_STATE == PAUSED_STATE) waitLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * run is volatile as well; runLock only serialises concurrent calls to this setter.
         */
        public void setRunning(boolean running) {
            synchronized (runLock) {
                run = running;
            }
        }
    }
}
