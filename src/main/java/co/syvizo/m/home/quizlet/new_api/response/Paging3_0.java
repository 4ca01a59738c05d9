/*
 * Holds paging state (total items, a zero-based page, the page size and an optional token) and
 * turns it into query parameters. appendToUrl adds only the parameters that are set. hasMore
 * compares the page with a count derived from total and perPage.
 */
package co.syvizo.m.home.quizlet.new_api.response;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class Paging3_0 {
    private static final LLog LOG = LLogImpl.getLogger(Paging3_0.class, false);

    private int total = 0;
    private int page = -1;
    private int perPage = 0;
    private String token;


    /**
     * Rounds up: total 25 with perPage 10 gives 2 full pages plus a partial one, so 3. When
     * perPage is at least total, the count is 1. perPage must be non-zero whenever total exceeds
     * it.
     */
    private int getPageCount() {
        if(perPage >= total) {
            return 1;
        }

        int restCount = 0;
        if(total % perPage > 0) {
            restCount++;
        }

        int pageCount = (total / perPage) + restCount;

        LOG.d("PageCount = " + pageCount + " by this: " + this);

        return pageCount;
    }

    public String appendToUrl(String url) {
        LOG.d("appendToUrl: " + this);

        if (perPage != 0) {
            // Every parameter starts with an ampersand, so the URL passed in must already contain
            // a query string.
            url += "&perPage=" + perPage;
        }
        if (page >= 0) {
            // The page is stored zero-based but sent one-based, so page 0 is sent as page=1, while
            // the default of -1 leaves the parameter out.
            url += "&page=" + (page + 1);
        }
        if (token != null) {
            url += "&pagingToken=" + token;
        }
        return url;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public String getToken() {
        return token;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasMore() {
        // Page 0 never reports more pages, but the default of -1 does, because it is below any
        // count, which is always at least 1.
        return page != 0 && page < getPageCount();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "Paging{" +
                "total=" + total +
                ", page=" + page +
                ", perPage=" + perPage +
                ", token='" + token + '\'' +
                '}';
    }
}
