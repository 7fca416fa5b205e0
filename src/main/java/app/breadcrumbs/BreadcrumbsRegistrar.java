package app.breadcrumbs;

/**
 * Each event is ignored apart from one fixed message passed on; the event's contents are never
 * read.
 */
public class BreadcrumbsRegistrar implements BreadcrumbsCallback {
    @Override
    public void onBreadcrumbEvent(BreadcrumbEvent event) {
        n3.b_2.f().b("Could not register handler for breadcrumbs events.");
    }
}
