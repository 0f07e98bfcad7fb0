/*
 * Robolectric tests that drive the screens through their buttons and check the effects in the
 * shared "firstquiz" preferences, started intents, toasts and dialogs. storage() writes straight
 * to the preferences the activities open, so a test can pass stages or set coins before building a
 * screen. enter and play build a game screen for a stage_number extra, answer types text and
 * presses check, and started takes the next started intent and checks its target class. With the
 * Billing shown, every purchase answers unpaid unless a test replaces game.billing.
 */
package com.ixnovex.android.firstquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class FirstQuizTest {

    private SharedPreferences.Editor storage() {
        // Mode 0 is MODE_PRIVATE, the same file GroundActivity opens; callers commit, which writes
        // before the activity is built.
        return RuntimeEnvironment.getApplication().getSharedPreferences("firstquiz", 0).edit();
    }

    private ActivityController<GameActivity> enter(String stageNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // setup runs create, start, postCreate, resume and visible, so views and ads exist when
        // the test uses them.
        return Robolectric.buildActivity(GameActivity.class, intent.putExtra("stage_number", stageNumber)).setup();
    }

    private GameActivity play(String stageNumber) {
        return enter(stageNumber).get();
    }

    private void answer(GameActivity game, String text) {
        game.answerText.setText(text);
        game.checkButton.performClick();
    }

    private Intent started(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // and null means nothing started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startButtonOpensMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.startButton).performClick();
        started(main, MenuActivity.class);
    }

    @Test
    public void pickingLevelStoresItAndOpensLevel() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Button levelTwo = menu.findViewById(R.id.level2);
        assertEquals("레벨 2", levelTwo.getText().toString());
        levelTwo.performClick();
        // The default 1 differs from the expected 2, so this passes only if the click stored the
        // level.
        assertEquals(2, menu.retrieveInt("levelCall", 1));
        started(menu, LevelActivity.class);
    }

    @Test
    public void stagesOpenUpToLatestRound() {
        // Passing stages 1 to 24 makes getLatestRound give 25.
        for (int i = 1; i < 25; i++) {
            storage().putString("level" + i, "passed").commit();
        }
        storage().putInt("levelCall", 2).commit();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertEquals("레벨 2", level.stageTitle.getText().toString());
        assertEquals(level.getColor(R.color.main2), level.stageTitle.getCurrentTextColor());
        // On level 2, positions 0 to 5 are stages 21 to 26, as position 2 opens stage 23: stage 25
        // is the latest round and opens, while 26 stays closed.
        assertTrue(level.level.get(4).hasOnClickListeners());
        assertFalse(level.level.get(5).hasOnClickListeners());
        level.level.get(2).performClick();
        assertEquals("23", started(level, GameActivity.class).getStringExtra("stage_number"));
        level.backButton.performClick();
        started(level, MenuActivity.class);

        storage().putInt("levelCall", 1).commit();
        level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // On level 1 every stage up to 20 is passed, so even the last position opens.
        assertTrue(level.level.get(19).hasOnClickListeners());
    }

    @Test
    public void wrongAnswerStaysAndRightAnswerGoesOn() {
        GameActivity game = play("45");
        // Stage 45 is stage 5 of level 3, with 20 stages to a level.
        assertEquals("레벨 3 - 5", ((TextView) game.findViewById(R.id.stageTitle)).getText().toString());
        assertEquals("식물이 빛으로 양분을 만드는 일?", game.questionText.getText().toString());
        answer(game, "광선");
        assertEquals("틀렸습니다!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        answer(game, " 광합성 ");
        assertEquals("passed", game.retrieve("level45"));
        // No longer loaded means the pass showed the interstitial, since showing it is what clears
        // it.
        assertFalse(game.mInterstitial.isLoaded());
        assertEquals("46", started(game, GameActivity.class).getStringExtra("stage_number"));
    }

    @Test
    public void coinGiftOnlyOnFirstEntry() {
        GameActivity game = play("11");
        assertEquals(50, game.retrieveInt("coins", 0));
        AlertDialog gift = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("50 코인", shadowOf(gift).getTitle().toString());
        // A second screen for stage 11 finds the ground mark, so the coins stay at 50 and the
        // latest dialog is still the first gift.
        play("11");
        assertEquals(50, game.retrieveInt("coins", 0));
        assertSame(gift, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void hintCostsCoinsAndStaysOpen() {
        GameActivity game = play("4");
        // With no coins yet the hint is refused and stays empty.
        game.hintButton.performClick();
        assertEquals("코인이 부족합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", game.hintText.getText().toString());
        game.storeInt("coins", 30);
        // 30 coins less the 20-coin hint leave 10.
        game.hintButton.performClick();
        assertEquals(10, game.retrieveInt("coins", 0));
        assertEquals("세", game.hintText.getText().toString());
        // A new screen reopens the hint from hintState without charging again.
        game = play("4");
        assertEquals("세", game.hintText.getText().toString());
        assertEquals(10, game.retrieveInt("coins", 0));
    }

    @Test
    public void finalStageClosingDialog() {
        GameActivity game = play("120");
        answer(game, "14");
        AlertDialog closing = ShadowAlertDialog.getLatestAlertDialog();
        // Yes starts nothing; No goes back to the start screen, and level120 was already saved
        // when the answer was checked.
        closing.findViewById(R.id.button_yes).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        closing.findViewById(R.id.button_no).performClick();
        assertEquals("passed", game.retrieve("level120"));
        started(game, MainActivity.class);
    }

    @Test
    public void backOpensLevel() {
        GameActivity game = play("7");
        game.onBackPressed();
        started(game, LevelActivity.class);
    }

    @Test
    public void bannerFollowsActivity() {
        ActivityController<GameActivity> controller = enter("8");
        GameActivity game = controller.get();
        // The banner made in levelUp is the first child of the banner container.
        assertSame(game.mAdView, ((ViewGroup) game.findViewById(R.id.banner)).getChildAt(0));
        final List<String> calls = new ArrayList<>();
        // Swapping in a recording AdView afterwards shows that each lifecycle step calls through
        // the mAdView field.
        game.mAdView = new AdView(game) {
            @Override
            public void pause() {
                calls.add("pause");
            }

            @Override
            public void resume() {
                calls.add("resume");
            }

            @Override
            public void destroy() {
                calls.add("destroy");
            }
        };
        controller.pause().resume().pause().stop().destroy();
        // stop adds no call, so only pause, resume, pause and destroy reach the banner.
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), calls);
    }

    @Test
    public void shopSellsOnlyWhenPaid() {
        GameActivity game = play("12");
        game.shopButton.performClick();
        ShadowAlertDialog shop = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("500 코인 - 3000원", shop.getItems()[0].toString());
        shop.clickOnItem(0);
        // The purchase fails, so the coins stay at the 10 they started with.
        assertEquals("결제되지 않았습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(10, game.retrieveInt("coins", 0));
        game.billing = new Billing() {
            @Override
            public boolean purchase(String productId) {
                return true;
            }
        };
        shop.clickOnItem(3);
        // Item 3 adds 5000 coins: 10 becomes 5010.
        assertEquals(5010, game.retrieveInt("coins", 0));
        shop.clickOnItem(4);
        answer(game, "파리");
        // Still loaded after the pass: with the ad-free flag set, the pass did not show the
        // interstitial.
        assertTrue(game.mInterstitial.isLoaded());
        GameActivity next = Robolectric.buildActivity(GameActivity.class, started(game, GameActivity.class)).setup().get();
        // The next screen is built after the flag is stored, so levelUp makes no ads there.
        assertNull(next.mAdView);
        assertNull(next.mInterstitial);
        int coins = game.retrieveInt("coins", 0);
        // The video uses this screen's still-loaded interstitial, and closing it adds 50 coins.
        shop.clickOnItem(5);
        assertEquals(coins + 50, game.retrieveInt("coins", 0));
    }
}
