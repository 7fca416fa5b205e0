package app.fragment;

/**
 * One row of a name list: the name's id, its title ("meaning") and a short text ("description").
 * viewId is the view id the row was made for.
 */
public class SearchResultItem {

    private int id;
    private String meaning;
    private String description;
    private int viewId;

    public SearchResultItem(int id, String meaning, String description, int viewId) {
        this.id = id;
        this.meaning = meaning;
        this.description = description;
        this.viewId = viewId;
    }

    public int getId() {
        return id;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getDescription() {
        return description;
    }
}
