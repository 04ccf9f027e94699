/*
 * A plus/minus bar that counts from 0 up to a given maximum and tells a listener when the maximum
 * is reached or left. initiate resets the count and wires the two buttons. defineCallbackActions
 * must supply the listener before the first click, since both click paths call it without a check.
 */
package com.syderia.idareto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutCounterBar extends RelativeLayout {
	
	private TextView pointsCounter;
	private ListenerInterface listenerInterface;
	private Integer counter;
	private Integer counterMax;
	final static Integer counterMin = 0;

	public LayoutCounterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void defineCallbackActions(ListenerInterface listenerInterface) {
		this.listenerInterface = listenerInterface;
	}

	/**
	 * Resets the count to 0 on each call; the displayed text is only updated on the next click.
	 */
	public void initiate(Integer counterMax) {
		this.counter = 0;
		this.counterMax = counterMax;
		this.pointsCounter = (TextView) findViewById(R.id.number);
		ImageButton decrement = (ImageButton) findViewById(R.id.decrease);
		ImageButton increment = (ImageButton) findViewById(R.id.increase);
		
		/*-----------------------------------------------------
		* 
		* Decrement click
		* 
		*----------------------------------------------------*/
		decrement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LayoutCounterBar.this.subtract();
			}
		});
		
		/*-----------------------------------------------------
		* 
		* Increment click
		* 
		*----------------------------------------------------*/
		increment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LayoutCounterBar.this.add();
			}
		});
		
	}
	
	
	private void add() {
		// A press at the maximum does nothing, so finished fires once per arrival at counterMax.
		if (this.counter < this.counterMax) {
			this.counter++;
			pointsCounter.setText(String.valueOf(this.counter));
			
			// Compared through intValue because == on two Integer objects compares references,
			// which can differ for equal values above 127.
			if (this.counter.intValue() == counterMax.intValue()) this.listenerInterface.finished();
		}
	}
	
	private void subtract() {
		if (this.counter > counterMin) {
			this.counter--;
			pointsCounter.setText(String.valueOf(this.counter));
			
			// Called on every successful decrement, even when the count was not at the maximum
			// before.
			this.listenerInterface.notFinished();
		}
	}
	
	public interface ListenerInterface {
		public void finished();
		public void notFinished();
	}


}
