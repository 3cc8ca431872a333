/*
 * Linearly moves each start value toward its matching end value over a duration in milliseconds,
 * timed from the moment the Tween is created. Each update call derives progress p from the elapsed
 * time and writes the results into positions. Once the duration has passed, p becomes 1 and
 * isMotionFinished is set. Only TYPE_NORMAL computes p; other types leave it at its last value.
 */
package com.eldazo.paxito.utils;

import android.util.Log;

public class Tween {
	private static final String TAG = "Tween";

	public static final int TYPE_NORMAL 	= 0;
	public static final int TYPE_EASE_IN 	= 1;
	public static final int TYPE_EASE_OUT 	= 2;

	// Tween positions
	public float[] positions;

	private float[] starts;
	private float[] ends;

	// type of transition
	private int type = TYPE_NORMAL;
	private long startTime = System.currentTimeMillis();
	private int duration;
	private float p = 0;
	public boolean isMotionFinished = false;

	public Tween(float[] s, float[] e, int dura, int Type){
		starts = s;
		ends = e;
		duration = dura;
		type = Type;
		positions = new float[s.length];
	}

	public void update(){
		Log.d(TAG, "tween :");
		long currentTime = System.currentTimeMillis();
		long passTime = currentTime - startTime;
		if (passTime < duration){
			switch(type){
				case TYPE_NORMAL:
					p = 1.0f * passTime/duration;
					break;
				default:
					break;
			}
		}else{
			p = 1;
			isMotionFinished = true;
		}

		for(int i = 0; i<starts.length; i++){
			// Both branches give start plus (end minus start) times p; for example, start 10, end
			// 0 and p 0.5 give 5.
			if (starts[i] <= ends[i])
				positions[i] = starts[i] + (ends[i] - starts[i]) * p;
			else
				positions[i] = starts[i] - (starts[i] - ends[i]) * p;
		}


	}

}
