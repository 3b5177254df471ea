/*
 * Fetches sect details, a user's sect info and reward popup data into nullable LiveData, and sends
 * three mutating requests (quitSect, removeMember, assignRole) whose replies go to separate
 * callback classes. The three loads post the response on success and null on any error, so
 * observers must read null as a failed load. postValue lets these callbacks run on any thread, but
 * several posts made before the main thread reads them collapse into the last one. The mutating
 * calls expose no LiveData; their success shows only as a toast and an event-bus post.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_sect.api.bean.SectDetailBean
import com.galmeto.module_sect.api.response.RewardPopBean
import com.galmeto.module_sect.api.response.SectUserInfoRsp
import com.galmeto.module_sect.api.service.SectService
import app.util2.ResultCallback

open class SectMemberViewModel(app: Application) : BaseViewModel(app) {
    private val sectService =
        SectService(LibApplication.getSyncInstance().getApiServiceManager().getClient())
    val sectDetail = MutableLiveData<SectDetailBean?>()
    val userInfo = MutableLiveData<SectUserInfoRsp?>()
    val rewardPop = MutableLiveData<RewardPopBean?>()

    fun loadSectDetail(sectId: Long) {
        val map = ArrayMap<String, String>()
        // sectId is sent as a string here, while quitSect, removeMember and assignRole send it as
        // a Long.
        map["sectId"] = sectId.toString()
        sectService.requestSectDetail(map, this, object : ResultCallback<SectDetailBean> {
            override fun onResult(t: SectDetailBean) {
                sectDetail.postValue(t)
            }

            override fun onError(errCode: Long, errMsg: String?, throwable: Throwable?, ext: String?) {
                sectDetail.postValue(null)
            }
        })
    }

    fun loadRewardPop() {
        sectService.requestRewardPop(this, object : ResultCallback<RewardPopBean> {
            override fun onResult(t: RewardPopBean) {
                rewardPop.postValue(t)
            }

            override fun onError(errCode: Long, errMsg: String?, throwable: Throwable?, ext: String?) {
                rewardPop.postValue(null)
            }
        })
    }

    fun loadUserInfo(sectId: Long, otherUserId: Long) {
        val map = ArrayMap<String, Any>()
        // The values have mixed types, with sectId as a string and otherUserId as a Long, hence
        // ArrayMap<String, Any>.
        map["sectId"] = sectId.toString()
        map["otherUserId"] = otherUserId
        sectService.requestSectUserInfo(map, this, object : ResultCallback<SectUserInfoRsp> {
            override fun onResult(t: SectUserInfoRsp) {
                userInfo.postValue(t)
            }

            override fun onError(errCode: Long, errMsg: String?, throwable: Throwable?, ext: String?) {
                userInfo.postValue(null)
            }
        })
    }

    //退出门派
    fun quitSect(sectId: Long) {
        val map = ArrayMap<String, Any>()
        map["sectId"] = sectId
        // quitSect sends requestSectUpdate, removeMember sends requestSectExit and assignRole
        // sends requestSectTransfer. Each call creates a new callback, and these callbacks hold no
        // state.
        sectService.requestSectUpdate(map, this, QuitSectCallback())
    }

    //门派踢人
    fun removeMember(sectId: Long, rejectUserId: Long) {
        val map = ArrayMap<String, Any>()
        map["sectId"] = sectId
        map["rejectUserId"] = rejectUserId
        sectService.requestSectExit(map, this, RemoveMemberCallback())
    }

    //门派设置角色
    fun assignRole(sectId: Long, type: Int, assignUserId: Long) {
        val map = ArrayMap<String, Any>()
        map["sectId"] = sectId
        map["type"] = type
        map["assignUserId"] = assignUserId
        sectService.requestSectTransfer(map, this, AssignRoleCallback())
    }
}
