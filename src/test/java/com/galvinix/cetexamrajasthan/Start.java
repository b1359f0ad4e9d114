/*
 * Builds a launcher-style intent for MainActivity, drives the activity to visible and drains the
 * main looper. It then walks the drawer layout's view tree, printing each visible non-empty text.
 * After that it prints the latest toast, if any, and each drawer menu title, all to standard
 * output.
 */
package com.galvinix.cetexamrajasthan;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test: Robolectric is the app's host here. It launches
 * MainActivity as the launcher does, with the stand-ins' sample data, and prints what the home
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.galvinix.cetexamrajasthan", MainActivity.class.getName());
        // setup() takes the activity through create, start and resume until it is visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs posted work, such as data loads, before anything is printed.
        TestData.idle();
        System.out.println("Home screen:");
        print(activity.findViewById(R.id.drawerlayout));
        // A toast is printed only if one was shown, for example the offline warning.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Drawer menu:");
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationview)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
    }

    private static void print(View view) {
        // Skips the drawer, whose titles are printed separately below, and hidden views together
        // with all their children.
        if (view instanceof NavigationView || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
