/*
 * Tracks list paging for queries. The server's paging fields are copied in after each response,
 * and appendToUrl turns them into query parameters for the next request. per_page is set locally
 * and is the only field from does not overwrite.
 */
package co.syvizo.m.home.quizlet.old_api;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.gson.annotations.Expose;

public class Paging2_0 {

    private static final LLog LOG = LLogImpl.getLogger(Paging2_0.class, false);

    private int total_results;
    private int total_pages;
    private int page;

    /**
     * Zero means no per_page parameter is sent, leaving the page size to the server.
     */
    private @Expose int per_page = 0;

    /**
     * ============================================================================================
     * Logic
     * ============================================================================================
     */

    public String appendToUrl(String url) {
        LOG.d("appendToUrl: " + this);
        // Each parameter is added with a leading '&' after whatever the path already holds.
        if (per_page != 0) {
            url += "&per_page=" + per_page;
        }

        // page is the page the server last returned, so the next request asks for page + 1; after
        // page 1 of 3 it sends page=2. At 0, before any response, no page parameter is added.
        if (page > 0) {
            url += "&page=" + (page + 1);
        }

        return url;
    }

    public void from(Paging2_0 other) {
        // A null source leaves every field as it was.
        if (other != null) {
            LOG.d("Paging available.");
            this.total_results = other.total_results;
            this.page = other.page;
            this.total_pages = other.total_pages;
        } else {
            LOG.d("No paging available.");
        }
    }


    /**
     * ============================================================================================
     * Getter
     * ============================================================================================
     */

    public int getTotal_results() {
        return total_results;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getPer_page() {
        return per_page;
    }

    public boolean hasMore() {
        // False before any paged response (page 0) and on the last page; page 2 of 3 gives true,
        // page 3 of 3 gives false.
        return page != 0 && page < total_pages;
    }


    public void setPerPage(int set) {
        this.per_page = set;
    }

    @Override
    public String toString() {
        return "Paging2_0{" +
                "total_results=" + total_results +
                ", total_pages=" + total_pages +
                ", page=" + page +
                ", per_page=" + per_page +
                '}';
    }
}
