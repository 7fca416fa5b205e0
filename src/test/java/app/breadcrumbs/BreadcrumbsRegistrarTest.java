/*
 * Sends two events to BreadcrumbsRegistrar through its BreadcrumbsCallback type, then checks
 * through Robolectric's captured log that the "Breadcrumbs" tag got exactly two entries, one per
 * event, each with the same fixed message.
 */
package app.breadcrumbs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BreadcrumbsRegistrarTest {

    @Test
    public void everyEventLogsItsOneMessage() {
        BreadcrumbsCallback callback = new BreadcrumbsRegistrar();
        callback.onBreadcrumbEvent(new BreadcrumbEvent());
        callback.onBreadcrumbEvent(new BreadcrumbEvent());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Breadcrumbs");
        assertEquals(2, logs.size());
        for (ShadowLog.LogItem log : logs) {
            assertEquals("Could not register handler for breadcrumbs events.", log.msg);
        }
    }
}
