/*
 * Builds the menu from resource names rather than fixed ids: for each n from 1 to 6 it finds the
 * view and string named "level" + n. The picked level is handed on through preferences rather than
 * the intent, so the next screen has to read levelCall.
 */
package com.ixnovex.android.firstquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Level choice: the buttons level1 to level6 store the picked level under levelCall.
 */
public class MenuActivity extends GroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        for (int i = 1; i < 7; i++) {
            // A final copy for each pass, so each listener keeps its own number.
            final int levelPicked = i;
            String levelString = "level" + Integer.toString(i);
            // All six ids and strings must exist; a missing name gives 0 and the lookup fails
            // here.
            Button levelButton = findViewById(getResources().getIdentifier(levelString, "id", getPackageName()));
            levelButton.setText(getString(getResources().getIdentifier(levelString, "string", getPackageName())));
            levelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    storeInt("levelCall", levelPicked);
                    Intent intent = new Intent(MenuActivity.this, LevelActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
