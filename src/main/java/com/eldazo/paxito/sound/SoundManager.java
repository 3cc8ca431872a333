/*
 * Wraps a SoundPool for short game clips. On API 21 and up it is built with the builder, and on
 * older versions with the old constructor; both paths install the same load listener. For the play
 * group, loadSounds sets a pending count of four, sets the loading flags and queues four clips.
 * The listener lowers the count on each successful load and, at zero, clears the loading flag and
 * sets the complete flag. Callers play clips through the public sample IDs that loadSounds stores,
 * and playSound checks the renderer's data source for the sound setting first.
 */
package com.eldazo.paxito.sound;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;

public class SoundManager {
    private static final String TAG = "SoundManager";

    private SoundPool soundPool;
    // only one MediaPlayer is used for audio stream
    private MediaPlayer mediaPlayer;
    private GL2GameSurfaceRenderer renderer;

    // create different group id for each of sound group
    public static final int SOUND_GROUP_COMMON 	= 1;
    public static final int SOUND_GROUP_SCREEN 	= 2;
    public static final int SOUND_GROUP_PLAY 	= 3;

    public int buttonSoundID;
    public int scoreCountSoundID;
    public int hitSoundID;
    public int tikSoundID;

    /**
     * Pending loads: set to four by loadSounds and lowered once per successful load callback.
     */
    private int soundLoadCount = 0;
    public boolean isObjectSoundLoading = false;
    public boolean isObjectSoundLoadComplete = false;


    public SoundManager(GL2GameSurfaceRenderer renderer){
        this.renderer = renderer;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            createNewSoundPool();
        else
            createOldSoundPool();
    }

    @TargetApi(21)
    protected void createNewSoundPool(){
        // SoundPool.Builder and AudioAttributes need API 21
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Allows at most ten clips to play at once; the older path uses the same limit.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(10)
                .build();
        setSoundPoolLoadCompleteListener();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        // SoundPool(int maxStreams, int streamType, int srcQuality)
        // maxStreams: the maximum number of simultaneous streams for this
        // SoundPool object.
        // srcQuality: the quality of the sample data source.
        // This value is currently not used
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        setSoundPoolLoadCompleteListener();
    }

    private void setSoundPoolLoadCompleteListener(){
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A failed load only logs and never lowers the count, so isObjectSoundLoadComplete
                // stays false until every clip loads.
                if (status != 0) {
                    Log.e("SOUND LOAD", " Sound ID: " + sampleId + " Failed to load.");
                }else {
                    Log.i("SOUND LOAD", " Sound ID: "+sampleId+" loaded.");
                    // mark loading complete after all the sounds are loaded.
                    soundLoadCount--;
                    // Reaches zero only after all four clips report success.
                    if (soundLoadCount == 0) {
                        isObjectSoundLoading = false;
                        isObjectSoundLoadComplete = true;
                    }
                }
            }
        });
    }

    public void loadSounds(int soundGroup){
        switch(soundGroup){
            case SOUND_GROUP_PLAY:
                Log.d(TAG, "SOUND_GROUP_PLAY");
                // call out how many sounds to load
                soundLoadCount = 4;
                isObjectSoundLoading = true;
                isObjectSoundLoadComplete = false;

                // start loading sounds, use SoundPool for playing sound clips.
                buttonSoundID   = soundPool.load(renderer.context, R.raw.button_sound, 1);
                hitSoundID  = soundPool.load(renderer.context, R.raw.hitting_sound, 1);
                scoreCountSoundID	= soundPool.load(renderer.context, R.raw.score_count, 1);
                tikSoundID = soundPool.load(renderer.context, R.raw.tick_sound, 1);
                break;


            // Other groups, including SOUND_GROUP_COMMON and SOUND_GROUP_SCREEN, load nothing and
            // leave the flags unchanged.
            default:
                break;
        }
    }

    /**
     * Unloads the four sample IDs that loadSounds stored for the play group; other groups do
     * nothing.
     */
    public void unloadSounds(int soundGroup){
        switch(soundGroup){
            case SOUND_GROUP_PLAY:
                soundPool.unload(buttonSoundID);
                soundPool.unload(scoreCountSoundID);
                soundPool.unload(hitSoundID);
                soundPool.unload(tikSoundID);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the SoundPool stream ID, or 0 when sound is off. Keep the ID for pauseSound,
     * resumeSound and stopSound.
     */
    public int playSound(int soundID, boolean isLoop, float volPercent){
        int streamID = 0;
        // Clamps volume to at most 1, so 1.5 plays at 1; negative values are passed through
        // unchanged.
        if (volPercent > 1) volPercent = 1;

        if (renderer.dataSource.getIsSoundOn()) {
            // Loop count -1 repeats until stopped and 0 plays once; both use priority 0 and normal
            // rate 1.
            if (isLoop)
                streamID = soundPool.play(soundID, volPercent, volPercent, 0, -1, 1f);
            else
                streamID = soundPool.play(soundID, volPercent, volPercent, 0, 0, 1f);
        }
        return streamID;
    }

    /**
     * Pause, resume and stop act on a stream ID from playSound, not on a sample ID.
     */
    public void pauseSound(int streamID) {
        soundPool.pause(streamID);
    }

    public void resumeSound(int streamID) {
        soundPool.resume(streamID);
    }

    public void stopSound(int streamID) {
        soundPool.stop(streamID);
    }

    /**
     * Frees the pool. Later play or load calls on this manager use the released pool.
     */
    public void release() {
        soundPool.release();
    }



////// USE MEDIA PLAYER ONLY FOR STREAMING, NONE LOOPING, INVOLVING message, like speech.
    private void setMediaPlayerLiseners(){
        // Use this for streaming MediaPlayer only
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Once the player is prepared, it is set to loop and starts at once.
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
    }
}
