package app.sdk.content.feed.data.api.callback;

/** What the feed's paged loader reads from a page. */
public final class PageModel {

    private PageModel() {
    }

    /** One page: the server's code, its page size, the total count, the page number and the parsed items. */
    public static class PageResult {
        public int code;
        public int pageSize;
        public int total;
        public int pageNo;
        public Object response;
        /** Whether a cached page was fresh enough to stand for the network. */
        public boolean fresh;

        public void setCode(int code) {
            this.code = code;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setResponse(Object response) {
            this.response = response;
        }

        public void setFresh(boolean fresh) {
            this.fresh = fresh;
        }
    }
}
