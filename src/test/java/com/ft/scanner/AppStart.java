/*
 * Runs as a single test: it starts the run's server, grants permissions, launches the splash
 * screen, and accepts the consent dialog when the agree system property is true. It then follows
 * each activity the app starts, in turn, until none comes within the wait. The last screen reached
 * is reported by its class name and visible texts and drawn to target/start.png.
 */
package com.ft.scanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.ft.scanner.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the stub server, launches SplashActivity as Android does,
 * lets the startup chain run to the screen it reaches, prints that screen's texts and writes its
 * PNG to target/start.png. With -Dagree=true it ticks and agrees to the first-run consent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + AppDriver.server().url());
        AppDriver.grantPermissions();
        Activity screen = AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog consent = AppDriver.dialog();
        // Boolean.getBoolean reads the system property agree; any value other than true leaves the
        // consent unanswered.
        if (consent != null && Boolean.getBoolean("agree")) {
            ((CheckBox) consent.findViewById(com.ft.ads.R.id.n0)).setChecked(true);
            consent.findViewById(R.id.agree_tv).performClick();
        }
        // Each nextStarted waits up to 10 s, so the loop ends about 10 s after the last screen
        // opens.
        for (Intent next = AppDriver.nextStarted(); next != null; next = AppDriver.nextStarted()) {
            screen = AppDriver.follow(next);
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        AppDriver.screenshot(screen, png);
        System.out.println("picture: " + png.getPath());
    }
}
