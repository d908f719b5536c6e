/*
 * A Parcelable.Creator shared by two config types, selected by the kind code: 0 rebuilds a
 * CTInboxStyleConfig, and any other value rebuilds a CleverTapInstanceConfig. A Parcel is read by
 * position, so each branch must read values in exactly the order they were written. Moving, adding
 * or dropping one read shifts every later value into the wrong field. newArray uses the same code
 * to return an array of the matching type.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.paging.DebugLog;

import com.clevertap.android.sdk.CTInboxStyleConfig;
import com.clevertap.android.sdk.CleverTapInstanceConfig;

import defaults.ConfigDefaults;

import java.util.ArrayList;

public final class ConfigCreator implements Parcelable.Creator {
    public final int kind;

    public ConfigCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // The inbox style branch reads thirteen values: twelve strings and one string
                // array, the array coming fifth.
                CTInboxStyleConfig cTInboxStyleConfig = new CTInboxStyleConfig();
                cTInboxStyleConfig.d = parcel.readString();
                cTInboxStyleConfig.e = parcel.readString();
                cTInboxStyleConfig.f = parcel.readString();
                cTInboxStyleConfig.c = parcel.readString();
                cTInboxStyleConfig.D = parcel.createStringArray();
                cTInboxStyleConfig.a = parcel.readString();
                cTInboxStyleConfig.w = parcel.readString();
                cTInboxStyleConfig.E = parcel.readString();
                cTInboxStyleConfig.B = parcel.readString();
                cTInboxStyleConfig.C = parcel.readString();
                cTInboxStyleConfig.i = parcel.readString();
                cTInboxStyleConfig.v = parcel.readString();
                cTInboxStyleConfig.b = parcel.readString();
                return cTInboxStyleConfig;
            default:
                CleverTapInstanceConfig cleverTapInstanceConfig = new CleverTapInstanceConfig();
                // f and K start from defaults here, but the parcel reads further down assign both
                // again before the object is returned.
                cleverTapInstanceConfig.f = ConfigDefaults.defaultList();
                cleverTapInstanceConfig.K = ConfigConstants.defaultKeys;
                cleverTapInstanceConfig.a = parcel.readString();
                cleverTapInstanceConfig.c = parcel.readString();
                cleverTapInstanceConfig.b = parcel.readString();
                cleverTapInstanceConfig.d = parcel.readString();
                cleverTapInstanceConfig.e = parcel.readString();
                // Each boolean travels as a single byte: zero reads as false, and any other value
                // reads as true.
                cleverTapInstanceConfig.i = parcel.readByte() != 0;
                cleverTapInstanceConfig.G = parcel.readByte() != 0;
                cleverTapInstanceConfig.M = parcel.readByte() != 0;
                cleverTapInstanceConfig.D = parcel.readByte() != 0;
                cleverTapInstanceConfig.J = parcel.readByte() != 0;
                // C is an int sitting between the boolean bytes. It must be read before H is
                // built, because H's DebugLog is constructed from it.
                cleverTapInstanceConfig.C = parcel.readInt();
                cleverTapInstanceConfig.B = parcel.readByte() != 0;
                cleverTapInstanceConfig.L = parcel.readByte() != 0;
                cleverTapInstanceConfig.v = parcel.readByte() != 0;
                cleverTapInstanceConfig.E = parcel.readByte() != 0;
                cleverTapInstanceConfig.F = parcel.readString();
                cleverTapInstanceConfig.I = parcel.readString();
                // H is not read from the parcel; it is rebuilt from C.
                cleverTapInstanceConfig.H = new DebugLog(cleverTapInstanceConfig.C);
                cleverTapInstanceConfig.w = parcel.readByte() != 0;
                // A fresh ArrayList is filled in place by readList, which uses the String class
                // loader to resolve its elements.
                cleverTapInstanceConfig.f = new ArrayList();
                parcel.readList(cleverTapInstanceConfig.f, String.class.getClassLoader());
                cleverTapInstanceConfig.K = parcel.createStringArray();
                // N, an int, is the final value read, so it must be the last value written.
                cleverTapInstanceConfig.N = parcel.readInt();
                return cleverTapInstanceConfig;
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new CTInboxStyleConfig[i];
            default:
                return new CleverTapInstanceConfig[i];
        }
    }
}
