package games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in page of the games service (its sign-in or its leaderboard): plain text. A tap answers
 * OK; back answers cancelled.
 */
public class GamesActivity extends Activity {

    static Intent intent(Context context, String text) {
        return new Intent(context, GamesActivity.class).putExtra("text", text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("text"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(view);
    }
}
