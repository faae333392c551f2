/*
 * Opens one record from My records and checks that its detail screen shows it read-only: the
 * title, the feedback choices fixed by the record, its date, the absence note, and a marker with a
 * 1000 m circle on the map. The record is put on the server first. The detail screen is built from
 * the intent the list's click starts, so it receives whatever the list passes.
 */
package org.jalbenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.jalbenex.android.R;
import org.jalbenex.android.Screens;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRecordDetailActivityTest {

    @Before
    @After
    public void reset() {
        Screens.resetState();
    }

    @Test
    public void showsARecordOnItsMap() throws Exception {
        Sightings.signUp();
        // The query fragment describes an absence observation with a pin location, and the checks
        // below expect the radio choices that match it.
        Sightings.recordOnServer("2016-03-04%2010:00&observationtype=absence&locationtype=pin", "Panthera+onca");
        MyRecordsActivity records = Sightings.myRecords("Jaguar");
        ((RecyclerView) records.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // Row 0 of the list is the day header, so the click on row 1 opens the record and starts
        // the detail screen with this intent.
        Intent next = shadowOf(records).getNextStartedActivity();

        MyRecordDetailActivity detail = Robolectric.buildActivity(MyRecordDetailActivity.class, next).setup().get();
        assertEquals("Jaguar", detail.getTitle().toString());
        assertEquals("Jaguar", ((TextView) detail.findViewById(R.id.detail_sp_title)).getText().toString());
        // Each shown choice must be both checked and disabled, so the record cannot be edited
        // here.
        for (int id : new int[] {R.id.feedback_location_pin, R.id.feedback_within_1000, R.id.feedback_presence_not_found}) {
            RadioButton choice = (RadioButton) detail.findViewById(id);
            assertTrue(choice.isChecked());
            assertFalse(choice.isEnabled());
        }
        assertEquals("2016-03-04 10:00", ((TextView) detail.findViewById(R.id.btnStartDate)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.absenceText).getVisibility());

        GoogleMap map = Screens.map(detail);
        assertEquals("Jaguar", map.getMarkers().get(0).getTitle());
        // The marker and the circle share the record's position, within 1e-5 degrees.
        for (LatLng at : new LatLng[] {map.getMarkers().get(0).getPosition(), map.getCircles().get(0).getCenter()}) {
            assertEquals(10.3, at.latitude, 1e-5);
            assertEquals(-84.8, at.longitude, 1e-5);
        }
        // The circle radius of 1000 matches the within-1000 choice checked above.
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);
    }
}
