/*
 * Groups ItemDetail entries under one timestamp.
 */
package app.resource;

import java.util.ArrayList;

public class ListGroup {

    public long timestamp;

    public ArrayList<ItemDetail> entries;
}
