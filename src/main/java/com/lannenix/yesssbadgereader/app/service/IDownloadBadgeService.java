package com.lannenix.yesssbadgereader.app.service;

import java.io.File;

/**
 * Downloads a badge into the caller-supplied fileDirectory, reporting through the callback.
 */
public interface IDownloadBadgeService {

    void get(File fileDirectory, DownloadBadgeService.DownloadBadgeCallBack callBack);

}
