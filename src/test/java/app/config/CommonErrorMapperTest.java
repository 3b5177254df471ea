package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop's server error codes: which text and which kind of prompt each one gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class CommonErrorMapperTest {

    private final CommonErrorMapper mapper = new CommonErrorMapper();

    private String text(int res) {
        return LibApplication.getAppContext().getString(res);
    }

    @Test
    public void knownCodesGetTheirTextAndPromptKind() {
        ConfigItem item = mapper.getConfig(10001002L);
        assertNotNull(item);
        assertEquals(text(R.string.illegal_mobile_number), item.label);
        assertEquals(0, item.level);

        assertEquals(6, mapper.getConfig(30000002L).level);
        assertEquals(5, mapper.getConfig(30001005L).level);
        assertEquals(7, mapper.getConfig(10100114L).level);
        // Codes that share a text still keep their own prompt kind.
        assertEquals(mapper.getConfig(30000003L).label, mapper.getConfig(30000004L).label);
    }

    @Test
    public void unknownCodesFallBackToTheGeneralTextAndNoConfig() {
        assertEquals(text(R.string.base_error), mapper.messageFor(123L));
        assertNull(mapper.getConfig(123L));
        // 404 has a prompt kind but no text of its own, so it has no config either.
        assertEquals(1, mapper.errorType(404L));
        assertNull(mapper.getConfig(404L));
    }
}
