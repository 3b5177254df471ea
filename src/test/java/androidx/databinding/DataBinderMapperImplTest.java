package androidx.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.databinding.ActivityWebViewBindingImpl;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    /** A module's layout binds through its module mapper, and an included layout through the one it collects. */
    @Test
    public void dataBindingUtilFindsModuleBindings() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_web_view, null, false);
        assertTrue(binding instanceof ActivityWebViewBindingImpl);
        assertTrue(((ActivityWebViewBindingImpl) binding).titlebarLayout instanceof TitlebarLayoutBinding);
    }
}
