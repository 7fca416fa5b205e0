/*
 * Checks where yazilar_detay splits an article's HTML by calling its private findSplitIndex
 * through reflection. The inputs are built with the text helper from DayDetailFragmentTest.
 */
package com.calrefen.pregnancydaybyday.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static app.pregnancy.week.DayDetailFragmentTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class yazilar_detayTest {

    private static int split(String html) throws Exception {
        Method method = yazilar_detay.class.getDeclaredMethod("findSplitIndex", String.class);
        // getDeclaredMethod finds the private method, but invoke throws IllegalAccessException
        // unless access is opened first.
        method.setAccessible(true);
        return (int) method.invoke(new yazilar_detay(), html);
    }

    @Test
    public void articleSplitIsTheFirstMarkerWithinHalfTheTail() throws Exception {
        // Tail of 400: the limit is 200.
        assertEquals(400, split(text(200, "</p>", 0, null)));
        assertEquals(350, split(text(201, "</p>", 150, "<br>")));
        assertEquals(300, split(text(201, "</p>", 100, "<br><br>")));
        assertEquals(600, split(text(201, "</p>", 250, "<br />")));
        // Up to 200 characters the text stays whole.
        assertEquals(12, split("<p>short</p>"));
    }
}
