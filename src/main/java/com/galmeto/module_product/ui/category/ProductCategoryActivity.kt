/*
 * Declares a routed activity bound to the category layout and CategoryVM through
 * DataBindingBaseActivity, with no setup of its own. Every lifecycle and key override hands off to
 * the superclass and adds NBS instrumentation calls that report this class's name. Where a begin
 * marker or start call comes before super and an end marker after it, the measured span includes
 * the base class's own work.
 */
package com.galmeto.module_product.ui.category

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.module_product.R
import com.galmeto.module_product.databinding.ProductActivityCategoryBinding
import com.galmeto.module_product.viewmodel.category.CategoryVM
import app.product.ProcessMode
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

/**
 * ARouter opens this screen by this path string, so callers and this annotation must use the same
 * text.
 */
@Route(path = "/product/ProductCategoryActivity")
@NBSInstrumented
class ProductCategoryActivity: DataBindingBaseActivity<ProductActivityCategoryBinding, CategoryVM>(R.layout.product_activity_category,
    ProcessMode.MULTI_PROCESS) {

    companion object {}

    /**
     * Left empty: this activity adds no data loading beyond what its superclass does.
     */
    override fun initData() {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the end marker follows it, so the measured
        // creation covers the base class's setup too.
        NBSTraceEngine.startTracing(ProductCategoryActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is only recorded; the result is still whatever the default handling
        // returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProductCategoryActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProductCategoryActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProductCategoryActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProductCategoryActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Only the stop is reported here, before super, with no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(ProductCategoryActivity::class.java.name)
        super.onStop()
    }
}
