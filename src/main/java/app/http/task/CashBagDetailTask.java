/*
 * A cacheable request for the details identified by a user id and token. equals and hashCode cover
 * both fields on top of the base task's own comparison.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.struct.CashBagDetailBean;

import app.core.task.VersionCodes;
import app.http.parser.GenericParser;
import app.http.request.ApiUrls;
import app.http.request.BaseTask;
import app.http.request.ResultCallback;

/**
 * 查询礼包详情
 */
public class CashBagDetailTask extends BaseTask<GenericParser<CashBagDetailBean>> {

    public String token;
    public long userId;

    public CashBagDetailTask(Context context, long userId, String token,
                             ResultCallback<GenericParser<CashBagDetailBean>> callback) {
        super(context, callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (!super.equals(o)) return false;
        // The exact-class check makes an instance of any subclass unequal to this class, even when
        // its fields match.
        if (getClass() != o.getClass()) return false;
        final CashBagDetailTask other = (CashBagDetailTask) o;
        if (userId != other.userId) return false;
        if (token == null) {
            if (other.token != null) return false;
        } else if (!token.equals(other.token)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits. For userId 0x100000002 the shift gives 1, the XOR
        // gives 0x100000003, and the int cast keeps 3.
        result = prime * result + (int) (userId ^ (userId >>> 32));
        result = prime * result + ((token == null) ? 0 : token.hashCode());
        return result;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildSendUrl(userId, token);
    }

    @Override
    public int getRequestId() {
        return VersionCodes.VERSION_CODE_D;
    }

    @Override
    public GenericParser<CashBagDetailBean> newResultInstance() {
        // The empty braces create an anonymous subclass, which keeps CashBagDetailBean in its
        // generic superclass signature, where reflection can read it.
        return new GenericParser<CashBagDetailBean>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

}
