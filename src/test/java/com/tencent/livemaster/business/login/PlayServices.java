/*
 * Builds the Google Play services side of a device inside Robolectric's shadows, so that the
 * client library's package checks and service bindings find what they look for. install must run
 * before the library first looks for Play services: it reads a signature out of the library by
 * reflection, installs two packages that carry it, and registers two service bindings.
 * signInAnswer builds the result a finished sign-in hands back. Both write SafeParcel layouts by
 * hand and let the library's own CREATORs read them back.
 */
package com.tencent.livemaster.business.login;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.auth.TokenData;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side: Google Play services as a device has it, for the served client library. Play
 * services and the Play Store are installed, signed with the first certificate the library
 * trusts; the sign-in service takes the client's connection and stays silent (the client stays
 * connecting); the token service answers every request with a token. The parcels are written
 * the way Play services writes them and read by the library's own classes.
 */
final class PlayServices {

    private static final String GMS = "com.google.android.gms";

    private PlayServices() {
    }

    static void install(Application app) throws Exception {
        // Reflection on the library's classes: the static array field zzx of zzh, whose first
        // element is passed to zze's getBytes.
        Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        // setAccessible lets get and invoke reach these members whatever their declared access.
        certs.setAccessible(true);
        bytes.setAccessible(true);
        // get(null) reads the static field, and the bytes of its first element become the
        // Signature that both packages carry.
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        for (String name : new String[] {GMS, "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The version is the library's own constant, so the installed version is exactly the
            // one the library was built for.
            info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Binding the sign-in START action inside the GMS package yields a plain Binder with no
        // onTransact of its own.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.auth.api.signin.service.START").setPackage(GMS),
                new ComponentName(GMS, "SignInService"), new Binder());
        // This service is matched by component name rather than by an intent action.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(GMS, "com.google.android.gms.auth.GetToken"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        Parcel out = Parcel.obtain();
                        // beginObjectHeader writes the header and returns its position, and
                        // finishObjectHeader fills in the length once field 1 (the int 1) and
                        // field 2 (the token string) are written.
                        int header = SafeParcelWriter.beginObjectHeader(out);
                        SafeParcelWriter.writeInt(out, 1, 1);
                        SafeParcelWriter.writeString(out, 2, "google-token", false);
                        SafeParcelWriter.finishObjectHeader(out, header);
                        // Rewound to the start so that TokenData.CREATOR reads the object from its
                        // header.
                        out.setDataPosition(0);
                        Bundle details = new Bundle();
                        details.putParcelable("TokenData", TokenData.CREATOR.createFromParcel(out));
                        Bundle answer = new Bundle();
                        // The token sits two bundles deep: TokenData inside tokenDetails.
                        answer.putBundle("tokenDetails", details);
                        // The reply follows the usual AIDL layout for a returned Parcelable: the
                        // no-exception marker, then 1 for a non-null value, then the bundle
                        // itself.
                        reply.writeNoException();
                        reply.writeInt(1);
                        answer.writeToParcel(reply, 0);
                        // Returning true marks the transaction as handled.
                        return true;
                    }
                });
    }

    /** What Play services' sign-in page hands the hub for the chosen account. */
    static Intent signInAnswer(String id, String email) {
        Parcel out = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(out);
        // Field 1 (the int 3), fields 2 and 9 (both the id), field 4 (the email) and field 10 (an
        // empty Scope list) make up the GoogleSignInAccount.
        SafeParcelWriter.writeInt(out, 1, 3);
        SafeParcelWriter.writeString(out, 2, id, false);
        SafeParcelWriter.writeString(out, 4, email, false);
        SafeParcelWriter.writeString(out, 9, id, false);
        SafeParcelWriter.writeTypedList(out, 10, new ArrayList<Scope>(), false);
        SafeParcelWriter.finishObjectHeader(out, header);
        // Rewound before the library's CREATOR reads the account back.
        out.setDataPosition(0);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(out);
        // A new parcel for the outer SignInAccount: the email as field 4, the account nested as
        // field 7 and the id as field 8.
        out = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 4, email, false);
        SafeParcelWriter.writeParcelable(out, 7, account, 0, false);
        SafeParcelWriter.writeString(out, 8, id, false);
        SafeParcelWriter.finishObjectHeader(out, header);
        out.setDataPosition(0);
        // The result intent carries the account under the extra signInAccount.
        return new Intent().putExtra("signInAccount", SignInAccount.CREATOR.createFromParcel(out));
    }
}
