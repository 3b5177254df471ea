/*
 * Supplies room layout templates, each a Template holding a list of TemplateRegion entries. A
 * single shared instance first fills serverTemplates from a bundled JSON asset. It then asks the
 * server for a replacement at once, so lookups by id work from the asset before the request
 * finishes. findTemplate searches whichever list is current. The default getters fall back to
 * hard-coded portrait and landscape layouts when an id is absent, and getTemplate waits for one
 * request to answer before looking up.
 */
package com.galmeto.kkcommon.roomtemplate

import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.kkcommon.okhttp.bean.TemplateRegion
import com.galmeto.kkcommon.okhttp.bean.Templates
import app.callback.ValueCallback
import app.net.ApiRequests
import app.net.ResultCallback
import app.util3.EmptyUtil
import app.util3.JsonUtil
import app.util3.DebugLogger
import app.util3.Util

class RoomTemplateManager private constructor() {
    /**
     * Builds a new instance on every call. posid 0 spans 0..100 on both axes at zd 0. Posids 1 to
     * 3 share dx 66, dw 32 and zd 10, and their dy drops by 20 (56, 36, 16) while dh is 18, which
     * leaves a gap of 2 between neighbours.
     */
    fun buildPortraitTemplate(): Template {
        val template = Template()
        template.id = 40916
        template.pw = 9
        template.ph = 16
        template.regions = mutableListOf<TemplateRegion>().apply {
            var region = TemplateRegion()
            region.posid = 0
            region.dx = 0
            region.dy = 0
            region.dw = 100
            region.dh = 100
            region.zd = 0
            region.alph = 1
            region.fit = 0
            add(region)
            region = TemplateRegion()
            region.posid = 1
            region.dx = 66
            region.dy = 56
            region.dw = 32
            region.dh = 18
            region.zd = 10
            region.alph = 1
            region.fit = 0
            add(region)
            region = TemplateRegion()
            region.posid = 2
            region.dx = 66
            region.dy = 36
            region.dw = 32
            region.dh = 18
            region.zd = 10
            region.alph = 1
            region.fit = 0
            add(region)
            region = TemplateRegion()
            region.posid = 3
            region.dx = 66
            region.dy = 16
            region.dw = 32
            region.dh = 18
            region.zd = 10
            region.alph = 1
            region.fit = 0
            add(region)
        }
        return template
    }

    /**
     * Same shape as the portrait builder, but with seven regions. posid 0 covers 0..100 at zd 0,
     * and posids 1 to 4 sit at dy 76 with dx 75, 51, 27 and 3, a step of 24 for a dw of 22. Posids
     * 5 and 6 repeat the first two columns at dy 52.
     */
    fun buildLandscapeTemplate(): Template {
        val template = Template()
        template.id = 10403
        template.pw = 4
        template.ph = 3
        template.regions = mutableListOf<TemplateRegion>().apply {
            var region = TemplateRegion()
            region.posid = 0
            region.dx = 0
            region.dy = 0
            region.dw = 100
            region.dh = 100
            region.zd = 0
            region.alph = 1
            region.fit = 0
            add(region)
            region = TemplateRegion()
            region.posid = 1
            region.dx = 75
            region.dy = 76
            region.dw = 22
            region.dh = 22
            region.zd = 10
            region.alph = 1
            region.fit = 0
            add(region)
            region = TemplateRegion()
            region.posid = 2
            region.dx = 51
            region.dy = 76
            region.dw = 22
            region.dh = 22
            region.zd = 10
            region.alph = 1
            region.fit = 0
            add(region)
            region = TemplateRegion()
            region.posid = 3
            region.dx = 27
            region.dy = 76
            region.dw = 22
            region.dh = 22
            region.zd = 10
            region.alph = 1
            region.fit = 0
            add(region)
            region = TemplateRegion();
            region.posid = 4;
            region.dx = 3;
            region.dy = 76;
            region.dw = 22;
            region.dh = 22;
            region.zd = 10;
            region.alph = 1;
            region.fit = 0;
            add(region)
            region = TemplateRegion();
            region.posid = 5;
            region.dx = 75;
            region.dy = 52;
            region.dw = 22;
            region.dh = 22;
            region.zd = 10;
            region.alph = 1;
            region.fit = 0;
            add(region)
            region = TemplateRegion();
            region.posid = 6;
            region.dx = 51;
            region.dy = 52;
            region.dw = 22;
            region.dh = 22;
            region.zd = 10;
            region.alph = 1;
            region.fit = 0;
            add(region)
        }
        return template
    }

    /**
     * Holds the asset list until the first successful server reply replaces it. It stays null if
     * the asset fails to load or parse and no reply has arrived.
     */
    private var serverTemplates: Templates? = null

    // 是否已经成功请求过一次服务器模板配置
    private var hadGotServerTemplates = false

    /**
     * Runs once, during lazy creation of the instance. A failure to read the asset is only printed
     * and leaves serverTemplates null, but the server request is still sent, with no follow-up
     * action.
     */
    init {
        try {
            val strJson = Util.readStreamToString(Util.getAppContext().assets
                .open("templates/kk_templates.json"))
            serverTemplates = JsonUtil.fromJson(strJson, Templates::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requestTemplates(null)
    }

    /**
     * Returns null for a null or empty list or for an unknown id. When ids repeat, the first match
     * wins. The caller gets template.clone() rather than the stored object.
     */
    fun findTemplate(templateId: Int): Template? {
        DebugLogger.debug(TAG, "findTemplate templateId = $templateId")
        if (serverTemplates == null || serverTemplates!!.templates == null || serverTemplates!!
                .templates.size == 0
        ) {
            return null
        } else {
            for (template: Template in serverTemplates!!.templates) {
                if (template.id == templateId) {
                    return template.clone()
                }
            }
        }
        return null
    }

    /**
     * A linear scan that returns the first region whose posid matches, or null. Unlike
     * findTemplate, it hands back the region object held in the template's list, not a clone.
     */
    fun findRegion(template: Template, posId: Int): TemplateRegion? {
        if (template.regions == null) {
            return null
        }
        template.regions.forEach {
            if (it.posid == posId) {
                return it
            }
        }
        return null
    }

    /**
     * A stored template with the same id as the built one takes priority, so an asset or server
     * definition overrides the hard-coded layout. The result is never null.
     */
    fun getDefaultPortraitTemplate(): Template {
        val serverTemplate = findTemplate(40916)
        if (serverTemplate != null) {
            return serverTemplate
        }
        return buildPortraitTemplate()
    }

    fun getDefaultLandscapeTemplate(): Template {
        val serverTemplate = findTemplate(10403)
        if (serverTemplate != null) {
            return serverTemplate
        }
        return buildLandscapeTemplate()
    }

    /**
     * 从服务器获取template，没获取过就先请求服务端，请求到后再返回template，
     * 因为可能请求失败，所以该方法还是把返回结果通过回调实现吧
     */
    fun getTemplate(templateId: Int, callback: ValueCallback<Template>?) {
        DebugLogger.debug(TAG, "getTemplate templateId = $templateId mHadGotServerTemplates = $hadGotServerTemplates")
        // Once a reply has succeeded, the lookup runs at once. Otherwise a new request is sent and
        // the lookup waits for it. Since onError also runs the action, the callback fires on
        // failure too, searching the asset list or getting null.
        if (hadGotServerTemplates) {
            callback?.invoke(findTemplate(templateId))
        } else {
            requestTemplates { callback?.invoke(findTemplate(templateId)) }
        }
    }

    // 1 返回横屏模板，其余返回竖屏模板
    fun getDefaultTemplate(showMode: Int): Template {
        when (showMode) {
            9 -> return getDefaultPortraitTemplate()
            1 -> return getDefaultLandscapeTemplate()
        }
        return getDefaultPortraitTemplate()
    }

    fun requestTemplates(runnableAfterGotTemplates: Runnable?) {
        DebugLogger.debug(TAG, "reqMicTemplates runnableAfterGotTemplates = $runnableAfterGotTemplates")
        ApiRequests.getInstance().requestTemplates(object : ResultCallback<Templates> {
            override fun onResult(templates: Templates) {
                DebugLogger.debug(TAG, "reqMicTemplates onResult templates = $templates")
                // A successful reply replaces the whole list, asset entries included. It also sets
                // the flag, so later getTemplate calls stop sending requests.
                serverTemplates = templates
                hadGotServerTemplates = true
                EmptyUtil.ifNotEmpty(runnableAfterGotTemplates) {
                    runnableAfterGotTemplates!!.run()
                }
            }

            // On error the list and flag stay unchanged, so the next getTemplate sends another
            // request. The follow-up still runs, so a waiting caller gets an answer.
            override fun onError(resultCode: Long, msg: String) {
                DebugLogger.debug(TAG, "reqMicTemplates onError code = $resultCode msg = $msg")
                EmptyUtil.ifNotEmpty(runnableAfterGotTemplates) {
                    runnableAfterGotTemplates!!.run()
                }
            }
        })
    }

    companion object {
        private val TAG = RoomTemplateManager::class.java.simpleName
        /**
         * Created on first access under a lock, and creation runs the asset load and first request
         * in init.
         */
        val instance: RoomTemplateManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RoomTemplateManager() }
    }
}
