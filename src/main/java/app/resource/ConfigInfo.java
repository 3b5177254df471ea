/*
 * Groups image resources under a title and icon; equality and hashing come from NamedKey's key and
 * timestamp.
 */
package app.resource;

import java.util.ArrayList;

public class ConfigInfo extends NamedKey {

    public ArrayList<ImageResource> items;
    public String groupTitle, groupIcon;
}
