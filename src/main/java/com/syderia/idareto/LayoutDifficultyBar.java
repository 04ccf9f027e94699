package com.syderia.idareto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Compound view showing the difficulty level as an image with decrease and increase buttons.
 * initiate() must be called after inflation, before any click, because it sets the level and the
 * model.
 */
public class LayoutDifficultyBar extends RelativeLayout {

    /**
     * The following variables store the max and min allowed
     * numbers that the user can increase or decrease the
     * counter.
     *
     */
    static final Integer levelMin = 1;
    /**
     * Must stay within ModelAppState's own 1..4 limits, otherwise the stored value is clamped and
     * drifts from what is shown.
     */
    static final Integer levelMax = 4;

    /**Model containing the state of the app */
    ModelAppState modelAppState;

    /**
     * The following variable holds the actual counter number
     * the user sees defining the level of difficulty
     * that the user wants to achieve. This variable will be
     * saved in the state model.
     *
     */
    private Integer level;


    /* Constructors -------------------------------------- */
    public LayoutDifficultyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /* Public methods -------------------------------------- */
    /**
     * Initiates the view
     *
     * @return void
     */
    public void initiate() {

        /* Load state model */
        modelAppState = ModelAppState.getInstance();
        // Reloads from storage so the shown level matches the last saved session, with a default
        // of 1.
        modelAppState.loadState(getContext()); // load state

        /* Define the level of difficulty set by default/during the last session  */
        this.level = modelAppState.getDifficultyLevel();

        /* Fetch visual controllers */
        ImageButton decreaseButton = (ImageButton) findViewById(R.id.decrease);
        ImageButton increaseButton = (ImageButton) findViewById(R.id.increase);

        /* Set up decrease button */
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subtract();
            }
        });

        /* Set up increase button */
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });

        /* Render initial number */
        renderNumber();
    }


    /* Private methods -------------------------------------- */
    /* Add 1 to current counter number and update screen */
    private void add() {
        // The upper bound stops the counter at 4; at the limit a click does nothing and nothing is
        // saved.
        if (this.level < levelMax) {
            this.level++;
            renderNumber();

            /* Save value to state model's local storage */
            modelAppState.setDifficultyLevel(level);
            // Saves on every change, so each click writes all the model's fields back to storage.
            modelAppState.saveState(getContext());
        }
    }

    /* Subtract 1 to current counter number and update screen */
    private void subtract() {
        if (this.level > levelMin) {
            this.level--;
            renderNumber();

            /* Save value to state model's local storage */
            modelAppState.setDifficultyLevel(level);
            modelAppState.saveState(getContext());
        }
    }

    /* Updates image corresponding to updated counting */
    private void renderNumber() {
        ImageView pointsCounter = (ImageView)findViewById(R.id.number);
        // The image is found by name, so a drawable named score_char_<level>_32dp must exist for
        // every level from 1 to 4, e.g. score_char_3_32dp. A missing one gives id 0.
        int resID = getResources().getIdentifier("drawable/score_char_" + this.level + "_32dp", null, getContext().getPackageName());
        pointsCounter.setImageResource(resID);
    }

}
