/*
 * Robolectric tests of the current-affairs screen against a three-entry names node. One test opens
 * it from the home card and checks that the rows come out last key first. It also checks that a
 * tapped row opens a dialog with that row's name and description. The other destroys the screen
 * before its queued work runs and checks that no rows and no offline dialog appear.
 */
package com.galvinix.cetexamrajasthan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CurrentActivityTest {
    @Before
    public void setUp() throws Exception {
        TestData.reset();
        // Three entries under keys -A1, -A2 and -A3; the screen lists them last key first.
        TestData.database("{'names': {'-A1': {'name': 'Budget', 'description': 'New schemes'},"
                + " '-A2': {'name': 'CET date', 'description': 'Exam in May'}, '-A3': {'name': 'New district', 'description': 'Notified'}}}");
    }

    @Test
    public void listsNewestFirstAndShowsDescription() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.cardView2).performClick();
        CurrentActivity current = TestData.next(main, CurrentActivity.class);
        ListView list = current.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            // Reverse of key order: row 0 is -A3 New district and row 2 is -A1 Budget.
            assertEquals(new String[]{"New district", "CET date", "Budget"}[i], row.getText().toString());
        }

        // Position 1 is CET date after the reversal, so the dialog shows that name after the title
        // prefix, with Exam in May below.
        shadowOf(list).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Current Affairs  CET date", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Exam in May", ((TextView) dialog.findViewById(R.id.dialogDescriptionTextView)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's dismiss runs through the main looper, so idle() comes before the check.
        TestData.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closedListLetsGoOfDatabaseAndNetwork() {
        ActivityController<CurrentActivity> controller = Robolectric.buildActivity(CurrentActivity.class).create();
        controller.destroy();
        TestData.idle();
        assertEquals(0, ((ListView) controller.get().findViewById(R.id.listView)).getAdapter().getCount());
        assertNull(TestData.goOffline(controller.get()));
    }
}
