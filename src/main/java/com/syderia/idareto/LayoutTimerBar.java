package com.syderia.idareto;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Countdown-style bar that counts up in tenths of a second up to a maximum and then reports
 * through ListenerInterface. initiate() and defineCallbackActions() must both run before the
 * buttons are used.
 */
public class LayoutTimerBar extends RelativeLayout{

    static final String LOG = "LayoutTimerBar: ";

    /* Interface callback functions */
    private ListenerInterface listenerInterface;

    /* Manages animations for button icons */
    private Animation fadeIn;

    /* Show time */
    private TextView timeElement;

    /* Possible states */
    static final int STATE_INITIATED = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_FINISHED = 4;

    /* Limit max time value allowed */
    static final Integer timeMaxAllowed = 3600;
    static final Integer timeMin = 0;

    /* Stores the maximum countable time in seconds */
    private Integer timeMax;

    /* Current state of timer */
    private int state;

    /* Define visual controllers */
    private ImageButton buttonPlayPause;
    private ImageButton buttonRewind;

    /* Handler that will handle the clock updates */
    Handler handler = new Handler();

    /**
     * Stores the number of 100 milliseconds (or deciseconds) that have elapsed
     * from the initiation of the timer until the current moment.
     *
     */
    private Integer deciseconds;
    /**
     * Ticks every 100 ms on the handler's thread, so each run adds one decisecond; 60 seconds take
     * 600 ticks.
     */
    Runnable runnableClock = new Runnable() {
        @Override
        public void run() {
            deciseconds++;
            renderTime();

            /* Kill timer if maximum time has been reached */
            if (deciseconds >= timeMax * 10) {

                /* Update current state */
                state = STATE_FINISHED;

                /* Vibrate */
                vibrate();

                /* Notify listener that the time is up */
                listenerInterface.finished();

                /* Swap play/pause button for rewind button */
                buttonPlayPause.setVisibility(ImageButton.GONE);
                buttonRewind.setVisibility(ImageButton.VISIBLE);
                buttonRewind.startAnimation(fadeIn);

                /* Stop looping method */
                handler.removeCallbacks(this);
            } else {
                // Reposts itself; play() while already playing would queue a second chain, but
                // pause() is reached whenever state is playing.
                handler.postDelayed(this, 100);
            }
        }
    };


    /* Constructors ------------------------------------------------------------------------*/
    public LayoutTimerBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        /* Define animation for icon visibility */
        fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
    }


    /* Public instance methods ------------------------------------------------------------------------*/
    /**
     * Initiates the timer with the specified maximum time value.
     *
     */
    public void initiate(Integer timeMax) {

        /* Setup initial state of timer and clock */
        state = STATE_INITIATED;
        // Starts from zero whenever initiate runs, so calling it again resets elapsed time.
        deciseconds = timeMin;

        /* Set up max time */
        setTimeMax(timeMax);

        /* Fetch clock element and visual controllers */
        timeElement = (TextView) findViewById(R.id.layoutTimerBarNumber);
        buttonPlayPause = (ImageButton) findViewById(R.id.layoutTimerBarPlayPause);
        buttonRewind = (ImageButton) findViewById(R.id.layoutTimerBarRewind);

        /* Set up Play / Pause Button */
        buttonPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case STATE_PLAYING:
                        pause();
                        break;
                    case STATE_FINISHED:
                    // Play from a finished state is reachable only if the play button is shown
                    // again, which rewind() does.
                    case STATE_PAUSED:
                    case STATE_INITIATED:
                    default:
                        play();
                        break;
                }
            }
        });

        /* Set up Rewind Button */
        buttonRewind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rewind();
            }
        });

        /* Make rewind button initially invisible */
        buttonRewind.setVisibility(View.GONE);

        /* Render initial clock's value */
        renderTime();
    }

    /**
     * Sets up callback functions that will be executed on the corresponding timer's
     * action.
     * @param listener
     * @return void
     */
    public void defineCallbackActions(ListenerInterface listener) {
        this.listenerInterface = listener;
    }

    /**
     * Stops the looping calls of the handler.
     * @return void
     */
    public void kill() {
        // Call when the view is leaving, so no tick runs against a detached view.
        handler.removeCallbacks(runnableClock);
    }


    /* Private instance methods ------------------------------------------------------------------------*/
    /**
     * Resumes timer.
     * @return void
     */
    private void play() {

        /* Update current state */
        state = STATE_PLAYING;

        /* Hide rewind button*/
        buttonRewind.setVisibility(View.GONE);

        /* Update button graphic */
        buttonPlayPause.setImageResource(R.drawable.button_pause);

        /* Call clock updater */
        handler.post(runnableClock);
    }

    /**
     * Pauses the timer from running.
     * @return void
     */
    private void pause () {

        /* Update current state */
        state = STATE_PAUSED;

        /* Update button graphic */
        buttonPlayPause.setImageResource(R.drawable.button_play);

        /* Make rewind button visible */
        buttonRewind.setVisibility(View.VISIBLE);
        buttonRewind.startAnimation(fadeIn);

        /* Stop clock updater */
        handler.removeCallbacks(runnableClock);
    }

    /**
     * Rewind timer back to 0.
     * @return void
     */
    private void rewind () {

        /* Update current state */
        state = STATE_INITIATED;

        /* Hide rewind button*/
        buttonRewind.setVisibility(View.GONE);

        /* Make play/pause button visible */
        if(buttonPlayPause.getVisibility() == View.GONE) {
            buttonPlayPause.setVisibility(View.VISIBLE);
            buttonPlayPause.startAnimation(fadeIn);
        }

        /* Define challenge was not finished */
        listenerInterface.notFinished();

        /* Update button image */
        buttonPlayPause.setImageResource(R.drawable.button_play);

        /* Reset time */
        deciseconds = timeMin;
        renderTime();
    }

    /* Render clock's number */
    private void renderTime() {
        // 125 deciseconds give 12 s and 0 min, shown as "0:12". timeMax never goes over 3600 s, so
        // minutes reach 60 at most.
        int sec = (deciseconds/10) % 60;
        int minutes = deciseconds/600;
        String secString;
        String minString;

        /* Prepend seconds with a zero if less than 10 */
        if(sec < 10) {
            secString = "0" + sec;
        } else {
            secString = String.valueOf(sec);
        }

        /* Prepend minutes with zero if less than 10 */
        if(minutes < 10 && timeMax >= 600) {
            minString = "0" + minutes;
        } else {
            minString = String.valueOf(minutes);
        }

        /* Assemble time */
        String time = minString + ":" + secString;
        timeElement.setText(time);
    }

    /* Make the phone vibrate */
    private void vibrate() {
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(1000);
    }

    /**
     * Defines the maximum seconds allowed for the counter to run.
     * @param timeMax
     * @return void
     */
    private void setTimeMax(Integer timeMax) {
        // Clamps only above the maximum; values under timeMin are kept as given.
        if (timeMaxAllowed < timeMax) {
            this.timeMax = timeMaxAllowed;
        } else {
            this.timeMax = timeMax;
        }
    }

    /**
     * Callbacks run on the handler's thread when time runs out or the timer is rewound.
     */
    public interface ListenerInterface {
        void finished();
        void notFinished();
    }

}
