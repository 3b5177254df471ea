/*
 * Lays out video surface views inside one RelativeLayout according to a template whose regions
 * give position and size as percentages of the container. Each TemplateRegion records which userId
 * occupies it and which view is shown there. findTemplateRegion hands the room owner (roomId)
 * region 0 and gives other users a matching or first free region, writing their id into it.
 * addSurface turns that region into layout params and adds or updates the view. changeTemplate
 * resizes the container and moves every placed surface to the same position number in the new
 * template. setRoomId should precede adding surfaces so the owner gets region 0 and the bottom
 * child slot.
 */
package app.common.util

import android.view.View
import android.widget.RelativeLayout
import app.util3.DebugLogger
import app.util3.Util
import e.w.e.region.Region
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.kkcommon.okhttp.bean.TemplateRegion
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager
import com.galmeto.kkroom.R

/**
 * 渲染管理类
 */
class SurfaceManager(surfaceContainer: RelativeLayout) {
    companion object {
        val TAG = SurfaceManager::class.java.simpleName
    }

    // surface的父view
    val surfaceContainer: RelativeLayout
    // 布局模版
    var template = RoomTemplateManager.instance.getDefaultPortraitTemplate()
    // 进房间id
    private var roomId: Long? = null

    /**
     * resetSurfaceContainer casts the container's layoutParams to RelativeLayout.LayoutParams, so
     * the container must already carry that type when this manager is built.
     */
    init {
        this.surfaceContainer = surfaceContainer
        resetSurfaceContainer()
    }

    /**
     * 添加surface到surfaceContainer, 有两种情况
     * 1) surfaceContainer中已存在surface时更新布局参数
     * 2) surfaceContainer中不存在surface时添加
     */
    fun addSurface(userId: Long, surface: View, findEmptyIfNoneMatch: Boolean?): TemplateRegion? {
        DebugLogger.debug(TAG, "addSurface userId = $userId, surface = $surface, findEmptyIfNoneMatch = $findEmptyIfNoneMatch")

        // A null flag is treated as false, so no free region is claimed.
        val templateRegion = findTemplateRegion(userId, findEmptyIfNoneMatch ?: false)
        if (templateRegion == null) {
            // Without a region the surface is taken out of the container, and null is returned to
            // the caller.
            surfaceContainer.removeView(surface)
        } else {
            // 先从surfaceContainer中删除上一个surface
            val oldSurface = templateRegion.surfaceView
            // Whatever view held this region is detached first. If it is the same view as surface,
            // it is detached and then re-added below, because indexOfChild is then negative.
            if (oldSurface is View) {
                surfaceContainer.removeView(oldSurface)
            }

            // 获取surfaceContainer宽高
            val containerWidth = if (surfaceContainer.layoutParams.width > 0) surfaceContainer.layoutParams.width else Global.screenWidth

            val containerHeight = if (surfaceContainer.layoutParams.height > 0) {
                surfaceContainer.layoutParams.height
            } else {
                Global.screenHeight - Global.statusBarHeight
            }

            var surfaceWidth = 0
            var surfaceHeight = 0
            var surfaceX = 0
            var surfaceY = 0
            // The player view fills the whole container: -1 is MATCH_PARENT, and both margins stay
            // 0.
            if (surface is IjkVideoView) { // IjkVideoView撑满整个容器
                surfaceWidth = -1
                surfaceHeight = -1
            } else {
                // 高宽relativeLayout.LayoutParams参数和template中的宽高是对应的
                surfaceWidth = if (surfaceContainer.layoutParams.width == -1) {
                    -1
                } else {
                    ((templateRegion.dw * containerWidth) / 100.0f).toInt()
                }
                // In a dimension where the container is MATCH_PARENT, which resetSurfaceContainer
                // sets for tall templates, the surface matches parent as well. Otherwise it gets
                // dw/dh percent of the container, e.g. dh 25 of 1920 gives 480.
                surfaceHeight = if (surfaceContainer.layoutParams.height == -1) {
                    -1
                } else {
                    ((templateRegion.dh * containerHeight) / 100.0f).toInt()
                }

                // 水平和垂直的边距
                surfaceX = ((templateRegion.dx * containerWidth) / 100.0f).toInt()
                // dx/dy percentages become margins, truncated by toInt: dx 50 on a 1080-wide
                // container gives leftMargin 540.
                surfaceY = ((templateRegion.dy * containerHeight) / 100.0f).toInt()
            }

            val layoutParams = RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight)
            layoutParams.leftMargin = surfaceX
            layoutParams.topMargin = surfaceY

            DebugLogger.debug(
                TAG, "addSurface containerWidth = ${containerWidth}" +
                        " containerHeight = ${containerHeight}" +
                        " surfaceWidth = ${surfaceWidth}" +
                        " surfaceHeight = ${surfaceHeight}" +
                        " surfaceX = ${surfaceX}" +
                        " surfaceY = ${surfaceY}"
            )

            // 设置到管理对象中
            templateRegion.surfaceView = surface

            // 添加到surfaceContainer对象中
            if (surfaceContainer.indexOfChild(surface) < 0) {
                // The owner's surface goes in at child index 0, so it draws beneath the guest
                // surfaces appended after it.
                val roomId = getRoomId()
                if (roomId == null || userId != roomId) {
                    surfaceContainer.addView(surface, layoutParams)
                } else {
                    surfaceContainer.addView(surface, 0, layoutParams)
                }
            } else {
                // A view already in the container only gets its new size and margins, and keeps
                // its place in the drawing order.
                surface.setLayoutParams(layoutParams)
            }
        }

        DebugLogger.debug(TAG, "addSurface end templateRegion = ${templateRegion}")

        return templateRegion
    }

    /**
     * 把一个已存在的surface添加到指定布局的某个位置
     */
    fun addUserSurfaceToPosition(userId: Long, position: Int, surface: View) {
        DebugLogger.debug(TAG, "addUserSurfaceToPosition userId = $userId position = $position surface = $surface")

        // The region at the given position is claimed if free.
        template.regions?.firstOrNull { it.posid == position && it.posid != 0 && (it.userId == 0L || it.userId == userId) }?.userId = userId
        // Because findEmptyIfNoneMatch is false, the surface is placed only if some region now
        // carries userId or the user is the room owner. Otherwise addSurface removes it from the
        // container.
        addSurface(userId, surface, false)
    }

    /**
     * 切换模板
     */
    fun changeTemplate(template: Template) {
        DebugLogger.debug(TAG, "changeTemplate template = $template")

        // Uses Template.equals, so an equal template changes nothing and does not re-layout.
        if (this.template == template) {
            return
        }

        // The old template keeps its regions' userId and surfaceView, and these drive the move
        // into the new template.
        val oldTemplate = this.template
        this.template = template
        DebugLogger.debug(TAG, "changeTemplate real oldTemplate = $oldTemplate")

        // 重置父容器, 只需要重设布局高宽即可
        resetSurfaceContainer()

        // Each placed surface is moved to the region with the same posid in the new template.
        // Position 0 resolves to the owner through findTemplateRegion. A surface whose position
        // cannot be claimed is removed from the container.
        for (entry in oldTemplate.regions) {
            val surface = entry.surfaceView
            if (surface is View) {
                addUserSurfaceToPosition(entry.userId, entry.posid, surface)
            }
        }
    }

    /**
     * 将模版中的位置区域转换成区域对象Region
     */
    fun convertToTranslateRegion(templateRegion: TemplateRegion): Region {
        // Converts percentages to fractions, e.g. dx 50 becomes x 0.5. The layer comes from zd.
        val region = Region()
        region.uid = templateRegion.userId
        // 注意高宽的值相当于百分比, 需要除以100
        region.x = templateRegion.dx / 100.0F
        region.y = templateRegion.dy / 100.0F
        region.width = templateRegion.dw / 100.0F
        region.height = templateRegion.dh / 100.0F
        region.layer = templateRegion.zd

        DebugLogger.debug(TAG, "convertToTranslateRegion templateRegion = $templateRegion translateRegion = $region")

        return region
    }

    /**
     * 查找指定用户对应模版的区域
     * @param userId 待查找的用户id
     * @param findEmptyIfNoneMatch 如果未找到，是否返回模版中id为空闲的区域
     * @return 找到的区域（可能为null）
     */
    fun findTemplateRegion(userId: Long, findEmptyIfNoneMatch: Boolean): TemplateRegion? {
        DebugLogger.debug(TAG, "findTemplateRegion userId = $userId findEmptyIfNoneMatch = $findEmptyIfNoneMatch")
        // Non-positive ids never get a region.
        if (userId <= 0 || template.regions == null) {
            return null
        }

        // 如果是房主本人, 则用第0个位置
        val roomId = roomId
        // The owner always gets the first region, and its userId is overwritten with roomId
        // whatever that region's posid is.
        if (roomId != null && userId == roomId) {
            val region = template.regions[0]
            region.userId = roomId
            return region
        }
        // 查找uid匹配的位置区域
        for (region in template.regions) {
            // Position 0 is kept for the owner, so other users neither match it nor claim it.
            if (region.posid == 0) continue
            if (region.userId == userId) {
                return region
            }
        }

        // 查找空闲的位置区域
        if (findEmptyIfNoneMatch) {
            // Claims the first region whose userId is 0 by writing userId into it, so this lookup
            // changes the template.
            for (region in template.regions) {
                if (region.posid == 0) continue
                if (region.userId == 0L) {
                    region.userId = userId

                    return region
                }
            }
        }

        return null
    }

    /**
     * 获取用户所在布局中位置
     */
    fun getPositionTranslateRegion(userId: Long): Region? {
        DebugLogger.debug(TAG, "getPositionTranslateRegion userId = $userId template = $template")

        if (userId <= 0) {
            return null
        }

        // 查找uid匹配的位置区域
        for (region in template.regions) {
            // Unlike findTemplateRegion, this neither skips posid 0 nor uses roomId: it returns
            // the first region whose stored userId matches.
            if (region.userId == userId) {
                return convertToTranslateRegion(region)
            }
        }

        return null
    }

    fun getRoomId(): Long? {
        return roomId
    }

    /**
     * 移除所有的surface
     */
    fun removeAllSurface() {
        DebugLogger.debug(TAG, "removeAllSurface")

        // Detaches every child, including views this manager did not add.
        surfaceContainer.removeAllViews()
        // Only userId is reset to 0, which frees every region for later claims; each region's
        // surfaceView field is left unchanged.
        for (region in template.regions) {
            val surface = region.surfaceView
            region.userId = 0
        }
    }

    /**
     * 移除其他所有的用户，保留房间id的surface
     */
    fun removeOtherSurface() {
        DebugLogger.debug(TAG, "removeOtherSurface")

        for (region in template.regions) {
            // Only regions with a view and a positive userId are looked at. The owner's view
            // stays, and each region's userId and surfaceView stay as they were.
            if (region.surfaceView == null) {
                continue
            }

            val userId = region.userId
            if (userId <= 0) {
                continue
            }

            val roomId = roomId
            if (roomId == null || userId != roomId) {
                val surface = region.surfaceView as View
                if (surfaceContainer.indexOfChild(surface) >= 0) {
                    surfaceContainer.removeView(surface)
                }
            }
        }
    }

    /**
     * 释放用户所在布局区域
     * @param userId 用户id
     * @return 返回模版区域
     */
    fun removeSurface(userId: Long): TemplateRegion? {
        DebugLogger.debug(TAG, "removeSurface userId = $userId")

        // Passing false means no free region is claimed just to be released.
        val templateRegion = findTemplateRegion(userId, false)
        if (templateRegion != null) {
            val surface = templateRegion.surfaceView
            if (surface is View && surfaceContainer.indexOfChild(surface) != -1) {
                surfaceContainer.removeView(surface)
            }
            // The view reference is cleared, but userId stays, so the region is still reserved: a
            // later addSurface for the same user lands in it again.
            templateRegion.surfaceView = null
        }

        DebugLogger.debug(TAG, "removeSurface end templateRegion = $templateRegion")

        return templateRegion
    }

    /**
     * 调整父容器布局样式
     * 根据不同的高宽比调整surfaceParent的布局
     */
    fun resetSurfaceContainer() {
        DebugLogger.debug(TAG, "resetSurfaceContainer surfaceContainer = $surfaceContainer template = $template")

        // 重置父容器布局
        val layoutParams = surfaceContainer.layoutParams
        val relativeLayoutParams = layoutParams as RelativeLayout.LayoutParams

        var topMargin = 0
        val ph = template.ph
        val pw = template.pw
        // A template taller than wide fills the parent. Otherwise, including square ones, the
        // container is screen-wide with its height scaled, e.g. pw 720, ph 640 on a 1080 screen
        // gives 960, and it sits below a dp_83 top margin.
        if (ph > pw) {
            relativeLayoutParams.width = -1
            relativeLayoutParams.height = -1
            // 全屏则不需要顶部占位
            topMargin = 0
        } else {
            relativeLayoutParams.width = Global.screenWidth
            relativeLayoutParams.height = ((relativeLayoutParams.width * ph * 1.0F/ pw)).toInt()
            topMargin = Util.getAppContext().resources.getDimensionPixelSize(R.dimen.dp_83)
        }
        // The margin is always written, so a margin left over from an earlier template is cleared.
        relativeLayoutParams.topMargin = topMargin
        // 基于高宽比调整容器高宽
        surfaceContainer.layoutParams = relativeLayoutParams

        DebugLogger.debug(
            TAG, "resetSurfaceContainer end layout =[${relativeLayoutParams.width}," +
                    " ${relativeLayoutParams.height}, ${topMargin}]"
        )
    }

    /**
     * 设置房间id
     */
    fun setRoomId(roomId: Long) {
        DebugLogger.debug(TAG, "setRoomId roomId = $roomId")

        // Only affects later lookups; surfaces already placed are not moved.
        this.roomId = roomId
    }
}
