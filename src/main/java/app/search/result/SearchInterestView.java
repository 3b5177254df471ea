/*
 * A view contract that receives one page of search results along with the total match count.
 */
package app.search.result;

import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import e.w.m.marker.Marker;

import java.util.ArrayList;

public interface SearchInterestView extends Marker {
    public void showInterests(ArrayList<SearchInterestBean> beans, int total);
}
