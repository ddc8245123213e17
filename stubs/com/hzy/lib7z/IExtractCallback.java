// Stand-in for the 7z library com.hzy.lib7z (not served): the extraction callback, with the members
// the app's extraction callback overrides.
package com.hzy.lib7z;

public interface IExtractCallback {

    void onError(int errorCode, String message);

    void onSucceed();
}
