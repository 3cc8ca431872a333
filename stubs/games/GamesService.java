package games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the games sign-in and leaderboard service, which can't be had here. It keeps the
 * scores submitted to it in memory and is signed out until its sign-in page comes back OK. Its
 * pages are GamesActivity, a plain placeholder.
 */
public class GamesService {

    public interface OnScoreSavedListener {
        void onScoreSaved(int score);
    }

    private final List<Integer> scores = new ArrayList<Integer>();
    private boolean signedIn = false;

    public boolean isSignedIn() {
        return signedIn;
    }

    public Intent getSignInIntent(Context context) {
        return GamesActivity.intent(context, "Sign in");
    }

    /**
     * Takes the result the sign-in page came back with: signed in only when it is OK.
     */
    public void onSignInResult(int resultCode) {
        signedIn = resultCode == Activity.RESULT_OK;
    }

    /**
     * Keeps the score and reports it saved a second later on the main thread, as an answer from a
     * service would come.
     */
    public void submitScore(final int score, final OnScoreSavedListener listener) {
        scores.add(score);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onScoreSaved(score);
            }
        }, 1000);
    }

    /**
     * The leaderboard page: the kept scores, highest first.
     */
    public Intent getLeaderboardIntent(Context context) {
        List<Integer> board = new ArrayList<Integer>(scores);
        Collections.sort(board, Collections.<Integer>reverseOrder());
        return GamesActivity.intent(context, "High scores\n" + board);
    }
}
