/*
 * A user's country, city and province, copied from either protobuf location message or restored
 * from a Parcel. The three strings are written and read in the same fixed order, and the enclosing
 * user profile nests this object with writeParcelable.
 */
package com.tencent.ibg.voov.livecore.qtx.account.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;

public class UserLocationInfo implements Parcelable {
    public String countryName;
    public String cityName;
    public String province;

    public UserLocationInfo(PBFullUserInfo.location_info info) {
        this.countryName = info.country_name.get();
        this.cityName = info.city_name.get();
        this.province = info.province.get();
    }

    public UserLocationInfo(PBNewUserInfo.LocationInfo info) {
        this.countryName = info.country_name.get();
        this.cityName = info.city_name.get();
        this.province = info.province.get();
    }

    /**
     * The read order must match writeToParcel: country, then city, then province.
     */
    protected UserLocationInfo(Parcel in) {
        countryName = in.readString();
        cityName = in.readString();
        province = in.readString();
    }

    public static final Creator<UserLocationInfo> CREATOR = new Creator<UserLocationInfo>() {
        @Override
        public UserLocationInfo createFromParcel(Parcel in) {
            return new UserLocationInfo(in);
        }

        @Override
        public UserLocationInfo[] newArray(int size) {
            return new UserLocationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryName);
        dest.writeString(cityName);
        dest.writeString(province);
    }
}
