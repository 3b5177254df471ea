/*
 * Holds the payment setup in five lists: activities, payments, package gifts, grade returns and
 * noble medals. Setters append to these lists, and getters mostly hand out copies. Lookups scan in
 * list order and return the first match or null, while getMaxLimit reduces the payments to their
 * largest upLimit. The class is Serializable, so the lists are stored with it.
 */
package com.galmeto.kkcommon.cfg;

import com.galmeto.kkcommon.payment.GradeReturnInfo;
import com.galmeto.kkcommon.payment.NobleMedal;
import com.galmeto.kkcommon.payment.PackageGift;
import com.galmeto.kkcommon.payment.Payment;
import com.galmeto.kkcommon.struct.ActivityInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付配置
 *
 */
public class PaymentConfigs implements Serializable {

    private static final long serialVersionUID = 4793381179548731167L;

    private ArrayList<ActivityInfo> mActivitys;
    private ArrayList<Payment> mPayments;
    private ArrayList<PackageGift> mPackageGifts;
    private ArrayList<GradeReturnInfo> mGradeReturnInfos;
    private ArrayList<NobleMedal> mNobleMedals;

    /**
     * Every list starts empty, so getters and lookups never meet null: a lookup on an empty list
     * returns null and getMaxLimit returns 0.
     */
    public PaymentConfigs() {
        mActivitys = new ArrayList<ActivityInfo>();
        mPayments = new ArrayList<Payment>();
        mPackageGifts = new ArrayList<PackageGift>();
        mGradeReturnInfos = new ArrayList<GradeReturnInfo>();
        mNobleMedals = new ArrayList<NobleMedal>();
    }

    /**
     * Returns a new list with the same elements, so adding to or removing from it leaves this
     * object's list unchanged.
     */
    public ArrayList<ActivityInfo> getActivitys() {
        ArrayList<ActivityInfo> activities = new ArrayList<ActivityInfo>();
        activities.addAll(mActivitys);
        return activities;
    }

    /**
     * Returns the first activity in list order whose isFirstCharge is true, or null;
     * getOtherActivity returns the first where it is false.
     */
    public ActivityInfo getFirstChargeActivity() {
        for (ActivityInfo a : mActivitys) {
            if (a.isFirstCharge())
                return a;
        }
        return null;
    }

    /**
     * Returns the first payment whose mode is 18, or null; getMobileCard and getUnicom do the same
     * for modes 4 and 9.
     */
    public Payment getGoogle() {
        for (Payment p : mPayments) {
            if (p.mode == 18)
                return p;
        }
        return null;
    }

    public ArrayList<GradeReturnInfo> getGradeReturnInfos() {
        ArrayList<GradeReturnInfo> gris = new ArrayList<GradeReturnInfo>();
        gris.addAll(mGradeReturnInfos);
        return gris;
    }

    /**
     * Starts at 0, so an empty list or only negative limits give 0. For limits 100, 500 and 300,
     * the result is 500.
     */
    public int getMaxLimit() {
        int max = 0;
        for (Payment payment : mPayments) {
            if (payment.upLimit >= max) {
                max = payment.upLimit;
            }
        }
        return max;
    }

    public Payment getMobileCard() {
        for (Payment p : mPayments) {
            if (p.mode == 4)
                return p;
        }
        return null;
    }

    /**
     * Unlike the other list getters, returns the internal list itself, so changes made through it
     * reach this object.
     */
    public ArrayList<NobleMedal> getNobleMedals() {
        return mNobleMedals;
    }

    public ActivityInfo getOtherActivity() {
        for (ActivityInfo a : mActivitys) {
            if (!a.isFirstCharge()) {
                return a;
            }
        }
        return null;
    }

    public ArrayList<PackageGift> getPackageGifts() {
        ArrayList<PackageGift> pgis = new ArrayList<PackageGift>();
        pgis.addAll(mPackageGifts);
        return pgis;
    }

    public ArrayList<Payment> getPayments() {
        ArrayList<Payment> payments = new ArrayList<Payment>();
        payments.addAll(mPayments);
        return payments;
    }

    public Payment getUnicom() {
        for (Payment p : mPayments) {
            if (p.mode == 9) {
                return p;
            }
        }
        return null;
    }

    /**
     * Appends rather than replaces: calling twice with the same list stores each element twice,
     * and null is ignored; the other setters behave the same.
     */
    public void setActivitys(ArrayList<ActivityInfo> activitys) {
        if (activitys != null)
            mActivitys.addAll(activitys);
    }

    public void setGradeReturnInfos(ArrayList<GradeReturnInfo> gradeReturnInfos) {
        if (gradeReturnInfos != null)
            mGradeReturnInfos.addAll(gradeReturnInfos);
    }

    public void setNobleMedals(ArrayList<NobleMedal> nobleMedlas) {
        if (nobleMedlas != null)
            mNobleMedals.addAll(nobleMedlas);
    }

    public void setPackageGifts(ArrayList<PackageGift> packageGifts) {
        if (packageGifts != null)
            mPackageGifts.addAll(packageGifts);
    }

    public void setPayments(ArrayList<Payment> payments) {
        if (payments != null)
            mPayments.addAll(payments);
    }

}
