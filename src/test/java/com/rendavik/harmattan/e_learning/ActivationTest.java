package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private boolean activated() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return new PreferenceStore(RuntimeEnvironment.getApplication(), prefs).getBoolean(RandomKeyGenerator.generate(), false);
    }

    @Test
    public void payingByCardActivates() {
        assertFalse(activated());
        Buyer.pay();
        assertTrue(activated());
    }
}
