// Stand-in for the Huawei OBS SDK: told of an upload's progress.
package com.obs.services.model;

public interface ProgressListener {

    void progressChanged(ProgressStatus status);
}
