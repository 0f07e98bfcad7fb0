/*
 * Base activity that the screens extend, holding their shared state and helpers; onCreate opens
 * the "firstquiz" preferences, which keep coins, pass marks, typed answers, hint states and the
 * ad-free flag. A game screen fills the key-name and drawable-id fields, then calls setStage to
 * bind the views, setList to load the question and answer, and setOnClikers to wire check, hint
 * and shop. The views bound by setStage are used by every coin, hint and list helper, so setStage
 * has to run first. levelUp makes the banner and interstitial unless the ad-free flag is set, and
 * showInterstitial and showVideo use the interstitial it created.
 */
package com.ixnovex.android.firstquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import billing.Billing;

/**
 * What every screen shares: storage, the level figures, and the stage, hint, ads and shop of a game.
 */
public class GroundActivity extends Activity {
    public SharedPreferences preferences;
    public int levelCall, levelNumber, stageCall, selectedStageNumber;
    /**
     * colorMain and button are picked by level number in setCommonFigures.
     */
    public int colorMain, button, all_box_sub;
    /**
     * Drawable resource ids that setStage and showHint apply as backgrounds; they must hold real
     * ids before setStage runs.
     */
    public int checkid, edittextid, hintboxid, borderid, levelid, blanklevelid, circleid;
    /**
     * stage, ground, gameState and hintState hold preference key names, not values: stage marks a
     * pass, ground marks the coin gift, gameState keeps the typed text and hintState keeps whether
     * the hint is open; answer holds the current stage's answer from quiz.txt.
     */
    public String selectedStage, stage, ground, gameState, hintState, stageTitle, answer;
    /**
     * Ad unit ids that levelUp gives to the interstitial and the banner.
     */
    public String levelAdId, bannerAdId;
    /**
     * Shop labels: showShop joins each title and price as "title - price", in the same order as
     * its products array.
     */
    public String oliveOneTitle, oliveTwoTitle, oliveThreeTitle, oliveFourTitle, oliveBlackTitle;
    public String oliveOnePrice, oliveTwoPrice, oliveThreePrice, oliveFourPrice, oliveBlackPrice;
    public String videoTitle, videoPrice;
    /**
     * Set by buying the ad-free product and kept as the int 1 under mIsBlack, so onCreate restores
     * it and levelUp then makes no ads.
     */
    public boolean mIsBlack;
    public AdView mAdView;
    public InterstitialAd mInterstitial;
    /**
     * showShop reads this field at click time, so a replaced Billing takes effect on the next
     * purchase.
     */
    public Billing billing = new Billing();
    /**
     * These views are null until setStage binds them.
     */
    public EditText answerText;
    public TextView coinText, questionText, hintText;
    public Button checkButton, hintButton, shopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen opens the same file name, so they all see one set of values.
        preferences = getSharedPreferences("firstquiz", MODE_PRIVATE);
        mIsBlack = retrieveInt("mIsBlack", 0) == 1;
    }

    public void save(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // retrieve right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String retrieve(String key) {
        // A missing key gives the empty string, so comparisons with "passed" or "open" are false
        // for stages never touched.
        return preferences.getString(key, "");
    }

    public void storeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int retrieveInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Resources are found by name from the level: level 2 gives the color main2 and the drawable
     * button2; a missing name gives id 0, and getColor(0) throws.
     */
    public void setCommonFigures(int level) {
        colorMain = getColor(getResources().getIdentifier("main" + level, "color", getPackageName()));
        button = getResources().getIdentifier("button" + level, "drawable", getPackageName());
        all_box_sub = R.drawable.all_box_sub;
    }

    // The first stage not yet passed: 1 when none is, 121 when all 120 are.
    public int getLatestRound() {
        int round = 1;
        // Stops at the first gap: with stages 1 to 24 passed and 25 not, it returns 25 even if
        // later stages are passed; stage keys must use this "level" + number form to count.
        while (round <= 120 && retrieve("level" + round).equals("passed")) {
            round++;
        }
        return round;
    }

    // Sets up the banner and the interstitial, unless the ads are removed.
    public void levelUp() {
        if (mIsBlack) {
            return;
        }
        mAdView = new AdView(this);
        mAdView.setAdUnitId(bannerAdId);
        ((ViewGroup) findViewById(R.id.banner)).addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(levelAdId);
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }

    /**
     * The answer box is refilled with the text last checked for this stage, kept under the
     * gameState key, and the coin count is shown.
     */
    public void setStage() {
        TextView title = findViewById(R.id.stageTitle);
        title.setText(stageTitle);
        title.setTextColor(colorMain);
        coinText = figure(R.id.coins, circleid);
        questionText = figure(R.id.question, borderid);
        answerText = figure(R.id.answer, edittextid);
        answerText.setText(retrieve(gameState));
        hintText = figure(R.id.hint, blanklevelid);
        checkButton = figure(R.id.checkButton, checkid);
        hintButton = figure(R.id.hintButton, button);
        shopButton = figure(R.id.shopButton, button);
        showCoins();
    }

    /**
     * T is chosen by the caller's variable type, so a wrong type there fails with a
     * ClassCastException at the assignment.
     */
    public <T extends View> T figure(int id, int background) {
        T view = findViewById(id);
        view.setBackgroundResource(background);
        return view;
    }

    // quiz.txt holds a stage a line: the question, a tab, then the answer.
    public void setList(String stageNumber) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("quiz.txt"), "UTF-8"))) {
            for (int i = 1; i < Integer.parseInt(stageNumber); i++) {
                reader.readLine();
            }
            // A stage past the end of the file makes readLine return null, and a line without a
            // tab leaves no line[1]; both throw here.
            String[] line = reader.readLine().split("\t");
            questionText.setText(line[0]);
            answer = line[1];
        } catch (IOException e) {
            // A read failure becomes unchecked, so the activity fails instead of showing an empty
            // stage.
            throw new RuntimeException(e);
        }
        // A hint bought earlier is shown again on return, without charging.
        if (retrieve(hintState).equals("open")) {
            showHint();
        }
    }

    public void setOnClikers() {
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed, so " 광합성 " matches; otherwise the comparison is
                // exact.
                String typed = answerText.getText().toString().trim();
                // Saved before the check, so even a wrong guess is back in the box on the next
                // entry.
                save(gameState, typed);
                if (typed.equals(answer)) {
                    save(stage, "passed");
                    endOfTheLevel();
                } else {
                    message("틀렸습니다!");
                }
            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hint costs 20 coins; with fewer, nothing is spent.
                if (retrieveInt("coins", 0) < 20) {
                    message("코인이 부족합니다.");
                } else {
                    addCoins(-20);
                    // Stored so that setList reopens the hint next time.
                    save(hintState, "open");
                    showHint();
                }
            }
        });
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShop();
            }
        });
    }

    public void showHint() {
        // Shows only the first character of the answer, so setList must have set answer first.
        hintText.setText(answer.substring(0, 1));
        hintText.setBackgroundResource(hintboxid);
        // Hidden so the same hint can't be bought twice.
        hintButton.setVisibility(View.INVISIBLE);
    }

    // Gives a stage's coins on its first entry only, kept under ground.
    public void coinGift(String message, String title, int coins) {
        if (retrieve(ground).equals("passed")) {
            return;
        }
        // The mark is saved before the coins are added, so every later entry to this stage returns
        // early.
        save(ground, "passed");
        addCoins(coins);
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).show();
    }

    public void addCoins(int coins) {
        // Negative amounts spend coins and no lower bound is checked here, so callers check the
        // balance first, as the hint button does.
        storeInt("coins", retrieveInt("coins", 0) + coins);
        showCoins();
    }

    public void showCoins() {
        coinText.setText(Integer.toString(retrieveInt("coins", 0)));
    }

    public void message(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showShop() {
        final String[] products = {"oliveOne", "oliveTwo", "oliveThree", "oliveFour", "oliveBlack"};
        // Indices 0 to 3 match products, so 3 buys oliveFour for 5000 coins; index 4 is the
        // ad-free product and never reaches this array.
        final int[] productCoins = {500, 1000, 2300, 5000};
        String[] items = {oliveOneTitle + " - " + oliveOnePrice, oliveTwoTitle + " - " + oliveTwoPrice,
                oliveThreeTitle + " - " + oliveThreePrice, oliveFourTitle + " - " + oliveFourPrice,
                oliveBlackTitle + " - " + oliveBlackPrice, videoTitle + " - " + videoPrice};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 5 is the video, which needs no purchase.
                if (which == 5) {
                    showVideo();
                } else if (!billing.purchase(products[which])) {
                    message("결제되지 않았습니다.");
                } else if (which == 4) {
                    // Affects only ads made by later levelUp calls; ads already loaded on this
                    // screen stay.
                    mIsBlack = true;
                    storeInt("mIsBlack", 1);
                } else {
                    addCoins(productCoins[which]);
                }
            }
        }).show();
    }

    public void showVideo() {
        // mInterstitial is null when levelUp returned early for the ad-free flag or was never
        // called; then no reward is given.
        if (mInterstitial == null || !mInterstitial.isLoaded()) {
            message("광고가 없습니다.");
            return;
        }
        // Replaces any earlier listener; the 50 coins come only when the ad reports closed.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                addCoins(50);
            }
        });
        mInterstitial.show();
    }

    public void endOfTheLevel() {
    }

    public void startNextLevel() {
    }
}
