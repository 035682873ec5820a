package com.miriren.android.frame;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrivio.lib.bean.PaymentMethod;
import com.miriren.android.frame.ui.SelectDialogManager;

/** 选择支付方式对话框中的一项：方式、名称和折扣（放进 Intent 的 "methods"） */
public class SelectMeThod implements Parcelable {
    public String label;
    public double discount;
    public int methodid;
    public PaymentMethod paymentMethod;

    /** 选择对话框(SelectDialogManager)选中一项时收到该项 */
    public interface SelectDialogCallback extends SelectDialogManager.SelectListener {
        void selectMethodcallBack(SelectMeThod method);

        @Override
        default void onSelect(int methodId, double discount) {
            selectMethodcallBack(new SelectMeThod(null, discount, methodId));
        }

        @Override
        default void onClose() {
        }
    }

    public SelectMeThod(String label, double discount, int methodId) {
        this.label = label;
        this.discount = discount;
        this.methodid = methodId;
        this.paymentMethod = PaymentPlugin.getInstance().getMethod(methodId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeDouble(discount);
        dest.writeInt(methodid);
    }

    public static final Creator<SelectMeThod> CREATOR = new Creator<SelectMeThod>() {
        @Override
        public SelectMeThod createFromParcel(Parcel in) {
            return new SelectMeThod(in.readString(), in.readDouble(), in.readInt());
        }

        @Override
        public SelectMeThod[] newArray(int size) {
            return new SelectMeThod[size];
        }
    };
}
