package app.breadcrumbs;

/**
 * A breadcrumb event. Its receiver reads nothing from it.
 */
public class BreadcrumbEvent {
}
