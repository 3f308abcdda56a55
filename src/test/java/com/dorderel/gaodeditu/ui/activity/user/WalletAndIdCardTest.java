/*
 * Robolectric tests for the two add screens reached from the wallet and ID card screens. Each test
 * logs in itself, builds the list screen directly, clicks its add button, and runs the add screen
 * with the intent the list screen started for result. The add screen's result is then delivered
 * back to the list screen, which must show the new value. There is no setUp, so these tests
 * neither reset the backend nor close screens afterwards.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * L2 and L3: the Alipay account and the ID card number are typed in and handed back through the
 * result intent (the profile screen sends them; here the wallet and ID card screens take them).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAndIdCardTest {

    @Test
    public void alipayAccountIsHandedBack() {
        TestSupport.login();
        TestSupport.enableClicks();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.btnAccountAdd.performClick();
        // Runs the click's posted work so the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(wallet).getNextStartedActivityForResult();
        // 1015 is the request code the wallet screen uses for the account screen.
        assertEquals(1015, asked.requestCode);

        WattleAddActivity add = Robolectric.buildActivity(WattleAddActivity.class, asked.intent).setup().get();
        // the account the backend holds for this user
        assertEquals("liming@example.com", add.etAccountName.getText().toString());
        // Blank input is rejected with tip_input_empty and the screen stays open.
        add.etAccountName.setText("  ");
        Screens.tap(add, R.id.toolbar_btn_right_text);
        assertEquals(add.getString(R.string.tip_input_empty), ShadowToast.getTextOfLatestToast());
        add.etAccountName.setText("li.ming@example.org");
        Screens.tap(add, R.id.toolbar_btn_right_text);
        // A valid account finishes the screen with RESULT_OK and the value in the "wattle" extra.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("li.ming@example.org", result.getStringExtra("wattle"));

        // After the result arrives, the wallet hides its add button and shows the account card
        // with the new value.
        shadowOf(wallet).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("li.ming@example.org", wallet.tvAccountName.getText().toString());
        assertEquals(View.GONE, wallet.btnAccountAdd.getVisibility());
        assertEquals(View.VISIBLE, wallet.cvAccountInfo.getVisibility());
    }

    @Test
    public void idCardNumberNeedsEighteenCharacters() {
        TestSupport.login();
        TestSupport.enableClicks();
        IDCardActivity card = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        card.findViewById(R.id.btn_add_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(card).getNextStartedActivityForResult();
        // 1016 is the request code the ID card screen uses for its add screen.
        assertEquals(1016, asked.requestCode);

        IDCardAddActivity add = Robolectric.buildActivity(IDCardAddActivity.class, asked.intent).setup().get();
        // Seventeen characters are one short and get tip_identification_error.
        add.etIDCardName.setText("11010519491231002");
        Screens.tap(add, R.id.toolbar_btn_right_text);
        assertEquals(add.getString(R.string.tip_identification_error), ShadowToast.getTextOfLatestToast());
        // only digits and letters are taken
        add.etIDCardName.setText("110105-19491231002X");
        Screens.tap(add, R.id.toolbar_btn_right_text);
        Intent result = shadowOf(add).getResultIntent();
        // With the hyphen dropped, the 19 typed characters become the 18 handed back in the
        // "id_card" extra.
        assertEquals("11010519491231002X", result.getStringExtra("id_card"));

        shadowOf(card).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("11010519491231002X", card.tvIDName.getText().toString());
        // The delivered number is shown and the card that holds it becomes visible.
        assertEquals(View.VISIBLE, card.cvIDInfo.getVisibility());
    }
}
