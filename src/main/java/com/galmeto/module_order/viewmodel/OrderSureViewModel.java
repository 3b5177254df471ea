/*
 * Drives an order-confirmation screen: it loads the SKU, the user's addresses and the usable gold
 * and enjoy amounts into LiveData fields, then submitOrder builds the commit request from those
 * fields plus goldCount and enjoyCount. Commit results reach the UI through commitResult, except a
 * zero payment, which opens the success screen and finishes the activity instead. An identity
 * check runs in two calls, startCertify then verifyCertify, which report through certifyInitLive
 * and certifyVerifyLive. submitOrder reads skuInfo, which loadSku fills, and selectedAddress,
 * which loadDefaultAddress or an intent handled by onIntentReceived sets.
 */
package com.galmeto.module_order.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.CertifyInitialBean;
import com.galmeto.commonbase.respnose.CertifyInitialResponse;
import com.galmeto.commonbase.respnose.OrderSureSkuBean;
import com.galmeto.commonbase.util.PlaceOrderBean;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.order.bean.UsefulGoldBean;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.ui.activity.AddressManageActivity;
import com.galmeto.lib_address.ui.activity.EditAddressActivity;
import com.galmeto.module_live.api.response.CommitOrderBean;
import com.galmeto.module_order.api.response.OrderInfoStateBean;
import com.galmeto.module_order.api.service.OrderService;

import app.address.repo.AddressListRepository;
import app.model.DataUiState;
import app.util2.AnalyticsTracker;
import app.util2.ResultCallback;
import app.util2.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSureViewModel extends BaseViewModel {
    /**
     * The address the order ships to: set by loadDefaultAddress, replaced or cleared by
     * onIntentReceived, and read for addressId when the order is submitted.
     */
    public MutableLiveData<UserAddressListBean.DataBean.ListBean> selectedAddress = new MutableLiveData<>();

    public MutableLiveData<List<UserAddressListBean.DataBean.ListBean>> addressList = new MutableLiveData<>();

    public MutableLiveData<OrderSureSkuBean> skuInfo = new MutableLiveData<>();

    /**
     * Wraps each commit outcome in a DataUiState whose first argument tells success from failure;
     * nothing is posted here when the payment is zero.
     */
    public MutableLiveData<DataUiState<CommitOrderBean>> commitResult = new MutableLiveData<>();

    public MutableLiveData<OrderInfoStateBean> orderStateLive = new MutableLiveData<>();

    public MutableLiveData<DataUiState<CertifyInitialBean>> certifyInitLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> certifyVerifyLive = new MutableLiveData<>();

    /**
     * Server reply on gold usage. submitOrder sends goldCount only when this holds data with a
     * nonzero skuCanUse, and the null posted after a failed load drops it from the request.
     */
    public MutableLiveData<UsefulGoldBean> usefulGoldLive = new MutableLiveData<>();

    public String remark = "";
    /**
     * Set by the screen before submitOrder; both counts feed the request and the analytics remark
     * code.
     */
    public int goldCount = 0;
    public int enjoyCount = 0;

    public OrderService orderService = new OrderService(LibApplication.getSyncInstance().getApiServiceManager().getClient());


    public OrderSureViewModel(Application application) {
        super(application);
    }

    public void submitOrder(final int goodsCount) {
        // Without a loaded SKU there is no skuId to send, so the submit stops with a toast and
        // makes no request.
        if (skuInfo.getValue() == null) {
            ToastUtils.showBottomShortToast("当前商品sku为空");
            return;
        }

        ArrayMap<String, String> arrayMap = new ArrayMap();
        arrayMap.put("skuId", String.valueOf(skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSkuId()));
        arrayMap.put("goodsCount", String.valueOf(goodsCount));
        arrayMap.put("addressId", String.valueOf(selectedAddress.getValue().getAddressId()));
        if (usefulGoldLive != null
                && usefulGoldLive.getValue() != null
                && usefulGoldLive.getValue().getData() != null
                && usefulGoldLive.getValue().getData().getSkuCanUse() != 0) {
            arrayMap.put("goldCount", String.valueOf(goldCount));
        }
        // The analytics remark encodes which discounts are in use: 3 for gold and enjoy, 2 for
        // enjoy only, 1 for gold only, 0 for neither. Example: goldCount 5 with gold allowed and
        // enjoyCount 0 gives 1. When goldCount is nonzero but was left out of the request, no
        // branch matches and the event is tracked with an empty map.
        HashMap<String, Object> goldMap = new HashMap<>();
        if (arrayMap.containsKey("goldCount") && goldCount != 0 && enjoyCount != 0) {
            goldMap.put("remark", 3);
        } else if (goldCount == 0 && enjoyCount != 0) {
            goldMap.put("remark", 2);
        } else if (arrayMap.containsKey("goldCount") && goldCount != 0 && enjoyCount == 0) {
            goldMap.put("remark", 1);
        } else if (goldCount == 0 && enjoyCount == 0) {
            goldMap.put("remark", 0);
        }
        AnalyticsTracker.trackEventWithParams("order_confirmation_page", "order_submit", goldMap);

        // enjoyCount is always sent, even as 0, unlike goldCount.
        arrayMap.put("enjoyCount", String.valueOf(enjoyCount));
        orderService.commitOrder(arrayMap, this, new ResultCallback<CommitOrderBean>() {
            @Override
            public void onResult(CommitOrderBean commitOrderBean) {
                // compareTo is used rather than equals so that a zero of any scale, such as 0.00,
                // counts as free. In that case the success page opens by order number and this
                // screen closes without posting to commitResult.
                if (commitOrderBean != null &&
                        commitOrderBean.getData() != null &&
                        commitOrderBean.getData().getPayMoney().compareTo(BigDecimal.ZERO) == 0) {
                    //支付金额为0跳转到成功页
                    ARouter.getInstance().build("/order/OrderSuccessActivity")
                            .withString("orderNo", commitOrderBean.getData().getOrderNo())
                            .navigation(LibApplication.getSyncInstance());
                    finishActivity();
                    return;
                }

                // A response without data still posts a success state carrying that response, then
                // returns before analytics, which needs the order number.
                DataUiState<CommitOrderBean> commitOrderBeanDataUiState = new DataUiState<>(true,
                        null, 0, false, commitOrderBean, null);
                commitResult.postValue(commitOrderBeanDataUiState);
                if (commitOrderBean == null || commitOrderBean.getData() == null) {
                    return;
                }
                // The tracked total is in hundredths: (sellPrice × goodsCount + expressMoney) ×
                // 100, truncated by intValue. Example: price 12.50, count 3 and express 6.00 give
                // 37.50 + 6.00 = 43.50, reported as 4350. The item line reports the unit price the
                // same way, as 1250. skuInfo is read when the callback runs, not when the submit
                // started.
                AnalyticsTracker.trackPlaceOrderWithItems(
                        commitOrderBean.getData().getOrderNo(),
                        new BigDecimal(String.valueOf(
                            skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSellPrice().multiply(new BigDecimal(goodsCount))))
                            .add(skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getExpressMoney())
                            .multiply(new BigDecimal(100)).intValue(),
                        new PlaceOrderBean(
                                String.valueOf(skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSkuId()),
                                "",
                                skuInfo.getValue().getData().getGoodsInfo().getGoodsName() + skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSpecification(),
                                skuInfo.getValue().getData().getGoodsInfo().getSkuInfo().getSellPrice().multiply(new BigDecimal(100)).intValue(),
                                goodsCount
                ));
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {
                // The failure state carries the callback's flag, error code and throwable with no
                // data, so observers tell it from success by the first argument.
                DataUiState<CommitOrderBean> commitOrderBeanDataUiState = new DataUiState<>(false,
                        flag, errorCode, false, null, t);
                commitResult.postValue(commitOrderBeanDataUiState);
            }
        });
    }

    public void startCertify(String name, String identify, String returnUrl) {
        // Sends the holder's name, ID number and return URL together with a fixed bizCode; the
        // reply's data goes to certifyInitLive for the screen to continue the check.
        Map<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("certName", name);
        arrayMap.put("certNo", identify);
        arrayMap.put("bizCode", "SMART_FACE");
        arrayMap.put("returnUrl", returnUrl);

        orderService.requestCertifyInitial(arrayMap, this, new ResultCallback<CertifyInitialResponse>() {
            @Override
            public void onResult(CertifyInitialResponse certifyInitialResponse) {
                DataUiState<CertifyInitialBean> certifyInitialBeanDataUiState = new DataUiState<>(true, null,
                        0, false, certifyInitialResponse.data, null);
                // setValue, unlike the postValue used elsewhere, must run on the main thread, so
                // this relies on the callback being delivered there.
                certifyInitLive.setValue(certifyInitialBeanDataUiState);
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {
                DataUiState<CertifyInitialBean> certifyInitialBeanDataUiState = new DataUiState<>(false, msg,
                        errorCode, false, null, t);
                certifyInitLive.setValue(certifyInitialBeanDataUiState);
            }
        });
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // A missing extra, or one whose isEmpty reports true, clears the selection by posting
        // null; otherwise the extra becomes the selected address. The extra is read again for each
        // check and for the post.
        if (intent.getSerializableExtra("key_address") == null ||
            ((UserAddressListBean.DataBean.ListBean) intent.getSerializableExtra("key_address")).isEmpty()) {
            selectedAddress.postValue(null);
        } else {
            selectedAddress.postValue((UserAddressListBean.DataBean.ListBean) intent.getSerializableExtra("key_address"));
        }
    }

    public void loadOrderState(String orderNo) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // The order number is sent under the key orderId here, where queryOrder uses orderNo.
        arrayMap.put("orderId", orderNo);

        // An empty state bean is posted before the request so observers reset; on failure nothing
        // more is posted and that empty bean remains.
        orderStateLive.postValue(new OrderInfoStateBean());
        orderService.loadOrderState(arrayMap, this, new ResultCallback<OrderInfoStateBean>() {
            @Override
            public void onResult(OrderInfoStateBean orderInfoStateBean) {
                orderStateLive.postValue(orderInfoStateBean);
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {

            }
        });
    }

    public void loadAddresses() {
        AddressListRepository.fetchAddressList(this, new ResultCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean userAddressListBean) {
                // On error null is posted, so observers of addressList must handle a missing list.
                addressList.postValue(userAddressListBean.getData().getList());
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {
                addressList.postValue(null);
            }
        });
    }

    public void loadSku(long skuId) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("skuId", String.valueOf(skuId));
        orderService.loadOrderSureSku(arrayMap, this, new ResultCallback<OrderSureSkuBean>() {
            @Override
            public void onResult(OrderSureSkuBean orderSureSkuBean) {
                skuInfo.postValue(orderSureSkuBean);
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {
                // A null SKU after a failed load makes submitOrder stop at its SKU check.
                skuInfo.postValue(null);
            }
        });
    }

    public void loadUsefulGold(int skuId, int skuCount, int isUseGoldCoin, int isUseEnjoyValue) {
        // The values are boxed ints rather than strings as in the other requests, so the map is
        // typed Map<String, Object>.
        Map<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("skuId", skuId);
        arrayMap.put("skuCount", skuCount);
        arrayMap.put("isUseGoldCoin", isUseGoldCoin);
        arrayMap.put("isUseEnjoyValue", isUseEnjoyValue);

        orderService.loadUsefulGold(arrayMap, this, new ResultCallback<UsefulGoldBean>() {
            @Override
            public void onResult(UsefulGoldBean usefulGoldBean) {
                usefulGoldLive.postValue(usefulGoldBean);
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {
                usefulGoldLive.postValue(null);

            }
        });
    }


    public void loadDefaultAddress() {
        AddressListRepository.fetchAddressList(this, new ResultCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean userAddressListBean) {
                // The whole list is published first, then each entry flagged as default
                // (isDefaultAddress == 1) is posted. With several flagged, the last one posted is
                // the value observers end with; with none, the selection is left unchanged.
                addressList.postValue(userAddressListBean.getData().getList());
                for (UserAddressListBean.DataBean.ListBean listBean : userAddressListBean.getData().getList()) {
                    if (listBean.getIsDefaultAddress() == 1) {
                        selectedAddress.postValue(listBean);
                    }
                }
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {
                // A failed fetch clears the selected address but leaves addressList as it was.
                selectedAddress.postValue(null);
            }
        });
    }

    public void openAddressManage(UserAddressListBean.DataBean.ListBean checkedTag) {
        Bundle bundle = new Bundle();
        // key_addressId is added only when an address is selected, and key_is_order is always
        // true. The screen is started for a result, unlike openEditAddress.
        if (checkedTag != null) {
            bundle.putInt("key_addressId", checkedTag.getAddressId());
        }
        bundle.putBoolean("key_is_order", true);
        startActivityForResult(AddressManageActivity.class, bundle);
    }

    public void openEditAddress() {
        startActivity(EditAddressActivity.class);
    }

    public void verifyCertify(String id) {
        Map<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("certifyId", id);
        // Any successful response reports true whatever its content, and only the error path
        // reports false. Both paths use setValue, so the callback must arrive on the main thread.
        orderService.requestStatusUpdate(arrayMap, this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse usert) {
                certifyVerifyLive.setValue(true);
            }

            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {
                certifyVerifyLive.setValue(false);
            }
        });
    }
}
