/*
 * Runs one timed round of the cockroach-swatting game: each tap spends a shot, swings the bat at
 * the touch point and kills every cockroach whose box overlaps the bat's box. onTouchEvent only
 * records touches into flags and the shared position, and update() consumes them on the next
 * frame, so update() must run each frame before draw(). A CountDownTimer on the activity's UI
 * thread writes the time text and the time-over flag, which update() reads. The round ends when
 * shots reach zero or time runs out, after a short delay counted in frames.
 */
package com.eldazo.paxito.screens;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.GameActivity;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.play.Bat;
import com.eldazo.paxito.component.play.Cockroach;
import com.eldazo.paxito.component.play.DeadCockroach;
import com.eldazo.paxito.component.screen.HelpMessage;
import com.eldazo.paxito.component.screen.InvisibleButton;
import com.eldazo.paxito.utils.DecoratedCharacterView;
import com.eldazo.paxito.utils.DecoratedNumberView;
import com.eldazo.paxito.utils.Tween;

import java.util.ArrayList;

public class PlayScreen {
	private static final String TAG = "playScreen";
	
	private GL2GameSurfaceRenderer renderer;

	private Background bg;
	private DecoratedCharacterView timer;
	public DecoratedNumberView scoreBoard;
	private DecoratedCharacterView bonus;
	private DecoratedCharacterView shotBoard;
	private CountDownTimer CDtimer;
	private Bat bat;
	private DeadCockroach deadCockroach;
	private Cockroach cockroach;
	/**
	 * Live cockroaches are hit-tested and drawn; killed ones move to the dead list until their
	 * fade-out finishes.
	 */
	private ArrayList<Cockroach> cockroachList = new ArrayList<Cockroach>();
	private ArrayList<DeadCockroach> deadCockroachList = new ArrayList<DeadCockroach>();
	private HelpMessage helpMessage;
	private Tween bonusMove;
	
	/**
	 * Countdown length in milliseconds, overwritten on every tick, so a timer rebuilt by
	 * startTimer after a cancel continues from the last tick.
	 */
	private long timeRemaining = 60000;
	private String timeStr = "";
	private boolean timeOver;
	public int timeInMin = 2;
	public int timeInSec = 0;
	/**
	 * Each tap costs one shot, and a tap that kills n > 1 cockroaches refunds n - 1.
	 */
	private int shot = 30;
	private String shotStr = "";
	/**
	 * Set on ACTION_DOWN and cleared by the next update, so one press fires at most one shot.
	 */
	private boolean isThumbDown;
	public boolean touchEnabled = false;
	public boolean toShowHelp = false;
	public boolean isPaused = false;
	public boolean isJustPaused = false;
	public boolean isPauseButtonPressed;
	private InvisibleButton pauseButton;
	private InvisibleButton pauseDownButton;
	public int score;
	public int graphicMsgGameOverID;
	/**
	 * Frames counted after the round has ended; isGameOver turns true on the 21st.
	 */
	private int gameOverScreenCounter;
	public boolean isGameOver;
	
	private PointF newTouchPos = new PointF();
	
	public PlayScreen(GL2GameSurfaceRenderer renderer) {
		// hold the reference to the renderer
		this.renderer = renderer;
		// create bg, show it
		bg = new Background(renderer, 0, new PointF(0, 0), R.drawable.play_screen_bg);
		touchEnabled = true;
		// create bat
		bat = new Bat(renderer, new PointF(200, 500));
		// create cockroach
		createCockroach();
		// create timer
		timer = new DecoratedCharacterView(renderer, 335, 17, "01:00", R.drawable.number_sprite_play, "0123456789:", 32, 64, 30, 35, 1, 3);
		// create score board
		scoreBoard = new DecoratedNumberView(renderer, 155, 17, 0, R.drawable.number_sprite_play, 30, 35, 9, 1);
		// create shot board
		shotBoard = new DecoratedCharacterView(renderer, 125, 67, "30", R.drawable.number_sprite_play, "0123456789", 32, 64, 30, 35, 1, 3);
		// create pause button
		pauseButton = new InvisibleButton(new PointF(460, 0), new PointF(80, 80));
		// Same area as pauseButton: this one marks a press that starts on the pause area so it
		// fires no shot, while pauseButton registers the release that actually pauses.
		pauseDownButton = new InvisibleButton(new PointF(460, 0), new PointF(80, 80));
		// start time
		startTimer();
	}
	
	/**
	 * Adds 15 new cockroaches to whatever is already in the list.
	 */
	private void createCockroach(){
		for (int i = 0; i < 15; i++) {
			cockroach = new Cockroach(renderer);
			cockroachList.add(cockroach);
		}
	}

	public void update() {
		
		// Checked outside the pause test so the timer is cancelled on the frame after pausing; the
		// cancel is posted to the UI thread that built the timer.
		if(isJustPaused){
			isJustPaused = false;
			((GameActivity)renderer.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CDtimer.cancel();
				}
			});
		}
		if (toShowHelp) {
			toShowHelp = false;
			helpMessage = new HelpMessage(renderer, new PointF(200, 200), 1);
		} 
		if (!isPaused) {
			// check pause button
			if (pauseButton.isTouched) {
				// Drops the shot queued by the same press's ACTION_DOWN, because this check comes
				// before the shot code in the same frame.
				isThumbDown = false;
				pauseButton.isTouched = false;
				renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
				isJustPaused = true;
				isPaused = true;
				isPauseButtonPressed = true;
				touchEnabled = false;
			} 
			
			// update time
			if(!timeStr.equals(timer.value)){
				// The timer text changes only when the whole second changes, although ticks come
				// every 10 ms, so the sound plays about once per second.
				renderer.soundManager.playSound(renderer.soundManager.tikSoundID, false, 1.0f);
				timer.setValue(timeStr);
			}
			// update score board
			scoreBoard.update();
			// update shot board
			shotBoard.setValue(shotStr);
			// update cockroaches
			for (int i = 0; i < cockroachList.size(); i++) {
				cockroachList.get(i).update();
			}
			// update bat
			bat.update();
			// update shot value
			shotStr = String.valueOf(shot);
			// check bat touch with cockroach
			if (!pauseDownButton.isTouchedDown) {
				// A shot is fired only when the press did not begin on the pause area.
				Log.d(TAG, "on touch down: " + pauseButton.isTouchedDown);
				if (isThumbDown) {
					isThumbDown = false;
					// decrease shot value
					shot--;
					// remove help message
					if (helpMessage != null) {
						helpMessage.destroy();
						helpMessage = null;
					}
					// set bat x and y
					bat.activate();
					bat.alpha = 1;
					bat.setPos(new PointF(newTouchPos.x - 50, newTouchPos.y - 55));
					// check touch with cockroach
					int numDeadCockroach = 0; 
					for (int i = 0; i < cockroachList.size(); i++) {
						Cockroach c = cockroachList.get(i);
						// The bat box spans 50 to each side of the touch horizontally and 55
						// vertically, and a cockroach counts as hit when its box, centred on its
						// position, overlaps it; each hit adds 5 to the score.
						if (c.position.x + c.width/2 > newTouchPos.x - 50 &&
								c.position.x - c.width/2 < newTouchPos.x + 50 &&
								c.position.y + c.height/2>newTouchPos.y - 55 && 
								c.position.y - c.height/2 < newTouchPos.y + 55) {
							// update score
							score += 5;
							scoreBoard.setValue(score, true);
							// create dead cockroach from this cockroach
							deadCockroach = new DeadCockroach(renderer);
							deadCockroach.position.x = c.position.x;
							deadCockroach.position.y = c.position.y;
							deadCockroach.rotation = c.rotation;
							deadCockroachList.add(deadCockroach);
							numDeadCockroach++;
							// create new cockroach
							if(cockroachList.size() <= 7) createCockroach();
							// The refill test runs before this removal, so a list of 7 grows to 22
							// and then drops to 21; new cockroaches are added at the end and are
							// hit-tested in this same loop.
							c.destroy();
							// Stepping the index back keeps the element that slid into slot i from
							// being skipped.
							cockroachList.remove(i);
							i--;
						} 
					}
						// show bonus
						if (numDeadCockroach > 1) {
							if (bonus != null) bonus.destroy();
							// With 3 kills the label reads "+2" and shots change by -1 + 2 = +1; a
							// new bonus replaces any earlier one still on screen.
							bonus = new DecoratedCharacterView(renderer, newTouchPos.x - 50, newTouchPos.y - 80, "+" + (numDeadCockroach - 1), R.drawable.number_sprite_bonus, "0123456789:+", 32, 64, 30, 40, 1, 3);
							// Moves the label from 50 to 150 above the touch while alpha goes from
							// 1 to 0; positions[0] is applied as y and positions[1] as alpha
							// below.
							bonusMove = new Tween(new float[]{newTouchPos.y - 50, 1}, new float[]{newTouchPos.y - 150, 0}, 1000, 0);
							shot += (numDeadCockroach - 1);
						}
				} 
			} else {
				pauseButton.isTouchedDown = false;
			}
			
			// bonus motion
			if (bonusMove != null) {
				bonusMove.update();
				bonus.setY(bonusMove.positions[0]);
				bonus.setAlpha(bonusMove.positions[1]);
				if (bonusMove.isMotionFinished) {
					bonusMove = null;
					bonus.destroy();
					bonus = null;
				}
			}
			// check on shot value if 0 to show game over line
			if(shot <= 0){
				// Clamped so the shot board never shows a negative count.
				shot = 0;
				// show game over screen
				graphicMsgGameOverID = 0;
				gameOverScreenCounter ++;
				if(gameOverScreenCounter > 20){
					gameOverScreenCounter = 0;
					isGameOver = true;
				}
			}
			// check on time remaining to show game over line
			if(timeOver){
				// show time out screen
				graphicMsgGameOverID = 1;
				gameOverScreenCounter ++;
				// Fixes the displayed time at zero, since no tick follows onFinish.
				timeStr = "0:0";
				if(gameOverScreenCounter > 20){
					gameOverScreenCounter = 0;
					isGameOver = true;
				}
			}
			// update dead cockroaches
			if (deadCockroach != null) {
				// Skipped until the first kill sets deadCockroach; each corpse is removed and
				// destroyed once fadedOut.
				for (int i = 0; i < deadCockroachList.size(); i++) {
					DeadCockroach d = deadCockroachList.get(i);
					d.update();
					// remove it
					if (d.fadedOut) {
						d.destroy();
						deadCockroachList.remove(i);
						i--;
					}
				}
			}
		}
	}

	/**
	 * Layers are painted back to front: background, live and then dead cockroaches, help message,
	 * bat, boards, and the bonus on top.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// reset alpha
		GLES20.glUniform1f(renderer.iAlpha, 1);
		// draw bg
		bg.draw(renderer);
		// draw cockroaches
		if (cockroach != null) {
			// The cockroach field is set when the constructor creates cockroaches, so after that
			// this guard only blocks drawing if that field is null.
			for (int i = 0; i < cockroachList.size(); i++) {
				cockroachList.get(i).draw(renderer); 
			}
		}
		// draw dead cockroaches
		for (int i = 0; i < deadCockroachList.size(); i++) {
			deadCockroachList.get(i).draw(renderer);
		}
		//  draw help message
		if (helpMessage != null) {
			helpMessage.draw(renderer);
		}	
		// draw bat
		if(bat.isActive){
			bat.draw(renderer);
		}
		// draw shot board
		shotBoard.draw(renderer);
		// draw time
		timer.draw(renderer);
		// draw score board
		scoreBoard.draw(renderer);
		// draw bonus
		if (bonus != null) {
			bonus.draw(renderer);
		}
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	/**
	 * Ignored while touchEnabled is false, which holds while paused and after the pause button is
	 * pressed.
	 */
	public void onTouchEvent(MotionEvent event){
		if (touchEnabled) {
			// save touch events into touch position variable
			PointF scaledPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
			// handle the ACTION_DOWN event
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Stored in screen-scaled coordinates for the hit test that update() runs
					// later.
					newTouchPos = scaledPos;
					isThumbDown = true;
					// check on touch pause button
					pauseDownButton.onTouchDown(scaledPos);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					break;
				}
				case MotionEvent.ACTION_UP: {
					Log.d(TAG, "ACTION_UP");
					// Ends a press on the pause area and hands the release position to
					// pauseButton, which update() checks next frame.
					pauseDownButton.isTouchedDown = false;
					pauseButton.onTouch(scaledPos);
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
			}
		}
	}
	
	/**
	 * The timer is created and started through runOnUiThread, so onTick and onFinish run on the UI
	 * thread and only write fields for update() to read.
	 */
	public void startTimer(){
		((GameActivity)renderer.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CDtimer = new CountDownTimer(timeRemaining, 10) {

					@Override
					public void onTick(long millisUntilFinished) {
						timeRemaining = millisUntilFinished;
						// For 75000 ms left this gives 1 minute and ceil(15000/1000) = 15 seconds,
						// "1:15"; the text is not zero-padded, so 65000 gives "1:5".
						long timeInMin =  (long) Math.floor((double)millisUntilFinished / 60000);
						long timeInSec =  (long) Math.ceil((double)(millisUntilFinished%60000)/1000);
						timeStr = timeInMin + ":" + timeInSec;
					}

					@Override
					public void onFinish() {
						timeOver = true;		
					}
				};
				CDtimer.start();
			}
			
		});
	}
	
	/**
	 * Only re-enables input and updates; the countdown cancelled on pause is not restarted here.
	 */
	public void resume(){
		isPaused = false;
		touchEnabled = true;
	}
	
	public void pause(){
		isPaused = true;
		touchEnabled = false;
	}
	
	public void destroy(){
		// The countdown may still run, as when the shots ran out first.
		((GameActivity)renderer.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CDtimer.cancel();
			}
		});
		bg.destroy();
		bat.destroy();
		timer.destroy();
		scoreBoard.destroy();
		shotBoard.destroy();
		if(bonus != null){
			bonus.destroy();
		}
		if (helpMessage != null) {
			helpMessage.destroy();
		}
		for (int i = 0; i < deadCockroachList.size(); i++) {
			deadCockroachList.get(i).destroy();
		}
		// Removing and stepping back leaves the list empty when the loop ends.
		for (int i = 0; i < cockroachList.size(); i++) {
			cockroachList.get(i).destroy(); 
			cockroachList.remove(i);
			i--;
		}
	}
}
