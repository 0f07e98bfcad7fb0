/*
 * Runs GroundActivity's setup, which opens the shared preferences and reads the ad-free flag, then
 * only shows activity_main and wires a single button; no ads, coins or stage views are touched
 * here.
 */
package com.ixnovex.android.firstquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: the start button opens the level choice.
 */
public class MainActivity extends GroundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MenuActivity.class);
                startActivity(intent);
            }
        });
    }
}
