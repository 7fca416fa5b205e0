package app.breadcrumbs;

/**
 * Receives breadcrumb events.
 */
public interface BreadcrumbsCallback {
    void onBreadcrumbEvent(BreadcrumbEvent e);
}
