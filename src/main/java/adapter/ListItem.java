/*
 * Plain holder for a row; the checked flag is kept as text, and only the exact string "1" counts
 * as checked, so null, "0" or anything else reads as unchecked.
 */
package adapter;

/**
 * One birth-bag row: the item's id, name, checked state ("1" or "0"), description and a note.
 */
public class ListItem {

    private String id;
    private String name;
    private String checked;
    private String description;
    private String note;

    public ListItem(String id, String name, String checked, String description, String note) {
        this.id = id;
        this.name = name;
        this.checked = checked;
        this.description = description;
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return "1".equals(checked);
    }

    public void setChecked(boolean isChecked) {
        // Writing back always stores "1" or "0", never null.
        checked = isChecked ? "1" : "0";
    }
}
