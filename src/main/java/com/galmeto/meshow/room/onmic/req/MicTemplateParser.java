/*
 * Parses the template-list JSON into TempBean with Gson and reports success from the result code
 * held by BaseParser. parse logs the raw content, returns -1 for empty content or any parse
 * exception, and returns 0 once tempBean is set; MicTemplateManager reads tempBean.templates after
 * a successful result.
 */
package com.galmeto.meshow.room.onmic.req;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.galmeto.meshow.room.onmic.MicTemplateManager;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.base.common.net.parser.base.BaseParser;
import app.util3.Logger;

import java.util.List;

@NBSInstrumented
public class MicTemplateParser extends BaseParser {

    public TempBean tempBean;

    @Override
    public boolean isSuccess() {
        return getResultCode() == 0L;
    }

    @Override
    public long parse(String content) {
        Logger.log("jd","template json ="+content);
        // Empty or null content returns -1 and leaves tempBean as it was.
        if (TextUtils.isEmpty(content))
            return -1L;
        try {
            // Gson maps each template's regions into MicTemplateManager.Region using that class's
            // serialized names.
            tempBean = NBSGsonInstrumentation.fromJson(new Gson(), content, TempBean.class);
            return 0L;
        } catch (Exception ignore) {
        }
        return -1L;
    }

    @Keep
    public static class TempBean{
        public List<MicTemplateManager.Template> templates;
    }
}
