package app.sdk.content.feed.data.api.result;

/** How a page load ended; the server's own codes are those it puts in a page's "code". */
public enum ResultCode {
    CODE_SUCCESS(0),
    CODE_NO_NETWORK(-1),
    CODE_REQUEST_ERROR(400),
    CODE_RESPONSE_NOT_OK(-2),
    CODE_PAGE_SIZE_ERROR(416),
    CODE_RESPONSE_SERVICE_ERROR(-3),
    CODE_UN_KNOW(-4);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
