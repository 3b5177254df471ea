/*
 * A resource with a processing stage, starting at 0, and a per-id result directory.
 */
package app.resource;

import com.galmeto.kkcommon.util.DownloadAndZipManager;

public class ResultResource extends ResourceBase {

    public int stage = 0;

    public String getResultDir(){
        // Appends the id and "/result/" directly, so id 7 adds "7/result/"; any separator before
        // it must come from getStickerDir().
        return new StringBuffer().append(DownloadAndZipManager.getInstance().getStickerDir()).append(id + "/result/").toString().trim();
    }
}
