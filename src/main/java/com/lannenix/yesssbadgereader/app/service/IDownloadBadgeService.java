package com.lannenix.yesssbadgereader.app.service;

import java.io.File;

/**
 * Downloads a badge into the caller-supplied destinationFile, reporting through the callback.
 */
public interface IDownloadBadgeService {

    void get(File destinationFile, DownloadBadgeService.DownloadBadgeCallBack callBack);

}
