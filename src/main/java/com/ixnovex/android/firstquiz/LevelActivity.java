/*
 * Shows the 20 stage buttons of the stored group (levelCall) and opens an unlocked stage in
 * GameActivity. Buttons are found by the ids level1 to level20. Progress from getLatestRound
 * decides whether each button is styled as locked or made clickable. A click maps the button's
 * position back to an absolute stage number, which is sent as the stage_number extra.
 */
package com.ixnovex.android.firstquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class LevelActivity extends GroundActivity {
    public ArrayList<Button> level = new ArrayList<>();
    public TextView stageTitle;
    public Button backButton;

    /**
     * Both branches of setUpVariablesLevel set this to 20, matching the 20 stages per group used
     * in the stage arithmetic.
     */
    public int numberOfStages;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_level);
        setUpVariablesLevel();
        setStageLevel();

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LevelActivity.this, MenuActivity.class);
        startActivity(intent);
    }

    public void setUpVariablesLevel() {
        levelNumber = getLatestRound();
        // Reads the group last stored, for example by GameActivity; it defaults to 1 when nothing
        // was saved.
        levelCall = retrieveInt("levelCall", 1);
        stageTitle = findViewById(R.id.stageTitle);
        setCommonFigures(levelCall);
        backButton = findViewById(R.id.backButton);
        if (levelCall == 6) {
            numberOfStages = 20;
        } else {
            numberOfStages = 20;
        }
    }

    public void setStageLevel() {

        // The loop is 1-based to match the ids level1 to level20. List index i-1 holds button i,
        // so the list must start empty.
        for (int i = 1; i < numberOfStages + 1; i++) {
            String levelString = "level" + Integer.toString(i);

            int stageId = getResources().getIdentifier(levelString, "id", getPackageName());
            level.add(findViewById(stageId));
            level.get(i - 1).setVisibility(View.VISIBLE);

            // When progress is past the end of this group, every button is unlocked; in group 2, a
            // levelNumber of 45 exceeds 40.
            if (levelNumber > levelCall * 20) {
                level.get(i - 1).setBackgroundResource(button);
                level.get(i - 1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String stageCallName = getResources().getResourceEntryName(view.getId());
                        // An entry name such as level7 loses its five-character prefix and leaves
                        // 7. In group 3 that becomes stage 7 + 40 = 47.
                        String stageCallNumber = stageCallName.substring(5);
                        int s = Integer.parseInt(stageCallNumber);
                        stageCall = s + (levelCall - 1) * 20;
                        startStageSelected();
                    }
                });
            } else {
                // Otherwise button i is locked when its position passes the progress inside the
                // group: group 2 with levelNumber 25 leaves buttons 1–5 open and 6–20 locked.
                if (levelNumber - (levelCall - 1) * 20 < i) {

                    level.get(i - 1).setBackgroundResource(all_box_sub);
                } else {
                    level.get(i - 1).setBackgroundResource(button);

                    level.get(i - 1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String stageCallName = getResources().getResourceEntryName(view.getId());
                            String stageCallNumber = stageCallName.substring(5);
                            int s = Integer.parseInt(stageCallNumber);
                            stageCall = s + (levelCall - 1) * 20;
                            startStageSelected();
                        }
                    });
                }
            }
        }
        backButton.setBackgroundResource(button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        stageTitle.setText(getString(getResources().getIdentifier("level" + Integer.toString(levelCall), "string", getPackageName())));
        stageTitle.setTextColor(colorMain);
    }

    public void startStageSelected(){
        Intent intent = new Intent(LevelActivity.this, GameActivity.class);
        Bundle extras = new Bundle();
        // Sent as a string because GameActivity reads the stage_number extra with
        // Integer.parseInt.
        extras.putString("stage_number", Integer.toString(stageCall));
        intent.putExtras(extras);
        startActivity(intent);
    }
}
