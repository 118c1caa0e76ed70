/*
 * Shows an about screen whose toolbar home button navigates up, plus two buttons: btnInfo places a
 * call through CommonMethods.makeCall, and btnPrivacy opens the URL held in its view tag. onCreate
 * wires both buttons with lambdas. onClick applies the same routing, checking the tag first and
 * then the id, for any view that registers this activity as its listener.
 */
package com.zentanor.android.HelloDialer.activity;

import androidx.core.app.NavUtils;

import androidx.appcompat.app.AppCompatActivity;

import dialer.CommonMethods;

import com.zentanor.android.HelloDialer.R;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

public class AboutActivity extends AppCompatActivity
        implements View.OnClickListener {
    private void onInfoClicked(View view) {
        CommonMethods.makeCall(this);
    }

    private void onLinkClicked(View view) {
        // The clicked view's tag must hold the URL; a null tag makes toString throw.
        CommonMethods.openUrl(this, view.getTag().toString());
    }

    private void setupActionBar() {
        // Without an action bar there is no home button to enable, so this step is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            CommonMethods.openUrl(this, view.getTag().toString());
        } else if (view.getId() == R.id.btnInfo) {
            CommonMethods.makeCall(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The toolbar must be installed first; otherwise setupActionBar finds no action bar and up
        // navigation stays off.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupActionBar();

        ((MaterialButton) findViewById(R.id.btnInfo)).setOnClickListener(view -> onInfoClicked(view));
        ((MaterialButton) findViewById(R.id.btnPrivacy)).setOnClickListener(view -> onLinkClicked(view));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returns to the parent activity declared for this screen instead of just finishing.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
