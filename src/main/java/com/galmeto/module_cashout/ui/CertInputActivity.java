/*
 * Collects a user's name, 18-character ID number and front and back ID photos, then sends them to
 * Alipay face verification or, for an already verified user, to a photo upload. initData builds
 * the two-slot photo list, registers LiveData observers and text watchers, then calls
 * refreshCertifyState, whose record arrives in fillCertifyInfo. Adding a photo runs pick,
 * compress, watermark, upload and slot replacement in that order. Confirming loads both photos,
 * joins them into one JPEG, uploads it and calls startFaceVerify. Alipay returns through
 * onNewIntent, which triggers verifyCertify with the saved certifyId, and both result streams end
 * in onVerifyFinished.
 */
package com.galmeto.module_cashout.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonbase.respnose.CertifyInitialBean;
import com.galmeto.commonbase.upload.UploadOption;
import com.galmeto.commonbase.util.imagepicker.AppImagePicker;
import com.galmeto.commonres.util.PreviewImageKit;
import com.galmeto.module_cashout.R;
import com.galmeto.module_cashout.api.bean.CertifyInfoBean;
import com.galmeto.module_cashout.databinding.CashoutActivityCertInputBinding;
import com.galmeto.module_cashout.ui.adapter.CertPhotoAdapter;
import com.galmeto.module_cashout.ui.view.CertPhotoRuleView;
import com.galmeto.module_cashout.viewmodel.CertInputViewModel;
import com.tendcloud.dot.DotOnclickListener;
import com.ypx.imagepicker.bean.ImageItem;

import com.watermark.androidwm.WatermarkBuilder;
import com.watermark.androidwm.bean.WatermarkImage;

import app.cashout.CashOutConstants;
import app.shared.cashout.api.request.CertInitRequest;
import app.cashout.ui.item.CashOutItem;
import app.ui.DebounceClickListener;
import app.upload.UploadListener;
import app.upload.UploadManager;
import app.util2.PopupUtils;
import app.util2.ToastUtils;
import app.async.rx.AsyncTasks;
import app.core.common.util.compress.CompressListener;
import app.res.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 认证信息录入
 */
@Route(path = "/cashout/CertInputActivity")
public class CertInputActivity extends BaseTitleActivity<CashoutActivityCertInputBinding, CertInputViewModel> {

    /**
     * When 3, initData shows a hint asking the user to check that the entries match the ID photo;
     * any other value hides that hint.
     */
    @Autowired(name = "idPicStatus")
    public int idPicStatus;


    /**
     * Forwarded as cashOutType to the cash-out screen after a successful verification; stays -1
     * when the route omits it.
     */
    @Autowired(name = "cashcertType")
    public int cashcertType = -1;

    /**
     * -1 means the extra was absent: success then opens the cash-out screen, the face request uses
     * card type 1 and finish sets no result; any other value shows a toast instead, uses type 2
     * and sets RESULT_OK.
     */
    @Autowired(name = "cashcertFromType")
    public int cashcertFromType = -1;

    /**
     * 是否身份验证通过
     */
    public boolean verifyPass = false;

    /**
     * 认证id
     */
    public String certifyId;

    /**
     * 照片适配器
     */
    public CertPhotoAdapter photoAdapter;

    /**
     * Set to FACE by startFaceVerify and sent as the request's certType.
     */
    public String certType;



    public CertInputActivity() {
        super(R.layout.cashout_activity_cert_input, CashOutConstants.DEFAULT_TYPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.cert_input_title));
    }

    @Override
    public void initData() {
        // The shared loading dialog can't be closed by back or outside taps, so the user can't act
        // while a compress, watermark or upload step is still running.
        getLoadingDialog().setCancelable(false);
        getLoadingDialog().setCanceledOnTouchOutside(false);

        if (idPicStatus == 3) {
            binding.stateText.setVisibility(View.VISIBLE);
            binding.stateText.setText("请检查填写信息是否与身份证照片一致");
        } else {
            binding.stateText.setVisibility(View.GONE);
        }

        //照片列表
        binding.photoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Bottom spacing: the row at position 0 gets 13dp and every later row gets 19dp.
        binding.photoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 垂直列表item间距，首个item间距较小
                int p = parent.getChildLayoutPosition(view);
                int spaceSmall = AppUtils.dpToPx(13.0F);
                int spaceBig = AppUtils.dpToPx(19.0F);
                outRect.bottom = p == 0 ? spaceSmall : spaceBig;
            }
        });
        photoAdapter = new CertPhotoAdapter();
        binding.photoRecyclerView.setAdapter(photoAdapter);

        //显示底部说明区域
        photoAdapter.setFooterView(new CertPhotoRuleView(this));

        // Only these three child views report clicks; the listener below decides by item type
        // which of them act.
        photoAdapter.addChildClickViewIds(
                R.id.cert_photo_empty_camera,
                R.id.cert_photo_image,
                R.id.cert_photo_del);

        photoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CashOutItem item = photoAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                int itemType = item.getItemType();
                int viewId = view.getId();
                // Type 0 is an empty slot, where only the camera view starts picking; type 1 holds
                // an uploaded URL in label, where the delete view empties the slot and the image
                // view opens a preview of that URL.
                switch (itemType) {
                    case 0: {
                        //添加一张照片
                        if (viewId == R.id.cert_photo_empty_camera) {
                            pickImageFromGallery(item);
                        }
                    }
                    break;

                    case 1: {
                        //删除照片
                        if (viewId == R.id.cert_photo_del) {
                            // A null URL makes updatePhotoItem rebuild the slot as an empty item
                            // of the same side.
                            updatePhotoItem(null, item);
                        }
                        if (viewId == R.id.cert_photo_image) {
                            PreviewImageKit.create(getContext2())
                                    .showImage((ImageView) view, item.label).show();

                        }
                    }
                    break;
                }
            }
        });

        //支付宝认证
        viewModel.certInitResult.observe(this, (dataUiState) -> {
            // Reached after startFaceVerify calls initCertify: on success the returned URL opens
            // Alipay and certifyId is kept for handleCertifyIntent; a success without data or any
            // failure shows the failure popup, the latter with the server message.
            binding.progressBar.setVisibility(View.GONE);

            boolean success = dataUiState.isSuccess();
            CertifyInitialBean data = dataUiState.getData();

            if (success) {
                binding.stateText.setVisibility(View.GONE);
            } else {
                binding.stateText.setVisibility(View.VISIBLE);
                binding.stateText.setText("网络原因重试");
            }

            if (success) {
                if (data == null) {
                    showCertifyFailure(null);
                } else {
                    // 保存认证Id
                    certifyId = data.certifyId;
                    // handleCertifyIntent continues this step when an Intent carrying the
                    // returnUrl set in startFaceVerify arrives through onNewIntent.
                    AppUtils.openAlipayUrl(((Activity) getContext2()), data.url);
                }
            } else {
                showCertifyFailure(dataUiState.getErrMessage());
            }

        });

        //查询用户当前认证信息
        viewModel.certifyInfo.observe(this, this::fillCertifyInfo);

        //人脸识别结果
        viewModel.certifyResult.observe(this, this::onVerifyFinished);
        // Both the Alipay check and the photo upload for an already verified user end in
        // onVerifyFinished with a boolean.
        viewModel.photoUploadResult.observe(this, this::onVerifyFinished);

        //确定
        binding.confirmButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {

                //判断是否支付宝是否安装
                if (!AppUtils.isAlipayAvailable(getContext2()) && !verifyPass) {
                    // Unverified users need Alipay for face verification; a verified user gets
                    // past this check because startFaceVerify then only uploads photos.
                    ToastUtils.showBottomShortToast(getString(R.string.ailpay_un_install_auth));
                    return;
                }

                // The button is enabled only through checkInput, which requires both photo URLs
                // that the merge step loads.
                mergeIdPhotosAndUpload();
            }
        }));

        // 姓名
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit so the button follows name, ID length and photo
                // state together.
                binding.confirmButton.setEnabled(checkInput());
            }
        });

        // 身份证
        binding.idsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.confirmButton.setEnabled(checkInput());
            }
        });

        // Runs last so the observers above are registered before loadCertifyInfo delivers into
        // fillCertifyInfo.
        refreshCertifyState();
    }

    public final void refreshCertifyState() {
        //刷新页面状态
        binding.progressBar.setVisibility(View.VISIBLE);
        viewModel.showLoading();
        viewModel.loadCertifyInfo();
    }

    /**
     * 设置输入是否可编辑
     *
     * @param canEdit
     */
    public final void setInputsEnabled(boolean canEdit) {
        binding.nameInput.setEnabled(canEdit);
        binding.idsInput.setEnabled(canEdit);
    }

    public final void resetForm() {
        // Returns to an editable unverified form; clearing the text fires the watchers, so the
        // button is disabled again at the end.
        verifyPass = false;
        setInputsEnabled(true);
        binding.nameInput.setText(null);
        binding.idsInput.setText(null);

        //照片
        List<CashOutItem> photoList = new ArrayList<>();
        // Two empty slots, side 1 (front) then side 2 (back), matching the side numbers that
        // getPhotoUrl and updatePhotoItem use.
        photoList.add(new CashOutItem(0, 1));
        photoList.add(new CashOutItem(0, 2));
        runOnUiThread(() -> setPhotoList(photoList));

        //按钮禁用
        binding.confirmButton.setEnabled(false);
    }

    /**
     * 展示已通过信息
     *
     * @param data
     */
    public void fillCertifyInfo(CertifyInfoBean data) {
        // A null record or an unverified one yields the empty editable form; a verified one is
        // shown read-only with its two stored photo URLs as filled slots.
        binding.progressBar.setVisibility(View.GONE);
        viewModel.showContent();

        if (data == null) {
            resetForm();
            return;
        }

        verifyPass = data.isVerifyPass();
        if (!verifyPass) {
            resetForm();
            return;
        }

        setInputsEnabled(false);
        //姓名
        binding.nameInput.setText(data.getCertName());
        //身份证
        binding.idsInput.setText(data.getCertNo());
        //照片
        List<CashOutItem> photoList = new ArrayList<>();
        //正面
        photoList.add(new CashOutItem(1, 1, data.getWithdrawIdPicFont()));
        //反面
        photoList.add(new CashOutItem(1, 2, data.getWithdrawIdPicBack()));
        // runOnUiThread runs at once on the main thread, where LiveData observers are called, so
        // the list is set before the status check below.
        runOnUiThread(() -> setPhotoListFromCert(photoList));

        //审核状态
        if(data.getIdPicStatus() == 3){
            // Status 3 shows the default failure popup and disables confirm; the disable comes
            // after setText, whose watchers may have enabled the button through checkInput.
            showCertifyFailure(null);
            binding.confirmButton.setEnabled(false);
        }
    }

    @Override
    public Object getLoadSirTarget() {
        return binding.scrollView;
    }

    public void showCertifyFailure(String message) {
        // Null or empty messages fall back to the default failure text, so callers pass null for a
        // generic failure.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.cash_cert_failure_content);
        }
        PopupUtils.showIKnownPop(getContext2(), getString(R.string.cash_cert_failure_title), message, null);
    }

    /** Fills the @Autowired extras from the route. */
    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public void onTitleBarClick(TitleBar titleBar, View v) {
        // Only the left title button closes the screen, through finish so the result rule there
        // applies.
        if (titleBar == TitleBar.LEFT) {
            finish();
        }
    }

    private void applyPhotoItem(int position, CashOutItem cashItem) {
        // Replaces the slot at position and rechecks the form, since a new or removed photo
        // changes hasAllPhotos.
        photoAdapter.setData(position, cashItem);
        //校验是否可提交
        binding.confirmButton.setEnabled(checkInput());
    }


    public void uploadPhotoThenUpdate(String filePath, final CashOutItem cashItem) {
        showLoadingDialog(getLoadingDialog(), getString(R.string.please_wait));
        // The uploaded file's URL becomes the slot's label; a failed upload only closes the dialog
        // and leaves the slot unchanged.
        UploadOption uploadOption = new UploadOption(1005, 2, ".jpg", filePath, new UploadListener() {
            @Override
            public void onUploadSuccess(JSONObject result) {
                dismissLoadingDialog(getLoadingDialog());
                // optString yields an empty string when url is missing, and updatePhotoItem then
                // rebuilds the slot as empty.
                String url = result.optString("url");
                updatePhotoItem(url, cashItem);
            }

            @Override
            public void onUploadFailed(Throwable error, JSONObject result) {
                dismissLoadingDialog(getLoadingDialog());
            }

            @Override
            public void onProgress(long progress, long total, JSONObject result) {

            }
        });
        UploadManager.getInstance().startUpload(uploadOption);
    }


    public void updatePhotoItem(String url, CashOutItem cashItem) {
        //照片替换
        int cashItemType = cashItem.getItemId();
        boolean empty = TextUtils.isEmpty(url);
        boolean front = cashItemType == 1;
        // The position comes from the old item before the replacement is posted to applyPhotoItem.
        int index = photoAdapter.getItemPosition(cashItem);
        //创建一个新对象
        CashOutItem newItem = new CashOutItem(
                empty ? 0 : 1,
                front ? 1 : 2,
                url);

        runOnUiThread(() -> applyPhotoItem(index, newItem));
    }

    /**
     * Example: a non-empty name and an ID of 18 characters with surrounding spaces pass after trim
     * if both slots have URLs; a 15-character ID fails.
     */
    public boolean checkInput() {
        String idTrim = binding.idsInput.getText().toString().trim();
        String nameTrim = binding.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nameTrim)) {
            return false;
        }
        if (TextUtils.isEmpty(idTrim)) {
            return false;
        }
        // Only the length is checked here, so any 18 characters pass this step.
        if (idTrim.length() != 18) {
            return false;
        }
        if (!hasAllPhotos()) {
            return false;
        }

        return true;
    }

    @Override
    public void finish() {
        // Callers that passed cashcertFromType get RESULT_OK on every exit, including the title
        // back button; otherwise no result is set here.
        if (cashcertFromType != -1) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    public boolean hasAllPhotos() {
        // An empty list gives false; otherwise every slot needs a non-empty label, which is where
        // the uploaded URL is stored.
        List<CashOutItem> data = photoAdapter.getData();
        if (data.isEmpty()) {
            return false;
        }
        for (CashOutItem item : data) {
            if (TextUtils.isEmpty(item.label)) {
                return false;
            }
        }
        return true;
    }


    private void setPhotoList(List<CashOutItem> photoList) {
        photoAdapter.setList(photoList);
    }

    private void setPhotoListFromCert(List<CashOutItem> photoList) {
        photoAdapter.setList(photoList);
    }

    /**
     * Only an Intent whose data equals the returnUrl from startFaceVerify triggers the check; a
     * null intent, missing data or any other URL is ignored.
     */
    public void handleCertifyIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String url = uri.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (Objects.equals(url, "demo.cashout://certify")) {
            //触发认证结果
            binding.progressBar.setVisibility(View.VISIBLE);
            // Uses the certifyId stored by the certInitResult observer; the answer arrives in
            // onVerifyFinished through certifyResult.
            viewModel.verifyCertify(certifyId);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //支付宝认证回调
        handleCertifyIntent(intent);
    }

    public void onVerifyFinished(boolean success) {

        // On success either opens the cash-out screen with the entered name and cashcertType
        // (request code 1) or shows a toast, then finishes; on failure the screen stays and shows
        // the default failure popup.
        binding.progressBar.setVisibility(View.GONE);
        //认证上传成功
        if (success) {

            if (cashcertFromType == -1) {
                ARouter.getInstance()
                        .build("/cashout/CashOutActivity")
                        .withString("certName", binding.nameInput.getText().toString())
                        .withInt("cashOutType", cashcertType)
                        .navigation(this, 1);
            } else {
                ToastUtils.showSuccessToast(LibApplication.getInstance(), "申请已提交");
            }

            // finish sets RESULT_OK only in the toast branch, where cashcertFromType is not -1.
            finish();
            return;
        }

        //认证上传失败
        showCertifyFailure(null);

    }

    /**
     * 开始支付宝人脸识别
     *
     * @param httpUrl
     */
    public final void startFaceVerify(String httpUrl, int certCardType) {
        //请求支付宝认证
        String name = binding.nameInput.getText().toString().trim();
        // httpUrl is the uploaded merged image, sent as faceUrl next to the two separate photo
        // URLs.
        String ids = binding.idsInput.getText().toString().trim();
        //当前认证方式
        certType = "FACE";
        CertInitRequest initRequest = new CertInitRequest();
        initRequest.name = name;
        initRequest.idNo = ids;
        initRequest.certType = certType;
        initRequest.returnUrl = "demo.cashout://certify";
        initRequest.frontUrl = getPhotoUrl(true);
        initRequest.backUrl = getPhotoUrl(false);
        initRequest.faceUrl = httpUrl;
        binding.progressBar.setVisibility(View.VISIBLE);

        // Unverified users start Alipay certification, answered in certInitResult; verified users
        // only upload photos, answered in photoUploadResult.
        if (!verifyPass) {
            viewModel.initCertify(initRequest, certCardType);
        } else {
            viewModel.uploadPhotos(initRequest);
        }

    }


    public final String getPhotoUrl(boolean front) {
        // Builds a probe item with only the side number (1 front, 2 back) and returns the label of
        // the adapter item found at its position, or null when getItem gives null.
        CashOutItem cashOutItem = new CashOutItem(front ? 1 : 2);
        int position = photoAdapter.getItemPosition(cashOutItem);
        CashOutItem item = photoAdapter.getItem(position);
        return item == null ? null : item.label;
    }

    /**
     * 合并证件照
     */
    public void mergeIdPhotosAndUpload() {
        // The dialog stays up while both images load; the back image is requested only inside the
        // front image's success callback.
        showLoadingDialog(getLoadingDialog(), getString(R.string.please_wait));

        //正面照片
        String fronUrl = getPhotoUrl(true);

        Glide.with(this).asBitmap().load(fronUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Any load failure toasts the reason when known and closes the dialog,
                        // which ends the chain.
                        if (e != null) {
                            ToastUtils.showBottomShortToast(e.getMessage());
                        }
                        dismissLoadingDialog(getLoadingDialog());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap frontBitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (frontBitmap == null) {
                            dismissLoadingDialog(getLoadingDialog());
                            return false;
                        }

                        //反面照片
                        String backUrl = getPhotoUrl(false);
                        Glide.with(getContext2()).asBitmap()
                                .load(backUrl)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        if (e != null) {
                                            ToastUtils.showBottomShortToast(e.getMessage());
                                        }
                                        dismissLoadingDialog(getLoadingDialog());
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap backBitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // The dialog closes here and uploadImageAndVerify shows it
                                        // again for the upload.
                                        dismissLoadingDialog(getLoadingDialog());
                                        if (backBitmap == null) {
                                            return false;
                                        }

                                        AsyncTasks.runOnMain(() -> {
                                            // appendBitmap joins front and back into one bitmap,
                                            // saved under a millisecond timestamp name in the
                                            // picker's cache dir; a failed save stops the chain
                                            // with the dialog already closed.
                                            Bitmap resultBitmap = AppUtils.appendBitmap(frontBitmap, backBitmap);
                                            String filePath = AppImagePicker.getCacheDir(getContext2()) + System.currentTimeMillis() + ".jpg";
                                            if (AppUtils.saveAsJpeg(resultBitmap, filePath)) {
                                                uploadImageAndVerify(filePath);
                                            }
                                        });
                                        return false;
                                    }
                                }).submit();
                        return false;
                    }
                }).submit();
    }


    public void compressAndUpload(String filePath, CashOutItem cashItem) {
        // Step one of adding a photo; a compressed file goes on to loadImageForWatermark, and any
        // compression error closes the dialog and toasts the message.
        showLoadingDialog(getLoadingDialog(), getString(R.string.please_wait));
        //1.图片压缩
        AppImagePicker.create(this)
                .compressImage(filePath, new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File xFile) {
                        //2.添加水印
                        loadImageForWatermark(xFile.getPath(), cashItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //隐藏加载动画
                        dismissLoadingDialog(getLoadingDialog());
                        ToastUtils.showBottomShortToast(e.getMessage());
                    }
                });
    }

    /**
     * 合成水印
     *
     * @param filePath
     */
    public final void loadImageForWatermark(String filePath, CashOutItem cashItem) {

        Glide.with(this).asBitmap()
                .load(filePath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        dismissLoadingDialog(getLoadingDialog());
                        if (e != null) {
                            ToastUtils.showBottomShortToast(e.getMessage());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        //隐藏加载动画
                        dismissLoadingDialog(getLoadingDialog());
                        //添加水印
                        AsyncTasks.runOnMain(() -> {
                            //保存到本地
                            String newFilePath = AppImagePicker.getCacheDir(getContext2()) + System.currentTimeMillis() + ".jpg";
                            // The watermark drawable is tiled across the whole image at full
                            // opacity and size before the result is saved as JPEG.
                            WatermarkImage watermarkOptions = new WatermarkImage(getContext2(), R.drawable.bg_water_mark);
                            watermarkOptions.setImageAlpha(255);
                            watermarkOptions.setSize(1.0d);
                            Bitmap finalBitmap = WatermarkBuilder
                                    .create(getContext2(), bitmap)
                                    .setTileMode(true)
                                    .loadWatermarkImage(watermarkOptions)
                                    .getWatermark()
                                    .getOutputImage();
                            // Only a saved file goes on to upload and fill the slot; a failed save
                            // shows an error toast instead.
                            boolean success = AppUtils.saveAsJpeg(finalBitmap, newFilePath);
                            if (success) {
                                uploadPhotoThenUpdate(newFilePath, cashItem);
                            } else {
                                ToastUtils.showBottomShortToast(getString(R.string.error_title));
                            }
                        });
                        return false;
                    }
                }).submit();
    }


    /**
     * 上传文件，获取URL后校验
     *
     * @param filePath
     */
    public void uploadImageAndVerify(String filePath) {
        showLoadingDialog(getLoadingDialog(), getString(R.string.please_wait));
        // Uses the same UploadOption arguments as uploadPhotoThenUpdate; the returned URL goes to
        // startFaceVerify on the main thread with card type 1 when cashcertFromType is -1 and 2
        // otherwise.
        UploadOption uploadOption = new UploadOption(1005, 2, ".jpg", filePath, new UploadListener() {
            @Override
            public void onProgress(long progress, long total, JSONObject result) {

            }

            @Override
            public void onUploadSuccess(JSONObject result) {
                //隐藏加载动画
                dismissLoadingDialog(getLoadingDialog());
                String url = result.optString("url");
                AsyncTasks.runOnMain(() -> startFaceVerify(url, cashcertFromType == -1 ? 1 : 2));
            }

            // A failed upload only closes the dialog; no verification request is made.
            @Override
            public void onUploadFailed(Throwable error, JSONObject result) {
                //隐藏加载动画
                dismissLoadingDialog(getLoadingDialog());
            }
        });
        UploadManager.getInstance().startUpload(uploadOption);
    }

    public final void pickImageFromGallery(CashOutItem cashItem) {
        // Only onItemPicked acts: a resolved path starts compressAndUpload for the tapped slot and
        // an empty path toasts an error; the other callbacks do nothing.
        AppImagePicker.create(this)
                .showSourceDialog(new AppImagePicker.PickCallback() {
                    @Override
                    public void onSourceSelected(int sourceType) {

                    }

                    @Override
                    public void onResult(List<ImageItem> imageItems) {

                    }

                    @Override
                    public void onItemPicked(ImageItem item) {
                        String imagePath = AppImagePicker.resolvePath(getContext2(), item);
                        if (!TextUtils.isEmpty(imagePath)) {
                            compressAndUpload(imagePath, cashItem);
                        } else {
                            ToastUtils.showBottomShortToast(getString(R.string.error_title));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    public boolean enableLoadSir() {
        return true;
    }


}
