package com.galvinix.cetexamrajasthan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.cardview.widget.CardView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithThemeCardsAndDrawerMenu() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        assertEquals(R.style.Theme_CETExamRajasthan, info.getThemeResource());
        for (int id : new int[]{R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4, R.id.cardView5, R.id.cardView6, R.id.cardViewAds}) {
            assertNotNull(activity.<CardView>findViewById(id));
        }
        NavigationView navigationView = activity.findViewById(R.id.navigationview);
        assertEquals(7, navigationView.getMenu().size());
        assertNotNull(navigationView.getMenu().findItem(R.id.contactus));
    }
}
