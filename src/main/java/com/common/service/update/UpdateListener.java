/*
 * Callbacks that UpdateHandler invokes on the main thread for each check and download stage.
 */
package com.common.service.update;

public interface UpdateListener {

    public void onDownloadStart();

    public void onDownloadProgress(int downloaded, int total);

    public void onDownloadFinish();

    public void onDownloadCancel();

    public void onCheckStart();

    public void onNoUpdate();

    public void onResult(int result, Object obj);

    public void onError();

}
