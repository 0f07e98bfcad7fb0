/*
 * Runs a single quiz stage. The stage number arrives as the string extra "stage_number". From it
 * the activity derives a group of 20 stages (levelCall), a theme, a layout, preference keys and a
 * title, then hands off to setup methods inherited from GroundActivity. Each time a stage opens it
 * grants one coin gift, and the amount depends on whether the stage starts a new group. When a
 * stage ends, stage 120 shows a closing dialog; any other stage restarts this activity with the
 * next number, sometimes after an interstitial ad.
 */
package com.ixnovex.android.firstquiz;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.util.List;

public class GameActivity extends GroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setTheme and setContentView, because it sets selectedStageNumber and
        // levelCall, and both the theme name and the layout choice below read them.
        setUpVariablesGame();
        // The style is looked up by name: stage 25 gives levelCall 2 and so StageTheme2. It is
        // applied before any setContentView so that the inflated layout uses it.
        setTheme(getResources()
                .getIdentifier("StageTheme" + levelCall, "style", getPackageName()));
        // These three checks overlap, so the last one that matches decides. Stages 1–16 get the
        // easy layout and 17–28 the intermediate one; stage 25 first sets the advanced layout,
        // then has it replaced. Stage 29 and above keep the advanced one.
        if (selectedStageNumber > 20) {
            setContentView(R.layout.activity_game_advanced);
        }
        if (selectedStageNumber > 16 && selectedStageNumber < 29) {
            setContentView(R.layout.activity_game_intermediate);
        }
        if (selectedStageNumber < 17){
            setContentView(R.layout.activity_game_easy);
        }
        // These inherited setup calls come after the layout is set, since they work on its views.
        levelUp();
        setStage();
        setOnClikers();
        setList(selectedStage);

        // Stage 1 grants 0 coins and also stores "passed" under the key ground1.
        if (selectedStageNumber == 1) {
            String message = getString(getResources().getIdentifier("first_level", "string", getPackageName()));
            String title = getString(getResources().getIdentifier("hundred", "string", getPackageName()));
            coinGift(message, title, 0);
            save("ground1", "passed");
        }
        if (selectedStageNumber == 11) {
            String message = "성공적으로 첫 10단계를 통과하셨습니다!";
            String title = getString(getResources().getIdentifier("fifty", "string", getPackageName()));
            coinGift(message, title, 50);
        }
        if (selectedStageNumber == 21) {
            String message = getString(getResources().getIdentifier("second_level", "string", getPackageName()));
            String title = getString(getResources().getIdentifier("hundred", "string", getPackageName()));
            coinGift(message, title, 100);
        }
        if (selectedStageNumber == 41) {
            String message = getString(getResources().getIdentifier("third_level", "string", getPackageName()));
            String title = getString(getResources().getIdentifier("hundred", "string", getPackageName()));
            coinGift(message, title, 100);
        }
        if (selectedStageNumber == 61) {
            String message = getString(getResources().getIdentifier("fourth_level", "string", getPackageName()));
            String title = getString(getResources().getIdentifier("hundred", "string", getPackageName()));
            coinGift(message, title, 100);
        }
        if (selectedStageNumber == 81) {
            String message = getString(getResources().getIdentifier("fifth_level", "string", getPackageName()));
            String title = getString(getResources().getIdentifier("hundred", "string", getPackageName()));
            coinGift(message, title, 100);
        }
        if (selectedStageNumber == 101){
            String message = getString(getResources().getIdentifier("sixth_level", "string", getPackageName()));
            String title = getString(getResources().getIdentifier("hundred", "string", getPackageName()));
            coinGift(message, title, 100);
        }
        // Any stage not matched above gets the standard 10-coin gift, so every entry to a stage
        // grants exactly one gift.
        if (selectedStageNumber != 1 && selectedStageNumber != 11 && selectedStageNumber != 21 && selectedStageNumber != 41 && selectedStageNumber != 61 && selectedStageNumber != 81 && selectedStageNumber != 101) {
            String message = getString(getResources().getIdentifier("level_up", "string", getPackageName()));
            String title = getString(getResources().getIdentifier("ten", "string", getPackageName()));
            coinGift(message, title, 10);
        }
    }

    @Override
    public void onPause() {
        // mAdView may be null, so each lifecycle hook checks it before forwarding the call.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void endOfTheLevel() {
        // The number is read again from the launching intent, not taken from selectedStageNumber;
        // a missing or non-numeric extra throws here.
        int stagePassed = Integer.parseInt(getIntent().getStringExtra("stage_number"));

        // Stage 120 ends the game. Instead of advancing, a custom dialog offers to open the store
        // page or to return to MainActivity.
        if (stagePassed == 120) {
            LayoutInflater li = getLayoutInflater();
            final View lay = li.inflate(R.layout.view_dialogue,
                    findViewById(R.id.dialogue_container));

            RelativeLayout l1 = lay.findViewById(R.id.topLayout);
            l1.setBackgroundResource(levelid);

            ImageView iv1 = lay.findViewById(R.id.topImage);
            iv1.setBackgroundResource(R.drawable.happy);

            final TextView text = lay.findViewById(R.id.text_dialog);
            Typeface nanumBarunpen = Typeface.createFromAsset(getAssets(), "NanumBarunpenB.ttf");
            text.setTypeface(nanumBarunpen);
            text.setTextColor(colorMain);
            text.setText(getString(R.string.end_of_game));

            Button yesButton = lay.findViewById(R.id.button_yes);
            Button noButton = lay.findViewById(R.id.button_no);
            yesButton.setBackgroundResource(button);
            noButton.setBackgroundResource(button);
            yesButton.setTypeface(nanumBarunpen);
            noButton.setTypeface(nanumBarunpen);
            yesButton.setText("리뷰 작성하기");
            noButton.setText("나가기");

            AlertDialog.Builder closing = new AlertDialog.Builder(this);

            closing.setView(lay);

            final AlertDialog closingDialog = closing.create();

            yesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A market: URI only resolves when a store app can handle it. The
                    // queryIntentActivities check avoids starting an intent that has no handler,
                    // and the dialog is dismissed either way.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    PackageManager pm = getPackageManager();
                    List<ResolveInfo> acts = pm.queryIntentActivities(goToMarket, 0);
                    if (acts.size() > 0) {
                        startActivity(goToMarket);
                    }
                    closingDialog.dismiss();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving marks the final stage as passed under the key level120 (stage is
                    // "level" plus the stage number) before opening MainActivity.
                    closingDialog.cancel();
                    answerText.setText("");
                    save(stage, "passed");
                    Intent intent = new Intent(GameActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
            closingDialog.show();
        } else {

            // When mIsBlack is false, an interstitial is shown and the next stage starts once it
            // closes. If no ad is loaded, onAdClosed would never fire, so the next stage starts at
            // once instead.
            if (!mIsBlack) {
                showInterstitial();
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startNextLevel();
                    }
                });
                if (!mInterstitial.isLoaded()) {
                    startNextLevel();
                }
            } else {
                startNextLevel();
            }
        }
    }

    @Override
    public void startNextLevel() {
        // Advances by relaunching this activity with the number plus one as a string extra; stage
        // 7 launches stage 8. The current instance is not finished here.
        int stagePassed = Integer.parseInt(getIntent().getStringExtra("stage_number"));
        int nextStage = stagePassed + 1;
        String stageToString = Integer.toString(nextStage);
        Intent intent = new Intent(GameActivity.this, GameActivity.class);
        Bundle extras = new Bundle();
        extras.putString("stage_number", stageToString);
        intent.putExtras(extras);
        startActivity(intent);

    }

    public void setUpVariablesGame() {
        selectedStage = getIntent().getStringExtra("stage_number");
        selectedStageNumber = Integer.parseInt(selectedStage);
        // Each group holds 20 stages, and (n-1)/20+1 maps 1–20 to 1, 21–40 to 2 and 120 to 6. The
        // value is stored and then read back, so LevelActivity later opens on the same group.
        storeInt("levelCall", (selectedStageNumber - 1) / 20 + 1);
        levelCall = retrieveInt("levelCall", 1);
        setCommonFigures(levelCall);

        checkid = getResources().getIdentifier("check", "drawable", getPackageName());
        edittextid = getResources().getIdentifier("edittext", "drawable", getPackageName());
        hintboxid = getResources().getIdentifier("hintbox", "drawable", getPackageName());
        borderid = getResources().getIdentifier("border", "drawable", getPackageName());
        levelid = getResources().getIdentifier("level", "drawable", getPackageName());
        blanklevelid= getResources().getIdentifier("blanklevel", "drawable", getPackageName());
        circleid = getResources().getIdentifier("circle", "drawable", getPackageName());


        // Per-stage preference keys: stage 25 gives level25, ground25, gameState25 and
        // hintState25.
        stage = "level" + selectedStage;
        ground = "ground" + selectedStage;
        gameState = "gameState" + selectedStage;
        hintState = "hintState" + selectedStage;

        levelAdId = getString(getResources().getIdentifier("interstitial_ad", "string", getPackageName()));
        bannerAdId = getString(getResources().getIdentifier("banner_ad", "string", getPackageName()));
        // The title joins the group's name and the stage's position within that group, so stage 25
        // yields the level2 string followed by " - 5".
        stageTitle = getString(getResources()
                .getIdentifier("level" + Integer
                        .toString(levelCall), "string", getPackageName())) + " - " + Integer.toString(selectedStageNumber - (levelCall - 1) * 20);

        levelNumber = getLatestRound();

        // Shop labels and prices are fixed Korean strings set here, not loaded from resources.
        oliveOneTitle = "500 코인";
        oliveTwoTitle = "1000 코인";
        oliveThreeTitle = "2300 코인";
        oliveFourTitle = "5000 코인";
        oliveBlackTitle = "광고 제거";

        oliveOnePrice = "3000원";
        oliveTwoPrice = "5000원";
        oliveThreePrice = "10000원";
        oliveFourPrice = "20000원";
        oliveBlackPrice = "5000원";

        videoTitle = "50 코인";
        videoPrice = "광고 보기";
    }

    @Override
    public void onBackPressed() {
        // Back always starts the stage list and does not finish this activity.
        Intent intent = new Intent(GameActivity.this, LevelActivity.class);
        startActivity(intent);
    }



}
