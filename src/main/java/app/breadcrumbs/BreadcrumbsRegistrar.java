/*
 * Implements BreadcrumbsCallback by logging one fixed debug message for each breadcrumb event,
 * without reading the event.
 */
package app.breadcrumbs;

import android.util.Log;

public class BreadcrumbsRegistrar implements BreadcrumbsCallback {
    @Override
    public void onBreadcrumbEvent(BreadcrumbEvent event) {
        Log.d("Breadcrumbs", "Could not register handler for breadcrumbs events.");
    }
}
