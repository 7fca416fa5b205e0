/*
 * Holds one feed entry's four texts, which RssFeedReader fills as it parses each item and
 * FeedAdapter reads when it binds a row.
 */
package feed;

/**
 * One RSS item: title, link, description and publication date.
 */
public class FeedItem {

    /**
     * Each field starts as "", so an item without that child tag still gives the adapter "" rather
     * than null.
     */
    private String title = "";
    private String link = "";
    private String description = "";
    private String pubDate = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
