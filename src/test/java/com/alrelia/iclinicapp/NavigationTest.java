/*
 * Robolectric tests check dashboard navigation: each tile opens its own fragment in
 * frame_container, and the back key leads where the screen's back arrow would. Both tests sign in
 * first. The first test returns home with selectItem(0) before each tile, and the second uses the
 * back helper to get home.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

/** Each dashboard tile opens its screen. */
public class NavigationTest extends ClinicAppTest {

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        // tiles and screens are parallel arrays: the tile at index i must open the fragment class
        // at the same index, so the two lists must change together.
        int[] tiles = {R.id.ImgBtnAppointment, R.id.ImgBtnEConsult, R.id.ImgBtnELocker, R.id.ImgBtnAnnouncement,
                R.id.ImgBtnPaymentDues, R.id.ImgBtnPatientRegistration, R.id.ImgBtnGroups, R.id.ImgBtnSendReferral,
                R.id.ImgBtnMange, R.id.ImgBtnAddStaff};
        Class<?>[] screens = {Search_Appointment.class, E_Consult.class, E_Locker.class, Announcements.class,
                PaymentDues.class, Patient_Registration.class, Groups.class, Referral_Home.class,
                AddDoctors.class, Add_Staff.class};
        for (int i = 0; i < tiles.length; i++) {
            // Going home first is needed because every tile lives on the dashboard, and the
            // previous pass left another screen showing.
            main.selectItem(0);
            idle();
            View tile = main.findViewById(tiles[i]);
            tile.performClick();
            idle();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
    }

    /**
     * Sends a back key-down straight to the activity and returns the class of the fragment then in
     * frame_container.
     */
    private static Class<?> back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass();
    }

    @Test
    public void backKeyDoesWhatTheScreensBackArrowDoes() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        for (int tile : new int[] {R.id.ImgBtnPatientRegistration, R.id.ImgBtnGroups, R.id.ImgBtnSendReferral, R.id.ImgBtnMange, R.id.ImgBtnAddStaff}) {
            click(main, tile);
            // The referral screen has a sub-screen, so back from it lands on referral home first,
            // and a second back reaches the dashboard.
            if (tile == R.id.ImgBtnSendReferral) {
                click(main, R.id.txtBtnSendReferral);
                assertEquals(Referral_Home.class, back(main));
            }
            assertEquals(HomeDashboardActivity.class, back(main));
        }
    }
}
