package com.tencent.ibg.voov.shortvideo;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The given R of this package holds fixed ids; the built resources must answer them, as
 * GeometricEffect decodes R.drawable.save2.
 */
@RunWith(RobolectricTestRunner.class)
public class GivenResourceIdsTest {

    @Test
    public void givenIdsResolveInTheBuiltResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(BitmapFactory.decodeResource(context.getResources(), R.drawable.save2));
        assertEquals(context.getString(com.tencent.livemaster.R.string.app_name), context.getString(R.string.app_name));
    }
}
