package feed;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the RSS feed at the given address into FeedItems. fetch() works on the calling thread;
 * loading is true while it runs. The context is not needed for the read.
 */
public class RssFeedReader {

    public volatile boolean loading = false;
    private String address;
    private List items = new ArrayList();

    public RssFeedReader(String address, Context context) {
        this.address = address;
    }

    /**
     * Replaces the items with those of the feed. A failed read leaves the items read so far.
     */
    public void fetch() {
        loading = true;
        items = new ArrayList();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("GET");
            InputStream in = connection.getInputStream();
            try {
                parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            loading = false;
        }
    }

    // Each <item> gives one FeedItem; its title, link, description and pubDate children are read.
    private void parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        FeedItem item = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name)) {
                    item = new FeedItem();
                } else if (item != null) {
                    if ("title".equals(name)) {
                        item.setTitle(parser.nextText().trim());
                    } else if ("link".equals(name)) {
                        item.setLink(parser.nextText().trim());
                    } else if ("description".equals(name)) {
                        item.setDescription(parser.nextText().trim());
                    } else if ("pubDate".equals(name)) {
                        item.setPubDate(parser.nextText().trim());
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
                items.add(item);
                item = null;
            }
            event = parser.next();
        }
    }

    public List getItems() {
        return items;
    }
}
